/*
 * Sends the phone's Wi-Fi name and password to a camera and waits for the camera to report back
 * its UID. After a tap on the wave area, startSoundWave and startNetConfig run several channels at
 * once: a looping background thread alternating multicast and ElianNative smart-connection bursts,
 * an encoded audio tone from VoicePlayer, and WiFiDirectConfig. A UDPHelper listener waits for the
 * reply. A reply stops every channel and, one second later through mainHandler message 999, opens
 * ConfigAddDeviceInfoActivity. When enterType is 2 or 3 the screen skips the sound flow: it
 * listens on UDP right away (3), or drives APHelper and a connectivity receiver that starts the
 * listener once a network connects (2). The shared flags smartRunning and configuring are read by
 * the background threads and cleared by every stop path, and timeoutRunnable ends an unanswered
 * attempt after timeoutSeconds.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.multicast.sender.MultiCastSender;
import com.wifiap.manager.SWifiApManager;
import com.wifiap.callback.SWifiApCallback;
import com.mediatek.elian.ElianNative;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.AddDeivceConfigureActivity;
import com.sylato.CameraResetActivity;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.util.APHelper;
import com.sylato.util.ByteUtil;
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

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * Acts as its own click listener for the back area, the wave area, the reset link and the retry
 * buttons, and as key listener for dialogs.
 */
@SuppressLint("HandlerLeak")
public class FastConfigureKeeperCameraActivity extends BaseActivity implements DialogInterface.OnKeyListener, View.OnClickListener, IRegisterIOTCListener {
	private ImageView soundWaveImage;
	private RelativeLayout soundWaveLayout;
	MediaPlayer mediaPlayer;
	private AlertDialog dialog;
	private RelativeLayout rootLayout;
	private ProgressBar configProgress;
	private AnimationDrawable waveAnimation;
	private TextView soundWaveTip;
	private TextView soundWaveTip2;
	private LinearLayout progressLayout;
	/**
	 * Set on the first tap of the wave area; teardown in onDestroy, the back key, onPause and the
	 * back area only stops the broadcast channels when this is true.
	 */
	private boolean soundWaveClicked; //是否点击了发送声波按钮？
	private RelativeLayout connectStatusLayout;
	private ImageView connectStatusImage;
	private TextView connectStatusText;
	private ProgressBar connectingProgress;
	private RelativeLayout noHealLayout;
	private LinearLayout chinaTipsLayout;
	private LinearLayout englishTipsLayout;
	private TextView wifiConfigTips;
	private TextView wifiConfigTips2;
	private TextView wifiNameView;
	private TextView wifiPwdView;
	/**
	 * Keeps repeated taps on the wave area from restarting the broadcast; cleared only when a
	 * timeout popup is closed, so the next tap can start again.
	 */
	private boolean configureStarted;
	private MyCamera camera;
	private PopupWindow popupWindow;
	/**
	 * Set by onPause when it stops an active broadcast. On resume, startNetConfig restarts the
	 * channels, but it neither replays the prompt sound nor posts a second timeout, since the
	 * first one is still pending.
	 */
	private boolean pausedWhileConfiguring;
	/**
	 * The broadcast thread holds this lock for its whole loop, so a second thread started by a
	 * later startNetConfig waits until the first loop has exited.
	 */
	private Object syncLock; //稳妥起见，防止多线程同步不完整
	/**
	 * Set by the Retry button; makes resetProgressViews drop the pending timeout and
	 * startNetConfig replay the prompt and re-arm the timeout, then startNetConfig clears it.
	 */
	private boolean retryRequested;
	/**
	 * -1 means no tick shown yet; progressHandler raises it by one per tick and stops at 99,
	 * leaving 100 for success.
	 */
	private int progressValue = -1;
	private TextView progressValueView;
	private TextView cameraResetView;
	private Handler animHandler = new ConfigHandler();
	private String softApSsid = ""; // 刚进入设备的热点(softap)名
	private String ssid = "";
	private String password = "";
	private WifiAdmin wifiAdmin;
	/**
	 * Filled either by the parsed LISTWIFIAP_RESP payload in mainHandler or by the SWifiApManager
	 * callback registered in startSoundWave.
	 */
	private ArrayList<SWifiAp> scanResults = new ArrayList<SWifiAp>();
	String[] wifiSsidNames;
	String defaultTime = "04:00";
	private boolean showFailMore;

	/**
	 * Set when timeoutRunnable fires; lets onResume skip the automatic restart and makes the next
	 * startNetConfig replay the prompt and post a fresh timeout.
	 */
	private boolean timedOut;
	/**
	 * sending is read and written both as MultiCastSender.sending and through this instance; it is
	 * a single static flag either way.
	 */
	private MultiCastSender smartConfig = new MultiCastSender(); // 组播发送配置
	private String smartContent;
	/**
	 * connectWifi treats 0 as an open network and any other value, including the default -1, as
	 * WPA.
	 */
	private int securityMode = -1;
	private int localIpAddr;
	Thread configWatchThread = null;
	boolean configuring = false;
	/**
	 * 240 seconds; timeoutRunnable is posted 240000 ms after the broadcast starts, about the 100
	 * progress ticks of 2400 ms needed to go from -1 to 99.
	 */
	int timeoutSeconds = 4 * 60;
	/**
	 * 2 and 3 select the access-point flows in onCreate; any other value uses the sound-wave flow.
	 */
	private int enterType = -1;
	private int ipAddress = 0;

	private APHelper apHelper;
	private IntentFilter connectivityFilter;
	SWifiAp wifiApList[];
	private Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keeper_camera_resetopenvoice);
		initViews();

		// Read here, but no shown code uses showFailMore.
		showFailMore = getIntent().getBooleanExtra("isShowFailMore", false);

		// The value comes from the shared PassValueUtil store, not from this intent.
		softApSsid = (String) PassValueUtil.getValue("soft ap ssid");
		ssid = getIntent().getStringExtra("ssidStr");
		password = getIntent().getStringExtra("key");
		securityMode = getIntent().getIntExtra("SECURITY_MODE", -1);
		enterType = getIntent().getIntExtra("enterType", -1);
		ipAddress = getIntent().getIntExtra("ipAddress", -1);
		ipAddressText = getIntent().getStringExtra("ipString");
		soundWaveImage = (ImageView) findViewById(R.id.iv_configure_anim);
		soundWaveImage.setBackgroundResource(R.drawable.keeper_send_sound_wave);
		soundWaveLayout = (RelativeLayout) findViewById(R.id.ll_layout_anim);
		soundWaveTip = (TextView) findViewById(R.id.click_send_sound_wave);
		soundWaveTip2 = (TextView) findViewById(R.id.click_send_sound_wave2);
		soundWaveLayout.setOnClickListener(this);

		rootLayout = (RelativeLayout) findViewById(R.id.root_rel);
		cameraResetView = (TextView) findViewById(R.id.camera_reset1);
		cameraResetView.setOnClickListener(this);

		configProgress = (ProgressBar) findViewById(R.id.progress_configure_camera);
		progressLayout = (LinearLayout) findViewById(R.id.progress_ll);

		connectStatusLayout = (RelativeLayout) findViewById(R.id.connect_status_rel);
		connectStatusImage = (ImageView) findViewById(R.id.connect_status_img);
		connectStatusText = (TextView) findViewById(R.id.connect_status_tv);
		connectingProgress = (ProgressBar) findViewById(R.id.connecting_img);
		noHealLayout = (RelativeLayout) findViewById(R.id.none_heal_ll);
		wifiConfigTips = (TextView) findViewById(R.id.wifi_config_tips);
		wifiConfigTips2 = (TextView) findViewById(R.id.wifi_config_tips2);
		chinaTipsLayout = (LinearLayout) findViewById(R.id.china_tv_ll);
		englishTipsLayout = (LinearLayout) findViewById(R.id.english_tv_ll);
		wifiNameView = (TextView) findViewById(R.id.wifi_name_tv);
		wifiPwdView = (TextView) findViewById(R.id.wifi_pwd_tv);
		wifiNameView.setText("WLAN:" + ssid);
		String wifiPassword = password;
		// An empty password shows the no-password string instead of a blank after the label.
		if (StringUtils.isEmpty(password)) {
			wifiPwdView.setText(getString(R.string.password) + getString(R.string.mei_pwd));
		} else {
			wifiPwdView.setText(getString(R.string.password) + wifiPassword);
		}
		SpannableStringBuilder tips = new SpannableStringBuilder(getString(R.string.wifi_config_tips));
		if (UbiaApplication.isChinaSetting()) {
			chinaTipsLayout.setVisibility(View.VISIBLE);
			englishTipsLayout.setVisibility(View.GONE);
			wifiConfigTips.setText(tips);
		} else {
			chinaTipsLayout.setVisibility(View.GONE);
			englishTipsLayout.setVisibility(View.VISIBLE);
			wifiConfigTips2.setText(tips);
		}
		// Created before any broadcast thread can start, because that thread synchronizes on it.
		syncLock = new Object();
		// enterType 3 shows the connecting state and opens the UDP listener right away, with no
		// broadcast and no timeout posted.
		if (enterType == 3) {
			connectStatusLayout.setVisibility(View.VISIBLE);
			noHealLayout.setVisibility(View.GONE);

			connectStatusLayout.setVisibility(View.VISIBLE);
			connectStatusImage.setVisibility(View.GONE);
			connectingProgress.setVisibility(View.VISIBLE);
			connectStatusText.setText(getString(R.string.ap_connecting));
			((TextView) findViewById(R.id.title)).setText(R.string.wps_connect);

			startApListening();
		}

		// enterType 2 registers wifiReceiver before APHelper starts, and hands APHelper
		// mainHandler, so its messages and the receiver's 404 restart of the listener both go
		// through that handler.
		if (enterType == 2) {
			connectStatusLayout.setVisibility(View.VISIBLE);
			noHealLayout.setVisibility(View.GONE);

			connectStatusLayout.setVisibility(View.VISIBLE);
			connectStatusImage.setVisibility(View.GONE);
			connectingProgress.setVisibility(View.VISIBLE);
			connectStatusText.setText(getString(R.string.ap_connecting));
			connectivityFilter = new IntentFilter(); // 创建IntentFilter对象
			connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			// 注册广播接收，当网络状态改变时系统会产生一条广播
			wifiAdmin = new WifiAdmin(this);
			// Unregistered in onDestroy only on this enterType 2 path, which is the only path that
			// registers it.
			registerReceiver(wifiReceiver, connectivityFilter);

			apHelper = new APHelper();
			apHelper.account = ssid;
			apHelper.password = password;
			apHelper.ipString = ipAddressText;
			apHelper.ipAddress = ipAddress;
			apHelper.setmHandler(mainHandler);
			apHelper.startWork();
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("wifi", "退出窗口1");
		// Stops the access-point helpers first; the UDP listener is stopped again in the
		// sound-wave block, and StopListen is called on each path where udpHelper was created.
		if (enterType == 2) {
			apHelper.stopListen();
			if (udpHelper != null) {
				udpHelper.StopListen();
			}
			unregisterReceiver(wifiReceiver);
		}else if(enterType == 3){
			if (udpHelper != null) {
				udpHelper.StopListen();
			}
		}
		// The broadcast objects exist only after a tap on the wave area, so this block runs only
		// then.
		if (soundWaveClicked) {
			smartRunning = false;
			mainHandler.removeCallbacks(timeoutRunnable);
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			configuring = false;
			configWatchThread = null;
			WiFiDirectConfig.StopConfig();

			if (udpHelper != null) {
				udpHelper.StopListen();
			}

			if (elianNative != null) {
				elianNative.StopSmartConnection();
			}

			if (voicePlayer != null) {
				voicePlayer.stop();
			}

			if (smartConfig != null) {
				MultiCastSender.sending = false;
			}

			mainHandler.removeCallbacks(timeoutRunnable);
			progressHandler.removeMessages(0);
		}
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Dialog back key: if broadcasting began, closes the dialog and clears the multicast
			// flag, then finishes; returning true consumes the key.
			if (soundWaveClicked) {
				if (dialog != null) {
					dialog.dismiss();
				}
				MultiCastSender.sending = false;
			}
			finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back key: stops every broadcast channel when one was started, then finishes; the key
			// is still passed on to super.
			if (soundWaveClicked) {
				configuring = false;
				configWatchThread = null;
				smartRunning = false;
				WiFiDirectConfig.StopConfig();

				if (udpHelper != null) {
					udpHelper.StopListen();
				}

				if (elianNative != null) {
					elianNative.StopSmartConnection();
				}

				if (voicePlayer != null) {
					voicePlayer.stop();
				}

				if (smartConfig != null) {
					MultiCastSender.sending = false;
				}
			}
			finish();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the channels only if a broadcast is live. The pending timeoutRunnable is left
		// posted, so a timeout can still fire while the screen is paused.
		if (soundWaveClicked && smartRunning) {
			smartRunning = false;
			WiFiDirectConfig.StopConfig();
			if (udpHelper != null) {
				udpHelper.StopListen();
			}
			if (elianNative != null) {
				elianNative.StopSmartConnection();
			}
			if (voicePlayer != null) {
				voicePlayer.stop();
			}
			if (smartConfig != null) {
				MultiCastSender.sending = false;
			}
			pausedWhileConfiguring = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The restart applies only to the sound-wave flow and not after a timeout. configuring is
		// cleared first so startNetConfig takes its start branch rather than its stop branch.
		if (pausedWhileConfiguring && !timedOut && enterType != 2 && enterType != 3) {
			configuring = false;
			configWatchThread = null;
			startNetConfig();
		}
	}

	/**
	 * what 1 does nothing, 2 stops the wave animation and drops pending progressRunnable
	 * callbacks, 3 clears the multicast flag and shows the failure dialog.
	 */
	private class ConfigHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!Thread.currentThread().isInterrupted()) {
				}
				break;
			case 2:
				waveAnimation.stop();
				animHandler.removeCallbacks(progressRunnable);
				// 取消处理进度定时任务
				break;
			case 3:
				smartConfig.sending = false;
				showAddDeviceFailedDialog();
				break;
			default:
				break;
			}
		}
	}

	Runnable progressRunnable = new Runnable() {
		public void run() {
			// Counts progressValue from 1 to 30 with a one-second sleep before each step and sends
			// what 1 each time; on the 31st pass it sends what 2 and returns.
			for (int i = 0; i < 31; i++) {
				try {
					if (i == 30) {
						animHandler.sendEmptyMessage(2);
						return;
					} else {
						Thread.sleep(1000);
						progressValue = i + 1;

						animHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * retry is the caller's configureStarted: once a broadcast has been started, the OK button
	 * becomes Retry and restarts it through startSoundWave.
	 */
	private void showNoReceivePopup(final boolean retry) {
		// Drops a pending hide-progress message so it cannot clear the bar while the popup is up.
		progressHandler.removeMessages(2);
		View view = LayoutInflater.from(this).inflate(R.layout.no_recive_pop, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Button cancelBtn = (Button) view.findViewById(R.id.sound_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel and the outside close button restore the tap prompt unless a started,
				// un-timed-out broadcast is still running; after a timeout they also clear
				// configureStarted so a new tap starts over.
				if (!retry || timedOut) {
					soundWaveTip.setText(R.string.click_send_sound_wave);
					soundWaveTip2.setText(R.string.click_send_sound_wave2);
					soundWaveTip2.setVisibility(View.VISIBLE);
				}
				if (timedOut) {
					timedOut = false;
					configureStarted = false;
				}
				popupWindow.dismiss();
			}
		});
		Button okBtn = (Button) view.findViewById(R.id.sound_ok);
		if (retry) {
			okBtn.setText(R.string.btnRetry);
		} else {
			okBtn.setText(R.string.ok);
		}
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (retry) {
					retryRequested = true;
					timedOut = false;
					startSoundWave();
					popupWindow.dismiss();
				} else {
					soundWaveTip.setText(R.string.click_send_sound_wave);
					soundWaveTip2.setText(R.string.click_send_sound_wave2);
					soundWaveTip2.setVisibility(View.VISIBLE);
					popupWindow.dismiss();
				}
			}
		});
		ImageView dismissBtn = (ImageView) view.findViewById(R.id.dismess_outside);
		dismissBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!retry || timedOut) {
					soundWaveTip.setText(R.string.click_send_sound_wave);
					soundWaveTip2.setText(R.string.click_send_sound_wave2);
					soundWaveTip2.setVisibility(View.VISIBLE);
				}
				if (timedOut) {
					timedOut = false;
					configureStarted = false;
				}

				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Lists the names with setItems; cancelling the list or the password dialog finishes the
	 * activity.
	 */
	private void showWifiChooser(final String[] ssidNames, final SWifiAp wifiAps[]) {
		final AlertDialog.Builder ssidSelectBuilder = new AlertDialog.Builder(this);
		ssidSelectBuilder.setTitle("请选择WIFI");
		ssidSelectBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				FastConfigureKeeperCameraActivity.this.finish();
			}
		});
		ssidSelectBuilder.setItems(ssidNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, final int which) {
				// Picking an entry opens a password dialog hinted with that SSID; its OK button
				// logs the name and the password length, then closes the dialog whether or not
				// text was typed.
				if (wifiAps != null) {
					animHandler.sendEmptyMessage(1);
					final AlertDialog dialog2 = new AlertDialog.Builder(new ContextThemeWrapper(FastConfigureKeeperCameraActivity.this, R.style.HoloAlertDialog)).create();
					dialog2.setCanceledOnTouchOutside(false);
					dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							FastConfigureKeeperCameraActivity.this.finish();
						}
					});
					dialog2.setTitle(R.string.dialog_setwifi);
					dialog2.setIcon(android.R.drawable.ic_menu_more);
					LayoutInflater factory = dialog2.getLayoutInflater();
					final View view = factory.inflate(R.layout.wifi_security_code, null);
					dialog2.setView(view);
					final EditText ssidTextEdit = (EditText) view.findViewById(R.id.edtNewPassword);
					ssidTextEdit.setHint(ssidNames[which]);
					Button btOK = (Button) view.findViewById(R.id.btnOK);
					Button btQuit = (Button) view.findViewById(R.id.btnCancel);
					btOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String textPwd = ssidTextEdit.getText().toString();
							Log.i("wifi", "ssid:" + ssidNames[which]);
							Log.i("wifi", "pwd length:" + textPwd.length());

							animHandler.sendEmptyMessage(1);
							if (textPwd.length() != 0) {
								dialog2.dismiss();
							} else {
								dialog2.dismiss();
							}
						}
					});
					btQuit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog2.dismiss();
							if (camera != null) {
							}
							FastConfigureKeeperCameraActivity.this.finish();
						}
					});

					dialog2.show();
				}
			}
		});
		ssidSelectBuilder.create().show();
	}

	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new Handler() {
		byte[] allbuff = null;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 404 is sent by wifiReceiver when a network becomes connected, restarting the UDP
			// listener on that network.
			case 404:
				startApListening();
				break;
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP: {
				animHandler.sendEmptyMessage(1);
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......." + System.currentTimeMillis());
				Bundle bd = msg.getData();
				allbuff = bd.getByteArray("data");
				// scanResults starts empty and startSoundWave replaces it with a new list on each
				// run.
				scanResults.clear();

				// Payload layout: a little-endian int count at offset 0, then count records of
				// SWifiAp.getTotalSize() bytes each, starting at offset 4. In each record, bytes 0
				// to 31 hold the SSID, and bytes 32 to 35 hold mode, enctype, signal and status.
				// Record i therefore starts at i * size + 4.
				int count = Packet.byteArrayToInt_Little(allbuff, 0);
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP.......count:" + count);
				int nDateLen = SWifiAp.getTotalSize();
				byte[] tmpdataName = new byte[32];
				String dataName;

				for (int i = 0; i < count; i++) {
					System.arraycopy(allbuff, i * nDateLen + 4, tmpdataName, 0, 32);
					byte mode = allbuff[i * nDateLen + 4 + 32];
					byte enctype = allbuff[i * nDateLen + 4 + 33];
					byte signal = allbuff[i * nDateLen + 4 + 34];
					byte status = allbuff[i * nDateLen + 4 + 35];
					SWifiAp swifiap = new SWifiAp(tmpdataName, mode, enctype, signal, status);
					scanResults.add(swifiap);
				}

				// At most 7 non-empty SSIDs are kept, in received order. Blank names are skipped.
				// The arrays are then cut to the j names kept.
				int nLen = (count >= 7 ? 7 : count);
				SWifiAp[] scanResults2 = new SWifiAp[nLen];
				String[] wifiName = new String[nLen];

				int j = 0;
				for (Iterator<SWifiAp> i = scanResults.iterator(); i.hasNext();) {
					SWifiAp scanResult = i.next();
					dataName = (new String(scanResult.ssid)).trim();
					if ((dataName.isEmpty()) != true) {
						wifiName[j] = dataName;
						scanResults2[j] = scanResult;
						j++;
					}
					if (j >= 7) {
						break;
					}
				}
				// Example: count 5 with one blank SSID gives nLen 5 and j 4, so both arrays are
				// cut to 4 and the chooser gets no null entries.
				if (j < nLen) {
					wifiName = Arrays.copyOf(wifiName, j);
					scanResults2 = Arrays.copyOf(scanResults2, j);
				}
				wifiSsidNames = wifiName;
				wifiApList = scanResults2;
				animHandler.sendEmptyMessage(1);
				showWifiChooser(wifiSsidNames, wifiApList);
			}
				break;
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP:
				if (camera != null) {
				}
				// Turns Wi-Fi off and back on after 500 ms. After 10 seconds, it stops the
				// animation and the multicast flag and opens AddDeivceConfigureActivity with the
				// camera UID (null when camera is unset) and the password admin.
				wifiAdmin.closeWifi();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						wifiAdmin.openWifi();
					}
				}, 500);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						waveAnimation.stop();
						smartConfig.sending = false;
						animHandler.removeCallbacks(progressRunnable);
						FastConfigureKeeperCameraActivity.this.finish();
						Intent intent = new Intent();
						intent.setClass(FastConfigureKeeperCameraActivity.this.getApplicationContext(), AddDeivceConfigureActivity.class);
						intent.putExtra("selectUID", camera != null ? camera.getUID() : null);
						intent.putExtra("selectPWD", "admin");

						FastConfigureKeeperCameraActivity.this.startActivityForResult(intent, 201);
						FastConfigureKeeperCameraActivity.this.finish();
					};
				}, 10000);
				if (camera != null) {
				}
				break;
			// Sent to mainHandler by an outside helper; it turns on wifiReceiver processing and
			// joins the target network.
			case 1111:
				wifiListening = true;
				connectWifi();
				break;
			// Sent one second after a UDP reply with a UID. Only the sound-wave flow stops
			// WiFiDirectConfig and jumps the bar to 100, and every flow then stops the other
			// channels. It then opens resultIntent, which the reply handler sets right after
			// posting this message.
			case 999:
				if (enterType != 2 && enterType != 3) {
					smartRunning = false;
					WiFiDirectConfig.StopConfig();
					progressHandler.sendEmptyMessage(1);
					progressHandler.removeMessages(0);
				}
				if (udpHelper != null) {
					udpHelper.StopListen();
				}

				if (elianNative != null) {
					elianNative.StopSmartConnection();
				}

				if (voicePlayer != null) {
					voicePlayer.stop();
				}

				if (smartConfig != null) {
					MultiCastSender.sending = false;
				}

				// Request code 1113 is matched in onActivityResult to pass a 1114 result back to
				// this screen's caller.
				startActivityForResult(resultIntent, 1113);
				break;
			default:
				break;
			}
		}
	};

	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Ticks every 2400 ms and stops at 99; from -1 the first tick shows 0, and it takes
			// 100 ticks, 240 s, to reach 99.
			case 0:
				if (progressValue < 99) {
					progressValue++;
				}
				configProgress.setProgress(progressValue);
				progressValueView.setText(progressValue + "");
				sendEmptyMessageDelayed(0, 2400);
				break;
			// Only the UDP-reply path sends this, after all channels are stopped.
			case 1:
				// 进度100
				configProgress.setProgress(100);
				progressValueView.setText("100");
				break;
			// Resets progressValue to -1 and ends the tick chain, so the next start counts from 0
			// again.
			case 2:
				configProgress.setVisibility(View.GONE);
				progressValueView.setVisibility(View.GONE);
				progressValue = -1;
				progressHandler.removeMessages(0);
				break;
			}
		}
	};

	/**
	 * Clears configuring and smartRunning so the next startNetConfig takes its start branch and
	 * older loops exit. Removing every progress message keeps two tick chains from running at
	 * once.
	 */
	private void resetProgressViews() {
		if (retryRequested) {
			// Only a retry removes the old timeout here; on a first start none is pending, and
			// startNetConfig posts a new one.
			mainHandler.removeCallbacks(timeoutRunnable);
		}
		configuring = false;
		configWatchThread = null;
		smartRunning = false;
		progressHandler.removeMessages(0);
		progressHandler.removeMessages(1);
		progressHandler.removeMessages(2);
		progressValueView = (TextView) findViewById(R.id.progress_value_tv);
		configProgress = (ProgressBar) findViewById(R.id.progress_configure_camera);
		progressLayout = (LinearLayout) findViewById(R.id.progress_ll);
	}

	private void startSoundWave() {
		resetProgressViews();
		soundWaveTip.setText(R.string.sending_sound_wave);
		soundWaveTip2.setVisibility(View.GONE);
		wifiAdmin = new WifiAdmin(this);
		// A new list, so a callback left over from an earlier run fills an object no longer in
		// use.
		scanResults = new ArrayList<SWifiAp>();
		waveAnimation = (AnimationDrawable) soundWaveImage.getBackground();
		waveAnimation.start();
		configProgress.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		// The first tick is scheduled before progressValue is reset; it is only delivered after
		// this method returns, so it still reads -1 and shows 0.
		progressHandler.sendEmptyMessageDelayed(0, 2400);
		progressValue = -1;
		// ElianNative.a() is called before each new ElianNative is made.
		ElianNative.a();
		elianNative = new ElianNative();
		startNetConfig();
		// Each start registers another callback; each callback replaces the contents of
		// scanResults with the reported list.
		SWifiApManager.getInstance().addCallback(new SWifiApCallback() {

			@Override
			public void getSWifiApCallback(List<SWifiAp> list) {
				scanResults.clear();
				scanResults.addAll(list);
			}
		});
	}

	private String multiCastKey; // 一键配置的发送方式
	private String multiCastSsid;
	boolean smartRunning = false;

	@SuppressLint("HandlerLeak")
	private void startNetConfig() {
		// password.length() counts chars while ssid is counted in bytes. Example: a 30-byte SSID
		// plus a 90-char password makes 120, which is rejected with a message and starts nothing.
		if (password.length() + ssid.getBytes().length >= 120) {
			getHelper().showMessage(R.string.tips_dev_ssid_key);
		} else {
			WiFiDirectConfig.StartnetConfig("", ssid, password, 50000);
			// When configuring is already true, the call falls through to the else branch and
			// stops every channel, so a second call on a running broadcast acts as a stop.
			if (configuring == false) {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				// The prompt sound plays on a fresh start, a retry or a restart after timeout, but
				// not on the resume after a pause.
				if (pausedWhileConfiguring == false || retryRequested || timedOut) {
					if (UbiaApplication.isChinaSetting()) {
						mediaPlayer = MediaPlayer.create(FastConfigureKeeperCameraActivity.this, R.raw.connecting_ch2);
					} else {
						mediaPlayer = MediaPlayer.create(FastConfigureKeeperCameraActivity.this, R.raw.connecting);
					}
					mediaPlayer.setLooping(false);
					mediaPlayer.start();
				}

				localIpAddr = WiFiDirectConfig.GetSocketSrcIPAddr();
				elianNative.InitSmartConnection(null, 0, 1);
				// Example: ssid home (4 bytes) and password 12345678 (8 bytes) give =, char 0x34
				// '4', char 0x38 '8', two hex digits of computeChecksum, and eight hex digits of
				// the byte-swapped local IP.
				smartContent = String.format("%c%c%c%02x%08x", '=', ssid.getBytes().length + 0x30, password.getBytes().length + 0x30, computeChecksum(ssid, password),
						ByteUtil.htonl(localIpAddr));

				MultiCastSender.sending = true;
				// Example: password 12345678 gives 0808, then 12345678, then eight hex digits of
				// the swapped IP. For the SSID, the last %08x takes the first trailing 0, so home
				// gives 0408home00000000.
				multiCastKey = String.format("%02x%02x%s%08x", (int) password.getBytes().length, 8, password, ByteUtil.htonl(localIpAddr));
				multiCastSsid = String.format("%02x%02x%s%08x", (int) ssid.getBytes().length, 8, ssid, 0, 0);
				// 将媒体音量设为最大音量的10%
				lowerMediaVolume();

				// Must be true before the thread starts, because its loop condition reads it right
				// away.
				smartRunning = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						synchronized (syncLock) { // 保证发送完整
							// One cycle: multicast send, 2 s pause, Elian start, 5 s pause,
							// multicast flag cleared and Elian stopped, 7 s pause. That is about
							// 14 s per cycle plus send time. The checks between steps let a
							// cleared smartRunning end the loop within one pause.
							while (smartRunning && smartRunning){
								smartConfig.send(multiCastSsid, multiCastKey);
								Log.e("smart", "StartSmartConnection 一键配置mMultiCastssid：" + multiCastSsid);

							try {
								Thread.sleep(2 * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
		
							if(smartRunning== false)
								break;
								
							elianNative.InitSmartConnection(null, 0, 1);
							Log.e("smart", "StartSmartConnection 一键配置mSsid：" + ssid + "   content：" + smartContent);
							elianNative.StartSmartConnection(ssid, password, smartContent, (byte) 9);
							
							if(smartRunning== false)
								break;
							
							try {
								Thread.sleep(5 * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							if(smartRunning== false)
								break;
							
							smartConfig.sending = false;
							elianNative.StopSmartConnection();
							
							if(smartRunning== false)
								break;
												
							
							try {
								Thread.sleep(7 * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}


							}
						}

					}
				}).start();

				voicePlayer = MyVoicePlayer.getInstance();
				// After 2 s, if the broadcast is still running, plays buildSsidKey's string as
				// tones. It uses 19 frequencies from 4000 Hz in 150 Hz steps, so the last is 4000
				// + 18 * 150 = 6700 Hz.
				mainHandler.postDelayed(new Runnable() {
					public void run() {
						if (smartRunning) {
							int[] freqs = new int[19];
							for (int i = 0; i < freqs.length; i++) {
								freqs[i] = 4000 + i * 150;
							}
							voicePlayer.setFreqs(freqs);
							String voiceString = buildSsidKey(ssid, password);
							String voice = DataEncoder.encodeString(voiceString);
							voicePlayer.play(voice, 300, 3000);
						}
					};
				}, 2000);

				// Same condition as the prompt sound: a resume after a pause keeps the timeout
				// already posted instead of adding a second one.
				if (pausedWhileConfiguring == false || retryRequested || timedOut) {
					mainHandler.postDelayed(timeoutRunnable, timeoutSeconds * 1000);
				}
				// Cleared only after both checks above have read them.
				retryRequested = false;
				timedOut = false;
				final WifiManager wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				// ack by UDP
				udpHelper = new UDPHelper(24240, wifimanager);
				udpHelper.setCallBack(new Handler() {
					public void handleMessage(Message msg) {

						switch (msg.what) {
						// what 1 only cancels the timeout; the broadcast keeps running until a UID
						// arrives or the user leaves.
						case 1:
							mainHandler.removeCallbacks(timeoutRunnable);
							break;

						// A reply with a UID: cancels the timeout, stops every channel, and builds
						// resultIntent for message 999. Because 999 is delayed by one second, the
						// intent is always set before it is read.
						case 2: {
							mainHandler.removeCallbacks(timeoutRunnable);
							String uid = msg.getData().getString("UID");

							configuring = false;
							configWatchThread = null;
							smartRunning = false;
							WiFiDirectConfig.StopConfig();

							if (udpHelper != null) {
								udpHelper.StopListen();
							}

							if (elianNative != null) {
								elianNative.StopSmartConnection();
							}

							if (voicePlayer != null) {
								voicePlayer.stop();
							}

							if (smartConfig != null) {
								MultiCastSender.sending = false;
							}

							mainHandler.sendEmptyMessageDelayed(999, 1 * 1000);

							resultIntent = new Intent();
							resultIntent.setClass(FastConfigureKeeperCameraActivity.this, ConfigAddDeviceInfoActivity.class);
							resultIntent.putExtra("scanResult", uid);
							resultIntent.putExtra("enterType", enterType);
							resultIntent.putExtra("selectPWD", "admin");
							resultIntent.putExtra("isOne", true);
							break;
						}
						default:
							break;
						}
					}
				});
				// Set before listening starts, so the watch thread below and a repeated call see
				// the broadcast as running.
				configuring = true;
				udpHelper.StartListen();

				pausedWhileConfiguring = false;

				// The watch thread only sleeps in 32200 ms steps until configuring or smartRunning
				// is cleared; the stop paths null the field so the next start creates a new one.
				if (configWatchThread == null) {
					configWatchThread = new Thread() {
						public void run() {
							while (configuring && smartRunning) {
								try {
									Thread.sleep(32200);
								} catch (InterruptedException localInterruptedException) {
									localInterruptedException.printStackTrace();
								}
							}
						}
					};
					configWatchThread.start();
				}
			} else {
				configuring = false;
				configWatchThread = null;
				smartRunning = false;
				WiFiDirectConfig.StopConfig();
				if (udpHelper != null) {
					udpHelper.StopListen();
				}

				if (elianNative != null) {
					elianNative.StopSmartConnection();
				}

				if (voicePlayer != null) {
					voicePlayer.stop();
				}

				if (smartConfig != null) {
					MultiCastSender.sending = false;
				}
				mainHandler.removeCallbacks(timeoutRunnable);
			}
		}
	}

	// 超时后设备仍无响应时，弹出超时对话框并停止配置
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// timedOut makes the next startNetConfig replay the prompt and re-arm, and
			// configureStarted decides whether the popup offers Retry.
			timedOut = true;
			pausedWhileConfiguring = false;
			showNoReceivePopup(configureStarted);
			configuring = false;
			configWatchThread = null;
			smartRunning = false;
			WiFiDirectConfig.StopConfig();
			if (udpHelper != null) {
				udpHelper.StopListen();
			}
			if (elianNative != null) {
				elianNative.StopSmartConnection();
			}
			if (voicePlayer != null) {
				voicePlayer.stop();
			}
			if (smartConfig != null) {
				MultiCastSender.sending = false;
			}
			// Also ends the wave animation, which only startSoundWave starts.
			waveAnimation.stop();
		}
	};

	@SuppressLint("HandlerLeak")
	private void showAddDeviceFailedDialog() {
		new AddDeviceFailedDialog(FastConfigureKeeperCameraActivity.this, new DialogCallback() {
			@Override
			public void onSelected(int type) {
			}

			@Override
			public void onSure() {
				// Confirming the failure dialog closes this screen; the type selection is ignored.
				FastConfigureKeeperCameraActivity.this.finish();
			}
		}).show();
	}

	private void initViews() {
		ImageView leftButton = (ImageView) findViewById(R.id.back);
		leftButton.setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		// Found here because progressHandler writes to it before startSoundWave looks it up again.
		progressValueView = (TextView) findViewById(R.id.progress_value_tv);
		((TextView) findViewById(R.id.title)).setText(R.string.dialog_SetWiFiNetworks);
	}

	private void connectWifi() {
		// Any securityMode other than 0 uses WPA, including the default -1 when the extra is
		// absent.
		if (securityMode != 0) {
			wifiAdmin.connect(ssid, password, WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
		} else {
			wifiAdmin.connect(ssid, password, WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
		}
	}

	/**
	 * XORs SSID bytes with password chars position by position, taking 0 past the end of the
	 * shorter one. Example: ssid ab (0x61, 0x62) and key a (0x61): 0x61 ^ 0x61 = 0, then 0x62 ^ 0
	 * = 0x62, so the result is 0x62. Empty inputs give 0.
	 */
	public int computeChecksum(String ssid, String key) {
		int result = 0;
		int i = 0;
		int length = Math.max(ssid.getBytes().length, key.length());
		for (i = 0; i < length; i++) {
			int k = 0;
			if (i < ssid.getBytes().length) {
				k = ssid.getBytes()[i] & 0xff;
			}
			int temp = 0;
			if (i < key.length()) {
				temp = key.charAt(i);
			}
			result ^= k ^ temp;
		}
		return result;
	}

	/**
	 * 得到发送数据所需要根据密码和ssid的不同得到的字符串
	 */
	private String buildSsidKey(String ssid, String config) {
		int s_len = ssid.length();
		int p_len = config.length();
		char[] data = new char[128]; // 字符数组
		// 等待200毫秒后获取本机IP
		boolean wait = false;
		while (!wait) {
			try {
				Thread.sleep(200);
			} catch (Exception e) {
			}
			wait = true;
		}

		int devIp = WiFiDirectConfig.GetSocketSrcIPAddr();

		for (int i = 0; i < data.length; i++) {
			data[i] = 0;
		}

		// The buffer is zero-filled, then holds length char, SSID, length char, password. trim()
		// drops the trailing zero chars. Example: home and 1234 give 4home41234, followed by eight
		// hex digits of the swapped IP.
		data[0] = (char) (s_len + 0x30); // ssid的长度+30
		char[] temp = ssid.toCharArray();
		for (int j = 0; j < s_len; j++) {
			data[1 + j] = temp[j]; // 向数组中添加SSID，可能的话是乱码
		}

		data[1 + s_len] = (char) (p_len + 0x30); // 用户输入密码长度+30
		if (p_len > 0) {
			temp = config.toCharArray();
			for (int j = 0; j < temp.length; j++) {
				data[1 + s_len + 1 + j] = temp[j]; // 用户输入密码
			}
		}
		int seg1 = devIp >> 24 & 0xFF;
		int seg2 = devIp >> 16 & 0xFF;
		int seg3 = devIp >> 8 & 0xFF;
		int seg4 = devIp & 0xFF;
		String ip = seg1 + "." + seg2 + "." + seg3 + "." + seg4;
		String ssidKey = String.format("%s%08x", new String(data).trim(), ByteUtil.htonl(devIp));
		Log.v("token ", "ssidkey length:" + ssidKey.length());
		return ssidKey;
	}

	private VoicePlayer voicePlayer;
	UDPHelper udpHelper;
	private String ipAddressText;

	private ElianNative elianNative;

	/**
	 * Stops any earlier listener before making a new one on the same port, so a repeated 404
	 * message never leaves two listeners open.
	 */
	public void startApListening() {
		final WifiManager wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (udpHelper != null) {
			udpHelper.StopListen();
		}
		udpHelper = new UDPHelper(24240, wifimanager);
		udpHelper.setCallBack(new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// what 1 shows the hotspot-failure state; the user stays on the screen.
				case 1:
					mainHandler.removeCallbacks(timeoutRunnable);

					connectStatusLayout.setVisibility(View.VISIBLE);
					connectStatusImage.setVisibility(View.VISIBLE);
					connectingProgress.setVisibility(View.GONE);
					connectStatusText.setText(getString(R.string.coonect_hot_spots_fail));
					connectStatusImage.setImageResource(R.drawable.add_btn_connection_failed);

					break;
				// A UID reply shows success, stops the channels, and hands the UID to
				// ConfigAddDeviceInfoActivity through message 999 one second later, the same
				// handoff as the sound-wave path.
				case 2: {
					connectStatusLayout.setVisibility(View.VISIBLE);
					connectStatusImage.setVisibility(View.VISIBLE);
					connectingProgress.setVisibility(View.GONE);
					connectStatusText.setText(getString(R.string.ap_connect_success));
					connectStatusImage.setImageResource(R.drawable.add_btn_connect_successfully);
					Bundle b = msg.getData();

					String uid = b.getString("UID");
					if (udpHelper != null) {
						udpHelper.StopListen();
					}

					if (elianNative != null) {
						elianNative.StopSmartConnection();
					}

					if (voicePlayer != null) {
						voicePlayer.stop();
					}
					if (smartConfig != null) {
						MultiCastSender.sending = false;
					}

					mainHandler.sendEmptyMessageDelayed(999, 1 * 1000);
					resultIntent = new Intent();
					resultIntent.setClass(FastConfigureKeeperCameraActivity.this, ConfigAddDeviceInfoActivity.class);
					resultIntent.putExtra("scanResult", uid);
					resultIntent.putExtra("enterType", enterType);
					resultIntent.putExtra("selectPWD", "admin");
					resultIntent.putExtra("isOne", true);
					break;
				}
				default:
					break;
				}
			}

		});

		udpHelper.StartListen();
	}

	public void lowerMediaVolume() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sets the music stream to 10 percent of its maximum, truncated: a maximum of 15 gives
		// 1.5, which becomes 1.
		audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, (int) ((float) audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC) * 0.1f), 0);
	}

	private boolean wifiWasConnected;
	private boolean wifiListening;

	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Ignores broadcasts until message 1111 sets wifiListening.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && wifiListening) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
				if (netInfo != null) {
					boolean connected = netInfo.isConnected();
					// A live connection marks the network as seen and restarts the UDP listener
					// through message 404.
					if (connected) {
						wifiWasConnected = true;
						mainHandler.sendEmptyMessage(404);
					} else {
						// The toast shows only on the first loss after a connection; 405 and 406
						// fall to mainHandler's default case.
						if (wifiWasConnected) {
							Toast.makeText(FastConfigureKeeperCameraActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
							wifiWasConnected = false;
						}
						mainHandler.sendEmptyMessage(405);
					}
				} else {
					// With no active network, rejoins the target whenever the reported SSID does
					// not equal ssid as stored.
					if (!info.getSSID().equals(ssid)) {
						connectWifi();
					}
					if (wifiWasConnected) {
						Toast.makeText(FastConfigureKeeperCameraActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
						wifiWasConnected = false;
						mainHandler.sendEmptyMessage(406);
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			// Same teardown as the back key, plus removal of the pending timeout.
			if (soundWaveClicked) {
				configuring = false;
				configWatchThread = null;
				WiFiDirectConfig.StopConfig();
				smartRunning = false;
				WiFiDirectConfig.StopConfig();
				if (udpHelper != null) {
					udpHelper.StopListen();
				}

				if (elianNative != null) {
					elianNative.StopSmartConnection();
				}

				if (voicePlayer != null) {
					voicePlayer.stop();
				}

				if (smartConfig != null) {
					MultiCastSender.sending = false;
				}

				mainHandler.removeCallbacks(timeoutRunnable);
			}
			finish();
			break;
		case R.id.ll_layout_anim:
			soundWaveClicked = true;
			// Only the first tap starts the broadcast; configureStarted stays true until a timeout
			// popup is closed.
			if (!configureStarted) {
				startSoundWave();
			}
			configureStarted = true;
			break;
		case R.id.camera_reset1:
			showNoReceivePopup(configureStarted);
			break;
		case R.id.right_image2:
			// progressValue is reset, but while configuring is true startNetConfig takes its stop
			// branch.
			progressValue = -1;
			startNetConfig();
			break;
		case R.id.tryAgainButton:
			// Sends the user to the reset screen, marked as a repeat failure, and clears the
			// multicast flag before finishing.
			Intent i = new Intent(FastConfigureKeeperCameraActivity.this, CameraResetActivity.class);
			i.putExtra("isFailAgain", true);
			startActivity(i);
			if (smartConfig != null) {
				smartConfig.sending = false;
			}
			finish();
			break;
		case R.id.tv_failed_connect:
			smartConfig.sending = false;
			showAddDeviceFailedDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the 1113 request opened by message 999 is handled; a 1114 result is passed to the
		// caller unchanged and this screen closes.
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(1114, data);
			finish();
		}
	}
}
