/*
 * Wraps one screen's Context for the small jobs screens share: settings through PreferenceUtil,
 * strings and toasts, an OK/Cancel dialog that reports through ShowDialogCallback, Wi-Fi and
 * storage checks, and a wake lock. The wake lock needs a fixed order: initPower creates it, then
 * openPower and closePower hold and free it. Before initPower, both of those do nothing.
 */
package com.sylato.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;

import com.findcam.findcam.R;

/**
 * Per-screen helper: settings, messages, confirm dialogs, the Wi-Fi and storage checks and the
 * screen-on lock of the video screens.
 */
public class ActivityHelper {
	private Context mContext;
	private PowerManager.WakeLock mWakeLock;

	public ActivityHelper(Context context) {
		mContext = context;
	}

	/**
	 * A missing key gives the empty default of PreferenceUtil.getString.
	 */
	public String getConfig(String key) {
		return PreferenceUtil.getInstance().getString(key);
	}

	public void saveConfig(String key, String value) {
		PreferenceUtil.getInstance().putString(key, value);
	}

	public String getString(int resId) {
		return mContext.getString(resId);
	}

	public void showMessage(int resId) {
		ToastUtils.showShort(mContext, resId);
	}

	public void showMessage(String text) {
		ToastUtils.showShort(mContext, text);
	}

	public void showDialog(String title, String message, final ShowDialogCallback callback) {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the two buttons call back; closing the dialog another way, such as
						// with the back key, calls neither.
						callback.callback(true);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.callback(false);
					}
				}).show();
	}

	/** True when the phone is on a camera's own hotspot (its SSID starts with MyAP). */
	public boolean isConnectedToMyAp() {
		WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return false;
		}
		// The system reports a UTF-8 SSID inside double quotes, so the quotes are removed before
		// the prefix test.
		return info.getSSID().replace("\"", "").startsWith("MyAP");
	}

	public Intent getWifiSettingIntent() {
		return new Intent(Settings.ACTION_WIFI_SETTINGS);
	}

	public boolean isSDCardValid() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Keeps the screen on while a video screen shows. */
	public void initPower() {
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ubia:video");
	}

	public void openPower() {
		// Wake locks count acquires by default, so the isHeld check keeps it to a single hold that
		// one closePower frees.
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}

	public void closePower() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}
}
