/*
 * Keeps the app-wide device list in static fields and shows it on the home screen. On the first
 * resume it reads every device row from the database, marks each one as connecting, and starts a
 * session through the NVR or the IPC channel manager, depending on the row's type. The managers
 * report session state back through callBackMessageNotify, which updates the device and refreshes
 * the adapter. When an NVR comes online, its camera list and info are requested, and the answers
 * arrive through getNvrDeviceList and getNvrInfo. Static helpers let other screens look up
 * devices, search history and event names.
 */
package com.sylato.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.findcam.findcam.R;
import com.sylato.AddDeviceFirstChooseActivity;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.EventIpcShowUpActivity;
import com.sylato.MainActivity;
import com.sylato.NvrSettingActivity;
import com.sylato.UbiaApplication;
import com.sylato.adapter.CameraManagementRiseAdapter;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.velbevo.AddNvrOrIPCActivity;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen's device list, and the app-wide registry of the devices and of the two channel
 * managers (NVR and IPC) that every screen reaches them through.
 */
public class MainCameraFragment extends Fragment implements BridgeService.PlayInterface, NvrManagerInterface, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Shared by every screen and written from callback threads, so it is a synchronized list.
	 * Iterating it still needs a lock on the list itself, which getexistDevice takes.
	 */
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	/**
	 * Devices seen in earlier searches. The UID helpers below match entries here case-sensitively,
	 * unlike getexistDevice.
	 */
	public static List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static CPPPPChannelManagement channelManagement = CPPPPChannelManagement.getInstance();
	public static CPPPPIPCChannelManagement channelIpcManagement = CPPPPIPCChannelManagement.getInstance();
	public static MainCameraFragment mainCameraFragment;
	/**
	 * Static, so the database is read and sessions are started once per process even when the
	 * fragment is rebuilt.
	 */
	public static boolean mCameraLoaded = false;
	/**
	 * Written through setFormattingSD and only stored here.
	 */
	public static boolean FormattingSD = false;

	private DialogCallBack mCallBack;
	private CameraManagementRiseAdapter mAdapter;

	public interface DialogCallBack {
		void goToEvent(String uid);
	}

	/**
	 * Creates the one instance on first use. The method is synchronized so two threads cannot each
	 * build one.
	 */
	public static synchronized MainCameraFragment getInstance() {
		if (mainCameraFragment == null) {
			mainCameraFragment = new MainCameraFragment();
		}
		return mainCameraFragment;
	}

	public void setCallBack(DialogCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Safe to call from any thread: the adapter is only touched on the UI thread, and the call is
	 * dropped when there is no adapter or activity.
	 */
	public void setAdapternotifyDataSetChanged() {
		if (mAdapter != null && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					mAdapter.setData(DeviceList);
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_camera, container, false);
		ListView list = (ListView) view.findViewById(R.id.lv_camera);
		mAdapter = new CameraManagementRiseAdapter(getActivity(), DeviceList);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		view.findViewById(R.id.left_ll).setOnClickListener(this);
		view.findViewById(R.id.right_image).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are set on every resume, not once, so this fragment becomes the receiver again
		// each time it returns to the front.
		channelManagement.setMainCameraFragmentListener(this);
		channelIpcManagement.setMainCameraFragmentListener(this);
		Nvr_Manager.getInstance().setmCallback(this);
		// The flag is set only after loadDevices returns, so a read that throws leaves it false
		// and the next resume tries again.
		if (!mCameraLoaded) {
			loadDevices();
			mCameraLoaded = true;
		}
		// Refreshes the rows on every resume, picking up changes other screens made to the shared
		// list.
		mAdapter.setData(DeviceList);
	}

	/**
	 * Reads the devices from the database and connects to each; is_nvrhost is 1 for a camera and
	 * 0 for an NVR, as the add screens store it.
	 */
	private void loadDevices() {
		// Clearing first stops a reload from adding duplicates.
		DeviceList.clear();
		SQLiteDatabase db = new DatabaseManager(getActivity()).getReadableDatabase();
		Cursor cursor = db.query(DatabaseManager.TABLE_DEVICE, new String[] { "_id",
				"dev_nickname", "dev_uid", "view_acc", "view_pwd", "event_notification", "camera_channel", "is_nvrhost", "is_harassment" },
				null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			String uid = cursor.getString(2);
			// Columns follow the projection above: 0 _id, 1 nickname, 2 UID, 3 account, 4
			// password, 5 event_notification, 6 camera_channel. The UID fills two constructor
			// arguments.
			DeviceInfo device = new DeviceInfo(cursor.getLong(0), uid, cursor.getString(1), uid, cursor.getString(3),
					cursor.getString(4), "", cursor.getInt(5), cursor.getInt(6), null);
			// A stored 0 marks an NVR, so that row connects through channelManagement below, and a
			// 1 connects through channelIpcManagement.
			device.isNvrHost = cursor.getInt(7) == 0;
			// Shows the device as connecting until callBackMessageNotify reports a state and
			// clears the flag.
			device.lineing = true;
			// alarms on: pushes for it are asked for by its UID
			device.isAlarm = cursor.getInt(8) == 1;
			if (device.isAlarm) {
				NotificationTagManager.getInstance().addTag(uid);
			}
			DeviceList.add(device);
		}
		// Cursor and database are closed before any connection starts; the loop below uses only
		// the DeviceInfo objects.
		cursor.close();
		db.close();
		// Sessions start only after every device is in the list, so a state callback that arrives
		// early already finds its device through getexistDevice.
		for (DeviceInfo device : DeviceList) {
			if (device.isNvrHost) {
				channelManagement.StartPPPP(device.nickName, device.UID, device.viewAccount, device.viewPassword, "");
			} else {
				channelIpcManagement.StartPPPP(device.nickName, device.UID, device.viewAccount, device.viewPassword, "");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			((MainActivity) getActivity()).toggle();
			break;
		case R.id.right_image:
			// Builds with WPS and hotspot setup add a camera through the wizard that offers them.
			if (UbiaApplication.ISWPSANDAP) {
				startActivity(new Intent(getActivity(), AddNvrOrIPCActivity.class).putExtra("enterType", 0));
			} else {
				startActivity(new Intent(getActivity(), AddDeviceFirstChooseActivity.class));
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the device from the adapter rather than from DeviceList by position, and picks the
		// NVR or camera live screen by isNvrHost.
		DeviceInfo device = (DeviceInfo) parent.getItemAtPosition(position);
		startDeviceActivity(device, device.isNvrHost ? LiveViewYLianNvrActivity.class : LiveViewYLianIPCActivity.class);
	}

	/** A row's settings entry. */
	public void showSetting(DeviceInfo device) {
		startDeviceActivity(device, device.isNvrHost ? NvrSettingActivity.class : DeviceIpcSettingActivity.class);
	}

	/** A row's events entry: an NVR's on the home screen, where the callback shows them, a camera's on its own screen. */
	public void showEvents(DeviceInfo device) {
		if (device.isNvrHost) {
			// Requires setCallBack to have been called, because mCallBack is not checked for null.
			mCallBack.goToEvent(device.UID);
		} else {
			startActivity(new Intent(getActivity(), EventIpcShowUpActivity.class).putExtra("dev_uid", device.UID).putExtra("isLive", true));
		}
	}

	/** Opens a device's screen with the extras the device screens read. */
	private void startDeviceActivity(DeviceInfo device, Class<?> screen) {
		Bundle bundle = new Bundle();
		bundle.putString("dev_uid", device.UID);
		// These are the extra keys the device screens read. The live and settings screens get the
		// same set, so renaming a key affects all of them.
		bundle.putString("dev_uuid", device.UUID);
		bundle.putString("dev_nickName", device.nickName);
		bundle.putString("conn_status", device.Status);
		bundle.putString("view_acc", device.viewAccount);
		bundle.putString("view_pwd", device.viewPassword);
		// channelIndex comes from the camera_channel column read in loadDevices.
		bundle.putInt("camera_channel", device.channelIndex);
		Intent intent = new Intent(getActivity(), screen);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** Session states: 2 online, 8 wrong password, 9 too many sessions, others offline. */
	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		DeviceInfo device = getexistDevice(did);
		// Only message type 0 carries session state. Other types, and UIDs not in the list, are
		// ignored.
		if (msgType != 0 || device == null) {
			return;
		}
		// Worked out before the fields are overwritten. It is true only on a change from
		// not-online to state 2, so repeated state-2 reports do not request the NVR data again.
		boolean cameOnline = param == 2 && !device.online;
		// Example: param 8 stores 8 as the status and sets online false and offline true; every
		// state other than 2 counts as offline.
		device.connectionStatus = param;
		device.online = param == 2;
		device.lineing = false;
		device.offline = param != 2;
		setAdapternotifyDataSetChanged();
		// Only on an NVR's first online report are its camera list and channel info requested. The
		// answers come back through getNvrDeviceList and getNvrInfo.
		if (cameOnline && device.isNvrHost) {
			channelManagement.getNvrDeviceList(did);
			channelManagement.getNvrInfo(did);
		}
	}

	/** An NVR's cameras, one a call, then the end: its child list, reached with the NVR's UID and login. */
	public void getNvrDeviceList(String uid, boolean isEnd, DeviceInfo child) {
		DeviceInfo device = getexistDevice(uid);
		if (device == null) {
			return;
		}
		// The end call hands the gathered children to the NVR and empties the buffer. child is not
		// read on this path.
		if (isEnd) {
			device.setNvrList(device.tempNvrList);
			device.tempNvrList.clear();
			return;
		}
		// Packet index 0 starts a new listing and drops any partial list left from an earlier one.
		if (child.uSendPacketIndex == 0) {
			device.tempNvrList.clear();
		}
		// Children take the NVR's UID, UUID and login, so a child is reached through the NVR's own
		// session.
		child.UID = device.UID;
		child.UUID = device.UUID;
		child.viewAccount = device.viewAccount;
		child.viewPassword = device.viewPassword;
		device.tempNvrList.add(child);
	}

	/**
	 * Left empty, like the callbacks below it down to the preset results: this screen acts only on
	 * session state, NVR child lists and NVR info.
	 */
	public void addNvrDevice(String uid, boolean result) {
	}

	public void channelHasNewChange(String uid) {
	}

	public void delNvrDevice(String uid, boolean result) {
	}

	public void editNvrDevice(String uid, boolean result) {
	}

	public void editNvrDevicePwd(String uid, boolean result) {
	}

	public void getNvrApAccout(String acc, String pwd, boolean isEnd) {
	}

	public void getNvrChildDeviceConnectionState(String uid, int conType, int channel, int conState, boolean isEnd) {
	}

	public void getNvrChildDeviceCurrentImg(String uid, int channel, Bitmap bitmap) {
	}

	/** An NVR's number of channels and whether it can take cameras on its own hotspot (AP mode). */
	public void getNvrInfo(String uid, boolean result, int nvrMaxChannelNs, int nvrApMode) {
		// Ignored when the request failed or the NVR is no longer in the list.
		DeviceInfo device = getexistDevice(uid);
		if (result && device != null) {
			device.setNvrMaxChannelNs(nvrMaxChannelNs);
			device.setNvrApMode(nvrApMode);
		}
	}

	public void nvrChildConectInfo(DeviceInfo info, int connectionState) {
	}

	public void replaceNvrChildChannel(boolean isEdit) {
	}

	public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo info) {
	}

	public void startApConnectionListener(boolean isEdit) {
	}

	public void startPlayLive(boolean isEdit) {
	}

	public void playStartError(int errorType) {
	}

	public void callBackH264Data(String did, byte[] h264Data, int length, int frameType, int width, int height, int datetime, AVFrame avFrame) {
	}

	public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int mode, int flip, int framerate, int reserved) {
	}

	public void callBackCameraAdvanceInfo(String did, String InfraledSensitivity, String pirSensitivity, int AgcLevel, int Record, int Sdcardformat,
			int formatPercent, int RecordLenth, int OSDSet, int NormalWork, int Led, int gpio2, int Underclock, int Freq, int LedSensitivity, int ds,
			int iris, int hue, int RR, int BB, int GG, int HH, int SS, int LowRateWifi, int VBR, int reserved1, int reserved2, int reserved3,
			int reserved4, byte[] evt4log, String str1, String str2, String str3, String str4, String str5, int NoBright) {
	}

	public void callBackAudioData(byte[] pcm, int length, int type, long timestamp) {
	}

	public void callBack_PushEventData(String did, byte[] data, int datatype, int param, int type_of_day_sec, int sub_type_param,
			int BatteryCapacity, int AllBatteryCapacity, int ChargeState, int bat_use_power) {
	}

	public void callBaceVideoData(String did, byte[] videobuffer, int h264Data, int len, int width, int height, int istrue) {
	}

	public void callBack_PlayBackControlResult(String did, int flag, int command) {
	}

	public void callBackRecordFileSearchResult(String did, byte[] buf, int result, long pos, int size, int result1, int index, int total) {
	}

	public void CallBack_ProcessEventSensorReport(String did, byte[] data, int CmdType, int SensorID, int EventType, int LogType,
			int LogCount, int LogID, int bat_cur_level) {
	}

	public void Callback_GetPresetList(String did, int nPresetTotal, boolean isreMultiple) {
	}

	public void CallBack_CameraCapabilityInfo(String did, String extra1, String extra2, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgJcDevType, int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse,
			int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
			int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211, int extra11,
			int extra12, int extra13, int extra14, int extra15, int extra16, int bVer, int VRPresetSupport, int getpresetwithsensor) {
	}

	public void callback_GetPresetGuradsInfo(String did, String extra1, int fgEnable, int nPoint, int nSet) {
	}

	public void callBackGetWIFIList(String did, byte[] ALLwifilist1, int ALLwifilistlen1) {
	}

	public void callBackGetSystemParamsResult(String did, int extra1, int extra2) {
	}

	public void callBackSetSystemParamsResult(String did, int paramType, int result) {
	}

	public void callBack433Data(String did, byte[] Data433, int thermometer_temperature, int outdoor_temperature, int windwith_windspeed,
			int rain_fall, int thermometer_humidity, int outdoor_humidity, int winddirection) {
	}

	public void callBackCameraParamInfo(String did, String extra1, String extra2, int resolution, int brightness, int contrast, int mode,
			int flip, int frameRate, int dns1, int dns2, int pppoe_enable, int alarm_center_enable, int alarm_mail_enable, int reserved) {
	}

	public void callback_presetReSuccess(boolean isreNameSuccess) {
	}

	public void callback_presetAddSuccess(boolean isAddSuccess) {
	}

	public void callback_presetDelOneSuccess(boolean isDelSuccess) {
	}

	/**
	 * Matches UIDs ignoring case and returns the first match, or null. It holds the list lock so a
	 * concurrent add or remove cannot break the iteration.
	 */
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

	/**
	 * Exact, case-sensitive UID match, unlike getexistDevice.
	 */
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
			// Walks backwards so a removal does not shift entries still to be checked. Every entry
			// with the UID is removed, duplicates included.
			for (int i = DeviceList_SearchHistory.size() - 1; i >= 0; i--) {
				if (DeviceList_SearchHistory.get(i).UID.equals(uid)) {
					DeviceList_SearchHistory.remove(i);
				}
			}
		}
	}

	/** True when the named activity is the one in front. */
	public static boolean getRunningActivityName(String name) {
		// A null name gives false even when no activity is recorded.
		return name != null && name.equals(UbiaApplication.runningActivityName);
	}

	public static void setFormattingSD(boolean formatting) {
		FormattingSD = formatting;
	}

	/** The name of an event recorded on a camera's SD card: 0 all day, 1 motion, 4 I/O alarm. */
	public static String getRecordEventType(Context context, int type, boolean connection) {
		// Camera codes: 0 all day, 1 motion, 4 I/O alarm; 2, 3 and every other code give an empty
		// string. The connection argument is not read.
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
		// NVR codes differ from camera codes (here 1 is I/O alarm and 2 is motion), so NVR events
		// must come here, not to getRecordEventType.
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
