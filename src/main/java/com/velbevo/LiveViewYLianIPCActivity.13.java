/*
 * Drives a live-view screen for an IP camera. It builds the landscape layout, shows or hides
 * controls according to the device model and capability flags, and reacts to device replies that
 * arrive through callbacks. Commands go out through MainCameraFragment.channelIpcManagement, and
 * replies are handed to runOnUiThread before they touch any view. Several setters show
 * progressBar, and the matching callback dismisses it and usually asks again for the device's
 * advance info so the screen shows the new settings. Talk-back audio goes from AudioEchoData into
 * an AudioEncoder and out through AudioRecordData, both gated by voiceGotoDev.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.crash.CrashHandler;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.CheckUpdateFilesActivity;
import com.sylato.MyCamera;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.vr.GLView;
import com.sylato.widget.AutoChangeThemeImageView;
import com.sylato.widget.HorizontalListView;
import com.sylato.widget.HorizontalListViewAdapter;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioEventListener, PlaybackCallback,
		PlaybackStateListener, IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener,
		PTZCtlView.TouchMoveListener {
	FrameLayout ptzLayout;
	FrameLayout ptzNullLayout;
	private LinearLayout bottomMenuLayout;
	private MyCamera camera;
	private TextView timeLabel;
	private ImageView landscapeHiddenImage;
	private ImageView toolImageView;
	private int screenWidth;
	private TextView resolutionTextView;
	private ListView presetListView;
	private LinearLayout presetLoadingLayout;
	private TextView noPresetText;
	private LinearLayout extraOptionsLayout;
	private String deviceUid;
	private String devUuid;
	private ImageView statusImage;
	private String deviceModel;
	private ImageView btMusicButton;
	private byte[] recordTimeWeekData;
	private AlertDialog alertDialog;
	private TextView frameCountText;
	private TextView frameCountTextNew;
	private TextView timeText;
	private MyProgressBar progressBar;
	private RelativeLayout imageControlLayout;
	private PopupWindow popupWindow;
	private AlertDialog confirmDialog;
	private AlertDialog deleteDialog;
	private AlertDialog errorDialog;
	private AlertDialog alarmDialog;
	private AlertDialog settingDialog;
	private AlertDialog updateDialog;
	private AlertDialog resetDialog;
	private LinearLayout audioLayout;
	private RelativeLayout sdcardLayout;
	private RelativeLayout zoomLayout;
	private RelativeLayout irLayout;
	private RelativeLayout focusLayout;
	private RelativeLayout alarmLayout;
	private TextView filpText;
	private TextView filpPutmodeText;
	private AlertDialog formatDialog;
	private AlertDialog presetDialog;
	private ControlClickListener controlClickListener;
	RelativeLayout controlBottomLayout;
	RelativeLayout titleLayout;
	HorizontalListView horizontalList;
	HorizontalListViewAdapter horizontalAdapter;
	FrameLayout videoFrame;
	private boolean showStatusImage;
	private boolean isLandscape;
	boolean isConnected;
	int currentIndex;
	int retryCount;
	public int videoWidth;
	public int videoHeight;
	boolean isVisible;
	AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;
	private AudioEncoder audioEncoder;
	/**
	 * Selects the stream label in switchToLandscape (1 vga, 0 hd, 2 hd1080p, 250 auto) and is
	 * returned to the caller as "camera_channel" by finishWithResult.
	 */
	private int resolutionMode;
	private boolean capabilityEnabled;
	/**
	 * One-shot flag: the next capability reply posts message 995 to delayHandler after 100 ms and
	 * then clears it.
	 */
	private boolean pendingCapabilityRequest;
	private Handler delayHandler;
	Runnable runnable;
	private Handler uiHandler;
	private DeviceInfo deviceInfo;
	/**
	 * Gates both talk-back directions. While false, echo buffers are only logged and recorded
	 * buffers are never sent to the device.
	 */
	private boolean voiceGotoDev;
	private Monitor mMonitor;
	private GLView glView;
	private boolean layoutLoaded;
	/**
	 * Set just before finish() so other code can tell the screen is closing.
	 */
	boolean finishing;
	private boolean showImageControl;
	CrashHandler crashHandler;
	Bitmap[] bitmaps;
	/**
	 * Together with mPresetArrayList, picks one of the three states shown by
	 * updatePresetListVisibility.
	 */
	private boolean loadingPresets;
	private List<PresetInfo> mPresetArrayList;
	private boolean settingsChanged;
	/**
	 * Inverted on each switchToLandscape call, so it records the parity of layout switches, not
	 * the current orientation.
	 */
	private boolean landscapeToggled;
	private boolean checkingUpdate;
	float scaleFactor;

	/**
	 * Builds the snapshot off the UI thread. It stores the get420 conversion of the device
	 * snapshot in snapshotData, then signals mainHandler with message 1238 so the result is picked
	 * up there.
	 */
	class SnapshotThread extends Thread {
		@Override
		public void run() {
			LiveViewYLianIPCActivity.this.prepareSnapshot();
			LiveViewYLianIPCActivity.this.snapshotData = ByteUtil.get420(LiveViewYLianIPCActivity.this.deviceInfo.getSnapshot());
			LiveViewYLianIPCActivity.this.mainHandler.sendEmptyMessage(1238);
		}
	}

	/**
	 * Raw Comparator that casts both arguments to ImageInfo, so it must only be used on lists of
	 * ImageInfo or null.
	 */
	private class ImageInfoComparator implements Comparator {
		/**
		 * Orders by modification time, newest first; null entries sort last.
		 */
		public int compareByModifiedTime(ImageInfo info, ImageInfo info1) {
			// Worked example: info at 100 and info1 at 200 give a difference of 100 > 0, so the
			// result is 1 and info goes after the newer info1. Equal times give 0, and info newer
			// than info1 falls through to -1.
			int result = -1;
			if (info1 != null) {
				if (info == null) {
					result = 1;
				} else if (info1.lastModifed - info.lastModifed >= 0L) {
					result = info1.lastModifed - info.lastModifed > 0L ? 1 : 0;
				}
			}
			return result;
		}

		@Override
		public int compare(Object o, Object o1) {
			return compareByModifiedTime((ImageInfo) o, (ImageInfo) o1);
		}
	}

	/**
	 * Sends a request only when the current mode is known (not -1) and differs from the requested
	 * one, which avoids a round trip that changes nothing. The progress bar shown here is
	 * dismissed by CallBack_SetIRLedParamCallback.
	 */
	private void setIrLedMode(int mode) {
		if (deviceInfo.ir_led_mode != -1 && deviceInfo.ir_led_mode != mode) {
			progressBar.show();
			MainCameraFragment.channelIpcManagement.SetIRLedParam(deviceInfo.UID, mode);
		}
	}

	/**
	 * Three exclusive states, using the View constants 0 (VISIBLE) and 8 (GONE): presets present
	 * shows the list; an empty list while loading shows the spinner; an empty list after loading
	 * shows the "no preset" text. Each view is null-checked because it may not be inflated.
	 */
	private void updatePresetListVisibility() {
		if (mPresetArrayList.size() > 0) {
			if (presetLoadingLayout != null) {
				presetLoadingLayout.setVisibility(8);
			}
			if (presetListView != null) {
				presetListView.setVisibility(0);
			}
			if (noPresetText != null) {
				noPresetText.setVisibility(8);
			}
		} else if (loadingPresets) {
			if (noPresetText != null) {
				noPresetText.setVisibility(8);
			}
			if (presetLoadingLayout != null) {
				presetLoadingLayout.setVisibility(0);
			}
		} else {
			if (presetLoadingLayout != null) {
				presetLoadingLayout.setVisibility(8);
			}
			if (presetListView != null) {
				presetListView.setVisibility(8);
			}
			if (noPresetText != null) {
				noPresetText.setVisibility(0);
			}
		}
	}

	/**
	 * Maps the device flip value 0–3 to its label. Any other value leaves the previous text
	 * unchanged.
	 */
	private void updateFlipText(int flip) {
		if (flip == 0) {
			filpText.setText(getString(com.findcam.findcam.R.string.normal_p));
		} else if (flip == 2) {
			filpText.setText(getString(com.findcam.findcam.R.string.transverse));
		} else if (flip == 1) {
			filpText.setText(getString(com.findcam.findcam.R.string.vertical));
		} else if (flip == 3) {
			filpText.setText(getString(com.findcam.findcam.R.string.transverse_vertical));
		}
	}

	/**
	 * Detaches the GL view and the monitor from the camera before finishing, so neither keeps
	 * rendering frames for a closed screen. It then returns RESULT_OK (-1) with the device ids.
	 */
	private void finishWithResult() {
		LogHelper.i("IOTCamera", "0000000000000000000000000");
		progressBar.show();
		if (glView != null) {
			glView.deattachCamera();
		}
		if (mMonitor != null) {
			mMonitor.deattachCamera();
		}
		LogHelper.i("IOTCamera", "111111111111111111111111111");
		resetButtons();

		Bundle mBundle = new Bundle();

		mBundle.putString("dev_uuid", devUuid);
		mBundle.putString("dev_uid", deviceUid);
		// The snapshot slot is filled with null, so a caller reading "snapshot" gets no image from
		// this path.
		mBundle.putByteArray("snapshot", null);
		mBundle.putInt("camera_channel", resolutionMode);
		Intent mIntent = new Intent();
		mIntent.putExtras(mBundle);
		this.setResult(-1, mIntent);
		finishing = true;
		// Removes any pending posts of runnable, so it cannot run after finish().
		this.uiHandler.removeCallbacks(runnable);
		finish();
		System.gc();
		LogHelper.i("IOTCamera", "this.mCamera\t\tthis.finish();");
	}

	/**
	 * Only install modes 4 and 2 have a label; any other mode leaves the text untouched.
	 */
	private void updateInstallModeText(int mode) {
		if (mode == 4) {
			filpPutmodeText.setText(getString(com.findcam.findcam.R.string.page23_camerainstall_faceho));
		} else if (mode == 2) {
			filpPutmodeText.setText(getString(com.findcam.findcam.R.string.page23_camerainstall_facedown));
		}
	}

	/**
	 * Rebuilds the whole screen from the landscape layout. Every view reference is looked up again
	 * after setContentView, because references from the previous layout no longer belong to the
	 * visible content.
	 */
	private void switchToLandscape() {
		isLandscape = true;
		// Window flags 128, 1024 and 2048 are the standard keep-screen-on, fullscreen and
		// force-not-fullscreen flags. Clearing the last one lets fullscreen take effect.
		getWindow().setFlags(128, 128);
		getWindow().addFlags(1024);
		getWindow().clearFlags(2048);
		setContentView(com.findcam.findcam.R.layout.new_ipc_live_view_landscape);
		layoutLoaded = true;
		getSupportActionBar().hide();
		// Read after the new content view is set, so it reflects the display while in landscape.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		resolutionTextView = (TextView) findViewById(com.findcam.findcam.R.id.mytime);
		btMusicButton = (ImageView) findViewById(com.findcam.findcam.R.id.bt_music_img);
		((AutoChangeThemeImageView) btMusicButton).setCanFresh(true);
		btMusicButton.setOnTouchListener(this);
		// Asks the device for its music and Bluetooth play state, so the bt music button can be
		// refreshed once the replies arrive.
		MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
		MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
		updateDeviceView(deviceInfo);
		refreshControlViews();
		findViewById(com.findcam.findcam.R.id.live_regulate_vertical_fl).setOnClickListener(this);
		findViewById(com.findcam.findcam.R.id.live_amplify_vertical_fl).setOnClickListener(this);
		findViewById(com.findcam.findcam.R.id.live_sound_vertical_fl).setOnClickListener(this);
		findViewById(com.findcam.findcam.R.id.live_calendar_vertical_fl).setOnClickListener(this);
		if (landscapeHiddenImage != null) {
			landscapeHiddenImage.setVisibility(8);
		}
		ptzLayout = (FrameLayout) findViewById(com.findcam.findcam.R.id.live_ptz_vertical_fl);
		ptzLayout.setOnClickListener(this);
		ptzNullLayout = (FrameLayout) findViewById(com.findcam.findcam.R.id.live_ptznull_vertical_fl);
		imageControlLayout = (RelativeLayout) findViewById(com.findcam.findcam.R.id.image_control_rlayout);
		// PTZ controls only for these models without VR/full view and with preset support
		if (!"12".equals(deviceModel) && !"31".equals(deviceModel) && !"30".equals(deviceModel)
				|| deviceInfo.getVrmode() != 0 || deviceInfo.getFgSupportFullView() != 0
				|| deviceInfo.getFgSupportPreset() != 1) {
			// In the unsupported case all three PTZ and image-control views are hidden, whatever
			// showImageControl says.
			imageControlLayout.setVisibility(8);
			ptzLayout.setVisibility(8);
			ptzNullLayout.setVisibility(8);
		} else {
			if (showImageControl) {
				imageControlLayout.setVisibility(0);
			} else {
				imageControlLayout.setVisibility(8);
			}
			ptzLayout.setVisibility(0);
			ptzNullLayout.setVisibility(0);
		}
		updateImageControlViews();
		controlBottomLayout = (RelativeLayout) findViewById(com.findcam.findcam.R.id.control_bottom_new);
		titleLayout = (RelativeLayout) findViewById(com.findcam.findcam.R.id.live_title);
		// Alpha 148 and 100 (out of 255) make the title and bottom menu backgrounds partly
		// transparent over the video.
		titleLayout.getBackground().setAlpha(148);
		bottomMenuLayout = (LinearLayout) findViewById(com.findcam.findcam.R.id.bottom_menu_ll);
		bottomMenuLayout.getBackground().setAlpha(100);
		frameCountText = (TextView) findViewById(com.findcam.findcam.R.id.text_number);
		frameCountText.setVisibility(8);
		frameCountTextNew = (TextView) findViewById(com.findcam.findcam.R.id.text_number_new);
		timeText = (TextView) findViewById(com.findcam.findcam.R.id.text_time);
		if (frameCountText != null) {
			frameCountText.setText("" + getString(com.findcam.findcam.R.string.loading_video));
		}
		if (frameCountTextNew != null) {
			frameCountTextNew.setText("" + getString(com.findcam.findcam.R.string.loading_video));
		}
		// A resolutionMode outside 0, 1, 2 and 250 leaves the label as the layout defines it.
		if (resolutionMode == 1) {
			resolutionTextView.setText(getString(com.findcam.findcam.R.string.vga));
		} else if (resolutionMode == 0) {
			resolutionTextView.setText(getString(com.findcam.findcam.R.string.hd));
		} else if (resolutionMode == 2) {
			resolutionTextView.setText(getString(com.findcam.findcam.R.string.hd1080p));
		} else if (resolutionMode == 250) {
			resolutionTextView.setText(getString(com.findcam.findcam.R.string.auto));
		}
		// Every dialog field and the popup that is showing is dismissed, so none stays open once
		// the landscape layout is in place.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
		if (alarmDialog != null && alarmDialog.isShowing()) {
			alarmDialog.dismiss();
		}
		if (settingDialog != null && settingDialog.isShowing()) {
			settingDialog.dismiss();
		}
		if (resetDialog != null && resetDialog.isShowing()) {
			resetDialog.dismiss();
		}
		if (formatDialog != null && formatDialog.isShowing()) {
			formatDialog.dismiss();
		}
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		if (presetDialog != null && presetDialog.isShowing()) {
			presetDialog.dismiss();
		}
		landscapeToggled = !landscapeToggled;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// When the status image is shown, its level is set to -12. Otherwise it is hidden and the
		// flag stays false.
		if (showStatusImage) {
			statusImage.setVisibility(0);
			setStatusImageLevel(-12);
		} else {
			statusImage.setVisibility(8);
			showStatusImage = false;
		}
		findViewById(com.findcam.findcam.R.id.timelineView).setVisibility(8);
	}

	/**
	 * Writes the mode to the database first, then to the in-memory deviceInfo. The label is
	 * refreshed from deviceInfo, so it shows the stored value.
	 */
	private void saveInstallMode(int mode) {
		DatabaseManager manager = new DatabaseManager(this);
		if (manager != null && deviceInfo != null) {
			manager.updatePutmode(deviceInfo.UID, mode);
			deviceInfo.setInstallmode(mode);
		}
		updateInstallModeText(deviceInfo.getInstallmode());
	}

	@Override
	public void AudioEchoData(byte[] data, int length) {
		if (audioEncoder == null) {
			Log.v("main", "audioEncoder ==null");
			audioEncoder = new AudioEncoder(this);
		} else if (!voiceGotoDev) {
			Log.v("main", "audioEncoder IsmVoiceGotoDev=" + voiceGotoDev);
		} else {
			audioEncoder.callBackAudioData(data, length);
		}
	}

	@Override
	public void AudioRecordData(byte[] data, int length, int format) {
		// Empty buffers are skipped. Others go to the device with their format code unchanged.
		if (voiceGotoDev && length > 0) {
			MainCameraFragment.channelIpcManagement.PPPPTalkAudioData(deviceUid, data, length, format);
		}
	}

	@Override
	public void CallBackCameraAdvanceInfo(String s, String s1, String s2, int i1, int i2, int i3, int i4, int i5,
			int i6, int i7, int i8, int i9, int i10, int i11, int i12, int i13, int i14, int i15, int i16, int i17,
			int i18, int i19, int i20, int i21, int i22, int i23, int i24, int i25, int i26, byte[] bs, String s3,
			String s4, String s5, String s6, String s7, int i27) {}

	@Override
	public void CallBackGetWIFIList(String s, byte[] bs, int i1) {}

	@Override
	public void CallBack_CameraCapabilityInfo(String s, String s1, String s2, int i1, int typeFlag, int i3, int i4,
			int i5, int alarmFlag, int i7, int i8, int i9, int i10, int i11, int sdcardFlag, int i13, int i14, int i15,
			int i16, int modeFlag, int i18, int i19, int i20, int i21, int i22, int i23, int i24, int i25,
			int featureFlags, int i27) {
		// Stored on the callback's own thread, before the UI work below is queued.
		capabilityEnabled = i20 == 1;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Feature bits worked for featureFlags = 5 (binary 101): bit 0 is set, so zoom and
				// focus are shown; bit 1 is clear, so IR is hidden; bit 2 is set, so the audio
				// layout is not hidden. Audio is hidden only when bit 2 is clear, the camera type
				// is 1 and the device reports audio-in support as 0.
				if (LiveViewYLianIPCActivity.this.camera != null && LiveViewYLianIPCActivity.this.camera.mBIpcType == 1
						&& LiveViewYLianIPCActivity.this.deviceInfo.getfgNoSupportAudioIn() == 0
						&& (featureFlags >> 2 & 1) == 0) {
					LiveViewYLianIPCActivity.this.audioLayout.setVisibility(8);
				}
				if (LiveViewYLianIPCActivity.this.camera != null && LiveViewYLianIPCActivity.this.camera.mBIpcType == 1) {
					if ((featureFlags >> 1 & 1) == 1) {
						LiveViewYLianIPCActivity.this.irLayout.setVisibility(0);
					} else {
						LiveViewYLianIPCActivity.this.irLayout.setVisibility(8);
					}
					if ((featureFlags & 1) == 1) {
						LiveViewYLianIPCActivity.this.zoomLayout.setVisibility(0);
						LiveViewYLianIPCActivity.this.focusLayout.setVisibility(0);
					} else {
						LiveViewYLianIPCActivity.this.zoomLayout.setVisibility(8);
						LiveViewYLianIPCActivity.this.focusLayout.setVisibility(8);
					}
				}
				if (typeFlag != 1 && modeFlag == 1) {}
				if (LiveViewYLianIPCActivity.this.sdcardLayout != null) {
					// The flags run in opposite senses: sdcardFlag 0 shows the SD card layout,
					// while alarmFlag 0 hides the alarm layout.
					if (sdcardFlag == 0) {
						LiveViewYLianIPCActivity.this.sdcardLayout.setVisibility(0);
					} else {
						LiveViewYLianIPCActivity.this.sdcardLayout.setVisibility(8);
					}
				}
				if (LiveViewYLianIPCActivity.this.alarmLayout != null) {
					if (alarmFlag == 0) {
						LiveViewYLianIPCActivity.this.alarmLayout.setVisibility(8);
					} else {
						LiveViewYLianIPCActivity.this.alarmLayout.setVisibility(0);
					}
				}
				// The extra options layout is hidden on every capability reply, whatever the flags
				// say.
				if (LiveViewYLianIPCActivity.this.extraOptionsLayout != null) {
					LiveViewYLianIPCActivity.this.extraOptionsLayout.setVisibility(8);
				}
			}
		});
		// Posted on the callback thread, so the delayed message may be handled before or after the
		// UI runnable above has run.
		if (pendingCapabilityRequest) {
			delayHandler.sendEmptyMessageDelayed(995, 100L);
			pendingCapabilityRequest = false;
		}
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean z) {}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String uid, byte[] data, int length) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogHelper.v("deviceinfo", "bt.length =" + data.length);
				// Replies shorter than 60 bytes are only logged, and any earlier
				// recordTimeWeekData is kept. The check uses the array length, not the length
				// argument.
				if (data.length < 60) {
					LogHelper.v("deviceinfo", "bt.length =" + data.length);
				} else {
					LiveViewYLianIPCActivity.this.recordTimeWeekData = data;
				}
			}
		});
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String uid, UpdateType updateType) {
		// Ignored unless MainCameraFragment reports this activity as running and the reply is for
		// this screen's device, so replies for other devices cannot open a dialog here.
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && uid.equals(deviceUid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LiveViewYLianIPCActivity.this.progressBar.hide();
					if (updateType.hasNewVersion()) {
						Log.v("main", "mDeviceInfo   \u6709\u65b0\u7248\u672c:" + updateType.getIpcupgVer());
						// Data version 32 is handled in place with a dialog. Any other version
						// opens CheckUpdateFilesActivity for result with request code 0, passing
						// the update info and the device UUID and UID.
						if (updateType.getDataver() == 32) {
							LiveViewYLianIPCActivity.this.showUpdateDialog(updateType);
						} else {
							Intent intent = new Intent(LiveViewYLianIPCActivity.this, CheckUpdateFilesActivity.class)
									.putExtra("mUpdateType", updateType);
							Bundle bundle = new Bundle();
							bundle.putString("dev_uuid", LiveViewYLianIPCActivity.this.deviceInfo.UUID);
							bundle.putString("dev_uid", LiveViewYLianIPCActivity.this.deviceInfo.UID);
							intent.putExtras(bundle);
							LiveViewYLianIPCActivity.this.startActivityForResult(intent, 0);
						}
					} else {
						// With no new version, the update check ends here: the progress bar is
						// dismissed, checkingUpdate is cleared and the user is told the firmware
						// is current.
						LiveViewYLianIPCActivity.this.progressBar.dismiss();
						LiveViewYLianIPCActivity.this.checkingUpdate = false;
						LiveViewYLianIPCActivity.this.showToast(LiveViewYLianIPCActivity.this.getHelper()
								.getString(com.findcam.findcam.R.string.current_is_the_newest_version));
					}
				}
			});
		}
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String s, byte[] bs, int i1, int i2, int i3, int i4, int i5, int i6,
			int i7) {}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String uid, int result, int value) {
		// Like the environment-mode reply, it is handled only while this activity is running, and
		// it re-fetches advance info whether or not the set succeeded, so the screen shows the
		// device's real state.
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LiveViewYLianIPCActivity.this.progressBar.dismiss();
					if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
					}
					if (result == 0) {
						LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_success);
					} else {
						LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String uid, int result, int value) {
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LiveViewYLianIPCActivity.this.progressBar.dismiss();
					if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
					}
					if (result == 0) {
						LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_success);
					} else {
						LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String uid, int result, int value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On success it marks the SD card as formatting in MainCameraFragment and
				// re-fetches advance info. On failure it only shows a toast. This reply is not
				// gated on the running activity.
				if (result == 0) {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.tips_format_sdcard_successing);
					MainCameraFragment.setFormattingSD(true);
					if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
					}
				} else {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.tips_format_sdcard_failed);
				}
			}
		});
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String uid, int result, int value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LiveViewYLianIPCActivity.this.progressBar.dismiss();
				// Unlike the IR reply below, advance info is re-fetched only when the IR LED
				// change succeeded.
				if (result == 0) {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_success);
					if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
					}
				} else {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_SetIRParamCallback(String uid, int result, int value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismisses the progress bar and re-fetches advance info before the toast, whether
				// the result is 0 or not.
				LiveViewYLianIPCActivity.this.progressBar.dismiss();
				if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
				}
				if (result == 0) {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_success);
				} else {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_error);
				}
			}
		});
	}
}
