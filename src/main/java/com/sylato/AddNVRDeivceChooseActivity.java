/*
 * Shows the NVR variant of the shared add-device screen: it fills the layout's guide image and
 * three tip texts with NVR content, shows the NVR section and hides the IPC one. The next button
 * opens WireInstallActivity for a result. When that returns result code 1114 for request 1113, the
 * screen hands the result to its own caller and closes.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.velbevo.WireInstallActivity;
import com.sylato.base.BaseActivity;

public class AddNVRDeivceChooseActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "AddDeivceChooseActivity";

	private ImageView back;
	private TextView title;

	private TextView connect_tips2;
	private TextView connect_tips1;
	private TextView connect_tips3;
	private ImageView guide_connect_step01_pics;

	private LinearLayout nvr_ll;
	private LinearLayout ipc_ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The action bar is hidden because the layout brings its own back image and title.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();

		setContentView(R.layout.activity_add_device_choose);

		initView();
	}


	/**
	 * Must run after setContentView, since every lookup here searches the inflated layout and
	 * would return null before it.
	 */
	private void initView() {
		this.back = (ImageView) findViewById(R.id.back);
		this.title = (TextView) findViewById(R.id.title);
		this.title.setText(getResources().getString(R.string.add_new_device));

		this.back.setImageResource(R.drawable.selector_back_img);
		this.back.setVisibility(View.VISIBLE);

		connect_tips2 = (TextView) findViewById(R.id.connect_tips2);
		connect_tips1 = (TextView) findViewById(R.id.connect_tips1);
		connect_tips3 = (TextView) findViewById(R.id.connect_tips3);
		guide_connect_step01_pics = (ImageView) findViewById(R.id.guide_connect_step01_pics);

		nvr_ll = (LinearLayout) findViewById(R.id.nvr_ll);
		ipc_ll = (LinearLayout) findViewById(R.id.ipc_ll);

		guide_connect_step01_pics.setImageResource(R.drawable.guide_connect_step02_pics);
		connect_tips1.setText(getString(R.string.add_nvr_tips1));
		connect_tips2.setText(getString(R.string.add_nvr_tips2));
		connect_tips3.setText(getString(R.string.add_nvr_tips3));



		// The layout holds both an NVR and an IPC section, so exactly one is made visible.
		nvr_ll.setVisibility(View.VISIBLE);
		ipc_ll.setVisibility(View.GONE);

		findViewById(R.id.left_ll).setOnClickListener(this);

		findViewById(R.id.camera_reset_next2).setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Pass the install result back to the caller and close
		if (requestCode == 1113 && resultCode == 1114) {
			// The data is passed on as received; any other result, such as a cancel, leaves this
			// screen open.
			setResult(resultCode, data);
			finish();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.camera_reset_next2: {
				Intent intent = new Intent(this, WireInstallActivity.class);
				intent.putExtra("enterType", 1);
				// Request code 1113 is what onActivityResult matches on; change both together or
				// the install result from WireInstallActivity is ignored.
				startActivityForResult(intent, 1113);

				break;
			}
			case R.id.left_ll:
				// No result is set, so the caller gets a cancelled result.
				finish();
				break;
			default:
				break;
		}
	}
}
