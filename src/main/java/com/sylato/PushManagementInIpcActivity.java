/*
 * Shows a camera's push-notification entries, switching each on or off through
 * channelIpcManagement. initView reads the device UID from the intent and binds the adapter. Each
 * onResume registers a callback with the shared push-note manager and requests every note. The
 * callback posts replies to mHandler, which collects notes until the end marker. A toggle only
 * flips the note's local flag after a successful set reply.
 */
package com.sylato;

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
import com.sylato.bean.NoteInfoData;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PushManagementInIpcActivity extends BaseActivity implements View.OnClickListener {
	
	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager
			.getInstance();
	private ImageView back;
	private TextView title;
	/**
	 * From the "uid" extra. The adapter, the queries and the camera lookup all use it.
	 */
	private String dev_uid;
	private ListView push_management_msg_lv;
	private NoteListAdapter mAdapter;
	private List<NoteInfoData> dataList = new ArrayList<NoteInfoData>();
	private ImageView   infrared_notify_img;
	private ImageView   Remote_control_img;
	private ImageView   motion_notify_img;
	private boolean     isOpenInfrared;
	private boolean     isOpenMotion;
	private boolean     isOpenRemote;
	/**
	 * Set by changeOnePro and flipped by message 999, so a set reply must follow a toggle.
	 */
	private NoteInfoData mNoteInfoData;
	
	private MyCamera mMyCamera;
	
	/**
	 * Bound to the main looper because it is built during construction, so dataList is only
	 * touched on the UI thread.
	 */
	public Handler mHandler = new Handler()
	{
	    public void handleMessage(Message msg) {
	        switch(msg.what)
	        {
	        case 1:
	        	// The end marker hands over everything appended by message 2 since the last clear.
	        	mAdapter.setNotes(dataList);
	        	break;
	        case 2: {
	        	NoteInfoData noteInfoData = (NoteInfoData) msg.obj;
	        	dataList.add(noteInfoData);
	        	break;
	        }
	        case 999:
	        	// Applies the value changeOnePro requested: positive becomes 0, and 0 becomes 1.
	        	// The list then redraws.
	        	if(mNoteInfoData.fgDisplayPush>0){
					mNoteInfoData.fgDisplayPush = 0;
				}else{
					mNoteInfoData.fgDisplayPush = 1;
				}
	        	mAdapter.notifyDataSetChanged();
				ToastUtils.showShort(PushManagementInIpcActivity.this, getString(R.string.push_success));
	        	break;
	        case 1000:
	        	ToastUtils.showShort(PushManagementInIpcActivity.this, getString(R.string.push_fail));
	        	break;
	        }
	    }
	};
	
	private void initView() {
		dev_uid = getIntent().getStringExtra("uid");
		// The camera is looked up through channelManagement, while notes go through
		// channelIpcManagement. A null camera is tolerated in onResume.
		mMyCamera = MainCameraFragment.channelManagement
				.getexistCamera(dev_uid);
		
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.push_management));
		back.setVisibility(View.VISIBLE);
		push_management_msg_lv = (ListView) findViewById(R.id.push_management_msg_lv);
		mAdapter = new NoteListAdapter(this, dev_uid);
		mAdapter.setOnNoteChangeListener(mChangePro);
		push_management_msg_lv.setAdapter(mAdapter);
	}
	
	private NoteListAdapter.OnNoteChangeListener mChangePro = new NoteListAdapter.OnNoteChangeListener() {
		
		@Override
		public void changeOnePro(String uid, NoteInfoData noteInfo) {
			Log.i("oop", "changeOnePro========"+noteInfo);
			mNoteInfoData = noteInfo;
			// Requests the opposite of the current flag. The note itself is not changed until the
			// reply.
			if (noteInfo.fgDisplayPush > 0) {
				MainCameraFragment.channelIpcManagement.setNoteInfo(uid,
						noteInfo.bSensorIndex, 0);
			} else {
				MainCameraFragment.channelIpcManagement.setNoteInfo(uid,
						noteInfo.bSensorIndex, 1);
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
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
		// Cleared before the request so the refreshed results do not stack on the old ones.
		if (dataList != null && dataList.size() > 0) {
			dataList.clear();
		}
		
		// Type 1 cameras use the newer query; any other type, or no camera, uses the older one.
		if (mMyCamera != null && mMyCamera.mBIpcType == 1) {
			MainCameraFragment.channelIpcManagement
			.getAllNoteInfoNew(dev_uid);
		} else {
			MainCameraFragment.channelIpcManagement
			.getAllNoteInfo(dev_uid);
		}
		
	}
	
	public void setCallBack()
	{
		mGetPushNoteStateCallback_Manager.setmCallback(new GetPushNoteStatebackInterface() {
			@Override
			public void GetPushNoteStatecallback(NoteInfoData obj, boolean isOver) {
				// Each note comes with isOver false. The final call only signals completion and
				// its obj is ignored.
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
