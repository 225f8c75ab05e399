/*
 * Asks for a camera's privacy password and, when the camera accepts it, switches private mode off
 * and closes. The DeviceInfo arrives as the serializable extra "deviceInfo". onResume installs a
 * LoginDeviceCallback on the LoginDeviceCallback_Manager singleton; finishing input in the
 * PasswordView sends checkSecurityPassword, and the reply in charmPassword is posted to mHandler
 * so toasts and finish run on the main thread.
 */
package com.sylato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.callbackif.LoginDeviceCallback;
import com.sylato.util.ToastUtils;
import com.sylato.widget.PasswordView;

public class PrivacyPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView title;

	private PasswordView privacy_pwd_view;
	private DeviceInfo mDeviceInfo;
	private boolean isCheckPwdSuccess;
	private boolean isPrivateMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_privacy_pwd2);
		mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		initView();
		
	}
	
	/**
	 * Message codes: 990 means the password was accepted, 1111 means it was rejected, and 998 and
	 * 997 report whether setting a new security password worked.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1111:
				ToastUtils.showShort(PrivacyPwdActivity.this, R.string.pwd_error);
				break;
			case 990://密码正确，关闭隐私模式
				isPrivateMode = false;
				setPrivacyModeSwitch();
				finish();
				break;
			case 998:
				ToastUtils.showShort(PrivacyPwdActivity.this, R.string.ipc_pwd_suc);
				break;
			case 997:
				ToastUtils.showShort(PrivacyPwdActivity.this, R.string.ipc_pwd_fail);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 是否开启隐私模式
	 */
	private void setPrivacyModeSwitch() {
		// Sends mode 2 when isPrivateMode is true and 0 otherwise; in this class isPrivateMode
		// only ever holds false, so 0 is what gets sent.
		if (isPrivateMode) {
			MainCameraFragment.channelIpcManagement.setPrivateMode(mDeviceInfo.UID, 2);
		} else {
			MainCameraFragment.channelIpcManagement.setPrivateMode(mDeviceInfo.UID, 0);

		}
	}

	public void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.input_privacy_pwd2);
		back.setVisibility(View.VISIBLE);

		RelativeLayout pwd_rel = (RelativeLayout) findViewById(R.id.pwd_rel);
		pwd_rel.setBackgroundColor(getResources().getColor(R.color.bt_bg));

		privacy_pwd_view = (PasswordView) findViewById(R.id.privacy_pwd_view);
		privacy_pwd_view
				.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {

					@Override
					public void inputFinish() {
						// The entered password is sent as soon as input is complete; the reply
						// arrives through the callback installed in onResume.
						MainCameraFragment.channelIpcManagement
								.checkSecurityPassword(mDeviceInfo.UID, privacy_pwd_view.getStrPassword());
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The callback is installed on every resume, so replies go to this screen whenever it is
		// shown again.
		setPrivacyPwdCallback();

	}
	/**
	 * 验证隐私密码
	 */
	public void setPrivacyPwdCallback() {
		LoginDeviceCallback_Manager.getInstance().setmCallback(new LoginDeviceCallback() {
			@Override
			public void charmPassword(boolean success) {
				// 密码正确则关闭隐私模式，否则提示隐私密码错误
				if (success) {
					isCheckPwdSuccess = true;
					// The reply may come off the main thread, so it is passed to mHandler rather
					// than handled here.
					mHandler.sendEmptyMessage(990);
				} else
				{
					isCheckPwdSuccess = false;
					mHandler.sendEmptyMessage(1111);
				}

			}

			@Override
			public void CallBack_SetNewSecurityPassword(String did,
					boolean isSuccess) {
				/**
				 * show提示是否成功
				 */
				if(isSuccess)
					mHandler.sendEmptyMessage(998);
				else
					mHandler.sendEmptyMessage(997);
			}
		});
	}
}
