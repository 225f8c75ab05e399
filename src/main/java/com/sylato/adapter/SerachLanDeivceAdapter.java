/*
 * Drives a selectable list of LanSerchNVRResult entries on the add-device screen. The constructor
 * loads every UID from the search_history table. addAll marks each result isCheck when
 * MainCameraFragment already knows the UID, and getView colours a UID blue when it is in neither
 * the search history nor the local device table. Tapping an unchecked row toggles isSelect, adds
 * or removes it in the hosting AddDeivceLanSearchActivity's mSelectedCamera list, and posts a
 * SELECT_NVR_CHANGE message with the new total. The Context passed in must therefore be that
 * activity.
 */
package com.sylato.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SerachLanDeivceAdapter extends BaseAdapter{
	private Context mContext;
	private Handler mHandler;
	private List<LanSerchNVRResult> mList = new ArrayList<LanSerchNVRResult>();
	private String cameraName = "admin";
	private String cameraPwd ="admin";
	private boolean isNext = false;
	private final int SELECT_NVR_CHANGE = 2009;
	private List<LanSearchResult> mSelectedCamera = new ArrayList<LanSearchResult>();
	/**
	 * Loaded once from search_history in the constructor; only the UID field of each DeviceInfo is
	 * set.
	 */
	private List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	/**
	 * Recomputed on each tap as the number of rows whose isCheck is true, meaning devices already
	 * added.
	 */
	private int hasSelectCount = 0;	

	public SerachLanDeivceAdapter(Context context,Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
		getAllHistoryDevice();
	}
	
	
	/**
	 * A UID counts as new only if it is absent from the loaded history and checkCameraUid finds no
	 * stored device with it. A history match returns false without touching the device table.
	 */
	private boolean checkIsNewDevice(final String pUID)
	{
		for (DeviceInfo device : DeviceList_SearchHistory)
		{
			if (pUID.equals(device.UID))
				return false;
		}

		if (!checkCameraUid(pUID))
			return true;
		else return false;
	}
	private void getAllHistoryDevice()
	{
		DatabaseManager DBManager = new DatabaseManager(mContext);
		SQLiteDatabase db = DBManager.getReadableDatabase();
		// Reads up to 1000 rows ordered by _id through the LIMIT appended to the order-by
		// argument. Only column 1, dev_uid, is used.
		Cursor results = db.query("search_history",
				new String[]{"_id","dev_uid","search_event_type","search_start_time","search_stop_time"},
				null, null, null, null, "_id" + " LIMIT 1000");
		
		while(results.moveToNext()){
			String uid = results.getString(1);
			DeviceInfo deviceinfo = new DeviceInfo();
			deviceinfo.UID = uid;
			DeviceList_SearchHistory.add(deviceinfo);
		}
		
		results.close();
		db.close();
		
	}	
	
	/***************
	 * 添加全部设备数据
	 */
	public void addAll(List<LanSerchNVRResult> list) {
		
		mList.clear();
		// isCheck is written into the caller's result objects, which are then added by reference,
		// so the flags also stay set in the caller's list.
		for(int i=0;i<list.size();i++){
			LanSerchNVRResult bean = list.get(i);
			if(MainCameraFragment.CheckgetexistDevice(bean.UID)){
				bean.isCheck = true;
			}else{
				bean.isCheck = false;
			}
			mList.add(bean);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Sets isCheck on exactly the given position and clears it everywhere else. With three rows
	 * and postion 1 the flags become false, true, false; a position outside the range clears them
	 * all.
	 */
	public void changeCheck(int postion){
		for(int i=0;i<mList.size();i++){
			if(i==postion){
				mList.get(i).isCheck = true;
			}else{
				mList.get(i).isCheck = false;
			}
		}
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
			
			convertView = View.inflate(mContext, R.layout.item_deivce_list, null);
			holder = new ViewHolder();
			holder.deivce_name_tv = (TextView) convertView.findViewById(R.id.deivce_name_tv);
			holder.choose_iv = (ImageView) convertView.findViewById(R.id.choose_iv);
			holder.final_divider = (View) convertView.findViewById(R.id.final_divider);
			holder.deivce_ip_tv = (TextView) convertView.findViewById(R.id.deivce_ip_tv);
			holder.has_add_iv = (TextView) convertView.findViewById(R.id.has_add_iv);
			holder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The divider shows only below the last row. Both branches run, so a recycled row loses a
		// divider it showed before.
		if (position == mList.size() - 1) {
			holder.final_divider.setVisibility(View.VISIBLE);
		}else {
			holder.final_divider.setVisibility(View.GONE);
		}
		
		final LanSerchNVRResult mSearchResult = mList.get(position);
		holder.item_root.setVisibility(View.VISIBLE);
		if(mSearchResult != null){
			holder.deivce_name_tv.setText(mSearchResult.UID);
			// checkIsNewDevice may query the device table, so binding a UID that is not in the
			// search history runs a database read.
			if(checkIsNewDevice(mSearchResult.UID))
				holder.deivce_name_tv.setTextColor(mContext.getResources().getColor(R.color.blue_light));
			else
			{
				holder.deivce_name_tv.setTextColor(0);
				holder.deivce_name_tv.setTextColor(mContext.getResources().getColor(R.color.txt_black));
			}
			holder.deivce_ip_tv.setText("IP:"+mSearchResult.IP);
			if(mSearchResult.isCheck){
				holder.has_add_iv.setVisibility(View.VISIBLE);
				holder.choose_iv.setVisibility(View.GONE);
			}else{
				holder.has_add_iv.setVisibility(View.GONE);
				holder.choose_iv.setVisibility(View.VISIBLE);
			}
			
			if(mSearchResult.isSelect){
				holder.choose_iv.setImageResource(R.drawable.guide_btn_choose);
			}else{
				holder.choose_iv.setImageResource(R.drawable.guide_btn_choose_un);
			}
		}
			
			
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Already-added rows only show a duplicate toast and cannot be selected.
				if(mSearchResult != null){
					if(mSearchResult.isCheck){
						ToastUtils.showShort(mContext,R.string.tips_add_camera_duplicated);
					}else{
						mSearchResult.isSelect = !mSearchResult.isSelect;

						// Rebuilt from scratch on each tap by counting rows with isCheck set, not
						// rows with isSelect set.
						hasSelectCount = 0;
						for(LanSerchNVRResult msearch :mList){
							if(msearch.isCheck){
								hasSelectCount=hasSelectCount+1;
							}
						}
						
						if(mSearchResult.isSelect){
							((AddDeivceLanSearchActivity) mContext).mSelectedCamera.add(mSearchResult);
						}else{
							((AddDeivceLanSearchActivity) mContext).mSelectedCamera.remove(mSearchResult);
						}

						
						Message message = new Message();
						message.what = SELECT_NVR_CHANGE;
						// The message payload is the added-device count plus the activity's
						// selection size; for example, two added rows and one selected row give 3.
						message.obj = hasSelectCount + ((AddDeivceLanSearchActivity) mContext).mSelectedCamera.size();
						mHandler.sendMessage(message);
						notifyDataSetChanged();
					}
				}
				
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * Returns the first row with isCheck set, or null if there is none. After changeCheck with a
	 * valid position there is exactly one.
	 */
	public LanSerchNVRResult getCheckItem(){
		for(int i=0;i<mList.size();i++){
			if(mList.get(i).isCheck){
				return mList.get(i);
			}
		}
		return null;
	}
	
	class ViewHolder{
		TextView deivce_name_tv;
		TextView has_add_iv;
		TextView deivce_ip_tv;
	
		ImageView choose_iv;
		LinearLayout item_root;
		LinearLayout footer_lan;
		View final_divider;
		
	}
	/**
	 * Returns true once a device-table row's UID equals the argument, reading at most 100 rows
	 * ordered by _id. It then closes the cursor and the database before returning.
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
				"camera_channel",
				"snapshot",
				"ask_format_sdcard",
				"camera_public",
				"is_harassment",
		};

		Cursor result ;
		boolean isExist = false;
		result =db.query("device", Column,
				null,
				null,null,null, "_id"+" LIMIT 100");
		
		while(result.moveToNext()){
			long db_id = result.getLong(0);
			String nikeName = result.getString(1);
			String camera_uid = result.getString(2);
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
			
			camera_uid = mDeviceInfo.UID;
			
			if(camera_uid.equals(UID)){
				isExist = true;
				break ;
			}
		}
		result.close();
		db.close();
		return isExist;
	}
}
