/*
 * Lists nearby Wi-Fi networks from a WifiAdmin scan and returns the one the user picks to the
 * caller, with result code 2 and the ScanResult under "select wifi result". The enterType extra
 * selects the flow. A value of 2 connects at once with the class's fixed password and records the
 * SSID in ChosenWifi. Any other value opens a dialog for the password, which is saved under the
 * SSID in PreferenceUtil and, when isConnectWifi is 0, used to connect. wifiList is shared by the
 * adapter and the click handler, so both index the same list, and the refresh button replaces it.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.util.DialogUtil;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.LogHelper;
import com.sylato.util.NetworkUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.a.ChosenWifi;

public class WifiListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Initialised in onCreate. The dialog reads and writes saved passwords through it, keyed by
	 * SSID.
	 */
	PreferenceUtil mPreferenceUtil;	
	// 热点连接成功后的密码
	private final static String AP_PASSWORD = "88886666";

	private EditText edtSSID_wifi;
	private EditTextDrawable edtKEY_wifi;
	private ImageView device_key_img;
	private WifiListAdapter mAdapter;
	private LinearLayout pwd22;
	private WifiAdmin wifiAdmin;
	private List<ScanResult> wifiList;
	private LinearLayout wifi_list_root;
	/**
	 * From the enterType extra, -1 when absent; only 2 changes what a tap on a row does.
	 */
	private int enterType;
	/**
	 * From the isConnectWifi extra, 0 when absent. With 0 the dialog connects before returning;
	 * with any other value it only saves the password and returns.
	 */
	private int isConnectWifi;
	private ListView mWifiList;
	private PopupWindow popWindow;

	private void initTitle() {
		((ImageView) findViewById(R.id.back))
				.setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(R.string.txtSelectWiFiNetworks);
		TextView right = (TextView) findViewById(R.id.right2_tv);
		right.setVisibility(View.VISIBLE);
		right.setText(""+getText(R.string.refresh));
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Results are read right after the scan is started. Android completes scans
				// asynchronously, so the list shown holds whatever results the system had at that
				// moment.
				wifiAdmin.startScan();
				wifiList = wifiAdmin.getWifiList();
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	private boolean isLocationEnabled() {
		// Reads the secure location_mode setting and treats a missing value as 0 (off); any
		// non-zero mode counts as enabled.
		return Settings.Secure.getInt(getContentResolver(), "location_mode", 0) != 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifilist);
		initTitle();
		mWifiList = (ListView) findViewById(R.id.lv_wifi_list);
		wifi_list_root=(LinearLayout) findViewById(R.id.wifi_list_root);
		mPreferenceUtil = PreferenceUtil.getInstance();
		mPreferenceUtil.init(WifiListActivity.this);
		mWifiList.setOnItemClickListener(WifiListActivity.this);
		wifiAdmin = new WifiAdmin(WifiListActivity.this);
		wifiAdmin.startScan();
		enterType = getIntent().getIntExtra("enterType", -1);
		isConnectWifi = getIntent().getIntExtra("isConnectWifi", 0);

		if (!wifiAdmin.isWifiEnabled()) {
			ToastUtils.showShort(this, getString(R.string.set_wifi_4)+"");
		} else {
			wifiAdmin.startScan();
		}
		// Falls back to an empty list when the scan gives null or nothing, so the adapter starts
		// with a non-null list.
		if (wifiAdmin.getWifiList() != null&& wifiAdmin.getWifiList().size() > 0) {
			wifiList = wifiAdmin.getWifiList();
		} else {
			wifiList = new ArrayList<ScanResult>();
		}
		mAdapter = new WifiListAdapter(this);
		mWifiList.setAdapter(mAdapter);

		// From API 23 the platform returns scan results only while location is on, so the user is
		// asked to enable it. Both callbacks are empty, so the dialog only informs.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M && !isLocationEnabled()){
			LogHelper.d("==>>>  !isLocationEnabled  ");
			DialogUtil.getInstance().showDelDialog(this, getText(R.string.right_request)+"", getText(R.string.wifiinfo_gps_enable)+"", new DialogUtil.Dialogcallback() {

				@Override
				public void cancel() {

				}

				@Override
				public void commit() {
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (enterType == 2) {
			// The position indexes wifiList directly, which matches the rows because getCount
			// reads the same list.
			ScanResult result = wifiList.get(position);
			int type = ENC_TYPE.getSecurity(result);
			// A getSecurity result of 0 is treated as an open network. Both branches pass the same
			// fixed password and differ only in cipher type.
			if (type != 0) {// 有密码的
				ChosenWifi.ssid = result.SSID;
				wifiAdmin.connect(result.SSID, AP_PASSWORD,
						WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
			} else {// 无密码的
				wifiAdmin.connect(result.SSID, AP_PASSWORD,
						WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
				ChosenWifi.ssid = result.SSID;
			}
			// The intent only carries the ScanResult back through setResult;
			// ConnectWifiHotspotActivity is not started here.
			Intent intent = new Intent(this,
					ConnectWifiHotspotActivity.class);
			intent.putExtra("select wifi result", result);
			setResult(2, intent);
			finish();
			
		} else {
			showChangeSystemWiFiDialog(wifiList.get(position));
		}

	}

	/**
	 * Builds a dialog for the chosen network, prefilled with its SSID and any password saved for
	 * that SSID. The password row and key icon are shown only for secured networks. The edit
	 * fields go into activity fields, so toggleShowpsd and drawableListener act on the dialog
	 * opened most recently.
	 */
	private void showChangeSystemWiFiDialog(final ScanResult mScanResult) {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.change_system_wifi, null);
		mAlertDialog.setView(view);
		Button cancel = (Button) view.findViewById(R.id.cancel_wifi);
		Button connect = (Button) view.findViewById(R.id.connect_wifi);
		edtSSID_wifi = (EditText) view.findViewById(R.id.edtSSID_wifi);
		edtKEY_wifi = (EditTextDrawable) view.findViewById(R.id.edtKEY_wifi);
		int type = ENC_TYPE.getSecurity(mScanResult);
		pwd22 = (LinearLayout) view.findViewById(R.id.pwd22);
		device_key_img = (ImageView) view.findViewById(R.id.device_key_img);
		if (type != 0) {
			pwd22.setVisibility(View.VISIBLE);
			device_key_img.setVisibility(View.VISIBLE);
		} else {
			pwd22.setVisibility(View.GONE);
			device_key_img.setVisibility(View.GONE);
		}
		showpsdOn = this.getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
        showpsdOff = this.getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen); 
		// setCompoundDrawables draws with each drawable's own bounds, so these are set to the
		// intrinsic size first; without them the icons would have zero size.
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight()); 
        showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight()); 

		edtKEY_wifi.requestFocus();
		edtKEY_wifi.setDrawableListener(drawableListener);
		edtSSID_wifi.setText(mScanResult.SSID);
		String pass=mPreferenceUtil.getString(mScanResult.SSID);
		if(!StringUtils.isEmpty(pass)){
			edtKEY_wifi.setText(pass);
		}
		// Applies the current visibility state and icon at once, so a reopened dialog keeps the
		// user's last choice.
		toggleShowpsd();
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		connect.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				// && binds tighter than ||, so this passes when the key has at least 8 characters,
				// or when the key field is not shown on screen. For example "1234567" shows the
				// toast while "12345678" passes.
				if (!StringUtils.isEmpty(edtKEY_wifi.getText().toString())&&edtKEY_wifi.getText().toString().length()>=8
						||!edtKEY_wifi.isShown()) {// 非空
					int type = ENC_TYPE.getSecurity(mScanResult);
					if (type != 0) {// 有密码的
						if (isConnectWifi == 0)
							wifiAdmin.connect(mScanResult.SSID, edtKEY_wifi
									.getText().toString(),
									WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
						// Saved even when the connect call was skipped because isConnectWifi is
						// non-zero.
						mPreferenceUtil.putString(mScanResult.SSID, edtKEY_wifi.getText().toString());
					} else {// 无密码的
						if (isConnectWifi == 0)
							wifiAdmin.connect(mScanResult.SSID, edtKEY_wifi
									.getText().toString(),
									WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
						// For an open network the key field's text, possibly empty, is stored
						// under the SSID.
						mPreferenceUtil.putString(mScanResult.SSID, edtKEY_wifi.getText().toString());
					}
					// As in the enterType 2 flow, the intent only carries the ScanResult back with
					// result code 2; the named activity is not started here.
					Intent intent = new Intent(
							WifiListActivity.this,
							BrasaLixAddDeviceStepSelect1Activity.class);
					intent.putExtra("select wifi result", mScanResult);
					setResult(2, intent);
					finish();
					mAlertDialog.dismiss();
				
				} else {
					Toast.makeText(WifiListActivity.this, ""+getString(R.string.input_wifi_pwd8), Toast.LENGTH_SHORT).show();
				}
			}
		});
		mAlertDialog.show();

	}
	 /**
	  * Tapping the right-hand icon flips flag_showpsd and reapplies it. The left icon does
	  * nothing.
	  */
	 EditTextDrawable.DrawableListener drawableListener=new EditTextDrawable.DrawableListener() {
      
          @Override  
          public void onRight() {     //设置右图标事件 
        	  flag_showpsd = !flag_showpsd;  
              toggleShowpsd();
          }  
              
          @Override  
          public void onLeft() {     //设置左图标事件  

          }
      }; 
      /**
       * Starts true, so the key is first shown as plain text. The value carries over between
       * dialogs in the same activity.
       */
      private boolean flag_showpsd = true;
	    private Drawable showpsdOn;
		private Drawable showpsdOff;  
	/**
	 * Replaces only the right compound drawable, keeps indices 0, 1 and 3 (left, top, bottom), and
	 * switches between plain and masked text. Changing the transformation method can move the
	 * cursor, so it is put back at the end of the text.
	 */
	private void toggleShowpsd(){  
       if(flag_showpsd){ 
          edtKEY_wifi.setCompoundDrawables(edtKEY_wifi.getCompoundDrawables()[0],edtKEY_wifi.getCompoundDrawables()[1],showpsdOn,edtKEY_wifi.getCompoundDrawables()[3]);  
          edtKEY_wifi.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      }  
       else{ 
          edtKEY_wifi.setCompoundDrawables(edtKEY_wifi.getCompoundDrawables()[0],edtKEY_wifi.getCompoundDrawables()[1],showpsdOff,edtKEY_wifi.getCompoundDrawables()[3]);  
          edtKEY_wifi.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }  
       edtKEY_wifi.setSelection(edtKEY_wifi.getText().length()); 
  	}
	/**
	 * Caches a row's child views in its tag so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView needPwd;// 是否需要密码图标
		TextView wifissid;
		ImageView level;// wifi强度图标
	}

	private class WifiListAdapter extends BaseAdapter {

		private Context mContext;

		public WifiListAdapter(Context mContext) {
			super();
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return wifiList != null ? wifiList.size() : 0;
		}

		@Override
		public ScanResult getItem(int position) {
			// Returns null for positions past the end of the list instead of throwing.
			return wifiList != null && wifiList.size() > position ? wifiList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_wifi_list,
						null);
				vh = new ViewHolder();
				vh.wifissid = (TextView) convertView
						.findViewById(R.id.tv_wifi_ssid);
				vh.needPwd = (ImageView) convertView
						.findViewById(R.id.iv_wifi_needpwd);
				vh.level = (ImageView) convertView
						.findViewById(R.id.iv_wifi_level);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			ScanResult scanResult = getItem(position);
			if (scanResult != null) {
				vh.wifissid.setText(scanResult.SSID);
				// ScanResult.level is the signal strength in dBm, which NetworkUtil maps to a bar
				// icon.
				vh.level.setBackgroundResource(NetworkUtil
						.getWifiLevelRes(scanResult.level));
			}
			// 0 hides the lock icon; any other security type shows it.
			int security = ENC_TYPE.getSecurity(scanResult);
			if (security == 0) {
				// 没有密码
				vh.needPwd.setVisibility(View.GONE);
			} else {
				vh.needPwd.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}

}
