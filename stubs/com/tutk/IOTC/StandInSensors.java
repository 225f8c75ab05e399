/*
 * Stand-in for a device's 433 MHz receiver: the sensors paired with it, learning the code of a
 * sensor it hears while the app asks it to (pairing), adding, renaming and deleting sensors, and
 * arming or disarming the device (8450: 0 add, 1 delete, 2 rename, 3 list, a bare 1 delete all;
 * 8458: 0/1 learn a sensor/remote, 2 stop, 3 arm, 4 disarm, 7 tell). Replies go to the screen's
 * system-parameter listener as callBack433Data (type + 1, sub-command, count, index, end flag); a
 * learned code goes to PushMatchCode_Manager.
 */
package com.tutk.IOTC;

import com.sylato.BridgeService;
import com.sylato.manager.PushMatchCode_Manager;
import com.sylato.manager.sSensorMatchCodeInfoType;

import java.util.ArrayList;
import java.util.List;

class StandInSensors {
	/**
	 * The paired sensors, each the 40-byte record sSensorInfoType reads: 0:name[32] 32:index
	 * (its code) 33:alarm area (0xff none) 34:preset (15 none) 35:type (0 sensor, 1 remote).
	 */
	final List<byte[]> sensors = new ArrayList<byte[]>();
	/** Armed (0) or disarmed (1), as 8459 reports it. */
	int protection = 1;
	/** The code of the sensor heard while learning and its type, until the app adds it; -1 none. */
	private int mHeard = -1;
	private int mHeardType;
	private final StandInDevice mDevice;

	StandInSensors(StandInDevice device) {
		mDevice = device;
	}

	byte[] sensor(int index) {
		for (byte[] sensor : sensors) {
			if ((sensor[32] & 0xff) == index) {
				return sensor;
			}
		}
		return null;
	}

	boolean ioctrl(Camera camera, int channel, int type, byte[] data) {
		if (type != 8450 && type != 8458) {
			return false;
		}
		int command = Packet.byteArrayToInt_Little(data, 0);
		int index = data.length >= 16 ? Packet.byteArrayToInt_Little(data, 8) : 0;
		switch (type) {
		case 8450:
			if (data.length == 4) {
				// a bare 1: delete them all
				sensors.clear();
				reply(camera, 8451, 1, new byte[4], 0, 1);
			} else if (command == 0 && mHeard >= 0) {
				// add the sensor heard with the name given (the area and its name follow)
				byte[] sensor = new byte[40];
				System.arraycopy(data, 16, sensor, 0, 32);
				sensor[32] = (byte) mHeard;
				sensor[33] = data[48];
				sensor[34] = 15;
				sensor[35] = (byte) mHeardType;
				sensors.add(sensor);
				mHeard = -1;
				reply(camera, 8451, 2, new byte[4], 0, 1);
			} else if (command == 1) {
				sensors.remove(sensor(index));
				reply(camera, 8451, 1, new byte[4], 0, 1);
			} else if (command == 2 && sensor(index) != null) {
				System.arraycopy(data, 16, sensor(index), 0, 32);
				reply(camera, 8451, 2, new byte[4], 0, 1);
			} else if (command == 3) {
				byte[] list = new byte[40 * sensors.size()];
				for (int i = 0; i < sensors.size(); i++) {
					System.arraycopy(sensors.get(i), 0, list, 40 * i, 40);
				}
				if (list.length > 0) {
					reply(camera, 8451, 3, list, sensors.size(), 0);
				}
				reply(camera, 8451, 3, new byte[4], 0, 1);
			}
			return true;
		case 8458:
			if (data.length == 4 || command == 2) {
				// "already paired" or stop learning
				return true;
			}
			if (command == 0 || command == 1) {
				// learning a sensor (0) or a remote (1): it hears one, whose code follows the count
				for (mHeard = sensors.size(); sensor(mHeard) != null; mHeard++) {
				}
				mHeardType = command;
				byte[] heard = new byte[40];
				heard[5] = (byte) mHeard;
				heard[6] = (byte) command;
				heard[7] = (byte) sensors.size();
				PushMatchCode_Manager.getInstance().push_MatchcodeSuccess(new sSensorMatchCodeInfoType(mDevice.uid, channel, heard));
				return true;
			}
			if (command == 3 || command == 4 || command == 7) {
				// arm (3), disarm (4) or tell
				if (command != 7) {
					protection = command - 3;
				}
				reply(camera, 8459, command, Packet.intToByteArray_Little(protection), 1, 0);
				return true;
			}
		}
		return false;
	}

	void reply(Camera camera, int type, int command, byte[] data, int count, int end) {
		BridgeService.CallBack_GSetSystemParmCallbackResult gs = camera.mGSListener;
		if (gs != null) {
			gs.callBack433Data(mDevice.uid, data, type, command, count, 0, end, 0, 0);
		}
	}
}
