/*
 * Each call carries the network's ssid and the device's wifiState code.
 */
package com.baidu.push;

/**
 * Wi-Fi state pushed by a device.
 */
public interface PushWifiStatebackInterface {

	public void PushWifiStatecallback(String ssid, int wifiState);
}
