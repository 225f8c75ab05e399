/*
 * Takes a 20-character camera UID, checks it and starts ConfigAddDeviceInfoActivity with it, also
 * managing the soft keyboard around the input field. onCreate reads enterType and hasAdd from the
 * launching intent, and inspection forwards both unchanged along with the UID. Scanner results
 * (request 0) and LAN search results (request 1) fill the field, while result 1114 from the config
 * screen (request 1113) is relayed upward and ends this screen. The keyboard's Next key, a
 * background touch and focus loss all clear or hide the editing state.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.LanSearchResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.zbar.lib.CaptureActivity;

public class AddDeivceMatch_UID_Activity extends BaseActivity implements View.OnClickListener ,View.OnLayoutChangeListener{
	private static String TAG = "AddDeivceMatchActivity";
	private ImageView back;
	private TextView title;
	/**
	 * Second next button: it starts hidden, is hidden again on background touch and on focus loss,
	 * and a tap runs inspection just like next_step_tv.
	 */
	private TextView right2_tv;
	private ProgressDialog progressdlg = null;
	private EditText cameraUidBarcode_et;
	private TextView next_step_tv;
	private LanSearchResult mLanSearchResult;
	private boolean hasAdd;
	private View activityRootView;
	private int screenHeight = 0;//屏幕高度
	private int enterType = -1;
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
		 right2_tv = (TextView)findViewById(R.id.right2_tv);
		 right2_tv.setText(getText(R.string.next_step)+"");
		 
		 right2_tv.setVisibility(View.GONE);
		 right2_tv.setOnClickListener(this);
		 title.setText(getResources().getString(R.string.match_camera));
		 back.setImageResource(R.drawable.selector_back_img);
		 back.setVisibility(View.VISIBLE);
		 cameraUidBarcode_et = (EditText)findViewById(R.id.camera_uid_barcode_et);
		 findViewById(R.id.left_ll).setOnClickListener(this);
		 next_step_tv = (TextView)findViewById(R.id.next_step_tv);
		 next_step_tv.setOnClickListener(this);
		cameraUidBarcode_et.addTextChangedListener(new TextWatcher() {       

             @Override
             public void onTextChanged(CharSequence s, int start, int before,  
                     int count) {  
             }  
             
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count,  
                     int after) {  
                  
             }  
             
             @Override
             public void afterTextChanged(Editable s) {  
             }
             
         });  
		 
		 
		 progressdlg = new ProgressDialog(this);
		 cameraUidBarcode_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			 @Override
			 public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 Log.d("", "sssssssssssssssssssss heightDiff="+actionId);
				 // Only the Next action is handled: focus is cleared, the keyboard is hidden if
				 // the input method is active, and the UID is checked. Returning true consumes the
				 // action, while any other action returns false so the default handling runs.
				 if(actionId == EditorInfo.IME_ACTION_NEXT){
					 cameraUidBarcode_et.clearFocus();
					 InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 if (imm.isActive()) {
						 imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);	
					 }
					 inspection();
					 return true;
				 }
				 return false;
			 }
		 });
		 activityRootView = findViewById(R.id.activityRoot);
		 screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();// 屏幕高度
		 // Threshold for a keyboard-sized layout change; e.g. a display 1920 pixels high gives
		 // 640.
		 keyHeight = screenHeight/3;//弹起高度为屏幕高度的1/3
		 //只是做个监听，在布局layout变化时，接收一个通知
		 activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			 @Override
			 public void onGlobalLayout() {
				 //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
				 int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				 Log.d("", "sssssssssssssssssssss heightDiff="+heightDiff);
			 }
		 });
		 ((RelativeLayout)activityRootView).setOnTouchListener(new View.OnTouchListener() {
			 
			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
		        	 right2_tv.setVisibility(View.GONE);
					 cameraUidBarcode_et.clearFocus();
					 // The window token is taken from the touched root view, so it is there whether
					 // or not a view holds focus. The touch counts as consumed when the keyboard was hidden.
					 return ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
					
			 }
		 });
		 
		 // Clearing focus, whether through the Next key or a background touch, arrives here with
		 // hasFocus false, so the second next button hides on either path.
		 cameraUidBarcode_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			 
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					right2_tv.setVisibility(View.GONE);
				}
			}
		});
		 
	}
	private int keyHeight = 0;
	@Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
	 Log.d("", "sssssssssssssssssssss heightDiff="+event.getKeyCode());
	  return super.dispatchKeyEvent(event);
	 }
	@Override
	public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		System.out.println(oldLeft + " " + oldTop +" " + oldRight + " " + oldBottom);
        System.out.println(left + " " + top +" " + right + " " + bottom);
        // A shift counts only when both old and new bottoms are non-zero and the move exceeds
        // keyHeight; e.g. with keyHeight 640, a bottom going from 1800 to 1000 is a drop of 800.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight){
        }else if (oldBottom != 0 && bottom != 0 &&(bottom - oldBottom) > keyHeight){
        }
	}
	private void inspection(){
		// Same rule for typed, scanned or LAN-filled text: upper-cased, exactly 20 characters, and
		// not already in MainCameraFragment.DeviceList, ignoring case.
		String cameraUid = cameraUidBarcode_et.getText().toString().toUpperCase();
		if(cameraUid.length()!=20)
		{
			getHelper().showMessage(R.string.tips_dev_uid_character);
			return;
		}
		if(checkCameraUid(cameraUid))
		{
			getHelper().showMessage(R.string.tips_add_camera_duplicated);
		}else {
			Intent intent = new Intent(this,ConfigAddDeviceInfoActivity.class);
			intent.putExtra("scanResult", cameraUid);
			intent.putExtra("enterType", enterType);
			intent.putExtra("hasAdd", hasAdd);
			// Request 1113 pairs with the 1114 branch of onActivityResult, which relays the config
			// screen's result and closes this screen.
			startActivityForResult(intent,1113);
		}
		
	}
	private void lanSearch(){
		Intent intent = new Intent(getApplicationContext(), AddDeivceLanSearchActivity.class);
		startActivityForResult(intent,1);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	private void scanBarCode(){
		progressdlg.setMessage(getResources().getString(R.string.add_device));
		// Non-cancelable until onActivityResult dismisses it, whichever request returns.
		progressdlg.setCancelable(false);
		progressdlg.show();
		Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		progressdlg.dismiss();
		// -1 is Activity.RESULT_OK. The text comes from SCAN_RESULT or, failing that, from the
		// result extra.
		if(requestCode==0&&resultCode==-1) {
		     String resultString = data.getStringExtra("SCAN_RESULT");
		    if (resultString == null) {
		        Bundle bundle = data.getExtras();
		        if (bundle != null) {
		            resultString = bundle.getString("result");
		        }
		    }
		    if(resultString!=null){
		    	// Above 20 characters only upper-case letters and digits survive; e.g.
		    	// AB12-CD34-EF56-GH78-IJ90 (24 characters) becomes AB12CD34EF56GH78IJ90, and any
		    	// lower-case letters are lost.
		    	if(resultString.length()>20){
		    		String sString = "";
		    		for(int i=0;i<resultString.length();i++){
		    			if(resultString.substring(i, i+1).matches("[A-Z0-9]{1}")){
		    				sString+=resultString.substring(i, i+1);
		    			}
		    		}
		    		resultString = sString;		    		
		    	}
		    	// Dashes are also stripped from shorter results; the field is filled but not
		    	// checked until next step is pressed.
		    	cameraUidBarcode_et.setText(StringUtils.replaceStr(resultString, "-", ""));
		    }
		}else if(requestCode==1&&resultCode==-1){
			// Only the UID of the parcelable under lanSearchInfo is used.
			mLanSearchResult = data.getExtras().getParcelable("lanSearchInfo");
			if(mLanSearchResult!=null){
				cameraUidBarcode_et.setText(mLanSearchResult.UID);
				
			}
		}else if(requestCode==1113&&resultCode==1114){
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
		case R.id.next_step_tv:
		case R.id.right2_tv:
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
		setContentView(R.layout.activity_add_device_uid);
		// Read before initView so that inspection can forward them; a missing enterType gives -1
		// and a missing hasAdd gives false.
		enterType = getIntent().getIntExtra("enterType",-1);
		hasAdd = getIntent().getBooleanExtra("hasAdd", false);
		initView();
	}
	
	
	
}
