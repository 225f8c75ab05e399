/*
 * Singleton relay for login results. Each password check and each new security password result
 * goes to the one registered LoginDeviceCallback, and it is dropped silently while no callback is
 * set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LoginDeviceCallback;

/**
 * 登录回调管理
 *
 */
public class LoginDeviceCallback_Manager implements LoginDeviceCallback{

	private static LoginDeviceCallback_Manager manager = null;
	private LoginDeviceCallback mCallback = null;
	public static boolean isLog = true;
	/**
	 * The whole method is synchronized on the class, so the first caller creates the instance and
	 * every later caller gets that same one.
	 */
	public synchronized static LoginDeviceCallback_Manager getInstance(){
		if(manager == null){
			synchronized (LoginDeviceCallback_Manager.class) {
				manager = new LoginDeviceCallback_Manager();
			}
		}
		return manager;
	}
	public LoginDeviceCallback getCallback(){
		return mCallback == null ? null : mCallback;
	}
	
	/**
	 * Replaces any earlier listener. Passing null stops delivery of later results.
	 */
	public void setmCallback(LoginDeviceCallback mCallback) {
		this.mCallback = mCallback;
	}
	@Override
	public void charmPassword(final boolean result) {
		// Reads the listener into a local once, so the null check and the call below use the same
		// reference even if setmCallback runs in between.
		LoginDeviceCallback mCallback = getCallback();
		if(mCallback == null) return;
		mCallback.charmPassword(result);
	}
	@Override
	public void CallBack_SetNewSecurityPassword(final String uid,final boolean result) {
		LoginDeviceCallback mCallback = getCallback();
		if(mCallback == null) return;
		mCallback.CallBack_SetNewSecurityPassword(uid,result);		
	}
}
