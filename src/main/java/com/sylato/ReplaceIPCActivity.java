/*
 * Lets the user put a different IPC camera on one NVR channel, or swap that channel with another
 * one already on the NVR. onCreate reads the passed DeviceInfo, fixes its channel and starts a
 * device search through CPPPPChannelManagement. onResume registers callbacks with Nvr_Manager and
 * Push_ErrorMessageCallback_Manager, and these forward results to mHandle as messages. When the
 * search finishes, the handler fills the list with the NVR's other saved channels followed by
 * newly found unsaved cameras. Tapping an entry opens a confirm popup; on success the activity
 * returns result code 1112 with a UID under "dev_uid", moves or deletes cached snapshot files and
 * finishes.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.adapter.ReplaceIPCAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReplaceIPCActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static String TAG = "AddDeivceLanSearchActivity";
	private LinearLayout list_tips;
	private TextView wifi_name, title, data_suggest_tv;
	private ListView lv_deivce_list;
	private ImageView back,rightIco;
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;
	/**
	 * Set when a search starts and cleared only by SEARCHLAN_FINISH, so the search icon cannot
	 * start a second search while one is running.
	 */
	private boolean isSearching = false;
	private Button camera_select_finish;
	private PopupWindow mAlertDialog;
	private String viewAccount = "admin";
	private String viewPwd = "admin";
	private ReplaceIPCAdapter mSerachLanDeivceAdapter;
	/**
	 * Unsaved cameras collected during a search; on finish the saved channels are inserted in
	 * front and the whole list goes to the adapter.
	 */
	private List<DeviceInfo> ipc_list = new ArrayList<DeviceInfo>();
	/**
	 * Rebuilt on every search finish from the NVR's child list, leaving out the channel being
	 * replaced; its entries are marked isSave so tapping one means an exchange.
	 */
	private List<DeviceInfo> has_add_ipc_list = new ArrayList<DeviceInfo>();
	private static final int SEARCHLAN_SUCCESS = 17;
	private static final int SEARCHLAN_ERROR = 18;

	public static final int SEARCHLAN_FINISH = 1111;
	private static final int GET_ALL_LANSEARCH_ITEM = 2222;
	public static final int MATCH_GATEWAY_RESULT = 18;

	private CPPPPChannelManagement channelManagement;

	public DeviceInfo selectDevice;

	private RelativeLayout replace_root;
	private DeviceInfo deviceInfo;

	private View addTipView;
	/**
	 * Message codes read only by mHandle; the add callback posts these with the NVR id in msg.obj.
	 */
	private final int ADD_IPC_SUCCESS = 11111;
	private final int ADD_IPC_FAIL = 11112;
	// 交换成功
	private final int EXCHANGE_SUCCESS = 11113;
	private final int EXCHANGE_FAIL = 11114;

	/**
	 * Channel of the device passed in, copied once in onCreate; it is the target channel and also
	 * part of the snapshot file names.
	 */
	private int channel;
	/**
	 * The other channel in a swap, set when an exchange is confirmed and read by writeFile after
	 * it succeeds.
	 */
	private int newChannel;

	/**
	 * Latest reason from the error push callback, read by the ADD_IPC_FAIL branch; while it is 0
	 * that branch shows the generic failure text.
	 */
	private int errorCode = 0;

	private void close(){
		finish();
	}
	/**
	 * Clears old results, marks a search as running and shows the "searching" text; onCreate calls
	 * this before starting the first search.
	 */
	private void initData() {
		ipc_list.clear();
		isSearching = true;
		data_suggest_tv.setText(getResources().getString(
				R.string.searching_now));
		data_suggest_tv.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds the title bar and list; the list uses ReplaceIPCAdapter and sends item taps to
	 * onItemClick.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		rightIco = (ImageView) findViewById(R.id.right_image);
		data_suggest_tv = (TextView) findViewById(R.id.data_suggest_tv);
		list_tips = (LinearLayout) findViewById(R.id.list_tips);
		lv_deivce_list = ((ListView) findViewById(R.id.lv_deivce_list));
		title.setText(getResources().getString(R.string.replace_ipc));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setImageResource(R.drawable.selector_search_img);
		rightIco.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		mSerachLanDeivceAdapter = new ReplaceIPCAdapter(ReplaceIPCActivity.this);
		findViewById(R.id.camera_select_finish).setOnClickListener(this);
		lv_deivce_list.setVisibility(View.VISIBLE);
		lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);
		lv_deivce_list.setOnItemClickListener(this);
		replace_root = (RelativeLayout)findViewById(R.id.replace_root);
	}

	/**
	 * Installs this activity as the receiver on both singleton managers; it runs from onResume so
	 * registration is renewed each time the screen returns. Results are posted to mHandle instead
	 * of touching views here.
	 */
	private void setCallBack() {

		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {

			@Override
			public void startPlayLive(boolean success) {
			}

			
			@Override
			public void startApConnectionListener(boolean success) {
			}

			@Override
			public void searchNvrDeviceInfo(boolean success, DeviceInfo device) {
				// A call with success true marks the end of the search; each call with success
				// false carries one found device, and only devices not already saved are kept.
				if (success) {
					mHandle.sendEmptyMessage(SEARCHLAN_FINISH);
				} else {
					if(!device.isSave()){
						
					ipc_list.add(device);
					}
				}

			}

			@Override
			public void replaceNvrChildChannel(boolean success) {
				if(success){
					mHandle.sendEmptyMessage(EXCHANGE_SUCCESS);
				}else {
					mHandle.sendEmptyMessage(EXCHANGE_FAIL);
				}
			}
			
			@Override
			public void nvrChildConectInfo(DeviceInfo devInfo, int mode) {
			}

			@Override
			public void getNvrInfo(String UID, boolean success, int status,
					int channelCount) {
			}

			@Override
			public void getNvrDeviceList(String nvrid, boolean success,
					DeviceInfo devInfo) {
			}

			@Override
			public void getNvrChildDeviceConnectionState(String UID,
					int channel, int status, int mode, boolean success) {

			}

			@Override
			public void getNvrChildDeviceCurrentImg(String UID, int channel,
					Bitmap img) {

			}
			
			@Override
			public void getNvrApAccout(String UID, String ApAccout,boolean success) {
			}

			@Override
			public void editNvrDevicePwd(String nvrid, boolean success) {

			}

			@Override
			public void editNvrDevice(String nvrid, boolean success) {

			}

			@Override
			public void delNvrDevice(String nvrid, boolean success) {

			}

			@Override
			public void addNvrDevice(String nvrid, boolean success) {
				// The nvrid is passed in msg.obj so returnToMainFragment can return it and build
				// the snapshot path from it.
				if (success) {
					Message msg = mHandle
							.obtainMessage(ADD_IPC_SUCCESS);
					msg.obj = nvrid;
					mHandle.sendMessage(msg);
				} else {
					Message msg = mHandle
							.obtainMessage(ADD_IPC_FAIL);
					msg.obj = nvrid;
					mHandle.sendMessage(msg);
				}

			}

			@Override
			public void channelHasNewChange(String nvrid) {

			}
		});
		Push_ErrorMessageCallback_Manager.getInstance().setmCallback(new Push_ErrorMessageInterface() {
			// Remembers the last error code, checked when adding an IPC fails
			@Override
			public void push_ErrorMessage(String uid, int reason) {
				errorCode = reason;
			}
		});
	}
	@SuppressLint("HandlerLeak")
	Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHLAN_FINISH:
				isSearching = false;
				setHasAddList();
				// Saved channels come first. For example, with NVR channels 1 to 4, channel 2
				// being replaced and two new cameras found, the list shows channels 1, 3 and 4,
				// then the two new cameras.
				ipc_list.addAll(0, has_add_ipc_list);
				if (ipc_list.size() > 0) {
					mSerachLanDeivceAdapter.addAll(ipc_list);
					data_suggest_tv.setVisibility(View.GONE);
					list_tips.setVisibility(View.GONE);
					lv_deivce_list.setVisibility(View.VISIBLE);
				} else {
					data_suggest_tv.setText(getResources().getString(
							R.string.no_search_camera));
					data_suggest_tv.setVisibility(View.VISIBLE);
				}
				break;
			case ADD_IPC_SUCCESS:
				ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.replace_success), Toast.LENGTH_SHORT);
				returnToMainFragment(msg);
				break;
			case ADD_IPC_FAIL:
				// Codes -30002, -30003 and -30006 show a specific message and still close with a
				// result. Any other code only shows the generic failure, and the screen stays open
				// so another camera can be picked.
				if (errorCode == -30002) {
					ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.replace_ipc_error_code2), Toast.LENGTH_SHORT);
					returnToMainFragment(msg);
				}else if (errorCode == -30003){
					ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.replace_ipc_error_code1), Toast.LENGTH_SHORT);
					returnToMainFragment(msg);
				}else if (errorCode == -30006){
					ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.replace_ipc_error_code1), Toast.LENGTH_SHORT);
					returnToMainFragment(msg);
				}else {
					ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.replace_fail), Toast.LENGTH_SHORT);
				}
				break;
			case EXCHANGE_SUCCESS:
				ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.exchange_success), Toast.LENGTH_SHORT);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The result carries the edited NVR's UID. writeFile runs before finish so the
				// cached snapshots of the two channels are swapped along with the channels.
				bundle.putString("dev_uid",deviceInfo.UID);
				intent.putExtras(bundle);
				setResult(1112, intent);
				writeFile();
				finish();
				break;
			case EXCHANGE_FAIL:
				ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.exchange_fail), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
		// Returns the UID from msg.obj and deletes the replaced channel's cached snapshot. For
		// example, UID "ABC" on channel 2 gives LastSnapshot/ABC/ABC2.jpg under external storage.
		private void returnToMainFragment(Message msg) {
			String dev_uid = (String) msg.obj;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("dev_uid",dev_uid);
			intent.putExtras(bundle);
			setResult(1112, intent);
            String path =Environment.getExternalStorageDirectory().getAbsolutePath()+"/LastSnapshot/"+dev_uid+"/"+dev_uid+channel+".jpg";
            File file = new File(path);
            if (file.exists()){
                file.delete();
            }
            finish();
		}
	};

	/**
	 * Shows a focusable full-screen popup (-1 is MATCH_PARENT); its text and its confirm action
	 * depend on whether the tapped device is already saved on the NVR.
	 */
	private void showReplaceDialo(final DeviceInfo dev) {
		View addTipView = LayoutInflater.from(this).inflate(R.layout.dialog_ipc_replace, null);
		mAlertDialog = new PopupWindow(addTipView, -1, -1, true);
		addTipView.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAlertDialog.dismiss();
			}
		});
		TextView replaceTitle = (TextView) addTipView.findViewById(R.id.replace_title);
		TextView replaceTv = (TextView) addTipView.findViewById(R.id.replace_tv);
		
		if (dev.isSave) {
			replaceTitle.setText(getString(R.string.replace_ipc_exchange));
			// Builds the message from three string parts with the current channel and the other
			// device's channel between them.
			replaceTv.setText(getString(R.string.replace_ipc_exchange_content1)+deviceInfo.getiChannel()+getString(R.string.replace_ipc_exchange_content2)+dev.getiChannel()+getString(R.string.replace_ipc_exchange_content3));
		}else {
			replaceTitle.setText(getString(R.string.replace_ipc_tv2));
			replaceTv.setText(getString(R.string.replace_ipc_tv)+channel);
		}
		addTipView.findViewById(R.id.replace_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (dev.isSave) {
					//交换通道
					channelManagement.replaceNvrChildChannel(dev.UID,channel,dev.getiChannel());
					// Stored so writeFile knows which snapshot to swap with when EXCHANGE_SUCCESS
					// arrives.
					newChannel = dev.getiChannel();
				}else {
					dev.setiChannel(channel);
                    dev.viewAccount=viewAccount;
                    dev.viewPassword=viewPwd;
                    dev.UID = deviceInfo.UID;
                    dev.nickName = "IPC"+dev.getNvrIpStr().substring(dev.getNvrIpStr().length()-2,dev.getNvrIpStr().length());
					channelManagement.addDeviceToNvr(deviceInfo.UID,dev);
				}
				// Closes at once; the outcome arrives later through the addNvrDevice or
				// replaceNvrChildChannel callback.
				mAlertDialog.dismiss();
			}
		});
		addTipView.findViewById(R.id.replace_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.showAtLocation(replace_root, Gravity.CENTER, 0, 0);
	}

	@SuppressLint("SdCardPath")
	private void writeFile(){
		String tempPathString = Environment.getExternalStorageDirectory().getAbsolutePath()+"/LastSnapshot/"+deviceInfo.UID+"/"+deviceInfo.UID+channel+".jpg";
		String copyPathString = Environment.getExternalStorageDirectory().getAbsolutePath()+"/LastSnapshot/"+deviceInfo.UID+"/"+deviceInfo.UID+newChannel+".jpg";
		String tempPathString1 = Environment.getExternalStorageDirectory().getAbsolutePath()+"/LastSnapshot/"+deviceInfo.UID+"/"+deviceInfo.UID+"Temp.jpg";
		//1、原文件备份 
		File file=new File(tempPathString);
		File copyFile = new File(copyPathString);
		File tempFile = new File(tempPathString1);
		
	  if (file.exists()) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try{
			inputStream = new FileInputStream(file);
			fileOutputStream = new FileOutputStream(tempFile);
			// Copies in fixed-size chunks and writes only the byteRead bytes filled by each read.
			byte[] buffer = new byte[1444];
			int byteRead=0;
			while((byteRead=inputStream.read(buffer))!=-1){
			    fileOutputStream.write(buffer,0,byteRead);
			}
			file.delete();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
				fileOutputStream.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
 
		}
	 }
		//2、替换文件
	  if (copyFile.exists()) {
		  copyFile.renameTo(new File(tempPathString));
	  }
	  //3、备份文件重命名
	  if (tempFile.exists()) {
		  tempFile.renameTo(new File(copyPathString));
	  }
  
  }
	@Override
	public void onClick(View v) {
		// The back arrow closes the screen; the search icon clears the results and searches again,
		// but only if no search is running.
		switch (v.getId()) {
		case R.id.left_ll:
			close();
			break;
		case R.id.right_image:
			if (!isSearching) {
				ipc_list.clear();
				isSearching=true;
				channelManagement.searchNvrConnectedDevices(deviceInfo.UID);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.replace_ipc);
		channelManagement = CPPPPChannelManagement.getInstance();
		deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
		channel = deviceInfo.getiChannel();
		initView();
		initData();
		channelManagement.searchNvrConnectedDevices(deviceInfo.UID);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items come from ReplaceIPCAdapter, so each is a DeviceInfo whose isSave flag decides
		// between exchange and add.
		DeviceInfo device = (DeviceInfo) parent.getItemAtPosition(position);
		showReplaceDialo(device);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back arrow and reports the event as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
	}

	/**
	 * Finds the NVR in MainCameraFragment by UID; if it is not found the saved list stays empty
	 * and only new cameras are shown.
	 */
	public void setHasAddList() {
		has_add_ipc_list.clear();
		DeviceInfo nvrInfo  =  MainCameraFragment.getexistDevice(deviceInfo.UID);
		if (nvrInfo !=null) {
			List<DeviceInfo> temp = nvrInfo.getNvrList();
			for (DeviceInfo deviceInfo : temp) {
				// The loop variable hides the field, so this.deviceInfo is the device being
				// replaced; only its own channel is left out.
				if (this.deviceInfo.getiChannel()!=deviceInfo.getiChannel()) {
					// Marking the entry saved makes showReplaceDialo offer an exchange for it
					// instead of an add.
					deviceInfo.isSave=true;
					has_add_ipc_list.add(deviceInfo);
				}
			}
			
		}
	}
}
