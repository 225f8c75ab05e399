/*
 * Shows the push-notification entries of a recorder's local notes and switches each on or off
 * through channelManagement. initView reads the UID from the intent and binds the adapter. Each
 * onResume registers a callback with the shared push-note manager and requests every note. Replies
 * go through mHandler, which gathers notes in dataList until the end marker. A toggle is applied
 * locally only after the set reply reports success.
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

public class PushManagementNVRLocalActivity extends BaseActivity implements View.OnClickListener {
	
	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager
			.getInstance();
	private ImageView back;
	private TextView title;
	/**
	 * From the "uid" extra. It is used for the adapter and for every request.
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
	 * The note passed to changeOnePro. The 999 reply flips it, so it must be set before a reply
	 * arrives.
	 */
	private NoteInfoData mNoteInfoData;
	
	private MyCamera mMyCamera;
	
	/**
	 * Created during construction and therefore tied to the main looper. Callback replies are
	 * funnelled here so list and adapter changes happen on the UI thread.
	 */
	public Handler mHandler = new Handler()
	{
	    public void handleMessage(Message msg) {
	        switch(msg.what)
	        {
	        case 1:
	        	// Delivers the collected notes once the manager reports the list is complete.
	        	mAdapter.setNotes(dataList);
	        	break;
	        case 2: {
	        	NoteInfoData noteInfoData = (NoteInfoData) msg.obj;
	        	dataList.add(noteInfoData);
	        	break;
	        }
	        case 999:
	        	// Reverses the flag to match what was sent: a positive value becomes 0, and 0
	        	// becomes 1.
	        	if(mNoteInfoData.fgDisplayPush>0){
					mNoteInfoData.fgDisplayPush = 0;
				}else{
					mNoteInfoData.fgDisplayPush = 1;
				}
	        	mAdapter.notifyDataSetChanged();
				ToastUtils.showShort(PushManagementNVRLocalActivity.this, getString(R.string.push_success));
	        	break;
	        case 1000:
	        	ToastUtils.showShort(PushManagementNVRLocalActivity.this, getString(R.string.push_fail));
	        	break;
	        }
	    }
	};
	
	private void initView() {
		dev_uid = getIntent().getStringExtra("uid");
	
		mMyCamera = MainCameraFragment.channelManagement.getexistCamera(dev_uid);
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
			// Remembered so a later success reply knows which note to update. The request carries
			// the opposite of the current flag.
			mNoteInfoData = noteInfo;
			if (noteInfo.fgDisplayPush > 0) {
				MainCameraFragment.channelManagement.setNVRLocalNoteInfo(uid,
						noteInfo.bSensorIndex, 0);
			} else {
				MainCameraFragment.channelManagement.setNVRLocalNoteInfo(uid,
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
		// Emptied first, because message 2 only appends.
		if (dataList != null && dataList.size() > 0) {
			dataList.clear();
		}
		
		
		// Unlike the camera-type check used elsewhere, this query is the same for every device.
		MainCameraFragment.channelManagement.getHaichAllNoteInfo(dev_uid);
	
	}
	
	public void setCallBack()
	{
		mGetPushNoteStateCallback_Manager.setmCallback(new GetPushNoteStatebackInterface() {
			@Override
			public void GetPushNoteStatecallback(NoteInfoData obj, boolean isOver) {
				// The last call carries isOver true and only triggers the hand-over; its obj is
				// not used.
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
