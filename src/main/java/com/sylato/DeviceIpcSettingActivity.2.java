package com.sylato;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Device settings screen for one camera. Replies to the device queries it sends come back as
 * Handler messages keyed by message code, and each code updates its own part of the layout.
 */
public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {


    private DeviceInfo mDeviceInfo;

    private TextView sdcard_free_size_tv, format_sd_card_tv;
    private TextView time_zone_tv;
    private MyProgressBar mProgressBar;

    private TextView txtWiFiSSID=null;
    private boolean isWifiManager = false;

    private RelativeLayout irled_change_rl, preset_change_ll, pir_change_ll, motiondetect_enable_change_rl, recodetime_settings_change_rl, bitAlarmSoundSwitch_change_rl;
    private RelativeLayout summertime_mark_change_rl;
    private String wifiTips;
    private RelativeLayout wifi_change_rl;

    private boolean isGetWifiTableSuccess = false;
    private boolean changeStatus = false;
    private EditTextDrawable wifi_new_pwd_et;
    private int isMotionEnable = 1;


    private String[] timeZoneList;
    private boolean isPrivateMode;
    private Dialog mChangePrivacyAlertDialog;
    private int TimeZoneEnable;
    private int mTimeZoneType = -1;
    String dev_uid;

    boolean stopCheck = true;
    protected ThreadCheck m_threadCheck = null;

    private List<AVIOCTRLDEFs.SWifiAp> m_wifiList = new ArrayList<>();
    private boolean isProtectionCanChange;
    private boolean isOpenAudio = false;
    private boolean bAlarmSoundSwitch = false;

    /**
     * Holds the activity only weakly for the toast context, but the cases also reach outer fields
     * directly. The payload, if any, travels in the "data" byte array of the message bundle.
     */
    private Handler handler = new Handler() {
        private final WeakReference<DeviceIpcSettingActivity> mActivity = new WeakReference<>(DeviceIpcSettingActivity.this);

        @Override
        public void handleMessage(Message msg) {
            byte[] datas = msg.getData().getByteArray("data");
            DeviceIpcSettingActivity deviceSettingActivity = mActivity.get();
            switch (msg.what) {
                case 998:
                    ToastUtils.showShort(deviceSettingActivity, R.string.ipc_pwd_suc);
                    mChangePrivacyAlertDialog.dismiss();
                    break;
                case 222:
                    // Starts a new Wi-Fi state query. The label shows "connecting" until a status
                    // reply arrives.
                    MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);
                    ToastUtils.showLong(deviceSettingActivity, "" + getString(R.string.tips_wifi_remote_device_connecting));
                    txtWiFiSSID.setText("" + getString(R.string.tips_wifi_remote_device_connecting));
                    break;

                case 1:
                    wifiTips = getString(R.string.tips_wifi_remote_device_timeout);
                    isWifiManager = false;
                    break;
                case 10241:
                    // Uses the same connected rule as the AP-list reply: status 0 or 3. If several
                    // entries match, the last one sets the label.
                    for (AVIOCTRLDEFs.SWifiAp ap : m_wifiList) {
                        if (ap.status == 0 || ap.status == 3) {

                            txtWiFiSSID.setText(getString(ap.ssid));
                            txtWiFiSSID.setTypeface(null, Typeface.BOLD);
                            wifiTips = getString(R.string.tips_wifi_connected);
                            changeStatus = true;
                            stopCheck = true;
                            m_threadCheck = null;
                            wifiLockShow();
                        }
                    }
                    break;
                case 1110:
                    ToastUtils.show(deviceSettingActivity, R.string.update_success, Toast.LENGTH_SHORT);
                    // After a successful update, the device is queried again so that the screen
                    // shows its stored values.
                    MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(dev_uid);
                    break;
                case 1111:
                    ToastUtils.show(deviceSettingActivity, R.string.update_error, Toast.LENGTH_SHORT);
                    break;
                case 1114:
                    ToastUtils.show(deviceSettingActivity, getString(R.string.update_error), Toast.LENGTH_SHORT);
                    break;
                case 1113:
                    ToastUtils.show(deviceSettingActivity, getString(R.string.update_success), Toast.LENGTH_SHORT);
                    // After a successful update, privacy mode is re-read from the device instead
                    // of being set locally.
                    MainCameraFragment.channelIpcManagement.getPrivateMode(mDeviceInfo.UID);
                    break;
                case 8459:
                {
                    mProgressBar.dismiss();
                    // The profile is applied only when EndFlag is 0 and the payload is exactly one
                    // little-endian int. For example, bytes 01 00 00 00 give 1.
                    int result = msg.getData().getInt("EndFlag");
                    if (result == 0 && datas.length == 4) {

                        // Set only on a successful reply, so the protection control stays
                        // unchangeable until the device has reported its value.
                        isProtectionCanChange = true;
                        int sensor = Packet.byteArrayToInt_Little(datas, 0);
                        setProtection(sensor, false);
                    }
                }
                break;
                case 990: {
                    isPrivateMode = false;
                    setPrivacyModeSwitch();
                }
                break;
                case 1115: {
                    // msg.obj must hold an Integer here for the unboxing cast. Values other than 0
                    // and 2 leave isPrivateMode as it was.
                    switch ((int) msg.obj) {
                        case 0:
                            isPrivateMode = false;
                            setPrivacyImg(isPrivateMode);
                            break;
                        case 2:
                            isPrivateMode = true;
                            setPrivacyImg(isPrivateMode);
                            break;
                    }
                }
                break;
                // Codes 1 to 4 show the Wi-Fi row, and 0 hides it and clears isWifiManager. Any
                // other arg1 keeps isWifiManager true and leaves the UI untouched.
                case 1112:
                    isWifiManager = true;
                    switch (msg.arg1) {
                        case 0:
                            isWifiManager = false;
                            txtWiFiSSID.setText(getText(R.string.wifi_no_support));
                            wifi_change_rl.setVisibility(View.GONE);
                            break;
                        case 1:
                            wifi_change_rl.setVisibility(View.VISIBLE);
                            configurationWifi(getString(R.string.tips_wifi_ready));
                            break;
                        case 2:
                            wifi_change_rl.setVisibility(View.VISIBLE);
                            configurationWifi(getString(R.string.tips_wifi_remote_device_connecting));
                            break;
                        case 3:
                            wifi_change_rl.setVisibility(View.VISIBLE);
                            // Status 3 shows the text carried in msg.obj, so the sender must
                            // attach it.
                            configurationWifi(msg.obj.toString());
                            break;
                        case 4:
                            wifi_change_rl.setVisibility(View.VISIBLE);
                            configurationWifi(getString(R.string.tips_wifi_connect_failed));
                            break;
                    }
                    break;
                case 833: {
                    // 4-byte AP count, then per AP a 32-byte SSID followed by four single-byte fields
                    int wifiNO = (datas != null && datas.length >= 4) ? Packet.byteArrayToInt_Little(datas, 0) : 0;
                    int wifi = getwifiTotalSize();
                    // The list is cleared before parsing so that stale APs never outlive a new
                    // reply. An empty or short reply leaves the list empty and the tip on timeout.
                    m_wifiList.clear();
                    isGetWifiTableSuccess = true;
                    wifiTips = getString(R.string.tips_wifi_remote_device_timeout);
                    // At least one whole record (4 + 36 = 40 bytes) must be present before any
                    // entry is read.
                    if (wifiNO > 0 && datas.length >= 40) {
                        // Record i ends before byte 40 + i * stride, so the loop stops at the
                        // first record that would run past the buffer, even if the count claims
                        // more. The sum is done in long so that a huge count cannot wrap the int.
                        // For example, with a stride of 36, record 1 needs 76 bytes.
                        for (int i = 0; i < wifiNO && 40L + (long) i * wifi <= datas.length; i++) {
                            byte[] ssid = new byte[32];
                            System.arraycopy(datas, 4 + i * wifi, ssid, 0, 32);
                            byte mode = datas[36 + i * wifi];
                            byte enctype = datas[37 + i * wifi];
                            byte signal = datas[38 + i * wifi];
                            byte status = datas[39 + i * wifi];
                            m_wifiList.add(new AVIOCTRLDEFs.SWifiAp(ssid, mode, enctype, signal, status));
                            // A connected AP ends the status polling: stopCheck is set and the
                            // check thread reference is dropped. If more than one entry matches,
                            // the last one wins the label.
                            if (status == 0 || status == 3) {
                                txtWiFiSSID.setText(getString(ssid));
                                txtWiFiSSID.setTypeface(null, Typeface.BOLD);
                                wifiTips = getString(R.string.tips_wifi_connected);
                                changeStatus = true;
                                stopCheck = true;
                                m_threadCheck = null;
                                wifiLockShow();
                            }
                        }
                    }
                }
                break;
                case 929: {
                    TimeZoneEnable = 1;
                    mProgressBar.dismiss();
                    mTimeZoneType = msg.getData().getInt("Result");
                    // Only indices 1 through length - 1 are shown. Index 0, the initial -1 or an
                    // out-of-range value leaves the label unchanged.
                    if (TimeZoneEnable == 1 && mTimeZoneType < timeZoneList.length && mTimeZoneType > 0) {
                        time_zone_tv.setText(timeZoneList[mTimeZoneType]);
                    }
                }
                break;

                case 111: {
                    if (mDeviceInfo.sdTotal <= 0) {
                        ToastUtils.showSDCardInfoDialog(deviceSettingActivity, mDeviceInfo);

                    }
                }
                break;


                case 961: {
                    mProgressBar.dismiss();
                    if (mDeviceInfo.sdTotal <= 0) {
                        if (mDeviceInfo.sdTotal > 0) {
                            // The free and total sizes are divided by 1024 and labelled G. For
                            // example, sdFree 2048 and sdTotal 30720 give "2.0G/30.0G".
                            sdcard_free_size_tv.setText(String.format("%.1f", ((float) mDeviceInfo.sdFree) / 1024) + "G/" + String.format("%.1f", mDeviceInfo.sdTotal / 1024.0) + "G");
                        } else {
                            // A total of -1 and a total of 0 each get their own message. Other
                            // negative totals leave the text as it was.
                            if (mDeviceInfo.sdTotal == -1) {
                                sdcard_free_size_tv.setText(""+getString(R.string.comfirm_del_device_content));
                            } else if (mDeviceInfo.sdTotal == 0) {
                                sdcard_free_size_tv.setText(""+getString(R.string.comfirm_del_device_content_2));
                            }
                        }
                    } else {
                        sdcard_free_size_tv.setText(String.format("%.1f", (float) mDeviceInfo.sdFree / 1024) + "G/" + String.format("%.1f", mDeviceInfo.sdTotal / 1024.0) + "G");
                    }
                    // The format button shows for any nonzero total, -1 included.
                    if (mDeviceInfo.sdTotal != 0) {
                        format_sd_card_tv.setVisibility(View.VISIBLE);
                    } else {
                        format_sd_card_tv.setVisibility(View.GONE);
                    }
                    // Taken together, these bounds accept only 0 through length - 2.
                    if (mDeviceInfo.nGMTDiff < timeZoneList.length && mDeviceInfo.nGMTDiff >= 0 && mDeviceInfo.nGMTDiff < timeZoneList.length - 1) {
                        time_zone_tv.setText(timeZoneList[mDeviceInfo.nGMTDiff]);
                    }
                    int summerTime = mDeviceInfo.getFgSupportSummerTime();
                    if (summerTime == 1) {
                        summertime_mark_change_rl.setVisibility(View.VISIBLE);

                    } else {
                        summertime_mark_change_rl.setVisibility(View.GONE);
                    }

                    if (mDeviceInfo.getFgSupportTimerRf() == 1) {
                    }
                    setIR(mDeviceInfo.irsetting);
                    setPIR(mDeviceInfo.pirsetting == 1);
                    setIRLed(mDeviceInfo.ir_led_mode);
                    // isMotionEnable starts at 1, so motion shows as enabled unless something else
                    // changes it.
                    setMotion_enable(isMotionEnable == 1);
                    setMotionsensitivity(mDeviceInfo.motionsensitivity);
                    setAlarmmode(mDeviceInfo.alarmmode);
                    setRecordmode(mDeviceInfo.recordmode);
                    setFilp(mDeviceInfo.videoflips);
                    setEnvironment(mDeviceInfo.envmode);
                    setOSD(mDeviceInfo.osdEnable == 1);
                    setDST(mDeviceInfo.bitSummerTimeSwitch == 1);
                    isOpenAudio = true;
                    setbAlarmSoundSwitch(bAlarmSoundSwitch);
                    // For version-name suffixes "23" and "29", most configuration rows are hidden,
                    // whatever the device capability flags report.
                    if ("23".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.getInstance().getVersionNameSub().equals("29")) {
                        if (mDeviceInfo.getFgSupportRF() == 1 || mDeviceInfo.getFgSupportZibeeMode() == 1) {
                            findViewById(R.id.global_protection_ll).setVisibility(View.GONE);
                            findViewById(R.id.sensor_setting_rl).setVisibility(View.GONE);
                            findViewById(R.id.alarmarea_setting_rl).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.global_protection_ll).setVisibility(View.GONE);
                            findViewById(R.id.sensor_setting_rl).setVisibility(View.GONE);
                            findViewById(R.id.alarmarea_setting_rl).setVisibility(View.GONE);
                        }

                        findViewById(R.id.motion_detection_change_rl).setVisibility(View.GONE);

                        recodetime_settings_change_rl.setVisibility(View.GONE);
                        if (mDeviceInfo.getFgIrLedUseArrayLed() == 0) {
                            findViewById(R.id.irled_change_rl).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.irled_change_rl).setVisibility(View.GONE);
                        }

                        if (mDeviceInfo.getFgSupportPreset() == 0) {
                            findViewById(R.id.preset_change_ll).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.preset_change_ll).setVisibility(View.GONE);
                        }

                        if (mDeviceInfo.getFgSupportPir() == 0) {
                            pir_change_ll.setVisibility(View.GONE);
                        } else {
                            pir_change_ll.setVisibility(View.GONE);
                        }
                        findViewById(R.id.motiondetect_enable_change_rl).setVisibility(View.GONE);

                        findViewById(R.id.motion_detection_change_rl).setVisibility(View.GONE);

                        findViewById(R.id.preset_change_ll).setVisibility(View.GONE);

                        findViewById(R.id.record_model_change_rl).setVisibility(View.GONE);

                        findViewById(R.id.recodetime_settings_change_rl).setVisibility(View.GONE);

                        findViewById(R.id.ir_change_rl).setVisibility(View.GONE);

                        findViewById(R.id.irled_change_rl).setVisibility(View.GONE);

                        findViewById(R.id.filp_change_rl).setVisibility(View.GONE);

                        findViewById(R.id.environment_change_rl).setVisibility(View.GONE);

                        findViewById(R.id.time_zone_change_rl).setVisibility(View.GONE);

                        format_sd_card_tv.setVisibility(View.GONE);
                    }
                    // The alarm sound row appears only when the device reports flag value 1.
                    if (mDeviceInfo.getFgSupportAlarmSoundSwitch() == 1) {
                        bitAlarmSoundSwitch_change_rl.setVisibility(View.VISIBLE);
                    } else {
                        bitAlarmSoundSwitch_change_rl.setVisibility(View.GONE);
                    }
                }
                break;
                case 1119: {
                    ToastUtils.showShort(deviceSettingActivity, R.string.pwd_error);
                }
                break;
                case 997: {
                    ToastUtils.showShort(deviceSettingActivity, R.string.ipc_pwd_fail);
                }
                break;

                default:
                    break;
            }
        }
    };



    private boolean flag_showpsd = true;
    EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {
        @Override
        public void onRight() {
            if (wifi_new_pwd_et != null) {
                // Each tap on the right drawable flips between showing and hiding the password.
                // The tap does nothing while the password field is absent.
                flag_showpsd = !flag_showpsd;
                toggleShowpsd();
            }
        }

        @Override
        public void onLeft() {

        }
    };
    private boolean changePwdFlagShowpsd= true;
}
