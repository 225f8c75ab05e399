/*
 * Runs the live-view screen for one camera, chosen by deviceUid, by taking video, audio,
 * configuration and preset callbacks and turning them into decoder calls or messages for
 * uiHandler, snapshotHandler and presetHandler. Most callbacks act only when MainCameraFragment
 * reports this activity as the running one and the device id matches. callBackH264Data sorts
 * frames into live or playback by header type and drops them while the requested mode differs. It
 * then decodes them through the multi-channel, hardware or software path, falling back to software
 * when hardware decoding throws. startAudio and stopAudio switch local playback and the device
 * audio stream in mirrored order, and callBackAudioData feeds the playback queue in between.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer3;
import com.l.a.AudioPacket;
import com.l.a.AudioPacketHeader;
import com.l.a.AudioPlayer2;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.BitMapTimeData;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.HorizontalListViewAdapter;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.PresetControlPanelDialog;
import com.view.timeline.MyHorizontalScrollView;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

/**
 * One object takes gesture, click, touch, audio, playback, IOTC and bridge events, so all handlers
 * share the fields below. Many callbacks pass their results on as Message objects, whose what is a
 * fixed code or a value given by the device.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener,
        PlaybackCallback, PlaybackStateListener,
        IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener,
        PTZCtlView.TouchMoveListener {

    int channel;
    /**
     * Holds the frame that callBackH264Data is handling; each normal return from that method first
     * clears its frmData and then drops the reference.
     */
    AVFrame currentFrame;
    private TextView timeTextView;
    /**
     * Wall-clock second of the last timeline message, so timeline updates go out at most once per
     * second.
     */
    int lastSecond;
    /**
     * Software decoder; after a hardware decoding exception it is released and replaced with a new
     * H264Decoder.
     */
    H264Decoder decoder;
    Dialog dialog;
    PresetControlPanelDialog presetPanelDialog;
    protected BitMapTimeData alarmNoteInfoData;
    MyHorizontalScrollView timelineScrollView;
    private ImageView soundButton;
    private ImageView talkingView;
    private ImageView talkButton;
    private String deviceUid;
    private String deviceModel;
    /**
     * Last online count sent as message 1234; a new message goes out only when the count changes
     * and busy is false.
     */
    private int onlineNum;
    private boolean hardDecodeFailed;
    /**
     * When true, countback never calls pausePlayback or continuePlayback, though it still updates
     * its counters.
     */
    private boolean countbackPaused;
    Resources resources;
    HorizontalListViewAdapter horizontalAdapter;
    private boolean advanceFlag;
    private boolean busy;
    private boolean capability75Flag;
    private boolean landscapeMode;
    private AudioPlayer2 audioHelper;
    boolean isPlaying;
    int retryCount;
    int environmentMode;
    int zoomLevel;
    int brightnessStep;
    int alarmModeIndex;
    int cameraMode;
    int cameraOption;
    int audioCodec;
    public int videoWidth;
    public int videoHeight;
    boolean isMuted;
    AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;
    private AudioPlayer3 audioBuffer;
    private AudioEncoder audioEncoder;
    private Handler snapshotHandler;
    private Handler presetHandler;
    /**
     * Reset to 0 by callBackCameraAdvanceInfo when the device reports a P2P version below 3.
     */
    private byte byteState;
    private Handler uiHandler;
    private DeviceInfo deviceInfo;
    private boolean audioPlaying;
    private boolean talking;
    /**
     * Local date string taken from the last frame timestamp; callBackH264Data calls
     * equalsIgnoreCase on it, so it must not be null once frames with large timestamps arrive.
     */
    private String currentDate;
    private GLView glView;
    boolean isAudioEnabled;
    Bitmap[] previewBitmaps;
    /**
     * While true, each frame after a key frame sends message 1 to snapshotHandler.
     */
    private boolean captureRequested;
    RecodeHelper recorder;
    /**
     * Set by a frame of type 1 and cleared by each message notify for this device, so recording
     * and capture wait for the next key frame.
     */
    boolean keyFrameReceived;
    /**
     * Searched by callback_GetPresetGuradsInfo, so it must not be null when that callback arrives.
     */
    private List<PresetInfo> presetList;
    private boolean cameraInfoReady;
    /**
     * Live frames are kept only when this equals the frame's option index plus one; for example,
     * option index 0 needs frameOption 1.
     */
    private int frameOption;
    /**
     * lastCount and countHits give countback its hysteresis: a change takes effect only after more
     * than 10 qualifying calls.
     */
    int lastCount;
    int countHits;
    /**
     * Frames are dropped while the mode taken from the stream differs from requestPlaybackEnabled.
     */
    private boolean playbackEnabled;
    private boolean requestPlaybackEnabled;
    private boolean hardDecodeEnabled;
    /**
     * Taken from bit 0 of capability byte 75.
     */
    private boolean alarmSoundEnabled;

    /**
     * Zoom in / zoom out buttons of the monitor view.
     */
    private class ZoomClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Zooms only while the monitor exists and is visible. The enlarge button passes true
            // and the shrink button passes false.
            switch (view.getId()) {
                case R.id.image_control_amplification_llayout:
                    if (LiveViewYLianIPCActivity.this.monitor != null
                            && LiveViewYLianIPCActivity.this.monitor.getVisibility() == View.VISIBLE) {
                        LiveViewYLianIPCActivity.this.monitor.setZoomRatio(true);
                    }
                    break;
                case R.id.image_control_narrow_llayout:
                    if (LiveViewYLianIPCActivity.this.monitor != null
                            && LiveViewYLianIPCActivity.this.monitor.getVisibility() == View.VISIBLE) {
                        LiveViewYLianIPCActivity.this.monitor.setZoomRatio(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    class DecoderInitThread extends Thread {
        @Override
        public void run() {
            // Sets up the codec, then converts the device snapshot with ByteUtil.get420. The
            // message is sent last so its handler finds snapshotData already assigned.
            initMediaCodec();
            LiveViewYLianIPCActivity.this.snapshotData = ByteUtil.get420(LiveViewYLianIPCActivity.this.deviceInfo.getSnapshot());
            LiveViewYLianIPCActivity.this.snapshotHandler.sendEmptyMessage(1238);
        }
    }

    /**
     * Advances the music play position once a second and polls the device when the track has ended.
     */
    class ListenTask extends TimerTask {
        @Override
        public void run() {
            // Counts only while musicPlayState is 0 and track info is present.
            if (musicPlayState == 0 && musicInfo != null) {
                // Advances one second per run; for example, position 10 of 180 becomes 11, and
                // message 104 refreshes the display.
                if (musicInfo.getCur_play_sec() < musicInfo.getTotal_time_sec()) {
                    musicInfo.setCur_play_sec(musicInfo.getCur_play_sec() + 1);
                    musicHandler.sendEmptyMessage(104);
                    // Once the position moves again, the poll count resets, so the next
                    // end-of-track gets a fresh set of 20 polls.
                    if (musicPollCount > 0) {
                        musicPollCount = 0;
                    }
                } else if (musicPollCount < 20) {
                    MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
                    musicPollCount++;
                }
            }
        }
    }

    /**
     * Sorts images by modification time, newest first.
     */
    private class ImageInfoComparator implements Comparator {
        /**
         * Gives 1 when info1 is newer, so it sorts first: for lastModifed 100 and 200 the
         * difference is 100, giving 1. Equal times give 0, and a newer info keeps -1. A null info1
         * gives -1 and a null info gives 1.
         */
        public int compareImages(ImageInfo info, ImageInfo info1) {
            int result = -1;
            if (info1 != null) {
                if (info == null) {
                    result = 1;
                } else if (info1.lastModifed - info.lastModifed >= 0L) {
                    result = info1.lastModifed - info.lastModifed > 0L ? 1 : 0;
                }
            }
            return result;
        }

        @Override
        public int compare(Object o, Object o1) {
            return compareImages((ImageInfo) o, (ImageInfo) o1);
        }
    }

    /**
     * Sends message 123 after one minute without activity, until exiting is set.
     */
    class IdleCheckThread extends Thread {
        @Override
        public void run() {
            // Once more than 60000 ms have passed since lastActivityTime, it sends 123 and sets
            // exiting if idleFlag is false, which ends the loop. If idleFlag is true, only the
            // timestamp resets and the loop goes on.
            do {
                if (System.currentTimeMillis() - lastActivityTime > 60000L) {
                    if (!idleFlag) {
                        Message ms = new Message();
                        ms.what = 123;
                        uiHandler.sendMessage(ms);
                        idleFlag = false;
                        exiting = true;
                    }
                    lastActivityTime = System.currentTimeMillis();
                }
            } while (!exiting);
        }
    }

    /**
     * 启动语音
     */
    protected void startAudio() {
        LogHelper.i("onTouch", "button_say.StartAudio");
        // Gets the shared AudioPlayer3 queue and the AudioPlayer2 bound to it, then resumes
        // playback before the device is asked for audio.
        audioBuffer = AudioPlayer3.getInstance();
        audioHelper = AudioPlayer2.getInstance(
                audioBuffer,
                this,
                this);
        resumePlayback();
        // The queue is cleared before the player starts, so packets left from an earlier session
        // are not played.
        synchronized (this) {
            isAudioEnabled = true;
            audioBuffer.clear();
            audioHelper.start();
            onLiveStarted();
            // Device audio commands are sent only when getfgNoSupportAudioIn returns 0.
            if (deviceInfo.getfgNoSupportAudioIn() == 0) {
                MainCameraFragment.channelIpcManagement.PPPPStartAudio_Thread(deviceUid);
            }

            // The live-audio command follows the audio-thread start by 300 ms; stopAudio sends the
            // matching stop commands in the reverse order.
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (deviceInfo.getfgNoSupportAudioIn() == 0) {
                        MainCameraFragment.channelIpcManagement.PPPPStartAudio_CMD_Live(deviceUid);
                    }

                }
            }, 300L);


        }
        audioPlaying = true;
        // Models "13", "14" and "28" in portrait use the CCTV-style sound icon; every other model,
        // and any model in landscape, uses the selector icon.
        if (!"13".equals(deviceModel) && !"14".equals(deviceModel) && !"28".equals(deviceModel) || landscapeMode) {
            soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
        } else {
            soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
        }
    }

    @Override
    public void onTimelineTick(final int sec) {
        // The view is updated on the UI thread because the tick may arrive from another thread;
        // sec is a count of seconds that DateUtils.secToTime formats.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("TimeLinePlayRockTimecallback  -->"
                        + DateUtils.secToTime(sec)
                        + ", mTimeHHMMSS = " + sec);
                timeTextView.setText("" + DateUtils.secToTime(sec));
            }
        });
    }

    @Override
    public void callBaceVideoData(String arg0, byte[] arg1, int arg2, int arg3,
                                  int arg4, int arg5, int arg6) {

    }

    /*
     * 回调433数据
     */
    @Override
    public void callBack433Data(String did, byte[] data, int msgType, int editCmd, int reserved, int saveIndex, int endFlag, int remoteIndex, int cmdType) {
        // Forwards only non-empty data for this device. msgType becomes the message code, and the
        // bundle carries the data, EditCmd, SaveIndex and EndFlag.
        if (data.length > 0 && did != null
                && deviceUid != null && did.equals(deviceUid)) {
            Bundle bd = new Bundle();
            bd.putByteArray("data", data);
            bd.putInt("EditCmd", editCmd);
            bd.putInt("SaveIndex", saveIndex);
            bd.putInt("EndFlag", endFlag);
            Message ms = new Message();
            ms.what = msgType;
            ms.setData(bd);
            uiHandler.sendMessage(ms);
        }
    }

    @Override
    public void callBackAudioData(byte[] pcm, int size, int tag, long pts) {
        // PCM is queued only while this activity is running and the player reports playing. Each
        // packet carries its size and device timestamp, plus a fixed magic value in the header.
        if (MainCameraFragment.getRunningActivityName(this.getClass()
                .getSimpleName())) {
            if (audioHelper.isPlaying() && audioBuffer != null) {
                if (audioHelper != null && audioHelper.isPlaying()) {
                    AudioPacketHeader header = new AudioPacketHeader();
                    AudioPacket packet = new AudioPacket();
                    header.size = size;
                    header.timestamp = pts;
                    header.magic = 16711935;
                    packet.header = header;
                    packet.data = pcm;
                    audioBuffer.enqueue(packet);
                }
            }
        }
    }

    @Override
    public void callBackCameraAdvanceInfo(String did, String version, String ssid, int value1,
                                          int value2, int cameraMode, int cameraOption, int value4, int value5,
                                          int retryCount, int environmentMode, int zoomLevel, int brightnessStep,
                                          int alarmModeIndex, int audioCodec, int value6, int result,
                                          int videoHeight, int videoWidth, int value8, int value9, int value10,
                                          int value11, int value12, int value13, int value14, int value15,
                                          int value16, int capability, byte[] data, String setDays,
                                          String recordLevel, String recordDate, String recordTime, String channelName,
                                          int value18) {

        // Acts only while this activity is running and the callback is for the device held in
        // deviceInfo.
        if (MainCameraFragment.getRunningActivityName(this.getClass()
                .getSimpleName())) {

            if (deviceInfo != null && deviceInfo.UID.equals(did)) {
                // The last argument is byte 75 shifted right by one and masked to eight bits. For
                // 0x03 it is 1; for 0x83, sign extension makes it 0xC1, which is 193. data must
                // hold at least 108 bytes because indexes up to 107 are read.
                deviceInfo.setSettingParam(version, ssid, value1, cameraMode, cameraOption, value4, value5,
                        retryCount, environmentMode, zoomLevel, brightnessStep, alarmModeIndex, audioCodec, value6,
                        result, videoHeight, videoWidth, value8, value9, value10, value11, value12, value13,
                        value14, value15, value16, capability, data, setDays, recordLevel, recordDate, recordTime,
                        channelName, value18, ((data[75] >>> 1) & 0xff));
                deviceInfo.SetCapability(capability, data[105]);
                deviceInfo.SetCapability106(data[106]);
                deviceInfo.SetCapability107(data[107]);
                deviceInfo.setbP2pVersion(data[79]);
                deviceInfo.SetCapability75(data[75]);
                // Takes bits 5 and up of byte 106; for example, 0x20 gives 1 and 0x60 gives 3.
                deviceInfo.setFgSupportMusicXMLY(((data[106] >>> 5) & 0xff));

                // Bit 0 of byte 75 sets the alarm-sound flag; for example, 0x03 gives true and
                // 0x02 gives false.
                if ((data[75] & 0x1) == 0x1) {
                    alarmSoundEnabled = true;
                } else {
                    alarmSoundEnabled = false;
                }

                if (deviceInfo.getP2pVersion() < 3) {
                    byteState = 0;
                }

                // Saves the capability value and byte 106 for this device, so the database matches
                // what the device reported.
                DatabaseManager manager = new DatabaseManager(LiveViewYLianIPCActivity.this);
                manager.upDateCameraCapabilityInfo(deviceUid, capability, data[106]);
                // advanceFlag is true only when value14 is exactly 1.
                advanceFlag = value14 == 1;
                this.retryCount = retryCount;
                this.environmentMode = environmentMode;
                this.zoomLevel = zoomLevel;
                this.brightnessStep = brightnessStep;
                this.alarmModeIndex = alarmModeIndex;
                this.audioCodec = audioCodec;
                this.cameraMode = cameraMode;
                this.cameraOption = cameraOption;
                // True only when byte 75 shifted right by one equals 1, which means byte 75 is 2
                // or 3.
                capability75Flag = (((data[75] >>> 1) & 0xff) == 1);
                this.videoHeight = videoHeight;
                this.videoWidth = videoWidth;
                // Sent after the fields are copied, so the 961 handler reads the new values.
                uiHandler.sendEmptyMessage(961);
                // The codec goes to the shared device record and, if present, to the encoder, so
                // later talk uses the codec the device reported.
                MainCameraFragment.getexistDevice(did).setAudioCodec(audioCodec);
                if (audioEncoder != null) {
                    audioEncoder.setAudioCodec(audioCodec);
                }
                LogHelper.v("test", "callBackCameraAdvanceInfo audioCodec=" + audioCodec);
                cameraInfoReady = true;
                // Message 4692 carries the result only when the id also matches deviceUid, which
                // is checked apart from deviceInfo.UID.
                if (did.equals(deviceUid)) {
                    Bundle bd = new Bundle();
                    bd.putInt("Result", result);
                    Message ms = new Message();
                    ms.what = 4692;//获取设置值的回调
                    ms.setData(bd);
                    uiHandler.sendMessage(ms);
                }
            }
        }
    }

    @Override
    public void callBackCameraParamInfo(String arg0, String arg1, String arg2,
                                        int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9,
                                        int arg10, int arg11, int arg12, int arg13,
                                        int arg14) {

    }

    @Override
    public void callBackCameraParamNotify(String did, int resolution,
                                          int mode, int flicker, int brightness, int contrast, int hue,
                                          int saturation) {

    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo arg0) {

    }

    @Override
    public void callBackGetSystemParamsResult(String did, int paramType,
                                              int result) {
        // paramType becomes the message code, and the bundle carries the Result value.
        if (MainCameraFragment.getRunningActivityName(this.getClass()
                .getSimpleName())) {
            if (did.equals(deviceUid)) {
                LogHelper.i("IOTCamera", "xiao callBackGetSystemParamsResult did ="
                        + did + "  mDevUID =" + deviceUid
                        + "   paramType =" + paramType + "   result =" + result);
                if (did.equals(deviceUid)) {
                    Bundle bd = new Bundle();
                    bd.putInt("Result", result);
                    Message ms = new Message();
                    ms.what = paramType;
                    ms.setData(bd);
                    uiHandler.sendMessage(ms);
                }
            }
        }
    }

    @Override
    public void callBackGetWIFIList(String did, byte[] data, int wifiCnt) {
        // Non-empty Wi-Fi list bytes for this device go out as message 833; wifiCnt is not
        // forwarded.
        if (MainCameraFragment.getRunningActivityName(this.getClass()
                .getSimpleName())) {
            if (did != null && did.equals(deviceUid)) {
                if (data.length > 0) {
                    Bundle bd = new Bundle();
                    bd.putByteArray("data", data);
                    Message ms = new Message();
                    ms.what = 833;
                    ms.setData(bd);
                    uiHandler.sendMessage(ms);
                }
            }
        }
    }

    @Override
    public void callBackH264Data(String did, byte[] data, int frameType, int dataSize, int onlineNum, int timestamp,
                                 int flags, AVFrame frame) {
        // The key-frame flag is set before the device and activity checks, so a type-1 frame sets
        // it even if the rest of the method discards that frame.
        if (frameType == 1) {
            keyFrameReceived = true;
        }
        currentFrame = frame;
        if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && did.equals(deviceUid)) {
            System.currentTimeMillis();
            int nowSecond = (int) (System.currentTimeMillis() / 1000L);
            // Header types 132, 12, 14 and 16 count as live frames. Everything else takes the
            // first branch, where only types 10 and 128 touch the mode and the timeline; other
            // types go straight on to decoding.
            if (frame.getbHeadType() != 132 && frame.getbHeadType() != 12 && frame.getbHeadType() != 14
                    && frame.getbHeadType() != 132 && frame.getbHeadType() != 16) {
                // playback frames
                if (frame.getbHeadType() == 10 || frame.getbHeadType() == 128) {
                    // Marks the stream as playback; the frame is dropped while this disagrees with
                    // requestPlaybackEnabled.
                    setPlaybackEnabled(true);
                    if (requestPlaybackEnabled != playbackEnabled) {
                        currentFrame.frmData = null;
                        currentFrame = null;
                        return;
                    }
                    // Sends the local wall-clock time as text and the current epoch second, at
                    // most once per second, and never while the user is scrolling the timeline.
                    if (timeTextView != null && timelineScrollView != null && !timelineScrollView.isScrolling
                            && nowSecond != lastSecond) {
                        Date date = new Date();
                        String time = new SimpleDateFormat("HH:mm:ss").format(date);
                        Message ms = new Message();
                        ms.what = 1237;
                        Bundle bd = new Bundle();
                        bd.putString("sectime", time);
                        bd.putInt("sectimeInt", nowSecond);
                        lastSecond = nowSecond;
                        ms.setData(bd);
                        snapshotHandler.sendMessage(ms);
                    }
                }
            } else {
                // live frames
                setPlaybackEnabled(false);
                // A live frame from another option index is dropped; for example, index 1 is
                // dropped when frameOption is 1.
                if (frameOption != frame.getbOptionIdex() + 1) {
                    currentFrame.frmData = null;
                    currentFrame = null;
                    return;
                }
                if (requestPlaybackEnabled != playbackEnabled) {
                    currentFrame.frmData = null;
                    currentFrame = null;
                    return;
                }
                // Live updates send the device timestamp as message 1236, whereas playback updates
                // send local time as 1237.
                if (timeTextView != null && timelineScrollView != null && !timelineScrollView.isScrolling
                        && nowSecond != lastSecond) {
                    Message ms = new Message();
                    ms.what = 1236;
                    Bundle bd = new Bundle();
                    lastSecond = nowSecond;
                    bd.putInt("sectime", timestamp);
                    ms.setData(bd);
                    snapshotHandler.sendMessage(ms);
                }
            }
            // The multi-channel flag comes first, then hardware decoding if enabled, then software
            // decoding.
            if (UbiaApplication.isMultiChannelDecoding) {
                decodeMultiChannel(did, data, frameType, dataSize, onlineNum, timestamp, flags, frame);
            } else if (hardDecodeEnabled) {
                try {
                    decodeHardware(did, data, frameType, dataSize, onlineNum, timestamp, flags, frame);
                } catch (Exception ex) {
                    // hardware decoding failed: fall back to software decoding
                    ex.printStackTrace();
                    // On failure the saved preference is switched off and a fresh software decoder
                    // is built. The renderer leaves hardware mode and the hardware decoder is
                    // released. The last rendered bitmap, or else the device snapshot, is drawn so
                    // the view does not go blank.
                    PreferenceUtil.getInstance().putBoolean("IS_HARDDECODE_CHECKED", false);
                    if (decoder != null) {
                        decoder.release();
                        decoder = null;
                    }
                    decoder = new H264Decoder();
                    hardDecodeFailed = true;
                    glView.getRenderer().setHardDecodeMode(false);
                    releaseHardDecoder();
                    hardDecodeEnabled = false;
                    Bitmap renderLastPlayView = glView.getRenderLastPlayView();
                    if (renderLastPlayView != null) {
                        glView.receiveFrameData(renderLastPlayView, false);
                    } else {
                        glView.receiveFrameData(deviceInfo.getSnapshot(), false);
                    }
                }
            } else {
                decodeSoftware(did, data, frameType, dataSize, onlineNum, timestamp, flags, frame);
            }
            // Recording starts only after a key frame has been seen, so the file never begins
            // mid-group.
            if (keyFrameReceived && recorder.isRecording()) {
                recorder.writeFrame(frame);
            }
            if (captureRequested && keyFrameReceived) {
                snapshotHandler.sendEmptyMessage(1);
            }
            if (this.onlineNum != onlineNum && !busy) {
                Message ms = new Message();
                ms.what = 1234;
                Bundle bd = new Bundle();
                bd.putInt("onlinenum", onlineNum);
                ms.setData(bd);
                snapshotHandler.sendMessage(ms);
                this.onlineNum = onlineNum;
            }
            // Timestamps above 1000000000 are treated as Unix seconds and turned into
            // milliseconds; message 123123 goes out only when the local date string changes.
            if (timestamp > 1000000000) {
                String localTime = AVIOCTRLDEFs.STimeDay.getLocalTime(timestamp * 1000L);
                if (!currentDate.equalsIgnoreCase(localTime)) {
                    currentDate = localTime;
                    snapshotHandler.sendEmptyMessage(123123);
                }
            }
            // Releases the frame data on every normal exit from this method.
            currentFrame.frmData = null;
            currentFrame = null;
        } else {
            currentFrame.frmData = null;
            currentFrame = null;
        }
    }

    @Override
    public void callBackIpcAllConfiguration(boolean arg0) {

    }

    @Override
    public void callBackMessageNotify(String did, int msgType, int param) {
        // For models "16" and "27", the list refreshes on each notify, whichever device sent it.
        if (deviceModel.equals("16") || deviceModel.equals("27")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (horizontalAdapter != null) {
                        horizontalAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // Forwards msgType with param and clears the key-frame flag, so recording and capture
        // resume only after the next key frame.
        if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && did.equals(deviceUid)
                && did != null && did.equalsIgnoreCase(deviceUid)) {
            LogHelper.v("test",
                    "liveview  callBackMessageNotify  msgType\uff1d" + msgType + "   param\uff1d" + param + "  did:" + did);
            Bundle bd = new Bundle();
            bd.putInt("param", param);
            Message ms = new Message();
            ms.what = msgType;
            ms.setData(bd);
            keyFrameReceived = false;
            uiHandler.sendMessage(ms);
        }
    }

    @Override
    public void callBackRecordFileSearchResult(String arg0, byte[] arg1, int arg2, long arg3, int arg4, int arg5,
                                               int arg6, int arg7) {

    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
        // paramType becomes the message code, and the bundle carries the Result value.
        if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && did.equals(deviceUid)
                && did.equals(deviceUid)) {
            Bundle bd = new Bundle();
            bd.putInt("Result", result);
            Message ms = new Message();
            ms.what = paramType;
            ms.setData(bd);
            uiHandler.sendMessage(ms);
        }
    }

    @Override
    public void callBack_PlayBackControlResult(String arg0, int arg1, int arg2) {

    }

    @Override
    public void callBack_PushEventData(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6,
                                       int arg7, int arg8, int arg9) {

    }

    @Override
    public void callback_GetPresetGuradsInfo(String did, String presetName, int index, int fgSwitch, int delaySec) {
        // preset 31 holds the guard position
        for (PresetInfo info : presetList) {
            // Only the first preset with index 31 is marked as the guard and updated; the loop
            // stops there.
            if (info.getPresetIndex() != 31) {
                continue;
            }
            info.setGurads(true);
            info.setPresetName(presetName);
            info.setFgSwitch(fgSwitch);
            info.setwDelaySec(delaySec);
            break;
        }
    }

    @Override
    public void callback_presetAddSuccess(boolean success) {
        // Success messages 999, 998 and 996 follow after 100 to 300 ms, and any failure sends 1000
        // after 100 ms.
        if (success) {
            if (presetPanelDialog != null) {
                // The add state changes before the dialog closes, so the panel is updated when it
                // is next shown.
                presetPanelDialog.changeAddStatus();
                presetPanelDialog.dismiss();
            }
            presetHandler.sendEmptyMessageDelayed(999, 300L);
        } else {
            presetHandler.sendEmptyMessageDelayed(1000, 100L);
        }
    }

    @Override
    public void callback_presetDelOneSuccess(boolean success) {
        if (success) {
            if (presetPanelDialog != null) {
                presetPanelDialog.dismiss();
            }
            presetHandler.sendEmptyMessageDelayed(998, 300L);
        } else {
            presetHandler.sendEmptyMessageDelayed(1000, 100L);
        }
    }

    @Override
    public void callback_presetReSuccess(boolean success) {
        if (success) {
            if (dialog != null) {
                dialog.dismiss();
            }
            presetHandler.sendEmptyMessageDelayed(996, 100L);
        } else {
            presetHandler.sendEmptyMessageDelayed(1000, 100L);
        }
    }

    @Override
    public void countback(int count) {
        // Above 300 and rising past lastCount, it pauses after more than 10 such calls. From
        // lastCount 0, the 11th call with 320 pauses and sets lastCount to 320. It resumes only
        // after more than 10 calls below both 150 and lastCount. countHits is shared, so hits from
        // either branch add up.
        if (count > 300) {
            if (count > lastCount) {
                countHits++;
                if (countHits > 10) {
                    lastCount = count;
                    countHits = 0;
                    if (!countbackPaused) {
                        pausePlayback();
                    }
                }
            }
        } else if (count < 150 && count < lastCount) {
            countHits++;
            if (countHits > 10) {
                lastCount = count;
                countHits = 0;
                if (!countbackPaused) {
                    continuePlayback();
                }
            }
        }
    }

    protected void stopAudio() {
        // The flag clears first, so new audio work sees audio as stopped before the device
        // commands go out.
        audioPlaying = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!"13".equals(deviceModel) && !"14".equals(deviceModel)
                        && !"28".equals(deviceModel) || landscapeMode) {
                    soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
                } else {
                    soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
                }
            }
        });
        synchronized (this) {
            // The live-audio stop goes first, and the audio-thread stop follows 300 ms later,
            // mirroring startAudio.
            if (deviceInfo.getfgNoSupportAudioIn() == 0) {
                MainCameraFragment.channelIpcManagement.PPPPStopAudio_CMD_Live(deviceUid);
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deviceInfo.getfgNoSupportAudioIn() == 0) {
                        MainCameraFragment.channelIpcManagement.PPPPStopAudioThread_Audio(deviceUid);
                    }
                }
            }, 300L);
        }
        // Stopping audio also ends talk.
        stopTalk();
    }

    protected void startTalk() {
        LogHelper.i("onTouch", "button_say.StartTalk");
        // Does nothing when no encoder exists.
        if (audioEncoder != null) {
            audioEncoder.initRecorder();
            try {
                audioBuffer = AudioPlayer3.getInstance();
                audioHelper = AudioPlayer2.getInstance(audioBuffer, this, this);
                resumePlayback();
                // Blocks the calling thread for 500 ms so the player can settle; talk goes ahead
                // only if getState then returns 1.
                SystemClock.sleep(500L);
                if (audioHelper.getState() == 1) {
                    audioEncoder.StartEncoder();
                    // Buffered recorder data is cleared after the encoder starts, so old samples
                    // are not sent when the device talk channel opens.
                    audioEncoder.clearAllBuffer();
                    talking = true;
                    if (talkingView != null) {
                        talkingView.setVisibility(View.VISIBLE);
                    }
                    talkButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
                    MainCameraFragment.channelIpcManagement.PPPPStartTalk(deviceUid);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(LiveViewYLianIPCActivity.this, R.string.init_record_tip);
                        }
                    });
                }
            } catch (Exception ex) {
                // Any exception during setup shows the same recording-init toast as the state
                // check.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(LiveViewYLianIPCActivity.this, R.string.init_record_tip);
                    }
                });
            }
        }
    }
}
