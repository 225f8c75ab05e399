/*
 * Holds two pieces of app-wide state: a static log string in memory and a bind_flag preference
 * stored on disk.
 */
package com.baidu.push;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The push log kept while the app runs, and whether the app is bound to the push service.
 */
public class Utils {
	/**
	 * Every caller shares this one string, which starts empty; it lives only in memory and is lost
	 * when the process ends.
	 */
	public static String logStringCache = "";

	public static void setBind(Context context, boolean flag) {
		// commit writes the preference synchronously on the calling thread, so the flag is on disk
		// when this returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", flag).commit();
	}
}
