/*
 * Part of the live-view activity for one camera: it builds the scrollable top menu that switches
 * settings panels, fills the settings views from the shared deviceInfo, resizes the video views to
 * the stream's aspect ratio in portrait, and sends network, password and firmware-upgrade changes
 * to the camera through MainCameraFragment.channelIpcManagement. initTopMenus must run before
 * buildTopMenuBar and refreshDeviceInfo, because it fills topMenuList and timeZoneNames, which
 * those two read. Two helper threads hand results back to the UI through handlers: one for the
 * snapshot and one for the idle timeout, which posts message 123 to uiHandler. A comparator orders
 * ImageInfo objects newest first.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.findcam.findcam.R;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.UpdateType;
import com.sylato.bean.VelbeVoLiveViewTopMenu;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.vr.GLView;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.HorizontalListView;
import com.sylato.widget.HorizontalListViewAdapter;
import com.sylato.widget.HorizontalMenuScrollView;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;

import java.io.File;
import java.util.Comparator;
import java.util.List;

import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;

/**
 * The activity implements many listener and callback interfaces, so view, gesture, audio,
 * playback, connection and bridge-service events all arrive at this one object and share its
 * fields.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener, OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioEventListener, PlaybackCallback, PlaybackStateListener,
IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {
	RelativeLayout videoLayout;
	private ImageView playbackTypeImage;
	private RelativeLayout extraLayout, bottomRelativeLayout;
	private ImageView soundButton;
	private RelativeLayout alarmSoundLayout;
	private TextView appVerText, deviceUbootText,
	firmwareKernelText, firmwareFilesystemText;
	private RelativeLayout presetLayout;
	private HorizontalMenuScrollView menuScrollView;
	private LinearLayout topMenuLayout;
	/**
	 * Screen density factor; buildTopMenuBar multiplies 5 by it to get the menu item margins in
	 * pixels.
	 */
	private double density;
	private String deviceUid;
	/**
	 * Filled from R.array.TimeZoneList in initTopMenus and indexed by deviceInfo.nGMTDiff in
	 * refreshDeviceInfo.
	 */
	private String[] timeZoneNames;
	private TextView cameraNameText;
	private ImageView cameraImage2;
	private LinearLayout ipInfoLayout;
	private TextView ipText, subnetText, gatewayText, dnsText;
	private MyProgressBar progressBar;
	private SeekBar speakSeekBar, micSeekBar;
	private TextView titleLabel, passwordWarnText;
	private LinearLayout.LayoutParams itemParams;
	private Drawable drawableOn, drawableOff;
	private TextView sdCapacityText, timeZoneText;
	private RelativeLayout formatSdcardLayout, defenseLayout,
	summerTimeLayout, irLedChangeLayout, vrLayout;
	private EditTextDrawable passwordEdit;
	String deviceName;
	TextView titleText, infoText;
	RelativeLayout tabLayout, bottomLayout;
	HorizontalListView horizontalList;
	HorizontalListViewAdapter horizontalAdapter;
	/**
	 * When true, adjustVideoAspect always follows the stream's own ratio, even for VR or full-view
	 * cameras.
	 */
	private boolean privacyMode;
	/**
	 * adjustVideoAspect changes layouts only while this is false.
	 */
	private boolean landscapeMode;
	/**
	 * Holds the six menu entries; the position of each entry is the index that buildTopMenuBar
	 * passes to switchPanel.
	 */
	private List<VelbeVoLiveViewTopMenu> topMenuList;
	boolean isPlaying;
	int retryCount;
	int alarmMode, cameraParam, cameraSubParam, alarmModeIndex;
	public int videoWidth, videoHeight;
	boolean configChanged;
	/**
	 * Decides whether refreshDeviceInfo shows or hides extraLayout.
	 */
	private boolean capabilityFlag;
	/**
	 * The menu item at this index is marked selected when buildTopMenuBar recreates the bar.
	 */
	private int selectedMenuIndex;
	boolean isPaused;
	private DeviceInfo deviceInfo;
	private Monitor monitor;
	private GLView glView;
	Bitmap[] frameBitmaps;
	Bitmap currentBitmap;
	int bufferIndex;
	protected int connectMode;
	protected boolean connected;
	int avValue;
	@SuppressLint("HandlerLeak")
	private Handler upgradeHandler;
	private String firmwareVersion;
	/**
	 * Cleared when the user cancels the upgrade dialog.
	 */
	private boolean upgradePending;
	EditTextDrawable.DrawableListener drawableListener;
	/**
	 * Height-to-width ratio that adjustVideoAspect restores for VR cameras that support full view.
	 */
	float defaultAspectRatio;
	/**
	 * Height-to-width ratio the video views are laid out with now; adjustVideoAspect compares
	 * against it so the layout is redone only when the ratio really changes.
	 */
	float currentAspectRatio;
	/**
	 * Passed to setAlarmSwitchImage at the end of refreshDeviceInfo.
	 */
	private boolean alarmSoundEnabled;

	class SnapshotThread extends Thread {        //截图

		@Override
		public void run() {

			// initMediaCodec runs before the snapshot bytes are built, on this worker thread
			// rather than the UI thread.
			initMediaCodec();

			snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
			// Message 1238 tells snapshotHandler that snapshotData is ready, so the result is
			// handled on the handler's thread and not on this one.
			snapshotHandler.sendEmptyMessage(1238);
		}
	}
	/**
	 * Orders ImageInfo objects by lastModifed, newest first: for lhs 200 and rhs 100, 100 - 200 is
	 * negative, so the result is -1 and lhs comes first. A null rhs gives -1 and a null lhs gives
	 * 1, so nulls sort after the other items.
	 */
	private class ImageInfoComparator implements Comparator<Object>{
		public int compareByModifiedTime(ImageInfo imageInfo1, ImageInfo imageInfo2) {
			int flag = -1;
			if(imageInfo2 != null) {
				if(imageInfo1 == null) {
					flag = 1;
				} else if(( imageInfo2.lastModifed - imageInfo1.lastModifed) >= 0) {
					flag = (( imageInfo2.lastModifed - imageInfo1.lastModifed) > 0) ? 1 : 0;
				} else {
					flag = -1;
				}
			}
			return flag;
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			// Any element that is not an ImageInfo throws ClassCastException here.
			return compareByModifiedTime((ImageInfo)lhs, (ImageInfo)rhs);
		}
	}

	/**
	 * Polls the last activity time; after 60 s without activity it posts
	 * message 123 to the UI handler and stops.
	 */
	class IdleTimeoutThread extends Thread {
		/**
		 * Must be assigned before start(); run() reads every field through this reference.
		 */
		LiveViewYLianIPCActivity activity;
		@Override
		public void run() {
			while (true) {
				long now = System.currentTimeMillis();

				// The 60-second window is measured from activity.lastActivityTime, which other
				// code updates.
				if (now - activity.lastActivityTime > 60000L) {
					if (!activity.idleFlag) {
						Message msg = new Message();
						msg.what = 123;
						activity.uiHandler.sendMessage(msg);
						activity.idleFlag = false;
						activity.exiting=true;

					}
					// Restarting the window after a timeout means that while idleFlag is true, the
					// thread keeps looping and checks again 60 s later without posting anything.
					activity.lastActivityTime = System.currentTimeMillis();
				}
				// exiting is checked on every pass, so once the timeout message has been posted,
				// the loop ends on the same pass.
				if(activity.exiting){
					return;
				}
			}
		}
	}

	/**
	 * Copies the current state of deviceInfo into the settings views and shows or hides each
	 * optional section depending on the capability flags the device reports. It reads
	 * timeZoneNames, so initTopMenus must have run first.
	 */
	private void refreshDeviceInfo() {
		cameraNameText.setText(deviceInfo.nickName);
		((TextView) findViewById(R.id.uid_tv)).setText(deviceUid);
		// A frame captured in this session takes priority over the stored device snapshot.
		if (currentBitmap != null) {
			cameraImage2.setImageBitmap(currentBitmap);
		} else {
			cameraImage2.setImageBitmap(deviceInfo.getSnapshot());
		}
		// The network block is shown only once the device has reported its IP info; otherwise it
		// stays as it was.
		if (deviceInfo.getDii() != null) {
			ipInfoLayout.setVisibility(View.VISIBLE);
			setSubTabHighlight(deviceInfo.getDii().fgDhcp);
			ipText.setText(deviceInfo.getIpcIp());
			subnetText.setText(deviceInfo.getDii().subNetMaskStr);
			gatewayText.setText(deviceInfo.getDii().gatewayStr);
			dnsText.setText(deviceInfo.getDii().dnsStr);
		}
		double free = 0.0;
		double total = 0.0;
		if (deviceInfo.sdTotal > 0) {
			// Both values are divided by 1024 and printed with one decimal; for example, sdFree
			// 15360 and sdTotal 30720 give "15.0G/30.0G".
			free = (float) deviceInfo.sdFree / 1024.0;
			total = deviceInfo.sdTotal / 1024.0;
			String text = String.format("%.1f", free) + "G/"
			+ String.format("%.1f", total) + "G";
			sdCapacityText.setText(text);
		} else {
			// -1 and 0 each show their own message; any other negative value leaves the previous
			// text in place.
			if (deviceInfo.sdTotal == -1) {
				sdCapacityText.setText(""
						+ getString(R.string.comfirm_del_device_content));
			} else if (deviceInfo.sdTotal == 0) {
				sdCapacityText.setText(""
						+ getString(R.string.comfirm_del_device_content_2));
			}
		}

		if (deviceInfo.getP2pVersion() > 2) {
			playbackTypeImage = (ImageView) findViewById(R.id.playback_type_img);
			if (playbackTypeImage != null) {
				playbackTypeImage.setVisibility(View.VISIBLE);
			}
		}

		if (deviceInfo.sdTotal != 0) {
			formatSdcardLayout.setVisibility(View.VISIBLE);
		} else {
			formatSdcardLayout.setVisibility(View.GONE);
		}

		// nGMTDiff is used directly as an index into the time-zone names, so it is range-checked
		// first; -1 means not reported.
		if (deviceInfo.nGMTDiff != -1
				&& deviceInfo.nGMTDiff < timeZoneNames.length) {
			timeZoneText.setText(timeZoneNames[deviceInfo.nGMTDiff]);
		}

		if (deviceInfo.recordmode != -1) {
			setRecordModeText(deviceInfo.recordmode);
		}

		// Volumes are clamped to 0..255 and written back into deviceInfo before the seek bars are
		// set, so a value such as 300 shows as 255.
		if (deviceInfo.micvolume > 255) {
			deviceInfo.micvolume = 255;
		}
		if (deviceInfo.micvolume < 0) {
			deviceInfo.micvolume = 0;
		}

		if (deviceInfo.speakervolume > 255) {
			deviceInfo.speakervolume = 255; // set value to 255.
		}
		if (deviceInfo.speakervolume < 0) {
			deviceInfo.speakervolume = 0; // set value to 0.
		}
		speakSeekBar.setProgress(deviceInfo.speakervolume);
		micSeekBar.setProgress(deviceInfo.micvolume);

		if (deviceInfo.getfgNoGlobalDefense() == 1) {
			defenseLayout.setVisibility(View.VISIBLE);
		} else {
			defenseLayout.setVisibility(View.GONE);
		}
		if (deviceInfo.getFgSupportSummerTime() == 1) {
			summerTimeLayout.setVisibility(View.VISIBLE);
		} else {
			summerTimeLayout.setVisibility(View.GONE);
		}
		if (deviceInfo.getFgSupportRF() == 1) {
		} else {
			if (deviceInfo.getFgSupportZibeeMode() == 1) {
			} else {
			}
		}
		if (deviceInfo.getFgIrLedUseArrayLed() == 0) {
			irLedChangeLayout.setVisibility(View.GONE);
		} else {
			irLedChangeLayout.setVisibility(View.VISIBLE);
		}

		// The warning appears only while the stored view password is the literal "admin".
		if ("admin".equals(deviceInfo.viewPassword)) {
			passwordWarnText.setVisibility(View.VISIBLE);
			passwordWarnText
			.setTextColor(getResources().getColor(R.color.red));
		} else {
			passwordWarnText.setVisibility(View.GONE);
		}
		if (vrLayout != null && deviceInfo.getVrmode() != 0) {
			vrLayout.setVisibility(View.VISIBLE);
		} else if (vrLayout != null) {
			vrLayout.setVisibility(View.GONE);
		}
		setIrModeText(deviceInfo.irsetting);
		setIrLedText(deviceInfo.ir_led_mode);
		setMotionSensitivityText(deviceInfo.motionsensitivity);
		setOrientationText(deviceInfo.videoflips);
		setOsdSwitch(deviceInfo.osdEnable == 1);
		setInstallPositionText(deviceInfo.getInstallmode());
		setSwitchOn(deviceInfo.bitSummerTimeSwitch == 1);
		setLightModelText(deviceInfo.envmode);
		setSoundModeText(deviceInfo.alarmmode);
		updateSwitchIcon(deviceInfo.vrmode);
		appVerText.setText(deviceInfo.sAppVer);
		deviceUbootText.setText(deviceInfo.dwUbootVer);
		firmwareKernelText.setText(deviceInfo.dwKernelVer);
		firmwareFilesystemText.setText(deviceInfo.dwRootfsVer);

		if (deviceInfo.getFgSupportPreset() == 1) {
			if (presetLayout != null) {
				presetLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (presetLayout != null) {
				presetLayout.setVisibility(View.GONE);
			}
		}

		// The bottom bar is shown when the device supports either RF or Zigbee mode.
		if (deviceInfo.getFgSupportRF() == 1) {
			bottomRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			if (deviceInfo.getFgSupportZibeeMode() == 1) {
				bottomRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				bottomRelativeLayout.setVisibility(View.GONE);
			}
		}

		if (capabilityFlag) {
			extraLayout.setVisibility(View.VISIBLE);
		} else {
			extraLayout.setVisibility(View.GONE);
		}

		if (deviceInfo.getFgSupportAlarmSoundSwitch() == 1) {
			alarmSoundLayout.setVisibility(View.VISIBLE);
		} else {
			alarmSoundLayout.setVisibility(View.GONE);
		}

		setAlarmSwitchImage(alarmSoundEnabled);
	}

	/**
	 * Builds the six menu entries and loads the time-zone names. The list order (device info,
	 * storage, image, alarm, network, volume) differs from the order of construction, and it is
	 * this list order that sets the panel index each item switches to. Each call appends six more
	 * entries, so it is meant to run once.
	 */
	private void initTopMenus() {
		VelbeVoLiveViewTopMenu deviceInfoTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.device_info),
				R.drawable.selector_live_device_info_setting);
		VelbeVoLiveViewTopMenu storeSettingTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.store_setting),
				R.drawable.selector_live_store_setting);
		VelbeVoLiveViewTopMenu volumeSettingTotalMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.volume_setting),
				R.drawable.selector_live_volume_setting);

		VelbeVoLiveViewTopMenu alarmSettingTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.alarm_setting_live),
				R.drawable.selector_live_alarm_setting);
		VelbeVoLiveViewTopMenu networkSettingTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.network_setting),
				R.drawable.selector_live_network_setting);
		VelbeVoLiveViewTopMenu liveImageSettingTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.image_setting),
				R.drawable.selector_live_image_setting);
		topMenuList.add(deviceInfoTopMenu);
		topMenuList.add(storeSettingTopMenu);
		topMenuList.add(liveImageSettingTopMenu);
		topMenuList.add(alarmSettingTopMenu);
		topMenuList.add(networkSettingTopMenu);
		topMenuList.add(volumeSettingTotalMenu);
		timeZoneNames = getResources().getStringArray(R.array.TimeZoneList);
	}

	/*
	 * 构建顶部的菜单选项
	 */
	private void buildTopMenuBar() {
		// Clearing first lets the bar be rebuilt without adding duplicate items.
		topMenuLayout.removeAllViews();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		menuScrollView.setParam(this, dm.widthPixels, topMenuLayout,
				findViewById(R.id.shade_left),
				findViewById(R.id.shade_right),
				findViewById(R.id.rl_column));
		Paint pFont = new Paint();
		for (int i = 0; i < topMenuList.size(); i++) {
			TextView menuItemTextView = new TextView(this);
			ImageView menuItemImageView = new ImageView(this);
			menuItemTextView
			.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			menuItemTextView.setBackgroundResource(R.drawable.selector_radio_button);
			menuItemTextView.setGravity(Gravity.CENTER);
			menuItemTextView.setPadding(0, 5, 0, 5);
			menuItemTextView.setId(i);
			menuItemTextView.setSingleLine(true);
			menuItemTextView.setText(topMenuList.get(i).getMenuName());
			menuItemTextView.setTextColor(getResources().getColorStateList(
					R.color.font_style_top_menu));
			menuItemTextView.setBackgroundColor(getResources().getColor(R.color.bg_color2));
			menuItemTextView.setTextSize(10);

			menuItemImageView.setPadding(0, 10, 0, 0);
			menuItemImageView.setImageResource(topMenuList.get(i)
					.getMenuImageId());
			// Each text label is one sixth of the screen width, so the six items fill the width.
			itemParams = new LinearLayout.LayoutParams(dm.widthPixels / 6,
					LayoutParams.WRAP_CONTENT);
			itemParams.leftMargin = (int) (5 * density);
			itemParams.rightMargin = (int) (5 * density);
			LinearLayout tempTopMenuLayout = new LinearLayout(this);
			// The container gets id i + 1000 while its text view has id i, so the click handler
			// can find containers by id without matching the labels.
			tempTopMenuLayout.setId(i+1000);
			tempTopMenuLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tempTopMenuLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			tempTopMenuLayout.setLayoutParams(lp);
			// The first item gets 14 px on the left, the last 13 px on both sides, and middle
			// items 13/14, so the spacing between neighbours stays even.
			if(i==0){
				tempTopMenuLayout.setPadding(14+0, 0, 13, 0);
			}else if(i== topMenuList.size()-1){
				tempTopMenuLayout.setPadding(13, 0, 13, 0);
			}else{
				tempTopMenuLayout.setPadding(13, 0, 14, 0);
			}
			tempTopMenuLayout.addView(menuItemImageView);
			tempTopMenuLayout.addView(menuItemTextView,
					itemParams);
			if(selectedMenuIndex==i){
				tempTopMenuLayout.setSelected(true);
			}
			tempTopMenuLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//通过id判断点击的哪一个
					for(int i=0;i<topMenuLayout.getChildCount();i++){
						// Each child of topMenuLayout is itself the container with id i + 1000, so
						// findViewById returns that child; the clicked one is selected and opens
						// panel i, and the others are deselected.
						View menuItem = topMenuLayout.getChildAt(i).findViewById(i+1000);
						if( menuItem==arg0){
							menuItem.setSelected(true);
							switchPanel(i);
						}else{
							menuItem.setSelected(false);
						}
					}


				}
			});
			topMenuLayout.addView(tempTopMenuLayout, i);
		}
	}

	/**
	 * Runs only in portrait. For ordinary cameras, or in privacy mode, it sizes the GL view,
	 * monitor and video layout to full width with height = screen width × (height / width). For
	 * example, 1280×720 on a 1080-pixel-wide screen gives a ratio of 0.5625 and a height of 607.
	 * VR cameras with full-view support are reset to defaultAspectRatio instead.
	 */
	private void adjustVideoAspect(float videoWidth, float videoHeight) {
		if (!landscapeMode) {


			// Zero sizes and square frames are skipped, so no layout is derived from them.
			if (videoHeight != 0 && videoWidth != 0) {
				if (videoHeight != videoWidth) {
					if ((deviceInfo.getVrmode() == 0 && deviceInfo.getFgSupportFullView()==0) ||privacyMode){
						float sizeF = videoHeight / videoWidth;
						// Changes under 0.01 are ignored, which avoids relayouts from rounding
						// between frames.
						if (Math.abs(currentAspectRatio - sizeF) > 0.01) {
							int x = getWindowManager().getDefaultDisplay().getWidth();
							int y = getWindowManager().getDefaultDisplay().getHeight();
							double ligth = (double) x * (double) currentAspectRatio;
							RelativeLayout.LayoutParams layoutParamRel = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (x * sizeF));
							if (glView != null) {
								glView.setLayoutParams(layoutParamRel);
							}
							if (monitor != null) {
								monitor.setLayoutParams(layoutParamRel);
							}
							if (videoLayout != null) {
								videoLayout.setLayoutParams(layoutParamRel);
							}
							currentAspectRatio = sizeF;
						}
					}
				}
			}
			if ( deviceInfo.getVrmode() != 0 && currentAspectRatio != defaultAspectRatio && deviceInfo.getFgSupportFullView()==1 &&!privacyMode) {
				int x = getWindowManager().getDefaultDisplay().getWidth();
				RelativeLayout.LayoutParams layoutParamRel = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (x * defaultAspectRatio));
				// In full-view VR mode only the GL view fills its parent; the container and the
				// monitor keep the default ratio.
				RelativeLayout.LayoutParams layoutParamRel2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				if (videoLayout != null) {
					videoLayout.setLayoutParams(layoutParamRel);
				}
				if (glView != null) {
					glView.setLayoutParams(layoutParamRel2);
				}
				if (monitor != null) {
					monitor.setLayoutParams(layoutParamRel);
				}
				currentAspectRatio = defaultAspectRatio;
			}
		}
	}
	/**
	 * type selects which group of four octets to replace: 0 IP, 1 subnet mask, 2 gateway, 3 DNS.
	 * values must hold at least four entries. The new values are applied to a DevIpInfo built from
	 * the current one, so the other groups are sent unchanged; any other type sends the copy with
	 * no change.
	 */
	private void updateDeviceIp(int type, int[] values) {
		progressBar.show();
		DevIpInfo mNetWorkInfo = new DevIpInfo(deviceInfo.getDii());

		switch (type) {
			case 0:
				mNetWorkInfo.ipAddress1 = values[0];
				mNetWorkInfo.ipAddress2 = values[1];
				mNetWorkInfo.ipAddress3 = values[2];
				mNetWorkInfo.ipAddress4 = values[3];
				break;
			case 1:
				mNetWorkInfo.subNetMask1 = values[0];
				mNetWorkInfo.subNetMask2 = values[1];
				mNetWorkInfo.subNetMask3 = values[2];
				mNetWorkInfo.subNetMask4 = values[3];
				break;
			case 2:
				mNetWorkInfo.gateway1 = values[0];
				mNetWorkInfo.gateway2 = values[1];
				mNetWorkInfo.gateway3 = values[2];
				mNetWorkInfo.gateway4 = values[3];
				break;
			case 3:
				mNetWorkInfo.dns1 = values[0];
				mNetWorkInfo.dns2 = values[1];
				mNetWorkInfo.dns3 = values[2];
				mNetWorkInfo.dns4 = values[3];
				break;
		}

		MainCameraFragment.channelIpcManagement.setNetWorkInfo(deviceInfo.UID, mNetWorkInfo);

	}

	/**
	 * An empty password shows a message and leaves the dialog open. Otherwise the new password is
	 * saved in the database and on the device object, the status is set to 6, and the camera
	 * connection is stopped and restarted with the new credentials.
	 */
	private void showChangePasswordDialog(final DeviceInfo device) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater layoutInflater = dialog.getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.item_camera_pwd_change_home,
				null);
		dialog.setView(view);
		passwordEdit = (EditTextDrawable) view
		.findViewById(R.id.camera_connect_pwd_et);
		TextView cancelText = (TextView) view
		.findViewById(R.id.name_change_cancel);
		TextView comfirmText = (TextView) view
		.findViewById(R.id.name_change_ok);
		comfirmText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = passwordEdit.getText().toString();
				if (pwd.length() == 0) {
					getHelper().showMessage(R.string.configuration_info);
				} else {
					if (null == device) {
						return;
					}
					// The database row is updated before the in-memory object, so the stored
					// password matches even if the reconnect fails.
					DatabaseManager manager = new DatabaseManager(
							LiveViewYLianIPCActivity.this);
					manager.updateDeviceInfoByDBID(device.DBID, device.UID,
							device.nickName, "", "", device.viewAccount, pwd,
							device.EventNotification, device.channelIndex,
							device.isPublic);
					device.viewPassword = pwd;
					device.connectionStatus = 6;
					dialog.dismiss();
					String uid = device.UID;
					String name = device.viewAccount;
					String pwds = device.viewPassword;
					String callId = "";
					LogHelper.d("test","33333333");
					LogHelper.d("test","55555555");
					MainCameraFragment.channelIpcManagement.StopPPPP(uid);
					// The 300 ms pause, taken on the UI thread, separates StopPPPP from StartPPPP
					// for the same UID.
					try {
						Thread.sleep(300);
					} catch (Exception e) {
					}
					MainCameraFragment.channelIpcManagement.StartPPPP(device.nickName, uid, name, pwds, callId);
				}

			}
		});
		cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		drawableOn = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_seen);
		drawableOff = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_unseen);
		// The bounds are set from each drawable's intrinsic size so the visibility icons can be
		// drawn without a layout pass.
		drawableOn.setBounds(0, 0, drawableOn.getIntrinsicWidth(),
				drawableOn.getIntrinsicHeight());
		drawableOff.setBounds(0, 0, drawableOff.getIntrinsicWidth(),
				drawableOff.getIntrinsicHeight());
		passwordEdit.setDrawableListener(drawableListener);
		dialog.show();

	}

	// 显示升级提示框
	private void showUpdateDialog(final UpdateType type) {
		// Stores the offered version and asks for confirmation. On OK it sends an 8-byte flag
		// array whose first byte ends up as 0x20 (the other seven bytes stay zero), schedules
		// message 100 on upgradeHandler after 30 s, and shows a progress dialog.
		progressBar.dismiss();
		firmwareVersion = type.getIpcupgVer();
		final AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.Theme_Transparent).create();
		// Touching outside the dialog does not close it, so the user must choose OK or cancel.
		dialog.setCanceledOnTouchOutside(false);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_update_netgate, null);
		dialog.setView(layout);
		TextView sysShowTv = (TextView) layout.findViewById(R.id.sys_show_tv);
		sysShowTv.setText(getText(R.string.update_firmware_tip1)+deviceInfo.nickName+getText(R.string.update_firmware_tip2)+firmwareVersion);
		TextView ltfull = (TextView) layout.findViewById(R.id.name_change_cancel);
		TextView ltsimple = (TextView) layout.findViewById(R.id.name_change_ok);
		ltsimple.setText(getString(R.string.ok));
		ltsimple.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				byte[] b = new byte[8];
				byte i = 0;
				i |= 0;
				i |= 0;
				i |= 0;
				i |= 0;
				i |= 0x20;
				i |= 0;
				b[0] = i;
				if (i == 0) {
					showToast(getText(R.string.please_select_update_files)
							.toString());
				} else {
					MainCameraFragment.channelIpcManagement.setUpdatefileinfo(
							deviceInfo.UID, b);
					upgradeHandler.sendEmptyMessageDelayed(100, 30000);
					dialog.dismiss();
					showProgressDialog();
				}
			}
		});
		ltfull.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				upgradePending = false;
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	/**
	 * Adds a MediaStore row pointing at the file's existing path with a JPEG MIME type, so gallery
	 * apps list the file without it being copied.
	 */
	private void addImageToGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Sets the title text and sets the typeface to bold each time.
	 */
	private void setTitleText(String title) {
		titleLabel.setText(title);
		titleLabel.setTypeface(null, Typeface.BOLD);
	}
}
