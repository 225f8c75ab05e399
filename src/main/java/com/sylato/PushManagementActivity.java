/*
 * Shows a device's push-notification entries and lets the user switch each one on or off. The
 * device is found by UID, and for a recorder also by channel. initData resolves the DeviceInfo
 * from the shared device list and initView binds the list adapter. onResume registers a callback
 * with the shared push-note manager, then asks channelManagement for every note. Replies arrive
 * one note at a time and then as an end marker, and are posted to mHandler, which collects them in
 * dataList. A toggle only flips the note's local flag after the set reply reports success.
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

public class PushManagementActivity extends BaseActivity implements View.OnClickListener {

	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager
			.getInstance();
	private ImageView back;
	private TextView title;
	private ListView push_management_msg_lv;
	private NoteListAdapter mAdapter;
	/**
	 * Filled by message 2 and handed to the adapter on message 1. It is cleared in each onResume
	 * so a refresh does not append to the previous list.
	 */
	private List<NoteInfoData> dataList = new ArrayList<NoteInfoData>();
	/**
	 * The note last toggled. Message 999 flips this object, so changeOnePro must set it before any
	 * set reply arrives.
	 */
	private NoteInfoData mNoteInfoData;

	private int mNvrChannel;

	/**
	 * Optional replacement channel, -1 when absent. It is used only to pick the child device in
	 * initData.
	 */
	private int nvrConversionChannel;

	private MyCamera mMyCamera;

	private DeviceInfo mDeviceInfo;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.setNotes(dataList);
				break;
			case 2: {
				NoteInfoData noteInfoData = (NoteInfoData) msg.obj;
				dataList.add(noteInfoData);
				break;
			}
			case 999:
				// Mirrors the value changeOnePro sent: a positive flag becomes 0, and 0 becomes 1.
				if (mNoteInfoData.fgDisplayPush > 0) {
					mNoteInfoData.fgDisplayPush = 0;
				} else {
					mNoteInfoData.fgDisplayPush = 1;
				}
				mAdapter.notifyDataSetChanged();
				ToastUtils.showShort(PushManagementActivity.this, getString(R.string.push_success));
				break;
			case 1000:
				ToastUtils.showShort(PushManagementActivity.this, getString(R.string.push_fail));
				break;
			}
		}
	};

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		String uid = bundle.getString("dev_uid");
		mMyCamera = MainCameraFragment.channelManagement.getexistCamera(uid);
		mNvrChannel = bundle.getInt("nvrChannel", -1);
		nvrConversionChannel = bundle.getInt("nvrConversionChannel", -1);

		// The UID match ignores case and the loop stops at the first match. With children and a
		// channel of 0 or more, the child whose iChannel equals the effective channel is taken.
		// For example, nvrChannel 2 with nvrConversionChannel 5 looks for 5, while -1 or 2 looks
		// for 2. Otherwise the parent is used.
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			if (uid.equalsIgnoreCase(deviceInfo.UID)) {
				List<DeviceInfo> nvrList = deviceInfo.getNvrList();
				if (nvrList != null && nvrList.size() > 0 && mNvrChannel >= 0) {
					for (int i = 0; i < nvrList.size(); i++) {
						int conversionChannel = mNvrChannel;
						if (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel) {
							conversionChannel = nvrConversionChannel;
						}
						if (nvrList.get(i).getiChannel() == conversionChannel) {
							mDeviceInfo = nvrList.get(i);
							break;
						}
					}
				} else {
					mDeviceInfo = deviceInfo;
				}
				break;
			}
		}
		// Reached when no UID matched or no child had the channel.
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
		mAdapter = new NoteListAdapter(this, mDeviceInfo.UID);
		mAdapter.setOnNoteChangeListener(mChangePro);
		push_management_msg_lv.setAdapter(mAdapter);
	}

	private NoteListAdapter.OnNoteChangeListener mChangePro = new NoteListAdapter.OnNoteChangeListener() {
		
		@Override
		public void changeOnePro(String uid, NoteInfoData noteInfo) {
			Log.i("oop", "changeOnePro========"+noteInfo);
			mNoteInfoData = noteInfo;
			// Sends the opposite of the current flag. The local value changes only when message
			// 999 arrives.
			if (noteInfo.fgDisplayPush > 0 ) {
				MainCameraFragment.channelManagement.setNoteInfoForNvr(
						uid, noteInfo.bSensorIndex, 0,mNvrChannel);
			} else {
				MainCameraFragment.channelManagement.setNoteInfoForNvr(
						uid, noteInfo.bSensorIndex, 1,mNvrChannel);
			}
		}
	};

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		getSupportActionBar().hide();
		initData();
		// initView reads mDeviceInfo.UID, so it is skipped. finish() in onCreate goes straight to
		// onDestroy, so onResume is not reached.
		if (mDeviceInfo == null) {
			return;
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
		if (dataList != null && dataList.size() > 0) {
			dataList.clear();
		}

		// Type 1 cameras use the newer query, and a null camera falls back to the older one. Both
		// queries use the resolved device's UID with the original nvrChannel.
		if (mMyCamera != null && mMyCamera.mBIpcType == 1) {
			MainCameraFragment.channelManagement.getAllNoteInfoForNvrNew(mDeviceInfo.UID,mNvrChannel);
		} else {
			MainCameraFragment.channelManagement.getAllNoteInfoForNvr(mDeviceInfo.UID,mNvrChannel);
		}

	}
	
	public void setCallBack()
	{
		mGetPushNoteStateCallback_Manager.setmCallback(new GetPushNoteStatebackInterface() {
			@Override
			public void GetPushNoteStatecallback(NoteInfoData obj, boolean isOver) {
				// The final call with isOver true only marks the end; its obj is not read.
				if (isOver == true) {
					mHandler.sendEmptyMessage(1);
				} else {
					Message message = mHandler.obtainMessage();
					message.obj = obj;
					message.what = 2;
					mHandler.sendMessage(message);
					Log.i("oop", obj.cSensorName + "=====" + (int) obj.fgDisplayPush);
				}
			}
			@Override
			public void SetPushNoteStatecallback(boolean result) {
				Log.i("oop", "SetPushNoteStatecallback========"+result);
				if (result == true) {
					mHandler.sendEmptyMessage(999);
				} else {
					mHandler.sendEmptyMessage(1000);
				}
			}
		});
	}
}
