/*
 * Relays alarm protection state for a device channel to one ProtectStatebackInterface listener on
 * a shared instance. With a listener set and isLog true, the uid, channel and state are logged
 * first. With no listener, the call is dropped without logging.
 */
package com.baidu.push;

import com.sylato.util.LogHelper;

public class GetProtectStateCallback_Manager implements ProtectStatebackInterface {

	public static boolean isLog = true;
	
	private static GetProtectStateCallback_Manager manager = null;
	private ProtectStatebackInterface mCallback = null;

	/**
	 * Lazily creates the single instance; every later call returns it.
	 */
	public static synchronized GetProtectStateCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (GetProtectStateCallback_Manager.class) {
				manager = new GetProtectStateCallback_Manager();
			}
		}
		
		return manager;
	}

	public ProtectStatebackInterface getCallback() {
		return mCallback != null ? mCallback : null;
	}

	public void setmCallback(ProtectStatebackInterface mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void getAlarmProtectcallback(String uuid, int iChanel ,boolean state) {
		ProtectStatebackInterface callback = this.getCallback();
		if (callback != null) {
			if (isLog) LogHelper.tipOutPut(getClass().getSimpleName(), "get alarm state uid = " + uuid + " , channel = " + iChanel + " , isAlarm = " + state);
			callback.getAlarmProtectcallback(uuid,iChanel, state);
		}
	}

}
