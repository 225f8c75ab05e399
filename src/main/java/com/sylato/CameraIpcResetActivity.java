/*
 * Shows the reset step of adding a device. Next opens WIfiAddDeviceIpcActivity, passing this
 * screen's isFailAgain extra on as "isShowFailMore", and the back area finishes the screen. A
 * result code 1114 from that screen is handed up to this screen's caller together with its Intent.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;

public class CameraIpcResetActivity extends BaseActivity implements View.OnClickListener{


	private boolean isFailAgain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.add_device);
		setContentView(R.layout.camera_reset);
		// Defaults to false when the caller did not set the extra.
		isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
		Log.i("bg", isFailAgain+"====CameraResetActivity");
		initTitle();
		initView();
	}

	private void initTitle(){
		((ImageView)findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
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
			Intent intent = new Intent(this,WIfiAddDeviceIpcActivity.class);
			intent.putExtra("isShowFailMore", isFailAgain);
			// This screen stays until the result comes back, which onActivityResult passes up.
			startActivityForResult(intent, 1113);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves this screen open, so the user can tap Next
		// again.
		if(requestCode == 1113 && resultCode == 1114){
			setResult(resultCode, data);
			this.finish();
		}
		
	}

}
