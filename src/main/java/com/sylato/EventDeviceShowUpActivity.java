/*
 * Lets the user choose devices and an event filter, searches the recorded events of the chosen NVR
 * channels, lists them grouped by day, and plays one back with seek, pause, snapshot and
 * full-screen controls. A MSG_SEARCH_EVENT message reaches MyHandler, which the popups are given;
 * it carries the time range, type and origin. searchEventList then builds a channel bit mask and
 * sends the query. Each result comes back through the NvrSettingInterface callback as message 793,
 * until an end message sorts the list and fills the header. Tapping a row starts playback through
 * MainCameraFragment.channelManagement; callBackH264Data decodes each frame into one of two
 * bitmaps and posts message 99, and the main-thread handler draws it and moves the seek bar.
 * Rotation rebuilds the layout through initView and re-attaches the Monitor without restarting the
 * stream, while mMediaState, eventOrigin, mUid and mNvrChannel are shared by every playback path.
 */
package com.sylato;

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
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.StringUtils;
import com.sylato.util.TimeLineUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.DeviceSelectPopupWindow;
import com.sylato.widget.PopEventScreening;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements View.OnClickListener for the title and player buttons, OnItemClickListener for the
 * event list, getCountBack for the countback level reports that drive pause and resume, and
 * BridgeService.PlayInterface for the video, audio and playback-control callbacks that
 * channelManagement delivers once setPlayInterface(this) has been called.
 */
public class EventDeviceShowUpActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, getCountBack,
        BridgeService.PlayInterface
{
    /**
     * Created lazily in callBackH264Data when bInitH264 is false, released and marked for
     * re-creation after a failed decode, and released for good in onDestroy.
     */
    H264Decoder H264Decoder;
    /**
     * Set to true by StartAudio and to false by StopAudio.
     */
    Boolean IsmVoiceComeFromDev;
    /**
     * Stamped into the head of every audio packet that callBackAudioData queues in AudioBuffer.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00ff00ff;
    private ListView lvEventList;
    private EventAdapter mAdapter;
    private TextView tv_event_searchtime;
    private TextView tv_event_count;
    private ProgressBar progress;
    private LinearLayout ll_event_count;
    private RelativeLayout title_rel;
    private ImageView rightImg;
    /**
     * Static instance handed out by getInstance.
     */
    public static EventDeviceShowUpActivity eventDeviceFragment;
    private ProgressDialog progressDialog;
    private SeekBar mSeekBar;
    private TextView nowTime;
    private TextView totalTime;
    /**
     * Search window in milliseconds, taken from the MSG_SEARCH_EVENT bundle; it is shown as
     * "MM/dd/HH:mm~MM/dd/HH:mm" in the header and passed to both popups.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;
    /**
     * UID used for playback, seek, pause and stop calls; set from the dev_uid extra in onCreate
     * and overwritten by searchEventList with the UID of the last selected channel.
     */
    private String mUid = "";
    private int mEventType = -1;
    private int searchEventList = -1;
    private int mCameraChannel = -1;
    /**
     * Shared by EventAdapter, which holds this same list object, so every change must be followed
     * by notifyDataSetChanged; rows are appended by message 793 and sorted when its end flag
     * arrives.
     */
    public List<EventDeviceFragment.EventInfo> ipc_list = Collections
            .synchronizedList(new ArrayList<EventDeviceFragment.EventInfo>());
    private Monitor monitor;
    /**
     * True from the moment a query is sent until the end message of 793; the 15-second fallback in
     * searchEventList only acts while it is still true.
     */
    private Boolean mIsSearchingEvent = false;
    // 事件播放
    private FrameLayout monitorLayout;
    private RelativeLayout event_list_rel;
    private TextView title;
    private ImageView back;
    private LinearLayout event_no_tip_ll;
    private ImageView snapShotIcon;
    /**
     * Today's date as "yyyy-MM-dd", compared with each row's date so the adapter can label it as
     * today.
     */
    private String dateNowStr;
    private int today_year;
    private int today_month;
    private int today_day;
    /**
     * Maps a list position to the date string whose day header that row shows; cleared on every
     * new search so headers are assigned again.
     */
    private Map<Integer, String> dateMap = new HashMap<Integer, String>();
    private ProgressBar listprogress;
    private RelativeLayout live_title;
    private boolean isFirstEnter;
    int currentseek = 0;
    private int reseek = 0;
    private ImageView pause;
    private ImageView close_palyback;
    /**
     * While true, every list click is ignored, both in onItemClick and in conditionControler.
     */
    private boolean isPlayClick = false;
    /**
     * Starts true and is set to false once the portrait views are bound; setIsShowOne only opens
     * the filter window after that.
     */
    private boolean isFirst = true;
    /**
     * True for the three seconds between message 407 and message 409, so a second reconnect report
     * in that window is ignored by channelReCon.
     */
    private boolean reConing = false;

    /**
     * Last playback second written to the time label; message 99 touches the label and seek bar
     * only when the second changes, not on every frame.
     */
    private long timeseclast = 0;

    /**
     * Set when the user leaves landscape through a button or the back key; fillData2 then delays
     * turning sensor rotation back on by 300 ms via message 222 instead of doing it at once.
     */
    private boolean hasClick = false;
    // 事件源 1 为NVR事件 2为集成设备列表事件
    private int eventOrigin = -1;

    /**
     * Tells initView which layout's views to bind and tells the buttons and back key whether to go
     * back to portrait or to leave the screen.
     */
    private boolean isLandScape;
    /**
     * Read by searchEventList to build the channel bit mask and to pick the main device UID.
     */
    public List<DeviceInfo> mSelected_ipc_list = new ArrayList<DeviceInfo>();
    private PopEventScreening mScreenEventWindow;
    private DeviceSelectPopupWindow mScreenEventWindow2;

    /**
     * Plain int constants for mMediaState. The timeout runnable can also store 0, which matches
     * none of them, so the pause button then does nothing until a new event is started.
     */
    private static class MediaState
    {
        static int Playing = 1;
        static int Pause = 2;
        static int Stop = 3;
    }

    public static final int MSG_SEARCH_EVENT = 1001; // 事件搜索
    private static final String STR_MSG_PARAM = "msgparam";
    private static final String STR_DID = "did";
    /**
     * MyHandler code that closes the progress dialog and shows the count or the empty tip.
     */
    private final int SERACH_FINISH = 1111;
    private int mPlaybackChannel = -1; // 当前播放的设备频道
    private long mEvtTime2 = 0; // 当前播放事件的时间
    private int event_timelength = 0; // 当前播放的事件长度
    /**
     * UID taken from the last valid entry of mSelected_ipc_list; it is used for the event query,
     * for stopping audio, and by onItemClick to look up mDeviceInfo.
     */
    private String selectDevMainUid = "";
    /**
     * Device whose stream is played; set in onCreate from the extras and replaced on every list
     * click by the device found for selectDevMainUid.
     */
    private DeviceInfo mDeviceInfo;
    private MyHandler mHandler;
    private ImageButton iv_full_screen;// 全屏
    private Bitmap bitMap;
    /**
     * Row index passed to conditionControler when the portrait layout is rebuilt.
     */
    int position;

    /**
     * Weekday names, indexed by TimeLineUtil.getWeek minus one, so that call must return 1 to 7.
     */
    private String[] week =
            {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private String[] week2 =
            {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * Month labels, indexed directly with the value from TimeLineUtil.getMonth.
     */
    private String[] Month = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
            "10月", "11月", "12月"};
    private String[] Month2 = {"January ", "February ", "March ", "April ", "May ", "June ",
            "July ", "August ", "September ", "October ", "November ", "December "};
    /**
     * Click debounce: a list click less than 1000 ms after the last accepted one is dropped.
     */
    long LastClickTime = 0;
    long ThisClickTime = 0;
    /**
     * Index of the selected row in ipc_list, or -1 when none is selected; searchEventList resets
     * it, and a switch to portrait with -1 leaves the layout untouched.
     */
    int poslast = -1;

    /**
     * Replays the guards of onItemClick without starting playback. It returns when there is no
     * device, the list is empty or shorter than pos, a click is blocked, or less than a second has
     * passed; otherwise it records the time and clears the old row's selection flag. Example:
     * calls at 1000 ms and 1500 ms mean the second one returns early.
     */
    private void conditionControler(int pos)
    {
        if (mDeviceInfo == null)
        {
            return;
        }
        if (ipc_list.size() == 0 || ipc_list.size() < pos)
        {
            return;
        }
        // Accepting a call also moves LastClickTime, so a list tap within one second of a rotation
        // is dropped.
        if (isPlayClick)
            return;
        ThisClickTime = System.currentTimeMillis();
        if (ThisClickTime - LastClickTime < 1000)
        {
            return;
        }
        LastClickTime = ThisClickTime;
        if (poslast >= 0)
        {
            ipc_list.get(poslast).isselect = false;
        }
    }

    /**
     * Converts dp to pixels with the display density, rounding to nearest by adding 0.5 before
     * truncation; for example 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public int Dp2Px(float dp)
    {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private CustomBuffer AudioBuffer;
    private AudioPlayer audioPlayer;

    /**
     * Clears queued audio before starting the player so stale PCM from an earlier event is not
     * played, then starts the device audio thread on channel 0 of dev.UID; the lock on this keeps
     * StartAudio and StopAudio from interleaving.
     */
    protected void StartAudio(DeviceInfo dev)
    {
        LogHelper.i("onTouch", "button_say.StartAudio");
        synchronized (this)
        {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            audioPlayer.FileService(this);
            MainCameraFragment.channelManagement.PPPPStartAudio_Thread(dev.UID, 0);
        }
        IsmVoiceComeFromDev = true;
    }

    /**
     * Stops the player, drops queued packets and stops the audio thread for selectDevMainUid on
     * mNvrChannel under the same lock as StartAudio.
     */
    protected void StopAudio()
    {
        IsmVoiceComeFromDev = false;
        synchronized (this)
        {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
            MainCameraFragment.channelManagement.PPPPStopAudioThread_Audio(selectDevMainUid,
                    mNvrChannel);
        }
    }
    private int mMediaState = MediaState.Stop;
    /**
     * Main-thread handler for playback events: 99 draws a frame, 797 carries playback-control
     * results, 120 clears the end flag, 198 shows the photo-saved toast, 222 restores sensor
     * rotation, and 406, 407 and 409 handle reconnection. Every branch is wrapped in a catch, so
     * an exception in one message is printed and does not end the app.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            try
            {
                Bundle bd = msg.getData();
                bd.getByteArray("data");
                if (msg.what == 120)
                {
                    // Message 120 is sent five seconds after a row click, so countback may again
                    // send pause and resume commands for the new event.
                    isPlayend = false;
                }
                else if (msg.what == 198)
                {
                    ToastUtils.showShort(EventDeviceShowUpActivity.this, getText(R.string.save_photo));
                }
                else if (msg.what == 99)
                {
                    // Message 99 comes from callBackH264Data for each decoded frame; the latest
                    // bitmap is drawn, and the thread sleeps 5 ms inside the handler after each
                    // draw.
                    int timesec = bd.getInt("timesec");
                    if (bitmap != null)
                    {
                        monitor.receiveFrameData(bitmap);
                        try
                        {
                            Thread.sleep(5);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (nowTime != null && timeseclast != timesec)
                    {
                        // The label shows one second ahead of the seek bar; for example timesec 59
                        // shows "00:01:00" while the progress is set to 59.
                        String texttime = secToTime(timesec + 1);
                        LogHelper.d("ddd", "  timesec =" + timesec + "ss = texttime =" + texttime);
                        timeseclast = timesec;
                        nowTime.setText(texttime + "");
                        mSeekBar.setProgress(timesec);
                        // The loading spinner shown after a seek or start is hidden once a new
                        // second of video arrives.
                        progress.setVisibility(View.GONE);
                        currentseek = timesec;
                    }
                }
                else if (msg.what == 797)
                { // 返回命令执行结果
                    // Message 797 is posted by callBack_PlayBackControlResult; only paramType is
                    // read here. Code 6 marks playing, 7 marks the end so countback stops sending
                    // commands, and 16 marks the start.
                    int cmd = bd.getInt("paramType");
                    switch (cmd)
                    {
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
                        case 16:
                            LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_START");
                            if (mMediaState != MediaState.Playing)
                            {
                                // Cancels the five-second start timeout posted in onItemClick, so
                                // the timeout toast is not shown once the device confirms the
                                // start.
                                removeCallbacks(runnableRef);
                                mMediaState = MediaState.Playing;
                                refreshPauseBtn();
                            }
                            break;
                        default:
                            break;
                    }
                }
                else if (msg.what == 999)
                {
                    // nothing to do for this message
                }
                else if (msg.what == 222)
                {
                    hasClick = false;
                    // Message 222 is sent 300 ms after fillData2 when the rotation came from a
                    // button; it clears hasClick and turns sensor rotation back on.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                else if (msg.what == 406)
                {
                    // Message 406 means reconnection failed, so the screen closes after the toast.
                    showToast(R.string.open_realystream_fail);
                    finish();
                }
                else if (msg.what == 407)
                {
                    // reconnected: restart playback at the current seek position
                    if (eventOrigin == 1)
                    {
                        // Restarts at the position the seek bar had reached; for example an event
                        // start of 5000 seconds with progress 42 restarts at 5042.
                        MainCameraFragment.channelManagement.StartPlayBackForNvr(
                                mDeviceInfo.UID, selectedEvent.eventStartTime + mSeekBar.getProgress(),
                                selectedEvent.eventSubordinateChannel);
                    }
                    else if (eventOrigin == 2)
                    {
                        MainCameraFragment.channelManagement.StartPlayBackForNvrChildSD(mUid,
                                selectedEvent.eventStartTime + mSeekBar.getProgress(), mNvrChannel,
                                mDeviceInfo.getiChannel());
                    }
                }
                else if (msg.what == 409)
                {
                    // Message 409 arrives three seconds after 407 and lets channelReCon react to
                    // the next reconnect report.
                    reConing = false;
                }
                super.handleMessage(msg);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    private boolean replayseek = false;
    /**
     * While true, incoming video frames are dropped; it is set after a seek and after a decode
     * error, and cleared by a frame of type 1.
     */
    private boolean decodeLost = false;
    /**
     * Posted five seconds after a row is clicked. If mPlaybackChannel is negative and playback has
     * not been confirmed, it sets the state to 0 and shows the timeout toast; in every case it
     * redraws the pause button.
     */
    private Runnable runnableRef = new Runnable()
    {
        @Override
        public void run()
        {

            if ((mPlaybackChannel < 0) && mMediaState != MediaState.Playing)
            {
                mMediaState = 0;
                ToastUtils.showShort(EventDeviceShowUpActivity.this,
                        R.string.tips_play_record_timeout);
            }
            refreshPauseBtn();
        }
    };
    /**
     * Set by control result 7 and cleared by message 120; while true, countback still updates its
     * counters but sends no pause or resume command.
     */
    private boolean isPlayend;

    /**
     * The pause icon appears only in the Playing state; Pause, Stop and 0 all show the play icon.
     */
    private void refreshPauseBtn()
    {
        if (mMediaState == MediaState.Playing)
        {
            pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
        }
        else
        {
            pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
        }
    }

    int NextSeek = 0;
    /**
     * Posted 500 ms after onCreate to open the device-select window; message 323 removes it from
     * the queue before opening the filter window instead.
     */
    private Runnable ShowPopuScreen = new Runnable()
    {
        @Override
        public void run()
        {
            showDeviceSelectWindow();
        }
    };


    /**
     * Binds the views of whichever layout was just set, so it must follow setContentView. The
     * portrait branch binds the list, the title buttons and monitorLayout1 and creates a new
     * MyHandler; the landscape branch binds only the title, the time labels, the seek bar and the
     * Monitor with id monitorLayout.
     */
    private void initView()
    {
        if (!isLandScape)
        {
            listprogress = (ProgressBar) findViewById(R.id.listprogress);
            listprogress.setVisibility(View.GONE);
            // The first call comes from onCreate in portrait, so mHandler exists before any search
            // or popup uses it.
            mHandler = new MyHandler();
            back = (ImageView) findViewById(R.id.back);
            back.setImageResource(R.drawable.selector_back_img);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
            event_no_tip_ll = (LinearLayout) findViewById(R.id.event_no_tip_ll);
            event_no_tip_ll.setVisibility(View.GONE);
            title = (TextView) findViewById(R.id.title);

            title.setText(getResources().getString(R.string.event));
            rightImg = (ImageView) findViewById(R.id.right_image2);
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(R.drawable.selector_screening_event);
            rightImg.setOnClickListener(this);
            snapShotIcon = (ImageView) findViewById(R.id.right_image);
            snapShotIcon.setImageResource(R.drawable.selector_live_camera_img);
            snapShotIcon.setVisibility(View.VISIBLE);
            snapShotIcon.setOnClickListener(this);
            // Hidden until an event is playing; onItemClick and fillData2 show it, and quit hides
            // it again.
            snapShotIcon.setVisibility(View.GONE);
            findViewById(R.id.left_ll).setOnClickListener(this);
            ll_event_count = (LinearLayout) findViewById(R.id.ll_event_count);
            tv_event_searchtime = (TextView) findViewById(R.id.tv_event_searchtime);
            tv_event_count = (TextView) findViewById(R.id.tv_event_count);

            lvEventList = (ListView) findViewById(R.id.lstEventList);
            // The adapter is created on each portrait setup over the same ipc_list, so rows
            // survive rotation without a new search.
            mAdapter = new EventAdapter(this, this.ipc_list);
            lvEventList.setAdapter(mAdapter);
            title_rel = (RelativeLayout) findViewById(R.id.title_rel);
            lvEventList.setOnItemClickListener(this);

            // 播放窗口
            nowTime = (TextView) findViewById(R.id.nowTime);
            totalTime = (TextView) findViewById(R.id.totalTime);
            mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
            progress = (ProgressBar) findViewById(R.id.progress);
            monitor = (Monitor) findViewById(R.id.monitorLayout1);
            // The range comes from the current event length, so a rebuilt layout keeps the bar
            // scaled to the event that is playing.
            mSeekBar.setMax(event_timelength);
            pause = (ImageView) findViewById(R.id.pause);
            close_palyback = (ImageView) findViewById(R.id.close_palyback);
            monitorLayout = (FrameLayout) findViewById(R.id.monitorLayout);

            iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
            iv_full_screen.setOnClickListener(this);

            event_list_rel = (RelativeLayout) findViewById(R.id.event_list_rel);
            isFirst = false;

        }

        if (isLandScape)
        {
            isFirstEnter = false;
            back = (ImageView) findViewById(R.id.back);
            back.setImageResource(R.drawable.selector_back_img);
            back.setVisibility(View.VISIBLE);
            title = (TextView) findViewById(R.id.title);
            title.setText(getResources().getString(R.string.event));
            findViewById(R.id.left_ll).setOnClickListener(this);
            live_title = (RelativeLayout) findViewById(R.id.live_title);
            // The title bar background is set to alpha 58 of 255 so it sits over the video without
            // hiding it.
            live_title.getBackground().setAlpha(58);
            // 播放窗口
            progress = (ProgressBar) findViewById(R.id.progress);
            nowTime = (TextView) findViewById(R.id.nowTime);
            totalTime = (TextView) findViewById(R.id.totalTime);
            mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
            // In landscape the Monitor is the view with id monitorLayout, whereas in portrait it
            // is monitorLayout1 and monitorLayout is the FrameLayout that holds it.
            monitor = (Monitor) findViewById(R.id.monitorLayout);
            mSeekBar.setMax(event_timelength);
            pause = (ImageView) findViewById(R.id.pause);
            iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
            iv_full_screen.setOnClickListener(this);
        }
    }

    /**
     * Detaches and drops the Monitor, stops the stream and audio for eventOrigin only if an event
     * was started (mEvtTime2 is non-zero), then hides the player, count bar, empty tip and list
     * area. It runs before the device-select window opens and before the screen closes. Because
     * monitor becomes null, onItemClick and fillData2 look it up again with findViewById.
     */
    private synchronized void quit()
    {
        LogHelper.v("SAvEvent", "quit = true");
        if (monitor != null)
        {
            monitor.deattachCamera();
            monitor = null;
        }
        LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
        if (mEvtTime2 != 0 && mDeviceInfo != null)
        {
            if (mUid != null && mUid.length() > 0)
            {
                if (eventOrigin == 1)
                {
                    MainCameraFragment.channelManagement.StopPlayBackForNvr(mUid, mNvrChannel);
                }
                else if (eventOrigin == 2)
                {
                    MainCameraFragment.channelManagement.StopPlayBackForNvrChildSD(mUid, mNvrChannel);
                }
            }
            StopAudio();
        }
        monitorLayout.setVisibility(View.GONE);
        ll_event_count.setVisibility(View.GONE);
        snapShotIcon.setVisibility(View.GONE);
        event_no_tip_ll.setVisibility(View.GONE);
        event_list_rel.setVisibility(View.GONE);
    }

    /**
     * Same teardown as quit, but it keeps the event list and count bar visible and locks the
     * screen to portrait. It is wired to the player's close button, so the user comes back to the
     * list.
     */
    private synchronized void quit2()
    {
        LogHelper.v("SAvEvent", "quit = true");
        if (monitor != null)
        {
            monitor.deattachCamera();
            monitor = null;
        }
        LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
        if (mEvtTime2 != 0 && mDeviceInfo != null)
        {
            if (mUid != null && mUid.length() > 0)
            {
                if (eventOrigin == 1)
                {
                    MainCameraFragment.channelManagement.StopPlayBackForNvr(mUid, mNvrChannel);
                }
                else if (eventOrigin == 2)
                {
                    MainCameraFragment.channelManagement.StopPlayBackForNvrChildSD(mUid, mNvrChannel);
                }
            }
            StopAudio();
        }
        monitorLayout.setVisibility(View.GONE);
        ll_event_count.setVisibility(View.VISIBLE);
        snapShotIcon.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Runs one query. It records the origin, returns if there is no device and no selected
     * channel, and clears the rows, the day headers and the selection. It then builds the channel
     * mask, sends the query in seconds, shows the spinner and arms a 15-second fallback that fills
     * the header if no end message arrives.
     */
    private void searchEventList(long startTime, long endTime, int event_type, int source)
    {
        eventOrigin = source;
        if (mDeviceInfo == null && mSelected_ipc_list.size() <= 0)
            return;

        // 清空列表，设置查询时间，启动查询
        ipc_list.clear();
        dateMap.clear();
        poslast = -1;
        mAdapter.notifyDataSetChanged();

        Calendar cal_start = Calendar.getInstance();
        Calendar cal_end = Calendar.getInstance();
        cal_start.setTimeInMillis(startTime);
        cal_end.setTimeInMillis(endTime);
        // The values equal the inputs in milliseconds; they are divided by 1000 below because the
        // query takes seconds.
        long startTime2 = cal_start.getTimeInMillis();
        long endTime2 = cal_end.getTimeInMillis();

        int chanelBit = 0;
        for (int i = 0; i < mSelected_ipc_list.size(); i++)
        {// 构造子设备通道Bit位
            // Only channels 0 to 31 fit in the int mask; for example channels 0 and 3 give binary
            // 1001, which is 9. With several entries, selectDevMainUid and mUid end up holding the
            // UID of the last valid one.
            if (mSelected_ipc_list.get(i).getiChannel() >= 0
                    && mSelected_ipc_list.get(i).getiChannel() < 32)
            {
                chanelBit |= (0x01 << mSelected_ipc_list.get(i).getiChannel()) & 0xffffffff;
                selectDevMainUid = mSelected_ipc_list.get(i).UID;
                mUid = selectDevMainUid;
            }
        }

        // With no valid channel the mask is 0, and the UID keeps its previous value.
        MainCameraFragment.channelManagement.GetNvrChildEventList(selectDevMainUid, event_type,
                eventOrigin, chanelBit, startTime2 / 1000, endTime2 / 1000);

        showDialog();
        mIsSearchingEvent = true;
        // The fallback only updates the count line and the empty tip; the progress dialog stays
        // until SERACH_FINISH or the end message of 793 closes it.
        mHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                if (mIsSearchingEvent)
                {
                    ll_event_count.setVisibility(View.VISIBLE);
                    setNoEventTip();
                    tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime,
                            "MM/dd/HH:mm")
                            + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                    tv_event_count
                            .setText(getText(R.string.select_filter) + "" + ipc_list.size());// 匹配1项
                }
            }
        }, 15000);
    }

    /**
     * Builds a new spinner dialog on each call and stores it in progressDialog, replacing the
     * earlier reference; tapping outside it does not close it.
     */
    public void showDialog()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Shows the "no events" tip only when ipc_list is empty; both branches hide the list spinner.
     */
    private void setNoEventTip()
    {
        if (ipc_list != null && ipc_list.size() > 0)
        {
            event_no_tip_ll.setVisibility(View.GONE);

            listprogress.setVisibility(View.GONE);
        }
        else
        {
            event_no_tip_ll.setVisibility(View.VISIBLE);

            listprogress.setVisibility(View.GONE);
        }
    }

    /**
     * Pads 0 to 9 with a leading zero; 10 and above, and negative values, are printed as they are,
     * for example 7 gives "07" and -3 gives "-3".
     */
    public static String unitFormat(int i)
    {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Formats seconds as HH:MM:SS. For example 125 gives minute 2 and second 5, so "00:02:05".
     * 3725 gives minute 62, so hour 1, minute 2 and second 3725 - 3600 - 120 = 5, which is
     * "01:02:05". Zero, negative values and anything of 100 hours or more (360000 s) give
     * "00:00:00".
     */
    public static String secToTime(int time)
    {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00:00";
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
                    return "00:00:00";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Used after switching to landscape. It sets the length and seek range for selectedEvent and
     * attaches the last decoded frame, or the device snapshot if no frame exists yet, to the new
     * Monitor. It then registers this activity for stream callbacks again; it sends no start
     * command because the stream is already running.
     */
    private void play()
    {
        if (selectedEvent != null)
        {
            mEvtTime2 = (long) selectedEvent.eventStartTime;
            // Mp4Time goes through a little-endian short round trip, so the length comes back as a
            // Short and is limited to the 16-bit signed range.
            Short s = Packet.byteArrayToShort_Little(
                    Packet.shortToByteArray_Little(selectedEvent.Mp4Time), 0);
            event_timelength = s.intValue();
            monitor.setMaxZoom(3.0f);
            totalTime.setText(secToTime(event_timelength));
            setUpBottomView();

            monitor.setIsHorizontal(true);
            // In landscape the Monitor reports to the playback handler, while onResume and the
            // portrait setup give it mHandler.
            monitor.setHandle(handler);
            monitor.setMaxZoom(3.0f);

            monitor.mEnableDither = true;

            if (bitmap != null)
            {
                monitor.attachCamera(bitmap);
            }
            else
            {
                monitor.attachCamera(mDeviceInfo.getSnapshot());
            }

            MainCameraFragment.channelManagement.setPlayInterface(this);
        }
    }

    /**
     * Wires the seek bar, pause and close controls for the current event; it runs on each
     * selection and rotation, replacing the earlier listeners.
     */
    private void setUpBottomView()
    {
        progress.setVisibility(View.VISIBLE);
        mSeekBar.setMax(event_timelength);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                int progress = seekBar.getProgress();
                int max = seekBar.getMax();
                // Percent of the event reached; for example progress 30 of max 120 gives 25. When
                // max is 0 the float division gives NaN, and the cast turns it into 0.
                int p = (int) ((float) progress / (float) max * 100);

                EventDeviceShowUpActivity.this.progress.setVisibility(View.VISIBLE);
                if (eventOrigin == 1)
                {// NVR事件拖动
                    // NVR events are seeked with the event start, the offset and the percent;
                    // device events with the absolute time start plus offset, so start 5000 and
                    // offset 30 ask for 5030.
                    MainCameraFragment.channelManagement.SeekPlayBackForNvr(mUid, mEvtTime2,
                            progress, selectedEvent.eventSubordinateChannel, p);
                }
                else if (eventOrigin == 2)
                {// 集成设备事件拖动
                    MainCameraFragment.channelManagement.SeekPlayBack(mUid ,mEvtTime2+progress,progress,
                            mNvrChannel);
                }

                // Queued audio from before the seek is dropped, and decodeLost discards frames
                // until a type 1 frame arrives, so old video is not decoded after the jump.
                audioPlayer.ClearAudioPlayer();
                AudioBuffer.ClearAll();
                decodeLost = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
            }
        });
        // Toggles only between Playing and Pause by flagging the channel with setStopPlaybacking
        // and muting the player; in the Stop state or state 0 a tap only redraws the button.
        pause.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (mMediaState == MediaState.Playing)
                {
                    mMediaState = MediaState.Pause;
                    audioPlayer.Stop = true;
                    MainCameraFragment.channelManagement.setStopPlaybacking(mUid,true);
                }
                else if (mMediaState == MediaState.Pause)
                {
                    mMediaState = MediaState.Playing;
                    audioPlayer.Stop = false;
                    MainCameraFragment.channelManagement.setStopPlaybacking(mUid,false);
                }
                refreshPauseBtn();
            }
        });
        close_palyback.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                quit2();
            }
        });
    }

    /**
     * Hands the device, event, state and UID to PlayBackLandscapeActivity through its static
     * fields before starting it, so those fields must be set before startActivity.
     */
    private void setScreen()
    {
        PlayBackLandscapeActivity.deviceInfo = mDeviceInfo;
        PlayBackLandscapeActivity.mEventInfo = selectedEvent;
        PlayBackLandscapeActivity.mMediaState = mMediaState;
        PlayBackLandscapeActivity.mUid = mUid;
        LogHelper.v("SAvEvent", " mMediaState = " + mMediaState);
        Intent mintent = new Intent(this, PlayBackLandscapeActivity.class);
        startActivity(mintent);
    }

    /**
     * pauseCount is the count level at which the last pause or resume fired; dirCount counts
     * qualifying reports toward the next one, and both directions share it.
     */
    int pauseCount = 0;
    int dirCount = 0;

    /**
     * Sends the pause command matching the event source; any other origin sends nothing.
     */
    private void setPausePlay()
    {
        if(eventOrigin==1){
            MainCameraFragment.channelManagement
            .PausePlayBackForNvr(mUid,mEvtTime2,mNvrChannel);
        }else if(eventOrigin==2){
            MainCameraFragment.channelManagement
            .PausePlayPlayBack(mUid,mEvtTime2,mNvrChannel);
        }
    }

    /**
     * Sends the resume command matching the event source; any other origin sends nothing.
     */
    private void setResumePlay()
    {
        if(eventOrigin==1){
            MainCameraFragment.channelManagement
            .ResumePlayBackForNvr(mUid,mEvtTime2,mNvrChannel);
        }else if(eventOrigin==2){
            MainCameraFragment.channelManagement
            .PauseResumePlayBack(mUid,mEvtTime2,mNvrChannel);
        }

    }

    /**
     * Uses hysteresis on the reported count: more than 10 reports above 300 and above the last
     * trigger level send a pause, more than 10 below 150 and below it send a resume. Example:
     * starting from pauseCount 0, the eleventh report of 320 pauses and sets pauseCount to 320;
     * then eleven reports of 100 resume and set it to 100. Reports between 150 and 300 leave the
     * counters unchanged.
     */
    @Override
    public void countback(int count)
    {
        if (count > 300)
        {
            if (count > pauseCount)
            {
                dirCount += 1;
                if (dirCount > 10)
                {
                    pauseCount = count;
                    dirCount = 0;
                    if (!isPlayend)
                        setPausePlay();
                }
            }
        }
        if (count < 150)
        {
            if (count < pauseCount)
            {
                dirCount += 1;
                if (dirCount > 10)
                {
                    pauseCount = count;
                    dirCount = 0;
                    if (!isPlayend)
                        setResumePlay();
                }
            }
        }
    }

    private long timenow;
    private long timelast = System.currentTimeMillis();
    Bitmap[] arrayOfBitmap = {null, null};
    int[] width = {0}, height = {0};
    Bitmap bitmap = null;
    int bitmapIndex = 0;
    boolean isIframe = false;
    private boolean bInitH264;

    /**
     * Called for each received frame. It tells the audio player the frame time, drops frames while
     * decodeLost is set, creates a decoder if needed and decodes into a bitmap. It then posts
     * message 99 so the frame is drawn and the timeline moves on the main thread. Only the
     * size-change case returns after a successful decode without posting.
     */
    @Override
    public void callBackH264Data(String uid, byte[] buf, int type, int size, int offset,
            int timeSec, int nCodecId, AVFrame avFrame)
    {
        Bundle bd = new Bundle();
        bd.putByteArray("data", buf);
        bd.putInt("size", size);
        bd.putInt("timesec", timeSec);
        bd.putInt("type", type);

        if (audioPlayer != null)
        {
            // Runs before the decodeLost check, so the audio player sees the time of every frame,
            // dropped frames included.
            audioPlayer.setSectongbu(timeSec);
        }

        // decoding resumes with a frame of type 1
        if (type == 1)
        {
            decodeLost = false;
        }

        if (decodeLost == true)
            return;

        if (!bInitH264)
        {
            // A decoder left over from before a failure is released before a new one is made.
            if(H264Decoder!=null){
                H264Decoder.release();
                H264Decoder = null;
            }
            H264Decoder = new H264Decoder();
            bInitH264 = true;
        }

        if(decodeLost==true){
            return;
        }

        // The offset argument is ignored and 0 is passed, so buf must hold the frame from its
        // start.
        boolean bResult = H264Decoder.decode(buf, size, 0);

        if (bResult)
        {

            width[0] = H264Decoder.getWidth();
            height[0] = H264Decoder.getHeight();

            // The two slots alternate, for example 0, 1, 0, so consecutive frames are written to
            // different bitmaps.
            bitmapIndex = (bitmapIndex + 1) % arrayOfBitmap.length;
            if (arrayOfBitmap[bitmapIndex] != null)
            {
                // When the decoded size changes, both slots are cleared and this frame is not
                // shown; the next good frame allocates bitmaps at the new size, and until then
                // bitmap still points at the old frame.
                if ((arrayOfBitmap[bitmapIndex].getWidth() != width[0])
                        || (arrayOfBitmap[bitmapIndex].getHeight() != height[0]))
                {
                    arrayOfBitmap[0] = null;
                    arrayOfBitmap[1] = null;
                    LogHelper.d("testTakeVideo", "H264Decoder.init();");
                    return;
                }
            }

            if (arrayOfBitmap[bitmapIndex] == null)
            {
                // Allocated once per slot and size, in RGB_565 at two bytes per pixel, then reused
                // for every later frame of that size.
                arrayOfBitmap[bitmapIndex] =
                        Bitmap.createBitmap(width[0], height[0], Bitmap.Config.RGB_565);
            }

            H264Decoder.toBitmap(arrayOfBitmap[bitmapIndex]);

            bitmap = arrayOfBitmap[bitmapIndex];

            H264Decoder.toBitmap(arrayOfBitmap[bitmapIndex]);
            bitmap = arrayOfBitmap[bitmapIndex];
            LogHelper.tipOutPut_FrameSuccess(this.getClass().getSimpleName(),
                    " decode success" + " type = " + type + "  , size = " + size + " , timeSec = "
                            + timeSec + " , time = " + secToTime(timeSec));

        }
        else
        {
            LogHelper.tipOutPut_FrameChange(this.getClass().getSimpleName(), " decode error"
                    + " type = " + type + "  , size = " + size);
            // A failed decode releases the decoder and blocks frames until the next type 1 frame,
            // which builds a new one; message 99 is still posted, so the clock keeps moving on the
            // last good picture.
            H264Decoder.release();
            bInitH264 = false;
            decodeLost = true;
        }

        // timelast moves forward at most once per second.
        timenow = System.currentTimeMillis();
        if ((timenow - timelast) >= 1000)
        {
            timelast = timenow;
        }
        Message msg = new Message();
        msg.what = 99;
        msg.setData(bd);

        handler.sendMessage(msg);
    }

    /**
     * Queues PCM only while this activity is the running one and the player is playing. Each
     * packet carries its length, timestamp, start code and the codec id taken from head.
     */
    @Override
    public void callBackAudioData(byte[] pcm, int size, int head, long timetemp)
    {
        if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()))
        {
            if (audioPlayer.isAudioPlaying())
            {
                CustomBufferHead bufferHead = new CustomBufferHead();
                CustomBufferData bufferData = new CustomBufferData();

                bufferHead.length = size;
                bufferHead.sec = timetemp;
                bufferHead.startcode = AUDIO_BUFFER_START_CODE;
                bufferData.head = bufferHead;
                bufferData.data = pcm;
                bufferHead.nCodecId = head;

                AudioBuffer.addData(bufferData);
            }
        }
    }

    /**
     * The following PlayInterface callbacks have empty bodies; this screen handles only video,
     * audio, playback-control results and record-search results.
     */
    @Override
    public void callBackMessageNotify(String uid, int msgNotifyType, int paramType)
    {
    }

    /**
     * Forwards the control result to the main thread as message 797; result is packed too, but the
     * handler reads only paramType.
     */
    @Override
    public void callBack_PlayBackControlResult(String uid, final int paramType, final int result)
    {
        Bundle bd = new Bundle();
        bd.putInt("paramType", paramType);
        bd.putInt("result", result);
        Message msg = new Message();
        msg.what = 797;
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    /**
     * Packs the record-search fields into a bundle and posts it to mHandler as message 793, the
     * code MyHandler treats as a search result.
     */
    @Override
    public void callBackRecordFileSearchResult(String uid, byte[] name, int total, long datetime,
            int event, int filesize, int length, int end)
    {

        Bundle bd = new Bundle();
        bd.putByteArray("data", name);
        bd.putInt("datein_sec", (int) datetime);
        bd.putInt("event", event);
        bd.putInt("filesize", filesize);
        bd.putInt("length", length);
        bd.putInt("count", total);
        bd.putInt("end", end);
        Message msg = new Message();
        msg.what = 793;
        msg.setData(bd);
        mHandler.sendMessage(msg);
    }

    @Override
    public void callBackSetSystemParamsResult(String uid, int paramType, int result)
    {
    }

    @Override
    public void callBackGetSystemParamsResult(String uid, int paramType, int result)
    {
    }

    @Override
    public void callBackGetWIFIList(String uid, byte[] list, int result)
    {
    }

    @Override
    public void callBaceVideoData(String uid, byte[] videobuf, int h264Data, int len,
            int codecid, int head0, int head1)
    {
    }

    @Override
    public void callBack433Data(String uid, byte[] buffer, int dataType, int length, int channel,
            int state, int value, int index, int count)
    {
    }

    @Override
    public void callBackCameraParamNotify(String uid, int flag, int resolution, int mode, int flip,
            int osdswitch, int invitation, int record)
    {
    }

    @Override
    public void callBackCameraParamInfo(String uid, String alarmAddr, String wifiMac,
            int ledStatus, int spareFlag, int spareMode, int spareLevel, int videoMode,
            int videoFlip, int record, int vision, int direction, int defaultIPMode,
            int alarmDetectSensitivity, int spareValue)
    {
    }

    @Override
    public void callBackCameraAdvanceInfo(String uid, String ap, String lane, int brightness,
            int contrast, int cmd, int osdTime, int osdName, int osdDateline, int osdSytem,
            int osdExtra, int left, int right, int up, int down, int protl, int rate, int bps,
            int micVol, int speakerVol, int extMicState, int inFreStr, int outFreStr,
            int spareFlag, int spareMode, int spareLevel, int spareState, int spareValue,
            int spareCount, byte[] buffer, String p2pID, String p2pPassword, String jsonString,
            String str_TimeZoneTable, String deviceID, int spareOption)
    {
    }

    @Override
    public void CallBack_CameraCapabilityInfo(String uid, String jsonString, String systemInfo,
            int osdStringSwitch, int osdStringSetting0, int osdStringSetting1,
            int osdStringSetting2, int ptz_Up, int ptz_Down, int ptz_Left, int ptz_Right,
            int ptz_Home, int ptz_Speed_Up, int ptz_Speed_Down, int video_Resolution,
            int video_ModeSetting, int mic_VolumeSetting, int speaker_VolumeSetting, int reboot,
            int modify_Password, int timezone_S, int timeZone_Step, int timeZone_Unit,
            int channelCount, int batteryState_Percent, int iFeature, int callmode,
            int enableBattery, int IR, int capabilityExtra)
    {
    }

    @Override
    public void callback_GetPresetGuradsInfo(String jsonString, String did, int enable,
            int TimeInterval, int TimeUnit)
    {
    }

    @Override
    public void callback_presetAddSuccess(boolean isSuccess)
    {
    }

    @Override
    public void callback_presetDelOneSuccess(boolean isSuccess)
    {
    }

    @Override
    public void callback_presetReSuccess(boolean isSuccess)
    {
    }

    @Override
    public void CallBack_ProcessEventSensorReport(String jsonString, byte[] asyncUuId,
            int eventType, int started, int totalCount, int index, int detailSize,
            int detailByteSize, int detailKeyLength)
    {
    }

    @Override
    public void Callback_GetPresetList(String jsonString, int totalSize, boolean isComplete)
    {
    }

    @Override
    public void callBack_PushEventData(String uid, byte[] buffer, int eventType, int site,
            int onoff, int value, int param1, int param2, int param3, int param4)
    {
    }

    @Override
    public void TimeTickback(int time)
    {
    }

    /**
     * Caches today's date string and its year, month and day so the adapter can label rows as
     * today or yesterday; it runs once in onCreate.
     */
    public void getTimeLine()
    {
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        dateNowStr = new SimpleDateFormat("yyyy-MM-dd").format(now);
        today_month = TimeLineUtil.getMonth(dateNowStr);
        today_day = TimeLineUtil.getDay(dateNowStr);
        // The year is read from the first four characters of the "yyyy-MM-dd" string.
        today_year = Integer.parseInt(dateNowStr.substring(0, 4));
    }

    /**
     * Stops any playback through quit, creates the device-select popup once and reuses it, locks
     * to portrait and shows it under the title bar. Its dismiss listener turns sensor rotation
     * back on only if the player panel is visible.
     */
    private void showDeviceSelectWindow()
    {
        quit();

        if (mScreenEventWindow2 == null)
        {
            mScreenEventWindow2 =
                    new DeviceSelectPopupWindow(this, title_rel, mHandler, mStartTime, mEndTime);
            mScreenEventWindow2.setOnDismissListener(new PopupWindow.OnDismissListener()
            {

                @Override
                public void onDismiss()
                {
                    if (monitorLayout.isShown())
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            });
        }

        snapShotIcon.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mScreenEventWindow2.showAsDropDown(title_rel, 0, 0);
    }

    /**
     * Handles list and connection messages: 0 is connection status, 2 and 3 to 8 refresh the count
     * line, MSG_SEARCH_EVENT starts a search, SERACH_FINISH and the end form of 793 close the
     * spinner, 793 adds results, and 323 opens the filter window.
     */
    class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            int msgType = msg.what;
            Bundle bd = msg.getData();
            int msgParam = 0;
            switch (msgType)
            {
                case 0:
                    msgParam = bd.getInt(STR_MSG_PARAM);
                    // Status values 3, 5, 6, 7 and 8 count as a failed connection and tear down
                    // playback; other values are ignored.
                    switch (msgParam)
                    {
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            Toast.makeText(EventDeviceShowUpActivity.this,
                                    getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT)
                                    .show();
                            quit();
                            break;
                    }
                    break;
                case 2:
                {
                    bd.getByteArray("data");
                    // Only session channel 0 refreshes the header and the list.
                    if (bd.getInt("sessionChannel") == 0)
                    {
                        ll_event_count.setVisibility(View.VISIBLE);

                        setNoEventTip();
                        tv_event_searchtime
                                .setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~"
                                        + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                        tv_event_count
                                .setText(getText(R.string.select_filter) + "" + ipc_list.size());// 匹配1项
                        mAdapter.notifyDataSetChanged();
                    }
                }
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                {
                    ll_event_count.setVisibility(View.VISIBLE);

                    setNoEventTip();
                    tv_event_searchtime
                            .setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~"
                                    + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                    tv_event_count
                            .setText(getText(R.string.select_filter) + "" + ipc_list.size());
                    mAdapter.notifyDataSetChanged();
                }
                    break;
                // Expects startTime and endTime in milliseconds, eventType, searchEventList and
                // eventOrigin in the bundle; both popups are closed before the query goes out.
                case MSG_SEARCH_EVENT:
                {
                    event_list_rel.setVisibility(View.VISIBLE);
                    ipc_list.clear();
                    bd = msg.getData();
                    mStartTime = bd.getLong("startTime");
                    mEndTime = bd.getLong("endTime");
                    mEventType = bd.getInt("eventType");
                    searchEventList = bd.getInt("searchEventList");
                    eventOrigin = bd.getInt("eventOrigin");
                    ll_event_count.setVisibility(View.GONE);
                    event_no_tip_ll.setVisibility(View.GONE);

                    dimssPopupWindow(mScreenEventWindow);

                    dimssPopupWindow(mScreenEventWindow2);
                    searchEventList(mStartTime, mEndTime, mEventType, eventOrigin);
                }
                    break;
                case SERACH_FINISH:
                {// 查询完毕
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                    tv_event_count
                            .setText(getText(R.string.select_filter) + "" + ipc_list.size());
                    if (ipc_list.size() > 0)
                    {
                        ll_event_count.setVisibility(View.VISIBLE);
                        event_no_tip_ll.setVisibility(View.GONE);
                    }
                    else
                    {
                        event_no_tip_ll.setVisibility(View.VISIBLE);
                    }
                }
                    break;
                // Each message without the end flag appends one event tagged with its uid. The end
                // message carries no event to add; it sorts the list, writes the range and up to
                // two type names, closes the spinner, clears mIsSearchingEvent, shows a toast for
                // an empty result and locks to portrait.
                case 793: // search result
                    EventDeviceFragment.EventInfo ei =
                            (EventDeviceFragment.EventInfo) bd.getSerializable("EventInfo");
                    boolean end = bd.getBoolean("end");
                    String uid = bd.getString("uid");
                    if (!end)
                    {
                        ei.uid = uid;
                        ipc_list.add(ei);
                    }
                    else
                    {
                        // Sorted by EventInfo's own compareTo, so the day headers, which depend on
                        // row order, are only right after this sort.
                        Collections.sort(ipc_list);
                        ll_event_count.setVisibility(View.VISIBLE);
                        setNoEventTip();
                        tv_event_searchtime
                                .setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~"
                                        + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                        StringBuffer eventTypeAll = getAllEventType();
                        if (StringUtils.isEmpty(eventTypeAll.toString()))
                        {
                            tv_event_count.setText(getText(R.string.select_filter) + ""
                                    + ipc_list.size());// 匹配1项
                        }
                        else
                        {
                            tv_event_count.setText("" + eventTypeAll + getText(R.string.select_filter)
                                    + "" + ipc_list.size());
                        }
                        mAdapter.notifyDataSetChanged();
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        mIsSearchingEvent = false;// 查询结束
                        if (ipc_list.size() == 0)
                        {
                            ToastUtils.showShort(EventDeviceShowUpActivity.this,
                                    R.string.tips_search_event_no_result);
                        }
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case 323:
                    // Cancels the pending automatic device-select popup so only the filter window
                    // appears.
                    handler.removeCallbacks(ShowPopuScreen);
                    showScreenEventWindow();
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Renders ipc_list rows with a day header on the first row of each date, the event type by
     * origin, device and channel names, the time and a highlight for the selected row.
     */
    private class EventAdapter extends BaseAdapter
    {
        private Context context;
        private List<EventDeviceFragment.EventInfo> events;

        public EventAdapter(Context context, List<EventDeviceFragment.EventInfo> events)
        {
            super();
            this.context = context;
            this.events = events;
        }

        public int getCount()
        {
            return events.size();
        }

        public Object getItem(int position)
        {
            return events.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Uses the holder pattern, so every field set in one branch must be reset in the others;
         * the header and highlight visibility are set on every call for that reason.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_event_list, null);
                holder.ll_event_title =
                        (LinearLayout) convertView.findViewById(R.id.ll_event_title);
                holder.tv_event_day = (TextView) convertView.findViewById(R.id.tv_event_day);
                holder.tv_event_weekday =
                        (TextView) convertView.findViewById(R.id.tv_event_weekday);
                holder.tv_event_name = (TextView) convertView.findViewById(R.id.tv_event_name);
                holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
                holder.tv_event_time = (TextView) convertView.findViewById(R.id.tv_event_time);
                holder.tv_event_nickname =
                        (TextView) convertView.findViewById(R.id.tv_event_nickname);
                holder.imgview_background =
                        (ImageView) convertView.findViewById(R.id.imgview_background);
                holder.downloadfile_img =
                        (ImageView) convertView.findViewById(R.id.downloadfile_img);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            EventDeviceFragment.EventInfo ei = events.get(position);
            DeviceInfo devInfo = ei.getDevice(ei.uid);
            // eventStartTime is in seconds and is multiplied by 1000 for the formatter; the first
            // ten characters give the "yyyy-MM-dd" date used for grouping.
            String m = DateUtils.getStringTime((long) ei.eventStartTime * 1000, "yyyy-MM-dd HH:mm:ss");
            String dateStr2 = m.substring(0, 10);
            String timeStr2 = m.substring(12, 19);

            int y = Integer.parseInt(dateStr2.substring(0, 4));
            int mm = TimeLineUtil.getMonth(dateStr2);
            int dd = TimeLineUtil.getDay(dateStr2);

            // A row shows a header if its date is not yet in dateMap, which claims the header for
            // that position, or if this position already claimed it. Example: rows 0 and 1 share a
            // date and row 2 has a new one, so row 0 claims, row 1 hides and row 2 claims. Claims
            // are made while rows are drawn, and are only reset by a new search.
            if (!(dateMap.containsValue(dateStr2)))
            {
                holder.ll_event_title.setVisibility(View.VISIBLE);
                if (dateStr2.equals(dateNowStr))
                {
                    holder.tv_event_weekday.setText(getString(R.string.today));
                }
                else if ((y == today_year) && (mm == today_month)
                        && ((today_day - dd) == 1))
                {
                    holder.tv_event_weekday.setText(getString(R.string.yesterday));
                }
                else
                {
                    int dayOfWeek = TimeLineUtil.getWeek(dateStr2);
                    if (UbiaApplication.isChinaSetting())
                    {
                        holder.tv_event_weekday.setText(week[dayOfWeek - 1]);
                    }
                    else
                    {
                        holder.tv_event_weekday.setText(week2[dayOfWeek - 1]);
                    }
                }
                if (UbiaApplication.isChinaSetting())
                {
                    holder.tv_event_day.setText(Month[mm] + "" + dd + getString(R.string.day_day));
                }
                else
                {
                    holder.tv_event_day.setText(Month2[mm] + "" + dd);
                }
                dateMap.put(position, dateStr2);
            }
            else if (dateMap.containsKey(position))
            {

                holder.ll_event_title.setVisibility(View.VISIBLE);

                if (dateStr2.equals(dateNowStr))
                {
                    holder.tv_event_weekday.setText(getString(R.string.today));
                }
                else if ((y == today_year) && (mm == today_month)
                        && ((today_day - dd) == 1))
                {
                    holder.tv_event_weekday.setText(getString(R.string.yesterday));
                }
                else
                {
                    int dayOfWeek = TimeLineUtil.getWeek(dateStr2);
                    if (UbiaApplication.isChinaSetting())
                    {
                        holder.tv_event_weekday.setText(week[dayOfWeek - 1]);
                    }
                    else
                    {
                        holder.tv_event_weekday.setText(week2[dayOfWeek - 1]);
                    }
                }
                if (UbiaApplication.isChinaSetting())
                {
                    holder.tv_event_day.setText(Month[mm] + "" + dd + getString(R.string.day_day));
                }
                else
                {
                    holder.tv_event_day.setText(Month2[mm] + "" + dd);
                }

            }
            else
            {
                holder.ll_event_title.setVisibility(View.GONE);
            }

            if (ei.isselect)
            {
                holder.imgview_background.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgview_background.setVisibility(View.GONE);
            }
            // Event names come from the NVR table for origin 1 and from the record table for
            // origin 2; any other origin leaves the recycled text in place.
            if (eventOrigin == 1)
            {
                holder.tv_event_name.setText(MainCameraFragment.getNVREventType(context,
                        ei.eventType, false));
            }
            else if (eventOrigin == 2)
            {
                holder.tv_event_name.setText(MainCameraFragment.getRecordEventType(context,
                        ei.eventType, false));
            }
            // Shown only when EventInfo.getDevice finds the device; otherwise the recycled row
            // keeps its old device text.
            if (devInfo != null)
            {
                holder.tv_device_name.setText(devInfo.nickName + " ("
                        + getString(R.string.setting_channel_tx) + ei.eventSubordinateChannel + ")");
            }

            // Uses the nickname of whatever getexistDevice returns for the row's uid.
            holder.tv_event_nickname
                    .setText(MainCameraFragment.getexistDevice(ei.uid).nickName);
            holder.tv_event_time.setText(m);

            holder.downloadfile_img.setTag(position);
            holder.downloadfile_img.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Integer index = (Integer) ((ImageView) v).getTag();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder
        {
            LinearLayout ll_event_title;
            TextView tv_event_day;
            TextView tv_event_weekday;
            TextView tv_event_name;
            TextView tv_device_name;
            TextView tv_event_time;
            TextView tv_event_nickname;
            ImageView imgview_background;
            ImageView downloadfile_img;
        }
    }

    /**
     * Returns the static eventDeviceFragment, creating one with new when it is null.
     */
    public static EventDeviceShowUpActivity getInstance()
    {
        LogHelper.i("IOTCamera", "====into  eventDeviceFragment camera====");
        if (eventDeviceFragment == null)
        {
            eventDeviceFragment = new EventDeviceShowUpActivity();
        }
        return eventDeviceFragment;
    }

    /**
     * Reads millis into a calendar, moves it back one month if asked, and formats it with
     * SimpleDateFormat's default pattern in the device's default time zone.
     */
    private static String getLocalTime(long millis, boolean previousMonth)
    {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        cal.setTimeInMillis(millis);
        SimpleDateFormat format = new SimpleDateFormat();
        format.setTimeZone(TimeZone.getDefault());
        if (previousMonth)
        {
            cal.add(Calendar.MONTH, -1);
        }
        return format.format(cal.getTime());
    }

    /**
     * Reads dev_uid, nvrChannel (default 0) and nvrConversionChannel (default -1) from the extras;
     * with no extras the uid is empty and the device list popup shows all cameras. It then
     * resolves mDeviceInfo, registers for stream callbacks, schedules the device-select popup,
     * creates the audio buffer and player, caches today's date, binds the views and locks to
     * portrait.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        view = LayoutInflater.from(this).inflate(R.layout.fragment_screening_event, null);

        setContentView(view);
        getHelper().initPower();

        isFirstEnter = true;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            uid = bundle.getString("dev_uid");
            mNvrChannel = bundle.getInt("nvrChannel", 0);
            nvrConversionChannel = bundle.getInt("nvrConversionChannel", -1);
        }
        else
        {
            uid = "";
            isShowOne = true;
        }

        LogHelper.v("test", "dev_uid= " + uid);

        mUid = uid;

        if ((mDeviceInfo == null) && (mUid != null) && !StringUtils.isEmpty(mUid))
        {
            for (DeviceInfo deviceinfo : MainCameraFragment.DeviceList)
            {
                if (mUid.equalsIgnoreCase(deviceinfo.UID))
                {

                    List<DeviceInfo> nvrList = deviceinfo.getNvrList();

                    // An NVR child is chosen only when the channel is above 0. The child whose
                    // channel equals nvrConversionChannel is taken when that differs from
                    // nvrChannel; for example nvrChannel 2 and conversion 5 pick the child on
                    // channel 5. If no child matches, mDeviceInfo stays null.
                    if (nvrList != null && nvrList.size() > 0 && mNvrChannel > 0)
                    {// NVR通道列表不为空
                        for (int i = 0; i < nvrList.size(); i++)
                        {
                            int pushListitem = mNvrChannel;
                            if (nvrConversionChannel != mNvrChannel)
                            {
                                pushListitem = nvrConversionChannel;
                            }
                            if (nvrList.get(i).getiChannel() == pushListitem)
                            {
                                mDeviceInfo = nvrList.get(i);
                                break;
                            }
                        }
                    }
                    else
                    {// NVR通道列表为空
                        mDeviceInfo = deviceinfo;
                    }
                    break;
                }
            }
        }

        MainCameraFragment.channelManagement.setPlayInterface(this);

        // The 500 ms delay lets initView, further down in this method, bind the views that
        // showDeviceSelectWindow and quit touch.
        handler.postDelayed(ShowPopuScreen, 500);

        // The audio buffer and player must exist before StartAudio, onResume or onPause use them.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        LogHelper.v("SAvEvent", "oncreate  mMediaState =" + mMediaState);
        getTimeLine();
        initView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void dimssPopupWindow(PopupWindow popupWindow)
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }

    /**
     * Re-registers this activity for stream callbacks, resumes a stream that was playing and
     * re-attaches the snapshot. It also installs the NvrSetting callback through which search
     * results arrive, and the Session callback that handles reconnection, so results and
     * reconnects are only received after the first resume.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        LogHelper.v("SAvEvent", "onResume  mMediaState =" + mMediaState);

        if (monitor != null)
        {
            monitor.setMaxZoom(3.0f);
        }
        totalTime.setText(secToTime(event_timelength));

        getHelper().openPower();

        if (mDeviceInfo != null && monitor != null)
        {
            monitor.setIsHorizontal(true);
            // Here the Monitor reports to mHandler; play() later switches it to the playback
            // handler.
            monitor.setHandle(mHandler);
            monitor.setMaxZoom(3.0f);
            monitor.mEnableDither = true;
            monitor.attachCamera(mDeviceInfo.getSnapshot());
        }
        refreshPauseBtn();
        MainCameraFragment.channelManagement.setPlayInterface(this);
        if (mMediaState == MediaState.Playing)
        {
            setResumePlay();
        }
        audioPlayer.Stop = false;

        handler.sendEmptyMessage(121);

        NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface()
        {

            @Override
            public void setNvrChildRecordType(boolean isSuccess)
            {
            }

            @Override
            public void setConversionNvrChannelResult(String devUid, boolean isSuccess)
            {
            }

            // Posts each result to MyHandler as message 793, so the list is only changed on the
            // main thread.
            @Override
            public void searchEventList(String uid, EventDeviceFragment.EventInfo eventInfo, boolean end)
            {

                Bundle bd = new Bundle();
                bd.putBoolean("end", end);
                bd.putString("uid", uid);
                bd.putSerializable("EventInfo", eventInfo);
                Message msg = new Message();
                msg.what = 793;
                msg.setData(bd);
                mHandler.sendMessage(msg);

            }

            @Override
            public void setNvrTimeZone(boolean isSuccess)
            {
            }

            @Override
            public void getNvrTimeZone(int timeZone, int timeZoneMinute, int daylightSaving)
            {
            }

            @Override
            public void getNvrChildRecordType(int recordType, int preTimeSeconds, boolean isRecordAudio)
            {
            }

        });

        Session_Manager.getInstance().setmCallback(new SessionManagerInterface()
        {

            @Override
            public void exitSessionChannel(boolean result)
            {
            }

            @Override
            public void creatSessionChannel(boolean result)
            {
            }

            // Reacts only to the current device and not while a reconnect is being handled.
            // Success restarts playback at once (407) and allows the next reconnect after three
            // seconds (409); failure (406) closes the screen.
            @Override
            public void channelReCon(String devUid, boolean isSuccess)
            {
                if (mDeviceInfo != null && mDeviceInfo.UID.equals(devUid) && !reConing)
                {
                    if (isSuccess)
                    {
                        reConing = true;
                        handler.sendEmptyMessage(407);
                        handler.sendEmptyMessageDelayed(409, 3000);
                    }
                    else
                    {
                        handler.sendEmptyMessage(406);
                    }
                }
            }
        });
    }

    /**
     * Builds a new filter popup on each call with the current range, type and origin, locks to
     * portrait and shows it under the title bar; its dismiss listener turns rotation back on only
     * while the player is visible.
     */
    public void showScreenEventWindow()
    {
        mScreenEventWindow = new PopEventScreening(this, title_rel, mHandler, mStartTime, mEndTime,
                mEventType,eventOrigin);
        mScreenEventWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (monitorLayout.isShown())
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });
        mScreenEventWindow.disSdCardPlane();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mScreenEventWindow.showAsDropDown(title_rel, 0, 0);
        mScreenEventWindow.setIsShwoCameraList(isShowOne);
    }

    private boolean isShowOne;
    /**
     * Stores whether the popup lists a single camera and reopens the filter window right away once
     * the portrait views and mHandler exist.
     */
    public void setIsShowOne(boolean isShowOne)
    {
        this.isShowOne = isShowOne;
        if (!isFirst && (rightImg != null) && (mHandler != null))
        {
            showScreenEventWindow();
        }
    }
    /** 设备uid */
    private String uid;

    /**
     * Rebuilds the portrait player for poslast after rotation without sending a new start command,
     * because the stream is already running. With no device, or with the device offline, it only
     * locks to portrait; in every case it rewrites the range and the type summary.
     */
    private void fillData2()
    {
        if (mDeviceInfo == null || !mDeviceInfo.online)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            ll_event_count.setVisibility(View.GONE);
            monitorLayout.setVisibility(View.VISIBLE);
            snapShotIcon.setVisibility(View.VISIBLE);
            // poslast must be a valid index here; onConfigurationChanged returns early when it is
            // -1.
            selectedEvent = ipc_list.get(poslast);
            mEvtTime2 = selectedEvent.eventStartTime;
            event_timelength = selectedEvent.Mp4Time;
            selectedEvent.isselect = true;
                mSeekBar.setMax(event_timelength);
                if (monitor == null)
                {
                    monitor = (Monitor) findViewById(R.id.monitorLayout1);
                }
                monitor.setMaxZoom(3.0f);
                totalTime.setText(secToTime(event_timelength));
                if (selectedEvent != null)
                {
                    mEvtTime2 = (long) selectedEvent.eventStartTime;
                    Short s = Packet.byteArrayToShort_Little(
                            Packet.shortToByteArray_Little(selectedEvent.Mp4Time), 0);
                    event_timelength = s.intValue();
                    monitor.setMaxZoom(3.0f);
                    totalTime.setText(secToTime(event_timelength));
                    setUpBottomView();

                    monitor.setIsHorizontal(false);
                    monitor.setMaxZoom(3.0f);
                    monitor.mEnableDither = true;

                    if (bitmap != null)
                    {
                        monitor.attachCamera(bitmap);
                    }
                    else
                    {
                        monitor.attachCamera(mDeviceInfo.getSnapshot());
                    }

                    MainCameraFragment.channelManagement.setPlayInterface(this);
                }
                // A rotation the user asked for by button delays turning sensor rotation back on
                // by 300 ms through message 222, so the phone's current orientation does not flip
                // the screen straight back.
                if (!hasClick)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                }
                if (hasClick)
                {
                    handler.sendEmptyMessageDelayed(222, 300);

                }
        }
        tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~"
                + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
        StringBuffer eventTypeAll = getAllEventType();
        if (StringUtils.isEmpty(eventTypeAll.toString()))
        {
            tv_event_count.setText(getText(R.string.select_filter) + "" + ipc_list.size());// 匹配1项
        }
        else
        {
            tv_event_count.setText("" + eventTypeAll + getText(R.string.select_filter) + "" + ipc_list.size());
        }

    }

    /**
     * Stores the UID read as mUid the next time onCreate runs.
     */
    public void setUID(String uid)
    {
        this.uid = uid;
    }

    private EventDeviceFragment.EventInfo selectedEvent;
    /**
     * NVR channel from the nvrChannel extra, used for stop, seek, pause and audio calls.
     */
    int mNvrChannel;
    public View view;
    int nvrConversionChannel;




    /**
     * Called on rotation to portrait. It rebinds the portrait views, runs conditionControler to
     * clear the old row flag and advance the debounce, and lets fillData2 mark the row and rebuild
     * the player. It then re-applies the paused or playing state to the channel and the audio
     * player.
     */
    private void setupViewInPortraitLayout()
    {
        setContentView(R.layout.fragment_screening_event);
        initView();
        conditionControler(position);
        fillData2();
        monitor.setHandle(mHandler);
        monitor.mEnableDither = true;
        LogHelper.i("f6", "setupViewInPortraitLayout===" + mMediaState);
        if (mMediaState == MediaState.Playing)
        {
            audioPlayer.Stop = false;
            MainCameraFragment.channelManagement.setStopPlaybacking(mUid,false);
            refreshPauseBtn();
        }
        else if (mMediaState == MediaState.Pause)
        {
            audioPlayer.Stop = true;
            MainCameraFragment.channelManagement.setStopPlaybacking(mUid,true);
            bitMap = mDeviceInfo.getSnapshot();
            refreshPauseBtn();
        }
    }

    /**
     * Called on rotation to landscape. It binds the landscape views, re-attaches the current frame
     * through play, and re-applies the paused or playing state.
     */
    private void setupViewInLandscapeLayout()
    {
        setContentView(R.layout.activity_play_back_landscape);
        initView();
        play();

        if (mMediaState == MediaState.Playing)
        {
            audioPlayer.Stop = false;
            MainCameraFragment.channelManagement.setStopPlaybacking(mUid,false);
            refreshPauseBtn();
        }
        else if (mMediaState == MediaState.Pause)
        {
            audioPlayer.Stop = true;
            MainCameraFragment.channelManagement.setStopPlaybacking(mUid,true);
            bitMap = mDeviceInfo.getSnapshot();
            refreshPauseBtn();

        }
    }

    /**
     * Rebuilds the layout for the new orientation; a switch to portrait with no selected event
     * returns and leaves the layout as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            LogHelper.i("x2", "横屏=================");
            isLandScape = true;
            setupViewInLandscapeLayout();
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (poslast < 0)
                return;
            LogHelper.i("x2", "竖屏xxxxxxxxxxxxxxxx");
            isLandScape = false;
            setupViewInPortraitLayout();
        }
    }

    /**
     * Resolves the device for selectDevMainUid, then applies the debounce guards; it clears the
     * old row's flag before the online check, so tapping an offline device leaves no row selected.
     * For a valid tap it shows the player, sends the start command for the origin, registers
     * countback, starts audio and attaches the snapshot. It then marks Playing, arms the
     * five-second timeout and message 120, and turns rotation on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id)
    {
        mDeviceInfo = MainCameraFragment.getexistDevice(selectDevMainUid);
        isFirstEnter = false;
        if (ipc_list.size() == 0 || ipc_list.size() < pos)
        {
            return;
        }
        if (isPlayClick)
            return;
        ThisClickTime = System.currentTimeMillis();
        if (ThisClickTime - LastClickTime < 1000)
        {
            return;
        }
        LastClickTime = ThisClickTime;
        if (poslast >= 0)
        {
            ipc_list.get(poslast).isselect = false;
        }
        if (pos < 0 || mDeviceInfo == null || !mDeviceInfo.online)
        {
            return;
        }
        ll_event_count.setVisibility(View.GONE);
        monitorLayout.setVisibility(View.VISIBLE);
        snapShotIcon.setVisibility(View.VISIBLE);
        poslast = pos;
        selectedEvent = ipc_list.get(pos);
        mEvtTime2 = selectedEvent.eventStartTime;
        event_timelength = selectedEvent.Mp4Time;
        selectedEvent.isselect = true;
        mSeekBar.setMax(event_timelength);
        if (monitor == null)
        {
            monitor = (Monitor) findViewById(R.id.monitorLayout1);
        }
        monitor.setMaxZoom(3.0f);
        totalTime.setText(secToTime(event_timelength));
        setUpBottomView();
        // When switching from an event that is still playing, the thread sleeps 100 ms before the
        // next start command is sent.
        if (mMediaState == MediaState.Playing)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        if (eventOrigin == 1)
        {
            MainCameraFragment.channelManagement.StartPlayBackForNvr(mDeviceInfo.UID,
                    selectedEvent.eventStartTime, selectedEvent.eventSubordinateChannel);
        }
        else if (eventOrigin == 2)
        {
            MainCameraFragment.channelManagement.StartPlayBackForNvrChildSD(mUid,
                    selectedEvent.eventStartTime, mNvrChannel, mDeviceInfo.getiChannel());
        }
        MainCameraFragment.channelManagement.setgetCountBack(this);
        StartAudio(mDeviceInfo);
        monitor.mEnableDither = true;
        if (mDeviceInfo != null)
        {
            monitor.attachCamera(mDeviceInfo.getSnapshot());
        }
        else
        {
            monitor.attachCamera(null);
        }
        mMediaState = MediaState.Playing;
        audioPlayer.Stop = false;
        MainCameraFragment.channelManagement.setStopPlaybacking(mUid, false);
        // Cancelled by control result 16; if that result does not come within five seconds, the
        // timeout toast appears.
        handler.postDelayed(runnableRef, 5000);
        refreshPauseBtn();
        mAdapter.notifyDataSetChanged();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        handler.sendEmptyMessageDelayed(120, 5000);
    }

    /**
     * left_ll and the back key behave alike: in landscape they return to portrait, otherwise they
     * stop playback and close. The snapshot button saves the last decoded frame under the selected
     * event's uid and channel, and the full-screen button flips the orientation.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_ll:

                if (isLandScape)
                {
                    isLandScape = false;
                    hasClick = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else
                {
                    quit();
                    finish();
                }
                break;
            case R.id.back:
                dimssPopupWindow(mScreenEventWindow2);
                quit();
                finish();
                break;
            case R.id.right_image2:
                if (mScreenEventWindow != null)
                {
                    mScreenEventWindow.dismissPopupWindow(mScreenEventWindow);
                }
                showDeviceSelectWindow();
                break;
            case R.id.right_image:// 点击拍照按钮
                {
                    DeviceInfo info = new DeviceInfo();
                    // selectedEvent is set whenever the snapshot icon is visible, because only
                    // onItemClick and fillData2 show it and both set the event first.
                    info.UID = selectedEvent.uid;
                    info.setiChannel(selectedEvent.eventSubordinateChannel);
                    if (!StringUtils.isEmpty(info.UID))
                    {
                        SavePhoto pSave = new SavePhoto(bitmap, info, this, handler);
                        pSave.savePhotoToSystem();
                    }
                }
                break;
            case R.id.iv_full_screen:
                // A garbage-collection hint is given before rotation, when the layouts and their
                // bitmaps are about to be rebuilt.
                System.gc();
                if (isLandScape)
                {
                    isLandScape = false;
                    hasClick = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else if (!isLandScape)
                {
                    isLandScape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    @Override
    public void onStop()
    {
        System.out.println("on stop");
        super.onStop();
    }

    @Override
    public void playStartError(int sessionChannel)
    {
    }

    /**
     * In landscape the back key only returns to portrait and is consumed; otherwise it closes the
     * filter popup, stops playback and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        /* 返回键事件 */
            case KeyEvent.KEYCODE_BACK:
                LogHelper.d("", " *****************     onKeyDown =" + keyCode);
                if (isLandScape)
                {
                    isLandScape = false;
                    hasClick = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                }
                else
                {
                    hasClick = true;
                    if (mScreenEventWindow != null)
                    {
                        mScreenEventWindow.dismiss();
                    }
                    quit();

                    finish();
                    return super.onKeyDown(keyCode, event);
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mutes audio and unregisters the stream callbacks while the screen is hidden; onResume
     * registers them again.
     */
    @Override
    protected void onPause()
    {
        audioPlayer.Stop = true;
        MainCameraFragment.channelManagement.setPlayInterface(null);
        LogHelper.v("SAvEvent", "onPause  mMediaState =" + mMediaState);
        getHelper().closePower();
        super.onPause();
    }

    /**
     * The decoder is released only if it was initialised, since a failed decode has already
     * released it.
     */
    @Override
    protected void onDestroy()
    {
        dimssPopupWindow(mScreenEventWindow);
        if (H264Decoder != null && bInitH264)
        {
            H264Decoder.release();
        }
        H264Decoder = null;
        bInitH264 = false;
        super.onDestroy();
    }

    /**
     * 获取全部事件类型
     */
    public StringBuffer getAllEventType()
    {
        // Lists the distinct event types in first-seen order and names at most two. Types [A] give
        // "A", [A, B] give "A、B", and [A, B, C] give "A、B......". An empty list gives an empty
        // buffer, so callers show only the count; the names always come from getNVREventType.
        StringBuffer buffer = new StringBuffer();
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < ipc_list.size(); i++)
        {
            EventDeviceFragment.EventInfo ei = ipc_list.get(i);
            if (!list.contains(ei.eventType))
            {
                list.add(ei.eventType);
            }
        }
        for (int i = 0; i < list.size(); i++)
        {
            if (i == 2)
            {
                break;
            }

            if ((i != 1) && (list.size() > 1))
            {
                buffer.append(MainCameraFragment.getNVREventType(this, list.get(i), false)+ "、");
                continue;
            }
            if (i == 1)
            {
                buffer.append(MainCameraFragment.getNVREventType(this, list.get(i), false));
                if (list.size() > 2)
                {
                    buffer.append("......");
                }
                continue;
            }
            buffer.append(MainCameraFragment.getNVREventType(this, list.get(i), false));
        }
        return buffer;
    }

}
