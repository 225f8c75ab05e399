/*
 * Lets the user give a newly found camera or NVR a new password. It connects with the initial
 * password from the intent, replaces that password on the device and, once the device confirms,
 * stores the device locally and finishes with result code 1114. The finish button leads through
 * configureFinish and loginOk to StartPPPP, which opens a session on the manager chosen by
 * enterType. Connection status reaches PPPPMsgHandler and the password result reaches mHandler. A
 * delayed message 3333 opens a popup to add anyway or reconnect when 8 seconds pass without a
 * connection.
 */
package com.sylato;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyNewProgressBar;

public class AddDeivceLoginCameraActivity extends BaseActivity implements
		OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.PlayInterface {
	/**
	 * Bundle keys PPPPMsgHandler uses to carry a status message's parameter and device ID from
	 * callBackMessageNotify.
	 */
	private final static String STR_MSG_PARAM = "msgparam";
	private final static String STR_DID = "did";
	private static String TAG = "AddDeivceLoginCameraActivity";
	private ImageView back;
	private TextView title;
	private TextView camera_init_pwd;
	private TextView device_indicate;
	private EditText login_account_et, login_camera_name_et;

	private EditTextDrawable login_pwd_et;

	private TextView selectuid_tv;
	private CPPPPChannelManagement channelManagement = CPPPPChannelManagement
			.getInstance();
	private CPPPPIPCChannelManagement channelIpcManagement = CPPPPIPCChannelManagement
			.getInstance();

	/**
	 * Set from the isOne extra; when true, onCreate plays a connection-success sound once.
	 */
	private boolean isOne = false;

	/**
	 * device_uid is the ID that every session, password change and status filter uses. device_pwd
	 * is the device's current password, used to connect and as the old password in the change.
	 * device_nickname is read from the hidden name field before saving.
	 */
	private String device_uid, device_name, device_nickname, device_pwd;
	private long db_id;
	private MyNewProgressBar mprogress;
	private LinearLayout root_ll2;
	private LanSerchNVRResult deviceInfo;
	/**
	 * loginPwd is the trimmed new password typed by the user; it is written to the database, or
	 * replaced by "admin" when the popup's add-anyway button is used.
	 */
	private String cameraUid, cameraName, loginAccount, loginPwd;
	/**
	 * Selects the manager for every call: 1 uses channelManagement, whose password call is
	 * SetNewPasswordForNvr, and any other value uses channelIpcManagement; 0 also stores a flag of
	 * 1 in the database.
	 */
	private int enterType = -1;
	/**
	 * Guards against adding the device twice; see message 1111 in mHandler.
	 */
	private int count = 0;
	private boolean hasAdd;
	private boolean forceAdd = false;
	private boolean isVRmode;

	private ImageView face_horizon_iv, face_down_iv;
	// 2 = facing down, 4 = facing horizontally
	int faceDirection = -1;

	/**
	 * Bound to the thread that creates the activity, so results from the channel managers are
	 * posted here before they touch the UI or the database.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1111:
				// First success: count goes from 0 to 1, passes the test, then becomes 2 and the
				// device is added. A second 1111 makes count 3 and is ignored, so only one
				// database row is written.
				if (++count == 1) {
					count++;
					addDeviceToLocalDB();
				}
				break;
			case 1112:
				// A failure is only reported when no success has been seen yet; after a success
				// count is 2 and the toast is skipped.
				if (count == 0) {
					if (mprogress != null) {
						mprogress.dismiss();
					}
					showToast(R.string.add_device_faila_with_pwd);
				}
				break;
			// Posted 8 seconds after each connection attempt and removed once status 2 arrives, so
			// it only fires when the device has not connected in time.
			case 3333:
				showPopWindow();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout supplies its own back button and title, so the action bar is hidden.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_add_device_login_camera);

		// enterType, faceDirection and the other settings come from the intent built by the
		// previous screen.
		enterType = getIntent().getIntExtra("enterType", -1);
		device_uid = getIntent().getStringExtra("cameraUid");
		device_name = getIntent().getStringExtra("device_name");
		device_pwd = getIntent().getStringExtra("selectPWD");
		device_nickname = getIntent().getStringExtra("device_nickname");
		faceDirection = getIntent().getIntExtra("faceDirection", -1);
		isVRmode = getIntent().getBooleanExtra("isVRmode", false);

		// The intent must carry extras, since b is used without a null check. deviceInfo2 is a LAN
		// search result and may be null, which decides where the UID comes from in
		// addDeviceToLocalDB and initView.
		Bundle b = getIntent().getExtras();
		deviceInfo = (LanSerchNVRResult) b.getSerializable("deviceInfo2");
		// Fallback when the int extra was missing or -1: Bundle.getInt returns 0 for a missing
		// key, so an absent enterType ends up as 0.
		if (enterType == -1) {
			enterType = b.getInt("enterType");
		}
		cameraUid = getIntent().getStringExtra("cameraUid");
		isOne = getIntent().getBooleanExtra("isOne", false);
		initView();

		// The chosen MediaPlayer is kept in alarmAudio so onDestroy can stop and release it.
		if (isOne) {
			alarmAudio = UbiaApplication.isChinaSetting() ? MediaPlayer.create(
					this, R.raw.connection_successful_ch2) : MediaPlayer
					.create(this, R.raw.connection_successful);
			alarmAudio.setLooping(false);
			alarmAudio.start();

		}

		// These views are looked up after initView, and switchFaceDirection needs them, so it must
		// run after this.
		face_horizon_iv = (ImageView) findViewById(R.id.face_horizon_iv);
		face_down_iv = (ImageView) findViewById(R.id.face_down_iv);
		findViewById(R.id.face_down_ll).setOnClickListener(this);
		findViewById(R.id.face_horizon_ll).setOnClickListener(this);
		findViewById(R.id.face_down_iv).setOnClickListener(this);
		findViewById(R.id.face_horizon_iv).setOnClickListener(this);
		// Shows the direction from the intent; with -1 neither image changes.
		switchFaceDirection();
	}


	/**
	 * Adds the device unless its UID already appears, compared case-insensitively, in
	 * MainCameraFragment.DeviceList. Inside the loop the loop variable shadows the field, so
	 * this.deviceInfo is the LAN result; after the loop deviceInfo means the field again. Without
	 * a LAN result device_uid is checked and stored; otherwise the LAN result's UID, channel count
	 * and AP-mode support are stored. On a duplicate only a message is shown and the activity
	 * stays open.
	 */
	private void addDeviceToLocalDB() {
		boolean found = false;
		boolean add_mycamera = false;

		Log.i("mycamera", "camera:" + MainCameraFragment.DeviceList.size());
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			if ((this.deviceInfo == null)
					&& (device_uid.equalsIgnoreCase(deviceInfo.UID))) {
				found = true;
				break;
			}
			if ((this.deviceInfo != null)
					&& (this.deviceInfo.UID.equalsIgnoreCase(deviceInfo.UID))) {
				found = true;
				break;
			}
		}
		if (found) {
			getHelper().showMessage(R.string.tips_add_camera_duplicated);
		} else {

			if (deviceInfo == null) {
				// Stored with user "admin", the new password, a flag of 1 when enterType is 0, the
				// chosen face direction, and 1 or 0 for VR mode.
				db_id = new DatabaseManager(this).addDevice(device_nickname,
						device_uid, "", "", "admin", loginPwd, 3, 0, 0, 0, 0,
						4, enterType == 0 ? 1 : 0, faceDirection, isVRmode ? 1
								: 0);
			} else {
				db_id = new DatabaseManager(this).addDevice(device_nickname,
						deviceInfo.UID, "", "", "admin", loginPwd, 3, 0, 0,
						deviceInfo.getDwSupportMaxChannelNs(),
						deviceInfo.getFgSupportApMode(), 4,
						enterType == 0 ? 1 : 0, faceDirection, isVRmode ? 1
								: 0);
			}

			Toast.makeText(this,
					getText(R.string.tips_add_camera_ok).toString(),
					Toast.LENGTH_SHORT).show();

			// Sets the shared UbiaApplication.add_mycamera flag and returns the new row ID under
			// db_id with result code 1114.
			add_mycamera = true;
			UbiaApplication.add_mycamera = add_mycamera;
			Intent i = new Intent();
			i.putExtra("db_id", db_id);
			setResult(1114, i);

			finish();
		}
	}

	/**
	 * Builds the form. The UID and name rows are hidden, the name field is hidden but prefilled
	 * from the UID, and the password field gets an eye icon that toggles visibility.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.edit_init_pwd));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		device_indicate = (TextView) findViewById(R.id.device_indicate);
		device_indicate.setText(R.string.device_online_indicate2);
		findViewById(R.id.device_uid_ll).setVisibility(View.GONE);
		findViewById(R.id.device_uid_div).setVisibility(View.GONE);
		findViewById(R.id.device_name_ll).setVisibility(View.GONE);
		findViewById(R.id.device_name_div).setVisibility(View.GONE);

		root_ll2 = (LinearLayout) findViewById(R.id.root_ll2);
		((TextView) findViewById(R.id.login_pwd)).setText(R.string.pwdd);
		findViewById(R.id.finish_bt).setOnClickListener(this);
		login_pwd_et = (EditTextDrawable) findViewById(R.id.login_pwd_et2);

		selectuid_tv = (TextView) findViewById(R.id.selectuid_tv);
		login_camera_name_et = (EditText) findViewById(R.id.login_camera_name_et);

		// Although hidden, this field's text becomes device_nickname in configureFinish and is
		// stored as the nickname.
		login_camera_name_et.setVisibility(View.GONE);

		if (enterType == 0) {
			Drawable dr = this.getResources().getDrawable(
					R.drawable.guide_connect_step03_icon_camera);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			login_camera_name_et.setCompoundDrawables(dr, null, null, null);
		}
		// The name is prefilled from the LAN result's UID when one was passed, otherwise from
		// cameraUid, through StringUtils.substring with bounds 0 and 3.
		if (deviceInfo != null) {
			login_camera_name_et.setText(StringUtils.substring(deviceInfo.UID,
					0, 3));
			selectuid_tv.setText(deviceInfo.UID);
		} else {
			login_camera_name_et.setText(StringUtils.substring(cameraUid, 0, 3));
			selectuid_tv.setText(cameraUid);
		}


		login_account_et = (EditText) findViewById(R.id.login_account_et);
		findViewById(R.id.camera_login_uid_delete).setOnClickListener(this);

		findViewById(R.id.left_ll).setOnClickListener(this);

		// Bounds must be set because setCompoundDrawables draws nothing for a drawable that has no
		// bounds.
		showpsOn = this.getResources().getDrawable(
				R.drawable.add_icon_seen_press);
		showpsOff = this.getResources().getDrawable(R.drawable.add_icon_seen);
		showpsOn.setBounds(0, 0, showpsOn.getIntrinsicWidth(),
				showpsOn.getIntrinsicHeight());
		showpsOff.setBounds(0, 0, showpsOff.getIntrinsicWidth(),
				showpsOff.getIntrinsicHeight());

		login_pwd_et.setDrawableListener(drawableListener);
		// Applies the initial state; flag_showpsd starts true, so the password is first shown in
		// plain text.
		toggleShowpsd();
	}

	private Drawable showpsOff;

	/**
	 * true shows the password with the pressed eye icon; false masks it.
	 */
	private boolean flag_showpsd = true;
	private Drawable showpsOn;
	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {
		@Override
		public void onLeft() {

		}

		// Tapping the right-hand drawable flips the flag and redraws.
		@Override
		public void onRight() {
			flag_showpsd = !flag_showpsd;
			toggleShowpsd();
		}
	};

	/**
	 * Replaces only the right compound drawable, keeping the other three as they are, and swaps
	 * the transformation method between plain and masked.
	 */
	private void toggleShowpsd() {
		if (flag_showpsd) {
			login_pwd_et.setCompoundDrawables(
					login_pwd_et.getCompoundDrawables()[0],
					login_pwd_et.getCompoundDrawables()[1], showpsOn,
					login_pwd_et.getCompoundDrawables()[3]);
			login_pwd_et
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			login_pwd_et.setCompoundDrawables(
					login_pwd_et.getCompoundDrawables()[0],
					login_pwd_et.getCompoundDrawables()[1], showpsOff,
					login_pwd_et.getCompoundDrawables()[3]);
			login_pwd_et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		// Puts the cursor back at the end of the text after the transformation changes.
		login_pwd_et.setSelection(login_pwd_et.getText().length());
	}

	MediaPlayer alarmAudio;

	/**
	 * Reads the trimmed password and the name field; an empty password shows a toast and no
	 * connection is started.
	 */
	private void configureFinish() {
		loginPwd = login_pwd_et.getText().toString().trim();
		device_nickname = login_camera_name_et.getText().toString();
		if (loginPwd.length() > 0) {
			loginOk();
		} else {
			showToast(R.string.configuration_information);
		}
	}

	/**
	 * Shows the progress dialog, starts the session with the initial password device_pwd,
	 * registers this activity for status callbacks and schedules the 8-second popup timer.
	 */
	private void loginOk() {
		if (loginPwd.length() == 0) {
			getHelper().showMessage(R.string.tips_dev_security_code);
		} else {
			// The dialog is created once and reused across attempts.
			if (mprogress == null) {
				mprogress = new MyNewProgressBar(this);
			}
			mprogress.show();
			StartPPPP(device_nickname, device_uid, "admin", device_pwd);
			channelIpcManagement.setPlayInterface(this);
			channelManagement.setPlayInterface(this);
			// Cancelled by status 2 in PPPPMsgHandler; if it fires, showPopWindow offers
			// add-anyway or retry.
			Message msg = mHandler.obtainMessage(3333);
			mHandler.sendMessageDelayed(msg, 8 * 1000);
		}
	}

	/**
	 * Opens a session to did through channelManagement when enterType is 1, otherwise through
	 * channelIpcManagement. It also registers this activity for that manager's set-parameter
	 * results, which is how CallBack_SetNewPasswordParamCallback is reached.
	 */
	public void StartPPPP(String name, String did, String user, String pwd) {
		// did must have at least three characters or substring throws; the prefix is only used for
		// logging.
		String preStr = did.substring(0, 3);
		if (preStr.equalsIgnoreCase("XTS") || preStr.equalsIgnoreCase("XIP")
				|| preStr.equalsIgnoreCase("UID")
				|| preStr.equalsIgnoreCase("SID")
				|| preStr.equalsIgnoreCase("AID")
				|| preStr.equalsIgnoreCase("MGW") || preStr.equalsIgnoreCase("XDB")
				|| preStr.equalsIgnoreCase("PCS")) {
			LogHelper.d("server", "server-\u01bd\u0328LNK");
		}
		LogHelper.d("test", "server:" + preStr);
		// A fixed string constant is passed as the fifth argument on both paths.
		if (enterType == 1) {
			channelManagement.StartPPPP(
					name,
					did,
					user,
					pwd,
					"AVTDHXIDAULKEHHYPLHUPFSWEEARTAPKPNSTPDPGAOLNHXEISQSXLPPAASEHLQLXARLUSULKLVPEHUSTHWHZEEIAPDIHPHIEAOIFEMSQLNENLRPALOEGEJERIBHYLKEIEPHUHXEKEEEHEOEL-$$");
			channelManagement
					.setCallBack_GSetSystemParmCallbackResult(this);
		} else {
			channelIpcManagement.StartPPPP(
					name,
					did,
					user,
					pwd,
					"AVTDHXIDAULKEHHYPLHUPFSWEEARTAPKPNSTPDPGAOLNHXEISQSXLPPAASEHLQLXARLUSULKLVPEHUSTHWHZEEIAPDIHPHIEAOIFEMSQLNENLRPALOEGEJERIBHYLKEIEPHUHXEKEEEHEOEL-$$");
			channelIpcManagement
					.setCallBack_GSetSystemParmCallbackResult(this);
		}
	}

	/**
	 * Face-direction taps store 4 for horizontal or 2 for down and refresh the icons; the stored
	 * value is saved with the device.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.face_horizon_ll:
		case R.id.face_horizon_iv:
			faceDirection = 4;
			switchFaceDirection();
			break;
		case R.id.face_down_ll:
		case R.id.face_down_iv:
			faceDirection = 2;
			switchFaceDirection();
			break;
		// Closes the screen without setting a result.
		case R.id.left_ll:
			finish();
			break;
		// Clears the hidden name field, which leaves an empty nickname to be saved.
		case R.id.camera_login_uid_delete:
			login_camera_name_et.setText("");
			break;
		case R.id.finish_bt:
			configureFinish();
			break;

		default:
			break;
		}
	}

	/**
	 * Stops and releases the sound and closes the popup. Pending 1111, 1112 and 3333 messages are
	 * dropped so they do not run after the activity finishes, and both managers are unregistered
	 * so their callbacks no longer reach this instance.
	 */
	@Override
	protected void onDestroy() {

		if (alarmAudio != null) {
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio = null;
		}
		if (noReciveSoundPopWindow != null) {
			noReciveSoundPopWindow.dismiss();
		}
		mHandler.removeMessages(3333);
		mHandler.removeMessages(1111);
		mHandler.removeMessages(1112);
		channelIpcManagement.setPlayInterface(null);
		channelManagement.setPlayInterface(null);
		channelManagement.setCallBack_GSetSystemParmCallbackResult(null);
		channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(null);
		super.onDestroy();
	}

	/**
	 * Callbacks required by the two interfaces that this screen leaves empty; only the
	 * new-password result and callBackMessageNotify are handled.
	 */
	@Override
	public void CallBack_DelSensorToPreset(boolean isSucess) {

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String cammerID, UpdateType type) {

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] eventID,
			int type, int len, int channel, int sensor_status, int sensorID,
			int order, int alarmType) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int resultCode, int param) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did,
			int resultCode, int param) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did,
			int resultCode, int param) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did,
			int resultCode, int param) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int resultCode,
			int param) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isSucess) {

	}

	/**
	 * Reached through the set-parameter callback registered in StartPPPP. Result 0 is a success
	 * and any other code is a failure. Both are posted to mHandler so the database write and the
	 * toast run on the main thread.
	 */
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int resultCode,
			int param) {
		if (resultCode == 0) {
			mHandler.sendEmptyMessage(1111);
		} else {
			mHandler.sendEmptyMessage(1112);
		}
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] data,
			int len) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String param1,
			String param2, int param3, int param4, int param5, int param6,
			int param7, int param8, int param9, int param10, int param11,
			int param12, int param13, int param14, int param15, int param16,
			int param17, int param18, int param19, int param20, int param21,
			int param22, int param23, int param24, int param25, int param26,
			int param27, int param28, int param29) {

	}

	@Override
	public void callBackAudioData(byte[] pcm, int size, int timestamp,
			long audioParam) {

	}

	@Override
	public void callBaceVideoData(String did, byte[] data, int type, int len,
			int width, int height, int timestamp) {

	}

	@Override
	public void getWifiState(String did, int wifiState, int wifiEnable) {

	}

	@Override
	public void callBackCameraParamInfo(String did, String param1,
			String param2, int param3, int param4, int param5, int param6,
			int param7, int param8, int param9, int param10, int param11,
			int param12, int send_capture, int recevie_capture) {

	}

	@Override
	public void Callback_GetPresetList(String did, int tag, boolean isSucess) {

	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] data, int listNum) {

	}

	@Override
	public void callBackCameraParamNotify(String did, int ret, int param1,
			int param2, int param3, int param4, int param5, int param6) {

	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] data,
			int ret, long cookie, int channel, int index, int total, int num) {

	}

	@Override
	public void callBack_PlayBackControlResult(String did, int result, int param) {

	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String result,
			int cruiseStatu, int alarmStatu, int smartTrack) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean isSucess) {

	}

	@Override
	public void callback_presetAddSuccess(boolean isSucess) {

	}

	@Override
	public void callback_presetReSuccess(boolean isSucess) {

	}

	@Override
	public void CallBackCameraAdvanceInfo(String did, String motor,
			String flipmode, int value, int speed, int waterMarkOnoff,
			int alarmTone, int pir_sensitive_value,
			int samll_pir_sensitive_value, int vr_on_off,
			int cacheHandle_ActionTrigger, int handle_preset_position,
			int samllMotion, int largeMotion, int trackInfraredLamp,
			int guardTime, int panoramicUrl, int controlVoiceOnOff,
			int PIRAutoControlLightOnOffTime, int showVideoWindown,
			int brightness, int controlLightMode, int detailInfraredLamp,
			int mircoSdStatus, int pullModel, int isPowerOn,
			int detailInfraredLampLevel, int detailLumianceBase, int reserved,
			byte[] motor2, String picutreUrl, String updateStatus,
			String currentVersion, String newestVersion, String cameraName,
			int audioOnOff) {

	}

	@Override
	public void callBackCameraAdvanceInfo(String did, String motor,
			String flipmode, int value, int speed, int waterMarkOnoff,
			int alarmTone, int pir_sensitive_value,
			int samll_pir_sensitive_value, int vr_on_off,
			int cacheHandle_ActionTrigger, int handle_preset_position,
			int samllMotion, int largeMotion, int trackInfraredLamp,
			int guardTime, int panoramicUrl, int controlVoiceOnOff,
			int PIRAutoControlLightOnOffTime, int showVideoWindown,
			int brightness, int controlLightMode, int detailInfraredLamp,
			int mircoSdStatus, int pullModel, int isPowerOn,
			int detailInfraredLampLevel, int detailLumianceBase, int reserved,
			byte[] motor2, String picutreUrl, String updateStatus,
			String currentVersion, String newestVersion, String cameraName,
			int audioOnOff) {

	}

	@Override
	public void callBackH264Data(String did, byte[] data, int type, int len,
			int width, int height, int timestamp, AVFrame avFrame) {

	}

	@Override
	public void callBack433Data(String did, byte[] data, int time1, int time2,
			int time3, int time4, int time5, int size, int type) {

	}

	@Override
	public void getNvrDeviceInfoCallback(String did,String DeviceModel, String IpcICCID,
			String ipcMacAddress, String MCUVer, String MCUHardWare,
			String DeviceUID,byte[] RingSoundVer) {

	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo info) {

	}

	@Override
	public void callBackIpcAllConfiguration(boolean isSucess) {

	}

	@Override
	public void callBackGetSystemParamsResult(String did, int resultCode,
			int param) {

	}

	@Override
	public void callBackSetSystemParamsResult(String did, int resultCode,
			int param) {

	}

	@Override
	public void callBack_PushEventData(String did, byte[] eventID, int type,
			int iPIRValue, int cause, int producttype, int channel,
			int eventype, int areaNum, int pushtype) {

	}

	/**
	 * Forwards status messages for device_uid only, compared case-insensitively, to
	 * PPPPMsgHandler. The message type becomes msg.what and resultCode travels in the bundle.
	 */
	@Override
	public void callBackMessageNotify(String did, int msgType, int resultCode) {

		LogHelper.i("MainCameraFragment", "MainCameraFragment>>>>>>>>>>>>>callBackMessageNotify   did ="+did+"   type:" + msgType+" param:" +resultCode);
		 if(did!=null&&did.equalsIgnoreCase(device_uid)){
			 Bundle b = new Bundle();
				Message msg = PPPPMsgHandler.obtainMessage();
				msg.what = msgType;
				b.putInt(STR_MSG_PARAM, resultCode);
				b.putString(STR_DID, did);
				msg.setData(b);
				PPPPMsgHandler.sendMessage(msg);
		 }

	}
	/**
	 * Counts the connection failures seen so far; see the retry test below.
	 */
	private int mTryCount=0;
	/**
	 * Handles connection status on the main thread. Only message type 0 is acted on, and its
	 * parameter picks the step.
	 */
	Handler PPPPMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int msgParam = b.getInt(STR_MSG_PARAM);
			Log.i("hu", "did=="+device_uid+"  msgType="+msg.what+"   msgParam ="+msgParam);
			switch (msg.what) {
			case 0:
				// connected: replace the initial password with the new one
				if (msgParam == 2) {
					// Status 2 means connected. The popup timer is cancelled and the password
					// change is sent, with device_pwd as old and loginPwd as new, on the same
					// manager StartPPPP used.
					mHandler.removeMessages(3333);
					if (enterType == 1)
						channelManagement.SetNewPasswordForNvr(device_uid, device_pwd,loginPwd);
					else {
						channelIpcManagement.SetNewPasswordParam(device_uid, device_pwd,loginPwd);
					}
				}

				// connection failed: retry up to five times, then give up
				if (msgParam == 5
						|| msgParam == 3
						|| msgParam == 6
						|| msgParam == 7
						|| msgParam == 8) {
					// StopPPPP is called on both managers on a worker thread, whichever one
					// started the session, so the main thread does not wait on it. A retry is
					// started on that same thread once the stop has finished.
					final boolean retry = mTryCount++ < 5;
					// Worked numbers: failures one to five see mTryCount 0 to 4, so retry is true.
					// The sixth failure sees 5, retry is false, and the session is stopped without
					// a restart.
					new Thread(new Runnable() {
						public void run() {
							channelManagement.StopPPPP(device_uid);
							channelIpcManagement.StopPPPP(device_uid);
							if (retry) {
								StartPPPP("admin", device_uid, "admin", device_pwd);
							}
						}
					}).start();
					if (retry) {
						Log.i("hu", mTryCount+"=====mTryCount");
					} else {

						// Giving up dismisses the progress dialog and the popup, cancels the
						// timer, shows a message and finishes with result code 1114 but no db_id
						// extra.
						runOnUiThread(new Runnable() {
							public void run() {
								if (mprogress!=null) {
									mprogress.dismiss();
								}
								mHandler.removeMessages(3333);
								if (noReciveSoundPopWindow != null)
									noReciveSoundPopWindow.dismiss();
								getHelper().showMessage(R.string.add_failed_cannot_connect);
								Intent i = new Intent();
								setResult(1114, i);
								finish();
							}
						});
					}
				}

				// Status 8 is also in the failure set above, so it both retries and shows the
				// wrong-password toast.
				if (msgParam == 8) {
					showToast(R.string.add_device_faila_with_pwd);
					break;
				}
				// Status 9 stops the session on both managers without a retry.
				if (msgParam == 9) {
					new Thread(new Runnable() {

						public void run() {
							channelManagement.StopPPPP(device_uid);
							channelIpcManagement.StopPPPP(device_uid);
						}
					}).start();
				}
				// Status 10 sends a login as "admin" with the initial password, on the manager
				// matching enterType.
				if (msgParam == 10) {
					if (enterType == 1)
						channelManagement.Logindevice(device_uid, "admin", device_pwd);
					else {
						channelIpcManagement.Logindevice(device_uid, "admin", device_pwd);
					}
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void callBackGetWIFIList(String did, byte[] resultList, int wifiNum) {


	}

	/**
	 * Holds the most recent popup; each call to showPopWindow creates a new one.
	 */
	private PopupWindow noReciveSoundPopWindow;

	/**
	 * Shows a full-screen popup over root_ll2 with three choices: add the device without
	 * connecting, try again, or close. Both retry paths raise connectTimes, show it in the
	 * progress text, and cancel and reschedule the 8-second timer.
	 */
	public void showPopWindow() {
		View noReciveSoundPopView = LayoutInflater.from(this).inflate(
				R.layout.force_add_device_pop, null);
		noReciveSoundPopWindow = new PopupWindow(noReciveSoundPopView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		Button noSoundComfirm = (Button) noReciveSoundPopView
				.findViewById(R.id.device_no_connect_add_ok);

		noSoundComfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

						// Add anyway: the device is stored with "admin" as its password instead of
						// the typed one.
						loginPwd = "admin";
						mHandler.removeMessages(3333);
						noReciveSoundPopWindow.dismiss();
						addDeviceToLocalDB();

			}
		});
		Button noConnectComfirm = (Button) noReciveSoundPopView
				.findViewById(R.id.device_no_connect_try_again);
		noConnectComfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				connectTimes++;
				if (mprogress != null){
					// The count is placed between the two re_connect_times strings, so the second
					// retry shows 2 between them.
					mprogress.mTextView.setText(getString(R.string.re_connect_times)+connectTimes+getString(R.string.re_connect_times2));
				}
				mHandler.removeMessages(3333);
				noReciveSoundPopWindow.dismiss();
				// Stops both sessions, waits 2 seconds, then restarts with the initial password,
				// all on a worker thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (device_uid != null) {
							channelManagement.StopPPPP(device_uid);
							channelIpcManagement.StopPPPP(device_uid);
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							StartPPPP("admin", device_uid, "admin",
									device_pwd);
						}
					}
				}).start();
				Message msg = mHandler.obtainMessage(3333);
				mHandler.sendMessageDelayed(msg, 8 * 1000);

			}
		});

		ImageView img = (ImageView) noReciveSoundPopView
				.findViewById(R.id.dismess_outside);
		// Close works like try again, but stops only the manager matching enterType. It runs the
		// stop, the 2-second wait and the restart directly in this click handler.
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				connectTimes++;
				if (mprogress != null){
					mprogress.mTextView.setText(getString(R.string.re_connect_times)+connectTimes+getString(R.string.re_connect_times2));
				}
				mHandler.removeMessages(3333);
				noReciveSoundPopWindow.dismiss();
				if (device_uid != null) {
					if (enterType == 1)
						channelManagement.StopPPPP(device_uid);
					else
						channelIpcManagement.StopPPPP(device_uid);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					StartPPPP("admin", device_uid, "admin",
							device_pwd);
				}
				Message msg = mHandler.obtainMessage(3333);
				mHandler.sendMessageDelayed(msg, 8 * 1000);

			}
		});
		// Shown centred on root_ll2, which initView sets.
		if (noReciveSoundPopWindow != null && root_ll2 != null) {
			noReciveSoundPopWindow.showAtLocation(root_ll2, Gravity.CENTER, 0, 0);
		}
	}
	/**
	 * Counts manual reconnects from the popup for the progress text.
	 */
	private int connectTimes=0;

	/**
	 * Highlights the icon for 2 (down) or 4 (horizontal); any other value leaves both images
	 * unchanged.
	 */
	protected void switchFaceDirection() {
		if (2 == faceDirection) {
			face_down_iv.setImageResource(R.drawable.facedown_on);
			face_horizon_iv.setImageResource(R.drawable.facefront);
		} else if (4 == faceDirection) {
			face_down_iv.setImageResource(R.drawable.facedown);
			face_horizon_iv.setImageResource(R.drawable.facefront_on);
		}
	}

	/**
	 * Required by PlayInterface; this screen does nothing on a play-start error.
	 */
	@Override
	public void playStartError(int sessionchannel) {

	}
}
