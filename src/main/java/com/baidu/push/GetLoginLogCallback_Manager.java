/*
 * Shared relay for login log results. The get path delivers a LoginBean with a success flag and
 * the set path only a flag, both to the one listener set through setmCallback. With no listener
 * set, either call is dropped.
 */
package com.baidu.push;

import com.sylato.bean.LoginBean;

public class GetLoginLogCallback_Manager implements GetLoginLogbackInterface {
	
	public static boolean isLog = true;
	
	private static GetLoginLogCallback_Manager manager = null;
	private GetLoginLogbackInterface mCallback = null;

	public static synchronized GetLoginLogCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (GetLoginLogCallback_Manager.class) {
				manager = new GetLoginLogCallback_Manager();
			}
		}
		return manager;
	}

	public GetLoginLogbackInterface getCallback() {
		return mCallback != null ? mCallback : null;
	}

	/**
	 * A new listener replaces the old one; null disconnects.
	 */
	public void setmCallback(GetLoginLogbackInterface mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void GetLoginBeancallback(LoginBean GetBean,boolean ret) {
		GetLoginLogbackInterface callback = this.getCallback();
		if (callback != null) callback.GetLoginBeancallback(GetBean,ret);
	}

	@Override
	public void SetLoginBeancallback(boolean ret) {
		GetLoginLogbackInterface callback = this.getCallback();
		if (callback != null) callback.SetLoginBeancallback(ret);
	}

}
