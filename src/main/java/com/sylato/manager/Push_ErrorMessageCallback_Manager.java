/*
 * Singleton relay for device error codes pushed with a UID. Each code is logged when isLog is on,
 * and only negative codes are passed to the registered Push_ErrorMessageInterface.
 */
package com.sylato.manager;

import android.util.Log;

import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.util.LogHelper;

/**
 * 设备异常错误码
 *
 */
public class Push_ErrorMessageCallback_Manager implements Push_ErrorMessageInterface{

	private static Push_ErrorMessageCallback_Manager manager = null;
	private Push_ErrorMessageInterface mCallback = null;
	public static boolean isLog = true;
	public synchronized static Push_ErrorMessageCallback_Manager getInstance(){
		if(manager == null){
			synchronized (Push_ErrorMessageCallback_Manager.class) {
				manager = new Push_ErrorMessageCallback_Manager();
			}
		}
		return manager;
	}
	
	public Push_ErrorMessageInterface getCallback(){
		return mCallback == null ? null : mCallback;
	}
	public void setmCallback(Push_ErrorMessageInterface mCallback) {
		this.mCallback = mCallback;
	}
	/**
	 * Returns before any logging when no listener is set, so without a listener even error codes
	 * leave no log.
	 */
	@Override
	public void push_ErrorMessage(final String uid,final int errorCode) {
		Push_ErrorMessageInterface mCallback = getCallback();
		if(mCallback == null) return;
		// Logs to both LogHelper and Android Log under tag "re" before the sign check. A code of
		// -3 is logged and forwarded, while 0 or 5 is logged and then dropped.
		if(isLog){LogHelper.d(getClass().getSimpleName(), "回调 push_ErrorMessage ErrorCode= " + errorCode);
			Log.i("re", errorCode+"====================ErrorCode");
		}
		// only negative codes are forwarded
		if(errorCode < 0) mCallback.push_ErrorMessage(uid,errorCode);
	}
	
	
}
