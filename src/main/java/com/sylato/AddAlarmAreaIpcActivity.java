/*
 * Screen that lets the user name a new alarm area on a camera, switch its alarm on or off, send it
 * to the device, and react to the device's replies. onCreate builds the views, registers the
 * activity as the system-parameter callback of MainCameraFragment.channelIpcManagement, and finds
 * the target DeviceInfo from the intent extras. Tapping the confirm text checks the name, packs it
 * into a defence-area record and writes it with Write433Data. Replies arrive through the callback
 * methods. Each one either runs errortip on the UI thread or packs its arguments into a Bundle and
 * posts it to handler. There msg.what and Eventtype decide whether to close the progress dialog,
 * refresh the sensor list, show a toast or finish.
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

public class AddAlarmAreaIpcActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {
	private static String TAG = "AddAlarmAreaIpcActivity";

	private TextView title;
	private TextView right_tv;
	private ImageView back;
	
	/**
	 * Created but not shown by showDialog during initView. The reply handlers cancel it only when
	 * it is showing, while errortip dismisses it without checking.
	 */
	private ProgressDialog progressDialog ;
	private EditText camera_areaname_et;
	private ImageView alarm_enable_iv;
	
	private ListView list;
	/**
	 * Stays null when no entry of MainCameraFragment.DeviceList matches both extras. The submit
	 * branch of onClick dereferences it, so a match is required before the user confirms.
	 */
	private DeviceInfo mDevice = null;
	/**
	 * Backs adapter. The handler appends parsed 40-byte sensor records to it and never clears it,
	 * so repeated list replies accumulate entries.
	 */
	private List<AVIOCTRLDEFs.sSensorInfoType> sensorList;
	private List<AVIOCTRLDEFs.sSensorInfoType> AlarmsensorList;
	private List<Integer> sensorlistadded;
	SensorListAdapter adapter;
	SensorDataAdapter alarmadapter;
	/**
	 * Matches on both UUID and UID, ignoring case, and stops at the first hit. A null dev_uuid
	 * throws on the first device, and a null dev_uid throws on the first UUID match.
	 */
	private void getDataFromFather() {
		Bundle bundle = this.getIntent().getExtras();
		String fatherUUID = bundle.getString("dev_uuid");
		String UID = bundle.getString("dev_uid");
		for (DeviceInfo device : MainCameraFragment.DeviceList) {

			if (fatherUUID.equalsIgnoreCase(device.UUID) && UID.equalsIgnoreCase(device.UID)) {
				mDevice = device;
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏返回键不可点击
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// The layout supplies its own header with back, title and confirm views, so the system
		// action bar is hidden.
		getSupportActionBar().hide();
		setContentView(R.layout.activity_add_alarmarea);
		initView();
	}

	private void initView() {
		back  =(ImageView) findViewById(R.id.back);
		title = (TextView)findViewById(R.id.title);
		title.setText(this.getResources().getString(R.string.create_alarmarea));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		right_tv = (TextView) findViewById(R.id.right2_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText(this.getResources().getString(R.string.ok));
		right_tv.setOnClickListener(this);
		
		findViewById(R.id.left_ll).setOnClickListener(this);

		camera_areaname_et  = (EditText) findViewById(R.id.camera_areaname_et);

		alarm_enable_iv = (ImageView) findViewById(R.id.alarm_enable_iv);
		alarm_enable_iv.setOnClickListener(this);
		
		sensorlistadded= new ArrayList<>();
		sensorlistadded.clear();
		
		sensorList = new ArrayList<>();
		sensorList.clear();
		
		AlarmsensorList= new ArrayList<>();
		AlarmsensorList.clear();
		
		list = (ListView) findViewById(R.id.list);
		// The adapter holds this same sensorList instance, which is why the handler can add to the
		// list and then just call notifyDataSetChanged.
		adapter = new SensorListAdapter(this, this, sensorList);
		list.setAdapter(adapter);
		
		// Registering here routes replies from channelIpcManagement to this activity's callbacks
		// before any request is sent.
		MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
		
		getDataFromFather();
		setTitle(com.findcam.findcam.R.string.sensor_setting);
		// Only constructs the dialog. Nothing in this class calls show, so the isShowing checks in
		// handler keep them from cancelling a dialog that never appeared.
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alarm_enable_iv:
				// AlarmEnable flips between 0 and 1 and the switch icon follows it. The value is
				// written into the record only when the user confirms.
				if (AlarmEnable == 1) {
					alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
					AlarmEnable = 0;
				} else {
					alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
					AlarmEnable = 1;
				}
				break;
			case R.id.left_ll:
				finish();
				break;
			case R.id.right2_tv:
				// 提交
				String areaname = camera_areaname_et.getText().toString().trim();
				// The name is trimmed first, so a name made only of spaces is rejected here.
				if (areaname.length() <= 0) {
					Toast.makeText(AddAlarmAreaIpcActivity.this,
							getText(R.string.areanametxt).toString(),
							Toast.LENGTH_SHORT).show();
					return;
				}
				//判断字符串字节数
				if(areaname!=null&&areaname.getBytes().length>=32){
					ToastUtils.showShort(AddAlarmAreaIpcActivity.this, getString(R.string.input_tips));
			        return;
				}
				
				Log.v("PushData", "PushData 已经对过");
				byte[] data0 = areaname.getBytes();
				// The record builder takes index 0 and the name bytes. Byte 34 of the returned
				// array is then overwritten with the 0 or 1 switch value, so that array must be at
				// least 35 bytes long.
				byte[] data0_result = AVIOCTRLDEFs.sDefenceAreaInfoType.parsesDefenceAreaInfoType((short) 0,
						data0);
				data0_result[34] = (byte) AlarmEnable;
				// Command 8454 carries the record through parseContent with the arguments 6, 36, 0
				// and 1, with 52 as the length. The success toast is shown as soon as the write
				// call returns, not after a device reply.
				MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8454,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
								6,
								36,
								0, 1, data0_result),52);
				Toast.makeText(AddAlarmAreaIpcActivity.this,
						getText(R.string.create_alarmarea).toString(),
						Toast.LENGTH_SHORT).show();
				
				break;
		}
	
	}
	


	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] dataAll,
			int datasize, int eventType, int respone, int EditCmd,
			int Allcounts, int saveIndex, int Channel) {
		// Messages posted from here carry no EndFlag, SaveIndex or Allcounts keys, so handler
		// reads them as 0. Because of that, the EndFlag == 1 branches never fire for them, and an
		// Eventtype 3 batch parses no records.
		Log.d("ddd", "xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype=" + datasize);
		// A negative saveIndex is treated as a device error. errortip touches the dialog and a
		// toast, so it is posted to the UI thread.
		if(saveIndex < 0){
			this.runOnUiThread(this.errortip);
		}else{
			Bundle localBundle = new Bundle();
			// dataAll must hold at least 17 bytes, or reading index 16 throws before anything is
			// posted.
			localBundle.putInt("alarm_mode", dataAll[16]);//报警类型
	        localBundle.putByteArray("data", dataAll);
	        localBundle.putString("requestDevice", did);
	        localBundle.putInt("cmdtype", datasize);
	        localBundle.putInt("Eventtype", eventType);
	        localBundle.putInt("t_of_day_sec", respone);
	        localBundle.putInt("alarmChannel", Channel);
	        Message localMessage = new Message();
	        // datasize becomes msg.what, so only the values 8451 and 8455 lead to any action in
	        // handler.
	        localMessage.what = datasize;
	        localMessage.setData(localBundle);
	        this.handler.sendMessage(localMessage);
		}
		
	}
	
	/**
	 * Dismisses the progress dialog and reports update_error. progressDialog exists once initView
	 * has run showDialog.
	 */
	Runnable errortip = new Runnable() {
		
		@Override
		public void run() {
			progressDialog.dismiss();
			showToast(R.string.update_error);
		}
	};
	
	@Override
	public void callBack_PushEventData(String did, byte[] dataAll,
			int datasize, int eventType, int respone, int EditCmd,
			int Allcounts, int saveIndex, int result, int Channel) {
		Log.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage(cmdtype="+datasize);
		// Here the error test uses result rather than saveIndex. The success path matches
		// CallBack_ProcessEventSensorReport except for the null check on handler.
		if(result < 0){
			this.runOnUiThread(this.errortip);
		}else{
			Bundle localBundle = new Bundle();
			localBundle.putInt("alarm_mode", dataAll[16]);//报警类型
	        localBundle.putString("requestDevice", did);
	        localBundle.putByteArray("data", dataAll);
	        localBundle.putInt("cmdtype", datasize);
	        localBundle.putInt("Eventtype", eventType);
	        localBundle.putInt("t_of_day_sec", respone);
	        localBundle.putInt("alarmChannel", Channel);
	        Message localMessage = new Message();
	        localMessage.what = datasize;
	        localMessage.setData(localBundle);
	        if (null != this.handler)
	        	this.handler.sendMessage(localMessage);
		}
		
	}
	/**
	 * Alarm switch state sent with a new area: 0 shows the off icon and 1 the on icon. It starts
	 * at 0.
	 */
	int AlarmEnable = 0;
	AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean = new AVIOCTRLDEFs.sDefenceAreaInfoType();

	/**
	 * Interface callbacks this screen does not act on are left with empty bodies.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String did, String name,
			String englishname, int npviewversion, int nupdateversion,
			int hardwareversion, int npdatetime, int addsubdevice,
			int ncurdevicesn, int hideflg, int pnpflag, int ptzflag,
			int alarmenbale, int alarmtype, int wifiEnable,
			int audioonenable, int nsensortype, int sensorvalueflag,
			int npPTZAxisCount, int npAlarmAudioOut, int nSYSSoundEnable,
			int nSYSAlarmTime, int nAntiFlicker, int npAlarmLedPowerRate,
			int pirsensoralarmmode, int rescue, int vertical_flip,
			int horizontal_mirror, int ircut_inversed, byte[] buffer, String language,
			String wifiname, String wifipwd, String mac, String bindCode,
			int iPlayBackChopNum) {
		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType updateType) {
		
	}

	@Override
	public void callBack433Data(String did, byte[] data, int IpcCmd,
			int EventType, int Allcounts, int saveIndex, int Endflag,
			int f, int Channel) {
	    // Replies are ignored unless MainCameraFragment.getRunningActivityName reports this
	    // activity as running and a device id is present.
	    if (!MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName()) || did==null)
	      return ;
		Log.d("ddd", "xiao callBack433Data  this.handler.sendMessage cmdtype=" + IpcCmd);
		// For this callback, a negative Channel is the error signal.
		if(Channel < 0){
			this.runOnUiThread(this.errortip);
		}else{
			// Unlike the other two callbacks, this one fills SaveIndex, Allcounts and EndFlag, so
			// it is the path that drives the multi-packet logic in handler. It sets no
			// requestDevice key.
			Bundle localBundle = new Bundle();
			localBundle.putByteArray("data",data);
			localBundle.putInt("Eventtype",EventType);
	        localBundle.putInt("SaveIndex", saveIndex);
	        localBundle.putInt("Allcounts", Allcounts);
	        localBundle.putInt("EndFlag", Endflag);
	        Message localMessage = new Message();
	        localMessage.what = IpcCmd;
	        localMessage.setData(localBundle);
	        this.handler.sendMessage(localMessage);
		}
	}
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views, the adapter and the dialog. The callbacks above post here instead of
	 * updating the UI directly.
	 */
	private Handler handler = new Handler()
	{
		// Starts at 0 and is reset to 0 after a final edit reply. Its value selects which success
		// toast, if any, follows that reply.
		private int isEditSensor;

		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			String did = bundle.getString("requestDevice");
			int EventType = bundle.getInt("Eventtype");
			int SaveIndex = bundle.getInt("SaveIndex");
			int Allcounts = bundle.getInt("Allcounts");
			byte[] data = bundle.getByteArray("data");
			int EndFlag = bundle.getInt("EndFlag");
			// Every message must carry a data array. One without it is dropped before the command
			// switch.
			if (data == null) {
				Log.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588SensorListActivity get data var4 is null");
				return;
			}
			// msg.what is the command code and Eventtype the sub-operation. EndFlag 1 is treated
			// as the end of a reply, which is when the dialog is closed.
			switch(msg.what){
			case 8451:
				Log.e("R", "SensorListActivity get cmd operation  EditCmd=" + EventType + "   SaveIndex = \t" + SaveIndex + "   Endflag" + EndFlag);
				switch(EventType){
				// 编辑传感器返回
				case 2:
				  // On the final edit reply, the toast depends on isEditSensor. A value of 2 with
				  // a non-empty list reports update_success and refreshes, and 1 reports
				  // addscuess. The flag is then cleared.
				  if (EndFlag == 1) {
		              if (sensorList != null && sensorList.size() > 0 && isEditSensor == 2) {
		                ToastUtils.showShort(AddAlarmAreaIpcActivity.this, R.string.update_success);
		                adapter.notifyDataSetChanged();
		              }

		              if (isEditSensor == 1){
		            	  ToastUtils.showShort(AddAlarmAreaIpcActivity.this, R.string.addscuess);
		              }
		              isEditSensor = 0;
		            }
					break;
				
				// 删除传感器结果回复
				case 1:
					if (EndFlag == 1) {
						if (progressDialog.isShowing())
							progressDialog.cancel();
						ToastUtils.showShort(AddAlarmAreaIpcActivity.this, R.string.del_success);
					}
					
					break;
				
				case 3:
					// The final packet carries no records. It closes the dialog, refreshes the
					// list and leaves the case through the inner break.
					if (EndFlag == 1) {
						if (progressDialog.isShowing())
							progressDialog.cancel();
						adapter.notifyDataSetChanged();
						break;
					}
					// 每个传感器信息占 40 字节
					for (int i = 0; i < Allcounts && i < data.length / 40; i++) {
						byte[] dsensor = new byte[40];
						System.arraycopy(data, i * 40 + 0, dsensor, 0,
								dsensor.length);
						AVIOCTRLDEFs.sSensorInfoType sSensorInfo=new AVIOCTRLDEFs.sSensorInfoType(dsensor);
						Log.v("", "nsensorGET_ALL index "+sSensorInfo.getbSensorIndex());
						
						sensorList.add(sSensorInfo);
					}
					adapter.notifyDataSetChanged();
					break;
				case 4:
					if (EndFlag == 1) {
						if (progressDialog.isShowing())
							progressDialog.cancel();
					}
					break;

				} // switch---EventType
				break;
				
			// For replies under 8455, sub-operations 2 and 3 close the dialog on the final packet.
			// Sub-operation 6 also refreshes the list and finishes the activity.
			case 8455:
				switch (EventType) {
				case 2:
					if (EndFlag == 1) {
						if (progressDialog.isShowing())
							progressDialog.cancel();
						adapter.notifyDataSetChanged();
					}
					break;
				case 3:
					if (EndFlag == 1) {
						if (progressDialog.isShowing())
							progressDialog.cancel();
					}
					break;
				// 编辑防区
				case 6:
					if (EndFlag == 1) {
						if (progressDialog.isShowing())
							progressDialog.cancel();
						adapter.notifyDataSetChanged();
						// Finishing here closes this screen once the final packet of an Eventtype
						// 6 reply arrives.
						finish();
					}
					break;
				}//switch---EventType
				
				break;
			}
			// Unhandled command codes and sub-operations reach only this call to the base Handler
			// implementation, which does nothing by default.
			super.handleMessage(msg);
		}
	};
	
	 final int ResultIndex=0x18;
	@Override
	public void CallBack_DelSensorToPreset(boolean result) {
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean result) {
		
	}

	@Override
	public void callBackIpcAllConfiguration(boolean result) {
		
	}
	
	@Override
	public void CallBack_GetRecordTimeWeekResult(String uid, byte[] data,
			int result) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String uid, String name,
			String englishname, int npviewversion, int nupdateversion,
			int hardwareversion, int npdatetime, int addsubdevice,
			int ncurdevicesn, int hideflg, int pnpflag, int ptzflag,
			int alarmenbale, int alarmtype, int wifiEnable,
			int audioonenable, int nsensortype, int sensorvalueflag,
			int npPTZAxisCount, int npAlarmAudioOut, int nSYSSoundEnable,
			int nSYSAlarmTime, int nAntiFlicker, int npAlarmLedPowerRate,
			int pirsensoralarmmode, int rescue, int vertical_flip,
			int horizontal_mirror, int ircut_inversed, int pirsensorenbalereverse) {

	}
	@Override
	public void getNvrDeviceInfoCallback(String did, String fDevName,
										 String SN, String ModelName,
										 String HardWareVersion, String FirmwareVersion,
										 String EquipmentType, byte[] Channellist) {
	}
	@Override
	public void CallBackGetWIFIList(String did, byte[] data, int result) {

	}

	@Override
	public void getWifiState(String did, int state, int update) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int mResult) {

	}



	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result,
			int mResult) {

	}
	
	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int mResult) {
		
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result, int mResult) {
		
	}



	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo mInfo) {
		
	}

	/**
	 * Builds a spinner dialog with the refleshlisttxt message that touching outside it does not
	 * dismiss. Each call replaces the instance previously held in progressDialog.
	 */
	public  void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
	}
}
