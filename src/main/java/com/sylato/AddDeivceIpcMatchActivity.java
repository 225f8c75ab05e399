/*
 * Collects a camera UID by typing, barcode scanning or a local network search, then checks it and
 * opens AddDeivceLoginCameraActivity with it. Scanning uses request 0 and the LAN search uses
 * request 1; both results only fill the UID field, and the user must press next to run the check
 * in inspection. Every returned result dismisses the progress dialog that scanning shows.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.LanSearchResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.zbar.lib.CaptureActivity;

public class AddDeivceIpcMatchActivity extends BaseActivity implements View.OnClickListener{
	private static String TAG = "AddDeivceMatchActivity";
 	 private ImageView back;
     private TextView title;
     private ProgressDialog progressdlg = null;
     /**
      * Last result returned by the LAN search screen, used only to fill the UID field.
      */
     private LanSearchResult mLanSearchResult;
     private EditText cameraUidBarcode_et;
     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_add_device_match);
        initView();
    }
	private void initView() {
		back = (ImageView) this.findViewById(R.id.back);
		title = (TextView) this.findViewById(R.id.title);
		
		title.setText(getResources().getString(R.string.match_camera));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		cameraUidBarcode_et = (EditText) findViewById(R.id.camera_uid_barcode_et);
        findViewById(R.id.left_ll).setOnClickListener(this);
        findViewById(R.id.camera_uid_delete).setOnClickListener(this);
        findViewById(R.id.next_step_tv).setOnClickListener(this);
        findViewById(R.id.indicator_no_light_tv).setOnClickListener(this);
        findViewById(R.id.ll_scan_barcode).setOnClickListener(this);
        findViewById(R.id.ll_lan_search).setOnClickListener(this);
        // Shown non-cancelable by scanBarCode and dismissed in onActivityResult.
        progressdlg = new ProgressDialog(this);
	}
	private void inspection(){
     	// The UID is uppercased, must be exactly 20 characters and must not already be in
     	// DeviceList; for example, a 19-character entry only shows the tips message.
     	String cameraUid = cameraUidBarcode_et.getText().toString().toUpperCase();
		if(cameraUid.length() != 20){
			getHelper().showMessage(R.string.tips_dev_uid_character);
			return;
		}
        if (checkCameraUid(cameraUid)) {
			getHelper().showMessage(R.string.tips_add_camera_duplicated);
			return;
		}
        Intent mIntent = new Intent(this,AddDeivceLoginCameraActivity.class);
        mIntent.putExtra("cameraUid", cameraUid);
        startActivity(mIntent);
	}
	/**Whether a device with this UID is already in the device list*/
	private boolean checkCameraUid(String cameraUid) {
		// Case-insensitive comparison; an empty device list gives false.
		boolean hasFound = false;
		for (DeviceInfo addList : MainCameraFragment.DeviceList) {
			if(cameraUid.equalsIgnoreCase(addList.UID)){
				hasFound = true;
				break;
			}
		}
		return hasFound;
	}
	
	private void lanSearch(){
		 Intent intent = new Intent(getApplicationContext(), AddDeivceIpcLanSearchActivity.class);  
		 // Request code 1 is matched in onActivityResult to read the "lanSearchInfo" parcelable.
		 startActivityForResult(intent, 1); 
		 overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	private void scanBarCode(){
		 progressdlg.setMessage(getResources().getString(R.string.add_device));
         progressdlg.setCancelable(false);
         progressdlg.show();
		 Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);  
		 startActivityForResult(intent, 0); 
		 overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dismissed first, whatever the request, so the dialog from scanBarCode never stays up
		// after a return.
		progressdlg.dismiss();
		switch (requestCode) {
		case 1113:{
		    // A 1114 result from request 1113 is forwarded upward and this screen closes.
		    if (1114 == resultCode) {
		        	setResult(requestCode, data);
		        	finish();
		        	break;
		        }
		}
		default:
			break;
		}
		
		
		
	    // The scanner's result code is -3; the text is read from "SCAN_RESULT", else from the
	    // "result" extra.
	    if (requestCode == 0 && resultCode == -3) {
			String scanResult = data.getStringExtra("SCAN_RESULT");
			if (scanResult == null) {
	            Bundle extras = data.getExtras();
	            if (extras != null) {
	                scanResult = extras.getString("result");
	            }
	        }
			
			if (scanResult != null) {
				// Longer text keeps only uppercase letters and digits: "uid=ABCD1234EFGH5678IJKL"
				// (24 characters) becomes the 20-character "ABCD1234EFGH5678IJKL".
				if(scanResult.length() > 20){
					String cameraUid="";
					for(int i=0;i<scanResult.length();i++){
						String cameraUidStr = scanResult.substring(i, i+1);
						if(cameraUidStr.matches("[A-Z0-9]{1}")){
							cameraUid=cameraUid+cameraUidStr;
						}
					}
					scanResult = cameraUid;
				}
				
				// Dashes are also removed from results of 20 characters or fewer, so "ABCD-1234"
				// becomes "ABCD1234".
				scanResult = StringUtils.replaceStr(scanResult, "-", "");
				
				cameraUidBarcode_et.setText(scanResult);
  			}
		}else if(requestCode == 1 && resultCode == RESULT_OK){
			// Fills the field only; validation still happens when next is pressed.
			mLanSearchResult = (LanSearchResult) data.getExtras().getParcelable("lanSearchInfo");
			if(mLanSearchResult != null){
				cameraUidBarcode_et.setText(mLanSearchResult.UID);
			}
		}
	}
    @Override
	public void onClick(View v) {
		switch (v.getId()) {                                    
		case R.id.left_ll:
			finish();
			break;
        case R.id.next_step_tv:
        	inspection();
            break;
		case R.id.ll_scan_barcode:
			scanBarCode();
			break;
		case R.id.ll_lan_search:
			lanSearch();
			break;
		case R.id.camera_uid_delete:
			cameraUidBarcode_et.setText("");
			break;
		default:
			break;
		}
		
	}
    
}
