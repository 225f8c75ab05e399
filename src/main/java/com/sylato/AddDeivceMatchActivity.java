/*
 * Lets the user fill a UID field by typing, by barcode scan or from a LAN search result, then
 * checks it and starts AddDeivceLoginCameraActivity with it. Each screen started here reports back
 * through onActivityResult, which first dismisses the scan progress dialog and then either fills
 * the field or, on result code 1114, passes the data up and closes this screen. inspection checks
 * the typed or filled UID before anything is started.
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

public class AddDeivceMatchActivity extends BaseActivity implements View.OnClickListener{
	private static String TAG = "AddDeivceMatchActivity";
	private ImageView back;
	private TextView title;
	private ProgressDialog progressdlg = null;
	private EditText cameraUidBarcode_et;
	private LanSearchResult mLanSearchResult;
	
	/**
	 * Case-insensitive linear search of the shared MainCameraFragment.DeviceList; true means the
	 * UID is already added, and an empty list gives false.
	 */
	private boolean checkCameraUid(String uid){
		for(DeviceInfo device:MainCameraFragment.DeviceList){
			if(uid.equalsIgnoreCase(device.UID)){
				return true;
			}
		}
		return false;
	}
	private void initView(){
		 back = (ImageView)findViewById(R.id.back);
		 title = (TextView)findViewById(R.id.title);
		 title.setText(getResources().getString(R.string.match_camera));
		 back.setImageResource(R.drawable.selector_back_img);
		 back.setVisibility(View.VISIBLE);
		 cameraUidBarcode_et = (EditText)findViewById(R.id.camera_uid_barcode_et);
		 
		 findViewById(R.id.left_ll).setOnClickListener(this);
		 findViewById(R.id.camera_uid_delete).setOnClickListener(this);
		 findViewById(R.id.next_step_tv).setOnClickListener(this);
		 findViewById(R.id.indicator_no_light_tv).setOnClickListener(this);
		 findViewById(R.id.ll_scan_barcode).setOnClickListener(this);
		 findViewById(R.id.ll_lan_search).setOnClickListener(this);
		 // Created once here and reused, so initView must run before scanBarCode shows it or
		 // onActivityResult dismisses it.
		 progressdlg = new ProgressDialog(this);
	}
	private void inspection(){
		// Upper-cased first, so a typed lower-case UID passes on and is sent upper-case.
		String cameraUid = cameraUidBarcode_et.getText().toString().toUpperCase();
		// Exactly 20 characters are required; with 19 or 21 the UID tip is shown and nothing is
		// started.
		if(cameraUid.length()!=20)
		{
			getHelper().showMessage(R.string.tips_dev_uid_character);
			return;
		}
		if(checkCameraUid(cameraUid))
		{
			getHelper().showMessage(R.string.tips_add_camera_duplicated);
		}else {
			Intent intent = new Intent(this,AddDeivceLoginCameraActivity.class);
			intent.putExtra("cameraUid", cameraUid);
			intent.putExtra("selectPWD", "admin");
			intent.putExtra("enterType", 1);
			startActivityForResult(intent,1113);
		}
		
	}
	private void lanSearch(){
		Intent intent = new Intent(getApplicationContext(), AddDeivceLanSearchActivity.class);
		startActivityForResult(intent,1113);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	private void scanBarCode(){
		progressdlg.setMessage(getResources().getString(R.string.add_device));
		progressdlg.setCancelable(false);
		// Non-cancelable, so the dialog stays until onActivityResult dismisses it when the scanner
		// returns.
		progressdlg.show();
		Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
		intent.putExtra("enterType", 1);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dismissed for every returning request, not only the scan; dismissing a dialog that is
		// not showing has no effect.
		progressdlg.dismiss();
		if(requestCode == 1113&&resultCode==1114)
		{
			//向上级页面返回结果
			setResult(requestCode, data);
			finish();
		}
		if(requestCode==0&&resultCode==-3) {
		     // The text is taken from SCAN_RESULT, or from the result extra only when the first is
		     // absent.
		     String resultString = data.getStringExtra("SCAN_RESULT");
		    if (resultString == null) {
		        Bundle bundle = data.getExtras();
		        if (bundle != null) {
		            resultString = bundle.getString("result");
		        }
		    }
		    if(resultString!=null){
		    	// Above 20 characters only upper-case letters and digits are kept, one at a time;
		    	// e.g. ABCD-EFGH-IJKL-MNOP-QRST (24 characters) becomes ABCDEFGHIJKLMNOPQRST, and
		    	// lower-case letters are dropped, not upper-cased.
		    	if(resultString.length()>20){
		    		String sString = "";
		    		for(int i=0;i<resultString.length();i++){
		    			if(resultString.substring(i, i+1).matches("[A-Z0-9]{1}")){
		    				sString+=resultString.substring(i, i+1);
		    			}
		    		}
		    		resultString = sString;		    		
		    	}
		    	// Dashes are stripped here too, so results of 20 or fewer characters lose them as
		    	// well; the field is only filled, and checking waits for the next-step tap.
		    	cameraUidBarcode_et.setText(StringUtils.replaceStr(resultString, "-", ""));
		    }
		}else if(requestCode==1&&resultCode==-1){
			// Only the UID of the parcelable under lanSearchInfo is copied into the field.
			mLanSearchResult = data.getExtras().getParcelable("lanSearchInfo");
			if(mLanSearchResult!=null){
				cameraUidBarcode_et.setText(mLanSearchResult.UID);
				
			}
		}else if(requestCode==0&&resultCode==1114){
			//向上级页面返回结果
			setResult(resultCode, data);
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.camera_uid_delete:
			cameraUidBarcode_et.setText("");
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
		setContentView(R.layout.activity_add_device_match);
		initView();
	}
	
	
	
}
