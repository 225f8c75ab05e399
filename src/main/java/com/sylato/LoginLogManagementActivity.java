/*
 * Resolves a device from the intent extras against the shared MainCameraFragment.DeviceList,
 * picking a child of its NVR list when a channel is given, and shows per-sensor notification rows
 * for it through NoteListAdapter. On every resume it registers a push-note-state callback, empties
 * the collected list and asks channelIpcManagement for the login log of that UID. Callback results
 * are forwarded as messages to mHandler: what 2 appends a row, what 1 hands the list to the
 * adapter, and 999 or 1000 report the result of a toggle. Toggling a row stores it in
 * mNoteInfoData and sends the opposite flag through setNoteInfoForNvr; only a success message then
 * flips the stored row.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.baidu.push.GetPushNoteStatebackInterface;
import com.ui.adapter.NoteListAdapter;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NoteInfoData;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginLogManagementActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	private DeviceInfo mDeviceInfo;
	private MyCamera mMyCamera;
	private ListView push_management_msg_lv;
	private NoteListAdapter mAdapter;
	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager.getInstance();
	/**
	 * Row most recently toggled by the user; a later toggle overwrites it, and message 999 flips
	 * whichever row is stored at that moment.
	 */
	private NoteInfoData mNoteInfoData;
	/**
	 * Rows received since the last onResume; it is handed to the adapter only when the finish
	 * message arrives.
	 */
	private List<NoteInfoData> dataList = new ArrayList<NoteInfoData>();
	private int nvrConversionChannel;
	private int mNvrChannel;

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		String dev_uid = bundle.getString("dev_uid");
		mMyCamera = MainCameraFragment.channelManagement.getexistCamera(dev_uid);
		// Both channel extras default to -1 when they are absent, which takes the plain-device
		// path below.
		mNvrChannel = bundle.getInt("nvrChannel", -1);
		nvrConversionChannel = bundle.getInt("nvrConversionChannel", -1);

		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			if (dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
				List<DeviceInfo> nvrList = deviceInfo.getNvrList();
				// An NVR sub-list plus a non-negative channel means a child device is searched;
				// otherwise the top-level device is used as it is.
				if (nvrList != null && nvrList.size() > 0 && mNvrChannel >= 0) {
					for (int i = 0; i < nvrList.size(); i++) {
						int getChannel;
						// The conversion channel wins only when it was passed and differs from
						// mNvrChannel. For example, nvrChannel 2 with conversion 5 looks for
						// iChannel 5, while conversion -1 or 2 looks for 2.
						if (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel) {
							getChannel = nvrConversionChannel;
						} else {
							getChannel = mNvrChannel;
						}
						if (nvrList.get(i).getiChannel() == getChannel) {
							mDeviceInfo = nvrList.get(i);
							break;
						}
					}
				} else {
					mDeviceInfo = deviceInfo;
				}
				// Stops at the first case-insensitive UID match; if no child had the wanted
				// channel, mDeviceInfo stays null.
				break;
			}
		}

		if (mDeviceInfo == null) {
			ToastUtils.showShort(this, "设备信息未读取到");
			finish();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.push_management));
		back.setVisibility(View.VISIBLE);

		push_management_msg_lv = (ListView) findViewById(R.id.push_management_msg_lv);
		// The adapter gets the UID of the resolved device, which can be an NVR child rather than
		// the top-level entry.
		mAdapter = new NoteListAdapter(LoginLogManagementActivity.this, mDeviceInfo.UID);
		mAdapter.setOnNoteChangeListener(mChangePro);
		push_management_msg_lv.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		getSupportActionBar().hide();
		initData();
		// initData already finished the activity when no device was found
		if (mDeviceInfo == null) {
			return;
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering before the request lets its replies reach this activity's handler, and
		// clearing the list keeps rows from an earlier visit from being added twice.
		setCallBack();
		if (dataList != null && dataList.size() > 0) {
			dataList.clear();
		}
		MainCameraFragment.channelIpcManagement.getLoginLog(mDeviceInfo.UID);
	}

	public void setCallBack() {
		mGetPushNoteStateCallback_Manager.setmCallback(new GetPushNoteStatebackInterface() {

			@Override
			public void GetPushNoteStatecallback(NoteInfoData item, boolean bfinsh) {
				// A finish signal carries no row to add; it only tells the handler to publish what
				// was collected.
				if (bfinsh) {
					mHandler.sendEmptyMessage(1);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.obj = item;
					msg.what = 2;
					mHandler.sendMessage(msg);
					Log.i("oop",item.cSensorName+"====="+(int) item.fgDisplayPush);
				}
			}

			@Override
			public void SetPushNoteStatecallback(boolean bSuccess) {
				Log.i("oop","SetPushNoteStatecallback========"+bSuccess);
				if (bSuccess) {
					mHandler.sendEmptyMessage(999);
				} else {
					mHandler.sendEmptyMessage(1000);
				}
			}

		});
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				mAdapter.setNotes(dataList);
				break;
			case 2:
				NoteInfoData item = (NoteInfoData) msg.obj;
				dataList.add(item);
				break;
			case 999:

				// Mirrors the value changeOnePro sent, so the row shows the new state only after
				// the device confirms it.
				if (mNoteInfoData.fgDisplayPush > 0) {
					mNoteInfoData.fgDisplayPush = 0;
				} else {
					mNoteInfoData.fgDisplayPush = 1;
				}

				mAdapter.notifyDataSetChanged();
				ToastUtils.showShort(LoginLogManagementActivity.this, getString(R.string.push_success));
				break;
			case 1000:
				ToastUtils.showShort(LoginLogManagementActivity.this, getString(R.string.push_fail));
				break;
			default:
				break;
			}
		}
	};

	private NoteListAdapter.OnNoteChangeListener mChangePro = new NoteListAdapter.OnNoteChangeListener() {

		@Override
		public void changeOnePro(String UUID, NoteInfoData item) {
			Log.i("oop","changeOnePro========"+item);
			mNoteInfoData = item;
			// Sends the inverse of the row's current flag for its sensor index on mNvrChannel: a
			// flag of 1 sends 0, a flag of 0 sends 1.
			if(item.fgDisplayPush > 0){
				MainCameraFragment.channelManagement.setNoteInfoForNvr(UUID, item.bSensorIndex, 0, mNvrChannel);
			} else{
				MainCameraFragment.channelManagement.setNoteInfoForNvr(UUID, item.bSensorIndex, 1, mNvrChannel);
			}
		}
	};
}
