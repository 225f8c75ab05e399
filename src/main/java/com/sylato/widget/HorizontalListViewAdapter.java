/*
 * Turns a list of DeviceInfo entries into tiles for a horizontal list. Each tile shows a snapshot
 * or a placeholder picture, the device nickname, and icons for its online or connection state.
 * setData replaces the whole list after sorting it, and setCurrentUid marks one device whose tile,
 * when online, gets a highlighted name colour and a selected background. Both call
 * notifyDataSetChanged, so the list rebinds its rows through getView. getView reuses recycled rows
 * through a ViewHolder kept as the row's tag, so each branch must set every property that another
 * branch may have changed.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Owned by the adapter; setData copies the caller's elements into it instead of keeping the
	 * caller's list.
	 */
	private List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
	/**
	 * Null until setCurrentUid is called, so no tile is highlighted, because equals(null) returns
	 * false.
	 */
	private String currentUid ;

	public HorizontalListViewAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return deviceInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when setData reorders the list.
		return position;
	}
	
	/**
	 * Caches a row's child views so a recycled row skips findViewById; it is attached to the row
	 * with setTag.
	 */
	private static class ViewHolder{
	    ImageView nvr_child_photo_iv,interval_iv,con_state_iv,connection_status_iv;
	    RelativeLayout normal_display_rl,add_display_rl,item_nvr_child_grid_rl;
	    AlwaysMarqueeTextView nvr_child_name_tv;  
	    ProgressBar mProgressBar;
	}  
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
		    holder = new ViewHolder();
			// Inflating with a null parent means the layout attributes of the XML root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_liveipc_horlistview, null, false);
			holder.nvr_child_photo_iv = (ImageView) convertView
					.findViewById(R.id.nvr_child_photo_iv);
			holder.interval_iv = (ImageView)convertView.findViewById(R.id.interval_iv);
			holder.con_state_iv = (ImageView)convertView.findViewById(R.id.con_state_iv);
			holder.connection_status_iv = (ImageView)convertView.findViewById(R.id.connection_status_iv);
			holder.nvr_child_name_tv = (AlwaysMarqueeTextView)convertView.findViewById(R.id.nvr_child_name_tv);	
			holder.normal_display_rl = (RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
			holder.add_display_rl = (RelativeLayout) convertView.findViewById(R.id.add_display_rl);
			holder.item_nvr_child_grid_rl = (RelativeLayout) convertView.findViewById(R.id.item_nvr_child_grid_rl);
			holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		DeviceInfo deviceInfo = deviceInfoList.get(position);
		holder.con_state_iv.setVisibility(View.VISIBLE);
		holder.connection_status_iv.setVisibility(View.VISIBLE);
		if(deviceInfo.online){
            // Online devices reload their last snapshot through FileUtils on every bind and store
            // it on the DeviceInfo; the check after the branches then displays it.
            Bitmap snapshot=FileUtils.getlastsnap(deviceInfo);
			deviceInfo.setSnapshot(snapshot);
			holder.mProgressBar.setVisibility(View.GONE);

			holder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
            // Needs a non-null UID on every online device, otherwise this call throws.
            if (deviceInfo.UID.equals(currentUid)) {
                holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.blue_light));
                holder.con_state_iv.setImageResource(0);
                holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_select_background);
            }else{
				holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
				holder.con_state_iv.setImageResource(0);
            }
		}else{
			// Offline tiles branch on connectionStatus. Status 8 and every other non-zero value
			// differ only in the con_state_iv icon: 8 gets the password icon and the rest get the
			// offline icon.
			if (deviceInfo.connectionStatus==0) {
				holder.con_state_iv.setImageResource(R.drawable.home_icon_password);
				holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
				holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
				// Only status 0 shows the spinner and hides both status icons; both icons are
				// made visible again at the start of every bind.
				holder.mProgressBar.setVisibility(View.VISIBLE);
				holder.con_state_iv.setVisibility(View.GONE);
				holder.connection_status_iv.setVisibility(View.GONE);
				holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
			} else if(deviceInfo.connectionStatus == 8){
				// The spinner is hidden explicitly because a recycled row may still show it from
				// an earlier status-0 bind.
				holder.mProgressBar.setVisibility(View.GONE);
				holder.con_state_iv.setImageResource(R.drawable.home_icon_password);
				holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
				holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
				holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
			}else{
				holder.mProgressBar.setVisibility(View.GONE);
				holder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);
				holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
				holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
				holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
			}
		}
		// Runs after all branches, so a stored snapshot replaces the placeholder the offline
		// branches set. An offline device keeps showing any snapshot stored on it during an
		// earlier online bind.
		if (deviceInfo.getSnapshot()!=null) {
			holder.nvr_child_photo_iv.setImageBitmap(deviceInfo.getSnapshot());
		}else{
			holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
		}
		holder.nvr_child_photo_iv.setTag(deviceInfo);
		holder.nvr_child_name_tv.setText(deviceInfo.nickName);
		return convertView;
	}

	public void setData(List<DeviceInfo> deviceInfo) {
        // A null list throws here, before any adapter state has changed.
        LogHelper.d(getClass().getSimpleName(), "fill data in this adapter , dataSize =" + deviceInfo.size());
		deviceInfoList.clear();
		// Sorts the caller's list in place, so the caller sees the new order. DeviceInfo must be
		// Comparable, otherwise this throws ClassCastException.
		Collections.sort(deviceInfo);
		deviceInfoList.addAll(deviceInfo);
		notifyDataSetChanged();
	}

	public String getCurrentUid() {
		return currentUid;
	}

	public void setCurrentUid(String currentUid) {
		this.currentUid = currentUid;
		// Rebinds every row, so both the previously selected tile and the newly selected tile
		// repaint.
		notifyDataSetChanged();
	}
}
