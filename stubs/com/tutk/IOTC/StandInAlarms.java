/*
 * Stand-in for the alarm areas of a device's 433 MHz sensor hub (part of StandInDevice): its
 * areas, listed (8454 sub-command 2), added (6), renamed (5) and deleted (0), enabled (8458 5) and
 * disabled (6), and the paired sensors (StandInSensors) linked to them (8456: 6 link, 0 unlink, 2
 * the sensors of an area). A request gets its records and then an end (flag 1), as type + 1 with
 * the same sub-command, through the screen's callBack433Data.
 */
package com.tutk.IOTC;

import com.sylato.BridgeService;

import java.io.ByteArrayOutputStream;
import java.util.TreeMap;

class StandInAlarms {
	/** The areas by index (from 1), each the 36-byte record sDefenceAreaInfoType reads. */
	final TreeMap<Integer, byte[]> mAreas = new TreeMap<Integer, byte[]>();
	private final StandInDevice mDevice;

	StandInAlarms(StandInDevice device) {
		mDevice = device;
	}

	/** Requests: 0:command 8:index 16:content (an area record; for a link the area, then the sensor). */
	boolean ioctrl(Camera camera, int type, byte[] data) {
		if (type != 8454 && type != 8456 && type != 8458 || data.length < 16) {
			return false;
		}
		int cmd = Packet.byteArrayToInt_Little(data, 0);
		int index = Packet.byteArrayToInt_Little(data, 8);
		ByteArrayOutputStream records = new ByteArrayOutputStream();
		if (type == 8454 && cmd == 2) {
			for (byte[] area : mAreas.values()) {
				records.write(area, 0, 36);
			}
		} else if (type == 8454 && (cmd == 6 || cmd == 5)) {
			// a new area takes the first free index, a renamed one keeps its own
			byte[] area = AVIOCTRLDEFs.bytes(data, 16, 36);
			for (index = 1; cmd == 6 && mAreas.containsKey(index); index++) {
			}
			if (cmd == 5) {
				index = Packet.byteArrayToShort_Little(area, 32);
			}
			if (cmd == 6 || mAreas.containsKey(index)) {
				AVIOCTRLDEFs.putShort(area, 32, index);
				mAreas.put(index, area);
				records.write(area, 0, 36);
			}
		} else if (type == 8454 && cmd == 0) {
			mAreas.remove(index);
			link(index, -1, 0xff);
		} else if (type == 8458 && (cmd == 5 || cmd == 6) && mAreas.containsKey(index)) {
			byte[] area = mAreas.get(index);
			area[34] = (byte) (cmd == 5 ? 1 : 0);
			records.write(area, 0, 36);
		} else if (type == 8456 && (cmd == 6 || cmd == 0)) {
			int area = Packet.byteArrayToInt_Little(data, 16);
			link(cmd == 6 ? -1 : area, Packet.byteArrayToInt_Little(data, 20), cmd == 6 ? area : 0xff);
		} else if (type == 8456 && cmd == 2) {
			for (byte[] sensor : mDevice.sensors.sensors) {
				if ((sensor[33] & 0xff) == index) {
					records.write(sensor, 0, 40);
				}
			}
		} else {
			return false;
		}
		BridgeService.CallBack_GSetSystemParmCallbackResult gs = camera.mGSListener;
		if (gs != null) {
			byte[] sent = records.toByteArray();
			if (sent.length > 0) {
				gs.callBack433Data(mDevice.uid, sent, type + 1, cmd, sent.length / (type == 8456 ? 40 : 36), index, 0, 0, sent.length);
			}
			gs.callBack433Data(mDevice.uid, new byte[4], type + 1, cmd, 0, index, 1, 0, 4);
		}
		return true;
	}

	/** The paired sensors in an area (-1 any), or the one given (-1 any), go to another area (0xff none). */
	void link(int from, int sensor, int to) {
		for (byte[] paired : mDevice.sensors.sensors) {
			if ((from < 0 || (paired[33] & 0xff) == from) && (sensor < 0 || (paired[32] & 0xff) == sensor)) {
				paired[33] = (byte) to;
			}
		}
	}
}
