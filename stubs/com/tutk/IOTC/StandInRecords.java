/*
 * Stand-in for the recordings on a device's SD card or disk (part of StandInDevice): a few clips
 * of the last hour, found by the event search (8480, an NVR's channels 16422) and played back on
 * a channel through the record play control (796, an NVR's 16418), or from a time picked on the
 * time line (an NVR 16658, a camera 10261), with the video the device makes for live view.
 * The clips are also the card's files (listed by 4864, one asked for by 4866, its bytes sent when
 * the app starts the channel the reply names).
 */
package com.tutk.IOTC;

import com.sylato.BridgeService;
import com.sylato.EventDeviceFragment;
import com.sylato.manager.NvrSetting_Manager;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class StandInRecords {
	/** Each clip: start (s), length (s), event (0 all day, 1 motion, 4 I/O alarm). */
	final int[][] mClips;
	/**
	 * What each channel plays back: start, length, frame (five a second), 1 paused or 2 ended, and
	 * for a time picked on the time line the request's number (else -1).
	 */
	final Map<Integer, int[]> mPlaying = Collections.synchronizedMap(new HashMap<Integer, int[]>());
	/** The clip each download channel sends when it starts. */
	final Map<Integer, int[]> mDownloads = Collections.synchronizedMap(new HashMap<Integer, int[]>());

	StandInRecords() {
		int now = (int) (System.currentTimeMillis() / 1000);
		// The clips are fixed at 45, 30 and 15 minutes before this object was made. They last 60,
		// 120 and 30 seconds, and nothing is ever added to them.
		mClips = new int[][] { { now - 2700, 60, 1 }, { now - 1800, 120, 0 }, { now - 900, 30, 4 } };
	}

	boolean ioctrl(String uid, Camera camera, int channel, int type, byte[] data) {
		if (type == 511 || type == 16404) {
			// a live start ends what the channel played back; the device goes on to start it
			mPlaying.remove(channel);
			return false;
		} else if (type == 8480) {
			search(uid, camera, data);
		} else if (type == 796) {
			control(uid, camera, channel, data);
		} else if (type == 16422) {
			nvrSearch(uid, data);
		} else if (type == 16418) {
			// the NVR's disk, as 796 but for a seek's place given in percent at 12
			int[] clip = clip(Packet.byteArrayToInt_Little(data, 0));
			if (Packet.byteArrayToInt_Little(data, 8) == 6 && clip != null) {
				data = AVIOCTRLDEFs.ints(clip[0] + clip[1] * Packet.byteArrayToInt_Little(data, 12) / 100, 0, 6);
			}
			control(uid, camera, channel, data);
		} else if (type == 4864) {
			files(camera);
		} else if (type == 4866) {
			download(camera, data);
		} else if (type == 16658 || type == 10261) {
			// an NVR's disk or a camera's card from a time on the time line (at 0), request number at 12:
			// they record all the time
			int time = Packet.byteArrayToInt_Little(data, 0);
			mPlaying.put(channel, new int[] { time, (int) (System.currentTimeMillis() / 1000) - time, 0, 0, data[12] & 0xff });
		} else {
			return false;
		}
		return true;
	}

	/** The clips of a time span (start at 4, end at 8) of an event type (at 12, 0xff all), then an end record. */
	void search(String uid, Camera camera, byte[] ask) {
		int start = Packet.byteArrayToInt_Little(ask, 4);
		int end = Packet.byteArrayToInt_Little(ask, 8);
		int event = ask[12] & 0xff;
		BridgeService.PlayInterface play = camera.mIOTCListener;
		if (play == null) {
			return;
		}
		int index = 0;
		for (int[] clip : mClips) {
			if (clip[0] >= start && clip[0] <= end && (event == 0xff || event == clip[2])) {
				// The size is a fixed 25000 bytes per second of the clip, so the 60 s clip reports
				// 1500000.
				play.callBackRecordFileSearchResult(uid, null, index++, clip[0], clip[2], clip[1] * 25000, clip[1], 0);
			}
		}
		play.callBackRecordFileSearchResult(uid, null, index, 0, 0, 0, 0, 1);
	}

	/**
	 * An NVR's search: event at 0 (an NVR's codes: 0 all day, 1 I/O alarm, 2 motion, 0xff all), 1 its
	 * disk or 2 the cameras' cards at 4, channel bits at 8, span at 12 and 16.
	 */
	void nvrSearch(String uid, byte[] ask) {
		int event = Packet.byteArrayToInt_Little(ask, 0);
		int channels = Packet.byteArrayToInt_Little(ask, 8);
		int start = Packet.byteArrayToInt_Little(ask, 12);
		int end = Packet.byteArrayToInt_Little(ask, 16);
		for (int channel = 0; channel < 32; channel++) {
			for (int[] clip : mClips) {
				int code = clip[2] == 1 ? 2 : clip[2] == 4 ? 1 : 0;
				if ((channels >> channel & 1) != 0 && clip[0] >= start && clip[0] <= end
						&& ((event & 0xff) == 0xff || event == code)) {
					NvrSetting_Manager.getInstance().searchEventList(uid,
							new EventDeviceFragment.EventInfo(channel, code, clip[0], clip[0] + clip[1], clip[1] * 25000), false);
				}
			}
		}
		NvrSetting_Manager.getInstance().searchEventList(uid, null, true);
	}

	/** A clip's file name: its start, as the phone's clock shows it. */
	String name(int[] clip) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(clip[0] * 1000L) + ".mp4";
	}

	/** The files in one reply: count, total, index, channel, end flag 1, then each name[40], size. */
	void files(Camera camera) {
		byte[] list = new byte[16 + mClips.length * 48];
		AVIOCTRLDEFs.putInt(list, 0, mClips.length);
		AVIOCTRLDEFs.putInt(list, 4, mClips.length);
		list[13] = 1;
		for (int i = 0; i < mClips.length; i++) {
			AVIOCTRLDEFs.putBytes(list, 16 + i * 48, name(mClips[i]).getBytes(), 39);
			AVIOCTRLDEFs.putInt(list, 16 + i * 48 + 40, mClips[i][1] * 1000);
		}
		camera.receiveIOCtrl(0, 4865, list);
	}

	/** Start (1) of a file's download by name (at 28) on the segment's channel (at 4): the reply tells its size. */
	void download(Camera camera, byte[] ask) {
		String name = new String(AVIOCTRLDEFs.trimmed(AVIOCTRLDEFs.bytes(ask, 28, 64)));
		for (int[] clip : mClips) {
			if (name.equals(name(clip)) && Packet.byteArrayToInt_Little(ask, 0) == 1) {
				mDownloads.put(ask[4] & 0xff, clip);
				byte[] reply = AVIOCTRLDEFs.bytes(ask, 0, 92);
				AVIOCTRLDEFs.putInt(reply, 12, clip[1] * 1000);
				AVIOCTRLDEFs.putInt(reply, 16, clip[1] * 1000);
				AVIOCTRLDEFs.putInt(reply, 20, name.length());
				camera.receiveIOCtrl(0, 4867, reply);
			}
		}
	}

	/** A started download channel: the file's bytes, a kilobyte at a time. */
	void send(Camera camera, int channel) {
		int[] clip = mDownloads.remove(channel);
		if (clip == null) {
			return;
		}
		byte[] part = new byte[1000];
		// The clip's bytes are a counting pattern seeded by its start, not recorded video. A clip
		// of n seconds sends n parts of 1000 bytes, which matches the size at 802.
		for (int i = 0; i < clip[1]; i++) {
			for (int j = 0; j < part.length; j++) {
				part[j] = (byte) (clip[0] + i + j);
			}
			camera.receiveDownLoadData(channel, part, part.length);
		}
	}

	int[] clip(int time) {
		for (int[] clip : mClips) {
			if (time >= clip[0] && time < clip[0] + clip[1]) {
				return clip;
			}
		}
		return null;
	}

	/** The command at 8 for the clip at the time at 0: start (16), pause (0), resume (8), seek (6) or stop (1). */
	void control(String uid, Camera camera, int channel, byte[] data) {
		int time = Packet.byteArrayToInt_Little(data, 0);
		int command = Packet.byteArrayToInt_Little(data, 8);
		int[] clip = clip(time);
		int[] playing = mPlaying.get(channel);
		boolean ok = clip != null;
		switch (command) {
		case 16:
			if (ok) {
				mPlaying.put(channel, new int[] { clip[0], clip[1], 0, 0, -1 });
			}
			break;
		case 0:
		case 8:
			ok = playing != null && playing[3] != 2;
			if (ok) {
				playing[3] = command == 0 ? 1 : 0;
			}
			break;
		case 6:
			ok = ok && playing != null && playing[0] == clip[0];
			if (ok) {
				playing[2] = (time - clip[0]) * 5;
				playing[3] = 0;
			}
			break;
		case 1:
			ok = mPlaying.remove(channel) != null;
			break;
		default:
			return;
		}
		result(uid, camera, command, ok ? 0 : -1);
	}

	void result(String uid, Camera camera, int command, int result) {
		BridgeService.PlayInterface play = camera.mIOTCListener;
		if (play != null) {
			play.callBack_PlayBackControlResult(uid, command, result);
		}
	}

	/** The second a channel's next frame shows (of the clip, or of the day from the time line): -1 live, -2 none. */
	int second(String uid, Camera camera, int channel) {
		int[] playing = mPlaying.get(channel);
		if (playing == null) {
			return -1;
		}
		if (playing[3] != 0) {
			return -2;
		}
		int second = playing[2]++ / 5;
		if (second >= playing[1]) {
			playing[3] = 2;
			result(uid, camera, 7, 0);
			return -2;
		}
		return playing[4] < 0 ? second : playing[0] + second;
	}

	/** A frame from the time line: playback (16) with the request's number as its channel and option. */
	void mark(AVFrame frame, int channel) {
		int[] playing = mPlaying.get(channel);
		if (playing != null && playing[4] >= 0) {
			frame.bHeadType = 16;
			frame.channel = playing[4];
			frame.bOptionIdex = (byte) playing[4];
		}
	}
}
