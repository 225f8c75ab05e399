/*
 * Relays device IP and network results to one registered DevIpAddressInterface listener through a
 * process-wide instance. Each interface call reads the current listener and forwards the arguments
 * unchanged, or drops the call when none is set. setmCallback replaces the previous listener, and
 * null detaches it. When isLog is true, every call except getDevIpAddress is logged before
 * forwarding, but only if a listener is set.
 */
package com.baidu.push;

import android.util.Log;

import com.sylato.bean.DevIpInfo;
import com.sylato.util.LogHelper;

public class DevIpAddressCallback_Manager implements DevIpAddressInterface {

	public static boolean isLog = true;
	
	private static DevIpAddressCallback_Manager manager = null;
	private DevIpAddressInterface mCallback = null;

	/**
	 * Creates the instance on the first call; the method is synchronized, so all later callers get
	 * the same object.
	 */
	public static synchronized DevIpAddressCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (DevIpAddressCallback_Manager.class) {
				manager = new DevIpAddressCallback_Manager();
			}
		}
		
		return manager;
	}

	/**
	 * Yields mCallback as it is, which is null when nothing is registered.
	 */
	public DevIpAddressInterface getCallback() {
		return mCallback != null ? mCallback : null;
	}

	public void setmCallback(DevIpAddressInterface mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void getDevIpAddress(boolean ret, String uid) {
		DevIpAddressInterface callback = this.getCallback();
		if (callback != null) {
			callback.getDevIpAddress(ret, uid);
		}
	}

	@Override
	public void getDevIpAndType(DevIpInfo devIpInfo) {
		DevIpAddressInterface callback = this.getCallback();
		if (callback != null) {
			if (isLog) LogHelper.tipOutPut(getClass().getSimpleName(), "getDevIpAndType ipAddress = " + devIpInfo.ipAddress + ", subNetMask = " + devIpInfo.subNetMask + ", gateway = " + devIpInfo.gateway + ", dns = " + devIpInfo.dns + ", fgDhcp = " + devIpInfo.fgDhcp + ", iCurLinkType = " + devIpInfo.iCurLinkType);
			callback.getDevIpAndType(devIpInfo);
		}
	}

	@Override
	public void setNetWorkInfo(boolean ret) {
		DevIpAddressInterface callback = this.getCallback();
		if (callback != null) {
			if (isLog) LogHelper.tipOutPut(getClass().getSimpleName(), "setNetWorkInfo result = " + ret);
			callback.setNetWorkInfo(ret);
		}
	}

	@Override
	public void getNetGateLastUpdateState(boolean reqSuccess,boolean updateSuccess) {
		DevIpAddressInterface callback = this.getCallback();
		if (callback != null) {
			if (isLog) Log.i(getClass().getSimpleName(), "回调 getNetGateLastUpdateState reqSuccess = " + reqSuccess + " , updateSuccess = " + updateSuccess);
			callback.getNetGateLastUpdateState(reqSuccess,updateSuccess);
		}
	}

}
