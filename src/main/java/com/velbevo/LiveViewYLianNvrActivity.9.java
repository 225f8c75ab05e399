/*
 * An Android screen that shows live video from one channel of an NVR device. initCallbacks
 * resolves which channel's DeviceInfo to show from the NVR's child list and picks the portrait or
 * landscape layout from the display rotation. It then registers anonymous callbacks with the
 * singleton Wi-Fi, NVR setting, NVR and session managers. Those callbacks mostly update shared
 * fields such as deviceInfo, nvrDeviceInfo, liveStarted and livePlaying, and post numeric message
 * codes to delayHandler or uiHandler for the actual UI work. The remaining methods build the
 * settings, preset and clear-preset popups, show or hide the landscape overlay controls, and start
 * two-way audio.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.EventDeviceFragment;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.AudioEncoder;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import com.view.timeline.MyHorizontalScrollView;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import java.util.List;

/**
 * Implements many listener interfaces so a single activity instance receives gesture, click,
 * playback, IOTC, bridge and audio events; all of them read and write the same fields below.
 */
@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, ViewSwitcher.ViewFactory,AudioPlayer2.AudioEventListener,PlaybackCallback, PlaybackStateListener,
		IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.PlayInterface,ShouldClearBuffer ,AudioEncoder.AudioRecordResult{
	private TextView nickNameView;

	/**
	 * Used when sizing the settings popup: a height below 1300 selects the smaller popup height.
	 */
	int screenHeight;
	private int screenWidth;
	/**
	 * True while the landscape overlay controls are visible; toggleOverlay flips it.
	 */
	boolean autoRefresh;

	private ListView presetListView;
	private LinearLayout noPresetTipsLayout;

	private PopupWindow settingsPopup;
	private TextView overlayTitleView;
	private TextView idleTitleView;
	private Button clearPresetConfirmButton;
	private Button clearPresetCancelButton;
	private View settingsPopupView;
	private  MyProgressBar progressBar;
	/**
	 * When false, toggleOverlay does nothing and the settings popup width uses the portrait
	 * divisors.
	 */
	private boolean isLandscape=false;

    MyHorizontalScrollView timelineScrollView;
	private AudioPlayer2 audioRecorder=null;
	boolean paused=false;
	int offsetX =0;
	int offsetY=0;
	int audioState=0;
	private Handler uiHandler;
	TextView statusText;
	TextView infoText;
	TextView hintText;
	RelativeLayout bottomBarLayout;
	private ImageView soundIcon;
	int lastX=0;

	RelativeLayout bottomControlLayout;


	int lastY=0;
	AVFrame avFrame;
	int zoomLevel =0;
	public int currentPage=0;
	boolean fullScreen;
	boolean firstLaunch=true;
	private View clearPresetPopupView;
	private PopupWindow clearPresetPopup;
	boolean talkEnabled;
	boolean touchEnabled=true;
	private AudioPlayer3 audioEngine = null;
	/**
	 * Cleared by the preset popup's dismiss listener, however the popup was closed.
	 */
	private boolean presetPopupShowing=false;
    PopupWindow presetPopup;
	/**
	 * Set from the result of startPlayLive: true on success, false on failure.
	 */
	private boolean livePlaying=false;
    /**
     * Once set by a successful channelReCon, further channelReCon reports are ignored.
     */
    private boolean channelReconnected=false;
    /**
     * Together with a non-null pendingDeviceInfo, makes a successful startPlayLive switch
     * deviceInfo to the pending channel.
     */
    private boolean channelSwitchPending;
	private boolean liveStarted;
	private boolean audioEnabled;
	private Handler delayHandler;
	Runnable pendingRunnable;
	/**
	 * The channel currently shown, nvrDeviceInfo is the parent device whose child list is rebuilt,
	 * and pendingDeviceInfo is the target of a requested channel switch.
	 */
	private DeviceInfo deviceInfo;
	private DeviceInfo pendingDeviceInfo;
	private DeviceInfo nvrDeviceInfo;
	PresetAdapter presetAdapter;
	private String deviceUid;
	/**
	 * Matched against each child's getiChannel() to find the channel to show, and reloaded from
	 * deviceInfo after a switch or reconnect.
	 */
	private int channelIndex;
	private int settingsPopupWidth;

	private ViewListPagerAdapter pagerAdapter;
	private LinearLayout addPresetLayout;
	private TextView emptyPresetView;
	private View unusedPopupView;
	/**
	 * While true, showing the overlay leaves the timeline view hidden.
	 */
	private boolean timelineHidden;
	private int channelStatus;

	/**
	 * Does the channel lookup only when deviceInfo is still null, so an existing selection is
	 * kept. With a non-empty child list it takes the first child whose channel equals
	 * channelIndex; for example, channelIndex 2 over children with channels 0, 1, 2 picks the
	 * third. If no child matches, deviceInfo stays null. With a null or empty list, the NVR device
	 * itself is used.
	 */
	protected void initCallbacks(){
		channelStatus=-1;
		if(deviceInfo==null){
			if(!StringUtils.isEmpty(deviceUid)){
				DeviceInfo dev=MainCameraFragment.getexistDevice(deviceUid);
				if(dev!=null) {
					List<DeviceInfo> nvrInfoList = dev.getNvrList();
					nvrDeviceInfo = MainCameraFragment.getexistDevice(deviceUid);
					if (nvrInfoList != null && nvrInfoList.size() > 0) {
						for(int i=0;i<nvrInfoList.size();i++){
							if(nvrInfoList.get(i).getiChannel()==channelIndex){
								deviceInfo=nvrInfoList.get(i);
								nickNameView.setText(deviceInfo.nickName);
								break;
							}
						}
					} else {
						deviceInfo = MainCameraFragment.getexistDevice(deviceUid);
					}
				}
			}
		}

		// getOrientation returns the rotation index 0 to 3; indexes 0 and 2 (0 and 180 degrees)
		// select the portrait layout, and 1 and 3 select landscape.
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int orientation = manager.getDefaultDisplay().getOrientation();

		if (orientation==0||orientation ==2 ) {
			LogHelper.v("test",getClass().getSimpleName()+"   setupViewInPortraitLayout Current start time = "+System.currentTimeMillis());
            switchToPortrait();
			LogHelper.v("test",getClass().getSimpleName()+"   setupViewInPortraitLayout Current end time = "+System.currentTimeMillis());
		} else {
			switchToLandscape();
		}
		// The result may arrive off the main thread, so the toast and progress-bar work runs on
		// the UI thread. States 0 to 4 each show their own message and re-query the Wi-Fi state
		// for this channel. Any other state only dismisses the progress bar.
		PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface() {
			@Override
			public void PushWifiStatecallback(final String UID,final int state) {
				LiveViewYLianNvrActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(progressBar!=null) {
							progressBar.dismiss();
						}
						if(state==1){
							ToastUtils.showShort(LiveViewYLianNvrActivity.this, getText(R.string.set_wifi_fail));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
							return;
						}
						if(state==0){

							ToastUtils.showShort(LiveViewYLianNvrActivity.this, getText(R.string.set_wifi_success));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
							return;
						}
						if(state==2){
							ToastUtils.showShort(LiveViewYLianNvrActivity.this,getText(R.string.set_wifi_2));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
							return;
						}
						if(state==3){
							ToastUtils.showShort(LiveViewYLianNvrActivity.this,getText(R.string.set_wifi_3));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
							return;
						}
						if(state==4){
							ToastUtils.showShort(LiveViewYLianNvrActivity.this,getText(R.string.set_wifi_4));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
						}

					}
				});
			}
		});

		// Of these callbacks, only setConversionNvrChannelResult acts. On success with a pending
		// channel, it adopts that channel, turns off live audio and talk, and posts message 123.
		NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {

			@Override
			public void setConversionNvrChannelResult(String UID, boolean result) {
				if(result){
					if(pendingDeviceInfo !=null){
						deviceInfo = pendingDeviceInfo;
						liveStarted =true;
						audioEnabled =false;
						talkEnabled =false;
						stopLiveAudio();
						stopTalk();
						delayHandler.sendEmptyMessage(123);
					}
				}
			}

			@Override
			public void setNvrTimeZone(boolean result) {

			}

			@Override
			public void searchEventList(String uid,EventDeviceFragment.EventInfo info, boolean result) {

			}
			@Override
			public void setNvrChildRecordType(boolean result) {

			}

			@Override
			public void getNvrTimeZone(int mode, int dst, int tz) {

			}


			@Override
			public void getNvrChildRecordType(int type, int plan, boolean record) {

			}

		});

		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
			@Override
			public void getNvrInfo(String UID, boolean canbeConnected, final int resultType, int recogition) {

			}

			@Override
			public void startApConnectionListener(boolean result) {

			}

			@Override
			public void nvrChildConectInfo(DeviceInfo info, final int connectState) {
			}

			@Override
			public void addNvrDevice(String UID, boolean addres) {
			}

			@Override
			public void editNvrDevice(String UID, boolean result) {

			}

			@Override
			public void searchNvrDeviceInfo(boolean result, DeviceInfo devinfo) {

			}

			@Override
			public void replaceNvrChildChannel(boolean result) {

			}

			@Override
			public void getNvrDeviceList(String UID, boolean over, DeviceInfo devinfo) {
				// The child list arrives as a series of packets collected in tempNvrList. When
				// over is true, the collected list becomes the NVR's list, message 124 is posted,
				// and the pager adapter is refreshed 200 ms later.
				if (over) {
					nvrDeviceInfo.setNvrList(nvrDeviceInfo.tempNvrList);
					delayHandler.sendEmptyMessage(124);
					delayHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (pagerAdapter != null) {
								pagerAdapter.notifyDataSetChanged();
							}
						}
					}, 200);

				} else {
					// The first packet of a new list starts it over
					if(devinfo.uSendPacketIndex==0) {
						nvrDeviceInfo.tempNvrList.clear();
					}
					// Each child entry copies the view account, password, UID and UUID from the
					// current deviceInfo, and its snapshot is loaded from the last saved snapshot
					// file.
					devinfo.viewAccount = deviceInfo.viewAccount;
					devinfo.viewPassword = deviceInfo.viewPassword;
					devinfo.UID = deviceInfo.UID;
					devinfo.UUID = deviceInfo.UUID;
					devinfo.setSnapshot(FileUtils.getlastsnap(devinfo));
					nvrDeviceInfo.tempNvrList.add(devinfo);
				}
			}

			@Override
			public void channelHasNewChange(String devtUid) {
				// Only changes for the device being viewed matter; the partial list is cleared
				// before requesting a fresh child list.
				if (devtUid.equals(deviceInfo.UID)) {
					nvrDeviceInfo.tempNvrList.clear();
					MainCameraFragment.channelManagement.getNvrDeviceList(devtUid);
				}
			}


			@Override
			public void getNvrApAccout(String UID, String bssid, boolean result) {

			}

			@Override
			public void delNvrDevice(String UID, boolean result) {

			}

			@Override
			public void getNvrChildDeviceConnectionState(String uid, int index, int value, int signal, boolean outtime) {
				// A timeout reported for index 0 posts message 125. Every other report stores the
				// connection value and signal on the NVR device.
				if (outtime && index == 0) {
					delayHandler.sendEmptyMessage(125);
				} else {
					nvrDeviceInfo.setChildDevConnectionState(value, signal);
				}

			}

			@Override
			public void getNvrChildDeviceCurrentImg(String devtUid, int channel, Bitmap bitmap) {

			}

			// On failure, posts message 406. On success, marks live as started and playing, and
			// applies any channel switch that was requested while the stream was starting.
			@Override
			public void startPlayLive(boolean result) {
				if (!result) {
					livePlaying=false;
					delayHandler.sendEmptyMessage(406);
				} else {
					liveStarted =true;
					livePlaying=true;

					if(channelSwitchPending&&pendingDeviceInfo!=null){
						deviceInfo = pendingDeviceInfo;
						// channelIndex is refreshed from the new deviceInfo so later audio and
						// Wi-Fi calls address the switched channel.
						channelIndex = deviceInfo.getiChannel();
                        liveStarted =true;
						audioEnabled =false;
						talkEnabled =false;
						stopLiveAudio();
						stopTalk();
						delayHandler.sendEmptyMessage(123);
					}


				}
			}

			@Override
			public void editNvrDevicePwd(String UID, boolean result) {
				if (result) {
					// The UID travels in msg.obj so the handler for 7777 can tell which device's
					// password changed; a failure posts 7778 with no payload.
					Message msg = uiHandler.obtainMessage(7777);
					msg.obj = UID;
					uiHandler.sendMessage(msg);
				} else {
					uiHandler.sendEmptyMessage(7778);
				}
			}

		});

		Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {
			@Override
			public void channelReCon(String uid, boolean result) {
				// Reacts only to reconnects for the device on screen, and only the first
				// successful one. Channel 0 posts 408 and any other channel posts 407, with 409
				// following 3000 ms later; a failed reconnect posts 406.
				if (deviceInfo != null && deviceInfo.UID.equals(uid) && (!channelReconnected)) {
					if (result) {
						channelReconnected = true;
						channelIndex = deviceInfo.getiChannel();
						if (channelIndex == 0) {
							delayHandler.sendEmptyMessage(408);
						} else {
							delayHandler.sendEmptyMessage(407);
						}

						delayHandler.sendEmptyMessageDelayed(409, 3000);
					} else {
						delayHandler.sendEmptyMessage(406);
					}
				}

			}

			@Override
			public void creatSessionChannel(boolean ret) {
				if (ret) {
					delayHandler.sendEmptyMessage(408);
				} else {
					delayHandler.sendEmptyMessage(406);
				}
			}

			@Override
			public void exitSessionChannel( boolean result) {

			}



		});
	}



	/**
	 * Only acts in landscape, and ignores taps while the timeline is scrolling, being dragged or
	 * flinging. Hiding fades out both bottom bars and sets firstLaunch to true. Showing fades them
	 * in, restores the timeline unless timelineHidden is set, and schedules message 99 for 13000
	 * ms later.
	 */
	public void toggleOverlay() {
		if(!isLandscape){
			return;
		}
		// Taps are ignored while the timeline is being moved
        if(timelineScrollView!=null&&(timelineScrollView.scrolling|| timelineScrollView.dragging||timelineScrollView.flinging)){
            return;
        }
		if (autoRefresh) {
			autoRefresh = false;
			Animation fadeout = AnimationUtils.loadAnimation(this,android.R.anim.fade_out);
			fadeout.setDuration(200);
			bottomControlLayout.startAnimation(fadeout);
			bottomControlLayout.setVisibility(View.GONE);
			bottomBarLayout.startAnimation(fadeout);
			bottomBarLayout.setVisibility(View.GONE);
			overlayTitleView.setVisibility(View.GONE);
			idleTitleView.setVisibility(View.VISIBLE);
			findViewById(R.id.timelineView).setVisibility(View.GONE);
			firstLaunch=true;
		} else {
			autoRefresh = true;
			overlayTitleView.setVisibility(View.VISIBLE);
			idleTitleView.setVisibility(View.GONE);
			bottomControlLayout.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.VISIBLE);
			Animation fadein = AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
			fadein.setDuration(200);
			if(!timelineHidden) {
				findViewById(R.id.timelineView).setVisibility(View.VISIBLE);
			}
			bottomControlLayout.startAnimation(fadein);
			bottomBarLayout.startAnimation(fadein);
			uiHandler.sendEmptyMessageDelayed(99, 13000);

		}
	}

	/**
	 * Builds a full-screen confirmation popup; both its buttons route to this activity's onClick.
	 */
	public void initClearPresetPopup() {
		clearPresetPopupView = LayoutInflater.from(this).inflate(
				R.layout.popup_create_group_d, null);
		clearPresetConfirmButton = (Button)clearPresetPopupView.findViewById(
				R.id.popup_create_group_create_d);
		clearPresetCancelButton = (Button)clearPresetPopupView.findViewById(
				R.id.popup_create_group_cancel_d);
		TextView tvEntiteCollectionHave=(TextView)clearPresetPopupView.findViewById(R.id.delsonsertxt);
		tvEntiteCollectionHave.setText(getText(R.string.clearpresettxt));
		clearPresetConfirmButton.setOnClickListener(this);
		clearPresetCancelButton.setOnClickListener(this);
		clearPresetPopup = new PopupWindow(clearPresetPopupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		clearPresetPopup.setFocusable(true);
		clearPresetPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		clearPresetPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		clearPresetPopup.setOutsideTouchable(true);
		clearPresetPopup.setBackgroundDrawable(new ColorDrawable(0));
		clearPresetPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				clearPresetPopup.dismiss();
			}
		});
		/* 触摸非popup区域关闭popup */
		clearPresetPopup.setTouchInterceptor(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					clearPresetPopup.dismiss();
				}
				return false;
			}});
	}

	/**
	 * Sizes depend on the order of the checks, since each later one overrides the earlier. With a
	 * 1080 x 1920 screen: height 36*7 = 252 and width 1080/4 = 270. With 1080p support the height
	 * becomes 54*7 = 378, with preset support the width becomes 216, and in landscape the width
	 * becomes 1080/7 = 154. A screen height of 1200 starts the height at 168 instead.
	 */
	public void initSettingsPopup() {
		settingsPopupView = LayoutInflater.from(this).inflate(R.layout.live_setting_pop_ylian_in_up, null);
		initPopupViews();
		int popH = 36 * 7;
		if (screenHeight < 1300) {
			popH = 24 * 7;
		}
		settingsPopupWidth = screenWidth / 4;
		if (deviceInfo!=null&& deviceInfo.getFgSupport1080p() == 1) {
			popH = 54 * 7;
		}
		if (deviceInfo!=null&& deviceInfo.getFgSupportPreset() == 1) {
			settingsPopupWidth = screenWidth / 5;
		}
		if (isLandscape) {
			settingsPopupWidth = screenWidth / 7;
		}
		// The fourth constructor argument already makes the popup focusable.
		settingsPopup = new PopupWindow(settingsPopupView, settingsPopupWidth, popH, true);
		settingsPopup.setFocusable(true);
		settingsPopup.setOutsideTouchable(true);
		settingsPopup.setBackgroundDrawable(new ColorDrawable(0));
		settingsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				settingsPopup.dismiss();
			}
		});
	}


	/**
	 * The list takes whatever presetAdapter holds when this runs, and the popup height is fixed at
	 * 675 pixels.
	 */
	public void initPresetPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_preset, null);
		presetPopup = new PopupWindow(view, ((int) LayoutParams.MATCH_PARENT), 675);
		presetPopup.setAnimationStyle(R.style.AnimationPreview);
		ImageView back = (ImageView) view.findViewById(R.id.preset_back_iv);
		presetListView = (ListView) view.findViewById(R.id.liv_preset_lv);
		presetListView.setAdapter(presetAdapter);
		noPresetTipsLayout = (LinearLayout) view.findViewById(R.id.no_preset_tips_ll);
		emptyPresetView = (TextView) view.findViewById(R.id.getting_preset_tip);
		addPresetLayout = (LinearLayout) view.findViewById(R.id.add_preset_ll);
		addPresetLayout.setOnClickListener(this);
		presetPopup.setFocusable(true);
		presetPopup.setOutsideTouchable(true);
		presetPopup.setBackgroundDrawable(new ColorDrawable(0));
		back.setOnClickListener(this);
		presetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				presetPopupShowing=false;
				presetPopup.dismiss();
			}
		});
		/* 触摸非popup区域关闭popup */
		presetPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					presetPopup.dismiss();
				}
				return false;
			}
		});
	}



	/**
	 * Lazily fetches the two audio singletons while holding the activity's lock. The recorder is
	 * created, and resumeLive called, only on the first call; both are started on every call.
	 * Volume is then maximised and the audio thread is started for the current UID and
	 * channelIndex.
	 */
	protected void startAudioTalk() {
		LogHelper.i("onTouch", "button_say.StartAudio");
		synchronized (this) {
			if(audioEngine==null) {
				audioEngine = AudioPlayer3.getInstance();
			}
			if (audioRecorder == null) {
				audioRecorder = AudioPlayer2.getInstance(audioEngine, this,this);
				resumeLive();
			}
			audioEngine.start();
			audioRecorder.start();
			setMaxVolume();
			MainCameraFragment.channelManagement.PPPPStartAudio_Thread(deviceUid,channelIndex);
		}
		audioEnabled =true;
		soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
        audioEnabled =true;
	}


	/**
	 * ViewSwitcher factory: each child it asks for is a plain TextView.
	 */
	@Override
	public View makeView() {
		return new TextView(this);
	}

}
