/*
 * Lazily created singleton holding the listeners for access-point lists. getInstance locks the
 * class, so only one instance is ever created, and the listener methods lock the instance.
 * setCallback replaces all listeners and addCallback appends, so a listener added twice is called
 * twice. removeCallback and stopScan both empty the list.
 */
package com.wifiap.manager;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.wifiap.callback.SWifiApCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the access-point list a camera reports to the screens that wait for it.
 */
public class SWifiApManager {
	private static SWifiApManager instance;
	private final List<SWifiApCallback> mCallbacks = new ArrayList<SWifiApCallback>();

	public static synchronized SWifiApManager getInstance() {
		if (instance == null) {
			instance = new SWifiApManager();
		}
		return instance;
	}

	/** The only listener from now on; null drops them all. */
	public synchronized void setCallback(SWifiApCallback callback) {
		mCallbacks.clear();
		if (callback != null) {
			mCallbacks.add(callback);
		}
	}

	public synchronized void addCallback(SWifiApCallback callback) {
		mCallbacks.add(callback);
	}

	public synchronized void removeCallback() {
		mCallbacks.clear();
	}

	/** No list is waited for any more. */
	public void stopScan() {
		removeCallback();
	}

	/** A camera's list arrived. */
	public void onSWifiApList(List<AVIOCTRLDEFs.SWifiAp> list) {
		List<SWifiApCallback> callbacks;
		// Delivery works on a copy, so a listener may call setCallback or removeCallback during
		// delivery without disturbing the loop, and listeners run without the lock held.
		synchronized (this) {
			callbacks = new ArrayList<SWifiApCallback>(mCallbacks);
		}
		for (SWifiApCallback callback : callbacks) {
			callback.getSWifiApCallback(list);
		}
	}
}
