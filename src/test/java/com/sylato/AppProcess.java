package com.sylato;

import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Camera;

/**
 * Tests share one JVM while the app's registries are static: a test starts from a new process's
 * state, as the app does after it exits.
 */
public class AppProcess {

	public static void fresh() {
		MainCameraFragment.mainCameraFragment = null;
		MainCameraFragment.mCameraLoaded = false;
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList_SearchHistory.clear();
		CPPPPChannelManagement.CameraList.clear();
		CPPPPIPCChannelManagement.CameraList.clear();
		Camera.DEVICES.clear();
	}
}
