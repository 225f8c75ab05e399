/*
 * Drives a camera live-view screen. It handles presses on the sound, Bluetooth-music, capture,
 * music and options buttons, shows a privacy-password popup and a dialog that syncs the phone's
 * time to the device, starts two-way audio, and wires a date-picker popup that stops the live
 * stream and asks for the recorded images of the chosen day. A timer task advances the music
 * position and polls the device, and a background thread prepares the device snapshot. Every
 * device command goes through the static MainCameraFragment.channelIpcManagement with deviceUid,
 * while flags such as audioPlaying, busy and musicPlayState are shared between touch handling and
 * the callbacks.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.findcam.findcam.R;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.base.BaseActivity;
import com.sylato.bean.BitMapTimeData;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.ToastUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.AutoChangeThemeImageView;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.PasswordView;
import com.view.timeline.MyHorizontalScrollView;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;
import java.util.TimerTask;

/**
 * The activity is itself the listener for gestures, clicks, touches, audio, playback and device
 * callbacks, which is why it passes this to AudioPlayer2.getInstance and SavePhoto.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory,
		AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener,
		IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult,
		PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {

	/**
	 * Capture uses monitor unless the device reports a nonzero VR mode and full-view support equal
	 * to 1, in which case glView is used.
	 */
	private Monitor monitor;
	private GLView glView;

	int p2pMode;
	boolean exiting;
	boolean ptzEnabled;
	AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;


	/**
	 * Both audio objects stay null until startAudioTalk fetches their singletons.
	 */
	private AudioPlayer2 audioHelper;

	private AudioPlayer3 audioBuffer;

	
	private ImageView soundButton;
	private ImageView musicButton;
	private ImageView addImage;
	private ImageView cameraButton;
	private ImageView btMusicButton;
	private ImageView fullscreenImageView;
	private Animation saveImageAnimation;
	
	/**
	 * snapshotHandler receives 1238 from SnapshotThread, uiHandler receives 1115 with obj 2 on
	 * start error -12, and musicHandler receives 104 from MusicProgressTask.
	 */
	private Handler snapshotHandler;
	private Handler uiHandler;
	private Handler musicHandler;
	EditTextDrawable.DrawableListener drawableListener;
	private boolean liveStarted;
	private boolean recordPlaying;
	RelativeLayout bottomLayout;
	/**
	 * Set to 2 when playStartError reports -12.
	 */
	private int errorState;
	RelativeLayout monitorLayout;
	RelativeLayout controlLayout;
	boolean isPlaying;
	int zoomLevel;
	public int videoWidth;
	public int videoHeight;
	private String deviceUid;
	TextView titleText;
	TextView subtitleText;
	TextView infoText;
	private String deviceModel;
	int minzoomLevel;
	int maxzoomLevel;
	public MediaCodec mediaCodec;
	private DeviceInfo deviceInfo;
	private DeviceMusicInfo musicInfo;
	private DeviceBlueToothMusicInfo bluetoothMusicInfo;
	private boolean landscapeMode;
	private boolean musicAnimating;

	private boolean dayChanged;
	private boolean connectedFlag;

	/**
	 * Toggled by the sound button: releasing it stops audio when true and starts it when false.
	 */
	private boolean audioPlaying;
	private boolean talking;
	boolean isErrorShown;
	boolean audioRunning;
	/**
	 * Cleared by the album date choice; the sound button only takes the talk path while it is
	 * true.
	 */
	boolean busy;
	boolean imagesLoaded;

	Bitmap[] recordBitmaps;
	int[] bitmapTimes;
	/**
	 * Being a field, it keeps the last captured bitmap when neither capture source applies on a
	 * later press.
	 */
	Bitmap currentBitmap;

	View overlayView;
	private TextView dateText;

	protected BitMapTimeData bitmapTimeData;
	MyHorizontalScrollView timelineScrollView;
	/**
	 * Month is stored 1-based, as converted in the album click handler.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	private PopupWindow popupWindow;
	private PopupWindow snapshotPopup;
	private PopupWindow albumPopup;
	private Button albumButton;
	private Button cancelButton;
	/**
	 * Written by SnapshotThread before it sends 1238, so the handler of that message can read it.
	 */
	private byte[] snapshotData;
	/**
	 * MusicProgressTask does nothing unless this is 0.
	 */
	private int musicPlayState;
	/**
	 * Counts status requests sent after the track position reached its total; capped at 20 and
	 * reset when the position advances again.
	 */
	private int musicPollCount;

	/**
	 * The password is sent for checking as soon as PasswordView reports input finished; the result
	 * is not handled in this method.
	 */
	public void showPrivacyPasswordDialog() {
		View privacyPwdView = getLayoutInflater().inflate(
				R.layout.activity_privacy_pwd2, (ViewGroup) null);
		popupWindow = new PopupWindow(privacyPwdView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final PasswordView passwordView = (PasswordView) privacyPwdView
				.findViewById(R.id.privacy_pwd_view);
		passwordView.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				MainCameraFragment.channelIpcManagement.checkSecurityPassword(deviceUid,
						passwordView.getStrPassword());
			}
		});
		popupWindow.setOutsideTouchable(true);
		// monitorLayout must already be laid out: for a 1080x600 layout the popup is offset by
		// (270, 300), and before layout both offsets are 0.
		popupWindow.showAtLocation(findViewById(R.id.rlmonitor), Gravity.NO_GRAVITY,
				monitorLayout.getWidth() / 4, monitorLayout.getHeight() / 2);
	}

	public int getDefaultZoomLevel() {
		return 36;
	}


	/**
	 * Its negation is passed to setPanelVisible when the options button is released.
	 */
	private boolean dialogsHidden;


	/**
	 * Every button uses the same pattern: DOWN and MOVE show the pressed state when isFresh is
	 * set, UP restores it and performs the action. Returning true consumes every event, so click
	 * listeners on these views are not reached through onTouchEvent.
	 */
	@Override
	@SuppressLint({ "NewApi", "InlinedApi" })
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (view.getId()) {

		case R.id.live_sound_vertical_iv:
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// soundButton must really be an AutoChangeThemeImageView, or the cast throws.
				if(((AutoChangeThemeImageView)soundButton).isFresh){
					((AutoChangeThemeImageView)soundButton).setSelected(true);
					((AutoChangeThemeImageView)soundButton).invalidate();
				}
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				if(((AutoChangeThemeImageView)soundButton).isFresh){
					((AutoChangeThemeImageView)soundButton).setSelected(true);
					((AutoChangeThemeImageView)soundButton).invalidate();
				}
			} 
				break;
			case MotionEvent.ACTION_UP: {

				if(((AutoChangeThemeImageView)soundButton).isFresh){
					((AutoChangeThemeImageView)soundButton).setSelected(false);
					((AutoChangeThemeImageView)soundButton).invalidate();
				}
				// With an existing camera that is not live streaming while busy is set, the press
				// toggles talk through the audio thread; otherwise it toggles listening through
				// stopAudio and startAudio.
				MyCamera camera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
				if ((camera != null) && !camera.isStartLiveStream() && busy) {
					if (audioPlaying) {
						audioRunning = false;
						resetButtons();
						MainCameraFragment.channelIpcManagement.PPPPStopAudioThread_Audio(deviceUid);
					}else{
						startAudioTalk();
					}
				}else{
					if (audioPlaying) {
						audioRunning = false;
						stopAudio();
					} else {
						startAudio();
						// deviceInfo must be non-null here; a nonzero duplex flag only shows a
						// toast.
						if (deviceInfo.getFgSupportAudioDuplex() != 0) {
							showToast(R.string.SupportAudioDuplex);
						} else if(talking) {
						}
					}
				}			
				
			}   
				break;
			}
			break;

		case R.id.bt_music_img: {
			
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {//按下显示按钮被按下的颜色色块
				// btMusicButton can be absent, so each branch checks it before casting.
				if(btMusicButton != null ){
				if(((AutoChangeThemeImageView)btMusicButton).isFresh){
					((AutoChangeThemeImageView)btMusicButton).setSelected(true);
					((AutoChangeThemeImageView)btMusicButton).invalidate();
				}}
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				if(btMusicButton != null ){
				if(((AutoChangeThemeImageView)btMusicButton).isFresh){
					((AutoChangeThemeImageView)btMusicButton).setSelected(true);
					((AutoChangeThemeImageView)btMusicButton).invalidate();
				}}
			}
				break;
			case MotionEvent.ACTION_UP: {//弹起后显示按钮的正常颜色色块
				if(btMusicButton != null ){
					if(((AutoChangeThemeImageView)btMusicButton).isFresh){
						((AutoChangeThemeImageView)btMusicButton).setSelected(false);
						((AutoChangeThemeImageView)btMusicButton).invalidate();
					}
					
				// A Bluetooth play state of 1 stops the animation, sends play mode 2 and hides the
				// button; state 0 does nothing.
				if(bluetoothMusicInfo != null){
				if(bluetoothMusicInfo.getPlayState() == 1){
					btMusicButton.clearAnimation();
					musicAnimating = false;
					MainCameraFragment.channelIpcManagement.controlBtPlayMode(deviceUid, 2);
					btMusicButton.setVisibility(View.GONE);
				}else if(bluetoothMusicInfo.getPlayState() == 0){
				}
			  }
				
				// Statuses 0, 3 and 4 hide the button, send Bluetooth play mode 2 and set the
				// music play status to 1; this runs after the Bluetooth block, so both can act on
				// one release.
				if (musicInfo != null) {
					int playingStatus = musicInfo.getPlayStatus();
					if (playingStatus == 0 || playingStatus == 3
							|| playingStatus == 4) {
						btMusicButton.clearAnimation();
						btMusicButton.setVisibility(View.GONE);
						musicAnimating = false;
						MainCameraFragment.channelIpcManagement.controlBtPlayMode(deviceUid, 2);
						MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid,
								1);
					}
				}
				
				}
			}
				break;
			}
			
			break;
		}
		case R.id.live_camera_iv:
			
			switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:{//按下显示按钮被按下的颜色色块
				if(((AutoChangeThemeImageView)cameraButton).isFresh){
					((AutoChangeThemeImageView)cameraButton).setSelected(true);
					((AutoChangeThemeImageView)cameraButton).invalidate();
				}}
				break;
			case MotionEvent.ACTION_MOVE:{
				if(((AutoChangeThemeImageView)cameraButton).isFresh){
					((AutoChangeThemeImageView)cameraButton).setSelected(true);
					((AutoChangeThemeImageView)cameraButton).invalidate();
				}}
				break;
			case MotionEvent.ACTION_UP:
				if(((AutoChangeThemeImageView)cameraButton).isFresh){
					((AutoChangeThemeImageView)cameraButton).setSelected(false);
					((AutoChangeThemeImageView)cameraButton).invalidate();
				}
				if (glView != null && deviceInfo != null && deviceInfo.getVrmode() != 0
						&& deviceInfo.getFgSupportFullView() == 1) {
					currentBitmap = glView.getLastPlayingView();
				} else if (monitor != null) {
					currentBitmap = monitor.getLastPlayingView();
				}

				// When no bitmap was obtained, the release only restores the button look.
				if (currentBitmap != null) {
					// 截屏动画效果
					fullscreenImageView.setImageBitmap(currentBitmap);
					fullscreenImageView.setVisibility(View.VISIBLE);
					// The animation is loaded once and reused; the listener set on each capture
					// hides the preview when it ends.
					if (saveImageAnimation == null) {
						saveImageAnimation = AnimationUtils.loadAnimation(this, R.anim.save_image_anim);
					}
					fullscreenImageView.startAnimation(saveImageAnimation);
					saveImageAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							fullscreenImageView.setVisibility(View.GONE);
						}
					});

					if (currentBitmap != null) {
						// The save runs while holding the bitmap's monitor and reports through
						// uiHandler.
						synchronized (currentBitmap) {
							new SavePhoto(currentBitmap, deviceInfo, this, uiHandler)
									.savePhotoToSystem();
							System.gc();
						}
					}
					// Images are reloaded only in portrait mode.
					if (!landscapeMode) {
						reloadImages();
					}
				}
				break;
			}
			break;
		case R.id.music_iv:
			switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:{//按下显示按钮被按下的颜色色块
			   if(((AutoChangeThemeImageView)musicButton).isFresh){
					((AutoChangeThemeImageView)musicButton).setSelected(true);
					((AutoChangeThemeImageView)musicButton).invalidate();
					}
			 }
				break;
			case MotionEvent.ACTION_MOVE:{
				if(((AutoChangeThemeImageView)musicButton).isFresh){
					((AutoChangeThemeImageView)musicButton).setSelected(true);
					((AutoChangeThemeImageView)musicButton).invalidate();
				}
			}
				break;
			case MotionEvent.ACTION_UP:{//弹起后显示按钮的正常颜色色块
					if(((AutoChangeThemeImageView)musicButton).isFresh){
						((AutoChangeThemeImageView)musicButton).setSelected(false);
						((AutoChangeThemeImageView)musicButton).invalidate();
						}
				
			// Request code 111 marks the result coming back from the music screen, and the UID
			// travels under "device_uid".
			Intent intent = new Intent(this, BlueToothMusicActivity.class);
			intent.putExtra("device_uid", deviceUid);
			startActivityForResult(intent, 111);
			
			}
			break;
			}
			break;
		case R.id.live_other_choose_img:
			switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:{//按下显示按钮被按下的颜色色块
				if(((AutoChangeThemeImageView)addImage).isFresh){
					((AutoChangeThemeImageView)addImage).setSelected(true);
					((AutoChangeThemeImageView)addImage).invalidate();
					}
			   }
				break;
			case MotionEvent.ACTION_MOVE:{
				if(((AutoChangeThemeImageView)addImage).isFresh){
					((AutoChangeThemeImageView)addImage).setSelected(true);
					((AutoChangeThemeImageView)addImage).invalidate();
				}
			}
				break;
			case MotionEvent.ACTION_UP:{//弹起后显示按钮的正常颜色色块
				    if(((AutoChangeThemeImageView)addImage).isFresh){
						((AutoChangeThemeImageView)addImage).setSelected(false);
						((AutoChangeThemeImageView)addImage).invalidate();
						}
					setPanelVisible(!dialogsHidden);
			  }
				break;
			}
			break;
		}
		return true;
	}
	
	/**
	 * The body runs on the UI thread. Because isErrorShown is set after every call, only negative
	 * codes arriving while it is still false produce a toast. Code -12 also posts 1115 even when
	 * the flag is already set: a first -12 can toast and post, a second one only posts.
	 */
	@Override
	public void playStartError(final int errorCode) {
		LogHelper.d("tip", "error Code = " + errorCode);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (errorCode < 0 && !isErrorShown) {
					String msg = ErrorCodeRegisterControl.getErrorTipByErrorCode(errorCode);
					if (msg != null)
						ToastUtils.showLong(LiveViewYLianIPCActivity.this, msg);
				}
				if (errorCode == -12) {
					Message message = uiHandler.obtainMessage(1115);
					message.obj = Integer.valueOf(2);
					errorState = 2;
					uiHandler.sendMessage(message);
				}
				isErrorShown = true;
			}
		});

	}

	/**
	 * Each entry is parsed at characters 6 to 7 for hours and 9 to 10 for minutes, so it needs at
	 * least 11 characters with digits there, or parseInt throws and the dialog stays open.
	 */
	private String[] timeZoneNames;
	private kankan.wheel.widget.timewheeltools.WheelMain timeWheel;


	public void showReplaceDialog() {

		View snapshotView = LayoutInflater.from(this).inflate(R.layout.dialog_ipc_replace, null);
		snapshotPopup = new PopupWindow(snapshotView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		TextView titleTV = (TextView) snapshotView.findViewById(R.id.replace_title);
		TextView contentTV = (TextView) snapshotView.findViewById(R.id.replace_tv);
		contentTV.setVisibility(View.GONE);

		TextView cancel = (TextView) snapshotView.findViewById(R.id.replace_cancel);
		TextView replace = (TextView) snapshotView.findViewById(R.id.replace_ok);

		titleTV.setText(R.string.syn_device_time);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				snapshotPopup.dismiss();
			}
		});
		replace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The offset is whole hours truncated toward zero, so UTC+5:30 gives 5 and
				// UTC-3:30 gives -3. Both branches compute offset + 12, making UTC+8 index 20 and
				// UTC-5 index 7. For an index below 34 whose hour field reads 08, satrusity is |8
				// - 12| = 4. A minute field of 30 becomes 50 and 45 becomes 75, i.e. hundredths of
				// an hour. The sync is sent twice: first with 0 minutes, then with the computed
				// value.
				int currentTime = (int) (System.currentTimeMillis() / 1000);
				int timeZoneIndexNumber;
				int minutes;
				int satrusity = 0;
				int defaultOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())/(1000*60*60);
				if (defaultOffset <0) {
					timeZoneIndexNumber = Math.abs(defaultOffset+12);
				}else {
					timeZoneIndexNumber = Math.abs(defaultOffset+12);
				}
				int timeZone = Integer.parseInt(timeZoneNames[timeZoneIndexNumber]
						.subSequence(6, 8)
						+ "");
				int timeZoneMinutes = Integer.parseInt(timeZoneNames[timeZoneIndexNumber]
						.subSequence(9, 11)
						+ "");
				if (timeZoneIndexNumber < 34) {
					satrusity = Math.abs(timeZone - 12);
				} else {
					satrusity = Math.abs(timeZone + 12);
				}
				minutes = (int) (timeZoneMinutes * 100.0F / 60.0);
				MainCameraFragment.channelIpcManagement.setSynPhoneTime(deviceInfo.UID, currentTime,
						timeZoneIndexNumber, satrusity, 0);
				MainCameraFragment.channelIpcManagement.setSynPhoneTime(deviceInfo.UID, currentTime,
						timeZoneIndexNumber, satrusity, minutes);

				snapshotPopup.dismiss();
			}
		});
		snapshotPopup.showAtLocation(findViewById(R.id.mview_rl),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * Does nothing before startAudioTalk has created the buffer.
	 */
	@Override
	public void shouldClearBuffer() {
		LogHelper.i("AudioBuffer", "shouldClearBuffer.AudioBuffer.ClearAll");
		if (audioBuffer != null) {
			audioBuffer.clear();
		}
	}

	/**
	 * Under the activity's lock, the buffer is cleared before the player starts and before the
	 * device audio thread is asked to send, so only newly received audio is queued. onLiveStarted
	 * is an empty hook here. Device models 13, 28 and 14 get a different background in portrait.
	 */
	protected void startAudioTalk() {
		{
			LogHelper.i("onTouch", "button_say.StartAudio");
			synchronized (this) {
				audioBuffer = AudioPlayer3.getInstance();
				audioHelper = AudioPlayer2.getInstance(audioBuffer, this, this);
				resumePlayback();
				audioBuffer.clear();

				audioHelper.start();
				onLiveStarted();
				MainCameraFragment.channelIpcManagement.PPPPStartAudio_Thread(deviceUid);
			}
			audioPlaying = true;
			if("13".equals(deviceModel)||"28".equals(deviceModel)||"14".equals(deviceModel)){
				if(!landscapeMode){
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
				}else{
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
				}
			} else {
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
			}
			audioPlaying = true;
		}
	}

	/**
	 * overlayView must be set before this runs, and it must run before setAlbumListeners, which
	 * uses the buttons found here. The background 0x66000000 is black at alpha 0x66, about 40%
	 * opaque.
	 */
	protected void initAlbumPopup() {
		albumButton = (Button) overlayView.findViewById(R.id.textview_dialog_album);
		cancelButton = (Button) overlayView.findViewById(R.id.textview_dialog_cancel);
		albumPopup = new PopupWindow(overlayView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		albumPopup.setFocusable(true);
		albumPopup.update();
		albumPopup.setBackgroundDrawable(new ColorDrawable(0x66000000));
		albumPopup.setOutsideTouchable(true);
	}

	/**
	 * The date click marks the state as changed, stops the live stream, listening and talk, then
	 * parses the wheel text as "yyyy-MM-dd HH:mm". Calendar months are 0-based, so March gives 2
	 * and is stored as 3. A timeline year below 10 is treated as unset and initialised first. It
	 * then moves the timeline, updates the date label, dismisses the popup and requests the
	 * recorded images.
	 */
	protected void setAlbumListeners() {
		albumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				connectedFlag = true;
				dayChanged = true;
				busy = false;
				liveStarted = false;
				MainCameraFragment.channelIpcManagement.StopAllPPPPLivestream(deviceUid);

				stopAudio();
				stopTalk();

				long time = DateUtils.getLongTime("yyyy-MM-dd HH:mm",
						timeWheel.getTime());
				final Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(time);
				selectedYear = calendar.get(Calendar.YEAR);
				selectedMonth = (calendar.get(Calendar.MONTH) + 1);
				selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

				if (timelineScrollView.getCurrentYear() < 10)
					timelineScrollView.initCurrentDate();
				timelineScrollView.setCurrentDay(selectedDay);
				timelineScrollView.setCurrentMonth(selectedMonth);
				timelineScrollView.setCurrentYear(selectedYear);
				timelineScrollView.invalidate();

				if (dateText != null) {
					dateText.setText(DateUtils.getLocalTime(time) + "");
				}

				if (albumPopup != null && albumPopup.isShowing())
					albumPopup.dismiss();
				requestRecordBitmap();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (albumPopup != null && albumPopup.isShowing())
					albumPopup.dismiss();
			}
		});
	}


	/**
	 * Orders images newest first. With lastModifed 100 for image1 and 200 for image2 the result is
	 * 1, so image1 sorts later; equal times give 0. A null image1 against a non-null image2 gives
	 * 1, and a null image2 gives -1, so nulls end up last.
	 */
	@SuppressWarnings("unchecked")
	private class ImageInfoComparator implements Comparator {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public int compareByModifiedTime(ImageInfo image1, ImageInfo image2) {
			int res = -1;
			if (image2 != null) {
				if (image1 == null) {
					return 1;
				}
				if (image2.lastModifed - image1.lastModifed >= 0) {
					res = (image2.lastModifed - image1.lastModifed > 0) ? 1 : 0;
				}
			}
			return res;
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public int compare(Object object1, Object object2) {
			// Elements that are not ImageInfo make these casts throw.
			ImageInfo image1 = (ImageInfo) object1;
			ImageInfo image2 = (ImageInfo) object2;
			return (int) ((int) compareByModifiedTime(image1, image2));
		}
	}

	public void onLiveStarted() {
	}

	/**
	 * The field is nulled after release, so repeated calls do nothing.
	 */
	public void releaseHardDecoder() {
		if (mediaCodec != null) {
			LogHelper.d("MediaCodec", "MediaCodec  MediaFormat releaseHardDecode ");
			mediaCodec.release();
			mediaCodec = null;
		}
	}

	/**
	 * 放大缩小比例
	 *
	 */
	private class ZoomClickListener implements View.OnClickListener {

		/**
		 * The amplification layout passes true and the narrow layout false; clicks are ignored
		 * while monitor is null or not visible.
		 */
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.image_control_amplification_llayout:
				if (monitor != null && monitor.getVisibility() == View.VISIBLE) {
					monitor.setZoomRatio(true);
				}
				break;
			case R.id.image_control_narrow_llayout:
				if (monitor != null && monitor.getVisibility() == View.VISIBLE) {
					monitor.setZoomRatio(false);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * On each run, while musicPlayState is 0 and music info exists, the position advances one step
	 * and 104 is posted. At the total it polls the device instead: with a total of 180, a run at
	 * 179 moves to 180, and each later run sends one status request until 20 have gone out.
	 */
	class MusicProgressTask extends TimerTask {

		/**
		 * No constructor sets this, so it must be assigned before the task is scheduled.
		 */
		LiveViewYLianIPCActivity activity;

		@Override
		public void run() {
			if (this.activity.musicPlayState != 0)
				return;
			if (this.activity.musicInfo != null) {
				if (this.activity.musicInfo.getCur_play_sec() < this.activity.musicInfo
						.getTotal_time_sec()) {
					this.activity.musicInfo.setCur_play_sec(this.activity.musicInfo
							.getCur_play_sec() + 1);
					this.activity.musicHandler.sendEmptyMessage(104);
					if (this.activity.musicPollCount > 0)
						this.activity.musicPollCount = 0;
				} else if (this.activity.musicPollCount < 20) {
					MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(this.activity
							.deviceUid);
					this.activity.musicPollCount = (1 + this.activity.musicPollCount);
				}
			}
		}
	}

	/**
	 * 截屏
	 *
	 */
	class SnapshotThread extends Thread {
		SnapshotThread() {
		}

		/**
		 * Runs off the UI thread. The decoder is set up first, then the device snapshot is
		 * converted into snapshotData, and only then is 1238 posted, so the handler sees the
		 * finished data.
		 */
		@Override
		public void run() {
			initMediaCodec();
			snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
			snapshotHandler.sendEmptyMessage(1238);
		}
	}
}
