package com.sylato;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.crash.CrashHandler;
import com.actionbarsherlock.view.Menu;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.SavePhoto;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewNvrActivity extends BaseActivity implements
			GestureDetector.OnGestureListener, View.OnClickListener,
			ViewSwitcher.ViewFactory,IRegisterIOTCListener,BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.PlayInterface,AudioEncoder.AudioRecordResult {
	
	private String mDevUUID;
	private String mDevUID;
	private int mNvrChannel;
	public static Handler goEventHandler = null;
	private int mOnlineNm;
    private PopupWindow mPopupWindowSetting;
    private TextView mTime;
	private PopupWindow popupWindow_group_d;
	private TextView title;
	private boolean FramThreadStart;


	H264Decoder H264Decoder;

	private boolean bInitH264;

    private ArrayList<String> infolist;
    private ShowInfoAdapter mAdapter;
    private MyProgressBar mProgressBar;
    private String mName;
    
	// ****************竖屏*********************
	private ImageView volume_iv;
	private TextView volume_tv;
	private ImageView full_screen_iv;
	private ImageView play_iv;
	private TextView play_tv;
	private ImageView clarity_iv;
	private TextView clarity_tv;
    private ImageButton microphone_ib;

	private PopupWindow popupWindow_in;
	PopupWindow presetPop;
	Resources res;
	String retext;
	
	private boolean isHorizontal = false;
	

	boolean isOpenSteerWheel = true; //是否启用方向点击控制
	
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;
	private AudioEncoder audioEncoder = null;
	
	private int streamType = 2;
	private boolean isThisGetList = false;
	private boolean isSupportPreset = false;
	
	private boolean isSupportClick = true;
	private boolean isClickReplace = false;
	private boolean isruning = true;
	
	private boolean isPlaying = false;
	
	private long mBackPressTime = 0;
	
	/** 旋转 **/
	private boolean isPTZAuto = false;
	
	private String mConnStatus = "";
	
	private DeviceInfo mDevice = null;
	private boolean IsmVoiceComeFromDev = false; //麦克风被谁占用
	private boolean IsmVoiceGotoDev = false;
	
	private Monitor monitor = null;

	boolean IsPlayReceiver = false;
	boolean LastIsListen = false;
	Bitmap[] arrayOfBitmap = new Bitmap[2];
	private boolean isOneShow = true;
	Bitmap bitmap = null;
	RecodeHelper recodeHelper;
	boolean StartisIFrame;
	private List<PresetInfo> presetList;
	
	@Override
	public View makeView() {
		TextView t = new TextView(this);
		return t;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 99 reattaches the monitor to the device snapshot. The click listener is set only
		// in landscape, and zoom is capped at 3x.
		if (requestCode == 99) {
			monitor = (Monitor) findViewById(R.id.monitorLayout);
			if (isHorizontal)
				monitor.setOnClickListener(this);
			monitor.setMaxZoom(3.0f);
			monitor.attachCamera(mDevice.getSnapshot());
		}else if(requestCode==2&&resultCode==3)
		{
			LogHelper.v("LiveViewActivity", "finish This Activity");
			finish();
		}
		else if(resultCode==123)
		{
			// Result 123 passes back a fresh intent for this device. It carries no snapshot and
			// uses the current streamType as camera_channel.
			Intent mIntent = new Intent(LiveViewNvrActivity.this, LiveViewNvrActivity.class);

			Bundle liveInfo = new Bundle();
			liveInfo.putString("dev_uuid", mDevUUID);
			liveInfo.putString("dev_uid", mDevUID);
			liveInfo.putByteArray("snapshot",null);
			liveInfo.putInt("camera_channel", streamType);
			mIntent.putExtras(liveInfo);
			
			setResult(123,mIntent);
			finish();
		} else
		if(resultCode==1112)
		{
			// The data extras must be present here, or this line throws.
			data.getExtras().getString("dev_uid");
			setResult(33333, data);
			finish();
		}
		else if(requestCode==2&&resultCode==100){
			setResult(33333, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		LogHelper.v("onTouch", "MotionEvent  onClick");
		switch (v.getId()) {
			/** 调试模式下一秒内连按标题切换云台自动模式 **/
			case R.id.title:
				if (PreferenceUtil.getInstance().getBoolean("IS_DEBUG_MODEL", false)) {
					long time = new Date().getTime();
					if (time - mBackPressTime > 1000) {
						mBackPressTime = time;
						return;
					}
					// Taps on the title toggle automatic PTZ only in debug mode. The first tap
					// just records its time. A second tap less than 1000 ms later sends the
					// command. A gap of exactly 1000 ms does neither.
					if (time - mBackPressTime < 1000) {
						// Command 6 is sent while auto mode is on and 1 while it is off. The flag
						// flips after the command is chosen.
						int ptzCmd = isPTZAuto ? 6 : 1;
						isPTZAuto = !isPTZAuto;
						MainCameraFragment.channelManagement.setPTZControl(mDevice.UID, ptzCmd, mNvrChannel);
					}
				}
			break;

			case R.id.left_ll:
				if (isHorizontal) {
					System.gc();
					isHorizontal = false;
					// Portrait is requested first so the screen turns back at once. SENSOR is
					// requested next so later rotations follow the device again.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					
				} else {
					quit();
				}
			break;
			
			case R.id.live_regulate_vertical_fl:
				// The stream cannot change while recording, or before recodeHelper exists.
				if (recodeHelper == null || recodeHelper.isRecording()) {
					showToast(R.string.in_recording);
					return;
				}
				
				// streamType 2 switches to 1 and 1 switches to 2. Any other value leaves the
				// stream as it is.
				if(streamType==2)
				{
					channelSel(1);
					clarity_iv.setImageResource(R.drawable.selector_sd_hd);
				}
				else if (streamType==1) {
					channelSel(2);
					clarity_iv.setImageResource(R.drawable.selector_hd);
				}
			break;

			/** 回放 **/
			case R.id.playback_ll:
			case R.id.live_calendar_vertical_fl:
				if (mDevUID == null || goEventHandler == null) {
					showToast(R.string.watch_event_failed);
					return;
				}
				
				DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(mDevUID);
				// getexistDevice is assumed to return a device for mDevUID. A null result would
				// throw here.
				if (deviceInfo.sdTotal <= 0) {
					ToastUtils.showSDCardInfoDialog(this,deviceInfo);
					
					// A zero or negative sdTotal always shows the SD card dialog. Only exactly 0
					// still opens playback; a negative value stops here.
					if (deviceInfo.sdTotal == 0) {
						goNext();
					}
					
					return;
				}
				
				goNext();
			break;
			
			case R.id.live_camera_fl:
				if(bitmap!=null){
					// The saved frame is locked so the decoder side cannot swap it while the photo
					// is written. Nothing is saved before the first frame arrives.
					synchronized (bitmap) {
						new SavePhoto(bitmap, mDevice, LiveViewNvrActivity.this,handler)
								.savePhotoToSystem();
						System.gc();
					}
				}
			break;
	
			case R.id.live_video_fl:
				saveVideo();
			break;

			case R.id.live_sound_vertical_fl: {
				if (IsmVoiceComeFromDev) {
					// A user-initiated mute clears LastIsListen so ending a talk does not reopen
					// audio.
					LastIsListen = false;
					StopAudio();
				} else {
					StartAudio();
					// Without audio duplex (flag 0), listening and talking are exclusive, so
					// starting one stops the other.
					if (mDevice
							.getFgSupportAudioDuplex() == 0
							&& IsmVoiceGotoDev) {
						StopTalk();
					}
				}
				
				setShowPlan();
			} break;
	
			/** 放大屏幕 **/
			case R.id.amplification_ll:
			case R.id.live_amplify_vertical_fl:
				System.gc();
             	if (isHorizontal) {
					isHorizontal = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if (!isHorizontal) {
					isHorizontal = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;

			/** 对讲功能 **/
			case R.id.live_loudspeaker_iv: {
				if (IsmVoiceGotoDev) {
					StopTalk();
					// LastIsListen brings listening back once talk ends, if it was on before.
					if (LastIsListen) {
						StartAudio();
					}
				} else {
					StartTalk();
					if (mDevice
							.getFgSupportAudioDuplex() == 0
							&& IsmVoiceComeFromDev) {
						StopAudio();
					}
				}
				
				setPlanShow();
			}break;
	
			/** 添加预置位 **/
			case R.id.add_preset_ll: {
				// At most 10 presets are allowed; the 11th add is refused with a toast.
				if(presetList.size()>=10){
					ToastUtils.showLong(this, getString(R.string.preset_top_up));
					return;
				}
				showAddPresetDialog();
			}
			break;
	
	
			case R.id.pop_vga_fl:
				if (recodeHelper == null || recodeHelper.isRecording()) {
					showToast(R.string.in_recording);
					return;
				}
				channelSel(2);
				break;
	
			case R.id.pop_hd_fl: 
				if (recodeHelper == null || recodeHelper.isRecording()) {
					showToast(R.string.in_recording);
					return;
				}
				channelSel(1);
				 break;
	
			case R.id.pop_normal_fl: //正常
				SetVideoFlip(0);
				break;
	
			case R.id.pop_rotate_fl: //旋转
				SetVideoFlip(1);
				break;
			
			case R.id.pop_mirror_fl: //镜像
				SetVideoFlip(2);
				break;
			
			case R.id.pop_mirror_rotate_fl: //翻转加镜像
				SetVideoFlip(3);
				break;
	
			case R.id.auto_pir:
				setIRmode(0);
				SetIREnvironment(0);
				mPopupWindowSetting.dismiss();
				break;
	
			case R.id.night_ir:
				setIRmode(1);
				SetIREnvironment(1);
				mPopupWindowSetting.dismiss();
				break;
	
			case R.id.day_ir:
				setIRmode(2);
				SetIREnvironment(2);
				mPopupWindowSetting.dismiss();
				break;
			
			case R.id.pop_indoor50_fl:  //室内50Hz
				SetViedoEnvironment(0);
				break;
			
			case R.id.pop_indoor60_fl:  //室内60Hz
				SetViedoEnvironment(1);
				break;

			case R.id.pop_outdoor_fl:  //户外模式
				SetViedoEnvironment(2);
				break;

            case R.id.right_image:
                case R.id.setting_ll:
                EditCamera();
				break;
			
            case R.id.clarity_ll: {
				if (recodeHelper == null || recodeHelper.isRecording()) {
					showToast(R.string.in_recording);
					return;
				}
				
				if(streamType==2)
				{
					channelSel(1);
					clarity_tv.setText(getString(R.string.vga));
					clarity_iv.setImageResource(R.drawable.selector_clarity_sd);
				}
				else if (streamType==1) {
					channelSel(2);
					clarity_tv.setText(getString(R.string.hd));
					clarity_iv.setImageResource(R.drawable.selector_clarity_hd);
				}
			} break;
			
			case R.id.microphone_ll: {
				if (IsmVoiceGotoDev) {
					StopTalk();
					microphone_ib.setBackgroundResource(R.drawable.home_btn_downbar_speaker);
					if (LastIsListen) {
						StartAudio();
					}
				} else {
					StartTalk();
					microphone_ib.setBackgroundResource(R.drawable.home_btn_downbar_speaker_press);
					if (mDevice
							.getFgSupportAudioDuplex() == 0
							&& IsmVoiceComeFromDev) {
						StopAudio();
					}
				}
			} break;
			
			/** 录像 **/
			case R.id.video_ll: {
				saveVideoNew();
			} break;
			
			
			/** 播放或停止 **/
			case R.id.play_ll:{
				// isPlaying is flipped first, so this branch runs on the tap that stops playback.
				isPlaying = !isPlaying;
				if(!isPlaying){
					// The last frame is captured before the stream is stopped and the monitor
					// detached.
					lastsnap();//停止播放抓拍
					if (monitor != null && mDevUID != null) {
						MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(this.mDevUID, mNvrChannel);
						monitor.deattachCamera();
					}
					StopAllSpeak();//停止所有声音
					
					// 复原声音、播放状态
					volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
					volume_tv.setText(getString(R.string.txtMute));
					play_iv.setImageResource(R.drawable.selector_suspended_live);
					play_tv.setText(getString(R.string.camera_play));
				}else{
					// Restarting uses the current streamType, so the clarity chosen earlier is
					// kept.
					MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(this.mDevUID, streamType, mNvrChannel);
					play_iv.setImageResource(R.drawable.selector_play_live);
					play_tv.setText(getString(R.string.suspended_play));
				}
			}break;
			
            /** 声音 **/
			case R.id.volume_ll: {
				if (IsmVoiceComeFromDev) {
					LastIsListen = false;
					StopAudio();
					volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
					volume_tv.setText(getString(R.string.txtMute));
				} else {
					StartAudio();
					volume_iv.setImageResource(R.drawable.home_btn_downbar_sound);
					volume_tv.setText(getString(R.string.txtListen));
					if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceGotoDev) {
						StopTalk();
					}
				}
			} break;
			
            case R.id.preset_ll: {
				if(!isSupportPreset){
					showToast(R.string.preset_nosupport);
					return;
				}
				setPresetNew();
			} break;
		
			case R.id.right_image2:
				setShowBasicPanel();
				break;
			

            /** 创建机子组弹出的按钮点击事件 **/
			case R.id.popup_create_group_cancel_d:
				popupWindow_group_d.dismiss();
				break;
			case R.id.popup_create_group_create_d:
                // The 200 ms sleep runs on the UI thread before the popup closes.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
				popupWindow_group_d.dismiss();
				break;

			case R.id.screenshots_ll:
				if(bitmap!=null){
					synchronized (bitmap) {
						new SavePhoto(bitmap, mDevice, LiveViewNvrActivity.this,handler)
								.savePhotoToSystem();
						System.gc();
					}
				}
				break;
			
			// The popup is dismissed before the 200 ms pause, which also blocks the UI thread.
			case R.id.button_in_1:
				popupWindow_in.dismiss();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
				break;
			case R.id.button_in_2:
				popupWindow_in.dismiss();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
				break;
			
			case R.id.preset_back_iv: {
				if (presetPop != null) {
					presetPop.dismiss();
				}
			} break;
			
			default:
				break;
		}
	}


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isOpenSteerWheel = true ;
        // The online count is reset to -1 so the next report redraws it after the layout switch.
        mOnlineNm =-1;

		// The orientation is read from the resources, and the matching layout is rebuilt before
		// isHorizontal is updated.
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			mTime.invalidate();
			setupViewInLandscapeLayout();
			isHorizontal = true;

			if (full_screen_iv != null) {
				if (isHorizontal) {
					full_screen_iv
							.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				} else if (!isHorizontal) {
					full_screen_iv
							.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
		    mTime.invalidate();
			setupViewInPortraitLayout();
			isHorizontal = false;
			if (full_screen_iv != null) {
				if (isHorizontal) {
					full_screen_iv
							.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				} else if (!isHorizontal) {
					full_screen_iv
							.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogHelper.v("test", this.getClass().getSimpleName()
				+ "   onCreate Current start time = "
				+ System.currentTimeMillis());
		super.onCreate(savedInstanceState);
		IsPlayReceiver = false;
		setContentView(R.layout.live_view_portrait);
		// The crash handler is given mSave so that an uncaught exception still finishes the
		// current recording.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(mSave));
		mName=this.getIntent().getExtras().getString("dev_nickName");
		initView();
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);
		audioEncoder = new AudioEncoder(this);
		mProgressBar = new MyProgressBar(this);
        mProgressBar.show();

        this.initExitPopupWindow_Infrared();
        res = this.getResources();
	    retext = res.getString(R.string.txtOnlineNumber);


	    initSettingPopupWindow();
	    initExitPopupWindow_Group_d();

	    
	    infolist = new ArrayList<String>();
	    mAdapter = new ShowInfoAdapter(this, infolist);
	    
	    Bundle mainInfo = this.getIntent().getExtras();
		mDevUID = mainInfo.getString("dev_uid");
		mDevUUID = mainInfo.getString("dev_uuid");
		// nvrChannel defaults to 0 when the extra is missing, and onDestroy then skips exiting the
		// session channel.
		mNvrChannel = mainInfo.getInt("nvrChannel", 0);
		mConnStatus = mainInfo.getString("conn_status");
		LogHelper.v("main", "Liveview onCreate this.mDevUID =" + this.mDevUID);
		FramThreadStart = true;
		isThisGetList = true;
		LogHelper.v("test", this.getClass().getSimpleName()
				+ "   onCreate Current end time = " + System.currentTimeMillis());
		
		// Every 5 s this thread resets isSupportClick and isClickReplace. It loops until onDestroy
		// clears isruning, and it can sleep up to one more period after that.
		new Thread() {
			
			@Override
			public void run() {
				while (isruning) {
					try {
						 Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isSupportClick = true;
					isClickReplace = false;
				}
			}
		}.start();
	} 
	
	CrashHandler.CameraEventListener mSave = new CrashHandler.CameraEventListener() {
		
		@Override
		public void saveVidio() {
			saveVideoByException();
		}
	};

	
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {
        LogHelper.i("IOTCamera", "live:onCreateOptionsMenu>>>>>>>>>>");  
    	// Returning false means no options menu is shown.
    	return false;
    }
    
    
    @Override
	protected void onDestroy() {
         //如果录像则停止
    	saveVideoByException();
        // Channel 0 has no separate session channel to exit, so only nonzero NVR channels are
        // closed.
        if (mNvrChannel!=0) {
        	MainCameraFragment.channelManagement.exitSessionChannel(mDevUID, mNvrChannel);
		}
		isruning = false;
		isOneShow = true;
		FramThreadStart = false;
		// The decoder is released only if it was initialised. The frame slots and the flag are
		// cleared first so no later frame is handed to a released decoder.
		if (bInitH264) {
			arrayOfBitmap[0] = null;
			arrayOfBitmap[1] = null;
			bInitH264 = false;
			H264Decoder.release();
		}
		quit();
		mDevUID = null;
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent event) {
		LogHelper.i("IOTCamera", "222222\tonDown = false;222");
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
			
			case KeyEvent.KEYCODE_BACK:
				if (isHorizontal) {
					System.gc();
					isHorizontal = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					break;
				}
				// There is no break here, so after quit() the back key falls through to the
				// default branch and super.onKeyDown also runs.
				quit();
	
			default:
				flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
		
	@Override
	public void onLongPress(MotionEvent event) {
		LogHelper.i("IOTCamera", "222222\tonLongPress");
	}
	@Override
	protected void onNewIntent(Intent intent) {
		LogHelper.v("main", "LiveView onNewIntent setIntent(intent) ");
		setIntent(intent);
		Bundle mainInfo = this.getIntent().getExtras();
		// Only the device ids and the connection status are refreshed from the new intent. The NVR
		// channel keeps its earlier value.
		mDevUID = mainInfo.getString("dev_uid");
		mDevUUID = mainInfo.getString("dev_uuid");
		mConnStatus = mainInfo.getString("conn_status");
		LogHelper.v("main", "Liveview onNewIntent this.mDevUID =" + this.mDevUID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogHelper.v("main", "LiveView on onPause");
		lastsnap();
		// The stream is stopped and detached only when a monitor and a device id exist.
		if (monitor != null && mDevUID != null) {
			// isPlaying is cleared so the play control starts from stopped after resume.
			isPlaying = false;
			MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(this.mDevUID, mNvrChannel);
			monitor.deattachCamera();
		}
		StopAllSpeak();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogHelper.v("main", "LiveView on onResume");
		LogHelper.v("test", this.getClass().getSimpleName()
				+ "   onResume Current start time = "
				+ System.currentTimeMillis());
		mProgressBar.show();
		isOneShow = true;
		StartisIFrame=false;
		dealData();
		if (mDevice != null) {
			MainCameraFragment.channelManagement.getWifiState(mDevice.UID, mNvrChannel);
			
			// An offline device closes this screen at once.
			if (!mDevice.online) {
				quit();
				finish();
			}
			
			if (title != null && mDevice!=null && mDevice.nickName != null) {
				title.setText(mDevice.nickName);
			}
			
			this.mOnlineNm = -1;
			LogHelper.v("test", this.getClass().getSimpleName()
					+ "   onResume Current time = "
					+ System.currentTimeMillis());
			
			// Every device shown here is marked as an NVR host.
			mDevice.isNvrHost = true;
		}
		
	}

    

    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("执行  onSaveInstanceState");
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent event) {
		LogHelper.i("IOTCamera", "222222\tonShowPress222");
	}
	

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		changeControl();
		LogHelper.i("IOTCamera", "onSingleTapUp.....................................");
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	    LogHelper.v("main", "LiveView on onStart");
		// The play callbacks are routed here only when the channel manager already exists.
		if(MainCameraFragment.channelManagement!=null){
			MainCameraFragment.channelManagement.setPlayInterface(this);
		}
	}

	@Override
	protected void onStop() {
		isThisGetList = false;
		// The camera is detached on stop, even when onPause has already done so.
		if (monitor != null) {
			monitor.deattachCamera();
		}
		super.onStop();
		LogHelper.v("main", "LiveView on stop");
	}

	@Override
	public void playStartError(final int error) {
		LogHelper.d("tip", "error Code = "+error);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An error tip is shown only for a negative code, and only for the first callback
				// since onCreate. IsPlayReceiver is set after any callback, so later errors stay
				// silent.
				if (error<0&&!IsPlayReceiver) {
					// Codes with no registered tip yield null, and then no toast is shown.
					String errorTip=ErrorCodeRegisterControl.getErrorTipByErrorCode(error);
					if(errorTip!=null)
					{
						ToastUtils.showLong(LiveViewNvrActivity.this, errorTip);
					}
				}
				IsPlayReceiver=true;
			}
		});
	}
	
}
