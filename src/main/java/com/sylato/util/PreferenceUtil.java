/*
 * Lazily created singleton; every read and write reopens the same private preferences file, so all
 * screens see one set of keys. init is optional, and without it the application instance is used.
 */
package com.sylato.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylato.UbiaApplication;

/**
 * The app's settings store, one SharedPreferences file for every screen.
 */
public class PreferenceUtil {
	private static final String NAME = "ubia_config";
	private static PreferenceUtil instance;
	private Context mContext;

	public static synchronized PreferenceUtil getInstance() {
		if (instance == null) {
			instance = new PreferenceUtil();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	private SharedPreferences prefs() {
		Context context = mContext != null ? mContext : UbiaApplication.getInstance();
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// Missing keys give "" here, and false or 0 in the boolean and int readers.
		return getString(key, "");
	}

	public String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored when the call
		// returns unless the write failed.
		prefs().edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public void remove(String key) {
		prefs().edit().remove(key).commit();
	}
}
