/*
 * Maps a signal strength to one of four Wi-Fi icons.
 */
package com.sylato.util;

import android.net.wifi.WifiManager;

import com.findcam.findcam.R;

/**
 * Wi-Fi signal pictures.
 */
public class NetworkUtil {

	/**
	 * The picture for a signal: phone scans give it in dBm (negative), devices as a percentage.
	 */
	public static int getWifiLevelRes(int signal) {
		// Both scales end as levels 0 to 3: 100 percent gives 400/101 = 3, 75 gives 2 and 25 gives
		// 0. A signal of zero counts as a percentage.
		int level = signal < 0 ? WifiManager.calculateSignalLevel(signal, 4) : Math.min(signal, 100) * 4 / 101;
		switch (level) {
		case 0:
			return R.drawable.wifi01;
		case 1:
			return R.drawable.wifi02;
		case 2:
			return R.drawable.wifi03;
		default:
			return R.drawable.wifi;
		}
	}
}
