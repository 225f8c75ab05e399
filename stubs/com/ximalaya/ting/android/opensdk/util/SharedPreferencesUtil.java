/*
 * Stand-in for the Ximalaya open SDK's preferences store (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static SharedPreferencesUtil sInstance;
	private SharedPreferences mPrefs;

	private SharedPreferencesUtil(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences("ximalaya_sdk", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SharedPreferencesUtil(context);
		}
		return sInstance;
	}

	public void saveString(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return mPrefs.getString(key, null);
	}

	public void saveInt(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int def) {
		return mPrefs.getInt(key, def);
	}

	public void removeByKey(String key) {
		mPrefs.edit().remove(key).commit();
	}
}
