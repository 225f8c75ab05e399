/*
 * initialize sets up the shared ImageLoader once per process, and display then loads a URL into an
 * ImageView. initialize must come first, because the loader throws when asked to display before it
 * has a configuration.
 */
package com.image.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the banner pictures by URL through the app's image loader.
 */
public class AppInitializer {
	private Activity mActivity;

	public AppInitializer(Activity activity) {
		mActivity = activity;
	}

	public void initialize() {
		// The check makes repeated calls from each screen harmless, and the application context
		// keeps the loader from holding on to the activity.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mActivity.getApplicationContext()));
		}
	}

	public void display(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
