/*
 * Lists the cameras found by a LAN search, colours each row by whether its UID is already known,
 * and lets the user pick cameras to add. Known UIDs come from two database tables: the search
 * history, loaded once in the constructor, and the device table, queried again each time a row is
 * bound. Tapping a row toggles it in the hosting AddDeivceIpcLanSearchActivity's mSelectedCamera
 * list and posts the new count to the handler, so the context passed in must be that activity.
 * addAll and changeCheck change the row states and refresh the list.
 */
package com.sylato.adapter;

import android.annotation.SuppressLint;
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
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SerachLanDeivceIpcAdapter extends BaseAdapter {

	/**
	 * Rows shown by the adapter; addAll replaces the whole list.
	 */
	private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
	private Context mContext;
	private Handler mHandler;
	private String cameraName = "admin";
	private String cameraPwd = "admin";
	private boolean isNext = false;
	private int hasSelectCount = 0;
	/**
	 * UIDs from the search_history table. The constructor fills it once, and afterwards only
	 * checkIsNewDevice reads it.
	 */
	private List<DeviceInfo> DeviceList_SearchHistory = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	
	/**
	 * The what code of the message sent to mHandler after each selection change; its obj carries
	 * the new total count.
	 */
	private final int SELECT_IPC_CHANGE = 0x0457;
	public SerachLanDeivceIpcAdapter(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
		getAllHistoryDevice();
	}

	/**
	 * A UID counts as new only when it is in neither the search history nor the device table. The
	 * in-memory history is checked first, so the database query runs only for UIDs not found
	 * there.
	 */
	private boolean checkIsNewDevice(String mUid) {
		for (DeviceInfo item : DeviceList_SearchHistory) {
			if (mUid.equals(item.UID)) {
				return false;
			}
		}
		if (checkCameraUid(mUid)) {
			return false;
		}
		return true;
	}

	private void getAllHistoryDevice() {
		DatabaseManager manager = new DatabaseManager(mContext);
		SQLiteDatabase db_new = manager.getReadableDatabase();

		// The order-by text is appended after ORDER BY, so the query returns at most 1000 rows in
		// _id order. Only dev_uid, column 1, is kept.
		final Cursor c = db_new.query("search_history", new String[] { "_id",
				"dev_uid", "search_event_type", "search_start_time",
				"search_stop_time" }, null, null, null, null,
				"_id LIMIT 1000");
		String tmpUid = "";
		while (c.moveToNext()) {
			tmpUid = c.getString(1);
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.UID = tmpUid;
			DeviceList_SearchHistory.add(deviceInfo);
		}
		c.close();
		db_new.close();
	}

	/**
	 * Clears the list before copying, so it ends up equal to the argument rather than growing. An
	 * empty argument empties the adapter.
	 */
	public void addAll(List<LanSearchResult> list) {
		mList.clear();
		for (int i = 0; i < list.size(); i++) {
			mList.add(list.get(i));
		}
		notifyDataSetChanged();
	}

	/**
	 * Leaves exactly the row at position checked; a position outside the list clears every check.
	 */
	public void changeCheck(int position) {
		for (int i = 0; i < mList.size(); i++) {
			if (i == position) {
				mList.get(i).isCheck = true;
			} else
				mList.get(i).isCheck = false;

		}
		notifyDataSetChanged();
	}

	/**
	 * 判读是否在本地 本地配置的通道
	 * 
	 * @param uid
	 * @return
	 */
	protected boolean checkCameraUid(String uid) {
		mContext.getResources();
		// 取得数据库操作实例
		DatabaseManager manager = new DatabaseManager(mContext);
		SQLiteDatabase dbr = manager.getReadableDatabase();
		// 遍历所有记录
		Cursor c = dbr.query("device", new String[] { "_id", // 0
				"dev_nickName", // 1
				"dev_uid", // 2
				"dev_name", // 3
				"dev_pwd", // 4
				"view_acc", // 5
				"view_pwd", // 6
				"event_notification", // 7
				"camera_channel", // 8
				"snapshot", // 9
				"ask_format_sdcard", // 10
				"camera_public",// 11
				"is_harassment"// 12
		}, null, null, null, null, "_id LIMIT 100");
		// Stays false when the table is empty or no row matches. The loop reads at most 100 rows
		// in _id order and stops at the first match.
		boolean istrue = false;
		while (c.moveToNext()) {
			long _id = c.getLong(0);
			String dev_nickName = c.getString(1);
			String dev_uid = c.getString(2);
			String dev_name = c.getString(2);
			String dev_pwd = c.getString(2);
			String view_acc = c.getString(5);
			String view_pwd = c.getString(6);
			int event_notification = c.getInt(7);
			int camera_channel = c.getInt(8);
			byte[] snapshot = c.getBlob(9);
			int ask_format_sdcard = c.getInt(10);
			int camera_public = c.getInt(11);
			int is_harassment = c.getInt(12);
			DeviceInfo deviceInfo = new DeviceInfo(_id, dev_uid, dev_nickName,
					dev_name, view_acc, view_pwd, "", event_notification,
					camera_channel, null);
			if(deviceInfo.UID.equals(uid)){
				istrue = true;
				break;
			}
		}
		c.close();
		dbr.close();
		return istrue;
	}

	/**
	 * Returns the first checked row, or null when none is checked.
	 */
	public LanSearchResult getCheckItem() {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).isCheck) {
				return mList.get(i);
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Past the end this returns the boxed Integer 0 instead of a row, so callers that cast to
		// LanSearchResult must stay below getCount.
		return position < mList.size() ? mList.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder pattern: child views are looked up once when a row is inflated and kept in the
		// tag. They are reused when the list recycles the view.
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_lan_search_ipc_list, null);
			viewHolder = new ViewHolder();
			viewHolder.deivce_name_tv = (TextView) convertView
					.findViewById(R.id.deivce_name_tv);
			viewHolder.choose_iv = (ImageView) convertView
					.findViewById(R.id.choose_iv);
			viewHolder.deivce_ip_tv = (TextView) convertView
					.findViewById(R.id.deivce_ip_tv);
			viewHolder.has_add_iv = (TextView) convertView
					.findViewById(R.id.has_add_iv);
			viewHolder.item_root = (LinearLayout) convertView
					.findViewById(R.id.item_root);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final LanSearchResult mSearchResult = (LanSearchResult) mList
				.get(position);
		viewHolder.item_root.setVisibility(View.VISIBLE);
		if (mSearchResult != null) {
			viewHolder.deivce_name_tv.setText(mSearchResult.UID);
			// Blue marks a new device and black a known one. A result that is not a camera is
			// turned red just below, whatever this branch chose.
			if (checkIsNewDevice(mSearchResult.UID)) {
				viewHolder.deivce_name_tv.setTextColor(mContext.getResources()
						.getColor(R.color.blue_light));
			} else {
				viewHolder.deivce_name_tv.setTextColor(0);
				viewHolder.deivce_name_tv.setTextColor(mContext.getResources()
						.getColor(R.color.txt_black));
			}
			
			if(!mSearchResult.iscamera){
				viewHolder.deivce_name_tv.setTextColor(0);
				viewHolder.deivce_name_tv.setTextColor(mContext.getResources()
						.getColor(R.color.red));
			}
			
			viewHolder.deivce_ip_tv.setText("IP:" + mSearchResult.IP);

			// The has_add text shows for checked rows and for every non-camera row. Its wording
			// and colour depend on whether the result is a camera.
			if (mSearchResult.isCheck)
				viewHolder.has_add_iv.setVisibility(View.VISIBLE);
			else
				viewHolder.has_add_iv.setVisibility(View.GONE);
			
			if (!mSearchResult.iscamera){
				viewHolder.has_add_iv.setText(mContext.getText(R.string.AV_ER_INVALID_DEV));
				viewHolder.has_add_iv.setTextColor(mContext.getResources().getColor(R.color.red));
				viewHolder.has_add_iv.setVisibility(View.VISIBLE);
			}else{
				viewHolder.has_add_iv.setText(mContext.getText(R.string.has_choose_add));
				viewHolder.has_add_iv.setTextColor(mContext.getResources().getColor(R.color.bg_color_pop));
			}
			
			// The choose marker shows only for rows the user selected that are not already
			// checked, because checked rows cannot be toggled.
			if (mSearchResult.isSelect && !mSearchResult.isCheck) {
				viewHolder.choose_iv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.choose_iv.setVisibility(View.GONE);
			}
		}

		// A new listener is set on every bind. That way a recycled view acts on the row it now
		// shows, which is captured in mSearchResult.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSearchResult != null) {
					if (!mSearchResult.iscamera){
						ToastUtils.showShort(mContext, R.string.SENSOR_INDEX_TOO_BIG_ERROR);
						return;
					}
					if(mSearchResult.isCheck){
						ToastUtils.showShort(mContext, R.string.tips_add_camera_duplicated);
						return;
					}
					mSearchResult.isSelect = !mSearchResult.isSelect;
					// Recounted from zero over all rows, so this counts only checked rows;
					// selected rows are added through mSelectedCamera below. Example: two checked
					// rows and one selected camera send 3.
					hasSelectCount = 0;
					for(LanSearchResult searchResult : mList){
						if(searchResult.isCheck)
							hasSelectCount++;
					}
					// The cast assumes the context is AddDeivceIpcLanSearchActivity; any other
					// context throws ClassCastException here.
					if(mSearchResult.isSelect){
						((AddDeivceIpcLanSearchActivity)mContext).mSelectedCamera.add(mSearchResult);
					}else{
						((AddDeivceIpcLanSearchActivity)mContext).mSelectedCamera.remove(mSearchResult);
					}
					Message msg = new Message();
					msg.obj = hasSelectCount + ((AddDeivceIpcLanSearchActivity)mContext).mSelectedCamera.size();
					msg.what = SELECT_IPC_CHANGE;
					mHandler.sendMessage(msg);
					// Refreshes the list so the choose marker follows the toggled isSelect.
					notifyDataSetChanged();
				}
			}

		});
		return convertView;
	}

	class ViewHolder {
		TextView deivce_name_tv, deivce_ip_tv, has_add_iv;
		ImageView choose_iv;
		LinearLayout footer_lan, item_root;
	}
}
