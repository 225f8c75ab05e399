/*
 * Stand-in for what a device keeps of its presets beyond their list and of its schedules (part
 * of StandInDevice): the guard preset (31, with its switch and the seconds it stays away before
 * it goes back), the sensors linked to a preset (in the sensors' records, StandInSensors) and
 * a camera's alarm time periods: four workday and four weekend start/end pairs in minutes.
 */
package com.tutk.IOTC;

import com.sylato.BridgeService;

import java.util.TreeMap;

class StandInSchedules {
	private final StandInDevice mDevice;
	/** The guard preset's switch and seconds. */
	int guardSwitch;
	int guardSeconds;
	/** The alarm time periods as the app sets them (784): the eight pairs, then the repeat unit. */
	final byte[] alarmTimes = new byte[76];

	StandInSchedules(StandInDevice device) {
		mDevice = device;
	}

	boolean ioctrl(Camera camera, int channel, int type, byte[] data) {
		int command = type == 8496 || type == 8498 ? Packet.byteArrayToInt_Little(data, 0) : -1;
		if (type == 8496 && (command == 8 || command == 9 || command == 10)) {
			guard(camera, mDevice.shown(channel), command, data);
		} else if (type == 8498) {
			// the sensor at 16 goes to the preset at 17 (6) or leaves it (0)
			byte[] sensor = mDevice.sensors.sensor(data[16] & 0xff);
			if (sensor != null) {
				sensor[34] = command == 6 ? data[17] : 15;
			}
			BridgeService.CallBack_GSetSystemParmCallbackResult gs = camera.mGSListener;
			if (gs != null && command == 6) {
				gs.CallBack_SetSensorAddPreset(sensor != null);
			} else if (gs != null) {
				gs.CallBack_DelSensorToPreset(sensor != null);
			}
		} else if (type == 784) {
			System.arraycopy(data, 0, alarmTimes, 0, 76);
			camera.receiveIOCtrl(channel, 785, new byte[8]);
		} else if (type == 786) {
			// the reply's head (channel, record type, reserved) and the pairs
			byte[] reply = new byte[76];
			System.arraycopy(alarmTimes, 0, reply, 12, 64);
			camera.receiveIOCtrl(channel, 787, reply);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The guard preset: add (8) or change (9) it from name[32] at 16, switch at 48, its index at
	 * 49 and seconds at 50, or tell it (10).
	 */
	void guard(Camera camera, int channel, int command, byte[] data) {
		BridgeService.PlayInterface play = camera.mIOTCListener;
		TreeMap<Integer, String> presets = mDevice.mPresets.get(channel);
		boolean known = presets != null && presets.containsKey(31);
		if (command == 10) {
			StandInDevice.roundTrip();
			if (play != null && known) {
				play.callback_GetPresetGuradsInfo(mDevice.uid, presets.get(31), 31, guardSwitch, guardSeconds);
			}
			return;
		}
		if (command == 8 && presets == null) {
			presets = new TreeMap<Integer, String>();
			mDevice.mPresets.put(channel, presets);
		}
		if (command == 8 || known) {
			presets.put(31, StandInDevice.text(data, 16));
			guardSwitch = data[48];
			guardSeconds = Packet.byteArrayToShort_Little(data, 50);
		}
		if (command == 8) {
			// saved where the camera points, as any preset
			mDevice.mPresetAt.put(channel + "/31", new int[] { mDevice.pan, mDevice.tilt });
			if (play != null) {
				play.callback_presetAddSuccess(true);
			}
		} else if (play != null) {
			play.callback_presetReSuccess(known);
		}
	}
}
