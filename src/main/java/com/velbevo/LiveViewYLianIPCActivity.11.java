/*
 * Runs a camera screen that switches between live view and a playback timeline for the device in
 * deviceUid. initPlaybackViews wires the timeline scroll view, registers this activity for count,
 * clear-buffer and roll-back callbacks, and sets click handlers for return-to-live, previous and
 * next day, the date picker and the record-type filter. requestRecordBitmap asks the shared
 * channel manager for the selected day's recording map after a 500 ms delay. Results come back
 * through the RecordBitmapListener, which caches them in bitmapTimeData or alarmNoteInfoData and
 * redraws the timeline. byteState is the event filter shared by the filter dialog, the request and
 * the pause and resume calls.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.BitMapTimeData;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.view.timeline.MyHorizontalScrollView;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.playback.timeline.RecordBitmapListener;
import com.playback.timeline.RecordBitmapManager;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnTouchListener, ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback,PlaybackStateListener, IRegisterIOTCListener,
		getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface,
		ShouldClearBuffer, AudioEncoder.AudioRecordResult,PTZCtlView.OnSizeChangeListener,PTZCtlView.TouchMoveListener {



    /**
     * Set to true when the user returns to live view and false when moving to the next day.
     */
    private boolean isLiveMode;
    private boolean progressShowing;
    /**
     * timelinePosition holds the value returned by scrollToCurrentTime, and is added to the
     * timeline's day start to label the time; timeUnit is read from the ruler once at setup.
     */
    private int timelinePosition = 0, timeUnit = 0;
    private TextView timeTextView;
    //点击退出回到实时监控模式
    private ImageView returnLiveImage;
    private ImageView playbackTypeImage;
    /**
     * Cleared whenever the user returns to live view or changes day.
     */
    boolean busy;

    /**
     * applyNetworkSettings sends the inverse of this as the DHCP flag: true here means DHCP off.
     */
    private boolean useStaticIp;
    private EditTextDrawable nameEditDrawable;
    /**
     * Chooses which end icon and transformation togglePasswordVisibility applies: true shows plain
     * text with drawableOn, false masks it with drawableOff.
     */
    private boolean passwordVisible;
    private Drawable drawableOn;
    private Drawable drawableOff;
    private MyProgressBar progressBar;
    private TextView dateText;
    private ImageView dateSelectPreView;
    private ImageView dateSelectNextView;
    //摄像机播放时间选择布局
    private LinearLayout dateSelectPreLayout;
    //摄像机播放时间选择布局
    private LinearLayout cruiseLinearLayout;
    private kankan.wheel.widget.timewheeltools.WheelMain timeWheel;
    private ImageView dateSelectScreenImage;
    /**
     * Holds the last recording map whose event was 0, 2 or had all low eight bits set; re-applied
     * to the timeline when the views are rebuilt.
     */
    protected BitMapTimeData bitmapTimeData;
    //录像事件类型过滤
    private byte byteState;
    /**
     * Holds the last recording map with event 13, kept apart so the timeline can draw alarm
     * segments separately.
     */
    protected BitMapTimeData alarmNoteInfoData;
    //传递直播视频的设备ID数据的内容
    private String deviceUid;
    private PopupWindow albumPopup;
    private ProgressBar loadingBar;
    private TextView loadingText;
    private AlertDialog confirmDialog2;
    private AlertDialog firmwareDialog;
    Resources resources;
    private Handler uiHandler;

    private DeviceInfo deviceInfo;

    /**
     * dayChanged makes each arriving recording map scroll the timeline back to timelinePosition;
     * both flags are set by the previous and next day buttons.
     */
    private boolean dayChanged = false, connectedFlag = false;

    private AudioPlayer3 audioBuffer;
    private int resolutionMode;

    private float progressValue;
    private boolean landscapeMode;
    /**
     * Used as the monitor for the background thread that releases and re-creates the hardware
     * decoder, so two restarts cannot overlap.
     */
    private Object lock;

    @SuppressLint("HandlerLeak")
    private Handler handler3;

    View overlayView;
    /**
     * The selected date fields are filled from the timeline's day start when the picker opens;
     * selectedMonth uses Calendar's zero-based month. A non-zero selectedDay makes
     * initPlaybackViews restore that date.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    int selectedHour;
    int selectedMinute;

    RelativeLayout mainLayout;
    boolean active;
    int index;
    int count;
    int offset;
    int step;
    int mode;
    public int width;
    public int height;
    boolean visible;
    AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;
    EditTextDrawable.DrawableListener drawableListener;
    int startValue;
    int endValue;
    EditTextDrawable.DrawableListener editDrawableListener;


    /**
     * Zooms the monitor in or out by view id; nothing happens when the monitor is null or not
     * visible.
     */
    private class ZoomClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.image_control_amplification_llayout:
                    if (monitor != null) {
                        if (monitor.getVisibility() == View.VISIBLE) {
                            monitor.setZoomRatio(true);
                        }
                    }
                    break;
                case R.id.image_control_narrow_llayout:
                    if (monitor != null) {
                        if (monitor.getVisibility() == View.VISIBLE) {
                            monitor.setZoomRatio(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Sets up the decoder, converts the device's stored snapshot into snapshotData, then sends
     * message 1238 so snapshotHandler does the follow-up work on its own thread.
     */
    class SnapshotThread extends Thread {

        @Override
        public void run() {
            initMediaCodec();
            snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
            snapshotHandler.sendEmptyMessage(1238);
        }
    }


    Bitmap[] bitmaps;

    /**
     * Timer tick for music progress while musicPlayState is 0 and music info exists. Below the
     * total it adds one second and sends 104 to musicHandler. At or past the total it asks the
     * device for its play status, up to 20 times. Example: total 180, current 180 gives polls 1
     * through 20 and then silence. Any later advance resets the poll count.
     */
    class MusicProgressTask extends TimerTask {
        LiveViewYLianIPCActivity activity;

        @Override
        public void run() {
            if (activity.musicPlayState == 0 && activity.musicInfo != null) {
                if (activity.musicInfo.getCur_play_sec() < activity.musicInfo.getTotal_time_sec()) {
                    activity.musicInfo.setCur_play_sec(activity.musicInfo.getCur_play_sec() + 1);
                    activity.musicHandler.sendEmptyMessage(104);
                    if (activity.musicPollCount > 0) {
                        activity.musicPollCount = 0;
                    }
                } else {
                    if (activity.musicPollCount < 20) {
                        MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(activity.deviceUid);
                        activity.musicPollCount++;
                    }
                }
            }
        }

    }



    /**
     * Playback management
     */
    MyHorizontalScrollView timelineScrollView;

    /**
     * 初始化回放时间轴相关视图
     */
    private void initPlaybackViews() {

        // Scrolls to the current time and keeps the returned position for later re-scrolls and
        // time labels.
        timelineScrollView = (MyHorizontalScrollView) findViewById(R.id.myHorizontalScrollView);
        timelinePosition = timelineScrollView.scrollToCurrentTime();

        timelineScrollView.setTimeLinePlayCallBackInterface(this);
        timeUnit = timelineScrollView.timeRuler.getTimeUnit();
        // Registers this activity for count and buffer-clear callbacks; the return-to-live handler
        // removes the count callback again.
        MainCameraFragment.channelIpcManagement.setgetCountBack(this);
        MainCameraFragment.channelIpcManagement.setShouldClearBufferBack(this);
        //设置回退界面回调
        timelineScrollView.setRollBackToCurrentTimeCallbackInterface(this);
        // Only maps for this activity's device are used. Events 0, 2 and all-ones in the low byte
        // go to the normal track, and event 13 goes to the alarm track. Other events are not
        // stored, but the UI update below still runs.
        RecordBitmapManager.getInstance().setRecordBitmapListener(new RecordBitmapListener() {

            @Override
            public void onRecordBitmap(BitMapTimeData bti, boolean isTodaySearech) {
                if (timelineScrollView != null && bti != null && bti.mDevUid.equals(deviceUid)) {
                    if (bti.event == 2) {
                        timelineScrollView.setNoteInfoData(bti);
                        bitmapTimeData = bti;
                    } else if (bti.event == 13) {
                        timelineScrollView.setNoteInfoAlarmData(bti);
                        alarmNoteInfoData = bti;
                    } else if (bti.event == 0) {
                        timelineScrollView.setNoteInfoData(bti);
                        bitmapTimeData = bti;
                    } else if ((bti.event & 0xff) == 0xff) {
                        timelineScrollView.setNoteInfoData(bti);
                        bitmapTimeData = bti;
                    }
                    // Timeline view updates happen only when not in landscape, and are posted with
                    // runOnUiThread so they run on the main thread.
                    if (!landscapeMode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (dayChanged) {
                                    // The re-scroll is skipped while the user is touching or
                                    // scrolling the timeline, so a drag is not overridden.
                                    if (timelineScrollView != null && !timelineScrollView.isTouching && !timelineScrollView.isScrolling) {
                                        timelineScrollView.scrollToTime(timelinePosition);

                                        if (timeTextView != null)
                                            timeTextView.setText(""                      + DateUtils
                                                    .utc_SecToTime(timelineScrollView.getToadyStartTime() + timelinePosition));
                                    }
                                }
                                // The timeline container becomes visible as soon as any map for
                                // this device arrives.
                                findViewById(R.id.timelineView).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

            }
        });

        timeTextView = (TextView) findViewById(R.id.rockbacktoLive_photo);
        returnLiveImage = (ImageView) findViewById(R.id.playback_return_live_img);
        playbackTypeImage = (ImageView) findViewById(R.id.playback_type_img);
        if (playbackTypeImage != null) {

            // The two branches together cover every version: below 3 hides the filter icon, 3 and
            // above shows it.
            if (deviceInfo.getP2pVersion() < 3) {
                playbackTypeImage.setVisibility(View.INVISIBLE);
            } else if (deviceInfo.getP2pVersion() > 2) {
                playbackTypeImage.setVisibility(View.VISIBLE);
            }
            playbackTypeImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showRecordFilterDialog();
                }

            });
        }

        if (returnLiveImage != null) {
            returnLiveImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stops every stream first so live and playback do not run at once. It then
                    // stops audio and talk, clears isHaveIframe, and starts the live stream at
                    // resolutionMode. After that it detaches the count callback, clears buffered
                    // audio, resets the timeline to today and requests today's map again.
                    MainCameraFragment.channelIpcManagement.StopAllPPPPLivestream(deviceUid);
                    stopAudio();
                    stopTalk();
                    busy = false;
                    isLiveMode = true;
                    deviceInfo.isHaveIframe = false;
                    MainCameraFragment.channelIpcManagement
                            .StartPPPPLivestream(deviceUid, resolutionMode);
                    isLiveMode = true;
                    MainCameraFragment.channelIpcManagement.setgetCountBack(null);
                    if (audioBuffer != null) {
                        audioBuffer.clear();
                    }
                    if (timelineScrollView != null) {
                        timelineScrollView.resetToToday();
                        timelineScrollView.scrollToCurrentTime();
                    }
                    requestRecordBitmap();
                }
            });
        }

        dateSelectPreView = (ImageView) findViewById(R.id.date_select_pre_v);
        dateSelectNextView = (ImageView) findViewById(R.id.date_select_next_v);
        dateSelectPreLayout = (LinearLayout) findViewById(R.id.date_select_pre_v_ll);
        cruiseLinearLayout = (LinearLayout) findViewById(R.id.date_select_next_v_ll);

        if (dateSelectPreLayout != null) {
            dateSelectPreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving back one day stops all streams and audio, decrements the day, and
                    // re-requests the map. A year below 10 is treated as unset and reset to today.
                    dayChanged = true;
                    connectedFlag = true;
                    busy = false;
                    MainCameraFragment.channelIpcManagement.StopAllPPPPLivestream(deviceUid);
                    stopAudio();
                    stopTalk();
                    (timelineScrollView).setCurrentDay(timelineScrollView.getCurrentDay() - 1);
                    if (timelineScrollView.getCurrentYear() < 10) {
                        timelineScrollView.resetToToday();
                    }
                    requestRecordBitmap();
                }
            });
        }

        if (cruiseLinearLayout != null) {
            cruiseLinearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same sequence as the previous-day handler, but it also leaves live mode and
                    // moves forward one day.
                    dayChanged = true;
                    connectedFlag = true;
                    busy = false;
                    isLiveMode = false;
                    MainCameraFragment.channelIpcManagement.StopAllPPPPLivestream(deviceUid);
                    stopAudio();
                    stopTalk();
                    (timelineScrollView).setCurrentDay(timelineScrollView.getCurrentDay() + 1);
                    requestRecordBitmap();
                }
            });
        }

        dateText = (TextView) findViewById(R.id.live_time_tv);
        dateSelectScreenImage = (ImageView) findViewById(R.id.playback_date_screen_img);
        if (dateSelectScreenImage != null) {
            dateSelectScreenImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the date picker in a popup over the monitor layout, seeded with the
                    // year, month, day, hour and minute of the timeline's current day start.
                    LayoutInflater inflatert = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    overlayView = inflatert.inflate(R.layout.timeline_choose_dialog,
                            null);
                    initAlbumPopup();
                    kankan.wheel.widget.timewheeltools.ScreenInfo screenInfo = new
                            kankan.wheel.widget.timewheeltools.ScreenInfo(LiveViewYLianIPCActivity.this);
                    timeWheel = new kankan.wheel.widget.timewheeltools.WheelMain(overlayView, 0);
                    timeWheel.screenheight = screenInfo.getHeight();
                    Calendar calendar = Calendar.getInstance();
                    // The start time is in seconds. Multiplying by the long 1000L avoids int
                    // overflow: 1,000,000,000 s becomes 1,000,000,000,000 ms, far above the int
                    // maximum of 2,147,483,647.
                    calendar.setTimeInMillis(timelineScrollView.getToadyStartTime() * 1000L);
                    selectedYear = calendar.get(Calendar.YEAR);
                    selectedMonth = calendar.get(Calendar.MONTH);
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                    selectedMinute = calendar.get(Calendar.MINUTE);
                    timeWheel.initDateTimePicker(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
                    if(albumPopup != null)
                        albumPopup.showAtLocation(findViewById(R.id.rlmonitor), Gravity.CENTER, 0, 0);

                    if (timelineScrollView.getCurrentYear() < 10) {
                        timelineScrollView.resetToToday();
                    }



                    // Listeners are attached after the popup and wheel exist, since they act on
                    // both.
                    setAlbumListeners();

                }
            });
        }
        // A fresh request is sent only when nothing is cached; cached maps are pushed to the
        // timeline just below.
        if (bitmapTimeData == null) {
            requestRecordBitmap();
        }
        if (deviceInfo.getP2pVersion() < 3) {
            byteState = 0;
        }
        timelineScrollView.setCurrentShowEventType(byteState);
        if (bitmapTimeData != null) {
            timelineScrollView.setNoteInfoData(bitmapTimeData);
        }
        if (alarmNoteInfoData != null) {
            timelineScrollView.setNoteInfoAlarmData(alarmNoteInfoData);
        }
        // A non-zero selectedDay means a date was picked earlier, so the timeline is set to it and
        // the date label refreshed.
        if (selectedDay != 0) {
            timelineScrollView.setCurrentDay(selectedDay);
            timelineScrollView.setCurrentMonth(selectedMonth);
            timelineScrollView.setCurrentYear(selectedYear);
            timelineScrollView.invalidate();
            if (dateText != null) {
                dateText.setText("" + DateUtils.getLocalTime(timelineScrollView.getToadyStartTime() * 1000L));
            }
        }

        // With hardware decoding on, the decoder is released and re-created off the UI thread,
        // holding lock.
        if (UbiaApplication.ISVRHARDDECODE) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        releaseHardDecoder();
                        initMediaCodec();
                    }
                }
            }).start();
        }

    }

    /**
     * 请求当天的录像时间轴数据
     */
    private void requestRecordBitmap() {
        // Reads the start and end seconds of the timeline's current day after fixing an unset
        // year. It labels the date from the end time and sends the request 500 ms later through
        // uiHandler. The final locals keep the values from this call even if the timeline changes
        // before the delay ends.
        Calendar.getInstance(TimeZone
                .getTimeZone("gmt"));
        if (timelineScrollView.getCurrentYear() < 10) {
            timelineScrollView.resetToToday();
        }
        final int startTime = timelineScrollView.getToadyStartTime();
        final int endTime = timelineScrollView.getToadyEndTime();
        if (dateText != null) {
            dateText.setText("" + DateUtils.getLocalTime(endTime * 1000L));
        }
        LogHelper.d("new Date().getTime()=" + new Date().toString() + "      " + startTime + "       startTime:"
                + DateUtils.getStringTime(startTime * 1000L) + "    endTime:" + DateUtils.getStringTime(endTime * 1000L) + "   endTime:" + endTime);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Devices with p2p version 3 or higher get the current byteState filter; older
                // ones always get 0.
                if (deviceInfo.getP2pVersion() > 2) {
                    MainCameraFragment.channelIpcManagement
                            .userIPCRecordBitmap(deviceInfo.UID, startTime, endTime,
                                    byteState);

                } else {
                    MainCameraFragment.channelIpcManagement
                            .userIPCRecordBitmap(deviceInfo.UID, startTime, endTime,
                                    (byte) 0);
                }
            }

        }, 500);

    }

    /**
     * Pause and resume both pass byteState, so they apply to the playback under the current
     * filter.
     */
    private void pausePlayback() {
        LogHelper.i("onTouch", "button_say.StartAudio setPausePlay");
        MainCameraFragment.channelIpcManagement.PauseBitMapPlayPlayBack(deviceUid, byteState);
    }

    private void resumePlayback2() {
        LogHelper.i("onTouch", "button_say.StartAudio setResumePlay");
        MainCameraFragment.channelIpcManagement.PauseBitMapResumePlayBack(deviceUid,
                byteState);
    }


    /**
     * Shows the progress bar, copies the device's IP info into a new DevIpInfo, and sends it with
     * DHCP set to the opposite of useStaticIp.
     */
    private void applyNetworkSettings() {
        if (progressBar != null) {
            progressBar.show();
        }

        DevIpInfo devIpInfo = new DevIpInfo(deviceInfo.getDii());
        devIpInfo.fgDhcp = !useStaticIp;
        MainCameraFragment.channelIpcManagement.setNetWorkInfo(deviceInfo.UID, devIpInfo);

    }

    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        // Resets progress to 0, sets the bar maximum to 125 and the label to "0%". Outside touches
        // do not close the dialog, and dismissing it clears progressShowing. Message 104 goes to
        // handler3 after 2000 ms.
        progressValue = 0;
        firmwareDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
        View view = firmwareDialog.getLayoutInflater().inflate(R.layout.dialog_progress_value, null);
        firmwareDialog.setView(view);
        loadingBar = (ProgressBar) view.findViewById(R.id.configure_pb);
        loadingText = (TextView) view.findViewById(R.id.configure_tv);
        loadingBar.setMax(125);
        loadingText.setText("0%");
        firmwareDialog.setCanceledOnTouchOutside(false);
        firmwareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                progressShowing = false;
            }
        });
        firmwareDialog.show();
        handler3.sendEmptyMessageDelayed(104, 2000);
    }

    /**
     * Offers three record filters: all (-1), all-day (2) and alarm (13). The current choice is
     * highlighted. Picking one stores it in byteState, closes the dialog, updates the timeline's
     * shown event type and re-requests the day's map.
     */
    private void showRecordFilterDialog() {
        confirmDialog2 = new AlertDialog.Builder(this).create();
        View view = confirmDialog2.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);
        confirmDialog2.setView(view);
        TextView titleView = (TextView) view.findViewById(R.id.setting_title_tv);
        TextView options1View = (TextView) view.findViewById(R.id.options01_tv);
        TextView options2View = (TextView) view.findViewById(R.id.options02_tv);
        TextView options3View = (TextView) view.findViewById(R.id.options03_tv);
        titleView.setText(getString(R.string.txtRecordfilterSetting));
        options1View.setText(getString(R.string.evttype_all));
        options1View.setVisibility(View.VISIBLE);
        options2View.setText(getString(R.string.all_day_record));
        options2View.setVisibility(View.VISIBLE);
        options3View.setText(getString(R.string.alarm_record));
        options3View.setVisibility(View.VISIBLE);


        if (byteState == -1) {
            options1View.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (byteState == 2) {
            options2View.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (byteState == 13) {
            options3View.setTextColor(getResources().getColor(R.color.blue_light));

        }

        options1View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                byteState = -1;
                confirmDialog2.dismiss();
                timelineScrollView.setCurrentShowEventType(byteState);
                requestRecordBitmap();
            }
        });
        options2View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                byteState = 2;
                confirmDialog2.dismiss();
                timelineScrollView.setCurrentShowEventType(byteState);
                requestRecordBitmap();
            }
        });

        options3View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                byteState = (byte) 13;
                confirmDialog2.dismiss();
                timelineScrollView.setCurrentShowEventType(byteState);
                requestRecordBitmap();
            }
        });

        confirmDialog2.show();
    }

    /**
     * Saves a snapshot, then resets the buttons; the activity itself is not closed here.
     */
    private void finishCamera() {
        saveSnapshot();
        resetButtons();
        LogHelper.i("IOTCamera", "this.mCamera\t\tthis.finish();");
    }

    /**
     * Compares by lastModifed so that newer images come first. Example: f1 at 100 and f2 at 200
     * gives 200 - 100 > 0, so 1, and f2 goes before f1. Equal times give 0. A null f1 against a
     * non-null f2 gives 1, and a null f2 gives -1.
     */
    private class ImageInfoComparator implements Comparator<ImageInfo> {
        public int compareByModifiedTime(final ImageInfo f1, final ImageInfo f2) {
            int mlCompareValue = -1;

            if (f2 != null) {
                if (f1 == null) {
                    return 1;
                }
                long mReturnResult = f2.lastModifed - f1.lastModifed;

                if (mReturnResult >= 0) {
                    mlCompareValue = mReturnResult > 0 ? 1 : 0;
                }
            }

            return mlCompareValue;
        }

        @Override
        public int compare(ImageInfo f1, ImageInfo f2) {
            return compareByModifiedTime(f1, f2);
        }

    }

    /**
     * Keeps the left, top and bottom compound drawables and replaces only index 2, the right slot,
     * with the icon for the new state. Visible text uses HideReturnsTransformationMethod; hidden
     * text uses PasswordTransformationMethod.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            nameEditDrawable.setCompoundDrawables(nameEditDrawable.getCompoundDrawables()[0],
                    nameEditDrawable.getCompoundDrawables()[1], drawableOn,
                    nameEditDrawable.getCompoundDrawables()[3]);
            nameEditDrawable.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            nameEditDrawable.setCompoundDrawables(nameEditDrawable.getCompoundDrawables()[0],
                    nameEditDrawable.getCompoundDrawables()[1], drawableOff,
                    nameEditDrawable.getCompoundDrawables()[3]);
            nameEditDrawable.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        nameEditDrawable.setSelection(nameEditDrawable.getText().length()); // 将光标移至文字末尾

    }
}
