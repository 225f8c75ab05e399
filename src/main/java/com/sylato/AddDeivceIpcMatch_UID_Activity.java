/*
 * Lets the user enter a 20-character camera UID by typing it, scanning a code or picking one from
 * a LAN search, and passes a valid UID that is not yet in the device list on to the login screen.
 * Scanning and LAN search run as child activities with request codes 0 and 1, and their results
 * fill the single UID field. inspection validates that field and starts the login activity with
 * request code 1113. When that activity answers with result 1114, the same result and intent are
 * handed back to this activity's caller and the screen closes.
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
import com.zbar.lib.CaptureActivity;

public class AddDeivceIpcMatch_UID_Activity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
	private TextView right2_tv;
	private TextView title;
	private ImageView back;
	private static String TAG = "AddDeivceMatchActivity";
	private TextView next_step_tv;
	private LanSearchResult mLanSearchResult;
	private EditText cameraUidBarcode_et;
	private ProgressDialog progressdlg = null;
	private int screenHeight = 0;// 屏幕高度
	private int keyHeight = 0;// 软件盘弹起后所占高度阀值
	private View activityRootView;

	
	
	/**
	 * Walks the shared MainCameraFragment.DeviceList and compares UIDs case-insensitively, so
	 * "abc" matches a stored "ABC". It returns true on the first match and false when the list is
	 * empty.
	 */
	private boolean checkCameraUid(String cameraUid) {
		boolean exist = false;
		// Is the device already in the device list?
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			if (cameraUid.equalsIgnoreCase(deviceInfo.UID)) {
				exist = true;
				break;
			}
		}

		return exist;
	}
	
	/**
	 * Must run after setContentView, because every findViewById here assumes the
	 * activity_add_device_uid layout is installed. It also creates progressdlg, which scanBarCode
	 * shows and onActivityResult dismisses.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		right2_tv = (TextView) findViewById(R.id.right2_tv);
		
		right2_tv.setText(""+getText(R.string.next_step));
		right2_tv.setVisibility(View.GONE);
		right2_tv.setOnClickListener(this);
		
		title.setText(getResources().getString(R.string.match_camera));
		
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		cameraUidBarcode_et = (EditText) findViewById(R.id.camera_uid_barcode_et);
		
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		
		next_step_tv = (TextView) findViewById(R.id.next_step_tv);
		next_step_tv.setOnClickListener(this);


		cameraUidBarcode_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		progressdlg = new ProgressDialog(this);
		//软键盘上的确定
		cameraUidBarcode_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.d("", "sssssssssssssssssssss heightDiff="+actionId);
				// Only editor action id 5 clears focus, hides the keyboard and runs the same
				// validation as the next-step buttons. Returning true marks that action as
				// handled; any other id returns false, so the default editor behaviour still runs.
				if(actionId==5){
					cameraUidBarcode_et.clearFocus();
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
			                Context.INPUT_METHOD_SERVICE);
					 if (imm.isActive()) {
			                //隐藏软键盘
			                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			            }
					inspection();
					return true;
				}
				return false;
			}
		});
		
//		开屏键盘弹出隐藏
		activityRootView = findViewById(R.id.activityRoot);
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕高度
		// With a 1920-pixel-high screen this gives a threshold of 640, which onLayoutChange
		// compares against changes in a view's bottom edge.
		keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的1/3

		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The root view's height minus the content root's height; the value is only
				// logged.
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				Log.d("", "sssssssssssssssssssss heightDiff="+heightDiff);
			}
		});
//		点击空白键盘隐藏
		((RelativeLayout) activityRootView).setOnTouchListener(new View.OnTouchListener(){  
	        @Override  
	             public boolean onTouch(View v, MotionEvent event) {  
	        	// Any touch on the root layout hides right2_tv, drops focus from the UID field and
	        	// hides the keyboard. The cast above requires activityRoot to be a RelativeLayout.
	        	// The touch counts as consumed only when hideSoftInputFromWindow reports success.
	        	right2_tv.setVisibility(View.GONE);
	        	cameraUidBarcode_et.clearFocus();
	            View localView = getCurrentFocus();  
	            if (localView != null && localView.getWindowToken() != null) {  
	            	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 //隐藏软键盘
	            	return imm.hideSoftInputFromWindow(localView.getWindowToken(), 0); 
	            }  
	            return false;  
	        }});
		
		//editText焦点变化
		cameraUidBarcode_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//当它不属于焦点属性的时候做一些改动
				if(!hasFocus){
					right2_tv.setVisibility(View.GONE);
				}
			}
		});
		
	}

	private void inspection(){
		// Upper-casing first makes the stored and forwarded UID case-independent, so a typed
		// lowercase UID is sent on in upper case.
		String cameraUid = cameraUidBarcode_et.getText().toString().toUpperCase();

		// Exactly 20 characters are required. The duplicate check runs only after the length test
		// passes, so a short UID never reaches checkCameraUid.
		if (cameraUid.length() != 20) {
			getHelper().showMessage(R.string.tips_dev_uid_character);
		} else if(checkCameraUid(cameraUid)){
			getHelper().showMessage(R.string.tips_add_camera_duplicated);
		}else {
			Intent in = new Intent(this, AddDeivceLoginFromCaptureActivity.class);
			in.putExtra("cameraUid", cameraUid);
			// Request code 1113 links the reply to the branch in onActivityResult that forwards
			// result 1114 and closes this screen.
			startActivityForResult(in, 1113);
		}
	}
	
	// 局域网搜索摄像机
	private void lanSearch() {
		Intent in = new Intent(getApplicationContext(), AddDeivceLanSearchActivity.class);
		startActivityForResult(in, 1);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	// 扫描条形码
	private void scanBarCode() {
		 progressdlg.setMessage(getResources().getString(R.string.add_device));    
	              
		 progressdlg.setCancelable(false);
	        
		 // The dialog cannot be cancelled by the user; it stays up until onActivityResult
		 // dismisses it, whatever the scan's outcome.
		 progressdlg.show();
		
		Intent openCameraIntent = new Intent(getApplicationContext(), CaptureActivity.class);
		
		startActivityForResult(openCameraIntent, 0);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("", "sssssssssssssssssssss heightDiff="+event.getKeyCode());
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Dismissed for every request code and result, which also closes the dialog opened by
		// scanBarCode when the scan is cancelled.
		progressdlg.dismiss();
		
		// 扫描二维码
		if (requestCode == 0 && resultCode == RESULT_OK) {
			
			// The scanner text is read from the SCAN_RESULT extra first and from the result key of
			// the extras bundle only if that is null.
			String uid = intent.getStringExtra("SCAN_RESULT");

			if (null == uid) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					uid = bundle.getString("result");
				}
			}

			if (null != uid) {
				// Scanned text longer than 20 characters is reduced to its uppercase letters and
				// digits; for example, the 23-character id=ABCDEFGHIJ1234567890 becomes
				// ABCDEFGHIJ1234567890. Text of 20 or fewer characters is kept as it is, apart
				// from the dash removal below.
				if (uid.length() > 20){
					String preUid = uid;
					uid = "";
					for(int i = 0; i < preUid.length();i++){
						if (preUid.substring(i, i + 1).matches("[A-Z0-9]{1}"))
							uid += preUid.substring(i, i + 1);
					}
				}
				cameraUidBarcode_et.setText(StringUtils.replaceStr(uid, "-", ""));
			}
		}

		// 局域网搜索
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The LAN search reply carries a Parcelable under lanSearchInfo. Only its UID is
			// copied into the field, so the user still has to confirm it through inspection.
			mLanSearchResult = (LanSearchResult) intent.getExtras().getParcelable("lanSearchInfo");

			if (null != mLanSearchResult) {
				cameraUidBarcode_et.setText(mLanSearchResult.UID);
			}
		}
		//配对成功
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(resultCode,intent);
			finish();
		}
	}


	@Override
	public void onClick(View v) {
		// next_step_tv and right2_tv both run the same validation. Back, through left_ll, simply
		// finishes without returning a result.
		switch (v.getId()) {
		case R.id.next_step_tv:
		case R.id.right2_tv:
			inspection();
			break;
		case R.id.ll_scan_barcode:// 摄像机二维码
			scanBarCode();
			break;
		case R.id.ll_lan_search:// 局域网搜索
			lanSearch();
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The action bar is hidden, and initView fills the layout's own back and title views
		// instead.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		
		setContentView(R.layout.activity_add_device_uid);

		initView();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, 
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
		System.out.println(oldLeft+" "+oldTop+" "+oldRight+" "+oldBottom);
		System.out.println(left+" "+top+" "+right+" "+bottom);
		// A drop in bottom of more than keyHeight, for example from 1920 to 1100 against a
		// threshold of 640, selects the first branch, and a rise of that size selects the second.
		// Zero bottoms are excluded, so a first layout pass, where the old bottom is 0, matches
		// neither branch.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {  
        }  
       else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {  
       }          
	}
}
