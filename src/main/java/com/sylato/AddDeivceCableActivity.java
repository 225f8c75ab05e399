/*
 * First step of adding a wired camera: it shows a title bar whose back button closes the screen
 * and whose next-step button opens AddDeivceIpcLanSearchActivity.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;

public class AddDeivceCableActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = "AddDeivceCableActivity";
	private ImageView back;
	private TextView title;

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.cable_camera));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);
		// Only these two views react to taps; onClick ignores any other id.
		findViewById(R.id.next_step_tv).setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_add_device_cable);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			
			break;
		case R.id.next_step_tv:
			// This screen is not finished before the search activity starts, so pressing back
			// there returns here.
			Intent intent = new Intent(AddDeivceCableActivity.this,
					AddDeivceIpcLanSearchActivity.class);
			startActivity(intent);
		}
	}
}
