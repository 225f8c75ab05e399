/*
 * Shows a camera's firmware versions and, if the update server offers a newer one, an upgrade
 * button. onCreate reads the "device" extra, gets its camera from CameraManager, hides the button
 * and calls getVersions with the progress bar up. getNewestVersion posts the given version to the
 * update server and fills the new-version text and notes from the JSON reply. The Upgrade button
 * asks for confirmation through a dialog.
 */
package com.sylato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.CameraManager;
import com.sylato.util.ShowDialogCallback;
import com.sylato.widget.MyProgressBar;

import org.apache.http.Header;
import org.json.JSONObject;

public class CameraUpgradeActivity extends BaseActivity implements View.OnClickListener {
	private MyProgressBar mProgressBar;
	private TextView tvCurrentVersionNo;
	private TextView tvNewVersionNo;
	private TextView tvCameraUpgradeMemo;
	private Button btnUpgrade;

	private MyCamera myCamera;
	private DeviceInfo mDevice;

	private boolean currentVersionLoaded = false;
	private boolean newestVersionLoaded = false;

	private String updateUrl = null;

	protected static final int FAILED_TO_GET_INFO_MESSAGE = -1999;

	/**
	 * Only FAILED_TO_GET_INFO_MESSAGE shows a message; every other type goes to the default
	 * Handler handling.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			byte[] response = msg.getData().getByteArray("data");
			switch (msg.what) {
			case FAILED_TO_GET_INFO_MESSAGE:
				getHelper().showMessage(R.string.failed_to_connect_camera);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.camera_upgrade);
		setContentView(R.layout.camera_upgrade);
		mProgressBar = new MyProgressBar(this);
		mDevice = (DeviceInfo) getIntent().getSerializableExtra("device");
		myCamera = CameraManager.getCamera(mDevice);
		tvCurrentVersionNo = (TextView) this.findViewById(R.id.tvCurrentVersionNo);
		tvNewVersionNo = (TextView) this.findViewById(R.id.tvNewVersionNo);
		tvCameraUpgradeMemo = (TextView) this.findViewById(R.id.tvCameraUpgradeMemo);
		btnUpgrade = (Button) this.findViewById(R.id.btnUpgrade);
		// The button stays hidden until the server reports a newer version.
		btnUpgrade.setVisibility(View.GONE);
		btnUpgrade.setOnClickListener(this);
		getVersions();
	}

	private void getVersions() {
		mProgressBar.show();
		getCurrentVersion();
	}

	private void getCurrentVersion() {

	}

	/**
	 * 检查升级
	 */
	private void getNewestVersion(final String sysVer) {
		// Sends method, projectName and the given version as form parameters. Both the success and
		// failure callbacks dismiss the progress bar that getVersions showed.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("method", "update");
		params.put("projectName", "ipc_h10");
		params.put("version", sysVer);

		client.post("http://update.example/upload/UpdateServlet", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				mProgressBar.dismiss();
				e.printStackTrace();
				getHelper().showMessage(R.string.fail_to_get_newest_version);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				mProgressBar.dismiss();
				super.onSuccess(statusCode, headers, response);
				// optInt returns 0 when "code" is missing or not a number, so such a reply is
				// treated like code 0, "already newest". A code other than 1, 0 or -1 only
				// dismisses the bar.
				int ret = response.optInt("code");
				if (ret == 1) {
					// Kept for the upgrade step; it stays null until a reply with code 1 arrives.
					updateUrl = response.optString("url");
					String version = response.optString("version");

					String desc = response.optString("desc");
					tvNewVersionNo.setText(version);
					tvCameraUpgradeMemo.setText(desc);

					btnUpgrade.setVisibility(View.VISIBLE);
				} else if (ret == -1) {
					getHelper().showMessage(R.string.fail_to_get_newest_version);
				} else if (ret == 0) {
					getHelper().showMessage(R.string.current_is_the_newest_version);
					// When there is no newer version, the current sysVer is shown in the
					// new-version field as well.
					tvNewVersionNo.setText(sysVer);
					String msg = response.optString("msg");
					tvCameraUpgradeMemo.setText(msg);
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myCamera != null) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpgrade:
			doUpgrade();
			break;
		case R.id.left_ll:
			finish();
			break;

		}
	}

	private void doUpgrade() {
		this.getHelper().showDialog(getString(R.string.prompt), getString(R.string.sure_to_camera_upgrade),
				new ShowDialogCallback() {

					@Override
					public void callback(boolean value) {

					}

				});
	}

	/**
	 * Casts each byte straight to a char, which suits ASCII only. Byte 0x41 gives 'A', but byte
	 * 0xE9 (-23) sign-extends to U+FFE9 rather than 'é'.
	 */
	private static String byteArrayToString(byte[] array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			sb.append((char) array[i]);
		}
		return sb.toString();
	}
}
