/*
 * Settings screen that lets the signed-in user pick an alarm sound, toggle three stored switches,
 * change the account password through a dialog, open the about and device-setup screens, and
 * manage a local avatar image. The sound spinner and each switch read their start value from
 * PreferenceUtil in onCreate and write it back on every change. The avatar lives at the external
 * storage root as userIcon plus ".jpg". The picker is asked to crop into that file,
 * onActivityResult reloads it, and the remove button deletes it. Password changes are checked in
 * the dialog, then sent by updateLoginPwd, which updates UserManager's cached password only after
 * the server reports success.
 */
package com.sylato.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sylato.AboutActivity;
import com.sylato.CameraInitSettingActivity;
import com.sylato.base.BaseActivity;
import com.sylato.http.HttpClient;
import com.sylato.manager.UserManager;
import com.sylato.util.PreferenceUtil;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.MySwitch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * Handles clicks for the about, password and device-update rows; the avatar controls use
 * pictureClickListener instead.
 */
public class SettingsFragmentActivity extends BaseActivity
		implements
			View.OnClickListener {

	protected static final int REQUEST_CROP_ICON = 0;
	/**
	 * Request code passed when the picker is launched. onActivityResult does not compare
	 * requestCode, so any result with RESULT_OK triggers an avatar reload.
	 */
	protected static final int RCODE_FROM_ALBUME = 0;
	private Button changePictureButton;
	private Button removePictureButton;
	private MySwitch swhChangeVedioPicture;
	private MySwitch swhChangeDecodeType;
	private MySwitch swhChangePushMute;
	/**
	 * Created at the end of onCreate. It is shown when the avatar or arrow opens the picker, and
	 * onActivityResult dismisses it whatever the result.
	 */
	private MyProgressBar mProgressBar;
	private ImageView avatarImageView;

	/**
	 * Base name of the avatar file. It stays "admin" unless onCreate finds an '@' in the user
	 * name. Every avatar path step checks it for null.
	 */
	String userIcon = "admin";

	/**
	 * Opens the file at the given path and decodes it. Returns null when the file cannot be
	 * opened, and BitmapFactory also returns null for data it cannot decode, so callers can
	 * receive null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("img", "resultCode......" + resultCode);
		mProgressBar.dismiss();
		// Only a successful pick or crop refreshes the avatar; a cancel leaves the current image.
		// The existence check means that if no file was written, the view keeps its image.
		if (resultCode == RESULT_OK) {
			if (userIcon != null) {
				// With userIcon "cam", this resolves to the external storage root plus "/cam.jpg".
				// It is the same path the picker was told to write to.
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ userIcon
						+ ".jpg";
				File f = new File(path);
				if (f.exists()) {
					avatarImageView.setImageBitmap(getLoacalBitmap(""
							+ f.getAbsoluteFile()));
				}
			}
		}

	}

	/**
	 * Shared listener for the avatar image, the arrow next to it, and the change and remove
	 * buttons. All three picture actions act on the single file named by userIcon.
	 */
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.avatar :
				case R.id.profilephoto_ic_action_right : {
					// The progress bar is shown only on the avatar and arrow path. change_picture
					// opens the same picker without it, and onActivityResult dismisses it in both
					// cases.
					mProgressBar.show();
					Intent intent = new Intent(Intent.ACTION_PICK);
					String type = "image/*";
					intent.setDataAndType(
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							type);
					if (userIcon != null) {
						String path = Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/"
								+ userIcon
								+ ".jpg";
						// These extras ask the picking app to crop a 1:1 region, scale it to
						// 120x120 and write it to the avatar file. The image is not returned in
						// the result Intent, which is why onActivityResult reads the file instead.
						intent.putExtra("output", Uri.fromFile(new File(path)));
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);

						// 设置裁剪大小
						intent.putExtra("outputX", 120);
						intent.putExtra("outputY", 120);
						intent.putExtra("scale", true);
						intent.putExtra("scaleUpIfNeeded", true);
						startActivityForResult(intent, RCODE_FROM_ALBUME);
					}

					break;
				}
				// Sends the same picker request as the avatar path, without showing the progress
				// bar.
				case R.id.change_picture : {
					Intent intent = new Intent(Intent.ACTION_PICK);
					String type = "image/*";
					intent.setDataAndType(
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							type);
					if (userIcon != null) {
						String path = Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/"
								+ userIcon
								+ ".jpg";
						intent.putExtra("output", Uri.fromFile(new File(path)));
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);

						// 设置裁剪大小
						intent.putExtra("outputX", 120);
						intent.putExtra("outputY", 120);
						intent.putExtra("scale", true);
						intent.putExtra("scaleUpIfNeeded", true);
						startActivityForResult(intent, RCODE_FROM_ALBUME);
					}
					break;
				}
				case R.id.remove_picture :
					if (userIcon != null) {
						String path = Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/"
								+ userIcon
								+ ".jpg";
						// 判斷文件是否存在
						File f = new File(path);
						// Deletion is skipped when no file exists, so pressing remove twice does
						// nothing the second time.
						if (f.exists()) {
							f.delete();
						}
					}
					break;
			}

		}
	};

	/**
	 * Sends the new password to the account server, signed with the user's token, and keeps it
	 * once the server has taken it.
	 */
	protected void updateLoginPwd(String pwd) {
		// The stored token pair is handed to HttpClient with the request. The account name comes
		// from the same stored config, not from UserManager.
		String token = getHelper().getConfig("TOKEN");
		String tokenSecret = getHelper().getConfig("TOKEN_SECRET");
		// The trimmed value is both sent and, on success, cached, so "  abc " becomes "abc". The
		// dialog's match check ran on the untrimmed text.
		final String password = pwd.trim();
		String account = getHelper().getConfig("USER_NAME");
		// The request is asynchronous. The dialog that called this has already been dismissed
		// before either callback runs, so results are reported only through showMessage.
		new HttpClient(token, tokenSecret).updateLoginPwd(account, password, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, JSONObject errorResponse) {
				getHelper().showMessage(R.string.tips_modify_security_code_no);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				// optBoolean returns false for a missing or non-boolean "state". A reply like that
				// counts as a rejection, and the cached password stays unchanged.
				if (response.optBoolean("state")) {
					UserManager.getInstance().getUser().setUserPassword(password);
					getHelper().showMessage(R.string.tips_modify_security_code_ok);
				} else {
					getHelper().showMessage(R.string.tips_modify_security_code_no);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlAbout :
				startActivity(new Intent(this, AboutActivity.class));
				break;
			case R.id.pwd : {
				// Builds the change-password dialog from a custom layout with its own OK and
				// Cancel buttons. The dialog's built-in buttons are not used, so closing is
				// handled only by the listeners below.
				AlertDialog modifySecurityCodeDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.HoloAlertDialog)).create();
				modifySecurityCodeDialog.setTitle(R.string.dialog_ModifySecurityCode);
				modifySecurityCodeDialog.setIcon(android.R.drawable.ic_menu_more);
				LayoutInflater layoutInflater = modifySecurityCodeDialog.getLayoutInflater();
				View view = layoutInflater.inflate(R.layout.modify_security_code, null);
				modifySecurityCodeDialog.setView(view);
				
				final EditText oldPasswordEdit = (EditText) view.findViewById(R.id.edtOldPassword);
				final EditText newPasswordEdit = (EditText) view.findViewById(R.id.edtNewPassword);
				final EditText confirmPasswordEdit = (EditText) view.findViewById(R.id.edtConfirmPassword);
				Button ok = (Button) view.findViewById(R.id.btnOK);
				Button cancel = (Button) view.findViewById(R.id.btnCancel);
				
				ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String oldPassword = oldPasswordEdit.getText().toString();
						String newPassword = newPasswordEdit.getText().toString();
						String confirmPassword = confirmPasswordEdit.getText().toString();
						// Checks run in order: all fields filled, old password matches the stored
						// user password, then new and confirm match. Both comparisons are case-sensitive.
						if (oldPassword.length() == 0
								|| newPassword.length() == 0
								|| confirmPassword.length() == 0) {
							Toast.makeText(getApplicationContext(), getText(R.string.tips_all_field_can_not_empty).toString(), Toast.LENGTH_SHORT).show();
						} else if (!oldPassword.equals(UserManager.getInstance().getUser().getUserPassword())) {
							Toast.makeText(getApplicationContext(), getText(R.string.tips_old_password_is_wrong).toString(), Toast.LENGTH_SHORT).show();
						} else if (!newPassword.equals(confirmPassword)) {
							Toast.makeText(getApplicationContext(), getText(R.string.tips_new_passwords_do_not_match).toString(), Toast.LENGTH_SHORT).show();
						} else {
							// The dialog closes only on this path. Every failed check leaves it
							// open with a toast, so the user can correct the fields without
							// retyping them all.
							updateLoginPwd(newPassword);
							modifySecurityCodeDialog.dismiss();
						}
					}
				});
				
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						modifySecurityCodeDialog.dismiss();
					}
				});
				
				modifySecurityCodeDialog.show();
				
				break;
			}
			case R.id.updatedevice :
				startActivity(new Intent(this, CameraInitSettingActivity.class));
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menu_title);
		setContentView(R.layout.fragment_profile_settings);
		findViewById(R.id.rlAbout).setOnClickListener(this);

		// -------------------设置警报音-----------------------
		ArrayAdapter<CharSequence> arrayadapter = ArrayAdapter
				.createFromResource(this, R.array.sounds,
						android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setAdapter(arrayadapter);
		// Restores the stored choice as an index into R.array.sounds. The listener then writes
		// each new position back under ALARMSOUND, so reordering that array changes what saved
		// values mean.
		spinner.setSelection(PreferenceUtil.getInstance().getInt("ALARMSOUND"));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("选择结果是：", parent.getItemAtPosition(position).toString());
				PreferenceUtil.getInstance().putInt("ALARMSOUND", position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		swhChangeVedioPicture = (MySwitch) this
				.findViewById(R.id.menu_detailswitch);
		boolean btnchecked = PreferenceUtil.getInstance().getBoolean(
				"IS_THUMBNAIL_CHECKED");
		swhChangeVedioPicture.setChecked(btnchecked);
		swhChangeVedioPicture
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Besides storing the flag, this sends an "action.refreshFriend" broadcast
						// so that receivers registered for that action can react to the change.
						PreferenceUtil.getInstance().putBoolean(
								"IS_THUMBNAIL_CHECKED", isChecked);
						Log.i("IOTCamera", "设置缩略图 = " + isChecked);
						Intent intent = new Intent();
						intent.setAction("action.refreshFriend");
						sendBroadcast(intent);
					}
				});

		swhChangeDecodeType = (MySwitch) this.findViewById(R.id.menu_decode);
		boolean isHardware = PreferenceUtil.getInstance().getBoolean(
				"IS_HAREWAREDECODE_CHECKED");
		swhChangeDecodeType.setChecked(isHardware);
		swhChangeDecodeType
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The decoder choice is only saved here. Nothing in this screen applies it
						// immediately.
						PreferenceUtil.getInstance().putBoolean(
								"IS_HAREWAREDECODE_CHECKED", isChecked);
						Log.i("IOTCamera", "设置硬件解码= " + isChecked);

					}
				});

		swhChangePushMute = (MySwitch) this.findViewById(R.id.menu_muteswitch);
		boolean ismute = PreferenceUtil.getInstance().getBoolean(
				"IS_PUSHMUTE_CHECKED");
		swhChangePushMute.setChecked(ismute);
		swhChangePushMute
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PreferenceUtil.getInstance().putBoolean(
								"IS_PUSHMUTE_CHECKED", isChecked);
						Log.i("IOTCamera", "设置swhChangePushMute = " + isChecked);
					}
				});

		findViewById(R.id.pwd).setOnClickListener(this);
		findViewById(R.id.updatedevice).setOnClickListener(this);

		findViewById(R.id.rlCameraUpgrade).setOnClickListener(this);

		changePictureButton = (Button) findViewById(R.id.change_picture);
		removePictureButton = (Button) findViewById(R.id.remove_picture);
		avatarImageView = (ImageView) findViewById(R.id.avatar);
		changePictureButton.setOnClickListener(pictureClickListener);
		removePictureButton.setOnClickListener(pictureClickListener);
		avatarImageView.setOnClickListener(pictureClickListener);

		findViewById(R.id.profilephoto_ic_action_right).setOnClickListener(
				pictureClickListener);

		// If the user name contains '@', the part before it becomes the avatar name. For example,
		// "cam@host" gives "cam" and the file cam.jpg. A name without '@' keeps "admin". An empty
		// name is skipped before indexOf is called.
		String username = UserManager.getInstance().getUser().getUserName();
		if (username.length() != 0) {
			int index = username.indexOf('@');
			if (index != -1) {
				username = username.substring(0, index);
				userIcon = username;
			}

		}

		// Shows at start-up any avatar saved by an earlier crop, using the same path rule as the
		// picker.
		if (userIcon != null) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ userIcon
					+ ".jpg";
			File f = new File(path);
			if (f.exists()) {
				avatarImageView.setImageBitmap(getLoacalBitmap(""
						+ f.getAbsoluteFile()));
			}
		}
		// Created last. pictureClickListener and onActivityResult use it, and both can only run
		// after onCreate has returned.
		mProgressBar = new MyProgressBar(this);
	}
}
