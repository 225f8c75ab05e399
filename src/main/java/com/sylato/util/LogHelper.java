/*
 * Every level checks isLog at the moment of the call, so changing it takes effect at once for all
 * tags.
 */
package com.sylato.util;

import android.util.Log;

/**
 * The app's log: every line goes through here and isLog switches them off.
 */
public class LogHelper {
	public static boolean isLog = true;

	public static void v(String tag, String msg) {
		if (isLog) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isLog) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Lines given without a tag use the tag ubia.
	 */
	public static void d(String msg) {
		d("ubia", msg);
	}

	public static void i(String tag, String msg) {
		if (isLog) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isLog) {
			Log.e(tag, msg);
		}
	}

	/** Lines of a device exchange. */
	public static void tipOutPut(String tag, String msg) {
		d(tag, msg);
	}

	public static void tipOutPut_FrameSuccess(String tag, String msg) {
		d(tag, msg);
	}

	public static void tipOutPut_FrameChange(String tag, String msg) {
		d(tag, msg);
	}

	public static void tipOutPut_NWTraffic(String tag, String msg) {
		d(tag, msg);
	}

	public static void tipOutPut_Talk(String tag, String msg) {
		d(tag, msg);
	}

	public static void tipOutPut_ReviceVideo(String tag, String msg) {
		d(tag, msg);
	}
}
