/*
 * Guides the user onto a camera's own Wi-Fi hotspot, then hands off to the next add-device screen
 * with the camera's address. Picking a network in WifiListActivity stores its ScanResult, and
 * tapping the add control calls refresh() to join it with the fixed AP password. The connectivity
 * receiver turns network changes into messages 404 to 407, which mHandler renders on screen. On
 * 404, startSearchIPC() starts a DeviceSerachHelper, and its SEARCHLAN_SUCCESS reply opens
 * BrasaLixAddDeviceStepSelect1Activity; the next-step button instead derives a ".1" address from
 * the phone's own IP and opens the same screen. The flags canReciveMessage and canGo are shared by
 * the receiver, handler and click paths, and they decide which events are acted on.
 */
package com.sylato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.findcam.findcam.R;
import com.tutk.IOTC.LanSearchResult;
import com.sylato.base.BaseActivity;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;

import object.p2pipcam.a.ChosenWifi;

/**
 * Acts as the click listener for the controls wired in initView, so onClick switches on the view
 * id.
 */
public class ConnectWifiHotspotActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back,rightIco,tv_notwant_wifi_img,connect_status_img;
	private TextView title;
	private IntentFilter filter;
	public static final int WIFI_SELECT = 2;
	public static final String SELECT_WIFI_RESULT = "select wifi result";
    private WifiAdmin wifiAdmin;
    private EditText hot_spots_ssid;
    private ProgressBar connecting_img;
    private LinearLayout wifi_ssid_ll;
    private RelativeLayout connect_status_rel;
    private TextView current_wifi_name_tv,connect_status_tv,next_step_tv;
    PreferenceUtil mPreferenceUtil;
    /**
     * Read from the launching Intent's "ipAddress" extra (-1 if absent) and passed unchanged to
     * the next screen on both hand-off paths.
     */
    private int ipAddress;
   private String ipString,mUserSelectedWifiSsid;
   private boolean isRuning;
   private DeviceSerachHelper mDeviceSerachHelper;
   /**
    * Remembers that a connected state was seen, so the network-error toast appears once per drop
    * rather than on every disconnected broadcast.
    */
   private boolean isNetConnect;
   private static final int SEARCHLAN_SUCCESS = 17;
   public static final int HANDLER_MESSAGE_BIND_ERROR2 = 19;
   /**
    * Used by refresh() for every hotspot join, whether the WPA or the no-password cipher type is
    * chosen.
    */
   private static final String AP_PASSWORD = "88886666";//IPC对外密码
   /**
    * Gate for the connectivity receiver. It is set when a network is picked or a join starts, and
    * cleared once 404, 405 or 406 is handled, so later network changes neither repaint the status
    * nor restart the search.
    */
   private boolean canReciveMessage = false;
   /**
    * Network picked in WifiListActivity; until it is set, the add control does nothing and
    * onResume leaves the views alone.
    */
   private ScanResult mScanResult = null;
   /**
    * Lets only the first search result open the next screen; startSearchIPC sets it back to true
    * for each new search.
    */
   private boolean canGo = true ;
	  /**
	    * Handler:跟进mHandler对界面进行设置
	    */
	   Handler mHandler = new Handler(){
	       @Override
	       public void handleMessage(Message msg) {
	           super.handleMessage(msg);
	           switch(msg.what){
	             case SEARCHLAN_SUCCESS:
	            	   LanSearchResult mLanSearchResult = (LanSearchResult) msg.obj;
	            	   // Clearing canGo, dropping queued results and detaching the helper's
	            	   // handler keep a burst of replies from starting the next screen twice.
	            	   if(mLanSearchResult != null && canGo){
	            		   canGo = false ;
	            		   mHandler.removeMessages(SEARCHLAN_SUCCESS);
	            		   mDeviceSerachHelper.StopListen();
	            		   mDeviceSerachHelper.mHandler = null ;
	            		   Intent intent = new Intent();
	            	       intent.putExtra("enterType", 2);
	            	       intent.putExtra("ipAddress", ipAddress);
	            	       // The address sent on comes from the helper's ipString, not from the
	            	       // local ipAddress field.
	            	       intent.putExtra("ipString", mDeviceSerachHelper.ipString);
	            	        intent.setClass(ConnectWifiHotspotActivity.this,BrasaLixAddDeviceStepSelect1Activity.class);
	            	        // Request 1113 ties the outcome back to onActivityResult, which
	            	        // forwards a 1114 result and closes this screen too.
	            	        startActivityForResult(intent, 1113);
	            	   }
	                   break;
				// Posted by the receiver once the active network is connected and its SSID equals
				// the field. Clearing canReciveMessage before searching keeps later broadcasts
				// from posting 404 again and restarting the search.
				case 404:
					connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.VISIBLE);
					connecting_img.setVisibility(View.GONE);
					connect_status_tv.setText(getString(R.string.ap_connect_success));
					connect_status_img.setImageResource(R.drawable.add_btn_connect_successfully);
					current_wifi_name_tv.setText("WiFi: "+hot_spots_ssid.getText());
					// The connected hotspot name is kept in ChosenWifi.ssid for use outside this screen.
					ChosenWifi.ssid=hot_spots_ssid.getText().toString();
					canReciveMessage = false ;
					// On the hotspot, the camera is looked for on it.
					startSearchIPC();
					break;
				// 405 (active network present but not connected) and 406 (no active network after
				// a connection) share the failure view and stop the receiver from reporting
				// further changes.
				case 405:
				case 406:
					connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.VISIBLE);
					connecting_img.setVisibility(View.GONE);
					connect_status_tv.setText(getString(R.string.coonect_hot_spots_fail));
					connect_status_img.setImageResource(R.drawable.add_btn_connection_failed);
					canReciveMessage = false ;
					break;
				// Only shows the spinner; canReciveMessage is left as it is, so the outcome can
				// still arrive.
				case 407:
					connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.GONE);
					connecting_img.setVisibility(View.VISIBLE);
					connect_status_tv.setText(getString(R.string.connstus_connecting));
					break;
 	           }
	       };
	   };
	/**
	 * Must run after setContentView and after onCreate has read mUserSelectedWifiSsid, since it
	 * looks up views and shows that SSID.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.connect_device_wifi_spots));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco = ((ImageView) this.findViewById(R.id.right_image));
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		hot_spots_ssid = (EditText) findViewById(R.id.hot_spots_ssid);
		current_wifi_name_tv = (TextView) findViewById(R.id.current_wifi_name_tv);
		current_wifi_name_tv.setText("WiFi: "+mUserSelectedWifiSsid);
		wifi_ssid_ll = (LinearLayout) findViewById(R.id.wifi_ssid_ll);
		wifi_ssid_ll.setOnClickListener(this);
		tv_notwant_wifi_img = (ImageView) findViewById(R.id.tv_notwant_wifi_img);
		connect_status_rel = (RelativeLayout) findViewById(R.id.connect_status_rel);
		connect_status_img = (ImageView) findViewById(R.id.connect_status_img);
		connect_status_tv = (TextView) findViewById(R.id.connect_status_tv);
		connecting_img = (ProgressBar) findViewById(R.id.connecting_img);
		next_step_tv = (TextView) findViewById(R.id.next_step_tv);
		tv_notwant_wifi_img.setOnClickListener(this);
		findViewById(R.id.home_add_ll).setOnClickListener(this);
		findViewById(R.id.wifi_list_ll).setOnClickListener(this);
		next_step_tv.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // A 1114 result from the add-device flow is passed up to this screen's caller, so the
	    // whole chain closes together.
	    if(requestCode == 1113 && resultCode == 1114) {
	    	setResult(1114, data);
	    	finish();
	    }
    	// A returned network is stored, shown and marked as connecting, and the gate is opened so
    	// the receiver reports the outcome of a join.
    	if(requestCode == WIFI_SELECT && resultCode == WIFI_SELECT && null!= data.getExtras() )
		{
    		ScanResult result = (ScanResult)data.getExtras().getParcelable(ConnectWifiHotspotActivity.SELECT_WIFI_RESULT);
    		if(result!=null){
    			mScanResult = result ;
    			hot_spots_ssid.setText(result.SSID);
    			mUserSelectedWifiSsid = result.SSID;
    			mHandler.sendEmptyMessage(407);
				canReciveMessage = true;
    		}
		}
	    
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step_tv:
			wifiAdmin = new WifiAdmin(ConnectWifiHotspotActivity.this);
			mUserSelectedWifiSsid = wifiAdmin.getSSID();
			current_wifi_name_tv.setText("WiFi: "+mUserSelectedWifiSsid);
			// Proceeds only when the phone is already on a network whose SSID contains "IPC_" and
			// Wi-Fi is on; otherwise a hint toast is shown.
			if(mUserSelectedWifiSsid.contains("IPC_") && wifiAdmin.isWifiEnabled()){
				ChosenWifi.ssid = mUserSelectedWifiSsid ;
				mPreferenceUtil = PreferenceUtil.getInstance();
	              if(!wifiAdmin.isWifiEnabled()){
	      	       	 ToastUtils.showShort(ConnectWifiHotspotActivity.this, ""+getString(R.string.set_wifi_4));
	      	      }
	              mUserSelectedWifiSsid = wifiAdmin.getSSID();
	              wifiAdmin.startScan();
	              wifiAdmin.getConfiguration();
	              int currentIp = wifiAdmin.getIPAddress();
				 //分解出IP的各字节
				 int ip_3=(currentIp>>24)&0xff;
			     int ip_2=(currentIp>>16)&0xff;
			     int ip_1=(currentIp>>8)&0xff;
			     int ip_0=(currentIp)&0xff;
			     // A zero first or second byte is treated as no address assigned yet, so a
			     // connecting toast is shown instead of moving on.
			     if(ip_0 != 0 && ip_1 != 0){
			    	 // The phone's last octet is replaced by 1, so the next screen receives the .1
			    	 // address of the phone's subnet.
			    	 String ipaddress = (ip_0&0xff)+"." +(ip_1&0xff)+"."+(ip_2&0xff)+".1";
			    	 LogHelper.d(">>>>>>>>ipaddress: "+ipaddress);
			    	 Intent intent = new Intent();
					 intent.putExtra("enterType", 2);
					 intent.putExtra("ipAddress", ipAddress);
					 intent.putExtra("ipString", ipaddress);
					 intent.setClass(ConnectWifiHotspotActivity.this,BrasaLixAddDeviceStepSelect1Activity.class);
					 startActivityForResult(intent, 1113);
			     }else{
			    	 ToastUtils.showShort(ConnectWifiHotspotActivity.this, ""+getString(R.string.connstus_connecting));
			     }
			}else{
				ToastUtils.showShort(ConnectWifiHotspotActivity.this, ""+getString(R.string.hot_spots_indicate));
			}
			break;
		case R.id.wifi_list_ll:
		case R.id.tv_notwant_wifi_img:
			// Opening the gate before the list screen lets the receiver report a join made while
			// the user is away from this screen.
			canReciveMessage = true;
			Intent intent = new Intent(ConnectWifiHotspotActivity.this,WifiListActivity.class);
			intent.putExtra("enterType", 2);
			startActivityForResult(intent, WIFI_SELECT);
			break;
		case R.id.left_ll:
			finish();
			break;
		case R.id.home_add_ll:
			// Joining needs a picked network; without one the tap is ignored.
			if(mScanResult!=null)
			{
				    refresh();
				 canReciveMessage = true;
			}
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
	        setContentView(R.layout.connect_device_hot_spots);
	        wifiAdmin = new WifiAdmin(ConnectWifiHotspotActivity.this);
	        mPreferenceUtil = PreferenceUtil.getInstance();
	        if(!wifiAdmin.isWifiEnabled()){
   	       	 ToastUtils.showShort(ConnectWifiHotspotActivity.this, ""+getString(R.string.set_wifi_4));
   	      }
	      	 mUserSelectedWifiSsid = wifiAdmin.getSSID();
	      	 wifiAdmin.startScan();
		     wifiAdmin.getConfiguration();
	    	if(mUserSelectedWifiSsid!=null){
				// The SSID may come wrapped in quotes; for example, "\"IPC_1\"" becomes IPC_1. The
				// length check leaves a lone quote or an empty pair untouched.
				if(mUserSelectedWifiSsid.startsWith("\"") && mUserSelectedWifiSsid.length()>2){
					mUserSelectedWifiSsid = mUserSelectedWifiSsid.substring(1,mUserSelectedWifiSsid.length()-1);
				}
			}
	        filter = new IntentFilter();
	        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	        ipAddress = getIntent().getIntExtra("ipAddress", -1);
	        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long
	        // as the activity.
	        registerReceiver(mReceiver, filter);
	        initView();
	    }	
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Stops any running search so its listener does not outlive the screen.
	        if(mDeviceSerachHelper != null){
	        	mDeviceSerachHelper.StopListen();
	        }
	        unregisterReceiver(mReceiver);
	    }
	    private BroadcastReceiver mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts are ignored unless canReciveMessage is set.
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && canReciveMessage)
				{
			            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			            if(info != null)
			            {
			            	//当连接上
			            	if(info.isConnected())
			            	{
			            		isNetConnect=true;
			            		// Success is reported only once the phone's Wi-Fi is joined to the chosen hotspot itself.
			            		String currentSsid = new WifiAdmin(ConnectWifiHotspotActivity.this).getSSID();
			            		// Quotes are stripped before comparing, so a reported "\"IPC_1\""
			            		// matches IPC_1 in the field.
			            		if(currentSsid != null
			            				&& currentSsid.replace("\"", "").equals(hot_spots_ssid.getText().toString()))
			            		{
			            			mHandler.sendEmptyMessage(404);
			            		}
			            	}
			            	//未连接上
			                else
			                {
			                    // The toast is shown only on the first disconnected broadcast
			                    // after a connection, but 405 is posted every time.
			                    if(isNetConnect){
			                        Toast.makeText(ConnectWifiHotspotActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
			                        isNetConnect=false;
			                    }
			                    mHandler.sendEmptyMessage(405);
			                }
			            }
		            	//wifi断开
		                else if (isNetConnect)
		                {
		                    Toast.makeText(ConnectWifiHotspotActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
		                    isNetConnect=false;
		                    mHandler.sendEmptyMessage(406);
		                }
				}
			}
	    };
	    @Override
	    protected void onResume() {
	        super.onResume();
			// After a network was picked, the label is refreshed with the phone's current SSID and
			// the field is reset to the picked SSID.
			if(mScanResult!=null)
			{
				wifiAdmin = new WifiAdmin(ConnectWifiHotspotActivity.this);
				 mUserSelectedWifiSsid = wifiAdmin.getSSID();
				 current_wifi_name_tv.setText("WiFi: "+mUserSelectedWifiSsid);
				hot_spots_ssid.setText(mScanResult.SSID);
			}
	    }
	    /**
	     * Shows the spinner, then asks WifiAdmin to join mScanResult. A nonzero ENC_TYPE security
	     * value selects the WPA cipher type, and zero selects no password. Callers must have set
	     * mScanResult.
	     */
	    public void refresh(){
	   	 mHandler.sendEmptyMessage(407);
	   	 if(ENC_TYPE.getSecurity(mScanResult)!=0)
	   	 {
	   		wifiAdmin.connect(mScanResult.SSID, AP_PASSWORD, WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
	   	 }
	   	 else
	   		wifiAdmin.connect(mScanResult.SSID, AP_PASSWORD, WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
	    }
	    /**
	     * Stops any previous helper before replacing it, so only one listener runs, and resets
	     * canGo so the new search can open the next screen. The helper is built with 24220 and
	     * given mHandler, whose SEARCHLAN_SUCCESS case reads a LanSearchResult from the reply.
	     */
	    public void startSearchIPC(){
	    	// seaching lan devices
	    	if(mDeviceSerachHelper != null){
	         	mDeviceSerachHelper.StopListen();
	         }
	    	canGo = true;
		      mDeviceSerachHelper = new DeviceSerachHelper(24220);
		      mDeviceSerachHelper.setCallBackAndStartListenSearch(mHandler);
	    }
}
