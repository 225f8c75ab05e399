/*
 * Shows the time zone list from the TimeZoneList resource and sends the chosen zone to one device.
 * onCreate reads the device UID and the current zone index from the intent extras. initViews then
 * loads the list and scrolls near the current entry. Tapping a row's change area converts its text
 * into an hour and a hundredths-of-an-hour value and passes them, with the position, to
 * MainCameraFragment.channelIpcManagement; a plain item click just closes the screen.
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

public class SelectTimezoneYLianIpcActivity extends BaseActivity implements View.OnClickListener {

	TimezoneAdapter adapter = new TimezoneAdapter();

	private ImageView backButton;
	private TextView titleText;
	int timezoneIndex;
	private ListView timezoneList;
	private String[] timezones;
	String devUid;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getResources().getString(R.string.this_time_zone_select));

		backButton.setImageResource(R.drawable.selector_back_img);
		backButton.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);

		timezoneList = (ListView) findViewById(R.id.timezonelistview);
		timezoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// An item click closes the screen without sending anything; only the change area's
			// listener applies a zone.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				finish();
			}
		});
		timezones = getResources().getStringArray(R.array.TimeZoneList);
		timezoneList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Example with 40 entries: index 20 is below 33, so the list scrolls to 15 and the current
		// zone sits five rows down. Index 35 scrolls straight to 35.
		if (timezoneIndex < timezones.length - 7) {
			timezoneList.setSelection(timezoneIndex - 5);
		} else {
			timezoneList.setSelection(timezoneIndex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			this.finish();
			break;

		default:
			break;
		}
	}

	class TimezoneAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Null-safe because the adapter exists before initViews loads timezones.
			return timezones == null ? 0 : timezones.length;
		}

		@Override
		public Object getItem(int position) {
			return timezones[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SelectTimezoneYLianIpcActivity.this, R.layout.item_time_zone, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.timezoneName);
				holder.timeText = (TextView) convertView.findViewById(R.id.timezoneTime);
				holder.changeLayout = (RelativeLayout) convertView.findViewById(R.id.time_zone_change_rl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each entry is split at character 13: the first 13 characters show as the time and
			// the rest as the name. Entries shorter than 13 characters would throw.
			String timezone = timezones[position];
			holder.timeText.setText("" + timezone.subSequence(0, 13));
			holder.nameText.setText("" + timezone.subSequence(13, timezone.length()));
			holder.changeLayout.setTag(position);
			holder.changeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int hour = 0;
					int min = 0;
					// Tapping the zone already in use sends nothing and only closes the screen.
					if (position != timezoneIndex) {

						Log.v("test", "mTimezoneIndex =" + timezoneIndex + "   position =" + position);

						// Characters 6–7 parse as the hour and 9–10 as the minutes; non-digits
						// there make parseInt throw.
						hour = Integer.parseInt("" + timezones[position].subSequence(6, 8));
						min = Integer.parseInt(""
								+ timezones[position].subSequence(9, 11));
						// Positions below 34 map the hour to |hour − 12|, and the others to hour +
						// 12. A parsed 5 gives 7 at position 10 and 17 at position 40.
						if (position < 34) {
							hour -= 12;
							hour = Math.abs(hour);
						} else {
							hour += 12;
							hour = Math.abs(hour);
						}
						// Converts minutes to hundredths of an hour, truncated: 30 becomes 50 and
						// 45 becomes 75.
						min = (int) (min * 100.0f / 60);
						MainCameraFragment.channelIpcManagement.SetTimeZoneParam(devUid, position, hour, min);
						Log.i("deviceinfo", "Hour =" + hour + "   min =" + min + "    this.mPostition = " + position + "   "
								+ timezones[position] +
								"  time = " + timezones[position].subSequence(6, 8) + "  time = " + timezones[position].subSequence(9, 11));
					}
					finish();
				}
			});
			// The row at the current zone index is drawn in the highlight colour; every other row
			// is grey.
			if (timezoneIndex == position) {
				holder.nameText.setTextColor(getResources().getColor(R.color.blue_light));
				holder.timeText.setTextColor(getResources().getColor(R.color.blue_light));
			} else {
				holder.nameText.setTextColor(getResources().getColor(R.color.grgray));
				holder.timeText.setTextColor(getResources().getColor(R.color.grgray));
			}
			return convertView;
		}

		class ViewHolder {
			TextView timeText;
			TextView nameText;
			RelativeLayout changeLayout;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.this_time_zone_select);
		getActionBar().hide();
		setContentView(R.layout.activity_select_timezone_list);
		getSupportActionBar().hide();
		Bundle bundle = getIntent().getExtras();
		// getExtras() must not be null here, and TimezoneIndex defaults to 0 when it is absent.
		devUid = bundle.getString("dev_uid");
		timezoneIndex = bundle.getInt("TimezoneIndex");
		Log.v("test", "mTimezoneIndex =" + timezoneIndex);
		initViews();
	}
}
