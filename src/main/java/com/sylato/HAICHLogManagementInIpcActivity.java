/*
 * Shows a device's log records for one day, and lets the user pick another date and a record type
 * through a popup. On each resume it registers a log callback with GetHaichLogCallback_Manager,
 * empties the list and asks for today's records. The query goes through
 * MainCameraFragment.channelManagement when the device is an NVR host, and through
 * channelIpcManagement otherwise. Records arrive one at a time through that callback, pass through
 * mHandler, are appended to dataList and drawn by ListAdapter; a final end-of-load call reverses
 * the list. The popup's confirm button repeats the query for the chosen date with the type filter
 * in fitType.
 */
package com.sylato;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.GetHaichLogCallback_Manager;
import com.baidu.push.GetHaichLogbackInterface;
import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.HaichDeviceLogBean;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.timewheeltools.ScreenInfo;
import kankan.wheel.widget.timewheeltools.WheelMain;

/**
 * 设备日志列表 Activity
 */
public class HAICHLogManagementInIpcActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private ListView push_management_msg_lv;
	private String dev_uid;
	private CheckBox ck_enablealarm_event,ck_all_event,ck_alarm_event,ck_system_event;
	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager.getInstance();
	private TextView title;
	private ImageView back,rightIco;
	private MyCamera mMyCamera;
	private DeviceInfo mdevice;
	private boolean isOpenRemote,isOpenMotion,isOpenInfrared;
	private ImageView Remote_control_img,motion_notify_img,infrared_notify_img;
	private ListAdapter mAdapter;
	/**
	 * Records of the current query in arrival order. They are appended only by mHandler, emptied
	 * on resume and on confirm, and read by ListAdapter.
	 */
	private List<HaichDeviceLogBean> dataList = new ArrayList<HaichDeviceLogBean>();
	private PopupWindow mPopupWindowDialog;
	private Button determine;
	private Button cacel;
	/**
	 * Query date shared by onResume, the popup and the confirm button. month is 1-based when sent
	 * with a query, but 0-based when handed to the date wheel in onClick.
	 */
	int year;
	int month ;
	int day ;
	int hour;        //时
	int min;        //分
	View popupView;
	private WheelMain  wheelMain;
	int fitType=0;//0表示全部 1警报 2推送 3系统
	private HaichDeviceLogBean mHaichDeviceLogBean;


	/**
	 * Created with the activity, so its messages run on that thread; dataList and the adapter are
	 * changed only here. what 1 means loading finished, and what 2 carries one HaichDeviceLogBean
	 * in obj.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
		
			// Sent once, when the callback reports Over. The adapter is notified first and the
			// collected records are then reversed in place, so a list of A, B, C becomes C, B, A.
			case 1:
				mAdapter.notifyDataSetChanged();
				Collections.reverse(dataList);
				break;
			case 2:          //添加  GetHaichLogbackInterface(回调设备记录)
				HaichDeviceLogBean mHaichLogBean=(HaichDeviceLogBean)msg.obj;
				// Each record is added and the list is told at once, so its count stays in step.
				dataList.add(mHaichLogBean);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};


	/**
	 * Reads the uid extra and looks up the camera and DeviceInfo by it; the title is built from
	 * the device's nickName.
	 */
	private void initView(){
		dev_uid=getIntent().getStringExtra("uid");
		mMyCamera = MainCameraFragment.channelManagement.getexistCamera(dev_uid);
		mdevice=MainCameraFragment.getexistDevice(dev_uid);
		back = (ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText(mdevice.nickName+"  "+getString(R.string.haich_alarm_log));
		back.setVisibility(View.VISIBLE);

		rightIco = (ImageView)findViewById(R.id.right_image);
		rightIco.setImageResource(R.drawable.selector_playback_date_screen);
		rightIco.setOnClickListener(this);
		rightIco.setVisibility(View.VISIBLE);

		push_management_msg_lv = (ListView)findViewById(R.id.push_management_msg_lv);
		// mAdapter has to exist here, which is why onCreate builds it before calling initView.
		push_management_msg_lv.setAdapter(mAdapter);
	}
	/**
	 * Wires the two popup buttons. It is called after each new popup is built, because determine
	 * and cacel are looked up again from the newly inflated view.
	 */
	protected void bottomBtn(){     //弹窗中确定、取消按钮
		determine.setOnClickListener(new View.OnClickListener() {

			//点击确定  刷新日志
			@Override
			public void onClick(View v) {    //日期改变，清空数据，刷新列表
				// The wheel's text is parsed as "yyyy-MM-dd HH:mm". Only year, month and day are
				// used, so the chosen hour and minute do not affect the query.
				long time = DateUtils.getLongTime("yyyy-MM-dd HH:mm", wheelMain.getTime());
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(time);
				year=cal.get(Calendar.YEAR);
				// Calendar months start at 0, so a chosen date in March gives 2 + 1 = 3 for the
				// query.
				month=cal.get(Calendar.MONTH)+1;
				day=cal.get(Calendar.DAY_OF_MONTH);
				if(mPopupWindowDialog != null && mPopupWindowDialog.isShowing()){      //取消 dialog
					mPopupWindowDialog.dismiss();
				}
				// Old records are dropped and shown as gone before the new request, so the new
				// day's records do not mix with the previous ones.
				dataList.clear();
				mAdapter.notifyDataSetChanged();

				getHelper().showMessage("" + getText(R.string.loading));

				if(mdevice!=null && mdevice.isNvrHost)     // 查询设备 是否与nvr 有关,是则使用MainCameraFragment.channelManagement 
					MainCameraFragment.channelManagement.getHAICHLog(dev_uid, year, month, day,fitType);
				else
					MainCameraFragment.channelIpcManagement.getHAICHLog(dev_uid, year, month, day,fitType);//否则使用channelIpcManagement
			}
		});
		cacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mPopupWindowDialog != null && mPopupWindowDialog.isShowing()){     //取消 dialog
					mPopupWindowDialog.dismiss();

				}
			}
		});
	}

	/**
	 * Keeps the four boxes as a single choice and stores the matching code in fitType. For
	 * example, checking alarm while all is checked calls setChecked(false) on all. That re-enters
	 * this method with isChecked false and sets fitType to 0, but the outer call then sets fitType
	 * to 1 last. Unchecking a box leaves fitType at that box's code.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
			case R.id.ck_all_event:
				if(isChecked){
					ck_alarm_event.setChecked(false);
					ck_enablealarm_event.setChecked(false);
					ck_system_event.setChecked(false);
				}

				ck_all_event.setChecked(isChecked);
				fitType=0;

				break;
			case R.id.ck_alarm_event:
				if(isChecked){
					ck_all_event.setChecked(false);
					ck_enablealarm_event.setChecked(false);
					ck_system_event.setChecked(false);
				}
				ck_alarm_event.setChecked(isChecked);
				fitType=1;
				break;
			case R.id.ck_enablealarm_event:
				if(isChecked){
					ck_alarm_event.setChecked(false);
					ck_all_event.setChecked(false);
					ck_system_event.setChecked(false);
				}
				ck_enablealarm_event.setChecked(isChecked);
				fitType=2;
				break;
			case R.id.ck_system_event:
				if(isChecked){
					ck_alarm_event.setChecked(false);
					ck_all_event.setChecked(false);
					ck_enablealarm_event.setChecked(false);
				}
				ck_system_event.setChecked(isChecked);
				fitType=3;
				break;

			default:
				break;
		}
	}

	/**
	 * back closes the screen, and right_image builds and shows the filter popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			finish();
			break;		

			case R.id.right_image:  //弹出日期和类型筛选窗口
				// A new view, PopupWindow, wheel and set of checkboxes are made on every open, so
				// listeners from an earlier popup do not carry over.
				popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.haich_devicelog_choose_dialog, null);

			    setPopupWindowDialog();
				ScreenInfo wheelData = new ScreenInfo(this);		
				wheelMain = new WheelMain(popupView, 0);		
				wheelMain.screenheight = wheelData.getHeight();	
				ck_alarm_event=(CheckBox)popupView.findViewById(R.id.ck_alarm_event);
				ck_all_event=(CheckBox)popupView.findViewById(R.id.ck_all_event);
				ck_system_event=(CheckBox)popupView.findViewById(R.id.ck_system_event);
				ck_enablealarm_event=(CheckBox)popupView.findViewById(R.id.ck_enablealarm_event);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis()); 
			    year=cal.get(Calendar.YEAR);
				// Left 0-based here, unlike onResume and the confirm button, which add 1 before
				// querying.
				month=cal.get(Calendar.MONTH);
				day=cal.get(Calendar.DAY_OF_MONTH);
				hour=cal.get(Calendar.HOUR_OF_DAY);
				min=cal.get(Calendar.MINUTE);
				wheelMain.initDateTimePicker(year, month, day, hour, min);
				if (mPopupWindowDialog != null) {
					mPopupWindowDialog.showAtLocation(push_management_msg_lv, Gravity.CENTER, 0, 0);
				}			
				// Every box is cleared and only the one matching fitType is checked. For example,
				// fitType 3 leaves only ck_system_event checked.
				ck_alarm_event.setChecked(false);
				ck_all_event.setChecked(false);
				ck_enablealarm_event.setChecked(false);
				ck_system_event.setChecked(false);		
				switch (fitType) {	
				case 0:
					ck_all_event.setChecked(true);
					break;
				case 1:
					ck_alarm_event.setChecked(true);
					break;
				case 2:
					ck_enablealarm_event.setChecked(true);
					break;
				case 3:
					ck_system_event.setChecked(true);
					break;
					
				default:
					break;
				}
				// Listeners are attached only after the boxes have their initial states, so
				// setting those states does not run onCheckedChanged or change fitType.
				ck_all_event.setOnCheckedChangeListener(this);
				ck_system_event.setOnCheckedChangeListener(this);
				ck_enablealarm_event.setOnCheckedChangeListener(this);
				ck_alarm_event.setOnCheckedChangeListener(this);
				bottomBtn();
				break;

		default:
			break;
		}		
	}

	/**
	 * The adapter must be created before initView, which attaches it to the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.push_management);

		getSupportActionBar().hide();
		mAdapter = new ListAdapter();
		initView();
	}


	/**
	 * The callback is registered before the request so that records for this query reach mHandler.
	 * Each resume starts again from today's date with the current fitType.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();    //注册日志回调

		if (dataList!=null && dataList.size() > 0) {
			dataList.clear();
			mAdapter.notifyDataSetChanged();
		}


		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		year=cal.get(Calendar.YEAR);
		// Calendar months start at 0, so this month is sent 1-based; for example, April becomes 3
		// + 1 = 4.
		month=cal.get(Calendar.MONTH)+1;
		day=cal.get(Calendar.DAY_OF_MONTH);
		hour=cal.get(Calendar.HOUR_OF_DAY);
		min=cal.get(Calendar.MINUTE);


		if(mdevice!=null && mdevice.isNvrHost)     // 查询设备 是否与nvr 有关
			MainCameraFragment.channelManagement.getHAICHLog(dev_uid, year, month, day,fitType);
		else
		MainCameraFragment.channelIpcManagement.getHAICHLog(dev_uid, year, month, day,fitType);//否则使用channelIpcManagement
	}


	/**
	 * Sets the activity's callback on the GetHaichLogCallback_Manager singleton. Every record is
	 * posted to mHandler instead of touching dataList or the adapter here.
	 */
	public void setCallBack(){
		GetHaichLogCallback_Manager.getInstance().setmCallback(new GetHaichLogbackInterface() {  //回调日志


			@Override                //得到一条消息
			public void GetLoginBeancallback(HaichDeviceLogBean mHaichLogBean, boolean Over) {   //加载完了
				// Over marks the end of loading, and the bean is not used in that case. Otherwise
				// the record goes to mHandler as what 2 and is also logged.
				if(Over){
					mHandler.sendEmptyMessage(1);
				}else{

					Message msg = mHandler.obtainMessage();
					msg.obj = mHaichLogBean;
					msg.what = 2;
					mHandler.sendMessage(msg);

					Log.i("oop", mHaichLogBean.getShowDateString()+"====="+mHaichLogBean.getShowString());

				}
			}

		});
	}

	/**
	 * The popup takes the full width and wraps its height. It takes focus so its buttons and
	 * wheels get input.
	 */
	protected void setPopupWindowDialog() {               //对话框中 确认，取消按钮
		determine = (Button) popupView.findViewById(R.id.textview_dialog_album);
		cacel = (Button) popupView.findViewById(R.id.textview_dialog_cancel);
		
		mPopupWindowDialog = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.update();
		// A translucent black background, set together with outside touches, lets the popup react
		// to touches outside its area.
		mPopupWindowDialog.setBackgroundDrawable(new ColorDrawable(0x66000000));
		mPopupWindowDialog.setOutsideTouchable(true);

	}


	/**
	 * Draws dataList as rows, using each row's position as its id.
	 */
	class ListAdapter extends BaseAdapter {


		@Override
		public int getCount() {      //提供 长度    0,空数据   ,  dataList记录长度
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {//对应 获得数据
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through a holder kept in the view's tag, so the three lookups happen
			// only when a row is first inflated.
			timezoneViewHolder holder = null;
			if (convertView == null) {
				holder = new timezoneViewHolder();
				convertView = View.inflate(HAICHLogManagementInIpcActivity.this, R.layout.item_haich_log, null);
				holder.timezoneName = (TextView)convertView.findViewById(R.id.timezoneName);
				holder.timezoneTime = (TextView)convertView.findViewById(R.id.timezoneTime);
				holder.time_zone_change_rl=(RelativeLayout)convertView.findViewById(R.id.time_zone_change_rl);
				convertView.setTag(holder);
			}else{
				holder = (timezoneViewHolder)convertView.getTag();
			}
			// The colour depends on type and is tested in order. Type 226 or 1453 gives
			// blue_light, any type below 100 or 137 gives red, and 227 gives green; for example,
			// type 300 falls through to black.
			HaichDeviceLogBean mHaichDeviceLogBean=dataList.get(position);
			// 按日志类型设置文字颜色
			if(mHaichDeviceLogBean.getType()==225
					||mHaichDeviceLogBean.getType()==226
					||mHaichDeviceLogBean.getType()==225
					||mHaichDeviceLogBean.getType()==226
					||mHaichDeviceLogBean.getType()==228
					||mHaichDeviceLogBean.getType()==229
					||mHaichDeviceLogBean.getType()==231
					||mHaichDeviceLogBean.getType()==232
					||mHaichDeviceLogBean.getType()==234
					||mHaichDeviceLogBean.getType()==235
					||mHaichDeviceLogBean.getType()==1453){

				holder.timezoneName.setTextColor(getResources().getColor(R.color.blue_light));
				holder.timezoneTime.setTextColor(getResources().getColor(R.color.blue_light));

			}else if(mHaichDeviceLogBean.getType()<100
					||mHaichDeviceLogBean.getType()==137){

				holder.timezoneName.setTextColor(getResources().getColor(R.color.red));       //红
				holder.timezoneTime.setTextColor(getResources().getColor(R.color.red));

			}else{

			// Reached only for types of 100 or more other than 137 and the blue ones.
			if(mHaichDeviceLogBean.getType()==224
					|| mHaichDeviceLogBean.getType()==224
					|| mHaichDeviceLogBean.getType()==227
					|| mHaichDeviceLogBean.getType()==230
					|| mHaichDeviceLogBean.getType()==233
					 ){
				holder.timezoneName.setTextColor(getResources().getColor(R.color.green));    //绿色
				holder.timezoneTime.setTextColor(getResources().getColor(R.color.green));

			}
			else{

				// Every branch sets both colours, so a reused row never keeps the colour of the
				// record it showed before.
				holder.timezoneName.setTextColor(getResources().getColor(R.color.black));
				holder.timezoneTime.setTextColor(getResources().getColor(R.color.black));

			}
			}
			holder.timezoneName.setText(mHaichDeviceLogBean.getShowString());    //文字内容
			holder.timezoneTime.setText(mHaichDeviceLogBean.getShowDateString()); //时间
			
			return convertView;
			
		}
		/**
		 * Holds the looked-up views of one row. time_zone_change_rl is stored but not read in
		 * getView.
		 */
		class timezoneViewHolder{
			TextView timezoneName;
			TextView timezoneTime;
			RelativeLayout time_zone_change_rl;
		}

		
	}
	
	

}
