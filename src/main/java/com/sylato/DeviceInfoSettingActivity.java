/*
 * Shows the settings screen for one camera or one NVR channel, where the user can rename the
 * device, change its password and run a firmware update. onCreate finds the device in
 * MainCameraFragment.DeviceList using the uuid, uid and channel extras, then fills in the name,
 * the UID or QR code, the IP and the firmware labels. Requests go out through
 * MainCameraFragment.channelManagement. Replies come back on callbacks (this activity, and the
 * DevIpAddressCallback_Manager and Nvr_Manager listeners), which store values in fields and move
 * to the main thread through runOnUiThread or one of the two handlers. The firmware update runs on
 * checkHandler as a delayed state-poll loop plus a separate progress ticker; the first forwarded
 * result or the poll limit ends both.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.DevIpAddressInterface;
import com.findcam.findcam.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DeviceInfoSettingActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {

	private ImageView qr_code_iv;
	/**
	 * Size in pixels requested from the QR encoder; createQRImage crops the quiet margin, so the
	 * final bitmap is usually smaller than this.
	 */
	private int QR_WIDTH = 220;
	private int QR_HEIGHT = 220;
	private TextView nike_name_tv,vender_name_tv,firmware_version_tv,device_model_tv,device_uboot_tv,firmware_kernel_tv,firmware_filessystem_tv;
	private String vender ="";
	private String firmware_version="";
	private String device_model ="";
	String dwUbootVer = "";
	String dwEnvVer = "";
	String dwKernelVer = "";
	String dwRootfsVer = "";
	String sAppVer = "";
	private ImageView back,have_new_tip_iv;
	private TextView title;
	private ImageView  pwd_div1,pwd_div2;
	private RelativeLayout camera_pwd_change_rl,camera_checkupdate_change_rl,ip_rl;
	private TextView ip_tv;
	private MyProgressBar mProgressBar;
	String cameraNewName;
	/**
	 * Parent device found by uid alone; on NVR channels its nickname fills the UID label instead
	 * of the channel's UID.
	 */
	private DeviceInfo nvr;
	/**
	 * Channel index from the "nvrChannel" extra, or -1 when absent; every channelManagement
	 * request in this class passes it through.
	 */
	private int  mNvrChannel;
	/**
	 * When set and different from mNvrChannel, this is the iChannel used to pick the channel
	 * entry; the requests still send mNvrChannel.
	 */
	private int  nvrConversionChannel;

	private UpdateType mUpdateType;
	private DeviceInfo mDeviceInfo;
	private LoadingDialog dialog  = null;
	/**
	 * Number of update-state polls sent since the last update started; message 100 gives up after
	 * 50.
	 */
	private int checkCount = 0;
	/**
	 * Target version from the update offer, kept so showUpdatedResult can name it in the success
	 * text.
	 */
	private String firmWareVersionName = "";
	/**
	 * Not read or written elsewhere in this class.
	 */
	private boolean isGetUpdateDataFormClick = false;
	private boolean hasReceivedUpdateInfo = false;// set once the first update-state result arrives, later ones are ignored
	/**
	 * Handler created on the main thread, so the callbacks use it to touch views: 100 and 101
	 * report an NVR rename result, 817 shows the version fields stored by
	 * CallBackCameraAdvanceInfo.
	 */
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			byte[] HexData;
			HexData = msg.getData().getByteArray("data");
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 100:
				showToast(R.string.update_success);
				// The new name becomes the local nickname only after the NVR confirms the edit;
				// cameraNewName was set by the rename dialog before the request went out.
				mDeviceInfo.nickName = cameraNewName;
				nike_name_tv.setText(cameraNewName);
				break;
			case 101:
				showToast(R.string.update_error);

				break;
			// Sent after CallBackCameraAdvanceInfo has written the fields; the firmware label
			// shows sAppVer, not firmware_version.
			case 817:
				Log.i("deviceinfo", "817..............");
				device_model_tv.setText(device_model);
				firmware_version_tv.setText(sAppVer);
				vender_name_tv.setText(vender);
				device_uboot_tv.setText(dwUbootVer);
				firmware_kernel_tv.setText(dwKernelVer);
				firmware_filessystem_tv.setText(dwRootfsVer);
				break;
			default:
				break;
			}
		}
	};
	private TextView configure_tv;
	private ProgressBar configure_pb;
	private AlertDialog mUpdateProgressDialog;
	@SuppressLint("HandlerLeak") 
	private Handler checkHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what == 100){
				// The next poll is scheduled before the count is raised, so polls happen at counts
				// 0 through 49 (50 queries, 2 s apart) and the 51st tick reports failure. The
				// whole poll therefore times out about 30 s + 100 s after the update request.
				if(checkCount < 50){
					sendEmptyMessageDelayed(100, 2000);
			    	checkCount ++;
					// The reply comes through getNetGateLastUpdateState in initData, which turns
					// it into 101, 102 or 103.
					MainCameraFragment.channelManagement.getLastUpdateState(mDeviceInfo.UID, mNvrChannel);
				}else{
					removeMessages(100);
					removeMessages(104);
					showUpdatedResult(false);
					checkCount = 0;
				}
			}else if(msg.what == 101){
				removeMessages(104);
				showUpdatedResult(false);
				
			}else if(msg.what == 102){
				showUpdatedResult(false);
				removeMessages(104);
			}else if(msg.what == 103){
				// Fills the bar completely, because showUpdateProgressDialog sets its maximum to
				// 125, while the text shows "100%".
				progressValue = 100+25;
				configure_pb.setProgress(progressValue);
				configure_tv.setText("100%");
				
				removeMessages(104);
				removeMessages(100);
				showUpdatedResult(true);
				// Asks for the advance info again, so the version labels refresh through message
				// 817 after a successful update.
				MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID, mNvrChannel);
			}else if(msg.what == 104){
				// Progress runs in cycles of +4, +1, +1. Starting at 0 the values are 4, 5, 6, 10,
				// 11, 12, … 94, 95, 96. The next step gives 100, which fails the < 97 test, so the
				// ticker stops at 96 after 48 ticks (about 96 s) and waits for message 103.
				if(progressValue%3 == 0){
					progressValue += 4;
				}else{
					progressValue += 1;
				}
				if(progressValue < 97){
					configure_pb.setProgress(progressValue);
					// The text shows the raw value while the bar maximum is 125, so "96%" fills
					// about 77% of the bar.
					configure_tv.setText(progressValue+"%");
					sendEmptyMessageDelayed(104, 2000);
				}

			}else if(msg.what == 200){
				have_new_tip_iv.setVisibility(View.VISIBLE);
			}
		}
		
	};
	private Drawable showpsdOn,showpsdOff;
	private EditTextDrawable camera_new_pwd_et;
	/**
	 * Starts true, so the new-password field opens readable; the value stays the same across
	 * dialog openings because it is a field.
	 */
	private boolean flag_showpsd = true;
	
	private int progressValue = 0;
	/**
	 * Static holder for the requested password, kept so CallBack_SetNewPasswordParamCallback can
	 * store it after the device confirms.
	 */
	private static String newPassword;
	/**
	 * Requests the device IP and registers one listener on the DevIpAddressCallback_Manager
	 * singleton that handles both the IP reply and the update-state replies used during firmware
	 * updates.
	 */
	private void initData() {
		nike_name_tv.setText(mDeviceInfo.nickName);
		if(mDeviceInfo!=null){
			Log.i("deviceinfo", "816..............");
		} 
		
		
		MainCameraFragment.channelManagement.getDevIpAddress(mDeviceInfo.UID,mNvrChannel);
		DevIpAddressCallback_Manager.getInstance().setmCallback(new DevIpAddressInterface() {

			@Override
			public void getDevIpAndType(DevIpInfo info) {
			}
			@Override
			public void setNetWorkInfo(boolean ret) {
				
			}
			
			@Override
			public void getDevIpAddress(boolean b, final String ip) {
				// The reply may arrive off the main thread, so view changes are posted to it; the
				// IP row is shown only on success.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressBar.hide();
						if(b){
							ip_rl.setVisibility(View.VISIBLE);
							ip_tv.setText(ip);
						}
					}
				});
			}
			
			@Override
			public void getNetGateLastUpdateState(boolean b, boolean isComplete) {
				// Only the first state reply after showUpdateDialo resets the flag is forwarded.
				// In that reply, a false b gives failure 101, a true b with completion gives
				// success 103, and a true b without completion gives failure 102.
				if(!hasReceivedUpdateInfo){
					if(b){
						if(isComplete){
							checkHandler.sendEmptyMessage(103);
						}else{
							checkHandler.sendEmptyMessage(102);
						}
					}else{
						checkHandler.sendEmptyMessage(101);
					}
				}
				hasReceivedUpdateInfo=true;
			}
		});
	}

	/**
	 * Binds the views and click listeners; it reads mDeviceInfo, so onCreate calls it only after
	 * the device is resolved.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		if(mDeviceInfo.isNvr){
			title.setText(getResources().getString(R.string.nvr_channel_setting));
		}else{
			title.setText(getResources().getString(R.string.camera_setting));
		}
		qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);
		have_new_tip_iv= (ImageView) findViewById(R.id.have_new_tip_iv);
		nike_name_tv = (TextView) findViewById(R.id.nike_name_tv);
		vender_name_tv = (TextView) findViewById(R.id.vender_name_tv);
		
		firmware_version_tv = (TextView) findViewById(R.id.firmware_version_tv);
		device_uboot_tv = (TextView) findViewById(R.id.device_uboot_tv);
		firmware_kernel_tv = (TextView) findViewById(R.id.firmware_kernel_tv);
		firmware_filessystem_tv = (TextView) findViewById(R.id.firmware_filessystem_tv);
		device_model_tv = (TextView) findViewById(R.id.device_model_tv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.nike_name_change_rl).setOnClickListener(this);
		pwd_div1 = (ImageView) findViewById(R.id.pwd_div1);
		pwd_div2 = (ImageView) findViewById(R.id.pwd_div2);
		
		camera_pwd_change_rl = (RelativeLayout) findViewById(R.id.camera_pwd_change_rl);
		camera_pwd_change_rl.setOnClickListener(this);
		// Channels of type 1 hide the password row and its dividers; CallBack_CameraCapabilityInfo
		// decides whether their update row is visible.
		if(mDeviceInfo!= null && mDeviceInfo.channelIpcType == 1){
			pwd_div1.setVisibility(View.GONE);
			pwd_div2.setVisibility(View.GONE);
			camera_pwd_change_rl.setVisibility(View.GONE);
		}
		
		camera_checkupdate_change_rl = (RelativeLayout) findViewById(R.id.camera_checkupdate_change_rl);
		camera_checkupdate_change_rl.setOnClickListener(this);
		// Hidden until a password change or an update check is in progress; the callbacks hide it
		// again.
		mProgressBar = new MyProgressBar(this, null);
		mProgressBar.hide();
		ip_rl =(RelativeLayout) findViewById(R.id.ip_rl);
		ip_tv = (TextView) findViewById(R.id.ip_tv);
		
		dialog = new LoadingDialog(this);
		dialog.setCancelable(true);
	}

	/**
	 * Rename dialog. NVR channels are renamed on the NVR, and the label changes later through
	 * handler message 100. Other devices are written to the local database and the label changes
	 * at once.
	 */
	private void showNameDialo(){
		AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		final  View layout = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, null);
		mAlertDialog.setView(layout);
	    final EditText camera_name_et=( EditText)layout.findViewById(R.id.camera_name_et);
	    
	    TextView cancelTv = (TextView) layout.findViewById(R.id.name_change_cancel);
	    TextView okTv = (TextView) layout.findViewById(R.id.name_change_ok);
	    camera_name_et.setText(mDeviceInfo.nickName);
	    okTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cameraNewName = camera_name_et.getText().toString().trim();
				// An empty name (after trimming) keeps the dialog open with a hint. A name equal
				// to the current one, ignoring case, just closes it.
				if(cameraNewName.length()==0){
					getHelper().showMessage(R.string.tips_camera_name);
				}else{
					
					if(cameraNewName.equalsIgnoreCase(mDeviceInfo.nickName)){
						
					}else{
						if(mDeviceInfo.isNvr){
							MainCameraFragment.channelManagement.editDeviceFromNvr(mDeviceInfo.UID, mDeviceInfo.getiChannel(), cameraNewName);
						}else{
							DatabaseManager mDatabaseManager = new DatabaseManager(DeviceInfoSettingActivity.this);
							mDatabaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, cameraNewName, "", "", mDeviceInfo.viewAccount, mDeviceInfo
									.viewPassword, mDeviceInfo.EventNotification, mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
							mDeviceInfo.nickName = cameraNewName;
							nike_name_tv.setText(cameraNewName);
						}
					}
					mAlertDialog.dismiss();
				}
			}
		});
	    cancelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
	    mAlertDialog.show();
	}
	
	/**
	 * Password dialog. It sends old and new passwords to the device and shows the progress bar
	 * until CallBack_SetNewPasswordParamCallback answers; equal or empty entries are rejected
	 * before any request.
	 */
	private void showPWDDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		final View layout = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_pwd_change, null);
		mAlertDialog.setView(layout);
		final EditText camera_old_pwd_et = (EditText) layout
				.findViewById(R.id.camera_old_pwd_et);
		camera_new_pwd_et = (EditTextDrawable) layout
				.findViewById(R.id.camera_new_pwd_et);
		TextView cancelTv = (TextView) layout
				.findViewById(R.id.name_change_cancel);
		TextView okTv = (TextView) layout.findViewById(R.id.name_change_ok);
		okTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPassword = camera_old_pwd_et.getText().toString();
				String newPassword = camera_new_pwd_et.getText().toString();
				if (camera_old_pwd_et.length() == 0
						|| newPassword.length() == 0) {
					getHelper().showMessage(R.string.configuration_info);
				} else {
					if (oldPassword.equals(newPassword)) {
						showToast(R.string.password_new_old_equal);
					} else {
						if (mDeviceInfo != null) {
								MainCameraFragment.channelManagement
										.SetNewPasswordParam(mDeviceInfo.UID,
												oldPassword, newPassword,mNvrChannel);
						}
						DeviceInfoSettingActivity.newPassword = newPassword;
						mAlertDialog.dismiss();
						mProgressBar.show();
					}
				}
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		showpsdOn = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_seen);
		showpsdOff = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_unseen);
		// Drawables need bounds before setCompoundDrawables can show them; intrinsic size is used
		// for both eye icons.
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(),
				showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(),
				showpsdOff.getIntrinsicHeight());
		camera_new_pwd_et.setDrawableListener(drawableListener);
		// Applies the current flag_showpsd state to the freshly inflated field before the dialog
		// shows.
		toggleShowpsd();
		mAlertDialog.show();
	}
	
	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {

		@Override
		public void onRight() {
			if (null != camera_new_pwd_et) {
				flag_showpsd = !flag_showpsd;
				toggleShowpsd();
			}
		}

		@Override
		public void onLeft() {
		}
	};
	
	/**
	 * Swaps only the right compound drawable (index 2) between the seen and unseen icons, keeping
	 * left, top and bottom. It also switches between plain and masked text, and finally moves the
	 * cursor to the end of the text.
	 */
	private void toggleShowpsd() {
		if (flag_showpsd) {
			camera_new_pwd_et.setCompoundDrawables(
					camera_new_pwd_et.getCompoundDrawables()[0],
					camera_new_pwd_et.getCompoundDrawables()[1], showpsdOn,
					camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			camera_new_pwd_et.setCompoundDrawables(
					camera_new_pwd_et.getCompoundDrawables()[0],
					camera_new_pwd_et.getCompoundDrawables()[1], showpsdOff,
					camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
		camera_new_pwd_et.setSelection(camera_new_pwd_et.getText().length());
	}
	/**
	 * Offers the update found by the check. It closes the loading dialog from onClick and records
	 * the target version for the result dialog.
	 */
	private void showUpdateDialo(UpdateType type) {
		dialog.dismiss();
        firmWareVersionName = type.getIpcupgVer();
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		final  View layout = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_update_netgate, null);
		mAlertDialog.setView(layout);
		TextView tip = ((TextView) layout.findViewById(R.id.sys_show_tv));
        tip.setText(getText(R.string.update_firmware_tip1)+ mDeviceInfo.nickName +getText(R.string.update_firmware_tip2)+firmWareVersionName);
	    
	    TextView cancelTv = (TextView) layout.findViewById(R.id.name_change_cancel);
	    TextView okTv = (TextView) layout.findViewById(R.id.name_change_ok);
	    okTv.setText(getString(R.string.ok));
	    okTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				byte flag0 = 0;
 			    byte flag1 = 0;
 			    byte flag2 = 0;
 			    byte flag3 = 0;
 			    byte flag4 = 0;
 			    byte flag5 = 0;

			               flag5 = (byte) 0x20;
			        // The update selector is the OR of the flag bytes, here 0x20; it goes in the
			        // first byte of an 8-byte array whose other bytes are zero.
			        byte s = (byte) (flag0|flag1|flag2|flag3|flag4|flag5);
					byte[] getfileversion = {s,0,0,0,0,0,0,0};
			        if(s == 0){
			        	showToast(getText(R.string.please_select_update_files).toString());
			        }else{
						// Reset before the request so the first state reply of this run is
						// accepted and the poll budget starts at 0; any poll left from an earlier
						// run is removed.
						hasReceivedUpdateInfo = false;
						checkCount = 0;
						checkHandler.removeMessages(100);
						MainCameraFragment.channelManagement.setUpdatefileinfo(mDeviceInfo.UID,getfileversion,mNvrChannel);
                        // The first state poll waits 30 s after the update request; later polls
                        // follow every 2 s from message 100.
                        checkHandler.sendEmptyMessageDelayed(100, 30000);
                        mAlertDialog.dismiss();
						showUpdateProgressDialog();
			        }
			}
		});
	    cancelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
	    mAlertDialog.show();
	}
	
	/**
	 * Shows a progress dialog that cannot be dismissed by an outside touch, and starts the 104
	 * ticker 2 s later; progressValue restarts at 0 each time.
	 */
	private void showUpdateProgressDialog() {
        progressValue = 0;
		mUpdateProgressDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		final  View layout = mUpdateProgressDialog.getLayoutInflater().inflate(R.layout.dialog_progress_value, null);
		mUpdateProgressDialog.setView(layout);
		configure_pb = (ProgressBar) layout.findViewById(R.id.configure_pb);
		configure_tv = (TextView) layout.findViewById(R.id.configure_tv);
		configure_pb.setMax(125);
		configure_tv.setText("0%");
		mUpdateProgressDialog.setCanceledOnTouchOutside(false);
		mUpdateProgressDialog.show();
		checkHandler.sendEmptyMessageDelayed(104, 2000);
	}
	/**
	 * Replaces the progress dialog with a one-button result dialog. Success uses tip5 and names
	 * the version; failure uses tip6 in red and tip9.
	 */
	private void showUpdatedResult(boolean isSuccess) {
		if(mUpdateProgressDialog!=null){
			mUpdateProgressDialog.dismiss();
		}
		
        String sys_title_tv_text = getString(R.string.update_firmware_tip5);
        String sys_show_tv_text = getString(R.string.update_firmware_tip7)+ mDeviceInfo.nickName +
                getString(R.string.update_firmware_tip8)+firmWareVersionName;
        AlertDialog mAlertDialog2 = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		final  View layout = mAlertDialog2.getLayoutInflater().inflate(R.layout.dialog_addscenario_commit_, null);
		mAlertDialog2.setView(layout);
		
		TextView sys_title_tv = ((TextView) layout.findViewById(R.id.sys_title_tv));
		TextView sys_show_tv = ((TextView) layout.findViewById(R.id.sys_show_tv));

		if(!isSuccess){
			sys_title_tv_text= getString(R.string.update_firmware_tip6);
			sys_title_tv.setTextColor(getResources().getColor(R.color.red));
			sys_show_tv_text= getString(R.string.update_firmware_tip7)+ mDeviceInfo.nickName +
	                getString(R.string.update_firmware_tip9);
		}
		sys_title_tv.setText(sys_title_tv_text);
	    sys_show_tv.setText(sys_show_tv_text);
	    sys_show_tv.setSingleLine(false);
	    sys_show_tv.setGravity(Gravity.NO_GRAVITY);
		layout.findViewById(R.id.separator).setVisibility(View.GONE);
		
		TextView cancelTv = (TextView) layout.findViewById(R.id.name_change_cancel);
	    TextView okTv = (TextView) layout.findViewById(R.id.name_change_ok);
	    cancelTv.setVisibility(View.GONE);
	    okTv.setText(getString(R.string.ok));
	    okTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog2.dismiss();
			}
		});
	    mAlertDialog2.show();
	}
	/**
	 * Static byte-array overload beside Activity.getString(int); it delegates to
	 * StringUtils.getStringFromByte.
	 */
	private static String getString(byte[] byteData) {
		return StringUtils.getStringFromByte(byteData);
	}

	// formats the int as a dotted version, most significant byte first
	private String getVersion(int version) {
		byte[] bytes = new byte[4];
		StringBuffer sb = new StringBuffer();
		bytes[3] = (byte) version;
		bytes[2] = (byte) (version >>> 8);
		bytes[1] = (byte) (version >>> 16);
		bytes[0] = (byte) (version >>> 24);
		return sb.append(bytes[0] & 0xff).append('.').append(bytes[1] & 0xff).append('.')
				.append(bytes[2] & 0xff).append('.').append(bytes[3] & 0xff).toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 123 from the activity started in checkUpdateFile is passed on to this
		// activity's caller, and this screen closes too.
		switch (resultCode) {
		case 123:
			setResult(123);
			finish();
			break;
		}

	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nike_name_change_rl:
			showNameDialo();
			break;
		case R.id.camera_pwd_change_rl:
			if(mDeviceInfo.online){
				showPWDDialo();
			}else{
				showToast(R.string.this_camera_offline);
			}
			break;
			
		// The reply arrives through CallBack_Get_Updatefileinfo, which closes the loading dialog
		// or replaces it with the update offer.
		case R.id.camera_checkupdate_change_rl:
			if(mDeviceInfo.online ){
				MainCameraFragment.channelManagement.GetUpdatefileinfo(mDeviceInfo.UID,mNvrChannel); 
				dialog.show();
				dialog.setContent(getText(R.string.update_firmware_tip4) + "");
			}else{
				showToast(R.string.this_camera_offline);
			}
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_deviceinfo);
		getSupportActionBar().hide();
		Bundle data = getIntent().getExtras();
		String uuid = data.getString("dev_uuid");
		String uid = data.getString("dev_uid");
		// Looked up by uid only; the UUID and UID pair check below picks the actual device.
		nvr = MainCameraFragment.getexistDevice(uid);
		mNvrChannel = data.getInt("nvrChannel",-1);
		nvrConversionChannel = data.getInt("nvrConversionChannel",-1);
		for (Iterator iterator = MainCameraFragment.DeviceList.iterator(); iterator
				.hasNext();) {
			DeviceInfo dev = (DeviceInfo) iterator.next();
			// A device matches only when both UUID and UID are equal, ignoring case. If it has NVR
			// channels and a channel index of 0 or more was given, the channel entry is chosen
			// instead of the device.
			if (uuid.equalsIgnoreCase(dev.UUID)
					&& uid.equalsIgnoreCase(dev.UID)) {
				List<DeviceInfo> nvrDevieChannellist = dev.getNvrList();
				if(nvrDevieChannellist != null && nvrDevieChannellist.size() > 0 && mNvrChannel >= 0){
					for (int j = 0;j < nvrDevieChannellist.size();j ++) {
						int channel = mNvrChannel;
						// Example: nvrChannel 2 with nvrConversionChannel 5 selects the entry
						// whose iChannel is 5. If no entry matches, mDeviceInfo stays null and the
						// screen closes below.
						if(nvrConversionChannel!=-1 && nvrConversionChannel != mNvrChannel){
							channel = nvrConversionChannel;
						}
						if(nvrDevieChannellist.get(j).getiChannel() == channel){
							mDeviceInfo = nvrDevieChannellist.get(j);
							break;
						}
					}
				}else{
					mDeviceInfo = dev;
				}
				break;
			}
		}
 
		// Without a resolved device every later step would dereference null, so the screen shows a
		// short toast and closes before any view setup.
		if(mDeviceInfo == null){
			ToastUtils.showShort(this, "设备信息未读取到");
			finish();
			return;
		}
		initView();
		if (mDeviceInfo.isNvr) {
			findViewById(R.id.qrcode_father_rl).setVisibility(View.GONE);
			((TextView) findViewById(R.id.uid_tv)).setText(nvr.nickName);
			((TextView) findViewById(R.id.ipc_channel)).setText(getString(R.string.setting_channel_tx)+" "+mDeviceInfo.getiChannel());
			((TextView) findViewById(R.id.ip_tv)).setText(mDeviceInfo.getNvrIpStr());
		}else{
			((TextView) findViewById(R.id.uid_tv)).setText(uid);
			// Only non-NVR devices get a QR code of their UID; NVR channels hide the QR area.
			createQRImage(uid);
		}
		// Registered before the delayed advance-info request, so CallBackCameraAdvanceInfo and the
		// other results reach this activity.
		MainCameraFragment.channelManagement
				.setCallBack_GSetSystemParmCallbackResult(this);
		
		
		// Asks for model, vendor and firmware versions 500 ms after setup; the answer fills the
		// labels through message 817.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mDeviceInfo!=null){
					MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID,mNvrChannel);
				}
				
			}
		}, 500);
		// Cleared before initData registers the state listener, so a state reply is not ignored on
		// arrival.
		hasReceivedUpdateInfo=false;
		initData();
		
		if (mDeviceInfo.isNvr) {
			// Only editNvrDevice is handled; it turns the NVR rename result into handler message
			// 100 or 101.
			Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
				@Override
				public void delNvrDevice(String UUID, boolean success) {
				}
				@Override
				public void addNvrDevice(String UUID, boolean success) {
				}

				@Override
				public void editNvrDevice(String UUID, boolean success) {
					if(success){
						handler.sendEmptyMessage(100);
					}else{
						handler.sendEmptyMessage(101);
					}
				}

				@Override
				public void getNvrDeviceList(String UUID, boolean success,
						DeviceInfo nvrDevInfo) {
					
				}

				@Override
				public void startApConnectionListener(boolean success) {
					
				}

				@Override
				public void getNvrApAccout(String account, String password,
						boolean isReboot) {
					
				}
				@Override
				public void searchNvrDeviceInfo(boolean success, DeviceInfo dev) {
					
				}
				@Override
				public void nvrChildConectInfo(DeviceInfo nvrDevInfo, int channel) {
				}
				@Override
				public void getNvrInfo(String UUID, boolean success, int action, int channel) {
					
				}
				@Override
				public void channelHasNewChange(String UUID) {
					
				}
				@Override
				public void startPlayLive(boolean success) {
					
				}
				@Override
				public void getNvrChildDeviceConnectionState(String devUid, int channel, int onlineNum, int totalChannelNum, boolean isCamera) {
					
				}

				@Override
				public void getNvrChildDeviceCurrentImg(String devUid, int channel, Bitmap bitmap) {

				}

				@Override
				public void editNvrDevicePwd(String UUID, boolean success) {
					
				}

				@Override
				public void replaceNvrChildChannel(boolean success) {

				}
			});
		}
	}

	@Override
	public void getWifiState(String did, int wifiState, int arg) {

	}
	
	@Override
	public void CallBackCameraAdvanceInfo(String did, String jmodel,
			String jvendor, int jversion, int nSnapshotHandleTime,
			int VideoEncodeBitrateUnit, int VideoEncodeBitrateStep,
			int VideoEncodeBitrateMin, int VideoEncodeBitrateMax,
			int VideoEncodeBitrateDefault, int VideoEncodeBitrate2Min,
			int VideoEncodeBitrate2Max, int VideoEncodeFramerateMin,
			int VideoEncodeFramerateMax, int AudioEncodeUnit,
			int BuzzerUnit, int BuzzerMax, int StorageCheckTimeInterval,
			int PPPPCheckTimeInterval, int SnapShotMode, int AlertCheckTimeInterval,
			int AlertMotionDetectMode, int AlertIOAlarmMode,
			int AlertIODetectBufferTime, int AlertCustomerMode, int PlayBackModeMask,
			int verification, int OnlineNum, int reserved, byte[] groupid, String dwUbootVer,
			String dwEnvVer, String dwKernelVer, String dwRootfsVer,
			String sAppVer, int dwProductTest) {
		// Stores the reported version strings in fields and lets the main-thread handler write
		// them to the views.
		Log.i("IOTCamera", "DeviceInfoSetting callBackCameraAdvanceInfo did ="
				+ did + ", jmodel = " + jmodel + ", jvendor = " + jvendor + ", version = " + jversion);
		firmware_version = jversion+"";
		device_model = jmodel;
		vender = jvendor;
		this.dwUbootVer = dwUbootVer;
		this.dwEnvVer = dwEnvVer;
		this.dwKernelVer = dwKernelVer;
		this.dwRootfsVer = dwRootfsVer;
		this.sAppVer = sAppVer;
		handler.sendEmptyMessage(817);

	}

	// 内嵌生成二维码图片
		public void createQRImage(String url) {
			try {
				if (url == null || "".equals(url) ||url.length()<1) {
					qr_code_iv.setVisibility(View.GONE);
					return;
				}
				Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
				hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
				QRCodeWriter writer = new QRCodeWriter();
				BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE,
						QR_WIDTH, QR_HEIGHT, hst);
				int[] rec = bitMatrix.getEnclosingRectangle();
				// The cropped matrix is one larger than the reported width and height, and its
				// cells are copied from the offset rec[0], rec[1].
				int resWidth = rec[2] + 1;
				int resHeight = rec[3] + 1;
				BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
				resMatrix.clear();
				for (int i = 0; i < resWidth; i++) {
					for (int j = 0; j < resHeight; j++) {
						if (bitMatrix.get(i + rec[0], j + rec[1])) {
							resMatrix.set(i, j);
						}
					}
				}
				int width = resMatrix.getWidth();
				int height = resMatrix.getHeight();
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (resMatrix.get(x, y)) {
							pixels[y * width + x] = 0xff000000;// 设置二维码的背景和前景色－白色和黑色
						} else {
							pixels[y * width + x] = 0xffffffff;
						}
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				qr_code_iv.setImageBitmap(bitmap);
				qr_code_iv.setVisibility(View.VISIBLE);
			} catch (WriterException e) {
				// On an encoding error only the stack trace is printed; the image view keeps its
				// previous content and visibility.
				e.printStackTrace();
			}
		}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending checkHandler messages so no delayed poll or progress tick runs after the
		// screen is gone.
		checkHandler.removeMessages(0x3E9);
		checkHandler.removeMessages(0x3EA);
		checkHandler.removeMessages(100);
		checkHandler.removeMessages(101);
		checkHandler.removeMessages(102);
		checkHandler.removeMessages(103);
		checkHandler.removeMessages(104);
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int parm) {
		
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result, int parm) {
		
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result,
			int parm) {
		
	}

	@Override
	public void callBackIpcAllConfiguration(boolean b) {
		
		
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo nvrDiskInfo) {
		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType type) {
		// Stored in a field because checkUpdateFile reads it later on the main thread.
		mUpdateType = type;
		checkUpdateFile();
	}
	

	private void checkUpdateFile() {
		// Acts only while this activity is the one MainCameraFragment reports as running, so a
		// late reply does not open dialogs over another screen.
		if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())){
			runOnUiThread(new Runnable() {
				public void run() {
					mProgressBar.hide();
					if (mUpdateType.hasNewVersion()) {
						Log.v("main", "mDeviceInfo   有新版本:" + mUpdateType.getIpcupgVer());
						// A data version of 32 offers the update in this screen. Any other version
						// opens CheckUpdateFilesActivity for request code 0, which may return 123
						// to onActivityResult.
						if (mUpdateType.getDataver() == 32) {
							showUpdateDialo(mUpdateType);
						} else {
							Intent intent = new Intent(DeviceInfoSettingActivity.this,
									CheckUpdateFilesActivity.class)
								.putExtra("mUpdateType", mUpdateType);
							Bundle bundle = new Bundle();
							bundle.putString("dev_uuid", mDeviceInfo.UUID);
							bundle.putString("dev_uid", mDeviceInfo.UID);
							intent.putExtras(bundle);
							startActivityForResult(intent, 0);
						}
					} else {
							dialog.dismiss();
							showToast(getHelper().getString(R.string.current_is_the_newest_version));
					}
				}
			});
		}
	}
	@Override
	public void callBack_PushEventData(String did, byte[] jalarmid, int dwFileSize, int dwTimeTick, int avIndex, int EventType, int EventResolution, int nEventFileLen, int nEventVideoNum, int VideoMask) {
		
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] jalarmid, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
		
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result,
			int parm) {
		
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14, int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22, int arg23, int arg24, int arg25, int arg26, int arg27, int arg28, int arg29) {
		
		// Only type 1 channels change the update row: it is shown when the 24th capability value
		// (arg23) is 1, and hidden otherwise.
		if(mDeviceInfo!=null && mDeviceInfo.channelIpcType==1){
			if(arg23==1){
				camera_checkupdate_change_rl.setVisibility(View.VISIBLE);
			}else{
				camera_checkupdate_change_rl.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void CallBack_GetRecordTimeWeekResult(String arg0, byte[] arg1, int arg2) {
		
	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int result,
			int parm) {
		
	}


	@Override
	public void CallBack_DelSensorToPreset(boolean arg0) {
		
	}


	@Override
	public void CallBack_SetSensorAddPreset(boolean arg0) {
		
	}


	@Override
	public void callBack433Data(String did, byte[] devData, int type,
			int iCment, int iBattery, int iLen, int iAlarmType, int iIsSdCard,
			int nDefenceTime) {
		
	}


	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result,
			int parm) {
		
	}


	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result,
			int parm) {
		
	}


	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result,
			int parm) {
		
	}


	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int parm) {
		
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, final int result, int parm) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.hide();
				// A result of 0 means success. The new password is then saved with account
				// "admin", and 500 ms later the device is marked disconnected with status 3 and
				// its connection is stopped.
				if(result == 0){  
					showToast(R.string.tips_modify_security_code_ok);
					mDeviceInfo.viewPassword = newPassword;
					new DatabaseManager(DeviceInfoSettingActivity.this).updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, mDeviceInfo.nickName, "", "", "admin", mDeviceInfo
							.viewPassword, mDeviceInfo.EventNotification, mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							String disStr = getHelper().getString(R.string.state_disconnected);
							mDeviceInfo.Status = disStr;
							mDeviceInfo.online = false;
							mDeviceInfo.offline = true;
							mDeviceInfo.lineing = false; 
							mDeviceInfo.connectionStatus = 3;  
							MainCameraFragment.channelManagement.StopPPPP(mDeviceInfo.UID);
						}
					}, 500);
				}else{
					showToast(R.string.tips_modify_security_code_no); 
				}
			}
		});
		
	}


	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int parm) {
		
	}


	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int parm) {
		
	}


	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int parm) {
		
	}


	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result,
			int parm) {
		
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int parm) {
		
	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] data, int length1) {
		
	}


	@Override
	public void getNvrDeviceInfoCallback(String did, String devices, String arrary, String wifi, String paramAlarm, String wifiList, String error, byte[] data) {

	}


}
