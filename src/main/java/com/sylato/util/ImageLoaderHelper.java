/*
 * Both methods go through the global ImageLoader singleton, so its setup must come first.
 */
package com.sylato.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.UbiaApplication;

/**
 * Network pictures through the app's image loader (set up in MainActivity.initImageLoader).
 */
public class ImageLoaderHelper {
	private static ImageLoaderHelper instance;

	public static synchronized ImageLoaderHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	/** Shows the picture at url in view, with defaultRes until it loads or when it fails. */
	public void displayImage(String url, ImageView view, int defaultRes) {
		// Options are built on each call; memory and disk caching let a repeated url skip the
		// network.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	/** Loads the picture at url on the calling thread; null when it can't be had. */
	public Drawable loadImageFromNetwork(String url) {
		// loadImageSync blocks until it is done, so call it from a worker thread, not the UI
		// thread.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
		if (bitmap == null) {
			return null;
		}
		// Wrapped with the app's resources so the drawable is scaled for the screen density.
		return new BitmapDrawable(UbiaApplication.getInstance().getResources(), bitmap);
	}
}
