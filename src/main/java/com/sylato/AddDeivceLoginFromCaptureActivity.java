/*
 * Lets the user name and set a password for a camera whose UID came from a scan, then stores it in
 * the local database. onCreate reads cameraUid, enterType and isOne from the intent before
 * initView prefills the name field and header from the UID. Finish or the keyboard's Done action
 * runs configureFinish, then loginOk, which rejects a UID already in MainCameraFragment.DeviceList
 * and otherwise saves the camera, sets UbiaApplication.add_mycamera and returns result 1114 with
 * the new row id. Back and cancel open a full-screen confirmation popup whose confirm button
 * starts MainActivity and closes this screen.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.sylato.widget.EditTextDrawable;

import java.util.Iterator;

public class AddDeivceLoginFromCaptureActivity extends BaseActivity implements View.OnClickListener
{
	private static String TAG = "AddDeivceLoginFromCaptureActivity";

	private ImageView back;
	private TextView title;
	private EditText login_account_et;
	private EditTextDrawable login_pwd_et;
	private EditText login_camera_name_et;
	/**
	 * True shows the password unmasked with the seen icon; each onRight callback flips it and
	 * reapplies toggleShowpsd.
	 */
	private boolean flag_showpsd = true;
	private Drawable showpsdOn;
	private Drawable showpsdOff;
	private String cameraName;
	private String loginAccount;
	private String loginPwd;
	MediaPlayer alarmAudio;
	private TextView selectuid_tv;
	private LinearLayout scan_camera_root;
	private PopupWindow popWindow;
	/**
	 * Row id returned by DatabaseManager.addDevice, sent back to the caller under "db_id".
	 */
	private long db_id;

	/**
	 * 0 when the intent has no enterType; 0 adds a camera icon to the name field and is saved as 1
	 * in the database row, any other value as 0.
	 */
	private int enterType = 0;
	private boolean isOne = false;

	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener()
	{

		@Override
		public void onLeft()
		{

		}

		@Override
		public void onRight()
		{
			flag_showpsd = !flag_showpsd;
			toggleShowpsd();

		}
	};

	private void configureFinish()
	{
		cameraName = login_camera_name_et.getText().toString().trim();
		loginAccount = login_account_et.getText().toString().trim();
		loginPwd = login_pwd_et.getText().toString().trim();

		// Whitespace-only fields trim to empty, so they fail this check just like blank ones.
		if (loginAccount.length() > 0 && loginPwd.length() > 0 && cameraName.length() > 0)
		{

			loginOk();
		}
		else
		{
			showToast(R.string.configuration_information);
		}
	}

	private void initView()
	{
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.login_camera));

		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		login_camera_name_et = (EditText) findViewById(R.id.login_camera_name_et);
		if (enterType == 0)
		{
			Drawable _drawable = getResources().getDrawable(R.drawable.guide_connect_step03_icon_camera);
			// setCompoundDrawables uses the drawable's bounds as they stand, so the minimum size
			// is set first; without it the icon would draw at zero size.
			_drawable.setBounds(0, 0, _drawable.getMinimumWidth(), _drawable.getMinimumHeight());
			login_camera_name_et.setCompoundDrawables(_drawable, null, null, null);
		}
		// Prefills the name with the first three characters of the scanned UID.
		login_camera_name_et.setText(StringUtils.substring(cameraUid, 0, 3));

		login_account_et = (EditText) findViewById(R.id.login_account_et);

		scan_camera_root = (LinearLayout) findViewById(R.id.scan_camera_root);

		login_pwd_et = (EditTextDrawable) findViewById(R.id.login_pwd_et);

		selectuid_tv = (TextView) findViewById(R.id.selectuid_tv);
		findViewById(R.id.camera_login_uid_delete).setOnClickListener(this);
		selectuid_tv.setText(cameraUid);

		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.finish_bt).setOnClickListener(this);
		findViewById(R.id.cancel_bt).setOnClickListener(this);

		showpsdOn = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
		showpsdOff = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());

		login_pwd_et.setDrawableListener(drawableListener);
		toggleShowpsd();

		login_pwd_et.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				// Only the Done action is consumed: it hides the keyboard if active and submits
				// the form; other actions return false and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					InputMethodManager mImputManager = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);

					if (mImputManager.isActive())
					{
						mImputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					configureFinish();

					handled = true;
				}
				return handled;
			}
		});
	}

	private void loginOk()
	{
		if (cameraName.length() == 0)
		{
			getHelper().showMessage(R.string.tips_camera_name);
		}
		else if (loginPwd.length() == 0)
		{
			getHelper().showMessage(R.string.tips_dev_security_code);
		}
		else
		{
			boolean is_duplicate = false;
			// Scans every known camera; UIDs are compared ignoring case, so "abc1" matches a
			// stored "ABC1", and the loop stops at the first match.
			for (Iterator<DeviceInfo> it_deviceinfo = MainCameraFragment.DeviceList.iterator(); it_deviceinfo
					.hasNext();)
			{
				if (cameraUid.equalsIgnoreCase(it_deviceinfo.next().UID))
				{

					is_duplicate = true;
					break;
				}
			}
			Log.i("mycamera", "camera:" + MainCameraFragment.DeviceList.size());
			if (is_duplicate)
			{
				getHelper().showMessage(R.string.tips_add_camera_duplicated);
				return;
			}

			DatabaseManager DBM = new DatabaseManager(this);
			// The camera name saved is the one typed in the name field. The account stored is always
			// "admin"; what the user typed in the account field is checked for emptiness but not
			// saved.
			db_id = DBM.addDevice(cameraName, cameraUid, "", "", "admin", loginPwd, 3, 0, 0, 0, 0, 4,
					(enterType == 0 ? 1 : 0), 0, 0);
			Toast.makeText(this, getText(R.string.tips_add_camera_ok).toString(), Toast.LENGTH_SHORT).show();
			// Static flag in UbiaApplication, so it stays set after this activity closes.
			UbiaApplication.add_mycamera = true;
			Intent data = new Intent();
			data.putExtra("db_id", db_id);
			// Result code 1114 carries the new row id; the activity then closes.
			setResult(1114, data);
			finish();
		}
	}

	private void showCancelPopWindow()
	{

		// Built once: onClick calls this only while popWindow is null and then reuses the same
		// window.
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_cancel_add_camera, null);
		// MATCH_PARENT in both directions makes the popup cover the screen, and a click on the
		// dismess_outside view dismisses it.
		popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);

		contentView.findViewById(R.id.popup_create_group_cancel_d).setOnClickListener(this);
		contentView.findViewById(R.id.dismess_outside).setOnClickListener(this);
		contentView.findViewById(R.id.popup_create_group_create_d).setOnClickListener(this);

	}

	private void toggleShowpsd()
	{
		if (flag_showpsd)
		{
			login_pwd_et.setCompoundDrawables(login_pwd_et.getCompoundDrawables()[0],
					login_pwd_et.getCompoundDrawables()[1], showpsdOn, login_pwd_et.getCompoundDrawables()[3]);
			login_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

		}
		else
		{
			login_pwd_et.setCompoundDrawables(login_pwd_et.getCompoundDrawables()[0],
					login_pwd_et.getCompoundDrawables()[1], showpsdOff, login_pwd_et.getCompoundDrawables()[3]);
			login_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		login_pwd_et.setSelection(login_pwd_et.getText().length());
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{

		case R.id.camera_login_uid_delete:
			login_camera_name_et.setText("");
			break;

		case R.id.finish_bt:
			configureFinish();
			break;
		case R.id.cancel_bt:
		case R.id.left_ll:
			if (popWindow == null)
			{
				showCancelPopWindow();
			}
			// Shown at the top-left of the root layout with no gravity or offset.
			popWindow.showAtLocation(scan_camera_root, Gravity.NO_GRAVITY, 0, 0);
			break;
		case R.id.dismess_outside:
			popWindow.dismiss();
			break;

		case R.id.popup_create_group_cancel_d:
			popWindow.dismiss();
			break;
		case R.id.popup_create_group_create_d:
			Intent data = new Intent(this, MainActivity.class);
			startActivity(data);
			// The popup is dismissed before finish so its window is not left attached to the
			// closing activity.
			popWindow.dismiss();
			finish();
			break;
		default:
			break;
		}
	}

	private String cameraUid;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_add_device_login_camera2);

		// cameraUid must be read here before initView, which uses it for the name field and
		// header.
		cameraUid = getIntent().getStringExtra("cameraUid");
		enterType = getIntent().getIntExtra("enterType", 0);
		isOne = getIntent().getBooleanExtra("isOne", false);

		initView();

		// With isOne set a one-shot connection clip plays, chosen by isChinaSetting, and onDestroy
		// stops and releases it.
		if (isOne)
		{
			if (UbiaApplication.isChinaSetting())
			{ // 中文
				alarmAudio = MediaPlayer.create(this, R.raw.connection_successful_ch2);
			}
			else
			{
				// 英文
				alarmAudio = MediaPlayer.create(this, R.raw.connection_successful);
			}

			alarmAudio.setLooping(false);
			alarmAudio.start();
		}
	}

	@Override
	protected void onDestroy()
	{
		if (alarmAudio != null)
		{
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio = null;
		}
		super.onDestroy();
	}

}
