/*
 * Forwards GetLoginBeancallback results, a HaichDeviceLogBean with a success flag, to the one
 * listener held by a shared instance, and drops them when none is set.
 */
package com.baidu.push;

import com.sylato.bean.HaichDeviceLogBean;

public class GetHaichLogCallback_Manager implements GetHaichLogbackInterface {

	public static boolean isLog = true;
	
	private static GetHaichLogCallback_Manager manager = null;
	private GetHaichLogbackInterface mCallback = null;

	/**
	 * Creates the instance on first use.
	 */
	public static synchronized GetHaichLogCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (GetHaichLogCallback_Manager.class) {
				manager = new GetHaichLogCallback_Manager();
			}
		}
		
		return manager;
	}

	public GetHaichLogbackInterface getCallback() {
		return mCallback != null ? mCallback : null;
	}

	/**
	 * Replaces any earlier listener; null stops delivery.
	 */
	public void setmCallback(GetHaichLogbackInterface mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void GetLoginBeancallback(HaichDeviceLogBean bean,boolean ret) {
		GetHaichLogbackInterface callback = this.getCallback();
		if (callback != null) callback.GetLoginBeancallback(bean,ret);
	}

}
