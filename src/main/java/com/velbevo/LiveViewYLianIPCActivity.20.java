/*
 * Holds the state of a live-view screen for one camera and turns taps on its settings rows into
 * dialogs, device requests or new screens. Most rows first check that deviceInfo.online is true
 * and that cameraInfoReady is set, and show a toast when either fails; a few rows also ask
 * MainCameraFragment.channelIpcManagement for advanced device info when the info is not ready.
 * SnapshotThread does snapshot work off the UI thread: it stores the converted bytes in
 * snapshotData and then posts message 1238 to uiHandler. ImageTimeComparator sorts ImageInfo
 * entries by their lastModifed time.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.decoder.xiaomi.H264Decoder;
import com.recorder.RecodeHelper;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.PresetListInIpcActivity;
import com.sylato.PushManagementInIpcActivity;
import com.sylato.RecodeTimeListInIpcActivity;
import com.sylato.SmartHomeListInIpcActivity;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.HorizontalListViewAdapter;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.PresetControlPanelDialog;
import java.util.Comparator;
import java.util.List;

/**
 * The activity is its own listener for gestures, clicks, touch, view creation, audio, playback,
 * IOTC, bridge-service and PTZ callbacks, so those callbacks and the inner classes below can share
 * the fields declared here.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioEventListener,
        PlaybackCallback, PlaybackStateListener,
        IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener,
        PTZCtlView.TouchMoveListener {
    int p2pMode;
    RelativeLayout monitorLayout;
    FrameLayout frameLayout1;
    FrameLayout frameContainer;
    int lastSecond;
    /**
     * Released and set to null when VR mode is toggled from the settings listener, so any code
     * that uses it after a toggle needs a null check.
     */
    H264Decoder decoder;
    FrameLayout autoTab;
    Dialog dialog;
    PresetControlPanelDialog presetPanelDialog;
    private LinearLayout presetLayout;
    private ListView presetListView;
    private TextView emptyText;
    private PopupWindow popupWindow;
    /**
     * UID string passed to channelIpcManagement requests and to horizontalAdapter.setCurrentUid;
     * the Intent extras built in the settings listener use deviceInfo.UID instead.
     */
    private String deviceUid;
    private MyProgressBar progressBar;
    /**
     * Cleared in the same step that releases decoder during a VR toggle.
     */
    private boolean decoderReady;
    /**
     * Chooses the global protection request: false sends setGlobalProtection(3) and true sends
     * setGlobalProtection(4).
     */
    private boolean armed;
    /**
     * Built by showQrCodeDialog on the first tap of the QR row; later taps reshow this same dialog
     * when it is not already showing.
     */
    private AlertDialog qrCodeDialog;
    private RelativeLayout vrLayout;
    Resources resources;
    TextView titleText;
    TextView subtitleText;
    HorizontalListViewAdapter horizontalAdapter;
    FrameLayout videoContainer;
    /**
     * When true, a tap on the privacy row shows the privacy popup instead of calling
     * setPrivacyMode.
     */
    private boolean privacyMode;
    /**
     * Set after every privacy-row tap that passes the online and ready checks, whichever branch
     * ran.
     */
    private boolean privacyModeChanged;
    /**
     * While true, the IP, subnet mask, gateway and DNS rows only show the txtset_ip_tip toast and
     * do not open showNetworkEditDialog.
     */
    private boolean autoNetworkEnabled;
    boolean isPlaying;
    /**
     * A null or empty list makes the Wi-Fi row show the this_wifi_no_support toast; a non-empty
     * list opens showWifiListDialog.
     */
    private List<AVIOCTRLDEFs.SWifiAp> wifiApList;
    int retryCount;
    public int videoWidth;
    public int videoHeight;
    /**
     * Set to true each time the preset row sends a getPresetList request.
     */
    private boolean presetListRequested;
    int pendingDisplayMode;
    private DeviceInfo deviceInfo;
    boolean finishing;
    PresetListAdapter presetAdapter;
    long lastClickTime;
    Bitmap[] bitmaps;
    /**
     * Set to true just before reloadDevice is called during a VR toggle.
     */
    private boolean destroyed;
    int[] argbBuffer;
    Bitmap currentBitmap;
    boolean audioEnabled;
    boolean irEnabled;
    RecodeHelper recorder;
    /**
     * Forced to false during a VR toggle, before the decoder is released.
     */
    boolean mIsRecording;
    /**
     * Cleared, with the adapter notified, before each getPresetList request, so entries from an
     * earlier request are not listed.
     */
    private List<PresetInfo> presetList;
    PresetControlPanelDialog.PresetControl presetControl;
    /**
     * Gate for most settings rows; while it is false those rows show the device_get_list toast
     * instead of acting.
     */
    private boolean cameraInfoReady;
    EditTextDrawable.DrawableListener drawableListener;
    int auValue;
    /**
     * Set when an update-info request is sent; while it stays true, further taps on the update row
     * do nothing at all, not even a toast.
     */
    private boolean checkingUpdate;

    /**
     * Runs on its own thread, so the handler message is the way the result is handed back to the
     * UI thread.
     */
    class SnapshotThread extends Thread {
        @Override
        public void run() {
            // The capture runs first so that deviceInfo.getSnapshot on the next line reads what it
            // produced.
            LiveViewYLianIPCActivity.this.captureSnapshot();
            // Converts the snapshot with ByteUtil.get420; the field is assigned before the message
            // below is queued, so it already holds the converted bytes when the message is sent.
            LiveViewYLianIPCActivity.this.snapshotData = ByteUtil.get420(LiveViewYLianIPCActivity.this.deviceInfo.getSnapshot());
            LiveViewYLianIPCActivity.this.uiHandler.sendEmptyMessage(1238);
        }
    }

    // Orders images newest first; null entries go last.
    private class ImageTimeComparator implements Comparator {
        /**
         * Returns 1 when second is newer, -1 when first is newer, 0 when both times are equal; for
         * example first.lastModifed 100 and second.lastModifed 200 gives a difference of 100, so
         * the result is 1 and first sorts after second.
         */
        public int compareImages(ImageInfo first, ImageInfo second) {
            // The default of -1 covers a null second argument and a negative difference, both of
            // which place first ahead; two nulls also give -1 rather than 0.
            int result = -1;
            if (second != null) {
                if (first == null) {
                    result = 1;
                } else if (second.lastModifed - first.lastModifed >= 0L) {
                    result = second.lastModifed - first.lastModifed > 0L ? 1 : 0;
                }
            }
            return result;
        }

        @Override
        public int compare(Object first, Object second) {
            // Raw Comparator, so both arguments are cast; any element that is not an ImageInfo
            // throws ClassCastException here.
            return compareImages((ImageInfo) first, (ImageInfo) second);
        }
    }

    /**
     * Routes each settings-row tap by view id; every case ends in break, so one tap runs at most
     * one action, and ids not listed fall to default and do nothing.
     */
    private class SettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Value written to the camera_public extra when deviceInfo.isPublic is true.
            int publicFlag = 1;
            // Stays false; the privacy branch below only reaches it when privacy mode is already
            // on.
            boolean disabled = false;
            switch (view.getId()) {
                case com.findcam.findcam.R.id.music_ll:
                    // Opens panel 105 with no online or ready check.
                    LiveViewYLianIPCActivity.this.showPanel(105);
                    break;
                case com.findcam.findcam.R.id.camera_pwd_change_rl:
                    // Offline check shared by most rows: an offline camera gets the
                    // this_camera_offline toast and the row's action is skipped.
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
                    // Ready check shared by most rows; it runs after the offline check, so an
                    // offline camera never reaches it.
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        break;
                    }
                    // The condition holds only for a non-null list with at least one entry; null
                    // or size 0 falls through to the not-supported toast.
                    if (LiveViewYLianIPCActivity.this.wifiApList != null && (LiveViewYLianIPCActivity.this.wifiApList == null
                            || LiveViewYLianIPCActivity.this.wifiApList.size() != 0)) {
                        LiveViewYLianIPCActivity.this.showWifiListDialog();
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
                        // Unlike the summer-time row, this row also re-requests advanced device
                        // info for deviceUid when the info is not ready.
                        MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceUid);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showTimeZoneDialog();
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
                    LiveViewYLianIPCActivity.this.showSummerTimeDialog();
                    break;
                case com.findcam.findcam.R.id.syn_device_time_rel:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                        // Same re-request as the time zone row before the time sync is skipped.
                        MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(LiveViewYLianIPCActivity.this.deviceUid);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.syncDeviceTime();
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
                // The motion switch icon shares this case with its row; only the online check
                // applies here, not the ready check.
                case com.findcam.findcam.R.id.motion_enable_iv:
                    if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                        LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.toggleMotionDetect();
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
                    LiveViewYLianIPCActivity.this.showMotionDetectionDialog();
                    break;
                case com.findcam.findcam.R.id.sensor_setting_rl:
                    {
                        // Opens the smart-home list without online or ready checks, passing the
                        // device's ids, view account, view password, nick name and channel as
                        // extras.
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        bundle.putString("Activity", "SmartHomeListActivity");
                        bundle.putLong("db_id", LiveViewYLianIPCActivity.this.deviceInfo.DBID);
                        bundle.putString("dev_uuid", LiveViewYLianIPCActivity.this.deviceInfo.UUID);
                        bundle.putString("dev_uid", LiveViewYLianIPCActivity.this.deviceInfo.UID);
                        bundle.putString("view_acc", LiveViewYLianIPCActivity.this.deviceInfo.viewAccount);
                        bundle.putString("view_pwd", LiveViewYLianIPCActivity.this.deviceInfo.viewPassword);
                        bundle.putString("dev_nickName", LiveViewYLianIPCActivity.this.deviceInfo.nickName);
                        bundle.putInt("camera_channel", LiveViewYLianIPCActivity.this.deviceInfo.channelIndex);
                        // Encodes the boolean as an int: isPublic true gives 1 (publicFlag), false
                        // gives 0.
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
                        // Resets n_gcm_count on the shared deviceInfo to 0 before the preset list
                        // screen opens.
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
                    LiveViewYLianIPCActivity.this.showRecordModeDialog();
                    break;
                case com.findcam.findcam.R.id.recodetime_settings_change_rl:
                    {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("dev_uuid", LiveViewYLianIPCActivity.this.deviceInfo.UUID);
                        bundle.putString("dev_uid", LiveViewYLianIPCActivity.this.deviceInfo.UID);
                        // Passes deviceInfo.recordmode under the mRecordType key so the
                        // record-time list screen receives the current mode.
                        bundle.putInt("mRecordType", LiveViewYLianIPCActivity.this.deviceInfo.recordmode);
                        intent.putExtras(bundle);
                        intent.setClass(LiveViewYLianIPCActivity.this, RecodeTimeListInIpcActivity.class);
                        LiveViewYLianIPCActivity.this.startActivity(intent);
                        break;
                    }
                case com.findcam.findcam.R.id.push_management_rl:
                    {
                        // Push management opens with only the UID as an extra, with no online or
                        // ready check.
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
                    LiveViewYLianIPCActivity.this.showIrModeDialog();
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
                    LiveViewYLianIPCActivity.this.showIrLedDialog();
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
                    LiveViewYLianIPCActivity.this.showFlipDialog();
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
                    // Reached only when the camera is online and info is ready; otherwise the row
                    // has already re-requested advanced info.
                    LiveViewYLianIPCActivity.this.showClockWatermarkDialog();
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
                        // Captures the mode before either branch acts, so the value computed in
                        // the else branch does not depend on what setPrivacyMode changes.
                        boolean wasPrivate = LiveViewYLianIPCActivity.this.privacyMode;
                        if (LiveViewYLianIPCActivity.this.privacyMode) {
                            if (LiveViewYLianIPCActivity.this.popupWindow != null) {
                                // Reuses an existing popup, placed at a quarter of the monitor
                                // width and half its height with gravity 0; a 1080 by 600 monitor
                                // gives an offset of 270, 300.
                                LiveViewYLianIPCActivity.this.popupWindow.showAtLocation(LiveViewYLianIPCActivity.this.findViewById(com.findcam.findcam.R.id.monitor_rl),
                                        0, LiveViewYLianIPCActivity.this.monitorLayout.getWidth() / 4,
                                        LiveViewYLianIPCActivity.this.monitorLayout.getHeight() / 2);
                            } else {
                                // First time through, showPrivacyPopup creates and shows the
                                // popup.
                                LiveViewYLianIPCActivity.this.showPrivacyPopup();
                            }
                        } else {
                            // This branch runs only when privacyMode is false, so wasPrivate is
                            // false and enable is always true here.
                            boolean enable = !wasPrivate ? true : disabled;
                            LiveViewYLianIPCActivity.this.setPrivacyMode(enable);
                        }
                        LiveViewYLianIPCActivity.this.privacyModeChanged = true;
                        break;
                    }
                case com.findcam.findcam.R.id.privacy_pwd_rl:
                    // The privacy password dialog opens with no online or ready check.
                    LiveViewYLianIPCActivity.this.showPrivacyPasswordDialog();
                    break;
                case com.findcam.findcam.R.id.ip_rl:
                    // Automatic network settings block manual editing; the same check guards the
                    // subnet mask, gateway and DNS rows.
                    if (LiveViewYLianIPCActivity.this.autoNetworkEnabled) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, com.findcam.findcam.R.string.txtset_ip_tip);
                        break;
                    }
                    // Index 0 selects the IP field; the subnet mask, gateway and DNS rows pass 1,
                    // 2 and 3.
                    LiveViewYLianIPCActivity.this.showNetworkEditDialog(0);
                    break;
                case com.findcam.findcam.R.id.camera_checkupdate_change_rl:
                    // The flag is checked before the online check, so while a check is in progress
                    // an offline camera gets no toast.
                    if (!LiveViewYLianIPCActivity.this.checkingUpdate) {
                        if (LiveViewYLianIPCActivity.this.deviceInfo.online) {
                            // The flag is set before the request goes out, so a quick second tap
                            // is ignored even before any reply.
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
                        // The whole DeviceInfo goes in as a Serializable extra, so DeviceInfo must
                        // implement Serializable for putSerializable to accept it.
                        Intent intent = new Intent(LiveViewYLianIPCActivity.this, MusicLibraryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceInfo", LiveViewYLianIPCActivity.this.deviceInfo);
                        intent.putExtras(bundle);
                        LiveViewYLianIPCActivity.this.startActivity(intent);
                        break;
                    }
                case com.findcam.findcam.R.id.camera_check_qrcode_rl:
                    if (LiveViewYLianIPCActivity.this.qrCodeDialog == null) {
                        LiveViewYLianIPCActivity.this.showQrCodeDialog();
                        break;
                    }
                    // A dialog that is already showing is left alone, so repeated taps do not show
                    // it twice.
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
                    // MainCameraFragment.FormattingSD is static, so a format in progress blocks
                    // this row with the tips_format_sdcard_successing toast instead of the confirm
                    // dialog.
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
                    // The request sent depends on the armed state: unarmed sends 3, armed sends 4.
                    if (!LiveViewYLianIPCActivity.this.armed) {
                        LiveViewYLianIPCActivity.this.setGlobalProtection(3);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.setGlobalProtection(4);
                    break;
                case com.findcam.findcam.R.id.auto_get_net_iv:
                    // Toggling automatic network settings runs with no online or ready check.
                    LiveViewYLianIPCActivity.this.toggleAutoGetNetwork();
                    break;
                case com.findcam.findcam.R.id.subnetmask_rl:
                    if (LiveViewYLianIPCActivity.this.autoNetworkEnabled) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, com.findcam.findcam.R.string.txtset_ip_tip);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showNetworkEditDialog(1);
                    break;
                case com.findcam.findcam.R.id.gateway_rl:
                    if (LiveViewYLianIPCActivity.this.autoNetworkEnabled) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, com.findcam.findcam.R.string.txtset_ip_tip);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showNetworkEditDialog(2);
                    break;
                case com.findcam.findcam.R.id.dns_rl:
                    if (LiveViewYLianIPCActivity.this.autoNetworkEnabled) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, com.findcam.findcam.R.string.txtset_ip_tip);
                        break;
                    }
                    LiveViewYLianIPCActivity.this.showNetworkEditDialog(3);
                    break;
                case com.findcam.findcam.R.id.isvrmode_change_rl:
                    {
                        if (!LiveViewYLianIPCActivity.this.deviceInfo.online) {
                            LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.this_camera_offline);
                            break;
                        }
                        // The full-view check sits between the online and ready checks; only a
                        // value of exactly 1 lets the VR toggle go on.
                        if (LiveViewYLianIPCActivity.this.deviceInfo.getFgSupportFullView() != 1) {
                            LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.notvrdevice);
                            break;
                        }
                        if (!LiveViewYLianIPCActivity.this.cameraInfoReady) {
                            LiveViewYLianIPCActivity.this.showToast(com.findcam.findcam.R.string.device_get_list);
                            break;
                        }
                        // Recording is stopped and the decoder released and nulled before the mode
                        // switch, so the switch does not run on the old decoder.
                        LiveViewYLianIPCActivity.this.mIsRecording = false;
                        if (LiveViewYLianIPCActivity.this.decoder != null) {
                            LiveViewYLianIPCActivity.this.decoder.release();
                            LiveViewYLianIPCActivity.this.decoder = null;
                        }
                        LiveViewYLianIPCActivity.this.decoderReady = false;
                        // Toggle between normal and VR view
                        if (LiveViewYLianIPCActivity.this.deviceInfo.vrmode == 0) {
                            // VR on pairs setVrMode(1) with display mode 4; VR off pairs
                            // setVrMode(0) with display mode 0.
                            LiveViewYLianIPCActivity.this.setVrMode(1);
                            LiveViewYLianIPCActivity.this.setDisplayMode(4);
                        } else {
                            LiveViewYLianIPCActivity.this.setVrMode(0);
                            LiveViewYLianIPCActivity.this.setDisplayMode(0);
                        }
                        // The adapter is pointed at this device, the destroyed flag is set, and
                        // only then is reloadDevice called with the updated deviceInfo.
                        LiveViewYLianIPCActivity.this.horizontalAdapter.setCurrentUid(LiveViewYLianIPCActivity.this.deviceUid);
                        LiveViewYLianIPCActivity.this.destroyed = true;
                        LiveViewYLianIPCActivity.this.reloadDevice(LiveViewYLianIPCActivity.this.deviceInfo);
                        // Visibility is read from deviceInfo.getVrmode after reloadDevice, so
                        // vrLayout is shown only when that value is non-zero; a null vrLayout is
                        // skipped in both branches.
                        if (LiveViewYLianIPCActivity.this.vrLayout != null
                                && LiveViewYLianIPCActivity.this.deviceInfo.getVrmode() != 0) {
                            LiveViewYLianIPCActivity.this.vrLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        if (LiveViewYLianIPCActivity.this.vrLayout != null) {
                            LiveViewYLianIPCActivity.this.vrLayout.setVisibility(View.GONE);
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
                    // Same online and ready checks as the other dialogs before the put-mode dialog
                    // opens.
                    LiveViewYLianIPCActivity.this.showPutModeDialog();
                    break;
                case com.findcam.findcam.R.id.live_preset_vertical_rl:
                    // Acts only while the preset layout is not visible, so taps while the panel is
                    // open send no new request.
                    if (LiveViewYLianIPCActivity.this.presetLayout.getVisibility() != View.VISIBLE) {
                        // Panel 104 opens first; the list is then emptied, the empty text shown
                        // and the list view hidden until new data is displayed.
                        LiveViewYLianIPCActivity.this.showPanel(104);
                        LiveViewYLianIPCActivity.this.presetList.clear();
                        LiveViewYLianIPCActivity.this.presetAdapter.notifyDataSetChanged();
                        if (LiveViewYLianIPCActivity.this.emptyText != null) {
                            LiveViewYLianIPCActivity.this.emptyText.setVisibility(View.VISIBLE);
                        }
                        if (LiveViewYLianIPCActivity.this.presetListView != null) {
                            LiveViewYLianIPCActivity.this.presetListView.setVisibility(View.GONE);
                        }
                        // The flag is set before getPresetList is sent for deviceUid.
                        LiveViewYLianIPCActivity.this.presetListRequested = true;
                        MainCameraFragment.channelIpcManagement.getPresetList(LiveViewYLianIPCActivity.this.deviceUid);
                    }
                    break;
                case com.findcam.findcam.R.id.viedo_playback_ll:
                    // Video playback and the photo album panel (101) open with no online or ready
                    // check.
                    LiveViewYLianIPCActivity.this.openVideoPlayback();
                    break;
                case com.findcam.findcam.R.id.photo_album_ll:
                    LiveViewYLianIPCActivity.this.showPanel(101);
                    break;
                default:
                    break;
            }
        }
    }
}
