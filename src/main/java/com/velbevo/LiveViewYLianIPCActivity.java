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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;
import com.tutk.IOTC.Packet;
import com.sylato.UbiaApplication;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import android.content.pm.ActivityInfo;
import android.view.GestureDetector.OnGestureListener;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ViewSwitcher.ViewFactory;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.BridgeService.PlayInterface;
import com.sylato.db.DatabaseManager;
import com.sylato.util.AudioEncoder.AudioRecordResult;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.AutoChangeThemeImageView;
import com.sylato.widget.IPInputView;
import com.sylato.widget.PTZCtlView.OnSizeChangeListener;
import com.sylato.widget.PTZCtlView.TouchMoveListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.EventIpcShowUpActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SeekBar.OnSeekBarChangeListener;
import com.sylato.util.CameraDataUtil;
import android.content.ContentValues;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.UpdateType;
import java.io.File;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.vr.VRConfig;
import java.io.FileOutputStream;
import java.io.IOException;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.sylato.util.NetworkUtil;
import com.sylato.widget.LoadingDialog;
import java.util.Collections;
import android.content.Context;
import com.playback.timeline.RecordBitmapListener;
import com.playback.timeline.RecordBitmapManager;
import java.util.TimeZone;
import java.nio.ByteBuffer;
import com.sylato.CheckUpdateFilesActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tutk.IOTC.VideoInfo;
import java.util.Hashtable;
import com.l.a.AudioPacket;
import com.l.a.AudioPacketHeader;
import com.sylato.bean.NvrDiskInfo;
import android.view.animation.AnimationUtils;
import com.sylato.util.SavePhoto;
import com.xiaomi.mipush.sdk.MiPushClient;
import android.content.res.Configuration;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import com.actionbarsherlock.view.Menu;
import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.PrivacyModeCallback;
import com.sylato.manager.SynPhoneTimeCallback;
import com.sylato.util.UbiaUtil;
import com.wifiap.manager.SWifiApManager;
import android.graphics.drawable.ColorDrawable;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.sylato.widget.PasswordView;
import android.widget.BaseAdapter;
import com.sylato.PresetListInIpcActivity;
import com.sylato.PushManagementInIpcActivity;
import com.sylato.RecodeTimeListInIpcActivity;
import com.sylato.SmartHomeListInIpcActivity;
import com.baidu.push.DevIpAddressInterface;
import com.baidu.push.ProtectStatebackInterface;
import com.baidu.push.PushWifiStatebackInterface;
import com.sylato.bean.FrameBuffer;
import com.sylato.manager.callbackif.LoginDeviceCallback;
import com.sylato.manager.callbackif.PrivacyModeInterface;
import com.sylato.manager.callbackif.SynPhoneTimeInterface;
import com.wifiap.callback.SWifiApCallback;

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
    private SettingClickListener clickHandler;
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
    private LinearLayout zoomLayout;
    private ImageView zoomImage;
    private boolean zoomMode;
    int environmentMode;
    Runnable refreshRunnable;
    boolean surfaceReady;
    private AlertDialog formatDialog;
    private AlertDialog rebootDialog;
    private boolean presetSaving;
    private boolean presetDeleting;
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
    private kankan.wheel.widget.timewheeltools.WheelMain timeWheel;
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
    public MediaCodec mediaCodec;
    private boolean hardDecodeEnabled;
    private boolean alarmSoundEnabled;
    private float currentZoom;
    /**
     * snapshotHandler treats messages 98 and 99 the same way and calls onControlTimeout.
     */
    private final int eventTypeA = 98;
    private final int eventTypeB = 99;
    int timelineYear;
    int timelineMonth;
    int timelineDay;
    private FrameLayout thirdModeFrame;
    private FrameLayout secondModeFrame;
    private FrameLayout firstModeFrame;
    private ImageView privacyButton;
    private boolean musicAnimating;
    private RelativeLayout wifiSettingLayout;
    private TextView wifiNameText;
    private boolean armStateReceived;
    private boolean nameEditToggled;
    private String wifiStatusText;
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
    private boolean restartStreamPending;
    private boolean controlsHidden;
    int sensitivityLevel;
    int exposureLevel;
    private boolean audioStarted;
    private boolean showLoading;
    private int selectedPosition;
    private boolean presetCommandDone;
    private boolean presetUpdating;
    private boolean soundEnabled;
    private boolean controlEnabled;
    private boolean videoVisible;
    Runnable reconnectTask;
    boolean isPaused;
    private long lastStatusCheckTime;
    private long statusCheckTime;
    private boolean fullScreen;
    CrashHandler.CameraEventListener videoSaveListener;
    Bitmap[] bitmapPair;
    private boolean loadingShown;
    private int scaleStep;
    private boolean recordingStarted;
    private boolean talkButtonPressed;
    private boolean presetListComplete;
    private int controlWidth;
    private int controlHeight;
    private boolean editDrawableToggled;
    EditTextDrawable.DrawableListener editDrawableListener;
    private boolean wifiSettingActive;
    private boolean wifiListReceived;
    boolean wifiStateChanged;
    private boolean wifiConnected;
    private boolean wifiSaving;
    private boolean searchEditToggled;
    EditTextDrawable.DrawableListener searchEditListener;
    private int imagePage;
    private int imageCount;
    int listOffsetX;
    int listOffsetY;
    @SuppressLint("HandlerLeak")
    private Handler upgradeHandler;
    private float upgradeProgress;
    private int upgradeCheckCount;
    private boolean retryForever;
    private boolean liveStreamStarted;
    EditTextDrawable.DrawableListener nameEditListener;
    float widthRatio;
    private int musicStatusRetries;
    private boolean musicSeeking;
    private final int bufferLimit = 100000;
    public final int maxFrameCount = 15;
    private final int audioRetryStep = 2;

	int screenState;

	private RelativeLayout mainViewLayout;

	private ImageView tipImage;

	private FrameLayout vgaFrame;

	private FrameLayout hdFrame;
	private ImageView privacyModeImage;

	private RelativeLayout privacyModeLayout;
	private ImageView privacySwitchImage;

	private boolean layoutLoaded;
	private boolean waitingIframe;
	private int playMode;

	private boolean osdEnabled;
	private boolean dstEnabled;
	private boolean modeTabSelected;
	public int surfaceWidth;
	public int surfaceHeight;
	FrameLayout autoFrame;
	int pendingDisplayMode;
	Runnable delayedTask;
	private AudioPlayer2 audioPlayer;
    private AlertDialog environmentDialog;
    private AlertDialog eventNotificationDialog;
    int count;

    private boolean presetGuardEnabled;
    private boolean presetGuardSwitchOn;
	Bitmap[] frameBitmaps;
	private RelativeLayout syncTimeLayout;
	private ImageView voiceStateImage;
	private ImageView recordImage;
	private ImageView musicButton;
	private ImageView musicImage;
	AVFrame avFrame;
	private LinearLayout presetInfoLayout;
	private TextView showPtzText;
	private TextView showPresetText;
	private TextView environmentText;
	private TextView eventNotificationText;
	private RelativeLayout presetChangeLayout;
	private RelativeLayout sensorSettingLayout;
	private ImageView vrModeImage;
	private ImageView summertimeMarkImage;
	private ImageView phoneticsImage;
	private ImageView lastMenuImage;
	private TextView firmwareVersionText;//文件系统
	private LinearLayout playbackPanel;
	private LinearLayout settingPanel;
	private LinearLayout presetPanel;
	private ListView photoListView;
	private LinearLayout menuContentLayout;
	private LinearLayout photoPanel;
	private LinearLayout musicLayout;
	private RelativeLayout privacyPwdLayout;
	private FrameLayout musicFrame;
	private FrameLayout otherChooseFrame;
	private ImageView vrModeGrayImage;
	//声音
	private RelativeLayout speakerLayout;
	private RelativeLayout micLayout;
	private LinearLayout musicPanel;
	private ImageView cameraIconImage;
	private SeekBar micSeekBar;
	private RelativeLayout wifiLayout;
	private RelativeLayout otherPanelLayout;
	private TextView wifiSsidText;
	private ImageView wifiSignalImage;
	private ImageView wifiLockImage;
	private LinearLayout photoTipLayout;
	private long lastSwitchTime;
	private TextView sdcardFreeSizeText;
	private LinearLayout storePanel;
	private LinearLayout networkPanel;
	private RelativeLayout summertimeLayout;
	private RelativeLayout motionDetectEnableLayout;
	private RelativeLayout filpPutmodeLayout;
	String str;
	private boolean pendingMenuSwitch;
	boolean flagEnabled;
	int counter;
	int currentValue;
	public int micVolume;
	public int speakerVolume;
	private int currentMode;
	private int currentPanel;
	boolean playing;
	Bitmap[] snapshotBitmaps;
	private boolean deviceSwitched;
	int statusCode;
	protected boolean stopRequested;
	boolean refreshing;
	float scale;
	RelativeLayout videoLayout;
	private ImageView playbackTypeImage;
	private LinearLayout topMenuLayout;
	private EditTextDrawable passwordEdit;
	int avValue;
	private boolean upgradePending;
	float defaultAspectRatio;
	float currentAspectRatio;
	float scaleRatio;
	private boolean volumeBarShown;
	private RelativeLayout zoomRelativeLayout;
	int[] frameWidths;
	Bitmap[] bitmapBuffers;
	private boolean decodeRequested;
	private boolean pendingRefresh;
	private boolean guardsEnabled;
	private boolean guardSwitchOn;
	RelativeLayout monitorContainerLayout;
	private ImageView recordStatusImage;
	private ImageView talkStatusImage;
	int nDecodeResult;
	Dialog popDlgAlarm;
	private FrameLayout sixthTabFrame;
	private FrameLayout brightnessFrameLayout;
	private FrameLayout contrastFrameLayout;
	private FrameLayout defaultImageFrameLayout;
	private ImageView calendarImage;
	private ImageView playbackImage;
	private ImageView snapshotImage;
	private FrameLayout vgaFrameLayout;
	private FrameLayout menuFrameLayout;
	private ImageView alarmSoundIconImage;
	private LinearLayout layoutCameraInfo;
	private LinearLayout layoutCruisePoint;
	private LinearLayout layoutDateSelect;
	private LinearLayout presetControlLayout;
	private LinearLayout cruiseControlLayout;
	private ImageView animationImage;
	private ImageButton rotationSettingButton;
	private ImageView musicAnimationImage;
	private AlertDialog infraredDialog;
	private String mNewPassword;
	Resources res;
	String strName;
	TextView txtTitle;
	TextView txtSubTitle;
	TextView txtTips;
	RelativeLayout layoutOpt2;
	RelativeLayout rlBottom;
	HorizontalListView ltBottomImgs;
	HorizontalListViewAdapter ltAdapter;
	FrameLayout layoutMonitor;
	int nRetryCount;
	public int nVideoWidth;
	public int nVideoHeight;
	boolean mIsMute;
	private AudioPlayer3 player;
	boolean bHasIFrame;
	boolean isLandscape;
	private boolean isPasswordVisible;
	private AlertDialog irLedModeDialog;
	private AlertDialog qrCodeDialog;
	int cameraParamI;
	private boolean wifiSecured;



    private boolean isLiveMode;
    private boolean progressShowing;
    private int timelinePosition = 0, timeUnit = 0;
    //点击退出回到实时监控模式
    private ImageView returnLiveImage;

    private boolean useStaticIp;
    private AlertDialog firmwareDialog;
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    int selectedHour;
    int selectedMinute;
    boolean active;
    int index;
    int offset;
    int step;
    int mode;
    public int width;
    public int height;
    boolean visible;
    int startValue;
    int endValue;
	boolean iFrameReceived;		//布防状态
	private boolean switchOn;
	private ImageView switchImage;
	private boolean privacyPromptShown;
	private PopupWindow tabPopup;

	float scaleFactor;
	int layoutHeight;

	int layoutWidth;
	private int repeatMode;
	private boolean monitorNeedsReset;

	private boolean soundTipEnabled;

	View anchorView;
	private ImageView statusImage;
	String accountId;
	RelativeLayout rootLayout;
	boolean stateFlag;
	int firstCount;
	int secondCount;
	boolean ptzActive;
	FrameLayout ptzLayout;
	FrameLayout ptzNullLayout;
	private ImageView landscapeHiddenImage;
	private ImageView toolImageView;
	private LinearLayout presetLoadingLayout;
	private TextView noPresetText;
	private LinearLayout extraOptionsLayout;
	private byte[] recordTimeWeekData;
	private AlertDialog alertDialog;
	private TextView frameCountText;
	private TextView frameCountTextNew;
	private TextView timeText;
	private RelativeLayout imageControlLayout;
	private AlertDialog settingDialog;
	private AlertDialog updateDialog;
	private AlertDialog resetDialog;
	private RelativeLayout irLayout;
	private RelativeLayout focusLayout;
	private RelativeLayout alarmLayout;
	private AlertDialog presetDialog;
	RelativeLayout controlBottomLayout;
	RelativeLayout titleLayout;
	FrameLayout videoFrame;
	private boolean showStatusImage;
	boolean isConnected;
	boolean isVisible;
	private boolean capabilityEnabled;
	private boolean pendingCapabilityRequest;
	private Handler delayHandler;
	Runnable runnable;
	private boolean voiceGotoDev;
	private Monitor mMonitor;
	private boolean showImageControl;
	private boolean loadingPresets;
	private List<PresetInfo> mPresetArrayList;
	private boolean settingsChanged;
	private boolean landscapeToggled;
	private boolean checkingUpdate;
	int lastClickX;
	private boolean presetListRequested;
	int[] pixelData;
	private boolean presetListLoaded;
	private int controlHight;
	private boolean playbackReady;

    int channel;
    private ImageView talkingView;
    private ImageView talkButton;
    private int onlineNum;
    private boolean hardDecodeFailed;
    private boolean advanceFlag;
    private boolean capability75Flag;
    int cameraMode;
    int cameraOption;
    int audioCodec;
    boolean isAudioEnabled;
    Bitmap[] previewBitmaps;
    private boolean captureRequested;
    boolean keyFrameReceived;
    int lastCount;
    int countHits;
    private boolean playbackEnabled;
    private boolean requestPlaybackEnabled;

	/**
	 * Upper bound on consecutive status queries sent while the music timer is stuck at or past the
	 * track end.
	 */
	private static final int MUSIC_POLL_MAX = 20;
	private FrameLayout frame720p;
	private LinearLayout calendarLayout;
	String messageText;
	TextView messageTextView;
	RelativeLayout contentLayout;
	private boolean pendingPlayback;
	boolean isActive;
	int startX;
	int startY;
	int lastX;
	int lastY;
	int touchMode;
	public int displayWidth;
	public int displayHeight;
	boolean controlsVisible;
	private boolean guardSwitched;
	private boolean showPresetTab;
	private boolean ptzPanelVisible;
	long lastUpdateTime;
	boolean initialized;
	int[] pixels;
	private boolean refreshPending;
	boolean playbackStarted;
	private boolean otherPanelShown;
	float zoomScale;
	private MyCamera myCamera;
	private int currentSystemVolume;
	private int currentDeviceVoice;
	private int currentBtVoice;
	private int maxSystemVolume;
	private double screenScale;
	private boolean running;
	private Animation rotateAnimation;
	private TextListAdapter textListAdapter;
	private ArrayList<String> textItems;
	private RelativeLayout playerLayout;
	String onlineNumberText;
	FrameLayout frameLayout;
	int viewLeft;
	int viewTop;
	int viewRight;
	int viewBottom;
	int viewIndex;
	boolean viewReady;
	private boolean isForeground;
	private boolean intervalElapsed;
	private boolean intervalHandled;
	private boolean refreshThreadRunning;
	private byte lastCommand;
	private boolean featureEnabled;
	private boolean layoutDirty;
	CrashHandler.CameraEventListener cameraEventListener;
	boolean isReady;
	boolean isStopped;
	protected int selectedChannel;
	@SuppressLint("HandlerLeak")
	private Handler messageHandler;
	boolean ptzEnabled;
	private Animation saveImageAnimation;
	private boolean liveStarted;
	private boolean recordPlaying;
	private int errorState;
	int minzoomLevel;
	int maxzoomLevel;
	boolean imagesLoaded;

	Bitmap[] recordBitmaps;
	int[] bitmapTimes;

	int pendingAction;
	int cameraParamJ;
	private int musicPlayMode;
	private boolean musicMuted;
    private boolean privacyModeChanged;
    private boolean autoNetworkEnabled;
    boolean mIsRecording;
    int auValue;

    private int cnValue;
    private LinearLayout settingPanelLayout;
    private ImageView vrSwitchImage;
    private TextView titleLabel;
    private TextView sdCapacityText;
    private RelativeLayout summerTimeLayout;
    RelativeLayout tabLayout;
    int cameraSubParam;
    int displayMode;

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
        presetListRequested = false;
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
                            if (null != privacyModeImage) {
                                privacyModeImage.setImageResource(R.drawable.live_btn_cctv_privacy);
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
                                    expandedText.setText(onlineNumberText + String.valueOf(currentIndex));
                                }
                                collapsedText.setText(onlineNumberText + String.valueOf(currentIndex));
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
                        presetListRequested = true;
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
                            presetListRequested = true;
                            MainCameraFragment.channelIpcManagement.getPresetList(deviceUid);
                        }
                        presetCommandDone = true;
                        break;
                    case 997:
                        updatePresetListVisibility();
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
                        presetListRequested = true;
                        MainCameraFragment.channelIpcManagement.getPresetList(deviceUid);
                        presetCommandDone = true;
                        break;
                    case 999:
                        showToast(R.string.addscuess);
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListComplete = false;
                        presetListRequested = true;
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
                    finishWithResult();
                    finish();
                } else {
                    // The next attempt is queued before the stop and start calls, so the loop
                    // keeps going even if one attempt stalls. It only ends when the device reports
                    // session status 2 or 10, or when the retry limit is reached.
                    uiHandler.postDelayed(this, 5000L);
                    LogHelper.v("main", "\u8bbe\u5907\u91cd\u8fde\uff01\uff01StopPPPP =" + reconnectCount);
                    MainCameraFragment.channelIpcManagement.StopPPPP(deviceUid);
                    // StopPPPP and StartPPPP are kept 2 seconds apart. The start is posted on
                    // uiHandler, so the screen goes on working during the pause. onDestroy clears
                    // deviceUid, and a start due after it is dropped.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (deviceUid == null) {
                                return;
                            }
                            LogHelper.v("main", "\u8bbe\u5907\u91cd\u8fde\uff01\uff01StartPPPP =" + reconnectCount);
                            MainCameraFragment.channelIpcManagement.StartPPPP(deviceInfo.nickName, deviceUid,
                                    deviceInfo.viewAccount, deviceInfo.viewPassword, "");
                        }
                    }, 2000L);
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
                                    if (MainCameraFragment.getRunningActivityName(LiveViewYLianIPCActivity.this.getClass().getSimpleName())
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
                                            weak.get().getString(R.string.connstus_connection_failed), Toast.LENGTH_SHORT);
                                }
                                finishWithResult();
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
                                    if (null != privacyModeImage) {
                                        privacyModeImage.setImageResource(R.drawable.live_btn_cctv_privacy_press);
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
                        case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP:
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
                                        selectedSsid = StringUtils.getStringFromByte(ssidBuf);
                                        wifiSsidText.setText(selectedSsid);
                                        wifiSsidText.setTypeface(null, Typeface.BOLD);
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
                                    wifiSsidText.setText(getText(R.string.wifi_no_support));
                                    wifiLayout.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    wifiLayout.setVisibility(View.VISIBLE);
                                    setTitleText(getString(R.string.tips_wifi_ready));
                                    break;
                                case 2:
                                    wifiLayout.setVisibility(View.VISIBLE);
                                    setTitleText(getString(R.string.tips_wifi_remote_device_connecting));
                                    break;
                                case 3:
                                    wifiLayout.setVisibility(View.VISIBLE);
                                    // State 3 shows the text carried in msg.obj, so that message
                                    // must have a non-null obj. Otherwise toString throws and the
                                    // catch drops the message.
                                    setTitleText(msg.obj.toString());
                                    break;
                                case 4:
                                    wifiLayout.setVisibility(View.VISIBLE);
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
                                    if (null != privacyModeImage) {
                                        privacyModeImage.setImageResource(R.drawable.live_btn_cctv_privacy);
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
                                    if (null != privacyModeImage) {
                                        privacyModeImage.setImageResource(R.drawable.live_btn_cctv_privacy_press);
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
                                    wifiSsidText.setText(StringUtils.getStringFromByte(wifiAp.ssid));
                                    wifiSsidText.setTypeface(null, Typeface.BOLD);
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
        presetAdapter = new PresetAdapter();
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
                    updatePasswordVisibility();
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
                    updateSearchTextVisibility();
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
                            photoListView.setVisibility(View.GONE);
                            photoTipLayout.setVisibility(View.VISIBLE);
                        } else {
                            photoListView.setVisibility(View.VISIBLE);
                            photoTipLayout.setVisibility(View.GONE);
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
                    togglePasswordVisibility();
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
                        setRepeatMode(musicInfo.getPlayMode());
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

	private void initViews() {
		// Channel callbacks and reset flags are in place before any layout is inflated.
		initChannelCallbacks();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Models 13, 14 and 28 use the keeper layout. The sound-icon branches below test the same
		// three codes, so the sets must change together.
		if ("13".equals(deviceModel) || "14".equals(deviceModel)
				|| "28".equals(deviceModel)) {
			setContentView(R.layout.new_keerperlive_live_view_portrait);
		} else {
			setContentView(R.layout.new_ipc_live_view_portrait);
		}

		layoutLoaded = true;

		getSupportActionBar().hide();

		landscapeMode = false;
		screenWidth2 = getWindowManager().getDefaultDisplay().getWidth();
		mainViewLayout = (RelativeLayout) findViewById(R.id.mview_rl);
		// 第一次进入远程界面引导
		if (tipImage == null && PreferenceUtil.getInstance().getBoolean("FIRST_ENTER_IPC_LIVE_PAGE", true)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			tipImage = (ImageView) findViewById(R.id.tip_iv);
			tipImage.setTag(true);
			tipImage.setVisibility(View.VISIBLE);
			if (!UbiaApplication.getInstance().isChinaSetting()) {
				tipImage.setImageResource(R.drawable.live_setting_tip_en_img);
			}
			tipImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The Boolean tag tracks the step. The first tap swaps to the gesture tip, and
					// the second stores the preference and gives rotation back to the sensor.
					if ((boolean) tipImage.getTag()) {
						tipImage.setImageResource(R.drawable.live_gestures_tip_img);
						tipImage.setTag(false);
					} else {
						PreferenceUtil.getInstance().putBoolean("FIRST_ENTER_IPC_LIVE_PAGE", false);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
						tipImage.setVisibility(View.GONE);
					}
				}
			});
		}

		collapsedText = (TextView) findViewById(R.id.text_number);
		collapsedText.setVisibility(View.VISIBLE);

		timeLabel = (TextView) findViewById(R.id.text_time);

		if (motionSwitchImage != null)
			motionSwitchImage.setVisibility(View.VISIBLE);
		if (collapsedText != null) {
			collapsedText.setText("" + getString(R.string.loading_video));
		}
		if (expandedText != null) {
			expandedText.setText("" + getString(R.string.loading_video));
		}

		bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_ll);
		// Alpha runs from 0 to 255, so 100 makes the bar background about 39% opaque.
		bottomMenuLayout.getBackground().setAlpha(100);

		initTitleBar();

		initPanelsAndDeviceSwitch();

		initMusicControls();

		updateDeviceView(deviceInfo);

		findViewById(R.id.live_amplify_vertical_rl).setOnClickListener(this);

		btMusicButton = (ImageView) findViewById(R.id.bt_music_img);
		((AutoChangeThemeImageView)btMusicButton).setCanFresh(true);
		btMusicButton.setOnTouchListener(this);

		if(UIFuntionUtil.useKeeperView()) {
			soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
			((AutoChangeThemeImageView)soundButton).setCanFresh(true);
		}
		if (UIFuntionUtil.needPrivateView()) {
			cameraButton = (ImageView) findViewById(R.id.live_camera_iv);
			if (cameraButton != null) {
				cameraButton.setBackgroundResource(R.drawable.live_downbar_icon_camera);
				((AutoChangeThemeImageView)cameraButton).setCanFresh(true);
				((AutoChangeThemeImageView)cameraButton).setOnTouchListener(this);
			}
			privacyModeLayout = (RelativeLayout) findViewById(R.id.live_privacy_mode_rel);
			privacyModeLayout.setOnClickListener(this);
			privacyModeImage = (ImageView) findViewById(R.id.live_privacy_mode_iv);
			if (privacyMode) {
				if (privacyModeImage != null) {
					privacyModeImage.setImageResource(R.drawable.live_btn_cctv_privacy_press);
				}
				privacySwitchImage.setImageResource(R.drawable.setting_switch_on);
			} else {
				if (privacyModeImage != null) {
					privacyModeImage.setImageResource(R.drawable.live_btn_cctv_privacy);
				}
				privacySwitchImage.setImageResource(R.drawable.setting_switch_off);
			}
			// Privacy mode is hidden when there is no camera, when the camera reports versionData
			// below 8, or when the global switch is off.
			if (camera == null || camera.versionData < 8 || !UbiaApplication.ISSHOWPRIVATEMODE) {
				privacyModeLayout.setVisibility(View.GONE);
			} else {
				privacyModeLayout.setVisibility(View.VISIBLE);
			}
		}

		findViewById(R.id.live_sound_vertical_rl).setOnClickListener(this);

		findViewById(R.id.live_calendar_vertical_rl).setOnClickListener(this);

		resolutionTextView = (TextView) findViewById(R.id.mytime);
		titleText = (TextView) findViewById(R.id.motion_level);
		subtitleText = (TextView) findViewById(R.id.record_mode);
		infoText = (TextView) findViewById(R.id.notify_mode);
		// The sound and speaker icons mirror audioPlaying and talking. The keeper models use a
		// single button in portrait, while other layouts set both buttons.
		if (audioPlaying || talking) {
			if (audioPlaying && !talking) {
				if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
						&& !landscapeMode) {
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
				} else {
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
					speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
				}
			}
			if (!audioPlaying && talking) {
				if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
						&& !landscapeMode) {
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
				} else {
					speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
				}
			}
			if (audioPlaying && talking) {
				if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
						&& !landscapeMode) {
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
				} else {
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
					speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				}
			}
		} else {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
					&& !landscapeMode) {
				soundButton.setOnTouchListener(this);
			} else {
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
			resetButtons();
		}

		if (deviceInfo.getFgSupportPreset() == 1) {
			if (presetLayout != null)
				presetLayout.setVisibility(View.VISIBLE);
		} else {
			if (presetLayout != null)
				presetLayout.setVisibility(View.GONE);
		}

		if (popupWindow2 != null && popupWindow2.isShowing()) {
			popupWindow2.dismiss();
		}

		if (deviceNameText != null && deviceInfo != null
				&& deviceInfo.nickName != null) {
			deviceNameText.setText(deviceInfo.nickName);
		}

		if (deviceInfo.getFgSupportPreset() == 1) {
			if (presetLayout != null)
				presetLayout.setVisibility(View.VISIBLE);
		} else {
			if (presetLayout != null)
				presetLayout.setVisibility(View.GONE);
		}

		// Model 23, or a build whose versionNameSub is "29", never shows the motion switch.
		if ("23".equals(deviceModel)|| UbiaApplication.versionNameSub.equals("29")) {
			if(motionSwitchImage!=null){
				motionSwitchImage.setVisibility(View.GONE);	
			}
		}
		
		updateAutoRotateIcon();

	}

	/**
	 * The icon is drawn from deviceInfo.vrmode, which changes only when the database update above
	 * is reached.
	 */
	private void saveVrmode(int vrmode) {
		DatabaseManager dbManager = new DatabaseManager(this);
		if (dbManager != null && deviceInfo != null) {

			dbManager.updateVrmode(deviceInfo.UID, vrmode);
			deviceInfo.vrmode = vrmode;
		}
		updateSwitchIcon(deviceInfo.vrmode);
	}

	/**
	 * Holds the activity's lock so that stopping and resuming cannot interleave. The queue is
	 * cleared in both cases so stale audio is not replayed after resume.
	 */
	private void stopPlayback() {
		synchronized (LiveViewYLianIPCActivity.this) {
			if (audioHelper != null)
				audioHelper.stop();
			if (audioBuffer != null)
				audioBuffer.clear();
		}
	}


	private void setVideoFlip(int videoFlip) {

		// No request is sent while videoflips is -1 or already equals the requested value.
		// Otherwise the progress bar stays up until the reply arrives.
		if (deviceInfo.videoflips != -1 && deviceInfo.videoflips != videoFlip) {

			progressBar.show();

			MainCameraFragment.channelIpcManagement.SetVideoModeParam(deviceInfo.UID, videoFlip);

		}
	}

	private void resumePlayback() {
		synchronized (LiveViewYLianIPCActivity.this) {
			if (audioHelper != null)
				audioHelper.start();
			if (audioBuffer != null)
				audioBuffer.clear();
		}
	}

	/**
	 * type 0 to 3 selects IP address, subnet mask, gateway or DNS. Any other value leaves the
	 * title as inflated.
	 */
	private void showIpEditDialog(final int type) {
		deleteDialog2 = new AlertDialog.Builder(this).create();
		View view = deleteDialog2.getLayoutInflater().inflate(
				R.layout.item_ip_change, null);
		deleteDialog2.setView(view);

		TextView titleText2 = (TextView) view.findViewById(R.id.setting_title_tv);

		final IPInputView ipInputView = (IPInputView) view
				.findViewById(R.id.input_net_et);

		TextView cancelButton = (TextView) view.findViewById(R.id.name_change_cancel);

		TextView okButton = (TextView) view.findViewById(R.id.name_change_ok);

		switch (type) {
			case 0:
				titleText2.setText(getString(R.string.action_settings1) + "("
						+ getString(R.string.txtipaddress) + ")");
				break;

			case 1:
				titleText2.setText(getString(R.string.action_settings1) + "("
						+ getString(R.string.txtsubnetmask) + ")");
				break;
			case 2:
				titleText2.setText(getString(R.string.action_settings1) + "("
						+ getString(R.string.txtgateway) + ")");
				break;
			case 3:
				titleText2.setText(getString(R.string.action_settings1) + "("
						+ getString(R.string.txtdns) + ")");
				break;
		}


		ipInputView.setData(deviceInfo.getDii(), type);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null address keeps the dialog open, and only a non-null result is sent and
				// closes it.
				if (ipInputView.getAddressInfo(LiveViewYLianIPCActivity.this) != null) {
					updateDeviceIp(type, ipInputView.getAddressInfo(LiveViewYLianIPCActivity.this));

					deleteDialog2.dismiss();
				}

			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog2.dismiss();
			}
		});

		deleteDialog2.show();
	}

	private void initChannelCallbacks() {
		// Resets the session flags before any view work: frames are shown (destroyed) and no
		// timeline playback is running (busy).
		currentIndex = -1;

		destroyed = true;

		busy = false;

		recordingFlag = true;

		autoPlay = false;

		goldenRatio = 0.618f;

		if (deviceInfo != null) {
			p2pMode = deviceInfo.StatusP2Pmode;
		}

		MainCameraFragment.channelIpcManagement = CPPPPIPCChannelManagement.getInstance();

		if (MainCameraFragment.channelIpcManagement != null) {
			// 设置监听
			MainCameraFragment.channelIpcManagement.setPlayInterface(this);


			// deviceInfo is dereferenced here outside the null check above, so deviceInfo must be
			// set before initViews runs.
			deviceInfo.isHaveIframe = false;
			waitingIframe = true;

			MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);

			// The Handler binds to the calling thread's looper, so these device queries run on
			// that thread 500 ms later. Music and Bluetooth status are requested only when the
			// device flags them as 1.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(deviceUid);
					MainCameraFragment.channelIpcManagement.GetRecordTimeParam(deviceInfo.UID, deviceInfo.recordmode);

					if (deviceInfo.getFgSupportMusicXMLY() == 1) {
						MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
					}
					if (deviceInfo.getgSupportUartBt() == 1) {
						MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
					}
					MainCameraFragment.channelIpcManagement.GetListWifiAp(deviceUid);
					MainCameraFragment.channelIpcManagement.getDevIpAndType(deviceInfo.UID);

				}
			}, 500);
		}
	}

	/**
	 * Any nonzero mode counts as on.
	 */
	private void updateSwitchIcon(int camera2) {
		if (vrModeImage != null) {
			if (camera2 != 0) {
				vrModeImage.setImageResource(R.drawable.setting_switch_on);
			} else {
				vrModeImage.setImageResource(R.drawable.setting_switch_off);
			}
		}
	}

	/**
	 * Frames are pushed only while destroyed is true and the bitmap is non-null and not recycled.
	 * Otherwise this returns without drawing.
	 */
	private void sendFrameToRenderer() {
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			if (destroyed) {
				// Because && binds tighter than ||, this reads as (vrmode != 0 and full view != 0)
				// or monitor == null. On that branch the frame reaches glView only when full view
				// is exactly 1 and glView exists; otherwise the frame is dropped.
				if (deviceInfo.getVrmode() != 0 && deviceInfo.getFgSupportFullView() != 0 || monitor == null)
				{
					if (1 == deviceInfo.getFgSupportFullView() && glView != null)
					{
						glView.receivePayingBitmap(currentBitmap);
					}
				} else {
					monitor.receiveFrameData(currentBitmap);
				}
			}
		}


	}

	/**
	 * Modes 0 to 3 each have an icon. Any other value is stored but leaves the icon unchanged.
	 */
	private void setRepeatMode(int playMode) {
		this.playMode = playMode;
		if (this.playMode == 0) {
			iconView.setImageResource(R.drawable.music_order);
		} else if (this.playMode == 1) {
			iconView.setImageResource(R.drawable.music_single);
		} else if (this.playMode == 2) {
			iconView.setImageResource(R.drawable.music_single_one);
		} else if (this.playMode == 3) {
			iconView.setImageResource(R.drawable.music_random);
		}
	}

	/**
	 * popupMenuView's height is read here, so this must run after that view has been laid out;
	 * before layout getHeight() returns 0. The popup is 3 rows tall only when 1080p is supported,
	 * the model is not in the list below, and 720p is not excluded. In every other case it is 2
	 * rows. With a 60 px row, that gives 180 px versus 120 px.
	 */
	private void initPopupMenu() {
		popVgaTextView = (TextView) popupMenuView.findViewById(R.id.pop_vga_tv);

		vgaFrame = (FrameLayout) popupMenuView.findViewById(R.id.pop_vga_fl);
		vgaFrame.setOnClickListener(this);

		hdFrame = (FrameLayout) popupMenuView.findViewById(R.id.pop_hd_fl);
		hdFrame.setOnClickListener(this);

		frameLayout3 = (FrameLayout) popupMenuView.findViewById(R.id.pop_1080p_fl);

		autoTab = (FrameLayout) popupMenuView.findViewById(R.id.pop_auto_fl);
		
		if (deviceInfo != null) {

			if (deviceInfo != null) {
				if (deviceInfo.getFgNoSupport720P() == 0) {
					hdFrame.setVisibility(View.VISIBLE);
					popupWindow2.setHeight(popupMenuView.getHeight() * 2);
				} else {
					hdFrame.setVisibility(View.GONE);
					popupWindow2.setHeight(popupMenuView.getHeight() * 2);

				}
			}

			if (deviceInfo.getFgSupport1080p() == 1) {
				frameLayout3.setVisibility(View.VISIBLE);
				popupWindow2.setHeight(popupMenuView.getHeight() * 3);
				// For these models the 720p row is always hidden once 1080p is offered.
				if (deviceModel.equals("16")
						|| deviceModel.equals("27")
						|| deviceModel.equals("12")
						|| "31".equals(deviceModel)
						|| "30".equals(deviceModel)
						|| "20".equals(deviceModel)
						|| deviceModel.equals("13")) {
					popupWindow2.setHeight(popupMenuView.getHeight() * 2);
					hdFrame.setVisibility(View.GONE);
				} else {

					if (deviceInfo != null) {
						if (deviceInfo.getFgNoSupport720P() == 0) {
							hdFrame.setVisibility(View.VISIBLE);
							popupWindow2.setHeight(popupMenuView.getHeight() * 3);
						} else {
							hdFrame.setVisibility(View.GONE);
							popupWindow2.setHeight(popupMenuView.getHeight() * 2);

						}
					}
				}

			} else {
				popupWindow2.setHeight(popupMenuView.getHeight() * 2);
				frameLayout3.setVisibility(View.GONE);
			}
		}
		autoTab.setOnClickListener(this);
		frameLayout3.setOnClickListener(this);
	}

	/**
	 * The two tabs are mutually exclusive. Setting mode shows the settings panel, while the other
	 * tab shows the control panel together with the PTZ view.
	 */
	private void switchTabState() {
		if (showPresetTab) {
			showPresetText.setTextColor(getResources().getColor(
					R.color.text_color_blue));
			showPtzText.setTextColor(getResources().getColor(
					R.color.dark_gray_text_color));
			presetInfoLayout.setVisibility(View.VISIBLE);
			controlPanelLayout.setVisibility(View.GONE);
			ptzControlView.setVisibility(View.GONE);
		} else {
			showPresetText.setTextColor(getResources().getColor(
					R.color.dark_gray_text_color));
			showPtzText.setTextColor(getResources().getColor(
					R.color.text_color_blue));
			presetInfoLayout.setVisibility(View.GONE);
			controlPanelLayout.setVisibility(View.VISIBLE);
			ptzControlView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The local flag flips as soon as the request is sent, without waiting for the device reply.
	 */
	private void toggleOsd() {
		progressBar.show();
		if (osdEnabled) {
			MainCameraFragment.channelIpcManagement.SetOSDItemParam(deviceUid, 0);
			osdEnabled = false;
		} else {
			MainCameraFragment.channelIpcManagement.SetOSDItemParam(deviceUid, 1);
			osdEnabled = true;
		}
	}


	/**
	 * Only the request is sent here, and dstEnabled is left unchanged.
	 */
	private void toggleDst() {
		progressBar.show();
		if (switchOn) {
			MainCameraFragment.channelIpcManagement.SetDSTItemParam(deviceUid, 0);
		} else {
			MainCameraFragment.channelIpcManagement.SetDSTItemParam(deviceUid, 1);
		}

	}

    /**
     * Checks run in a fixed order and only the first failure is shown: empty field, new password
     * shorter than 4 characters, confirmation mismatch, then new equal to old.
     */
    private void showChangePasswordDialog() {
        passwordDialog = new Dialog(this, R.style.Theme_Transparent);
        final View dialogView = passwordDialog.getLayoutInflater().inflate(R.layout.item_pwd_manager_change, null);
        passwordDialog.setContentView(dialogView);
        final EditText oldPwdEt = (EditText) dialogView.findViewById(R.id.old_pwd_et);
        final EditText newPwdEt = (EditText) dialogView.findViewById(R.id.new_pwd_et);
        final EditText confirmPwdEt = (EditText) dialogView.findViewById(R.id.new_pwd_comfirm_et);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.name_change_cancel);
        TextView okBtn = (TextView) dialogView.findViewById(R.id.name_change_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are trimmed, so surrounding spaces neither count toward the
                // 4-character minimum nor take part in the comparisons.
                String oldPwd = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                String confirmPwd = confirmPwdEt.getText().toString().trim();
                if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
                    getHelper().showMessage(R.string.input_pwd_submit_tips);
                } else {
                    if (newPwd.length() < 4 || confirmPwd.length() < 4) {
                        getHelper().showMessage(R.string.input_new_pwd_tx4);
                    } else {
                        if (!newPwd.equals(confirmPwd)) {
                            getHelper().showMessage(R.string.tips_new_passwords_do_not_match);
                        } else {
                            if (oldPwd.equals(newPwd)) {
                                getHelper().showMessage(R.string.input_pwd_submit_tips2);
                            } else {
                                // The request is sent only after every check passes. The dialog is
                                // not dismissed here.
                                ipcChannelManagement.setNewSecurityPasswordParam(deviceUid, oldPwd, newPwd);
                            }
                        }
                    }
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();
    }

    private void showEnvironmentDialog() {
        environmentDialog = new AlertDialog.Builder(this)
                .create();
        View view = environmentDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);
        environmentDialog.setView(view);
        TextView settingTitleTv = (TextView) view.findViewById(R.id.setting_title_tv);
        TextView options01Tv = (TextView) view.findViewById(R.id.options01_tv);
        TextView options02Tv = (TextView) view.findViewById(R.id.options02_tv);
        TextView options03Tv = (TextView) view.findViewById(R.id.options03_tv);
        TextView options04Tv = (TextView) view.findViewById(R.id.options04_tv);
        settingTitleTv.setText(getString(R.string.txtEnvironment) + " " + getText(R.string.select));

        options01Tv.setText(getString(R.string.indoor_model50));
        options01Tv.setVisibility(View.VISIBLE);
        options02Tv.setText(getString(R.string.indoor_model60));
        options02Tv.setVisibility(View.VISIBLE);
        options03Tv.setText(getString(R.string.outdoor_model));
        options03Tv.setVisibility(View.VISIBLE);
        options04Tv.setText(getString(R.string.night_model));
        options04Tv.setVisibility(View.VISIBLE);
        // Modes 0–3 map in order to the four options. Any other value leaves every option in its
        // default colour.
        switch (environmentMode) {
            case 0:
                options01Tv.setTextColor(this.getResources().getColor(R.color.blue_light));
                break;
            case 1:
                options02Tv.setTextColor(this.getResources().getColor(R.color.blue_light));
                break;
            case 2:
                options03Tv.setTextColor(this.getResources().getColor(R.color.blue_light));
                break;
            case 3:
                options04Tv.setTextColor(this.getResources().getColor(R.color.blue_light));
                break;
        }
        // Each option sets the mode that matches its highlight index and then closes the dialog.
        options01Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnvironmentMode(0);
                environmentDialog.dismiss();
            }
        });
        options02Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnvironmentMode(1);
                environmentDialog.dismiss();
            }
        });
        options03Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnvironmentMode(2);
                environmentDialog.dismiss();
            }
        });
        options04Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnvironmentMode(3);
                environmentDialog.dismiss();
            }
        });
        environmentDialog.show();
    }

    private void showEventNotificationDialog() {
        eventNotificationDialog = new AlertDialog.Builder(this).create();
        View view = eventNotificationDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);
        eventNotificationDialog.setView(view);
        TextView settingTitleTv = (TextView) view.findViewById(R.id.setting_title_tv);
        TextView options01Tv = (TextView) view.findViewById(R.id.options01_tv);
        TextView options02Tv = (TextView) view.findViewById(R.id.options02_tv);
        TextView options03Tv = (TextView) view.findViewById(R.id.options03_tv);
        TextView options04Tv = (TextView) view.findViewById(R.id.options04_tv);

        settingTitleTv.setText(getString(R.string.txtEventNotification) + " "
                + getText(R.string.select));

        options01Tv.setText(getString(R.string.quiet_model));
        options01Tv.setVisibility(View.VISIBLE);
        options02Tv.setText(getString(R.string.sound_model));
        options02Tv.setVisibility(View.VISIBLE);
        options03Tv.setText(getString(R.string.vibrate_model));
        options03Tv.setVisibility(View.VISIBLE);
        options04Tv.setText(getString(R.string.vibrate_sound_model));
        options04Tv.setVisibility(View.VISIBLE);
        // Alarm modes 0–3 follow the same option order as the click handlers below. Any other
        // value highlights nothing.
        switch (alarmMode) {
            case 0:
                options01Tv.setTextColor(getResources().getColor(R.color.blue_light));
                break;
            case 1:
                options02Tv.setTextColor(getResources().getColor(R.color.blue_light));
                break;
            case 2:
                options03Tv.setTextColor(getResources().getColor(R.color.blue_light));
                break;
            case 3:
                options04Tv.setTextColor(getResources().getColor(R.color.blue_light));
                break;
        }
        options01Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlarmMode(0);
                eventNotificationDialog.dismiss();
            }
        });
        options02Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlarmMode(1);
                eventNotificationDialog.dismiss();
            }
        });
        options03Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlarmMode(2);
                eventNotificationDialog.dismiss();
            }
        });
        options04Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlarmMode(3);
                eventNotificationDialog.dismiss();
            }
        });
        eventNotificationDialog.show();
    }

    private void showAddPresetDialog() {

        // Both guard flags start off on each opening, so an earlier dialog's choices do not carry
        // over.
        presetGuardEnabled = false;
        presetGuardSwitchOn = false;
        final Dialog dialog = new Dialog(this, R.style.preset_dialog);
        final View dialogView = dialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, null);
        dialog.setContentView(dialogView);
        final EditText presetNameEt = (EditText) dialogView.findViewById(R.id.add_preset_name_et);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.name_change_cancel);
        TextView saveBtn = (TextView) dialogView.findViewById(R.id.name_change_ok);
        // The guard row is shown only when the device reports watch-preset support as 1. Otherwise
        // the guard flags stay false unless the hidden switch is toggled.
        if (deviceInfo.getFgSupportWatchPreset() == 1) {//点守

            final RelativeLayout gurads_rllayout = (RelativeLayout) dialogView.findViewById(R.id.gurads_rllayout);
            gurads_rllayout.setVisibility(View.VISIBLE);
        }
        final RelativeLayout watchTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.watch_time_rl);
        final EditText time_seconds_et = (EditText) dialogView.findViewById(R.id.time_seconds_et);
        final ImageView guards_enable_iv = (ImageView) dialogView.findViewById(R.id.guards_enable_iv);
        final ImageView guards_switch_iv = (ImageView) dialogView.findViewById(R.id.guards_switch_iv);
        final RelativeLayout guardsSwitchLayout = (RelativeLayout) dialogView.findViewById(R.id.guards_switch_rlayout);
        guards_enable_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the guard on reveals the watch-time and switch rows. Turning it off
                // hides them again, but the switch flag keeps its last value.
                presetGuardEnabled = !presetGuardEnabled;
                if (presetGuardEnabled) {
                    guards_enable_iv.setImageResource(R.drawable.setting_switch_on);
                    watchTimeLayout.setVisibility(View.VISIBLE);
                    guardsSwitchLayout.setVisibility(View.VISIBLE);

                } else {
                    guards_enable_iv.setImageResource(R.drawable.setting_switch_off);
                    watchTimeLayout.setVisibility(View.GONE);
                    guardsSwitchLayout.setVisibility(View.GONE);

                }
            }
        });
        guards_switch_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presetGuardSwitchOn = !presetGuardSwitchOn;
                if (presetGuardSwitchOn) {
                    guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
                } else {
                    guards_switch_iv.setImageResource(R.drawable.setting_switch_off);
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String presetName = presetNameEt.getText().toString().trim();
                String watchSecondsTxt = time_seconds_et.getText().toString().trim();
                if (presetName == null || presetName.length() <= 0) {
                    ToastUtils.showShort(LiveViewYLianIPCActivity.this, getString(R.string.input_preset_name_tip));
                } else {
                    // The limit is in encoded bytes, not characters. With UTF-8, 11 three-byte
                    // characters make 33 bytes and are rejected, while 31 ASCII characters pass.
                    if (presetName != null && presetName.getBytes().length >= 32) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, getString(R.string.input_tips));
                    } else {
                        if (presetGuardEnabled) {//启用看守暂停
                            // The watch time is required only when the guard is enabled. The early
                            // returns keep the dialog open so the user can correct the value.
                            if (watchSecondsTxt.isEmpty()) {
                                ToastUtils.showShort(LiveViewYLianIPCActivity.this, getString(R.string.preset_tip_time_error));
                                return;
                            }
                            // Non-digit or overlong text is rejected with the same tip.
                            int watchSeconds;
                            try {
                                watchSeconds = Integer.parseInt(watchSecondsTxt);
                            } catch (NumberFormatException e) {
                                ToastUtils.showShort(LiveViewYLianIPCActivity.this, getString(R.string.preset_tip_time_error));
                                return;
                            }
                            // Values from 0 up to 300 seconds are accepted.
                            if (watchSeconds < 0 || watchSeconds > 300) {
                                ToastUtils.showShort(LiveViewYLianIPCActivity.this, getString(R.string.preset_tip_time_error));
                                return;
                            }
                            // The switch state is sent as 1 or 0.
                            MainCameraFragment.channelIpcManagement.addPresetGuards(
                                    deviceUid, presetName, 31, presetGuardSwitchOn ? 1 : 0, watchSeconds);
                        } else {
                            MainCameraFragment.channelIpcManagement.addPreset(deviceUid, presetName, 0);
                        }
                        // Reached only after one of the two requests is sent. Any validation
                        // failure leaves the dialog open.
                        dialog.dismiss();
                    }
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
	
	private void initTitleBar() {
		
		backImage = (ImageView) findViewById(R.id.back);
		backImage.setImageResource(R.drawable.selector_back_img);
		backImage.setVisibility(View.VISIBLE);
		deviceNameText = (TextView) findViewById(R.id.title);
		motionSwitchImage = (ImageView) findViewById(R.id.right_image);
		musicButton = (ImageView) findViewById(R.id.right_image3);
		motionSwitchImage.setImageResource(R.drawable.selector_live_setting_img);
		musicButton.setImageResource(R.drawable.live_btn_music);
		if(UbiaApplication.versionNameSub.equals("13") || "28".equals(deviceModel) || "14".equals(deviceModel)){
			motionSwitchImage.setVisibility(View.VISIBLE);
			musicButton.setImageResource(R.drawable.selector_live_setting_img);
			motionSwitchImage.setImageResource(R.drawable.wise_home_motion_switch_off);
			// Only 0 and 1 map to switch icons; any other value hides the switch.
			if(deviceInfo.MotionEnableSwitch == 0){
				motionSwitchImage.setImageResource(R.drawable.wise_home_motion_switch_off);
			}else if(deviceInfo.MotionEnableSwitch == 1){
				motionSwitchImage.setImageResource(R.drawable.wise_home_motion_switch_on);
			}else {
				motionSwitchImage.setVisibility(View.GONE);
			}
		}

		// Runs after the motion-state block, so in portrait it re-shows a switch that an unknown
		// MotionEnableSwitch value hid.
		if (!landscapeMode) {
			motionSwitchImage.setVisibility(View.VISIBLE);
			musicButton.setVisibility(View.VISIBLE);
		}
		
		if (UbiaApplication.versionNameSub.equals("13") || "28".equals(deviceModel) || "14".equals(deviceModel)) {
		} else {
			if (deviceInfo != null
					&& deviceInfo.getFgSupportMusicXMLY() == 1 || deviceInfo
							.getgSupportUartBt() == 1) {
				musicButton.setVisibility(View.VISIBLE);
			} else {
				musicButton.setVisibility(View.GONE);
			}
		}
		
		// Runs last, so model 23 and sub-version 29 never show the motion switch, whatever the
		// earlier checks set.
		if ("23".equals(deviceModel) || UbiaApplication.versionNameSub.equals("29")) {
			motionSwitchImage.setVisibility(View.GONE);
		} 
		
		deviceNameText.setText(getIntent().getExtras().getString("dev_nickName"));
		deviceNameText.setOnClickListener(this);
		amplifyButton = (ImageView) findViewById(R.id.full_screen_iv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		motionSwitchImage.setOnClickListener(this);
		musicButton.setOnClickListener(this);
		syncTimeLayout = (RelativeLayout) findViewById(R.id.syn_device_time_rel);

		if (syncTimeLayout != null) {
			syncTimeLayout.setOnClickListener(clickHandler);
		}

		fullscreenImageView = (ImageView) findViewById(R.id.saveImage_iv);
		if (fullscreenImageView != null) {
			fullscreenImageView.setVisibility(android.view.View.GONE);
		}

		voiceStateImage = (ImageView) findViewById(R.id.voice_state);

		if (voiceStateImage != null) {
			// The cast needs the voice_state drawable to be an AnimationDrawable. Starting it from
			// a pre-draw callback makes the animation run once the view is about to draw;
			// returning true lets the draw go ahead.
			final AnimationDrawable animation = (AnimationDrawable) voiceStateImage.getDrawable();
			ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					animation.start();
					return true;
				}
			};
			voiceStateImage.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		}
		
		soundButton = (ImageView) findViewById(R.id.live_sound_vertical_iv);
		recordImage = (ImageView) findViewById(R.id.live_video_iv);
		speakerButton = (ImageView) findViewById(R.id.live_loudspeaker_iv);
		
		if (landscapeMode) {
			amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
		}
		
		else if (!landscapeMode) {
			amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
		}
		
		setupLoudspeakerTouch();
		findViewById(R.id.live_regulate_vertical_rl).setOnClickListener(this);
		dialogTitleTextView = (TextView) findViewById(R.id.live_regulate_tv);
		
		// For sub-version 13 and models 28 and 14, the camera button reacts to clicks only in
		// landscape; other models always get the listener.
		if ("13".equals(UbiaApplication.getInstance().getVersionNameSub()) || "28".equals(deviceModel) || "14".equals(deviceModel)) {
			if (landscapeMode) {
				findViewById(R.id.live_camera_fl).setOnClickListener(this);
			}
		} else {
			findViewById(R.id.live_camera_fl).setOnClickListener(this);
		}

		findViewById(R.id.live_video_fl).setOnClickListener(this);

		frameRateTextView = (TextView) findViewById(R.id.text_relay);
		frameRateTextView.setVisibility(View.GONE);
		
		firstMenuImage = (ImageView) findViewById(R.id.pane_viedo_playback_iv);

		albumImage = (ImageView) findViewById(R.id.photo_album_img);
		musicImage = (ImageView) findViewById(R.id.music_img);
		
		// Reflects a recording that is already running, so the indicators match the recorder
		// state.
		if (recorder != null && recorder.isRecording()) {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
			recordImage.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
			if (firstMenuImage != null) {
				firstMenuImage.setImageResource(R.drawable.live_video_press);
			}
		} else {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
			recordImage.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
			if (firstMenuImage != null) {
				firstMenuImage.setImageResource(R.drawable.live_video);
			}
		}

		if (monitor != null && deviceInfo != null) {
			monitor.attachCamera(deviceInfo.getSnapshot());
		}
		
		destroyed = true;

		// resolution mode: 0 = HD, 1 = VGA, 2 = 1080p
		if (resolutionMode == 1) {
			dialogTitleTextView.setText(getString(R.string.vga));
		} else if (resolutionMode == 0) {
			dialogTitleTextView.setText(getString(R.string.hd));
		} else if (resolutionMode == 2) {
			dialogTitleTextView.setText(getString(R.string.hd1080p));
		}
		// Each of the four audioPlaying/talking combinations picks icons. For models 13, 28 and 14
		// in portrait only the sound button changes, and the loudspeaker icon is left as it was.
		if (!audioPlaying && !talking) {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)) && !landscapeMode) {
				soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
			} else {
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			}
			resetButtons();
		} else if (audioPlaying && !talking) {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)) && !landscapeMode) {
				soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
			} else {
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			}
		} else if (!audioPlaying && talking) {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)) && !landscapeMode) {
				soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
			} else {
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
		} else if (audioPlaying && talking) {
			if (("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)) && !landscapeMode) {
				soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
			} else {
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
			}
		}
		
		alarmSoundLayout = (RelativeLayout)findViewById(R.id.bitAlarmSoundSwitch_change_rl);
		if(alarmSoundLayout != null){
			alarmSoundLayout.setOnClickListener(this);
		}
		alarmSoundSwitchImage = (ImageView)findViewById(R.id.bitAlarmSoundSwitch_iv);
		
		// Grows from nothing to 1.4 times size around the view's centre.
		scaleAnimation = new ScaleAnimation(0, 1.4f, 0, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);		

		// Mode 2 is labelled RELAY and 3 LAN; every other value shows P2P. The label appears only
		// when ISSHOW_P2PMODE is set.
		p2pMode = MainCameraFragment.channelIpcManagement.GetP2Pmode(deviceUid, deviceInfo.StatusP2Pmode);
		if(UbiaApplication.ISSHOW_P2PMODE){
			if(p2pMode == 2){
				frameRateTextView.setVisibility(View.VISIBLE);
				frameRateTextView.setText("RELAY");
			}else if(p2pMode == 3){
				frameRateTextView.setVisibility(View.VISIBLE);
				frameRateTextView.setText("LAN");
			}else{
				frameRateTextView.setVisibility(View.VISIBLE);
				frameRateTextView.setText("P2P");
			}
		}else{
			frameRateTextView.setVisibility(View.GONE);
		}
	}

	private void openSettings() {
		// Without device info the settings cannot open yet: the info is requested and the user has
		// to tap again after it arrives.
		if (!cameraInfoReady) {
			showToast(R.string.device_get_list);
			MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(deviceUid);
			return;
		}
		
		// In portrait the button shows the settings panel through switchMode(103) or hides it
		// through switchMode(102); only landscape opens the settings screen, with request code 2.
		if (!landscapeMode) {
			if (settingPanel.getVisibility() == View.GONE) {
				switchMode(103);
			} else {
				switchMode(102);
			}
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			bundle.putLong("db_id", deviceInfo.DBID);
			bundle.putString("dev_uuid", deviceInfo.UUID);
			bundle.putString("dev_uid", deviceInfo.UID);
			bundle.putString("view_acc", deviceInfo.viewAccount);
			bundle.putString("view_pwd", deviceInfo.viewPassword);
			bundle.putString("dev_nickName", deviceInfo.nickName);			
			bundle.putInt("camera_channel", deviceInfo.channelIndex);
			bundle.putInt("camera_public", deviceInfo.isPublic ? 1 : 0);

			intent.putExtras(bundle);
			intent.putExtra("liveViewGoSetting", true);
			intent.setClass(this, DeviceIpcSettingActivity.class);
			this.startActivityForResult(intent, 2);
		}
	}

	private void setupLoudspeakerTouch() {
		speakerButton.setLongClickable(true);
		speakerButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MyCamera mCamera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
				boolean state = true;
				// While the camera is not live streaming and busy is set, the touch is consumed
				// (true is returned) and never reaches the gesture detector.
				if (mCamera != null && !mCamera.isStartLiveStream() && busy) {
					showToast(getString(R.string.is_timeline_playback));
				} else {
					// Releasing the finger while irEnabled is set ends push-to-talk. Live audio
					// resumes only if isPlaying is set, and the flag is cleared so one release
					// stops talking once.
					if (event.getAction() == MotionEvent.ACTION_UP &&  irEnabled) {
						Log.v("setOnTouchListener", "DOWN -----------------------");
						stopTalk();
						if(isPlaying){
							startAudio();
						}
						irEnabled = false;
					}
					state = gestureDetector.onTouchEvent(event);
				}
				return state;
			}
		});
	}

	private void setupSurfaceTouch() {
		videoContainer.setLongClickable(true);
		videoContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MyCamera mCamera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
				boolean state = true;
				// Same rule as the loudspeaker button: touches are consumed without gestures
				// during timeline playback.
				if (mCamera != null && !mCamera.isStartLiveStream() && busy) {
					showToast(getString(R.string.is_timeline_playback));
				} else {
					// Lifting the finger here also ends a talk session and restores live audio
					// when playing.
					if (event.getAction() == MotionEvent.ACTION_UP &&  irEnabled) {
						Log.v("setOnTouchListener", "DOWN -----------------------");
						stopTalk();
						if(isPlaying){
							startAudio();
						}
						irEnabled = false;
					}
					state = gestureDetector.onTouchEvent(event);
				}
				return state;
			}
		});
	}

	private void setupCameraTouch() {
		cameraImage.setLongClickable(true);
		cameraImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MyCamera mCamera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
				boolean state = true;
				// Same playback guard and talk release as the other touch targets.
				if (mCamera != null && !mCamera.isStartLiveStream() && busy) {
					showToast(getString(R.string.is_timeline_playback));
				} else {
					if (event.getAction() == MotionEvent.ACTION_UP &&  irEnabled) {
						Log.v("setOnTouchListener", "DOWN -----------------------");
						stopTalk();
						if(isPlaying){
							startAudio();
						}
						irEnabled = false;
					}
					state = gestureDetector.onTouchEvent(event);

				}
				return state;
			}
		});
	}

	private void stopRecording() {
		try {
			// Only stops when a recording is running, so repeated calls show no extra toast.
			if (recorder.isRecording()) {
				stopRecord(resolutionMode, true);
				Toast.makeText(LiveViewYLianIPCActivity.this,getText(R.string.save_recode), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void toggleRecording() {
		try {
			// Exceptions from the recorder are caught and logged. The UI only changes after
			// startRecord or stopRecord returns without throwing.
			if (!recorder.isRecording()) {
				startRecord(resolutionMode, true);
				// In landscape only the record icon shows the state; portrait shows the recording
				// text, a toast and the menu icon.
				if (landscapeMode) {
					recordImage.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
				}else {
					((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
					Toast.makeText(LiveViewYLianIPCActivity.this,
							getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
					if (firstMenuImage != null) {
						firstMenuImage.setImageResource(R.drawable.live_video_press);
					}
				}
				
			} else {
				stopRecord(resolutionMode, true);
				Toast.makeText(LiveViewYLianIPCActivity.this,getText(R.string.save_recode), Toast.LENGTH_LONG).show();
				((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
				if (landscapeMode) {
					recordImage.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
				}else {
					if (firstMenuImage != null) {
						firstMenuImage.setImageResource(R.drawable.live_video);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String buildRecordFileName() {
		Date date = new Date();
		// Underscores in the time part keep colons out of the name, so it can be used as a file
		// name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
		String strDate = sdf.format(date);
		LogHelper.d("tag", "record strDate:" + strDate);
		return strDate;
	}

	private void showFormatSdDialog() {
		// The dialog is built once and reused on later calls.
		if (confirmDialog != null) {
			confirmDialog.show();
		}else {
			confirmDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getText(R.string.tips_warning))
			.setMessage(getText(R.string.tips_format_sdcard_confirm))
			.setPositiveButton(getText(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Formatting is sent only from the confirm button; cancel just closes
							// the dialog.
							MainCameraFragment.channelIpcManagement.FormatSD(deviceUid);
						}
					})
			.setNegativeButton(getText(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			confirmDialog.show();
		}
	}

	// 初始化各类布局和设备切换操作
	private void initPanelsAndDeviceSwitch() {
		photoPanel=(LinearLayout) findViewById(R.id.live_photo_panel_ll);//相册布局
		musicPanel=(LinearLayout) findViewById(R.id.live_music_ll);//音频布局
		horizontalList=(HorizontalListView) findViewById(R.id.devices_horizontall);
		horizontalAdapter=new HorizontalListViewAdapter(this);
		// Notifying before setAdapter has no visible effect; the list is filled by setData further
		// down.
		horizontalAdapter.notifyDataSetChanged();
		horizontalList.setAdapter(horizontalAdapter);
		// 设备切换操作
		if(UbiaApplication.versionNameSub.equals("16")||
				UbiaApplication.versionNameSub.equals("27")){
			// The switcher is shown only for versionNameSub 16 or 27, and is hidden again when
			// there is at most one device.
			horizontalList.setVisibility(View.VISIBLE);
			if(MainCameraFragment.DeviceList.size()<=1){
				horizontalList.setVisibility(View.GONE);
			}
			horizontalList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					currentClickTime=System.currentTimeMillis();
					// Debounce. A click within 1500 ms of the last accepted switch is dropped.
					// lastSwitchTime moves only when a click is accepted, so rapid taps do not
					// keep pushing the window forward.
					if(currentClickTime-lastSwitchTime<1500){
						return;
					}
					lastSwitchTime=currentClickTime;
	
					// position indexes MainCameraFragment.DeviceList directly. This works only
					// because setData below hands the adapter that same list, after sortCamera has
					// ordered it.
					final DeviceInfo  device = MainCameraFragment.DeviceList.get(position);
					// 刷新界面
					if (!device.UID.equals(deviceUid)) {
						// Any status other than 2 or 8 restarts the link on a worker thread. The
						// uid and credentials are copied into finals first so the thread does not
						// read the DeviceInfo fields while it runs.
						if (device.connectionStatus != 2 && device.connectionStatus != 8) {
							ToastUtils.showLong(LiveViewYLianIPCActivity.this,getString(R.string.divice_state_not2));
							device.connect_count = 0;
							final String uid = device.UID;
							final String account = device.viewAccount;
							final String password = device.viewPassword;
							new Thread(new Runnable() {
								@Override
								public void run() {
									MainCameraFragment.channelIpcManagement.StopPPPP(uid);
									try {
										// Wait between StopPPPP and StartPPPP. The status is reset
										// to 0 only after the stop and the pause.
										Thread.sleep(300);
									} catch (Exception e) {
	
									}
									device.connectionStatus = 0;
									MainCameraFragment.channelIpcManagement.StartPPPP(device.nickName,uid, account, password, "");
								}
							}).start();
							// Refreshes immediately without waiting for the reconnect thread, so
							// the list may still show the old status.
							horizontalAdapter.notifyDataSetChanged();
						} else if (device.connectionStatus == 8) {
							if (device.connectionStatus != 2 && device.connectionStatus == 8) {
								showChangePasswordDialog(device);
								horizontalAdapter.notifyDataSetChanged();
							}
						} else if (device.connectionStatus == 2) {
							//progressBar初始化
							if(progressBar==null){
								progressBar = new MyProgressBar(LiveViewYLianIPCActivity.this);
								progressBar.show();
							}else{
								progressBar.show();
							}
							// Order matters: the old camera is finished and its live stream
							// stopped while deviceUid still holds the old UID. Reassigning first
							// would stop the newly chosen device instead.
							finishCamera();
							MainCameraFragment.channelIpcManagement.StopPPPPLivestream(deviceUid);
							deviceUid = device.UID;
							devUuid=device.UID;
						   connStatus=device.Status;
							deviceInfo = device;
	
							if (MainCameraFragment.channelIpcManagement != null) {
								// If channelIpcManagement is null, camera keeps the previous
								// device's object.
								camera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
							}
	
							horizontalAdapter.setCurrentUid(deviceUid);
							// Callbacks are re-registered only after camera and deviceUid point at
							// the new device, so they bind to it.
							initCallbacks();
							initChannelCallbacks();
							changeResolution(1);
							deviceNameText.setText(device.nickName);
							reloadImages();
							busy = false;
							deviceSwitched = true;
						}
					}
				}
			});
		}else{
			horizontalList.setVisibility(View.GONE);
		}
	   
		CameraDataUtil.sortCamera();
		// Sort first so the adapter order matches DeviceList indexes used by the click handler.
		horizontalAdapter.setData(MainCameraFragment.DeviceList);
		horizontalAdapter.setCurrentUid(deviceUid);
		//各类布局初始化
		playbackPanel=(LinearLayout) findViewById(R.id.live_playback_panel_ll);//回放布局
		settingPanel=(LinearLayout) findViewById(R.id.live_setting_panel_ll);
		presetPanel=(LinearLayout) findViewById(R.id.live_preset_panel_ll);//云台布局
		bottomBar=(RelativeLayout) findViewById(R.id.bottom_menu_rl);
		videoContainer= (FrameLayout) findViewById(R.id.live_loudspeaker_fl);
		/**  相册按钮相关 */
		photoListView=(ListView) findViewById(R.id.live_photo_lv);
		photoAdapter=new LiveImageAdapter(this);
		photoListView.setAdapter(photoAdapter);
		photoListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent i = new Intent(LiveViewYLianIPCActivity.this,PhotoForSingleDeviceActivity.class);
				i.putExtra("deviceInfo", deviceInfo);
				i.putExtra("isFromLive", true);
				ArrayList<String> key = new ArrayList<String>();
				// Row position maps to the keys of imagesByDate in TreeMap ascending key order. An
				// out-of-range position opens the album without a searchDate.
				key.addAll(imagesByDate.keySet());
				if(key.size() > 0 && position<key.size()){
					String name = key.get(position);
					i.putExtra("searchDate", name);
				}
				startActivity(i);
			}
		});
		
		// Models 13, 28 and 14 in portrait get the phonetics controls. Every other case, including
		// those models in landscape, gets surface touch handling.
		if(("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel))
				&& !landscapeMode){
			
			//相关按钮
			phoneticsImage=(ImageView) findViewById(R.id.live_btn_cctv_phonetics_iv);
			
			initPhoneticsControls();
		}else{
			setupSurfaceTouch();
		}
		
		otherChooseFrame=(FrameLayout) findViewById(R.id.live_other_choose_fl);
		/** 比设备列表多的菜单栏 */
		menuScrollView=(HorizontalMenuScrollView) findViewById(R.id.horizontal_menu_sv);
		menuContentLayout=(LinearLayout) findViewById(R.id.menu_content_ll);
		buildTopMenuBar();
		deviceInfoPanel=(LinearLayout) findViewById(R.id.deviceinfo_panel_ll);//设备信息
		storePanel=(LinearLayout) findViewById(R.id.store_panel_ll);//存储布局
		audioLayout=(LinearLayout) findViewById(R.id.volume_panel_ll);
		speakerLayout=(RelativeLayout) findViewById(R.id.speaker_rel);//speaker
		micLayout=(RelativeLayout) findViewById(R.id.mic_rel);//mic
		networkPanel=(LinearLayout) findViewById(R.id.network_panel_ll);//wan
		alarmPanel=(LinearLayout) findViewById(R.id.alarm_panel_ll);
		imagePanel=(LinearLayout) findViewById(R.id.image_panel_ll);
		cameraNameText=(TextView) findViewById(R.id.camera_name_tv);
		cameraIconImage=(ImageView) findViewById(R.id.camera_iv);
		TextView cameraUidText =(TextView) findViewById(R.id.camera_uid_tv);
		cameraUidText.setText(deviceUid);
		ipInfoLayout=(LinearLayout) findViewById(R.id.net_work_info_ll);
		ipLayout=(RelativeLayout) findViewById(R.id.ip_rl);
		ipText=(TextView) findViewById(R.id.ip_tv);
		subnetLayout=(RelativeLayout) findViewById(R.id.subnetmask_rl);
		subnetText=(TextView) findViewById(R.id.subnetmask_tv);
		gatewayLayout=(RelativeLayout) findViewById(R.id.gateway_rl);
		gatewayText=(TextView) findViewById(R.id.gateway_tv);
		dnsLayout=(RelativeLayout) findViewById(R.id.dns_rl);
		dnsText=(TextView) findViewById(R.id.dns_tv);
		ipLayout.setOnClickListener(clickHandler);
		subnetLayout.setOnClickListener(clickHandler);
		gatewayLayout.setOnClickListener(clickHandler);
		dnsLayout.setOnClickListener(clickHandler);
		autoGetNetImage=(ImageView) findViewById(R.id.auto_get_net_iv);
		autoGetNetImage.setOnClickListener(clickHandler);
		sdcardFreeSizeText=(TextView) findViewById(R.id.sdcard_free_size_tv);//剩余空间
		timeZoneText=(TextView) findViewById(R.id.time_zone_tv);//时区
		findViewById(R.id.time_zone_change_rl).setOnClickListener(clickHandler);
		findViewById(R.id.camera_pwd_change_rl).setOnClickListener(clickHandler);
		findViewById(R.id.record_model_change_rl).setOnClickListener(clickHandler);
		findViewById(R.id.camera_check_qrcode_rl).setOnClickListener(clickHandler);
		allDayRecordLayout = (RelativeLayout)findViewById(R.id.recodetime_settings_change_rl);
		allDayRecordLayout.setOnClickListener(clickHandler);
		recordModeText=(TextView) findViewById(R.id.record_model_tv);
		formatSdcardLayout=(RelativeLayout) findViewById(R.id.format_sdcard_rl);
		formatSdcardLayout.setOnClickListener(clickHandler);
		speakSeekBar=(SeekBar)findViewById(R.id.seekBarspeak);
		// Volume range is 0 to 255 for both bars. The value is sent only when the finger is
		// lifted, not while dragging, and the local field is updated after the send.
		speakSeekBar.setMax(255);
		micSeekBar=(SeekBar)findViewById(R.id.seekBarmic);
		micSeekBar.setMax(255);
		speakSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				MainCameraFragment.channelIpcManagement.SetSpeakParam(deviceInfo.UID, arg0.getProgress());
				speakerVolume=arg0.getProgress();
				progressBar.show();
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

			}
		});
		//mic
		micSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				MainCameraFragment.channelIpcManagement.SetMICParam(deviceInfo.UID,arg0.getProgress());
				micVolume=arg0.getProgress();
				progressBar.show();
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			}
		});
		clockWatermarkImage=(ImageView) findViewById(R.id.clock_watermark_iv);
		vrModeImage=(ImageView) findViewById(R.id.isvrmode_iv);
		summertimeMarkImage=(ImageView) findViewById(R.id.summertime_mark_iv);
		defenseLayout=(RelativeLayout) findViewById(R.id.global_protection_rl);
		defenseLayout.setOnClickListener(clickHandler);
		summertimeLayout= (RelativeLayout) findViewById(R.id.summertime_mark_change_rl);//夏令时
		summertimeLayout.setOnClickListener(clickHandler);
		motionDetectEnableLayout= (RelativeLayout) findViewById(R.id.motiondetect_enable_change_rl);
		motionDetectEnableLayout.setOnClickListener(clickHandler);
		clockWatermarkLayout=(RelativeLayout) findViewById(R.id.clock_watermark_change_rl);
		clockWatermarkLayout.setOnClickListener(clickHandler);
		armingSwitchImage=(ImageView) findViewById(R.id.protection_enable_iv);
		detailSwitchImage=(ImageView) findViewById(R.id.motion_enable_iv);
		detailSwitchImage.setOnClickListener(clickHandler);
		detailLayout=(RelativeLayout) findViewById(R.id.motion_detection_change_rl);
		detailLayout.setOnClickListener(clickHandler);
		motionDetectionText=(TextView) findViewById(R.id.motion_detection_tv);
		findViewById(R.id.ir_change_rl).setOnClickListener(clickHandler);
		irLedChangeLayout=(RelativeLayout) findViewById(R.id.irled_change_rl);
		irLedChangeLayout.setOnClickListener(clickHandler);
		irModeText=(TextView) findViewById(R.id.ir_tv);
		irLedText=(TextView) findViewById(R.id.irled_tv);
		privacyModeLayout=(RelativeLayout) findViewById(R.id.privacy_mode_rl);//隐私开关
		privacyModeLayout.setOnClickListener(clickHandler);
		// For models 13, 28 and 14 the music and add buttons react through onTouch. Other models
		// open the extra menu through a click on otherChooseFrame instead.
		if("13".equals(deviceModel) || "28".equals(deviceModel) || "14".equals(deviceModel)){
			musicFrame=(FrameLayout) findViewById(R.id.music_fl);
			musicImage=(ImageView) findViewById(R.id.music_iv);
			musicImage.setBackgroundResource(R.drawable.live_btn_cctv_music02);
			((AutoChangeThemeImageView) musicImage).setCanFresh(true);
			musicImage.setOnTouchListener(this);
			//其他
			addImage=(ImageView) findViewById(R.id.live_other_choose_img);
			((AutoChangeThemeImageView) addImage).setCanFresh(true);
			addImage.setBackgroundResource(R.drawable.live_btn_cctv_add02);
			addImage.setOnTouchListener(this);
		}else{
			otherChooseFrame.setOnClickListener(this);//其他菜单
		}
		/** 隐私设置密码 */
		privacyPwdLayout=(RelativeLayout) findViewById(R.id.privacy_pwd_rl);
		privacyPwdLayout.setOnClickListener(clickHandler);
		privacySwitchImage=(ImageView) findViewById(R.id.privacy_mode_img);
		// Privacy rows need camera versionData of at least 0x08 and ISSHOWPRIVATEMODE. A null
		// camera hides them.
		if(camera != null && camera.versionData >= 0x08 && UbiaApplication.ISSHOWPRIVATEMODE){
			privacyModeLayout.setVisibility(View.VISIBLE);
			privacyPwdLayout.setVisibility(View.VISIBLE);
		}else{
			privacyModeLayout.setVisibility(View.GONE);
			privacyPwdLayout.setVisibility(View.GONE);
		}
		if (UIFuntionUtil.needPrivateView() || "13".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.getInstance().getVersionNameSub().equals("28") || "14".equals(deviceModel)) {
			if (privacyModeLayout.getVisibility() == View.VISIBLE)
				privacyPwdLayout.setVisibility(View.VISIBLE);
			else
				privacyPwdLayout.setVisibility(View.GONE);
		} else {
			privacyPwdLayout.setVisibility(View.GONE);
		}
		// This check runs last, so the password row always ends up with the same visibility as the
		// privacy mode row, whatever the branch above chose.
		if (privacyModeLayout.getVisibility() == View.VISIBLE)
			privacyPwdLayout.setVisibility(View.VISIBLE);
		else
			privacyPwdLayout.setVisibility(View.GONE);
		
		findViewById(R.id.filp_change_rl).setOnClickListener(clickHandler);
		filpPutmodeLayout=(RelativeLayout) findViewById(R.id.filp_putmode_change_rl);//倒置模式
		filpPutmodeLayout.setOnClickListener(clickHandler);
		isVrModeChangeLayout=(RelativeLayout) findViewById(R.id.isvrmode_change_rl);
		isVrModeChangeLayout.setOnClickListener(clickHandler);
		filpText=(TextView) findViewById(R.id.filp_tx);
		filpPutmodeText=(TextView) findViewById(R.id.filp_putmode_tx);
		wifiLayout=(RelativeLayout) findViewById(R.id.wifi_change_rl);//wifi布局
		wifiLayout.setOnClickListener(clickHandler);
		wifiSsidText=(TextView) findViewById(R.id.txtWiFiSSID);//ssid
		wifiSignalImage= (ImageView) findViewById(R.id.wifi_signl_iv);
		wifiLockImage=(ImageView) findViewById(R.id.wifi_lock_iv);
		photoTipLayout=(LinearLayout) findViewById(R.id.live_photo_tip_ll);
		otherPanelLayout=(RelativeLayout) findViewById(R.id.live_other_panel_rl);
		findViewById(R.id.viedo_playback_ll).setOnClickListener(clickHandler);//录影回放
		findViewById(R.id.photo_album_ll).setOnClickListener(clickHandler);
		musicLayout=(LinearLayout) findViewById(R.id.music_ll);
		musicLayout.setOnClickListener(clickHandler);
		passwordWarnText=(TextView) findViewById(R.id.pwd_tip_tv);
		findViewById(R.id.camera_checkupdate_change_rl).setOnClickListener(clickHandler);
		
		presetPanel=(LinearLayout) findViewById(R.id.live_preset_panel_ll);
		presetLayout=(RelativeLayout) findViewById(R.id.live_preset_vertical_rl);
		presetLayout.setOnClickListener(clickHandler);
		presetInfoLayout=(LinearLayout) findViewById(R.id.preset_information_ll);
		controlPanelLayout=(LinearLayout) findViewById(R.id.ptz_information_ll);//云台布局
		showPresetText=(TextView) findViewById(R.id.show_preset_show_tv);
		showPtzText=(TextView) findViewById(R.id.show_ptz_show_tv);
		//需要初始化控制View
		initControlViews();
		showPtzText.setOnClickListener(this);
		showPresetText.setOnClickListener(this);
		presetListView=(ListView) findViewById(R.id.liv_preset_lv);
		presetListView.setAdapter(presetAdapter);
		emptyLayout=(LinearLayout) findViewById(R.id.no_preset_tips_ll);
		emptyText =(TextView) findViewById(R.id.getting_preset_tip);
		addPresetPanel=(LinearLayout) findViewById(R.id.add_preset_ll);
		addPresetPanel.setOnClickListener(this);
		// The preset row and the add-preset panel are shown only when capabilityFlag is set. When
		// it is clear, only the preset row is hidden.
		if (capabilityFlag){
			addPresetPanel.setVisibility(View.VISIBLE);
			if(presetLayout!=null){
				presetLayout.setVisibility(View.VISIBLE);
			}
		}else {
			if(presetLayout!=null){
				presetLayout.setVisibility(View.GONE);
			}
		}
		updatePresetListVisibility();
		// One-time jump to mode 102, only in portrait with playback hidden. The flag is cleared so
		// later calls restore currentMode and currentPanel instead. The bottom panel sizing, the
		// firmware text views and the push, environment, event and sensor listeners below are set
		// only in the else branch.
		if (!landscapeMode&&playbackPanel.getVisibility()==View.GONE
				&&pendingMenuSwitch) {
			switchMode(102);
			pendingMenuSwitch=false;
		} else {
			switchMode(currentMode);
			switchPanel(currentPanel);
			// 设置底部面板高度
			ViewGroup.LayoutParams bottomLayoutParams = otherPanelLayout.getLayoutParams();
			// dpi is the raw screen height in pixels, not a density.
			float dpi=(float) screenHeight;
			int dmarginTop=20;//listview的margin top，默认值 20
			int dButtonImageWH=80;//button withANDheight，默认值 80
			// Heights from 1280 to 1800 inclusive keep the defaults of 150, 20 and 80.
			bottomLayoutParams.height = 150;
			if(screenHeight <1280){
				// Scale is 1.2 × height/1280, rounded to one decimal. Example: 1080 gives 10.125,
				// rounded to 10, so 1.0; that yields height 110, margin 20 and button 80. 720
				// gives 6.75, rounded to 7, so 0.7; that yields 77, 14 and 56.
				float dMinusScale = (float)Math.round( (dpi/1280f) * 12)/10f ;

				bottomLayoutParams.height = (int) (110 * dMinusScale);
				dmarginTop=(int) (20*dMinusScale);
				dButtonImageWH=(int) (80*dMinusScale);

			}else if(screenHeight>1800&&screenHeight <1920){
				// Same rule against 1920. Example: 1850 gives 11.56, rounded to 12, so 1.2; that
				// yields height 300, margin 24 and button 182.
				float dMinusScale = (float)Math.round( (dpi/1920f) * 12)/10f ;
				bottomLayoutParams.height = (int) (250 * dMinusScale);
				dmarginTop=(int) (20*dMinusScale);
				dButtonImageWH=(int) (152*dMinusScale);
			}else if(screenHeight>=1920){
				// 1920 and above use fixed sizes, not a scale.
				bottomLayoutParams.height = 330;
				dmarginTop=(int) (36);
				dButtonImageWH=(int) (152);
			}
			LinearLayout.LayoutParams listParams1 = (LinearLayout.LayoutParams) findViewById(R.id.viedo_playback_ll).getLayoutParams();
			LinearLayout.LayoutParams listParams2 = (LinearLayout.LayoutParams) findViewById(R.id.music_ll).getLayoutParams();
			LinearLayout.LayoutParams listParams3 = (LinearLayout.LayoutParams) findViewById(R.id.photo_album_ll).getLayoutParams();
			listParams1.setMargins(0, dmarginTop, 0, 0);
			listParams2.setMargins(0, dmarginTop, 0, 0);
			listParams3.setMargins(0, dmarginTop, 0, 0);
			// The music entry is hidden after its margin is set, so the margin applies only if it
			// is shown again elsewhere.
			findViewById(R.id.music_ll).setVisibility(View.GONE);
			// Each button is resized only if its view has already been assigned. A null one keeps
			// its layout size.
			if(firstMenuImage!=null){
				ViewGroup.LayoutParams params = firstMenuImage.getLayoutParams();
				params.width = dButtonImageWH;
				params.height = dButtonImageWH;
			}
			if(albumImage!=null){
				ViewGroup.LayoutParams params2 = albumImage.getLayoutParams();
				params2.width = dButtonImageWH;
				params2.height = dButtonImageWH;
			}
			if(musicImage!=null){
				ViewGroup.LayoutParams params3 = musicImage.getLayoutParams();
				params3.width = dButtonImageWH;
				params3.height = dButtonImageWH;
			}
	
			firmwareVersionText=(TextView) findViewById(R.id.firmware_version_tv);
			deviceUbootText=(TextView) findViewById(R.id.device_uboot_tv);
			firmwareKernelText=(TextView) findViewById(R.id.firmware_kernel_tv);
			firmwareFilesystemText=(TextView) findViewById(R.id.firmware_filessystem_tv);
			vrModeGrayImage=(ImageView) findViewById(R.id.vr_mode_gray_iv);
			vrModeGrayImage.setOnClickListener(this);
	
	
			findViewById(R.id.push_management_rl).setOnClickListener(clickHandler);
			findViewById(R.id.environment_change_rl).setOnClickListener(clickHandler);
			findViewById(R.id.event_notification_change_rl).setOnClickListener(clickHandler);
			environmentText =(TextView) findViewById(R.id.environment_tx);
			eventNotificationText =(TextView) findViewById(R.id.event_notification_tv);
			presetChangeLayout = (RelativeLayout) findViewById(R.id.preset_change_ll);
			presetChangeLayout.setOnClickListener(clickHandler);
			sensorSettingLayout = (RelativeLayout) findViewById(R.id.sensor_setting_rl);
			sensorSettingLayout.setOnClickListener(clickHandler);
			refreshDeviceInfo();
		}
	}

	private void refreshDeviceInfo() {
		cameraNameText.setText(deviceInfo.nickName);
		((TextView) findViewById(R.id.uid_tv)).setText(deviceUid);
		if (currentBitmap != null) {
			cameraIconImage.setImageBitmap(currentBitmap);
		} else {
			cameraIconImage.setImageBitmap(deviceInfo.getSnapshot());
		}
		if (deviceInfo.getDii() != null) {
			ipInfoLayout.setVisibility(View.VISIBLE);
			setSubTabHighlight(deviceInfo.getDii().fgDhcp);
			ipText.setText(deviceInfo.getIpcIp());
			subnetText.setText(deviceInfo.getDii().subNetMaskStr);
			gatewayText.setText(deviceInfo.getDii().gatewayStr);
			dnsText.setText(deviceInfo.getDii().dnsStr);
		}
		double free = 0.0;
		double total = 0.0;
		// Sizes are divided by 1024 and labelled G. For example, sdTotal 30720 shows as "30.0G". A
		// value of -1 and a value of 0 each get their own message.
		if (deviceInfo.sdTotal > 0) {
			free = (float) deviceInfo.sdFree / 1024.0;
			total = deviceInfo.sdTotal / 1024.0;
			String text = String.format("%.1f", free) + "G/"
			+ String.format("%.1f", total) + "G";
			sdcardFreeSizeText.setText(text);
		} else {
			if (deviceInfo.sdTotal == -1) {
				sdcardFreeSizeText.setText(""
						+ getString(R.string.comfirm_del_device_content));
			} else if (deviceInfo.sdTotal == 0) {
				sdcardFreeSizeText.setText(""
						+ getString(R.string.comfirm_del_device_content_2));
			}
		}

		if (deviceInfo.getP2pVersion() > 2) {
			playbackTypeImage = (ImageView) findViewById(R.id.playback_type_img);
			if (playbackTypeImage != null) {
				playbackTypeImage.setVisibility(View.VISIBLE);
			}
		}

		// The format entry stays visible for any non-zero sdTotal, including -1.
		if (deviceInfo.sdTotal != 0) {
			formatSdcardLayout.setVisibility(View.VISIBLE);
		} else {
			formatSdcardLayout.setVisibility(View.GONE);
		}

		// -1 means no time zone. Other values are used as an index only when below the array
		// length.
		if (deviceInfo.nGMTDiff != -1
				&& deviceInfo.nGMTDiff < timeZoneNames.length) {
			timeZoneText.setText(timeZoneNames[deviceInfo.nGMTDiff]);
		}

		if (deviceInfo.recordmode != -1) {
			setRecordModeText(deviceInfo.recordmode);
		}

		// Both volumes are clamped to 0 to 255 before they reach the seek bars.
		if (deviceInfo.micvolume > 255) {
			deviceInfo.micvolume = 255;
		}
		if (deviceInfo.micvolume < 0) {
			deviceInfo.micvolume = 0;
		}

		if (deviceInfo.speakervolume > 255) {
			deviceInfo.speakervolume = 255; // set value to 255.
		}
		if (deviceInfo.speakervolume < 0) {
			deviceInfo.speakervolume = 0; // set value to 0.
		}
		speakSeekBar.setProgress(deviceInfo.speakervolume);
		micSeekBar.setProgress(deviceInfo.micvolume);

		if (deviceInfo.getfgNoGlobalDefense() == 1) {
			defenseLayout.setVisibility(View.VISIBLE);
		} else {
			defenseLayout.setVisibility(View.GONE);
		}
		if (deviceInfo.getFgSupportSummerTime() == 1) {
			summertimeLayout.setVisibility(View.VISIBLE);
		} else {
			summertimeLayout.setVisibility(View.GONE);
		}
		if (deviceInfo.getFgSupportRF() == 1) {
		} else {
			if (deviceInfo.getFgSupportZibeeMode() == 1) {
			} else {
			}
		}
		if (deviceInfo.getFgIrLedUseArrayLed() == 0) {
			irLedChangeLayout.setVisibility(View.GONE);
		} else {
			irLedChangeLayout.setVisibility(View.VISIBLE);
		}

		// A view password equal to "admin" shows the red warning.
		if ("admin".equals(deviceInfo.viewPassword)) {
			passwordWarnText.setVisibility(View.VISIBLE);
			passwordWarnText
			.setTextColor(getResources().getColor(R.color.red));
		} else {
			passwordWarnText.setVisibility(View.GONE);
		}
		if (isVrModeChangeLayout != null && deviceInfo.getVrmode() != 0) {
			isVrModeChangeLayout.setVisibility(View.VISIBLE);
		} else if (isVrModeChangeLayout != null) {
			isVrModeChangeLayout.setVisibility(View.GONE);
		}
		setIrModeText(deviceInfo.irsetting);
		setIrLedText(deviceInfo.ir_led_mode);
		setMotionSensitivityText(deviceInfo.motionsensitivity);
		updateFlipText(deviceInfo.videoflips);
		updateSwitchImage(deviceInfo.osdEnable == 1);
		updateInstallModeText(deviceInfo.getInstallmode());
		setSwitchOn(deviceInfo.bitSummerTimeSwitch == 1);
		setLightModelText(deviceInfo.envmode);
		setSoundModeText(deviceInfo.alarmmode);
		updateSwitchIcon(deviceInfo.vrmode);
		firmwareVersionText.setText(deviceInfo.sAppVer);
		deviceUbootText.setText(deviceInfo.dwUbootVer);
		firmwareKernelText.setText(deviceInfo.dwKernelVer);
		firmwareFilesystemText.setText(deviceInfo.dwRootfsVer);

		// presetLayout may be absent from the layout, hence the null checks.
		if (deviceInfo.getFgSupportPreset() == 1) {
			if (presetLayout != null) {
				presetLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (presetLayout != null) {
				presetLayout.setVisibility(View.GONE);
			}
		}

		// The bottom panel shows when either RF or Zigbee mode is supported.
		if (deviceInfo.getFgSupportRF() == 1) {
			sensorSettingLayout.setVisibility(View.VISIBLE);
		} else {
			if (deviceInfo.getFgSupportZibeeMode() == 1) {
				sensorSettingLayout.setVisibility(View.VISIBLE);
			} else {
				sensorSettingLayout.setVisibility(View.GONE);
			}
		}

		if (capabilityFlag) {
			presetChangeLayout.setVisibility(View.VISIBLE);
		} else {
			presetChangeLayout.setVisibility(View.GONE);
		}

		if (deviceInfo.getFgSupportAlarmSoundSwitch() == 1) {
			alarmSoundLayout.setVisibility(View.VISIBLE);
		} else {
			alarmSoundLayout.setVisibility(View.GONE);
		}

		setAlarmSwitchImage(alarmSoundEnabled);
	}

	private void initTopMenus() {
		VelbeVoLiveViewTopMenu deviceInfoTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.device_info),
				R.drawable.selector_live_device_info_setting);
		VelbeVoLiveViewTopMenu storeSettingTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.store_setting),
				R.drawable.selector_live_store_setting);
		VelbeVoLiveViewTopMenu volumeSettingTotalMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.volume_setting),
				R.drawable.selector_live_volume_setting);

		VelbeVoLiveViewTopMenu alarmSettingTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.alarm_setting_live),
				R.drawable.selector_live_alarm_setting);
		VelbeVoLiveViewTopMenu networkSettingTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.network_setting),
				R.drawable.selector_live_network_setting);
		VelbeVoLiveViewTopMenu liveImageSettingTopMenu = new VelbeVoLiveViewTopMenu(
				getString(R.string.image_setting),
				R.drawable.selector_live_image_setting);
		// Insertion order, not creation order, fixes the panel indexes: 0 device info, 1 storage,
		// 2 image, 3 alarm, 4 network, 5 volume.
		topMenuList.add(deviceInfoTopMenu);
		topMenuList.add(storeSettingTopMenu);
		topMenuList.add(liveImageSettingTopMenu);
		topMenuList.add(alarmSettingTopMenu);
		topMenuList.add(networkSettingTopMenu);
		topMenuList.add(volumeSettingTotalMenu);
		// refreshDeviceInfo indexes this array, so this method must run before it.
		timeZoneNames = getResources().getStringArray(R.array.TimeZoneList);
	}

	/*
	 * 构建顶部的菜单选项
	 */
	private void buildTopMenuBar() {
		menuContentLayout.removeAllViews();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		menuScrollView.setParam(this, dm.widthPixels, menuContentLayout,
				findViewById(R.id.shade_left),
				findViewById(R.id.shade_right),
				findViewById(R.id.rl_column));
		Paint pFont = new Paint();
		for (int i = 0; i < topMenuList.size(); i++) {
			TextView menuItemTextView = new TextView(this);
			ImageView menuItemImageView = new ImageView(this);
			menuItemTextView
			.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			menuItemTextView.setBackgroundResource(R.drawable.selector_radio_button);
			menuItemTextView.setGravity(Gravity.CENTER);
			menuItemTextView.setPadding(0, 5, 0, 5);
			menuItemTextView.setId(i);
			menuItemTextView.setSingleLine(true);
			menuItemTextView.setText(topMenuList.get(i).getMenuName());
			menuItemTextView.setTextColor(getResources().getColorStateList(
					R.color.font_style_top_menu));
			menuItemTextView.setBackgroundColor(getResources().getColor(R.color.bg_color2));
			menuItemTextView.setTextSize(10);

			menuItemImageView.setPadding(0, 10, 0, 0);
			menuItemImageView.setImageResource(topMenuList.get(i)
					.getMenuImageId());
			// The width is a sixth of the screen to match the six menus. For example, 1080 px
			// gives 180 px per item, and density 3.0 gives 15 px side margins.
			itemParams = new LinearLayout.LayoutParams(dm.widthPixels / 6,
					LayoutParams.WRAP_CONTENT);
			itemParams.leftMargin = (int) (5 * density);
			itemParams.rightMargin = (int) (5 * density);
			LinearLayout tempTopMenuLayout = new LinearLayout(this);
			tempTopMenuLayout.setId(i+1000);
			tempTopMenuLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tempTopMenuLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			tempTopMenuLayout.setLayoutParams(lp);
			// Edge items get 14 px on their outer side and 13 px inside. The last item gets 13 px
			// on both sides.
			if(i==0){
				tempTopMenuLayout.setPadding(14+0, 0, 13, 0);
			}else if(i== topMenuList.size()-1){
				tempTopMenuLayout.setPadding(13, 0, 13, 0);
			}else{
				tempTopMenuLayout.setPadding(13, 0, 14, 0);
			}
			tempTopMenuLayout.addView(menuItemImageView);
			tempTopMenuLayout.addView(menuItemTextView,
					itemParams);
			if(selectedMenuIndex==i){
				tempTopMenuLayout.setSelected(true);
			}
			tempTopMenuLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//通过id判断点击的哪一个
					for(int i=0;i<menuContentLayout.getChildCount();i++){
						// Looks up the wrapper by id i+1000 inside the child at the same position.
						// This relies on addView(tempTopMenuLayout, i) keeping child order equal
						// to list index, so switchPanel receives the list index.
						View menuItem = menuContentLayout.getChildAt(i).findViewById(i+1000);
						if( menuItem==arg0){
							menuItem.setSelected(true);
							switchPanel(i);
						}else{
							menuItem.setSelected(false);
						}
					}


				}
			});
			menuContentLayout.addView(tempTopMenuLayout, i);
		}
	}

	/**
	 * Only resizes in portrait. Landscape layout is left untouched.
	 */
	private void adjustVideoAspect(float videoWidth, float videoHeight) {
		if (!landscapeMode) {


			if (videoHeight != 0 && videoWidth != 0) {
				if (videoHeight != videoWidth) {
					if ((deviceInfo.getVrmode() == 0 && deviceInfo.getFgSupportFullView()==0) ||privacyMode){
						// Height over width. For example, 1280x720 gives 0.5625, so on a 1080 px
						// wide screen the views become 607 px tall.
						float sizeF = videoHeight / videoWidth;
						// The 0.01 tolerance skips relayout when the ratio has not really changed,
						// so repeated frame-size reports do not trigger layout passes.
						if (Math.abs(currentAspectRatio - sizeF) > 0.01) {
							int x = getWindowManager().getDefaultDisplay().getWidth();
							int y = getWindowManager().getDefaultDisplay().getHeight();
							double ligth = (double) x * (double) currentAspectRatio;
							RelativeLayout.LayoutParams layoutParamRel = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (x * sizeF));
							if (glView != null) {
								glView.setLayoutParams(layoutParamRel);
							}
							if (monitor != null) {
								monitor.setLayoutParams(layoutParamRel);
							}
							if (videoLayout != null) {
								videoLayout.setLayoutParams(layoutParamRel);
							}
							currentAspectRatio = sizeF;
						}
					}
				}
			}
			// In VR full-view mode the container returns to defaultAspectRatio while glView fills
			// it with MATCH_PARENT.
			if ( deviceInfo.getVrmode() != 0 && currentAspectRatio != defaultAspectRatio && deviceInfo.getFgSupportFullView()==1 &&!privacyMode) {
				int x = getWindowManager().getDefaultDisplay().getWidth();
				RelativeLayout.LayoutParams layoutParamRel = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (x * defaultAspectRatio));
				RelativeLayout.LayoutParams layoutParamRel2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				if (videoLayout != null) {
					videoLayout.setLayoutParams(layoutParamRel);
				}
				if (glView != null) {
					glView.setLayoutParams(layoutParamRel2);
				}
				if (monitor != null) {
					monitor.setLayoutParams(layoutParamRel);
				}
				currentAspectRatio = defaultAspectRatio;
			}
		}
	}
	private void updateDeviceIp(int type, int[] values) {
		progressBar.show();
		// Edits a copy built from the current info, so only the four fields selected by type
		// change. A type outside 0 to 3 sends the values unchanged. Values must hold at least four
		// entries.
		DevIpInfo mNetWorkInfo = new DevIpInfo(deviceInfo.getDii());

		switch (type) {
			case 0:
				mNetWorkInfo.ipAddress1 = values[0];
				mNetWorkInfo.ipAddress2 = values[1];
				mNetWorkInfo.ipAddress3 = values[2];
				mNetWorkInfo.ipAddress4 = values[3];
				break;
			case 1:
				mNetWorkInfo.subNetMask1 = values[0];
				mNetWorkInfo.subNetMask2 = values[1];
				mNetWorkInfo.subNetMask3 = values[2];
				mNetWorkInfo.subNetMask4 = values[3];
				break;
			case 2:
				mNetWorkInfo.gateway1 = values[0];
				mNetWorkInfo.gateway2 = values[1];
				mNetWorkInfo.gateway3 = values[2];
				mNetWorkInfo.gateway4 = values[3];
				break;
			case 3:
				mNetWorkInfo.dns1 = values[0];
				mNetWorkInfo.dns2 = values[1];
				mNetWorkInfo.dns3 = values[2];
				mNetWorkInfo.dns4 = values[3];
				break;
		}

		MainCameraFragment.channelIpcManagement.setNetWorkInfo(deviceInfo.UID, mNetWorkInfo);

	}

	private void showChangePasswordDialog(final DeviceInfo device) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater layoutInflater = dialog.getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.item_camera_pwd_change_home,
				null);
		dialog.setView(view);
		nameEditDrawable = (EditTextDrawable) view
		.findViewById(R.id.camera_connect_pwd_et);
		TextView cancelText = (TextView) view
		.findViewById(R.id.name_change_cancel);
		TextView comfirmText = (TextView) view
		.findViewById(R.id.name_change_ok);
		comfirmText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = nameEditDrawable.getText().toString();
				// An empty password is rejected with a message and nothing is saved.
				if (pwd.length() == 0) {
					getHelper().showMessage(R.string.configuration_info);
				} else {
					if (null == device) {
						return;
					}
					DatabaseManager manager = new DatabaseManager(
							LiveViewYLianIPCActivity.this);
					// The stored record is updated before the in-memory device, so the reconnect
					// below reads the new password.
					manager.updateDeviceInfoByDBID(device.DBID, device.UID,
							device.nickName, "", "", device.viewAccount, pwd,
							device.EventNotification, device.channelIndex,
							device.isPublic);
					device.viewPassword = pwd;
					// Status 6 is set before the connection restarts.
					device.connectionStatus = 6;
					dialog.dismiss();
					String uid = device.UID;
					String name = device.viewAccount;
					String pwds = device.viewPassword;
					String callId = "";
					LogHelper.d("test","33333333");
					LogHelper.d("test","55555555");
					// Stops and restarts the connection so it uses the new password. The 300 ms
					// sleep between stop and start runs on the UI thread and blocks it for that
					// time.
					MainCameraFragment.channelIpcManagement.StopPPPP(uid);
					try {
						Thread.sleep(300);
					} catch (Exception e) {
					}
					MainCameraFragment.channelIpcManagement.StartPPPP(device.nickName, uid, name, pwds, callId);
				}

			}
		});
		cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		drawableOn = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_seen);
		drawableOff = getResources().getDrawable(
				R.drawable.guide_connect_step03_icon_unseen);
		drawableOn.setBounds(0, 0, drawableOn.getIntrinsicWidth(),
				drawableOn.getIntrinsicHeight());
		drawableOff.setBounds(0, 0, drawableOff.getIntrinsicWidth(),
				drawableOff.getIntrinsicHeight());
		nameEditDrawable.setDrawableListener(nameEditListener);
		dialog.show();

	}

	// 显示升级提示框
	private void showUpdateDialog(final UpdateType type) {
		progressBar.dismiss();
		firmwareVersion = type.getIpcupgVer();
		final AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.Theme_Transparent).create();
		dialog.setCanceledOnTouchOutside(false);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_update_netgate, null);
		dialog.setView(layout);
		TextView sysShowTv = (TextView) layout.findViewById(R.id.sys_show_tv);
		sysShowTv.setText(getText(R.string.update_firmware_tip1)+deviceInfo.nickName+getText(R.string.update_firmware_tip2)+firmwareVersion);
		TextView ltfull = (TextView) layout.findViewById(R.id.name_change_cancel);
		TextView ltsimple = (TextView) layout.findViewById(R.id.name_change_ok);
		ltsimple.setText(getString(R.string.ok));
		ltsimple.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// b[0] carries the update selection bits. Here 0x20 is the only bit set.
				byte[] b = new byte[8];
				byte i = 0;
				i |= 0;
				i |= 0;
				i |= 0;
				i |= 0;
				i |= 0x20;
				i |= 0;
				b[0] = i;
				if (i == 0) {
					showToast(getText(R.string.please_select_update_files)
							.toString());
				} else {
					MainCameraFragment.channelIpcManagement.setUpdatefileinfo(
							deviceInfo.UID, b);
					// Message 100 is delayed by 30 s after the update request is sent.
					upgradeHandler.sendEmptyMessageDelayed(100, 30000);
					dialog.dismiss();
					showProgressDialog();
				}
			}
		});
		ltfull.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling clears the pending-upgrade flag.
				upgradePending = false;
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	private void addImageToGallery(File file) {
		ContentValues values = new ContentValues();
		// Registers the saved JPEG in MediaStore so it appears in the gallery.
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private void setTitleText(String title) {
		wifiSsidText.setText(title);
		// A null typeface with BOLD keeps the default family in bold.
		wifiSsidText.setTypeface(null, Typeface.BOLD);
	}

	/* ── 预置点对话框 ── */
	private void showPresetDialog(String preName,
			final PresetInfo presetInfo) {
		// Reset before reading the preset, so a reused dialog never keeps switch states from an
		// earlier preset.
		guardsEnabled = false;
		guardSwitchOn = false;

		// The dialog object is reused across calls; its content view is replaced each time.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.preset_dialog);
		}
		LayoutInflater inflater = dialog.getLayoutInflater();
		View layout = inflater.inflate(R.layout.item_preate_name_add, null);

		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		final EditText pet_name_et = (EditText) layout
				.findViewById(R.id.add_preset_name_et);
		TextView name_change_cancel = (TextView) layout
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) layout
				.findViewById(R.id.name_change_ok);
		final RelativeLayout watch_time_rl = (RelativeLayout) layout
				.findViewById(R.id.watch_time_rl);
		final EditText time_seconds_et = (EditText) layout
				.findViewById(R.id.time_seconds_et);
		final ImageView guards_enable_iv = (ImageView) layout
				.findViewById(R.id.guards_enable_iv);
		final ImageView guards_switch_iv = (ImageView) layout
				.findViewById(R.id.guards_switch_iv);
		final RelativeLayout guards_switch_rlayout = (RelativeLayout) layout
				.findViewById(R.id.guards_switch_rlayout);

		if (presetInfo.isGurads()) {
			guardsEnabled = true;
			guards_enable_iv.setImageResource(R.drawable.setting_switch_on);
			watch_time_rl.setVisibility(View.VISIBLE);
			guards_switch_rlayout.setVisibility(View.VISIBLE);

			if (presetInfo.getFgSwitch() == 1) {
				guardSwitchOn = true;
				guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
			}
			time_seconds_et.setText(presetInfo.getwDelaySec() + "");
		}

		guards_enable_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guardsEnabled = !guardsEnabled;
				if (guardsEnabled) {
					guards_enable_iv
							.setImageResource(R.drawable.setting_switch_on);
					watch_time_rl.setVisibility(View.VISIBLE);
					guards_switch_rlayout.setVisibility(View.VISIBLE);
				} else {
					guards_enable_iv
							.setImageResource(R.drawable.setting_switch_off);
					watch_time_rl.setVisibility(View.GONE);
					guards_switch_rlayout.setVisibility(View.GONE);
				}
			}
		});

		guards_switch_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guardSwitchOn = !guardSwitchOn;
				if (guardSwitchOn) {
					guards_switch_iv
							.setImageResource(R.drawable.setting_switch_on);
				} else {
					guards_switch_iv
							.setImageResource(R.drawable.setting_switch_off);
				}
			}
		});
		pet_name_et.setText(preName);
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name = pet_name_et.getText().toString().trim();
				String strTime = time_seconds_et.getText().toString().trim();
				// An unchanged name is rejected only for presets without guard settings, so a
				// guarded preset can be resaved with its name unchanged.
				if (preName.equals(name) && !presetInfo.isGurads()) {// 和原名称一样，不需要改
					ToastUtils.showShort(LiveViewYLianIPCActivity.this,
							getString(R.string.preset_name_repeat));
				} else if (name != null && name.length() > 0) {
					// The limit is on encoded bytes, not characters; 32 bytes or more is rejected.
					if (name != null && name.getBytes().length >= 32) {
						ToastUtils.showShort(LiveViewYLianIPCActivity.this,
								getString(R.string.input_tips));
					} else if (guardsEnabled) { // 设置报警信息
						if (strTime.isEmpty()) {
							ToastUtils.showShort(LiveViewYLianIPCActivity.this,
									getString(R.string.preset_tip_time_error));
							return;
						}

						// Empty input has already returned above; non-digit or overlong text and
						// values outside 0 to 300 seconds are rejected below.
						int time;
						try {
							time = Integer.parseInt(strTime);
						} catch (NumberFormatException e) {
							time = -1;
						}
						if (time < 0 || time > 300) {
							ToastUtils.showShort(LiveViewYLianIPCActivity.this,
									getString(R.string.preset_tip_time_error));
						} else {
							// Guarded presets are sent through rePresetGuards with the switch
							// state as 1 or 0 and the delay in seconds; plain presets use rePreset
							// with the preset index.
							MainCameraFragment.channelIpcManagement
									.rePresetGuards(deviceUid, name,
											0x1F, guardSwitchOn ? 1 : 0, time);
						}
					} else {
						MainCameraFragment.channelIpcManagement.rePreset(
								deviceUid, name, presetInfo.getPresetIndex());
					}
				} else {
					ToastUtils
							.showShort(LiveViewYLianIPCActivity.this, getString(
									R.string.input_preset_name_tip));
				}
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void decodeFrame(String uid, byte[] frameData,
							 int channel, int frameLength, int frameType,
							 int frameSequence, int videoMode, AVFrame frame) {
		// Frames are decoded only while destroyed is set and the two decode flags agree; any other
		// frame is dropped without touching the decoder.
		if (decodeRequested == decodeStarted && destroyed) {
			// The first frame after a reset builds a fresh decoder. It also frees both bitmaps,
			// since they may hold an older resolution.
			if (!decoderReady) {
				if (decoder != null) {
					decoder.release();
					decoder = null;
				}
				decoder = new H264Decoder();
				decoderReady = true;

				if (bitmapPair[0] != null) {
					bitmapPair[0].recycle();
				}
				if (bitmapPair[1] != null) {
					bitmapPair[1].recycle();
				}
				bitmapPair[0] = null;
				bitmapPair[1] = null;
			}
			// On failure everything is torn down and destroyed is cleared, so later frames are
			// skipped until destroyed is set again.
			if (decoder.decode(frameData, frameLength, 0L)) {
				if (destroyed) {
					argbBuffer[0] = decoder.getWidth();
					frameHeights[0] = decoder.getHeight();

					VRConfig.width = argbBuffer[0];
					VRConfig.height = frameHeights[0];

					// Alternate between the two bitmaps so one can be drawn while the next is filled
					bufferIndex = (bufferIndex + 1) % bitmapPair.length;
					// A resolution change frees both buffers and this frame is not shown. The next
					// frame recreates the buffer at the new size.
					if ((bitmapPair[bufferIndex] != null)
							&& ((bitmapPair[bufferIndex].getWidth() != argbBuffer[0])
							|| (bitmapPair[bufferIndex].getHeight() != frameHeights[0]))) {
						if (bitmapPair[0] != null) {
							bitmapPair[0].recycle();
						}
						if (bitmapPair[1] != null) {
							bitmapPair[1].recycle();
						}
						bitmapPair[0] = null;
						bitmapPair[1] = null;
					} else {
						if ((bitmapPair[bufferIndex] == null)
								|| (bitmapPair[bufferIndex].isRecycled())) {
							bitmapPair[bufferIndex] = Bitmap.createBitmap(argbBuffer[0],
									frameHeights[0], Bitmap.Config.RGB_565);
						}
						decoder.toBitmap(bitmapPair[bufferIndex]);

						currentBitmap = bitmapPair[bufferIndex];
						// This runs later on the UI thread and reads frameWidths at that time,
						// which a newer frame may have changed. Portrait layout only; landscape
						// keeps its own sizing.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (!landscapeMode) {
									adjustVideoAspect(argbBuffer[0], frameHeights[0]);
								}
							}
						});
						sendFrameToRenderer();
						// Recorded only after a frame has actually been rendered, so decode
						// failures and dropped frames leave the last shown sequence in place.
						this.frameSequence = frameSequence;
					}
				}
			}
			else {
				destroyed = false;
				if (bitmapPair[0] != null) {
					bitmapPair[0].recycle();
				}
				if (bitmapPair[1] != null) {
					bitmapPair[1].recycle();
				}
				bitmapPair[0] = null;
				bitmapPair[1] = null;
				if (decoder != null) {
					decoder.release();
					decoder = null;
					decoderReady = false;
				}
				// Requests collection right after the bitmap memory is released.
				System.gc();
			}
		}
	}

	private void updateSwitchImage(boolean on) {
		// The device's clock watermark state, which the toggle turns the other way.
		osdEnabled = on;
		if (on) {
			clockWatermarkImage.setImageResource(R.drawable.setting_switch_on);
		} else {
			clockWatermarkImage.setImageResource(R.drawable.setting_switch_off);
		}
	}

	public static boolean isExternalStorageMounted() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals("mounted");
	}

	private boolean saveBitmap(String path, Bitmap bitmap) {
		if (path == null || path.length() <= 0) {
			return false;
		}
		FileOutputStream stream = null;
		try {
			// false truncates any existing file instead of appending to it.
			stream = new FileOutputStream(path, false);
			// JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// On any failure the stream is closed and handleSavedFile is skipped.
			return false;
		}
		LogHelper.v("IOTCamera", "\u7f29\u7565\u56fe\u4fdd\u5b58\u6210\u529f");
		// Reached only after the file was fully written and closed.
		addImageToGallery(new File(path));
		return true;
	}

	private void updateMusicSoundIcon() {
        if(musicMuted){
            musicSoundIcon.setImageResource(R.drawable.music_sound_press);
            seekBar2.setVisibility(View.VISIBLE);
        }else{
            musicSoundIcon.setImageResource(R.drawable.music_sound);
            seekBar2.setVisibility(View.GONE);
        }
    }

	private void registerMusicCallback(){
		XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface(){

		@Override
		public void getBlueToothMusicListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getMusicAlbumListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getMusicTagCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getAlbumVoiceFileListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getMusicCategoryListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getMusicListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getSongListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void downLoadXMLYMusicCallback(boolean success) {
	}

		@Override
		public void delDownLoadMusicCallback(boolean success) {
	}

		@Override
		public void getDownLoadMusicListCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getDownLoadMusicStatusCallback(boolean is, boolean allData, byte[] data) {
	}

		@Override
		public void getLastTimePlayListCallback(boolean is, boolean fg_delete_tag, DeviceMusicInfo musicInfo) {
	}

		@Override
		public void delLastTimePlayListCallback(boolean success) {
	}

		@Override
		public void getHistoryPlayListCallback(boolean is, DeviceMusicInfo musicInfo, boolean fg_delete_tag) {
	}

		@Override
		public void playHistoryMusicCallback(boolean success) {
	}

		@Override
		public void delHistoryMusicCallback(boolean success) {
	}

		@Override
		public void playXMLYAlbumCallback(boolean success) {
	}

		@Override
		public void addFavoriteTrackCallback(boolean is) {
			// Adding and removing a favorite share the same messages: 100 on success, 102 on
			// failure.
			if(is){
				musicHandler.sendEmptyMessage(100);
			}else{
				musicHandler.sendEmptyMessage(102);
			}
	}

		@Override
		public void delFavoriteTrackCallback(boolean is) {

			if(is){
				musicHandler.sendEmptyMessage(100);
			}else{
				musicHandler.sendEmptyMessage(102);
			}
	}

		@Override
		public void getCollectionMusicCallback(boolean is, boolean allData, DeviceMusicInfo deviceMusicInfo) {
	}

		@Override
		public void setMusicPlayModeCallback(boolean success) {
			if(!success){
				musicHandler.sendEmptyMessage(102);
			}else{
				// The new mode comes back with the play status (message 103).
				MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
			}
	}

		@Override
		public void getCurrentMusicPlayStatusCallback(
				DeviceMusicInfo musicInfo) {
			// A status with no total time is ignored, so musicInfo keeps its last valid value.
			if(musicInfo.getTotal_time_sec() > 0){
				LiveViewYLianIPCActivity.this.musicInfo = musicInfo;
				musicHandler.sendEmptyMessage(103);
			}
	}

		@Override
		public void controlMusicPlayStatusCallback(boolean success) {
			// After a successful control command the current status is requested again, so the UI
			// reflects the device state.
			if(success){

			MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
		}else{
			musicHandler.sendEmptyMessage(102);
		}

		}

		@Override
		public void controlMusicPlayStatusWithTimeCallback(boolean success) {

			// A failed seek sends both 102 and 104, in that order.
			if(!success){
				musicHandler.sendEmptyMessage(102);
				musicHandler.sendEmptyMessage(104);
			}
		}

		@Override
		public void getCategoryRecommendCallback(boolean is, boolean all, byte[] data) {
	}

		@Override
		public void getBtPlaySystemStatusCallback(boolean is, DeviceBlueToothSystemInfo systemInfo) {
	}

		@Override
		public void setBtPlayProgressCallback(boolean success) {
	}

		@Override
		public void setBtPlayModeCallback(boolean success) {
	}

		@Override
		public void getCurBtPlayMusicStatusCallback(boolean is, DeviceBlueToothMusicInfo bluetoothMusicInfo) {
			if(is){
				LiveViewYLianIPCActivity.this.bluetoothMusicInfo = bluetoothMusicInfo;
				snapshotHandler.sendEmptyMessage(1119);
			}
	}

		@Override
		public void setBtPlayInputModeCallback(boolean success) {
	}

		@Override
		public void controlBtPlayModeCallback(boolean success) {
			// Same pattern for Bluetooth play mode: query the status again only on success.
			if(success){
				MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
			}

	}

		@Override
		public void selectBtPlayFileCallback(boolean success) {
	}

		@Override
		public void searchMusicCallback(boolean is,
				boolean allData, byte[] data) {
		}

		@Override
		public void getCurrentMusicPlayStatusCallback(int progress) {
			musicPlayState = progress;
			musicHandler.sendEmptyMessage(101);
		}

		@Override
		public void setBtPlayVoiceCallback(boolean success) {
		}
	});

	}

	private void initMediaCodec() {
		try {
			LogHelper.d("MediaCodec", "MediaCodec  MediaFormat initMediaDecode ");
			// The 100x100 size only configures the codec. No output surface is given, so decoded
			// frames come back in buffers as YUV420 planar.
			MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc",
					100, 100);
			mediaFormat.setInteger("color-format",
					MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
			mediaFormat.setInteger("bitrate", 100000);
			mediaFormat.setInteger("frame-rate", 15);
			mediaFormat.setInteger("i-frame-interval", 2);
			mediaCodec = MediaCodec.createDecoderByType("video/avc");
			mediaCodec.configure(mediaFormat, null, null, 0);
			mediaCodec.start();
			// Set only after start() succeeds; any exception releases the codec instead and leaves
			// this flag untouched.
			hardDecodeEnabled = true;
		} catch (Exception e) {
			e.printStackTrace();
			releaseHardDecoder();
		}
	}

	private void toggleAlarmSound() {
		// The local flag flips as soon as the request is sent, not when the device confirms it.
		progressBar.show();
		if (alarmSoundEnabled) {
			MainCameraFragment.channelIpcManagement.SetbAlarmSoundSwitchParam(
					deviceInfo.UID, 0);
			alarmSoundEnabled = false;
		} else {
			MainCameraFragment.channelIpcManagement.SetbAlarmSoundSwitchParam(
					deviceInfo.UID, 1);
			alarmSoundEnabled = true;
		}
	}

	private void initControlViews() {
		// The previous PTZ view is released before the view is looked up again, so listeners from
		// an earlier layout do not stay attached.
		if (ptzControlView != null)
			ptzControlView.releaseView();
		ptzControlView = null;
		ptzControlView = (PTZCtlView) findViewById(R.id.mycircle);
		ptzControlView.setLandscapePlay(landscapeMode);
		ptzControlView.setOnTouchMoveListener(this);
		amplifyLayout = (LinearLayout) findViewById(R.id.image_control_amplification_llayout);
		narrowLayout = (LinearLayout) findViewById(R.id.image_control_narrow_llayout);
		amplifyLayout.setOnClickListener(zoomListener);
		narrowLayout.setOnClickListener(zoomListener);

		zoomLayout = (LinearLayout) findViewById(R.id.image_control_zoom_llayout);
		// Zoom buttons appear only for device models "12", "31" and "30", and only when VR mode
		// and full view are both 0.
		if(("12".equals(deviceModel) || "31".equals(deviceModel) || "30".equals(deviceModel))&&deviceInfo.getVrmode()==0&&deviceInfo.getFgSupportFullView()==0){
			zoomLayout.setVisibility(View.VISIBLE);
			// The size listener and zoom layout are wired only in portrait.
			if(!landscapeMode){
				ptzControlView.setSizeChangeListener(this);
				zoomRelativeLayout = (RelativeLayout) findViewById(R.id.image_control_zoom_rlayout);
			}
		}else{
			zoomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops view, adapter and audio references so the activity's widgets can be collected. Code
	 * that runs after this must null-check any of these fields.
	 */
	private void releaseViews() {
		timeTextView = null;
		dateText = null;
		dateSelectScreenImage = null;
		recordStatusImage = null;
		talkStatusImage = null;
		bottomMenuLayout = null;
		clockWatermarkImage = null;
		calendarImage = null;
		playbackImage = null;
		dateSelectPreView = null;
		dateSelectNextView = null;
		dateSelectPreLayout = null;
		cruiseLinearLayout = null;
		backImage = null;
		deviceNameText = null;
		motionSwitchImage = null;
		amplifyButton = null;
		soundButton = null;
		recordImage = null;
		snapshotImage = null;
		speakerButton = null;
		cameraImage = null;
		vgaFrameLayout = null;
		popVgaTextView = null;
		menuFrameLayout = null;
		firstTabFrame = null;
		secondTabFrame = null;
		centerFrameLayout = null;
		fourthTabFrame = null;
		focusFrameLayout = null;
		sixthTabFrame = null;
		alarmFrameLayout = null;
		ptzPanelLayout = null;
		controlPanelLayout = null;
		showPtzButton = null;
		modeTextView = null;

		// releaseView has to run while the reference is still held. Once the field is nulled, the
		// view can no longer be reached to release it.
		if (ptzControlView != null) {
			ptzControlView.releaseView();
		}
		ptzControlView = null;
		brightnessFrameLayout = null;
		contrastFrameLayout = null;
		defaultImageFrameLayout = null;
		brightnessTextView = null;
		contrastTextView = null;
		extraLayout = null;
		bottomRelativeLayout = null;
		audioHelper = null;
		channelListener = null;
		// Reset along with the audio objects so no later code sees playback as running without a
		// player.
		isPlaying = false;
		monitorContainerLayout = null;
		squareLayout = null;
		resolutionTextView = null;
		frameRateTextView = null;
		dialogTitleTextView = null;
		createGroupPopup = null;
		popupAnchorView = null;
		popupContentLayout = null;
		res = null;
		strName = null;
		txtTitle = null;
		txtSubTitle = null;
		txtTips = null;
		layoutOpt2 = null;
		rlBottom = null;
		ptzInfo = null;
		player = null;
		audioEncoder = null;
		presetListView = null;
		emptyLayout = null;
		emptyText = null;
		presetControlLayout = null;
		cruiseControlLayout = null;
		ltBottomImgs = null;
		ltAdapter = null;
		firstMenuImage = null;
		albumImage = null;
		alarmSoundSwitchImage = null;
		alarmSoundIconImage = null;
		alarmSoundLayout = null;
		appVerText = null;
		deviceUbootText = null;
		firmwareKernelText = null;
		firmwareFilesystemText = null;
		layoutCameraInfo = null;
		layoutCruisePoint = null;
		cruiseListView = null;
		bottomBar = null;
		presetLayout = null;
		cruiseRelativeLayout = null;
		menuScrollView = null;
		layoutDateSelect = null;
		layoutMonitor = null;
		clickHandler = null;
		photoAdapter = null;
		fullscreenImageView = null;
		animation1 = null;
		animationImage = null;
		autoRotateButton = null;
		rotationSettingButton = null;
		deviceModel = null;
		btMusicButton = null;
		animation2 = null;
		musicAnimationImage = null;
	}

	private void updateAutoRotateIcon() {
        // Null after releaseViews, so a late call must do nothing instead of throwing.
        if (autoRotateButton != null) {
            if (autoPlay) {
                autoRotateButton.setImageResource(R.drawable.live_automatic_rotation_press);
            } else {
                autoRotateButton.setImageResource(R.drawable.live_automatic_rotation);
            }
        }
    }
	
	private void openTimezoneSelector(){
		 Intent intent = new Intent();
	     Bundle bundle = new Bundle();
	       // These extra keys and request code 0 are what the timezone screen and the result
	       // handling in this activity rely on.
	       bundle.putString("dev_uuid", deviceInfo.UUID);
         bundle.putString("dev_uid", deviceInfo.UID);
         bundle.putInt("TimezoneIndex", deviceInfo.nGMTDiff);
         intent.putExtras(bundle);
        intent.setClass(LiveViewYLianIPCActivity.this,SelectTimezoneYLianIpcActivity.class);
         startActivityForResult(intent, 0);
	}
	
	 private void showPasswordChangeDialog() {
	        // The dialog is built once and then reused. A later call only shows it again, with the
	        // same views and whatever text was left in them.
	        if (alertDialog1 != null) {
	            alertDialog1.show();
	        } else {
	            alertDialog1 = new AlertDialog.Builder(this).create();
	            LayoutInflater inflater = alertDialog1.getLayoutInflater();
	            View view = inflater.inflate(R.layout.item_camera_pwd_change, null);
	            alertDialog1.setView(view);
	            final EditText et1 = (EditText) view.findViewById(R.id.camera_old_pwd_et);
	            editDrawable = (EditTextDrawable) view.findViewById(R.id.camera_new_pwd_et);
	            TextView tv1 = (TextView) view.findViewById(R.id.name_change_cancel);
	            TextView tv2 = (TextView) view.findViewById(R.id.name_change_ok);

	            tv2.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    String userPsw =et1.getText().toString();
	                    String newsPsw = editDrawable.getText().toString();
	                    // The checks run in order: both fields filled, old password equal to the
	                    // stored one, new password different from the old. The request is sent
	                    // only when all three pass.
	                    if (et1.length() == 0 || newsPsw.length() == 0) {
	                        getHelper().showMessage(R.string.configuration_info);
	                    } else {
	                        if (!userPsw.equals(deviceInfo.viewPassword)) {
	                            showToast(R.string.tips_old_password_is_wrong);
	                        } else if (userPsw.equals(newsPsw)) {
	                            showToast(R.string.password_new_old_equal);
	                        } else {
	                            if (deviceInfo != null) {
	                                MainCameraFragment.channelIpcManagement.SetNewPasswordParam(deviceInfo.UID, userPsw,
	                                		newsPsw);
	                            }
	                            // Stored before the device answers, while the progress bar covers
	                            // the wait for the result.
	                            mNewPassword = newsPsw;
	                            alertDialog1.dismiss();
	                            progressBar.show();
	                        }
	                    }
	                }
	            });

	            tv1.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {

	                    alertDialog1.dismiss();
	                }
	            });

	            // setCompoundDrawables draws each drawable at its own bounds. Without these
	            // setBounds calls the eye icons would have zero size and not show.
	            drawableOn = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
	            drawableOff = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
	            drawableOn.setBounds(0, 0, drawableOn.getIntrinsicWidth(), drawableOn.getIntrinsicHeight());
	            drawableOff.setBounds(0, 0, drawableOff.getIntrinsicWidth(), drawableOff.getIntrinsicHeight());

	            editDrawable.setDrawableListener(editDrawableListener);
	            // Has to come after drawableOn and drawableOff are loaded, because it puts one of
	            // them into the field.
	            updatePasswordVisibility();
	            alertDialog1.show();
	        }
	    }

	    private void showRecordSettingDialog() {
	        // Unlike the password dialog, a new dialog is built on every call. The highlight
	        // therefore always reflects the current recordmode.
	        alertDialog2 = new AlertDialog.Builder(this).create();
	        LayoutInflater inflaterr = alertDialog2.getLayoutInflater();
	        View viewr = inflaterr.inflate(R.layout.item_ipc_setting_choose, null);
	        alertDialog2.setView(viewr);
	        TextView tv_name = (TextView) viewr.findViewById(R.id.setting_title_tv);
	        TextView tv3_op1 = (TextView) viewr.findViewById(R.id.options01_tv);
	        TextView tv3_op2 = (TextView) viewr.findViewById(R.id.options02_tv);
	        TextView tv3_op3 = (TextView) viewr.findViewById(R.id.options03_tv);

	        tv_name.setText(getString(R.string.txtRecordSetting));

	        tv3_op1.setText(getString(R.string.close_record));
	        tv3_op1.setVisibility(View.VISIBLE);
	        tv3_op2.setText(getString(R.string.all_day_record));
	        tv3_op2.setVisibility(View.VISIBLE);
	        tv3_op3.setText(getString(R.string.alarm_record));
	        tv3_op3.setVisibility(View.VISIBLE);

	        // The highlight reads recordmode 0, 1 or 2. Any other value leaves no option
	        // highlighted.
	        if (deviceInfo.recordmode == 0) {
	            tv3_op1.setTextColor(getResources().getColor(R.color.blue_light));// set select color
	        } else if (deviceInfo.recordmode == 1) {
	            tv3_op2.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.recordmode == 2) {
	            tv3_op3.setTextColor(getResources().getColor(R.color.blue_light));
	        }

	        // set close record (the first 4 bytes of the buffer hold the record mode)
	        tv3_op1.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                if(recordTimeWeekData != null){
	                	// Writes 0 as 4 little-endian bytes over the start of the buffer.
	                	// arraycopy throws if the buffer is shorter than 4.
	                	System.arraycopy(Packet.intToByteArray_Little(0), 0, recordTimeWeekData, 0, 4);
	                	MainCameraFragment.channelIpcManagement.SetRecordTimeParam(deviceInfo.UID, recordTimeWeekData,
	                			64);
	                	progressBar.show();
	                }
	                alertDialog2.dismiss();
	            }
	        });
	        // set all day record
	        tv3_op2.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	if(recordTimeWeekData != null){
	            		// The all-day option writes 7, so the first bytes become 07 00 00 00.
	            		System.arraycopy(Packet.intToByteArray_Little(7), 0, recordTimeWeekData, 0, 4);
	                	MainCameraFragment.channelIpcManagement.SetRecordTimeParam(deviceInfo.UID, recordTimeWeekData,
	                			64);
	                	progressBar.show();
	            	}
	                
	                alertDialog2.dismiss();

	            }
	        });
	        // set alarm record
	        tv3_op3.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	if(recordTimeWeekData != null){
	                	// The alarm option writes 3, so the first bytes become 03 00 00 00.
	                	System.arraycopy(Packet.intToByteArray_Little(3), 0, recordTimeWeekData, 0, 4);
	                	MainCameraFragment.channelIpcManagement.SetRecordTimeParam(deviceInfo.UID, recordTimeWeekData,
	                			64);
	                	progressBar.show();
	            	}
	                
	                alertDialog2.dismiss();
	            }
	        });

	        alertDialog2.show();
	    }

	    private void updatePasswordVisibility() {
	        if (editDrawableToggled) {
	            // Compound drawables are indexed left, top, right, bottom. Only the right one, the
	            // eye icon, is swapped, and the rest are passed back unchanged.
	            editDrawable.setCompoundDrawables(editDrawable
	                .getCompoundDrawables()[0], editDrawable
	                .getCompoundDrawables()[1], drawableOn,
	                editDrawable.getCompoundDrawables()[3]);
	            editDrawable.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	        } else {
	            editDrawable.setCompoundDrawables(editDrawable
	                .getCompoundDrawables()[0], editDrawable
	                .getCompoundDrawables()[1], drawableOff,
	                editDrawable.getCompoundDrawables()[3]);
	            editDrawable.setTransformationMethod(PasswordTransformationMethod.getInstance());
	        }
	        // Moves the cursor to the end of the text after switching between hidden and plain
	        // text.
	        editDrawable.setSelection(editDrawable.getText().length());
	    }
	    
	    /**
	     * The progress bar is shown before the request so it covers the wait for the device's
	     * answer.
	     */
	    private void toggleMotionDetection() {
	        progressBar.show();
	        // Only 0 counts as off, so any non-zero switch value sends 0. The current sensitivity
	        // is sent along unchanged.
	        if (deviceInfo.MotionEnableSwitch == 0) {
	            MainCameraFragment.channelIpcManagement
	                    .SetMotiondetectParam(deviceInfo.UID, deviceInfo.motionsensitivity, 1);
	        } else {
	            MainCameraFragment.channelIpcManagement
	             .SetMotiondetectParam(deviceInfo.UID, deviceInfo.motionsensitivity, 0);
	        }
	    }
	    
	    private void showMotionSensitivityDialog() {
	        alarmDialog = new AlertDialog.Builder(this).create();
	        LayoutInflater inflater = alarmDialog.getLayoutInflater();
	        View view = inflater.inflate(R.layout.item_ipc_setting_choose, null);
	        alarmDialog.setView(view);
	        TextView tv_name = (TextView) view.findViewById(R.id.setting_title_tv);
	        TextView tv3_op1 = (TextView) view.findViewById(R.id.options01_tv);
	        TextView tv3_op2 = (TextView) view.findViewById(R.id.options02_tv);
	        TextView tv3_op3 = (TextView) view.findViewById(R.id.options03_tv);
	        TextView tv3_op4 = (TextView) view.findViewById(R.id.options04_tv);
	        TextView tv3_op5 = (TextView) view.findViewById(R.id.options05_tv);

	        tv_name.setText(getString(R.string.evttype_motion_detection));
	        tv3_op1.setText(getString(R.string.lowest));
	        tv3_op1.setVisibility(View.VISIBLE);
	        tv3_op2.setText(getString(R.string.lower));
	        tv3_op2.setVisibility(View.VISIBLE);
	        tv3_op3.setText(getString(R.string.high));
	        tv3_op3.setVisibility(View.VISIBLE);
	        tv3_op4.setText(getString(R.string.higher));
	        tv3_op4.setVisibility(View.VISIBLE);
	        tv3_op5.setText(getString(R.string.highest));
	        tv3_op5.setVisibility(View.VISIBLE);

	        // Sensitivity runs from 0 for lowest to 4 for highest, matching the five options in
	        // order. A value outside 0 to 4 leaves nothing highlighted.
	        if (deviceInfo.motionsensitivity == 0) {
	            tv3_op1.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.motionsensitivity == 1) {
	            tv3_op2.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.motionsensitivity == 2) {
	            tv3_op3.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.motionsensitivity == 3) {
	            tv3_op4.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.motionsensitivity == 4) {
	            tv3_op5.setTextColor(getResources().getColor(R.color.blue_light));
	        }

	        tv3_op1.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                setMotionSensitivity(0);
	                alarmDialog.dismiss();

	            }
	        });

	        tv3_op2.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	 setMotionSensitivity(1);
	                alarmDialog.dismiss();

	            }
	        });

	        tv3_op3.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	 setMotionSensitivity(2);
	                alarmDialog.dismiss();

	            }
	        });

	        tv3_op4.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	 setMotionSensitivity(3);
	                alarmDialog.dismiss();
	            }
	        });

	        tv3_op5.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	 setMotionSensitivity(4);
	                alarmDialog.dismiss();

	            }
	        });

	        alarmDialog.show();
	    }
	    
	    private void showInfraredModeDialog() {
	        infraredDialog = new AlertDialog.Builder(this).create();
	        LayoutInflater inflaterr = infraredDialog.getLayoutInflater();
	        View viewr = inflaterr.inflate(R.layout.item_ipc_setting_choose, null);
	        infraredDialog.setView(viewr);
	        TextView tv_name = (TextView) viewr.findViewById(R.id.setting_title_tv);
	        TextView tv3_op1 = (TextView) viewr.findViewById(R.id.options01_tv);
	        TextView tv3_op2 = (TextView) viewr.findViewById(R.id.options02_tv);
	        TextView tv3_op3 = (TextView) viewr.findViewById(R.id.options03_tv);

	        tv_name.setText(getString(R.string.infrared_mode));

	        tv3_op1.setText(getString(R.string.day_ir));
	        tv3_op1.setVisibility(View.VISIBLE);
	        tv3_op2.setText(getString(R.string.night_ir));
	        tv3_op2.setVisibility(View.VISIBLE);
	        tv3_op3.setText(getString(R.string.auto_pir));
	        tv3_op3.setVisibility(View.VISIBLE);

	        // The infrared options run in reverse: the first option is 2, the second 1 and the
	        // third 0. Any other value leaves nothing highlighted.
	        if (deviceInfo.irsetting == 2) {
	            tv3_op1.setTextColor(getResources().getColor(R.color.blue_light));// set select color
	        } else if (deviceInfo.irsetting == 1) {
	            tv3_op2.setTextColor(getResources().getColor(R.color.blue_light));
	        } else if (deviceInfo.irsetting == 0) {
	            tv3_op3.setTextColor(getResources().getColor(R.color.blue_light));
	        }

	        // The value sent must match the value that highlights this option above. Keep the two
	        // in step if either one changes.
	        tv3_op1.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	 setIrSetting(2);
	                infraredDialog.dismiss();
	            }
	        });

	        tv3_op2.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	 setIrSetting(1);
	                infraredDialog.dismiss();

	            }
	        });

	        tv3_op3.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	 setIrSetting(0);
	                infraredDialog.dismiss();

	            }
	        });
	        
	        infraredDialog.show();
	    }
	
	/**
	 * Builds the Wi-Fi dialog from wifiApList, so that list must be filled before this is called.
	 * An empty list leaves the spinner and the OK button disabled.
	 */
	private void showWifiSettingDialog()
    {
    	errorDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this).create();
		LayoutInflater inflater = errorDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.manage_device_wifi, null);
		errorDialog.setView(view);
		Spinner spinner = (Spinner)view.findViewById(R.id.spinWiFiSSID);
		final TextView txtWiFiSignal = (TextView)view.findViewById(R.id.txtWiFiSignal);
		final TextView txtWiFiSecurity = (TextView)view.findViewById(R.id.txtWiFiSecurity);
		searchEditText = (EditTextDrawable)view.findViewById(R.id.edtWiFiPassword);
		// The bounds are set by hand because setCompoundDrawables draws nothing for a drawable
		// whose bounds are still empty.
		drawableOn=getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
		drawableOff=getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
		drawableOn.setBounds(0,0,drawableOn.getIntrinsicWidth(),drawableOn.getIntrinsicHeight());
		drawableOff.setBounds(0,0,drawableOff.getIntrinsicWidth(),drawableOff.getIntrinsicHeight());
		searchEditText.setDrawableListener(searchEditListener);
		updateSearchTextVisibility();
		TextView name_change_ok = (TextView) view.findViewById(R.id.name_change_ok);
		TextView name_change_cancel = (TextView)view.findViewById(R.id.name_change_cancel);
		
		String strArray[] = new String[wifiApList.size()];
		for(int i=0; i<wifiApList.size(); i++)
		{
			strArray[i] = StringUtils.getStringFromByte(wifiApList.get(i).ssid);
		}
		// With no access points the OK handler can never run, so it never reads an empty list.
		if(wifiApList.size() == 0)
		{
			spinner.setEnabled(false);
			name_change_ok.setEnabled(false);
		}
		
		ArrayAdapter<String> aa = new ArrayAdapter<String>(LiveViewYLianIPCActivity.this, android.R.layout.simple_spinner_item, strArray);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(aa);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps selectedWifiAp in step with the spinner. The OK handler checks the
				// password against this entry.
				AVIOCTRLDEFs.SWifiAp wifiAp = wifiApList.get(position);
				selectedWifiAp = wifiAp;
				// Codes outside 0..10 show as "Unknown".
				String enctypeString = "Unknown";
				if(wifiAp.enctype == 0)
					enctypeString = "Open";
				else if(wifiAp.enctype == 1)
					enctypeString = "None";
				else if(wifiAp.enctype == 2)
					enctypeString = "WEP";
				else if(wifiAp.enctype == 6)
					enctypeString = "WPA2 AES";
				else if(wifiAp.enctype == 5)
					enctypeString = "WPA2 TKIP";
				else if(wifiAp.enctype == 4)
					enctypeString = "WPA AES";
				else if(wifiAp.enctype == 3)
					enctypeString = "WPA TKIP";
				else if(wifiAp.enctype == 7)
					enctypeString = "WPA PSK TKIP";
				else if(wifiAp.enctype == 8)
					enctypeString = "WPA PSK AES";
				else if(wifiAp.enctype == 9)
					enctypeString = "WPA2 PSK TKIP";
				else if(wifiAp.enctype == 10)
					enctypeString = "WPA2 PSK AES";
				
				txtWiFiSecurity.setText(enctypeString);
				// Signal is shown as a whole-number percentage, for example 73 gives "73 %".
				txtWiFiSignal.setText((int)wifiAp.signal + " %");
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		float density = getResources().getDisplayMetrics().density;
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String password = searchEditText.getText().toString();
				// encryption types 2..10 require a password of at least 8 characters
				if(selectedWifiAp.enctype > 1 && selectedWifiAp.enctype < 11)
				{
					if(password.length() <= 0)
					{
						showToast(R.string.input_wifi_pwd);
						return;
					}
					else if(password.length() < 8)
					{
						showToast(R.string.input_wifi_pwd8);
						return;
					}
				}
				
				// The entry that is sent is taken from the spinner position again, not from
				// selectedWifiAp. Both point to the same entry once a selection has fired.
				int position = spinner.getSelectedItemPosition();
				AVIOCTRLDEFs.SWifiAp wifiAp = wifiApList.get(position);
				String ssid = StringUtils.getStringFromByte(wifiAp.ssid);
				// The trimmed SSID is sent, while the spinner shows the untrimmed text.
				ssid = StringUtils.tirmString(ssid);
				LogHelper.v("test", " new String(var3.ssid) = " + ssid);
				MainCameraFragment.channelIpcManagement.SetWifiConnection(deviceInfo.UID, ssid, 
						password, wifiAp.mode,
						wifiAp.enctype);

				// Both delayed messages go to uiHandler, 222 after 500 ms and then 1112 with arg1
				// = 2 after 1000 ms, so 222 is always handled first.
				uiHandler.sendEmptyMessageDelayed(222, 500);
				
				Message msg = new Message();
				msg.what = 1112;
				msg.arg1 = 2;
				uiHandler.sendMessageDelayed(msg, 1000);
				
				errorDialog.dismiss();
			}
		});

		name_change_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				errorDialog.dismiss();
			}
		});
		errorDialog.show();
    }
    
    /**
     * Only the entry whose SSID equals selectedSsid updates the signal icon and wifiSecured. If no
     * entry matches, wifiSecured keeps its previous value. If several match, the last one wins.
     */
    private void updateWifiSignal()
    {
    	for(int i=0; i<wifiApList.size(); i++)
		{
			AVIOCTRLDEFs.SWifiAp wifiAp = wifiApList.get(i);
			if(selectedSsid!=null&&selectedSsid.equals(StringUtils.getStringFromByte(wifiAp.ssid)))
			{
				// Codes 2..10 count as secured. Codes 0 and 1 do not, so no lock icon is shown for
				// them.
				if(wifiAp.enctype>=2&&wifiAp.enctype<=10)
					wifiSecured=true;
				else
					wifiSecured=false;
				
				if(wifiAp.enctype == 0){
				}
				else if(wifiAp.enctype == 1){
				}
				else if(wifiAp.enctype == 2){
				}
				else if(wifiAp.enctype == 6){
				}
				else if(wifiAp.enctype == 5){
				}
				else if(wifiAp.enctype == 4){
				}
				else if(wifiAp.enctype == 3){
				}
				else if(wifiAp.enctype == 7){
				}
				else if(wifiAp.enctype == 8){
				}
				else if(wifiAp.enctype == 9){
				}
				else if(wifiAp.enctype == 10){
				}
				else
				{
				}

				wifiSignalImage.setBackgroundResource(NetworkUtil.getWifiLevelRes(wifiAp.signal));
			}
		
			
		}
		if(wifiSecured)
		{
			wifiLockImage.setVisibility(View.VISIBLE);
		}
		else
		{
			wifiLockImage.setVisibility(View.GONE);
		}
    }
    
    /**
     * Only the right-hand drawable (index 2) is swapped. The other three compound drawables are
     * kept as they are.
     */
    private void updateSearchTextVisibility(){
    	if(searchEditToggled)	{
			searchEditText.setCompoundDrawables(searchEditText.getCompoundDrawables()[0], searchEditText.getCompoundDrawables()[1], drawableOn, searchEditText.getCompoundDrawables()[3]);
			searchEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else{
			searchEditText.setCompoundDrawables(searchEditText.getCompoundDrawables()[0], searchEditText.getCompoundDrawables()[1], drawableOff, searchEditText.getCompoundDrawables()[3]);
			searchEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
    	// Moves the cursor back to the end of the text after the transformation method changes.
    	searchEditText.setSelection(searchEditText.getText().length());
    }
    
    /**
     * The three collections are cleared by the load itself, on its worker thread. Loads run one
     * after another on the serial executor, so two quick reloads neither mix their photos nor
     * clear the collections while the other one fills them.
     */
    private void reloadImages() {
		new AsyncTask<Void, Void, Void>() {
			
			LoadingDialog loadingDialog = null;
			
			@Override
			protected void onPreExecute() {
				loadingDialog = new LoadingDialog(
						LiveViewYLianIPCActivity.this);
				loadingDialog.setCancelable(true);				
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				imageInfoList.clear();
				if (cachedImages != null) {
					cachedImages.clear();
				}
				imagesByDate.clear();
				loadPhotoList();
				// Sorting happens on the worker thread. The adapter is notified only afterwards,
				// on the UI thread.
				Collections.sort(imageInfoList, new ImageInfoComparator());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				photoAdapter.notifyDataSetChanged();
			}

		}.execute();
	}
    
    /**
     * Photos are kept in one folder per device UID. groupHandler gets 1111 when that folder is
     * missing and 1 after loading. When the SD card check fails, no message is sent at all.
     */
    private void loadPhotoList() {
    	File dir = new File(UbiaApplication.PHOTO_SAVE_URL + deviceInfo.UID + "/");
    	if (getHelper().isSDCardValid()) {
    		Log.i("IOTCamera", "getAllImages:00000000");
    		Log.i("IOTCamera", "getAllImages:11211221111>>>"+dir.getAbsolutePath());
    		if (!dir.exists()) {
    			groupHandler.sendEmptyMessage( 1111);
                Log.i("IOTCamera", "getAllImages:222>>>"+dir.getAbsolutePath());
            } else {
            	loadLocalImages(dir);
                groupHandler.sendEmptyMessage( 1);
			}
    	}
    }
	
	/**
	 * Values are 0 = auto, 1 = forced on, 2 = forced off. The current mode is highlighted, and any
	 * other stored value leaves no option highlighted.
	 */
	private void showIrLedModeDialog() {
		irLedModeDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
				.create();

		LayoutInflater inflater = irLedModeDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_ipc_setting_choose, null);
		irLedModeDialog.setView(view);

		TextView tv_title = (TextView) view
				.findViewById(R.id.setting_title_tv);
		TextView tv_options01 = (TextView) view
				.findViewById(R.id.options01_tv);
		TextView tv_options02 = (TextView) view
				.findViewById(R.id.options02_tv);
		TextView tv_options03 = (TextView) view
				.findViewById(R.id.options03_tv);

		tv_title.setText(getString(R.string.irled_mode));
		tv_options01.setText(getString(R.string.irled_auto));
		tv_options01.setVisibility(View.VISIBLE);
		tv_options02.setText(getString(R.string.irled_forceon));
		tv_options02.setVisibility(View.VISIBLE);
		tv_options03.setText(getString(R.string.irled_forceoff));
		tv_options03.setVisibility(View.VISIBLE);

		if (this.deviceInfo.ir_led_mode == 0)
			tv_options01.setTextColor(this.getResources().getColor(R.color.blue_light));
		else if (this.deviceInfo.ir_led_mode == 1)
			tv_options02.setTextColor(this.getResources().getColor(R.color.blue_light));
		else if (this.deviceInfo.ir_led_mode == 2)
			tv_options03.setTextColor(this.getResources().getColor(R.color.blue_light));
		tv_options01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setIrLedMode(0);
				irLedModeDialog.dismiss();
			}

		});

		tv_options02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setIrLedMode(1);
				irLedModeDialog.dismiss();
			}
		});

		tv_options03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setIrLedMode(2);
				irLedModeDialog.dismiss();
			}
		});

		irLedModeDialog.show();
	}

	private void showQrCodeDialog() {
		qrCodeDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
				.create();

		LayoutInflater inflater = qrCodeDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_ipc_setting_qrcode, null);
		qrCodeDialog.setView(view);

		ImageView iv_QRCode = (ImageView) view.findViewById(R.id.fq_code_iv);
		this.showQrCode(this.deviceUid, iv_QRCode);

		qrCodeDialog.show();
	}

	/**
	 * Option order does not follow the values. Option two (transverse) sends 2, and option three
	 * (vertical) sends 1. The highlight checks use the same mapping.
	 */
	private void showVideoFlipDialog() {
		deleteDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
				.create();

		LayoutInflater inflater = deleteDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_ipc_setting_choose, null);
		deleteDialog.setView(view);

		TextView tv_title = (TextView) view
				.findViewById(R.id.setting_title_tv);
		TextView tv_options01 = (TextView) view
				.findViewById(R.id.options01_tv);
		TextView tv_options02 = (TextView) view
				.findViewById(R.id.options02_tv);
		TextView tv_options03 = (TextView) view
				.findViewById(R.id.options03_tv);
		TextView tv_options04 = (TextView) view
				.findViewById(R.id.options04_tv);
		tv_title.setText(getString(R.string.txtVideoFlip) + " " + getText(R.string.select));
		tv_options01.setText(getString(R.string.normal_p));
		tv_options01.setVisibility(View.VISIBLE);
		tv_options02.setText(getString(R.string.transverse));
		tv_options02.setVisibility(View.VISIBLE);
		
		tv_options03.setText(getString(R.string.vertical));
		tv_options03.setVisibility(View.VISIBLE);
		tv_options04.setText(getString(R.string.transverse_vertical));
		tv_options04.setVisibility(View.VISIBLE);
		
		if (deviceInfo.videoflips == 0){
			tv_options01.setTextColor(this.getResources().getColor(R.color.blue_light));
		} else if (deviceInfo.videoflips == 2){
			tv_options02.setTextColor(this.getResources().getColor(R.color.blue_light));
		} else if (deviceInfo.videoflips == 1){
			tv_options03.setTextColor(this.getResources().getColor(R.color.blue_light));
		} else if (deviceInfo.videoflips == 3){
			tv_options04.setTextColor(this.getResources().getColor(R.color.blue_light));
		}
		
		
		tv_options01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setVideoFlip(0);
				deleteDialog.dismiss();
			}

		});

		tv_options02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setVideoFlip(2);
				deleteDialog.dismiss();
			}
		});
		
		tv_options03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setVideoFlip(1);
				deleteDialog.dismiss();
			}
		});
		
		tv_options04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setVideoFlip(3);
				deleteDialog.dismiss();
			}
		});

		deleteDialog.show();
	}

	/**
	 * Only modes 4 and 2 are offered. Any other stored mode shows no highlight.
	 */
	private void showInstallModeDialog() {
		installModeDialog = new AlertDialog.Builder(LiveViewYLianIPCActivity.this)
				.create();

		LayoutInflater inflater = installModeDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_ipc_setting_choose, null);
		installModeDialog.setView(view);

		TextView tv_title = (TextView) view
				.findViewById(R.id.setting_title_tv);
		TextView tv_options01 = (TextView) view
				.findViewById(R.id.options01_tv);
		TextView tv_options02 = (TextView) view
				.findViewById(R.id.options02_tv);
		tv_title.setText(getString(R.string.page23_camerainstall_putmode) + " " + getText(R.string.select));
		tv_options01.setText(getString(R.string.page23_camerainstall_faceho));
		tv_options01.setVisibility(View.VISIBLE);
		tv_options02.setText(getString(R.string.page23_camerainstall_facedown));
		tv_options02.setVisibility(View.VISIBLE);
		if (deviceInfo.getInstallmode() == 4)
			tv_options01.setTextColor(this.getResources().getColor(R.color.blue_light));
		else if (deviceInfo.getInstallmode() == 2)
			tv_options02.setTextColor(this.getResources().getColor(R.color.blue_light));
		tv_options01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				saveInstallMode(4);
				installModeDialog.dismiss();
				// glView can be null here. The mode passed to it is read back from deviceInfo
				// after saveInstallMode, not taken from the constant.
				if (null != glView) {
					glView.setCameraPutModel(deviceInfo.getInstallmode());
				}

			}

		});

		tv_options02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveInstallMode(2);
				installModeDialog.dismiss();
				if (null != glView) {
					glView.setCameraPutModel(deviceInfo.getInstallmode());
				}

			}
		});
		installModeDialog.show();
	}

    /**
     * 初始化回放时间轴相关视图
     */
    private void initPlaybackViews() {

        timelineScrollView = (MyHorizontalScrollView) findViewById(R.id.myHorizontalScrollView);
        timelinePosition = timelineScrollView.scrollToCurrentTime();

        timelineScrollView.setTimeLinePlayCallBackInterface(this);
        timeUnit = timelineScrollView.timeRuler.getTimeUnit();
        MainCameraFragment.channelIpcManagement.setgetCountBack(this);
        MainCameraFragment.channelIpcManagement.setShouldClearBufferBack(this);
        //设置回退界面回调
        timelineScrollView.setRollBackToCurrentTimeCallbackInterface(this);
        RecordBitmapManager.getInstance().setRecordBitmapListener(new RecordBitmapListener() {

            @Override
            public void onRecordBitmap(BitMapTimeData bti, boolean isTodaySearech) {
                // Answers for other devices are dropped, because the manager is shared and can
                // deliver bitmaps for any UID.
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
                    // In landscape the timeline is not refreshed here. The data fields above are
                    // still updated, so it shows the latest data when it is set up again.
                    if (!landscapeMode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (dayChanged) {
                                    // The timeline only jumps when the user has changed day and is
                                    // neither touching nor scrolling it, so a late answer never
                                    // drags the ruler away from the user's finger.
                                    if (timelineScrollView != null && !timelineScrollView.isTouching && !timelineScrollView.isScrolling) {
                                        timelineScrollView.scrollToTime(timelinePosition);

                                        if (timeTextView != null)
                                            timeTextView.setText(""                      + DateUtils
                                                    .utc_SecToTime(timelineScrollView.getToadyStartTime() + timelinePosition));
                                    }
                                }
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
                    // All streams are stopped, and talk and audio with them, before live view
                    // starts again, so playback and live never stream at once.
                    MainCameraFragment.channelIpcManagement.StopAllPPPPLivestream(deviceUid);
                    stopAudio();
                    stopTalk();
                    busy = false;
                    isLiveMode = true;
                    deviceInfo.isHaveIframe = false;
                    MainCameraFragment.channelIpcManagement
                            .StartPPPPLivestream(deviceUid, resolutionMode);
                    isLiveMode = true;
                    // Detaches the count callback that initPlaybackViews registered. Leftover
                    // playback audio is cleared so it does not play over live sound.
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
                    // dayChanged makes the next bitmap answer scroll the timeline back to
                    // timelinePosition on the new day.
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
                    LayoutInflater inflatert = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    overlayView = inflatert.inflate(R.layout.timeline_choose_dialog,
                            null);
                    initAlbumPopup();
                    kankan.wheel.widget.timewheeltools.ScreenInfo screenInfo = new
                            kankan.wheel.widget.timewheeltools.ScreenInfo(LiveViewYLianIPCActivity.this);
                    timeWheel = new kankan.wheel.widget.timewheeltools.WheelMain(overlayView, 0);
                    timeWheel.screenheight = screenInfo.getHeight();
                    Calendar calendar = Calendar.getInstance();
                    // getToadyStartTime is in seconds. Calendar.MONTH is 0 to 11: selectedMonth
                    // keeps the 1-based month that setCurrentMonth takes, and the wheel gets the
                    // zero-based one.
                    calendar.setTimeInMillis(timelineScrollView.getToadyStartTime() * 1000L);
                    selectedYear = calendar.get(Calendar.YEAR);
                    selectedMonth = calendar.get(Calendar.MONTH) + 1;
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                    selectedMinute = calendar.get(Calendar.MINUTE);
                    timeWheel.initDateTimePicker(selectedYear, selectedMonth - 1, selectedDay, selectedHour, selectedMinute);
                    if(albumPopup != null)
                        albumPopup.showAtLocation(findViewById(R.id.rlmonitor), Gravity.CENTER, 0, 0);

                    if (timelineScrollView.getCurrentYear() < 10) {
                        timelineScrollView.resetToToday();
                    }



                    setAlbumListeners();

                }
            });
        }
        if (bitmapTimeData == null) {
            requestRecordBitmap();
        }
        // Devices older than p2p version 3 cannot filter, so the filter icon is hidden and the
        // event type is forced to 0 before the timeline uses it.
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
        // selectedDay is only non-zero after the date picker has been used. In that case the
        // chosen date is put back on a rebuilt timeline.
        if (selectedDay != 0) {
            timelineScrollView.setCurrentDay(selectedDay);
            timelineScrollView.setCurrentMonth(selectedMonth);
            timelineScrollView.setCurrentYear(selectedYear);
            timelineScrollView.invalidate();
            if (dateText != null) {
                dateText.setText("" + DateUtils.getLocalTime(timelineScrollView.getToadyStartTime() * 1000L));
            }
        }

        // With hardware decoding the codec is released and rebuilt off the UI thread. Holding lock
        // keeps this from overlapping other codec work guarded by the same lock.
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
        Calendar.getInstance(TimeZone
                .getTimeZone("gmt"));
        // A year below 10 means the timeline date was never set, so it falls back to today before
        // start and end are read.
        if (timelineScrollView.getCurrentYear() < 10) {
            timelineScrollView.resetToToday();
        }
        final int startTime = timelineScrollView.getToadyStartTime();
        final int endTime = timelineScrollView.getToadyEndTime();
        if (dateText != null) {
            // The timeline times are seconds, and the L suffix keeps the product in long range.
            // For example, 1,700,000,000 × 1000 is far beyond the int range.
            dateText.setText("" + DateUtils.getLocalTime(endTime * 1000L));
        }
        LogHelper.d("new Date().getTime()=" + new Date().toString() + "      " + startTime + "       startTime:"
                + DateUtils.getStringTime(startTime * 1000L) + "    endTime:" + DateUtils.getStringTime(endTime * 1000L) + "   endTime:" + endTime);

        // The search runs 500 ms later on uiHandler. The start and end times are captured as final
        // values now, so a later day change does not alter this request.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Devices with a p2p version of 3 or above get the chosen event filter. Older ones
                // always get 0, which matches byteState being forced to 0 for them in
                // initPlaybackViews.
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

    private void pausePlayback() {
        LogHelper.i("onTouch", "button_say.StartAudio setPausePlay");
        // Pause and resume both pass the current event filter, so the device keeps the same
        // playback type.
        MainCameraFragment.channelIpcManagement.PauseBitMapPlayPlayBack(deviceUid, byteState);
    }

    private void resumeBitmapPlayback() {
        LogHelper.i("onTouch", "button_say.StartAudio setResumePlay");
        MainCameraFragment.channelIpcManagement.PauseBitMapResumePlayBack(deviceUid,
                byteState);
    }


    private void applyNetworkSettings() {
        if (progressBar != null) {
            progressBar.show();
        }

        // Built from the device's current IP info. Only the DHCP flag changes: static IP chosen
        // means DHCP off.
        DevIpInfo devIpInfo = new DevIpInfo(deviceInfo.getDii());
        devIpInfo.fgDhcp = !autoNetworkEnabled;
        MainCameraFragment.channelIpcManagement.setNetWorkInfo(deviceInfo.UID, devIpInfo);

    }

    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        progressValue = 0;
        firmwareDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
        View view = firmwareDialog.getLayoutInflater().inflate(R.layout.dialog_progress_value, null);
        firmwareDialog.setView(view);
        loadingBar = (ProgressBar) view.findViewById(R.id.configure_pb);
        loadingText = (TextView) view.findViewById(R.id.configure_tv);
        // The bar runs from 0 to 125, not 100. handler3 gets message 104 two seconds after the
        // dialog shows.
        loadingBar.setMax(125);
        loadingText.setText("0%");
        firmwareDialog.setCanceledOnTouchOutside(false);
        firmwareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Cleared on any dismissal, whether by code or by the back key, because touches
                // outside cannot close the dialog.
                progressShowing = false;
            }
        });
        firmwareDialog.show();
        upgradeHandler.sendEmptyMessageDelayed(104, 2000);
    }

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


        // Highlights the current filter. The values -1, 2 and 13 are the same event codes that
        // onRecordBitmap sorts into normal and alarm data.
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
                // Each option follows the same order: set the filter, close the dialog, tell the
                // timeline which event type to draw, then search again with the new filter.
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

    private void finishCamera() {
        // The snapshot is saved before the buttons are reset.
        saveSnapshot();
        resetButtons();
        LogHelper.i("IOTCamera", "this.mCamera\t\tthis.finish();");
    }

    private void togglePasswordVisibility() {
        if (nameEditToggled) {
            // Only the right-hand drawable (index 2 in left, top, right, bottom order) is swapped.
            // The other three are kept as they are.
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
        // Changing the transformation method moves the cursor, so it is put back at the end of the
        // text.
        nameEditDrawable.setSelection(nameEditDrawable.getText().length()); // 将光标移至文字末尾

    }
	private void initMusicControls() {
		findViewById(R.id.music_ku).setOnClickListener(adapter);
		findViewById(R.id.musci_menu).setOnClickListener(adapter);

		marqueeText = (AlwaysMarqueeTextView) findViewById(R.id.music_title);
		musicCollectionImage = (ImageView) findViewById(R.id.music_collection_img);
		musicCollectionImage.setOnClickListener(adapter);
		musicTimeText = (TextView) findViewById(R.id.music_play_time_tv);
		subtitleView = (TextView)findViewById(R.id.music_play_alltime_tv);
		iconView = (ImageView)findViewById(R.id.music_play_mode_img);
		findViewById(R.id.music_play_mode_ll).setOnClickListener(adapter);
		findViewById(R.id.play_last_ll).setOnClickListener(adapter);
		findViewById(R.id.play_pause_ok_ll).setOnClickListener(adapter);
		findViewById(R.id.play_next_ll).setOnClickListener(adapter);
		findViewById(R.id.music_voice_ll).setOnClickListener(adapter);
		musicSoundIcon = (ImageView) findViewById(R.id.music_voice_img);
		musicPlayButton = (ImageView) findViewById(R.id.play_pause_ok_img);
		musicSeekBar = (SeekBar)findViewById(R.id.music_play_seekbar);
		seekBar2 = (SeekBar)findViewById(R.id.music_voice_seekbar);
		// Speaker volume ranges from 0 to 255. The icon shows the pressed state for any value
		// above 0.
		seekBar2.setMax(0xff);
		seekBar2.setProgress(deviceInfo.speakervolume);
		if (seekBar2.getProgress() > 0) {
			musicSoundIcon.setImageResource(R.drawable.music_sound_press);
		}else{
			musicSoundIcon.setImageResource(R.drawable.music_sound);
		}
		musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				musicTimeText.setText(DateUtils.secToTimeMinuteAndSecond(
						i, false));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking is sent only while a track is loaded. Otherwise the bar snaps back to 0.
				if(musicInfo != null){
					MainCameraFragment.channelIpcManagement.controlMusicPlayStatusWithTime(deviceUid,seekBar.getProgress());
				}else{
					seekBar.setProgress(0);
				}
			}
		});
		seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Volume is sent once, on release. The progress bar stays up until some reply
				// dismisses it.
				MainCameraFragment.channelIpcManagement.SetSpeakParam(deviceInfo.UID,seekBar.getProgress());
				speakerVolume = seekBar.getProgress();
				progressBar.show();
			}
		});
		registerMusicCallback();
		setRepeatMode(playMode);
		updateMusicSoundIcon();
	}


	private void updateDeviceView(DeviceInfo deviceInfo){
		scaleFactor = 0.8f;
		goldenRatio = 0.618f;

		mainLayout = (RelativeLayout)findViewById(R.id.vr_mode_gray_iv_rl);

		autoRotateButton = (ImageButton)findViewById(R.id.img_control_runrefresh);
		if(autoRotateButton != null) {
			autoRotateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					autoPlay = !autoPlay;
					updateAutoRotateIcon();
				}
			});
			updateAutoRotateIcon();
		}

		squareLayout = (SquareLayout) findViewById(R.id.glview_squareLayout);

		// The monitor view is used unless the device is in VR mode and reports full-view support
		// as 1. Otherwise GLView is used.
		if(deviceInfo == null || deviceInfo.getVrmode() == 0 || deviceInfo.getFgSupportFullView() != 1 ) {
			// 非VR镜头:显示monitor
			do {
				// The old monitor is detached and recycled before the view is looked up again, so
				// it never stays bound to the camera.
				if (monitorNeedsReset){
					if(monitor != null) {
						monitor.deattachCamera();
						monitor.recycled();
					}
					monitor = null;
					monitor = (Monitor) findViewById(R.id.monitorLayout_nomal);
				}else if (monitor == null) {
					monitor = (Monitor) findViewById(R.id.monitorLayout_nomal);
				}
				// Without a monitor view the whole method returns, and the privacy handling below
				// never runs.
				if (monitor == null) {
					return;
				}
				monitorNeedsReset = false;

				monitor.setIsHorizontal(false);
				monitor.setMaxZoom(3f);

				monitor.setHandle(snapshotHandler);
				monitor.invalidate();
				monitor.setmUid(this.deviceUid);
				if (this.landscapeMode){
					monitor.setOnClickListener(this);
				}

				if(!this.landscapeMode) {
					findViewById(R.id.live_amplify_vertical_rl).setVisibility(View.VISIBLE);
					if (monitorLayout != null) {
						monitorLayout = null;
					}
					monitorLayout = (RelativeLayout) findViewById(R.id.monitor_rl);

					if(mainLayout != null) {
						mainLayout.setVisibility(View.GONE);
					}

					// Portrait monitor view uses 16:9. The VR view below uses a square.
					adjustVideoAspect(16f,9f);
				}

				if(monitor != null){
					monitor.attachCamera(deviceInfo.getSnapshot());
					monitor.setVisibility(View.VISIBLE);
				}

				if(squareLayout != null) {
					squareLayout.setVisibility(View.GONE);
				}

				if(glView != null){
					glView.setVisibility(View.GONE);
				}

				if(autoRotateButton != null) {
				autoRotateButton.setVisibility(View.GONE);
				}

				// These override the earlier setIsHorizontal(false) and setHandle, so orientation
				// follows landscapeMode in the end.
				monitor.setIsHorizontal(this.landscapeMode);
				monitor.setHandle(snapshotHandler);

				if(timeLabel != null) {
					timeLabel.setVisibility(View.GONE);
				}

			} while (false);

		} else {
			// VR镜头:显示GLView
			do {
				if(glView != null){
					glView.recycled();
					glView.deattachCamera();
				}
				glView = null;
				glView = (GLView) findViewById(R.id.monitorLayout_glview);
				if(!this.landscapeMode) {
					findViewById(R.id.live_amplify_vertical_rl).setVisibility(View.GONE);
				}

				if (monitorLayout != null) {
					monitorLayout = null;
				}
				monitorLayout = (RelativeLayout) findViewById(R.id.monitor_rl);

				if(autoRotateButton != null) {
					autoRotateButton.setVisibility(View.VISIBLE);
				}
				if(glView != null){
					glView.setVisibility(View.VISIBLE);
				}

				if(monitor != null){
					monitor.deattachCamera();
					monitor.setVisibility( View.GONE);
				}


				if(squareLayout != null){
					squareLayout.setVisibility(View.VISIBLE);
				}
				glView.attachCamera(camera,deviceInfo.getInstallmode(),deviceInfo);
				glView.setVisibility( View.VISIBLE);
				glView.setCameraPutModel(deviceInfo.getInstallmode());
				glView.receiveFrameData(deviceInfo.getSnapshot());

				glView.setIsHorizontal(this.landscapeMode);
				glView.setHandle(snapshotHandler);

				if(mainLayout != null){
					mainLayout.setVisibility( View.VISIBLE);
				}

				if(timeLabel != null) {
					timeLabel.setVisibility(View.VISIBLE);
				}

				adjustVideoAspect(960f,960f);
			} while (false);
		}

		// Privacy mode wins over both branches. It hides and detaches both video views and forces
		// 16:9, whatever was chosen above.
		if(privacyMode){
			if(fullscreenImageView != null){
				fullscreenImageView.setBackgroundResource(R.drawable.live_pics_cctv_bg_privacy);
				fullscreenImageView.setVisibility( View.VISIBLE);

				if(squareLayout != null) {
					squareLayout.setVisibility(View.GONE);
				}

				if(glView != null) {
					glView.deattachCamera();
					glView.setVisibility(View.GONE);
				}
				if(monitor != null){
					monitor.deattachCamera();
					monitor.setVisibility(View.GONE);
				}
			}
			if(timeLabel != null) {
				timeLabel.setVisibility(View.GONE);
			}

			adjustVideoAspect(16f,9f);

		}else{
			if(fullscreenImageView != null){
				fullscreenImageView.setBackgroundResource(R.drawable.live_pics_cctv_bg_privacy);
				fullscreenImageView.setVisibility( View.GONE);
			}
		}

	}

	private void loadLocalImages(File fileDir){

		File file;
		// An NVR host keeps its files in a subfolder per channel. Other devices use the folder
		// itself.
		if (deviceInfo.isNvrHost){
			file = new File(fileDir.getAbsolutePath() + "/"+deviceInfo.getiChannel() );
		}else{
			file = new File(fileDir.getAbsolutePath() + "/");
		}

		if (file.exists()) {  //判断文件目录是否存在
			for (File alarmFile : file.listFiles()) {
				if (alarmFile.isDirectory())
					continue;
				if (!alarmFile.isFile())
					continue;

				if (alarmFile.getName().toUpperCase().contains(".JPG") || alarmFile.getName().toUpperCase().contains(".MP4")) {
					Log.v("getDeviceImages", "file.getTotalSpace() =" + alarmFile.getTotalSpace());
					// An MP4 under 25 KB (25600 bytes) is deleted from disk and never listed. The
					// name check is case-insensitive and matches the extension anywhere in the
					// name.
					if(alarmFile.getName().toUpperCase().contains(".MP4") && alarmFile.length() < 1024 * 25) {
						alarmFile.delete();
						continue;
					}

					ImageInfo info = new ImageInfo();
					info.name = alarmFile.getName();

					info.path = alarmFile.getAbsolutePath();
					info.uri = "file://" + info.path;
					info.lastModifed = alarmFile.lastModified();

					info.device=deviceInfo;

					//是否有录像标志
					if (info.path.toUpperCase().contains(".MP4"))
						info.isRecodeImage = true;
					else
						info.isRecodeImage = false;

					imageInfoList.add(info);
					//将图片按日期分行归类
					String mDate = DateUtils.getStringTime(info.lastModifed, "yyyy-MM-dd  HH-mm-ss");
					// The first 10 characters of the pattern are the yyyy-MM-dd part. Zero padding
					// makes the TreeMap order days correctly as strings.
					mDate = mDate.substring(0, 10);//截取日期
					// The field cachedImages is reused to hold the list for each new day.
					if (!imagesByDate.containsKey(mDate)) {
						cachedImages = new ArrayList<ImageInfo>();
						cachedImages.add(info);
						imagesByDate.put(mDate, cachedImages);
					} else {
						imagesByDate.get(mDate).add(info);
					}
				}
			}
		}
	}


	/**
	 * Gates recording on key frames. Once the device has seen an I-frame, every frame takes the
	 * else branch and sets both flags.
	 */
	private void handleFrame(String account, byte[] pPcm, int DataType, int size, int year, int month, int day, AVFrame frameTag){
		currentFrame = frameTag;
		if(DataType == 0 && !deviceInfo.isHaveIframe){
			LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(),"No I frame after the switch");
			// Before an I-frame, type-0 frames never reach the recorder.
		}else{
			deviceInfo.isHaveIframe = true;
			iFrameReceived=true;
			if(recorder.isRecording()){
				recorder.writeFrame(currentFrame);
			}
		}
	}


	private void setPrivacyMode(boolean isPrivateMode){
		if(progressBar != null){
			progressBar.dismiss();
		}
		if(isPrivateMode){
			privacySwitchImage.setImageResource(R.drawable.setting_switch_on);
			privacyMode = true;
		}else{
			privacySwitchImage.setImageResource(R.drawable.setting_switch_off);
			privacyMode = false;
		}

		updateDeviceView(deviceInfo);
	}
	private void setArmState(int protectionType,boolean tipFlag){
		// 0 means armed and 1 disarmed. Any other value clears armed but leaves the switch icon as
		// it was.
		armed = protectionType == 0;

		LogHelper.d("","protectionType:"+protectionType);
		if(protectionType == 1){
			armingSwitchImage.setImageResource(R.drawable.setting_switch_off);
			if(tipFlag && soundTipEnabled)
			{
				// The sound plays only when both tipFlag and soundTipEnabled are true. The
				// language setting picks the recording, and mediaPlayer is replaced on each call.
				if(UbiaApplication.isChinaSetting()){
					mediaPlayer = MediaPlayer.create(LiveViewYLianIPCActivity.this, R.raw.disarming_success_ch);
					mediaPlayer.setLooping(false);
					mediaPlayer.start();

				}else{
					mediaPlayer = MediaPlayer.create(LiveViewYLianIPCActivity.this, R.raw.disarming_success);
					mediaPlayer.setLooping(false);
					mediaPlayer.start();
				}

			}
		}else if(protectionType == 0){
			armingSwitchImage.setImageResource(R.drawable.setting_switch_on);
			if(tipFlag&&soundTipEnabled)
			{
				if(UbiaApplication.isChinaSetting()){
					mediaPlayer = MediaPlayer.create(LiveViewYLianIPCActivity.this,R.raw.arming_success_ch);
					mediaPlayer.setLooping(false);
					mediaPlayer.start();

				}else{
					mediaPlayer = MediaPlayer.create(LiveViewYLianIPCActivity.this,R.raw.arming_success);
					mediaPlayer.setLooping(false);
					mediaPlayer.start();
				}


			}
		}
	}


	/**
	 * Hardware-decode path, synchronized so only one thread feeds the codec at a time. Each call
	 * queues at most one input frame and takes at most one output buffer, so decoded output can
	 * trail input by a few calls.
	 */
	private synchronized void decodeFrameWithMediaCodec(String account, byte[] pPcm, int DataType, int size, int year, int month, int day, AVFrame frameTag){
		if(mediaCodec!=null)
		{
			// Only DataType 1 opens the gate. Frames before the first one are dropped, because a
			// decoder fed with no key frame has nothing to base later frames on.
			if(DataType==1)iFrameReceived = true;
			if(iFrameReceived){

				ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
				MediaCodec.BufferInfo bufferInfo =new MediaCodec.BufferInfo();
				// A zero timeout never blocks. If no input buffer is free, this frame is dropped
				// rather than queued.
				int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
				if(inputBufferIndex >= 0) {
					ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

					inputBuffer.clear();
					inputBuffer.put(pPcm, 0, pPcm.length);
					// The whole frame goes in as one access unit with timestamp 0 and no flags.
					mediaCodec.queueInputBuffer(inputBufferIndex, 0, pPcm.length, 0, 0);
				}


				// Also non-blocking. A negative index means no output this time or a status code,
				// and is checked below.
				int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);

				// TRY_AGAIN_LATER and OUTPUT_BUFFERS_CHANGED fall through with nothing done. The
				// buffer array is fetched fresh further down on every output anyway.
				if (!(outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) && !(outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)) {
					if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						mediaCodec.getOutputFormat().getInteger(MediaFormat.KEY_WIDTH);
					} else if (outputBufferIndex >= 0) {

						ByteBuffer outputBuffer2 = null;
						ByteBuffer outputBuffer = null;
						// The render flag passed to releaseOutputBuffer is true only when the
						// codec reported data.
						boolean releaseBuffer = bufferInfo.size != 0;
						outputBuffer2 = outputBuffer;

						ByteBuffer[] outputBuffers2 = null;
						// outputBuffer2 is always null at this point, so the output array is
						// always fetched.
						if (outputBuffer2 == null) {
							outputBuffers2 = mediaCodec.getOutputBuffers();
						}
						outputBuffer = outputBuffers2[outputBufferIndex];

						byte[] outData = new byte[bufferInfo.size];
						Log.i("Monitor", ">>>>>>>>########" + " bufferInfo.size =" + bufferInfo.size );
						if (outputBuffer != null){
							Log.i("Monitor", ">>>>>>>>outputBuffer != null");
							outputBuffer.get(outData);
							outputBuffer.clear();

							if (outData.length > 0) {
								// 从解码器得到MediaFormat实例
								MediaFormat mediaFormat2 = mediaCodec.getOutputFormat();

								// 从MediaFormat实例中取出宽高，以及色彩格式
								int width = mediaFormat2.getInteger(MediaFormat.KEY_WIDTH);

								int height = mediaFormat2.getInteger(MediaFormat.KEY_HEIGHT);

								int colorFormat = mediaFormat2.getInteger(MediaFormat.KEY_COLOR_FORMAT);

								// 色彩格式不受支持时改用软解
								if( colorFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar && colorFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ){
									// A color format other than YUV420 planar or semi-planar is
									// switched to software decoding and saved, so later sessions
									// start in software mode. Any previous H264Decoder is released
									// before a new one is made, and the hardware codec is released
									// before returning.
									PreferenceUtil.getInstance().putBoolean("IS_HARDDECODE_CHECKED",false);
									if(decoder != null){
										decoder.release();
										decoder = null;
										decoderReady = false;
									}

									decoder = new H264Decoder();
									decoderReady = true;
									glView.getRenderer().setHardDecodeMode(false);

									releaseHardDecoder();
									hardDecodeEnabled = false;
									return;
								}

								// Raw YUV goes into the queue with its width, height and color
								// format, because the consumer needs all three to read the bytes.
								AVFrame aa=new AVFrame(outData,bufferInfo.size);
								aa.frmData=outData;
								aa.setVideoWidth(width);
								aa.setVideoHeight(height);
								aa.setColorFormat(colorFormat);
								frameQueue.addLast(aa);

							}
						}
						// Runs for every non-negative index, including empty buffers, so the codec
						// gets each buffer back.
						mediaCodec.releaseOutputBuffer(outputBufferIndex, releaseBuffer);
					}
				}
			}
		}
	}


	/**
	 * 隐私模式切换
	 */
	private void togglePrivateMode(boolean open){
		// The progress bar shows even when only the confirmation popup appears. setPrivacyMode
		// dismisses it.
		progressBar.show();
		if(open){
			// The first request to turn privacy on only shows a prompt, when there is one. The
			// command is sent on a later request, or at once without a prompt.
			if(!privacyPromptShown){
				privacyPromptShown = true;

				if(centerPopup != null){
					centerPopup.showAtLocation(findViewById(R.id.rlmonitor),Gravity.CENTER, 0, 0);
				}else{
					MainCameraFragment.channelIpcManagement.setPrivateMode(deviceUid,2);

				}
			}else{
				// Mode 2 turns privacy on and 0 turns it off.
				MainCameraFragment.channelIpcManagement.setPrivateMode(deviceUid,2);
			}
		}else{
			MainCameraFragment.channelIpcManagement.setPrivateMode(deviceUid, 0);

		}
	}

	private void showPrivacyOnError(int result) {
		if(result == -12){
			fullscreenImageView.setImageResource(R.drawable.live_pics_cctv_bg_privacy);
		}
	}


	private void setSwitchOn(boolean bb){
		if (bb) {
			summertimeMarkImage.setImageResource(R.drawable.setting_switch_on);
		}else{
			summertimeMarkImage.setImageResource(R.drawable.setting_switch_off);
		}
		switchOn = bb;
	}


	/**
	 * The popup is always dismissed. Values 0 to 3 highlight exactly one frame and clear the other
	 * three, and other values leave the colors as they are.
	 */
	private void selectTab(int showTag2) {
		tabPopup.dismiss();
		if (showTag2 == 0) {
			firstTabFrame.setBackgroundColor(getResources().getColor(R.color.blue));
			secondTabFrame.setBackgroundColor(0);
			centerFrameLayout.setBackgroundColor(0);
			fourthTabFrame.setBackgroundColor(0);
		} else if (showTag2 == 1) {
			firstTabFrame.setBackgroundColor(0);
			secondTabFrame.setBackgroundColor(getResources().getColor(R.color.blue));
			centerFrameLayout.setBackgroundColor(0);
			fourthTabFrame.setBackgroundColor(0);
		} else if (showTag2 == 2) {
			firstTabFrame.setBackgroundColor(0);
			secondTabFrame.setBackgroundColor(0);
			centerFrameLayout.setBackgroundColor(getResources().getColor(R.color.blue));
			fourthTabFrame.setBackgroundColor(0);
		} else if (showTag2 == 3) {
			firstTabFrame.setBackgroundColor(0);
			secondTabFrame.setBackgroundColor(0);
			centerFrameLayout.setBackgroundColor(0);
			fourthTabFrame.setBackgroundColor(getResources().getColor(R.color.blue));
		}
	}


	private void setDetailLayoutVisible(boolean bool){
		if(bool){
			detailSwitchImage.setImageResource(R.drawable.setting_switch_on);
			detailLayout.setVisibility(View.VISIBLE);
		}else{
			detailSwitchImage.setImageResource(R.drawable.setting_switch_off);
			detailLayout.setVisibility(View.GONE);
		}
	}

	private void setIrLedMode(int mode) {
		// -1 means the current mode is unknown. No request is sent then, nor when the mode is
		// unchanged. The progress bar shown here is dismissed by CallBack_SetIRLedParamCallback.
		if (deviceInfo.ir_led_mode != -1 && deviceInfo.ir_led_mode != mode) {
			progressBar.show();
			MainCameraFragment.channelIpcManagement.SetIRLedParam(deviceInfo.UID, mode);
		}
	}

	/**
	 * Three states: presets present, still loading, or none. Each view may be null when its layout
	 * is not inflated, so each one is checked separately.
	 */
	private void updatePresetListVisibility() {
		if (presetList.size() > 0) {
			if (emptyLayout != null) {
				emptyLayout.setVisibility(8);
			}
			if (presetListView != null) {
				presetListView.setVisibility(0);
			}
			if (noPresetText != null) {
				noPresetText.setVisibility(8);
			}
		} else if (presetListRequested) {
			if (noPresetText != null) {
				noPresetText.setVisibility(8);
			}
			if (emptyLayout != null) {
				emptyLayout.setVisibility(0);
			}
		} else {
			if (emptyLayout != null) {
				emptyLayout.setVisibility(8);
			}
			if (presetListView != null) {
				presetListView.setVisibility(8);
			}
			if (noPresetText != null) {
				noPresetText.setVisibility(0);
			}
		}
	}

	private void updateFlipText(int flip) {
		// Only 0 to 3 are mapped. Any other value leaves the previous text.
		if (flip == 0) {
			filpText.setText(getString(com.findcam.findcam.R.string.normal_p));
		} else if (flip == 2) {
			filpText.setText(getString(com.findcam.findcam.R.string.transverse));
		} else if (flip == 1) {
			filpText.setText(getString(com.findcam.findcam.R.string.vertical));
		} else if (flip == 3) {
			filpText.setText(getString(com.findcam.findcam.R.string.transverse_vertical));
		}
	}

	private void finishWithResult() {
		LogHelper.i("IOTCamera", "0000000000000000000000000");
		progressBar.show();
		// Both renderers are detached before finishing, so no frame is drawn into views being torn
		// down.
		if (glView != null) {
			glView.deattachCamera();
		}
		if (monitor != null) {
			monitor.deattachCamera();
		}
		LogHelper.i("IOTCamera", "111111111111111111111111111");
		resetButtons();

		Bundle mBundle = new Bundle();

		mBundle.putString("dev_uuid", devUuid);
		mBundle.putString("dev_uid", deviceUid);
		mBundle.putByteArray("snapshot", null);
		// The caller receives resolutionMode under the "camera_channel" key. The snapshot entry is
		// always null.
		mBundle.putInt("camera_channel", resolutionMode);
		Intent mIntent = new Intent();
		mIntent.putExtras(mBundle);
		// -1 is Activity.RESULT_OK.
		this.setResult(-1, mIntent);
		// The flag is set before the callbacks are removed and finish() is called.
		finishing = true;
		this.uiHandler.removeCallbacks(runnable);
		finish();
		System.gc();
		LogHelper.i("IOTCamera", "this.mCamera\t\tthis.finish();");
	}

	private void updateInstallModeText(int mode) {
		// Only modes 4 and 2 change the text. Other values keep whatever was shown.
		if (mode == 4) {
			filpPutmodeText.setText(getString(com.findcam.findcam.R.string.page23_camerainstall_faceho));
		} else if (mode == 2) {
			filpPutmodeText.setText(getString(com.findcam.findcam.R.string.page23_camerainstall_facedown));
		}
	}

	private void switchToLandscape() {
		landscapeMode = true;
		// 128 keeps the screen on, 1024 sets fullscreen, and clearing 2048 drops the
		// force-not-fullscreen flag.
		getWindow().setFlags(128, 128);
		getWindow().addFlags(1024);
		getWindow().clearFlags(2048);
		// Replacing the content view discards the old view tree. Every view field used below must
		// be looked up again after this line.
		setContentView(com.findcam.findcam.R.layout.new_ipc_live_view_landscape);
		layoutLoaded = true;
		getSupportActionBar().hide();
		// The width is read after the fullscreen flags and new layout are applied.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		resolutionTextView = (TextView) findViewById(com.findcam.findcam.R.id.mytime);
		btMusicButton = (ImageView) findViewById(com.findcam.findcam.R.id.bt_music_img);
		((AutoChangeThemeImageView) btMusicButton).setCanFresh(true);
		btMusicButton.setOnTouchListener(this);
		// Re-queries music state so the button in the fresh layout matches the device.
		MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
		MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
		updateDeviceView(deviceInfo);
		initTitleBar();
		findViewById(com.findcam.findcam.R.id.live_regulate_vertical_fl).setOnClickListener(this);
		findViewById(com.findcam.findcam.R.id.live_amplify_vertical_fl).setOnClickListener(this);
		findViewById(com.findcam.findcam.R.id.live_sound_vertical_fl).setOnClickListener(this);
		findViewById(com.findcam.findcam.R.id.live_calendar_vertical_fl).setOnClickListener(this);
		if (landscapeHiddenImage != null) {
			landscapeHiddenImage.setVisibility(8);
		}
		ptzLayout = (FrameLayout) findViewById(com.findcam.findcam.R.id.live_ptz_vertical_fl);
		ptzLayout.setOnClickListener(this);
		ptzNullLayout = (FrameLayout) findViewById(com.findcam.findcam.R.id.live_ptznull_vertical_fl);
		imageControlLayout = (RelativeLayout) findViewById(com.findcam.findcam.R.id.image_control_rlayout);
		// PTZ controls only for these models without VR/full view and with preset support
		if (!"12".equals(deviceModel) && !"31".equals(deviceModel) && !"30".equals(deviceModel)
				|| deviceInfo.getVrmode() != 0 || deviceInfo.getFgSupportFullView() != 0
				|| deviceInfo.getFgSupportPreset() != 1) {
			// && binds tighter than ||, so PTZ is hidden when the model is none of 12, 30, 31, or
			// when any one of the three capability checks fails.
			imageControlLayout.setVisibility(8);
			ptzLayout.setVisibility(8);
			ptzNullLayout.setVisibility(8);
		} else {
			if (ptzPanelVisible) {
				imageControlLayout.setVisibility(0);
			} else {
				imageControlLayout.setVisibility(8);
			}
			ptzLayout.setVisibility(0);
			ptzNullLayout.setVisibility(0);
		}
		initControlViews();
		controlBottomLayout = (RelativeLayout) findViewById(com.findcam.findcam.R.id.control_bottom_new);
		titleLayout = (RelativeLayout) findViewById(com.findcam.findcam.R.id.live_title);
		// Alpha runs 0 to 255, so 148 is about 58% opaque and 100 about 39%.
		titleLayout.getBackground().setAlpha(148);
		bottomMenuLayout = (LinearLayout) findViewById(com.findcam.findcam.R.id.bottom_menu_ll);
		bottomMenuLayout.getBackground().setAlpha(100);
		collapsedText = (TextView) findViewById(com.findcam.findcam.R.id.text_number);
		collapsedText.setVisibility(8);
		expandedText = (TextView) findViewById(com.findcam.findcam.R.id.text_number_new);
		timeLabel = (TextView) findViewById(com.findcam.findcam.R.id.text_time);
		if (collapsedText != null) {
			collapsedText.setText("" + getString(com.findcam.findcam.R.string.loading_video));
		}
		if (expandedText != null) {
			expandedText.setText("" + getString(com.findcam.findcam.R.string.loading_video));
		}
		// Modes: 1 VGA, 0 HD, 2 1080p, 250 auto. Other values leave the label unchanged.
		if (resolutionMode == 1) {
			resolutionTextView.setText(getString(com.findcam.findcam.R.string.vga));
		} else if (resolutionMode == 0) {
			resolutionTextView.setText(getString(com.findcam.findcam.R.string.hd));
		} else if (resolutionMode == 2) {
			resolutionTextView.setText(getString(com.findcam.findcam.R.string.hd1080p));
		} else if (resolutionMode == 250) {
			resolutionTextView.setText(getString(com.findcam.findcam.R.string.auto));
		}
		// Open dialogs are dismissed so none stays over the rebuilt landscape layout.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
		if (alarmDialog != null && alarmDialog.isShowing()) {
			alarmDialog.dismiss();
		}
		if (settingDialog != null && settingDialog.isShowing()) {
			settingDialog.dismiss();
		}
		if (resetDialog != null && resetDialog.isShowing()) {
			resetDialog.dismiss();
		}
		if (formatDialog != null && formatDialog.isShowing()) {
			formatDialog.dismiss();
		}
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		if (presetDialog != null && presetDialog.isShowing()) {
			presetDialog.dismiss();
		}
		// This toggles on every call, so it tracks parity, not the current orientation.
		landscapeToggled = !landscapeToggled;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (showStatusImage) {
			fullscreenImageView.setVisibility(0);
			setStatusImageLevel(-12);
		} else {
			fullscreenImageView.setVisibility(8);
			showStatusImage = false;
		}
		findViewById(com.findcam.findcam.R.id.timelineView).setVisibility(8);
	}

	private void saveInstallMode(int mode) {
		DatabaseManager manager = new DatabaseManager(this);
		if (manager != null && deviceInfo != null) {
			// Updates the stored row and the in-memory DeviceInfo together, so both hold the same
			// install mode.
			manager.updatePutmode(deviceInfo.UID, mode);
			deviceInfo.setInstallmode(mode);
		}
		updateInstallModeText(deviceInfo.getInstallmode());
	}

	@Override
	public void AudioEchoData(byte[] data, int length) {
		// The first echo callback only creates the encoder, and its data is dropped. Later buffers
		// are passed on only while talk-to-device is on.
		if (audioEncoder == null) {
			Log.v("main", "audioEncoder ==null");
			audioEncoder = new AudioEncoder(this);
		} else if (!talking) {
			Log.v("main", "audioEncoder IsmVoiceGotoDev=" + talking);
		} else {
			audioEncoder.callBackAudioData(data, length);
		}
	}

	@Override
	public void AudioRecordData(byte[] data, int length, int format) {
		// Zero-length buffers and anything recorded while talk is off are not sent.
		if (talking && length > 0) {
			MainCameraFragment.channelIpcManagement.PPPPTalkAudioData(deviceUid, data, length, format);
		}
	}

	@Override
	public void CallBackCameraAdvanceInfo(String s, String s1, String s2, int i1, int i2, int i3, int i4, int i5,
			int i6, int i7, int i8, int i9, int i10, int i11, int i12, int i13, int i14, int i15, int i16, int i17,
			int i18, int i19, int i20, int i21, int i22, int i23, int i24, int i25, int i26, byte[] bs, String s3,
			String s4, String s5, String s6, String s7, int i27) {}

	@Override
	public void CallBackGetWIFIList(String s, byte[] bs, int i1) {}

	@Override
	public void CallBack_CameraCapabilityInfo(String s, String s1, String s2, int i1, int typeFlag, int i3, int i4,
			int i5, int alarmFlag, int i7, int i8, int i9, int i10, int i11, int sdcardFlag, int i13, int i14, int i15,
			int i16, int modeFlag, int i18, int i19, int i20, int i21, int i22, int i23, int i24, int i25,
			int featureFlags, int i27) {
		// This is read from the i20 slot, not from any of the named flags.
		capabilityEnabled = i20 == 1;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Audio is hidden only when the device is type 1, the device info reports audio-in
				// support as 0, and bit 2 of featureFlags is clear.
				if (LiveViewYLianIPCActivity.this.camera != null && LiveViewYLianIPCActivity.this.camera.mBIpcType == 1
						&& LiveViewYLianIPCActivity.this.deviceInfo.getfgNoSupportAudioIn() == 0
						&& (featureFlags >> 2 & 1) == 0) {
					LiveViewYLianIPCActivity.this.audioLayout.setVisibility(8);
				}
				if (LiveViewYLianIPCActivity.this.camera != null && LiveViewYLianIPCActivity.this.camera.mBIpcType == 1) {
					// featureFlags bits: bit 1 shows IR, bit 0 shows both zoom and focus. For
					// example, featureFlags = 3 shows IR, zoom and focus, and leaves bit 2 clear.
					if ((featureFlags >> 1 & 1) == 1) {
						LiveViewYLianIPCActivity.this.irLayout.setVisibility(0);
					} else {
						LiveViewYLianIPCActivity.this.irLayout.setVisibility(8);
					}
					if ((featureFlags & 1) == 1) {
						LiveViewYLianIPCActivity.this.zoomLayout.setVisibility(0);
						LiveViewYLianIPCActivity.this.focusLayout.setVisibility(0);
					} else {
						LiveViewYLianIPCActivity.this.zoomLayout.setVisibility(8);
						LiveViewYLianIPCActivity.this.focusLayout.setVisibility(8);
					}
				}
				if (typeFlag != 1 && modeFlag == 1) {}
				if (LiveViewYLianIPCActivity.this.sdcardLayout != null) {
					// The sense is inverted: an sdcardFlag of 0 shows the SD card entry.
					if (sdcardFlag == 0) {
						LiveViewYLianIPCActivity.this.sdcardLayout.setVisibility(0);
					} else {
						LiveViewYLianIPCActivity.this.sdcardLayout.setVisibility(8);
					}
				}
				if (LiveViewYLianIPCActivity.this.alarmLayout != null) {
					// Unlike the SD flag, an alarmFlag of 0 hides the alarm entry.
					if (alarmFlag == 0) {
						LiveViewYLianIPCActivity.this.alarmLayout.setVisibility(8);
					} else {
						LiveViewYLianIPCActivity.this.alarmLayout.setVisibility(0);
					}
				}
				if (LiveViewYLianIPCActivity.this.extraOptionsLayout != null) {
					LiveViewYLianIPCActivity.this.extraOptionsLayout.setVisibility(8);
				}
			}
		});
		// The follow-up message 995 is sent once per pending request. Clearing the flag keeps
		// later capability callbacks from queuing it again.
		if (pendingCapabilityRequest) {
			presetHandler.sendEmptyMessageDelayed(995, 100L);
			pendingCapabilityRequest = false;
		}
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean z) {}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String uid, byte[] data, int length) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogHelper.v("deviceinfo", "bt.length =" + data.length);
				// Payloads under 60 bytes are ignored and any earlier schedule is kept. A longer
				// array is stored by reference, not copied.
				if (data.length < 60) {
					LogHelper.v("deviceinfo", "bt.length =" + data.length);
				} else {
					LiveViewYLianIPCActivity.this.recordTimeWeekData = data;
				}
			}
		});
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String uid, UpdateType updateType) {
		// Only handled while this activity is the running one and the result is for the device
		// shown.
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && uid.equals(deviceUid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LiveViewYLianIPCActivity.this.progressBar.hide();
					if (updateType.hasNewVersion()) {
						Log.v("main", "mDeviceInfo   \u6709\u65b0\u7248\u672c:" + updateType.getIpcupgVer());
						// Data version 32 is handled with an in-place dialog. Any other version
						// opens CheckUpdateFilesActivity with request code 0.
						if (updateType.getDataver() == 32) {
							LiveViewYLianIPCActivity.this.showUpdateDialog(updateType);
						} else {
							Intent intent = new Intent(LiveViewYLianIPCActivity.this, CheckUpdateFilesActivity.class)
									.putExtra("mUpdateType", updateType);
							Bundle bundle = new Bundle();
							bundle.putString("dev_uuid", LiveViewYLianIPCActivity.this.deviceInfo.UUID);
							bundle.putString("dev_uid", LiveViewYLianIPCActivity.this.deviceInfo.UID);
							intent.putExtras(bundle);
							LiveViewYLianIPCActivity.this.startActivityForResult(intent, 0);
						}
					} else {
						LiveViewYLianIPCActivity.this.progressBar.dismiss();
						// checkingUpdate is cleared only on this no-update path. The new-version
						// branches leave it set.
						LiveViewYLianIPCActivity.this.checkingUpdate = false;
						LiveViewYLianIPCActivity.this.showToast(LiveViewYLianIPCActivity.this.getHelper()
								.getString(com.findcam.findcam.R.string.current_is_the_newest_version));
					}
				}
			});
		}
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String s, byte[] bs, int i1, int i2, int i3, int i4, int i5, int i6,
			int i7) {}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String uid, int result, int value) {
		// Ignored unless this activity is in front. After the progress bar is dismissed, advance
		// info is re-requested on success and on failure.
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LiveViewYLianIPCActivity.this.progressBar.dismiss();
					if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
					}
					if (result == 0) {
						LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_success);
					} else {
						LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String uid, int result, int value) {
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LiveViewYLianIPCActivity.this.progressBar.dismiss();
					if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
					}
					if (result == 0) {
						LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_success);
					} else {
						LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String uid, int result, int value) {
		// Runs for every uid and does not dismiss the progress bar. The formatting flag and the
		// info refresh happen only when result is 0.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.tips_format_sdcard_successing);
					MainCameraFragment.setFormattingSD(true);
					if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
					}
				} else {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.tips_format_sdcard_failed);
				}
			}
		});
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String uid, int result, int value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LiveViewYLianIPCActivity.this.progressBar.dismiss();
				// Advance info is re-fetched only on success, unlike the IR-param callback below,
				// which refreshes on any result.
				if (result == 0) {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_success);
					if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
					}
				} else {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_SetIRParamCallback(String uid, int result, int value) {
		// Runs for every uid whether or not this activity is in front.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LiveViewYLianIPCActivity.this.progressBar.dismiss();
				if (LiveViewYLianIPCActivity.this.deviceInfo != null) {
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceInfo.UID);
				}
				if (result == 0) {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_success);
				} else {
					LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_SetMICParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				// Advanced info is fetched again after every settings reply, whether it succeeded
				// or failed.
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else {
					showToast(R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String uid, final int result, final int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else {
					showToast(R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.hide();
				if (result == 0) {
					showToast(R.string.tips_modify_security_code_ok);
					// The new password is stored both in memory and in the database. After 500 ms
					// the device is marked disconnected (connectionStatus 3), its connection is
					// stopped and the screen closes.
					deviceInfo.viewPassword = mNewPassword;
					new DatabaseManager(LiveViewYLianIPCActivity.this).updateDeviceInfoByDBID(
							deviceInfo.DBID, deviceInfo.UID, deviceInfo.nickName, "", "", "admin",
							deviceInfo.viewPassword, deviceInfo.EventNotification,
							deviceInfo.channelIndex, deviceInfo.isPublic);
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String status = getHelper().getString(R.string.state_disconnected);
							deviceInfo.Status = status;
							deviceInfo.online = false;
							deviceInfo.offline = true;
							deviceInfo.lineing = false;
							deviceInfo.connectionStatus = 3;
							MainCameraFragment.channelIpcManagement.StopPPPP(deviceInfo.UID);
							finish();
						}
					}, 500);
				} else {
					showToast(R.string.tips_modify_security_code_no);
				}
			}
		});
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(final String uid, final int result, int extra) {
		// Replies are handled only while this screen is the running activity and only for this
		// device's uid.
		if (!MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())) {
			return;// 过滤当前界面
		}
		if (!uid.equals(deviceUid)) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				progressBar.dismiss();
			}
		});
	}

	@Override
	public void CallBack_SetPIRParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean added) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String uid, int result, int extra) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				if (deviceInfo != null) {
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);
				}
				if (result == 0) {
					showToast(R.string.update_success);
				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void CallBack_SetWifiParamCallback(String uid, final int result, int extra) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					// On success the access point list is requested again after 3 s. A failure
					// only shows a toast.
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							MainCameraFragment.channelIpcManagement
									.GetListWifiAp(deviceInfo.UID);
						}
					}, 3000);

				} else
					showToast(R.string.update_error);
			}
		});
	}

	@Override
	public void Callback_GetPresetList(String presetName, int index, boolean isFinish) {
		// Entries arrive one at a time and are forwarded only while a request is outstanding. The
		// finish marker posts 997 and clears the flag, so later unsolicited entries are ignored.
		if (presetListRequested) {
			if (isFinish) {
				presetListLoaded = true;
				presetHandler.sendEmptyMessage(997);
				presetListRequested = false;
			} else {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("presetName", presetName);
				bundle.putInt("presetIndex", index);
				msg.setData(bundle);
				presetHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void TimeTickback(int time) {
	}

	@Override
	public void onAudioEvent(int event) {
	}

	public void startRecord(int recordQuality, boolean isFullscreen) {
		String videosave = UbiaApplication.PHOTO_SAVE_URL + deviceUid + "/";
		// Only starts when a recorder exists and is idle. busy is cleared at the end either way.
		if (recorder != null && !recorder.isRecording()) {
			File vf = new File(videosave);
			if (!vf.exists()) {
				vf.mkdirs();
			}
			LogHelper.i("Thread", "=== recodeHelper StartRecode;===");
			if (!recorder.isRecording()) {
				// Audio is started before recording begins if it is not already playing.
				if (!audioPlaying)
					startAudio();
				String fileName = buildRecordFileName();
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.fps = 15;
				// Quality 1, 0 and 2 select 360p, 720p and 1080p. Any other value leaves the
				// VideoInfo size at its defaults.
				if (recordQuality == 1) {
					videoInfo.videoWidth = 640;
					videoInfo.videoHeight = 360;
				} else if (recordQuality == 0) {
					videoInfo.videoWidth = 1280;
					videoInfo.videoHeight = 720;
				} else if (recordQuality == 2) {
					videoInfo.videoWidth = 1920;
					videoInfo.videoHeight = 1080;
				}
				MainCameraFragment.channelIpcManagement.setRecodeHelper(deviceUid, recorder);
				// The output path is PHOTO_SAVE_URL + uid + "/" + name + ".mp4".
				recorder.startRecord(vf.getAbsolutePath() + "/" + fileName + ".mp4", videoInfo);
				LogHelper.e("Thread", "=== recodeHelper recodeHelper.startRecord==");
			}
		}
		busy = false;
	}

	@Override
	public void onPlaybackCallback(final int playTime) {
		// only absolute UTC times in seconds are handled
		if (playTime < 1000000000) {
			return;
		}
		// With hardware decoding active, the decoder is released and rebuilt on a background
		// thread. This runs under the same lock so that other lock holders never see it
		// half-initialised.
		if (UbiaApplication.ISVRHARDDECODE && decodeStarted) {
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

		// The frame counter restarts for every seek.
		frameSequence = 0;
		// frameOption++ passes the current value and then increments it, so each seek request
		// carries a distinct value.
		MainCameraFragment.channelIpcManagement.SeekBitMapPlayBack(deviceUid, playTime, 0L,
				frameOption++, byteState);
		playbackReady = false;
		startAudioTalk();
		if (audioBuffer != null) {
			audioBuffer.clear();
		}
		// Runs after 100 ms and is skipped while the user is dragging the timeline, so a seek
		// never fights a manual scroll.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!timelineScrollView.isScrolling) {
					// Offset in seconds from the start of the timeline day. If the day starts at T
					// and playTime is T + 3600, the timeline scrolls to 3600.
					int offsetTime = playTime - timelineScrollView.getToadyStartTime();
					MainCameraFragment.channelIpcManagement
							.setgetCountBack(LiveViewYLianIPCActivity.this);
					timelineScrollView.scrollToTime(offsetTime);
					timeTextView.setText("" + DateUtils.utc_SecToTime(playTime));
				} else {
					Log.e("error", "\u8bbe\u5907\u6b63\u5728\u64cd\u4f5c\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
				}
			}
		}, 100);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (timeTextView != null) {
					timeTextView.setText("" + DateUtils.utc_SecToTime(playTime));
					timeTextView.setVisibility(View.VISIBLE);
				}
				if (progressBar != null) {
					progressBar.show();
				}
				connectedFlag = false;
				dayChanged = false;
			}
		});

		// busy is cleared on every path except the early return for small playTime values.
		busy = false;
	}

	public void stopRecord(int recorderType, boolean isFullscreen) {
		busy = false;
		// recorder must already be set. The listener is attached before stopping, then audio is
		// stopped.
		recorder.setRecordListener(this);
		recorder.stopRecord();
		stopAudio();
	}

	protected void resetButtons() {
		try {
			// The stop calls run before the flags are cleared. If either throws, the catch skips
			// the flag resets and the icon updates.
			if (talking) {
				stopTalk();
			}
			if (audioPlaying) {
				stopAudio();
			}
			talking = false;
			audioPlaying = false;
			audioPlaying = false;
			// Models 13, 14 and 28 in portrait change only the mute icon, using a different
			// drawable, and leave the speaker button untouched.
			if ("13".equals(deviceModel) || "14".equals(deviceModel) || "28".equals(deviceModel)) {
				if (landscapeMode) {
					speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
				} else
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
			} else {
				speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
			LogHelper.i("onTouch", "button_say.StopAllSpeak");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void backActivon(int type) {
		currentPtzTime = System.currentTimeMillis();
		// Taps closer than 800 ms to the last accepted one are dropped.
		if (currentPtzTime - lastClickTime < 800L) {
			return;
		}
		if (type == -1) {
			return;
		}
		// Updated only after the -1 check, so a type of -1 neither sends a command nor restarts
		// the 800 ms window.
		lastClickTime = currentPtzTime;
		if (2 == type) {
			// The toast only warns. The PTZ command below is still sent. Types map to commands as
			// 2→6, 3→3, 0→2, 1→1.
			if (deviceInfo.getFgNoSupportPtzFuncLevel() == 1) {
				ToastUtils.showShort(this, getString(R.string.ptz_show_no_level));
			}
			MainCameraFragment.channelIpcManagement.setPPPPPTZControl(deviceUid, 6);
		} else if (3 == type) {
			if (deviceInfo.getFgNoSupportPtzFuncLevel() == 1) {
				ToastUtils.showShort(this, getString(R.string.ptz_show_no_level));
			}
			MainCameraFragment.channelIpcManagement.setPPPPPTZControl(deviceUid, 3);
		} else if (type == 0) {
			if (deviceInfo.getFgNoSupportPtzFuncVer() == 1) {
				ToastUtils.showShort(this, getString(R.string.ptz_show_no_vel));
			}
			MainCameraFragment.channelIpcManagement.setPPPPPTZControl(deviceUid, 2);
		} else if (1 == type) {
			if (deviceInfo.getFgNoSupportPtzFuncVer() == 1) {
				ToastUtils.showShort(this, getString(R.string.ptz_show_no_vel));
			}
			MainCameraFragment.channelIpcManagement.setPPPPPTZControl(deviceUid, 1);
		}
	}
	
	 public void showQrCode(String telnum, ImageView iv_the_qrcode) {  
	        try {  
	            // A null or empty text hides the image instead of encoding.
	            if (telnum != null && !"".equals(telnum) && telnum.length() >= 1) {  
	                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();  
	                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
	                QRCodeWriter writer = new QRCodeWriter();  
	                // Encodes at the control's size. The white margin is then cut away, so the
	                // bitmap can be smaller than controlWidth by controlHight.
	                BitMatrix matrix = writer.encode(telnum, BarcodeFormat.QR_CODE, controlWidth,  
	                		controlHeight, hints);  
	                matrix = deleteWhite(matrix);  
	                int width = matrix.getWidth();  
	                int height = matrix.getHeight();  
	                int[] pixels = new int[width * height];  
	                for (int y = 0; y < width; y++) {  
	                    for (int x = 0; x < height; x++) {  
	                        if (matrix.get(x, y)) {  
	                            // Set modules become opaque black and the rest opaque white.
	                            pixels[y * width + x] = 0xff000000;  
	                        } else {  
	                            pixels[y * width + x] = 0xFFFFFFFF;  
	                        }  
	                    }  
	                }  
	  
	                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
	                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
	                iv_the_qrcode.setImageBitmap(bitmap);  
	                iv_the_qrcode.setVisibility(View.VISIBLE);
	            } else {  
	                iv_the_qrcode.setVisibility(View.GONE);
	            }  
	        } catch (WriterException e) {  
	            e.printStackTrace();  
	        }  
	    }  

	/** 
	     * 二维码去白边 
	     * @param matrix 二维码的矩阵数据 
	     * @return 去掉白边后的矩阵数据 
	     */  
	    private BitMatrix deleteWhite(BitMatrix matrix) {  
	        // rec holds left, top, width and height. The loop copies that region so its corner
	        // moves to 0,0.
	        int[] rec = matrix.getEnclosingRectangle();  
	        int resWidth = rec[2] + 1;  
	        int resHeight = rec[3] + 1;  
	  
	        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);  
	        resMatrix.clear();  
	        for (int i = 0; i < resWidth; i++) {  
	        	for (int j = 0; j < resHeight; j++) {  
	                if (matrix.get(i + rec[0], j + rec[1]))  
	                    resMatrix.set(i, j);  
	            }  
	        }  
	        return resMatrix;  
	    }

    /**
     * 启动语音
     */
    protected void startAudio() {
        LogHelper.i("onTouch", "button_say.StartAudio");
        audioBuffer = AudioPlayer3.getInstance();
        audioHelper = AudioPlayer2.getInstance(
                audioBuffer,
                this,
                this);
        resumePlayback();
        // Enabling audio and clearing the buffer happen under the lock before the player starts,
        // so packets queued earlier are not played.
        synchronized (this) {
            isAudioEnabled = true;
            audioBuffer.clear();
            audioHelper.start();
            onLiveStarted();
            if (deviceInfo.getfgNoSupportAudioIn() == 0) {
                // The device audio thread is started now and the live audio command follows 300 ms
                // later; both are skipped when getfgNoSupportAudioIn() is not 0.
                MainCameraFragment.channelIpcManagement.PPPPStartAudio_Thread(deviceUid);
            }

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
        // Models "13", "14" and "28" use the CCTV button images, except in landscape mode.
        if (!"13".equals(deviceModel) && !"14".equals(deviceModel) && !"28".equals(deviceModel) || landscapeMode) {
            soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
        } else {
            soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
        }
    }

    @Override
    public void onTimelineTick(final int sec) {
        // The TextView may only be changed on the UI thread, so the text is posted there.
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
        // Only non-empty data for the device shown here is forwarded; msgType becomes the message
        // code, and the remaining fields travel in the bundle.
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
        // Packets are queued only while this activity is the running one and the player is
        // playing; otherwise the PCM data is dropped.
        if (MainCameraFragment.getRunningActivityName(this.getClass()
                .getSimpleName())) {
            if (audioHelper.isPlaying() && audioBuffer != null) {
                if (audioHelper != null && audioHelper.isPlaying()) {
                    AudioPacketHeader header = new AudioPacketHeader();
                    AudioPacket packet = new AudioPacket();
                    header.length = size;
                    header.timestamp = pts;
                    header.startCode = 16711935;
                    packet.info = header;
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

        if (MainCameraFragment.getRunningActivityName(this.getClass()
                .getSimpleName())) {

            if (deviceInfo != null && deviceInfo.UID.equals(did)) {
                deviceInfo.setSettingParam(version, ssid, value1, cameraMode, cameraOption, value4, value5,
                        retryCount, environmentMode, zoomLevel, brightnessStep, alarmModeIndex, audioCodec, value6,
                        result, videoHeight, videoWidth, value8, value9, value10, value11, value12, value13,
                        value14, value15, value16, capability, data, setDays, recordLevel, recordDate, recordTime,
                        channelName, value18, ((data[75] & 0xff) >>> 1));
                deviceInfo.SetCapability(capability, data[105]);
                deviceInfo.SetCapability106(data[106]);
                deviceInfo.SetCapability107(data[107]);
                deviceInfo.setbP2pVersion(data[79]);
                deviceInfo.SetCapability75(data[75]);
                deviceInfo.setFgSupportMusicXMLY(((data[106] >>> 5) & 0xff));

                // Bit 0 of byte 75 switches the alarm sound.
                if ((data[75] & 0x1) == 0x1) {
                    alarmSoundEnabled = true;
                } else {
                    alarmSoundEnabled = false;
                }

                // Devices whose P2P version is below 3 always start with byteState 0.
                if (deviceInfo.getP2pVersion() < 3) {
                    byteState = 0;
                }

                DatabaseManager manager = new DatabaseManager(LiveViewYLianIPCActivity.this);
                manager.upDateCameraCapabilityInfo(deviceUid, capability, data[106]);
                advanceFlag = value14 == 1;
                this.retryCount = retryCount;
                this.environmentMode = environmentMode;
                this.zoomLevel = zoomLevel;
                this.brightnessStep = brightnessStep;
                this.alarmModeIndex = alarmModeIndex;
                this.audioCodec = audioCodec;
                this.cameraMode = cameraMode;
                this.cameraOption = cameraOption;
                // The byte is sign-extended before the shift, so this is 1 only when byte 75 is 2
                // or 3: 0x03 gives 1 and sets the flag, 0x06 gives 3 and clears it.
                capability75Flag = (((data[75] >>> 1) & 0xff) == 1);
                this.videoHeight = videoHeight;
                this.videoWidth = videoWidth;
                uiHandler.sendEmptyMessage(961);
                MainCameraFragment.getexistDevice(did).setAudioCodec(audioCodec);
                if (audioEncoder != null) {
                    audioEncoder.setAudioCodec(audioCodec);
                }
                LogHelper.v("test", "callBackCameraAdvanceInfo audioCodec=" + audioCodec);
                cameraInfoReady = true;
                // Only results for the device shown here produce message 4692, carrying the result
                // under "Result".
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
        if (MainCameraFragment.getRunningActivityName(this.getClass()
                .getSimpleName())) {
            // paramType becomes the message code; the result travels under "Result".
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
        // Recording and capture start only after a key frame has arrived.
        if (frameType == 1) {
            keyFrameReceived = true;
        }
        currentFrame = frame;
        if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && did.equals(deviceUid)) {
            System.currentTimeMillis();
            int nowSecond = (int) (System.currentTimeMillis() / 1000L);
            // Head types other than 12, 14, 16 and 132 are treated as playback frames; among
            // those, only 10 and 128 update the playback time.
            if (frame.getbHeadType() != 132 && frame.getbHeadType() != 12 && frame.getbHeadType() != 14
                    && frame.getbHeadType() != 132 && frame.getbHeadType() != 16) {
                // playback frames
                if (frame.getbHeadType() == 10 || frame.getbHeadType() == 128) {
                    setPlaybackEnabled(true);
                    // Frames whose mode differs from the requested one are dropped, releasing
                    // frmData first.
                    if (requestPlaybackEnabled != playbackEnabled) {
                        currentFrame.frmData = null;
                        currentFrame = null;
                        return;
                    }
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
                // Live frames are kept only when frameOption equals the frame's option index plus
                // one.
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
            // Multi-channel decoding takes precedence over hardware decoding.
            if (UbiaApplication.isMultiChannelDecoding) {
                decodeMultiChannel(did, data, frameType, dataSize, onlineNum, timestamp, flags, frame);
            } else if (hardDecodeEnabled) {
                try {
                    decodeFrameWithMediaCodec(did, data, frameType, dataSize, onlineNum, timestamp, flags, frame);
                } catch (Exception ex) {
                    // hardware decoding failed: fall back to software decoding
                    ex.printStackTrace();
                    // The stored preference is turned off, so later sessions start with software
                    // decoding too.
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
                    // The last rendered picture, or failing that the device snapshot, stays on
                    // screen until software decoding delivers a frame.
                    Bitmap renderLastPlayView = glView.getRenderLastPlayView();
                    if (renderLastPlayView != null) {
                        glView.receiveFrameData(renderLastPlayView, false);
                    } else {
                        glView.receiveFrameData(deviceInfo.getSnapshot(), false);
                    }
                }
            } else {
                decodeFrame(did, data, frameType, dataSize, onlineNum, timestamp, flags, frame);
            }
            if (keyFrameReceived && recorder.isRecording()) {
                recorder.writeFrame(frame);
            }
            if (captureRequested && keyFrameReceived) {
                snapshotHandler.sendEmptyMessage(1);
            }
            // The online count is reported only when it changes and busy is not set.
            if (this.onlineNum != onlineNum && !busy) {
                Message ms = new Message();
                ms.what = 1234;
                Bundle bd = new Bundle();
                bd.putInt("onlinenum", onlineNum);
                ms.setData(bd);
                snapshotHandler.sendMessage(ms);
                this.onlineNum = onlineNum;
            }
            // Values above 1000000000 are taken as epoch seconds; multiplying by 1000L in long
            // arithmetic keeps the millisecond value from overflowing int.
            if (timestamp > 1000000000) {
                String localTime = AVIOCTRLDEFs.STimeDay.getLocalTime(timestamp * 1000L);
                // A new date string triggers message 123123 once per date change.
                if (!currentDate.equalsIgnoreCase(localTime)) {
                    currentDate = localTime;
                    snapshotHandler.sendEmptyMessage(123123);
                }
            }
            // Every path ends by releasing frmData and clearing currentFrame, so no frame is held
            // between callbacks.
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
        // For models "16" and "27" the list adapter is refreshed on the UI thread for every
        // notification, whichever device sent it.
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
        if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && did.equals(deviceUid)
                && did != null && did.equalsIgnoreCase(deviceUid)) {
            LogHelper.v("test",
                    "liveview  callBackMessageNotify  msgType\uff1d" + msgType + "   param\uff1d" + param + "  did:" + did);
            Bundle bd = new Bundle();
            bd.putInt("param", param);
            Message ms = new Message();
            ms.what = msgType;
            ms.setData(bd);
            // After a notification, recording and capture wait for the next key frame.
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
        // paramType becomes the message code; the result travels under "Result".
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
        // On success the panel is dismissed and 999 follows after 300 ms; any failure posts 1000
        // after 100 ms.
        if (success) {
            if (presetPanelDialog != null) {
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
            // 998 follows a successful delete after 300 ms.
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
            // 996 follows a successful reset after 100 ms.
            presetHandler.sendEmptyMessageDelayed(996, 100L);
        } else {
            presetHandler.sendEmptyMessageDelayed(1000, 100L);
        }
    }

    @Override
    public void countback(int count) {
        // Above 300 the count must rise more than 10 times before playback pauses; below 150 it
        // must fall more than 10 times before playback continues. Between 150 and 300 neither the
        // hits nor lastCount change.
        if (count > 300) {
            // Starting from lastCount 0, counts 301 to 311 make eleven hits; the eleventh pauses
            // playback and sets lastCount to 311.
            if (count > lastCount) {
                countHits++;
                if (countHits > 10) {
                    lastCount = count;
                    countHits = 0;
                    // When countbackPaused is set, thresholds still reset the hits but playback is
                    // left alone.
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
                    resumeBitmapPlayback();
                }
            }
        }
    }

    protected void stopAudio() {
        audioPlaying = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same model and landscape rule as in startAudio, with the mute images.
                if (!"13".equals(deviceModel) && !"14".equals(deviceModel)
                        && !"28".equals(deviceModel) || landscapeMode) {
                    soundButton.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
                } else {
                    soundButton.setBackgroundResource(R.drawable.live_btn_cctv_mute_off02);
                }
            }
        });
        synchronized (this) {
            // The live audio command is stopped first and the device audio thread 300 ms later,
            // the reverse of startAudio.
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
        // Stopping the sound also ends talking.
        stopTalk();
    }

    protected void startTalk() {
        LogHelper.i("onTouch", "button_say.StartTalk");
        if (audioEncoder != null) {
            // Nothing happens without an encoder.
            audioEncoder.initRecorder();
            try {
                audioBuffer = AudioPlayer3.getInstance();
                audioHelper = AudioPlayer2.getInstance(audioBuffer, this, this);
                resumePlayback();
                // The calling thread sleeps 500 ms so the player can reach state 1 before talking
                // starts.
                SystemClock.sleep(500L);
                // Talking starts only when the player is in state 1; otherwise, or on an
                // exception, a toast is shown on the UI thread and no talk command is sent.
                if (audioHelper.getState() == 1) {
                    audioEncoder.StartEncoder();
                    audioEncoder.clearAllBuffer();
                    talking = true;
                    if (voiceStateImage != null) {
                        voiceStateImage.setVisibility(View.VISIBLE);
                    }
                    speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(LiveViewYLianIPCActivity.this, R.string.init_record_tip);
                    }
                });
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 99 redraws from the current device info. A result of 123 from any request is
		// passed on with the same code, so the caller gets the uuid, uid and channel with a null
		// snapshot.
		if (requestCode == 99) {
			updateDeviceView(deviceInfo);
		} else if (requestCode == 2 && resultCode == 3) {
			LogHelper.v("LiveViewActivity", "finish This Activity");
			finish();
		} else if (resultCode == 123) {
			Intent intent = new Intent(LiveViewYLianIPCActivity.this,
					LiveViewYLianIPCActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", devUuid);
			bundle.putString("dev_uid", deviceUid);
			bundle.putByteArray("snapshot", null);
			bundle.putInt("camera_channel", resolutionMode);
			intent.putExtras(bundle);
			setResult(123, intent);
			finish();
		} else if (requestCode == 111 && resultCode == 112) {
			MainCameraFragment.channelIpcManagement
					.getCurrentMusicPlayStatus(deviceUid);
			MainCameraFragment.channelIpcManagement
					.getCurBtPlayMusicStatus(deviceUid);
		} else if (requestCode == 111 && resultCode == 113) {
			MainCameraFragment.channelIpcManagement
					.getCurrentMusicPlayStatus(deviceUid);
			MainCameraFragment.channelIpcManagement
					.getCurBtPlayMusicStatus(deviceUid);
		}
	}

	@Override
	public void onClick(final View view) {
		LogHelper.v("onTouch", "MotionEvent  onClick");
		// Any tap except the back button on a device whose status is not 2 triggers a reconnect
		// instead of its normal action.
		if (deviceInfo != null
				&& deviceInfo.connectionStatus != 2
				&& R.id.left_ll != view.getId()) {
			ToastUtils.showShort(this, R.string.divice_state_not2);
			progressBar.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The status is read again on the worker thread; states 2 and 8 skip the
					// reconnect.
					if (deviceInfo.connectionStatus != 2
							&& deviceInfo.connectionStatus != 8) {
						Log.e("test",
								"重连设备！！！  selectedDevice.UID="
										+ deviceInfo.UID);
						deviceInfo.connect_count = 0;
						String uid = deviceInfo.UID;
						String name = deviceInfo.viewAccount;
						String pwd = deviceInfo.viewPassword;
						MainCameraFragment.channelIpcManagement
								.StopPPPP(uid);
						// Waits 300 ms between stopping and restarting the session.
						try {
							Thread.sleep(300);
						} catch (Exception e) {

						}
						MainCameraFragment.channelIpcManagement
								.StartPPPP(deviceInfo.nickName, uid, name, pwd, "");
					}
				}
			}).start();
		} else {
			switch (view.getId()) {
			case R.id.music_fl:
				Intent intent = new Intent(LiveViewYLianIPCActivity.this,
						BlueToothMusicActivity.class);
				intent.putExtra("device_uid", deviceUid);
				startActivity(intent);
				break;
			case R.id.title:
				// Debug only: two title taps less than 1000 ms apart send PTZ command 1 and 6
				// alternately. A slower tap restarts the timing, and a gap of exactly 1000 ms does
				// neither.
				if (PreferenceUtil.getInstance().getBoolean("IS_DEBUG_MODEL",
						false)) {
					long currentTime = new Date().getTime();
					long decTime = currentTime - lastSnapshotTime;
					if (decTime > 1000) {
						lastSnapshotTime = currentTime;
					} else if (decTime < 1000) {
						int type = 1;
						if (guardSwitched) {
							type = 6;
							guardSwitched = false;
						} else {
							guardSwitched = true;
						}
						MainCameraFragment.channelIpcManagement
								.setPTZControl(deviceInfo.UID, type);
					}
				}
				break;
			case R.id.left_ll:
				// Asking for portrait turns the screen back. Switching to sensor afterwards lets
				// the device orientation drive rotation again.
				if (landscapeMode) {
					System.gc();
					landscapeMode = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else {
					finish();
				}
				break;
			case R.id.right_image3:
				if ("13".equals(deviceModel) || "14".equals(deviceModel)
						|| "28".equals(deviceModel)) {
					openSettings();
				} else {
					Intent rIntent = new Intent(LiveViewYLianIPCActivity.this,
							BlueToothMusicActivity.class);
					rIntent.putExtra("device_uid", deviceUid);
					startActivity(rIntent);
				}
				break;
			/**
			 * 右上角设置
			 */
			case R.id.right_image:
				// Models 13, 14 and 28 use this button as the motion-alarm switch; the others open
				// settings. The database, push account, icon and device parameter are all set to
				// match, and then advanced info is requested again.
				if ("13".equals(deviceModel) || "14".equals(deviceModel)
						|| "28".equals(deviceModel)) {
					DatabaseManager dbManager = new DatabaseManager(this);
					alarmEnabled = false;
					if (deviceInfo.MotionEnableSwitch == 1) {
						deviceInfo.isAlarm = false;
						dbManager.updateIsHarassment(deviceInfo.UID, 0);// 更新数据库
						MiPushClient.unsetUserAccount(LiveViewYLianIPCActivity.this,
								deviceInfo.UID, null);
						// 免打扰模式关闭
						motionSwitchImage
								.setImageResource(R.drawable.wise_home_motion_switch_off);
						MainCameraFragment.channelIpcManagement
								.SetMotiondetectParam(deviceInfo.UID,
										deviceInfo.motionsensitivity, 0);
					} else {
						deviceInfo.isAlarm = true;
						dbManager.updateIsHarassment(deviceInfo.UID, 1);// 更新数据库
						MiPushClient.setUserAccount(LiveViewYLianIPCActivity.this,
								deviceInfo.UID, null);
						// 免打扰模式启动
						motionSwitchImage
								.setImageResource(R.drawable.wise_home_motion_switch_on);
						MainCameraFragment.channelIpcManagement
								.SetMotiondetectParam(deviceInfo.UID,
										deviceInfo.motionsensitivity, 1);
					}
					MainCameraFragment.channelIpcManagement
							.PPPPGetDevAdvanceInfoCTL(deviceInfo.UID);

				} else {
					openSettings();
				}
				break;
			case R.id.vr_mode_gray_iv:// 点击获取全屏，或者分屏。
				if (progressBar != null && progressBar.isShowing())
					return;
				glView.changeSurfaceMode();
				break;
			case R.id.add_preset_ll:
				// At most 10 presets can be added.
				if (presetList.size() >= 10)
					ToastUtils.showLong(this,
							getString(R.string.preset_top_up));
				else
					showAddPresetDialog();
				break;
			case R.id.show_preset_show_tv:
				showPresetTab = true;
				switchTabState();
				break;
			case R.id.show_ptz_show_tv:
				showPresetTab = false;
				switchTabState();
				break;
			case R.id.pop_vga_fl:
				// A resolution change needs a recorder that is not recording; in every other case
				// the recording toast is shown. Codes: 1 VGA, 0 HD, 2 1080p, 250 auto.
				if (recorder!=null &&!recorder.isRecording()){
					changeResolution(1);
				}else{
					showToast(R.string.in_recording);
				}
				break;
			case R.id.pop_hd_fl:
				if (recorder!=null &&!recorder.isRecording()){
					changeResolution(0);
				}else{
					showToast(R.string.in_recording);
				}
				break;
			case R.id.pop_1080p_fl:
				if (recorder!=null &&!recorder.isRecording()){
					changeResolution(2);
				}else{
					showToast(R.string.in_recording);
				}
				break;
			case R.id.pop_normal_fl:
				selectTab(0);
				break;
			case R.id.pop_rotate_fl:
				selectTab(1);
				break;
			case R.id.pop_mirror_fl:
				selectTab(2);
				break;
			case R.id.pop_mirror_rotate_fl:
				selectTab(3);
				break;
			case R.id.day_ir:
				// IR codes: 2 day, 1 night, 0 auto.
				setIrSetting(2);
				setSubTabHighlight(2);
				popupWindow2.dismiss();
				break;
			case R.id.night_ir:
				setIrSetting(1);
				setSubTabHighlight(1);
				popupWindow2.dismiss();
				break;
			case R.id.auto_pir:
				setIrSetting(0);
				setSubTabHighlight(0);
				popupWindow2.dismiss();
				break;

			case R.id.pop_indoor50_fl:
				setMainTabHighlight(0);
				break;
			case R.id.pop_indoor60_fl:
				setMainTabHighlight(1);
				break;
			case R.id.pop_outdoor_fl:
				setMainTabHighlight(2);
				break;
			case R.id.pop_auto_fl:
				if (recorder!=null &&!recorder.isRecording()){
					changeResolution(250);
				}else{
					showToast(R.string.in_recording);
				}
				break;
			/**
			 * 回放
			 */
			case R.id.live_calendar_vertical_rl:
				if (!landscapeMode) {
					// Only acts in portrait. With no card space reported, the SD dialog is shown.
					// The calendar is still toggled when the total is exactly 0, but not when it
					// is negative.
					if (deviceInfo.sdTotal <= 0) {
						ToastUtils.showSDCardInfoDialog(
								LiveViewYLianIPCActivity.this, deviceInfo);
						if (deviceInfo.sdTotal == 0) {
							if (playbackPanel.getVisibility() == View.GONE) {
								switchMode(102);
							} else {
								switchMode(101);
							}
						}
						return;
					}
					if (playbackPanel.getVisibility() == View.GONE) {
						switchMode(102);
					} else {
						switchMode(101);
					}
				}
				break;
			case R.id.live_calendar_vertical_fl: {
				if (deviceUid != null) {
					DeviceInfo info = MainCameraFragment.getexistDevice(deviceUid);
					if (info.sdTotal <= 0) {
						ToastUtils.showSDCardInfoDialog(this, info);
					}
					// Marks playback as pending and goes back to portrait.
					if (landscapeMode) {
						landscapeMode = false;
						pendingPlayback = true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else {
					showToast(R.string.watch_event_failed);
				}
				break;
			}
			case R.id.live_privacy_mode_rel:// 标准隐私模式
				// With privacy mode on, the popup is dismissed before it is shown again, a quarter
				// of the width and half the height into the monitor area.
				if (privacyMode) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					if (popupWindow != null) {
						popupWindow.showAtLocation(
								findViewById(R.id.monitor_rl),
								Gravity.NO_GRAVITY, monitorLayout.getWidth() / 4,
								monitorLayout.getHeight() / 2);
					} else {
						showPrivacyPasswordDialog();
					}
				} else {
					progressBar.show();
					// The first tap shows the prompt, when there is one; later taps, or the first
					// one without a prompt, send private mode 2 directly.
					if (!privacyPromptShown) {
						privacyPromptShown = true;
						if (centerPopup != null) {
							centerPopup.showAtLocation(
									findViewById(R.id.rlmonitor),
									Gravity.CENTER, 0, 0);
						} else {
							MainCameraFragment.channelIpcManagement
									.setPrivateMode(deviceUid, 2);
						}
					} else {
						MainCameraFragment.channelIpcManagement
								.setPrivateMode(deviceUid, 2);
					}

				}
				break;

			case R.id.live_regulate_vertical_rl:
			case R.id.live_regulate_vertical_fl: {
				if (popupWindow2 == null)
					showSettingPopup();
				MyCamera mCamera2 = MainCameraFragment.channelIpcManagement
						.getexistCamera(deviceUid);
				// The settings popup is blocked while timeline playback is running, meaning the
				// camera is not streaming live and busy is set.
				if (mCamera2 != null && !mCamera2.isStartLiveStream() && busy) {
					showToast(getString(R.string.is_timeline_playback));
					return;
				}
				// Width is a quarter of the screen, a fifth with presets and a seventh in
				// landscape. For example, a width of 1080 gives 270, 216 or 154.
				popupWidth = screenWidth2 / 4;
				if (deviceInfo != null
						&& deviceInfo.getFgSupportPreset() == 1) {
					popupWidth = screenWidth2 / 5;
				}
				if (landscapeMode) {
					popupWidth = screenWidth2 / 7;
					int popHeight = view.getHeight() * 2;
					if (screenHeight < 1300) {
						popHeight = view.getHeight() * 2;
					}
					if (deviceInfo != null
							&& deviceInfo.getFgSupport1080p() == 1) {
						popHeight = view.getHeight() * 3;
					}
					popupWindow2.setHeight(popHeight);
				}
				popupWindow2.setWidth(popupWidth);
				int point2[] = new int[2];
				view.getLocationOnScreen(point2);
				if (deviceInfo != null) {
					if (deviceInfo.getFgNoSupport720P() == 0) {
						hdFrame.setVisibility(View.VISIBLE);
					} else {
						hdFrame.setVisibility(View.GONE);
						popupWindow2.setHeight(view.getHeight() * 2);
					}
				}
				// Height is two button rows by default and three when both the 1080p and 720p rows
				// are shown. The listed models never show 720p once 1080p is supported.
				if (deviceInfo != null) {
					if (deviceInfo.getFgSupport1080p() == 1) {
						frameLayout3.setVisibility(View.VISIBLE);
						if ("16".equals(deviceModel) || "12".equals(deviceModel)|| "31".equals(deviceModel)
								|| "30".equals(deviceModel) || "20".equals(deviceModel)
								|| "27".equals(deviceModel)|| "13".equals(deviceModel)) {
							hdFrame.setVisibility(View.GONE);
							popupWindow2.setHeight(view.getHeight() * 2);
						} else {
							if (deviceInfo != null) {
								if (deviceInfo.getFgNoSupport720P() == 0) {
									hdFrame.setVisibility(View.VISIBLE);
									popupWindow2.setHeight(3 * view.getHeight());
								} else {
									hdFrame.setVisibility(View.GONE);
									popupWindow2.setHeight(view.getHeight() * 2);
								}
							}
						}
					} else {
						frameLayout3.setVisibility(View.GONE);
						popupWindow2.setHeight(view.getHeight() * 2);
					}
				}

				// Placed directly above the tapped view, using the height set above.
				popupWindow2.showAtLocation(view, Gravity.NO_GRAVITY,
						point2[0], point2[1] - popupWindow2.getHeight());

				break;
			}
			case R.id.live_amplify_vertical_rl:
			case R.id.live_amplify_vertical_fl: {
				System.gc();
				if (landscapeMode) {
					landscapeMode = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else {
					if (!landscapeMode) {

						landscapeMode = true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				break;
			}
			case R.id.live_sound_vertical_rl:
			case R.id.live_sound_vertical_fl: {
				MyCamera mCamera3 = MainCameraFragment.channelIpcManagement
						.getexistCamera(deviceUid);
				// During timeline playback the button starts or stops the playback audio thread.
				// Otherwise it starts or stops live audio.
				if (mCamera3 != null && !mCamera3.isStartLiveStream() && busy) {
					if (audioPlaying) {
						audioRunning = false;
						resetButtons();
						MainCameraFragment.channelIpcManagement.PPPPStopAudioThread_Audio(deviceUid);
					} else {
						startAudioTalk();
					}
				} else {
					if (audioPlaying) {
						audioRunning = false;
						stopAudio();
					} else {
						startAudio();
						// Devices that report duplex audio get a hint after live audio starts.
						if(deviceInfo.getFgSupportAudioDuplex()!=0){
							showToast(R.string.SupportAudioDuplex);
						} else if(talking){
						}
					}
				}
				break;
			}
			case R.id.live_video_fl:
				toggleRecording();

				break;
			case R.id.live_camera_fl: {
				// In VR mode on a full-view device the frame comes from the GL view; otherwise it
				// comes from the monitor.
				if (glView != null && deviceInfo != null && deviceInfo.getVrmode() != 0
						&& deviceInfo.getFgSupportFullView() == 1) {
					currentBitmap = glView.getLastPlayingView();
				} else if (monitor != null) {
					currentBitmap = monitor.getLastPlayingView();
				}
				if (currentBitmap != null) {
					fullscreenImageView.setImageBitmap(currentBitmap);
					fullscreenImageView.setVisibility(View.VISIBLE);
					if (animation1 == null) {
						animation1 = AnimationUtils.loadAnimation(this, R.anim.save_image_anim);
					}
					fullscreenImageView.startAnimation(animation1);
					animation1.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							fullscreenImageView.setVisibility(View.GONE);
						}
					});
					if (currentBitmap != null) {
						// Saving holds the bitmap's lock.
						synchronized (currentBitmap) {
							SavePhoto savePhto = new SavePhoto(currentBitmap,
									deviceInfo,
									LiveViewYLianIPCActivity.this, uiHandler);
							savePhto.savePhotoToSystem();
							// 垃圾回收
							System.gc();
						}
					}

					// The image list is reloaded only in portrait.
					if (!landscapeMode) {
						reloadImages();
					}
				}
				break;
			}
			case R.id.live_ptz_vertical_fl: {
				ptzPanelVisible = !ptzPanelVisible;
				if (ptzPanelVisible) {
					imageControlLayout.setVisibility(View.VISIBLE);
				} else {
					imageControlLayout.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.live_other_choose_fl: {
				setOtherPanelVisible(!otherPanelShown);
				break;
			}
			case R.id.popup_create_group_create_d: {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.button_in_1: {
				createGroupPopup.dismiss();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.button_in_2: {
				createGroupPopup.dismiss();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			/**
			 * 免打扰
			 */
			case R.id.bitAlarmSoundSwitch_change_rl:
				// The switch needs the camera online and its info loaded, and each missing
				// condition has its own toast.
				if (!deviceInfo.online) {
					showToast(R.string.this_camera_offline);
					return;
				}
				if (!cameraInfoReady) {
					showToast(R.string.device_get_list);
					return;
				}
				toggleAlarmSound();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		isReady = false;
		gestureDetector = new GestureDetector(this, new GestureListener());
		deviceModel = UbiaApplication.getInstance().getVersionNameSub();
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.image_rotation);
		if ("12".equals(deviceModel) || "31".equals(deviceModel) || "30".equals(deviceModel) || "20".equals(deviceModel))
		{
			featureEnabled = false;
		}
		layoutDirty = true;
		lastCommand = -1;
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		screenWidth = defaultDisplay.getWidth();
		screenHeight = defaultDisplay.getHeight();
		// The scale is relative to a layout 720 pixels wide; for example, a screen 1080 pixels
		// wide gives 1.5.
		screenScale = screenWidth / 720.0;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		currentSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		// Integer division runs before the multiply, so the level moves in whole steps of 255 /
		// max. With a ring maximum of 7 and a level of 3, 255 / 7 = 36 and 3 * 36 = 108; 15 * 3 /
		// 7 gives a BT level of 6.
		currentDeviceVoice = currentSystemVolume * (255 / maxSystemVolume);
		currentBtVoice = currentSystemVolume * 15 / maxSystemVolume;
		LogHelper.v("test", "  mCurDeviceVoice = " + currentDeviceVoice
				+ "   mCurBtVoice:" + currentBtVoice + "   mMaxSystemVoice:"
				+ maxSystemVolume);
		crashHandler = new CrashHandler(videoSaveListener);
		// The handler becomes the process-wide default, so it receives uncaught exceptions from
		// every thread.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		audioEncoder = new AudioEncoder(this);
		progressBar = new MyProgressBar(this);
		progressBar.show();
		resources = getResources();
		onlineNumberText = resources.getString(R.string.txtOnlineNumber);
		textItems = new ArrayList<>();
		textListAdapter = new TextListAdapter(this, textItems);
		// The launching intent must carry extras, and a missing key leaves the matching field
		// null.
		Bundle bundle1 = getIntent().getExtras();
		deviceUid = bundle1.getString("dev_uid");
		devUuid = bundle1.getString("dev_uuid");
		connStatus = bundle1.getString("conn_status");
		// While the manager does not exist, myCamera stays null.
		if (MainCameraFragment.channelIpcManagement != null)
		{
			myCamera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
		}
		running = true;
		isForeground = true;
		// marks a new 5 second interval while the refresh thread runs
		new Thread()
		{
			@Override
			public void run()
			{
				while (refreshThreadRunning)
				{
					try
					{
						Thread.sleep(5000L);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					intervalElapsed = true;
					intervalHandled = false;
				}
			}
		}.start();
		initTopMenus();
		adapter = new MusicClickListener();
		clickHandler = new SettingClickListener();
		zoomListener = new ZoomClickListener();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// The empty layout is set first, so the views released below are no longer on screen.
		setContentView(R.layout.empty_null);
		bitmapTimeData = null;
		
		stopRecording();

		recordingFlag = false;

		autoPlay = false;

		// Callbacks are unhooked before playback stops and the decoder and views are freed, so the
		// manager stops calling into this activity.
		MainCameraFragment.channelIpcManagement.setPlayInterface(null);

		MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(null);
		
		MainCameraFragment.channelIpcManagement.setgetCountBack(null);

		refreshThreadRunning = false;
		exiting = true;

		destroyed = true;
		
		stopPlayback();

		running = false;
		// bitmaps must be allocated whenever decoderReady is true. Both frames are recycled before
		// the decoder is released.
		if (decoderReady)
		{
			if (bitmapPair[0] != null)
			{
				bitmapPair[0].recycle();
			}
			if (bitmapPair[1] != null)
			{
				bitmapPair[1].recycle();
			}
			bitmapPair[0] = null;
			bitmapPair[1] = null;
			decoderReady = false;
			decoder.release();
			decoder = null;
		}
		// The hardware decoder goes with the software one.
		releaseHardDecoder();

		if (monitor != null)
		{
			monitor.deattachCamera();
			monitor.recycled();
			monitor = null;
		}

		if (glView != null)
		{
			glView.deattachCamera();
			glView.recycled();
			glView = null;
		}

		if (audioEncoder != null)
		{
			audioEncoder.StopRecord();
			
			// Local capture stops first, and then the device is told to end the talk session.
			MainCameraFragment.channelIpcManagement.PPPPStopTalk(deviceUid);
			audioEncoder = null;
		}
		

		if (audioHelper != null)
		{
			audioHelper.release();
			audioHelper = null;
		}
		deviceUid = null;

		// Pending messages are dropped so that no handler runs against the objects released above.
		uiHandler.removeCallbacks(reconnectTask);
		upgradeHandler.removeMessages(1001);
		upgradeHandler.removeMessages(1002);

		upgradeHandler.removeMessages(100);
		upgradeHandler.removeMessages(101);
		upgradeHandler.removeMessages(102);
		upgradeHandler.removeMessages(103);
		upgradeHandler.removeMessages(104);
		
		musicHandler.removeMessages(100);
		musicHandler.removeMessages(101);
		musicHandler.removeMessages(102);
		musicHandler.removeMessages(103);
		musicHandler.removeMessages(104);
		musicHandler.removeMessages(105);

		if (crashHandler != null)
		{
			crashHandler.release();
			crashHandler = null;
		}
		// Both lists must be non-null here. They are emptied and dropped before the views are
		// released.
		topMenuList.clear();
		topMenuList = null;
		wifiApList.clear();
		wifiApList = null;
		releaseViews();
		
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		LogHelper.i("IOTCamera", "222222\tonDown = false;222");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				maxSystemVolume = audioManager
						.getStreamMaxVolume(UbiaUtil.getMasterStreamType(audioManager));
				currentSystemVolume = audioManager
						.getStreamVolume(UbiaUtil.getMasterStreamType(audioManager));
				// Same stepping as in onCreate, but read from the master stream type rather than
				// STREAM_RING.
				currentDeviceVoice = currentSystemVolume * (255 / maxSystemVolume);
				currentBtVoice = currentSystemVolume * 15 / maxSystemVolume;
				LogHelper.v("test", "  mCurDeviceVoice = " + currentDeviceVoice
						+ "   mCurBtVoice:" + currentBtVoice + "   mMaxSystemVoice:"
						+ maxSystemVolume);
				applyVoiceSettings();
				// Returning false leaves the key to the system, which then changes the volume, so
				// the levels read above are the ones from before this press.
				handled = false;
				break;

			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				maxSystemVolume = audioManager
						.getStreamMaxVolume(UbiaUtil.getMasterStreamType(audioManager));
				currentSystemVolume = audioManager
						.getStreamVolume(UbiaUtil.getMasterStreamType(audioManager));
				currentDeviceVoice = currentSystemVolume * (255 / maxSystemVolume);
				currentBtVoice = currentSystemVolume * 15 / maxSystemVolume;
				applyVoiceSettings();
				handled = false;
				break;

			case KeyEvent.KEYCODE_BACK:
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
					// The key is consumed, with handled still true, when it only closes the popup
					// or leaves landscape.
					break;
				}
				if (landscapeMode)
				{
					System.gc();

					landscapeMode = false;
					// Forcing portrait and then handing control back to the sensor shows portrait
					// without locking the screen there.
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					break;
				}
				// There is no break here: after finish() the key still goes to the default
				// handling, and its result is returned.
				finish();
				// falls through to the default handling

			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}

		return handled;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

		LogHelper.i("IOTCamera", "222222\tonLongPress");
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		LogHelper.v("main", "LiveView onNewIntent setIntent(intent) ");
		setIntent(intent);
		Bundle bundle = getIntent().getExtras();
		// Only the ids and status are updated here; nothing is restarted.
		deviceUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatus = bundle.getString("conn_status");

		LogHelper.v("main", "Liveview onNewIntent this.mDevUID =" + deviceUid);
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		LogHelper.v("main", "LiveView on onPause");

		// Listeners are removed from both managers and from every callback singleton, so none of
		// them calls into the paused activity.
		MainCameraFragment.channelManagement.setPlayInterface(null);
		
		MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(null);
		
		MainCameraFragment.channelManagement.setgetCountBack(null);
		
		
		MainCameraFragment.channelIpcManagement.setPlayInterface(null);
		
		MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(null);
		
		MainCameraFragment.channelIpcManagement.setgetCountBack(null);
		
		DevIpAddressCallback_Manager.getInstance().setmCallback(null);
		
		PrivacyModeCallback.getInstance().setCallback(null);

		LoginDeviceCallback_Manager.getInstance().setmCallback(null);
		GetProtectStateCallback_Manager.getInstance().setmCallback(null);
		PushWifiStateCallback_Manager.getInstance().setmCallback(null);

		SWifiApManager.getInstance().setCallback(null);

		LoginDeviceCallback_Manager.getInstance().setmCallback(null);
		GetProtectStateCallback_Manager.getInstance().setmCallback(null);
		
		SynPhoneTimeCallback.getInstance().setCallback(null);

		recordingFlag = false;

		autoPlay = false;
		
		saveSnapshot();
		MainCameraFragment.channelIpcManagement.StopPPPPLivestream(deviceUid);

		// monitor is only detached, so onStart can attach it again; glView is also recycled.
		if (monitor != null && deviceUid != null)
		{

			monitor.deattachCamera();

		}
		if (glView != null && deviceUid != null)
		{
			glView.deattachCamera();
			glView.recycled();
			
		}
		
		resetButtons();

		musicHandler.removeMessages(105);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		initCallbacks();

		progressBar.show();
		
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display dispaly = windowManager.getDefaultDisplay();
		int orientation2 = dispaly.getOrientation();
		// A rotation of 0 or 180 counts as portrait, and 90 or 270 gets the landscape layout.
		if (orientation2 == Surface.ROTATION_0 || orientation2 == Surface.ROTATION_180)
		{
			initViews();
		}
		else
		{
			switchToLandscape();

		}
		// deviceInfo must already be set at this point.
		if (!deviceInfo.online)
		{
			finishWithResult();
			finish();
		}

		// refreshes the VR view while playing
		new Thread()
		{
			@Override
			public void run()
			{
				// This thread lives until recordingFlag goes false, which onPause and onDestroy
				// do, and each onResume starts another one. While autoPlay is set the view is
				// refreshed every 70 ms; otherwise the flags are polled every 100 ms.
				while (recordingFlag)
				{

					while (autoPlay)
					{
						if (glView != null)
							glView.refreshPointF();
						try
						{
							sleep(70);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					try
					{
						sleep(100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}

				}

			}

		}.start();
		
		// The stream starts with the current resolutionMode, and onPause stops it again with
		// StopPPPPLivestream.
		MainCameraFragment.channelIpcManagement.StartPPPPLivestream(deviceInfo.UID, resolutionMode);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		System.out.println("执行  onSaveInstanceState");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
		LogHelper.i("IOTCamera", "222222\tonShowPress222");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		toggleControls();
		LogHelper.i("IOTCamera", "onSingleTapUp.....................................");
		return false;
	}

	@Override
	public void onSizeChangeChanged(final int width, final int height)
	{
		if (zoomRelativeLayout != null)
		{
			// The change is posted to the UI thread because views may only be changed there.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					zoomRelativeLayout.getLayoutParams().width = width;
					zoomRelativeLayout.getLayoutParams().height = height;
					zoomRelativeLayout.requestLayout();
					zoomRelativeLayout.invalidate();
				}
			});

		}
		

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		if (MainCameraFragment.channelIpcManagement != null)
		{
			MainCameraFragment.channelIpcManagement.setPlayInterface(this);
		}
		

		if (monitor != null)
		{
			monitor.attachCamera(deviceInfo.getSnapshot());

		}

		// This local lookup shadows the deviceInfo field; the attachCamera call above uses the
		// field.
		DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(deviceUid);
		
		if (deviceInfo!=null)
		{
			if (deviceInfo.getFgSupportP2P_2() == 1
					&& (deviceModel.equals("13") ||
					"31".equals(deviceModel) || "30".equals(deviceModel) || "20".equals(deviceModel))
					)
			{
				Message msg = uiHandler.obtainMessage(1115);
				msg.obj = 255;
				uiHandler.sendMessage(msg);
			}
			if (deviceInfo.getFgSupportP2P_2() == 1 && deviceModel.equals("12"))
			{
				Message msg = uiHandler.obtainMessage(1115);
				msg.obj = 255;
				uiHandler.sendMessage(msg);
			}
			if (deviceInfo.getFgSupportP2P_2() == 0 && deviceModel.equals("14"))
			{
				Message msg = uiHandler.obtainMessage(1115);
				msg.obj = 255;
				uiHandler.sendMessage(msg);
			}
			if (deviceInfo.getFgSupportP2P_2() == 0 && deviceModel.equals("28"))
			{
				Message msg = uiHandler.obtainMessage(1115);
				msg.obj = 255;
				uiHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onStop()
	{

		isForeground = false;
		if (monitor != null && deviceUid != null)
		{

			monitor.deattachCamera();

		}
		if (glView != null && deviceUid != null)
		{

			glView.deattachCamera();

		}
		
		ptzControlView.setOnTouchMoveListener(null);

		
		stopPlayback();
		super.onStop();
		LogHelper.v("main", "LiveView on stop");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		changeAppLanguage();
		configChanged=true;
		layoutDirty=true;
		currentIndex=-1;
		goldenRatio=0.618f;
		Configuration config=getResources().getConfiguration();
		if(config.orientation==Configuration.ORIENTATION_LANDSCAPE){
			resolutionTextView.invalidate();
			switchToLandscape();
			landscapeMode=true;
			if (amplifyButton != null)
			{
				// isLandscape was set just above, so this branch always picks the horizontal
				// image, and the portrait branch below always picks the vertical one.
				if (landscapeMode)
				{
					amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				}
				else if (!landscapeMode)
				{
					amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}

		}else if(config.orientation==Configuration.ORIENTATION_PORTRAIT){
			resolutionTextView.invalidate();
			initViews();
			landscapeMode=false;
			if (amplifyButton != null)
			{
				if (landscapeMode)
				{
					amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				}
				else if (!landscapeMode)
				{
					amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}
		}
	}

	public void showPrivacyPasswordDialog() {
		View privacyPwdView = getLayoutInflater().inflate(
				R.layout.activity_privacy_pwd2, (ViewGroup) null);
		popupWindow = new PopupWindow(privacyPwdView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final PasswordView passwordView = (PasswordView) privacyPwdView
				.findViewById(R.id.privacy_pwd_view);
		passwordView.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				MainCameraFragment.channelIpcManagement.checkSecurityPassword(deviceUid,
						passwordView.getStrPassword());
			}
		});
		popupWindow.setOutsideTouchable(true);
		// The popup is offset to a quarter of the monitor width and half its height. Before layout
		// both sizes are 0.
		popupWindow.showAtLocation(findViewById(R.id.rlmonitor), Gravity.NO_GRAVITY,
				monitorLayout.getWidth() / 4, monitorLayout.getHeight() / 2);
	}

	public int getDefaultZoomLevel() {
		return 36;
	}


	@Override
	@SuppressLint({ "NewApi", "InlinedApi" })
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (view.getId()) {

		case R.id.live_sound_vertical_iv:
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// The pressed highlight is drawn only when isFresh is true. The same rule applies
				// to every button below.
				if(((AutoChangeThemeImageView)soundButton).isFresh){
					((AutoChangeThemeImageView)soundButton).setSelected(true);
					((AutoChangeThemeImageView)soundButton).invalidate();
				}
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				if(((AutoChangeThemeImageView)soundButton).isFresh){
					((AutoChangeThemeImageView)soundButton).setSelected(true);
					((AutoChangeThemeImageView)soundButton).invalidate();
				}
			} 
				break;
			case MotionEvent.ACTION_UP: {

				if(((AutoChangeThemeImageView)soundButton).isFresh){
					((AutoChangeThemeImageView)soundButton).setSelected(false);
					((AutoChangeThemeImageView)soundButton).invalidate();
				}
				MyCamera camera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
				// When the camera exists, is not live-streaming and busy is set, the tap toggles
				// talk through the audio-thread calls. Otherwise it toggles live audio.
				if ((camera != null) && !camera.isStartLiveStream() && busy) {
					if (audioPlaying) {
						audioRunning = false;
						resetButtons();
						MainCameraFragment.channelIpcManagement.PPPPStopAudioThread_Audio(deviceUid);
					}else{
						startAudioTalk();
					}
				}else{
					if (audioPlaying) {
						audioRunning = false;
						stopAudio();
					} else {
						startAudio();
						// Starting audio on a duplex-capable device shows the duplex notice.
						if (deviceInfo.getFgSupportAudioDuplex() != 0) {
							showToast(R.string.SupportAudioDuplex);
						} else if(talking) {
						}
					}
				}			
				
			}   
				break;
			}
			break;

		case R.id.bt_music_img: {
			
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {//按下显示按钮被按下的颜色色块
				if(btMusicButton != null ){
				if(((AutoChangeThemeImageView)btMusicButton).isFresh){
					((AutoChangeThemeImageView)btMusicButton).setSelected(true);
					((AutoChangeThemeImageView)btMusicButton).invalidate();
				}}
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				if(btMusicButton != null ){
				if(((AutoChangeThemeImageView)btMusicButton).isFresh){
					((AutoChangeThemeImageView)btMusicButton).setSelected(true);
					((AutoChangeThemeImageView)btMusicButton).invalidate();
				}}
			}
				break;
			case MotionEvent.ACTION_UP: {//弹起后显示按钮的正常颜色色块
				if(btMusicButton != null ){
					if(((AutoChangeThemeImageView)btMusicButton).isFresh){
						((AutoChangeThemeImageView)btMusicButton).setSelected(false);
						((AutoChangeThemeImageView)btMusicButton).invalidate();
					}
					
				// Both checks can act on the same tap. A playing Bluetooth track (state 1) is
				// stopped with mode 2 and the button is hidden.
				if(bluetoothMusicInfo != null){
				if(bluetoothMusicInfo.getPlayState() == 1){
					btMusicButton.clearAnimation();
					musicAnimating = false;
					MainCameraFragment.channelIpcManagement.controlBtPlayMode(deviceUid, 2);
					btMusicButton.setVisibility(View.GONE);
				}else if(bluetoothMusicInfo.getPlayState() == 0){
				}
			  }
				
				if (musicInfo != null) {
					int playingStatus = musicInfo.getPlayStatus();
					// Music statuses 0, 3 and 4 also switch to mode 2 and send play status 1.
					if (playingStatus == 0 || playingStatus == 3
							|| playingStatus == 4) {
						btMusicButton.clearAnimation();
						btMusicButton.setVisibility(View.GONE);
						musicAnimating = false;
						MainCameraFragment.channelIpcManagement.controlBtPlayMode(deviceUid, 2);
						MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid,
								1);
					}
				}
				
				}
			}
				break;
			}
			
			break;
		}
		case R.id.live_camera_iv:
			
			switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:{//按下显示按钮被按下的颜色色块
				if(((AutoChangeThemeImageView)cameraButton).isFresh){
					((AutoChangeThemeImageView)cameraButton).setSelected(true);
					((AutoChangeThemeImageView)cameraButton).invalidate();
				}}
				break;
			case MotionEvent.ACTION_MOVE:{
				if(((AutoChangeThemeImageView)cameraButton).isFresh){
					((AutoChangeThemeImageView)cameraButton).setSelected(true);
					((AutoChangeThemeImageView)cameraButton).invalidate();
				}}
				break;
			case MotionEvent.ACTION_UP:
				if(((AutoChangeThemeImageView)cameraButton).isFresh){
					((AutoChangeThemeImageView)cameraButton).setSelected(false);
					((AutoChangeThemeImageView)cameraButton).invalidate();
				}
				// The GL view is the capture source only when VR mode is on and full view is
				// supported. If neither source is set, currentBitmap keeps the previous capture,
				// which is shown and saved again.
				if (glView != null && deviceInfo != null && deviceInfo.getVrmode() != 0
						&& deviceInfo.getFgSupportFullView() == 1) {
					currentBitmap = glView.getLastPlayingView();
				} else if (monitor != null) {
					currentBitmap = monitor.getLastPlayingView();
				}

				if (currentBitmap != null) {
					// 截屏动画效果
					fullscreenImageView.setImageBitmap(currentBitmap);
					fullscreenImageView.setVisibility(View.VISIBLE);
					if (saveImageAnimation == null) {
						saveImageAnimation = AnimationUtils.loadAnimation(this, R.anim.save_image_anim);
					}
					fullscreenImageView.startAnimation(saveImageAnimation);
					// The animation object is shared, so each tap replaces the listener. Its end
					// hides the flash overlay.
					saveImageAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							fullscreenImageView.setVisibility(View.GONE);
						}
					});

					if (currentBitmap != null) {
						// The save holds the bitmap's monitor, so other code locking the same
						// bitmap waits until savePhotoToSystem returns.
						synchronized (currentBitmap) {
							new SavePhoto(currentBitmap, deviceInfo, this, uiHandler)
									.savePhotoToSystem();
							System.gc();
						}
					}
					// The image list is refreshed only in portrait.
					if (!landscapeMode) {
						reloadImages();
					}
				}
				break;
			}
			break;
		case R.id.music_iv:
			switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:{//按下显示按钮被按下的颜色色块
			   if(((AutoChangeThemeImageView)musicButton).isFresh){
					((AutoChangeThemeImageView)musicButton).setSelected(true);
					((AutoChangeThemeImageView)musicButton).invalidate();
					}
			 }
				break;
			case MotionEvent.ACTION_MOVE:{
				if(((AutoChangeThemeImageView)musicButton).isFresh){
					((AutoChangeThemeImageView)musicButton).setSelected(true);
					((AutoChangeThemeImageView)musicButton).invalidate();
				}
			}
				break;
			case MotionEvent.ACTION_UP:{//弹起后显示按钮的正常颜色色块
					if(((AutoChangeThemeImageView)musicButton).isFresh){
						((AutoChangeThemeImageView)musicButton).setSelected(false);
						((AutoChangeThemeImageView)musicButton).invalidate();
						}
				
			Intent intent = new Intent(this, BlueToothMusicActivity.class);
			intent.putExtra("device_uid", deviceUid);
			// The result comes back to onActivityResult with request code 111.
			startActivityForResult(intent, 111);
			
			}
			break;
			}
			break;
		case R.id.live_other_choose_img:
			switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:{//按下显示按钮被按下的颜色色块
				if(((AutoChangeThemeImageView)addImage).isFresh){
					((AutoChangeThemeImageView)addImage).setSelected(true);
					((AutoChangeThemeImageView)addImage).invalidate();
					}
			   }
				break;
			case MotionEvent.ACTION_MOVE:{
				if(((AutoChangeThemeImageView)addImage).isFresh){
					((AutoChangeThemeImageView)addImage).setSelected(true);
					((AutoChangeThemeImageView)addImage).invalidate();
				}
			}
				break;
			case MotionEvent.ACTION_UP:{//弹起后显示按钮的正常颜色色块
				    if(((AutoChangeThemeImageView)addImage).isFresh){
						((AutoChangeThemeImageView)addImage).setSelected(false);
						((AutoChangeThemeImageView)addImage).invalidate();
						}
					// Shows the panel when dialogsHidden is false and hides it when it is true.
					setOtherPanelVisible(!otherPanelShown);
			  }
				break;
			}
			break;
		}
		return true;
	}
	
	@Override
	public void playStartError(final int errorCode) {
		LogHelper.d("tip", "error Code = " + errorCode);
		// The callback may arrive off the UI thread, and the toast and handler message are posted
		// from the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The toast appears only for negative codes and only while isErrorShown is false.
				if (errorCode < 0 && !isErrorShown) {
					String msg = ErrorCodeRegisterControl.getErrorTipByErrorCode(errorCode);
					if (msg != null)
						ToastUtils.showLong(LiveViewYLianIPCActivity.this, msg);
				}
				// -12 also records errorState 2 and sends it to uiHandler as message 1115.
				if (errorCode == -12) {
					Message message = uiHandler.obtainMessage(1115);
					message.obj = Integer.valueOf(2);
					errorState = 2;
					uiHandler.sendMessage(message);
				}
				// This is set for every code, including non-negative ones, so the first callback
				// of any kind suppresses all later error toasts.
				isErrorShown = true;
			}
		});

	}


	public void showReplaceDialog() {

		View snapshotView = LayoutInflater.from(this).inflate(R.layout.dialog_ipc_replace, null);
		snapshotPopup = new PopupWindow(snapshotView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		TextView titleTV = (TextView) snapshotView.findViewById(R.id.replace_title);
		TextView contentTV = (TextView) snapshotView.findViewById(R.id.replace_tv);
		contentTV.setVisibility(View.GONE);

		TextView cancel = (TextView) snapshotView.findViewById(R.id.replace_cancel);
		TextView replace = (TextView) snapshotView.findViewById(R.id.replace_ok);

		titleTV.setText(R.string.syn_device_time);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				snapshotPopup.dismiss();
			}
		});
		replace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Phone time in whole seconds since the epoch, narrowed to int.
				int currentTime = (int) (System.currentTimeMillis() / 1000);
				int timeZoneIndexNumber;
				int minutes;
				int satrusity = 0;
				// Whole-hour UTC offset, truncated toward zero by integer division. Adding 12
				// gives the index into timeZoneNames: UTC+8 gives 20, UTC-5 gives 7, and a +5:30
				// zone gives 5, so index 17.
				int defaultOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())/(1000*60*60);
				if (defaultOffset <0) {
					timeZoneIndexNumber = Math.abs(defaultOffset+12);
				}else {
					timeZoneIndexNumber = Math.abs(defaultOffset+12);
				}
				// Each timeZoneNames entry must hold two hour digits at characters 6–7 and two
				// minute digits at 9–10. Any other layout throws from parseInt or subSequence.
				int timeZone = Integer.parseInt(timeZoneNames[timeZoneIndexNumber]
						.subSequence(6, 8)
						+ "");
				int timeZoneMinutes = Integer.parseInt(timeZoneNames[timeZoneIndexNumber]
						.subSequence(9, 11)
						+ "");
				// Indices below 34 send |hours - 12| and the rest send |hours + 12|.
				if (timeZoneIndexNumber < 34) {
					satrusity = Math.abs(timeZone - 12);
				} else {
					satrusity = Math.abs(timeZone + 12);
				}
				// Converts minutes to hundredths of an hour: 30 becomes 50 and 45 becomes 75.
				minutes = (int) (timeZoneMinutes * 100.0F / 60.0);
				// The sync is sent twice with the same timestamp and index, first with zero
				// minutes and then with the computed fraction.
				MainCameraFragment.channelIpcManagement.setSynPhoneTime(deviceInfo.UID, currentTime,
						timeZoneIndexNumber, satrusity, 0);
				MainCameraFragment.channelIpcManagement.setSynPhoneTime(deviceInfo.UID, currentTime,
						timeZoneIndexNumber, satrusity, minutes);

				snapshotPopup.dismiss();
			}
		});
		snapshotPopup.showAtLocation(findViewById(R.id.mview_rl),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	public void shouldClearBuffer() {
		LogHelper.i("AudioBuffer", "shouldClearBuffer.AudioBuffer.ClearAll");
		// audioBuffer stays null until talk has been started once.
		if (audioBuffer != null) {
			audioBuffer.clear();
		}
	}

	protected void startAudioTalk() {
		{
			LogHelper.i("onTouch", "button_say.StartAudio");
			// Order matters here. The buffer is fetched before the player that takes it, and it is
			// cleared after resuming but before start so queued audio is not played.
			synchronized (this) {
				audioBuffer = AudioPlayer3.getInstance();
				audioHelper = AudioPlayer2.getInstance(audioBuffer, this, this);
				resumePlayback();
				audioBuffer.clear();

				audioHelper.start();
				onLiveStarted();
				MainCameraFragment.channelIpcManagement.PPPPStartAudio_Thread(deviceUid);
			}
			audioPlaying = true;
			// Models "13", "28" and "14" use a different sound icon in portrait only.
			if("13".equals(deviceModel)||"28".equals(deviceModel)||"14".equals(deviceModel)){
				if(!landscapeMode){
					soundButton.setBackgroundResource(R.drawable.live_btn_cctv_on02);
				}else{
					soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
				}
			} else {
				soundButton.setBackgroundResource(R.drawable.selector_live_sound_img);
			}
			audioPlaying = true;
		}
	}

	protected void initAlbumPopup() {
		albumButton = (Button) overlayView.findViewById(R.id.textview_dialog_album);
		cancelButton = (Button) overlayView.findViewById(R.id.textview_dialog_cancel);
		albumPopup = new PopupWindow(overlayView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		albumPopup.setFocusable(true);
		albumPopup.update();
		// 0x66000000 is black at 40% alpha.
		albumPopup.setBackgroundDrawable(new ColorDrawable(0x66000000));
		albumPopup.setOutsideTouchable(true);
	}

	protected void setAlbumListeners() {
		albumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Live streaming and both audio directions stop before switching to the recording
				// at the wheel's selected time.
				connectedFlag = true;
				dayChanged = true;
				busy = false;
				liveStarted = false;
				MainCameraFragment.channelIpcManagement.StopAllPPPPLivestream(deviceUid);

				stopAudio();
				stopTalk();

				long time = DateUtils.getLongTime("yyyy-MM-dd HH:mm",
						timeWheel.getTime());
				final Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(time);
				selectedYear = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so March (2) is stored as 3.
				selectedMonth = (calendar.get(Calendar.MONTH) + 1);
				selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

				// A year below 10 is treated as an uninitialised timeline, which is given the
				// current date before the selected date is applied.
				if (timelineScrollView.getCurrentYear() < 10)
					timelineScrollView.resetToToday();
				timelineScrollView.setCurrentDay(selectedDay);
				timelineScrollView.setCurrentMonth(selectedMonth);
				timelineScrollView.setCurrentYear(selectedYear);
				timelineScrollView.invalidate();

				if (dateText != null) {
					dateText.setText(DateUtils.getLocalTime(time) + "");
				}

				if (albumPopup != null && albumPopup.isShowing())
					albumPopup.dismiss();
				// Record bitmaps are requested only after the timeline holds the new date.
				requestRecordBitmap();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (albumPopup != null && albumPopup.isShowing())
					albumPopup.dismiss();
			}
		});
	}

	public void onLiveStarted() {
	}

	/**
	 * The field is nulled after release, so repeat calls do nothing.
	 */
	public void releaseHardDecoder() {
		if (mediaCodec != null) {
			LogHelper.d("MediaCodec", "MediaCodec  MediaFormat releaseHardDecode ");
			mediaCodec.release();
			mediaCodec = null;
		}
	}

	@Override
	public View makeView() {
		return new TextView(this);
	}

	@Override
	public void getWifiState(String did, int state, int mode) {
		Message message = uiHandler.obtainMessage(1112, state, mode, did);
		uiHandler.sendMessage(message);
	}

	@Override
	public void getNvrDeviceInfoCallback(String did, String nvrType, String softVersion, String hardVersion,
			String nvrName, String devicePsw, String wifiSsid, byte[] buff) {
	}

	// Looks up the device of deviceUid and registers the callbacks that onPause removes.
	private void initCallbacks() {
		deviceInfo = MainCameraFragment.getexistDevice(deviceUid);
		if (camera == null && MainCameraFragment.channelIpcManagement != null) {
			camera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);
		}
		DevIpAddressCallback_Manager.getInstance().setmCallback(new DevIpAddressInterface() {
			@Override
			public void getDevIpAddress(boolean success, String ip) {
				if (success) {
					deviceInfo.setIpcIp(ip);
				}
			}

			@Override
			public void getDevIpAndType(DevIpInfo devIpInfo) {
				deviceInfo.setDii(devIpInfo);
				uiHandler.sendEmptyMessage(961);
			}

			@Override
			public void setNetWorkInfo(boolean success) {
				uiHandler.sendEmptyMessage(success ? 1234 : 1235);
			}

			@Override
			public void getNetGateLastUpdateState(boolean success, boolean updated) {
				upgradeHandler.sendEmptyMessage(!success ? 101 : updated ? 103 : 102);
			}
		});
		PrivacyModeCallback.getInstance().setCallback(new PrivacyModeInterface() {
			@Override
			public void getPrivateModeCallback(boolean isSuccess, int mode) {
				if (isSuccess) {
					uiHandler.sendMessage(uiHandler.obtainMessage(1115, mode));
				}
			}

			@Override
			public void setPrivateModeCallback(boolean isSuccess) {
				uiHandler.sendEmptyMessage(isSuccess ? 1113 : 1114);
			}
		});
		LoginDeviceCallback_Manager.getInstance().setmCallback(new LoginDeviceCallback() {
			@Override
			public void CallBack_SetNewSecurityPassword(String uid, boolean success) {
				snapshotHandler.sendEmptyMessage(success ? 998 : 997);
			}

			@Override
			public void charmPassword(boolean success) {
				snapshotHandler.sendEmptyMessage(success ? 990 : 1111);
			}
		});
		GetProtectStateCallback_Manager.getInstance().setmCallback(new ProtectStatebackInterface() {
			@Override
			public void getAlarmProtectcallback(final String uid, int channel, final boolean isAlarm) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.dismiss();
						if (uid.equals(deviceUid)) {
							setArmState(isAlarm ? 0 : 1, true);
						}
					}
				});
			}
		});
		PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface() {
			@Override
			public void PushWifiStatecallback(String did, final int state) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.dismiss();
						int[] texts = {R.string.set_wifi_success, R.string.set_wifi_fail, R.string.set_wifi_2,
								R.string.set_wifi_3, R.string.set_wifi_4};
						if (state >= 0 && state < texts.length) {
							ToastUtils.showShort(LiveViewYLianIPCActivity.this, getText(texts[state]));
							MainCameraFragment.channelIpcManagement.getWifiState(deviceUid);
						}
					}
				});
			}
		});
		SWifiApManager.getInstance().setCallback(new SWifiApCallback() {
			@Override
			public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> list) {
				wifiApList.clear();
				wifiApList.addAll(list);
				SWifiApManager.getInstance().stopScan();
				uiHandler.sendEmptyMessage(10241);
			}
		});
		SynPhoneTimeCallback.getInstance().setCallback(new SynPhoneTimeInterface() {
			@Override
			public void setSynPhoneTimeCallback(boolean success) {
				uiHandler.sendEmptyMessage(success ? 1110 : 1111);
			}
		});
	}

	// 101 photos, 102 playback timeline, 103 settings, 104 presets, 105 music
	private void switchMode(int mode) {
		currentMode = mode;
		if (mode == 102) {
			initPlaybackViews();
		} else if (mode == 101) {
			reloadImages();
		}
		photoPanel.setVisibility(mode == 101 ? View.VISIBLE : View.GONE);
		playbackPanel.setVisibility(mode == 102 ? View.VISIBLE : View.GONE);
		settingPanel.setVisibility(mode == 103 ? View.VISIBLE : View.GONE);
		presetPanel.setVisibility(mode == 104 ? View.VISIBLE : View.GONE);
		musicPanel.setVisibility(mode == 105 ? View.VISIBLE : View.GONE);
		if (mode == 104) {
			presetInfoLayout.setVisibility(View.VISIBLE);
		}
		setOtherPanelVisible(false);
	}

	// The videos recorded on the camera's card, in the event screen.
	private void openVideoPlayback() {
		setOtherPanelVisible(false);
		Bundle bundle = new Bundle();
		bundle.putLong("db_id", deviceInfo.DBID);
		bundle.putString("dev_uuid", deviceInfo.UUID);
		bundle.putString("dev_uid", deviceInfo.UID);
		bundle.putString("view_acc", deviceInfo.viewAccount);
		bundle.putString("view_pwd", deviceInfo.viewPassword);
		bundle.putString("dev_nickName", deviceInfo.nickName);
		bundle.putInt("camera_channel", deviceInfo.channelIndex);
		bundle.putInt("camera_public", deviceInfo.isPublic ? 1 : 0);
		bundle.putBoolean("isLive", true);
		Intent intent = new Intent(this, EventIpcShowUpActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// Shows the settings panel of top menu i: device info, storage, image, alarm, network, volume.
	private void switchPanel(int i) {
		currentPanel = i;
		View[] panels = {deviceInfoPanel, storePanel, imagePanel, alarmPanel, networkPanel, audioLayout};
		for (int j = 0; j < panels.length; j++) {
			panels[j].setVisibility(i == j ? View.VISIBLE : View.GONE);
		}
	}

	private void setOtherPanelVisible(boolean show) {
		otherPanelShown = show;
		otherPanelLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	// Taps on the video show the landscape controls, which hide again 3 s later.
	private void toggleControls() {
		if (!landscapeMode || controlBottomLayout == null) {
			return;
		}
		controlsHidden = !controlsHidden;
		int visibility = controlsHidden ? View.GONE : View.VISIBLE;
		Animation animation = AnimationUtils.loadAnimation(this,
				controlsHidden ? android.R.anim.fade_out : android.R.anim.fade_in);
		animation.setDuration(200);
		controlBottomLayout.startAnimation(animation);
		titleLayout.startAnimation(animation);
		controlBottomLayout.setVisibility(visibility);
		titleLayout.setVisibility(visibility);
		expandedText.setVisibility(visibility);
		collapsedText.setVisibility(controlsHidden ? View.VISIBLE : View.GONE);
		if (!controlsHidden) {
			snapshotHandler.sendEmptyMessageDelayed(99, 3000);
		}
	}

	private void onControlTimeout() {
		if (!controlsHidden) {
			toggleControls();
		}
	}

	private void showSettingPopup() {
		popupMenuView = LayoutInflater.from(this).inflate(R.layout.live_setting_pop_ylian_in_up, null);
		popupWindow2 = new PopupWindow(popupMenuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setBackgroundDrawable(new ColorDrawable(0));
		initPopupMenu();
	}

	// Codes: 1 VGA, 0 HD, 2 1080p, 250 auto
	private void changeResolution(int mode) {
		progressBar.show();
		if (popupWindow2 != null) {
			popupWindow2.dismiss();
		}
		saveSnapshot();
		resolutionMode = mode;
		deviceInfo.isHaveIframe = false;
		MainCameraFragment.channelIpcManagement.ChangePPPPLivestream(deviceUid, mode);
		int text = mode == 0 ? R.string.hd : mode == 2 ? R.string.hd1080p : mode == 250 ? R.string.auto : R.string.vga;
		if (dialogTitleTextView != null) {
			dialogTitleTextView.setText(text);
		}
		if (resolutionTextView != null) {
			resolutionTextView.setText(text);
		}
	}

	// IR rows of the settings popup: 0 auto, 1 night, 2 day
	private void setSubTabHighlight(int irMode) {
		highlightPopupRow(new int[] {R.id.auto_pir, R.id.night_ir, R.id.day_ir}, irMode);
	}

	// Environment rows of the settings popup: 0 indoor 50 Hz, 1 indoor 60 Hz, 2 outdoor
	private void setMainTabHighlight(int mode) {
		highlightPopupRow(new int[] {R.id.pop_indoor50_fl, R.id.pop_indoor60_fl, R.id.pop_outdoor_fl}, mode);
		popupWindow2.dismiss();
	}

	private void highlightPopupRow(int[] ids, int selected) {
		for (int i = 0; i < ids.length; i++) {
			View row = popupMenuView.findViewById(ids[i]);
			if (row != null) {
				row.setBackgroundColor(i == selected ? getResources().getColor(R.color.blue) : Color.TRANSPARENT);
			}
		}
	}

	private void setSubTabHighlight(boolean dhcp) {
		autoNetworkEnabled = dhcp;
		autoGetNetImage.setImageResource(dhcp ? R.drawable.setting_switch_on : R.drawable.setting_switch_off);
	}

	private void setAlarmMode(int alarmMode) {
		progressBar.show();
		MainCameraFragment.channelIpcManagement.SetAlarmModeParam(deviceInfo.UID, alarmMode);
	}

	private void setEnvironmentMode(int mode) {
		if (deviceInfo.envmode != mode) {
			progressBar.show();
			MainCameraFragment.channelIpcManagement.SetEnvironmentModeParam(deviceInfo.UID, mode);
		}
	}

	// IR codes: 2 day, 1 night, 0 auto
	private void setIrSetting(int irMode) {
		if (deviceInfo.irsetting != irMode) {
			progressBar.show();
			MainCameraFragment.channelIpcManagement.SetIRParam(deviceInfo.UID, irMode);
		}
	}

	private void setMotionSensitivity(int level) {
		if (deviceInfo.motionsensitivity != level) {
			progressBar.show();
			MainCameraFragment.channelIpcManagement.SetMotiondetectParam(deviceInfo.UID, level,
					deviceInfo.MotionEnableSwitch);
		}
	}

	// Arms (3) or disarms (4) every alarm zone; the reply comes back as message 8459.
	private void setGlobalProtection(int state) {
		progressBar.show();
		MainCameraFragment.channelIpcManagement.Write433Data(deviceUid, 8458,
				AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(state, 0, (byte) 0, (byte) 0,
						Packet.intToByteArray_Little(0)), 16);
	}

	private void setIrModeText(int irMode) {
		if (irMode == 2) {
			irModeText.setText(R.string.day_ir);
		} else if (irMode == 1) {
			irModeText.setText(R.string.night_ir);
		} else if (irMode == 0) {
			irModeText.setText(R.string.auto_pir);
		}
	}

	private void setIrLedText(int mode) {
		int[] texts = {R.string.irled_auto, R.string.irled_forceon, R.string.irled_forceoff, R.string.irled_forcemax};
		if (mode >= 0 && mode < texts.length) {
			irLedText.setText(texts[mode]);
		}
	}

	private void setMotionSensitivityText(int level) {
		int[] texts = {R.string.lowest, R.string.lower, R.string.high, R.string.higher, R.string.highest};
		if (level >= 0 && level < texts.length) {
			motionDetectionText.setText(texts[level]);
		}
		setDetailLayoutVisible(deviceInfo.MotionEnableSwitch == 1);
	}

	private void setLightModelText(int mode) {
		int[] texts = {R.string.indoor_model50, R.string.indoor_model60, R.string.outdoor_model, R.string.night_model};
		if (mode >= 0 && mode < texts.length) {
			environmentText.setText(texts[mode]);
		}
	}

	private void setSoundModeText(int alarmMode) {
		int[] texts = {R.string.quiet_model, R.string.sound_model, R.string.vibrate_model, R.string.vibrate_sound_model};
		if (alarmMode >= 0 && alarmMode < texts.length) {
			eventNotificationText.setText(texts[alarmMode]);
		}
	}

	private void setRecordModeText(int recordMode) {
		int[] texts = {R.string.close_record, R.string.all_day_record, R.string.alarm_record};
		if (recordMode >= 0 && recordMode < texts.length) {
			recordModeText.setText(texts[recordMode]);
		}
		allDayRecordLayout.setVisibility(recordMode == 1 ? View.VISIBLE : View.GONE);
	}

	private void setAlarmSwitchImage(boolean on) {
		alarmSoundSwitchImage.setImageResource(on ? R.drawable.setting_switch_on : R.drawable.setting_switch_off);
	}

	private void setStatusImageLevel(int level) {
		fullscreenImageView.setImageLevel(level);
	}

	// The talk button of the keeper models: a long press talks until the finger is lifted.
	private void initPhoneticsControls() {
		phoneticsImage.setLongClickable(true);
		phoneticsImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && irEnabled) {
					stopTalk();
					if (isPlaying) {
						startAudio();
					}
					irEnabled = false;
				}
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	protected void stopTalk() {
		LogHelper.i("onTouch", "button_say.StopTalk");
		if (voiceStateImage != null) {
			voiceStateImage.setVisibility(View.GONE);
		}
		if (audioEncoder != null) {
			audioEncoder.StopRecord();
			MainCameraFragment.channelIpcManagement.PPPPStopTalk(deviceUid);
		}
		talking = false;
		if (speakerButton != null) {
			speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
		}
	}

	// Sends the phone's volume to the camera's speaker and to its Bluetooth player.
	private void applyVoiceSettings() {
		MainCameraFragment.channelIpcManagement.SetSpeakParam(deviceInfo.UID, currentDeviceVoice);
		MainCameraFragment.channelIpcManagement.setBtPlayVoice(deviceUid, currentBtVoice);
	}

	// Keeps the last picture as the device's snapshot in LastSnapshot/<uid>/<uid>.jpg.
	private void saveSnapshot() {
		if (!isExternalStorageMounted() || deviceUid == null) {
			return;
		}
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/" + deviceUid);
		folder.mkdirs();
		Bitmap lastView = monitor != null ? monitor.getLastPlayingView() : currentBitmap;
		if (lastView != null && !lastView.isRecycled()) {
			saveBitmap(folder.getAbsolutePath() + "/" + deviceUid + ".jpg", lastView);
		}
	}

	private void setPlaybackEnabled(boolean enabled) {
		playbackEnabled = enabled;
	}

	private void decodeMultiChannel(String did, byte[] data, int frameType, int dataSize, int onlineNum,
			int timestamp, int flags, AVFrame frame) {
		if (monitor != null) {
			monitor.setMultiChannelDecode(true);
			monitor.addFrameBuffer(new FrameBuffer(did, data, 0, dataSize, frameType, dataSize));
		}
	}

	// 0 goes back to the plain monitor, which then has to be looked up and attached anew; 4 is
	// the VR view.
	private void setDisplayMode(int mode) {
		monitorNeedsReset = mode == 0;
	}

	private int getWifiApSize() {
		return 36;
	}

	private void showUpgradeResult(boolean success) {
		if (firmwareDialog != null && firmwareDialog.isShowing()) {
			firmwareDialog.dismiss();
		}
		showToast(success ? R.string.update_success : R.string.update_error);
	}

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


	/**
	 * 音乐操作事件
	 *
	 */
	private class MusicClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				//音乐库
				case R.id.music_ku:
					Intent intent = new Intent(LiveViewYLianIPCActivity.this, MusicLibraryActivity.class);
					Bundle data = new Bundle();
					// The music library gets the whole DeviceInfo under "deviceInfo", while the
					// play list gets only the UID under "dev_uid".
					data.putSerializable("deviceInfo", deviceInfo);
					intent.putExtras(data);
					startActivity(intent);
					break;
				//收藏歌曲
				case R.id.music_collection_img:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						// The favourite flag decides the call: delete takes a list of track ids,
						// add takes a single id.
						if (musicInfo.isCollection()) {
							//服务器已有收藏歌曲，就删除
							List<Integer> trackId = new ArrayList<Integer>();
							trackId.add(musicInfo.getTrack_id());

							MainCameraFragment.channelIpcManagement.delFavoriteTrack(deviceUid, trackId);
						}else {
							//服务器没有收藏歌曲，就收藏
							MainCameraFragment.channelIpcManagement.addFavoriteTrack(deviceUid, musicInfo.getTrack_id(), musicInfo.getSongName(), musicInfo.getDownloadedState());
						}

					}
					break;

				//播放、暂停音乐
				case R.id.play_pause_ok_ll:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						// States 0, 3 and 4 send command 1, states 1 and 2 send command 0.
						if (musicPlayState == 0 || musicPlayState == 3 || musicPlayState == 4) {
							MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 1);
						}else if(musicPlayState == 1) {
							MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 0);
						} else if(musicPlayState == 2) {
							MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 0);
						}
					}

					break;

				//切换音乐栏目
				case R.id.musci_menu:
					Intent intent1 = new Intent();
					Bundle data1 = new Bundle();
					data1.putString("dev_uid", deviceInfo.UID);
					intent1.putExtras(data1);
					intent1.setClass(LiveViewYLianIPCActivity.this, MusicPlayListActivity.class);
					startActivity(intent1);
					break;

				//播放上一首
				case R.id.play_last_ll:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						// Command 3 asks the device for the previous track, and command 4 asks for
						// the next one.
						MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 3);
					}
					break;

				//播放下一首
				case R.id.play_next_ll:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 4);
					}
					break;

				//切换音量
				case R.id.music_voice_ll:
					// Muting only flips the local flag and the icon. No device call is made here.
					musicMuted = !musicMuted;
					updateMusicSoundIcon();
					break;

				//切换播放模式
				case R.id.music_play_mode_ll:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						// The play mode cycles 0, 1, 2, 3 and back to 0. Any other value sends
						// nothing.
						if (playMode == 0) {
							MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 1);
						} else if(playMode == 1){
							MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 2);
						} else if(playMode == 2) {
							MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 3);
						}else if(playMode == 3){
							MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 0);
						}
					}

					break;
				default:
					break;
			}
		}
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
				
		
			showToast(getString(R.string.hd_talk));

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
	
			// A tap toggles talk only on devices that report duplex audio support.
			if(deviceInfo.getFgSupportAudioDuplex() != 0)
			{
				if(!talking)
				{
					startTalk();
				}
				else
				{
					stopTalk();
				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			MyCamera camera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);

			// A long press is refused while the camera is showing but not live streaming and busy
			// is set. Otherwise talk always starts, and the earlier audio state is kept in
			// isPlaying.
			if(camera != null && camera.isShowing() && ! camera.isStartLiveStream() && busy )
			{
				showToast(getString(R.string.is_timeline_playback));
			}
			else
			{
				irEnabled = true;
				isPlaying=audioPlaying;
				if (audioPlaying) {
					startTalk();
				}else {
					if (!audioPlaying) {
						if(deviceInfo.getFgSupportAudioDuplex() != 0)
						{
							showToast(R.string.SupportAudioDuplex);
						}
						startTalk();	
					}
				}
			}
	
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	private class TextListAdapter extends BaseAdapter {
		private Context context;

		private List<String> items = new ArrayList<String>();

		public TextListAdapter(Context context, List<String> aList){
			this.context = context;
			// The caller's list is used as given, so later changes to it show up after the adapter
			// is notified.
			items = aList;
		}

		class ViewHolder {
			TextView title;
			TextView subtitle;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every row is disabled, so the list only displays and cannot be clicked.
		 */
		public boolean isEnabled(int position) {
			return false;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.subtitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
				convertView.setTag(holder);
			}  else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the title is filled in. The subtitle keeps whatever the layout or a reused row
			// holds.
			holder.title.setText(""+getItem(position));
			return convertView;
		}
	}

    /**
     * One listener serves every settings row, dispatched by view id. Most device actions follow
     * the same gate. An offline camera gets the offline toast. Then, if cameraInfoReady is false,
     * the user gets the "getting list" toast and nothing is sent.
     */
    private class SettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // publicFlag is the value sent as camera_public for a public device. disabled is the
            // false value used by the privacy toggle.
            int publicFlag = 1;
            boolean disabled = false;
            switch (view.getId()) {
                // Music, preset and photo album rows open panels 105, 104 and 101 by number.
                case com.findcam.findcam.R.id.music_ll:
                    LiveViewYLianIPCActivity.this.switchMode(105);
                    break;
                case com.findcam.findcam.R.id.camera_pwd_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showChangePasswordDialog();
                    break;
                case com.findcam.findcam.R.id.wifi_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    // The condition reduces to a non-null, non-empty list. A null or empty
                    // wifiApList falls through to the "not supported" toast.
                    if (LiveViewYLianIPCActivity.this.wifiApList != null && (LiveViewYLianIPCActivity.this.wifiApList == null
                            || LiveViewYLianIPCActivity.this.wifiApList.size() != 0)) {
                        LiveViewYLianIPCActivity.this.showWifiSettingDialog();
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_wifi_no_support);
                    break;
                case com.findcam.findcam.R.id.time_zone_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        // Besides the waiting toast, this row asks for the advanced info again, so
                        // a later tap can pass the cameraInfoReady check. Only time zone, time
                        // sync and clock watermark re-request it.
                        MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceUid);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.openTimezoneSelector();
                    break;
                case com.findcam.findcam.R.id.summertime_mark_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.toggleDst();
                    break;
                case com.findcam.findcam.R.id.syn_device_time_rel:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceUid);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showReplaceDialog();
                    break;
                case com.findcam.findcam.R.id.event_notification_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showEventNotificationDialog();
                    break;
                case com.findcam.findcam.R.id.motiondetect_enable_change_rl:
                case com.findcam.findcam.R.id.motion_enable_iv:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    // Motion detect toggling checks only that the camera is online, not
                    // cameraInfoReady.
                    LiveViewYLianIPCActivity.this.toggleMotionDetection();
                    break;
                case com.findcam.findcam.R.id.motion_detection_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showMotionSensitivityDialog();
                    break;
                case com.findcam.findcam.R.id.sensor_setting_rl:
                    {
                        // Sensor, preset, record time, push and music library screens open without
                        // the online or cameraInfoReady checks. Each gets the device identity in
                        // its extras.
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        bundle.putString("Activity", "SmartHomeListActivity");
                        bundle.putLong("db_id", LiveViewYLianIPCActivity.this.deviceInfo.DBID);
                        bundle.putString("dev_uuid", LiveViewYLianIPCActivity.this.deviceInfo.UUID);
                        bundle.putString("dev_uid", LiveViewYLianIPCActivity.this.deviceInfo.UID);
                        bundle.putString("view_acc", LiveViewYLianIPCActivity.this.deviceInfo.viewAccount);
                        // The device view account and password travel in the intent extras.
                        bundle.putString("view_pwd", LiveViewYLianIPCActivity.this.deviceInfo.viewPassword);
                        bundle.putString("dev_nickName", LiveViewYLianIPCActivity.this.deviceInfo.nickName);
                        bundle.putInt("camera_channel", LiveViewYLianIPCActivity.this.deviceInfo.channelIndex);
                        // camera_public is sent as an int, 1 for a public device and 0 otherwise.
                        bundle.putInt("camera_public", !LiveViewYLianIPCActivity.this.deviceInfo.isPublic ? 0 : publicFlag);
                        intent.putExtras(bundle);
                        intent.setClass(LiveViewYLianIPCActivity.this, SmartHomeListInIpcActivity.class);
                        LiveViewYLianIPCActivity.this.startActivity(intent);
                        break;
                    }
                case com.findcam.findcam.R.id.preset_change_ll:
                    {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        // n_gcm_count is zeroed on every tap of this row, before the preset screen
                        // is started.
                        LiveViewYLianIPCActivity.this.deviceInfo.n_gcm_count = 0;
                        bundle.putLong("db_id", LiveViewYLianIPCActivity.this.deviceInfo.DBID);
                        bundle.putString("dev_uuid", LiveViewYLianIPCActivity.this.deviceInfo.UUID);
                        bundle.putString("dev_uid", LiveViewYLianIPCActivity.this.deviceInfo.UID);
                        bundle.putString("dev_nickName", LiveViewYLianIPCActivity.this.deviceInfo.nickName);
                        bundle.putString("view_acc", LiveViewYLianIPCActivity.this.deviceInfo.viewAccount);
                        bundle.putString("view_pwd", LiveViewYLianIPCActivity.this.deviceInfo.viewPassword);
                        bundle.putInt("camera_channel", LiveViewYLianIPCActivity.this.deviceInfo.channelIndex);
                        intent.putExtras(bundle);
                        intent.setClass(LiveViewYLianIPCActivity.this, PresetListInIpcActivity.class);
                        LiveViewYLianIPCActivity.this.startActivity(intent);
                        break;
                    }
                case com.findcam.findcam.R.id.record_model_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showRecordSettingDialog();
                    break;
                case com.findcam.findcam.R.id.recodetime_settings_change_rl:
                    {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("dev_uuid", LiveViewYLianIPCActivity.this.deviceInfo.UUID);
                        bundle.putString("dev_uid", LiveViewYLianIPCActivity.this.deviceInfo.UID);
                        // The current record mode is passed along so the record time screen starts
                        // from it.
                        bundle.putInt("mRecordType", LiveViewYLianIPCActivity.this.deviceInfo.recordmode);
                        intent.putExtras(bundle);
                        intent.setClass(LiveViewYLianIPCActivity.this, RecodeTimeListInIpcActivity.class);
                        LiveViewYLianIPCActivity.this.startActivity(intent);
                        break;
                    }
                case com.findcam.findcam.R.id.push_management_rl:
                    {
                        Intent intent = new Intent(LiveViewYLianIPCActivity.this, PushManagementInIpcActivity.class);
                        intent.putExtra("uid", LiveViewYLianIPCActivity.this.deviceInfo.UID);
                        LiveViewYLianIPCActivity.this.startActivity(intent);
                        break;
                    }
                case com.findcam.findcam.R.id.ir_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showInfraredModeDialog();
                    break;
                case com.findcam.findcam.R.id.irled_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showIrLedModeDialog();
                    break;
                case com.findcam.findcam.R.id.filp_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showVideoFlipDialog();
                    break;
                case com.findcam.findcam.R.id.environment_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showEnvironmentDialog();
                    break;
                case com.findcam.findcam.R.id.clock_watermark_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceUid);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.toggleOsd();
                    break;
                case com.findcam.findcam.R.id.privacy_mode_rl:
                    {
                        if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                            LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                            break;
                        }
                        if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                            LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                            break;
                        }
                        // Privacy mode only turns on directly from this row. When it is already
                        // on, a popup is shown instead. An existing popupWindow is reused and
                        // placed at a quarter of the monitor width and half its height; for an
                        // 1080x600 monitor that is offset (270, 300). Otherwise the popup is
                        // built.
                        boolean wasPrivate = LiveViewYLianIPCActivity.this.privacyMode;
                        if (LiveViewYLianIPCActivity.this.privacyMode) {
                            if (LiveViewYLianIPCActivity.this.popupWindow != null) {
                                LiveViewYLianIPCActivity.this.popupWindow.showAtLocation(LiveViewYLianIPCActivity.this.findViewById(com.findcam.findcam.R.id.monitor_rl),
                                        0, LiveViewYLianIPCActivity.this.monitorLayout.getWidth() / 4,
                                        LiveViewYLianIPCActivity.this.monitorLayout.getHeight() / 2);
                            } else {
                                LiveViewYLianIPCActivity.this.showPrivacyPasswordDialog();
                            }
                        } else {
                            // wasPrivate is false in this branch, so enable is always true and
                            // disabled is never picked. The camera is asked to turn privacy on, and
                            // its reply sets the switch.
                            boolean enable = !wasPrivate ? true : disabled;
                            LiveViewYLianIPCActivity.this.togglePrivateMode(enable);
                        }
                        // Set on every accepted tap of this row, including when only the popup was
                        // shown and nothing was sent.
                        LiveViewYLianIPCActivity.this.privacyModeChanged = true;
                        break;
                    }
                case com.findcam.findcam.R.id.privacy_pwd_rl:
                    LiveViewYLianIPCActivity.this.showPrivacyPasswordDialog();
                    break;
                case com.findcam.findcam.R.id.ip_rl:
                    // With automatic network on, the IP, subnet mask, gateway and DNS rows only
                    // show a tip. The edit dialog index is 0, 1, 2 and 3 for those rows in that
                    // order.
                    if (LiveViewYLianIPCActivity.this.autoNetworkEnabled) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, com.findcam.findcam.R.string.txtset_ip_tip);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showIpEditDialog(0);
                    break;
                case com.findcam.findcam.R.id.camera_checkupdate_change_rl:
                    // While checkingUpdate is set, taps on this row are ignored, so only one
                    // update request is outstanding. It is set before the request goes out, and
                    // this listener never clears it.
                    if (!LiveViewYLianIPCActivity.this.checkingUpdate) {
                        if (LiveViewYLianIPCActivity.this.deviceInfo.online) {
                            LiveViewYLianIPCActivity.this.checkingUpdate = true;
                            MainCameraFragment.channelIpcManagement.GetUpdatefileinfo(LiveViewYLianIPCActivity.this.deviceInfo.UID);
                            LiveViewYLianIPCActivity.this.progressBar.show();
                            break;
                        }
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                    }
                    break;
                case com.findcam.findcam.R.id.music_ku:
                    {
                        Intent intent = new Intent(LiveViewYLianIPCActivity.this, MusicLibraryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceInfo", LiveViewYLianIPCActivity.this.deviceInfo);
                        intent.putExtras(bundle);
                        LiveViewYLianIPCActivity.this.startActivity(intent);
                        break;
                    }
                case com.findcam.findcam.R.id.camera_check_qrcode_rl:
                    // The QR code dialog is built on the first tap only. Later taps reshow the
                    // same dialog if it is hidden, and do nothing while it is showing.
                    if (LiveViewYLianIPCActivity.this.qrCodeDialog == null) {
                        LiveViewYLianIPCActivity.this.showQrCodeDialog();
                        break;
                    }
                    if (LiveViewYLianIPCActivity.this.qrCodeDialog != null && !LiveViewYLianIPCActivity.this.qrCodeDialog.isShowing()) {
                        LiveViewYLianIPCActivity.this.qrCodeDialog.show();
                    }
                    break;
                case com.findcam.findcam.R.id.format_sdcard_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    // FormattingSD is a static flag on MainCameraFragment shared across screens.
                    // While it is set, the format dialog is not offered again.
                    if (MainCameraFragment.FormattingSD) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.tips_format_sdcard_successing);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showFormatSdDialog();
                    break;
                case com.findcam.findcam.R.id.global_protection_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    // Toggles global protection, sending 3 when not armed and 4 when armed.
                    if (!LiveViewYLianIPCActivity.this.armed) {
                        LiveViewYLianIPCActivity.this.setGlobalProtection(3);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.setGlobalProtection(4);
                    break;
                case com.findcam.findcam.R.id.auto_get_net_iv:
                    LiveViewYLianIPCActivity.this.applyNetworkSettings();
                    break;
                case com.findcam.findcam.R.id.subnetmask_rl:
                    if (LiveViewYLianIPCActivity.this.autoNetworkEnabled) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, com.findcam.findcam.R.string.txtset_ip_tip);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showIpEditDialog(1);
                    break;
                case com.findcam.findcam.R.id.gateway_rl:
                    if (LiveViewYLianIPCActivity.this.autoNetworkEnabled) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, com.findcam.findcam.R.string.txtset_ip_tip);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showIpEditDialog(2);
                    break;
                case com.findcam.findcam.R.id.dns_rl:
                    if (LiveViewYLianIPCActivity.this.autoNetworkEnabled) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, com.findcam.findcam.R.string.txtset_ip_tip);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showIpEditDialog(3);
                    break;
                case com.findcam.findcam.R.id.isvrmode_change_rl:
                    {
                        if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                            LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                            break;
                        }
                        // VR switching needs getFgSupportFullView() == 1. This is checked before
                        // cameraInfoReady, so a device without support gets that toast even while
                        // its info is still loading.
                        if (LiveViewYLianIPCActivity.this.deviceInfo.getFgSupportFullView() != 1) {
                            LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.notvrdevice);
                            break;
                        }
                        if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                            LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                            break;
                        }
                        // Recording is flagged off and the decoder is released and dropped before
                        // the VR mode changes. reloadDevice then runs with no decoder held and
                        // decoderReady cleared.
                        LiveViewYLianIPCActivity.this.mIsRecording = false;
                        if (LiveViewYLianIPCActivity.this.decoder != null) {
                            LiveViewYLianIPCActivity.this.decoder.release();
                            LiveViewYLianIPCActivity.this.decoder = null;
                        }
                        LiveViewYLianIPCActivity.this.decoderReady = false;
                        // Toggle between normal and VR view
                        if (LiveViewYLianIPCActivity.this.deviceInfo.vrmode == 0) {
                            LiveViewYLianIPCActivity.this.saveVrmode(1);
                            LiveViewYLianIPCActivity.this.setDisplayMode(4);
                        } else {
                            LiveViewYLianIPCActivity.this.saveVrmode(0);
                            LiveViewYLianIPCActivity.this.setDisplayMode(0);
                        }
                        LiveViewYLianIPCActivity.this.horizontalAdapter.setCurrentUid(LiveViewYLianIPCActivity.this.deviceUid);
                        // destroyed is set before reloadDevice is called for the same deviceInfo.
                        LiveViewYLianIPCActivity.this.destroyed = true;
                        LiveViewYLianIPCActivity.this.updateDeviceView(LiveViewYLianIPCActivity.this.deviceInfo);
                        if (LiveViewYLianIPCActivity.this.isVrModeChangeLayout != null
                                && LiveViewYLianIPCActivity.this.deviceInfo.getVrmode() != 0) {
                            LiveViewYLianIPCActivity.this.isVrModeChangeLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        if (LiveViewYLianIPCActivity.this.isVrModeChangeLayout != null) {
                            LiveViewYLianIPCActivity.this.isVrModeChangeLayout.setVisibility(View.GONE);
                        }
                        break;
                    }
                case com.findcam.findcam.R.id.filp_putmode_change_rl:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showInstallModeDialog();
                    break;
                case com.findcam.findcam.R.id.live_preset_vertical_rl:
                    // The preset panel is only opened and refreshed when it is not already
                    // visible; repeated taps do nothing. The old list is cleared and the empty
                    // text shown before the request, so stale presets never show while waiting.
                    if (LiveViewYLianIPCActivity.this.presetPanel.getVisibility() != View.VISIBLE) {
                        LiveViewYLianIPCActivity.this.switchMode(104);
                        LiveViewYLianIPCActivity.this.presetList.clear();
                        LiveViewYLianIPCActivity.this.presetAdapter.notifyDataSetChanged();
                        if (LiveViewYLianIPCActivity.this.emptyText != null) {
                            LiveViewYLianIPCActivity.this.emptyText.setVisibility(View.VISIBLE);
                        }
                        if (LiveViewYLianIPCActivity.this.presetListView != null) {
                            LiveViewYLianIPCActivity.this.presetListView.setVisibility(View.GONE);
                        }
                        // The flag is set before getPresetList is sent, so it is already true when
                        // the reply arrives.
                        LiveViewYLianIPCActivity.this.presetListRequested = true;
                        MainCameraFragment.channelIpcManagement.getPresetList(LiveViewYLianIPCActivity.this.deviceUid);
                    }
                    break;
                case com.findcam.findcam.R.id.viedo_playback_ll:
                    LiveViewYLianIPCActivity.this.openVideoPlayback();
                    break;
                case com.findcam.findcam.R.id.photo_album_ll:
                    LiveViewYLianIPCActivity.this.switchMode(101);
                    break;
                default:
                    break;
            }
        }
    }

    class PresetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows as zero rows, so getItem and getView are not reached for it.
            return presetList == null ? 0 : presetList.size();
        }

        @Override
        public Object getItem(int position) {
            return presetList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int b, View vv, ViewGroup parent) {
            final PresetViewHolder holder;
            // New rows store their child views in a holder; recycled rows reuse it through the
            // tag.
            if (vv == null) {
                holder = new PresetViewHolder();
                vv = View.inflate(LiveViewYLianIPCActivity.this, R.layout.item_preset_in_liveview, null);
                holder.presetNameView = (TextView) vv
                        .findViewById(R.id.preset_name_tv);
                holder.replaceButton = (ImageView) vv
                        .findViewById(R.id.replace_tv);
                holder.renameButton = (ImageView) vv
                        .findViewById(R.id.rename_tv);
                holder.deleteButton = (ImageView) vv
                        .findViewById(R.id.del_tv);
                vv.setTag(holder);
            } else {
                holder = (PresetViewHolder) vv.getTag();
            }

            final PresetInfo presetInfo = presetList.get(b);
            holder.presetNameView.setText(presetInfo.getPresetName());
            // Listeners are bound again on every call because a recycled row may now show a
            // different preset; each closure captures this position's presetInfo.
            holder.replaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replace and delete send only while presetCommandDone is set and both clear
                    // it, so a second tap does nothing until the device has answered.
                    if (presetCommandDone) {
                        MainCameraFragment.channelIpcManagement.replacePreset(deviceUid, presetInfo.getPresetName(), presetInfo.getPresetIndex());
                        presetCommandDone = false;
                        // Replace is the only action that sets presetUpdating; rename clears it.
                        presetUpdating = true;
                    }
                }
            });
            holder.renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPresetDialog(presetInfo.getPresetName(), presetInfo);
                    presetUpdating = false;
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presetCommandDone) {
                        MainCameraFragment.channelIpcManagement.delPresetOne(deviceUid, presetInfo.getPresetIndex());
                        presetCommandDone = false;
                    }
                }
            });

            holder.presetNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainCameraFragment.channelIpcManagement.goPreset(deviceUid, presetInfo.getPresetIndex());
                    // Records the tapped position and redraws the list so the highlight below
                    // moves to that row.
                    cnValue = b;
                    LogHelper.v("preset", " go preset " + b);
                    presetAdapter.notifyDataSetChanged();
                }
            });
            // cnValue holds the list position of the selected preset, not its preset index.
            if (cnValue == b) {
                holder.presetNameView.setTextColor(getResources().getColor(R.color.blue_light));
                holder.presetNameView.setSelected(true);
            } else {
                holder.presetNameView.setTextColor(getResources().getColor(R.color.font_style_colors_home));
                holder.presetNameView.setSelected(false);
            }
            return vv;
        }

        class PresetViewHolder {
            TextView presetNameView;
            ImageView replaceButton;
            ImageView renameButton;
            ImageView deleteButton;
        }
    }
}
