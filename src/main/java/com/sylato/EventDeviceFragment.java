/*
 * Lists recorded camera events for one device and time range, and plays a chosen event back in an
 * embedded monitor with seek, pause and audio. A filter popup posts MSG_SEARCH_EVENT to MyHandler,
 * which finds the device, clears the list and asks the shared channel manager for events. Each
 * record then comes back through callBackRecordFileSearchResult as message 793 and is added until
 * the search closes. Tapping a row starts playback: callBackH264Data decodes frames into two
 * reused bitmaps and posts message 99 to the UI handler, while control results arrive as message
 * 797 and drive mMediaState. Audio frames are queued into a shared buffer for the audio player,
 * and buffer counts reported to countback pause or resume the stream. The fragment registers as
 * the play interface on resume and when shown, and unregisters on pause and when hidden.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.DateUtils;
import com.sylato.util.SavePhoto;
import com.sylato.util.ToastUtils;
import com.sylato.widget.PopEventScreening;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 事件页面
 */
public class EventDeviceFragment extends BaseContentFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener ,getCountBack ,BridgeService.PlayInterface {

	private ImageView rightImg, back,close_palyback,snapShotIcon;
	private TextView title;
	public static final int MSG_SEARCH_EVENT = 1001;
	private String uid;
	private PopEventScreening mScreenEventWindow;
	/**
	 * Static instance created and returned by getInstance, so every caller of getInstance gets
	 * this same fragment.
	 */
	public static EventDeviceFragment eventDeviceFragment;
	private LinearLayout event_no_tip_ll;
	private LinearLayout ll_event_count;
	private TextView tv_event_searchtime;
	private TextView tv_event_count;
	private ListView lvEventList;
	private ProgressDialog progressDialog;
	private EventAdapter mAdapter;
	private MyHandler mHandler;
	private static final String STR_MSG_PARAM = "msgparam";
	private static final String STR_DID = "did";
	/**
	 * Search window bounds in milliseconds, as delivered by the filter popup; searchEventList
	 * divides them by 1000 before the request, and the count header shows them through DateUtils.
	 */
	private long mStartTime = 0;
	private long mEndTime = 0;
	/**
	 * Device that search and playback use; set when MSG_SEARCH_EVENT is handled, either from the
	 * popup bundle (isShowOne) or from the uid given to setUID.
	 */
	private String mUid = "";
	/**
	 * Last chosen event filter, -1 before any search; showScreenEventWindow passes it back so the
	 * popup reopens with the previous choice.
	 */
	private int mEventType = -1;
	private int mCameraChannel = -1;
	/**
	 * The adapter holds this same list object, so the handler's changes show only after
	 * notifyDataSetChanged; message 793 fills it and Collections.sort orders it newest first.
	 */
	public List<EventInfo> list = Collections.synchronizedList(new ArrayList<EventInfo>());
	private Boolean mIsSearchingEvent = false;
	private Monitor monitor = null;
	private FrameLayout monitorLayout;
	/**
	 * Maps the row position that owns a date header to that date string (yyyy-MM-dd); cleared on
	 * each new search so headers are worked out again.
	 */
	private Map<Integer, String> dateMap = new HashMap<Integer, String>();
	private SeekBar  mSeekBar ;
	int currentseek =0;
	private TextView nowTime, totalTime;
	private ImageView  pause;
	private ProgressBar  progress,listprogress;
	/**
	 * Length of the selected event in seconds, copied from its Mp4Time; used as the seek bar
	 * maximum and the total time label, and 0 until a row is chosen.
	 */
	private int event_timelength;
	private int reseek=0;
	private boolean replayseek = false;
	/**
	 * While true, callBackH264Data drops video frames until a frame of type 1 arrives; a seek or a
	 * failed decode sets it.
	 */
	private boolean decodeLost = false;
	private DeviceInfo deviceInfo;
	H264Decoder H264Decoder;
	Boolean IsmVoiceComeFromDev;
	private boolean bInitH264;
	private boolean isPlayClick = false;
	/**
	 * Cleared at the end of onCreateView, so setIsShowOne opens the popup only once the views
	 * exist.
	 */
	private boolean isFirst = true;
	private long currentMS;//当前时间
	private boolean isHorizontal;
	private boolean isShowOne;
	private ImageButton iv_full_screen;
	/**
	 * Last whole second shown, so the clock and seek bar change only when a frame's second
	 * changes.
	 */
	private long timeseclast = 0;
	private EventInfo selectedEvent;
	private int eventOrigin = -1;
	/**
	 * Time of the last accepted row tap; onItemClick ignores taps less than 1000 ms later.
	 */
	long LastClickTime = 0;
	long ThisClickTime = 0;
	/**
	 * Position of the highlighted row, -1 for none; reset by searchEventList because a new search
	 * rebuilds the list.
	 */
	int poslast = -1;
	
	/**
	 * Dismisses only a popup that exists and is showing, so it can be called before the popup is
	 * made or after it has closed.
	 */
	private void dimssPopupWindow(PopupWindow mNaviPop) {
		if (mNaviPop != null && mNaviPop.isShowing() == true)
		{
					mNaviPop.dismiss();
		}
	}

	/**
	 * Creates the shared instance on first call and keeps it in the static field; later calls
	 * return that same object.
	 */
	public static EventDeviceFragment getInstance() {
		Log.i("IOTCamera","====into  eventDeviceFragment camera====");
		if (eventDeviceFragment == null)
		{
					eventDeviceFragment = new EventDeviceFragment();
		}
			return eventDeviceFragment;
	}
	
	/**
	 * Formats seconds as HH:MM:SS. For example, 125 gives minute 2 and second 5, so "00:02:05".
	 * 3725 gives minute 62, which is 60 or more, so hour 1, minute 2 and second 3725 - 3600 - 120
	 * = 5, giving "01:02:05". Zero or less gives all zeros, and more than 99 hours is capped.
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
		{
			return "00:00:00";
		}
		else
		{
			minute = time / 60;
			if (minute < 60)
			{
				second = time % 60;
				timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
			}
			else
			{
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * 将int时间转换成string
	 */
	public static String unitFormat(int i) {
		// Pads 0 to 9 with a leading zero and leaves other values as they are, so 7 becomes "07",
		// 42 stays "42" and -3 stays "-3".
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}
	
	/**
	 * Int constants held in mMediaState; Stop is the start state, and the pause button switches
	 * only between Playing and Pause.
	 */
	private static class MediaState {

		static int Playing = 1;
		static int Pause = 2;
		static int Stop = 3;
	} 

	/**
	 * The audio buffer and player are made here, before any view exists, because StartAudio,
	 * StopAudio, onPause and callBackAudioData all use them; the player reads from this same
	 * buffer.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menu_title);
		
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_screening_event, null);	
		// Made before showScreenEventWindow runs below, because the popup receives mHandler to
		// post MSG_SEARCH_EVENT back.
		mHandler = new MyHandler();
		back = (ImageView) view.findViewById(R.id.back);
		back.setImageResource(R.drawable.title_bar_guide_top_menu_press);
		back.setVisibility(View.VISIBLE);
		title = (TextView) view.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.event));

		rightImg = (ImageView) view.findViewById(R.id.right_image2);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(R.drawable.selector_screening_event);
		rightImg.setOnClickListener(this);
		snapShotIcon = (ImageView) view.findViewById(R.id.right_image);
		snapShotIcon.setImageResource(R.drawable.selector_live_camera_img);
		snapShotIcon.setOnClickListener(this);
		snapShotIcon.setVisibility(View.GONE);
		event_no_tip_ll = (LinearLayout) view.findViewById(R.id.event_no_tip_ll);
		view.findViewById(R.id.left_ll).setOnClickListener(this);
		
		ll_event_count = (LinearLayout) view.findViewById(R.id.ll_event_count);
		tv_event_searchtime = (TextView) view.findViewById(R.id.tv_event_searchtime);
		tv_event_count = (TextView) view.findViewById(R.id.tv_event_count);
		lvEventList = (ListView) view.findViewById(R.id.lstEventList);
		mAdapter = new EventAdapter(getActivity(), list);
		lvEventList.setAdapter(mAdapter);
		// Opens the filter popup as soon as the view is first built, so a search is chosen before
		// any list is shown.
		if(rightImg != null){
			showScreenEventWindow();
		}
		lvEventList.setOnItemClickListener(this);
		nowTime = (TextView) view.findViewById(R.id.nowTime);
		totalTime = (TextView) view.findViewById(R.id.totalTime);
		mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		listprogress = (ProgressBar) view.findViewById(R.id.listprogress);
		monitor = (Monitor) view.findViewById(R.id.monitorLayout1);
		// event_timelength is still 0 here unless an event was selected earlier; onItemClick sets
		// the real maximum.
		mSeekBar.setMax(event_timelength);
		pause = (ImageView) view.findViewById(R.id.pause);
		close_palyback = (ImageView) view.findViewById(R.id.close_palyback);
		monitorLayout = (FrameLayout) view.findViewById(R.id.monitorLayout);
		iv_full_screen = (ImageButton) view.findViewById(R.id.iv_full_screen);
		iv_full_screen.setOnClickListener(this);
		isFirst = false;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	@Override
	public void onClick(View v) {
		// right_image2 reopens the filter, right_image saves a snapshot, left_ll leaves for the
		// menu and iv_full_screen opens the landscape player.
		switch (v.getId()) {
		case R.id.right_image2:
				showScreenEventWindow();
				break;
		case R.id.right_image:
			// Saves the most recently decoded frame held in bitmap and passes handler to
			// SavePhoto; this handler shows the saved toast for message 198.
			SavePhoto savePhoto = new SavePhoto(bitmap, deviceInfo,getActivity(),handler);
					savePhoto.savePhotoToSystem();
				break;
		case R.id.left_ll:
			if(getActivity() !=null &&getActivity() instanceof MainActivity){
				// Before leaving, a playback that is not stopped is ended for the session started
				// at mEvtTime2, and device audio is stopped with it.
				if (mMediaState != MediaState.Stop){
					MainCameraFragment.channelManagement.StopPlayBack(mUid, mEvtTime2, 0);
					StopAudio();
				}
				
				
				((MainActivity) getActivity()).toggle();
			}
			
			break;

			case R.id.iv_full_screen:
				 setScreen();
				break;
			}
	}
	
	/**
	 * Passes the current device, event, uid and state to the landscape activity through its static
	 * fields. It only mutes the audio player and does not stop the playback session; onResume
	 * clears the mute flag on return.
	 */
	private void setScreen(){
		PlayBackLandscapeActivity.deviceInfo = deviceInfo;
		PlayBackLandscapeActivity.mEventInfo = selectedEvent;
		PlayBackLandscapeActivity.mUid = mUid;
		PlayBackLandscapeActivity.mMediaState = mMediaState;
		Log.v("SAvEvent"," mMediaState = "+mMediaState);
		audioPlayer.Stop = true;
		Intent intent = new Intent(getActivity(),PlayBackLandscapeActivity.class);
		startActivity(intent);
	}

	/**
	 * Called on every row tap; each call replaces the seek, pause and close listeners, which read
	 * the current mUid and mEvtTime2.
	 */
	private void setUpBottomView() {
		progress.setVisibility(View.VISIBLE);
		mSeekBar.setMax(event_timelength);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks take effect only when the drag ends, not on each progress change.
				int seekProgress = seekBar.getProgress();
				// Sends the absolute second and the offset. For example, an event starting at
				// second 5000 dragged to 30 seeks to 5030 with offset 30.
				MainCameraFragment.channelManagement.SeekPlayBack(mUid, mEvtTime2 + seekProgress, seekProgress, 0);
				// After a seek, frames are dropped until the next key frame, since H.264 frames
				// after a jump cannot be decoded without one; queued audio is cleared so old sound
				// does not play at the new position.
				decodeLost = true;
				AudioBuffer.ClearAll();
			}
		});
		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Stop state matches neither branch, so the button does nothing until a
				// control result has moved the state to Playing.
				if (mMediaState == MediaState.Playing){
					mMediaState = MediaState.Pause;
					audioPlayer.Stop = true;
					MainCameraFragment.channelManagement.setStopPlaybacking(mUid, true);
				}else if (mMediaState == MediaState.Pause){
					mMediaState = MediaState.Playing;
					audioPlayer.Stop = false;
					MainCameraFragment.channelManagement.setStopPlaybacking(mUid, false);
				}
				refreshPauseBtn();
			}
		});
		close_palyback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quit();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Shows the offline toast but does not return, so playback is still tried.
		if(deviceInfo != null && deviceInfo.connectionStatus != 2){
			ToastUtils.showShort(getActivity(),R.string.this_camera_offline);
		}

		if(list.size()== 0 || !(list.size()>=position) || isPlayClick){
			return;
		}
		// Debounce: a second tap within 1000 ms of the last accepted one is ignored.
		ThisClickTime = System.currentTimeMillis();
		if(ThisClickTime-LastClickTime<1000){
			return;
		}
		LastClickTime = ThisClickTime;

		// Clears the highlight on the previously selected row before the new one is marked below.
		if (poslast>=0){
			list.get(poslast).isselect = false ;
		}
		if (position < 0)
		{
			return;
		}
		ll_event_count.setVisibility(View.GONE);
		monitorLayout.setVisibility(View.VISIBLE);
		snapShotIcon.setVisibility(View.VISIBLE);
		
		selectedEvent = list.get(position) ;
		// The event's start second becomes the playback session key used by stop, seek and pause
		// calls.
		mEvtTime2 = selectedEvent.eventStartTime;
		event_timelength = (int)(selectedEvent.Mp4Time);
		poslast = position;
		selectedEvent.isselect = true;
		mSeekBar.setMax(event_timelength);
		monitor.setMaxZoom(3.0f);
		totalTime.setText(secToTime(event_timelength));
		setUpBottomView();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
			// Starts playback from the event start and registers this fragment so countback
			// receives buffer counts, then starts device audio.
			MainCameraFragment.channelManagement.StartPlayBack(mUid, mEvtTime2, 0);
			MainCameraFragment.channelManagement.setgetCountBack(this);
			StartAudio();
		monitor.mEnableDither = true;
		if(deviceInfo !=null){
			monitor.attachCamera(deviceInfo.getSnapshot());
		}else{
			monitor.attachCamera(null);
		}

		// Stays Stop until a control result of type 16 or 6 arrives on handler; runnableRef checks
		// after 5 seconds and shows a timeout toast if the state is still Stop.
		mMediaState = MediaState.Stop;
		handler.postDelayed(runnableRef, 5000);
		mAdapter.notifyDataSetChanged();
	}
	
	private void setNoEventTip()
	{
		if (list!=null && list.size()>0)
		{
			event_no_tip_ll.setVisibility(View.GONE);
		} 
		else
		{
			event_no_tip_ll.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the pause icon only while Playing; Pause and Stop both show the play icon.
	 */
	private void refreshPauseBtn()
	{
		if(mMediaState == MediaState.Playing)
		pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
		else
		pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
	}
  
	/**
	 * Created in onCreateView, so it runs on the thread that built the view. It takes connection
	 * status (0), popup searches (MSG_SEARCH_EVENT), search records (793) and other notify types,
	 * which only refresh the count header.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Bundle bundle = msg.getData();

				int msgparam = bundle.getInt("msgparam");
				// These status values count as connection failures: a toast is shown and quit
				// tears down any running playback.
				if (msgparam == 5
						|| msgparam == 3
						|| msgparam == 6
						|| msgparam == 7
						|| msgparam == 8) {
					Toast.makeText(getActivity(),getActivity().getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
					quit();

				}
				break;
			}
			case 2: {
				Bundle bundle1 = msg.getData();
				byte[] imgdata = bundle1.getByteArray("data");
				int sessionChannel = bundle1.getInt("sessionChannel");
				// Only session channel 0 refreshes the header and list.
				if (sessionChannel == 0)
				{
					ll_event_count.setVisibility(View.VISIBLE);
					tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
					tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
					setNoEventTip();
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				ll_event_count.setVisibility(View.VISIBLE);
				tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
				tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
				setNoEventTip();
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_SEARCH_EVENT:
				Bundle bundle = msg.getData();
				mStartTime = bundle.getLong("startTime");
				mEndTime = bundle.getLong("endTime");
				// With isShowOne the device comes from the popup; otherwise the uid set through
				// setUID is used.
				if (isShowOne)
				{
						mUid = bundle.getString("deviceUid");

				}
				else
				{
					mUid = uid;
				}

				mEventType = bundle.getInt("eventType");
				eventOrigin = bundle.getInt("eventOrigin");
				ll_event_count.setVisibility(View.GONE);
				event_no_tip_ll.setVisibility(View.GONE);
				// Finds the device by case-insensitive UID. If none matches, deviceInfo is left on
				// the last device iterated and mCameraChannel keeps its old value.
				Iterator<DeviceInfo> iterator = MainCameraFragment.DeviceList.iterator();
				while (iterator.hasNext())
				{
					deviceInfo = iterator.next();
					if (mUid.equalsIgnoreCase(deviceInfo.UID))
					{
						mCameraChannel = deviceInfo.channelIndex;
						break;
					}
				}
				dimssPopupWindow(mScreenEventWindow);
				searchEventList(mStartTime, mEndTime, mEventType);
				break;

			case 793:
				Bundle bundle2 = msg.getData();
				int varnumbersize = (int) bundle2.getInt("datein_sec");
				int event = (int) bundle2.getInt("event");
				int status = bundle2.getInt("status");
				int filesize = bundle2.getInt("filesize");
				int length = bundle2.getInt("length");
				int count = bundle2.getInt("count");
				int end = bundle2.getInt("end");
				Log.v("SAvEvent","index + var3size = " + varnumbersize +"  ,status =" + status +" ,length = " + length +" ,end = " +end + "    ,list.size() ="+list.size() );
				// Message 793 carries one record per callback. A positive time with end == 0 adds
				// it to the list. A positive time with end != 0 adds it and closes the list. A time of 0 or
				// less also closes the list, clears the searching flag and shows a toast when
				// nothing was found.
				if(varnumbersize > 0 ){
					if (end==0){
						// length is cast to short to become Mp4Time, so a length above 32767
						// seconds wraps.
						list.add(new EventInfo(event, varnumbersize, status, (short)length,filesize));
					}else{
						list.add(new EventInfo(event, varnumbersize, status, (short)length,filesize));
						// Sorting uses EventInfo.compareTo, so the newest start time comes first.
						Collections.sort(list);
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH/mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH/mm"));
						tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
						mAdapter.notifyDataSetChanged();
						if (progressDialog != null && progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}

				}else{
					Collections.sort(list);
					ll_event_count.setVisibility(View.VISIBLE);
					setNoEventTip();
					tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH/mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH/mm"));
					tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
					mAdapter.notifyDataSetChanged();
					mIsSearchingEvent = false;
					if(list.size() ==0){
						ToastUtils.showShort(getActivity(),R.string.tips_search_event_no_result);
					}
					if (progressDialog != null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
				}
				break;
					
			default:
				break;
			}
		}
	}
	
	/**
	 * Playback state (MediaState values), changed by the pause button, control results and quit.
	 */
	private int mMediaState = MediaState.Stop;
	private int mPlaybackChannel = -1;
	/**
	 * Start second of the selected event, also the playback session key; 0 means nothing has been
	 * played, and quit then skips stopping.
	 */
	private long mEvtTime2 = 0;
	private long timelast = System.currentTimeMillis();
	private long timenow = 0 ;
	
		
	/**
	 * Detaches the monitor and, if an event was ever started, stops audio and the playback
	 * session, then returns to the list layout. StopAudio locks the same object, which Java allows
	 * again from the same thread.
	 */
	private synchronized void quit() {

		Log.v("SAvEvent", "quit = true");
		if(monitor!=null){
			monitor.deattachCamera();
		}
		Log.v("deviceinfo", " PlaybackActivity.this.quit(2)" );
		if (mEvtTime2 != 0){
			StopAudio();
			MainCameraFragment.channelManagement.StopPlayBack(mUid, mEvtTime2, 0);
		}
		
		monitorLayout.setVisibility(View.GONE);
		ll_event_count.setVisibility(View.VISIBLE);
		snapShotIcon.setVisibility(View.GONE);
		

	}

    protected boolean isPlayEnd;
	/**
	 * UI handler for decoded frames (99), playback control results (797) and the saved-photo toast
	 * (198). Any exception is caught and printed, so one bad message does not end the app.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Bundle bd = msg.getData();
				byte[] imgdata = bd.getByteArray("data");
				if (msg.what == 198)
				{
					ToastUtils.showShort(getActivity(), getText(R.string.save_photo));
				}
				else if (msg.what == 99)
				{
					int timesec = bd.getInt("timesec");
					// Redraws the last decoded bitmap even when the frame that posted this message
					// failed to decode.
					if(bitmap !=null){
						monitor.receiveFrameData(bitmap);
						try
						{
							Thread.sleep(5);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}

					// The timestamp is treated as seconds into the event and shown one second
					// ahead; for example, timestamp 0 shows "00:00:01" while the seek bar sits at
					// 0.
					if (nowTime != null && timeseclast!=timesec) {
						String texttime = secToTime(timesec+1);
						Log.d("ddd","  timesec ="+timesec + "ss = texttime ="+texttime );
                        timeseclast = timesec ;
						nowTime.setText(texttime + "");
						mSeekBar.setProgress((int)timesec);
						progress.setVisibility(View.GONE);
						mSeekBar.setProgress((int)timesec);
						currentseek = (int)timesec;
					}
				} 
				else if (msg.what == 797)
				{

					int type = bd.getInt("paramType");
					int result = bd.getInt("result");
					// A result of -1 resets the player to stopped at 00:00:00 and skips the type
					// switch.
					if(result == -1){
						mMediaState = MediaState.Stop;
						refreshPauseBtn();
						nowTime.setText(secToTime(0));
						mSeekBar.setProgress(0);
						return;
					}
					switch (type)
					{
					case 16:
						Log.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_START");
						if(mMediaState != MediaState.Playing){
							// Playback start is confirmed, so the pending 5 second timeout check
							// is cancelled.
							removeCallbacks(runnableRef);
							mMediaState = MediaState.Playing;
							refreshPauseBtn();
						}
						break;
					case 0:
						Log.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_PAUSE");
						if (mMediaState == MediaState.Playing){
							mMediaState = MediaState.Pause;
						}else if (mMediaState == MediaState.Pause){
							mMediaState = MediaState.Playing;
						}
						refreshPauseBtn();
						break;
					case 1:
						Log.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_STOP");
						break;
					case 7:
						Log.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_END");
						// Once set, countback stops sending pause and resume requests.
						isPlayEnd = true;
						break;
					case 6:
						mMediaState = MediaState.Playing;
						refreshPauseBtn();
						break;
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Timeout check posted 5 seconds after a row tap; it shows the toast only while
	 * mPlaybackChannel is negative and the state is still Stop.
	 */
	private Runnable runnableRef = new Runnable() {
		public void run() {
			if (mPlaybackChannel < 0 && mMediaState == MediaState.Stop){
				mMediaState = MediaState.Stop;
				ToastUtils.showShort(getActivity(), R.string.tips_play_record_timeout);
			}
			refreshPauseBtn();
		}
	};

	private float startX = 0;
	private float startY = 0;
	private float moveX = 0;
	private float moveY = 0;
	private boolean isRight = false;

	/**
	 * Binds rows of the shared event list, reusing row views through ViewHolder tags.
	 */
	private class EventAdapter extends BaseAdapter {
		private List<EventInfo> events;

		private Context context;

		public EventAdapter(Context context, List<EventInfo> events) {
			this.context = context;
			this.events = events;
		}

		@Override
		public int getCount() {

			return events.size();
		}

		@Override
		public Object getItem(int position) {

			return events.get(position);
		}
		
		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_event_list, null);
				holder.ll_event_title = (LinearLayout) convertView.findViewById(R.id.ll_event_title);
				holder.tv_event_day = (TextView) convertView.findViewById(R.id.tv_event_day);
				holder.tv_event_weekday = (TextView) convertView.findViewById(R.id.tv_event_weekday);
				holder.tv_event_name = (TextView) convertView.findViewById(R.id.tv_event_name);
				holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
				holder.tv_event_time = (TextView) convertView.findViewById(R.id.tv_event_time);
				holder.imgview_background = (ImageView) convertView.findViewById(R.id.imgview_background);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			EventInfo event = events.get(position);
			// eventStartTime is in seconds; multiplying by 1000L does the math in long so large
			// second counts do not overflow int, and the first 10 characters give yyyy-MM-dd.
			String eventtime = DateUtils.getStringTime(event.eventStartTime * 1000L, "yyyy-MM-dd HH:mm:ss");
			String substring = eventtime.substring(0, 10);
			// The first row drawn for a date claims its header in dateMap; later rows of that date
			// hide it unless they are that claiming position. For example, rows 0 and 1 on one day
			// and row 2 on the next show headers on rows 0 and 2 only.
			if (!dateMap.containsValue(substring))
			{
				holder.ll_event_title.setVisibility(View.VISIBLE);
				holder.tv_event_day.setText(substring);
				dateMap.put(position, substring);
			}
			else
			{
				if (dateMap.containsKey(position))
				{
					holder.ll_event_title.setVisibility(View.VISIBLE);
					holder.tv_event_day.setText(substring);
				}
				else
				{
					holder.ll_event_title.setVisibility(View.GONE);
				}
			}
			if (event.isselect)
			{
				holder.imgview_background.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.imgview_background.setVisibility(View.GONE);
			}
			holder.tv_event_name.setText(MainCameraFragment.getRecordEventType(context, event.eventType, false));
			// Every row shows the name of the fragment's current deviceInfo, not a per-event
			// device.
			holder.tv_device_name.setText(deviceInfo.nickName);
			holder.tv_event_time.setText(eventtime);
			return convertView;
		}

		class ViewHolder {
			LinearLayout ll_event_title;
			TextView tv_event_day;
			TextView tv_event_weekday;
			TextView tv_event_name;
			TextView tv_device_name;
			TextView tv_event_time;
			ImageView imgview_background;
		}
	}

	/**
	 * One recorded event; compareTo orders by start time, newest first, and m_uuid gives each
	 * instance its own id whatever its times.
	 */
	public static class EventInfo implements Serializable, Comparable<EventInfo> {
		public int eventType;
		public int Time;
		public int eventStartTime;
		public int eventEndTime;
		public int filesize;
		public int eventSubordinateChannel = -1;
		public static final int EVENT_READED = 1;
		public static final int EVENT_NORECORD = 2;
		public int EventStatus;
		public short Mp4Time;
		public String uid;
		public boolean isselect = false;
		private UUID m_uuid = UUID.randomUUID();

		public EventInfo(int eventSubordinateChannel, int eventType, int eventStartTime, int eventEndTime, int filesize) {
			this.eventSubordinateChannel = eventSubordinateChannel;
			this.eventType = eventType;
			this.eventStartTime = eventStartTime;
			this.eventEndTime = eventEndTime;
			this.filesize = filesize;
			// Duration is derived as end minus start and cast to short; for example, start 100 and
			// end 160 give Mp4Time 60.
			Mp4Time = (short) (eventEndTime - eventStartTime);
		}

		/**
		 * Form used for search results, where the device gives the length directly instead of an
		 * end time.
		 */
		public EventInfo(int eventType, int eventStartTime, int status, short Mp4Time, int FileSize) {
			this.eventType = eventType;
			this.eventStartTime = eventStartTime;
			this.EventStatus = status;
			this.Mp4Time = Mp4Time;
			filesize = FileSize;
		}

		public EventInfo(int eventType, int eventTime, int eventStatus) {
			this.eventType = eventType;
			Time = eventTime;
			EventStatus = eventStatus;
		}

		@Override
		public int compareTo(EventInfo o) {
			// Descending order: an event at second 200 sorts before one at second 100, and equal
			// starts compare as 0.
			return eventStartTime > o.eventStartTime ? -1 : eventStartTime < o.eventStartTime ? 1 : 0;
		}

		/**
		 * Treats eventStartTime as seconds since the epoch and formats that instant in the
		 * device's default time zone as yyyyMMddHHmmss.
		 */
		public String getLocalTimeDownLoadShowFormat() {
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
			calendar.setTimeInMillis(eventStartTime * 1000L);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			sdf.setTimeZone(TimeZone.getDefault());
			return sdf.format(calendar.getTime());
		}

		/**
		 * Searches the recorder's child devices for the one whose channel equals
		 * eventSubordinateChannel, returning null when none matches.
		 */
		public DeviceInfo getDevice(String uid) {
			DeviceInfo deviceInfo = null;
			List<DeviceInfo> nvrList = MainCameraFragment.getexistDevice(uid).getNvrList();
			Iterator<DeviceInfo> iterator = nvrList.iterator();
			while (iterator.hasNext())
			{
				deviceInfo = iterator.next();
				if (deviceInfo.getiChannel() == eventSubordinateChannel)
				{
					return deviceInfo;
				}
			}
			return null;
		}
		
		public String getUUID() {
			return m_uuid.toString();
		}
	}

	/**
	 * Formats a millisecond time with SimpleDateFormat's default pattern in the local zone, first
	 * moving it back one month when usemonth is true.
	 */
	private static String getLocalTime(long data, boolean usemonth) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		calendar.setTimeInMillis(data);
		SimpleDateFormat sdf = new SimpleDateFormat();// 格式化时间
		sdf.setTimeZone(TimeZone.getDefault());

		if (usemonth)
			{
				calendar.add(Calendar.MONTH, -1);
			}
		return sdf.format(calendar.getTime());
	}

	@Override
	public void onPause()
	{
		// Mutes the audio player and unregisters, so no frames or results reach this paused
		// fragment.
		audioPlayer.Stop = true;
		MainCameraFragment.channelManagement.setPlayInterface(null);
		super.onPause();
	}
	

	/**
	 * The buffer is cleared before the player starts so earlier samples are not played; Stop is
	 * cleared so the player takes new data, then device audio channel 0 is started.
	 */
	protected void StartAudio()
	{
		Log.i("onTouch", "button_say.StartAudio");
		synchronized (this)
		{
				AudioBuffer.ClearAll();
				audioPlayer.AudioPlayStart();
				audioPlayer.FileService(this.getActivity());
				audioPlayer.Stop = false;
				MainCameraFragment.channelManagement.PPPPStartAudio_Thread(mUid, 0);
		}
		IsmVoiceComeFromDev = true;
	}
	
	protected void StopAudio()
	{
		// Marked first, then the local player and the device audio thread are stopped under the
		// same lock StartAudio uses.
		IsmVoiceComeFromDev = false;
		synchronized (this)
		{
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
			MainCameraFragment.channelManagement.PPPPStopAudioThread_Audio(mUid, 0);
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding tears down any playback and unregisters; showing registers again so callbacks
		// resume.
		if(hidden){
			quit();
			MainCameraFragment.channelManagement.setPlayInterface(null);
		}else{
			MainCameraFragment.channelManagement.setPlayInterface(this);
		}
	}

	/**
	 * Back toggles the sliding menu and closes the filter popup; returning true consumes every
	 * key, including those not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			super.toggleSlidingMenu();
			if (mScreenEventWindow != null)
			{
				mScreenEventWindow.dismiss();
			}
			break;
		}
		return true;
	}

	@Override
	public void onDestroyView() {
		dimssPopupWindow(mScreenEventWindow);
		super.onDestroyView();
	}

	/**
	 * Builds a new popup each time with the current window, type and origin, so it reopens with
	 * the last filter and posts its result to mHandler.
	 */
	public void showScreenEventWindow() {
		mScreenEventWindow = new PopEventScreening(getActivity(), rightImg,
				mHandler, mStartTime, mEndTime, mEventType, eventOrigin);
		mScreenEventWindow.showAsDropDown(rightImg);
		mScreenEventWindow.setIsShwoCameraList(isShowOne);
	}

	/**
	 * Reopens the filter popup when the mode changes, but only once the view and handler exist.
	 */
	public void setIsShowOne(boolean isShowOne) {
		this.isShowOne = isShowOne;
		
		if(!isFirst &&rightImg != null && mHandler !=null){
			showScreenEventWindow();
		}
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	/**
	 * Does nothing when mUid is null; otherwise clears the list, date headers and selection before
	 * the request so results from the old search are not mixed in.
	 */
	private void searchEventList(long startTime, long endTime, int eventType) {
		if (null != mUid)
		{
			list.clear();
			dateMap.clear();
			poslast = -1;
			mAdapter.notifyDataSetChanged();
			Calendar beginTime = Calendar.getInstance();
			Calendar endTime1 = Calendar.getInstance();
			beginTime.setTimeInMillis(startTime);
			endTime1.setTimeInMillis(endTime);
			long beginTime1 = beginTime.getTimeInMillis();
			long endTime2 = endTime1.getTimeInMillis();
			// Calendar round-trips leave the values unchanged; the device receives seconds, so
			// 1,000,000 ms becomes 1000.
			MainCameraFragment.channelManagement.GetEventList(mUid,beginTime1/1000,endTime2/1000,eventType, 0,0);
			mAdapter.notifyDataSetChanged();
			mIsSearchingEvent = true;
			// Fallback after 15 seconds: if the search has not closed through message 793, the
			// header shows whatever records have arrived so far.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mIsSearchingEvent)
					{
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
						tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
					}
				}
			}, 15 * 1000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("SAvEvent", "onResume  mMediaState ="+mMediaState);
		// Reattaches the monitor and clears the audio mute, which restores playback sound after
		// returning from the landscape screen.
		monitor.setMaxZoom(3.0f);
		totalTime.setText(secToTime(event_timelength));
		refreshPauseBtn();
		isHorizontal = true;
		monitor.setIsHorizontal(isHorizontal);
		monitor.setHandle(mHandler);
		monitor.setMaxZoom(3.0f);
		monitor.mEnableDither = true;
		if(deviceInfo !=null){
			monitor.attachCamera(deviceInfo.getSnapshot());
		}
		audioPlayer.Stop = false;
		MainCameraFragment.channelManagement.setPlayInterface(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("IOTCamera","====into  eventDeviceFragment camera= onStart===");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Spinner that MyHandler dismisses when message 793 closes the search.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	};

	/**
	 * Pause requests are sent only while hosted in MainActivity.
	 */
	private void setPausePlay() {
		if (getActivity() instanceof MainActivity) {
			MainCameraFragment.channelManagement.PausePlayPlayBack(mUid, mEvtTime2, 0);
			isRight = false;
		}
	}

	private void setResumePlay() {
		MainCameraFragment.channelManagement.PauseResumePlayBack(mUid, mEvtTime2, 0);
	}

	//---PlayInterface
	Bitmap[] bitmapBuffers = new Bitmap[2];
	boolean isIframe = false ;
	int[] width=new int[1] ;
	int[] height=new int[1] ;
	/**
	 * Latest decoded frame, read by the message 99 redraw and by the snapshot save.
	 */
	Bitmap bitmap = null;
	/**
	 * Alternates between 0 and 1 so each decode writes into the bitmap not most recently handed to
	 * the UI.
	 */
	int bitmapIndex = 0;
	/**
	 * Audio queue shared with audioPlayer: filled by callBackAudioData and cleared on start, stop
	 * and seek.
	 */
	private CustomBuffer AudioBuffer = null;
    /**
     *  每帧视频数据回调，解码后交给界面显示
     */
    @Override
    public void callBackH264Data(String did, byte[] buf, int type, int size, int camera_type, int timestamp_sec, int timestamp_msec, AVFrame avFrame) {
        Bundle bd = new Bundle();
        bd.putByteArray("data", buf);
        bd.putInt("size", size);
        bd.putInt("timesec", timestamp_sec);
		bd.putInt("type", type);
		// The frame's second is passed to setSectongbu on the audio player before any decoding
		// decision, so it is updated even for dropped frames.
		audioPlayer.setSectongbu(timestamp_sec);
		// A type 1 frame can be decoded on its own, so it ends any dropping after a seek or a
		// failed decode.
		if(type == 1){//I帧
			decodeLost = false ;
		}

		if (!decodeLost){
			// The decoder is created once, on the first frame not dropped, and kept while
			// bInitH264 stays true.
			if (!bInitH264)
			{
				if (H264Decoder!=null)
				{
					H264Decoder.release();
					H264Decoder =null ;
				}
				H264Decoder = new H264Decoder();
				bInitH264 = true;
			}

			if (!decodeLost)
			{
				if (H264Decoder.decode(buf, size, 0)) {
					width[0] = H264Decoder.getWidth();
					height[0]  = H264Decoder.getHeight();
					bitmapIndex = (bitmapIndex+1)%bitmapBuffers.length;
					// On a resolution change both buffers are dropped and this frame is skipped;
					// later frames allocate bitmaps at the new size.
					if (bitmapBuffers[bitmapIndex]!=null &&(bitmapBuffers[bitmapIndex].getWidth()!= width[0]
							|| bitmapBuffers[bitmapIndex].getHeight()!= height[0])){
						bitmapBuffers[0] = null;
						bitmapBuffers[1] = null;
						Log.d("testTakeVideo", "H264Decoder.init();");
						return;
					}

					if (bitmapBuffers[bitmapIndex] == null){
						bitmapBuffers[bitmapIndex] = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.RGB_565);//RGB_565
					}
					H264Decoder.toBitmap(bitmapBuffers[bitmapIndex]);
					bitmap = bitmapBuffers[bitmapIndex];
					H264Decoder.toBitmap(bitmapBuffers[bitmapIndex]);
					bitmap = bitmapBuffers[bitmapIndex];
				}else{
					Log.d("test", "H264Decoder.decode 失败    " +
							"H264Decoder.init()" +
							"width[0] ="+width[0] +
							" height[0] ="+height[0]);
					// A failed decode drops frames until the next type 1 frame, though message 99
					// below is still posted for this frame.
					decodeLost = true ;
				}


				timenow = System.currentTimeMillis();
				if (timenow - timelast >= 1000)
				{
					timelast = timenow;
				}
				// Posts the timestamp to the UI handler, which redraws bitmap and moves the clock
				// and seek bar.
				Message msg2 = new Message();
				msg2.what = 99;
				msg2.setData(bd);
				handler.sendMessage(msg2);
			}
		}
    }
    /**
     * Start code placed in each queued audio packet head.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;
	private AudioPlayer audioPlayer = null;

	/**
	 * Buffer level at the last pause or resume, and the number of qualifying reports counted
	 * towards the next one.
	 */
	int pauseCount = 0;
	int dirCount = 0;

	/**
	 *  每帧音频数据回调，播放时放入音频缓冲
	 * @param buf
	 * @param length
	 * @param codecId
	 * @param timestamp
	 */
	@Override
	public void callBackAudioData(byte[] buf, int length, int codecId, long timestamp) {

		// Audio is queued only while the player reports it is playing; otherwise the packet is
		// dropped.
		if(audioPlayer.isAudioPlaying() == true){
			CustomBufferHead head = new CustomBufferHead();
			CustomBufferData data = new CustomBufferData();
			head.length = length;
			head.sec = timestamp;
			head.startcode = AUDIO_BUFFER_START_CODE;
			data.head = head;
			data.data = buf;
			head.nCodecId = codecId;
			AudioBuffer.addData(data);
		}

	}

	/**
	 * 根据缓冲数量暂停或恢复回放：连续多次偏高则暂停，连续多次偏低则恢复
	 */
	@Override
	public void countback(int count) {
		// dirCount is not reset by reports outside either band. For example, with pauseCount 0,
		// eleven reports of 310 reach dirCount 11, pause the stream and set pauseCount to 310;
		// eleven later reports of 140 (below 150 and below 310) resume it and set pauseCount to
		// 140.
		if (count > 300) {
			if (count > pauseCount) {
				dirCount++;
				if (dirCount > 10) {
					pauseCount = count;
					dirCount = 0;
					if (!isPlayEnd) {
						setPausePlay();
					}
				}
			}
		} else if (count < 150 && count < pauseCount) {
			dirCount++;
			if (dirCount > 10) {
				pauseCount = count;
				dirCount = 0;
				if (!isPlayEnd) {
					setResumePlay();
				}
			}
		}
	}

	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		Log.d("test", "type:" + msgType + " param:" + param);
		Bundle bd = new Bundle();
		Message msg2 = new Message();
		msg2.what = msgType;
		bd.putInt(STR_MSG_PARAM, param);
		bd.putString(STR_DID, did);
		msg2.setData(bd);
		mHandler.sendMessage(msg2);
	}
	@Override
	public void TimeTickback(int time) {
	}

	@Override
	public void playStartError(int error) {
	}
	@Override
	public void callBack_PlayBackControlResult(String did, int type, int result) {
		Bundle b = new Bundle();
		b.putInt("paramType", type);
		b.putInt("result", result);
		Message msg = new Message();
		msg.what = 797;
		msg.setData(b);
		handler.sendMessage(msg);
		
	}
	/**
	 * The next four overrides have empty bodies, so this screen ignores these notifications.
	 */
	@Override
	public void callBackGetWIFIList(String did, byte[] gets, int number) {
	}
	@Override
	public void callBaceVideoData(String did, byte[] buf, int type, int size, int camera_type,
			int timestamp_sec, int timestamp_msec) {
	}
	@Override
	public void callBack_PushEventData(String did, byte[] buf, int type,
			int status, int ch, int en, int ss, int mm, int hh, int dd) {
		
	}
	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,
			int resultCode) {
		
	}
	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,
			int resultCode) {
		
	}
	@Override
	public void callBackRecordFileSearchResult(String did, byte[] filename,
			int count, long datein_sec, int event, int filesize, int length,int end) {
		
		
		Bundle bd = new Bundle();
		bd.putByteArray("data", filename);
		bd.putInt("datein_sec", (int) datein_sec);
		bd.putInt("event", event);
		bd.putInt("filesize", filesize);
		bd.putInt("length", length);
		bd.putInt("count", count);
		bd.putInt("end", end);
		Message msg = new Message();
		msg.what = 793;
		msg.setData(bd);
		mHandler.sendMessage(msg);
	}
	/**
	 * Every override from here to the end of the class has an empty body, so preset, sensor and
	 * camera parameter callbacks do nothing on this screen.
	 */
	@Override
	public void callBackCameraParamNotify(String did, int resolution, int brightness,
			int contrast, int mode, int flip, int framerate, int osdparam) {
		
	}
	@Override
	public void callback_GetPresetGuradsInfo(String did, String preset, int guardtime,
			int lastaction_time, int guardenable) {
		
	}
	@Override
	public void Callback_GetPresetList(String did, int presetcount,
			boolean bPresetOK) {
		
	}
	@Override
	public void callback_presetReSuccess(boolean presetSetSuccess) {
		
	}
	@Override
	public void callback_presetDelOneSuccess(boolean presetDelSuccess) {
		
	}
	@Override
	public void callback_presetAddSuccess(boolean presetAddSuccess) {
		
	}
	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] data, int size,
			int place, int sensortype, int sensorvalue, int sensortime, int gp, int format) {
		
	}
	@Override
	public void callBack433Data(String did, byte[] data, int id, int len, int place,
			int sensorType, int time, int GPIOValue, int otherparam) {
		
	}
	@Override
	public void CallBack_CameraCapabilityInfo(String did, String wifiMac, String devMac, int IPCType,
			int OnlineNum, int DevNum, int PIRNum,
			int ExtGPIONum, int ResetBtnState,
			int SnapType, int FlipoffCap, int OTACap,
			int OsegCap, int MD_Sensitive, int ReboottimeCap,
			int AlarmoffCap, int PreSetDelayCap, int BattentTotalNum,
			int SmartLinkType,int push_eventDevice,int sleep_timeCap,
			int Hot_priCap,int ExtChannelCap,int TF_CardCap,
			int TF_CapabilityCap,int TF_B4state,int daynight_switchCap,
			int NinchargeCap, int reserved1, int reserved2) {
		
	}

	@Override
	public void callBackCameraAdvanceInfo(String did, String hostip, String self_wifi,
			int camera_class, int SmartLinkType, int resetButtonState,
			int doAlarmOut, int doExternEnvironmentAlarm, int localPlaybackCap,
			int WifiFrequency, int SnapType, int FlipoffCap, int OTACap,
			int OsegCap, int MD_Sensitive, int ReboottimeCap,
			int AlarmoffCap, int PreSetDelayCap, int BattentTotalNum,
			int push_eventDevice, int sleep_timeCap, int Hot_priCap,
			int ExtChannelCap, int TF_CardCap, int TF_CapabilityCap,
			int TF_B4State, int daynight_switchCap, int NinchargeCap, int reserved,
			byte[] cameraParam , String self_deviceid,
			String Server1, String Server2, String gatewayID, String nDeviceUID, int invalid_64) {
		
	}
	@Override
	public void callBackCameraParamInfo(String did, String MAC, String psk, int Resolution,
			int Mode, int MailServerport, int FlipType,
			int PlugFrequency, int FrameRate,
			int IR_ScheduleEnable, int IR_StartHour,
			int IR_StartMins, int IR_EndHour, int IR_EndMins, int reserved) {
		
	}


}
