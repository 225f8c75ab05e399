/*
 * Lets the user pick which firmware parts to push to a device, sends that choice as a bitmask,
 * then polls the device until it reports a result. onCreate finds the device and whether it
 * belongs to the IPC manager, and initView shows only the parts the UpdateType offers. Confirming
 * builds the mask, and showDialog asks again before sending it. A single handler then drives both
 * a simulated progress bar and the status polling. The state callback feeds results back into that
 * handler, which ends in one result dialog.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.DevIpAddressInterface;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;

/**
 * The checkbox listeners and the click listener are both this activity, so every box and button
 * shares one onCheckedChanged and one onClick.
 */
public class CheckUpdateFilesActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
   private ImageView back;
   private TextView title;
   private CheckBox IncludeUboot;
   private CheckBox IncludeEnv;
   private CheckBox IncludeKernel;
   private CheckBox IncludeRootfs;
   private CheckBox IncludeConfig;
   private CheckBox IncludeIpcupg;
   private CheckBox IncludeAllUpdateFile;
   UpdateType mUpdateType;
   private DeviceInfo mDeviceInfo;
   //升级进度
   private ProgressBar configure_pb; 
   private TextView configure_tv;
   private AlertDialog mUpdateProgressDialog;
   /**
    * Counts status polls in the current check. It is reset to zero only when the poll limit is
    * reached.
    */
   private int checkCount = 0;
   ProgressDialog progressDialog;
   int updateProgress = 0;
   @SuppressLint("HandlerLeak")
private Handler checkHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			if(msg.what == 100){
				// Polling starts 30 s after sending and repeats every 2 s. Fifty polls cover about
				// 100 s more before the next 100 message falls to the failure branch.
				if(checkCount < 50)
				{
					// The next poll is queued before this one is requested. An answer (101 to 103)
					// must therefore remove message 100, or polling goes on.
					this.sendEmptyMessageDelayed(100,2000);
					if (isIpc) {
						MainCameraFragment.channelIpcManagement.getLastUpdateState(mDeviceInfo.UID);
					} else {
						MainCameraFragment.channelManagement.getLastUpdateState(mDeviceInfo.UID,0);
					}
					checkCount++;
				}else{
					this.removeMessages(100);
					this.removeMessages(104);
					showUpdatedResult(false);
					checkCount = 0;
				}
			}else if(msg.what == 101){
				//获取升级状态失败
				this.removeMessages(104);
				this.removeMessages(100);
				showUpdatedResult(false);
			}else if(msg.what == 102){
				//设备已最新版本
				showUpdatedResult(false);
				this.removeMessages(100);
				this.removeMessages(104);
			}else if(msg.what == 103){
				//设备有更新
				progressValue = 125;
				configure_pb.setProgress(progressValue);
				configure_tv.setText("100%");
				this.removeMessages(104);
				this.removeMessages(100);
				showUpdatedResult(true);
				if (isIpc) {
					// After a reported update, advanced device info is requested again on the same
					// channel that sent the files.
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
				} else {
					MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID,0);
				}
			}else if(msg.what == 104){
				// Adds 4 when the value is a multiple of 3 and 1 otherwise, so every three ticks
				// add 6: 0→4→5→6→10→11→12→16. Ticks stop once the value reaches 97 or more. On the
				// 125 scale the bar then rests short of full until message 103 arrives.
				if(progressValue % 3 == 0){
					progressValue+=4;
				}else{
					progressValue++;
				}
				if(progressValue < 97){
					configure_pb.setProgress(progressValue);
					configure_tv.setText(progressValue + "%");
					this.sendEmptyMessageDelayed(104, 2000);
				}
			}
			
			
		};
	};
	/**
	 * Progress on a 0 to 125 scale, shared by the progress dialog and messages 103 and 104.
	 */
	private int progressValue = 0;
	/** The device is a camera of the IPC manager (not an NVR's). */
	private boolean isIpc;
   private void initView() {
      this.back = (ImageView)this.findViewById(R.id.back);
      this.title = (TextView)this.findViewById(R.id.title);
      this.title.setText(this.getResources().getString(R.string.version_update));
      this.back.setImageResource(R.drawable.selector_back_img);
      this.back.setVisibility(View.VISIBLE);
      this.back.setOnClickListener(this);
      IncludeUboot = (CheckBox)this.findViewById(R.id.ck_IncludeUboot);
      IncludeEnv = (CheckBox)this.findViewById(R.id.ck_IncludeEnv);
      IncludeKernel = (CheckBox)this.findViewById(R.id.ck_IncludeKernel);
      IncludeRootfs = (CheckBox)this.findViewById(R.id.ck_IncludeRootfs);
      IncludeConfig = (CheckBox)this.findViewById(R.id.ck_IncludeConfig);
      IncludeIpcupg = (CheckBox)this.findViewById(R.id.ck_IncludeIpcupg);
      IncludeAllUpdateFile = (CheckBox)this.findViewById(R.id.ck_IncludeAllUpdateFile);
      
      // Boxes are cleared before the listeners are attached, so this reset does not run
      // onCheckedChanged.
      IncludeUboot.setChecked(false);
      IncludeEnv.setChecked(false);
      IncludeKernel.setChecked(false);
      IncludeRootfs.setChecked(false);
      IncludeConfig.setChecked(false);
      IncludeIpcupg.setChecked(false);
      IncludeAllUpdateFile.setChecked(false);
      
      IncludeUboot.setOnCheckedChangeListener(this);
      IncludeEnv.setOnCheckedChangeListener(this);
      IncludeKernel.setOnCheckedChangeListener(this);
      IncludeRootfs.setOnCheckedChangeListener(this);
      IncludeConfig.setOnCheckedChangeListener(this);
      IncludeIpcupg.setOnCheckedChangeListener(this);
      IncludeAllUpdateFile.setOnCheckedChangeListener(this);
      
      // Each option appears only when its UpdateType flag is exactly 1. Any other value hides it,
      // and for the single parts it also hides the divider line.
      if(mUpdateType.getIncludeAllUpdateFile() == 1)
      {
      	IncludeAllUpdateFile.setVisibility(View.VISIBLE);
      }else{
      	IncludeAllUpdateFile.setVisibility(View.GONE);
      }
      
      if(mUpdateType.getIncludeUboot() == 1)
      {
      	findViewById(R.id.line_IncludeUboot).setVisibility(View.VISIBLE);
			IncludeUboot.setVisibility(View.VISIBLE);
      }else{
      	findViewById(R.id.line_IncludeUboot).setVisibility(View.GONE);
      	IncludeUboot.setVisibility(View.GONE);
      }
      
      if(mUpdateType.getIncludeEnv() == 1)
      {
      	findViewById(R.id.line_IncludeEnv).setVisibility(View.VISIBLE);
      	IncludeEnv.setVisibility(View.VISIBLE);
      }else{
      	findViewById(R.id.line_IncludeEnv).setVisibility(View.GONE);
      	IncludeEnv.setVisibility(View.GONE);
      }
      
      if(mUpdateType.getIncludeKerne() == 1)
      {
      	findViewById(R.id.line_IncludeKernel).setVisibility(View.VISIBLE);
			IncludeKernel.setVisibility(View.VISIBLE);
      }else{
      	findViewById(R.id.line_IncludeKernel).setVisibility(View.GONE);
			IncludeKernel.setVisibility(View.GONE);
      }
      
      if(mUpdateType.getIncludeRootfs() == 1)
      {
      	findViewById(R.id.line_IncludeRootfs).setVisibility(View.VISIBLE);
      	IncludeRootfs.setVisibility(View.VISIBLE);
      }else{
      	findViewById(R.id.line_IncludeRootfs).setVisibility(View.GONE);
      	IncludeRootfs.setVisibility(View.GONE);
      }
		
		if(mUpdateType.getIncludeConfig() == 1)
      {
      	findViewById(R.id.line_IncludeConfig).setVisibility(View.VISIBLE);
			IncludeConfig.setVisibility(View.VISIBLE);
      }else{
      	findViewById(R.id.line_IncludeConfig).setVisibility(View.GONE);
			IncludeConfig.setVisibility(View.GONE);
      }
		
		if(mUpdateType.getIncludeIpcupg() == 1)
      {
      	findViewById(R.id.line_IncludeIpcupg).setVisibility(View.VISIBLE);
			IncludeIpcupg.setVisibility(View.VISIBLE);
			// The IPC package option also shows the version text from UpdateType.
			IncludeIpcupg.setText(getText(R.string.IncludeIpcupg)+"  "+mUpdateType.getIpcupgVer());
      }else{
      	findViewById(R.id.line_IncludeIpcupg).setVisibility(View.GONE);
			IncludeIpcupg.setVisibility(View.GONE);
      }
		
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
   }
   
   private void setCallback(){
   	// Registers on a shared singleton and replaces any callback set there before. Only the
   	// last-update-state method does work.
   	DevIpAddressCallback_Manager.getInstance().setmCallback(new DevIpAddressInterface() {
			
			@Override
			public void setNetWorkInfo(boolean isNetworkEnable) {
				
			}
			
			@Override
			public void getNetGateLastUpdateState(boolean isSucess,boolean isUpdata) {
				// No message is posted once the activity is finishing.
				if(CheckUpdateFilesActivity.this.isFinishing()){
					return;
				}
				// A failed query maps to 101. A successful one maps to 103 when an update is
				// reported and to 102 when not.
				if(isSucess){
					if(isUpdata){
						checkHandler.sendEmptyMessage(103);
					}else{
						checkHandler.sendEmptyMessage(102);
					}
				}else{
					checkHandler.sendEmptyMessage(101);
				}
			}
			
			@Override
			public void getDevIpAndType(DevIpInfo ipinfo) {
				
			}
			
			@Override
			public void getDevIpAddress(boolean isSucess, String ipaddress) {
				
			}
		});
   }
   private void showUpdateProgressDialog(){
   	// Restarts the bar from zero for each update attempt. The first tick comes 2 s after the
   	// dialog shows.
   	progressValue = 0;
		// configure_pb and configure_tv are assigned only here. Messages 103 and 104 rely on this
		// dialog having been created first.
		mUpdateProgressDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View view = mUpdateProgressDialog.getLayoutInflater()
				.inflate(R.layout.dialog_progress_value, null);
		mUpdateProgressDialog.setView(view);
		configure_pb = (ProgressBar) view.findViewById(R.id.configure_pb);
		configure_tv = (TextView) view.findViewById(R.id.configure_tv);
		
		configure_pb.setMax(125);
		configure_tv.setText("0%");
		mUpdateProgressDialog.setCanceledOnTouchOutside(false);
			
		mUpdateProgressDialog.show();
		checkHandler.sendEmptyMessageDelayed(104, 2000);
		
   }
   private void showUpdatedResult(boolean isUpdating){
   	// The progress dialog is null if no update was started, so it is dismissed only when present.
   	if(mUpdateProgressDialog != null){
   		mUpdateProgressDialog.dismiss();
   	}
   	String titleStr = getString(R.string.update_firmware_tip5);
   	String contentStr = getString(R.string.update_firmware_tip7) + mDeviceInfo.nickName + getString(R.string.update_firmware_tip11);
   	final AlertDialog mUpdatedResultDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View view1 = mUpdatedResultDialog.getLayoutInflater().inflate(
				R.layout.dialog_addscenario_commit_, null);
		mUpdatedResultDialog.setView(view1);
		TextView titleTV = (TextView) view1.findViewById(R.id.sys_title_tv);
		TextView contentTV = (TextView) view1.findViewById(R.id.sys_show_tv);
   	// true keeps the tip5 title and tip11 text. false switches to the tip6 title in red with tip9
   	// text. Both use the device nickname.
   	if(!isUpdating){
   		titleStr = getString(R.string.update_firmware_tip6);
   		titleTV.setTextColor(getResources().getColor(R.color.red));
   		
   		contentStr = getString(R.string.update_firmware_tip7) + mDeviceInfo.nickName + getString(R.string.update_firmware_tip9);
   	}
   	titleTV.setText(titleStr);
		contentTV.setText(contentStr);
		contentTV.setSingleLine(false);
		contentTV.setGravity(0);
		view1.findViewById(R.id.separator).setVisibility(View.GONE);
		
		TextView nameCancel = (TextView) view1.findViewById(R.id.name_change_cancel);
		nameCancel.setVisibility(View.GONE);
		final TextView nameSure = (TextView) view1.findViewById(R.id.name_change_ok);
		nameSure.setText(getString(R.string.ok));
		nameSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mUpdatedResultDialog.dismiss();
			}
		});
		mUpdatedResultDialog.show();
   }
   @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
   	// Checking "all files" unchecks every single part. Changing any single part unchecks "all
   	// files", so the two kinds exclude each other.
   	if(buttonView.getId() == R.id.ck_IncludeAllUpdateFile)
		{
			if(isChecked)
			{
				IncludeUboot.setChecked(false);
				IncludeEnv.setChecked(false);
				IncludeKernel.setChecked(false);
				IncludeRootfs.setChecked(false);
				IncludeConfig.setChecked(false);
				IncludeIpcupg.setChecked(false);
			}
		}else{
			IncludeAllUpdateFile.setChecked(false);
		}
		// The box is looked up again by the id of the button that changed and set to the reported
		// state.
		CheckBox mCheckBox = (CheckBox)this.findViewById(buttonView.getId());
		mCheckBox.setChecked(isChecked);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case  R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_confirm:
			// Packs the choice into one byte, bit 0 uboot through bit 6 all files. For example,
			// kernel plus config gives 4 | 16 = 20. Seven bits at most make 127, so the byte never
			// turns negative.
			byte data0 = 0;
			data0 = (byte)(data0 | (IncludeUboot.isChecked() ? (1<<0) : 0 ));
			data0 = (byte)(data0 | (IncludeEnv.isChecked() ? (1<<1) : 0 ));
			data0 = (byte)(data0 | (IncludeKernel.isChecked() ? (1<<2) : 0 ));
			data0 = (byte)(data0 | (IncludeRootfs.isChecked() ? (1<<3) : 0));
			data0 = (byte)(data0 | (IncludeConfig.isChecked() ? (1<<4) : 0));
			data0 = (byte)(data0 | (IncludeIpcupg.isChecked() ? (1<<5) : 0));
			data0 = (byte)(data0 | (IncludeAllUpdateFile.isChecked() ? (1<<6) : 0));
			// The command carries 8 bytes, and only the first holds the selection. The rest stay
			// zero.
			byte[] data = new byte[8];
			data[0] = data0;
			// With nothing selected, a toast is shown and nothing is sent.
			if(data0 == 0)
			{
				showToast(getText(R.string.please_select_update_files).toString());
			}else{
				showDialog(data);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle(R.string.version_update);
		//隐藏标题栏
		getActionBar().hide();	
		this.setContentView(R.layout.activity_check_updatefile);
		// The intent must carry the UpdateType and both the dev_uuid and dev_uid extras.
		mUpdateType = (UpdateType) getIntent().getSerializableExtra("mUpdateType");
		Bundle bundle = getIntent().getExtras();
		String uuid = bundle.getString("dev_uuid");
		String uid = bundle.getString("dev_uid");
		// A device counts as IPC when the IPC manager already knows its UID. Every later channel
		// call branches on this flag.
		isIpc = MainCameraFragment.channelIpcManagement.getexistCamera(uid) != null;
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			// Both UUID and UID must match, ignoring case. The first match in DeviceList wins.
			if(uuid.equalsIgnoreCase(deviceInfo.UUID) && uid.equalsIgnoreCase(deviceInfo.UID)){
				mDeviceInfo = deviceInfo;
				break;
			}
		}
		// Without a matching device the views and callback are never set up, and the activity
		// closes.
		if(null == mDeviceInfo){
			ToastUtils.showShort(this, "设备信息未读取到");
			finish();
		}else{
			initView();
			setCallback();
		}
	}
	@Override
	protected void onDestroy() {
		// Drops pending polls and progress ticks so none of them run after the activity is gone.
		checkHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	public void showDialog(final byte[] data){
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View view1 = mAlertDialog.getLayoutInflater().inflate(
				R.layout.dialog_update_netgate, null);
		mAlertDialog.setView(view1);
		TextView showTv = (TextView) view1.findViewById(R.id.sys_show_tv);
		// The prompt names the device and the IPC package version, whatever parts were selected.
		showTv.setText(getText(R.string.update_firmware_tip1) + mDeviceInfo.nickName + getText(R.string.update_firmware_tip2) + mUpdateType.getIpcupgVer());
		TextView nameCancel = (TextView) view1.findViewById(R.id.name_change_cancel);
		final TextView nameSure = (TextView) view1.findViewById(R.id.name_change_ok);
		nameSure.setText(getString(R.string.ok));
		nameSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The mask is checked again before sending, so an empty selection never reaches
				// the device.
				if(data[0] == 0)
				{
					showToast(getText(R.string.please_select_update_files).toString());
				}else{
					if (isIpc) {
						MainCameraFragment.channelIpcManagement.setUpdatefileinfo(mDeviceInfo.UID, data);
					} else {
						MainCameraFragment.channelManagement.setUpdatefileinfo(mDeviceInfo.UID, data, 0);
					}
					// The first status poll is delayed 30 s, while progress ticks begin 2 s after
					// the dialog below opens.
					checkHandler.sendEmptyMessageDelayed(100, 30000);
					mAlertDialog.dismiss();
					showUpdateProgressDialog();
				}
			}
		});
		
		nameCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		
		mAlertDialog.show();
	
	}
}
