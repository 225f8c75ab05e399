/*
 * Singleton relay for NVR settings responses: the record type per child channel, the time zone,
 * event search results, channel conversion, and the outcomes of setting the record type and time
 * zone. Each method reads the one registered NvrSettingInterface and returns at once when none is
 * set. It then logs the values when isLog is true and passes every argument on unchanged. Record
 * types and events carry an isEnd flag, which is forwarded as is.
 */
package com.sylato.manager;

import com.sylato.EventDeviceFragment;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.util.LogHelper;

public class NvrSetting_Manager implements NvrSettingInterface{

	private  static NvrSetting_Manager manager = null;
	private NvrSettingInterface mCallback = null;
	public static boolean isLog = true;
	/**
	 * Synchronized on the class, so only one instance is created and every caller shares it along
	 * with its single listener.
	 */
	public synchronized static NvrSetting_Manager getInstance(){
		if(manager == null){
			synchronized (NvrSetting_Manager.class) {
				manager = new NvrSetting_Manager();
			}
		}
		return manager;
	}
	public NvrSettingInterface getCallback(){
		return mCallback == null ? null : mCallback;
	}
	
	/**
	 * Replaces any earlier listener. Null makes every following response return without logging or
	 * forwarding.
	 */
	public void setmCallback(NvrSettingInterface mCallback) {
		this.mCallback = mCallback;
	}
	
	@Override
	public void getNvrChildRecordType(final int channel, final int recordType, final boolean isEnd) {
		NvrSettingInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getRecodeType channel = " + channel+" , recodeType = "+recordType);
		mCallback.getNvrChildRecordType(channel,recordType,isEnd);
	}

	@Override
	public void getNvrTimeZone(final int nvrTimeZone,final int nvrDaylight_saving_time,final int nvrUi_res) {
		NvrSettingInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getTime timeZone = " + nvrTimeZone+" , timeZoneDec = "+nvrDaylight_saving_time+" , timeZoneTab = "+nvrUi_res);
		mCallback.getNvrTimeZone(nvrTimeZone,nvrDaylight_saving_time,nvrUi_res);
	}
	@Override
	public void searchEventList(final String uid,final EventDeviceFragment.EventInfo event,final boolean isEnd) {
		NvrSettingInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)
        {
            if(event == null){
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon searchEvent isEnd = " + isEnd);
            }
            else
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon searchEvent eventSubordinateChannel = " + event.eventSubordinateChannel+
                    " , eventType = "+event.eventType+" , eventStartTime = "+event.eventStartTime+" , eventEndTime = "+event.eventEndTime+" , filesize = "+event.filesize+" , isEnd = " + isEnd);
        }

		mCallback.searchEventList(uid,event,isEnd);
	}

	@Override
	public void setConversionNvrChannelResult(final String uid,final boolean isResult) {
		NvrSettingInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon ConversionNvrChannel result = " + isResult);
		mCallback.setConversionNvrChannelResult(uid,isResult);
	}

    @Override
    public void setNvrChildRecordType(final boolean isEditSuccess) {
        NvrSettingInterface mCallback = getCallback();
        if(mCallback == null) return;

        if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon setRecodeType isEditSuccess = " +isEditSuccess);
        mCallback.setNvrChildRecordType(isEditSuccess);
    }

    @Override
    public void setNvrTimeZone(final boolean isEditSuccess) {
        NvrSettingInterface mCallback = getCallback();
        if(mCallback == null) return;

        if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon setTimeZone isEditSuccess = " +isEditSuccess);
        mCallback.setNvrTimeZone(isEditSuccess);
    }
}
