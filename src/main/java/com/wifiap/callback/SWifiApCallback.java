/*
 * Listener that SWifiApManager.onSWifiApList calls with each reported list.
 */
package com.wifiap.callback;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.List;

/**
 * Receives the access points a camera reports.
 */
public interface SWifiApCallback {
	void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> list);
}
