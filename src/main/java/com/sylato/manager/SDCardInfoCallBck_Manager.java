/*
 * Singleton relay for SD card reports. The uid, channel, card status, capacity, free capacity,
 * remaining time, current recording size and luminance go to the one registered
 * SDCardInfoInterface, and the report is dropped when none is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SDCardInfoInterface;

/**
 * sd 卡信息回调管理
 *
 */
public class SDCardInfoCallBck_Manager implements SDCardInfoInterface{

	private static SDCardInfoCallBck_Manager manager = null;
	private SDCardInfoInterface mCallback = null;
	/**
	 * The private constructor leaves getInstance as the only way to obtain the instance.
	 */
	private SDCardInfoCallBck_Manager(){}
	public synchronized static SDCardInfoCallBck_Manager getInstance(){
		if(manager == null){
			synchronized (SDCardInfoCallBck_Manager.class) {
				manager = new SDCardInfoCallBck_Manager();
			}
		}
		return manager;
	}
	
	
	public SDCardInfoInterface getCallback() {
		return mCallback == null ? null : mCallback;
	}
	public void setmCallback(SDCardInfoInterface mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void getSDCardInfo(final String uid,final int channel,final int sdCardStatus,final int sdCapacity,final int sdFreeCapacity
    ,final int sdRemainingTime,final int sdCurrentRecSize,final int luminance) {
		// Passes all eight arguments through in the same order with no logging, since this manager
		// has no isLog flag.
		SDCardInfoInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.getSDCardInfo(uid,channel,sdCardStatus,sdCapacity,sdFreeCapacity,sdRemainingTime,sdCurrentRecSize,luminance);
	}
}
