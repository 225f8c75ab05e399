/*
 * Stand-in for what a camera (not an NVR) answers on its own settings pages: its Wi-Fi (the
 * networks it sees and the one it joined), privacy mode and its password, push switches per
 * event, login log and the phones' login keys, its log, its address and its firmware update.
 * A SET is stored and acknowledged; a GET answers what was last set (plain defaults first).
 */
package com.tutk.IOTC;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.GetHaichLogCallback_Manager;
import com.baidu.push.GetLoginLogCallback_Manager;
import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.baidu.push.UserInfoCallbackManager;
import com.sylato.bean.HaichDeviceLogBean;
import com.sylato.bean.LoginBean;
import com.sylato.bean.NoteInfoData;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.PrivacyModeCallback;
import com.sylato.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

class StandInSettings {
	/** The networks the camera sees (name, encryption, signal %). */
	static final String[] NETWORKS = { "Home", "Office", "Guest" };
	static final int[] ENCRYPTION = { 10, 10, 1 };
	static final int[] SIGNAL = { 80, 60, 40 };
	/** The update on offer: kernel, file system and application (see UpdateType). */
	static final int UPDATE = 1 << 2 | 1 << 3 | 1 << 5;
	static final String NEW_VERSION = "1.1";

	private final StandInDevice mDevice;
	String wifi = "Home";
	String wifiKey = "";
	/** Privacy mode: 0 off, 2 on. */
	int privateMode;
	String securityPassword = "123456";
	/** Push on (1) or off per event: motion (253) and PIR (252). */
	final TreeMap<Integer, Integer> mPush = new TreeMap<Integer, Integer>();
	/** Who logged in: time (hex seconds), result (0 in, 2 wrong password), account, MAC, phone. */
	final List<String[]> mLogins = new ArrayList<String[]>();
	/** The phones allowed to log in ("MAC&name"), by key index: 0 the first to log in with a key, its admin. */
	final TreeMap<Integer, String> mKeys = new TreeMap<Integer, String>();
	/** Its log: each entry's time (ms) and type (0x2a7 system start, 0x2a8 online). */
	final List<long[]> mLog = new ArrayList<long[]>();
	/** uboot, env, kernel, rootfs and application versions; the parts chosen for the update. */
	final String[] firmware = { "1.0", "1.0", "1.0", "1.0", "1.0.0" };
	int mChosen;

	StandInSettings(StandInDevice device) {
		mDevice = device;
		mPush.put(253, 1);
		mPush.put(252, 1);
		mLog.add(new long[] { System.currentTimeMillis(), 0x2a7 });
	}

	/**
	 * A session logs in, or fails to: the login log keeps it (with the phone when it logs in with
	 * its key), and a login puts the device online in its log.
	 */
	void login(String account, boolean in) {
		login(account, in, "", "");
	}

	void login(String account, boolean in, String mac, String phone) {
		mLogins.add(new String[] { Long.toHexString(System.currentTimeMillis() / 1000), in ? "0" : "2", account, mac, phone });
		if (in) {
			mLog.add(new long[] { System.currentTimeMillis(), 0x2a8 });
		}
	}

	boolean ioctrl(Camera camera, int type, byte[] data) {
		if (mDevice.nvr) {
			return false;
		}
		switch (type) {
		case 8672:
			// 1: its Wi-Fi is set up (the list then tells which network it is on)
			if (camera.mGSListener != null) {
				camera.mGSListener.getWifiState(mDevice.uid, 1, 0);
			}
			return true;
		case 832:
		case 10240:
			wifiList(camera);
			return true;
		case 834:
			wifi = StandInDevice.text(data, 0);
			wifiKey = StandInDevice.text(data, 32);
			mDevice.ssid = wifi;
			mDevice.key = wifiKey;
			camera.receiveIOCtrl(0, 835, new byte[4]);
			if (camera.mGSListener != null) {
				camera.mGSListener.CallBack_SetWifiParamCallback(mDevice.uid, 0, 0);
			}
			return true;
		case 10402:
			PrivacyModeCallback.getInstance().getPrivateModeCallback(true, privateMode);
			return true;
		case 10404:
			privateMode = Packet.byteArrayToInt_Little(data, 4);
			PrivacyModeCallback.getInstance().setPrivateModeCallback(true);
			return true;
		case 8640:
			LoginDeviceCallback_Manager.getInstance().charmPassword(StandInDevice.text(data, 0).equals(securityPassword));
			return true;
		case 8544:
			boolean ok = StandInDevice.text(data, 0).equals(securityPassword);
			if (ok) {
				securityPassword = StandInDevice.text(data, 32);
			}
			LoginDeviceCallback_Manager.getInstance().CallBack_SetNewSecurityPassword(mDevice.uid, ok);
			return true;
		case 8694:
		case 8696:
			for (Integer event : mPush.keySet()) {
				byte[] note = new byte[36];
				note[32] = (byte) (int) event;
				note[35] = (byte) (int) mPush.get(event);
				GetPushNoteStateCallback_Manager.getInstance().GetPushNoteStatecallback(new NoteInfoData(note), false);
			}
			GetPushNoteStateCallback_Manager.getInstance().GetPushNoteStatecallback(null, true);
			return true;
		case 8692:
			boolean known = mPush.containsKey(data[0] & 0xff);
			if (known) {
				mPush.put(data[0] & 0xff, (int) data[1]);
			}
			GetPushNoteStateCallback_Manager.getInstance().SetPushNoteStatecallback(known);
			return true;
		case 16676:
			for (String[] login : mLogins) {
				GetLoginLogCallback_Manager.getInstance().GetLoginBeancallback(new LoginBean(login), false);
			}
			GetLoginLogCallback_Manager.getInstance().GetLoginBeancallback(null, true);
			return true;
		case 16674:
			// user, password and the phone's key ("MAC&name"), as the app encrypts them
			byte[] login = data.clone();
			MainCameraFragment.channelIpcManagement.iUSER_EncryptData(login, login.length);
			String key = key(login, 64);
			boolean in = StandInDevice.text(login, 32).equals(mDevice.password);
			login(StandInDevice.text(login, 0), in, key.split("&")[0], key.substring(key.indexOf('&') + 1));
			if (in && mKeys.isEmpty()) {
				mKeys.put(0, key);
			}
			mDevice.mDropped &= !in;
			camera.receiveMessage(0, in ? 2 : 8);
			return true;
		case 16678:
			for (Integer index : mKeys.keySet()) {
				byte[] user = new byte[68];
				AVIOCTRLDEFs.putString(user, 0, mKeys.get(index), 64);
				user[64] = 1;
				user[66] = (byte) (int) index;
				UserInfoCallbackManager.getInstance().getUserListback(new SmartHomeUserInfo(user), false);
			}
			UserInfoCallbackManager.getInstance().getUserListback(null, true);
			return true;
		case 16682:
			int free = 0;
			while (mKeys.containsKey(free)) {
				free++;
			}
			mKeys.put(free, key(data, 4));
			UserInfoCallbackManager.getInstance().createUserback(true);
			return true;
		case 16684:
			UserInfoCallbackManager.getInstance().delUserback(mKeys.remove(data[4] & 0xff) != null);
			return true;
		case 16696:
			log(data);
			return true;
		case 8576:
			StandInDevice.roundTrip();
			DevIpAddressCallback_Manager.getInstance().getDevIpAddress(true, "127.0.0.1");
			return true;
		case 8500:
			int offer = 0;
			for (int part = 0; part < 6; part++) {
				if ((UPDATE >> part & 1) == 1 && !NEW_VERSION.equals(firmware[part == 5 ? 4 : part])) {
					offer |= 1 << part;
				}
			}
			UpdateType update = new UpdateType(AVIOCTRLDEFs.ints(0, offer), NEW_VERSION);
			update.setDevUid(mDevice.uid);
			if (camera.mGSListener != null) {
				camera.mGSListener.CallBack_Get_Updatefileinfo(mDevice.uid, update);
			}
			return true;
		case 8502:
			mChosen = (data[0] & 1 << 6) != 0 ? UPDATE : data[0] & UPDATE;
			for (int part = 0; part < 6; part++) {
				if ((mChosen >> part & 1) == 1) {
					firmware[part == 5 ? 4 : part] = NEW_VERSION;
				}
			}
			return true;
		case 8688:
			// whether the last update put in a new part
			DevIpAddressCallback_Manager.getInstance().getNetGateLastUpdateState(true, mChosen != 0);
			return true;
		default:
			return false;
		}
	}

	/** A phone's key: 64 bytes, NUL-padded. */
	static String key(byte[] data, int from) {
		return StringUtils.getStringFromByte(Arrays.copyOfRange(data, from, from + 64));
	}

	/**
	 * The log of the day asked for (year at 16, month, day, then the kind: 0 all, 1 alarms, 3
	 * system), each entry as HaichDeviceLogBean reads it: year, month, day, hour, minute, second,
	 * -, type at 8.
	 */
	void log(byte[] ask) {
		int kind = Packet.byteArrayToInt_Little(ask, 20);
		Calendar at = Calendar.getInstance();
		for (long[] entry : mLog) {
			at.setTimeInMillis(entry[0]);
			boolean alarm = entry[1] < 100;
			if (at.get(Calendar.YEAR) == Packet.byteArrayToShort_Little(ask, 16) && at.get(Calendar.MONTH) + 1 == ask[18]
					&& at.get(Calendar.DAY_OF_MONTH) == ask[19] && (kind == 0 || kind == 1 && alarm || kind == 3 && !alarm)) {
				byte[] record = new byte[12];
				AVIOCTRLDEFs.putShort(record, 0, at.get(Calendar.YEAR));
				record[2] = (byte) (at.get(Calendar.MONTH) + 1);
				record[3] = (byte) at.get(Calendar.DAY_OF_MONTH);
				record[4] = (byte) at.get(Calendar.HOUR_OF_DAY);
				record[5] = (byte) at.get(Calendar.MINUTE);
				record[6] = (byte) at.get(Calendar.SECOND);
				AVIOCTRLDEFs.putShort(record, 8, (int) entry[1]);
				GetHaichLogCallback_Manager.getInstance().GetLoginBeancallback(new HaichDeviceLogBean(record), false);
			}
		}
		GetHaichLogCallback_Manager.getInstance().GetLoginBeancallback(null, true);
	}

	/** The networks it sees: count, then each SSID[32], mode, encryption, signal, status (0 joined). */
	void wifiList(Camera camera) {
		byte[] list = new byte[4 + 36 * NETWORKS.length];
		AVIOCTRLDEFs.putInt(list, 0, NETWORKS.length);
		for (int i = 0; i < NETWORKS.length; i++) {
			AVIOCTRLDEFs.putString(list, 4 + 36 * i, NETWORKS[i], 32);
			list[36 + 36 * i] = 1;
			list[37 + 36 * i] = (byte) ENCRYPTION[i];
			list[38 + 36 * i] = (byte) SIGNAL[i];
			list[39 + 36 * i] = (byte) (NETWORKS[i].equals(wifi) ? 0 : 1);
		}
		camera.receiveIOCtrl(0, 833, list);
		if (camera.mGSListener != null) {
			camera.mGSListener.CallBackGetWIFIList(mDevice.uid, list, list.length);
		}
	}
}
