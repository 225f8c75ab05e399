/*
 * Lets the user view and change an NVR's time zone, identified by the "dev_uid" intent extra,
 * using a list built from the TimeZoneList string array. onCreate loads the list and asks
 * channelManagement for the device's current zone. onResume registers an NvrSettingInterface
 * callback that turns each result into a message for mTzHandler, so UI work runs on the handler's
 * thread. Results with what=100 highlight the current zone, 101 reports a read failure, and
 * 102/103 report the outcome of a change, where success closes the screen. Tapping a row's change
 * area converts that entry to hour and minute values and sends them with the row index.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.util.ToastUtils;

public class NvrTimezoneActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView back;
	private TextView title;
	private ListView timezonelistview;
	private String[] timeZoneList = null;
	String dev_uid;
	int mTimezoneIndex;
	
	UpdateType	mUpdateType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.this_time_zone_select);
		getActionBar().hide();
		setContentView(R.layout.activity_select_timezone_list);
		getSupportActionBar().hide();
		
		 dev_uid = getIntent().getStringExtra("dev_uid");
		
		
		// Without a device id nothing is requested and the screen closes right after showing the
		// error.
		if(dev_uid == null)
		{
			
			ToastUtils.showShort(NvrTimezoneActivity.this, getString(R.string.abnormal_data));
			this.finish();
		}
		else
		{	
			initView();
			
			// The reply arrives later through the callback set in onResume, not as a return value.
			MainCameraFragment.channelManagement.getNvrTimeZone(dev_uid);
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.this_time_zone_select));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		timezonelistview = (ListView) this.findViewById(R.id.timezonelistview);
		timezonelistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A plain item tap only closes the screen, and the zone change is sent from the
				// row's own click listener in getView.
				NvrTimezoneActivity.this.finish();
			}
		});
		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);
		
		timezonelistview.setAdapter(mListAdapter);
	}

	/**
	 * Created at field initialisation so it exists before initView attaches it, and getCount
	 * returns 0 while timeZoneList is still null.
	 */
	ListAdapter mListAdapter = new ListAdapter();
	@SuppressLint("HandlerLeak")
	Handler mTzHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 100:				
				// Looks for the entry matching the reported offset, while mTimezoneIndex already
				// holds the index the device reported.
				int tz = timeSelect(msg.arg1, msg.arg2);		
				// The bounds check keeps the array reads below from going out of range when the
				// device reports an index this list lacks.
				if(tz >= 0 && mTimezoneIndex >= 0 && mTimezoneIndex<timeZoneList.length)
				{
					// The reported index is replaced only when both the hour field (chars 6–8) and
					// the minute field (chars 9–11) differ from the matched entry's, and if either
					// field agrees the device's own index is kept.
					if(((Integer.parseInt(""+timeZoneList[tz].subSequence(6,8)) != Integer.parseInt(""+(timeZoneList[mTimezoneIndex].subSequence(6,8)))))
							&&((Integer.parseInt(""+timeZoneList[tz].subSequence(9,11)) != Integer.parseInt(""+(timeZoneList[mTimezoneIndex].subSequence(9,11))))))
					{
						mTimezoneIndex = tz;
					}
				}
				// When the index is still negative, the list is neither scrolled nor
				// re-highlighted.
				if(mTimezoneIndex >= 0)
				{
					timezonelistview.setSelection(mTimezoneIndex);
					mListAdapter.notifyDataSetChanged();
				}
							
				break;
			case 101:
				showToast(R.string.getdatafailed);
				break;
			case 102:
				showToast(R.string.update_success);
				finish();
				break;
			case 103:
				showToast(R.string.update_error);		
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called in onResume so this screen is set as the manager's callback each time it returns
		// to the front, and methods it does not use are left empty.
		NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface()
		{
			@Override
			public void setConversionNvrChannelResult(String mUid, boolean state)
			{
				
			}
			
			@Override
			public void setNvrTimeZone(boolean state)
			{
				if(state)
					mTzHandler.sendEmptyMessage(102);
				else
					mTzHandler.sendEmptyMessage(103);
				
			}
			
			@Override
			public void searchEventList(String mUid, EventDeviceFragment.EventInfo mEventInfo, boolean isOver)
			{

			}
			
			@Override
			public void getNvrTimeZone(int mHour, int mMinute, int mIndex)
			{
				// All three values at -1 are read as a failed query.
				if(mHour == -1 && mMinute == -1 && mIndex == -1)
					mTzHandler.sendEmptyMessage(101);
				else
				{
					Message mMsg = new Message();
					mMsg.arg1 = mHour;
					mMsg.arg2 = mMinute;
					mMsg.what = 100;
					// Stored before sending, so the handler sees the device's index when it
					// processes message 100.
					mTimezoneIndex = mIndex;
					mTzHandler.sendMessage(mMsg);					
				}
			}
			
			@Override
			public void setNvrChildRecordType(boolean state)
			{
				
			}
			
			@Override
			public void getNvrChildRecordType(int mChn, int mRecord,
					boolean isChecked)
			{
				
			}
		});
	}
	
	// Finds the list entry whose offset matches the given hour and minute (minute as hundredths of an hour)
	private int timeSelect(int hour,int min)
	{
		int nRet = -1;
		int time = 0;
		for(int t=0;t<timeZoneList.length;t++)
		{
			int ntimestate=0;
			int ntime=0;
			int nminute=0;
			ntime = Integer.parseInt(""+timeZoneList[t].subSequence(6,8));
			nminute = Integer.parseInt(""+timeZoneList[t].subSequence(9,11));
			
			// Entries below index 34 subtract 12 from the hour field and the others add 12, and
			// only the absolute value is kept, so the sign of the offset is not compared. For
			// example, "05" at index 10 gives |5−12| = 7.
			if(t< 34){
				ntime = ntime - 12;
				time = Math.abs(ntime);
			}			
			else{
				ntime = ntime + 12;
				time = Math.abs(ntime);
			}
			ntimestate = nminute;		
			// Minutes become hundredths of an hour with truncation, so 30 becomes 50 and 45
			// becomes 75, matching the scale of the min argument.
			ntimestate = (int) (ntimestate*100.0F/60.0F);
			// Returns the first index matching both values, and -1 if none matches.
			if(time==hour&&ntimestate==min)
				return t;
		}		
		return nRet;
	}
	
	class ListAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return timeZoneList == null?0:timeZoneList.length;
		}

		@Override
		public Object getItem(int position) 
		{
			return timeZoneList[position];
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			timezoneViewHolder mHolder;
			if(convertView==null)
			{
				mHolder = new timezoneViewHolder();				
				convertView = View.inflate(NvrTimezoneActivity.this, R.layout.item_time_zone, null);
				mHolder.timezoneName = (TextView) convertView.findViewById(R.id.timezoneName);
				mHolder.timezoneTime = (TextView) convertView.findViewById(R.id.timezoneTime);
				mHolder.time_zone_change_rl = (RelativeLayout) convertView.findViewById(R.id.time_zone_change_rl);
				
				convertView.setTag(mHolder);
			}
			else 
			{
				mHolder = (timezoneViewHolder) convertView.getTag();
			}		
			String text = timeZoneList[position];		
			// The first 13 characters are shown as the offset text and the rest as the zone name.
			mHolder.timezoneTime.setText(""+text.subSequence(0, 13));	
			mHolder.timezoneName.setText(""+text.subSequence(13, text.length()));
			mHolder.time_zone_change_rl.setTag(Integer.valueOf(position));
			mHolder.time_zone_change_rl.setOnClickListener(new View.OnClickListener()
			{					
				@Override
				public void onClick(View v)
				{
					// Tapping the row that is already current sends nothing.
					if(position != mTimezoneIndex)
					{
						Log.v("test", "mTimezoneIndex ="+mTimezoneIndex+"   position ="+position);
						int ntime=0;
						int nminute=0;					
						ntime = Integer.parseInt(""+timeZoneList[position].subSequence(6,8));
						
						nminute = Integer.parseInt(""+timeZoneList[position].subSequence(9,11));
						int time = 0;
						if(position<34){
							ntime = ntime - 12;
							time = Math.abs(ntime);
						}			
						else{
							ntime = ntime + 12;
							time = Math.abs(ntime);
						}
						
						nminute = (int) (nminute*100.0F/60.0F);
						// Uses the same conversion as timeSelect, and the result comes back
						// through setNvrTimeZone as message 102 or 103.
						MainCameraFragment.channelManagement.setNvrTimeZone(dev_uid, time, nminute, position);
					}
				}
			});
			
			// Every bound row gets a colour, so recycled views don't keep a stale highlight.
			if(mTimezoneIndex == position)
			{
				mHolder.timezoneName.setTextColor(getResources().getColor(R.color.blue_light));
				mHolder.timezoneTime.setTextColor(getResources().getColor(R.color.blue_light));
			}				
			else
			{
				mHolder.timezoneName.setTextColor(getResources().getColor(R.color.grgray));
				mHolder.timezoneTime.setTextColor(getResources().getColor(R.color.grgray));
			}
			
			return convertView;
		}
		class timezoneViewHolder
		{
			TextView timezoneTime;
			TextView timezoneName;
			RelativeLayout time_zone_change_rl;
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left header area acts as the back button.
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

}
