/*
 * Singleton relay for the server's traffic-overweight flag. Each result goes to the one registered
 * listener, with a log entry first when isLog is on. A result is dropped when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.NetWorkTrafficInterface;
import com.sylato.util.LogHelper;

/***
 *
 *服务器返回流量统计管理
 *
 */
public class NetworkTraffic_Manager implements NetWorkTrafficInterface{

	private static NetworkTraffic_Manager manager = null;
	private NetWorkTrafficInterface mCallback = null; 
	public static boolean isLog = true;
	public synchronized static NetworkTraffic_Manager getInstance(){
		if(manager == null){
			synchronized (NetworkTraffic_Manager.class) {
				manager = new NetworkTraffic_Manager();
			}
		}
		return manager;
	}
	public NetWorkTrafficInterface getCallback() {
		return (mCallback != null)?mCallback:null;
	}

	public void setmCallback(NetWorkTrafficInterface mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void isOverweight(final boolean isOverweight) {
		NetWorkTrafficInterface mCallback = getCallback();
		if(mCallback == null) return;
		if(isLog)LogHelper.tipOutPut_NWTraffic(getClass().getSimpleName(), "NWTraffic isOverweight = " + isOverweight);
		mCallback.isOverweight(isOverweight);
	}
}
