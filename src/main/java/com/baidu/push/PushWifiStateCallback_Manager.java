/*
 * A singleton that passes each Wi-Fi state report (SSID and state code) to at most one listener,
 * registered through setmCallback. When no listener is set, the report is dropped.
 */
package com.baidu.push;

public class PushWifiStateCallback_Manager implements PushWifiStatebackInterface {

	public static boolean isLog = true;
	private static PushWifiStateCallback_Manager manager = null;

	/**
	 * The method itself is synchronized, so two threads that call it first at the same time still
	 * share one instance.
	 */
	public static synchronized PushWifiStateCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (PushWifiStateCallback_Manager.class) {
				manager = new PushWifiStateCallback_Manager();
			}
		}
		return manager;
	}

	private PushWifiStatebackInterface mCallback = null;

	public PushWifiStatebackInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		}
		return null;
	}

	@Override
	public void PushWifiStatecallback(
			String ssid,
			int wifiState) {

		PushWifiStatebackInterface callback = getCallback();
		
		if (callback != null) {
			callback.PushWifiStatecallback(
					ssid,
					wifiState);
		}

	}

	public void setmCallback(PushWifiStatebackInterface callback) {
		mCallback = callback;
	}
}
