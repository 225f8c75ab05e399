package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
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
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.crash.CrashHandler;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVFrameQueue;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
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
import com.sylato.util.ByteUtil;
import com.sylato.vr.GLView;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.HorizontalListView;
import com.sylato.widget.HorizontalListViewAdapter;
import com.sylato.widget.HorizontalMenuScrollView;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.PresetControlPanelDialog;
import com.sylato.widget.SquareLayout;
import com.view.timeline.MyHorizontalScrollView;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import kankan.wheel.widget.adapter.LiveImageAdapter;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity
    implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
    ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener,
    IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
    BridgeService.PlayInterface, ShouldClearBuffer,
    AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {
    int p2pMode;
    RelativeLayout mainLayout;
    SquareLayout squareLayout;
    RelativeLayout monitorLayout;
    FrameLayout frameLayout1;
    FrameLayout frameContainer;
    public AVFrameQueue frameQueue;
    AVFrame currentFrame;
    PTZCtlView ptzControlView;
    int overlayHeight;
    View overlayView;
    private TextView timeTextView;
    private TextView dateText;
    private ImageView dateSelectScreenImage;
    private ImageView leftArrowImage;
    private ImageView rightArrowImage;
    private LinearLayout bottomMenuLayout;
    private MyCamera camera;
    int lastSecond;
    H264Decoder decoder;
    FrameLayout frameLayout3;
    FrameLayout autoTab;
    Dialog dialog;
    PresetControlPanelDialog presetPanelDialog;
    MediaPlayer mediaPlayer;
    AVIOCTRLDEFs.SWifiAp selectedWifiAp;
    protected BitMapTimeData bitmapTimeData;
    protected BitMapTimeData alarmNoteInfoData;
    MyHorizontalScrollView timelineScrollView;
    int touchStartX;
    int touchStartY;
    int touchEndX;
    int touchEndY;
    private FrameLayout firstTabFrame;
    private FrameLayout secondTabFrame;
    private FrameLayout centerFrameLayout;
    private FrameLayout fourthTabFrame;
    private FrameLayout focusFrameLayout;
    private FrameLayout recordFrameLayout;
    private FrameLayout alarmFrameLayout;
    private LinearLayout ptzPanelLayout;
    private LinearLayout controlPanelLayout;
    private TextView showPtzButton;
    private TextView modeTextView;
    private FrameLayout settingsFrame;
    private FrameLayout playbackFrame;
    private FrameLayout presetFrame;
    private TextView brightnessTextView;
    private TextView contrastTextView;
    private RelativeLayout extraLayout;
    private RelativeLayout bottomRelativeLayout;
    private TextView resolutionTextView;
    private TextView frameRateTextView;
    private ImageView clockWatermarkImage;
    private ImageView watermarkSwitchImage;
    private int menuItemWidth;
    private int menuItemHeight;
    private int menuItemCount;
    private int selectedMenuIndex;
    private ImageView menuIconImage;
    private ImageView dateSelectPreView;
    private ImageView dateSelectNextView;
    private LinearLayout dateSelectPreLayout;
    private LinearLayout cruiseLinearLayout;
    private ImageView backImage;
    private TextView deviceNameText;
    private ImageView motionSwitchImage;
    private ImageView amplifyButton;
    private ImageView soundButton;
    private ImageView recordButton;
    private ImageView snapshotButton;
    private ImageView speakerButton;
    private ImageView cameraImage;
    private FrameLayout qualityFrame;
    private TextView popVgaTextView;
    private FrameLayout speakFrame;
    private ImageView alarmLightSwitchImage;
    private ImageView alarmSoundSwitchImage;
    private RelativeLayout alarmSoundLayout;
    private TextView appVerText;
    private TextView deviceUbootText;
    private TextView firmwareKernelText;
    private TextView firmwareFilesystemText;
    private LinearLayout firmwareInfoLayout;
    private LinearLayout cruiseHeaderLayout;
    private LinearLayout cruiseFooterLayout;
    private ListView cruiseListView;
    private RelativeLayout bottomBar;
    private RelativeLayout presetLayout;
    private RelativeLayout cruiseRelativeLayout;
    private HorizontalMenuScrollView menuScrollView;
    private LinearLayout menuContainerLayout;
    private int screenWidth;
    private int screenHeight;
    private int screenWidth2;
    private double density;
    private ClickHandler clickHandler;
    private LiveImageAdapter photoAdapter;
    private TextView dialogTitleTextView;
    private PopupWindow createGroupPopup;
    private View popupAnchorView;
    private RelativeLayout popupContentLayout;
    private boolean imageListPopup;
    private ListView presetListView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private LinearLayout firstMenuLayout;
    private LinearLayout albumLayout;
    private ImageView firstMenuImage;
    private ImageView albumImage;
    private RelativeLayout nightVisionLayout;
    private ImageView nightVisionImage;
    private RelativeLayout binocularLayout;
    private boolean nightVision;
    private boolean binocular;
    private PopupWindow popupWindow;
    private PopupWindow snapshotPopup;
    private RelativeLayout snapshotLayout;
    private Dialog passwordDialog;
    private FrameLayout dialogFrame;
    private boolean alarmEnabled;
    private ImageView alarmSwitchImage;
    private ImageView cameraButton;
    private AudioManager audioManager;
    private DeviceBlueToothMusicInfo bluetoothMusicInfo;
    private ImageView addImage;
    private FrameLayout addFrame;
    private CrashHandler crashHandler;
    private PopupWindow centerPopup;
    private Handler uiHandler;
    private String connStatus;
    private String deviceUid;
    private String devUuid;
    private DeviceInfo deviceInfo;
    private boolean audioPlaying;
    private boolean talking;
    private ImageView fullscreenImageView;
    private Animation animation1;
    private ImageView rotateImage;
    private ImageButton autoRotateButton;
    private ImageButton mirrorButton;
    private CPPPPChannelManagement channelManagement;
    private CPPPPIPCChannelManagement ipcChannelManagement;
    private boolean dayChanged;
    private boolean connectedFlag;
    private boolean autoPlay;
    private boolean recordingFlag;
    private String deviceModel;
    private ImageView btMusicButton;
    private boolean btMusicShown;
    private Animation animation2;
    private ImageView loadingImage;
    private Handler snapshotHandler;
    private Handler presetHandler;
    private RelativeLayout talkLayout;
    private RelativeLayout listenLayout;
    private byte byteState;
    private LinearLayout toolbarLayout;
    private ImageView talkImage;
    private RelativeLayout zoomLayout;
    private ImageView zoomImage;
    private boolean zoomMode;
    int environmentMode;
    Runnable refreshRunnable;
    boolean surfaceReady;
    private AlertDialog formatDialog;
    private AlertDialog rebootDialog;
    private boolean presetSaving;
    private boolean presetDeleting;
    private final int eventTypeA;
    private final int eventTypeB;
    private boolean presetEditMode;
    private List<PresetInfo> presetList;
    private byte[] commandBuffer;
    private AlertDialog confirmDialog;
    private GestureDetector gestureDetector;
    private String[] timeZoneNames;
    private boolean cameraInfoReady;
    private LinearLayout deviceInfoPanel;
    private TextView cameraNameText;
    private ImageView cameraImage2;
    private LinearLayout ipInfoLayout;
    private RelativeLayout ipLayout;
    private TextView ipText;
    private RelativeLayout subnetLayout;
    private TextView subnetText;
    private RelativeLayout gatewayLayout;
    private TextView gatewayText;
    private RelativeLayout dnsLayout;
    private TextView dnsText;
    private ImageView autoGetNetImage;
    private int currentIndex;
    private String currentDate;
    private Monitor monitor;
    private GLView glView;
    private boolean glViewReady;
    private TextView collapsedText;
    private TextView expandedText;
    private TextView timeLabel;
    private MyProgressBar progressBar;
    private long lastFrameTime;
    private long currentClickTime;
    private TextListAdapter listAdapter;
    private ArrayList<String> fileList;
    private RelativeLayout controlLayout;
    private boolean controlLayoutShown;
    private SeekBar speakSeekBar;
    private SeekBar brightnessSeekBar;
    private LinearLayout addPresetPanel;
    private int seekProgress;
    private boolean decoderReady;
    private boolean destroyed;
    private int frameRateValue;
    private int frameSequence;
    private PopupWindow popupWindow2;
    private View popupMenuView;
    private int popupWidth;
    private RelativeLayout aboutLayout;
    private RelativeLayout versionLayout;
    private TextView versionText;
    private ImageView scaleImage;
    private ImageView scaleBackgroundImage;
    private Animation scaleAnimation;
    private LinearLayout emptyLayout2;
    private TextView passwordWarnText;
    private int popupOffsetX;
    private int popupOffsetY;
    private long lastClickTime2;
    private LinearLayout.LayoutParams itemParams;
    private AlertDialog alertDialog1;
    private AlertDialog alertDialog2;
    private boolean passwordVisible;
    private Drawable drawableOn;
    private Drawable drawableOff;
    private EditTextDrawable editDrawable;
    private boolean armed;
    private boolean disarmPending;
    private AlertDialog alarmDialog;
    private AlertDialog irModeDialog;
    private AlertDialog irLedDialog;
    private AlertDialog flipDialog;
    private AlertDialog deleteDialog;
    private AlertDialog installModeDialog;
    private TextView nameText;
    private TextView timeZoneText;
    private String newPassword;
    private LinearLayout recordSettingsLayout;
    private RelativeLayout allDayRecordLayout;
    private TextView recordModeText;
    private RelativeLayout formatSdcardLayout;
    private LinearLayout audioLayout;
    private LinearLayout alarmPanel;
    private LinearLayout imagePanel;
    private LinearLayout nightVisionPanel;
    private RelativeLayout defenseLayout;
    private RelativeLayout sdcardLayout;
    private RelativeLayout timeZoneLayout;
    private RelativeLayout clockWatermarkLayout;
    private ImageView armingSwitchImage;
    private ImageView detailSwitchImage;
    private RelativeLayout detailLayout;
    private TextView motionDetectionText;
    private RelativeLayout irLedChangeLayout;
    private RelativeLayout vrLayout;
    private RelativeLayout isVrModeChangeLayout;
    private TextView irModeText;
    private TextView irLedText;
    private TextView filpText;
    private TextView filpPutmodeText;
    private kankan.wheel.widget.timewheeltools.f timeWheel;
    private PopupWindow albumPopup;
    private Button albumButton;
    private Button cancelButton;
    private AlertDialog confirmDialog2;
    private boolean nameEditing;
    private EditTextDrawable nameEditDrawable;
    private ImageView musicCollectionImage;
    private AlwaysMarqueeTextView marqueeText;
    private TextView musicTimeText;
    private TextView subtitleView;
    private ImageView iconView;
    private ImageView musicSoundIcon;
    private SeekBar musicSeekBar;
    private SeekBar seekBar2;
    private ImageView musicPlayButton;
    private EditTextDrawable searchEditText;
    private String dateText2;
    private String selectedSsid;
    private AlertDialog errorDialog;
    private ArrayList<ImageInfo> cachedImages;
    private int selectedGroupIndex;
    private int selectedChildIndex;
    private boolean countbackPaused;
    private AlertDialog deleteDialog2;
    private AlertDialog loadingDialog;
    private ProgressBar loadingBar;
    private TextView loadingText;
    private DeviceMusicInfo musicInfo;
    private MusicClickListener adapter;
    private ZoomClickListener zoomListener;
    private byte[] snapshotData;
    private LinearLayout amplifyLayout;
    private LinearLayout narrowLayout;
    private LinearLayout zoomControlLayout;
    private RelativeLayout zoomPanelLayout;
    Resources resources;
    String deviceName;
    TextView titleText;
    TextView subtitleText;
    TextView infoText;
    RelativeLayout controlLayout2;
    RelativeLayout bottomLayout;
    HorizontalListView horizontalList;
    HorizontalListViewAdapter horizontalAdapter;
    FrameLayout videoContainer;
    private final int frameTypeError;
    private final int frameTypeI;
    private final int frameTypeP;
    private final int frameTypeB;
    private final int frameTypeCount;
    private final int minFrameCount;
    private final int invalidId;
    private final int invalidValue;
    private final int invalidVideoHeight;
    private final int invalidVideoWidth;
    private final int defaultIndex;
    private boolean useGoToPreset;
    private boolean privacyMode;
    private boolean gestureCalibrating;
    private boolean gestureEnabled;
    private boolean landscapeMode;
    private boolean ptzShown;
    private boolean menuShown;
    private AudioPlayer2 audioHelper;
    AudioPlayer3 channelListener;
    private List<VelbeVoLiveViewTopMenu> topMenuList;
    boolean isPlaying;
    private List<AVIOCTRLDEFs.SWifiAp> wifiApList;
    int retryCount;
    int zoomLevel;
    int alarmMode;
    int brightnessStep;
    int videoQuality;
    int cameraParam;
    int cameraParamValue;
    int alarmModeIndex;
    public int videoWidth;
    public int videoHeight;
    boolean configChanged;
    boolean isMuted;
    AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo;
    private AudioPlayer3 audioBuffer;
    private AudioEncoder audioEncoder;
    private int resolutionMode;
    private boolean talkStarted;
    private boolean listenStarted;
    private int reconnectCount;
    private boolean snapshotPending;
    private boolean capabilityFlag;
    private boolean capabilityReceived;
    private boolean shouldStartTalk;
    private boolean recordStarted;
    private boolean videoStarted;
    private long lastSnapshotTime;
    private boolean firstFrameReceived;
    private int connectStep;
    private int connectRetries;
    private long lastLoginTime;
    private long endTime;
    Bitmap[] bitmapPool;
    boolean finishing2;
    int[] argbBuffer;
    int[] frameHeights;
    Bitmap currentBitmap;
    int bufferIndex;
    protected int connectMode;
    protected boolean connected;
    boolean audioEnabled;
    boolean irEnabled;
    RecodeHelper recorder;
    boolean busy;
    PresetControlPanelDialog.PresetControl presetControl;
    boolean isErrorShown;
    boolean audioRunning;
    PresetAdapter presetAdapter;
    long lastClickTime;
    long currentPtzTime;
    CrashHandler.CameraEventListener menuHelper;
    boolean finishing;
    EditTextDrawable.DrawableListener drawableListener2;
    private boolean wifiScanning;
    private boolean wifiConnecting;
    boolean exiting;
    protected IdleTimeoutThread idleTimeoutThread;
    private long lastActivityTime;
    private boolean idleFlag;
    private boolean albumShown;
    private boolean groupLoaded;
    EditTextDrawable.DrawableListener drawableListener3;
    private boolean dialogsHidden;
    private List<ImageInfo> imageInfoList;
    private TreeMap<String, ArrayList<ImageInfo>> imagesByDate;
    private Handler groupHandler;
    private int groupCount;
    private int frameOption;
    int timelineStart;
    int timelineEnd;
    @SuppressLint("HandlerLeak")
    private Handler handler3;
    private float progressValue;
    private int progressMax;
    private String firmwareVersion;
    private boolean firmwareChecked;
    private boolean decodeStarted;
    private boolean decodeFinished;
    EditTextDrawable.DrawableListener drawableListener;
    float downX;
    float goldenRatio;
    private int musicVolume;
    private int musicIndex;
    private int musicPlayState;
    private Timer timer;
    private MusicProgressTask musicProgressTask;
    private boolean musicTimerStarted;
    private Handler musicHandler;
    private int musicPollCount;
    private Object lock;
    private final int decodeTimeout;
    public final int decodeFlag;
    private final int decodeInterval;
    public MediaCodec mediaCodec;
    private boolean hardDecodeEnabled;
    private boolean alarmSoundEnabled;
    private float currentZoom;

    // Posts message 123 once a minute has passed without activity, then stops
    class IdleTimeoutThread extends Thread {
        LiveViewYLianIPCActivity activity;

        @Override
        public void run() {

            // The body runs once before exiting is tested, so a thread started with exiting
            // already true still checks the idle time once.
            do {
                // 60000 ms is 60 s measured from lastActivityTime, so any code that moves
                // lastActivityTime forward postpones the message.
                if ((System.currentTimeMillis() - activity.lastActivityTime) > 60000L) {
                    // Message 123 is posted only while idleFlag is false. When idleFlag is true,
                    // only the idle window is restarted.
                    if (!activity.idleFlag) {
                        Message message = new Message();
                        message.what = 123;
                        activity.uiHandler.sendMessage(message);
                        // This branch is entered only when idleFlag is already false, so this
                        // assignment leaves it unchanged.
                        activity.idleFlag = false;
                        // Setting exiting ends the loop after this pass, so one run of this thread
                        // posts message 123 at most once.
                        activity.exiting = true;
                    }
                    // The window restarts whether or not a message was posted, so with idleFlag
                    // true the next check comes another 60 s later.
                    activity.lastActivityTime = System.currentTimeMillis();
                }
            } while (!activity.exiting);
        }
    }

    // Orders images newest first
    private class ImageInfoComparator implements Comparator {
        /**
         * Nulls sort last: a null second argument returns -1 and a null first argument returns 1.
         * With both null the result is -1.
         */
        public int compareByModifiedTime(ImageInfo imageInfo, ImageInfo imageInfo2) {
            int i = -1;
            if (imageInfo2 != null) {
                if (imageInfo == null) {
                    i = 1;
                } else {
                    // Second minus first reverses the natural order. Example: first modified at
                    // 100 and second at 200 gives j = 100 and a result of 1, so the older first
                    // argument sorts after the newer one. The difference stays a long and only its
                    // sign is returned, so large time gaps cannot overflow the int result.
                    long j = imageInfo2.lastModifed - imageInfo.lastModifed;
                    if (j > 0) {
                        i = 1;
                    } else if (j == 0) {
                        i = 0;
                    }
                }
            }
            return i;
        }

        @Override
        public int compare(Object obj, Object obj2) {
            // This is a raw Comparator. An element that is not an ImageInfo makes this cast throw
            // ClassCastException.
            return compareByModifiedTime((ImageInfo) obj, (ImageInfo) obj2);
        }
    }

    /**
     * Runs on the Timer's thread, not the UI thread. For that reason the display update goes out
     * as message 104 to musicHandler rather than touching views here.
     */
    class MusicProgressTask extends TimerTask {
        LiveViewYLianIPCActivity activity;

        @Override
        public void run() {
            // The position moves only while musicPlayState is 0 and musicInfo has been set. In any
            // other state a run does nothing.
            if (activity.musicPlayState == 0 && activity.musicInfo != null) {
                // Each run adds one second to the local play position until it reaches the total.
                // Example: total 180 and position 179 becomes 180, and the next run switches to
                // polling the device.
                if (activity.musicInfo.getCur_play_sec() < activity.musicInfo.getTotal_time_sec()) {
                    activity.musicInfo.setCur_play_sec(activity.musicInfo.getCur_play_sec() + 1);
                    activity.musicHandler.sendEmptyMessage(104);
                    // Once the position advances again, the poll budget is cleared, so a later end
                    // of track can query the device another 20 times.
                    if (activity.musicPollCount > 0) {
                        activity.musicPollCount = 0;
                    }
                } else if (activity.musicPollCount < 20) {
                    MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(activity.deviceUid);
                    activity.musicPollCount++;
                }
            }
        }
    }

    /**
     * Does codec setup and snapshot conversion off the UI thread, then reports back through
     * snapshotHandler.
     */
    class SnapshotThread extends Thread{
        @Override
        public void run(){
            // The codec is initialised on this same thread before the snapshot is converted, so
            // the two steps always happen in this order.
            initMediaCodec();
            // snapshotData is assigned before message 1238 is sent, so the handler finds the
            // converted bytes when it runs. deviceInfo must be non-null here.
            snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
            snapshotHandler.sendEmptyMessage(1238);
        }
    }

    private class ZoomClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_control_amplification_llayout:
                    // Zoom clicks are ignored while monitor is null or not visible. The
                    // amplification layout passes true and the narrow layout passes false.
                    if (monitor!=null&&monitor.getVisibility()==View.VISIBLE){
                        monitor.setZoomRatio(true);
                    }

                    break;
                case R.id.image_control_narrow_llayout:
                    if (monitor!=null&&monitor.getVisibility()==View.VISIBLE){
                        monitor.setZoomRatio(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
