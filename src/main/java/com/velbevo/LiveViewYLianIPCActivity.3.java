/*
 * Builds and runs a live camera view screen. initViews first calls initChannelCallbacks, which
 * registers this activity with the shared channel manager and schedules device queries. It then
 * picks a layout by device model, wires the buttons and sets icons from the audio, talk and
 * privacy flags. Frames held in currentBitmap go to the GL view or the Monitor through
 * sendFrameToRenderer, and only while busy is set. Settings actions send requests through
 * MainCameraFragment.channelIpcManagement and show the progress bar while they wait. stopPlayback
 * and resumePlayback both lock on the activity instance.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.GestureDetector.OnGestureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.BridgeService.PlayInterface;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder.AudioRecordResult;
import com.sylato.util.ByteUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.vr.GLView;
import com.sylato.widget.AutoChangeThemeImageView;
import com.sylato.widget.IPInputView;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.PTZCtlView.OnSizeChangeListener;
import com.sylato.widget.PTZCtlView.TouchMoveListener;
import com.sylato.widget.SquareLayout;
import com.crash.CrashHandler;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import java.util.Comparator;

/**
 * Displays real-time video feed and provides access to various control menus and settings.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements OnGestureListener, OnClickListener,
		OnTouchListener, ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback,
		PlaybackStateListener, IRegisterIOTCListener, getCountBack,
		CallBack_GSetSystemParmCallbackResult, PlayInterface,
		ShouldClearBuffer, AudioRecordResult, OnSizeChangeListener, TouchMoveListener {

	int screenState;

	private LinearLayout settingPanelLayout, controlPanelLayout;
	private ImageView vrSwitchImage, soundButton, speakerButton, cameraButton;
	private ImageView motionSwitchImage, btMusicButton;
	TextView subtitleText;
	TextView titleText;
	TextView infoText;
	private FrameLayout autoTab;

	private boolean autoPlay;

	private RelativeLayout mainViewLayout;

	private RelativeLayout presetLayout;

	private ImageView tipImage;
	private TextView collapsedText;
	private TextView timeLabel;
	private TextView expandedText;
	private TextView showPtzButton;
	private TextView modeTextView;
	PTZCtlView ptzControlView;

	private FrameLayout vgaFrame;
	private LinearLayout bottomMenuLayout;
	private TextView popVgaTextView;

	private FrameLayout hdFrame;
	private MyCamera camera;

	FrameLayout frameLayout3;

	/**
	 * The latest frame and its image. sendFrameToRenderer passes currentBitmap on only when it is
	 * non-null and not recycled.
	 */
	AVFrame currentFrame;
	Bitmap currentBitmap;
	private ImageView privacyModeImage;

	private RelativeLayout privacyModeLayout;
	private boolean privacyMode;
	private ImageView privacySwitchImage;

	private boolean layoutLoaded;

	private GLView glView;
	private Monitor monitor;

	SquareLayout squareLayout;
	RelativeLayout monitorLayout;

	private boolean landscapeMode;
	private boolean waitingIframe;

	private TextView resolutionTextView;
	private TextView deviceNameText;
	private int playMode;
	private ImageView iconView;
	private View popupMenuView;
	private PopupWindow popupWindow2;

	/**
	 * Runs off the UI thread. It prepares the codec, converts the stored device snapshot into
	 * snapshotData, and only then posts message 1238, so the handler never sees the message before
	 * snapshotData is assigned.
	 */
	class SnapshotThread extends Thread {

		@Override
		public void run() {
			initMediaCodec();
			snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
			snapshotHandler.sendEmptyMessage(1238);

		}
	}

	public MediaCodec mediaCodec;

	private String deviceUid;

	private String deviceModel;

	private DeviceInfo deviceInfo;

	private AlertDialog deleteDialog2;

	private int currentIndex;

	/**
	 * deviceInfo is used without a null check in initChannelCallbacks and in the preset block
	 * below, so it must be set before this runs.
	 */
	private void initViews() {
		// Runs before the layout is inflated so the channel callbacks and session flags are in
		// place first.
		initChannelCallbacks();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Model codes "13", "14" and "28" get the keeper-style portrait layout; every other value,
		// null included, gets the standard layout.
		if ("13".equals(deviceModel) || "14".equals(deviceModel)
				|| "28".equals(deviceModel)) {
			setContentView(R.layout.new_keerperlive_live_view_portrait);
		} else {
			setContentView(R.layout.new_ipc_live_view_portrait);
		}

		// Set right after setContentView, once the findViewById lookups below can resolve.
		layoutLoaded = true;

		getSupportActionBar().hide();

		landscapeMode = false;
		screenWidth2 = getWindowManager().getDefaultDisplay().getWidth();
		mainViewLayout = (RelativeLayout) findViewById(R.id.mview_rl);
		// 第一次进入远程界面引导
		if (tipImage == null && PreferenceUtil.getInstance().getBoolean("FIRST_ENTER_IPC_LIVE_PAGE", true)) {
			// Keeps the screen in portrait while the guide image is showing.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			tipImage = (ImageView) findViewById(R.id.tip_iv);
			tipImage.setTag(true);
			tipImage.setVisibility(View.VISIBLE);
			if (!UbiaApplication.getInstance().isChinaSetting()) {
				tipImage.setImageResource(R.drawable.live_setting_tip_en_img);
			}
			// A two-step guide. The first tap swaps to the gestures image and sets the tag to
			// false. The second tap stores false in the preference so the guide is skipped next
			// time, restores sensor orientation and hides the image.
			tipImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((boolean) tipImage.getTag()) {
						tipImage.setImageResource(R.drawable.live_gestures_tip_img);
						tipImage.setTag(false);
					} else {
						PreferenceUtil.getInstance().putBoolean("FIRST_ENTER_IPC_LIVE_PAGE", false);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
						tipImage.setVisibility(View.GONE);
					}
				}
			});
		}

		collapsedText = (TextView) findViewById(R.id.text_number);
		collapsedText.setVisibility(View.VISIBLE);

		timeLabel = (TextView) findViewById(R.id.text_time);

		if (motionSwitchImage != null)
			motionSwitchImage.setVisibility(View.VISIBLE);
		if (collapsedText != null) {
			collapsedText.setText("" + getString(R.string.loading_video));
		}
		if (expandedText != null) {
			expandedText.setText("" + getString(R.string.loading_video));
		}

		bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_ll);
		// Drawable alpha runs from 0 to 255, so 100 leaves the bar background about 40% opaque.
		bottomMenuLayout.getBackground().setAlpha(100);

		initViews2();

		initViews3();

		initMusicControls();

		updateDeviceView(deviceInfo);

		findViewById(R.id.live_amplify_vertical_rl).setOnClickListener(this);

		btMusicButton = (ImageView) findViewById(R.id.bt_music_img);
		((AutoChangeThemeImageView)btMusicButton).setCanFresh(true);
		btMusicButton.setOnTouchListener(this);

		if(UIFuntionUtil.useKeeperView()) {
			soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
			((AutoChangeThemeImageView)soundButton).setCanFresh(true);
		}
		if (UIFuntionUtil.needPrivateView()) {
			cameraButton = (ImageView) findViewById(R.id.live_camera_iv);
			if (cameraButton != null) {
				cameraButton.setBackgroundResource(R.drawable.live_downbar_icon_camera);
				((AutoChangeThemeImageView)cameraButton).setCanFresh(true);
				((AutoChangeThemeImageView)cameraButton).setOnTouchListener(this);
			}
			privacyModeLayout = (RelativeLayout) findViewById(R.id.live_privacy_mode_rel);
			privacyModeLayout.setOnClickListener(this);
			privacyModeImage = (ImageView) findViewById(R.id.live_privacy_mode_iv);
			if (privacyMode) {
				if (privacyModeImage != null) {
					privacyModeImage.setImageResource(R.drawable.live_btn_cctv_privacy_press);
				}
				privacySwitchImage.setImageResource(R.drawable.setting_switch_on);
			} else {
				if (privacyModeImage != null) {
					privacyModeImage.setImageResource(R.drawable.live_btn_cctv_privacy);
				}
				privacySwitchImage.setImageResource(R.drawable.setting_switch_off);
			}
			// The privacy row shows only when a camera is attached, its versionData is at least 8
			// and the global ISSHOWPRIVATEMODE flag is on. For example, versionData 7 hides it.
			if (camera == null || camera.versionData < 8 || !UbiaApplication.ISSHOWPRIVATEMODE) {
				privacyModeLayout.setVisibility(View.GONE);
			} else {
				privacyModeLayout.setVisibility(View.VISIBLE);
			}
		}

		findViewById(R.id.live_sound_vertical_rl).setOnClickListener(this);

		findViewById(R.id.live_calendar_vertical_rl).setOnClickListener(this);

		resolutionTextView = (TextView) findViewById(R.id.mytime);
		titleText = (TextView) findViewById(R.id.motion_level);
		subtitleText = (TextView) findViewById(R.id.record_mode);
		infoText = (TextView) findViewById(R.id.notify_mode);
		// The icons follow the audio and talk flags. Audio only gives the sound-on icon. Talk only
		// gives the muted sound icon and a pressed speaker. Both give sound-on and a pressed
		// speaker. Neither gives muted icons and calls resetButtons. landscapeMode was cleared
		// above, so every keeper model takes its single-button branch here.
		if (audioPlaying || talking) {
			if (audioPlaying && !talking) {
				if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
						&& !landscapeMode) {
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
				} else {
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
					speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
				}
			}
			if (!audioPlaying && talking) {
				if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
						&& !landscapeMode) {
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
				} else {
					speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
				}
			}
			if (audioPlaying && talking) {
				if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
						&& !landscapeMode) {
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
				} else {
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
					speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				}
			}
		} else {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
					&& !landscapeMode) {
				soundButton.setOnTouchListener(this);
			} else {
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
			resetButtons();
		}

		// The preset row shows only when the flag equals 1; any other value hides it. presetLayout
		// stays null in layouts without that row.
		if (deviceInfo.getFgSupportPreset() == 1) {
			if (presetLayout != null)
				presetLayout.setVisibility(View.VISIBLE);
		} else {
			if (presetLayout != null)
				presetLayout.setVisibility(View.GONE);
		}

		// Closes the resolution popup if it is still open, because the content view has just been
		// replaced.
		if (popupWindow2 != null && popupWindow2.isShowing()) {
			popupWindow2.dismiss();
		}

		if (deviceNameText != null && deviceInfo != null
				&& deviceInfo.nickName != null) {
			deviceNameText.setText(deviceInfo.nickName);
		}

		if (deviceInfo.getFgSupportPreset() == 1) {
			if (presetLayout != null)
				presetLayout.setVisibility(View.VISIBLE);
		} else {
			if (presetLayout != null)
				presetLayout.setVisibility(View.GONE);
		}

		// The motion switch is hidden for model "23" or when versionNameSub is "29".
		if ("23".equals(deviceModel)|| UbiaApplication.versionNameSub.equals("29")) {
			if(motionSwitchImage!=null){
				motionSwitchImage.setVisibility(View.GONE);	
			}
		}
		
		updateAutoRotateIcon();

	}

	/**
	 * Writes the mode to the database by UID and mirrors it into deviceInfo.vrmode. The icon then
	 * refreshes from that field, so it matches the stored value.
	 */
	private void saveVrmode(int vrmode) {
		DatabaseManager dbManager = new DatabaseManager(this);
		if (dbManager != null && deviceInfo != null) {

			dbManager.updateVrmode(deviceInfo.UID, vrmode);
			deviceInfo.vrmode = vrmode;
		}
		updateSwitchIcon(deviceInfo.vrmode);
	}



	private MyProgressBar progressBar;

	/**
	 * Takes the same lock as resumePlayback, so stopping or starting the player and clearing the
	 * buffer cannot interleave between threads.
	 */
	private void stopPlayback() {
		synchronized (LiveViewYLianIPCActivity.this) {
			if (audioPlayer != null)
				audioPlayer.stop();
			if (audioBuffer != null)
				audioBuffer.clear();
		}
	}


	/**
	 * Sends a request only when the stored flip value is known and differs from the one asked for.
	 * Stored 0 with request 0 does nothing; stored 0 with request 1 shows progress and sends; a
	 * stored -1 sends nothing.
	 */
	private void setVideoFlip(int videoFlip) {

		if (deviceInfo.videoflips != -1 && deviceInfo.videoflips != videoFlip) {

			progressBar.show();

			MainCameraFragment.channelIpcManagement.SetVideoModeParam(deviceInfo.UID, videoFlip);

		}
	}

	/**
	 * The buffer is cleared after start, so audio queued while stopped is discarded rather than
	 * played late.
	 */
	private void resumePlayback() {
		synchronized (LiveViewYLianIPCActivity.this) {
			if (audioPlayer != null)
				audioPlayer.start();
			if (audioBuffer != null)
				audioBuffer.clear();
		}
	}

	/**
	 * type selects the edited field: 0 IP address, 1 subnet mask, 2 gateway, 3 DNS. Any other
	 * value leaves the title as inflated. The same type is passed to the input view and to
	 * updateDeviceIp.
	 */
	private void showIpEditDialog(final int type) {
		deleteDialog2 = new AlertDialog.Builder(this).create();
		View view = deleteDialog2.getLayoutInflater().inflate(
				R.layout.item_ip_change, null);
		deleteDialog2.setView(view);

		TextView titleText2 = (TextView) view.findViewById(R.id.setting_title_tv);

		final IPInputView ipInputView = (IPInputView) view
				.findViewById(R.id.input_net_et);

		TextView cancelButton = (TextView) view.findViewById(R.id.name_change_cancel);

		TextView okButton = (TextView) view.findViewById(R.id.name_change_ok);

		switch (type) {
			case 0:
				titleText2.setText(getString(R.string.action_settings1) + "("
						+ getString(R.string.txtipaddress) + ")");
				break;

			case 1:
				titleText2.setText(getString(R.string.action_settings1) + "("
						+ getString(R.string.txtsubnetmask) + ")");
				break;
			case 2:
				titleText2.setText(getString(R.string.action_settings1) + "("
						+ getString(R.string.txtgateway) + ")");
				break;
			case 3:
				titleText2.setText(getString(R.string.action_settings1) + "("
						+ getString(R.string.txtdns) + ")");
				break;
		}


		ipInputView.setData(deviceInfo.getDii(), type);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When getAddressInfo returns null, nothing is sent and the dialog stays open for
				// correction.
				if (ipInputView.getAddressInfo(LiveViewYLianIPCActivity.this) != null) {
					updateDeviceIp(type, ipInputView.getAddressInfo(LiveViewYLianIPCActivity.this));

					deleteDialog2.dismiss();
				}

			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog2.dismiss();
			}
		});

		deleteDialog2.show();
	}

	/**
	 * Resets per-session state. busy starts false, so sendFrameToRenderer renders nothing until it
	 * is set.
	 */
	private void initChannelCallbacks() {
		currentIndex = -1;

		destroyed = true;

		busy = false;

		recordingFlag = true;

		autoPlay = false;

		goldenRatio = 0.618f;

		if (deviceInfo != null) {
			// p2pMode keeps its previous value when deviceInfo is null.
			p2pMode = deviceInfo.StatusP2Pmode;
		}

		MainCameraFragment.channelIpcManagement = CPPPPIPCChannelManagement.getInstance();

		if (MainCameraFragment.channelIpcManagement != null) {
			// 设置监听
			MainCameraFragment.channelIpcManagement.setPlayInterface(this);


			// Marks that no key frame has arrived yet for this session.
			deviceInfo.isHaveIframe = false;
			waitingIframe = true;

			MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);

			// The Handler binds to the calling thread's Looper, so this must run on a looper
			// thread such as the UI thread. After 500 ms it queries advanced info, the record
			// time, and music and Bluetooth status (only when their support flags are 1). It then
			// queries the Wi-Fi list and the IP and type.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(deviceUid);
					MainCameraFragment.channelIpcManagement.GetRecordTimeParam(deviceInfo.UID, deviceInfo.recordmode);

					if (deviceInfo.getFgSupportMusicXMLY() == 1) {
						MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
					}
					if (deviceInfo.getgSupportUartBt() == 1) {
						MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
					}
					MainCameraFragment.channelIpcManagement.GetListWifiAp(deviceUid);
					MainCameraFragment.channelIpcManagement.getDevIpAndType(deviceInfo.UID);

				}
			}, 500);
		}
	}

	/**
	 * Any nonzero mode shows the switch as on; only 0 shows it off.
	 */
	private void updateSwitchIcon(int camera2) {
		if (vrSwitchImage != null) {
			if (camera2 != 0) {
				vrSwitchImage.setImageResource(R.drawable.setting_switch_on);
			} else {
				vrSwitchImage.setImageResource(R.drawable.setting_switch_off);
			}
		}
	}

	Bitmap[] bitmaps;

	/**
	 * && binds tighter than ||, so the GL branch is taken when (vrmode != 0 and fullview != 0) or
	 * monitor is null. Examples: vrmode 1, fullview 1 goes to glView; vrmode 0 with a monitor goes
	 * to the monitor; vrmode 0, no monitor and fullview 0 drops the frame.
	 */
	private void sendFrameToRenderer() {
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			if (busy) {
				if (deviceInfo.getVrmode() != 0 && deviceInfo.getFgSupportFullView() != 0 || monitor == null)
				{
					if (1 == deviceInfo.getFgSupportFullView() && glView != null)
					{
						glView.receivePayingBitmap(currentBitmap);
					}
				} else {
					monitor.receiveFrameData(currentBitmap);
				}
			}
		}


	}

	/**
	 * Modes 0 to 3 pick the order, single, single_one and random icons. Other values are stored
	 * but leave the icon unchanged.
	 */
	private void setRepeatMode(int playMode) {
		this.playMode = playMode;
		if (this.playMode == 0) {
			iconView.setImageResource(R.drawable.music_order);
		} else if (this.playMode == 1) {
			iconView.setImageResource(R.drawable.music_single);
		} else if (this.playMode == 2) {
			iconView.setImageResource(R.drawable.music_single_one);
		} else if (this.playMode == 3) {
			iconView.setImageResource(R.drawable.music_random);
		}
	}

	/**
	 * The popup height is a multiple of popupMenuView's height. With 1080p support and 720P
	 * allowed, non-listed models get 3 rows. Listed models "16", "27", "12", "31", "30", "20" and
	 * "13" get 2 rows with HD hidden. Without 1080p the height is 2 rows.
	 */
	private void initPopupMenu() {
		popVgaTextView = (TextView) popupMenuView.findViewById(R.id.pop_vga_tv);

		vgaFrame = (FrameLayout) popupMenuView.findViewById(R.id.pop_vga_fl);
		vgaFrame.setOnClickListener(this);

		hdFrame = (FrameLayout) popupMenuView.findViewById(R.id.pop_hd_fl);
		hdFrame.setOnClickListener(this);

		frameLayout3 = (FrameLayout) popupMenuView.findViewById(R.id.pop_1080p_fl);

		autoTab = (FrameLayout) popupMenuView.findViewById(R.id.pop_auto_fl);
		
		if (deviceInfo != null) {

			if (deviceInfo != null) {
				if (deviceInfo.getFgNoSupport720P() == 0) {
					hdFrame.setVisibility(View.VISIBLE);
					popupWindow2.setHeight(popupMenuView.getHeight() * 2);
				} else {
					hdFrame.setVisibility(View.GONE);
					popupWindow2.setHeight(popupMenuView.getHeight() * 2);

				}
			}

			if (deviceInfo.getFgSupport1080p() == 1) {
				frameLayout3.setVisibility(View.VISIBLE);
				popupWindow2.setHeight(popupMenuView.getHeight() * 3);
				// deviceModel is dereferenced for some of these comparisons, so it must be
				// non-null whenever 1080p is supported.
				if (deviceModel.equals("16")
						|| deviceModel.equals("27")
						|| deviceModel.equals("12")
						|| "31".equals(deviceModel)
						|| "30".equals(deviceModel)
						|| "20".equals(deviceModel)
						|| deviceModel.equals("13")) {
					popupWindow2.setHeight(popupMenuView.getHeight() * 2);
					hdFrame.setVisibility(View.GONE);
				} else {

					if (deviceInfo != null) {
						if (deviceInfo.getFgNoSupport720P() == 0) {
							hdFrame.setVisibility(View.VISIBLE);
							popupWindow2.setHeight(popupMenuView.getHeight() * 3);
						} else {
							hdFrame.setVisibility(View.GONE);
							popupWindow2.setHeight(popupMenuView.getHeight() * 2);

						}
					}
				}

			} else {
				popupWindow2.setHeight(popupMenuView.getHeight() * 2);
				frameLayout3.setVisibility(View.GONE);
			}
		}
		autoTab.setOnClickListener(this);
		frameLayout3.setOnClickListener(this);
	}

	/**
	 * When modeTabSelected is true, the mode tab is highlighted and only the settings panel shows.
	 * When false, the PTZ tab is highlighted and the control panel and PTZ view show.
	 */
	private void switchTabState() {
		if (modeTabSelected) {
			modeTextView.setTextColor(getResources().getColor(
					R.color.text_color_blue));
			showPtzButton.setTextColor(getResources().getColor(
					R.color.dark_gray_text_color));
			settingPanelLayout.setVisibility(View.VISIBLE);
			controlPanelLayout.setVisibility(View.GONE);
			ptzControlView.setVisibility(View.GONE);
		} else {
			modeTextView.setTextColor(getResources().getColor(
					R.color.dark_gray_text_color));
			showPtzButton.setTextColor(getResources().getColor(
					R.color.text_color_blue));
			settingPanelLayout.setVisibility(View.GONE);
			controlPanelLayout.setVisibility(View.VISIBLE);
			ptzControlView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends 0 when OSD is currently on and 1 otherwise, and flips the local flag at once without
	 * waiting for the device reply.
	 */
	private void toggleOsd() {
		progressBar.show();
		if (osdEnabled) {
			MainCameraFragment.channelIpcManagement.SetOSDItemParam(deviceUid, 0);
			osdEnabled = false;
		} else {
			MainCameraFragment.channelIpcManagement.SetOSDItemParam(deviceUid, 1);
			osdEnabled = true;
		}
	}


	/**
	 * Sends the opposite of dstEnabled but leaves the flag unchanged, so repeated calls send the
	 * same value until the flag is updated.
	 */
	private void toggleDst() {
		progressBar.show();
		if (dstEnabled) {
			MainCameraFragment.channelIpcManagement.SetDSTItemParam(deviceUid, 0);
		} else {
			MainCameraFragment.channelIpcManagement.SetDSTItemParam(deviceUid, 1);
		}

	}
	/**
	 * Orders images newest first. With lastModifed of 100 for image1 and 200 for image2, temp is
	 * 100 and the result is 1, so image1 sorts after image2. Collapsing the long difference to -1,
	 * 0 or 1 avoids narrowing it to an int.
	 */
	private class ImageInfoComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByModifiedTime((ImageInfo) lhs, (ImageInfo) rhs);
		}

		public int compareByModifiedTime(ImageInfo image1, ImageInfo image2) {
			/** 按时间往前排序，最新的在第一页 */
			if (null != image2) {
				// A null image1 against a non-null image2 returns 1, and a null image2 returns -1,
				// so null entries sort after real images.
				if (null == image1) {
					return 1;
				}
				long temp = image2.lastModifed - image1.lastModifed;
				// temp>0 -> 1
				// temp=0 -> 0
				// temp<0 -> -1
				return temp >= 0 ? (temp > 0 ? 1 : 0) : -1;
			}
			return -1;
		}
	}
	private boolean osdEnabled;
	private boolean dstEnabled;
	private boolean talking;
	private boolean audioPlaying;
	/**
	 * Gates sendFrameToRenderer: frames are drawn only while this is true.
	 */
	boolean busy;
	CrashHandler.CameraEventListener menuHelper;
	int retryCount;
	boolean isPaused;
	private boolean destroyed;
	boolean finishing;
	private int screenWidth2;
	boolean isPlaying;
	private boolean recordingFlag;
	private boolean modeTabSelected;
	public int surfaceWidth;
	public int surfaceHeight;

	float goldenRatio;
	FrameLayout frameLayout1;
	FrameLayout autoFrame;
	int pendingDisplayMode;
	Runnable delayedTask;

	int p2pMode;
	RelativeLayout mainLayout;
	/**
	 * The player and buffer are touched under the activity lock in stopPlayback and
	 * resumePlayback.
	 */
	private AudioPlayer2 audioPlayer;
	private AudioPlayer3 audioBuffer;




}
