/*
 * Stand-in for what an NVR answers on its settings pages and on its channels' pages: its info,
 * disk, alarm mode, time zone and firmware update, each channel's recording mode, recording
 * table (a camera's too) and push switches, and the renaming, removing and swapping of its
 * channels' cameras.
 * A SET is stored and acknowledged; a GET answers what was last set (plain defaults first).
 */
package com.tutk.IOTC;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.lorvirio.AlarmModeCallbackManager;
import com.sylato.BridgeService;
import com.sylato.bean.NoteInfoData;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.Nvr_Manager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

class StandInNvr {
	static final String NEW_VERSION = "1.1.0";

	private final StandInDevice mDevice;
	String version = "1.0.0";
	boolean updated;
	int alarmMode = 1;
	/** The time zone as the app sends it: hours, hundredths of an hour, the list's index. */
	int[] zone = { 12, 0, 31 };
	/** The weekly recording table (its mode at 0), each channel's recording (0 off, 1 motion, 2 alarm, 3-6 their mixes) and push per event (253 motion, 252 PIR). */
	final byte[] table = new byte[64];
	final Map<Integer, Integer> mRecord = new HashMap<Integer, Integer>();
	final Map<Integer, TreeMap<Integer, Integer>> mPush = new HashMap<Integer, TreeMap<Integer, Integer>>();

	StandInNvr(StandInDevice device) {
		mDevice = device;
	}

	/** The recording mode the channel settings show: off (table mode 0), all day (7) or on alarm (3). */
	int recordMode() {
		int mode = Packet.byteArrayToInt_Little(table, 0);
		return mode == 7 ? 1 : mode == 3 ? 2 : 0;
	}

	TreeMap<Integer, Integer> push(int channel) {
		TreeMap<Integer, Integer> push = mPush.get(channel);
		if (push == null) {
			push = new TreeMap<Integer, Integer>();
			push.put(253, 1);
			push.put(252, 1);
			mPush.put(channel, push);
		}
		return push;
	}

	/** What a screen asks for as it opens comes after the network's time, when it listens. */
	static void slow() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	boolean ioctrl(Camera camera, int channel, int type, byte[] data) {
		if (!mDevice.nvr && type != 8486 && type != 8488) {
			return false;
		}
		BridgeService.CallBack_GSetSystemParmCallbackResult gs = camera.mGSListener;
		switch (type) {
		case 16428:
			if (gs != null) {
				// Firmware versions, name, model and address are fixed strings (the address is
				// loopback), so the NVR never reports its own details. Only the fourth version
				// follows the update requests.
				gs.getNvrDeviceInfoCallback("1.0", "1.0", "1.0", version, "stand-in", "NVR-8", "127.0.0.1", table.clone());
			}
			return true;
		case 16434:
			NvrDiskInfo disk = new NvrDiskInfo();
			// Disk sizes are fixed: 1024 * 1024 in total with half of it free, and the disk is
			// never reported abnormal.
			disk.setTotalSpace(1024 * 1024);
			disk.setFreeSpace(512 * 1024);
			disk.setdIsAbnormal(0);
			if (gs != null) {
				gs.callBackGetNvrDiskInfo(disk);
			}
			return true;
		case 16665:
			// an alarm-mode command (1032 get, 1033 set) in the sensor message head; its value at 16
			int command = Packet.byteArrayToInt_Little(data, 0);
			if (command == 1033) {
				alarmMode = data[16];
				AlarmModeCallbackManager.getInstance().SetAlarmmodecallback(true);
			} else if (command == 1032) {
				AlarmModeCallbackManager.getInstance().GetAlarmmodecallback(alarmMode, true);
			}
			return command == 1032 || command == 1033;
		case 8672:
			// a channel's camera: its Wi-Fi is set up, as a camera answers for itself
			if (gs != null) {
				gs.getWifiState(mDevice.uid, 1, channel);
			}
			return true;
		case 8576:
			DevIpAddressCallback_Manager.getInstance().getDevIpAddress(true, "127.0.0.1");
			return true;
		case 16438:
			UpdateType update = new UpdateType();
			update.setNvrData(!version.equals(NEW_VERSION), NEW_VERSION);
			update.setDevUid(mDevice.uid);
			if (gs != null) {
				gs.CallBack_Get_Updatefileinfo(mDevice.uid, update);
			}
			return true;
		case 16440:
			updated = !version.equals(NEW_VERSION);
			version = NEW_VERSION;
			return true;
		case 8688:
			DevIpAddressCallback_Manager.getInstance().getNetGateLastUpdateState(true, updated);
			return true;
		case 16436:
			slow();
			for (Integer on : new TreeMap<Integer, String>(mDevice.mAdded).keySet()) {
				Integer record = mRecord.get(on);
				NvrSetting_Manager.getInstance().getNvrChildRecordType(on, record == null ? 6 : record, false);
			}
			NvrSetting_Manager.getInstance().getNvrChildRecordType(0, 0, true);
			return true;
		case 16426:
			boolean known = mDevice.mAdded.containsKey(Packet.byteArrayToInt_Little(data, 0));
			if (known) {
				mRecord.put(Packet.byteArrayToInt_Little(data, 0), Packet.byteArrayToInt_Little(data, 4));
			}
			NvrSetting_Manager.getInstance().setNvrChildRecordType(known);
			return true;
		case 16430:
			slow();
			NvrSetting_Manager.getInstance().getNvrTimeZone(zone[0], zone[1], zone[2]);
			return true;
		case 16432:
			zone = new int[] { Packet.byteArrayToInt_Little(data, 0), Packet.byteArrayToInt_Little(data, 4),
					Packet.byteArrayToInt_Little(data, 8) };
			NvrSetting_Manager.getInstance().setNvrTimeZone(true);
			return true;
		case 8488:
			if (gs != null) {
				gs.CallBack_GetRecordTimeWeekResult(mDevice.uid, table.clone(), 64);
			}
			return true;
		case 8486:
			System.arraycopy(data, 0, table, 0, 64);
			if (gs != null) {
				gs.CallBack_SetRecordTypeParamCallback(mDevice.uid, 0, 0);
			}
			return true;
		case 8694:
		case 8696:
			TreeMap<Integer, Integer> push = push(channel);
			for (Integer event : push.keySet()) {
				byte[] note = new byte[36];
				note[32] = (byte) (int) event;
				note[35] = (byte) (int) push.get(event);
				GetPushNoteStateCallback_Manager.getInstance().GetPushNoteStatecallback(new NoteInfoData(note), false);
			}
			GetPushNoteStateCallback_Manager.getInstance().GetPushNoteStatecallback(null, true);
			return true;
		case 8692:
			boolean event = push(channel).containsKey(data[0] & 0xff);
			if (event) {
				push(channel).put(data[0] & 0xff, (int) data[1]);
			}
			GetPushNoteStateCallback_Manager.getInstance().SetPushNoteStatecallback(event);
			return true;
		case 16390:
			boolean removed = mDevice.mAdded.remove(Packet.byteArrayToInt_Little(data, 4)) != null;
			Nvr_Manager.getInstance().delNvrDevice(mDevice.uid, removed);
			return true;
		case 16392:
			int renamed = Packet.byteArrayToInt_Little(data, 0);
			boolean on = mDevice.mAdded.containsKey(renamed);
			if (on) {
				mDevice.mAdded.put(renamed, StandInDevice.text(data, 4));
			}
			Nvr_Manager.getInstance().editNvrDevice(mDevice.uid, on);
			return true;
		case 16452:
			// the two channels' cameras change places
			String one = mDevice.mAdded.remove(data[4] & 0xff);
			String other = mDevice.mAdded.remove(data[5] & 0xff);
			if (other != null) {
				mDevice.mAdded.put(data[4] & 0xff, other);
			}
			if (one != null) {
				mDevice.mAdded.put(data[5] & 0xff, one);
			}
			Nvr_Manager.getInstance().replaceNvrChildChannel(one != null || other != null);
			return true;
		default:
			return false;
		}
	}
}
