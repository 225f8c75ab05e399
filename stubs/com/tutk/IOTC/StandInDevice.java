/*
 * Stand-in for the device behind a UID (a camera or an NVR), in this process: Camera.connect finds
 * it by UID. It checks the password when a session starts, stores each setting it is sent and
 * acknowledges it, and reports what was last set (plain defaults first) when asked.
 */
package com.tutk.IOTC;

import com.playback.timeline.RecordBitmapManager;
import com.sylato.BridgeService;
import com.sylato.bean.BitMapTimeData;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Session_Manager;
import com.sylato.util.StringUtils;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class StandInDevice implements Camera.Device {
	public final String uid;
	public String password;
	public final boolean nvr;
	/** Settings by the request type that sets them. */
	final Map<Integer, Integer> mSettings = new HashMap<Integer, Integer>();
	/**
	 * Unlike a real card, recording never uses up the free space here. Only a format (896) changes
	 * sdFree, and it sets it back to sdTotal.
	 */
	int sdTotal = 16384;
	int sdFree = 12288;
	/** Channels whose live video runs, and the thread that makes it. */
	final Set<Integer> mLive = new HashSet<Integer>();
	private Thread mVideo;
	/** An NVR's cameras, by channel. */
	static final String[] CHANNELS = { "Gate", "Yard", "Hall", "Store" };
	/** The NVR channel a session shows when it was switched to another than its own. */
	final Map<Integer, Integer> mShown = Collections.synchronizedMap(new HashMap<Integer, Integer>());
	/** NVR live starts to report with the channel's next frame. */
	final Set<Integer> mReportLive = Collections.synchronizedSet(new HashSet<Integer>());
	/** The presets of each channel, by index. */
	final Map<Integer, TreeMap<Integer, String>> mPresets = new HashMap<Integer, TreeMap<Integer, String>>();
	/** The cameras with a session here; after a drop the device wants a login when they come back. */
	final Set<Camera> mSessions = Collections.synchronizedSet(new HashSet<Camera>());
	boolean mDropped;
	/** The live picture's quality (0 HD, 1 VGA, 2 1080p), as last asked. */
	volatile int quality = 1;
	/** The thread that sends the live sound while it is asked for. */
	private volatile Thread mSound;
	/** Talk sound received: bytes of the packets that are not silence. */
	public int heard;
	/** Where the camera points (pan and tilt steps), and where each preset (channel/index) was saved. */
	int pan;
	int tilt;
	final Map<String, int[]> mPresetAt = new HashMap<String, int[]>();
	/** An NVR's number of channels. */
	static final int NVR_CHANNELS = 8;
	/** The cameras on an NVR's channels: each channel's camera name, and the UIDs of those added. */
	final Map<Integer, String> mAdded = Collections.synchronizedMap(new TreeMap<Integer, String>());
	{
		for (int i = 0; i < CHANNELS.length; i++) {
			mAdded.put(i, CHANNELS[i]);
		}
	}
	final Set<String> mAddedUids = Collections.synchronizedSet(new HashSet<String>());
	/** The Wi-Fi a camera joined and its key (see WifiSetupResponder); null while it waits to be given one. */
	public volatile String ssid;
	public volatile String key;
	/** An NVR listening for a new camera on its Wi-Fi (16444), and the camera it found. */
	volatile boolean mCatching;
	StandInDevice mCaught;
	/** The speaker: music board, Bluetooth input and online audio. */
	public final StandInMusic music = new StandInMusic();
	/** The recordings it keeps, and what each channel plays back. */
	final StandInRecords records = new StandInRecords();
	/** What a camera's own settings pages ask for. */
	final StandInSettings settings = new StandInSettings(this);
	/** What an NVR's settings pages ask for. */
	final StandInNvr nvrSettings = new StandInNvr(this);
	/** Its 433 MHz sensors and arming. */
	final StandInSensors sensors = new StandInSensors(this);
	/** Its guard preset, presets' sensors and schedules. */
	final StandInSchedules schedules = new StandInSchedules(this);
	/** Its alarm areas, which the sensors are linked to. */
	final StandInAlarms alarms = new StandInAlarms(this);

	public StandInDevice(String uid, String password, boolean nvr) {
		this.uid = uid;
		this.password = password;
		this.nvr = nvr;
		mSettings.put(880, 0);
		mSettings.put(864, 0);
		mSettings.put(804, 1);
		mSettings.put(1030, 0);
		mSettings.put(4673, 0);
		mSettings.put(4689, 0);
		mSettings.put(902, 80);
		mSettings.put(906, 80);
		mSettings.put(948, 1);
		mSettings.put(8490, 0);
		mSettings.put(8484, 8);
		mSettings.put(10272, 1);
		Camera.DEVICES.put(uid, this);
	}

	/** A 32-byte NUL-padded text field. */
	static String text(byte[] data, int from) {
		return StringUtils.getStringFromByte(Arrays.copyOfRange(data, from, from + 32));
	}

	public int setting(int type) {
		Integer value = mSettings.get(type);
		return value == null ? 0 : value;
	}

	public void start(Camera camera, int channel, String account, String password) {
		// A session logged in already has nothing new to report.
		if (channel == 0 && !mSessions.contains(camera)) {
			roundTrip();
			boolean in = this.password.equals(password);
			if (in) {
				mSessions.add(camera);
				// a camera's version, and that it keeps who logs in
				camera.versionData = 8;
				camera.mSupportAuthLogin = !nvr;
			}
			settings.login(account, in);
			camera.receiveMessage(0, !in ? 8 : mDropped ? 10 : 2);
		} else if (channel != 0) {
			records.send(camera, channel);
		}
	}

	/** The answer to a login comes back after the network's round trip. */
	static void roundTrip() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The device drops off the network: each session times out (7). */
	public void drop() {
		mDropped = true;
		synchronized (mLive) {
			mLive.clear();
		}
		Camera[] sessions = mSessions.toArray(new Camera[0]);
		mSessions.clear();
		for (Camera camera : sessions) {
			camera.receiveMessage(0, 7);
		}
	}

	/** A restart: each session drops (7) while the device starts again, and is back (2) once it is up. */
	void reboot() {
		synchronized (mLive) {
			mLive.clear();
		}
		final Camera[] sessions = mSessions.toArray(new Camera[0]);
		for (Camera camera : sessions) {
			camera.receiveMessage(0, 7);
		}
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
				for (Camera camera : sessions) {
					camera.receiveMessage(0, 2);
				}
			}
		}.start();
	}

	int shown(int channel) {
		Integer shown = mShown.get(channel);
		return shown == null ? channel : shown;
	}

	public void stop(Camera camera, int channel) {
		synchronized (mLive) {
			mLive.remove(channel);
		}
		if (channel == 0) {
			mSessions.remove(camera);
		}
	}

	public void talk(Camera camera, int channel, byte[] data, int length) {
		// A real camera plays the talk sound on its speaker; here nothing is played. Each packet
		// with any non-zero byte adds its whole length to heard, and an all-zero packet adds
		// nothing.
		for (int i = 0; i < length; i++) {
			if (data[i] != 0) {
				heard += length;
				return;
			}
		}
	}

	public void ioctrl(Camera camera, int channel, int type, byte[] data) {
		if (schedules.ioctrl(camera, channel, type, data) || alarms.ioctrl(camera, type, data) || sensors.ioctrl(camera, channel, type, data) || music.ioctrl(type, data) || records.ioctrl(uid, camera, channel, type, data) || settings.ioctrl(camera, type, data)
				|| nvrSettings.ioctrl(camera, channel, type, data)) {
			return;
		}
		switch (type) {
		case 16404:
			mReportLive.add(channel);
		case 511:
			startVideo(camera, channel);
			break;
		case 16424:
			mShown.put(channel, Packet.byteArrayToInt_Little(data, 0));
			NvrSetting_Manager.getInstance().setConversionNvrChannelResult(uid, true);
			break;
		case 16412:
			mShown.put(data[0] & 0xff, data[1] & 0xff);
			Session_Manager.getInstance().creatSessionChannel(true);
			break;
		case 16386:
			nvrList();
			break;
		case 16656:
		case 10259:
			recordBitmap(data);
			break;
		case 16402:
			boolean in = text(data, 32).equals(password);
			mDropped &= !in;
			camera.receiveMessage(0, in ? 2 : 8);
			Session_Manager.getInstance().channelReCon(uid, in);
			break;
		case 8496:
			preset(camera, shown(channel), data);
			break;
		case 4097:
			ptz(shown(channel), data[0], data[2] & 0xff);
			break;
		case 512:
			quality = Packet.byteArrayToInt_Little(data, 0);
			break;
		case 770:
		case 16408:
			startSound(camera);
			break;
		case 771:
		case 16410:
			mSound = null;
			break;
		case 767:
		case 16406:
			synchronized (mLive) {
				mLive.remove(channel);
			}
			break;
		case 8494:
			advanceInfo(camera);
			break;
		case 16416:
			Nvr_Manager.getInstance().getNvrInfo(uid, true, NVR_CHANNELS, 0);
			break;
		case 16384:
			nvrSearch();
			break;
		case 16388:
			nvrAdd(data);
			break;
		case 16454:
			reboot();
			break;
		case 16444:
			mCatching = true;
			Nvr_Manager.getInstance().startApConnectionListener(true);
			break;
		case 16446:
			mCatching = false;
			break;
		case 818:
		case 16640:
			String old = text(data, 0);
			boolean ok = old.equals(password);
			if (ok) {
				password = text(data, 32);
			}
			acknowledge(camera, type, ok ? 0 : -1);
			break;
		case 896:
			// A real format erases the card. This one only resets the free space and always
			// reports success, and it leaves the recordings kept in records as they are.
			sdFree = sdTotal;
			acknowledge(camera, type, 0);
			break;
		case 804:
			// the level, then on or off
			mSettings.put(805, Packet.byteArrayToInt_Little(data, 4));
			mSettings.put(type, Packet.byteArrayToInt_Little(data, 8));
			acknowledge(camera, type, 0);
			break;
		case 8484:
		case 10272:
			mSettings.put(type, (int) data[0]);
			acknowledge(camera, type, 0);
			break;
		case 880:
		case 864:
		case 1030:
		case 4673:
		case 4689:
		case 902:
		case 906:
		case 948:
		case 8490:
			mSettings.put(type, data[4] & 0xff);
			acknowledge(camera, type, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Live video: a plain picture (the device's colour with a bar that moves across it), encoded
	 * as H.264 five times a second and sent on each live channel as head type 16 with option index
	 * 0xff, as live frames come.
	 */
	void startVideo(final Camera camera, int channel) {
		synchronized (mLive) {
			mLive.add(channel);
			if (mVideo != null) {
				return;
			}
			mVideo = new Thread("video " + uid) {
				public void run() {
					H264Encoder encoder = null;
					Picture picture = null;
					for (int n = 0;; n++) {
						Integer[] channels;
						synchronized (mLive) {
							if (mLive.isEmpty()) {
								mVideo = null;
								return;
							}
							channels = mLive.toArray(new Integer[mLive.size()]);
						}
						// A new quality starts a new stream at its size (a small scale of it).
						int width = quality == 0 ? 640 : quality == 2 ? 960 : 320;
						if (picture == null || picture.getWidth() != width) {
							encoder = H264Encoder.createH264Encoder();
							encoder.setKeyInterval(10);
							picture = Picture.create(width, width == 320 ? 240 : width * 9 / 16, ColorSpace.YUV420J);
						}
						paint(picture, n);
						VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(picture,
								ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
						ByteBuffer out = encoded.getData();
						byte[] data = new byte[out.remaining()];
						out.get(data);
						for (Integer live : channels) {
							// a channel that plays back a recording shows its second, or nothing while paused
							int second = records.second(uid, camera, live);
							if (second == -2) {
								continue;
							}
							if (mReportLive.remove(live)) {
								Nvr_Manager.getInstance().startPlayLive(true);
							}
							AVFrame frame = new AVFrame(data, data.length);
							frame.bHeadType = (byte) (nvr ? 10 : 16);
							frame.bOptionIdex = (byte) 0xff;
							frame.channel = nvr ? shown(live) : live;
							records.mark(frame, live);
							camera.receiveFrame(frame, encoded.isKeyFrame(), 1, second >= 0 ? second : (int) (System.currentTimeMillis() / 1000), n);
						}
						try {
							sleep(200);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			mVideo.setDaemon(true);
			mVideo.start();
		}
	}

	/** Live sound: a 500 Hz tone as 8 kHz 16-bit PCM, 20 ms a packet, until the app stops it. */
	void startSound(final Camera camera) {
		synchronized (mLive) {
			if (mSound != null) {
				return;
			}
			mSound = new Thread("sound " + uid) {
				public void run() {
					byte[] pcm = new byte[320];
					for (int i = 0; i < 160; i++) {
						pcm[2 * i + 1] = (byte) (i % 16 < 8 ? 16 : -16);
					}
					while (mSound == this) {
						camera.receiveAudio(pcm, pcm.length, System.currentTimeMillis());
						try {
							sleep(20);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			mSound.setDaemon(true);
			mSound.start();
		}
	}

	/** PTZ: a step up (1), down (2), left (3) or right (6), or back to where a preset was saved (12). */
	void ptz(int channel, int command, int point) {
		int[] at = mPresetAt.get(channel + "/" + point);
		// Each step only moves the pan and tilt counts. paint ignores them, so the live picture
		// does not turn as a real camera's would.
		switch (command) {
		case 1:
		case 2:
			tilt += command == 1 ? 1 : -1;
			break;
		case 3:
		case 6:
			pan += command == 6 ? 1 : -1;
			break;
		case 12:
			if (at != null) {
				pan = at[0];
				tilt = at[1];
			}
			break;
		default:
			break;
		}
	}

	/** An NVR's cameras, each in the 40-byte record DeviceInfo.getNvrDevice reads: channel, name, state (1 online). */
	void nvrList() {
		int index = 0;
		for (Map.Entry<Integer, String> added : new TreeMap<Integer, String>(mAdded).entrySet()) {
			nvrChild(index++, added.getKey(), added.getValue());
		}
		Nvr_Manager.getInstance().getNvrDeviceList(uid, true, null);
	}

	void nvrChild(int index, int channel, String name) {
		byte[] record = new byte[40];
		AVIOCTRLDEFs.putInt(record, 0, channel);
		AVIOCTRLDEFs.putString(record, 4, name, 32);
		AVIOCTRLDEFs.putInt(record, 36, 1);
		DeviceInfo camera = new DeviceInfo();
		camera.getNvrDevice(record);
		camera.isNvr = true;
		camera.uSendPacketIndex = index;
		Nvr_Manager.getInstance().getNvrDeviceList(uid, false, camera);
	}

	/** The stand-in cameras: the ones on an NVR's LAN. */
	static StandInDevice[] cameras() {
		List<StandInDevice> cameras = new ArrayList<StandInDevice>();
		synchronized (Camera.DEVICES) {
			for (Camera.Device device : Camera.DEVICES.values()) {
				if (device instanceof StandInDevice && !((StandInDevice) device).nvr) {
					cameras.add((StandInDevice) device);
				}
			}
		}
		return cameras.toArray(new StandInDevice[cameras.size()]);
	}

	/**
	 * An NVR's search of its LAN: each camera in the 24-byte record DeviceInfo.setSearchResult
	 * reads: 0:id 4:IP 12:MAC[8] 20:flags (bit 0 on this NVR already).
	 */
	void nvrSearch() {
		// it looks on its network for a while
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			return;
		}
		for (StandInDevice camera : cameras()) {
			byte[] record = new byte[24];
			AVIOCTRLDEFs.putInt(record, 0, camera.uid.hashCode());
			// Each camera's id is its UID's hash and its IP is loopback. The MAC at 12 stays zero,
			// where a real NVR reports the camera's own.
			AVIOCTRLDEFs.putInt(record, 4, 0x7f000001);
			AVIOCTRLDEFs.putInt(record, 20, mAddedUids.contains(camera.uid) ? 1 : 0);
			DeviceInfo found = new DeviceInfo();
			found.setSearchResult(record);
			Nvr_Manager.getInstance().searchNvrDeviceInfo(false, found);
		}
		Nvr_Manager.getInstance().searchNvrDeviceInfo(true, null);
	}

	/** The NVR logs in to the camera it found (the id at 132, or the one it caught) and puts it on the channel at 128. */
	void nvrAdd(byte[] data) {
		boolean added = false;
		for (StandInDevice camera : cameras()) {
			boolean found = camera.uid.hashCode() == Packet.byteArrayToInt_Little(data, 132) || camera == mCaught;
			if (found && camera.password.equals(text(data, 96))) {
				mAdded.put(Packet.byteArrayToInt_Little(data, 128), text(data, 32));
				mAddedUids.add(camera.uid);
				added = true;
			}
		}
		Nvr_Manager.getInstance().addNvrDevice(uid, added);
	}

	/**
	 * A channel's records of a day, a bit a minute from the start asked for, as BitMapTimeData reads
	 * them: channel at 0, event at 5 (0 all day, 1 alarm), unit at 6 (0 minutes), start and end at 8
	 * and 12, bits at 16, bytes at 18, the bits from 20. The device records all the time, with no alarms.
	 */
	void recordBitmap(byte[] ask) {
		int start = Packet.byteArrayToInt_Little(ask, 8);
		long now = System.currentTimeMillis() / 1000;
		byte[] record = new byte[200];
		System.arraycopy(ask, 0, record, 0, 16);
		AVIOCTRLDEFs.putShort(record, 16, 1440);
		AVIOCTRLDEFs.putShort(record, 18, 180);
		for (int minute = 0; ask[5] == 0 && minute < 1440 && start + minute * 60L < now; minute++) {
			record[20 + minute / 8] |= 0x80 >> (minute % 8);
		}
		BitMapTimeData day = new BitMapTimeData(record);
		day.mDevUid = uid;
		RecordBitmapManager.getInstance().onRecordBitmap(day, true);
	}

	/**
	 * A channel's presets: the command at 0, the index at 8 and the name at 16 (its index at 48 to
	 * rename). The screen gets the list (2), or the result of an add (6), rename (5), replace (7) or
	 * delete (0).
	 */
	void preset(Camera camera, int channel, byte[] data) {
		TreeMap<Integer, String> presets = mPresets.get(channel);
		if (presets == null) {
			presets = new TreeMap<Integer, String>();
			mPresets.put(channel, presets);
		}
		int index = Packet.byteArrayToInt_Little(data, 8);
		BridgeService.PlayInterface play = camera.mIOTCListener;
		if (play == null) {
			return;
		}
		switch (Packet.byteArrayToInt_Little(data, 0)) {
		case 2:
			for (Map.Entry<Integer, String> preset : presets.entrySet()) {
				play.Callback_GetPresetList(preset.getValue(), preset.getKey(), false);
			}
			play.Callback_GetPresetList(null, 0, true);
			break;
		case 6:
			for (index = 1; presets.containsKey(index); index++) {
			}
			presets.put(index, text(data, 16));
			mPresetAt.put(channel + "/" + index, new int[] { pan, tilt });
			play.callback_presetAddSuccess(true);
			break;
		case 5:
			index = Packet.byteArrayToInt_Little(data, 48);
			boolean known = presets.containsKey(index);
			if (known) {
				presets.put(index, text(data, 16));
			}
			play.callback_presetReSuccess(known);
			break;
		case 7:
			play.callback_presetReSuccess(presets.containsKey(index));
			break;
		case 0:
			play.callback_presetDelOneSuccess(presets.remove(index) != null);
			break;
		default:
			break;
		}
	}

	void paint(Picture picture, int n) {
		byte[] y = picture.getPlaneData(0);
		int width = picture.getPlaneWidth(0);
		int shade = (uid.hashCode() & 0x3f) + 40;
		int bar = (n * 8) % width;
		for (int i = 0; i < y.length; i++) {
			int x = i % width;
			y[i] = (byte) ((x >= bar && x < bar + 24 ? 230 : shade) - 128);
		}
		Arrays.fill(picture.getPlaneData(1), (byte) 20);
		Arrays.fill(picture.getPlaneData(2), (byte) -20);
	}

	/** The device's answer to a setting: to the screen's system-parameter listener and, as type + 1, to its play listener. */
	void acknowledge(Camera camera, int type, int result) {
		BridgeService.CallBack_GSetSystemParmCallbackResult gs = camera.mGSListener;
		if (gs != null) {
			switch (type) {
			case 880:
				gs.CallBack_SetVideoModeParamCallback(uid, result, 0);
				break;
			case 864:
				gs.CallBack_SetEnvironmentModeParamCallback(uid, result, 0);
				break;
			case 804:
				gs.CallBack_SetMotiondetectParamCallback(uid, result, 0);
				break;
			case 1030:
				gs.CallBack_SetAlarmModeParamCallback(uid, result, 0);
				break;
			case 4673:
				gs.CallBack_SetPIRParamCallback(uid, result, 0);
				break;
			case 4689:
				gs.CallBack_SetIRParamCallback(uid, result, 0);
				break;
			case 902:
				gs.CallBack_SetSpeakParamCallback(uid, result, 0);
				break;
			case 906:
				gs.CallBack_SetMICParamCallback(uid, result, 0);
				break;
			case 948:
				gs.CallBack_SetOSDItemParamCallback(uid, result, 0);
				break;
			case 8490:
				gs.CallBack_SetIRLedParamCallback(uid, result, 0);
				break;
			case 8484:
				gs.CallBack_SetTimeZoneParamCallback(uid, result, 0);
				break;
			case 818:
			case 16640:
				gs.CallBack_SetNewPasswordParamCallback(uid, result, 0);
				break;
			case 896:
				gs.CallBack_SetFormatSDParamCallback(uid, result, 0);
				break;
			default:
				break;
			}
		}
		BridgeService.PlayInterface play = camera.mIOTCListener;
		if (play != null) {
			play.callBackSetSystemParamsResult(uid, type + 1, result);
		}
	}

	/**
	 * Firmware, SD card, the current settings and what the device can do, in the order the app
	 * reads them (DeviceInfo.setSettingParam): version, -, SD total, SD free, valid, quality, flip,
	 * environment, motion sensitivity, alarm mode, record mode, audio codec, PIR, IR, speaker, mic,
	 * the PTZ steps, zoom, GMT offset, OSD, motion on, IR LED, capability (a camera: PIR, motor, IR LED
	 * array, alarm sound switch, music board, presets), then the firmware parts' versions.
	 */
	void advanceInfo(Camera camera) {
		int[] a = { 1, 0, sdTotal, sdFree, 1, 1, setting(880), setting(864), setting(805), setting(1030), nvrSettings.recordMode(), 0x90,
				setting(4673), setting(4689), setting(902), setting(906), 100, 50, 100, 50, 0, setting(8484), setting(948),
				setting(804), setting(8490), nvr ? 0 : 1 | 1 << 2 | 1 << 5 | 1 << 13 | 1 << 15 | 1 << 24 };
		String[] f = settings.firmware;
		byte[] data = new byte[176];
		// the alarm sound switch
		data[75] = (byte) setting(10272);
		// online audio (a camera)
		data[106] = (byte) (nvr ? 0 : 1 << 5);
		BridgeService.PlayInterface play = camera.mIOTCListener;
		if (play != null) {
			play.callBackCameraAdvanceInfo(uid, "IPC", "stand-in", a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8],
					a[9], a[10], a[11], a[12], a[13], a[14], a[15], a[16], a[17], a[18], a[19], a[20], a[21], a[22], a[23],
					a[24], a[25], data, f[0], f[1], f[2], f[3], f[4], 0);
		}
		BridgeService.CallBack_GSetSystemParmCallbackResult gs = camera.mGSListener;
		if (gs != null) {
			gs.CallBackCameraAdvanceInfo(uid, "IPC", "stand-in", a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8],
					a[9], a[10], a[11], a[12], a[13], a[14], a[15], a[16], a[17], a[18], a[19], a[20], a[21], a[22], a[23],
					a[24], a[25], data, f[0], f[1], f[2], f[3], f[4], nvr ? 0 : 1);
			gs.CallBack_CameraCapabilityInfo(uid, "1.0.0", "1.0", 1, 1, nvr ? 0 : 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0);
		}
	}
}
