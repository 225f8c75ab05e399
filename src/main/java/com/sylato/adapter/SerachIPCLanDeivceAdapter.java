/*
 * Binds DeviceInfo entries to item_deivce_list2 rows that show the NVR IP and either an
 * already-added label or a selection icon. addAll replaces the list and redraws, and getView picks
 * the selection drawable from isIPCSelect. checkCameraUid separately scans the local device table
 * for a UID and reports whether it is stored.
 */
package com.sylato.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class SerachIPCLanDeivceAdapter extends BaseAdapter{
	private Context mContext;
	private Handler mHandler;
	private List<DeviceInfo> mList = new ArrayList<DeviceInfo>();
	private String cameraName = "admin";
	private String cameraPwd ="admin";
	private boolean isNext = false;
	private final int SELECT_NVR_CHANGE = 2009;
	
	public SerachIPCLanDeivceAdapter(Context context,Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}
	
	/***************
	 * 添加全部设备数据
	 */
	public void addAll(List<DeviceInfo> list) {
		
		// Clearing first makes each call a full replacement of the rows.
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
		if (convertView == null) {
			
			convertView = View.inflate(mContext, R.layout.item_deivce_list2, null);
			holder = new ViewHolder();
			holder.deivce_name_tv = (TextView) convertView.findViewById(R.id.deivce_name_tv);
			holder.choose_iv = (ImageView) convertView.findViewById(R.id.choose_iv);
			holder.deivce_ip_tv = (TextView) convertView.findViewById(R.id.deivce_ip_tv);
			holder.has_add_iv = (TextView) convertView.findViewById(R.id.has_add_iv);
			holder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		DeviceInfo mSearchResult = mList.get(position);
		// Forced visible on every bind, so a recycled row is always shown.
		holder.item_root.setVisibility(View.VISIBLE);
		if(mSearchResult != null){
			holder.deivce_ip_tv.setText(mSearchResult.getNvrIpStr());
			// Saved entries show has_add_iv and hide choose_iv; unsaved ones show choose_iv so
			// they can be picked. Both visibilities are set each time because rows are recycled.
			if(mSearchResult.isSave()){
				holder.has_add_iv.setVisibility(View.VISIBLE);
				holder.choose_iv.setVisibility(View.GONE);
			}else{
				holder.has_add_iv.setVisibility(View.GONE);
				holder.choose_iv.setVisibility(View.VISIBLE);
			}
			// isIPCSelect picks the checked or unchecked drawable, which is applied whether or not
			// choose_iv is visible.
			if(mSearchResult.isIPCSelect){
				holder.choose_iv.setImageResource(R.drawable.guide_btn_choose);
			}else{
				holder.choose_iv.setImageResource(R.drawable.guide_btn_choose_un);
			}
		}
		
		return convertView;
	}
	

	
	class ViewHolder{
		TextView deivce_name_tv;
		TextView has_add_iv;
		TextView deivce_ip_tv;
	
		ImageView choose_iv;
		LinearLayout item_root;
		LinearLayout footer_lan;
		
	}
	/**
	 * Returns true as soon as a device-table row's UID equals the argument. It returns false when
	 * there is no match, the table is empty, or the device lies beyond the first 50 rows by _id.
	 */
	protected boolean checkCameraUid(String UID) {
		mContext.getResources();
		
		DatabaseManager DBManager = new DatabaseManager(mContext);
		SQLiteDatabase db = DBManager.getReadableDatabase();
		String[] Column={
				"_id",
				"dev_nickName",
				"dev_uid",
				"dev_name",
				"dev_pwd",
				"view_acc",
				"view_pwd",
				"event_notification",
				"adddevice_time",
				"snapshot",
				"ask_format_sdcard",
				"camera_public",
				"is_harassment",
				
		};

		Cursor result ;
		boolean isExist = false;
		// The order-by argument carries a LIMIT clause, so at most the first 50 rows by _id are
		// scanned.
		result =db.query("device", Column,
				null,
				null,null,null, "_id"+" LIMIT 50");
		
		while(result.moveToNext()){
			long db_id = result.getLong(0);
			String nikeName = result.getString(1);
			String camera_uid = result.getString(2);
			// The account and password are read from view_acc and view_pwd at indexes 5 and 6, not
			// from dev_name and dev_pwd.
			String camera_name = result.getString(5);
			String camera_pwd = result.getString(6);
			int event_notification = result.getInt(7);
			int default_camera_channel = result.getInt(8);
			result.getBlob(9);
			result.getInt(10);
			result.getInt(11);
			result.getInt(12);
			
			
			DeviceInfo mDeviceInfo = new DeviceInfo(db_id,camera_uid,nikeName,camera_uid,camera_name,camera_pwd,"",
					event_notification,default_camera_channel,null);
			
			// The comparison uses the UID field of the built DeviceInfo rather than the raw column
			// value.
			camera_uid = mDeviceInfo.UID;
			
			if(camera_uid.equals(UID)){
				isExist = true;
				break ;
			}
		}
		return isExist;
	}
}
