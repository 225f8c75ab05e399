package com.velbevo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.crash.CrashHandler;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.BitMapTimeData;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.VelbeVoLiveViewTopMenu;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.HorizontalListView;
import com.sylato.widget.HorizontalListViewAdapter;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.PresetControlPanelDialog;
import com.view.timeline.MyHorizontalScrollView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TreeMap;

import kankan.wheel.widget.adapter.LiveImageAdapter;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener,
        ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener,
        IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult,
        PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {
    int p2pMode;
    private TextView timeTextView;
    private TextView dateText;
    private MyCamera camera;
    FrameLayout frameLayout3;
    PresetControlPanelDialog presetPanelDialog;
    MediaPlayer mediaPlayer;
    AVIOCTRLDEFs.SWifiAp selectedWifiAp;
    protected BitMapTimeData bitmapTimeData;
    MyHorizontalScrollView timelineScrollView;
    int timelineYear;
    int timelineMonth;
    int timelineDay;
    private FrameLayout thirdModeFrame;
    private FrameLayout secondModeFrame;
    private FrameLayout firstModeFrame;
    private TextView frameRateTextView;
    private ImageView soundButton;
    private ListView cruiseListView;
    private RelativeLayout presetLayout;
    private LiveImageAdapter photoAdapter;
    private ImageView privacyButton;
    private PopupWindow popupWindow;
    private Dialog passwordDialog;
    private DeviceBlueToothMusicInfo bluetoothMusicInfo;
    private String deviceUid;
    private ImageView btMusicButton;
    private boolean musicAnimating;
    private Animation animation2;
    private int currentIndex;
    private TextView collapsedText;
    private TextView expandedText;
    private TextView timeLabel;
    private MyProgressBar progressBar;
    private LinearLayout addPresetPanel;
    private RelativeLayout wifiSettingLayout;
    private TextView wifiNameText;
    private LinearLayout emptyLayout2;
    private EditTextDrawable editDrawable;
    private boolean armStateReceived;
    private boolean nameEditToggled;
    private EditTextDrawable nameEditDrawable;
    private TextView musicTimeText;
    private SeekBar musicSeekBar;
    private ImageView musicPlayButton;
    private EditTextDrawable searchEditText;
    private String wifiStatusText;
    private ProgressBar loadingBar;
    private TextView loadingText;
    private DeviceMusicInfo musicInfo;
    Resources resources;
    String deviceName;
    TextView infoText;
    RelativeLayout controlLayout2;
    HorizontalListView horizontalList;
    HorizontalListViewAdapter horizontalAdapter;
    /**
     * The music handler switches on the literal values 101 to 105, so these constants must keep
     * the same values.
     */
    private final int msgMusicPlayState = 101;
    private final int msgMusicError = 102;
    private final int msgMusicAnimation = 103;
    private final int msgMusicProgress = 104;
    private final int msgMusicStatusPoll = 105;
    /**
     * Music handler message 101 shows the pause icon for states 0, 3 and 4, and the play icon for
     * states 1 and 2. State 5 leaves the icon unchanged.
     */
    private final int musicStatePlaying = 0;
    private final int musicStatePaused = 1;
    private final int musicStateFinished = 5;
    private final int musicStateNext = 3;
    private final int musicStatePrevious = 4;
    private final int musicStateStopped = 2;
    private boolean videoRecording;
    private boolean privacyMode;
    private boolean restartStreamPending;
    private boolean listenStarted;
    private boolean landscapeMode;
    private boolean menuShown;
    private boolean controlsHidden;
    private AudioPlayer2 audioHelper;
    AudioPlayer3 channelListener;
    private List<VelbeVoLiveViewTopMenu> topMenuList;
    boolean isPlaying;
    private List<AVIOCTRLDEFs.SWifiAp> wifiApList;
    int retryCount;
    int frameOption;
    int environmentMode;
    int alarmMode;
    int brightnessStep;
    int sensitivityLevel;
    int exposureLevel;
    int alarmModeIndex;
    public int videoWidth;
    public int videoHeight;
    boolean configChanged;
    boolean isMuted;
    AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;
    private AudioPlayer3 audioBuffer;
    private AudioEncoder audioEncoder;
    private int resolutionMode;
    private boolean audioStarted;
    private boolean showLoading;
    private int selectedPosition;
    private boolean presetListRefreshed;
    private boolean capabilityFlag;
    private boolean presetCommandDone;
    private boolean presetUpdating;
    private boolean soundEnabled;
    private boolean controlEnabled;
    private long lastSnapshotTime;
    private boolean snapshotPending;
    private int connectStep;
    private int connectRetries;
    private long lastLoginTime;
    private long endTime;
    private CPPPPChannelManagement channelManagement;
    private CPPPPIPCChannelManagement ipcChannelManagement;
    private boolean dayChanged;
    private boolean connectedFlag;
    private boolean autoPlay;
    private Handler snapshotHandler;
    private Handler presetHandler;
    private byte byteState;
    private boolean videoVisible;
    int reconnectCount;
    Runnable reconnectTask;
    boolean isPaused;
    private Handler uiHandler;
    private String connStatus;
    private DeviceInfo deviceInfo;
    private boolean audioPlaying;
    private boolean talking;
    private String currentDate;
    private Monitor monitor;
    private GLView glView;
    private boolean glViewReady;
    boolean finishing;
    private long lastStatusCheckTime;
    private long statusCheckTime;
    private boolean fullScreen;
    PresetListAdapter presetAdapter;
    long lastClickTime;
    long currentPtzTime;
    CrashHandler.CameraEventListener videoSaveListener;
    boolean isErrorShown;
    boolean audioRunning;
    Bitmap[] bitmapPair;
    boolean finishing2;
    private boolean loadingShown;
    int[] argbBuffer;
    int[] frameHeights;
    Bitmap currentBitmap;
    int bufferIndex;
    private int scaleStep;
    protected int connectMode;
    protected boolean connected;
    boolean audioEnabled;
    private int popupWidth;
    private boolean recordingStarted;
    private boolean talkButtonPressed;
    /**
     * snapshotHandler treats messages 98 and 99 the same way and calls onControlTimeout.
     */
    private final int eventTypeA = 98;
    private final int eventTypeB = 99;
    boolean irEnabled;
    RecodeHelper recorder;
    boolean busy;
    private boolean presetListComplete;
    private List<PresetInfo> presetList;
    PresetControlPanelDialog.PresetControl presetControl;
    private boolean cameraInfoReady;
    private int controlWidth;
    private int controlHeight;
    private boolean editDrawableToggled;
    EditTextDrawable.DrawableListener editDrawableListener;
    private boolean wifiSettingActive;
    private boolean wifiListReceived;
    boolean wifiStateChanged;
    protected IdleTimeoutThread idleTimeoutThread;
    private long lastActivityTime;
    private boolean wifiConnected;
    private boolean wifiSaving;
    private boolean searchEditToggled;
    EditTextDrawable.DrawableListener searchEditListener;
    private boolean dialogsHidden;
    private List<ImageInfo> imageInfoList;
    private TreeMap<String, ArrayList<ImageInfo>> imagesByDate;
    private Handler groupHandler;
    private int imagePage;
    private int imageCount;
    int listOffsetX;
    int listOffsetY;
    @SuppressLint("HandlerLeak")
    private Handler upgradeHandler;
    private float upgradeProgress;
    private int upgradeCheckCount;
    private String firmwareVersion;
    private boolean retryForever;
    private boolean decodeStarted;
    private boolean liveStreamStarted;
    EditTextDrawable.DrawableListener nameEditListener;
    float widthRatio;
    float goldenRatio;
    private int musicIndex;
    private int musicStatusRetries;
    private int musicPlayState;
    private Timer timer;
    private MusicProgressTask musicProgressTask;
    private boolean musicSeeking;
    private Handler musicHandler;
    private int musicPollCount;
    private Object lock;
    private final int bufferLimit = 100000;
    public final int maxFrameCount = 15;
    private final int audioRetryStep = 2;
    private boolean hardDecodeEnabled;

    public LiveViewYLianIPCActivity() {
        videoRecording = false;
        privacyMode = false;
        restartStreamPending = false;
        listenStarted = false;
        landscapeMode = false;
        menuShown = false;
        controlsHidden = false;
        audioHelper = null;
        channelListener = null;
        topMenuList = new ArrayList<VelbeVoLiveViewTopMenu>();
        isPlaying = false;
        wifiApList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
        retryCount = 0;
        frameOption = 0;
        environmentMode = 0;
        alarmMode = 0;
        brightnessStep = 0;
        sensitivityLevel = 0;
        exposureLevel = 0;
        alarmModeIndex = 0;
        videoWidth = 0;
        videoHeight = 0;
        configChanged = true;
        isMuted = true;
        ptzInfo = new AVIOCTRLDEFs.PtzInfoEventStruct();
        audioBuffer = null;
        audioEncoder = null;
        // This mode is passed to every StartPPPPLivestream call in uiHandler, including the
        // restart after privacy mode ends.
        resolutionMode = 1;
        audioStarted = false;
        showLoading = true;
        selectedPosition = -1;
        presetListRefreshed = false;
        capabilityFlag = false;
        // This starts true because no preset command is pending. Messages 996, 998 and 1000 set it
        // back to true.
        presetCommandDone = true;
        presetUpdating = false;
        soundEnabled = true;
        controlEnabled = true;
        lastSnapshotTime = 0L;
        snapshotPending = false;
        connectStep = 102;
        connectRetries = 0;
        lastLoginTime = 0L;
        endTime = 0L;
        channelManagement = CPPPPChannelManagement.getInstance();
        ipcChannelManagement = CPPPPIPCChannelManagement.getInstance();
        dayChanged = true;
        // Starting as true means the timeline date is left alone until something clears the flag
        // (see message 1236).
        connectedFlag = true;
        autoPlay = false;
        // A Handler built with no Looper binds to the thread running this constructor. All
        // handlers here therefore run their messages on that thread, and other threads reach the
        // views by posting to them.
        snapshotHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every case runs inside this try, so an exception in one message is only printed
                // and the handler keeps running.
                try {
                    switch (msg.what) {
                        case 1:
                            // loadingShown starts true, so the first message 1 closes the progress
                            // bar and later ones do nothing.
                            if (loadingShown) {
                                if (progressBar != null) {
                                    progressBar.dismiss();
                                }
                                loadingShown = false;
                            }
                            return;
                        case 98:
                        case 99:
                            onControlTimeout();
                            return;
                        case 990:
                            if (null != privacyButton) {
                                privacyButton.setImageResource(R.drawable.live_btn_cctv_privacy);
                            }
                            privacyMode = false;
                            // restartStreamPending makes the device's privacy-off reply (uiHandler
                            // 1115 with value 0) restart the live stream. The request right after
                            // asks the device for that reply.
                            restartStreamPending = true;
                            togglePrivateMode(privacyMode);
                            if (null != popupWindow && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            MainCameraFragment.channelIpcManagement.getPrivateMode(deviceUid);
                            return;
                        case 997:
                            ToastUtils.showShort(LiveViewYLianIPCActivity.this, R.string.ipc_pwd_fail);
                            return;
                        case 998:
                            ToastUtils.showShort(LiveViewYLianIPCActivity.this, R.string.ipc_pwd_suc);
                            passwordDialog.dismiss();
                            return;
                        case 1111:
                            ToastUtils.showShort(LiveViewYLianIPCActivity.this, R.string.pwd_error);
                            return;
                        case 1119:
                            if (bluetoothMusicInfo != null) {
                                if (bluetoothMusicInfo.getPlayState() == 1) {
                                    btMusicButton.setVisibility(View.VISIBLE);
                                    musicAnimating = true;
                                    btMusicButton.startAnimation(animation2);
                                } else if (bluetoothMusicInfo.getPlayState() == 0) {
                                    // The button is hidden only while musicAnimating is false, so
                                    // a button that is already animating stays visible here.
                                    if (!musicAnimating) {
                                        btMusicButton.clearAnimation();
                                        btMusicButton.setVisibility(View.GONE);
                                        musicAnimating = false;
                                    }
                                }
                            } else {
                                if (!musicAnimating) {
                                    btMusicButton.clearAnimation();
                                    btMusicButton.setVisibility(View.GONE);
                                    musicAnimating = false;
                                }
                            }
                            return;
                        case 1234:
                            int onlineNum = msg.getData().getInt("onlinenum");
                            currentIndex = onlineNum;
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                            if (collapsedText != null) {
                                if (expandedText != null) {
                                    expandedText.setText(deviceName + String.valueOf(currentIndex));
                                }
                                collapsedText.setText(deviceName + String.valueOf(currentIndex));
                            }
                            // This uses break instead of return, so the shared timeline scroll
                            // after the switch runs for this message as well.
                            break;
                        // This message has no work of its own. It only reaches the timeline scroll
                        // after the switch.
                        case 1235:
                            break;
                        case 1236:
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                            if (timeTextView != null) {
                                int sectime = msg.getData().getInt("sectime");
                                // Times below 1,000,000,000 seconds are ignored, so a zero or
                                // missing "sectime" never moves the labels or the timeline.
                                if (sectime >= 1000000000) {
                                    // The multiplication is done in long. For 1,700,000,000
                                    // seconds it gives 1,700,000,000,000 ms, which would overflow
                                    // an int, whose maximum is 2,147,483,647.
                                    long sectime1 = sectime * 1000L;
                                    if (dateText != null) {
                                        dateText.setText("" + DateUtils.getLocalTime(sectime * 1000L));
                                    }
                                    timeTextView.setText("" + DateUtils.utc_SecToTime(sectime));
                                    // The offset is measured in seconds from the start of the
                                    // timeline's day. For example, a start of 1,700,000,000 and a
                                    // sectime of 1,700,003,600 give an offset of 3600.
                                    int offset = sectime - timelineScrollView.getToadyStartTime();
                                    // The timeline is not moved while the user is dragging or
                                    // flinging it, so playback updates do not fight the gesture.
                                    if (null != timelineScrollView && !timelineScrollView.isTouching
                                            && !timelineScrollView.isFlinging) {
                                        timelineScrollView.scrollToTime(offset);
                                    }
                                    // The timeline's date is only updated when connectedFlag has
                                    // been cleared. The flag is set again right after, so the date
                                    // is updated once per clearing.
                                    if (!connectedFlag) {
                                        int currentStartTime = timelineScrollView.getToadyStartTime();
                                        int currentEndTime = timelineScrollView.getToadyEndTime();
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(sectime1);
                                        timelineYear = calendar.get(Calendar.YEAR);
                                        // Calendar.MONTH counts from 0, so 1 is added to get
                                        // January as 1.
                                        timelineMonth = calendar.get(Calendar.MONTH) + 1;
                                        timelineDay = calendar.get(Calendar.DAY_OF_MONTH);
                                        timelineScrollView.setCurrentDay(timelineDay);
                                        timelineScrollView.setCurrentMonth(timelineMonth);
                                        timelineScrollView.setCurrentYear(timelineYear);
                                        // the playback moved to another day, so that day's records are needed
                                        if (sectime < currentStartTime || sectime > currentEndTime) {
                                            requestRecordBitmap();
                                        }
                                        connectedFlag = true;
                                    }
                                }
                            }
                            return;
                        case 1237:
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                            if (timeTextView != null) {
                                Bundle b2 = msg.getData();
                                // The displayed time arrives already formatted under "sectime".
                                // The number used for the checks and the scrolling comes
                                // separately, under "sectimeInt".
                                String reqDateText = b2.getString("sectime");
                                int sectimeInt = b2.getInt("sectimeInt");
                                if (sectimeInt >= 1000000000) {
                                    timeTextView.setText(reqDateText);
                                    if (dateText != null) {
                                        dateText.setText("" + DateUtils.getLocalTime(sectimeInt * 1000L));
                                    }
                                    int offset = sectimeInt - timelineScrollView.getToadyStartTime();
                                    if (null != timelineScrollView && !timelineScrollView.isTouching
                                            && !timelineScrollView.isFlinging) {
                                        timelineScrollView.scrollToTime(offset);
                                    }
                                }
                            }
                            return;
                        case 123123:
                            if (null != timeLabel && null != timeLabel) {
                                timeLabel.setText(currentDate);
                            }
                            return;
                        default:
                            return;
                    }
                    // online count messages also move the timeline to the reported time
                    if (progressBar != null) {
                        progressBar.dismiss();
                    }
                    if (timelineScrollView != null && !timelineScrollView.isTouching
                            && !timelineScrollView.isFlinging) {
                        int sectimeInt = msg.getData().getInt("sectime");
                        if (sectimeInt >= 1000000000) {
                            int offset = sectimeInt - timelineScrollView.getToadyStartTime();
                            timelineScrollView.scrollToTime(offset);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        presetHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The name and index are read for every message. For messages that do not carry
                // them, Bundle gives null and 0.
                Bundle data = msg.getData();
                String presetName = data.getString("presetName");
                int presetIndex = data.getInt("presetIndex");
                switch (msg.what) {
                    case 2:
                        PresetInfo po = new PresetInfo();
                        po.setPresetName(presetName);
                        po.setPresetIndex(presetIndex);
                        // An index of 31 on a device with watch-preset support also triggers a
                        // request for the preset guards.
                        if (deviceInfo.getFgSupportWatchPreset() == 1 && presetIndex == 31) {
                            MainCameraFragment.channelIpcManagement.getPresetGuards(deviceUid);
                        }
                        // Entries build up here one per message. The dialog only gets the list
                        // once presetListComplete is true, so a half-received list is never shown.
                        presetList.add(po);
                        LogHelper.i("preset", "getInfo -- name = " + presetName + ", index = " + presetIndex);
                        if (presetListComplete && null != presetPanelDialog) {
                            presetPanelDialog.setPresetList(presetList);
                        }
                        break;
                    case 995:
                        // Each refresh clears the list and resets presetListComplete before new
                        // entries arrive, so message 2 always starts from an empty list.
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListComplete = false;
                        presetListRefreshed = true;
                        // The preset controls are shown only when the device reports preset
                        // support as 1.
                        if (deviceInfo.getFgSupportPreset() == 1) {
                            if (null != presetLayout) {
                                presetLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        if (null != presetLayout) {
                            presetLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 996:
                        showToast(R.string.update_success);
                        // While presetUpdating is set, a success toast does not reload the list.
                        if (!presetUpdating) {
                            presetList.clear();
                            presetListComplete = false;
                            presetListRefreshed = true;
                            MainCameraFragment.channelIpcManagement.getPresetList(deviceUid);
                        }
                        presetCommandDone = true;
                        break;
                    case 997:
                        updateListVisibility();
                        if (null != addPresetPanel) {
                            addPresetPanel.setVisibility(View.VISIBLE);
                        }
                        if (null != presetAdapter && presetList.size() > 0) {
                            presetAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 998:
                        showToast(R.string.del_success);
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListComplete = false;
                        presetListRefreshed = true;
                        MainCameraFragment.channelIpcManagement.getPresetList(deviceUid);
                        presetCommandDone = true;
                        break;
                    case 999:
                        showToast(R.string.addscuess);
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListComplete = false;
                        presetListRefreshed = true;
                        MainCameraFragment.channelIpcManagement.getPresetList(deviceUid);
                        break;
                    case 1000:
                        // A failed command clears both flags, so the next preset command is not
                        // blocked.
                        presetCommandDone = true;
                        presetUpdating = false;
                        showToast(R.string.operation_error);
                        break;
                    default:
                        break;
                }
            }
        };
        byteState = -1;
        videoVisible = true;
        reconnectCount = 0;
        // restarts the P2P session every 5 seconds until it is up or too many attempts failed
        reconnectTask = new Runnable() {
            @Override
            public void run() {
                LogHelper.v("main", "\u8bbe\u5907\u91cd\u8fde\uff01\uff01ConnectCount =" + reconnectCount);
                reconnectCount++;
                // The check runs before anything else, so the 11th call is the one that gives up.
                // The first call is posted at once and each later call comes 5 seconds after the
                // previous one, so this happens about 50 seconds after the first attempt. With
                // retryForever set, the loop never gives up.
                if (reconnectCount > 10 && !retryForever) {
                    Toast.makeText(LiveViewYLianIPCActivity.this, getText(R.string.connstus_connection_failed),
                            Toast.LENGTH_SHORT).show();
                    stopConnection();
                    finish();
                } else {
                    // The next attempt is queued before the stop and start calls, so the loop
                    // keeps going even if one attempt stalls. It only ends when the device reports
                    // session status 2 or 10, or when the retry limit is reached.
                    uiHandler.postDelayed(this, 5000L);
                    LogHelper.v("main", "\u8bbe\u5907\u91cd\u8fde\uff01\uff01StopPPPP =" + reconnectCount);
                    MainCameraFragment.channelIpcManagement.StopPPPP(deviceUid);
                    try {
                        // StopPPPP and StartPPPP are kept 2 seconds apart. The sleep runs on the
                        // thread that runs uiHandler, so that handler processes no other message
                        // during the pause.
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                    }
                    LogHelper.v("main", "\u8bbe\u5907\u91cd\u8fde\uff01\uff01StartPPPP =" + reconnectCount);
                    MainCameraFragment.channelIpcManagement.StartPPPP(deviceInfo.nickName, deviceUid,
                            deviceInfo.viewAccount, deviceInfo.viewPassword, "");
                }
            }
        };
        isPaused = false;
        uiHandler = new Handler() {
            private WeakReference<LiveViewYLianIPCActivity> weak = new WeakReference<LiveViewYLianIPCActivity>(LiveViewYLianIPCActivity.this);

            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                try {
                    byte[] data = msg.getData().getByteArray("data");
                    msg.getData().getInt("avChannel");
                    currentIndex = -1;
                    switch (msg.what) {
                        case 0:
                            int param = msg.getData().getInt("param");
                            // Session statuses 5, 3, 6, 7 and 8 start a reconnect loop. This
                            // happens at most once every 3 seconds, only while this activity is
                            // the running one and the UID is longer than 19 characters. isPaused
                            // must also be false, so a second loop is never started while one is
                            // running.
                            if (param == 5 || param == 3 || param == 6 || param == 7 || param == 8) {
                                statusCheckTime = System.currentTimeMillis();
                                // If the first such status comes at t = 0 s and another at t = 2
                                // s, the second is ignored. A status at t = 3.5 s is checked
                                // again.
                                if (statusCheckTime - lastStatusCheckTime > 3000L) {
                                    lastStatusCheckTime = statusCheckTime;
                                    if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())
                                            && deviceUid != null && deviceUid.length() > 19 && !isPaused) {
                                        // isPaused stays true while reconnectTask is running. Only
                                        // status 2 clears it.
                                        isPaused = true;
                                        uiHandler.post(reconnectTask);
                                        resetButtons();
                                    }
                                }
                            } else if (param == 9) {
                                if (weak != null && weak.get() != null) {
                                    ToastUtils.show(weak.get(),
                                            weak.get().getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT);
                                }
                                stopConnection();
                                if (weak != null && weak.get() != null) {
                                    weak.get().finish();
                                }
                            } else if (param == 2) {
                                reconnectCount = 0;
                                if (MainCameraFragment.getRunningActivityName(weak.get().getClass().getSimpleName())) {
                                    if (deviceUid != null && deviceUid.length() > 19) {
                                        // endTime is updated on every status-2 message, so only
                                        // the last message of a burst starts the stream. For
                                        // example, status 2 arrives at 0 s and again at 1.0 s. The
                                        // first runnable fires at 1.5 s, sees a gap of 0.5 s and
                                        // does nothing. The second fires at 2.5 s, sees 1.5 s and
                                        // starts the stream.
                                        endTime = System.currentTimeMillis();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                long delayTime = System.currentTimeMillis() - endTime;
                                                LogHelper.d("  ContentCommon.PPPP_STATUS_GET_SESSION  \uff0c\u91cd\u65b0\u7b49\u5f85  delayTime = "
                                                        + delayTime);
                                                // The gap is at least 1500 ms only when no newer
                                                // status-2 message has reset endTime since this
                                                // runnable was posted.
                                                if (delayTime >= 1500L) {
                                                    deviceInfo.isHaveIframe = false;
                                                    MainCameraFragment.channelIpcManagement.StartPPPPLivestream(deviceUid, resolutionMode);
                                                    liveStreamStarted = true;
                                                }
                                            }
                                        }, 1500L);
                                        if (!talking) {
                                            stopTalk();
                                        }
                                    }
                                    // A live session ends the reconnect loop and allows a new one
                                    // to start on the next failure status.
                                    uiHandler.removeCallbacks(reconnectTask);
                                    isPaused = false;
                                }
                            } else if (param == 10 && !deviceInfo.online) {
                                LogHelper.v("test",
                                        "liveview  callBackMessageNotify  msgType\uff1d PPPP_STATUS_GET_SESSION   param\uff1d"
                                                + param);
                                // Login requests are limited to one per 1.5 seconds. Repeated
                                // status-10 messages inside that window only cancel the reconnect
                                // loop.
                                if (System.currentTimeMillis() - lastLoginTime > 1500L) {
                                    lastLoginTime = System.currentTimeMillis();
                                    MainCameraFragment.channelIpcManagement.Logindevice(deviceUid,
                                            deviceInfo.viewAccount, deviceInfo.viewPassword);
                                }
                                uiHandler.removeCallbacks(reconnectTask);
                            }
                            break;
                        case 1:
                            // The label says RELAY for mode 2, LAN for mode 3 and P2P for any
                            // other value. It is shown only when the application's ISSHOW_P2PMODE
                            // setting is on.
                            p2pMode = MainCameraFragment.channelIpcManagement.GetP2Pmode(deviceUid, msg.getData().getInt("param"));
                            if (UbiaApplication.ISSHOW_P2PMODE) {
                                if (p2pMode == 2) {
                                    frameRateTextView.setVisibility(View.VISIBLE);
                                    frameRateTextView.setText("RELAY");
                                } else if (p2pMode == 3) {
                                    frameRateTextView.setVisibility(View.VISIBLE);
                                    frameRateTextView.setText("LAN");
                                } else {
                                    frameRateTextView.setVisibility(View.VISIBLE);
                                    frameRateTextView.setText("P2P");
                                }
                            } else {
                                frameRateTextView.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            if (200 == msg.getData().getInt("param")) {
                                MainCameraFragment.channelIpcManagement.getPrivateMode(deviceUid);
                                // Only a privacy mode already known here changes the view. The
                                // getPrivateMode request just above may change it again when its
                                // reply arrives as 1115.
                                if (privacyMode) {
                                    weak.get().getResources();
                                    if (weak.get().collapsedText != null) {
                                        if (expandedText != null) {
                                            expandedText.setText("" + getString(R.string.txtprivatemode));
                                        }
                                        collapsedText.setText("" + getString(R.string.txtprivatemode));
                                    }
                                    if (timeLabel != null) {
                                        timeLabel.setVisibility(View.GONE);
                                    }
                                    // The monitor and GL view are detached and set to null. Later
                                    // code then finds no surface to draw on while privacy mode
                                    // hides the video.
                                    if (weak.get().monitor != null) {
                                        weak.get().monitor.deattachCamera();
                                        weak.get().monitor.recycled();
                                        weak.get().monitor = null;
                                    }
                                    if (weak.get().glView != null) {
                                        weak.get().glView.deattachCamera();
                                        weak.get().glView = null;
                                    }
                                    setPrivacyMode(true);
                                    if (null != privacyButton) {
                                        privacyButton.setImageResource(R.drawable.live_btn_cctv_privacy_press);
                                    }
                                }
                            }
                            break;
                        case 123:
                            wifiStatusText = getString(R.string.tips_wifi_remote_device_timeout);
                            wifiSettingActive = false;
                            break;
                        case 198:
                            ToastUtils.showShort(weak.get(), getText(R.string.save_photo));
                            break;
                        case 809:
                            weak.get().invalidateOptionsMenu();
                            break;
                        case 833:
                            // The payload starts with a little-endian int holding the number of
                            // access points. Record i then begins at byte 4 + i * apLen: 32 bytes
                            // of SSID, followed by single bytes for enctype, mode, signal and
                            // status. For example, record 2 has its SSID at bytes 4 + 2 * apLen
                            // through 35 + 2 * apLen.
                            int apCount = Packet.byteArrayToInt_Little(data, 0);
                            int apLen = getWifiApSize();
                            wifiApList.clear();
                            wifiListReceived = true;
                            // This text is the default for every list. It is replaced only when a
                            // record has status 0 or 3.
                            wifiStatusText = getString(R.string.tips_wifi_remote_device_timeout);
                            if (apCount > 0 && data.length >= 40) {
                                for (int i = 0; i < apCount; i++) {
                                    byte[] ssidBuf = new byte[32];
                                    System.arraycopy(data, i * apLen + 4, ssidBuf, 0, 32);
                                    byte enctype = data[i * apLen + 36];
                                    byte mode = data[i * apLen + 37];
                                    byte signal = data[i * apLen + 38];
                                    byte status = data[i * apLen + 39];
                                    wifiApList.add(new AVIOCTRLDEFs.SWifiAp(ssidBuf, enctype, mode, signal, status));
                                    // Status 0 or 3 is taken to mean the phone's device is joined
                                    // to this network. Its SSID becomes the bold name shown in the
                                    // Wi-Fi panel.
                                    if (status == 0 || status == 3) {
                                        wifiNameText.setText(StringUtils.getStringFromByte(ssidBuf));
                                        wifiNameText.setTypeface(null, Typeface.BOLD);
                                        wifiStatusText = getString(R.string.tips_wifi_connected);
                                        wifiConnected = true;
                                        wifiStateChanged = true;
                                        idleTimeoutThread = null;
                                        updateWifiSignal();
                                    }
                                }
                            }
                            break;
                        case 961:
                            refreshDeviceInfo();
                            break;
                        case 1110:
                            if (weak != null && weak.get() != null) {
                                ToastUtils.show(weak.get(), R.string.update_success, Toast.LENGTH_SHORT);
                            }
                            MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(deviceUid);
                            break;
                        case 1111:
                            if (weak != null && weak.get() != null) {
                                ToastUtils.show(weak.get(), R.string.update_error, Toast.LENGTH_SHORT);
                            }
                            break;
                        case 1112:
                            wifiSettingActive = true;
                            // arg1 selects the Wi-Fi setup state. 0 means unsupported and hides
                            // the panel. 1 is ready, 2 is connecting, 3 is free text and 4 is
                            // failed. Any other value leaves the panel as it is, but marks Wi-Fi
                            // setup as active.
                            switch (msg.arg1) {
                                case 0:
                                    wifiSettingActive = false;
                                    wifiNameText.setText(getText(R.string.wifi_no_support));
                                    wifiSettingLayout.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    wifiSettingLayout.setVisibility(View.VISIBLE);
                                    setTitleText(getString(R.string.tips_wifi_ready));
                                    break;
                                case 2:
                                    wifiSettingLayout.setVisibility(View.VISIBLE);
                                    setTitleText(getString(R.string.tips_wifi_remote_device_connecting));
                                    break;
                                case 3:
                                    wifiSettingLayout.setVisibility(View.VISIBLE);
                                    // State 3 shows the text carried in msg.obj, so that message
                                    // must have a non-null obj. Otherwise toString throws and the
                                    // catch drops the message.
                                    setTitleText(msg.obj.toString());
                                    break;
                                case 4:
                                    wifiSettingLayout.setVisibility(View.VISIBLE);
                                    setTitleText(getString(R.string.tips_wifi_connect_failed));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1113:
                            if (weak != null && weak.get() != null) {
                                ToastUtils.show(weak.get(), getString(R.string.update_success), Toast.LENGTH_SHORT);
                            }
                            if (privacyMode) {
                                MainCameraFragment.channelIpcManagement.getPrivateMode(deviceUid);
                                break;
                            }
                            // Without privacy mode, the mode is queried again only for devices
                            // that lack motor or preset support.
                            if (deviceInfo.getFgSupportMotor() == 0 || deviceInfo.getFgSupportPreset() == 0) {
                                MainCameraFragment.channelIpcManagement.getPrivateMode(deviceUid);
                            }
                            break;
                        case 1114:
                            if (weak != null && weak.get() != null) {
                                ToastUtils.show(weak.get(), getString(R.string.update_error), Toast.LENGTH_SHORT);
                            }
                            break;
                        case 1115:
                            // The cast requires msg.obj to be an Integer. A null or any other type
                            // throws, and the catch below then drops the message.
                            switch ((Integer) msg.obj) {
                                case 0:
                                    // When 990 turned privacy off, it set restartStreamPending. In
                                    // that case every stream is stopped and, after 300 ms, started
                                    // again with the current resolutionMode. The flag is then
                                    // cleared, so this restart happens once per request.
                                    if (restartStreamPending) {
                                        MainCameraFragment.channelIpcManagement.StopAllPPPPLivestream(deviceUid);
                                        SystemClock.sleep(300L);
                                        MainCameraFragment.channelIpcManagement.StartPPPPLivestream(deviceUid, resolutionMode);
                                    }
                                    restartStreamPending = false;
                                    privacyMode = false;
                                    setPrivacyMode(false);
                                    if (null != privacyButton) {
                                        privacyButton.setImageResource(R.drawable.live_btn_cctv_privacy);
                                    }
                                    break;
                                case 2:
                                    privacyMode = true;
                                    weak.get().getResources();
                                    if (weak != null && weak.get() != null && weak.get().collapsedText != null) {
                                        if (expandedText != null) {
                                            expandedText.setText("" + getString(R.string.txtprivatemode));
                                        }
                                        collapsedText.setText("" + getString(R.string.txtprivatemode));
                                    }
                                    if (timeLabel != null) {
                                        timeLabel.setVisibility(View.GONE);
                                    }
                                    if (weak.get().monitor != null) {
                                        weak.get().monitor.deattachCamera();
                                        weak.get().monitor.recycled();
                                        weak.get().monitor = null;
                                    }
                                    if (weak.get().glView != null) {
                                        weak.get().glView.deattachCamera();
                                        weak.get().glView = null;
                                    }
                                    // In privacy mode the camera object is marked as not
                                    // streaming, in addition to the monitor and GL view being
                                    // released.
                                    camera.setStartLiveStream(false);
                                    setPrivacyMode(true);
                                    if (null != privacyButton) {
                                        privacyButton.setImageResource(R.drawable.live_btn_cctv_privacy_press);
                                    }
                                    break;
                                case 255:
                                    BitmapFactory.decodeResource(getResources(), R.drawable.home_pics_defualt);
                                    if (weak != null && weak.get() != null && weak.get().collapsedText != null) {
                                        if (expandedText != null) {
                                            expandedText.setText("" + getString(R.string.pixpoversionold));
                                        }
                                        collapsedText.setText("" + getString(R.string.pixpoversionold));
                                    }
                                    // An old-firmware reply stops all live streams for this UID
                                    // and shows the old-version text in place of the device name.
                                    MainCameraFragment.channelIpcManagement.StopAllPPPPLivestream(deviceUid);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1234:
                            progressBar.dismiss();
                            ToastUtils.showShort(weak.get(), R.string.update_success);
                            MainCameraFragment.channelIpcManagement.getDevIpAndType(deviceInfo.UID);
                            break;
                        case 1235:
                            progressBar.dismiss();
                            ToastUtils.showShort(weak.get(), R.string.update_error);
                            break;
                        case 4690:
                            if (msg.getData().getInt("Result") == 0) {
                                Toast.makeText(weak.get(), getText(R.string.update_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(weak.get(), getText(R.string.update_error), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 4692:
                            // Results 0, 1 and 2 highlight the first, second and third mode frame
                            // in blue and clear the other two. Any other result leaves all three
                            // as they are.
                            int resultFlag = msg.getData().getInt("Result");
                            if (resultFlag == 0) {
                                if (null != firstModeFrame) {
                                    firstModeFrame.setBackgroundColor(getResources().getColor(R.color.blue));
                                }
                                if (null != thirdModeFrame) {
                                    thirdModeFrame.setBackgroundColor(Color.TRANSPARENT);
                                }
                                if (null != secondModeFrame) {
                                    secondModeFrame.setBackgroundColor(Color.TRANSPARENT);
                                }
                            } else if (resultFlag == 1) {
                                if (null != firstModeFrame) {
                                    firstModeFrame.setBackgroundColor(Color.TRANSPARENT);
                                }
                                if (null != thirdModeFrame) {
                                    thirdModeFrame.setBackgroundColor(Color.TRANSPARENT);
                                }
                                if (null != secondModeFrame) {
                                    secondModeFrame.setBackgroundColor(getResources().getColor(R.color.blue));
                                }
                            } else if (resultFlag == 2) {
                                if (null != firstModeFrame) {
                                    firstModeFrame.setBackgroundColor(Color.TRANSPARENT);
                                }
                                if (null != thirdModeFrame) {
                                    thirdModeFrame.setBackgroundColor(getResources().getColor(R.color.blue));
                                }
                                if (null != secondModeFrame) {
                                    secondModeFrame.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                            break;
                        case 8459:
                            progressBar.dismiss();
                            // The arm state is applied only from a final reply (EndFlag 0) that
                            // carries exactly one 4-byte int. Other replies only close the
                            // progress bar.
                            if (msg.getData().getInt("EndFlag") == 0 && data.length == 4) {
                                armStateReceived = true;
                                setArmState(Packet.byteArrayToInt_Little(data, 0), false);
                            }
                            break;
                        case 8462:
                            // Both payload sizes hold the same four little-endian ints in their
                            // last 16 bytes: maximum horizontal, maximum vertical, current
                            // horizontal and current vertical. For example, 40 - 16 = 24 and 36 -
                            // 16 = 20, which is why the offsets start at 24 here and at 20 below.
                            if (data.length == 40) {
                                ptzInfo.setMaxLevelPos(Packet.byteArrayToInt_Little(data, 24));
                                ptzInfo.setMaxVerPos(Packet.byteArrayToInt_Little(data, 28));
                                ptzInfo.setCurLevelPos(Packet.byteArrayToInt_Little(data, 32));
                                ptzInfo.setCurVerPos(Packet.byteArrayToInt_Little(data, 36));
                            }
                            break;
                        case 8463:
                            if (data.length == 36) {
                                ptzInfo.setMaxLevelPos(Packet.byteArrayToInt_Little(data, 20));
                                ptzInfo.setMaxVerPos(Packet.byteArrayToInt_Little(data, 24));
                                ptzInfo.setCurLevelPos(Packet.byteArrayToInt_Little(data, 28));
                                ptzInfo.setCurVerPos(Packet.byteArrayToInt_Little(data, 32));
                            }
                            break;
                        case 8465:
                            AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead returnDataHead = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(data);
                            switch (returnDataHead.getCmd()) {
                                case 0:
                                    if (returnDataHead.getEngFlag() == 1) {
                                        Toast.makeText(weak.get(), getText(R.string.clearpreset), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 2:
                                    if (returnDataHead.getEngFlag() != 1) {
                                        Packet.byteArrayToInt_Little(data, 24);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10241:
                            // This repeats the connected-network check on the list already parsed
                            // by message 833, without asking the device again.
                            for (AVIOCTRLDEFs.SWifiAp wifiAp : wifiApList) {
                                if (wifiAp.status == 0 || wifiAp.status == 3) {
                                    wifiNameText.setText(StringUtils.getStringFromByte(wifiAp.ssid));
                                    wifiNameText.setTypeface(null, Typeface.BOLD);
                                    wifiStatusText = getString(R.string.tips_wifi_connected);
                                    wifiConnected = true;
                                    wifiStateChanged = true;
                                    idleTimeoutThread = null;
                                    updateWifiSignal();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Any message, including ones with no case here, also reaches the base Handler
                    // after the switch.
                    super.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        connStatus = "";
        deviceInfo = null;
        audioPlaying = false;
        talking = false;
        currentDate = "";
        monitor = null;
        glView = null;
        glViewReady = false;
        finishing = false;
        lastStatusCheckTime = 0L;
        statusCheckTime = 0L;
        fullScreen = false;
        presetAdapter = new PresetListAdapter();
        lastClickTime = 0L;
        currentPtzTime = 0L;
        videoSaveListener = new CrashHandler.CameraEventListener() {
            @Override
            public void saveVidio() {
                stopRecording();
            }
        };
        isErrorShown = false;
        audioRunning = false;
        bitmapPair = new Bitmap[2];
        finishing2 = false;
        loadingShown = true;
        argbBuffer = new int[1];
        frameHeights = new int[1];
        currentBitmap = null;
        bufferIndex = 0;
        scaleStep = 0;
        connectMode = 0;
        connected = false;
        audioEnabled = true;
        popupWidth = 0;
        recordingStarted = false;
        talkButtonPressed = false;
        irEnabled = false;
        recorder = new RecodeHelper();
        busy = false;
        presetListComplete = false;
        presetList = new ArrayList<PresetInfo>();
        // These forward the preset panel's actions to the device for this UID. The results come
        // back through presetHandler.
        presetControl = new PresetControlPanelDialog.PresetControl() {
            @Override
            public void addPreset(String name) {
                MainCameraFragment.channelIpcManagement.addPreset(deviceUid, name, 0);
            }

            @Override
            public void delOnePreset(int index) {
                MainCameraFragment.channelIpcManagement.delPresetOne(deviceUid, index);
            }

            @Override
            public void goPreset(int index) {
                MainCameraFragment.channelIpcManagement.goPreset(deviceUid, index);
            }

            @Override
            public void refreshPresetList() {
                MainCameraFragment.channelIpcManagement.getPresetList(deviceUid);
            }
        };
        cameraInfoReady = false;
        controlWidth = 220;
        controlHeight = 220;
        editDrawableToggled = true;
        editDrawableListener = new EditTextDrawable.DrawableListener() {
            @Override
            public void onLeft() {
            }

            @Override
            public void onRight() {
                // Until the view exists, the tap is ignored and the toggle state stays the same.
                if (editDrawable != null) {
                    editDrawableToggled = !editDrawableToggled;
                    refreshEditDrawable();
                }
            }
        };
        wifiSettingActive = false;
        wifiListReceived = false;
        wifiStateChanged = true;
        idleTimeoutThread = null;
        lastActivityTime = 0L;
        wifiConnected = false;
        wifiSaving = false;
        searchEditToggled = true;
        searchEditListener = new EditTextDrawable.DrawableListener() {
            @Override
            public void onLeft() {
            }

            @Override
            public void onRight() {
                if (searchEditText != null) {
                    searchEditToggled = !searchEditToggled;
                    refreshSearchEditText();
                }
            }
        };
        dialogsHidden = false;
        imageInfoList = new ArrayList<ImageInfo>();
        // newest date first
        imagesByDate = new TreeMap<String, ArrayList<ImageInfo>>(new Comparator() {
            public int compareDescending(String first, String second) {
                return second.compareTo(first);
            }

            @Override
            public int compare(Object first, Object second) {
                // The keys are compared as plain strings in reverse order. This gives newest-first
                // only if every key uses the same fixed-width date layout: for example,
                // "2024-01-05" sorts before "2023-12-31". A key that is not a String throws
                // ClassCastException.
                return compareDescending((String) first, (String) second);
            }
        });
        groupHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                    case 1111:
                        photoAdapter.setData(imagesByDate);
                        // An empty map hides the list and shows the empty layout. Otherwise the
                        // two swap back.
                        if (imagesByDate.size() == 0) {
                            cruiseListView.setVisibility(View.GONE);
                            emptyLayout2.setVisibility(View.VISIBLE);
                        } else {
                            cruiseListView.setVisibility(View.VISIBLE);
                            emptyLayout2.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        photoAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
        imagePage = 1;
        imageCount = 0;
        listOffsetX = 0;
        listOffsetY = 0;
        upgradeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.v("main", "mDeviceInfo   \u5347\u7ea7\u65b0\u7248\u672c:" + msg.what + "    checkCount ="
                        + upgradeCheckCount + "   mDeviceInfo.online=" + deviceInfo.online);
                // Messages 1001 and 1002 carry the stop and start of one reconnect round. They are
                // always queued together by message 100.
                if (msg.what == 1001) {
                    MainCameraFragment.channelIpcManagement.StopPPPP(deviceInfo.UID);
                }
                if (msg.what == 1002) {
                    MainCameraFragment.channelIpcManagement.StartPPPP(deviceInfo.nickName, deviceInfo.UID,
                            deviceInfo.viewAccount, deviceInfo.viewPassword, "");
                }
                // While the device is offline, each check restarts the P2P session, stopping at
                // +100 ms and starting at +1 s, then checks again 10 seconds later. The loop gives
                // up after 50 checks, roughly 500 seconds.
                if (msg.what == 100) {
                    if (deviceInfo.online) {
                        // Pending checks are dropped so a queued duplicate cannot start another
                        // reconnect round once the device is back.
                        removeMessages(100);
                        upgradeCheckCount = 0;
                        MainCameraFragment.channelIpcManagement.getLastUpdateState(deviceInfo.UID);
                    } else if (upgradeCheckCount < 50) {
                        // reconnect and check again until the device is back online
                        upgradeCheckCount++;
                        sendEmptyMessageDelayed(1001, 100L);
                        sendEmptyMessageDelayed(1002, 1000L);
                        sendEmptyMessageDelayed(100, 10000L);
                    } else {
                        // When the loop gives up, the progress ticks (104) are also cancelled, so
                        // the bar does not move after the failure is shown.
                        removeMessages(100);
                        removeMessages(104);
                        showUpgradeResult(false);
                        upgradeCheckCount = 0;
                    }
                } else if (msg.what == 101) {
                    removeMessages(104);
                    showUpgradeResult(false);
                } else if (msg.what == 102) {
                    showUpgradeResult(false);
                    removeMessages(104);
                } else if (msg.what == 103) {
                    upgradeProgress = 125.0F;
                    loadingBar.setProgress((int) upgradeProgress);
                    loadingText.setText("100%");
                    removeMessages(104);
                    showUpgradeResult(true);
                    MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
                } else if (msg.what == 104) {
                    // This is a simulated progress tick every 2 seconds. It adds 4 when the value
                    // is a multiple of 3 and 1 otherwise. Starting at 0, the values go 4, 5, 6,
                    // 10, 11, 12, 16 and so on, which is 6 per three ticks.
                    if (upgradeProgress % 3.0F == 0.0F) {
                        upgradeProgress = upgradeProgress + 4.0F;
                    } else {
                        upgradeProgress = upgradeProgress + 1.0F;
                    }
                    // From 0, the bar reaches 96 % after 48 ticks, about 96 seconds. The next tick
                    // gives 100, which fails this check, so the ticks stop and the bar waits for
                    // message 103 or a failure.
                    if (upgradeProgress < 97.0F) {
                        loadingBar.setProgress((int) upgradeProgress);
                        loadingText.setText(upgradeProgress + "%");
                        sendEmptyMessageDelayed(104, 2000L);
                    }
                }
            }
        };
        upgradeProgress = 0.0F;
        upgradeCheckCount = 0;
        firmwareVersion = "";
        // With this false, reconnectTask stops after 10 failed attempts and closes the activity.
        retryForever = false;
        decodeStarted = false;
        liveStreamStarted = false;
        nameEditListener = new EditTextDrawable.DrawableListener() {
            @Override
            public void onLeft() {
            }

            @Override
            public void onRight() {
                if (nameEditDrawable != null) {
                    nameEditToggled = !nameEditToggled;
                    refreshNameEditDrawable();
                }
            }
        };
        widthRatio = 0.8f;
        goldenRatio = 0.618f;
        musicIndex = 0;
        musicStatusRetries = 0;
        // The music state starts at 2, so music handler message 101 shows the play icon until the
        // device reports another state.
        musicPlayState = 2;
        timer = null;
        musicProgressTask = null;
        musicSeeking = false;
        musicHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        showToast(R.string.op_success);
                        break;
                    case 101:
                        // The icon shows the action the button will take next: pause while music
                        // plays or changes track, play while it is paused or stopped.
                        if (musicPlayState == 0 || musicPlayState == 3 || musicPlayState == 4) {
                            musicPlayButton.setImageResource(R.drawable.music_pause);
                        } else if (musicPlayState == 1 || musicPlayState == 2) {
                            musicPlayButton.setImageResource(R.drawable.music_play);
                        }
                        break;
                    case 102:
                        showToast(R.string.operation_error);
                        break;
                    case 103:
                        if (btMusicButton != null) {
                            // The button animates only when the play status is neither 1 nor 2.
                            // For those two statuses, or when there is no info, it is hidden only
                            // if it is not already animating.
                            if (musicInfo != null && musicInfo.getPlayStatus() != 2) {
                                if (musicInfo.getPlayStatus() != 1) {
                                    btMusicButton.setVisibility(View.VISIBLE);
                                    musicAnimating = true;
                                    btMusicButton.startAnimation(animation2);
                                    break;
                                }
                                if (!musicAnimating) {
                                    btMusicButton.clearAnimation();
                                    btMusicButton.setVisibility(View.GONE);
                                    musicAnimating = false;
                                }
                                break;
                            }
                            if (!musicAnimating) {
                                btMusicButton.clearAnimation();
                                btMusicButton.setVisibility(View.GONE);
                                musicAnimating = false;
                            }
                        }
                        break;
                    case 104:
                        // This reads musicInfo without a null check, so message 104 may only be
                        // sent after the music info has arrived.
                        musicSeekBar.setProgress(musicInfo.getCur_play_sec());
                        musicTimeText.setText(DateUtils.secToTimeMinuteAndSecond(musicInfo.getCur_play_sec(), false));
                        break;
                    case 105:
                        if (musicStatusRetries < Integer.MAX_VALUE) {
                            MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
                            musicStatusRetries++;
                            break;
                        }
                        showToast(R.string.music_get_error_tip);
                        musicStatusRetries = 0;
                        break;
                    default:
                        break;
                }
            }
        };
        musicPollCount = 0;
        lock = new Object();
        mediaCodec = null;
        hardDecodeEnabled = false;
        alarmSoundEnabled = false;
        currentZoom = 1.0F;
    }

}
