/*
 * Lists recording time schedules, showing each item's name and a switch icon that reflects
 * isIs_enable. Tapping the switch flips the item's flag in the shared list, then reports the item,
 * its position and the new value to the RecodeTimeListActivity given to the constructor or, when
 * that is null, to the RecodeTimeListInIpcActivity set through setIpcActivity. The click does not
 * redraw the icon itself; it changes on the next bind.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.RecordTimeSettingItem;
import com.sylato.RecodeTimeListActivity;
import com.sylato.RecodeTimeListInIpcActivity;

import java.util.List;

public class RecordTimeListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<RecordTimeSettingItem> items;
	/**
	 * Given precedence over ipcActivity: when both are set, only this one is notified.
	 */
	private RecodeTimeListActivity  activity;
	private RecodeTimeListInIpcActivity  ipcActivity;

	/**
	 * Needed when the adapter was constructed with a null activity, or toggles reach no callback.
	 */
	public void setIpcActivity(RecodeTimeListInIpcActivity mipcActivity) {
		this.ipcActivity = mipcActivity;
	}

	public RecordTimeListAdapter(Context context, RecodeTimeListActivity activity,
								 List<RecordTimeSettingItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.activity = activity;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The view holder kept in the tag avoids repeating findViewById for recycled rows.
		synchronized (this) {
			RecordTimeViewHolder holder = null;
			if (convertView == null) {
				holder = new RecordTimeViewHolder();
				convertView = inflater.inflate(R.layout.timezone_item, null);
				holder.timeText = (TextView) convertView.findViewById(R.id.txtTimezonetime);
				holder.enableIcon = (ImageView) convertView.findViewById(R.id.txtTimezonetime_enable_iv);
				holder.changeLayout=(RelativeLayout)convertView.findViewById(R.id.recordsetting_enable_change_rl);
				holder.lineIcon = (ImageView) convertView.findViewById(R.id.img_iv);

				convertView.setTag(holder);
			} else {
				holder = (RecordTimeViewHolder) convertView.getTag();
			}
			// The separator icon is hidden only on the first row; both branches are set because
			// rows are recycled.
			if(position==0){
				holder.lineIcon.setVisibility(View.GONE);
			}else{
				holder.lineIcon.setVisibility(View.VISIBLE);
			}
			RecordTimeSettingItem item = items.get(position);
			// A new listener per bind makes a recycled row's switch act on its current position.
			EnableClickListener enableClickListener = new EnableClickListener(position);
			holder.enableIcon.setOnClickListener(enableClickListener);
			// The switch image mirrors the stored flag at bind time.
			if (item.isIs_enable()) {
				holder.enableIcon.setImageResource(R.drawable.setting_switch_on);
			} else {
				holder.enableIcon.setImageResource(R.drawable.setting_switch_off);
			}
				holder.timeText.setText(item.getName());
			return convertView;
		}
	}

	// 切换启用状态
	private class EnableClickListener implements OnClickListener {
		private int position = 0;

		public EnableClickListener(int p) {
			position = p;
		}

		public void onClick(View v) {
			RecordTimeSettingItem item = items.get(position);
			// The new value is the inverse of the current one: an enabled item gives false and a
			// disabled item gives true.
			boolean	is_enable = true;
			if (item.isIs_enable()) {
				is_enable = false;
			}
			// Written before the callback, so the item handed to showChangeis_enable already holds
			// the new value, as does the logged value.
			items.get(position).setIs_enable(is_enable);
			Log.v("deviceinfo","position ="+position+"   sersonBean.enable = "+item.isIs_enable());
			// Only one activity is notified, checked in order.
			if(activity!=null){
				activity.showChangeis_enable(item, position,is_enable);
			}else if(ipcActivity!=null){
				ipcActivity.showChangeis_enable(item,position,is_enable);
			}
		}

	}

	public final class RecordTimeViewHolder {
		TextView timeText;
		ImageView enableIcon;
		RelativeLayout changeLayout;
		ImageView lineIcon;
	}
}
