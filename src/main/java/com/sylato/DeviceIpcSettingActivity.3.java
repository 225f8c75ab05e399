package com.sylato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.findcam.findcam.R;
import com.wifiap.manager.SWifiApManager;
import com.wifiap.callback.SWifiApCallback;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for one camera. It receives system parameter results through the BridgeService
 * callback that initData registers.
 */
public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult {

	private DeviceInfo mDeviceInfo;

	private TextView camera_name_tv;

	private TextView camera_uid_tv;

	private ImageView camera_iv;

	private TextView ir_tv;
	private TextView irLed_tv;
	private TextView sdcard_free_size_tv;

	private ImageView back;

	private TextView title;

	private MyProgressBar mProgressBar;

	private RelativeLayout irled_change_rl;

	private RelativeLayout syn_device_time_rel;

	private ImageView wifi_signl_iv;

	private ImageView wifi_lock_iv;

	private TextView txtWiFiSSID;

	private RelativeLayout wifi_change_rl;

	private ImageView protection_enable_iv;

	private RelativeLayout alarm_enable_change_rl;

	private TextView motion_detection_tv;

	private TextView environment_tx;

	private TextView event_notification_tv;

	private TextView record_model_tv;

	private TextView format_sd_card_tv;

	protected ThreadCheck m_threadCheck = null;

	private ImageView motion_enable_iv;

	private TextView time_zone_tv;

	private RelativeLayout summertime_mark_change_rl;

	private ImageView summertime_mark_iv;

	private TextView filp_tx;

	private RelativeLayout motiondetect_enable_change_rl;

	private RelativeLayout recodetime_settings_change_rl;
	
	private RelativeLayout privacy_mode_rl;
	
	private RelativeLayout privacy_pwd_rl;

	private ImageView qr_code_iv;

	private TextView nike_name_tv;

	/**
	 * Filled only by the SWifiAp callback in initData, which replaces its contents each time.
	 */
	private List<AVIOCTRLDEFs.SWifiAp> m_wifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();

	private RelativeLayout camera_voice_change_rl;

	private ImageView privacy_mode_img;

	String dev_uid;
	private String[] timeZoneList;

	private RelativeLayout clock_watermark_change_rl;

	private ImageView clock_watermark_iv;

	private RelativeLayout preset_change_ll;

	private RelativeLayout pir_change_ll;

	private ImageView pir_iv;

	private RelativeLayout bitAlarmSoundSwitch_change_rl;

	private ImageView bitAlarmSoundSwitch_iv;

	private int mRecordType = -1;
	
	private EditTextDrawable camera_new_pwd_et;
	
	private boolean isLiveViewFinish = false;
	
	private Drawable changePWDshowpsdOn;
	private Drawable changePWDshowpsdOff;
	/**
	 * True means the password is shown as plain text with the "on" icon.
	 */
	private boolean changePwdFlagShowpsd = true;
	
	private MyCamera mMyCamera;
	
	private void RemoveCamera() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_remove_camera_confirm))
				.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
					// Deletion runs only from the confirm button; cancel just closes the dialog.
					public void onClick(DialogInterface dialog, int which) {
						doDeleteMyDevice();
					}
				}).setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	private void changePWDtoggleShowpsd() {
		if(changePwdFlagShowpsd){
			// Only the right-hand drawable is swapped; the other three are kept.
			// setCompoundDrawables uses each drawable's existing bounds, so the on and off icons
			// need bounds set beforehand.
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],camera_new_pwd_et.getCompoundDrawables()[1],
					changePWDshowpsdOn,
					camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else {
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],camera_new_pwd_et.getCompoundDrawables()[1],
					changePWDshowpsdOff,
					camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// This keeps the cursor at the end of the text after the display mode changes.
		camera_new_pwd_et.setSelection(camera_new_pwd_et.getText().length());
	}
	
	EditTextDrawable.DrawableListener changePWDDrawableListener = new EditTextDrawable.DrawableListener() {
		public void onLeft() {
			
		}
		
		public void onRight() {
			if(camera_new_pwd_et !=null){
				// The flag is flipped before the toggle runs, so with the initial true the first
				// tap masks the text.
				changePwdFlagShowpsd = !changePwdFlagShowpsd;
				changePWDtoggleShowpsd();
			}
		}
		
	};
	
	private void checkWiFi() {
		// Only the first call starts a thread; later calls do nothing while the field stays
		// non-null.
		if (m_threadCheck == null) {
			m_threadCheck = new ThreadCheck();
			m_threadCheck.start();
		}
	}

	private void configurationWifi(String ssid) {
		txtWiFiSSID.setText(ssid);
		txtWiFiSSID.setTypeface(null, Typeface.BOLD);
	}


	// -----------------------------------------------------------------

	private void doDeleteMyDevice() {

		// This rewrites the UID on the shared mDeviceInfo object itself, and every removal below
		// uses the rewritten value.
		DeviceInfo device = mDeviceInfo;
		device.UID = getString(device.UID.getBytes());
		DatabaseManager databaseManager = new DatabaseManager(DeviceIpcSettingActivity.this);
		SQLiteDatabase sqLiteDatabase = databaseManager.getReadableDatabase();
		// The "LIMIT 4" rides in the order-by argument, so only the first four snapshot rows by
		// _id are read and only their files are deleted here.
		Cursor cursor = sqLiteDatabase.query("snapshot", new String[] { "_id", "dev_uid",
				"file_path", "time" }, "dev_uid = ?",
				new String[] { device.UID.trim() }, null, null, "_id LIMIT 4");
		while (cursor.moveToNext()) {
			// Column 2 is "file_path" because of the projection order above; reordering that array
			// changes which value is treated as a path.
			File fileMakeHandler = new File(cursor.getString(2));
			if (fileMakeHandler.exists()) {
				fileMakeHandler.delete();
			}
		}

		// The file paths are read from the cursor before the snapshot rows are removed, so the
		// deletions above still see them.
		databaseManager.removeSnapshotByUID(device.UID);
		databaseManager.removeDeviceByUID(device.UID);
		MainCameraFragment.DeviceList.remove(device);
		MainCameraFragment.removeByUidDeviceList_SearchHistory(device.UID);
		cursor.close();
		sqLiteDatabase.close();
		// Result code 3 is set only when isLiveViewFinish is true; otherwise the caller gets the
		// default result.
		if (isLiveViewFinish) {
			setResult(3);
		}
		
		// The connection for this UID is stopped before the screen closes.
		MainCameraFragment.channelIpcManagement.StopPPPP(device.UID);
		finish();

	}

	/**
	 * 格式化SD卡，发送信令
	 */
	private void formatSDCard() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_format_sdcard_confirm))
				.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
					// The format command is sent only after confirmation and is addressed by
					// dev_uid.
					public void onClick(DialogInterface dialog, int whichButton) {
						// format SD card
						MainCameraFragment.channelIpcManagement.FormatSD(dev_uid);

					}
				}).setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Returns null when the file cannot be opened or the stream does not decode to an image.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);// /把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// -----------------------------------------------

	private static String getString(byte[] bytes) {
		return StringUtils.getStringFromByte(bytes);
	}

	private void initData() {

		nike_name_tv.setText(mDeviceInfo.nickName);
		createQRImage(dev_uid);
		if (mDeviceInfo.getSnapshot() != null) {
			camera_iv.setImageBitmap(getlastsnap(mDeviceInfo));
		}
		camera_name_tv.setText(mDeviceInfo.nickName);

		// The callback is registered before the first request so that the reply reaches this
		// activity.
		MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
		MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);
		// These requests go out 500 ms later; the null check covers the activity being torn down
		// in between.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mDeviceInfo != null) {
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(dev_uid);
					MainCameraFragment.channelIpcManagement.GetRecordTimeParam(mDeviceInfo.UID, mRecordType);
					MainCameraFragment.channelIpcManagement.getPrivateMode(mDeviceInfo.UID);
				}
				
			}
		}, 500);

		// The progress bar is shown only for an online camera; an offline one only gets the toast.
		if (!mDeviceInfo.online) {
			showToast(R.string.this_camera_offline);
		} else {
			mProgressBar.show();
		}

		PushWifiStateCallback_Manager.getInstance().setmCallback(
				new PushWifiStatebackInterface() {

					@Override
					public void PushWifiStatecallback(String did, final int state) {
						// The state arrives off the UI thread, and the views and toasts below need
						// the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mProgressBar != null) {
									mProgressBar.dismiss();

								}

								// States 0 to 4 each show their own message and ask for the Wi-Fi
								// state again; any other value only dismisses the progress bar.
								if (state == 1) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this,
											getText(R.string.set_wifi_fail));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);
								} else if (state == 0) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this,
											getText(R.string.set_wifi_success));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);
								} else if (state == 2) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this, getText(R.string.set_wifi_2));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);

								}

								else if (state == 3) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this, getText(R.string.set_wifi_3));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);

								} else if (state == 4) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this, getText(R.string.set_wifi_4));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);

								}

							}
						});

					}
				});

		SWifiApManager.getInstance().setCallback(new SWifiApCallback() {

			@Override
			public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> m_wifiListTemp) {

				// The list is replaced wholesale on each callback, and scanning stops once one
				// list has arrived.
				m_wifiList.clear();
				m_wifiList.addAll(m_wifiListTemp);
				SWifiApManager.getInstance().stopScan();

				// tells the handler that the Wi-Fi list is ready
				handler.sendEmptyMessage(10241);
			}
		});
		
		try {
			// The try only covers scheduling the post; an exception thrown inside run() happens
			// later on the handler and is not caught here.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					byte[] bAlarmSoundData = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(7, 0, 0, 0, Packet.intToByteArray_Little(0));
					// 8458: sensor alarm edit request
					MainCameraFragment.channelIpcManagement.Write433Data(dev_uid, 8458, bAlarmSoundData, 16);
				}
			}, 500);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		MainCameraFragment.channelIpcManagement.GetListWifiAp(dev_uid);

		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);
	}

	// ---------------------------------------------------------------------

	private void initSpeakVolume() {
		mProgressBar.show();
		MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(dev_uid);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		if (mDeviceInfo != null && mDeviceInfo.isNvr) {
			title.setText(getResources().getString(R.string.camera_setting));
		}
		if (mDeviceInfo != null && !mDeviceInfo.isNvrHost) {
			title.setText(getResources().getString(R.string.camera_setting_ipc));
		} else {
			title.setText(getResources().getString(R.string.camera_setting));
		}

		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);

		camera_iv = (ImageView) findViewById(R.id.camera_iv);
		camera_name_tv = (TextView) findViewById(R.id.camera_name_tv);
		camera_uid_tv = (TextView) findViewById(R.id.camera_uid_tv);
		ir_tv = (TextView) findViewById(R.id.ir_tv);
		irLed_tv = (TextView) findViewById(R.id.irled_tv);
		sdcard_free_size_tv = (TextView) findViewById(R.id.sdcard_free_size_tv);

		txtWiFiSSID = (TextView) findViewById(R.id.txtWiFiSSID);
		wifi_signl_iv = (ImageView) findViewById(R.id.wifi_signl_iv);
		wifi_lock_iv = (ImageView) findViewById(R.id.wifi_lock_iv);

		time_zone_tv = (TextView) findViewById(R.id.time_zone_tv);

		filp_tx = (TextView) findViewById(R.id.filp_tx);

		environment_tx = (TextView) findViewById(R.id.environment_tx);

		protection_enable_iv = (ImageView) findViewById(R.id.protection_enable_iv);

		motion_detection_tv = (TextView) findViewById(R.id.motion_detection_tv);

		event_notification_tv = (TextView) findViewById(R.id.event_notification_tv);

		record_model_tv = (TextView) findViewById(R.id.record_model_tv);

		clock_watermark_iv = (ImageView) findViewById(R.id.clock_watermark_iv);
		pir_change_ll = (RelativeLayout) findViewById(R.id.pir_change_ll);
		preset_change_ll = (RelativeLayout) findViewById(R.id.preset_change_ll);

		pir_iv = (ImageView) findViewById(R.id.pir_iv);
		bitAlarmSoundSwitch_iv = (ImageView) findViewById(R.id.bitAlarmSoundSwitch_iv);
		motiondetect_enable_change_rl = (RelativeLayout) findViewById(R.id.motiondetect_enable_change_rl);

		clock_watermark_change_rl = (RelativeLayout) findViewById(R.id.clock_watermark_change_rl);
		clock_watermark_change_rl.setOnClickListener(this);
		motion_enable_iv = (ImageView) findViewById(R.id.motion_enable_iv);

		summertime_mark_iv = (ImageView) findViewById(R.id.summertime_mark_iv);

		recodetime_settings_change_rl = (RelativeLayout) findViewById(R.id.recodetime_settings_change_rl);

		privacy_mode_rl = (RelativeLayout) findViewById(R.id.privacy_mode_rl);
		privacy_mode_rl.setOnClickListener(this);
		
		
		privacy_pwd_rl = (RelativeLayout) findViewById(R.id.privacy_pwd_rl);
		privacy_pwd_rl.setOnClickListener(this);
		
		
		privacy_mode_img = (ImageView) findViewById(R.id.privacy_mode_img);
		
		// Privacy rows are shown only when a camera is already held with versionData of at least 8
		// and the application flag is set.
		if(mMyCamera != null && mMyCamera.versionData>=8 && UbiaApplication.ISSHOWPRIVATEMODE){
			privacy_mode_rl.setVisibility(View.VISIBLE);
			privacy_pwd_rl.setVisibility(View.VISIBLE);
		}
		else {
			privacy_mode_rl.setVisibility(View.GONE);
			privacy_pwd_rl.setVisibility(View.GONE);
		}
		
		
		if (UIFuntionUtil.needPrivateView() || "13".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.getInstance().getVersionNameSub().equals("14")) {
			if(privacy_mode_rl.getVisibility() == View.VISIBLE)
				privacy_pwd_rl.setVisibility(View.VISIBLE);
			else
				privacy_pwd_rl.setVisibility(View.GONE);
			
		}
		else {
			privacy_pwd_rl.setVisibility(View.GONE);
		}
		
		// Whatever the branches above chose, this check decides last: the password row always ends
		// up with the same visibility as the privacy mode row.
		if (privacy_mode_rl.getVisibility() == View.VISIBLE) {
			privacy_pwd_rl.setVisibility(View.VISIBLE);
		}
		else {
			privacy_pwd_rl.setVisibility(View.GONE);
		}
		

		alarm_enable_change_rl = (RelativeLayout) findViewById(R.id.alarm_enable_change_rl);

		summertime_mark_change_rl = (RelativeLayout) findViewById(R.id.summertime_mark_change_rl);

		syn_device_time_rel = (RelativeLayout) findViewById(R.id.syn_device_time_rel);

		irled_change_rl = (RelativeLayout) findViewById(R.id.irled_change_rl);

		format_sd_card_tv = (TextView) findViewById(R.id.format_sd_card_tv);
		format_sd_card_tv.setOnClickListener(this);

		pir_change_ll.setOnClickListener(this);
		preset_change_ll.setOnClickListener(this);

		irled_change_rl.setOnClickListener(this);
		motiondetect_enable_change_rl.setOnClickListener(this);
		recodetime_settings_change_rl.setOnClickListener(this);
		alarm_enable_change_rl.setOnClickListener(this);
		summertime_mark_change_rl.setOnClickListener(this);
		syn_device_time_rel.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);

		findViewById(R.id.camera_details_rl).setOnClickListener(this);
		wifi_change_rl = (RelativeLayout) findViewById(R.id.wifi_change_rl);

		wifi_change_rl.setOnClickListener(this);
		findViewById(R.id.time_zone_change_rl).setOnClickListener(this);
		
		findViewById(R.id.filp_change_rl).setOnClickListener(this);
		findViewById(R.id.environment_change_rl).setOnClickListener(this);
		findViewById(R.id.motion_detection_change_rl).setOnClickListener(this);
		findViewById(R.id.event_notification_change_rl).setOnClickListener(this);
		findViewById(R.id.ir_change_rl).setOnClickListener(this);

		findViewById(R.id.global_protection_ll).setOnClickListener(this);

		findViewById(R.id.record_model_change_rl).setOnClickListener(this);

		findViewById(R.id.del_camera_tv).setOnClickListener(this);
		findViewById(R.id.sensor_setting_rl).setOnClickListener(this);
		findViewById(R.id.alarmarea_setting_rl).setOnClickListener(this);

		camera_voice_change_rl = (RelativeLayout) findViewById(R.id.camera_voice_change_rl);
		camera_voice_change_rl.setOnClickListener(this);


		
		findViewById(R.id.push_management_rl).setOnClickListener(this);
		findViewById(R.id.login_management_rl).setOnClickListener(this);
		findViewById(R.id.loginauthorize_management_rl).setOnClickListener(this);
		
		// Both login rows start hidden; only the login row can be shown again, when the camera
		// supports auth login.
		findViewById(R.id.loginauthorize_management_rl).setVisibility(View.GONE);
		findViewById(R.id.login_management_rl).setVisibility(View.GONE);
		
		mMyCamera = MainCameraFragment.channelIpcManagement.getexistCamera(dev_uid);
		
		// mMyCamera is assigned just above without a null check, so a device UID with no existing
		// camera fails here.
		if(mMyCamera.isSupportAuthLogin())
			findViewById(R.id.login_management_rl).setVisibility(View.VISIBLE);
		else 
			findViewById(R.id.login_management_rl).setVisibility(View.GONE);
		
		
		findViewById(R.id.info_check_rl).setOnClickListener(this);

		qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);

		nike_name_tv = (TextView) findViewById(R.id.nike_name_tv);

		findViewById(R.id.nike_name_change_rl).setOnClickListener(this);

		findViewById(R.id.camera_pwd_change_rl).setOnClickListener(this);

		bitAlarmSoundSwitch_change_rl = (RelativeLayout) findViewById(R.id.bitAlarmSoundSwitch_change_rl);
		bitAlarmSoundSwitch_change_rl.setOnClickListener(this);
		
		
	}

	/**
	 * Bold italic marks the SSID as still being fetched; configurationWifi switches it to plain
	 * bold once a name is known.
	 */
	private void initWiFiSSID() {
		txtWiFiSSID.setText(getText(R.string.tips_wifi_retrieving));
		txtWiFiSSID.setTypeface(null, Typeface.BOLD_ITALIC);
	}
}
