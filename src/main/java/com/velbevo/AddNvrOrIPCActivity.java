/*
 * First screen of the add-device flow: it sets its title from enterType, then lets the user set up
 * a device that is not yet online, add one that already is, or search the LAN. The first two
 * choices open AddNvrOrIPCWithNetWorkStateActivity and AddConnectionNvrOrIPCActivity. The LAN
 * search goes straight to one of two search screens, with the same routing as
 * AddConnectionNvrOrIPCActivity. enterType is read in onCreate and forwarded unchanged to every
 * child. All children are started with request 1113, so a 1114 result can be relayed back and this
 * screen can close.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.base.BaseActivity;

public class AddNvrOrIPCActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout unConnectNetworkLayout;
    
    private LinearLayout connectNetworkLayout;
    
    private TextView directModeView;
    
    private ImageView backImage;
    
    private TextView titleView;
    
    private LinearLayout lanSearchLayout;
    
    private int enterType = -1;
    
    private void initViews()
    {
        unConnectNetworkLayout = (LinearLayout)findViewById(R.id.un_connect_network);
        connectNetworkLayout = (LinearLayout)findViewById(R.id.connect_network);
        lanSearchLayout = (LinearLayout)findViewById(R.id.lan_search_ll);
        
        directModeView = (TextView)findViewById(R.id.direct_mode);
        backImage = (ImageView)findViewById(R.id.back);
        titleView = (TextView)findViewById(R.id.title);
        // Only 0 gets the add_ipc title. 1, the default -1 and any other value show add_nvr.
        if(enterType == 0){
        	titleView.setText(getResources().getString(R.string.add_ipc));
        }else{
        	titleView.setText(getResources().getString(R.string.add_nvr));
        }
        
        backImage.setImageResource(R.drawable.selector_back_img);
        backImage.setVisibility(View.VISIBLE);
        
        findViewById(R.id.left_ll).setOnClickListener(this);
        
        
        unConnectNetworkLayout.setOnClickListener(this);
        connectNetworkLayout.setOnClickListener(this);
        directModeView.setOnClickListener(this);
        lanSearchLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A 1114 result means a child screen finished adding. Relaying it with the same data lets
    	// the caller of this screen receive it too.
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
            case R.id.left_ll://返回
                finish();
                break;
            // Goes to the screen that offers wired, Wi-Fi, WPS and AP setup.
            case R.id.un_connect_network:
                Intent intent = new Intent(AddNvrOrIPCActivity.this,AddNvrOrIPCWithNetWorkStateActivity.class);
                intent.putExtra("enterType", enterType);
                startActivityForResult(intent, 1113);
                break;
            // Goes to the QR-scan or LAN-search choice for a device that is already networked.
            case R.id.connect_network:
                Intent intent2 = new Intent(AddNvrOrIPCActivity.this, AddConnectionNvrOrIPCActivity.class);
                intent2.putExtra("enterType", enterType);
                startActivityForResult(intent2, 1113);
                break;
            case R.id.lan_search_ll://局域网搜索
                // 1 and 0 pick different search screens. Any other enterType, including -1, starts
                // nothing.
                if(enterType==1){
                Intent intentlan = new Intent(AddNvrOrIPCActivity.this, AddDeivceLanSearchActivity.class);
                intentlan.putExtra("enterType", enterType);
                startActivityForResult(intentlan, 1113);
                }else if(enterType==0){
                	 Intent intentlan = new Intent(AddNvrOrIPCActivity.this, AddDeivceIpcLanSearchActivity.class);
                     intentlan.putExtra("enterType", enterType);
                     startActivityForResult(intentlan, 1113);
                }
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
        
        // Defaults to -1 when the extra is missing. initViews reads it to choose the title, so
        // this line must run first.
        enterType = getIntent().getIntExtra("enterType", -1);
        
        initViews();
    }
    
}
