/*
 * Shows and edits the settings of one camera or NVR child channel, sending every change through
 * MainCameraFragment.channelManagement and redrawing rows when the device answers. onCreate
 * resolves mDeviceInfo from the uid and channel extras. onResume calls initData, which registers
 * this activity as the channelManagement callback and then requests Wi-Fi state, the access-point
 * list, advance settings, record times and protection state. Replies reach the BridgeService
 * callback methods, which either post a message to handler or use runOnUiThread; setSettingParams
 * copies an advance-settings reply into the m* fields and posts 961, and that handler case pushes
 * the fields into the widgets. A change path shows mProgressBar and sends one request; the
 * matching Set*Callback dismisses it, toasts the result code and asks for advance info again so
 * the rows show the device's real values. Row visibility depends on capability flags in
 * setCapability, the app's version sub-name and the channel type.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.ProtectStatebackInterface;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.findcam.findcam.R;
import com.wifiap.callback.SWifiApCallback;
import com.wifiap.manager.SWifiApManager;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.NetworkUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.velbevo.SelectTimezoneYLianNvrChildActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the BridgeService callback interface, so once initData hands this activity to
 * setCallBack_GSetSystemParmCallbackResult, channelManagement delivers device replies to the
 * methods below. The lint suppressions cover the inner Handler and the popup's touch interceptor.
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class DeviceSettingActivity extends BaseActivity implements
		OnClickListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult {

	// The 929 case sets this to 1 right before testing it, so in that case only the index range
	// decides whether the time-zone text changes.
	private int TimeZoneEnable;
	private boolean isFlipSupported = false;
	private boolean isEnvironmentModeSupported = false;
	// True after any 1112 Wi-Fi state message except state 0. It goes false again after message 1,
	// the timeout, or after state 0.
	private boolean isWifiManager = false;
	// Set once the handler has parsed an access-point table, even when that table held no usable
	// entries.
	private boolean isGetWifiTableSuccess = false;
	private PopupWindow popWindow;
	private MyProgressBar mProgressBar;
	private TextView camera_name_tv;
	private TextView camera_uid_tv;
	private TextView sdcard_free_size_tv;
	private TextView ir_tv;
	private TextView irLed_tv;
	private RelativeLayout recodetime_settings_change_rl;
	private TextView txtWiFiSSID;
	private ImageView wifi_signl_iv, wifi_lock_iv;
	private RelativeLayout wifi_change_rl;
	private RelativeLayout push_management_rl;
	private TextView filp_tx;
	private TextView record_model_tv;
	private RelativeLayout environment_change_rl;
	private RelativeLayout filp_change_rl;
	private ImageView camera_iv;
	private TextView motion_detection_tv;
	private TextView event_notification_tv;
	private TextView time_zone_tv;
	private RelativeLayout record_model_change_rl;
	private ImageView clock_watermark_iv;
	private RelativeLayout clock_watermark_change_rl;
	private RelativeLayout pir_change_ll;
	private RelativeLayout preset_change_ll;
	private RelativeLayout irled_change_rl;
	private RelativeLayout format_sd_card_tv;
	private RelativeLayout sd_rel;
	private ImageView pir_iv;
	private ImageView wifi_divider;
	private RelativeLayout motiondetect_enable_change_rl;
	private ImageView motion_enable_iv;
	private RelativeLayout bitAlarmSoundSwitch_change_rl;
	private RelativeLayout alarm_enable_change_rl;
	private RelativeLayout ir_change_rl;
	private TextView environment_tx;
	private RelativeLayout motion_detection_change_rl;
	private View view2;
	private TextView title;
	private ImageView back;
	private DeviceInfo deviceInfo;
	// quit passes this as the view password, and it refuses to save and shows a security-code tip
	// while this is null or empty.
	private String connectionPWD;
	private String wifiSSID;
	private String wifiTips;
	// The access point last picked in the Wi-Fi dialog's spinner. The send button reads its
	// enctype to decide whether a password is required.
	AVIOCTRLDEFs.SWifiAp wifiAp;
	private RelativeLayout camera_voice_change_rl;
	private RelativeLayout summertime_mark_change_rl;

	// Turns true when a parsed access-point entry reports the connected status. ThreadCheck raises
	// its timeout message only while this is still false.
	private boolean changeStatus = false;
	// SD capacity from the last advance-settings reply, where -1 means none has arrived yet. The
	// 961 case prints one message for -1, another for 0 and "free/total" for positive values, and
	// shows the SD rows for any value other than 0.
	private int mTotalSize = -1;
	// -1 until setSettingParams stores the device value. sendChangeFilp sends nothing while this
	// is -1 or equal to the choice, and the same rule applies to mEnvMode, mRecordType, mIRType
	// and mIRLedType. sendChangeAlarm sends whatever is chosen.
	private int mVideoFlip = -1;
	private int mEnvMode = -1;
	private int mAlarmmode = -1;
	private int mRecordType = -1;
	// 1 means motion detection is on. It starts at 1, so the switch shows on until a reply says
	// otherwise, and setMotionEnableSwitch flips it before the device answers.
	private int isMotionEnable = 1;
	private int mMotionDetection = -1;
	private int mTimeZoneType = -1;
	// SD free space from the reply, shown divided by 1024 next to mTotalSize.
	private int msdFreeSize;
	// Speaker and mic levels in 0..255 that seed the volume sliders. setSettingParams replaces any
	// value outside that range with 155.
	public int micvalue = 0;
	public int spvalue = 0;
	// OSD state. setOSDSwitch flips it right after sending, and the next advance-settings reply
	// overwrites it with the device's value.
	private boolean isOSD = false;
	private int mIRType = -1;
	private int mIRLedType = -1;
	private boolean isPIR = false;

	private boolean isIROk = false;
	private boolean isVoice = false;
	private ImageView protection_enable_iv;
	// 枚举防区状态值
	private int mProtectionType = -1;
	private int mProtectionNewType = -1;
	private boolean isProtection = false;
	
	// Loop flag for ThreadCheck. The constructor clears it; the timeout branch, a connected
	// access-point entry and onStop set it, which ends the loop.
	boolean stopCheck = true;
	protected ThreadCheck m_threadCheck=null;
	// Start of ThreadCheck's 60-second window, reset each time the window elapses.
	private long t1 = 0;
	private View ir_divider;
	private View ir_divider2;
	private ImageView ir_mode_divider;
	private ImageView ir_divider3 ;
	// 是否是连接无线状态
	private boolean isWifiLock = false;
	private String currentSSID;//当前连接的SSID
	// setSettingParams sets this when advance settings arrive. Until then, most rows in onClick
	// refuse to open and show a "getting list" toast.
	private boolean isGetSuccess = false;
	private int mWifiSingal = -1;
	private ImageView sd_div;
	private ImageView sd_divide;
	String dev_uid;
	private DeviceInfo mDeviceInfo;

	// Raw list of AVIOCTRLDEFs.SWifiAp, filled either by the handler's access-point parse or by
	// the SWifiApManager callback; each fill clears it first. Index i matches spinner position i
	// in the Wi-Fi dialog, and the send button relies on that.
	private List m_wifiList = new ArrayList();
	private boolean isLiveViewFinish = false;
	private TextView work_for_all_ipc;
	// Both come from intent extras with -1 as the default. mNvrChannel goes with every
	// channelManagement request. nvrConversionChannel, when set and different, chooses the child
	// in onCreate and is forwarded to child screens.
	int nvrConversionChannel;
	int mNvrChannel;
	// True while resumed and set again by the 961 case; onPause clears it.
	private boolean isOpenAudio = false;
	// Local alarm-sound state for setbAlarmSoundSwitch. It starts false, so the first tap sends 1.
	private boolean bAlarmSoundSwitch = false;

	/**
	 * 修改高级设置后是否重连
	 */
	private boolean mIsModifyAdvancedSettingAndNeedReconnect = false;
	// Runs every posted reply on the main thread: it is built during activity construction with
	// the no-argument constructor, which binds it to that thread's Looper. Its cases are keyed by
	// local message codes and by the cmdtype values callBack433Data forwards.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// datas is null for messages sent without a "data" array, such as the sendEmptyMessage
			// calls. Only the access-point case and the 8459 case read it, and they rely on a
			// sender that filled the bundle.
			Bundle bd = msg.getData();
			byte[] datas = bd.getByteArray("data");
			switch (msg.what) {
			// Posted by ThreadCheck when its window passes with no connected entry.
			case 1:// 检测wifi超时
				wifiTips = getString(R.string.tips_wifi_remote_device_timeout);
				isWifiManager = false;
				break;
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP:// 获取附近WiFi信息的命令
				// The table starts with a little-endian count of entries.
				int wifi_num = Packet.byteArrayToInt_Little(datas, 0);
				int mStructSize = getwifiTotalSize();
				// Clearing first means a reply replaces the previous list instead of appending to
				// it.
				m_wifiList.clear();
				isGetWifiTableSuccess = true;
				wifiTips = getString(R.string.tips_wifi_remote_device_timeout);
				// 40 bytes is the 4-byte count plus one 36-byte entry. A table too short for even
				// one entry is ignored, and the list stays empty.
				if (wifi_num > 0 && datas.length >= 40) {
					// Clamps the claimed count to what the buffer holds. Example: 112 bytes give
					// (112 - 4) / 36 = 3 entries, so a count of 5 is cut to 3 and the loop never
					// reads past the end.
					int maxCount = (datas.length - 4) / mStructSize;
					if (wifi_num > maxCount) {
						wifi_num = maxCount;
					}
					for (int i = 0; i < wifi_num; i++) {
						byte[] ssid = new byte[32];
						// Entry i starts at byte 4 + 36 * i, and its first 32 bytes are the SSID;
						// for i = 1 that is bytes 40 to 71.
						System.arraycopy(datas, 4 + i * mStructSize, ssid, 0,
								32);
						// The four single bytes after the SSID are mode, enctype, signal and
						// status at offsets 32 to 35 of the entry. For i = 1 they sit at bytes 72,
						// 73, 74 and 75.
						byte mode = datas[4 + 32 + i * mStructSize];
						byte enctype = datas[36 + 1 + i * mStructSize];
						byte signal = datas[36 + 2 + i * mStructSize];
						byte status = datas[36 + 3 + i * mStructSize];
						m_wifiList.add(new AVIOCTRLDEFs.SWifiAp(ssid, mode,
								enctype, signal, status));
						// when status==0 or status==3, the camera is connected to this ssid
						if (status == 0 || status == 3) {
							txtWiFiSSID.setText(getString(ssid));
							txtWiFiSSID.setTypeface(null, Typeface.BOLD);
							wifiTips = getString(R.string.tips_wifi_connected);
							// A connected entry ends the wait. It marks success, stops
							// ThreadCheck's loop, drops the thread reference so checkWiFi could
							// start a new one, then refreshes the lock and signal icons.
							changeStatus = true;
							stopCheck = true;
							m_threadCheck = null;
							wifiLockShow();
						}
					}
				}

				break;
			// The NVR channel was removed. The screen returns result code 100 with the uid to its
			// caller and closes.
			case 200:// 删除NVR通道成功
				showToast(R.string.del_success);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("dev_uid", mDeviceInfo.UID);
				intent.putExtras(bundle);
				setResult(100, intent);
				finish();

				break;
			case 201:// 删除NVR通道失败
				showToast(R.string.del_error);

				break;
			// Outcome of the apply-to-all request, delivered by callBackIpcAllConfiguration as 333
			// or 334.
			case 333:
				showToast(R.string.op_success);
				break;
			case 334:
				showToast(R.string.operation_error);
				break;
			case 222:
				// Posted 500 ms after a Wi-Fi connect request. It asks for the Wi-Fi state again
				// and shows the connecting text until a 1112 message replaces it.
				MainCameraFragment.channelManagement.getWifiState(dev_uid,mNvrChannel);
				ToastUtils.showLong(
						DeviceSettingActivity.this,
								""+ getString(R.string.tips_wifi_remote_device_connecting));
				txtWiFiSSID
						.setText(""+ getString(R.string.tips_wifi_remote_device_connecting));

				break;
			case 1112:// WIFI状态回调
				// arg1 carries the Wi-Fi state. State 0 hides the Wi-Fi row and its divider; each
				// other listed state shows them and writes a status text in bold.
				isWifiManager = true;
				switch (msg.arg1) {
				case 0:// 不支持
					isWifiManager = false;
					txtWiFiSSID.setText((getText(R.string.wifi_no_support)));
					wifi_change_rl.setVisibility(View.GONE);
					sd_divide.setVisibility(View.GONE);
					break;
				case 1:// 准备连接
					wifi_change_rl.setVisibility(View.VISIBLE);
					sd_divide.setVisibility(View.VISIBLE);
					configurationWifi(getString(R.string.tips_wifi_ready));
					break;
				case 2:// 正在连接
					wifi_change_rl.setVisibility(View.VISIBLE);
					sd_divide.setVisibility(View.VISIBLE);
					configurationWifi(getString(R.string.tips_wifi_remote_device_connecting));
					break;
				case 3:// 成功连接上wifi
					wifi_change_rl.setVisibility(View.VISIBLE);
					sd_divide.setVisibility(View.VISIBLE);
					// State 3 prints msg.obj, which getWifiState fills with its first argument.
					// The delayed local 1112 message uses state 2 and carries no obj, so it never
					// reaches this branch.
					configurationWifi(msg.obj.toString());
					break;
				case 4:// 连接失败
					wifi_change_rl.setVisibility(View.VISIBLE);
					sd_divide.setVisibility(View.VISIBLE);
					configurationWifi(getString(R.string.tips_wifi_connect_failed));
					break;
				}
				// The divider under the Wi-Fi row is shown only while the SD format row is on
				// screen.
				if (format_sd_card_tv.isShown()) {
					wifi_divider.setVisibility(View.VISIBLE);
				} else
					wifi_divider.setVisibility(View.GONE);
				break;
			case 111:
				// Posted 1000 ms after onResume. If the device object reports no SD capacity (0 or
				// less), a dialog about the card is shown.
				if (mDeviceInfo.sdTotal <= 0) {
					ToastUtils.showSDCardInfoDialog(DeviceSettingActivity.this,
							mDeviceInfo);
				}
				break;
			case 961:// 获取摄像机状态参数回调
				mProgressBar.dismiss();
				// Example: mTotalSize -1 (no reply yet) shows comfirm_del_device_content, and 0
				// shows comfirm_del_device_content_2.
				if (mTotalSize <= 0) {
					if (mTotalSize <= 0) {
						if (mTotalSize == -1) {
							sdcard_free_size_tv.setText(""+ getString(R.string.comfirm_del_device_content));

						} else if (mTotalSize == 0) {
							sdcard_free_size_tv.setText(""+ getString(R.string.comfirm_del_device_content_2));
						}
					}

				} else {
					// Both values are divided by 1024 and printed with one decimal. Free 15360 and
					// total 30720 print "15.0G/30.0G".
					sdcard_free_size_tv.setText(String.format("%.1f", (float) msdFreeSize / 1024.0) + "G/"
							+ String.format("%.1f", mTotalSize / 1024.0) + "G");
				}
				// The SD divider and format row stay visible for -1 as well as for positive sizes;
				// only 0 hides them. Even then the divider is kept while the Wi-Fi row is shown.
				if (mTotalSize != 0) {
					sd_divide.setVisibility(View.VISIBLE);
					format_sd_card_tv.setVisibility(View.VISIBLE);
				} else {
					if (!wifi_change_rl.isShown()) {
						sd_divide.setVisibility(View.GONE);
					}
					format_sd_card_tv.setVisibility(View.GONE);
				}
				// Reads the device object's nGMTDiff as an index into timeZoneList. The text is
				// set only for indexes 0 up to length - 2, so the last entry and out-of-range
				// values leave the previous text.
				if (mDeviceInfo.nGMTDiff < timeZoneList.length
						&& mDeviceInfo.nGMTDiff >= 0) {
					if (mDeviceInfo.nGMTDiff < timeZoneList.length - 1)
						time_zone_tv
								.setText(timeZoneList[mDeviceInfo.nGMTDiff]);
				}
				if (mDeviceInfo.getFgSupportTimerRf() == 1) {

				}

				// Pushes every stored field into its widget. These setters read the fields
				// setSettingParams wrote just before posting 961.
				setIR(mIRType);
				setPIR(isPIR);
				setIRLed(mIRLedType);
				setMotion_enable(isMotionEnable == 1);

				setMotionsensitivity(mMotionDetection);
				setAlarmmode(mAlarmmode);
				setRecordmode(mRecordType);
				setFilp(mVideoFlip);
				setEnvironment(mEnvMode);
				setOSD(isOSD);
				isOpenAudio = true;
				// Builds whose version sub-name is "23" or "29" hide most setting rows. This runs
				// after the SD block above, so it overrides the format row that block may have
				// just shown.
				if ("23".equals(UbiaApplication.getInstance()
						.getVersionNameSub())
						|| UbiaApplication.getInstance().getVersionNameSub()
								.equals("29")) {
					if (mDeviceInfo.getFgSupportRF() == 1
							|| mDeviceInfo.getFgSupportZibeeMode() == 1) {
						((RelativeLayout) findViewById(R.id.global_protection_ll))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.sensor_setting_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.alarmarea_setting_rl))
								.setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.global_protection_ll))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.sensor_setting_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.alarmarea_setting_rl))
								.setVisibility(View.GONE);
					}
					((RelativeLayout) findViewById(R.id.motion_detection_change_rl))
							.setVisibility(View.GONE);
					recodetime_settings_change_rl.setVisibility(View.GONE);
					if (mDeviceInfo.getFgIrLedUseArrayLed() == 0) {
						((RelativeLayout) findViewById(R.id.irled_change_rl))
								.setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.irled_change_rl))
								.setVisibility(View.GONE);
					}
					if (mDeviceInfo.getFgSupportPreset() == 0) {
						((RelativeLayout) findViewById(R.id.preset_change_ll))
								.setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.preset_change_ll))
								.setVisibility(View.GONE);
					}
					if (mDeviceInfo.getFgSupportPir() == 0) {
						pir_change_ll.setVisibility(View.GONE);
					} else {
						pir_change_ll.setVisibility(View.GONE);
					}
					((RelativeLayout) findViewById(R.id.motiondetect_enable_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.motion_detection_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.preset_change_ll))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.record_model_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.recodetime_settings_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.ir_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.irled_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.filp_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.environment_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.time_zone_change_rl))
							.setVisibility(View.GONE);
					format_sd_card_tv.setVisibility(View.GONE);

				}
				break;
			case 929:// 时区回调
				TimeZoneEnable = 1;
				mProgressBar.dismiss();
				// The index comes from the "Result" bundle key. Only values from 1 to length - 1
				// change the text, so index 0 is ignored here even though the 961 case accepts it.
				mTimeZoneType = msg.getData().getInt("Result");
				if (TimeZoneEnable == 1
						&& mTimeZoneType < timeZoneList.length
						&& mTimeZoneType > 0)
					time_zone_tv.setText(timeZoneList[mTimeZoneType]);
				break;
			case 8459:// 防区状态回调
				mProgressBar.dismiss();
				// The only accepted shape is EndFlag 0 with exactly 4 bytes of data. The
				// little-endian int becomes the protection type, and both protection flags turn
				// on, which unlocks the global protection row and the arm/disarm sounds.
				int EndFlag = bd.getInt("EndFlag");
				if (EndFlag == 0) {
					if (datas.length == 4) {
						isProtectionCanChange = true;
						isGetProtectionSuccess = true;
						setProtection(
								Packet.byteArrayToInt_Little(datas, 0), false);
					}
				}
				break;
			}
		}
	};
	// Set once a protection state has been read. setProtection plays the arm or disarm sound only
	// after this.
	private boolean isProtectionCanChange;
	// Gate for the global protection row in onClick.
	private boolean isGetProtectionSuccess = false;
	// True when the last protection type was 0. The toggle and the protection dialog use it to
	// pick the next command and the highlighted row.
	private boolean mProtectionIsAlarm;
	private Drawable showpsdOn;
	private Drawable showpsdOff;
	// Starts true, so the Wi-Fi password shows in plain text when the dialog opens; tapping the
	// right-hand icon toggles it.
	private boolean flag_showpsd = true;

	// Background busy-loop watchdog for the Wi-Fi connection. It spins until stopCheck is set and
	// posts message 1 when 60 s pass without changeStatus turning true. It reaches the UI only
	// through handler.sendMessage.
	class ThreadCheck extends Thread {
		public ThreadCheck() {
			// Clearing stopCheck here keeps the do-while in run going until one of the stop paths
			// sets it.
			stopCheck = false;
		}
		@Override
		public void run() {
			do {
				long t2 = System.currentTimeMillis();
				if (t2 - t1 > 50000 && changeStatus == false) {//未成功连接上wifi

				}
				// Once more than 60000 ms have passed since t1, a still-unconnected state posts
				// message 1 and ends the loop. Either way, t1 restarts the window.
				if (t2 - t1 > 60000) {
					if (changeStatus == false) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
						changeStatus = false;
						stopCheck = true;
					}
					t1 = System.currentTimeMillis();
				}
			} while (stopCheck != true);
		}
	}

	public class eP2P_MISC_WIFI_LINK_STATE_ENUM {
		public final static int eP2P_MISC_WIFI_LINK_STATE_LINK_OK = 0x00;
		public final static int eP2P_MISC_WIFI_LINK_STATE_LINK_FAIL = 0x01;

		public final static int WIFI_PLUSH_STATE_CONNECTTING_USE_BACK_LAST_CONN = 0x02;
		public final static int WIFI_PLUSH_STATE_CONNECT_OK_USE_BACK_LAST_CONN = 0x03;
		public final static int WIFI_PLUSH_STATE_CONNECT_FAIL_USE_BACK_LAST_CONN = 0x04;
	}

	// Starts at most one watchdog at a time: a new ThreadCheck is created only while m_threadCheck
	// is null, and the handler's connected-entry branch nulls it.
	private void checkWiFi() {
		if (m_threadCheck == null) {
			m_threadCheck = new ThreadCheck();
			m_threadCheck.start();
		}
	}

	// Shows a status text or SSID in bold in the Wi-Fi row; the 1112 states use it.
	private void configurationWifi(String string) {
		txtWiFiSSID.setText(string);
		txtWiFiSSID.setTypeface(null, Typeface.BOLD);
	}

	// Italic placeholder shown from onCreate until a Wi-Fi state reply or an access-point reply
	// replaces it.
	private void initWiFiSSID() {
		txtWiFiSSID.setText(getText(R.string.tips_wifi_retrieving));
		txtWiFiSSID.setTypeface(null, Typeface.ITALIC);
	}
	
	// Looks for the entry whose SSID equals currentSSID and updates the lock and signal icons from
	// it. With no match, isWifiLock keeps its previous value and the signal icon is left as it
	// was.
	private void wifiLockShow(){
		for(int i =0;i<m_wifiList.size();i++){
			AVIOCTRLDEFs.SWifiAp w = (AVIOCTRLDEFs.SWifiAp)m_wifiList.get(i);
			if(currentSSID != null && currentSSID.equals(getString(w.ssid))){
				// Encryption types 2 through 10 count as locked; 0, 1 and anything else show no
				// lock.
				if(w.enctype>=2&&w.enctype<=10){
					isWifiLock = true;
				}else{
					isWifiLock = false;
				}
				// The label is built only for the log line below; the icons use enctype and signal
				// directly.
				String enc = "Unknown";
                if (w.enctype == 0)
                    enc = "Open";
                else if (w.enctype == 1)
                    enc = "None";
                else if (w.enctype == 2)
                    enc = "WEP";
                else if (w.enctype == 3)
                    enc = "WPA TKIP";
                else if (w.enctype == 4)
                    enc = "WPA AES";
                else if (w.enctype == 5)
                    enc = "WPA2 TKIP";
                else if (w.enctype == 6)
                    enc = "WPA2 AES";
                else if (w.enctype == 7)
                    enc = "WPA PSK TKIP";
                else if (w.enctype == 8)
                    enc = "WPA PSK AES";
                else if (w.enctype == 9)
                    enc = "WPA2 PSK TKIP";
                else if (w.enctype == 10)
                    enc = "WPA2 PSK AES";
                System.out.println("wifi加密方式: "+enc);
                wifi_signl_iv.setBackgroundResource(NetworkUtil.getWifiLevelRes((w.signal)));
			}
		}
		if(isWifiLock){
			wifi_lock_iv.setVisibility(View.VISIBLE);
		}else{
			wifi_lock_iv.setVisibility(View.GONE);
		}
	}

	// Bytes per access-point entry: a 32-byte SSID plus the mode, enctype, signal and status
	// bytes.
	public int getwifiTotalSize() {
		return 36;
	}

	// Static byte-array overload. Calls with a byte[] resolve here, while calls with a resource id
	// still go to the Activity's own getString.
	private static String getString(byte[] bs) {
		return StringUtils.getStringFromByte(bs);
	}

	// Runs on every onResume. The callback is registered before any request goes out, so replies
	// reach this activity. timeZoneList is set last, but still before any handler case reads it,
	// because posted messages only run on the main thread after this method returns.
	private void initData() {
		// Shows the last saved snapshot, or a default picture when the device has a snapshot entry
		// but no bitmap can be loaded.
		if (mDeviceInfo.getSnapshot() != null) {
			Bitmap lastview = FileUtils.getlastsnap(mDeviceInfo);
			if (lastview == null) {
				camera_iv.setImageResource(R.drawable.home_bg01);
			} else
				camera_iv.setImageBitmap(lastview);
		}
		camera_name_tv.setText(mDeviceInfo.nickName);
		// Registers this activity as the BridgeService callback before the requests below, so
		// their replies reach these methods.
		MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
		MainCameraFragment.channelManagement.getWifiState( dev_uid,mNvrChannel );
		// After 500 ms, values already stored on mDeviceInfo fill the screen first. Then fresh
		// advance settings and record times are requested, and the reply overwrites those values
		// through setSettingParams.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Guards the getters below against a missing device.
				if (null == mDeviceInfo) {
					return;
				}
				// Applies only when the device object already carries parsed settings from an
				// earlier reply.
				if (mDeviceInfo.isNewSettingParams) {
					setCapability(mDeviceInfo.getFgSupportPir(),
							mDeviceInfo.getFgSupportRF(),
							mDeviceInfo.getFgSupportMotor(),
							mDeviceInfo.getFgSupportAudioDuplex(),
							mDeviceInfo.getFgSupportBt(),
							mDeviceInfo.getFgIrLedUseArrayLed(),
							mDeviceInfo.getFgUseAudioAmpSw(),
							mDeviceInfo.getFgIrcutLineInverse(),
							mDeviceInfo.getFgIrcutDrvUseAmp(),
							mDeviceInfo.getFgIrcutDetectInverse(),
							mDeviceInfo.getFgDsaCtrlMotor(),
							mDeviceInfo.getfgNoGlobalDefense(),
							mDeviceInfo.getFgUseDsa(),
							mDeviceInfo.getFgUartRecvEn(),
							mDeviceInfo.getFgUserSettingAr0130Type(),
							mDeviceInfo.getFgCmosResetDirNormal(),
							mDeviceInfo.getFgSupportZibeeMode(),
							mDeviceInfo.getFgConnWifiUseNl80211(),
							mDeviceInfo.getFgDefaultEncodeModeIsNTSC(),
							mDeviceInfo.getFgSupportPreset(),
							mDeviceInfo.getFgSupportUpg(),
							mDeviceInfo.getFgSupportSetMotorTimer(),
							mDeviceInfo.getFgSupportTimerRf(),
							mDeviceInfo.getFgSupportAfsk(),
							mDeviceInfo.getNewAtrr(),
							mDeviceInfo.getfgNoSupportAudioIn());
					setSettingParams(mDeviceInfo.jmodel, mDeviceInfo.jvendor,
							mDeviceInfo.version, 0, mDeviceInfo.sdTotal,
							mDeviceInfo.sdFree, mDeviceInfo.valid,
							mDeviceInfo.videoquality, mDeviceInfo.videoflips,
							mDeviceInfo.envmode,
							mDeviceInfo.motionsensitivity,
							mDeviceInfo.alarmmode, mDeviceInfo.recordmode,
							mDeviceInfo.getAudioCodec(),
							mDeviceInfo.pirsetting, mDeviceInfo.irsetting,
							mDeviceInfo.speakervolume, mDeviceInfo.micvolume,
							mDeviceInfo.Xstep_total, mDeviceInfo.Xstep_pos,
							mDeviceInfo.Ystep_total, mDeviceInfo.Ystep_pos,
							mDeviceInfo.zoomsetting, mDeviceInfo.nGMTDiff,
							mDeviceInfo.osdEnable,
							mDeviceInfo.MotionEnableSwitch,
							mDeviceInfo.ir_led_mode, mDeviceInfo.preset,
							mDeviceInfo.dwUbootVer, mDeviceInfo.dwEnvVer,
							mDeviceInfo.dwKernelVer, mDeviceInfo.dwRootfsVer,
							mDeviceInfo.sAppVer);
				}
				// GetRecordTimeParam goes out with the current mRecordType. Its reply fills
				// recordtime, which the record dialog needs before it can send anything.
				MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
				MainCameraFragment.channelManagement.GetRecordTimeParam(mDeviceInfo.UID, mRecordType, mNvrChannel);

			}
		}, 500);
		// Offline devices get a toast and no spinner. Online ones show mProgressBar until the 961
		// case dismisses it.
		if (!mDeviceInfo.online) {
			showToast(R.string.this_camera_offline);
		} else {
			mProgressBar.show();
		}
		// Wi-Fi result pushes: states 0 to 4 each show their own toast and then ask for the Wi-Fi
		// state again so the row text follows. Other states only dismiss the spinner.
		PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface() {
			
			@Override
			public void PushWifiStatecallback(String uuid, final int state) {
						 // The callback hops to the main thread before touching mProgressBar or
						 // showing toasts.
						 runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(null != mProgressBar) 
									mProgressBar.dismiss();
								if(state == 1){
									ToastUtils.showShort(DeviceSettingActivity.this,getText(R.string.set_wifi_fail));
									MainCameraFragment.channelManagement.getWifiState(dev_uid,mNvrChannel); 
								}
								else if(state == 0){
									ToastUtils.showShort(DeviceSettingActivity.this,getText(R.string.set_wifi_success));
									MainCameraFragment.channelManagement.getWifiState(dev_uid,mNvrChannel); 
								}
								else if(state ==2){
									ToastUtils.showShort(DeviceSettingActivity.this,getText(R.string.set_wifi_2));
									MainCameraFragment.channelManagement.getWifiState(dev_uid,mNvrChannel); 
								
								}
								else if(state ==3){
									ToastUtils.showShort(DeviceSettingActivity.this,getText(R.string.set_wifi_3));
									MainCameraFragment.channelManagement.getWifiState(dev_uid,mNvrChannel); 
								}else if(state ==4){
									ToastUtils.showShort(DeviceSettingActivity.this,getText(R.string.set_wifi_4));
									MainCameraFragment.channelManagement.getWifiState(dev_uid,mNvrChannel); 
								}
							}
						});	
				
			}
		});
		
		// One-shot listener. It replaces m_wifiList with the delivered list, removes itself from
		// SWifiApManager, and refreshes the lock and signal icons.
		SWifiApManager.getInstance().setCallback(new SWifiApCallback() {
			
			@Override
			public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> list) {
				LogHelper.tipOutPut(getClass().getSimpleName(), "get Wifi new methods , size = "+list.size());
				m_wifiList.clear();
				m_wifiList.addAll(list);
				SWifiApManager.getInstance().removeCallback();
				wifiLockShow();
			}
		});
		
		// The try covers only posting the runnable; an exception thrown later inside run is not
		// caught here.
		try {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Sends command 8458 on this channel with parseContent(7, 0, 0, 0, zero int)
					// and length 16.
					MainCameraFragment.channelManagement.Write433Data(dev_uid, 8458,
									AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(7, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, mNvrChannel);
				}
			}, 500);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Requests the access-point list for this channel. The Wi-Fi row refuses to open while
		// m_wifiList is still empty.
		MainCameraFragment.channelManagement.GetListWifiAp(dev_uid, mNvrChannel);
		// Only delNvrDevice matters here: it turns the delete result into handler message 200 or
		// 201, so the UI work stays on the main thread. The other methods are required by
		// NvrManagerInterface and left empty.
		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {

			// 删除设备时的回调
			@Override
			public void delNvrDevice(String deviceUid, boolean isSuccess) {
				if (isSuccess) {
					handler.sendEmptyMessage(200);
				} else {
					handler.sendEmptyMessage(201);
				}
			}

			// 其他方法不用实现
			@Override
			public void addNvrDevice(String deviceUid, boolean isSuccess) {
			}

			@Override
			public void startPlayLive(boolean isSuccess) {
			}

			@Override
			public void getNvrInfo(String NvrUid, boolean isSuccess, int count,
					int isPWD) {
			}

			@Override
			public void getNvrDeviceList(String NvrUid, boolean isSuccess,
					DeviceInfo deviceInfo) {
			}

			@Override
			public void editNvrDevice(String NvrUid, boolean isSuccess) {
			}

			@Override
			public void editNvrDevicePwd(String NvrUid, boolean isSuccess) {
			}

			@Override
			public void getNvrApAccout(String NvrUid, String account,
					boolean isSuccess) {
			}

			@Override
			public void getNvrChildDeviceCurrentImg(String NvrUid,
					int Nvrchannel, Bitmap bitmap) {
			}

			@Override
			public void getNvrChildDeviceConnectionState(String NvrUid,
					int Nvrchannel, int state, int errorID, boolean isSuccess) {
			}

			@Override
			public void replaceNvrChildChannel(boolean isSuccess) {
			}

			@Override
			public void channelHasNewChange(String NvrUid) {
			}

			@Override
			public void searchNvrDeviceInfo(boolean isSuccess,
					DeviceInfo deviceInfo) {
			}

			@Override
			public void startApConnectionListener(boolean isSuccess) {
			}

			@Override
			public void nvrChildConectInfo(DeviceInfo deviceInfo, int vid) {
			}
			
		});
		// Labels indexed by nGMTDiff in the 961 case and by the Result index in the 929 case.
		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);
	}

	// Shows the spinner and re-requests advance settings, whose reply refreshes the volume values.
	private void initSpeakVolume() {
		mProgressBar.show();
		MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
	}

	// Binds the rows and routes their clicks to onClick. It needs mDeviceInfo, so onCreate calls
	// it only after the device lookup succeeds.
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		sd_divide = (ImageView) findViewById(R.id.sd_divider);
		ir_mode_divider = (ImageView) findViewById(R.id.ir_mode_divider);
		wifi_divider = (ImageView) findViewById(R.id.wifi_divider);
		ir_divider = (View) findViewById(R.id.ir_divider);
		ir_divider2 = (View) findViewById(R.id.ir_divider2);
		ir_divider3 = (ImageView) findViewById(R.id.ir_divider3);
		// NVR devices get the channel-setting title, others the camera-setting title.
		if (mDeviceInfo.isNvr) {
			title.setText(getResources().getString(R.string.nvr_channel_setting));
		} else {
			title.setText(getResources().getString(R.string.camera_setting));
		}
		clock_watermark_change_rl = (RelativeLayout) findViewById(R.id.clock_watermark_change_rl);
		clock_watermark_change_rl.setOnClickListener(this);
		findViewById(R.id.replace_device_rel).setOnClickListener(this);
		sd_rel = (RelativeLayout) findViewById(R.id.sd_rel);
		format_sd_card_tv = (RelativeLayout) findViewById(R.id.format_sd_card_tv);
		sd_div = (ImageView) findViewById(R.id.sd_div);
		wifi_change_rl = (RelativeLayout) findViewById(R.id.wifi_change_rl);// wifi列表设置
		wifi_change_rl.setOnClickListener(this);
		push_management_rl = (RelativeLayout) findViewById(R.id.push_management_rl);//推送管理
		push_management_rl.setOnClickListener(this);
		work_for_all_ipc = (TextView) findViewById(R.id.work_for_all_ipc);//设置全部摄像机使用设备
		record_model_change_rl = (RelativeLayout) findViewById(R.id.record_model_change_rl);
		record_model_change_rl.setOnClickListener(this);
		recodetime_settings_change_rl = (RelativeLayout) findViewById(R.id.recodetime_settings_change_rl);
		camera_iv = (ImageView) findViewById(R.id.camera_iv);
		camera_name_tv = (TextView) findViewById(R.id.camera_name_tv);
		camera_uid_tv = (TextView) findViewById(R.id.camera_uid_tv);
		ir_tv = (TextView) findViewById(R.id.ir_tv);
		irLed_tv = (TextView) findViewById(R.id.irled_tv);
		sdcard_free_size_tv = (TextView) findViewById(R.id.sdcard_free_size_tv);
		txtWiFiSSID = (TextView) findViewById(R.id.txtWiFiSSID);
		wifi_signl_iv = (ImageView) findViewById(R.id.wifi_signl_iv);// WiFi信号显示
		wifi_lock_iv = (ImageView) findViewById(R.id.wifi_lock_iv);
		time_zone_tv = (TextView) findViewById(R.id.time_zone_tv);
		filp_tx = (TextView) findViewById(R.id.filp_tx);
		environment_tx = (TextView) findViewById(R.id.environment_tx);
		protection_enable_iv =
				(ImageView) findViewById(R.id.protection_enable_iv);
		motion_detection_tv =
				(TextView) findViewById(R.id.motion_detection_tv);
		event_notification_tv =
				(TextView) findViewById(R.id.event_notification_tv);
		record_model_tv = (TextView) findViewById(R.id.record_model_tv);
		clock_watermark_iv = (ImageView) findViewById(R.id.clock_watermark_iv);
		pir_change_ll = (RelativeLayout) findViewById(R.id.pir_change_ll);
		preset_change_ll = (RelativeLayout) findViewById(R.id.preset_change_ll);
		pir_iv = (ImageView) findViewById(R.id.pir_iv);
		motiondetect_enable_change_rl =
				(RelativeLayout) findViewById(R.id.motiondetect_enable_change_rl);
		motion_enable_iv = (ImageView) findViewById(R.id.motion_enable_iv);
		alarm_enable_change_rl =
				(RelativeLayout) findViewById(R.id.alarm_enable_change_rl);
		irled_change_rl = (RelativeLayout) findViewById(R.id.irled_change_rl);

		format_sd_card_tv.setOnClickListener(this);
		work_for_all_ipc.setOnClickListener(this);
		pir_change_ll.setOnClickListener(this);
		preset_change_ll.setOnClickListener(this);
		irled_change_rl.setOnClickListener(this);
		motiondetect_enable_change_rl.setOnClickListener(this);
		recodetime_settings_change_rl.setOnClickListener(this);
		alarm_enable_change_rl.setOnClickListener(this);
		// left_ll acts as the back control and goes through quit(false).
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.camera_details_rl).setOnClickListener(this);
		findViewById(R.id.time_zone_change_rl).setOnClickListener(this);
		filp_change_rl = (RelativeLayout) findViewById(R.id.filp_change_rl);
		filp_change_rl.setOnClickListener(this);
		environment_change_rl =
				(RelativeLayout) findViewById(R.id.environment_change_rl);
		environment_change_rl.setOnClickListener(this);
		motion_detection_change_rl =
				(RelativeLayout) findViewById(R.id.motion_detection_change_rl);
		motion_detection_change_rl.setOnClickListener(this);
		findViewById(R.id.event_notification_change_rl)
				.setOnClickListener(this);
		ir_change_rl = (RelativeLayout) findViewById(R.id.ir_change_rl);
		ir_change_rl.setOnClickListener(this);
		findViewById(R.id.global_protection_ll).setOnClickListener(this);
		findViewById(R.id.clock_watermark_change_rl).setOnClickListener(this);
		findViewById(R.id.del_camera_tv).setOnClickListener(this);
		findViewById(R.id.sensor_setting_rl).setOnClickListener(this);
		findViewById(R.id.alarmarea_setting_rl).setOnClickListener(this);

		camera_voice_change_rl =
				(RelativeLayout) findViewById(R.id.camera_voice_change_rl);
		camera_voice_change_rl.setOnClickListener(this);

		// nvrChild special
		if (null != mDeviceInfo && mDeviceInfo.channelIpcType == 1) {
			// For channelIpcType 1 these rows start hidden. setCapability may later show
			// push_management_rl again from attribute bit 2.
			sd_rel.setVisibility(View.GONE);
			format_sd_card_tv.setVisibility(View.GONE);
			wifi_change_rl.setVisibility(View.GONE);
			push_management_rl.setVisibility(View.GONE);
			work_for_all_ipc.setVisibility(View.GONE);
			record_model_change_rl.setVisibility(View.GONE);
			recodetime_settings_change_rl.setVisibility(View.GONE);
		}
		// setCapability shows this row only when the device supports the alarm-sound switch.
		bitAlarmSoundSwitch_change_rl = (RelativeLayout) findViewById(R.id.bitAlarmSoundSwitch_change_rl);
		bitAlarmSoundSwitch_change_rl.setOnClickListener(this);

	}

	// Confirmation dialog. OK sends delDeviceFromNvr with the child's UID and channel, and the
	// result returns through Nvr_Manager as handler message 200 or 201. Cancel does nothing.
	private void RemoveCamera() {
		new AlertDialog.Builder(DeviceSettingActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_remove_camera_confirm))
				.setPositiveButton(getText(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								MainCameraFragment.channelManagement.delDeviceFromNvr(mDeviceInfo.UID, mDeviceInfo.getiChannel());
							}
						})
				.setNegativeButton(getText(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	// Four cases by isSave and mIsModifyAdvancedSettingAndNeedReconnect. Not saving without
	// reconnect closes with RESULT_CANCELED; not saving with reconnect does nothing. Both saving
	// branches validate the shown name, the uid and connectionPWD, write changes to the database
	// and close with RESULT_OK.
	private void quit(boolean isSave) {
		if ((!isSave) && !mIsModifyAdvancedSettingAndNeedReconnect) {
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
		} else if (!isSave && mIsModifyAdvancedSettingAndNeedReconnect) {

		}
		if (isSave && mIsModifyAdvancedSettingAndNeedReconnect) {

			String nickname = camera_name_tv.getText().toString();
			String uid = camera_uid_tv.getText().toString();
			String view_acc = mDeviceInfo.viewAccount;
			String view_pwd = connectionPWD;

			// Checks run in order and stop at the first failure: empty name, empty uid, uid not
			// exactly 20 characters, then an empty or null view password. Example: a 19-character
			// uid shows tips_dev_uid_character.
			if (nickname.length() == 0) {
				getHelper().showMessage(R.string.tips_camera_name);
			} else if (uid.length() == 0) {
				getHelper().showMessage(R.string.tips_dev_uid);
			} else if (uid.length() != 20) {
				getHelper().showMessage(R.string.tips_dev_uid_character);
			} else if ((view_pwd == null || view_pwd.length() <= 0)) {
				getHelper().showMessage(R.string.tips_dev_security_code);
			} else {
				// 更新数据库
				if (nickname.equalsIgnoreCase(mDeviceInfo.nickName)
						&& uid.equalsIgnoreCase(mDeviceInfo.UID)
						&& view_acc.equalsIgnoreCase(mDeviceInfo.viewAccount)
						&& view_pwd.equalsIgnoreCase(mDeviceInfo.viewPassword)) {

				} else {
					// Reached only when some field differs ignoring case. "Cam" against "cam"
					// counts as unchanged and skips the database write.
					mDeviceInfo.nickName = nickname;
					mDeviceInfo.UID = uid;
					mDeviceInfo.viewAccount = view_acc;
					mDeviceInfo.viewPassword = view_pwd;
					// Updates the stored row by DBID, passing empty strings for the two fields
					// between the nickname and the view account.
					DatabaseManager mDatabaseManager = new DatabaseManager(this);
					mDatabaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID,
							mDeviceInfo.UID, nickname, "", "", view_acc,
							view_pwd, mDeviceInfo.EventNotification,
							mDeviceInfo.channelIndex, mDeviceInfo.isPublic);

				}
				Toast.makeText(
						DeviceSettingActivity.this,
						getText(R.string.tips_edit_camera_ok).toString(),
						Toast.LENGTH_SHORT).show();

				setResult(Activity.RESULT_OK, new Intent());
				DeviceSettingActivity.this.finish();
			}
		} else if (isSave && !mIsModifyAdvancedSettingAndNeedReconnect) {

			// Same checks as the reconnect branch. The differences are that a changed password is
			// flagged on the device object and no success toast is shown.
			String nickname = camera_name_tv.getText().toString();
			String uid = camera_uid_tv.getText().toString();
			String view_acc = mDeviceInfo.viewAccount;
			String view_pwd = connectionPWD;

			if (nickname.length() == 0) {
				getHelper().showMessage(R.string.tips_camera_name);
			} else if (uid.length() == 0) {
				getHelper().showMessage(R.string.tips_dev_uid);
			} else if (uid.length() != 20) {
				getHelper().showMessage(R.string.tips_dev_uid_character);
			} else if ((view_pwd == null || view_pwd.length() <= 0)) {
				getHelper().showMessage(R.string.tips_dev_security_code);
			} else {
				// 更新数据库
				if (nickname.equalsIgnoreCase(mDeviceInfo.nickName)
						&& uid.equalsIgnoreCase(mDeviceInfo.UID)
						&& view_acc.equalsIgnoreCase(mDeviceInfo.viewAccount)
						&& view_pwd.equalsIgnoreCase(mDeviceInfo.viewPassword)) {

				} else {
					// Marks the device object as having a changed password before the new value is
					// stored on it.
					if (!view_pwd.equalsIgnoreCase(mDeviceInfo.viewPassword)) {
						mDeviceInfo.ChangePassword = true;
					}
					mDeviceInfo.nickName = nickname;
					mDeviceInfo.UID = uid;
					mDeviceInfo.viewAccount = view_acc;
					mDeviceInfo.viewPassword = view_pwd;
					DatabaseManager mDatabaseManager = new DatabaseManager(this);
					mDatabaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID,
							mDeviceInfo.UID, nickname, "", "", view_acc,
							view_pwd, mDeviceInfo.EventNotification,
							mDeviceInfo.channelIndex, mDeviceInfo.isPublic);

				}

				setResult(Activity.RESULT_OK, new Intent());
				DeviceSettingActivity.this.finish();
			}

		}
	}

	// Sends the chosen alarm mode without comparing it to the current one.
	// CallBack_SetAlarmModeParamCallback dismisses the spinner.
	private void sendChangeAlarm(int i) {
		mProgressBar.show();
		MainCameraFragment.channelManagement.SetAlarmModeParam(mDeviceInfo.UID, i, mNvrChannel);

	}

	// Sends nothing before the mode is known (-1) or when the choice equals it, so picking the
	// highlighted row does nothing.
	private void sendChangeEnvironment(int i) {
		if (mEnvMode != -1 && mEnvMode != i) {
			mProgressBar.show();
			MainCameraFragment.channelManagement.SetEnvironmentModeParam(mDeviceInfo.UID, i, mNvrChannel);
		}
	}

	private void sendChangeFilp(int i) {
		if (mVideoFlip != -1 && mVideoFlip != i) {
			mProgressBar.show();
			MainCameraFragment.channelManagement.SetVideoModeParam(mDeviceInfo.UID, i, mNvrChannel);
		}
	}

	private void sendChangeIR(int i) {
		if (mIRType != -1 && mIRType != i) {
			mProgressBar.show();
			MainCameraFragment.channelManagement.SetIRParam(mDeviceInfo.UID, i, mNvrChannel);
		}
	}

	private void sendChangeIRLed(int i) {
		if (mIRLedType != -1 && mIRLedType != i) {
			mProgressBar.show();
			MainCameraFragment.channelManagement.SetIRLedParam(mDeviceInfo.UID, i, mNvrChannel);
		}
	}

	// Skips only an unchanged value. It also sends the current enable flag so that setting stays
	// the same while the sensitivity changes.
	private void sendChangeMotionsensitivity(int i) {
		if (mMotionDetection != i) {
			mProgressBar.show();
			MainCameraFragment.channelManagement.SetMotiondetectParam(mDeviceInfo.UID, i,
					isMotionEnable, mNvrChannel);
		}
	}

	// 发送防区状态
	private void sendChangeProtection(int i) {
		// Writes the requested state with command 8458 and length 16; the protection dialog and
		// toggle pass 3 or 4. The handler's 8459 case and the protection push callback both take
		// the spinner down.
		LogHelper.v("main", "设置 防区 = " + i);
		mProgressBar.show();
		MainCameraFragment.channelManagement.Write433Data(
						dev_uid,
						8458,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
								.parseContent(i, 0, 0, 0, Packet
										.intToByteArray_Little(0)), 16, mNvrChannel);
	}

	// Copies the mode as a little-endian int into bytes 52 to 55 of the stored record-time buffer
	// and sends it with length 64. recordtime must already hold a device reply.
	private void sendChangeRecord(int i) {
		if (mRecordType != -1 && mRecordType != i) {
			mProgressBar.show();
			System.arraycopy(Packet.intToByteArray_Little(i), 0, recordtime, 52,
					4);

			MainCameraFragment.channelManagement.SetRecordTimeParam(mDeviceInfo.UID, recordtime, 64, mNvrChannel);
		}

	}

	/**
	 * 提示类型
	 * 
	 * @param EventNotification
	 */
	private void setAlarmmode(int EventNotification) {
		// 0 maps to the quiet label, 1 to sound, 2 to vibrate, 3 to vibrate plus sound; any other
		// value leaves the text unchanged.
		if (EventNotification == 0) {
			event_notification_tv.setText(getString(R.string.quiet_model));
		} else if (EventNotification == 1) {
			event_notification_tv.setText(getString(R.string.sound_model));
		} else if (EventNotification == 2) {
			event_notification_tv.setText(getString(R.string.vibrate_model));
		} else if (EventNotification == 3) {
			event_notification_tv
					.setText(getString(R.string.vibrate_sound_model));
		}
	}

	// Called from the capability callback and from initData's delayed runnable, so it posts its
	// work to the main thread. Most parameters only pass through; the ones read decide which rows
	// are visible.
	private void setCapability(final int pirenable, final int rfenable,
			final int motorenable, final int Audio, final int blutooth,
			final int irLedUseArrayLed, final int useAudioAmpSw,
			final int ircutLineInverse, final int useirCutAmp,
			final int ircutDetectInverse, final int useDsaCtrlMotor,
			final int fgNoGlobalDefense, final int fgUseDsa,
			final int fgUartRecvEn, final int fgUserSettingAr0130Type,
			final int fgCmosResetDirNormal, final int fgSupportZibeeMode,
			final int fgConnWifiUseNl80211,
			final int fgDefaultEncodeModeIsNTSC, final int fgSupportPreset,
			final int fgSupportUpg, final int fgSupportSetMotorTimer,
			final int fgSupportTimerRf, final int fgSupportAfsk,
			final int newAttributes, final int fgNosupportAudioIn) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The PIR row shows only when the device reports PIR support.
				if (pirenable == 0) {
					pir_change_ll.setVisibility(View.GONE);
				} else {
					pir_change_ll.setVisibility(View.VISIBLE);
				}
				// The sensor and alarm-area rows need either RF support or fgSupportZibeeMode.
				if (rfenable == 1 || fgSupportZibeeMode == 1) {
					((RelativeLayout) findViewById(R.id.sensor_setting_rl))
							.setVisibility(View.VISIBLE);
					((RelativeLayout) findViewById(R.id.alarmarea_setting_rl))
							.setVisibility(View.VISIBLE);
				} else {
					((RelativeLayout) findViewById(R.id.sensor_setting_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.alarmarea_setting_rl))
							.setVisibility(View.GONE);
				}
				// The global protection row is shown when fgNoGlobalDefense is 0.
				if (fgNoGlobalDefense == 0) {
					((RelativeLayout) findViewById(R.id.global_protection_ll))
							.setVisibility(View.VISIBLE);
				} else {
					((RelativeLayout) findViewById(R.id.global_protection_ll))
							.setVisibility(View.GONE);
				}
				// Without array-LED support, the IR-LED row and two dividers are hidden and
				// ir_divider2 is shown in their place; with it, the reverse.
				if (irLedUseArrayLed == 0) {
					ir_mode_divider.setVisibility(View.GONE);
					ir_divider.setVisibility(View.GONE);
					ir_divider2.setVisibility(View.VISIBLE);
					((RelativeLayout) findViewById(R.id.irled_change_rl))
							.setVisibility(View.GONE);
				} else {
					ir_mode_divider.setVisibility(View.VISIBLE);
					ir_divider.setVisibility(View.VISIBLE);
					ir_divider2.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.irled_change_rl))
							.setVisibility(View.VISIBLE);
				}

				// The preset row follows fgSupportPreset.
				if (fgSupportPreset == 0) {
					((RelativeLayout) findViewById(R.id.preset_change_ll))
							.setVisibility(View.GONE);
				} else {
					((RelativeLayout) findViewById(R.id.preset_change_ll))
							.setVisibility(View.VISIBLE);
				}

				// For channelIpcType 1, single bits of newAttributes decide rows: bit 0 motion
				// enable, bit 1 clock watermark, bit 2 push management, bit 4 IR mode, bit 5 flip,
				// bit 6 environment. A clear bit 2 with fgNosupportAudioIn 0 also hides the voice
				// row.
				if (null != mDeviceInfo && mDeviceInfo.channelIpcType == 1) {
					// Example: newAttributes 0x14 (binary 10100) sets bits 2 and 4. The IR and
					// push rows show, while the watermark, motion, flip and environment rows are
					// hidden.
					int is3D = ((newAttributes >> 1) & 0x01);
					if (is3D == 1) {
						clock_watermark_change_rl.setVisibility(View.VISIBLE);
					} else {
						clock_watermark_change_rl.setVisibility(View.GONE);
					}
					int Removing_dust = (newAttributes & 0x01);
					if (Removing_dust == 1) {
						motiondetect_enable_change_rl
								.setVisibility(View.VISIBLE);
					} else {
						// When bit 0 is clear, both the enable row and the sensitivity row go.
						motiondetect_enable_change_rl.setVisibility(View.GONE);
						motion_detection_change_rl.setVisibility(View.GONE);
					}

					// The voice row is only ever hidden here, never shown, so once both conditions
					// hold it stays hidden for this screen.
					if (fgNosupportAudioIn == 0
							&& (((newAttributes >> 2) & 0x01) == 0)) {
						camera_voice_change_rl.setVisibility(View.GONE);
					}
					if (irLedUseArrayLed == 1) {
						irled_change_rl.setVisibility(View.VISIBLE);
					} else {
						irled_change_rl.setVisibility(View.GONE);
					}
					int irfilter = ((newAttributes >> 4) & 0x01);
					if (irfilter == 1) {
						ir_change_rl.setVisibility(View.VISIBLE);
					} else {
						ir_change_rl.setVisibility(View.GONE);
					}
					int backanaanlysis = ((newAttributes >> 6) & 0x01);
					if (backanaanlysis == 1) {
						environment_change_rl.setVisibility(View.VISIBLE);
					} else {
						environment_change_rl.setVisibility(View.GONE);
					}
					int watermask = ((newAttributes >> 5) & 0x01);
					if (watermask == 1) {
						filp_change_rl.setVisibility(View.VISIBLE);
					} else {
						filp_change_rl.setVisibility(View.GONE);
					}
					int recordSD = ((newAttributes >> 2) & 0x01);
					if (recordSD == 1) {
						push_management_rl.setVisibility(View.VISIBLE);
					} else {
						push_management_rl.setVisibility(View.GONE);
					}
				}

				// 版本23与29隐藏大部分设置项
				if ("23".equals(UbiaApplication.getInstance()
						.getVersionNameSub())
						|| UbiaApplication.getInstance().getVersionNameSub()
								.equals("29")) {
					if (mDeviceInfo.getFgSupportRF() == 1
							|| mDeviceInfo.getFgSupportZibeeMode() == 1) {
						((RelativeLayout) findViewById(R.id.global_protection_ll))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.sensor_setting_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.alarmarea_setting_rl))
								.setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.global_protection_ll))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.sensor_setting_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.alarmarea_setting_rl))
								.setVisibility(View.GONE);
					}
					((RelativeLayout) findViewById(R.id.motion_detection_change_rl))
							.setVisibility(View.GONE);
					recodetime_settings_change_rl.setVisibility(View.GONE);
					if (mDeviceInfo.getFgIrLedUseArrayLed() == 0) {
						((RelativeLayout) findViewById(R.id.irled_change_rl))
								.setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.irled_change_rl))
								.setVisibility(View.GONE);
					}
					if (mDeviceInfo.getFgSupportPreset() == 0) {
						((RelativeLayout) findViewById(R.id.preset_change_ll))
								.setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.preset_change_ll))
								.setVisibility(View.GONE);
					}
					if (mDeviceInfo.getFgSupportPir() == 0) {
						pir_change_ll.setVisibility(View.GONE);
					} else {
						pir_change_ll.setVisibility(View.GONE);
					}
					((RelativeLayout) findViewById(R.id.motiondetect_enable_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.motion_detection_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.preset_change_ll))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.record_model_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.recodetime_settings_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.ir_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.irled_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.filp_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.environment_change_rl))
							.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.time_zone_change_rl))
							.setVisibility(View.GONE);
					// Runs after every row rule above, so for these builds it overrides anything
					// those rules just showed.
					format_sd_card_tv.setVisibility(View.GONE);
				}
				
				// Reads mDeviceInfo rather than the parameters, so it depends on the device
				// object's capability fields being set already.
				if(mDeviceInfo.getFgSupportAlarmSoundSwitch() == 1) {
					bitAlarmSoundSwitch_change_rl.setVisibility(View.VISIBLE);
				} else {
					bitAlarmSoundSwitch_change_rl.setVisibility(View.GONE);
				}
			}
		});
	}

	// 0 to 3 map to the indoor 50, indoor 60, outdoor and night labels; other values keep the old
	// text.
	private void setEnvironment(int EnvMode) {
		if (EnvMode == 0) {
			environment_tx.setText(getString(R.string.indoor_model50));
		} else if (EnvMode == 1) {
			environment_tx.setText(getString(R.string.indoor_model60));
		} else if (EnvMode == 2) {
			environment_tx.setText(getString(R.string.outdoor_model));
		} else if (EnvMode == 3) {
			environment_tx.setText(getString(R.string.night_model));
		}
	}

	// 0 shows normal, 1 vertical, 2 transverse and 3 both. The flip dialog lists them in the order
	// 0, 2, 1, 3.
	private void setFilp(int flips) {
		if (flips == 0) {
			filp_tx.setText(getString(R.string.normal_p));
		} else if (flips == 2) {
			filp_tx.setText(getString(R.string.transverse));
		} else if (flips == 1) {
			filp_tx.setText(getString(R.string.vertical));
		} else if (flips == 3) {
			filp_tx.setText(getString(R.string.transverse_vertical));
		}
	}

	// 2 shows the day label, 1 the night label and 0 the auto label.
	private void setIR(int irsetting) {
		if (irsetting == 2) {
			ir_tv.setText(getString(R.string.day_ir));
		} else if (irsetting == 1) {
			ir_tv.setText(getString(R.string.night_ir));
		} else if (irsetting == 0) {
			ir_tv.setText(getString(R.string.auto_pir));
		}
	}

	// 0 is auto, 1 forced on and 2 forced off. 3 shows the forced-max label, which the IR-LED
	// dialog does not offer.
	private void setIRLed(int irLedsetting) {
		if (irLedsetting == 0) {
			irLed_tv.setText(getString(R.string.irled_auto));
		} else if (irLedsetting == 1) {
			irLed_tv.setText(getString(R.string.irled_forceon));
		} else if (irLedsetting == 2) {
			irLed_tv.setText(getString(R.string.irled_forceoff));
		}
		if (irLedsetting == 3) {
			irLed_tv.setText(getString(R.string.irled_forcemax));
		}
	}

	// Sends the opposite of isMotionEnable with the current sensitivity, then flips the field at
	// once. The switch picture changes only when the refreshed settings are redrawn by 961.
	private void setMotionEnableSwitch() {
		mProgressBar.show();
		if (isMotionEnable == 0) {
			MainCameraFragment.channelManagement.SetMotiondetectParam(dev_uid, mMotionDetection, 1, mNvrChannel);
			isMotionEnable = 1;
		} else {
			MainCameraFragment.channelManagement.SetMotiondetectParam(dev_uid, mMotionDetection, 0, mNvrChannel);
			isMotionEnable = 0;
		}
	}

	// The sensitivity row exists only while detection is on, so turning detection off also hides
	// that row.
	private void setMotion_enable(boolean flag) {
		if (flag) {
			motion_enable_iv.setImageResource(R.drawable.setting_switch_on);
			((RelativeLayout) findViewById(R.id.motion_detection_change_rl))
					.setVisibility(View.VISIBLE);
		} else {
			motion_enable_iv.setImageResource(R.drawable.setting_switch_off);
			((RelativeLayout) findViewById(R.id.motion_detection_change_rl))
					.setVisibility(View.GONE);
		}
	}

	// Stores valid levels 0 to 4 in mMotionDetection; other values leave both the text and the
	// field alone. It then reapplies the enable switch, which may hide the row just labelled.
	private void setMotionsensitivity(int sensitivity) {
		if (sensitivity == 0) {
			motion_detection_tv.setText(getString(R.string.lowest));
			mMotionDetection = 0;
		} else if (sensitivity == 1) {
			motion_detection_tv.setText(getString(R.string.lower));
			mMotionDetection = 1;
		} else if (sensitivity == 2) {
			motion_detection_tv.setText(getString(R.string.high));
			mMotionDetection = 2;
		} else if (sensitivity == 3) {
			motion_detection_tv.setText(getString(R.string.higher));
			mMotionDetection = 3;
		} else if (sensitivity == 4) {
			motion_detection_tv.setText(getString(R.string.highest));
			mMotionDetection = 4;
		}
		setMotion_enable(isMotionEnable == 1 ? true : false);
	}

	// Changes only the switch picture; isOSD is set elsewhere.
	private void setOSD(boolean flag) {
		if (flag) {
			clock_watermark_iv.setImageResource(R.drawable.setting_switch_on);
		} else {
			clock_watermark_iv.setImageResource(R.drawable.setting_switch_off);
		}
	}

	// Sends the opposite of isOSD and flips it at once, so a second tap before the reply sends the
	// other value.
	private void setOSDSwitch() {
		mProgressBar.show();
		if (isOSD) {
			MainCameraFragment.channelManagement.SetOSDItemParam(dev_uid, 0, mNvrChannel);
			isOSD = false;
		} else {
			MainCameraFragment.channelManagement.SetOSDItemParam(dev_uid, 1, mNvrChannel);
			isOSD = true;
		}
	}

	private void setPIR(boolean flag) {
		if (flag) {
			pir_iv.setImageResource(R.drawable.setting_switch_on);
		} else {
			pir_iv.setImageResource(R.drawable.setting_switch_off);
		}
	}

	// Unlike the OSD toggle, this leaves isPIR alone. The value changes only when the refresh
	// after CallBack_SetPIRParamCallback stores the device's setting.
	private void setPIRSwitch() {
		mProgressBar.show();
		if (isPIR) {
			MainCameraFragment.channelManagement.SetPIRParam(dev_uid, 0, mNvrChannel);
		} else {
			MainCameraFragment.channelManagement.SetPIRParam(dev_uid, 1, mNvrChannel);
		}
	}

	// type: 0 设防, 1 撤防
	private void setProtection(int type, boolean fromJpush) {
		// mProtectionIsAlarm is true only for type 0. A type other than 0 or 1 clears it without
		// changing the icon.
		mProtectionIsAlarm = (type == 0) ? true
				: false;
		if (type == 1) {// 撤防
			protection_enable_iv
					.setImageResource(R.drawable.wise_home_switch_off);
			// Sounds play only for pushed changes (fromJpush) after a protection state has been
			// read. The China setting picks the _ch recordings.
			if (fromJpush && isProtectionCanChange) {
				if (UbiaApplication.isChinaSetting()) {
					alarmAudio =
							MediaPlayer.create(DeviceSettingActivity.this,
									R.raw.disarming_success_ch);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				} else {
					alarmAudio =
							MediaPlayer.create(DeviceSettingActivity.this,
									R.raw.disarming_success);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}
			}
		} else if (type == 0) {// 设防
			protection_enable_iv
					.setImageResource(R.drawable.wise_home_switch_on);
			if (fromJpush && isProtectionCanChange) {
				if (UbiaApplication.isChinaSetting()) {
					alarmAudio =
							MediaPlayer.create(DeviceSettingActivity.this,
									R.raw.arming_success_ch);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				} else {
					alarmAudio =
							MediaPlayer.create(DeviceSettingActivity.this,
									R.raw.arming_success);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}
			}
		}
	}

	// A new player is created for each arm or disarm sound.
	MediaPlayer alarmAudio;

	// The record-time schedule row is visible only in mode 1.
	private void setRecordmode(int recordmode) {
		if (recordmode == 0) {
			record_model_tv.setText(getString(R.string.close_record));
			recodetime_settings_change_rl.setVisibility(View.GONE);
		} else if (recordmode == 1) {
			recodetime_settings_change_rl.setVisibility(View.VISIBLE);
			record_model_tv.setText(getString(R.string.all_day_record));
		} else if (recordmode == 2) {
			record_model_tv.setText(getString(R.string.alarm_record));
			recodetime_settings_change_rl.setVisibility(View.GONE);
		}
	}

	// Copies an advance-settings reply into the fields and posts 961, so the widgets are changed
	// from the handler rather than the calling thread. Most trailing parameters only pass through.
	// It also sets isGetSuccess, which unlocks most rows.
	private void setSettingParams(String jmodel, String jvendor, int supportNvrAudioTalk, 
			final int npasswdsetted,final int totalSize, final int freeSize,
			final int eseecloudstatus, final int videoquality,
			final int videoflips, final int envmode,
			final int motionsensitivity, final int alarmmode,
			final int record_status, final int Audio, final int pirsetting, 
			final int irsetting, final int speakervolume,final int micvolume, 
			final int xStepTotal,final int xStepPos,final int yStepTotal, final int yStepPos,
			final int zoomSetting,final int GMTDiff,final int osdEnable,final int MotionEnableSwitch, 
			final int ir_led_mode,byte[] PresetSort,String dwUbootVer,String dwEnvVer,String dwKernelVer,String dwRootfsVer,String sAppVer) {
		isGetSuccess = true;
		isMotionEnable = MotionEnableSwitch;
		mIRType = irsetting;
		mIRLedType = ir_led_mode;
		isOSD = osdEnable == 1 ? true : false;
		isPIR = pirsetting == 1 ? true : false;
		mTotalSize = totalSize;
		mVideoFlip = videoflips;
		msdFreeSize = freeSize;
		mEnvMode = envmode;
		mAlarmmode = alarmmode;
		mRecordType = record_status;
		mMotionDetection = motionsensitivity;
		mTimeZoneType = GMTDiff;
		// Out-of-range volumes fall back to 155: micvolume 300 or -1 becomes 155, while 200 stays
		// 200.
		if (micvolume <= 255 && micvolume >= 0) {
			micvalue = micvolume;
		} else {
			micvalue = 155;
		}

		if (speakervolume <= 255 && speakervolume >= 0) {
			spvalue = speakervolume;
		} else {
			spvalue = 155;
		}
		// Keeps the device object's notification mode in step with the reply.
		mDeviceInfo.EventNotification = mAlarmmode;
		isVoice = true;
		// A settings reply shows the device answered, so it is marked online for the online checks
		// in onClick.
		mDeviceInfo.online = true;
		mDeviceInfo.offline = false;
		// The 961 case also dismisses the spinner shown by initData.
		handler.sendEmptyMessage(961);
	}

	// Four-option dialog built from item_ipc_setting_choose. Each row sends its mode index 0 to 3
	// and closes the dialog.
	private void showAlarmDialo() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog
						.getLayoutInflater()
						.inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(itemview);
		TextView titletx =
				(TextView) itemview.findViewById(R.id.setting_title_tv);
		TextView tx1 = (TextView) itemview.findViewById(R.id.options01_tv);
		TextView tx2 = (TextView) itemview.findViewById(R.id.options02_tv);
		TextView tx3 = (TextView) itemview.findViewById(R.id.options03_tv);
		TextView tx4 = (TextView) itemview.findViewById(R.id.options04_tv);
		titletx.setText(getString(R.string.txtEventNotification) + " "
				+ getText(R.string.select));
		tx1.setText(getString(R.string.quiet_model));
		tx1.setVisibility(View.VISIBLE);
		tx2.setText(getString(R.string.sound_model));
		tx2.setVisibility(View.VISIBLE);
		tx3.setText(getString(R.string.vibrate_model));
		tx3.setVisibility(View.VISIBLE);
		tx4.setText(getString(R.string.vibrate_sound_model));
		tx4.setVisibility(View.VISIBLE);

		// Only the current mode's row is tinted blue_light; an unknown mode leaves every row
		// plain.
		if (mAlarmmode == 0) {
			tx1.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mAlarmmode == 1) {
			tx2.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mAlarmmode == 2) {
			tx3.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mAlarmmode == 3) {
			tx4.setTextColor(getResources().getColor(R.color.blue_light));
		}

		tx1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeAlarm(0);
				mAlertDialog.dismiss();
			}
		});
		tx2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				sendChangeAlarm(1);
				mAlertDialog.dismiss();
			}
		});

		tx3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeAlarm(2);
				mAlertDialog.dismiss();
			}
		});

		tx4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeAlarm(3);
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	// Same layout for environment modes 0 to 3. sendChangeEnvironment drops a pick equal to the
	// current mode.
	private void showEnviromentDialo() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog
						.getLayoutInflater()
						.inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(itemview);
		TextView titletx =
				(TextView) itemview.findViewById(R.id.setting_title_tv);
		TextView tx1 = (TextView) itemview.findViewById(R.id.options01_tv);
		TextView tx2 = (TextView) itemview.findViewById(R.id.options02_tv);
		TextView tx3 = (TextView) itemview.findViewById(R.id.options03_tv);
		TextView tx4 = (TextView) itemview.findViewById(R.id.options04_tv);
		titletx.setText(getString(R.string.txtEnvironment) + " "
				+ getText(R.string.select));
		tx1.setText(getString(R.string.indoor_model50));
		tx1.setVisibility(View.VISIBLE);
		tx2.setText(getString(R.string.indoor_model60));
		tx2.setVisibility(View.VISIBLE);
		tx3.setText(getString(R.string.outdoor_model));
		tx3.setVisibility(View.VISIBLE);
		tx4.setText(getString(R.string.night_model));
		tx4.setVisibility(View.VISIBLE);
		if (mEnvMode == 0) {
			tx1.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mEnvMode == 1) {
			tx2.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mEnvMode == 2) {
			tx3.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mEnvMode == 3) {
			tx4.setTextColor(getResources().getColor(R.color.blue_light));
		}

		tx1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeEnvironment(0);
				mAlertDialog.dismiss();
			}
		});
		tx2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				sendChangeEnvironment(1);
				mAlertDialog.dismiss();
			}
		});

		tx3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeEnvironment(2);
				mAlertDialog.dismiss();
			}
		});

		tx4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeEnvironment(3);
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	// The rows read normal, transverse, vertical, both and send 0, 2, 1, 3, matching setFilp's
	// labels.
	private void showFilpDialo() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog
						.getLayoutInflater()
						.inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(itemview);
		TextView titletx =
				(TextView) itemview.findViewById(R.id.setting_title_tv);
		TextView tx1 = (TextView) itemview.findViewById(R.id.options01_tv);
		TextView tx2 = (TextView) itemview.findViewById(R.id.options02_tv);
		TextView tx3 = (TextView) itemview.findViewById(R.id.options03_tv);
		TextView tx4 = (TextView) itemview.findViewById(R.id.options04_tv);
		titletx.setText(getString(R.string.txtVideoFlip) + " "
				+ getText(R.string.select));
		tx1.setText(getString(R.string.normal_p));
		tx1.setVisibility(View.VISIBLE);
		tx2.setText(getString(R.string.transverse));
		tx2.setVisibility(View.VISIBLE);
		tx3.setText(getString(R.string.vertical));
		tx3.setVisibility(View.VISIBLE);
		tx4.setText(getString(R.string.transverse_vertical));
		tx4.setVisibility(View.VISIBLE);
		if (mVideoFlip == 0) {
			tx1.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mVideoFlip == 2) {
			tx2.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mVideoFlip == 1) {
			tx3.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mVideoFlip == 3) {
			tx4.setTextColor(getResources().getColor(R.color.blue_light));
		}

		tx1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeFilp(0);
				mAlertDialog.dismiss();
			}
		});
		tx2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				sendChangeFilp(2);
				mAlertDialog.dismiss();
			}
		});

		tx3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeFilp(1);
				mAlertDialog.dismiss();
			}
		});

		tx4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeFilp(3);
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();
	}

	// Three rows that send 2, 1 and 0 in that order, matching setIR's day, night and auto labels.
	private void showIRDialo() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog
						.getLayoutInflater()
						.inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(itemview);
		TextView titletx =
				(TextView) itemview.findViewById(R.id.setting_title_tv);
		TextView tx1 = (TextView) itemview.findViewById(R.id.options01_tv);
		TextView tx2 = (TextView) itemview.findViewById(R.id.options02_tv);
		TextView tx3 = (TextView) itemview.findViewById(R.id.options03_tv);
		titletx.setText(getString(R.string.infrared_mode));
		tx1.setText(getString(R.string.day_ir));
		tx1.setVisibility(View.VISIBLE);
		tx2.setText(getString(R.string.night_ir));
		tx2.setVisibility(View.VISIBLE);
		tx3.setText(getString(R.string.auto_pir));
		tx3.setVisibility(View.VISIBLE);
		if (mIRType == 2) {
			tx1.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mIRType == 1) {
			tx2.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mIRType == 0) {
			tx3.setTextColor(getResources().getColor(R.color.blue_light));
		}

		tx1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeIR(2);
				mAlertDialog.dismiss();
			}
		});
		tx2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				sendChangeIR(1);
				mAlertDialog.dismiss();
			}
		});

		tx3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeIR(0);
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	// Offers only IR-LED modes 0 to 2.
	private void showIRLedDialo() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog
						.getLayoutInflater()
						.inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(itemview);
		TextView titletx =
				(TextView) itemview.findViewById(R.id.setting_title_tv);
		TextView tx1 = (TextView) itemview.findViewById(R.id.options01_tv);
		TextView tx2 = (TextView) itemview.findViewById(R.id.options02_tv);
		TextView tx3 = (TextView) itemview.findViewById(R.id.options03_tv);
		titletx.setText(getString(R.string.irled_mode));
		tx1.setText(getString(R.string.irled_auto));
		tx1.setVisibility(View.VISIBLE);
		tx2.setText(getString(R.string.irled_forceon));
		tx2.setVisibility(View.VISIBLE);
		tx3.setText(getString(R.string.irled_forceoff));
		tx3.setVisibility(View.VISIBLE);
		if (mIRLedType == 0) {
			tx1.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mIRLedType == 1) {
			tx2.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mIRLedType == 2) {
			tx3.setTextColor(getResources().getColor(R.color.blue_light));
		}

		tx1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeIRLed(0);
				mAlertDialog.dismiss();
			}
		});
		tx2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeIRLed(1);
				mAlertDialog.dismiss();
			}

		});

		tx3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeIRLed(2);
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	// Five rows for sensitivity 0 to 4; it is the only dialog that uses options05_tv.
	private void showMotionsensitivityDialo() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog
						.getLayoutInflater()
						.inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(itemview);
		TextView titletx =
				(TextView) itemview.findViewById(R.id.setting_title_tv);
		TextView tx1 = (TextView) itemview.findViewById(R.id.options01_tv);
		TextView tx2 = (TextView) itemview.findViewById(R.id.options02_tv);
		TextView tx3 = (TextView) itemview.findViewById(R.id.options03_tv);
		TextView tx4 = (TextView) itemview.findViewById(R.id.options04_tv);
		TextView tx5 = (TextView) itemview.findViewById(R.id.options05_tv);
		titletx.setText(getString(R.string.evttype_motion_detection));
		tx1.setText(getString(R.string.lowest));
		tx1.setVisibility(View.VISIBLE);
		tx2.setText(getString(R.string.lower));
		tx2.setVisibility(View.VISIBLE);
		tx3.setText(getString(R.string.high));
		tx3.setVisibility(View.VISIBLE);
		tx4.setText(getString(R.string.higher));
		tx4.setVisibility(View.VISIBLE);
		tx5.setText(getString(R.string.highest));
		tx5.setVisibility(View.VISIBLE);
		if (mMotionDetection == 0) {
			tx1.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mMotionDetection == 1) {
			tx2.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mMotionDetection == 2) {
			tx3.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mMotionDetection == 3) {
			tx4.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mMotionDetection == 4) {
			tx5.setTextColor(getResources().getColor(R.color.blue_light));
		}

		tx1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeMotionsensitivity(0);
				mAlertDialog.dismiss();
			}
		});
		tx2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				sendChangeMotionsensitivity(1);
				mAlertDialog.dismiss();
			}
		});

		tx3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeMotionsensitivity(2);
				mAlertDialog.dismiss();
			}
		});

		tx4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeMotionsensitivity(3);
				mAlertDialog.dismiss();
			}
		});

		tx5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeMotionsensitivity(4);
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();
	}

	// 防区设置弹框
	private void showProtectionDialo() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog
						.getLayoutInflater()
						.inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(itemview);
		TextView titletx =
				(TextView) itemview.findViewById(R.id.setting_title_tv);
		TextView tx1 = (TextView) itemview.findViewById(R.id.options01_tv);
		TextView tx2 = (TextView) itemview.findViewById(R.id.options02_tv);
		titletx.setText(getString(R.string.alarmarea_setting));
		tx1.setText(getString(R.string.setting_alarmdis));
		tx1.setVisibility(View.VISIBLE);
		tx2.setText(getString(R.string.setting_allalarm));
		tx2.setVisibility(View.VISIBLE);
		// tx1 (setting_alarmdis) is highlighted when not armed and sends 4. tx2 (setting_allalarm)
		// is highlighted when armed and sends 3.
		if (mProtectionIsAlarm == false) {
			tx1.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mProtectionIsAlarm == true) {
			tx2.setTextColor(getResources().getColor(R.color.blue_light));
		}
		tx1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeProtection(4);
				mAlertDialog.dismiss();
			}
		});
		tx2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeProtection(3);
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	// Each row overwrites the first 4 bytes of recordtime with little-endian 0, 7 or 3 and sends
	// the buffer with length 64. If no record-time reply has arrived, recordtime is null and a tap
	// only closes the dialog.
	private void showRecordDialo() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog
						.getLayoutInflater()
						.inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(itemview);
		TextView titletx =
				(TextView) itemview.findViewById(R.id.setting_title_tv);
		TextView tx1 = (TextView) itemview.findViewById(R.id.options01_tv);
		TextView tx2 = (TextView) itemview.findViewById(R.id.options02_tv);
		TextView tx3 = (TextView) itemview.findViewById(R.id.options03_tv);
		titletx.setText(getString(R.string.txtRecordSetting));
		tx1.setText(getString(R.string.close_record));
		tx1.setVisibility(View.VISIBLE);
		tx2.setText(getString(R.string.all_day_record));
		tx2.setVisibility(View.VISIBLE);
		tx3.setText(getString(R.string.alarm_record));
		tx3.setVisibility(View.VISIBLE);
		if (mRecordType == 0) {
			tx1.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mRecordType == 1) {
			tx2.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mRecordType == 2) {
			tx3.setTextColor(getResources().getColor(R.color.blue_light));
		}

		tx1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recordtime != null) {
					System.arraycopy(Packet.intToByteArray_Little(0),
							0, recordtime, 0, 4);
					MainCameraFragment.channelManagement.SetRecordTimeParam(mDeviceInfo.UID,
							recordtime, 64, mNvrChannel);
				}
				mAlertDialog.dismiss();
			}
		});
		tx2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recordtime != null) {
					System.arraycopy(Packet.intToByteArray_Little(7),
							0, recordtime, 0, 4);
					MainCameraFragment.channelManagement.SetRecordTimeParam(mDeviceInfo.UID,
							recordtime, 64, mNvrChannel);
				}
				mAlertDialog.dismiss();
			}
		});
		tx3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recordtime != null) {

					System.arraycopy(Packet.intToByteArray_Little(3),
							0, recordtime, 0, 4);
					MainCameraFragment.channelManagement.SetRecordTimeParam(mDeviceInfo.UID,
							recordtime, 64, mNvrChannel);
				}
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	// Opens the time-zone picker with the current index and channel. Its result matters here only
	// when it returns 123, which onActivityResult passes on.
	private void showTimeZoneDialo() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("dev_uuid", mDeviceInfo.UUID);
		bundle.putString("dev_uid", mDeviceInfo.UID);
		bundle.putInt("TimezoneIndex", mTimeZoneType);
		bundle.putInt("nvrChannel", mNvrChannel);
		intent.putExtras(bundle);
		intent.setClass(this, SelectTimezoneYLianNvrChildActivity.class);
		startActivityForResult(intent, 0);
	}

	// Loaded from R.array.TimeZoneList in initData.
	private String[] timeZoneList;

	/** 声音设置弹框 **/
	private void showVoiceDialo() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog.getLayoutInflater().inflate(
						R.layout.item_voice_setting_choose, null);
		mAlertDialog.setView(itemview);
		TextView titletx =
				(TextView) itemview.findViewById(R.id.setting_title_tv);
		titletx.setText(getString(R.string.txtVolumeSetting));
		final SeekBar seekbar_speak =
				(SeekBar) itemview.findViewById(R.id.seekBarspeak);
		// Both sliders span 0..255, matching the clamp in setSettingParams.
		seekbar_speak.setMax(255);
		seekbar_speak.setProgress(spvalue);
		SeekBar seekbar_voice_mic =
				(SeekBar) itemview.findViewById(R.id.seekBarmic);
		ImageView mic_div = (ImageView) itemview.findViewById(R.id.mic_div);
		TextView mic_voice = (TextView) itemview.findViewById(R.id.mic_voice);
		LinearLayout mic_ll = (LinearLayout) itemview.findViewById(R.id.mic_ll);
		// For channelIpcType 1, the mic controls show only when getFgSupportSpeaker is 1. Other
		// devices keep the layout's visibility.
		if (null != mDeviceInfo && mDeviceInfo.channelIpcType == 1) {
			if (mDeviceInfo.getFgSupportSpeaker() == 1) {
				mic_div.setVisibility(View.VISIBLE);
				mic_voice.setVisibility(View.VISIBLE);
				mic_ll.setVisibility(View.VISIBLE);
			} else {
				mic_div.setVisibility(View.GONE);
				mic_voice.setVisibility(View.GONE);
				mic_ll.setVisibility(View.GONE);
			}
		}

		seekbar_voice_mic.setMax(255);
		seekbar_voice_mic.setProgress(micvalue);
		TextView ok = (TextView) itemview.findViewById(R.id.voice_change_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

		seekbar_speak
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						LogHelper.i("deviceinfo", "oldSpeackValue start="
								+ seekBar.getProgress());
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The value goes out once, when the finger lifts, followed by a fresh
						// advance-settings request that updates spvalue and micvalue for the next
						// opening.
						int progress = seekBar.getProgress();
						MainCameraFragment.channelManagement.SetSpeakParam(mDeviceInfo.UID, progress, mNvrChannel);
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
						mProgressBar.show();
					}
				});
		seekbar_voice_mic
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						LogHelper
								.i("deviceinfo",
										"onProgressChanged.........progress....seekBar.getProgress().="
												+ seekBar.getProgress()
												+ "    ,progress=" + progress);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						LogHelper.i("deviceinfo", "oldMicValue start ="
								+ seekBar.getProgress());
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						LogHelper.i("deviceinfo",
								"onStopTrackingTouch..............="
										+ seekBar.getProgress());
						// SetMICParam takes the channel before the value, unlike SetSpeakParam.
						MainCameraFragment.channelManagement.SetMICParam(mDeviceInfo.UID, mNvrChannel, 
								seekBar.getProgress());
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
						mProgressBar.show();

					}
				});

		mAlertDialog.show();
	}

	// Lists the access points in a spinner, shows security and signal for the picked one, and
	// sends a connect request. onClick opens it only when m_wifiList has entries.
	private void showWifiDialog() {
		final AlertDialog mAlertDialog =
				new AlertDialog.Builder(DeviceSettingActivity.this).create();
		View itemview =
				mAlertDialog.getLayoutInflater().inflate(
						R.layout.manage_device_wifi, null);
		mAlertDialog.setView(itemview);
	    final Spinner spinWiFiSSID = (Spinner) itemview.findViewById(R.id.spinWiFiSSID);
        final TextView txtWiFiSignal = (TextView) itemview.findViewById(R.id.txtWiFiSignal);
        final TextView txtWiFiSecurity = (TextView) itemview.findViewById(R.id.txtWiFiSecurity);
        // Kept in a field so toggleShowpsd and drawableListener can reach it from outside this
        // method.
        wifi_new_pwd_et = (EditTextDrawable) itemview.findViewById(R.id.edtWiFiPassword);
        showpsdOn = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
		showpsdOff = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
		// 这一步必须要做,否则不会显示.
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());
		wifi_new_pwd_et.setDrawableListener(drawableListener);
		// Applies the current flag_showpsd to the new edit text.
		toggleShowpsd();
        // pass_cancel is the name_change_ok view and sends the request; pass_ok is the
        // name_change_cancel view and only closes the dialog.
        TextView pass_cancel = (TextView) itemview
                .findViewById(R.id.name_change_ok);
        TextView pass_ok = (TextView) itemview
                .findViewById(R.id.name_change_cancel);
        // SSID strings are built in list order, so spinner positions equal list indexes.
        String[] ssid = new String[m_wifiList.size()];
        for (int i = 0; i < m_wifiList.size(); i++) {
            AVIOCTRLDEFs.SWifiAp w = (AVIOCTRLDEFs.SWifiAp) m_wifiList.get(i);
            ssid[i] = getString(w.ssid);
        }
        // With no entries, the spinner and the send button are disabled.
        if(m_wifiList.size() ==0){
         	 spinWiFiSSID.setEnabled(false);
         	 pass_cancel.setEnabled(false);
         }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DeviceSettingActivity.this, android.R.layout.simple_spinner_item, ssid);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinWiFiSSID.setAdapter(adapter);
        // Each selection stores the entry in wifiAp and shows its security name and its signal
        // value followed by " %".
        spinWiFiSSID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AVIOCTRLDEFs.SWifiAp w = (AVIOCTRLDEFs.SWifiAp) m_wifiList.get(position);
                wifiAp = w;
                String enc = "Unknown";
                if (w.enctype == 0) enc = "Open";
                else if (w.enctype == 1) enc = "None";
                else if (w.enctype == 2) enc = "WEP";
                else if (w.enctype == 3) enc = "WPA TKIP";
                else if (w.enctype == 4) enc = "WPA AES";
                else if (w.enctype == 5) enc = "WPA2 TKIP";
                else if (w.enctype == 6) enc = "WPA2 AES";
                else if (w.enctype == 7) enc = "WPA PSK TKIP";
                else if (w.enctype == 8) enc = "WPA PSK AES";
                else if (w.enctype == 9) enc = "WPA2 PSK TKIP";
                else if (w.enctype == 10) enc = "WPA2 PSK AES";
                txtWiFiSecurity.setText(enc);
                txtWiFiSignal.setText(w.signal + " %");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        float dimen_density = getResources().getDisplayMetrics().density;
		pass_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tmp = wifi_new_pwd_et.getText().toString();
                // Encryption types 2-10 need a password of at least 8 characters, and 0 and 1
                // (open) need none. wifiAp is set only by the spinner's selection callback, so it must
                // have fired before this tap.
                if (wifiAp.enctype > 1 && wifiAp.enctype < 11)
                {
               
                	if(tmp.length() <= 0)
                	{
                		showToast(R.string.input_wifi_pwd);
                    	return;
                	}
                	if(tmp.length() < 8)
                	{
                		showToast(R.string.input_wifi_pwd8);
                		return;
                	}
                	
                }
                // Reads the entry by the spinner's current position rather than from wifiAp, so
                // the request matches what the spinner shows.
                AVIOCTRLDEFs.SWifiAp selectedAp = (AVIOCTRLDEFs.SWifiAp) m_wifiList.get(spinWiFiSSID.getSelectedItemPosition());
                String ssid1 = getString(selectedAp.ssid);
                // The SSID is trimmed with StringUtils.tirmString before sending.
                String ssid = StringUtils.tirmString(ssid1);
                LogHelper.v("test",
						" new String(var3.ssid) = " + ssid );
                // Sends the SSID, password, mode and enctype; the password goes as typed, even for
                // open networks.
                MainCameraFragment.channelManagement.SetWifiConnection(mDeviceInfo.UID,ssid, tmp, selectedAp.mode, selectedAp.enctype, mNvrChannel);
                // 500 ms later, message 222 re-requests the state. 1000 ms later, a local 1112
                // with state 2 writes the connecting text until a real state reply replaces it.
                handler.sendEmptyMessageDelayed(222, 500);
                Message msg = new Message();
                msg.what = 1112;
                msg.arg1 = 2;
                handler.sendMessageDelayed(msg, 1000);
                mAlertDialog.dismiss();
            }
        });
        pass_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
		mAlertDialog.show();
	}

	// Confirmation dialog. OK sends setOtherChannelSetting for this uid and channel, and
	// callBackIpcAllConfiguration reports the outcome as 333 or 334.
	private void showWorkAllIpc() {
		new AlertDialog.Builder(DeviceSettingActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_work_all_camera_confirm))
				.setPositiveButton(getText(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								MainCameraFragment.channelManagement.setOtherChannelSetting(dev_uid, mNvrChannel);
							}
						})
				.setNegativeButton(getText(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	// Advance-settings reply. It stores capability bytes and settings on mDeviceInfo, then
	// setSettingParams posts 961 to redraw. preset must be at least 176 bytes long, because bytes
	// 75, 105, 106 and 107 and the int at 172 are read.
	@Override
	public void CallBackCameraAdvanceInfo(String did, String jmodel,
			String jvendor, 
			int supportNvrAudioTalk, int npasswdsetted, int sdTotal,
			int sdFree, int eseecloudstatus, int videoquality, int videoflips,
			int envmode, int motionsensitivity, int alarmmode, int record_status,
			int Audio, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int xStepTotal, int xStepPos, int yStepTotal,
			int yStepPos, int zoomSetting, int GMTDiff, int osdEnable,
			int MotionEnableSwitch, int ir_led_mode, int capability,
			byte[] preset, String dwUbootVer, String dwEnvVer, String dwKernelVer,
			String dwRootfsVer, String sAppVer, int zoomStep) {
		// Replies that arrive after the activity stops running are dropped.
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		// Replies for other uids are ignored.
		if (did.equals(dev_uid)) {
			LogHelper
					.i("IOTCamera",
							"xiao callBackCameraAdvanceInfo did ="
									+ did
									+ "  total ="
									+ sdTotal
									+ "  free ="
									+ sdFree
									+ "  valid ="
									+ eseecloudstatus
									+ "  videoflips ="
									+ videoflips
									+ "  videoquality ="
									+ videoquality
									+ "  videoflips ="
									+ videoflips
									+ "  envmode ="
									+ envmode
									+ "  motionsensitivity ="
									+ motionsensitivity
									+ "  alarmmode ="
									+ alarmmode
									+ "  recordmode ="
									+ record_status
									+ "  pirsetting ="
									+ pirsetting
									+ "  irsetting ="
									+ irsetting
									+ "  speakervolume ="
									+ speakervolume
									+ "  micvolume ="
									+ micvolume
									+ "  nGMTDiff ="
									+ GMTDiff
									+ "  osdEnable ="
									+ osdEnable
									+ "  MotionEnableSwitch ="
									+ MotionEnableSwitch
									+ "  ir_led_mode = "
									+ ir_led_mode + "  capability =" + capability);
			if (did.equals(dev_uid)) {
				LogHelper.i("deviceinfo",
						"IOTYPE_USER_IPCAM_GET_ADVANCESETTINGS_RESP...... 返回...... ");

				// Capability bytes sit at fixed offsets inside preset: 105 goes with the
				// capability int, then 106, 75, 107, and a little-endian int at 172.
				mDeviceInfo.SetCapability(capability, preset[105]);
				mDeviceInfo.SetCapability106(preset[106]);
				mDeviceInfo.SetCapability75(preset[75]);
				mDeviceInfo.SetCapability107(preset[107]);
				mDeviceInfo.SetCapability2(Packet.byteArrayToInt_Little(
						preset, 172));
				// The last argument is byte 75 read unsigned and shifted right once; 0x0A gives 5
				// and 0xFF gives 127.
				mDeviceInfo.setSettingParam(jmodel, jvendor, supportNvrAudioTalk, sdTotal,
						sdFree, eseecloudstatus, videoquality, videoflips,
						envmode, motionsensitivity, alarmmode, record_status,
						Audio, pirsetting, irsetting, speakervolume,
						micvolume, xStepTotal, xStepPos, yStepTotal, yStepPos,
						zoomSetting, GMTDiff, osdEnable, MotionEnableSwitch,
						ir_led_mode, capability, preset, dwUbootVer, dwEnvVer,
						dwKernelVer, dwRootfsVer, sAppVer, zoomStep,(preset[75] & 0xff)>>>1);

				// The same values then go into this screen's fields and trigger the 961 redraw.
				setSettingParams(jmodel, jvendor, supportNvrAudioTalk, npasswdsetted, sdTotal,
						sdFree, eseecloudstatus, videoquality, videoflips,
						envmode, motionsensitivity, alarmmode, record_status,
						Audio, pirsetting, irsetting, speakervolume,
						micvolume, xStepTotal, xStepPos, yStepTotal, yStepPos,
						zoomSetting, GMTDiff, osdEnable, MotionEnableSwitch,
						ir_led_mode, preset, dwUbootVer, dwEnvVer, dwKernelVer,
						dwRootfsVer, sAppVer);

			}
		}
	}

	// Capability reply. After the running and uid checks, it forwards the flags to setCapability,
	// which redraws on the main thread; bVer, jcDevType and jcProvider are only logged.
	@Override
	public void CallBack_CameraCapabilityInfo(final String did, String jcDevType,
			String jcProvider, final int fgSupportPir, final int fgSupportRF,
			final int fgSupportMotor, final int fgSupportAudioDuplex, final int fgSupportBt,
			final int fgIrLedUseArrayLed, final int fgUseAudioAmpSw, final int fgIrcutLineInverse, final int fgIrcutDrvUseAmp,
			final int fgIrcutDetectInverse, final int fgDsaCtrlMotor, final int fgNoGlobalDefense, final int fgUseDsa, final int fgUartRecvEn, 
			final int fgUserSettingAr0130Type, final int fgCmosResetDirNormal, final int fgSupportZibeeMode,
			final int fgConnWifiUseNl80211, final int fgDefaultEncodeModeIsNTSC, final int fgSupportPreset,
			final int fgSupportUpg, final int fgSupportSetMotorTimer, final int fgSupportTimerRf,
			final int fgSupportAfsk, final int bVer, final int newAttributes,final int fgNosupportAudioIn) {
		Log.i("ddd",
				mDeviceInfo.UID + "---" + mDeviceInfo.getiChannel()
						+ "=====CallBack_CameraCapabilityInfo =   "
						+ ",jcDevType = " + jcDevType + "  ," + "did = " + did
						+ "  " + ",jcDevType = " + jcDevType + "  "
						+ ",jcProvider = " + jcProvider + "  "
						+ ",fgSupportPir = " + fgSupportPir + "  "
						+ ",fgSupportRF = " + fgSupportRF + "  "
						+ ",fgSupportMotor = " + fgSupportMotor + "  "
						+ ",jcDevType = " + fgSupportAudioDuplex + "  "
						+ ",fgSupportBt = " + fgSupportBt + "  "
						+ ",fgIrLedUseArrayLed = " + fgIrLedUseArrayLed + "  "
						+ ",fgUseAudioAmpSw = " + fgUseAudioAmpSw + "  "
						+ ",fgIrcutLineInverse = " + fgIrcutLineInverse + "  "
						+ ",fgIrcutDrvUseAmp = " + fgIrcutDrvUseAmp + "  "
						+ ",fgIrcutDetectInverse = " + fgIrcutDetectInverse
						+ "  " + ",fgDsaCtrlMotor = " + fgDsaCtrlMotor + "  "
						+ ",fgNoGlobalDefense = " + fgNoGlobalDefense + "  "
						+ ",fgUseDsa = " + fgUseDsa + "  " + ",fgUartRecvEn = "
						+ fgUartRecvEn + "  " + ",fgUserSettingAr0130Type = "
						+ fgUserSettingAr0130Type + "  "
						+ ",fgCmosResetDirNormal = " + fgCmosResetDirNormal
						+ "  " + ",fgSupportZibeeMode = " + fgSupportZibeeMode
						+ "  " + ",fgSupportPreset = " + fgSupportPreset + "  "
						+ ",bVer = " + bVer + "====newAtrr=" + newAttributes
						+ "===fgAudio=" + fgNosupportAudioIn);
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			setCapability(fgSupportPir, fgSupportRF, fgSupportMotor,
					fgSupportAudioDuplex, fgSupportBt, fgIrLedUseArrayLed,
					fgUseAudioAmpSw, fgIrcutLineInverse, fgIrcutDrvUseAmp,
					fgIrcutDetectInverse, fgDsaCtrlMotor, fgNoGlobalDefense,
					fgUseDsa, fgUartRecvEn, fgUserSettingAr0130Type,
					fgCmosResetDirNormal, fgSupportZibeeMode,
					fgConnWifiUseNl80211, fgDefaultEncodeModeIsNTSC,
					fgSupportPreset, fgSupportUpg, fgSupportSetMotorTimer,
					fgSupportTimerRf, fgSupportAfsk,newAttributes,fgNosupportAudioIn);
		}
	}

	// Event types 0, 1 and 2 all clear UbiaApplication.ISMATCHCODING; other types do nothing.
	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] data, int len,
			final int Eventtype, int sensorType, int sensorIndex, int time,
			int status, int reserve) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					switch (Eventtype) {
					case 0:
						UbiaApplication.ISMATCHCODING = false;
						break;
					case 1:
						UbiaApplication.ISMATCHCODING = false;
						break;
					case 2:
						UbiaApplication.ISMATCHCODING = false;
						break;
					default:
						break;
					}
				}
			});
		}
	}

	// Common reply pattern for the setters. It drops the reply if the activity is not running or
	// the uid differs; otherwise, on the main thread, it dismisses the spinner, re-requests
	// advance settings and toasts result 0 as success.
	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						// The refresh makes the alarm text follow the device rather than the
						// user's choice.
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result,
			int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	// Runs for any did and without the running check. On success it toasts, sets
	// MainCameraFragment's formatting flag, which onClick and the SD popup check, and re-requests
	// settings.
	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result,
			int type) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (result == 0) {
					showToast(R.string.tips_format_sdcard_successing);
					MainCameraFragment.setFormattingSD(true);
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
				} else {
					showToast(R.string.tips_format_sdcard_failed);
				}
			}
		});
	}

	// On success it re-requests settings; a failure only toasts.
	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (result == 0) {
						showToast(R.string.update_success);
						if (mDeviceInfo != null) {
							MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
						} else {
							LogHelper.v("mDeviceInfo", "mDeviceInfo = null");
						}
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}

	}

	// Same pattern as CallBack_SetAlarmModeParamCallback, for the IR mode.
	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result,
			int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	// Runs for any did and without the running check; it toasts the result and re-requests
	// settings.
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result,
			int type) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (result == 0) {
					showToast(R.string.update_success);
				} else {
					showToast(R.string.update_error);
				}
				if (mDeviceInfo != null) {
					MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
				}
			}
		});
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					mProgressBar.dismiss();

				}
			});
		}
	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
					mProgressBar.dismiss();
				}
			});
		}
	}

	// Runs for any did. It dismisses the spinner, re-requests settings and toasts, which covers
	// both the record dialog and sendChangeRecord.
	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result,
			int type) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgressBar.dismiss();
				if (mDeviceInfo != null) {
					MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else {
					showToast(R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean bool) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean bool) {

	}

	// Keeps the record-time buffer only when it is at least 60 bytes, which covers the bytes at
	// offset 52 that sendChangeRecord patches. Shorter replies are only logged.
	@Override
	public void CallBack_GetRecordTimeWeekResult(String did,
			final byte[] recordtime, int rt) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LogHelper.v("deviceinfo", "bt.length ="
							+ recordtime.length);
					if (recordtime.length < 60) {
						LogHelper.v("deviceinfo", "bt.length ="
								+ recordtime.length);
					} else {
						DeviceSettingActivity.this.recordtime = recordtime;
					}
				}
			});
		}
	}

	// Last record-time buffer from the device; null until CallBack_GetRecordTimeWeekResult stores
	// one.
	private byte[] recordtime;

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType info) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result,
			int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(dev_uid, mNvrChannel);
					}
					if (result == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	// On success, it lists access points again after 3 seconds so the connected entry can be
	// marked. A failure toasts.
	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (result == 0) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								MainCameraFragment.channelManagement.GetListWifiAp(
										mDeviceInfo.UID, mNvrChannel);
							}
						}, 3 * 1000);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void callBack_PushEventData(String did, byte[] data, int length,
			int type, int index, int state, int time, int extra1, int extra2, int extra3) {

	}

	// Forwards 433 data to the handler with what set to cmdtype, and data, EditCmd, SaveIndex and
	// EndFlag in the bundle. The handler acts only on cmdtype values it has cases for, such as
	// 8459.
	@Override
	public void callBack433Data(String did, final byte[] data, final int cmdtype, final int paramEditCmd,
			int paramAddCmd, final int sensorindex, final int EndFlag, 
			int cmd_result, int TotalSize) {
		LogHelper.v("callBack433Data", "callBack433Data len=" + cmd_result
				+ "    callback433data.length  =" + data.length + "  cmdtype="
				+ cmdtype);
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) == false)//activity退出
			return;
		if (did.equals(dev_uid)) {
			// Empty payloads are dropped, so handler cases fed from here always get a non-empty
			// "data" array.
			if (data.length > 0) {
				Bundle bd = new Bundle();
				bd.putByteArray("data", data);
				bd.putInt("EditCmd", paramEditCmd);
				bd.putInt("SaveIndex", sensorindex);
				bd.putInt("EndFlag", EndFlag);
				Message msg = new Message();
				msg.what = cmdtype;
				msg.setData(bd);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo info) {

	}

	// Turns the apply-to-all result into handler toasts 333 or 334.
	@Override
	public void callBackIpcAllConfiguration(boolean isSucceed) {
		if (isSucceed) {
			handler.sendEmptyMessage(333);
		} else {
			handler.sendEmptyMessage(334);
		}

	}

	@Override
	public void getNvrDeviceInfoCallback(String did, String name, String model,
			String vendor, String hardwareVer, String softwareVer,
			String firmwareVer, byte[] data) {

	}

	// Forwards the Wi-Fi state to the handler's 1112 case, with the first argument as obj, the
	// state as arg1 and the channel as arg2. The handler ignores arg2.
	@Override
	public void getWifiState(String nvruuid, int wifiState, int channel) {

		Message msg = new Message();
		msg.what = 1112;
		msg.obj = nvruuid;
		msg.arg1 = wifiState;
		msg.arg2 = channel;
		handler.sendMessage(msg);

	}

	// Any child that returns 123 closes this screen with 123 too. The replace screen (request
	// 1111) returning 1112 passes its data back and closes this screen.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((resultCode == 123)) {
			setResult(123);
			finish();
		}
		if (requestCode == 1111 && resultCode == 1112) {
			setResult(resultCode, data);
			finish();
		}
	}

	// Rows that need device data check online first, then isGetSuccess. Motion enable and presets
	// check only online, and the navigation rows check nothing.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			// quit(false) may already have finished the activity. This finish() also closes it in
			// the reconnect case, where quit does nothing.
			quit(false);
			finish();
			break;

		case R.id.bitAlarmSoundSwitch_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				setbAlarmSoundSwitch();
			}
			break;

		case R.id.camera_voice_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				showVoiceDialo();
			}
			break;
         
            case R.id.wifi_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else if (m_wifiList == null ||( m_wifiList != null && m_wifiList.size() == 0)) {
				showToast(R.string.this_wifi_no_support);
			} else {
                showWifiDialog();
			}
			break;
            case R.id.format_sd_card_tv:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else if (MainCameraFragment.FormattingSD) {
				showToast(R.string.tips_format_sdcard_successing);
			} else {
				formatSDCard();
			}
			break;
		case R.id.camera_details_rl:
			Intent caiIntent = new Intent();
			Bundle bundCaiBundle = new Bundle();
			bundCaiBundle.putString("dev_uuid", mDeviceInfo.UUID);
			bundCaiBundle.putString("dev_uid", mDeviceInfo.UID);
			// This row passes the device's own channel, while the sensor, alarm-area and preset
			// rows pass mNvrChannel.
			bundCaiBundle.putInt("nvrChannel", mDeviceInfo.getiChannel());
			bundCaiBundle.putInt("nvrConversionChannel", nvrConversionChannel);
			caiIntent.putExtras(bundCaiBundle);
			caiIntent.setClass(this, DeviceInfoSettingActivity.class);
			startActivityForResult(caiIntent, 0);
			break;
		case R.id.time_zone_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				showTimeZoneDialo();
			}
			break;
			case R.id.global_protection_ll:
			if (mDeviceInfo != null) {
				if (!mDeviceInfo.online) {
					showToast(R.string.this_camera_offline);
				} else if (!isGetProtectionSuccess) {
					showToast(R.string.device_get_list);
				} else {
					// Not armed sends 3 and armed sends 4, matching the protection dialog's rows.
					if (!mProtectionIsAlarm) {
						sendChangeProtection(3);
					} else {
						sendChangeProtection(4);
					}
				}
			}

			break;
		case R.id.event_notification_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				showAlarmDialo();
			}
			break;
		case R.id.motiondetect_enable_change_rl:
			// There is no isGetSuccess check, so the toggle works from the current isMotionEnable
			// even before settings arrive.
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else {
				setMotionEnableSwitch();
			}
			break;

		case R.id.motion_enable_iv:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else {
				setMotionEnableSwitch();
			}
			break;
		case R.id.motion_detection_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				showMotionsensitivityDialo();
			}
			break;
		case R.id.sensor_setting_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();

				bundle.putString("Activity", "SmartHomeListActivity");
				bundle.putLong("db_id", mDeviceInfo.DBID);
				bundle.putString("dev_uuid", mDeviceInfo.UUID);
				bundle.putString("dev_uid", mDeviceInfo.UID);
				bundle.putString("view_acc", mDeviceInfo.viewAccount);
				bundle.putString("view_pwd", mDeviceInfo.viewPassword);
				bundle.putString("dev_nickName", mDeviceInfo.nickName);
				bundle.putInt("camera_channel", mDeviceInfo.channelIndex);
				bundle.putInt("camera_public",
						mDeviceInfo.isPublic == true ? 1 : 0);
				bundle.putInt("nvrChannel", mNvrChannel);
				bundle.putInt("nvrConversionChannel", nvrConversionChannel);
				intent.putExtras(bundle);
				intent.setClass(this, SmartHomeListActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.alarmarea_setting_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				Bundle bundle2 = new Bundle();
				Intent intent2 = new Intent();
				// Resets the device's notification counter before opening the alarm list.
				mDeviceInfo.n_gcm_count = 0;
				bundle2.putLong("db_id", mDeviceInfo.DBID);
				bundle2.putString("dev_uuid", mDeviceInfo.UUID);
				bundle2.putString("dev_uid", mDeviceInfo.UID);
				bundle2.putString("dev_nickName", mDeviceInfo.nickName);
				bundle2.putString("view_acc", mDeviceInfo.viewAccount);
				bundle2.putString("view_pwd", mDeviceInfo.viewPassword);
				bundle2.putInt("camera_channel", mDeviceInfo.channelIndex);
				bundle2.putInt("nvrChannel", mNvrChannel);
				bundle2.putInt("nvrConversionChannel", nvrConversionChannel);
				intent2.putExtras(bundle2);
				intent2.setClass(this, AlarmListInNvrActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.pir_change_ll:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				setPIRSwitch();
			}
			break;
		case R.id.preset_change_ll:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else {
				// Presets need only an online device, not loaded settings.
				Bundle bundle1 = new Bundle();
				Intent intent1 = new Intent();
				mDeviceInfo.n_gcm_count = 0;
				bundle1.putLong("db_id", mDeviceInfo.DBID);
				bundle1.putString("dev_uuid", mDeviceInfo.UUID);
				bundle1.putString("dev_uid", mDeviceInfo.UID);
				bundle1.putString("dev_nickName", mDeviceInfo.nickName);
				bundle1.putString("view_acc", mDeviceInfo.viewAccount);
				bundle1.putString("view_pwd", mDeviceInfo.viewPassword);
				bundle1.putInt("camera_channel", mDeviceInfo.channelIndex);
				bundle1.putInt("nvrChannel", mNvrChannel);
				bundle1.putInt("nvrConversionChannel", nvrConversionChannel);
				intent1.putExtras(bundle1);
				intent1.setClass(this, PresetListActivity.class);
				startActivity(intent1);
			}
			break;
        case R.id.record_model_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				showRecordDialo();
			}
			break;

		case R.id.recodetime_settings_change_rl:// 计划录像
			Intent calendarintent = new Intent();
			Bundle calendarintentbundle = new Bundle();
			calendarintentbundle.putString("dev_uuid", mDeviceInfo.UUID);
			calendarintentbundle.putString("dev_uid", mDeviceInfo.UID);
			calendarintentbundle.putInt("nvrChannel", mNvrChannel);
			// The schedule screen receives the current record type.
			calendarintentbundle.putInt("mRecordType", mRecordType);
			calendarintentbundle.putInt("nvrConversionChannel", nvrConversionChannel);
			calendarintent.putExtras(calendarintentbundle);
			calendarintent.setClass(this, RecodeTimeListActivity.class);
			startActivity(calendarintent);
			break;

        case R.id.push_management_rl:
			Intent pushmanageintent = new Intent(this,
					PushManagementActivity.class);
			Bundle pushmanageintentbundle = new Bundle();
			pushmanageintentbundle.putString("dev_uuid", mDeviceInfo.UUID);
			pushmanageintentbundle.putString("dev_uid", mDeviceInfo.UID);
			pushmanageintentbundle.putInt("nvrChannel", mDeviceInfo.getiChannel());
			pushmanageintentbundle.putInt("nvrConversionChannel", nvrConversionChannel);
			pushmanageintent.putExtras(pushmanageintentbundle);
			startActivity(pushmanageintent);
			break;
		case R.id.ir_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				showIRDialo();
			}
			break;
		case R.id.irled_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				showIRLedDialo();
			}
			break;
		case R.id.filp_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				showFilpDialo();
			}
			break;
		case R.id.environment_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				showEnviromentDialo();
			}
			break;
		case R.id.clock_watermark_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
			} else if (!isGetSuccess) {
				showToast(R.string.device_get_list);
			} else {
				setOSDSwitch();
			}
			break;
		case R.id.del_camera_tv:
			RemoveCamera();
			break;

		case R.id.replace_device_rel:
			// Passes the whole DeviceInfo as a Serializable extra.
			Intent replaceIntent =
					new Intent(DeviceSettingActivity.this,
							ReplaceIPCActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("deviceInfo", mDeviceInfo);
			replaceIntent.putExtras(bundle);
			// Request code 1111 lets onActivityResult recognise a finished replacement.
			startActivityForResult(replaceIntent, 1111);
			break;
		case R.id.work_for_all_ipc:
			showWorkAllIpc();
			break;

		}
	}

	// Resolves which DeviceInfo to edit and builds the view. On failure it toasts and finishes
	// before initView, so no widget is touched; onResume continues with initData.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view2 =
				LayoutInflater.from(DeviceSettingActivity.this).inflate(
						R.layout.activity_device_setting, null);
		setContentView(view2);
		getSupportActionBar().hide();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		bundle.getString("dev_uuid");
		// -1 marks a plain camera; 0 or more opens an NVR child.
		mNvrChannel = bundle.getInt("nvrChannel", -1);
		nvrConversionChannel = bundle.getInt("nvrConversionChannel", -1);
		dev_uid = bundle.getString("dev_uid");
		isLiveViewFinish = getIntent().getBooleanExtra(
				"liveViewGoSetting", false);

		List<DeviceInfo> nvrSourcesList = MainCameraFragment.getexistDevice(
				dev_uid).getNvrList();
		// 判断是否为nvr子设备打开
		if (nvrSourcesList != null && nvrSourcesList.size() > 0
				&& mNvrChannel >= 0) {

			// Picks the child whose iChannel matches nvrConversionChannel when that is set and
			// differs from mNvrChannel, otherwise mNvrChannel. Example: nvrChannel 2 with
			// conversion 5 matches the child on 5, and conversion -1 matches 2. With no match,
			// mDeviceInfo stays null.
			for (int i = 0; i < nvrSourcesList.size(); i++) {
				int myVid = mNvrChannel;
				if (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel) {
					myVid = nvrConversionChannel;
				}
				if (nvrSourcesList.get(i).getiChannel() == myVid) {
					mDeviceInfo = nvrSourcesList.get(i);
					break;
				}
			}
		} else {
			mDeviceInfo = MainCameraFragment.getexistDevice(dev_uid);
		}
		if (mDeviceInfo == null) {
			ToastUtils.showShort(this, getString(R.string.no_get_device_info));
			finish();
		} else {
			initView();
			// Created after initView; every later show or dismiss relies on it.
			mProgressBar = new MyProgressBar(this, null);
			// NVR children show "(channel N)" in the uid row instead of the uid.
			if (mDeviceInfo.isNvr) {
				camera_uid_tv.setText("("
						+ getString(R.string.setting_channel_tx) + " "
						+ mDeviceInfo.getiChannel() + ")");
			} else {
				camera_uid_tv.setText(dev_uid);
			}
			initWiFiSSID();

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		isOpenAudio = false;
	}

	// Every resume re-registers the callbacks and re-sends all requests through initData, so
	// returning from a child screen refreshes the settings.
	@Override
	protected void onResume() {
		super.onResume();
		isOpenAudio = true;

		// Picks up a name edited in the details screen.
		if (camera_name_tv != null) {
			camera_name_tv.setText(mDeviceInfo.nickName);
		}
		initData();

		initprotectManager();
		// 发送获取sd卡信息
		handler.sendEmptyMessageDelayed(111, 1000);
		// Asks for SD card info for every known device, each with this screen's channel number.
		for (DeviceInfo info : MainCameraFragment.DeviceList) {
			MainCameraFragment.channelManagement.getSDCardInfo(info.UID, mNvrChannel);
		}
	}

	// Protection pushes for this UID and channel update the switch and play a sound; any push also
	// hides the spinner.
	private void initprotectManager()
	{
		GetProtectStateCallback_Manager.getInstance().setmCallback(new ProtectStatebackInterface() {
			
			@Override
			public void getAlarmProtectcallback(final String Uid, final int channel, final boolean Isalarm) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

						if(null != mProgressBar)
						mProgressBar.hide();
						if(Uid.equals(mDeviceInfo.UID) && channel ==mDeviceInfo.getiChannel()){
						if(Isalarm){
							setProtection(0, true);
						}
						else{
							setProtection(1, true);
							}
						}
				
					}
				});
			}
		});
	}

	// Ends the ThreadCheck loop once the screen is no longer visible.
	@Override
	protected void onStop() {
		stopCheck = true;
		super.onStop();
	}
    
    // Swaps the right compound drawable and the transformation together, keeping the left, top and
    // bottom drawables, then moves the cursor to the end of the text.
    private void toggleShowpsd() {
		if (flag_showpsd) {
			wifi_new_pwd_et.setCompoundDrawables(wifi_new_pwd_et.getCompoundDrawables()[0],
					wifi_new_pwd_et.getCompoundDrawables()[1], showpsdOn,
					wifi_new_pwd_et.getCompoundDrawables()[3]);
			wifi_new_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			wifi_new_pwd_et.setCompoundDrawables(wifi_new_pwd_et.getCompoundDrawables()[0],
					wifi_new_pwd_et.getCompoundDrawables()[1], showpsdOff,
					wifi_new_pwd_et.getCompoundDrawables()[3]);
			wifi_new_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		wifi_new_pwd_et.setSelection(wifi_new_pwd_et.getText().length());
	}

	// BridgeService接口,获取周围AP的回调
	@Override
	public void CallBackGetWIFIList(final String did, byte[] bts, int cmd_result) {
		LogHelper.v("test", "Device Setting  callBackGetWIFIList len ="
				+ cmd_result + "this.getClass().getName() ="
				+ this.getClass().getSimpleName());
		// Forwards a non-empty list for this uid as message 833 with the bytes under "data", but
		// only while this activity is running.
		if (MainCameraFragment.getRunningActivityName(this.getClass()
				.getSimpleName()) && did.equals(dev_uid) && bts.length > 0) {
			Bundle bd = new Bundle();
			bd.putByteArray("data", bts);
			Message msg = new Message();
			msg.what = 833;
			msg.setData(bd);
			handler.sendMessage(msg);
		}

	}

	// Confirmation dialog. OK sends FormatSD for this uid and channel, and the outcome arrives in
	// CallBack_SetFormatSDParamCallback.
	private void formatSDCard() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_format_sdcard_confirm))
				.setPositiveButton(getText(R.string.ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								MainCameraFragment.channelManagement.FormatSD(dev_uid, mNvrChannel);
							}
						})
				.setNegativeButton(getText(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	// Builds a full-screen popup from an int array whose entries 2 to 5 are checked in order. The
	// first positive entry chooses the layout; if all four are 0 or less, nothing is shown. datas
	// must hold at least 6 entries.
	public void showSDCardInfoDialog(int[] datas) {
		View view =
				LayoutInflater.from(DeviceSettingActivity.this).inflate(
						R.layout.dialog_device_del_sd, null);
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		TextView text_title =
				(TextView) view.findViewById(R.id.text_title);
		TextView comfirm_del_device_content =
				(TextView) view
						.findViewById(R.id.comfirm_del_device_content);
		TextView comfirm_del_device_content2 =
				(TextView) view
						.findViewById(R.id.comfirm_del_device_content2);
		TextView comfirm_del_device_content3 =
				(TextView) view
						.findViewById(R.id.comfirm_del_device_content3);
		TextView comfirm_del_device_content4 =
				(TextView) view
						.findViewById(R.id.comfirm_del_device_content4);
		TextView sd_comfirm =
				(TextView) view.findViewById(R.id.sd_comfirm);
		ImageView separator =
				(ImageView) view.findViewById(R.id.separator);

		TextView comfirm_del_device_cancel =
				(TextView) view
						.findViewById(R.id.comfirm_del_device_cancel);
		TextView comfirm_del_device_comfirm =
				(TextView) view
						.findViewById(R.id.comfirm_del_device_comfirm);

		comfirm_del_device_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});
		comfirm_del_device_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MainCameraFragment.FormattingSD) {
					ToastUtils.showShort(DeviceSettingActivity.this, getString(R.string.tips_format_sdcard_successing));
				} else {
					formatSDCard();
					popWindow.dismiss();
				}
			}
		});
		sd_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		View tran = view.findViewById(R.id.tran_iv);
		tran.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clicked) {
				popWindow.dismiss();
			}
		});

		// The first outside touch only installs a second interceptor, and the next outside touch
		// dismisses. Both return false, so touches still reach the popup.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popWindow.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popWindow.dismiss();
							}
							return false;
						}
					});
				}
				return false;
			}
		});
		popWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tran));
		// A positive entry 2 shows the full dialog with cancel and confirm; confirm starts the
		// format flow unless a format is already running.
		if (datas[2] > 0) {
			comfirm_del_device_content3.setVisibility(View.VISIBLE);
			comfirm_del_device_content4.setVisibility(View.VISIBLE);
			comfirm_del_device_cancel.setVisibility(View.VISIBLE);
			comfirm_del_device_comfirm.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
			sd_comfirm.setVisibility(View.GONE);
			popWindow.showAtLocation(
					(View) view2.findViewById(R.id.device_set_root),
					Gravity.CENTER, 0, 0);
		} else {
			// Entry 3 shows a single sd_write_error message with one OK button.
			if (datas[3] > 0) {
				comfirm_del_device_content2.setVisibility(View.GONE);
				text_title.setVisibility(View.GONE);
				comfirm_del_device_content3.setVisibility(View.GONE);
				comfirm_del_device_content4.setVisibility(View.GONE);
				comfirm_del_device_cancel.setVisibility(View.GONE);
				comfirm_del_device_comfirm.setVisibility(View.GONE);
				separator.setVisibility(View.GONE);
				sd_comfirm.setVisibility(View.VISIBLE);
				comfirm_del_device_content.setVisibility(View.VISIBLE);
				comfirm_del_device_content.setText(R.string.sd_write_error);
				popWindow.showAtLocation(
						(View) view2.findViewById(R.id.device_set_root),
						Gravity.CENTER, 0, 0);
			} else {
				// Entry 4 shows the same compact layout with sd_read_error.
				if (datas[4] > 0) {
					comfirm_del_device_content2.setVisibility(View.GONE);
					text_title.setVisibility(View.GONE);
					comfirm_del_device_content3.setVisibility(View.GONE);
					comfirm_del_device_content4.setVisibility(View.GONE);
					comfirm_del_device_cancel.setVisibility(View.GONE);
					comfirm_del_device_comfirm.setVisibility(View.GONE);
					separator.setVisibility(View.GONE);
					sd_comfirm.setVisibility(View.VISIBLE);
					comfirm_del_device_content.setVisibility(View.VISIBLE);
					comfirm_del_device_content.setText(R.string.sd_read_error);
					popWindow.showAtLocation(
							(View) view2.findViewById(R.id.device_set_root),
							Gravity.CENTER, 0, 0);
				} else {
					// Entry 5 shows the compact layout but keeps its title and two content lines,
					// with the alternative texts.
					if (datas[5] > 0) {

						comfirm_del_device_content3.setVisibility(View.GONE);
						comfirm_del_device_content4.setVisibility(View.GONE);
						comfirm_del_device_cancel.setVisibility(View.GONE);
						comfirm_del_device_comfirm.setVisibility(View.GONE);
						separator.setVisibility(View.GONE);
						sd_comfirm.setVisibility(View.VISIBLE);
						text_title.setText(R.string.comfirm_del_device2);
						comfirm_del_device_content
								.setText(R.string.comfirm_del_device_content_1);
						comfirm_del_device_content2
								.setText(R.string.comfirm_del_device_content2_1);
						popWindow.showAtLocation(
								(View) view2.findViewById(R.id.device_set_root),
								Gravity.CENTER, 0, 0);
					}
				}
			}
		}
	}

	private EditTextDrawable wifi_new_pwd_et;

	// Taps on the right drawable flip flag_showpsd and reapply it; left taps do nothing.
	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {
		@Override
		public void onLeft() {
		}
		
		@Override
		public void onRight() {
			if (wifi_new_pwd_et != null) {
				flag_showpsd = !flag_showpsd;
				toggleShowpsd();
			}
		}
	};
	
	// Sends the opposite of the local flag without a channel number and flips the flag at once.
	private void setbAlarmSoundSwitch()
	{
		mProgressBar.show();
		if(bAlarmSoundSwitch){
			MainCameraFragment.channelManagement.SetbAlarmSoundSwitchParam(dev_uid, 0);
			bAlarmSoundSwitch = false;
		}else{
			MainCameraFragment.channelManagement.SetbAlarmSoundSwitchParam(dev_uid, 1);
			bAlarmSoundSwitch = true;
		}
	}

}
