/*
 * Lets the user create a named alarm area on a camera or on one NVR channel, and sends it to the
 * device through MainCameraFragment.channelManagement. initView registers this activity as the
 * bridge callback target, resolves mDevice from the intent extras and builds the progress dialog.
 * The OK button checks the name, builds the area record with the enable flag in it and sends it
 * with Write433Data. Device replies come in on the bridge callbacks, which pack their arguments
 * into a Bundle and post it to handler with what set to the command type. The handler then fills
 * the sensor list, shows toasts and closes the dialog; for command 8455, event 6 with EndFlag 1,
 * it also finishes the screen.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.SensorListAdapter;
import kankan.wheel.widget.adapter.SensorDataAdapter;

public class AddAlarmAreaNvrActivity extends BaseActivity implements View.OnClickListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult {
	private static String TAG = "AddAlarmAreaNvrActivity";
	private ImageView back;
	private TextView title;
	private TextView right_tv;
	private EditText camera_areaname_et;
	private ImageView alarm_enable_iv;
	private ListView list;
	SensorListAdapter adapter;
	private ProgressDialog progressDialog;
	/**
	 * Backs the list adapter directly; the handler appends to it for command 8451, event 3, then
	 * calls notifyDataSetChanged so the rows appear.
	 */
	private List<AVIOCTRLDEFs.sSensorInfoType> sensorList;
	private List<Integer> sensorlistadded;
	private List<AVIOCTRLDEFs.sSensorInfoType> AlarmsensorList;
	private DeviceInfo mDevice = null;
	AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean = new AVIOCTRLDEFs.sDefenceAreaInfoType();
	/**
	 * Holds 0 or 1, toggled by the switch icon, and copied into byte 34 of the area record when OK
	 * is pressed; a new area starts disabled.
	 */
	int AlarmEnable = 0;
	/**
	 * A value of -1 (the default when the extra is absent) means no NVR channel, so the whole
	 * device is used; it is also the channel argument of Write433Data.
	 */
	private int mNvrChannel;
	/**
	 * When set and different from mNvrChannel, this replaces mNvrChannel as the channel searched
	 * for among the NVR children; the write still goes to mNvrChannel.
	 */
	private int nvrConversionChannel;

	final int ResultIndex = 24;
	SensorDataAdapter alarmadapter;

	/**
	 * Picks mDevice from MainCameraFragment.DeviceList using the "dev_uid" extra. If that device
	 * has NVR children and nvrChannel is 0 or more, only a child whose channel matches can be
	 * chosen. When nothing matches, mDevice stays null and OK shows an error instead of writing.
	 */
	private void getDataFromFather() {

		Bundle bundle = getIntent().getExtras();
		String dev_uuid = bundle.getString("dev_uuid");
		String deviceuid = bundle.getString("dev_uid");
		// Both channel extras default to -1, and a negative mNvrChannel skips the child search
		// below.
		mNvrChannel = bundle.getInt("nvrChannel", -1);
		nvrConversionChannel = bundle.getInt("nvrConversionChannel", -1);
		// The UID match ignores case, and the first matching device is the only one looked at.
		for (DeviceInfo item : MainCameraFragment.DeviceList) {
			if (deviceuid.equalsIgnoreCase(item.UID)) {
				List<DeviceInfo> devList = item.getNvrList();
				if (devList != null && devList.size() > 0 && mNvrChannel >= 0) {
					for (int ch = 0; ch < devList.size(); ch++) {
						int channel;
						// Example: nvrChannel 2 with nvrConversionChannel 5 looks for a child
						// whose iChannel is 5; with a conversion value of -1 or 2 it looks for 2.
						if (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel) {
							channel = nvrConversionChannel;
						} else {
							channel = mNvrChannel;
						}
						if (devList.get(ch).getiChannel() == channel) {
							mDevice = devList.get(ch);
							return;
						}
					}
					// No child had the channel, so mDevice stays null rather than falling back to
					// the parent.
					return;
				} else {

					// A device with no NVR children, or a call without a channel, uses the listed
					// device itself.
					mDevice = item;
					break;
				}
			}
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.create_alarmarea));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		right_tv = (TextView) findViewById(R.id.right2_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText(getResources().getString(R.string.ok));
		right_tv.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		camera_areaname_et = (EditText) findViewById(R.id.camera_areaname_et);
		alarm_enable_iv = (ImageView) findViewById(R.id.alarm_enable_iv);
		alarm_enable_iv.setOnClickListener(this);
		sensorlistadded = new ArrayList<Integer>();
		sensorlistadded.clear();
		sensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
		sensorList.clear();
		AlarmsensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
		AlarmsensorList.clear();
		list = (ListView) findViewById(R.id.list);
		// The adapter holds the same sensorList instance, so later additions only need a notify
		// call.
		adapter = new SensorListAdapter(this, this, sensorList);// 创建适配器
		list.setAdapter(adapter);// 为窗体设置适配器
		// Registers this activity so replies from the bridge reach the callbacks below; this
		// happens before the device is resolved and before the dialog exists.
		MainCameraFragment.channelManagement
				.setCallBack_GSetSystemParmCallbackResult(this);
		getDataFromFather();
		setTitle(R.string.sensor_setting);
		// showDialog must have run before any reply arrives, because errortip and the handler call
		// methods on progressDialog.
		showDialog();
	}

	/**
	 * The interface requires this; this screen takes no action on advanced info replies, like the
	 * other empty callbacks here.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String cameraId, String major, String minor, int AlarmVolum, int AlarmTime,
			int iAlarmRecord, int iAlarmSnap, int iAlarmPush, int iAlarmEmail, int iAlarmMsg, int gpio1levelH,
			int gpio1levelT, int gpio2levelH, int gpio2levelT, int gpio3levelH, int gpio3levelT, int gpio4levelH,
			int gpio4levelT, int gpio5levelH, int gpio5levelT, int gpio6levelH, int gpio6levelT, int tzEnable,
			int tzNum, int DefenceStartPoint, int DefenceRecordTime, int DefenceRecordSnap,
			int IOAlarmEnable, int IOAlarmEval, byte[] IOAlarmTimes,
			String DDNSServer, String FTPServer, String SMTPServer, String SMTPTo, String DefaultRemoteChannelName,
			int size) {

	}

	@Override
	public void CallBackGetWIFIList(String didString, byte[] data, int nLen) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String cameraId, String major, String minor, int AlarmVolum,
			int AlarmTime, int iAlarmRecord, int iAlarmSnap, int iAlarmPush, int iAlarmEmail, int iAlarmMsg,
			int gpio1levelH, int gpio1levelT, int gpio2levelH, int gpio2levelT, int gpio3levelH, int gpio3levelT,
			int gpio4levelH, int gpio4levelT, int gpio5levelH, int gpio5levelT, int gpio6levelH, int gpio6levelT,
			int tzEnable, int tzNum, int defenceEnable, int support433, int supportIO, int supportDefence,
			int Support138x138, int maxChannel) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean result) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String didString, byte[] data, int nLen) {

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String cameraId, UpdateType mUpdateType) {

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String cameraId, byte[] thedata, int cmdType, int EventType,
			int t_of_day_sec, int hasPassword, int verify_key, int EventReportType, int alarmChannel) {

		Log.d("ddd", "xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype=" + cmdType);
		// A negative EventReportType is treated as a failure and shown on the UI thread; any other
		// value is queued to the handler.
		if (EventReportType < 0) {
			runOnUiThread(errortip);
		} else {
			Bundle bundle = new Bundle();
			// Byte 16 of the payload is stored as alarm_mode. This message carries no EndFlag,
			// SaveIndex or Allcounts, so the handler reads 0 for each.
			bundle.putInt("alarm_mode", thedata[16]);
			bundle.putByteArray("data", thedata);
			bundle.putString("requestDevice", cameraId);
			bundle.putInt("cmdtype", cmdType);
			bundle.putInt("Eventtype", EventType);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("alarmChannel", alarmChannel);
			Message msg = new Message();
			msg.what = cmdType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String didString, int result, int mode) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String didString, int result, int mode) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String didString, int result, int status) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String didString, int result, int param) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String didString, int result, int param) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String didString, int result, int param) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String didString, int result, int action) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String didString, int result, int action) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String didString, int result, int param) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String didString, int result, int param) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String didString, int result, int param) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean result) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String didString, int result, int param) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String didString, int result, int timeZone) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String didString, int result, int mode) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String didString, int result, int mode) {

	}

	@Override
	public void callBack433Data(String cameraId, byte[] thedata, int cmdType, int EventType, int dataSize,
			int SaveIndex, int EndFlag, int hasPassword, int EventReportType) {
		// Replies are forwarded only when MainCameraFragment reports this class's simple name as
		// the running activity.
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())) {
			Log.d("ddd", "xiao callBack433Data  this.handler.sendMessage cmdtype=" + cmdType);
			if (EventReportType < 0) {
				runOnUiThread(errortip);
			} else {
				Bundle bundle = new Bundle();
				bundle.putByteArray("data", thedata);
				bundle.putInt("Eventtype", EventType);
				bundle.putInt("SaveIndex", SaveIndex);
				// dataSize becomes Allcounts, the number of 40-byte records the handler slices
				// from data.
				bundle.putInt("Allcounts", dataSize);
				bundle.putInt("EndFlag", EndFlag);
				Message msg = new Message();
				msg.what = cmdType;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo nvrDiskInfo) {

	}

	@Override
	public void callBackIpcAllConfiguration(boolean result) {

	}

	@Override
	public void callBack_PushEventData(String cameraId, byte[] thedata, int cmdType, int EventType, int t_of_day_sec,
			int hasPassword, int verify_key, int eventArg, int EventReportType, int alarmChannel) {
		Log.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage(cmdtype=" + cmdType);
		// Same packing as CallBack_ProcessEventSensorReport, but the message is dropped if handler
		// is null.
		if (EventReportType < 0) {
			runOnUiThread(errortip);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("alarm_mode", thedata[16]);
			bundle.putString("requestDevice", cameraId);
			bundle.putByteArray("data", thedata);
			bundle.putInt("cmdtype", cmdType);
			bundle.putInt("Eventtype", EventType);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("alarmChannel", alarmChannel);
			Message msg = new Message();
			msg.what = cmdType;
			msg.setData(bundle);
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void getNvrDeviceInfoCallback(String cameraId, String major, String minor, String name, String sn,
			String deviceName, String mac, byte[] channel) {

	}

	@Override
	public void getWifiState(String cameraId, int arg2, int arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.alarm_enable_iv:
			if (AlarmEnable == 1) {
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
				AlarmEnable = 0;
			} else {
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
				AlarmEnable = 1;
			}
			break;
		case R.id.right2_tv:

			String areaname = camera_areaname_et.getText().toString().trim();
			// The name is trimmed first, so a name made only of spaces counts as empty.
			if (areaname.length() <= 0) {
				Toast.makeText(AddAlarmAreaNvrActivity.this, getText(R.string.areanametxt).toString(),
						Toast.LENGTH_SHORT).show();
			} else {
				// The limit counts bytes in the default charset, not characters: 31 ASCII letters
				// pass and 32 are refused, while 11 three-byte characters (33 bytes) are also
				// refused.
				if(areaname!=null&&areaname.getBytes().length>=32){
					ToastUtils.showShort(AddAlarmAreaNvrActivity.this, getString(R.string.input_tips));
					
				}else if (mDevice == null) {
					showToast(R.string.update_error);
				}else{
					Log.v("PushData", "PushData 已经对过");
					// Builds the area record with index 0 and the name bytes; the enable flag is
					// then written into byte 34 of that record.
					byte[] AlarmSetItems = AVIOCTRLDEFs.sDefenceAreaInfoType.parsesDefenceAreaInfoType((short) 0,
							areaname.getBytes());
					AlarmSetItems[34] = (byte) AlarmEnable;

					// Sends command 8454 to the resolved device's UID with the wrapped record and
					// length 52, on mNvrChannel. The result comes back later through the
					// callbacks.
					MainCameraFragment.channelManagement.Write433Data(mDevice.UID,
							8454,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(6, 36, 0, 1,
									AlarmSetItems),
							52, mNvrChannel);
					// This toast appears as soon as the request is sent, before any reply; the
					// screen closes only when the handler sees the final 8455, event 6 reply.
					Toast.makeText(AddAlarmAreaNvrActivity.this, getText(R.string.create_alarmarea).toString(),
							Toast.LENGTH_SHORT).show();
				}			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// The action bar is hidden because initView sets up the layout's own back button, title
		// and OK text.
		getSupportActionBar().hide();
		setContentView(R.layout.activity_add_alarmarea);
		initView();
	}

	/**
	 * Posted through runOnUiThread by the callbacks when EventReportType is negative; it closes
	 * the dialog and shows update_error.
	 */
	Runnable errortip = new Runnable() {
		public void run() {

			progressDialog.dismiss();
			showToast(R.string.update_error);
		}
	};
	/**
	 * Built with the no-argument constructor while the activity is created, so messages are
	 * handled on the main thread. Work is chosen by msg.what (the command type), then by
	 * Eventtype, and EndFlag 1 marks the last reply of a sequence.
	 */
	private Handler handler = new Handler() {

		byte[] data = null;
		// Checked when a save reply finishes (2 gives update_success and a list refresh, 1 gives
		// addscuess) and reset to 0 afterwards.
		private int isEditSensor;

		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			String requestDevice = bundle.getString("requestDevice");
			int EventType = bundle.getInt("Eventtype");
			int SaveIndex = bundle.getInt("SaveIndex");
			int Allcounts = bundle.getInt("Allcounts");
			data = bundle.getByteArray("data");
			int EndFlag = bundle.getInt("EndFlag");

			// Messages with no payload are ignored before any command handling.
			if (data == null) {
				Log.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588SensorListActivity get data var4 is null");
				return;
			}

			switch (msg.what) {
			case 8451:
				Log.e("R", "SensorListActivity get cmd operation  EditCmd=" + EventType + "   SaveIndex = \t" + SaveIndex
						+ "   Endflag" + EndFlag);
				switch (EventType) {
				case 1:
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						ToastUtils.showShort(AddAlarmAreaNvrActivity.this, R.string.del_success);
					}
					break;
				case 2:
					if (EndFlag == 1) {
						// 保存回调
						if (sensorList != null && sensorList.size() > 0) {
							if (isEditSensor == 2) {
								ToastUtils.showShort(AddAlarmAreaNvrActivity.this, R.string.update_success);
								adapter.notifyDataSetChanged();
							}
						}
						if (isEditSensor == 1) {
							ToastUtils.showShort(AddAlarmAreaNvrActivity.this, R.string.addscuess);
						}
						isEditSensor = 0;
					}
					break;
				case 3:
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						adapter.notifyDataSetChanged();
					} else {
						// Example: Allcounts 3 copies bytes 0–39, 40–79 and 80–119 into three
						// sensor entries appended to sensorList. data must hold at least Allcounts
						// × 40 bytes, or arraycopy throws.
						for (int i = 0; i < Allcounts; i++) {
							byte[] cccc = new byte[40];
							System.arraycopy(data, 0 + i * cccc.length, cccc, 0, cccc.length);
							AVIOCTRLDEFs.sSensorInfoType sensorselect = new AVIOCTRLDEFs.sSensorInfoType(cccc);
							Log.v("", "nsensorGET_ALL index " + (int) sensorselect.getbSensorIndex());
							sensorList.add(sensorselect);
						}
						adapter.notifyDataSetChanged();
					}
					break;
				case 4:
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}

					break;

				default:
					break;
				}
				break;
			case 8455:
				switch (EventType) {
				case 2:
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						adapter.notifyDataSetChanged();
					}
					break;
				case 3:
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}
					break;
				// Final reply of this event: the dialog is closed, the list is refreshed and the
				// activity finishes, returning to the previous screen.
				case 6:
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						adapter.notifyDataSetChanged();
						AddAlarmAreaNvrActivity.this.finish();
					}
				default:
					break;
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/***********
	 * 提示框
	 ************/
	public void showDialog() {
		// The dialog is only created and configured here; a tap outside it does not close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
	}

}
