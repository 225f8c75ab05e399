package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.view.Menu;
import com.l.a.AudioPlayer2;
import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.crash.CrashHandler;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.BitMapTimeData;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.VelbeVoLiveViewTopMenu;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.PrivacyModeCallback;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.manager.SynPhoneTimeCallback;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.UbiaUtil;
import com.sylato.vr.GLView;
import com.sylato.widget.HorizontalListViewAdapter;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.wifiap.manager.SWifiApManager;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 实时监控界面.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity
		implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
		ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener,
		IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult,
		PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener
{
	PTZCtlView ptzControlView;
	private MyCamera myCamera;
	H264Decoder decoder;
	private TextView resolutionTextView;
	private int currentSystemVolume;
	private int currentDeviceVoice;
	private int currentBtVoice;
	private int maxSystemVolume;
	private ImageView amplifyButton;
	private int screenWidth;
	private int screenHeight;
	private double screenScale;
	private MusicClickListener musicClickListener;
	private boolean running;
	private PopupWindow popupWindow;
	private AudioManager audioManager;
	private CrashHandler crashHandler;
	private String deviceUid;
	private String devUuid;
	private boolean recordingFlag;
	private String deviceModel;
	private Animation rotateAnimation;
	private GestureDetector gestureDetector;
	private int currentIndex;
	private MyProgressBar progressBar;
	private TextListAdapter textListAdapter;
	private ArrayList<String> textItems;
	private boolean decoderReady;
	private ControlClickListener controlClickListener;
	private ClickHandler zoomClickHandler;
	private RelativeLayout playerLayout;
	Resources resources;
	String onlineNumberText;
	HorizontalListViewAdapter horizontalAdapter;
	FrameLayout frameLayout;
	private boolean isLandscape;
	private AudioPlayer2 audioHelper;
	private List<VelbeVoLiveViewTopMenu> topMenuList;
	boolean controlsHidden;
	private List<AVIOCTRLDEFs.SWifiAp> wifiApList;
	int viewLeft;
	int viewTop;
	int viewRight;
	int viewBottom;
	int viewIndex;
	public int startX;
	public int startY;
	boolean configChanged;
	boolean viewReady;
	private AudioEncoder audioEncoder;
	private int resolutionMode;
	private boolean isForeground;
	private boolean intervalElapsed;
	private boolean intervalHandled;
	private boolean refreshThreadRunning;
	private boolean autoPlay;
	private byte lastCommand;
	private boolean featureEnabled;
	int retryCount;
	Runnable delayedTask;
	private Handler uiHandler;
	private String connStatus;
	private DeviceInfo deviceInfo;
	private Monitor monitor;
	private GLView glView;
	private boolean layoutDirty;
	CrashHandler.CameraEventListener cameraEventListener;
	boolean isReady;
	Bitmap[] bitmaps;
	boolean isStopped;
	private boolean destroyed;
	protected int selectedChannel;
	boolean exiting;
	@SuppressLint("HandlerLeak")
	private Handler messageHandler;
	float goldenRatio;
	private Handler musicHandler;
	public final int maxLevel;

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		isReady = false;
		gestureDetector = new GestureDetector(this, new GestureListener());
		deviceModel = UbiaApplication.getInstance().getVersionNameSub();
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.image_rotation);
		if ("12".equals(deviceModel) || "31".equals(deviceModel) || "30".equals(deviceModel) || "20".equals(deviceModel))
		{
			featureEnabled = false;
		}
		layoutDirty = true;
		lastCommand = -1;
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		screenWidth = defaultDisplay.getWidth();
		screenHeight = defaultDisplay.getHeight();
		// The scale is relative to a layout 720 pixels wide; for example, a screen 1080 pixels
		// wide gives 1.5.
		screenScale = screenWidth / 720.0;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		currentSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		// Integer division runs before the multiply, so the level moves in whole steps of 255 /
		// max. With a ring maximum of 7 and a level of 3, 255 / 7 = 36 and 3 * 36 = 108; 15 / 7 =
		// 2 gives a BT level of 6. A maximum above 15 gives a BT level of 0.
		currentDeviceVoice = currentSystemVolume * (255 / maxSystemVolume);
		currentBtVoice = currentSystemVolume * (15 / maxSystemVolume);
		LogHelper.v("test", "  mCurDeviceVoice = " + currentDeviceVoice
				+ "   mCurBtVoice:" + currentBtVoice + "   mMaxSystemVoice:"
				+ maxSystemVolume);
		crashHandler = new CrashHandler(cameraEventListener);
		// The handler becomes the process-wide default, so it receives uncaught exceptions from
		// every thread.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		audioEncoder = new AudioEncoder(this);
		progressBar = new MyProgressBar(this);
		progressBar.show();
		resources = getResources();
		onlineNumberText = resources.getString(R.string.txtOnlineNumber);
		textItems = new ArrayList<>();
		textListAdapter = new TextListAdapter(this, textItems);
		// The launching intent must carry extras, and a missing key leaves the matching field
		// null.
		Bundle bundle1 = getIntent().getExtras();
		deviceUid = bundle1.getString("dev_uid");
		devUuid = bundle1.getString("dev_uuid");
		connStatus = bundle1.getString("conn_status");
		// While the manager does not exist, myCamera stays null.
		if (MainCameraFragment.channelIpcManagement != null)
		{
			myCamera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
		}
		running = true;
		isForeground = true;
		// marks a new 5 second interval while the refresh thread runs
		new Thread()
		{
			@Override
			public void run()
			{
				while (refreshThreadRunning)
				{
					try
					{
						Thread.sleep(5000L);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					intervalElapsed = true;
					intervalHandled = false;
				}
			}
		}.start();
		initLayout();
		musicClickListener = new MusicClickListener();
		controlClickListener = new ControlClickListener();
		zoomClickHandler = new ClickHandler();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// The empty layout is set first, so the views released below are no longer on screen.
		setContentView(R.layout.empty_null);
		bitmapTimeData = null;
		
		stopRecording();

		recordingFlag = false;

		autoPlay = false;

		// Callbacks are unhooked before playback stops and the decoder and views are freed, so the
		// manager stops calling into this activity.
		MainCameraFragment.channelIpcManagement.setPlayInterface(null);

		MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(null);
		
		MainCameraFragment.channelIpcManagement.setgetCountBack(null);

		refreshThreadRunning = false;
		exiting = true;

		destroyed = true;
		
		stopPlayback();

		running = false;
		// bitmaps must be allocated whenever decoderReady is true. Both frames are recycled before
		// the decoder is released.
		if (decoderReady)
		{
			if (bitmaps[0] != null)
			{
				bitmaps[0].recycle();
			}
			if (bitmaps[1] != null)
			{
				bitmaps[1].recycle();
			}
			bitmaps[0] = null;
			bitmaps[1] = null;
			decoderReady = false;
			decoder.release();
			decoder = null;
		}

		if (monitor != null)
		{
			monitor.deattachCamera();
			monitor.recycled();
			monitor = null;
		}

		if (glView != null)
		{
			glView.deattachCamera();
			glView.recycled();
			glView = null;
		}

		if (audioEncoder != null)
		{
			audioEncoder.StopRecord();
			
			// Local capture stops first, and then the device is told to end the talk session.
			MainCameraFragment.channelIpcManagement.PPPPStopTalk(deviceUid);
			audioEncoder = null;
		}
		

		if (audioHelper != null)
		{
			audioHelper.release();
			audioHelper = null;
		}
		deviceUid = null;

		// Pending messages are dropped so that no handler runs against the objects released above.
		messageHandler.removeMessages(1001);
		messageHandler.removeMessages(1002);

		messageHandler.removeMessages(100);
		messageHandler.removeMessages(101);
		messageHandler.removeMessages(102);
		messageHandler.removeMessages(103);
		messageHandler.removeMessages(104);
		
		musicHandler.removeMessages(100);
		musicHandler.removeMessages(101);
		musicHandler.removeMessages(102);
		musicHandler.removeMessages(103);
		musicHandler.removeMessages(104);
		musicHandler.removeMessages(105);

		if (crashHandler != null)
		{
			crashHandler.release();
			crashHandler = null;
		}
		// Both lists must be non-null here. They are emptied and dropped before the views are
		// released.
		topMenuList.clear();
		topMenuList = null;
		wifiApList.clear();
		wifiApList = null;
		releaseViews();
		
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		LogHelper.i("IOTCamera", "222222\tonDown = false;222");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				maxSystemVolume = audioManager
						.getStreamMaxVolume(UbiaUtil.getMasterStreamType(audioManager));
				currentSystemVolume = audioManager
						.getStreamVolume(UbiaUtil.getMasterStreamType(audioManager));
				// Same stepping as in onCreate, but read from the master stream type rather than
				// STREAM_RING.
				currentDeviceVoice = currentSystemVolume * (255 / maxSystemVolume);
				currentBtVoice = currentSystemVolume * (15 / maxSystemVolume);
				LogHelper.v("test", "  mCurDeviceVoice = " + currentDeviceVoice
						+ "   mCurBtVoice:" + currentBtVoice + "   mMaxSystemVoice:"
						+ maxSystemVolume);
				applyVoiceSettings();
				// Returning false leaves the key to the system, which then changes the volume, so
				// the levels read above are the ones from before this press.
				handled = false;
				break;

			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				maxSystemVolume = audioManager
						.getStreamMaxVolume(UbiaUtil.getMasterStreamType(audioManager));
				currentSystemVolume = audioManager
						.getStreamVolume(UbiaUtil.getMasterStreamType(audioManager));
				currentDeviceVoice = currentSystemVolume * (255 / maxSystemVolume);
				currentBtVoice = currentSystemVolume * (15 / maxSystemVolume);
				applyVoiceSettings();
				handled = false;
				break;

			case KeyEvent.KEYCODE_BACK:
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
					// The key is consumed, with handled still true, when it only closes the popup
					// or leaves landscape.
					break;
				}
				if (isLandscape)
				{
					System.gc();

					isLandscape = false;
					// Forcing portrait and then handing control back to the sensor shows portrait
					// without locking the screen there.
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					break;
				}
				// There is no break here: after finish() the key still goes to the default
				// handling, and its result is returned.
				finish();
				// falls through to the default handling

			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}

		return handled;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

		LogHelper.i("IOTCamera", "222222\tonLongPress");
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		LogHelper.v("main", "LiveView onNewIntent setIntent(intent) ");
		setIntent(intent);
		Bundle bundle = getIntent().getExtras();
		// Only the ids and status are updated here; nothing is restarted.
		deviceUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatus = bundle.getString("conn_status");

		LogHelper.v("main", "Liveview onNewIntent this.mDevUID =" + deviceUid);
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		LogHelper.v("main", "LiveView on onPause");

		// Listeners are removed from both managers and from every callback singleton, so none of
		// them calls into the paused activity.
		MainCameraFragment.channelManagement.setPlayInterface(null);
		
		MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(null);
		
		MainCameraFragment.channelManagement.setgetCountBack(null);
		
		
		MainCameraFragment.channelIpcManagement.setPlayInterface(null);
		
		MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(null);
		
		MainCameraFragment.channelIpcManagement.setgetCountBack(null);
		
		DevIpAddressCallback_Manager.getInstance().setmCallback(null);
		
		PrivacyModeCallback.getInstance().setCallback(null);

		LoginDeviceCallback_Manager.getInstance().setmCallback(null);
		GetProtectStateCallback_Manager.getInstance().setmCallback(null);
		PushWifiStateCallback_Manager.getInstance().setmCallback(null);

		SWifiApManager.getInstance().setCallback(null);

		LoginDeviceCallback_Manager.getInstance().setmCallback(null);
		GetProtectStateCallback_Manager.getInstance().setmCallback(null);
		
		SynPhoneTimeCallback.getInstance().setCallback(null);

		recordingFlag = false;

		autoPlay = false;
		
		saveSnapshot();
		MainCameraFragment.channelIpcManagement.StopPPPPLivestream(deviceUid);

		// monitor is only detached, so onStart can attach it again; glView is also recycled.
		if (monitor != null && deviceUid != null)
		{

			monitor.deattachCamera();

		}
		if (glView != null && deviceUid != null)
		{
			glView.deattachCamera();
			glView.recycled();
			
		}
		
		resetButtons();

		musicHandler.removeMessages(105);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		initCallbacks();

		progressBar.show();
		
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display dispaly = windowManager.getDefaultDisplay();
		int orientation2 = dispaly.getOrientation();
		// A rotation of 0 or 180 counts as portrait, and 90 or 270 gets the landscape layout.
		if (orientation2 == Surface.ROTATION_0 || orientation2 == Surface.ROTATION_180)
		{
			initViews();
		}
		else
		{
			setupLandscapeLayout();

		}
		// deviceInfo must already be set at this point.
		if (!deviceInfo.online)
		{
			finishWithResult();
			finish();
		}

		// refreshes the VR view while playing
		new Thread()
		{
			@Override
			public void run()
			{
				// This thread lives until recordingFlag goes false, which onPause and onDestroy
				// do, and each onResume starts another one. While autoPlay is set the view is
				// refreshed every 70 ms; otherwise the flags are polled every 100 ms.
				while (recordingFlag)
				{

					while (autoPlay)
					{
						if (glView != null)
							glView.refreshPointF();
						try
						{
							sleep(70);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					try
					{
						sleep(100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}

				}

			}

		}.start();
		
		// The stream starts with the current resolutionMode, and onPause stops it again with
		// StopPPPPLivestream.
		MainCameraFragment.channelIpcManagement.StartPPPPLivestream(deviceInfo.UID, resolutionMode);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		System.out.println("执行  onSaveInstanceState");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
		LogHelper.i("IOTCamera", "222222\tonShowPress222");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		toggleControls();
		LogHelper.i("IOTCamera", "onSingleTapUp.....................................");
		return false;
	}

	@Override
	public void onSizeChangeChanged(final int width, final int height)
	{
		if (playerLayout != null)
		{
			// The change is posted to the UI thread because views may only be changed there.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					playerLayout.getLayoutParams().width = width;
					playerLayout.getLayoutParams().height = height;
					playerLayout.requestLayout();
					playerLayout.invalidate();
				}
			});

		}
		

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		if (MainCameraFragment.channelIpcManagement != null)
		{
			MainCameraFragment.channelIpcManagement.setPlayInterface(this);
		}
		

		if (monitor != null)
		{
			monitor.attachCamera(deviceInfo.getSnapshot());

		}

		// This local lookup shadows the deviceInfo field; the attachCamera call above uses the
		// field.
		DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(deviceUid);
		
		if (deviceInfo!=null)
		{
			if (deviceInfo.getFgSupportP2P_2() == 1
					&& (deviceModel.equals("13") ||
					"31".equals(deviceModel) || "30".equals(deviceModel) || "20".equals(deviceModel))
					)
			{
				Message msg = uiHandler.obtainMessage(1115);
				msg.obj = 255;
				uiHandler.sendMessage(msg);
			}
			if (deviceInfo.getFgSupportP2P_2() == 1 && deviceModel.equals("12"))
			{
				Message msg = uiHandler.obtainMessage(1115);
				msg.obj = 255;
				uiHandler.sendMessage(msg);
			}
			if (deviceInfo.getFgSupportP2P_2() == 0 && deviceModel.equals("14"))
			{
				Message msg = uiHandler.obtainMessage(1115);
				msg.obj = 255;
				uiHandler.sendMessage(msg);
			}
			if (deviceInfo.getFgSupportP2P_2() == 0 && deviceModel.equals("28"))
			{
				Message msg = uiHandler.obtainMessage(1115);
				msg.obj = 255;
				uiHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onStop()
	{

		isForeground = false;
		if (monitor != null && deviceUid != null)
		{

			monitor.deattachCamera();

		}
		if (glView != null && deviceUid != null)
		{

			glView.deattachCamera();

		}
		
		ptzControlView.setOnTouchMoveListener(null);

		
		stopPlayback();
		super.onStop();
		LogHelper.v("main", "LiveView on stop");
	}

	private class ClickHandler implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// Zoom only takes effect while monitor is the visible view.
				case R.id.image_control_amplification_llayout:
					if (monitor != null && monitor.getVisibility() == View.VISIBLE)
					{
						monitor.setZoomRatio(true);
					}

					break;

				case R.id.image_control_narrow_llayout:
					if (monitor != null && monitor.getVisibility() == View.VISIBLE)
					{
						monitor.setZoomRatio(false);
					}
					break;

				default:
					break;
			}

		}
	}

	class SnapshotThread extends Thread
	{
		@Override
		public void run()
		{
			// This runs off the UI thread, and the handler gets message 1238 only after
			// snapshotData is set.
			initMediaCodec();
			snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
			snapshotHandler.sendEmptyMessage(1238);
		}
	}

	// orders images by last modification time, newest first
	private class ImageTimeComparator implements Comparator
	{
		/**
		 * Returns 1 when the second image is newer, 0 on equal times and -1 when it is older, so a
		 * sort puts the newest first. For example, times 100 and 200 give 1. A null second image
		 * gives -1, and a null first image with a non-null second gives 1.
		 */
		public int compareImages(ImageInfo info, ImageInfo info1)
		{
			int result = -1;
			if (info1 != null)
			{
				if (info == null)
				{
					result = 1;
				}
				else if (info1.lastModifed - info.lastModifed >= 0L)
				{
					result = info1.lastModifed - info.lastModifed > 0L ? 1 : 0;
				}
			}
			return result;
		}

		@Override
		public int compare(Object o, Object o1)
		{
			return compareImages((ImageInfo) o, (ImageInfo) o1);
		}
	}

	protected BitMapTimeData bitmapTimeData;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		changeAppLanguage();
		configChanged=true;
		layoutDirty=true;
		currentIndex=-1;
		goldenRatio=0.618f;
		Configuration config=getResources().getConfiguration();
		if(config.orientation==Configuration.ORIENTATION_LANDSCAPE){
			resolutionTextView.invalidate();
			setupLandscapeLayout();
			isLandscape=true;
			if (amplifyButton != null)
			{
				// isLandscape was set just above, so this branch always picks the horizontal
				// image, and the portrait branch below always picks the vertical one.
				if (isLandscape)
				{
					amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				}
				else if (!isLandscape)
				{
					amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}

		}else if(config.orientation==Configuration.ORIENTATION_PORTRAIT){
			resolutionTextView.invalidate();
			initViews();
			isLandscape=false;
			if (amplifyButton != null)
			{
				if (isLandscape)
				{
					amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				}
				else if (!isLandscape)
				{
					amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}
		}
	}
}
