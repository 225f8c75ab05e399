package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.view.Menu;
import com.l.a.AudioPacket;
import com.l.a.AudioPacketHeader;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.crash.CrashHandler;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.VideoInfo;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.SavePhoto;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PresetControlPanelDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The interfaces listed here are the entry points the device layer and the widgets call back into:
 * play and system-parameter callbacks from channelIpcManagement, audio player events, encoder
 * output, clicks, gestures and the ViewSwitcher factory.
 */
@SuppressLint("NewApi")
public class LiveViewIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory,
		AudioPlayer2.AudioEventListener, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface,
		AudioEncoder.AudioRecordResult {
	/**
	 * Written into the startCode of every AudioPacketHeader that callBackAudioData queues for
	 * playback.
	 */
	private static final int AUDIO_BUFFER_START_CODE = 16711935;
	private static final int BUILD_VERSION_CODES_ICE_CREAM_SANDWICH = 14;
	private static final int ECHO_CONTROL_AUDIO = 1;
	private static final int ECHO_CONTROL_AUDIO_TALK = 0;
	private static final int ECHO_CONTROL_TALK = 2;
	private static final int OPT_MENU_ITEM_ALBUM = 1;
	private static final int OPT_MENU_ITEM_AUDIOCTRL = 4;
	private static final int OPT_MENU_ITEM_CHANNEL = 5;
	private static final int OPT_MENU_ITEM_EVENTS = 3;
	private static final int OPT_MENU_ITEM_SNAPSHOT = 2;
	/**
	 * REQUEST_CODE_ALBUM and STS_CHANGE_CHANNEL_STREAMINFO share the value 99 without clashing.
	 * The first is compared against activity request codes and the second against Message.what in
	 * mHandler.
	 */
	private static final int REQUEST_CODE_ALBUM = 99;
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
	private static final int STS_SNAPSHOT_SCANED = 98;
	/**
	 * This class only reads this static handler, and only to allow opening the event list from
	 * live_calendar_vertical_fl. When it is null, a failure toast is shown instead.
	 */
	public static Handler goEventHandler;
	private static final int msgKey1 = 1;
	private static List m_wifiList = new ArrayList();
	private AlertDialog AlertDialogvar2;
	private boolean FramThreadStart;
	/**
	 * The field has the same name as its type. callBackH264Data creates it lazily while bInitH264
	 * is false, and onDestroy releases it.
	 */
	H264Decoder H264Decoder;
	int PPPP_MODE;
	private LinearLayout add_preset_ll;
	private FrameLayout auto_pir;
	private boolean bInitH264;
	private ImageView back;
	private LinearLayout basic_information_ll;
	private LinearLayout bottom_menu_ll;
	private Button btn_cancelsss_d;
	private Button btn_createsss_d;
	RelativeLayout control_bottom_new;
	private FrameLayout day_ir;
	private ImageView full_screen_iv;
	private TextView getting_preset_tip;
	private ArrayList<String> infolist;
	private ListView liv_preset_lv;
	private Button live_loudspeaker_iv;
	private ImageView live_sound_vertical_iv;
	RelativeLayout live_title;
	private ImageView live_video_iv;
	private ShowInfoAdapter mAdapter;
	private String mDevUID;
	private String mDevUUID;
	private int mFrameCount;
	private GestureDetector mGestureDetector;
	private int mIncompleteFrameCount;
	/**
	 * Last online-viewer count pushed to the labels. Setting it to -1 (in dealData, onResume and
	 * onConfigurationChanged) makes the next decoded frame rewrite the label, because any real
	 * count differs from -1.
	 */
	private int mOnlineNm;
	private View mPopViewSetting;
	private PopupWindow mPopupWindowSetting;
	PresetControlPanelDialog mPresetControlDialog;
	private MyProgressBar mProgressBar;
	Dialog mRenameDialog;
	private TextView mTime;
	private View mView;
	private SeekBar micSeekBar;
	TextView motion_level;
	private FrameLayout night_ir;
	private LinearLayout no_preset_tips_ll;
	TextView notify_mode;
	private PopupWindow popWindow;
	FrameLayout pop_1080p_fl;
	private FrameLayout pop_hd_fl;
	private FrameLayout pop_indoor50_fl;
	private FrameLayout pop_indoor60_fl;
	private FrameLayout pop_mirror_fl;
	private FrameLayout pop_mirror_rotate_fl;
	private FrameLayout pop_normal_fl;
	private FrameLayout pop_outdoor_fl;
	private FrameLayout pop_rotate_fl;
	private FrameLayout pop_vga_fl;
	private PopupWindow popupWindow_group_d;
	private PopupWindow popupWindow_in;
	private View popv_group_d;
	private View popv_infrared;
	private ImageView presetIcon;
	private LinearLayout preset_information_ll;
	TextView record_mode;
	Resources res;
	String retext;
	private ImageView rightIco;
	TextView sd_size;
	/**
	 * Counts every frame delivered to callBackH264Data while this activity is the running one;
	 * nothing in this class reads it.
	 */
	private int selfFram;
	private SeekBar spSeekBar;
	TextView ssid_name;
	private TextView text_number;
	private TextView text_number_new;
	private TextView text_relay;
	private TextView title;
	private ImageView voice_state;
	private LinearLayout volume_setting_ll;
	ImageView wifi_signal_img;
	private boolean isHorizontal = false;
	private AudioPlayer2 audioPlayer = null;
	AudioPlayer3 listenBuffer = null;
	boolean oldListening = false;
	/**
	 * The next ten fields cache settings that callBackCameraAdvanceInfo copies from the device.
	 * Message 961 then applies them to the settings popup (setPopView) and to the info panel
	 * (setUpinfolist).
	 */
	int videoflips = 0;
	int envmode = 0;
	int motionsensitivity = 0;
	int alarmmode = 0;
	int recordmode = 0;
	int sdtotal = 0;
	int sdfree = 0;
	int audioCodec = 0;
	/**
	 * The speaker and microphone levels shown on the 0 to 255 seek bars. The device is only told a
	 * new value when the user lets go of a bar.
	 */
	public int micvalue = 0;
	public int spvalue = 0;
	boolean isOpenSteerWheel = true;
	boolean isOpencontrol_swheel = true;
	/**
	 * Holds the PTZ range and current position parsed from the 8462 and 8463 payloads in handler.
	 */
	AVIOCTRLDEFs.PtzInfoEventStruct PtzInfoEvent = new AVIOCTRLDEFs.PtzInfoEventStruct();
	/**
	 * The queue shared between the threads: callBackAudioData enqueues device audio here and the
	 * AudioPlayer2 built over it plays it. StartEcho and StopEcho clear it so stale packets are
	 * not played.
	 */
	private AudioPlayer3 AudioBuffer = null;
	private AudioEncoder audioEncoder = null;
	/**
	 * Requested stream quality. 1 is the VGA button, 0 the HD button and 2 the 1080p button. It
	 * goes to StartPPPPLivestream, to startRecode for the frame size, and back to the caller as
	 * "camera_channel" when the screen quits.
	 */
	private int streamType = 1;
	/**
	 * True while the preset panel is showing instead of the basic information panel;
	 * setShowBasicPanel flips it.
	 */
	private boolean isShowBasicPanel = false;
	private boolean isFristEnter = true;
	/**
	 * Row of the preset last sent with goPreset, drawn highlighted by PresetAdapter; -1 means no
	 * row is highlighted.
	 */
	private int currentPresetPosition = -1;
	/**
	 * Only while this is true does Callback_GetPresetList accept entries. Each list request sets
	 * it, the end marker clears it and onStop clears it.
	 */
	private boolean isThisGetList = false;
	private boolean isSupportPreset = false;
	/**
	 * Debounce for the replace and delete buttons in a preset row. A click clears isSupportClick,
	 * and it comes back with a preset result message (996, 998 or 1000) or with the five-second
	 * loop started in onCreate.
	 */
	private boolean isSupportClick = true;
	private boolean isClickReplace = false;
	/**
	 * Makes message 995 go out only once per dealData cycle, whether dealData or the capability
	 * callback gets there first.
	 */
	private boolean isFristGetPresetList = true;
	private boolean isruning = true;
	/**
	 * Time of the last tap on the title in debug mode; two taps less than 1000 ms apart toggle the
	 * PTZ command.
	 */
	private long mBackPressTime = 0;
	private boolean isPTZAuto = false;
	/**
	 * Bound to the main thread because activity fields are initialised there. The Monitor view
	 * also gets this handler through setHandle.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				LogHelper.v("Monitor", "receiveFrameInfo----------------msg.what--- mHandler-----" + msg.what + " StartisIFrame = " + StartisIFrame);
				switch (msg.what) {

				// msgKey1 comes from callBackH264Data once a keyframe has been decoded while
				// isOneShow is set. Clearing the flag means the progress bar is dismissed only
				// once, until channelSel, initView or onResume set the flag again.
				case msgKey1:
					if (isOneShow) {
						if (mProgressBar != null) {
							mProgressBar.dismiss();
						}
						isOneShow = false;
					}
					break;

				// 98 and 99 both toggle the overlay, and the timers scheduled after showing it
				// post 99 so the bar hides after three seconds. While talking or listening the
				// toggle is skipped, so the audio controls stay visible.
				case STS_SNAPSHOT_SCANED:
				case STS_CHANGE_CHANNEL_STREAMINFO:
					if (!IsmVoiceComeFromDev && !IsmVoiceGotoDev)
						changeControl();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Every preset callback is turned into one of these codes so that presetList is only changed
	 * on the main thread: 2 adds one entry, 995 resets, 996 follows a rename result, 997 marks the
	 * end of the list, 998 a deletion, 999 an addition and 1000 a failure.
	 */
	private Handler presetHandle = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String name = bundle.getString("presetName");
			int index = bundle.getInt("presetIndex");
			switch (msg.what) {
			// Entries are appended in arrival order, and an index received twice gives two rows.
			// The open preset dialog is refreshed only once a complete list has arrived earlier.
			case 2: {
				PresetInfo mPresetInfo = new PresetInfo();
				mPresetInfo.setPresetName(name);
				mPresetInfo.setPresetIndex(index);
				presetList.add(mPresetInfo);
				LogHelper.i("preset", "getInfo -- name = " + name + ", index = " + index);
				if (isGetPresetListSuccess) {
					if (mPresetControlDialog != null) {
						mPresetControlDialog.setPresetList(presetList);
					}
				}
				break;
			}

			// Clears the list and sets the preset icon from the device's preset flag. Sent 100 ms
			// after dealData or after the capability callback, whichever comes first.
			case 995:
				presetList.clear();
				mPresetAdapter.notifyDataSetChanged();
				isGetPresetListSuccess = false;
				isThisGetList = true;
				if (mDevice.getFgSupportPreset() == 1) {
					if (presetIcon != null)
						presetIcon.setVisibility(View.VISIBLE);
				} else {
					if (presetIcon != null)
						presetIcon.setVisibility(View.GONE);
				}
				break;

			// The list is fetched again only when isClickReplace is false. After a replace click
			// the flag is still true, so the existing rows are kept.
			case 996:
				showToast(R.string.update_success);
				if (!isClickReplace) {
					presetList.clear();
					isGetPresetListSuccess = false;
					isThisGetList = true;
					MainCameraFragment.channelIpcManagement.getPresetList(mDevUID);
				}
				isSupportClick = true;
				break;

			// End of a list: the panel switches from the loading tip to the list, or to the
			// empty-list tip, through showPresetListInfo.
			case 997:
				showPresetListInfo();
				if (add_preset_ll != null)
					add_preset_ll.setVisibility(View.VISIBLE);
				if (mPresetAdapter != null) {
					if (presetList.size() > 0)
						mPresetAdapter.notifyDataSetChanged();
				}
				break;

			// After a delete, the old rows are dropped and a fresh list is requested.
			// isThisGetList is set again so the new entries are accepted.
			case 998:
				showToast(R.string.del_success);
				presetList.clear();
				mPresetAdapter.notifyDataSetChanged();
				isGetPresetListSuccess = false;
				isThisGetList = true;
				MainCameraFragment.channelIpcManagement.getPresetList(mDevUID);
				isSupportClick = true;
				break;

			// Same refresh as after a delete. It arrives 300 ms after callback_presetAddSuccess
			// reports success.
			case 999:
				showToast(R.string.addscuess);
				presetList.clear();
				mPresetAdapter.notifyDataSetChanged();
				isGetPresetListSuccess = false;
				isThisGetList = true;
				MainCameraFragment.channelIpcManagement.getPresetList(mDevUID);
				break;

			// Any failed preset operation ends up here and re-enables the row buttons at once,
			// instead of waiting for the five-second reset.
			case 1000:
				isSupportClick = true;
				isClickReplace = false;
				showToast(R.string.operation_error);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Reconnect attempts made since the last successful connection; status param 2 resets it to 0.
	 */
	int ConnectCount = 0;
	/**
	 * Posted to handler, so it runs on the main thread and reposts itself every 5000 ms until
	 * cancelled. The count is raised before the test, so the first ten runs each stop and restart
	 * the P2P session with a 200 ms pause, and the eleventh run, about 50 s after the first, gives
	 * up with a toast, quit and finish.
	 */
	Runnable Reconnectrun = new Runnable() {

		@Override
		public void run() {
			LogHelper.v("main", "设备重连！！ConnectCount =" + ConnectCount);
			ConnectCount += 1;
			if (ConnectCount > 10) {
				Toast.makeText(LiveViewIPCActivity.this, getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
				quit();
				finish();
			} else {
				handler.postDelayed(Reconnectrun, 5000);
				LogHelper.v("main", "设备重连！！StopPPPP =" + ConnectCount);
				MainCameraFragment.channelIpcManagement.StopPPPP(mDevUID);
				try {
					Thread.sleep(200);
				} catch (Exception ex) {
				}
				LogHelper.v("main", "设备重连！！StartPPPP =" + ConnectCount);
				MainCameraFragment.channelIpcManagement.StartPPPP(mDevice.nickName, mDevUID, mDevice.viewAccount, mDevice.viewPassword, "");
			}
		}
	};

	/**
	 * Set when a reconnect chain is posted and cleared when status 2 arrives, so repeated loss
	 * reports cannot start a second chain next to the first.
	 */
	boolean ispostingconnect = false;

	/**
	 * Receives connection status, P2P mode, settings results, Wi-Fi state and raw IOCTRL replies,
	 * each put in a Bundle by a callback below. Any exception in a case is caught and printed, so
	 * a bad payload cannot crash the screen.
	 */
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			try {
				Bundle data = msg.getData();
				// The byte array is only set for raw replies. Only cases 8462, 8463 and 8465
				// dereference it, and they would reach the catch if it were absent.
				byte[] byteArray = data.getByteArray("data");
				data.getInt("avChannel");
				LogHelper.i("IOTCamera", "var1.what...................................." + msg.what);
				switch (msg.what) {

				// Status params 3, 5, 6, 7 and 8 fail the first test and fall through to the
				// reconnect code below. 9 fails at once, 2 means connected, 10 logs in again when
				// the device is offline, and any other value is ignored.
				case 0: {
					int param = data.getInt("param");

					if (param != 5 && param != 3 && param != 6 && param != 7 && param != 8) {
						if (param == 9) {
							Toast.makeText(LiveViewIPCActivity.this, getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
							quit();
							finish();
						} else if (param == 2) {
							ConnectCount = 0;
							if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
								if (mDevUID != null && mDevUID.length() > 19) {
									MainCameraFragment.channelIpcManagement.StartPPPPLivestream(mDevUID, streamType);
									if (!IsmVoiceGotoDev)
										StopTalk();
									setPlanShow();
								}
								handler.removeCallbacks(Reconnectrun);
								ispostingconnect = false;
							}
						} else if (param == 10) {
							if (!mDevice.online) {
								MainCameraFragment.channelIpcManagement.Logindevice(mDevUID, mDevice.viewAccount, mDevice.viewPassword);
								handler.removeCallbacks(Reconnectrun);
							}
						}
						break;
					}

					// Losses are throttled to one per 3000 ms. lasttime starts at 0, so the first
					// loss always passes. With losses at 10000 ms and 11500 ms, the second one is
					// ignored because 1500 is not greater than 3000.
					nowtime = System.currentTimeMillis();

					if (nowtime - lasttime > 3000) {
						lasttime = nowtime;
						if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
							if (mDevUID != null && mDevUID.length() > 19 && !ispostingconnect) {
								LogHelper.v("main", "进入重连。post");
								ispostingconnect = true;
								handler.post(Reconnectrun);
								StopAllSpeak();
							}
						}
					}

					break;
				}

				// The param is resolved through GetP2Pmode: 2 is labelled RELAY, 3 LAN and
				// anything else P2P. The label is shown only when UbiaApplication.ISSHOW_P2PMODE
				// is true.
				case 1:
					PPPP_MODE = MainCameraFragment.channelIpcManagement.GetP2Pmode(mDevUID, data.getInt("param"));
					if (UbiaApplication.ISSHOW_P2PMODE) {
						if (PPPP_MODE == 2) {
							text_relay.setVisibility(View.VISIBLE);
							text_relay.setText("RELAY");
						} else if (PPPP_MODE == 3) {
							text_relay.setVisibility(View.VISIBLE);
							text_relay.setText("LAN");
						} else {
							text_relay.setVisibility(View.VISIBLE);
							text_relay.setText("P2P");
						}
					} else {
						text_relay.setVisibility(View.GONE);
					}
					break;

				case 198:
					ToastUtils.showShort(LiveViewIPCActivity.this, getText(R.string.save_photo));
					break;

				case 809:
					invalidateOptionsMenu();
					break;

				// Posted by callBackCameraAdvanceInfo once it has cached new values, so both views
				// are refreshed on the main thread.
				case 961:
					setPopView();
					setUpinfolist();
					break;

				// arg1 carries the Wi-Fi state from getWifiState: 0 hides the Wi-Fi row, 1, 2 and
				// 4 show fixed texts, and 3 shows the text of msg.obj. Other states leave the
				// views unchanged.
				case 1112: {
					switch (msg.arg1) {
					case 0:
						ssid_name.setText(getText(R.string.wifi_no_support));
						findViewById(R.id.wifi_txt_rl).setVisibility(View.GONE);
						break;
					case 1:
						ssid_name.setText(getString(R.string.tips_wifi_ready));
						findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
						break;
					case 2:
						findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
						ssid_name.setText(getString(R.string.tips_wifi_remote_device_connecting));
						break;
					case 3:
						findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
						ssid_name.setText(msg.obj.toString());
						break;
					case 4:
						findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
						ssid_name.setText(getString(R.string.tips_wifi_connect_failed));
						break;
					default:
						break;
					}

					break;
				}
				// The message code equals the parameter type passed to the result callbacks;
				// Result 0 means the device accepted the change.
				case 4690: {
					final int res = data.getInt("Result");
					LogHelper.i("deviceinfo", "init IRSetMode..... Result .......res=" + res);
					if (res == 0) {
						Toast.makeText(LiveViewIPCActivity.this, getText(R.string.update_success), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LiveViewIPCActivity.this, getText(R.string.update_error), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// Sent by callBackCameraAdvanceInfo with the device's IR mode. It uses the same
				// highlight mapping as SetIREnvironment (0 auto, 1 night, 2 day), so the popup
				// shows what the device actually applied.
				case 4692: {
					final int res = data.getInt("Result");
					if (res == 0) {
						auto_pir.setBackgroundColor(getResources().getColor(R.color.blue));
						day_ir.setBackgroundColor(0x00);
						night_ir.setBackgroundColor(0x00);
					} else if (res == 1) {
						auto_pir.setBackgroundColor(0x00);
						day_ir.setBackgroundColor(0x00);
						night_ir.setBackgroundColor(getResources().getColor(R.color.blue));
					} else if (res == 2) {
						auto_pir.setBackgroundColor(0x00);
						day_ir.setBackgroundColor(getResources().getColor(R.color.blue));
						night_ir.setBackgroundColor(0x00);
					}
					break;

				}
				// Only a 40-byte payload is parsed: four little-endian ints at offsets 24, 28, 32
				// and 36 go into the maximum and current positions. Payloads of any other length
				// are ignored.
				case 8462:
					if (byteArray.length == 40) {
						PtzInfoEvent.setMaxLevelPos(Packet.byteArrayToInt_Little(byteArray, 24));
						PtzInfoEvent.setMaxVerPos(Packet.byteArrayToInt_Little(byteArray, 28));
						PtzInfoEvent.setCurLevelPos(Packet.byteArrayToInt_Little(byteArray, 32));
						PtzInfoEvent.setCurVerPos(Packet.byteArrayToInt_Little(byteArray, 36));
						LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + PtzInfoEvent.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + PtzInfoEvent.getMaxVerPos()
								+ "PtzInfoEvent.getCurLevelPos = " + PtzInfoEvent.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + PtzInfoEvent.getCurVerPos());
					}
					break;
				// Same four ints as in 8462, but from a 36-byte payload, so every offset sits 4
				// bytes earlier.
				case 8463:
					if (byteArray.length == 36) {
						PtzInfoEvent.setMaxLevelPos(Packet.byteArrayToInt_Little(byteArray, 20));
						PtzInfoEvent.setMaxVerPos(Packet.byteArrayToInt_Little(byteArray, 24));
						PtzInfoEvent.setCurLevelPos(Packet.byteArrayToInt_Little(byteArray, 28));
						PtzInfoEvent.setCurVerPos(Packet.byteArrayToInt_Little(byteArray, 32));
						LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + PtzInfoEvent.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + PtzInfoEvent.getMaxVerPos()
								+ "PtzInfoEvent.getCurLevelPos = " + PtzInfoEvent.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + PtzInfoEvent.getCurVerPos());
					}
					break;

				// Subcommand 0 with flag 1 shows the cleared-presets toast. Subcommand 2 reads an
				// int at offset 24 and only logs it.
				case 8465: {
					AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead req = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(byteArray);
					switch (req.getCmd()) {
					case 0x00:
						if (req.getEngFlag() == 0x01) {
							Toast.makeText(LiveViewIPCActivity.this, getText(R.string.clearpreset), Toast.LENGTH_SHORT).show();
						}
						break;
					case 0x02: {
						int resault = Packet.byteArrayToInt_Little(byteArray, 24);
						if (req.getEngFlag() == 0x01) {
							LogHelper.v("R", "alarm get   cmd operation resrut = \t" + resault);
						}
						break;
					}

					default:
						break;
					}
					break;
				}
				default:
					break;
				}

				super.handleMessage(msg);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	};

	private String mConnStatus = "";
	/**
	 * Looked up from MainCameraFragment's device registry in dealData. Many methods use it without
	 * a null check, so it must be set before they run, which happens from the first onResume on.
	 */
	private DeviceInfo mDevice = null;
	/**
	 * IsmVoiceComeFromDev means the device audio is being played here (listening); IsmVoiceGotoDev
	 * means the microphone is being sent to the device (talking).
	 */
	private boolean IsmVoiceComeFromDev = false;
	private boolean IsmVoiceGotoDev = false;
	private Monitor monitor = null;
	boolean isquit = false;
	private long lasttime = 0;
	private long nowtime = 0;
	PresetAdapter mPresetAdapter = new PresetAdapter();
	/**
	 * The CrashHandler installed in onCreate calls this, so an open recording is finished even
	 * when the app crashes.
	 */
	CrashHandler.CameraEventListener mSave = new CrashHandler.CameraEventListener() {

		@Override
		public void saveVidio() {
			saveVideoByException();
		}
	};
	/**
	 * Lets playStartError show only the first error code reported in this activity's life.
	 */
	boolean IsPlayReceiver = false;
	/**
	 * Remembers that listening was on before a talk started, so that stopping the talk from the
	 * loudspeaker button turns listening back on.
	 */
	boolean LastIsListen = false;
	/**
	 * Two decode targets used in turn: j alternates 0, 1, 0, ... so the frame being decoded is
	 * never the bitmap last handed to the Monitor.
	 */
	Bitmap[] arrayOfBitmap = new Bitmap[2];
	boolean isIframe = false;
	/**
	 * While true, the progress bar is waiting for the first keyframe; mHandler clears it when that
	 * frame arrives.
	 */
	private boolean isOneShow = true;
	int[] width = new int[1];
	int[] height = new int[1];
	/**
	 * Most recent decoded frame. The camera button saves it, and lastsnap falls back to it when
	 * there is no Monitor.
	 */
	Bitmap bitmap = null;
	int j = 0;
	AVFrame avFrame = null;
	private int size = 0;
	boolean isControlShow = true;
	private final int DISPLAY = STS_SNAPSHOT_SCANED;
	private final int HIDE = STS_CHANGE_CHANNEL_STREAMINFO;
	boolean isLongPress = false;
	RecodeHelper recodeHelper = new RecodeHelper();
	/**
	 * Frames are neither shown nor recorded until a keyframe has been decoded after the last
	 * reset. It is reset in onResume, on every device message, and when recording starts or stops.
	 */
	boolean StartisIFrame = false;
	private boolean isGetPresetListSuccess = false;
	private List<PresetInfo> presetList = new ArrayList<PresetInfo>();
	/**
	 * Passes the preset dialog's actions to channelIpcManagement, always for the current mDevUID;
	 * addPreset always sends 0 as its last argument.
	 */
	PresetControlPanelDialog.PresetControl mPresetControl = new PresetControlPanelDialog.PresetControl() {

		@Override
		public void addPreset(String presetName) {
			MainCameraFragment.channelIpcManagement.addPreset(mDevUID, presetName, 0);
		}

		@Override
		public void delOnePreset(int presetIndex) {
			MainCameraFragment.channelIpcManagement.delPresetOne(mDevUID, presetIndex);
		}

		@Override
		public void goPreset(int presetIndex) {
			MainCameraFragment.channelIpcManagement.goPreset(mDevUID, presetIndex);
		}

		@Override
		public void refreshPresetList() {
			MainCameraFragment.channelIpcManagement.getPresetList(mDevUID);
		}
	};

	/**
	 * Opens the device settings with request code 2. onActivityResult closes this screen when that
	 * request returns result 3.
	 */
	private void EditCamera() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("db_id", mDevice.DBID);
		bundle.putString("dev_uuid", mDevice.UUID);
		bundle.putString("dev_uid", mDevice.UID);
		bundle.putString("view_acc", mDevice.viewAccount);
		bundle.putString("view_pwd", mDevice.viewPassword);
		bundle.putString("dev_nickName", mDevice.nickName);
		bundle.putInt("camera_channel", mDevice.channelIndex);
		bundle.putInt("camera_public", mDevice.isPublic ? 1 : 0);
		intent.putExtras(bundle);
		intent.putExtra("liveViewGoSetting", true);
		intent.setClass(this, DeviceIpcSettingActivity.class);
		startActivityForResult(intent, 2);
	}

	/**
	 * Changes only the highlight; the IR mode itself is sent by setIRmode. Values other than 0, 1
	 * or 2 leave the highlight unchanged but still close the settings popup.
	 */
	private void SetIREnvironment(int i) {
		if (i == 0) {
			auto_pir.setBackgroundColor(getResources().getColor(R.color.blue));
			day_ir.setBackgroundColor(0x00);
			night_ir.setBackgroundColor(0x00);
		} else if (i == 1) {
			auto_pir.setBackgroundColor(0x00);
			day_ir.setBackgroundColor(0x00);
			night_ir.setBackgroundColor(getResources().getColor(R.color.blue));
		} else if (i == 2) {
			auto_pir.setBackgroundColor(0x00);
			day_ir.setBackgroundColor(getResources().getColor(R.color.blue));
			night_ir.setBackgroundColor(0x00);
		}

		mPopupWindowSetting.dismiss();
	}

	/**
	 * Sends the flip mode first and then highlights the chosen button (0 normal, 1 rotate, 2
	 * mirror, 3 mirror and rotate). Any other value is still sent but nothing is highlighted.
	 */
	private void SetVideoFlip(int i) {
		mPopupWindowSetting.dismiss();
		MainCameraFragment.channelIpcManagement.SetVideoModeParam(mDevUID, i);

		if (i == 0) {
			pop_normal_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_rotate_fl.setBackgroundColor(0x00);
			pop_mirror_fl.setBackgroundColor(0x00);
			pop_mirror_rotate_fl.setBackgroundColor(0x00);
		} else if (i == 1) {
			pop_normal_fl.setBackgroundColor(0x00);
			pop_rotate_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_mirror_fl.setBackgroundColor(0x00);
			pop_mirror_rotate_fl.setBackgroundColor(0x00);
		} else if (i == 2) {
			pop_normal_fl.setBackgroundColor(0x00);
			pop_rotate_fl.setBackgroundColor(0x00);
			pop_mirror_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_mirror_rotate_fl.setBackgroundColor(0x00);
		} else if (i == 3) {
			pop_normal_fl.setBackgroundColor(0x00);
			pop_rotate_fl.setBackgroundColor(0x00);
			pop_mirror_fl.setBackgroundColor(0x00);
			pop_mirror_rotate_fl.setBackgroundColor(getResources().getColor(R.color.blue));
		}

	}

	/**
	 * Sends the environment mode and highlights one of the three buttons (0, 1, 2); the popup
	 * closes whatever the value.
	 */
	private void SetViedoEnvironment(int i) {
		MainCameraFragment.channelIpcManagement.SetEnvironmentModeParam(mDevUID, i);
		if (i == 0) {
			pop_indoor50_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_indoor60_fl.setBackgroundColor(0x00);
			pop_outdoor_fl.setBackgroundColor(0x00);
		} else if (i == 1) {
			pop_indoor50_fl.setBackgroundColor(0x00);
			pop_indoor60_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_outdoor_fl.setBackgroundColor(0x00);
		} else if (i == 2) {
			pop_indoor50_fl.setBackgroundColor(0x00);
			pop_indoor60_fl.setBackgroundColor(0x00);
			pop_outdoor_fl.setBackgroundColor(getResources().getColor(R.color.blue));
		}

		mPopupWindowSetting.dismiss();
	}

	/**
	 * Locks on the activity, like StartAudio and StopEcho. Clearing AudioBuffer after starting the
	 * player throws away packets left from the previous session.
	 */
	private void StartEcho() {
		synchronized (this) {

			if (audioPlayer != null)
				audioPlayer.start();
			if (AudioBuffer != null)
				AudioBuffer.clear();
		}
	}

	private void StopEcho() {
		synchronized (this) {
			if (audioPlayer != null)
				audioPlayer.stop();
			if (AudioBuffer != null)
				AudioBuffer.clear();
		}

	}

	/**
	 * Inserts the file path into MediaStore as a JPEG so it shows up in the gallery; the file must
	 * already exist at that path.
	 */
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	}

	/**
	 * Saves a thumbnail first, then asks for the new stream. The caller's thread waits 500 ms
	 * before streamType and the highlight change. Setting isOneShow makes the progress bar, shown
	 * here, close at the next decoded keyframe.
	 */
	private void channelSel(final int typestream) {
		mProgressBar.show();
		mPopupWindowSetting.dismiss();
		lastsnap();
		MainCameraFragment.channelIpcManagement.StartPPPPLivestream(mDevUID, typestream);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		streamType = typestream;
		if (streamType == 1) {
			pop_vga_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_hd_fl.setBackgroundColor(0x00);
			pop_1080p_fl.setBackgroundColor(0x00);
		} else if (streamType == 0) {
			pop_vga_fl.setBackgroundColor(0x00);
			pop_1080p_fl.setBackgroundColor(0x00);
			pop_hd_fl.setBackgroundColor(getResources().getColor(R.color.blue));
		} else if (streamType == 2) {
			pop_vga_fl.setBackgroundColor(0x00);
			pop_1080p_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_hd_fl.setBackgroundColor(0x00);

		}
		isOneShow = true;

	}

	/**
	 * Round-trips the bitmap through an in-memory JPEG at quality 100 and decodes it again. If an
	 * exception is thrown, the input bitmap is returned unchanged.
	 */
	private Bitmap compressImage(Bitmap bitImage) {
		Bitmap newBitmap = bitImage;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			newBitmap = BitmapFactory.decodeStream(bais, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newBitmap;

	}

	/**
	 * Asks for confirmation before sending FormatSD; the outcome arrives later in
	 * CallBack_SetFormatSDParamCallback.
	 */
	private void formatSDCard() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getText(R.string.tips_warning)).setMessage(getText(R.string.tips_format_sdcard_confirm))
				.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainCameraFragment.channelIpcManagement.FormatSD(mDevUID);

					}

				}).setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).show();
	}

	/**
	 * Produces the base name for recordings. The pattern puts underscores instead of colons in the
	 * time so the name can be used as a file name.
	 */
	private String getDateTime() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
		String strDate = sdf.format(date);
		LogHelper.d("tag", "record strDate:" + strDate);
		return strDate;
	}

	/**
	 * Builds "IMG_" + yyyyMMdd + "_" + HHmmss + ".jpg", padding each field below 10 with a leading
	 * '0' (char 48) and using char 95 ('_') as the separator. For example, 9 h 5 min 7 s gives
	 * "_090507". Calendar months start at 0, so 1 is added.
	 */
	public static String getFileNameWithTime() {
		Calendar calnder = Calendar.getInstance();
		int year = calnder.get(Calendar.YEAR);
		int month = calnder.get(Calendar.MONTH) + 1;
		int day = calnder.get(Calendar.DATE);
		int hh = calnder.get(Calendar.HOUR_OF_DAY);
		int mm = calnder.get(Calendar.MINUTE);
		int ss = calnder.get(Calendar.SECOND);
		calnder.get(Calendar.MILLISECOND);

		StringBuffer buf = new StringBuffer();
		buf.append("IMG_");
		buf.append(year);
		if (month < 10) {
			buf.append((char) 48);
		}
		buf.append(month);
		if (day < 10) {
			buf.append((char) 48);
		}
		buf.append(day);
		buf.append((char) 95);
		if (hh < 10) {
			buf.append((char) 48);
		}
		buf.append(hh);
		if (mm < 10) {
			buf.append((char) 48);
		}
		buf.append(mm);
		if (ss < 10) {
			buf.append((char) 48);
		}
		buf.append(ss);
		buf.append(".jpg");
		return buf.toString();

	}

	/**
	 * Below 30 gives bad, 30 to 59 normal, and 60 or more good; for example 45 gives the normal
	 * text.
	 */
	private String getPerformance(int value) {
		return value < 30 ? getText(R.string.txtBad).toString() : (value < 60 ? getText(R.string.txtNormal).toString() : getText(R.string.txtGood).toString());
	}

	/**
	 * 0 gives p2p, 1 relay, 2 lan and any other value none.
	 */
	private String getSessionMode(int sessionMode) {
		return sessionMode == 0 ? getText(R.string.connmode_p2p).toString() : (sessionMode == 1 ? getText(R.string.connmode_relay).toString()
				: (sessionMode == 2 ? getText(R.string.connmode_lan).toString() : getText(R.string.connmode_none).toString()));
	}

	/**
	 * Saves a thumbnail and stops the live stream before opening the event list. The "isLive"
	 * extra tells the event screen it was opened from live view.
	 */
	private void goNext() {
		lastsnap();
		if (monitor != null)
			monitor.deattachCamera();
		MainCameraFragment.channelIpcManagement.StopPPPPLivestream(mDevUID);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("db_id", mDevice.DBID);
		bundle.putString("dev_uuid", mDevice.UUID);
		bundle.putString("dev_uid", mDevice.UID);
		bundle.putString("view_acc", mDevice.viewAccount);
		bundle.putString("view_pwd", mDevice.viewPassword);
		bundle.putString("dev_nickName", mDevice.nickName);
		bundle.putInt("camera_channel", mDevice.channelIndex);
		bundle.putInt("camera_public", mDevice.isPublic ? 1 : 0);
		bundle.putBoolean("isLive", true);
		intent.putExtras(bundle);
		intent.setClass(LiveViewIPCActivity.this, EventIpcShowUpActivity.class);
		LiveViewIPCActivity.this.startActivity(intent);
	}

	/**
	 * Runs from both layout setups, so each rotation requests the stream again and registers this
	 * activity again as play interface and result callback. The advance-info request is posted
	 * 1000 ms later on a Handler of the calling thread, and its answer ends up in
	 * callBackCameraAdvanceInfo.
	 */
	private void initData() {

		if (mDevice != null) {
			PPPP_MODE = mDevice.StatusP2Pmode;
		}

		LogHelper.d("main", "初始化 ，开启直播界面，initData  initData.UID=" + mDevUID);
		if (MainCameraFragment.channelIpcManagement != null) {
			MainCameraFragment.channelIpcManagement.setPlayInterface(this);
			MainCameraFragment.channelIpcManagement.StartPPPPLivestream(mDevUID, streamType);

			MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
			MainCameraFragment.channelIpcManagement.getWifiState(mDevUID);
			LogHelper.v("main", "LiveView  streamType = " + streamType);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					LogHelper.v("main", "initData  sendIOCtrl");
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDevUID);
				}

			}, 1000);

			// The device's stored P2P status is passed through GetP2Pmode; the result is labelled
			// the same way as in handler case 1.
			PPPP_MODE = MainCameraFragment.channelIpcManagement.GetP2Pmode(mDevUID, mDevice.StatusP2Pmode);
			if (UbiaApplication.ISSHOW_P2PMODE) {
				if (PPPP_MODE == 2) {
					text_relay.setVisibility(View.VISIBLE);
					text_relay.setText("RELAY");
				} else if (PPPP_MODE == 3) {
					text_relay.setVisibility(View.VISIBLE);
					text_relay.setText("LAN");
				} else {
					text_relay.setVisibility(View.VISIBLE);
					text_relay.setText("P2P");
				}
			} else {
				text_relay.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Binds the settings popup's buttons. It runs in onCreate, before mDevice is loaded, so the
	 * 1080p and 720p visibility checks are skipped then and are done again each time the popup is
	 * opened from onClick.
	 */
	private void initSettingPopupWindowView() {
		pop_vga_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_vga_fl);
		pop_vga_fl.setOnClickListener(this);
		pop_hd_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_hd_fl);
		pop_hd_fl.setOnClickListener(this);
		pop_1080p_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_1080p_fl);
		if (mDevice != null) {
			if (mDevice.getFgSupport1080p() == 1) {
				pop_1080p_fl.setVisibility(View.VISIBLE);
			} else {
				pop_1080p_fl.setVisibility(View.GONE);
			}
		}
		if (mDevice != null) {
			if (mDevice.getFgNoSupport720P() == 0) {
				pop_hd_fl.setVisibility(View.VISIBLE);
			} else {
				pop_hd_fl.setVisibility(View.GONE);
			}
		}
		pop_1080p_fl.setOnClickListener(this);
		pop_normal_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_normal_fl);
		pop_normal_fl.setOnClickListener(this);
		pop_rotate_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_rotate_fl);
		pop_rotate_fl.setOnClickListener(this);
		pop_mirror_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_mirror_fl);
		pop_mirror_fl.setOnClickListener(this);
		pop_mirror_rotate_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_mirror_rotate_fl);
		pop_mirror_rotate_fl.setOnClickListener(this);
		pop_indoor50_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_indoor50_fl);
		pop_indoor50_fl.setOnClickListener(this);
		pop_indoor60_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_indoor60_fl);
		pop_indoor60_fl.setOnClickListener(this);
		pop_outdoor_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_outdoor_fl);
		pop_outdoor_fl.setOnClickListener(this);
		day_ir = (FrameLayout) mPopViewSetting.findViewById(R.id.day_ir);
		day_ir.setOnClickListener(this);
		night_ir = (FrameLayout) mPopViewSetting.findViewById(R.id.night_ir);
		night_ir.setOnClickListener(this);
		auto_pir = (FrameLayout) mPopViewSetting.findViewById(R.id.auto_pir);
		auto_pir.setOnClickListener(this);

	}

	/**
	 * Called by onCreate and by both layout setups, so it rebinds the title bar and control bar
	 * after every setContentView. It needs the "dev_nickName" extra. The recording label follows
	 * recodeHelper, so a recording that is running keeps its indicator across rotation.
	 */
	private void initView() {
		back = (ImageView) this.findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) this.findViewById(R.id.title);
		rightIco = (ImageView) this.findViewById(R.id.right_image);
		rightIco.setImageResource(R.drawable.selector_live_setting_img);
		back.setVisibility(View.VISIBLE);
		rightIco.setVisibility(View.VISIBLE);
		title.setText(getIntent().getExtras().getString("dev_nickName"));
		title.setOnClickListener(this);
		full_screen_iv = (ImageView) this.findViewById(R.id.full_screen_iv);

		this.findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		voice_state = (ImageView) findViewById(R.id.voice_state);
		if (voice_state != null) {
			final AnimationDrawable anim = (AnimationDrawable) voice_state.getDrawable();
			// Starts the talking animation on each pre-draw pass of voice_state; the view is only
			// made visible while talking.
			ViewTreeObserver.OnPreDrawListener o = new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					anim.start();
					return true;
				}
			};
			voice_state.getViewTreeObserver().addOnPreDrawListener(o);
		}
		live_sound_vertical_iv = (ImageView) this.findViewById(R.id.live_sound_vertical_iv);
		live_video_iv = (ImageView) this.findViewById(R.id.live_video_iv);
		live_loudspeaker_iv = (Button) findViewById(R.id.live_loudspeaker_iv);
		if (isHorizontal) {
			full_screen_iv.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
		} else if (!isHorizontal) {
			full_screen_iv.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
		}

		setSpeaking();

		this.findViewById(R.id.live_regulate_vertical_fl).setOnClickListener(this);
		this.findViewById(R.id.live_calendar_vertical_fl).setOnClickListener(this);
		this.findViewById(R.id.live_sound_vertical_fl).setOnClickListener(this);
		this.findViewById(R.id.live_amplify_vertical_fl).setOnClickListener(this);
		this.findViewById(R.id.live_camera_fl).setOnClickListener(this);
		this.findViewById(R.id.live_video_fl).setOnClickListener(this);
		text_relay = (TextView) findViewById(R.id.text_relay);
		text_relay.setVisibility(View.GONE);
		// recodeHelper is created with the activity, so after rotation this reflects the recording
		// state rather than a default.
		if (recodeHelper != null && recodeHelper.isRecording()) {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
			live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
		} else {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
			live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
		}

		if (monitor != null) {
			if (mDevice != null)
				monitor.attachCamera(mDevice.getSnapshot());
		}
		isOneShow = true;

	}

	public static boolean isSDCardValid() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Can run more than once (back key, back arrow, failed reconnect, offline device and
	 * onDestroy). It returns the UID, the UUID and the current streamType under "camera_channel",
	 * with a null snapshot. Removing Reconnectrun before finish stops the reconnect loop from
	 * reopening the session.
	 */
	private void quit() {
		LogHelper.i("IOTCamera", "0000000000000000000000000");
		mProgressBar.show();
		lastsnap();
		if (monitor != null) {
			monitor.deattachCamera();
		}
		LogHelper.i("IOTCamera", "111111111111111111111111111");
		StopAllSpeak();
		Bundle bundle = new Bundle();
		bundle.putString("dev_uuid", mDevUUID);
		bundle.putString("dev_uid", mDevUID);
		bundle.putByteArray("snapshot", null);
		bundle.putInt("camera_channel", streamType);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		isquit = true;
		handler.removeCallbacks(Reconnectrun);
		this.finish();
		System.gc();
		LogHelper.i("IOTCamera", "this.mCamera\t\tthis.finish();");
	}

	private void record() {
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90, overwriting any file there. It returns false for
	 * a null or empty path or a failed write, and true only after the file is added to MediaStore.
	 * On failure the stream is closed in the finally block; on success it is closed inside the
	 * try.
	 */
	private boolean saveImage(String filePath, Bitmap bitMap) {
		if (filePath != null && filePath.length() > 0) {
			boolean exception = false;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(filePath, false);
				bitMap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				exception = true;
				e.printStackTrace();
			} finally {
				if (exception && fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (exception) {
				return false;
			}
			addImageGallery(new File(filePath));
			return true;
		}
		return false;
	}

	/**
	 * Saves the last decoded frame into a folder per UID under PHOTO_SAVE_URL. The media scanner's
	 * completion callback posts STS_SNAPSHOT_SCANED to handler. Before the first frame, or when
	 * the write fails, it shows the snapshot-failed toast.
	 */
	private void savePhoto2() {
		if (isSDCardValid()) {
			File mImageFolder = new File(UbiaApplication.PHOTO_SAVE_URL + mDevUID + "/");
			LogHelper.i("IOTCamera", "抓图：" + mImageFolder.getAbsolutePath());
			if (!mImageFolder.exists()) {
				try {
					mImageFolder.mkdirs();
				} catch (SecurityException Excep) {
				}
			}

			String imageFilePath = mImageFolder.getAbsoluteFile() + "/" + getFileNameWithTime();
			if (bitmap != null && saveImage(imageFilePath, bitmap)) {
				MediaScannerConnection.scanFile(this, new String[] { imageFilePath.toString() }, new String[] { "image/*" }, new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {
						LogHelper.i("ExternalStorage", "Scanned " + path + ":");
						LogHelper.i("ExternalStorage", "-> uri=" + uri);
						Message message = handler.obtainMessage();
						message.what = STS_SNAPSHOT_SCANED;
						handler.sendMessage(message);
					}
				});
			} else {
				Toast.makeText(this, getText(R.string.tips_snapshot_failed), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, getText(R.string.tips_no_sdcard).toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A single button toggles recording: it starts with the current streamType, or stops and
	 * saves, and switches the indicator and icon to match.
	 */
	private void saveVideo() {
		try {
			if (!recodeHelper.isRecording()) {

				startRecode(streamType, true);
				((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
				Toast.makeText(this, getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
				live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
			} else {
				stopRecode(streamType, true);
				Toast.makeText(this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
				((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
				live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike saveVideo, this only stops a recording that is running and never starts one; the
	 * crash handler and onDestroy call it.
	 */
	private void saveVideoByException() {
		try {

			if (recodeHelper.isRecording()) {
				stopRecode(streamType, true);
				Toast.makeText(this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the IR mode, waits 500 ms and then requests advance info. The reply comes back as
	 * message 4692 and corrects the highlight to the mode the device reports.
	 */
	private void setIRmode(int i) {
		MainCameraFragment.channelIpcManagement.SetIRParam(mDevUID, i);
		popupWindow_in.dismiss();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDevUID);
	}

	/**
	 * Portrait only. Binds the information and preset panels and the two level bars, whose range
	 * is 0 to 255. It runs again after each reconnect and each loudspeaker click, and every run
	 * replaces the listeners.
	 */
	private void setPlanShow() {
		if (!isHorizontal) {

			basic_information_ll = (LinearLayout) findViewById(R.id.basic_information_ll);
			preset_information_ll = (LinearLayout) findViewById(R.id.preset_information_ll);

			presetIcon = (ImageView) findViewById(R.id.right_image2);
			presetIcon.setImageResource(R.drawable.selector_liveview_go_img);
			presetIcon.setVisibility(View.VISIBLE);
			presetIcon.setOnClickListener(this);

			liv_preset_lv = (ListView) findViewById(R.id.liv_preset_lv);
			liv_preset_lv.setAdapter(mPresetAdapter);
			no_preset_tips_ll = (LinearLayout) findViewById(R.id.no_preset_tips_ll);
			getting_preset_tip = (TextView) findViewById(R.id.getting_preset_tip);
			add_preset_ll = (LinearLayout) findViewById(R.id.add_preset_ll);
			add_preset_ll.setOnClickListener(this);
			// The add button is only made visible here and is never hidden, so it stays hidden on
			// devices whose preset flag is not 1.
			if (mDevice.getFgSupportPreset() == 1)
				add_preset_ll.setVisibility(View.VISIBLE);

			if (mDevice.getFgSupportPreset() == 1) {
				if (presetIcon != null)
					presetIcon.setVisibility(View.VISIBLE);
			} else {
				if (presetIcon != null)
					presetIcon.setVisibility(View.GONE);
			}
			showPresetListInfo();

			volume_setting_ll = (LinearLayout) findViewById(R.id.volume_setting_ll);

			spSeekBar = (SeekBar) findViewById(R.id.seekBarspeak);
			spSeekBar.setMax(255);
			spSeekBar.setProgress(spvalue);

			micSeekBar = (SeekBar) findViewById(R.id.seekBarmic);
			micSeekBar.setMax(255);
			micSeekBar.setProgress(micvalue);

			spSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					MainCameraFragment.channelIpcManagement.SetSpeakParam(mDevice.UID, seekBar.getProgress());
					spvalue = seekBar.getProgress();
				}
			});
			micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					LogHelper.i("deviceinfo", "onProgressChanged.........progress....seekBar.getProgress().=" + seekBar.getProgress() + "    ,progress=" + progress);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					LogHelper.i("deviceinfo", "onStartTrackingTouch..............=" + seekBar.getProgress());
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					LogHelper.i("deviceinfo", "onStopTrackingTouch..............=" + seekBar.getProgress());
					MainCameraFragment.channelIpcManagement.SetMICParam(mDevice.UID, seekBar.getProgress());
					micvalue = seekBar.getProgress();
				}
			});

			setShowPlan();

		}

	}

	/**
	 * Applies the cached videoflips and envmode to the popup highlights. Values outside 0 to 3 or
	 * 0 to 2 leave the previous highlight in place.
	 */
	private void setPopView() {
		if (videoflips == 0) {
			pop_normal_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_rotate_fl.setBackgroundColor(0x00);
			pop_mirror_fl.setBackgroundColor(0x00);
			pop_mirror_rotate_fl.setBackgroundColor(0x00);
		} else if (videoflips == 1) {
			pop_normal_fl.setBackgroundColor(0x00);
			pop_rotate_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_mirror_fl.setBackgroundColor(0x00);
			pop_mirror_rotate_fl.setBackgroundColor(0x00);
		} else if (videoflips == 2) {
			pop_normal_fl.setBackgroundColor(0x00);
			pop_rotate_fl.setBackgroundColor(0x00);
			pop_mirror_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_mirror_rotate_fl.setBackgroundColor(0x00);
		} else if (videoflips == 3) {
			pop_normal_fl.setBackgroundColor(0x00);
			pop_rotate_fl.setBackgroundColor(0x00);
			pop_mirror_fl.setBackgroundColor(0x00);
			pop_mirror_rotate_fl.setBackgroundColor(getResources().getColor(R.color.blue));
		}
		if (envmode == 0) {
			pop_indoor50_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_indoor60_fl.setBackgroundColor(0x00);
			pop_outdoor_fl.setBackgroundColor(0x00);
		} else if (envmode == 1) {
			pop_indoor50_fl.setBackgroundColor(0x00);
			pop_indoor60_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_outdoor_fl.setBackgroundColor(0x00);
		} else if (envmode == 2) {
			pop_indoor50_fl.setBackgroundColor(0x00);
			pop_indoor60_fl.setBackgroundColor(0x00);
			pop_outdoor_fl.setBackgroundColor(getResources().getColor(R.color.blue));
		}

	}

	/**
	 * Returns at once until setPlanShow has bound both panels. Opening the preset panel empties
	 * the list, shows the loading tip and requests a fresh list; closing it shows the basic panel
	 * without any request.
	 */
	private void setShowBasicPanel() {
		if (basic_information_ll == null || preset_information_ll == null)
			return;
		if (isShowBasicPanel) {
			isShowBasicPanel = false;
			basic_information_ll.setVisibility(View.VISIBLE);
			preset_information_ll.setVisibility(View.GONE);
			presetIcon.setImageResource(R.drawable.selector_liveview_go_img);
			presetIcon.setVisibility(View.VISIBLE);
		} else {
			presetList.clear();
			mPresetAdapter.notifyDataSetChanged();
			if (getting_preset_tip != null)
				getting_preset_tip.setVisibility(View.VISIBLE);
			if (liv_preset_lv != null)
				liv_preset_lv.setVisibility(View.GONE);
			isThisGetList = true;
			MainCameraFragment.channelIpcManagement.getPresetList(mDevUID);
			isShowBasicPanel = true;
			preset_information_ll.setVisibility(View.VISIBLE);
			basic_information_ll.setVisibility(View.GONE);
			presetIcon.setImageResource(R.drawable.selector_liveview_back_img);
			presetIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows whichever panel isShowBasicPanel selects without toggling the flag or requesting a new
	 * list.
	 */
	private void setShowBasicPanelOrPresetPanel() {
		if (basic_information_ll == null || preset_information_ll == null)
			return;
		if (!isShowBasicPanel) {
			basic_information_ll.setVisibility(View.VISIBLE);
			preset_information_ll.setVisibility(View.GONE);
			presetIcon.setImageResource(R.drawable.selector_liveview_go_img);
		} else {
			preset_information_ll.setVisibility(View.VISIBLE);
			basic_information_ll.setVisibility(View.GONE);
			presetIcon.setImageResource(R.drawable.selector_liveview_back_img);
		}
	}

	private void setShowPlan() {

	}

	/**
	 * Push-to-talk on the loudspeaker button. A long press (MyGestureListener.onLongPress) sets
	 * isLongPress and starts talking. Lifting the finger stops the talk, resumes listening if it
	 * was on before the press, and clears the flag. Every event is still passed to the gesture
	 * detector.
	 */
	private void setSpeaking() {
		live_loudspeaker_iv.setLongClickable(true);
		live_loudspeaker_iv.setOnTouchListener((new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isLongPress) {
						Log.v("setOnTouchListener", "DOWN " + "-----------------------");
						StopTalk();
						if (oldListening)
							StartAudio();
						isLongPress = false;
					}
				}
				return mGestureDetector.onTouchEvent(event);
			}
		}));
	}

	/**
	 * Each cached value picks an entry in a string array; a value past the end of the array leaves
	 * the old text. motionsensitivity must be 0 to 4. SD sizes are divided by 1000 and printed
	 * with two decimals in the default locale: sdfree 7450 and sdtotal 15000 give "7.45G/15.00G",
	 * and a total of 0 or less gives "0 G".
	 */
	private void setUpinfolist() {
		LogHelper.i("IOTCamera", "设置设备显示信息！");
		if (notify_mode != null) {
			String[] notify_array = getResources().getStringArray(R.array.event_notification);
			if (alarmmode < notify_array.length) {
				notify_mode.setText(notify_array[alarmmode]);
			}
		}
		if (motion_level != null) {
			LogHelper.v("deviceinfo", "motionsensitivity =" + motionsensitivity);
			String[] motion_level_array = getResources().getStringArray(R.array.motion_detection);
			if (motionsensitivity >= 0 && motionsensitivity < 5) {
				motion_level.setText(motion_level_array[motionsensitivity]);
			}
		}
		if (record_mode != null) {
			String[] recording_mode_array = getResources().getStringArray(R.array.recording_mode);
			if (recordmode < recording_mode_array.length)
				record_mode.setText(recording_mode_array[recordmode]);
		}
		if (sd_size != null) {
			if (sdtotal <= 0) {
				sd_size.setText("0 G");
			} else {
				sd_size.setText(String.format("%.2f", (float) sdfree / 1000.0) + "G/" + String.format("%.2f", sdtotal / 1000.0) + "G");
			}
		}
	}

	/**
	 * State 1 gives both buttons the selected background; any other value gives both the normal
	 * one.
	 */
	private void setbtnbackground(int state, Button firstButton, Button secondButton) {
		if (state == 1) {
			firstButton.setBackgroundResource(R.drawable.button_selectored);
			secondButton.setBackgroundResource(R.drawable.button_selectored);
		} else {
			firstButton.setBackgroundResource(R.drawable.button_selector);
			secondButton.setBackgroundResource(R.drawable.button_selector);
		}
	}

	/**
	 * setContentView replaces every view, so the old Monitor is detached and recycled before the
	 * new one is looked up. All field views are rebound through initView and initData. The title
	 * bar gets alpha 148 of 255 and the bottom bar 100, so video shows through, and the settings
	 * icon is hidden in this layout.
	 */
	private void setupViewInLandscapeLayout() {
		isHorizontal = true;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.ipc_live_view_landscape);
		if (monitor != null) {
			monitor.deattachCamera();
			monitor.recycled();
		}
		monitor = null;
		monitor = (Monitor) findViewById(R.id.monitorLayout);
		monitor.setIsHorizontal(true);
		mView = (View) findViewById(R.id.mview_rl);
		monitor.setMaxZoom(3.f);
		monitor.setHandle(mHandler);
		mTime = (TextView) findViewById(R.id.mytime);
		monitor.invalidate();
		initView();
		if (rightIco != null) {
			rightIco.setVisibility(View.GONE);
		}
		control_bottom_new = (RelativeLayout) findViewById(R.id.control_bottom_new);
		live_title = (RelativeLayout) findViewById(R.id.live_title);
		live_title.getBackground().setAlpha(148);
		bottom_menu_ll = (LinearLayout) findViewById(R.id.bottom_menu_ll);
		bottom_menu_ll.getBackground().setAlpha(100);
		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setVisibility(View.GONE);
		text_number_new = (TextView) findViewById(R.id.text_number_new);
		// The button images are made to match the two audio flags. When neither is set,
		// StopAllSpeak is called so the device side matches as well.
		if (IsmVoiceComeFromDev || IsmVoiceGotoDev) {
			if (IsmVoiceComeFromDev && !IsmVoiceGotoDev) {
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			}
			if (!IsmVoiceComeFromDev && IsmVoiceGotoDev) {
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
			if (IsmVoiceComeFromDev && IsmVoiceGotoDev) {
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
			}
		} else {
			live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			StopAllSpeak();
		}
		initData();
		// Hides the overlay three seconds after entering landscape, through mHandler case 99.
		mHandler.sendEmptyMessageDelayed(STS_CHANGE_CHANNEL_STREAMINFO, 3000);
		monitor.setmUid(mDevUID);
	}

	/**
	 * Builds the portrait layout. The Monitor's height is set to 40% of the display height, so a
	 * 1920-pixel-high display gives 768 pixels. Unlike landscape, it also binds the information
	 * panel, whose Wi-Fi text shows a timeout placeholder until message 1112 arrives.
	 */
	private void setupViewInPortraitLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.ipc_live_view_portrait);
		isHorizontal = false;
		mView = (View) findViewById(R.id.mview_rl);
		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setVisibility(View.VISIBLE);
		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setVisibility(View.VISIBLE);
		if (rightIco != null) {
			rightIco.setVisibility(View.VISIBLE);
		}
		bottom_menu_ll = (LinearLayout) findViewById(R.id.bottom_menu_ll);
		bottom_menu_ll.getBackground().setAlpha(100);
		if (monitor != null) {

		}
		getWindowManager().getDefaultDisplay().getWidth();
		double d = (double) (getWindowManager().getDefaultDisplay().getHeight()) * (0.4d);
		int height = (int) d;
		if (monitor != null) {
			monitor.deattachCamera();
			monitor.recycled();
		}
		monitor = null;
		monitor = (Monitor) findViewById(R.id.monitorLayout);
		RelativeLayout.LayoutParams headerParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		monitor.setLayoutParams(headerParam);
		monitor.setIsHorizontal(false);
		monitor.setMaxZoom(3.f);
		monitor.setHandle(mHandler);
		initView();
		initData();
		setPlanShow();
		monitor.invalidate();
		mTime = (TextView) findViewById(R.id.mytime);
		wifi_signal_img = (ImageView) findViewById(R.id.wifi_signal_img);
		ssid_name = (TextView) findViewById(R.id.ssid_name);
		ssid_name.setText(getText(R.string.none) + "(" + getText(R.string.tips_wifi_remote_device_timeout) + ")");
		sd_size = (TextView) findViewById(R.id.sd_size);
		motion_level = (TextView) findViewById(R.id.motion_level);
		record_mode = (TextView) findViewById(R.id.record_mode);
		notify_mode = (TextView) findViewById(R.id.notify_mode);
		if (IsmVoiceComeFromDev || IsmVoiceGotoDev) {
			if (IsmVoiceComeFromDev && !IsmVoiceGotoDev) {
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			}
			if (!IsmVoiceComeFromDev && IsmVoiceGotoDev) {
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
			if (IsmVoiceComeFromDev && IsmVoiceGotoDev) {
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
			}
		} else {
			live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			StopAllSpeak();
		}
		int colors[] = { -13725407, -13725407, -13725407, -13725407, -13725407, -13725407, -1, -1 };
		Bitmap shaderBitmap = Bitmap.createBitmap(colors, 8, 1, Bitmap.Config.ARGB_8888);
		Shader mShader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		monitor.setmUid(mDevUID);
		setUpinfolist();

		if (mDevice.getFgSupportPreset() == 1) {
			if (presetIcon != null)
				presetIcon.setVisibility(View.VISIBLE);
		} else {
			if (presetIcon != null)
				presetIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * The trimmed name must not be empty and must take fewer than 32 bytes in the platform
	 * charset: in UTF-8, ten three-byte characters (30 bytes) pass and eleven (33 bytes) are
	 * refused. The dialog closes as soon as the request is sent; the result comes in
	 * callback_presetAddSuccess.
	 */
	private void showAddPresetDialog() {
		final Dialog mAlertDialog = new Dialog(this, R.style.preset_dialog);
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, (ViewGroup) null);
		mAlertDialog.setContentView(view);
		final EditText preset_name_et = (EditText) view.findViewById(R.id.add_preset_name_et);
		TextView cancelView = (TextView) view.findViewById(R.id.name_change_cancel);
		((TextView) view.findViewById(R.id.name_change_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = preset_name_et.getText().toString().trim();
				if (name != null && name.length() > 0) {
					if (name != null && name.getBytes().length >= 32) {
						ToastUtils.showShort(LiveViewIPCActivity.this, getString(R.string.input_tips));
					} else {
						MainCameraFragment.channelIpcManagement.addPreset(mDevUID, name, 0);
						mAlertDialog.dismiss();
					}
				} else {
					ToastUtils.showShort(LiveViewIPCActivity.this, getString(R.string.input_preset_name_tip));
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	/**
	 * Three states: rows exist, so the list is shown; a complete list came back empty, so the
	 * empty tip is shown; otherwise the loading tip is shown while waiting.
	 */
	private void showPresetListInfo() {
		if (presetList.size() > 0) {
			if (no_preset_tips_ll != null)
				no_preset_tips_ll.setVisibility(View.GONE);
			if (liv_preset_lv != null)
				liv_preset_lv.setVisibility(View.VISIBLE);
			if (getting_preset_tip != null)
				getting_preset_tip.setVisibility(View.GONE);
		} else if (isGetPresetListSuccess) {
			if (getting_preset_tip != null)
				getting_preset_tip.setVisibility(View.GONE);
			if (no_preset_tips_ll != null)
				no_preset_tips_ll.setVisibility(View.VISIBLE);
		} else {
			if (no_preset_tips_ll != null)
				no_preset_tips_ll.setVisibility(View.GONE);
			if (liv_preset_lv != null)
				liv_preset_lv.setVisibility(View.GONE);
			if (getting_preset_tip != null)
				getting_preset_tip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The dialog is built once and keeps a reference to presetList. It only opens after a complete
	 * list has been received; before that, a toast asks the user to wait.
	 */
	private void showPresetPanel() {
		if (isGetPresetListSuccess) {
			if (mPresetControlDialog == null) {
				mPresetControlDialog = new PresetControlPanelDialog(this, mPresetControl, presetList);
			}
			mPresetControlDialog.show();
		} else {
			showToast(R.string.get_preset_list);
		}
	}

	/**
	 * One Dialog is reused and its content view is replaced on every call. An unchanged name is
	 * refused and the same 32-byte limit as for adding applies. The dialog stays open until
	 * callback_presetReSuccess closes it.
	 */
	private void showReNamePresetDialog(final String oldName, final int bIndex) {
		if (mRenameDialog == null) {
			mRenameDialog = new Dialog(this, R.style.preset_dialog);
		}
		View view = mRenameDialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, (ViewGroup) null);
		mRenameDialog.setContentView(view);
		mRenameDialog.setCanceledOnTouchOutside(false);
		final EditText preset_name_et = (EditText) view.findViewById(R.id.add_preset_name_et);
		TextView cancelView = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView okView = (TextView) view.findViewById(R.id.name_change_ok);
		preset_name_et.setText(oldName);
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = preset_name_et.getText().toString().trim();
				if (oldName.equals(name)) {
					ToastUtils.showShort(LiveViewIPCActivity.this, getString(R.string.preset_name_repeat));
				} else if (name != null && name.length() > 0) {
					if (name != null && name.getBytes().length >= 32) {
						ToastUtils.showShort(LiveViewIPCActivity.this, getString(R.string.input_tips));
					} else {
						MainCameraFragment.channelIpcManagement.rePreset(mDevUID, name, bIndex);
					}
				} else {
					ToastUtils.showShort(LiveViewIPCActivity.this, getString(R.string.input_preset_name_tip));
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRenameDialog.dismiss();
			}
		});
		mRenameDialog.show();
	}

	/**
	 * The first call only creates the encoder and drops its buffer. Later calls pass data to the
	 * encoder only while talking.
	 */
	@Override
	public void AudioEchoData(byte[] charBuffer, int length) {

		if (audioEncoder == null) {
			Log.v("main", "audioEncoder ==null");
			audioEncoder = new AudioEncoder(this);
		} else {
			if (!IsmVoiceGotoDev) {
				Log.v("main", "audioEncoder IsmVoiceGotoDev=" + IsmVoiceGotoDev);
				return;
			} else {
				audioEncoder.callBackAudioData(charBuffer, length);

			}
		}

	}

	/**
	 * Encoded microphone chunks are sent only while talking and only when they hold data, with the
	 * encoder's timestamp.
	 */
	@Override
	public void AudioRecordData(byte[] pcmdata, final int length, final int ts) {
		if (IsmVoiceGotoDev) {
			if (length > 0) {
				MainCameraFragment.channelIpcManagement.PPPPTalkAudioData(mDevUID, pcmdata, length, ts);
			}
		}
	}

	@Override
	public void CallBackCameraAdvanceInfo(String did, String version, String netType, int wifiLevel, int battery, int sdTotal, int sdFree, int recordCapacity, int freeCapacity,
			int videoFlips, int envMode, int motionSensitivity, int alarmMode, int recordMode, int audioCodecId, int videoQuality, int irMode, int speakVolume, int micVolume,
			int video433Format, int video433Resol, int ircutLineInverse, int recordType, int ircutDriverUseAmp, int ircutDetectInverse, int dsaCtrlMotor, int noGlobalDefense,
			int openLeftRight, int capability, byte[] advanceData, String ver, String etherMac, String staMac, String apSsid1, String apSsid2, int language) {
	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] data, int length) {
	}

	/**
	 * Records whether presets are supported and, if dealData has not already done so, schedules
	 * message 995 100 ms later.
	 */
	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF, int fgSupportMotor, int jcDevTypeFlag,
			int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode, int capability17,
			int capability18, int fgSupportPreset, int capability20, int capability21, int capability22, int capability23, int bVer, int capability25, int capability26) {
		LogHelper.d("ddd", "CallBack_CameraCapabilityInfo =   ,jcDevType = " + jcDevType + "  ,did = " + did + "  ,jcDevType = " + jcDevType + "  ,jcProvider = " + jcProvider
				+ "  ,fgSupportPir = " + fgSupportPir + "  ,fgSupportRF = " + fgSupportRF + "  ,fgSupportMotor = " + fgSupportMotor + "  ,jcDevType = " + jcDevTypeFlag
				+ "  ,fgSupportBt = " + fgSupportBt + "  ,fgIrLedUseArrayLed = " + fgIrLedUseArrayLed + "  ,fgUseAudioAmpSw = " + fgUseAudioAmpSw + "  ,fgIrcutLineInverse = "
				+ fgIrcutLineInverse + "  ,fgIrcutDrvUseAmp = " + fgIrcutDrvUseAmp + "  ,fgIrcutDetectInverse = " + fgIrcutDetectInverse + "  ,fgDsaCtrlMotor = " + fgDsaCtrlMotor
				+ "  ,fgNoGlobalDefense = " + fgNoGlobalDefense + "  ,fgUseDsa = " + fgUseDsa + "  ,fgUartRecvEn = " + fgUartRecvEn + "  ,fgUserSettingAr0130Type = "
				+ fgUserSettingAr0130Type + "  ,fgCmosResetDirNormal = " + fgCmosResetDirNormal + "  ,fgSupportZibeeMode = " + fgSupportZibeeMode + "  ,fgSupportPreset = "
				+ fgSupportPreset + "  ,bVer = " + bVer + "====fgSupportMotion=");

		isSupportPreset = (fgSupportPreset == 1);

		if (isFristGetPresetList) {
			presetHandle.sendEmptyMessageDelayed(995, 100);
			isFristGetPresetList = false;
		}
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDeleteSuccess) {
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] byResult, int aviotIndex) {
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType type) {
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] data, int length, int ability, int sensorType, int sensorIndex, int count, int avIndex, int closeReason) {
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int cmd, int result) {
	}

	/**
	 * Runs on the UI thread. Result 0 sets the global formatting flag and asks for fresh advance
	 * info so the SD figures update; any other result shows the failure toast.
	 */
	@Override
	public void CallBack_SetFormatSDParamCallback(String did, final int result, int cmd) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					showToast(R.string.tips_format_sdcard_successing);
					MainCameraFragment.setFormattingSD(true);
					if (mDevice != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDevice.UID);
					}
				} else {
					showToast(R.string.tips_format_sdcard_failed);
				}
			}
		});
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isSetSuccess) {
	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int cmd, int result) {
	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int cmd, int result) {
	}

	/**
	 * Entries arrive one by one and then an end marker. They are handed to presetHandle so the
	 * list changes only on the main thread. The success flag is set before 997 is sent, so that
	 * case already sees a complete list.
	 */
	@Override
	public void Callback_GetPresetList(String presetName, int presetIndex, boolean isEnd) {
		if (isThisGetList) {
			if (isEnd) {
				isGetPresetListSuccess = true;
				presetHandle.sendEmptyMessage(997);
				isThisGetList = false;
			} else {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("presetName", presetName);
				bundle.putInt("presetIndex", presetIndex);
				msg.setData(bundle);
				presetHandle.sendMessage(msg);
			}
		}
	}

	public void PlayDataTime(long datatime) {
	}

	/**
	 * The player and buffer are singletons shared with StartTalk. The device is asked to start its
	 * audio thread and, 300 ms later, the live audio command; both are skipped when the device
	 * reports no audio input. The listening flag is set whether or not those commands were sent.
	 */
	protected void StartAudio() {
		LogHelper.i("onTouch", "button_say.StartAudio");
		AudioBuffer = AudioPlayer3.getInstance();
		audioPlayer = AudioPlayer2.getInstance(AudioBuffer, this, this);
		StartEcho();
		synchronized (this) {
			LastIsListen = true;
			AudioBuffer.clear();
			audioPlayer.start();
			if (mDevice.getfgNoSupportAudioIn() == 0) {
				MainCameraFragment.channelIpcManagement.PPPPStartAudio_Thread(mDevUID);
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mDevice.getfgNoSupportAudioIn() == 0) {
						MainCameraFragment.channelIpcManagement.PPPPStartAudio_CMD_Live(mDevUID);
					}
				}

			}, 300);

		}
		IsmVoiceComeFromDev = true;
		live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
	}

	/**
	 * Starts playback too, so a full-duplex talk can hear the device. The talk command is sent
	 * only while audioEncoder exists; it is created in onCreate and cleared in onDestroy.
	 */
	protected void StartTalk() {
		AudioBuffer = AudioPlayer3.getInstance();
		audioPlayer = AudioPlayer2.getInstance(AudioBuffer, this, this);
		StartEcho();
		IsmVoiceGotoDev = true;
		if (voice_state != null) {
			voice_state.setVisibility(View.VISIBLE);
		}
		live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
		LogHelper.i("onTouch", "button_say.StartTalk");
		if (audioEncoder != null) {
			audioEncoder.StartEncoder();
			audioEncoder.clearAllBuffer();
			MainCameraFragment.channelIpcManagement.PPPPStartTalk(mDevUID);

		}
	}

	/**
	 * Stops whichever direction is active, then clears both flags and resets both buttons,
	 * whatever happened before. Any exception is caught, since this also runs during teardown.
	 */
	protected void StopAllSpeak() {
		try {

			if (IsmVoiceGotoDev) {
				StopTalk();
			}
			if (IsmVoiceComeFromDev) {
				StopAudio();
			}
			IsmVoiceGotoDev = false;
			IsmVoiceComeFromDev = false;
			IsmVoiceComeFromDev = false;
			live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			LogHelper.i("onTouch", "button_say.StopAllSpeak");
			setShowPlan();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reverse of StartAudio: the live audio command is stopped first and the audio thread 300
	 * ms later. It also calls StopTalk, so stopping listening always ends talking as well.
	 */
	protected void StopAudio() {
		IsmVoiceComeFromDev = false;
		live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
		synchronized (this) {
			if (mDevice.getfgNoSupportAudioIn() == 0) {
				MainCameraFragment.channelIpcManagement.PPPPStopAudio_CMD_Live(mDevUID);
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mDevice.getfgNoSupportAudioIn() == 0) {
						MainCameraFragment.channelIpcManagement.PPPPStopAudioThread_Audio(mDevUID);
					}

				}

			}, 300);
		}
		StopTalk();
	}

	/**
	 * Stops the encoder and tells the device only when the encoder exists; the flag and the button
	 * are reset in every case.
	 */
	protected void StopTalk() {
		LogHelper.i("onTouch", "button_say.StopTalk");
		if (voice_state != null) {
			voice_state.setVisibility(View.GONE);
		}
		if (audioEncoder != null) {
			audioEncoder.StopRecord();
			MainCameraFragment.channelIpcManagement.PPPPStopTalk(mDevUID);
		}
		IsmVoiceGotoDev = false;
		live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
	}

	@Override
	public void callBaceVideoData(String did, byte[] h264Frame, int h264FrameLength, int pFrmNo, int avIndex, int streamType, int codecId) {
	}

	@Override
	public void callBack433Data(String did, byte[] data, int length, int mdSensitivity, int detectSensitivity, int aiSensitivity, int flip, int envMode, int faceDetect) {
	}

	/**
	 * Device audio is queued only while this activity is the running one and its player is
	 * playing; otherwise the packet is dropped. The header's length is the byte count given by the
	 * caller.
	 */
	@Override
	public void callBackAudioData(byte[] pcm, final int length, int codecId, final long timestamp) {
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && audioPlayer != null && audioPlayer.isPlaying() && AudioBuffer != null) {
			AudioPacketHeader ah = new AudioPacketHeader();
			AudioPacket ap = new AudioPacket();
			ah.length = length;
			ah.startCode = AUDIO_BUFFER_START_CODE;
			ap.info = ah;
			ap.data = pcm;
			AudioBuffer.enqueue(ap);
		}
	}

	/**
	 * The parameters shadow the cached fields, so the fields are written through this. advanceData
	 * must hold at least 176 bytes, because an int is read at offset 172. The values are stored on
	 * mDevice and on the registry copy, the encoder codec is updated, and messages 961 and 4692
	 * update the views on the main thread.
	 */
	@Override
	public void callBackCameraAdvanceInfo(String did, String version, String netType, int wifiLevel, int battery, int sdtotal, int sdfree, int recordCapacity, int freeCapacity,
			int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int videoQuality, int irMode, int spvalue, int micvalue,
			int video433Format, int video433Resol, int ircutLineInverse, int recordType, int ircutDriverUseAmp, int ircutDetectInverse, int dsaCtrlMotor, int noGlobalDefense,
			int openLeftRight, int capability, byte[] advanceData, String ver, String etherMac, String staMac, String apSsid1, String apSsid2, int language) {
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && did.equals(mDevUID)) {
			mDevice.setSettingParam(version, netType, wifiLevel, sdtotal, sdfree, recordCapacity, freeCapacity, videoflips, envmode, motionsensitivity, alarmmode, recordmode,
					audioCodec, videoQuality, irMode, spvalue, micvalue, video433Format, video433Resol, ircutLineInverse, recordType, ircutDriverUseAmp, ircutDetectInverse,
					dsaCtrlMotor, noGlobalDefense, openLeftRight, capability, advanceData, ver, etherMac, staMac, apSsid1, apSsid2, language, (advanceData[75] & 0xFF) >>> 1);
			mDevice.SetCapability(capability, advanceData[105]);
			mDevice.SetCapability106(advanceData[106]);
			mDevice.SetCapability107(advanceData[107]);
			mDevice.SetCapability2(Packet.byteArrayToInt_Little(advanceData, 172));
			this.videoflips = videoflips;
			this.envmode = envmode;
			this.motionsensitivity = motionsensitivity;
			this.alarmmode = alarmmode;
			this.recordmode = recordmode;
			this.audioCodec = audioCodec;
			this.sdtotal = sdtotal;
			this.sdfree = sdfree;
			this.spvalue = spvalue;
			this.micvalue = micvalue;
			handler.sendEmptyMessage(961);
			MainCameraFragment.getexistDevice(did).setAudioCodec(audioCodec);
			if (audioEncoder != null) {
				audioEncoder.setAudioCodec(audioCodec);
			}
			LogHelper.v("test", "callBackCameraAdvanceInfo audioCodec=" + audioCodec);
			if (did.equals(mDevUID)) {
				Bundle bundle = new Bundle();
				bundle.putInt("Result", irMode);
				Message message = new Message();
				message.what = 4692;
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void callBackCameraParamInfo(String did, String version, String deviceType, int ircutLineInverse, int recordMode, int scheduleDayRecord, int videoquality, int resolution,
			int flipStatus, int ircutDetectInverse, int envMode, int videoMode, int callBackTime, int codec, int ledStatus) {
	}

	@Override
	public void callBackCameraParamNotify(final String did, final int resolution, int videoMode, int statusEventVideoRecord, int statusEventMessageSend, int statusEventFtpUpload,
			int statusEventAlarmRing, int rcdFileFormat) {
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo info) {
	}

	/**
	 * Forwards the result with the parameter type as Message.what, so only types that have a case
	 * in handler, such as 4690, have any visible effect.
	 */
	@Override
	public void callBackGetSystemParamsResult(String did, int type, int result) {
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			LogHelper.i("IOTCamera", "xiao callBackGetSystemParamsResult did =" + did + "  mDevUID =" + mDevUID + "   paramType =" + type + "   result =" + result);
			if (did.equals(mDevUID)) {
				Bundle bundle = new Bundle();
				bundle.putInt("Result", result);
				Message message = new Message();
				message.what = type;
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void callBackGetWIFIList(String did, byte[] searchBuffer, int length) {
		LogHelper.v("test", "liveview  callBackGetWIFIList");
		if (searchBuffer.length > 0) {
			Bundle bundle = new Bundle();

			bundle.putByteArray("data", searchBuffer);
			Message message = new Message();
			message.what = 833;
			message.setData(bundle);
			handler.sendMessage(message);
		}

	}

	/**
	 * Runs off the main thread for each compressed frame. The decoder is created on first use.
	 * When decoding succeeds, type 1 marks a keyframe and the next buffer in turn receives the
	 * picture. A frame is handed to the Monitor only after a keyframe, and only when more than two
	 * frames wait in the playout buffer.
	 */
	@Override
	public void callBackH264Data(String did, byte[] frameData, int type, int length, int onlineNm, int timestamp, int frameNo, AVFrame frame) {
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			selfFram += 1;
			if (!bInitH264) {
				if (H264Decoder != null) {
					H264Decoder.release();
					H264Decoder = null;
				}
				H264Decoder = new H264Decoder();
				bInitH264 = true;
			}
			final long decodeStartTime = System.currentTimeMillis();

			if (H264Decoder.decode(frameData, length, 0)) {
				if (type == 1) {
					StartisIFrame = true;
				}

				width[0] = H264Decoder.getWidth();
				height[0] = H264Decoder.getHeight();

				android.util.Log.d("testTakeVideo", "H264Decoder.init();+width[0]" + " =" + width[0] + " height[0]:" + height[0]);
				// When the stream size changes, for example from 640x360 to 1280x720, both buffers
				// are dropped and this frame is skipped. The next frame finds a null slot and
				// allocates an RGB_565 bitmap at the new size.
				j = (j + 1) % arrayOfBitmap.length;
				if (arrayOfBitmap[j] != null
						&& (arrayOfBitmap[j].getWidth() != width[0] || arrayOfBitmap[j].getHeight() != height[0])) {
					arrayOfBitmap[0] = null;
					arrayOfBitmap[1] = null;

					LogHelper.d("testTakeVideo", "H264Decoder.init();");
					return;
				}
				if (arrayOfBitmap[j] == null) {
					arrayOfBitmap[j] = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.RGB_565);
				}
				H264Decoder.toBitmap(arrayOfBitmap[j]);
				bitmap = arrayOfBitmap[j];
			}
			LogHelper.v("test", "ta --->H264Decoder.decode" + " , type = " + type + ", size = " + length + "   cutime  =" + (System.currentTimeMillis() - decodeStartTime));
			if (isOneShow) {
				if (StartisIFrame) {
					mHandler.sendEmptyMessage(msgKey1);
				}
			}
			if (bitmap != null && StartisIFrame && monitor != null) {
				if (frame.playoutBufferFramesCount > 2) {
					monitor.receiveFrameData(bitmap);
				}

				if (StartisIFrame) {
					// Recording writes the compressed AVFrame rather than the decoded bitmap, and
					// only once a keyframe has been seen, so the file starts on a keyframe.
					if (recodeHelper.isRecording()) {
						avFrame = new AVFrame(frameData, length);
						recodeHelper.writeFrame(frame);
					}
				}
			}
			// The label is changed only when the count changes, and through runOnUiThread because
			// this callback is not on the main thread.
			if (mOnlineNm != onlineNm) {
				mOnlineNm = onlineNm;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (text_number != null) {
							if (text_number_new != null)
								text_number_new.setText(retext + String.valueOf(mOnlineNm));
							text_number.setText(retext + String.valueOf(mOnlineNm));
						}
					}
				});
			}
		}
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isMasterPassword) {
	}

	/**
	 * The UID is compared without regard to case. Any message clears StartisIFrame, so video
	 * pauses until the next keyframe after a status change.
	 */
	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {

		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			if (did != null && did.equalsIgnoreCase(mDevUID)) {
				LogHelper.v("test", "liveview  callBackMessageNotify  msgType＝" + msgType + "   param＝" + param + "  did:" + did);

				Bundle bundle = new Bundle();
				bundle.putInt("param", param);
				Message message = new Message();
				message.what = msgType;
				message.setData(bundle);
				StartisIFrame = false;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] result, int index, long time, int day, int onlyOneDay, int iEndFlag, int count) {
	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType, int result) {
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			if (did.equals(mDevUID)) {
				Bundle bundle = new Bundle();
				bundle.putInt("Result", result);
				Message message = new Message();
				message.what = paramType;
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void callBack_PlayBackControlResult(String did, int type, int command) {
	}

	@Override
	public void callBack_PushEventData(String did, byte[] data, int size, int index, int duration, int type, int ch, int channel, int frmNo, int type2) {
	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String presetName, int presetIndex, int guardIndex, int guardState) {
	}

	/**
	 * Closes the preset dialog at once. The list is refreshed 300 ms later through message 999; a
	 * failure goes out 100 ms later as 1000.
	 */
	@Override
	public void callback_presetAddSuccess(boolean isSuccess) {
		if (isSuccess) {
			if (mPresetControlDialog != null) {
				mPresetControlDialog.changeAddStatus();
				mPresetControlDialog.dismiss();
			}
			presetHandle.sendEmptyMessageDelayed(999, 300);
		} else {
			presetHandle.sendEmptyMessageDelayed(1000, 100);
		}
	}

	@Override
	public void callback_presetDelOneSuccess(boolean isSuccess) {
		if (isSuccess) {
			if (mPresetControlDialog != null)
				mPresetControlDialog.dismiss();
			presetHandle.sendEmptyMessageDelayed(998, 300);
		} else {
			presetHandle.sendEmptyMessageDelayed(1000, 100);
		}
	}

	@Override
	public void callback_presetReSuccess(boolean isSuccess) {
		if (isSuccess) {
			if (mRenameDialog != null) {
				mRenameDialog.dismiss();
			}
			presetHandle.sendEmptyMessageDelayed(996, 100);
		} else {
			presetHandle.sendEmptyMessageDelayed(1000, 100);
		}
	}

	/**
	 * Hiding fades both bars out over 200 ms and then removes them, moving the viewer count to
	 * text_number. Showing fades them back in and schedules another hide three seconds later, so
	 * the overlay hides itself again unless it is tapped.
	 */
	public void changeControl() {

		if (isControlShow) {
			isControlShow = false;
			Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			animation.setDuration(200);
			control_bottom_new.startAnimation(animation);
			control_bottom_new.setVisibility(View.GONE);
			live_title.startAnimation(animation);
			live_title.setVisibility(View.GONE);
			text_number_new.setVisibility(View.GONE);
			text_number.setVisibility(View.VISIBLE);
			isOpenSteerWheel = true;
		} else {
			isControlShow = true;
			text_number_new.setVisibility(View.VISIBLE);
			text_number.setVisibility(View.GONE);
			control_bottom_new.setVisibility(View.VISIBLE);
			live_title.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			animation.setDuration(200);
			control_bottom_new.startAnimation(animation);
			live_title.startAnimation(animation);
			mHandler.sendEmptyMessageDelayed(STS_CHANGE_CHANNEL_STREAMINFO, 3000);
		}

	}

	/**
	 * Runs on every onResume. It reloads mDevice by UID and picks the layout from the display
	 * rotation: 90 or 270 degrees gives landscape, 0 or 180 portrait. It installs a Wi-Fi push
	 * callback that closes the progress bar, shows one of five toasts for modes 0 to 4, and
	 * queries the Wi-Fi state again.
	 */
	protected void dealData() {
		mOnlineNm = -1;
		isFristGetPresetList = true;
		mDevice = MainCameraFragment.getexistDevice(mDevUID);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int rotation = display.getOrientation();
		if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
			setupViewInLandscapeLayout();
		} else {
			LogHelper.v("test", this.getClass().getSimpleName() + "   setupViewInPortraitLayout Current start time = " + System.currentTimeMillis());
			setupViewInPortraitLayout();
			LogHelper.v("test", this.getClass().getSimpleName() + "   setupViewInPortraitLayout Current end time = " + System.currentTimeMillis());
		}
		PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface() {

			@Override
			public void PushWifiStatecallback(final String did, final int mode) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mProgressBar != null)
							mProgressBar.dismiss();
						if (mode == 1) {
							ToastUtils.showShort(LiveViewIPCActivity.this, getText(R.string.set_wifi_fail));
							MainCameraFragment.channelIpcManagement.getWifiState(mDevUID);
						} else if (mode == 0) {
							ToastUtils.showShort(LiveViewIPCActivity.this, getText(R.string.set_wifi_success));
							MainCameraFragment.channelIpcManagement.getWifiState(mDevUID);
						} else if (mode == 2) {
							ToastUtils.showShort(LiveViewIPCActivity.this, getText(R.string.set_wifi_2));
							MainCameraFragment.channelIpcManagement.getWifiState(mDevUID);
						} else if (mode == 3) {
							ToastUtils.showShort(LiveViewIPCActivity.this, getText(R.string.set_wifi_3));
							MainCameraFragment.channelIpcManagement.getWifiState(mDevUID);
						} else if (mode == 4) {
							ToastUtils.showShort(LiveViewIPCActivity.this, getText(R.string.set_wifi_4));
							MainCameraFragment.channelIpcManagement.getWifiState(mDevUID);
						}
					}
				});
			}
		});
		if (isFristGetPresetList) {
			presetHandle.sendEmptyMessageDelayed(995, 100);
			isFristGetPresetList = false;
		}
	}

	@Override
	public void getNvrDeviceInfoCallback(String did, String mac, String ip, String nvrBoot, String ddns_host, String dnsString, String pppoe, byte[] userJson) {
	}

	/**
	 * Moves the Wi-Fi state to the main thread as message 1112: arg1 is the state, arg2 the mode
	 * and obj the did.
	 */
	@Override
	public void getWifiState(String did, int state, int mode) {
		Message message = new Message();
		message.what = 1112;
		message.obj = did;
		message.arg1 = state;
		message.arg2 = mode;
		handler.sendMessage(message);
	}

	/**
	 * Builds a focusable full-screen confirmation popup with a transparent background that closes
	 * on any touch outside it.
	 */
	public void initExitPopupWindow_Group_d() {
		popv_group_d = LayoutInflater.from(this).inflate(R.layout.popup_create_group_d, null);
		btn_createsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_create_d);
		btn_cancelsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_cancel_d);
		((TextView) (popv_group_d.findViewById(R.id.delsonsertxt))).setText(getText(R.string.clearpresettxt));
		btn_createsss_d.setOnClickListener(this);
		btn_cancelsss_d.setOnClickListener(this);

		popupWindow_group_d = new PopupWindow(popv_group_d, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow_group_d.setFocusable(true);
		popupWindow_group_d.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_d.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_d.setOutsideTouchable(true);
		popupWindow_group_d.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow_group_d.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_group_d.dismiss();
			}
		});
		popupWindow_group_d.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int action = event.getAction();
				if (action == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group_d.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Builds a wrap-content popup that closes on outside touches; setIRmode closes it after
	 * sending a mode.
	 */
	public void initExitPopupWindow_Infrared() {
		popv_infrared = LayoutInflater.from(this).inflate(R.layout.popup_i, null);
		popupWindow_in = new PopupWindow(popv_infrared, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow_in.setAnimationStyle(R.style.AnimationPreview);
		popupWindow_in.setFocusable(true);
		popupWindow_in.setOutsideTouchable(true);
		popupWindow_in.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow_in.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_in.dismiss();
			}
		});
		popupWindow_in.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				if (action == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_in.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Must run before any of the setting handlers, all of which close mPopupWindowSetting. The
	 * fourth constructor argument already makes it focusable.
	 */
	public void initSettingPopupWindow() {
		mPopViewSetting = LayoutInflater.from(this).inflate(R.layout.live_setting_pop, null);
		initSettingPopupWindowView();
		mPopupWindowSetting = new PopupWindow(mPopViewSetting, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindowSetting.setAnimationStyle(R.style.AnimationPreview);
		mPopupWindowSetting.setFocusable(true);
		mPopupWindowSetting.setOutsideTouchable(true);
		mPopupWindowSetting.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindowSetting.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindowSetting.dismiss();
			}
		});
	}

	/**
	 * Overwrites LastSnapshot/<uid>/<uid>.jpg on external storage with the last picture shown,
	 * preferring the Monitor's copy over the decoded bitmap. mkdir is used, so the parent folder
	 * is created first. Nothing is written when the picture is null or recycled.
	 */
	public void lastsnap() {
		if (isSDCardValid()) {
			File mImageFolder = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/");
			LogHelper.i("IOTCamera", "抓图：" + mImageFolder.getAbsolutePath());
			File Cameradir = new File(mImageFolder.getAbsolutePath() + "/" + mDevUID);
			if (!mImageFolder.exists()) {
				try {
					mImageFolder.mkdir();
				} catch (SecurityException Excep) {
				}
			}
			if (!Cameradir.exists()) {
				try {
					Cameradir.mkdir();
				} catch (SecurityException Excep) {
				}
			}
			String imageFilePath = Cameradir.getAbsoluteFile() + "/" + mDevUID + ".jpg";
			Bitmap lastPlayingView = null;
			if (monitor != null) {
				LogHelper.v("IOTCamera", "monitor !  null------can get bitmap------------");
				lastPlayingView = monitor.getLastPlayingView();
			} else {
				lastPlayingView = bitmap;
				LogHelper.v("IOTCamera", "monitor is  null------can not get bitmap---------var23 = bitmap;--");
			}
			if (lastPlayingView == null || lastPlayingView.isRecycled()) {
				LogHelper.v("IOTCamera", "this.bitmap is  null------------------");
				return;
			}
			if (lastPlayingView != null) {
				saveImage(imageFilePath, lastPlayingView);
			}
		} else {
			Toast.makeText(this, getText(R.string.tips_no_sdcard).toString(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Factory for ViewSwitcher.ViewFactory; each call returns a new plain TextView.
	 */
	@Override
	public View makeView() {

		return new TextView(this);
	}

	/**
	 * Code 99 reattaches the Monitor with the stored snapshot. Code 2 with result 3 closes this
	 * screen. Result 123 from any request is passed back to the caller with this screen's ids.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		if (requestCode == REQUEST_CODE_ALBUM) {
			monitor = (Monitor) findViewById(R.id.monitorLayout);
			if (isHorizontal) {
				monitor.setOnClickListener(this);
			}

			monitor.setMaxZoom(3.f);
			monitor.attachCamera(mDevice.getSnapshot());
		} else if (requestCode == 2 && resultCode == 3) {
			LogHelper.v("LiveViewActivity", "finish This Activity");
			finish();
		} else if (resultCode == 123) {
			Intent intent = new Intent(this, LiveViewIPCActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", mDevUUID);
			bundle.putString("dev_uid", mDevUID);
			bundle.putByteArray("snapshot", null);
			bundle.putInt("camera_channel", streamType);
			intent.putExtras(bundle);
			setResult(123, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		LogHelper.v("onTouch", "MotionEvent  onClick");
		switch (v.getId()) {
		// Only in debug mode: two title taps less than 1000 ms apart send 1 and then 6 on
		// alternate pairs, flipping isPTZAuto. A gap of exactly 1000 ms matches neither branch and
		// is ignored.
		case R.id.title:
			if (PreferenceUtil.getInstance().getBoolean("IS_DEBUG_MODEL", false)) {
				long mBackPressTime1 = new Date().getTime();
				if (mBackPressTime1 - mBackPressTime > 1000) {
					mBackPressTime = mBackPressTime1;
				} else if (mBackPressTime1 - mBackPressTime < 1000) {
					int value = isPTZAuto ? 6 : 1;
					isPTZAuto = isPTZAuto ? false : true;
					MainCameraFragment.channelIpcManagement.setPTZControl(mDevice.UID, value);
				}

			}
			break;
		// In landscape, portrait is requested first and sensor afterwards, so the screen turns
		// upright but can still follow the device later; in portrait the screen quits.
		case R.id.left_ll:
			if (isHorizontal) {
				System.gc();
				isHorizontal = false;
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				quit();
			}
			break;

		case R.id.right_image2:
			setShowBasicPanel();
			break;
		case R.id.right_image:
			EditCamera();
			break;
		// The popup is shown before the device's 1080p and 720p flags are checked again, because
		// mDevice did not exist yet when the popup was built.
		case R.id.live_regulate_vertical_fl:
			mPopupWindowSetting.showAtLocation(mView, Gravity.CENTER, 0, 0);
			if (mDevice != null) {
				if (mDevice.getFgSupport1080p() == 1) {
					pop_1080p_fl.setVisibility(View.VISIBLE);
				} else {
					pop_1080p_fl.setVisibility(View.GONE);
				}
			}
			if (mDevice != null) {
				if (mDevice.getFgNoSupport720P() == 0) {
					pop_hd_fl.setVisibility(View.VISIBLE);
				} else {
					pop_hd_fl.setVisibility(View.GONE);
				}
			}
			break;
		// Opens the event list when the SD total is positive. Otherwise the SD info dialog is
		// shown, and with a total of exactly 0 the list opens as well; a negative total only shows
		// the dialog.
		case R.id.live_calendar_vertical_fl: {
			if (mDevUID != null && goEventHandler != null) {
				DeviceInfo deviceInfo2 = MainCameraFragment.getexistDevice(mDevUID);
				if (deviceInfo2.sdTotal > 0) {
					goNext();
				} else {
					ToastUtils.showSDCardInfoDialog(this, deviceInfo2);
					if (deviceInfo2.sdTotal == 0) {
						goNext();
					}
				}
			} else {
				showToast(R.string.watch_event_failed);
			}
		}
			break;

		case R.id.live_camera_fl: {
			// Nothing is saved before the first frame has been decoded, while bitmap is still null.
			if (this.bitmap != null) synchronized (this.bitmap) {
				new SavePhoto(this.bitmap, mDevice, this, handler).savePhotoToSystem();
				System.gc();
			}
		}
			break;
		case R.id.live_video_fl:
			saveVideo();
			break;
		// Toggles listening. Starting it also starts talking on full-duplex devices, and stops an
		// active talk on other devices. Stopping by hand clears LastIsListen, so a later talk
		// release does not turn listening back on.
		case R.id.live_sound_vertical_fl:
			if (IsmVoiceComeFromDev) {
				LastIsListen = false;
				StopAudio();
			} else {
				StartAudio();
				if (mDevice.getFgSupportAudioDuplex() != 0) {
					showToast(R.string.SupportAudioDuplex);
					StartTalk();
				} else if (IsmVoiceGotoDev) {
					StopTalk();
				}
			}

			setShowPlan();
			break;
		// The same portrait-then-sensor sequence as the back arrow; entering landscape locks the
		// orientation until the next toggle.
		case R.id.live_amplify_vertical_fl:
			System.gc();
			if (isHorizontal) {
				isHorizontal = false;
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else if (!isHorizontal) {
				isHorizontal = true;
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		// Toggles talking. Stopping restores listening if LastIsListen is set; starting on a
		// device without full duplex stops listening, since both directions cannot run together
		// there.
		case R.id.live_loudspeaker_iv:
			if (IsmVoiceGotoDev) {
				StopTalk();
				if (LastIsListen) {
					StartAudio();
				}
			} else {
				StartTalk();
				if (mDevice.getFgSupportAudioDuplex() == 0) {
					if (IsmVoiceComeFromDev)
						StopAudio();
				}
			}
			setPlanShow();
			break;
		// At most ten presets: from the tenth on, the add dialog is replaced by a toast.
		case R.id.add_preset_ll:
			if (presetList.size() >= 10) {
				ToastUtils.showLong(this, getString(R.string.preset_top_up));
				return;
			}
			showAddPresetDialog();
			break;

		// Quality cannot change while recording, because the recording's VideoInfo size was taken
		// from streamType when it started.
		case R.id.pop_vga_fl:
			if (recodeHelper != null && !recodeHelper.isRecording()) {
				channelSel(1);
			} else {
				showToast(R.string.in_recording);
			}

			break;
		case R.id.pop_hd_fl:

			if (recodeHelper != null && !recodeHelper.isRecording()) {
				channelSel(0);
			} else {
				showToast(R.string.in_recording);
			}

			break;
		case R.id.pop_1080p_fl:
			if (recodeHelper != null && !recodeHelper.isRecording()) {
				channelSel(2);
			} else {
				showToast(R.string.in_recording);
			}

			break;
		case R.id.pop_normal_fl:
			SetVideoFlip(0);
			break;
		case R.id.pop_rotate_fl:
			SetVideoFlip(1);
			break;
		case R.id.pop_mirror_fl:
			SetVideoFlip(2);
			break;
		case R.id.pop_mirror_rotate_fl:
			SetVideoFlip(3);
			break;
		// Sends the mode (which closes popupWindow_in and asks for a readback), then sets the
		// highlight and closes the settings popup.
		case R.id.day_ir:
			setIRmode(2);
			SetIREnvironment(2);
			mPopupWindowSetting.dismiss();
			break;
		case R.id.night_ir:
			setIRmode(1);
			SetIREnvironment(1);
			mPopupWindowSetting.dismiss();
			break;
		case R.id.auto_pir:
			setIRmode(0);
			SetIREnvironment(0);
			mPopupWindowSetting.dismiss();
			break;
		case R.id.pop_indoor50_fl:
			SetViedoEnvironment(0);
			break;
		case R.id.pop_indoor60_fl:
			SetViedoEnvironment(1);
			break;
		case R.id.pop_outdoor_fl:
			SetViedoEnvironment(2);
			break;
		case R.id.popup_create_group_cancel_d:
			popupWindow_group_d.dismiss();
			break;
		case R.id.popup_create_group_create_d: {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			popupWindow_group_d.dismiss();
		}
			break;
		case R.id.button_in_1: {
			popupWindow_in.dismiss();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
			break;
		case R.id.button_in_2: {
			popupWindow_in.dismiss();

			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the overlay state and the viewer count, then rebuilds the whole layout for the new
	 * orientation. isHorizontal is set again after the rebuild, and the zoom icon is chosen from
	 * it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		isOpenSteerWheel = true;
		mOnlineNm = -1;
		Configuration mConfiguration = this.getResources().getConfiguration();
		int ori = mConfiguration.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			mTime.invalidate();
			setupViewInLandscapeLayout();
			isHorizontal = true;
			if (full_screen_iv != null) {
				if (isHorizontal) {
					full_screen_iv.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				} else if (!isHorizontal) {
					full_screen_iv.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			mTime.invalidate();
			setupViewInPortraitLayout();
			isHorizontal = false;
			if (full_screen_iv != null) {
				if (isHorizontal) {
					full_screen_iv.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				} else if (!isHorizontal) {
					full_screen_iv.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}
		}
	}

	/**
	 * The gesture detector is created before initView, because setSpeaking's touch listener uses
	 * it. The default uncaught-exception handler is replaced so a crash still finishes the
	 * recording. mDevice is not loaded here; everything that depends on the device waits for
	 * onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		LogHelper.v("test", this.getClass().getSimpleName() + "   onCreate Current start time = " + System.currentTimeMillis());
		super.onCreate(savedInstanceState);
		IsPlayReceiver = false;
		mGestureDetector = new GestureDetector(this, new MyGestureListener(this));
		setContentView(R.layout.ipc_live_view_portrait);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(mSave));
		initView();
		audioEncoder = new AudioEncoder(this);
		mProgressBar = new MyProgressBar(this);
		mProgressBar.show();
		initExitPopupWindow_Infrared();
		res = getResources();
		retext = res.getString(R.string.txtOnlineNumber);
		initSettingPopupWindow();
		initExitPopupWindow_Group_d();
		infolist = new ArrayList<String>();
		mAdapter = new ShowInfoAdapter(this, infolist);
		Bundle bundle = getIntent().getExtras();
		mDevUID = bundle.getString("dev_uid");
		mDevUUID = bundle.getString("dev_uuid");
		mConnStatus = bundle.getString("conn_status");
		LogHelper.v("main", "Liveview onCreate this.mDevUID =" + mDevUID);
		FramThreadStart = true;
		isThisGetList = true;
		LogHelper.v("test", this.getClass().getSimpleName() + "   onCreate Current end time = " + System.currentTimeMillis());

		// Re-enables preset buttons every 5 seconds while the activity runs
		new Thread() {
			@Override
			public void run() {
				// The loop ends within five seconds after onDestroy clears isruning. The flags are
				// written from this background thread without a lock.
				while (isruning) {
					try {
						Thread.sleep(5 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isSupportClick = true;
					isClickReplace = false;

				}
			}
		}.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		LogHelper.i("IOTCamera", "live:onCreateOptionsMenu>>>>>>>>>>");

		return true;
	}

	/**
	 * The recording is finished first, while the decoder and audio still exist. The decoder is
	 * released only if it was created, and mDevUID is cleared only after quit and PPPPStopTalk
	 * have used it.
	 */
	@Override
	protected void onDestroy() {
		saveVideoByException();
		isruning = false;
		isOneShow = true;
		StopEcho();
		FramThreadStart = false;
		if (bInitH264) {

			arrayOfBitmap[0] = null;
			arrayOfBitmap[1] = null;

			bInitH264 = false;
			H264Decoder.release();

		}

		quit();
		if (audioEncoder != null) {
			audioEncoder.StopRecord();
			MainCameraFragment.channelIpcManagement.PPPPStopTalk(mDevUID);
			audioEncoder = null;
		}
		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}
		mDevUID = null;
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		LogHelper.i("IOTCamera", "222222\tonDown = false;222");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Back in landscape only returns to portrait and consumes the key. In portrait, quit runs
	 * before the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (isHorizontal) {
				System.gc();
				isHorizontal = false;
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				return true;
			} else {
				quit();
				return super.onKeyDown(keyCode, event);
			}

		default:

			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		LogHelper.i("IOTCamera", "222222\tonLongPress");
	}

	/**
	 * Only replaces the ids; the stream for the new UID is requested when onResume runs dealData
	 * afterwards.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		LogHelper.v("main", "LiveView onNewIntent setIntent(intent) ");
		setIntent(intent);
		Bundle bundle = getIntent().getExtras();
		mDevUID = bundle.getString("dev_uid");
		mDevUUID = bundle.getString("dev_uuid");
		mConnStatus = bundle.getString("conn_status");
		LogHelper.v("main", "Liveview onNewIntent this.mDevUID =" + mDevUID);
	}

	/**
	 * Saves a thumbnail and stops the stream and both audio directions; onResume requests them
	 * again through dealData.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		LogHelper.v("main", "LiveView on onPause");
		lastsnap();
		if (monitor != null && mDevUID != null) {
			MainCameraFragment.channelIpcManagement.StopPPPPLivestream(mDevUID);
			monitor.deattachCamera();
		}
		StopAllSpeak();
	}

	/**
	 * The UID must exist in the device registry, because mDevice is used without a check. An
	 * offline device makes the screen quit, but the rest of this method still runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogHelper.v("main", "LiveView on onResume");
		LogHelper.v("test", this.getClass().getSimpleName() + "   onResume Current start time = " + System.currentTimeMillis());
		mProgressBar.show();
		isOneShow = true;
		StartisIFrame = false;
		dealData();
		MainCameraFragment.channelIpcManagement.getWifiState(mDevUID);
		if (!mDevice.online) {
			quit();
			finish();
		}
		if (title != null) {
			if (mDevice != null && mDevice.nickName != null)
				title.setText(mDevice.nickName);
		}
		mOnlineNm = -1;
		LogHelper.v("test", this.getClass().getSimpleName() + "   onResume Current time = " + System.currentTimeMillis() + "   LiveViewActivity.this=" + LiveViewIPCActivity.this);
		if (mDevice.getFgSupportPreset() == 1) {
			if (presetIcon != null)
				presetIcon.setVisibility(View.VISIBLE);
		} else {
			if (presetIcon != null)
				presetIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("执行  onSaveInstanceState");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		LogHelper.i("IOTCamera", "222222\tonShowPress222");
	}

	/**
	 * Toggles the control overlay in the same way as a tap handled through mHandler.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		changeControl();
		LogHelper.i("IOTCamera", "onSingleTapUp.....................................");
		return false;
	}

	/**
	 * Registers this activity again as play interface and reattaches the Monitor with the stored
	 * snapshot after the screen was stopped.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		LogHelper.v("main", "LiveView on onStart");
		if (MainCameraFragment.channelIpcManagement != null) {
			MainCameraFragment.channelIpcManagement.setPlayInterface(this);
		}
		if (monitor != null) {
			monitor.attachCamera(mDevice.getSnapshot());
		}
	}

	/**
	 * Stops accepting preset entries and stops the audio player while the screen is not visible.
	 */
	@Override
	protected void onStop() {
		isThisGetList = false;
		if (monitor != null) {
			monitor.deattachCamera();
		}
		StopEcho();
		super.onStop();
		LogHelper.v("main", "LiveView on stop");
	}

	/**
	 * Runs on the UI thread. Only the first error in the activity's life can show a tip, and only
	 * negative codes are looked up.
	 */
	@Override
	public void playStartError(final int errcode) {
		LogHelper.d("tip", "error Code = " + errcode);
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (errcode < 0 && !IsPlayReceiver) {
					final String errorTip = ErrorCodeRegisterControl.getErrorTipByErrorCode(errcode);
					if (errorTip != null)
						ToastUtils.showLong(LiveViewIPCActivity.this, errorTip);
				}
				IsPlayReceiver = true;
			}
		});
	}

	/**
	 * data[2] to data[6] are checked in that order and the first positive one chooses the dialog;
	 * for example, with data[3] = 1 and data[5] = 1, only the write-error text is shown. When all
	 * are zero or less, the event list opens without a dialog.
	 */
	public void showSDCardInfoDialog(final int[] data) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_device_del_sd, null);
		popWindow = new PopupWindow(view, -1, -1, true);
		TextView titleView = (TextView) view.findViewById(R.id.text_title);
		TextView contentView = (TextView) view.findViewById(R.id.comfirm_del_device_content);
		TextView content2View = (TextView) view.findViewById(R.id.comfirm_del_device_content2);
		TextView content3View = (TextView) view.findViewById(R.id.comfirm_del_device_content3);
		TextView content4View = (TextView) view.findViewById(R.id.comfirm_del_device_content4);
		TextView sdConfirmView = (TextView) view.findViewById(R.id.sd_comfirm);
		ImageView separatorView = (ImageView) view.findViewById(R.id.separator);
		TextView cancelView = (TextView) view.findViewById(R.id.comfirm_del_device_cancel);
		TextView confirmView = (TextView) view.findViewById(R.id.comfirm_del_device_comfirm);
		view.findViewById(R.id.tran_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MainCameraFragment.FormattingSD) {
					showToast(R.string.tips_format_sdcard_successing);
				} else {
					formatSDCard();
					popWindow.dismiss();
				}
			}
		});
		sdConfirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The single OK button also opens the event list, but only when data[6] is
				// positive.
				if (data[6] > 0) {
					goNext();
				}
				popWindow.dismiss();
			}
		});
		// The first outside touch only installs a second interceptor, and the second outside touch
		// closes the popup.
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
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran));
		if (data[2] > 0) {
			content3View.setVisibility(View.VISIBLE);
			content4View.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.VISIBLE);
			confirmView.setVisibility(View.VISIBLE);
			separatorView.setVisibility(View.VISIBLE);
			sdConfirmView.setVisibility(View.GONE);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor), Gravity.CENTER, 0, 0);
		} else if (data[3] > 0) {
			content2View.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			content3View.setVisibility(View.GONE);
			content4View.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			separatorView.setVisibility(View.GONE);
			sdConfirmView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(R.string.sd_write_error);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor), Gravity.CENTER, 0, 0);
		} else if (data[4] > 0) {
			content2View.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			content3View.setVisibility(View.GONE);
			content4View.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			separatorView.setVisibility(View.GONE);
			sdConfirmView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(R.string.sd_read_error);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor), Gravity.CENTER, 0, 0);
		} else if (data[5] > 0) {
			content3View.setVisibility(View.GONE);
			content4View.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			separatorView.setVisibility(View.GONE);
			sdConfirmView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.comfirm_del_device2);
			contentView.setText(R.string.comfirm_del_device_content_1);
			content2View.setText(R.string.comfirm_del_device_content2_1);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor), Gravity.CENTER, 0, 0);
		} else if (data[6] > 0) {
			content2View.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			content3View.setVisibility(View.GONE);
			content4View.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			separatorView.setVisibility(View.GONE);
			sdConfirmView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(R.string.sd_fgfull);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor), Gravity.CENTER, 0, 0);
		} else {
			goNext();
		}
	}

	/**
	 * Creates the per-UID folder, starts listening if it is off, and gives the channel manager
	 * this recodeHelper before starting the file. The file is named with getDateTime plus ".mp4".
	 * StartisIFrame is cleared at the end, so writing waits for the next keyframe.
	 */
	public void startRecode(int streamType, final boolean isAuto) {
		String dpath = UbiaApplication.PHOTO_SAVE_URL + mDevUID + "/";
		if (recodeHelper != null) {
			if (!recodeHelper.isRecording()) {
				File file = new File(dpath);
				if (!file.exists()) {
					file.mkdirs();

				}
				LogHelper.i("Thread", "=== recodeHelper StartRecode;===");
				if (recodeHelper.isRecording() == false) {
					if (!IsmVoiceComeFromDev)
						StartAudio();
					String filename = getDateTime();
					VideoInfo videoInfo = new VideoInfo();
					// The recording header sizes are 1 = 640x360, 0 = 1280x720, 2 = 1920x1080, at
					// a fixed 15 fps. Any other stream type leaves VideoInfo at its defaults.
					if (streamType == 1) {
						videoInfo.videoWidth = 640;
						videoInfo.videoHeight = 360;
					} else if (streamType == 0) {
						videoInfo.videoWidth = 1280;
						videoInfo.videoHeight = 720;
					} else if (streamType == 2) {
						videoInfo.videoWidth = 1920;
						videoInfo.videoHeight = 1080;
					}

					videoInfo.fps = 15;
					MainCameraFragment.channelIpcManagement.setRecodeHelper(mDevUID, recodeHelper);
					recodeHelper.startRecord(file.getAbsolutePath() + "/" + filename + ".mp4", videoInfo);
					LogHelper.e("Thread", "=== recodeHelper recodeHelper.startRecord==");

				}
			}
		}
		StartisIFrame = false;
	}

	/**
	 * Finishes the file before stopping the helper. StopAudio ends listening and talking, even if
	 * listening was on before recording began.
	 */
	public void stopRecode(int streamType, final boolean isAuto) {
		StartisIFrame = false;
		recodeHelper.finishRecord(this);
		recodeHelper.stopRecord();
		StopAudio();
	}

	/**
	 * The gestures that drive the loudspeaker button; the flags it sets are read again by the
	 * button's touch listener when the finger is lifted.
	 */
	public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		private Context mContext;

		MyGestureListener(Context context) {
			mContext = context;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.v("setOnTouchListener", "DOUBLE " + e.getAction());
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			Log.v("setOnTouchListener", "DOUBLE EVENT " + e.getAction());
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Log.v("setOnTouchListener", "DOWN " + e.getAction());
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Log.v("setOnTouchListener", "FLING " + e2.getAction());
			return false;
		}

		/**
		 * Records the listening state so release can restore it. Talking always starts; on a
		 * full-duplex device that is not listening yet, listening starts too.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			Log.v("setOnTouchListener", "LONG " + e.getAction());
			isLongPress = true;
			oldListening = IsmVoiceComeFromDev;
			if (IsmVoiceComeFromDev) {
				StartTalk();
			} else if (!IsmVoiceComeFromDev) {
				if (mDevice.getFgSupportAudioDuplex() != 0) {
					showToast(R.string.SupportAudioDuplex);
					StartAudio();
				}

				StartTalk();
			}

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Log.v("setOnTouchListener", "SCROLL " + e2.getAction());
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Log.v("setOnTouchListener", "SHOW " + e.getAction());
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.v("setOnTouchListener", "SINGLE CONF " + e.getAction());
			return false;
		}

		/**
		 * Only full-duplex devices react. The listening flag decides whether a tap starts both
		 * directions or stops both.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.v("setOnTouchListener", "SINGLE UP " + e.getAction());

			if (mDevice.getFgSupportAudioDuplex() != 0) {
				if (!IsmVoiceComeFromDev) {
					StartTalk();
					StartAudio();

				} else {
					StopTalk();
					StopAudio();
				}
			}
			return false;
		}

	}

	/**
	 * Rows are disabled, and only the title shows the item's text; the subtitle view is found but
	 * never filled.
	 */
	private class ShowInfoAdapter extends BaseAdapter {
		private List<String> info = new ArrayList<String>();
		private Context context;

		public ShowInfoAdapter(Context context, List<String> info) {
			this.context = context;
			this.info = info;
		}

		@Override
		public int getCount() {
			return info.size();
		}

		@Override
		public Object getItem(int position) {
			return info.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.tvSubTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitle.setText("" + getItem(position));
			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		class ViewHolder {
			TextView tvSubTitle;
			TextView tvTitle;
		}
	}

	/**
	 * Reads presetList directly, so every change must be followed by notifyDataSetChanged. The
	 * listeners are set on every bind, so a reused row always acts on the preset at its current
	 * position.
	 */
	class PresetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return presetList == null ? 0 : presetList.size();
		}

		@Override
		public Object getItem(int position) {
			return presetList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			presetViewHolder mViewHolder;

			if (convertView == null) {
				mViewHolder = new presetViewHolder();
				convertView = View.inflate(LiveViewIPCActivity.this, R.layout.item_preset_in_liveview, null);
				mViewHolder.presetName = (TextView) convertView.findViewById(R.id.preset_name_tv);
				mViewHolder.replace_tv = (ImageView) convertView.findViewById(R.id.replace_tv);
				mViewHolder.rename_tv = (ImageView) convertView.findViewById(R.id.rename_tv);
				mViewHolder.del_tv = (ImageView) convertView.findViewById(R.id.del_tv);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (presetViewHolder) convertView.getTag();
			}

			final PresetInfo mPresetInfo = presetList.get(position);
			mViewHolder.presetName.setText(mPresetInfo.getPresetName());
			mViewHolder.replace_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// After a replace is sent, both buttons stay inactive until a preset result
					// message or the five-second loop re-enables them. isClickReplace makes the
					// following rename result skip the list refetch.
					if (isSupportClick) {
						MainCameraFragment.channelIpcManagement.replacePreset(mDevUID, mPresetInfo.getPresetName(), mPresetInfo.getPresetIndex());
						isSupportClick = false;
						isClickReplace = true;
					}
				}
			});
			mViewHolder.rename_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showReNamePresetDialog(mPresetInfo.getPresetName(), mPresetInfo.getPresetIndex());
					isClickReplace = false;
				}
			});
			mViewHolder.del_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isSupportClick) {
						MainCameraFragment.channelIpcManagement.delPresetOne(mDevUID, mPresetInfo.getPresetIndex());
						isSupportClick = false;
					}
				}
			});
			// Moves the camera to the preset and redraws the list so only this row is highlighted.
			mViewHolder.presetName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainCameraFragment.channelIpcManagement.goPreset(mDevUID, mPresetInfo.getPresetIndex());
					currentPresetPosition = position;
					LogHelper.v("preset", " go preset " + position);
					mPresetAdapter.notifyDataSetChanged();
				}
			});
			if (currentPresetPosition == position) {
				mViewHolder.presetName.setTextColor(getResources().getColor(R.color.blue_light));
				mViewHolder.presetName.setSelected(true);
			} else {
				mViewHolder.presetName.setTextColor(getResources().getColor(R.color.font_style_colors_home));
				mViewHolder.presetName.setSelected(false);
			}
			return convertView;
		}

		class presetViewHolder {
			ImageView del_tv;
			TextView presetName;
			ImageView rename_tv;
			ImageView replace_tv;
		}
	}
}
