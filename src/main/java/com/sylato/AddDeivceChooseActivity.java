/*
 * Entry screen for adding a device: the back button closes it, and each of three options starts
 * its own activity (the reset flow, camera reset or WireInstallActivity). This screen is not
 * finished when an option is chosen, so returning from any of them lands here again.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.velbevo.WireInstallActivity;
import com.sylato.base.BaseActivity;

public class AddDeivceChooseActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = "AddDeivceChooseActivity";
	private ImageView back;
	private TextView title;

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.add_device));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.add_new_camera_tv).setOnClickListener(this);
		findViewById(R.id.add_using_camera_tv).setOnClickListener(this);
		findViewById(R.id.automatic_configuration_tv).setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_add_device_choose);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.add_new_camera_tv:
			// New-camera setup starts with AddDeivceResetActivity.
			Intent nintent = new Intent(AddDeivceChooseActivity.this,
					AddDeivceResetActivity.class);
			startActivity(nintent);
			break;
		case R.id.automatic_configuration_tv:
			// Automatic configuration opens CameraResetActivity.
			Intent cintent = new Intent(AddDeivceChooseActivity.this,
					CameraResetActivity.class);
			startActivity(cintent);
			break;
		case R.id.add_using_camera_tv:
			Intent aintent = new Intent(AddDeivceChooseActivity.this,
					WireInstallActivity.class);
			// The "enterType" extra is set to 0 only on this path; the other two launches pass no
			// extras.
			aintent.putExtra("enterType", 0);
			startActivity(aintent);
			break;
		default:
			break;

		}
	}
}
