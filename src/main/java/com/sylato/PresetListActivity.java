/*
 * Lists the presets of one device, found in MainCameraFragment.DeviceList by the UID and NVR
 * channel passed in the intent extras. Each time the activity resumes, it registers itself for
 * callbacks on MainCameraFragment.channelManagement. It then empties the list, shows a spinner and
 * asks for the presets 500 ms later; the refresh icon sends the same request at once.
 * Callback_GetPresetList delivers one preset per call, which presetHandle appends on the main
 * thread, and a last call with finished set closes the spinner and shows or hides the list area.
 * showEdit passes a chosen preset, together with the device's identity and account extras, to
 * EditAlarmAreaNvrActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.PresetListAdapter;

/**
 * Most of the interface callbacks have empty bodies. Only the preset list, the preset guard info
 * and the 433 data callbacks act on what they receive.
 */
public class PresetListActivity extends BaseActivity implements
		View.OnClickListener,BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.PlayInterface {
	private static String TAG="PresetListActivity";
	private RelativeLayout alarm_list_rl;
	private ImageView back, rightIco,right_image;
	private TextView title;
	private ListView mListView;
	private ProgressBar mListprogressBar;
	private ProgressDialog progressDialog;
	PresetListAdapter adapter;
	private List<PresetInfo> presetList = new ArrayList<PresetInfo>();
	/**
	 * Stays -1 when the extra is absent. This channel goes with every preset request and is
	 * forwarded to the edit screen.
	 */
	private int mNvrChannel;
	/**
	 * Used only to pick the NVR sub-device, and only when it is not -1 and differs from
	 * mNvrChannel; preset requests still carry mNvrChannel.
	 */
	private int nvrConversionChannel;
	private LinearLayout ll_no_smart_home_tips;
	// 传过来的摄像头
	private DeviceInfo mDeviceInfo = null;

	/**
	 * Resolves mDeviceInfo from the shared device list. Example: with nvrChannel 2 and
	 * nvrConversionChannel 5, the sub-device whose iChannel is 5 is chosen, yet requests still use
	 * channel 2. If no device has the UID, or no sub-device matches the channel, mDeviceInfo stays
	 * null and later requests are skipped.
	 */
	private void getDataFromFather() {
		Bundle localBundle = getIntent().getExtras();
		String dev_uuid = localBundle.getString("dev_uuid");
		String dev_uid = localBundle.getString("dev_uid");
		mNvrChannel = localBundle.getInt("nvrChannel", -1);
		nvrConversionChannel=localBundle.getInt("nvrConversionChannel", -1);
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			if (dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
				List<DeviceInfo> nvrList = deviceInfo.getNvrList();
				if(nvrList!=null&&nvrList.size()>0&&mNvrChannel>=0){
					for(int i=0;i<nvrList.size();i++){
						// Recomputed on every pass with the same result; the conversion channel
						// overrides only when it is set and different.
						int nvrChannel=mNvrChannel;
						if(nvrConversionChannel!=-1&&nvrConversionChannel!=mNvrChannel){
							nvrChannel=nvrConversionChannel;
						}
						if(nvrList.get(i).getiChannel()==nvrChannel){
							mDeviceInfo = nvrList.get(i);
							break;
						}
					}
				} else {
					// A device without an NVR list, or a negative channel, is used as it is, with
					// no sub-device lookup.
					mDeviceInfo = deviceInfo;
				}
				break;
			}

		}
		// Replaces the adapter built in onCreate with one on the application context, bound to the
		// same presetList so later additions still show.
		adapter = new PresetListAdapter(getApplicationContext(), this,
				presetList);

		mListView.setAdapter(adapter);
		// The action bar is hidden in onCreate, so the heading seen on screen is the TextView text
		// set in initView.
		setTitle(R.string.sensor_setting);
	}

	/**
	 * 绑定视图控件
	 */
	private void initView() {

		// Must run before getDataFromFather and the adapter setup in onCreate, since both use
		// mListView.
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.preset_set));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		rightIco = (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);

		right_image = (ImageView) findViewById(R.id.right_image);
		right_image
				.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		// This icon stays hidden; its listener is set, but onClick has no case for it, so clicks
		// on it do nothing.
		right_image.setVisibility(View.GONE);

		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);
		alarm_list_rl=(RelativeLayout) findViewById(R.id.alarm_list_rl);
		ll_no_smart_home_tips=(LinearLayout) findViewById(R.id.ll_no_smart_home_tips);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
		TextView textView=((TextView)findViewById(R.id.textView1));
		textView.setText(R.string.preset_list_panel);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Refresh empties the list before asking again so the replies are not added after the old
		// rows. Each press opens a new ProgressDialog and stores it in progressDialog.
		case R.id.right_image2:
			showDialog();
			presetList.clear();
			adapter.notifyDataSetChanged();
			// The request is only sent once a device has been resolved.
			if (mDeviceInfo != null) {
				MainCameraFragment.channelManagement.getPresetList(
						mDeviceInfo.UID, mNvrChannel);
			}
			
			break;

		case R.id.left_ll:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_alarm_area_list);
		initView();
		// The adapter is first bound to the list here; getDataFromFather later swaps in its own
		// adapter over the same list.
		presetList.clear();
		adapter = new PresetListAdapter(this, this, presetList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		getDataFromFather();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		// Drops the device reference, so a delayed request that runs after this finds null and
		// sends nothing.
		if (mDeviceInfo != null)
			mDeviceInfo = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Clearing handler makes callBack433Data return early, so no 433 data is queued after
			// leaving.
			handler = null;
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		
		// Registering on every resume makes this screen the receiver again after returning from
		// the edit screen.
		MainCameraFragment.channelManagement
				.setPlayInterface(this);

		MainCameraFragment.channelManagement
				.setCallBack_GSetSystemParmCallbackResult(this);
		
		// Clearing here means a return from EditAlarmAreaNvrActivity reloads the full list instead
		// of appending duplicates.
		presetList.clear();
		adapter.notifyDataSetChanged();
		// The request is posted 500 ms ahead on the main thread; mDeviceInfo is checked when it
		// runs, not when it is posted.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mDeviceInfo!=null){
					MainCameraFragment.channelManagement
						.getPresetList(mDeviceInfo.UID,mNvrChannel);
				}
			}
		}, 500);
		
		// progressDialog always points to the newest dialog, and that is the one the finished
		// callback cancels.
		showDialog();
		super.onResume();
	}

	/**
	 * Set true when the finished flag arrives in Callback_GetPresetList.
	 */
	private boolean isGetPresetListSuccess = false;

	/**
	 * Holds the last preset passed to showDel or showEdit.
	 */
	PresetInfo AlarmBeanthis;

	/**
	 * Both remember the chosen preset in AlarmBeanthis; showEdit also opens it for editing.
	 */
	public void showDel(PresetInfo bean) {
		AlarmBeanthis = bean;
	}

	public void showEdit(PresetInfo bean) {
		AlarmBeanthis = bean;
		showLiandong(bean);
	}

	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		// Touching outside the dialog does not close it; it stays up until the finished callback
		// cancels it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/** 打开预置位的报警联动设置 */
	public void showLiandong(PresetInfo pi) {

		Bundle localBundle = new Bundle();
		Intent localIntent = new Intent();

		localBundle.putString("Activity", "PresetListActivity");
		localBundle.putLong("db_id", mDeviceInfo.DBID);
		localBundle.putString("dev_uuid", mDeviceInfo.UUID);
		localBundle.putString("dev_uid", mDeviceInfo.UID);
		localBundle.putString("view_acc", mDeviceInfo.viewAccount);
		localBundle.putString("view_pwd", mDeviceInfo.viewPassword);
		localBundle.putString("dev_nickName", mDeviceInfo.nickName);
		localBundle.putInt("camera_channel", mDeviceInfo.channelIndex);
		localBundle.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
		localBundle.putInt("nvrChannel", mNvrChannel);
		localBundle.putSerializable("PresetInfo",
				pi);
		localIntent.putExtras(localBundle);
		localIntent.setClass(this, EditAlarmAreaNvrActivity.class);
		startActivity(localIntent);

	}

	final int ResultIndex = 0;

	/**
	 * Runs on the main thread, where presetList and the adapter are changed. What 2 comes from
	 * Callback_GetPresetList; 998, 999 and 1000 only show a toast.
	 */
	private Handler presetHandle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			String presetName =b.getString("presetName");
			int presetIndex = b.getInt("presetIndex");
			switch (msg.what) {
			case 2:
				PresetInfo presetInfo = new PresetInfo();
				presetInfo.setPresetName(presetName);
				presetInfo.setPresetIndex(presetIndex);
				// The guard info is requested only when the device reports watch-preset support as
				// 1 and the row's index is 31. The row is added later in this same main-thread
				// message, so a reply posted to the main thread finds it in place.
				if(mDeviceInfo!=null&&mDeviceInfo.getFgSupportWatchPreset()==1&&presetIndex==31){
					MainCameraFragment.channelManagement.getPresetGuards(mDeviceInfo.UID, mNvrChannel);
				}
				// Each row is added and the adapter is notified, so it is shown as it arrives.
				presetList.add(presetInfo);
				adapter.notifyDataSetChanged();
				Log.i("presetInfo", "name = "+presetName+", index = "+presetIndex);
				break;

			case 998:
				PresetListActivity.this.showToast(R.string.bind_success);
				break;
			case 999:
				PresetListActivity.this.showToast(R.string.unbind_success);
				break;
			case 1000:
				PresetListActivity.this
						.showToast(R.string.operation_error);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * This callback and the other empty-bodied ones receive their events and ignore them.
	 */
	@Override
	public void callBackRecordFileSearchResult(String uid,
			byte[] recordFileResult, int total, long index, int num,
			int type, int bEndFlag, int group) {

	}

	@Override
	public void callBackH264Data(String uid, byte[] h264Frame, int length,
			int videoWidth, int videoHeight, int streamType, int nFrmNo,
			AVFrame info) {

	}

	@Override
	public void callBackAudioData(byte[] pcm, int size, int format,
			long timestamp) {

	}

	@Override
	public void callBaceVideoData(String uid, byte[] videoBuffer,
			int h264Data_len, int videoWidth, int videoHeight, int isIFrame,
			int timestamp) {

	}

	@Override
	public void callBackSetSystemParamsResult(final String akey, int paramType,
			int result) {

	}

	@Override
	public void callBackGetSystemParamsResult(final String akey, final int param,
			final int value) {

	}

	@Override
	public void callBackCameraParamNotify(String akey, int what, int value,
			int param1, int param2, int param3, int param4, int param5) {

	}

	@Override
	public void CallBackGetWIFIList(String akey, byte[] nPrarm, int nSize) {

	}

	@Override
	public void callBackGetWIFIList(String akey, byte[] nPrarm, int nSize) {

	}

	/**
	 * Reads the bundle that callBack433Data builds. A message without data is logged and dropped;
	 * any other message only reaches the base Handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			String akey = b.getString("requestDevice");
			byte[] data = b.getByteArray("data");
			int EditCmd = b.getInt("EditCmd");
			int AllCounts = b.getInt("AllCounts");
			int EndFlag = b.getInt("EndFlag");

			// Stops here when the byte array is missing, so super.handleMessage runs only for
			// messages that carry data.
			if (data == null) {
				Log.v("R",
						"-AlarmAreaListActivity-▉▉▉██████▉▉▉██████get data var4 is null");
				return;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	public void CallBack_CameraCapabilityInfo(String uid, String model, String fwVersion,
			int fgIsSupportAlarm, int fgIsSupportIRCut, int fgIsSupportMail,
			int fgIsSupportWifi, int fgIsSupportReboot, int fgIsSupportReset,
			int fgIsSupportSDUpgrade, int fgIsSupportVideoResolution,
			int fgIsSupport24GHz, int fgIsSupport56GHz, int fgIsSupportMic,
			int fgIsSupportSpeaker, int fgIsSupportSDCardFormat,
			int fgIsSupportSDCardRead, int fgIsSupportSDCardWrite,
			int fgIsSupport433Alarm, int fgIsSupport433Num, int fgIsSupport433Ctrl,
			int fgIsSupportLed, int fgIsSupportReviewRecord,
			int fgIsSupportRecodeTime,
			int fgIsSupport16BitTimezone, int fgIsSupportUpdateServer, int fgIsSupportNetSetting,
			int extraFlag1, int extraFlag2, int extraFlag3) {
	
		
	}

	@Override
	public void playStartError(int errorcode) {
		
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String akey, byte[] nPrarm,
			int nSize) {
		
		
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String akey, int nPrarm,
			int nSize) {
		
		
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String akey, int nPrarm, int nSize) {
		
		
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String akey, int nPrarm,
			int nSize) {
		
		
	}

	@Override
	public void CallBack_SetIRParamCallback(String akey, int nPrarm, int nSize) {
		
	}

	@Override
	public void CallBack_SetWifiParamCallback(String akey, int nPrarm, int nSize) {
		
		
	}

	@Override
	public void CallBack_SetPIRParamCallback(String akey, int nPrarm, int nSize) {
		
		
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String akey, int nPrarm,
			int nSize) {
		
		
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String akey, int nPrarm,
			int nSize) {
		
		
	}

	@Override
	public void CallBack_SetSpeakParamCallback(String akey, int nPrarm, int nSize) {
		
		
	}

	@Override
	public void CallBack_SetMICParamCallback(String akey, int nPrarm, int nSize) {
		
		
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String akey, int nPrarm, int nSize) {
		
		
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String akey, int nPrarm,
			int nSize) {
		
		
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String akey,
			int nPrarm, int nSize) {
		
		
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String akey, int nPrarm,
			int nSize) {
		
		
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String akey, int nPrarm,
			int nSize) {
		
		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String akey, UpdateType updatetype) {
		
		
	}

	/**
	 * The device side calls this once per preset with finished false, then once with finished
	 * true. Both paths post to the main looper, so when they come from the same thread, the final
	 * runnable runs after every earlier row has been added and the size check counts them all.
	 */
	@Override
	public void Callback_GetPresetList(String presetName, int presetIndex,boolean finished) {
		if(finished){
			isGetPresetListSuccess = true;
			PresetListActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Guards against cancelling a dialog that is already closed.
					if(PresetListActivity.this.progressDialog.isShowing())
						PresetListActivity.this.progressDialog.cancel();
					PresetListActivity.this.mListprogressBar.setVisibility(View.GONE);
					// With no presets, the whole list area is hidden instead of showing an empty
					// list.
					if(presetList.size() == 0)
						alarm_list_rl.setVisibility(View.GONE);
					else
						alarm_list_rl.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}

			});
		}else{
			// The name and index travel under the keys presetHandle reads. What 2 selects its
			// add-row case.
			Message msg = new Message();
			msg.what = 2;
			Bundle b = new Bundle();
			b.putString("presetName", presetName);
			b.putInt("presetIndex", presetIndex);
			msg.setData(b);
			presetHandle.sendMessage(msg);
		}
	}

	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess) {
		
	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
		
	}

	@Override
	public void callback_presetDelOneSuccess(boolean isDelSuccess) {
		
	}

	@Override
	public void callBackCameraParamInfo(String uid, String alarmEmailSender,
			String alarmEmailReceiver, int orSettingMode,
			int orSettingParam, int irModeSetting, int irModeParam,
			int micFlag, int speakerFlag, int timeZoneSetting,
			int timezoneParam, int recordFlag, int needPwdWhenEnterApp,
			int pwdEnterAppTime, int alarmVoice) {
		
		
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
		
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
		
	}

	/**
	 * Puts the guard name, switch and delay on the first row with preset index 31 and marks it as
	 * a guard, on the main thread where presetList is changed. The adapter is not notified here,
	 * so the change shows on the next redraw. If no such row exists yet, the data is dropped.
	 */
	@Override
	public void callback_GetPresetGuradsInfo(String uid, final String name, final int swtichPresetGuards, final int presetGuardsTime, int savePics) {
		// Runs the update on the main thread, because that is where presetHandle adds and reads
		// rows.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		for(PresetInfo presetInfo :presetList){
			if(presetInfo.getPresetIndex() ==31){
				presetInfo.setPresetName(name);
				presetInfo.setGurads(true);
				presetInfo.setFgSwitch(swtichPresetGuards);
				presetInfo.setwDelaySec(presetGuardsTime);
				break;
			}
		}
			}
		});
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did,
			byte[] content, int len, int channel, int index, int groupindex,
			int type, int majorType, int subType) {
		
		
	}

	@Override
	public void callBackCameraAdvanceInfo(String uid, String alarmEmailSender,
			String alarmEmailReceiver, int orSettingMode,
			int orSettingParam, int irModeSetting, int irModeParam,
			int micFlag, int speakerFlag, int timeZoneSetting,
			int timezoneParam, int recordFlag, int needPwdWhenEnterApp,
			int pwdEnterAppTime, int alarmVolume, int is433Scale,
			int needOSDCameraName, int needOSDDeviceName, int needOSDTime,
			int flickerSetting, int LiveViewEffect, int is16TimeZone,
			int screenDir, int pirSensitive, int needLEDTime, int language,
			int extraParam1, int extraParam2, int extraParam3,
			byte[] alarmAreaParam, String alarmScheduleFlag, String updateUrl,
			String mainServerUrl, String backupServerUrl, String extraInfo, int netType) {
		
		
	}

	@Override
	public void getWifiState(String uid, int type, int value) {
		
		
	}

	@Override
	public void callBackMessageNotify(String akey, int Type, int value) {
		
		
	}

	@Override
	public void callBackIpcAllConfiguration(boolean success) {
		
		
	}

	@Override
	public void callBack_PushEventData(String uid, byte[] buffer, int groupId,
			int channel, int index, int type, int majorType, int subType,
			int utcTime, int eventExtra) {
	}

	@Override
	public void callBack433Data(String UID, byte[] data,
			int what, int EditCmd, int AllCounts, int CurCounts, int EndFlag,
			int channel, int group) {
		// Returns at once after the back key has cleared handler.
		if (handler == null)
			return;
		// Only the data, EditCmd, AllCounts and EndFlag values are forwarded. UID, CurCounts,
		// channel and group are not passed on, and what becomes the message code.
		Bundle b = new Bundle();
		b.putByteArray("data", data);
		b.putInt("EditCmd", EditCmd);
		b.putInt("AllCounts", AllCounts);
		b.putInt("EndFlag", EndFlag);
		Message msg = new Message();
		msg.what = what;
		msg.setData(b);
		handler.sendMessage(msg);
	}

	@Override
	public void CallBackCameraAdvanceInfo(String uid, String alarmEmailSender, String alarmEmailReceiver, int orSettingMode,
			int orSettingParam, int irModeSetting, int irModeParam,
			int micFlag, int speakerFlag, int timeZoneSetting,
			int timezoneParam, int recordFlag, int needPwdWhenEnterApp,
			int pwdEnterAppTime, int alarmVolume, int is433Scale,
			int needOSDCameraName, int needOSDDeviceName, int needOSDTime,
			int flickerSetting, int LiveViewEffect, int is16TimeZone,
			int screenDir, int pirSensitive, int needLEDTime, int language,
			int extraParam1, int extraParam2, int extraParam3,
			byte[] alarmAreaParam, String alarmScheduleFlag, String updateUrl,
			String mainServerUrl, String backupServerUrl, String extraInfo, int netType) {
		
		
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo vNvrDiskInfo) {
		
		
	}

	@Override
	public void getNvrDeviceInfoCallback(String dev_uid, String ver, String utc_time,
			String publicKey, String tvCode, String lightCode,
			String doorLockCode, byte[] nvrDeviceList) {
		
		
	}

	@Override
	public void callBack_PlayBackControlResult(String uid, final int cmd, int result) {
	}

}
