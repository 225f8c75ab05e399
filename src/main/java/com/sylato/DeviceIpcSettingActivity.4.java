package com.sylato;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.ProtectStatebackInterface;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.widget.MyProgressBar;

/**
 * Settings screen for one camera. Changes go out through MainCameraFragment.channelIpcManagement,
 * and the switches and labels are refreshed by the setX(...) methods once the device reports its
 * values.
 */
public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {

    private DeviceInfo mDeviceInfo;
    private RelativeLayout recodetime_settings_change_rl;

    private ImageView clock_watermark_iv;
    private ImageView privacy_mode_img;
    private ImageView motion_enable_iv;
    private ImageView summertime_mark_iv;
    private ImageView bitAlarmSoundSwitch_iv;

    private boolean isPrivateMode;
    private boolean isProtectionCanChange;

    private TextView camera_name_tv;
    private TextView camera_uid_tv;
    private TextView motion_detection_tv;
    private TextView irLed_tv;
    private TextView ir_tv;
    private TextView filp_tx;
    private TextView environment_tx;
    private TextView event_notification_tv;
    private TextView record_model_tv;
    private MyProgressBar mProgressBar;
    private ImageView pir_iv;
    private ImageView protection_enable_iv;


    private String connectionPWD;

    private byte[] recordtime;

    /**
     * A value of -1 means the device has not reported this setting yet. The matching sendChangeX
     * methods send nothing while it is still -1.
     */
    private int mVideoFlip = -1;
    private int mEnvMode = -1;
    private int mAlarmmode = -1;
    private int mRecordType = -1;

    /**
     * Stored as 1 for enabled and 0 for disabled, not as a boolean, because it is passed straight
     * to SetMotiondetectParam.
     */
    private int isMotionEnable = 1;
    private int mMotionDetection = -1;
    private boolean isOSD = false;

    private boolean isDST = false;
    private int mIRType = -1;
    private int mIRLedType = -1;
    private boolean isPIR = false;
    private boolean bAlarmSoundSwitch = false;


    private boolean mIsModifyAdvancedSettingAndNeedReconnect = false;

    /**
     * The callback can arrive off the UI thread, so all view work is posted with runOnUiThread.
     * Replies for any UID other than this device are ignored, though the progress bar is hidden
     * either way.
     */
    private void initprotectManager() {
        GetProtectStateCallback_Manager.getInstance().setmCallback(new ProtectStatebackInterface() {

            @Override
            public void getAlarmProtectcallback(final String Uid,
                                                final int protectIndex, final boolean isAlarm) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressBar != null) {
                            mProgressBar.hide();
                        }
                        if (Uid.equals(mDeviceInfo.UID)) {
                            // An alarm-armed report maps to state 0 and a disarmed report maps to
                            // 1, matching setProtection.
                            if (isAlarm) {
                                setProtection(0, true);
                            } else {
                                setProtection(1, true);
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * True only when external storage reports MEDIA_MOUNTED. Read-only or absent storage counts as
     * invalid.
     */
    private static boolean isSDCardValid() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * Behaviour depends on save and the reconnect flag. Discarding without a pending reconnect
     * cancels and finishes. Discarding with one pending leaves the activity open. Both save paths
     * validate, store and finish with RESULT_OK.
     */
    private void quit(final boolean save) {
        if (!save && !mIsModifyAdvancedSettingAndNeedReconnect) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else if (!save && mIsModifyAdvancedSettingAndNeedReconnect) {
        } else if (save && mIsModifyAdvancedSettingAndNeedReconnect) {
            String name = camera_name_tv.getText().toString();
            String uid = camera_uid_tv.getText().toString();
            String username = mDeviceInfo.viewAccount;
            String pwd = connectionPWD;

            // Checks run in order and stop at the first failure, so only one message is shown. The
            // UID must be exactly 20 characters and the password must be non-empty.
            if (name.length() == 0) {
                getHelper().showMessage(R.string.tips_camera_name);
            } else if (uid.length() == 0) {
                getHelper().showMessage(R.string.tips_dev_uid);
            } else if (uid.length() != 20) {
                getHelper().showMessage(R.string.tips_dev_uid_character);
            } else if (pwd == null || pwd.length() <= 0) {
                getHelper().showMessage(R.string.tips_dev_security_code);
            } else {
                // Comparison ignores case, so a change that only alters letter case is not written
                // to the database.
                if (!name.equalsIgnoreCase(mDeviceInfo.nickName) || !uid.equalsIgnoreCase(mDeviceInfo.UID) || !username.equalsIgnoreCase(mDeviceInfo.viewAccount) || !pwd.equalsIgnoreCase(mDeviceInfo.viewPassword)) {
                    mDeviceInfo.nickName = name;
                    mDeviceInfo.UID = uid;
                    mDeviceInfo.viewAccount = username;
                    mDeviceInfo.viewPassword = pwd;
                    new DatabaseManager(this).updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, name, "", "", username, pwd, mDeviceInfo.EventNotification, mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
                }
                // Only the reconnect path shows the saved toast.
                Toast.makeText(this, getText(R.string.tips_edit_camera_ok).toString(), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else if (save && !mIsModifyAdvancedSettingAndNeedReconnect) {
            String name = camera_name_tv.getText().toString();
            String uid = camera_uid_tv.getText().toString();
            String username = mDeviceInfo.viewAccount;
            String pwd = connectionPWD;
            if (name.length() == 0) {
                getHelper().showMessage(R.string.tips_camera_name);
            } else if (uid.length() == 0) {
                getHelper().showMessage(R.string.tips_dev_uid);
            } else if (uid.length() != 20) {
                getHelper().showMessage(R.string.tips_dev_uid_character);
            } else if (pwd == null || pwd.length() <= 0) {
                getHelper().showMessage(R.string.tips_dev_security_code);
            } else {
                if (!name.equalsIgnoreCase(mDeviceInfo.nickName) || !uid.equalsIgnoreCase(mDeviceInfo.UID) || !username.equalsIgnoreCase(mDeviceInfo.viewAccount) || !pwd.equalsIgnoreCase(mDeviceInfo.viewPassword)) {
                    {
                        // Set only when the password differs ignoring case. The reconnect path
                        // above never sets this flag.
                        if (!pwd.equalsIgnoreCase(mDeviceInfo.viewPassword)) mDeviceInfo.ChangePassword = true;
                        mDeviceInfo.nickName = name;
                        mDeviceInfo.UID = uid;
                        mDeviceInfo.viewAccount = username;
                        mDeviceInfo.viewPassword = pwd;
                        new DatabaseManager(this).updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, name, "", "", username, pwd, mDeviceInfo.EventNotification, mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
                    }
                }
                setResult(RESULT_OK, new Intent());
                finish();
            }

        }
    }

    /**
     * Unlike the other senders, this one has no current-value guard, so picking the already active
     * mode still sends a request.
     */
    private void sendChangeAlarm(int AlarmMode) {
        mProgressBar.show();
        MainCameraFragment.channelIpcManagement.SetAlarmModeParam(mDeviceInfo.UID, AlarmMode);
    }

    private void sendChangeEnvironment(int EnvironmentMode) {
        if (mEnvMode != -1 && mEnvMode != EnvironmentMode) {
            mProgressBar.show();
            MainCameraFragment.channelIpcManagement.SetEnvironmentModeParam(mDeviceInfo.UID, EnvironmentMode);
        }
    }

    private void sendChangeFilp(int FilpMode) {
        if (mVideoFlip != -1 && mVideoFlip != FilpMode) {
            mProgressBar.show();
            MainCameraFragment.channelIpcManagement.SetVideoModeParam(mDeviceInfo.UID, FilpMode);
        }
    }

    private void sendChangeIR(int irType) {
        if (mIRType != -1 && mIRType != irType) {
            mProgressBar.show();
            MainCameraFragment.channelIpcManagement.SetIRParam(mDeviceInfo.UID, irType);
        }
    }

    private void sendChangeIRLed(int irType) {
        if (mIRLedType != -1 && mIRLedType != irType) {
            mProgressBar.show();
            MainCameraFragment.channelIpcManagement.SetIRLedParam(mDeviceInfo.UID, irType);
        }
    }

    private void sendChangeMotionsensitivity(int level) {
        // There is no -1 guard here, so a first choice goes out even before the device has
        // reported a level. The current enable flag is sent along so it keeps its value.
        if (mMotionDetection != level) {
            mProgressBar.show();
            MainCameraFragment.channelIpcManagement.SetMotiondetectParam(mDeviceInfo.UID, level, isMotionEnable);
        }
    }

    private void sendChangeProtection(int bState) {
        LogHelper.v("main", "设置 防区 = " + bState);
        mProgressBar.show();
        // Uses dev_uid rather than mDeviceInfo.UID, so dev_uid must be set before this runs.
        // bState is the only variable part of the payload.
        MainCameraFragment.channelIpcManagement.Write433Data(dev_uid, 8458, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(bState, 0, (byte) 0, (byte) 0, Packet.intToByteArray_Little(0)), 16);
    }

    private void sendChangeRecord(int recordTime) {
        if (mRecordType != -1 && mRecordType != recordTime) {
            mProgressBar.show();
            // the record type occupies bytes 52..55 of the 64-byte record-time block
            System.arraycopy(Packet.intToByteArray_Little(recordTime), 0, recordtime, 52, 4);
            // recordtime must already hold the 64-byte block read from the device. If it is null
            // or shorter than 56 bytes, the copy above throws.
            MainCameraFragment.channelIpcManagement.SetRecordTimeParam(mDeviceInfo.UID, recordtime, 64);
        }
    }

    MediaPlayer alarmAudio;

    /**
     * bState 0 means armed (switch on) and 1 means disarmed. Any other value changes no view, but
     * mProtectionIsAlarm still becomes false. A voice clip plays only when both isShowNarator and
     * isProtectionCanChange are true. The Chinese clip is chosen when
     * UbiaApplication.isChinaSetting() is true.
     */
    private void setProtection(int bState, boolean isShowNarator) {
        mProtectionIsAlarm = bState == 0 ? true : false;
        if (bState == 1) {
            protection_enable_iv.setImageResource(R.drawable.wise_home_switch_off);
            if (isShowNarator && isProtectionCanChange) {
                if (UbiaApplication.isChinaSetting()) {
                    // A new MediaPlayer is created on every call and replaces the previous
                    // reference.
                    alarmAudio = MediaPlayer.create(DeviceIpcSettingActivity.this, R.raw.disarming_success_ch);
                    alarmAudio.setLooping(false);
                    alarmAudio.start();
                } else {
                    alarmAudio = MediaPlayer.create(DeviceIpcSettingActivity.this, R.raw.disarming_success);
                    alarmAudio.setLooping(false);
                    alarmAudio.start();
                }
            }
        } else if (bState == 0) {
            protection_enable_iv.setImageResource(R.drawable.wise_home_switch_on);
            if (isShowNarator && isProtectionCanChange) {
                if (UbiaApplication.isChinaSetting()) {
                    alarmAudio = MediaPlayer.create(DeviceIpcSettingActivity.this, R.raw.arming_success_ch);
                    alarmAudio.setLooping(false);
                    alarmAudio.start();
                } else {
                    alarmAudio = MediaPlayer.create(DeviceIpcSettingActivity.this, R.raw.arming_success);
                    alarmAudio.setLooping(false);
                    alarmAudio.start();
                }
            }
        }
    }

    private boolean mProtectionIsAlarm;

    /**
     * The recording time row is shown only for all-day recording (mode 1). Values outside 0..2
     * leave the views unchanged.
     */
    private void setRecordmode(int recordmode) {
        if (recordmode == 0) {
            record_model_tv.setText(getString(R.string.close_record));
            recodetime_settings_change_rl.setVisibility(View.GONE);
        } else if (recordmode == 1) {
            recodetime_settings_change_rl.setVisibility(View.VISIBLE);
            record_model_tv.setText(getString(R.string.all_day_record));

        } else if (recordmode == 2) {
            record_model_tv.setText(getString(R.string.alarm_record));
            recodetime_settings_change_rl.setVisibility(View.GONE);

        }
    }

    /**
     * Mode numbering 0..3 matches the order of the options in showAlarmDialo.
     */
    private void setAlarmmode(int alarmMode) {
        if (alarmMode == 0) {
            event_notification_tv.setText(getString(R.string.quiet_model));
        } else if (alarmMode == 1) {
            event_notification_tv.setText(getString(R.string.sound_model));
        } else if (alarmMode == 2) {
            event_notification_tv.setText(getString(R.string.vibrate_model));
        } else if (alarmMode == 3) {
            event_notification_tv.setText(getString(R.string.vibrate_sound_model));
        }
    }

    /**
     * The four options send modes 0..3 in the order listed, and the currently active mode is
     * highlighted. When mAlarmmode is -1, nothing is highlighted.
     */
    private void showAlarmDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = mAlertDialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.item_ipc_setting_choose, null);
        mAlertDialog.setView(view);
        TextView setting_title_tv = (TextView) view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView) view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView) view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView) view.findViewById(R.id.options03_tv);
        TextView options04_tv = (TextView) view.findViewById(R.id.options04_tv);

        setting_title_tv.setText(getString(R.string.txtEventNotification) + " " + getText(R.string.select));
        options01_tv.setText(getString(R.string.quiet_model));
        options01_tv.setVisibility(View.VISIBLE);

        options02_tv.setText(getString(R.string.sound_model));
        options02_tv.setVisibility(View.VISIBLE);

        options03_tv.setText(getString(R.string.vibrate_model));
        options03_tv.setVisibility(View.VISIBLE);

        options04_tv.setText(getString(R.string.vibrate_sound_model));
        options04_tv.setVisibility(View.VISIBLE);

        if (mAlarmmode == 0) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (mAlarmmode == 1) {
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (mAlarmmode == 2) {
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (mAlarmmode == 3) {
            options04_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeAlarm(0);
                mAlertDialog.dismiss();
            }
        });


        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeAlarm(1);
                mAlertDialog.dismiss();
            }
        });


        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeAlarm(2);
                mAlertDialog.dismiss();
            }
        });


        options04_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeAlarm(3);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Sends 2 to turn privacy mode on and 0 to turn it off. isPrivateMode itself changes only when
     * setPrivacyImg handles the reply.
     */
    private void setPrivacyModeSwitch() {
        mProgressBar.show();
        if (isPrivateMode) {
            MainCameraFragment.channelIpcManagement.setPrivateMode(mDeviceInfo.UID, 2);
        } else {
            MainCameraFragment.channelIpcManagement.setPrivateMode(mDeviceInfo.UID, 0);
        }
    }

    /**
     * isOSD is flipped as soon as the request is sent, without waiting for the device, whereas
     * isDST changes only through setDST.
     */
    private void setOSDSwitch() {
        mProgressBar.show();
        if (isOSD) {
            MainCameraFragment.channelIpcManagement.SetOSDItemParam(dev_uid, 0);
            isOSD = false;
        } else {
            MainCameraFragment.channelIpcManagement.SetOSDItemParam(dev_uid, 1);
            isOSD = true;
        }
    }

    private void setDSTSwitch() {
        mProgressBar.show();
        if (isDST) {
            MainCameraFragment.channelIpcManagement.SetDSTItemParam(dev_uid, 0);
        } else {
            MainCameraFragment.channelIpcManagement.SetDSTItemParam(dev_uid, 1);
        }
    }

    private void setPIRSwitch() {
        mProgressBar.show();
        // isPIR is only read here. Neither this method nor setPIR assigns it.
        if (isPIR) {
            MainCameraFragment.channelIpcManagement.SetPIRParam(dev_uid, 0);
        } else {
            MainCameraFragment.channelIpcManagement.SetPIRParam(dev_uid, 1);
        }
    }

    /**
     * The stored sensitivity is resent with the new enable flag, so switching motion detection on
     * or off keeps the level. The flag flips before the device confirms.
     */
    private void setMotionEnableSwitch() {
        mProgressBar.show();
        if (isMotionEnable == 0) {
            MainCameraFragment.channelIpcManagement.SetMotiondetectParam(dev_uid, mMotionDetection, 1);
            isMotionEnable = 1;
        } else {
            MainCameraFragment.channelIpcManagement.SetMotiondetectParam(dev_uid, mMotionDetection, 0);
            isMotionEnable = 0;
        }
    }

    /**
     * This is a device reply handler, so it also ends the progress shown by setPrivacyModeSwitch.
     */
    private void setPrivacyImg(boolean isOpened) {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        if (isOpened) {
            privacy_mode_img.setImageResource(R.drawable.setting_switch_on);
            isPrivateMode = true;
        } else {
            privacy_mode_img.setImageResource(R.drawable.setting_switch_off);
            isPrivateMode = false;
        }
    }

    private void setOSD(boolean isEnabled) {
        if (isEnabled) {
            clock_watermark_iv.setImageResource(R.drawable.setting_switch_on);
        } else {
            clock_watermark_iv.setImageResource(R.drawable.setting_switch_off);
        }
    }

    private void setDST(boolean isEnabled) {
        if (isEnabled) {
            summertime_mark_iv.setImageResource(R.drawable.setting_switch_on);
        } else {
            summertime_mark_iv.setImageResource(R.drawable.setting_switch_off);
        }
        isDST = isEnabled;
    }

    /**
     * 0 is auto, 1 is night and 2 is day. Other values leave the label as it was.
     */
    private void setIR(int irType) {
        if (irType == 0x02) {
            ir_tv.setText(getString(R.string.day_ir));
        } else if (irType == 0x01) {
            ir_tv.setText(getString(R.string.night_ir));
        } else if (irType == 0x00) {
            ir_tv.setText(getString(R.string.auto_pir));
        }
    }

    /**
     * 0 is auto, 1 is forced on, 2 is forced off and 3 is maximum. Each value matches at most one
     * branch, so the separate check for 3 behaves like an else-if.
     */
    private void setIRLed(int irType) {
        if (irType == 0x00) {
            irLed_tv.setText(getString(R.string.irled_auto));
        } else if (irType == 0x01) {
            irLed_tv.setText(getString(R.string.irled_forceon));
        } else if (irType == 0x02) {
            irLed_tv.setText(getString(R.string.irled_forceoff));
        }
        if (irType == 0x03) {
            irLed_tv.setText(getString(R.string.irled_forcemax));
        }
    }

    private void setbAlarmSoundSwitch(boolean isEnabled) {
        if (isEnabled) {
            bitAlarmSoundSwitch_iv.setImageResource(R.drawable.setting_switch_on);
        } else {
            bitAlarmSoundSwitch_iv.setImageResource(R.drawable.setting_switch_off);
        }
    }

    /**
     * bAlarmSoundSwitch flips as soon as the request is sent, not when the reply arrives.
     */
    private void setbAlarmSoundSwitch() {
        mProgressBar.show();
        if (bAlarmSoundSwitch) {
            MainCameraFragment.channelIpcManagement.SetbAlarmSoundSwitchParam(dev_uid, 0);
            bAlarmSoundSwitch = false;
        } else {
            MainCameraFragment.channelIpcManagement.SetbAlarmSoundSwitchParam(dev_uid, 1);
            bAlarmSoundSwitch = true;
        }
    }

    private void setPIR(boolean isEnabled) {
        if (isEnabled) {
            pir_iv.setImageResource(R.drawable.setting_switch_on);
        } else {
            pir_iv.setImageResource(R.drawable.setting_switch_off);
        }
    }

    /**
     * 0 is normal, 1 is vertical, 2 is horizontal and 3 is both. Unknown values leave the label
     * unchanged.
     */
    private void setFilp(int filpType) {
        if (filpType == 0x00) {
            filp_tx.setText(getString(R.string.normal_p));
        } else if (filpType == 0x02) {
            filp_tx.setText(getString(R.string.transverse));
        } else if (filpType == 0x01) {
            filp_tx.setText(getString(R.string.vertical));
        } else if (filpType == 0x03) {
            filp_tx.setText(getString(R.string.transverse_vertical));
        }
    }


    private void setEnvironment(int environmentType) {
        if (environmentType == 0x00) {
            environment_tx.setText(getString(R.string.indoor_model50));
        } else if (environmentType == 0x01) {
            environment_tx.setText(getString(R.string.indoor_model60));
        } else if (environmentType == 0x02) {
            environment_tx.setText(getString(R.string.outdoor_model));
        } else if (environmentType == 0x03) {
            environment_tx.setText(getString(R.string.night_model));
        }
    }

    /**
     * Levels outside 0..4 leave both the label and mMotionDetection unchanged. The enable switch
     * is refreshed in every case.
     */
    private void setMotionsensitivity(int MotionLevel) {
        if (MotionLevel == 0x00) {
            motion_detection_tv.setText(getString(R.string.lowest));
            mMotionDetection = 0;
        } else if (MotionLevel == 0x01) {
            motion_detection_tv.setText(getString(R.string.lower));
            mMotionDetection = 1;
        } else if (MotionLevel == 0x02) {
            motion_detection_tv.setText(getString(R.string.high));
            mMotionDetection = 2;
        } else if (MotionLevel == 0x03) {
            motion_detection_tv.setText(getString(R.string.higher));
            mMotionDetection = 3;
        } else if (MotionLevel == 0x04) {
            motion_detection_tv.setText(getString(R.string.highest));
            mMotionDetection = 4;
        }
        setMotion_enable(isMotionEnable == 1 ? true : false);
    }

    /**
     * The sensitivity row is hidden while motion detection is disabled.
     */
    private void setMotion_enable(boolean isEnabled) {
        if (isEnabled) {
            motion_enable_iv.setImageResource(R.drawable.setting_switch_on);
            ((RelativeLayout) findViewById(R.id.motion_detection_change_rl)).setVisibility(View.VISIBLE);
        } else {
            motion_enable_iv.setImageResource(R.drawable.setting_switch_off);
            ((RelativeLayout) findViewById(R.id.motion_detection_change_rl)).setVisibility(View.GONE);
        }
    }

    /**
     * Device UID used by the protection, OSD, DST, PIR, motion-enable and alarm-sound senders. It
     * must be set before any of them run.
     */
    String dev_uid;

}
