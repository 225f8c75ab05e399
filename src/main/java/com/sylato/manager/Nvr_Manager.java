/*
 * Singleton relay for NVR device responses: adding, editing and deleting NVRs and their passwords,
 * AP account and NVR info, child channel connection state and snapshots, device lists and
 * searches, channel replacement, AP listening and live playback. Each method reads the one
 * registered NvrManagerInterface and returns at once when none is set. It then logs a summary when
 * isLog is true and forwards every argument unchanged. The snapshot, device list and search
 * results are never logged.
 */
package com.sylato.manager;

import android.graphics.Bitmap;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.LogHelper;

public class Nvr_Manager implements NvrManagerInterface{

	private static Nvr_Manager manager = null;
	private  NvrManagerInterface mCallback = null;
	public static boolean isLog = true;
	/**
	 * Synchronized on the class, so only one instance exists and all responses share its single
	 * listener.
	 */
	public synchronized static Nvr_Manager getInstance(){
		if(manager == null){
			synchronized (Nvr_Manager.class) {
				manager = new Nvr_Manager();
			}
		}
		return manager;
	}
	public NvrManagerInterface getCallback(){
		return mCallback == null ? null : mCallback;
	}
	/**
	 * Replaces any earlier listener. Null makes every response below return before logging.
	 */
	public void setmCallback(NvrManagerInterface mCallback) {
		this.mCallback = mCallback;
	}
	/**
	 * The uid is forwarded but only the result is logged. The same holds for the edit, delete and
	 * password results below.
	 */
	@Override
	public void addNvrDevice(final String uid,final boolean result) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon addNvrDevice result = " + result);
		mCallback.addNvrDevice(uid,result);
	}

	/**
	 * Only the uid is passed, which marks a channel change on that NVR.
	 */
	@Override
	public void channelHasNewChange(final String uid) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon channelHasNewChange uid = " + uid);
		mCallback.channelHasNewChange(uid);
	}

	@Override
	public void delNvrDevice(final String uid,final boolean result) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon delNvrDevice result = " + result);
		mCallback.delNvrDevice(uid,result);
	}

	@Override
	public void editNvrDevice(final String uid, final boolean result) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon editNvrDevice result = " + result);
		mCallback.editNvrDevice(uid,result);
	}

	@Override
	public void editNvrDevicePwd(final String uid, final boolean result) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon editNvrDevicePwd result = " + result);
		mCallback.editNvrDevicePwd(uid,result);
	}
	

	/**
	 * The log shows acc and isEnd but not pwd, and pwd is still forwarded to the listener.
	 */
	@Override
	public void getNvrApAccout(final String acc,final String pwd,final boolean isEnd) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getNvrApAccout acc = " + acc+" , isEnd = "+isEnd);
		mCallback.getNvrApAccout(acc,pwd,isEnd);
	}

	/**
	 * The value logged as result is conType, followed by channel, conState and isEnd. The uid goes
	 * unlogged.
	 */
	@Override
	public void getNvrChildDeviceConnectionState(final String uid,final int conType,final int channel,final int conState,final boolean isEnd) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getNvrChildDeviceConnectionState result = " + conType+", channel = "+channel+", conState = "+conState+", isEnd = "+isEnd);
		mCallback.getNvrChildDeviceConnectionState(uid,conType,channel,conState,isEnd);
	}

	/**
	 * Passes the channel's Bitmap straight through with no logging or copying here.
	 */
	@Override
	public void getNvrChildDeviceCurrentImg(final String uid,final int channel,final Bitmap bitmap) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.getNvrChildDeviceCurrentImg(uid,channel,bitmap);
	}

	/**
	 * Forwards one NVR DeviceInfo with its isEnd flag, unlogged.
	 */
	@Override
	public void getNvrDeviceList(final String uid,final boolean isEnd,final DeviceInfo nvrInfo) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.getNvrDeviceList(uid,isEnd,nvrInfo);
	}

	/**
	 * Logs the result, maximum channel count and AP mode, then forwards them with the uid.
	 */
	@Override
	public void getNvrInfo(final String uid, final boolean result,final int nvrMaxChannelNs,final int nvrApMode) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getNvrInfo result = " + result+" , nvrMaxChannelNs = "+nvrMaxChannelNs+" , nvrApMode = "+nvrApMode);
		mCallback.getNvrInfo(uid,result,nvrMaxChannelNs,nvrApMode);
	}

	/**
	 * Logging also requires a non-null info, because it reads the channel, NVR IP and nickName
	 * from it. A null info is still forwarded.
	 */
	@Override
	public void nvrChildConectInfo(final DeviceInfo info,final int connectionState) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

    	if(isLog && info != null)LogHelper.tipOutPut(getClass().getSimpleName(), 
    			"NVR respon nvrChildConectInfo channel = " +(info.getiChannel())+
    			" , ip = "+info.getNvrIpStr()+" , nickName = "+info.nickName+" , conectionState = "+connectionState);
		mCallback.nvrChildConectInfo(info,connectionState);
	}

	/**
	 * The isEdit flag is logged under the label result. The AP listener and live play results
	 * below follow the same pattern.
	 */
	@Override
	public void replaceNvrChildChannel(final boolean isEdit) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon replaceChannel result = " + isEdit);
		mCallback.replaceNvrChildChannel(isEdit);
	}

	/**
	 * Search hits arrive with an isEnd flag and are forwarded without logging.
	 */
	@Override
	public void searchNvrDeviceInfo(final boolean isEnd,final DeviceInfo info) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.searchNvrDeviceInfo(isEnd,info);
	}

	@Override
	public void startApConnectionListener(final boolean isEdit) {	
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon startApConnectionListener result = " +isEdit);
		mCallback.startApConnectionListener(isEdit);
	}

	@Override
	public void startPlayLive(final boolean isEdit) {
		NvrManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon startPlayLive result = " +isEdit);
		mCallback.startPlayLive(isEdit);
	}

}
