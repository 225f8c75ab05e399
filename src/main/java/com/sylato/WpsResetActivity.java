/*
 * Shows the WPS connect step with a back control and a Next button. Next opens
 * FastConfigureCameraActivity with enterType 3 under request code 1113. When that returns result
 * code 1114, this screen hands the same code and data to its own caller and finishes, so the 1114
 * result passes up the chain. Back simply finishes.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;

public class WpsResetActivity extends BaseActivity implements View.OnClickListener {
	private TextView camera_reset_next,title;
	private ImageView back;
	private int enterType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);
		// The system action bar is hidden, and the layout's own title bar, with left_ll as back,
		// is used instead.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.wps_reset);
		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.wps_connect));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		camera_reset_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_reset_next:// 下一步
			Intent intent = new Intent(WpsResetActivity.this,FastConfigureCameraActivity.class);
			intent.putExtra("enterType", 3);
			startActivityForResult(intent, 1113);		
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves this screen open; a cancelled result (0), for
		// example, returns the user here.
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(1114,data);
			finish();
		}
	}
	
}
