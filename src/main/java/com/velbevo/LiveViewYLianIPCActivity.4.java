/*
 * Holds the dialogs and helpers of a live-view activity for an IP camera. The dialogs collect a
 * password change, an environment mode, an alarm notification mode and a new preset, check the
 * input, and hand it to the channel manager or to the setters setEnvironmentMode and setAlarmMode.
 * The environmentMode and alarmMode fields decide which option each dialog highlights, and the
 * preset dialog keeps its toggle state in two boolean fields that are reset on every open. Two
 * worker threads send messages back to handlers on the activity: one after a snapshot is
 * converted, and one after a minute with no recorded activity. A comparator orders ImageInfo
 * entries by lastModifed, and a click listener zooms the monitor view.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2;
import com.findcam.findcam.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.PTZCtlView;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import java.util.Comparator;

/**
 * The activity implements many listener and callback interfaces so gesture, touch, audio,
 * playback, bridge and PTZ-view events all arrive in this one object and can share the fields
 * below.
 */
@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener
        , View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback
        , PlaybackStateListener, IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult
        , BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener
        , PTZCtlView.TouchMoveListener {

    FrameLayout frameContainer;
    /**
     * Kept in a field so the cancel handler can dismiss the same instance that
     * showChangePasswordDialog creates and shows.
     */
    private Dialog passwordDialog;
    private String deviceUid;
    private AlertDialog environmentDialog;
    private AlertDialog eventNotificationDialog;
    RelativeLayout controlLayout2;

    boolean isPlaying;
    int retryCount;
    /**
     * Current environment setting; values 0 to 3 pick which option showEnvironmentDialog
     * highlights in blue, and any other value highlights none.
     */
    int environmentMode;
    /**
     * Current alarm notification setting, used by showEventNotificationDialog the same way: 0 to 3
     * highlights one option, anything else highlights none.
     */
    int alarmMode;
    int count;

    public int videoWidth;
    public int videoHeight;

    /**
     * Receives the password change request from the OK handler, so it must be set before that
     * button is pressed.
     */
    private CPPPPIPCChannelManagement ipcChannelManagement;
    /**
     * Source of the snapshot bytes for SnapshotThread and of the watch-preset capability flag that
     * showAddPresetDialog checks.
     */
    private DeviceInfo deviceInfo;

    PresetAdapter presetAdapter;
    long lastClickTime;
    long currentPtzTime;

    Bitmap[] bitmaps;

    /**
     * Toggle state of the add-preset dialog: whether the guard option is enabled, and the on/off
     * value sent with it as 1 or 0.
     */
    private boolean presetGuardEnabled;
    private boolean presetGuardSwitchOn;

    /**
     * Builds a transparent dialog with old, new and confirm fields, and sends the change through
     * ipcChannelManagement only after every check passes.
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
                String oldPwd = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                String confirmPwd = confirmPwdEt.getText().toString().trim();
                // Checks run in a fixed order and only the first failing one is reported: empty
                // fields, then length, then mismatch, then an unchanged password.
                if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
                    getHelper().showMessage(R.string.input_pwd_submit_tips);
                } else {
                    // Length is counted after trim, so "  ab  " counts as 2 characters and is
                    // rejected, while "abcd" passes.
                    if (newPwd.length() < 4 || confirmPwd.length() < 4) {
                        getHelper().showMessage(R.string.input_new_pwd_tx4);
                    } else {
                        if (!newPwd.equals(confirmPwd)) {
                            getHelper().showMessage(R.string.tips_new_passwords_do_not_match);
                        } else {
                            // This branch is reached only when new and confirm are equal, so
                            // comparing old with new is enough to catch an unchanged password.
                            if (oldPwd.equals(newPwd)) {
                                getHelper().showMessage(R.string.input_pwd_submit_tips2);
                            } else {
                                // The OK handler leaves the dialog open after sending the request;
                                // the cancel button below is what dismisses it.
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

    /**
     * Runs decoder setup and the ByteUtil.get420 conversion off the UI thread. The message is
     * posted only after snapshotData is assigned, so the handler sees the converted frame.
     */
    class SnapshotThread extends Thread {
        @Override
        public void run() {
            initMediaCodec();
            snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
            // 1238: snapshot converted
            snapshotHandler.sendEmptyMessage(1238);
        }
    }

    /**
     * Reuses the generic four-option chooser layout, fills it with the environment labels,
     * highlights the current environmentMode and applies the chosen index.
     */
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
        // Each option passes its position to setEnvironmentMode (first is 0, fourth is 3) and then
        // dismisses the dialog, matching the index used for highlighting above.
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

    /**
     * Same layout and flow as showEnvironmentDialog, but the highlight follows alarmMode and the
     * chosen index goes to setAlarmMode.
     */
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

    /**
     * Builds the add-preset dialog. The save button validates the name, and the watch time when
     * the guard is on, then sends either a guarded or a plain preset request.
     */
    private void showAddPresetDialog() {

        // Resetting here stops toggles from a previous dialog carrying over; with both flags
        // false, save takes the plain addPreset path until the user turns the guard on.
        presetGuardEnabled = false;
        presetGuardSwitchOn = false;
        final Dialog dialog = new Dialog(this, R.style.preset_dialog);
        final View dialogView = dialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, null);
        dialog.setContentView(dialogView);
        final EditText presetNameEt = (EditText) dialogView.findViewById(R.id.add_preset_name_et);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.name_change_cancel);
        TextView saveBtn = (TextView) dialogView.findViewById(R.id.name_change_ok);
        // The guard row is made visible only when the device reports watch-preset support as 1;
        // otherwise it keeps the layout's default visibility.
        if (deviceInfo.getFgSupportWatchPreset() == 1) {//点守

            final RelativeLayout gurads_rllayout = (RelativeLayout) dialogView.findViewById(R.id.gurads_rllayout);
            gurads_rllayout.setVisibility(View.VISIBLE);
        }
        final RelativeLayout watchTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.watch_time_rl);
        final EditText time_seconds_et = (EditText) dialogView.findViewById(R.id.time_seconds_et);
        final ImageView guards_enable_iv = (ImageView) dialogView.findViewById(R.id.guards_enable_iv);
        final ImageView guards_switch_iv = (ImageView) dialogView.findViewById(R.id.guards_switch_iv);
        final RelativeLayout guardsSwitchLayout = (RelativeLayout) dialogView.findViewById(R.id.guards_switch_rlayout);
        // Turning the guard on shows the watch-time and switch rows, and turning it off hides
        // them; presetGuardSwitchOn keeps its value either way.
        guards_enable_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    // The limit applies to encoded bytes, not characters. With Android's UTF-8
                    // default, 31 ASCII letters pass, but 11 CJK characters (33 bytes) are
                    // rejected.
                    if (presetName != null && presetName.getBytes().length >= 32) {
                        ToastUtils.showShort(LiveViewYLianIPCActivity.this, getString(R.string.input_tips));
                    } else {
                        // The watch time is read and checked only on this branch; when the guard
                        // is off, whatever is typed in that field is ignored.
                        if (presetGuardEnabled) {//启用看守暂停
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
                            // Example: name "Door", switch on and 45 seconds sends
                            // addPresetGuards(uid, "Door", 31, 1, 45). Both preset calls go
                            // through the static MainCameraFragment.channelIpcManagement, not the
                            // ipcChannelManagement field.
                            MainCameraFragment.channelIpcManagement.addPresetGuards(
                                    deviceUid, presetName, 31, presetGuardSwitchOn ? 1 : 0, watchSeconds);
                        } else {
                            MainCameraFragment.channelIpcManagement.addPreset(deviceUid, presetName, 0);
                        }
                        // Reached only after a request is sent. Each validation failure returns
                        // early or takes the other branch, so the dialog stays open for
                        // correction.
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

    /**
     * Routes the two zoom controls by view id to monitor.setZoomRatio: true enlarges and false
     * shrinks.
     */
    private class ZoomClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_control_amplification_llayout: //放大
                    // Zoom is applied only while monitor exists and is visible; otherwise a click
                    // on either control does nothing.
                    if (monitor != null && monitor.getVisibility() == View.VISIBLE) {
                        monitor.setZoomRatio(true);
                    }
                    break;
                case R.id.image_control_narrow_llayout:  //缩小
                    if (monitor != null && monitor.getVisibility() == View.VISIBLE) {
                        monitor.setZoomRatio(false);
                    }
                    break;
            }
        }
    }

    /**
     * This is a raw Comparator, so compare casts both arguments to ImageInfo, and passing any
     * other type throws ClassCastException.
     */
    private class ImageInfoComparator implements Comparator {
        public int compare(Object object1, Object object2) {
            return compareByModifiedTime((ImageInfo) object1,
                    (ImageInfo) object2);
        }

        // Newer images first; null entries sort last
        public int compareByModifiedTime(ImageInfo image1, ImageInfo image2) {
            // Worked values: image1 at 100 and image2 at 200 gives 1 (image1 sorts after), equal
            // times give 0, and image1 at 300 gives -1. A null image2 gives -1 even when image1 is
            // also null.
            int ret = -1;
            if (image2 != null) {
                if (null == image1) {
                    ret = 1;
                } else {
                    if (image2.lastModifed - image1.lastModifed >= 0) {
                        ret = image2.lastModifed - image1.lastModifed > 0 ? 1
                                : 0;
                    }
                }
            } else {
                ret = -1;
            }
            return ret;
        }

    }

    // Sends message 123 once no activity has been recorded for a minute, then stops
    class IdleTimeoutThread extends  Thread
    {
        /**
         * Must be assigned before start(), because run reads its fields on every pass and would
         * throw on null.
         */
        LiveViewYLianIPCActivity activity;

        @Override
        public void run() {
            while(true)
            {
                // The test is strictly greater than 60000 ms: with lastActivityTime at 10000, the
                // message goes out at 70001, not at 70000.
                if((System.currentTimeMillis() - activity.lastActivityTime) > 60000L)
                {
                    // When idleFlag is true, the timeout only restarts the clock and the loop
                    // keeps going. In this method, only the branch where idleFlag is false sets
                    // exiting.
                    if(activity.idleFlag == false)
                    {
                        Message message = new Message();
                        message.what = 123;
                        activity.uiHandler.sendMessage(message);
                        activity.idleFlag = false;
                        activity.exiting = true;
                    }
                    // Restarting the clock means the next timeout needs another full minute,
                    // instead of the check firing on every following pass.
                    activity.lastActivityTime = System.currentTimeMillis();
                }
                // The loop has no sleep and no other exit; it ends only when activity.exiting is
                // true at this check.
                if(activity.exiting )
                    break;

            }
        }
    }

}
