/*
 * Lists the time zones from a string array resource, highlights the zone at the index passed in
 * the intent, and sends a newly picked zone to a device. onCreate reads the device uid, NVR
 * channel and current index from the extras before calling initViews, which loads the names and
 * attaches the adapter. The adapter reads timezoneNames and timezoneIndex straight from the
 * activity. Tapping a row's change area derives an hour and minute value from the entry's text and
 * passes them to the static channelManagement held by MainCameraFragment before closing; the back
 * area only closes.
 */
package com.velbevo;

import android.os.Bundle;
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
import com.sylato.fragment.MainCameraFragment;

public class SelectTimezoneYLianNvrChildActivity extends BaseActivity implements View.OnClickListener{

	
	
    private TextView titleView;
    private ImageView backView;
    private ListView timezoneListView;
    private String[] timezoneNames;
    String devUid;
    int timezoneIndex;
    private int nvrChannel;
    private int nvrConversionChannel;
    
    private void initViews() { 	
    	backView = (ImageView) findViewById(R.id.back);;
    	titleView = (TextView) findViewById(R.id.title); 
		titleView.setText(getResources().getString(R.string.this_time_zone_select));
		backView.setImageResource(R.drawable.selector_back_img);
		backView.setVisibility(View.VISIBLE);
    	findViewById(R.id.left_ll).setOnClickListener(this);
    	
    	timezoneListView= (ListView) findViewById(R.id.timezonelistview);    		
    	timezoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Closes without sending anything; a zone is sent only by the change-area listener
				// set in getView.
				finish();
			}
		});
    	
    	// Loaded here rather than at construction; getCount returns 0 while this array is still
    	// null.
    	timezoneNames = this.getResources().getStringArray(R.array.TimeZoneList);
    	timezoneListView.setAdapter(adapter);
    	adapter.notifyDataSetChanged();
    	// Scrolls so the current zone appears about five rows below the top, unless it is among
    	// the last seven entries, where it is selected directly. E.g. index 20 in a 40-entry list:
    	// 20 < 33, so row 15 is brought to the top.
    	if(timezoneIndex < timezoneNames.length-7)
    	{
    		timezoneListView.setSelection(timezoneIndex-5);
    	}
    	else
    	{
    		timezoneListView.setSelection(timezoneIndex);
    	}
    }
        
    @Override
    public void onClick(View arg0) {
    	switch (arg0.getId()) {	
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
    }
    
    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setTitle(R.string.this_time_zone_select);
	    this.getActionBar().hide();
		setContentView(R.layout.activity_select_timezone_list);
		getSupportActionBar().hide();
		
		Bundle extras = getIntent().getExtras();
		devUid = extras.getString("dev_uid");

		// Defaults to -1 when absent and is passed unchanged to SetTimeZoneParam.
		nvrChannel = extras.getInt("nvrChannel", -1);
		nvrConversionChannel = extras.getInt("nvrConversionChannel", -1);
		// Defaults to 0 when absent; it must be read before initViews, which uses it for the
		// scroll position.
		timezoneIndex = extras.getInt("TimezoneIndex");
		Log.v("test", "mTimezoneIndex ="+timezoneIndex);
		initViews();
		
		
	}
	
	
	/**
	 * Created with the activity but shows nothing until initViews loads timezoneNames.
	 */
	TimezoneAdapter adapter = new TimezoneAdapter();
	class TimezoneAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return timezoneNames == null ? 0 : timezoneNames.length;
		}

		@Override
		public Object getItem(int position) {
			return timezoneNames[position];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			TimezoneViewHolder holder;
			if(view == null)
			{
				holder = new TimezoneViewHolder();
				view = View.inflate(SelectTimezoneYLianNvrChildActivity.this, R.layout.item_time_zone, null);
				holder.nameView = (TextView)view.findViewById(R.id.timezoneName);
				holder.timeView = (TextView)view.findViewById(R.id.timezoneTime);
				holder.changeLayout = (RelativeLayout)view.findViewById(R.id.time_zone_change_rl);
				view.setTag(holder);
			}
			else
				holder = (TimezoneViewHolder)view.getTag();
			
			String name = timezoneNames[position];
			holder.timeView.setText(""+name.subSequence(0, 13));
			holder.nameView.setText(""+name.subSequence(13, name.length()));
			holder.changeLayout.setTag(position);
			// A fresh listener is set on each bind and captures this row's position, so a recycled
			// row acts on the entry it now shows.
			holder.changeLayout.setOnClickListener((new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// Picking the zone already in effect sends nothing; the screen just closes.
					if (position!=timezoneIndex) 
					{
						Log.v("test", "mTimezoneIndex ="+timezoneIndex+"   position ="+position);
						
						// Hour digits come from characters 6–7 and minute digits from 9–10. Rows
						// before index 34 get |hour-12| and later rows get |hour+12|; minutes
						// become hundredths of an hour. E.g. hour digits 03 at row 10 give |3-12|
						// = 9, and minute digits 30 give 30*100/60 = 50.
						int stimeZoneHour=Integer.parseInt(""+timezoneNames[position].subSequence(6,8));
						int stimeZoneMinute=Integer.parseInt(""+timezoneNames[position].subSequence(9,11));
						if (position<34) {
							stimeZoneHour=stimeZoneHour-12;
							stimeZoneHour=Math.abs(stimeZoneHour);
						}else {
							stimeZoneHour=stimeZoneHour+12;
							stimeZoneHour=Math.abs(stimeZoneHour);
						}
						stimeZoneMinute=(int) ((stimeZoneMinute*100.0f / 60));
						
						
						MainCameraFragment.channelManagement.SetTimeZoneParam(devUid, position, stimeZoneHour, stimeZoneMinute, nvrChannel);
						Log.i("deviceinfo", "Hour ="+stimeZoneHour+"   min ="+stimeZoneMinute+"    this.mPostition = "+position+"   "+timezoneNames[position]+"  time = "+timezoneNames[position].subSequence(6, 8)+"  time = "+timezoneNames[position].subSequence(9, 11));
						
					}
					finish();
				}
			}));
			
			// The row at timezoneIndex turns light blue and every other row is set back to gray,
			// so a recycled view does not keep an old highlight.
			if(timezoneIndex == position)
			{
				holder.nameView.setTextColor(getResources().getColor(R.color.blue_light));
				holder.timeView.setTextColor(getResources().getColor(R.color.blue_light));
			}
			else
			{
				holder.nameView.setTextColor(getResources().getColor(R.color.grgray));
				holder.timeView.setTextColor(getResources().getColor(R.color.grgray));
			}
			return view;
		}

		class TimezoneViewHolder
		{
			TextView nameView;
			TextView timeView;
			RelativeLayout changeLayout;
		}
	}
	
	

	
}
