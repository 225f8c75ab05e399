/*
 * Stand-in for the camera SDK's Camera (the vendor's TUTK IOTC/AV layer, which can't be had): one
 * session to a device known by its UID, with numbered channels (0 the camera or NVR itself, NVR
 * children and the download session on others).
 *
 * The device behind a UID is an in-process stand-in (a Camera.Device in DEVICES, found by
 * connect). start/stop log in to and close its channels, sendIOCtrl hands it each request and
 * avSendAudioData the talk audio, in order on the SDK's session thread. The device answers through
 * the camera: receiveMessage gives session states to callBackMessageNotify, receiveFrame gives the
 * video of a shown channel to callBackH264Data and the multi-channel decoders (the screens record
 * the frames they get), receiveAudio the sound to callBackAudioData while the app listens.
 * Its ioctrl replies belong, by type, to the listeners the channel managers register here (the
 * screen's PlayInterface, the device list's PlayInterface, the CallBack_GSetSystemParmCallbackResult
 * listener, mgetCountBack, the ShouldClearBuffer listener) or to the *_Manager singletons.
 */
package com.tutk.IOTC;

import com.recorder.RecodeHelper;
import com.sylato.BridgeService;
import com.sylato.bean.NetworkTraffic;
import com.sylato.manager.NetworkTraffic_Manager;
import com.sylato.manager.ShouldClearBuffer;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import object.h264.native264.H264Native;

public class Camera {
	/** The device side of a session. */
	public interface Device {
		void start(Camera camera, int channel, String account, String password);

		void stop(Camera camera, int channel);

		void ioctrl(Camera camera, int channel, int type, byte[] data);

		void talk(Camera camera, int channel, byte[] data, int length);
	}

	/** The stand-in devices by UID. */
	public static final Map<String, Device> DEVICES = Collections.synchronizedMap(new HashMap<String, Device>());

	private static ExecutorService sSession;

	public boolean Stop = false;
	public getCountBack mgetCountBack;
	/** 1 for a camera of the IPC kind that has the push and key settings. */
	public int mBIpcType;
	public int versionData;
	protected boolean isMultiChannelDecoding = false;
	protected boolean isNvrHost = false;

	protected String mDevUID;
	protected Device mDevice;
	private final Set<Integer> mChannels = new HashSet<Integer>();
	BridgeService.PlayInterface mIOTCListener;
	BridgeService.PlayInterface mMainListener;
	BridgeService.CallBack_GSetSystemParmCallbackResult mGSListener;
	private IRegisterIOTCListener mIOCtrlListener;
	private ShouldClearBuffer mShouldClearBuffer;
	private RecodeHelper mRecodeHelper = new RecodeHelper();
	private boolean mShowing;
	/** Frames received since the live start or the last clear of the buffers. */
	private int mBuffered;
	private boolean mStartLiveStream;
	private boolean mListening;
	private boolean mSpeaking;
	/** The device keeps who logs in (set when a session logs in). */
	boolean mSupportAuthLogin;
	private int mOptionIndex;
	private long mTimeTick = -1;
	private boolean mTimeTickInit;
	private int mConversionVideoChannel;
	private String mDownLoadName;
	private boolean mDownLoading;
	private int mDownLoadSize;
	private int mDownLoadChannel = -1;
	private long mDownLoaded;
	/** Frames that wait while the app holds playback (Stop), with their key flag, time and number. */
	private final LinkedList<Object[]> mHeld = new LinkedList<Object[]>();

	public static synchronized void init() {
		if (sSession == null) {
			sSession = Executors.newSingleThreadExecutor(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "IOTC session");
					t.setDaemon(true);
					return t;
				}
			});
		}
	}

	public static synchronized void uninit() {
		if (sSession != null) {
			sSession.shutdown();
			sSession = null;
		}
	}

	private static synchronized void session(Runnable work) {
		init();
		sSession.execute(work);
	}

	public void connect(String uid) {
		// A new connection: the device forgets the session the camera had.
		if (mDevice != null) {
			stop(0);
		}
		mDevUID = uid;
		mDevice = DEVICES.get(uid);
	}

	public void disconnect() {
		Integer[] channels;
		synchronized (mChannels) {
			channels = mChannels.toArray(new Integer[mChannels.size()]);
		}
		for (Integer channel : channels) {
			stop(channel);
		}
		mShowing = false;
		mStartLiveStream = false;
		mDevice = null;
	}

	public void start(final int channel, final String account, final String password) {
		final Device device = mDevice;
		if (device == null) {
			// No device answers to this UID.
			session(new Runnable() {
				public void run() {
					receiveMessage(0, 5);
				}
			});
			return;
		}
		synchronized (mChannels) {
			mChannels.add(channel);
		}
		session(new Runnable() {
			public void run() {
				device.start(Camera.this, channel, account, password);
			}
		});
	}

	public void stop(final int channel) {
		final Device device = mDevice;
		synchronized (mChannels) {
			mChannels.remove(channel);
		}
		if (device != null) {
			session(new Runnable() {
				public void run() {
					device.stop(Camera.this, channel);
				}
			});
		}
	}

	public void sendIOCtrl(final int channel, final int type, final byte[] data) {
		final Device device = mDevice;
		if (device == null) {
			return;
		}
		session(new Runnable() {
			public void run() {
				device.ioctrl(Camera.this, channel, type, data);
			}
		});
	}

	public void avSendAudioData(final byte[] data, final int length, int codec) {
		final Device device = mDevice;
		if (device == null || !mSpeaking) {
			return;
		}
		session(new Runnable() {
			public void run() {
				device.talk(Camera.this, 0, data, length);
			}
		});
	}

	/** Session state from the device, as the PPPP status codes the screens switch on. */
	public void receiveMessage(int msgType, int param) {
		BridgeService.PlayInterface screen = mIOTCListener;
		BridgeService.PlayInterface main = mMainListener;
		if (screen != null) {
			screen.callBackMessageNotify(mDevUID, msgType, param);
		}
		if (main != null && main != screen) {
			main.callBackMessageNotify(mDevUID, msgType, param);
		}
	}

	/** A video frame the device sends, with its number of viewers, time (s) and number. */
	public void receiveFrame(AVFrame frame, boolean keyFrame, int online, int timestamp, int frameNo) {
		// The app's mobile-data count: past its limit, the app is told once until its tip resumes counting.
		if (NetworkTraffic.isMonitoring && !NetworkTraffic.isSuspendMonitoring) {
			NetworkTraffic.DownloadTraffic += frame.getFrmSize();
			if (NetworkTraffic.isOverweight()) {
				NetworkTraffic.isSuspendMonitoring = true;
				NetworkTraffic_Manager.getInstance().isOverweight(true);
			}
		}
		if (!mShowing) {
			return;
		}
		Object[] held;
		synchronized (mHeld) {
			mHeld.add(new Object[] { frame, keyFrame, timestamp, frameNo });
			if (Stop) {
				return;
			}
			held = mHeld.toArray();
			mHeld.clear();
		}
		for (Object next : held) {
			Object[] f = (Object[]) next;
			show((AVFrame) f[0], (Boolean) f[1], online, (Integer) f[2], (Integer) f[3]);
		}
	}

	private void show(AVFrame frame, boolean keyFrame, int online, int timestamp, int frameNo) {
		frame.playoutBufferFramesCount = ++mBuffered;
		if (isMultiChannelDecoding) {
			H264Native.H264DecoderInput(String.valueOf(frame.channel), frame.frmData, frame.getFrmSize(), keyFrame ? 1 : 0);
		}
		BridgeService.PlayInterface screen = mIOTCListener;
		if (screen != null) {
			screen.callBackH264Data(mDevUID, frame.frmData, keyFrame ? 1 : 0, frame.getFrmSize(), online, timestamp, frameNo, frame);
		}
	}

	/** Sound the device sends (16-bit PCM), to the screen while it listens. */
	public void receiveAudio(byte[] pcm, int length, long timestamp) {
		BridgeService.PlayInterface screen = mIOTCListener;
		if (mListening && screen != null) {
			screen.callBackAudioData(pcm, length, 0, timestamp);
		}
	}

	public void registerIOTCListener(BridgeService.PlayInterface listener) {
		mIOTCListener = listener;
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		mIOCtrlListener = listener;
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		if (mIOCtrlListener == listener) {
			mIOCtrlListener = null;
		}
	}

	/** A reply by its ioctrl type, to the IRegisterIOTCListener. */
	public void receiveIOCtrl(int channel, int type, byte[] data) {
		IRegisterIOTCListener listener = mIOCtrlListener;
		if (listener != null) {
			listener.receiveIOCtrlData(this, channel, type, data);
		}
	}

	public void registerMainListeners(BridgeService.PlayInterface listener) {
		mMainListener = listener;
	}

	public void registerGSListener(BridgeService.CallBack_GSetSystemParmCallbackResult listener) {
		mGSListener = listener;
	}

	public void setmShouldClearBuffer(ShouldClearBuffer listener) {
		mShouldClearBuffer = listener;
	}

	public boolean isSupportAuthLogin() {
		return mSupportAuthLogin;
	}

	public void startShow(int channel, boolean show) {
		mShowing = show;
		mBuffered = 0;
		// a new show is not held
		Stop = false;
	}

	public void stopShow(int channel) {
		mShowing = false;
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void setShowing(boolean showing) {
		mShowing = showing;
	}

	public void setStartLiveStream(boolean started) {
		mStartLiveStream = started;
	}

	public boolean isStartLiveStream() {
		return mStartLiveStream;
	}

	public void startListening(int channel) {
		mListening = true;
	}

	public void stopListening(int channel) {
		mListening = false;
	}

	public void startSpeaking(int channel) {
		mSpeaking = true;
	}

	public void startSpeaking(int channel, byte codec, byte channels) {
		mSpeaking = true;
	}

	public void stopSpeaking(int channel) {
		mSpeaking = false;
	}

	/** The frames queued for a channel are dropped; the screen is told to drop its own. */
	public void ClearBuf(int channel) {
		mBuffered = 0;
		synchronized (mHeld) {
			mHeld.clear();
		}
		ShouldClearBuffer listener = mShouldClearBuffer;
		if (listener != null) {
			listener.shouldClearBuffer();
		}
	}

	public void ClearAllBuf() {
		ClearBuf(-1);
	}

	public void clearVideoQueue(int channel) {
		ClearBuf(channel);
	}

	public int getbOptionIdex() {
		return mOptionIndex;
	}

	public void setbOptionIdex(int index) {
		mOptionIndex = index;
	}

	/** Playback position in seconds, -1 for live. */
	public void setTimeTick(long tick) {
		mTimeTick = tick;
	}

	public void setTimeTickinit(boolean init) {
		mTimeTickInit = init;
	}

	public void setConversionVideoChannel(int channels) {
		mConversionVideoChannel = channels;
	}

	public RecodeHelper getRecodeHelper() {
		return mRecodeHelper;
	}

	public void setRecodeHelper(RecodeHelper recodeHelper) {
		mRecodeHelper = recodeHelper;
	}

	public void stopRecode(int channel, boolean auto) {
		mRecodeHelper.stopRecord();
	}

	public void setIsDownLoading(String name, boolean downLoading) {
		mDownLoadName = name;
		mDownLoading = downLoading;
		mDownLoaded = 0;
	}

	/** Bytes of the file being downloaded: kept in downloadfile/UID/name on the card, the count told. */
	public void receiveDownLoadData(int channel, byte[] data, int length) {
		if (!mDownLoading) {
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory(), "downloadfile/" + mDevUID + "/" + mDownLoadName);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file, mDownLoaded > 0);
			out.write(data, 0, length);
			out.close();
		} catch (IOException e) {
			return;
		}
		mDownLoaded += length;
		mDownLoading = mDownLoaded < mDownLoadSize;
		IRegisterIOTCListener listener = mIOCtrlListener;
		if (listener != null) {
			listener.receiveDownLoadData(this, channel, mDownLoaded);
		}
	}

	public void setDownLoadfilesize(int size) {
		mDownLoadSize = size;
	}

	public void startDownLoad(int channel, boolean start) {
		mDownLoadChannel = start ? channel : -1;
	}
}
