/*
 * Lists cameras found by a local network search and lets the user pick which to add. A
 * DeviceSerachHelper is started in initData with MyHandle as its callback. Each SEARCHLAN_SUCCESS
 * message that carries a LanSearchResult is flagged against existing devices, added to mList once
 * per UID, recorded in search history and pushed to the adapter. mHandler receives selection
 * counts as SELECT_IPC_CHANGE messages and keeps the select-all icon in step. Finishing with one
 * selection opens ConfigAddDeviceInfoActivity for result 1113. Finishing with several saves them
 * directly and returns to MainActivity.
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
import com.tutk.IOTC.LanSearchResult;
import com.sylato.adapter.SerachLanDeivceIpcAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.StringUtils;
import com.velbevo.ConfigAddDeviceInfoActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddDeivceIpcLanSearchActivity extends BaseActivity implements View.OnClickListener,BridgeService.AddCameraInterface{
	DeviceSerachHelper mDeviceSerachHelper;
	private static String TAG = "AddDeivceIpcLanSearchActivity";
	private ImageView back, rightIco;
	private TextView title, wifi_name, data_suggest_tv;
	private Button camera_select_finish;
	private WeakReference<WifiManager> wifiManager;
	private WifiInfo wifiInfo;
	/**
	 * MyHandle reads this code's obj as a LanSearchResult when present; startSearch posts it with
	 * no object after 3000 ms, which only refreshes the list or shows the no-camera text.
	 */
	private static final int SEARCHLAN_SUCCESS = 17;
	private static final int SEARCHLAN_ERROR = 18;
	/**
	 * Makes MyHandle record every UID in mList into search history.
	 */
	private static final int GET_ALL_LANSEARCH_ITEM = 2222;
	public static final int MATCH_GATEWAY_RESULT = 18;
	private boolean isSearching = false;
	private ListView lv_deivce_list;
	private LinearLayout list_ll, list_tips;
	private LinearLayout list_tips2; 
	private MyHandle mHandle;
	private SerachLanDeivceIpcAdapter mSerachLanDeivceAdapter;
	private View addTipView;
	
	/**
	 * Cameras chosen for adding; its size picks the single, multiple or empty branch in
	 * select_finish.
	 */
	public List<LanSearchResult> mSelectedCamera = new ArrayList<LanSearchResult>();
	/**
	 * Results in arrival order; MyHandle keeps UIDs unique, but callBackSearchResultData appends
	 * without that check.
	 */
	private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
	/**
	 * User name and password written for every device saved in the multi-select branch of onClick.
	 */
	private String cameraName = "admin";
	private String cameraPwd = "admin";
	
	private TextView add_device_indicate;
	private ImageView select_imgs;
	private boolean isSelectAll;
	
	private int faceDirection;
	private final int SELECT_IPC_CHANGE = 1111;
	/**
	 * msg.obj is the number of selected rows. With 3 results, a count of 3 sets the select-all
	 * flag and checked icon, and a count of 2 clears them.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SELECT_IPC_CHANGE: {
					int selectSize = (Integer) msg.obj;
					if (mList.size() == selectSize) {
						isSelectAll = true;
						select_imgs.setImageResource(R.drawable.guide_btn_choose);
					} else {
						isSelectAll = false;
						select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
					}
					break;
				}
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_add_device_lan_search);
		
		wifiManager = new WeakReference<WifiManager>((WifiManager) getSystemService(Context.WIFI_SERVICE));
		wifiInfo = wifiManager.get().getConnectionInfo();
		
		
		// initView must run before initData, because initData writes to data_suggest_tv, which
		// initView looks up.
		initView();
		mHandle = new MyHandle();
		initData();
	}

	/**
	 * Sets the shared add_mycamera flag before finishing; the back key and the left_ll button both
	 * end here.
	 */
	private void close(){
		UbiaApplication.add_mycamera = true;
		finish();
	}
	private boolean isVRmode;
	
	/**
	 * Exact, case-sensitive UID match against MainCameraFragment.DeviceList_SearchHistory; an
	 * empty history gives false.
	 */
	private boolean hasAddInDb(String uid){
		boolean hasAdd = false;
		for (int i = 0; i < MainCameraFragment.DeviceList_SearchHistory.size(); i++) {
			if(MainCameraFragment.DeviceList_SearchHistory.get(i).UID.equals(uid))
			{
				hasAdd = true;
				break;
			}
		}
		return hasAdd;
	}
	
	private void initData() {
		mList.clear();
		isSearching = true;
		data_suggest_tv.setText(getResources().getString(R.string.searching_now));
    	data_suggest_tv.setVisibility(View.VISIBLE);
    
		
		// The helper is built with 24220 and reports its results to mHandle.
		mDeviceSerachHelper = new DeviceSerachHelper(24220);
		mDeviceSerachHelper.setCallBackAndStartListenSearch(mHandle);
	}

	private void initView() {
		back = (ImageView) this.findViewById(R.id.back);
		title = (TextView) this.findViewById(R.id.title);
		rightIco = (ImageView) this.findViewById(R.id.right_image);
		wifi_name = (TextView) this.findViewById(R.id.add_camera_wifi_name);

		data_suggest_tv = (TextView) this.findViewById(R.id.data_suggest_tv);
		lv_deivce_list = (ListView) this.findViewById(R.id.lv_deivce_list);

		
		title.setText(getResources().getString(R.string.lan_serach));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
	
		rightIco.setImageResource(R.drawable.selector_search_img);
		rightIco.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		
		list_tips = (LinearLayout) findViewById(R.id.list_tips);
        	
    
		mSerachLanDeivceAdapter = new SerachLanDeivceIpcAdapter(this, mHandler);
		
		add_device_indicate = (TextView) findViewById(R.id.add_device_indicate);
		add_device_indicate.setText(R.string.choose_need_ipc);
		select_imgs = (ImageView) findViewById(R.id.select_imgs);
		findViewById(R.id.select_all_rel).setOnClickListener(this);
		findViewById(R.id.select_finish).setOnClickListener(this);
		
		lv_deivce_list.setVisibility(View.VISIBLE);
		lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);
	}

	/**
	 * After 3000 ms an empty SEARCHLAN_SUCCESS is posted, so the screen leaves the searching state
	 * whatever the thread found.
	 */
	private void startSearch(){
		mList.clear();
		data_suggest_tv.setText(getResources().getString(R.string.searching_now));
    	data_suggest_tv.setVisibility(View.VISIBLE);

		SearchThread mSearchThread = new SearchThread();
		Thread thread = new Thread(mSearchThread);
		thread.start();
		mHandle.sendEmptyMessageDelayed(SEARCHLAN_SUCCESS, 3000);
	}
	
		
    class MyHandle extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case SEARCHLAN_SUCCESS:
            	Log.d("deviceinfo", "Search device in lan -- End. listSize = "+ mList.size());
            	LanSearchResult mLanSearchResult = (LanSearchResult)msg.obj;
            	
            	/*Check whether the current camera is in DatabaseDevice */
            	if(mLanSearchResult != null){
            		Log.d("deviceinfo", "Search device in lan mLanSearchResult= " + mLanSearchResult.UID +"==============");
	            	// isCheck marks cameras already in the device list; select-all shows them as
	            	// selected but never puts them in mSelectedCamera.
	            	mLanSearchResult.isCheck = MainCameraFragment.CheckgetexistDevice(mLanSearchResult.UID);
	            	
	            	// iscamera is true only when getFgSupportCamera returns exactly 1.
	            	mLanSearchResult.iscamera = mLanSearchResult.getFgSupportCamera() == 1 ? true : false;
	            	// Repeat reports of the same UID do not add a second row.
	            	if(!hasContain(mLanSearchResult.UID))
	            		mList.add(mLanSearchResult);
	            	
	            	// Each new UID is written to search history once, with the same arguments used
	            	// everywhere else in this class.
	            	if(!hasAddInDb(mLanSearchResult.UID)){
						DatabaseManager databaseManager =  new DatabaseManager(AddDeivceIpcLanSearchActivity.this);
						databaseManager.addSearchHistory(mLanSearchResult.UID,3,0,0);
					}
	            }
            	
            	isSearching = false;
            	// The adapter receives the whole list each time; an empty list shows the no-camera
            	// text instead.
            	if(mList.size() > 0){
            		mSerachLanDeivceAdapter.addAll(mList);
            		data_suggest_tv.setVisibility(View.GONE);
            		lv_deivce_list.setVisibility(View.VISIBLE);
            	}
            	else
            	{
            		data_suggest_tv.setText(getResources().getString(R.string.no_search_camera));
                	data_suggest_tv.setVisibility(View.VISIBLE);
            	}
            	break;
			case SEARCHLAN_ERROR:
				isSearching = false;
				data_suggest_tv.setText(getResources().getString(R.string.no_search_camera));
				data_suggest_tv.setVisibility(View.VISIBLE);
				break;
			case GET_ALL_LANSEARCH_ITEM:
				// Only UIDs missing from the history are written, so sending this message twice
				// adds nothing new.
				for(int i=0;i<mList.size();i++){
            		LanSearchResult lanSearchResult = mList.get(i);
					
					
					if(!hasAddInDb(lanSearchResult.UID)){
						DatabaseManager databaseManager =  new DatabaseManager(AddDeivceIpcLanSearchActivity.this);
						databaseManager.addSearchHistory(lanSearchResult.UID,3,0,0);
					}
            	}
				break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Exact UID comparison, unlike the case-insensitive duplicate check in select_finish.
     */
    boolean hasContain(String uid){
		boolean result = false;
		for (LanSearchResult searchResult : mList) {
			if(searchResult.UID.equals(uid))
			{
				result = true;
				break;
			}
		}
		return result;
	}
    private class SearchThread implements Runnable {
    	@Override
        public void run() {
            Log.d("deviceinfo", "Search device in lan -- Start");
        }
    }

    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A 1114 result from the config screen is passed up and this screen closes; any other
		// result falls into the empty cases below.
		case 1113:{
		    if (1114 == resultCode) {
		        	setResult(resultCode, data);
		        	finish();
		        	break;
		        }
  		    }
		case 1112:
			break;
		default:
			break;
		}
	}
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {                                    
        	case R.id.right_image:
        		// Repeats the helper's search and refreshes the Wi-Fi label.
        		mDeviceSerachHelper.Research(); 
        		
        		if (wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
   					wifi_name.setVisibility(View.GONE);
    			} else {
    				wifiInfo = wifiManager.get().getConnectionInfo();
    				if (wifiInfo != null && wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
    					wifi_name.setVisibility(View.VISIBLE);
    					// getSSID returns the name wrapped in double quotes, so the first and last
    					// characters are dropped: "\"Home\"" becomes Home.
    					String showWifiName = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
    					String wifiNameStr = "Wi-Fi: " + showWifiName;
    					wifi_name.setText(wifiNameStr);
    				}
        		}
    		break;
		case R.id.left_ll:
			close();

			break;
		case R.id.select_all_rel:
			// Rebuilds the selection from scratch on each toggle. For example, with 3 results of
			// which 1 is already added, selecting all marks 3 rows but puts only 2 into
			// mSelectedCamera.
			mSelectedCamera.clear();
			isSelectAll = !isSelectAll;
			if (isSelectAll) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				for (LanSearchResult cameraObj : mList) {
					cameraObj.isSelect = true;
					if(!cameraObj.isCheck){
						mSelectedCamera.add(cameraObj);
					}
				}
			} else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				for (LanSearchResult cameraObj : mList) {
					cameraObj.isSelect = false;
				}
				mSelectedCamera.removeAll(mList);
			}
			// Re-hands the list so the rows redraw with their new isSelect values.
			mSerachLanDeivceAdapter.addAll(mList);
			break;
		case R.id.select_finish:
			// Single selection: record history, pause the UI thread for 500 ms, then pass the UID
			// as scanResult to the config screen under request 1113.
			if (mSelectedCamera.size() == 1) {
				
				
				if(!MainCameraFragment.hasAddInHistroyDb(mSelectedCamera.get(0).UID)){
					DatabaseManager databaseManager =  new DatabaseManager(AddDeivceIpcLanSearchActivity.this);
					databaseManager.addSearchHistory(mSelectedCamera.get(0).UID,3,0,0);
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(this, ConfigAddDeviceInfoActivity.class);
				intent.putExtra("scanResult", mSelectedCamera.get(0).UID);
				intent.putExtra("enterType", 0);
				intent.putExtra("hasAdd",true);
		        startActivityForResult(intent, 1113);
			} else if(mSelectedCamera.size() > 1){
				// Each selected UID goes into history unconditionally. Duplicates already in
				// DeviceList (compared ignoring case) show a message, and UIDs under 8 characters
				// show a failure toast. All others are saved on a new thread.
				for(int i = 0; i < mSelectedCamera.size();i++){
					final LanSearchResult device = mSelectedCamera.get(i);
					
					final String nickName = getString(R.string.ipc_camera);
					DatabaseManager databaseManager =  new DatabaseManager(AddDeivceIpcLanSearchActivity.this);
					databaseManager.addSearchHistory(mSelectedCamera.get(i).UID,3,0,0);
					
					boolean hasFind = false;
					for (DeviceInfo addList : MainCameraFragment.DeviceList) {
						if(device.UID.equalsIgnoreCase(addList.UID)){
							hasFind = true;
							break;
						}
					}
					if(hasFind){
						getHelper().showMessage(R.string.tips_add_camera_duplicated);
					} else if (device.UID.length() < 8) {
						Toast.makeText(this, getText(R.string.failed_to_add_device).toString(),Toast.LENGTH_SHORT).show();
						UbiaApplication.add_mycamera = true;
					} 
					else {
						final Context context =  this;
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// The nickname is the ipc_camera string plus the first 3 UID
								// characters, so "ABCD1234…" gives "<name> ABC"; the 8-character
								// check above ensures the substring exists. The VR flag is stored
								// as 1 or 0.
								new DatabaseManager(context).addDevice(nickName+" "+device.UID.substring(0, 3), device.UID, nickName+" "+device.UID.substring(0, 3), cameraPwd, cameraName, cameraPwd,3, 0, 0, 0, 0, 0, 1, faceDirection, isVRmode?1:0);
								UbiaApplication.add_mycamera = true;
							}
						}).start();
						
					}
					
				}
					// The success toast and jump to MainActivity follow whatever each device's
					// outcome was, and may run before the background inserts finish.
					Toast.makeText(AddDeivceIpcLanSearchActivity.this, AddDeivceIpcLanSearchActivity.this.getText(R.string.tips_add_camera_ok).toString(),Toast.LENGTH_SHORT).show();
				Intent goMain = new Intent(AddDeivceIpcLanSearchActivity.this,MainActivity.class);
				startActivity(goMain);
				finish();
			}else{
				Toast.makeText(this, getText(R.string.choose_need_camera2).toString(),Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}


    @Override
	protected void onDestroy() {
		
    	// Every listed result still missing from search history is recorded before the helper
    	// stops listening.
    	for (LanSearchResult searchResult : mList) {
			
    		if(!hasAddInDb(searchResult.UID)){
				DatabaseManager databaseManager =  new DatabaseManager(AddDeivceIpcLanSearchActivity.this);
				databaseManager.addSearchHistory(searchResult.UID,3,0,0);
			}
		}
		if(mDeviceSerachHelper != null) {
			mDeviceSerachHelper.StopListen();
		}
		super.onDestroy();
	}
	
	@Override
	public void callBackSearchResultData(int type,String strMac,String strName,String DeviceID,String IPAddress,int port) {
		Log.i("IOTCamera", "have resouce.  IPAddress = " + IPAddress +", DeviceID = " + DeviceID +", strMac = " +  strMac +", prot = "+ port );

		// Dashes are stripped from DeviceID to form the UID; the row is appended to mList but not
		// handed to the adapter here.
		LanSearchResult lanSearchResult = new LanSearchResult(IPAddress, StringUtils.replaceStr(DeviceID, "-", ""), strMac, port);
		mList.add(lanSearchResult);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
		// The back key closes through close(); any other key also sets add_mycamera before default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				close();
		        return true;
		 }
		else
		{
			UbiaApplication.add_mycamera = true;
			return super.onKeyDown(keyCode, event);
		}
    }

    @Override
    protected void onResume() {
   	 	super.onResume();
    	if (wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
			wifi_name.setVisibility(View.GONE);
		} else {
			wifiInfo = wifiManager.get().getConnectionInfo();
			if (wifiInfo != null && wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				wifi_name.setVisibility(View.VISIBLE);
				// An empty SSID shows a blank label, since stripping the quotes needs at least 2
				// characters.
				if(wifiInfo.getSSID().length() < 1){
					wifi_name.setText(" ");
				}else{
					String showWifiName = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
					String wifiNameStr = "Wi-Fi: " + showWifiName;
					wifi_name.setText(wifiNameStr);
				}
			}
		}
    }
}
