/*
 * Lists the alarm defence areas of one device or NVR channel and lets the user refresh, add, edit
 * or delete them. onCreate builds the views, an empty list and its adapter, then getDataFromFather
 * looks up the DeviceInfo by UID and channel. onResume registers this activity as the
 * channelManagement callback, clears the list and, after 500 ms, writes a list request (code 8454,
 * edit type 2). Replies reach callBack433Data, which repackages them as Messages for handler.
 * handler then parses 36-byte entries into AlarmList, refreshes the adapter and toggles the
 * empty-state view. A delete removes the entry locally and sends its save index with edit type 0.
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

/**
 * The same instance serves as the click listener for the title bar and as the receiver of device
 * replies registered in onResume.
 */
public class AlarmListInNvrActivity extends BaseActivity implements OnClickListener, CallBack_GSetSystemParmCallbackResult {

	private static String TAG = "SmartHomeListActivity";
	private ImageView back;
	private TextView title;
	private RelativeLayout alarm_list_rl;
	private LinearLayout ll_no_smart_home_tips;
	private ListView mListView;
	private ImageView rightIco;
	private ImageView right_image;
	private DeviceInfo mDeviceInfo = null;
	/**
	 * The adapter is built over this same list object, so additions and removals show up after
	 * notifyDataSetChanged without handing the adapter a new list.
	 */
	private List<sDefenceAreaInfoType> AlarmList;
	DefenceAreaAdapter adapter;
	final int ResultIndex = 0;
	private ProgressBar mListprogressBar;
	private ProgressDialog progressDialog;
	/**
	 * Read from the intent extras, or -1 when absent. It is passed as the last argument of every
	 * Write433Data call.
	 */
	private int mNvrChannel;
	/**
	 * Also -1 when absent. When set and different from mNvrChannel, it replaces mNvrChannel as the
	 * channel used to pick the NVR sub-device.
	 */
	private int nvrConversionChannel;
	/**
	 * Holds the entry most recently passed to showDel or showEdit.
	 */
	sDefenceAreaInfoType AlarmBeanthis;

	/**
	 * Each Message comes from callBack433Data: what is the command code, EditCmd the edit type,
	 * AllCounts the total entry count, and EndFlag the size argument, where 1 marks the closing
	 * reply of a stream.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			bundle.getString("requestDevice");
			byte[] data = bundle.getByteArray("data");
			int nEditCmd = bundle.getInt("EditCmd");
			int nAllCounts = bundle.getInt("AllCounts");
			int nEndFlag = bundle.getInt("EndFlag");

			// A message without a payload is only logged; neither the switch nor
			// super.handleMessage runs for it.
			if (data == null) {
				Log.v("R", "-AlarmAreaListActivity-" + "▉▉▉███████▉▉▉███████get data var4 is null");
			} else {
				switch (msg.what) {
				// For edit type 2, the closing reply hides the list spinner and cancels the
				// refresh dialog. Only the little-endian int at offset 0 of the payload is read,
				// and it is only logged.
				case 8451: {
					switch (nEditCmd) {
					case 2:
						if (nEndFlag == 1) {
							mListprogressBar.setVisibility(8);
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
					// Only a payload of exactly 28 bytes is examined. The little-endian int at
					// offset 24 picks one of three titles, and any other value leaves the title
					// unchanged.
					if (data.length == 28) {
						switch (Packet.byteArrayToInt_Little(data, 24)) {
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
				}
					break;

				case 8455: {
					switch (nEditCmd) {
					case 0:
						if (nEndFlag == 1) {
							adapter.notifyDataSetChanged();
						}
						break;
					case 1:
						if (nEndFlag == 1) {
							adapter.notifyDataSetChanged();
						}
						break;
					// Edit type 2 is the list stream. Replies with EndFlag other than 1 carry
					// batches of entries, and the reply with EndFlag 1 closes the stream and
					// dismisses the dialog.
					case 2:
						if (nEndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							mListprogressBar.setVisibility(8);
							adapter.notifyDataSetChanged();
						} else {
							try {
								Log.v("R", "AlarmAreaData.getName() = " + new String(data, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// each entry in the packet is 36 bytes long
							int entryCount = Math.min(nAllCounts, data.length / 36);
							// Clamping to data.length / 36 keeps arraycopy inside the payload. For
							// example, nAllCounts 5 with a 144-byte payload gives min(5, 4) = 4
							// entries, copied from offsets 0, 36, 72 and 108.
							for (int i = 0; i < entryCount; i++) {
								byte[] packet = new byte[36];
								System.arraycopy(data, i * packet.length + 0, packet, 0, packet.length);
								sDefenceAreaInfoType AlarmAreaData = new sDefenceAreaInfoType(packet);
								try {
									Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "UTF-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								AlarmList.add(AlarmAreaData);
							}
							adapter.notifyDataSetChanged();
							mListprogressBar.setVisibility(8);
						}
						break;
					// Edit type 3 carries one entry per reply. At most 36 bytes are copied, so a
					// shorter payload leaves the tail of the new zero-filled array as zeros.
					case 3:
						if (nEndFlag == 1) {
							adapter.notifyDataSetChanged();
						} else {
							byte[] packet = new byte[36];
							System.arraycopy(data, 0, packet, 0, Math.min(data.length, packet.length));
							sDefenceAreaInfoType AlarmAreaData = new sDefenceAreaInfoType(packet);
							try {
								Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							AlarmList.add(AlarmAreaData);
							adapter.notifyDataSetChanged();
							mListprogressBar.setVisibility(8);
						}
						break;
					case 4:
						if (nEndFlag == 1) {
							adapter.notifyDataSetChanged();
						}
						break;
					case 5:
						if (nEndFlag == 1) {
							adapter.notifyDataSetChanged();
						}
						break;
					// Edit type 6 also carries one entry per reply, and its closing reply cancels
					// the refresh dialog.
					case 6:
						if (nEndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							adapter.notifyDataSetChanged();
						} else {
							byte[] packet = new byte[36];
							System.arraycopy(data, 0, packet, 0, Math.min(data.length, packet.length));
							sDefenceAreaInfoType AlarmAreaData = new sDefenceAreaInfoType(packet);
							try {
								Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							AlarmList.add(AlarmAreaData);
							adapter.notifyDataSetChanged();
							mListprogressBar.setVisibility(8);
						}
						break;
					default:
						break;
					}
					// Runs after every 8455 reply of any edit type, so the empty-state tips and
					// the list swap as soon as the list becomes empty or non-empty.
					if (AlarmList.size() <= 0) {
						ll_no_smart_home_tips.setVisibility(View.VISIBLE);
						alarm_list_rl.setVisibility(View.GONE);
					} else {
						ll_no_smart_home_tips.setVisibility(View.GONE);
						alarm_list_rl.setVisibility(View.VISIBLE);
					}
				}
					break;
				case 8460:
					new SMsgAVIoCtrlSensorAlarmEvent(data);
					break;
				default:
					break;
				}
				// Reached only for messages that carried a payload.
				super.handleMessage(msg);
			}
		}

	};

	/**
	 * Reads the UID and both channel values from the launching intent, then takes the first device
	 * in MainCameraFragment.DeviceList whose UID matches ignoring case. A device with NVR
	 * sub-devices and mNvrChannel >= 0 yields the sub-device whose getiChannel equals the chosen
	 * channel: with nvrChannel 2 and nvrConversionChannel 5 it matches channel 5, and with
	 * conversion -1 it matches channel 2. If nothing matches, mDeviceInfo stays null, and the
	 * refresh and add buttons then do nothing.
	 */
	private void getDataFromFather() {
		Bundle bundle = this.getIntent().getExtras();
		bundle.getString("dev_uuid");
		String deviceUid = bundle.getString("dev_uid");
		mNvrChannel = bundle.getInt("nvrChannel", -1);
		nvrConversionChannel=bundle.getInt("nvrConversionChannel", -1);

		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			if (deviceUid.equalsIgnoreCase(device.UID)) {
				List<DeviceInfo> nvrDeviceList=device.getNvrList();
				// A device without sub-devices, or a negative mNvrChannel, falls back to the
				// device itself.
				if(nvrDeviceList!=null&&nvrDeviceList.size()>0&&mNvrChannel>=0){
					for(int i=0;i<nvrDeviceList.size();i++){
						int iChannel;
					if(nvrConversionChannel!=-1){
						if(nvrConversionChannel!=mNvrChannel){
							iChannel=nvrConversionChannel;
						}else{
							iChannel = mNvrChannel;
						}
					}else{
						iChannel = mNvrChannel;
					}
						if(nvrDeviceList.get(i).getiChannel()==iChannel){
							mDeviceInfo = nvrDeviceList.get(i);
							break;
						}
					}
					
				}else{
					mDeviceInfo = device;
				}
			
				break;
			}
		}
		// Replaces the adapter set in onCreate with one built on the application context over the
		// same AlarmList.
		adapter = new DefenceAreaAdapter(getApplicationContext(), this, AlarmList);
		mListView.setAdapter(adapter);
		setTitle(R.string.sensor_setting);
	}

	/**
	 * Must run before getDataFromFather and the adapter setup, since both use mListView. The back
	 * area finishes the screen, right_image2 refreshes the list and right_image opens the add
	 * screen.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image2:
			// Without a resolved device no request is sent.
			if (mDeviceInfo == null)
				break;
			showDialog();
			// The list is cleared before re-requesting because incoming entries are appended, so
			// keeping the old ones would duplicate them.
			AlarmList.clear();
			adapter.notifyDataSetChanged();
			// request the defence area list again
			MainCameraFragment.channelManagement.Write433Data(mDeviceInfo.UID, 8454,
					SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()),
					16, mNvrChannel);
			break;
		case R.id.right_image:
			if (mDeviceInfo == null)
				break;
			// Passes the device identity and both channel values so the add screen can resolve the
			// same device the way getDataFromFather does.
			Bundle bundle = new Bundle();
			Intent it = new Intent();
			bundle.putString("Activity", "SmartHomeListActivity");
			bundle.putLong("db_id", mDeviceInfo.DBID);
			bundle.putString("dev_uuid", mDeviceInfo.UUID);
			bundle.putString("dev_uid", mDeviceInfo.UID);
			bundle.putString("view_acc", mDeviceInfo.viewAccount);
			bundle.putString("view_pwd", mDeviceInfo.viewPassword);
			bundle.putString("dev_nickName", mDeviceInfo.nickName);
			bundle.putInt("camera_channel", mDeviceInfo.channelIndex);
			bundle.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
			bundle.putInt("nvrChannel", mNvrChannel);
			bundle.putInt("nvrConversionChannel", nvrConversionChannel);
			it.putExtras(bundle);
			it.setClass(this, AddAlarmAreaNvrActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: initView creates mListView, and AlarmList must exist before any adapter wraps
	 * it and before handler appends to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_alarm_area_list);
		initView();

		AlarmList = new ArrayList<>();
		AlarmList.clear();

		adapter = new DefenceAreaAdapter(this, this, AlarmList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		getDataFromFather();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (mDeviceInfo != null) {
			mDeviceInfo = null;

		}
	}

	/**
	 * Setting handler to null makes callBack433Data drop any replies that arrive while the screen
	 * is closing.
	 */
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

	/**
	 * Each return to this screen refetches the whole list, so the old entries are cleared first.
	 * The request is delayed 500 ms, and the dialog shown right away is closed by handler when a
	 * closing reply arrives.
	 */
	@Override
	protected void onResume() {
		MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
		AlarmList.clear();
		adapter.notifyDataSetChanged();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mDeviceInfo != null) {
					MainCameraFragment.channelManagement.Write433Data(mDeviceInfo.UID, 8454,
							SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()),
							16, mNvrChannel);
				}
			}
		}, 500);
		showDialog();
		super.onResume();
	}

	/**
	 * Empty bodies: replies of these kinds are ignored by this screen.
	 */
	@Override
	public void CallBackGetWIFIList(String arg0, byte[] arg1, int arg2) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean arg0) {
	
		
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean arg0) {
	
		
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10,
			int arg11, int arg12, int arg13, int arg14, int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22, int arg23, int arg24,
			int arg25, int arg26, int arg27, int arg28, int arg29) {
		
	}

	@Override
	public void CallBackCameraAdvanceInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10,
			int arg11, int arg12, int arg13, int arg14, int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22, int arg23, int arg24,
			int arg25, int arg26, int arg27, int arg28, byte[] arg29, String arg30, String arg31, String arg32, String arg33, String arg34, int arg35) {
		
	}

	@Override
	public void getWifiState(String arg0, int arg1, int arg2) {
		
	}

	@Override
	public void getNvrDeviceInfoCallback(String did, String displayFlag, String username, String password, String version, String nvrName, String modelname, byte[] model) {
		
	}

	@Override
	public void callBack_PushEventData(String did, byte[] json, int json_size, int imagedatabuf_size, int hs_DeviceType, int b_Read, int target_Name_length, int record, int in4,
			int in5) {
		
	}

	@Override
	public void CallBack_SetPIRParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetSpeakParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetMICParamCallback(String uId, int result, int ret) {

	
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetIRParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetWifiParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String uId, int result, int ret) {

		
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isSucess) {

		
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] data, int size) {
		
	}

	/**
	 * Forwards only data, cmd, type, total and size; did, copyStart, deviceChannel and switchMode
	 * are dropped. When handler is null the reply is discarded.
	 */
	@Override
	public void callBack433Data(String did, byte[] data, int cmd, int type, int total, int copyStart, int size, int deviceChannel, int switchMode) {
		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);
			bundle.putInt("EditCmd", type);
			bundle.putInt("AllCounts", total);
			bundle.putInt("EndFlag", size);
			Message msg = new Message();
			msg.what = cmd;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String arg0, UpdateType arg1) {
		
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo nvrDiskInfo) {
		
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] data, int datalength, int alarm_type, int wake, int nvrChannel, int nvrConversionChannel, int switchMode,
			int total) {
		
	}
	/**
	 * The entry is removed locally before the delete request is written, so the list updates
	 * without waiting for a reply. remove drops the first equal element, and the request is sent
	 * even if no element was removed.
	 */
	@Override
	public void showDel(sDefenceAreaInfoType AlarmBean) {
		
		AlarmBeanthis = AlarmBean;
		AlarmList.remove(AlarmBean);
		adapter.notifyDataSetChanged();
		// Edit type 0 with the entry's save index as the third value identifies the area to delete
		// on the device.
		MainCameraFragment.channelManagement.Write433Data(mDeviceInfo.UID, 8454,
				SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, 0, AlarmBean.getSaveIndex(), 0, "".getBytes()),
				16, mNvrChannel);
	}
	/**
	 * Opens EditAlarmAreaNvrActivity with the device identity, mNvrChannel and the whole entry
	 * passed as a Serializable extra.
	 */
	@Override
	public void showLiandong(sDefenceAreaInfoType AlarmBean) {
		
		Bundle bundle = new Bundle();
		Intent it = new Intent();
		bundle.putString("Activity", "AlarmAreaListActivity");
		bundle.putLong("db_id", mDeviceInfo.DBID);
		bundle.putString("dev_uuid", mDeviceInfo.UUID);
		bundle.putString("dev_uid", mDeviceInfo.UID);
		bundle.putString("view_acc", mDeviceInfo.viewAccount);
		bundle.putString("view_pwd", mDeviceInfo.viewPassword);
		bundle.putString("dev_nickName", mDeviceInfo.nickName);
		bundle.putInt("camera_channel", mDeviceInfo.channelIndex);
		bundle.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
		bundle.putInt("nvrChannel", mNvrChannel);
		bundle.putSerializable("AlarmBean", AlarmBean);
		it.putExtras(bundle);
		it.setClass(this, EditAlarmAreaNvrActivity.class);
		startActivity(it);

	}

	/**
	 * Records the entry, then opens the same edit screen as showLiandong.
	 */
	@Override
	public void showEdit(sDefenceAreaInfoType AlarmBean) {
		
		AlarmBeanthis = AlarmBean;
		showLiandong(AlarmBean);
	}

	/**
	 * Each call builds and shows a new spinner dialog and stores it in progressDialog, which
	 * handler and runnableRef later cancel or dismiss. A touch outside the dialog does not close
	 * it.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	

	/**
	 * Shows a short "failed" toast and dismisses the current refresh dialog if it is still
	 * showing.
	 */
	private Runnable runnableRef = new Runnable() {
		@Override
		public void run() {
			ToastUtils.showShort(AlarmListInNvrActivity.this, "failed");
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
	};
}
