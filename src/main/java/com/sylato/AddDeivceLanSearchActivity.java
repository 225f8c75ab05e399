/*
 * Lists cameras found on the local network and adds the ones the user selects. initData starts
 * DeviceSerachHelper with mHandle as its callback; MyHandle filters each result into mList and
 * pushes the whole list to the adapter, which is given the same handler for selection counts.
 * Picking one camera hands it to ConfigAddDeviceInfoActivity with request code 1113, while picking
 * several writes them straight into the database and returns result 1114 to the caller. On
 * destroy, each found UID missing from the in-memory search history is saved as history, and the
 * helper stops listening.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.adapter.SerachLanDeivceAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.StringUtils;
import com.velbevo.ConfigAddDeviceInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class AddDeivceLanSearchActivity extends BaseActivity implements View.OnClickListener, BridgeService.AddCameraInterface {
	private static String TAG = "AddDeivceLanSearchActivity";
	private static final int SEARCHLAN_SUCCESS = 17;
	private static final int SEARCHLAN_ERROR = 18;
	private static final int GET_ALL_LANSEARCH_ITEM = 2222;
	/**
	 * Shares the value 18 with SEARCHLAN_ERROR, but the two are used in different places:
	 * SEARCHLAN_ERROR is a Handler message id, while this value is a request and result code
	 * checked in onActivityResult.
	 */
	public static final int MATCH_GATEWAY_RESULT = 18;

	private View addTipView;
	private SerachLanDeivceAdapter mSerachLanDeivceAdapter;
	private ListView lv_deivce_list;
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;

	private ImageView back,rightIco;
	private TextView title,data_suggest_tv,wifi_name;
	private long db_id;

	private Button camera_select_finish;// 完成
	private String cameraName = "admin";
	/**
	 * The password written for every camera added through the multi-select path in onClick.
	 */
	private String cameraPwd = "admin";

	private MyHandle mHandle;
	/**
	 * Set to true when a search starts and reset to false when MyHandle receives a success or
	 * error message. The search button only calls Research while it is false, so repeated taps do
	 * not restart a search that is still running.
	 */
	private boolean isSearching = false;
	private LinearLayout list_tips,list_tips2;
	private ImageView select_imgs;
	DeviceSerachHelper mDeviceSerachHelper;
	private boolean select_all_hasSelected;
	//选中的摄像机集合，最后根据这个集合进行添加
	public List<LanSerchNVRResult> mSelectedCamera = new ArrayList<LanSerchNVRResult>();
	private List<LanSerchNVRResult> mList = new ArrayList<LanSerchNVRResult>(); // 搜索到的内容
	private final int SELECT_NVR_CHANGE = 2009;
	/**
	 * Started on its own thread by startSearch; its run method only writes a start line to the
	 * log.
	 */
	private class SearchThread implements Runnable {
		@Override
		public void run() {
			Log.d("deviceinfo", "Search device in lan -- Start");
		}
	}

	private void close() {
		// Sets the application-wide add_mycamera flag before finishing; onKeyDown reaches this
		// path for the back key.
		UbiaApplication.add_mycamera = true;
		finish();
	}
	
	/**
	 * Compares UIDs exactly and case-sensitively against the in-memory
	 * MainCameraFragment.DeviceList_SearchHistory, not against the database.
	 */
	private boolean hasAddInDb(String UID){
		boolean has = false;
		// Is the device already in the search history?
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList_SearchHistory) {
			if (deviceInfo.UID.equals(UID)) {
				has = true;
				break;
			}
		}
		
		
		return has;
	}

	class MyHandle extends Handler {
		 @Override
		 public void handleMessage(Message msg) {
		 switch (msg.what) {
		 case SEARCHLAN_SUCCESS:
				Log.d("deviceinfo", "Search device in lan -- End. listSize = " + mList.size());
				// msg.obj may be null, as with the empty delayed message posted by startSearch. In
				// that case nothing is added and the current list is just shown again.
				LanSerchNVRResult mLanSearchResult = (LanSerchNVRResult) msg.obj;
				if (null != mLanSearchResult) {
					mLanSearchResult.isCheck = MainCameraFragment.CheckgetexistDevice(mLanSearchResult.UID);
					Log.d("deviceinfo", "Search device in lan mLanSearchResult= " + mLanSearchResult.UID + "==============");
					// For every non-null result, isCheck is set from CheckgetexistDevice first.
					// The result is then kept only if its UID is non-empty, exactly 20 characters
					// long and not already in mList.
					if (!hasContain(mLanSearchResult.UID) &&
							!StringUtils.isEmpty(mLanSearchResult.UID) && 
									mLanSearchResult.UID.length()==20)
						mList.add(mLanSearchResult);
				}

				isSearching = false;
				if (mList.size() > 0) {
					// The whole of mList is handed to the adapter each time, not just the new
					// item.
					mSerachLanDeivceAdapter.addAll(mList);
					data_suggest_tv.setVisibility(View.GONE);
					lv_deivce_list.setVisibility(View.VISIBLE);
				} else {
					data_suggest_tv.setText(getResources().getString(R.string.no_search_camera));
					data_suggest_tv.setVisibility(View.VISIBLE);
				}
				break;
		 case SEARCHLAN_ERROR:
			 isSearching = false;
			 data_suggest_tv.setText(getResources().getString(R.string.no_search_camera));
			 data_suggest_tv.setVisibility(View.VISIBLE);
			 break;
		 case SELECT_NVR_CHANGE:
			 // msg.obj must be an Integer holding the selected count. For example, with 3 results
			 // a count of 3 shows the select-all icon as chosen, and a count of 2 shows it as not
			 // chosen.
			 int count = (Integer) msg.obj;
			 if (mList.size() == count) {
				 select_all_hasSelected = true;
				 select_imgs.setImageResource(R.drawable.guide_btn_choose);
			}else{
				select_all_hasSelected = false;
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
			}
		 }
		 super.handleMessage(msg);
		}

	}

	private void initData() {
		mList.clear();
		isSearching = true;
		
		data_suggest_tv.setText(getResources().getString(R.string.searching_now));
		data_suggest_tv.setVisibility(View.VISIBLE);
		
		// Receives mHandle as its callback, so mHandle must exist before initData runs; onCreate
		// creates it first.
		mDeviceSerachHelper = new DeviceSerachHelper(34228);
		mDeviceSerachHelper.setCallBackAndStartListenSearch(mHandle);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		rightIco = (ImageView) findViewById(R.id.right_image);
		wifi_name = (TextView) findViewById(R.id.add_camera_wifi_name);
		data_suggest_tv = (TextView)findViewById(R.id.data_suggest_tv);
		lv_deivce_list = (ListView) findViewById(R.id.lv_deivce_list);
		
		title.setText(getResources().getString(R.string.lan_serach));
		
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		rightIco.setImageResource(R.drawable.selector_search_img);
		rightIco.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.select_finish).setOnClickListener(this);
		list_tips = (LinearLayout) findViewById(R.id.list_tips);
		select_imgs = (ImageView) findViewById(R.id.select_imgs);
		findViewById(R.id.select_all_rel).setOnClickListener(this);

		
		
		rightIco.setOnClickListener(this);

		// The adapter receives mHandle, and the SELECT_NVR_CHANGE case in MyHandle expects an
		// Integer count on that handler.
		mSerachLanDeivceAdapter = new SerachLanDeivceAdapter(AddDeivceLanSearchActivity.this,mHandle);
		lv_deivce_list.setVisibility(View.VISIBLE);
		lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);
	}

	
	private void startSearch() {
		mList.clear();
		data_suggest_tv.setText(getResources().getString(R.string.searching_now));
		data_suggest_tv.setVisibility(View.VISIBLE);

		new Thread(new SearchThread()).start();
		// The empty message arrives at the SEARCHLAN_SUCCESS case with a null obj after 3 seconds,
		// which only resets isSearching and re-renders mList.
		mHandle.sendEmptyMessageDelayed(SEARCHLAN_SUCCESS, 3000);
	}

	@Override
	public void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID, String IPAddress, int port) {
		Log.i("IOTCamera", "have resouce.  IPAddress = " + IPAddress + ", DeviceID = " + strDeviceID + ", strMac = " + strMac
				+ ", prot = " + port);
		// Dashes are removed from the device ID, but unlike the SEARCHLAN_SUCCESS path this
		// appends to mList without any duplicate, emptiness or length check.
		LanSerchNVRResult mSearchResult = new LanSerchNVRResult(IPAddress, StringUtils.replaceStr(strDeviceID, "-", ""), strMac, port);
		mList.add(mSearchResult);
	}
	
	/**
	 * Finds an exact, case-sensitive UID match within mList.
	 */
	boolean hasContain(String UID){
		boolean has = false;
		for (LanSerchNVRResult item : mList) {
			if (item.UID.equals(UID)) {
				has = true;
				break;
			}
		}
		
		return has;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A result of 18 on request 18, or of 1114 on request 1113, is passed unchanged to this
		// activity's caller before finishing.
		if (MATCH_GATEWAY_RESULT == requestCode && MATCH_GATEWAY_RESULT == resultCode) {
			setResult(resultCode, intent);
			finish();
		}
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(resultCode,intent);
			finish();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_rel:
			// The selection is rebuilt from scratch on every toggle, so repeated taps never leave
			// duplicate entries in mSelectedCamera.
			mSelectedCamera.clear();
			select_all_hasSelected = !select_all_hasSelected;
			if (select_all_hasSelected) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				for (LanSerchNVRResult lanSerchNVRResult : mList) {
					lanSerchNVRResult.isSelect = true;
					// Every row is marked as selected, but only results whose isCheck is false are
					// queued for adding.
					if(!lanSerchNVRResult.isCheck)
						mSelectedCamera.add(lanSerchNVRResult);
				}
			}else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				for (LanSerchNVRResult lanSerchNVRResult : mList) {
					lanSerchNVRResult.isSelect = false;
				}
				mSelectedCamera.removeAll(mList);
			}
			mSerachLanDeivceAdapter.addAll(mList);
			break;
		case R.id.select_finish:
			
			
			// A single selection goes through ConfigAddDeviceInfoActivity, and its 1114 reply is
			// forwarded by onActivityResult.
			if (mSelectedCamera.size() == 1) {
				Intent in = new Intent(AddDeivceLanSearchActivity.this,
						ConfigAddDeviceInfoActivity.class);
				LanSerchNVRResult mLanSearchResult = mSelectedCamera.get(0);
				Bundle b = new Bundle();
				b.putInt("enterType", 1);
				b.putBoolean("hasAdd", true);
				b.putSerializable("deviceInfo2", mLanSearchResult);
				in.putExtras(b);
				startActivityForResult(in, 1113);
			}else if (mSelectedCamera.size()>1) {
				for (int i = 0; i < mSelectedCamera.size(); i++) {
					LanSerchNVRResult mLanSearchResult = mSelectedCamera.get(i);
					boolean exist = false;
					// Is the device already in the device list?
					for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
						// Each selected UID is checked case-insensitively against the main device
						// list. A duplicate only shows a message, and the loop continues with the
						// next camera.
						if (mLanSearchResult.UID.equalsIgnoreCase(deviceInfo.UID)) {
							exist = true;
							break;
						}
					}
					
					if(exist){
						getHelper().showMessage(R.string.tips_add_camera_duplicated);
						
					}else{
						// The name is the camera_NVR text, a space and the first three UID
						// characters; for example, a UID starting with ABC gives "<camera_NVR>
						// ABC". substring(0, 3) needs a UID of at least three characters.
						String cameraName = getString(R.string.camera_NVR) + " " + mLanSearchResult.UID.substring(0, 3);
						db_id = new DatabaseManager(AddDeivceLanSearchActivity.this).addDevice(cameraName,
								mLanSearchResult.UID, "", "", "admin", cameraPwd, 3, 0, 0,mLanSearchResult.getDwSupportMaxChannelNs(),
								mLanSearchResult.getFgSupportApMode(),4,0,0,0);
						Toast.makeText(AddDeivceLanSearchActivity.this, getText(R.string.tips_add_camera_ok).toString(), Toast.LENGTH_SHORT)
								.show();
						UbiaApplication.add_mycamera = true;
						
					}
				}
				
				// db_id holds only the id of the last camera actually inserted. If every selection
				// was a duplicate, it keeps its earlier value, which is 0 in a fresh activity.
				Intent intent = new Intent();
				intent.putExtra("db_id", db_id);
				setResult(1114,intent);
				finish();
					
			}else {
				Toast.makeText(AddDeivceLanSearchActivity.this, getText(R.string.choose_need_camera).toString(), Toast.LENGTH_SHORT)
				.show();	
			} 
			
			break;
		case R.id.left_ll:
			close();
			break;
		case R.id.right_image:
			// A new search is triggered only when none is running, but the Wi-Fi name below is
			// refreshed on every tap.
			if (!isSearching) {
				isSearching = true;
				mDeviceSerachHelper.Research();
			}
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				wifi_name.setVisibility(View.GONE);
			} else {
				wifiInfo = wifiManager.getConnectionInfo();
				if ((null != wifiInfo) && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)) {
					wifi_name.setVisibility(View.VISIBLE);
					// Drops the first and last characters of the SSID, which are the quotes
					// Android puts around a UTF-8 SSID; for example, "Home" in quotes becomes
					// Home. This needs an SSID string of at least two characters.
					String wifiName = getString(R.string.tel_wifi) + wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
					wifi_name.setText(wifiName);
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		
		setContentView(R.layout.activity_add_device_lan_search);

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();

		// The order matters: the handler is needed by the adapter built in initView and by the
		// helper in initData, and initData also uses the views that initView looks up.
		mHandle = new MyHandle();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Every found UID that is not in the in-memory history is written as search history with
		// type 3 before the search listener is stopped.
		for(LanSerchNVRResult item:mList){
			if(!hasAddInDb(item.UID)){
				new DatabaseManager(this).addSearchHistory(item.UID, 3, 0L, 0L);
			}
		}
		if (mDeviceSerachHelper != null) {
			mDeviceSerachHelper.StopListen();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		
		// Back is consumed (returns true) and routed through close; every other key also sets
		// add_mycamera and then follows the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回按钮
			close();
		} else {
			UbiaApplication.add_mycamera = true;
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
			wifi_name.setVisibility(View.GONE);
		} else {
			wifiInfo = wifiManager.getConnectionInfo();
			if ((null != wifiInfo) && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)) {
				wifi_name.setVisibility(View.VISIBLE);
				String wifiName = getString(R.string.tel_wifi) + wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
				wifi_name.setText(wifiName);
			}
			
			// Posted only while Wi-Fi is not disabled. MyHandle has no case for
			// GET_ALL_LANSEARCH_ITEM, so the message goes straight to Handler.handleMessage.
			mHandle.sendEmptyMessageDelayed(GET_ALL_LANSEARCH_ITEM, 3000);		
		}

	}

}
