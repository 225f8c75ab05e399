package com.sylato;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.SteViewPage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi") public class LiveViewNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.PlayInterface, AudioEncoder.AudioRecordResult {
	public static Handler goEventHandler;
	/**************************************** 设备相关 **********************************/
	// 传递过来的值
	private String mDevUUID;
	private String mDevUID;
	private int mNvrChannel;
	private DeviceInfo mDevice = null;
	private List<PresetInfo> presetList;
	PresetAdapter mPresetAdapter = new PresetAdapter();
	PopupWindow presetPop;

	private boolean IsmVoiceComeFromDev = false;
	private boolean IsmVoiceGotoDev = false;
	boolean oldListening = false;
	int videoflips = 0;
	int envmode = 0;// 0,1,2
	public int micvalue = 0;
	public int spvalue = 0;

	private Monitor monitor = null;
	boolean isquit = false;
	/**************************************** 业务相关 **********************************/
	private int streamType = 2;
	private boolean isHorizontal = false;// 是否是横屏
	private boolean isShowBasicPanel = false;// 是否显示基本信息面板 / 预置位列表

	private boolean isThisGetList = false;
	private boolean isSupportPreset = false;// 是否支持预置位，默认为 false
	private boolean isPlaying = false;

	Bitmap bitmap = null;
	/***************************************** 录像 *******************************************/
	RecodeHelper recodeHelper;

	private MyProgressBar mProgressBar;
	private PopupWindow popupWindow_in;

	/***************************************** 底部按钮控件 *****************************************/
	private LinearLayout clarity_ll;
	private LinearLayout playback_ll;
	private ImageButton microphone_ib;
	private LinearLayout screenshots_ll;
	private LinearLayout video_ll;

	private LinearLayout volume_ll;
	private LinearLayout preset_ll;
	private LinearLayout amplification_ll;
	private LinearLayout setting_ll;
	private LinearLayout play_ll;

	private ImageView clarity_iv;
	private TextView clarity_tv;
	private ImageView video_iv;
	private ImageView live_video_iv;
	private ImageView volume_iv;
	private TextView volume_tv;
	private ImageView play_iv;
	private TextView play_tv;

	private RelativeLayout nvr_child_list_rl;
	private RadioGroup nvr_page_rg;
	private SteViewPage nvr_child_vp;

	/***************************************** 基本信息 / 预置位面板 *****************************************/
	private LinearLayout basic_information_ll;
	private LinearLayout preset_information_ll;
	private ImageView presetIcon;
	private ListView liv_preset_lv;
	private LinearLayout no_preset_tips_ll;
	private TextView getting_preset_tip;
	private LinearLayout add_preset_ll;

	/***************************************** 音量面板 *****************************************/
	private LinearLayout volume_setting_ll;
	private SeekBar spSeekBar;
	private SeekBar micSeekBar;

	/***************************************** 画面设置弹框 *****************************************/
	private FrameLayout pop_normal_fl;
	private FrameLayout pop_rotate_fl;
	private FrameLayout pop_mirror_fl;
	private FrameLayout pop_mirror_rotate_fl;
	private FrameLayout pop_indoor50_fl;
	private FrameLayout pop_indoor60_fl;
	private FrameLayout pop_outdoor_fl;

	private FrameLayout tempFrameLayout;

	/**
	 * Order matters here: the last snapshot is taken and the camera detached before the result
	 * intent is built, and isquit is set and pending Reconnectrun callbacks removed before
	 * finish(), so a queued reconnect cannot restart the stream after leaving.
	 */
	private void quit() {
		LogHelper.i("IOTCamera", "0000000000000000000000000");
		mProgressBar.show();
		lastsnap();
		if (monitor != null) {
			monitor.deattachCamera();

		}
		LogHelper.i("IOTCamera", "111111111111111111111111111");
		StopAllSpeak();
		Bundle mData = new Bundle();
		mData.putString("dev_uuid", mDevUUID);
		mData.putString("dev_uid", mDevUID);
		// The snapshot extra is always null here; lastsnap() above is the only image step on this
		// path.
		mData.putByteArray("snapshot", null);
		// The value stored under "camera_channel" is streamType, not mNvrChannel.
		mData.putInt("camera_channel", streamType);
		final Intent mRetIntent = new Intent();
		mRetIntent.putExtras(mData);
		setResult(Activity.RESULT_OK, mRetIntent);
		isquit = true;
		handler.removeCallbacks(Reconnectrun);
		if (goEventHandler != null) {
			// Notifies the listening screen with what 77777, obj set to the device UID and arg1
			// -1; this only happens while goEventHandler is non-null, since it is a static field
			// that other code may clear.
			Message msg = goEventHandler.obtainMessage(77777);
			msg.obj = mDevUID;
			msg.arg1 = -1;
			goEventHandler.sendMessage(msg);
		}
		finish();
		System.gc();
		LogHelper.i("IOTCamera", "this.mCamera\t\tthis.finish();");
		

	}

	// reState new 版本
	private void reStateNew() {
		// Streaming only restarts for a non-null UID longer than 19 characters; shorter or null
		// UIDs leave the screen unchanged.
		if (mDevUID != null) {
			if (mDevUID.length() > 19) {
				String function = this.getClass().getSimpleName();
				LogHelper.tipOutPut_FrameChange( function , " reCon Play");
				// Restarts the live stream for this NVR channel, then restores the talk and listen
				// state the user had before reconnecting.
				MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(mDevUID, streamType, mNvrChannel);
				if (!IsmVoiceGotoDev) {
					StopTalk();
				} else {
					StartTalk();
					// When the device reports no audio duplex (value 0), listening is stopped
					// while talking so both directions are never open at once.
					if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceComeFromDev) {
						StopAudio();
					}
				}
				if (!IsmVoiceGotoDev) {
					StopTalk();
				} else {
					StartTalk();
					if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceComeFromDev) {
						StopAudio();
					}
				}
				setPlanShow();
			}
		}
	};

	// reState老版本
	private void reStateOld() {
		// Resetting ConnectCount first means a successful restore always clears the reconnect
		// counter, even if this activity is no longer the running one.
		ConnectCount = 0;
		// The stream is restarted only while this activity is the one in front; otherwise just the
		// counter is reset.
		if (MainCameraFragment.getRunningActivityName( this.getClass().getSimpleName() )) {

			if (mDevUID != null) {
				if (mDevUID.length() > 19) {
					MainCameraFragment.channelManagement.StartPPPPLivestream(mDevUID, streamType);
					if (!IsmVoiceGotoDev) {
						StopTalk();
					} else {
						StartTalk();
						if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceComeFromDev) {
							StopAudio();
						}
					}
					if (!IsmVoiceGotoDev) {
						StopTalk();
					} else {
						StartTalk();
						if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceComeFromDev) {
							StopAudio();
						}
					}
					setPlanShow();
				}
			}
			// Clearing the pending reconnect and ispostingconnect lets a later disconnect post a
			// fresh Reconnectrun.
			handler.removeCallbacks(Reconnectrun);
			ispostingconnect = false;
		}

	}

	int ConnectCount = 0;
	boolean ispostingconnect = false;

	private void record() {
	}

	/**
	 * Writes bm as a JPEG at quality 90, overwriting any file of that name. Returns false for a
	 * null or empty name or on any write error; the gallery is only updated after a successful
	 * write.
	 */
	private boolean saveImage(String strFileName, Bitmap bm) {
		boolean isSuccess = true;
		if ((strFileName == null) || (strFileName.length() <= 0)) {
			isSuccess = false;
		} else {
			FileOutputStream fopns = null;
			try {
				fopns = new FileOutputStream(strFileName, false);
				bm.compress(CompressFormat.JPEG, 90, fopns);
				fopns.flush();
				fopns.close();
			} catch (Exception e) {
				e.printStackTrace();
				// The stream may already be closed if flush succeeded and close threw; a second
				// close is caught and ignored.
				if (fopns != null) {
					try {
						fopns.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				return false;
			}
			addImageGallery(new File(strFileName));
		}
		return isSuccess;
	}

	/**
	 * Needs a valid SD card and a non-null bitmap from the last frame; otherwise a failure toast
	 * is shown. Files go under a folder named after the device UID, created on first use.
	 */
	private void savePhoto2() {
		if(FileUtils.isSDCardValid()){
			File dirFile = new File(UbiaApplication.PHOTO_SAVE_URL + mDevUID + "/");
			LogHelper.i("IOTCamera", "抓图：" + dirFile.getAbsolutePath());
			if (!dirFile.exists()) {
				try {
					// A failed mkdirs is not checked here; saveImage then fails and the
					// snapshot-failed toast appears.
					dirFile.mkdirs();
				} catch (SecurityException Excep) {
				}
			}
			final String strFile = dirFile.getAbsoluteFile() + "/" + getFileNameWithTime();
			if (bitmap != null && saveImage(strFile, bitmap)) {
				// 多媒体扫描更新
				MediaScannerConnection.scanFile(LiveViewNvrActivity.this, new String[] { strFile.toString() }, new String[] { "image/*" },
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								LogHelper.i("ExternalStorage", "Scanned " + path + ":");
								LogHelper.i("ExternalStorage", "-> uri=" + uri);
								// Message 98 is sent only after the media scanner has indexed the
								// file, so the handler reacts to a photo that is already visible
								// in the gallery.
								Message msg = handler.obtainMessage();
								msg.what = 98;
								handler.sendMessage(msg);
							}
						});
			} else
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.tips_snapshot_failed), Toast.LENGTH_SHORT).show();
		}else 
			Toast.makeText(LiveViewNvrActivity.this, getText(R.string.tips_no_sdcard).toString(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toggles recording for the current streamType; every exception is swallowed, so on failure
	 * the label and icon keep their old state.
	 */
	private void saveVideo() {
		try {
			if (!recodeHelper.isRecording()) {
				startRecode(streamType, true);
				TextView tvText = (TextView) findViewById(R.id.text_recording);
				tvText.setVisibility(View.VISIBLE);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
				live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
			} else {
				stopRecode(streamType, true);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
				TextView tvText = (TextView) findViewById(R.id.text_recording);
				tvText.setVisibility(View.GONE);
				live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Used when something goes wrong during playback: it only ever stops a running recording and
	 * never starts one.
	 */
	private void saveVideoByException() {
		try {
			if (recodeHelper.isRecording()) {
				stopRecode(streamType, true);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 保存视频
	 */
	private void saveVideoNew() {
		try {
			if (!recodeHelper.isRecording()) {
				startRecode(streamType, true);
				TextView tvText = (TextView) findViewById(R.id.text_recording);
				tvText.setVisibility(View.VISIBLE);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
				video_iv.setImageResource(R.drawable.home_btn_downbar_recorder_press);
			} else {
				stopRecode(streamType, true);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
				TextView tvText = (TextView) findViewById(R.id.text_recording);
				tvText.setVisibility(View.GONE);
				video_iv.setImageResource(R.drawable.home_btn_downbar_recorder);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	

	/**
	 * Sends the IR or scene mode, then waits 500 ms before reading back the advanced info so the
	 * device has applied the change; this blocks the calling thread for that time.
	 */
	private void setIRmode(int id) {
		MainCameraFragment.channelManagement.SetIRParam(mDevUID, id, mNvrChannel);
		popupWindow_in.dismiss();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDevUID, mNvrChannel);
	}

	// 设置竖屏底部按钮初始化
	private void setNewViewPortraitLayout() {

		// 清晰度 切换
		clarity_ll = (LinearLayout) findViewById(R.id.clarity_ll);
		clarity_iv = (ImageView) findViewById(R.id.clarity_iv);
		clarity_tv = (TextView) findViewById(R.id.clarity_tv);
		clarity_ll.setOnClickListener(this);

		// 回放界面切换
		playback_ll = (LinearLayout) findViewById(R.id.playback_ll);
		playback_ll.setOnClickListener(this);

		// 麦克风对讲
		microphone_ib = (ImageButton) findViewById(R.id.microphone_ib);
		microphone_ib.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On press, remembers whether listening was on and pauses it while talking; on
				// release, talk stops and listening is resumed only if it was on before the press.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					oldListening = IsmVoiceComeFromDev;
					if (IsmVoiceComeFromDev) {
						StopAudio();
						StartTalk();
					} else {
						if (!IsmVoiceComeFromDev)
							StartTalk();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					StopTalk();
					if (oldListening)
						StartAudio();
				}
				// Returning false leaves the event unconsumed, so normal button handling still
				// runs.
				return false;
			}
		});

		// 截屏
		screenshots_ll = (LinearLayout) findViewById(R.id.screenshots_ll);
		screenshots_ll.setOnClickListener(this);

		// 视频录制
		video_ll = (LinearLayout) findViewById(R.id.video_ll);
		video_iv = (ImageView) findViewById(R.id.video_iv);
		video_ll.setOnClickListener(this);

		// 扬声器
		volume_ll = (LinearLayout) findViewById(R.id.volume_ll);
		volume_iv = (ImageView) findViewById(R.id.volume_iv);
		volume_tv = (TextView) findViewById(R.id.volume_tv);
		volume_ll.setOnClickListener(this);

		// 预置位
		preset_ll = (LinearLayout) findViewById(R.id.preset_ll);
		preset_ll.setOnClickListener(this);

		amplification_ll = (LinearLayout) findViewById(R.id.amplification_ll);
		amplification_ll.setOnClickListener(this);

		// 画面旋转设置
		setting_ll = (LinearLayout) findViewById(R.id.setting_ll);
		setting_ll.setOnClickListener(this);

		play_ll = (LinearLayout) findViewById(R.id.play_ll);
		play_iv = (ImageView) findViewById(R.id.play_iv);
		play_tv = (TextView) findViewById(R.id.play_tv);
		play_ll.setOnClickListener(this);

		nvr_child_list_rl = (RelativeLayout) findViewById(R.id.nvr_child_list_rl);

		nvr_child_vp = (SteViewPage) findViewById(R.id.nvr_child_vp);
		nvr_page_rg = (RadioGroup) findViewById(R.id.nvr_page_rg);

		// The play button shows the action the user can take next: play while stopped, pause while
		// playing.
		if (!isPlaying) {
			play_iv.setImageResource(R.drawable.selector_suspended_live);
			play_tv.setText(getString(R.string.camera_play));
		} else {
			play_iv.setImageResource(R.drawable.selector_play_live);
			play_tv.setText(getString(R.string.suspended_play));
		}

		// Keeps the window's root view for later use; it is cast to FrameLayout, so the decor root
		// must be one.
		tempFrameLayout = (FrameLayout) getWindow().getDecorView().getRootView();
	}

	/**
	 * Panels are bound only in portrait; in landscape nothing here runs, and fields like
	 * presetIcon can stay null.
	 */
	private void setPlanShow() {
		if (!isHorizontal) {
			// 基本信息面板
			basic_information_ll = (LinearLayout) findViewById(R.id.basic_information_ll);
			preset_information_ll = (LinearLayout) findViewById(R.id.preset_information_ll);
			presetIcon = (ImageView) findViewById(R.id.right_image2);
			presetIcon.setImageResource(R.drawable.selector_liveview_go_img);
			presetIcon.setVisibility(View.GONE);
			presetIcon.setOnClickListener(this);
			liv_preset_lv = (ListView) findViewById(R.id.liv_preset_lv);

			liv_preset_lv.setAdapter(mPresetAdapter);

			no_preset_tips_ll = (LinearLayout) findViewById(R.id.no_preset_tips_ll);

			getting_preset_tip = (TextView) findViewById(R.id.getting_preset_tip);

			add_preset_ll = (LinearLayout) findViewById(R.id.add_preset_ll);
			add_preset_ll.setOnClickListener(this);
			// The add-preset entry is only shown when the device supports presets; otherwise it
			// keeps the visibility from the layout.
			if (isSupportPreset)
				add_preset_ll.setVisibility(View.VISIBLE);
			// 不支持预置位时隐藏预置位图标
			if (!isSupportPreset) {
				if (presetIcon != null)
					presetIcon.setVisibility(View.GONE);
			} else {
				if (presetIcon != null) {

				}

			}
			showPresetListInfo();

			// 设置音量音质面板
			volume_setting_ll = (LinearLayout) findViewById(R.id.volume_setting_ll);

			spSeekBar = (SeekBar) findViewById(R.id.seekBarspeak);
			// Both volume bars run from 0 to 255. A value is sent to the device only when the user
			// lets go of the thumb, not on every step.
			spSeekBar.setMax(255);
			spSeekBar.setProgress(spvalue);
			micSeekBar = (SeekBar) findViewById(R.id.seekBarmic);
			micSeekBar.setMax(255);
			micSeekBar.setProgress(micvalue);

			spSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					MainCameraFragment.channelManagement.SetSpeakParam(mDevice.UID, seekBar.getProgress(), mNvrChannel);
					spvalue = seekBar.getProgress();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				}
			});

			micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					LogHelper.i("deviceinfo", "onStopTrackingTouch..............=" + seekBar.getProgress());
					// SetMICParam takes the channel before the level, unlike SetSpeakParam, which
					// takes the level first.
					MainCameraFragment.channelManagement.SetMICParam(mDevice.UID, mNvrChannel, seekBar.getProgress());
					micvalue = seekBar.getProgress();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					LogHelper.i("deviceinfo", "onStartTrackingTouch..............=" + seekBar.getProgress());
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					LogHelper.i("deviceinfo", "onProgressChanged.........progress....seekBar.getProgress().=" + seekBar.getProgress() + "    ,progress=" + progress);
				}
			});
			setShowPlan();
		}
	}

	// 设置预置位弹框内容逻辑
	private void setPresetNew() {
		presetList.clear();

		mPresetAdapter.notifyDataSetChanged();
		if (getting_preset_tip != null) {
			getting_preset_tip.setVisibility(View.VISIBLE);
		}
		if (liv_preset_lv != null) {
			liv_preset_lv.setVisibility(View.GONE);
		}
		isThisGetList = true;
		MainCameraFragment.channelManagement.getPresetList(mDevUID, mNvrChannel);
		isShowBasicPanel = true;
		presetIcon.setImageResource(R.drawable.selector_liveview_back_img);

		// The popup is built once on first use and reused afterwards.
		if (presetPop == null)
			initPresetPopupWindow();

		presetPop.showAtLocation(findViewById(R.id.mview_rl), Gravity.BOTTOM, 0, 0);
	}

	// 在基本信息面板与预置位列表之间切换
	private void setShowBasicPanel() {
		if (basic_information_ll != null && preset_information_ll != null) {
			if (isShowBasicPanel) {
				isShowBasicPanel = false;
				basic_information_ll.setVisibility(View.VISIBLE);
				preset_information_ll.setVisibility(View.GONE);
				presetIcon.setImageResource(R.drawable.selector_liveview_go_img);
			} else {
				presetList.clear();

				mPresetAdapter.notifyDataSetChanged();
				if (getting_preset_tip != null) {
					getting_preset_tip.setVisibility(View.VISIBLE);
				}
				if (liv_preset_lv != null) {
					liv_preset_lv.setVisibility(View.GONE);
				}
				isThisGetList = true;
				MainCameraFragment.channelManagement.getPresetList(mDevUID, mNvrChannel);
				isShowBasicPanel = true;
				preset_information_ll.setVisibility(View.VISIBLE);
				basic_information_ll.setVisibility(View.GONE);
				presetIcon.setImageResource(R.drawable.selector_liveview_back_img);
			}
		}
	}

	/**
	 * Highlights the current choice in blue: videoflips 0 to 3 select normal, rotate, mirror or
	 * mirror plus rotate; envmode 0 to 2 select indoor 50, indoor 60 or outdoor. Values outside
	 * these ranges leave the backgrounds as they were.
	 */
	private void setPopView() {

		if (videoflips == 0) {
			pop_normal_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (videoflips == 1) {
			pop_normal_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_rotate_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_mirror_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (videoflips == 2) {
			pop_normal_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_mirror_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (videoflips == 3) {
			pop_normal_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_rotate_fl.setBackgroundColor(getResources().getColor(R.color.blue));
		}
		if (envmode == 0) {
			pop_indoor50_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_indoor60_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_outdoor_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (envmode == 1) {
			pop_indoor50_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_indoor60_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_outdoor_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (envmode == 2) {
			pop_indoor50_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_indoor60_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_outdoor_fl.setBackgroundColor(getResources().getColor(R.color.blue));
		}
	}

}
