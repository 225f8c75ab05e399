/*
 * Shows reset and power instructions before Wi-Fi based setup, then hands off to the next step
 * chosen by enterType. onCreate reads enterType and builds the views, then makes sure Wi-Fi is on
 * and records the phone's current IP as an int, which every next step receives. For most version
 * sub-names, a runnable posted through the handler blinks a network icon until onDestroy clears
 * the handler. For four listed sub-names, a static image replaces the animation. As on the earlier
 * setup screens, children start with request 1113, and a 1114 result is relayed up before this
 * screen finishes.
 */
package com.velbevo;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.ConnectWifiHotspotActivity;
import com.sylato.UbiaApplication;
import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.sylato.WpsResetActivity;
import com.sylato.base.BaseActivity;

/**
 * Wi-Fi setup instructions. enterType 2 leads to the hotspot screen, 3 leads to WPS reset, and
 * every other value leads to BrasaLixAddDeviceStepSelect1Activity. The phone's IP is passed along
 * in each case.
 */
public class AddNvrOrIPCWithWifiActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;

	private TextView titleView;

	private TextView nextButton;

	private TextView tip1Text;

	private TextView tip2Text;

	private ImageView tipBgImage;

	private ImageView anim2Image;

	private TextView powerTipText;

	/**
	 * Raw int from WifiInfo.getIpAddress, captured once in onCreate after initViews. It is not
	 * refreshed if the network changes while the screen is open.
	 */
	private int ipAddress;

	private int enterType = -1;

	/**
	 * Current blink phase. It starts at true, so the first tick, one second in, flips it and hides
	 * the icon.
	 */
	private boolean blinkOn = true;

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.smart_fast_config));

		backImage.setImageResource(R.drawable.selector_back_img);
		backImage.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);

		anim2Image = (ImageView) findViewById(R.id.ll_layout_anim2);
		tipBgImage = (ImageView) findViewById(R.id.tip_bg_iv);
		// When isChinaSetting() is true another tip image is used, but the version check below can
		// still replace it.
		if(UbiaApplication.isChinaSetting()){
			tipBgImage.setImageResource(R.drawable.add_pics_new_reset);
		}
		nextButton = (TextView) findViewById(R.id.camera_reset_next);
		tip1Text = (TextView) findViewById(R.id.camera_reset1);
		tip2Text = (TextView) findViewById(R.id.camera_reset2);
		powerTipText = (TextView) findViewById(R.id.tv);

		// Only 2 and 3 change the power tip. Other values keep the text set in the layout.
		if (enterType == 2) {
			powerTipText.setText(R.string.ap_connect_power);
		} else if (enterType == 3) {
			powerTipText.setText(R.string.wps_connect_power);
		}
		tip1Text.setText(R.string.connect_wifi_tips1);
		tip2Text.setText(R.string.connect_wifi_tips2);
		nextButton.setText(R.string.connect_wifi_tips3);
		nextButton.setOnClickListener(this);
		// For these four sub-names the screen uses a static image, hides the icon and shows
		// different next-button text, and no blink runnable is ever posted, so onDestroy has
		// nothing of it to cancel.
		if (UbiaApplication.getInstance().getVersionNameSub().equals("16")||UbiaApplication.getInstance().getVersionNameSub().equals("27")||UbiaApplication.getInstance().getVersionNameSub().equals("20")||UbiaApplication.getInstance().getVersionNameSub().equals("13")) { // 这些版本的设备指示灯常亮显示
			tipBgImage.setImageResource(R.drawable.add_pics_new_reset02);
			anim2Image.setVisibility(View.GONE);
			nextButton.setText(R.string.connect_wifi_tips4);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The runnable re-posts itself before toggling, which makes the icon blink on
					// a 1-second cycle for as long as the handler runs. It is removed in
					// onDestroy.
					handler.postDelayed(this, 1000);
					blinkOn = !blinkOn;
					if (blinkOn) {
						//网络图标亮
						anim2Image.setVisibility(View.VISIBLE);
					} else {
						//网络图标灭
						anim2Image.setVisibility(View.GONE);
					}

				}
			}, 1000);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(1114, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_reset_next:
			// All three branches send the same two extras and the same request code. Only the
			// target class differs.
			if (enterType == 2) {
				Intent intent = new Intent(AddNvrOrIPCWithWifiActivity.this, ConnectWifiHotspotActivity.class);
				intent.putExtra("enterType", enterType);
				intent.putExtra("ipAddress", ipAddress);
				startActivityForResult(intent, 1113);
			} else if (enterType == 3) { // wps
				Intent intent = new Intent(AddNvrOrIPCWithWifiActivity.this, WpsResetActivity.class);
				intent.putExtra("enterType", enterType);
				intent.putExtra("ipAddress", ipAddress);
				startActivityForResult(intent, 1113);
			} else {
				Intent intent = new Intent(AddNvrOrIPCWithWifiActivity.this, BrasaLixAddDeviceStepSelect1Activity.class);
				intent.putExtra("enterType", enterType);
				intent.putExtra("ipAddress", ipAddress);
				startActivityForResult(intent, 1113);
			}
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.camera_reset2);
		enterType = getIntent().getIntExtra("enterType", -1);
		initViews();
		// Wi-Fi is switched on if it is off, and the IP is read right afterwards without waiting
		// for a connection to come up.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		ipAddress = wifiManager.getConnectionInfo().getIpAddress();
	}

	@Override
	protected void onDestroy() {
		// Removing all callbacks stops the self-reposting blink runnable. Without this it would
		// keep running and touching views of a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * No messages are sent to this handler. It serves only to post and cancel the blink runnable.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
}
