/*
 * Lists a device's login log. The UID comes from the "uid" extra. Each resume registers a
 * GetLoginLogCallback_Manager callback, empties the list and requests the log through
 * channelIpcManagement. Each LoginBean that is reported is posted to mHandler, appended to
 * dataList and shown at once, and the finish signal reverses the list. The inner ListAdapter reads
 * dataList directly, so that list is the only state shared between handler and adapter, and every
 * change to it must be followed by a notification.
 */
package com.sylato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.GetLoginLogCallback_Manager;
import com.baidu.push.GetLoginLogbackInterface;
import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.LoginBean;
import com.sylato.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginLogManagementInIpcActivity extends BaseActivity implements View.OnClickListener {

    
	private ImageView back;
	private TextView title;
	private MyCamera mMyCamera;
	private ListView push_management_msg_lv;
	/**
	 * Built in onCreate before initView, because initView attaches it to the ListView.
	 */
	private ListAdapter mAdapter;
	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager.getInstance();
	private LoginBean mLoginBean;
	/**
	 * Backing list read by ListAdapter on every count and bind; changed only on the handler's
	 * thread.
	 */
	private List<LoginBean> dataList = new ArrayList<LoginBean>();
	private String dev_uid;
	private ImageView motion_notify_img;
    private ImageView infrared_notify_img;
    private ImageView Remote_control_img;
    private boolean isOpenMotion;
    private boolean isOpenInfrared;
    private boolean isOpenRemote;

	private void initView() {
		dev_uid = getIntent().getStringExtra("uid");		
		mMyCamera = MainCameraFragment.channelManagement.getexistCamera(dev_uid);
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.loginlog));
		back.setVisibility(View.VISIBLE);		
		push_management_msg_lv = (ListView) findViewById(R.id.push_management_msg_lv);
		push_management_msg_lv.setAdapter(mAdapter);

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		getSupportActionBar().hide();
		// Creating the adapter first matters: initView passes mAdapter to setAdapter, and a null
		// there would leave the list without rows.
		mAdapter = new ListAdapter();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();     
		// Notifying right after clearing makes the ListView drop the old rows before the new
		// request's entries arrive.
		if (dataList != null && dataList.size() > 0) {
			dataList.clear();
			mAdapter.notifyDataSetChanged();
		}
		MainCameraFragment.channelIpcManagement.getLoginLog(dev_uid);
	}

	public void setCallBack() {
		GetLoginLogCallback_Manager.getInstance().setmCallback(new GetLoginLogbackInterface() {

            
            @Override
            public void GetLoginBeancallback(LoginBean item, boolean bfinsh) {
                // True marks the end of the log; no item is forwarded in that case.
                if (bfinsh) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = item;
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                    Log.i("oop",item.getLogMac()+"====="+item.getLogDeviceName());
                }
            }
            
            @Override
            public void SetLoginBeancallback(boolean bSuccess) {
                
            }
        });
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// End of the log: dataList is reversed in place, so rows bound afterwards appear in
			// reverse arrival order, for example A, B, C arriving in that order are listed C, B,
			// A.
			case 1:	
			    mAdapter.notifyDataSetChanged();
			    Collections.reverse(dataList);
				break;
			case 2:
				LoginBean item = (LoginBean) msg.obj;
				// The entry is appended and the adapter is notified, so it is shown as it arrives.
				dataList.add(item);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	class ListAdapter extends BaseAdapter{
        
        @Override
        public int getCount() {
            // A null list reads as zero rows rather than failing.
            return dataList == null ? 0 :dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            timezoneViewHolder holder = null;
            
            // A new row is inflated and its child views are looked up once and cached in the tag;
            // recycled rows reuse that holder.
            if(convertView == null){
                holder = new timezoneViewHolder();  
                convertView = View.inflate(LoginLogManagementInIpcActivity.this, R.layout.item_login_log, null);  
                holder.timezoneName = (TextView) convertView.findViewById(R.id.timezoneName);  
                holder.timezoneTime = (TextView) convertView.findViewById(R.id.timezoneTime);
                holder.timezoneTime2 = (TextView) convertView.findViewById(R.id.timezoneTime2);

                holder.time_zone_change_rl = (RelativeLayout) convertView.findViewById(R.id.time_zone_change_rl);     
                convertView.setTag(holder);

            }else{
                holder = (timezoneViewHolder) convertView.getTag();
            }  
            final LoginBean item = (LoginBean) dataList.get(position);
            // Types outside 0 to 3 leave the label empty and do not set the name colour here.
            String loginTypeString = "";
            //type's: 0:Succes 1:name error 2:password error 3:key error
            if(item.getLoginType() == 0){
            	loginTypeString = getString(R.string.eUSER_LOG_EVENT_LOGIN_SUCCESS);
            	holder.timezoneName.setTextColor(getResources().getColor(R.color.blue_light));
            }else if(2 == item.getLoginType()){
            	loginTypeString = getString(R.string.eUSER_LOG_EVENT_LOGIN_PASSWORD_ERROR);
            	holder.timezoneName.setTextColor(getResources().getColor(R.color.red));
            }else if(3 == item.getLoginType()){
            	loginTypeString = getString(R.string.eUSER_LOG_EVENT_LOGIN_KEY_ERROR);
            	holder.timezoneName.setTextColor(getResources().getColor(R.color.red));
            }else if(1 == item.getLoginType()){
            	loginTypeString = getString(R.string.eUSER_LOG_EVENT_LOGIN_NAME_ERROR);
            	holder.timezoneName.setTextColor(getResources().getColor(R.color.red));
            }
            String logDeviceName = item.getLogDeviceName();
            // An empty device name is replaced by the tips_unknown_scene_task text so the first
            // line never starts with only spaces.
            if(logDeviceName.equals("")){
            	logDeviceName="";
            	logDeviceName += getString(R.string.tips_unknown_scene_task);
            }
            holder.timezoneName.setText(logDeviceName+"   "+loginTypeString);
            holder.timezoneTime.setText("MAC:"+item.getLogMac()+ "   " + getString(R.string.loginlogtime) + "   " + item.getLogTimeString());
            // Both branches show the log name and time on the first line and getLogMac on the
            // second; a device name containing "Android" labels that value MAC, any other labels
            // it UUID.
            if(item.getLogDeviceName().contains("Android")){
            	holder.timezoneTime2.setVisibility(View.VISIBLE);
            	holder.timezoneTime.setText(item.getLogName()+ "  " + getString(R.string.loginlogtime) + "   " + item.getLogTimeString());
            	holder.timezoneTime2.setText("MAC:"+item.getLogMac());
            }else{
            	holder.timezoneTime2.setVisibility(View.VISIBLE);
            	holder.timezoneTime.setText(item.getLogName()+ "  " + getString(R.string.loginlogtime) + "   " + item.getLogTimeString());
            	holder.timezoneTime2.setText("UUID:"+item.getLogMac());
            }
           
            return convertView;
        }
        /**
         * Caches the row's child views so getView does not search the layout on each bind.
         */
        class timezoneViewHolder{  
        	TextView timezoneName;
        	TextView timezoneTime;
        	TextView timezoneTime2;
        	RelativeLayout time_zone_change_rl;
        }

    }
}
