/*
 * Offers the ways to add a camera. Three choices just open their setup screens, while automatic
 * configuration is started for a result under request code 1113. When that result arrives, its
 * code and data are passed unchanged to whoever started this screen, which then closes; results
 * with other request codes are ignored.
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

public class AddDeivceIpcChooseActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView title;
	private static String TAG = "AddDeivceChooseActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		
		setContentView(R.layout.activity_add_device_ipc_choose);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.add_device));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.add_new_camera_tv).setOnClickListener(this);
		findViewById(R.id.add_new_camera_so_tv).setOnClickListener(this);
		findViewById(R.id.add_using_camera_tv).setOnClickListener(this);
		findViewById(R.id.automatic_configuration_tv).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Forwarding lets a caller that started this screen for a result receive the outcome of
		// CameraIpcResetActivity directly; this screen finishes even when that result is a cancel.
		case 1113:
			AddDeivceIpcChooseActivity.this.setResult(resultCode, data);
			AddDeivceIpcChooseActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.add_new_camera_tv:
			Intent intent = new Intent(this, AddDeivceResetActivity.class);
			startActivity(intent);
			break;
		case R.id.add_new_camera_so_tv:
			Intent intentCable = new Intent(this, AddDeivceCableActivity.class);
			startActivity(intentCable);
			break;
		case R.id.add_using_camera_tv:
			Intent intentConnectCamera = new Intent(this,
					WireInstallActivity.class);
			startActivity(intentConnectCamera);
			break;
		case R.id.automatic_configuration_tv:
			// This request code must match the case in onActivityResult, or the result would not
			// be forwarded.
			startActivityForResult(new Intent(this,
					CameraIpcResetActivity.class), 1113);
			break;
		default:
			break;
		}

	}
}
