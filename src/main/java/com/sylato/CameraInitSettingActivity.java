/*
 * Finds a camera on the local network, connects to it, lists the Wi-Fi access points it reports,
 * and sends it the password for the one the user picks. doWifiSearch yields a UID, and
 * startGetDeviceApList then connects and asks for the list. receiveIOCtrlData re-posts each reply
 * to handler by its type, so parsing and list updates run on the handler's thread. mWifiList is
 * shared by reference with ApAdapter, so each branch edits it in place and then calls
 * notifyDataSetChanged. Tapping an entry sets mSelectedAp and opens the password dialog, whose OK
 * sends the set request.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.wifiap.manager.SWifiApManager;
import com.wifiap.callback.SWifiApCallback;
import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.base.BaseActivity;
import com.sylato.util.AntsUtil;
import com.sylato.widget.MyProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CameraInitSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private MyProgressBar mProgressBar;
	private MyCamera myCamera;
	private ListView mListView;
	private ApAdapter mApAdapter;
	/**
	 * The list is filled in place and never reassigned, because ApAdapter holds this same
	 * instance. Both the camera's reply and the SWifiApManager callback clear it and refill it.
	 */
	private List<AVIOCTRLDEFs.SWifiAp> mWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	private AVIOCTRLDEFs.SWifiAp mSelectedAp;
	private static final int ERR_CONNECT = -1;
	private WifiManager mWifi;
	/**
	 * Created as a field on the activity's main thread, so it runs messages there. msg.what is
	 * either the IO control type passed to receiveIOCtrlData or ERR_CONNECT.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERR_CONNECT:// 连接失败
				mProgressBar.dismiss();
				getHelper().showMessage(R.string.fail_to_connect_camera);
				break;

			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP:
				mProgressBar.dismiss();
				byte[] response_data = msg.getData().getByteArray("data");
				mWifiList.clear();
				// A reply too short to hold the 4-byte count leaves the list empty but still
				// refreshes the view, so stale rows disappear.
				if (response_data == null || response_data.length < 4) {
					mApAdapter.notifyDataSetChanged();
					break;
				}
				// The reply starts with a little-endian count at offset 0, followed by that many
				// records of getTotalSize() bytes. In each record the SSID fills bytes 0-31, and
				// signal, encryption type, mode and status sit at bytes 32 to 35.
				int num = Packet.byteArrayToInt_Little(response_data, 0);
				int iWifiApTS = AVIOCTRLDEFs.SWifiAp.getTotalSize();
				byte[] ssid = new byte[32];
				// The loop stops at the claimed count or at the last record whose first 36 bytes
				// fit, whichever comes first. The long cast keeps a large count from overflowing
				// the offset. For example, with a record size of 36 and 76 bytes of data, record 0
				// needs 40 bytes and record 1 needs 76, so both fit. A claimed third record would
				// need 112 and is dropped.
				for (int i = 0; i < num && (long) i * iWifiApTS + 4 + 36 <= response_data.length; i++) {
					System.arraycopy(response_data, i * iWifiApTS + 4, ssid, 0, 32);
					byte signal = response_data[i * iWifiApTS + 4 + 32];
					byte enctype = response_data[i * iWifiApTS + 4 + 33];
					byte mode = response_data[i * iWifiApTS + 4 + 34];
					byte status = response_data[i * iWifiApTS + 4 + 35];
					mWifiList.add(new AVIOCTRLDEFs.SWifiAp(ssid, signal, enctype, mode, status));
				}
				mApAdapter.notifyDataSetChanged();
				break;
			// The reply body is read as one int: 0 counts as success and any other value as
			// failure.
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP:
				mProgressBar.dismiss();
				response_data = msg.getData().getByteArray("data");
				int result = AntsUtil.bytes2int(response_data);
				if (result == 0) {// 修改成功
					getHelper().showMessage(R.string.set_wifi_success);
					mSelectedAp.status = 1;// 当前连接
					mApAdapter.notifyDataSetChanged();

				} else {
					getHelper().showMessage(R.string.set_wifi_fail);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		setTitle(R.string.camera_init_settting);
		mProgressBar = new MyProgressBar(this);
		mListView = (ListView) findViewById(R.id.list);
		mApAdapter = new ApAdapter(this, mWifiList);
		mListView.setAdapter(mApAdapter);
		mListView.setOnItemClickListener(this);
		doWifiSearch();

		// Whatever list the manager hands over replaces the current entries entirely. It and the
		// camera's own reply therefore overwrite each other, and whichever arrives last is what
		// gets shown.
		SWifiApManager.getInstance().addCallback(new SWifiApCallback() {

			@Override
			public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> list) {
				mWifiList.clear();
				mWifiList.addAll(list);
				mApAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Shows each access point's SSID and whether its status is 1 (connected). It reads the
	 * activity's list through its own reference, so it only sees changes made in place.
	 */
	public class ApAdapter extends BaseAdapter {
		private Context context;
		private List<AVIOCTRLDEFs.SWifiAp> mWifiList;

		public ApAdapter(Context context, List<AVIOCTRLDEFs.SWifiAp> mWifiList) {
			this.context = context;
			this.mWifiList = mWifiList;
		}

		@Override
		public int getCount() {
			return mWifiList.size();
		}

		@Override
		public Object getItem(int position) {
			return mWifiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ap_list_item, null); // 实例化item
			}
			AVIOCTRLDEFs.SWifiAp ap = mWifiList.get(position);
			TextView tvSSID = (TextView) convertView.findViewById(R.id.tvSSID);
			TextView tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			// trim also strips the NUL padding of the 32-byte SSID field, since String.trim
			// removes every character up to U+0020.
			tvSSID.setText(new String(ap.ssid).trim());
			if (ap.status == 1) {
				tvStatus.setText(R.string.tips_wifi_connected);
			} else {
				tvStatus.setText(R.string.tips_wifi_disconnect);
			}
			return convertView;
		}
	}

	/**
	 * Shows the progress bar, waits, and searches the LAN off the main thread. On a hit it passes
	 * the first UID to startGetDeviceApList. The bar then stays up until a handler branch
	 * dismisses it.
	 */
	private void doWifiSearch() {// 搜索WiFi列表
		new AsyncTask<Void, Void, st_LanSearchInfo[]>() {

			@Override
			protected st_LanSearchInfo[] doInBackground(Void... params) {

				try {
					// Waits one second so the progress bar stays visible.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				return UBICAPIs.IOTC_Lan_Search(new int[1], 3000);

			}

			protected void onPreExecute() {
				mProgressBar.show();
			};

			@Override
			protected void onPostExecute(st_LanSearchInfo[] result) {

				// Only the first search result is used when more than one camera answers. A
				// search that ends after the screen is left connects nothing.
				if (isFinishing()) {
					return;
				}
				// A null or empty result means no camera answered. The bar is dismissed only in
				// this branch, because on success it stays up for the list request.
				if (result != null && result.length > 0) {
					String uid = new String(result[0].UID);
					startGetDeviceApList(uid);
				} else {
					mProgressBar.dismiss();
					getHelper().showMessage(R.string.camera_not_found);
				}

			};

		}.execute();
	}

	private void showWifiDialog(AVIOCTRLDEFs.SWifiAp ap) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.setwifidialog, null);
		TextView awifiname = (TextView) layout.findViewById(R.id.apname);
		awifiname.setText(new String(ap.ssid));
		TextView text5 = (TextView) layout.findViewById(R.id.text5);
		text5.setText(ap.signal + "%");
		TextView text6 = (TextView) layout.findViewById(R.id.text6);
		switch (ap.enctype) {
		case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_INVALID:
			text6.setText("INVALID");
			break;
		case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_NONE:
			text6.setText("NONE");
			break;
		case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WEP:
			text6.setText("WEP");
			break;
		case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_TKIP:
			text6.setText("WPA TKIP");
			break;
		case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_AES:
			text6.setText("WPA AES");
			break;
		case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_TKIP:
			text6.setText("WPA2 TKIP");
			break;
		case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_AES:
			text6.setText("WPA2 AES");
			break;

		default:
			break;
		}

		final EditText apwifipwd = (EditText) layout.findViewById(R.id.text4);
		apwifipwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 默认隐藏密码
		CheckBox checkpsd = (CheckBox) layout.findViewById(R.id.checkBox1);
		checkpsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					apwifipwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					apwifipwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		new AlertDialog.Builder(this).setView(layout).setTitle(R.string.ap_wifi_settting)// 设置对话框标题

				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()// 确定按键响应函数

				{
					public void onClick(DialogInterface dialog, int which)// 确定按键响应函数
					{
						String wifipsd = apwifipwd.getText().toString();
						// Sends mSelectedAp's SSID, mode and encryption type with the typed
						// password, encoded as bytes in the platform default charset. myCamera
						// must already exist, as it does once startGetDeviceApList has run. The
						// progress bar shown next stays up until the set-wifi response dismisses
						// it.
						myCamera.sendIOCtrl(0, 834, AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(mSelectedAp.ssid, wifipsd.getBytes(), mSelectedAp.mode, mSelectedAp.enctype));
						mProgressBar.show();
					}

				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()// 取消按钮响应函数
				{
					public void onClick(DialogInterface dialog, int which)// 取消按钮响应函数
					{
						dialog.dismiss();// 关闭dialog
					}
				}).setCancelable(true).create()// 创建对话框
				.show();// 显示对话框
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SWifiApManager.getInstance().setCallback(null);
		if (myCamera != null) {
			myCamera.disconnect();
		}
	}

	/**
	 * Wraps the payload in a Bundle under "data", the key handler reads back, and posts it with
	 * the IO control type as msg.what.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data) {
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", data);
		Message msg = handler.obtainMessage(type);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Records the tapped entry before opening the dialog, so OK acts on that entry.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSelectedAp = mWifiList.get(position);
		showWifiDialog(mSelectedAp);
	}

	/**
	 * Connects to the camera with the given UID and requests its access point list. The listener
	 * is registered before connect and before the request, so the reply reaches receiveIOCtrlData.
	 */
	protected void startGetDeviceApList(String uid) {
		String testKey = "";
		// Reads characters 0, 2, ..., 18, so uid must be at least 19 characters long or charAt
		// throws.
		for (int i = 0; i < 10; i++) {
			testKey = testKey + uid.charAt(i * 2);
		}
		myCamera = new MyCamera("", uid, "admin", "admin");
		myCamera.registerIOTCListener(this);
		myCamera.connect(uid);
		myCamera.start(0, "admin", "admin");
		myCamera.sendIOCtrl(0, 832, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());

	}
}
