/*
 * A process-wide singleton that holds one listener and forwards whatever arrives to it, or drops
 * it when no listener is set.
 */
package com.playback.timeline;

import com.sylato.bean.BitMapTimeData;

/**
 * Hands the record bitmaps that devices send back to the screen whose timeline asked for them.
 */
public class RecordBitmapManager {
	private static RecordBitmapManager instance;
	private RecordBitmapListener mListener;

	/**
	 * Lazy creation under the class lock means concurrent first calls all get the same instance.
	 */
	public static synchronized RecordBitmapManager getInstance() {
		if (instance == null) {
			instance = new RecordBitmapManager();
		}
		return instance;
	}

	public void setRecordBitmapListener(RecordBitmapListener listener) {
		// Only one listener is held at a time: a new one replaces the old, and null stops
		// delivery.
		mListener = listener;
	}

	public void onRecordBitmap(BitMapTimeData data, boolean isTodaySearch) {
		// Read once into a local so the null check and the call see the same listener, even if it
		// is changed meanwhile.
		RecordBitmapListener listener = mListener;
		if (listener != null) {
			listener.onRecordBitmap(data, isTodaySearch);
		}
	}
}
