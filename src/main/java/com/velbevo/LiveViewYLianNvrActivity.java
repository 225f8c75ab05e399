package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import android.widget.ViewSwitcher.ViewFactory;
import com.actionbarsherlock.view.Menu;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.crash.CrashHandler;
import com.crash.CrashHandler.CameraEventListener;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.l.a.AudioPacket;
import com.l.a.AudioPacketHeader;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.l.a.AudioPlayer3;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.sylato.BridgeService;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.BridgeService.PlayInterface;
import com.sylato.DeviceSettingActivity;
import com.sylato.EventDeviceFragment;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.BitMapTimeData;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.PlayBackResult_Manager;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.manager.callbackif.PlaybackResultInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.AudioEncoder;
import com.sylato.util.AudioEncoder.AudioRecordResult;
import com.sylato.util.DateUtils;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PresetControlPanelDialog;
import com.sylato.widget.SteViewPage;
import com.playback.timeline.RecordBitmapListener;
import com.playback.timeline.RecordBitmapManager;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.VideoInfo;
import com.tutk.IOTC.getCountBack;
import com.view.timeline.MyHorizontalScrollView;
import kankan.wheel.widget.adapter.LiveImageAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Implements the channel manager's playback, parameter and audio callback interfaces so the
 * manager can call straight into this screen; the registrations happen in initData,
 * initTimelineViews, onStart and initCallbacks. callBackH264Data is synchronized on the activity,
 * and pauseLive, resumeLive, startTalking, stopLiveAudio and startAudioTalk lock the same monitor,
 * so starting or stopping audio waits for any frame that is being decoded.
 */
@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, ViewSwitcher.ViewFactory, AudioEventListener, PlaybackCallback, PlaybackStateListener,
        IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult {
    /**
     * Connection route reported by GetP2Pmode. When UbiaApplication.ISSHOW_P2PMODE is on, 2 is
     * labelled RELAY, 3 LAN and any other value P2P.
     */
    int p2pMode;
    /**
     * Frame most recently handed to decodeFrame or checkIFrame; pushFrame reads its
     * playoutBufferFramesCount to decide whether to draw.
     */
    AVFrame avFrame;
    private FrameLayout bottomTab2;
    private FrameLayout bottomTab3;
    private FrameLayout bottomTab1;
    PresetControlPanelDialog presetPanelDialog;
    private TextView nickNameView;
    private FrameLayout overlayLayout;
    private TextView p2pModeLabel;
    /**
     * Pager adapter for the channel grid, cached on childViewPager's tag by setupPageGrid so later
     * rebuilds reuse it. Several handlers call notifyDataSetChanged on it to make the pager
     * rebuild and redraw every cell.
     */
    private ViewListPagerAdapter pagerAdapter;
    private EditTextDrawable drawableEditText;
    private boolean passwordVisible;
    private LinearLayout addPresetLayout;
    /**
     * Timestamp in seconds of the last playback I-frame shown while the timeline was not being
     * touched. When frames stop arriving (message 2 with param 200), playback is requested again
     * from this time.
     */
    private int seekStartTime;
    /**
     * UID of the recorder host; every channel manager call is keyed by it. onDestroy sets it to
     * null, so callbacks that compare against it stop matching afterwards.
     */
    private String deviceUid;
    /**
     * Recorder channel that requests are sent for. It is read from the "nvrChannel" extra and
     * replaced when a reconnect or a grid switch selects another channel. Channel 0 is started
     * directly, and other channels go through a session channel first.
     */
    private int channelIndex;
    private MyProgressBar progressBar;
    private RelativeLayout emptyLayout;
    private ListView listView;
    private LiveImageAdapter photoAdapter;
    private LinearLayout emptyView;
    int currentIndex;
    Resources resources;
    TextView ssidText;
    TextView statusText;
    TextView infoTextThird;
    TextView infoText;
    TextView hintText;
    boolean reconnecting = false;
    int touchStartX = 0;
    int touchStartY = 0;
    int scrollOffset = 0;
    public int brightness = 0;
    boolean firstLaunch = true;
    /**
     * PTZ limits and current position, filled from the 36- or 40-byte payloads of messages 8463
     * and 8462.
     */
    AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo = new AVIOCTRLDEFs.PtzInfoEventStruct();
    /**
     * Stream quality passed to StartPPPPLivestreamFromNvr. The labels map 2 to VGA, 1 to HD and 3
     * to 1080p, and startRecording sizes the output file from the same value.
     */
    private int streamType = 2;
    /**
     * True once the capability report sets fgSupportPreset to 1; it decides whether the portrait
     * preset entry and its add button are shown.
     */
    private boolean emptyVisibleFlag = false;
    /**
     * Gate that lets only one preset replace or delete run at a time. Result handlers reopen it,
     * and the background timer started in onCreate also reopens it every 5 seconds whatever the
     * outcome.
     */
    private boolean canRefresh = true;
    /**
     * While true, a rename success (message 996) does not reload the preset list; message 1000
     * clears it.
     */
    private boolean presetUpdating = false;
    /**
     * Cleared by message 409, which is posted 3 seconds after a successful channel reconnect.
     */
    private boolean commandPending = false;
    /**
     * Screen point used as the pivot for the grow animation that message 123 plays over the
     * monitor.
     */
    private int[] targetLocation = new int[2];
    /**
     * The four values match the cases of setViewMode: 101 photos, 102 playback, 103 channel grid
     * and 104 presets.
     */
    private final int firstMode;
    private final int secondMode;
    private final int thirdMode;
    private final int fourthMode;
    /**
     * Record source for playback: 1 is the recorder's disk, 2 the camera's SD card, and -1 means
     * none has been chosen. Seeks, pause, resume and timeline bitmap requests all branch on it and
     * do nothing for any other value.
     */
    private int eventOrigin;
    /**
     * Both are set on every date change and cleared by onPlaybackCallback. While albumRequested is
     * set, each incoming record bitmap scrolls the timeline back to timelinePosition.
     */
    private boolean albumRequested;
    private boolean albumPending;
    /**
     * When true, a channel switch closes and opens session channels, and messages 123 and 408
     * restart the live stream for the new channel. When false, a grid tap asks the recorder to
     * convert channels instead.
     */
    private boolean liveMode;
    /**
     * Main-thread handler for the first-frame signal (1), password change results (7777 and 7778)
     * and the overlay toggles (98 and 99). It is created in the constructor and so is bound to the
     * looper of the thread that builds the activity.
     */
    private Handler uiHandler;
    /**
     * Handler that applies preset list entries (message 2) and preset states and results (995 to
     * 999 and 1000). Routing them through it moves list edits from the callbacks onto the main
     * thread.
     */
    private Handler presetHandler;
    /**
     * Event type filter passed to the bitmap playback calls and to setCurrentShowEventType; it
     * starts at 255.
     */
    private int bitmapChannel;
    /**
     * Number of passes pendingTask has run since the loop was last started; the loop gives up once
     * the count passes 10.
     */
    int reconnectCount;
    /**
     * Reconnection loop run on delayHandler. It ends quietly once deviceInfo reports status 2 or
     * 10. Otherwise each pass queues the next one 5 seconds later, so passes run at 0, 5, 10 …
     * seconds, and the eleventh pass, at 50 seconds, finds the count at 11, shows the failure
     * toast and closes the screen.
     */
    Runnable pendingTask;
    /**
     * Set while pendingTask is queued, so another connection-loss notice does not start a second
     * loop. It is cleared when the device is back online or on login.
     */
    boolean reconnectScheduled;
    /**
     * Main-thread handler for channel manager notifications, keyed by message type. msg.getData()
     * always returns a Bundle, which is empty when the sender set none.
     */
    private Handler delayHandler;
    /**
     * Connection status text taken from the "conn_status" extra.
     */
    private String connStatus;
    /**
     * Channel currently on screen: a child of nvrDeviceInfo, or the host itself when the host has
     * no child list.
     */
    private DeviceInfo deviceInfo;
    /**
     * Channel picked in the grid; it becomes deviceInfo once the recorder confirms the switch.
     */
    private DeviceInfo liveDeviceInfo;
    /**
     * Recorder host whose getNvrList holds the child channels drawn in the grid.
     */
    private DeviceInfo nvrDeviceInfo;
    private boolean audioOn;
    private boolean talkOn;
    private Monitor monitor;
    boolean recording;
    /**
     * Time of the last connection-loss check; notices within 3000 ms of it are skipped.
     */
    private long lastCheckTime;
    private long currentTime;
    private int selectedPosition;
    /**
     * Channels per grid page, 4 or 9, laid out in 2 or 3 columns and rows.
     */
    private int channelsPerRow;
    EditTextDrawable.DrawableListener drawableListener;
    PresetListAdapter presetAdapter;
    CrashHandler.CameraEventListener videoSaveListener;
    boolean talkEnabled;
    private boolean talkRequested;
    boolean audioEnabled;
    /**
     * Two bitmaps the decoder writes into in turn, so the bitmap being drawn is not the one being
     * filled.
     */
    Bitmap[] frameBitmaps;
    boolean audioRequested;
    /**
     * True until the first I-frame is decoded; message 1 then dismisses the progress bar once.
     */
    private boolean waitingFirstFrame;
    /**
     * One-element holders for the decoder's current frame width and height.
     */
    int[] frameWidths;
    int[] frameHeights;
    Bitmap currentBitmap;
    int frameCount;
    /**
     * Decode outcomes counted in batches of 100 for the statistics log line in callBackH264Data.
     */
    private int decodeSuccessCount;
    private int decodeErrorCount;
    private int countbackStep;
    /**
     * While true, live frames from the current channel are decoded and pushFrame draws them. It is
     * cleared when another cell is tapped, so frames from the old channel are dropped until the
     * new stream is confirmed.
     */
    private boolean gridMode;
    protected int selectedChannel;
    protected boolean fullScreen;
    /**
     * True while the landscape title and control bars are shown; toggleOverlay flips it.
     */
    boolean autoRefresh;
    private int retryCount;
    /**
     * Guard settings edited in the preset dialogs: whether the guard slot is used, and the state
     * of its on/off switch.
     */
    private boolean guardsEnabled;
    private boolean guardsSwitchOn;
    /**
     * Message codes for uiHandler; both toggle the landscape overlay.
     */
    private final int overlayMessage;
    private final int overlayTimeoutMessage;
    boolean snapshotRequested;
    RecodeHelper recodeHelper;
    /**
     * Set when an I-frame is decoded and cleared by every message notification. Drawing, recording
     * and the first-frame signal all wait for it.
     */
    boolean startIsIFrame;
    /**
     * True once the device has sent the end marker of a preset list; refreshPresetListState shows
     * the empty hint only then.
     */
    private boolean presetListLoaded;
    private List<PresetInfo> presetList;
    /**
     * Forwards the preset panel's add, delete, go and refresh actions to the channel manager for
     * the current UID and channel.
     */
    PresetControlPanelDialog.PresetControl presetControl;
    private int currentMode;
    private boolean albumMode;
    private List<ImageInfo> allImageList;
    /**
     * Images grouped by the day of their modification time, keyed as yyyy-MM-dd and ordered newest
     * day first by the comparator set in the constructor.
     */
    private TreeMap<String, ArrayList<ImageInfo>> imagesByDate;
    /**
     * Main-thread handler that gives imagesByDate to the photo adapter after the background scan.
     */
    private Handler albumHandler;
    /**
     * Request serial for playback. Each seek in onPlaybackCallback increments it and sends it with
     * the request, and callBackH264Data drops playback frames whose getChannel value differs from
     * it.
     */
    private int seekEndTime;
    /**
     * Screen size in pixels. Each layout switch sets screenWidth, and onCreate sets screenHeight,
     * which selects the size tiers in initPanels and initSettingsPopup.
     */
    int screenWidth;
    int screenHeight;
    int scaleMode;
    /**
     * Whether the last filtered frame header was live (type 10) or playback (14 or 16). The
     * no-frame watchdog restarts the live stream or repeats the seek according to it.
     */
    private boolean nvrLiveMode;
    /**
     * Monitor height as a fraction of screen width in adjustMonitorLayout; 0.5625 is 9/16.
     */
    float aspectRatio;

    // Orders images newest first by last modification time
    private class ImageTimeComparator implements Comparator<ImageInfo> {
        /**
         * Returns -1 when info is newer, 1 when it is older and 0 on a tie, so sorting puts the
         * latest files first. A null info1 gives -1 and a null info gives 1, which moves null
         * entries to the end. Example: times 200 and 100 give 100 - 200 < 0, so the result is -1
         * and info stays ahead.
         */
        @Override
        public int compare(ImageInfo info, ImageInfo info1) {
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
    }

    /**
     * Sets the final mode and message codes and creates every Handler and anonymous listener the
     * activity uses. No views exist yet, so these listeners reach views only through fields that
     * the layout methods bind later.
     */
    public LiveViewYLianNvrActivity() {
        firstMode = 101;
        secondMode = 102;
        thirdMode = 103;
        fourthMode = 104;
        eventOrigin = -1;
        albumRequested = true;
        albumPending = true;
        liveMode = false;
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    LogHelper.v("Monitor", "receiveFrameInfo----------------msg.what--- mHandler-----" + msg.what + " StartisIFrame = " + startIsIFrame);
                    switch (msg.what) {
                        // Sent by callBackH264Data for decoded frames while waitingFirstFrame is
                        // set. Clearing the flag turns later copies of this message into no-ops.
                        case 1:
                            if (waitingFirstFrame) {
                                if (progressBar != null)
                                    progressBar.dismiss();
                                waitingFirstFrame = false;
                            }
                            break;
                        // Password change succeeded, and msg.obj is the recorder UID. The current
                        // page and both child lists are reset before the list is requested again,
                        // so the grid is rebuilt from fresh packets.
                        case 7777:
                            String ipAddress = (String) msg.obj;
                            nvrDeviceInfo.currentPage = 0;
                            nvrDeviceInfo.tempNvrList.clear();
                            nvrDeviceInfo.getNvrList().clear();
                            MainCameraFragment.channelManagement.getNvrDeviceList(ipAddress);
                            ToastUtils.show(LiveViewYLianNvrActivity.this, getString(R.string.ipc_pwd_suc), Toast.LENGTH_SHORT);
                            break;
                        case 7778:
                            ToastUtils.show(LiveViewYLianNvrActivity.this, getString(R.string.ipc_pwd_fail), Toast.LENGTH_SHORT);
                            break;
                        // 98 and 99 both toggle the overlay. After showing the bars, toggleOverlay
                        // queues 99 thirteen seconds later so they hide again.
                        case 98:
                            toggleOverlay();
                            break;
                        case 99:
                            toggleOverlay();
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        presetHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // For messages sent with sendEmptyMessage, getData returns an empty Bundle, so the
                // name reads as null and the index as 0 in the result cases.
                Bundle data = msg.getData();
                String presetName = data.getString("presetName");
                int presetIndex = data.getInt("presetIndex");
                switch (msg.what) {
                    // One list entry forwarded by Callback_GetPresetList.
                    case 2:
                        PresetInfo info = new PresetInfo();
                        info.setPresetName(presetName);
                        info.setPresetIndex(presetIndex);
                        if (deviceInfo.getFgSupportWatchPreset() == 1) {
                            // Slot 31 is the guard preset written by addPresetGuards and
                            // rePresetGuards. Its guard settings are requested separately and
                            // merged into the list by callback_GetPresetGuradsInfo.
                            if (presetIndex == 31) {
                                MainCameraFragment.channelManagement.getPresetGuards(deviceUid, channelIndex);

                            }
                        }
                        // Entries accumulate in the list, and the panel dialog is refreshed only
                        // after the list is marked complete, so a partial list is not shown.
                        presetList.add(info);
                        LogHelper.i("preset", "getInfo -- name = " + presetName + ", index = " + presetIndex);
                        //刷新
                        if (presetListLoaded && presetPanelDialog != null) {
                            presetPanelDialog.setPresetList(presetList);
                        }
                        break;
                    // End marker of the list: switches between list, loading and empty views and
                    // reveals the add button.
                    case 997:
                        refreshPresetListState();
                        if (addPresetLayout != null)
                            addPresetLayout.setVisibility(View.VISIBLE);
                        if (presetAdapter != null && presetList.size() > 0) {
                            presetAdapter.notifyDataSetChanged();
                        }
                        break;

                    // A delete succeeded. The list is cleared and requested again, and
                    // loadingPresets reopens the gate so the new entries are accepted.
                    case 998:
                        showToast(R.string.del_success);
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListLoaded = false;
                        loadingPresets = true;
                        MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);
                        canRefresh = true;
                        break;
                    // An add succeeded; the list is reloaded as after a delete, but canRefresh is
                    // left for the timer to reopen.
                    case 999:
                        showToast(R.string.addscuess);
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListLoaded = false;
                        loadingPresets = true;
                        MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);
                        break;
                    // A preset operation failed; the operation gate is reopened.
                    case 1000:
                        canRefresh = true;
                        presetUpdating = false;
                        showToast(R.string.operation_error);
                        break;
                    // A rename or replace succeeded; the list is reloaded unless presetUpdating is
                    // set.
                    case 996:
                        showToast(R.string.update_success);
                        if (!presetUpdating) {
                            presetList.clear();
                            presetListLoaded = false;
                            loadingPresets = true;
                            MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);

                        }
                        canRefresh = true;
                        break;
                    // Posted after the first capability report. It empties the list and shows or
                    // hides the portrait preset entry according to emptyVisibleFlag.
                    case 995:
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListLoaded = false;
                        loadingPresets = true;
                        if (emptyVisibleFlag) {
                            if (emptyLayout != null)
                                emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (emptyLayout != null)
                                emptyLayout.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        bitmapChannel = 255;
        reconnectCount = 0;
        pendingTask = new Runnable() {
            @Override
            public void run() {
                LogHelper.v("main", "设备重连！！ConnectCount =" + reconnectCount);
                reconnectCount++;
                // With deviceInfo null nothing is queued, so the loop stops here.
                if (deviceInfo != null) {
                    // Status 2 or 10 counts as online. Clearing reconnectScheduled lets a later
                    // connection loss start a fresh loop.
                    if (deviceInfo.connectionStatus == 2 || deviceInfo.connectionStatus == 10) {
                        reconnectScheduled = false;
                        LogHelper.v("main", "设备重连！！设备已经在线 \uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0dConnectCount =" + reconnectCount);
                        return;
                    }
                    if (reconnectCount > 10) {
                        Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
                        exitLiveView();
                        finish();
                        return;
                    }
                    // The next pass is posted before the stop/start below. Because it runs 5 s
                    // later, the 2 s delay completes first, and a restart that hangs still has a
                    // retry queued.
                    delayHandler.postDelayed(this, 5000);
                    LogHelper.v("main", "设备重连！！StopPPPP =" + reconnectCount);
                    MainCameraFragment.channelManagement.StopPPPP(deviceUid);
                    // Waits 2 s between StopPPPP and StartPPPP without blocking the handler's
                    // thread.
                    final String uid = deviceUid;
                    final DeviceInfo info = deviceInfo;
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.v("main", "设备重连！！StartPPPP =" + reconnectCount);
                            MainCameraFragment.channelManagement.StartPPPP(info.nickName, uid, info.viewAccount, info.viewPassword, "");
                        }
                    }, 2000);
                }
            }
        };
        reconnectScheduled = false;
        delayHandler = new Handler() {
            @Override
            @SuppressLint("NewApi")
            public void handleMessage(Message msg) {
                try {
                    // Only some messages carry a "data" byte array, and for the others this is
                    // null. Any exception raised in a case is caught and printed at the end.
                    byte[] byteArrayData = msg.getData().getByteArray("data");
                    msg.getData().getInt("avChannel");
                    LogHelper.i("IOTCamera", "var1.what...................................." + msg.what);

                    switch (msg.what) {
                        // Connection status (message type 0). Params 3, 5, 6, 7 and 8 may start
                        // the reconnection loop, 9 closes the screen with a failure toast, 10 logs
                        // in with the view credentials and cancels any loop, and 2 and every other
                        // value are ignored.
                        case 0:
                            int param = msg.getData().getInt("param");
                            if (param != 5 && param != 3 && param != 6 && param != 7 && param != 8) {
                                if (param == 9) {
                                    Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
                                    exitLiveView();
                                    finish();
                                } else if (param != 2) {
                                    if (param == 10) {
                                        // Logging in replaces the reconnect loop, so the queued
                                        // pass is removed and the flag cleared.
                                        MainCameraFragment.channelManagement.Logindevice(deviceUid, deviceInfo.viewAccount, deviceInfo.viewPassword);
                                        if (progressBar != null && !progressBar.isShowing()) {
                                            progressBar.show();
                                        }
                                        delayHandler.removeCallbacks(pendingTask);
                                        reconnectScheduled = false;
                                    }
                                }
                            } else {
                                // Throttled to one check per 3 seconds, and only when this
                                // activity is the running one and the UID is longer than 19
                                // characters. Example: notices at 0, 1 and 4 seconds are checked
                                // at 0 and at 4.
                                currentTime = System.currentTimeMillis();
                                if (currentTime - lastCheckTime > 3000L) {
                                    lastCheckTime = currentTime;
                                    if (MainCameraFragment.getRunningActivityName(LiveViewYLianNvrActivity.this.getClass().getSimpleName())) {
                                        if (deviceUid != null && deviceUid.length() > 19) {
                                            if (!reconnectScheduled) {
                                                reconnectScheduled = true;
                                                reconnectCount = 0;
                                                // Talk and listening stop while the connection is
                                                // rebuilt.
                                                delayHandler.post(pendingTask);
                                                stopTalking();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Route change (message type 1). The param is passed to GetP2Pmode and the
                        // label is updated the same way as in initData.
                        case 1:
                            p2pMode = MainCameraFragment.channelManagement.GetP2Pmode(deviceUid, msg.getData().getInt("param"));
                            if (UbiaApplication.ISSHOW_P2PMODE) {
                                if (p2pMode == 2) {
                                    p2pModeLabel.setVisibility(View.VISIBLE);
                                    p2pModeLabel.setText("RELAY");
                                } else if (p2pMode == 3) {
                                    p2pModeLabel.setVisibility(View.VISIBLE);
                                    p2pModeLabel.setText("LAN");
                                } else {
                                    p2pModeLabel.setVisibility(View.VISIBLE);
                                    p2pModeLabel.setText("P2P");
                                }
                            } else {
                                p2pModeLabel.setVisibility(View.GONE);
                            }
                            break;
                        // Frame watchdog (message type 2); param 200 means no video has arrived
                        // for a while. Live view restarts the stream for the picked channel.
                        // Playback repeats the last seek from seekStartTime with the current
                        // seekEndTime serial, for the disk or the SD card according to
                        // eventOrigin.
                        case 2:
                            int frameParam = msg.getData().getInt("param");
                            if (200 == frameParam) {// no frame
                                LogHelper.i("IOTCamera", "var1.what...................................." + msg.what + "  好久没收到视频数据");
                                if (nvrLiveMode) {
                                    MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType, liveDeviceInfo.getiChannel());
                                } else {
                                    if (1 == eventOrigin) {
                                        if (deviceInfo != null)
                                            MainCameraFragment.channelManagement.SeekNVRBitMapPlayBack(deviceUid, channelIndex, deviceInfo.getiChannel(), seekStartTime, 0L, seekEndTime, (byte) bitmapChannel);
                                    } else if (eventOrigin == 2) {
                                        if (deviceInfo != null)
                                            MainCameraFragment.channelManagement.SeekSDBitMapPlayBack(deviceUid, channelIndex, deviceInfo.getiChannel(), seekStartTime, 0L, seekEndTime, bitmapChannel);
                                    }
                                }
                            }
                            break;
                        // Channel switch confirmed. The new channel's title and last snapshot
                        // appear at once, the I-frame flag is reset so checkIFrame waits again,
                        // and the monitor's buffer is cleared before frames of the new channel
                        // arrive.
                        case 123:
                            nickNameView.setText(deviceInfo.nickName);
                            currentBitmap = deviceInfo.getSnapshot();
                            deviceInfo.isHaveIframe = false;
                            if (liveMode) {
                                MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType, channelIndex);
                            }
                            monitor.setChannel(channelIndex);
                            monitor.receiveFrameData(deviceInfo.getSnapshot());
                            monitor.clearFrameBuffer();
                            if (pagerAdapter != null)
                                pagerAdapter.notifyDataSetChanged();

                            // Snapshot overlay shrinks towards the target location while fading
                            int temp[] = new int[2];
                            monitor.getLocationOnScreen(temp);
                            // The pivot is the target point relative to the monitor, as a fraction
                            // of its size. Example: a monitor at (0, 200) sized 1080 x 608 with
                            // the target at (540, 504) gives pivots of 0.5 and 0.5, the centre.
                            float pivotX1 = (targetLocation[0] - temp[0]) * 1.0f / monitor.getMeasuredWidth();
                            float pivotY1 = (targetLocation[1] - temp[1]) * 1.0f / monitor.getMeasuredHeight();

                            // Scales the copied snapshot from zero to full size around that pivot
                            // over 500 ms, while the alpha animation below fades it from 1 to 0.6.
                            ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX1, Animation.RELATIVE_TO_SELF, pivotY1);
                            scaleAnimation1.setDuration(500);
                            scaleAnimation1.setFillAfter(true);
                            final ImageView imageView1 = new ImageView(LiveViewYLianNvrActivity.this);
                            imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView1.setImageBitmap(currentBitmap);

                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(monitor.getMeasuredWidth(), monitor.getMeasuredHeight());
                            // Places the copy exactly over the monitor on screen. overlayLayout is
                            // the window's root view, so the copy is drawn above all other
                            // content.
                            layoutParams.setMargins(temp[0], temp[1], temp[0] + monitor.getMeasuredWidth(), temp[1] + monitor.getMeasuredHeight());
                            imageView1.setLayoutParams(layoutParams);
                            overlayLayout.addView(imageView1);
                            AnimationSet set = new AnimationSet(true);
                            set.addAnimation(scaleAnimation1);
                            AlphaAnimation alpha = new AlphaAnimation(1f, 0.6f); //第一个参数为动画播放前的透明度，第二个为播放后的透明度，1表示完全不透明，0完全透明
                            alpha.setDuration(500); //动画持续时间
                            alpha.setFillAfter(true);
                            set.addAnimation(alpha);
                            set.setDuration(500);
                            set.setFillAfter(true);
                            set.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Posting the removal makes it run after this animation
                                    // callback returns, not during it.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            overlayLayout.removeView(imageView1);
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            imageView1.startAnimation(set);

                            break;

                        // Child list complete: the grid pages are rebuilt without a forced reset.
                        case 124:
                            layoutSettingPanel(false);
                            break;
                        // A connection-state timeout for index 0 only redraws the grid.
                        case 125:
                            if (pagerAdapter != null)
                                pagerAdapter.notifyDataSetChanged();
                            break;
                        case 198:
                            ToastUtils.showShort(LiveViewYLianNvrActivity.this, getText(R.string.save_photo));
                            break;
                        // The live stream or the session channel could not be opened.
                        case 406:
                            showToast(R.string.open_realystream_fail);
                            break;
                        // Reconnect on a non-zero channel: a session channel is created first, and
                        // its callback posts 408 to start the stream.
                        case 407:
                            progressBar.show();
                            channelIndex = deviceInfo.getiChannel();
                            MainCameraFragment.channelManagement.creatSessionChannel(deviceInfo.UID, channelIndex, channelIndex);
                            break;


                        // Starts the stream of the channel being shown: the grid target when
                        // liveMode is on, otherwise the current channel through reconnectPlay.
                        case 408:
                            if (!progressBar.isShowing()) {
                                progressBar.show();
                            }
                            if (liveMode) {
                                MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType, liveDeviceInfo.getiChannel());
                            } else {
                                reconnectPlay();
                            }
                            break;
                        // Posted 3 seconds after a successful reconnect.
                        case 409:
                            commandPending = false;
                            break;
                        // Result of the parameter reported as 4692: 0, 1 and 2 highlight the
                        // first, third and second bottom tab, the same mapping selectBottomTab
                        // uses.
                        case 4692:
                            int result = msg.getData().getInt("Result");
                            if (0 == result) {

                                bottomTab1.setBackgroundColor(getResources().getColor(R.color.blue));
                                bottomTab2.setBackgroundColor(0);
                                bottomTab3.setBackgroundColor(0);

                            } else if (1 == result) {
                                bottomTab1.setBackgroundColor(0);
                                bottomTab2.setBackgroundColor(0);
                                bottomTab3.setBackgroundColor(getResources().getColor(R.color.blue));
                            } else if (2 == result) {
                                bottomTab1.setBackgroundColor(0);
                                bottomTab2.setBackgroundColor(getResources().getColor(R.color.blue));
                                bottomTab3.setBackgroundColor(0);
                            }
                            break;
                        case 8465:
                            // Parses the reply header of the payload and branches on its command.
                            // For command 2 the result is read as a little-endian int at byte
                            // offset 24.
                            AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead dataHead = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(byteArrayData);
                            switch (dataHead.getCmd()) {
                                case 2:
                                    if (dataHead.getEngFlag() == 1) {
                                        LogHelper.v("R", "alarm get   cmd operation resrut = \t" + Packet.byteArrayToInt_Little(byteArrayData, 24));
                                    } else {
                                        Packet.byteArrayToInt_Little(byteArrayData, 24);
                                    }
                                    break;
                                case 0:
                                    if (dataHead.getEngFlag() == 1) {
                                        Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.clearpreset), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // PTZ info in a 36-byte payload: four little-endian ints at offsets 20,
                        // 24, 28 and 32, the last ending at byte 36; any other length is ignored.
                        // Message 8462 carries the same four values four bytes later in a 40-byte
                        // payload.
                        case 8463:
                            if (byteArrayData.length == 36) {
                                ptzInfo.setMaxLevelPos(Packet.byteArrayToInt_Little(byteArrayData, 20));
                                ptzInfo.setMaxVerPos(Packet.byteArrayToInt_Little(byteArrayData, 24));
                                ptzInfo.setCurLevelPos(Packet.byteArrayToInt_Little(byteArrayData, 28));
                                ptzInfo.setCurVerPos(Packet.byteArrayToInt_Little(byteArrayData, 32));
                                LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + ptzInfo.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + ptzInfo.getMaxVerPos() + "PtzInfoEvent.getCurLevelPos = " + ptzInfo.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + ptzInfo.getCurVerPos());
                            }
                            break;
                        case 8462:
                            if (byteArrayData.length == 40) {
                                ptzInfo.setMaxLevelPos(Packet.byteArrayToInt_Little(byteArrayData, 24));
                                ptzInfo.setMaxVerPos(Packet.byteArrayToInt_Little(byteArrayData, 28));
                                ptzInfo.setCurLevelPos(Packet.byteArrayToInt_Little(byteArrayData, 32));
                                ptzInfo.setCurVerPos(Packet.byteArrayToInt_Little(byteArrayData, 36));
                                LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + ptzInfo.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + ptzInfo.getMaxVerPos() + "PtzInfoEvent.getCurLevelPos = " + ptzInfo.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + ptzInfo.getCurVerPos());
                            }
                            break;
                        // Result of the IR mode change made by setIrMode; 0 counts as success.
                        case 4690:
                            int res = msg.getData().getInt("Result");
                            LogHelper.i("deviceinfo", "init IRSetMode..... Result ......." + "res=" + res);
                            if (res == 0) {

                                Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.update_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.update_error), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // Rebuilds the options menu; onCreateOptionsMenu adds no items.
                        case 809:
                            invalidateOptionsMenu();
                            break;
                        // Wi-Fi state from getWifiState. arg1 0 hides the Wi-Fi row, 1, 2 and 4
                        // show it with a fixed status text, and 3 shows the text of msg.obj.
                        case 1112:
                            switch (msg.arg1) {
                                case 0:
                                    ssidText.setText(getText(R.string.wifi_no_support));
                                    findViewById(R.id.wifi_txt_rl).setVisibility(View.GONE);
                                    break;
                                case 1:
                                    ssidText.setText(getString(R.string.tips_wifi_ready));
                                    findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                    ssidText.setText(getString(R.string.tips_wifi_remote_device_connecting));
                                    break;
                                case 3:
                                    findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                    ssidText.setText(msg.obj.toString());
                                    break;
                                case 4:
                                    findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                    ssidText.setText(getString(R.string.tips_wifi_connect_failed));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        connStatus = "";
        deviceInfo = null;
        liveDeviceInfo = null;
        nvrDeviceInfo = null;
        audioOn = false;
        talkOn = false;
        monitor = null;
        recording = false;
        lastCheckTime = 0L;
        currentTime = 0L;
        selectedPosition = 0;
        channelsPerRow = 4;
        // Tapping the right-hand drawable of the password field flips passwordVisible and swaps
        // both the eye icon and the masking.
        drawableListener = new EditTextDrawable.DrawableListener() {
            @Override
            public void onLeft() {
            }

            @Override
            public void onRight() {
                if (drawableEditText != null) {
                    passwordVisible = !passwordVisible;
                    updatePasswordVisibility();
                }
            }
        };
        presetAdapter = new PresetListAdapter();
        // Given to the CrashHandler installed in onCreate, so an uncaught exception stops and
        // saves a recording in progress.
        videoSaveListener = new CrashHandler.CameraEventListener() {
            @Override
            public void saveVidio() {
                stopRecordingIfActive();
            }
        };
        talkEnabled = false;
        talkRequested = false;
        audioEnabled = false;
        frameBitmaps = new Bitmap[2];
        audioRequested = false;
        waitingFirstFrame = true;
        frameWidths = new int[1];
        frameHeights = new int[1];
        currentBitmap = null;
        frameCount = 0;
        decodeSuccessCount = 0;
        decodeErrorCount = 0;
        countbackStep = 0;
        gridMode = false;
        selectedChannel = 0;
        fullScreen = false;
        autoRefresh = true;
        retryCount = 0;
        guardsEnabled = false;
        guardsSwitchOn = false;
        overlayMessage = 98;
        overlayTimeoutMessage = 99;
        snapshotRequested = false;
        recodeHelper = new RecodeHelper();
        startIsIFrame = false;
        presetListLoaded = false;
        presetList = new ArrayList<>();
        presetControl = new PresetControlPanelDialog.PresetControl() {
            @Override
            public void addPreset(String name) {
                MainCameraFragment.channelManagement.addPreset(deviceUid, channelIndex, name, 0);
            }

            @Override
            public void delOnePreset(int index) {
                MainCameraFragment.channelManagement.delPresetOne(deviceUid, channelIndex, index);
            }

            @Override
            public void goPreset(int index) {
                MainCameraFragment.channelManagement.goPreset(deviceUid, channelIndex, index);
            }

            @Override
            public void refreshPresetList() {
                MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);
            }
        };
        currentMode = 103;
        albumMode = false;
        allImageList = new ArrayList<>();
        // Keys in descending order
        imagesByDate = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String s, String s1) {
                // Reversed string order. For yyyy-MM-dd keys, string order equals date order, so a
                // later day sorts before an earlier one.
                return s1.compareTo(s);
            }
        });
        // Message 1 follows a completed scan and 1111 a missing folder, in which case the map is
        // empty and the empty view is shown; message 2 only refreshes the adapter.
        albumHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                    case 1111:
                        photoAdapter.setData(imagesByDate);
                        if (imagesByDate.size() == 0) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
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
        seekEndTime = 0;
        screenWidth = 0;
        screenHeight = 0;
        scaleMode = 1;
        nvrLiveMode = false;
        aspectRatio = 0.5625F;
    }
    FrameLayout fl1080pLayout;
    RelativeLayout regulateVerticalLayout;
    private ImageView soundIcon;
    private ImageView controlIconB;
    private ImageView controlIconC;
    private Button speakerButton;
    private FrameLayout vgaLayout;
    private TextView vgaText;
    private FrameLayout hdLayout;
    private LinearLayout basicInfoLayout;
    private LinearLayout presetInfoLayout;
    private LinearLayout toolbarRowR;
    private ImageView backImage;
    private ImageView bottomIconX;
    private ImageView amplifyButton;
    private ImageView iconBR;
    private ImageView playbackImage;
    private ImageView deviceListImage;
    private String currentNickName;
    private ListView presetListView;
    private LinearLayout noPresetTipsLayout;
    private TextView emptyPresetView;
    private TextView labelBy;
    private ImageView clarityImage;
    private SeekBar seekBarI;
    private SeekBar micSeekBar;
    private String deviceName;
    private ImageView iconCa;
    int layoutMode;
    TextView labelS;
    TextView labelV;
    private boolean isLandscape = false;
    /**
     * Shared AudioPlayer2 obtained from getInstance by the listen and talk paths. pauseLive and
     * resumeLive stop and start it, and callBackAudioData queues audio only while it reports
     * playing.
     */
    private AudioPlayer2 audioRecorder = null;
    boolean flagC = false;
    int cameraParamD = 0;
    int cameraParamI = 0;
    public int cameraParamM = 0;
    public int cameraParamN = 0;
    /**
     * Playback queue fed by callBackAudioData. It is cleared on every start, stop, seek and
     * buffer-clear request, so stale audio is not played.
     */
    private AudioPlayer3 audioEngine = null;
    /**
     * True after startPlayLive reports success. initData skips restarting the stream while it is
     * set, and onPause and setStreamQuality clear it.
     */
    private boolean livePlaying = false;
    /**
     * Set once pushFrame has drawn a frame. While it is set and the camera reports no live stream,
     * touches on the talk buttons only show a playback hint.
     */
    private boolean isTimelinePlayback = false;
    int pageState;
    boolean flagE;
    /**
     * True while microphone audio is being sent to the device; AudioRecordData and AudioEchoData
     * forward data only while it is set.
     */
    private boolean audioRecording;
    boolean flagF;
    boolean flagK;
    private boolean destroyed;
    protected boolean flagT;
    AVFrame lastFrame;
    boolean flagJ;
    boolean flagM;
    int cameraParamF = 0;
    int cameraParamJ = 0;
    boolean flagY2; //是否放开的是说话按钮
    boolean flagZ = true;
    /**
     * Current panel mode for setViewMode; it starts at 0, which matches no mode.
     */
    private int defaultTab = 0;
    private FrameLayout loudspeakerLayout;
    int currentPage;
    private RelativeLayout layoutDs;
    private LinearLayout presetLayout;
    private LinearLayout photoPanelLayout, playbackPanelLayout, settingPanelLayout;
    private ImageView bottomIconY;

    /**
     * Gesture detector fed by both talk buttons; its TalkGestureListener toggles talk on a tap and
     * starts it on a long press.
     */
    private GestureDetector gestureDetector;
    private ArrayList<ImageInfo> dayImageList;
    private ActionClickListener clickListener;

	private Drawable seenDrawable;
	private Drawable unseenDrawable;
	RelativeLayout monitorLayout;
	String onlineNumberText;
	H264Decoder h264Decoder;
	public int cameraMode = 0;
	boolean isBtnRecording = false;

	private ImageView backToLiveImg;
	private TextView timeText;
	int currentYear;
	int currentMonth;
	int currentDay;
	int selectedHour;
	int selectedMinute;
	/**
	 * Day timeline of recordings, bound by initTimelineViews when the layout has one.
	 */
	MyHorizontalScrollView timelineScrollView;

	/**
	 * Scroll offset of the current time returned by scrollToCurrentTime; it is restored when
	 * record bitmaps arrive while albumRequested is set.
	 */
	private int timelinePosition;
	private int timeUnit;
	private ImageView dateScreenImg;
	private TextView liveTimeText;
	private ImageView datePreImg;
	private ImageView dateNextImg;
	private LinearLayout datePreLayout;
	private LinearLayout dateNextLayout;
	View popupView;
	private PopupWindow albumPopup;
	private kankan.wheel.widget.timewheeltools.WheelMain dateWheel;

	int contrast = 0;
	int saturation = 0;
	private RadioGroup modeRadioGroup;
	private SteViewPage childViewPager;
	/**
	 * Grid height from the first setupPageGrid call, reused afterwards so rebuilt pages keep the
	 * same cell size.
	 */
	private int savedGridHeight;
	/**
	 * Latest normal and alarm record bitmaps received for this recorder.
	 */
	protected BitMapTimeData currentBitmapInfo;
	protected BitMapTimeData alarmBitmapInfo;
	ImageView previewImage;
	boolean autoFocus;
	boolean playbackMode;
	int cameraParamE = 0;
	int cameraParamG = 0;
	/**
	 * Index, 0 or 1, of the frameBitmaps slot that holds the newest frame.
	 */
	int currentBitmapIndex;
	/**
	 * False until decodeFrame creates the decoder; onDestroy clears it when it releases the
	 * decoder.
	 */
	private boolean decoderReady;
	private int selfFrameCount;
	Dialog presetDialog;
	Animation scaleAnimation;
	/**
	 * When non-zero, used instead of the measured panel height when the grid is built.
	 */
	private int panelHeight;
	private RelativeLayout recordPanelLayout;
	private boolean flagDQ;
	private PopupWindow popupWindow;
	private FrameLayout hddTabLayout;
	private FrameLayout sdTabLayout;
	private TextView sdTabText;
	private ImageView hddFileImage;
	private TextView hddTabText;
	private ImageView sdFileImage;
	private boolean recordPanelVisible;
	private FrameLayout topTab1;
	private FrameLayout topTab2;
	private FrameLayout topTab3;
	private FrameLayout topTab4;
	private FrameLayout middleTab1;
	private FrameLayout middleTab2;
	private FrameLayout middleTab3;

    /**
     * Static handler set from outside; exitLiveView sends it message 77777 with this UID and arg1
     * -1.
     */
    public static Handler mainHandler;
    int displayMode;
    private ImageView nineGridIcon;
    private ImageView fourGridIcon;
    private LinearLayout bottomMenuLayout;
    private ImageView portraitIcon;
    /**
     * 当前时间
     */
    private TextView currentTimeText;
    private PopupWindow dialogPopup;
    private View anchorView;
    private String deviceUuid;
    private TextView idleTitleView;
    private TextView newNumberText;
    private PopupWindow calendarPopup;
    private RelativeLayout bottomPanelLayout;
    ImageView wifiSignalImage;
    TextView sdSize;
    TextView motionLevel;
    TextView recordMode;
    TextView notifyMode;
    RelativeLayout bottomControlLayout;
    RelativeLayout titleLayout;
    boolean toolbarHidden = false;
    int cameraParamBrightness = 0;
    int cameraParamContrast = 0;
    int cameraParamSaturation = 0;
    int cameraParamHue = 0;
    int cameraParamSharpness = 0;
    int cameraParamFlip = 0;
    int cameraParamMirror = 0;
    public int cameraParamMode = 0;
    /**
     * While true, setViewMode re-applies the requested mode even when it is already current.
     */
    private boolean forceViewModeRefresh = true;
    int timerCount;
    boolean isExiting;
    private boolean qualityChanged;
    Bitmap snapshotBitmap;
    PopupWindow presetPopup;
    boolean shareMode = false;
    int videoContrast = 0;
    int videoResolution = 0;
    int flip = 0;
    int videoMode = 0;
    int hardWare = 0;
    int endFlag = 0;
    int systemTime = 0;
    int audioCodec = 0;

    public int recordLevel = 0;
    public int wifiSignal = 0;
    boolean firstLoad = true;
    boolean pendingOperation;
    private AudioEncoder audioEncoder = null;
    boolean audioPlaying;
    private boolean presetListRequested = false;
    /**
     * Gate for preset list entries. It is set when a list request is sent and cleared by the end
     * marker or onStop, so entries arriving outside a request are dropped.
     */
    private boolean loadingPresets = false;
    /**
     * Only the first capability report schedules message 995.
     */
    private boolean capabilityPending = true;
	Dialog loadingDialog;
	private int onlineNumber;
	/**
	 * When true, countback neither pauses nor resumes playback.
	 */
	private boolean autoPauseDisabled;
	TextView messageText;
	boolean presetFlag = false;
	int cameraHue = 0;
	int cameraSaturation = 0;
	int cameraContrast = 0;
	int cameraBrightness = 0;
	public int frameWidth = 0;
	public int frameHeight = 0;
	/**
	 * Set once the timeline date has been taken from the first playback I-frame.
	 */
	private boolean playbackDateInitialized;
	int delayCount;
	Runnable delayRunnable;
	protected int playState;
	protected boolean paused;
	/**
	 * State for countback: the count value at the last pause or resume, and how many qualifying
	 * reports have arrived since.
	 */
	int lastCountValue;
	int countbackStreak;

	private PopupWindow settingsPopup;
	private Button clearPresetConfirmButton;
	private Button clearPresetCancelButton;
	private View settingsPopupView;
	int offsetX =0;
	int offsetY=0;
	int audioState=0;
	int lastX=0;


	int lastY=0;
	int zoomLevel =0;
	private View clearPresetPopupView;
	private PopupWindow clearPresetPopup;
	boolean touchEnabled=true;
	private boolean presetPopupShowing=false;
    /**
     * Set by the first successful channel reconnect; later reconnect callbacks are ignored.
     */
    private boolean channelReconnected=false;
	Runnable pendingRunnable;
	private int settingsPopupWidth;
	private View unusedPopupView;
	private boolean timelineHidden;
	private int channelStatus;
    protected boolean statusFlag;
    boolean albumOpened;
    private boolean sdPopupUp;
    boolean cameraFlag = false;
    int cameraParamK = 0;
    private Button albumCancelButton;
    private Button albumButton;
    ImageView imageView;
    /**
     * Both are reset every 5 seconds by the timer thread started in onCreate; clearing
     * timerRunning in onDestroy ends that loop.
     */
    private boolean refreshBusy = false;
    private boolean timerRunning = true;
    private ArrayList<String> deviceNames;
    private DeviceListAdapter deviceListAdapter;
    boolean videoFlag;
    private boolean active;
    boolean errorShown;

    boolean savedAudioEnabled = false;
    TextView textView;

    boolean isLongPressed;

    /**
     * Row of the preset last sent with goPreset, highlighted by the adapter; -1 highlights none.
     */
    private int selectedPresetPosition = -1;
    private boolean isReplacingPreset = false;
    /**
     * Screen centre of the tapped grid thumbnail, in pixels.
     */
    private int[] snapshotCenter = new int[2];

    /**
     * Binds the portrait preset panel and the speaker and microphone volume sliders; in landscape
     * it binds nothing. The sliders run from 0 to 255 and start at the values last stored in
     * cameraParamN and cameraParamM, so a rebuilt layout shows the values the user last sent.
     */
    private void initPresetViews() {

        if (!isLandscape) {
            basicInfoLayout = (LinearLayout) findViewById(R.id.basic_information_ll);
            presetInfoLayout = (LinearLayout) findViewById(R.id.preset_information_ll);

            presetListView = (ListView) findViewById(R.id.liv_preset_lv);
            presetListView.setAdapter(presetAdapter);


            noPresetTipsLayout = (LinearLayout) findViewById(R.id.no_preset_tips_ll);
            emptyPresetView=(TextView) findViewById(R.id.getting_preset_tip);

            addPresetLayout = (LinearLayout) findViewById(R.id.add_preset_ll);
            addPresetLayout.setOnClickListener(this);
            // The add button is revealed only when the device supports presets; nothing here hides
            // it again.
            if (emptyVisibleFlag) {
                addPresetLayout.setVisibility(View.VISIBLE);
            }


            if (emptyVisibleFlag) {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
            refreshPresetListState();


            toolbarRowR = (LinearLayout) findViewById(R.id.volume_setting_ll);
            seekBarI = (SeekBar) findViewById(R.id.seekBarspeak);
            seekBarI.setMax(255);
            seekBarI.setProgress(cameraParamN);

            micSeekBar = (SeekBar) findViewById(R.id.seekBarmic);
            micSeekBar.setMax(255);
            micSeekBar.setProgress(cameraParamM);

            seekBarI.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBarC) {
                    // The value is sent once, when the finger is lifted, rather than on every
                    // progress step, and then kept for the next rebuild.
                    MainCameraFragment.channelManagement.SetSpeakParam(deviceInfo.UID, seekBarC.getProgress(), channelIndex);
                    cameraParamN = seekBarC.getProgress();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBarC) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBarC, int progress, boolean fromUser) {
                }
            });

            micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBarC) {
                    LogHelper.i("deviceinfo", "onStopTrackingTouch..............=" + seekBarC.getProgress());

                    // The channel and the value are passed in the opposite order from
                    // SetSpeakParam.
                    MainCameraFragment.channelManagement.SetMICParam(deviceInfo.UID, channelIndex, seekBarC.getProgress());
                    cameraParamM = seekBarC.getProgress();


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBarC) {
                    LogHelper.i("deviceinfo", "onStartTrackingTouch..............=" + seekBarC.getProgress());
                }

                @Override
                public void onProgressChanged(SeekBar seekBarC, int progress, boolean fromUser) {
                    LogHelper.i("deviceinfo", "onProgressChanged.........progress....seekBar.getProgress().=" + seekBarC.getProgress() + "    ,progress=" + progress);
                }
            });
        }


    }

    /**
     * Stops the shared audio player and drops queued packets. It locks the activity, like the
     * other audio start and stop paths, so these steps do not interleave.
     */
    private void pauseLive() {
        synchronized (this) {


            if (audioRecorder != null) {
                audioRecorder.stop();
            }

            if (audioEngine != null) {
                audioEngine.clear();
            }
        }
    }

    /**
     * Restarts the shared audio player and empties its queue, so audio buffered before the pause
     * is not played.
     */
    private void resumeLive() {
        synchronized (this) {


            if (audioRecorder != null) {
                audioRecorder.start();
            }

            if (audioEngine != null) {
                audioEngine.clear();
            }
        }
    }

    /**
     * Connects this screen to the channel manager and starts the stream for channelIndex unless it
     * is already playing; every layout switch calls it after the views are bound.
     */
    private void initData() {


        // An early guess at p2pMode that is overwritten by GetP2Pmode below. deviceInfo may be
        // null here, so later uses check it first.
        if (deviceInfo != null) {
            p2pMode = deviceInfo.StatusP2Pmode;
        }
        LogHelper.d("main", "初始化 ，开启直播界面，initData  initData.UID=" + deviceUid);
        if (MainCameraFragment.channelManagement != null) {

            // Registers this activity for frame and audio callbacks before the stream is started.
            MainCameraFragment.channelManagement.setPlayInterface(this);
            // livePlaying stays true after a successful start, so a layout switch during streaming
            // does not request the stream again.
            if (!livePlaying) {

                if (deviceInfo != null) {
                    // Resetting the I-frame flag makes checkIFrame wait for a key frame of the new
                    // stream.
                    deviceInfo.isHaveIframe = false;
                }
                MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType, channelIndex);
            }

            MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
            // Portrait only: child connection states, the grid layout and the Wi-Fi state are
            // requested for panels that exist only in that layout.
            if (!isLandscape) {
                MainCameraFragment.channelManagement.getNvrChildDeviceConnectionState(deviceUid);
                layoutSettingPanel(false);
                MainCameraFragment.channelManagement.getWifiState(deviceUid, channelIndex);
            }

            LogHelper.v("main", "LiveView  streamType = " + streamType);
            // Device settings are requested one second later, apart from the stream start.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    LogHelper.v("main", "initData  sendIOCtrl");
                    MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(deviceUid, channelIndex);
                }
            }, 1000);

            // The connection route is read again, and the label is shown or hidden as in message
            // 1.
            p2pMode = MainCameraFragment.channelManagement.GetP2Pmode(deviceUid, p2pMode);
            if (UbiaApplication.ISSHOW_P2PMODE) {
                if (p2pMode == 2) {
                    p2pModeLabel.setVisibility(View.VISIBLE);
                    p2pModeLabel.setText("RELAY");
                } else if (p2pMode == 3) {
                    p2pModeLabel.setVisibility(View.VISIBLE);
                    p2pModeLabel.setText("LAN");
                } else {
                    p2pModeLabel.setVisibility(View.VISIBLE);
                    p2pModeLabel.setText("P2P");
                }
            } else {
                p2pModeLabel.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Draws the newest decoded bitmap once an I-frame has been decoded and grid mode is on, and
     * marks that a frame has been drawn. It runs on the thread that delivered the frame. Example:
     * with 3 frames buffered nothing is drawn; with 4 the bitmap goes to the monitor.
     */
    private void pushFrame() {
        if (currentBitmap != null && startIsIFrame) {
            if (monitor != null && gridMode) {
                // only draw once enough frames are buffered
                if (avFrame.playoutBufferFramesCount > 3) {
                    monitor.receiveFrameData(currentBitmap);
                }
                if (!isTimelinePlayback)
                    isTimelinePlayback = true;
            }
        }
    }

    /**
     * Binds the quality options inside the settings popup. The 1080p option needs
     * getFgSupport1080p to be 1, and the HD option is hidden when getFgNoSupport720P is non-zero;
     * with deviceInfo null both keep their layout visibility.
     */
    private void initPopupViews() {
        vgaLayout = (FrameLayout) settingsPopupView
                .findViewById(R.id.pop_vga_fl);
        vgaText = (TextView) settingsPopupView.findViewById(R.id.pop_vga_tv);
        vgaLayout.setOnClickListener(this);
        hdLayout = (FrameLayout) settingsPopupView.findViewById(R.id.pop_hd_fl);
        hdLayout.setOnClickListener(this);
        fl1080pLayout = (FrameLayout) settingsPopupView.findViewById(R.id.pop_1080p_fl);
        if (deviceInfo != null) {
            if (deviceInfo.getFgSupport1080p() == 1) {
                fl1080pLayout.setVisibility(View.VISIBLE);
            } else {
                fl1080pLayout.setVisibility(View.GONE);
            }
        }
        if (deviceInfo != null) {
            if (deviceInfo.getFgNoSupport720P() == 0) {
                hdLayout.setVisibility(View.VISIBLE);
            } else {
                hdLayout.setVisibility(View.GONE);
            }
        }
        fl1080pLayout.setOnClickListener(this);

    }

    /**
     * Asks for a new preset name and, when the device supports watch presets, for guard settings.
     * A valid name is non-empty and under 32 bytes; with guarding on, the delay must be an integer
     * of at most 300. A guarded preset goes to slot 31 through addPresetGuards, others through
     * addPreset.
     */
    private void showAddPresetDialog() {
        // Guard state starts off for each new dialog.
        guardsEnabled = false;
        guardsSwitchOn = false;
        final Dialog dialog = new Dialog(this, R.style.preset_dialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.item_preate_name_add, null);
        dialog.setContentView(dialogView);

        final EditText text = (EditText) dialogView
                .findViewById(R.id.add_preset_name_et);

        final TextView tvEditCancel = (TextView) dialogView
                .findViewById(R.id.name_change_cancel);
        final TextView tvEditOk = (TextView) dialogView
                .findViewById(R.id.name_change_ok);
        // The guard section stays hidden unless the device supports watch presets.
        if (deviceInfo.getFgSupportWatchPreset() == 1) {
            RelativeLayout guardsLayout = (RelativeLayout) dialogView.findViewById(R.id.gurads_rllayout);
            guardsLayout.setVisibility(View.VISIBLE);
        }
        final RelativeLayout watchTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.watch_time_rl);
        final EditText timeSeconds = (EditText) dialogView.findViewById(R.id.time_seconds_et);
        final ImageView guardsEnableView = (ImageView) dialogView.findViewById(R.id.guards_enable_iv);
        final ImageView view4 = (ImageView) dialogView.findViewById(R.id.guards_switch_iv);
        final RelativeLayout guardsSwitchLayout = (RelativeLayout) dialogView.findViewById(R.id.guards_switch_rlayout);
        guardsEnableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                guardsEnabled = !guardsEnabled;
                if (guardsEnabled) {
                    guardsEnableView.setImageResource(R.drawable.setting_switch_on);
                    watchTimeLayout.setVisibility(View.VISIBLE);
                    guardsSwitchLayout.setVisibility(View.VISIBLE);
                } else {
                    guardsEnableView.setImageResource(R.drawable.setting_switch_off);
                    watchTimeLayout.setVisibility(View.GONE);
                    guardsSwitchLayout.setVisibility(View.GONE);
                }
            }
        });
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                guardsSwitchOn = !guardsSwitchOn;
                if (guardsSwitchOn) {
                    view4.setImageResource(R.drawable.setting_switch_on);
                } else {
                    view4.setImageResource(R.drawable.setting_switch_off);
                }
            }
        });

        tvEditOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String presetName = text.getText().toString().trim();
                String time=timeSeconds.getText().toString().trim();
                if (presetName != null && presetName.length() > 0) {

                    // Length is measured in bytes of the default charset, UTF-8 on Android, so 10
                    // three-byte characters (30 bytes) pass and 11 (33 bytes) are refused.
                    if (presetName != null && presetName.getBytes().length >= 32) {
                        ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.input_tips));

                    } else {
                        if (guardsEnabled) {
                            if(time.isEmpty()){
                                ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
                                return;
                            }
                            // Text that is not a number in the int range gets the same tip.
                            int guardsTime;
                            try {
                                guardsTime=Integer.valueOf(time);
                            } catch (NumberFormatException e) {
                                ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
                                return;
                            }
                            if(guardsTime>300){
                                ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
                                return;
                            }
                            // The switch state is sent as 1 or 0 and the delay in seconds.
                            MainCameraFragment.channelManagement.addPresetGuards(deviceUid, presetName, 31, (guardsSwitchOn ? 1 : 0), guardsTime, channelIndex);
                        } else {
                            MainCameraFragment.channelManagement.addPreset(deviceUid, channelIndex, presetName, 0);
                        }
                        // The dialog closes only after a request was sent; invalid input keeps it
                        // open with a toast.
                        dialog.dismiss();

                    }
                } else {
                    ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.input_preset_name_tip));
                }
            }
        });
        tvEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Binds the title bar, talk and listen buttons, recording indicators and quality label of the
     * current layout. It then brings each of them into line with the recording, stream and audio
     * state, because a layout switch creates all of these views anew.
     */
    private void initViews() {

        backImage = (ImageView) findViewById(R.id.back);

        backImage.setImageResource(R.drawable.selector_back_img);

        nickNameView = (TextView) findViewById(R.id.title);
        bottomIconX = (ImageView) findViewById(R.id.right_image);

        // 更多
        bottomIconX.setImageResource(R.drawable.selector_live_setting_img);


        backImage.setVisibility(View.VISIBLE);

        bottomIconX.setVisibility(View.VISIBLE);


        if (!StringUtils.isEmpty(currentNickName)) {
            nickNameView.setText(getIntent().getExtras().getString(
                    currentNickName));
        } else {
            nickNameView.setText(deviceName);
        }
        nickNameView.setOnClickListener(this);//点击最顶部区域
        amplifyButton = (ImageView) findViewById(R.id.full_screen_iv);

        findViewById(R.id.left_ll).setOnClickListener(this);
        bottomIconX.setOnClickListener(this);

        controlIconB = (ImageView) findViewById(R.id.voice_state);
        if (controlIconB != null) {
            // The talk indicator's frame animation is restarted on every pre-draw; returning true
            // lets drawing continue.
            final AnimationDrawable animation = (AnimationDrawable) controlIconB.getDrawable();
            ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    animation.start();
                    return true;
                }
            };
            controlIconB.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        findViewById(R.id.live_camera_fl).setOnClickListener(this);
        findViewById(R.id.live_video_fl).setOnClickListener(this);
        labelBy = (TextView) findViewById(R.id.live_regulate_tv);
        soundIcon = (ImageView) findViewById(R.id.live_sound_vertical_iv);
        controlIconC = (ImageView) findViewById(R.id.live_video_iv);
        speakerButton = (Button) findViewById(R.id.live_loudspeaker_iv);

        if (isLandscape) {
            amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
        } else if (!isLandscape) {
            amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
        }
        // The touch listener reads gestureDetector when a touch arrives; onCreate creates it
        // before the first initViews.
        setupTalkTouch();

        regulateVerticalLayout = (RelativeLayout) findViewById(R.id.live_regulate_vertical_rl);
        regulateVerticalLayout.setOnClickListener(this);
        clarityImage = (ImageView) findViewById(R.id.clarity_iv);
        p2pModeLabel = (TextView) findViewById(R.id.text_relay);
        p2pModeLabel.setVisibility(View.GONE);
        playbackImage = (ImageView) findViewById(R.id.pane_viedo_playback_iv);
        deviceListImage = (ImageView) findViewById(R.id.pane_device_list_img);
        iconCa = (ImageView) findViewById(R.id.photo_album_img);
        // The recording indicators are restored because a running recording continues across the
        // layout change.
        if (recodeHelper != null && recodeHelper.isRecording()) {
            ((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
            controlIconC.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
            if (playbackImage != null) {
                playbackImage.setImageResource(R.drawable.live_video_press);
            }
        } else {
            ((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
            controlIconC.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
            if (playbackImage != null) {
                playbackImage.setImageResource(R.drawable.live_video);
            }
        }
        // The last snapshot fills the monitor until live frames arrive.
        if (monitor != null && deviceInfo != null) {
            monitor.attachCamera(deviceInfo.getSnapshot());
            monitor.receiveFrameData(deviceInfo.getSnapshot());
        }
        destroyed = true;
        if (streamType == 2) {
            labelBy.setText(getString(R.string.vga));
        } else if (streamType == 1) {
            labelBy.setText(getString(R.string.hd));
        } else if (streamType == 3) {
            labelBy.setText(getString(R.string.hd1080p));
        }
        // Icon states: listening only shows the sound icon on, talking only shows the speaker
        // pressed, both together show both, and neither stops all audio.
        if (audioEnabled || audioRecording) {
            if (audioEnabled && !audioRecording) {
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            }
            if (!audioEnabled && audioRecording) {
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            }
            if (audioEnabled && audioRecording) {
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
            }
        } else {
            speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            stopTalking();
        }
        iconBR = (ImageView) findViewById(R.id.saveImage_iv);
        if (iconBR != null) {
            iconBR.setVisibility(View.GONE);
        }
    }

    /**
     * 打开设备设置
     */
    private void openDeviceSetting() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Passes the channel's identity, credentials and flags to the settings screen, which
        // returns with request code 2.
        bundle.putLong("db_id", deviceInfo.DBID);
        bundle.putString("dev_uuid", deviceInfo.UUID);
        bundle.putString("dev_uid", deviceInfo.UID);
        bundle.putInt("nvrChannel",deviceInfo.getiChannel());
        bundle.putString("view_acc", deviceInfo.viewAccount);
        bundle.putString("view_pwd", deviceInfo.viewPassword);
        bundle.putString("dev_nickName", deviceInfo.nickName);
        bundle.putInt("camera_channel", deviceInfo.channelIndex);
        bundle.putInt("camera_public", deviceInfo.isPublic ? 1 : 0);

        // Putting "nvrChannel" again replaces the earlier value, so the settings screen receives
        // channelIndex, while the channel's own number travels as "nvrConversionChannel".
        bundle.putInt("nvrChannel",channelIndex);
        bundle.putInt("nvrConversionChannel",deviceInfo.getiChannel());

        intent.putExtras(bundle);
        intent.putExtra("liveViewGoSetting",true);

        intent.setClass(this, DeviceSettingActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Gives the loudspeaker panel the same talk handling as the speaker button; the two listeners
     * are identical.
     */
    private void setupLoudspeakerTouch() {
        loudspeakerLayout.setLongClickable(true);
        loudspeakerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                MyCamera camera = MainCameraFragment.channelManagement
                        .getexistCamera(deviceUid);
                // During timeline playback, when the camera reports no live stream and a frame has
                // been drawn, talking is refused with a hint and the touch is consumed.
                if (camera != null && !camera.isStartLiveStream()
                        && isTimelinePlayback) {
                    showToast(getString(R.string.is_timeline_playback));
                    return true;
                }
                // On release, if flagY2 marks a held talk button, talk stops and listening
                // restarts when flagC is set.
                if ((event.getAction() == MotionEvent.ACTION_UP) && flagY2) {
                    Log.v("setOnTouchListener", "DOWN -----------------------");
                    stopTalk();
                    if (flagC)
                        startTalking();
                    flagY2 = false;
                }
                // Every other touch goes to the detector, so a tap toggles talk and a long press
                // starts it.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Attaches the same talk handling to the speaker button itself.
     */
    private void setupTalkTouch() {
        speakerButton.setLongClickable(true);
        speakerButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                MyCamera camera = MainCameraFragment.channelManagement
                        .getexistCamera(deviceUid);
                if (camera != null && !camera.isStartLiveStream()
                        && isTimelinePlayback) {
                    showToast(getString(R.string.is_timeline_playback));
                    return true;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) && flagY2) {
                    Log.v("setOnTouchListener", "DOWN -----------------------");
                    stopTalk();
                    if (flagC)
                        startTalking();
                    flagY2 = false;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Stops and saves a running recording; onDestroy and the crash handler call it. Errors are
     * printed and swallowed.
     */
    private void stopRecordingIfActive() {
        try {
            if (recodeHelper.isRecording()) {
                stopRecording(streamType, true);
                Toast.makeText(this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or stops recording at the current stream quality and switches both recording icons
     * and the recording label.
     */
    private void toggleRecording() {
        try {
            if (!recodeHelper.isRecording()) {
                startRecording(streamType, true);
                ((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
                Toast.makeText(this, getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
                controlIconC.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
                if (playbackImage != null) {
                    playbackImage.setImageResource(R.drawable.live_video_press);
                }
            } else {
                stopRecording(streamType, true);
                Toast.makeText(this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
                ((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
                controlIconC.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
                if (playbackImage != null) {
                    playbackImage.setImageResource(R.drawable.live_video);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same toggle for the bottom panel button; it leaves the toolbar recorder icon unchanged.
     */
    private void toggleRecordingText() {
        try {
            if (!recodeHelper.isRecording()) {
                startRecording(streamType, true);
                ((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
                Toast.makeText(this, getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
                if (playbackImage != null) {
                    playbackImage.setImageResource(R.drawable.live_video_press);
                }
            } else {
                stopRecording(streamType, true);
                Toast.makeText(this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
                ((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
                if (playbackImage != null) {
                    playbackImage.setImageResource(R.drawable.live_video);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File-name timestamp in the pattern yyyy-MM-dd_HH_mm_ss, with underscores so the name
     * contains no colons.
     */
    private String formatRecordDate() {
        Date date = new Date();
        String strDate = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(date);
        LogHelper.d("tag", "record strDate:" + strDate);
        return strDate;
    }

    /**
     * Binds the portrait bottom panels (photos, playback, channel grid and presets) and sizes the
     * bottom buttons to the screen height.
     */
    private void initPanels() {
        photoPanelLayout = (LinearLayout) findViewById(R.id.live_photo_panel_ll);
        playbackImage = (ImageView)findViewById(R.id.pane_viedo_playback_iv);
        playbackPanelLayout = (LinearLayout) findViewById(R.id.live_playback_panel_ll);
        settingPanelLayout = (LinearLayout) findViewById(R.id.live_setting_panel_ll);
        bottomPanelLayout = (RelativeLayout) findViewById(R.id.bottom_menu_rl);
        listView = (ListView) findViewById(R.id.live_photo_lv);
        photoAdapter= new LiveImageAdapter(this);
        listView.setAdapter(photoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LiveViewYLianNvrActivity.this, PhotoForSingleDeviceActivity.class);
                intent.putExtra("deviceInfo", deviceInfo);
                ArrayList<String> keyList = new ArrayList();
                keyList.addAll(imagesByDate.keySet());
                // Rows of the photo list match the date keys in order, so the row position picks
                // the day to open; a position past the keys opens the album without a date.
                if(keyList.size()>0&&position<keyList.size()) {
                    intent.putExtra("searchDate", keyList.get(position));
                }
                startActivity(intent);
            }
        });
        loudspeakerLayout = (FrameLayout) findViewById(R.id.live_loudspeaker_fl);
        loudspeakerLayout.setOnClickListener(this);
        findViewById(R.id.live_other_choose_fl).setOnClickListener(this);
        layoutDs = (RelativeLayout) findViewById(R.id.live_other_panel_rl);
        emptyView = (LinearLayout) findViewById(R.id.live_photo_tip_ll);

        // Bottom button
        findViewById(R.id.viedo_playback_ll).setOnClickListener(clickListener);
        findViewById(R.id.photo_album_ll).setOnClickListener(clickListener);
        findViewById(R.id.device_list_ll).setOnClickListener(clickListener);
        presetLayout = (LinearLayout) findViewById(R.id.live_preset_panel_ll);//预置点布局

        emptyLayout = (RelativeLayout) findViewById(R.id.live_preset_vertical_rl);//竖屏时的预置点布局
        emptyLayout.setOnClickListener(clickListener);

        presetInfoLayout = (LinearLayout) findViewById(R.id.preset_information_ll);//预置点信息
        presetListView = (ListView) findViewById(R.id.liv_preset_lv);//设置预置点
        presetListView.setAdapter(presetAdapter);
        noPresetTipsLayout = (LinearLayout) findViewById(R.id.no_preset_tips_ll);//预置点无内容时
        emptyPresetView = (TextView) findViewById(R.id.getting_preset_tip);//为空时，预置点内容(获取中...)
        addPresetLayout = (LinearLayout) findViewById(R.id.add_preset_ll);//预置添加按钮布局
        addPresetLayout.setOnClickListener(this);
        if (emptyVisibleFlag) {
            addPresetLayout.setVisibility(View.VISIBLE);
        }

        if (emptyVisibleFlag) {
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.GONE);
        }
        refreshPresetListState();
        // Multi-channel display icon
        if (UbiaApplication.ISMULTICHANNELMODEOPEN) {
            bottomIconY = (ImageView) findViewById(R.id.right_image2);
            bottomIconY.setImageResource(R.drawable.selector_liveview_multichannel_img);
            bottomIconY.setVisibility(View.VISIBLE);
            bottomIconY.setOnClickListener(this);
        }
        // Re-applies the current panel. On the first call defaultTab is 0, which hides the record
        // panel and leaves the other panels as laid out.
        setViewMode(defaultTab);
        setupLoudspeakerTouch();

        // Adapt the panel height, margins and icon size to the screen resolution
        ViewGroup.LayoutParams paramsOther = layoutDs.getLayoutParams();
        // Sizes by screen height. Below 1280 the base sizes are scaled by height/1280 rounded to
        // one decimal; above 1800 and below 1920 the 1920 sizes are scaled by height/1920; 1920
        // and above use fixed sizes; 1280 to 1800 keep the defaults with 80-pixel icons. Example:
        // a height of 1080 gives round(8.44)/10 = 0.8, so the panel is 112, the margin 16 and the
        // icons 64.
        int m = 20;
        int width = 172;
        float px = (float) screenHeight;
        paramsOther.height = 170;
        if (screenHeight < 1280) {// Low resolution
            float px5 = Math.round(px / 1280 * 10) / 10f;
            paramsOther.height = (int) (140 * px5);
            m = (int) (20 * px5);
            width = (int) (80 * px5);
        } else if (screenHeight > 1800 && screenHeight < 1920) {
            // Medium resolution
            float px5 = Math.round(px / 1920 * 10) / 10f;
            m = (int) (20 * px5);
            paramsOther.height = (int) (250 * px5);
            width = (int) (172 * px5);
        } else if (screenHeight >= 1920) {// High resolution, 1920 and above
            paramsOther.height = 300;
            m = 36;
        } else {
            width = 80;
        }
        LinearLayout.LayoutParams paramsA = (LinearLayout.LayoutParams) findViewById(
                R.id.viedo_playback_ll).getLayoutParams();
        LinearLayout.LayoutParams paramsA1 = (LinearLayout.LayoutParams) findViewById(
                R.id.device_list_ll).getLayoutParams();
        LinearLayout.LayoutParams paramsA2 = (LinearLayout.LayoutParams) findViewById(
                R.id.photo_album_ll).getLayoutParams();
        paramsA.setMargins(0, m, 0, 0);
        paramsA1.setMargins(0, m, 0, 0);
        paramsA2.setMargins(0, m, 0, 0);
        if (playbackImage != null) {
            ViewGroup.LayoutParams paramIcon = playbackImage.getLayoutParams();
            paramIcon.width = width;
            paramIcon.height = width;

        }

        if(iconCa!=null){
            ViewGroup.LayoutParams paramIcon = iconCa.getLayoutParams();
            paramIcon.width = width;
            paramIcon.height = width;
        }

        if(deviceListImage!=null){
            ViewGroup.LayoutParams paramIcon = deviceListImage.getLayoutParams();
            paramIcon.width = width;
            paramIcon.height = width;
        }


    }


    /**
     * Clears the album data and rescans the device folder on the thread-pool executor. The scan
     * sorts allImageList newest first and passes the grouped map to the adapter through
     * albumHandler.
     */
    private void loadPhotoList() {
        allImageList.clear();
        if (dayImageList != null) {
            dayImageList.clear();
        }
        imagesByDate.clear();
        new AsyncTask<Void, Void, Void>() {
            LoadingDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                progressDialog = new LoadingDialog(LiveViewYLianNvrActivity.this);
                progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(
                    Void... params) {
                loadAllImages();
                Collections.sort(allImageList, new ImageTimeComparator());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                photoAdapter.notifyDataSetChanged();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the background thread. Nothing happens without a valid SD card, and a missing folder
     * posts 1111 so the empty view shows.
     */
    private void loadAllImages() {
        File file = new File(UbiaApplication.PHOTO_SAVE_URL + deviceInfo.UID + "/");
        if (getHelper().isSDCardValid()) {
            Log.i("IOTCamera", "getAllImages:00000000");
            Log.i("IOTCamera", "getAllImages:11211221111>>>" + file.getAbsolutePath());
            if (!file.exists()) {
                // The device's photo folder does not exist yet
                albumHandler.sendEmptyMessage(1111);
                Log.i("IOTCamera", "getAllImages:222>>>" + file.getAbsolutePath());
            } else {
                loadLocalImages(file);
                albumHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Pauses disk or SD playback according to eventOrigin; countback calls it when the buffer
     * grows.
     */
    private void pausePlayback() {
        LogHelper.i("onTouch", "button_say.StartAudio setPausePlay eventOrigin: " + eventOrigin);
        if (1 == eventOrigin) {
            MainCameraFragment.channelManagement
                    .PauseNVRBitMapPlayPlayBack(deviceUid,channelIndex);
        } else if (2 == eventOrigin) {
            MainCameraFragment.channelManagement
                    .PauseBitMapPlayPlayBack(deviceUid, channelIndex,(byte) bitmapChannel);
        }
    }

    /**
     * Resumes disk or SD playback according to eventOrigin; countback calls it when the buffer
     * drains.
     */
    private void resumePlayback() {
        LogHelper.i("onTouch", "button_say.StartAudio setResumePlay");
        if (1 == eventOrigin) {
            MainCameraFragment.channelManagement
                    .PauseNVRBitMapResumePlayBack(deviceUid,channelIndex);
        } else if (2 == eventOrigin) {
            MainCameraFragment.channelManagement
                    .PauseBitMapResumePlayBack(deviceUid, channelIndex,(byte) bitmapChannel);
        }
    }

	/**
	 * Pager adapter over a fixed list of grid pages built in advance.
	 */
	private class ViewListPagerAdapter extends PagerAdapter {
		// while positive, pages report POSITION_NONE so the pager rebuilds them
		private int pendingRefreshCount = 0;
		List<View> pageViews;

		public ViewListPagerAdapter(List<View> arg0) {
			pageViews = arg0;
		}

		/**
		 * Removes the page view without destroying it. instantiateItem adds the same view again,
		 * so each page keeps its GridView and adapter.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			int position = 0;
			if (pendingRefreshCount > 0) {
				pendingRefreshCount--;
				position = PagerAdapter.POSITION_NONE;
			} else {
				position = super.getItemPosition(object);
			}
			return position;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void notifyDataSetChanged() {
			// Sets the counter to the page count, so the next getItemPosition call for each page
			// returns POSITION_NONE and the pager rebuilds every page. Example: with 3 pages the
			// next 3 calls return POSITION_NONE and later ones the default.
			pendingRefreshCount = getCount();
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Binds the playback timeline and its controls when the layout has one. It registers this
	 * activity for timeline, buffer-count and clear-buffer callbacks and for record bitmaps, then
	 * requests the bitmaps for the day shown.
	 */
	private void initTimelineViews() {
		timelineScrollView = (MyHorizontalScrollView) findViewById(R.id.myHorizontalScrollView);
		if (timelineScrollView != null) {
			timelinePosition = timelineScrollView.scrollToCurrentTime();
			timelineScrollView.setTimeLinePlayCallBackInterface(this);
			timeUnit = timelineScrollView.timeRuler.getTimeUnit();
			MainCameraFragment.channelManagement.setgetCountBack(this);
			MainCameraFragment.channelManagement.setShouldClearBufferBack(this);
			timelineScrollView.setRollBackToCurrentTimeCallbackInterface(this);
			RecordBitmapManager.getInstance().setRecordBitmapListener(new RecordBitmapListener() {

				@Override
				public void onRecordBitmap(BitMapTimeData bitmapInfo, boolean isCurrentSelectedData) {
					if (timelineScrollView == null) {
						return;
					}
					// Only bitmaps for this recorder are applied, and each is first stored as
					// normal note data. Events 2 and 4 are then stored as event 2, events 1 and 13
					// become alarm data with event 13, and event 0 or any value whose low byte is
					// 0xFF stays normal.
					if (bitmapInfo != null && bitmapInfo.mDevUid.equals(deviceUid)) {
						timelineScrollView.setNoteInfoData(bitmapInfo);
						currentBitmapInfo = bitmapInfo;
						if (bitmapInfo.event == 2 || bitmapInfo.event == 4) {
							bitmapInfo.event = 2;
							timelineScrollView.setNoteInfoData(bitmapInfo);
							currentBitmapInfo = bitmapInfo;
						} else if (bitmapInfo.event == 13 || bitmapInfo.event == 1) {
							bitmapInfo.event = 13;
							timelineScrollView.setNoteInfoAlarmData(bitmapInfo);
							alarmBitmapInfo = bitmapInfo;
						} else if (bitmapInfo.event == 0) {
							timelineScrollView.setNoteInfoData(bitmapInfo);
							currentBitmapInfo = bitmapInfo;
						} else if ((bitmapInfo.event & 0xFF) == 0xFF) {
							timelineScrollView.setNoteInfoData(bitmapInfo);
							currentBitmapInfo = bitmapInfo;
						}

						Log.v("", "事件bitmap返回！！");
						// Portrait only: on the UI thread, the timeline optionally scrolls to the
						// saved position and is made visible.
						if (!isLandscape) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (albumRequested) {
										timelineScrollView.scrollToTime(timelinePosition);
									}
									findViewById(R.id.timelineView).setVisibility(View.VISIBLE);
								}
							});
						}

					}
				}
			});
			timeText = (TextView) findViewById(R.id.rockbacktoLive_photo);
			backToLiveImg = (ImageView) findViewById(R.id.playback_return_live_img);

			if (backToLiveImg != null) {
				backToLiveImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back to live: stops playback, restarts the live stream on the current
						// channel, detaches the buffer counter so countback stops acting, and
						// resets the timeline to today.
						MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
						stopTalking();
						MainCameraFragment.channelManagement.setPlayInterface(LiveViewYLianNvrActivity.this);
						if (deviceInfo != null) deviceInfo.isHaveIframe = false;
						MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType,
								channelIndex);// nvr
						progressBar.show();
						MainCameraFragment.channelManagement.setgetCountBack(null);
						if (audioEngine != null) {
							audioEngine.clear();
						}
						if (timelineScrollView != null) {
							timelineScrollView.resetToToday();
							timelineScrollView.scrollToCurrentTime();
						}
						playbackMode = false;
						refreshTimelineBitmaps();

					}
				});
			}
			datePreImg = (ImageView) findViewById(R.id.date_select_pre_v);
			dateNextImg = (ImageView) findViewById(R.id.date_select_next_v);
			datePreLayout = (LinearLayout) findViewById(R.id.date_select_pre_v_ll);
			dateNextLayout = (LinearLayout) findViewById(R.id.date_select_next_v_ll);
			if (datePreLayout != null) {
				datePreLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Previous day: stops the stream and talk, moves the timeline back one day
						// and reloads its bitmaps. A year below 10 is treated as no valid date, so
						// the timeline returns to today.
						albumPending = true;
						albumRequested = true;
						MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
						stopTalking();
						timelineScrollView.setCurrentDay(timelineScrollView.getCurrentDay() - 1);
						if (timelineScrollView.getCurrentYear() < 10) {
							timelineScrollView.resetToToday();
						}
						refreshTimelineBitmaps();
					}
				});
			}
			if (dateNextLayout != null) {
				dateNextLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						albumPending = true;
						albumRequested = true;
						MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
						stopTalking();
						// Next day: the same steps, one day forward.
						timelineScrollView.setCurrentDay(timelineScrollView.getCurrentDay() + 1);
						refreshTimelineBitmaps();
					}
				});
			}
			liveTimeText = (TextView) findViewById(R.id.live_time_tv);
			dateScreenImg = (ImageView) findViewById(R.id.playback_date_screen_img);
			if (dateScreenImg != null) {
				dateScreenImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The date picker is inflated anew on each tap. It starts at the
						// timeline's day start, which is in seconds and so is multiplied by 1000.
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						popupView = inflater.inflate(R.layout.timeline_choose_dialog, null);
						initAlbumPopup();
						kankan.wheel.widget.timewheeltools.ScreenInfo screenInfo = 
								new kankan.wheel.widget.timewheeltools.ScreenInfo(LiveViewYLianNvrActivity.this);

						dateWheel = new kankan.wheel.widget.timewheeltools.WheelMain(popupView, 0);
						dateWheel.screenheight = screenInfo.getHeight();
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(timelineScrollView.getToadyStartTime() * 1000L);
						currentYear = calendar.get(Calendar.YEAR);
						currentMonth = calendar.get(Calendar.MONTH);
						currentDay = calendar.get(Calendar.DAY_OF_MONTH);
						selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
						selectedMinute = calendar.get(Calendar.MINUTE);
						dateWheel.initDateTimePicker(currentYear, currentMonth, currentDay, selectedHour, selectedMinute);
						if (albumPopup != null) {
							albumPopup.showAtLocation(findViewById(R.id.rlmonitor), Gravity.CENTER, 0, 0);
						}
						bindAlbumButtons();
					}
				});
			}

			refreshTimelineBitmaps();
			timelineScrollView.setCurrentShowEventType((byte) bitmapChannel);
		}
	}

	/**
	 * Requests the record bitmap for the timeline's day from the source chosen by eventOrigin,
	 * after resetting an unset date to today. With no source chosen, only the end-time label
	 * changes.
	 */
	private void refreshTimelineBitmaps() {
		Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		if (timelineScrollView.getCurrentYear() < 10) {
			timelineScrollView.resetToToday();
		}
		int startTime = timelineScrollView.getToadyStartTime();
		int toadyEndTime = timelineScrollView.getToadyEndTime();
		if (liveTimeText != null) {
			// The label shows the local time of the day's end, a seconds value turned into
			// milliseconds.
			liveTimeText.setText(DateUtils.getLocalTime(toadyEndTime * 1000L) + "");
		}
		if (1 == eventOrigin) {
			MainCameraFragment.channelManagement.getUserNVR_NVRRecordBitmap(deviceInfo.UID,
					channelIndex, deviceInfo.getiChannel(), startTime, toadyEndTime);
		} else if (eventOrigin == 2) {
			MainCameraFragment.channelManagement.getUserNVR_IPCRecordBitmap(deviceInfo.UID,
					channelIndex, deviceInfo.getiChannel(), startTime, toadyEndTime);
		}
	}

	/**
	 * Sizes the monitor to the screen width times aspectRatio; for example, 1080 pixels wide gives
	 * (int) 607.5 = 607 pixels high. The container is resized only in portrait, and the grid is
	 * rebuilt with a forced reset 2 seconds later.
	 */
	private void adjustMonitorLayout() {
		monitorLayout = (RelativeLayout) findViewById(R.id.monitor_rl);
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		RelativeLayout.LayoutParams monitorLayoutParams = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * aspectRatio));
		monitor.setLayoutParams(monitorLayoutParams);
		if (monitorLayout != null && !isLandscape) {
			monitorLayout.setLayoutParams(monitorLayoutParams);
		}
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				layoutSettingPanel(true);
			}
		}, 2000);
	}

	/**
	 * Builds one GridView page and one indicator radio button per page. The radio group's and
	 * pager's tags act as a cache, so pages and adapter are built again only after a forced reset.
	 * totalItems is the page count. Cell height is (height - indicator height) / rows; for
	 * example, 900 pixels with a 30-pixel indicator and 2 rows gives 435.
	 */
	private void setupPageGrid(int gridHeight, int totalItems, boolean forceReset) {
		// the first height passed in is kept and reused on later calls
		if (savedGridHeight == 0) {
			savedGridHeight = gridHeight;
		} else {
			gridHeight = savedGridHeight;
		}
		if (forceReset) {
			modeRadioGroup.setTag(null);
			childViewPager.setTag(null);
		}
		if (modeRadioGroup.getTag() == null) {
			List<View> pageViews = new ArrayList<View>();
			modeRadioGroup.removeAllViews();
			if (channelsPerRow == 4) {
				childViewPager.setRowNum(2);
			} else if (channelsPerRow == 9) {
				childViewPager.setRowNum(3);
			}
			for (int i = 0; i < totalItems; i++) {
				GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.item_nvr_child_gridview,
						null);
				gridView.setSelector(new ColorDrawable(0));
				if (channelsPerRow == 4) {
					gridView.setNumColumns(2);
				} else if (channelsPerRow == 9) {
					gridView.setNumColumns(3);
				}
				NvrGridAdapter gridAdapter = new NvrGridAdapter(i,this, totalItems,(gridHeight-modeRadioGroup.getLayoutParams().height)/childViewPager.getRowNum());
				gridView.setAdapter(gridAdapter);
				gridView.setBackgroundColor(getResources().getColor(R.color.gray_light));
				pageViews.add(gridView);
				RadioButton rb = new RadioButton(this);
				rb.setButtonDrawable(R.drawable.home_rb_selector);
				rb.setClickable(false);
				rb.setGravity(Gravity.CENTER);
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 8, 0);
				lp.weight = 1.0f;
				modeRadioGroup.addView(rb, lp);
			}
			// The page list is kept on the radio group's tag, and a null tag is what triggers a
			// rebuild.
			modeRadioGroup.setTag(pageViews);
		}
		// The adapter is kept on the pager's tag and built from the cached page list.
		pagerAdapter = (ViewListPagerAdapter) childViewPager.getTag();
		if (pagerAdapter == null) {
			pagerAdapter = new ViewListPagerAdapter((List<View>) modeRadioGroup.getTag());
			childViewPager.setTag(pagerAdapter);
		}
		childViewPager.setAdapter(pagerAdapter);
		((RadioButton) modeRadioGroup.getChildAt(nvrDeviceInfo.currentPage)).setChecked(true);
		// Restores the saved page; nvrDeviceInfo.currentPage has to be below the page count.
		childViewPager.setCurrentItem(nvrDeviceInfo.currentPage);
		childViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				((RadioButton) modeRadioGroup.getChildAt(pos)).setChecked(true);
				// Remembers the page and rebuilds the cells, because NvrGridAdapter fills cells
				// only during a layout pass.
				nvrDeviceInfo.currentPage = pos;
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Asks for the password of a locked channel and sends it with the channel's view account. The
	 * outcome arrives in editNvrDevicePwd and is shown by uiHandler.
	 */
	private void showPwdChangeDialog(final DeviceInfo deviceInfo) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View view = alertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		alertDialog.setView(view);
		drawableEditText = view.findViewById(R.id.camera_connect_pwd_et);
		TextView cancel = view.findViewById(R.id.name_change_cancel);
		TextView ok = view.findViewById(R.id.name_change_ok);
		TextView pwdTv =view.findViewById(R.id.pwd_tv);
		pwdTv.setText(getString(R.string.ipc_pwd1)+getString(R.string.setting_channel_tx)+deviceInfo.getiChannel()+getString(R.string.ipc_pwd2));
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = drawableEditText.getText().toString();
				if (pwd.length() == 0) {
					getHelper().showMessage(R.string.configuration_info);
				} else if (deviceInfo != null) {
					editDevicePwd(deviceInfo, pwd);
					alertDialog.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// Bounds are set because setCompoundDrawables draws each drawable at its bounds, which are
		// empty until set.
		seenDrawable = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
		unseenDrawable = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
		seenDrawable.setBounds(0, 0, seenDrawable.getIntrinsicWidth(), seenDrawable.getIntrinsicHeight());
		unseenDrawable.setBounds(0, 0, unseenDrawable.getIntrinsicWidth(), unseenDrawable.getIntrinsicHeight());
		drawableEditText.setDrawableListener(drawableListener);
		alertDialog.show();
	}

	private void editDevicePwd(final DeviceInfo deviceInfo, String pd) {
		MainCameraFragment.channelManagement.editDevicePwdFromNvr(deviceInfo.UID, deviceInfo.getiChannel(),
				deviceInfo.viewAccount, pd);
	}

	/**
	 * Registers the saved JPEG with MediaStore so gallery apps list it.
	 */
	private void addImageToGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}



	/**
	 * Edits an existing preset: its name and, for a guarded preset, its switch and delay. One
	 * Dialog instance is reused across calls and given a fresh content view each time.
	 */
	private void showPresetDialog(String preset_name, PresetInfo presetInfo) {
		guardsEnabled = false;
		guardsSwitchOn = false;
		if (presetDialog == null)
			presetDialog = new Dialog(this, R.style.preset_dialog);

		View view = presetDialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, null);
		presetDialog.setContentView(view);
		presetDialog.setCanceledOnTouchOutside(false);
		EditText presetName = (EditText) view.findViewById(R.id.add_preset_name_et);
		TextView cancel = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView ok = (TextView) view.findViewById(R.id.name_change_ok);

		RelativeLayout watchTimeLayout = ((RelativeLayout) view.findViewById(R.id.watch_time_rl));
		final EditText timeSeconds = ((EditText) view.findViewById(R.id.time_seconds_et));
		final ImageView guardsEnableIV = (ImageView) view.findViewById(R.id.guards_enable_iv);
		final ImageView guardsSwithIV = (ImageView) view.findViewById(R.id.guards_switch_iv);
		final RelativeLayout guardsSwithRL = (RelativeLayout) view.findViewById(R.id.guards_switch_rlayout);
		// A guarded preset opens with guarding on, showing its stored switch and delay.
		if (presetInfo.isGurads()) {
			guardsEnabled = true;
			guardsEnableIV.setImageResource(R.drawable.setting_switch_on);
			watchTimeLayout.setVisibility(View.VISIBLE);
			guardsSwithRL.setVisibility(View.VISIBLE);
			if (presetInfo.getFgSwitch() == 1) {
				guardsSwitchOn = true;
				guardsSwithIV.setImageResource(R.drawable.setting_switch_on);
			}
			timeSeconds.setText(presetInfo.getwDelaySec()+"");
		}
		guardsEnableIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guardsEnabled = !guardsEnabled;
				if (guardsEnabled) {
					guardsEnableIV.setImageResource(R.drawable.setting_switch_on);
					watchTimeLayout.setVisibility(View.VISIBLE);
					guardsSwithRL.setVisibility(View.VISIBLE);
				} else {
					guardsEnableIV.setImageResource(R.drawable.setting_switch_off);
					watchTimeLayout.setVisibility(View.GONE);
					guardsSwithRL.setVisibility(View.GONE);
				}
			}
		});
		guardsSwithIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guardsSwitchOn = !guardsSwitchOn;
				if (guardsSwitchOn) {
					guardsSwithIV.setImageResource(R.drawable.setting_switch_on);
				} else {
					guardsSwithIV.setImageResource(R.drawable.setting_switch_off);
				}
			}
		});
		presetName.setText(preset_name);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = presetName.getText().toString().trim();
				String timeStr = timeSeconds.getText().toString().trim();
				// An unchanged name on an unguarded preset is reported as a repeat, and nothing is
				// sent.
				if (preset_name.equals(name) && !presetInfo.isGurads()) {
					ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_name_repeat));
				} else {
					if (name != null && name.length() > 0) {
						if (name != null && name.getBytes().length >= 32) {
							ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.input_tips));
							return;
						}
						if (guardsEnabled) {
							if (timeStr.isEmpty()){
								ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
								return;
							}else {
								int setTime;
								try {
									setTime = Integer.valueOf(timeStr);
								} catch (NumberFormatException e) {
									ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
									return;
								}
								if (setTime>300 ){
									ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
									return;
								}
							}
							// Guarded presets are always rewritten into slot 31; the delay string
							// has already been validated.
							MainCameraFragment.channelManagement.rePresetGuards(deviceUid, channelIndex,name , 31, guardsSwitchOn?1:0, Integer.valueOf(timeStr));
						}else {
							// Plain rename of the preset at its own index.
							MainCameraFragment.channelManagement.rePreset(deviceUid, channelIndex,name, presetInfo.getPresetIndex());
						}

					} else {
						ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.input_preset_name_tip));
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presetDialog.dismiss();
			}
		});
		presetDialog.show();
	}


	/**
	 * Decodes one H.264 frame into one of two alternating RGB_565 bitmaps, publishes it as
	 * currentBitmap and then calls pushFrame. It runs on the thread that delivers
	 * callBackH264Data, so UI work is posted with runOnUiThread.
	 */
	private void decodeFrame(String did, byte[] data, int frameType, int length, int frameCount, int unCount, int index, AVFrame frame) {

		this.avFrame = frame;

		// The decoder is created on the first frame, and again after onDestroy has cleared
		// decoderReady.
		if (!decoderReady) {
			if (h264Decoder != null) {
				h264Decoder.release();
				h264Decoder = null;
			}
			h264Decoder = new H264Decoder();
			decoderReady = true;
			frameBitmaps[0] = null;
			frameBitmaps[1] = null;
		}

		boolean decoded = h264Decoder.decode(data, length, 0);
		if (decoded) {
			// A decoded I-frame (type 1) unlocks drawing and recording.
			if (frameType == 1) {
				startIsIFrame = true;
			}

			this.frameWidths[0] = h264Decoder.getWidth();
			this.frameHeights[0] = h264Decoder.getHeight();

			// Alternates the slot: 0, 1, 0, …
			currentBitmapIndex = (currentBitmapIndex + 1) % this.frameBitmaps.length;
			// If the frame size has changed, both buffers are recycled and this frame is dropped;
			// the next frame finds an empty slot and allocates at the new size. Example: a switch
			// from 640x360 to 1280x720 loses one frame.
			if (this.frameBitmaps[currentBitmapIndex] != null && (this.frameBitmaps[currentBitmapIndex].getWidth() != this.frameWidths[0] || this.frameBitmaps[currentBitmapIndex].getHeight() != this.frameHeights[0])) {
				if (this.frameBitmaps[0] != null) {
					this.frameBitmaps[0].recycle();
				}
				if (this.frameBitmaps[1] != null) {
					this.frameBitmaps[1].recycle();
				}

				this.frameBitmaps[0] = null;
				this.frameBitmaps[1] = null;
				return;
			} else {
				if (this.frameBitmaps[currentBitmapIndex] == null || this.frameBitmaps[currentBitmapIndex].isRecycled()) {
					// RGB_565 uses 2 bytes per pixel, so a 1280x720 buffer takes 1,843,200 bytes.
					this.frameBitmaps[currentBitmapIndex] = Bitmap.createBitmap(this.frameWidths[0], this.frameHeights[0],
							Bitmap.Config.RGB_565);
				}
				h264Decoder.toBitmap(this.frameBitmaps[currentBitmapIndex]);
				this.currentBitmap = this.frameBitmaps[currentBitmapIndex];
				if (progressBar.isShowing()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							progressBar.dismiss();

						}
					});
				}

				decodeSuccessCount = decodeSuccessCount + 1;
			}
		} else {
			decodeErrorCount = decodeErrorCount + 1;
			LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(),
					index + "decode error type = " + frameType + "  , selfFram = " + selfFrameCount + "  , size = " + length);
		}

		// Also runs after a decode error, drawing the previous bitmap if drawing is allowed.
		pushFrame();
	}



	/**
	 * Lays out the channel grid. The page count is the child count divided by channelsPerRow,
	 * rounded up, so 10 channels at 4 per page make 3 pages. The grid is built once the panel has
	 * a measured height, and also immediately with a forced reset when hasNVRs is true. An empty
	 * child list leaves the panel untouched.
	 */
	private void layoutSettingPanel(boolean hasNVRs) {
		if (nvrDeviceInfo.getNvrList().size() != 0) {
			int rows;
			if (nvrDeviceInfo.getNvrList().size() % channelsPerRow == 0) {
				rows = nvrDeviceInfo.getNvrList().size() / channelsPerRow;
			} else {
				rows = nvrDeviceInfo.getNvrList().size() / channelsPerRow + 1;
			}

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) settingPanelLayout.getLayoutParams();
			layoutParams.topMargin = 16;
			layoutParams.leftMargin = 9;
			layoutParams.rightMargin = 9;
			settingPanelLayout.setLayoutParams(layoutParams);
			final int rowCount = rows;
			// The listener removes itself on the first layout, so each call builds the grid once
			// from it.
			settingPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					settingPanelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					// The measured panel height is used unless panelHeight overrides it.
					if (panelHeight == 0) {
						setupPageGrid(settingPanelLayout.getHeight(), rowCount, false);
					} else {
						setupPageGrid(panelHeight, rowCount, false);
					}
				}
			});
			if (hasNVRs) {
				LogHelper.d("  live_setting_panel_ll.getHeight():" + settingPanelLayout.getHeight());
				setupPageGrid(settingPanelLayout.getHeight(), rows, true);
			}
		}

	}

	/**
	 * Writes the bitmap as a quality-90 JPEG, overwriting any existing file, then registers it
	 * with the gallery. It returns false for an empty path or a write error, and in that case
	 * nothing is registered.
	 */
	private boolean saveBitmap(String path, Bitmap mBitmap) {
		if (path == null || path.length() <= 0) {
			return false;
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(path, false);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return false;
		}
		addImageToGallery(new File(path));
		return true;
	}

	/**
	 * Collects photos and videos of this channel. Recorder channels use a subfolder named by
	 * channel number, the same one startRecording writes to. Names containing .JPG or .MP4 in any
	 * case are counted, and videos under 25 KiB (25,600 bytes) are deleted instead of listed.
	 */
	private void loadLocalImages(File localDir) {
		File deviceDir;
		if (deviceInfo.isNvrHost || deviceInfo.isNvr) {
			deviceDir = new File(localDir.getAbsolutePath() + "/" + deviceInfo.getiChannel());
		} else {
			deviceDir = new File(localDir.getAbsolutePath() + "/");
		}

		if (deviceDir.exists()) {
			File[] files = deviceDir.listFiles();
			for (File file : files) {
				if (!file.isDirectory() && file.isFile() && (file.getName().toUpperCase().contains(".JPG") || file.getName().toUpperCase().contains(".MP4"))) {
					Log.v("getDeviceImages", "file.getTotalSpace() =" + file.getTotalSpace());
					if (file.getName().toUpperCase().contains(".MP4") && file.length() < 25 * 1024) {
						file.delete();
					} else {
						ImageInfo info = new ImageInfo();
						info.name = file.getName();
						info.path = file.getAbsolutePath();
						info.uri = "file://" + info.path;
						info.lastModifed = file.lastModified();
						info.device = deviceInfo;
						if (info.path.toUpperCase().contains(".MP4")) {
							info.isRecodeImage = true;
						} else {
							info.isRecodeImage = false;
						}
						allImageList.add(info);
						// The formatted time starts with yyyy-MM-dd, so its first 10 characters
						// are the day key.
						String k = DateUtils.getStringTime(info.lastModifed, "yyyy-MM-dd  HH-mm-ss").substring(0, 10);
						if (!imagesByDate.containsKey(k)) {
							// A new day gets its own list, and dayImageList ends up pointing at
							// the last day created.
							dayImageList = new ArrayList<ImageInfo>();
							dayImageList.add(info);
							imagesByDate.put(k, dayImageList);
						} else {
							imagesByDate.get(k).add(info);
						}
					}

				}
			}
		}
	}

	/**
	 * Records when the first I-frame after a stream switch arrives; a frame of type 0 before that
	 * is only logged.
	 */
	private void checkIFrame(String did, byte[] data, int frameType, int length, int frameCount, int unCount, int index, AVFrame frame) {
		this.avFrame = frame;
		if (frameType == 0 && !deviceInfo.isHaveIframe) {
			LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(), "No I frame after the switch");
		} else {
			deviceInfo.isHaveIframe = true;
			startIsIFrame = true;
		}
	}

	/**
	 * Shows the record source panel with the scale animation, or hides it, and remembers which.
	 */
	private void setRecordPanelVisible(boolean visible) {
		if (visible) {
			scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scaleanimation);
			recordPanelLayout.startAnimation(scaleAnimation);
			recordPanelLayout.setVisibility(View.VISIBLE);
		} else {
			recordPanelLayout.setVisibility(View.GONE);
		}
		recordPanelVisible = visible;
	}

	private void setDQFlag(boolean flag) {
		this.flagDQ = flag;
	}

	/**
	 * Highlights one of the four top tabs and closes popupWindow; an index outside 0 to 3 only
	 * closes it.
	 */
	private void selectTopTab(int index) {
		popupWindow.dismiss();
		if (index == 0) {
			topTab1.setBackgroundColor(getResources().getColor(R.color.blue));
			topTab2.setBackgroundColor(Color.TRANSPARENT);
			topTab3.setBackgroundColor(Color.TRANSPARENT);
			topTab4.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 1) {
			topTab1.setBackgroundColor(Color.TRANSPARENT);
			topTab2.setBackgroundColor(getResources().getColor(R.color.blue));
			topTab3.setBackgroundColor(Color.TRANSPARENT);
			topTab4.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 2) {
			topTab1.setBackgroundColor(Color.TRANSPARENT);
			topTab2.setBackgroundColor(Color.TRANSPARENT);
			topTab3.setBackgroundColor(getResources().getColor(R.color.blue));
			topTab4.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 3) {
			topTab1.setBackgroundColor(Color.TRANSPARENT);
			topTab2.setBackgroundColor(Color.TRANSPARENT);
			topTab3.setBackgroundColor(Color.TRANSPARENT);
			topTab4.setBackgroundColor(getResources().getColor(R.color.blue));
		}
	}

	/**
	 * Highlights one of the three middle tabs, then closes popupWindow.
	 */
	private void selectMiddleTab(int index) {
		if (index == 0) {
			middleTab1.setBackgroundColor(getResources().getColor(R.color.blue));
			middleTab2.setBackgroundColor(Color.TRANSPARENT);
			middleTab3.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 1) {
			middleTab1.setBackgroundColor(Color.TRANSPARENT);
			middleTab2.setBackgroundColor(getResources().getColor(R.color.blue));
			middleTab3.setBackgroundColor(Color.TRANSPARENT);

		} else if (index == 2) {
			middleTab1.setBackgroundColor(Color.TRANSPARENT);
			middleTab2.setBackgroundColor(Color.TRANSPARENT);
			middleTab3.setBackgroundColor(getResources().getColor(R.color.blue));

		}
		popupWindow.dismiss();
	}

	/**
	 * Index 1 highlights the third tab and index 2 the second, the same mapping message 4692 uses.
	 */
	private void selectBottomTab(int index) {
		if (index == 0) {
			bottomTab1.setBackgroundColor(getResources().getColor(R.color.blue));
			bottomTab2.setBackgroundColor(Color.TRANSPARENT);
			bottomTab3.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 1) {
			bottomTab1.setBackgroundColor(Color.TRANSPARENT);
			bottomTab2.setBackgroundColor(Color.TRANSPARENT);
			bottomTab3.setBackgroundColor(getResources().getColor(R.color.blue));
		} else if (index == 2) {
			bottomTab1.setBackgroundColor(Color.TRANSPARENT);
			bottomTab2.setBackgroundColor(getResources().getColor(R.color.blue));
			bottomTab3.setBackgroundColor(Color.TRANSPARENT);
		}
		popupWindow.dismiss();
	}

	/**
	 * Highlights the disk or SD tab for the eventOrigin field, which onClick sets before calling,
	 * so the argument and the field agree. With sdPopupUp the chosen tab is marked selected on
	 * white; otherwise it turns blue with white text and a pressed icon. With no source, both tabs
	 * are cleared.
	 */
	private void updateRecordSourceTabs(int origin) {
		if (1 == eventOrigin) {
			if (sdPopupUp) {
				hddTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
				hddTabLayout.setSelected(true);
				sdTabLayout.setBackgroundColor(Color.TRANSPARENT);
				sdTabLayout.setSelected(false);
			} else {
				sdTabLayout.setBackgroundColor(Color.TRANSPARENT);
				hddTabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
				hddTabText.setTextColor(getResources().getColor(R.color.white));
				sdTabText.setTextColor(getResources().getColor(R.color.black));
				hddFileImage.setImageResource(R.drawable.live_icon_hard_disk_press);
				sdFileImage.setImageResource(R.drawable.selector_sd_file_img);
			}

		} else if (eventOrigin == 2) {
			if (sdPopupUp) {
				sdTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
				sdTabLayout.setSelected(true);
				hddTabLayout.setBackgroundColor(Color.TRANSPARENT);
				hddTabLayout.setSelected(false);
			} else {
				hddTabLayout.setBackgroundColor(Color.TRANSPARENT);
				sdTabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
				sdTabText.setTextColor(getResources().getColor(R.color.white));
				hddTabText.setTextColor(getResources().getColor(R.color.black));
				hddFileImage.setImageResource(R.drawable.selector_hdd_file_img);
				sdFileImage.setImageResource(R.drawable.live_icon_sd_card_press);
			}

		} else {
			hddTabLayout.setBackgroundColor(Color.TRANSPARENT);
			sdTabLayout.setBackgroundColor(Color.TRANSPARENT);
			if (sdPopupUp) {
				hddTabLayout.setBackgroundColor(Color.TRANSPARENT);
				hddTabLayout.setSelected(false);
				sdTabLayout.setBackgroundColor(Color.TRANSPARENT);
				sdTabLayout.setSelected(false);
			} else {
				sdFileImage.setImageResource(R.drawable.selector_sd_file_img);
				hddFileImage.setImageResource(R.drawable.selector_hdd_file_img);
				hddTabText.setTextColor(getResources().getColor(R.color.black));
				sdTabText.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

    /**
     * Switches the live stream to type 2 (VGA), 1 (HD) or 3 (1080p). It saves the current frame,
     * asks for the new stream, waits 500 ms on the calling thread (the UI thread when reached from
     * onClick), then stores the type and highlights the matching option.
     */
    private void setStreamQuality(int streamType) {
        progressBar.show();
        settingsPopup.dismiss();
        saveSnapshot();
        // The I-frame flag is reset so checkIFrame waits for a key frame of the new stream.
        deviceInfo.isHaveIframe = false;
        MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType, channelIndex);
        // Cleared so that the next initData starts the stream again.
        livePlaying = false;
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        this.streamType = streamType;
        vgaText
                .setTextColor(getResources().getColor(
                        R.color.font_white_black));
        if (this.streamType == 2) {
            vgaLayout
                    .setBackgroundColor(this.getResources().getColor(R.color.white));
            vgaText
                    .setTextColor(this.getResources().getColor(R.color.black));
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            labelBy.setText((this.getString(R.string.vga)));
        } else if (this.streamType == 1) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            hdLayout.setSelected(true);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            labelBy.setText((this.getString(R.string.hd)));
        } else if (this.streamType == 3) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            fl1080pLayout.setSelected(true);
            labelBy.setText((this.getString(R.string.hd1080p)));
        }
        qualityChanged = true;
    }

    /**
     * Sends the IR mode, closes the popup, waits 500 ms and then reads the device settings back.
     */
    private void setIrMode(int irMode) {
        MainCameraFragment.channelManagement.SetIRParam(deviceUid, irMode,
                channelIndex);
        dialogPopup.dismiss();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(
                deviceUid, channelIndex);
    }

    /**
     * Shows one bottom panel: 101 photos (with a rescan), 102 playback (binding the timeline and
     * showing the record source panel), 103 the channel grid, 104 presets. The record source panel
     * is hidden first, so only mode 102 shows it, and an unknown mode only hides it.
     */
    private void setViewMode(int mode) {
        if (forceViewModeRefresh || mode != defaultTab) {
            setRecordPanelVisible(false);
            defaultTab = mode;
            switch (mode) {
                case 101:
                    photoPanelLayout.setVisibility(View.VISIBLE);
                    playbackPanelLayout.setVisibility(View.GONE);
                    settingPanelLayout.setVisibility(View.GONE);
                    presetLayout.setVisibility(View.GONE);
                    bottomPanelLayout.setVisibility(View.VISIBLE);
                    loadPhotoList();
                    break;
                case 102:
                    initTimelineViews();
                    photoPanelLayout.setVisibility(View.GONE);
                    playbackPanelLayout.setVisibility(View.VISIBLE);
                    settingPanelLayout.setVisibility(View.GONE);
                    presetLayout.setVisibility(View.GONE);
                    bottomPanelLayout.setVisibility(View.VISIBLE);
                    setRecordPanelVisible(true);
                    break;
                case 103:
                    photoPanelLayout.setVisibility(View.GONE);
                    playbackPanelLayout.setVisibility(View.GONE);
                    settingPanelLayout.setVisibility(View.VISIBLE);
                    presetLayout.setVisibility(View.GONE);
                    bottomPanelLayout.setVisibility(View.VISIBLE);
                    break;
                case 104:
                    photoPanelLayout.setVisibility(View.GONE);
                    playbackPanelLayout.setVisibility(View.GONE);
                    settingPanelLayout.setVisibility(View.GONE);
                    presetLayout.setVisibility(View.VISIBLE);
                    presetInfoLayout.setVisibility(View.VISIBLE);
                    bottomPanelLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    // Shows the preset list, the loading view or the empty hint.
    private void refreshPresetListState() {
        if (presetList.size() > 0) {
            if (noPresetTipsLayout != null) {
                noPresetTipsLayout.setVisibility(View.GONE);
            }
            if (presetListView != null) {
                presetListView.setVisibility(View.VISIBLE);
            }
            if (emptyPresetView != null) {
                emptyPresetView.setVisibility(View.GONE);
            }
        } else if (presetListLoaded) {
            // List loaded but empty: the empty hint takes the place of the loading tip.
            if (emptyPresetView != null) {
                emptyPresetView.setVisibility(View.GONE);
            }
            if (noPresetTipsLayout != null) {
                noPresetTipsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (noPresetTipsLayout != null) {
                noPresetTipsLayout.setVisibility(View.GONE);
            }
            if (presetListView != null) {
                presetListView.setVisibility(View.GONE);
            }
            if (emptyPresetView != null) {
                emptyPresetView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Restarts the live stream of the current channel.
    private void reconnectPlay() {
        // Acts only on UIDs longer than 19 characters, the same check the connection handler
        // applies before reconnecting.
        if (deviceUid != null && deviceUid.length() > 19) {
            LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(), " reCon Play");
            deviceInfo.isHaveIframe = false;
            MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType, channelIndex);
            // The talk state is applied again so the device's audio matches audioRecording after
            // the restart.
            if (!audioRecording) {
                stopTalk();
            } else {
                startTalk();
                if (deviceInfo.getFgSupportAudioDuplex() == 0 && audioEnabled) {}
            }
            if (!audioRecording) {
                stopTalk();
            } else {
                startTalk();
                if (deviceInfo.getFgSupportAudioDuplex() == 0 && audioEnabled) {}
            }
            // The portrait preset views and volume sliders are bound again.
            initPresetViews();
        }
    }

    /**
     * Leaves the screen. It detaches the monitor, stops audio, returns the UID and the stream type
     * (under "camera_channel") as the result, cancels the reconnection loop, tells mainHandler the
     * device has left with message 77777, and finishes.
     */
    private void exitLiveView() {
        LogHelper.i("IOTCamera", "0000000000000000000000000");
        progressBar.show();
        if (monitor != null) {
            monitor.deattachCamera();
        }
        LogHelper.i("IOTCamera", "111111111111111111111111111");
        stopTalking();
        Bundle bundle = new Bundle();
        bundle.putString("dev_uuid", deviceUuid);
        bundle.putString("dev_uid", deviceUid);
        bundle.putByteArray("snapshot", null);
        bundle.putInt("camera_channel", streamType);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        isExiting = true;
        delayHandler.removeCallbacks(pendingTask);
        if (mainHandler != null) {
            Message message = mainHandler.obtainMessage(77777);
            message.obj = deviceUid;
            message.arg1 = -1;
            mainHandler.sendMessage(message);
        }
        pauseLive();
        finish();
        System.gc();
        LogHelper.i("IOTCamera", "this.mCamera\t\tthis.finish();");
    }

    /**
     * Replaces the content view with the landscape layout, so every view field is bound again. The
     * old monitor is detached and recycled before the new one is found. The quality options live
     * in the separately inflated popup view, so they survive and are simply re-highlighted.
     * initData restarts the stream if needed, and the timeline is hidden in this layout.
     */
    @SuppressLint("NewApi")
    private void switchToLandscape() {
        isLandscape = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕不锁屏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.new_nvr_live_view_landscape);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (monitor != null) {
            monitor.deattachCamera();
            monitor.recycled();
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitorLayout);
        monitor.setIsHorizontal(true);
        anchorView = (findViewById(R.id.mview_rl));
        monitor.setMaxZoom(3.0F);
        monitor.setHandle(uiHandler);
        currentTimeText = (TextView) findViewById(R.id.mytime);
        monitor.invalidate();

        initViews();

        findViewById(R.id.live_regulate_vertical_fl).setOnClickListener(this);
        findViewById(R.id.live_amplify_vertical_fl).setOnClickListener(this);
        findViewById(R.id.live_sound_vertical_fl).setOnClickListener(this);
        findViewById(R.id.live_calendar_vertical_fl).setOnClickListener(this);
        if (portraitIcon != null) {
            portraitIcon.setVisibility(View.GONE);
        }
        bottomControlLayout = (RelativeLayout) findViewById(R.id.control_bottom_new);
        titleLayout = (RelativeLayout) findViewById(R.id.live_title);
        // Alpha 148 of 255, about 58 percent opaque.
        titleLayout.getBackground().setAlpha(148);
        bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_ll);
        // Alpha 100 of 255, about 39 percent opaque.
        bottomMenuLayout.getBackground().setAlpha(100);
        idleTitleView = (TextView) findViewById(R.id.text_number);
        idleTitleView.setVisibility(View.GONE);
        newNumberText = (TextView) findViewById(R.id.text_number_new);
        if (!audioEnabled && !audioRecording) {
            speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            stopTalking();
        } else {
            if (audioEnabled && !audioRecording) {
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            }
            if (!audioEnabled && audioRecording) {
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            }
            if (audioEnabled && audioRecording) {
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
            }
        }
        if (streamType == 2) {
            vgaLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            vgaText
                    .setTextColor(this.getResources().getColor(R.color.black));
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            labelBy.setText((this.getString(R.string.vga)));
        } else if (streamType == 1) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            hdLayout.setSelected(true);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            labelBy.setText((this.getString(R.string.hd)));
        } else if (streamType == 3) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            fl1080pLayout.setSelected(true);
            labelBy.setText((this.getString(R.string.hd1080p)));
        }
        // initData runs after the views are bound because it writes to p2pModeLabel.
        initData();
        monitor.setmUid(deviceUid);
        monitor.setChannel(channelIndex);
        if (!StringUtils.isEmpty(currentNickName)) {
            nickNameView.setText(currentNickName);
        }
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
        }
        if (calendarPopup != null && calendarPopup.isShowing()) {
            calendarPopup.dismiss();
        }
        findViewById(R.id.timelineView).setVisibility(View.GONE);
    }

    /**
     * Replaces the content view with the portrait layout and rebinds everything in order: monitor,
     * title views, pager views (which set overlayLayout, needed by message 123), bottom panels,
     * and finally initData, which starts the stream and requests the portrait-only states.
     */
    @SuppressLint("NewApi")
    private void switchToPortrait() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕不锁屏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.new_nvr_live_view_portrait);
        getSupportActionBar().hide();
        isLandscape = false;

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        anchorView = (findViewById(R.id.mview_rl));
        idleTitleView = (TextView) findViewById(R.id.text_number);
        idleTitleView.setVisibility(View.VISIBLE);
        idleTitleView = (TextView) findViewById(R.id.text_number);
        idleTitleView.setVisibility(View.VISIBLE);
        if (portraitIcon != null) {
            portraitIcon.setVisibility(View.VISIBLE);
        }
        nineGridIcon = (ImageView) findViewById(R.id.show_nvr_nine_img);
        nineGridIcon.setOnClickListener(this);
        fourGridIcon = (ImageView) findViewById(R.id.show_nvr_four_img);
        fourGridIcon.setOnClickListener(this);
        if (channelsPerRow == 9) {
            nineGridIcon.setSelected(true);
        } else {
            fourGridIcon.setSelected(true);
        }
        // The 4- and 9-channel selectors are bound and marked but kept hidden.
        nineGridIcon.setVisibility(View.GONE);
        fourGridIcon.setVisibility(View.GONE);
        bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_ll);
        bottomMenuLayout.getBackground().setAlpha(100);
        getWindowManager().getDefaultDisplay().getWidth();
        double height = 0.4 * getWindowManager().getDefaultDisplay().getHeight();
        if (monitor != null) {
            monitor.deattachCamera();
            monitor.recycled();
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitorLayout);
        new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
        monitor.setIsHorizontal(false);
        monitor.setMaxZoom(3.0F);
        monitor.setHandle(uiHandler);
        // On HD builds the monitor is sized to 9/16 of the screen width.
        if (UbiaApplication.isHD) {
            adjustMonitorLayout();
        }
        findViewById(R.id.live_amplify_vertical_rl).setOnClickListener(this);
        findViewById(R.id.live_sound_vertical_rl).setOnClickListener(this);
        findViewById(R.id.live_calendar_vertical_rl).setOnClickListener(this);
        initViews();
        initPagerViews();

        initPanels();

        initData();
        monitor.invalidate();

        currentTimeText = (TextView) findViewById(R.id.mytime);

        wifiSignalImage = (ImageView) findViewById(R.id.wifi_signal_img);
        ssidText = (TextView) findViewById(R.id.ssid_name);
        // Placeholder text until the Wi-Fi state message arrives.
        ssidText.setText(getText(R.string.none)
                + "("
                + getText(R.string.tips_wifi_remote_device_timeout)
                + ")");
        sdSize = (TextView) findViewById(R.id.sd_size);
        motionLevel = (TextView) findViewById(R.id.motion_level);
        recordMode = (TextView) findViewById(R.id.record_mode);
        notifyMode = (TextView) findViewById(R.id.notify_mode);

        if (!audioEnabled && !audioRecording) {
            speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            stopTalking();
        } else {
            if (audioEnabled && !audioRecording) {
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            }
            if (!audioEnabled && audioRecording) {
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            }
            if (audioEnabled && audioRecording) {
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
            }
        }
        if (recodeHelper != null && recodeHelper.isRecording()) {
            ((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
        }
        vgaText.setTextColor(getResources().getColor(
                R.color.font_black_white));

        if (streamType == 2) {
            vgaLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            vgaText.setTextColor(this.getResources().getColor(R.color.black));
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            labelBy.setText((this.getString(R.string.vga)));
        } else if (streamType == 1) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            hdLayout.setSelected(true);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            labelBy.setText((this.getString(R.string.hd)));
        } else if (streamType == 3) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            fl1080pLayout.setSelected(true);
            labelBy.setText((this.getString(R.string.hd1080p)));
        }

        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
        }
        if (calendarPopup != null && calendarPopup.isShowing()) {
            calendarPopup.dismiss();
        }
        monitor.setmUid(deviceUid);
        monitor.setChannel(channelIndex);
        if (!StringUtils.isEmpty(currentNickName)) {
            nickNameView.setText(currentNickName);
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
     * Called by the timeline with an absolute time in seconds when the user picks a position;
     * values below 1,000,000,000 are ignored. It stops the stream, sends a seek with a new serial,
     * restarts listening and clears queued audio. 100 ms later it moves the timeline to the picked
     * time unless the user is still scrolling.
     */
    @Override
    public void onPlaybackCallback(int time) {
        if (time >= 1000000000) {
            // New serial for this seek; callBackH264Data drops playback frames still tagged with
            // the old one. Example: serial 4 becomes 5, and frames reporting 4 are discarded.
            seekEndTime++;
            MainCameraFragment.channelManagement
                .StopAllPPPPLivestream(deviceUid, channelIndex);
            switch (eventOrigin) {

                case 1:
                    if (deviceInfo != null)
                        MainCameraFragment.channelManagement.SeekNVRBitMapPlayBack(
                                deviceUid, channelIndex, deviceInfo.getiChannel(),
                                time, 0, seekEndTime, (byte) bitmapChannel);
                    break;
                case 2:
                    if (deviceInfo != null)
                        MainCameraFragment.channelManagement.SeekSDBitMapPlayBack(
                                deviceUid, channelIndex, deviceInfo.getiChannel(),
                                time, 0, seekEndTime, bitmapChannel);

                    break;

            }
            startAudioTalk();
            if (audioEngine != null) {
                audioEngine.clear();
                AudioPlayer3.getInstance().clear();
            }
            delayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!timelineScrollView.isScrolling) {
                        // Timeline offset in seconds from the day start; a time one hour after the
                        // day start gives 3600.
                        int cha = time - timelineScrollView.getToadyStartTime();
                        // Re-attaches the buffer counter so countback can pause and resume this
                        // playback.
                        MainCameraFragment.channelManagement.setgetCountBack(LiveViewYLianNvrActivity.this);


                        timelineScrollView.scrollToTime(cha);
                        pendingOperation = false;
                    } else {
                        Log.e("error", "设备正在操作！！！！！！！！！！");
                    }

                }
            }, 100);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.show();
                    }
                }
            });

            // Clearing both flags stops later bitmap arrivals from scrolling the timeline back to
            // the saved position.
            albumRequested = albumPending = false;
        }

    }

    @Override
    public void CallBackGetWIFIList(String uid, byte[] wifiData, int result) {

    }

    /**
     * Stops the recorder, with this activity as its callback, and stops listening.
     */
    public void stopRecording(int resolution, boolean isJpg) {
        pendingOperation = false;
        recodeHelper.setCallback(this);
        recodeHelper.stopRecord();
        stopLiveAudio();

    }

    /**
     * Swaps the right-hand compound drawable (index 2) between the seen and unseen icons and
     * switches the masking to match.
     */
    private void updatePasswordVisibility() {
        if (passwordVisible) {
            drawableEditText.setCompoundDrawables(drawableEditText.getCompoundDrawables()[0],
                drawableEditText.getCompoundDrawables()[1], seenDrawable,
                drawableEditText.getCompoundDrawables()[3]);
            drawableEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            drawableEditText.setCompoundDrawables(drawableEditText.getCompoundDrawables()[0],
                drawableEditText.getCompoundDrawables()[1], unseenDrawable,
                drawableEditText.getCompoundDrawables()[3]);
            drawableEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text.
        drawableEditText.setSelection(drawableEditText.getText().length());
    }

    /**
     * Builds the small popup from popup_i that setIrMode closes; a touch outside also closes it.
     */
    public void initPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_i, null);
        dialogPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogPopup.setAnimationStyle(R.style.AnimationPreview);
        dialogPopup.setFocusable(true);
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
        // overlayLayout is the window's root frame, which message 123 uses to draw the animated
        // snapshot over the whole screen.
        overlayLayout = (FrameLayout) getWindow().getDecorView().getRootView();
    }

    /**
     * Stops both talking and listening and resets the two icons; exceptions are printed and
     * swallowed.
     */
    protected void stopTalking() {
        try {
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

    /**
     * Starts listening. It takes the shared players and starts them under the activity lock. When
     * getfgNoSupportAudioIn is 0 it also starts the device's audio thread and, 300 ms later, the
     * recorder's audio stream.
     */
    protected void startTalking() {
        LogHelper.i("onTouch", "button_say.StartAudio");
        audioEngine = AudioPlayer3.getInstance();
        audioRecorder = AudioPlayer2.getInstance(audioEngine, this, this);
        resumeLive();
        synchronized (this) {
            audioPlaying = true;
            audioEngine.clear();
            audioRecorder.start();
            refreshAudioState();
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
        audioEnabled = true;
        soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
    }

    /**
     * Starts an MP4 recording in PHOTO_SAVE_URL/<uid>/<channel>/, the folder loadLocalImages
     * lists, and turns listening on first if it is off. The helper is registered with the channel
     * manager, and callBackH264Data writes frames to it once an I-frame has arrived.
     */
    public void startRecording(int resolution, boolean isJpg) {
        String UID = (UbiaApplication.PHOTO_SAVE_URL + deviceUid + "/" + deviceInfo.getiChannel()
            + "/");
        if (recodeHelper != null) {
            if (!recodeHelper.isRecording()) {
                File file = new File(UID);
                if (!file.exists()) {
                    file.mkdirs();
                }
                LogHelper.i("Thread", "=== recodeHelper StartRecode;===");
                if (!recodeHelper.isRecording()) {

                    if (!audioEnabled) {

                        startTalking();
                    }

                    String name = formatRecordDate();
                    VideoInfo videoinfo = new VideoInfo();
                    // Resolution 2, 1 and 3 map to 640x360, 1280x720 and 1920x1080 at 15 fps. Any
                    // other value leaves the VideoInfo size at its defaults.
                    videoinfo.fps = 15;
                    if (resolution == 2) {
                        videoinfo.videoWidth = 640;
                        videoinfo.videoHeight = 360;
                    } else if (resolution == 1) {
                        videoinfo.videoWidth = 1280;
                        videoinfo.videoHeight = 720;
                    } else if (resolution == 3) {
                        videoinfo.videoWidth = 1920;
                        videoinfo.videoHeight = 1080;
                    }

                    MainCameraFragment.channelManagement
                        .setRecodeHelper(deviceUid, recodeHelper);

                    // The file name is the formatted start time plus .mp4.
                    recodeHelper.startRecord(file.getAbsolutePath() + "/" + name + ".mp4",
                        videoinfo);
                    LogHelper.e("Thread", "=== recodeHelper recodeHelper.startRecord==");

                }
            }
        }
        pendingOperation = false;
    }

    public void onSeekProgress(int position) {
    }

    @Override
    public void CallBack_Get_Updatefileinfo(String uid, UpdateType updateType) {

    }

    /**
     * Shows a seconds count as a clock time, on the UI thread.
     */
    public void showPlaybackTime(final int seconds) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                timeText.setText("" + DateUtils.secToTime(seconds));
            }
        });

    }


    /**
     * Opens the preset popup in the loading state and requests the list; the popup is built on
     * first use.
     */
    private void showPresetPopup() {
        presetList.clear();
        presetAdapter.notifyDataSetChanged();
        if (emptyPresetView != null) {
            emptyPresetView.setVisibility(View.VISIBLE);
        }
        if (presetListView != null) {
            presetListView.setVisibility(View.GONE);
        }
        loadingPresets = true;
        MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);
        presetListRequested = true;
        if (presetPopup == null) {
            initPresetPopup();
        }
        presetPopup.showAtLocation(findViewById(R.id.mview_rl), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Encoded microphone data; it is sent to the device only while talking and only when
     * non-empty.
     */
    @Override
    public void AudioRecordData(byte[] data, int recLen, int codeId) {
        LogHelper.v("test", "AudioRecordData audioCodec=" + audioCodec + "   codeid=" + codeId);
        if (audioRecording && recLen > 0)
            MainCameraFragment.channelManagement.PPPPTalkAudioData(deviceUid, data, recLen, codeId);

    }

    /**
     * Device audio is queued for playback only while this activity is the running one and the
     * shared player is playing; all other audio is dropped.
     */
    @Override
    public void callBackAudioData(byte[] data, int length, int audioType, long timestamp) {
        if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && audioEngine != null
                && audioRecorder != null && audioRecorder.isPlaying()) {
            // Queue the received frame for the audio player
            AudioPacketHeader header = new AudioPacketHeader();
            AudioPacket packet = new AudioPacket();
            header.length = length;
            header.timestamp = timestamp;
            header.startCode = 16711935;
            packet.info = header;
            packet.data = data;
            audioEngine.enqueue(packet);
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

    /**
     * Applies device settings for this UID while the activity is running. Bytes 105 to 107 of
     * advanceData are capability flags, so the array has to be at least 108 bytes long, and byte
     * 75 is read unsigned and shifted right by one (0x07 gives 3).
     */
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
        if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && uid.equals(deviceUid)) {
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

    /**
     * Result of an SD format. 0 sets the global formatting flag and reloads the device settings;
     * anything else shows the failure toast.
     */
    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int result, int status) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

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

    /**
     * Only fgSupportPreset is used: it decides emptyVisibleFlag, and the first report queues
     * message 995 after 100 ms to show or hide the preset entry.
     */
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

        emptyVisibleFlag = fgSupportPreset == 1 ? true : false;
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
        // Entries are accepted only while a list request is open. Anything that
        // arrives after the end marker is dropped.
        if (loadingPresets) {
            // The end marker is queued after all entries, so the handler sees them in order; the
            // gate closes right after.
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

    /**
     * Microphone data for talking. The first call only creates the encoder and drops its data;
     * later calls pass data on only while talking.
     */
    @Override
    public void AudioEchoData(final byte[] data, final int recLen) {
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

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo disk) {

    }
	/**
	 * Forwards the result with paramType as the message code, for example 4690 after the IR mode
	 * change or 4692 for the tab state.
	 */
	@Override
	public void callBackGetSystemParamsResult(String DeviceID,
			int paramType, int result){
		if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && DeviceID.equals(deviceUid)){
			LogHelper.i("IOTCamera","xiao callBackGetSystemParamsResult did ="+DeviceID+"  mDevUID ="+deviceUid+"   paramType ="+paramType+"   result ="+result);
			if(DeviceID.equals(deviceUid)){
			Bundle b = new Bundle();
			b.putInt("Result", result);
			Message msg = new Message();
			msg.what = paramType;
			msg.setData(b);
			delayHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Same forwarding for the results of set requests.
	 */
	@Override
	public void callBackSetSystemParamsResult(String DeviceID, int paramType,
			int result) {
		if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && DeviceID.equals(deviceUid)){
			if(DeviceID.equals(deviceUid)){
				Bundle b = new Bundle();
				b.putInt("Result", result);
				Message msg = new Message();
				msg.what = paramType;
				msg.setData(b);
				delayHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Forwards notifications for this UID to delayHandler with msgType as the code (0 connection,
	 * 1 route, 2 frame watchdog).
	 */
	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && did.equals(deviceUid)){
			if(did!=null && did.equalsIgnoreCase(deviceUid)){
				LogHelper.v("test", "liveview  callBackMessageNotify  msgType＝"+msgType+"   param＝"+param+"  did:"+did);
				Bundle b=new Bundle();
				b.putInt("param", param);
				Message msg=new Message();
				msg.what=msgType;
				msg.setData(b);
				// Every notification clears startIsIFrame, so drawing and recording wait for the
				// next I-frame.
				this.startIsIFrame=false;
				this.delayHandler.sendMessage(msg);
			}
		}
	}
	@Override
	public void callBackGetWIFIList(String did, byte[] data,int datasize) {
		LogHelper.v("test", "liveview  callBackGetWIFIList");
		if(data.length>0){
			Bundle b=new Bundle();
			b.putByteArray("data", data);
			Message msg=new Message();
			msg.what=833;
			msg.setData(b);
			delayHandler.sendMessage(msg);
		}
	}
	/**
	 * Entry point for video. Live frames (header 10) count only for the channel on screen while
	 * gridMode is set, and playback frames (14 or 16) only when their serial equals seekEndTime.
	 * Accepted frames are decoded, recorded when allowed and counted, and I-frames also update the
	 * timeline and clock on the UI thread.
	 */
	@Override
	public synchronized void callBackH264Data(String did, byte[] data, int frameType, int size, int onlineNum,
			final int secTime, int channel, final AVFrame frame) {
		LogHelper.v("test", "ta --->H264Decoder.decode , type = " + frameType + "   sectime=" + secTime + "   onlinenum:" + onlineNum + ", size = " + size
				+ "   selfFram  =" + selfFrameCount + "   chn:" + channel + "    chn:" + frame.getChannel() + "    mDevice:" + deviceInfo
				+ "      isNeedDecoder:" + gridMode);
		if(deviceInfo!=null){
			// Header type 10 marks live video; setLiveMode records it for the no-frame watchdog.
			if(frame.getbHeadType()==10){
				setLiveMode(true);
				if(frame.getChannel()!=deviceInfo.getiChannel() || !gridMode){
					LogHelper.e("", "nvr\u89c6\u9891\u76f4\u64ad\uff0c\u901a\u9053\u53f7\u4e0d\u5339\u914d\uff0c\u4e22\u5f03  mDevice.getiChannel():"
							+ deviceInfo.getiChannel() + "  frame.getChannel():" + frame.getChannel());
					return;
				}
			}
			// Types 16 and 14 are playback; frames from an earlier seek carry an older serial and
			// are dropped.
			if(frame.getbHeadType()==16 || frame.getbHeadType()==14){
				setLiveMode(false);
				if(seekEndTime!=frame.getChannel()){
					LogHelper.e("", "nvr\u56de\u653e\uff0c\u901a\u9053\u64cd\u4f5c\u53f7\u4e0d\u5339\u914d\uff0c\u4e22\u5f03  bReqSerial\uff1a"
							+ seekEndTime + "  mDevice.getiChannel(): " + frame.getChannel());
					return;
				}
			}
			if(UbiaApplication.isMultiChannelDecoding){
				decodeFrame(did, data, frameType, size, onlineNum, secTime, channel, frame);
			}else{
				decodeFrame(did, data, frameType, size, onlineNum, secTime, channel, frame);
			}
			// Frames are written only while startIsIFrame is set and the helper has started.
			if(startIsIFrame && recodeHelper.isStarted()){
				recodeHelper.writeFrame(frame);
			}
			// The counts reset when they sum to 100, so the printed success count is also the
			// success percentage.
			if(decodeSuccessCount+decodeErrorCount==100){
				LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(),
						channel + "decode Success: " + decodeSuccessCount + " ,error: " + decodeErrorCount + " ,success rate : " + decodeSuccessCount + "%");
				decodeSuccessCount=0;
				decodeErrorCount=0;
			}
			// Tells uiHandler to dismiss the progress bar; uiHandler clears waitingFirstFrame on
			// the first such message.
			if(waitingFirstFrame && startIsIFrame){
				uiHandler.sendEmptyMessage(1);
			}
			// The viewer count text changes only when the reported number changes.
			if(this.onlineNumber!=onlineNum){
				this.onlineNumber=onlineNum;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(idleTitleView!=null){
							if(newNumberText!=null){
								newNumberText.setText(onlineNumberText+String.valueOf(onlineNumber));
							}
							idleTitleView.setText(onlineNumberText+String.valueOf(onlineNumber));
						}
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
				});
			}
			if(frameType==1){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.dismiss();
						int headType = frame.getbHeadType();
						// Headers 132, 12, 14 and 16 count as playback, and 10 and 128 as live.
						if(headType==132 || headType==12 || headType==14 || headType==16){
							//回放：按帧时间刷新时间轴
							if(timeText!=null && timelineScrollView!=null && !timelineScrollView.isTouching){
								seekStartTime=secTime;
								long timeMillis=(long)secTime*1000L;
								timeText.setText(""+DateUtils.utc_SecToTime(secTime));
								int offset=secTime-timelineScrollView.getToadyStartTime();
								timelineScrollView.scrollToTime(offset);
								// The first playback I-frame also sets the timeline's date from
								// the frame time, with the month made 1-based, and reloads that
								// day's bitmaps.
								if(!playbackDateInitialized){
									Calendar calendar=Calendar.getInstance();
									calendar.setTimeInMillis(timeMillis);
									currentYear=calendar.get(Calendar.YEAR);
									currentMonth=calendar.get(Calendar.MONTH)+1;
									currentDay=calendar.get(Calendar.DAY_OF_MONTH);
									timelineScrollView.setCurrentDay(currentDay);
									timelineScrollView.setCurrentMonth(currentMonth);
									timelineScrollView.setCurrentYear(currentYear);
									refreshTimelineBitmaps();
									playbackDateInitialized=true;
								}
							}
						}else if(headType==10 || headType==128){
							//直播：按本机时间刷新时间轴
							if(timeText!=null && timelineScrollView!=null && !timelineScrollView.isTouching){
								String now=new SimpleDateFormat("HH:mm:ss").format(new Date());
								timeText.setText(now);
								// Offset in seconds since the timeline's day start.
								int offset=(int)(System.currentTimeMillis()/1000L-timelineScrollView.getToadyStartTime());
								timelineScrollView.scrollToTime(offset);
							}
						}
					}
				});
			}
		}
	}
	@Override
	public void callBackIpcAllConfiguration(boolean isResultSuccess) {
		
	}
	@Override
	public void callBackRecordFileSearchResult(String did, byte[] data, int datasize, long value1, int value2,
			int value3, int value4, int value5) {
	}
	/**
	 * Forwards the Wi-Fi state as message 1112, with the state in arg1 and the UID in obj.
	 */
	@Override
	public void getWifiState(String did, int state, int value) {
		Message msg = new Message();
        msg.what = 1112;
		msg.obj = did;
		msg.arg1 = state;
		msg.arg2 = value;
		delayHandler.sendMessage(msg);
	}
	@Override
	public void getNvrDeviceInfoCallback(String did, String chnum,
			String devVer, String ability, String camerapn, String nvrpn,
			String timezone, byte[] struCameraInfo) {
		
	}
	@Override
	public void callBack_PushEventData(String did, byte[] data,int datasize, int index, int value1, int value2, int value3, 
			int value4, int value5, int value6) 
	{
	}
	@Override
	public void callBack_PlayBackControlResult(String did, int commanType,
			int result)
	{
	}
	
	/**
	 * Merges guard settings into the slot-31 entry of the list; when the list has no such entry,
	 * the report is dropped.
	 */
	@Override
	public void callback_GetPresetGuradsInfo(String did, String pBuf,
			int iCount, int fgSwitch, int wDelaySec)
	{
		
		for(PresetInfo item:presetList){
			if(item.getPresetIndex() == 31)
			{
				item.setPresetName(pBuf);
				item.setGurads(true);
				item.setFgSwitch(fgSwitch);
				item.setwDelaySec(wDelaySec);
				break;
			}
		}
	
	}
	/**
	 * Rename results reach presetHandler 100 ms later as 996 or 1000.
	 */
	@Override
	public void callback_presetReSuccess(boolean isSuccess) {
		if(isSuccess)
		{
			if(loadingDialog!=null)
				loadingDialog.dismiss();
			presetHandler.sendEmptyMessageDelayed(996, 100);
		}
		else
		{
			presetHandler.sendEmptyMessageDelayed(1000, 100);
		}
	}
	/**
	 * Delete results: 998 after 300 ms, or 1000 after 100 ms.
	 */
	@Override
	public void callback_presetDelOneSuccess(boolean isSuccess) {
		if(isSuccess)
		{
			if(presetPanelDialog!=null)
				presetPanelDialog.dismiss();
			presetHandler.sendEmptyMessageDelayed(998, 300);
		}
		else
		{
			presetHandler.sendEmptyMessageDelayed(1000, 100);
		}
	}
	/**
	 * Add results: 999 after 300 ms, or 1000 after 100 ms.
	 */
	@Override
	public void callback_presetAddSuccess(boolean isSuccess) {

		if(isSuccess)
		{
			if(presetPanelDialog!=null)
			{
				presetPanelDialog.changeAddStatus();
				presetPanelDialog.dismiss();
			} 
			presetHandler.sendEmptyMessageDelayed(999, 300);	
			
		}
		else
		{
			presetHandler.sendEmptyMessageDelayed(1000, 100);
		}
	
	}

	/**
	 * Flow control for playback based on the reported buffer count. Counts above 300 that exceed
	 * the value stored at the last switch, or below 150 that fall under it, add to one shared
	 * streak, not necessarily in a row. The 11th such report pauses or resumes playback, stores
	 * its count and resets the streak. Example: from lastCountValue 0, eleven reports above 300
	 * pause playback; after that, eleven reports below 150 resume it.
	 */
	@Override
	public void countback(int countback) {
		if(countback>300){
			if(countback>lastCountValue){
				countbackStreak+=1;
				if(countbackStreak>10){
					lastCountValue=countback;
					countbackStreak=0;
					if(!autoPauseDisabled)
						pausePlayback();
				}
			}
		}else if(countback<150){
			if(countback<lastCountValue){
				countbackStreak+=1;
				if(countbackStreak>10){
					lastCountValue=countback;
					countbackStreak=0;
					if(!autoPauseDisabled)
						resumePlayback();
				}
			}
		}
	}

	/**
	 * Stops listening. The icon is updated on the UI thread, and under the activity lock the
	 * player is stopped, its queue cleared and the device told to stop. 300 ms later the
	 * recorder's audio stream is stopped, the reverse of startTalking. Nothing is sent when the
	 * player was never created.
	 */
	protected void stopLiveAudio() {
		audioEnabled=false;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
		});
synchronized (this) {		
		if(audioRecorder!=null){
			audioRecorder.stop();
			
			audioEngine.clear();
			
			if(deviceInfo.getfgNoSupportAudioIn()==0)
			MainCameraFragment.channelManagement.PPPPStopAudio_CMD_Live(deviceUid,channelIndex);
			
			delayHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(deviceInfo.getfgNoSupportAudioIn()==0)
					MainCameraFragment.channelManagement.stopAudioFromNvr(deviceUid,channelIndex);
					
				}
			}, 300);
		}}
	}
	/**
	 * Starts talking when the encoder exists. It takes the shared players, waits 500 ms on the
	 * calling thread and checks the player state. Only state 1 starts the encoder, shows the talk
	 * indicator and asks the recorder to accept audio; any other state shows a hint on the UI
	 * thread.
	 */
	protected void startTalk() {
		LogHelper.i("onTouch","button_say.StartTalk");
		if(audioEncoder != null)
		{
			//初始化AudioEncoder
			audioEncoder.initRecorder();
        	audioEngine =  AudioPlayer3.getInstance();
        	audioRecorder = AudioPlayer2.getInstance(audioEngine,this,this);
        	resumeLive();
        	SystemClock.sleep(500);
        	int initRecorder = audioRecorder.getState();
   			if(initRecorder == 1)
   			{
   				resumeLive();
   				audioEncoder.StartEncoder();
   				audioEncoder.clearAllBuffer();
        		audioRecording = true;
        		if(controlIconB!=null){
        			controlIconB.setVisibility(View.VISIBLE);
        		}
        		speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
        		MainCameraFragment.channelManagement.startTalkToNvr(deviceUid, channelIndex);
   			}
   			else
   			{
   				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.showLong(LiveViewYLianNvrActivity.this, R.string.init_record_tip);
						
					}
				});
   			}
		}
	}
	/**
	 * Stops the encoder and player and tells the recorder, when an encoder exists; the flag and
	 * speaker icon are reset either way.
	 */
	protected void stopTalk() {
		LogHelper.i("onTouch","button_say.StopTalk");
		if(controlIconB!=null){
			controlIconB.setVisibility(View.GONE);
		}
		if(audioEncoder != null)
		{
			audioEncoder.StopRecord();
			pauseLive();
			MainCameraFragment.channelManagement.stopTalkToNvr(deviceUid, channelIndex);
		}
		audioRecording = false;
		speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
	}

	/**
	 * Saves the newest frame as <external storage>/LastSnapshot/<uid>/<uid><channel>.jpg, so
	 * channel 3's file name ends in 3.jpg. It runs before channel switches, before quality changes
	 * and on pause.
	 */
	public void saveSnapshot(){

		if(currentBitmap!=null&&deviceInfo!=null){
			if (FileUtils.isSDCardValid()) {
				
				File rootFileDirectroy = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/LastSnapshot/");
				File picNameFile = new File(rootFileDirectroy.getAbsolutePath()+"/"+deviceUid);
				// The root folder is created before the UID folder because mkdir makes only one
				// level.
				if(!rootFileDirectroy.exists()){
					try{
						rootFileDirectroy.mkdir();
					}catch(SecurityException e){
						
					}
				}
				if(!picNameFile.exists()){
					try{
						picNameFile.mkdir();
					}catch(SecurityException e){
						
					}
				}
				
				String captureName = picNameFile.getAbsoluteFile() + "/" +deviceUid+deviceInfo.getiChannel()+ ".jpg";
				Bitmap mBitmapCache = currentBitmap;

				LogHelper.i("IOTCamera", "抓图：" + captureName);
				if (mBitmapCache == null||mBitmapCache.isRecycled()) {
					LogHelper.v("IOTCamera", "this.bitmap is  null------------------");
					return;
				}
				if (mBitmapCache != null) {
					saveBitmap(captureName,mBitmapCache);
				}
				
			}else{
				
				Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.tips_no_sdcard).toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Resolves deviceInfo from the host's child list by channel number, or uses the host itself
	 * when it has no children. It then builds the layout for the current rotation and registers
	 * this screen with the Wi-Fi push, recorder settings, recorder and session managers.
	 */
	protected void initCallbacks(){
		channelStatus=-1;
		if(deviceInfo==null){
			if(!StringUtils.isEmpty(deviceUid)){
				DeviceInfo dev=MainCameraFragment.getexistDevice(deviceUid);
				if(dev!=null) {
					List<DeviceInfo> nvrInfoList = dev.getNvrList();
					nvrDeviceInfo = MainCameraFragment.getexistDevice(deviceUid);
					if (nvrInfoList != null && nvrInfoList.size() > 0) {
						// Children are matched by getiChannel, not by list position; with no
						// match, deviceInfo stays null.
						for(int i=0;i<nvrInfoList.size();i++){
							if(nvrInfoList.get(i).getiChannel()==channelIndex){
								deviceInfo=nvrInfoList.get(i);
								nickNameView.setText(deviceInfo.nickName);
								break;
							}
						}
					} else {
						deviceInfo = MainCameraFragment.getexistDevice(deviceUid);
					}
				}
			}
		}

		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// getOrientation returns the display rotation; 0 and 2 (0 and 180 degrees) get the
		// portrait layout.
		int orientation = manager.getDefaultDisplay().getOrientation();

		if (orientation==0||orientation ==2 ) {
			LogHelper.v("test",getClass().getSimpleName()+"   setupViewInPortraitLayout Current start time = "+System.currentTimeMillis());
            switchToPortrait();
			LogHelper.v("test",getClass().getSimpleName()+"   setupViewInPortraitLayout Current end time = "+System.currentTimeMillis());
		} else {
			switchToLandscape();
		}
		// Wi-Fi setting results 0 to 4 each show their toast and ask for the current Wi-Fi state
		// again; any other state only dismisses the progress bar.
		PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface() {
			@Override
			public void PushWifiStatecallback(final String UID,final int state) {
				LiveViewYLianNvrActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(progressBar!=null) {
							progressBar.dismiss();
						}
						if(state==1){
							ToastUtils.showShort(LiveViewYLianNvrActivity.this, getText(R.string.set_wifi_fail));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
							return;
						}
						if(state==0){

							ToastUtils.showShort(LiveViewYLianNvrActivity.this, getText(R.string.set_wifi_success));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
							return;
						}
						if(state==2){
							ToastUtils.showShort(LiveViewYLianNvrActivity.this,getText(R.string.set_wifi_2));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
							return;
						}
						if(state==3){
							ToastUtils.showShort(LiveViewYLianNvrActivity.this,getText(R.string.set_wifi_3));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
							return;
						}
						if(state==4){
							ToastUtils.showShort(LiveViewYLianNvrActivity.this,getText(R.string.set_wifi_4));
							MainCameraFragment.channelManagement.getWifiState(deviceUid,channelIndex);
						}

					}
				});
			}
		});

		NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {

			@Override
			public void setConversionNvrChannelResult(String UID, boolean result) {
				if(result){
					if(liveDeviceInfo !=null){
						deviceInfo = liveDeviceInfo;
						gridMode =true;
						audioEnabled =false;
						talkEnabled =false;
						stopLiveAudio();
						stopTalk();
						delayHandler.sendEmptyMessage(123);
					}
				}
			}

			@Override
			public void setNvrTimeZone(boolean result) {

			}

			@Override
			public void searchEventList(String uid,EventDeviceFragment.EventInfo info, boolean result) {

			}
			@Override
			public void setNvrChildRecordType(boolean result) {

			}

			@Override
			public void getNvrTimeZone(int mode, int dst, int tz) {

			}


			@Override
			public void getNvrChildRecordType(int type, int plan, boolean record) {

			}

		});

		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
			@Override
			public void getNvrInfo(String UID, boolean canbeConnected, final int resultType, int recogition) {

			}

			@Override
			public void startApConnectionListener(boolean result) {

			}

			@Override
			public void nvrChildConectInfo(DeviceInfo info, final int connectState) {
			}

			@Override
			public void addNvrDevice(String UID, boolean addres) {
			}

			@Override
			public void editNvrDevice(String UID, boolean result) {

			}

			@Override
			public void searchNvrDeviceInfo(boolean result, DeviceInfo devinfo) {

			}

			@Override
			public void replaceNvrChildChannel(boolean result) {

			}

			@Override
			public void getNvrDeviceList(String UID, boolean over, DeviceInfo devinfo) {
				// The child list arrives in packets. The final call publishes the collected list,
				// relays out the grid (124) and redraws it 200 ms later.
				if (over) {
					nvrDeviceInfo.setNvrList(nvrDeviceInfo.tempNvrList);
					delayHandler.sendEmptyMessage(124);
					delayHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (pagerAdapter != null) {
								pagerAdapter.notifyDataSetChanged();
							}
						}
					}, 200);

				} else {
					// The first packet of a new list starts it over
					if(devinfo.uSendPacketIndex==0) {
						// A packet with index 0 starts a new list. Each child then takes the
						// host's credentials and UID and its own last snapshot.
						nvrDeviceInfo.tempNvrList.clear();
					}
					devinfo.viewAccount = deviceInfo.viewAccount;
					devinfo.viewPassword = deviceInfo.viewPassword;
					devinfo.UID = deviceInfo.UID;
					devinfo.UUID = deviceInfo.UUID;
					devinfo.setSnapshot(FileUtils.getlastsnap(devinfo));
					nvrDeviceInfo.tempNvrList.add(devinfo);
				}
			}

			@Override
			public void channelHasNewChange(String devtUid) {
				// A change on this recorder restarts the child list download.
				if (devtUid.equals(deviceInfo.UID)) {
					nvrDeviceInfo.tempNvrList.clear();
					MainCameraFragment.channelManagement.getNvrDeviceList(devtUid);
				}
			}


			@Override
			public void getNvrApAccout(String UID, String bssid, boolean result) {

			}

			@Override
			public void delNvrDevice(String UID, boolean result) {

			}

			@Override
			public void getNvrChildDeviceConnectionState(String uid, int index, int value, int signal, boolean outtime) {
				// A timeout on index 0 only redraws; other reports update the stored connection
				// state and signal.
				if (outtime && index == 0) {
					delayHandler.sendEmptyMessage(125);
				} else {
					nvrDeviceInfo.setChildDevConnectionState(value, signal);
				}

			}

			@Override
			public void getNvrChildDeviceCurrentImg(String devtUid, int channel, Bitmap bitmap) {

			}

			@Override
			public void startPlayLive(boolean result) {
				// Stream start result. Failure shows message 406. Success enables grid mode and,
				// in liveMode, makes the picked channel current and shows it.
				if (!result) {
					livePlaying=false;
					delayHandler.sendEmptyMessage(406);
				} else {
					gridMode =true;
					livePlaying=true;

					if(liveMode&&liveDeviceInfo!=null){
						deviceInfo = liveDeviceInfo;
						channelIndex = deviceInfo.getiChannel();
                        gridMode =true;
						audioEnabled =false;
						talkEnabled =false;
						stopLiveAudio();
						stopTalk();
						delayHandler.sendEmptyMessage(123);
					}


				}
			}

			@Override
			public void editNvrDevicePwd(String UID, boolean result) {
				// Password change result, shown by uiHandler.
				if (result) {
					Message msg = uiHandler.obtainMessage(7777);
					msg.obj = UID;
					uiHandler.sendMessage(msg);
				} else {
					uiHandler.sendEmptyMessage(7778);
				}
			}

		});

		Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {
			@Override
			public void channelReCon(String uid, boolean result) {
				// Only the first successful reconnect of this device is handled. Channel 0 starts
				// the stream directly (408), other channels open a session channel first (407),
				// and message 409 follows after 3 seconds.
				if (deviceInfo != null && deviceInfo.UID.equals(uid) && (!channelReconnected)) {
					if (result) {
						channelReconnected = true;
						channelIndex = deviceInfo.getiChannel();
						if (channelIndex == 0) {
							delayHandler.sendEmptyMessage(408);
						} else {
							delayHandler.sendEmptyMessage(407);
						}

						delayHandler.sendEmptyMessageDelayed(409, 3000);
					} else {
						delayHandler.sendEmptyMessage(406);
					}
				}

			}

			@Override
			public void creatSessionChannel(boolean ret) {
				// Session channel ready: the stream is started (408), or the failure is reported
				// (406).
				if (ret) {
					delayHandler.sendEmptyMessage(408);
				} else {
					delayHandler.sendEmptyMessage(406);
				}
			}

			@Override
			public void exitSessionChannel( boolean result) {

			}



		});
	}



	/**
	 * Landscape only. It hides the title and control bars with a 200 ms fade and shows the compact
	 * viewer count, or shows the bars again and queues message 99 to hide them after 13 seconds.
	 * Queued 99 messages are not removed, so each still toggles when it fires.
	 */
	public void toggleOverlay() {
		if(!isLandscape){
			return;
		}
		// Taps are ignored while the timeline is being moved
        if(timelineScrollView!=null&&(timelineScrollView.isScrolling|| timelineScrollView.isTouching||timelineScrollView.isFlinging)){
            return;
        }
		if (autoRefresh) {
			autoRefresh = false;
			Animation fadeout = AnimationUtils.loadAnimation(this,android.R.anim.fade_out);
			fadeout.setDuration(200);
			bottomControlLayout.startAnimation(fadeout);
			bottomControlLayout.setVisibility(View.GONE);
			titleLayout.startAnimation(fadeout);
			titleLayout.setVisibility(View.GONE);
			newNumberText.setVisibility(View.GONE);
			idleTitleView.setVisibility(View.VISIBLE);
			findViewById(R.id.timelineView).setVisibility(View.GONE);
			firstLaunch=true;
		} else {
			autoRefresh = true;
			newNumberText.setVisibility(View.VISIBLE);
			idleTitleView.setVisibility(View.GONE);
			bottomControlLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
			Animation fadein = AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
			fadein.setDuration(200);
			// The timeline comes back unless timelineHidden is set.
			if(!timelineHidden) {
				findViewById(R.id.timelineView).setVisibility(View.VISIBLE);
			}
			bottomControlLayout.startAnimation(fadein);
			titleLayout.startAnimation(fadein);
			uiHandler.sendEmptyMessageDelayed(99, 13000);

		}
	}

	/**
	 * Builds the clear-presets confirmation popup; in onClick both of its buttons only close it.
	 */
	public void initClearPresetPopup() {
		clearPresetPopupView = LayoutInflater.from(this).inflate(
				R.layout.popup_create_group_d, null);
		clearPresetConfirmButton = (Button)clearPresetPopupView.findViewById(
				R.id.popup_create_group_create_d);
		clearPresetCancelButton = (Button)clearPresetPopupView.findViewById(
				R.id.popup_create_group_cancel_d);
		TextView tvEntiteCollectionHave=(TextView)clearPresetPopupView.findViewById(R.id.delsonsertxt);
		tvEntiteCollectionHave.setText(getText(R.string.clearpresettxt));
		clearPresetConfirmButton.setOnClickListener(this);
		clearPresetCancelButton.setOnClickListener(this);
		clearPresetPopup = new PopupWindow(clearPresetPopupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		clearPresetPopup.setFocusable(true);
		clearPresetPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		clearPresetPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		clearPresetPopup.setOutsideTouchable(true);
		clearPresetPopup.setBackgroundDrawable(new ColorDrawable(0));
		clearPresetPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				clearPresetPopup.dismiss();
			}
		});
		/* 触摸非popup区域关闭popup */
		clearPresetPopup.setTouchInterceptor(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					clearPresetPopup.dismiss();
				}
				return false;
			}});
	}

	/**
	 * Builds the quality popup. Its height is 252 pixels, 168 below a 1300-pixel screen height,
	 * and 378 with 1080p support; its width is a quarter of the screen, a fifth with preset
	 * support, and a seventh in landscape (1080 wide in portrait gives 270). onClick rebuilds it
	 * before each showing, so the sizes use the screen values current then.
	 */
	public void initSettingsPopup() {
		if (settingsPopupView == null)
			settingsPopupView = LayoutInflater.from(this).inflate(R.layout.live_setting_pop_ylian_in_up, null);
		initPopupViews();
		int popH = 36 * 7;
		if (screenHeight < 1300) {
			popH = 24 * 7;
		}
		settingsPopupWidth = screenWidth / 4;
		if (deviceInfo!=null&& deviceInfo.getFgSupport1080p() == 1) {
			popH = 54 * 7;
		}
		if (deviceInfo!=null&& deviceInfo.getFgSupportPreset() == 1) {
			settingsPopupWidth = screenWidth / 5;
		}
		if (isLandscape) {
			settingsPopupWidth = screenWidth / 7;
		}
		settingsPopup = new PopupWindow(settingsPopupView, settingsPopupWidth, popH, true);
		settingsPopup.setFocusable(true);
		settingsPopup.setOutsideTouchable(true);
		settingsPopup.setBackgroundDrawable(new ColorDrawable(0));
		settingsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				settingsPopup.dismiss();
			}
		});
	}


	/**
	 * Builds the 675-pixel preset popup and points the preset list fields at its views, so later
	 * list updates act on the popup.
	 */
	public void initPresetPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_preset, null);
		presetPopup = new PopupWindow(view, ((int) LayoutParams.MATCH_PARENT), 675);
		presetPopup.setAnimationStyle(R.style.AnimationPreview);
		ImageView back = (ImageView) view.findViewById(R.id.preset_back_iv);
		presetListView = (ListView) view.findViewById(R.id.liv_preset_lv);
		presetListView.setAdapter(presetAdapter);
		noPresetTipsLayout = (LinearLayout) view.findViewById(R.id.no_preset_tips_ll);
		emptyPresetView = (TextView) view.findViewById(R.id.getting_preset_tip);
		addPresetLayout = (LinearLayout) view.findViewById(R.id.add_preset_ll);
		addPresetLayout.setOnClickListener(this);
		presetPopup.setFocusable(true);
		presetPopup.setOutsideTouchable(true);
		presetPopup.setBackgroundDrawable(new ColorDrawable(0));
		back.setOnClickListener(this);
		presetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				presetPopupShowing=false;
				presetPopup.dismiss();
			}
		});
		/* 触摸非popup区域关闭popup */
		presetPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					presetPopup.dismiss();
				}
				return false;
			}
		});
	}



	/**
	 * Starts listening after a playback seek. It creates the shared players if missing, raises
	 * media volume to maximum and starts the device's audio thread, without the delayed
	 * recorder-side request that startTalking sends.
	 */
	protected void startAudioTalk() {
		LogHelper.i("onTouch", "button_say.StartAudio");
		synchronized (this) {
			if(audioEngine==null) {
				audioEngine = AudioPlayer3.getInstance();
			}
			if (audioRecorder == null) {
				audioRecorder = AudioPlayer2.getInstance(audioEngine, this,this);
				resumeLive();
			}
			audioEngine.clear();
			audioRecorder.start();
			setMaxVolume();
			MainCameraFragment.channelManagement.PPPPStartAudio_Thread(deviceUid,channelIndex);
		}
		audioEnabled =true;
		soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
        audioEnabled =true;
	}


	@Override
	public View makeView() {
		return new TextView(this);
	}
    /**
     * Handles rotation in place. Language is re-applied and the layout for the new orientation is
     * built, which rebinds all views and restarts the stream if needed.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeAppLanguage();
        firstLaunch=true;
               channelStatus  = -1;
       aspectRatio=(float)0.5625;
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        	//横屏
            currentTimeText.invalidate();
        	switchToLandscape();
    		isLandscape = true;
    		if(amplifyButton != null){
    			if(isLandscape){
    				amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
    			}else if(!isLandscape){
    				amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
    			}
    		}
        }else if (ori == Configuration.ORIENTATION_PORTRAIT) {
          //竖屏    
            currentTimeText.invalidate();
        	switchToPortrait();
    		isLandscape = false;
    		if(amplifyButton != null){
    			if(isLandscape){
    				amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
    			}else if(!isLandscape){
    				amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
    			}
    		}
        }
    }
    /**
     * Builds the portrait views and popups, reads the device UID and channel from the extras, and
     * starts a 5-second timer that reopens the preset gates. Stream start and callback
     * registration wait for onResume.
     */
    @SuppressWarnings("unused")
    public void onCreate(Bundle savedInstanceState) {

        LogHelper.v("test",getClass().getSimpleName()+"   onCreate Current start time = "+System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        errorShown = false;
        gestureDetector=new GestureDetector(this,new TalkGestureListener(this));
        setContentView(R.layout.new_nvr_live_view_portrait);
        // The default uncaught-exception handler applies to every thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(videoSaveListener));
        Bundle extras = this.getIntent().getExtras();
        deviceName=extras.getString("dev_nickName");
		initViews();
        this.audioEngine = new AudioPlayer3();
        audioEncoder=new AudioEncoder(this);
        progressBar = new MyProgressBar(this);
        progressBar.show();
        initPopup();
        resources=getResources();
		onlineNumberText = resources.getString(R.string.txtOnlineNumber);
		initSettingsPopup();
        initClearPresetPopup();
        screenHeight=this.getWindowManager().getDefaultDisplay().getHeight();
        try {
			// Version sub-name 13 selects the selected-tab style of the record source panel; any
			// failure falls back to the plain style.
			if("13".equals(UbiaApplication.getInstance().getVersionNameSub())){
				sdPopupUp = true;
				createSdSelectPopupUp();
			}else{
				createSdSelectPopup();
			}
		} catch (Exception e) {
			e.printStackTrace();
			createSdSelectPopup();
		}
        deviceNames = new ArrayList<String>();
        deviceListAdapter = new DeviceListAdapter(this, deviceNames);
        Bundle extrasBundle = this.getIntent().getExtras();
		this.deviceUid = extrasBundle.getString("dev_uid");
		this.deviceUuid = extrasBundle.getString("dev_uuid");
		this.channelIndex = extrasBundle.getInt("nvrChannel", 0);
		this.connStatus=extrasBundle.getString("conn_status");
        LogHelper.v("main", "Liveview onCreate this.mDevUID =" + deviceUid);
		active=true;
		loadingPresets = true;
        LogHelper.v("test",getClass().getSimpleName()+"   onCreate Current end time = "+System.currentTimeMillis());
        // every 5 seconds re-allow a refresh until the activity is destroyed
     	new Thread() {
	        	@Override
				public void run() {
				// Loops until onDestroy clears timerRunning, reopening canRefresh and refreshBusy
				// every 5 seconds.
				while(timerRunning){
					try {
	        			Thread.sleep(5000);
	        		} catch (InterruptedException e) {
	        			e.printStackTrace();
	        		}
	        		canRefresh = true;
	        		refreshBusy = false;
	        	}
	        }
        }.start();
     	clickListener=new ActionClickListener();       
     	PlayBackResult_Manager.getInstance().setmCallback(new PlaybackResultInterface() {
			@Override
			public void push_PlaybackResult(final int type, final int state,final int error) {
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressBar.dismiss();
						// Playback state 7 shows the end-of-recording toast, and error -1 the
						// failure toast.
						if(state==7){
							showToast(R.string.tips_play_record_end);
						}
						if(error==-1){
							showToast(R.string.tips_play_record_failed);
						}						
					}
				});
				
			}
		});
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    
    /**
     * Saves any recording, leaves a non-zero channel's session, stops the timer thread, releases
     * the decoder and monitor, leaves the screen and stops all streams.
     */
    protected void onDestroy() {
        stopRecordingIfActive();
        if (channelIndex!=0)
        	MainCameraFragment.channelManagement.exitSessionChannel(deviceUid,channelIndex);
        timerRunning = false;
        destroyed = true;
        active=false;
        if (decoderReady && h264Decoder!=null) {
            frameBitmaps[0]=frameBitmaps[1]=null;
            decoderReady = false;
            h264Decoder.release();
        }
        if (monitor!=null) {
            monitor.deattachCamera();
            monitor.recycled();
        }
        exitLiveView();
        MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid,channelIndex);
        pauseLive();
   		// deviceUid is cleared last, so the calls above still have it.
   		deviceUid = null;
        super.onDestroy();
    }
	public boolean onDown(MotionEvent e) {
    	LogHelper.i("IOTCamera", "222222\tonDown = false;222");
		return false;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
    }
    
    /**
     * Back in landscape returns to portrait: portrait is requested first to rotate now, then
     * SENSOR hands orientation back to the sensor. In portrait it leaves the screen and lets the
     * default handling finish.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isLandscape == true) {
				  System.gc();
                 isLandscape = false;
                 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换成竖屏
                 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				return true;
			}else{
				exitLiveView();
				pauseLive();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
    }
	public void onLongPress(MotionEvent e) {
		LogHelper.i("IOTCamera", "222222\tonLongPress");
    }

    /**
     * Updates the UID and status from the new intent; the channel stays as it was.
     */
    protected void onNewIntent (Intent intent) {
    	LogHelper.v("main", "LiveView onNewIntent " + "setIntent(intent) ");
    	this.setIntent(intent);
    	Bundle extrasBundle = this.getIntent().getExtras();
		this.deviceUid = extrasBundle.getString("dev_uid");
		this.deviceUuid = extrasBundle.getString("dev_uuid");
		this.connStatus=extrasBundle.getString("conn_status");
        LogHelper.v("main", "Liveview onNewIntent this.mDevUID =" + deviceUid);
    }    
    /**
     * Saves the last frame, stops the stream, clears livePlaying so onResume starts it again, and
     * stops all audio.
     */
    protected void onPause() {
        super.onPause();
        LogHelper.v("main", "LiveView on onPause");
        saveSnapshot();
        if (monitor != null && deviceUid != null && MainCameraFragment.channelManagement != null) {
            livePlaying = false;
            MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(deviceUid,channelIndex);
            monitor.deattachCamera();
        }
        stopTalking();
    }
    
    /**
     * initCallbacks rebuilds the layout and starts the stream again; an offline device closes the
     * screen at once.
     */
    @SuppressWarnings("unused")
	protected void onResume() {
        super.onResume();
         LogHelper.v("main", "LiveView on onResume");
         LogHelper.v("test",getClass().getSimpleName()+"   onResume Current start time = "+System.currentTimeMillis());
         progressBar.show();
         destroyed = true;
    	 albumOpened = false;
         initCallbacks();
         if (deviceInfo != null) {
	          MainCameraFragment.channelManagement.getWifiState(deviceInfo.UID, channelIndex);
	          if(!deviceInfo.online){
	     		 exitLiveView();
	             finish();
	     	 }
	     	 if(nickNameView!=null&&deviceInfo!=null&&deviceInfo.nickName!=null){
	     		 nickNameView.setText(deviceInfo.nickName);
	     	 }
	         channelStatus  = -1;
	         LogHelper.v("test",getClass().getSimpleName()+"   onResume Current time = "+System.currentTimeMillis());
	         deviceInfo.isNvrHost=true;
         }
    }


    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	System.out.println("\u6267\u884c  onSaveInstanceState");
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
    }

    public void onShowPress(MotionEvent e) {
		LogHelper.i("IOTCamera", "222222\tonShowPress222");
    }
	public boolean onSingleTapUp(MotionEvent ev) {
		toggleOverlay();
		LogHelper.i("IOTCamera", "onSingleTapUp.....................................");
		return false;
	}

    /**
     * Re-registers this activity as the play interface each time it becomes visible.
     */
    protected void onStart() {
        super.onStart();
        LogHelper.v("main", "LiveView on onStart");
        if(MainCameraFragment.channelManagement!=null){
        	MainCameraFragment.channelManagement.setPlayInterface(this);
        }
    }

    /**
     * Closes the preset gate so entries arriving while hidden are dropped.
     */
    protected void onStop() {
        loadingPresets = false;
        if (monitor!=null) monitor.deattachCamera();
        super.onStop();
        LogHelper.v("main", "LiveView on stop");
    }
	/**
	 * Wraps the date picker view in a full-width popup over a semi-transparent black background.
	 */
	protected void initAlbumPopup() {
        albumButton =(Button) popupView.findViewById(R.id.textview_dialog_album);
        albumCancelButton = (Button) popupView.findViewById(R.id.textview_dialog_cancel);
        
        albumPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        albumPopup.setFocusable(true);
        albumPopup.update();
        albumPopup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        albumPopup.setOutsideTouchable(true);
    }
   

	/**
	 * errorShown is set by the first call of any kind, so at most one error message is shown for
	 * the lifetime of this screen.
	 */
	public void playStartError(final int errorCode) {
		LogHelper.d("tip", "error Code = " + errorCode);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (errorCode < 0 && !errorShown) {
					String errorMessage = ErrorCodeRegisterControl.getErrorTipByErrorCode(errorCode);
					if (errorMessage != null) {
						ToastUtils.showLong(LiveViewYLianNvrActivity.this, errorMessage);
					}
				}
				errorShown=true;
			}
		});
	}
	/**
	 * Confirm reads the picked date in the form yyyy-MM-dd HH:mm, sets it on the timeline with the
	 * month made 1-based, and reloads that day's bitmaps.
	 */
	protected void bindAlbumButtons() {
		albumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                albumRequested=true;
                albumPending=true;
                MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid,channelIndex);
                stopTalking();
                long parse = DateUtils.getLongTime("yyyy-MM-dd HH:mm", dateWheel.getTime());
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(parse);
                currentYear = instance.get(Calendar.YEAR);
                currentMonth = instance.get(Calendar.MONTH) + 1;
                currentDay = instance.get(Calendar.DAY_OF_MONTH);
                if(timelineScrollView.getCurrentYear()<10){
                    timelineScrollView.resetToToday();
                }
                timelineScrollView.setCurrentDay(currentDay);
                timelineScrollView.setCurrentMonth(currentMonth);
                timelineScrollView.setCurrentYear(currentYear);
                if (albumPopup != null && albumPopup.isShowing()) {
                    albumPopup.dismiss();
                }
                MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid,channelIndex);
                refreshTimelineBitmaps();
                albumOpened = false;
            }
        });
		albumCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (albumPopup != null && albumPopup.isShowing()) {
					albumPopup.dismiss();
				}
			}
		});
	}
	
	/**
	 * Sets the media stream to its maximum without showing a volume UI (flags 0).
	 */
	public void setMaxVolume() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, max*1, 0);
    }

    /**
     * Drops queued audio when the channel manager asks.
     */
    @Override
	public void shouldClearBuffer() {
    	LogHelper.i("AudioBuffer","shouldClearBuffer.AudioBuffer.ClearAll");
    	if(null!=audioEngine){
        	audioEngine.clear();
        }	
	}

    /**
     * Clicks on the portrait bottom panel: the record toggle, photos, back to live in the channel
     * grid, and the preset panel.
     */
    private class ActionClickListener implements OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.viedo_playback_ll:
				toggleRecordingText();
				break;

			case R.id.photo_album_ll:
				setViewMode(101);

				break;

			case R.id.device_list_ll:
				// Back to the live grid: restarts the live stream, detaches the buffer counter and
				// resets the timeline.
				MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid,channelIndex);
				MainCameraFragment.channelManagement.setPlayInterface(LiveViewYLianNvrActivity.this);
				if (deviceInfo != null) deviceInfo.isHaveIframe=false;
				MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType,channelIndex);
				progressBar.show();

				setViewMode(103);
				MainCameraFragment.channelManagement.setgetCountBack(null);
				if(null!=audioEngine){
					audioEngine.clear();
				}
                if(timelineScrollView!=null){
                    timelineScrollView.resetToToday();
                }
				break;

			case R.id.live_preset_vertical_rl:
				// Ignored while the preset panel is open; otherwise the panel opens in the loading
				// state and the list is requested.
				if (presetLayout.getVisibility() == View.VISIBLE) return;
				setViewMode(104);
			
				
				presetList.clear();
				presetAdapter.notifyDataSetChanged();
				if (emptyPresetView!=null) emptyPresetView.setVisibility(View.VISIBLE);
				if (presetListView!=null) presetListView.setVisibility(View.GONE);
						
				loadingPresets = true;
	    		MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);
				break;				
			default:
				break;
			}
		}
	}
    /**
     * Adapter over plain name strings; only the title view of each row is filled.
     */
    private class DeviceListAdapter extends BaseAdapter {
        private  List<String> items = new ArrayList<String>();
        private Context context;

        public DeviceListAdapter(Context context , List<String> items) {
            this.context=context;
            this.items=items;

        }
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Every row is disabled, so taps on rows do nothing.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView titleView;
            TextView subTitleView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item,null);
                vh.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                vh.subTitleView = (TextView) convertView.findViewById(R.id.tvSubTitle);
                convertView.setTag(vh);
            }
            else {
                // Get the ViewHolder back to get fast access to the TextViews.
                vh = (ViewHolder) convertView.getTag();
            }
            vh.titleView.setText(""+getItem(position));
            return convertView;
        }
    }

    /**
     * Turns gestures on the talk buttons into talk actions.
     */
    public class TalkGestureListener extends GestureDetector.SimpleOnGestureListener {
        private Context context;

        TalkGestureListener(Context context) {
            this.context = context;
        }

        // 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
        @Override
        public boolean onDown(MotionEvent e) {
            Log.v("setOnTouchListener", "DOWN " + e.getAction());
            return false;
        }

        // 用户长按触摸屏
        @Override
        public void onLongPress(MotionEvent e) {
            Log.v("setOnTouchListener", "LONG " + e.getAction());
            // A long press starts talking unless timeline playback is running. The current listen
            // state is saved, and when not listening with a non-zero duplex flag, a duplex hint is
            // shown first.
            MyCamera currentCamera = MainCameraFragment.channelManagement.getexistCamera(deviceUid);
            if (currentCamera != null && !currentCamera.isStartLiveStream() && isTimelinePlayback) {
                showToast(getString(R.string.is_timeline_playback));
            } else {
                isLongPressed = true;
                savedAudioEnabled = audioEnabled;
                if (audioEnabled) {
                    startTalk();
                } else if (!audioEnabled) {
                    if (deviceInfo.getFgSupportAudioDuplex() != 0) {
                        showToast(R.string.SupportAudioDuplex);
                    }
                    startTalk();
                }
            }
        }

        // 用户按下触摸屏，并拖动，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            Log.v("setOnTouchListener", "SCROLL " + e2.getAction());
            return false;
        }

        // 用户按下触摸屏，超过TapTimeout仍未移动或松开时触发
        @Override
        public void onShowPress(MotionEvent e) {
            Log.v("setOnTouchListener", "SHOW " + e.getAction());
        }

        // 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.v("setOnTouchListener", "SINGLE UP " + e.getAction());
            // A single tap toggles talk based on whether talk is currently on.
            if (!audioRecording) {
                startTalk();
            } else {
                stopTalk();
            }
            return false;
        }
    }

    /**
     * Preset rows with replace, rename and delete buttons. Replace and delete wait for canRefresh,
     * and tapping a name moves the camera to that preset and highlights the row.
     */
    class PresetListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            PresetViewHolder holder;
            if (convertView == null) {
                holder = new PresetViewHolder();
                convertView = View.inflate(LiveViewYLianNvrActivity.this, R.layout.item_preset_in_liveview,
                        null);
                holder.nameView = (TextView) convertView.findViewById(R.id.preset_name_tv);
                holder.replaceView = (ImageView) convertView.findViewById(R.id.replace_tv);
                holder.renameView = (ImageView) convertView.findViewById(R.id.rename_tv);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.del_tv);
                convertView.setTag(holder);
            } else {
                holder = (PresetViewHolder) convertView.getTag();
            }
            final PresetInfo preset = presetList.get(position);
            holder.nameView.setText(preset.getPresetName());
            holder.replaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replace is sent only when no other operation is pending; the gate reopens on
                    // a result or when the 5-second timer fires.
                    if (canRefresh) {
                        MainCameraFragment.channelManagement.replacePreset(deviceUid,
                                channelIndex, preset.getPresetName(), preset.getPresetIndex());
                        canRefresh = false;
                        isReplacingPreset = true;
                    }
                }
            });
            holder.renameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPresetDialog(preset.getPresetName(), preset);
                    isReplacingPreset = false;
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canRefresh) {
                        MainCameraFragment.channelManagement.delPresetOne(deviceUid,
                                channelIndex, preset.getPresetIndex());
                        canRefresh = false;
                    }
                }
            });
            // Tapping the name sends goPreset and redraws the list so only this row is
            // highlighted.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainCameraFragment.channelManagement.goPreset(deviceUid,
                            channelIndex, preset.getPresetIndex());
                    selectedPresetPosition = position;
                    LogHelper.v("preset", " go preset " + position);
                    presetAdapter.notifyDataSetChanged();
                }
            });
            if (selectedPresetPosition == position) {
                holder.nameView.setTextColor(getResources().getColor(R.color.blue_light));
                holder.nameView.setSelected(true);
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.font_style_colors_home));
                holder.nameView.setSelected(false);
            }
            return convertView;
        }

        class PresetViewHolder {
            TextView nameView;
            ImageView replaceView;
            ImageView renameView;
            ImageView deleteView;
        }
    }

    /**
     * nvr设备列表
     *
     * @param pageIndex
     * @param context
     * @param pageNumber
     * @param itemHeight
     */
    public class NvrGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int itemHeight;
        private int pageIndex;
        private int pageNumber;

        public NvrGridAdapter(int pageIndex, Context context, int pageNumber, int itemHeight) {
            this.pageIndex = pageIndex;
            this.pageNumber = pageNumber;
            inflater = LayoutInflater.from(context);
            this.itemHeight = itemHeight;
        }

        /**
         * Cells on a page. Pages before the one numbered size / channelsPerRow are full, that page
         * holds the size minus all earlier pages' cells, and pageIndex -1 shows every channel.
         * Example: 10 channels at 4 per page give 4, 4 and 2.
         */
        @Override
        public int getCount() {
            return pageIndex != -1 ? ((nvrDeviceInfo.getNvrList().size() / channelsPerRow) != pageIndex
                    ? channelsPerRow : (nvrDeviceInfo.getNvrList().size() - (pageNumber - 1) * channelsPerRow)) : nvrDeviceInfo.getNvrList().size();
        }

        @Override
        public Object getItem(int position) {
            return nvrDeviceInfo.getNvrList().size() >= 0 ? nvrDeviceInfo.getNvrList().get(pageIndex * 4 + position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Cell height is applied to new and recycled views alike, so a change of itemHeight
            // reaches every cell.
            NvrViewHolder holder = null;
            if (convertView == null) {
                holder = new NvrViewHolder();

                convertView = inflater.inflate(R.layout.item_nvr_child_grid, null);
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if (lp == null) {
                    lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                    convertView.setLayoutParams(lp);
                } else {
                    lp.height = itemHeight;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                convertView.setLayoutParams(lp);

                holder.snapshotView = (ImageView) convertView
                        .findViewById(R.id.nvr_child_photo_iv);
                holder.intervalView = (ImageView) convertView
                        .findViewById(R.id.interval_iv);

                holder.connectionStatusView = (ImageView) convertView
                        .findViewById(R.id.connection_status_iv);
                holder.connectionStateView = (ImageView) convertView
                        .findViewById(R.id.con_state_iv);

                holder.nameView = (AlwaysMarqueeTextView) convertView
                        .findViewById(R.id.nvr_child_name_tv);
                holder.normalDisplayLayout = (RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
                holder.addDisplayLayout = (RelativeLayout) convertView.findViewById(R.id.add_display_rl);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_nvr_child_grid_rl);
                convertView.setTag(holder);
            } else {
                holder = (NvrViewHolder) convertView.getTag();
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if (lp == null) {
                    lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                    convertView.setLayoutParams(lp);
                } else {
                    lp.height = itemHeight;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                convertView.setLayoutParams(lp);
            }

            // Every cell after the first gets a separator line.
            if (position != 0) {
                holder.intervalView.setBackgroundColor(getResources().getColor(R.color.gray_light));
                holder.intervalView.setVisibility(View.VISIBLE);
            } else
                holder.intervalView.setVisibility(View.GONE);

            // A cell is filled only when its position equals the number of children already in the
            // grid and the grid has a height, that is, while a layout pass adds cells in order;
            // any other call returns the view unchanged.
            if (parent.getChildCount() == position && parent.getHeight() > 0) {
                holder.itemLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
                holder.addDisplayLayout.setVisibility(View.GONE);
                holder.normalDisplayLayout.setVisibility(View.VISIBLE);
                // The absolute channel index is channelsPerRow * pageIndex + position, or just
                // position when pageIndex is -1. Positions
                // past the end of the list leave the cell showing only the unselected background.
                int nvrIndex = pageIndex != -1 ? channelsPerRow * pageIndex + position : position;
                if (nvrIndex < nvrDeviceInfo.getNvrList().size()) {
                    final DeviceInfo nvrDev = (DeviceInfo) nvrDeviceInfo.getNvrList().get(nvrIndex);
                    nvrDev.isNvrHost = true;

                    LogHelper.d("  mDevice.getiChannel():" + deviceInfo.getiChannel() + " nvrDev.getiChannel():" + nvrDev.getiChannel() + "   position=" + position);
                    if (nvrDev.online) {
                        nvrDev.setSnapshot(FileUtils.getlastsnap(nvrDev));
                        holder.connectionStatusView
                                .setImageResource(R.drawable.home_icon_online01);
                    } else {
                        // State 2 shows the lock icon, and tapping such a cell opens the password
                        // dialog.
                        if (nvrDev.getiState() == 2) {
                            //显示加密的插图
                            holder.connectionStateView
                                    .setImageResource(R.drawable.home_icon_password);
                            holder.snapshotView.setImageResource(R.drawable.home_pics_defualt);
                            holder.connectionStatusView
                                    .setImageResource(R.drawable.home_icon_offline);
                        } else {
                            holder.connectionStateView
                                    .setImageResource(R.drawable.home_icon_off_line);
                            holder.snapshotView.setImageResource(R.drawable.home_pics_defualt);
                            holder.connectionStatusView
                                    .setImageResource(R.drawable.home_icon_offline);
                        }
                    }

                    if (nvrDev.getSnapshot() != null) {
                        holder.snapshotView.setImageBitmap(nvrDev.getSnapshot());
                    } else {
                        holder.snapshotView.setImageResource(R.drawable.home_pics_defualt);
                    }

                    holder.snapshotView.setTag(nvrDev);
                    holder.nameView.setText(getString(R.string.setting_channel_tx)+nvrDev.getiChannel()+"("+nvrDev.nickName+")");

                    if (nvrDev.online) {
                        // The channel on screen is highlighted, and its name becomes the screen
                        // title.
                        if(deviceInfo.getiChannel() == nvrDev.getiChannel()){
                            holder.nameView.setTextColor(getResources().getColor(R.color.blue_light));
                            holder.connectionStateView.setImageResource(0);
                            currentNickName = nvrDev.nickName;
                            nickNameView.setText(nvrDev.nickName);
                            holder.itemLayout.setBackgroundResource(R.drawable.nvr_select_background);
                        }else{
                            holder.nameView.setTextColor(getResources().getColor(R.color.white));
                            holder.itemLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
                            holder.connectionStateView.setImageResource(0);
                        }
                    }

                    final NvrViewHolder finalHolder = holder;

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tap handling: a locked channel opens the password dialog, an offline
                            // channel or the current one shows a hint, and any other channel
                            // starts a switch.
                            if (nvrDev.getiState() == 2) {
                                showPwdChangeDialog(nvrDev);
                            } else if (!nvrDev.online) {
                                showToast(R.string.this_camera_offline);
                            } else if (nvrDev.getiChannel() == deviceInfo.getiChannel()) {
                                showToast(R.string.conversion_can_tip);
                            } else {
                                MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
                                liveDeviceInfo = nvrDev;
                                gridMode = false;

                                // Centre of the tapped thumbnail: a 300 x 170 view at (100, 400)
                                // gives (250, 485).
                                finalHolder.snapshotView.getLocationOnScreen(snapshotCenter);
                                snapshotCenter[0] += finalHolder.snapshotView
                                        .getMeasuredWidth() / 2.0;
                                snapshotCenter[1] += finalHolder.snapshotView
                                        .getMeasuredHeight() / 2.0;
                                progressBar.show();
                                saveSnapshot();
                                // In liveMode the old stream and session are closed, and the new
                                // channel is started directly (channel 0) or through a session
                                // channel.
                                if (liveMode) {
                                    MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
                                    MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(deviceUid, channelIndex);
                                    if (channelIndex != 0)
                                        MainCameraFragment.channelManagement.exitSessionChannel(deviceUid, channelIndex);
                                    if (liveDeviceInfo.getiChannel() == 0) {
                                        MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid,
                                                streamType, liveDeviceInfo.getiChannel());
                                    } else
                                        MainCameraFragment.channelManagement.creatSessionChannel(deviceUid,
                                                liveDeviceInfo.getiChannel(), liveDeviceInfo.getiChannel());
                                } else {
                                    // Otherwise the recorder is asked to convert the picked
                                    // channel into this channel slot at stream type 2, and the
                                    // conversion callback completes the switch.
                                    MainCameraFragment.channelManagement.setConversionNvrChannel(
                                            nvrDev.UID, channelIndex,
                                            nvrDev.getiChannel(),
                                            2, 0, 0);
                                    MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(nvrDev.UID, 2,
                                            channelIndex);
                                }
                            }
                        }
                    });
                }


            }

            return convertView;
        }

        class NvrViewHolder {
            AlwaysMarqueeTextView nameView;
            ImageView snapshotView;
            ImageView intervalView;
            ImageView connectionStatusView;
            ImageView connectionStateView;
            RelativeLayout normalDisplayLayout;
            RelativeLayout addDisplayLayout;
            RelativeLayout itemLayout;
        }
    }

    /**
     * Handles clicks from the title bar, toolbar, popups and preset views.
     */
    @Override
    public void onClick(View v) {
        LogHelper.v("onTouch", "MotionEvent  onClick");
        switch (v.getId()) {
            case R.id.left_ll:
                // In landscape the back arrow returns to portrait; in portrait it leaves the
                // screen.
                if (isLandscape) {
                    System.gc();
                    isLandscape = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    exitLiveView();
                }
                break;
            case R.id.right_image:
                openDeviceSetting();
                break;
            case R.id.right_image2:
                // Opens the multi-channel view for the same recorder.
                Intent intent = new Intent(this, LiveViewYLianNvrMultiChannelPlayActivity.class);
                intent.putExtra("dev_uid", deviceUid);
                startActivity(intent);
                break;
            case R.id.live_camera_fl:
                if (currentBitmap != null) {
                    // Saves the newest frame to the system photo album, passing delayHandler to
                    // SavePhoto.
                    synchronized (currentBitmap) {
                        new SavePhoto(currentBitmap, deviceInfo, this, delayHandler).savePhotoToSystem();
                    }
                }
                break;
            case R.id.live_video_fl:
                toggleRecording();
                break;
            case R.id.live_regulate_vertical_rl:
            case R.id.live_regulate_vertical_fl: {
                initSettingsPopup();
                int[] point = new int[2];
                v.getLocationOnScreen(point);
                // Shows the popup just above the button: its top is the button's top minus the
                // popup height.
                settingsPopup.showAtLocation(v, Gravity.NO_GRAVITY, point[0], point[1] - settingsPopup.getHeight());
                break;
            }
            case R.id.pop_vga_fl:
            case R.id.pop_hd_fl:
            case R.id.pop_1080p_fl:
                // the stream can't change while a recording runs
                if (recodeHelper.isRecording()) {
                    showToast(R.string.in_recording);
                } else {
                    // VGA sends 2, HD 1 and 1080p 3.
                    setStreamQuality(v.getId() == R.id.pop_vga_fl ? 2 : v.getId() == R.id.pop_hd_fl ? 1 : 3);
                }
                break;
            case R.id.live_amplify_vertical_rl:
            case R.id.live_amplify_vertical_fl:
                // Toggles between portrait and forced landscape; onConfigurationChanged builds the
                // new layout.
                System.gc();
                if (isLandscape) {
                    isLandscape = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    isLandscape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.live_sound_vertical_rl:
            case R.id.live_sound_vertical_fl:
                if (audioEnabled) {
                    stopLiveAudio();
                } else {
                    startTalking();
                    // without duplex audio, listening and talking exclude each other
                    if (deviceInfo.getFgSupportAudioDuplex() == 0 && audioRecording) {
                        stopTalk();
                    }
                }
                break;
            case R.id.live_calendar_vertical_rl:
                // Opens the playback panel with the record source dropdown, or returns to the
                // channel grid.
                if (playbackPanelLayout.getVisibility() == View.GONE) {
                    setViewMode(102);
                    calendarPopup.showAsDropDown(v);
                } else {
                    setViewMode(103);
                }
                break;
            case R.id.live_calendar_vertical_fl:
                // playback is chosen in portrait
                isLandscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case R.id.hdd_file_fl:
            case R.id.sd_file_fl:
                // 1 plays the NVR's disk, 2 the camera's SD card
                eventOrigin = v.getId() == R.id.hdd_file_fl ? 1 : 2;
                // The tabs and the timeline follow the source just chosen, and the dropdown
                // closes.
                updateRecordSourceTabs(eventOrigin);
                refreshTimelineBitmaps();
                calendarPopup.dismiss();
                break;
            case R.id.live_other_choose_fl:
                // Shows or hides the extra options panel.
                layoutDs.setVisibility(layoutDs.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.add_preset_ll:
                // At most 10 presets can be added.
                if (presetList.size() >= 10) {
                    ToastUtils.showLong(this, getString(R.string.preset_top_up));
                } else {
                    showAddPresetDialog();
                }
                break;
            case R.id.preset_back_iv:
                presetPopup.dismiss();
                break;
            // Both buttons of the clear-presets popup only close it.
            case R.id.popup_create_group_cancel_d:
            case R.id.popup_create_group_create_d:
                clearPresetPopup.dismiss();
                break;
            default:
                break;
        }
    }

    private void setLiveMode(boolean live) {
        nvrLiveMode = live;
    }

    // Called once listening has started; this view keeps no other audio state to refresh.
    private void refreshAudioState() {
    }

    /**
     * The record source choice (NVR disk or SD card) shown with the playback panel.
     */
    private void createSdSelectPopup() {
        // recordPanelLayout is both this popup's content and the panel that setRecordPanelVisible
        // shows. It holds the two source tabs, whose clicks set eventOrigin.
        recordPanelLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.popup_sd_select, null);
        hddTabLayout = (FrameLayout) recordPanelLayout.findViewById(R.id.hdd_file_fl);
        hddTabText = (TextView) recordPanelLayout.findViewById(R.id.hdd_file_tv);
        hddFileImage = (ImageView) recordPanelLayout.findViewById(R.id.hdd_file_iv);
        sdTabLayout = (FrameLayout) recordPanelLayout.findViewById(R.id.sd_file_fl);
        sdTabText = (TextView) recordPanelLayout.findViewById(R.id.sd_file_tv);
        sdFileImage = (ImageView) recordPanelLayout.findViewById(R.id.sd_file_iv);
        hddTabLayout.setOnClickListener(this);
        sdTabLayout.setOnClickListener(this);
        calendarPopup = new PopupWindow(recordPanelLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        calendarPopup.setFocusable(true);
        calendarPopup.setOutsideTouchable(true);
        calendarPopup.setBackgroundDrawable(new ColorDrawable(0));
    }

    // The same popup; sdPopupUp, set by the caller, makes the tabs mark the choice as selected.
    private void createSdSelectPopupUp() {
        createSdSelectPopup();
    }
}
