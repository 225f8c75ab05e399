/*
 * Each method wraps Toast.makeText(...).show() for a resource id or a text, with a short, long or
 * caller-given duration. One method shows an alert for a device without an SD card. Each call
 * builds and shows at once and keeps no state.
 */
package com.sylato.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;

/**
 * Toast helpers.
 */
public class ToastUtils {

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * duration is passed to Toast unchanged, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	/** Tells that the device reports no usable SD card (no capacity). */
	public static void showSDCardInfoDialog(Context context, DeviceInfo device) {
		// The title is the device's nickName. The OK button has a null listener, so it only closes
		// the dialog.
		new AlertDialog.Builder(context).setTitle(device.nickName).setMessage(R.string.tips_no_sdcard)
				.setPositiveButton(R.string.ok, null).show();
	}
}
