/*
 * Shows the details screen for one camera. It finds the device in the shared camera list by the
 * uuid and uid extras, draws its UID as a cropped QR code, and asks the device for its advance
 * info and IP address. Replies come in on non-UI callback threads and reach the UI through
 * runOnUiThread, or through fields plus message 817 to handler. Users can rename the camera
 * locally, change its password on the device, and start a firmware upgrade that checkHandler
 * drives as a timed message loop until a result dialog appears.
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
import android.view.View.OnClickListener;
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
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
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

import java.util.Hashtable;

public class DeviceInfoSettingActivity2 extends BaseActivity implements
		OnClickListener, CallBack_GSetSystemParmCallbackResult {

	RelativeLayout camera_checkupdate_change_rl;
	private ImageView back;
	private TextView title;

	private DeviceInfo mDeviceInfo;
	private ImageView qr_code_iv;
	/**
	 * Size requested from the QR encoder before createQRImage crops the white border, so the
	 * bitmap that gets shown is usually smaller than 220 by 220.
	 */
	private int QR_WIDTH = 220;
	private int QR_HEIGHT = 220;
	private MyProgressBar mProgressBar;

	private TextView nike_name_tv;
	private TextView vender_name_tv;
	private TextView firmware_version_tv;
	private TextView device_model_tv;
	/**
	 * These version strings are filled by CallBackCameraAdvanceInfo on the callback thread and
	 * read by handler message 817 on the UI thread.
	 */
	String dwUbootVer = "";
	String dwEnvVer = "";
	String dwKernelVer = "";
	String dwRootfsVer = "";
	String sAppVer = "";
	private RelativeLayout ip_rl;
	private TextView ip_tv;
	private TextView device_uboot_tv;
	private TextView firmware_kernel_tv;
	private TextView firmware_filessystem_tv;

	private LoadingDialog dialog = null;

	/**
	 * Holds the password sent to the device until CallBack_SetNewPasswordParamCallback reports
	 * success, then it is copied into mDeviceInfo and the database.
	 */
	private static String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipc_device_setting);
		getSupportActionBar().hide();

		// Both extras must be present. A null uuid or uid throws on the equalsIgnoreCase call
		// inside the loop.
		Bundle bundle = getIntent().getExtras();
		String uuid = bundle.getString("dev_uuid");
		String uid = bundle.getString("dev_uid");
		// Matching is case-insensitive on both keys, and the first match wins. mDeviceInfo is the
		// shared list entry itself, so later changes to its fields are visible to every screen
		// that reads the list.
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {

			if (uuid.equalsIgnoreCase(deviceInfo.UUID)
					&& uid.equalsIgnoreCase(deviceInfo.UID)) {
				mDeviceInfo = deviceInfo;
				break;
			}
		}
		// With no match, the screen shows a toast and closes without building any views, so
		// nothing below may assume initView ran in that case.
		if (mDeviceInfo == null) {
			ToastUtils.showShort(this, "\u8bbe\u5907\u4fe1\u606f\u672a\u8bfb\u53d6\u5230");
			finish();
		} else {
			initView();
			TextView uid_tv = (TextView) findViewById(R.id.uid_tv);
			uid_tv.setText(uid);
			createQRImage(uid);
			// Registers this activity as the receiver for the shared channel's system-parameter
			// callbacks. Password, advance-info and update-file replies arrive through it.
			MainCameraFragment.channelManagement
					.setCallBack_GSetSystemParmCallbackResult(this); // 增加回调
			// The advance-info request is sent 500 ms after the callback is registered. The reply
			// ends up in CallBackCameraAdvanceInfo, which fills the model, vendor and version
			// labels.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement
								.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID, 0);
					}
				}
			}, 500);

			// Re-arms the one-shot guard so the first update-state reply for this screen is
			// handled.
			hasReceivedUpdateInfo = false;
			initData();
		}
	}

	/**
	 * Counts offline polls while waiting for the camera to return after an upgrade. It is reset to
	 * 0 when the camera comes back or when polling gives up.
	 */
	private int checkCount = 0;
	/**
	 * Target firmware version from the update offer. It is reused in the success message of the
	 * result dialog.
	 */
	private String firmWareVersionName = "";

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.camera_setting));
		qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);
		nike_name_tv = (TextView) findViewById(R.id.nike_name_tv);
		vender_name_tv = (TextView) findViewById(R.id.vender_name_tv);
		firmware_version_tv = (TextView) findViewById(R.id.firmware_version_tv);

		device_uboot_tv = (TextView) findViewById(R.id.device_uboot_tv);
		firmware_kernel_tv = (TextView) findViewById(R.id.firmware_kernel_tv);
		firmware_filessystem_tv = (TextView) findViewById(R.id.firmware_filessystem_tv);

		device_model_tv = (TextView) findViewById(R.id.device_model_tv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.nike_name_change_rl).setOnClickListener(this);
		findViewById(R.id.camera_pwd_change_rl).setOnClickListener(this);
		// Created directly instead of found in the layout. show and hide bracket the password
		// change and the IP lookup.
		mProgressBar = new MyProgressBar(this, null);
		mProgressBar.hide();
		ip_rl = (RelativeLayout) findViewById(R.id.ip_rl);
		ip_tv = (TextView) findViewById(R.id.ip_tv);

		// Loading dialog that the user can cancel. Both the update offer and the "already newest"
		// branch dismiss it.
		dialog = new LoadingDialog(this);
		dialog.setCancelable(true);
	}

	/**
	 * Lets only the first getNetGateLastUpdateState reply act. It becomes true after any reply, so
	 * later replies for this screen are ignored.
	 */
	private boolean hasReceivedUpdateInfo = false;

	private void initData() {
		nike_name_tv.setText(mDeviceInfo.nickName);
		if (mDeviceInfo != null) {
			Log.i("deviceinfo", "816..............");
		}
		// Asks for the IP address. The answer comes back through the DevIpAddressInterface
		// installed just below, in getDevIpAddress.
		MainCameraFragment.channelManagement.getDevIpAddress(mDeviceInfo.UID,
				0);
		// Installs a single callback on a shared manager. Whatever screen sets it last receives
		// the network replies.
		DevIpAddressCallback_Manager.getInstance().setmCallback(
				new DevIpAddressInterface() {

					@Override
					public void setNetWorkInfo(final boolean success) {

					}

					@Override
					public void getNetGateLastUpdateState(
							final boolean success, final boolean needUpdate) {
						// 获取设备更新信息是否成功
						if (!hasReceivedUpdateInfo) {
							if (success) {
								if (needUpdate) {
									checkHandler.sendEmptyMessage(103);
								} else {
									checkHandler.sendEmptyMessage(102);
								}
							} else {
								checkHandler.sendEmptyMessage(101);
							}
						}
						hasReceivedUpdateInfo = true;
					}

					@Override
					public void getDevIpAndType(DevIpInfo devIpInfo) {

					}

					@Override
					public void getDevIpAddress(final boolean success,
							final String IPAddr) {

						runOnUiThread(new Runnable() { // 由于不是UI线程回调，所以刷新UI要执行在UI线程中

									@Override
									public void run() {
										mProgressBar.hide();
										// On failure the IP row stays as the layout defines it and
										// only the progress bar is hidden.
										if (success) {
											ip_rl.setVisibility(View.VISIBLE);
											ip_tv.setText(IPAddr);
										}
									}
								});
					}
				});
	}

 

	/**
	 * Rename dialog. It saves the new name to the local database and the shared model only;
	 * nothing is sent to the device.
	 */
	private void showNameDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View view = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_name_change, null);
		mAlertDialog.setView(view);
		final EditText camera_name_et = (EditText) view
				.findViewById(R.id.camera_name_et);

		TextView name_change_cancel = (TextView) view
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) view
				.findViewById(R.id.name_change_ok);
		camera_name_et.setText(mDeviceInfo.nickName);
		name_change_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nikeName = camera_name_et.getText().toString().trim();
				// A name that is empty after trimming shows a tip and leaves the dialog open.
				if (nikeName.length() == 0) {
					getHelper().showMessage(R.string.tips_camera_name);
					return;
				} else {
					// The comparison ignores case, so renaming "Door" to "door" is treated as no
					// change. In that case the dialog just closes without saving.
					if (!nikeName.equalsIgnoreCase(mDeviceInfo.nickName)) {
						DatabaseManager dbManager = new DatabaseManager(
								DeviceInfoSettingActivity2.this);
						// Writes the full record back by DBID, passing empty strings for two
						// fields and keeping the current account, password and settings.
						dbManager.updateDeviceInfoByDBID(mDeviceInfo.DBID,
								mDeviceInfo.UID, nikeName, "", "",
								mDeviceInfo.viewAccount,
								mDeviceInfo.viewPassword,
								mDeviceInfo.EventNotification,
								mDeviceInfo.channelIndex, mDeviceInfo.isPublic);

						mDeviceInfo.nickName = nikeName;
						mDeviceInfo.nickName = nikeName;
						nike_name_tv.setText(nikeName);
					}
					mAlertDialog.dismiss();
				}
			}
		});
		name_change_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	private EditTextDrawable camera_new_pwd_et;

	/**
	 * Password dialog for a camera that is online. The new password field gets an eye icon that
	 * toggles plain or masked text.
	 */
	private void showPWDDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View view = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_pwd_change, null);
		mAlertDialog.setView(view);
		final EditText old_pwd_et = (EditText) view
				.findViewById(R.id.camera_old_pwd_et);
		camera_new_pwd_et = (EditTextDrawable) view
				.findViewById(R.id.camera_new_pwd_et);

		TextView name_change_cancel = (TextView) view
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) view
				.findViewById(R.id.name_change_ok);
		name_change_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String old_Pwd = old_pwd_et.getText().toString();
				String new_Pwd = camera_new_pwd_et.getText().toString();
				// Either field being empty shows a tip and keeps the dialog open. A wrong old
				// password or an unchanged one shows a toast and also keeps it open.
				if (old_pwd_et.length() == 0 || new_Pwd.length() == 0) {
					getHelper().showMessage(R.string.configuration_info);
					return;
				} else if (!old_Pwd.equals(mDeviceInfo.viewPassword)) {
					showToast(R.string.tips_old_password_is_wrong);
				} else if (old_Pwd.equals(new_Pwd)) {
					showToast(R.string.password_new_old_equal);
				} else {

					if (mDeviceInfo != null) {
						MainCameraFragment.channelManagement
								.SetNewPasswordParam(mDeviceInfo.UID, old_Pwd,
										new_Pwd, 0);
					}
					// Stored before the device answers. The database and model are updated only
					// when the callback reports result 0.
					newPassword = new_Pwd;
					mAlertDialog.dismiss();
					mProgressBar.show();
				}
			}
		});
		name_change_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

		// 密码是否明文显示： 开眼为显示，闭眼为不显示
		showpsdOn = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_seen);
		// setCompoundDrawables draws with the drawable's own bounds, so both icons get their
		// intrinsic size here before toggleShowpsd uses them.
		showpsdOff = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_unseen);

		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(),
				showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(),
				showpsdOff.getIntrinsicHeight());

		// 密码是否明文显示
		camera_new_pwd_et.setDrawableListener(drawableListener);
		// Applies the current flag_showpsd to the new field. Because the flag is an activity
		// field, a dialog opened again keeps the last chosen mode.
		toggleShowpsd();

		mAlertDialog.show();
	}

	/**
	 * Runs the upgrade flow by message code. 100 polls for the camera to come back online, 1001
	 * and 1002 restart its connection, 101 to 103 report the outcome, and 104 advances the
	 * progress bar.
	 */
	@SuppressLint("HandlerLeak")
	private Handler checkHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.v("main", "mDeviceInfo   \u5347\u7ea7\u65b0\u7248\u672c:" + msg.what + "    checkCount ="
					+ checkCount + "   mDeviceInfo.online="
					+ mDeviceInfo.online);
			if (msg.what == 1001) {
				MainCameraFragment.channelManagement.StopPPPP(mDeviceInfo.UID);
			}
			if (msg.what == 1002) {
				StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID,
						mDeviceInfo.viewAccount, mDeviceInfo.viewPassword);
			}
			// Poll step. Once mDeviceInfo.online is true it stops polling and asks for the last
			// update state, whose reply comes back as 101, 102 or 103.
			if (msg.what == 100) {
				if (mDeviceInfo.online) {
					removeMessages(100);
					checkCount = 0;
					MainCameraFragment.channelManagement
							.getLastUpdateState(mDeviceInfo.UID, 0);
					return;
				}
				// While offline, it retries up to 50 times. Each retry stops the session at 100
				// ms, starts it at 1000 ms and polls again at 10 s, so after the first 30 s wait
				// it gives up after about 500 s.
				if (checkCount < 50) {
					checkCount++;
					sendEmptyMessageDelayed(1001, 100);
					sendEmptyMessageDelayed(1002, 1000);
					sendEmptyMessageDelayed(100, 10000);
				} else {
					// Gives up by cancelling the pending poll and progress ticks, then shows the
					// failure dialog.
					removeMessages(100);
					removeMessages(104);
					checkCount = 0;
					showUpdatedResult(false);
					return;
				}
			} else if (msg.what == 101) {
				removeMessages(104);
				showUpdatedResult(false);

			} else if (msg.what == 102) {
				showUpdatedResult(false);
				removeMessages(104);

			} else if (msg.what == 103) {
				// 125 is the bar maximum set in showUpdateProgressDialog, so this fills the bar
				// completely before the success dialog opens.
				progressValue = 125;
				configure_pb.setProgress((int) progressValue);
				configure_tv.setText("100%");
				removeMessages(104);
				showUpdatedResult(true);
				// Reads the advance info again so the version labels show what the camera now
				// reports.
				MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(
						mDeviceInfo.UID, 0);

			} else if (msg.what == 104) {

				// Progress tick every 2 s. It jumps by 4 on multiples of 3 and by 1 otherwise: 0
				// becomes 4, then 5, 6, 10, 11, 12, 16. The label is built from the float, so it
				// reads like "4.0%".
				if (progressValue % 3 == 0) {
					progressValue = progressValue + 4;
				} else {
					progressValue++;
				}
				// Once the value reaches 97 or more it stops rescheduling, and the bar waits there
				// until 103 or a failure code arrives.
				if (progressValue < 97) {
					configure_pb.setProgress((int) progressValue);
					configure_tv.setText(progressValue + "%");
					sendEmptyMessageDelayed(104, 2000);
				}
			}

		};
	};

	/**
	 * Opens the upgrade progress dialog, which cannot be dismissed by touching outside it, and
	 * starts the 104 tick chain.
	 */
	private void showUpdateProgressDialog() {
		progressValue = 0;
		mUpdateProgressDialog = new AlertDialog.Builder(this,
				R.style.Theme_Transparent).create();
		View dialogView_update = mUpdateProgressDialog.getLayoutInflater()
				.inflate(R.layout.dialog_progress_value, null);
		mUpdateProgressDialog.setView(dialogView_update);
		configure_pb = (ProgressBar) dialogView_update
				.findViewById(R.id.configure_pb);
		configure_tv = (TextView) dialogView_update
				.findViewById(R.id.configure_tv);
		configure_pb.setMax(125);
		configure_tv.setText("0%");
		mUpdateProgressDialog.setCanceledOnTouchOutside(false);
		mUpdateProgressDialog.show();
		checkHandler.sendEmptyMessageDelayed(104, 2000);
	}

	private ProgressBar configure_pb;
	private TextView configure_tv;
	private AlertDialog mUpdateProgressDialog;
	private float progressValue = 0;

	/**
	 * Offer dialog for an update of data version 32. OK sends the update request and starts the
	 * online polling and the progress dialog.
	 */
	private void showUpdateDialo(UpdateType mUpdateType) {
		dialog.dismiss();
		firmWareVersionName = mUpdateType.getIpcupgVer();
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this,
				R.style.Theme_Transparent).create();
		View dialogView_update = mAlertDialog.getLayoutInflater().inflate(
				R.layout.dialog_update_netgate, null);
		mAlertDialog.setView(dialogView_update);
		TextView sys_show_tv = (TextView) dialogView_update
				.findViewById(R.id.sys_show_tv);
		StringBuilder msg = new StringBuilder();
		msg.append(getText(R.string.update_firmware_tip1));
		msg.append(mDeviceInfo.nickName);
		msg.append(getText(R.string.update_firmware_tip2));
		msg.append(firmWareVersionName);

		sys_show_tv.setText(msg.toString());

		TextView name_change_cancel = (TextView) dialogView_update
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) dialogView_update
				.findViewById(R.id.name_change_ok);
		name_change_ok.setText(getString(R.string.ok));
		name_change_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flags byte 0x20, which equals the data version 32 that routes updates to this
				// dialog. It goes in byte 0 of the 8-byte buffer.
				byte type = 0;
				type |= 0x20;
				byte[] buf = new byte[8];
				buf[0] = type;
				if (type == 0) {
					showToast(getText(R.string.please_select_update_files)
							.toString());
				} else {
					MainCameraFragment.channelManagement
							.setUpdatefileinfo(mDeviceInfo.UID, buf, 0);

					// 三十秒后开始检查设备是否重新上线
					checkHandler.sendEmptyMessageDelayed(100, 30000);
					mAlertDialog.dismiss();
					showUpdateProgressDialog();
				}

			}
		});
		name_change_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	/**
	 * Shared result dialog. On failure the title and message are replaced and the title turns red.
	 * Only an OK button is shown, because cancel and the separator are hidden.
	 */
	private void showUpdatedResult(boolean success) {
		// The progress dialog is null if this runs before showUpdateProgressDialog, so it is
		// checked before dismissing.
		if (mUpdateProgressDialog != null) {
			mUpdateProgressDialog.dismiss();
		}
		String title = getString(R.string.update_firmware_tip5);
		StringBuilder msg = new StringBuilder();
		msg.append(getString(R.string.update_firmware_tip7));
		msg.append(mDeviceInfo.nickName);
		msg.append(getString(R.string.update_firmware_tip8));
		msg.append(firmWareVersionName);
		if (!success) {
			title = getString(R.string.update_firmware_tip6);
			msg.setLength(0);
			msg.append(getString(R.string.update_firmware_tip7));
			msg.append(mDeviceInfo.nickName);
			msg.append(getString(R.string.update_firmware_tip9));
		}
		final AlertDialog mUpdatedResultDialog = new AlertDialog.Builder(this,
				R.style.Theme_Transparent).create();
		View dialogView_update = mUpdatedResultDialog.getLayoutInflater()
				.inflate(R.layout.dialog_addscenario_commit_, null);
		mUpdatedResultDialog.setView(dialogView_update);
		TextView sys_title_tv = (TextView) dialogView_update
				.findViewById(R.id.sys_title_tv);
		TextView sys_show_tv = (TextView) dialogView_update
				.findViewById(R.id.sys_show_tv);
		if (!success) {
			sys_title_tv.setTextColor(getResources().getColor(R.color.red));
		}
		sys_title_tv.setText(title);
		sys_show_tv.setText(msg.toString());
		sys_show_tv.setSingleLine(false);
		sys_show_tv.setGravity(Gravity.NO_GRAVITY);
		dialogView_update.findViewById(R.id.separator).setVisibility(View.GONE);

		TextView name_change_cancel = (TextView) dialogView_update
				.findViewById(R.id.name_change_cancel);
		name_change_cancel.setVisibility(View.GONE);

		TextView name_change_ok = (TextView) dialogView_update
				.findViewById(R.id.name_change_ok);
		name_change_ok.setText(getString(R.string.ok));
		name_change_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mUpdatedResultDialog.dismiss();
			}
		});
		mUpdatedResultDialog.show();
	}

	/**
	 * Draws the given text as a QR code with the border cropped. A null or empty text hides the
	 * image.
	 */
	public void createQRImage(String url) {
		Bitmap bitmap = null;
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				qr_code_iv.setVisibility(View.GONE);
				return;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			// Encodes the text as UTF-8 so non-ASCII characters survive.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时指定大小
			BitMatrix matrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

			// 裁掉二维码四周的空白边
			int[] rec = matrix.getEnclosingRectangle();
			// getEnclosingRectangle gives left, top, width and height of the dark area. Width and
			// height each grow by one before copying, so the cropped matrix has one extra column
			// and row.
			int resWidth = rec[2] + 1;
			int resHeight = rec[3] + 1;
			BitMatrix ResM = new BitMatrix(resWidth, resHeight);
			ResM.clear();
			for (int i = 0; i < resWidth; i++) {
				for (int j = 0; j < resHeight; j++) {
					// Copies the matrix shifted by the rectangle's left and top offsets, so that
					// module (0,0) of the result is the top-left dark corner.
					if (matrix.get(i + rec[0], j + rec[1]))
						ResM.set(i, j);
				}
			}

			// 生成像素点数组
			int w = ResM.getWidth();
			int h = ResM.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < w; y++) {
				for (int x = 0; x < h; x++) {
					if (ResM.get(x, y)) {
						// Opaque black for set modules and opaque white for the rest, stored
						// row-major with stride w.
						pixels[y * w + x] = 0xff000000;
					} else {
						pixels[y * w + x] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			qr_code_iv.setImageBitmap(bitmap);
			qr_code_iv.setVisibility(View.VISIBLE);
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.nike_name_change_rl:
			showNameDialo();
			break;
		case R.id.camera_pwd_change_rl:
			// A password change goes to the device, so it is offered only while the camera is
			// online.
			if (mDeviceInfo.online) {
				showPWDDialo();
			} else {
				showToast(R.string.this_camera_offline);
			}
			break;
		}
	}

	private static String getString(byte[] b) {
		return StringUtils.getStringFromByte(b);
	}

	/**
	 * Callbacks this screen does not use are left empty. Only the password, advance-info and
	 * update-file callbacks act.
	 */
	@Override
	public void CallBack_SetSpeakParamCallback(String paramString, int paramInt1,
			int paramInt2) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean paramBoolean) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String paramString,
			int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String paramString, int paramInt1,
			int paramInt2) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String paramString,
			int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String paramString,
			final int result, int paramInt2) {
		// Hops to the UI thread. Result 0 means the device accepted the new password, and any
		// other value shows the failure toast.
		runOnUiThread(new Runnable() { // 由于不是UI线程回调，所以刷新UI要执行在UI线程中

					@Override
					public void run() {
						mProgressBar.hide();
						if (result == 0) {
							showToast(R.string.tips_modify_security_code_ok);
							mDeviceInfo.viewPassword = newPassword;
							DatabaseManager dbManager = new DatabaseManager(
									DeviceInfoSettingActivity2.this);
							// Saves the new password with the account fixed to "admin", keeping
							// the other fields from the model.
							dbManager.updateDeviceInfoByDBID(mDeviceInfo.DBID,
									mDeviceInfo.UID, mDeviceInfo.nickName, "",
									"", "admin", mDeviceInfo.viewPassword,
									mDeviceInfo.EventNotification,
									mDeviceInfo.channelIndex,
									mDeviceInfo.isPublic);

							// After 500 ms the shared model is marked disconnected with status 3
							// and its session is stopped, so no other screen keeps using the old
							// credentials.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									String state = getHelper().getString(
											R.string.state_disconnected);
									mDeviceInfo.Status = state;
									mDeviceInfo.online = false;
									mDeviceInfo.offline = true;
									mDeviceInfo.lineing = false;
									mDeviceInfo.connectionStatus = 3;
									MainCameraFragment.channelManagement
											.StopPPPP(mDeviceInfo.UID);
								}
							}, 500);
						} else {
							showToast(R.string.tips_modify_security_code_no);
						}
					}
				});
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String paramString,
			int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String paramString, int paramInt1,
			int paramInt2) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String paramString, int paramInt1,
			int paramInt2) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String paramString, int paramInt1,
			int paramInt2) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String paramString,
			int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String paramString,
			int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String paramString,
			int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBackCameraAdvanceInfo(String sDID, String jmodel,
			String jvendor, int version, int dwModel, int dwVendor,
			int dwTime32, int channel, int totalChannel, int ioInCount,
			int ioOutCount, int alarmInCount, int alarmOutCount, int led,
			int dayNight, int ir_mode, int record_mode, int upgrade,
			int fliped, int dhcp, int content, int wifi, int wifi_signal,
			int update_url, int p2pAbility, int recFileType,
			int oem_id, int support_ddns, int ddns,
			byte[] sDdnssitename, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer,
			int support_rotate) {
		// Runs on the callback thread. It only stores values and posts 817, so the views are
		// touched on the UI thread.
		Log.i("IOTCamera", "DeviceInfoSetting callBackCameraAdvanceInfo did ="
				+ sDID + ", jmodel = " + jmodel + ", jvendor = " + jvendor
				+ ", version = " + version);
		firmware_version = version + "";
		device_model = jmodel;
		vender = jvendor;
		this.dwUbootVer = dwUbootVer;
		this.dwEnvVer = dwEnvVer;
		this.dwKernelVer = dwKernelVer;
		this.dwRootfsVer = dwRootfsVer;
		this.sAppVer = sAppVer;
		handler.sendEmptyMessage(817);
	}

	private String vender = "";
	private String firmware_version = "";
	private String device_model = "";

	/**
	 * Created on the main thread as a field initializer, so handleMessage runs there. Message 817
	 * copies the stored advance-info strings into the labels.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			byte[] data = msg.getData().getByteArray("data");
			Bundle b = msg.getData();

			switch (msg.what) {

			case 817:
				Log.i("deviceinfo", "817..............");

				device_model_tv.setText(device_model);
				// The firmware label shows sAppVer, not the integer version saved in
				// firmware_version.
				firmware_version_tv.setText(sAppVer);
				vender_name_tv.setText(vender);
				device_uboot_tv.setText(dwUbootVer);
				firmware_kernel_tv.setText(dwKernelVer);
				firmware_filessystem_tv.setText(dwRootfsVer);
				break;

			}
		}
	};

	/**
	 * Starts the device session with the given credentials. The first three characters of did are
	 * read as a prefix, so a did shorter than 3 throws.
	 */
	public void StartPPPP(String nickName, String did, String user,
			String passwd) {
		String server = did.substring(0, 3);
		// A known prefix only writes a log line. Every did, matched or not, reaches the same
		// StartPPPP call.
		if (server.equalsIgnoreCase("XTS") || server.equalsIgnoreCase("XIP")
				|| server.equalsIgnoreCase("UID")
				|| server.equalsIgnoreCase("SID")
				|| server.equalsIgnoreCase("AID")
				|| server.equalsIgnoreCase("MGW")
				|| server.equalsIgnoreCase("XDB")
				|| server.equalsIgnoreCase("PCS")) {
			Log.d("server", "server-\u01bd\u0328LNK");
		}

		Log.d("test", "server:" + server);
		// Passwords of 12 or more characters are cut to their first 11 before connecting.
		if (passwd.length() >= 12) {
			passwd = passwd.substring(0, 11);
		}
		MainCameraFragment.channelManagement.StartPPPP(nickName, did, user,
				passwd,
				"PFLXPHPGLKASSULNHUPELQPCEEHXEPEHIHLRIAAOLOARIBSQSTLPHZPAHYEJLUERPDLMLNLKEIHWEGHUHXIEEOEEEHELEK-$$");
	}

	/**
	 * True shows the new password in plain text with the open-eye icon. It starts true and is
	 * flipped by a tap on the right drawable.
	 */
	private boolean flag_showpsd = true;// 输入框里密码隐藏与否的标识
	private Drawable showpsdOn, showpsdOff;

	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {

		@Override
		public void onRight() {
			// The guard lets a tap arrive before showPWDDialo has assigned the field without
			// crashing.
			if (camera_new_pwd_et != null) {
				flag_showpsd = !flag_showpsd;
				toggleShowpsd();
			}
		}

		@Override
		public void onLeft() {
		}
	};

	/** 密码是否明文显示 */
	private void toggleShowpsd() {
		if (flag_showpsd) {
			// Only the right drawable is replaced. Left, top and bottom keep whatever the field
			// already has.
			camera_new_pwd_et.setCompoundDrawables(
					camera_new_pwd_et.getCompoundDrawables()[0],
					camera_new_pwd_et.getCompoundDrawables()[1], showpsdOn,
					camera_new_pwd_et.getCompoundDrawables()[3]);
			// 开眼的状态
			camera_new_pwd_et
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			camera_new_pwd_et.setCompoundDrawables(
					camera_new_pwd_et.getCompoundDrawables()[0],
					camera_new_pwd_et.getCompoundDrawables()[1], showpsdOff,
					camera_new_pwd_et.getCompoundDrawables()[3]);
			// 闭眼的转态
			camera_new_pwd_et
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
		// Puts the cursor back at the end after the transformation method changes, so typing
		// continues after the existing text.
		camera_new_pwd_et.setSelection(camera_new_pwd_et.getText().length());
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String paramString,
			int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String paramString,
			int paramInt1, int paramInt2) {

	}

	private String getVersion(int res) {
		byte[] b = new byte[4];
		StringBuffer result = new StringBuffer();
		// Shifting left and then arithmetically right isolates one byte in the low bits, and &
		// 0xFF on append drops the sign.
		b[3] = (byte) ((res << 24) >> 24);
		b[2] = (byte) ((res << 16) >> 24);
		b[1] = (byte) ((res << 8) >> 24);
		b[0] = (byte) ((res << 0) >> 24);
		result.append(b[0] & 0xFF).append('.').append(b[1] & 0xFF).append('.')
				.append(b[2] & 0xFF).append('.').append(b[3] & 0xFF);
		return result.toString();
	}

	@Override
	public void CallBack_SetWifiParamCallback(String paramString, int paramInt1,
			int paramInt2) {

	}

	@Override
	public void getWifiState(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo paramNvrDiskInfo) {

	}

	@Override
	public void callBack433Data(String paramString, byte[] paramArrayOfByte,
			int paramInt1, int paramInt2, int paramInt3, int paramInt4,
			int paramInt5, int paramInt6, int paramInt7) {

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String paramString,
			final UpdateType updateType) {
		// Acts only when the shared fragment reports this activity as the running one, so replies
		// meant for another screen are ignored.
		if (MainCameraFragment
				.getRunningActivityName(getClass().getSimpleName())) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					mProgressBar.hide();
					if (updateType.hasNewVersion()) {
						Log.v("main",
								"mDeviceInfo   \u6709\u65b0\u7248\u672c:"
										+ updateType.getIpcupgVer());
						// Data version 32 is handled in place with the offer dialog. Any other
						// version opens the file-selection screen with the update info and the
						// same uuid and uid extras.
						if (updateType.getDataver() == 32) {
							showUpdateDialo(updateType);
						} else {
							Intent intent = new Intent(
									DeviceInfoSettingActivity2.this,
									CheckUpdateFilesActivity.class);
							intent.putExtra("mUpdateType", updateType);
							Bundle bundle = new Bundle();
							bundle.putString("dev_uuid", mDeviceInfo.UUID);
							bundle.putString("dev_uid", mDeviceInfo.UID);
							intent.putExtras(bundle);
							startActivityForResult(intent, 0);
						}
					} else {
						dialog.dismiss();
						showToast(getHelper().getString(
								R.string.current_is_the_newest_version));
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 123 from the update screen is passed on to this screen's caller, which then
		// closes too.
		if (resultCode == 123) {
			setResult(123); // 返回上一级
			finish();
		}
	}

	@Override
	public void callBackIpcAllConfiguration(boolean paramBoolean) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean paramBoolean) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String paramString,
			byte[] paramArrayOfByte, int paramInt) {

	}

	@Override
	public void getNvrDeviceInfoCallback(String uid, String totalChannels,
			String alarmIn, String alarmOut, String ioIn, String ioOut,
			String hardware, byte[] softversion) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String paramString,
			String paramString1, String paramString2, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4, int paramInt5,
			int paramInt6, int paramInt7, int paramInt8, int paramInt9,
			int paramInt10, int paramInt11, int paramInt12, int paramInt13,
			int paramInt14, int paramInt15, int paramInt16, int paramInt17,
			int paramInt18, int paramInt19, int paramInt20, int paramInt21,
			int paramInt22, int paramInt23, int paramInt24, int paramInt25,
			int paramInt26, int paramInt27) {

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String paramString,
			byte[] paramArrayOfByte, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, int paramInt5, int paramInt6,
			int paramInt7) {

	}

	@Override
	public void CallBackGetWIFIList(String paramString, byte[] paramArrayOfByte,
			int paramInt) {

	}

	@Override
	public void callBack_PushEventData(String paramString,
			byte[] paramArrayOfByte, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, int paramInt5, int paramInt6,
			int paramInt7, int paramInt8) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every pending checkHandler code so no poll, reconnect or progress tick runs after
		// the activity is destroyed.
		checkHandler.removeMessages(1001);
		checkHandler.removeMessages(1002);
		checkHandler.removeMessages(100);
		checkHandler.removeMessages(101);
		checkHandler.removeMessages(102);
		checkHandler.removeMessages(103);
		checkHandler.removeMessages(104);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
