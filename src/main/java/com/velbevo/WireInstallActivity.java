/*
 * Shows a wired-connection setup screen whose IPC or NVR image depends on the enterType extra.
 * Next opens CaptureActivity with the same enterType for request 1113. When it replies with result
 * code 1114, that data is handed back to this screen's caller under the same code and this screen
 * closes.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.zbar.lib.CaptureActivity;

public class WireInstallActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView;
    private ImageView backView;
    private int enterType;
    
    private void initViews() { 	
    	backView = (ImageView) findViewById(R.id.back);;
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.wire_connect));
		backView.setImageResource(R.drawable.selector_back_img);
		backView.setVisibility(View.VISIBLE);
		
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.tv).setVisibility(View.GONE);
		// enterType 1 hides the IPC image and 0 hides the NVR image; any other value, including
		// the -1 default, leaves both visible.
		if(this.enterType == 1){
			findViewById(R.id.add_connections_ipc_iv).setVisibility(View.GONE);
		}else if(enterType == 0){
			findViewById(R.id.add_connections_nvr_iv).setVisibility(View.GONE);
		}
		
		findViewById(R.id.camera_reset_next).setOnClickListener(this);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the 1113/1114 pair is forwarded; any other outcome, such as backing out of
		// CaptureActivity, leaves this screen open.
		if (requestCode==1113 && resultCode==1114) {
			setResult(1114, data);
			finish();
		}		
	}
    
    @Override
    public void onClick(View arg0) {
    	switch (arg0.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.camera_reset_next:
			Intent intent=new Intent(this, CaptureActivity.class);
			intent.putExtra("enterType", enterType);
			startActivityForResult(intent, 1113);
			break;
		default:
			break;
		}
	}
    
    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setTitle(R.string.app_name);
	    this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	    this.getSupportActionBar().hide();

		this.setContentView(R.layout.camera_reset);
		// Defaults to -1 when absent; it is read before initViews, which uses it to choose the
		// image to hide.
		enterType = getIntent().getIntExtra("enterType", -1);
		initViews();
	}
}
