/*
 * Listener for NVR setting answers. Get calls deliver values, list calls deliver one record type
 * or event per call until isEnd, and set calls report only whether they succeeded.
 */
package com.sylato.manager.callbackif;

import com.sylato.EventDeviceFragment;

/**
 * Results of the NVR setting requests.
 */
public interface NvrSettingInterface {

	public void getNvrChildRecordType(int channel, int recordType, boolean isEnd);

	public void getNvrTimeZone(int nvrTimeZone, int nvrDaylight_saving_time, int nvrUi_res);

	public void searchEventList(String uid, EventDeviceFragment.EventInfo event, boolean isEnd);

	public void setConversionNvrChannelResult(String uid, boolean isResult);

	public void setNvrChildRecordType(boolean isEditSuccess);

	public void setNvrTimeZone(boolean isEditSuccess);
}
