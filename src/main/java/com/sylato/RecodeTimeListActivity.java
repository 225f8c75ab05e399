/*
 * Shows and edits a weekly recording schedule for one device or one NVR channel, as 48 half-hour
 * rows for the selected weekday. At startup it finds the target device from the extras and the
 * shared device list, registers for system-parameter callbacks and requests the schedule. The
 * reply comes in through CallBack_GetRecordTimeWeekResult, is kept in recordtime and is drawn by
 * showDayRecordState. The day tabs redraw from that buffer. The header switch and the row toggles
 * change bits in it and send the whole buffer back through SetRecordTimeParam. The row list, the
 * selected day and recordtime are state that all of these paths share.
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

/**
 * Implements the system-parameter callback interface so that channelManagement can deliver the
 * record-time reply here; getDataFromFather registers this instance.
 */
public class RecodeTimeListActivity extends BaseActivity implements View.OnClickListener,
										BridgeService.CallBack_GSetSystemParmCallbackResult {
	final int ResultIndex = 24;
	final int dataheadlength = 20 + AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize();
	private TextView title;
	private ImageView back;
	private TextView titlecamera_day0;
	private TextView titlecamera_day1;
	private TextView titlecamera_day2;
	private TextView titlecamera_day3;
	private TextView titlecamera_day4;
	private TextView titlecamera_day5;
	private TextView titlecamera_day6;
	private ImageView right_image;
	private ImageView rightIco;
	private ListView mListView;
	private ProgressDialog progressDialog;
	/**
	 * Direction of the next header-switch press, which is not read from the device. True means the
	 * next press clears the current day in all 48 slots; false means it sets them. All days share
	 * it, so after a tab change the icon may not match the new day's bits.
	 */
	private boolean setAllenable = true;
	/**
	 * Rows for the current day. The same list is given to the adapter in onCreate. Every path
	 * clears and refills it in place and then calls notifyDataSetChanged.
	 */
	private List<RecordTimeSettingItem> RecordTimeSettingItemList;
	RecordTimeListAdapter adapter;
	private ProgressBar mListprogressBar;
	
	/**
	 * Weekday index 0 to 6, used as the bit position in each slot byte. It persists, so a new
	 * reply redraws the last chosen tab.
	 */
	private int nowday = 0;
	
	private DeviceInfo mDeviceInfo = null;
	private int nvrConversionChannel;
	/**
	 * Channel from the extras, or -1 when absent. Every get and set request passes it unchanged,
	 * even when a conversion channel picked the child device.
	 */
	int mNvrChannel;
	/**
	 * Overwritten in getDataFromFather, where Bundle.getInt gives 0 if the extra is missing.
	 */
	int mRecordType = 1;
	/**
	 * Last accepted device reply. Bytes 4 through 51 hold 48 half-hour slots starting at 00:00,
	 * and bit d of a slot byte is set when weekday d records in that slot. Edits change this array
	 * directly, and it is sent back with a length of 64.
	 */
	private byte[] recordtime;//Data[64]
	
	/**
	 * Sets mDeviceInfo from the extras, registers this activity for callbacks and schedules the
	 * first schedule request.
	 */
	private void getDataFromFather() {
		Bundle extras = getIntent().getExtras();
		String dev_uuid = extras.getString("dev_uuid");
		String dev_uid = extras.getString("dev_uid");
		mRecordType = extras.getInt("mRecordType");
		mNvrChannel = extras.getInt("nvrChannel", -1);
		nvrConversionChannel = extras.getInt("nvrConversionChannel", -1);
		List<DeviceInfo> List = MainCameraFragment.DeviceList;
		// Devices match by UID, ignoring case. The loop stops at the first match whether or not a
		// child channel matched.
		for (DeviceInfo deviceInfo : List) {
			if(dev_uid.equalsIgnoreCase(deviceInfo.UID)){
				List<DeviceInfo> mNvrList = deviceInfo.getNvrList();
				// With no child list, or with a negative channel, the parent device itself is the
				// target.
				if(mNvrList == null ||mNvrList.size() <=0 ||mNvrChannel < 0){
					mDeviceInfo = deviceInfo;
					break;					
				}
				for(int i=0; i<mNvrList.size(); i++){
					int tempChannel = mNvrChannel;
					// a conversion channel, when set and different, replaces the nvr channel
					if(nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel){
						tempChannel = nvrConversionChannel;
					}
					
					// If no child has a matching channel, mDeviceInfo stays null. In that case the
					// delayed request below is skipped, and so are the refresh, switch and row
					// requests.
					if(mNvrList.get(i).getiChannel() == tempChannel){
						mDeviceInfo = mNvrList.get(i);
						break;				
					}
				}
				break;
			}
			
		}
		MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
		
		// The request is sent 500 ms later through handler. onResume runs right after onCreate and
		// also sends a request when mDeviceInfo is set, so a fresh start sends two requests.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mDeviceInfo != null)
					MainCameraFragment.channelManagement.GetRecordTimeParam(mDeviceInfo.UID, mRecordType, mNvrChannel);
			}
		},500);
	}
	/**
	 * Binds the header and tab views. The refresh icon (right_image2), the all-slots switch
	 * (right_image) and the seven day tabs all share onClick.
	 */
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.recodetime_settings));		
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		
		rightIco = (ImageView)findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		
		right_image =  (ImageView)findViewById(R.id.right_image);
		// The icon starts as on, which matches setAllenable being true; each press swaps both the
		// icon and the flag.
		right_image.setImageResource(R.drawable.setting_switch_on);
		right_image.setVisibility(View.VISIBLE);
		
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.lstTimezoneList);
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
		
		mListprogressBar = (ProgressBar)findViewById(R.id.ListprogressBar);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();

		setContentView(R.layout.timezone_view);
		initView();
		RecordTimeSettingItemList=new ArrayList<RecordTimeSettingItem>();
		RecordTimeSettingItemList.clear();
		
		adapter = new RecordTimeListAdapter(this, this,RecordTimeSettingItemList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		getDataFromFather();
	}

	AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBeanthis;

	/**
	 * Formats a count of seconds as HH:MM and drops the seconds. For example, 0 gives "00:00 "
	 * with a trailing space and 1800 gives "00:30". 5400 is 90 minutes, so 1 hour 30 gives
	 * "01:30", and 86400 gives "24:00", the end of the last slot. Above 99 hours it returns
	 * "99:59:59".
	 */
	public static String secToTime(int secondpara){
		int hours, minutes;
		String str = "";
		if(secondpara <= 0)
			str =  "00:00 ";
		else {

			minutes = (secondpara)/60;
			if( minutes < 60){

				int second = (secondpara)%60; 

				str = "00:" + unitFormat(minutes);
			}else{
				hours = minutes / 60;
			if ( hours > 99)
				str = "99:59:59";
			else{       
			
				minutes = minutes % 60;
			
				int second = (secondpara) - hours*3600 - minutes*60;
				str = unitFormat(hours) + ":" + unitFormat(minutes);
			}
		}
		}
		return str;
    }



	/**
	 * Resets all seven tabs to black text on white. Then it gives the selected tab white text on
	 * the light-blue background; a day outside 0 to 6 leaves no tab highlighted.
	 */
	private void setTextShow(int day){
		int i = 0;
		while(i < 7){
			titlecamera_day0.setBackgroundColor(Color.WHITE);
			titlecamera_day1.setBackgroundColor(Color.WHITE);
			titlecamera_day2.setBackgroundColor(Color.WHITE);
			titlecamera_day3.setBackgroundColor(Color.WHITE);
			titlecamera_day4.setBackgroundColor(Color.WHITE);
			titlecamera_day5.setBackgroundColor(Color.WHITE);
			titlecamera_day6.setBackgroundColor(Color.WHITE);

			titlecamera_day0.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day1.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day2.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day3.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day4.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day5.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day6.setTextColor(getResources().getColor(R.color.black));
			i++;
		}
		switch (day) {
		case 0:
			titlecamera_day0.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day0.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
				break;

		case 1:
			titlecamera_day1.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day1.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
				break;

		case 2:
			titlecamera_day2.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day2.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
				break;

		case 3:
			titlecamera_day3.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day3.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
				break;

		case 4:
			titlecamera_day4.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day4.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
				break;

		case 5:
			titlecamera_day5.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day5.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
				break;

		case 6:
			titlecamera_day6.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day6.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
				break;
	
		default:
			break;
		}
	}
	/**
	 * Appends 48 rows for the given day and does not clear the list, so callers clear it first or
	 * the rows would double. It does nothing until a reply has set recordtime. Otherwise it also
	 * makes day the current day and closes the progress dialog.
	 */
	private void showDayRecordState(int day){
		if (recordtime == null)
			return;
		Log.v("deviceinfo", "111bt.length =" + recordtime.length);
		this.nowday = day;
		setTextShow(day);
		RecordTimeSettingItem mRecordTimeSettingItem;
		// 48 half-hour slots, one bit per weekday in each slot byte
		for(int i=0;i<48;i++){
			mRecordTimeSettingItem= new RecordTimeSettingItem();
			// Row i spans i*1800 to (i+1)*1800 seconds, so row 47 reads "23:30 ~ 24:00".
			mRecordTimeSettingItem.setName(secToTime((30*60)*i) + " ~ " + secToTime((30*60)*(i+1)) );
			// The shift binds tighter than &, so this is ((byte & 0xff) >> day) & 1. For example,
			// slot byte 0x05 with day 2 gives 1, which is enabled, while with day 1 it gives 0x02
			// & 1 = 0, which is disabled.
			mRecordTimeSettingItem.setIs_enable(((recordtime[i+4]&0xff) >> day & 1) == 1);
			RecordTimeSettingItemList.add(mRecordTimeSettingItem);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Pads 0 to 9 to two digits, so 7 becomes "07". Values of 10 and above, and negative values,
	 * come back as plain numbers.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}




	/**
	 * Each call creates a new spinner dialog and replaces the field. Only the newest dialog is
	 * dismissed later, by the reply or by a render.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (mDeviceInfo != null) {
			mDeviceInfo = null;
		}
	}

	@Override
	protected void onResume() {
		Log.i("IOTCamera", " >>>>>>>>>>>>>onResume");
		RecordTimeSettingItemList.clear();
		adapter.notifyDataSetChanged();
		if (mDeviceInfo != null) {
			MainCameraFragment.channelManagement.GetRecordTimeParam(mDeviceInfo.UID, mRecordType, mNvrChannel);
		}
		showDialog();
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			mDeviceInfo = null;
			finish();
			break;
		// Refresh clears the rows at once. They fill again when CallBack_GetRecordTimeWeekResult
		// receives the new buffer.
		case R.id.right_image2:
			showDialog();
			if (mDeviceInfo != null)
				MainCameraFragment.channelManagement.GetRecordTimeParam(mDeviceInfo.UID, mRecordType, mNvrChannel);
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			break;
		// All-slots switch for the current day, which needs a reply first. The list is cleared and
		// the tab highlighted again before the bits change.
		case R.id.right_image:
			if (recordtime == null)
				break;
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			setTextShow(nowday);
			if(!setAllenable){
				right_image.setImageResource(R.drawable.setting_switch_on);
				for(int i=0;i<48;i++){
					// Sets bit nowday in every slot. For nowday 2 the mask is 1 << 2 = 0x04, so a
					// slot holding 0x01 becomes 0x05.
					recordtime[i+4] = (byte) ((byte)((1 << nowday) & 0xff) | recordtime[i+4]);
				}
			}else{
				right_image.setImageResource(R.drawable.setting_switch_off);
				for(int i=0;i<48;i++){
					// Clears bit nowday in every slot. For nowday 2 the mask is ~0x04 & 0xff =
					// 0xFB, so 0x05 becomes 0x01, and the bits of the other days stay as they
					// were.
					recordtime[i+4] = (byte) ((byte)((~(1 << nowday)) & 0xff) & recordtime[i+4]);
				}
			}
			setAllenable = !setAllenable;
			RecordTimeSettingItem mTimeSettingItem;
			// Builds the rows again from the edited buffer, in the same way as showDayRecordState.
			for(int i=0;i<48;i++){
				mTimeSettingItem= new RecordTimeSettingItem();
				mTimeSettingItem.setName(secToTime((30*60)*i) + " ~ " + secToTime((30*60)*(i+1)) );
				mTimeSettingItem.setIs_enable(((recordtime[i+4]&0xff) >> nowday & 1) == 1);
				RecordTimeSettingItemList.add(mTimeSettingItem);
			}
			if (mDeviceInfo != null)
				MainCameraFragment.channelManagement.SetRecordTimeParam(mDeviceInfo.UID, recordtime, 64, mNvrChannel);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.camera_day0:
			// Each tab clears the rows first, because showDayRecordState only appends.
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
	 * Applies one row toggle. It sets or clears bit nowday in slot byte position + 4 with the same
	 * masks as the header switch, then sends the whole buffer. Position must be 0 to 47, and
	 * recordtime must already hold a reply.
	 */
	public void showChangeis_enable(RecordTimeSettingItem mTimeSliceSettingItem,int position,boolean enable){
		adapter.notifyDataSetChanged();
		if(enable){
			recordtime[position + 4] = (byte) ((byte)((1 << nowday) & 0xff) | recordtime[position+4]);
		} else {
			recordtime[position + 4] = (byte) ((byte)((~(1 << nowday)) & 0xff) & recordtime[position+4]);
		}
		// The little-endian int at offset 48 covers the slot bytes of rows 44 to 47.
		Log.v("deviceinfo", "bt.52 =" + Packet.byteArrayToInt_Little(recordtime, 52) + "   bt.48 =" + Packet.byteArrayToInt_Little(recordtime, 48));
		if (mDeviceInfo != null)
			MainCameraFragment.channelManagement.SetRecordTimeParam(mDeviceInfo.UID, recordtime, 64, mNvrChannel);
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
	/**
	 * showEdit and showDel only store the given zone struct in AlarmBeanthis.
	 */
	public void showEdit(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct mAlarmBean) {
		AlarmBeanthis = mAlarmBean;
	}
	public void showDel(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct mAlarmBean) {
		AlarmBeanthis = mAlarmBean;

	}
	
	public void showLiandong(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct mAlarmBean) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,final int num) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.v("deviceinfo", "111bt.length =" + bt.length);
				// A buffer shorter than 42 bytes is dropped, and recordtime keeps its previous
				// value. It stays null if no reply has been accepted yet, and then the day tabs
				// and switch do nothing.
				if(bt.length<42){
					Log.v("deviceinfo", "bt.length =" + bt.length);
					return;
				}
				// The reply array itself becomes recordtime, so later edits change it in place.
				// The current tab is then drawn again from it.
				recordtime = bt;
				RecordTimeSettingItemList.clear();
				showDayRecordState(nowday);
				adapter.notifyDataSetChanged();				
			}
		});
	}

	/**
	 * Created on the activity's thread when the activity is built, so the delayed request from
	 * getDataFromFather runs on that thread.
	 */
	private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
    		Bundle bd = msg.getData();   
    		String arrival = bd.getString("requestDevice");
    		byte[] result = bd.getByteArray("data");
        	super.handleMessage(msg);
        }
	};
	
	/**
	 * The interface callbacks from here to the end have empty bodies, so this screen ignores their
	 * events.
	 */
	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] bt, int num,
			int num2, int num3, int num4, int num5, int num6, int num7) {
		
	}
	@Override
	public void CallBack_SetIRLedParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int num,
			int num2) {
		
	}
	@Override
	public void CallBack_SetMICParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int num,
			int num2) {
		
	}
	@Override
	public void CallBack_SetPIRParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_SetSpeakParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType updatetype) {
		
	}
	@Override
	public void CallBackGetWIFIList(String did, byte[] result, int num) {
		
	}
	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int num, int value) {
		
	}
	@Override
	public void CallBack_CameraCapabilityInfo(String did, String d, String f,
			int g, int h, int i, int j, int k, int l, int m, int n, int num,
			int num2, int num3, int num4, int num5, int num6, int num7,
			int num8, int num9, int num10, int num11, int num12, int num13,
			int num14, int num15, int num16, int num17, int num18, int num19) {
		
	}
	@Override
	public void CallBackCameraAdvanceInfo(String did, String g, String h,
			int i, int j, int j1, int k, int k1, int l, int l1, int m,
			int m1, int num, int num1, int num2, int num3, int num4,
			int num5, int num6, int num7, int num8, int num9, int num10,
			int num11, int num12, int num13, int num14, int num15,
			int num16, byte[] bt, String mac, String DeviceModel, String HardVer, String SoftVer, String WeiXinID,int RecordType) {
		
	}
	@Override
	public void CallBack_SetWifiParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_SetSensorAddPreset(boolean result) {
		
	}
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void CallBack_DelSensorToPreset(boolean result) {
		
	}
	@Override
	public void CallBack_SetIRParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void callBack433Data(String did, byte[] data, int did_data_len,
			int status, int battery, int signal, int sub, int decoded, int append) {
		
	}
	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int num, int num2) {
		
	}
	@Override
	public void getNvrDeviceInfoCallback(String did, String version,
			String subVersion, String tmpUnit, String systemSleep,
			String waitFormatDisk, String languageType, byte[] data) {
		
	}
	@Override
	public void callBackIpcAllConfiguration(boolean clear) {
		
	}
	@Override
	public void callBack_PushEventData(String did, byte[] data, int remind_mode,
			int event_type, int num, int num1, int num2, int num3, int num4,
			int num5) {
		
	}
	@Override
	public void getWifiState(String did, int num, int num2) {
		
	}
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo mDiskInfo) {
		
	}
	
}
