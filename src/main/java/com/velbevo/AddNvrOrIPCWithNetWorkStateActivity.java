/*
 * Lets the user choose how an offline device joins the network: wired setup through
 * WireInstallActivity, or Wi-Fi, WPS or AP setup, all three through AddNvrOrIPCWithWifiActivity
 * with different enterType values. It reuses the add_nvr_ipc layout of AddNvrOrIPCActivity,
 * relabels the two main options, swaps their icons and hides the LAN search row. Which rows show
 * depends on UbiaApplication.ISWPSANDAP, the app's version sub-name and enterType, and all of this
 * is decided once in initViews. Child screens use request code 1113, and a 1114 result is relayed
 * upward before this screen closes.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;

public class AddNvrOrIPCWithNetWorkStateActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout unConnectNetworkLayout;
    
    private LinearLayout connectNetworkLayout;
    
    private TextView directModeView;
    
    private ImageView backImage;
    
    private TextView titleView;
    
    private TextView unConnectNetworkText;
    
    private TextView connectNetworkText;

    private ImageView unConnectNetworkImage;
    
    private ImageView connectNetworkImage;
    
    /**
     * Extra rows for WPS and AP setup. They stay visible only if every check in initViews leaves
     * them on.
     */
    private LinearLayout wpsLayout,apLayout;
    
    private int enterType = -1;
    
    private void initViews()
    {
        unConnectNetworkLayout = (LinearLayout)findViewById(R.id.un_connect_network);
        connectNetworkLayout = (LinearLayout)findViewById(R.id.connect_network);
        
        wpsLayout = (LinearLayout)findViewById(R.id.connect_network_wps_ll);
        apLayout = (LinearLayout)findViewById(R.id.connect_network_ap_ll);
        // Visibility is decided in layers, and each later check overrides the earlier ones. The
        // flag turns the rows on, sub-name "20" turns them off again, and enterType 1 hides them
        // last. Example: flag true, sub-name "20" and enterType 0 give hidden rows.
        if(UbiaApplication.ISWPSANDAP)
        {
        	apLayout.setVisibility(View.VISIBLE);
        	wpsLayout.setVisibility(View.VISIBLE);
    		if(UbiaApplication.getInstance().getVersionNameSub().equals("20"))
    		{
    			apLayout.setVisibility(View.GONE);
    			wpsLayout.setVisibility(View.GONE);
    		}
        }
        else
        {
        	apLayout.setVisibility(View.GONE);
        	wpsLayout.setVisibility(View.GONE);
        }
        if(enterType==1){
        	 apLayout.setVisibility(View.GONE);
             wpsLayout.setVisibility(View.GONE);
        }
        
        directModeView = (TextView)findViewById(R.id.direct_mode);
        
        unConnectNetworkText = (TextView)findViewById(R.id.un_connect_network_tv);
        connectNetworkText = (TextView)findViewById(R.id.connect_network_tv);

        unConnectNetworkText.setText(R.string.wire_connect);
        connectNetworkText.setText(R.string.wifi_connect);

        // The shared layout has a LAN search row. This screen hides it and never attaches a
        // listener to it.
        findViewById(R.id.lan_search_ll).setVisibility(View.GONE);
        backImage = (ImageView)findViewById(R.id.back);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.divice_connect));
        
        backImage.setImageResource(R.drawable.selector_back_img);
        backImage.setVisibility(View.VISIBLE);
        
        findViewById(R.id.left_ll).setOnClickListener(this);

        unConnectNetworkImage = (ImageView)findViewById(R.id.un_connect_network_img);
        connectNetworkImage = (ImageView)findViewById(R.id.connect_network_img);
        
        unConnectNetworkImage.setImageResource(R.drawable.selector_wire_connect);
        connectNetworkImage.setImageResource(R.drawable.selector_wifi_configuretion);
        
        unConnectNetworkLayout.setOnClickListener(this);
        connectNetworkLayout.setOnClickListener(this);
        directModeView.setOnClickListener(this);
        // Listeners are attached even to rows that were hidden above. A GONE view cannot be
        // tapped, so these fire only while the rows are visible.
        apLayout.setOnClickListener(this);
        wpsLayout.setOnClickListener(this);
        
        // With enterType 1 the Wi-Fi row is hidden as well, leaving the wired row as the only
        // setup row shown.
        if(enterType==1){
        	connectNetworkLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(requestCode == 1113 && resultCode == 1114)
    	{
    		setResult(1114, data);
    		finish();
    	}
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_ll:
                finish();
                break;
            // Wired setup passes the incoming enterType through unchanged.
            case R.id.un_connect_network:		//有线连接
                Intent intent = new Intent(AddNvrOrIPCWithNetWorkStateActivity.this,WireInstallActivity.class);
                intent.putExtra("enterType", enterType);
                startActivityForResult(intent, 1113);
                break;
            case R.id.connect_network:    //wifi连接
            	// Plain Wi-Fi setup forwards the caller's enterType, so
            	// AddNvrOrIPCWithWifiActivity takes its default path unless that value is 2 or 3.
            	Intent intent2= new Intent(AddNvrOrIPCWithNetWorkStateActivity.this, AddNvrOrIPCWithWifiActivity.class);
            	intent2.putExtra("enterType", enterType);
            	startActivityForResult(intent2, 1113);
                break;
            case R.id.connect_network_wps_ll:    //wps连接
            	Intent wpsIntent= new Intent(AddNvrOrIPCWithNetWorkStateActivity.this, AddNvrOrIPCWithWifiActivity.class);
            	// The caller's enterType is replaced with 3, which AddNvrOrIPCWithWifiActivity
            	// treats as WPS. The original device kind is not passed on.
            	wpsIntent.putExtra("enterType", 3);
            	startActivityForResult(wpsIntent, 1113);
                break;
            case R.id.connect_network_ap_ll:    //AP连接
            	Intent apIntent= new Intent(AddNvrOrIPCWithNetWorkStateActivity.this, AddNvrOrIPCWithWifiActivity.class);
            	// The caller's enterType is replaced with 2, which selects the hotspot path in
            	// AddNvrOrIPCWithWifiActivity.
            	apIntent.putExtra("enterType", 2);
            	startActivityForResult(apIntent, 1113);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().hide();
        setContentView(R.layout.add_nvr_ipc);
        // Must be read before initViews, which uses it twice to hide rows.
        enterType = getIntent().getIntExtra("enterType", -1);
        initViews();
    }
    
}
