/*
 * Lists the events one NVR channel recorded in a chosen time span and plays a chosen event back in
 * an embedded Monitor view. onCreate resolves the DeviceInfo from the intent extras, creates the
 * audio buffer and player, and opens the filter popup, whose choice comes back to mHandler as
 * MSG_SEARCH_EVENT; searchEventList then clears the shared list and asks
 * MainCameraFragment.channelManagement for events, which arrive one by one through callbacks
 * (messages 793 and 794) and are sorted and shown by EventAdapter once an end flag comes. A row
 * click starts playback; decoded video frames reach the second handler as message 99, which paints
 * the Monitor and moves the seek bar, while control results come back as 797. eventOrigin, 1 or 2,
 * picks the NVR or child-SD variant of every search, play, pause, seek and stop call. Rotation
 * swaps the layout through setupViewInLandscapeLayout and setupViewInPortraitLayout, and quit
 * leaves playback for the list.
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
import com.sylato.EventDeviceFragment.EventInfo;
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
 * Device data arrives through two interfaces: BridgeService.PlayInterface for video, audio, search
 * and control callbacks, and getCountBack for countback. The first is registered with
 * MainCameraFragment.channelManagement in onCreate, onResume, play and fillData2, and the second
 * on each accepted row click. Callbacks that change the UI post a Message to mHandler or handler
 * instead of touching views, and onPause clears the play interface.
 */
public class EventShowUpActivity extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener, getCountBack, BridgeService.PlayInterface {
    /**
     * Static instance handed out by getInstance, which creates one with new when the field is
     * null.
     */
    public static EventShowUpActivity eventDeviceFragment;
    /**
     * Start and end of the search window in epoch milliseconds. They are set from
     * MSG_SEARCH_EVENT, sent to the device divided by 1000, and shown as MM/dd/HH:mm in
     * tv_event_searchtime.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;

    private FrameLayout monitorLayout;
    private ProgressBar listprogress;
    private LinearLayout event_no_tip_ll;

    /**
     * Decoder for incoming video frames. callBackH264Data creates it whenever bInitH264 is false
     * and releases it on a decode error; onDestroy also releases it.
     */
    H264Decoder H264Decoder;
    public View view;
    /**
     * Start code stamped into each CustomBufferHead that callBackAudioData queues for the
     * AudioPlayer.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;
    /**
     * Set true by StartAudio and false by StopAudio.
     */
    Boolean IsmVoiceComeFromDev;
    private MyHandler mHandler;
    private String mUid = "";
    /**
     * Event type filter, -1 until the first MSG_SEARCH_EVENT; it is passed to the device query and
     * back into PopEventScreening.
     */
    private int mEventType = -1;
    private LinearLayout ll_event_count;
    private TextView tv_event_searchtime, tv_event_count;
    private PopEventScreening mScreenEventWindow;
    /**
     * What code of the filter message; PopEventScreening is given mHandler, and the Bundle carries
     * startTime, endTime, eventType and eventOrigin.
     */
    public static final int MSG_SEARCH_EVENT = 1001;

    /**
     * Events of the current search. The callbacks append to it, EventAdapter renders it, and the
     * playback code indexes it with poslast. The synchronizedList wrapper makes single add, get
     * and size calls synchronized, and the handlers sort it in place with Collections.sort.
     */
    public List list = Collections.synchronizedList(new ArrayList());
    private ListView lvEventList;
    private EventAdapter mAdapter;
    /**
     * True from a search request until a final result message clears it; the 15-second fallback in
     * searchEventList refreshes the UI only while it is still true.
     */
    private Boolean mIsSearchingEvent = false;
    private static final String STR_MSG_PARAM = "msgparam";
    @SuppressLint("UseSparseArrays")
    private Map<Integer, String> dateMap = new HashMap<Integer, String>();
    private static final String STR_DID = "did";

    private ImageView rightImg;
    private ImageView back;
    private ImageView snapShotIcon;
    private TextView title;
    private ImageView pause;
    private ImageView close_palyback;
    private SeekBar mSeekBar;
    private ProgressBar progress;
    private TextView nowTime;
    private TextView totalTime;

    /**
     * Weekday labels indexed by TimeLineUtil.getWeek(date) - 1 in the adapter; week is used when
     * the app's China setting check returns true, week2 otherwise.
     */
    private String[] week = {"星期一", "星期二", "星期三",
            "星期四", "星期五", "星期六", "星期日"};
    private String[] week2 = {"Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * Month labels indexed directly by TimeLineUtil.getMonth(date) in the adapter; Month is used
     * under the China setting, Month2 otherwise.
     */
    private String[] Month = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
            "9月", "10月", "11月", "12月",};
    private String[] Month2 = {"January ", "February ", "March ", "April ",
            "May ", "June ", "July ", "August ", "September ", "October ",
            "November ", "December ",};
    private ImageButton iv_full_screen;
    /**
     * Today's date as yyyy-MM-dd plus its day, month and year, filled by getTimeLine; the adapter
     * compares rows against them to label a row as today or yesterday.
     */
    private String dateNowStr;
    private int today_day, today_month, today_year;
    /**
     * True while the landscape layout is shown; initView binds a different set of views depending
     * on it.
     */
    private boolean isLandScape;
    private DeviceInfo mDeviceInfo;
    private RelativeLayout live_title;
    /**
     * Start time of the event being played, in the same seconds unit as EventInfo.eventStartTime.
     * A non-zero value makes quit stop a playback, and seek, pause and resume send offsets from
     * it.
     */
    private long mEvtTime2;
    /**
     * Length of the current event in seconds, taken from Mp4Time; it is used as the seek bar
     * maximum and for the total time text.
     */
    private int event_timelength;
    /**
     * Event being played; onItemClick sets it, and fillData2 sets it again from poslast.
     */
    private EventInfo currentEvent;
    private boolean isFirstEnter;
    private String uid;
    /**
     * Set when the user forces portrait through the back key, the close button or the full-screen
     * toggle; fillData2 then delays the return to sensor orientation through message 222, which
     * clears it.
     */
    private boolean hasClick;

    /**
     * While true, conditionControler and onItemClick ignore clicks.
     */
    private boolean isPlayClick = false;
    /**
     * Lets only one reconnect run at a time; channelReCon sets it when a reconnect starts, and
     * message 409 clears it three seconds later.
     */
    private boolean reConing = false;


    /**
     * Returns the static instance, constructing one with new when the field is null.
     */
    public static EventShowUpActivity getInstance() {
        LogHelper.i("IOTCamera", "====into  eventDeviceFragment camera====");
        if (eventDeviceFragment == null)
            eventDeviceFragment = new EventShowUpActivity();
        return eventDeviceFragment;
    }

    /**
     * Formats millis with SimpleDateFormat's default pattern in the device time zone. The
     * Calendar's GMT zone only matters for the optional one-month step back, which happens before
     * formatting. Stepping back from 31 March gives the last day of February, because Calendar.add
     * clamps the day.
     */
    private static String getLocalTime(long millis, boolean previousMonth) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(millis);
        SimpleDateFormat format = new SimpleDateFormat();
        format.setTimeZone(TimeZone.getDefault());
        if (previousMonth) {
            calendar.add(Calendar.MONTH, -1);
        }
        return format.format(calendar.getTime());
    }


    /**
     * Applies the click debounce for pos without starting playback. It returns early when there is
     * no device, the list is empty or a play click is pending. Otherwise, when pos does not exceed
     * the list size and at least 1 s has passed, it stamps LastClickTime and deselects the row at
     * poslast. setupViewInPortraitLayout calls it before fillData2 reselects that row, so a row
     * tap within a second of rotating back is ignored by onItemClick.
     */
    private void conditionControler(int pos) {
        if (mDeviceInfo == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }
        if (list.size() >= pos) {
            if (isPlayClick) {
                return;
            }
            ThisClickTime = System.currentTimeMillis();

            if (ThisClickTime - LastClickTime < 1000) {

                return;
            } else {
                LastClickTime = ThisClickTime;
                if (poslast >= 0) {
                    EventInfo tempEventItem = (EventInfo) list.get(poslast);
                    tempEventItem.isselect = false;
                }

            }
        }


        return;
    }

    /**
     * 填充界面内容
     */
    private void fillData2() {
        // Refills the portrait layout after a rotation, using state kept in fields. Only an online
        // device redraws the player: poslast must index a list element, that row is reselected,
        // and event_timelength is taken from Mp4Time and then computed again by writing it as a
        // little-endian short and reading it back. The Monitor gets the last decoded bitmap if
        // there is one, else the device snapshot. The count line at the end is rebuilt for offline
        // devices too.
        if (mDeviceInfo != null) {
            if (mDeviceInfo.online) {
                ll_event_count.setVisibility(View.GONE);
                monitorLayout.setVisibility(View.VISIBLE);
                snapShotIcon.setVisibility(View.VISIBLE);
                currentEvent = (EventInfo) list.get(poslast);
                mEvtTime2 = currentEvent.eventStartTime;
                event_timelength = currentEvent.Mp4Time;
                currentEvent.isselect = true;
                mSeekBar.setMax(event_timelength);
                if (monitor == null) {
                    monitor = (Monitor) findViewById(R.id.monitorLayout1);
                }
                monitor.setMaxZoom(3.0f);


                totalTime.setText(secToTime(event_timelength));
                if (currentEvent != null) {
                    mEvtTime2 = currentEvent.eventStartTime;
                    event_timelength = Packet
                            .byteArrayToShort_Little(
                                    Packet.shortToByteArray_Little(currentEvent.Mp4Time),
                                    0);
                    monitor.setMaxZoom(3.0f);
                    totalTime.setText(secToTime(event_timelength));
                    setUpBottomView();

                    monitor.setIsHorizontal(false);
                    monitor.setMaxZoom(3.0f);
                    monitor.mEnableDither = true;
                    if (bitmap != null) {
                        monitor.attachCamera(bitmap);
                    } else {
                        monitor.attachCamera(mDeviceInfo.getSnapshot());
                    }
                    MainCameraFragment.channelManagement.setPlayInterface(this);
                }
                // Without a user-forced portrait, the sensor may rotate the screen at once. After
                // a forced portrait, message 222 re-enables the sensor 300 ms later and resets
                // hasClick.
                if (!hasClick) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }

                if (hasClick) {
                    handler.sendEmptyMessageDelayed(222, 300);
                }
            }

        }

        // Header text such as "03/14/08:00~03/14/20:00" for a 12-hour window. The count line that
        // follows includes the type summary from getAllEventType when that summary is not empty.
        tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
        StringBuffer allEventType = getAllEventType(eventOrigin);
        if (StringUtils.isEmpty(allEventType.toString())) {
            tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
        } else {
            tv_event_count.setText("" + allEventType + getText(R.string.select_filter)
                    + list.size());
        }


    }


    /**
     * Set to the current time for each decoded frame; timelast follows it at most once per second.
     */
    private long timenow;
    /**
     * Event source chosen in the filter. 1 uses the NVR calls and getNVREventType names; 2 uses
     * the child-SD calls and getRecordEventType names. Any other value, such as -1 before the
     * first search, makes all of those branches do nothing.
     */
    private int eventOrigin = -1;

    /**
     * Handler for search and connection messages. initView creates it on the thread that builds
     * the views, and it is handed to PopEventScreening and the Monitor. Device callbacks post
     * their search results here, so the list and views only change when this handler runs.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Connection status: a param of 3, 5, 6, 7 or 8 shows a connection-failed toast,
                // and other values are ignored.
                case 0: {
                    Bundle bd = msg.getData();

                    int msgparam = bd.getInt(STR_MSG_PARAM);
                    if (msgparam == 5
                            || msgparam == 3
                            || msgparam == 6
                            || msgparam == 7
                            || msgparam == 8) {
                        Toast.makeText(EventShowUpActivity.this,

                                getText(R.string.connstus_connection_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                // Only session channel 0 refreshes the count line, the no-event tip and the list.
                case 2: {
                    Bundle bd = msg.getData();
                    bd.getByteArray("data");
                    if (bd.getInt("sessionChannel") == 0) {
                        ll_event_count.setVisibility(View.VISIBLE);
                        setNoEventTip();
                        tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                        tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
                // Codes 3 to 6 and 8 refresh the header, the no-event tip and the list with
                // whatever events have arrived so far.
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                    ll_event_count.setVisibility(View.VISIBLE);
                    setNoEventTip();
                    tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                    tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
                    mAdapter.notifyDataSetChanged();
                    break;
                // One record from callBackRecordFileSearchResult. A positive dateInSec is
                // appended; while end is 0 more records follow and nothing is redrawn, so the list
                // is sorted and shown only once, on the record flagged as last. A dateInSec of 0
                // or less is handled as the end of the search: the list is sorted and shown,
                // mIsSearchingEvent is cleared, and an empty result is reported by toast.
                case 793: {
                    Bundle bd = msg.getData();
                    int dateInSec = bd.getInt("datein_sec");
                    int event = bd.getInt("event");
                    int status = bd.getInt("status");
                    int length = bd.getInt("length");
                    int filesize = bd.getInt("filesize");
                    bd.getInt("count");
                    int end = bd.getInt("end");
                    LogHelper.v("SAvEvent", "index + var3size = " + dateInSec + "  ,status =" + status + " ,length = " + length
                            + " ,end = " + end + "    ,list.size() =" + list.size());
                    if (dateInSec > 0) {
                        list.add(new EventInfo(event, dateInSec, status, (short) length, filesize));
                        // Example: three records arriving with end 0, 0 and 1 give three appends
                        // but only one sort and redraw.
                        if (end == 0) {
                            break;
                        }
                        Collections.sort(list);
                        ll_event_count.setVisibility(View.VISIBLE);
                        setNoEventTip();
                        StringBuffer allEventType = getAllEventType(eventOrigin);
                        tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                        if (StringUtils.isEmpty(allEventType.toString())) {
                            tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
                        } else {
                            tv_event_count.setText("" + allEventType + getText(R.string.select_filter)
                                    + list.size());
                        }
                        mAdapter.notifyDataSetChanged();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    }
                    // Finish path for a non-positive dateInSec. Besides the redraw it clears
                    // mIsSearchingEvent, so the 15-second fallback leaves the UI alone.
                    Collections.sort(list);
                    ll_event_count.setVisibility(View.VISIBLE);
                    setNoEventTip();
                    StringBuffer allEventType = getAllEventType(eventOrigin);
                    tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                    if (StringUtils.isEmpty(allEventType.toString())) {
                        tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
                    } else {
                        tv_event_count.setText("" + allEventType + getText(R.string.select_filter)
                                + list.size());
                    }
                    mAdapter.notifyDataSetChanged();
                    mIsSearchingEvent = false;
                    if (list.size() == 0) {
                        ToastUtils.showShort(EventShowUpActivity.this, R.string.tips_search_event_no_result);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                break;
                // One event from the searchEventList callback that onResume installs on
                // NvrSetting_Manager. Events with end false are tagged with the device uid and
                // appended; the message with end true only finishes the search, and its EventInfo
                // is not added.
                case 794: {
                    Bundle bd = msg.getData();
                    EventInfo eventInfo = (EventInfo) bd.getSerializable("EventInfo");
                    boolean end = bd.getBoolean("end");
                    String did = bd.getString("uid");
                    if (!end) {
                        eventInfo.uid = did;
                        list.add(eventInfo);
                        break;
                    }
                    Collections.sort(list);
                    ll_event_count.setVisibility(View.VISIBLE);
                    setNoEventTip();
                    tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                    StringBuffer allEventType = getAllEventType(eventOrigin);
                    if (StringUtils.isEmpty(allEventType.toString())) {
                        tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
                    } else {
                        tv_event_count.setText("" + allEventType + getText(R.string.select_filter)
                                + list.size());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mIsSearchingEvent = false;
                    if (list.size() == 0) {
                        ToastUtils.showShort(EventShowUpActivity.this, R.string.tips_search_event_no_result);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                break;
                // New filter from the popup: stores the window, type and origin, hides the count
                // line and tip, closes the popup and starts the search.
                case MSG_SEARCH_EVENT: {
                    Bundle bd = msg.getData();
                    mStartTime = bd.getLong("startTime");
                    mEndTime = bd.getLong("endTime");
                    mEventType = bd.getInt("eventType");
                    eventOrigin = bd.getInt("eventOrigin");
                    ll_event_count.setVisibility(View.GONE);
                    event_no_tip_ll.setVisibility(View.GONE);
                    dimssPopupWindow(mScreenEventWindow);
                    searchEventList(mStartTime, mEndTime, mEventType, eventOrigin);
                }
                break;
            }
        }
    }

    /**
     * Position handed to conditionControler when the portrait layout is rebuilt.
     */
    int position;
    /**
     * The first portrait initView sets it false; setIsShowOne opens the filter popup only after
     * that.
     */
    private boolean isFirst = true;


    /**
     * Handles one video frame. A frame of type 1 clears decodeLost; while decodeLost is set,
     * frames are dropped, so after a decode failure or a seek decoding restarts at the next type 1
     * frame. A new H264Decoder is made whenever bInitH264 is false. A successful decode paints
     * into one of two bitmaps in turn. Each frame that reaches the decoder posts message 99 with
     * its timesec to handler.
     */
    @Override
    public void callBackH264Data(String did, byte[] buf, int type, int size,
                                 int Framerate, int timesec, int offset, AVFrame avfram) {

        Bundle bd = new Bundle();
        bd.putByteArray("data", buf);
        bd.putInt("size", size);
        bd.putInt("timesec", timesec);
        bd.putInt("type", type);
        // The frame's second goes to the audio player on every call, even when the frame is then
        // dropped.
        if (audioPlayer != null)
            audioPlayer.setSectongbu(timesec);
        if (type == 1) {
            decodeLost = false;
        }
        if (!decodeLost) {
            if (!bInitH264) {
                if (H264Decoder != null) {
                    H264Decoder.release();
                    H264Decoder = null;
                }
                H264Decoder = new H264Decoder();
                bInitH264 = true;
            }

            if (!decodeLost) {
                if (H264Decoder.decode(buf, size, 0)) {
                    width[0] = H264Decoder.getWidth();
                    height[0] = H264Decoder.getHeight();
                    // frameIndex alternates 0, 1, 0, so consecutive frames go into different
                    // bitmaps.
                    frameIndex = (frameIndex + 1) % frameBitmaps.length;
                    // Example: a 1280x720 bitmap meeting a 640x360 frame nulls both slots and
                    // returns before message 99 is posted; the following frame then creates a new
                    // 640x360 RGB_565 bitmap.
                    if (frameBitmaps[frameIndex] != null
                            && (frameBitmaps[frameIndex].getWidth() != width[0]
                            || frameBitmaps[frameIndex].getHeight() != height[0])) {
                        frameBitmaps[0] = null;
                        frameBitmaps[1] = null;

                        LogHelper.d("testTakeVideo", "H264Decoder.init();");
                        return;
                    }
                    if (frameBitmaps[frameIndex] == null) {
                        frameBitmaps[frameIndex] = Bitmap
                                .createBitmap(width[0], height[0], Bitmap.Config.RGB_565);
                    }
                    H264Decoder.toBitmap(frameBitmaps[frameIndex]);
                    bitmap = frameBitmaps[frameIndex];


                    H264Decoder.toBitmap(frameBitmaps[frameIndex]);
                    bitmap = frameBitmaps[frameIndex];
                    LogHelper.tipOutPut_FrameSuccess(getClass().getSimpleName(), " decode success type = " + type + "  ," +
                            " size = " + size + " , timeSec = " + timesec + " , time = " + secToTime(timesec));

                } else {
                    LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(), " decode error type = " + type + "  ," +
                            " size = " + size + " , timeSec = " + timesec + " , time = " + secToTime(timesec));
                    H264Decoder.release();
                    bInitH264 = false;
                    decodeLost = true;
                }
                timenow = System.currentTimeMillis();
                if (timenow - timelast >= 1000) {
                    timelast = timenow;
                }

                // Message 99 is sent after both success and failure; after a failure, bitmap still
                // holds the last good frame, so that frame is drawn again.
                Message msg = new Message();
                msg.what = 99;
                msg.setData(bd);
                handler.sendMessage(msg);

            }
        }
    }

    /**
     * Two reusable frame bitmaps indexed by frameIndex. bitmap points at the last one filled; it
     * is what the snapshot button saves and what fillData2 and play attach.
     */
    Bitmap[] frameBitmaps = new Bitmap[2];
    boolean isIframe = false;
    /**
     * One-element arrays holding the decoder's last frame width and height.
     */
    int[] width = new int[1];
    int[] height = new int[1];
    Bitmap bitmap = null;
    int frameIndex = 0;
    private AudioPlayer audioPlayer = null;
    private CustomBuffer AudioBuffer = null;
    /**
     * isPlayend is set by control result 7 and cleared by message 120 five seconds after a row
     * click; while it is set, countback neither pauses nor resumes. bInitH264 tells
     * callBackH264Data whether the current decoder can be reused.
     */
    private boolean isPlayend, bInitH264;

    /**
     * Inside one lock on this, it clears stale audio, starts the player and starts the device's
     * audio thread for mUid and mNvrChannel. StopAudio takes the same lock, so a start and a stop
     * cannot interleave. onCreate must already have created AudioBuffer and audioPlayer.
     */
    protected void StartAudio() {
        LogHelper.i("onTouch", "button_say.StartAudio");
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            audioPlayer.FileService(this);
            MainCameraFragment.channelManagement.PPPPStartAudio_Thread(mUid, mNvrChannel);
        }
        IsmVoiceComeFromDev = true;

    }

    /**
     * Reverse of StartAudio: the flag drops first, then under the same lock the player stops, the
     * buffer is emptied and the device audio thread is stopped.
     */
    protected void StopAudio() {
        IsmVoiceComeFromDev = false;
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
            MainCameraFragment.channelManagement.PPPPStopAudioThread_Audio(mUid, mNvrChannel);
        }

    }

    /**
     * Queues one audio packet with its length, timestamp, codec mode and start code. Packets are
     * dropped unless MainCameraFragment reports this activity as the running one and the player is
     * playing.
     */
    @Override
    public void callBackAudioData(byte[] pcm, int size, int mode, long timestamp) {
        if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && audioPlayer.isAudioPlaying()) {
            CustomBufferHead mCustomHead = new CustomBufferHead();
            CustomBufferData mCustomData = new CustomBufferData();
            mCustomHead.length = size;
            mCustomHead.sec = timestamp;
            mCustomHead.startcode = AUDIO_BUFFER_START_CODE;
            mCustomData.head = mCustomHead;
            mCustomData.data = pcm;
            mCustomHead.nCodecId = mode;
            AudioBuffer.addData(mCustomData);

        }

    }


    /**
     * Receives the device snapshot when a layout is rebuilt while playback is paused.
     */
    private Bitmap bitMap;

    /**
     * Returns from playback to the list view. The device is told to stop only when an event was
     * started, that is when mEvtTime2 is non-zero. Origin 1 stops the NVR playback on the event's
     * subordinate channel and origin 2 stops the child-SD playback on mNvrChannel; audio stops in
     * both cases. The Monitor is detached and set to null, so the next row click or layout rebuild
     * looks it up again by id.
     */
    private synchronized void quit() {
        LogHelper.v("SAvEvent", "quit = true");
        if (mEvtTime2 != 0 && mDeviceInfo != null) {
            if (eventOrigin == 1) {
                MainCameraFragment.channelManagement.StopPlayBackForNvr(mDeviceInfo.UID, currentEvent.eventSubordinateChannel);
            } else if (eventOrigin == 2) {
                MainCameraFragment.channelManagement.StopPlayBackForNvrChildSD(mDeviceInfo.UID, mNvrChannel);
            }
            StopAudio();
        }

        if (monitor != null) {
            monitor.deattachCamera();
            monitor = null;
        }

        LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
        monitorLayout.setVisibility(View.GONE);
        ll_event_count.setVisibility(View.VISIBLE);
        snapShotIcon.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
        StringBuffer allEventType = getAllEventType(eventOrigin);
        if (StringUtils.isEmpty(allEventType.toString())) {
            tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
        } else {
            tv_event_count.setText("" + allEventType + getText(R.string.select_filter)
                    + list.size());
        }

    }

    /**
     * An empty list shows the no-event tip and also calls quit, so an empty result leaves any
     * playback view. The list spinner is hidden in both cases.
     */
    private void setNoEventTip() {
        if (list != null && list.size() > 0) {
            event_no_tip_ll.setVisibility(View.GONE);
            listprogress.setVisibility(View.GONE);
        } else {
            event_no_tip_ll.setVisibility(View.VISIBLE);
            listprogress.setVisibility(View.GONE);
            quit();
        }
    }

    /**
     * This and the other empty overrides are play-interface callbacks that this screen does not
     * act on.
     */
    @Override
    public void CallBack_ProcessEventSensorReport(String uid,
                                                  byte[] channelMask, int event, int eventTime, int interval,
                                                  int subEvent, int deviceType, int alarmId, int other) {

    }

    @Override
    public void CallBack_CameraCapabilityInfo(String uid, String model, String vendor, int connectstate, int bInit, int softid, int embedded, int recordtype, int sdstatus, int nwifi, int platform433, int max433Count,
                                              int bStand433num, int pirtime, int platform, int hw, int piropen, int pirtime2, int bStand433num2, int doorCallSetting, int doorCallOpen, int doorCallTime, int doorCallSound,
                                              int audiodelay, int duplex, int deviceType, int channelCount, int alarmChannelMask, int channelNumber, int bFishEye) {

    }

    @Override
    public void Callback_GetPresetList(String msg, int cmdset, boolean open) {

    }

    @Override
    public void callBack_PushEventData(String did, byte[] ChannelsMask,
                                       int type, int occurtime, int EventCount, int recordtype, int AlarmID, int iChannel, int sensorType, int battery) {
    }

    /**
     * Turns one search record into message 793 for mHandler. index is the record time in seconds,
     * cast to int, which holds second counts below 2^31. The status argument travels under the
     * filesize key.
     */
    @Override
    public void callBackRecordFileSearchResult(String did, byte[] buf,
                                               int count, long index, int event, int status, int length, int end) {
        LogHelper.tipOutPut(getClass().getSimpleName(), "Event type = " + event);
        Bundle bd = new Bundle();
        bd.putByteArray("data", buf);
        bd.putInt("datein_sec", (int) index);
        bd.putInt("event", event);
        bd.putInt("filesize", status);
        bd.putInt("length", length);
        bd.putInt("count", count);
        bd.putInt("end", end);
        Message msg = new Message();
        msg.what = 793;
        msg.setData(bd);
        mHandler.sendMessage(msg);
    }

    @Override
    public void callBackCameraParamNotify(String did, int resolution, int mode, int flip, int framerate, int quality, int vox, int evol) {

    }

    /**
     * Time of the last once-per-second stamp taken in callBackH264Data.
     */
    private long timelast = System.currentTimeMillis();

    /**
     * Binds views for the layout just set. The portrait branch binds the list, headers, snapshot
     * and filter buttons, seek bar, pause and close buttons, and a new MyHandler, and takes the
     * Monitor from id monitorLayout1. The landscape branch binds only the title bar, seek bar,
     * times and pause button, and takes the Monitor from id monitorLayout. Fields that are not
     * bound again keep their earlier views.
     */
    private void initView() {
        if (!isLandScape) {
            listprogress = (ProgressBar) findViewById(R.id.listprogress);
            listprogress.setVisibility(View.GONE);
            // Each portrait layout gets a new MyHandler. Messages already posted to an earlier one
            // are still delivered and act on this activity's current fields.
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

            snapShotIcon = (ImageView) findViewById(R.id.right_image);
            snapShotIcon.setImageResource(R.drawable.selector_live_camera_img);
            snapShotIcon.setVisibility(View.VISIBLE);
            snapShotIcon.setOnClickListener(this);
            // Shown only while an event plays: onItemClick and fillData2 show it, and quit hides
            // it.
            snapShotIcon.setVisibility(View.GONE);
            findViewById(R.id.left_ll).setOnClickListener(this);
            ll_event_count = (LinearLayout) findViewById(R.id.ll_event_count);
            tv_event_searchtime = (TextView) findViewById(R.id.tv_event_searchtime);
            tv_event_count = (TextView) findViewById(R.id.tv_event_count);
            lvEventList = (ListView) findViewById(R.id.lstEventList);
            mAdapter = new EventAdapter(this, list);
            lvEventList.setAdapter(mAdapter);
            lvEventList.setOnItemClickListener(this);
            nowTime = (TextView) findViewById(R.id.nowTime);
            totalTime = (TextView) findViewById(R.id.totalTime);
            mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
            progress = (ProgressBar) findViewById(R.id.progress);
            monitor = (Monitor) findViewById(R.id.monitorLayout1);
            mSeekBar.setMax(event_timelength);
            pause = (ImageView) findViewById(R.id.pause);
            close_palyback = (ImageView) findViewById(R.id.close_palyback);
            monitorLayout = (FrameLayout) findViewById(R.id.monitorLayout);
            iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
            iv_full_screen.setOnClickListener(this);
            // From here on, setIsShowOne may open the filter popup.
            isFirst = false;

        }
        if (isLandScape) {
            isFirstEnter = false;
            back = (ImageView) findViewById(R.id.back);
            back.setImageResource(R.drawable.selector_back_img);
            back.setVisibility(View.VISIBLE);
            title = (TextView) findViewById(R.id.title);
            title.setText(getResources().getString(R.string.event));
            findViewById(R.id.left_ll).setOnClickListener(this);
            live_title = (RelativeLayout) findViewById(R.id.live_title);
            // An alpha of 58 out of 255 makes the landscape title bar mostly see-through over the
            // video.
            live_title.getBackground().setAlpha(58);
            progress = (ProgressBar) findViewById(R.id.progress);
            nowTime=(TextView)findViewById(R.id.nowTime);
            totalTime=(TextView)findViewById(R.id.totalTime);
            mSeekBar=(SeekBar)findViewById(R.id.seek_bar);
            monitor=(Monitor)findViewById(R.id.monitorLayout);
            mSeekBar.setMax(event_timelength);
            pause=(ImageView)findViewById(R.id.pause);
            iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
            iv_full_screen.setOnClickListener(this);
        }

    }

    /**
     * Sets up the landscape Monitor for the current event. It works out the length and total time
     * again, rebuilds the seek and button listeners, and points the Monitor at handler. It then
     * attaches the last decoded bitmap, or the device snapshot before any frame has arrived.
     * Nothing happens when no event has been chosen.
     */
    private void play() {
        if (currentEvent != null) {
            mEvtTime2 = currentEvent.eventStartTime;
            event_timelength = Packet
                    .byteArrayToShort_Little(
                            Packet.shortToByteArray_Little(currentEvent.Mp4Time),
                            0);
            monitor.setMaxZoom(3.0f);
            totalTime.setText(secToTime(event_timelength));
            setUpBottomView();

            monitor.setIsHorizontal(true);
            monitor.setHandle(handler);
            monitor.setMaxZoom(3.0f);
            monitor.mEnableDither = true;
            if (bitmap != null) {
                monitor.attachCamera(bitmap);
            } else {
                monitor.attachCamera(mDeviceInfo.getSnapshot());
            }
            MainCameraFragment.channelManagement.setPlayInterface(this);

        }

    }


    /**
     * Starts a new search. The list, date headers and selection are reset first, so rows from the
     * previous search never mix with new ones. Times go out in seconds. Origin 1 queries the NVR
     * with a channel bit mask (channel 3 gives 1 << 3 = 8), and origin 2 queries by mUid and
     * mNvrChannel. A spinner dialog opens, and if no final result has cleared mIsSearchingEvent
     * after 15 s, the header and tip are refreshed with what has arrived. eventOrigin is stored
     * even when a null device makes it return early.
     */
    private void searchEventList(long start, long end, int event, int eventOrigin) {
        this.eventOrigin = eventOrigin;
        if (mDeviceInfo == null)
            return;


        list.clear();
        dateMap.clear();
        poslast = -1;
        mAdapter.notifyDataSetChanged();
        // The round trip through Calendar gives back the same millisecond values as start and end.
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        calendarStart.setTime(new Date(start));
        calendarEnd.setTime(new Date(end));

        long starttime2 = calendarStart.getTimeInMillis();
        long endtime = calendarEnd.getTimeInMillis();
        int nvrChannel = mDeviceInfo.getiChannel();

        int mChannel = 1 << nvrChannel;
        if (eventOrigin == 1) {
            MainCameraFragment.channelManagement.GetNvrChildEventList(mDeviceInfo.UID, event, eventOrigin, mChannel, starttime2 / 1000, endtime / 1000);
        } else if (eventOrigin == 2) {
            MainCameraFragment.channelManagement.GetEventList(mUid, starttime2 / 1000, endtime / 1000, event, 0, mNvrChannel);
        }


        // 刷新列表
        showDialog();
        mIsSearchingEvent = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsSearchingEvent){
                    ll_event_count.setVisibility(View.VISIBLE);
                    setNoEventTip();
                    tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                    tv_event_count.setText("" + getText(R.string.select_filter) + list.size());
                }

            }
        }, 15 * 1000);
    }

    /**
     * Rounds dp times screen density to the nearest pixel: 10 dp at density 2.0 gives 20.5,
     * truncated to 20, and 3 dp at 1.5 gives 5.0, so 5.
     */
    public int Dp2Px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Posted 5 s after a row click. If playback never reached Playing and mPlaybackChannel is
     * still below zero, the state becomes 0, which matches none of the MediaState values, and a
     * timeout toast shows. The pause button then shows the play icon and ignores taps until
     * another row is clicked. Control result 16 removes this runnable from handler before it runs.
     */
    private Runnable runnableRef = new Runnable() {
        public void run() {
            if ((mPlaybackChannel < 0) && (mMediaState != MediaState.Playing)) {
                mMediaState = 0;
                ToastUtils.showShort(EventShowUpActivity.this, R.string.tips_play_record_timeout);
            }
            refreshPauseBtn();
        }
    };

    /**
     * Pause icon while Playing, play icon for every other state, including 0.
     */
    private void refreshPauseBtn() {
        if (mMediaState == MediaState.Playing) {
            pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
        } else {
            pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
        }

    }

    /**
     * A seek or a decode error sets decodeLost, and the next type 1 frame clears it.
     */
    private boolean replayseek = false;
    private boolean decodeLost = false;
    /**
     * Last second placed on the seek bar by message 99.
     */
    int currentseek = 0;
    /**
     * Handler for playback messages: frames (99), control results (797), orientation (222), the
     * session reconnect steps (406 to 409), and the playback-end and photo notices. Any exception
     * in a branch is caught and printed, so it does not propagate out of handleMessage.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Bundle bd = msg.getData();
                bd.getByteArray("data");


                // Message 120 comes 5 s after a row click and clears the end flag left by the
                // previous event.
                if (msg.what == 120) {
                    isPlayend = false;
                } else if (msg.what == 198) {
                    ToastUtils.showShort(EventShowUpActivity.this, getText(R.string.save_photo));
                } else if (msg.what == 99) {
                    int timesec = bd.getInt("timesec");
                    if (bitmap != null) {
                        if (monitor != null) {

                            monitor.receiveFrameData(bitmap);

                            try {
                                // Short 5 ms sleep on the handler's thread after each frame is
                                // painted.
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (nowTime != null) {
                        // The time shown runs one second ahead unless it already equals the total.
                        // With a total of "00:00:30", timesec 12 shows "00:00:13" and timesec 30
                        // shows "00:00:30". The loading spinner hides once the time moves.
                        if (timeseclast != timesec) {
                            String ss = totalTime.getText().toString();
                            String texttime = secToTime(timesec);
                            if (!texttime.equals(ss)) {
                                texttime = secToTime(timesec + 1);
                            }
                            LogHelper.d("ddd", "  timesec =" + timesec + "ss = texttime =" + texttime);
                            timeseclast = timesec;
                            nowTime.setText(texttime + "");
                            mSeekBar.setProgress(timesec);
                            progress.setVisibility(View.GONE);
                            currentseek = timesec;
                        }

                    }
                } else if (msg.what == 797) {
                    int paramType = bd.getInt("paramType");
                    int result = bd.getInt("result");
                    if (result == -1) {
                    }
                    // Control result codes: 6 and 16 mark playback as Playing, and 16 also cancels
                    // the timeout runnable; 7 marks the event as finished, so countback stops
                    // pausing and resuming; 1 only logs.
                    switch (paramType) {
                        case 6:
                            mMediaState = MediaState.Playing;
                            refreshPauseBtn();
                            break;
                        case 7:
                            LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_END");
                            isPlayend = true;
                            break;
                        case 1:
                            LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_STOP");
                            break;
                        case 16: {
                            LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_START");
                            if (mMediaState != MediaState.Playing) {
                                removeCallbacks(runnableRef);
                                mMediaState = MediaState.Playing;
                                refreshPauseBtn();
                            }
                        }
                        break;
                    }
                } else if (msg.what == 999) {

                } else if (msg.what == 222) {
                    hasClick = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else if (msg.what == 406) {
                    showToast(R.string.open_realystream_fail);
                    finish();

                } else if (msg.what == 407) {
                    mNvrChannel = mDeviceInfo.getiChannel();
                    MainCameraFragment.channelManagement.creatSessionChannel(mDeviceInfo.UID, mNvrChannel, mNvrChannel);
                } else if (msg.what == 408) {
                    if (eventOrigin == 1) {
                        MainCameraFragment.channelManagement.StartPlayBackForNvr(mDeviceInfo.UID, currentEvent.eventStartTime + mSeekBar.getProgress(), currentEvent.eventSubordinateChannel);
                    } else if (eventOrigin == 2) {
                        MainCameraFragment.channelManagement.StartPlayBackForNvrChildSD(mUid, currentEvent.eventStartTime + mSeekBar.getProgress(), mNvrChannel, mDeviceInfo.getiChannel());
                    }
                } else if (msg.what == 409) {

                    reConing = false;
                }
                super.handleMessage(msg);
            } catch (Exception ec) {
                ec.printStackTrace();
            }
        }

    };
    int NextSeek = 0;

    /**
     * Asks the device to pause the current event's playback: the NVR call on the event's
     * subordinate channel for origin 1, or the child-SD call on mNvrChannel for origin 2. Only
     * countback calls it.
     */
    private void setPausePlay() {
        if (eventOrigin == 1) {
            MainCameraFragment.channelManagement.PausePlayBackForNvr(mUid, mEvtTime2, currentEvent.eventSubordinateChannel);
        } else if (eventOrigin == 2) {
            MainCameraFragment.channelManagement.PausePlayBackForNvrChildSD(mUid, mEvtTime2, mNvrChannel);
        }
    }

    /**
     * Counterpart of setPausePlay with the same origin split. countback calls it when the count
     * falls, and onResume calls it when the state is Playing.
     */
    private void setResumePlay() {
        if (eventOrigin == 1) {
            MainCameraFragment.channelManagement.ResumePlayBackForNvr(mUid, mEvtTime2, currentEvent.eventSubordinateChannel);
        } else if (eventOrigin == 2) {
            MainCameraFragment.channelManagement.ResumePlayBackForNvrChildSD(mUid, mEvtTime2, mNvrChannel);
        }
    }

    /**
     * Hands the current device, event, state and channels to PlayBackLandscapeActivity through its
     * static fields and starts it. No intent extras are added, so the static fields are the only
     * data passed.
     */
    private void setScreen() {
        PlayBackLandscapeActivity.deviceInfo = mDeviceInfo;
        PlayBackLandscapeActivity.mEventInfo = currentEvent;
        PlayBackLandscapeActivity.mMediaState = mMediaState;
        PlayBackLandscapeActivity.mUid = mUid;
        PlayBackLandscapeActivity.mNvrChannel = mNvrChannel;
        PlayBackLandscapeActivity.nvrConversionChannel = nvrConversionChannel;
        LogHelper.v("SAvEvent", " mMediaState = " + mMediaState);

        Intent intent = new Intent(this, PlayBackLandscapeActivity.class);
        startActivity(intent);
    }

    /**
     * Posted 500 ms after onCreate to open the filter popup; a tap on the filter button removes it
     * first, so that tap does not lead to a second popup.
     */
    private Runnable ShowPopuScreen = new Runnable() {
        public void run() {
            if (rightImg != null) {
                showScreenEventWindow();
            }
        }
    };

    /**
     * Channel shown in each row label and given to the snapshot; -1 when the extra is absent.
     */
    int nvrConversionChannel;
    /**
     * Starts at -1; runnableRef treats any value below 0 as having no playback channel.
     */
    private int mPlaybackChannel = -1;
    /**
     * NVR channel from the intent extra, read again from the device on reconnect; it is used for
     * audio, the child-SD calls and session creation.
     */
    int mNvrChannel;


    /**
     * Prepares the seek bar, pause and close buttons for the current event and shows the loading
     * spinner until message 99 hides it. Each call replaces the previous listeners, so it can run
     * on every row click and layout rebuild.
     */
    private void setUpBottomView() {
        progress.setVisibility(View.VISIBLE);
        mSeekBar.setMax(event_timelength);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek sends the absolute time mEvtTime2 + offset, the offset itself and a whole
                // percent: 30 s into a 120 s event gives 25. With a max of 0 the float division
                // yields NaN, which the int cast turns into 0. Queued audio is thrown away and
                // decodeLost is set, so frames are skipped until a type 1 frame arrives.
                int scrollerX = seekBar.getProgress();
                int max = seekBar.getMax();
                progress.setVisibility(View.VISIBLE);
                if (eventOrigin == 1) {
                    MainCameraFragment.channelManagement.SeekPlayBackForNvr(mUid, mEvtTime2 + scrollerX, scrollerX,
                            currentEvent.eventSubordinateChannel, (int) (((float) scrollerX / max) * 100));

                } else if (eventOrigin == 2) {
                    MainCameraFragment.channelManagement.SeekPlayBackForNvrChildSD(mUid, mEvtTime2 + scrollerX,
                            scrollerX, mNvrChannel, (int) (((float) scrollerX / max) * 100));

                }
                audioPlayer.ClearAudioPlayer();
                AudioBuffer.ClearAll();
                decodeLost = true;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });


        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause only toggles local flags: audio output and the device-side playback flag
                // via setStopPlaybacking. In the Stop state, or after the timeout has set 0, both
                // stay unchanged.
                if (mMediaState == MediaState.Playing) {
                    mMediaState = MediaState.Pause;
                    audioPlayer.Stop = true;

                    MainCameraFragment.channelManagement.setStopPlaybacking(mUid, true);
                } else if (mMediaState == MediaState.Pause) {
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
                // Close forces portrait, marks the change as user-made and returns to the list
                // through quit.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                hasClick = true;
                isLandScape = false;
                quit();
            }
        });
    }


    /**
     * Formats seconds as HH:MM:SS with two-digit fields. 0 or less gives 00:00:00. 125 gives
     * minute 2 and second 5, so 00:02:05. 3725 gives 62 minutes, so hour 1, minute 2 and second
     * 3725 - 3600 - 120 = 5, giving 01:02:05. From 360000 s (100 h) on, the result is 00:00:00.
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
                if (hour > 99) {
                    timeStr = "00:00:00";
                } else {
                    minute = minute % 60;
                    second = time - hour * 3600 - minute * 60;
                    timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }
            }
        }
        return timeStr;
    }


    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07"; 12 stays "12", and negatives are left as
     * they are, so -3 stays "-3".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    @Override
    public void playStartError(int error) {

    }

    /**
     * Second last shown by message 99; a repeated timesec does not redraw the time text.
     */
    private long timeseclast = 0;

    @Override
    public void TimeTickback(int time) {

    }

    /**
     * Re-arms the screen each time it comes forward: the screen power helper, the Monitor with the
     * device snapshot, the pause icon, the play interface, and a resume of a playback left
     * Playing. The two manager callbacks are installed on every resume, replacing whatever the
     * managers held before.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogHelper.v("SAvEvent", "onResume  mMediaState =" + mMediaState);
        totalTime.setText(secToTime(event_timelength));
        getHelper().openPower();
        if (monitor == null) {
            monitor = (Monitor) findViewById(R.id.monitorLayout1);
        }
        if (mDeviceInfo != null) {
            monitor.setIsHorizontal(true);
            // In the portrait layout the Monitor forwards to mHandler; play() later points the
            // landscape Monitor at handler instead.
            monitor.setHandle(mHandler);
            monitor.setMaxZoom(3.0f);
            monitor.mEnableDither = true;
            monitor.attachCamera(mDeviceInfo.getSnapshot());
        }

        refreshPauseBtn();


        MainCameraFragment.channelManagement.setPlayInterface(this);


        if (mMediaState == MediaState.Playing) {
            setResumePlay();
        }
        audioPlayer.Stop = false;
        handler.sendEmptyMessage(121);

        NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {
            @Override
            public void getNvrChildRecordType(int nvrChannel, int recordtype, boolean recordOnOff) {

            }

            @Override
            public void getNvrTimeZone(int nvrChannel, int timezone, int DST_on) {

            }

            @Override
            public void setConversionNvrChannelResult(String did, boolean set) {

            }

            @Override
            public void setNvrChildRecordType(boolean set) {

            }

            @Override
            public void setNvrTimeZone(boolean set) {

            }

            @Override
            public void searchEventList(String did, EventDeviceFragment.EventInfo eventInfo, boolean end) {


                Bundle bd = new Bundle();
                bd.putBoolean("end", end);
                bd.putString("uid", did);
                bd.putSerializable("EventInfo", eventInfo);
                Message msg = new Message();
                msg.what = 794;
                msg.setData(bd);
                mHandler.sendMessage(msg);
            }
        });
        Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {
            @Override
            public void creatSessionChannel(boolean created) {
                if (created) {
                    handler.sendEmptyMessage(408);
                } else {
                    handler.sendEmptyMessage(406);
                }
            }

            @Override
            public void channelReCon(String did, boolean reCon) {

                if (mDeviceInfo.UID.equals(did) && !reConing) {
                    if (reCon) {
                        reConing = true;

                        mDeviceInfo.online = true;
                        mDeviceInfo.offline = false;
                        mNvrChannel = mDeviceInfo.getiChannel();
                        if (mNvrChannel == 0) {
                            handler.sendEmptyMessage(408);
                        } else {
                            handler.sendEmptyMessage(407);
                        }
                        handler.sendEmptyMessageDelayed(409, 3000);

                    } else {
                        handler.sendEmptyMessage(406);
                    }
                }
            }

            @Override
            public void exitSessionChannel(boolean exit) {

            }
        });

    }

    /**
     * Stops audio output and detaches the play interface, so frames and search results stop
     * arriving while the screen is hidden; onResume attaches it again.
     */
    @Override
    protected void onPause() {
        audioPlayer.Stop = true;
        MainCameraFragment.channelManagement.setPlayInterface(null);
        LogHelper.v("SAvEvent", "onPause  mMediaState =" + mMediaState);

        getHelper().closePower();
        super.onPause();


    }

    /**
     * Each search gets a new spinner dialog, which taps outside it do not cancel; messages 793 and
     * 794 dismiss it when the search ends.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage((getText(R.string.refleshlisttxt))
                .toString());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private ProgressDialog progressDialog;

    /**
     * Plain int states: Playing 1, Pause 2, Stop 3; runnableRef can also set 0.
     */
    private static class MediaState {
        static int Playing = 1;
        static int Pause = 2;
        static int Stop = 3;
    }

    /**
     * Starts as Stop; only a row click or control result 6 or 16 makes it Playing.
     */
    private int mMediaState = MediaState.Stop;
    /**
     * Shared by the portrait and landscape layouts; quit sets it to null, and other methods look
     * it up by id again.
     */
    private Monitor monitor = null;

    /**
     * Joins the names of the first two distinct event types in the list.
     */
    public StringBuffer getAllEventType(int eventOrigin) {
        // Example for origin 1 with event types A, B and C in list order. i = 0 adds "A、". i = 1
        // adds "B" and, because there are more than two types, "......". The loop then stops at i
        // = 2, giving "A、B......". Two types give "A、B", and one gives "A". An empty list, or an
        // origin other than 1 or 2, gives an empty buffer, which callers treat as having no
        // summary.
        StringBuffer sb = new StringBuffer();
        List types = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            EventInfo sEvent = (EventInfo) list.get(i);
            // Repeated types are skipped, and the first-seen order is kept.
            if (!types.contains(sEvent.eventType)) {
                types.add(sEvent.eventType);
            }
        }

        for (int i = 0; i < types.size() && i != 2; i++) {
            if (eventOrigin == 1) {

                if (i != 1 && types.size() > 1) {
                    sb.append(MainCameraFragment.getNVREventType(this, (Integer) types.get(i), false) + "、");
                } else {
                    if (i == 1) {
                        sb.append(MainCameraFragment.getNVREventType(this, (Integer) types.get(i), false));
                        if (types.size() > 2) {
                            sb.append("......");
                        }
                    } else {
                        sb.append(MainCameraFragment.getNVREventType(this, (Integer) types.get(i), false));
                    }

                }
            } else if (eventOrigin == 2) {
                if (i != 1 && types.size() > 1) {
                    sb.append(MainCameraFragment.getRecordEventType(this, (Integer) types.get(i), false) + "、");
                } else {
                    if (i == 1) {
                        sb.append(MainCameraFragment.getRecordEventType(this, (Integer) types.get(i), false));
                        if (types.size() > 2) {
                            sb.append("......");
                        }
                    } else {
                        sb.append(MainCameraFragment.getRecordEventType(this, (Integer) types.get(i), false));
                    }
                }

            }

        }

        return sb;
    }

    /**
     * Records today's date for the adapter. onCreate calls it before initView, so the first render
     * of the list has it. The year is parsed from the first four characters of the yyyy-MM-dd
     * string.
     */
    public void getTimeLine() {
        Date myDate = new Date();
        Calendar.getInstance();
        SimpleDateFormat dateNowStrFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateNowStr = dateNowStrFormat.format(myDate);
        today_month = TimeLineUtil.getMonth(dateNowStr);
        today_day = TimeLineUtil.getDay(dateNowStr);
        today_year = Integer.parseInt(dateNowStr.substring(0, 4));
    }

    /**
     * Stores the uid; onCreate overwrites it from the intent.
     */
    public void setUID(String UID) {
        this.uid = UID;
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    /**
     * Forwards a playback control result to handler as message 797, carrying its type and result.
     */
    @Override
    public void callBack_PlayBackControlResult(String did, int msgType,
                                               int result) {
        Bundle bd = new Bundle();
        bd.putInt("paramType", msgType);
        bd.putInt("result", result);
        Message msg = new Message();
        msg.what = 797;
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType,
                                              int result) {

    }

    @Override
    public void callBackGetSystemParamsResult(String did, int paramType,
                                              int result) {

    }

    @Override
    public void callBackGetWIFIList(String did, byte[] data, int length) {

    }

    @Override
    public void countback(int time) {
        // pause playback once the count keeps rising above 300, resume once it keeps falling below 150
        if (time > 300) {
            // dirCount counts qualifying calls. On the 11th one, pauseCount takes that value and
            // playback pauses unless the event has ended. Example from pauseCount 0: eleven calls
            // with 310 pause playback and set pauseCount to 310; after that, a count must exceed
            // 310 to be counted again, and values under 150 (all of them below 310) count toward a
            // resume. dirCount is shared by both directions, and values from 150 to 300 change
            // nothing.
            if (time > pauseCount) {
                dirCount++;
                if (dirCount > 10) {
                    pauseCount = time;
                    dirCount = 0;


                    if (!isPlayend) {
                        setPausePlay();
                    }

                }
            }
        } else if (time < 150) {
            if (time < pauseCount) {
                dirCount++;
                if (dirCount > 10) {
                    pauseCount = time;
                    dirCount = 0;


                    if (!isPlayend) {

                        setResumePlay();
                    }

                }
            }

        }

    }

    /**
     * Threshold from the last pause or resume, and the run counter used by countback; both start
     * at 0.
     */
    int pauseCount = 0;
    int dirCount = 0;

    @Override
    public void callBackCameraAdvanceInfo(String did, String pirEnable,
                                          String pirTime, int micGain, int spkGain, int logEnable, int invite, int timezone, int ftp, int ftpport, int ftptype, int smtp, int flicker,
                                          int rotate, int light_freq, int light_cyc, int light_scheduleOn, int alarmout_level, int alarm_duration, int ptz_alarm_status, int bind_state, int cfg, int misc, int bCheckED,
                                          int time_correction, int beepOnOff, int defense_schedule, int schedule_enable, int scheduleOn, byte[] zigbeeFirmwareVersion, String led, String ftpUsername,
                                          String ftpPassword, String collectRate, String subLocalMac, int extmode) {

    }

    @Override
    public void callBackMessageNotify(String did, int msgtype, int param) {

    }

    @Override
    public void callBaceVideoData(String did, byte[] videobuf, int h264Data,
                                  int length, int width, int height, int timestamp_sec) {

    }

    @Override
    public void callBackCameraParamInfo(String did, String Show_OSDTime,
                                        String OSDName, int Show_OSDName, int TimeFormat, int DateFormat, int timezone, int timezone_DST_on, int OSDPosition, int OSDTimePosition, int AutoLightOn_OFF, int FastAlarmLevel, int AlarmAudioOnOff,
                                        int AlarmRecordOnOff, int reserved) {

    }

    @Override
    public void callBack433Data(String Nvruid, byte[] data, int type, int add1, int add2, int add3, int add4, int add5, int add6) {

    }

    @Override
    public void callback_GetPresetGuradsInfo(String did, String name, int preset, int guard, int time) {

    }

    @Override
    public void callback_presetAddSuccess(boolean success) {

    }

    @Override
    public void callback_presetDelOneSuccess(boolean success) {

    }

    @Override
    public void callback_presetReSuccess(boolean success) {

    }

    /**
     * Closes the filter popup and releases the decoder, if one was made, before the activity is
     * torn down.
     */
    @Override
    protected void onDestroy() {
        dimssPopupWindow(mScreenEventWindow);
        if (bInitH264 && H264Decoder != null) {
            H264Decoder.release();
        }
        super.onDestroy();

    }

    /**
     * Dismisses only a popup that exists and is showing, so it can be called before the first
     * popup was ever built.
     */
    private void dimssPopupWindow(PopupWindow popuWindow) {
        if (popuWindow != null && popuWindow.isShowing()) {
            popuWindow.dismiss();
        }
    }

    /**
     * Passed to the popup as whether to show the camera list; onCreate sets it true when it gets
     * no extras.
     */
    private boolean isShowOne;

    /**
     * Stores the flag and, once the portrait views exist, opens a new filter popup at once.
     */
    public void setIsShowOne(boolean isShowOne) {
        this.isShowOne = isShowOne;
        if (!isFirst) {
            if (rightImg != null && mHandler != null) {
                showScreenEventWindow();
            }
        }

    }

    /**
     * Builds a new popup with the current window, type and origin, so it opens with the last
     * filter, and drops it below the filter button. Orientation is locked to portrait while it is
     * open. On dismiss, the sensor is re-enabled only if the player area is visible. The popup is
     * given mHandler, where MSG_SEARCH_EVENT is handled.
     */
    public void showScreenEventWindow() {
        mScreenEventWindow = new PopEventScreening(this,
                rightImg, mHandler, mStartTime, mEndTime, mEventType, eventOrigin);
        mScreenEventWindow.showAsDropDown(rightImg, 0, 0);
        mScreenEventWindow.setIsShwoCameraList(isShowOne);
        mScreenEventWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        if (monitorLayout.isShown()) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }

                    }
                });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * Adapter over the activity's own list object, so a notifyDataSetChanged after each append or
     * sort is enough to refresh it. Rows reuse views through ViewHolder tags.
     */
    private class EventAdapter extends BaseAdapter {
        private Context context;
        private List<EventInfo> events;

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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_event_list, null);
                viewHolder.ll_event_title = (LinearLayout) convertView.findViewById(R.id.ll_event_title);
                viewHolder.tv_event_day = (TextView) convertView.findViewById(R.id.tv_event_day);
                viewHolder.tv_event_weekday = (TextView) convertView.findViewById(R.id.tv_event_weekday);
                viewHolder.tv_event_name = (TextView) convertView.findViewById(R.id.tv_event_name);
                viewHolder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
                viewHolder.tv_event_time = (TextView) convertView.findViewById(R.id.tv_event_time);
                viewHolder.tv_event_nickname = (TextView) convertView.findViewById(R.id.tv_event_nickname);
                viewHolder.imgview_background = (ImageView) convertView.findViewById(R.id.imgview_background);
                viewHolder.downloadfile_img = (ImageView) convertView.findViewById(R.id.downloadfile_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The row time comes from eventStartTime in seconds, multiplied by 1000 for the
            // formatter; its first ten characters are the yyyy-MM-dd date used for headers.
            EventInfo eventInfo = events.get(position);
            String eventTimeStr = DateUtils.getStringTime(eventInfo.eventStartTime * 1000L, "yyyy-MM-dd HH:mm:ss");
            String date = eventTimeStr.substring(0, 10);
            int year = Integer.parseInt(date.substring(0, 4));
            int month = TimeLineUtil.getMonth(date);
            int day = TimeLineUtil.getDay(date);

            // the date header is shown only on the first row of each day
            if (!dateMap.containsValue(date)) {
                // A date seen for the first time draws a header and is recorded under this
                // position. A later bind of the same position finds its key and draws the header
                // again, while other positions with that date hide it. The map fills in bind
                // order, so the header goes to whichever row of a date is drawn first.
                viewHolder.ll_event_title.setVisibility(View.VISIBLE);
                if (date.equals(dateNowStr)) {
                    viewHolder.tv_event_weekday.setText(getString(R.string.today));
                } else if (year == today_year && month == today_month && today_day - day == 1) {
                    viewHolder.tv_event_weekday.setText(getString(R.string.yesterday));
                } else {
                    int weekday = TimeLineUtil.getWeek(date);
                    if (UbiaApplication.isChinaSetting()) {
                        viewHolder.tv_event_weekday.setText(week[weekday - 1]);
                    } else {
                        viewHolder.tv_event_weekday.setText(week2[weekday - 1]);
                    }
                }
                if (UbiaApplication.isChinaSetting()) {
                    viewHolder.tv_event_day.setText(Month[month] + day + getString(R.string.day_day));
                } else {
                    viewHolder.tv_event_day.setText(Month2[month] + day);
                }

                dateMap.put(position, date);
            } else {
                if (dateMap.containsKey(position)) {
                    viewHolder.ll_event_title.setVisibility(View.VISIBLE);
                    if (date.equals(dateNowStr)) {
                        viewHolder.tv_event_weekday.setText(getString(R.string.today));
                    } else if (year == today_year && month == today_month && today_day - day == 1) {
                        viewHolder.tv_event_weekday.setText(getString(R.string.yesterday));
                    } else {
                        int weekday = TimeLineUtil.getWeek(date);
                        if (UbiaApplication.isChinaSetting()) {
                            viewHolder.tv_event_weekday.setText(week[weekday - 1]);
                        } else {
                            viewHolder.tv_event_weekday.setText(week2[weekday - 1]);
                        }
                    }
                    if (UbiaApplication.isChinaSetting()) {
                        viewHolder.tv_event_day.setText(Month[month] + day + getString(R.string.day_day));
                    } else {
                        viewHolder.tv_event_day.setText(Month2[month] + day);
                    }

                } else {
                    viewHolder.ll_event_title.setVisibility(View.GONE);
                }

            }

            if (eventInfo.isselect) {
                viewHolder.imgview_background.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgview_background.setVisibility(View.GONE);
            }
            if (eventOrigin == 1) {
                viewHolder.tv_event_name.setText(MainCameraFragment.getNVREventType(context, eventInfo.eventType, false));
            } else if (eventOrigin == 2) {
                viewHolder.tv_event_name.setText(MainCameraFragment.getRecordEventType(context, eventInfo.eventType, false));
            }


            // For conversion channel 5 the label reads "(" plus the channel text plus 5 plus ")";
            // -1 shows when the extra was absent.
            viewHolder.tv_device_name.setText("("+getString(R.string.setting_channel_tx)+nvrConversionChannel+")");
            viewHolder.tv_event_nickname.setText("");
            viewHolder.tv_event_time.setText(eventTimeStr);
            // The row position is stored in the download icon's tag and read back in its click
            // listener.
            viewHolder.downloadfile_img.setTag(Integer.valueOf(position));
            viewHolder.downloadfile_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Integer pos = (Integer) ((ImageView) v).getTag();

                }
            });
            return convertView;
        }

        /**
         * Views of one row, looked up once per inflated view.
         */
        class ViewHolder {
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
     * Index of the selected row, -1 when none. Each search resets it; it is used to deselect the
     * old row and by fillData2 to restore the player after rotation.
     */
    int poslast = -1;

    /**
     * Starts playback of the tapped event. Clicks are ignored when the list is empty, the position
     * is past its size, or the previous accepted click was under 1000 ms ago, so taps at 0 ms and
     * 800 ms start only one playback. For an online device, the player area replaces the count
     * line and the device is asked to play from the event start. Audio and the count callback
     * start, and the state becomes Playing. runnableRef checks for a start timeout after 5 s, and
     * message 120 clears the end flag after 5 s.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int itemPosition,
                            long id) {
        isFirstEnter = false;
        if (list.size() == 0) {
            return;
        }
        if (list.size() < itemPosition || isPlayClick) {
            return;
        }
        ThisClickTime = System.currentTimeMillis();

        if (ThisClickTime - LastClickTime < 1000) {

            return;
        }
        LastClickTime = ThisClickTime;
        if (poslast >= 0) {
            EventInfo previousEvent = (EventInfo) list.get(poslast);
            previousEvent.isselect = false;
        }

        if (itemPosition >= 0 && mDeviceInfo != null && mDeviceInfo.online) {
            ll_event_count.setVisibility(View.GONE);
            monitorLayout.setVisibility(View.VISIBLE);
            snapShotIcon.setVisibility(View.VISIBLE);
            poslast = itemPosition;
            currentEvent = (EventInfo) list.get(itemPosition);
            mEvtTime2 = currentEvent.eventStartTime;
            event_timelength = currentEvent.Mp4Time;
            currentEvent.isselect = true;
            mSeekBar.setMax(event_timelength);
            if (monitor == null) {
                monitor = (Monitor) findViewById(R.id.monitorLayout1);
            }
            monitor.setMaxZoom(3.0f);

            totalTime.setText(secToTime(event_timelength));
            setUpBottomView();
            // When a playback is already running, the UI thread sleeps 100 ms before sending the
            // new start request.
            if (mMediaState == MediaState.Playing) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            if (eventOrigin == 1) {

                MainCameraFragment.channelManagement.StartPlayBackForNvr(mDeviceInfo.UID, currentEvent.eventStartTime, currentEvent.eventSubordinateChannel);
            } else if (eventOrigin == 2) {
                MainCameraFragment.channelManagement.StartPlayBackForNvrChildSD(mUid, mEvtTime2, mNvrChannel, mDeviceInfo.getiChannel());
            }
            MainCameraFragment.channelManagement.setgetCountBack(this);
            StartAudio();
            EventInfo temp = currentEvent;
            monitor.mEnableDither = true;
            if (mDeviceInfo != null) {
                monitor.attachCamera(mDeviceInfo.getSnapshot());
            } else {
                monitor.attachCamera(null);
            }
            mMediaState = MediaState.Playing;
            audioPlayer.Stop = false;
            MainCameraFragment.channelManagement.setStopPlaybacking(mUid, false);

            handler.postDelayed(runnableRef, 5000);
            refreshPauseBtn();
            mAdapter.notifyDataSetChanged();

            // Sensor orientation lets the user rotate into the landscape player.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            handler.sendEmptyMessageDelayed(120, 5000);
        }


    }


    /**
     * Debounce timestamps shared by onItemClick and conditionControler.
     */
    long LastClickTime = 0;
    long ThisClickTime = 0;


    /**
     * Back in landscape only returns to portrait and consumes the key. In portrait, back closes
     * the popup, leaves playback through quit and finishes. Other keys get the default handling.
     */
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键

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
                    ret = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;

    }

    /**
     * Full screen toggles orientation, with hasClick marking a user-forced portrait. The back view
     * mirrors the back key. The filter button cancels the pending automatic popup and opens one.
     * The snapshot button saves the last decoded frame under a temporary NVR DeviceInfo built from
     * mUid and the conversion channel. System.gc only requests a collection.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_full_screen:
                System.gc();
                if (isLandScape) {
                    isLandScape = false;
                    hasClick = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (!isLandScape) {
                    isLandScape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.left_ll:
                if (isLandScape) {
                    isLandScape = false;
                    hasClick = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    quit();
                    finish();
                }
                break;

            case R.id.right_image2:
                handler.removeCallbacks(ShowPopuScreen);
                showScreenEventWindow();
                break;
            case R.id.right_image:
                DeviceInfo tempDevice = new DeviceInfo();
                tempDevice.UID = mUid;
                tempDevice.isNvr = true;
                tempDevice.setiChannel(nvrConversionChannel);
                if (!StringUtils.isEmpty(tempDevice.UID)) {
                    SavePhoto savePhoto = new SavePhoto(bitmap, tempDevice, this, handler);
                    savePhoto.savePhotoToSystem();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both orientations rebuild the screen from a new layout. Portrait is rebuilt only when a
        // row is selected, because fillData2 needs poslast to index the list.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogHelper.i("x2", "横屏=================");
            isLandScape = true;
            setupViewInLandscapeLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 横向切为竖屏
            if (poslast >= 0) {
                LogHelper.i("x2", "竖屏xxxxxxxxxxxxxxxx");
                isLandScape = false;
                setupViewInPortraitLayout();
            }

        }
    }

    /**
     * Rebuilds the portrait screen: a new content view, views and handler, then the selection and
     * player restored from fields, and finally the pause flags, so audio and device playback match
     * the state kept across the rotation.
     */
    private void setupViewInPortraitLayout() {
        setContentView(R.layout.fragment_screening_event);
        initView();
        conditionControler(position);
        fillData2();
        // The Monitor is pointed back at mHandler; in landscape, play() pointed it at handler.
        monitor.setHandle(mHandler);
        monitor.mEnableDither = true;
        LogHelper.i("f6", "setupViewInPortraitLayout===" + mMediaState);
        if (mMediaState == MediaState.Playing) {
            audioPlayer.Stop = false;
            MainCameraFragment.channelManagement.setStopPlaybacking(mUid, false);
            refreshPauseBtn();
        } else if (mMediaState == MediaState.Pause) {
            audioPlayer.Stop = true;
            MainCameraFragment.channelManagement.setStopPlaybacking(mUid, true);
            bitMap = mDeviceInfo.getSnapshot();
            refreshPauseBtn();
        }
    }

    /**
     * Rebuilds the landscape screen with the landscape layout, reattaches the Monitor through
     * play(), and reapplies the pause flags the same way the portrait rebuild does.
     */
    private void setupViewInLandscapeLayout() {
        setContentView(R.layout.activity_play_back_landscape);
        initView();
        play();
        if (mMediaState == MediaState.Playing) {
            audioPlayer.Stop = false;
            MainCameraFragment.channelManagement.setStopPlaybacking(mUid, false);
            refreshPauseBtn();

        } else if (mMediaState == MediaState.Pause) {
            audioPlayer.Stop = true;
            MainCameraFragment.channelManagement.setStopPlaybacking(mUid, true);
            bitMap = mDeviceInfo.getSnapshot();
            refreshPauseBtn();
        }
    }

    /**
     * Entry point. Without extras, uid is empty and isShowOne is true. When the device has child
     * NVR entries and the channel extra is 0 or more, the child whose channel matches is used; the
     * conversion channel wins when it is set and differs. nvrChannel 2 with conversion 5 selects
     * child 5, while conversion -1 or 2 selects child 2. Otherwise the device for uid itself is
     * used, and when nothing is found the screen closes with a toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(EventShowUpActivity.this).inflate(
                R.layout.fragment_screening_event, null);

        getActionBar().hide();
        setContentView(view);
        isFirstEnter = true;
        getHelper().initPower();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getString("dev_uid");
        } else {
            uid = "";
            isShowOne = true;
        }
        LogHelper.v("test", "dev_uid= " + uid);
        mUid = uid;
        mNvrChannel = bundle != null ? bundle.getInt("nvrChannel", -1) : -1;
        nvrConversionChannel = bundle != null ? bundle.getInt("nvrConversionChannel", -1) : -1;
        DeviceInfo deviceinfo = MainCameraFragment
                .getexistDevice(mUid);
        List<DeviceInfo> nvrList = deviceinfo != null ? deviceinfo.getNvrList() : null;
        if (nvrList != null && nvrList.size() > 0 && mNvrChannel >= 0) {
            for (int i = 0; i < nvrList.size(); i++) {
                int finalNvrChannel = mNvrChannel;
                if (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel) {
                    finalNvrChannel = nvrConversionChannel;

                }
                if (nvrList.get(i).getiChannel() == finalNvrChannel) {
                    mDeviceInfo = nvrList.get(i);
                    break;
                }
            }
        } else {
            mDeviceInfo = MainCameraFragment
                    .getexistDevice(mUid);
        }

        if (mDeviceInfo == null) {
            ToastUtils.showShort(this, getString(R.string.no_get_device_info));
            finish();
            return;
        }

        MainCameraFragment.channelManagement.setPlayInterface(this);
        // The audio buffer and player are created only after a device was found; StartAudio,
        // StopAudio, the seek listener and the pause flags all rely on them.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        LogHelper.v("SAvEvent", "oncreate  mMediaState =" + mMediaState);
        // getTimeLine runs before initView, so the adapter's today and yesterday labels have
        // today's date.
        getTimeLine();
        initView();
        // The filter popup opens 500 ms later through ShowPopuScreen, and the screen starts in
        // portrait.
        handler.postDelayed(ShowPopuScreen, 500);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
