/*
 * Part of an IP camera live-view activity: it builds settings dialogs (Wi-Fi network, IR LED mode,
 * QR code, video flip, install mode) and reloads the locally saved snapshot images. Each dialog is
 * inflated when needed and kept in a field. Option clicks pass a numeric code to a setter such as
 * setIrLedMode, setVideoFlip or saveInstallMode, then dismiss the dialog. The Wi-Fi dialog reads
 * wifiApList, so that list must be filled before the dialog opens; it sends the chosen network
 * through the channel management object and posts delayed messages to uiHandler. reloadImages
 * clears the shared image collections on the calling thread, fills and sorts imageInfoList on a
 * pool thread, and refreshes photoAdapter afterwards.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.NetworkUtil;
import com.sylato.util.StringUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.PresetControlPanelDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import kankan.wheel.widget.adapter.LiveImageAdapter;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
		ViewSwitcher.ViewFactory, AudioEventListener, PlaybackCallback,
		PlaybackStateListener, IRegisterIOTCListener, getCountBack,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer,
		AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {
	
	/**
	 * Image collections that reloadImages empties before every reload; cachedImages may be null,
	 * so only it is null-checked.
	 */
	private ArrayList<ImageInfo> cachedImages;
	private List<ImageInfo> imageInfoList;
	private TreeMap<String, ArrayList<ImageInfo>> imagesByDate;
	/**
	 * UID encoded into the QR code by showQrCodeDialog.
	 */
	private String deviceUid;
	String deviceName;
	/**
	 * Eye icons that updatePasswordVisibility2 swaps into the right-hand slot of the password
	 * field; their bounds are set in showWifiSettingDialog.
	 */
	private Drawable drawableOn, drawableOff;
	PresetControlPanelDialog presetPanelDialog;
	
	/**
	 * Builds the Wi-Fi dialog from wifiApList: a spinner of SSIDs, read-only security and signal
	 * labels, and a password field with a visibility toggle. OK validates the password and sends
	 * the connection request.
	 */
	private void showWifiSettingDialog()
    {
    	errorDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this).create();
		LayoutInflater inflater = errorDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.manage_device_wifi, null);
		errorDialog.setView(view);
		Spinner spinner = (Spinner)view.findViewById(R.id.spinWiFiSSID);
		final TextView txtWiFiSignal = (TextView)view.findViewById(R.id.txtWiFiSignal);
		final TextView txtWiFiSecurity = (TextView)view.findViewById(R.id.txtWiFiSecurity);
		searchEditText = (EditTextDrawable)view.findViewById(R.id.edtWiFiPassword);
		// setCompoundDrawables draws a drawable using its existing bounds, so both icons get their
		// intrinsic size here before updatePasswordVisibility2 first uses them.
		drawableOn=getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
		drawableOff=getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
		drawableOn.setBounds(0,0,drawableOn.getIntrinsicWidth(),drawableOn.getIntrinsicHeight());
		drawableOff.setBounds(0,0,drawableOff.getIntrinsicWidth(),drawableOff.getIntrinsicHeight());
		searchEditText.setDrawableListener(drawableListener2);
		updatePasswordVisibility2();
		TextView name_change_ok = (TextView) view.findViewById(R.id.name_change_ok);
		TextView name_change_cancel = (TextView)view.findViewById(R.id.name_change_cancel);
		
		// SSIDs are converted from byte arrays in list order, so spinner position i always names
		// wifiApList entry i.
		String strArray[] = new String[wifiApList.size()];
		for(int i=0; i<wifiApList.size(); i++)
		{
			strArray[i] = StringUtils.getStringFromByte(wifiApList.get(i).ssid);
		}
		// With no access points the spinner and OK are disabled, so OK cannot be pressed while
		// there is no entry to read.
		if(wifiApList.size() == 0)
		{
			spinner.setEnabled(false);
			name_change_ok.setEnabled(false);
		}
		
		ArrayAdapter<String> aa = new ArrayAdapter<String>(LiveViewYLianIPCActivity.this, android.R.layout.simple_spinner_item, strArray);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(aa);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the choice in selectedWifiAp for the OK handler's password check. It
				// maps the enctype code to a label, e.g. 6 gives "WPA2 AES"; any code outside
				// 0..10 shows "Unknown".
				AVIOCTRLDEFs.SWifiAp wifiAp = wifiApList.get(position);
				selectedWifiAp = wifiAp;
				String enctypeString = "Unknown";
				if(wifiAp.enctype == 0)
					enctypeString = "Open";
				else if(wifiAp.enctype == 1)
					enctypeString = "None";
				else if(wifiAp.enctype == 2)
					enctypeString = "WEP";
				else if(wifiAp.enctype == 6)
					enctypeString = "WPA2 AES";
				else if(wifiAp.enctype == 5)
					enctypeString = "WPA2 TKIP";
				else if(wifiAp.enctype == 4)
					enctypeString = "WPA AES";
				else if(wifiAp.enctype == 3)
					enctypeString = "WPA TKIP";
				else if(wifiAp.enctype == 7)
					enctypeString = "WPA PSK TKIP";
				else if(wifiAp.enctype == 8)
					enctypeString = "WPA PSK AES";
				else if(wifiAp.enctype == 9)
					enctypeString = "WPA2 PSK TKIP";
				else if(wifiAp.enctype == 10)
					enctypeString = "WPA2 PSK AES";
				
				txtWiFiSecurity.setText(enctypeString);
				// The signal is cast to int and shown as a percentage, e.g. 75 is displayed as "75
				// %".
				txtWiFiSignal.setText((int)wifiAp.signal + " %");
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		float density = getResources().getDisplayMetrics().density;
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String password = searchEditText.getText().toString();
				// encryption types 2..10 require a password of at least 8 characters
				if(selectedWifiAp.enctype > 1 && selectedWifiAp.enctype < 11)
				{
					// An empty password and one of 1 to 7 characters get different toasts, and
					// both return without sending. Enctypes 0 and 1 skip both checks, so an empty
					// password is accepted for them.
					if(password.length() <= 0)
					{
						showToast(R.string.input_wifi_pwd);
						return;
					}
					else if(password.length() < 8)
					{
						showToast(R.string.input_wifi_pwd8);
						return;
					}
				}
				
				// The network sent is read again from the spinner position rather than from
				// selectedWifiAp. The two agree once the selection listener has run for the
				// current position.
				int position = spinner.getSelectedItemPosition();
				AVIOCTRLDEFs.SWifiAp wifiAp = wifiApList.get(position);
				String ssid = StringUtils.getStringFromByte(wifiAp.ssid);
				// The SSID is trimmed before sending.
				ssid = StringUtils.tirmString(ssid);
				LogHelper.v("test", " new String(var3.ssid) = " + ssid);
				// Sends the device UID together with the chosen SSID, password, mode and enctype
				// to the camera.
				MainCameraFragment.channelIpcManagement.SetWifiConnection(deviceInfo.UID, ssid, 
						password, wifiAp.mode,
						wifiAp.enctype);

				// Two delayed follow-ups go to uiHandler, at 500 ms and at 1000 ms (the second
				// with arg1 = 2). Their order depends on these delays.
				uiHandler.sendEmptyMessageDelayed(222, 500);
				
				Message msg = new Message();
				msg.what = 1112;
				msg.arg1 = 2;
				uiHandler.sendMessageDelayed(msg, 1000);
				
				// The dialog closes only after the request and both messages are queued.
				errorDialog.dismiss();
			}
		});

		name_change_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				errorDialog.dismiss();
			}
		});
		errorDialog.show();
    }
    
    /**
     * Looks up the access point whose SSID equals selectedSsid and refreshes the signal and lock
     * icons from it. Enctypes 2 through 10 count as secured. If no entry matches, wifiSecured
     * keeps its previous value and only the lock icon visibility is reapplied.
     */
    private void updateWifiSignal()
    {
    	for(int i=0; i<wifiApList.size(); i++)
		{
			AVIOCTRLDEFs.SWifiAp wifiAp = wifiApList.get(i);
			if(selectedSsid!=null&&selectedSsid.equals(StringUtils.getStringFromByte(wifiAp.ssid)))
			{
				if(wifiAp.enctype>=2&&wifiAp.enctype<=10)
					wifiSecured=true;
				else
					wifiSecured=false;
				
				if(wifiAp.enctype == 0){
				}
				else if(wifiAp.enctype == 1){
				}
				else if(wifiAp.enctype == 2){
				}
				else if(wifiAp.enctype == 6){
				}
				else if(wifiAp.enctype == 5){
				}
				else if(wifiAp.enctype == 4){
				}
				else if(wifiAp.enctype == 3){
				}
				else if(wifiAp.enctype == 7){
				}
				else if(wifiAp.enctype == 8){
				}
				else if(wifiAp.enctype == 9){
				}
				else if(wifiAp.enctype == 10){
				}
				else
				{
				}

				// The signal icon comes from NetworkUtil.getWifiLevelRes; if several entries share
				// the SSID, the last match sets the icon.
				wifiSignalImage.setBackgroundResource(NetworkUtil.getWifiLevelRes(wifiAp.signal));
			}
		
			
		}
		// The lock icon is shown only for a secured network and is removed from layout otherwise.
		if(wifiSecured)
		{
			wifiLockImage.setVisibility(View.VISIBLE);
		}
		else
		{
			wifiLockImage.setVisibility(View.GONE);
		}
    }
    
    /**
     * Swaps only the right-hand compound drawable and keeps indexes 0, 1 and 3 (left, top,
     * bottom). HideReturnsTransformationMethod shows the password as plain text, while
     * PasswordTransformationMethod masks it.
     */
    private void updatePasswordVisibility2(){
    	if(passwordVisible)	{
			searchEditText.setCompoundDrawables(searchEditText.getCompoundDrawables()[0], searchEditText.getCompoundDrawables()[1], drawableOn, searchEditText.getCompoundDrawables()[3]);
			searchEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else{
			searchEditText.setCompoundDrawables(searchEditText.getCompoundDrawables()[0], searchEditText.getCompoundDrawables()[1], drawableOff, searchEditText.getCompoundDrawables()[3]);
			searchEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
    	// Places the cursor after the last character once the transformation has changed.
    	searchEditText.setSelection(searchEditText.getText().length());
    }
	
    /**
     * Listener registered on the password field in showWifiSettingDialog.
     */
    EditTextDrawable.DrawableListener drawableListener2;
    
    /**
     * Clears the lists and the date map first, so the adapter's data is already empty while the
     * background load runs.
     */
    private void reloadImages() {
		imageInfoList.clear();
		if (cachedImages != null) {
			cachedImages.clear();
		}
		imagesByDate.clear();
		// THREAD_POOL_EXECUTOR lets this load run in parallel instead of queuing behind other
		// AsyncTasks on the default serial executor.
		new AsyncTask<Void, Void, Void>() {
			
			LoadingDialog loadingDialog = null;
			
			@Override
			protected void onPreExecute() {
				loadingDialog = new LoadingDialog(
						LiveViewYLianIPCActivity.this);
				loadingDialog.setCancelable(true);				
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the UI thread; loadPhotoList reports its outcome through groupHandler
				// messages.
				loadPhotoList();
				// Sorts newest first with ImageInfoComparator before the adapter is notified.
				Collections.sort(imageInfoList, new ImageInfoComparator());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread, so the adapter is refreshed only after the sort has
				// finished.
				photoAdapter.notifyDataSetChanged();
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
    
    // Orders images newest first by last-modified time.
    private class ImageInfoComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			ImageInfo img1 = (ImageInfo) o1;
			ImageInfo img2 = (ImageInfo) o2;
			return compareByModifiedTime(img1, img2);
		}

		
		/**
		 * A null img2 returns -1 and a null img1 returns 1, so null entries sort after real ones.
		 * Example: img1 modified at 100 and img2 at 200 gives a difference of 100 > 0, returns 1,
		 * and img2 comes first. Equal times return 0.
		 */
		public int compareByModifiedTime(ImageInfo img1, ImageInfo img2) {
			if (img2 == null) {  
	            return -1;  
	        }  
	  
	        if (img1 == null) {  
	            return 1;  
	        }  
	  
	        if ((img2.lastModifed - img1.lastModifed) >= 0) { 
	        	
	        	if ((img2.lastModifed - img1.lastModifed) > 0) {
	        		return 1;  
	        	}
	        	return 0;
	            
	        }
	  
	        return -1;
		}
    }
    
    /**
     * Loads images from PHOTO_SAVE_URL + UID + "/" only when the SD card is valid; an invalid card
     * sends no message at all.
     */
    private void loadPhotoList() {
    	File dir = new File(UbiaApplication.PHOTO_SAVE_URL + deviceInfo.UID + "/");
    	if (getHelper().isSDCardValid()) {
    		Log.i("IOTCamera", "getAllImages:00000000");
    		Log.i("IOTCamera", "getAllImages:11211221111>>>"+dir.getAbsolutePath());
    		if (!dir.exists()) {
    			// A missing folder sends 1111 instead of loading; an existing folder is scanned
    			// and then 1 is sent.
    			groupHandler.sendEmptyMessage( 1111);
                Log.i("IOTCamera", "getAllImages:222>>>"+dir.getAbsolutePath());
            } else {
            	loadLocalImages(dir);
                groupHandler.sendEmptyMessage( 1);
			}
    	}
    }
    
	/**
	 * Converts the stored device snapshot with ByteUtil.get420 off the UI thread. initMediaCodec
	 * runs first, and message 1238 tells snapshotHandler that snapshotData is ready.
	 */
	class SnapshotThread extends Thread {
		@Override
		public void run() {
			initMediaCodec();
			snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
			snapshotHandler.sendEmptyMessage(1238);
		}
	}

    RelativeLayout controlLayout2;
    FrameLayout videoContainer;
	MediaPlayer mediaPlayer;
	private AlertDialog irLedModeDialog;
	private AlertDialog qrCodeDialog;
	private AlertDialog deleteDialog;
	private AlertDialog installModeDialog;
	public int videoWidth;
	public int videoHeight;
	private Handler uiHandler;
	private Handler groupHandler;
	private EditTextDrawable searchEditText;
	/**
	 * Access points listed in the Wi-Fi dialog; selectedWifiAp holds the entry last chosen in its
	 * spinner.
	 */
	private List<AVIOCTRLDEFs.SWifiAp> wifiApList;
	AVIOCTRLDEFs.SWifiAp selectedWifiAp;
	/**
	 * Holds the Wi-Fi dialog so its own OK and cancel handlers can dismiss it.
	 */
	private AlertDialog errorDialog;
	private LiveImageAdapter photoAdapter;
	
	protected IdleTimeoutThread idleTimeoutThread;
	boolean isPlaying;
	boolean busy;
	int retryCount;
	boolean exiting;
	int cameraParamI;
	private DeviceInfo deviceInfo;
	boolean isMuted;
	Bitmap[] bitmaps;
	Runnable delayedTask;
	private boolean passwordVisible;
	private boolean wifiSecured;
	private String selectedSsid;
	private GLView glView;
	private ImageView wifiSignalImage;
	private ImageView wifiLockImage;
	RecodeHelper recorder;

	AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;
	PresetControlPanelDialog.PresetControl presetControl;
	
	/**
	 * Offers three options mapped to codes 0 (auto), 1 (forced on) and 2 (forced off). The current
	 * ir_led_mode is highlighted, and any other value leaves all options unhighlighted.
	 */
	private void showIrLedModeDialog() {
		irLedModeDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
				.create();

		LayoutInflater inflater = irLedModeDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_ipc_setting_choose, null);
		irLedModeDialog.setView(view);

		TextView tv_title = (TextView) view
				.findViewById(R.id.setting_title_tv);
		TextView tv_options01 = (TextView) view
				.findViewById(R.id.options01_tv);
		TextView tv_options02 = (TextView) view
				.findViewById(R.id.options02_tv);
		TextView tv_options03 = (TextView) view
				.findViewById(R.id.options03_tv);

		tv_title.setText(getString(R.string.irled_mode));
		tv_options01.setText(getString(R.string.irled_auto));
		tv_options01.setVisibility(View.VISIBLE);
		tv_options02.setText(getString(R.string.irled_forceon));
		tv_options02.setVisibility(View.VISIBLE);
		tv_options03.setText(getString(R.string.irled_forceoff));
		tv_options03.setVisibility(View.VISIBLE);

		if (this.deviceInfo.ir_led_mode == 0)
			tv_options01.setTextColor(this.getResources().getColor(R.color.blue_light));
		else if (this.deviceInfo.ir_led_mode == 1)
			tv_options02.setTextColor(this.getResources().getColor(R.color.blue_light));
		else if (this.deviceInfo.ir_led_mode == 2)
			tv_options03.setTextColor(this.getResources().getColor(R.color.blue_light));
		// Each option applies its code through setIrLedMode, then closes the dialog.
		tv_options01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setIrLedMode(0);
				irLedModeDialog.dismiss();
			}

		});

		tv_options02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setIrLedMode(1);
				irLedModeDialog.dismiss();
			}
		});

		tv_options03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setIrLedMode(2);
				irLedModeDialog.dismiss();
			}
		});

		irLedModeDialog.show();
	}

	/**
	 * Shows the device UID as a QR code inside a dialog; the image is produced by showQrCode.
	 */
	private void showQrCodeDialog() {
		qrCodeDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
				.create();

		LayoutInflater inflater = qrCodeDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_ipc_setting_qrcode, null);
		qrCodeDialog.setView(view);

		ImageView iv_QRCode = (ImageView) view.findViewById(R.id.fq_code_iv);
		this.showQrCode(this.deviceUid, iv_QRCode);

		qrCodeDialog.show();
	}

	/**
	 * The codes do not follow the on-screen order: normal is 0, transverse is 2, vertical is 1,
	 * and transverse plus vertical is 3. The highlight uses the same mapping. The dialog is kept
	 * in deleteDialog.
	 */
	private void showVideoFlipDialog() {
		deleteDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
				.create();

		LayoutInflater inflater = deleteDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_ipc_setting_choose, null);
		deleteDialog.setView(view);

		TextView tv_title = (TextView) view
				.findViewById(R.id.setting_title_tv);
		TextView tv_options01 = (TextView) view
				.findViewById(R.id.options01_tv);
		TextView tv_options02 = (TextView) view
				.findViewById(R.id.options02_tv);
		TextView tv_options03 = (TextView) view
				.findViewById(R.id.options03_tv);
		TextView tv_options04 = (TextView) view
				.findViewById(R.id.options04_tv);
		tv_title.setText(getString(R.string.txtVideoFlip) + " " + getText(R.string.select));
		tv_options01.setText(getString(R.string.normal_p));
		tv_options01.setVisibility(View.VISIBLE);
		tv_options02.setText(getString(R.string.transverse));
		tv_options02.setVisibility(View.VISIBLE);
		
		tv_options03.setText(getString(R.string.vertical));
		tv_options03.setVisibility(View.VISIBLE);
		tv_options04.setText(getString(R.string.transverse_vertical));
		tv_options04.setVisibility(View.VISIBLE);
		
		if (deviceInfo.videoflips == 0){
			tv_options01.setTextColor(this.getResources().getColor(R.color.blue_light));
		} else if (deviceInfo.videoflips == 2){
			tv_options02.setTextColor(this.getResources().getColor(R.color.blue_light));
		} else if (deviceInfo.videoflips == 1){
			tv_options03.setTextColor(this.getResources().getColor(R.color.blue_light));
		} else if (deviceInfo.videoflips == 3){
			tv_options04.setTextColor(this.getResources().getColor(R.color.blue_light));
		}
		
		
		// Each option applies its code through setVideoFlip, then dismisses the dialog.
		tv_options01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setVideoFlip(0);
				deleteDialog.dismiss();
			}

		});

		tv_options02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setVideoFlip(2);
				deleteDialog.dismiss();
			}
		});
		
		tv_options03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setVideoFlip(1);
				deleteDialog.dismiss();
			}
		});
		
		tv_options04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setVideoFlip(3);
				deleteDialog.dismiss();
			}
		});

		deleteDialog.show();
	}

	/**
	 * Offers two install modes with codes 4 (first option) and 2 (second option); the current mode
	 * is highlighted.
	 */
	private void showInstallModeDialog() {
		installModeDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
				.create();

		LayoutInflater inflater = installModeDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_ipc_setting_choose, null);
		installModeDialog.setView(view);

		TextView tv_title = (TextView) view
				.findViewById(R.id.setting_title_tv);
		TextView tv_options01 = (TextView) view
				.findViewById(R.id.options01_tv);
		TextView tv_options02 = (TextView) view
				.findViewById(R.id.options02_tv);
		tv_title.setText(getString(R.string.page23_camerainstall_putmode) + " " + getText(R.string.select));
		tv_options01.setText(getString(R.string.page23_camerainstall_faceho));
		tv_options01.setVisibility(View.VISIBLE);
		tv_options02.setText(getString(R.string.page23_camerainstall_facedown));
		tv_options02.setVisibility(View.VISIBLE);
		if (deviceInfo.getInstallmode() == 4)
			tv_options01.setTextColor(this.getResources().getColor(R.color.blue_light));
		else if (deviceInfo.getInstallmode() == 2)
			tv_options02.setTextColor(this.getResources().getColor(R.color.blue_light));
		tv_options01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// After saving, the GL view receives the mode read back from deviceInfo, so it
				// follows whatever saveInstallMode stored. A null glView is skipped.
				saveInstallMode(4);
				installModeDialog.dismiss();
				if (null != glView) {
					glView.setCameraPutModel(deviceInfo.getInstallmode());
				}

			}

		});

		tv_options02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveInstallMode(2);
				installModeDialog.dismiss();
				if (null != glView) {
					glView.setCameraPutModel(deviceInfo.getInstallmode());
				}

			}
		});
		installModeDialog.show();
	}
	
}
