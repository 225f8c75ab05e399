/*
 * Runs part of the live-view screen for one camera, whose current settings live in deviceInfo. The
 * setting dialogs read deviceInfo to highlight the current choice. On a click they send a request
 * through MainCameraFragment.channelIpcManagement, keyed by deviceInfo.UID, and most of them show
 * progressBar while the request is pending. The password dialog is built once and reused, while
 * the record, motion and infrared dialogs are rebuilt on every call. releaseViews drops the view
 * and helper references when the screen is torn down, and SnapshotThread prepares snapshot data
 * off the UI thread and hands it to snapshotHandler.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.HorizontalListView;
import com.sylato.widget.HorizontalListViewAdapter;
import com.sylato.widget.HorizontalMenuScrollView;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.SquareLayout;
import java.util.Comparator;

import kankan.wheel.widget.adapter.LiveImageAdapter;

/**
 * Implements gesture, click, touch, audio, playback, IOTC, bridge, audio-encoder and PTZ view
 * callback interfaces, so this one class receives events from all of those sources; the NewApi
 * lint check is suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory,
        AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener,
        IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult,
        PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {

	SquareLayout squareLayout;
	RelativeLayout monitorContainerLayout;
	PTZCtlView ptzControlView;
	private TextView timeTextView;
	private TextView dateText;
	private ImageView dateSelectScreenImage;
	private ImageView recordStatusImage;
	private ImageView talkStatusImage;
	private LinearLayout bottomMenuLayout;
	int nDecodeResult;
	H264Decoder decoder;
	FrameLayout frameLayout3;
	FrameLayout autoTab;
	Dialog popDlgAlarm;
	private FrameLayout firstTabFrame;
	private FrameLayout secondTabFrame;
	private FrameLayout centerFrameLayout;
	private FrameLayout fourthTabFrame;
	private FrameLayout focusFrameLayout;
	private FrameLayout sixthTabFrame;
	private FrameLayout alarmFrameLayout;
	private LinearLayout ptzPanelLayout;
	private LinearLayout controlPanelLayout;
	private TextView showPtzButton;
	private TextView modeTextView;
	private FrameLayout brightnessFrameLayout;
	private FrameLayout contrastFrameLayout;
	private FrameLayout defaultImageFrameLayout;
	private TextView brightnessTextView;
	private TextView contrastTextView;
	private RelativeLayout extraLayout;
	private RelativeLayout bottomRelativeLayout;
	private TextView resolutionTextView;
	private TextView frameRateTextView;
	private ImageView clockWatermarkImage;
	private ImageView calendarImage;
	private ImageView playbackImage;
	private ImageView dateSelectPreView;
	private ImageView dateSelectNextView;
	private LinearLayout dateSelectPreLayout;
	private LinearLayout cruiseLinearLayout;
	private ImageView backImage;
	private TextView deviceNameText;
	private ImageView motionSwitchImage;
	private ImageView amplifyButton;
	private ImageView soundButton;
	private ImageView recordImage;
	private ImageView snapshotImage;
	private ImageView speakerButton;
	private ImageView cameraImage;
	private FrameLayout vgaFrameLayout;
	private TextView popVgaTextView;
	private FrameLayout menuFrameLayout;
	private ImageView alarmSoundSwitchImage;
	private ImageView alarmSoundIconImage;
	private RelativeLayout alarmSoundLayout;
	private TextView appVerText;
	private TextView deviceUbootText;
	private TextView firmwareKernelText;
	private TextView firmwareFilesystemText;
	private LinearLayout layoutCameraInfo;
	private LinearLayout cruiseHeaderLayout;
	private LinearLayout layoutCruisePoint;
	private ListView cruiseListView;
	private RelativeLayout bottomBar;
	private RelativeLayout presetLayout;
	private RelativeLayout cruiseRelativeLayout;
	private HorizontalMenuScrollView menuScrollView;
	private LinearLayout layoutDateSelect;
	private ClickHandler clickHandler;
	private LiveImageAdapter photoAdapter;
	private TextView dialogTitleTextView;
	private PopupWindow createGroupPopup;
	private View popupAnchorView;
	private RelativeLayout popupContentLayout;
	private ListView presetListView;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private LinearLayout presetControlLayout;
	private LinearLayout cruiseControlLayout;
	private ImageView firstMenuImage;
	private ImageView albumImage;
	private ImageView fullscreenImageView;
	private Animation animation1;
	private ImageView animationImage;
	private ImageButton autoRotateButton;
	private ImageButton rotationSettingButton;
	private String deviceModel;
	private ImageView btMusicButton;
	private Animation animation2;
	private ImageView musicAnimationImage;
	/**
	 * Parameter block for the record setting request, sent with a length of 64; the record dialog
	 * writes the mode into its first 4 bytes in place, and sends nothing while it is null.
	 */
	private byte[] commandBuffer;
	private MyProgressBar progressBar;
	/**
	 * Password change dialog, created on first use and then shown again as it is, so the typed
	 * text and the listeners from the first build stay in place.
	 */
	private AlertDialog alertDialog1;
	/**
	 * Record setting dialog; a new one replaces this reference on every call to
	 * showRecordSettingDialog.
	 */
	private AlertDialog alertDialog2;
	/**
	 * Eye icons for the new-password field, with bounds set once in showPasswordChangeDialog;
	 * updatePasswordVisibility needs both to be non-null.
	 */
	private Drawable drawableOn;
	private Drawable drawableOff;
	/**
	 * New-password field of the password dialog, looked up when that dialog is built and read
	 * again by its OK handler.
	 */
	private EditTextDrawable editDrawable;
	private AlertDialog alarmDialog;
	private AlertDialog infraredDialog;
	/**
	 * New password the user confirmed last, stored once the request is sent, before the device has
	 * answered.
	 */
	private String mNewPassword;
	Resources res;
	String strName;
	TextView txtTitle;
	TextView txtSubTitle;
	TextView txtTips;
	RelativeLayout layoutOpt2;
	RelativeLayout rlBottom;
	HorizontalListView ltBottomImgs;
	HorizontalListViewAdapter ltAdapter;
	FrameLayout layoutMonitor;
	private AudioPlayer2 audioHelper;
	AudioPlayer3 channelListener;
	boolean isPlaying;
	int nRetryCount;
	public int nVideoWidth;
	public int nVideoHeight;
	boolean mIsMute;
	AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;
	private AudioPlayer3 player;
	private AudioEncoder audioEncoder;
	/**
	 * Chooses which auto-rotation icon updateAutoRotateIcon shows: the pressed icon when true, the
	 * normal one when false.
	 */
	private boolean autoPlay;
	private DeviceInfo deviceInfo;
	Bitmap[] frameBitmaps;
	boolean bHasIFrame;
	boolean isLandscape;
	/**
	 * Chooses between the plain-text and masked display of the new-password field in
	 * updatePasswordVisibility.
	 */
	private boolean isPasswordVisible;
	/**
	 * Listener attached to the new-password field when the password dialog is first built.
	 */
	EditTextDrawable.DrawableListener drawableListener2;
	public int codecConfigValue;
	public MediaCodec mediaCodec;

	/**
	 * Background worker: codec setup and snapshot conversion run here so they stay off the UI
	 * thread.
	 */
	class SnapshotThread extends Thread {
		@Override
		public void run() {
			// Sets up the codec before the snapshot bytes are read, so the conversion below starts
			// only after this call has returned.
			initMediaCodec();
			// Converts the stored snapshot of deviceInfo with ByteUtil.get420 and publishes the
			// result in the shared snapshotData field.
			snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
			// Message 1238 is sent only after snapshotData has been assigned, so the handler
			// receiving it finds the converted data ready.
			snapshotHandler.sendEmptyMessage(1238);
		}
	}

	// Orders images newest first by last modification time
	private class ImageInfoComparator implements Comparator {

		/**
		 * Returns 1 when the second image is newer, 0 when both share the same lastModifed, and -1
		 * when the first is newer. Example: lastModifed 100 for the first and 200 for the second
		 * gives 200 - 100 > 0, so the result is 1 and the second sorts ahead. A null second
		 * argument gives -1 whatever the first is; a null first argument with a non-null second
		 * gives 1.
		 */
		public int compareByModifiedTime(ImageInfo ImageInfo1, ImageInfo ImageInfo2) {
			int res = -1;
			if(ImageInfo2 != null){
				if(ImageInfo1 == null){
					res = 1;
				}
				else{
					// The difference is taken as second minus first, so ascending order by this
					// result puts larger (newer) times first.
					if((ImageInfo2.lastModifed - ImageInfo1.lastModifed)>= 0){
						if((ImageInfo2.lastModifed - ImageInfo1.lastModifed) > 0){
							res = 1;
						}else{
							res = 0;
						}
						
					}else{
						res = -1;
					}
				}
			}
			return res;
		}

		@Override
		public int compare(Object imageInfo1, Object imageInfo2) {
			// Casts both arguments, so anything other than ImageInfo or null throws
			// ClassCastException here.
			return compareByModifiedTime((ImageInfo)imageInfo1, (ImageInfo)imageInfo2);
		}

	}

	/**
	 * Clears the references to views, adapters, audio helpers and PTZ data so the objects can be
	 * collected after teardown; deviceInfo, decoder, mediaCodec, progressBar, the dialogs and
	 * commandBuffer are left as they are. Any later code that touches a cleared field must check
	 * it for null.
	 */
	private void releaseViews() {
		timeTextView = null;
		dateText = null;
		dateSelectScreenImage = null;
		recordStatusImage = null;
		talkStatusImage = null;
		bottomMenuLayout = null;
		clockWatermarkImage = null;
		calendarImage = null;
		playbackImage = null;
		dateSelectPreView = null;
		dateSelectNextView = null;
		dateSelectPreLayout = null;
		cruiseLinearLayout = null;
		backImage = null;
		deviceNameText = null;
		motionSwitchImage = null;
		amplifyButton = null;
		soundButton = null;
		recordImage = null;
		snapshotImage = null;
		speakerButton = null;
		cameraImage = null;
		vgaFrameLayout = null;
		popVgaTextView = null;
		menuFrameLayout = null;
		firstTabFrame = null;
		secondTabFrame = null;
		centerFrameLayout = null;
		fourthTabFrame = null;
		focusFrameLayout = null;
		sixthTabFrame = null;
		alarmFrameLayout = null;
		ptzPanelLayout = null;
		controlPanelLayout = null;
		showPtzButton = null;
		modeTextView = null;

		// The PTZ view gets its own releaseView call while the reference still exists; once the
		// field is nulled there is no way left to reach it.
		if (ptzControlView != null) {
			ptzControlView.releaseView();
		}
		ptzControlView = null;
		brightnessFrameLayout = null;
		contrastFrameLayout = null;
		defaultImageFrameLayout = null;
		brightnessTextView = null;
		contrastTextView = null;
		extraLayout = null;
		bottomRelativeLayout = null;
		audioHelper = null;
		channelListener = null;
		// Playback state is reset along with the audio helpers, so the screen no longer counts as
		// playing once they are gone.
		isPlaying = false;
		monitorContainerLayout = null;
		squareLayout = null;
		resolutionTextView = null;
		frameRateTextView = null;
		dialogTitleTextView = null;
		createGroupPopup = null;
		popupAnchorView = null;
		popupContentLayout = null;
		res = null;
		strName = null;
		txtTitle = null;
		txtSubTitle = null;
		txtTips = null;
		layoutOpt2 = null;
		rlBottom = null;
		ptzInfo = null;
		player = null;
		audioEncoder = null;
		presetListView = null;
		emptyLayout = null;
		emptyText = null;
		presetControlLayout = null;
		cruiseControlLayout = null;
		ltBottomImgs = null;
		ltAdapter = null;
		firstMenuImage = null;
		albumImage = null;
		alarmSoundSwitchImage = null;
		alarmSoundIconImage = null;
		alarmSoundLayout = null;
		appVerText = null;
		deviceUbootText = null;
		firmwareKernelText = null;
		firmwareFilesystemText = null;
		layoutCameraInfo = null;
		cruiseHeaderLayout = null;
		layoutCruisePoint = null;
		cruiseListView = null;
		bottomBar = null;
		presetLayout = null;
		cruiseRelativeLayout = null;
		menuScrollView = null;
		layoutDateSelect = null;
		layoutMonitor = null;
		clickHandler = null;
		photoAdapter = null;
		fullscreenImageView = null;
		animation1 = null;
		animationImage = null;
		autoRotateButton = null;
		rotationSettingButton = null;
		deviceModel = null;
		btMusicButton = null;
		animation2 = null;
		musicAnimationImage = null;
	}

	/**
	 * Does nothing when the button is null, for example after releaseViews; otherwise shows the
	 * pressed icon when autoPlay is true.
	 */
	private void updateAutoRotateIcon() {
        if (autoRotateButton != null) {
            if (autoPlay) {
                autoRotateButton.setImageResource(R.drawable.live_automatic_rotation_press);
            } else {
                autoRotateButton.setImageResource(R.drawable.live_automatic_rotation);
            }
        }
    }
	
	/**
	 * Hands the device identity and its current nGMTDiff, as the TimezoneIndex extra, to
	 * SelectTimezoneYLianIpcActivity.
	 */
	private void openTimezoneSelector(){
		 Intent intent = new Intent();
	     Bundle bundle = new Bundle();
	       bundle.putString("dev_uuid", deviceInfo.UUID);
         bundle.putString("dev_uid", deviceInfo.UID);
         bundle.putInt("TimezoneIndex", deviceInfo.nGMTDiff);
         intent.putExtras(bundle);
        intent.setClass(LiveViewYLianIPCActivity.this,SelectTimezoneYLianIpcActivity.class);
         // Request code 0; the chosen timezone comes back through this activity's
         // onActivityResult.
         startActivityForResult(intent, 0);
	}
	
	 /**
	  * Builds the dialog on first use and reuses it after that. OK checks, in this order: both
	  * fields non-empty, old password equal to deviceInfo.viewPassword, new password different
	  * from the old one. Only then is the request sent and the progress bar shown.
	  */
	 private void showPasswordChangeDialog() {
	        if (alertDialog1 != null) {
	            alertDialog1.show();
	        } else {
	            alertDialog1 = new AlertDialog.Builder(this).create();
	            LayoutInflater inflater = alertDialog1.getLayoutInflater();
	            View view = inflater.inflate(R.layout.item_camera_pwd_change, null);
	            alertDialog1.setView(view);
	            final EditText et1 = (EditText) view.findViewById(R.id.camera_old_pwd_et);
	            editDrawable = (EditTextDrawable) view.findViewById(R.id.camera_new_pwd_et);
	            TextView tv1 = (TextView) view.findViewById(R.id.name_change_cancel);
	            TextView tv2 = (TextView) view.findViewById(R.id.name_change_ok);

	            tv2.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    String userPsw =et1.getText().toString();
	                    String newsPsw = editDrawable.getText().toString();
	                    // An empty old or new password shows a general message and leaves the
	                    // dialog open for correction.
	                    if (et1.length() == 0 || newsPsw.length() == 0) {
	                        getHelper().showMessage(R.string.configuration_info);
	                    } else {
	                        // The old password is checked locally against the stored view password
	                        // before anything is sent to the camera.
	                        if (!userPsw.equals(deviceInfo.viewPassword)) {
	                            showToast(R.string.tips_old_password_is_wrong);
	                        } else if (userPsw.equals(newsPsw)) {
	                            showToast(R.string.password_new_old_equal);
	                        } else {
	                            if (deviceInfo != null) {
	                                MainCameraFragment.channelIpcManagement.SetNewPasswordParam(deviceInfo.UID, userPsw,
	                                		newsPsw);
	                            }
	                            // The dialog closes and the progress bar appears even when
	                            // deviceInfo is null and no request was sent.
	                            mNewPassword = newsPsw;
	                            alertDialog1.dismiss();
	                            progressBar.show();
	                        }
	                    }
	                }
	            });

	            tv1.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {

	                    alertDialog1.dismiss();
	                }
	            });

	            // Loads the open-eye and closed-eye icons; setBounds is needed because
	            // setCompoundDrawables, unlike its intrinsic-bounds variant, draws a drawable only
	            // within bounds already set.
	            drawableOn = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
	            drawableOff = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
	            drawableOn.setBounds(0, 0, drawableOn.getIntrinsicWidth(), drawableOn.getIntrinsicHeight());
	            drawableOff.setBounds(0, 0, drawableOff.getIntrinsicWidth(), drawableOff.getIntrinsicHeight());

	            // Listener and icons must be in place before updatePasswordVisibility, which reads
	            // drawableOn, drawableOff and editDrawable.
	            editDrawable.setDrawableListener(drawableListener2);
	            updatePasswordVisibility();
	            alertDialog1.show();
	        }
	    }

	    private void showRecordSettingDialog() {
	        // Rebuilt on every call. Highlights the option whose index equals
	        // deviceInfo.recordmode (0, 1 or 2), and any other value leaves all three options
	        // unhighlighted.
	        alertDialog2 = new AlertDialog.Builder(this).create();
	        LayoutInflater inflaterr = alertDialog2.getLayoutInflater();
	        View viewr = inflaterr.inflate(R.layout.item_ipc_setting_choose, null);
	        alertDialog2.setView(viewr);
	        TextView tv_name = (TextView) viewr.findViewById(R.id.setting_title_tv);
	        TextView tv3_op1 = (TextView) viewr.findViewById(R.id.options01_tv);
	        TextView tv3_op2 = (TextView) viewr.findViewById(R.id.options02_tv);
	        TextView tv3_op3 = (TextView) viewr.findViewById(R.id.options03_tv);

	        tv_name.setText(getString(R.string.txtRecordSetting));

	        tv3_op1.setText(getString(R.string.close_record));
	        tv3_op1.setVisibility(View.VISIBLE);
	        tv3_op2.setText(getString(R.string.all_day_record));
	        tv3_op2.setVisibility(View.VISIBLE);
	        tv3_op3.setText(getString(R.string.alarm_record));
	        tv3_op3.setVisibility(View.VISIBLE);

	        // Only the colour of the current option changes; the other options keep the layout's
	        // default colour.
	        if (deviceInfo.recordmode == 0) {
	            tv3_op1.setTextColor(getResources().getColor(R.color.blue_light));// set select color
	        } else if (deviceInfo.recordmode == 1) {
	            tv3_op2.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.recordmode == 2) {
	            tv3_op3.setTextColor(getResources().getColor(R.color.blue_light));
	        }

	        // set close record (the first 4 bytes of the buffer hold the record mode)
	        tv3_op1.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                // When commandBuffer is null, no request is sent and no progress is shown, but
	                // the dialog still closes.
	                if(commandBuffer != null){
	                	// Writes the mode code 0 in little-endian order over bytes 0 to 3; the
	                	// other 60 bytes are sent unchanged.
	                	System.arraycopy(Packet.intToByteArray_Little(0), 0, commandBuffer, 0, 4);
	                	MainCameraFragment.channelIpcManagement.SetRecordTimeParam(deviceInfo.UID, commandBuffer,
	                			64);
	                	progressBar.show();
	                }
	                alertDialog2.dismiss();
	            }
	        });
	        // set all day record
	        tv3_op2.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	if(commandBuffer != null){
	            		// Writes code 7 as the bytes 07 00 00 00 into the start of the shared
	            		// buffer.
	            		System.arraycopy(Packet.intToByteArray_Little(7), 0, commandBuffer, 0, 4);
	                	MainCameraFragment.channelIpcManagement.SetRecordTimeParam(deviceInfo.UID, commandBuffer,
	                			64);
	                	progressBar.show();
	            	}
	                
	                alertDialog2.dismiss();

	            }
	        });
	        // set alarm record
	        tv3_op3.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	if(commandBuffer != null){
	                	// Writes code 3 as the bytes 03 00 00 00; the same buffer is changed in
	                	// place, so the last option chosen stays in it.
	                	System.arraycopy(Packet.intToByteArray_Little(3), 0, commandBuffer, 0, 4);
	                	MainCameraFragment.channelIpcManagement.SetRecordTimeParam(deviceInfo.UID, commandBuffer,
	                			64);
	                	progressBar.show();
	            	}
	                
	                alertDialog2.dismiss();
	            }
	        });

	        alertDialog2.show();
	    }

	    /**
	     * Keeps the left, top and bottom compound drawables (indexes 0, 1 and 3) and swaps only
	     * the right one, index 2, between the open-eye and closed-eye icons. The input is shown as
	     * plain text when visible and masked when not.
	     */
	    private void updatePasswordVisibility() {
	        if (isPasswordVisible) {
	            editDrawable.setCompoundDrawables(editDrawable
	                .getCompoundDrawables()[0], editDrawable
	                .getCompoundDrawables()[1], drawableOn,
	                editDrawable.getCompoundDrawables()[3]);
	            editDrawable.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	        } else {
	            editDrawable.setCompoundDrawables(editDrawable
	                .getCompoundDrawables()[0], editDrawable
	                .getCompoundDrawables()[1], drawableOff,
	                editDrawable.getCompoundDrawables()[3]);
	            editDrawable.setTransformationMethod(PasswordTransformationMethod.getInstance());
	        }
	        // Puts the cursor after the last character once the display mode has changed, so
	        // typing carries on at the end of the password.
	        editDrawable.setSelection(editDrawable.getText().length());
	    }
	    
	    /**
	     * Sends the opposite switch state and keeps the current sensitivity: a stored 0 sends 1,
	     * and any other value, not just 1, sends 0.
	     */
	    private void toggleMotionDetection() {
	        progressBar.show();
	        if (deviceInfo.MotionEnableSwitch == 0) {
	            MainCameraFragment.channelIpcManagement
	                    .SetMotiondetectParam(deviceInfo.UID, deviceInfo.motionsensitivity, 1);
	        } else {
	            MainCameraFragment.channelIpcManagement
	             .SetMotiondetectParam(deviceInfo.UID, deviceInfo.motionsensitivity, 0);
	        }
	    }
	    
	    /**
	     * Rebuilt on each call. The five options, from lowest to highest, map in order to
	     * sensitivity values 0 to 4. Only a stored value in that range gets highlighted.
	     */
	    private void showMotionSensitivityDialog() {
	        alarmDialog = new AlertDialog.Builder(this).create();
	        LayoutInflater inflater = alarmDialog.getLayoutInflater();
	        View view = inflater.inflate(R.layout.item_ipc_setting_choose, null);
	        alarmDialog.setView(view);
	        TextView tv_name = (TextView) view.findViewById(R.id.setting_title_tv);
	        TextView tv3_op1 = (TextView) view.findViewById(R.id.options01_tv);
	        TextView tv3_op2 = (TextView) view.findViewById(R.id.options02_tv);
	        TextView tv3_op3 = (TextView) view.findViewById(R.id.options03_tv);
	        TextView tv3_op4 = (TextView) view.findViewById(R.id.options04_tv);
	        TextView tv3_op5 = (TextView) view.findViewById(R.id.options05_tv);

	        tv_name.setText(getString(R.string.evttype_motion_detection));
	        tv3_op1.setText(getString(R.string.lowest));
	        tv3_op1.setVisibility(View.VISIBLE);
	        tv3_op2.setText(getString(R.string.lower));
	        tv3_op2.setVisibility(View.VISIBLE);
	        tv3_op3.setText(getString(R.string.high));
	        tv3_op3.setVisibility(View.VISIBLE);
	        tv3_op4.setText(getString(R.string.higher));
	        tv3_op4.setVisibility(View.VISIBLE);
	        tv3_op5.setText(getString(R.string.highest));
	        tv3_op5.setVisibility(View.VISIBLE);

	        if (deviceInfo.motionsensitivity == 0) {
	            tv3_op1.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.motionsensitivity == 1) {
	            tv3_op2.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.motionsensitivity == 2) {
	            tv3_op3.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.motionsensitivity == 3) {
	            tv3_op4.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.motionsensitivity == 4) {
	            tv3_op5.setTextColor(getResources().getColor(R.color.blue_light));
	        }

	        // Each option passes its index to setMotionSensitivity before the dialog closes.
	        tv3_op1.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                setMotionSensitivity(0);
	                alarmDialog.dismiss();

	            }
	        });

	        tv3_op2.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	 setMotionSensitivity(1);
	                alarmDialog.dismiss();

	            }
	        });

	        tv3_op3.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	 setMotionSensitivity(2);
	                alarmDialog.dismiss();

	            }
	        });

	        tv3_op4.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	 setMotionSensitivity(3);
	                alarmDialog.dismiss();
	            }
	        });

	        tv3_op5.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	 setMotionSensitivity(4);
	                alarmDialog.dismiss();

	            }
	        });

	        alarmDialog.show();
	    }
	    
	    /**
	     * The options map in reverse order: the first sends 2, the second 1 and the third 0, which
	     * matches the irsetting values checked when picking the highlight.
	     */
	    private void showInfraredModeDialog() {
	        infraredDialog = new AlertDialog.Builder(this).create();
	        LayoutInflater inflaterr = infraredDialog.getLayoutInflater();
	        View viewr = inflaterr.inflate(R.layout.item_ipc_setting_choose, null);
	        infraredDialog.setView(viewr);
	        TextView tv_name = (TextView) viewr.findViewById(R.id.setting_title_tv);
	        TextView tv3_op1 = (TextView) viewr.findViewById(R.id.options01_tv);
	        TextView tv3_op2 = (TextView) viewr.findViewById(R.id.options02_tv);
	        TextView tv3_op3 = (TextView) viewr.findViewById(R.id.options03_tv);

	        tv_name.setText(getString(R.string.infrared_mode));

	        tv3_op1.setText(getString(R.string.day_ir));
	        tv3_op1.setVisibility(View.VISIBLE);
	        tv3_op2.setText(getString(R.string.night_ir));
	        tv3_op2.setVisibility(View.VISIBLE);
	        tv3_op3.setText(getString(R.string.auto_pir));
	        tv3_op3.setVisibility(View.VISIBLE);

	        if (deviceInfo.irsetting == 2) {
	            tv3_op1.setTextColor(getResources().getColor(R.color.blue_light));// set select color
	        } else if (deviceInfo.irsetting == 1) {
	            tv3_op2.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.irsetting == 0) {
	            tv3_op3.setTextColor(getResources().getColor(R.color.blue_light));
	        }

	        // Each option passes its code to setIrSetting and then closes the dialog; this method
	        // itself shows no progress bar.
	        tv3_op1.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	 setIrSetting(2);
	                infraredDialog.dismiss();
	            }
	        });

	        tv3_op2.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	 setIrSetting(1);
	                infraredDialog.dismiss();

	            }
	        });

	        tv3_op3.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	 setIrSetting(0);
	                infraredDialog.dismiss();

	            }
	        });
	        
	        infraredDialog.show();
	    }

}
