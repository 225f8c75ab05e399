/*
 * Offers further actions for one camera passed in as the "device" extra: sharing it with a named
 * account, listing and revoking accounts it is shared with, making it public or private, and
 * rebooting it. Each sharing action reads the token, secret, user name and password from the
 * helper's config and sends one request through HttpClient. A response body containing
 * "successful" counts as success. Public or private changes are written to mDevice, the local
 * database and the button label together. A reboot is followed by once-a-second polling through
 * the handler, which waits for the device to go offline and come back before re-enabling the
 * button.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.findcam.findcam.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.http.HttpClient;
import com.sylato.manager.CameraManager;
import com.sylato.util.ShowDialogCallback;
import com.sylato.widget.MyProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraAdvanceSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private View rlShareToFriend;
	private View rlShareUserManage;
	private Button btnShareToAll;
	private Button btnReboot;
	private AlertDialog mShareToFriendDialog;
	
	private MyProgressBar mProgressBar;
	
	private DeviceInfo mDevice;
	
	private MyCamera myCamera;
	/**
	 * INIT, REBOOTING and REBOOTED are the values of mRebootState; REBOOTING is also the message
	 * code the polling handler posts to itself.
	 */
	private final int INIT=0;
	private final int REBOOTING=1;
	private final int REBOOTED=2;
	private int mRebootState= INIT ;
	/**
	 * Drives the reboot poll: each REBOOTING message checks the device's online flag and then
	 * either reposts itself a second later or ends the poll. The handler is built on the thread
	 * that creates the activity, so its view updates run there.
	 */
	private Handler handler = new Handler()
	{
		
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			int netSrc=msg.what;
			// Checked each second: the session drops while the device restarts and is back once it is up.
			DeviceInfo device = MainCameraFragment.getexistDevice(mDevice.UID);
			// Seeing the device offline shows the reboot has actually begun. This test comes
			// before the state test, so while the device stays offline the state stays REBOOTED
			// and polling goes on.
			if (netSrc == REBOOTING && device != null && !device.online) {
				mRebootState = REBOOTED;
			} else if (netSrc == REBOOTING && mRebootState == REBOOTED && device != null) {
				mRebootState = INIT;
				btnReboot.setEnabled(true);
				btnReboot.setText(R.string.reboot_camera);
				getHelper().showMessage(R.string.reboot_done);
				return;
			}
			// Every other outcome, including the device not being found at all, reposts the check
			// after 1000 ms.
			sendEmptyMessageDelayed(REBOOTING, 1000);
			super.handleMessage(msg);
		}
		
	};
	/**
	 * The button is disabled first so a second tap can't start another reboot while this one is
	 * watched; the reboot is then sent and the first poll runs one second later.
	 */
	private void doReboot(){
		mRebootState = REBOOTING;
		btnReboot.setEnabled(false);
		btnReboot.setText(R.string.rebooting);
		MainCameraFragment.channelManagement.PPPPRebootDevice(mDevice.UID);
		handler.sendEmptyMessageDelayed(REBOOTING, 1000);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rlShareToFriend:
			// The dialog is built once and reused, so text typed into it survives being closed and
			// reopened.
			if(mShareToFriendDialog == null) {
				createShareToFriendDialog();
			}
			mShareToFriendDialog.show();
			
			break;
		case R.id.rlShareUserManage:
			
			
			loadShareUser();
			
			break;
		case R.id.btnShareToAll:
			// Making the device public asks for confirmation first; making it private is sent
			// straight away.
			if(!mDevice.isPublic) {
				getHelper().showDialog(getString(R.string.prompt), getString(R.string.sure_to_share_to_all), 
						new ShowDialogCallback() {
							@Override
							public void callback(boolean isOk) {
								if(isOk) {
									addPublicDevice();
								}
							}
						});
				
			} else {
				
				removePublicDevice();
			}
			break;
		case R.id.btnReboot:
			
			doReboot();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_other_setting);
		setTitle(R.string.camera_other_setting);
		
		mProgressBar = new MyProgressBar(this);
		// Every later request uses this device's UID, so the activity needs the "device" extra to
		// start.
		mDevice = (DeviceInfo) getIntent().getSerializableExtra("device");
		
		rlShareToFriend = findViewById(R.id.rlShareToFriend);
		btnShareToAll = (Button)findViewById(R.id.btnShareToAll);
		btnShareToAll.setOnClickListener(this);
		rlShareUserManage = findViewById(R.id.rlShareUserManage);
		
		rlShareToFriend.setOnClickListener(this);
		rlShareUserManage.setOnClickListener(this); 
		
		// The label names the action a tap will perform, the opposite of the current isPublic
		// state.
		if(mDevice.isPublic) {
			btnShareToAll.setText(R.string.cancel_public_to_all);
		} else {
			
			btnShareToAll.setText(R.string.public_to_all);
		}
		btnReboot = (Button)findViewById(R.id.btnReboot);
		btnReboot.setOnClickListener(this);
        
        myCamera = CameraManager.getCamera(mDevice);
        
	}
	
	private void createShareToFriendDialog() {
		// Inflated once here and captured by the OK listener, which reads both fields from this
		// same view.
		final View shareToFriendView = LayoutInflater.from(this).inflate(R.layout.share_to_friend, null);
		
		if(mShareToFriendDialog == null) {
		mShareToFriendDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.share_to_friend)
		.setView(shareToFriendView)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				EditText edtShareFriendAccount = (EditText) shareToFriendView.findViewById(R.id.edtShareFriendAccount);
		
				EditText edtShareMessage= (EditText) shareToFriendView.findViewById(R.id.edtShareMessage);
		
				String  shareAccount = edtShareFriendAccount.getText().toString();
				String  shareMessage = edtShareMessage.getText().toString();
				// The dialog closes itself when a button is pressed, so ShareDeviceToFriend
				// reopens it when input is missing.
				ShareDeviceToFriend(shareAccount, shareMessage);
				
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.create();
		}
	}
	
	private void ShareDeviceToFriend(String account, String msg) {
		
		// TextUtils.isEmpty is true for null or zero length; either field being empty stops the
		// request, shows a hint and reopens the dialog with the user's text still in it.
		if(TextUtils.isEmpty(account)) {

			
			getHelper().showMessage(R.string.hint_share_friend_account);

			showShareDialogDelay();
			
			return;
		}
		
		if(TextUtils.isEmpty(msg)) {
			
		
			getHelper().showMessage(R.string.hint_share_message);
		
			showShareDialogDelay();
			
			return;
		}
		
		// Tokens and credentials are read from the helper's stored config on every request, not
		// kept in fields.
		String token = getHelper().getConfig("TOKEN");
		String secret = getHelper().getConfig("TOKEN_SECRET");
		
		String username = getHelper().getConfig("USER_NAME");
		String password = getHelper().getConfig("USER_PASSWORD");
		
		HttpClient httpClient = new HttpClient(token, secret);
		httpClient.shareToDeviceToFriend(username, password, mDevice.UID, account, msg, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				mProgressBar.show();
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				mProgressBar.dismiss();
				getHelper().showMessage(R.string.failed_to_share_device);
				
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mProgressBar.dismiss();
			
				Log.d("response", content);
				// Success is judged by the body containing "successful", not by the status code; a
				// reply without that word is reported as a failure.
				if(content != null && (content.indexOf("successful") != -1)) {
					getHelper().showMessage(R.string.success_to_share_device);
				} else {
					
					getHelper().showMessage(R.string.failed_to_share_device);
				}
			}
			
		});
	}
	
	/**
	 * Posting with a delay lets the dialog's own dismissal after the button press run before show
	 * is called again.
	 */
	private void showShareDialogDelay() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mShareToFriendDialog.show();
			}
		}, 100);
		
	}
	
	protected void addPublicDevice() {
		String token = getHelper().getConfig("TOKEN");
		String secret = getHelper().getConfig("TOKEN_SECRET");
		
		String username = getHelper().getConfig("USER_NAME");
		String password = getHelper().getConfig("USER_PASSWORD");
		
		HttpClient httpClient = new HttpClient(token, secret);
		httpClient.addPublicDevice(username, password, mDevice.UID, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				mProgressBar.show();
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				mProgressBar.dismiss();
				getHelper().showMessage(R.string.failed_to_add_public_device);
				
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mProgressBar.dismiss();
				
				Log.d("response", content);
				if(content != null && (content.indexOf("successful") != -1)) {
					// Only after a successful reply are the in-memory flag, the stored row and the
					// label switched, so the three stay in step.
					mDevice.isPublic = true;
					updateDevice(mDevice);
					
					btnShareToAll.setText(R.string.cancel_public_to_all);
					getHelper().showMessage(R.string.success_to_add_public_device);
				} else {
					
					getHelper().showMessage(R.string.failed_to_add_public_device);
				}
			}
			
		});
	}
	
	
	/**
	 * Mirror of addPublicDevice: on a "successful" reply it clears isPublic, stores the row and
	 * relabels the button.
	 */
	protected void removePublicDevice() {
		String token = getHelper().getConfig("TOKEN");
		String secret = getHelper().getConfig("TOKEN_SECRET");
		
		String username = getHelper().getConfig("USER_NAME");
		String password = getHelper().getConfig("USER_PASSWORD");
		
		HttpClient httpClient = new HttpClient(token, secret);
		httpClient.removePublicDevice(username, password, mDevice.UID, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				mProgressBar.show();
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				mProgressBar.dismiss();
				getHelper().showMessage(R.string.failed_to_remove_public_device);
				
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mProgressBar.dismiss();
				
				Log.d("response", content);
				if(content != null && (content.indexOf("successful") != -1)) {
					mDevice.isPublic = false;
					updateDevice(mDevice);
					
					btnShareToAll.setText(R.string.public_to_all);
					getHelper().showMessage(R.string.success_to_remove_public_device);
				} else {
					
					getHelper().showMessage(R.string.failed_to_remove_public_device);
				}
			}
			
		});
	}
	
	private void loadShareUser() {
		String token = getHelper().getConfig("TOKEN");
		String secret = getHelper().getConfig("TOKEN_SECRET");
		
		String username = getHelper().getConfig("USER_NAME");
		String password = getHelper().getConfig("USER_PASSWORD");
		
		HttpClient httpClient = new HttpClient(token, secret);
		httpClient.getShareUserFromDevice(username, password, mDevice.UID,  new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				mProgressBar.show();
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				mProgressBar.dismiss();
				
				
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mProgressBar.dismiss();
				
				Log.d("response", content);
				try {
					JSONObject object = new JSONObject(content);
					// optInt gives 0 when "shareCount" is absent, so a reply without it is shown
					// as having no shared users.
					int shareCount = object.optInt("shareCount");
					if(shareCount == 0) {
						getHelper().showMessage(R.string.no_share_user);
					} else {
						List<String> shareUsers= parseShareUsers(object);
						
						showShareUserManageDialog(shareUsers);
					}
					
					
				} catch (JSONException e) {
					// A body that is not JSON is only printed; the user sees neither a message nor
					// the dialog.
					e.printStackTrace();
				}
				
				
			}
			
		});
	}
	
	/**
	 * Sends one removal request per selected account name, all through the same HttpClient. Each
	 * response is only logged, and the list is not fetched again afterwards.
	 */
	protected void removeShareUserByOwner( List<String> VAlias) {
		String token = getHelper().getConfig("TOKEN");
		String secret = getHelper().getConfig("TOKEN_SECRET");
		
		String username = getHelper().getConfig("USER_NAME");
		String password = getHelper().getConfig("USER_PASSWORD");
		
		HttpClient httpClient = new HttpClient(token, secret);
		for(String userName : VAlias) {
			httpClient.removeShareDeviceByOwner(username, password, userName, mDevice.UID, new AsyncHttpResponseHandler(){

				@Override
				public void onStart() {
					super.onStart();
					mProgressBar.show();
				}

				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					mProgressBar.dismiss();
					
					
					error.printStackTrace();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					mProgressBar.dismiss();
					Log.d("response", content);
				}
				
			});
		}
		
	}
	
	/**
	 * Collects the "webaccount" of each entry in "shareaccount_list" in array order; these names
	 * are shown in the manage dialog and sent back in removal requests.
	 */
	protected List<String> parseShareUsers(JSONObject object) {
		List<String> shareUsers = new ArrayList<String>();
		JSONArray arrays = object.optJSONArray("shareaccount_list");
		for(int i = 0; i < arrays.length(); i++) {
			JSONObject o = arrays.optJSONObject(i);
			String s = o.optString("webaccount");
			shareUsers.add(s);
		}
		
		return shareUsers;
	}

	private void updateDevice(DeviceInfo device) {
		// Rewrites the device's row, found by DBID, with its current fields, including isPublic.
		new DatabaseManager(this).updateDeviceInfoByDBID(device.DBID, device.UID, device.nickName, "", "",
				device.viewAccount, device.viewPassword, device.EventNotification, device.channelIndex, device.isPublic);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending poll messages stops the handler from touching this activity's views
		// after it is destroyed.
		handler.removeMessages(REBOOTING);
		
		// Dismissing the dialog keeps its window from outliving the activity.
		if(mShareToFriendDialog != null) {
			mShareToFriendDialog.dismiss();
		}
	}

	protected void showShareUserManageDialog(final List<String> shareUsers) {
		
		// setMultiChoiceItems takes an array; passing null as the checked items starts with
		// nothing ticked.
		String[] userName = new String[shareUsers.size()];
		shareUsers.toArray(userName);
		
		final List<String> checkedUser = new ArrayList<String>();
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.cancel_share_to_friend)
		.setMultiChoiceItems(userName, null, new DialogInterface.OnMultiChoiceClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if(isChecked) {
					// Selections are kept as names in tick order, and unticking removes one equal
					// name from the list.
					checkedUser.add(shareUsers.get(which));
				} else {
					checkedUser.remove(shareUsers.get(which));
				}
				
			}
		})
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Pressing OK with nothing ticked sends no requests.
				if(checkedUser.size() != 0) {
					removeShareUserByOwner(checkedUser);
				}
				
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.create();
		
		dialog.show();
	}
	
	
}
