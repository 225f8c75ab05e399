/*
 * Runs the live-view screen for one channel of a recording device, picked by the uid, uuid and
 * channel index in the launching intent's extras. onCreate builds the views, popups, audio player
 * and encoder, and registers a playback-result callback. onStart hands this activity to the static
 * MainCameraFragment.channelManagement as its play interface, and onResume re-registers callbacks
 * and checks the device. onPause, onStop and onDestroy then stop the stream and detach the monitor
 * in stages. Most stream control goes through that static object, and onDestroy, onResume and the
 * click handlers call it without a null check, so it must already exist. A background thread
 * shares the canRefresh and refreshBusy flags with the rest of the class and resets them every
 * five seconds until onDestroy clears timerRunning.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.actionbarsherlock.view.Menu;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.l.a.AudioPlayer3;
import com.crash.CrashHandler.CameraEventListener;
import com.crash.CrashHandler;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.BridgeService.PlayInterface;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.PlayBackResult_Manager;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.manager.callbackif.PlaybackResultInterface;
import com.sylato.util.AudioEncoder;
import com.sylato.util.AudioEncoder.AudioRecordResult;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import com.view.timeline.MyHorizontalScrollView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener, OnClickListener, ViewFactory, AudioEventListener,
        PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener, getCountBack,
        CallBack_GSetSystemParmCallbackResult, PlayInterface, ShouldClearBuffer, AudioRecordResult {
   
	/**
	 * Queued playback audio is dropped here both by shouldClearBuffer and when the device-list
	 * button restarts the stream.
	 */
	private AudioPlayer3 audioEngine = null;
	private AudioEncoder audioEncoder=null;
	private String deviceUid;
	private String deviceUuid;
	private DeviceInfo deviceInfo;
	private Monitor monitor;
	private List<PresetInfo> presetList;
	private boolean destroyed;
    MyHorizontalScrollView timelineScrollView;
    private ImageView amplifyButton;
    private LinearLayout presetLayout;
    private ActionClickListener clickListener;
    RelativeLayout bottomControlLayout;
    String onlineNumberText;
    protected boolean statusFlag;
    private ListView presetListView;
    private TextView emptyPresetView;
    private TextView nickNameView;
    PresetListAdapter presetAdapter;
    boolean albumOpened;
    private boolean sdPopupUp;
    private TextView orientationLabel;
    /**
     * Reset to -1 on every configuration change and on every onResume that finds a device.
     */
    private int channelStatus;
    /**
     * Read from the "nvrChannel" extra with default 0; onDestroy leaves the session channel only
     * when this is non-zero.
     */
    private int channelIndex;
    public int cameraParamM=0;
    public int cameraParamN=0;
    int screenHeight;
    float aspectRatio;
    private boolean isLandscape = false;
    boolean cameraFlag = false;
    int cameraParamD = 0;
    int cameraParamF = 0;
    int cameraParamG = 0;
    int audioState = 0;
    int cameraParamI = 0;
    int cameraParamJ = 0;
    int cameraParamK = 0;
    /**
     * Set back to true on each configuration change.
     */
    boolean firstLaunch=true;
    private PopupWindow albumPopup;
    View popupView;
    private Button albumCancelButton;
    private MyProgressBar progressBar;
    private kankan.wheel.widget.timewheeltools.WheelMain dateWheel;
    private GestureDetector gestureDetector;
    private Button albumButton;
    /**
     * Stream type passed to StartPPPPLivestreamFromNvr when the device-list button restarts the
     * live stream.
     */
    private int streamType = 2;
    private String deviceName;
    TextView hintText;
    TextView ssidText;
    TextView infoText;
    ImageView imageView;
    /**
     * Turned on in onCreate and by the preset button, turned off in onStop.
     */
    private boolean refreshEnabled = false;
    private boolean canRefresh = true;
    private boolean refreshBusy = false;
    /**
     * Loop condition of the five-second reset thread; onDestroy clears it, so the thread stops
     * within one sleep period.
     */
    private boolean timerRunning = true;
    Resources resources;
    private ArrayList<String> deviceNames;
    private boolean decoderReady;
    int[] colors;
    private boolean livePlaying = false;
    /**
     * Both are raised together when the album button picks a date.
     */
    private boolean albumRequested, albumPending;
    private DeviceListAdapter deviceListAdapter;
    /**
     * Day, month and year taken from the date wheel; the month is 1-based.
     */
    int currentYear,currentMonth,currentDay;
    int currentIndex;
    boolean videoFlag;

    /**
     * Pager adapter over a fixed list of prebuilt views; instantiateItem adds the view at a
     * position to the container and returns that same view as the page key.
     */
    private class ViewListPagerAdapter extends PagerAdapter{
        List<View> pageViews;
        /**
         * Number of getItemPosition calls that still have to answer POSITION_NONE after the last
         * notifyDataSetChanged.
         */
        private int pendingRefreshCount=0;
        public ViewListPagerAdapter(List<View> listViews){
            this.pageViews=listViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After a refresh, each page is reported as gone once, so the pager removes and
            // rebuilds every page instead of keeping stale ones. With 3 views the counter starts
            // at 3, and the fourth call falls back to the default answer.
            if (pendingRefreshCount>0){
                pendingRefreshCount--;
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page object is its own view, so identity comparison is enough.
            return arg0==arg1;
        }

        @Override
        public void notifyDataSetChanged() {
            // The counter must be armed before super.notifyDataSetChanged, because that call is
            // what makes the pager query getItemPosition.
            this.pendingRefreshCount=getCount();
            super.notifyDataSetChanged();
        }

    }
    /**
     * Reloads the language, resets the first-launch flag, status and ratio fields, then rebuilds
     * the layout for the orientation now reported by the resources. The amplify button's
     * background follows isLandscape, which each branch sets just before choosing it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeAppLanguage();
        firstLaunch=true;
               channelStatus  = -1;
       aspectRatio=(float)0.5625;
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        	//横屏
            orientationLabel.invalidate();
        	switchToLandscape();
    		isLandscape = true;
    		if(amplifyButton != null){
    			// isLandscape was set to true one line earlier, so this branch always picks the
    			// horizontal selector.
    			if(isLandscape){
    				amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
    			}else if(!isLandscape){
    				amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
    			}
    		}
        }else if (ori == Configuration.ORIENTATION_PORTRAIT) {
          //竖屏    
            orientationLabel.invalidate();
        	switchToPortrait();
    		isLandscape = false;
    		if(amplifyButton != null){
    			// isLandscape was just set to false, so the vertical selector is the one used
    			// here.
    			if(isLandscape){
    				amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
    			}else if(!isLandscape){
    				amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
    			}
    		}
        }
    }
    @SuppressWarnings("unused")
    public void onCreate(Bundle savedInstanceState) {

        LogHelper.v("test",getClass().getSimpleName()+"   onCreate Current start time = "+System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        // Cleared so that the first negative code passed to playStartError can show its toast.
        errorShown = false;
        gestureDetector=new GestureDetector(this,new LiveViewGestureListener(this));
        setContentView(R.layout.new_nvr_live_view_portrait);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(cameraEventListener));
        Bundle extras = this.getIntent().getExtras();
        // getExtras must not be null here, or the lookup throws; the launching intent has to carry
        // extras.
        deviceName=extras.getString("dev_nickName");
		initViews();
        this.audioEngine = new AudioPlayer3();
        audioEncoder=new AudioEncoder(this);
        progressBar = new MyProgressBar(this);
        progressBar.show();
        initPopup();
        resources=getResources();
		onlineNumberText = resources.getString(R.string.txtOnlineNumber);
		initSettingsPopup();
        initClearPresetPopup();
        screenHeight=this.getWindowManager().getDefaultDisplay().getHeight();
        try {
			// A sub version name of "13" selects the upward SD popup; any other value, or any
			// exception while reading it, builds the default one.
			if("13".equals(UbiaApplication.getInstance().getVersionNameSub())){
				sdPopupUp = true;
				createSdSelectPopupUp();
			}else{
				createSdSelectPopup();
			}
		} catch (Exception e) {
			e.printStackTrace();
			createSdSelectPopup();
		}
        deviceNames = new ArrayList<String>();
        deviceListAdapter = new DeviceListAdapter(this, deviceNames);
        // The extras are fetched a second time; uid, uuid, channel and connection status all come
        // from the same bundle.
        Bundle extrasBundle = this.getIntent().getExtras();
		this.deviceUid = extrasBundle.getString("dev_uid");
		this.deviceUuid = extrasBundle.getString("dev_uuid");
		this.channelIndex = extrasBundle.getInt("nvrChannel", 0);
		this.connStatus=extrasBundle.getString("conn_status");
        LogHelper.v("main", "Liveview onCreate this.mDevUID =" + deviceUid);
		active=true;
		refreshEnabled = true;
        LogHelper.v("test",getClass().getSimpleName()+"   onCreate Current end time = "+System.currentTimeMillis());
        // every 5 seconds re-allow a refresh until the activity is destroyed
     	new Thread() {
	        	@Override
				public void run() {
				while(timerRunning){
					try {
	        			Thread.sleep(5000);
	        		} catch (InterruptedException e) {
	        			e.printStackTrace();
	        		}
	        		canRefresh = true;
	        		refreshBusy = false;
	        	}
	        }
        }.start();
     	clickListener=new ActionClickListener();       
     	// Playback results are posted onto the UI thread. The progress bar is dismissed for every
     	// result. State 7 shows the record-end tip and error -1 shows the failure tip; both can
     	// appear for one result.
     	PlayBackResult_Manager.getInstance().setmCallback(new PlaybackResultInterface() {
			@Override
			public void push_PlaybackResult(final int type, final int state,final int error) {
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressBar.dismiss();
						if(state==7){
							showToast(R.string.tips_play_record_end);
						}
						if(error==-1){
							showToast(R.string.tips_play_record_failed);
						}						
					}
				});
				
			}
		});
    }
    /**
     * Orders images newest first by lastModifed, with null entries placed last. For obj1 at 200
     * and obj2 at 100, t is -100, so -1 puts obj1 first.
     */
    private class ImageTimeComparator implements Comparator {
  	    
        public int compareByTime(ImageInfo obj1, ImageInfo obj2){
  	    	int ret;
  	    	if(obj2 == null)     
            {          
                ret = -1;
            }
            else if(obj1 == null )
            {
            	 ret = 1;
            	
            }
            else
            {
                // The difference is reduced to its sign rather than returned directly, because a
                // long difference cast to int could overflow and flip the order.
                long t = obj2.lastModifed - obj1.lastModifed;
                
                if(t < 0)
                	ret = -1;
                else if(t > 0)
                	ret =  1;
                else
                	ret =  0;
            }
            return ret;
        }

        @Override
        public int compare(Object o1, Object o2) {
            ImageInfo p1 = (ImageInfo) o1;//向下转型
            ImageInfo p2 = (ImageInfo) o2;
            return compareByTime(p1, p2);
        }

    }   
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    
    /**
     * Teardown order matters: recording stops first, then the session channel is left, the timer
     * thread is told to stop, and the decoder and monitor are released. Only then are all streams
     * stopped and live playback paused. deviceUid is cleared last because the earlier calls still
     * pass it.
     */
    protected void onDestroy() {
        stopRecordingIfActive();
        if (channelIndex!=0)
        	MainCameraFragment.channelManagement.exitSessionChannel(deviceUid,channelIndex);
        timerRunning = false;
        destroyed = true;
        active=false;
        if (decoderReady && h264Decoder!=null) {
            // The frame bitmaps are dropped before the decoder is released, and the decoder is
            // released only if it was marked ready.
            frameBitmaps[0]=frameBitmaps[1]=null;
            decoderReady = false;
            h264Decoder.release();
        }
        if (monitor!=null) {
            monitor.deattachCamera();
            monitor.recycled();
        }
        exitWithResult();
        MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid,channelIndex);
        pauseLive();
   		deviceUid = null;
        super.onDestroy();
    }
	public boolean onDown(MotionEvent e) {
    	LogHelper.i("IOTCamera", "222222\tonDown = false;222");
		return false;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
    }
    
    /**
     * Back in landscape only rotates to portrait and consumes the key. Back in portrait exits with
     * a result, pauses live video and then lets the default handling run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isLandscape == true) {
				  System.gc();
                 isLandscape = false;
                 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换成竖屏
                 // Asking for the sensor orientation right after portrait lets the screen follow
                 // the device rotation again later.
                 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				return true;
			}else{
				exitWithResult();
				pauseLive();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
    }
	public void onLongPress(MotionEvent e) {
		LogHelper.i("IOTCamera", "222222\tonLongPress");
    }

    /**
     * Replaces the intent and re-reads uid, uuid and connection status. channelIndex is not read
     * again, so the earlier channel is kept.
     */
    protected void onNewIntent (Intent intent) {
    	LogHelper.v("main", "LiveView onNewIntent " + "setIntent(intent) ");
    	this.setIntent(intent);
    	Bundle extrasBundle = this.getIntent().getExtras();
		this.deviceUid = extrasBundle.getString("dev_uid");
		this.deviceUuid = extrasBundle.getString("dev_uuid");
		this.connStatus=extrasBundle.getString("conn_status");
        LogHelper.v("main", "Liveview onNewIntent this.mDevUID =" + deviceUid);
    }    
    protected void onPause() {
        super.onPause();
        LogHelper.v("main", "LiveView on onPause");
        // The snapshot is saved before the stream is stopped and the monitor detached.
        saveSnapshot();
        if (monitor != null && deviceUid != null && MainCameraFragment.channelManagement != null) {
            livePlaying = false;
            MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(deviceUid,channelIndex);
            monitor.deattachCamera();
        }
        // Talking is stopped on every pause, even when the guard above skipped the stream stop.
        stopTalking();
    }
    
    @SuppressWarnings("unused")
	protected void onResume() {
        super.onResume();
         LogHelper.v("main", "LiveView on onResume");
         LogHelper.v("test",getClass().getSimpleName()+"   onResume Current start time = "+System.currentTimeMillis());
         // The progress bar is shown on every resume before the device state is checked.
         progressBar.show();
         destroyed = true;
    	 albumOpened = false;
         initCallbacks();
         if (deviceInfo != null) {
	          MainCameraFragment.channelManagement.getWifiState(deviceInfo.UID, channelIndex);
	          // An offline device exits and finishes the activity, but there is no return, so the
	          // rest of this block still runs.
	          if(!deviceInfo.online){
	     		 exitWithResult();
	             finish();
	     	 }
	     	 if(nickNameView!=null&&deviceInfo!=null&&deviceInfo.nickName!=null){
	     		 nickNameView.setText(deviceInfo.nickName);
	     	 }
	         channelStatus  = -1;
	         LogHelper.v("test",getClass().getSimpleName()+"   onResume Current time = "+System.currentTimeMillis());
	         deviceInfo.isNvrHost=true;
         }
    }


    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	System.out.println("\u6267\u884c  onSaveInstanceState");
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
    }

    public void onShowPress(MotionEvent e) {
		LogHelper.i("IOTCamera", "222222\tonShowPress222");
    }
	/**
	 * A single tap toggles the overlay; returning false leaves the gesture unconsumed.
	 */
	public boolean onSingleTapUp(MotionEvent ev) {
		toggleOverlay();
		LogHelper.i("IOTCamera", "onSingleTapUp.....................................");
		return false;
	}

    protected void onStart() {
        super.onStart();
        LogHelper.v("main", "LiveView on onStart");
        // Registering here means stream callbacks reach this activity whenever it becomes visible
        // again.
        if(MainCameraFragment.channelManagement!=null){
        	MainCameraFragment.channelManagement.setPlayInterface(this);
        }
    }

    protected void onStop() {
        // Refreshing is disabled and the monitor detached while the activity is stopped.
        refreshEnabled = false;
        if (monitor!=null) monitor.deattachCamera();
        super.onStop();
        LogHelper.v("main", "LiveView on stop");
    }
	/**
	 * popupView must already be inflated before this runs, since both buttons are looked up in it.
	 * The popup is focusable and touchable outside, with a partly transparent black background.
	 */
	protected void initAlbumPopup() {
        albumButton =(Button) popupView.findViewById(R.id.textview_dialog_album);
        albumCancelButton = (Button) popupView.findViewById(R.id.textview_dialog_cancel);
        
        albumPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        albumPopup.setFocusable(true);
        albumPopup.update();
        albumPopup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        albumPopup.setOutsideTouchable(true);
    }
   

	/**
	 * Runs on the UI thread. Only the first negative code shows a toast, and only if a tip exists
	 * for it. errorShown is set after any call, including non-negative codes, so later errors stay
	 * silent until onCreate runs again.
	 */
	public void playStartError(final int errorCode) {
		LogHelper.d("tip", "error Code = " + errorCode);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (errorCode < 0 && !errorShown) {
					String errorMessage = ErrorCodeRegisterControl.getErrorTipByErrorCode(errorCode);
					if (errorMessage != null) {
						ToastUtils.showLong(LiveViewYLianNvrActivity.this, errorMessage);
					}
				}
				errorShown=true;
			}
		});
	}
	/**
	 * Wires the album popup's two buttons; initAlbumPopup must have created them first.
	 */
	protected void bindAlbumButtons() {
		albumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picking a date raises both album flags and stops the live stream and talk. It
                // then copies the wheel's date into the timeline, closes the popup and refreshes
                // the timeline bitmaps.
                albumRequested=true;
                albumPending=true;
                MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid,channelIndex);
                stopTalking();
                // The wheel text is parsed with the pattern yyyy-MM-dd HH:mm; Calendar.MONTH is
                // 0-based, so 1 is added below.
                long parse = DateUtils.getLongTime("yyyy-MM-dd HH:mm", dateWheel.getTime());
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(parse);
                currentYear = instance.get(Calendar.YEAR);
                currentMonth = instance.get(Calendar.MONTH) + 1;
                currentDay = instance.get(Calendar.DAY_OF_MONTH);
                // When the timeline's year reads below 10, it is initialised first; the day, month
                // and year set next then override it.
                if(timelineScrollView.getCurrentYear()<10){
                    timelineScrollView.initCurrentDate();
                }
                timelineScrollView.setCurrentDay(currentDay);
                timelineScrollView.setCurrentMonth(currentMonth);
                timelineScrollView.setCurrentYear(currentYear);
                if (albumPopup != null && albumPopup.isShowing()) {
                    albumPopup.dismiss();
                }
                MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid,channelIndex);
                refreshTimelineBitmaps();
                albumOpened = false;
            }
        });
		albumCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (albumPopup != null && albumPopup.isShowing()) {
					albumPopup.dismiss();
				}
			}
		});
	}
	
	/**
	 * Sets the music stream to its maximum with flags 0, so no volume panel is shown.
	 */
	public void setMaxVolume() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, max*1, 0);
    }

    @Override
	public void shouldClearBuffer() {
    	LogHelper.i("AudioBuffer","shouldClearBuffer.AudioBuffer.ClearAll");
    	if(null!=audioEngine){
        	audioEngine.clearBuffer();
        }	
	}

    /**
     * Handles the bottom action buttons, dispatching on the clicked view's id; ids not listed do
     * nothing.
     */
    private class ActionClickListener implements OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.viedo_playback_ll:
				toggleRecordingText();
				break;

			case R.id.photo_album_ll:
				setViewMode(101);

				break;

			case R.id.device_list_ll:
				// Restarting live video: all streams on this channel are stopped, this activity is
				// registered again, and the stream is started with streamType.
				// deviceInfo.isHaveIframe is cleared first when a device is known.
				MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid,channelIndex);
				MainCameraFragment.channelManagement.setPlayInterface(LiveViewYLianNvrActivity.this);
				if (deviceInfo != null) deviceInfo.isHaveIframe=false;
				MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType,channelIndex);
				progressBar.show();

				setViewMode(103);
				// The count callback is unset and queued audio dropped, so nothing from the
				// earlier stream is delivered after the restart.
				MainCameraFragment.channelManagement.setgetCountBack(null);
				if(null!=audioEngine){
					audioEngine.clearBuffer();
				}
                if(timelineScrollView!=null){
                    timelineScrollView.resetTimeline();
                }
				break;

			case R.id.live_preset_vertical_rl:
				// A tap while the preset panel is already visible is ignored, so the list is not
				// requested twice.
				if (presetLayout.getVisibility() == View.VISIBLE) return;
				setViewMode(104);
			
				
				// The old presets are cleared and the empty view shown until the list is filled
				// again after getPresetList.
				presetList.clear();
				presetAdapter.notifyDataSetChanged();
				if (emptyPresetView!=null) emptyPresetView.setVisibility(View.VISIBLE);
				if (presetListView!=null) presetListView.setVisibility(View.GONE);
						
				refreshEnabled = true;
	    		MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);
				break;				
			default:
				break;
			}
		}
	}
	private String  connStatus;
    /**
     * Two frame bitmaps used with the decoder; onDestroy nulls both before releasing it.
     */
    Bitmap[] frameBitmaps;
    H264Decoder h264Decoder;
    AVFrame avFrame;
    /**
     * True from onCreate until onDestroy.
     */
    private boolean active;
    CameraEventListener cameraEventListener;
    boolean errorShown;
    /**
     * List adapter over the shared deviceNames list. The constructor keeps the caller's list
     * reference, so changes to that list appear after notifyDataSetChanged.
     */
    private class DeviceListAdapter extends BaseAdapter {
        private  List<String> items = new ArrayList<String>();
        private Context context;

        public DeviceListAdapter(Context context , List<String> items) {
            this.context=context;
            this.items=items;

        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports disabled, so rows cannot be selected or clicked.
            return false;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView titleView;
            TextView subTitleView;
        }

        /**
         * Reuses the row view and its holder when one is passed in, and inflates list_item
         * otherwise. Only the title is set; the subtitle keeps whatever the recycled view held.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item,null);
                vh.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                vh.subTitleView = (TextView) convertView.findViewById(R.id.tvSubTitle);
                convertView.setTag(vh);
            }
            else {
                // Get the ViewHolder back to get fast access to the TextViews.
                vh = (ViewHolder) convertView.getTag();
            }
            // String concatenation turns a null item into the text "null" rather than throwing.
            vh.titleView.setText(""+getItem(position));
            return convertView;
        }
    }
}
