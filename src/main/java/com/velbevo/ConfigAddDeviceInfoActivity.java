/*
 * Final step of adding a camera: it shows the device UID and an editable name and password, then
 * stores the device through DatabaseManager and returns its row id to the caller. onCreate reads
 * the launch extras (enterType, scanResult and an optional serialized LAN search result) before
 * initView derives the default name. initView also wires the face-direction and VR-mode controls,
 * but only when enterType is 0. The finish button copies the name and password into fields that
 * saveDevice reads, and saveDevice refuses UIDs already in MainCameraFragment.DeviceList before
 * inserting. On success the caller receives result code 1114 with the extra "db_id".
 */
package com.velbevo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.sylato.widget.EditTextDrawable;

/**
 * 添加设备界面
 */
public class ConfigAddDeviceInfoActivity extends BaseActivity implements View.OnClickListener  {

	/**
	 * Launch mode read in onCreate, where -1 means not yet known. initView and saveDevice branch
	 * on the values 0 to 3, and saveDevice overwrites it with the value stored in the database.
	 */
	private int enterType = -1;
	private ImageView backImage;
	private TextView titleView;
	private TextView uidText;
	private ImageView faceHorizonImage;
	private ImageView faceDownImage;
	private ImageView vrModeMarkImage;
	private LinearLayout vrModeChangeLayout;
	private EditText cameraNameEdit;
	private String cameraName;
	private EditTextDrawable passwordEdit;
	private String password;
	private Button finishButton;
	private String scanResult;
	/**
	 * Device found on the LAN. When it is non-null, its UID takes precedence over scanResult for
	 * the default name, the displayed UID and the duplicate check.
	 */
	private LanSerchNVRResult searchResult;
	private RelativeLayout pwdLayout;
	private ImageView pwdDivider;
	private String userName = "admin";
	private String defaultPassword = "admin";
	private boolean hasAdd;

	/**
	 * Stays -1 until the user taps a direction; onClick sets 2 or 4, and the value is saved as-is.
	 */
	private int faceDirection = -1;
	/**
	 * Toggled only through the VR controls that are wired when enterType is 0. While it is true,
	 * saving requires a chosen face direction.
	 */
	private boolean vrMode = false;

	/**
	 * Starts true, so the password opens in plain text with the pressed eye icon.
	 */
	private boolean passwordVisible = true;
	private Drawable seenPressedDrawable;
	private Drawable seenDrawable;
	/**
	 * Row id returned by addDevice and passed back to the caller under "db_id".
	 */
	private long deviceDbId = 0;

	private void initView()
	{
		backImage = (ImageView) this.findViewById(R.id.back);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.device_online));
		backImage.setImageResource(R.drawable.selector_back_img);
		backImage.setVisibility(View.VISIBLE);
		uidText  = (TextView) findViewById(R.id.selectuid_tv);
		cameraNameEdit = (EditText) findViewById(R.id.login_camera_name_et);
		passwordEdit = (EditTextDrawable) findViewById(R.id.login_pwd_et2);
		finishButton = (Button) findViewById(R.id.finish_bt);
		uidText.setText(scanResult);
		cameraNameEdit.setText(userName);
		finishButton.setText(R.string.next_step);
		finishButton.setOnClickListener(this);
		pwdLayout = (RelativeLayout) findViewById(R.id.pwd_rel);
		pwdDivider = (ImageView) findViewById(R.id.device_pwd_div);
		pwdDivider.setVisibility(View.GONE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.device_name_div).setVisibility(View.GONE);//第一个隐藏
		findViewById(R.id.device_name_div2).setVisibility(View.VISIBLE);//第二个显示
		pwdLayout.setVisibility(View.VISIBLE);
		passwordEdit.setText(defaultPassword);
		pwdDivider.setVisibility(View.VISIBLE);
		// The calls from here override the earlier settings. The screen ends with the finish
		// label, the first name divider shown, the second one hidden, and the password row and its
		// divider shown.
		finishButton.setText(R.string.finish);//完成
		findViewById(R.id.device_name_div).setVisibility(View.VISIBLE);//显示第一个
		findViewById(R.id.device_name_div2).setVisibility(View.GONE);//隐藏第二个

		seenPressedDrawable = getResources().getDrawable(R.drawable.add_icon_seen_press);
		seenDrawable = getResources().getDrawable(R.drawable.add_icon_seen);

		// setCompoundDrawables draws a drawable only within its bounds, so each eye icon needs its
		// intrinsic size set here before updatePasswordVisibility uses it.
		seenPressedDrawable.setBounds(0, 0, seenPressedDrawable.getIntrinsicWidth(), seenPressedDrawable.getIntrinsicHeight());
		seenDrawable.setBounds(0, 0, seenDrawable.getIntrinsicWidth(), seenDrawable.getIntrinsicHeight());

		passwordEdit.setDrawableListener(drawableListener);
		updatePasswordVisibility();

		// With a search result, the enterType branch below always overwrites the names set from
		// isNVR and iscamera, so only enterType decides the label. A value of 1 gives the NVR
		// label and any other value gives the IP camera label, followed by a space and
		// StringUtils.substring(UID, 0, 3).
		if (searchResult!=null) {

			if (searchResult.isNVR){//判断是否为NVR
				cameraNameEdit.setText(getString(R.string.camera_NVR)+" "+StringUtils.substring(searchResult.UID,0,3));//设备的名字
			}
			if (searchResult.iscamera){//判断是否为IPCamera
				cameraNameEdit.setText(getString(R.string.ipc_camera)+" "+StringUtils.substring(searchResult.UID,0,3));
			}

			if (enterType == 1)
			{
				cameraNameEdit.setText(getString(R.string.camera_NVR)+" "+StringUtils.substring(searchResult.UID,0,3));//设备的名字
			} else
			{
				cameraNameEdit.setText(getString(R.string.ipc_camera) + " " + StringUtils.substring(searchResult.UID, 0, 3));
			}

			uidText.setText(searchResult.UID);//显示设备的UID
		}
		else
		{
			// Without a search result, the same naming rule is applied to the scanned UID string.
			if (enterType == 1)
			{
				cameraNameEdit.setText(getString(R.string.camera_NVR) + " " + StringUtils.substring(scanResult, 0, 3));
			} else
			{
				cameraNameEdit.setText(getString(R.string.ipc_camera) + " " + StringUtils.substring(scanResult, 0, 3));
			}
				uidText.setText(scanResult);
		}

		//vr mode
		if (enterType == 0)
		{
			// The face-direction and VR views are looked up only in this branch.
			// updateFaceDirection, updateVrMode and the matching onClick cases therefore depend on
			// enterType being 0 here. The change row and layout end up hidden either way.
			faceHorizonImage = (ImageView)findViewById(R.id.face_horizon_iv);
			faceDownImage = (ImageView)findViewById(R.id.face_down_iv);

			vrModeMarkImage = (ImageView)findViewById(R.id.vrmode_mark_iv);
			vrModeChangeLayout = (LinearLayout) findViewById(R.id.vrmode_mark_change_ll);

			findViewById(R.id.face_down_ll).setOnClickListener(this);
			findViewById(R.id.face_horizon_ll).setOnClickListener(this);

			findViewById(R.id.face_down_iv).setOnClickListener(this);
			findViewById(R.id.face_horizon_iv).setOnClickListener(this);
			findViewById(R.id.vrmode_mark_change_rl).setOnClickListener(this);

			findViewById(R.id.vrmode_mark_change_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.vrmode_mark_change_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.vrmode_mark_change_rl).setVisibility(View.GONE);
			findViewById(R.id.vrmode_mark_change_ll).setVisibility(View.GONE);

			updateFaceDirection();
			updateVrMode();
		}
		else
		{
			findViewById(R.id.vrmode_mark_change_rl).setVisibility(View.GONE);
			findViewById(R.id.vrmode_mark_change_ll).setVisibility(View.GONE);
		}
	}
	/**
	 * Reacts to taps on the password field's compound drawables. Only the right-hand eye icon does
	 * anything: it flips passwordVisible and redraws.
	 */
	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {
		@Override
		public void onLeft() {
		}

		@Override
		public void onRight() {
			//显示开关
			passwordVisible = !passwordVisible;
			updatePasswordVisibility();

		}
	};

	private void updatePasswordVisibility()//显示与隐藏开关的状态update
	{
		// Indexes 0, 1 and 3 of getCompoundDrawables are the left, top and bottom drawables,
		// passed back unchanged so that only the right icon swaps. HideReturnsTransformationMethod
		// shows the text, and PasswordTransformationMethod masks it.
		if (passwordVisible)
		{
			passwordEdit.setCompoundDrawables(passwordEdit.getCompoundDrawables()[0], passwordEdit.getCompoundDrawables()[1], seenPressedDrawable, passwordEdit.getCompoundDrawables()[3]);
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else
		{
			passwordEdit.setCompoundDrawables(passwordEdit.getCompoundDrawables()[0], passwordEdit.getCompoundDrawables()[1], seenDrawable, passwordEdit.getCompoundDrawables()[3]);
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Changing the transformation method can move the cursor, so it is put back at the end of
		// the text.
		passwordEdit.setSelection(passwordEdit.getText().length());
	}

	/**
	 * 保存设备的信息
	 */
	private void saveDevice()
	{
		// The UID looked up is searchResult.UID when a search result exists, otherwise scanResult.
		// The comparison ignores case, so "abc" matches a stored "ABC".
		boolean findMark = false;
		Log.i("mycamera", "camera:" + MainCameraFragment.DeviceList.size());
		for (DeviceInfo info : MainCameraFragment.DeviceList)//已保存的设备
		{
			if (searchResult ==null)
			{
				if (this.scanResult.equalsIgnoreCase(info.UID))//两个UID相等
				{
					findMark = true;//找到标记值为真
					break;
				}
			}
			else
			{
				if (searchResult.UID.equalsIgnoreCase(info.UID))
				{
					findMark = true;
					break;
				}
			}
		}

		// The VR check runs first, so a duplicate UID with VR on and no direction chosen shows the
		// direction reminder rather than the duplicate message.
		if (vrMode && faceDirection==-1)
		{
			getHelper().showMessage(R.string.page6_tips_add_camera_facedirection);//提醒设置VR符贴位置
		}else if (findMark)//若保存的设备中搜索到了当前传递的UID
		{
			getHelper().showMessage(R.string.tips_add_camera_duplicated);
		}
		else
		{
			// Remaps the launch mode to the stored type: 0, 2 or 3 become 1, and 1 or any other
			// value becomes 0. For example, launching with enterType 2 stores 1. initView has
			// already used the original value.
			if ((enterType ==3) || (enterType==2) ||  (enterType==0))
			{
				enterType = 1;
			}else{
				enterType = 0;
			}

			if(searchResult==null)//searchResult为设备的信息包括UID
			{
				// Without search data, the channel count and AP-mode arguments are 0; the search
				// branch fills them from the LAN result. The user name passed is the literal
				// "admin", and the password is the one that passed the empty check in onClick.
				deviceDbId = new DatabaseManager(this).addDevice(cameraName, scanResult, "", "", "admin", password, 3, 0, 0, 0, 0, 4,enterType, faceDirection, vrMode?1:0);//插入设备数据
			}else
			{
				deviceDbId = new DatabaseManager(this).addDevice(cameraName, searchResult.UID, "", "", "admin", password, 3, 0, 0, searchResult.getDwSupportMaxChannelNs(), searchResult.getFgSupportApMode(), 4, enterType, faceDirection, vrMode?1:0);//添加设备
			}
			Toast.makeText(this, this.getText(R.string.tips_add_camera_ok).toString(), Toast.LENGTH_SHORT).show();
			// Application-wide flag, set on each successful insert.
			UbiaApplication.add_mycamera=true;

			Intent mIntent = new Intent();
			mIntent.putExtra("db_id", deviceDbId);
			// 1114 is also the code that onActivityResult forwards, so the caller gets the same
			// result code whichever screen completed the add.
			setResult(1114, mIntent);
			finish();
		}
	}

	/**
	 * Only 2 and 4 change the icons; the initial -1 leaves the layout's images. This needs
	 * faceDownImage and faceHorizonImage, which initView finds only when enterType is 0.
	 */
	protected void updateFaceDirection()
	{
		//2 朝下  4 朝前
		if (2 ==  faceDirection)
		{
			faceDownImage.setImageResource(R.drawable.facedown_on);
			faceHorizonImage.setImageResource(R.drawable.facefront);
		}
		else if (4 == faceDirection)
		{
			faceDownImage.setImageResource(R.drawable.facedown);
			faceHorizonImage.setImageResource(R.drawable.facefront_on);
		}
	}

	/**
	 * Both the switch image and the visibility of the change layout follow vrMode. This uses views
	 * that are bound only when enterType is 0.
	 */
	protected void updateVrMode()
	{
		if (vrMode)
		{
			vrModeMarkImage.setImageResource(R.drawable.setting_switch_on);
			vrModeMarkImage.setImageResource(R.drawable.setting_switch_on);
		}
		else
		{
			vrModeMarkImage.setImageResource(R.drawable.setting_switch_off);
			vrModeMarkImage.setImageResource(R.drawable.setting_switch_off);
		}

		if (vrMode)
		{
			vrModeChangeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			vrModeChangeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a 1114 result for request 1113 straight through to this screen's caller with the
		// same data, then closes.
		if (requestCode == 1113)
		{
			if (resultCode == 1114) {
				setResult(1114,data);
				finish();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId())
		{

			case R.id.left_ll:
				finish();
				break;
			// The row and its icon both pick the same direction.
			case R.id.face_down_ll:
			case R.id.face_down_iv:
				faceDirection = 2;
				updateFaceDirection();
				break;
			case R.id.face_horizon_ll:
			case R.id.face_horizon_iv:
				faceDirection = 4;
				updateFaceDirection();
				break;
			case R.id.vrmode_mark_change_rl:
			case R.id.vrmode_mark_iv:
				vrMode = !vrMode;
				updateVrMode();
				break;
			case R.id.finish_bt:
				// saveDevice reads these fields, so they must be filled here before it runs.
				cameraName = this.cameraNameEdit.getText().toString();
				password = this.passwordEdit.getText().toString();

				// If either field is empty, the save stops with a toast and nothing is written.
				if (StringUtils.isEmpty(cameraName) || StringUtils.isEmpty(password))
				{
					showToast(R.string.configuration_information);
					return;
				}


				saveDevice();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		this.getSupportActionBar().hide();
		setContentView(R.layout.activity_add_device_login_camera);
		// The default -1 marks the extra as absent from the intent.
		enterType  = this.getIntent().getIntExtra("enterType", -1);
		scanResult = this.getIntent().getStringExtra("scanResult");
		hasAdd = getIntent().getBooleanExtra("hasAdd", false);

		Bundle b = this.getIntent().getExtras();
		searchResult = (LanSerchNVRResult) b.getSerializable("deviceInfo2");
		// When the extra was absent, enterType is read again from the extras bundle, where a
		// missing key yields 0, and hasAdd is reread the same way.
		if (enterType == -1)
		{
			enterType = b.getInt("enterType");
			hasAdd = b.getBoolean("hasAdd");
		}
		// initView runs last because it depends on enterType, scanResult and searchResult set
		// above.
		initView();
	}


}
