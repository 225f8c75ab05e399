/*
 * Collects a display name for a camera whose UID and security code arrive as intent extras, checks
 * the values and saves the camera to the local database. onCreate stores the extras and initView
 * fills the name field and wires the back and finish controls. When finish is tapped,
 * configureFinish validates the fields, rejects a UID already in MainCameraFragment.DeviceList,
 * writes the row, sets a result bundle and opens MainActivity.
 */
package com.sylato;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;

public class AddDeivceConfigureActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	private LinearLayout ll_default;

	/**
	 * Overwritten in onCreate by the selectUID extra, which configureFinish trims and validates.
	 */
	private String mSelectUid = "";
	private String mSelectPwd = "";
	private EditText camera_name_et;
	/**
	 * Neither this flag nor faceDirection is assigned in this class, so configureFinish passes 0
	 * for both to addDevice.
	 */
	private boolean isVRmode;
	private static String TAG = "AddDeivceConfigureActivity";
	private int faceDirection;//人脸方向信息
	private ImageView camera_now_iv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().hide();
        
        setContentView(R.layout.activity_add_device_configure);
        Intent intent = getIntent();
		mSelectUid = intent.getStringExtra("selectUID");

		mSelectPwd = intent.getStringExtra("selectPWD");
        initView();
    }

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.configure_camera));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		camera_name_et=(EditText)findViewById(R.id.camera_name_et);
		// The default name joins the camera_IPC string with StringUtils.substring(mSelectUid, 0,
		// 3), so onCreate must read the UID before initView runs.
		camera_name_et.setText(getString(R.string.camera_IPC) + StringUtils.substring(mSelectUid,0,3));
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		camera_now_iv=(ImageView)findViewById(R.id.camera_now_iv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.finish_tv).setOnClickListener(this);

		// 旋转动画
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotation);
		View rot_img = findViewById(R.id.rot_img);
		rot_img.startAnimation(operatingAnim);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.finish_tv:
			configureFinish();
			break;
		default:
			break;
		}
	}
	private void configureFinish() {
		String camera_name = camera_name_et.getText().toString().trim();
		String camera_uid = mSelectUid.trim();
		String camera_code = mSelectPwd.trim();
		// Checks run in this order and the first failure shows its message and stops. For example,
		// a named camera with a 19-character UID gets tips_dev_uid_character, and the security
		// code is only checked once the UID is exactly 20 characters.
		if (camera_name.length() == 0) {
			getHelper().showMessage(R.string.tips_camera_name);
		}else if (camera_uid.length() == 0) {
			getHelper().showMessage(R.string.tips_dev_uid);
		} else if (camera_uid.length() != 20 ) {
			getHelper().showMessage(R.string.tips_dev_uid_character);
		} else if (camera_code.length() ==0) {
			getHelper().showMessage(R.string.tips_dev_security_code);
		} else{
			boolean contant = false;
			Log.i("mycamera", "camera:"+MainCameraFragment.DeviceList.size());
			// The duplicate test ignores case. On a match, a message is shown and nothing is
			// saved.
			for (DeviceInfo info : MainCameraFragment.DeviceList){
				if(camera_uid.equalsIgnoreCase(info.UID)){
					contant = true;
					break;
				}
			}
			if(contant){
				getHelper().showMessage(R.string.tips_add_camera_duplicated);
				return ;
			}else{
				DatabaseManager manager = new DatabaseManager(this);
				String user_name = "admin";
				String user_pwd = camera_code;
			// The login user is fixed to admin and the security code is its password; the id that
			// addDevice returns travels in the result bundle as db_id.
			long db_id = manager.addDevice(camera_name, camera_uid, "", "", user_name, user_pwd,3,0,0,0,0,4,1,faceDirection,isVRmode?1:0);
				String text = getText(R.string.tips_add_camera_ok).toString();
				Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
				UbiaApplication.add_mycamera = true;
				
				Bundle bundle = new Bundle();
				bundle.putLong("db_id", db_id);
				bundle.putString("dev_nickname", camera_name);
				bundle.putString("dev_uid", camera_uid);
				bundle.putString("dev_name", "");
				bundle.putString("dev_pwd", "");
				bundle.putString("view_acc", "admin");
				bundle.putString("view_pwd", camera_code);
				bundle.putInt("video_quality", 0);
				bundle.putInt("camera_channel", 0);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// The result only reaches a caller that started this screen for a result;
				// MainActivity is opened regardless.
				this.setResult(Activity.RESULT_OK, intent);
				Intent Lintent = new Intent(this, MainActivity.class);
				startActivity(Lintent);
				finish();
				return ;
			}
		}
	}
}
