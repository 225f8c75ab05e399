/*
 * Shows a dialog-style notice with the configured mobile data limit in MB and closes on confirm.
 * The limit is read from PreferenceUtil under "MOBLIE_TRAFFIC_MAXSIZE", with 20 as the default.
 */
package com.velbevo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.NetworkTraffic;
import com.sylato.util.PreferenceUtil;

public class DataTrafficMaxTipActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView trafficTipText;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_comfirm:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_data_traffic_max);
		findViewById(R.id.tip_comfirm).setOnClickListener(this);
		
		trafficTipText = (TextView)findViewById(R.id.comfirm_del_device_content);
		trafficTipText.setText(getString(R.string.data_traffic_tip)+PreferenceUtil.getInstance().getInt("MOBLIE_TRAFFIC_MAXSIZE", 20)+"MB");
	}

	@Override
	protected void onDestroy() {
		// Closing the notice zeroes the NetworkTraffic upload and download counters and clears
		// isSuspendMonitoring, so counting resumes from zero.
		NetworkTraffic.UploadTraffic = 0;
		NetworkTraffic.DownloadTraffic = 0;
		NetworkTraffic.isSuspendMonitoring = false;
		super.onDestroy();
	}

}
