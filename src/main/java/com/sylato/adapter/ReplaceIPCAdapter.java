/*
 * Binds a list of DeviceInfo entries to item_replace_ipc rows. addAll replaces the whole list and
 * triggers a redraw. getView then reads each entry by position and shows either its NVR IP or, for
 * saved entries, its nickname and channel. Row views are recycled through a ViewHolder stored as
 * the view's tag.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ReplaceIPCAdapter extends BaseAdapter{
	private Context mContext;
	private List<DeviceInfo> mList = new ArrayList<DeviceInfo>();
	private String cameraName = "admin";
	private String cameraPwd ="admin";
	private boolean isNext = false;
	
	public ReplaceIPCAdapter(Context context) {
		super();
		this.mContext = context;
	}
	
	/***************
	 * 添加全部设备数据
	 */
	public void addAll(List<DeviceInfo> list) {
		// Clearing first means repeated calls replace the rows rather than append to them. An
		// empty list leaves the view empty.
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are cached in a ViewHolder tag. Later binds reuse the tag instead of
		// calling findViewById again.
		if (convertView == null) {
			
			convertView = View.inflate(mContext, R.layout.item_replace_ipc, null);
			holder = new ViewHolder();
			holder.has_add_iv = (TextView) convertView.findViewById(R.id.has_add_iv);
			holder.deivce_ip_tv = (TextView) convertView.findViewById(R.id.deivce_ip_tv);
			holder.final_divider = (View) convertView.findViewById(R.id.final_divider);
			holder.ip_tv = (TextView) convertView.findViewById(R.id.ip_tv);
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		DeviceInfo mSearchResult = mList.get(position);
		// Both branches set both visibilities, so a recycled row never keeps the state of the
		// entry it showed before. Saved entries show has_add_iv and hide ip_tv; unsaved ones do
		// the reverse.
		if(mSearchResult.isSave()){
			holder.ip_tv.setVisibility(View.GONE);
			holder.has_add_iv.setVisibility(View.VISIBLE);
		}else{
			holder.ip_tv.setVisibility(View.VISIBLE);
			holder.has_add_iv.setVisibility(View.GONE);
		}
		
		if(mSearchResult != null){
			if(!mSearchResult.isSave()){
				holder.deivce_ip_tv.setText(mSearchResult.getNvrIpStr());
				
			}else{
				// Builds the nickname, then the setting_channel_tx text and the channel number in
				// parentheses. For example, nickName Door and channel 2 give "Door(<channel
				// text>2)".
				holder.deivce_ip_tv.setText(mSearchResult.nickName+"("+mContext.getString(R.string.setting_channel_tx)+mSearchResult.getiChannel()+")");

			}
		}
		
		return convertView;
	}
	
	/**
	 * Only deivce_ip_tv, has_add_iv, final_divider and ip_tv are looked up when a row is inflated.
	 */
	class ViewHolder{
		TextView deivce_name_tv;
		TextView deivce_ip_tv;
		TextView has_add_iv;

		
		ImageView choose_iv;
		LinearLayout item_root;
		LinearLayout footer_lan;
		View final_divider;
		TextView ip_tv;
	}

}
