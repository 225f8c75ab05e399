/*
 * Shows the camera reset step and picks the next add-device screen. An NVR whose getNvrApMode() is
 * 1 goes to the AP-mode screen; everything else goes to the step-select screen. Both are started
 * with request 1111. A 1112 result is passed up to the caller, while a 111 result only updates
 * isFailAgain.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.LogHelper;

public class CameraResetActivity extends BaseActivity implements View.OnClickListener{
	private DeviceInfo deviceInfo; 
	/**
	 * Starts false and changes only when a started screen returns 111, so the next tap on Next
	 * passes the updated value on.
	 */
	private boolean isFailAgain;
	private int NO_ACTION_RESULT = 1117;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.add_device);
		setContentView(R.layout.camera_reset_nvr_child);
		// The NVR's "deviceInfo"; none when a camera of its own is set up.
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		initTitle();
		initView();
	}

	private void initTitle(){
		((ImageView)findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText(R.string.camera_reset5);
	}
	
	private void initView(){
		findViewById(R.id.camera_reset_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_ll:
				this.finish();
				break;
			case R.id.camera_reset_next:
				LogHelper.tipOutPut(getClass().getSimpleName(), " this device = "+deviceInfo);
				if(deviceInfo != null && deviceInfo.getNvrApMode() == 1){
					Intent intent1 = new Intent(this,APModeAddActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("deviceInfo", deviceInfo);
					intent1.putExtras(b);
					intent1.putExtra("isFailAgain", isFailAgain);
					startActivityForResult(intent1, 1111);
				}else{
					Intent intent = new Intent(this,BrasaLixAddDeviceStepSelect1Activity.class);
					Bundle b = new Bundle();
					// Stored as "deviceInfoNVR" even when null. enterType below becomes -1
					// whenever an NVR is present.
					b.putSerializable("deviceInfoNVR", deviceInfo);
					// A camera of its own is saved as a camera (0) at the end.
					intent.putExtra("enterType", deviceInfo == null ? 0 : -1);
					intent.putExtra("isFailAgain", isFailAgain);
					intent.putExtras(b);
					startActivityForResult(intent, 1111);
				}	
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == 1111 && resultCode == 1112){
			setResult(resultCode, data);
			this.finish();
		}
		if(requestCode == 1111 && resultCode == 111){
			// Reads the extra from data, so a 111 result must come with an Intent or this line
			// throws.
			isFailAgain = data.getBooleanExtra("isFailAgain", false);
			
		}
			
	}


}
