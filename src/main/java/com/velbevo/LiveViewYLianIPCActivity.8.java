/*
 * Decodes a camera's H.264 frames into two alternating RGB_565 bitmaps and calls
 * sendFrameToRenderer for each one, and also sets up a MediaCodec decoder on a worker thread
 * before converting the device snapshot. It shows a dialog that renames a preset and edits its
 * guard settings, and it maps music-control replies onto messages for musicHandler and
 * snapshotHandler. Decoding depends on the shared flags busy, decodeRequested, decodeStarted and
 * decoderReady. A decode failure clears busy and decoderReady, and the next accepted frame then
 * rebuilds the decoder and the bitmap pair.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.vr.VRConfig;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Comparator;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioEventListener,
		PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener, getCountBack,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer,
		AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {

	int currentMode;

	/**
	 * Software decoder for decodeFrame. It is replaced whenever decoderReady is false and released
	 * and nulled when a decode fails.
	 */
	H264Decoder decoder;
	private DeviceInfo deviceInfo;
	float scaleRatio;
	private DeviceBlueToothMusicInfo bluetoothMusicInfo;
	Dialog dialog;
	float goldenRatio;
	/**
	 * Gets message 1238 after SnapshotThread converts the snapshot, and 1119 after a Bluetooth
	 * play status is stored.
	 */
	private Handler snapshotHandler;

	private boolean alarmSoundEnabled;
	public int videoWidth;
	public int videoHeight;
	public MediaCodec mediaCodec;
	/**
	 * Set to true only after MediaCodec.start() returns in initMediaCodec; a failed setup never
	 * sets it.
	 */
	private boolean hardDecodeEnabled;

	private String deviceUid;
	/**
	 * Cleared on decode failure so the next accepted frame builds a new H264Decoder and drops both
	 * bitmaps.
	 */
	private boolean decoderReady;
	private String deviceModel;
	boolean isPlaying;
	/**
	 * Sequence number of the last frame that was actually converted and rendered. Frames dropped
	 * on a size change or a failed decode leave it unchanged.
	 */
	private int frameSequence;
	int retryCount;
	private MyProgressBar progressBar;
	RelativeLayout mainLayout;
	View overlayView;
	FrameLayout videoContainer;
	PTZCtlView ptzControlView;
	private ImageView clockWatermarkImage;
	private ImageView musicSoundIcon;
	private ImageView soundButton;
	private SeekBar seekBar2;
	/**
	 * Chooses between the pressed icon with a visible seekBar2 and the normal icon with the bar
	 * hidden, in updateMusicSoundIcon.
	 */
	private boolean volumeBarShown;
	private LinearLayout amplifyLayout;
	private LinearLayout zoomLayout;
	private LinearLayout narrowLayout;
	private RelativeLayout zoomRelativeLayout;
	private DeviceMusicInfo musicInfo;
	private Handler musicHandler;
	private ZoomClickListener zoomListener;
	AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;
	/**
	 * decodeFrame only uses index 0 of frameHeights and frameWidths, to hold the size of the
	 * latest decoded picture.
	 */
	int[] frameHeights;
	int[] frameWidths;
	/**
	 * decodeFrame indexes slots 0 and 1 directly, so this array needs at least two entries;
	 * bufferIndex cycles through its length.
	 */
	Bitmap[] bitmapBuffers;
	/**
	 * Must be true for decodeFrame to do anything. A failed decode sets it to false, which stops
	 * all decoding.
	 */
	boolean busy;
	private boolean decodeStarted;
	private boolean decodeRequested;
	private boolean pendingRefresh;
	private boolean landscapeMode;
	/**
	 * guardsEnabled and guardSwitchOn are the dialog's working toggle state. showPresetDialog
	 * resets them on every open, and the OK handler reads them.
	 */
	private boolean guardsEnabled;
	private int bufferIndex;
	Bitmap currentBitmap;
	EditTextDrawable.DrawableListener drawableListener;
	private boolean guardSwitchOn;

	/**
	 * Creates the MediaCodec decoder first, then converts the device snapshot with
	 * ByteUtil.get420, and only after both steps posts 1238 to snapshotHandler.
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
	 * Orders images newest first.
	 */
	private class ImageInfoComparator implements Comparator {
		public int compareByModifiedTime(ImageInfo arg0, ImageInfo arg1) {
			// Only the sign of the difference is used, so newer entries sort first. For example,
			// arg0 at 100 and arg1 at 200 give 200-100>0, so 1 is returned and arg0 goes after
			// arg1. A null arg1 returns -1 and a null arg0 returns 1, so nulls go last; two nulls
			// return -1.
			return (arg1 != null) ? ((arg0 == null) ? 1 : (
					((arg1.lastModifed - arg0.lastModifed) < 0 ? -1 : ((arg1.lastModifed - arg0.lastModifed) > 0 ? 1 : 0)))
			) : -1;
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareByModifiedTime((ImageInfo) arg0, (ImageInfo) arg1);
		}
	}

	/* ── 预置点对话框 ── */
	private void showPresetDialog(String preName,
			final PresetInfo presetInfo) {
		// The toggles are cleared so a value from an earlier opening can't carry over; the block
		// below sets them again only if the preset is guarded.
		guardsEnabled = false;
		guardSwitchOn = false;

		// One Dialog is reused across calls, and its content view is replaced with a newly
		// inflated layout each time, so the listeners below always bind to fresh views.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.preset_dialog);
		}
		LayoutInflater inflater = dialog.getLayoutInflater();
		View layout = inflater.inflate(R.layout.item_preate_name_add, null);

		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		final EditText pet_name_et = (EditText) layout
				.findViewById(R.id.add_preset_name_et);
		TextView name_change_cancel = (TextView) layout
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) layout
				.findViewById(R.id.name_change_ok);
		final RelativeLayout watch_time_rl = (RelativeLayout) layout
				.findViewById(R.id.watch_time_rl);
		final EditText time_seconds_et = (EditText) layout
				.findViewById(R.id.time_seconds_et);
		final ImageView guards_enable_iv = (ImageView) layout
				.findViewById(R.id.guards_enable_iv);
		final ImageView guards_switch_iv = (ImageView) layout
				.findViewById(R.id.guards_switch_iv);
		final RelativeLayout guards_switch_rlayout = (RelativeLayout) layout
				.findViewById(R.id.guards_switch_rlayout);

		// For a guarded preset, the dialog opens with guarding shown as on, the delay and switch
		// rows visible, and the stored delay filled in. The switch icon shows on only when
		// getFgSwitch() is 1.
		if (presetInfo.isGurads()) {
			guardsEnabled = true;
			guards_enable_iv.setImageResource(R.drawable.setting_switch_on);
			watch_time_rl.setVisibility(View.VISIBLE);
			guards_switch_rlayout.setVisibility(View.VISIBLE);

			if (presetInfo.getFgSwitch() == 1) {
				guardSwitchOn = true;
				guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
			}
			time_seconds_et.setText(presetInfo.getwDelaySec() + "");
		}

		// Each click flips guardsEnabled and shows or hides both guard rows. guardSwitchOn keeps
		// its value while the rows are hidden.
		guards_enable_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guardsEnabled = !guardsEnabled;
				if (guardsEnabled) {
					guards_enable_iv
							.setImageResource(R.drawable.setting_switch_on);
					watch_time_rl.setVisibility(View.VISIBLE);
					guards_switch_rlayout.setVisibility(View.VISIBLE);
				} else {
					guards_enable_iv
							.setImageResource(R.drawable.setting_switch_off);
					watch_time_rl.setVisibility(View.GONE);
					guards_switch_rlayout.setVisibility(View.GONE);
				}
			}
		});

		guards_switch_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guardSwitchOn = !guardSwitchOn;
				if (guardSwitchOn) {
					guards_switch_iv
							.setImageResource(R.drawable.setting_switch_on);
				} else {
					guards_switch_iv
							.setImageResource(R.drawable.setting_switch_off);
				}
			}
		});
		pet_name_et.setText(preName);
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name = pet_name_et.getText().toString().trim();
				String strTime = time_seconds_et.getText().toString().trim();
				// An unchanged name is rejected only for an unguarded preset, so a guarded preset
				// can be resubmitted with its old name to change its guard settings.
				if (preName.equals(name) && !presetInfo.isGurads()) {// 和原名称一样，不需要改
					ToastUtils.showShort(LiveViewYLianIPCActivity.this,
							getString(R.string.preset_name_repeat));
				} else if (name != null && name.length() > 0) {
					// The limit applies to encoded bytes, not characters. Under UTF-8, eleven
					// characters of three bytes each make 33 bytes, which is rejected, while 31
					// ASCII characters pass.
					if (name != null && name.getBytes().length >= 32) {
						ToastUtils.showShort(LiveViewYLianIPCActivity.this,
								getString(R.string.input_tips));
					} else if (guardsEnabled) { // 设置报警信息
						if (strTime.isEmpty()) {
							ToastUtils.showShort(LiveViewYLianIPCActivity.this,
									getString(R.string.preset_tip_time_error));
							return;
						}

						// Delays above 300 are rejected; 300 itself is sent.
						int time = Integer.valueOf(strTime);
						if (time > 300) {
							ToastUtils.showShort(LiveViewYLianIPCActivity.this,
									getString(R.string.preset_tip_time_error));
						} else {
							// This guarded path sends the name, 0x1F, the switch as 1 or 0, and
							// the delay. It does not use presetInfo.getPresetIndex(), which the
							// plain rename below passes.
							MainCameraFragment.channelIpcManagement
									.rePresetGuards(deviceUid, name,
											0x1F, guardSwitchOn ? 1 : 0, time);
						}
					} else {
						MainCameraFragment.channelIpcManagement.rePreset(
								deviceUid, name, presetInfo.getPresetIndex());
					}
				} else {
					ToastUtils
							.showShort(LiveViewYLianIPCActivity.this, getString(
									R.string.input_preset_name_tip));
				}
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void decodeFrame(String uid, byte[] frameData,
							 int channel, int frameLength, int frameType,
							 int frameSequence, int videoMode, AVFrame frame) {
		// Decoding runs only while decodeRequested and decodeStarted agree and busy is set;
		// otherwise the frame is silently dropped.
		if (decodeRequested == decodeStarted && busy) {
			// After a reset, the old decoder is released before a new one is created, and both
			// bitmaps are freed so they get reallocated at whatever size the new stream decodes
			// to.
			if (!decoderReady) {
				if (decoder != null) {
					decoder.release();
					decoder = null;
				}
				decoder = new H264Decoder();
				decoderReady = true;

				if (bitmapBuffers[0] != null) {
					bitmapBuffers[0].recycle();
				}
				if (bitmapBuffers[1] != null) {
					bitmapBuffers[1].recycle();
				}
				bitmapBuffers[0] = null;
				bitmapBuffers[1] = null;
			}
			// A false return counts as a hard failure and goes to the teardown branch; a true
			// return with busy still set leads to conversion.
			if (decoder.decode(frameData, frameLength, 0L)) {
				if (busy) {
					frameWidths[0] = decoder.getWidth();
					frameHeights[0] = decoder.getHeight();

					// The decoded size is published to VRConfig on every successful frame, even
					// one that is dropped below because of a size change.
					VRConfig.width = frameWidths[0];
					VRConfig.height = frameHeights[0];

					// Alternate between the two bitmaps so one can be drawn while the next is filled
					bufferIndex = (bufferIndex + 1) % bitmapBuffers.length;
					// When the slot's bitmap doesn't match the new size, for example a 1280x720
					// bitmap and a 640x360 frame, both bitmaps are recycled and this frame is not
					// drawn. The next frame then allocates a bitmap at 640x360.
					if ((bitmapBuffers[bufferIndex] != null)
							&& ((bitmapBuffers[bufferIndex].getWidth() != frameWidths[0])
							|| (bitmapBuffers[bufferIndex].getHeight() != frameHeights[0]))) {
						if (bitmapBuffers[0] != null) {
							bitmapBuffers[0].recycle();
						}
						if (bitmapBuffers[1] != null) {
							bitmapBuffers[1].recycle();
						}
						bitmapBuffers[0] = null;
						bitmapBuffers[1] = null;
					} else {
						// Slots are filled lazily, so the first two frames after a reset each
						// allocate one bitmap.
						if ((bitmapBuffers[bufferIndex] == null)
								|| (bitmapBuffers[bufferIndex].isRecycled())) {
							bitmapBuffers[bufferIndex] = Bitmap.createBitmap(frameWidths[0],
									frameHeights[0], Bitmap.Config.RGB_565);
						}
						decoder.toBitmap(bitmapBuffers[bufferIndex]);

						currentBitmap = bitmapBuffers[bufferIndex];
						// Aspect adjustment runs on the UI thread only in portrait mode. It reads
						// frameWidths and frameHeights when it runs, so a later frame may have
						// changed them by then.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (!landscapeMode) {
									adjustVideoAspect(frameWidths[0], frameHeights[0]);
								}
							}
						});
						sendFrameToRenderer();
						this.frameSequence = frameSequence;
					}
				}
			}
			else {
				// Teardown clears busy, which stops every later call until busy is set again. It
				// also clears decoderReady so the next accepted frame builds a fresh decoder.
				busy = false;
				if (bitmapBuffers[0] != null) {
					bitmapBuffers[0].recycle();
				}
				if (bitmapBuffers[1] != null) {
					bitmapBuffers[1].recycle();
				}
				bitmapBuffers[0] = null;
				bitmapBuffers[1] = null;
				if (decoder != null) {
					decoder.release();
					decoder = null;
					decoderReady = false;
				}
				System.gc();
			}
		}
	}

	private void updateSwitchImage(boolean on) {
		if (on) {
			clockWatermarkImage.setImageResource(R.drawable.setting_switch_on);
		} else {
			clockWatermarkImage.setImageResource(R.drawable.setting_switch_off);
		}
	}

	/**
	 * The literal "mounted" is the value of Environment.MEDIA_MOUNTED.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals("mounted");
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 and overwrites any existing file. It returns false
	 * for a null or empty path or on any exception, and calls handleSavedFile only after the
	 * stream has closed without error.
	 */
	private boolean saveBitmap(String path, Bitmap bitmap) {
		if (path == null || path.length() <= 0) {
			return false;
		}
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(path, false);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return false;
		}
		LogHelper.v("IOTCamera", "\u7f29\u7565\u56fe\u4fdd\u5b58\u6210\u529f");
		handleSavedFile(new File(path));
		return true;
	}

	private void updateMusicSoundIcon() {
        if(volumeBarShown){
            musicSoundIcon.setImageResource(R.drawable.music_sound_press);
            seekBar2.setVisibility(View.VISIBLE);
        }else{
            musicSoundIcon.setImageResource(R.drawable.music_sound);
            seekBar2.setVisibility(View.GONE);
        }
    }

	/**
	 * Replaces the singleton music callback with this activity's handler. Most replies are
	 * ignored; success is sent to musicHandler as 100 and failure as 102.
	 */
	private void registerMusicCallback(){
		XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface(){

		@Override
		public void getBlueToothMusicListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getMusicAlbumListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getMusicTagCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getAlbumVoiceFileListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getMusicCategoryListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getMusicListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getSongListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void downLoadXMLYMusicCallback(boolean success) {
	}

		@Override
		public void delDownLoadMusicCallback(boolean success) {
	}

		@Override
		public void getDownLoadMusicListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getDownLoadMusicStatusCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getLastTimePlayListCallback(boolean is, boolean fg_delete_tag, DeviceMusicInfo musicInfo) {
	}

		@Override
		public void delLastTimePlayListCallback(boolean success) {
	}

		@Override
		public void getHistoryPlayListCallback(boolean is, DeviceMusicInfo musicInfo, boolean fg_delete_tag) {
	}

		@Override
		public void playHistoryMusicCallback(boolean success) {
	}

		@Override
		public void delHistoryMusicCallback(boolean success) {
	}

		@Override
		public void playXMLYAlbumCallback(boolean success) {
	}

		@Override
		public void addFavoriteTrackCallback(boolean is) {
			if(is){
				musicHandler.sendEmptyMessage(100);
			}else{
				musicHandler.sendEmptyMessage(102);
			}
	}

		@Override
		public void delFavoriteTrackCallback(boolean is) {

			if(is){
				musicHandler.sendEmptyMessage(100);
			}else{
				musicHandler.sendEmptyMessage(102);
			}
	}

		@Override
		public void getCollectionMusicCallback(boolean is, boolean allData, DeviceMusicInfo deviceMusicInfo) {
	}

		@Override
		public void setMusicPlayModeCallback(boolean success) {
			if(!success){
				musicHandler.sendEmptyMessage(102);
			}
	}

		@Override
		public void getCurrentMusicPlayStatusCallback(
				DeviceMusicInfo musicInfo) {
			// Status is stored and message 103 is sent only when the reported total time is
			// positive, so a reply with a zero length leaves the previous musicInfo in place.
			if(musicInfo.getTotal_time_sec() > 0){
				LiveViewYLianIPCActivity.this.musicInfo = musicInfo;
				musicHandler.sendEmptyMessage(103);
			}
	}

		@Override
		public void controlMusicPlayStatusCallback(boolean success) {
			if(success){

			// After a play-control command succeeds, the current play status is requested again,
			// which comes back through getCurrentMusicPlayStatusCallback.
			MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
		}else{
			musicHandler.sendEmptyMessage(102);
		}

		}

		@Override
		public void controlMusicPlayStatusWithTimeCallback(boolean success) {

			if(!success){
				// A failed timed control sends both 102 and 104, in that order.
				musicHandler.sendEmptyMessage(102);
				musicHandler.sendEmptyMessage(104);
			}
		}

		@Override
		public void getCategoryRecommendCallback(boolean is, boolean all, byte[] data) {
	}

		@Override
		public void getBtPlaySystemStatusCallback(boolean is, DeviceBlueToothSystemInfo systemInfo) {
	}

		@Override
		public void setBtPlayProgressCallback(boolean success) {
	}

		@Override
		public void setBtPlayModeCallback(boolean success) {
	}

		@Override
		public void getCurBtPlayMusicStatusCallback(boolean is, DeviceBlueToothMusicInfo bluetoothMusicInfo) {
			if(is){
				// The Bluetooth status is stored before 1119 is posted, so the handler finds the
				// new value when it runs.
				LiveViewYLianIPCActivity.this.bluetoothMusicInfo = bluetoothMusicInfo;
				snapshotHandler.sendEmptyMessage(1119);
			}
	}

		@Override
		public void setBtPlayInputModeCallback(boolean success) {
	}

		@Override
		public void controlBtPlayModeCallback(boolean success) {
			if(success){
				// After a Bluetooth mode change succeeds, the current Bluetooth status is
				// requested again; its reply goes to getCurBtPlayMusicStatusCallback above.
				MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
			}

	}

		@Override
		public void selectBtPlayFileCallback(boolean success) {
	}

		@Override
		public void searchMusicCallback(boolean is,
				boolean allData, byte[] data) {
		}

		@Override
		public void getCurrentMusicPlayStatusCallback(int progress) {
		}

		@Override
		public void setBtPlayVoiceCallback(boolean success) {
		}
	});

	}

	/**
	 * Sets up an AVC decoder with 100x100 dimensions, planar YUV420 color, 15 fps and a 2-second
	 * key-frame interval. Configuring it with a null surface means output goes to ByteBuffers, not
	 * to a view. Any exception sends cleanup to releaseHardDecoder.
	 */
	private void initMediaCodec() {
		try {
			LogHelper.d("MediaCodec", "MediaCodec  MediaFormat initMediaDecode ");
			MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc",
					100, 100);
			mediaFormat.setInteger("color-format",
					MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
			mediaFormat.setInteger("bitrate", 100000);
			mediaFormat.setInteger("frame-rate", 15);
			mediaFormat.setInteger("i-frame-interval", 2);
			mediaCodec = MediaCodec.createDecoderByType("video/avc");
			mediaCodec.configure(mediaFormat, null, null, 0);
			mediaCodec.start();
			hardDecodeEnabled = true;
		} catch (Exception e) {
			e.printStackTrace();
			releaseHardDecoder();
		}
	}

	/**
	 * Sends the opposite of the current alarm-sound state as 0 or 1 and flips the local flag right
	 * away, without waiting for the device's reply.
	 */
	private void toggleAlarmSound() {
		progressBar.show();
		if (alarmSoundEnabled) {
			MainCameraFragment.channelIpcManagement.SetbAlarmSoundSwitchParam(
					deviceInfo.UID, 0);
			alarmSoundEnabled = false;
		} else {
			MainCameraFragment.channelIpcManagement.SetbAlarmSoundSwitchParam(
					deviceInfo.UID, 1);
			alarmSoundEnabled = true;
		}
	}

	/**
	 * Calls releaseView on any earlier PTZ view before binding the one in the current layout, then
	 * applies the landscape flag and registers this activity for touch moves.
	 */
	private void initControlViews() {
		if (ptzControlView != null)
			ptzControlView.releaseView();
		ptzControlView = null;
		ptzControlView = (PTZCtlView) findViewById(R.id.mycircle);
		ptzControlView.setLandscapePlay(landscapeMode);
		ptzControlView.setOnTouchMoveListener(this);
		amplifyLayout = (LinearLayout) findViewById(R.id.image_control_amplification_llayout);
		narrowLayout = (LinearLayout) findViewById(R.id.image_control_narrow_llayout);
		amplifyLayout.setOnClickListener(zoomListener);
		narrowLayout.setOnClickListener(zoomListener);

		zoomLayout = (LinearLayout) findViewById(R.id.image_control_zoom_llayout);
		// Zoom controls are shown only for device models "12", "31" or "30" when getVrmode() is 0
		// and getFgSupportFullView() is 0. The size-change listener and zoomRelativeLayout are
		// bound only in portrait mode.
		if(("12".equals(deviceModel) || "31".equals(deviceModel) || "30".equals(deviceModel))&&deviceInfo.getVrmode()==0&&deviceInfo.getFgSupportFullView()==0){
			zoomLayout.setVisibility(View.VISIBLE);
			if(!landscapeMode){
				ptzControlView.setSizeChangeListener(this);
				zoomRelativeLayout = (RelativeLayout) findViewById(R.id.image_control_zoom_rlayout);
			}
		}else{
			zoomLayout.setVisibility(View.GONE);
		}
	}

}
