/*
 * Drives a camera live-view and playback screen: receives settings replies, preset lists, seek
 * requests, PTZ touch gestures and recording commands, and turns them into device requests and UI
 * updates. Each settings callback moves its work onto the UI thread with runOnUiThread before
 * touching views, then usually dismisses progressBar, re-requests the device's advanced info
 * through MainCameraFragment.channelIpcManagement and shows a success or error toast. Recording,
 * seeking and PTZ share deviceUid, deviceInfo and the busy flag, which startRecord, stopRecord and
 * onSeekTo each clear when they finish. QR codes are rendered with ZXing and then cropped to their
 * dark modules before display.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.findcam.findcam.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.VideoInfo;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.view.timeline.MyHorizontalScrollView;

import java.io.File;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.TimerTask;

/**
 * Implements gesture, click, touch, audio, playback, IOTC, bridge-service and PTZ listener
 * interfaces, so one activity instance receives all of these callbacks and shares its fields
 * between them.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener,
		PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener, getCountBack,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer,
		AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {

	private TextView timeTextView;// 时间显示
	MyHorizontalScrollView timelineScrollView;// 时间轴滑动

	private ImageView soundButton;
	private ImageView speakerButton;

	private String deviceUid;
	private String deviceModel;
	
	private MyProgressBar progressBar;// 等待进度条
	/**
	 * Frame counter for the current stream; onSeekTo resets it to 0 so counting restarts after a
	 * jump.
	 */
	private int frameSequence;
	private String newPassword;// set new Password
	Resources resources;
	String deviceName;
	RelativeLayout controlLayout2;
	private boolean landscapeMode;
	boolean isPlaying;
	int retryCount;
	int environmentMode;
	int lastClickX;
	int zoomLevel;
	public int videoWidth;
	public int videoHeight;
	// 云台信息
	AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;
	private AudioPlayer3 audioBuffer;
	/**
	 * Gates Callback_GetPresetList: entries are only forwarded while this is true, and the final
	 * entry clears it, so later unrequested calls are dropped.
	 */
	private boolean presetListRequested;
	private boolean dayChanged;
	private boolean connectedFlag;
	private Handler presetHandler;
	/**
	 * Passed unchanged as the last argument of every SeekBitMapPlayBack request.
	 */
	private byte byteState;

	private Handler uiHandler;
	private DeviceInfo deviceInfo;
	private boolean audioPlaying;
	private boolean talking;
	/**
	 * Time in milliseconds of the last PTZ command that passed the 800 ms debounce in backActivon.
	 */
	long lastClickTime;
	/**
	 * Time of the latest PTZ callback, updated even when the call is then rejected by the
	 * debounce.
	 */
	long currentPtzTime;
	Bitmap[] bitmaps;
	int[] pixelData;
	RecodeHelper recorder;
	/**
	 * Cleared at the end of startRecord, stopRecord and onSeekTo, whatever branch they took.
	 */
	boolean busy;
	private boolean presetListLoaded;
	/**
	 * Requested QR size passed to QRCodeWriter.encode in showQrCode before the white border is
	 * cropped.
	 */
	private int controlWidth;
	private int controlHight;
	/**
	 * Sent with each seek request and post-incremented, so the first seek sends the starting value
	 * and each later seek sends one more.
	 */
	private int frameOption;
	/**
	 * Together with UbiaApplication.ISVRHARDDECODE, decides whether a seek rebuilds the hardware
	 * decoder.
	 */
	private boolean decodeStarted;
	private boolean playbackReady;
	EditTextDrawable.DrawableListener drawableListener;
	/**
	 * Monitor for the background thread in onSeekTo, so a decoder release and the following
	 * re-initialisation run as one step.
	 */
	private Object lock;

	/**
	 * Zooms the monitor view out or in; each button only acts while monitor is non-null and
	 * visible, so a tap on a hidden view does nothing.
	 */
	private final class ZoomClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.image_control_narrow_llayout:
				// narrow button
				if (monitor != null && monitor.getVisibility() == View.VISIBLE) {
					monitor.setZoomRatio(false);
				}
				break;
			case R.id.image_control_amplification_llayout:
				// magnification button
				if (monitor != null && monitor.getVisibility() == View.VISIBLE) {
					monitor.setZoomRatio(true);
				}
				break;
			}
		}
	}

	/**
	 * Initialises the decoder on its own thread, converts the stored device snapshot with
	 * ByteUtil.get420 into snapshotData, then posts message 1238 so snapshotHandler takes over on
	 * its own thread.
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
	 * Timer tick for music playback: while musicPlayState is 0 it advances the local position by
	 * one second and sends message 104. Once the position reaches the total, it polls the device
	 * for its play status on each tick, at most 20 times. Example: with total 180 and current 180,
	 * ticks poll until musicPollCount reaches 20. The count is reset as soon as the position
	 * advances again.
	 */
	class MusicProgressTask extends TimerTask {
		LiveViewYLianIPCActivity activity;

		@Override
		public void run() {
			if (activity.musicPlayState == 0) {
				if (activity.musicInfo != null) {
					if (activity.musicInfo.getCur_play_sec() < activity.musicInfo.getTotal_time_sec()) {
						activity.musicInfo.setCur_play_sec(activity.musicInfo.getCur_play_sec() + 1);
						activity.musicHandler.sendEmptyMessage(104);
						if (activity.musicPollCount > 0) {
							activity.musicPollCount = 0;
						}
					} else {
						// the local progress reached the end: ask the device for its state a limited number of times
						if (activity.musicPollCount < 20) {
							MainCameraFragment.channelIpcManagement
									.getCurrentMusicPlayStatus(activity.deviceUid);
							activity.musicPollCount++;
						}
					}
				}
			}
		}
	}

	/**
	 * Sorts ImageInfo newest first by lastModifed and puts null entries after all non-null ones.
	 * Example: first=100 and second=200 gives result 100 and returns 1, so the newer second entry
	 * comes first.
	 */
	private class ImageInfoComparator implements Comparator {
		public int compareByModifiedTime(ImageInfo first, ImageInfo second) {
			if (null == second) {
				return -1;
			} else if (null == first) {
				return 1;
			} else {
				long result = second.lastModifed - first.lastModifed;
				// Reduces the long difference to -1, 0 or 1 rather than casting it, because a cast
				// to int could overflow and flip the sign for large time gaps.
				return (result >= 0) ? (result > 0) ? 1 : 0 : -1;
			}
		}

		@Override
		public int compare(Object first, Object second) {
			return compareByModifiedTime((ImageInfo) first, (ImageInfo) second);
		}
	}

	@Override
	public void CallBack_SetMICParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				// Re-requests the advanced settings so the screen picks up the values the device
				// now holds; the same refresh follows the motion, OSD, PIR, record-type, speak and
				// video-mode replies.
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else {
					showToast(R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String uid, final int result, final int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else {
					showToast(R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.hide();
				if (result == 0) {
					showToast(R.string.tips_modify_security_code_ok);
					// On success the new password is written to deviceInfo and the database before
					// the session is torn down, so the next connection uses it.
					deviceInfo.viewPassword = newPassword;
					new DatabaseManager(LiveViewYLianIPCActivity.this).updateDeviceInfoByDBID(
							deviceInfo.DBID, deviceInfo.UID, deviceInfo.nickName, "", "", "admin",
							deviceInfo.viewPassword, deviceInfo.EventNotification,
							deviceInfo.channelIndex, deviceInfo.isPublic);
					// After 500 ms marks the shared deviceInfo as disconnected (connectionStatus
					// 3, offline true), stops the P2P session for this UID and closes the screen.
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String status = getHelper().getString(R.string.state_disconnected);
							deviceInfo.Status = status;
							deviceInfo.online = false;
							deviceInfo.offline = true;
							deviceInfo.lineing = false;
							deviceInfo.connectionStatus = 3;
							MainCameraFragment.channelIpcManagement.StopPPPP(deviceInfo.UID);
							finish();
						}
					}, 500);
				} else {
					showToast(R.string.tips_modify_security_code_no);
				}
			}
		});
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(final String uid, final int result, int extra) {
		// Unlike the other setter replies here, the OSD reply is ignored unless this activity is
		// the one currently running and the UID matches deviceUid.
		if (!MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())) {
			return;// 过滤当前界面
		}
		if (!uid.equals(deviceUid)) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				progressBar.dismiss();
			}
		});
	}

	@Override
	public void CallBack_SetPIRParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean added) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String uid, int result, int extra) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void CallBack_SetWifiParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					// On success the access-point list is requested again after 3 seconds; on
					// failure only an error toast is shown.
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							MainCameraFragment.channelIpcManagement
									.GetListWifiAp(deviceInfo.UID);
						}
					}, 3000);

				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void Callback_GetPresetList(String presetName, int index, boolean isFinish) {
		if (presetListRequested) {
			if (isFinish) {
				presetListLoaded = true;
				presetHandler.sendEmptyMessage(997);
				presetListRequested = false;
			} else {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("presetName", presetName);
				bundle.putInt("presetIndex", index);
				msg.setData(bundle);
				presetHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void TimeTickback(int time) {
	}

	@Override
	public void onAudioEvent(int event) {
	}

	/**
	 * Records to an mp4 under PHOTO_SAVE_URL/<uid>/, creating the folder if needed, and only when
	 * a recorder exists and is idle. Audio playback is started first if it is not already running.
	 */
	public void startRecord(int recordQuality, boolean isFullscreen) {
		String videosave = UbiaApplication.PHOTO_SAVE_URL + deviceUid + "/";
		if (recorder != null && !recorder.isRecording()) {
			File vf = new File(videosave);
			if (!vf.exists()) {
				vf.mkdirs();
			}
			LogHelper.i("Thread", "=== recodeHelper StartRecode;===");
			if (!recorder.isRecording()) {
				if (!audioPlaying)
					startAudio();
				String fileName = buildRecordFileName();
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.fps = 15;
				// Quality 0, 1 and 2 map to 640x360, 1280x720 and 1920x1080, all at 15 fps; any
				// other value leaves the VideoInfo size at its defaults.
				if (recordQuality == 0) {
					videoInfo.videoWidth = 640;
					videoInfo.videoHeight = 360;
				} else if (recordQuality == 1) {
					videoInfo.videoWidth = 1280;
					videoInfo.videoHeight = 720;
				} else if (recordQuality == 2) {
					videoInfo.videoWidth = 1920;
					videoInfo.videoHeight = 1080;
				}
				// Hands the recorder to the channel manager for this UID before recording starts.
				MainCameraFragment.channelIpcManagement.setRecodeHelper(deviceUid, recorder);
				recorder.startRecord(vf.getAbsolutePath() + "/" + fileName + ".mp4", videoInfo);
				LogHelper.e("Thread", "=== recodeHelper recodeHelper.startRecord==");
			}
		}
		busy = false;
	}

	@Override
	public void onSeekTo(final int playTime) {
		// only absolute UTC times in seconds are handled
		if (playTime < 1000000000) {
			return;
		}
		if (UbiaApplication.ISVRHARDDECODE && decodeStarted) {
			// The decoder is rebuilt on a separate thread so the release and re-initialisation do
			// not run on the calling thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						releaseHardDecoder();
						initMediaCodec();
					}
				}
			}).start();
		}

		frameSequence = 0;
		MainCameraFragment.channelIpcManagement.SeekBitMapPlayBack(deviceUid, playTime, 0L,
				frameOption++, byteState);
		playbackReady = false;
		startAudioTalk();
		// Dropping buffered audio keeps sound from before the jump from playing after it.
		if (audioBuffer != null) {
			audioBuffer.clear();
		}
		// After 100 ms the timeline scrolls to the seek time unless the user is dragging it.
		// Example: a playTime one hour after getToadyStartTime gives offsetTime 3600.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!timelineScrollView.isScrolling) {
					int offsetTime = playTime - timelineScrollView.getToadyStartTime();
					MainCameraFragment.channelIpcManagement
							.setgetCountBack(LiveViewYLianIPCActivity.this);
					timelineScrollView.scrollToTime(offsetTime);
					timeTextView.setText("" + DateUtils.utc_SecToTime(playTime));
				} else {
					Log.e("error", "\u8bbe\u5907\u6b63\u5728\u64cd\u4f5c\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
				}
			}
		}, 100);
		// Shows the new time and the progress bar, and resets connectedFlag and dayChanged for the
		// new position.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (timeTextView != null) {
					timeTextView.setText("" + DateUtils.utc_SecToTime(playTime));
					timeTextView.setVisibility(View.VISIBLE);
				}
				if (progressBar != null) {
					progressBar.show();
				}
				connectedFlag = false;
				dayChanged = false;
			}
		});

		busy = false;
	}

	public void stopRecord(int recorderType, boolean isFullscreen) {
		busy = false;
		// Registers this activity as the record listener before stopping, then stops audio that
		// recording may have started.
		recorder.setRecordListener(this);
		recorder.stopRecord();
		stopAudio();
	}

	/**
	 * Stops talk and audio if active, clears their flags and restores idle button images; any
	 * exception is printed and swallowed.
	 */
	protected void resetButtons() {
		try {
			if (talking) {
				stopTalk();
			}
			if (audioPlaying) {
				stopAudio();
			}
			talking = false;
			audioPlaying = false;
			audioPlaying = false;
			// Device models "13", "14" and "28" in portrait only reset the sound button image;
			// every other case resets both speaker and sound buttons.
			if ("13".equals(deviceModel) || "14".equals(deviceModel) || "28".equals(deviceModel)) {
				if (landscapeMode) {
					speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
				} else
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
			} else {
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
			LogHelper.i("onTouch", "button_say.StopAllSpeak");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void backActivon(int type) {
		currentPtzTime = System.currentTimeMillis();
		if (currentPtzTime - lastClickTime < 800L) {
			return;
		}
		// Type -1 returns before lastClickTime is updated, so it does not restart the debounce
		// window.
		if (type == -1) {
			return;
		}
		lastClickTime = currentPtzTime;
		// Types 2, 3, 0 and 1 send commands 6, 3, 2 and 1. The unsupported-level or
		// unsupported-ver toast is only a warning, and the command is still sent. Any other type
		// updates lastClickTime but sends nothing.
		if (2 == type) {
			if (deviceInfo.getFgNoSupportPtzFuncLevel() == 1) {
				ToastUtils.showShort(this, getString(R.string.ptz_show_no_level));
			}
			MainCameraFragment.channelIpcManagement.setPPPPPTZControl(deviceUid, 6);
		} else if (3 == type) {
			if (deviceInfo.getFgNoSupportPtzFuncLevel() == 1) {
				ToastUtils.showShort(this, getString(R.string.ptz_show_no_level));
			}
			MainCameraFragment.channelIpcManagement.setPPPPPTZControl(deviceUid, 3);
		} else if (type == 0) {
			if (deviceInfo.getFgNoSupportPtzFuncVer() == 1) {
				ToastUtils.showShort(this, getString(R.string.ptz_show_no_vel));
			}
			MainCameraFragment.channelIpcManagement.setPPPPPTZControl(deviceUid, 2);
		} else if (1 == type) {
			if (deviceInfo.getFgNoSupportPtzFuncVer() == 1) {
				ToastUtils.showShort(this, getString(R.string.ptz_show_no_vel));
			}
			MainCameraFragment.channelIpcManagement.setPPPPPTZControl(deviceUid, 1);
		}
	}
	
	 /**
	  * Encodes the text as a UTF-8 QR code at controlWidth by controlHight, crops its border,
	  * paints set modules black and the rest white, and shows the bitmap. Null or empty text hides
	  * the view instead. On WriterException the stack trace is printed and the view is left
	  * unchanged.
	  */
	 public void showQrCode(String telnum, ImageView iv_the_qrcode) {  
	        try {  
	            if (telnum != null && !"".equals(telnum) && telnum.length() >= 1) {  
	                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();  
	                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
	                QRCodeWriter writer = new QRCodeWriter();  
	                BitMatrix matrix = writer.encode(telnum, BarcodeFormat.QR_CODE, controlWidth,  
	                		controlHight, hints);  
	                matrix = deleteWhite(matrix);  
	                int width = matrix.getWidth();  
	                int height = matrix.getHeight();  
	                int[] pixels = new int[width * height];  
	                for (int y = 0; y < width; y++) {  
	                    for (int x = 0; x < height; x++) {  
	                        if (matrix.get(x, y)) {  
	                            // Pixels are stored row by row, so the index is y * width + x.
	                            pixels[y * width + x] = 0xff000000;  
	                        } else {  
	                            pixels[y * width + x] = 0xFFFFFFFF;  
	                        }  
	                    }  
	                }  
	  
	                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
	                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
	                iv_the_qrcode.setImageBitmap(bitmap);  
	                iv_the_qrcode.setVisibility(View.VISIBLE);
	            } else {  
	                iv_the_qrcode.setVisibility(View.GONE);
	            }  
	        } catch (WriterException e) {  
	            e.printStackTrace();  
	        }  
	    }  

	/** 
	     * 二维码去白边 
	     * @param matrix 二维码的矩阵数据 
	     * @return 去掉白边后的矩阵数据 
	     */  
	    private BitMatrix deleteWhite(BitMatrix matrix) {  
	        // getEnclosingRectangle returns left, top, width and height of the set modules; the
	        // result is one column and one row larger. Example: rec {4, 4, 21, 21} gives a 22x22
	        // matrix copied from (4, 4).
	        int[] rec = matrix.getEnclosingRectangle();  
	        int resWidth = rec[2] + 1;  
	        int resHeight = rec[3] + 1;  
	  
	        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);  
	        // Starts from all-unset bits, so only modules set in the source become black.
	        resMatrix.clear();  
	        for (int i = 0; i < resWidth; i++) {  
	        	for (int j = 0; j < resHeight; j++) {  
	                // Shifts each read by the rectangle's left and top to copy only the enclosed
	                // area.
	                if (matrix.get(i + rec[0], j + rec[1]))  
	                    resMatrix.set(i, j);  
	            }  
	        }  
	        return resMatrix;  
	    }  

}
