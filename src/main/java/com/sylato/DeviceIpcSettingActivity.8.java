package com.sylato;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import com.findcam.findcam.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.widget.MyProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The settings screen for one IPC camera. It turns taps into device commands or child screens, and
 * it handles the device's replies that carry this screen's dev_uid.
 */
public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {
    private ImageView qr_code_iv;
    private DeviceInfo mDeviceInfo;
    private boolean mProtectionIsAlarm;
    private MyProgressBar mProgressBar;
    private boolean isPrivateMode;
    private int mRecordType = -1;
    /**
     * Stays false until the device parameters have been fetched. Most setting dialogs are refused
     * until then, because they would show or send values that were never read.
     */
    private boolean isGetSuccess = false;
    private List<AVIOCTRLDEFs.SWifiAp> m_wifiList = new ArrayList<>();
    /**
     * The QR size requested from the encoder, in pixels, before the border is cropped away.
     */
    private int QR_WIDTH = 220;
    private int QR_HEIGHT = 220;
    String dev_uid;

    @Override
    public void CallBack_SetSpeakParamCallback(String uid, final int result, int channelNo) {
        // Device replies arrive on a background thread for every open screen. This one acts only
        // while it is the running activity and only for its own dev_uid, then switches to the UI
        // thread.
        if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
            return;
        }
        if (uid.equals(this.dev_uid)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceIpcSettingActivity.this.mProgressBar.dismiss();
                    if (mDeviceInfo != null) {
                        // Fetches the device's advance info again after every set, so the screen
                        // shows what the device actually holds. This happens whether the set
                        // succeeded or failed.
                        MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
                    }
                    // A result of 0 means the device accepted the change. Any other value is shown
                    // as a failure.
                    if (result == 0) {
                        DeviceIpcSettingActivity.this.showToast(R.string.update_success);
                    } else {
                        DeviceIpcSettingActivity.this.showToast(R.string.update_error);
                    }
                }
            });
        }
    }

    /**
     * Left empty on purpose. These interface callbacks do not concern this screen.
     */
    @Override
    public void CallBack_SetSensorAddPreset(boolean bSuccess) {
    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String uid, final int result, int channelNo) {
        if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
            return;
        }
        if (uid.equals(this.dev_uid)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceIpcSettingActivity.this.mProgressBar.dismiss();
                    if (mDeviceInfo != null) {
                        MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
                    }
                    if (result == 0) {
                        DeviceIpcSettingActivity.this.showToast(R.string.update_success);
                    } else {
                        DeviceIpcSettingActivity.this.showToast(R.string.update_error);
                    }
                }
            });
        }
    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String uid, final int result, int channelNo) {
        if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
            return;
        }
        if (uid.equals(this.dev_uid)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceIpcSettingActivity.this.mProgressBar.dismiss();
                    if (mDeviceInfo != null) {
                        MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
                    }
                    if (result == 0) {
                        DeviceIpcSettingActivity.this.showToast(R.string.update_success);
                    } else {
                        DeviceIpcSettingActivity.this.showToast(R.string.update_error);
                    }
                }
            });
        }
    }

    /**
     * On success, the Wi-Fi AP list is fetched again after 3 seconds instead of at once. On
     * failure, only a toast is shown. Unlike the other setters, this path leaves the progress bar
     * alone.
     */
    @Override
    public void CallBack_SetWifiParamCallback(String uid, final int result, int channelNo) {
        if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
            return;
        }
        if (uid.equals(this.dev_uid)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result == 0) {
                        // Posted on the activity handler, so it still runs after the delay even if
                        // the user has left this screen.
                        DeviceIpcSettingActivity.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainCameraFragment.channelIpcManagement.GetListWifiAp(mDeviceInfo.UID);
                            }
                        }, 3000L);
                        return;
                    }
                    DeviceIpcSettingActivity.this.showToast(R.string.update_error);
                }
            });
        }
    }

    /**
     * Reads <external storage>/LastSnapshot/<UID>/<UID>.jpg. Returns null when external storage is
     * not valid or the file does not exist.
     */
    public Bitmap getlastsnap(DeviceInfo mDeviceInfo) {
        Bitmap blast = null;
        if (isSDCardValid()) {
            File fileParh = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/" + mDeviceInfo.UID + "/" + mDeviceInfo.UID + ".jpg");
            if (fileParh.exists()) {
                blast = getLoacalBitmap("" + fileParh.getAbsoluteFile());
            }
        }
        return blast;
    }

    /**
     * Runs for every device and does not check whether this screen is running. The handler gets
     * what 1112, with the uid in obj, the online state in arg1 and the signal in arg2, so it must
     * filter by uid itself.
     */
    @Override
    public void getWifiState(String uid, int iWifiOnlineState, int iWifiSignal) {
        Message msg = new Message();
        msg.what = 1112;
        msg.obj = uid;
        msg.arg1 = iWifiOnlineState;
        msg.arg2 = iWifiSignal;
        this.handler.sendMessage(msg);
    }

    @Override
    public void getNvrDeviceInfoCallback(String uid, String nvr_firmwareVer, String nvr_serial, String nvr_runTime, String nvr_ipcNum, String nvr_HddCount, String nvr_HddState, byte[] nvr_ipcStatus) {
    }

    @Override
    public void callBackIpcAllConfiguration(boolean is_Success) {
    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo nvrDiskInfo) {
    }

    @Override
    public void callBack_PushEventData(String uid, byte[] str, int id, int msgId, int activityID, int commandId, int resultId, int path_flag, int taskId, int isRead) {
    }

    /**
     * callback433data must be non-null, because its length is read in the log before any check.
     * Empty payloads and other devices' data are dropped. The handler gets the message with what
     * set to cmdtype. The "EditCmd" key carries nowUUID and "EndFlag" carries allCmdSize, so
     * readers must use these keys as they are.
     */
    @Override
    public void callBack433Data(String uid, final byte[] callback433data, final int cmdtype, int nowUUID, int AllByteArraySize, final int nowCmdIndex, final int allCmdSize, final int AllparamNum, int EditCmd) {
        LogHelper.v("callBack433Data", "callBack433Data len=" + AllparamNum + "    callback433data.length  =" + callback433data.length + "  cmdtype=" + cmdtype);
        if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
            return;
        }
        if (uid.equals(this.dev_uid) && callback433data.length > 0) {
            Bundle mBundle = new Bundle();
            mBundle.putByteArray("data", callback433data);
            mBundle.putInt("EditCmd", nowUUID);
            mBundle.putInt("SaveIndex", nowCmdIndex);
            mBundle.putInt("EndFlag", allCmdSize);
            Message mMsg = new Message();
            mMsg.what = cmdtype;
            mMsg.setData(mBundle);
            this.handler.sendMessage(mMsg);
        }
    }

    /**
     * A fixed size of 36, no matter what Wi-Fi list is held.
     */
    public int getwifiTotalSize() {
        return 36;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.left_ll:// 返回按钮

                // quit(false) runs before finish(), so its cleanup happens while the activity is
                // still alive.
                quit(false);

                finish();
                break;

            // Falls through, so the info row and the details row both open the same details
            // screen.
            case R.id.info_check_rl:

            case R.id.camera_details_rl://camera详情

                Intent infoIntent = new Intent();
                Bundle mInfoBundle = new Bundle();
                mInfoBundle.putString("dev_uuid", mDeviceInfo.UUID);
                mInfoBundle.putString("dev_uid", mDeviceInfo.UID);
                infoIntent.putExtras(mInfoBundle);
                infoIntent.setClass(DeviceIpcSettingActivity.this, DeviceInfoIpcSettingActivity.class);
                startActivityForResult(infoIntent, 0);

                break;

            case R.id.nike_name_change_rl:// 昵称
                showNameDialo();

                break;

            case R.id.camera_pwd_change_rl:// 设备密码
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                showPWDDialo();

                break;

            case R.id.login_management_rl:// 登录日志管理

                Intent mLoginIntent = new Intent(DeviceIpcSettingActivity.this, LoginLogManagementInIpcActivity.class);
                mLoginIntent.putExtra("uid", dev_uid);
                startActivity(mLoginIntent);
                break;
            case R.id.loginauthorize_management_rl:// 登录授权管理

                Intent mUserIntent = new Intent(DeviceIpcSettingActivity.this, UserKeyManagementInIpcActivity.class);
                mUserIntent.putExtra("uid", dev_uid);
                startActivity(mUserIntent);
                break;

            case R.id.wifi_change_rl:// WIfi
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                // An online device with fetched settings still counts as unsupported if it
                // reported no access points.
                if (m_wifiList == null || (m_wifiList != null && m_wifiList.size() == 0)) {
                    showToast(R.string.this_wifi_no_support);
                    return;
                }
                showWifiDialog();

                break;

            case R.id.time_zone_change_rl://时区
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                showTimeZoneDialo();


                break;

            case R.id.summertime_mark_change_rl://夏令时
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                setDSTSwitch();

                break;

            case R.id.syn_device_time_rel://同步时间
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                showSynPhoneTimeDialog();
                break;

            // This is the only branch that checks mDeviceInfo for null. It sends 3 to arm
            // protection when not alarmed and 4 to disarm when alarmed.
            case R.id.global_protection_ll://全局防护设置
                if (mDeviceInfo == null) {
                    return;
                }
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                if (!mProtectionIsAlarm) {
                    sendChangeProtection(3);
                } else {
                    sendChangeProtection(4);
                }

                break;

            case R.id.event_notification_change_rl://事件通知设置
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                showAlarmDialo();

                break;
            // Switching motion detection on or off needs only the device to be online, not fetched
            // settings.
            case R.id.motiondetect_enable_change_rl://移动侦测开关
            case R.id.motion_enable_iv:
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                setMotionEnableSwitch();
                break;
            case R.id.motion_detection_change_rl://移动侦测
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                showMotionsensitivityDialo();

                break;
            case R.id.sensor_setting_rl://传感器的设置 IOT设备
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                Bundle mSensorSettingBundle = new Bundle();

                Intent mSensorSettingIntent = new Intent();

                mSensorSettingBundle.putString("Activity", "SmartHomeListActivity");
                mSensorSettingBundle.putLong("db_id", mDeviceInfo.DBID);
                mSensorSettingBundle.putString("dev_uuid", mDeviceInfo.UUID);
                mSensorSettingBundle.putString("dev_uid", mDeviceInfo.UID);

                mSensorSettingBundle.putString("view_acc", mDeviceInfo.viewAccount);
                mSensorSettingBundle.putString("view_pwd", mDeviceInfo.viewPassword);
                mSensorSettingBundle.putString("dev_nickName", mDeviceInfo.nickName);
                mSensorSettingBundle.putInt("camera_channel", mDeviceInfo.channelIndex);
                mSensorSettingBundle.putInt("camera_public", (mDeviceInfo.isPublic) ? 1 : 0);

                mSensorSettingIntent.putExtras(mSensorSettingBundle);
                mSensorSettingIntent.setClass(DeviceIpcSettingActivity.this, SmartHomeListInIpcActivity.class);
                startActivity(mSensorSettingIntent);

                break;
            case R.id.alarmarea_setting_rl://防区设置 IOT设备
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                Bundle mAlarmAreaBundle = new Bundle();
                Intent mAlarmAreaIntent = new Intent();
                // Clears the pending push count for this device before its alarm area list opens.
                // The preset branch does the same.
                mDeviceInfo.n_gcm_count = 0;
                mAlarmAreaBundle.putLong("db_id", mDeviceInfo.DBID);
                mAlarmAreaBundle.putString("dev_uuid", mDeviceInfo.UUID);
                mAlarmAreaBundle.putString("dev_uid", mDeviceInfo.UID);
                mAlarmAreaBundle.putString("dev_nickName", mDeviceInfo.nickName);

                mAlarmAreaBundle.putString("view_acc", mDeviceInfo.viewAccount);
                mAlarmAreaBundle.putString("view_pwd", mDeviceInfo.viewPassword);
                mAlarmAreaBundle.putInt("camera_channel", mDeviceInfo.channelIndex);
                mAlarmAreaIntent.putExtras(mAlarmAreaBundle);
                mAlarmAreaIntent.setClass(DeviceIpcSettingActivity.this, AlarmListInIpcActivity.class);
                startActivity(mAlarmAreaIntent);

                break;
            case R.id.pir_change_ll://PIR
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                setPIRSwitch();
                break;
            // The preset list needs only the device to be online. That screen does its own
            // loading.
            case R.id.preset_change_ll://监控位设置
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                Bundle mPresetBundle = new Bundle();
                Intent mPresetIntent = new Intent();
                mDeviceInfo.n_gcm_count = 0;
                mPresetBundle.putLong("db_id", mDeviceInfo.DBID);
                mPresetBundle.putString("dev_uuid", mDeviceInfo.UUID);
                mPresetBundle.putString("dev_uid", mDeviceInfo.UID);
                mPresetBundle.putString("dev_nickName", mDeviceInfo.nickName);

                mPresetBundle.putString("view_acc", mDeviceInfo.viewAccount);
                mPresetBundle.putString("view_pwd", mDeviceInfo.viewPassword);
                mPresetBundle.putInt("camera_channel", mDeviceInfo.channelIndex);
                mPresetIntent.putExtras(mPresetBundle);
                mPresetIntent.setClass(DeviceIpcSettingActivity.this, PresetListInIpcActivity.class);
                startActivity(mPresetIntent);
                break;
            case R.id.record_model_change_rl://录像工作模式
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                showRecordDialo();
                break;

            case R.id.recodetime_settings_change_rl://录像计划

                Intent mScheduleIntent = new Intent();
                Bundle mScheduleBundle = new Bundle();
                mScheduleBundle.putString("dev_uuid", mDeviceInfo.UUID);
                mScheduleBundle.putString("dev_uid", mDeviceInfo.UID);
                // Passes the record mode as currently known, which is -1 if it was never set.
                mScheduleBundle.putInt("mRecordType", mRecordType);
                mScheduleIntent.putExtras(mScheduleBundle);
                mScheduleIntent.setClass(DeviceIpcSettingActivity.this, RecodeTimeListInIpcActivity.class);
                startActivity(mScheduleIntent);

                break;

            case R.id.push_management_rl://推送管理

                Intent mPushIntent = new Intent(DeviceIpcSettingActivity.this, PushManagementInIpcActivity.class);
                mPushIntent.putExtra("uid", dev_uid);
                startActivity(mPushIntent);

                break;


            case R.id.ir_change_rl://IR 设置
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }

                showIRDialo();

                break;

            case R.id.irled_change_rl://红外灯模式
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }

                showIRLedDialo();

                break;
            case R.id.camera_voice_change_rl://声音设置 音量
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                showVoiceDialo();

                break;

            case R.id.filp_change_rl://翻转
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                showFilpDialo();

                break;

            case R.id.environment_change_rl://使用环境
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                showEnviromentDialo();
                break;

            case R.id.clock_watermark_change_rl://时间水印
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                setOSDSwitch();

                break;

            case R.id.privacy_mode_rl://隐私模式
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                // Under version sub "13" or "14", turning privacy mode off goes through
                // PrivacyPwdActivity with request code 0x6f, and the flag is left unchanged here.
                // Turning it on still flips it directly. Under any other version sub, the switch
                // flips both ways without a password.
                if ("13".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.getInstance().getVersionNameSub().equals("14")) {
                    if (isPrivateMode) {
                        Intent mPrivateIntent = new Intent(this, PrivacyPwdActivity.class);
                        mPrivateIntent.putExtra("deviceInfo", mDeviceInfo);
                        startActivityForResult(mPrivateIntent, 0x6f);
                    } else {
                        isPrivateMode = isPrivateMode ? false : true;
                        setPrivacyModeSwitch();
                    }
                } else {
                    isPrivateMode = isPrivateMode ? false : true;
                    setPrivacyModeSwitch();
                }


                break;

            // Changing the privacy password and removing the camera skip the online check, so they
            // also work on an offline device.
            case R.id.privacy_pwd_rl://修改操作密码
                showChangePrivacyPWDDialo();

                break;

            case R.id.bitAlarmSoundSwitch_change_rl://播放端告警Sound

                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }
                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                setbAlarmSoundSwitch();

                break;
            case R.id.format_sd_card_tv://格式化SDCard
                if (!mDeviceInfo.online) {
                    showToast(R.string.this_camera_offline);
                    return;
                }

                if (!isGetSuccess) {
                    showToast(R.string.device_get_list);
                    return;
                }
                // The format flag is global in MainCameraFragment, so a second format request is
                // refused while any format is in progress.
                if (MainCameraFragment.FormattingSD) {
                    showToast(R.string.tips_format_sdcard_successing);
                    return;
                }

                formatSDCard();
                break;

            case R.id.del_camera_tv://REMOVE CAMERA
                RemoveCamera();
                break;
        }

    }

    public void createQRImage(String url) {
        try {
            // A null or empty url hides the QR view and skips encoding.
            if (url == null || "".equals(url) || url.length() < 1) {
                qr_code_iv.setVisibility(View.GONE);

                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // UTF-8 encoding keeps non-ASCII characters in the url readable after a scan.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

            // crop the code to its enclosing rectangle to drop the white border
            int[] rec = bitMatrix.getEnclosingRectangle();
            // getEnclosingRectangle gives {left, top, width, height} of the set modules. Adding 1
            // makes the crop one pixel wider and taller than that box. For example, left 16 and
            // width 187 give resWidth 188, reading source columns 16 through 203.
            int resWidth = rec[2] + 1;
            int resHeight = rec[3] + 1;

            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    // Copies the cropped area so that pixel (0,0) of resMatrix is the top-left
                    // module of the code in bitMatrix.
                    if (bitMatrix.get(i + rec[0], j + rec[1]))
                        resMatrix.set(i, j);
                }
            }

            int width = resMatrix.getWidth();
            int height = resMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    if (resMatrix.get(x, y)) {
                        // Pixels are stored row-major at y * width + x. Set modules become opaque
                        // black and clear ones opaque white, matching ARGB_8888.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qr_code_iv.setImageBitmap(bitmap);
            qr_code_iv.setVisibility(View.VISIBLE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 123 from a child screen closes this screen too and passes 123 on to its own
        // caller, so both screens close together.
        if (resultCode == 123) {
            setResult(123);
            finish();
        }
    }
}
