package com.velbevo;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.crash.CrashHandler;
import com.findcam.findcam.R;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PresetControlPanelDialog;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import kankan.wheel.widget.adapter.LiveImageAdapter;

@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, ViewSwitcher.ViewFactory, AudioEventListener, PlaybackCallback, PlaybackStateListener,
        IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult {
    int p2pMode;
    AVFrame avFrame;
    private FrameLayout bottomTab2;
    private FrameLayout bottomTab3;
    private FrameLayout bottomTab1;
    PresetControlPanelDialog presetPanelDialog;
    private TextView nickNameView;
    private FrameLayout overlayLayout;
    private TextView p2pModeLabel;
    private LivePagerAdapter pagerAdapter;
    private EditTextDrawable passwordInput;
    private boolean passwordVisible;
    private LinearLayout addPresetLayout;
    private int seekStartTime;
    private String deviceUid;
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
    AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo = new AVIOCTRLDEFs.PtzInfoEventStruct();
    private int streamType = 2;
    private boolean presetRefreshRequested = false;
    private boolean emptyVisibleFlag = false;
    private boolean canRefresh = true;
    private boolean presetUpdating = false;
    private boolean commandPending = false;
    private int[] targetLocation = new int[2];
    private final int firstMode;
    private final int secondMode;
    private final int thirdMode;
    private final int fourthMode;
    private int eventOrigin;
    private boolean albumRequested;
    private boolean albumPending;
    private boolean liveMode;
    private Handler uiHandler;
    private Handler presetHandler;
    private int bitmapChannel;
    int reconnectCount;
    Runnable pendingTask;
    boolean reconnectScheduled;
    private Handler delayHandler;
    private String connStatus;
    private DeviceInfo deviceInfo;
    private DeviceInfo liveDeviceInfo;
    private DeviceInfo nvrDeviceInfo;
    private boolean audioOn;
    private boolean talkOn;
    private Monitor monitor;
    boolean recording;
    private long lastCheckTime;
    private long currentTime;
    private int selectedPosition;
    private int channelsPerRow;
    EditTextDrawable.DrawableListener drawableListener;
    PresetAdapter presetAdapter;
    CrashHandler.CameraEventListener videoSaveListener;
    boolean talkEnabled;
    private boolean talkRequested;
    boolean audioEnabled;
    Bitmap[] frameBitmaps;
    boolean audioRequested;
    private boolean waitingFirstFrame;
    int[] colors;
    int[] frameHeights;
    Bitmap currentBitmap;
    int frameCount;
    private int decodeSuccessCount;
    private int decodeErrorCount;
    private int countbackStep;
    private boolean gridMode;
    protected int selectedChannel;
    protected boolean fullScreen;
    boolean autoRefresh;
    private int retryCount;
    private boolean guardsEnabled;
    private boolean guardsSwitchOn;
    private final int overlayMessage;
    private final int overlayTimeoutMessage;
    boolean snapshotRequested;
    RecodeHelper recodeHelper;
    boolean startIsIFrame;
    private boolean presetListLoaded;
    private List<PresetInfo> presetList;
    PresetControlPanelDialog.PresetControl presetControl;
    private int currentMode;
    private boolean albumMode;
    private List<ImageInfo> allImageList;
    private TreeMap<String, ArrayList<ImageInfo>> imagesByDate;
    private Handler albumHandler;
    private int seekEndTime;
    int screenWidth;
    int screenHeight;
    int scaleMode;
    private boolean nvrLiveMode;
    float aspectRatio;

    // Orders images newest first by last modification time
    private class ImageTimeComparator implements Comparator<ImageInfo> {
        /**
         * Returns negative when info should come first: a non-null item sorts before null, a newer
         * lastModifed sorts before an older one, and equal times return 0.
         */
        @Override
        public int compare(ImageInfo info, ImageInfo info1) {
            // Default -1 covers a null info1, so a null second argument always sorts after the
            // first, even when both are null.
            int result = -1;
            if (info1 != null) {
                if (info == null) {
                    result = 1;
                } else if (info1.lastModifed - info.lastModifed >= 0L) {
                    // Only reached when info1 is at least as new as info: 1 if strictly newer, 0
                    // on a tie. An older info1 keeps the -1 default. Example: info=100, info1=200
                    // gives 1, so info1 comes first.
                    result = info1.lastModifed - info.lastModifed > 0L ? 1 : 0;
                }
            }
            return result;
        }
    }

    /**
     * Sets every field and builds all handlers here, so they exist before any lifecycle method or
     * callback can post to them.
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
        // Handler for first-frame and password-result messages. Any exception inside a case is
        // caught and logged, so one bad message cannot crash the UI thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    LogHelper.v("Monitor", "receiveFrameInfo----------------msg.what--- mHandler-----" + msg.what + " StartisIFrame = " + startIsIFrame);
                    switch (msg.what) {
                        case 1:
                            // Only the first frame after a (re)start dismisses the progress bar.
                            // Later frames find waitingFirstFrame already false and do nothing.
                            if (waitingFirstFrame) {
                                if (progressBar != null)
                                    progressBar.dismiss();
                                waitingFirstFrame = false;
                            }
                            break;
                        case 7777:
                            // msg.obj must be a String address here, or the cast throws and the
                            // catch below swallows it, so the list is not reloaded.
                            String ipAddress = (String) msg.obj;
                            // Resets paging and both NVR lists before requesting the list again,
                            // so the refreshed entries are not appended to stale ones.
                            nvrDeviceInfo.currentPage = 0;
                            nvrDeviceInfo.tempNvrList.clear();
                            nvrDeviceInfo.getNvrList().clear();
                            MainCameraFragment.channelManagement.getNvrDeviceList(ipAddress);
                            ToastUtils.show(LiveViewYLianNvrActivity.this, getString(R.string.ipc_pwd_suc), Toast.LENGTH_SHORT);
                            break;
                        case 7778:
                            ToastUtils.show(LiveViewYLianNvrActivity.this, getString(R.string.ipc_pwd_fail), Toast.LENGTH_SHORT);
                            break;
                        // 98 and 99 are the overlayMessage and overlayTimeoutMessage values set at
                        // the end of this constructor, and both simply toggle the overlay.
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
        // Handler for preset list results and preset add, delete and update outcomes. It has no
        // try/catch, and it dereferences presetAdapter and deviceInfo directly, so those must be
        // set before these messages arrive.
        presetHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reads the preset name and index from the bundle for every message. For codes
                // that carry none, getInt returns 0 and getString returns null, and both values go
                // unused.
                Bundle data = msg.getData();
                String presetName = data.getString("presetName");
                int presetIndex = data.getInt("presetIndex");
                switch (msg.what) {
                    case 2:
                        PresetInfo info = new PresetInfo();
                        info.setPresetName(presetName);
                        info.setPresetIndex(presetIndex);
                        // Index 31 on a device that reports watch-preset support also triggers a
                        // request for the guard settings. The entry is still added to the list
                        // like any other.
                        if (deviceInfo.getFgSupportWatchPreset() == 1) {
                            if (presetIndex == 31) {
                                MainCameraFragment.channelManagement.getPresetGuards(deviceUid, channelIndex);

                            }
                        }
                        presetList.add(info);
                        LogHelper.i("preset", "getInfo -- name = " + presetName + ", index = " + presetIndex);
                        //刷新
                        if (presetListLoaded && presetPanelDialog != null) {
                            presetPanelDialog.setPresetList(presetList);
                        }
                        break;
                    case 997:
                        updateListVisibility();
                        if (addPresetLayout != null)
                            addPresetLayout.setVisibility(View.VISIBLE);
                        // Skips the adapter refresh when no presets arrived, so an empty result
                        // leaves the adapter untouched.
                        if (presetAdapter != null && presetList.size() > 0) {
                            presetAdapter.notifyDataSetChanged();
                        }
                        break;

                    // After a successful delete, the whole list is cleared and requested again,
                    // not edited in place. presetListLoaded is reset so the dialog waits for the
                    // new entries.
                    case 998:
                        showToast(R.string.del_success);
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListLoaded = false;
                        presetRefreshRequested = true;
                        MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);
                        canRefresh = true;
                        break;
                    // A successful add takes the same clear-and-reload path as delete, but it does
                    // not set canRefresh back to true.
                    case 999:
                        showToast(R.string.addscuess);
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListLoaded = false;
                        presetRefreshRequested = true;
                        MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);
                        break;
                    // On failure, the refresh and update flags are released so the user can retry.
                    case 1000:
                        canRefresh = true;
                        presetUpdating = false;
                        showToast(R.string.operation_error);
                        break;
                    case 996:
                        showToast(R.string.update_success);
                        // A reload is requested only when no preset update is still marked in
                        // progress. Otherwise the update's own flow owns the list.
                        if (!presetUpdating) {
                            presetList.clear();
                            presetListLoaded = false;
                            presetRefreshRequested = true;
                            MainCameraFragment.channelManagement.getPresetList(deviceUid, channelIndex);

                        }
                        canRefresh = true;
                        break;
                    // Clears the list and flags without sending a request. Whether the empty
                    // layout shows depends on emptyVisibleFlag as set elsewhere.
                    case 995:
                        presetList.clear();
                        presetAdapter.notifyDataSetChanged();
                        presetListLoaded = false;
                        presetRefreshRequested = true;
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
        // 255 is the initial bitmap channel mask passed to the NVR and SD playback seeks.
        bitmapChannel = 255;
        reconnectCount = 0;
        // Reconnect loop running on delayHandler. It reschedules itself every 5 s until the device
        // reports status 2 or 10, and gives up and closes the activity once reconnectCount passes
        // 10.
        pendingTask = new Runnable() {
            @Override
            public void run() {
                LogHelper.v("main", "设备重连！！ConnectCount =" + reconnectCount);
                // The count rises before the online check, so every pass counts toward the limit
                // of 10, including the one that finds the device online.
                reconnectCount++;
                if (deviceInfo != null) {
                    if (deviceInfo.connectionStatus == 2 || deviceInfo.connectionStatus == 10) {
                        LogHelper.v("main", "设备重连！！设备已经在线 \uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0dConnectCount =" + reconnectCount);
                        return;
                    }
                    // The limit is checked before rescheduling. The 11th pass shows a failure
                    // toast and finishes instead of posting again.
                    if (reconnectCount > 10) {
                        Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
                        exitWithResult();
                        finish();
                        return;
                    }
                    // The next pass is posted before the stop/start below. Because it runs 5 s
                    // later, the 2 s sleep completes first, and a restart that hangs still has a
                    // retry queued.
                    delayHandler.postDelayed(this, 5000);
                    LogHelper.v("main", "设备重连！！StopPPPP =" + reconnectCount);
                    MainCameraFragment.channelManagement.StopPPPP(deviceUid);
                    try {
                        // Pauses 2 s between StopPPPP and StartPPPP. This runs on the handler's
                        // thread, so that thread is blocked for the whole pause.
                        Thread.sleep(2000);
                    } catch (Exception ex) {
                    }
                    LogHelper.v("main", "设备重连！！StartPPPP =" + reconnectCount);
                    MainCameraFragment.channelManagement.StartPPPP(deviceInfo.nickName, deviceUid, deviceInfo.viewAccount, deviceInfo.viewPassword, "");
                }
            }
        };
        reconnectScheduled = false;
        // Main connection and command-result handler. Each case reads its payload from the bundle,
        // and any exception (null views, a short byte array) is caught and logged.
        delayHandler = new Handler() {
            @Override
            @SuppressLint("NewApi")
            public void handleMessage(Message msg) {
                try {
                    // Null when the message carries no "data" array. Only the 8465, 8463 and 8462
                    // cases use it, and they would throw into the catch if it were missing.
                    byte[] byteArrayData = msg.getData().getByteArray("data");
                    msg.getData().getInt("avChannel");
                    LogHelper.i("IOTCamera", "var1.what...................................." + msg.what);

                    switch (msg.what) {
                        case 0:
                            int param = msg.getData().getInt("param");
                            // Params 3, 5, 6, 7 and 8 lead to the reconnect branch. 9 closes the
                            // activity, 10 logs in again, and 2 or any other value is ignored.
                            if (param != 5 && param != 3 && param != 6 && param != 7 && param != 8) {
                                if (param == 9) {
                                    Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
                                    exitWithResult();
                                    finish();
                                } else if (param != 2) {
                                    if (param == 10) {
                                        // Param 10 logs in again with the stored view account and
                                        // cancels any queued reconnect pass, so the two do not run
                                        // in parallel.
                                        MainCameraFragment.channelManagement.Logindevice(deviceUid, deviceInfo.viewAccount, deviceInfo.viewPassword);
                                        if (progressBar != null && !progressBar.isShowing()) {
                                            progressBar.show();
                                        }
                                        delayHandler.removeCallbacks(pendingTask);
                                    }
                                }
                            } else {
                                // Throttles reconnect attempts to at most one per 3 s, however
                                // many disconnect statuses arrive.
                                currentTime = System.currentTimeMillis();
                                if (currentTime - lastCheckTime > 3000L) {
                                    lastCheckTime = currentTime;
                                    if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
                                        // A reconnect is started only while this activity is the
                                        // running one and the UID is longer than 19 characters.
                                        // reconnectScheduled stops a second loop from starting,
                                        // and talking is stopped at the same moment.
                                        if (deviceUid != null && deviceUid.length() > 19) {
                                            if (!reconnectScheduled) {
                                                reconnectScheduled = true;
                                                delayHandler.post(pendingTask);
                                                stopTalking();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 1:
                            p2pMode = MainCameraFragment.channelManagement.GetP2Pmode(deviceUid, msg.getData().getInt("param"));
                            if (UbiaApplication.ISSHOW_P2PMODE) {
                                // In GetP2Pmode's result, 2 is shown as RELAY and 3 as LAN. Every
                                // other value is labelled P2P.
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
                        case 2:
                            int frameParam = msg.getData().getInt("param");
                            // Param 200 means no video for a long time. The stream is restarted in
                            // the same way it was opened: live from the NVR, or a playback seek
                            // chosen by eventOrigin (1 = NVR, 2 = SD).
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
                        // Switches the view to channelIndex. The monitor is seeded with the stored
                        // snapshot, and the frame buffer is cleared, so the old channel's frames
                        // do not show.
                        case 123:
                            nickNameView.setText(deviceInfo.nickName);
                            currentBitmap = deviceInfo.getSnapshot();
                            // Clearing isHaveIframe makes the device wait for a fresh I-frame on
                            // the new stream.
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
                            // Pivot is the target point relative to the monitor, as a fraction of
                            // its size. Example: target x 300, monitor x 100, width 400 gives a
                            // pivot of 0.5.
                            float pivotX1 = (targetLocation[0] - temp[0]) * 1.0f / monitor.getMeasuredWidth();
                            float pivotY1 = (targetLocation[1] - temp[1]) * 1.0f / monitor.getMeasuredHeight();

                            // Scales from 0 to full size around that pivot while alpha falls from
                            // 1 to 0.6, over 500 ms in total.
                            ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX1, Animation.RELATIVE_TO_SELF, pivotY1);
                            scaleAnimation1.setDuration(500);
                            scaleAnimation1.setFillAfter(true);
                            final ImageView imageView1 = new ImageView(LiveViewYLianNvrActivity.this);
                            imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView1.setImageBitmap(currentBitmap);

                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(monitor.getMeasuredWidth(), monitor.getMeasuredHeight());
                            // Places the copy exactly over the monitor, so the animation starts
                            // from the monitor's on-screen position.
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
                                    // Removal is posted, not done directly, so the view is not
                                    // taken out of its parent while the animation callback is
                                    // still running.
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

                        case 124:
                            layoutSettingPanel(false);
                            break;
                        case 125:
                            if (pagerAdapter != null)
                                pagerAdapter.notifyDataSetChanged();
                            break;
                        case 198:
                            ToastUtils.showShort(LiveViewYLianNvrActivity.this, getText(R.string.save_photo));
                            break;
                        case 406:
                            showToast(R.string.open_realystream_fail);
                            break;
                        case 407:
                            // Switches to the device's own channel and opens a session for it.
                            // progressBar and deviceInfo must not be null here.
                            progressBar.show();
                            channelIndex = deviceInfo.getiChannel();
                            MainCameraFragment.channelManagement.creatSessionChannel(deviceInfo.UID, channelIndex, channelIndex);
                            break;


                        // Restarts playback: live mode goes to the NVR stream, otherwise
                        // reconnectPlay is called.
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
                        case 409:
                            commandPending = false;
                            break;
                        // Result 0, 1 and 2 highlight tab 1, 3 and 2 respectively. Other values
                        // leave every tab unchanged.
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
                            AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead dataHead = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(byteArrayData);
                            switch (dataHead.getCmd()) {
                                case 2:
                                    if (dataHead.getEngFlag() == 1) {
                                        // The operation result is a little-endian int at byte
                                        // offset 24 of the returned data.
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

                        case 8463:
                            // Only a 36-byte payload is read, with four little-endian ints at
                            // offsets 20, 24, 28 and 32. Any other size is ignored.
                            if (byteArrayData.length == 36) {
                                ptzInfo.setMaxLevelPos(Packet.byteArrayToInt_Little(byteArrayData, 20));
                                ptzInfo.setMaxVerPos(Packet.byteArrayToInt_Little(byteArrayData, 24));
                                ptzInfo.setCurLevelPos(Packet.byteArrayToInt_Little(byteArrayData, 28));
                                ptzInfo.setCurVerPos(Packet.byteArrayToInt_Little(byteArrayData, 32));
                                LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + ptzInfo.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + ptzInfo.getMaxVerPos() + "PtzInfoEvent.getCurLevelPos = " + ptzInfo.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + ptzInfo.getCurVerPos());
                            }
                            break;
                        case 8462:
                            // Same PTZ fields as 8463, but the payload is 40 bytes with a 24-byte
                            // header, so the ints sit at offsets 24, 28, 32 and 36.
                            if (byteArrayData.length == 40) {
                                ptzInfo.setMaxLevelPos(Packet.byteArrayToInt_Little(byteArrayData, 24));
                                ptzInfo.setMaxVerPos(Packet.byteArrayToInt_Little(byteArrayData, 28));
                                ptzInfo.setCurLevelPos(Packet.byteArrayToInt_Little(byteArrayData, 32));
                                ptzInfo.setCurVerPos(Packet.byteArrayToInt_Little(byteArrayData, 36));
                                LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + ptzInfo.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + ptzInfo.getMaxVerPos() + "PtzInfoEvent.getCurLevelPos = " + ptzInfo.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + ptzInfo.getCurVerPos());
                            }
                            break;
                        case 4690:
                            int res = msg.getData().getInt("Result");
                            LogHelper.i("deviceinfo", "init IRSetMode..... Result ......." + "res=" + res);
                            if (res == 0) {

                                Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.update_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LiveViewYLianNvrActivity.this, getText(R.string.update_error), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 809:
                            invalidateOptionsMenu();
                            break;
                        case 1112:
                            // arg1 selects the Wi-Fi status text. 0 hides the row, and 3 shows
                            // msg.obj as the text, so obj must be non-null for that case.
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
                    // super is called only after the switch completes. It is skipped when a case
                    // throws.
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
        // Default grid width of 4 channels per row.
        channelsPerRow = 4;
        drawableListener = new EditTextDrawable.DrawableListener() {
            @Override
            public void onLeft() {
            }

            @Override
            public void onRight() {
                if (passwordInput != null) {
                    passwordVisible = !passwordVisible;
                    updatePasswordVisibility();
                }
            }
        };
        presetAdapter = new PresetAdapter();
        videoSaveListener = new CrashHandler.CameraEventListener() {
            @Override
            public void saveVidio() {
                saveVideoRecording();
            }
        };
        talkEnabled = false;
        talkRequested = false;
        audioEnabled = false;
        frameBitmaps = new Bitmap[2];
        audioRequested = false;
        waitingFirstFrame = true;
        colors = new int[1];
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
                return s1.compareTo(s);
            }
        });
        albumHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                    // 1 and 1111 both rebind the grouped images. The list is swapped for the empty
                    // view when no date groups exist.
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
        // 0.5625 is 9/16, the height-to-width ratio of 16:9 video.
        aspectRatio = 0.5625F;
    }
}
