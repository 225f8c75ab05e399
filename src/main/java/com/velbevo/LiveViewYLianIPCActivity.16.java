/*
 * Hosts the live view screen for one networked camera. A single click handler routes each tap one
 * of two ways: to a reconnect attempt when the device reports a connection status other than 2, or
 * otherwise to a per-control action such as resolution, image flip, IR mode, audio, recording,
 * snapshot, PTZ, presets or privacy. Device-side commands go through the static
 * MainCameraFragment.channelIpcManagement, keyed by deviceUid or deviceInfo.UID. onActivityResult
 * reacts to child screens by refreshing the device view, finishing, returning identity extras, or
 * re-querying music status. A timer task advances the local music position and polls the device a
 * bounded number of times once the track end is reached.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.SavePhoto;
import com.sylato.util.ToastUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.xiaomi.mipush.sdk.MiPushClient;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioEventListener, PlaybackCallback,
		PlaybackStateListener, IRegisterIOTCListener, getCountBack,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer,
		AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {

	/**
	 * Upper bound on consecutive status queries MusicProgressTask sends once the local play
	 * position has reached the track length; musicPollCount goes back to 0 as soon as the position
	 * advances again.
	 */
	private static final int MUSIC_POLL_MAX = 20;

	RelativeLayout monitorLayout;
	FrameLayout frameLayout3;
	private ImageView motionSwitchImage;
	private FrameLayout frame720p;
	private LinearLayout calendarLayout;
	private int screenHeight;
	private int screenWidth2;
	private PopupWindow createGroupPopup;
	/**
	 * Set on the first privacy tap while privacy mode is off, so the prompt popup or replace
	 * dialog appears once; later taps send setPrivateMode(deviceUid, 2) directly.
	 */
	private boolean privacyPromptShown;
	private PopupWindow popupWindow;
	private boolean alarmEnabled;
	private PopupWindow centerPopup;
	private String deviceUid;
	private String devUuid;
	private ImageView fullscreenImageView;
	private Animation animation1;
	private String deviceModel;
	private MyProgressBar progressBar;
	private RelativeLayout controlLayout;
	private PopupWindow popupWindow2;
	Resources resources;
	String messageText;
	TextView messageTextView;
	RelativeLayout contentLayout;
	/**
	 * When true, the privacy control re-shows popupWindow over monitor_rl, or opens the password
	 * dialog if that popup is null.
	 */
	private boolean privacyMode;
	/**
	 * Orientation this screen last requested; the back control and the amplify control read it to
	 * choose between returning to portrait, finishing, or switching to landscape.
	 */
	private boolean landscapeMode;
	/**
	 * Set when the calendar control forces portrait while in landscape.
	 */
	private boolean pendingPlayback;
	boolean isActive;
	int startX;
	int startY;
	int lastX;
	int lastY;
	int touchMode;
	public int displayWidth;
	public int displayHeight;
	boolean controlsVisible;
	/**
	 * Returned as the camera_channel extra when a child screen ends with result 123.
	 */
	private int resolutionMode;
	/**
	 * Time of the last title tap that came more than 1000 ms after the previous one; used to
	 * detect quick double taps in debug mode.
	 */
	private long lastSnapshotTime;
	/**
	 * Flips on each quick title double tap, so setPTZControl receives type 1 and type 6 in turn,
	 * starting with 1.
	 */
	private boolean guardSwitched;
	private boolean showPresetTab;
	private Handler uiHandler;
	private DeviceInfo deviceInfo;
	private boolean audioPlaying;
	private boolean talking;
	private Monitor monitor;
	private GLView glView;
	private boolean ptzPanelVisible;
	long lastUpdateTime;
	boolean initialized;
	boolean audioRunning;
	Bitmap[] bitmaps;
	int[] pixels;
	Bitmap currentBitmap;
	private int popupWidth;
	RecodeHelper recorder;
	/**
	 * Together with a camera that is not live streaming, this flag blocks the settings popup and
	 * sends the sound control down the talk path.
	 */
	boolean busy;
	private List<PresetInfo> presetList;
	private boolean cameraInfoReady;
	private boolean refreshPending;
	boolean playbackStarted;
	private boolean otherPanelShown;
	float zoomScale;

	/**
	 * Calls initMediaCodec on a worker thread, then converts the device's stored snapshot with
	 * ByteUtil.get420 into snapshotData, then posts message 1238 so snapshotHandler handles the
	 * result on its own thread.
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
	 * On each run, while musicPlayState is 0 and musicInfo is set, adds one second to the current
	 * position and posts message 104 to musicHandler. At the track end it queries the device
	 * instead, at most MUSIC_POLL_MAX times in a row. Example: total 180, current 180 → no
	 * increment, musicPollCount goes 0→1 with one request; after 20 such runs polling stops until
	 * a later advance resets the count.
	 */
	class MusicProgressTask extends TimerTask {
		// Activity whose music playback state this task advances
		LiveViewYLianIPCActivity activity;

		@Override
		public void run() {
			if (activity.musicPlayState == 0 && activity.musicInfo != null) {
				if (activity.musicInfo.getCur_play_sec() < activity.musicInfo.getTotal_time_sec()) {
					activity.musicInfo.setCur_play_sec(activity.musicInfo.getCur_play_sec() + 1);
					activity.musicHandler.sendEmptyMessage(104);
					// Any advance of the position gives later end-of-track polling a fresh budget
					// of MUSIC_POLL_MAX queries.
					if (activity.musicPollCount > 0) {
						activity.musicPollCount = 0;
					}
				} else if (activity.musicPollCount < MUSIC_POLL_MAX) {
					MainCameraFragment.channelIpcManagement
							.getCurrentMusicPlayStatus(activity.deviceUid);
					activity.musicPollCount++;
				}
			}
		}
	}

	// Orders images newest first by last modification time
	private class ImageTimeComparator implements Comparator {
		/**
		 * Returns 1 when info1 is newer, 0 when both times are equal, and -1 when info is newer. A
		 * null info1 gives -1, and a null info with a non-null info1 gives 1, so non-null entries
		 * sort first. Example: info at 1000 and info1 at 2000 → difference 1000 > 0 → 1, so info1
		 * is placed before info.
		 */
		public int compareByTime(ImageInfo info, ImageInfo info1) {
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
			// Raw Comparator, so both arguments are cast to ImageInfo and any other element type
			// throws ClassCastException.
			return compareByTime((ImageInfo) o, (ImageInfo) o1);
		}
	}

	/**
	 * Branches are tested in order. Request 99 refreshes from deviceInfo whatever the result.
	 * Request 2 with result 3 finishes. Result 123 from any other request is passed to this
	 * screen's caller with the UID, UUID, channel and a null snapshot, then finishes. Request 111
	 * with result 112 or 113 re-queries both music status calls. Example: request 99 with result
	 * 123 only refreshes, because the first branch wins.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 99) {
			updateDeviceView(deviceInfo);
		} else if (requestCode == 2 && resultCode == 3) {
			LogHelper.v("LiveViewActivity", "finish This Activity");
			finish();
		} else if (resultCode == 123) {
			Intent intent = new Intent(LiveViewYLianIPCActivity.this,
					LiveViewYLianIPCActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", devUuid);
			bundle.putString("dev_uid", deviceUid);
			bundle.putByteArray("snapshot", null);
			bundle.putInt("camera_channel", resolutionMode);
			intent.putExtras(bundle);
			setResult(123, intent);
			finish();
		} else if (requestCode == 111 && resultCode == 112) {
			MainCameraFragment.channelIpcManagement
					.getCurrentMusicPlayStatus(deviceUid);
			MainCameraFragment.channelIpcManagement
					.getCurBtPlayMusicStatus(deviceUid);
		} else if (requestCode == 111 && resultCode == 113) {
			MainCameraFragment.channelIpcManagement
					.getCurrentMusicPlayStatus(deviceUid);
			MainCameraFragment.channelIpcManagement
					.getCurBtPlayMusicStatus(deviceUid);
		}
	}

	/**
	 * Handles the zoom-in and zoom-out controls; setZoomRatio is called only while monitor exists
	 * and is visible, so taps in other display modes do nothing.
	 */
	private class ZoomClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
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

	@Override
	public void onClick(final View view) {
		LogHelper.v("onTouch", "MotionEvent  onClick");
		// Any tap except the back control, while deviceInfo reports a connection status other than
		// 2, shows a toast and the progress bar and starts a reconnect instead of acting on the
		// control; with deviceInfo null every tap is dispatched normally.
		if (deviceInfo != null
				&& deviceInfo.connectionStatus != 2
				&& R.id.left_ll != view.getId()) {
			ToastUtils.showShort(this, R.string.divice_state_not2);
			progressBar.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Status is read again on the worker thread, and status 8 also skips the
					// restart.
					if (deviceInfo.connectionStatus != 2
							&& deviceInfo.connectionStatus != 8) {
						Log.e("test",
								"重连设备！！！  selectedDevice.UID="
										+ deviceInfo.UID);
						deviceInfo.connect_count = 0;
						String uid = deviceInfo.UID;
						String name = deviceInfo.viewAccount;
						String pwd = deviceInfo.viewPassword;
						MainCameraFragment.channelIpcManagement
								.StopPPPP(uid);
						// A 300 ms pause sits between StopPPPP and StartPPPP; an interruption is
						// swallowed and the restart still runs.
						try {
							Thread.sleep(300);
						} catch (Exception e) {

						}
						MainCameraFragment.channelIpcManagement
								.StartPPPP(deviceInfo.nickName, uid, name, pwd, "");
					}
				}
			}).start();
		} else {
			switch (view.getId()) {
			case R.id.music_fl:
				Intent intent = new Intent(LiveViewYLianIPCActivity.this,
						BlueToothMusicActivity.class);
				intent.putExtra("device_uid", deviceUid);
				startActivity(intent);
				break;
			case R.id.title:
				// Debug-only gesture: two title taps less than 1000 ms apart send a PTZ command.
				// Example: taps at t=0 and t=600 → decTime 600 → type 1 and guardSwitched becomes
				// true; the next quick pair sends 6. A gap of exactly 1000 ms matches neither
				// branch and changes nothing.
				if (PreferenceUtil.getInstance().getBoolean("IS_DEBUG_MODEL",
						false)) {
					long currentTime = new Date().getTime();
					long decTime = currentTime - lastSnapshotTime;
					if (decTime > 1000) {
						lastSnapshotTime = currentTime;
					} else if (decTime < 1000) {
						int type = 1;
						if (guardSwitched) {
							type = 6;
							guardSwitched = false;
						} else {
							guardSwitched = true;
						}
						MainCameraFragment.channelIpcManagement
								.setPTZControl(deviceInfo.UID, type);
					}
				}
				break;
			case R.id.left_ll:
				// From landscape, requests portrait and then hands orientation back to the sensor;
				// in portrait it closes the screen.
				if (landscapeMode) {
					System.gc();
					landscapeMode = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else {
					finish();
				}
				break;
			case R.id.right_image3:
				// For models 13, 14 and 28 this control opens settings, while right_image toggles
				// motion detection for those models; other models get the music screen here.
				if ("13".equals(deviceModel) || "14".equals(deviceModel)
						|| "28".equals(deviceModel)) {
					openSettings();
				} else {
					Intent rIntent = new Intent(LiveViewYLianIPCActivity.this,
							BlueToothMusicActivity.class);
					rIntent.putExtra("device_uid", deviceUid);
					startActivity(rIntent);
				}
				break;
			/**
			 * 右上角设置
			 */
			case R.id.right_image:
				// When MotionEnableSwitch is 1, stores 0 in the database, unsets the push account
				// for the UID and sends the current sensitivity with enable 0; otherwise does the
				// reverse with 1. MotionEnableSwitch itself is not changed in this method.
				if ("13".equals(deviceModel) || "14".equals(deviceModel)
						|| "28".equals(deviceModel)) {
					DatabaseManager dbManager = new DatabaseManager(this);
					alarmEnabled = false;
					if (deviceInfo.MotionEnableSwitch == 1) {
						deviceInfo.isAlarm = false;
						dbManager.updateIsHarassment(deviceInfo.UID, 0);// 更新数据库
						MiPushClient.unsetUserAccount(LiveViewYLianIPCActivity.this,
								deviceInfo.UID, null);
						// 免打扰模式关闭
						motionSwitchImage
								.setImageResource(R.drawable.wise_home_motion_switch_off);
						MainCameraFragment.channelIpcManagement
								.SetMotiondetectParam(deviceInfo.UID,
										deviceInfo.motionsensitivity, 0);
					} else {
						deviceInfo.isAlarm = true;
						dbManager.updateIsHarassment(deviceInfo.UID, 1);// 更新数据库
						MiPushClient.setUserAccount(LiveViewYLianIPCActivity.this,
								deviceInfo.UID, null);
						// 免打扰模式启动
						motionSwitchImage
								.setImageResource(R.drawable.wise_home_motion_switch_on);
						MainCameraFragment.channelIpcManagement
								.SetMotiondetectParam(deviceInfo.UID,
										deviceInfo.motionsensitivity, 1);
					}
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);

				} else {
					openSettings();
				}
				break;
			case R.id.vr_mode_gray_iv:// 点击获取全屏，或者分屏。
				if (progressBar != null && progressBar.isShowing())
					return;
				glView.changeSurfaceMode();
				break;
			case R.id.add_preset_ll:
				// presetList must be non-null here; with 10 or more presets a toast replaces the
				// add dialog.
				if (presetList.size() >= 10)
					ToastUtils.showLong(this,
							getString(R.string.preset_top_up));
				else
					showAddPresetDialog();
				break;
			case R.id.show_preset_show_tv:
				showPresetTab = true;
				switchTabState();
				break;
			case R.id.show_ptz_show_tv:
				showPresetTab = false;
				switchTabState();
				break;
			case R.id.pop_vga_fl:
				// Resolution changes run only when a recorder exists and is not recording;
				// otherwise the in-recording toast is shown. Codes passed: 1 here, 0 for HD, 2 for
				// 1080p, 250 for auto.
				if (recorder!=null &&!recorder.isRecording()){
					changeResolution(1);
				}else{
					showToast(R.string.in_recording);
				}
				break;
			case R.id.pop_hd_fl:
				if (recorder!=null &&!recorder.isRecording()){
					changeResolution(0);
				}else{
					showToast(R.string.in_recording);
				}
				break;
			case R.id.pop_1080p_fl:
				if (recorder!=null &&!recorder.isRecording()){
					changeResolution(2);
				}else{
					showToast(R.string.in_recording);
				}
				break;
			case R.id.pop_normal_fl:
				// The four flip/rotate options map to tab indexes 0 to 3.
				selectTab(0);
				break;
			case R.id.pop_rotate_fl:
				selectTab(1);
				break;
			case R.id.pop_mirror_fl:
				selectTab(2);
				break;
			case R.id.pop_mirror_rotate_fl:
				selectTab(3);
				break;
			case R.id.day_ir:
				// IR choices send mode 2 for day, 1 for night and 0 for auto, highlight the sub
				// tab with the same index, and close the settings popup.
				setIrMode(2);
				setSubTabHighlight(2);
				popupWindow2.dismiss();
				break;
			case R.id.night_ir:
				setIrMode(1);
				setSubTabHighlight(1);
				popupWindow2.dismiss();
				break;
			case R.id.auto_pir:
				setIrMode(0);
				setSubTabHighlight(0);
				popupWindow2.dismiss();
				break;

			case R.id.pop_indoor50_fl:
				setMainTabHighlight(0);
				break;
			case R.id.pop_indoor60_fl:
				setMainTabHighlight(1);
				break;
			case R.id.pop_outdoor_fl:
				setMainTabHighlight(2);
				break;
			case R.id.pop_auto_fl:
				if (recorder!=null &&!recorder.isRecording()){
					changeResolution(250);
				}else{
					showToast(R.string.in_recording);
				}
				break;
			/**
			 * 回放
			 */
			case R.id.live_calendar_vertical_rl:
				// Acts only in portrait. With sdTotal of 0 or less the SD card dialog appears; the
				// calendar still toggles when sdTotal is exactly 0, but a negative value returns
				// without toggling. The toggle uses mode 102 when calendarLayout is GONE and 101
				// otherwise.
				if (!landscapeMode) {
					if (deviceInfo.sdTotal <= 0) {
						ToastUtils.showSDCardInfoDialog(
								LiveViewYLianIPCActivity.this, deviceInfo);
						if (deviceInfo.sdTotal == 0) {
							if (calendarLayout.getVisibility() == View.GONE) {
								switchMode(102);
							} else {
								switchMode(101);
							}
						}
						return;
					}
					if (calendarLayout.getVisibility() == View.GONE) {
						switchMode(102);
					} else {
						switchMode(101);
					}
				}
				break;
			case R.id.live_calendar_vertical_fl: {
				if (deviceUid != null) {
					// Looks the device up again by UID, shows the SD dialog when sdTotal is 0 or
					// less but carries on, and from landscape forces portrait and sets
					// pendingPlayback.
					DeviceInfo info = MainCameraFragment.getexistDevice(deviceUid);
					if (info.sdTotal <= 0) {
						ToastUtils.showSDCardInfoDialog(this, info);
					}
					if (landscapeMode) {
						landscapeMode = false;
						pendingPlayback = true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else {
					showToast(R.string.watch_event_failed);
				}
				break;
			}
			case R.id.live_privacy_mode_rel:// 标准隐私模式
				// With privacy on, a shown popupWindow is dismissed and re-shown at a quarter of
				// the monitor width and half its height.
				if (privacyMode) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					if (popupWindow != null) {
						popupWindow.showAtLocation(
								findViewById(R.id.monitor_rl),
								Gravity.NO_GRAVITY, monitorLayout.getWidth() / 4,
								monitorLayout.getHeight() / 2);
					} else {
						showPrivacyPasswordDialog();
					}
				} else {
					// With privacy off, the first tap shows centerPopup or the replace dialog, and
					// only later taps send the privacy command.
					progressBar.show();
					if (!privacyPromptShown) {
						privacyPromptShown = true;
						if (centerPopup != null) {
							centerPopup.showAtLocation(
									findViewById(R.id.rlmonitor),
									Gravity.CENTER, 0, 0);
						} else {
							showReplaceDialog();
						}
					} else {
						MainCameraFragment.channelIpcManagement
								.setPrivateMode(deviceUid, 2);
					}

				}
				break;

			case R.id.live_regulate_vertical_rl:
			case R.id.live_regulate_vertical_fl: {
				// showSettingPopup runs only while popupWindow2 is null.
				if (popupWindow2 == null)
					showSettingPopup();
				MyCamera mCamera2 = MainCameraFragment.channelIpcManagement
						.getexistCamera(deviceUid);
				// Blocked with a toast when the camera exists, is not live streaming and busy is
				// set.
				if (mCamera2 != null && !mCamera2.isStartLiveStream() && busy) {
					showToast(getString(R.string.is_timeline_playback));
					return;
				}
				// Width is a quarter of screenWidth2, a fifth with preset support, and a seventh
				// in landscape. Example: 1080 → 270, 216 or 154 after integer division.
				popupWidth = screenWidth2 / 4;
				if (deviceInfo != null
						&& deviceInfo.getFgSupportPreset() == 1) {
					popupWidth = screenWidth2 / 5;
				}
				if (landscapeMode) {
					popupWidth = screenWidth2 / 7;
					int popHeight = view.getHeight() * 2;
					if (screenHeight < 1300) {
						popHeight = view.getHeight() * 2;
					}
					if (deviceInfo != null
							&& deviceInfo.getFgSupport1080p() == 1) {
						popHeight = view.getHeight() * 3;
					}
					popupWindow2.setHeight(popHeight);
				}
				popupWindow2.setWidth(popupWidth);
				int point2[] = new int[2];
				view.getLocationOnScreen(point2);
				// The heights set below depend on the 720p and 1080p rows and override the
				// landscape height above whenever deviceInfo is non-null. Three times the view
				// height is used only with 1080p support, a model outside the listed ones and 720p
				// support; every other case gets two times.
				if (deviceInfo != null) {
					if (deviceInfo.getFgNoSupport720P() == 0) {
						frame720p.setVisibility(View.VISIBLE);
					} else {
						frame720p.setVisibility(View.GONE);
						popupWindow2.setHeight(view.getHeight() * 2);
					}
				}
				if (deviceInfo != null) {
					if (deviceInfo.getFgSupport1080p() == 1) {
						frameLayout3.setVisibility(View.VISIBLE);
						if ("16".equals(deviceModel) || "12".equals(deviceModel)|| "31".equals(deviceModel)
								|| "30".equals(deviceModel) || "20".equals(deviceModel)
								|| "27".equals(deviceModel)|| "13".equals(deviceModel)) {
							frame720p.setVisibility(View.GONE);
							popupWindow2.setHeight(view.getHeight() * 2);
						} else {
							if (deviceInfo != null) {
								if (deviceInfo.getFgNoSupport720P() == 0) {
									frame720p.setVisibility(View.VISIBLE);
									popupWindow2.setHeight(3 * view.getHeight());
								} else {
									frame720p.setVisibility(View.GONE);
									popupWindow2.setHeight(view.getHeight() * 2);
								}
							}
						}
					} else {
						frameLayout3.setVisibility(View.GONE);
						popupWindow2.setHeight(view.getHeight() * 2);
					}
				}

				// Bottom edge sits on the tapped view's top. Example: view top 1500 and popup
				// height 240 → y 1260.
				popupWindow2.showAtLocation(view, Gravity.NO_GRAVITY,
						point2[0], point2[1] - popupWindow2.getHeight());

				break;
			}
			case R.id.live_amplify_vertical_rl:
			case R.id.live_amplify_vertical_fl: {
				// Toggles between landscape and portrait; the return to portrait also hands
				// orientation back to the sensor.
				System.gc();
				if (landscapeMode) {
					landscapeMode = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else {
					if (!landscapeMode) {

						landscapeMode = true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				break;
			}
			case R.id.live_sound_vertical_rl:
			case R.id.live_sound_vertical_fl: {
				MyCamera mCamera3 = MainCameraFragment.channelIpcManagement
						.getexistCamera(deviceUid);
				// With a camera that is not live streaming and busy set, the control toggles the
				// talk path, where stopping resets the buttons and stops the device audio thread.
				// Otherwise it toggles live audio, and starting shows a toast when the device
				// reports audio duplex support.
				if (mCamera3 != null && !mCamera3.isStartLiveStream() && busy) {
					if (audioPlaying) {
						audioRunning = false;
						resetButtons();
						MainCameraFragment.channelIpcManagement.PPPPStopAudioThread_Audio(deviceUid);
					} else {
						startAudioTalk();
					}
				} else {
					if (audioPlaying) {
						audioRunning = false;
						stopAudio();
					} else {
						startAudio();
						if(deviceInfo.getFgSupportAudioDuplex()!=0){
							showToast(R.string.SupportAudioDuplex);
						} else if(talking){
						}
					}
				}
				break;
			}
			case R.id.live_video_fl:
				toggleRecording();

				break;
			case R.id.live_camera_fl: {
				// Uses the GL view for VR devices with full-view support, else the monitor; when
				// neither yields a bitmap, currentBitmap keeps the earlier snapshot.
				if (glView != null && deviceInfo != null && deviceInfo.getVrmode() != 0
						&& deviceInfo.getFgSupportFullView() == 1) {
					currentBitmap = glView.getLastPlayingView();
				} else if (monitor != null) {
					currentBitmap = monitor.getLastPlayingView();
				}
				if (currentBitmap != null) {
					fullscreenImageView.setImageBitmap(currentBitmap);
					fullscreenImageView.setVisibility(View.VISIBLE);
					if (animation1 == null) {
						animation1 = AnimationUtils.loadAnimation(this, R.anim.save_image_anim);
					}
					fullscreenImageView.startAnimation(animation1);
					// The listener hides the preview overlay when the flash animation ends.
					animation1.setAnimationListener(new Animation.AnimationListener() {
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
						// Saving holds the bitmap's monitor, so other code synchronizing on the
						// same bitmap waits until the save returns.
						synchronized (currentBitmap) {
							SavePhoto savePhto = new SavePhoto(currentBitmap,
									deviceInfo,
									LiveViewYLianIPCActivity.this, uiHandler);
							savePhto.savePhotoToSystem();
							// 垃圾回收
							System.gc();
						}
					}

					// The saved-image list is reloaded only in portrait.
					if (!landscapeMode) {
						reloadImages();
					}
				}
				break;
			}
			case R.id.live_ptz_vertical_fl: {
				ptzPanelVisible = !ptzPanelVisible;
				if (ptzPanelVisible) {
					controlLayout.setVisibility(View.VISIBLE);
				} else {
					controlLayout.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.live_other_choose_fl: {
				setOtherPanelVisible(!otherPanelShown);
				break;
			}
			case R.id.popup_create_group_create_d: {
				// These branches only pause the UI thread for 200 ms, the two buttons after
				// dismissing createGroupPopup.
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.button_in_1: {
				createGroupPopup.dismiss();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.button_in_2: {
				createGroupPopup.dismiss();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			/**
			 * 免打扰
			 */
			case R.id.bitAlarmSoundSwitch_change_rl:
				// Requires an online device and loaded camera info; each failed check shows its
				// own toast and returns without toggling.
				if (!deviceInfo.online) {
					showToast(R.string.this_camera_offline);
					return;
				}
				if (!cameraInfoReady) {
					showToast(R.string.device_get_list);
					return;
				}
				toggleAlarmSound();
				break;
			default:
				break;
			}
		}
	}

}
