package com.sylato;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The application: the one instance the code reaches through getInstance().
 */
public class UbiaApplication extends Application {
	private static UbiaApplication instance;

	public static UbiaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * The app follows the phone's language: the activity's resources take the system locale.
	 */
	public void changeAppLanguage(Activity activity) {
		Resources resources = activity.getResources();
		Configuration config = resources.getConfiguration();
		config.locale = Locale.getDefault();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
