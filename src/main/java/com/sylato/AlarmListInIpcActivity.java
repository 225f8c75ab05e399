/*
 * Shows the sensor (defence-area) list of one camera and keeps it in step with replies that arrive
 * over the shared channel in MainCameraFragment. onCreate builds the views and an empty AlarmList
 * bound to the adapter, then finds the DeviceInfo whose UUID and UID match the intent extras. Each
 * onResume registers this activity for callbacks, empties the list, sends a list query after 500
 * ms and shows a progress dialog. callBack433Data packs each reply into a Message for handler,
 * which parses 36-byte records into AlarmList, redraws the adapter, switches between the list and
 * the empty tip, and closes the dialog on the last part. The row actions edit or delete an entry,
 * and delete also sends a command carrying the entry's save index.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoCtrlSensorAlarmEvent;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT;
import com.tutk.IOTC.AVIOCTRLDEFs.sDefenceAreaInfoType;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.DefenceAreaAdapter;

public class AlarmListInIpcActivity extends BaseActivity implements OnClickListener, CallBack_GSetSystemParmCallbackResult {

	private static String TAG = "AlarmListInIpcActivity";
	private ListView mListView;
	private ProgressBar mListprogressBar;
	private ImageView back, rightIco, right_image;
	private TextView title;
	/**
	 * Rows of the list; it grows only from type 8455 replies in handler and is emptied before each
	 * query, so it mirrors the latest query.
	 */
	private List<sDefenceAreaInfoType> AlarmList;
	/**
	 * Replaced in getDataFromFather by an adapter built on the application context; both adapters
	 * are given the same AlarmList object.
	 */
	DefenceAreaAdapter adapter;
	private DeviceInfo mDeviceInfo = null; // 设备数据
	final int ResultIndex = 0;
	private ProgressDialog progressDialog;
	private LinearLayout ll_no_smart_home_tips;
	private RelativeLayout alarm_list_rl;
	/**
	 * Last entry handed to showEdit or showDel.
	 */
	sDefenceAreaInfoType AlarmBeanthis;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_alarm_area_list);
		initView();
		AlarmList = new ArrayList<AVIOCTRLDEFs.sDefenceAreaInfoType>();
		AlarmList.clear();

		adapter = new DefenceAreaAdapter(this, this, AlarmList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Must run after the list and adapter exist, since it rebinds mListView to a new adapter
		// over the same AlarmList.
		getDataFromFather();
	}

	/**
	 * Scans MainCameraFragment.DeviceList and keeps the first device whose UUID and UID both match
	 * the extras, ignoring case. If none matches, mDeviceInfo stays null and the query, refresh
	 * and add actions send nothing. dev_uuid must be non-null, as equalsIgnoreCase is called on
	 * it.
	 */
	private void getDataFromFather() {
		Bundle bundle = getIntent().getExtras();
		String dev_uuid = bundle.getString("dev_uuid");
		String dev_uid = bundle.getString("dev_uid");
		for (DeviceInfo devinfo : MainCameraFragment.DeviceList) {
			if (dev_uuid.equalsIgnoreCase(devinfo.UUID) && dev_uid.equalsIgnoreCase(devinfo.UID)) {
				mDeviceInfo = devinfo;
				break;
			}
		}
		adapter = new DefenceAreaAdapter(this.getApplicationContext(), this, AlarmList);
		mListView.setAdapter(adapter);
		setTitle(R.string.sensor_setting);

	}

	/**
	 * Binds the custom title bar: back (left_ll), refresh (right_image2) and add (right_image) all
	 * go to onClick. It must run before anything uses mListView or the tip views.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);

		title.setText(getResources().getString(R.string.alarm_setting));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		rightIco = (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		right_image.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);	
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);
		alarm_list_rl = (RelativeLayout) findViewById(R.id.alarm_list_rl);
		ll_no_smart_home_tips = (LinearLayout) findViewById(R.id.ll_no_smart_home_tips);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);

	}

	/**
	 * Of the device callbacks overridden here, only callBack433Data does work; the rest have empty
	 * bodies.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String DevFullId, String DevFWVersion, String DevDate, int nFlashStatus, int nMedia, int nRotateDir, int nRotateAngle,
			int nFWLanguage, int nVideoMode1, int nVideoMode2, int nTimeZone, int nTimeZoneFunc, int nCountDown, int nLoopBack, int nVolBack, int nSysVol,
			int nPhotoOsdPos, int nVideoOsdPos, int nMallCount, int nAlarmHandAlarm, int nAlarmStartTime, int nAlarmEndTime, int nExtEvent, int nHandAlramTimeout,
			int nVideoLength, int nResolutionMask, int nAudioResistance, int nAudioSource, int nEnc, byte[] uuid, String ssid, String strTime,
			String TimeZoneCity, String OffsetTime, String OffsetSign, int isShareAccount) {

	}

	@Override
	protected void onResume() {
		// Registering before the query is sent lets the reply reach callBack433Data; it is done on
		// every resume, not once in onCreate.
		MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
		// Replies append to AlarmList rather than replace it, so clearing first keeps rows from
		// doubling on each resume.
		AlarmList.clear();
		adapter.notifyDataSetChanged();
		// mDeviceInfo is read when the runnable fires, 500 ms later, not when it is posted, so
		// clearing it in onClick before then stops the send.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mDeviceInfo != null) {
					// Refresh in onClick sends these same arguments; showDel sends command 0 with
					// a save index in the third position instead.
					MainCameraFragment.channelIpcManagement.Write433Data(mDeviceInfo.UID, 8454,
							SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()), 16);

				}
			}
		}, 500);
		
		// The dialog is closed by a reply whose EndFlag is 1 for type 8451 command 2, or for type
		// 8455 command 2 or 6.
		showDialog();
		
		
		super.onResume();
	}

	@SuppressWarnings("static-access")
	private Runnable runnableRef = new Runnable() {
		public void run() {

			ToastUtils.showShort(AlarmListInIpcActivity.this, "failed");
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		};
	};

	@Override
	public void CallBack_CameraCapabilityInfo(String uid, String SWVersion, String HardWare, int CamType, int LedSpt, int AudioSpt, int OSDCnt, int FuncList,
			int Ch1Mode, int Ch2Mode, int FrameRate, int Resolution, int ImgMirror, int AudioAlarm, int ExtAlarm, int MotionAlarm, int Record, int MaxPreset,
			int Language, int WifiSpt, int AlarmPushMask, int TimeZoneSpt, int GMTValue, int EncrypSpt, int FileMax, int FileCurrent, int FileExten,
			int SendMailSpt, int CloudFuncMask, int ExtFuncMask) {

	}

	@Override
	public void callBack433Data(String mDevUID, byte[] data, int type, int cmd, int var, int size, int endFlag, int allCounts, int mount) {

		// Replies are forwarded only when MainCameraFragment.getRunningActivityName accepts this
		// class's simple name, and only for the device shown here.
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())) {
			// handler is null after the back key, so replies that arrive afterwards are dropped.
			if (mDevUID != null && mDeviceInfo != null && mDevUID.equals(mDeviceInfo.UID) && handler != null) {
				// var, not allCounts, is stored under AllCounts; size, mount and allCounts are not
				// passed on.
				Bundle bundle = new Bundle();
				bundle.putByteArray("data", data);
				bundle.putInt("EditCmd", cmd);
				bundle.putInt("AllCounts", var);
				bundle.putInt("EndFlag", endFlag);

				Message msg = new Message();
				// type picks the case in handleMessage, and posting through handler moves the list
				// and view work onto the handler's looper thread.
				msg.what = type;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean success) {

	}

	/**
	 * Built as a field with no Looper argument, so it runs on the thread that creates the
	 * activity. It dispatches on msg.what and then on EditCmd.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			bundle.getString("requestDevice");
			byte[] data = bundle.getByteArray("data");

			int EditCmd = bundle.getInt("EditCmd");
			int AllCounts = bundle.getInt("AllCounts");
			int EndFlag = bundle.getInt("EndFlag");
			// A reply with no payload is only logged and is not dispatched, not even to
			// super.handleMessage.
			if (data == null) {
				Log.v("R", "-AlarmAreaListActivity-" + "\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588get data var4 is null");
			} else {
				switch (msg.what) {

				case 8451: {
					switch (EditCmd) {
					case 2:
						// On the last part the list spinner is hidden and the dialog is closed.
						// The logged int is read little-endian from bytes 0 to 3, so data needs at
						// least four bytes here.
						if (EndFlag == 1) {
							mListprogressBar.setVisibility(View.GONE);
							Log.v("R", "alarm get   cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 0));
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
						break;
					default:
						break;
					}
					break;
				}

				case 8459: {
					// the system status is the int at offset 24 of a 28-byte reply
					if (data.length == 28) {
						int systeamState = Packet.byteArrayToInt_Little(data, 24);
						// Only states 3, 4 and 5 change the title. For example, bytes 24 to 27 of
						// 04 00 00 00 give state 4 and the setting_alarmdis title; any other state
						// or length leaves the title as it is.
						switch (systeamState) {
						case 3:
							setTitle(R.string.setting_allalarm);
							break;
						case 4:
							setTitle(R.string.setting_alarmdis);
							break;
						case 5:
							setTitle(R.string.setting_partalarm);
							break;
						default:
							break;
						}
					}
					break;
				}

				case 8455: {

					// Commands 0, 1, 4 and 5 only redraw on their last part (EndFlag 1); their
					// payloads are not parsed.
					switch (EditCmd) {
					case 0:
						if (EndFlag == 1) {
							adapter.notifyDataSetChanged();
						}
						break;
					case 1:

						if (EndFlag == 1) {
							adapter.notifyDataSetChanged();
						}
						break;

					case 3:
						if (EndFlag == 1) {
							adapter.notifyDataSetChanged();
						} else {
							// One record per message: up to the first 36 bytes are copied. A
							// 20-byte payload fills bytes 0 to 19 and leaves 20 to 35 at zero, and
							// a longer payload is cut at 36.
							byte[] sensoralarmevent = new byte[36];
							System.arraycopy(data, 0, sensoralarmevent, 0, Math.min(data.length, sensoralarmevent.length));
							sDefenceAreaInfoType AlarmBeanNew = new sDefenceAreaInfoType(sensoralarmevent);
							try {
								Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmBeanNew.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// No duplicate check; repeats are avoided only by clearing the list
							// before each query.
							AlarmList.add(AlarmBeanNew);
							adapter.notifyDataSetChanged();
							mListprogressBar.setVisibility(View.GONE);
						}

						break;
					case 4:
						if (EndFlag == 1) {
							adapter.notifyDataSetChanged();
						}
						break;
					case 5:
						if (EndFlag == 1) {
							adapter.notifyDataSetChanged();
						}
						break;
					case 6:
						if (EndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							adapter.notifyDataSetChanged();
						} else {
							// Same single-record parsing as command 3; unlike command 3, the last
							// part of command 6 also closes the dialog.
							byte[] sensoralarmevent = new byte[36];
							System.arraycopy(data, 0, sensoralarmevent, 0, Math.min(data.length, sensoralarmevent.length));
							sDefenceAreaInfoType AlarmBeanNew = new sDefenceAreaInfoType(sensoralarmevent);
							try {
								Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmBeanNew.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							AlarmList.add(AlarmBeanNew);
							adapter.notifyDataSetChanged();
							mListprogressBar.setVisibility(View.GONE);
						}

						break;

					case 2:
						// The records came in earlier parts, so the last part only closes the
						// dialog, hides the spinner and redraws.
						if (EndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							mListprogressBar.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
						} else {
							try {
								Log.v("R", "AlarmAreaData.getName() = " + new String(data, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// the payload holds AllCounts records of 36 bytes each
							for (int index = 0; index < AllCounts && index < data.length / 36; index++) {
								// The loop stops at the smaller of AllCounts and the whole records
								// present. With AllCounts 3 and an 80-byte payload, 80 / 36 is 2,
								// so records at offsets 0 and 36 are read and the last 8 bytes are
								// skipped.
								byte[] sensoralarmevent = new byte[36];
								System.arraycopy(data, index * 36, sensoralarmevent, 0, sensoralarmevent.length);
								sDefenceAreaInfoType AlarmBeanNew = new sDefenceAreaInfoType(sensoralarmevent);
								try {
									Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmBeanNew.getName(), "UTF-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								AlarmList.add(AlarmBeanNew);
							}
							adapter.notifyDataSetChanged();
							mListprogressBar.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}

					// Runs after every type 8455 reply, partial parts included, so the view
					// switches to the empty tip whenever the list holds no rows.
					if (AlarmList.size() <= 0) {

						ll_no_smart_home_tips.setVisibility(View.VISIBLE);
						alarm_list_rl.setVisibility(View.GONE);
					} else {
						ll_no_smart_home_tips.setVisibility(View.GONE);
						alarm_list_rl.setVisibility(View.VISIBLE);
					}
					break;

				}

				case 8460:
					new SMsgAVIoCtrlSensorAlarmEvent(data);
					break;

				default:
					break;
				}
				
				super.handleMessage(msg);
			}
		}
	};

	@Override
	public void CallBackGetWIFIList(String mDevUID, byte[] data, int type) {

	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo diskInfo) {

	}

	@Override
	public void getNvrDeviceInfoCallback(String devUid, String firmwareVer, String hardWareVer, String ledSupport, String eventBit,
			String storeSupport, String mediaSupport, byte[] subDevices) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String Uid, byte[] RecordData, int Index) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String uid, int Index, int result) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String uid, int Basicparam, int Extparam) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String uid, int InfraLED, int Param) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String uid, int ShowTimeSpt, int DisplayTime) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String uid, int Index, int result) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String uid, int Index, int result) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String uid, int PlugFreq, int OverturnState) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String uid, int MICSel, int MICState) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String uid, int Sensitivity, int time) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String uid, int Sensitivity, int time) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String uid, int Vol, int MuteState) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String uid, int BitRate, int FrmRate) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String uid, int TimeZone, int TimeValue) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String uid, int Index, int Type) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String uid, int Index, int Flag) {

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String Uuid, UpdateType UpdatefileinfoCallback) {

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String DevFullId, byte[] Data, int Type, int OnOff, int SensorAddr, int IsValted, int Para1, int Para2,
			int Para3) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean success) {

	}

	@Override
	public void callBackIpcAllConfiguration(boolean isSuccess) {

	}

	@Override
	public void getWifiState(String uid, int isOnline, int signal) {

	}

	@Override
	public void callBack_PushEventData(String uid, byte[] data, int type, int what, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		android.util.Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (mDeviceInfo != null)
			mDeviceInfo = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handler = null;
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		Intent intent;
		switch (v.getId()) {
		// Clearing mDeviceInfo before finishing means the delayed query from onResume sends
		// nothing if it has not fired yet.
		case R.id.left_ll:
			mDeviceInfo = null;
			finish();
			break;
		case R.id.right_image2:
			if (mDeviceInfo == null)
				break;
			showDialog();
			AlarmList.clear();
			adapter.notifyDataSetChanged();
			// Refresh clears the list and sends the same list query as onResume, but right away.
			// Nothing happens when mDeviceInfo is null.
			MainCameraFragment.channelIpcManagement.Write433Data(mDeviceInfo.UID, 8454,
					SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()), 16);
			break;
		case R.id.right_image:
			// Opens AddAlarmAreaIpcActivity with the device's ids, view account, password,
			// nickname, channel and public flag as extras, tagged SmartHomeListActivity.
			if (mDeviceInfo == null)
				break;

			bundle = new Bundle();
			intent = new Intent();
			bundle.putString("Activity", "SmartHomeListActivity");
			bundle.putLong("db_id", mDeviceInfo.DBID);
			bundle.putString("dev_uuid", mDeviceInfo.UUID);
			bundle.putString("dev_uid", mDeviceInfo.UID);
			bundle.putString("view_acc", mDeviceInfo.viewAccount);
			bundle.putString("view_pwd", mDeviceInfo.viewPassword);
			bundle.putString("dev_nickName", mDeviceInfo.nickName);
			bundle.putInt("camera_channel", mDeviceInfo.channelIndex);
			bundle.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
			intent.putExtras(bundle);
			intent.setClass(this, AddAlarmAreaIpcActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Each call replaces progressDialog with a new dialog, and the cancel checks in handler act
	 * only on the latest one. A touch outside does not close it.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public void showEdit(sDefenceAreaInfoType sDefenceAreaBean) {
		// Keeps the entry the list row picked and opens it in the edit screen.
		AlarmBeanthis = sDefenceAreaBean;
		showLiandong(sDefenceAreaBean);
	}

	@Override
	public void showDel(sDefenceAreaInfoType sDefenceAreaBean) {

		// The row is removed from the list at once, before any reply arrives; List.remove drops
		// the first element equal to the entry. The command then sent is 0 with the entry's save
		// index, and mDeviceInfo must be non-null.
		AlarmBeanthis = sDefenceAreaBean;
		AlarmList.remove(sDefenceAreaBean);
		adapter.notifyDataSetChanged();
		MainCameraFragment.channelIpcManagement.Write433Data(mDeviceInfo.UID, 8454,
				SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, 0, sDefenceAreaBean.getSaveIndex(), 0, "".getBytes()), 16);
	}

	/**
	 * Opens EditAlarmAreaIpcActivity with the same device extras as the add screen, tagged
	 * AlarmAreaListActivity, and the entry stored as a Serializable under AlarmBean. mDeviceInfo
	 * must be non-null.
	 */
	@Override
	public void showLiandong(sDefenceAreaInfoType sDefenceAreaBean) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();

		bundle.putString("Activity", "AlarmAreaListActivity");
		bundle.putLong("db_id", mDeviceInfo.DBID);
		bundle.putString("dev_uuid", mDeviceInfo.UUID);
		bundle.putString("dev_uid", mDeviceInfo.UID);
		bundle.putString("view_acc", mDeviceInfo.viewAccount);
		bundle.putString("view_pwd", mDeviceInfo.viewPassword);
		bundle.putString("dev_nickName", mDeviceInfo.nickName);
		bundle.putInt("camera_channel", mDeviceInfo.channelIndex);
		bundle.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
		bundle.putSerializable("AlarmBean", sDefenceAreaBean);
		intent.putExtras(bundle);
		intent.setClass(this, EditAlarmAreaIpcActivity.class);
		startActivity(intent);
	}
}
