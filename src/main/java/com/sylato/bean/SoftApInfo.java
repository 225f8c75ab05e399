/*
 * Holds one scanned SSID, set once through the constructor.
 */
package com.sylato.bean;

/**
 * A camera's own hotspot found in a Wi-Fi scan.
 */
public class SoftApInfo {
	public String ssid;

	public SoftApInfo(String ssid) {
		this.ssid = ssid;
	}
}
