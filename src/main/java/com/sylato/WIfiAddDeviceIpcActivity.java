/*
 * Collects the Wi-Fi network name and password that a camera device should join, then hands them
 * to FastConfigureIpcActivity. onCreate fills the SSID from the phone's current connection, starts
 * a scan and marks whether an access point whose SSID begins with "MyAP" is visible. The Next
 * button forwards the SSID and key, asking for confirmation first when the key is empty.
 * Network-configuration callbacks are posted to the handler, which either finishes or opens
 * AddDeviceActivity, depending on whether the reported UID is already in
 * MainCameraFragment.DeviceList. Result code 1114 from request 1113 is passed back to this
 * activity's caller.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.PassValueUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ShowToast")
public class WIfiAddDeviceIpcActivity extends BaseActivity implements
		OnClickListener, IRegisterUBIAListener {
	/**
	 * Tapping the right-hand icon of the password field flips flag_showpsd, and toggleShowpsd then
	 * reapplies both the icon and the text masking.
	 */
	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {
		@Override
		public void onRight() {
			flag_showpsd = !flag_showpsd;
			toggleShowpsd();
		}

		@Override
		public void onLeft() {

		}
	};

	private Drawable showpsdOn;
	private Drawable showpsdOff;

	private Button btnScan;
	/**
	 * Request code for the barcode scanner; onActivityResult matches it only when the result code
	 * is RESULT_OK.
	 */
	private final int REQUEST_CODE_GETUID_BY_SCAN_BARCODE = 0;

	private EditText edtSSID;
	private EditTextDrawable edtKEY;
	private EditText edtName;
	private EditText edtUID;
	private Button btnSearch;
	private TextView selectUID;

	

	/**
	 * Reset from 0 to 1 by the cancel listener, which also turns btnOK's text black.
	 */
	private int flag = 1;
	private ListView devListView = null;
	private ImageView save_wifi_pwd;

	/**
	 * Flipped on each tap of the save-password image; in this class it only selects which icon is
	 * shown.
	 */
	private boolean isSave;

	/**
	 * Read from the "isShowFailMore" extra and passed on unchanged to FastConfigureIpcActivity.
	 */
	private boolean isFailAgain;

	/**
	 * Holds the password read when Next was pressed, so the confirmation dialog can continue with
	 * the same value.
	 */
	private String key;

	private Button btnOK;
	private Button btnCancel;
	private EditText edtSecurityCode;
	MyProgressBar myProgressBar;
	private static final String ZXING_DOWNLOAD_URL = "http://push.iotcplatform.com/release/BarcodeScanner.apk";
	private WifiAdmin wifiAdmin;
	private String mUserSelectedWifiSsid;
	private Button nextButton;

	private void initTitle() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.selector_back_img);

		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);

		((TextView) findViewById(R.id.title))
				.setText(R.string.dialog_SetWiFiNetworks);
	}

	/**
	 * Starts as the "selectUID" extra and is replaced by a matching "MyAP" SSID in isDeviceFounded
	 * or by a non-empty UID from CallbackNetconfigStatus. The handler searches the device list for
	 * this value.
	 */
	private String selectUidStr;

	/**
	 * Walks whatever scan list WifiAdmin returns at call time and stops at the first SSID
	 * beginning with "MyAP", which it stores and reports with a blue label. A null or empty list,
	 * or no match, turns the label red and returns false. onCreate ignores the return value.
	 */
	private Boolean isDeviceFounded() {
		List<ScanResult> scanResults = wifiAdmin.getWifiList();

		if (scanResults != null && scanResults.size() > 0) {
			for (int i = 0; i < scanResults.size(); i++) {
				String ssId = scanResults.get(i).SSID;
				// The prefix test is case-sensitive, so "myap01" does not count as a device.
				boolean deviceIsFounded = ssId.startsWith("MyAP");
				if (deviceIsFounded) {
					selectUidStr = scanResults.get(i).SSID;
					((TextView) findViewById(R.id.tv_isdevice_founded))
							.setTextColor(getResources().getColor(
									R.color.blue_light));
					((TextView) findViewById(R.id.tv_isdevice_founded))
							.setText(R.string.finddevice);
					return true;
				}
			}
		}
		((TextView) findViewById(R.id.tv_isdevice_founded))
				.setTextColor(getResources().getColor(R.color.txt_red));
		((TextView) findViewById(R.id.tv_isdevice_founded))
				.setText(R.string.findnodevice);
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.add_device);
		setContentView(R.layout.wifi_fast_add_device);
		// Read before anything else so that nextStep can forward it.
		isFailAgain = getIntent().getBooleanExtra("isShowFailMore", false);
		initTitle();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectUidStr = bundle.getString("selectUID");
		}
		// The cast throws ClassCastException if PassValueUtil holds a non-String under this key.
		mSoftApSsid = (String) PassValueUtil.getValue(SOFT_AP_SSID);

		selectUID = (TextView) findViewById(R.id.selectUID);
		// The label gets the extra's value. A later match in isDeviceFounded changes selectUidStr
		// but never this TextView.
		selectUID.setText(selectUidStr);

		edtSSID = (EditText) findViewById(R.id.edtSSID);
		edtKEY = (EditTextDrawable) findViewById(R.id.edtKEY);
		edtName = (EditText) findViewById(R.id.edtNickName);
		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);
		showpsdOn = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_seen);
		showpsdOff = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_unseen);

		// setCompoundDrawables draws with the drawables' own bounds, so they need explicit
		// intrinsic-size bounds to appear at all.
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(),
				showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(),
				showpsdOff.getIntrinsicHeight());

		wifiAdmin = new WifiAdmin(this);
		// This is only a warning. Setup continues, and the SSID may then be empty.
		if (!wifiAdmin.isWifiEnabled()) {
			ToastUtils.showShort(this, "" + getString(R.string.set_wifi_4));
		}

		// The SSID is read before the scan starts, so it reflects the current connection and not
		// the scan results.
		mUserSelectedWifiSsid = wifiAdmin.getSSID();
		wifiAdmin.startScan();
		wifiAdmin.getConfiguration();

		// strip the surrounding quotes Android puts around the SSID
		if (mUserSelectedWifiSsid != null
				&& mUserSelectedWifiSsid.startsWith("\"")
				&& mUserSelectedWifiSsid.length() > 2)
			mUserSelectedWifiSsid = mUserSelectedWifiSsid.substring(1,
					mUserSelectedWifiSsid.length() - 1);
		// For example, "\"Home\"" (6 characters) becomes substring(1, 5), which is Home. A value
		// of length 2 or less, or one without a leading quote, is kept as it is.
		edtSSID.setText(mUserSelectedWifiSsid);

		edtKEY.requestFocus();

		// The keyboard stays hidden even though the password field has just taken focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		myProgressBar = new MyProgressBar(this);
		isDeviceFounded();
		findViewById(R.id.tv_notwant_wifi).setOnClickListener(this);

		edtKEY.setDrawableListener(drawableListener);
		save_wifi_pwd = (ImageView) findViewById(R.id.save_wifi_pwd_img);
		save_wifi_pwd.setOnClickListener(this);
		// flag_showpsd starts true, so the password first appears in plain text with the "seen"
		// icon.
		toggleShowpsd();
	}

	private boolean flag_showpsd = true;
	public static final String SELECT_WIFI_RESULT = "select wifi result";
	public static final String SOFT_AP_SSID = "soft ap ssid";
	/**
	 * Compared against the result code, not the request code, in onActivityResult.
	 * WifiListActivity is launched with request code 2, the same number.
	 */
	public static final int WIFI_SELECT = 2;
	private String mSoftApSsid = "";

	private boolean isSDCardValid() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Runs on the worker thread started from the scanner dialog. A non-network URL returns
	 * silently. Otherwise the body is copied in 1024-byte chunks to a temp file in external
	 * storage and handed to startInstall. Connection and read errors propagate as IOException to
	 * the caller, which prints the message.
	 */
	private void startDownload(String url) throws IOException {
		if (!URLUtil.isNetworkUrl(url))
			return;
		URL nUrl = new URL(url);
		HttpURLConnection nConnection = (HttpURLConnection) nUrl
				.openConnection();
		InputStream nInStream = nConnection.getInputStream();
		if (nInStream != null) {
			BufferedInputStream bfis = new BufferedInputStream(nInStream);
			File myTempFile = File.createTempFile("BarcodeScanner", ".apk",
					Environment.getExternalStorageDirectory());
			FileOutputStream fos = new FileOutputStream(myTempFile);
			byte[] buf = new byte[1024];
			int len = 0;
			// read returns -1 at end of stream, so the loop ends there.
			while ((len = bfis.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
			try {
				fos.flush();
				fos.close();
			} catch (Exception ex) {
				System.out.println("error: " + ex.getMessage());
			}
			startInstall(myTempFile);
		}
	}

	/**
	 * Opens the downloaded file with the package-archive MIME type so the system installer handles
	 * it. FLAG_ACTIVITY_NEW_TASK starts it in a new task.
	 */
	private void startInstall(File file) {
		Intent installIntent = new Intent();
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setAction(android.content.Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(installIntent);
	}

	/**
	 * Replaces only the right-hand drawable and keeps the other three, so any left, top or bottom
	 * icons survive. It then switches between plain and masked text.
	 */
	private void toggleShowpsd() {
		if (flag_showpsd) {
			edtKEY.setCompoundDrawables(edtKEY.getCompoundDrawables()[0],
					edtKEY.getCompoundDrawables()[1], showpsdOn,
					edtKEY.getCompoundDrawables()[3]);
			edtKEY.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			edtKEY.setCompoundDrawables(edtKEY.getCompoundDrawables()[0],
					edtKEY.getCompoundDrawables()[1], showpsdOff,
					edtKEY.getCompoundDrawables()[3]);
			edtKEY.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		// Puts the cursor back at the end of the text after the transformation change.
		edtKEY.setSelection(edtKEY.getText().length());
	}

	@Override
	public void CallWifiConfigToAddDevice(int result, Bundle bundle) {
	}

	/**
	 * Status codes from CallbackNetconfigStatus are used directly as Message.what values: 0 is a
	 * timeout and WIFI_SUCCESS (1) is success.
	 */
	private static final int WIFI_CONFIG_TIMEOUT = 0;

	@Override
	@SuppressLint("NewApi")
	public void CallbackNetconfigStatus(int iStatus, String strUID) {
		Log.i("wifi", "CallbackNetconfigStatus:" + iStatus + ",uid:" + strUID);
		// A non-empty UID is always recorded. A success with an empty UID is dropped so the
		// handler never looks up a blank UID. Any other status with an empty UID is still
		// forwarded.
		if (!strUID.isEmpty()) {
			selectUidStr = strUID;
		} else if (iStatus == WIFI_SUCCESS) {
			return;
		}
		handler.sendEmptyMessage(iStatus);
	}

	/**
	 * Created while the activity is constructed, so it binds to that thread's looper. Callback
	 * statuses therefore reach the UI code there. Statuses other than 0 and 1 are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WIFI_CONFIG_TIMEOUT:
				myProgressBar.dismiss();
				Toast.makeText(WIfiAddDeviceIpcActivity.this, "网络配置超时", 0)
						.show();
				break;
			case WIFI_SUCCESS:
				myProgressBar.dismiss();
				boolean isContainsUID = false;
				// Matching ignores case, so "abc123" finds a stored "ABC123".
				Iterator iterator = MainCameraFragment.DeviceList.iterator();

				Log.i("mycamera", "camera:" + MainCameraFragment.DeviceList.size());

				while (iterator.hasNext()) {
					DeviceInfo mLocalCamera = (DeviceInfo) iterator.next();
					if (selectUidStr.equalsIgnoreCase(mLocalCamera.UID)) {
						isContainsUID = true;
						break;
					}
				}
				// A known UID gets a success toast and the screen closes. An unknown UID closes
				// this screen and opens AddDeviceActivity with enterType 0 and the UID, using
				// request code 1113.
				if (isContainsUID) {

					Toast.makeText(WIfiAddDeviceIpcActivity.this, "网络配置成功", 0)
							.show();

					finish();
					break;
				} else {
					finish();
					Intent intent = new Intent();
					intent.putExtra("enterType", 0);
					intent.setClass(WIfiAddDeviceIpcActivity.this,
							AddDeviceActivity.class);
					intent.putExtra("selectUID", selectUidStr);
					startActivityForResult(intent, 1113);
				}
			}
		};
	};

	/**
	 * Backing data for SearchResultListAdapter; its items are cast to SearchResult.
	 */
	private List list = new ArrayList();
	private IntentFilter filter;
	private OnClickListener btnCancelOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (myProgressBar != null) {
				myProgressBar.dismiss();
			}
			if (flag == 0) {
				flag = 1;
				Log.i("send", "stop>>>>>>>>>>>>>>>>>>>");
				btnOK.setTextColor(Color.BLACK);
			}
		}
	};

	/**
	 * An SSID that is empty or only whitespace shows a tip and goes no further. Otherwise
	 * FastConfigureIpcActivity starts with request code 1113, and the key may be empty when the
	 * call comes from the confirmation dialog.
	 */
	public void nextStep(String key) {
		String ssid = edtSSID.getText().toString();
		if (ssid.trim().length() <= 0) {
			ToastUtils.showShort(this, R.string.select_wifi_tip);
		} else {
			Intent intent = new Intent(this, FastConfigureIpcActivity.class);
			intent.putExtra("isShowFailMore", isFailAgain);
			intent.putExtra("ssidStr", ssid);
			intent.putExtra("key", key);
			intent.putExtra("ssidStr", ssid);
			intent.putExtra("key", key);
			startActivityForResult(intent, 1113);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes 1114 from request 1113 up to this activity's caller and finishes. The switch
		// below still runs afterwards.
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(resultCode, data);
			finish();
		}
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_GETUID_BY_SCAN_BARCODE:
				if (resultCode == Activity.RESULT_OK) {
					// Reads "SCAN_RESULT" first and falls back to the "result" bundle entry when
					// it is absent.
					String contents = data.getStringExtra("SCAN_RESULT");
					if (contents == null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							contents = bundle.getString("result");
						}
					}
					if (contents != null) {
						// keep only the UID characters of a longer scanned code
						if (contents.length() > 20) {
							String newUid = "";
							for (int i = 0; i < contents.length(); i++) {
								if (contents.substring(i, i + 1).matches(
										"[A-Z0-9]{1}")) {
									newUid += contents.substring(i, i + 1);
								}
							}
							contents = newUid;
						}
						edtUID.setText(contents);
						edtName.requestFocus();
					}
				}
			}
			break;
		// WifiListActivity returns the chosen network as a parcelable ScanResult under
		// SELECT_WIFI_RESULT. Only its SSID is used.
		case WIFI_SELECT: {
			Bundle selectWifiResult = data.getExtras();
			if (selectWifiResult != null) {
				ScanResult result = selectWifiResult
						.getParcelable(SELECT_WIFI_RESULT);
				if (result != null) {
					edtSSID.setText(result.SSID);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_notwant_wifi:
			Intent intent = new Intent(this, WifiListActivity.class);
			// The choice comes back through the WIFI_SELECT result-code branch of
			// onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.left_ll:

			finish();

			break;
		case R.id.save_wifi_pwd_img:
			isSave = !isSave;
			if (isSave) {
				save_wifi_pwd
						.setImageResource(R.drawable.add_icon_save_password_normal);
			} else {
				save_wifi_pwd
						.setImageResource(R.drawable.add_icon_save_password);
			}
			break;
		case R.id.nextButton:
			// An empty password does not block the user. It opens a dialog where they can confirm
			// continuing without one.
			key = edtKEY.getText().toString();
			if (StringUtils.isEmpty(key)) {
				showWifiPwdDialog();
				return;
			}

			nextStep(key);
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses the progress bar, stops any running configuration and unregisters this listener so
	 * no callback reaches a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("wifi", "WiFiDirectConfig.unregisterUBICListener(this).......");
		if (myProgressBar != null) {
			myProgressBar.dismiss();
		}
		WiFiDirectConfig.StopConfig();
		WiFiDirectConfig.unregisterUBICListener(this);
	}

	protected final static int WIFI_SUCCESS = 1;

	/**
	 * When no installed activity handles the scan intent, offers to download a scanner. The
	 * download runs on a new thread because network I/O is not allowed on the main thread, and a
	 * toast on the UI thread reports when external storage is not mounted. Otherwise the scanner
	 * starts in QR mode with request code 0.
	 */
	private OnClickListener btnScanClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			if (getPackageManager().queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WIfiAddDeviceIpcActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(getText(R.string.tips_warning));
				builder.setMessage(getText(R.string.tips_no_barcode_scanner));
				builder.setPositiveButton(getText(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										if (isSDCardValid()) {
											try {
												startDownload(ZXING_DOWNLOAD_URL);
											} catch (Exception e) {
												System.out.println(e
														.getMessage());
											}
										} else {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(
															WIfiAddDeviceIpcActivity.this,
															"\u00fb\ufffd\ufffdsd\ufffd\ufffd", 0).show();
												}
											});
										}
									}
								}).start();
							}
						});
				builder.setNegativeButton(getText(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
				builder.show();
			} else {
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
				startActivityForResult(intent,
						REQUEST_CODE_GETUID_BY_SCAN_BARCODE);
			}
		}
	};

	/**
	 * Reuses the dialog_device_del layout, hiding two of its text views and replacing the title
	 * and remaining text. Cancel only dismisses the dialog. Confirm calls nextStep with the
	 * stored, empty key.
	 */
	public void showWifiPwdDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.Theme_Transparent).create();
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_device_del, null);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView = (TextView) view.findViewById(R.id.text_title);
		textView.setText(R.string.comfirm_go_next);
		TextView contentView = (TextView) view
				.findViewById(R.id.comfirm_del_device_content);
		TextView contentView2 = (TextView) view
				.findViewById(R.id.comfirm_del_device_content2);
		TextView contentView3 = (TextView) view
				.findViewById(R.id.comfirm_del_device_content3);
		contentView2.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		contentView3.setText(R.string.comfirm_go_next_wifi);
		TextView leftBtn = (TextView) view
				.findViewById(R.id.comfirm_del_device_cancel);
		TextView rightBtn = (TextView) view
				.findViewById(R.id.comfirm_del_device_comfirm);
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				nextStep(key);
				dialog.dismiss();
			}
		});
		dialog.setView(view);
		dialog.show();
	}

	/**
	 * Shows the entries of list; getItemId is just the position.
	 */
	private class SearchResultListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SearchResultListAdapter(LayoutInflater inflater) {
			this.mInflater = inflater;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only fetches the item and reads the recycled view's tag, then returns convertView
		 * unchanged.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchResult searchResult = (SearchResult) getItem(position);
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}

	/**
	 * The constructor's int argument is not stored.
	 */
	private class SearchResult {
		public String IP;
		public String UID;

		public SearchResult(String uid, String ip, int i) {
			this.UID = uid;
			this.IP = ip;
		}
	}

	public final class ViewHolder {
		public TextView ip;
		public TextView uid;
	}
}
