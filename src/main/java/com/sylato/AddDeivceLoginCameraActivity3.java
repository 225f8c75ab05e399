/*
 * Collects a name, account and password for an IP camera that will sit on one channel of an NVR,
 * then asks the shared channel manager to add it there. onCreate reads the NVR, channel and IP
 * values from the incoming deviceInfo before initView uses them to prefill the name field and
 * header. Pressing finish runs configureFinish, then loginOk, which builds a new DeviceInfo and
 * calls addDeviceToNvr. The outcome comes back through the listener that setCallBack installs on
 * every resume. That listener posts to mHandler, which shows a toast and, on success or on some
 * stored error codes, returns the added uid to the caller and closes.
 */
package com.sylato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;

public class AddDeivceLoginCameraActivity3  extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = "AddDeivceLoginCameraActivity";

	private ImageView back;
	private TextView title;
	private EditText login_account_et;
	private EditTextDrawable login_pwd_et;
	private EditText login_camera_name_et;
	/**
	 * True means the password is shown as plain text with the seen icon; it starts true, so the
	 * toggleShowpsd call in initView first shows the password unmasked.
	 */
	private boolean flag_showpsd = true;
	private Drawable showpsdOn;
	private Drawable showpsdOff;
	private String cameraName;
	private String loginAccount;
	private String loginPwd;
	MediaPlayer alarmAudio;
	private TextView selectuid_tv;
	private boolean isOne = false;
	private Bundle bundle;
	private String uid;
	private DeviceInfo deviceInfo;
	private EditTextDrawable login_pwd_et2;
	/**
	 * channal, NVRDeviceId, channelIpcType and ip are copied from the incoming deviceInfo in
	 * onCreate and written unchanged into the DeviceInfo that loginOk sends; ip is the numeric
	 * form, while getNvrIpStr supplies the text shown on screen.
	 */
	private int channal;
	private int NVRDeviceId;
	private TextView camera_init_pwd;
	private int channelIpcType;
	private int ip;
	
	/**
	 * Message codes used only between the addNvrDevice callback and mHandler.
	 */
	private final int ADD_IPC_SUCCESS = 11111;
	private final int ADD_IPC_FAIL = 11112;
	/**
	 * Last error number delivered by push_ErrorMessage, 0 until one arrives; mHandler reads it
	 * only when an add fails.
	 */
	private int errorCode=0;
	private CPPPPChannelManagement channelManagement;
	
	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {

		@Override
		public void onLeft() {

		}

		@Override
		public void onRight() {
			// Each call flips the flag, and toggleShowpsd then redraws the icon and masking to
			// match it.
			flag_showpsd = !flag_showpsd;
			toggleShowpsd();

		}
	};

	private void configureFinish() {
		cameraName = login_camera_name_et.getText().toString().trim();
		loginAccount = login_account_et.getText().toString().trim();
		loginPwd = login_pwd_et.getText().toString().trim();

		// All three trimmed fields must be non-empty before loginOk runs; whitespace-only input
		// trims to empty and gets the configuration toast instead.
		if (loginAccount.length() > 0 && loginPwd.length() > 0
				&& cameraName.length() > 0) {

			loginOk();
		} else {
			showToast(R.string.configuration_information);
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.login_camera3));

		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		login_camera_name_et = (EditText) findViewById(R.id.login_camera_name_et);
		login_camera_name_et.setText(getString(R.string.ipc)
				+ StringUtils.substring(deviceInfo.getNvrIpStr(),
						deviceInfo.getNvrIpStr().length() - 2,
						deviceInfo.getNvrIpStr().length()));

		login_account_et = (EditText) findViewById(R.id.login_account_et);
		camera_init_pwd = (TextView)findViewById(R.id.camera_init_pwd);
		camera_init_pwd.setVisibility(View.VISIBLE);
		// the two password views are swapped on purpose: the second layout field is the one in use
		login_pwd_et2 = (EditTextDrawable) findViewById(R.id.login_pwd_et);
		login_pwd_et = (EditTextDrawable) findViewById(R.id.login_pwd_et2);

		if(login_pwd_et2!=null)
			login_pwd_et2.setVisibility(View.GONE);
		login_pwd_et.setVisibility(View.VISIBLE);
			
		selectuid_tv = (TextView) findViewById(R.id.selectuid_tv);
		// uid must hold at least three characters or String.substring throws; the header shows
		// those three, then the channel number and the NVR IP text.
		selectuid_tv.setText("NVR "+uid.substring(0, 3) + " " + getString(R.string.setting_channel_tx) + channal
				+ " IP: " + deviceInfo.getNvrIpStr());

		findViewById(R.id.camera_login_uid_delete).setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.finish_bt).setOnClickListener(this);

		showpsdOn = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_seen);
		showpsdOff = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_unseen);
		// setCompoundDrawables draws with each drawable's current bounds, so both icons get their
		// intrinsic size here; without bounds they would have zero size and not appear.
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(),
				showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(),
				showpsdOff.getIntrinsicHeight());

		login_pwd_et.setDrawableListener(drawableListener);
		toggleShowpsd();
	}

	private void loginOk() {
		if (cameraName.length() == 0) {
			getHelper().showMessage(R.string.tips_camera_name);
		} else if (loginPwd.length() == 0) {
			getHelper().showMessage(R.string.tips_dev_security_code);
		} else {
			// The new entry carries the typed account, password and name plus the IPC type, NVR
			// IP, NVR id and channel copied in onCreate.
			DeviceInfo info = new DeviceInfo();
			info.viewAccount = loginAccount;
			info.viewPassword = loginPwd;
			info.nickName = cameraName;
			info.channelIpcType = channelIpcType;
			info.setNvrIp(ip);
			info.setNvrDeviceId(NVRDeviceId);
			info.setiChannel(channal);

			// the result arrives through the NVR callback registered in setCallBack()
			channelManagement.addDeviceToNvr(uid, info);
		}
	}

	private void toggleShowpsd() {
		if (flag_showpsd) {
			// Indexes 0, 1 and 3 keep the left, top and bottom drawables; only the right one
			// switches between seen and unseen.
			login_pwd_et.setCompoundDrawables(
					login_pwd_et.getCompoundDrawables()[0],
					login_pwd_et.getCompoundDrawables()[1], showpsdOn,
					login_pwd_et.getCompoundDrawables()[3]);
			// HideReturnsTransformationMethod leaves the text readable, while
			// PasswordTransformationMethod in the other branch masks it.
			login_pwd_et.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());

		} else {
			login_pwd_et.setCompoundDrawables(
					login_pwd_et.getCompoundDrawables()[0],
					login_pwd_et.getCompoundDrawables()[1], showpsdOff,
					login_pwd_et.getCompoundDrawables()[3]);
			login_pwd_et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		// Changing the transformation method moves the cursor, so it is put back at the end of the
		// text.
		login_pwd_et.setSelection(login_pwd_et.getText().length());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.camera_login_uid_delete:
			// Clears only the camera name field; account and password keep their text.
			login_camera_name_et.setText("");
			break;

		case R.id.finish_bt:
			configureFinish();
			break;
		case R.id.left_ll:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_add_device_login_camera);

		channelManagement = CPPPPChannelManagement.getInstance();
		
		// The launching intent must carry extras with a Serializable DeviceInfo under
		// "deviceInfo"; without any extras bundle is null and getSerializable throws a
		// NullPointerException.
		bundle = this.getIntent().getExtras();
		deviceInfo = (DeviceInfo) bundle.getSerializable("deviceInfo");

		uid = deviceInfo.UID;
		channal = deviceInfo.getiChannel();
		NVRDeviceId = deviceInfo.getNvrDeviceId();
		channelIpcType = deviceInfo.channelIpcType;
		ip = deviceInfo.getNvrIp();
		Log.i("ui", deviceInfo+"=deviceInfo="+uid+"=uid="+deviceInfo.getNvrIpStr()+"=ip="+ip+
                "==="+channal+"=channal="+deviceInfo.getNvrDeviceId()+"=nvrID="+NVRDeviceId);
		
		isOne = getIntent().getBooleanExtra("isOne", false);
		// initView reads deviceInfo, uid and channal, so it must run after they are set above.
		initView();

		// With isOne set, a one-shot success clip plays, Chinese or English by
		// UbiaApplication.isChinaSetting; onDestroy stops and releases it.
		if (isOne) {
			if (UbiaApplication.isChinaSetting()) // 中文
				alarmAudio = MediaPlayer.create(this,
						R.raw.connection_successful_ch2);
			else
				// 英文
				alarmAudio = MediaPlayer.create(this,
						R.raw.connection_successful);

			alarmAudio.setLooping(false);
			alarmAudio.start();
		}

	}

	@Override
	protected void onDestroy() {
		
		if (alarmAudio != null) {
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio = null;
		}
		channelManagement.setPlayInterface(null);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reinstalls both listeners on every resume, not just once in onCreate.
		setCallBack();
		
	}

	 /**
	  * A Handler built without a Looper binds to the creating thread, here the main thread that
	  * constructs the activity, so the toasts and finish run there whatever thread posts the
	  * message.
	  */
	 Handler mHandler = new Handler(){
		 
		 @Override
		public void handleMessage(Message msg) {
			 switch(msg.what){
			 
			 case ADD_IPC_SUCCESS:
				 ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.addscuess), Toast.LENGTH_SHORT);
				 returnToMainFrgment(msg);
				 break;
			 case ADD_IPC_FAIL:
				 // Codes -30002, -30003 and -30006 each show a specific toast and close the screen
				 // with a result; any other code, including 0, only shows the generic failure
				 // toast and leaves the form open for another try.
				 if(errorCode==-30002){
					 ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.add_ipc_error_code2), Toast.LENGTH_SHORT);
					 returnToMainFrgment(msg);
				 }else if(errorCode == -30003){
					 ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.add_ipc_error_code1), Toast.LENGTH_SHORT);
					 returnToMainFrgment(msg);
				 }else if(errorCode == -30006){
					 ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.add_ipc_error_code1), Toast.LENGTH_SHORT);
					 returnToMainFrgment(msg);
				 }else{
					 ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.addfail), Toast.LENGTH_SHORT);
				 }
				 break;
			 }
		}
		 // Returns result code 1112 with the uid from msg.obj under "dev_uid", then finishes;
		 // addNvrDevice always sets msg.obj to the callback's uid string.
		 private void returnToMainFrgment(Message msg) {
             String devUid=(String) msg.obj;
             Intent intent=new Intent();
             Bundle bundle=new Bundle();
             bundle.putString("dev_uid", devUid);
             intent.putExtras(bundle);
             setResult(1112, intent);
             finish();
         }
	 };
	 
	 /**
	  * Registers two listeners: the NVR one forwards only addNvrDevice to mHandler and leaves
	  * every other event empty, and the push-error one records the error number for the failure
	  * branch.
	  */
	 public void setCallBack() {
			Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {

				// deviceList within the NVR shall return
				@Override
				public void searchNvrDeviceInfo(boolean result,
						DeviceInfo searchNVRDeviceInfo) {

				}

				// nvr shall return the connection status of the front-end
				@Override
				public void nvrChildConectInfo(DeviceInfo dev, int connectStatus) {
				}

				@Override
				public void getNvrChildDeviceConnectionState(String uid,
						int channle, int status, int type, boolean enable) {
				}

				/* delete or add nvr nodes return */
				@Override
				public void delNvrDevice(String uid, boolean success) {

				}

				@Override
				public void addNvrDevice(String uid, boolean success) {
					// Both outcomes carry the uid so returnToMainFrgment can hand it back;
					// obtainMessage takes a pooled Message already targeted at mHandler.
					if (success) {
						Message msg = mHandler.obtainMessage(ADD_IPC_SUCCESS);
						msg.obj = uid;
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage(ADD_IPC_FAIL);
						msg.obj = uid;
						mHandler.sendMessage(msg);
					}

				}

				@Override
				public void editNvrDevice(String uid, boolean success) {

				}

				// Modify NVR child device login password
				@Override
				public void editNvrDevicePwd(String uid, boolean success) {

				}

				// Obtain NVR information
				@Override
				public void getNvrInfo(String uid, boolean success, int getWifiAp,
						int nvrLanIp) {

				}

				// return a list of children in the NVR
				@Override
				public void getNvrDeviceList(String uid, boolean success,
						DeviceInfo struct_SearchDevice) {

				}

				@Override
				public void getNvrApAccout(String uid, String ApAccout,
						boolean success) {

				}

				@Override
				public void startApConnectionListener(boolean success) {

				}

				@Override
				public void startPlayLive(boolean success) {
				}

				@Override
				public void channelHasNewChange(String uid) {

				}

				@Override
				public void getNvrChildDeviceCurrentImg(String uid, int channel,
						Bitmap bmpPhoto) {

				}

				@Override
				public void replaceNvrChildChannel(boolean success) {

				}
			});

	        Push_ErrorMessageCallback_Manager.getInstance().setmCallback(new Push_ErrorMessageInterface() {
				
				@Override
				public void push_ErrorMessage(String uid, int errorNum) {
					
					// Only the number is kept and the uid is ignored, so the failure branch uses
					// whichever error arrived last, for any device.
					errorCode = errorNum;
				}
			});
		}
}
