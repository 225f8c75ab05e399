package com.sylato.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AntsImageDownloader extends BaseImageDownloader {

	public AntsImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri,
			Object extra) throws IOException {
		String uri = imageUri.toString();
		InputStream result = null;
		if (uri.startsWith("video://")) {
			uri = uri.substring("video://".length());
			Bitmap bm = ThumbnailUtils.createVideoThumbnail(uri, MediaStore.Video.Thumbnails.MINI_KIND);
			// If no thumbnail can be made, the method returns null.
			if (bm != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
				result = new ByteArrayInputStream(bos.toByteArray());
			}
		} else {
			result = super.getStreamFromOtherSource(imageUri, extra);
		}
		return result;
	}
}
