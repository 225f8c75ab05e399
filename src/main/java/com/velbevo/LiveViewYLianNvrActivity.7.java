/*
 * Runs one device channel's live view and timeline playback screen, handling seeking, two-way
 * audio, MP4 recording and a preset list popup. Device commands go out through the shared
 * MainCameraFragment.channelManagement object, and replies come back through the many callback
 * methods. Received audio frames are queued into the AudioPlayer3 engine, and microphone data
 * passes through AudioEncoder before it is sent. The audioRecording and audioEnabled flags gate
 * both audio directions. startTalking must run before incoming frames are queued, because
 * callBackAudioData needs both player objects. Preset replies are accepted only after
 * showPresetPopup sets loadingPresets, and are then handed to presetHandler as messages.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.l.a.AudioPacket;
import com.l.a.AudioPacketHeader;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.VideoInfo;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.SteViewPage;
import com.view.timeline.MyHorizontalScrollView;

import java.io.File;
import java.util.Comparator;
import java.util.List;

/**
 * Implements a wide set of device, audio and playback callback interfaces; many of them are left
 * empty, and the working ones below filter on deviceUid or on this activity being the running one
 * before touching shared state.
 */
@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory,
        AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener,
        getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface,
        ShouldClearBuffer, AudioEncoder.AudioRecordResult {

    private SteViewPage childViewPager;
    private RadioGroup modeRadioGroup;
    private FrameLayout rootLayout;
    private TextView timeText;
    MyHorizontalScrollView timelineScrollView;
    PopupWindow presetPopup;
    TextView ssidText;
    RelativeLayout bottomBarLayout;
    private ImageView soundIcon;
    private Button speakerButton;
    /**
     * Set in startTalking; callBackAudioData only queues frames while this player reports
     * isPlaying.
     */
    private AudioPlayer2 audioRecorder = null;
    boolean shareMode = false;
    private boolean editTextToggled;
    private String deviceUid;
    private EditTextDrawable drawableEditText;
    private Drawable visiblePasswordDrawable;
    private Drawable hiddenPasswordDrawable;
    private DeviceInfo deviceInfo;
    private int channelIndex;
    Resources resources;
    private MyProgressBar progressBar;
    AVFrame avFrame;
    int screenHeight;
    int videoContrast = 0;
    int videoResolution = 0;
    int flip = 0;
    int videoMode = 0;
    int hardWare = 0;
    int endFlag = 0;
    int systemTime = 0;
    int audioCodec = 0;
    /**
     * While true, AudioRecordData forwards encoded microphone data to the device and AudioEchoData
     * feeds the encoder.
     */
    private boolean audioRecording;// 音频采集
    /**
     * Checked by startRecording, which starts audio first when this is false, and by stopTalking,
     * which calls stopLiveAudio only when it is true.
     */
    private boolean audioEnabled;// 播放

    public int recordLevel = 0;
    public int wifiSignal = 0;
    boolean firstLaunch = true;
    boolean firstLoad = true;
    int[] frameHeights;
    /**
     * Passed to both seek commands in seekPlayback; the NVR variant narrows it to a byte, so only
     * its low 8 bits reach that call.
     */
    private int bitmapChannel;
    private View popupView;
    private PopupWindow dialogPopup;
    /**
     * 录像
     **/
    RecodeHelper recorder;
    /**
     * Cleared once an operation settles: after the delayed timeline scroll in seekPlayback, and at
     * the end of startRecording and stopRecording.
     */
    boolean pendingOperation;
    /**
     * Singleton audio queue; callBackAudioData puts packets into it, and startTalking and
     * seekPlayback clear it so stale audio is not played.
     */
    private AudioPlayer3 audioEngine = null;
    /**
     * Created lazily by the first AudioEchoData call.
     */
    private AudioEncoder audioEncoder = null;
    boolean audioPlaying;
    private boolean presetListRequested = false;
    /**
     * Gate for Callback_GetPresetList. It is set just before the list request and cleared when the
     * end marker arrives, so replies outside that window are dropped.
     */
    private boolean loadingPresets = false;
    private boolean emptyVisibleFlag = false;
    private boolean presetListLoaded;
    private boolean canRefresh = true;
    /**
     * Makes CallBack_CameraCapabilityInfo post message 995 only on its first call.
     */
    private boolean capabilityPending = true;
    private List<PresetInfo> presetList;
    private ListView presetListView;
    PresetListAdapter presetAdapter;
    private TextView emptyPresetView;
    /**
     * Chooses the seek command in seekPlayback: 1 seeks NVR playback, 2 seeks SD playback, and any
     * other value issues no seek.
     */
    private int eventOrigin;
    private boolean albumRequested, albumPending;
    /**
     * Receives preset messages: what=2 for each entry (name and index in the bundle), 997 when the
     * list ends, and 995 after the first capability report.
     */
    private Handler presetHandler;
    /**
     * Incremented on every accepted seek and sent with the seek command, so each seek request
     * carries a new sequence value.
     */
    private int seekIndex;
    private Handler delayHandler;
    Runnable pendingTask;

    /**
     * Orders images newest first by lastModifed, with a null first image placed after a non-null
     * second one.
     */
    private class ImageTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            int i = compareByTime((ImageInfo) obj1, (ImageInfo) obj2);
            return i;
        }

        /**
         * Starts at -1 and changes only when image2 is non-null. Example: image1 at 100 and image2
         * at 200 gives 200 - 100 > 0, so 1 is returned and image1 sorts after the newer image2.
         * Equal times return 0.
         */
        public int compareByTime(ImageInfo image1, ImageInfo image2) {
            int i = -1;
            if (image2 != null) {
                if (image1 == null)
                    i = 1;
                else if (image2.lastModifed - image1.lastModifed == 0)
                    i = 0;
                else if (image2.lastModifed - image1.lastModifed > 0)
                    i = 1;
            }
            return i;
        }
    }

    @Override
    public void callBaceVideoData(String uid, byte[] aduioData,
                                  int channelNum, int gpioInputVal, int milliSecond,
                                  int seconds, int minutes) {
    }

    @Override
    public void TimeTickback(int currentTime) {
    }

    /**
     * Pages are fixed View objects that are added and removed directly, so each view doubles as
     * its own page key.
     */
    private class ViewListPagerAdapter extends PagerAdapter {
        List<View> pageViews;

        public ViewListPagerAdapter(List<View> view) {
            this.pageViews = view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position, so the list must still hold the same view at that index when
            // the pager destroys it.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged, the next getCount() calls answer POSITION_NONE, which
            // makes the pager drop and rebuild every page. With 3 pages, the first three calls
            // return POSITION_NONE, and later calls fall back to the default.
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned key is the view itself, which isViewFromObject relies on through
            // identity comparison.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        // 判断当前view是不是我们想要的对象
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private int pendingRefreshCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Arms the counter before notifying, because the superclass call is what triggers the
            // getItemPosition queries.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void seekPlayback(int time) {
        // Values below 1000000000 are ignored entirely. When a value is accepted, live streams are
        // stopped before the playback seek is issued.
        if (time >= 1000000000) {
            seekIndex++;
            MainCameraFragment.channelManagement
                .StopAllPPPPLivestream(deviceUid, channelIndex);
            switch (eventOrigin) {

                case 1:
                    if (deviceInfo != null)
                        MainCameraFragment.channelManagement.SeekNVRBitMapPlayBack(
                                deviceUid, channelIndex, deviceInfo.getiChannel(),
                                time, 0, seekIndex, (byte) bitmapChannel);
                    break;
                case 2:
                    if (deviceInfo != null)
                        MainCameraFragment.channelManagement.SeekSDBitMapPlayBack(
                                deviceUid, channelIndex, deviceInfo.getiChannel(),
                                time, 0, seekIndex, bitmapChannel);

                    break;

            }
            startAudioTalk();
            if (audioEngine != null) {
                // Clears both the stored engine and the singleton so no audio from before the seek
                // is played.
                audioEngine.clear();
                AudioPlayer3.getInstance().clear();
            }
            delayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs 100 ms later. If the user is dragging the timeline, the scroll is
                    // skipped and pendingOperation stays set. Otherwise the offset is measured
                    // from today's start, for example time 1000003600 with a start of 1000000000
                    // scrolls to 3600.
                    if (!timelineScrollView.isScrolling) {
                        int cha = time - timelineScrollView.getToadyStartTime();
                        // Registers this activity again for count callbacks before moving the
                        // timeline.
                        MainCameraFragment.channelManagement.setgetCountBack(LiveViewYLianNvrActivity.this);


                        timelineScrollView.scrollToTime(cha);
                        pendingOperation = false;
                    } else {
                        Log.e("error", "设备正在操作！！！！！！！！！！");
                    }

                }
            }, 100);
            // The progress bar is shown on the UI thread because seekPlayback can be called from a
            // device callback thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.show();
                    }
                }
            });

            // Resets both album flags on every accepted seek.
            albumRequested = albumPending = false;
        }

    }

    @Override
    public void CallBackGetWIFIList(String uid, byte[] wifiData, int result) {

    }

    public void stopRecording(int resolution, boolean isJpg) {
        pendingOperation = false;
        // Registers this activity as the recorder callback before stopping, so the stop result
        // reaches it. Live audio is then stopped, whether or not startRecording turned it on.
        recorder.setCallback(this);
        recorder.stopRecord();
        stopLiveAudio();

    }

    private void updatePasswordVisibility() {
        if (editTextToggled) {
            // Replaces only the right-hand drawable (index 2) and keeps the left, top and bottom
            // ones. A toggled field shows plain text, otherwise masked text.
            drawableEditText.setCompoundDrawables(drawableEditText.getCompoundDrawables()[0],
                drawableEditText.getCompoundDrawables()[1], visiblePasswordDrawable,
                drawableEditText.getCompoundDrawables()[3]);
            drawableEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            drawableEditText.setCompoundDrawables(drawableEditText.getCompoundDrawables()[0],
                drawableEditText.getCompoundDrawables()[1], hiddenPasswordDrawable,
                drawableEditText.getCompoundDrawables()[3]);
            drawableEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor at the end of the text after the transformation changes.
        drawableEditText.setSelection(drawableEditText.getText().length());
    }

    public void initPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_i, null);
        dialogPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogPopup.setAnimationStyle(R.style.AnimationPreview);
        dialogPopup.setFocusable(true);
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // window closes the popup.
        dialogPopup.setOutsideTouchable(true);
        dialogPopup.setBackgroundDrawable(new ColorDrawable(0));
        dialogPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dialogPopup.dismiss();
            }
        });
        dialogPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false in both branches, so touch events are never consumed here. An
                // outside touch only closes the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dialogPopup.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    private void initPagerViews() {
        childViewPager = (SteViewPage) findViewById(R.id.nvr_child_vp);
        modeRadioGroup = (RadioGroup) findViewById(R.id.nvr_page_rg);
        // Takes the window's decor root and casts it to FrameLayout, so overlays can be added
        // above all content.
        rootLayout = (FrameLayout) getWindow().getDecorView().getRootView();
    }

    protected void stopTalking() {
        try {
            // Each direction is stopped only if it is active. If stopTalk or stopLiveAudio throws,
            // the flag resets and icon updates below are skipped, and the exception is only
            // printed.
            if (audioRecording) {
                stopTalk();
            }
            if (audioEnabled) {
                stopLiveAudio();
            }


            audioRecording = false;

            audioEnabled = false;
            audioEnabled = false;

            speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);

            LogHelper.i("onTouch", "button_say.StopAllSpeak");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void startTalking() {
        LogHelper.i("onTouch", "button_say.StartAudio");
        // Both audio objects come from getInstance singletons. The player wraps the engine and
        // reports to this activity.
        audioEngine = AudioPlayer3.getInstance();
        audioRecorder = AudioPlayer2.getInstance(audioEngine, this, this);
        prepareAudio();
        // Inside the lock, the queue is cleared before the player starts, so it begins empty.
        synchronized (this) {
            audioPlaying = true;
            audioEngine.clear();
            audioRecorder.start();
            refreshAudioState();
            // A getfgNoSupportAudioIn() value of 0 means the device audio thread is started.
            // deviceInfo must be non-null here; there is no null check.
            if (deviceInfo.getfgNoSupportAudioIn() == 0) {
                MainCameraFragment.channelManagement.PPPPStartAudio_Thread(deviceUid, channelIndex);
            }
            // Ask the NVR to start sending audio once the audio thread is running
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deviceInfo.getfgNoSupportAudioIn() == 0) {
                        MainCameraFragment.channelManagement.startAudioFromNvr(deviceUid, channelIndex, 0);
                    }
                }
            }, 300L);
        }
        // Set after the synchronized block, once playback has been started.
        audioEnabled = true;
        soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
    }

    public void startRecording(int resolution, boolean isJpg) {
        // Recordings go under PHOTO_SAVE_URL + uid + "/" + device channel + "/", and the folder is
        // created on demand.
        String UID = (UbiaApplication.PHOTO_SAVE_URL + deviceUid + "/" + deviceInfo.getiChannel()
            + "/");
        if (recorder != null) {
            if (!recorder.isRecording()) {
                File file = new File(UID);
                if (!file.exists()) {
                    file.mkdirs();
                }
                LogHelper.i("Thread", "=== recodeHelper StartRecode;===");
                if (!recorder.isRecording()) {

                    // Live audio is started first if it is off, and it is not stopped again here.
                    if (!audioEnabled) {

                        startTalking();
                    }

                    String name = formatRecordDate();
                    VideoInfo videoinfo = new VideoInfo();
                    // Always 15 fps. Resolution 0 gives 640x360, 1 gives 1280x720 and 2 gives
                    // 1920x1080. Any other value leaves the VideoInfo width and height unset.
                    videoinfo.fps = 15;
                    if (resolution == 0) {
                        videoinfo.videoWidth = 640;
                        videoinfo.videoHeight = 360;
                    } else if (resolution == 1) {
                        videoinfo.videoWidth = 1280;
                        videoinfo.videoHeight = 720;
                    } else if (resolution == 2) {
                        videoinfo.videoWidth = 1920;
                        videoinfo.videoHeight = 1080;
                    }

                    // Hands the recorder to channel management for this uid before recording
                    // starts; the file name comes from formatRecordDate plus ".mp4".
                    MainCameraFragment.channelManagement
                        .setRecodeHelper(deviceUid, recorder);

                    recorder.startRecord(file.getAbsolutePath() + "/" + name + ".mp4",
                        videoinfo);
                    LogHelper.e("Thread", "=== recodeHelper recodeHelper.startRecord==");

                }
            }
        }
        // Cleared on every path, including when recorder is null or is already recording.
        pendingOperation = false;
    }

    @Override
    public void onSeekProgress(int position) {
    }

    @Override
    public void CallBack_Get_Updatefileinfo(String uid, UpdateType updateType) {

    }

    @Override
    public void showPlaybackTime(final int seconds) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Converts the second count with DateUtils.secToTime on the UI thread, because the
                // caller may not be on it.
                timeText.setText("" + DateUtils.secToTime(seconds));
            }
        });

    }


    private void showPresetPopup() {
        // Starts from an empty list, showing the empty view and hiding the list until replies
        // arrive.
        presetList.clear();
        presetAdapter.notifyDataSetChanged();
        if (emptyPresetView != null) {
            emptyPresetView.setVisibility(View.VISIBLE);
        }
        if (presetListView != null) {
            presetListView.setVisibility(View.GONE);
        }
        // Set before the request so Callback_GetPresetList accepts the replies, even ones that
        // arrive quickly.
        loadingPresets = true;
        MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);
        presetListRequested = true;
        // The popup is built on first use only, then shown at the bottom of the mview_rl view.
        if (presetPopup == null) {
            initPresetPopup();
        }
        presetPopup.showAtLocation(findViewById(R.id.mview_rl), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void AudioRecordData(byte[] data, int recLen, int codeId) {
        LogHelper.v("test", "AudioRecordData audioCodec=" + audioCodec + "   codeid=" + codeId);
        // Data is sent only while talk is on and the encoded length is positive; the codec id is
        // passed through unchanged.
        if (audioRecording && recLen > 0)
            MainCameraFragment.channelManagement.PPPPTalkAudioData(deviceUid, data, recLen, codeId);

    }

    @Override
    public void callBackAudioData(byte[] data, int length, int audioType, long timestamp) {
        // Frames are dropped unless this activity is the running one and the audio player exists
        // and is playing.
        if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && audioEngine != null
                && audioRecorder != null && audioRecorder.isPlaying()) {
            // Queue the received frame for the audio player
            AudioPacketHeader header = new AudioPacketHeader();
            AudioPacket packet = new AudioPacket();
            header.length = length;
            header.timestamp = timestamp;
            // Each packet carries the frame length, its timestamp and this fixed magic value, with
            // the received byte array used directly as its data.
            header.magic = 16711935;
            packet.header = header;
            packet.data = data;
            audioEngine.put(packet);
        }
    }

    @Override
    public void callBackCameraParamNotify(String uid, int resolution, int quality, int framerate,
                                          int brightness, int flip, int mode, int pramC) {

    }

    @Override
    public void callBackCameraParamInfo(String uid, String fwVer,
                                        String fwDate, int ioinTYpe, int ioOutTYpe, int endFlag,
                                        int systemtime, int tutkstatus, int videobright,
                                        int videocontrast, int videoresolution, int flip, int mode,
                                        int hardWare, int reserved) {
    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String uid, byte[] recordWeekData,
                                                 int result) {

    }

    @Override
    public void callBackCameraAdvanceInfo(String uid, String fwVer,
                                          String fwDate, int ioInType, int ioOutType, int endFlag,
                                          int systemTime, int tutkStatus, int videoBright,
                                          int videoContrast, int videoResolution, int flip, int videoMode,
                                          int hardWare, int audioCodec, int defenceArea,
                                          int audioAlarmEn, int wifiSignal, int recordLevel,
                                          int recordDelay, int sdcardLUN, int alarmRecordTime,
                                          int ftpState, int smtpState, int aviRecord, int recordType,
                                          int alarmRecordLength, int ioAlarmState, int capabilityFlags,
                                          byte[] advanceData, String linuxVersion, String kernelVersion,
                                          String storageTotal, String storageFree, String extraInfo,
                                          int m4Version) {
        // Only reports for this device, and only while this activity is the running one, are
        // applied.
        if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && uid.equals(deviceUid)) {
            // Reads fixed offsets 105 to 107 and 75 of advanceData, so the array must hold at
            // least 108 bytes.
            deviceInfo.SetCapability(capabilityFlags, advanceData[105]);
            deviceInfo.SetCapability106(advanceData[106]);
            deviceInfo.SetCapability107(advanceData[107]);
            deviceInfo.setSettingParam(fwVer, fwDate, ioInType, endFlag, systemTime, tutkStatus,
                videoBright, videoContrast, videoResolution, flip, videoMode, hardWare, audioCodec,
                defenceArea, audioAlarmEn, wifiSignal, recordLevel, recordDelay, sdcardLUN,
                alarmRecordTime, ftpState, smtpState, aviRecord, recordType, alarmRecordLength,
                ioAlarmState, capabilityFlags, advanceData, linuxVersion, kernelVersion, storageTotal,
                storageFree, extraInfo, m4Version,
                (advanceData[75] & 0xff) >>> 1);

            // Caches the reported settings in this activity's fields for later use on this screen.
            this.videoContrast = videoContrast;
            this.videoResolution = videoResolution;
            this.flip = flip;
            this.videoMode = videoMode;
            this.hardWare = hardWare;
            this.audioCodec = audioCodec;
            this.endFlag = endFlag;
            this.systemTime = systemTime;
            this.wifiSignal = wifiSignal;
            this.recordLevel = recordLevel;
        }
    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int result, int status) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Result 0 counts as success. In that case the formatting flag is set and advance
                // info is requested again, so the stored state can be refreshed.
                if (result == 0) {
                    showToast(R.string.tips_format_sdcard_successing);
                    MainCameraFragment.setFormattingSD(true);
                    if (deviceInfo != null)
                        MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID, channelIndex);
                } else {
                    showToast(R.string.tips_format_sdcard_failed);
                }

            }
        });

    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String cmd, int result, int value) {

    }

    // 设置录像类型回调
    @Override
    public void CallBack_SetRecordTypeParamCallback(String cmd, int result, int value) {
    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetIRParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetWifiParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetMICParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetPIRParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_SetIRLedParamCallback(String cmd, int result, int value) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String cmd, byte[] devUID, int channel,
                                                  int evtNo, int evtAdd, int word2, int word3,
                                                  int word4, int word5) {

    }

    @Override
    public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider,
                                              int fgSupportPir, int fgSupportRF, int fgSupportMotor,
                                              int devType, int fgSupportBt, int fgIrLedUseArrayLed,
                                              int fgUseAudioAmpSw, int fgIrcutLineInverse,
                                              int fgIrcutDrvUseAmp, int fgIrcutDetectInverse,
                                              int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa,
                                              int fgUartRecvEn, int fgUserSettingAr0130Type,
                                              int fgCmosResetDirNormal, int fgSupportZibeeMode,
                                              int reserved1, int reserved2, int fgSupportPreset,
                                              int reserved3, int reserved4, int reserved5, int reserved6,
                                              int bVer, int reserved7, int reserved8) {
        LogHelper.d("ddd", "CallBack_CameraCapabilityInfo =   "
            + ",jcDevType = " + jcDevType
            + "  ,did = " + did
            + "  ,jcDevType = " + jcDevType
            + "  ,jcProvider = " + jcProvider
            + "  ,fgSupportPir = " + fgSupportPir
            + "  ,fgSupportRF = " + fgSupportRF
            + "  ,fgSupportMotor = " + fgSupportMotor
            + "  ,jcDevType = " + devType
            + "  ,fgSupportBt = " + fgSupportBt
            + "  ,fgIrLedUseArrayLed = " + fgIrLedUseArrayLed
            + "  ,fgUseAudioAmpSw = " + fgUseAudioAmpSw
            + "  ,fgIrcutLineInverse = " + fgIrcutLineInverse
            + "  ,fgIrcutDrvUseAmp = " + fgIrcutDrvUseAmp
            + "  ,fgIrcutDetectInverse = " + fgIrcutDetectInverse
            + "  ,fgDsaCtrlMotor = " + fgDsaCtrlMotor
            + "  ,fgNoGlobalDefense = " + fgNoGlobalDefense
            + "  ,fgUseDsa = " + fgUseDsa
            + "  ,fgUartRecvEn = " + fgUartRecvEn
            + "  ,fgUserSettingAr0130Type = " + fgUserSettingAr0130Type
            + "  ,fgCmosResetDirNormal = " + fgCmosResetDirNormal
            + "  ,fgSupportZibeeMode = " + fgSupportZibeeMode
            + "  ,fgSupportPreset = " + fgSupportPreset
            + "  ,bVer = " + bVer
        );

        // Records whether presets are supported (flag value 1).
        emptyVisibleFlag = fgSupportPreset == 1 ? true : false;
        // Only the first capability report schedules message 995, 100 ms later; later reports
        // update only emptyVisibleFlag.
        if (capabilityPending) {
            presetHandler.sendEmptyMessageDelayed(995, 100);
            capabilityPending = false;
        }
    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int result, int value) {

    }

    @Override
    public void Callback_GetPresetList(String name, int index, boolean isEnd) {
        if (loadingPresets) {
            // The end marker sends 997 and closes the loading window. Each other entry is posted
            // as a what=2 message carrying presetName and presetIndex.
            if (isEnd) {
                presetListLoaded = true;
                presetHandler.sendEmptyMessage(997);
                loadingPresets = false;
            } else {
                Message msg = new Message();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("presetName", name);
                b.putInt("presetIndex", index);
                msg.setData(b);
                presetHandler.sendMessage(msg);
            }

        }
    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean isOK) {
    }

    @Override
    public void CallBack_DelSensorToPreset(boolean isOk) {
    }

    @Override
    public void AudioEchoData(final byte[] data, final int recLen) {
        // The first call only creates the encoder, and that call's audio data is dropped. Later
        // calls encode data only while audioRecording is true.
        if (null == audioEncoder) {

            Log.v("main", "audioEncoder ==null");
            audioEncoder = new AudioEncoder(this);
        } else {
            if (!audioRecording) {
                Log.v("main", "audioEncoder IsmVoiceGotoDev=" + audioRecording);
                return;
            }
            audioEncoder.callBackAudioData(data, recLen);

        }
    }

    @Override
    public void callBack433Data(String uid, byte[] data, int len, int sensorId,
                                int sensorType, int value1, int value2, int value3, int value4) {

    }

    @Override
    public void CallBackCameraAdvanceInfo(String uid, String fwVer,
                                          String fwDate, int ipAddr, int upgradeType, int endFlag,
                                          int netModel, int ioinType, int usrName0, int usrName1,
                                          int usrName2, int usrName3, int usrPwd0, int usrPwd1,
                                          int usrPwd2, int usrPwd3, int defenceArea,
                                          int audioAlarmEn, int wifiSignal, int recordLevel,
                                          int recordDelay, int sdcardLUN, int superMirror,
                                          int alarmRecordTime, int ftpState, int smtpState,
                                          int aviRecord, int recordType, int alarmReocrdTime,
                                          byte[] mac, String linuxVersion,
                                          String kernelVersion, String totalStorage, String
                                              freeStorage, String extraInfo,
                                          int nvrChlStatus) {

    }

    /**
     * Left empty, so NVR disk info reports have no effect on this screen.
     */
    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo disk) {

    }
}
