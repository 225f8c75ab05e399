/*
 * Handles one NVR channel's live view and playback. Device callbacks either turn their results
 * into Messages for delayHandler or presetHandler, or post view updates with runOnUiThread.
 * callBackH264Data filters each frame by head type and channel, then decodes it, feeds the
 * recorder and moves the online count and the timeline. countback pauses or resumes playback
 * automatically. The talk and audio methods start and stop the encoder and players and send
 * matching commands through MainCameraFragment.channelManagement, and saveSnapshot writes
 * currentBitmap to external storage.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.DateUtils;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PresetControlPanelDialog;
import com.view.timeline.MyHorizontalScrollView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi") public class LiveViewYLianNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult{
	AVFrame currentFrame;
	Dialog loadingDialog;
	private ImageView soundIcon;
	private ImageView talkingIcon;
	private Button speakerButton;
	PresetControlPanelDialog presetPanelDialog;
	MyHorizontalScrollView timelineScrollView;
	//当前播放的那个录像的年月日
	int currentYear,currentMonth,currentDay;
	//播放时间
	private TextView timeText;
	private int selfFrameCount;
	/** 当前播放的帧时间 **/
	private int currentFrameTime;
	private String deviceUid;
	private int channelIndex;
	private int onlineNumber;
	private TextView onlineCountView;
	private TextView extraOnlineCountView;
	private MyProgressBar progressBar;
	/**
	 * When true, countback still tracks its streak but never calls pausePlayback or
	 * resumePlayback.
	 */
	private boolean autoPauseDisabled;
	int displayMode;
	String onlinePrefix;
	TextView statusText;
	TextView messageText;
	private AudioPlayer2 audioRecorder = null;
	boolean presetFlag = false;
	int cameraHue = 0;
	int cameraSaturation = 0;
	int cameraContrast = 0;
	int cameraBrightness = 0;
	int cameraMode = 0;
	public int frameWidth = 0;
	public int frameHeight = 0;
	private AudioPlayer3 audioEngine = null;
	private AudioEncoder audioEncoder = null;
	private boolean canRefresh = true;
	private boolean playbackDateInitialized;
	private Handler frameHandler;
	private Handler presetHandler;
	int delayCount;
	Runnable delayRunnable;
	private Handler delayHandler;
	private DeviceInfo deviceInfo;
	private boolean audioEnabled,audioRecording;
	private boolean frameRefreshEnabled;
	Bitmap currentBitmap;
	/**
	 * Reset together whenever their sum is exactly 100, so the logged success count is also the
	 * success percentage.
	 */
	private int decodeSuccessCount,decodeErrorCount;
	private boolean needDecoder;
	protected int playState;
	protected boolean paused;
	boolean fullScreen;
	RecodeHelper recorder;
	boolean isRecording;
	private List<PresetInfo> presetList;
	/**
	 * Playback frames (head type 14 or 16) are kept only when their channel field equals this
	 * value.
	 */
	private int requestSerial;
	/**
	 * Together with countbackStreak, gives countback its hysteresis; both change only inside
	 * countback.
	 */
	int lastCountValue;
	int countbackStreak;

	/**
	 * Orders images newest first: a larger lastModifed sorts earlier, e.g. 200 vs 100 gives
	 * 100-200<0, so -1. Nulls sort last.
	 */
	private class ImageTimeComparator implements Comparator 
	{
		public int compareByTime(ImageInfo imageInfo, ImageInfo anotherImageInfo) 
		{
			/*小于为正数*/
			int i=-1;
			// The second argument is checked first, so two nulls compare as -1 rather than 0.
			if(anotherImageInfo == null)
				i=-1;
			else if(imageInfo == null)
				i=1;
			else if((anotherImageInfo.lastModifed-imageInfo.lastModifed)<0)
				i=-1;
			else if((anotherImageInfo.lastModifed-imageInfo.lastModifed)>0)
				i=1;
			else
				i=0;
			return i;
		}
		@Override
		public int compare(Object arg0, Object arg1) 
		{
			return compareByTime((ImageInfo)arg0, (ImageInfo)arg1);
		}
	}

	/**
	 * Pages a fixed list of views; each page object is the View itself, which is why
	 * isViewFromObject compares by identity.
	 */
	private class ViewListPagerAdapter extends PagerAdapter
	{
		List<View> pageViews;
		private int isRefresh=0;
		public ViewListPagerAdapter(List<View> pageViews){this.pageViews = pageViews;}
		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2)
		{
			arg0.removeView(pageViews.get(arg1));
		}
		@Override
		public int getCount()
		{
			return pageViews.size();
		}
		@Override
		public int getItemPosition(Object object)
		{
				// After notifyDataSetChanged, isRefresh holds the page count, so that many calls
				// return POSITION_NONE and force the pager to rebuild each page. With 3 pages, the
				// next three calls return NONE and later calls return the default.
				if(isRefresh>0)
				{
					isRefresh--;
					return PagerAdapter.POSITION_NONE;
				}
				else
					return super.getItemPosition(object);
		}
		@Override
		public Object instantiateItem(ViewGroup arg0, int arg1)
		{
			arg0.addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
		@Override
		public void notifyDataSetChanged()
		{
			isRefresh = getCount();
			super.notifyDataSetChanged();
		}
	};
	@Override
	public void callBackGetSystemParamsResult(String DeviceID,
			int paramType, int result){
		// Results are only handled while this activity is the running one and the UID matches. The
		// inner UID check repeats the outer one.
		if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && DeviceID.equals(deviceUid)){
			LogHelper.i("IOTCamera","xiao callBackGetSystemParamsResult did ="+DeviceID+"  mDevUID ="+deviceUid+"   paramType ="+paramType+"   result ="+result);
			if(DeviceID.equals(deviceUid)){
			Bundle b = new Bundle();
			b.putInt("Result", result);
			Message msg = new Message();
			// The parameter type becomes the message code, and the result travels in the bundle
			// under "Result".
			msg.what = paramType;
			msg.setData(b);
			delayHandler.sendMessage(msg);
			}
		}
	}
	@Override
	public void callBackSetSystemParamsResult(String DeviceID, int paramType,
			int result) {
		if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && DeviceID.equals(deviceUid)){
			if(DeviceID.equals(deviceUid)){
				Bundle b = new Bundle();
				b.putInt("Result", result);
				Message msg = new Message();
				msg.what = paramType;
				msg.setData(b);
				delayHandler.sendMessage(msg);
			}
		}
	}
	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && did.equals(deviceUid)){
			if(did!=null && did.equalsIgnoreCase(deviceUid)){
				LogHelper.v("test", "liveview  callBackMessageNotify  msgType＝"+msgType+"   param＝"+param+"  did:"+did);
				Bundle b=new Bundle();
				b.putInt("param", param);
				Message msg=new Message();
				msg.what=msgType;
				msg.setData(b);
				this.isRecording=false;
				this.delayHandler.sendMessage(msg);
			}
		}
	}
	@Override
	public void callBackGetWIFIList(String did, byte[] data,int datasize) {
		LogHelper.v("test", "liveview  callBackGetWIFIList");
		// The device id is not checked here; any non-empty list is forwarded as code 833 with the
		// raw bytes under "data".
		if(data.length>0){
			Bundle b=new Bundle();
			b.putByteArray("data", data);
			Message msg=new Message();
			msg.what=833;
			msg.setData(b);
			delayHandler.sendMessage(msg);
		}
	}
	@Override
	public synchronized void callBackH264Data(String did, byte[] data, int frameType, int size, int onlineNum,
			final int secTime, int channel, final AVFrame frame) {
		LogHelper.v("test", "ta --->H264Decoder.decode , type = " + frameType + "   sectime=" + secTime + "   onlinenum:" + onlineNum + ", size = " + size
				+ "   selfFram  =" + selfFrameCount + "   chn:" + channel + "    chn:" + frame.getChannel() + "    mDevice:" + deviceInfo
				+ "      isNeedDecoder:" + needDecoder);
		if(deviceInfo!=null){
			// Head type 10 switches to live mode. Such a frame is dropped if it is for another
			// channel than the device's or decoding is not wanted.
			if(frame.getbHeadType()==10){
				setLiveMode(true);
				if(frame.getChannel()!=deviceInfo.getiChannel() || !needDecoder){
					LogHelper.e("", "nvr\u89c6\u9891\u76f4\u64ad\uff0c\u901a\u9053\u53f7\u4e0d\u5339\u914d\uff0c\u4e22\u5f03  mDevice.getiChannel():"
							+ deviceInfo.getiChannel() + "  frame.getChannel():" + frame.getChannel());
					return;
				}
			}
			// Head types 16 and 14 switch to playback mode, and the frame's channel field must
			// match requestSerial or the frame is dropped.
			if(frame.getbHeadType()==16 || frame.getbHeadType()==14){
				setLiveMode(false);
				if(requestSerial!=frame.getChannel()){
					LogHelper.e("", "nvr\u56de\u653e\uff0c\u901a\u9053\u64cd\u4f5c\u53f7\u4e0d\u5339\u914d\uff0c\u4e22\u5f03  bReqSerial\uff1a"
							+ requestSerial + "  mDevice.getiChannel(): " + frame.getChannel());
					return;
				}
			}
			// The global flag picks between the multi-channel and single-channel decode path for
			// every frame.
			if(UbiaApplication.isMultiChannelDecoding){
				decodeFrameMultiChannel(did, data, frameType, size, onlineNum, secTime, channel, frame);
			}else{
				decodeFrame(did, data, frameType, size, onlineNum, secTime, channel, frame);
			}
			// Short-circuit order means recorder is only touched while isRecording is true.
			if(isRecording && recorder.isStarted()){
				recorder.writeFrame(frame);
			}
			if(decodeSuccessCount+decodeErrorCount==100){
				LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(),
						channel + "decode Success: " + decodeSuccessCount + " ,error: " + decodeErrorCount + " ,success rate : " + decodeSuccessCount + "%");
				decodeSuccessCount=0;
				decodeErrorCount=0;
			}
			if(frameRefreshEnabled && isRecording){
				frameHandler.sendEmptyMessage(1);
			}
			// The online count UI is only posted when the number changes, not once per frame.
			if(this.onlineNumber!=onlineNum){
				this.onlineNumber=onlineNum;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(onlineCountView!=null){
							if(extraOnlineCountView!=null){
								extraOnlineCountView.setText(onlinePrefix+String.valueOf(onlineNumber));
							}
							onlineCountView.setText(onlinePrefix+String.valueOf(onlineNumber));
						}
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
				});
			}
			// Only frames of type 1 move the time display and the timeline.
			if(frameType==1){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(progressBar!=null){
							progressBar.dismiss();
						}
						int headType = frame.getbHeadType();
						// Playback head types follow the frame's own time. Updates are skipped
						// while the user drags the timeline, so scrolling is not fought.
						if(headType==132 || headType==12 || headType==14 || headType==16){
							//回放：按帧时间刷新时间轴
							if(timeText!=null && timelineScrollView!=null && !timelineScrollView.isDragging){
								currentFrameTime=secTime;
								// Widened to long before multiplying: in int, a secTime above
								// about 2,147,483 would overflow when multiplied by 1000.
								long timeMillis=(long)secTime*1000L;
								timeText.setText(""+DateUtils.utc_SecToTime(secTime));
								// Offset in seconds from the timeline's day start, e.g. secTime
								// 90,000 with a day start of 86,400 scrolls to 3,600.
								int offset=secTime-timelineScrollView.getToadyStartTime();
								timelineScrollView.scrollToTime(offset);
								// Calendar.MONTH is zero-based, hence the +1. The flag makes this
								// run only for the first qualifying frame.
								if(!playbackDateInitialized){
									Calendar calendar=Calendar.getInstance();
									calendar.setTimeInMillis(timeMillis);
									currentYear=calendar.get(Calendar.YEAR);
									currentMonth=calendar.get(Calendar.MONTH)+1;
									currentDay=calendar.get(Calendar.DAY_OF_MONTH);
									timelineScrollView.setCurrentDay(currentDay);
									timelineScrollView.setCurrentMonth(currentMonth);
									timelineScrollView.setCurrentYear(currentYear);
									refreshRecordTimeline();
									playbackDateInitialized=true;
								}
							}
						}else if(headType==10 || headType==128){
							//直播：按本机时间刷新时间轴
							if(timeText!=null && timelineScrollView!=null && !timelineScrollView.isDragging){
								String now=new SimpleDateFormat("HH:mm:ss").format(new Date());
								timeText.setText(now);
								int offset=(int)(System.currentTimeMillis()/1000L-timelineScrollView.getToadyStartTime());
								timelineScrollView.scrollToTime(offset);
							}
						}
					}
				});
			}
		}
	}
	@Override
	public void callBackIpcAllConfiguration(boolean isResultSuccess) {
		
	}
	@Override
	public void callBackRecordFileSearchResult(String did, byte[] data, int datasize, long value1, int value2,
			int value3, int value4, int value5) {
	}
	@Override
	public void getWifiState(String did, int state, int value) {
		// Forwarded as code 1112, with the device id in obj, the state in arg1 and the value in
		// arg2.
		Message msg = new Message();
        msg.what = 1112;
		msg.obj = did;
		msg.arg1 = state;
		msg.arg2 = value;
		delayHandler.sendMessage(msg);
	}
	@Override
	public void getNvrDeviceInfoCallback(String did, String chnum,
			String devVer, String ability, String camerapn, String nvrpn,
			String timezone, byte[] struCameraInfo) {
		
	}
	@Override
	public void callBack_PushEventData(String did, byte[] data,int datasize, int index, int value1, int value2, int value3, 
			int value4, int value5, int value6) 
	{
	}
	@Override
	public void callBack_PlayBackControlResult(String did, int commanType,
			int result)
	{
	}
	
	@Override
	public void callback_GetPresetGuradsInfo(String did, String pBuf,
			int iCount, int fgSwitch, int wDelaySec)
	{
		
		// Only the first preset with index 31 gets the tour data. presetList must already be set,
		// or the loop throws NullPointerException.
		for(PresetInfo item:presetList){
			if(item.getPresetIndex() == 31)
			{
				item.setPresetName(pBuf);
				item.setGurads(true);
				item.setFgSwitch(fgSwitch);
				item.setwDelaySec(wDelaySec);
				break;
			}
		}
	
	}
	@Override
	public void callback_presetReSuccess(boolean isSuccess) {
		// Preset results come back as handler codes: 996 for reset, 998 for delete and 999 for add
		// on success, and 1000 for any failure.
		if(isSuccess)
		{
			if(loadingDialog!=null)
				loadingDialog.dismiss();
			presetHandler.sendEmptyMessageDelayed(996, 100);
		}
		else
		{
			presetHandler.sendEmptyMessageDelayed(1000, 100);
		}
	}
	@Override
	public void callback_presetDelOneSuccess(boolean isSuccess) {
		if(isSuccess)
		{
			if(presetPanelDialog!=null)
				presetPanelDialog.dismiss();
			presetHandler.sendEmptyMessageDelayed(998, 300);
		}
		else
		{
			presetHandler.sendEmptyMessageDelayed(1000, 100);
		}
	}
	@Override
	public void callback_presetAddSuccess(boolean isSuccess) {

		if(isSuccess)
		{
			if(presetPanelDialog!=null)
			{
				presetPanelDialog.changeAddStatus();
				presetPanelDialog.dismiss();
			} 
			presetHandler.sendEmptyMessageDelayed(999, 300);	
			
		}
		else
		{
			presetHandler.sendEmptyMessageDelayed(1000, 100);
		}
	
	}

	/**
	 * Hysteresis on a count: above 300 and rising, or below 150 and falling, adds to a streak
	 * shared by both branches. On the 11th such call it pauses or resumes and resets. Example:
	 * with lastCountValue 0, eleven reports of 350 pause playback and store 350. Further reports
	 * of 350 no longer count because they are not greater. Values from 150 to 300 change nothing.
	 */
	@Override
	public void countback(int countback) {
		if(countback>300){
			if(countback>lastCountValue){
				countbackStreak+=1;
				if(countbackStreak>10){
					lastCountValue=countback;
					countbackStreak=0;
					if(!autoPauseDisabled)
						pausePlayback();
				}
			}
		}else if(countback<150){
			if(countback<lastCountValue){
				countbackStreak+=1;
				if(countbackStreak>10){
					lastCountValue=countback;
					countbackStreak=0;
					if(!autoPauseDisabled)
						resumePlayback();
				}
			}
		}
	}

	/**
	 * The mute icon is set on the UI thread at once. The player stop happens under the same lock
	 * as frame handling.
	 */
	protected void stopLiveAudio() {
		audioEnabled=false;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
		});
synchronized (this) {		
		if(audioRecorder!=null){
			audioRecorder.stop();
			
			audioEngine.stop();
			
			// Stop commands are only sent to devices whose getfgNoSupportAudioIn() is 0. The NVR
			// audio stop follows 300 ms later on delayHandler.
			if(deviceInfo.getfgNoSupportAudioIn()==0)
			MainCameraFragment.channelManagement.PPPPStopAudio_CMD_Live(deviceUid,channelIndex);
			
			delayHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(deviceInfo.getfgNoSupportAudioIn()==0)
					MainCameraFragment.channelManagement.stopAudioFromNvr(deviceUid,channelIndex);
					
				}
			}, 300);
		}}
	}
	/**
	 * Does nothing unless audioEncoder exists. The engine is obtained before the player, so a
	 * non-null audioRecorder implies audioEngine was set.
	 */
	protected void startTalk() {
		LogHelper.i("onTouch","button_say.StartTalk");
		if(audioEncoder != null)
		{
			//初始化AudioEncoder
			audioEncoder.initRecorder();
        	audioEngine =  AudioPlayer3.getInstance();
        	audioRecorder = AudioPlayer2.getInstance(audioEngine,this,this);
        	resumeLive();
        	// Blocks the calling thread for 500 ms between resuming live and initialising the
        	// player.
        	SystemClock.sleep(500);
        	int initRecorder = audioRecorder.init();
   			// Only a return of exactly 1 counts as success. Any other value just shows a toast,
   			// and no talk command is sent.
   			if(initRecorder == 1)
   			{
   				resumeLive();
   				audioEncoder.StartEncoder();
   				// Buffers are cleared after the encoder starts, so audio captured before talk
   				// began is not sent.
   				audioEncoder.clearAllBuffer();
        		audioRecording = true;
        		if(talkingIcon!=null){
        			talkingIcon.setVisibility(View.VISIBLE);
        		}
        		speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
        		MainCameraFragment.channelManagement.startTalkToNvr(deviceUid, channelIndex);
   			}
   			else
   			{
   				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.showLong(LiveViewYLianNvrActivity.this, R.string.init_record_tip);
						
					}
				});
   			}
		}
	}
	/**
	 * The icon, the audioRecording flag and the button are reset even when audioEncoder is null.
	 * The encoder stop and NVR command run only when it exists.
	 */
	protected void stopTalk() {
		LogHelper.i("onTouch","button_say.StopTalk");
		if(talkingIcon!=null){
			talkingIcon.setVisibility(View.GONE);
		}
		if(audioEncoder != null)
		{
			audioEncoder.StopRecord();
			pauseLive();
			MainCameraFragment.channelManagement.stopTalkToNvr(deviceUid, channelIndex);
		}
		audioRecording = false;
		speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
	}

	/**
	 * Writes to <external storage>/LastSnapshot/<uid>/<uid><channel>.jpg, e.g. UID "ABC" on
	 * channel 2 gives ABC2.jpg. Nothing happens without a bitmap and device.
	 */
	public void saveSnapshot(){

		if(currentBitmap!=null&&deviceInfo!=null){
			if (FileUtils.isSDCardValid()) {
				
				File rootFileDirectroy = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/LastSnapshot/");
				File picNameFile = new File(rootFileDirectroy.getAbsolutePath()+"/"+deviceUid);
				// Each directory level is made separately with mkdir. A SecurityException is
				// swallowed, so a failed mkdir only shows up when saving.
				if(!rootFileDirectroy.exists()){
					try{
						rootFileDirectroy.mkdir();
					}catch(SecurityException e){
						
					}
				}
				if(!picNameFile.exists()){
					try{
						picNameFile.mkdir();
					}catch(SecurityException e){
						
					}
				}
				
				String captureName = picNameFile.getAbsoluteFile() + "/" +deviceUid+deviceInfo.getiChannel()+ ".jpg";
				// A local reference is checked and saved, so a concurrent reassignment of
				// currentBitmap cannot swap the image between the recycle check and the write.
				Bitmap mBitmapCache = currentBitmap;

				LogHelper.i("IOTCamera", "抓图：" + captureName);
				if (mBitmapCache == null||mBitmapCache.isRecycled()) {
					LogHelper.v("IOTCamera", "this.bitmap is  null------------------");
					return;
				}
				if (mBitmapCache != null) {
					saveBitmap(captureName,mBitmapCache);
				}
				
			}else{
				
				// Without a valid SD card the user only gets a short toast and nothing is written.
				Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.tips_no_sdcard).toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
