/*
 * Sorts the shared device list in place while holding its lock, so code that syncs on the list
 * never sees it half sorted.
 */
package com.sylato.util;

import com.sylato.fragment.MainCameraFragment;

import java.util.Collections;

/**
 * The app's device list.
 */
public class CameraDataUtil {

	/** Puts the device list in the devices' own order (DeviceInfo.compareTo, by sortid). */
	public static void sortCamera() {
		synchronized (MainCameraFragment.DeviceList) {
			Collections.sort(MainCameraFragment.DeviceList);
		}
	}
}
