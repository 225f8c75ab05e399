/*
 * Lists the presets stored on one camera and opens the edit screen for a chosen preset. onCreate
 * builds the views and adapter, then finds the device in MainCameraFragment.DeviceList from the
 * "dev_uuid" and "dev_uid" extras. onResume registers this activity as the bridge callback
 * receiver, clears the list, shows a spinner and asks MainCameraFragment.channelIpcManagement for
 * the preset list 500 ms later. The bridge reports presets one per Callback_GetPresetList call,
 * and each is handed to presetHandle so presetList is changed on the main thread; the end call
 * closes the spinner and shows or hides the list area.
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
 * Serves as the bridge's preset and play callback receiver; apart from the preset list, preset
 * guard and callBack433Data callbacks, the interface methods here take no action.
 */
public class PresetListInIpcActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.PlayInterface {
	private static String TAG = "PresetListInIpcActivity";
	private ProgressBar mListprogressBar;
	private ListView mListView;
	private RelativeLayout alarm_list_rl;
	/**
	 * Shared with the adapter by reference, so it is cleared and filled in place; assigning a new
	 * list would leave the adapter showing the old one.
	 */
	private List<PresetInfo> presetList = new ArrayList<PresetInfo>();
	private ImageView back, rightIco;
	private ImageView right_image;
	private TextView title;

	private DeviceInfo mDeviceInfo = null;

	/**
	 * Holds the preset last passed to showDel or showEdit.
	 */
	PresetInfo AlarmBeanthis;
	PresetListAdapter adapter;
	private ProgressDialog progressDialog;

	final int ResultIndex = 0;

	/**
	 * Main-thread handler: what 2 appends one preset to presetList and refreshes the adapter,
	 * while 998, 999 and 1000 only show a toast.
	 */
	private Handler presetHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The bundle is read before the switch, so for the toast messages, which carry no such
			// keys, presetName and presetIndex are simply ignored.
			Bundle bundle = msg.getData();
			String presetName = bundle.getString("presetName");
			int presetIndex = bundle.getInt("presetIndex");
			switch (msg.what) {
			case 2:
				PresetInfo presetInfo = new PresetInfo();
				presetInfo.setPresetName(presetName);
				presetInfo.setPresetIndex(presetIndex);
				// For a device reporting fgSupportWatchPreset == 1, a preset with index 0x1f also
				// triggers a guard settings request, whose reply callback_GetPresetGuradsInfo
				// applies to this entry once it is in presetList.
				if (mDeviceInfo != null
						&& mDeviceInfo.getFgSupportWatchPreset() == 1
						&& presetIndex == 0x1f) {
					MainCameraFragment.channelIpcManagement
							.getPresetGuards(mDeviceInfo.UID);
				}
				presetList.add(presetInfo);
				adapter.notifyDataSetChanged();
				Log.i("presetInfo", "name = " + presetName + ", index = "
						+ presetIndex);
				break;
			case 998:
				showToast(R.string.bind_success);
				break;
			case 999:
				showToast(R.string.unbind_success);
				break;
			case 1000:
				showToast(R.string.operation_error);
				break;
			}
		}
	};

	/**
	 * Needs the intent extras "dev_uuid" and "dev_uid"; the device must match both, compared
	 * ignoring case, and if none matches mDeviceInfo stays null and the list requests in onResume
	 * and onClick are skipped.
	 */
	private void getDataFromFather() {
		Bundle extras = this.getIntent().getExtras();
		String dev_uuid = extras.getString("dev_uuid");
		String dev_uid = extras.getString("dev_uid");

		for (DeviceInfo mdev : MainCameraFragment.DeviceList) {

			if (dev_uuid.equalsIgnoreCase(mdev.UUID)
					&& dev_uid.equalsIgnoreCase(mdev.UID)) {
				mDeviceInfo = mdev;
				break;
			}
		}

		// Replaces the adapter made in onCreate with one built on the application context; both
		// wrap the same presetList, so its contents carry over.
		adapter = new PresetListAdapter(this.getApplicationContext(), this,
				presetList);

		mListView.setAdapter(adapter);

		this.setTitle(R.string.sensor_setting);

	}

	private LinearLayout ll_no_smart_home_tips;

	/**
	 * Must run after setContentView so the lookups find the layout's views; it also sets
	 * mListView, which the adapter setup in onCreate needs.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(this.getResources().getString(R.string.preset_set));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		rightIco = (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);

		right_image = (ImageView) findViewById(R.id.right_image);
		right_image
				.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		// right_image is hidden yet still gets this activity as click listener; onClick has no
		// case for its id, so a click would reach the default branch.
		right_image.setVisibility(View.GONE);

		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);

		alarm_list_rl = (RelativeLayout) findViewById(R.id.alarm_list_rl);
		ll_no_smart_home_tips = (LinearLayout) findViewById(R.id.ll_no_smart_home_tips);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(R.string.preset_list_panel);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();

		// The order matters: views first, then the adapter on mListView, then the device lookup,
		// which sets the final adapter.
		setContentView(R.layout.activity_alarm_area_list);
		initView();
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
		// Drops the device reference, so callbacks arriving after destroy see null and skip their
		// device requests.
		if (mDeviceInfo != null) {
			mDeviceInfo = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Nulling handler makes callBack433Data stop posting messages, since it checks handler
			// for null first.
			this.handler = null;
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives the messages posted by callBack433Data; a message without a "data" byte array is
	 * logged and dropped, any other goes to the default Handler handling.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String mResultDevice = bundle.getString("requestDevice");
			byte[] mdata = bundle.getByteArray("data");
			int EditCmd = bundle.getInt("EditCmd");
			int AllCounts = bundle.getInt("AllCounts");
			int EndFlag = bundle.getInt("EndFlag");

			if (mdata == null) {
				Log.v("R",
						"-AlarmAreaListActivity-\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588get data var4 is null");
				return;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on every resume, including a return from the edit screen, so the list is rebuilt from
	 * the camera each time and this activity is registered again as the receiver.
	 */
	@Override
	protected void onResume() {
		MainCameraFragment.channelIpcManagement.setPlayInterface(this);
		MainCameraFragment.channelIpcManagement
				.setCallBack_GSetSystemParmCallbackResult(this);

		presetList.clear();
		adapter.notifyDataSetChanged();
		// The request goes out 500 ms later on the main thread, and only if a device was found.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mDeviceInfo != null)
					MainCameraFragment.channelIpcManagement
							.getPresetList(mDeviceInfo.UID);
			}
		}, 500);

		// The spinner shown here is closed only when Callback_GetPresetList reports the end of the
		// list.
		showDialog();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		// The refresh icon repeats onResume's steps without the 500 ms delay.
		case R.id.right_image2:
			showDialog();
			presetList.clear();
			adapter.notifyDataSetChanged();

			if (mDeviceInfo != null)
				MainCameraFragment.channelIpcManagement
						.getPresetList(mDeviceInfo.UID);
			break;
		default:
			break;
		}
	}

	public void showDel(PresetInfo alarmBean) {
		this.AlarmBeanthis = alarmBean;
	}

	/**
	 * Records the preset and opens the edit screen for it.
	 */
	public void showEdit(PresetInfo alarmBean) {
		this.AlarmBeanthis = alarmBean;
		showLiandong(alarmBean);
	}

	/**
	 * Each call builds a new spinner dialog and stores it in progressDialog; a touch outside does
	 * not dismiss it.
	 */
	public void showDialog() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		String str = this.getText(R.string.refleshlisttxt).toString();
		progressDialog.setMessage(str);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Set once the camera signals the end of a preset list.
	 */
	private boolean isGetPresetListSuccess = false;

	/**
	 * Called by the bridge once per preset with isEnd false, then once with isEnd true. When
	 * called off the main thread, both branches queue work on the main looper in call order, so
	 * the end step runs after every earlier preset was added; e.g. three presets give three what 2
	 * messages, then the end runnable sees presetList.size() == 3 and shows the list area.
	 */
	@Override
	public void Callback_GetPresetList(String presetName, int presetIndex,
			boolean isEnd) {
		if (isEnd) {
			isGetPresetListSuccess = true;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (progressDialog.isShowing()) {
						progressDialog.cancel();
					}
					mListprogressBar.setVisibility(View.GONE);

					// An empty result hides the whole list area instead of showing an empty list.
					if (presetList.size() <= 0) {
						alarm_list_rl.setVisibility(View.GONE);
					} else {
						alarm_list_rl.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();

				}
			});

		} else {
			// each preset arrives separately; collect it on the main thread
			Message msg = new Message();
			// What 2 is the case presetHandle treats as one new preset.
			msg.what = 2;
			Bundle b = new Bundle();
			b.putString("presetName", presetName);
			b.putInt("presetIndex", presetIndex);
			msg.setData(b);
			presetHandle.sendMessage(msg);
		}

	}

	/**
	 * Needs mDeviceInfo to be set, since every device field is read from it. The bundle passes the
	 * device identity, view credentials and channel, the preset as a Serializable, and "Activity"
	 * naming the screen it was opened from.
	 */
	public void showLiandong(PresetInfo info) {
		Bundle b = new Bundle();
		Intent intent = new Intent();

		b.putString("Activity", "PresetListActivity");
		b.putLong("db_id", mDeviceInfo.DBID);
		b.putString("dev_uuid", mDeviceInfo.UUID);
		b.putString("dev_uid", mDeviceInfo.UID);
		b.putString("view_acc", mDeviceInfo.viewAccount);
		b.putString("view_pwd", mDeviceInfo.viewPassword);
		b.putString("dev_nickName", mDeviceInfo.nickName);
		b.putInt("camera_channel", mDeviceInfo.channelIndex);
		// isPublic is sent as an int, 1 for true and 0 for false.
		b.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
		b.putSerializable("PresetInfo", info);

		intent.putExtras(b);
		intent.setClass(PresetListInIpcActivity.this,
				EditAlarmAreaIpcActivity.class);
		startActivity(intent);
	}

	/**
	 * Left empty, like the other video, NVR, Wi-Fi and settings callbacks below; this screen only
	 * needs the preset related ones.
	 */
	@Override
	public void playStartError(int mErrorCode) {

	}

	@Override
	public void callBaceVideoData(String did, byte[] h264Data, int datasize,
			int width, int height, int type, int framenum) {

	}

	@Override
	public void callBackH264Data(String did, byte[] h264Data, int datasize,
			int width, int height, int type, int framenum, AVFrame avFrame) {

	}

	@Override
	public void getNvrDeviceInfoCallback(String did, String device_name,
			String device_room, String resolution, String isScreen,
			String isLighting, String time_zone, byte[] arrary) {

	}

	@Override
	public void callBackRecordFileSearchResult(String did,
			byte[] mStructRecordFileInfo, int index, long currentFileSize,
			int allFilesNum, int AVIoctr, int filesize, int NvrResult) {

	}

	@Override
	public void callback_presetAddSuccess(boolean isSuccess) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean isSuccess) {

	}

	@Override
	public void callback_presetReSuccess(boolean isSuccess) {

	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] arrary, int wifiCount) {

	}

	@Override
	public void callBackGetWIFIList(String did, byte[] arrary, int wifiCount) {

	}

	/**
	 * Copies the payload into a bundle and uses the parameter SMsgAVIoctrlSystemParamResq as the
	 * message code; nothing is sent once handler has been nulled by the back key.
	 */
	@Override
	public void callBack433Data(String did, byte[] data,
			int SMsgAVIoctrlSystemParamResq, int EditCmd, int AllCounts,
			int iSetParam12, int EndFlag, int reserve1, int iSetParam13) {
		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);
			bundle.putInt("EditCmd", EditCmd);
			bundle.putInt("AllCounts", AllCounts);
			bundle.putInt("EndFlag", EndFlag);
			Message msg = new Message();
			msg.what = SMsgAVIoctrlSystemParamResq;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void getWifiState(String did, int WifiId, int State) {

	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo NvrDiskInfo) {

	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {

	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,
			int result) {

	}

	@Override
	public void callBack_PushEventData(String did, byte[] data, int fSubtype,
			int eventState, int AlarmSrcType, int AlarmSrcId, int AlarmLevel,
			int AlarmTime, int reserve1, int productid) {

	}

	@Override
	public void callBackCameraParamNotify(String did, int paramType,
			int channel, int value, int param, int type, int status,
			int productType) {

	}

	@Override
	public void callBackAudioData(byte[] data, int nLengh, int nSampleRate,
			long time) {

	}

	@Override
	public void callBackCameraAdvanceInfo(
			String did,
			String deviceName,
			String MCU_HardwareVersion,
			int concealMode,
			int rotateMode,
			int wifiConnectMode,
			int visitorPasswordEnable,
			int cameraUpdateFlag,
			int p2pMode,
			int lightFrequency,
			int maxOnlineNum,
			int deHazeEnable,
			int HDRMode,
			int AWB,
			int AEWTmode,
			int HLCMode,
			int SpotTarget,
			int SNR,
			int sharpness,
			int redGainMode,
			int blueGainMode,
			int NightModeMinimGain,
			int DayModeMaxGain,
			int threeDNRstrength,
			int twoDNRstrength,
			int autoIRStrength,
			int powerLineFrequencyMode,
			int waterMarkStatus,
			int getPresetGuarads,
			byte[] deviceFuncTwo,
			String deviceMaxRePlaySlot,
			String btMac,
			String btName,
			String devicePayVersion,
			String deviceRomVersion, int streamResolution) {

	}

	@Override
	public void CallBackCameraAdvanceInfo(
			String did,
			String deviceName,
			String MCU_HardwareVersion,
			int concealMode,
			int rotateMode,
			int wifiConnectMode,
			int visitorPasswordEnable,
			int cameraUpdateFlag,
			int p2pMode,
			int lightFrequency,
			int maxOnlineNum,
			int deHazeEnable,
			int HDRMode,
			int AWB,
			int AEWTmode,
			int HLCMode,
			int SpotTarget,
			int SNR,
			int sharpness,
			int redGainMode,
			int blueGainMode,
			int NightModeMinimGain,
			int DayModeMaxGain,
			int threeDNRstrength,
			int twoDNRstrength,
			int autoIRStrength,
			int powerLineFrequencyMode,
			int waterMarkStatus,
			int getPresetGuarads,
			byte[] deviceFuncTwo,
			String deviceMaxRePlaySlot,
			String btMac,
			String btName,
			String devicePayVersion,
			String deviceRomVersion, int streamResolution) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String initdid,
			String isSupportFullHD, String maxSupportRePlaySlot,
			int supportQuickIR, int supportPreset, int supportSDR,
			int supportFlip, int supportMirror, int supportLED,
			int supportSDCardPullOut, int supportImageSize, int mainStreamType,
			int isSupportAWB, int isSupportHDR, int isSupportAEWT,
			int isSupportHLC, int isSupportSpotLight, int isSupportSNR,
			int isSupportSharpness, int isSupportRedGain, int isSupportBlueGain,
			int isSupportNightModeMinimGain, int isSupportDayModeMaxGain,
			int isSupport3DNR, int isSupport2DNR, int isSupportAutoIRStrength,
			int isSupportVideoAdjust, int isSupportWaterMark,
			int isSupportOrientAdjust, int fgSupportWatchPreset) {

	}

	/**
	 * Called on the callback thread; presetList is changed on the main thread. Only
	 * the first entry with index 0x1f is updated; if that entry has not arrived yet, the guard
	 * info is lost.
	 */
	@Override
	public void callback_GetPresetGuradsInfo(String mdid, final String name,
			int presetIndex, final int fgSwitch, final int wDelaySec) {
		// The update runs on the main thread, after work already queued there, such as presets
		// still waiting in presetHandle.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (PresetInfo bean : presetList) {
					if (bean.getPresetIndex() == 0x1f) {
						// The name from the guard reply replaces the name received with the preset
						// list.
						bean.setPresetName(name);
						bean.setGurads(true);
						bean.setFgSwitch(fgSwitch);
						bean.setwDelaySec(wDelaySec);
						break;
					}
				}
			}
		});
	}

	/**
	 * The callbacks from here to the end of the class are empty and exist only to satisfy the
	 * interfaces.
	 */
	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType updateInfo) {

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] data,
			int SMsgAVIoctrlGetSensorIDReq, int sensorID, int sensorType,
			int type, int sensorLearn, int battery, int ChannelID) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isSuccess) {
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isSuccess) {

	}

	@Override
	public void callBackIpcAllConfiguration(boolean isSuccess) {

	}

	@Override
	public void callBackCameraParamInfo(String did, String deviceName,
			String MCU_HardwareVersion, int nFlip, int nMirror, int nLED,
			int nHDR, int nLchannel, int nSnapChangeTrace,
			int nLocalRecordMode, int nLESSpace, int nMEM, int nSDR,
			int nTraceMoveH, int nTraceMoveV) {

	}

	@Override
	public void callBackMessageNotify(String did, int msgType, int arg1) {

	}

	@Override
	public void callBack_PlayBackControlResult(String did, int commond,
			int result) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int paramType,
			int result) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int type,
			int result) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int type, int result) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int type, int result) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int type,
			int result) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int type,
			int result) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int type,
			int result) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int type,
			int result) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int type,
			int result) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int type, int result) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int type, int result) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int type,
			int result) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int type, int result) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int type,
			int result) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int type,
			int result) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did,
			byte[] mstRecordTimeWeek, int timeZone) {

	}
}
