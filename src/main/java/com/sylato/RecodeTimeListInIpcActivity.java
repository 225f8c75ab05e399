/*
 * Shows and edits a camera's weekly recording schedule as 48 half-hour rows for one weekday at a
 * time. On creation it finds the device from the intent extras, registers itself as the
 * system-parameter callback and asks for the schedule. onResume and the refresh icon ask again.
 * The reply arrives in CallBack_GetRecordTimeWeekResult, which stores the raw buffer in recordtime
 * and rebuilds the list for the selected day. Day tabs only re-read recordtime, while a row toggle
 * or the all-slots switch flips bits in that same buffer and sends all 64 bytes back with
 * SetRecordTimeParam.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.RecordTimeSettingItem;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.RecordTimeListAdapter;

public class RecodeTimeListInIpcActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {

	private ImageView back;
	private TextView title;
	private ImageView rightIco;
	private ImageView right_image;
	/**
	 * Selected weekday, 0 to 6. It is both the highlighted tab and the bit index inside each slot
	 * byte, and it starts on day 0.
	 */
	private int nowday = 0;

	private DeviceInfo mDeviceInfo = null;
	private ListView mListView;
	private ProgressBar mListprogressBar;
	final int ResultIndex = 24;
	final int dataheadlength = AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize() + 20;
	/**
	 * Raw schedule buffer from the device, null until the first reply. Bytes 4 to 51 are the 48
	 * half-hour slots, and bit d of a slot byte means recording is on for weekday d. Edits change
	 * this array in place and send it whole.
	 */
	private byte[] recordtime;

	private TextView titlecamera_day0;
	private TextView titlecamera_day1;
	private TextView titlecamera_day2;
	private TextView titlecamera_day3;
	private TextView titlecamera_day4;
	private TextView titlecamera_day5;
	private TextView titlecamera_day6;
	private ProgressDialog progressDialog;
	/**
	 * Drives the all-slots switch: true means the next tap clears every slot of the selected day,
	 * and false means it sets them. It only alternates on taps and is not recomputed from
	 * recordtime when the day or the data changes.
	 */
	private boolean setAllenable = true;

	/**
	 * Backing list of the adapter. It is built by appending 48 items, so it has to be cleared
	 * before each rebuild or rows repeat.
	 */
	private List<RecordTimeSettingItem> RecordTimeSettingItemList;

	RecordTimeListAdapter adapter;

	/**
	 * Called once from onCreate. Registering this activity on the shared channelIpcManagement is
	 * what routes the schedule reply to CallBack_GetRecordTimeWeekResult.
	 */
	private void getDataFromFather() {

		Bundle b = getIntent().getExtras();
		String dev_uuid = b.getString("dev_uuid");
		String dev_uid = b.getString("dev_uid");
		mRecordType = b.getInt("mRecordType");

		// The device is matched on both UUID and UID, ignoring case. If nothing matches,
		// mDeviceInfo stays null, and then nothing is requested.
		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			if (dev_uuid.equalsIgnoreCase(device.UUID)
					&& dev_uid.equalsIgnoreCase(device.UID)) {
				mDeviceInfo = device;
				break;
			}

		}
			MainCameraFragment.channelIpcManagement
					.setCallBack_GSetSystemParmCallbackResult(this);
		
		// The first request is delayed 500 ms through handler. Since onResume also requests right
		// after onCreate, a fresh start sends the query twice, and the later reply replaces
		// recordtime.
		handler.postDelayed(new Runnable() {

			public void run() {
				if (null != mDeviceInfo) {

					MainCameraFragment.channelIpcManagement
							.GetRecordTimeParam(mDeviceInfo.UID,mRecordType);
					
				}
			}

		}, 500);
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.recodetime_settings));
		back.setImageResource(R.drawable.selector_back_img);

		back.setVisibility(View.VISIBLE);

		rightIco = (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setImageResource(R.drawable.setting_switch_on);
		right_image.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.lstTimezoneList);

		titlecamera_day0 = (TextView) findViewById(R.id.camera_day0);
		titlecamera_day1 = (TextView) findViewById(R.id.camera_day1);
		titlecamera_day2 = (TextView) findViewById(R.id.camera_day2);
		titlecamera_day3 = (TextView) findViewById(R.id.camera_day3);
		titlecamera_day4 = (TextView) findViewById(R.id.camera_day4);
		titlecamera_day5 = (TextView) findViewById(R.id.camera_day5);
		titlecamera_day6 = (TextView) findViewById(R.id.camera_day6);

		titlecamera_day0.setOnClickListener(this);
		titlecamera_day1.setOnClickListener(this);
		titlecamera_day2.setOnClickListener(this);
		titlecamera_day3.setOnClickListener(this);
		titlecamera_day4.setOnClickListener(this);
		titlecamera_day5.setOnClickListener(this);
		titlecamera_day6.setOnClickListener(this);

		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);

	}

	AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBeanthis;
	/**
	 * Used here only for the delayed request. handleMessage reads the bundle but does nothing with
	 * it beyond the default handling.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			String requestDevice = bd.getString("requestDevice");
			byte[] data = bd.getByteArray("data");

			super.handleMessage(msg);
		}

	};

	/**
	 * Formats seconds as HH:MM and drops the seconds. For example, 5400 gives minute 90, so hour 1
	 * and minute 30, which returns "01:30", and 86400 gives "24:00", the end label of the last
	 * slot. Zero or less returns "00:00 " with a trailing space, and more than 99 hours returns
	 * the fixed "99:59:59".
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;

		if (time <= 0)
			return "00:00 ";
		else

		{
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = "00:" + unitFormat(minute);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute);
			}

		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 to two digits, so 7 becomes "07". Negative values and values of 10 or more are
	 * printed as they are.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		this.getSupportActionBar().hide();
		setContentView(R.layout.timezone_view);
		initView();

		// The adapter starts on this empty list and receives a reference to this activity through
		// setIpcActivity.
		RecordTimeSettingItemList = new ArrayList<RecordTimeSettingItem>();
		RecordTimeSettingItemList.clear();
		adapter = new RecordTimeListAdapter(RecodeTimeListInIpcActivity.this,
				null, RecordTimeSettingItemList);
		adapter.setIpcActivity(this);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		getDataFromFather();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (null != mDeviceInfo) {
			mDeviceInfo = null;
		}
	}

	/**
	 * Back clears the handler field before finishing. This does not cancel the delayed request
	 * already posted in getDataFromFather, because that runnable sits on the Handler object, not
	 * the field.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {


		case KeyEvent.KEYCODE_BACK:
			handler = null;
			this.finish();
			break;

		default:
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each resume empties the list, requests the schedule again and shows the spinner, which the
	 * reply or showDayRecordState later dismisses. A reply shorter than 42 bytes only dismisses
	 * it, leaving the list empty.
	 */
	protected void onResume() {
		Log.i("IOTCamera", " >>>>>>>>>>>>>onResume");
		RecordTimeSettingItemList.clear();
		adapter.notifyDataSetChanged();
		if (null != mDeviceInfo) {
			MainCameraFragment.channelIpcManagement
					.GetRecordTimeParam(mDeviceInfo.UID, mRecordType);
		}
		
		showDialog();


		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			mDeviceInfo = null;
			this.finish();
			break;


		// Refresh works the same way as onResume. The list is emptied so stale rows vanish until
		// the reply arrives.
		case R.id.right_image2:
			showDialog();
			if (null != mDeviceInfo) {
				MainCameraFragment.channelIpcManagement.GetRecordTimeParam(
						mDeviceInfo.UID, mRecordType);
			}
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			break;
		// Fills or clears all 48 slots of the selected day at once, then rebuilds the rows from
		// the changed bytes and sends the buffer. It is ignored while no reply has been stored
		// yet.
		case R.id.right_image:
			if (recordtime == null) {
				break;
			}
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			setTextShow(nowday);
			if (!setAllenable) {
				right_image.setImageResource(R.drawable.setting_switch_on);
				for (int i = 0; i < 48; i++) {

					// Sets bit nowday. For day 2 the mask is 0x04, so a byte of 0x01 becomes 0x05.
					recordtime[i + 4] = (byte) (recordtime[i + 4] | ((1 << nowday) & 0xff));
				}
			} else {
				right_image.setImageResource(R.drawable.setting_switch_off);
				for (int i = 0; i < 48; i++) {
					// Clears bit nowday with the inverted mask. For day 2 that mask is 0xFB, so
					// 0x05 becomes 0x01 and the bits of the other days stay.
					recordtime[i + 4] = (byte) (recordtime[i + 4] & ((~(1 << nowday)) & 0xff));
				}
			}
			setAllenable = !setAllenable;
			for (int i = 0; i < 48; i++) {
				RecordTimeSettingItem recordTimeSettingItem = new RecordTimeSettingItem();
				recordTimeSettingItem.setName(secToTime(i * 30 * 60) + " ~ "
						+ secToTime((i + 1) * 30 * 60));
				recordTimeSettingItem
						.setIs_enable(0 != ((recordtime[i + 4] & 0xff) >> nowday & 1));
				RecordTimeSettingItemList.add(recordTimeSettingItem);
			}
			// The whole buffer goes out with a length of 64, so recordtime has to hold at least 64
			// bytes. A tap before the first query result arrives is ignored above, so recordtime
			// is set here.
			MainCameraFragment.channelIpcManagement.SetRecordTimeParam(
					mDeviceInfo.UID, recordtime, 64);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			adapter.notifyDataSetChanged();
			break;
		// Day tabs clear the list first because showDayRecordState appends to it. Without
		// recordtime nothing is rebuilt, and the list stays empty.
		case R.id.camera_day0:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(0);
			break;
		case R.id.camera_day1:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(1);
			break;
		case R.id.camera_day2:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(2);
			break;
		case R.id.camera_day3:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(3);
			break;
		case R.id.camera_day4:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(4);
			break;
		case R.id.camera_day5:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(5);
			break;
		case R.id.camera_day6:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(6);
			break;
		}
	}

	/**
	 * Resets all seven tabs to a white background and black text, then highlights only tab i. A
	 * value outside 0 to 6 leaves no tab highlighted.
	 */
	private void setTextShow(int i) {
		for (int j = 0; j < 7; j++) {

			titlecamera_day0.setBackgroundColor(Color.WHITE);
			titlecamera_day1.setBackgroundColor(Color.WHITE);
			titlecamera_day2.setBackgroundColor(Color.WHITE);
			titlecamera_day3.setBackgroundColor(Color.WHITE);
			titlecamera_day4.setBackgroundColor(Color.WHITE);
			titlecamera_day5.setBackgroundColor(Color.WHITE);
			titlecamera_day6.setBackgroundColor(Color.WHITE);
			titlecamera_day0.setTextColor(getResources().getColor(
					R.color.black));
			titlecamera_day1.setTextColor(getResources().getColor(
					R.color.black));
			titlecamera_day2.setTextColor(getResources().getColor(
					R.color.black));
			titlecamera_day3.setTextColor(getResources().getColor(
					R.color.black));
			titlecamera_day4.setTextColor(getResources().getColor(
					R.color.black));
			titlecamera_day5.setTextColor(getResources().getColor(
					R.color.black));
			titlecamera_day6.setTextColor(getResources().getColor(
					R.color.black));
		}
		switch (i) {
		case 0:
			titlecamera_day0.setTextColor(getResources().getColor(
					R.color.white));
			titlecamera_day0.setBackgroundColor(getResources().getColor(
					R.color.blue_lightff));
			break;
		case 1:
			titlecamera_day1.setTextColor(getResources().getColor(
					R.color.white));
			titlecamera_day1.setBackgroundColor(getResources().getColor(
					R.color.blue_lightff));
			break;
		case 2:
			titlecamera_day2.setTextColor(getResources().getColor(
					R.color.white));
			titlecamera_day2.setBackgroundColor(getResources().getColor(
					R.color.blue_lightff));
			break;
		case 3:
			titlecamera_day3.setTextColor(getResources().getColor(
					R.color.white));
			titlecamera_day3.setBackgroundColor(getResources().getColor(
					R.color.blue_lightff));
			break;
		case 4:
			titlecamera_day4.setTextColor(getResources().getColor(
					R.color.white));
			titlecamera_day4.setBackgroundColor(getResources().getColor(
					R.color.blue_lightff));
			break;
		case 5:
			titlecamera_day5.setTextColor(getResources().getColor(
					R.color.white));
			titlecamera_day5.setBackgroundColor(getResources().getColor(
					R.color.blue_lightff));
			break;
		case 6:
			titlecamera_day6.setTextColor(getResources().getColor(
					R.color.white));
			titlecamera_day6.setBackgroundColor(getResources().getColor(
					R.color.blue_lightff));
			break;

		default:
			break;
		}

	}

	/**
	 * Rebuilds the rows of day i from recordtime and records i as nowday. While recordtime,
	 * adapter or the list is null it does nothing, not even change the day.
	 */
	private void showDayRecordState(int i) {
		if (recordtime != null && adapter != null
				&& RecordTimeSettingItemList != null) {

			nowday = i;
			setTextShow(i);

			// 48 half-hour slots from offset 4; each byte holds one bit per weekday
			for (int j = 0; j < 48; j++) {
				RecordTimeSettingItem recordTimeSettingItem = new RecordTimeSettingItem();
				recordTimeSettingItem.setName(secToTime(j * 30 * 60) + " ~ "
						+ secToTime((j + 1) * 30 * 60));
				recordTimeSettingItem
						.setIs_enable(0 != ((recordtime[j + 4] & 0xff) >> i & 1));
				RecordTimeSettingItemList.add(recordTimeSettingItem);
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles a single row toggle. Position 0 to 47 maps to byte position + 4, and only bit nowday
	 * changes. The adapter is notified before the byte changes, so it redraws from its own items,
	 * not from recordtime. It needs recordtime and mDeviceInfo to be set, and it sends all 64
	 * bytes each time.
	 */
	public void showChangeis_enable(
			final RecordTimeSettingItem recordTimeSettingItemList,
			final int position, final boolean newis_enable) {
		adapter.notifyDataSetChanged();

		if (newis_enable) {
			recordtime[position + 4] = (byte) (recordtime[position + 4] | ((1 << nowday) & 0xff));

		} else {
			recordtime[position + 4] = (byte) (recordtime[position + 4] & ((~(1 << nowday)) & 0xff));
		}

		
		// Logs the little-endian ints at offsets 48 and 52, which cover the last slot bytes 48 to
		// 51 and the four bytes after them.
		Log.v("deviceinfo", "bt.52 ="+Packet.byteArrayToInt_Little(recordtime, 52)+"   bt.48 ="+Packet.byteArrayToInt_Little(recordtime, 48));
		
		MainCameraFragment.channelIpcManagement.SetRecordTimeParam(
				mDeviceInfo.UID, recordtime, 64);

	}

	/**
	 * Only keeps the passed struct in AlarmBeanthis, exactly as showEdit does.
	 */
	public void showDel(
			final AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct s) {
		AlarmBeanthis = s;

	}

	public void showEdit(
			final AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct s) {

		AlarmBeanthis = s;
	}

	public void showLiandong(
			final AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct s) {


	}

	/**
	 * Creates a new spinner on each call that a touch outside does not dismiss, and keeps only the
	 * latest one in progressDialog. An earlier one that is still showing can no longer be reached
	 * through the field.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(RecodeTimeListInIpcActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Of all the interface callbacks here, only CallBack_GetRecordTimeWeekResult acts on its
	 * input; this one and the others are left empty.
	 */
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo nvrDiskInfo) {
	}

	@Override
	public void callBackIpcAllConfiguration(boolean use) {
		

		
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String sZip,
			String sParams, int iCheckBit, int iParamsLen, int Sensor,
			int DayNight, int BLC, int Flip, int Mirror, int Resolution,
			int Brightness, int Contrast, int Hue, int Saturation, int Sharpness,
			int LightFrequency, int OSDSetup, int MicVolume, int SpeakerVolume,
			int MicOnOff, int SpeakerOnOff, int EnvironmentMode, int ircutMode,
			int streamType,int navigationVoiceType, int mAlgorithmType,int screenRateType,int mActivityNum,int rollOverStatus) {
		

		
	}

	@Override
	public void getWifiState(String sDevUID, int resut, int status) {
		

		
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did,
			int resultPfram, int isOn) {
		

		
	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int resultPfram,
			int enable) {
		

		
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int resultPfram,
			int isOn) {
		

		
	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int resultPfram,
			int enable) {
		

		
	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int resultPfram,
			int enable) {
		

		
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean enable) {
		

		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, final UpdateType type) {
		

		
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did,
			int resultPfram, int isOn) {
		

		
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did,
			int resultPfram, int isOn) {
		

		
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did,
			int resultPfram, int isOn) {
		

		
	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int resultPfram,
			int isOn) {
		

		
	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int resultPfram,
			int isOn) {
		
		
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int resultPfram,
			int isOn) {
		

		
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did,
			int resultPfram, int isOn) {
		

		
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int resultPfram,
			int isOn) {
		

		
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did,
			int resultPfram, int isOn) {
		

		
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean enable) {
		

		
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did,int resultPfram,int isOn) {
		
		
	}

	@Override
	public void getNvrDeviceInfoCallback(String did,
			String sCPUInfo, String sMemInfo, String sDateTime,
			String sSystemVer, String sAppVer, String sNetwork, byte[] cbSDStatus) {
		
		
	}

	@Override
	public void callBack_PushEventData(String did, byte[] binary,
			int dataLen, int isMotionOn, int isPIROn, int isEnvOn,
			int isAlarmOn, int isAlarmAutoOn, int isPirPresetOC,
			int testRegionCode) {
		
		
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] binary,
			int len, int isServerConnect, int regionID, int sensorID,
			int sensorType, int actionType, int localLocationID) {
		
		
	}

	/**
	 * The reply may arrive off the UI thread, so the work is posted with runOnUiThread, and the
	 * spinner is dismissed either way. The did argument is not compared with the open device. A
	 * buffer of at least 42 bytes is stored by reference and drawn for the current day, while a
	 * shorter one is only logged.
	 */
	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] recordWeekTime,
			int length) {
		runOnUiThread(new Runnable() {

			public void run() {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.v("deviceinfo","111bt.length ="+recordWeekTime.length);
				if(recordWeekTime.length < 42){
					Log.v("deviceinfo","bt.length ="+recordWeekTime.length);
				}else{

					recordtime = recordWeekTime;
					RecordTimeSettingItemList.clear();
					showDayRecordState(nowday);
					adapter.notifyDataSetChanged();
				}
				
			}
		});
		
	}

	@Override
	public void callBack433Data(String did, byte[] binary, int dataLen,
			int type, int address, int value, int controltype, int ana_type,
			int defence_onoff) {
		
		
	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] wifiData, int wifiNumber) {
		

		

	}

	@Override
	public void CallBackCameraAdvanceInfo(String did, String firmware, String gpsInfo, int langId, int motion_PTSN,
			int motion_snapshot, int motion_time, int motion_type, int motion_arrt, int motion_myhome_type,
			int sms_flag, int language, int fMaxGetCount, int fClearList, int command, int lAlarmBitFlag,
			int lAlarmBitFlagEx, int lAlarmBitFlagEx1, int lAlarmBitFlagEx2, int lAlarmBitFlagEx3,
			int lAlarmBitFlagEx4, int lAlarmBitFlagEx5, int lAlarmBitFlagEx6, int lAlarmBitFlagEx7,
			int lAlarmBitFlagEx8, int lAlarmBitFlagEx9, int lAlarmBitFlagEx10, int lAlarmBitFlagEx11,
			int lAlarmBitFlagEx12, byte[] data,
			String gps_url, String SenceMode, String content, String ntpurl, String ipcgps_url, int isZoom) {
		
	}

	/**
	 * Replaced in getDataFromFather by the mRecordType extra, which Bundle.getInt returns as 0
	 * when it is absent, so the initial 1 never reaches a request. The value is passed with every
	 * GetRecordTimeParam call.
	 */
	int mRecordType = 1;
}
