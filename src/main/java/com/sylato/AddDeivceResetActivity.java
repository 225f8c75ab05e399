/*
 * Runs a repeating Wi-Fi scan loop while a rotating image shows that the search is in progress.
 * searchMyCameraList resets the list and the search views and starts loadWifiList. loadWifiList
 * scans on a background thread and reads the results on the UI thread, switching the screen to the
 * selection prompt once a match appears. The search starts again from the search icon in the title
 * bar and each time the screen is restarted.
 */
package com.sylato;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.SoftApInfo;
import com.sylato.util.PassValueUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.LinearListView;
import kankan.wheel.widget.adapter.SoftApAdapter;

/**
 * Scans Wi-Fi for camera soft APs whose SSID contains "MyAP" and lists them; tapping one stores
 * its SSID and opens the home Wi-Fi screen (BrasaLixAddDeviceStepSelect1Activity).
 */
public class AddDeivceResetActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "AddDeivceResetActivity";
	private ImageView back;
	private TextView title;
	private ImageView rightIco;
	private WifiAdmin wifiAdmin;
	private SoftApAdapter mApAdapter;
	private ArrayList<SoftApInfo> mApList;
	private ImageView mSearchAnim;
	private LinearListView mApLv; //显示AP的List
	private LinearLayout mLlSearch;
	/**
	 * Rotation started by searchMyCameraList and cleared once a matching network is seen.
	 */
	private Animation mIvFrameAnim;
	/**
	 * Set true by searchMyCameraList and false when a pass ends with either a filled list or a
	 * null scan list; a pass that retries leaves it unchanged.
	 */
	private Boolean mIsSearchingEvent;
	
	LinearListView.b itemClickListener = new LinearListView.b() {

        @Override
        public void onItemClick(LinearListView parent, View v, int position, long id) {
            PassValueUtil.putValue("soft ap ssid", mApList.get(position).ssid);
			// The home Wi-Fi and its password are asked for next; the camera is saved as one (0).
			Intent intent = new Intent(AddDeivceResetActivity.this,
					BrasaLixAddDeviceStepSelect1Activity.class);
			intent.putExtra("enterType", 0);
			startActivity(intent);
        }
        
	};
	
	private void initView(){
		back = (ImageView)findViewById(R.id.back);
		title = (TextView)findViewById(R.id.title);
		title.setText(getResources().getString(R.string.reset_camera));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco = (ImageView) findViewById(R.id.right_image2);
        rightIco.setImageResource(R.drawable.selector_search_img);
        rightIco.setVisibility(View.VISIBLE);
        rightIco.setOnClickListener(this);
        wifiAdmin = new WifiAdmin(this);
        mSearchAnim = (ImageView) findViewById(R.id.iv_searchap_anim);
        mIvFrameAnim = AnimationUtils.loadAnimation(AddDeivceResetActivity.this,R.anim.image_rotation);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_search_ap);
        mApLv = (LinearListView) findViewById(R.id.lv_wise_ap);
        mApList = new ArrayList<SoftApInfo>();
        mApAdapter = new SoftApAdapter(this, mApList);
        mApLv.setAdapter(mApAdapter);
        mApLv.setOnItemClickListener(itemClickListener);
        searchMyCameraList();
	}
	
	/**
	 * time is the wait in milliseconds between starting the scan and reading results: 0 for the
	 * first pass and 1000 for each retry. The sleep runs in doInBackground, so the UI thread keeps
	 * running meanwhile.
	 */
	private void loadWifiList(final int time) {
		new AsyncTask<Void, Void, Void>() {
			protected void onPreExecute() {
			};

			@Override
			protected Void doInBackground(Void... params) {
				wifiAdmin.openWifi();
				wifiAdmin.startScan();
				try {
					Thread.sleep(time);// 暂停指定毫秒后继续搜索
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void newResult) {
				String[] wifiListItems;
				wifiListItems = null;
				List<ScanResult> mWifiList;
				String myap_ssid = null;

				mWifiList = wifiAdmin.getWifiList();
				// A null scan list ends the search with no retry; the toast appears only when
				// nothing has been listed.
				if (mWifiList == null) {
					mApAdapter.notifyDataSetChanged();
					mIsSearchingEvent = false;
					if (mApList.size() == 0)
						ToastUtils.showShort(AddDeivceResetActivity.this,getText(R.string.findnodevice));
					return;
				}
				boolean t = false;
				for (int i = 0; i < mWifiList.size(); i++) { // 搜索到的设备列表
					// The first matching SSID is enough to swap the search animation for the
					// selection prompt; the list itself is filled in the second loop.
					if (mWifiList.get(i).SSID.indexOf("MyAP") != -1) {
						mSearchAnim.clearAnimation();

						mLlSearch.setVisibility(View.GONE);
						findViewById(R.id.tv_select_apconnect).setVisibility(View.VISIBLE);
						t = true;
						break;
					}
				}
				// With no MyAP found this searches again every second until the screen is left.
				if (mWifiList.size() == 0 || t == false) {
					if (!isFinishing()) {
						loadWifiList(1000);// 未找到MyAP，1秒后重新搜索
					}
					return;
				}
				// 记录所有包含MyAP的设备

				wifiListItems = new String[mWifiList.size()]; //
				// Every SSID containing MyAP is appended in scan order; e.g. results MyAP_1, Home
				// and MyAP_2 add two entries. mApList is cleared only in searchMyCameraList, not
				// here.
				for (int i = 0; i < mWifiList.size(); i++) {
					ScanResult mScanResult = mWifiList.get(i);
					wifiListItems[i] = mScanResult.SSID;
					Log.i("wifi", "ssid:" + mScanResult.SSID);
					if (mScanResult.SSID.indexOf("MyAP") != -1) { // 是MyAP的才添加
						myap_ssid = mScanResult.SSID;
						mApList.add(new SoftApInfo(mScanResult.SSID));
					}
				}

				mApAdapter.notifyDataSetChanged();
				mIsSearchingEvent = false;
				if (mApList.size() == 0)
					ToastUtils.showShort(AddDeivceResetActivity.this, getText(R.string.findnodevice));

			};
		}.execute();
	}
	private void searchMyCameraList(){
		// Clearing the list and resetting the views first lets a repeated search start empty, with
		// the prompt hidden.
		mApList.clear();
		mSearchAnim.startAnimation(mIvFrameAnim);
		findViewById(R.id.tv_select_apconnect).setVisibility(View.GONE);
		mLlSearch.setVisibility(View.VISIBLE);
        mApAdapter.notifyDataSetChanged();
        // execute returns at once, and onPostExecute runs later on the UI thread after this method
        // ends. The true set below therefore comes before any false from a finished pass.
        loadWifiList(0);
        mApLv.setAdapter(mApAdapter);
        mApAdapter.notifyDataSetChanged();
        mIsSearchingEvent = true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image2:
			searchMyCameraList();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
  		getSupportActionBar().hide();
		setContentView(R.layout.activity_add_device_reset);
		initView();
	}
	@Override
	protected void onRestart() {
		// Returning to this screen, e.g. from the home Wi-Fi step, starts a fresh search.
		searchMyCameraList();
		super.onRestart();
	}
	
	
}
