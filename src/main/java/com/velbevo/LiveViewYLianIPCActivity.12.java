/*
 * Drives a camera live-view screen: it chooses between a flat Monitor view and a GLView for
 * VR-capable devices, lays a privacy overlay over either, and keeps the arming, privacy, detail
 * and music controls in step with device state. Incoming video frames go two ways. handleFrame
 * sends them to the recorder once a key frame has been seen. decodeFrame2 feeds them through a
 * hardware MediaCodec into frameQueue, and switches to the software H264Decoder when the output
 * color format is unusable. Most methods share deviceInfo, monitor, glView and the privacy and
 * I-frame flags. setPrivacyMode must set privacyMode before calling updateDeviceView, which reads
 * it.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVFrameQueue;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.vr.GLView;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.SquareLayout;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * The activity implements gesture, click, touch, audio, playback, IOTC, bridge and PTZ listener
 * interfaces, so it can be registered directly as each of those callbacks.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioEventListener,
		PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener{
	/**
	 * handleFrame writes frames into the recorder, but only while it is recording and only after a
	 * key frame has arrived.
	 */
	RecodeHelper recorder;
	/**
	 * Set by handleFrame, and by decodeFrame2 on a DataType 1 frame; decodeFrame2 feeds the codec
	 * only while this is true, so decoding starts on a key frame.
	 */
	boolean iFrameReceived;
	private RelativeLayout detailLayout;
	private boolean armed;		//布防状态
	private boolean switchOn;
	private boolean privacyMode;	//隐私模式
	private boolean autoPlay;
	private ImageView detailSwitchImage;
	private ImageView armingSwitchImage;
	private ImageView switchImage;
	private ImageView privacySwitchImage; 		//隐私模式
	private ImageButton autoRotateButton;
	private PopupWindow centerPopup;
	/**
	 * The first time privacy is switched on, only a prompt is shown; once this is true, later
	 * requests send the mode command directly.
	 */
	private boolean privacyPromptShown;
	private MyProgressBar progressBar;

	private FrameLayout firstTabFrame;
	private FrameLayout secondTabFrame;
	private FrameLayout centerFrameLayout;
	private FrameLayout fourthTabFrame;
	private PopupWindow tabPopup;

	Bitmap bitmaps[];

	private GLView glView;
	private ImageView fullscreenImageView;
	public int videoWidth;
	public int speakerVolume;
	float scaleFactor;
	public MediaCodec mediaCodec;
	/**
	 * Becomes true when decodeFrame2 creates a software decoder, and false when that decoder is
	 * released.
	 */
	private boolean decoderReady;
	int layoutHeight;

	int layoutWidth;
	private int repeatMode;
	float goldenRatio;

	private Monitor monitor;
	/**
	 * When true, updateDeviceView detaches and recycles the current monitor and looks it up again,
	 * then clears this flag.
	 */
	private boolean monitorNeedsReset;
	SquareLayout squareLayout;
	RelativeLayout monitorLayout;
	RelativeLayout mainLayout;

	private boolean soundTipEnabled;

	private TextView timeLabel;
	MediaPlayer mediaPlayer;

	/**
	 * Receives the frames decoded by MediaCodec, each tagged with its width, height and color
	 * format.
	 */
	public AVFrameQueue frameQueue;
	AVFrame currentFrame;
	H264Decoder decoder;

	private ArrayList<ImageInfo> cachedImages;
	/**
	 * Keys are yyyy-MM-dd strings, so the TreeMap's ascending string order is also date order.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> imagesByDate;
	private List<ImageInfo> imageInfoList;
	private String deviceUid;

	private AlwaysMarqueeTextView marqueeText;
	private TextView subtitleView;
	private TextView musicTimeText;
	private ImageView musicCollectionImage;
	private ImageView iconView;
	private ImageView musicPlayButton;
	private ImageView musicSoundIcon;
	private SeekBar musicSeekBar;
	private SeekBar seekBar2;
	FrameLayout videoContainer;

	private MusicClickListener adapter;
	private DeviceMusicInfo musicInfo;

	private DeviceInfo deviceInfo;
	private Handler snapshotHandler;
	private MyCamera camera;
	private boolean landscapeMode;
	/**
	 * Cleared when decodeFrame2 gives up on hardware decoding.
	 */
	private boolean hardDecodeEnabled;

	View anchorView;
	private ImageView statusImage;
	String accountId;
	RelativeLayout rootLayout;
	boolean stateFlag;
	int firstCount;
	int secondCount;
	boolean ptzActive;
	AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;

	/**
	 * Zoom clicks act only while the flat monitor is visible, so they have no effect when the VR
	 * GLView is showing.
	 */
	private class ZoomClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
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
	 * Sets up the codec, converts the device snapshot to 4:2:0 data, then posts an empty message
	 * to snapshotHandler so the result is handled on that handler's thread.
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
	 * Sorts newest first, with nulls after non-null entries. Example: o1 modified at 100 and o2 at
	 * 200 gives 200-100=100>0, so the method returns 1 and o1 sorts after o2. The long difference
	 * is turned into a sign rather than cast to int, so large gaps cannot overflow.
	 */
	private class ImageInfoComparator implements Comparator<ImageInfo> {
		public int compareByModifiedTime(ImageInfo o1, ImageInfo o2) {
			if (o2 == null)
				return -1;
			if (o1 == null)
				return 1;

			long result = o2.lastModifed - o1.lastModifed;

			if (result < 0)
				return -1;
			if (result > 0)
				return 1;

			return 0;
		}

		@Override
		public int compare(ImageInfo o1, ImageInfo o2) {
			return compareByModifiedTime(o1, o2);
		}
	}
	/**
	 * Reads deviceInfo.speakervolume and attaches the shared adapter listener, so both deviceInfo
	 * and adapter must be set before this runs.
	 */
	private void initMusicControls() {
		findViewById(R.id.music_ku).setOnClickListener(adapter);
		findViewById(R.id.musci_menu).setOnClickListener(adapter);

		marqueeText = (AlwaysMarqueeTextView) findViewById(R.id.music_title);
		musicCollectionImage = (ImageView) findViewById(R.id.music_collection_img);
		musicCollectionImage.setOnClickListener(adapter);
		musicTimeText = (TextView) findViewById(R.id.music_play_time_tv);
		subtitleView = (TextView)findViewById(R.id.music_play_alltime_tv);
		iconView = (ImageView)findViewById(R.id.music_play_mode_img);
		findViewById(R.id.music_play_mode_ll).setOnClickListener(adapter);
		findViewById(R.id.play_last_ll).setOnClickListener(adapter);
		findViewById(R.id.play_pause_ok_ll).setOnClickListener(adapter);
		findViewById(R.id.play_next_ll).setOnClickListener(adapter);
		findViewById(R.id.music_voice_ll).setOnClickListener(adapter);
		musicSoundIcon = (ImageView) findViewById(R.id.music_voice_img);
		musicPlayButton = (ImageView) findViewById(R.id.play_pause_ok_img);
		musicSeekBar = (SeekBar)findViewById(R.id.music_play_seekbar);
		seekBar2 = (SeekBar)findViewById(R.id.music_voice_seekbar);
		// Volume runs from 0 to 255; any value above 0 shows the pressed speaker icon.
		seekBar2.setMax(0xff);
		seekBar2.setProgress(deviceInfo.speakervolume);
		if (seekBar2.getProgress() > 0) {
			musicSoundIcon.setImageResource(R.drawable.music_sound_press);
		}else{
			musicSoundIcon.setImageResource(R.drawable.music_sound);
		}
		musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// The seek position is passed as seconds and shown as minutes and seconds while
				// the bar moves.
				musicTimeText.setText(DateUtils.secToTimeMinuteAndSecond(
						i, false));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A seek is sent only when track info is present; otherwise the bar jumps back to
				// 0.
				if(musicInfo != null){
					MainCameraFragment.channelIpcManagement.controlMusicPlayStatusWithTime(deviceUid,seekBar.getProgress());
				}else{
					seekBar.setProgress(0);
				}
			}
		});
		seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Volume goes to the device only when the drag ends, not during it. The value is
				// cached in speakerVolume and the progress bar is shown.
				MainCameraFragment.channelIpcManagement.SetSpeakParam(deviceInfo.UID,seekBar.getProgress());
				speakerVolume = seekBar.getProgress();
				progressBar.show();
			}
		});
		// The callback is registered first, then the stored repeat mode and the speaker icon are
		// applied.
		registerMusicCallback();
		setRepeatMode(repeatMode);
		updateMusicSoundIcon();
	}


	/**
	 * Uses the flat monitor when deviceInfo is null, VR mode is 0 or full view is not 1, and uses
	 * the GLView otherwise. The privacy overlay is then applied on top of whichever branch ran.
	 */
	private void updateDeviceView(DeviceInfo deviceInfo){
		scaleFactor = 0.8f;
		goldenRatio = 0.618f;

		mainLayout = (RelativeLayout)findViewById(R.id.vr_mode_gray_iv_rl);

		autoRotateButton = (ImageButton)findViewById(R.id.img_control_runrefresh);
		if(autoRotateButton != null) {
			autoRotateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					autoPlay = !autoPlay;
					updateAutoRotateIcon();
				}
			});
			updateAutoRotateIcon();
		}

		squareLayout = (SquareLayout) findViewById(R.id.glview_squareLayout);

		if(deviceInfo == null || deviceInfo.getVrmode() == 0 || deviceInfo.getFgSupportFullView() != 1 ) {
			// 非VR镜头:显示monitor
			do {
				if (monitorNeedsReset){
					if(monitor != null) {
						monitor.deattachCamera();
						monitor.recycled();
					}
					monitor = null;
					monitor = (Monitor) findViewById(R.id.monitorLayout_nomal);
				}else if (monitor == null) {
					monitor = (Monitor) findViewById(R.id.monitorLayout_nomal);
				}
				if (monitor == null) {
					return;
				}
				monitorNeedsReset = false;

				monitor.setIsHorizontal(false);
				monitor.setMaxZoom(3f);

				monitor.setHandle(snapshotHandler);
				monitor.invalidate();
				monitor.setmUid(this.deviceUid);
				// The monitor acts as a click target only in landscape.
				if (this.landscapeMode){
					monitor.setOnClickListener(this);
				}

				if(!this.landscapeMode) {
					findViewById(R.id.live_amplify_vertical_rl).setVisibility(View.VISIBLE);
					if (monitorLayout != null) {
						monitorLayout = null;
					}
					monitorLayout = (RelativeLayout) findViewById(R.id.monitor_rl);

					if(mainLayout != null) {
						mainLayout.setVisibility(View.GONE);
					}

					// In portrait the flat video container is sized to 16:9.
					adjustVideoAspect(16f,9f);
				}

				if(monitor != null){
					monitor.attachCamera(deviceInfo.getSnapshot());
					monitor.setVisibility(View.VISIBLE);
				}

				if(squareLayout != null) {
					squareLayout.setVisibility(View.GONE);
				}

				if(glView != null){
					glView.setVisibility(View.GONE);
				}

				if(autoRotateButton != null) {
				autoRotateButton.setVisibility(View.GONE);
				}

				// Orientation is set to the real landscape state after the earlier forced false.
				monitor.setIsHorizontal(this.landscapeMode);
				monitor.setHandle(snapshotHandler);

				if(timeLabel != null) {
					timeLabel.setVisibility(View.GONE);
				}

			} while (false);

		} else {
			// VR镜头:显示GLView
			do {
				// Unlike the monitor, which is reused, the GLView is recycled and looked up again
				// on every call.
				if(glView != null){
					glView.recycled();
					glView.deattachCamera();
				}
				glView = null;
				glView = (GLView) findViewById(R.id.monitorLayout_glview);
				if(!this.landscapeMode) {
					findViewById(R.id.live_amplify_vertical_rl).setVisibility(View.GONE);
				}

				if (monitorLayout != null) {
					monitorLayout = null;
				}
				monitorLayout = (RelativeLayout) findViewById(R.id.monitor_rl);

				if(autoRotateButton != null) {
					autoRotateButton.setVisibility(View.VISIBLE);
				}
				if(glView != null){
					glView.setVisibility(View.VISIBLE);
				}

				// Detaching the monitor stops the flat view from drawing while the GLView is
				// active.
				if(monitor != null){
					monitor.deattachCamera();
					monitor.setVisibility( View.GONE);
				}


				if(squareLayout != null){
					squareLayout.setVisibility(View.VISIBLE);
				}
				// Attaches the camera with its install mode, then feeds in the stored snapshot so
				// an image shows before live frames arrive.
				glView.attachCamera(camera,deviceInfo.getInstallmode(),deviceInfo);
				glView.setVisibility( View.VISIBLE);
				glView.setCameraPutModel(deviceInfo.getInstallmode());
				glView.receiveFrameData(deviceInfo.getSnapshot());

				glView.setIsHorizontal(this.landscapeMode);
				glView.setHandle(snapshotHandler);

				if(mainLayout != null){
					mainLayout.setVisibility( View.VISIBLE);
				}

				if(timeLabel != null) {
					timeLabel.setVisibility(View.VISIBLE);
				}

				// VR video uses a square 1:1 container.
				adjustVideoAspect(960f,960f);
			} while (false);
		}

		// Privacy overrides both branches: both video views are detached and hidden, the time
		// label is hidden, and the container goes back to 16:9.
		if(privacyMode){
			if(fullscreenImageView != null){
				fullscreenImageView.setBackgroundResource(R.drawable.live_pics_cctv_bg_privacy);
				fullscreenImageView.setVisibility( View.VISIBLE);

				if(squareLayout != null) {
					squareLayout.setVisibility(View.GONE);
				}

				if(glView != null) {
					glView.deattachCamera();
					glView.setVisibility(View.GONE);
				}
				if(monitor != null){
					monitor.deattachCamera();
					monitor.setVisibility(View.GONE);
				}
			}
			if(timeLabel != null) {
				timeLabel.setVisibility(View.GONE);
			}

			adjustVideoAspect(16f,9f);

		}else{
			// With privacy off, only the overlay is hidden; the video views keep the visibility
			// set by the branch above.
			if(fullscreenImageView != null){
				fullscreenImageView.setBackgroundResource(R.drawable.live_pics_cctv_bg_privacy);
				fullscreenImageView.setVisibility( View.GONE);
			}
		}

	}

	/**
	 * NVR hosts keep files in a subfolder named after the channel. Entries are appended to
	 * imageInfoList and imagesByDate without clearing them first.
	 */
	private void loadLocalImages(File fileDir){

		File file;
		if (deviceInfo.isNvrHost){
			file = new File(fileDir.getAbsolutePath() + "/"+deviceInfo.getiChannel() );
		}else{
			file = new File(fileDir.getAbsolutePath() + "/");
		}

		if (file.exists()) {  //判断文件目录是否存在
			for (File alarmFile : file.listFiles()) {
				if (alarmFile.isDirectory())
					continue;
				if (!alarmFile.isFile())
					continue;

				// The name is upper-cased before a substring test, so "a.jpg" and "A.JPG" both
				// match.
				if (alarmFile.getName().toUpperCase().contains(".JPG") || alarmFile.getName().toUpperCase().contains(".MP4")) {
					Log.v("getDeviceImages", "file.getTotalSpace() =" + alarmFile.getTotalSpace());
					// An MP4 smaller than 25 KB (25600 bytes) is deleted from disk and skipped; a
					// 20000-byte clip, for example, is removed.
					if(alarmFile.getName().toUpperCase().contains(".MP4") && alarmFile.length() < 1024 * 25) {
						alarmFile.delete();
						continue;
					}

					ImageInfo info = new ImageInfo();
					info.name = alarmFile.getName();

					info.path = alarmFile.getAbsolutePath();
					info.uri = "file://" + info.path;
					info.lastModifed = alarmFile.lastModified();

					info.device=deviceInfo;

					//是否有录像标志
					if (info.path.toUpperCase().contains(".MP4"))
						info.isRecodeImage = true;
					else
						info.isRecodeImage = false;

					imageInfoList.add(info);
					//将图片按日期分行归类
					String mDate = DateUtils.getStringTime(info.lastModifed, "yyyy-MM-dd  HH-mm-ss");
					// The first ten characters of the pattern are the yyyy-MM-dd date, so all
					// files from one day share one key.
					mDate = mDate.substring(0, 10);//截取日期
					if (!imagesByDate.containsKey(mDate)) {
						// A new list is created only for a date not yet in the map, and
						// cachedImages is left pointing at the list created last.
						cachedImages = new ArrayList<ImageInfo>();
						cachedImages.add(info);
						imagesByDate.put(mDate, cachedImages);
					} else {
						imagesByDate.get(mDate).add(info);
					}
				}
			}
		}
	}


	/**
	 * Any DataType other than 0 counts as a key frame. It sets both flags, and after that every
	 * frame is written while recording.
	 */
	private void handleFrame(String account, byte[] pPcm, int DataType, int size, int year, int month, int day, AVFrame frameTag){
		currentFrame = frameTag;
		if(DataType == 0 && !deviceInfo.isHaveIframe){
			LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(),"No I frame after the switch");
			// Before an I-frame, type-0 frames never reach the recorder.
		}else{
			// The flag is stored on deviceInfo, so every other reader of that object sees it.
			deviceInfo.isHaveIframe = true;
			iFrameReceived=true;
			if(recorder.isRecording()){
				recorder.writeFrame(currentFrame);
			}
		}
	}


	/**
	 * Dismisses the progress shown by togglePrivateMode, updates the switch image and flag, then
	 * rebuilds the video area so the overlay matches the new state.
	 */
	private void setPrivacyMode(boolean isPrivateMode){
		if(progressBar != null){
			progressBar.dismiss();
		}
		if(isPrivateMode){
			privacySwitchImage.setImageResource(R.drawable.setting_switch_on);
			privacyMode = true;
		}else{
			privacySwitchImage.setImageResource(R.drawable.setting_switch_off);
			privacyMode = false;
		}

		updateDeviceView(deviceInfo);
	}
	/**
	 * Type 0 means armed and type 1 disarmed. Any other value clears armed without changing the
	 * image or playing a sound. Sounds play only when both tipFlag and soundTipEnabled are true,
	 * and the locale setting picks the clip.
	 */
	private void setArmState(int protectionType,boolean tipFlag){
		armed = protectionType == 0;

		LogHelper.d("","protectionType:"+protectionType);
		if(protectionType == 1){
			armingSwitchImage.setImageResource(R.drawable.setting_switch_off);
			if(tipFlag && soundTipEnabled)
			{
				if(UbiaApplication.isChinaSetting()){
					// Each tip creates a new MediaPlayer and replaces the one held in the field.
					mediaPlayer = MediaPlayer.create(LiveViewYLianIPCActivity.this, R.raw.disarming_success_ch);
					mediaPlayer.setLooping(false);
					mediaPlayer.start();

				}else{
					mediaPlayer = MediaPlayer.create(LiveViewYLianIPCActivity.this, R.raw.disarming_success);
					mediaPlayer.setLooping(false);
					mediaPlayer.start();
				}

			}
		}else if(protectionType == 0){
			armingSwitchImage.setImageResource(R.drawable.setting_switch_on);
			if(tipFlag&&soundTipEnabled)
			{
				if(UbiaApplication.isChinaSetting()){
					mediaPlayer = MediaPlayer.create(LiveViewYLianIPCActivity.this,R.raw.arming_success_ch);
					mediaPlayer.setLooping(false);
					mediaPlayer.start();

				}else{
					mediaPlayer = MediaPlayer.create(LiveViewYLianIPCActivity.this,R.raw.arming_success);
					mediaPlayer.setLooping(false);
					mediaPlayer.start();
				}


			}
		}
	}


	/**
	 * Synchronized so codec calls from different threads never overlap. Input and output dequeues
	 * use a zero timeout: if no input buffer is free the frame is dropped, and at most one output
	 * buffer is drained per call.
	 */
	private synchronized void decodeFrame2(String account, byte[] pPcm, int DataType, int size, int year, int month, int day, AVFrame frameTag){
		if(mediaCodec!=null)
		{
			if(DataType==1)iFrameReceived = true;
			if(iFrameReceived){

				ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
				MediaCodec.BufferInfo bufferInfo =new MediaCodec.BufferInfo();
				int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
				if(inputBufferIndex >= 0) {
					ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

					inputBuffer.clear();
					inputBuffer.put(pPcm, 0, pPcm.length);
					// The whole pPcm array is queued with presentation time 0; the size parameter
					// is not used.
					mediaCodec.queueInputBuffer(inputBufferIndex, 0, pPcm.length, 0, 0);
				}


				int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);

				// When the codec says to try again later or that output buffers changed, nothing
				// is drained on this call.
				if (!(outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) && !(outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)) {
					if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						mediaCodec.getOutputFormat().getInteger(MediaFormat.KEY_WIDTH);
					} else if (outputBufferIndex >= 0) {

						ByteBuffer outputBuffer2 = null;
						ByteBuffer outputBuffer = null;
						// The buffer is flagged for rendering only when it holds data.
						boolean releaseBuffer = bufferInfo.size != 0;
						outputBuffer2 = outputBuffer;

						ByteBuffer[] outputBuffers2 = null;
						if (outputBuffer2 == null) {
							outputBuffers2 = mediaCodec.getOutputBuffers();
						}
						outputBuffer = outputBuffers2[outputBufferIndex];

						byte[] outData = new byte[bufferInfo.size];
						Log.i("Monitor", ">>>>>>>>########" + " bufferInfo.size =" + bufferInfo.size );
						if (outputBuffer != null){
							Log.i("Monitor", ">>>>>>>>outputBuffer != null");
							outputBuffer.get(outData);
							outputBuffer.clear();

							if (outData.length > 0) {
								// 从解码器得到MediaFormat实例
								MediaFormat mediaFormat2 = mediaCodec.getOutputFormat();

								// 从MediaFormat实例中取出宽高，以及色彩格式
								int width = mediaFormat2.getInteger(MediaFormat.KEY_WIDTH);

								int height = mediaFormat2.getInteger(MediaFormat.KEY_HEIGHT);

								int colorFormat = mediaFormat2.getInteger(MediaFormat.KEY_COLOR_FORMAT);

								// 色彩格式不受支持时改用软解
								if( colorFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar && colorFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ){
									// The preference is stored as false, a new software decoder
									// takes over, the renderer leaves hard-decode mode and the
									// hardware codec is released. The return skips
									// releaseOutputBuffer because the codec has already been
									// released.
									PreferenceUtil.getInstance().putBoolean("IS_HARDDECODE_CHECKED",false);
									if(decoder != null){
										decoder.release();
										decoder = null;
										decoderReady = false;
									}

									decoder = new H264Decoder();
									decoderReady = true;
									glView.getRenderer().setHardDecodeMode(false);

									releaseHardDecoder();
									hardDecodeEnabled = false;
									return;
								}

								// Only planar or semi-planar YUV frames get this far; they are
								// copied with their size and format into frameQueue for rendering.
								AVFrame aa=new AVFrame(outData,bufferInfo.size);
								aa.frmData=outData;
								aa.setVideoWidth(width);
								aa.setVideoHeight(height);
								aa.setColorFormat(colorFormat);
								frameQueue.addLast(aa);

							}
						}
						// Hands the output buffer back to the codec after its data has been
						// copied.
						mediaCodec.releaseOutputBuffer(outputBufferIndex, releaseBuffer);
					}
				}
			}
		}
	}


	/**
	 * 隐私模式切换
	 */
	private void togglePrivateMode(boolean open){
		// The progress bar shows first. The first enable only shows the prompt popup, or a dialog
		// when there is no popup, and sends nothing. Later enables send mode 2, and disabling
		// sends mode 0.
		progressBar.show();
		if(open){
			if(!privacyPromptShown){
				privacyPromptShown = true;

				if(centerPopup != null){
					centerPopup.showAtLocation(findViewById(R.id.rlmonitor),Gravity.CENTER, 0, 0);
				}else{
					showReplaceDialog();

				}
			}else{
				MainCameraFragment.channelIpcManagement.setPrivateMode(deviceUid,2);
			}
		}else{
			MainCameraFragment.channelIpcManagement.setPrivateMode(deviceUid, 0);

		}
	}

	private void showPrivacyOnError(int result) {
		// Only result -12 changes the image; every other result is ignored.
		if(result == -12){
			fullscreenImageView.setImageResource(R.drawable.live_pics_cctv_bg_privacy);
		}
	}


	private void setSwitchOn(boolean bb){
		if (bb) {
			switchImage.setImageResource(R.drawable.setting_switch_on);
		}else{
			switchImage.setImageResource(R.drawable.setting_switch_off);
		}
		// The stored state follows the image, which is set first.
		switchOn = bb;
	}


	/**
	 * The popup is always dismissed. Values 0 to 3 highlight one of the four frames and clear the
	 * others; any other value leaves the colors unchanged.
	 */
	private void selectTab(int showTag2) {
		tabPopup.dismiss();
		if (showTag2 == 0) {
			firstTabFrame.setBackgroundColor(getResources().getColor(R.color.blue));
			secondTabFrame.setBackgroundColor(0);
			centerFrameLayout.setBackgroundColor(0);
			fourthTabFrame.setBackgroundColor(0);
		} else if (showTag2 == 1) {
			firstTabFrame.setBackgroundColor(0);
			secondTabFrame.setBackgroundColor(getResources().getColor(R.color.blue));
			centerFrameLayout.setBackgroundColor(0);
			fourthTabFrame.setBackgroundColor(0);
		} else if (showTag2 == 2) {
			firstTabFrame.setBackgroundColor(0);
			secondTabFrame.setBackgroundColor(0);
			centerFrameLayout.setBackgroundColor(getResources().getColor(R.color.blue));
			fourthTabFrame.setBackgroundColor(0);
		} else if (showTag2 == 3) {
			firstTabFrame.setBackgroundColor(0);
			secondTabFrame.setBackgroundColor(0);
			centerFrameLayout.setBackgroundColor(0);
			fourthTabFrame.setBackgroundColor(getResources().getColor(R.color.blue));
		}
	}


	/**
	 * The switch image and the detail panel's visibility change together, so they stay in step.
	 */
	private void setDetailLayoutVisible(boolean bool){
		if(bool){
			detailSwitchImage.setImageResource(R.drawable.setting_switch_on);
			detailLayout.setVisibility(View.VISIBLE);
		}else{
			detailSwitchImage.setImageResource(R.drawable.setting_switch_off);
			detailLayout.setVisibility(View.GONE);
		}
	}

}
