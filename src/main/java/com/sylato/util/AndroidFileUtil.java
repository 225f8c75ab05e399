package com.sylato.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens a file in the app the phone has for its type.
 */
public class AndroidFileUtil {

	public static Intent openFile(String path) {
		Uri uri = Uri.fromFile(new File(path));
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type != null ? type : "*/*");
		return intent;
	}
}
