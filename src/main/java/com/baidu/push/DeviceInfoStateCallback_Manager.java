/*
 * Forwards DeviceInfoStatecallback calls to the single listener set through setmCallback on a
 * shared instance, and drops them when no listener is set. Setting another listener replaces the
 * first.
 */
package com.baidu.push;

public class DeviceInfoStateCallback_Manager implements DeviceInfoStatecallbackInterface {

	public static boolean isLog = true;
	
	private static DeviceInfoStateCallback_Manager manager = null;
	private DeviceInfoStatecallbackInterface mCallback = null;

	/**
	 * Built lazily on the first call and reused afterwards.
	 */
	public static synchronized DeviceInfoStateCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (DeviceInfoStateCallback_Manager.class) {
				manager = new DeviceInfoStateCallback_Manager();
			}
		}
		
		return manager;
	}

	public DeviceInfoStatecallbackInterface getCallback() {
		return mCallback != null ? mCallback : null;
	}

	/**
	 * Null detaches the listener, so later events are dropped.
	 */
	public void setmCallback(DeviceInfoStatecallbackInterface mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void DeviceInfoStatecallback(String uuid, int Mode) {
		DeviceInfoStatecallbackInterface callback = this.getCallback();
		if (callback != null) {
			callback.DeviceInfoStatecallback(uuid, Mode);
		}
	}

}
