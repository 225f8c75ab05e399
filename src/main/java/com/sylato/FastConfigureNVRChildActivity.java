/*
 * Runs the phone side of adding a camera as a child channel of an NVR. It sends the home Wi-Fi
 * SSID and key to the camera, then waits for the NVR or a UDP reply to report that the camera has
 * joined. A tap starts the NVR's AP connection listener. When the NvrManagerInterface callback
 * reports success, connectionDevice starts multicast, Elian smart connection and a VoicePlayer
 * tone in parallel, plus a UDP listener and the myrunable timeout. Results come back through three
 * Handlers: handler for UDP and Wi-Fi events, nvrHandler for NVR child status, and
 * mProgressHandler for the progress bar. Shared flags (isStart, isSending, hasPause, hasFinish,
 * isTryAgain, mRunning, mDone) track the session, and each stop path clears mRunning and stops
 * every sender so the worker threads exit.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.multicast.sender.MultiCastSender;
import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.findcam.findcam.R;
import com.wifiap.manager.SWifiApManager;
import com.wifiap.callback.SWifiApCallback;
import com.mediatek.elian.ElianNative;
import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.APHelper;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyVoicePlayer;
import com.sylato.util.PassValueUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UDPHelper;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.AddDeviceFailedDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

@SuppressLint("HandlerLeak")
public class FastConfigureNVRChildActivity extends BaseActivity

implements OnKeyListener, OnClickListener,IRegisterIOTCListener {
	
	/**
	 * CONNECT_NVR_SUCCESS is only sent by jumpPage. CONNECT_NVR_SUCCESS2 is sent to handler one
	 * second after a UDP reply names the device, and leads to returnMain.
	 */
	private static final int CONNECT_NVR_SUCCESS = 999;
	private static final int CONNECT_NVR_SUCCESS2 = 1000;
	private ImageView control_send_status_img;
	private LinearLayout progress_ll;
	private TextView click_send_sound_wave;
	private TextView click_send_sound_wave2;
	private Button tryAgainButton;
	private MyCamera myCamera;
	private VoicePlayer player;
	private boolean isNetConnect;
	private android.app.AlertDialog mAlertDialog;
	/**
	 * nvrHandler message for a matched camera: the NVR reported status 5 with the same UID as
	 * deviceInfo.
	 */
	public static final int ADDBYHANDER=5;
	private ImageView mIvFrame;
	private int enterType;//2 for hotspot connection 3 for wps connection
	private WifiAdmin wifiAdmin;
	/**
	 * Created in startSendSoundWave, so it is null until the first send. It is refilled either by
	 * the SWifiApManager callback or by parsing a LISTWIFIAP response in handler.
	 */
	private ArrayList<SWifiAp> mWifiList = null;
	private String softapssid = "";
	private DeviceInfo deviceInfo;
	String timeLength = "04:00";
	/**
	 * Seconds that timeHandler formats into tv_time; 240 gives "04:00", matching timeLength.
	 */
	int timeLength2 = 240;
	private ImageView refIcon;
	private TextView tv_time;
	private TextView mTvProgress;
	private ElianNative elian;
	private RelativeLayout root_rel;
	private LinearLayout english_tv_ll;
	private LinearLayout china_tv_ll;
	private PopupWindow noReciveSoundPopWindow;

	/**
	 * UDP listener on port 24240. connectionDevice and wpsAddCamera each replace it, and
	 * wpsAddCamera stops the previous one first.
	 */
	UDPHelper mHelper;
	int mLocalIp;
	/**
	 * Read from the "isFailAgain" extra; it picks the longer failure text in
	 * showConnectionTimeOutTipDialog.
	 */
	private boolean isFailAgain;

	private RelativeLayout connect_status_rel ;
	private ImageView connect_status_img;
	private TextView connect_status_tv ;
	private TextView wifi_config_tips ;
	private TextView wifi_config_tips2 ;
	private TextView camera_reset1 ;
	private TextView ipc_connect_fail_msg1 ;
	private TextView ipc_connect_fail_msg2 ;
    private ProgressBar connecting_img  ;
    private RelativeLayout none_heal_ll ;
    private RelativeLayout connect_success_root ;
    private RelativeLayout connect_fail_root ;
    private RelativeLayout rela_connecting_root ;
    private TextView wifi_name_tv ;
    private TextView wifi_pwd_tv ;
	private APHelper mAPHelper;
	private IntentFilter filter;
	/**
	 * Holds the last device passed to nvrChildConectInfo, whatever its status; jumpPage puts it
	 * into the next screen's extras.
	 */
	private DeviceInfo connectionChildDev;
	/**
	 * Set from the startApConnectionListener callback; onDestroy only stops the NVR listener when
	 * this is true.
	 */
	private boolean isListenering = false;
	/**
	 * sending is also read and written as MultiCastSender.sending, so it is a static field and
	 * clearing it through this instance affects every sender.
	 */
	private MultiCastSender mMultiCast = new MultiCastSender();
	/**
	 * mFoundedAp and mStringBuffer hold the last filtered AP list from a LISTWIFIAP response;
	 * index i of one matches index i of the other.
	 */
	AVIOCTRLDEFs.SWifiAp[] mFoundedAp;
	String[] mStringBuffer;
	/**
	 * Voice prompt played when a send starts; it is stopped and released before a new one is
	 * created, and again in onDestroy.
	 */
	MediaPlayer alarmAudio;
	/**
	 * Joins an open network named mySsid, then searches the LAN on a background thread for a
	 * device whose "MyAP"-prefixed UID contains mySsid. For example, "MyAPABC" matches UID
	 * "ABC123" because "MyAPABC123" contains it. On a match it makes a MyCamera with the admin
	 * login if none exists and posts 1 to mHandler.
	 */
	private void connectToMyAp(String mySsid) {
		wifiAdmin.addAndEnableNetwork(wifiAdmin.createWifiInfo(mySsid));
		new Thread() {
			@SuppressLint("NewApi")
			public void run() {
				Log.i("wifi", "搜索UID");
				int hase = 0;
				mRunning = true;
				String TargetUID = null;
				int connectIndex = 0;
				// Only empty search results count toward the 20-try limit, each waiting up to 3000
				// ms. A non-empty result without a match loops again until mRunning is cleared.
				while (true && mRunning) {
					if (connectIndex >= 20) {
						break;
					}
					int[] i22 = new int[1];
					st_LanSearchInfo[] info22 = UBICAPIs.IOTC_Lan_Search(i22, 3000);
					if (info22 == null || info22.length <= 0) {
						Log.i("wifi", "IOTC_Lan_Search is  null");
						connectIndex++;
						continue;
					}

					Log.i("wifi", "IOTC_Lan_Search is NOT null");
					for (st_LanSearchInfo loi : info22) {
						String mUID = "MyAP" + new String(loi.UID);
						if (mUID.indexOf(mySsid) != -1) {
							TargetUID = new String(loi.UID);
							Log.i("wifi", "IOTC_Lan_Search is " + TargetUID);
							hase = 1;
							break;
						}

					}
					if (hase != 0) {
						break;
					}
				}
				if (TargetUID != null) {
					Log.i("wifi", "开始连接设备。。。" + TargetUID);

					if (myCamera != null) {
						Log.i("wifi", "开始连接设备。。。1:" + TargetUID);
					} else {
						Log.i("wifi", "开始连接设备。。。2:" +  TargetUID);
						myCamera = new MyCamera("", TargetUID, "admin", "admin");
					}
					mHandler.sendEmptyMessage(1);
					Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP....start..." + System.currentTimeMillis());
				}

			}
		}.start();
	}

	/**
	 * security_mode comes from the intent and is -1 when the extra is missing, so every value
	 * except 0, missing included, connects as WPA.
	 */
	private void connectWifi() {
		if (security_mode != 0)
			wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
		else
			wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
	}

	/**
	 * mSsid, key, ipString and security_mode are copied from the launching intent in onCreate and
	 * are used by every send path.
	 */
	private String mSsid = "";
	private String key = "";
	private String ipString;
	private int security_mode;

	/**
	 * Lock for the sender thread in connectionDevice: a new thread waits until the previous one
	 * leaves its loop, so two send loops never run at once.
	 */
	private Object object;
	private ExecutorService pool;
	/**
	 * Starts one send session. It is reached from nvrHandler 102 after the NVR listener starts. If
	 * mDone shows a live session, the call stops that session and returns, so a second call acts
	 * as a stop. startSendSoundWave clears mDone first so that a fresh tap always starts.
	 */
	@SuppressLint("HandlerLeak")
	private void connectionDevice() {
		// The SSID is counted in bytes and the key in chars. A 32-byte SSID with an 88-char key
		// makes 120 and is rejected, which keeps getSendData's text inside its 128-char buffer.
		if (mSsid.getBytes().length + key.length()>=120) {
			getHelper().showMessage(R.string.tips_dev_ssid_key);
			return;
		}
		WiFiDirectConfig.StartnetConfig("",mSsid, key, 50000);
		if (mDone)
		{
			mDone = false;
			mThread = null;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
				mHelper.StopListen();
			if (elian != null)
				elian.StopSmartConnection();
			if (player != null)
				player.stop();
			if (mMultiCast != null)
				mMultiCast.sending = false;
			handler.removeCallbacks(myrunable);
			return;
		}
		
		
		if (alarmAudio != null) {
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio = null;
		}
		
		// The prompt plays only on a first start, after a finished session or on a retry. A
		// session resumed after onPause (isStart true, hasFinish false) stays silent.
		if (!isStart || hasFinish||isTryAgain) {
			if (UbiaApplication.isChinaSetting()) {
				alarmAudio = MediaPlayer.create(FastConfigureNVRChildActivity.this, R.raw.connecting_ch2);
			} else {
				alarmAudio = MediaPlayer.create(FastConfigureNVRChildActivity.this, R.raw.connecting);
			}
			alarmAudio.setLooping(false);
			alarmAudio.start();
		}
		// Phone's source IP as an int; it goes into rcc, the multicast key and the tone payload in
		// network byte order as 8 hex digits.
		int localNetIp = WiFiDirectConfig.GetSocketSrcIPAddr();
		elian.InitSmartConnection(null, 0, 1);
		// rcc is '=', then the SSID byte length plus '0', the key byte length plus '0', the CRC
		// and the IP. For "home" and "pass1234" that is "=48" plus the CRC hex and the IP hex. A
		// length of 12 gives '<', not "12", and the CRC takes more than two hex digits if it
		// exceeds 0xFF.
		String rcc = String.format("%c%c%c%02x%08x",
				'=',
				(char) (mSsid.getBytes().length + '0'),
				(char) (key.getBytes().length + '0'),
				getCRC(mSsid, key),
				ByteUtil.htonl(localNetIp));
		
		mMultiCast.sending = true;
		// Key payload: two hex digits of key byte length, "08", the key, then the IP; "pass1234"
		// gives "0808pass1234" followed by 8 hex digits.
		String mMultiCastkey = String.format("%02x%02x%s%08x",
				key.getBytes().length, 8, key,
				ByteUtil.htonl(localNetIp));
		// %08x takes the first 0 and the extra 0 is ignored, so "home" gives "0408home00000000".
		String mMultiCastssid = String.format("%02x%02x%s%08x",
				mSsid.getBytes().length, 8, mSsid, 0, 0);	
		autoSetAudioVolumn();
		mRunning = true;
		// Each cycle sends multicast, waits 2 s, runs smart connection for 5 s, stops it, then
		// waits 7 s: about 14 s a round.
		new Thread() {
			
			public void run() {
				synchronized (object) {
					while (mRunning) {
						mMultiCast.send(mMultiCastssid, mMultiCastkey);
						// mRunning is checked after each step so that a stop from the UI thread
						// ends the loop within one sleep instead of one full cycle.
						if(!mRunning) return;
							try {
								sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if(!mRunning) return;
								elian.InitSmartConnection(null, 0, 1);
							
							Log.e("smart", "StartSmartConnection 一键配置：" + rcc);
							elian.StartSmartConnection(mSsid, key, rcc, (byte) 9);
							if(!mRunning) return;
							try {
								sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if(!mRunning) return;
							mMultiCast.sending = false;
							elian.StopSmartConnection();
							if(!mRunning) return;
							try {
								sleep(7000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
					}
				}
			};
		}.start();
		
		player = MyVoicePlayer.getInstance();
		// The tone starts 2 s after the other senders and only if the session is still running by
		// then.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mRunning) {
					// 19 carrier frequencies from 4000 Hz up in 150 Hz steps, so the last is 4000
					// + 150 * 18 = 6700 Hz.
					int[] freqs = new int[19];
					for (int i = 0; i < freqs.length; i++) {
						freqs[i] = 4000 + 150 * i;
					}
					player.setFreqs(freqs);
					// getSendData sleeps 200 ms on the thread running this Runnable.
					player.play(DataEncoder.encodeString(getSendData(
							mSsid, key)), 300, 3000);
				}
			}
		}, 2000);
		
		// The timeout is 2400 * 1000 ms, that is 40 minutes. It is armed under the same condition
		// as the prompt, so a resumed session runs without one.
		if (!isStart || hasFinish||isTryAgain) {
			handler.postDelayed(myrunable, 2400 * 1000);
		}
		// Marks the session as started and sending; onClick, onPause and the popups read these
		// flags.
		isTryAgain = false;
		hasPause = false;
		isStart = true;
		hasFinish = false;
		isSending = true;
		sending_rel.setVisibility(View.VISIBLE);
		control_add_status_rel.setVisibility(View.GONE);
		control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);

		WifiManager mApManager = (WifiManager) FastConfigureNVRChildActivity.this.getSystemService(Context.WIFI_SERVICE);
		mHelper = new UDPHelper(24240, mApManager);
		mHelper.setCallBack(new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// What 1 means is up to UDPHelper; here it only cancels the timeout and the send
				// keeps running.
				case 1:
					handler.removeCallbacks(myrunable);
					break;
				// A reply carrying a UID ends the session: every sender stops and the success
				// message follows one second later.
				case 2:
					handler.removeCallbacks(myrunable);
					Bundle dbs = msg.getData();
					String devID = dbs.getString("UID");
					mDone = false;
					mThread = null;
					mRunning = false;
					WiFiDirectConfig.StopConfig();
					if (mHelper != null)
						mHelper.StopListen();
					if (elian != null)
						elian.StopSmartConnection();
					if (player != null)
						player.stop();
					if (mMultiCast != null)
						mMultiCast.sending = false;
					handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS2,1000 );
					break;
				default:
					break;
				}
			}
		});
		// mDone marks a live session for the toggle check at the top of this method.
		mDone = true;
		mHelper.StartListen();
		if (mThread == null) {
			// This thread only sleeps in 32.2 s steps while mDone and mRunning both hold; mThread
			// is reset to null on every stop path so the next session builds a new one.
			mThread = new Thread() {
				public void run() {
					while (mDone && mRunning) {
						try {
							sleep(32200);	
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}
		mThread.start();
	}

	/**
	 * Read by the sender thread, the LAN search thread and the tone Runnable; clearing it is what
	 * ends them.
	 */
	boolean mRunning = false;
	Thread mThread = null;
	boolean mDone = false;
	/**
	 * Timeout and failure path, also posted with no delay by nvrHandler 104. It puts the UI back
	 * in the "play" state, shows the no-receive popup for hasSend, stops every sender and stops
	 * the NVR listener.
	 */
	private Runnable myrunable = new Runnable() {

		@Override
		public void run() {
			isTryAgain = false;
			hasFinish = true;
			hasPause = false;
			isSending = false;
			sending_rel.setVisibility(View.GONE);
			control_add_status_rel.setVisibility(View.VISIBLE);
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
			if (noReciveSoundPopWindow != null) {
				noReciveSoundPopWindow.dismiss();
			}
			showReciveFailPopwindow(hasSend);
			mDone = false;
			mThread = null;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
				mHelper.StopListen();
			if (elian != null)
				elian.StopSmartConnection();
			if (player != null)
				player.stop();
			if (mMultiCast != null)
				mMultiCast.sending = false;
			mIvFrameAnim.stop();
			MainCameraFragment.channelManagement.stopApConnectionListener(deviceInfo.UID);
		}
	};
	/**
	 * Empty Runnable; it is only ever removed from mHandler.
	 */
	Runnable progressRnnable = new Runnable() {

		@Override
		public void run() {
		}
	};
	/**
	 * Starts the NVR AP connection listener for deviceInfo's UID when run.
	 */
	Runnable startConnectionDevice = new Runnable() {

		@Override
		public void run() {
			MainCameraFragment.channelManagement.startApConnectionListener(deviceInfo.UID);
		}
	};
	/**
	 * Formats timeLength2 as minutes and seconds, e.g. 125 gives "02:05". The minutes always get a
	 * leading "0", so 600 would give "010:00".
	 */
	@SuppressLint("HandlerLeak")
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			int minutes = timeLength2 / 60;
			int seconds = timeLength2 % 60;
			String time = "0" + minutes + ":" + (seconds > 9 ? "" + seconds : "0" + seconds);
			tv_time.setText(time);
		}
	};
	/**
	 * Builds the tone payload: the SSID length as one char ('0' + len), the SSID, the key length
	 * the same way, the key, then the IP as 8 hex digits. "home" and "pass1234" give
	 * "4home8pass1234" plus the IP hex.
	 */
	private String getSendData(String ssid, String key) {
		final int size = 128;
		String ret;
		int localNetIp = 0;
		try {
			Thread.sleep(200);
		} catch (Exception e) {
		}
		// The 200 ms sleep above runs before the source IP is read.
		localNetIp = WiFiDirectConfig.GetSocketSrcIPAddr();
		int len = ssid.length();
		int lenkey = key.length();
		char[] b = new char[size];

		for (int i = 0; i < size; i++) {
			b[i] = 0;
		}
		b[0] = (char) ('0' + len);
		char[] ssida = ssid.toCharArray();
		// The lengths are char counts, as on the other setup screens, so the loops stay inside
		// the char arrays.
		for (int i = 0; i < len; i++) {
			b[1 + i] = ssida[i];
		}
		b[1 + len] = (char) ('0' + lenkey);
		if (lenkey > 0) {
			char[] passa = key.toCharArray();
			for (int i = 0; i < lenkey; i++) {
				b[1 + len + 1 + i] = passa[i];
			}
		}

		String tmp = "";
		tmp = ((localNetIp >> 24) & 0xFF) + "."
				+ ((localNetIp >> 16) & 0xFF) + "."
				+ ((localNetIp >> 8) & 0xFF) + "." + (localNetIp & 0xFF);

		// trim drops the trailing zero chars left in the 128-char buffer, since they fall at or
		// below a space.
		ret = String.format("%s%08x", new String(b).trim(),
				ByteUtil.htonl(localNetIp));
		Log.v("token ", "ssidkey length:" + ret.length());
		return ret;
	}

	/**
	 * Sets the music stream to 10% of its maximum, truncated; a maximum of 15 gives 1.
	 */
	public void autoSetAudioVolumn() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.1f), 0);
	}

	/**
	 * XORs the SSID bytes (masked to 0..255) with the key chars, position by position, and pads
	 * the shorter one with 0. For "ab" and "c": 97^99 = 2, then 2^98 = 96, so it returns 0x60.
	 */
	public int getCRC(String ssid, String key) {
		
		int crs = 0;
		int maxlen = Math.max(ssid.getBytes().length, key.getBytes().length);
		for (int i = 0; i < maxlen; i++) {
			int t = 0;
			if (i < ssid.getBytes().length) {
				t = ssid.getBytes()[i];
				t &= 0xFF;
			}
			int k = 0;
			// The key is read by char while the SSID is read by byte, so a non-ASCII key char can
			// push the result above 0xFF.
			if (i < key.length())
				k = key.charAt(i);
			crs = (crs ^ t ^ k);

		}
		return crs;
	}

	/**
	 * Sets the back arrow and title; left_ll acts as the back button through onClick.
	 */
	private void initTitle() {
		((ImageView) findViewById(R.id.back))
				.setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		progress_value_tv = (TextView) findViewById(R.id.progress_value_tv);
		((TextView) findViewById(R.id.title)).setText(R.string.dialog_SetWiFiNetworks);
	}

	private TextView progress_value_tv;
	private RelativeLayout sending_rel;
	private RelativeLayout control_add_status_rel;
	private RelativeLayout ll_layout_anim;
	private ImageView add_ipc_img;
	private AnimationDrawable mIvFrameAnim;
	/**
	 * Binds the send controls and tips, starts with the "add" panel shown, and fills in the SSID
	 * and key from the intent.
	 */
	private void initView() {
		control_add_status_rel = (RelativeLayout) findViewById(R.id.control_add_status_rel);
		control_send_status_img = (ImageView) findViewById(R.id.control_send_status_img);
		add_ipc_img = (ImageView) findViewById(R.id.add_ipc_img);
		sending_rel = (RelativeLayout) findViewById(R.id.sending_rel);
		mIvFrame = (ImageView) findViewById(R.id.iv_configure_anim);
		mIvFrame.setBackgroundResource(R.drawable.send_sound_wave);
		control_add_status_rel.setVisibility(View.VISIBLE);
		sending_rel.setVisibility(View.GONE);
		 connect_status_rel = (RelativeLayout) findViewById(R.id.connect_status_rel);
		 connect_status_img = (ImageView) findViewById(R.id.connect_status_img);
		 connect_status_tv = (TextView) findViewById(R.id.connect_status_tv);
		 connecting_img = (ProgressBar) findViewById(R.id.connecting_img);
		    none_heal_ll = (RelativeLayout) findViewById(R.id.none_heal_ll);
		 control_add_status_rel.setOnClickListener(this);
		 sending_rel.setOnClickListener(this);
		 ll_layout_anim= (RelativeLayout) findViewById(R.id.ll_layout_anim);
		 click_send_sound_wave= (TextView) findViewById(R.id.click_send_sound_wave);
		 click_send_sound_wave2= (TextView) findViewById(R.id.click_send_sound_wave2);
		 ll_layout_anim.setOnClickListener(this);
		 root_rel = (RelativeLayout) findViewById(R.id.root_rel);
		 
			camera_reset1 = (TextView) findViewById(R.id.camera_reset1);
			camera_reset1.setOnClickListener(this);
			
			 wifi_config_tips = (TextView) findViewById(R.id.wifi_config_tips);
			 wifi_config_tips2 = (TextView) findViewById(R.id.wifi_config_tips2);
			 china_tv_ll = (LinearLayout) findViewById(R.id.china_tv_ll);
			 english_tv_ll = (LinearLayout) findViewById(R.id.english_tv_ll);
			 
			 wifi_name_tv = (TextView) findViewById(R.id.wifi_name_tv);
			 wifi_pwd_tv = (TextView) findViewById(R.id.wifi_pwd_tv);
			 wifi_name_tv.setText("WLAN:" +  mSsid);
			 // An empty key shows the "no password" string after the password label instead of a
			 // blank.
			 if (StringUtils.isEmpty(key)) {
				 wifi_pwd_tv.setText(getString(R.string.password)+ getString(R.string.mei_pwd));
			 } else {
				 wifi_pwd_tv.setText(getString(R.string.password) + key);
			 }
			 SpannableStringBuilder wifi_config_tips_spannable = new SpannableStringBuilder(getString(R.string.wifi_config_tips));
			 // UbiaApplication.isChinaSetting picks which of the two tip layouts is shown; both
			 // show the same tip text.
			 if (UbiaApplication.isChinaSetting()) {
				 china_tv_ll.setVisibility(View.VISIBLE);
				 english_tv_ll.setVisibility(View.GONE);
				 wifi_config_tips.setText(wifi_config_tips_spannable);
			 } else {
				 china_tv_ll.setVisibility(View.GONE);
				 english_tv_ll.setVisibility(View.VISIBLE);
				 wifi_config_tips2.setText(wifi_config_tips_spannable);
			 }
		 
		mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		
	}
 
	/**
	 * Error dialog whose confirm button closes this screen.
	 */
	@SuppressLint("HandlerLeak")
	private void showFailedDialog() {
		AddDeviceFailedDialog failedDialog = new AddDeviceFailedDialog(FastConfigureNVRChildActivity.this,
				new DialogCallback() {
					@Override
					public void onSelected(int pos) {

					}

					@Override
					public void onSure() {
						finish();

					}
				});
		failedDialog.show();
	}

	/**
	 * Returns every session flag and the add panel to the idle state. The timeout is removed here
	 * only when isTryAgain is set.
	 */
	private void resetData() {
		if (isTryAgain) {
			handler.removeCallbacks(myrunable);
		}
		isTryAgain = false;
		isStart = false;
		isSending = false;
		hasPause = false;
		hasSend = false;
		hasFinish = false;
		sending_rel.setVisibility(View.GONE);
		control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
		control_add_status_rel.setVisibility(View.VISIBLE);
		add_ipc_img.setImageResource(R.drawable.add_btn_pics_click);
		mIvFrameAnim.stop();
	}

	/**
	 * Result 1112 carries the NVR's UID under "dev_uid" back to the caller.
	 */
	private void returnMain() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("dev_uid", deviceInfo.UID);
		intent.putExtras(bundle);
		setResult(1112, intent);
		finish();

	}
	/**
	 * Shows the failure toast and returns 1112 with no UID.
	 */
	private void returnMain2() {
		showToast(R.string.addfail);
		Intent intent2 = new Intent();
		setResult(1112, intent2);
		finish();
		
	}

	/**
	 * isFailAgain picks the longer failure text; the connecting panel is hidden behind the failure
	 * panel.
	 */
	private void showConnectionTimeOutTipDialog() {
		connect_fail_root.setVisibility(View.VISIBLE);
		if (isFailAgain) {
			ipc_connect_fail_msg1.setText(getString(R.string.connstus_connection_fail_more_msg1));
			ipc_connect_fail_msg2.setText(getString(R.string.connstus_connection_fail_more_msg2));
		} else {
			ipc_connect_fail_msg1.setText(getString(R.string.connstus_connection_msg1));
			ipc_connect_fail_msg2.setText(getString(R.string.connstus_connection_msg2));
		}
		rela_connecting_root.setVisibility(View.GONE);
	}

	/**
	 * Stays false until handler gets GET_MESSAGE_SUCCESS, so connectivity broadcasts are ignored
	 * before that.
	 */
	private boolean canReciveMessage;
	/**
	 * Only registered in onCreate for enterType 2. A connected network goes on to wpsAddCamera
	 * through message 404.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {//监听wifi连接广播
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && canReciveMessage) {
				// 网络状态改变的广播
				ConnectivityManager connectivityManager = (ConnectivityManager) FastConfigureNVRChildActivity.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			
				WifiManager wm = (WifiManager) FastConfigureNVRChildActivity.this.getSystemService(Context.WIFI_SERVICE);  
				WifiInfo wifiInfo2 = wm.getConnectionInfo();
				NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
				if (netInfo != null) {
					if (netInfo.isConnected()) {
						isNetConnect = true;
						handler.sendEmptyMessage(404);
						return;
					} else {
						// isNetConnect makes the network-error toast show once per drop rather
						// than on every broadcast.
						if (isNetConnect)
						{
							Toast.makeText(FastConfigureNVRChildActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
								isNetConnect = false;	
						}
						handler.sendEmptyMessage(405);
					}
				}
				else{
					// With no active network, the receiver rejoins mSsid when the current SSID
					// differs from it.
					if (!wifiInfo2.getSSID().equals(mSsid)) {
						connectWifi();
					}
					if (isNetConnect) {
						Toast.makeText(FastConfigureNVRChildActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
						isNetConnect = false;
					handler.sendEmptyMessage(406);
					}
				}
			}
		}
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the add panel counts as a send even if a session is already started; hasSend
		// later picks the popup's "retry" label.
		case R.id.control_add_status_rel:
			hasSend = true;
			if (!isStart) {
				startSendSoundWave();
			}
			break;
		// Tapping the sending panel toggles between stopping and starting the session.
		case R.id.sending_rel:
			hasSend = true;
			if (isSending) {
				stopSendSoundWave();
			} else {
				startSendSoundWave();
			}
			break;
		// Back arrow: a live session is stopped fully, timeout included, before the screen closes.
		case R.id.left_ll:
			if (isSending) {
				mDone = false;
				mThread = null;
				WiFiDirectConfig.StopConfig();
				mRunning = false;
				WiFiDirectConfig.StopConfig();
				if (mHelper != null)
					mHelper.StopListen();
				if (elian != null)
					elian.StopSmartConnection();
				if (player != null)
					player.stop();
				if (mMultiCast != null)
					mMultiCast.sending = false;
				handler.removeCallbacks(myrunable);
			}
			finish();
			break;
		case R.id.tv_failed_connect:
			MultiCastSender.sending = false;
			showFailedDialog();
			break;
		// Picks the reset screen by isFgSupportApMode and returns it to the caller as result 1117
		// (NO_ACTION_RESULT) with isFailAgain set, instead of starting it here.
		case R.id.tryAgainButton:
            Intent intent;
            if (deviceInfo.isFgSupportApMode) {
                intent = new Intent(this, CameraResetActivity.class);
            } else {
                intent = new Intent(this, BrasaLixAddDeviceStepSelect1Activity.class);
            }
            if (mMultiCast != null) {
            	mMultiCast.sending = false;
            }
            intent.putExtra("isFailAgain", true);
            setResult(NO_ACTION_RESULT, intent);
            finish();
			break;
			
		// Shows the no-receive popup again, replacing any one already open.
		case R.id.camera_reset1:
			if (noReciveSoundPopWindow != null) {
				noReciveSoundPopWindow.dismiss();
			}
			showReciveFailPopwindow(hasSend);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts at -1 so the first tick of message 0 shows 0.
	 */
	private int mProgressCount = -1;
	private ProgressBar mProgressBar;
	@SuppressLint("HandlerLeak")
	Handler mProgressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProgressCount < 99) {
					mProgressCount++;
				}
				mProgressBar.setProgress(mProgressCount);
				progress_value_tv.setText(mProgressCount + "");
				sendEmptyMessageDelayed(0, 2400);
				break;
			case 1:
				mProgressBar.setProgress(100);
				mProgressBar.setProgress(100);
				progress_value_tv.setText(100+"");
				break;
			case 2:
				mProgressBar.setVisibility(View.GONE);
				progress_value_tv.setVisibility(View.GONE);
				mProgressCount = -1;
				removeMessages(0);
				break;
			}
		}
	};

	/**
	 * Message 1 (UPDATE_ADDDEVICE_PROGRESS) has no effect; message 3 (ADDDEVICE_FAILED) shows the
	 * failure dialog.
	 */
	private class ProgressHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_ADDDEVICE_PROGRESS: {
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
			}
				break;
			case ADDDEVICE_FAILED:
				showFailedDialog();
				break;
			}
		}
	}

	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_PSK = 2;
	private static final int SECURITY_EAP = 3;
	private static final int ADDDEVICE_PROGRESS_MAX = 2;
	private static final int UPDATE_ADDDEVICE_PROGRESS = 1;
	private static final int ADDDEVICE_FAILED = 3;
	/**
	 * GET_MESSAGE_SUCCESS is a handler message. The literal request code 1111 used by nvrHandler
	 * and onActivityResult happens to be the same number.
	 */
	private static final int GET_MESSAGE_SUCCESS = 1111;
	private static final int NO_ACTION_RESULT = 1117;
	private Handler mHandler = new ProgressHandler();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
			byte[] src = null;
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONNECT_NVR_SUCCESS2:
				// Outside the hotspot and WPS paths, the config and progress ticks are stopped too
				// and the bar is set to 100.
				if (enterType != 2&&enterType != 3)
				{
					mRunning = false;
					WiFiDirectConfig.StopConfig();
					mProgressHandler.sendEmptyMessage(1);
					mProgressHandler.removeMessages(0);
				}
				if (mHelper != null)
					mHelper.StopListen();
				if (elian != null)
					elian.StopSmartConnection();
				if (player != null)
					player.stop();
				if (mMultiCast != null)
					mMultiCast.sending = false;
				returnMain();
				break;
			// Cycles Wi-Fi off and back on after 500 ms. After 10 s it opens the configure screen
			// with myCamera's UID and the admin password and closes this one.
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP:
				if (myCamera != null) {
				}
		
				wifiAdmin.closeWifi();
						new Handler()
								.postDelayed(new Runnable() {
									public void run() {
										wifiAdmin.openWifi();
									}
								}, 500);
					 new Handler()
		                .postDelayed(new Runnable() {
		                    public void run() {
		                    	
		    					mIvFrameAnim.stop(); 
		    					mHandler.removeCallbacks(progressRnnable);
								finish();

								Intent intent = new Intent();
								intent.setClass(getApplicationContext(),
										AddDeivceConfigureActivity.class);
								intent.putExtra("selectUID", myCamera
										.getUID());
								intent.putExtra("selectPWD",
										"admin");
								startActivityForResult(intent, 201);
								finish();
		                    }
		                }, 10000);
					
				if (myCamera != null) {
				}
				break;
			case 404:
				wpsAddCamera();
				break;
			// Turns on the connectivity receiver and joins mSsid.
			case GET_MESSAGE_SUCCESS:
				canReciveMessage = true;
				connectWifi();
				break;
			// Payload layout: a little-endian entry count, then fixed-size entries of a 32-byte
			// SSID followed by mode, auth, enc and signal bytes.
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP:
				mHandler.sendEmptyMessage(1);
				Log.i("wifi",
						"IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......."
								+ System.currentTimeMillis());
				Bundle bundle = msg.getData();
				src = bundle.getByteArray("data");
			
				mWifiList.clear();
				int itemSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
				int count = 0;
				// The count is clamped to the entries the buffer really holds. A header of 5 with
				// room for only 3 entries gives 3; a negative header gives 0.
				if (src != null && src.length >= 4) {
					count = Packet.byteArrayToInt_Little(src, 0);
					int available = (src.length - 4) / itemSize;
					if (count < 0) {
						count = 0;
					} else if (count > available) {
						count = available;
					}
				}
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......."+"count:"+count);
							
				byte[] temp = new byte[32];
				for(int i=0;i<count;i++){					
					System.arraycopy(src, 4 + itemSize * i, temp, 0, 32);					
						byte mode = src[4+ itemSize * i + 32];
						byte auth = src[4+ itemSize * i + 33];
						byte enc  = src[4+ itemSize * i + 34];
						byte signal = src[4+ itemSize * i + 35];
						mWifiList.add(new SWifiAp(temp, mode, auth, enc, signal));					
				}
				// At most 7 entries are shown. Entries with empty SSIDs are skipped, and the arrays
				// are then cut to the entries kept.
				if(count >=7){
					count = 7;
				}
				SWifiAp[] hotspot = new SWifiAp[count];
				String[] ssids = new String[count];
				int index = 0;
				for (Iterator iterator = mWifiList.iterator(); iterator.hasNext();) {
					AVIOCTRLDEFs.SWifiAp curlWifi = (SWifiAp) iterator
							.next();
					String tmpS = new String(curlWifi.ssid).trim();
					if (!tmpS.isEmpty()) {
						ssids[index] = tmpS; 
						hotspot[index] = curlWifi;
						index++;
					}
					if (index >= 7) {
						break;
					}
				}
				// If empty SSIDs were skipped, both arrays are shortened to the kept entries; 7
				// capped entries with 2 empty ones leave 5.
				if (index < count) {
					ssids = Arrays.copyOf(ssids, index);
					hotspot = Arrays.copyOf(hotspot, index);
				}
				mStringBuffer = ssids;
				mFoundedAp = hotspot;
				mHandler.sendEmptyMessage(1);
				showListDialog(mStringBuffer, mFoundedAp);
				break;
			}

		}
	};
	private Intent intent33;
	/**
	 * Reads the launch extras, then sets up the path chosen by enterType. The sound-wave path
	 * waits for a tap, while enterType 3 (WPS) and enterType 2 (hotspot) start at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_resetopenvoice);
		initTitle();
		isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
		
		deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfoNVR");
		softapssid = (String) PassValueUtil.getValue("soft ap ssid");
		 mSsid = getIntent().getStringExtra("ssidStr");
		 security_mode = getIntent().getIntExtra("SECURITY_MODE", -1);
		 enterType = getIntent().getIntExtra("enterType", -1);
		 ipString = getIntent().getStringExtra("ipString");
		 key = getIntent().getStringExtra("key");
		// Only an empty SSID closes the screen here; every other value goes through the setup
		// below.
		if (mSsid!=null&&mSsid.equals("")) {
			showToast(R.string.select_wifi_tip);
			this.finish();
			
		}
		else
		{
		initView();
		ElianNative.LoadLib();
		elian = new ElianNative();
		pool = Executors.newSingleThreadExecutor();

		object =  new Object();

		// Marks the channels already used by the NVR's children before a new one is picked in
		// setChannal.
		initChannal();
		if (enterType == 3) {
			connect_status_rel.setVisibility(View.VISIBLE);
			none_heal_ll.setVisibility(View.GONE);
			connect_status_rel.setVisibility(View.VISIBLE);
			connect_status_img.setVisibility(View.GONE);
			connecting_img.setVisibility(View.VISIBLE);
			connect_status_tv.setText(getString(R.string.ap_connecting));
			((TextView)findViewById(R.id.title)).setText(R.string.wps_connect);
			wpsAddCamera();
		}
		// Hotspot path: APHelper gets the Wi-Fi details and this screen's handler, and the
		// receiver is registered here only.
		if (enterType == 2) {
			connect_status_rel.setVisibility(View.VISIBLE);
			none_heal_ll.setVisibility(View.GONE);
		connect_status_rel.setVisibility(View.VISIBLE);
		connect_status_img.setVisibility(View.GONE);
		connecting_img.setVisibility(View.VISIBLE);
		connect_status_tv.setText(getString(R.string.ap_connecting));
			
			filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			wifiAdmin = new WifiAdmin(this);
			registerReceiver(mReceiver, filter);
			mAPHelper = new APHelper();
			mAPHelper.account = mSsid;
			mAPHelper.password = key;
			mAPHelper.ipString=ipString;
		mAPHelper.setmHandler(handler);
		mAPHelper.startWork();
		
		}

	}
	}
	/**
	 * Lists the found SSIDs; cancelling the list closes the screen. Picking one opens a password
	 * dialog with that SSID as its hint; Confirm closes the dialog and Cancel closes the screen.
	 */
	private void showListDialog(final String[] strBuffer, final SWifiAp[] foundedAp) {
		android.app.AlertDialog.Builder builder= new AlertDialog.Builder( FastConfigureNVRChildActivity.this); 
		builder.setTitle("请选择WIFI");
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				
				FastConfigureNVRChildActivity.this.finish();
			}
		});
		builder.setItems(strBuffer, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, final int itemIndex) {
				if(foundedAp != null){
					mHandler.sendEmptyMessage(1);
					final android.app.AlertDialog wifiselectDlg2 = new android.app.AlertDialog.Builder(new ContextThemeWrapper(FastConfigureNVRChildActivity.this, R.style.HoloAlertDialog)).create();
					wifiselectDlg2.setCanceledOnTouchOutside(false);
					wifiselectDlg2.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface arg0) {
							
							FastConfigureNVRChildActivity.this.finish();
						}
					});
					wifiselectDlg2.setTitle(R.string.dialog_setwifi);
					wifiselectDlg2.setIcon(android.R.drawable.ic_menu_more);
					android.view.LayoutInflater layoutInflaterLogin = wifiselectDlg2.getLayoutInflater();
					android.view.View vwmDisPlayLogin  = layoutInflaterLogin.inflate(R.layout.wifi_security_code, null);
					wifiselectDlg2.setView(vwmDisPlayLogin);
					final EditText edtPassword = (EditText)vwmDisPlayLogin.findViewById(R.id.edtNewPassword);
					edtPassword.setHint(strBuffer[itemIndex]);
					Button btnConfirm = (Button)vwmDisPlayLogin.findViewById(R.id.btnOK);
					Button btnCancel = (Button)vwmDisPlayLogin.findViewById(R.id.btnCancel);
					btnConfirm.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final String tmp = edtPassword.getText().toString();
							Log.i("wifi", "ssid:"+strBuffer[itemIndex]);
							Log.i("wifi", "pwd:***");
							mHandler.sendEmptyMessage(1);
							if (tmp.length() != 0) {
								wifiselectDlg2.dismiss();
							}else{
								wifiselectDlg2.dismiss();
							}
						}
					});
					btnCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiselectDlg2.dismiss();
							if (myCamera != null) {
							}
							FastConfigureNVRChildActivity.this.finish();
						}
					});
					wifiselectDlg2.show();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Stops every sender and listener, then releases the prompt audio.
	 */
	@Override
	protected void onDestroy() {
		Log.i("wifi", "退出窗口1");
		
		// The receiver is only registered in the enterType 2 branch of onCreate, the same branch
		// that sets mAPHelper, so it is unregistered only under that condition.
		if (enterType == 2 && mAPHelper != null) {
			mAPHelper.stopListen();
			if (mHelper != null)
				mHelper.StopListen();
			unregisterReceiver(mReceiver);
		}else if (enterType == 3) {
			if (mHelper != null)
				mHelper.StopListen();
		}
		
				isSending = false;
				mRunning = false;
				handler.removeCallbacks(myrunable);
				if (alarmAudio != null) {
					alarmAudio.stop();
					alarmAudio.release();
					alarmAudio = null;

				}
				mDone = false;
				mThread = null;
				isStart = false;
				WiFiDirectConfig.StopConfig();
				if (mHelper != null)
					mHelper.StopListen();
				if (elian != null)
					elian.StopSmartConnection();
				if (player != null)
					player.stop();
				if (mMultiCast != null)
					mMultiCast.sending = false;
				handler.removeCallbacks(myrunable);
				mProgressHandler.removeMessages(0);
			
		// The NVR listener is stopped only if its start was reported as successful.
		if (isListenering) {
			
		MainCameraFragment.channelManagement
				.stopApConnectionListener(deviceInfo.UID);
		}
		handler.removeCallbacks(myrunable);
		finish();
		super.onDestroy();
	}

	/**
	 * Back key in a dialog: while a session is started it dismisses mAlertDialog and clears the
	 * static multicast flag, then closes the screen and consumes the key.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {// 监听按键
			if (isStart) {
				if (mAlertDialog != null)
					mAlertDialog.dismiss();
				MultiCastSender.sending = false;
			}
			finish();
			handled = true;
			break;
		}
		default:
			break;
		}
		return handled;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back while sending stops every sender and the timeout; super then handles the key as
			// usual.
			if (isSending) {
				isSending = false;
				mDone = false;
				mThread = null;
				mRunning = false;
				handler.removeCallbacks(myrunable);
				WiFiDirectConfig.StopConfig();
				if (mHelper != null)
					mHelper.StopListen();
				if (elian != null)
					elian.StopSmartConnection();
				if (player != null)
					player.stop();
				if (mMultiCast != null)
					mMultiCast.sending = false;
			}

			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Session flags. isStart means a session began; isSending means senders run now; hasPause
	 * means onPause cut a session short; hasSend means the user tapped send; hasFinish means the
	 * timeout fired; isTryAgain means the popup's retry started this run.
	 */
	private boolean isStart;
	private boolean isSending;
	private boolean hasPause;
	private boolean hasSend;
	private boolean hasFinish;
	private boolean isTryAgain;
	/**
	 * Only prepares the UI and the Elian library, then asks the NVR to start its AP listener. The
	 * actual send begins in connectionDevice once the listener callback reports success through
	 * nvrHandler 102. mDone and mThread are cleared so that call starts rather than toggles off.
	 */
	private void startSendSoundWave() {
		mDone = false;
		mThread = null;
		sending_rel.setVisibility(View.VISIBLE);
		control_add_status_rel.setVisibility(View.GONE);
		control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
		add_ipc_img.setImageResource(R.drawable.add_btn_pics_click_press);
		wifiAdmin = new WifiAdmin(FastConfigureNVRChildActivity.this);
		mWifiList = new ArrayList<SWifiAp>();
		mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
		mIvFrameAnim.start();
		ElianNative.LoadLib();
		elian = new ElianNative();

		MainCameraFragment.channelManagement.startApConnectionListener(deviceInfo.UID);
		// Any AP list delivered through SWifiApManager replaces mWifiList's contents.
		SWifiApManager.getInstance().setCallback(new SWifiApCallback() {

			@Override
			public void getSWifiApCallback(List<SWifiAp> result) {
				mWifiList.clear();
				mWifiList.addAll(result);
			}
		});

	}

	/**
	 * Stops a live session and its timeout; the "add" panel comes back only if the timeout had
	 * already fired.
	 */
	private void stopSendSoundWave() {

		if (isSending) {
			if (isTryAgain) {
				handler.removeCallbacks(myrunable);
			}
			isTryAgain = false;
		
			isSending = false;
			mRunning = false;
			mIvFrameAnim.stop();
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
				mHelper.StopListen();
			if (elian != null)
				elian.StopSmartConnection();
			if (player != null)
				player.stop();
			if (mMultiCast != null)
				mMultiCast.sending = false;
			handler.removeCallbacks(myrunable);
			if (hasFinish) {
				sending_rel.setVisibility(View.GONE);
				control_add_status_rel.setVisibility(View.VISIBLE);
			}
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);

		}
	}

	/**
	 * Full-screen popup (-1 is MATCH_PARENT for both sizes). With bHasSend its main button reads
	 * "retry" and restarts the send with isTryAgain set; otherwise it reads "OK" and only shows
	 * the send hints.
	 */
	private void showReciveFailPopwindow(final boolean bHasSend) {
		View popV = LayoutInflater.from(FastConfigureNVRChildActivity.this).inflate(R.layout.no_recive_pop,
				null);
		noReciveSoundPopWindow = new PopupWindow(popV, -1, -1);
		Button noReconfigure = (Button) popV.findViewById(R.id.sound_cancel);
		noReconfigure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After a finished session, closing the popup clears the flags so the next tap on
				// the add panel starts a new session.
				if ((!bHasSend) || hasFinish) {
					click_send_sound_wave.setText(R.string.click_send_sound_wave);
					click_send_sound_wave2.setText(R.string.click_send_sound_wave2);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if (hasFinish) {
						isStart = false;
						isSending = false;
						hasPause = false;
						hasFinish = false;
						isMatchSuccess = false;
				}
				noReciveSoundPopWindow.dismiss();
			}
		});
		Button reConfigure = (Button) popV.findViewById(R.id.sound_ok);
		if (bHasSend) {
			reConfigure.setText(R.string.btnRetry);
		} else {
			reConfigure.setText(R.string.ok);
		}
		reConfigure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bHasSend) {
					isTryAgain = true;
					startSendSoundWave();
					noReciveSoundPopWindow.dismiss();
				} else {
					click_send_sound_wave.setText(R.string.click_send_sound_wave);
					click_send_sound_wave2.setText(R.string.click_send_sound_wave2);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
					noReciveSoundPopWindow.dismiss();
				}
			}
		});
		ImageView dismiss_outside = (ImageView) popV.findViewById(R.id.dismess_outside);
		dismiss_outside.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((!bHasSend) || hasFinish) {
					click_send_sound_wave.setText(R.string.click_send_sound_wave);
					click_send_sound_wave2.setText(R.string.click_send_sound_wave2);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if (hasFinish) {
						isStart = false;
						isSending = false;
						hasPause = false;
						hasFinish = false;
						isMatchSuccess = false;
				}
				noReciveSoundPopWindow.dismiss();
			}
		});
		noReciveSoundPopWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera added to its channel (1112) goes up to the caller and this screen closes.
		if (requestCode == 1111 && resultCode == 1112) {
			setResult(resultCode, data);
			finish();
		}
	}

	/**
	 * Pausing mid-send stops every sender and the timeout and sets hasPause, so onResume can start
	 * the listener again.
	 */
	@Override
	protected void onPause() {
		if (isSending) {
			LogHelper.d("configlog", "onPause-----isSending-"+isSending);
			isSending = false;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
				mHelper.StopListen();
			if (elian != null)
				elian.StopSmartConnection();
			if (player != null)
				player.stop();
			if (mMultiCast != null)
				mMultiCast.sending = false;

			hasPause = true;
			handler.removeCallbacks(myrunable);
			if (hasFinish) {
				sending_rel.setVisibility(View.GONE);
				control_add_status_rel.setVisibility(View.VISIBLE);
				add_ipc_img.setImageResource(R.drawable.add_btn_pics_click);
			}
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);

		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A session paused before its timeout or a match restarts through the NVR listener; with
		// isStart true and hasFinish false it comes back without the prompt or the timeout.
		if (hasPause&&!hasFinish&&!isMatchSuccess) {
			isStart = true;
			mDone = false;
			mThread = null;
			isSending = true;
			MainCameraFragment.channelManagement.startApConnectionListener(deviceInfo.UID);
		}
		// Clearing isMatchSuccess after the check lets a returning screen search again.
		isMatchSuccess = false;
		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
			
			@Override
			public void searchNvrDeviceInfo(boolean success, DeviceInfo data) {
				
			}
			
			@Override
			public void replaceNvrChildChannel(boolean success) {
				
			}
			
			// Maps NVR status to nvrHandler messages: 5 with this UID gives ADDBYHANDER, 3 gives
			// 106, 2 gives 103 with the channel and name, 1 gives 104, and any other status gives
			// 105. The UID test applies only to status 5.
			@Override
			public void nvrChildConectInfo(DeviceInfo dev, int status) {
					connectionChildDev = dev;
				// The NVR's IP is copied onto deviceInfo before the login screen receives it.
				if (dev != null&& deviceInfo!=null&&status == 5 &&dev.UID.equals(deviceInfo.UID)) {
					deviceInfo.setNvrIpStr(dev.getNvrIpStr());
					deviceInfo.setNvrIp(dev.getNvrIp());
					nvrHandler.sendEmptyMessage(ADDBYHANDER);
				}
				else if (status == 3) {
					nvrHandler.sendEmptyMessage(106);
				}
				else if (status == 2&&dev!=null) {
					Message message = new Message();
					message.what=103;
					Bundle ub= new Bundle();
					ub.putInt("iChannel", dev.getiChannel());
					ub.putString("iName", dev.nickName);
					message.setData(ub);
					nvrHandler.sendMessage(message);
				}
				else if (status == 1) {
					nvrHandler.sendEmptyMessage(104);
				}
				else{
					nvrHandler.sendEmptyMessage(105);
				}
			}
			
			@Override
			public void getNvrInfo(String uid, boolean success, int cmdId, int result) {
				
			}
			
			@Override
			public void getNvrDeviceList(String uid, boolean success,
					DeviceInfo data) {
				
			}
			
			@Override
			public void getNvrChildDeviceCurrentImg(String childUid, int channel, Bitmap bitmap) {
				
			}
			
			@Override
			public void getNvrChildDeviceConnectionState(String childUid, int channel, int CONNECTION_STATE, int callState, boolean success) {
				
			}
			
			@Override
			public void getNvrApAccout(String ssidStr, String key, boolean success) { 
				
			}
			
			@Override
			public void editNvrDevicePwd(String uid, boolean success) {
				
			}
			
			@Override
			public void editNvrDevice(String uid, boolean success) {
				
			}
			
			@Override
			public void delNvrDevice(String uid, boolean success) {
				
			}
			
			@Override
			public void channelHasNewChange(String uid) {
				
			}
			
			@Override
			public void addNvrDevice(String uid, boolean success) {
				
			}

			// Success moves on to connectionDevice through message 102; 101 falls to nvrHandler's
			// default and does nothing.
			@Override
			public void startApConnectionListener(boolean success) {
				isListenering = success;
				if (success) {
					nvrHandler.sendEmptyMessage(102);
				} else {
					nvrHandler.sendEmptyMessage(101);
				}
			
			}

			@Override
			public void startPlayLive(boolean isStartNewThread) {
				
			}
		});

	}

	private Handler nvrHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// A match assigns the next free channel, stops any live send, closes the popup and
			// opens the login screen with request code 1111. Its result 1112 is passed up in
			// onActivityResult.
			case ADDBYHANDER:
				isMatchSuccess = true;
				setChannal(deviceInfo, 0);
				Intent intent = new Intent(FastConfigureNVRChildActivity.this, AddDeivceLoginCameraActivity3.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("deviceInfo", deviceInfo);
				intent.putExtras(bundle);
				if (isSending) {
					LogHelper.d("configlog", "ADDBYHANDER-----isSending--"+isSending);
					isSending = false;
					mDone = false;
					mThread = null;
					mRunning = false;
					hasPause = true;

					handler.removeCallbacks(myrunable);
					WiFiDirectConfig.StopConfig();
					if (mHelper != null)
						mHelper.StopListen();
					if (elian != null)
						elian.StopSmartConnection();
					if (player != null)
						player.stop();
					if (mMultiCast != null)
						mMultiCast.sending = false;
				}
				if (noReciveSoundPopWindow != null && noReciveSoundPopWindow.isShowing()) {
					noReciveSoundPopWindow.dismiss();
				}
				startActivityForResult(intent, 1111);
				resetData();
				break;
			// Status 2: the camera already sits on a channel; the toast names that channel and the
			// camera's name.
			case 103:
				returnMain();
				isMatchSuccess = true;
				Bundle data = msg.getData();
				String iName = data.getString("iName");
				int iChannel = data.getInt("iChannel");
				showToastLong(getString(R.string.add_ipc_tip1)+iChannel+getString(R.string.add_ipc_tip2)+iName);
				finish();
				break;
			case 104:
				showToast(R.string.IOTC_ER_TIMEOUT);
				isMatchSuccess = false;
				// A timeout from the NVR runs the same failure path as the 40-minute timer, right
				// away.
				handler.postDelayed(myrunable, 0);
				break;
			case 105:
				returnMain();
				isMatchSuccess = false;
				showToast(R.string.addfail);
				finish();
				break;
			case 106:
				showToast(R.string.addfail_tip);
				isMatchSuccess = false;
				finish();
				break;
			case 102:
				// The listener can report success more than once, for example after onResume; a
				// match already made blocks a new send.
				if (!isMatchSuccess) {
					connectionDevice();
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Walks up from numList to the first channel not in occupied, marks it and stores it on the
	 * device. With channels 0 and 1 taken, a call with 0 recurses twice and assigns 2.
	 */
	public void setChannal(DeviceInfo eq, int numList) {

		if (occupied[numList] || numList >= 32) {
			numList++;
			setChannal(deviceInfo, numList);
		} else {
			occupied[numList] = true;
			eq.setiChannel(numList);
		}
	}

	private boolean isMatchSuccess;
	/**
	 * One slot per NVR channel, 0 to 31; initChannal and setChannal mark the slots in use.
	 */
	private boolean[] occupied = new boolean[32];

	/**
	 * Each existing child's channel number is used as an index, so it must be in 0 to 31.
	 */
	public void initChannal() {
		for (int i = 0; i < deviceInfo.getNvrList().size(); i++) {
			DeviceInfo tmp = (DeviceInfo) deviceInfo.getNvrList().get(i);
			occupied[tmp.getiChannel()] = true;
		}
	}

	/**
	 * Stops the timeout, UDP listener and smart connection, prepares the login intent with
	 * connectionChildDev, shows the success panel and sends CONNECT_NVR_SUCCESS one second later.
	 */
	public void jumpPage() {
		handler.removeCallbacks(myrunable);
		mDone = false;
		mThread = null;	
		mHelper.StopListen();
		elian.StopSmartConnection();
		intent33 = new Intent();
		intent33.setClass(FastConfigureNVRChildActivity.this, AddDeivceLoginCameraActivity3.class);
		intent33.putExtra("cameraUid", deviceInfo.UID);
		intent33.putExtra("selectPWD","admin");
		intent33.putExtra("isOne", true);
		Bundle bundle = new Bundle();
		bundle.putSerializable("deviceInfo", connectionChildDev);
		intent33.putExtras(bundle);
		rela_connecting_root.setVisibility(View.GONE);
		connect_success_root.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
	}

	/**
	 * WPS and hotspot paths only listen on UDP port 24240, stopping any earlier listener first.
	 * Reply 1 shows the failure status; reply 2 shows success, stops all senders and leads to
	 * CONNECT_NVR_SUCCESS2 one second later.
	 */
	public void wpsAddCamera() {
		WifiManager mApManager = (WifiManager) FastConfigureNVRChildActivity.this
				.getSystemService(Context.WIFI_SERVICE);
		if (mHelper != null)
			mHelper.StopListen();
		mHelper = new UDPHelper(24240, mApManager);
		mHelper.setCallBack(new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					handler.removeCallbacks(myrunable);
					connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.VISIBLE);
					connecting_img.setVisibility(View.GONE);
					connect_status_tv.setText(getString(R.string.coonect_hot_spots_fail));
					connect_status_img.setImageResource(R.drawable.add_btn_connection_failed);
					break;
				case 2:
					connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.VISIBLE);
					connecting_img.setVisibility(View.GONE);
					connect_status_tv.setText(getString(R.string.ap_connect_success));
					connect_status_img.setImageResource(R.drawable.add_btn_connect_successfully);
					handler.removeCallbacks(myrunable);
					Bundle dbs = msg.getData();
					String devID = dbs.getString("UID");
					if (mHelper != null)
						mHelper.StopListen();
					if (elian != null)
						elian.StopSmartConnection();
					if (player != null)
						player.stop();
					if (mMultiCast != null)
						mMultiCast.sending = false;
					handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS2, 1000);
					break;
				default:
					break;
				}
			}
		});
		mHelper.StartListen();

	}



}
