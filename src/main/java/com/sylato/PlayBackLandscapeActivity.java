/*
 * Plays back one recorded camera event full screen. The event length from the static event info
 * sets the seek bar and the total time, and then the activity registers itself with the channel
 * manager so that video frames and audio chunks arrive through callbacks. Each video frame is
 * decoded into one of two reusable bitmaps and posted to the handler as message 99; the handler
 * pushes the bitmap to the Monitor view and advances the time label and the seek bar. Audio chunks
 * go into a CustomBuffer that AudioPlayer drains. Control results come back as message 797 and set
 * the shared mMediaState, while buffer-level reports ask the channel manager to pause or resume
 * the stream.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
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
import com.sylato.util.ToastUtils;

@SuppressLint("NewApi")
public class PlayBackLandscapeActivity extends BaseActivity implements
        View.OnClickListener, IRegisterIOTCListener, getCountBack,
        BridgeService.PlayInterface {

    /**
     * The channel, event info, device info and UID are static, so play and the callbacks use
     * whatever values were last assigned before this activity ran; every pause, resume and seek
     * request carries mUid, the event start time and mNvrChannel.
     */
    public static int mNvrChannel;
    public static int nvrConversionChannel;
    public static EventDeviceFragment.EventInfo mEventInfo;
    public static DeviceInfo deviceInfo;
    public static String mUid = "";
    private SeekBar mSeekBar;
    int currentseek = 0;
    private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;// audiobuffer的起始码
    private int reseek = 0;
    private long timeseclast;
    private long timenow;
    /**
     * Starts at construction time; the frame callback moves it forward once at least 1000 ms have
     * passed.
     */
    private long timelast = System.currentTimeMillis();
    private TextView nowTime;
    private TextView totalTime;
    private ImageView back;
    private TextView title;
    private ImageView pause;
    private Monitor monitor = null;
    private boolean replayseek = false;
    private boolean isHorizontal = false;
    private int mCameraChannel = -1;
    //解码器
    H264Decoder H264Decoder;
    //bitmap
    Bitmap[] arrayOfBitmap = new Bitmap[2];
    boolean isIframe = false;
    /**
     * One-element holders for the frame size reported by the last successful decode; the bitmap
     * size check compares against them.
     */
    int[] width = new int[1];
    int[] height = new int[1];
    /**
     * Latest filled frame buffer: the frame callback writes it and the handler reads it when
     * message 99 arrives; it stays null until the first successful decode.
     */
    Bitmap bitmap = null;
    /**
     * Alternates 0, 1, 0, ... so that each decode writes into the buffer the view did not receive
     * last.
     */
    int bitmapIndex = 0;
    /**
     * Set when the decoder is created lazily on the first usable frame; onDestroy releases the
     * decoder only when this is true.
     */
    private boolean bInitH264;
    private RelativeLayout live_title;
    private long mEvtTime2;
    private int event_timelength;
    private LinearLayout bottom_menu_ll;
    private ImageButton iv_full_screen;
    protected boolean isPlayEnd;
    /**
     * While true, incoming frames are dropped until one of type 1 arrives; a seek and a failed
     * decode both set it.
     */
    private boolean decodeLost = false;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the activity; frame updates and control results are funnelled through it so that
     * view changes happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b;
            byte[] data;
            try {
                b = msg.getData();
                data = b.getByteArray("data");
                if (msg.what == 99) {
                    int timesec = b.getInt("timesec");
                    // If this frame failed to decode, the previous bitmap is handed to the view
                    // again.
                    if (bitmap != null) {
                        monitor.receiveFrameData(bitmap);
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Labels update only when the second changes: frames at 12, 12, 13 update on
                    // the first 12 and on 13. Because timeseclast starts at 0, frames in second 0
                    // never update them. The label shows timesec+1, so second 12 reads 00:00:13.
                    if (nowTime != null
                            && PlayBackLandscapeActivity.this.timeseclast != timesec) {
                        String texttime = secToTime(timesec + 1);
                        Log.d("ddd", "  timesec =" + timesec
                                + "ss = texttime =" + texttime);
                        PlayBackLandscapeActivity.this.timeseclast = timesec;
                        nowTime.setText("" + texttime);
                        mSeekBar.setProgress(timesec);
                        currentseek = timesec;
                    }
                } else if (msg.what == 797) {
                    // paramType and result come from callBack_PlayBackControlResult, which posts
                    // this message.
                    int paramType = b.getInt("paramType");
                    int result = b.getInt("result");
                    switch (paramType) {

                        case 16:
                            System.out
                                    .println("AVIOCTRL_RECORD_PLAY_START mPlaybackChannel ="
                                            + result);
                            // The start result cancels the pending runnableRef, which would
                            // otherwise mark the state Stop with a timeout toast, and switches to
                            // Playing only once.
                            if (mMediaState != MediaState.Playing) {
                                removeCallbacks(runnableRef);
                                mMediaState = MediaState.Playing;
                                refreshPauseBtn();
                            }
                            break;

                        case 1:
                            Log.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_STOP");
                            // The result logged as stop still sets Playing, the same as cases 5
                            // and 6.
                            mMediaState = MediaState.Playing;
                            refreshPauseBtn();
                            break;
                        case 7:
                            Log.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_END");
                            // Once set, countback sends no further pause or resume requests.
                            isPlayEnd = true;
                            break;
                        case 5:
                        case 6:
                            mMediaState = MediaState.Playing;
                            refreshPauseBtn();
                            break;
                        default:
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
     * Formats seconds as HH:MM:SS. Zero or negative gives all zeros and under an hour gives hour
     * 00, e.g. 59 -> "00:00:59". For 3725: minute 62, hour 1, minute 2, second 3725-3600-120=5 ->
     * "01:02:05". From 360000 seconds (hour 100) it clamps to "99:59:59".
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
                timeStr = "00:" + unitFormat(minute) + ":"
                        + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero, e.g. 7 -> "07"; values of 10 or more and negatives print as
     * they are, e.g. 42 -> "42".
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
     * Must run before play, which writes to totalTime, monitor, mSeekBar and pause. The max set
     * here uses event_timelength before play computes it, so setUpBottomView sets it again.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.event));
        findViewById(R.id.left_ll).setOnClickListener(this);
        live_title = (RelativeLayout) findViewById(R.id.live_title);
        // Drawable alpha runs from 0 to 255, so 58 leaves the title bar background mostly
        // transparent over the video.
        live_title.getBackground().setAlpha(58);
        nowTime = (TextView) findViewById(R.id.nowTime);
        totalTime = (TextView) findViewById(R.id.totalTime);

        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        monitor = (Monitor) findViewById(R.id.monitorLayout);
        mSeekBar.setMax(event_timelength);

        pause = (ImageView) findViewById(R.id.pause);
        iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
        iv_full_screen.setOnClickListener(this);
    }

    /**
     * When mEventInfo is null nothing is set up: no seek handling, no total time and no data
     * callbacks. Otherwise the event start time becomes the base for every seek, pause and resume
     * request.
     */
    private void play() {
        if (mEventInfo != null) {
            mEvtTime2 = mEventInfo.eventStartTime;
            // The length is passed through Packet's little-endian short conversion and back before
            // use. The total label shows length+1 seconds, matching the +1 the handler adds to the
            // running time.
            byte[] time = Packet.shortToByteArray_Little(mEventInfo.Mp4Time);
            event_timelength = Packet.byteArrayToShort_Little(time, 0);
            monitor.setMaxZoom(3f);
            totalTime.setText(secToTime(event_timelength + 1));
            setUpBottomView();

            isHorizontal = true;
            monitor.setIsHorizontal(isHorizontal);
            monitor.setHandle(handler);
            monitor.setMaxZoom(3f);
            monitor.mEnableDither = true;
            monitor.attachCamera(deviceInfo.getSnapshot());
            // Registration comes last, after the monitor has its handler and the controls are
            // wired, so the data callbacks find them ready.
            MainCameraFragment.channelManagement
                    .setPlayInterface(PlayBackLandscapeActivity.this);
        }
    }


    /**
     * Only detaches the monitor; every caller finishes the activity right after.
     */
    private void quit() {

        Log.v("deviceinfo", " PlaybackActivity.this.quit(1)");
        if (monitor != null) {
            monitor.deattachCamera();
        }

    }


    /**
     * Any state other than Playing, including the initial 0 and Stop, shows the play icon.
     */
    private void refreshPauseBtn() {
        if (mMediaState == MediaState.Playing) {
            pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
        } else {
            pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
        }
    }


    /**
     * This and the other empty callbacks below are required by the implemented interfaces and are
     * ignored on this screen.
     */
    @Override
    public void CallBack_CameraCapabilityInfo(String paramString1,
                                              String paramString2, String paramString3, int paramInt1,
                                              int paramInt2, int paramInt3, int paramInt4, int paramInt5,
                                              int paramInt6, int paramInt7, int paramInt8, int paramInt9,
                                              int paramInt10, int paramInt11, int paramInt12, int paramInt13,
                                              int paramInt14, int paramInt15, int paramInt16, int paramInt17,
                                              int paramInt18, int paramInt19, int paramInt20, int paramInt21,
                                              int paramInt22, int paramInt23, int paramInt24, int paramInt25,
                                              int paramInt26, int paramInt27) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String paramString,
                                                  byte[] paramArrayOfByte, int paramInt1, int paramInt2,
                                                  int paramInt3, int paramInt4, int paramInt5, int paramInt6,
                                                  int paramInt7) {

    }

    @Override
    public void Callback_GetPresetList(String paramString,
                                       int paramInt, boolean paramBoolean) {
    }

    @Override
    public void TimeTickback(int tick) {
    }

    /**
     * pauseCount holds the buffer level at which the last pause or resume was requested; dirCount
     * counts qualifying reports since then and is shared by both directions.
     */
    int pauseCount = 0;
    int dirCount = 0;

    /**
     * 录像缓冲值的回调
     *
     * @param event
     */
    @Override
    public void countback(int event) {
        // Example: from pauseCount 0, reports of 400 each add to dirCount, and on the eleventh
        // pauseCount becomes 400 and a pause is requested. After that, eleven reports below 150
        // (and so below 400) request a resume. Reports from 150 to 300 change nothing.
        if (event > 300) {
            if (event > pauseCount) {
                dirCount++;
                if (dirCount > 10) {
                    pauseCount = event;
                    dirCount = 0;
                    if (!isPlayEnd) {
                        setPausePlay();
                    }
                }
            }
        } else if (event < 150) {
            if (event < pauseCount) {
                dirCount++;
                if (dirCount > 10) {
                    pauseCount = event;
                    dirCount = 0;
                    if (!isPlayEnd) {

                        setResumePlay();
                    }

                }
            }
        }
    }

    /**
     * These requests go to the channel manager's playback pause and resume, separate from the
     * pause button, which calls setStopPlaybacking.
     */
    private void setPausePlay() {
        MainCameraFragment.channelManagement.PausePlayPlayBack(mUid, mEvtTime2, mNvrChannel);
    }

    private void setResumePlay() {
        MainCameraFragment.channelManagement.PauseResumePlayBack(mUid, mEvtTime2, mNvrChannel);
    }

    /**
     * Runs from play after event_timelength is known, so the max matches the timesec values that
     * the handler writes as progress.
     */
    private void setUpBottomView() {
        mSeekBar.setMax(event_timelength);
        mSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // A request is sent only when the thumb is released, not while dragging;
                        // the target is the event start time plus the progress, and the progress
                        // is also sent on its own.
                        int progress = seekBar.getProgress();
                        MainCameraFragment.channelManagement.SeekPlayBack(mUid,
                                mEvtTime2 + progress, progress, mNvrChannel);//回放进度
                        /**需要获取第一帧为I帧之后再往下走**/
                        decodeLost = true;
                        // Drops queued audio so that sound from before the jump does not play
                        // after it.
                        AudioBuffer.ClearAll();
                    }
                });

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles only between Playing and Pause. In Stop, or in the initial 0, neither
                // branch matches and a click only refreshes the icon. Pausing both stops the audio
                // player and tells the channel manager to stop playback for this UID.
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
        // The first icon reflects the static mMediaState, which holds whatever the last instance
        // left.
        refreshPauseBtn();
    }

    /**
     * If playback still has not started when this runs, the state becomes Stop and a timeout toast
     * is shown; a start result removes it from the handler.
     */
    private Runnable runnableRef = new Runnable() {
        @Override
        public void run() {
            if (mMediaState != MediaState.Playing) {
                mMediaState = MediaState.Stop;
                ToastUtils.showShort(PlayBackLandscapeActivity.this,  R.string.tips_play_record_timeout);
            }
            refreshPauseBtn();
        }
    };


    @Override
    public void onClick(View v) {
        // The full-screen button and the back area both leave the screen: the monitor is detached
        // and then the activity finishes.
        switch (v.getId()) {
            case R.id.iv_full_screen:
            case R.id.left_ll:
                quit();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Silences the audio player while the activity is not in front.
        audioPlayer.Stop = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The decoder exists only if a frame got past the I-frame gate.
        if (bInitH264 && H264Decoder != null) {
            H264Decoder.release();
        }
        audioPlayer.AudioPlayStop();
        super.onDestroy();
    }

    /**
     * Posted with runOnUiThread so that the toast and finish run on the main thread.
     */
    private Runnable runnablestates = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(PlayBackLandscapeActivity.this, getText(R.string.this_camera_offline), Toast.LENGTH_SHORT).show();
            quit();
            finish();
        }
    };

    @Override
    public void callBackMessageNotify(String paramString, int paramInt1, int paramInt2) {
        Log.d("BSMsgNotifyData", "PPPPMsgNotify  did:" + paramString
                + " type:" + paramInt1 + " param:" + paramInt2);
        // Type 0 with one of the listed values closes the playback screen; all other notifications
        // are only logged.
        if (paramInt1 == 0) {
            if (paramInt2 == 5
                    || paramInt2 == 3
                    || paramInt2 == 6
                    || paramInt2 == 7
                    || paramInt2 == 8) {

                runOnUiThread(runnablestates);
            }
        }
    }

    @Override
    public void callBackRecordFileSearchResult(String paramString,
                                               byte[] paramArrayOfByte, int paramInt1, long paramLong,
                                               int paramInt2, int paramInt3, int paramInt4, int paramInt5) {

    }

    @Override
    public void callBackAudioData(byte[] paramArrayOfByte, int paramInt1,
                                  int paramInt2, long paramLong) {

        // Audio is kept only while MainCameraFragment reports this activity as running and the
        // player is playing; otherwise the chunk is dropped.
        boolean currentName = MainCameraFragment.getRunningActivityName(this.getClass()
                .getSimpleName());
        if (currentName && audioPlayer.isAudioPlaying()) {
            // Each chunk is wrapped with a header that holds its byte length, timestamp, start
            // code and codec id before it is queued for AudioPlayer.
            CustomBufferHead customBufferHead = new CustomBufferHead();
            CustomBufferData customBufferData = new CustomBufferData();
            customBufferHead.length = paramInt1;
            customBufferHead.sec = paramLong;
            customBufferHead.startcode = 0x00FF00FF;
            customBufferData.head = customBufferHead;
            customBufferData.data = paramArrayOfByte;
            customBufferHead.nCodecId = paramInt2;
            AudioBuffer.addData(customBufferData);

        }
    }

    @Override
    public void callBaceVideoData(String arg0, byte[] arg1, int arg2,
                                  int arg3, int arg4, int arg5, int arg6) {


    }

    @Override
    public void callBackH264Data(String uid, byte[] h264Data, int type, int size, int fbNum, int timesec, int count, AVFrame avFrame) {
        // Frames are dropped before any work when this activity is not the running one or the UID
        // is not this device's.
        boolean currentName = MainCameraFragment.getRunningActivityName(this.getClass()
                .getSimpleName());

        if (!currentName) {
            return;
        }
        if (!uid.equals(deviceInfo.UID)) {
            return;
        }

        Bundle b = new Bundle();
        b.putByteArray("data", h264Data);
        b.putInt("size", size);
        b.putInt("timesec", timesec);
        b.putInt("type", type);
        // Called for every frame from this device, including frames dropped after a seek, so the
        // audio player's timing keeps following the video timestamps.
        audioPlayer.setSectongbu(timesec);


        // an I-frame lets decoding resume
        if (type == 1) {
            decodeLost = false;
        }

        if (!decodeLost) {

            // The decoder is created on the first frame that passes the gate, and any earlier
            // instance is released first.
            if (!bInitH264) {
                if (H264Decoder != null) {

                    H264Decoder.release();
                    H264Decoder = null;
                }
                //初始化
                   H264Decoder = new H264Decoder();
                bInitH264 = true;
            }

            if (!decodeLost) {

                if (H264Decoder.decode(h264Data, size, 0L)) {
                    //获取视频宽高
                    width[0] = H264Decoder.getWidth();
                    height[0] = H264Decoder.getHeight();
                    // The index flips before checking, so the size test applies to the buffer
                    // about to be reused.
                    bitmapIndex = (bitmapIndex + 1) % arrayOfBitmap.length;

                    // If that buffer's size differs from the decoded frame, e.g. a 1280x720 buffer
                    // and a 640x360 frame, both buffers are dropped and no message is posted; the
                    // next successful decode allocates a buffer at the new size.
                    if (arrayOfBitmap[bitmapIndex] != null
                            && (arrayOfBitmap[bitmapIndex].getWidth() != width[0] || arrayOfBitmap[bitmapIndex]
                            .getHeight() != height[0])) {
                        arrayOfBitmap[0] = arrayOfBitmap[1] = null;
                        Log.d("testTakeVideo", "H264Decoder.init();");
                        return;
                    }
                    if (arrayOfBitmap[bitmapIndex] == null) {
                        // RGB_565 stores two bytes per pixel.
                        arrayOfBitmap[bitmapIndex] = Bitmap.createBitmap(width[0],
                                height[0], Bitmap.Config.RGB_565);
                    }

                    H264Decoder.toBitmap(arrayOfBitmap[bitmapIndex]); //解码得位图

                    bitmap = arrayOfBitmap[bitmapIndex];
                    H264Decoder.toBitmap(arrayOfBitmap[bitmapIndex]); //解码得位图

                    bitmap = arrayOfBitmap[bitmapIndex];
                } else {
                    Log.d("test", "H264Decoder.decode 失败    H264Decoder.init()" + "width[0] =" + width[0] + " height[0] =" + height[0]);
                    // The following frames are skipped until the next type 1 frame; this frame
                    // still posts message 99, so the time display keeps advancing.
                    decodeLost = true;
                }

                timenow = System.currentTimeMillis(); // 获取当前的时间

                if ((timenow - timelast) >= 1000) {
                    timelast = timenow;
                }

                // Posted for every frame that passes the gate, including failed decodes, but not
                // for the resize case, which returned above.
                Message localMsg2 = new Message();
                localMsg2.what = 99;
                localMsg2.setData(b);
                handler.sendMessage(localMsg2);
            }
        }
    }


    @Override
    public void callback_presetDelOneSuccess(boolean paramBoolean) {
    }

    @Override
    public void callback_presetAddSuccess(boolean paramBoolean) {
    }

    @Override
    public void callback_presetReSuccess(boolean paramBoolean) {
    }

    @Override
    public void callback_GetPresetGuradsInfo(String paramString1, String paramString2,
                                             int paramInt1, int paramInt2, int paramInt3) {
    }


    @Override
    public void callBack_PlayBackControlResult(String paramString,
                                               int paramInt1, int paramInt2) {
        // Packs the control result for the handler so that the state and icon change on the
        // handler's thread.
        Bundle b = new Bundle();
        b.putInt("paramType", paramInt1);
        b.putInt("result", paramInt2);
        Message localMsg = new Message();
        localMsg.what = 797;
        localMsg.setData(b);
        handler.sendMessage(localMsg); //发送消息

    }

    @Override
    public void callBack433Data(String paramString, byte[] paramArrayOfByte,
                                int paramInt1, int paramInt2, int paramInt3, int paramInt4,
                                int paramInt5, int paramInt6, int paramInt7) {


    }

    @Override
    public void callBackGetSystemParamsResult(String paramString,
                                              int paramInt1, int paramInt2) {
    }

    @Override
    public void callBackSetSystemParamsResult(String paramString,
                                              int paramInt1, int paramInt2) {
    }

    @Override
    public void callBackGetWIFIList(String paramString,
                                    byte[] paramArrayOfByte, int paramInt) {
    }

    @Override
    public void callBack_PushEventData(String paramString,
                                       byte[] paramArrayOfByte, int paramInt1, int paramInt2,
                                       int paramInt3, int paramInt4, int paramInt5, int paramInt6,
                                       int paramInt7, int paramInt8) {
    }

    @Override
    public void callBackCameraParamInfo(String paramString1,
                                        String paramString2, String paramString3, int paramInt1,
                                        int paramInt2, int paramInt3, int paramInt4, int paramInt5,
                                        int paramInt6, int paramInt7, int paramInt8, int paramInt9,
                                        int paramInt10, int paramInt11, int paramInt12) {
    }


    @Override
    public void callBackCameraAdvanceInfo(String paramString1,
                                          String paramString2, String paramString3, int paramInt1,
                                          int paramInt2, int paramInt3, int paramInt4, int paramInt5,
                                          int paramInt6, int paramInt7, int paramInt8, int paramInt9,
                                          int paramInt10, int paramInt11, int paramInt12, int paramInt13,
                                          int paramInt14, int paramInt15, int paramInt16, int paramInt17,
                                          int paramInt18, int paramInt19, int paramInt20, int paramInt21,
                                          int paramInt22, int paramInt23, int paramInt24, int paramInt25,
                                          int paramInt26, byte[] paramArrayOfByte, String paramString4,
                                          String paramString5, String paramString6, String paramString7,
                                          String paramString8, int paramInt27) {
    }

    @Override
    public void callBackCameraParamNotify(String paramString, int paramInt1,
                                          int paramInt2, int paramInt3, int paramInt4, int paramInt5,
                                          int paramInt6, int paramInt7) {
    }


    @Override
    public void playStartError(int errorType) {

    }

    /**
     * Created in onCreate; the audio, frame and pause paths dereference them without null checks.
     */
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;

    /**
     * Plain int constants. mMediaState is public and static, so all instances share it, and it
     * starts at 0, which matches none of them.
     */
    private static class MediaState {
        static int Playing = 1;
        static int Pause = 2;
        static int Stop = 3;
    }

    public static int mMediaState = 0;

    /**
     * Layout and views come first so that play finds its views, and the audio pipeline is set up
     * before play.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_back_landscape);
        getSupportActionBar().hide();
        initView();
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        // The buffer is emptied before the player starts, so playback begins with no queued audio.
        AudioBuffer.ClearAll();
        audioPlayer.AudioPlayStart();
        audioPlayer.FileService(this);
        audioPlayer.Stop =false;
        // The frame and audio callbacks use audioPlayer, so it exists before play() registers them.
        play();
    }

}
