/*
 * Runs the live-view screen for one networked camera. It binds the title bar, recording, sound,
 * talk and settings controls, and picks which ones appear from the app version suffix, the device
 * model and the capabilities the device reports. Recording and audio state are shown through
 * button images. Three touch listeners share one gate: they block touches while the camera is not
 * streaming live and `busy` is set, and otherwise end an active talk on finger lift before handing
 * the event to the gesture detector. A snapshot thread and a music-progress timer task do work off
 * the UI thread and report back through handlers.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.findcam.findcam.R;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.crash.CrashHandler;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrameQueue;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.widget.PTZCtlView;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory,
		AudioEventListener, PlaybackCallback, PlaybackStateListener,
		IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface,
		ShouldClearBuffer, AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {

	Bitmap currentBitmap;
	Bitmap[] frameBitmaps;
	int[] frameHeights;
	int[] argbBuffer;
	public int videoWidth;
	public int videoHeight;
	private TextView frameRateTextView;

	private ImageView backImage;
	private TextView deviceNameText;
	private ImageView motionSwitchImage;
	private ImageView amplifyButton;
	private RelativeLayout syncTimeLayout;
	private ImageView fullscreenImageView;
	RecodeHelper recorder;
	private ImageView voiceStateImage;
	private ImageView soundButton;
	private ImageView recordImage;
	private ImageView speakerButton;
	private ImageView cameraImage;
	private ImageView firstMenuImage;
	private ImageView albumImage;
	private ImageView musicButton;
	private ImageView musicImage;
	private AlertDialog confirmDialog;
	private ImageView alarmSoundSwitchImage;
	private RelativeLayout alarmSoundLayout;
	private LinearLayout cruiseHeaderLayout;
	
	boolean isPlaying;
	private boolean talking;
	private int resolutionMode;
	boolean irEnabled;
	boolean busy;
	private ClickHandler clickHandler;
	private boolean destroyed;
	private GestureDetector gestureDetector;
	private Monitor monitor;
	private TextView dialogTitleTextView;

	FrameLayout videoContainer;
	CrashHandler.CameraEventListener menuHelper;
	
	private DeviceInfo deviceInfo;
	private String deviceUid;
	String deviceName;
	private String deviceModel;
	boolean isMuted;
	boolean finishing;
	boolean isErrorShown;
	private boolean audioPlaying;
	int zoomLevel;
    
	/**
	 * Connection mode read from the channel manager in initViews2; 2 is labelled RELAY, 3 LAN, and
	 * any other value P2P.
	 */
	int p2pMode;

	private Animation scaleAnimation;
	private ZoomClickListener zoomListener;
	Resources resources;
	boolean audioRunning;
	private boolean landscapeMode;
	private boolean cameraInfoReady;
	int retryCount;
	public AVFrameQueue frameQueue;
	
	/**
	 * Calls initMediaCodec before converting the stored snapshot with ByteUtil.get420. It assigns
	 * snapshotData before sending message 1238, so whatever handles that message already sees the
	 * converted data.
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
	 * Orders ImageInfo items by lastModifed, newest first.
	 */
	private class ImageInfoComparator implements Comparator {
		@Override
		public int compare(Object the,Object two) {
			return compareByModifiedTime((ImageInfo)the,(ImageInfo)two);
		}
		public int compareByModifiedTime(ImageInfo the,ImageInfo two){
			// Returns -1 when the second item is null, including when both are null. Returns 1
			// when only the first is null. Otherwise it uses the sign of two minus the; for
			// example, the=100 and two=200 give sub=100 and a result of 1, so the older first item
			// sorts after the newer one.
			int result = -1;
			if(two!=null){
				if(the==null){
					result = 1;
				}else{
					long sub = two.lastModifed - the.lastModifed;
					if (sub >= 0) {
						result = 0;
						if (sub > 0) {
							result = 1;
						}
					}
				}
			}
			return result;
		}
	}
	
	/**
	 * Binds the title bar first, because the later visibility branches dereference
	 * motionSwitchImage and musicButton.
	 */
	private void initViews2() {
		
		backImage = (ImageView) findViewById(R.id.back);
		backImage.setImageResource(R.drawable.selector_back_img);
		backImage.setVisibility(View.VISIBLE);
		deviceNameText = (TextView) findViewById(R.id.title);
		motionSwitchImage = (ImageView) findViewById(R.id.right_image);
		musicButton = (ImageView) findViewById(R.id.right_image3);
		motionSwitchImage.setImageResource(R.drawable.selector_live_setting_img);
		musicButton.setImageResource(R.drawable.live_btn_music);
		// For version suffix "13" or model "28"/"14", the music slot shows the settings icon. The
		// motion switch follows MotionEnableSwitch: 0 gives the off icon, 1 the on icon, and any
		// other value hides it.
		if(UbiaApplication.versionNameSub.equals("13") || "28".equals(deviceModel) || "14".equals(deviceModel)){
			motionSwitchImage.setVisibility(View.VISIBLE);
			musicButton.setImageResource(R.drawable.selector_live_setting_img);
			motionSwitchImage.setImageResource(R.drawable.wise_home_motion_switch_off);
			if(deviceInfo.MotionEnableSwitch == 0){
				motionSwitchImage.setImageResource(R.drawable.wise_home_motion_switch_off);
			}else if(deviceInfo.MotionEnableSwitch == 1){
				motionSwitchImage.setImageResource(R.drawable.wise_home_motion_switch_on);
			}else {
				motionSwitchImage.setVisibility(View.GONE);
			}
		}

		// In portrait this makes both buttons visible, which also overrides a GONE set just above
		// for an unknown motion state.
		if (!landscapeMode) {
			motionSwitchImage.setVisibility(View.VISIBLE);
			musicButton.setVisibility(View.VISIBLE);
		}
		
		if (UbiaApplication.versionNameSub.equals("13") || "28".equals(deviceModel) || "14".equals(deviceModel)) {
		} else {
			// && binds tighter than ||, so the condition reads as (deviceInfo present and XMLY
			// music supported) or UART supported.
			if (deviceInfo != null
					&& deviceInfo.getFgSupportMusicXMLY() == 1 || deviceInfo
							.getgSupportUartBt() == 1) {
				musicButton.setVisibility(View.VISIBLE);
			} else {
				musicButton.setVisibility(View.GONE);
			}
		}
		
		// Runs after all earlier visibility choices, so model "23" or suffix "29" always ends with
		// the motion switch hidden.
		if ("23".equals(deviceModel) || UbiaApplication.versionNameSub.equals("29")) {
			motionSwitchImage.setVisibility(View.GONE);
		} 
		
		// Expects the launching intent to carry extras with the nickname; if getExtras() returns
		// null, this line throws.
		deviceNameText.setText(getIntent().getExtras().getString("dev_nickName"));
		deviceNameText.setOnClickListener(this);
		amplifyButton = (ImageView) findViewById(R.id.full_screen_iv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		motionSwitchImage.setOnClickListener(this);
		musicButton.setOnClickListener(this);
		syncTimeLayout = (RelativeLayout) findViewById(R.id.syn_device_time_rel);

		// The sync-time row, save-image view and voice-state view may be absent from the current
		// layout, hence the null checks. The sync row is routed to clickHandler rather than to
		// this activity.
		if (syncTimeLayout != null) {
			syncTimeLayout.setOnClickListener(clickHandler);
		}

		fullscreenImageView = (ImageView) findViewById(R.id.saveImage_iv);
		if (fullscreenImageView != null) {
			fullscreenImageView.setVisibility(android.view.View.GONE);
		}

		voiceStateImage = (ImageView) findViewById(R.id.voice_state);

		if (voiceStateImage != null) {
			// The cast assumes the voice-state drawable is an AnimationDrawable. The listener
			// stays registered, so start() is called on every pre-draw pass, and returning true
			// lets each draw proceed.
			final AnimationDrawable animation = (AnimationDrawable) voiceStateImage.getDrawable();
			ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					animation.start();
					return true;
				}
			};
			voiceStateImage.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		}
		
		soundButton = (ImageView) findViewById(R.id.live_sound_vertical_iv);
		recordImage = (ImageView) findViewById(R.id.live_video_iv);
		speakerButton = (ImageView) findViewById(R.id.live_loudspeaker_iv);
		
		if (landscapeMode) {
			amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
		}
		
		else if (!landscapeMode) {
			amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
		}
		
		// Must come after speakerButton is bound, because the listener setup dereferences it.
		setupLoudspeakerTouch();
		findViewById(R.id.live_regulate_vertical_rl).setOnClickListener(this);
		dialogTitleTextView = (TextView) findViewById(R.id.live_regulate_tv);
		
		// For the same version and models as above, the camera button is only clickable in
		// landscape.
		if ("13".equals(UbiaApplication.getInstance().getVersionNameSub()) || "28".equals(deviceModel) || "14".equals(deviceModel)) {
			if (landscapeMode) {
				findViewById(R.id.live_camera_fl).setOnClickListener(this);
			}
		} else {
			findViewById(R.id.live_camera_fl).setOnClickListener(this);
		}

		findViewById(R.id.live_video_fl).setOnClickListener(this);

		frameRateTextView = (TextView) findViewById(R.id.text_relay);
		frameRateTextView.setVisibility(View.GONE);
		
		firstMenuImage = (ImageView) findViewById(R.id.pane_viedo_playback_iv);

		albumImage = (ImageView) findViewById(R.id.photo_album_img);
		musicImage = (ImageView) findViewById(R.id.music_img);
		
		// Restores the recording indicator from recorder state, so re-running this binding
		// reflects a recording already in progress.
		if (recorder != null && recorder.isRecording()) {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
			recordImage.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
			if (firstMenuImage != null) {
				firstMenuImage.setImageResource(R.drawable.live_video_press);
			}
		} else {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
			recordImage.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
			if (firstMenuImage != null) {
				firstMenuImage.setImageResource(R.drawable.live_video);
			}
		}

		if (monitor != null && deviceInfo != null) {
			monitor.attachCamera(deviceInfo.getSnapshot());
		}
		
		destroyed = true;

		// resolution mode: 0 = HD, 1 = VGA, 2 = 1080p
		if (resolutionMode == 1) {
			dialogTitleTextView.setText(getString(R.string.vga));
		} else if (resolutionMode == 0) {
			dialogTitleTextView.setText(getString(R.string.hd));
		} else if (resolutionMode == 2) {
			dialogTitleTextView.setText(getString(R.string.hd1080p));
		}
		// Covers all four combinations of audioPlaying and talking. For models "13"/"28"/"14" in
		// portrait, only the sound button changes. Elsewhere the speaker button shows its pressed
		// image while talking. Only the fully silent case calls resetButtons.
		if (!audioPlaying && !talking) {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)) && !landscapeMode) {
				soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
			} else {
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			}
			resetButtons();
		} else if (audioPlaying && !talking) {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)) && !landscapeMode) {
				soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
			} else {
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			}
		} else if (!audioPlaying && talking) {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)) && !landscapeMode) {
				soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
			} else {
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
		} else if (audioPlaying && talking) {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)) && !landscapeMode) {
				soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
			} else {
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
			}
		}
		
		alarmSoundLayout = (RelativeLayout)findViewById(R.id.bitAlarmSoundSwitch_change_rl);
		if(alarmSoundLayout != null){
			alarmSoundLayout.setOnClickListener(this);
		}
		alarmSoundSwitchImage = (ImageView)findViewById(R.id.bitAlarmSoundSwitch_iv);
		
		// Grows from nothing to 1.4 times size about the view centre; it is created here but not
		// started here.
		scaleAnimation = new ScaleAnimation(0, 1.4f, 0, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);		

		// Asks the channel manager for the mode, passing the device's StatusP2Pmode. The label is
		// shown only when ISSHOW_P2PMODE is set.
		p2pMode = MainCameraFragment.channelIpcManagement.GetP2Pmode(deviceUid, deviceInfo.StatusP2Pmode);
		if(UbiaApplication.ISSHOW_P2PMODE){
			if(p2pMode == 2){
				frameRateTextView.setVisibility(View.VISIBLE);
				frameRateTextView.setText("RELAY");
			}else if(p2pMode == 3){
				frameRateTextView.setVisibility(View.VISIBLE);
				frameRateTextView.setText("LAN");
			}else{
				frameRateTextView.setVisibility(View.VISIBLE);
				frameRateTextView.setText("P2P");
			}
		}else{
			frameRateTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Until cameraInfoReady is set, this shows a toast, requests advanced device info and returns
	 * without acting, so the user has to tap again.
	 */
	private void openSettings() {
		if (!cameraInfoReady) {
			showToast(R.string.device_get_list);
			MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(deviceUid);
			return;
		}
		
		// In portrait it switches between modes 103 and 102 depending on whether
		// cruiseHeaderLayout is currently hidden; it dereferences that layout.
		if (!landscapeMode) {
			if (cruiseHeaderLayout.getVisibility() == View.GONE) {
				switchMode(103);
			} else {
				switchMode(102);
			}
		} else {
			// In landscape it opens device settings with the device's identity, view credentials,
			// channel and public flag. Request code 2 identifies this launch when the result comes
			// back.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			bundle.putLong("db_id", deviceInfo.DBID);
			bundle.putString("dev_uuid", deviceInfo.UUID);
			bundle.putString("dev_uid", deviceInfo.UID);
			bundle.putString("view_acc", deviceInfo.viewAccount);
			bundle.putString("view_pwd", deviceInfo.viewPassword);
			bundle.putString("dev_nickName", deviceInfo.nickName);			
			bundle.putInt("camera_channel", deviceInfo.channelIndex);
			bundle.putInt("camera_public", deviceInfo.isPublic ? 1 : 0);

			intent.putExtras(bundle);
			intent.putExtra("liveViewGoSetting", true);
			intent.setClass(this, DeviceIpcSettingActivity.class);
			this.startActivityForResult(intent, 2);
		}
	}

	private void setupLoudspeakerTouch() {
		speakerButton.setLongClickable(true);
		// Returning true in the blocked branch consumes the touch. Otherwise the gesture
		// detector's result decides whether the touch is consumed.
		speakerButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MyCamera mCamera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
				boolean state = true;
				if (mCamera != null && !mCamera.isStartLiveStream() && busy) {
					showToast(getString(R.string.is_timeline_playback));
				} else {
					// Lifting the finger while irEnabled is set stops talking and restarts audio
					// if isPlaying, then clears the flag. The event still goes to the gesture
					// detector afterwards.
					if (event.getAction() == MotionEvent.ACTION_UP &&  irEnabled) {
						Log.v("setOnTouchListener", "DOWN -----------------------");
						stopTalk();
						if(isPlaying){
							startAudio();
						}
						irEnabled = false;
					}
					state = gestureDetector.onTouchEvent(event);
				}
				return state;
			}
		});
	}

	/**
	 * Applies the same gate and talk-release logic as the loudspeaker listener, here on the video
	 * container.
	 */
	private void setupSurfaceTouch() {
		videoContainer.setLongClickable(true);
		videoContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MyCamera mCamera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
				boolean state = true;
				if (mCamera != null && !mCamera.isStartLiveStream() && busy) {
					showToast(getString(R.string.is_timeline_playback));
				} else {
					if (event.getAction() == MotionEvent.ACTION_UP &&  irEnabled) {
						Log.v("setOnTouchListener", "DOWN -----------------------");
						stopTalk();
						if(isPlaying){
							startAudio();
						}
						irEnabled = false;
					}
					state = gestureDetector.onTouchEvent(event);
				}
				return state;
			}
		});
	}

	/**
	 * Applies the same gate and talk-release logic again, here on the camera button.
	 */
	private void setupCameraTouch() {
		cameraImage.setLongClickable(true);
		cameraImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MyCamera mCamera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
				boolean state = true;
				if (mCamera != null && !mCamera.isStartLiveStream() && busy) {
					showToast(getString(R.string.is_timeline_playback));
				} else {
					if (event.getAction() == MotionEvent.ACTION_UP &&  irEnabled) {
						Log.v("setOnTouchListener", "DOWN -----------------------");
						stopTalk();
						if(isPlaying){
							startAudio();
						}
						irEnabled = false;
					}
					state = gestureDetector.onTouchEvent(event);

				}
				return state;
			}
		});
	}

	/**
	 * Acts only while recording. Any exception, including one from a null recorder, is printed and
	 * swallowed, so callers see no failure.
	 */
	private void stopRecording() {
		try {
			if (recorder.isRecording()) {
				stopRecord(resolutionMode, true);
				Toast.makeText(LiveViewYLianIPCActivity.this,getText(R.string.save_recode), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void toggleRecording() {
		try {
			// On start, landscape only swaps the record button image. Portrait instead shows the
			// recording text, a toast and the pressed menu image.
			if (!recorder.isRecording()) {
				startRecord(resolutionMode, true);
				if (landscapeMode) {
					recordImage.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
				}else {
					((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
					Toast.makeText(LiveViewYLianIPCActivity.this,
							getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
					if (firstMenuImage != null) {
						firstMenuImage.setImageResource(R.drawable.live_video_press);
					}
				}
				
			} else {
				// Stopping always hides the recording text and shows the saved toast before the
				// image is reset for the current orientation.
				stopRecord(resolutionMode, true);
				Toast.makeText(LiveViewYLianIPCActivity.this,getText(R.string.save_recode), Toast.LENGTH_LONG).show();
				((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
				if (landscapeMode) {
					recordImage.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
				}else {
					if (firstMenuImage != null) {
						firstMenuImage.setImageResource(R.drawable.live_video);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String buildRecordFileName() {
		Date date = new Date();
		// Uses the current time in the default time zone. The pattern puts hyphens between date
		// fields, underscores between time fields and between date and time, and no colons or
		// spaces, so the result can be used in a file name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
		String strDate = sdf.format(date);
		LogHelper.d("tag", "record strDate:" + strDate);
		return strDate;
	}

	private void showFormatSdDialog() {
		// The dialog is built once and cached; later calls just show it again.
		if (confirmDialog != null) {
			confirmDialog.show();
		}else {
			confirmDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getText(R.string.tips_warning))
			.setMessage(getText(R.string.tips_format_sdcard_confirm))
			.setPositiveButton(getText(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Asks the channel manager to format the device's SD card. Cancel only
							// dismisses the dialog.
							MainCameraFragment.channelIpcManagement.FormatSD(deviceUid);
						}
					})
			.setNegativeButton(getText(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			confirmDialog.show();
		}
	}
	/**
	 * Runs on the timer thread and reads the activity through the activity field, which must be
	 * assigned before the task first runs.
	 */
	class MusicProgressTask extends TimerTask {
		LiveViewYLianIPCActivity activity;
		@Override
		public void run() {
			// Does work only when musicPlayState is 0 and musicInfo exists. Each run adds one to
			// the current second, posts message 104 and clears the poll counter.
			if (activity.musicPlayState == 0 && activity.musicInfo != null) {
				if (activity.musicInfo.getCur_play_sec() < activity.musicInfo.getTotal_time_sec()) {
					activity.musicInfo.setCur_play_sec(activity.musicInfo.getCur_play_sec() + 1);
					activity.musicHandler.sendEmptyMessage(104);
					if (activity.musicPollCount > 0) {
						activity.musicPollCount = 0;
					}
				} else if (activity.musicPollCount < 20) {
					MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(activity.deviceUid);
					activity.musicPollCount ++;
				}
			}
		}
	}
}
