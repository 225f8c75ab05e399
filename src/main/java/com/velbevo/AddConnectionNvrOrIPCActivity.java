/*
 * Offers two ways to add a device that is already on the network: a QR-code scan through
 * CaptureActivity, or a LAN search whose target screen depends on enterType. onCreate reads
 * enterType from the launching intent before initViews wires the clicks, so every branch in
 * onClick sees the value. Each child is started with request code 1113. A 1114 result from a child
 * is passed upward unchanged and this screen closes, so a finished add unwinds the whole stack of
 * setup screens.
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
import com.zbar.lib.CaptureActivity;

public class AddConnectionNvrOrIPCActivity extends BaseActivity implements View.OnClickListener
{

    private LinearLayout connectNetworkLayout;
    
    private ImageView backImage;
    
    private TextView titleView;
    
    private LinearLayout lanSearchLayout;

    /**
     * Device kind from the caller: 1 and 0 pick different LAN search screens, and -1 means the
     * extra was absent.
     */
    private int enterType = -1;
    
    private void initViews()
    {
        connectNetworkLayout = (LinearLayout)findViewById(R.id.connect_network);
        lanSearchLayout = (LinearLayout)findViewById(R.id.lan_search_ll);
        
        backImage = (ImageView)findViewById(R.id.back);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.add_way_title));
        
        backImage.setImageResource(R.drawable.selector_back_img);
        backImage.setVisibility(View.VISIBLE);
        
        // The whole left_ll area, not just the back icon, acts as the back button.
        findViewById(R.id.left_ll).setOnClickListener(this);

        connectNetworkLayout.setOnClickListener(this);
        lanSearchLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only a 1114 result for our 1113 request is forwarded. Any other result, including a
    	// cancel, leaves this screen open so the user can try the other method.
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
             
            case R.id.lan_search_ll://局域网搜索
                // With enterType 1 the search goes to AddDeivceLanSearchActivity, and with 0 to
                // AddDeivceIpcLanSearchActivity. Any other value, such as the default -1, makes
                // the tap start nothing.
                if(enterType==1){
                Intent intentlan = new Intent(AddConnectionNvrOrIPCActivity.this, AddDeivceLanSearchActivity.class);
                intentlan.putExtra("enterType", enterType);
                startActivityForResult(intentlan, 1113);
                }else if(enterType==0){
                	 Intent intentlan = new Intent(AddConnectionNvrOrIPCActivity.this, AddDeivceIpcLanSearchActivity.class);
                     intentlan.putExtra("enterType", enterType);
                     startActivityForResult(intentlan, 1113);
                }
                break;
            case R.id.connect_network:  //二维码
                Intent intent = new Intent(AddConnectionNvrOrIPCActivity.this, CaptureActivity.class);
                // hasAdd true is sent along with enterType here, while the LAN search branch sends
                // enterType only.
                intent.putExtra("hasAdd", true);
                intent.putExtra("enterType", enterType);
                startActivityForResult(intent, 1113);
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
        setContentView(R.layout.add_connect__nvr_ipc);
        
        // Read before initViews and kept for the life of the activity. After recreation it is
        // re-read from the same intent, not from savedInstanceState.
        enterType = getIntent().getIntExtra("enterType", -1);
        
        initViews();
    }
    
}
