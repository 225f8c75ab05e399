/*
 * Shows and edits the settings of one network video recorder, picked by the dev_uuid and dev_uid
 * extras from MainCameraFragment.DeviceList. At start the activity registers itself as the
 * system-parameter callback on MainCameraFragment.channelManagement and asks for device info, disk
 * info, alarm mode and IP address. The replies come back through the callback methods, are kept in
 * fields, and are posted to the handler field, which fills in the views. A firmware upgrade runs
 * as a chain: an update-info request, a confirm dialog, then checkHandler messages that advance a
 * progress bar, reconnect until the device is back online and show the result. Renaming, password
 * change, alarm mode, deletion and several sub-screens are all started from the click handler.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.AlarmModeCallback;
import com.lorvirio.AlarmModeCallbackManager;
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
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * One activity instance receives every system-parameter reply that channelManagement delivers
 * while it is registered. Most callbacks in that interface are left empty here; only device info,
 * disk info, update info and password replies are acted on.
 */
public class NvrSettingActivity extends BaseActivity implements View.OnClickListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult {
	/**
	 * 二维码的宽和高
	 */
	private int QR_WIDTH = 220, QR_HEIGHT = 220;

	/**
	 * Made visible by checkHandler message 200 to mark that a newer firmware exists.
	 */
	private ImageView have_new_tip_iv;
	private TextView event_notification_tv;// 报警事件通知
	private TextView nike_name_tv;
	private TextView vender_name_tv;
	private TextView firmware_version_tv;
	private TextView device_uboot_tv;
	private TextView firmware_kernel_tv;
	private TextView firmware_filessystem_tv;
	private TextView device_model_tv;
	private TextView record_model_tv;
	private TextView sdcard_free_size_tv;
	private TextView disk_state_tv;

	/**
	 * Stays -1 in this class and is passed as-is to the record-time screen under the key
	 * mRecordType.
	 */
	private int mRecordType = -1;
	private int mTotalSize = -1;
	private int msdFreeSize;
	String cameraNewName;

	private ImageView qr_code_iv;
	private TextView delete_nvr;
	private View nvr_div;
	private LinearLayout nvr_setting_ll;
	private RelativeLayout recodetime_settings_change_rl ;
	private String dev_uid;
	private ImageView back;
	private TextView title;
	private DeviceInfo mDeviceInfo;
	private RelativeLayout ip_rl;
	RelativeLayout camera_checkupdate_change_rl;
	private TextView ip_tv;

	private String vender = "";
	private String device_model = "";
	private String ipAdd = "";
	String dwUbootVer = "";
	String dwEnvVer = "";
	String dwKernelVer = "";
	String dwRootfsVer = "";
	String sAppVer = "";

	private MyProgressBar mProgressBar;
	private byte[] recordtime;
	private LoadingDialog dialog = null;

	private UpdateType mUpdateType;
	private AlertDialog mUpdateProgressDialog;
	private ProgressBar configure_pb;
	private TextView configure_tv;
	/**
	 * Counts reconnect attempts made while waiting for the device to return after an upgrade. It
	 * is reset to 0 when the device comes back or when the 50-attempt limit is reached.
	 */
	private int checkCount = 0;
	private String firmWareVersionName = "";
	/**
	 * Set while an update-info request started by a click is still pending, so repeated taps send
	 * no duplicate requests. CallBack_Get_Updatefileinfo clears it.
	 */
	private boolean isGetUpdateDataFormClick = false;
	/**
	 * Becomes true once getNvrDeviceInfoCallback has run. The alarm-mode and record-mode entries
	 * refuse to open until then.
	 */
	private boolean isGetSuccess = false;
	/**
	 * Holds every disk reported so far, in arrival order. A disk's position plus one is the number
	 * shown to the user.
	 */
	private List<NvrDiskInfo> mDiskList = new ArrayList<NvrDiskInfo>();
	/**
	 * Last alarm mode reported by the device. -1 means none has been received yet, so no option is
	 * highlighted in the chooser.
	 */
	private int mAlarmmode = -1;
	/**
	 * This handler is created on the thread that builds the activity, so its messages let
	 * callbacks from other threads touch the views there. Message codes: 100 and 101 report a
	 * rename result, 102 and 103 report disk info arriving or failing, and 817 shows the
	 * device-info fields.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// data and bd are read from the message but not used by any branch below.
			byte[] data = msg.getData().getByteArray("data");
			Bundle bd = msg.getData();
			switch (msg.what) {
			// Code 100 shows success and copies cameraNewName into both the device record and the
			// label.
			case 100:
				showToast(R.string.update_success);
				mDeviceInfo.nickName = cameraNewName;
				nike_name_tv.setText(cameraNewName);
				break;
			case 101:
				showToast(R.string.update_error);
				break;
			// Code 102 is sent once per disk received, so the summary is rebuilt after each new
			// entry.
			case 102:
				changeDiskInfo();
				break;
			// Clearing the flag lets a tap on the disk row fetch the disk info again.
			case 103:
				isGetDiskInfoSuccess = false;
				disk_state_tv.setText(getString(R.string.getdatafailed));
				break;
			// Code 817 shows the strings that getNvrDeviceInfoCallback stored. The IP row is made
			// visible here as well as by the IP-address callback.
			case 817:
				device_model_tv.setText(device_model);
				firmware_version_tv.setText(sAppVer);
				vender_name_tv.setText(vender);
				device_uboot_tv.setText(dwUbootVer);
				firmware_kernel_tv.setText(dwKernelVer);
				firmware_filessystem_tv.setText(dwRootfsVer);
				ip_rl.setVisibility(View.VISIBLE);
				ip_tv.setText(ipAdd);
				break;
			}
		}
	};
	String normalArea = "";
	String abnormalArea = "";
	double tSpace = 0, fSpace = 0;
	/**
	 * Starts true and only turns false on a disk-info failure. While it is true, taps on the disk
	 * row do nothing.
	 */
	boolean isGetDiskInfoSuccess = true;

	/**
	 * Finds the device by both UUID and UID, ignoring case, and closes with a toast when none
	 * matches. Otherwise it builds the views, shows either the settings list or the offline panel,
	 * draws the UID as a QR code, registers for replies and starts the queries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_nvr);
		getSupportActionBar().hide();
		// getExtras() must not be null and dev_uuid must be present, or the equalsIgnoreCase call
		// below throws.
		String dev_uuid = getIntent().getExtras().getString("dev_uuid");
		dev_uid = getIntent().getExtras().getString("dev_uid");
		// The first entry matching both identifiers wins. mDeviceInfo is a reference to the shared
		// list entry, so changes made here, such as nickname or password, are seen by other
		// screens that use the list.
		for (DeviceInfo mCamDeviceInfo : MainCameraFragment.DeviceList) {
			if (dev_uuid.equalsIgnoreCase(mCamDeviceInfo.UUID) && dev_uid.equalsIgnoreCase(mCamDeviceInfo.UID)) {
				mDeviceInfo = mCamDeviceInfo;
				break;
			}
		}
		// Everything below dereferences mDeviceInfo, so the activity must finish before it reaches
		// initView.
		if (mDeviceInfo == null) {
			ToastUtils.showShort(NvrSettingActivity.this, getString(R.string.abnormal_data));
			finish();
			return;
		}
		initView();
		if (mDeviceInfo.online) {
			nvr_div.setVisibility(View.GONE);
			nvr_setting_ll.setVisibility(View.VISIBLE);
		} else {
			nvr_div.setVisibility(View.VISIBLE);
			nvr_setting_ll.setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.uid_tv)).setText(dev_uid);
		createQRImage(dev_uid);
		// Registration comes before the delayed queries so that their replies are routed to this
		// instance.
		MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
		// The three queries are sent 500 ms later on the main thread. Their replies arrive through
		// getNvrDeviceInfoCallback, callBackGetNvrDiskInfo and the alarm-mode delegate set in
		// initData.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mDeviceInfo != null) {
					MainCameraFragment.channelManagement.getMainDeviceInfo(mDeviceInfo.UID);
					MainCameraFragment.channelManagement.getNvrDiskInfo(mDeviceInfo.UID);
					MainCameraFragment.channelManagement.getNVRAlarmModeParam(mDeviceInfo.UID);
				}
			}
		}, 500);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The upgrade's polls and the device callbacks end with the screen, so no connection
		// restarts and no dialog shows for it once it is gone.
		checkHandler.removeCallbacksAndMessages(null);
		MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(null);
		DevIpAddressCallback_Manager.getInstance().setmCallback(null);
		AlarmModeCallbackManager.getInstance().setDelegate(null);
	}

	/**
	 * Builds the disk summary from every disk collected so far. Disk numbers shown are list
	 * positions plus one. The area strings and space totals are fields, reset at the start of
	 * each call.
	 */
	private void changeDiskInfo() {
		normalArea = "";
		abnormalArea = "";
		tSpace = 0;
		fSpace = 0;

		// Example: three disks where only the second is abnormal gives abnormalArea "2" and
		// normalArea "1、3". Only the first and third add to the space totals.
		for (int i = 0, length = mDiskList.size(); i < length; i++) {
			NvrDiskInfo mDiskInfo = mDiskList.get(i);
			if (mDiskInfo.isdIsAbnormal()) {
				if (abnormalArea.equals("")) {
					abnormalArea += (i + 1);
				} else {
					abnormalArea += "、" + (i + 1);
				}
			} else {
				// Abnormal disks add nothing to the totals. Each normal disk's total and free
				// values are divided by 1024 before they are summed.
				tSpace += mDiskInfo.getTotalSpace() / 1024;
				fSpace += mDiskInfo.getFreeSpace() / 1024;
				if (normalArea.equals("")) {
					normalArea += (i + 1);
				} else {
					normalArea += "、" + (i + 1);
				}

			}
		}
		String disk_info = "";
		// When both groups are non-empty, the abnormal list comes first, then a comma, then the
		// normal list, each followed by its own string resource.
		if (abnormalArea.length() > 0 && normalArea.length() > 0) {
			disk_info = abnormalArea + getString(R.string.disk_info_tip1) + "," + normalArea
					+ getString(R.string.disk_info_tip2);

		} else if (abnormalArea.length() > 0) {
			disk_info = abnormalArea + getString(R.string.disk_info_tip1);
		} else if ("".length() > 0 && normalArea.length() > 0) {
			disk_info = "," + normalArea + getString(R.string.disk_info_tip2);
		} else {
			disk_info = normalArea + getString(R.string.disk_info_tip2);
		}

		disk_state_tv.setText(disk_info);

		// Shown as free over total, each with a G suffix.
		sdcard_free_size_tv.setText(fSpace + "G/" + tSpace + "G");

	}

	/**
	 * Runs after an update-info reply. It only acts if MainCameraFragment reports this activity as
	 * running, and it moves to the UI thread because the reply may come from another thread.
	 */
	private void checkUpdateFile() {
		// When a newer firmware exists, the confirm dialog opens; showUpdateDialo dismisses the
		// loading dialog itself. Otherwise the loading dialog is closed here and a "newest
		// version" toast appears.
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBar.hide();
					if (mUpdateType.isHaveNew()) {
						showUpdateDialo(mUpdateType);
					} else {
						dialog.dismiss();
						showToast(getHelper().getString(R.string.current_is_the_newest_version));
					}
				}
			});
		}
	}

	/**
	 * Static overload taking bytes; calls that pass a resource id still go to the inherited
	 * getString(int).
	 */
	private static String getString(byte[] bytes) {
		return StringUtils.getStringFromByte(bytes);
	}

	/**
	 * Shows the stored nickname, asks for the IP address and installs two singleton delegates, one
	 * for network replies and one for alarm mode. Both stay set until onDestroy clears them.
	 */
	private void initData() {
		nike_name_tv.setText(mDeviceInfo.nickName);
		if (mDeviceInfo != null) {
			Log.i("deviceinfo", "816..............");
		}

		// The reply comes back through getDevIpAddress in the delegate installed just below.
		MainCameraFragment.channelManagement.getDevIpAddress(mDeviceInfo.UID, 0);
		DevIpAddressCallback_Manager.getInstance().setmCallback(new DevIpAddressInterface() {

			@Override
			public void setNetWorkInfo(boolean result) {

			}

			// Maps the post-upgrade state reply to checkHandler codes: a successful reply with
			// isHaveNew true sends 103, shown as success; a successful reply without it sends 102;
			// a failed reply sends 101. Both 101 and 102 end in the failure dialog.
			@Override
			public void getNetGateLastUpdateState(boolean result, boolean isHaveNew) {
				if (result) {
					if (isHaveNew) {
						checkHandler.sendEmptyMessage(103);
					} else {
						checkHandler.sendEmptyMessage(102);
					}
				} else {
					checkHandler.sendEmptyMessage(101);
				}

			}

			@Override
			public void getDevIpAndType(DevIpInfo mDevIpInfo) {

			}

			@Override
			public void getDevIpAddress(boolean b, final String devIpAddress) {
				// The IP row is only made visible on success. The progress bar is hidden either
				// way.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mProgressBar.hide();
						if (b) {
							ip_rl.setVisibility(View.VISIBLE);
							ip_tv.setText(devIpAddress);
						}
					}
				});
			}
		});

		// After a set, the mode is read back instead of trusting the requested value, so the label
		// always shows what the device reports.
		AlarmModeCallbackManager.getInstance().setDelegate(new AlarmModeCallback() {
			@Override
			public void SetAlarmmodecallback(boolean b) {
				MainCameraFragment.channelManagement.getNVRAlarmModeParam(dev_uid);
			}

			@Override
			public void GetAlarmmodecallback(final int mode, boolean b) {
				// Stored before the UI update so that the chooser can highlight the current
				// option.
				mAlarmmode = mode;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The progress bar shown by sendChangeAlarm is dismissed here, once the
						// device has reported the mode.
						setAlarmmode(mode);
						if (mProgressBar != null) {
							mProgressBar.dismiss();
						}
					}
				});
			}
		});
	}

	/**
	 * Looks up the views and binds the rows to onClick. Delete has its own listener, so it skips
	 * the online check in onClick.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.camera_setting));
		qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);
		have_new_tip_iv = (ImageView) findViewById(R.id.have_new_tip_iv);
		nike_name_tv = (TextView) findViewById(R.id.nike_name_tv);
		vender_name_tv = (TextView) findViewById(R.id.vender_name_tv);
		firmware_version_tv = (TextView) findViewById(R.id.firmware_version_tv);
		device_uboot_tv = (TextView) findViewById(R.id.device_uboot_tv);
		firmware_kernel_tv = (TextView) findViewById(R.id.firmware_kernel_tv);
		firmware_filessystem_tv = (TextView) findViewById(R.id.firmware_filessystem_tv);
		device_model_tv = (TextView) findViewById(R.id.device_model_tv);
		record_model_tv = (TextView) findViewById(R.id.record_model_tv);
		sdcard_free_size_tv = (TextView) findViewById(R.id.sdcard_free_size_tv);
		disk_state_tv = (TextView) findViewById(R.id.disk_state_tv);

		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.nike_name_change_rl).setOnClickListener(this);
		findViewById(R.id.camera_pwd_change_rl).setOnClickListener(this);
		findViewById(R.id.record_model_change_rl).setOnClickListener(this);
		findViewById(R.id.disk_info_rl).setOnClickListener(this);
		findViewById(R.id.nvr_timezone_rl).setOnClickListener(this);
		findViewById(R.id.share_rl).setOnClickListener(this);
		findViewById(R.id.add_ipc_rl).setOnClickListener(this);

		recodetime_settings_change_rl = (RelativeLayout) findViewById(R.id.recodetime_settings_change_rl);
        recodetime_settings_change_rl.setOnClickListener(this);
		findViewById(R.id.recodetime_settings_all_rl).setOnClickListener(this);

		findViewById(R.id.camera_checkupdate_change_rl).setOnClickListener(this);

		// Created hidden and shown only while a password, alarm or IP request is pending.
		mProgressBar = new MyProgressBar(this, null);
		mProgressBar.hide();
		ip_rl = (RelativeLayout) findViewById(R.id.ip_rl);
		ip_tv = (TextView) findViewById(R.id.ip_tv);

		nvr_setting_ll = (LinearLayout) findViewById(R.id.nvr_setting_ll);
		delete_nvr = (TextView) findViewById(R.id.del_nvr_tv);
		nvr_div = findViewById(R.id.nvr_div);
		delete_nvr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDelNVRDialog();
			}
		});

		dialog = new LoadingDialog(NvrSettingActivity.this);
		dialog.setCancelable(true);

		event_notification_tv = (TextView) findViewById(R.id.event_notification_tv);
		findViewById(R.id.push_management_rl).setOnClickListener(this);

		// The push management and event notification rows are shown only when the application's
		// version sub-string is "23" or "29". Only in that case does the event notification row
		// get a click listener.
		if (UbiaApplication.getInstance().getVersionNameSub().equals("23")
				|| UbiaApplication.getInstance().getVersionNameSub().equals("29")) {
			findViewById(R.id.push_management_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.event_notification_change_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.event_notification_change_rl).setOnClickListener(this);
		} else {
			findViewById(R.id.event_notification_change_rl).setVisibility(View.GONE);
			findViewById(R.id.push_management_rl).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the progress bar before sending. The bar stays up until the read-back in
	 * GetAlarmmodecallback dismisses it.
	 */
	private void sendChangeAlarm(int mode) {
		mProgressBar.show();
		MainCameraFragment.channelManagement.SetNVRAlarmModeParam(mDeviceInfo.UID, mode);
	}

	/**
	 * Modes 0 to 3 map to quiet, sound, vibrate and vibrate plus sound. Any other value leaves the
	 * label unchanged.
	 */
	private void setAlarmmode(int mode) {
		if (mode == 0) {
			event_notification_tv.setText(getString(R.string.quiet_model));
		} else if (mode == 1) {
			event_notification_tv.setText(getString(R.string.sound_model));
		} else if (mode == 2) {
			event_notification_tv.setText(getString(R.string.vibrate_model));
		} else if (mode == 3) {
			event_notification_tv.setText(getString(R.string.vibrate_sound_model));
		}
	}

	/**
	 * Builds a four-option chooser from a generic layout. Each option sends its mode index, 0 to
	 * 3, then closes the dialog.
	 */
	private void showAlarmDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(view);
		TextView setting_title_tv = (TextView) view.findViewById(R.id.setting_title_tv);
		TextView options01_tv = (TextView) view.findViewById(R.id.options01_tv);
		TextView options02_tv = (TextView) view.findViewById(R.id.options02_tv);
		TextView options03_tv = (TextView) view.findViewById(R.id.options03_tv);
		TextView options04_tv = (TextView) view.findViewById(R.id.options04_tv);
		setting_title_tv.setText(getString(R.string.txtEventNotification) + " " + getText(R.string.select));
		options01_tv.setText(getString(R.string.quiet_model));
		options01_tv.setVisibility(View.VISIBLE);
		options02_tv.setText(getString(R.string.sound_model));
		options02_tv.setVisibility(View.VISIBLE);
		options03_tv.setText(getString(R.string.vibrate_model));
		options03_tv.setVisibility(View.VISIBLE);
		options04_tv.setText(getString(R.string.vibrate_sound_model));
		options04_tv.setVisibility(View.VISIBLE);
		// Only the current mode is tinted blue. With mAlarmmode at -1, all options keep their
		// default colour.
		if (mAlarmmode == 0) {
			options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mAlarmmode == 1) {
			options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mAlarmmode == 2) {
			options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
		} else if (mAlarmmode == 3) {
			options04_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}
		options01_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeAlarm(0);
				mAlertDialog.dismiss();
			}
		});
		options02_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeAlarm(1);
				mAlertDialog.dismiss();
			}
		});
		options03_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeAlarm(2);
				mAlertDialog.dismiss();
			}
		});
		options04_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChangeAlarm(3);
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();
	}

	/**
	 * Renames the device locally. The new name is written to the database and to the shared device
	 * entry; no request goes to the device.
	 */
	private void showNameDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, null);
		mAlertDialog.setView(view);
		final EditText camera_name_et = (EditText) view.findViewById(R.id.camera_name_et);
		TextView name_change_cancel = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) view.findViewById(R.id.name_change_ok);
		camera_name_et.setText(mDeviceInfo.nickName);
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraNewName = camera_name_et.getText().toString().trim();
				// The name is trimmed first, so a name made only of spaces counts as empty and the
				// dialog stays open.
				if (cameraNewName.length() == 0) {
					getHelper().showMessage(R.string.tips_camera_name);
				} else {
					// The comparison ignores case, so a change that only alters letter case is not
					// saved, yet the dialog still closes.
					if (!cameraNewName.equalsIgnoreCase(mDeviceInfo.nickName)) {
						new DatabaseManager(NvrSettingActivity.this).updateDeviceInfoByDBID(
								mDeviceInfo.DBID, mDeviceInfo.UID, cameraNewName, "", "", mDeviceInfo.viewAccount,
								mDeviceInfo.viewPassword, mDeviceInfo.EventNotification, mDeviceInfo.channelIndex,
								mDeviceInfo.isPublic);
						mDeviceInfo.nickName = cameraNewName;
						nike_name_tv.setText(cameraNewName);
					}
					mAlertDialog.dismiss();
				}
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();
	}

	private EditTextDrawable camera_new_pwd_et;
	/**
	 * Static so that the value entered in the dialog is still there when
	 * CallBack_SetNewPasswordParamCallback arrives.
	 */
	private static String newPassword;
	private Drawable showpsdOn, showpsdOff;// 显示密码,不显示密码的图标
	// 控制是否显示密码
	private boolean flag_showpsd = true;

	/**
	 * The old password must match the stored viewPassword and differ from the new one before a
	 * change request is sent.
	 */
	private void showPWDDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change, null);
		mAlertDialog.setView(view);
		final EditText camera_old_pwd_et = (EditText) view.findViewById(R.id.camera_old_pwd_et);
		camera_new_pwd_et = (EditTextDrawable) view.findViewById(R.id.camera_new_pwd_et);
		TextView name_change_cancel = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) view.findViewById(R.id.name_change_ok);

		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwd = camera_old_pwd_et.getText().toString();
				String newPwd = camera_new_pwd_et.getText().toString();
				// Either field left empty shows a message and keeps the dialog open.
				if (camera_old_pwd_et.length() == 0 || newPwd.length() == 0) {
					getHelper().showMessage(R.string.configuration_info);
					return;
				} else if (!oldPwd.equals(mDeviceInfo.viewPassword)) {
					showToast(R.string.tips_old_password_is_wrong);
				} else if (oldPwd.equals(newPwd)) {
					showToast(R.string.password_new_old_equal);
				} else {
					if (mDeviceInfo != null) {
						// Only the request is sent here. The stored password and the database are
						// updated in the callback, and only when the device reports success.
						MainCameraFragment.channelManagement.SetNewPasswordForNvr(mDeviceInfo.UID, oldPwd, newPwd);
					}
					newPassword = newPwd;
					mAlertDialog.dismiss();
					mProgressBar.show();
				}
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		// Both icons get bounds from their intrinsic size, because setCompoundDrawables draws
		// nothing for a drawable that has no bounds.
		showpsdOn = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);// 显示密码
		showpsdOff = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);// 不显示密码
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());
		camera_new_pwd_et.setDrawableListener(drawableListener);
		toggleShowpsd();
		mAlertDialog.show();
	}

	/**
	 * Only a tap on the right-hand icon flips visibility; the left-hand callback does nothing.
	 */
	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {
		@Override
		public void onLeft() {

		}

		@Override
		public void onRight() {
			if (camera_new_pwd_et != null) {
				flag_showpsd = !flag_showpsd;
				toggleShowpsd();
			}
		}

	};

	/**
	 * When flag_showpsd is true, the text is shown plainly with the "seen" icon; when false, it is
	 * masked with the "unseen" icon. The other three compound drawables are kept in place.
	 */
	private void toggleShowpsd() {
		if (flag_showpsd) {
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],
					camera_new_pwd_et.getCompoundDrawables()[1], showpsdOn, camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],
					camera_new_pwd_et.getCompoundDrawables()[1], showpsdOff, camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Changing the transformation method can move the cursor, so it is put back at the end of
		// the text.
		camera_new_pwd_et.setSelection(camera_new_pwd_et.getText().length());
	}

	/**
	 * Closes the loading dialog and asks the user to confirm the upgrade. The version name is kept
	 * in firmWareVersionName for the result dialog.
	 */
	private void showUpdateDialo(UpdateType updateType) {
		dialog.dismiss();
		firmWareVersionName = updateType.getVersionMsg();
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_update_netgate, null);
		mAlertDialog.setView(view);
		TextView sys_show_tv = (TextView) view.findViewById(R.id.sys_show_tv);
		sys_show_tv.setText(getText(R.string.update_firmware_tip1) + mDeviceInfo.nickName
				+ getText(R.string.update_firmware_tip2) + firmWareVersionName);
		TextView cancel = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView confirm = (TextView) view.findViewById(R.id.name_change_ok);
		confirm.setText(getString(R.string.ok));

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the upgrade starts, the first status check runs 30 seconds later as
				// checkHandler message 100, and the progress dialog starts ticking at the same
				// time.
				MainCameraFragment.channelManagement.setNvrUpdatefileinfo(mDeviceInfo.UID);
				checkHandler.sendEmptyMessageDelayed(100, 30 * 1000);
				mAlertDialog.dismiss();
				showUpdateProgressDialog();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();

	}

	/**
	 * progressValue is reset so every upgrade starts at 0%. The first tick is queued for 2 seconds
	 * later.
	 */
	private void showUpdateProgressDialog() {
		progressValue = 0;
		mUpdateProgressDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View view = mUpdateProgressDialog.getLayoutInflater().inflate(R.layout.dialog_progress_value, null);
		mUpdateProgressDialog.setView(view);
		configure_pb = (ProgressBar) view.findViewById(R.id.configure_pb);
		configure_tv = (TextView) view.findViewById(R.id.configure_tv);
		// The maximum is 125 while the text shows progressValue as a percentage, so the bar and
		// the text disagree until message 103 sets both to full.
		configure_pb.setMax(125);
		configure_tv.setText("0%");

		mUpdateProgressDialog.setCanceledOnTouchOutside(false);
		mUpdateProgressDialog.show();
		checkHandler.sendEmptyMessageDelayed(104, 2000);
	}

	/**
	 * Drives the upgrade flow. 100 polls for the device to come back; 101 and 102 show failure;
	 * 103 shows success; 104 advances fake progress; 200 shows the new-version marker. onDestroy
	 * clears every queued message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once the device is online, polling stops and the last update state is requested. Its
			// reply arrives through getNetGateLastUpdateState as 101, 102 or 103.
			if (msg.what == 100) {
				if (mDeviceInfo.online) {
					removeMessages(100);
					checkCount = 0;
					MainCameraFragment.channelManagement.getLastUpdateState(mDeviceInfo.UID, 0);
				} else {
					// While offline, the connection is restarted every 2 seconds up to 50 times,
					// roughly 100 seconds after the first 30-second wait. After that the progress
					// ticks stop and failure is shown.
					if (checkCount < 50) {
						sendEmptyMessageDelayed(100, 2 * 1000);
						checkCount++;
						MainCameraFragment.channelManagement.StopPPPP(mDeviceInfo.UID);
						StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount,
								mDeviceInfo.viewPassword);
					} else {
						removeMessages(100);
						removeMessages(104);
						showUpdatedResult(false);

						checkCount = 0;
					}
				}
			} else if (msg.what == 101) {
				// Both failure codes stop the ticks and show the failure dialog; only the order of
				// the two steps differs.
				removeMessages(104);
				showUpdatedResult(false);
			} else if (msg.what == 102) {
				showUpdatedResult(false);
				removeMessages(104);
			} else if (msg.what == 103) {
				// 125 is the bar's maximum, so success fills it completely and sets the text to
				// 100%.
				progressValue = 125;
				configure_pb.setProgress(progressValue);
				configure_tv.setText("100%");
				removeMessages(104);
				showUpdatedResult(true);
				// Device info is requested again after a successful upgrade.
				MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID, 0);
			} else if (msg.what == 104) {
				// Each cycle of three ticks adds 6: from 0 the values run 4, 5, 6, 10, 11, 12, and
				// so on.
				if (progressValue % 3 == 0) {
					progressValue += 4;
				} else {
					progressValue += 1;
				}

				// Ticks stop showing at 96%: the next step jumps to 100, which fails this test, so
				// no further tick is queued. Reaching 96 takes 48 ticks at 2 seconds each, about
				// 96 seconds.
				if (progressValue < 97) {
					configure_pb.setProgress(progressValue);
					configure_tv.setText(progressValue + "%");
					sendEmptyMessageDelayed(104, 2000);
				}
			} else if (msg.what == 200) {
				have_new_tip_iv.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Shared between the progress dialog and the 104 and 103 handlers. It resets to 0 at each new
	 * upgrade.
	 */
	private int progressValue = 0;

	/**
	 * Restarts the connection to a device through channelManagement with the stored name, account
	 * and password.
	 */
	public void StartPPPP(String name, String mDeviceID, String user, String pwd) {
		// The device ID must have at least three characters, or substring throws. The prefix is
		// only logged.
		String fo = mDeviceID.substring(0, 3);

		if (fo.equalsIgnoreCase("XTS") || fo.equalsIgnoreCase("XIP") || fo.equalsIgnoreCase("UID")
				|| fo.equalsIgnoreCase("SID") || fo.equalsIgnoreCase("AID") || fo.equalsIgnoreCase("MGW")
				|| fo.equalsIgnoreCase("XDB") || fo.equalsIgnoreCase("PCS")) {
			Log.d("server", "server-\u01bd\u0328LNK");
		}
		Log.d("test", "server:" + fo);

		String awsPassword = "";
		if (pwd.length() >= 12) {
			awsPassword = pwd.substring(0, 11);
		} else {
			awsPassword = pwd;
		}
		MainCameraFragment.channelManagement.StartPPPP(name, mDeviceID, user, awsPassword,
				"PFLXPHPGLKASSULNHUPELQPCEEHXEPEHIHLRIAAOLOARIBSQSTLPHZPAHYEJLUERPDLMLNLKEIHWEGHUHXIEEOEEEHELEK-$$");
	}

	/**
	 * Closes the progress dialog if one exists, then shows a one-button result dialog. Success
	 * names the device and the new version; failure uses a red title and a different message
	 * without the version.
	 */
	private void showUpdatedResult(boolean result) {
		if (mUpdateProgressDialog != null) {
			mUpdateProgressDialog.dismiss();
		}

		String title = getString(R.string.update_firmware_tip5);
		String content = getString(R.string.update_firmware_tip7) + mDeviceInfo.nickName
				+ getString(R.string.update_firmware_tip8) + firmWareVersionName;
		final AlertDialog mUpdatedResultDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View updateResultView = mUpdatedResultDialog.getLayoutInflater().inflate(R.layout.dialog_addscenario_commit_,
				null);
		mUpdatedResultDialog.setView(updateResultView);
		TextView sys_title_tv = (TextView) updateResultView.findViewById(R.id.sys_title_tv);
		TextView sys_show_tv = (TextView) updateResultView.findViewById(R.id.sys_show_tv);
		// Failure replaces both the title and the content set above.
		if (!result) {
			title = getString(R.string.update_firmware_tip6);
			sys_title_tv.setTextColor(getResources().getColor(R.color.red));
			content = getString(R.string.update_firmware_tip7) + mDeviceInfo.nickName
					+ getString(R.string.update_firmware_tip9);
		}
		sys_title_tv.setText(title);
		sys_show_tv.setText(content);
		sys_show_tv.setSingleLine(false);
		sys_show_tv.setGravity(Gravity.NO_GRAVITY);
		updateResultView.findViewById(R.id.separator).setVisibility(View.GONE);
		TextView cancel = (TextView) updateResultView.findViewById(R.id.name_change_cancel);
		cancel.setVisibility(View.GONE);
		TextView confirm = (TextView) updateResultView.findViewById(R.id.name_change_ok);
		confirm.setText(getString(R.string.ok));
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdatedResultDialog.dismiss();
			}
		});
		mUpdatedResultDialog.show();
	}

	/**
	 * Only the positive button deletes; the negative button just closes the dialog.
	 */
	public void showDelNVRDialog() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.tips_warning)).setMessage(getText(R.string.tips_remove_nvr_confirm))
				.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDeleteMyNVR();
					}
				}).setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * 执行删除操作
	 */
	public void doDeleteMyNVR() {
		// The database removal returns a count or id, stored as a Long. Only a positive value
		// removes the entry from the shared device list.
		Long rtn = (long) (new DatabaseManager(NvrSettingActivity.this).removeDeviceByUID(dev_uid));
		if (rtn > 0) {
			MainCameraFragment.DeviceList.remove(mDeviceInfo);
		}

		Intent intent = new Intent();
		intent.putExtra("db_id", rtn);
		// The caller always gets result 1114 with db_id, even when the database removal returned
		// 0.
		setResult(1114, intent);
		finish();
	}

	/**
	 * Encodes the UID as a UTF-8 QR code and crops off the blank border around it. Null or empty
	 * content hides the image view instead.
	 */
	public void createQRImage(String content) {
		try {
			// The length check repeats what the empty-string test already ensures.
			if (content != null && !"".equals(content) && content.length() >= 1) {
				// 配置参数
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败

				QRCodeWriter writer = new QRCodeWriter();
				// The size is fixed at encode time, as the Chinese note above says, so the image
				// is not blurred by scaling later.
				BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
				// getEnclosingRectangle gives left, top, width and height of the set modules. The
				// copy loop below shifts the area by left and top so the code starts at 0,0.
				int[] rec = matrix.getEnclosingRectangle();
				int resWidth = rec[2] + 1;
				int resHeight = rec[3] + 1;

				BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
				resMatrix.clear();
				for (int i = 0; i < resWidth; i++) {
					for (int j = 0; j < resHeight; j++) {
						if (matrix.get(i + rec[0], j + rec[1]))
							resMatrix.set(i, j);
					}
				}

				int w = resMatrix.getWidth();
				int h = resMatrix.getHeight();
				int[] pixels = new int[w * h];

				// 二矩阵转为一维像素数组,也就是一直横着排了
				for (int y = 0; y < w; y++) {
					for (int x = 0; x < h; x++) {
						if (resMatrix.get(x, y))
							pixels[y * w + x] = 0xff000000;
						else
							pixels[y * w + x] = 0xffffffff;
					}
				}
				// ARGB_8888 matches the full-alpha colour values written into pixels.
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
				qr_code_iv.setImageBitmap(bitmap);
				qr_code_iv.setVisibility(View.VISIBLE);
			} else {
				qr_code_iv.setVisibility(View.GONE);
			}

		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取版本号 UBOOT + 环境参数 + Kernel + Rootfs + APP
	 * 
	 * @param version
	 * @return
	 */
	private String getVersion(int version) {
		int[] arr = new int[4];
		byte buf[] = new byte[4];
		StringBuffer sb = new StringBuffer();
		buf[3] = (byte) version;
		buf[2] = (byte) (version >>> 8);
		buf[1] = (byte) (version >>> 16);
		buf[0] = (byte) (version >>> 24);
		for (int i = 0; i < 4; i++) {
			arr[i] = buf[i] & 0xFF;
			sb.append(arr[i]);
			if (i < 3) {
				sb.append('.');
			}
		}
		return sb.toString();
	}

	/**
	 * Any click while the device is offline shows a toast and closes the screen, before the view
	 * id is checked.
	 */
	@Override
	public void onClick(View v) {
		if (!mDeviceInfo.online) {
			showToast(R.string.this_camera_offline);
			finish();
			return;
		}
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.nike_name_change_rl:
			showNameDialo();
			break;
		case R.id.camera_pwd_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
				return;
			} else {
				showPWDDialo();
			}
			break;
		case R.id.event_notification_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
				return;
			}
			// Event notification and record mode both wait until device info has arrived
			// (isGetSuccess).
			if (!isGetSuccess) {
				showToast(R.string.device_get_list);
				return;
			}
			showAlarmDialo();
			break;

		case R.id.record_model_change_rl:
			if (!mDeviceInfo.online) {
				showToast(R.string.this_camera_offline);
				return;
			} else {
				if (!isGetSuccess) {
					showToast(R.string.device_get_list);
					return;
				}
				Intent setting = new Intent();
				setting.putExtra("dev_uid", mDeviceInfo.UID);
				setting.setClass(this, NvrChildRecordSettingActivity.class);
				startActivity(setting);
			}
			break;

		case R.id.recodetime_settings_change_rl:
			Intent recodetime = new Intent();
			Bundle b = new Bundle();
			b.putString("dev_uuid",mDeviceInfo.UUID);
			b.putString("dev_uid",mDeviceInfo.UID);
			b.putInt("nvrChannel", 0);
			b.putInt("mRecordType",mRecordType);
			recodetime.putExtras(b);
			recodetime.setClass(this, RecodeTimeListActivity.class);
			startActivity(recodetime);
			break;
			case R.id.push_management_rl:
				Intent intent = new Intent(this, PushManagementNVRLocalActivity.class);
				intent.putExtra("uid", dev_uid);
				startActivity(intent);
			break;

		case R.id.camera_checkupdate_change_rl:
			if (mDeviceInfo.online) {
				// The request is sent only if none is pending. The loading dialog then stays open
				// until checkUpdateFile runs.
				if (!isGetUpdateDataFormClick) {
					isGetUpdateDataFormClick = true;
					MainCameraFragment.channelManagement.GetNvrUpdatefileinfo(mDeviceInfo.UID);
					dialog.show();
					dialog.setContent(getText(R.string.update_firmware_tip4) + "");
				}
			} else {
				showToast(R.string.this_camera_offline);
				return;
			}
			break;
		case R.id.disk_info_rl:
			// A retry is allowed only after a failure. The list is cleared first so disks already
			// collected are not counted twice.
			if (!isGetDiskInfoSuccess) {
				disk_state_tv.setText(getString(R.string.data_loading));
				mDiskList.clear();
				MainCameraFragment.channelManagement.getNvrDiskInfo(mDeviceInfo.UID);
			}
			break;
		case R.id.nvr_timezone_rl:
			Intent timezone = new Intent();
			timezone.putExtra("dev_uid", mDeviceInfo.UUID);
			timezone.setClass(this, NvrTimezoneActivity.class);
			startActivity(timezone);
			break;
		case R.id.share_rl:
			Intent share = new Intent(this, CameraAdvanceSettingActivity.class);
			share.putExtra("device", mDeviceInfo);
			startActivity(share);
			break;
		case R.id.add_ipc_rl:// a camera on one of the NVR's channels
			Intent addIpc = new Intent(this, AddIPCDeviceChooseActivity.class);
			addIpc.putExtra("deviceInfo", mDeviceInfo);
			startActivity(addIpc);
			break;
		}
	}

	/**
	 * Result code 123 from a child screen is passed on to this screen's caller, and this screen
	 * closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 123) {
			setResult(123);
			NvrSettingActivity.this.finish();
		}
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String uid, int result, int err) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String uid, int result, int err) {

	}

	/**
	 * Runs the password result on the UI thread. On result 0, the new password is stored in the
	 * shared entry and the database, then after 500 ms the device is marked offline, this screen
	 * closes and the connection is stopped.
	 */
	@Override
	public void CallBack_SetNewPasswordParamCallback(final String uid, final int result, int err) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.hide();
				if (result == 0) {
					NvrSettingActivity.this.showToast(R.string.tips_modify_security_code_ok);
					mDeviceInfo.viewPassword = newPassword;
					// The database row is written with the account name fixed as "admin", along
					// with the new password.
					new DatabaseManager(NvrSettingActivity.this).updateDeviceInfoByDBID(mDeviceInfo.DBID,
							mDeviceInfo.UID, mDeviceInfo.nickName, "", "", "admin",
							mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,
							mDeviceInfo.isPublic);
					// The delay lets the success toast show before the screen closes.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String Status = getHelper().getString(R.string.state_disconnected);
							mDeviceInfo.Status = Status;
							mDeviceInfo.online = false;
							mDeviceInfo.offline = true;
							mDeviceInfo.lineing = false;
							NvrSettingActivity.this.finish();
							MainCameraFragment.channelManagement.StopPPPP(mDeviceInfo.UID);
						}
					}, 500);

				} else {
					NvrSettingActivity.this.showToast(R.string.tips_modify_security_code_no);
				}
			}
		});
	}

	@Override
	public void CallBackGetWIFIList(String uid, byte[] packParams, int result) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String uid, int result, int err) {

	}

	@Override
	public void CallBackCameraAdvanceInfo(String uid, String DeviceModel, String Built, int FirmWave, int WiFiDog,
			int WiFiMini, int SDCard, int SDpresent, int P2PMode, int OnOFF, int LineNum, int AlarmBell, int AlarmMod,
			int AlarmDate, int AlarmTime, int LedMod, int remoteDef, int CamMoEnabl, int CamMoSen, int CamMoArea,
			int CamMoDraw, int LedLight, int InvertHV, int ModeVideo, int WiFiSignel, int OsdTimeEnbl,
			int guardarealab, int remoteset, int opennat, byte[] psk, String DeviceUID, String upnpinfo,
			String upnpstatus, String smtpstatus, String sdstatus, int result) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean result) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean result) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String uid, int result, int err) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String uid, int result, int err) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String uid, int result, int err) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String uid, int result, int err) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String uid, int result, int err) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String uid, int result, int err) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String uid, int result, int err) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String uid, int result, int err) {
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String uid, int result, int err) {
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String uid, int result, int err) {
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String uid, int result, int err) {
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String uid, byte[] msg, int alarmType, int mchannleid, int sensorid,
			int sensorType, int gpioAlarm, int gpio, int existSensor) {

	}

	@Override
	public void callBack_PushEventData(String devUid, byte[] pushDataPlain, int pushDataLen, int channel, int triggerLevel, int type, int second, int microsecond, int netType, int signal) {
		
	}

	@Override
	public void callBack433Data(String uid, byte[] pushDataPlain, int pushDataLen, int channel, int triggerLevel, int type, int second, int microsecond, int netType) {
		
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String DeviceUID, String model, String firmwarebuilttime,
			int firmwarever, int nNetwork, int nMotionDetect, int nHaveSDCard, int nSDCardSize, int n3G, int nLanWiFi,
			int nPreset, int nPINCode, int nEnableRecord, int nOSD, int nNightLight, int nRotation, int nEnableRecordAudio,
			int nDetectSensitive, int nInputAlarm, int nOutputAlarm, int nEmail, int nLightSense, int nMotionArea,
			int nSupportNewPPPP, int nSupportIRCUTCtrl, int nSoftGeneration, int InputAlarmEnableRecord, int nPPPPPort,
			int nReserved1, int nReserved2) {

	}

	@Override
	public void getWifiState(String uid, int state, int mstate) {

	}

	/**
	 * Stores the version, vendor, model and IP strings plus the record-time bytes, marks device
	 * info as received and lets message 817 update the views on the handler's thread.
	 */
	@Override
	public void getNvrDeviceInfoCallback(String ubootVer, String kernelVer, String rootfsVer, String appVer,
			String vendor, String modelNum, String ipAddress, byte[] recordTimeSetting) {
		this.device_model = modelNum;
		this.vender = vendor;
		this.dwUbootVer = ubootVer;
		this.dwEnvVer = vendor;
		this.dwKernelVer = kernelVer;
		this.dwRootfsVer = rootfsVer;
		this.sAppVer = appVer;
		isGetSuccess = true;
		this.ipAdd = ipAddress;
		recordtime = recordTimeSetting;
		// The fields are written before the message is sent, so code 817 always reads the values
		// from this call.
		handler.sendEmptyMessage(817);
	}

	/**
	 * Keeps the reply for checkUpdateFile and clears the pending flag so the user can check again.
	 */
	@Override
	public void CallBack_Get_Updatefileinfo(String uid, UpdateType updateType) {
		mUpdateType = updateType;
		isGetUpdateDataFormClick = false;
		checkUpdateFile();
	}

	@Override
	public void callBackIpcAllConfiguration(boolean result) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String uid, byte[] packParams, int result) {
		
	}

	/**
	 * Each non-null disk is appended and the summary is rebuilt; a null reply marks the disk query
	 * as failed.
	 */
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo info) {
		if (info != null) {
			mDiskList.add(info);
			handler.sendEmptyMessage(102);
		} else {
			handler.sendEmptyMessage(103);
		}
	}
}
