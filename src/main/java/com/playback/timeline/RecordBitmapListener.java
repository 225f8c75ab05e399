/*
 * Set on RecordBitmapManager; each call carries one day's bitmap and the today-search flag.
 */
package com.playback.timeline;

import com.sylato.bean.BitMapTimeData;

/**
 * Receives the record bitmap of one day (which minutes hold recordings or alarms) for the
 * playback timeline.
 */
public interface RecordBitmapListener {
	void onRecordBitmap(BitMapTimeData data, boolean isTodaySearch);
}
