/*
 * Controls a remote device's audio features from one screen: the device's own file list (device
 * mode 2), bt input (mode 1), network music from the xmly source (mode 3), and a voice-broadcast
 * tab that records a short clip and streams it to every device of a chosen group. Commands go out
 * through MainCameraFragment.channelIpcManagement, and replies come back through the music
 * callback installed by registerMusicCallbacks. That callback stores results in fields such as
 * systemInfo, btMusicInfo, xmlyMusicInfo and historyList and posts a message code to
 * messageHandler, which updates the views. Between replies a one-second timer advances the shown
 * play time locally, and each status reply schedules another status request five seconds later, so
 * status is polled while the screen lives. Tab clicks and REFRESH_PLAY_STATE keep at most one mode
 * flag set, and onCreate must load deviceInfo and register the callbacks before initViews and the
 * first request.
 */
package com.velbevo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.push.DeviceInfoStateCallback_Manager;
import com.baidu.push.DeviceInfoStatecallbackInterface;
import com.findcam.findcam.R;
import com.hikvh.media.amr.AmrDecoder;
import com.recordSend.recorder.VoiceRecorder;
import com.sylato.AddDeivceGroupActivity;
import com.sylato.UbiaApplication;
import com.sylato.adapter.BtMusicListAdapter;
import com.sylato.adapter.BtVoiceDeviceAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.XiMaLaYaAlbum;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.DateUtils;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UbiaUtil;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.MySeekbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself listens for clicks, list scrolling and list taps, and it receives the edit,
 * long-press and add actions raised by the broadcast group list adapter through editAddDevice,
 * longDevice and BtAddDevice.
 */
public class BlueToothMusicActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BtVoiceDeviceAdapter.BtVoiceAddDeviceInterface {
    private TextView titleText;
    private AlwaysMarqueeTextView musicTitleText;
    private TextView musicSingerText;
    private TextView categoryText;
    private TextView libraryText;
    private ImageView musicIconImage;
    private ListView musicListView;
    private ListView voiceDeviceListView;
    private ImageView collectionImage;
    private ImageView downloadImage;
    private ImageView playModeImage;
    private ImageView soundImage;
    private SeekBar voiceSeekBar;
    private LinearLayout playLastLayout;
    private LinearLayout playPauseLayout;
    private LinearLayout playNextLayout;
    private MySeekbar playSeekBar;
    private TextView playTimeText;
    private TextView playAllTimeText;
    private LinearLayout musicTabLayout;
    private LinearLayout bluetoothTabLayout;
    private LinearLayout voiceTabLayout;

    /**
     * 网络音乐tab
     */
    private LinearLayout networkMusicLayout;

    private LinearLayout voiceBroadcastLayout;
    private LinearLayout btMusicPlayPanelLayout;

    /**
     * xmly播放布局
     */
    private LinearLayout xmlyPlayPanelLayout;
    private RelativeLayout musicListLayout;
    private LinearLayout mainLayout;
    /**
     * 蓝牙播放布局
     */
    private LinearLayout btPlayPanelLayout;

    /**
     * 蓝牙模式 声音打开关闭,播放上一首，暂停，下一首
     */
    private ImageView controlBtPlayImage;
    private EditText deviceNameEdit;
    private EditText devicePwdEdit;
    private ImageView soundCloseImage;
    private SeekBar btVoiceSeekBar;
    private ImageView soundOpenImage;
    private LinearLayout btPlayLastLayout;
    private LinearLayout btPlayPauseLayout;
    private LinearLayout btPlayNextLayout;
    private SeekBar btPlaySeekBar;
    private ImageView playPauseImage;

    private ImageView sendSoundCloseImage;
    private ImageView sendSoundOpenImage;
    private SeekBar sendSoundSeekBar;

    /**
     * 播放列表-蓝牙音乐列表需要显示
     */
    public static List<DeviceMusicInfo> musicList = new ArrayList<DeviceMusicInfo>();
    /**
     * Adapter over the static musicList, which holds the device's file rows. Because the list is
     * static, every instance of this screen shares one list. REFRESH_BT_LIST appends each received
     * page to it, and REFRESH_PLAY_STATE (mode 2) and CHANGE_MODE_TIP clear it before page 0 is
     * requested again.
     */
    private BtMusicListAdapter musicAdapter;
    /**
     * 语音广播
     */
    private BtVoiceDeviceAdapter voiceDeviceAdapter;
    /**
     * （蓝牙）音乐，电台，语音广播的切换
     */
    private boolean isBtMusicMode;
    /**
     * Every tab click and every REFRESH_PLAY_STATE mode change writes isBtMusicMode, isVoiceMode,
     * isBtFileMode and isXmlyMode as a set, making exactly one true. initViews sets one only for
     * voice-only and xmly-only devices, so otherwise all four stay false until the first status
     * reply or tab click.
     */
    private boolean isVoiceMode;
    /**
     * Bt play order last reported by the device, 0 to 3. setPlayMode draws it, and a
     * music_mode_img click asks the device for the next value in the cycle 2, 0, 1, 3, 2.
     */
    private int playMode;

    /**
     * xmly播放
     */
    private ListView xmlyMusicListView;
    private BtMusicListAdapter xmlyMusicAdapter;
    private ImageView xmlyCollectionImage;
    private ImageView xmlyDownloadImage;
    private ImageView xmlyModeImage;
    private ImageView xmlySoundImage;
    private SeekBar xmlyVoiceSeekBar;
    private LinearLayout xmlyPlayLastLayout;
    private LinearLayout xmlyPlayPauseLayout;
    private LinearLayout xmlyPlayNextLayout;
    private SeekBar xmlyPlaySeekBar;
    private TextView xmlyPlayTimeText;
    private TextView xmlyPlayAllTimeText;
    private RelativeLayout xmlyVoiceSeekBarLayout;
    private View xmlySpaceView;
    /**
     * xmly播放模式
     */
    private int xmlyPlayMode;
    /**
     * 音量是否显示
     */
    private boolean isVoicePanelShown;
    /**
     * Open state of the network-music volume panel. xmly_music_sound_img toggles it, and
     * XMLY_HIDE_SEEKBAR clears it ten seconds after the last touch.
     */
    private boolean isXmlyVoicePanelShown;
    private RelativeLayout voiceSeekBarLayout;
    private View spaceView;
    private ImageView xmlyPlayPauseImage;
    private AlwaysMarqueeTextView xmlyTitleText;
    private DeviceInfo deviceInfo;
    private boolean isMusicListMode;
    /**
     * Group chosen in the broadcast dialog. The send and row-drawing paths then overwrite it with
     * the group name read back from each matching database row.
     */
    private String selectedGroupName;
    /**
     * Volume on voiceSeekBar's 0–15 scale. onCreate and each volume key derive it from the system
     * stream volume, and applyVolume clamps it.
     */
    private int voiceVolumeValue;
    /**
     * The same volume on xmlyVoiceSeekBar's 0–255 scale, which applyVolume clamps to 0–255.
     */
    private int voiceProgressValue;
    /**
     * System stream volume read from AudioManager; both scaled values above are derived from it.
     */
    private int originalVolume;
    /**
     * UID of the controlled device, taken from the device_uid intent extra. Nearly every
     * channelIpcManagement call is addressed with it, while a few calls use deviceInfo.UID
     * instead.
     */
    String deviceUid;
    /* 选择分组 */

    private Dialog groupDialog;
    /**
     * Distinct non-empty group names, rebuilt in place by refreshGroupList. This same list object
     * is given to voiceDeviceAdapter, while groupAdapter keeps its own copy through setGroups.
     */
    private List<String> groupNames = new ArrayList<String>();
    DataBaseHelper dbHelper = DataBaseHelper.getInstance(this);
    // 定时器
    private Timer timer;
    /**
     * initViews creates this task and the timer above for every device that supports bt or xmly
     * playback. The timer runs the task once a second from the start and is cancelled in
     * onDestroy; voice-only devices get no timer.
     */
    private PlayProgressTask playProgressTask;

    /**
     * 是否暂停
     */
    private boolean isPaused = true;
    /**
     * isPaused and isXmlyPaused both start true, so PlayProgressTask advances nothing until a
     * status reply has reported playback. isPaused follows btMusicInfo's playState in
     * REFRESH_BT_PLAY_INFO, and this flag follows xmlyPlayStatus in BACK_XMLY_PLAY_MUSIC_STATUS.
     */
    private boolean isXmlyPaused = true;

    /**
     * 收藏的专辑
     */
    private List<XiMaLaYaAlbum> albumList;

    /**
     * Index one past the last visible row of musicList, kept up to date by onScroll.
     * onScrollStateChanged loads the next page when this equals the list size.
     */
    private int lastVisibleIndex;
    /**
     * Number of rows asked for in each getBlueToothMusicList request.
     */
    private final int pageSize = 5;
    /**
     * Page index last requested. It is set back to 0 whenever musicList is cleared, and
     * ADD_ONE_PAGE raises it before each further request.
     */
    private int pageIndex = 0;
    private int listOffset = 0;
    /**
     * Latest system status reply. REFRESH_PLAY_STATE reads its mode (1 bt input, 2 local file, 3
     * network music), its bVol and its bt connection flag, and the previous, play/pause and next
     * buttons act only while its mode is 2.
     */
    private DeviceBlueToothSystemInfo systemInfo;
    /**
     * Current device-file track. Each status reply and each tap on musicList replace it, and
     * PlayProgressTask advances it one second per tick. The back handling treats null here as
     * nothing playing on the bt side.
     */
    public DeviceBlueToothMusicInfo btMusicInfo;
    /**
     * Current network track, with the same life cycle as btMusicInfo. While it is null, the xmly
     * previous, play and next buttons start the first saved album instead.
     */
    public DeviceMusicInfo xmlyMusicInfo;
    /**
     * 历史列表是否正在获取
     */
    private boolean isHistoryLoaded;
    /**
     * 拿当前播放列表次数
     */
    private int musicStatusRetryCount;
    /**
     * This counter and musicStatusRetryCount count status polls. Their toast and reset run only
     * after Integer.MAX_VALUE polls, so in effect each poll message just re-sends the status
     * request.
     */
    private int xmlyStatusRetryCount;
    private byte currentIndex = -1;
    private Handler uiHandler = new Handler();
    private int bluetoothPlayPosition = 0;
    // 接收蓝牙音乐列表
    private static final int REFRESH_BT_LIST = 1;
    // 刷新播放状态
    private static final int REFRESH_PLAY_STATE = 2;
    // 切换蓝牙模式
    private static final int CHANGE_MODE = 3;
    // 切换文件
    private static final int CHANGE_MUSIC = 4;
    // 刷新蓝牙当前播放信息
    private static final int REFRESH_BT_PLAY_INFO = 5;
    /**
     * Reply outcomes posted by several callbacks; the handler only shows a toast for either.
     */
    private static final int OPERATION_SUCCESS = 101;
    private static final int OPERATION_FAIL = 102;
    // 恢复当前播放进度
    private static final int GET_CUR_PLAY_PROGRESS = 104;
    // 拿播放列表
    private static final int BT_PLAY_MUSIC_STATUS = 105;
    /**
     * Posted after the device accepts a new bt play order. The handler then reloads the file list
     * or the system status, depending on the current mode.
     */
    private static final int CHANGE_MODE_TIP = 107;
    // 设置播放进度失败
    private static final int SET_PLAY_PROGRESS_FAIL = 222;
    // 恢复xmly播放进度
    private static final int RESET_XMLY_PLAY_PROGRESS = 224;
    // 加一页
    private static final int ADD_ONE_PAGE = 404;
    /**
     * Handled like RESET_XMLY_PLAY_PROGRESS: the network progress bar and time are redrawn from
     * xmlyMusicInfo.
     */
    private static final int GET_XMLY_MUSIC_TIME_SCHEDULE = 993;
    /*********** xmly模块 ***************/
    private static final int REFRESH_XMLY_PLAY_MUSIC = 994;
    // 获取当前播放状态
    private static final int XMLY_PLAY_MUSIC_STATUS = 995;
    // 当前xmly播放列表播放状态
    private static final int BACK_XMLY_PLAY_MUSIC_STATUS = 996;
    /**
     * Posted once the last history item has arrived; the handler hands historyList to the network
     * list adapter.
     */
    private static final int HISTORY_XMLY_PLAY_MUSIC = 997;
    /**
     * Handled by re-requesting the system status.
     */
    private final static int REQUESTBTINFO = 998;
    /**
     * 音量seekBar停留10秒后消失
     */
    private static final int HIDE_SEEKBAR = 999;
    /**
     * xmly音量seekBar停留10秒后消失
     */
    private static final int XMLY_HIDE_SEEKBAR = 1000;
    // 播放进度
    private static final int REFRESH_PLAY_TIME = 1001;
    // 播放进度
    private static final int REFRESH_XMLY_PLAY_TIME = 1002;
    /* 刷新历史列表数据 */
    private static final int REFRESH_HISTORY_LIST = 1003;
    /**
     * Posted when a download fails; it shows the same toast as OPERATION_FAIL.
     */
    private static final int OPERATOR_FAIL = 1004;
    /* 播放记录 */
    private List<DeviceMusicInfo> historyList = new ArrayList<DeviceMusicInfo>();
    private List<DeviceMusicInfo> tempList = new ArrayList<DeviceMusicInfo>();
    /* 切换播放音乐还是蓝牙 */

    private boolean isBtFileMode;
    /* xmly模式 */
    private boolean isXmlyMode;

    /**
     * Recording pop-up, hidden whenever recording starts or stops.
     */
    private View popupView;
    private Button recordButton;
    private ImageView volumeImage;
    private ImageView backImage;
    private ImageView voiceSendImage;
    private ImageView voiceStateImage;
    private TextView voiceReciprocalText;

    /**
     * Frame index 0–3 of the clip bubble animation, stepped by wifiAnimRunnable.
     */
    int wifiAnimIndex = 0;
    /**
     * True while a broadcast send is running; sendVoiceToDevices refuses to start a second send
     * while it is set.
     */
    private boolean isSending = false;
    private AudioManager audioManager;
    /**
     * Stop flag of the send loop in sendAudioFile. It is cleared on back, in onDestroy and before
     * a new broadcast starts.
     */
    boolean isTalking = false;
    private RelativeLayout sendVoiceLayout;
    private RelativeLayout sendVoiceParentLayout;
    private ImageView sendVoiceImage;
    private ImageView sendVoiceDataImage;
    private TextView voiceTimeLengthText;
    /**
     * Holds only a file name. initVoiceMessage and the send threads look for it under hq_100 on
     * external storage.
     */
    private String recordFileName;// 录音文件名(路径可用sd卡环境变量)
    /* 录音 */
    private VoiceRecorder voiceRecorder;
    /**
     * 语音发送音量
     */
    int voiceSendLevel;
    /**
     * 蓝牙连接状态
     */
    private TextView connectStatusText;
    /**
     * Last volume sent to the device, from whichever volume bar or applyVolume ran last.
     */
    private int speakerVolume;
    /**
     * Created on the first tap on the clip bubble and released in onStop.
     */
    private MediaPlayer mediaPlayer;
    /**
     * xmly播放状态
     */
    private int xmlyPlayStatus = 0;
    /**
     * 正在播放录音
     */
    private boolean isRecording = false;
    /**
     * Holds RECORD_STATE_SLIENCE (1) or RECORD_STATE_RECORDING (2). A finger-down starts recording
     * only from the silent state, and the finger-up returns the state to silent.
     */
    private int recordState = 1;
    /**
     * Hidden chronometer whose once-a-second ticks drive the 60-second countdown set up in
     * startRecordCountdown.
     */
    private Chronometer recordChronometer;
    /*****
     * 录音相关
     **********************************/
    private long recordDuration = 0;
    /**
     * Seconds left in the current recording. Each chronometer tick counts it down, and it is shown
     * as a number once it reaches 9.
     */
    private long countdownSeconds = 0;
    /**
     * 点击时间
     */
    long clickTime;
    /**
     * Time of the last accepted reconnect click; refresh clicks less than 1500 ms after it are
     * ignored.
     */
    long lastRefreshTime;
    /**
     * Adapter of the broadcast dialog. It stays null until showGroupDialog first builds it, which
     * is why refreshGroupList and the connection callback check it.
     */
    GroupSelectAdapter groupAdapter;
    /**
     * Offline members of the selected group. GroupSelectAdapter.getView refills it on the main
     * thread, and the reconnect thread reads it.
     */
    final List<DeviceInfo> offlineDeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

    /**
     * Estimates a recording's length in whole seconds by walking its frames. It skips the 6-byte
     * file header, reads each frame's one-byte header, jumps over that frame's payload and counts
     * 20 ms per frame. It returns 0 when the file cannot be opened or read.
     */
    private int getAmrDuration(File file) {
        long duration = -1;

        // Payload size in bytes for each 4-bit frame type. Types 9 to 15 map to 0, so such a frame
        // is only its header byte.
        int[] packedSize = new int[]{12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0,
                0, 0, 0, 0, 0};

        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();
            // The first 6 bytes are the file header, so frame parsing starts right after them.
            int pos = 6;
            int frameCount = 0;
            int packedPos = -1;

            byte[] datas = new byte[1];
            // The loop ends in one of two ways. If pos lands exactly on the length, the read
            // fails. If pos jumps past the length, the loop ends without the read, and duration
            // keeps its start value of -1.
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // When the read fails, duration starts from the file size at one millisecond
                    // per 650 bytes, and the frame time is added afterwards.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Bits 3 to 6 of the frame header byte select the frame type. For example, 0x3C
                // gives (0x3C >> 3) & 0x0F = 7, a 31-byte payload, so pos advances by 32.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }

            // Each counted frame adds 20 ms to the estimate.
            duration += frameCount * 20;
            randomAccessFile.close();
            // Worked example: a 1606-byte file of 50 type-7 frames ends with pos = 6 + 50 × 32 =
            // 1606, so the read fails. The fallback gives (1606 − 6) / 650 = 2, plus 50 × 20 =
            // 1000, for 1002 ms, and 1002 / 1000 + 1 = 2 seconds.
            return (int) (duration / 1000 + 1);// 时间是带有小数点的，保守来说我们均加1
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Shows one of seven level images for the recorder amplitude, two integer values per image
     * after truncation. For example, 4.7 becomes 4 and shows amp3. Values of 12 or more, and any
     * negative value, fall to amp7.
     */
    private void updateAmplitudeImage(double namp) {
        switch ((int) namp) {
            case 0:
            case 1:
                volumeImage.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                volumeImage.setImageResource(R.drawable.amp2);
                break;
            case 4:
            case 5:
                volumeImage.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                volumeImage.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                volumeImage.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                volumeImage.setImageResource(R.drawable.amp6);
                break;
            default:
                volumeImage.setImageResource(R.drawable.amp7);
                break;
        }
    }

    /**
     * Stores the bt play order and shows its icon: 2 is music_order, 0 music_single, 1
     * music_single_one and 3 music_random. Any other value is still stored but keeps the previous
     * icon.
     */
    private void setPlayMode(int playOrder) {
        playMode = playOrder;
        if (playMode == 2) {
            playModeImage.setImageResource(R.drawable.music_order);
        } else if (playMode == 0) {
            playModeImage.setImageResource(R.drawable.music_single);
        } else if (playMode == 1) {
            playModeImage.setImageResource(R.drawable.music_single_one);
        } else if (playMode == 3)
            playModeImage.setImageResource(R.drawable.music_random);
    }

    /**
     * @param duration : 总共的时长，单位为（s）
     */
    private void startRecordCountdown(long duration) {
        this.recordDuration = duration;
        this.countdownSeconds = duration;
        // The listener only counts. Ticks start when the caller calls recordChronometer.start()
        // after this method, and the chronometer ticks about once a second.
        recordChronometer
                .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // At zero the tick itself stops the recording and hides the pop-up,
                        // chronometer, animation and number. recordState stays
                        // RECORD_STATE_RECORDING, so the later finger-up still takes the recording
                        // branch, which resets the state and shows the clip bubble.
                        if (countdownSeconds <= 0) {
                            showToast("录音时间到");
                            recordChronometer.stop();
                            stopVoiceRecord();
                            popupView.setVisibility(View.GONE);
                            recordChronometer.setVisibility(View.GONE);
                            if (voiceStateImage != null)
                                voiceStateImage.setVisibility(View.GONE);
                            voiceReciprocalText.setVisibility(View.GONE);
                            stopVoiceRecord();
                        } else {
                            countdownSeconds--;
                            // Only the last seconds are shown as a number. With a start of 60, the
                            // 51st tick leaves 9, which replaces the animation with the digits.
                            if (countdownSeconds <= 9) {
                                if (voiceStateImage != null
                                        && voiceStateImage.getVisibility() != View.GONE)
                                    voiceStateImage.setVisibility(View.GONE);
                                if (voiceReciprocalText.getVisibility() != View.VISIBLE)
                                    voiceReciprocalText.setVisibility(View.VISIBLE);
                                voiceReciprocalText.setText("" + countdownSeconds);
                            }
                            updateCountdownText();
                        }
                    }
                });
    }

    /**
     * Starts recording into the named file. After 300 ms it begins the amplitude poll, which
     * amplitudeRunnable keeps re-posting until stopVoiceRecord removes it.
     */
    private void startRecordingFile(String fileName) {
        voiceRecorder.start(fileName);
        uiHandler.postDelayed(amplitudeRunnable, 300);

    }

    /**
     * Streams a recorded file to one device on the calling send thread, in 320-byte chunks one
     * every 200 ms, then stops the talk session. It runs until the data is used up or isTalking is
     * cleared from elsewhere.
     */
    private void sendAudioFile(String amrPath, String deviceUid)
            throws IOException {
        // The whole file is read into memory at once, taking available() as its size.
        FileInputStream fis = new FileInputStream(amrPath);
        int tatal = fis.available();
        byte[] fileData = new byte[tatal];
        fis.read(fileData);

        // Skips the 6-byte file header so that only frame data is sent.
        int pos = 6; // 留出 amr 头
        byte[] swData = new byte[320];
        // Because the flag is set here, a clear from another thread ends this loop at its next
        // check.
        isTalking = true;
        while (isTalking) {
            if (!isTalking)
                break;
            // Reached on the pass after the chunk that ran past the end: the bytes from that
            // chunk's start to the end of file are sent once more with their exact length, and
            // sending stops. For a 1000-byte file, chunks start at 6, 326, 646 and 966; pos then
            // becomes 1286, so 34 bytes from 966 are sent.
            if (pos > tatal) {
                int data_length = tatal - (pos - 320);
                System.arraycopy(fileData, pos - 320, swData, 0,
                        data_length);
                MainCameraFragment.channelIpcManagement.PPPPTalkAudioData(deviceUid, swData, data_length, 144);
                break;
            }

            if (pos + 320 > tatal) {
                System.arraycopy(fileData, pos, swData, 0, tatal - pos);
            } else {
                System.arraycopy(fileData, pos, swData, 0, 320);
            }

            MainCameraFragment.channelIpcManagement.PPPPTalkAudioData(deviceUid, swData, 320, 144);
            pos += 320;

            // The 200 ms wait between chunks paces the send.
            SystemClock.sleep(200);
            LogHelper.d("PPPPTalkAudioData====>>>>>>>>>>>>>");
        }

        // 停止发送
        MainCameraFragment.channelIpcManagement.PPPPStopTalk(deviceUid);
        fis.close();
    }

    /**
     * Created as a field of the activity, so it runs on the main thread. Callbacks store their
     * data in fields first and then post a code here, so every view change from a reply happens on
     * that thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_BT_LIST:
                    // The StringBuffer is receivedText, which holds the complete JSON text of one
                    // page as assembled by getBlueToothMusicListCallback.
                    StringBuffer buffer = (StringBuffer) msg.obj;
                    if (buffer != null) {
                        try {
                            // 完整json数据
                            JSONArray array;
                            // Expects a JSON array of objects, each with an integer id and a file
                            // name. A parse error skips the whole page.
                            array = new JSONArray(buffer.toString());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject objectJson = (JSONObject) array.get(i);
                                DeviceMusicInfo deviceMusicInfo = new DeviceMusicInfo();
                                int index = objectJson.getInt("id");
                                deviceMusicInfo.setTrack_id(index);
                                String name = objectJson.getString("name");
                                // 除去扩展名
                                String songName = "";
                                // The song name is the file name up to its last dot. For example,
                                // "song.mp3" gives "song" and "a.b.mp3" gives "a.b", while a name
                                // with no dot gives an empty string.
                                int endIndex = name.lastIndexOf(".");
                                if (endIndex >= 0) {
                                    songName = name.substring(0, endIndex);
                                }
                                deviceMusicInfo.setSongName(songName);
                                // The row whose id equals the current track index is marked as
                                // playing.
                                if (btMusicInfo != null && index == btMusicInfo.getCurIndex()) {
                                    deviceMusicInfo.isCurPlaying = true;
                                }
                                // Rows are appended, so pages accumulate until the list is
                                // cleared.
                                musicList.add(deviceMusicInfo);
                            }
                            musicAdapter.setData(musicList);
                            // Both buffers are emptied so the next page is assembled from scratch.
                            receiveBuffer.clear();
                            receiveBuffer.position(0);
                            receivedText.delete(0, receivedText.length());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                // Applies the system status: mode 1 is bt input, mode 2 device files and mode 3
                // network music, each only if the device declares support. The tab and layout
                // change only when that mode is not already active, so repeated status replies do
                // not reset the screen.
                case REFRESH_PLAY_STATE:
                    switch (systemInfo.getMode()) {
                        case 1:
                            // 蓝牙
                            if (deviceInfo.getgSupportUartBt() == 1) {
                                // The connection label below is refreshed on every status reply,
                                // even when the bt tab is already showing.
                                if (!isBtMusicMode) {
                                    musicTabLayout.setSelected(false);
                                    bluetoothTabLayout.setSelected(true);
                                    voiceTabLayout.setSelected(false);
                                    networkMusicLayout.setSelected(false);
                                    isBtFileMode = false;
                                    isBtMusicMode = true;
                                    isVoiceMode = false;
                                    isXmlyMode = false;
                                    collectionImage.setVisibility(View.GONE);
                                    downloadImage.setVisibility(View.GONE);
                                    switchTab(1);
                                }
                                // 蓝牙连接状态
                                if (systemInfo.getFgBtConn() == 1) {
                                    connectStatusText
                                            .setText(getString(R.string.bt_connected));
                                } else {
                                    connectStatusText
                                            .setText(getString(R.string.bt_unconnected));
                                }
                            }
                            break;
                        case 2:
                            // 本地音频
                            if (deviceInfo.getgSupportUartBt() == 1) {
                                // Unlike the other modes, mode 2 clears the file list on every
                                // status reply. It then requests page 0 together with the current
                                // track status.
                                if (!isBtFileMode) {
                                    musicTabLayout.setSelected(true);
                                    bluetoothTabLayout.setSelected(false);
                                    voiceTabLayout.setSelected(false);
                                    networkMusicLayout.setSelected(false);
                                    isBtFileMode = true;
                                    isBtMusicMode = false;
                                    isVoiceMode = false;
                                    isXmlyMode = false;
                                    isMusicListMode = true;
                                    libraryText.setText(getString(R.string.bt_music_list));
                                    switchTab(0);
                                }
                                musicList.clear();
                                pageIndex = 0;
                                // bVol goes straight onto voiceSeekBar, whose maximum is 15.
                                voiceSeekBar.setProgress(systemInfo.getbVol());
                                // 添加数据
                                MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
                                MainCameraFragment.channelIpcManagement.getBlueToothMusicList(deviceUid, pageIndex,
                                        pageSize);
                            }
                            break;
                        case 3:
                            // xmly
                            if (deviceInfo.getFgSupportMusicXMLY() == 1) {
                                // The network status is re-read on every status reply in mode 3,
                                // while history is requested only under the guard below.
                                if (!isXmlyMode) {
                                    musicTabLayout.setSelected(false);
                                    bluetoothTabLayout.setSelected(false);
                                    voiceTabLayout.setSelected(false);
                                    networkMusicLayout.setSelected(true);
                                    isXmlyMode = true;
                                    isBtFileMode = false;
                                    isBtMusicMode = false;
                                    isVoiceMode = false;
                                    libraryText.setText(getString(R.string.music_text));
                                    switchTab(3);
                                }
                                MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceInfo.UID);
                                // isHistoryLoaded is true while a history request is in flight.
                                // The history callback clears it on the last item or on failure,
                                // so at most one load runs at a time.
                                if (!isHistoryLoaded) {
                                    isHistoryLoaded = true;
                                    historyList.clear();
                                    // 刷新历史播放列表
                                    MainCameraFragment.channelIpcManagement.getHistoryPlayList(deviceUid);
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                case CHANGE_MODE:
                    // Follows an accepted input-mode change. The fresh system status then drives
                    // REFRESH_PLAY_STATE.
                    MainCameraFragment.channelIpcManagement.getBtPlaySystemStatus(deviceUid);
                    break;
                case CHANGE_MUSIC:
                    /* 刷新播放状态 */
                    MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
                    break;
                case REFRESH_BT_PLAY_INFO:
                    // A playState of 1 means playing: it lets PlayProgressTask advance the time,
                    // and the button then shows the pause image.
                    if (btMusicInfo.getPlayState() == 1) {
                        isPaused = false;
                    } else {
                        isPaused = true;
                    }
                    musicTitleText.setText(btMusicInfo.getSongName());
                    // The bar's range is the track length in seconds, and its position is the
                    // current second.
                    playSeekBar.setMax(btMusicInfo.getwSecNs());
                    playSeekBar.setProgress(btMusicInfo.getwCurrSec());
                    playTimeText.setText(DateUtils.secToTimeMinuteAndSecond(
                            btMusicInfo.getwCurrSec(), false));
                    playAllTimeText.setText(DateUtils.secToTimeMinuteAndSecond(
                            btMusicInfo.getwSecNs(), false));
                    if (btMusicInfo.getPlayState() == 1) {
                        playPauseImage.setImageResource(R.drawable.music_pause);
                    } else {
                        playPauseImage.setImageResource(R.drawable.music_play);
                    }
                    // Rows are re-flagged by track id, so only rows whose id equals the current
                    // index are marked.
                    for (DeviceMusicInfo mediaInfo : musicList) {
                        if (mediaInfo.getTrack_id() == btMusicInfo.getCurIndex()) {
                            mediaInfo.isCurPlaying = true;
                        } else {
                            mediaInfo.isCurPlaying = false;
                        }
                    }
                    musicAdapter.notifyDataSetChanged();
                    setPlayMode(btMusicInfo.getPlayOrder());
                    break;
                case OPERATION_SUCCESS:
                    showToast(R.string.op_success);
                    break;
                case OPERATION_FAIL:
                    showToast(R.string.operation_error);
                    break;
                // Posted when a seek is refused, so the bar jumps back to the last known second.
                case GET_CUR_PLAY_PROGRESS:
                    playSeekBar.setProgress(btMusicInfo.getwCurrSec());
                    playTimeText.setText(DateUtils.secToTimeMinuteAndSecond(
                            btMusicInfo.getwCurrSec(), false));
                    break;
                // Poll step. Each status reply schedules this message 5 s later unless one is
                // already queued, and this step sends the next request. Status is therefore
                // refreshed about every 5 s while replies keep coming.
                case BT_PLAY_MUSIC_STATUS:
                    if (musicStatusRetryCount < Integer.MAX_VALUE) {
                        MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
                        musicStatusRetryCount++;
                    } else {
                        showToast(R.string.music_get_error_tip);
                        musicStatusRetryCount = 0;
                    }
                    break;
                // Follows an accepted bt play order change. In file mode the list is rebuilt from
                // page 0 and the track status, which redraws the order icon, is re-read. In bt
                // input mode the system status is re-read.
                case CHANGE_MODE_TIP:
                    if (isBtFileMode) {
                        pageIndex = 0;
                        musicList.clear();
                        MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
                        MainCameraFragment.channelIpcManagement.getBlueToothMusicList(deviceUid, pageIndex,
                                pageSize);
                    } else if (isBtMusicMode) {
                        // 蓝牙
                        MainCameraFragment.channelIpcManagement.getBtPlaySystemStatus(deviceUid);
                    }
                    break;
                case SET_PLAY_PROGRESS_FAIL:
                    showToast(R.string.operation_error);
                    break;
                // After a refused network seek, the bar and time go back to xmlyMusicInfo's
                // current second.
                case RESET_XMLY_PLAY_PROGRESS:
                    xmlyPlaySeekBar.setProgress(xmlyMusicInfo
                            .getCur_play_sec());
                    xmlyPlayTimeText.setText(DateUtils.secToTimeMinuteAndSecond(
                            xmlyMusicInfo.getCur_play_sec(), false));
                    break;
                case ADD_ONE_PAGE:
                    // The index is raised before the request, so the first scroll to the bottom
                    // asks for page 1 after the initial page 0.
                    pageIndex++;
                    MainCameraFragment.channelIpcManagement.getBlueToothMusicList(deviceUid, pageIndex,
                            pageSize);
                    break;
                // Redraws network progress the same way as RESET_XMLY_PLAY_PROGRESS.
                case GET_XMLY_MUSIC_TIME_SCHEDULE:
                    xmlyPlaySeekBar.setProgress(xmlyMusicInfo
                            .getCur_play_sec());
                    xmlyPlayTimeText.setText(DateUtils.secToTimeMinuteAndSecond(
                            xmlyMusicInfo.getCur_play_sec(), false));
                    break;
                // 当前xmly播放列表
                case REFRESH_XMLY_PLAY_MUSIC:
                    // Redraws the network panel from the new xmlyMusicInfo. This covers row flags
                    // in historyList, the download icon (state 1 shows the pressed image), title,
                    // length, position, favourite icon and play order.
                    if (xmlyMusicInfo != null) {
                        for (DeviceMusicInfo mediaInfo : historyList) {
                            if (mediaInfo.getTrack_id() == xmlyMusicInfo
                                    .getTrack_id()) {
                                mediaInfo.isCurPlaying = true;
                            } else {
                                mediaInfo.isCurPlaying = false;
                            }
                        }

                        // 是否下载
                        if (xmlyMusicInfo.getDownloadedState() == 1) {
                            xmlyDownloadImage
                                    .setImageResource(R.drawable.music_details_download_press);
                        } else {
                            xmlyDownloadImage
                                    .setImageResource(R.drawable.music_details_download);
                        }
                        xmlyTitleText.setText(xmlyMusicInfo.getSongName());
                        xmlyPlaySeekBar.setMax(xmlyMusicInfo.getTotal_time_sec());
                        xmlyPlaySeekBar
                                .setProgress(xmlyMusicInfo.getCur_play_sec());
                        xmlyPlayTimeText.setText(DateUtils
                                .secToTimeMinuteAndSecond(
                                        xmlyMusicInfo.getCur_play_sec(), false));
                        xmlyPlayAllTimeText.setText(DateUtils
                                .secToTimeMinuteAndSecond(
                                        xmlyMusicInfo.getTotal_time_sec(),
                                        false));
                        if (xmlyMusicInfo.isCollection()) {
                            xmlyCollectionImage
                                    .setImageResource(R.drawable.music_details_love_press);
                        } else {
                            xmlyCollectionImage
                                    .setImageResource(R.drawable.music_details_love);
                        }
                        xmlyMusicAdapter.notifyDataSetChanged();
                        // 播放模式
                        setXmlyPlayMode(xmlyMusicInfo.getPlayMode());
                    }

                    break;
                // 获取xmly当前播放状态
                case XMLY_PLAY_MUSIC_STATUS:
                    // Network counterpart of BT_PLAY_MUSIC_STATUS; the integer status callback
                    // schedules it.
                    if (xmlyStatusRetryCount < Integer.MAX_VALUE) {
                        MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
                        xmlyStatusRetryCount++;
                    } else {
                        showToast(R.string.music_get_error_tip);
                        xmlyStatusRetryCount = 0;
                    }
                    break;
                // 当前播放列表 播放状态
                case BACK_XMLY_PLAY_MUSIC_STATUS:
                    // Status 0, 3 or 4 is shown as playing, with the pause image and the timer
                    // advancing, and status 1 or 2 as paused. Any other value changes nothing.
                    if (xmlyPlayStatus == 3 || xmlyPlayStatus == 0
                            || xmlyPlayStatus == 4) {
                        xmlyPlayPauseImage.setImageResource(R.drawable.music_pause);
                        isXmlyPaused = false;
                    } else if (xmlyPlayStatus == 1 || xmlyPlayStatus == 2) {
                        xmlyPlayPauseImage.setImageResource(R.drawable.music_play);
                        isXmlyPaused = true;
                    }
                    break;
                // xmly获取历史播放列表
                case HISTORY_XMLY_PLAY_MUSIC:
                    // Only the first history row matching the current track is marked. The whole
                    // list is then given to the adapter.
                    if (xmlyMusicInfo != null) {
                        // 只标记第一首当前播放的曲目
                        for (DeviceMusicInfo mediaInfo : historyList) {
                            if (mediaInfo.getTrack_id() == xmlyMusicInfo
                                    .getTrack_id()) {
                                mediaInfo.isCurPlaying = true;
                                break;
                            }
                        }

                    }
                    xmlyMusicAdapter.setData(historyList);

                    break;
                case REQUESTBTINFO:
                    MainCameraFragment.channelIpcManagement.getBtPlaySystemStatus(deviceUid);
                    break;
                case HIDE_SEEKBAR:

                    // Hides the bt volume panel once it has been left untouched for 10 s. Dragging
                    // the bar removes this message, and releasing it schedules the message again.
                    if (voiceSeekBarLayout.isShown()) {
                        isVoicePanelShown = false;
                        voiceSeekBarLayout.setVisibility(View.GONE);
                        spaceView.setVisibility(View.VISIBLE);
                        removeMessages(HIDE_SEEKBAR);
                    }
                    break;
                case XMLY_HIDE_SEEKBAR:

                    // Hides the network volume panel in the same way.
                    if (xmlyVoiceSeekBarLayout.isShown()) {
                        isXmlyVoicePanelShown = false;
                        xmlyVoiceSeekBarLayout.setVisibility(View.GONE);
                        spaceView.setVisibility(View.VISIBLE);
                        removeMessages(XMLY_HIDE_SEEKBAR);
                    }
                    break;
                // Timer-driven redraw. When the formatted current time equals the formatted
                // length, the track has ended locally, so the status is requested to pick up the
                // next track. For example, at 3:25 of 3:25 the strings match and a request is
                // sent.
                case REFRESH_PLAY_TIME:
                    String curTime, allTime;
                    playSeekBar.setMax(btMusicInfo.getwSecNs());
                    playSeekBar.setProgress(btMusicInfo.getwCurrSec());
                    curTime = DateUtils.secToTimeMinuteAndSecond(
                            btMusicInfo.getwCurrSec(), false);
                    allTime = DateUtils.secToTimeMinuteAndSecond(
                            btMusicInfo.getwSecNs(), false);
                    playTimeText.setText(curTime);
                    playAllTimeText.setText(allTime);
                    if (curTime.equals(allTime)) {
                        MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
                    }

                    break;
                case REFRESH_XMLY_PLAY_TIME:
                    // Network counterpart of REFRESH_PLAY_TIME, using xmlyMusicInfo.
                    xmlyPlaySeekBar.setMax(xmlyMusicInfo.getTotal_time_sec());
                    xmlyPlaySeekBar.setProgress(xmlyMusicInfo.getCur_play_sec());
                    String xmlyCurTime, xmlyAllTime;
                    xmlyCurTime = DateUtils.secToTimeMinuteAndSecond(
                            xmlyMusicInfo.getCur_play_sec(), false);
                    xmlyAllTime = DateUtils.secToTimeMinuteAndSecond(
                            xmlyMusicInfo.getTotal_time_sec(), false);
                    xmlyPlayTimeText.setText(xmlyCurTime);
                    xmlyPlayAllTimeText.setText(xmlyAllTime);
                    if (xmlyCurTime.equals(xmlyAllTime)) {
                        MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
                    }

                    break;
                /**
                 * 刷新历史列表
                 */
                case REFRESH_HISTORY_LIST:
                    // Posted after a download reply. It reloads history when no load is running,
                    // and re-reads the status so the download icon reflects the new state.
                    loadHistoryPlayList();
                    MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
                    break;
                case OPERATOR_FAIL:
                    showToast(R.string.operation_error);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Confirmation handler for a mode-change dialog. On confirm it re-sends input mode 2 in file
     * mode or 1 in bt input mode, and it does nothing in the other modes.
     */
    DialogUtil.Dialogcallback changeModeCallback = new DialogUtil.Dialogcallback() {
        @Override
        public void cancel() {
        }

        @Override
        public void commit() {
            ToastUtils.show(BlueToothMusicActivity.this, getString(R.string.bt_change_mp3_mode), 0);
            if (isBtFileMode) {
                MainCameraFragment.channelIpcManagement.setBtPlayInputMode(deviceUid, 2);
            } else if (isBtMusicMode) {
                MainCameraFragment.channelIpcManagement.setBtPlayInputMode(deviceUid, 1);
            }
        }
    };

    /**
     * Stores the network play order and shows its icon. Unlike setPlayMode, 0 is drawn as
     * music_order and 2 as music_single_one here, and the click cycle is 0, 1, 2, 3, 0.
     */
    private void setXmlyPlayMode(int xmlyPlayMode) {
        this.xmlyPlayMode = xmlyPlayMode;
        if (this.xmlyPlayMode == 0) {
            xmlyModeImage.setImageResource(R.drawable.music_order);
        } else if (this.xmlyPlayMode == 1) {
            xmlyModeImage.setImageResource(R.drawable.music_single);
        } else if (this.xmlyPlayMode == 2) {
            xmlyModeImage.setImageResource(R.drawable.music_single_one);
        } else if (this.xmlyPlayMode == 3) {
            xmlyModeImage.setImageResource(R.drawable.music_random);
        }
    }

    // 初始化语音消息
    private void initVoiceMessage(String amrPath) {
        // The clip is always looked for at hq_100/recordFileName on external storage; if that file
        // is absent, nothing is shown.
        final String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hq_100/" + recordFileName;
        File amrFile = new File(fullPath);
        if (amrFile.exists()) {
            sendVoiceParentLayout.setVisibility(View.VISIBLE);
            /**
             * 获取音频时长
             */
            int musicTime_int = getAmrDuration(amrFile);
            // The length label uses two single quotes as the seconds mark, for example 5''.
            String music_time = musicTime_int + "''";
            voiceTimeLengthText.setText(music_time);
            setVoiceBubbleWidth(musicTime_int);
            amrFile.getName();

            // The listener is replaced each time a clip is loaded. Each finger-down toggles
            // playback: the first starts playAmrFile, and the next clears isRecording, which ends
            // the playback loop.
            sendVoiceLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        try {

                            //语音消息播放使用
                            if (isRecording) {
                                isRecording = false;
                            } else {
                                isRecording = true;
                                playAmrFile(fullPath);
                            }

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            uiHandler.removeCallbacks(wifiAnimRunnable);
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    }
                    return true;
                }
            });
        }

    }

    /**
     * Switches only views and titles, for tab 0 (device files), 1 (bt input), 2 (voice broadcast)
     * and 3 (network music). Callers set the mode flags and send device commands themselves, and
     * any other value does nothing.
     */
    private void switchTab(int tabIndex) {
        switch (tabIndex) {
            // 本地播放
            case 0:
                musicListLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                btPlayPanelLayout.setVisibility(View.GONE);
                voiceBroadcastLayout.setVisibility(View.GONE);
                btMusicPlayPanelLayout.setVisibility(View.VISIBLE);
                categoryText.setText(getString(R.string.music_play_list));
                libraryText.setVisibility(View.VISIBLE);
                xmlyPlayPanelLayout.setVisibility(View.GONE);
                musicListView.setVisibility(View.VISIBLE);
                xmlyMusicListView.setVisibility(View.GONE);
                voiceDeviceListView.setVisibility(View.GONE);
                musicIconImage.setImageResource(R.drawable.music_icon_music);
                titleText.setText(getString(R.string.bt_music));
                break;
            // 蓝牙
            case 1:
                // Tab 1 only hides the list area and shows the bt panel, leaving the other views
                // as they were.
                musicListLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                btPlayPanelLayout.setVisibility(View.VISIBLE);
                titleText.setText(getString(R.string.bt_music_bt));
                break;
            // 语音广播
            case 2:
                // Reloads the groups from the database before the broadcast list is shown.
                refreshGroupList();
                musicListLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                btPlayPanelLayout.setVisibility(View.GONE);
                musicListView.setVisibility(View.GONE);
                voiceDeviceListView.setVisibility(View.VISIBLE);
                voiceBroadcastLayout.setVisibility(View.VISIBLE);
                btMusicPlayPanelLayout.setVisibility(View.GONE);
                categoryText.setText(getString(R.string.bt_voice_group_tv));
                libraryText.setVisibility(View.GONE);
                xmlyPlayPanelLayout.setVisibility(View.GONE);
                musicListView.setVisibility(View.GONE);
                xmlyMusicListView.setVisibility(View.GONE);
                voiceDeviceListView.setVisibility(View.VISIBLE);
                musicIconImage.setImageResource(R.drawable.radio_icon_radio);
                titleText.setText(getString(R.string.bt_voice_bro));
                break;
            // xmly
            case 3:
                musicListLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                btPlayPanelLayout.setVisibility(View.GONE);
                voiceBroadcastLayout.setVisibility(View.GONE);
                btMusicPlayPanelLayout.setVisibility(View.GONE);
                categoryText.setText(getString(R.string.music_play_list));
                libraryText.setVisibility(View.VISIBLE);
                xmlyPlayPanelLayout.setVisibility(View.VISIBLE);
                musicListView.setVisibility(View.GONE);
                xmlyMusicListView.setVisibility(View.VISIBLE);
                voiceDeviceListView.setVisibility(View.GONE);
                musicIconImage.setImageResource(R.drawable.music_icon_music);
                titleText.setText(getString(R.string.network_music_tv));
                break;
            default:
                break;
        }
    }

    /**
     * 音频播放
     *
     * @param amrPath 音频文件路径
     */
    private void playAmrFile(final String amrPath) {
        // This short pause runs on the caller's thread, before the playback thread starts.
        SystemClock.sleep(25);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // isRecording also serves as the playback run flag, so clearing it from the UI
                    // ends the loop below.
                    isRecording = true;
                    AmrDecoder.init();

                    // Output is 8000 Hz mono 16-bit in streaming mode, with a buffer of twice the
                    // minimum size.
                    int minSize = AudioTrack.getMinBufferSize(8000,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

                    AudioTrack track = null;
                    try {
                        track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                minSize * 2, AudioTrack.MODE_STREAM);
                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        track.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FileInputStream fis = new FileInputStream(amrPath);
                    int tatal = fis.available();
                    byte[] fileData = new byte[tatal];
                    fis.read(fileData);

                    // Skips the same 6-byte header as getAmrDuration.
                    int pos = 6; // 留出 amr 头
                    // Each step decodes 32 bytes into 160 samples, which is 20 ms at 8000 Hz. For
                    // example, 1600 bytes of data give 50 steps, about one second of audio.
                    int dataLen = 32; // 每次解码的数据大小

                    byte[] swData = new byte[dataLen];
                    short[] data = new short[160];

                    // The bubble animation starts 300 ms in and is removed in the finally block.
                    uiHandler.postDelayed(wifiAnimRunnable, 300);
                    while (isRecording) {
                        // The final partial chunk is decoded only if bytes remain, and then the
                        // loop ends.
                        if (pos + dataLen > tatal) {
                            if (tatal > pos) {
                                System.arraycopy(fileData, pos, swData, 0, tatal - pos);
                                AmrDecoder.decode(swData, data);
                                track.write(data, 0, data.length);
                            }
                            break;
                        }
                        System.arraycopy(fileData, pos, swData, 0, dataLen);
                        AmrDecoder.decode(swData, data);
                        track.write(data, 0, data.length);
                        pos += dataLen;

                        // The loop waits 15 ms per 20 ms of decoded audio, so decoding stays ahead
                        // of playback. In streaming mode, write blocks while the track buffer is
                        // full.
                        SystemClock.sleep(15);
                    }
                    // The flag is cleared at the natural end too, so the next tap on the bubble
                    // starts playback again rather than only stopping it.
                    isRecording = false;
                    track.stop();
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    uiHandler.removeCallbacks(wifiAnimRunnable);
                }
            }
        }).start();
    }

    /**
     * Sets the clip bubble width from the clip length in seconds. Up to 10 s the width is 280;
     * above that it grows by 8 per second over 10, so 20 s gives 280 + 10 × 8 = 360; from 55 s it
     * is 450.
     */
    private void setVoiceBubbleWidth(int timeLength) {
        ViewGroup.LayoutParams lp = sendVoiceLayout.getLayoutParams();
        int minWidth = 280;
        int perSecondWith = 8;
        int newWidth;
        if (timeLength >= 55) {
            newWidth = 450;
        } else if (timeLength > 10) {
            newWidth = minWidth + (timeLength - 10) * perSecondWith;
        } else {
            newWidth = minWidth;
        }
        lp.width = newWidth;
        sendVoiceLayout.setLayoutParams(lp);
    }

    /**
     * Requests the history list only when no request is running. The callback refills historyList
     * one item per call and clears the guard on the last item or on failure.
     */
    private void loadHistoryPlayList() {
        if (!isHistoryLoaded) {
            isHistoryLoaded = true;
            historyList.clear();
            MainCameraFragment.channelIpcManagement.getHistoryPlayList(deviceInfo.UID);
        }
    }

    /**
     * Registers this screen as the single receiver of music callbacks; it is called before the
     * first request in onCreate, and from onResume so the screen takes the callback back after
     * another screen replaced it.
     */
    public void registerMusicCallbacks() {
        // Every reply type has a method in this object. Methods with empty bodies are replies this
        // screen ignores.
        XiMaLaYaMusicCallback.getInstance().setCallback(
                new XiMaLaYaMusicInterface() {

                    // A confirmed file selection leads to CHANGE_MUSIC, which fetches the new
                    // track status.
                    @Override
                    public void selectBtPlayFileCallback(boolean isSuccess) {
                        // 选择文件成功，需要获取当前蓝牙播放状态
                        if (isSuccess) {
                            messageHandler.sendEmptyMessage(CHANGE_MUSIC);
                        }
                    }

                    @Override
                    public void getMusicTagCallback(boolean isSuccess,
                                                    boolean isEnd, byte[] data) {
                    }

                    @Override
                    public void getMusicListCallback(boolean isSuccess, boolean isEnd,
                                                     byte[] data) {
                    }

                    @Override
                    public void getSongListCallback(boolean isSuccess, boolean isEnd,
                                                    byte[] data) {
                    }

                    @Override
                    public void searchMusicCallback(boolean isSuccess, boolean isEnd,
                                                    byte[] data) {
                    }

                    @Override
                    public void playXMLYAlbumCallback(boolean isSuccess) {
                        // A started album is followed by a network status request so the panel
                        // shows its first track.
                        if (isSuccess) {
                            MainCameraFragment.
                                    channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
                        }
                    }

                    @Override
                    public void playHistoryMusicCallback(boolean isSuccess) {
                    }

                    @Override
                    public void getMusicCategoryListCallback(boolean isSuccess,
                                                             boolean isEnd, byte[] data) {
                    }

                    @Override
                    public void getMusicAlbumListCallback(boolean isSuccess,
                                                          boolean isEnd, byte[] data) {
                    }

                    /**
                     * xmly下载音乐
                     */
                    @Override
                    public void downLoadXMLYMusicCallback(boolean isSuccess) {
                        // History is reloaded whether or not the download started, and a failure
                        // also shows a toast.
                        messageHandler.sendEmptyMessage(REFRESH_HISTORY_LIST);
                        if (!isSuccess) {
                            messageHandler.sendEmptyMessage(OPERATOR_FAIL);
                        }
                    }

                    @Override
                    public void getDownLoadMusicStatusCallback(boolean isSuccess,
                                                               boolean isEnd, byte[] data) {
                    }

                    @Override
                    public void getDownLoadMusicListCallback(boolean isSuccess,
                                                             boolean isEnd, byte[] data) {
                    }

                    @Override
                    public void getCategoryRecommendCallback(boolean isSuccess,
                                                             boolean isEnd, byte[] data) {
                    }

                    @Override
                    public void getBtPlaySystemStatusCallback(boolean isSuccess,
                                                              DeviceBlueToothSystemInfo info) {
                        // The status is stored before posting so the handler reads the new value.
                        if (isSuccess) {
                            systemInfo = info;
                            messageHandler.sendEmptyMessage(REFRESH_PLAY_STATE);
                        }
                    }

                    @Override
                    public void getAlbumVoiceFileListCallback(boolean isSuccess,
                                                              boolean isEnd, byte[] data) {
                    }

                    /**
                     * 分段接收蓝牙音乐列表数据
                     */
                    @Override
                    public void getBlueToothMusicListCallback(boolean isSuccess,
                                                              boolean isEnd, byte[] data) {
                        // A page can arrive in several parts. Parts before the last go into
                        // receiveBuffer, and the part marked isEnd completes the page; failed
                        // parts are dropped.
                        if (isSuccess) {
                            if (isEnd) {
                                // A page larger than receiveBuffer's 20 × 1024 bytes makes put
                                // throw BufferOverflowException.
                                receiveBuffer.put(data);
                                // position() is the number of bytes collected, so exactly that
                                // many bytes are copied out from offset 0.
                                byte readBuffer[] = new byte[receiveBuffer.position()];
                                receiveBuffer.position(0);
                                receiveBuffer.get(readBuffer, 0, readBuffer.length);
                                String bufferData = StringUtils
                                        .getStringFromByte(readBuffer);

                                // receivedText is handed to the handler, which parses it and then
                                // empties both buffers.
                                receivedText.append(bufferData);
                                LogHelper.i("ggg", receivedText.toString());
                                Message msg;
                                msg = messageHandler.obtainMessage(REFRESH_BT_LIST);
                                msg.obj = receivedText;
                                messageHandler.sendMessage(msg);
                            } else {
                                receiveBuffer.put(data);
                            }
                        }

                    }

                    @Override
                    public void getCollectionMusicCallback(boolean isSuccess,
                                                           boolean isEnd, DeviceMusicInfo info) {
                    }

                    @Override
                    public void getCurBtPlayMusicStatusCallback(boolean isSuccess,
                                                                DeviceBlueToothMusicInfo musicInfo) {
                        // Each reply replaces btMusicInfo and arms the next 5-second poll unless
                        // one is already queued.
                        if (isSuccess) {
                            btMusicInfo = musicInfo;
                            messageHandler
                                    .sendEmptyMessage(REFRESH_BT_PLAY_INFO);
                            if (!messageHandler
                                    .hasMessages(BT_PLAY_MUSIC_STATUS)) {
                                messageHandler
                                        .sendEmptyMessageDelayed(
                                                BT_PLAY_MUSIC_STATUS, 5000);
                            }
                        }
                    }

                    @Override
                    public void getCurrentMusicPlayStatusCallback(
                            int xmlyPlayStatus) {
                        // The integer status is stored for BACK_XMLY_PLAY_MUSIC_STATUS and for the
                        // play/pause click, and the next 5-second poll is armed.
                        BlueToothMusicActivity.this.xmlyPlayStatus = xmlyPlayStatus;
                        messageHandler
                                .sendEmptyMessage(BACK_XMLY_PLAY_MUSIC_STATUS);
                        if (!messageHandler.hasMessages(XMLY_PLAY_MUSIC_STATUS)) {
                            messageHandler.sendEmptyMessageDelayed(
                                    XMLY_PLAY_MUSIC_STATUS, 5000);
                        }
                    }

                    /**
                     * xmly当前播放信息
                     */
                    @Override
                    public void getCurrentMusicPlayStatusCallback(
                            DeviceMusicInfo info) {
                        // This reply carries no success flag. The info is stored as given, and
                        // REFRESH_XMLY_PLAY_MUSIC skips drawing when it is null.
                        xmlyMusicInfo = info;
                        messageHandler
                                .sendEmptyMessage(REFRESH_XMLY_PLAY_MUSIC);
                    }

                    /**
                     * 设置蓝牙模式回调
                     */
                    @Override
                    public void setBtPlayInputModeCallback(boolean isSuccess) {
                        // Once the device accepts an input mode, CHANGE_MODE re-reads the system
                        // status.
                        if (isSuccess) {
                            messageHandler.sendEmptyMessage(CHANGE_MODE);
                        }
                    }

                    /**
                     * 设置xmly播放进度回调
                     */
                    @Override
                    public void controlMusicPlayStatusWithTimeCallback(
                            boolean isSuccess) {
                        // Only failures are handled here: a toast, then the bar is reset to the
                        // last known second.
                        if (!isSuccess) {
                            messageHandler.sendEmptyMessage(SET_PLAY_PROGRESS_FAIL);
                            messageHandler.sendEmptyMessage(RESET_XMLY_PLAY_PROGRESS);
                        }
                    }

                    /**
                     * 控制xmly播放
                     */
                    @Override
                    public void controlMusicPlayStatusCallback(boolean isSuccess) {
                        // On success the network status is re-read so the play button follows.
                        if (isSuccess) {
                            MainCameraFragment.
                                    channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
                        } else {
                            messageHandler.sendEmptyMessage(OPERATION_FAIL);
                        }
                    }

                    /**
                     * 请求历史播放历史
                     *
                     * @param isSuccess
                     * @param history
                     * @param isfinished
                     */
                    @Override
                    public void getHistoryPlayListCallback(boolean isSuccess,
                                                           DeviceMusicInfo history, boolean isfinished) {

                        // A failure or the last item clears the guard so that a later load can
                        // run. Every other call appends one item, and the last call itself carries
                        // no row.
                        if (!isSuccess) {
                            isHistoryLoaded = false;
                            messageHandler.sendEmptyMessage(OPERATION_FAIL);
                        } else {
                            if (isfinished) {
                                isHistoryLoaded = false;
                                messageHandler
                                        .sendEmptyMessage(HISTORY_XMLY_PLAY_MUSIC);
                            } else {
                                historyList.add(history);
                            }

                        }
                    }

                    @Override
                    public void getLastTimePlayListCallback(boolean isSuccess,
                                                            boolean isfinished, DeviceMusicInfo info) {
                    }

                    @Override
                    public void delDownLoadMusicCallback(boolean isSuccess) {
                    }

                    @Override
                    public void delHistoryMusicCallback(boolean isSuccess) {
                    }

                    @Override
                    public void delLastTimePlayListCallback(boolean isSuccess) {
                    }

                    // On success the network status is re-read, which redraws the order icon.
                    @Override
                    public void setMusicPlayModeCallback(boolean isSuccess) {
                        if (isSuccess) {
                            MainCameraFragment.
                                    channelIpcManagement.getCurrentMusicPlayStatus(deviceUid);
                        } else {
                            messageHandler.sendEmptyMessage(OPERATION_FAIL);
                        }
                    }

                    // On success, CHANGE_MODE_TIP reloads the list or the system status.
                    @Override
                    public void setBtPlayModeCallback(boolean isSuccess) {
                        if (isSuccess) {
                            messageHandler.sendEmptyMessage(CHANGE_MODE_TIP);
                        } else {
                            messageHandler.sendEmptyMessage(OPERATION_FAIL);
                        }
                    }

                    // On success the bt track status is re-read so the title and play button
                    // follow.
                    @Override
                    public void controlBtPlayModeCallback(boolean isSuccess) {
                        if (isSuccess) {

                            MainCameraFragment.
                                    channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
                        } else {
                            messageHandler.sendEmptyMessage(OPERATION_FAIL);
                        }
                    }

                    // Only a toast is shown; the favourite icon changes on the next status redraw.
                    @Override
                    public void addFavoriteTrackCallback(boolean isSuccess) {
                        if (isSuccess) {
                            messageHandler.sendEmptyMessage(OPERATION_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(OPERATION_FAIL);
                        }
                    }

                    @Override
                    public void delFavoriteTrackCallback(boolean isSuccess) {
                        if (isSuccess) {
                            messageHandler.sendEmptyMessage(OPERATION_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(OPERATION_FAIL);
                        }
                    }

                    @Override
                    public void setBtPlayVoiceCallback(boolean isSuccess) {
                    }

                    // A refused seek shows a toast and snaps the bar back through
                    // GET_CUR_PLAY_PROGRESS.
                    @Override
                    public void setBtPlayProgressCallback(boolean isSuccess) {
                        if (!isSuccess) {
                            messageHandler.sendEmptyMessage(OPERATION_FAIL);
                            messageHandler.sendEmptyMessage(GET_CUR_PLAY_PROGRESS);
                        }
                    }
                });
    }

    /**
     * Binds the views, chooses the visible tabs by device capability, starts the progress timer
     * and installs all listeners. It reads deviceInfo, so onCreate must set that first.
     */
    public void initViews() {
        // 标题布局
        backImage = (ImageView) findViewById(R.id.back);
        backImage.setImageResource(R.drawable.selector_back_img);
        backImage.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getString(R.string.bt_music));
        musicTitleText = (AlwaysMarqueeTextView) findViewById(R.id.music_title_tv);
        musicSingerText = (TextView) findViewById(R.id.music_singer_tv);
        categoryText = (TextView) findViewById(R.id.bt_catory_tv);
        libraryText = (TextView) findViewById(R.id.music_lib_tv);
        musicListView = (ListView) findViewById(R.id.music_list);
        voiceDeviceListView = (ListView) findViewById(R.id.voice_device_list);
        xmlyMusicListView = (ListView) findViewById(R.id.xmly_music_list);
        // The network list uses the same adapter class as the file list, switched to its xmly
        // display.
        xmlyMusicAdapter = new BtMusicListAdapter(this);
        xmlyMusicListView.setAdapter(xmlyMusicAdapter);
        xmlyMusicAdapter.setisXMLY(true);
        xmlyMusicListView.setOnItemClickListener(this);
        // 播放主题布局
        musicListView.setOnItemClickListener(this);
        musicListView.setOnScrollListener(this);
        recordButton = (Button) findViewById(R.id.bntRecord);

        collectionImage = (ImageView) findViewById(R.id.music_collection_img);
        downloadImage = (ImageView) findViewById(R.id.music_download_img);
        playModeImage = (ImageView) findViewById(R.id.music_mode_img);
        soundImage = (ImageView) findViewById(R.id.music_sound_img);
        voiceSeekBar = (SeekBar) findViewById(R.id.music_voice_seekbar);
        playLastLayout = (LinearLayout) findViewById(R.id.play_last_ll);
        playPauseLayout = (LinearLayout) findViewById(R.id.play_pause_ok_ll);
        playNextLayout = (LinearLayout) findViewById(R.id.play_next_ll);
        playSeekBar = (MySeekbar) findViewById(R.id.music_play_seekbar);
        playTimeText = (TextView) findViewById(R.id.music_play_time_tv);
        playAllTimeText = (TextView) findViewById(R.id.music_play_alltime_tv);
        // 底部导航栏布局
        musicTabLayout = (LinearLayout) findViewById(R.id.music_ll);
        bluetoothTabLayout = (LinearLayout) findViewById(R.id.bluetooth_ll);
        voiceTabLayout = (LinearLayout) findViewById(R.id.voice_ll);
        musicIconImage = (ImageView) findViewById(R.id.music_icon_img);
        voiceBroadcastLayout = (LinearLayout) findViewById(R.id.bt_voice_broadcast_ll);
        btMusicPlayPanelLayout = (LinearLayout) findViewById(R.id.bt_music_play_panel_ll);
        // xmly播放布局
        xmlyPlayPanelLayout = (LinearLayout) findViewById(R.id.xmly_music_play_panel_ll);

        musicListLayout = (RelativeLayout) findViewById(R.id.music_list_rel);
        mainLayout = (LinearLayout) findViewById(R.id.ll);
        // 控制蓝牙播放布局
        btPlayPanelLayout = (LinearLayout) findViewById(R.id.bt_play_panel_ll);
        controlBtPlayImage = (ImageView) findViewById(R.id.control_bt_play_img);
        controlBtPlayImage.setOnClickListener(this);
        deviceNameEdit = (EditText) findViewById(R.id.bt_device_name_edt);
        devicePwdEdit = (EditText) findViewById(R.id.bt_device_pwd_edt);
        soundCloseImage = (ImageView) findViewById(R.id.bt_sound_close_img);
        // 设置蓝牙关闭声音监听事件
        soundCloseImage.setOnClickListener(this);
        btVoiceSeekBar = (SeekBar) findViewById(R.id.bt_voice_seekbar);
        soundOpenImage = (ImageView) findViewById(R.id.bt_sound_open_img);
        soundOpenImage.setOnClickListener(this);
        btPlayLastLayout = (LinearLayout) findViewById(R.id.bt_play_last_ll);
        btPlayLastLayout.setOnClickListener(this);
        btPlayPauseLayout = (LinearLayout) findViewById(R.id.bt_play_pause_ok_ll);
        btPlayPauseLayout.setOnClickListener(this);
        btPlayNextLayout = (LinearLayout) findViewById(R.id.bt_play_next_ll);
        btPlayNextLayout.setOnClickListener(this);
        btPlaySeekBar = (SeekBar) findViewById(R.id.bt_play_seekbar);

        playPauseImage = (ImageView) findViewById(R.id.music_play_pause_ok_img);
        // 语音广播
        sendSoundCloseImage = (ImageView) findViewById(R.id.sound_close_img);
        sendSoundCloseImage.setOnClickListener(this);
        sendSoundOpenImage = (ImageView) findViewById(R.id.sound_open_img);
        sendSoundOpenImage.setOnClickListener(this);
        sendSoundSeekBar = (SeekBar) findViewById(R.id.send_sound_seekbar);
        // Broadcast level on a 0–255 scale, starting at 200, which voiceSendLevel matches.
        sendSoundSeekBar.setMax(255);
        sendSoundSeekBar.setProgress(200);
        voiceSendLevel = 200;

        voiceSeekBarLayout = (RelativeLayout) findViewById(R.id.voice_seek_bar_rel);
        musicAdapter = new BtMusicListAdapter(this);
        voiceDeviceAdapter = new BtVoiceDeviceAdapter(this);
        musicListView.setAdapter(musicAdapter);
        voiceDeviceListView.setAdapter(voiceDeviceAdapter);
        // 获取动画对应的帧动画
        voiceStateImage = (ImageView) findViewById(R.id.voice_state);
        // The animation drawable is started on each pre-draw pass, and returning true lets drawing
        // continue.
        if (voiceStateImage != null) {
            final AnimationDrawable animation = ((AnimationDrawable) voiceStateImage
                    .getDrawable());
            ViewTreeObserver vto = voiceStateImage.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    animation.start();
                    return true;
                }
            });
        }
        voiceReciprocalText = (TextView) findViewById(R.id.voice_reciprocal_txt);

        // Loads the groups before the adapter callbacks are wired; refreshGroupList also hands the
        // names to voiceDeviceAdapter.
        refreshGroupList();
        voiceDeviceAdapter.setData(groupNames);
        voiceDeviceAdapter.setBtVoiceAddDeviceInterface(this);

        spaceView = findViewById(R.id.space_view);

        networkMusicLayout = (LinearLayout) findViewById(R.id.network_music_ll);
        // 初始悬浮选中状态设为本地播放
        musicTabLayout.setSelected(true);
        libraryText.setText(getString(R.string.bt_music_list));
        // xmly模块

        xmlyVoiceSeekBarLayout = (RelativeLayout) findViewById(R.id.xmly_voice_seek_bar_rel);
        xmlyTitleText = (AlwaysMarqueeTextView) findViewById(R.id.xmly_music_title_tv);
        xmlyPlayPauseImage = (ImageView) findViewById(R.id.xmly_music_play_pause_ok_img);
        xmlyCollectionImage = (ImageView) findViewById(R.id.xmly_music_collection_img);
        xmlyDownloadImage = (ImageView) findViewById(R.id.xmly_music_download_img);
        xmlyModeImage = (ImageView) findViewById(R.id.xmly_music_mode_img);
        xmlySoundImage = (ImageView) findViewById(R.id.xmly_music_sound_img);
        xmlyVoiceSeekBar = (SeekBar) findViewById(R.id.xmly_music_voice_seekbar);
        xmlyPlayLastLayout = (LinearLayout) findViewById(R.id.xmly_play_last_ll);
        xmlyPlayPauseLayout = (LinearLayout) findViewById(R.id.xmly_play_pause_ok_ll);
        xmlyPlayNextLayout = (LinearLayout) findViewById(R.id.xmly_play_next_ll);
        xmlyPlaySeekBar = (SeekBar) findViewById(R.id.xmly_music_play_seekbar);
        xmlyPlayTimeText = (TextView) findViewById(R.id.xmly_music_play_time_tv);
        xmlyPlayAllTimeText = (TextView) findViewById(R.id.xmly_music_play_alltime_tv);
        xmlySpaceView = findViewById(R.id.xmly_space_view);
        // 设置监听
        xmlyCollectionImage.setOnClickListener(this);
        xmlyDownloadImage.setOnClickListener(this);
        xmlyModeImage.setOnClickListener(this);
        xmlySoundImage.setOnClickListener(this);
        xmlyPlayLastLayout.setOnClickListener(this);
        xmlyPlayPauseLayout.setOnClickListener(this);
        xmlyPlayNextLayout.setOnClickListener(this);

        // Network volume starts from the device's stored speaker volume on a 0–255 scale.
        xmlyVoiceSeekBar.setMax(255);
        xmlyVoiceSeekBar.setProgress(deviceInfo.speakervolume);
        // 蓝牙连接状态
        connectStatusText = (TextView) findViewById(R.id.bt_connet_status_tv);
        // 蓝牙与xmly都不支持

        if (deviceInfo.getgSupportUartBt() != 1
                && deviceInfo.getFgSupportMusicXMLY() != 1) {
            // When neither bt nor xmly is supported, only the voice broadcast tab is shown and no
            // progress timer is created.
            musicListView.setVisibility(View.GONE);
            btMusicPlayPanelLayout.setVisibility(View.GONE);
            btPlayPanelLayout.setVisibility(View.GONE);
            musicTabLayout.setVisibility(View.GONE);
            bluetoothTabLayout.setVisibility(View.GONE);
            networkMusicLayout.setVisibility(View.GONE);
            // xmly
            xmlyMusicListView.setVisibility(View.GONE);
            xmlyPlayPanelLayout.setVisibility(View.GONE);
            libraryText.setVisibility(View.GONE);
            voiceDeviceListView.setVisibility(View.VISIBLE);
            voiceBroadcastLayout.setVisibility(View.VISIBLE);
            voiceTabLayout.setSelected(true);
            musicTabLayout.setSelected(false);
            bluetoothTabLayout.setSelected(false);
            voiceTabLayout.setSelected(true);
            networkMusicLayout.setSelected(false);
            isBtFileMode = false;
            isBtMusicMode = false;
            isVoiceMode = true;
            isXmlyMode = false;
            switchTab(2);
            isBtFileMode = false;

            isXmlyMode = false;
            isBtMusicMode = false;
        } else if (deviceInfo.getgSupportUartBt() != 1
                && deviceInfo.getFgSupportMusicXMLY() == 1) {
            // 只有xmly,播放列表界面
            musicListView.setVisibility(View.GONE);
            // When only xmly is supported, the network music tab and panel are shown and the
            // progress timer starts.
            btMusicPlayPanelLayout.setVisibility(View.GONE);
            btPlayPanelLayout.setVisibility(View.GONE);
            musicTabLayout.setVisibility(View.GONE);
            bluetoothTabLayout.setVisibility(View.GONE);
            // xmly
            xmlyMusicListView.setVisibility(View.VISIBLE);
            xmlyPlayPanelLayout.setVisibility(View.VISIBLE);
            networkMusicLayout.setVisibility(View.VISIBLE);
            networkMusicLayout.setSelected(true);
            libraryText.setText(getString(R.string.music_text));
            isBtFileMode = false;
            isXmlyMode = true;
            isBtMusicMode = false;
            // The task runs at once and then every 1000 ms, on the timer's own thread.
            timer = new Timer();
            playProgressTask = new PlayProgressTask();
            timer.schedule(playProgressTask, 0, 1000);
        } else if (deviceInfo.getgSupportUartBt() == 1
                && deviceInfo.getFgSupportMusicXMLY() != 1) {
            // 蓝牙和本地
            musicListView.setVisibility(View.VISIBLE);
            // When only bt is supported, the file list and bt tabs are shown and the network views
            // are hidden.
            btMusicPlayPanelLayout.setVisibility(View.VISIBLE);
            btPlayPanelLayout.setVisibility(View.GONE);
            musicTabLayout.setVisibility(View.VISIBLE);
            bluetoothTabLayout.setVisibility(View.VISIBLE);
            xmlyMusicListView.setVisibility(View.GONE);
            xmlyPlayPanelLayout.setVisibility(View.GONE);
            networkMusicLayout.setVisibility(View.GONE);
            libraryText.setText(getString(R.string.bt_music_list));
            timer = new Timer();
            playProgressTask = new PlayProgressTask();
            timer.schedule(playProgressTask, 0, 1000);
        } else {
            // When both are supported, the layout keeps its defaults with the music tab selected
            // until the first status reply picks the tab.
            timer = new Timer();
            playProgressTask = new PlayProgressTask();
            timer.schedule(playProgressTask, 0, 1000);
        }
        // 监听事件
        backImage.setOnClickListener(this);
        libraryText.setOnClickListener(this);
        collectionImage.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
        playModeImage.setOnClickListener(this);
        soundImage.setOnClickListener(this);
        playLastLayout.setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);
        playNextLayout.setOnClickListener(this);
        musicTabLayout.setOnClickListener(this);
        bluetoothTabLayout.setOnClickListener(this);
        networkMusicLayout.setOnClickListener(this);
        voiceTabLayout.setOnClickListener(this);

        // Uses the same 0–15 scale as voiceVolumeValue.
        voiceSeekBar.setMax(15);
        // 初始化xmly音量
        xmlyVoiceSeekBar.setMax(255);
        xmlyVoiceSeekBar.setProgress(deviceInfo.speakervolume);
        // On release, the chosen second is sent as a network seek. With no current track, the bar
        // snaps back to 0.
        xmlyPlaySeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // 进度条结束拖动时触发
                        if (xmlyMusicInfo != null) {

                            MainCameraFragment.
                                    channelIpcManagement.controlMusicPlayStatusWithTime(
                                            deviceUid, seekBar.getProgress());
                        } else {
                            seekBar.setProgress(0);
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }
                });
        // Releasing the bar schedules the panel to hide in 10 s and sends the speaker volume. Any
        // move cancels a pending hide.
        xmlyVoiceSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        messageHandler
                                .sendEmptyMessageDelayed(XMLY_HIDE_SEEKBAR, 10000);
                        MainCameraFragment.channelIpcManagement
                                .SetSpeakParam(deviceInfo.UID,
                                        seekBar.getProgress());
                        speakerVolume = seekBar.getProgress();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        messageHandler.removeMessages(XMLY_HIDE_SEEKBAR);
                    }
                });
        // 语音响度
        sendSoundSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    /**
                     * 滑动结束
                     */
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // voiceSendLevel follows both moves and the release, so the level at send
                        // time is the bar's last position.
                        voiceSendLevel = seekBar.getProgress();

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    /**
                     * 滑动改变
                     */
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        voiceSendLevel = progress;

                    }
                });
        // This listener does nothing; the bt input panel's progress bar triggers no action.
        btPlaySeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                    }
                });
        // The bt input volume is sent only when the bar is released.
        btVoiceSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        MainCameraFragment.channelIpcManagement.setBtPlayVoice(deviceUid,
                                seekBar.getProgress());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                    }
                });
        // Works like the network volume bar, but the value goes to the device as its bt volume.
        voiceSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        messageHandler
                                .sendEmptyMessageDelayed(HIDE_SEEKBAR, 10000);
                        speakerVolume = seekBar.getProgress();
                        MainCameraFragment.channelIpcManagement.setBtPlayVoice(deviceUid,
                                speakerVolume);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        messageHandler.removeMessages(HIDE_SEEKBAR);
                    }
                });
        // The time label follows the bar during drags. It also follows each timer redraw, because
        // setProgress fires onProgressChanged.
        playSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // 进度条结束拖动时触发
                        if (btMusicInfo != null) {
                            // The seek sends the current track index with the new second. Success
                            // shows up only in the next status reply.
                            MainCameraFragment.channelIpcManagement.setBtPlayProgress(
                                    deviceUid, btMusicInfo.getCurIndex(), seekBar.getProgress());
                        } else {

                            // With no track known, the bar returns to 0.
                            seekBar.setProgress(0);
                        }

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // 进度条拖动过程中触发
                        playTimeText.setText(DateUtils
                                .secToTimeMinuteAndSecond(progress, false));

                    }
                });

        popupView = findViewById(R.id.rcChat_popup);
        volumeImage = (ImageView) findViewById(R.id.volume);
        sendVoiceParentLayout = (RelativeLayout) findViewById(R.id.send_voice_parent_rlayout);
        sendVoiceLayout = (RelativeLayout) findViewById(R.id.send_voice_rlayout);
        sendVoiceImage = (ImageView) findViewById(R.id.send_voice_img);
        voiceTimeLengthText = (TextView) findViewById(R.id.voice_time_lenght_txt);
        sendVoiceDataImage = (ImageView) findViewById(R.id.send_voice_data_img);

        voiceSendImage = (ImageView) findViewById(R.id.voice_send_img);
        voiceSendImage.setOnClickListener(this);
        recordChronometer = (Chronometer) findViewById(R.id.timedown);

        // The clip name is fixed; every recording, bubble and send uses this same name.
        this.recordFileName = "MySound.amr";
        this.voiceRecorder = new VoiceRecorder();

        // Press-and-hold recording. A finger-down starts it only from the silent state, and the
        // finger-up stops it and loads the clip bubble. Returning false leaves the event to the
        // button's own handling.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Any clip playback is stopped before a new recording starts.
                    isRecording = false;
                    int[] location = new int[2];
                    recordButton.getLocationInWindow(location); // 获取在整个屏幕内的绝对坐标
                    int btn_rc_Y = location[1];
                    int btn_rc_X = location[0];
                    if (recordState == RECORD_STATE_SLIENCE) {
                        // Recording needs the external storage directory to exist.
                        if (!Environment.getExternalStorageDirectory().exists()) {
                            showToast("No SDCard");
                        } else {
                            System.out.println("2");
                            System.out.println(event.getY() + "..." + btn_rc_Y
                                    + "...." + event.getX() + "...."
                                    + btn_rc_X);
                            System.out.println("3");
                            popupView.setVisibility(View.GONE);
                            if (voiceStateImage != null)
                                voiceStateImage.setVisibility(View.VISIBLE);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 300);
                            startRecordingFile(recordFileName);// 开始录制
                            recordChronometer.setVisibility(View.GONE);
                            // The countdown is set before the chronometer starts, so the first
                            // tick is already counted.
                            startRecordCountdown(60);
                            recordChronometer.start();// 开始计时
                            recordState = RECORD_STATE_RECORDING;
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    isRecording = false;
                    recordChronometer.stop();
                    // This branch also runs after the countdown has already stopped the recorder,
                    // because that path leaves recordState unchanged.
                    if (recordState == RECORD_STATE_RECORDING) {
                        popupView.setVisibility(View.GONE);
                        recordChronometer.setVisibility(View.GONE);
                        if (voiceReciprocalText.getVisibility() == View.VISIBLE)
                            voiceReciprocalText.setVisibility(View.GONE);
                        if (voiceStateImage != null)
                            voiceStateImage.setVisibility(View.GONE);
                        stopVoiceRecord();
                        recordState = RECORD_STATE_SLIENCE;
                        // Shows the new clip's bubble with its length.
                        initVoiceMessage(recordFileName);
                    } else {
                        stopVoiceRecord();
                        recordEndTime = SystemClock.currentThreadTimeMillis();// 获取录音结束时间
                        recordState = RECORD_STATE_SLIENCE;
                        int time = (int) ((recordEndTime - recordStartTime) / 1000);
                        voiceTimeLengthText.setText(time + "''");

                        setVoiceBubbleWidth(time);
                    }
                }
                return false;
            }
        });
        // Shows a clip left from an earlier session, if the file exists.
        initVoiceMessage(recordFileName);
    }

    private long recordStartTime;
    private long recordEndTime;
    /**
     * These constants are the two values of recordState.
     */
    private static final int RECORD_STATE_SLIENCE = 1;
    private static final int RECORD_STATE_RECORDING = 2;

    private Runnable hideVoiceRunnable = new Runnable() {
        @Override
        public void run() {
            stopVoiceRecord();
        }
    };

    /**
     * Polls the recorder's amplitude every 300 ms and redraws the level image. stopVoiceRecord
     * ends the loop by removing this runnable.
     */
    private Runnable amplitudeRunnable = new Runnable() {

        @Override
        public void run() {
            double namp = voiceRecorder.getAmplitude();
            updateAmplitudeImage(namp);
            uiHandler.postDelayed(amplitudeRunnable, 300);
        }
    };

    /**
     * Rebuilds groupNames from the group table. Column 1 is the group name and column 2 a device
     * UID, so one group spans many rows.
     */
    public void refreshGroupList() {
        groupNames.clear();
        Cursor groupCursor = dbHelper.queryAllGroup();
        // 利用map数据结构来做groupName的筛选重复
        Map<String, String> tempMap = new LinkedHashMap<String, String>();
        while (groupCursor.moveToNext()) {
            String groupCursorName = groupCursor.getString(1);
            Log.v("deviceinfo", "groupCursorName =" + groupCursorName
                    + "   groupCursoruid=" + groupCursor.getString(2));
            // The LinkedHashMap drops repeated names while keeping first-seen order. For example,
            // rows home/uid1, home/uid2, ""/uid3 and office/uid4 give home and office, because the
            // empty name is dropped below.
            tempMap.put(groupCursorName, "");
        }
        Set<String> keySet = tempMap.keySet();
        for (String key : keySet) {
            if (!key.equals("")) {
                groupNames.add(key);
            }
        }
        // The dialog adapter exists only after showGroupDialog has run once.
        if (groupAdapter != null) {
            groupAdapter.setGroups(groupNames);
        }

        if (groupNames != null) {
            voiceDeviceAdapter.setData(groupNames);
        }
    }

    // 每秒推进播放进度
    class PlayProgressTask extends TimerTask {
        /**
         * Runs every second on the timer thread. In file or network mode, and only while not
         * paused, it adds one second to the current track until the length is reached, then posts
         * a redraw. For example, 204 of 205 seconds becomes 205, which the redraw sees as the end
         * and answers with a status request.
         */
        @Override
        public void run() {
            if (isBtFileMode) {
                if (!isPaused) {
                    if (btMusicInfo != null && btMusicInfo.getwCurrSec() < btMusicInfo.getwSecNs()) {
                        btMusicInfo.setwCurrSec(btMusicInfo.getwCurrSec() + 1);
                        messageHandler.sendEmptyMessage(REFRESH_PLAY_TIME);
                    }
                }
            } else if (isXmlyMode) {
                if (!isXmlyPaused) {
                    if (xmlyMusicInfo != null && xmlyMusicInfo.getCur_play_sec() < xmlyMusicInfo.getTotal_time_sec()) {
                        xmlyMusicInfo.setCur_play_sec(xmlyMusicInfo.getCur_play_sec() + 1);
                        messageHandler.sendEmptyMessage(REFRESH_XMLY_PLAY_TIME);
                    }
                }
            }
        }

    }

    /**
     * Steps the bubble animation through four frames every 300 ms until a caller removes the
     * runnable.
     */
    private Runnable wifiAnimRunnable = new Runnable() {
        @Override
        public void run() {
            updateWifiAnimation();
            wifiAnimIndex++;
            if (wifiAnimIndex >= 4)
                wifiAnimIndex = 0;
            uiHandler.postDelayed(wifiAnimRunnable, 300);
        }
    };

    /**
     * Stops the recorder and all three UI runnables, then resets the level image.
     */
    private void stopVoiceRecord() {
        uiHandler.removeCallbacks(hideVoiceRunnable);
        uiHandler.removeCallbacks(amplitudeRunnable);
        uiHandler.removeCallbacks(wifiAnimRunnable);
        voiceRecorder.stop();

        volumeImage.setImageResource(R.drawable.amp1);
    }

    /**
     * Frames 0 to 3 map to wifi03, wifi, wifi01 and wifi02.
     */
    private void updateWifiAnimation() {
        switch (wifiAnimIndex) {
            case 0:
                sendVoiceImage.setImageResource(R.drawable.wifi03);
                break;
            case 1:
                sendVoiceImage.setImageResource(R.drawable.wifi);
                break;
            case 2:
                sendVoiceImage.setImageResource(R.drawable.wifi01);
                break;
            case 3:
                sendVoiceImage.setImageResource(R.drawable.wifi02);
                break;
            default:
                break;
        }
    }

    private void updateCountdownText() {
        recordChronometer.setText("录音时间剩余：" + countdownSeconds);
    }

    /**
     * Clamps both scaled volumes and sends them to the device: the 0–15 value as bt volume and the
     * 0–255 value as speaker volume, leaving speakerVolume at the latter. For example, a
     * voiceVolumeValue of 17 is sent as 15 and a voiceProgressValue of −3 as 0.
     */
    public void applyVolume() {

        if (voiceVolumeValue > 15) {
            voiceVolumeValue = 15;
        }
        if (voiceVolumeValue < 0) {
            voiceVolumeValue = 0;
        }
        voiceSeekBar.setProgress(voiceVolumeValue);
        speakerVolume = voiceSeekBar.getProgress();
        MainCameraFragment.channelIpcManagement.setBtPlayVoice(deviceUid, speakerVolume);
        if (voiceProgressValue > 255) {
            voiceProgressValue = 255;
        }
        if (voiceProgressValue < 0) {
            voiceProgressValue = 0;
        }
        xmlyVoiceSeekBar.setProgress(voiceProgressValue);
        MainCameraFragment.channelIpcManagement.SetSpeakParam(deviceInfo.UID,
                xmlyVoiceSeekBar.getProgress());
        speakerVolume = xmlyVoiceSeekBar.getProgress();
    }

    /**
     * Asks on leaving what to do with playback. Cancel sends bt code 2 (the code play/pause sends
     * while playing) and network code 2, then finishes with result 113. OK sends no command and
     * finishes with 112, and tapping the dim area only closes the pop-up.
     */
    public void showExitDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_exist_btmusic, null);
        // The pop-up is full-screen and focusable, so a tap outside the box reaches the tran view.
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        TextView okView = (TextView) view.findViewById(R.id.ok);
        // 点击空白地方取消dialog
        view.findViewById(R.id.tran).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 暂停
                MainCameraFragment.channelIpcManagement.controlBtPlayMode(deviceUid, 2);
                // 暂停xmly播放
                MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 2);
                popupWindow.dismiss();
                setResult(113);
                finish();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setResult(112);
                finish();
            }
        });
        popupWindow.showAtLocation(findViewById(R.id.mview_rl), Gravity.CENTER,
                0, 0);

    }

    /**
     * Opens the group editor for an existing group; the name tells it which group to add devices
     * to.
     */
    @Override
    public void editAddDevice(String groupName) {
        Intent intent = new Intent(this, AddDeivceGroupActivity.class);
        intent.setClass(this, AddDeivceGroupActivity.class);
        intent.putExtra("groupName", groupName);// 用来区分是哪个分组下的添加设备行为
        startActivity(intent);
    }

    /**
     * A long press asks for confirmation, deletes the group, then rebuilds the names.
     */
    @Override
    public void longDevice(final String groupName) {
        DialogUtil.getInstance().showDelDialog(this, "" + getText(R.string.group_delete), getText(R.string.group_del_tip) + groupName, new DialogUtil.Dialogcallback() {
            @Override
            public void commit() {
                dbHelper.delGroup(groupName);
                refreshGroupList();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Opens the group editor with an empty name, for a new group.
     */
    @Override
    public void BtAddDevice() {
        Intent intent = new Intent(this, AddDeivceGroupActivity.class);
        intent.setClass(this, AddDeivceGroupActivity.class);
        intent.putExtra("groupName", "");
        startActivity(intent);
    }

    /**
     * Collects the parts of one file-list page. 20 × 1024 bytes is the largest page it can hold,
     * and the handler resets it after parsing.
     */
    ByteBuffer receiveBuffer = ByteBuffer.allocateDirect(20 * 1024);
    /**
     * Text of the assembled page, handed to REFRESH_BT_LIST.
     */
    StringBuffer receivedText = new StringBuffer();

    /**
     * The order of steps matters. deviceInfo is looked up from the device_uid extra, the callbacks
     * are registered before the first system status request so its reply is handled, and the
     * volume values are computed before any volume key arrives. deviceInfo must be found, as later
     * code uses it without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_bluetooth_music);
        new Random();
        deviceUid = getIntent().getStringExtra("device_uid");
        deviceInfo = MainCameraFragment.getexistDevice(deviceUid);
        // Saved albums are what the network previous, play and next buttons start when no track is
        // known.
        albumList = (List) SerializableDataUtil.readCollectionAlbumObject(deviceInfo);
        registerMusicCallbacks();
        MainCameraFragment.channelIpcManagement.getBtPlaySystemStatus(deviceUid);
        // "audio" is the value of Context.AUDIO_SERVICE.
        audioManager = (AudioManager) getSystemService("audio");
        int streamMaxVolume = audioManager.getStreamMaxVolume(UbiaUtil.getMasterStreamType(audioManager));
        originalVolume = audioManager.getStreamVolume(UbiaUtil.getMasterStreamType(audioManager));
        // Integer division: with a stream maximum of 7 and volume 4, 255 / 7 = 36 gives 144, and
        // 15 * 4 / 7 gives 8.
        voiceProgressValue = originalVolume * (255 / streamMaxVolume);
        voiceVolumeValue = 15 * originalVolume / streamMaxVolume;
        initViews();
    }

    /**
     * Takes the music callback back and refreshes the status of the active mode. It also reloads
     * history for xmly devices and the group list, and starts watching device connection changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerMusicCallbacks();
        if (isXmlyMode) {
            MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceInfo.UID);
        }
        if (isBtFileMode) {
            MainCameraFragment.channelIpcManagement.getCurBtPlayMusicStatus(deviceUid);
        }
        if (deviceInfo.getFgSupportMusicXMLY() == 1) {
            loadHistoryPlayList();
        }
        refreshGroupList();
        DeviceInfoStateCallback_Manager.getInstance().setmCallback(new DeviceInfoStatecallbackInterface() {
            @Override
            public void DeviceInfoStatecallback(String uid, int connectionStatus) {
                LogHelper.d("DeviceInfoStatecallback  uid:" + uid + "  state:" + connectionStatus);
                // Connection status 2 marks the device online in the shared device list. The
                // dialog list is then redrawn on the main thread, so its offline check runs again.
                if (connectionStatus == 2) {
                    DeviceInfo info = MainCameraFragment.getexistDevice(uid);
                    if (info != null) {
                        info.connectionStatus = connectionStatus;
                        info.online = true;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (groupAdapter != null) {
                                groupAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops and releases the clip player, if one was created.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing these flags ends the clip playback loop and the send loop at their next check.
        isRecording = false;
        isTalking = false;
        isSending = false;
        if (timer != null) {
            timer.cancel();
        }
        // Drops queued messages, which also ends the 5-second status polls and the pending panel
        // hides.
        messageHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the saved albums, since the library screens can change them.
        albumList = (List) SerializableDataUtil.readCollectionAlbumObject(deviceInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Applies only when the version sub-name is "13". With no bt track and either no
                // network track or network status 2, the screen finishes with result 113;
                // otherwise the exit dialog asks first. Other builds just finish.
                if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())) {
                    if (btMusicInfo == null && (xmlyMusicInfo == null || xmlyPlayStatus == 2)) {
                        setResult(113);
                        finish();
                    } else {
                        showExitDialog();
                    }
                } else {
                    finish();
                }
                break;
            // Re-derives both volumes from the system stream volume and sends them. Returning
            // false reports the key as not handled.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager = (AudioManager) getSystemService("audio");
                int streamMaxVolume = audioManager.getStreamMaxVolume(UbiaUtil.getMasterStreamType(audioManager));
                originalVolume = audioManager.getStreamVolume(UbiaUtil.getMasterStreamType(audioManager));
                voiceProgressValue = originalVolume * (255 / streamMaxVolume);
                voiceVolumeValue = 15 * originalVolume / streamMaxVolume;
                applyVolume();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // Tapping a file row marks only that row and starts a fresh btMusicInfo holding just
            // the track index. It then asks the device to play that track, and the full status
            // follows through CHANGE_MUSIC.
            case R.id.music_list: {
                Iterator<DeviceMusicInfo> iterator = musicList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().isCurPlaying = false;
                }
                DeviceMusicInfo itemInfo = (DeviceMusicInfo) parent.getItemAtPosition(position);
                itemInfo.isCurPlaying = true;
                btMusicInfo = new DeviceBlueToothMusicInfo();
                btMusicInfo.setCurIndex(itemInfo.getTrack_id());
                musicAdapter.notifyDataSetChanged();
                MainCameraFragment.channelIpcManagement.selectBtPlayFile(deviceUid, itemInfo.getTrack_id());
                break;
            }
            // Tapping a history row does the same for network music, playing a selection of one
            // track.
            case R.id.xmly_music_list: {
                Iterator<DeviceMusicInfo> iterator = historyList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().isCurPlaying = false;
                }
                DeviceMusicInfo itemInfo = (DeviceMusicInfo) parent.getItemAtPosition(position);
                itemInfo.isCurPlaying = true;
                xmlyMusicInfo = new DeviceMusicInfo();
                xmlyMusicInfo.setTrack_id(itemInfo.getTrack_id());
                xmlyMusicAdapter.notifyDataSetChanged();
                List<Integer> trackIds = new ArrayList<Integer>();
                trackIds.add(itemInfo.getTrack_id());
                MainCameraFragment.channelIpcManagement.playSelectMusics(deviceUid, trackIds);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, a first visible row of 3 with 5 rows visible gives 8.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    /**
     * Loads the next page when scrolling stops with the last row visible. For example, with 5 rows
     * loaded and all 5 visible, 0 + 5 equals the size and page 1 is requested.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部时加载下一页
        if (lastVisibleIndex == musicList.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            messageHandler.sendEmptyMessage(ADD_ONE_PAGE);
        }
    }

    /**
     * Tab clicks set the mode flags, send the matching input mode (2 files, 3 network, 1 bt) and
     * switch the views. The device confirms the mode afterwards through its status reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Uses the same exit rule as the back key, but first clears the playback and send loop
            // flags.
            case R.id.back:
                isRecording = false;
                isTalking = false;
                isSending = false;
                if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())) {
                    if (!(btMusicInfo == null && (xmlyMusicInfo == null || xmlyPlayStatus == 2))) {
                        showExitDialog();
                    } else {
                        setResult(113);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            // In network mode this opens the music library. In file mode it opens the file play
            // list for a result, after which onActivityResult re-reads the saved albums.
            case R.id.music_lib_tv:
                if (isXmlyMode) {
                    Intent intent = new Intent(this,
                            MusicLibraryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceInfo", deviceInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (isBtFileMode) {

                    Intent intent = new Intent(this,
                            BtMusicPlayListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceInfo", deviceInfo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.music_ll:
                musicTabLayout.setSelected(true);
                bluetoothTabLayout.setSelected(false);
                voiceTabLayout.setSelected(false);
                networkMusicLayout.setSelected(false);
                isBtFileMode = true;
                isBtMusicMode = false;
                isVoiceMode = false;
                isXmlyMode = false;
                isMusicListMode = true;
                libraryText.setText(getString(R.string.bt_music_list));

                MainCameraFragment.channelIpcManagement.setBtPlayInputMode(deviceUid, 2);
                switchTab(0);
                break;
            case R.id.network_music_ll:
                musicTabLayout.setSelected(false);
                bluetoothTabLayout.setSelected(false);
                voiceTabLayout.setSelected(false);
                networkMusicLayout.setSelected(true);
                isXmlyMode = true;
                isBtFileMode = false;
                isBtMusicMode = false;
                isVoiceMode = false;
                libraryText.setText(getString(R.string.music_text));
                MainCameraFragment.channelIpcManagement.setBtPlayInputMode(deviceUid, 3);
                MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceInfo.UID);
                switchTab(3);
                break;
            case R.id.bluetooth_ll:
                musicTabLayout.setSelected(false);
                bluetoothTabLayout.setSelected(true);
                voiceTabLayout.setSelected(false);
                networkMusicLayout.setSelected(false);
                isBtFileMode = false;
                isBtMusicMode = true;
                isVoiceMode = false;
                isXmlyMode = false;
                collectionImage.setVisibility(View.GONE);
                downloadImage.setVisibility(View.GONE);
                MainCameraFragment.channelIpcManagement.setBtPlayInputMode(deviceUid, 1);
                switchTab(1);
                break;
            case R.id.voice_ll:
                musicTabLayout.setSelected(false);
                bluetoothTabLayout.setSelected(false);
                voiceTabLayout.setSelected(true);
                networkMusicLayout.setSelected(false);
                isBtFileMode = false;
                isBtMusicMode = false;
                isVoiceMode = true;
                isXmlyMode = false;
                // The voice tab sends no input mode, so the device keeps its current one.
                switchTab(2);
                break;
            // Requests the next bt play order in the cycle 2, 0, 1, 3, 2. The icon changes only
            // after the device accepts and the status is re-read.
            case R.id.music_mode_img:
                if (playMode == 2) {
                    MainCameraFragment.channelIpcManagement.setBtPlayMode(deviceUid, 0);
                } else if (playMode == 0) {
                    MainCameraFragment.channelIpcManagement.setBtPlayMode(deviceUid, 1);
                } else if (playMode == 1) {
                    MainCameraFragment.channelIpcManagement.setBtPlayMode(deviceUid, 3);
                } else if (playMode == 3) {
                    MainCameraFragment.channelIpcManagement.setBtPlayMode(deviceUid, 2);
                }
                break;
            case R.id.music_sound_img:
                // Toggles the bt volume panel; either way, a hide is scheduled for 10 s later.
                isVoicePanelShown = !isVoicePanelShown ? true : false;
                if (isVoicePanelShown) {
                    messageHandler.removeMessages(HIDE_SEEKBAR);
                    voiceSeekBarLayout.setVisibility(View.VISIBLE);
                    spaceView.setVisibility(View.GONE);
                } else {
                    messageHandler.removeMessages(HIDE_SEEKBAR);
                    voiceSeekBarLayout.setVisibility(View.GONE);
                    spaceView.setVisibility(View.VISIBLE);
                }
                messageHandler.sendEmptyMessageDelayed(HIDE_SEEKBAR, 10000);
                break;
            case R.id.play_last_ll:
                // Previous, play/pause and next act only while the device reports mode 2. They
                // send code 3, code 2 or 1, and code 4, and the reply then refreshes the track
                // status.
                if (systemInfo != null && systemInfo.getMode() == 2) {
                    MainCameraFragment.channelIpcManagement.controlBtPlayMode(deviceUid, 3);
                }
                break;
            case R.id.play_pause_ok_ll:
                if (systemInfo != null && systemInfo.getMode() == 2) {
                    // With no track status yet, or with a play state other than 0 or 1, the click
                    // sends nothing.
                    if (btMusicInfo != null
                            && btMusicInfo.getPlayState() == 1) {
                        MainCameraFragment.channelIpcManagement.controlBtPlayMode(deviceUid, 2);
                    } else if (btMusicInfo != null
                            && btMusicInfo.getPlayState() == 0) {
                        MainCameraFragment.channelIpcManagement.controlBtPlayMode(deviceUid, 1);
                    }
                }
                break;
            case R.id.play_next_ll:
                if (systemInfo != null && systemInfo.getMode() == 2) {
                    MainCameraFragment.channelIpcManagement.controlBtPlayMode(deviceUid, 4);
                }
                break;
            case R.id.voice_send_img:
                // A broadcast needs at least one group.
                if (voiceDeviceAdapter.getDeviceInfoList().size() > 0) {
                    showGroupDialog();
                } else {
                    showToast(R.string.sendingVoiceTip2);
                }

                break;
            case R.id.xmly_music_download_img:
                if (xmlyMusicInfo == null) {
                    showToast(R.string.no_music_tip);
                } else {
                    // States 0 and 3 start a download, and state 2 shows a downloading message.
                    // Any other state, such as 1 (drawn with the pressed icon), does nothing.
                    if (xmlyMusicInfo.getDownloadedState() == 0 || xmlyMusicInfo.getDownloadedState() == 3) {
                        MainCameraFragment.channelIpcManagement.downLoadXMLYMusic(deviceUid, xmlyMusicInfo.getTrack_id());
                    } else if (xmlyMusicInfo.getDownloadedState() == 2) {
                        ToastUtils.showShort(this, R.string.downloading_name);
                    }
                }
                break;
            // Asks for the next network play order in the cycle 0, 1, 2, 3, 0.
            case R.id.xmly_music_mode_img:
                if (xmlyMusicInfo == null) {
                    showToast(R.string.no_music_tip);
                } else {
                    // 播放模式依次切换
                    if (xmlyPlayMode == 0) {
                        MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 1);
                    } else if (xmlyPlayMode == 1) {
                        MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 2);
                    } else if (xmlyPlayMode == 2) {
                        MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 3);
                    } else if (xmlyPlayMode == 3) {
                        MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 0);
                    }
                }
                break;
            case R.id.xmly_music_sound_img:
                isXmlyVoicePanelShown = !isXmlyVoicePanelShown ? true : false;
                if (isXmlyVoicePanelShown) {
                    messageHandler.removeMessages(XMLY_HIDE_SEEKBAR);
                    xmlyVoiceSeekBarLayout.setVisibility(View.VISIBLE);
                    spaceView.setVisibility(View.GONE);
                } else {
                    messageHandler.removeMessages(XMLY_HIDE_SEEKBAR);
                    xmlyVoiceSeekBarLayout.setVisibility(View.GONE);
                    spaceView.setVisibility(View.VISIBLE);
                }
                messageHandler.sendEmptyMessageDelayed(XMLY_HIDE_SEEKBAR,
                        10000);
                break;
            case R.id.xmly_play_last_ll:
                // With no network track known, previous, play and next all start the first saved
                // album instead.
                if (xmlyMusicInfo == null) {
                    if (albumList != null && albumList.size() > 0) {

                        MainCameraFragment.channelIpcManagement.playXMLYAlbum(deviceUid, albumList
                                .get(0).getAlbumID());
                    } else {
                        showToast(R.string.no_music_tip);
                    }
                } else {
                    MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 3);
                }
                break;
            case R.id.xmly_play_pause_ok_ll:
                if (xmlyMusicInfo == null) {
                    if (albumList != null && albumList.size() > 0) {

                        MainCameraFragment.channelIpcManagement.playXMLYAlbum(deviceUid, albumList
                                .get(0).getAlbumID());
                    } else {
                        showToast(R.string.no_music_tip);
                    }
                } else {
                    // Statuses shown as playing (0, 3, 4) send code 1, and those shown as paused
                    // (1, 2) send code 0.
                    if (xmlyPlayStatus == 0 || xmlyPlayStatus == 3
                            || xmlyPlayStatus == 4) {
                        MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 1);
                    } else if (xmlyPlayStatus == 1 || xmlyPlayStatus == 2) {
                        MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 0);
                    }
                }
                break;
            case R.id.xmly_play_next_ll:
                if (xmlyMusicInfo == null) {
                    if (albumList != null && albumList.size() > 0) {

                        MainCameraFragment.channelIpcManagement.playXMLYAlbum(deviceUid, albumList
                                .get(0).getAlbumID());
                    } else {
                        showToast(R.string.no_music_tip);
                    }
                } else {
                    MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 4);
                }
                break;

            case R.id.xmly_music_collection_img:
                if (xmlyMusicInfo == null) {
                    showToast(R.string.no_music_tip);
                } else {
                    // Toggles the favourite state; the remove call takes a list of ids.
                    if (xmlyMusicInfo.isCollection()) {
                        List<Integer> trackIds = new ArrayList<Integer>();
                        trackIds.add(xmlyMusicInfo.getTrack_id());
                        MainCameraFragment.channelIpcManagement.delFavoriteTrack(deviceUid, trackIds);
                    } else {
                        MainCameraFragment.channelIpcManagement.addFavoriteTrack(deviceUid,
                                xmlyMusicInfo.getTrack_id(),
                                xmlyMusicInfo.getSongName(),
                                xmlyMusicInfo.getDownloadedState());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the broadcast dialog once and reuses it afterwards; each showing reloads its group
     * list.
     */
    private void showGroupDialog() {
        if (groupDialog == null) {
            groupDialog = new Dialog(this);
            groupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = groupDialog.getLayoutInflater().inflate(R.layout.item_send_broadcast_to_device_choose, (ViewGroup) null);

            groupDialog.setContentView(view);

            ListView sendBroadcastList = (ListView) view.findViewById(R.id.send_broadcast_device_list);
            groupAdapter = new GroupSelectAdapter();
            groupAdapter.setGroups(groupNames);
            sendBroadcastList.setAdapter(groupAdapter);
            TextView okButton = (TextView) view.findViewById(R.id.ok_txt);
            ImageView refreshImg = (ImageView) view.findViewById(R.id.group_refresh);
            refreshImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Re-reads the selection and, at most once per 1500 ms, starts a thread that
                    // restarts the sessions of the selected group's offline devices. For example,
                    // a second click 1000 ms after the last is ignored.
                    selectedGroupName = groupAdapter.getSelectedGroup();
                    clickTime = System.currentTimeMillis();
                    // 限制刷新过快
                    if (clickTime - lastRefreshTime >= 1500) {
                        lastRefreshTime = clickTime;
                        ToastUtils.showShort(BlueToothMusicActivity.this, "" + getText(R.string.ctxReconnect));//正在重连中...请稍等
                        ReconnectTask task = new ReconnectTask();
                        Thread thread = new Thread(task);
                        thread.start();
                    }

                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects every device of the selected group found in the shared device list,
                    // offline ones included, and broadcasts the clip to them.
                    selectedGroupName = groupAdapter.getSelectedGroup();
                    final List<DeviceInfo> deviceInfoList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
                    Cursor groupCursor = dbHelper.queryAllGroupByName(selectedGroupName);
                    List<String> uidS = Collections.synchronizedList(new ArrayList<String>());
                    while (groupCursor.moveToNext()) {
                        String groupCursorName = groupCursor.getString(1);
                        String groupCursorUid = groupCursor.getString(2);
                        Log.v("deviceinfo", "groupCursorName =" + groupCursorName + "   groupCursoruid=" + groupCursorUid);
                        selectedGroupName = groupCursorName;
                        uidS.add(groupCursorUid);
                    }
                    for (String uid : uidS) {
                        DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(uid);
                        if (deviceInfo != null) {
                            if (!deviceInfo.online) {
                            }
                            deviceInfoList.add(deviceInfo);
                        }
                    }

                    sendVoiceToDevices(deviceInfoList);
                    groupDialog.dismiss();
                }
            });
            TextView cancleButton = (TextView) view.findViewById(R.id.cancel_txt);
            cancleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    groupDialog.dismiss();
                }
            });
        }
        groupDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The copy is refreshed on every showing, so groups added since the last showing
                // appear.
                groupAdapter.setGroups(groupNames);
            }
        });
        groupDialog.show();
    }

    /**
     * Starts one thread per device. Each opens a talk session at the chosen level, streams the
     * clip if the file exists, closes the session and waits 2 s. An empty list returns at once, as
     * does a send already running, which also shows a toast.
     */
    private void sendVoiceToDevices(final List<DeviceInfo> deviceInfoList) {
        if (deviceInfoList.isEmpty()) {
            return;
        }
        if (!isSending) {
            isSending = true;
        } else {
            showToast(R.string.sendingVoiceTip);
            return;
        }

        // Clearing isTalking and waiting 100 ms on the caller's thread ends any send loop still
        // running before new ones start.
        isTalking = false;
        SystemClock.sleep(100);// 先关闭之前的对讲连接

        for (final DeviceInfo deviceInfo :
                deviceInfoList) {
            Thread sendThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // The level is sent as one byte: 200 becomes 0xC8.
                    MainCameraFragment.channelIpcManagement.PPPPStartTalk(deviceInfo.UID, (byte) (voiceSendLevel & 0xFF), (byte) 1);// 启动对讲
                    String amrPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hq_100/" + recordFileName;
                    File f = new File(amrPath);
                    if (f.exists()) {
                        try {
                            sendAudioFile(amrPath, deviceInfo.UID);
                        } catch (Exception e) {
                            isSending = false;
                            e.printStackTrace();
                        } finally {
                            isSending = false;
                        }
                    }
                    isSending = false;
                    MainCameraFragment.channelIpcManagement.PPPPStopTalk(deviceInfo.UID);

                    SystemClock.sleep(2000);
                }
            });
            sendThread.start();
        }
    }

    /**
     * Single-selection list of group names. The selection is kept by name and starts empty, so no
     * row is selected at first.
     */
    public class GroupSelectAdapter extends BaseAdapter {
        private List<String> groupList = new ArrayList<String>();
        private String selectedGroup = "";

        public String getSelectedGroup() {
            return selectedGroup;
        }

        public String getGroupAt(int pos) {
            return groupList.get(pos);
        }

        /**
         * Copies the names, so later changes to the caller's list show only after the next
         * setGroups.
         */
        public void setGroups(List<String> groupList) {
            this.groupList.clear();
            this.groupList.addAll(groupList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return getGroupAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The selected row also looks up its devices. Offline members go into offlineDeviceList
         * for the reconnect thread. If any exist, the offline marker is shown, and clicking it
         * offers to send to the whole group anyway.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(BlueToothMusicActivity.this, R.layout.item_devicelist_multichannel_sendgroup, null);
                holder = new GroupViewHolder();
                holder.onlineImage = (ImageView) convertView.findViewById(R.id.online_state_img);
                holder.nameText = (TextView) convertView.findViewById(R.id.device_name_txt);
                holder.stateImage = (ImageView) convertView.findViewById(R.id.state_img);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            final String group = getGroupAt(position);
            if (!selectedGroup.equals(group)) {
                holder.stateImage.setVisibility(View.VISIBLE);
            } else {
                holder.stateImage.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(group);

            if (selectedGroup.equals(group)) {
                holder.stateImage.setImageResource(R.drawable.guide_btn_choose);
                selectedGroupName = groupAdapter.getSelectedGroup();
                final List<DeviceInfo> deviceInfoList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
                Cursor groupCursor = dbHelper.queryAllGroupByName(selectedGroupName);
                List<String> uidS = Collections.synchronizedList(new ArrayList<String>());
                while (groupCursor.moveToNext()) {
                    String groupCursorName = groupCursor.getString(1);
                    String groupCursorUid = groupCursor.getString(2);
                    Log.v("deviceinfo", "groupCursorName =" + groupCursorName + "   groupCursoruid=" + groupCursorUid);
                    selectedGroupName = groupCursorName;
                    uidS.add(groupCursorUid);
                }
                // Rebuilt on each draw of the selected row, so it follows the current selection.
                offlineDeviceList.clear();
                boolean isOnLine = true;

                for (String uid : uidS) {
                    DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(uid);
                    if (deviceInfo != null) {
                        if (!deviceInfo.online) {
                            isOnLine = false;
                            offlineDeviceList.add(deviceInfo);
                        }
                        deviceInfoList.add(deviceInfo);
                    }
                }
                if (isOnLine) {
                    holder.onlineImage.setVisibility(View.GONE);

                } else {
                    holder.onlineImage.setVisibility(View.VISIBLE);
                    holder.onlineImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.getInstance().showDelDialog(BlueToothMusicActivity.this, "" + getText(R.string.group_tip), "" + getText(R.string.group_offline_tip), new DialogUtil.Dialogcallback() {
                                @Override
                                public void commit() {
                                    sendVoiceToDevices(deviceInfoList);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    });
                }

            } else {
                holder.onlineImage.setVisibility(View.GONE);
                holder.stateImage.setImageResource(R.drawable.guide_btn_choose_un);
            }

            // A row click selects that group and redraws the list, which runs the offline check
            // again.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedGroup = group;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Holds a row's views so recycled rows skip the lookups.
         */
        class GroupViewHolder {
            TextView nameText;
            ImageView stateImage;
            ImageView onlineImage;
        }
    }

    /**
     * Runs on its own thread. It waits 500 ms, then reconnects, ignoring any errors.
     */
    public class ReconnectTask implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(500);

                reconnectDevices();

            } catch (Exception e) {
            }
        }
    }

    /**
     * 重连设备
     */
    private void reconnectDevices() {
        // The size is read once, so the loop covers the devices listed when it starts.
        final int size = offlineDeviceList.size();
        for (int i = 0; i < size; i++) {
            DeviceInfo bean = offlineDeviceList.get(i);
            // A device flagged offline has its session stopped before the restart.
            if (bean.offline) {
                if (bean.isNvrHost) {
                    //nvr
                    MainCameraFragment.channelIpcManagement.StopPPPP(bean.UID);
                } else {
                    //普通ipc
                    MainCameraFragment.channelIpcManagement.StopPPPP(bean.UID);
                }
            }
            // Short pauses between stop, start and the next device space out the requests.
            try {
                Thread.sleep(100);
            } catch (Exception e) {

            }
            LogHelper.i("test", " StartCameraPPPP  bean.uid =" + bean.UID + "bean.count =" + size + "  Thread:" + Thread.currentThread());

            // Restarts the session with the device's nickname, UID and view credentials.
            MainCameraFragment.channelIpcManagement.StartPPPP(bean.nickName, bean.UID, bean.viewAccount, bean.viewPassword, "");
            try {
                Thread.sleep(100);
            } catch (Exception e) {

            }
        }
    }

}
