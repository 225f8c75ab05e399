/*
 * Shows the recorded events of one camera found by a time-range search, and plays back the
 * selected event's video and audio. onCreate finds the device whose UID matches the "dev_uid"
 * extra, registers this activity as the play interface of MainCameraFragment.channelIpcManagement
 * and opens the filter popup after 500 ms. MyHandler runs each search: a 1001 message starts
 * searchEventList, and 793 messages add results to the shared list. Tapping a row starts playback.
 * callBackH264Data then decodes frames into a two-bitmap ring, and the main-thread handler pushes
 * them into the Monitor view and moves the seek bar. Rotation rebuilds the layout through
 * onConfigurationChanged, which calls initView for whichever layout it sets.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.getCountBack;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.PopIpcEventScreening;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EventIpcShowUpActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, getCountBack, BridgeService.PlayInterface {
	private static final String STR_DID = "did";
	/**
	 * Bundle key that MyHandler case 0 reads to get the connection status code.
	 */
	private static final String STR_MSG_PARAM = "msgparam";
	/**
	 * Matches case 1001 in MyHandler, which reads the search range, device UID and event type from
	 * the message bundle.
	 */
	public static final int MSG_SEARCH_EVENT = 1001;


	private LinearLayout ll_event_count, event_no_tip_ll;
	private TextView tv_event_count, tv_event_searchtime;
	private PopIpcEventScreening mScreenEventWindow;
	private ProgressDialog progressDialog;
	private ProgressBar listprogress, progress;
	/**
	 * Search range in milliseconds, set by a 1001 message. It is shown in the summary label and
	 * passed to the filter popup. searchEventList sends it to the device in seconds.
	 */
	private long mStartTime = 0, mEndTime = 0;
	private String mUid = "";
	private int mEventType = -1;
	private int mCameraChannel = -1;
	/**
	 * Event rows shared with EventAdapter, which holds the same reference. Each search clears it,
	 * results are appended and sorted, and poslast indexes into it.
	 */
	public List<EventDeviceFragment.EventInfo> list = Collections.synchronizedList(new ArrayList<EventDeviceFragment.EventInfo>());

	private EventAdapter mAdapter;
	/**
	 * True from searchEventList until the closing search record arrives. The 15-second timeout
	 * runnable reads it to decide whether to show the partial results.
	 */
	private Boolean mIsSearchingEvent = false;
	private MyHandler mHandler;
	private DeviceInfo deviceInfo;
	private ListView lvEventList;
	private ImageView rightImg;
	private ImageView back;
	private TextView title;
	private TextView nowTime;
	private TextView totalTime;
	private SeekBar mSeekBar;
	private ImageView snapShotIcon;
	private FrameLayout monitorLayout;


	private RelativeLayout live_title;
	private ImageButton iv_full_screen;

	/**
	 * Event now loaded for playback. Its eventStartTime becomes mEvtTime2, which identifies the
	 * playback session in every channelIpcManagement call.
	 */
	private EventDeviceFragment.EventInfo selectedEvent;

	private ImageView pause;
	private ImageView close_palyback;
	private boolean isLandScape;//是否横屏


	/**
	 * Holder for getInstance. It is static, so it outlives any single activity instance.
	 */
	public static EventIpcShowUpActivity eventDeviceFragment;
	// ====================================================
	Boolean IsmVoiceComeFromDev;
	private Monitor monitor = null;
	private int mPlaybackChannel = -1;
	/**
	 * Holds a MediaState value. runnableRef can also set it to 0, which matches none of them, so
	 * the button then shows play.
	 */
	private int mMediaState = MediaState.Stop;
	/**
	 * Start time of the selected event. A nonzero value means playback was started, so quit and
	 * onDestroy stop audio only then.
	 */
	private long mEvtTime2;
	/**
	 * Length of the selected event in seconds; it is the seek bar maximum and the total-time
	 * label.
	 */
	private int event_timelength;
	private boolean replayseek = false;
	private static final int AUDIO_BUFFER_START_CODE = 0xff00ff;
	private String uid;
	/**
	 * While true, callBackH264Data drops incoming frames until one arrives with type 1. It is set
	 * after a seek and after a failed decode.
	 */
	private boolean decodeLost = false;
	private long timenow;
	private long timelast = System.currentTimeMillis();
	/**
	 * Main-thread handler. 120 clears isPlayend, 198 reports a saved snapshot (SavePhoto gets this
	 * handler), 99 carries a decoded frame's time, 797 a playback control result, and 222
	 * re-enables sensor rotation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				bundle.getByteArray("data");
				if (msg.what == 120) {
					isPlayend = false;
				} else if (msg.what == 198) {// 图片
					ToastUtils.showShort(EventIpcShowUpActivity.this, getText(R.string.save_photo));
				} else if (msg.what == 99) {// 视频显示时间
					// Frame time in seconds since the start of the event, put in the bundle by
					// callBackH264Data.
					int timesec = bundle.getInt("timesec");
					if (bitmap != null) {
						// Pushes the latest decoded bitmap into the view for every 99 message,
						// then sleeps 5 ms on the main thread.
						monitor.receiveFrameData(bitmap);
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The labels change only when the second changes. The text shows timesec + 1,
					// so timesec 0 displays 00:00:01.
					if (nowTime != null && timeseclast != timesec) {
						String texttime = secToTime(timesec + 1);
						LogHelper.d("ddd", "  timesec =" + timesec + "ss = texttime =" + texttime);
						timeseclast = timesec;
						nowTime.setText(texttime + "");
						mSeekBar.setProgress(timesec);
						// Hides the buffering spinner that setUpBottomView and the seek listener
						// show, once frames arrive again.
						progress.setVisibility(View.GONE);
						currentseek = timesec;
					}
				} else if (msg.what == 797) {
					int paramType = bundle.getInt("paramType");
					int result = bundle.getInt("result");
					if (result == -1) {
					}
					// Playback result codes: 1 is only logged, 6 marks playing, 7 marks the end of
					// the recording, and 16 marks the start.
					switch (paramType) {
					case 1:
						LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_STOP");

						break;
					case 6:
						mMediaState = MediaState.Playing;
						refreshPauseBtn();

						break;
					case 7:
						LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_END");
						isPlayend = true;

						break;
					// On a start report this cancels the 5-second timeout posted by onItemClick.
					// It refreshes the button only if the state was not already Playing.
					case 16:
						LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_START");
						if (mMediaState != MediaState.Playing) {
							removeCallbacks(runnableRef);
							mMediaState = MediaState.Playing;
							refreshPauseBtn();
						}
						break;
					default:
						break;
					}
				} else if (msg.what == 222) {
					// Posted 300 ms after fillData2 when a back or close tap forced portrait. It
					// clears hasClick and hands orientation back to the sensor.
					hasClick = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	/**
	 * Posted 5 s after a row is tapped. mPlaybackChannel stays -1 in this class, so the check
	 * rests on mMediaState alone. If playback is not Playing by then, the state is reset and a
	 * timeout toast is shown.
	 */
	private Runnable runnableRef = new Runnable() {

		@Override
		public void run() {
			if (mPlaybackChannel < 0 && mMediaState != MediaState.Playing) {
				mMediaState = 0;
				ToastUtils.showShort(EventIpcShowUpActivity.this, R.string.tips_play_record_timeout);
			}
			refreshPauseBtn();
		}
	};

	/**
	 * Pause icon while Playing, play icon in every other state.
	 */
	private void refreshPauseBtn() {
		if (mMediaState == MediaState.Playing) {
			pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
		} else {
			pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
		}
	}

	// =====================================================
	// 位置信息
	int poslast = -1;
	int position;
	/**
	 * Last second shown on the seek bar, written by the 99 message.
	 */
	int currentseek = 0;
	private int reseek = 0;
	int NextSeek = 0;
	private boolean isPlayClick = false;
	/**
	 * Becomes false after the first portrait initView. setIsShowOne opens the popup only after
	 * that.
	 */
	private boolean isFirst = true;
	private boolean isFirstEnter = false;

	/**
	 * Opens the filter popup 500 ms after onCreate. Tapping the filter button first cancels this,
	 * so only one popup opens.
	 */
	private Runnable ShowPopuScreen = new Runnable() {
		@Override
		public void run() {
			if (rightImg != null) {
				showScreenEventWindow();
			}
		}
	};
	/**
	 * True after the device reports the end of the recording (result 7). While true, countback
	 * sends no pause or resume.
	 */
	private boolean isPlayend;
	private long timeseclast = 0;
	/**
	 * Together with ThisClickTime this sets a 1000 ms debounce: a tap at 10 500 ms after one at 10
	 * 000 ms is ignored.
	 */
	long LastClickTime = 0;//最后一次事件的UNIT时间
	long ThisClickTime = 0;//当次点击的UNIT时间
	/**
	 * Queue between callBackAudioData, which fills it, and audioPlayer, which reads it. onCreate
	 * creates both before initView.
	 */
	private CustomBuffer AudioBuffer;
	private AudioPlayer audioPlayer;

	// **************************************************************************************
	private void conditionControler(int positionfrom) {
		// 严格控制条件
		if ((deviceInfo == null) || (list.size() == 0) || (list.size() < positionfrom)) {
			return;
		}
		if (isPlayClick) {
			return;
		}
		ThisClickTime = System.currentTimeMillis();
		if ((ThisClickTime - LastClickTime) >= 1000) {
			LastClickTime = ThisClickTime;
		} else {
			return;
		}
		if (poslast >= 0) {
			list.get(poslast).isselect = false;
		}
	}

	/**
	 * Dismisses the window only if it exists and is showing; a null window is ignored.
	 */
	private void dimssPopupWindow(PopupWindow window) {
		if (null != window && window.isShowing()) {
			window.dismiss();
		}
	}

	/**
	 * Reloads the selected event (poslast) into the freshly inflated portrait layout without
	 * restarting playback. The monitor shows the last decoded frame, or the device snapshot if
	 * none exists yet. The caller must ensure poslast is 0 or more, because list.get(poslast) runs
	 * here without a check.
	 */
	private void fillData2() {
		if (deviceInfo == null || !deviceInfo.online) {
			return;
		}
		ll_event_count.setVisibility(View.GONE);
		monitorLayout.setVisibility(View.VISIBLE);
		snapShotIcon.setVisibility(View.VISIBLE);
		EventDeviceFragment.EventInfo event = list.get(poslast);
		selectedEvent = event;
		mEvtTime2 = ((EventDeviceFragment.EventInfo) event).eventStartTime;
		event_timelength = event.Mp4Time;
		event.isselect = true;
		mSeekBar.setMax(event_timelength);
		if (monitor == null) {
			monitor = (Monitor) findViewById(R.id.monitorLayout1);
		}
		
		monitor.setMaxZoom(3.f);
		totalTime.setText(secToTime(event_timelength));

		if (selectedEvent != null) {
			mEvtTime2 = selectedEvent.eventStartTime;
			event_timelength = Packet.byteArrayToShort_Little(Packet.shortToByteArray_Little(selectedEvent.Mp4Time), 0);
			monitor.setMaxZoom(3.f);
			totalTime.setText(secToTime(event_timelength));
			// Reinstalls the seek, pause and close listeners on the new views.
			setUpBottomView();
			monitor.setIsHorizontal(false);
			monitor.setMaxZoom(3.f);
			 monitor.mEnableDither = true;
			 if(bitmap!=null)
				monitor.attachCamera(bitmap);
				else
			monitor.attachCamera(deviceInfo.getSnapshot());
			// Registers this activity again so that video, audio and control callbacks keep
			// arriving after the rebuild.
			MainCameraFragment.channelIpcManagement.setPlayInterface(EventIpcShowUpActivity.this);
		}
		// Without a back or close tap, sensor rotation resumes at once. After one, it waits 300 ms
		// through message 222, which also clears hasClick.
		if (!hasClick) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		}
		if (hasClick) {
			handler.sendEmptyMessageDelayed(222, 300);

		}
	}

	/**
	 * Creates the instance with new on first use and returns the same static object afterwards.
	 */
	public static EventIpcShowUpActivity getInstance() {
		LogHelper.i("IOTCamera", "====into  eventDeviceFragment camera====");
		if (eventDeviceFragment == null) {
			eventDeviceFragment = new EventIpcShowUpActivity();
		}
		return eventDeviceFragment;
	}

	/**
	 * Formats an instant with the default time zone. When laterTime is true it first steps back
	 * one month, so a time in March formats as the same day and hour in February. The GMT calendar
	 * only affects that month arithmetic.
	 */
	private static String getLocalTime(long unixtime, boolean laterTime) {
		TimeZone timeZone = TimeZone.getTimeZone("gmt");
		Calendar timeCal = Calendar.getInstance(timeZone);
		timeCal.setTimeInMillis(unixtime);
		SimpleDateFormat s = new SimpleDateFormat();
		s.setTimeZone(TimeZone.getDefault());
		if (laterTime == true) {
			timeCal.add(Calendar.MONTH, -1);
		}
		return s.format(timeCal.getTime());
	}

	/**
	 * Looks up views for whichever layout was just set. The portrait branch matches
	 * fragment_screening_event and the landscape branch matches activity_play_back_landscape. The
	 * monitor id differs between them: monitorLayout1 in portrait, monitorLayout in landscape.
	 */
	private void initView() {
		/** 竖屏的控件的加载 */
		if (!isLandScape) {
			
			listprogress = (ProgressBar) findViewById(R.id.listprogress);
			listprogress.setVisibility(View.GONE);
			// A fresh MyHandler is created each time the portrait layout is set up.
			mHandler = new MyHandler();
			back = (ImageView) findViewById(R.id.back);
			back.setImageResource(R.drawable.selector_back_img);
			back.setVisibility(View.VISIBLE);
			event_no_tip_ll = (LinearLayout) findViewById(R.id.event_no_tip_ll);
			event_no_tip_ll.setVisibility(View.GONE);
			title = (TextView) findViewById(R.id.title);
			title.setText(getResources().getString(R.string.event));

			rightImg = (ImageView) findViewById(R.id.right_image2);
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource(R.drawable.selector_screening_event);
			rightImg.setOnClickListener(this);
			// 用来截图
			snapShotIcon = (ImageView) findViewById(R.id.right_image);
			snapShotIcon.setImageResource(R.drawable.selector_live_camera_img);
			snapShotIcon.setVisibility(View.VISIBLE);
			snapShotIcon.setOnClickListener(this);
			// The snapshot button stays hidden until a row is tapped, and onItemClick or fillData2
			// shows it.
			snapShotIcon.setVisibility(View.GONE);
			findViewById(R.id.left_ll).setOnClickListener(this);
			/*************************************************/
			ll_event_count = (LinearLayout) findViewById(R.id.ll_event_count);
			tv_event_searchtime = (TextView) findViewById(R.id.tv_event_searchtime);
			tv_event_count = (TextView) findViewById(R.id.tv_event_count);
			lvEventList = (ListView) findViewById(R.id.lstEventList);
			mAdapter = new EventAdapter(this, list);
			lvEventList.setAdapter(mAdapter);
			lvEventList.setOnItemClickListener(this);
			/*************************************************/
			nowTime = (TextView) findViewById(R.id.nowTime);
			totalTime = (TextView) findViewById(R.id.totalTime);
			mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
			progress = (ProgressBar) findViewById(R.id.progress);
			monitor = (Monitor) findViewById(R.id.monitorLayout1);
			// event_timelength is still 0 on first open, so the seek bar starts with no range.
			mSeekBar.setMax(event_timelength);
			pause = (ImageView) findViewById(R.id.pause);
			close_palyback = (ImageView) findViewById(R.id.close_palyback);
			monitorLayout = (FrameLayout) findViewById(R.id.monitorLayout);
			iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
			iv_full_screen.setOnClickListener(this);
			isFirst = false;

		}
		/** 横屏控件的加载 */
		if (isLandScape) {
			isFirstEnter = false;
			/** 左上角的标题栏 */
			back = (ImageView) findViewById(R.id.back);
			back.setImageResource(R.drawable.selector_back_img);
			back.setVisibility(View.VISIBLE);
			title = (TextView) findViewById(R.id.title);
			title.setText(getResources().getString(R.string.event));
			findViewById(R.id.left_ll).setOnClickListener(this);
			/** 播放时间的显示 */
			live_title = (RelativeLayout) findViewById(R.id.live_title);
			// Alpha 58 out of 255 makes the title bar mostly transparent over the video.
			live_title.getBackground().setAlpha(58);
			
			progress = (ProgressBar) findViewById(R.id.progress);
			nowTime = (TextView) findViewById(R.id.nowTime);
			totalTime = (TextView) findViewById(R.id.totalTime);
			mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
			monitor = (Monitor) findViewById(R.id.monitorLayout);
			mSeekBar.setMax(event_timelength);
			pause = (ImageView) findViewById(R.id.pause);
			iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
			iv_full_screen.setOnClickListener(this);
		}
	}

	/**
	 * Landscape counterpart of fillData2. It uses a horizontal monitor and gives it the main
	 * handler instead of MyHandler.
	 */
	private void play() {
		if (selectedEvent != null) {
			mEvtTime2 = selectedEvent.eventStartTime;
			event_timelength = Packet.byteArrayToShort_Little(Packet.shortToByteArray_Little(selectedEvent.Mp4Time), 0);
			monitor.setMaxZoom(3.f);
			totalTime.setText(secToTime(event_timelength));
			setUpBottomView();
			monitor.setIsHorizontal(true);
			monitor.setHandle(handler);
			monitor.setMaxZoom(3.f);
			 monitor.mEnableDither = true;
			if(bitmap!=null)
			monitor.attachCamera(bitmap);
			else
				monitor.attachCamera(deviceInfo.getSnapshot());
			MainCameraFragment.channelIpcManagement.setPlayInterface(EventIpcShowUpActivity.this);
		}
	}

	/**
	 * Stops device audio and playback only if an event was started, then detaches the monitor and
	 * clears it. Later calls then look up the monitor from the layout again. The list summary is
	 * shown again and the snapshot button hidden.
	 */
	private synchronized void quit() {
		LogHelper.v("SAvEvent", "quit = true");
		if (mEvtTime2 != 0) {
			StopAudio();
			MainCameraFragment.channelIpcManagement.StopPlayBack(mUid, mEvtTime2);
		}
		if (monitor != null) {
			monitor.deattachCamera();
			monitor = null;
		}
		LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
		monitorLayout.setVisibility(View.GONE);
		ll_event_count.setVisibility(View.VISIBLE);
		snapShotIcon.setVisibility(View.GONE);
	}

	/**
	 * Does nothing when no device is resolved. Otherwise it clears the list, selection and date
	 * headers before asking the device for events. The range goes out in seconds: 86 400 000 ms
	 * becomes 86 400. A progress dialog stays open until the closing search record arrives.
	 */
	private void searchEventList(long evtStartTime, long evtEndTime, int evtType) {
		if (deviceInfo != null) {
			list.clear();
			poslast = -1;
			dateMap.clear();
			mAdapter.notifyDataSetChanged();
			Calendar cStart = Calendar.getInstance();
			Calendar cEnd = Calendar.getInstance();
			cStart.setTimeInMillis(evtStartTime);
			cEnd.setTimeInMillis(evtEndTime);
			long startMillis = cStart.getTimeInMillis();
			long endMillis = cEnd.getTimeInMillis();
			MainCameraFragment.channelIpcManagement.GetEventList(mUid, startMillis / 1000, endMillis / 1000, evtType, 0);
			showDialog();
			mIsSearchingEvent = true;
			// 超时后仍在搜索则显示当前结果
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mIsSearchingEvent) {
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
						tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
					}
				}
			}, 1000 * 15);

		}
	}

	/**
	 * Converts seconds to HH:mm:ss. 125 gives 00:02:05. 3725 gives minute 62, then hour 1, minute
	 * 2 and second 5, so 01:02:05. Values of 0 or less give 00:00:00, and anything from 360 000 s
	 * (100 hours) up returns 99:59:59.
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
			} else {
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
	 * Shows the "no events" hint only for an empty list. The list spinner is hidden in both cases.
	 */
	private void setNoEventTip() {
		if (list != null && list.size() > 0) {
			event_no_tip_ll.setVisibility(View.GONE);
			listprogress.setVisibility(View.GONE);
		} else {
			event_no_tip_ll.setVisibility(View.VISIBLE);
			listprogress.setVisibility(View.GONE);

		}
	}

	/**
	 * Sends a pause command for the current session; countback uses it for flow control.
	 */
	private void setPausePlay() {
		MainCameraFragment.channelIpcManagement.PausePlayPlayBack(mUid, mEvtTime2);
	}

	/**
	 * Resumes the current session; countback and onResume use it.
	 */
	private void setResumePlay() {
		MainCameraFragment.channelIpcManagement.PauseResumePlayBack(mUid, mEvtTime2);
	}

	/**
	 * Hands the playback state to PlayBackLandscapeActivity through its static fields rather than
	 * intent extras, so those fields must be set before startActivity.
	 */
	private void setScreen() {// 横屏播放
		PlayBackLandscapeActivity.deviceInfo = deviceInfo;// 把相关的参数给横屏参数
		PlayBackLandscapeActivity.mEventInfo = selectedEvent;
		PlayBackLandscapeActivity.mMediaState = mMediaState;
		PlayBackLandscapeActivity.mUid = mUid;
		LogHelper.v("SAvEvent", " mMediaState = " + mMediaState);
		Intent intent = new Intent(this, PlayBackLandscapeActivity.class);// 做页面跳转
		startActivity(intent);
	}

	/**
	 * Each call shows the spinner and replaces the seek, pause and close listeners.
	 */
	private void setUpBottomView() {
		progress.setVisibility(View.VISIBLE);
		mSeekBar.setMax(event_timelength);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
				int pos = seekBar.getProgress();// 拿到进度数字
				progress.setVisibility(View.VISIBLE);
				// Seeks to an absolute time plus an offset: an event starting at 1000 with the
				// thumb at 30 sends 1030 and 30. Queued audio is dropped, and decodeLost discards
				// video until a type 1 frame arrives.
				MainCameraFragment.channelIpcManagement.SeekPlayBack(mUid, mEvtTime2 + pos, pos);

				audioPlayer.ClearAudioPlayer();
				AudioBuffer.ClearAll();
				decodeLost = true;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between Playing and Pause only; in the Stop state a tap changes nothing.
				// It mutes the player and flips the stop flag on the channel rather than sending a
				// pause command.
				if (mMediaState == MediaState.Playing) {
					mMediaState = MediaState.Pause;
					audioPlayer.Stop = true;
					MainCameraFragment.channelIpcManagement.setStopPlaybacking(mUid, true);
				} else if (mMediaState == MediaState.Pause) {
					mMediaState = MediaState.Playing;
					audioPlayer.Stop = false;
					MainCameraFragment.channelIpcManagement.setStopPlaybacking(mUid, false);
				}
				refreshPauseBtn();
			}
		});

		close_palyback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forces portrait with hasClick set, so fillData2 delays handing rotation back to
				// the sensor.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				hasClick = true;
				isLandScape = false;
				quit();

			}
		});
	}

	/**
	 * Two-slot ring of decode targets. Frames alternate between the slots, so the bitmap last
	 * handed to the view is not the next one written.
	 */
	Bitmap[] arrayOfBitmap = new Bitmap[2];// 播放视频用到的bitmap数组
	boolean isIframe = false;

	/**
	 * Rebuilds the landscape view and starts display through play(). It then reapplies the playing
	 * or paused state to the player and the channel.
	 */
	private void setupViewInLandscapeLayout() {
		setContentView(R.layout.activity_play_back_landscape);
		initView();
		play();
		if (mMediaState == MediaState.Playing) {
			audioPlayer.Stop = false;
			MainCameraFragment.channelIpcManagement.setStopPlaybacking(mUid, false);

			refreshPauseBtn();
		} else if (mMediaState == MediaState.Pause) {
			audioPlayer.Stop = true;
			MainCameraFragment.channelIpcManagement.setStopPlaybacking(mUid, true);
			bitMap = deviceInfo.getSnapshot();

			refreshPauseBtn();
		}
	}

	/**
	 * Rebuilds the portrait view, reselects the event at poslast, and reapplies the playing or
	 * paused state. onConfigurationChanged calls it only when poslast is 0 or more.
	 */
	private void setupViewInPortraitLayout() {
		setContentView(R.layout.fragment_screening_event);
		initView();
		conditionControler(position);
		fillData2();
		// In portrait the monitor reports to MyHandler; play() gives it the main handler instead.
		monitor.setHandle(mHandler);
		monitor.mEnableDither = true;
		LogHelper.i("f6", "setupViewInPortraitLayout===" + mMediaState);
		if (mMediaState == MediaState.Playing) {
			audioPlayer.Stop = false;
			MainCameraFragment.channelIpcManagement.setStopPlaybacking(mUid, false);
			refreshPauseBtn();
		} else if (mMediaState == MediaState.Pause) {
			audioPlayer.Stop = true;
			MainCameraFragment.channelIpcManagement.setStopPlaybacking(mUid, true);
			bitMap = deviceInfo.getSnapshot();
			refreshPauseBtn();
		}
	}

	/**
	 * Pads 0 to 9 with a leading zero, so 7 gives "07". 12 gives "12", and negatives are not
	 * padded, so -3 gives "-3".
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * Required by BridgeService.PlayInterface; this screen ignores the callback.
	 */
	@Override
	public void CallBack_CameraCapabilityInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12,
			int arg13, int arg14, int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22, int arg23, int arg24, int arg25, int arg26, int arg27, int arg28,
			int arg29) {

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {

	}

	@Override
	public void Callback_GetPresetList(String arg0, int arg1, boolean arg2) {

	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public int Dp2Px(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Under the activity lock, clears stale audio, starts the local player and then starts the
	 * device audio thread. This order keeps old samples out of the new stream.
	 */
	protected void StartAudio() {
		LogHelper.i("onTouch", "button_say.StartAudio");
		synchronized (this) {
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();

			audioPlayer.FileService(EventIpcShowUpActivity.this);

			MainCameraFragment.channelIpcManagement.PPPPStartAudio_Thread(mUid);
		}
		IsmVoiceComeFromDev = true;
	}

	/**
	 * Reverse of StartAudio under the same lock: stop the player, clear the buffer and stop the
	 * device audio thread.
	 */
	protected void StopAudio() {
		IsmVoiceComeFromDev = false;
		synchronized (this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
			MainCameraFragment.channelIpcManagement.PPPPStopAudioThread_Audio(mUid);
		}
	}

	@Override
	public void TimeTickback(int arg0) {

	}

	@Override
	public void callBaceVideoData(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {

	}

	@Override
	public void callBack433Data(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {

	}

	/**
	 * Queues audio only while this activity is the running one and the player is playing. Each PCM
	 * chunk is wrapped with its size, codec id, arg3 timestamp and the buffer start code. The pcm
	 * array is stored by reference, not copied.
	 */
	@Override
	public void callBackAudioData(byte[] pcm, int size, int nCodecId, long arg3) {
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && audioPlayer.isAudioPlaying()) {
			CustomBufferHead head = new CustomBufferHead();
			CustomBufferData data = new CustomBufferData();
			head.length = size;
			head.sec = arg3;
			head.startcode = AUDIO_BUFFER_START_CODE;
			data.head = head;
			data.data = pcm;
			head.nCodecId = nCodecId;

			AudioBuffer.addData(data);
		}
	}

	@Override
	public void callBackCameraAdvanceInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13,
			int arg14, int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22, int arg23, int arg24, int arg25, int arg26, int arg27, int arg28, byte[] arg29,
			String arg30, String arg31, String arg32, String arg33, String arg34, int arg35) {

	}

	@Override
	public void callBackCameraParamInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13,
			int arg14) {

	}

	@Override
	public void callBackCameraParamNotify(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {

	}

	@Override
	public void callBackGetSystemParamsResult(String arg0, int arg1, int arg2) {

	}

	@Override
	public void callBackGetWIFIList(String arg0, byte[] arg1, int arg2) {

	}

	/**
	 * The decoder is created on the first frame and again after any decode failure, which clears
	 * this flag.
	 */
	private boolean bInitH264 = false;
	H264Decoder H264Decoder;

	/**
	 * Decodes each video frame on the callback's thread and posts message 99 with its time. Frames
	 * are dropped while decodeLost is set, and a type 1 frame clears it. After a decode failure
	 * the decoder is released and frames are dropped until the next type 1 frame.
	 */
	@Override
	public void callBackH264Data(String did, final byte[] data, int type, int datasize, int offset, int timesec, int timestampms, final AVFrame avFrame) {
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())) {

			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);
			bundle.putInt("size", datasize);
			bundle.putInt("timesec", timesec);// 时间戳
			bundle.putInt("type", type);
			if (audioPlayer != null)
				audioPlayer.setSectongbu(timesec);
			if (type == 1) { // 一帧
				decodeLost = false;
			}
			if (decodeLost) {
				return;
			}

			if (!bInitH264) {
				if (H264Decoder != null) {
					H264Decoder.release();
					H264Decoder = null;
				}
				H264Decoder = new H264Decoder();
				bInitH264 = true;
			}

			if (decodeLost) {
				return;
			}

			if (H264Decoder.decode(data, datasize, 0)) {

				width[0] = H264Decoder.getWidth();
				height[0] = H264Decoder.getHeight();
				// Moves to the other slot: 0, 1, 0, and so on.
				bitmapIndex = (bitmapIndex + 1) % arrayOfBitmap.length;

				// If the stream size changed, both slots are cleared and this frame is dropped
				// without a 99 message. The next frame allocates bitmaps at the new size.
				if ((arrayOfBitmap[bitmapIndex] != null) && (arrayOfBitmap[bitmapIndex].getWidth() != width[0] || arrayOfBitmap[bitmapIndex].getHeight() != height[0])) {

					arrayOfBitmap[0] = null;
					arrayOfBitmap[1] = null;
					LogHelper.d("testTakeVideo", "H264Decoder.init();");
					return;
				}

				if (arrayOfBitmap[bitmapIndex] == null) {
					// Allocated at the decoded size in RGB_565, two bytes per pixel.
					arrayOfBitmap[bitmapIndex] = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.RGB_565);
				}

				H264Decoder.toBitmap(arrayOfBitmap[bitmapIndex]);
				bitmap = arrayOfBitmap[bitmapIndex];
				H264Decoder.toBitmap(arrayOfBitmap[bitmapIndex]);
				bitmap = arrayOfBitmap[bitmapIndex];
			} else {
				LogHelper.d("test", "H264Decoder.decode 失败    H264Decoder.init()" + "width[0] =" + width[0] + " height[0] =" + height[0]);
				H264Decoder.release();
				bInitH264 = false;
				decodeLost = true;
			}

			timenow = System.currentTimeMillis();
			if ((timenow - timelast) >= 1000) {
				timelast = timenow;
			}
			final Message msg = new Message();
			msg.what = 99;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * One-element arrays holding the last decoded width and height.
	 */
	int[] width = new int[1];
	int[] height = new int[1];
	/**
	 * Latest decoded frame. The 99 message shows it, and the snapshot button saves it.
	 */
	Bitmap bitmap = null;
	int bitmapIndex = 0;

	@Override
	public void callBackMessageNotify(String arg0, int arg1, int arg2) {

	}

	/**
	 * Moves a search record onto MyHandler as message 793. The status argument goes under the
	 * "filesize" key, and the handler reads it back from there.
	 */
	@Override
	public void callBackRecordFileSearchResult(String did, byte[] data, int index, long datein_sec, int event, int status, int length, int end) {
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", data);
		bundle.putInt("datein_sec", (int) datein_sec);
		bundle.putInt("event", event);
		bundle.putInt("filesize", status);
		bundle.putInt("length", length);
		bundle.putInt("count", index);
		bundle.putInt("end", end);
		Message msg = new Message();
		msg.what = 793;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	@Override
	public void callBackSetSystemParamsResult(String arg0, int arg1, int arg2) {

	}

	/**
	 * Moves a playback control result onto the main thread as message 797.
	 */
	@Override
	public void callBack_PlayBackControlResult(String sDID, int paramType, int result) {
		Bundle bundle = new Bundle();
		bundle.putInt("paramType", paramType);
		bundle.putInt("result", result);
		final Message msg = new Message();
		msg.what = 797;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void callBack_PushEventData(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {

	}

	@Override
	public void callback_GetPresetGuradsInfo(String arg0, String arg1, int arg2, int arg3, int arg4) {

	}

	@Override
	public void callback_presetAddSuccess(boolean arg0) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean arg0) {

	}

	@Override
	public void callback_presetReSuccess(boolean arg0) {

	}

	/**
	 * Threshold state for countback. pauseCount is the value at the last pause or resume. dirCount
	 * counts consecutive qualifying calls, shared by both directions.
	 */
	int pauseCount = 0;
	int dirCount = 0;

	/**
	 * Flow control on a count reported by the channel. With pauseCount 0, eleven calls above 300
	 * pause playback and set pauseCount to that value. After that, eleven calls below 150 and
	 * below pauseCount resume it. Values in between neither count nor reset dirCount.
	 */
	@Override
	public void countback(int num) {
		if (num > 300) {
			if (num > pauseCount) {
				dirCount++;
				if (dirCount > 10) {
					pauseCount = num;
					dirCount = 0;
					if (!isPlayend) {
						setPausePlay();
					}
				}
			}
		} else if (num < 150) {
			if (num < pauseCount) {
				dirCount++;
				if (dirCount > 10) {
					pauseCount = num;
					dirCount = 0;
					if (!isPlayend) {
						setResumePlay();
					}
				}
			}
		}
	}

	public View view;

	/**
	 * Back returns from landscape to portrait or, in portrait, stops playback and closes. The
	 * full-screen button toggles orientation, setting hasClick only when returning to portrait.
	 * The snapshot button saves the last decoded frame.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:// 返回
			if (isLandScape) {// 如果是横屏，则返回竖屏
				isLandScape = false;
				hasClick = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				quit();
				finish();
			}

			break;
		case R.id.iv_full_screen:
			System.gc();
			// 横屏切换
			if (isLandScape) {
				isLandScape = false;
				hasClick = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (!isLandScape) {
				isLandScape = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			break;
		case R.id.right_image2:// 点击筛选
			handler.removeCallbacks(ShowPopuScreen);
			showScreenEventWindow();
			break;
		case R.id.right_image://截图
			SavePhoto saveFileCamera = new SavePhoto(bitmap, deviceInfo, this, handler);
			saveFileCamera.savePhotoToSystem();// 保存截图
			break;
		default:
			break;
		}
	}

	// ======================================================================================================
	@Override
	public void onConfigurationChanged(Configuration newConfig) {// 屏幕旋转的时候，判断是横屏还是竖屏
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogHelper.i("x2", "横屏=================");
			isLandScape = true;
			setupViewInLandscapeLayout();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (poslast >= 0) {
				LogHelper.i("x2", "竖屏xxxxxxxxxxxxxxxx");
				isLandScape = false;
				setupViewInPortraitLayout();
			}

		}
	}

	/*************************************************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.fragment_screening_event, null);
		
		setContentView(view);
		isFirstEnter = true;

		Bundle extras = getIntent().getExtras();
	
		if (extras != null) {
			uid = extras.getString("dev_uid");

		} else {
			uid = "";
			isShowOne = true;
		}
		LogHelper.v("test", "dev_uid= " + uid);
		mUid = uid;
		if (deviceInfo == null && mUid != null && !StringUtils.isEmpty(mUid)) {
			for (DeviceInfo device : MainCameraFragment.DeviceList) {
				if (mUid.equalsIgnoreCase(device.UID)) {
					deviceInfo = device;
					mCameraChannel = deviceInfo.channelIndex;
					break;
				}
			}
		}

		MainCameraFragment.channelIpcManagement.setPlayInterface(EventIpcShowUpActivity.this);

		
		
		handler.postDelayed(ShowPopuScreen, 500);
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);
		LogHelper.v("SAvEvent", "oncreate  mMediaState =" + mMediaState);
		initView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
		
		
	}

	@Override
	protected void onDestroy() {
		dimssPopupWindow(mScreenEventWindow);
		// Removes pending runnables and messages, such as the popup opener and search timeout, so
		// they do not run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mEvtTime2 != 0) {
			StopAudio();
		}
		// Releases the native decoder held since the first frame.
		if (bInitH264 && H264Decoder != null) {
			H264Decoder.release();
			H264Decoder = null;
			bInitH264 = false;
		}
		super.onDestroy();
	}

	/*************************************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positionfrom, long id) {
		if(deviceInfo!=null&& deviceInfo.connectionStatus!=2)
		{
			showToast(R.string.this_camera_offline);	
		}
		isFirstEnter = false;

		if (list.size() == 0) {
			return;
		}
		if (list.size() < positionfrom) {
			return;
		}
		if (isPlayClick) {
			return;
		}
		ThisClickTime = System.currentTimeMillis();

		if ((ThisClickTime - LastClickTime) >= 1000) {
			LastClickTime = ThisClickTime;
		} else {
			return;
		}
		if (poslast >= 0) {
			list.get(poslast).isselect = false;
		}
		if (positionfrom < 0) {
			return;
		}
		// 严格控制条件

		if ((deviceInfo == null) || !(deviceInfo.online)) {
			return;
		}
		ll_event_count.setVisibility(View.GONE);
		monitorLayout.setVisibility(View.VISIBLE);
		snapShotIcon.setVisibility(View.VISIBLE);
		poslast = positionfrom;
		selectedEvent = list.get(positionfrom);
		mEvtTime2 = ((EventDeviceFragment.EventInfo) selectedEvent).eventStartTime;
		event_timelength = selectedEvent.Mp4Time;
		selectedEvent.isselect = true;
		mSeekBar.setMax(event_timelength);
		if (monitor == null) {
			monitor = (Monitor) findViewById(R.id.monitorLayout1);
		}
		monitor.setMaxZoom(3.f);
		totalTime.setText(secToTime(event_timelength));
		setUpBottomView();

		// When something is already playing, this waits 100 ms on the main thread before starting
		// the new session.
		if (mMediaState == MediaState.Playing) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Starts the session keyed by the event start time, registers for the count callbacks and
		// starts device audio. The device snapshot stands in until frames arrive.
		MainCameraFragment.channelIpcManagement.StartPlayBack(mUid, mEvtTime2);
		MainCameraFragment.channelIpcManagement.setgetCountBack(this);
		StartAudio();

		monitor.mEnableDither = true;

		if (deviceInfo != null) {
			monitor.attachCamera(deviceInfo.getSnapshot());
		}else {
			monitor.attachCamera(null);
		}

		// The state is marked Playing at once. runnableRef checks it again after 5 s, and the
		// device's start report (16) confirms it.
		mMediaState = MediaState.Playing;
		audioPlayer.Stop = false;
		MainCameraFragment.channelIpcManagement.setStopPlaybacking(mUid, false);

		handler.postDelayed(runnableRef, 5000);
		refreshPauseBtn();
		mAdapter.notifyDataSetChanged();
		// Allows rotation to landscape once playback has started. Message 120, sent after 5 s,
		// clears any earlier end-of-recording flag.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		handler.sendEmptyMessageDelayed(120, 5000);
	}

	private Bitmap bitMap;

	/**
	 * In landscape, Back only returns to portrait and the event is consumed. In portrait it closes
	 * the popup, stops playback and finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LogHelper.d("", " *****************     onKeyDown =" + keyCode);
			if (isLandScape) {
				isLandScape = false;
				hasClick = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				hasClick = true;
				if (mScreenEventWindow != null) {
					mScreenEventWindow.dismiss();
				}
				quit();
				finish();
				return super.onKeyDown(keyCode, event);
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Mutes the player and unregisters the play interface, so callbacks stop while the screen is
	 * hidden.
	 */
	@Override
	protected void onPause() {
		audioPlayer.Stop = true;
		MainCameraFragment.channelIpcManagement.setPlayInterface(null);
		LogHelper.v("SAvEvent", "onPause  mMediaState =" + mMediaState);
		super.onPause();
	}

	/**
	 * Looks up the monitor again if quit cleared it, shows the device snapshot and registers again
	 * for callbacks. It sends a resume only if the state was Playing.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogHelper.v("SAvEvent", "onResume  mMediaState =" + mMediaState);
		totalTime.setText(secToTime(event_timelength));
		if (monitor == null) {
			monitor = (Monitor) findViewById(R.id.monitorLayout1);
		}
		if (deviceInfo != null) {
			monitor.setIsHorizontal(true);
			monitor.setHandle(mHandler);
			monitor.setMaxZoom(3.f);
			monitor.mEnableDither = true;
			monitor.attachCamera(deviceInfo.getSnapshot());
		}
		refreshPauseBtn();
		MainCameraFragment.channelIpcManagement.setPlayInterface(EventIpcShowUpActivity.this);
		if (mMediaState == MediaState.Playing) {
			setResumePlay();
		}
		audioPlayer.Stop = false;
		handler.sendEmptyMessage(121);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void playStartError(int error) {

	}

	/**
	 * Plain int codes for mMediaState; they are not final.
	 */
	private static class MediaState {
		static int Playing = 1;
		static int Pause = 2;
		static int Stop = 3;
	}

	/**
	 * Handles search-side messages. Case 0 reacts to connection failure codes, 1001 starts a
	 * search, 793 adds a search record, and 2, 3 to 6 and 8 refresh the results summary.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				int msg1 = bundle.getInt(STR_MSG_PARAM);// 获得监听的int值
				// Status codes 3, 5, 6, 7 and 8 show a connection-failed toast and stop playback;
				// other codes are ignored.
				switch (msg1) {
				case 3:
				case 5:
				case 6:
				case 7:
				case 8:
					Toast.makeText(EventIpcShowUpActivity.this, getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
					quit();
				}
				break;
			case 1001:
				bundle = msg.getData();
				mStartTime = bundle.getLong("startTime");
				mEndTime = bundle.getLong("endTime");
				// With isShowOne the device comes from the message; otherwise from the uid given
				// at launch or by setUID.
				if (isShowOne) {
					mUid = bundle.getString("deviceUid");
				} else {
					mUid = uid;
				}
				mEventType = bundle.getInt("eventType");

				// Resolved again for each search. If no device matches, deviceInfo stays null and
				// searchEventList does nothing.
				deviceInfo = null;
				if (deviceInfo == null && mUid != null && !StringUtils.isEmpty(mUid)) {
					for (DeviceInfo device : MainCameraFragment.DeviceList) {
						if (mUid.equalsIgnoreCase(device.UID)) {
							deviceInfo = device;
							deviceInfo.resetEventCount();
							mCameraChannel = deviceInfo.channelIndex;
							break;
						}
					}
				}

				ll_event_count.setVisibility(View.GONE);
				event_no_tip_ll.setVisibility(View.GONE);
				dimssPopupWindow(mScreenEventWindow);
				searchEventList(mStartTime, mEndTime, mEventType);
				break;
			case 2:
				bundle = msg.getData();
				bundle.getByteArray("data");
				int sessionChannel = bundle.getInt("sessionChannel");

				// Only sessionChannel 0 refreshes the summary and the list.
				if (sessionChannel == 0) {
					ll_event_count.setVisibility(View.VISIBLE);
					setNoEventTip();
					tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
					tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 793:
				bundle = msg.getData();
				int eventTime = bundle.getInt("datein_sec");
				int event = bundle.getInt("event");
				int status = bundle.getInt("status");
				int eventlength = bundle.getInt("length");
				int filesize = bundle.getInt("filesize");
				bundle.getInt("count");
				int end = bundle.getInt("end");
				LogHelper.v("SAvEvent", "index + var3" + "size = " + eventTime + "  ,status =" + status + " ,length = " + eventlength + " ,end = " + end + "    ,list.size() =" + list.size());
				// A record with time 0 or less marks the end of the search; a record with a time
				// and a nonzero end flag is added, then closes the dialog and redraws the list.
				if (eventTime > 0) {
					if (end != 0) {
						// The length is narrowed to short, so values must fit in 16 bits. Sorting
						// uses EventInfo's own ordering.
						list.add(new EventDeviceFragment.EventInfo(event, eventTime, status, (short) eventlength, filesize));
						Collections.sort(list);
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH/mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH/mm"));
						tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
						mAdapter.notifyDataSetChanged();
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} else {
						list.add(new EventDeviceFragment.EventInfo(event, eventTime, status, (short) eventlength, filesize));
					}
				} else {
					Collections.sort(list);
					ll_event_count.setVisibility(View.VISIBLE);
					setNoEventTip();

					tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH/mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH/mm"));
					tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
					mAdapter.notifyDataSetChanged();
					mIsSearchingEvent = false;
					if (list.size() == 0) {
						ToastUtils.showShort(EventIpcShowUpActivity.this, R.string.tips_search_event_no_result);// 提示找不到事件
					}
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				break;

			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				ll_event_count.setVisibility(View.VISIBLE);
				setNoEventTip();

				tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
				tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/** 显示进度条的Dialog */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	private boolean hasClick;
	private boolean isShowOne;

	/**
	 * Sets the device uid that a 1001 message uses when isShowOne is false.
	 */
	public void setUID(String uid) {
		this.uid = uid;
	}

	/**
	 * Reopens the filter popup only after the portrait views and MyHandler exist.
	 */
	public void setIsShowOne(boolean b) {
		isShowOne = b;
		if (!isFirst && rightImg != null && mHandler != null) {
			showScreenEventWindow();

		}
	}

	/**
	 * Creates a new popup on each call. It is given MyHandler and the last search range, so a new
	 * filter starts from the previous one.
	 */
	public void showScreenEventWindow() {
		mScreenEventWindow = new PopIpcEventScreening(this, rightImg, mHandler, mStartTime, mEndTime);
		mScreenEventWindow.showAsDropDown(rightImg, 0, 0);

		mScreenEventWindow.setIsShwoCameraList(isShowOne);
	}

	/**
	 * Maps a row position to the date whose day header it shows. searchEventList clears it before
	 * each search.
	 */
	private Map<Integer, String> dateMap = new HashMap<Integer, String>();

	private class EventAdapter extends BaseAdapter {

		private List<EventDeviceFragment.EventInfo> events;
		private Context context;

		public EventAdapter(Context context, List<EventDeviceFragment.EventInfo> events) {
			this.context = context;
			this.events = events;
		}

		@Override
		public int getCount() {
			return this.events.size();
		}

		@Override
		public Object getItem(int position) {
			return this.events.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			LinearLayout ll_event_title;
			TextView tv_event_day;
			TextView tv_event_weekday;
			TextView tv_event_name;
			TextView tv_device_name;
			TextView tv_event_time;
			ImageView imgview_background;
			ImageView downloadfile_img;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			if (convertView == null) {// 判断当前的布局是否为空
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_event_list, null);
				mHolder.ll_event_title = (LinearLayout) convertView.findViewById(R.id.ll_event_title);
				mHolder.tv_event_day = (TextView) convertView.findViewById(R.id.tv_event_day);
				mHolder.tv_event_weekday = (TextView) convertView.findViewById(R.id.tv_event_weekday);
				mHolder.tv_event_name = (TextView) convertView.findViewById(R.id.tv_event_name);
				mHolder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
				mHolder.tv_event_time = (TextView) convertView.findViewById(R.id.tv_event_time);
				mHolder.imgview_background = (ImageView) convertView.findViewById(R.id.imgview_background);
				mHolder.downloadfile_img = (ImageView) convertView.findViewById(R.id.downloadfile_img);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			EventDeviceFragment.EventInfo event = events.get(position);
			// eventStartTime is in seconds, hence the 1000L, and the first ten characters are the
			// yyyy-MM-dd part.
			String time = DateUtils.getStringTime(event.eventStartTime * 1000L, "yyyy-MM-dd HH:mm:ss");
			String date = time.substring(0, 10);
			if (!dateMap.containsValue(date)) {
				mHolder.ll_event_title.setVisibility(View.VISIBLE);
				mHolder.tv_event_day.setText(date);
				dateMap.put(position, date);
			} else {
				if (dateMap.containsKey(position)) {
					mHolder.ll_event_title.setVisibility(View.VISIBLE);
					mHolder.tv_event_day.setText(date);
				} else {
					mHolder.ll_event_title.setVisibility(View.GONE);
				}
			}
			if (event.isselect == true) {
				mHolder.imgview_background.setVisibility(View.VISIBLE);
			} else {
				mHolder.imgview_background.setVisibility(View.GONE);
			}
			int evtType = event.eventType;
			mHolder.tv_event_name.setText(MainCameraFragment.getRecordEventType(context, evtType, false));
			// Every row shows the nickname of the one searched device.
			mHolder.tv_device_name.setText(deviceInfo.nickName);
			mHolder.tv_event_time.setText(time);
			mHolder.downloadfile_img.setTag(position);
			// Opens the download list for the whole device, identified by its UUID and UID.
			mHolder.downloadfile_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer position = (Integer) ((ImageView) v).getTag();
					Intent intent = new Intent(EventIpcShowUpActivity.this, DownLoadFileListActivity.class);
					intent.putExtra("dev_uuid", deviceInfo.UUID);
					intent.putExtra("dev_uid", deviceInfo.UID);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
