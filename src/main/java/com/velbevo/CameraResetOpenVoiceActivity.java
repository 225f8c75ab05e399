/*
 * Shows the step that asks the user to reset the camera, then passes on the setup data it was
 * started with. onCreate copies four intent extras into fields, and the Next button forwards them
 * to FastConfigureCameraActivity with request code 1113 before closing this screen.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.FastConfigureCameraActivity;
import com.sylato.base.BaseActivity;

/**
 * 重置摄像机打开电话语音
 */
public class CameraResetOpenVoiceActivity extends BaseActivity implements OnClickListener{
	/**
	 * Read from the "isFailAgain" extra but forwarded under the different key "isShowFailMore".
	 */
	private boolean isFailAgain;
	private String ssid;
	private String deviceKey;
	/**
	 * Stays -1 when the launching intent has no "enterType" extra; forwarded unchanged.
	 */
	private int enterType=-1;
	
	private void bindNextButton(){
		findViewById(R.id.camera_reset_next).setOnClickListener(this);
	}
	private void initViews(){
		((ImageView) findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.camera_resetphonevoice);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_reset_next:
			Intent intent=new Intent(CameraResetOpenVoiceActivity.this, FastConfigureCameraActivity.class);
			intent.putExtra("isShowFailMore", isFailAgain);
			intent.putExtra("ssidStr", ssid);
			intent.putExtra("key", deviceKey);
			intent.putExtra("enterType", enterType);
			startActivityForResult(intent, 1113);
			// Finishes right after starting the next screen, so this step is not left on the back
			// stack.
			finish();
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
		setTitle(R.string.app_name);
		setContentView(R.layout.camera_resetopenvoice);
		isFailAgain=getIntent().getBooleanExtra("isFailAgain", false);
		ssid=getIntent().getStringExtra("ssidStr");
		deviceKey=getIntent().getStringExtra("key");
		enterType=getIntent().getIntExtra("enterType", -1);
		initViews();
		bindNextButton();
	}
}
