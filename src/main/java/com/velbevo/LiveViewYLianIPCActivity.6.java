/*
 * Builds the live-view screen for one camera and, on some builds, lets the user switch to another
 * camera without leaving it. initViews binds the layout's panels, seek bars and setting rows,
 * sends most row clicks to the shared clickHandler and a few to the activity itself, then picks
 * the starting mode and panel. The device strip at the top changes the active device by rewriting
 * deviceUid, deviceInfo and camera, re-registering callbacks and reloading images, so later calls
 * read the new device from those shared fields. SnapshotThread prepares the decoder and a
 * converted snapshot off the UI thread, then hands off to snapshotHandler by message. Images are
 * grouped by date key in imagesByDate, and the order of those keys decides which date a photo-list
 * tap opens.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVFrameQueue;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.BridgeService.PlayInterface;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder.AudioRecordResult;
import com.sylato.util.ByteUtil;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.AutoChangeThemeImageView;
import com.sylato.widget.HorizontalListView;
import com.sylato.widget.HorizontalListViewAdapter;
import com.sylato.widget.HorizontalMenuScrollView;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView.OnSizeChangeListener;
import com.sylato.widget.PTZCtlView.TouchMoveListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;

import kankan.wheel.widget.adapter.LiveImageAdapter;

/**
 * The activity implements many listener and callback interfaces itself. Views such as showPtzText,
 * showPresetText, addPresetPanel and the music and add images register this object directly with
 * setOnClickListener(this) or setOnTouchListener(this), while most setting rows go to clickHandler
 * instead.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity
		implements GestureDetector.OnGestureListener, OnClickListener,
		OnTouchListener, ViewFactory,AudioEventListener,PlaybackCallback, PlaybackStateListener,IRegisterIOTCListener,getCountBack,CallBack_GSetSystemParmCallbackResult,PlayInterface, ShouldClearBuffer,AudioRecordResult,OnSizeChangeListener,TouchMoveListener {
	public AVFrameQueue frameQueue;
	AVFrame avFrame;
	private MyCamera camera;
	int currentIndex;
	private LinearLayout presetInfoLayout;
	private LinearLayout controlPanelLayout;
	private TextView showPtzText;
	private TextView showPresetText;
	private TextView environmentText;
	private TextView eventNotificationText;
	private RelativeLayout presetChangeLayout;
	private RelativeLayout sensorSettingLayout;
	private ImageView clockWatermarkImage;
	private ImageView vrModeImage;
	private ImageView summertimeMarkImage;
	private TextView deviceNameText;
	private ImageView phoneticsImage;
	private ImageView lastMenuImage;
	private TextView firmwareVersionText;
	private TextView deviceUbootText;
	private TextView firmwareKernelText;//系统内核
	private TextView firmwareFilesystemText;//文件系统
	private LinearLayout playbackPanel;
	private LinearLayout settingPanel;
	private LinearLayout presetPanel;
	private ListView photoListView;
	private RelativeLayout bottomBar;
	private RelativeLayout presetLayout;
	HorizontalMenuScrollView menuScrollView;
	private LinearLayout menuContentLayout;
	private int screenHeight;
	private MenuClickListener clickHandler;
	private LiveImageAdapter photoAdapter;
	private ListView presetListView;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private LinearLayout photoPanel;
	private LinearLayout musicLayout;
	private ImageView firstMenuImage;
	private ImageView albumImage;
	private RelativeLayout privacyPwdLayout;
	private FrameLayout musicFrame;
	private ImageView musicImage;
	private ImageView addImage;
	private FrameLayout otherChooseFrame;
	private String deviceUid;
	private String devUuid;
	private String deviceModel;
	private ImageView vrModeGrayImage;
	//声音
	private RelativeLayout speakerLayout;
	private RelativeLayout micLayout;
	private LinearLayout musicPanel;
	private RelativeLayout privacyModeLayout;
	private ImageView privacyModeImage;
	private LinearLayout deviceInfoPanel;
	private TextView cameraNameText;
	private ImageView cameraIconImage;
	private LinearLayout ipInfoLayout;
	private RelativeLayout ipLayout;
	private TextView ipText;
	private RelativeLayout subnetLayout;
	private TextView subnetText;
	private RelativeLayout gatewayLayout;
	private TextView gatewayText;
	private RelativeLayout dnsLayout;
	private TextView dnsText;
	private ImageView autoGetNetImage;
	private MyProgressBar progressBar;
	private SeekBar speakSeekBar;
	private SeekBar micSeekBar;
	private LinearLayout addPresetPanel;
	private RelativeLayout wifiLayout;
	private RelativeLayout otherPanelLayout;
	private TextView wifiSsidText;
	private ImageView wifiSignalImage;
	private ImageView wifiLockImage;
	private LinearLayout photoTipLayout;
	private TextView passwordWarnText;
	/**
	 * Time in milliseconds of the last accepted device-strip click. Together with currentClickTime
	 * it enforces a gap of at least 1500 ms between device switches.
	 */
	private long lastSwitchTime;
	private TextView sdcardFreeSizeText;
	private TextView timeZoneText;
	private LinearLayout storePanel;
	private RelativeLayout allDayRecordLayout;//24小时录像
	private TextView recordModeText;
	private RelativeLayout formatSdcardLayout;
	private LinearLayout audioLayout;
	private LinearLayout alarmPanel;
	private LinearLayout imagePanel;
	private LinearLayout networkPanel;
	private RelativeLayout defenseLayout;
	private RelativeLayout summertimeLayout;
	private RelativeLayout motionDetectEnableLayout;
	private RelativeLayout clockWatermarkLayout;
	private ImageView armingSwitchImage;
	private ImageView detailSwitchImage;//检测开关
	private RelativeLayout detailLayout;
	private TextView motionDetectionText;
	private RelativeLayout irLedChangeLayout;
	private RelativeLayout filpPutmodeLayout;
	private RelativeLayout isVrModeChangeLayout;
	private TextView irModeText;
	private TextView irLedText;
	private TextView filpText;
	private TextView filpPutmodeText;
	Resources resources;
	String str;
	HorizontalListView horizontalList;
	HorizontalListViewAdapter horizontalAdapter;//横向布局
	FrameLayout videoContainer;
	/**
	 * When true, initViews skips the phonetics controls and the forced switch to mode 102.
	 */
	private boolean landscapeMode;
	/**
	 * One-shot request read by initViews. When it is set in portrait with the playback panel
	 * hidden, mode 102 is applied and the flag is cleared.
	 */
	private boolean pendingMenuSwitch;
	boolean flagEnabled;
	int counter;
	int currentValue;
	int cameraParam;
	/**
	 * Last volumes sent to the device from the mic and speaker seek bars, within the 0 to 255
	 * range the bars are limited to.
	 */
	public int micVolume;
	public int speakerVolume;
	/**
	 * Decides whether the add-preset button and the preset row are shown.
	 */
	private boolean capabilityFlag;
	/**
	 * Mode and panel restored through switchMode and switchPanel when no pending switch to mode
	 * 102 applies.
	 */
	private int currentMode;
	private int currentPanel;
	boolean playing;
	private String connStatus;
	private DeviceInfo deviceInfo;
	private long currentClickTime;
	PresetAdapter presetAdapter;
	Bitmap[] snapshotBitmaps;
	/**
	 * Set to true after the device strip switches to another connected device.
	 */
	private boolean deviceSwitched;
	int statusCode;
	protected boolean stopRequested;
	boolean busy;
	boolean refreshing;
	/**
	 * Date-keyed groups of images. The TreeMap keeps its keys sorted in ascending order, and
	 * photo-list positions are matched against that order.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> imagesByDate;
	float scale;

	/**
	 * Runs initMediaCodec, converts the current device's snapshot with ByteUtil.get420 into
	 * snapshotData, and only then sends message 1238 to snapshotHandler, so the converted data is
	 * already stored when the message is sent.
	 */
	class SnapshotThread extends Thread {
		@Override
		public void run() {
			initMediaCodec();
			snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
			snapshotHandler.sendEmptyMessage(1238);
		}

	}

	/**
	 * Orders images newest first by lastModifed and places null entries after non-null ones. It is
	 * a raw Comparator, so compare casts both arguments to ImageInfo.
	 */
	private class ImageInfoComparator implements Comparator {
		// 按最后修改时间排序
		public int compareByModifiedTime(ImageInfo o1, ImageInfo o2) {
			if (o2 == null) {
				return -1;
			} else {
				if (o1 == null) {
					return 1;
				} else {
					long lastModifed = o2.lastModifed - o1.lastModifed;
					if (lastModifed >= 0) {
						if (lastModifed > 0) {
							return 1;
						} else {
							return 0;
						}
					} else {
						return -1;
					}
				}
			}
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByModifiedTime((ImageInfo) lhs, (ImageInfo) rhs);
		}
	}

	// 初始化各类布局和设备切换操作
	private void initViews() {
		photoPanel=findViewById(R.id.live_photo_panel_ll);//相册布局
		musicPanel=findViewById(R.id.live_music_ll);//音频布局
		horizontalList=findViewById(R.id.devices_horizontall);
		horizontalAdapter=new HorizontalListViewAdapter(this);
		horizontalAdapter.notifyDataSetChanged();
		horizontalList.setAdapter(horizontalAdapter);
		// 设备切换操作
		if(UbiaApplication.versionNameSub.equals("16")||
				UbiaApplication.versionNameSub.equals("27")){
			horizontalList.setVisibility(View.VISIBLE);
			if(MainCameraFragment.DeviceList.size()<=1){
				horizontalList.setVisibility(View.GONE);
			}
			horizontalList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					// A click within 1500 ms of the last accepted one is dropped without updating
					// lastSwitchTime. For example, if a click was accepted at 9000, a click at
					// 10000 is ignored, while one at 10600 goes through and becomes the new
					// reference.
					currentClickTime=System.currentTimeMillis();
					if(currentClickTime-lastSwitchTime<1500){
						return;
					}
					lastSwitchTime=currentClickTime;
	
					final DeviceInfo  device = MainCameraFragment.DeviceList.get(position);
					// 刷新界面
					if (!device.UID.equals(deviceUid)) {
						// For statuses other than 2 or 8, the code shows a warning, resets
						// connect_count and restarts the connection on a background thread, so the
						// stop, the 300 ms pause and the start do not run on the UI thread. The
						// UID and credentials are copied into final locals for that thread.
						if (device.connectionStatus != 2 && device.connectionStatus != 8) {
							ToastUtils.showLong(LiveViewYLianIPCActivity.this,getString(R.string.divice_state_not2));
							device.connect_count = 0;
							final String uid = device.UID;
							final String account = device.viewAccount;
							final String password = device.viewPassword;
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Stops first, pauses 300 ms, then sets status 0 before
									// calling StartPPPP. An interrupted sleep is swallowed and the
									// restart still runs.
									MainCameraFragment.channelIpcManagement.StopPPPP(uid);
									try {
										Thread.sleep(300);
									} catch (Exception e) {
	
									}
									device.connectionStatus = 0;
									MainCameraFragment.channelIpcManagement.StartPPPP(device.nickName,uid, account, password, "");
								}
							}).start();
							// Redraws the strip right away, without waiting for the background
							// restart to finish.
							horizontalAdapter.notifyDataSetChanged();
						} else if (device.connectionStatus == 8) {
							if (device.connectionStatus != 2 && device.connectionStatus == 8) {
								showChangePasswordDialog(device);
								horizontalAdapter.notifyDataSetChanged();
							}
						} else if (device.connectionStatus == 2) {
							//progressBar初始化
							if(progressBar==null){
								progressBar = new MyProgressBar(LiveViewYLianIPCActivity.this);
								progressBar.show();
							}else{
								progressBar.show();
							}
							// The old session is torn down and its live stream stopped using the
							// old deviceUid, which is why this happens before deviceUid is
							// reassigned below.
							finishCamera();
							MainCameraFragment.channelIpcManagement.StopPPPPLivestream(deviceUid);
							deviceUid = device.UID;
							devUuid=device.UID;
						   connStatus=device.Status;
							deviceInfo = device;
	
							// If channelIpcManagement is null, camera keeps its previous value.
							if (MainCameraFragment.channelIpcManagement != null) {
								camera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
							}
	
							// Highlights the new device, then re-registers callbacks, calls
							// changeResolution(1), renames the header and reloads images. All of
							// these read the fields that were just reassigned.
							horizontalAdapter.setCurrentUid(deviceUid);
							initCallbacks();
							initChannelCallbacks();
							changeResolution(1);
							deviceNameText.setText(device.nickName);
							reloadImages();
							busy = false;
							deviceSwitched = true;
						}
					}
				}
			});
		}else{
			horizontalList.setVisibility(View.GONE);
		}
	   
		// Sorts the device list before handing it to the strip adapter, then marks deviceUid as
		// the current entry.
		CameraDataUtil.sortCamera();
		horizontalAdapter.setData(MainCameraFragment.DeviceList);
		horizontalAdapter.setCurrentUid(deviceUid);
		//各类布局初始化
		playbackPanel=findViewById(R.id.live_playback_panel_ll);//回放布局
		settingPanel=findViewById(R.id.live_setting_panel_ll);
		presetPanel=findViewById(R.id.live_preset_panel_ll);//云台布局
		bottomBar=findViewById(R.id.bottom_menu_rl);
		videoContainer= findViewById(R.id.live_loudspeaker_fl);
		/**  相册按钮相关 */
		photoListView=findViewById(R.id.live_photo_lv);
		photoAdapter=new LiveImageAdapter(this);
		photoListView.setAdapter(photoAdapter);
		// Maps the tapped row to the key at the same position in imagesByDate's sorted keys and
		// opens PhotoForSingleDeviceActivity with that key as searchDate. If the position has no
		// key, the activity opens without a searchDate extra. deviceInfo and isFromLive are always
		// passed.
		photoListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent i = new Intent(LiveViewYLianIPCActivity.this,PhotoForSingleDeviceActivity.class);
				i.putExtra("deviceInfo", deviceInfo);
				i.putExtra("isFromLive", true);
				ArrayList<String> key = new ArrayList<String>();
				key.addAll(imagesByDate.keySet());
				if(key.size() > 0 && position<key.size()){
					String name = key.get(position);
					i.putExtra("searchDate", name);
				}
				startActivity(i);
			}
		});
		
		// Models "13", "28" and "14" in portrait get the phonetics button and its controls. Every
		// other case, landscape included, gets touch handling on the video surface instead.
		if(("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
				&& !landscapeMode){
			
			//相关按钮
			phoneticsImage=findViewById(R.id.live_btn_cctv_phonetics_iv);
			
			initPhoneticsControls();
		}else{
			setupSurfaceTouch();
		}
		
		otherChooseFrame=findViewById(R.id.live_other_choose_fl);
		/** 比设备列表多的菜单栏 */
		menuScrollView=findViewById(R.id.horizontal_menu_sv);
		menuContentLayout=findViewById(R.id.menu_content_ll);
		buildTopMenuBar();
		deviceInfoPanel=findViewById(R.id.deviceinfo_panel_ll);//设备信息
		storePanel=findViewById(R.id.store_panel_ll);//存储布局
		audioLayout=findViewById(R.id.volume_panel_ll);
		speakerLayout=findViewById(R.id.speaker_rel);//speaker
		micLayout=findViewById(R.id.mic_rel);//mic
		networkPanel=findViewById(R.id.network_panel_ll);//wan
		alarmPanel=findViewById(R.id.alarm_panel_ll);
		imagePanel=findViewById(R.id.image_panel_ll);
		cameraNameText=findViewById(R.id.camera_name_tv);
		cameraIconImage=findViewById(R.id.camera_iv);
		TextView cameraUidText =findViewById(R.id.camera_uid_tv);
		cameraUidText.setText(deviceUid);
		ipInfoLayout=findViewById(R.id.net_work_info_ll);
		ipLayout=findViewById(R.id.ip_rl);
		ipText=findViewById(R.id.ip_tv);
		subnetLayout=findViewById(R.id.subnetmask_rl);
		subnetText=findViewById(R.id.subnetmask_tv);
		gatewayLayout=findViewById(R.id.gateway_rl);
		gatewayText=findViewById(R.id.gateway_tv);
		dnsLayout=findViewById(R.id.dns_rl);
		dnsText=findViewById(R.id.dns_tv);
		ipLayout.setOnClickListener(clickHandler);
		subnetLayout.setOnClickListener(clickHandler);
		gatewayLayout.setOnClickListener(clickHandler);
		dnsLayout.setOnClickListener(clickHandler);
		autoGetNetImage=findViewById(R.id.auto_get_net_iv);
		autoGetNetImage.setOnClickListener(clickHandler);
		sdcardFreeSizeText=findViewById(R.id.sdcard_free_size_tv);//剩余空间
		timeZoneText=findViewById(R.id.time_zone_tv);//时区
		findViewById(R.id.time_zone_change_rl).setOnClickListener(clickHandler);
		findViewById(R.id.camera_pwd_change_rl).setOnClickListener(clickHandler);
		findViewById(R.id.record_model_change_rl).setOnClickListener(clickHandler);
		findViewById(R.id.camera_check_qrcode_rl).setOnClickListener(clickHandler);
		allDayRecordLayout = (RelativeLayout)findViewById(R.id.recodetime_settings_change_rl);
		allDayRecordLayout.setOnClickListener(clickHandler);
		recordModeText=findViewById(R.id.record_model_tv);
		formatSdcardLayout=findViewById(R.id.format_sdcard_rl);
		formatSdcardLayout.setOnClickListener(clickHandler);
		// Both bars span 0 to 255. A value is sent to the device only when the finger lifts, not
		// on every change; it is then stored in speakerVolume and the progress bar is shown.
		speakSeekBar=(SeekBar)findViewById(R.id.seekBarspeak);
		speakSeekBar.setMax(255);
		micSeekBar=(SeekBar)findViewById(R.id.seekBarmic);
		micSeekBar.setMax(255);
		speakSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				MainCameraFragment.channelIpcManagement.SetSpeakParam(deviceInfo.UID, arg0.getProgress());
				speakerVolume=arg0.getProgress();
				progressBar.show();
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

			}
		});
		//mic
		micSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				MainCameraFragment.channelIpcManagement.SetMICParam(deviceInfo.UID,arg0.getProgress());
				micVolume=arg0.getProgress();
				progressBar.show();
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			}
		});
		clockWatermarkImage=findViewById(R.id.clock_watermark_iv);
		vrModeImage=findViewById(R.id.isvrmode_iv);
		summertimeMarkImage=findViewById(R.id.summertime_mark_iv);
		defenseLayout=findViewById(R.id.global_protection_rl);
		defenseLayout.setOnClickListener(clickHandler);
		summertimeLayout= findViewById(R.id.summertime_mark_change_rl);//夏令时
		summertimeLayout.setOnClickListener(clickHandler);
		motionDetectEnableLayout= findViewById(R.id.motiondetect_enable_change_rl);
		motionDetectEnableLayout.setOnClickListener(clickHandler);
		clockWatermarkLayout=findViewById(R.id.clock_watermark_change_rl);
		clockWatermarkLayout.setOnClickListener(clickHandler);
		armingSwitchImage=findViewById(R.id.protection_enable_iv);
		detailSwitchImage=findViewById(R.id.motion_enable_iv);
		detailSwitchImage.setOnClickListener(clickHandler);
		detailLayout=findViewById(R.id.motion_detection_change_rl);
		detailLayout.setOnClickListener(clickHandler);
		motionDetectionText=findViewById(R.id.motion_detection_tv);
		findViewById(R.id.ir_change_rl).setOnClickListener(clickHandler);
		irLedChangeLayout=findViewById(R.id.irled_change_rl);
		irLedChangeLayout.setOnClickListener(clickHandler);
		irModeText=findViewById(R.id.ir_tv);
		irLedText=findViewById(R.id.irled_tv);
		privacyModeLayout=findViewById(R.id.privacy_mode_rl);//隐私开关
		privacyModeLayout.setOnClickListener(clickHandler);
		// For models "13", "28" and "14", the music and add images get themed backgrounds and this
		// activity handles their touches. Other models open the extra menu through a click on
		// otherChooseFrame.
		if("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)){
			musicFrame=findViewById(R.id.music_fl);
			musicImage=findViewById(R.id.music_iv);
			musicImage.setBackgroundResource(R.drawable.live_btn_cctv_music02);
			((AutoChangeThemeImageView) musicImage).setCanFresh(true);
			musicImage.setOnTouchListener(this);
			//其他
			addImage=findViewById(R.id.live_other_choose_img);
			((AutoChangeThemeImageView) addImage).setCanFresh(true);
			addImage.setBackgroundResource(R.drawable.live_btn_cctv_add02);
			addImage.setOnTouchListener(this);
		}else{
			otherChooseFrame.setOnClickListener(this);//其他菜单
		}
		/** 隐私设置密码 */
		privacyPwdLayout=findViewById(R.id.privacy_pwd_rl);
		privacyPwdLayout.setOnClickListener(clickHandler);
		privacyModeImage=findViewById(R.id.privacy_mode_img);
		// The privacy rows appear only when a camera was found, its versionData is at least 0x08
		// and the app-wide ISSHOWPRIVATEMODE flag is on.
		if(camera != null && camera.versionData >= 0x08 && UbiaApplication.ISSHOWPRIVATEMODE){
			privacyModeLayout.setVisibility(View.VISIBLE);
			privacyPwdLayout.setVisibility(View.VISIBLE);
		}else{
			privacyModeLayout.setVisibility(View.GONE);
			privacyPwdLayout.setVisibility(View.GONE);
		}
		if (UIFuntionUtil.needPrivateView() || "13".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.getInstance().getVersionNameSub().equals("28") || "14".equals(deviceModel)) {
			if (privacyModeLayout.getVisibility() == View.VISIBLE)
				privacyPwdLayout.setVisibility(View.VISIBLE);
			else
				privacyPwdLayout.setVisibility(View.GONE);
		} else {
			privacyPwdLayout.setVisibility(View.GONE);
		}
		// Whatever the checks above set, the password row ends up visible exactly when the
		// privacy-mode row is visible.
		if (privacyModeLayout.getVisibility() == View.VISIBLE)
			privacyPwdLayout.setVisibility(View.VISIBLE);
		else
			privacyPwdLayout.setVisibility(View.GONE);
		
		findViewById(R.id.filp_change_rl).setOnClickListener(clickHandler);
		filpPutmodeLayout=findViewById(R.id.filp_putmode_change_rl);//倒置模式
		filpPutmodeLayout.setOnClickListener(clickHandler);
		isVrModeChangeLayout=findViewById(R.id.isvrmode_change_rl);
		isVrModeChangeLayout.setOnClickListener(clickHandler);
		filpText=findViewById(R.id.filp_tx);
		filpPutmodeText=findViewById(R.id.filp_putmode_tx);
		wifiLayout=findViewById(R.id.wifi_change_rl);//wifi布局
		wifiLayout.setOnClickListener(clickHandler);
		wifiSsidText=findViewById(R.id.txtWiFiSSID);//ssid
		wifiSignalImage= findViewById(R.id.wifi_signl_iv);
		wifiLockImage=findViewById(R.id.wifi_lock_iv);
		photoTipLayout=findViewById(R.id.live_photo_tip_ll);
		otherPanelLayout=findViewById(R.id.live_other_panel_rl);
		findViewById(R.id.viedo_playback_ll).setOnClickListener(clickHandler);//录影回放
		findViewById(R.id.photo_album_ll).setOnClickListener(clickHandler);
		musicLayout=findViewById(R.id.music_ll);
		musicLayout.setOnClickListener(clickHandler);
		passwordWarnText=findViewById(R.id.pwd_tip_tv);
		findViewById(R.id.camera_checkupdate_change_rl).setOnClickListener(clickHandler);
		
		presetPanel=findViewById(R.id.live_preset_panel_ll);
		presetLayout=findViewById(R.id.live_preset_vertical_rl);
		presetLayout.setOnClickListener(clickHandler);
		presetInfoLayout=findViewById(R.id.preset_information_ll);
		controlPanelLayout=findViewById(R.id.ptz_information_ll);//云台布局
		showPresetText=findViewById(R.id.show_preset_show_tv);
		showPtzText=findViewById(R.id.show_ptz_show_tv);
		//需要初始化控制View
		initControlViews();
		showPtzText.setOnClickListener(this);
		showPresetText.setOnClickListener(this);
		presetListView=findViewById(R.id.liv_preset_lv);
		presetListView.setAdapter(presetAdapter);
		emptyLayout=findViewById(R.id.no_preset_tips_ll);
		emptyText =findViewById(R.id.getting_preset_tip);
		addPresetPanel=findViewById(R.id.add_preset_ll);
		addPresetPanel.setOnClickListener(this);
		// With capabilityFlag set, the add-preset button and the preset row are shown. Without it,
		// the preset row is hidden.
		if (capabilityFlag){
			addPresetPanel.setVisibility(View.VISIBLE);
			if(presetLayout!=null){
				presetLayout.setVisibility(View.VISIBLE);
			}
		}else {
			if(presetLayout!=null){
				presetLayout.setVisibility(View.GONE);
			}
		}
		updateListVisibility();
		// In portrait with playback hidden, a pending request switches to mode 102 and clears the
		// flag. Otherwise the saved mode and panel are restored, and only on that path is the
		// bottom panel sized, the firmware, VR and push views bound and refreshDeviceInfo called.
		if (!landscapeMode&&playbackPanel.getVisibility()==View.GONE
				&&pendingMenuSwitch) {
			switchMode(102);
			pendingMenuSwitch=false;
		} else {
			switchMode(currentMode);
			switchPanel(currentPanel);
			// 设置底部面板高度
			ViewGroup.LayoutParams bottomLayoutParams = otherPanelLayout.getLayoutParams();
			// Panel height, button top margin and button image size scale with screenHeight.
			// Heights from 1280 to 1800 keep the defaults of 150, 20 and 80.
			float dpi=(float) screenHeight;
			int dmarginTop=20;//listview的margin top，默认值 20
			int dButtonImageWH=80;//button withANDheight，默认值 80
			bottomLayoutParams.height = 150;
			if(screenHeight <1280){
				// The scale is the height's ratio to 1280, times 12, rounded, then divided by 10.
				// For 1200: 1200/1280 is 0.9375, times 12 is 11.25, rounded to 11, giving 1.1, so
				// height 121, margin 22 and image 88.
				float dMinusScale = (float)Math.round( (dpi/1280f) * 12)/10f ;

				bottomLayoutParams.height = (int) (110 * dMinusScale);
				dmarginTop=(int) (20*dMinusScale);
				dButtonImageWH=(int) (80*dMinusScale);

			}else if(screenHeight>1800&&screenHeight <1920){
				// The same rounding is done against 1920. For 1824: 1824/1920 is 0.95, times 12 is
				// 11.4, rounded to 11, giving 1.1, so height 275, margin 22 and image 167.
				float dMinusScale = (float)Math.round( (dpi/1920f) * 12)/10f ;
				bottomLayoutParams.height = (int) (250 * dMinusScale);
				dmarginTop=(int) (20*dMinusScale);
				dButtonImageWH=(int) (152*dMinusScale);
			}else if(screenHeight>=1920){
				// From 1920 up, the values are fixed at 330, 36 and 152 with no scaling.
				bottomLayoutParams.height = 330;
				dmarginTop=(int) (36);
				dButtonImageWH=(int) (152);
			}
			// The same top margin is applied to the playback, music and album entries, and the
			// music entry is then hidden.
			LinearLayout.LayoutParams listParams1 = (LinearLayout.LayoutParams) findViewById(R.id.viedo_playback_ll).getLayoutParams();
			LinearLayout.LayoutParams listParams2 = (LinearLayout.LayoutParams) findViewById(R.id.music_ll).getLayoutParams();
			LinearLayout.LayoutParams listParams3 = (LinearLayout.LayoutParams) findViewById(R.id.photo_album_ll).getLayoutParams();
			listParams1.setMargins(0, dmarginTop, 0, 0);
			listParams2.setMargins(0, dmarginTop, 0, 0);
			listParams3.setMargins(0, dmarginTop, 0, 0);
			findViewById(R.id.music_ll).setVisibility(View.GONE);
			// Each menu image is sized only if it is already bound. Null ones are skipped.
			if(firstMenuImage!=null){
				ViewGroup.LayoutParams params = firstMenuImage.getLayoutParams();
				params.width = dButtonImageWH;
				params.height = dButtonImageWH;
			}
			if(albumImage!=null){
				ViewGroup.LayoutParams params2 = albumImage.getLayoutParams();
				params2.width = dButtonImageWH;
				params2.height = dButtonImageWH;
			}
			if(lastMenuImage!=null){
				ViewGroup.LayoutParams params3 = lastMenuImage.getLayoutParams();
				params3.width = dButtonImageWH;
				params3.height = dButtonImageWH;
			}
	
			firmwareVersionText=findViewById(R.id.firmware_version_tv);
			deviceUbootText=findViewById(R.id.device_uboot_tv);
			firmwareKernelText=findViewById(R.id.firmware_kernel_tv);
			firmwareFilesystemText=findViewById(R.id.firmware_filessystem_tv);
			vrModeGrayImage=findViewById(R.id.vr_mode_gray_iv);
			vrModeGrayImage.setOnClickListener(this);
	
	
			findViewById(R.id.push_management_rl).setOnClickListener(clickHandler);
			findViewById(R.id.environment_change_rl).setOnClickListener(clickHandler);
			findViewById(R.id.event_notification_change_rl).setOnClickListener(clickHandler);
			environmentText =findViewById(R.id.environment_tx);
			eventNotificationText =findViewById(R.id.event_notification_tv);
			presetChangeLayout = (RelativeLayout) findViewById(R.id.preset_change_ll);
			presetChangeLayout.setOnClickListener(clickHandler);
			sensorSettingLayout = (RelativeLayout) findViewById(R.id.sensor_setting_rl);
			sensorSettingLayout.setOnClickListener(clickHandler);
			// Called after the firmware, environment, notification, preset and sensor views above
			// are bound.
			refreshDeviceInfo();
		}
	}
}
