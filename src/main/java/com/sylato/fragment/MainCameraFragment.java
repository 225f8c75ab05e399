package com.sylato.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen's device list, and the app-wide registry of the devices and of the two channel
 * managers (NVR and IPC) that every screen reaches them through.
 */
public class MainCameraFragment extends Fragment {
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static CPPPPChannelManagement channelManagement = CPPPPChannelManagement.getInstance();
	public static CPPPPIPCChannelManagement channelIpcManagement = CPPPPIPCChannelManagement.getInstance();
	public static MainCameraFragment mainCameraFragment;
	public static boolean mCameraLoaded = false;
	public static boolean FormattingSD = false;

	private DialogCallBack mCallBack;

	public interface DialogCallBack {
		void goToEvent(String uid);
	}

	public static synchronized MainCameraFragment getInstance() {
		if (mainCameraFragment == null) {
			mainCameraFragment = new MainCameraFragment();
		}
		return mainCameraFragment;
	}

	public void setCallBack(DialogCallBack callBack) {
		mCallBack = callBack;
	}

	public void setAdapternotifyDataSetChanged() {
	}

	public static DeviceInfo getexistDevice(String uid) {
		synchronized (DeviceList) {
			for (DeviceInfo device : DeviceList) {
				if (device.UID.equalsIgnoreCase(uid)) {
					return device;
				}
			}
		}
		return null;
	}

	public static boolean CheckgetexistDevice(String uid) {
		return getexistDevice(uid) != null;
	}

	public static boolean hasAddInHistroyDb(String uid) {
		synchronized (DeviceList_SearchHistory) {
			for (DeviceInfo device : DeviceList_SearchHistory) {
				if (device.UID.equals(uid)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void removeByUidDeviceList_SearchHistory(String uid) {
		synchronized (DeviceList_SearchHistory) {
			for (int i = DeviceList_SearchHistory.size() - 1; i >= 0; i--) {
				if (DeviceList_SearchHistory.get(i).UID.equals(uid)) {
					DeviceList_SearchHistory.remove(i);
				}
			}
		}
	}

	/** True when the named activity is the one in front. */
	public static boolean getRunningActivityName(String name) {
		return name != null && name.equals(UbiaApplication.runningActivityName);
	}

	public static void setFormattingSD(boolean formatting) {
		FormattingSD = formatting;
	}

	/** The name of an event recorded on a camera's SD card: 0 all day, 1 motion, 4 I/O alarm. */
	public static String getRecordEventType(Context context, int type, boolean connection) {
		switch (type) {
		case 0:
			return context.getString(R.string.evttype_fulltime_recording);
		case 1:
			return context.getString(R.string.evttype_motion_detection);
		case 4:
			return context.getString(R.string.evttype_io_alarm);
		default:
			return "";
		}
	}

	/** The name of an event recorded on an NVR: 0 all day, 1 I/O alarm, 2 motion. */
	public static String getNVREventType(Context context, int type, boolean connection) {
		switch (type) {
		case 0:
			return context.getString(R.string.evttype_fulltime_recording);
		case 1:
			return context.getString(R.string.evttype_io_alarm);
		case 2:
			return context.getString(R.string.evttype_motion_detection);
		default:
			return "";
		}
	}
}
