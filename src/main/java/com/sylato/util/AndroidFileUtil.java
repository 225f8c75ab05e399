/*
 * Builds the intent that opens a file path in MPlayerActivity2, passing the path as the filePath
 * extra; the caller must start it.
 */
package com.sylato.util;

import android.content.Intent;

import com.sylato.MPlayerActivity2;
import com.sylato.UbiaApplication;

/**
 * Opens a recording of the album in the app's player.
 */
public class AndroidFileUtil {

	public static Intent openFile(String path) {
		Intent intent = new Intent(UbiaApplication.getInstance(), MPlayerActivity2.class);
		intent.putExtra("filePath", path);
		return intent;
	}
}
