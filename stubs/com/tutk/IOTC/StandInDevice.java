/*
 * Stand-in for the device behind a UID (a camera or an NVR), in this process: Camera.connect finds
 * it by UID. It checks the password when a session starts, stores each setting it is sent and
 * acknowledges it, and reports what was last set (plain defaults first) when asked.
 */
package com.tutk.IOTC;

import com.sylato.BridgeService;
import com.sylato.util.StringUtils;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInDevice implements Camera.Device {
	public final String uid;
	public String password;
	public final boolean nvr;
	/** Settings by the request type that sets them. */
	final Map<Integer, Integer> mSettings = new HashMap<Integer, Integer>();
	int sdTotal = 16384;
	int sdFree = 12288;
	/** Channels whose live video runs, and the thread that makes it. */
	final Set<Integer> mLive = new HashSet<Integer>();
	private Thread mVideo;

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

	int setting(int type) {
		Integer value = mSettings.get(type);
		return value == null ? 0 : value;
	}

	public void start(Camera camera, int channel, String account, String password) {
		if (channel == 0) {
			camera.receiveMessage(0, this.password.equals(password) ? 2 : 8);
		}
	}

	public void stop(Camera camera, int channel) {
		synchronized (mLive) {
			mLive.remove(channel);
		}
	}

	public void talk(Camera camera, int channel, byte[] data, int length) {
	}

	public void ioctrl(Camera camera, int channel, int type, byte[] data) {
		switch (type) {
		case 511:
		case 16404:
			startVideo(camera, channel);
			break;
		case 767:
		case 16406:
			stop(camera, channel);
			break;
		case 8494:
			advanceInfo(camera);
			break;
		case 818:
			String old = text(data, 0);
			boolean ok = old.equals(password);
			if (ok) {
				password = text(data, 32);
			}
			acknowledge(camera, type, ok ? 0 : -1);
			break;
		case 896:
			sdFree = sdTotal;
			acknowledge(camera, type, 0);
			break;
		case 804:
			mSettings.put(type, Packet.byteArrayToInt_Little(data, 4));
			mSettings.put(805, Packet.byteArrayToInt_Little(data, 8));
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
					H264Encoder encoder = H264Encoder.createH264Encoder();
					encoder.setKeyInterval(10);
					Picture picture = Picture.create(320, 240, ColorSpace.YUV420J);
					for (int n = 0;; n++) {
						Integer[] channels;
						synchronized (mLive) {
							if (mLive.isEmpty()) {
								mVideo = null;
								return;
							}
							channels = mLive.toArray(new Integer[mLive.size()]);
						}
						paint(picture, n);
						VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(picture,
								ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
						ByteBuffer out = encoded.getData();
						byte[] data = new byte[out.remaining()];
						out.get(data);
						for (Integer live : channels) {
							AVFrame frame = new AVFrame(data, data.length);
							frame.bHeadType = 16;
							frame.bOptionIdex = (byte) 0xff;
							frame.channel = live;
							camera.receiveFrame(frame, encoded.isKeyFrame(), 1, (int) (System.currentTimeMillis() / 1000), n);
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
	 * the PTZ steps, zoom, GMT offset, OSD, motion on, IR LED, capability.
	 */
	void advanceInfo(Camera camera) {
		int[] a = { 1, 0, sdTotal, sdFree, 1, 1, setting(880), setting(864), setting(805), setting(1030), 0, 0x90,
				setting(4673), setting(4689), setting(902), setting(906), 100, 50, 100, 50, 0, setting(8484), setting(948),
				setting(804), setting(8490), nvr ? 0 : 1 };
		byte[] data = new byte[128];
		BridgeService.PlayInterface play = camera.mIOTCListener;
		if (play != null) {
			play.callBackCameraAdvanceInfo(uid, "IPC", "stand-in", a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8],
					a[9], a[10], a[11], a[12], a[13], a[14], a[15], a[16], a[17], a[18], a[19], a[20], a[21], a[22], a[23],
					a[24], a[25], data, "1.0", "1.0", "1.0", "1.0", "1.0.0", 0);
		}
		BridgeService.CallBack_GSetSystemParmCallbackResult gs = camera.mGSListener;
		if (gs != null) {
			gs.CallBackCameraAdvanceInfo(uid, "IPC", "stand-in", a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8],
					a[9], a[10], a[11], a[12], a[13], a[14], a[15], a[16], a[17], a[18], a[19], a[20], a[21], a[22], a[23],
					a[24], a[25], data, "1.0", "1.0", "1.0", "1.0", "1.0.0", 0);
			gs.CallBack_CameraCapabilityInfo(uid, "1.0.0", "1.0", 1, 1, nvr ? 0 : 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
	}
}
