/*
 * Edits one named camera group, stored in the database as one row per group name and device UID.
 * onCreate loads the group's UIDs, clears the selection flag on every device in the shared
 * MainCameraFragment.DeviceList and sets it again for members, collecting them in inDeviceList for
 * the main list. Tapping the add area opens a popup of all devices whose checkmarks are toggled in
 * the popup adapter only; OK copies them back into the flags and inDeviceList. Finish deletes the
 * group's old rows and inserts one row per listed device under the typed name.
 */
package com.sylato;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class AddDeivceGroupActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = "AddDeivceGroupActivity";
	private ImageView back;
	private TextView title;

	protected DataBaseHelper helper;
	private EditText groupname_et;
	private String groupName;

	private ListView list;

	private LinearLayout addgroup_iv_ll;

	SendBroadcastToDeviceAdapter mSendBroadcastToDeviceAdapter;

	List<DeviceInfo> allDeviceList;

	/**
	 * Holds the UIDs read from the group's rows; a UID with no matching device in the shared list
	 * is dropped when inDeviceList is built.
	 */
	List<String> uidStringArray = new ArrayList<String>();

	/**
	 * Devices shown in the main list and saved on finish; they are the same objects as in
	 * MainCameraFragment.DeviceList, so their selection flags are shared.
	 */
	List<DeviceInfo> inDeviceList = new ArrayList<DeviceInfo>();

	IPCItemAdapter ipcadapter;
	private PopupWindow scenarioSelectorPopWindow;
	private View mscenarioSelectorPopView;
	private boolean isConfirmData = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();

		Intent groupIntent = this.getIntent();
		groupName = groupIntent.getStringExtra("groupName");

		if (groupName == null)
			groupName = "";

		setContentView(R.layout.activity_add_groupdevice);

		helper = DataBaseHelper.getInstance(this);

		// Column 1 holds the group name and column 2 a device UID; an empty or unknown name yields
		// no rows, so the group starts empty.
		Cursor cursor = helper.queryAllGroupByName(groupName);
		while (cursor.moveToNext()) { // 遍历组内设备 uid
			groupName = cursor.getString(1);
			uidStringArray.add(cursor.getString(2));
		}

		// This aliases the shared list rather than copying it, so the flag changes below are
		// visible to any other holder of DeviceList.
		allDeviceList = MainCameraFragment.DeviceList;
		for (DeviceInfo device : allDeviceList) {
			if (device != null) {
				device.setSelectedSendBroadcastDevice(false);
			}
		}
		// uidStringArray 拿到设备 uid 后 对应查出设备
		// 再用已选择设备中allDeviceList中已选择的设备替换inDeviceList 设备（主要为了 状态的设置）
		for (String uid : uidStringArray) {
			DeviceInfo tempDeviceInfo = MainCameraFragment.getexistDevice(uid);
			if (tempDeviceInfo != null) {
				tempDeviceInfo.setSelectedSendBroadcastDevice(true);
				inDeviceList.add(tempDeviceInfo);
			}
		}
		// initView runs after inDeviceList is filled so the adapter shows the current members at
		// once.
		initView();
		// Replaces the empty list from the field initializer with the shared list; the popup built
		// later reads from it.
		allinChooseDevice = allDeviceList;
	}
	private List<DeviceInfo> allinChooseDevice = new ArrayList<DeviceInfo>();
	// 弹出设备选择框
	private void initShowChooseDevicePopWindow() {
		// 选择设备布局
		mscenarioSelectorPopView = LayoutInflater.from(this).inflate(
				R.layout.dialog_add_device, null);
		// 设置好布局资源并且监听内部的组件
		scenarioSelectorPopWindow = new PopupWindow(mscenarioSelectorPopView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		ListView sendBroadAdd_cameral_sp = (ListView) mscenarioSelectorPopView
				.findViewById(R.id.rsp_device_lv);
		// A new adapter is made on each opening and seeds its checked UIDs from the device flags,
		// so checkmarks that were toggled and then cancelled are gone next time.
		mSendBroadcastToDeviceAdapter = new SendBroadcastToDeviceAdapter();
		mSendBroadcastToDeviceAdapter.setData(allinChooseDevice); // 所有设备 赋值给 适配器
																		// 可选设备列表
		sendBroadAdd_cameral_sp.setAdapter(mSendBroadcastToDeviceAdapter);
		mscenarioSelectorPopView.findViewById(R.id.cancel_other_iv)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						scenarioSelectorPopWindow.dismiss();
					}
				});
		mscenarioSelectorPopView.findViewById(R.id.cancel_txt)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						scenarioSelectorPopWindow.dismiss();
					}
				});
		// 确定
		mscenarioSelectorPopView.findViewById(R.id.ok_txt)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						isConfirmData = true;
						scenarioSelectorPopWindow.dismiss();
						List<DeviceInfo>  tempinList= new ArrayList<DeviceInfo>();
						// Each device's flag is cleared, then set again if its UID was checked, so
						// inDeviceList follows the order of allDeviceList rather than the order of
						// taps; with devices A, B, C and taps on C then A, the result is [A, C].
						for (DeviceInfo device : allDeviceList) {
							device.setSelectedSendBroadcastDevice(false);
							for (String uid : mSendBroadcastToDeviceAdapter
									.getSendBroadcastDeviceUidList()) {
								if (device.UID.equals(uid)) {
									device.setSelectedSendBroadcastDevice(true);
									tempinList.add(device);
									break;
								}
							}

						}
						// 把原来列表清理掉 然后 把选择的设备加进去
						inDeviceList.clear();
						inDeviceList.addAll(tempinList);
						ipcadapter.setData(inDeviceList);
					}
				});
		// The first outside touch only installs a second interceptor, and the popup is dismissed
		// on a later outside touch; both return false so the touch still reaches the popup's own
		// handling.
		scenarioSelectorPopWindow
				.setTouchInterceptor(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							scenarioSelectorPopWindow
									.setTouchInterceptor(new View.OnTouchListener() {
										public boolean onTouch(View v,
												MotionEvent event) {
											if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
												scenarioSelectorPopWindow
														.dismiss();
											}
											return false;
										}
									});
						}
						return false;
					}
				});

		scenarioSelectorPopWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					// dismiss is called again from inside the dismiss callback, while the popup is
					// already closing.
					public void onDismiss() {
						scenarioSelectorPopWindow.dismiss();
					}
				});

		scenarioSelectorPopWindow.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.tran));
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.addgroup));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);

		findViewById(R.id.finish_bt).setOnClickListener(this);

		groupname_et = (EditText) findViewById(R.id.groupname_et);

		list = (ListView) findViewById(R.id.list);

		ipcadapter = new IPCItemAdapter();
		list.setAdapter(ipcadapter);
		ipcadapter.setData(inDeviceList);
		addgroup_iv_ll = (LinearLayout) findViewById(R.id.addgroup_iv_ll);
		addgroup_iv_ll.setOnClickListener(this);

		if (!groupName.equals(""))
			groupname_et.setText("" + groupName);
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.finish_bt:

			// When editing an existing group, its old rows are deleted under the old name before
			// saving under the new text, which must not be empty.
			if (groupName != null && !groupName.equals("")) // 没有 输入返回
															// 不保存到数据库

			{
				// The text is not trimmed, so only an exactly empty field is refused.
				String newName = "" + groupname_et.getText();
				if (newName.equals("")) {
					showToast("" + this.getText(R.string.inputnametxt));
					return;
				}
				// The old rows go first so a rename leaves nothing under the previous name. Rows
				// already stored under the new name are kept, and these rows are added alongside
				// them.
				helper.delGroup(groupName); // 先删 然后 再保存
				groupName = newName;
			} else {
				groupName = "" + groupname_et.getText();
				if (groupName.equals("")) {
					showToast("" + this.getText(R.string.inputnametxt));
					return;
				}
					// For a new group, rows already stored under the typed name are removed, so
					// saving over an existing name replaces that group's members.
					helper.delGroup(groupName); // 先删 然后 再保存
			}

			// One insert per device; an empty inDeviceList leaves the group with no rows after the
			// delete.
			for (DeviceInfo md : inDeviceList) {
				helper.insertGroupToDB(groupName, md.UID);
				LogHelper.d("组数据  groupName:" + groupName + " md.UID: "
						+ md.UID);
			}

			this.finish();
			break;
		case R.id.addgroup_iv_ll:
			// 展示设备列表供选择
			initShowChooseDevicePopWindow();
			// The popup is rebuilt on every tap, reloading devices and checkmarks from the current
			// flags.
			scenarioSelectorPopWindow.showAtLocation(
					findViewById(R.id.addgroup_iv_ll), Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Lists the nicknames of group members. setData copies the given list, so later changes to
	 * inDeviceList show only after another setData.
	 */
	class IPCItemAdapter extends BaseAdapter {

		class ViewHolder {

			TextView ipc_name;
		}

		private List<DeviceInfo> ipcItemList = new ArrayList<DeviceInfo>();

		public int getCount() {
			return ipcItemList.size();
		}

		public Object getItem(int position) {
			return ipcItemList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = View.inflate(AddDeivceGroupActivity.this,
						R.layout.item_grouplist, null);
				mViewHolder = new ViewHolder();
				mViewHolder.ipc_name = (TextView) convertView
						.findViewById(R.id.device_name_tv);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			DeviceInfo device = ipcItemList.get(position);
			if (device != null) {
				mViewHolder.ipc_name.setText(device.nickName);
			}

			return convertView;
		}

		public void setData(List<DeviceInfo> ipclist) {
			ipcItemList.clear();
			ipcItemList.addAll(ipclist);
			notifyDataSetChanged();
		}
	}

	// 发送广播到设备adapter class
	public class SendBroadcastToDeviceAdapter extends BaseAdapter {

		/**
		 * Snapshot of the offered devices; the checked-UID list below is the only thing a row tap
		 * changes.
		 */
		private List<DeviceInfo> tempSendBroadcastDevice = new ArrayList<DeviceInfo>();
		private List<String> tempSelectDeviveUidList = new ArrayList<String>();

		/**
		 * Returns the live list itself, which the OK handler reads after the popup closes.
		 */
		private List<String> getSendBroadcastDeviceUidList() {
			return tempSelectDeviveUidList;
		}
		@Override
		public int getCount() {
			return tempSendBroadcastDevice.size();
		}

		@Override
		public DeviceInfo getItem(int position) {
			return tempSendBroadcastDevice.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = View.inflate(AddDeivceGroupActivity.this,
						R.layout.item_devicelist_multichannel, null);
				mViewHolder = new ViewHolder();
				mViewHolder.deviceName = (TextView) convertView
						.findViewById(R.id.device_name_txt);
				mViewHolder.checkState = (ImageView) convertView
						.findViewById(R.id.state_img);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			final DeviceInfo device = getItem(position);
			String deviceName = device.nickName;
			// Offline devices get the camer_offline text appended in parentheses; the check image
			// stays visible either way.
			if (!device.online) {
				deviceName = deviceName + "("
						+ getString(R.string.camer_offline) + ")";
				mViewHolder.checkState.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.checkState.setVisibility(View.VISIBLE);
			}
			mViewHolder.deviceName.setText(deviceName);
			if(tempSelectDeviveUidList.contains(device.UID)) {
				mViewHolder.checkState
						.setImageResource(R.drawable.guide_btn_choose);
			} else {
				mViewHolder.checkState
						.setImageResource(R.drawable.guide_btn_choose_un);
			}

			// The listener is set on every bind because rows are recycled and must capture the
			// device now at this position. A tap removes the first matching UID or appends it,
			// then redraws the rows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tempSelectDeviveUidList.contains(device.UID)) {
						for(int i = 0; i < tempSelectDeviveUidList.size(); i++){
							if(device.UID.equals(tempSelectDeviveUidList.get(i))){
								tempSelectDeviveUidList.remove(i);
								break;
							}
						}
					}else {
						tempSelectDeviveUidList.add(device.UID);
					}
					SendBroadcastToDeviceAdapter.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		/**
		 * Replaces both the device list and the checked UIDs, seeding the latter from each
		 * device's flag, so any unconfirmed taps are discarded.
		 */
		public void setData(List<DeviceInfo> devices) {
			tempSendBroadcastDevice.clear();
			tempSendBroadcastDevice.addAll(devices);
			tempSelectDeviveUidList.clear();
			for (DeviceInfo device : devices) {
				 if (device.isSelectedSendBroadcastDevice()) {
					 tempSelectDeviveUidList.add(device.UID);
				 }
			}
			notifyDataSetChanged();
		}

		class ViewHolder {
			ImageView checkState;
			TextView deviceName;
		}

	}

}
