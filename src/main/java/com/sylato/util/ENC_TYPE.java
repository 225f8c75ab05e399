/*
 * Reads a scanned network's security type from its capabilities text.
 */
package com.sylato.util;

import android.net.wifi.ScanResult;

/**
 * The security of a scanned Wi-Fi network: 0 open, 1 WEP, 2 WPA/WPA2 PSK, 3 EAP.
 */
public class ENC_TYPE {

	public static int getSecurity(ScanResult result) {
		// Checked in this order, so a network that lists both PSK and EAP counts as 2.
		if (result.capabilities.contains("WEP")) {
			return 1;
		} else if (result.capabilities.contains("PSK")) {
			return 2;
		} else if (result.capabilities.contains("EAP")) {
			return 3;
		}
		return 0;
	}
}
