/*
 * Presents a menu of ways to add a camera and opens the matching add-device screen for the row the
 * user taps. The fast row opens the step-select flow with an empty "selectUID". The LAN and scan
 * rows both open AddDeviceActivity and differ only in the "string" extra they pass. When a
 * launched screen returns RESULT_OK, this menu closes itself.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.findcam.findcam.R;
import com.sylato.AddDeviceActivity;
import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.sylato.base.BaseActivity;

public class AddCarmeraFragmentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * the easy way to connect wifi ipcamera
	 */
	private static final int REQUEST_CODE_DEVICE_FAST = 556;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("wifi", "AddCameraFragmentActivity onActivityResult:"+requestCode + "," + resultCode);
		// Only resultCode is checked, so RESULT_OK from any of the three flows finishes this
		// screen.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// One Intent is built per tap; a click on an unmatched id leaves it unused.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.rlfast_search:
			mIntent.setClass(AddCarmeraFragmentActivity.this,
					BrasaLixAddDeviceStepSelect1Activity.class);
			mIntent.putExtra("selectUID", "");
			startActivityForResult(mIntent, REQUEST_CODE_DEVICE_FAST);
			break;
		case R.id.rllan_serach:
			mIntent.putExtra("string", "lan");
			mIntent.setClass(AddCarmeraFragmentActivity.this,
					AddDeviceActivity.class);
			startActivityForResult(mIntent, 0);
			break;
		case R.id.rltwo_search:
			mIntent.putExtra("string", "scan");
			mIntent.setClass(AddCarmeraFragmentActivity.this,
					AddDeviceActivity.class);
			startActivityForResult(mIntent, 0);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menu_title);
		setContentView(R.layout.fragment_adddevices);
		findViewById(R.id.rlfast_search).setOnClickListener(this);
		// rlfirst_search is given this listener but has no case in onClick, so a tap on it reaches
		// default and does nothing.
		findViewById(R.id.rlfirst_search).setOnClickListener(this);
		findViewById(R.id.rllan_serach).setOnClickListener(this);
		findViewById(R.id.rltwo_search).setOnClickListener(this);
	}

}
