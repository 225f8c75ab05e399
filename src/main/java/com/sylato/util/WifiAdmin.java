/*
 * Wraps the system WifiManager to turn Wi-Fi on and off, scan, read the current connection and add
 * networks. To replace a saved entry, call getConfiguration first; addAndEnableNetwork then
 * removes saved entries with the same SSID. connect builds an open or WPA configuration and hands
 * it to addAndEnableNetwork.
 */
package com.sylato.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi: on and off, scans, the current network, and joining a network.
 */
public class WifiAdmin {
	/**
	 * Taken from the application context, so this object holds no reference to an Activity.
	 */
	private WifiManager mWifiManager;
	/**
	 * Null until getConfiguration runs. It is a snapshot: later adds or removals do not update it.
	 */
	private List<WifiConfiguration> mWifiConfigurations;

	public enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WPA
	}

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	/** The networks of the latest scan. */
	public List<ScanResult> getWifiList() {
		return mWifiManager.getScanResults();
	}

	/** Reads the networks saved on the phone. */
	public void getConfiguration() {
		mWifiConfigurations = mWifiManager.getConfiguredNetworks();
	}

	/** The current network's SSID as WifiInfo gives it (in quotes); null when not connected. */
	public String getSSID() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info == null ? null : info.getSSID();
	}

	public int getIPAddress() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info == null ? 0 : info.getIpAddress();
	}

	/** An open network. */
	public WifiConfiguration createWifiInfo(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID in double quotes, e.g. MyNet becomes "MyNet".
		// addAndEnableNetwork compares this quoted form with the saved entries.
		config.SSID = "\"" + ssid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		return config;
	}

	/** Joins the network; an entry of the same SSID read by getConfiguration is replaced. */
	public void addAndEnableNetwork(WifiConfiguration config) {
		// Without a prior getConfiguration call, nothing is removed and the network is only added.
		if (mWifiConfigurations != null) {
			for (WifiConfiguration saved : mWifiConfigurations) {
				if (config.SSID.equals(saved.SSID)) {
					mWifiManager.removeNetwork(saved.networkId);
				}
			}
		}
		int netId = mWifiManager.addNetwork(config);
		// The true argument asks the system to disable the other networks, so that this one is
		// chosen.
		mWifiManager.enableNetwork(netId, true);
	}

	public void connect(String ssid, String password, WifiCipherType type) {
		openWifi();
		WifiConfiguration config = createWifiInfo(ssid);
		if (type == WifiCipherType.WIFICIPHER_WPA) {
			// The NONE key management set by createWifiInfo is cleared first, so WPA_PSK is the
			// only scheme allowed. The passphrase is quoted the same way as the SSID.
			config.allowedKeyManagement.clear();
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.preSharedKey = "\"" + password + "\"";
		}
		addAndEnableNetwork(config);
	}
}
