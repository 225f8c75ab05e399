/*
 * onCreate registers this screen as Nvr_Manager's callback and asks for the NVR's AP account.
 * getNvrApAccout posts the answer to the Handler, which either fails the add or opens the child
 * configuration screen with the account. That screen's result is then passed up to the screen that
 * opened this one.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.velbevo.FastConfigureKeeperNVRChildActivity;

/**
 * Adds a camera to an NVR that runs its own access point: the NVR's AP name and password are read
 * from the NVR and sent to the camera by the NVR child configuration screen.
 */
public class APModeAddActivity extends BaseActivity implements View.OnClickListener, NvrManagerInterface {
	private DeviceInfo deviceInfo;
	/**
	 * Passed from the opening intent to the child screen unchanged.
	 */
	private boolean isFailAgain;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// what 0 means the answer arrived with isEnd false; the add is reported as failed and
			// the screen closes.
			if (msg.what == 0) {
				showToast(R.string.addfail);
				finish();
				return;
			}
			Intent intent;
			// Product code 13 uses the Keeper configuration screen, and every other code uses the
			// standard one.
			if (UbiaApplication.versionNameSub.equals("13")) {
				intent = new Intent(APModeAddActivity.this, FastConfigureKeeperNVRChildActivity.class);
			} else {
				intent = new Intent(APModeAddActivity.this, FastConfigureNVRChildActivity.class);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("deviceInfoNVR", deviceInfo);
			intent.putExtras(bundle);
			intent.putExtra("ssidStr", msg.getData().getString("ssidStr"));
			intent.putExtra("key", msg.getData().getString("key"));
			intent.putExtra("isFailAgain", isFailAgain);
			// onActivityResult checks for request code 1111; any other result code leaves this
			// screen open.
			startActivityForResult(intent, 1111);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.ap_mode_add);
		// The starting intent must carry extras with deviceInfo, because getExtras returns null
		// without extras and this line then throws.
		deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
		isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
		((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.add_device);
		// Registered before the request goes out, so the answer finds this screen as its callback.
		Nvr_Manager.getInstance().setmCallback(this);
		MainCameraFragment.channelManagement.getApAccout(deviceInfo.UID);
	}

	@Override
	public void onClick(View v) {
		// Only the back area uses this listener, so any click closes the screen.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success goes up as it came; a retry (1117) goes up as 111 with its isFailAgain flag.
		if (requestCode == 1111 && (resultCode == 1112 || resultCode == 1117)) {
			setResult(resultCode == 1112 ? 1112 : 111, data);
			finish();
		}
	}

	@Override
	public void getNvrApAccout(String acc, String pwd, boolean isEnd) {
		// msg.getData creates the bundle when it is absent, so the putString calls always have a
		// bundle to write to.
		Message msg = mHandler.obtainMessage(isEnd ? 1 : 0);
		msg.getData().putString("ssidStr", acc);
		msg.getData().putString("key", pwd);
		mHandler.sendMessage(msg);
	}

	/**
	 * This screen does not use the remaining NvrManagerInterface callbacks, and they do nothing.
	 */
	public void addNvrDevice(String uid, boolean result) {
	}

	public void channelHasNewChange(String uid) {
	}

	public void delNvrDevice(String uid, boolean result) {
	}

	public void editNvrDevice(String uid, boolean result) {
	}

	public void editNvrDevicePwd(String uid, boolean result) {
	}

	public void getNvrChildDeviceConnectionState(String uid, int conType, int channel, int conState, boolean isEnd) {
	}

	public void getNvrChildDeviceCurrentImg(String uid, int channel, Bitmap bitmap) {
	}

	public void getNvrDeviceList(String uid, boolean isEnd, DeviceInfo nvrInfo) {
	}

	public void getNvrInfo(String uid, boolean result, int nvrMaxChannelNs, int nvrApMode) {
	}

	public void nvrChildConectInfo(DeviceInfo info, int connectionState) {
	}

	public void replaceNvrChildChannel(boolean isEdit) {
	}

	public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo info) {
	}

	public void startApConnectionListener(boolean isEdit) {
	}

	public void startPlayLive(boolean isEdit) {
	}
}
