/*
 * Shows the step asking the user to turn the phone's sound on. Tapping the animated area forwards
 * the values this screen was started with to FastConfigureCameraActivity. isFailAgain travels on
 * as "isShowFailMore", while enterType, ssidStr and key keep their names. The back area finishes
 * the screen.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;

public class CameraResetOpenVoiceActivity extends BaseActivity implements View.OnClickListener{


	private boolean isFailAgain;
	private int enterType = -1;
	private String ssidStr;
	private String key;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.add_device);
		setContentView(R.layout.camera_resetopenvoice);
		isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
		// enterType is -1 when the caller sent none. ssidStr and key below are null when their
		// extras are missing.
		enterType = getIntent().getIntExtra("enterType",-1);
		ssidStr = getIntent().getStringExtra("ssidStr");
		key = getIntent().getStringExtra("key");
		initTitle();
		initView();
	}

	private void initTitle(){
		((ImageView)findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText(R.string.camera_resetphonevoice);
	}
	
	private void initView(){
		findViewById(R.id.ll_layout_anim).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			this.finish();
			break;
		case R.id.ll_layout_anim:
			Intent intent1 = new Intent(this,FastConfigureCameraActivity.class);
			intent1.putExtra("isShowFailMore", isFailAgain);
			intent1.putExtra("enterType", enterType);
			intent1.putExtra("ssidStr", ssidStr);
			intent1.putExtra("key", key);
			startActivityForResult(intent1, 1113);
			break;

		default:
			break;
		}

	}

}
