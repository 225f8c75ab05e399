/*
 * Sends a Wi-Fi name and key to a nearby device over several channels at once (WiFiDirectConfig, a
 * multicast sender, the Elian smart connection and a sound-wave voice player). It then waits for
 * the device to answer on UDP or for the NVR manager to report it, and returns a result to the
 * caller. A tap on the animation calls startSending, which resets state and starts an AP
 * connection listener. The listener's success callback posts 102, so deviceHandler calls
 * sendConfig, which starts every channel, a UDP listener on port 24240 and a four-minute
 * timeoutTask; a UDP reply, an NVR callback or the timeout then stops the channels. The flags
 * sending, smartConfigActive, paused, retryPending and timedOut are shared by the handlers, the
 * background threads and the lifecycle methods, and decide whether a call starts, resumes or stops
 * the broadcast. With enterType 2 or 3 the sound-wave flow is skipped, and the screen watches
 * connectivity through APHelper or listens for UDP at once.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.wifiap.callback.SWifiApCallback;
import com.wifiap.manager.SWifiApManager;
import com.mediatek.elian.ElianNative;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.AddDeivceConfigureActivity;
import com.sylato.AddDeivceLoginCameraActivity3;
import com.sylato.CameraResetActivity;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * Serves as the Back-key listener for its dialogs, the click listener for its views and an IOTC
 * listener. Its handlers are field initializers created with the activity on the main thread, so
 * their messages run there.
 */
@SuppressLint("HandlerLeak")
public class FastConfigureKeeperNVRChildActivity extends BaseActivity
		implements DialogInterface.OnKeyListener, OnClickListener, IRegisterIOTCListener {

	/**
	 * Starts at -1 so the first progressUpdater tick shows 0. At one tick per 2400 ms it reaches
	 * the cap of 99 after 100 ticks, i.e. 240 s, the same span as timeoutTask.
	 */
	private int progress = -1; // 进度条对话框进度
	private APHelper apHelper;
	private IntentFilter mFilter;
	private boolean isFailAgain;

	private Handler messageHandler = new FailureHandler();
	private AnimationDrawable ad;
	private TextView click_send_sound_wave;
	private TextView click_send_sound_wave2;
	private RelativeLayout root_rel;
	private String softApSsid = "";
	private WifiAdmin mWifiAdmin;
	private MyCamera camera;
	private TextView camera_reset1;
	private RelativeLayout connect_status_rel;
	private ImageView connect_status_img;
	private TextView connect_status_tv;
	private ProgressBar connecting_img;
	private RelativeLayout none_heal_ll;
	private TextView wifi_config_tips;
	private TextView wifi_config_tips2;
	private LinearLayout china_tv_ll;
	private LinearLayout english_tv_ll;
	private TextView wifi_name_tv;
	private TextView wifi_pwd_tv;

	private int enterType;
	private String ipAddressStr;

	private String ssid = "", key = "";
	private int securityMode;
	private AlertDialog keyDialog;
	private DeviceInfo deviceInfo;
	private DeviceInfo lastDeviceInfo;
	private boolean deviceAdded;

	/**
	 * Display form of countdownSeconds: 240 s is 4 min 0 s, shown as 04:00.
	 */
	String countdownTime = "04:00";
	int countdownSeconds = 240;
	private TextView countdownText;
	private PopupWindow popupWindow;
	private RelativeLayout animLayout;
	private VoicePlayer voicePlayer;
	private ExecutorService executor;
	/**
	 * Created in onCreate. The smart-config thread in sendConfig holds it for its whole loop, so a
	 * thread started by a later sendConfig waits until the earlier one leaves its loop.
	 */
	private Object lock;
	private TextView progressValueText;
	private ElianNative elianNative;
	/**
	 * Set by timeoutTask. Cleared on Retry, when the popup is closed after a timeout, or once
	 * sendConfig has started. Together with paused and retryPending it decides whether sendConfig
	 * plays the prompt and posts a new timeout.
	 */
	private boolean timedOut;
	private boolean apListening = false;
	/**
	 * Set on the first tap of the animation; the Back, exit and lifecycle paths stop the broadcast
	 * channels only when it is true.
	 */
	private boolean sendWaveStarted;
	/**
	 * Blocks further taps from restarting the broadcast and picks the Retry label in the popup. It
	 * is cleared only when the failure popup is closed after a timeout.
	 */
	private boolean sendWaveOnce;
	private MultiCastSender smartConfig = new MultiCastSender();
	/**
	 * Set by onPause once a send was started. onResume uses it to restart the listener, and
	 * sendConfig then skips the prompt sound and the new timeout, because the timeoutTask posted
	 * earlier is still queued.
	 */
	private boolean paused;
	/**
	 * Set by the Retry button, so that resetState drops the old timeout and sendConfig posts a new
	 * one even when paused is set.
	 */
	private boolean retryPending;
	/**
	 * mReceiver ignores connectivity broadcasts until mainHandler handles message 1111, which is
	 * the only place that sets this flag.
	 */
	private boolean receiverEnabled;
	/**
	 * Armed when a connection is seen, so the network error toast appears once per lost connection
	 * rather than on every broadcast.
	 */
	private boolean networkErrorPending;

	/**
	 * Registered only in onCreate for enterType 2. A connected network posts 404, which restarts
	 * the UDP listener. A disconnected one reconnects when another network is current and posts
	 * 405. A missing network posts 406, but only after a connection had been seen.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && receiverEnabled) {
				NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				WifiInfo currentWifi = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
				if (networkInfo != null) {
					if (networkInfo.isConnected()) {

						networkErrorPending = true;
						mainHandler.sendEmptyMessage(404);

					} else {
						LogHelper.i("devuser", "network_error");
						// Reconnects only when the current network is not the target, so a drop on
						// the target itself does not start a second connect.
						if (!currentWifi.getSSID().equals(ssid)) {
							reconnectWifi();
						}
						if (networkErrorPending) {
							Toast.makeText(FastConfigureKeeperNVRChildActivity.this,
									getString(R.string.network_error), Toast.LENGTH_LONG).show();
							networkErrorPending = false;
						}
						mainHandler.sendEmptyMessage(405);
					}
				} else if (networkErrorPending) {
					Toast.makeText(FastConfigureKeeperNVRChildActivity.this,
							getString(R.string.network_error), Toast.LENGTH_LONG).show();
					networkErrorPending = false;
					LogHelper.i("devuser", "connect_fail");
					mainHandler.sendEmptyMessage(406);
				}
			}
		}
	};
	/**
	 * One slot per NVR channel 0..31. markUsedChannels fills it from the existing list, and
	 * assignChannel takes the first free slot.
	 */
	private boolean[] channelUsed = new boolean[32];

	/**
	 * Turns Nvr_Manager callbacks into UI actions on the main thread. 102 starts sendConfig; 103,
	 * 105 and 106 end the screen with a message; 104 runs the timeout path at once; 5 hands the
	 * found device to the login screen.
	 */
	private Handler deviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				// Once the device has been added, a repeated listener-started callback must not
				// restart the broadcast.
				if (!deviceAdded) {
					sendConfig();
				}

				break;
			// Reports the UID back with result 1112 before showing the failure toast.
			case 105:
				finishWithResult();
				showToast(R.string.addfail);
				finish();
				break;
			case 106:
				showToast(R.string.addfail_tip);
				finish();
				break;
			// A zero delay still runs timeoutTask on a later pass of the main loop, so the popup
			// and the channel shutdown follow the toast.
			case 104:
				showToast(R.string.IOTC_ER_TIMEOUT);
				mainHandler.postDelayed(timeoutTask, 0);
				break;
			// Channel number and name come from the Type 2 callback. For example, channel 3 named
			// Door gives add_ipc_tip1 + 3 + add_ipc_tip2 + Door.
			case 103:
				finishWithResult();

				String chanelName = msg.getData().getString("iName");
				int chanel = msg.getData().getInt("iChannel");
				showToastLong(getString(R.string.add_ipc_tip1) + chanel + getString(R.string.add_ipc_tip2) + chanelName);
				finish();
				break;

			// Reserves the first free channel from 0 upward and stops all broadcasting if a send
			// was started. It then opens the login screen with the updated deviceInfo under
			// request code 1111. deviceAdded keeps a later 102 from calling sendConfig.
			case 5:
				deviceAdded = true;

				assignChannel(deviceInfo, 0);
				Intent intent = new Intent(FastConfigureKeeperNVRChildActivity.this,
						AddDeivceLoginCameraActivity3.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("deviceInfo", deviceInfo);
				intent.putExtras(bundle);
				if (sendWaveStarted) {
					sending = false;
					keepAliveThread = null;
					smartConfigActive = false;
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
						smartConfig.sending = false;
					}
				}
				startActivityForResult(intent, 1111);
			default:
				break;
			}
		}

	};

	/**
	 * Recurses upward from the given channel to the first unused one below 32 and writes it into
	 * the device. Example: with 0 and 1 marked, a call with 0 recurses twice and sets channel 2.
	 * When all 32 are taken, the recursion stops at 32 and the device keeps its old channel.
	 */
	public void assignChannel(DeviceInfo info, int chanel) {
		if (chanel < 32 && channelUsed[chanel] == false) {
			channelUsed[chanel] = true;
			info.setiChannel(chanel);
		} else if (chanel < 32) {
			chanel = chanel + 1;
			assignChannel(deviceInfo, chanel);
		}
	}

	/**
	 * Marks the channel of each device already in deviceInfo's NVR list, so that assignChannel
	 * skips them. It needs deviceInfo to be non-null and every listed channel to be below 32.
	 */
	public void markUsedChannels() {
		for (int i = 0; i < deviceInfo.getNvrList().size(); i++) {
			DeviceInfo info = (DeviceInfo) deviceInfo.getNvrList().get(i);
			channelUsed[info.getiChannel()] = true;
		}
	}

	/**
	 * Formats countdownSeconds as mm:ss with a fixed leading zero, so 125 s gives 2 and 5, shown
	 * as 02:05. It only redraws the text and does not count down itself.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int mins = countdownSeconds / 60;
			int secs = countdownSeconds % 60;
			String timeString = "0" + mins + ":" + (secs > 9 ? secs + "" : "0" + secs);
			countdownText.setText(timeString);
		}
	};

	/**
	 * flag is the value of sendWaveOnce. When it is set, OK becomes Retry and restarts the
	 * broadcast; otherwise OK only restores the tap prompt. Cancel and the outside image restore
	 * the prompt unless a send is still running without a timeout. After a timeout they also clear
	 * timedOut and sendWaveOnce, so the next tap can start again.
	 */
	private void showFailPopup(final boolean flag) {
		// Drops a pending hide message so the bar is not hidden under the popup.
		progressUpdater.removeMessages(2);
		View view = LayoutInflater.from(this).inflate(R.layout.no_recive_pop, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		Button cancel = (Button) view.findViewById(R.id.sound_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!flag || timedOut) {
					click_send_sound_wave.setText(R.string.click_send_sound_wave);
					click_send_sound_wave2.setText(R.string.click_send_sound_wave2);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if (timedOut) {
					timedOut = false;
					sendWaveOnce = false;
				}
				popupWindow.dismiss();
			}
		});
		Button ok = (Button) view.findViewById(R.id.sound_ok);
		if (flag)
			ok.setText(R.string.btnRetry);
		else
			ok.setText(R.string.ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On Retry, retryPending makes resetState cancel the old timeout and makes
				// sendConfig post a fresh one.
				if (flag) {
					timedOut = false;
					retryPending = true;
					startSending();
					popupWindow.dismiss();
				} else {
					click_send_sound_wave.setText(R.string.click_send_sound_wave);
					click_send_sound_wave2.setText(R.string.click_send_sound_wave2);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
					popupWindow.dismiss();
				}
			}
		});
		ImageView dimmessButton = (ImageView) view.findViewById(R.id.dismess_outside);
		dimmessButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!flag || timedOut) {
					click_send_sound_wave.setText(R.string.click_send_sound_wave);
					click_send_sound_wave2.setText(R.string.click_send_sound_wave2);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if (timedOut) {
					timedOut = false;
					sendWaveOnce = false;
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);
	}

	AVIOCTRLDEFs.SWifiAp[] wifiApList;

	/**
	 * Lists the SSIDs parsed from the device's Wi-Fi scan. Picking one opens a password dialog
	 * that shows that SSID as its hint. Cancelling either dialog or pressing its Cancel button
	 * finishes the activity. OK only dismisses the dialog and logs the SSID and the password
	 * length.
	 */
	private void showWifiChooser(final String[] StrArray, final AVIOCTRLDEFs.SWifiAp[] SWifiApList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择WIFI");
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		builder.setItems(StrArray, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, final int which) {
				// The password dialog is built only when the AP array exists, so with a null array
				// a pick does nothing.
				if (SWifiApList != null) {
					messageHandler.sendEmptyMessage(1);
					final AlertDialog pwdDialog = new AlertDialog.Builder(
							new ContextThemeWrapper(FastConfigureKeeperNVRChildActivity.this, R.style.HoloAlertDialog))
									.create();
					pwdDialog.setCanceledOnTouchOutside(false);
					pwdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					});
					pwdDialog.setTitle(R.string.dialog_setwifi);
					pwdDialog.setIcon(android.R.drawable.ic_menu_more);
					View connDlg = pwdDialog.getLayoutInflater()
							.inflate(R.layout.wifi_security_code, (ViewGroup) null);
					pwdDialog.setView(connDlg);
					final EditText text = (EditText) connDlg.findViewById(R.id.edtNewPassword);
					text.setHint(StrArray[which]);
					Button btn_ok = (Button) connDlg.findViewById(R.id.btnOK);
					Button btn_cancle = (Button) connDlg.findViewById(R.id.btnCancel);
					btn_ok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String pwd = text.getText().toString();
							Log.i("wifi", "ssid:" + StrArray[which]);
							Log.i("wifi", "pwd length:" + pwd.length());
							messageHandler.sendEmptyMessage(1);
							if (pwd.length() != 0) {
								pwdDialog.dismiss();

							} else {
								pwdDialog.dismiss();

							}

						}

					});
					btn_cancle.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							pwdDialog.dismiss();
							if (camera != null) {
							}
							finish();

						}

					});
					pwdDialog.show();

				}

			}
		});
		builder.create().show();

	}

	/**
	 * 搜索的到的wifi热点集合
	 */
	private ArrayList<AVIOCTRLDEFs.SWifiAp> wifiApResults = null;
	String[] wifiSsidList;

	/**
	 * Message 3 opens the failure dialog.
	 */
	private class FailureHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!Thread.currentThread().isInterrupted()) {
				}
				break;

			case 3:
				showFailedDialog();
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void showFailedDialog() {
		AddDeviceFailedDialog dialog = new AddDeviceFailedDialog(this, new DialogCallback() {

			@Override
			public void onSure() {
				finish();
			}

			@Override
			public void onSelected(int which) {
			}
		});
		dialog.show();

	}

	Runnable emptyTask = new Runnable() {
		@Override
		public void run() {

		}
	};

	/**
	 * Asks channelManagement to watch for the device's AP connection. The outcome arrives through
	 * the Nvr_Manager callback installed in onResume.
	 */
	Runnable startListenerTask = new Runnable() {
		@Override
		public void run() {
			MainCameraFragment.channelManagement.startApConnectionListener(deviceInfo.UID);
		}
	};

	/**
	 * Binds the views and shows the target SSID together with either the key or the no-password
	 * text. It shows the Chinese or the English tip block depending on
	 * UbiaApplication.isChinaSetting(). ssid and key must be set first, which is why onCreate
	 * calls it after reading the intent.
	 */
	private void initViews() {
		animImage = (ImageView) findViewById(R.id.iv_configure_anim);
		animImage.setBackgroundResource(R.drawable.keeper_send_sound_wave);
		animLayout = (RelativeLayout) findViewById(R.id.ll_layout_anim);
		click_send_sound_wave = (TextView) findViewById(R.id.click_send_sound_wave);
		click_send_sound_wave2 = (TextView) findViewById(R.id.click_send_sound_wave2);
		animLayout.setOnClickListener(this);
		root_rel = (RelativeLayout) findViewById(R.id.root_rel);
		camera_reset1 = (TextView) findViewById(R.id.camera_reset1);
		camera_reset1.setOnClickListener(this);
		connect_status_rel = (RelativeLayout) findViewById(R.id.connect_status_rel);
		connect_status_img = (ImageView) findViewById(R.id.connect_status_img);
		connect_status_tv = (TextView) findViewById(R.id.connect_status_tv);
		connecting_img = (ProgressBar) findViewById(R.id.connecting_img);
		none_heal_ll = (RelativeLayout) findViewById(R.id.none_heal_ll);
		wifi_config_tips = (TextView) findViewById(R.id.wifi_config_tips);
		wifi_config_tips2 = (TextView) findViewById(R.id.wifi_config_tips2);
		china_tv_ll = (LinearLayout) findViewById(R.id.china_tv_ll);
		english_tv_ll = (LinearLayout) findViewById(R.id.english_tv_ll);
		wifi_name_tv = (TextView) findViewById(R.id.wifi_name_tv);
		wifi_pwd_tv = (TextView) findViewById(R.id.wifi_pwd_tv);
		wifi_name_tv.setText("WLAN:" + ssid);
		if (StringUtils.isEmpty(key))
			wifi_pwd_tv.setText(getString(R.string.password) + getString(R.string.mei_pwd));
		else
			wifi_pwd_tv.setText(getString(R.string.password) + key);
		SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.wifi_config_tips));
		if (UbiaApplication.isChinaSetting()) {
			china_tv_ll.setVisibility(View.VISIBLE);
			english_tv_ll.setVisibility(View.GONE);
			wifi_config_tips.setText(sb);
		} else {
			china_tv_ll.setVisibility(View.GONE);
			english_tv_ll.setVisibility(View.VISIBLE);
			wifi_config_tips2.setText(sb);
		}
		configureProgress = (ProgressBar) findViewById(R.id.progress_configure_camera);
		progressLayout = (LinearLayout) findViewById(R.id.progress_ll);
	}

	/**
	 * Puts the send flags back to idle before a new attempt. It drops pending progress messages so
	 * that an old tick loop does not run beside the new one.
	 */
	private void resetState() {
		// On Retry the earlier four-minute timeout is still queued and would end the new attempt
		// early.
		if (retryPending) {
			mainHandler.removeCallbacks(timeoutTask);

		}
		deviceAdded = false;
		sending = false;
		keepAliveThread = null;
		smartConfigActive = false;
		progressUpdater.removeMessages(0);
		progressUpdater.removeMessages(1);
		progressUpdater.removeMessages(2);
		progressValueText = (TextView) findViewById(R.id.progress_value_tv);
		configureProgress = (ProgressBar) findViewById(R.id.progress_configure_camera);
		progressLayout = (LinearLayout) findViewById(R.id.progress_ll);

	}

 /**
  * Runs 240000 ms (4 × 60 × 1000) after a fresh sendConfig, or at once on a Type 1 callback. It
  * marks the attempt as timed out, shows the popup, stops every broadcast channel and the
  * animation, and stops the AP listener for the device.
  */
 private Runnable timeoutTask = new Runnable() { public void run() {
			timedOut = true; paused = false; 
			// Called before the flags are cleared; sendWaveOnce chooses Retry as the OK label.
			showFailPopup(sendWaveOnce);
			sending = false; 
			keepAliveThread = null; 
			smartConfigActive = false;
			WiFiDirectConfig.StopConfig(); 
			if ( udpHelper != null) {
				udpHelper.StopListen(); 
			} 
			 if (elianNative !=	null) {
				elianNative.StopSmartConnection(); 
			}
			if (voicePlayer != null) {
				voicePlayer.stop();
			} 
			if (smartConfig != null) {
				smartConfig.sending = false;
			} 
			ad.stop(); 
			
			MainCameraFragment.channelManagement.stopApConnectionListener(deviceInfo.UID);
		} };

	/**
	 * Starts a new attempt: resets state, starts the animation and a progress tick every 2400 ms,
	 * creates a fresh ElianNative and starts the AP listener. The broadcast itself begins only
	 * when the listener callback posts 102 and deviceHandler calls sendConfig.
	 */
	private void startSending() {
		resetState();
		click_send_sound_wave.setText(R.string.sending_sound_wave);
		click_send_sound_wave2.setVisibility(View.GONE);
		mWifiAdmin = new WifiAdmin(this);
		wifiApResults = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
		ad = (AnimationDrawable) animImage.getBackground();
		ad.start();

		configureProgress.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		progressUpdater.sendEmptyMessageDelayed(0, 2400);

		progress = -1;

		// 初始化智能配网 Init SmartConnection
		elianNative.a();
		elianNative = new ElianNative();
		if (deviceInfo != null) {
			MainCameraFragment.channelManagement.startApConnectionListener(deviceInfo.UID);
		}
		// Keeps wifiApResults in step with the latest AP list reported by SWifiApManager.
		SWifiApManager.getInstance().setCallback(new SWifiApCallback() {
			@Override
			public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> mWifiApList) {
				wifiApResults.clear();
				wifiApResults.addAll(mWifiApList);
			}
		});

	}

	private ProgressBar configureProgress;
	private LinearLayout progressLayout;

	Thread keepAliveThread = null;
	UDPHelper udpHelper = null;
	/**
	 * True from the moment sendConfig starts its UDP listener until a stop path clears it. A
	 * sendConfig call while it is true takes the stop branch instead.
	 */
	boolean sending = false;
	/**
	 * Loop flag for the smart-config thread, the keep-alive thread and the delayed sound-wave
	 * task; clearing it ends each of them at its next check.
	 */
	boolean smartConfigActive = false;

	@SuppressLint("HandlerLeak")
	private void sendConfig() {
		if (ssid.getBytes().length + key.length() >= 120) {
			getHelper().showMessage(R.string.tips_dev_ssid_key);
		} else {
			 WiFiDirectConfig.StartnetConfig( "",ssid, key, 50000);
			if (!sending) {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				// The prompt and the timeout are skipped only when resuming after onPause, because
				// the timeout posted before the pause is still queued.
				if (!paused || retryPending || timedOut) {
					if (UbiaApplication.isChinaSetting()) {
						mediaPlayer = MediaPlayer.create(FastConfigureKeeperNVRChildActivity.this,
								R.raw.connecting_ch2);
					} else
						mediaPlayer = MediaPlayer.create(FastConfigureKeeperNVRChildActivity.this, R.raw.connecting);

					mediaPlayer.setLooping(false);
					mediaPlayer.start();
				}

				// Source IP of the config socket, used in the device ID, the key profile and the
				// token.
				int srcIP = WiFiDirectConfig.GetSocketSrcIPAddr();
				elianNative.InitSmartConnection(null, 0,1);
				// Built as '=' followed by the SSID byte length plus 48 and the key byte length
				// plus 48, both as characters, then the checksum in at least two hex digits and
				// the IP in eight. Example: SSID home and key 12345678 start the ID with =48.
				final String netDeviceID = String.format("%c%c%c%02x%08x",
						'=', ssid.getBytes().length + 48, key.getBytes().length + 48,
						calcChecksum(ssid, key), ByteUtil.htonl(srcIP));
				smartConfig.sending = true;
				// Key byte length and 8 as two hex digits each, then the key, then the IP in hex.
				// Key pass gives 0408pass followed by eight hex digits.
				String profieStrc = String.format("%02x%02x%s%08x",
						key.getBytes().length, 8, key, ByteUtil.htonl(srcIP));
				// Same layout for the SSID, but %08x receives 0, so SSID home gives
				// 0408home00000000.
				String apName = String.format("%02x%02x%s%08x",
						ssid.getBytes().length, 8, ssid, 0, 0);
				final String final_profieStrc = profieStrc;
				final String final_apName = apName;
				// Sets the music stream to a tenth of its maximum before the sound wave plays.
				setVolume();
				smartConfigActive = true;
				// Cycles every 14 s: a multicast send, a 2 s pause, an Elian broadcast for 5 s,
				// then a stop and a 7 s pause. smartConfigActive is checked after each step, so a
				// stop takes effect within one pause.
				new Thread() {

					@Override
					public void run() {
						synchronized (lock) {
							while (smartConfigActive == true) {
								smartConfig.send(final_apName, final_profieStrc);
								if (!smartConfigActive)
									break;
								try {
									sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (!smartConfigActive)
									break;

								elianNative.InitSmartConnection(null, 0, 1);
								Log.e("smart", "StartSmartConnection 一键配置：" + netDeviceID);
								elianNative.StartSmartConnection(ssid, key, netDeviceID,
										(byte) 9);
								if (!smartConfigActive)
									break;
								try {
									sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (!smartConfigActive)
									break;
								smartConfig.sending = false;
								elianNative.StopSmartConnection();
								if (!smartConfigActive)
									break;
								try {
									sleep(7000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}.start();

				voicePlayer = MyVoicePlayer.getInstance();
				// 延迟两秒发送声波
				mainHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (smartConfigActive == false)
							return;
						// 19 frequencies from 4000 in steps of 150; the last is 4000 + 18 × 150 =
						// 6700.
						int[] freqs = new int[19];
						for (int i = 0; i < freqs.length; i++) {
							freqs[i] = i * 150 + 4000;
						}
						voicePlayer.setFreqs(freqs);

						String token = DataEncoder
								.encodeString(buildToken(ssid,
										key));
						voicePlayer.play(token, 300,
								3000);
					}
				}, 2000);

				// Posted only for a fresh start, a retry or a start after a timeout, in line with
				// the prompt above.
				if (!paused || retryPending || timedOut)
					mainHandler.postDelayed(timeoutTask, 1000 * 60 * 4);
				// Cleared after use so that the next call counts as a fresh start.
				paused = false;
				retryPending = false;
				timedOut = false;

				WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
				udpHelper = new UDPHelper(24240, wm);
				udpHelper.setCallBack(new Handler() {

					@Override
					public void handleMessage(Message msg) {
						// Message 1 only cancels the timeout. Message 2 means the device answered:
						// all channels stop, and message 1000 finishes with a result one second
						// later.
						switch (msg.what) {
						case 1:
							mainHandler.removeCallbacks(timeoutTask);

							break;
						case 2:
							mainHandler.removeCallbacks(timeoutTask);
							String UID = msg.getData().getString("UID");
							sending = false;
							keepAliveThread = null;
							smartConfigActive = false;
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
								smartConfig.sending = false;
							}
							mainHandler.sendEmptyMessageDelayed(1000, 1000);
							break;
						default:
							break;
						}
					}
				});

				sending = true;

				udpHelper.StartListen();

				// Sleeps in 32.2 s steps while sending and smartConfigActive are both true.
				if (keepAliveThread == null) {
					keepAliveThread = new Thread() {
						@Override
						public void run() {
							while (sending && smartConfigActive) {
								try {
									sleep(32200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}
					};
				}
				keepAliveThread.start();
			} else {
				sending = false;
				keepAliveThread = null;
				smartConfigActive = false;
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
					smartConfig.sending = false;
				}
				mainHandler.removeCallbacks(timeoutTask);
			}
		}

	}

	/**
	 * Returns result code 1112 with the device UID under dev_uid, then finishes; deviceInfo must
	 * be non-null.
	 */
	private void finishWithResult() {
		Intent add_device_intent2 = new Intent();
		Bundle b = new Bundle();
		b.putString("dev_uid", deviceInfo.UID);
		add_device_intent2.putExtras(b);
		setResult(1112, add_device_intent2);
		finish();
	}

	private void initTitleBar() {
		((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		progressValueText = (TextView) findViewById(R.id.progress_value_tv);

		((TextView) findViewById(R.id.title)).setText(R.string.dialog_SetWiFiNetworks);
	}

	/**
	 * Back on a dialog dismisses the key dialog and stops the multicast sender if a send was
	 * started, then finishes and consumes the key.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (sendWaveStarted) {
				if (keyDialog != null) {
					keyDialog.dismiss();
				}
				smartConfig.sending = false;

			}
			finish();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 重连wifi
	 */
	private void reconnectWifi() {
		// Any mode other than 0, including the -1 default when the intent has no SECURITY_MODE,
		// connects as WPA; mode 0 connects without a password.
		if (securityMode != 0) {
			mWifiAdmin.connect(ssid, key, WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
		} else {
			mWifiAdmin.connect(ssid, key, WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
		}
	}

	/**
	 * XORs each SSID byte and each key char position by position, using zero for the shorter side.
	 * Example: SSID ab and key c give 0x61 ^ 0x63 = 0x02, then 0x02 ^ 0x62 = 0x60. For ASCII input
	 * the result stays within 0..255.
	 */
	public int calcChecksum(String ssid, String pwd) {
		int sLen = ssid.getBytes().length;
		int pLen = pwd.length();
		int checksum = 0;
		int max = Math.max(sLen, pLen);
		for (int i = 0; i < max; i++) {
			int ssidChar = 0;
			if (i < sLen)
				ssidChar = 0xFF & ssid.getBytes()[i];
			char pwdChar = '\0';
			if (i < pLen)
				pwdChar = pwd.charAt(i);
			checksum ^= ssidChar;
			checksum ^= pwdChar;
		}
		return checksum;
	}

	// Sound-wave token: ssid length, ssid, key length, key, then the local IP as hex
	private String buildToken(final String ssid, final String key) {

		// Each length is stored as one char, '0' plus the length, so 0 to 9 give digits and 10
		// gives ':'; an empty key still writes '0'. Example: SSID home and key pass give
		// 4home4pass, then eight hex digits of the IP. trim drops the unused NUL chars at the end
		// of the 128-char buffer. The 200 ms sleep runs before the IP is read.
		int ssidLen = ssid.length();
		int keyLen = key.length();
		char[] cToken = new char[128];
		int ip = 0;
		try {
			Thread.sleep(200);
		} catch (Exception e) {
		}
		ip = WiFiDirectConfig.GetSocketSrcIPAddr();
		for (int i = 0; i < 128; i++) {
			cToken[i] = 0;
		}
		int index = 0;
		cToken[index++] = (char) ('0' + ssidLen);
		char[] cSsid = ssid.toCharArray();
		for (int i = 0; i < ssidLen; i++) {
			cToken[index++] = cSsid[i];
		}
		cToken[index++] = (char) ('0' + keyLen);
		if (keyLen > 0) {
			char[] cKey = key.toCharArray();
			for (int i = 0; i < keyLen; i++) {
				cToken[index++] = cKey[i];
			}
		}
		int p1 = (ip >> 24) & 0xFF;
		int p2 = (ip >> 16) & 0xFF;
		int p3 = (ip >> 8) & 0xFF;
		int p4 = ip & 0xFF;
		String ipStr = p1 + "." + p2 + "." + p3 + "." + p4;
		// The IP is appended in network byte order through htonl, as in the strings built by
		// sendConfig.
		String strToken = new String(cToken).trim()
				+ String.format("%08x", ByteUtil.htonl(ip));
		Log.v("token ", "ssidkey length:" + strToken.length());
		return strToken;
	}

	MediaPlayer mediaPlayer;

	private ImageView animImage;

	/**
	 * ll_layout_anim starts sending only on the first tap. tryAgainButton returns result 1117 with
	 * an intent for the next screen, CameraResetActivity when the device supports AP mode. left_ll
	 * stops everything and leaves. right_image2 calls sendConfig directly, which starts or stops
	 * depending on sending.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_layout_anim:
			sendWaveStarted = true;
			if (!sendWaveOnce)
				startSending();
			sendWaveOnce = true;
			break;
		case R.id.tv_failed_connect:
			smartConfig.sending = false;
			showFailedDialog();
			break;
		case R.id.tryAgainButton:
			Intent intent1;
			if (deviceInfo.isFgSupportApMode) {
				intent1 = new Intent(this, CameraResetActivity.class);
			} else {
				intent1 = new Intent(this, BrasaLixAddDeviceStepSelect1Activity.class);
			}
			if (smartConfig != null) {
				smartConfig.sending = false;
			}
			intent1.putExtra("isFailAgain", true);
			setResult(1117, intent1);
			finish();
			break;
		case R.id.camera_reset1:
			showFailPopup(sendWaveOnce);

			break;
		case R.id.left_ll:
			if (sendWaveStarted) {
				sending = false;
				keepAliveThread = null;
				WiFiDirectConfig.StopConfig();
				smartConfigActive = false;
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
					smartConfig.sending = false;
				}
				mainHandler.removeCallbacks(timeoutTask);

			}
			finish();
			break;

		case R.id.right_image2:
			progress = -1;
			sendConfig();

			break;
		default:
			break;
		}
	}

	/**
	 * Reads the target network, key, security mode, entry type and device from the intent. An
	 * empty SSID ends the screen at once, but a null SSID passes the check. enterType 3 starts the
	 * UDP listener straight away; enterType 2 registers mReceiver and starts APHelper with the
	 * network details and mainHandler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keeper_camera_resetopenvoice);
		initTitleBar();
		isFailAgain = this.getIntent().getBooleanExtra("isFailAgain", false);

		deviceInfo = (DeviceInfo) this.getIntent().getExtras().getSerializable("deviceInfoNVR");
		softApSsid = (String) PassValueUtil.getValue("soft ap ssid");
		ssid = this.getIntent().getStringExtra("ssidStr");
		securityMode = this.getIntent().getIntExtra("SECURITY_MODE", -1);
		enterType = this.getIntent().getIntExtra("enterType", -1);
		ipAddressStr = this.getIntent().getStringExtra("ipString");
		key = this.getIntent().getStringExtra("key");

		if (ssid != null && ssid.equals("")) {
			showToast(R.string.select_wifi_tip);
			finish();
			return;
		}
		initViews();

		elianNative.a();
		elianNative = new ElianNative();
		executor = Executors.newSingleThreadExecutor();
		lock = new Object();

		// Must run before any assignChannel call so that channels of existing children are not
		// reused.
		markUsedChannels();
		if (enterType == 3) {
			connect_status_rel.setVisibility(View.VISIBLE);
			none_heal_ll.setVisibility(View.GONE);
			connect_status_rel.setVisibility(View.VISIBLE);
			connect_status_img.setVisibility(View.GONE);
			connecting_img.setVisibility(View.VISIBLE);
			connect_status_tv.setText(getString(R.string.ap_connecting));
			((TextView) findViewById(R.id.title)).setText(R.string.wps_connect);

			startUdpListen();
		}
		if (enterType == 2) {
			connect_status_rel.setVisibility(View.VISIBLE);
			none_heal_ll.setVisibility(View.GONE);
			connect_status_rel.setVisibility(View.VISIBLE);
			connect_status_img.setVisibility(View.GONE);
			connecting_img.setVisibility(View.VISIBLE);
			connect_status_tv.setText(getString(R.string.ap_connecting));
			mFilter = new IntentFilter();
			mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mWifiAdmin = new WifiAdmin(this);
			// onDestroy unregisters the receiver under the same enterType 2 check.
			registerReceiver(mReceiver, mFilter);
			apHelper = new APHelper();
			apHelper.account = ssid;
			apHelper.password = key;
			apHelper.ipString = ipAddressStr;
			apHelper.setmHandler(mainHandler);
			apHelper.startWork();
		}
	}

	/**
	 * Stops the listeners of the entry mode. If a send was started, it also releases the prompt
	 * player and stops every channel and the timeout. Finally it stops the AP listener if the
	 * callback reported it as running.
	 */
	@Override
	protected void onDestroy() {
		Log.i("wifi", "退出窗口1");
		if (enterType == 2 && apHelper != null) {
			apHelper.stopListen();
			if (udpHelper != null) {
				udpHelper.StopListen();
			}
			unregisterReceiver(mReceiver);
		} else if (enterType == 3) {
			if (udpHelper != null) {
				udpHelper.StopListen();
			}
		}
		if (sendWaveStarted) {
			smartConfigActive = false;
			mainHandler.removeCallbacks(timeoutTask);
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			sending = false;
			keepAliveThread = null;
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
				smartConfig.sending = false;
			}
			mainHandler.removeCallbacks(timeoutTask);
			progressUpdater.removeMessages(0);
		}
		if (apListening)
			MainCameraFragment.channelManagement.stopApConnectionListener(deviceInfo.UID);
		mainHandler.removeCallbacks(timeoutTask);
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (sendWaveStarted) {
				sending = false;
				keepAliveThread = null;
				smartConfigActive = false;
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
					smartConfig.sending = false;
				}

			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (sendWaveStarted) {
			smartConfigActive = false;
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
				smartConfig.sending = false;
			}

			paused = true;
		}
		super.onPause();
	}
/**
 * Replaces any running UDP listener with a new one on port 24240 and shows its messages in the
 * status area. Message 1 shows the hotspot failure. Message 2 shows success, stops the channels
 * and finishes with a result through message 1000 one second later.
 */
public void startUdpListen(){
	WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
	if (udpHelper != null) {
		udpHelper.StopListen();
	}
	udpHelper = new UDPHelper(24240, wm);
	udpHelper.setCallBack(new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mainHandler.removeCallbacks(timeoutTask);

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

				String UID = msg.getData().getString("UID");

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
					smartConfig.sending = false;
				}
				mainHandler.sendEmptyMessageDelayed(1000, 1000);
				break;
			default:
				break;
			}
		}
	});

	udpHelper.StartListen();
}
	/**
	 * After a pause in sound-wave mode it clears sending and restarts the AP listener; the success
	 * callback then calls sendConfig, which restarts the channels without the prompt or a new
	 * timeout. It installs the Nvr_Manager callback on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (paused && !timedOut && enterType != 2 && enterType != 3) {

			sending = false;
			keepAliveThread = null;
			MainCameraFragment.channelManagement.startApConnectionListener(deviceInfo.UID);
		}
		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {

			@Override
			public void addNvrDevice(String uid, boolean isSuccess) {
			}

			@Override
			public void channelHasNewChange(String uid) {
			}

			@Override
			public void delNvrDevice(String uid, boolean isSuccess) {
			}

			@Override
			public void editNvrDevice(String uid, boolean isSuccess) {
			}

			@Override
			public void editNvrDevicePwd(String uid, boolean isSuccess) {
			}

			@Override
			public void getNvrApAccout(String id, String wifiPwd, boolean isSuccess) {
			}

			@Override
			public void getNvrChildDeviceConnectionState(String uuid, int connectionInfo, int channel, int TYPE,
					boolean isSuccess) {

			}

			@Override
			public void getNvrChildDeviceCurrentImg(String uid, int channel, Bitmap bitmap) {
			}

			@Override
			public void getNvrDeviceList(String uid, boolean isSuccess, DeviceInfo info) {
			}

			@Override
			public void getNvrInfo(String uid, boolean isSuccess, int count, int state) {
			}

			@Override
			public void nvrChildConectInfo(DeviceInfo deviceInfo, int Type) {
				lastDeviceInfo = deviceInfo;
				if (deviceInfo!=null&&FastConfigureKeeperNVRChildActivity.this.deviceInfo != null && Type == 5
						&& deviceInfo.UID.equals(FastConfigureKeeperNVRChildActivity.this.deviceInfo.UID)) {
					FastConfigureKeeperNVRChildActivity.this.deviceInfo.setNvrIpStr(deviceInfo.getNvrIpStr());
					FastConfigureKeeperNVRChildActivity.this.deviceInfo.setNvrIp(deviceInfo.getNvrIp());
					deviceHandler.sendEmptyMessage(5);
				} else if (Type == 3) {
					deviceAdded = false;
					deviceHandler.sendEmptyMessage(106);
				} else if (Type == 2 && deviceInfo != null) {
					deviceAdded = true;
					Message msg = new Message();
					msg.what = 103;
					Bundle b = new Bundle();
					b.putInt("iChannel", deviceInfo.getiChannel());

					b.putString("iName", deviceInfo.nickName);
					msg.setData(b);
					deviceHandler.sendMessage(msg);
				} else if (Type == 1) {
					deviceAdded = false;
					deviceHandler.sendEmptyMessage(104);
				} else {
					deviceAdded = false;
					deviceHandler.sendEmptyMessage(105);
				}

			}

			@Override
			public void replaceNvrChildChannel(boolean isSuccess) {
			}

			@Override
			public void searchNvrDeviceInfo(boolean isSuccess, DeviceInfo info) {
			}

			@Override
			public void startApConnectionListener(boolean isSuccess) {
				apListening = isSuccess;
				if (isSuccess)
					deviceHandler.sendEmptyMessage(102);
				else
					deviceHandler.sendEmptyMessage(101);
			}

			@Override
			public void startPlayLive(boolean isSuccess) {
			}

		});
	}

    /**
     * Sets music volume to a tenth of its maximum, rounded down; a maximum of 15 gives 1.
     */
    public void setVolume(){
    	AudioManager am= (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    	int vol=(int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*0.1f);  
    	am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
    }

	/**
	 * Main-thread dispatcher for connectivity changes, IOTC responses, the completion message 1000
	 * and message 1111.
	 */
	private Handler mainHandler = new Handler() {
		byte[] data = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				startUdpListen();
				break;
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP: {
				messageHandler.sendEmptyMessage(1);
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......." + System.currentTimeMillis());
				data = msg.getData().getByteArray("data");
				wifiApResults.clear();
				// The little-endian count is clamped to what the buffer holds. Entry i reads up to
				// offset i × totalSize + 39, so the last index that fits is (length − 40) /
				// totalSize, and the count is one more than that. A payload under 40 bytes yields
				// zero entries.
				int count = (data != null && data.length >= 4) ? Packet.byteArrayToInt_Little(data, 0) : 0;
				int totalSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
				int dataLength = data != null ? data.length : 0;
				int available = dataLength >= 4 + 36 ? (dataLength - 4 - 36) / totalSize + 1 : 0;
				count = Math.max(0, Math.min(count, available));
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP.......count:" + count);
				byte[] ssidBytes = new byte[32];
				// each entry: 32 bytes ssid, then mode, enctype, signal, status
				for (int i = 0; i < count; i++) {
					System.arraycopy(data, i * totalSize + 4, ssidBytes, 0, 32);
					byte mode = data[i * totalSize + 4 + 32];
					byte enctype = data[i * totalSize + 4 + 33];
					byte signal = data[i * totalSize + 4 + 34];
					byte status = data[i * totalSize + 4 + 35];
					wifiApResults.add(new AVIOCTRLDEFs.SWifiAp(ssidBytes, mode, enctype, signal, status));
				}
				// At most 7 SSIDs are offered. Entries with empty names are skipped, and both
				// arrays are then cut to the entries kept.
				if (count >= 7) {
					count = 7;
				}
				AVIOCTRLDEFs.SWifiAp[] aps = new AVIOCTRLDEFs.SWifiAp[count];
				String[] ssids = new String[count];
				int index = 0;
				for (AVIOCTRLDEFs.SWifiAp ap : wifiApResults) {
					String name = new String(ap.ssid).trim();
					if (!name.isEmpty()) {
						ssids[index] = name;
						aps[index] = ap;
						index++;
					}
					if (index >= 7) {
						break;
					}
				}
				if (index < count) {
					ssids = Arrays.copyOf(ssids, index);
					aps = Arrays.copyOf(aps, index);
				}
				wifiSsidList = ssids;
				wifiApList = aps;
				messageHandler.sendEmptyMessage(1);
				showWifiChooser(wifiSsidList, wifiApList);
				break;
			}
			// Turns phone Wi-Fi off and back on after 500 ms. After 10 s it stops the animation
			// and opens AddDeivceConfigureActivity for the camera UID with password admin, so
			// camera must be set by then.
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP: {
				if (camera != null) {
				}
				mWifiAdmin.closeWifi();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mWifiAdmin.openWifi();
					}
				}, 500);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ad.stop();
						messageHandler.removeCallbacks(emptyTask);
						finish();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), AddDeivceConfigureActivity.class);
						intent.putExtra("selectUID", camera.getUID());
						intent.putExtra("selectPWD", "admin");
						startActivityForResult(intent, 201);
						finish();
					}
				}, 10000);
				if (camera != null) {
				}
				break;
			}
			// On completion in sound-wave mode, it also stops smart config and fills the bar to
			// 100. It then stops all channels and returns the result.
			case 1000:
				if (enterType != 2 && enterType != 3) {
					smartConfigActive = false;
					WiFiDirectConfig.StopConfig();
					progressUpdater.sendEmptyMessage(1);
					progressUpdater.removeMessages(0);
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
					smartConfig.sending = false;
				}
				finishWithResult();
				break;
			// Lets mReceiver act on connectivity changes from now on and joins the target network.
			case 1111:
				receiverEnabled = true;
				reconnectWifi();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Message 0 advances progress by one, capped at 99, and reschedules itself every 2400 ms.
	 * Message 1 fills the bar to 100. Message 2 hides the bar and text, resets progress and stops
	 * the tick loop.
	 */
	Handler progressUpdater = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progress < 99) {
					progress = progress + 1;
				}
				configureProgress.setProgress(progress);
				progressValueText.setText("" + progress);
				sendEmptyMessageDelayed(0, 2400);
				break;
			case 1:
				configureProgress.setProgress(100);
				configureProgress.setProgress(100);
				progressValueText.setText("100");
				break;
			case 2:
				configureProgress.setVisibility(View.GONE);
				progressValueText.setVisibility(View.GONE);
				progress = -1;
				removeMessages(0);
				break;
			default:
				break;
			}
		}
	};

}
