/*
 * Settings screen for one camera, chosen by the "dev_uid" extra, that shows the device's current
 * parameters and sends changes through MainCameraFragment.channelIpcManagement. Replies arrive
 * through the implemented BridgeService callback and several singleton callback managers, and they
 * reach the views through runOnUiThread or numbered messages to the handler. A typical edit checks
 * the online state and isGetSuccess, sends a set request and shows the progress bar. The reply
 * then dismisses the bar, shows a toast and asks for advance info again, whose callback stores the
 * values and posts message 961 to repaint. Callbacks are registered in onResume and cleared in
 * onPause.
 */
package com.sylato;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import java.util.ArrayList;
import java.util.List;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.findcam.findcam.R;
import com.tutk.IOTC.Packet;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import java.lang.ref.WeakReference;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.wifiap.manager.SWifiApManager;
import com.wifiap.callback.SWifiApCallback;
import com.sylato.db.DatabaseManager;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.ProtectStatebackInterface;
import com.sylato.util.LogHelper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import com.sylato.util.NetworkUtil;
import com.velbevo.SelectTimezoneYLianIpcActivity;
import com.sylato.bean.UpdateType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylato.bean.NvrDiskInfo;
import java.util.Hashtable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import com.baidu.push.DevIpAddressCallback_Manager;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.PrivacyModeCallback;
import com.sylato.manager.SynPhoneTimeCallback;
import com.sylato.manager.callbackif.LoginDeviceCallback;
import com.sylato.manager.callbackif.PrivacyModeInterface;
import com.sylato.manager.callbackif.SynPhoneTimeInterface;
import java.util.TimeZone;

public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener,BridgeService.CallBack_GSetSystemParmCallbackResult{
	/**
	 * UID of the device being edited, read from the intent in onCreate. Nearly every callback
	 * compares its incoming uid with it before acting, and most requests are sent with it or with
	 * mDeviceInfo.UID, which start out the same.
	 */
	String dev_uid ;
	private ImageView back;
	private TextView title,camera_uid_tv;
	private ImageView camera_iv;
	private TextView camera_name_tv;
	private TextView nike_name_tv;
	/**
	 * Password that quit saves; quit refuses to save and shows tips_dev_security_code while it is
	 * null or empty.
	 */
	private String connectionPWD;//设备连接密码
	private PopupWindow popWindow;
	private View view2;
	private RelativeLayout preset_change_ll;
	private RelativeLayout syn_device_time_rel;//和手机同步时间关联的RelativeLayout
	private RelativeLayout privacy_pwd_rl;
	private RelativeLayout pir_change_ll;
	private RelativeLayout motiondetect_enable_change_rl;
	private RelativeLayout alarm_enable_change_rl;
	private RelativeLayout wifi_change_rl;
	private TextView time_zone_tv;
	private EditTextDrawable camera_new_pwd_et;
	private EditTextDrawable wifi_new_pwd_et;
	private ImageView qr_code_iv;
	private ImageView protection_enable_iv;
    private TextView environment_tx;
    private TextView filp_tx;
    private TextView record_model_tv;
    private TextView motion_detection_tv;
    private TextView ir_tv;  //红外报警
    private TextView irLed_tv;//灯光
    private TextView format_sd_card_tv;//格式化sd卡
    private ImageView pir_iv;
    private ImageView motion_enable_iv;
    private RelativeLayout recodetime_settings_change_rl;
    private RelativeLayout irled_change_rl;
    private TextView txtWiFiSSID;
    private ImageView wifi_lock_iv;
    private ImageView wifi_signl_iv;
    private TextView sdcard_free_size_tv;
    /**
     * Looked up from MainCameraFragment by dev_uid in onCreate, and the activity finishes at once
     * when that lookup returns null. Fields such as nickName, viewPassword, EventNotification and
     * the online flags are written directly on this object by the dialogs and callbacks below.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Connection object for dev_uid from channelIpcManagement. It may be null, and every read of
     * it below checks that first. Its versionData decides the privacy rows and its mBIpcType
     * decides the microphone controls and the attribute-based rows.
     */
    private MyCamera mMyCamera;
	private PopupWindow mAlertDialog;
	/**
	 * Created in onCreate right after initView, so it is null if the device lookup failed. It is
	 * shown when a request goes out and dismissed by the matching reply callback or handler case.
	 */
	private MyProgressBar mProgressBar;
	private RelativeLayout camera_voice_change_rl;
    private TextView event_notification_tv;//移动侦测报警通知
	private String wifiSSID;
	private String wifiTips;
	private boolean isFlipSupported=false;
    private boolean isEnvironmentModeSupported=false;
    private boolean isWifiManager=false;
	private boolean isGetWifiTableSuccess=false;
	private int msdFreeSize;
	/**
	 * Set true once an access point with status 0 or 3 is seen in a list reply. ThreadCheck reads
	 * it to decide whether its 60-second check posts timeout message 1.
	 */
	private boolean changeStatus=false;
	/**
	 * These parameters all start at -1, so any code reading them before a value is assigned sees
	 * -1 rather than 0.
     * A value of -1 means the device has not reported this setting yet. The matching sendChangeX
     * methods send nothing while it is still -1.
     * -1 means the device value is not known yet. All checks compare against real option values,
     * so with -1 no row is highlighted when a dialog opens.
	 * A value of -1 in these fields means no advance info has arrived yet.
	 */
	private int mTotalSize =-1 ,mVideoFlip=-1 ,mEnvMode=-1, mAlarmmode=-1,mRecordType=-1;
	/**
	 * isMotionEnable starts at 1, unlike the -1 defaults around it.
     * Stored as 1 for enabled and 0 for disabled, not as a boolean, because it is passed straight
     * to SetMotiondetectParam.
	 */
	private int isMotionEnable = 1, mMotionDetection = -1,mTimeZoneType=-1;
    /**
     * Microphone and speaker levels from the last advance info report, kept within 0..255 because
     * out-of-range reports become 155. They are the starting positions of the two seek bars in
     * showVoiceDialo.
     */
    public  int micvalue=0,spvalue=0;
    /**
     * Local copies of switch states. setOSDSwitch flips isOSD as soon as it sends, while isDST
     * only changes when setDST repaints from fresh device data.
     */
    private boolean isOSD=false,isDST=false,isSynDevice=false;
    private String currentSSID;
	private RelativeLayout bitAlarmSoundSwitch_change_rl;//带铃声的报警开关
	private ImageView bitAlarmSoundSwitch_iv;
	private RelativeLayout clock_watermark_change_rl;//水印开关
	private ImageView clock_watermark_iv;
	private RelativeLayout summertime_mark_change_rl;//夏令时开关
	private ImageView summertime_mark_iv;
	/**
	 * Last infrared and infrared LED modes from advance info. sendChangeIR and sendChangeIRLed
	 * send nothing while the matching field is -1 or already equals the chosen value, and the
	 * dialogs highlight from these fields.
	 */
	private int mIRType=-1,mIRLedType=-1;
	/**
	 * isPIR is the value setPIRSwitch toggles from. It is only refreshed from the pirSwitch value
	 * of each advance info report, not when the toggle is sent.
	 */
	private boolean isPIR=false,isIROk = false,isVoice=false;
	private int mProtectionType=-1,mProtectionNewType=-1;
	private boolean 	isProtection=false;
	/**
	 * Starts true.
     * Starts true, so no check loop is running. ThreadCheck's constructor clears it, and onStop or
     * the timeout sets it again to end the loop.
	 */
	boolean stopCheck = true;
	private boolean isCheckPwdSuccess;
    /**
     * Non-null once checkWiFi has started a ThreadCheck. Both places that see a connected access
     * point reset it to null, so a later checkWiFi may start a new one.
     */
    protected ThreadCheck m_threadCheck = null;
	/**
	 * Time mark for ThreadCheck. It starts at 0 and is reset to the current time after each
	 * 60-second check, so with 0 the very first comparison already counts as more than 60000 ms.
	 */
	private long t1 = 0;
	/**
	 * Whether the joined access point uses encryption type 2 to 10. wifiLockShow keeps the
	 * previous value when no listed access point matches currentSSID.
	 */
	private boolean isWifiLock=false;
	/**
	 * Set true once the first advance info report for this device arrives. Most row clicks show
	 * device_get_list and do nothing until then.
	 */
	private boolean isGetSuccess=false;
	/**
	 * Time zone labels from R.array.TimeZoneList, indexed by the device's time zone number. They
	 * are loaded in initView and again in initData, and the time sync dialog also indexes into
	 * them.
	 */
	private String[] timeZoneList; //时区列表
	private int mWifiSingal=-1;
	/**
	 * Starts as an empty list, never null, so iterating it before any entries are added simply
	 * does nothing.
	 * Filled only by the SWifiAp callback in initData, which replaces its contents each time.
	 */
	private List<AVIOCTRLDEFs.SWifiAp> m_wifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	private boolean isLiveViewFinish=false;
	/**
	 * Static holder for the password typed in showPWDDialo. CallBack_SetNewPasswordParamCallback
	 * copies it into mDeviceInfo only on a zero result. Because it is static, every instance of
	 * this activity shares it.
	 */
	static  String  newPassword;
	private boolean isOpenAudio=false;
	/**
	 * Player for the arm and disarm narration. Each setProtection call that plays sound replaces
	 * it with a new MediaPlayer.
	 */
	MediaPlayer alarmAudio ;
	/**
	 * Width and height are equal, so the QR image is square at 220 by 220.
     * The QR size requested from the encoder, in pixels, before the border is cropped away.
	 */
	private int QR_WIDTH = 220, QR_HEIGHT = 220;
	/**
	 * Alarm sound state. It is set from bit 0 of capability byte 75 on each advance info report
	 * and flipped locally by setbAlarmSoundSwitch() right after that method sends.
	 */
	private boolean bAlarmSoundSwitch=false;
	/**
	 * Handler case 929 sets this to 1 just before its own check, so that check always passes on
	 * this field.
	 */
	private int TimeZoneEnable;
	/**
	 * Record-time block cached from the last CallBack_GetRecordTimeWeekResult with at least 60
	 * bytes. The record dialogs edit it in place and send it as 64 bytes, and they send nothing
	 * while it is null.
	 */
	private byte[] recordtime;
	private RelativeLayout privacy_mode_rl;//隐私模式
	/**
	 * Last mode value received by getPrivateModeCallback.
	 */
	private int privacyMode;//隐私模式
	/**
	 * Privacy switch state. Message 1115 sets it from the device (0 off, 2 on), and a click on the
	 * privacy row flips it before setPrivacyModeSwitch sends it.
	 */
	private boolean isPrivateMode;
	private ImageView privacy_mode_img;//隐私模式开关按钮
	/**
	 * mProtectionIsAlarm is true when setProtection last received state 0. isProtectionCanChange
	 * becomes true only after a 4-byte sensor reply in handler case 8459, and it gates the
	 * narration sound.
	 */
	private boolean mProtectionIsAlarm,isProtectionCanChange;
	private Dialog mPrivacyAlertDialog;
	/**
	 * Created by showChangePrivacyPWDDialo. Message 998 dismisses it, which assumes that dialog
	 * has been created.
	 */
	private Dialog  mChangePrivacyAlertDialog;
	/**
	 * Eye icons for the two password fields. showWifiDialog and showPWDDialo load them and set
	 * their bounds before the toggle methods use them, because setCompoundDrawables draws
	 * drawables with the bounds they already have.
	 */
	private Drawable showpsdOn,changePWDshowpsdOn;
	private Drawable showpsdOff,changePWDshowpsdOff;
	/**
	 * Selects among quit's four branches together with the save argument. It starts false.
	 */
	private boolean mIsModifyAdvancedSettingAndNeedReconnect=false;
	/**
	 * Access point last picked in the Wi-Fi spinner. The OK button checks its encryption type to
	 * decide whether a password is required.
	 */
	AVIOCTRLDEFs.SWifiAp wifiAp;

    /**
     * Handler built while the activity is constructed on the UI thread, so each case below runs
     * there. The callbacks in this class post to it from their own threads. Most codes are chosen
     * by the senders in this class; for 433 replies the command type itself becomes msg.what.
     */
    private Handler handler = new Handler() {
        private final WeakReference<DeviceIpcSettingActivity> mActivity = new WeakReference<>(DeviceIpcSettingActivity.this);

        @Override
        public void handleMessage(Message msg) {
            // Only messages built with a Bundle carry "data"; for empty messages this is null. Of
            // the cases below, only the 8459 case and the access point list case read it.
            byte[] datas = msg.getData().getByteArray("data");
            // Used as the Context for the toasts below.
            DeviceIpcSettingActivity deviceSettingActivity = mActivity.get();
            switch (msg.what) {
                // Sent by the security-password callback when the device accepts a new password.
                // Shows the success toast and closes the change dialog.
                case 998:
                    ToastUtils.showShort(deviceSettingActivity, R.string.ipc_pwd_suc);
                    mChangePrivacyAlertDialog.dismiss();
                    break;
                // Posted 500 ms after the Wi-Fi OK button. It asks for the Wi-Fi state again and
                // puts the connecting text in both a toast and the SSID label.
                case 222:
                    MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);
                    ToastUtils.showLong(deviceSettingActivity, "" + getString(R.string.tips_wifi_remote_device_connecting));
                    txtWiFiSSID.setText("" + getString(R.string.tips_wifi_remote_device_connecting));
                    break;

                // Posted by ThreadCheck when 60 seconds pass without a connected access point. It
                // only changes the tip text and the flag, not the views.
                case 1:
                    wifiTips = getString(R.string.tips_wifi_remote_device_timeout);
                    isWifiManager = false;
                    break;
                // Sent by the SWifiAp callback after it refills m_wifiList. Every access point
                // with status 0 or 3 counts as connected; if several match, the last one in the
                // list ends up in the label.
                case 10241:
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
                // Codes 1110 and 1111 are the success and failure results of the phone time sync.
                // On success, advance info is fetched again so the new time zone can be shown.
                case 1110:
                    ToastUtils.show(deviceSettingActivity, R.string.update_success, Toast.LENGTH_SHORT);
                    MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(dev_uid);
                    break;
                case 1111:
                    ToastUtils.show(deviceSettingActivity, R.string.update_error, Toast.LENGTH_SHORT);
                    break;
                // Codes 1114 and 1113 are the set-privacy-mode results. On success the mode is
                // read back from the device, and the answer arrives as message 1115.
                case 1114:
                    ToastUtils.show(deviceSettingActivity, getString(R.string.update_error), Toast.LENGTH_SHORT);
                    break;
                case 1113:
                    ToastUtils.show(deviceSettingActivity, getString(R.string.update_success), Toast.LENGTH_SHORT);
                    MainCameraFragment.channelIpcManagement.getPrivateMode(mDeviceInfo.UID);
                    break;
                case 8459:
                {
                    // Reply for 433 command type 8459 from callBack433Data. EndFlag carries
                    // allCmdSize. Only a reply with EndFlag 0 and exactly 4 data bytes is used:
                    // its little-endian int goes to setProtection without narration, and from then
                    // on user changes may play it. Example: bytes 00 00 00 00 give state 0 and the
                    // armed icon.
                    mProgressBar.dismiss();
                    int result = msg.getData().getInt("EndFlag");
                    if (result == 0 && datas.length == 4) {

                        isProtectionCanChange = true;
                        int sensor = Packet.byteArrayToInt_Little(datas, 0);
                        setProtection(sensor, false);
                    }
                }
                break;
                case 990: {
                    // Posted after the privacy password check succeeds. It clears privacy mode and
                    // sends mode 0 to the device.
                    isPrivateMode = false;
                    setPrivacyModeSwitch();
                }
                break;
                case 1115: {
                    // Privacy mode read back from the device. Values 0 and 2 update the switch and
                    // field; any other value leaves both as they were.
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
                case 1112:
                    // Wi-Fi state from getWifiState (arg1 state, obj uid) or from the Wi-Fi OK
                    // button (arg1 2, no obj). State 0 hides the Wi-Fi row and clears
                    // isWifiManager. States 1 to 4 show the row and write a bold status text. Any
                    // other state leaves isWifiManager true and the views unchanged.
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
                            // Shows msg.obj's text; for messages from getWifiState that is the uid
                            // string.
                            configurationWifi(msg.obj.toString());
                            break;
                        case 4:
                            wifi_change_rl.setVisibility(View.VISIBLE);
                            configurationWifi(getString(R.string.tips_wifi_connect_failed));
                            break;
                    }
                    break;
                case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP: {
                    // 4-byte AP count, then per AP a 32-byte SSID followed by four single-byte fields
                    int wifiNO = (datas != null && datas.length >= 4) ? Packet.byteArrayToInt_Little(datas, 0) : 0;
                    // Record stride: 32 SSID bytes plus four one-byte fields make 36 bytes per
                    // access point, starting right after the 4-byte count.
                    int wifi = getwifiTotalSize();
                    m_wifiList.clear();
                    isGetWifiTableSuccess = true;
                    // The tip starts as the timeout text and is replaced only if some access point
                    // reports status 0 or 3.
                    wifiTips = getString(R.string.tips_wifi_remote_device_timeout);
                    // The loop stops at the reported count or when the next record would pass the
                    // end of the buffer. Example: a 76-byte buffer with count 3 reads AP 0 from
                    // bytes 4..39 and AP 1 from bytes 40..75. It then stops, because 40 + 2 * 36 =
                    // 112 is more than 76.
                    if (wifiNO > 0 && datas.length >= 40) {
                        for (int i = 0; i < wifiNO && 40L + (long) i * wifi <= datas.length; i++) {
                            byte[] ssid = new byte[32];
                            System.arraycopy(datas, 4 + i * wifi, ssid, 0, 32);
                            byte mode = datas[36 + i * wifi];
                            byte enctype = datas[37 + i * wifi];
                            byte signal = datas[38 + i * wifi];
                            byte status = datas[39 + i * wifi];
                            m_wifiList.add(new AVIOCTRLDEFs.SWifiAp(ssid, mode, enctype, signal, status));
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
                    // Time zone result. Index 0 and any index at or past the list length leave the
                    // label unchanged. Example: Result 8 shows timeZoneList[8] when the list has
                    // more than 8 entries.
                    TimeZoneEnable = 1;
                    mProgressBar.dismiss();
                    mTimeZoneType = msg.getData().getInt("Result");
                    if (TimeZoneEnable == 1 && mTimeZoneType < timeZoneList.length && mTimeZoneType > 0) {
                        time_zone_tv.setText(timeZoneList[mTimeZoneType]);
                    }
                }
                break;

                case 111: {
                    // Posted one second after onResume. If the cached SD total is still 0 or less
                    // at that point, ToastUtils shows the SD card info dialog.
                    if (mDeviceInfo.sdTotal <= 0) {
                        ToastUtils.showSDCardInfoDialog(deviceSettingActivity, mDeviceInfo);

                    }
                }
                break;


                case 961: {
                    // Repaints from the cached mDeviceInfo. onResume posts it directly, and
                    // CallBackCameraAdvanceInfo posts it after storing fresh values, so this case
                    // runs at least once for every report.
                    mProgressBar.dismiss();
                    if (mDeviceInfo.sdTotal <= 0) {
                        if (mDeviceInfo.sdTotal > 0) {
                            sdcard_free_size_tv.setText(String.format("%.1f", ((float) mDeviceInfo.sdFree) / 1024) + "G/" + String.format("%.1f", mDeviceInfo.sdTotal / 1024.0) + "G");
                        } else {
                            // A total of -1 and a total of 0 each get their own message; any other
                            // negative total leaves the text as it was.
                            if (mDeviceInfo.sdTotal == -1) {
                                sdcard_free_size_tv.setText(""+getString(R.string.comfirm_del_device_content));
                            } else if (mDeviceInfo.sdTotal == 0) {
                                sdcard_free_size_tv.setText(""+getString(R.string.comfirm_del_device_content_2));
                            }
                        }
                    } else {
                        // Both sizes are divided by 1024 and shown with one decimal and a G
                        // suffix. Example: sdFree 2048 and sdTotal 30720 display as 2.0G/30.0G.
                        sdcard_free_size_tv.setText(String.format("%.1f", (float) mDeviceInfo.sdFree / 1024) + "G/" + String.format("%.1f", mDeviceInfo.sdTotal / 1024.0) + "G");
                    }
                    // The format action is hidden only when the total is exactly 0, so -1 still
                    // shows it.
                    if (mDeviceInfo.sdTotal != 0) {
                        format_sd_card_tv.setVisibility(View.VISIBLE);
                    } else {
                        format_sd_card_tv.setVisibility(View.GONE);
                    }
                    // An index is shown only when it is at least 0 and below length - 1, so the
                    // last entry of the list is never shown here. Example: with 33 entries,
                    // indexes 0 to 31 are shown and 32 is skipped.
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
                    // Each setter maps one device code to a label or switch icon; a code outside
                    // its known set leaves that view as it was.
                    setIR(mDeviceInfo.irsetting);
                    setPIR(mDeviceInfo.pirsetting == 1);
                    setIRLed(mDeviceInfo.ir_led_mode);
                    // setMotion_enable also shows or hides the sensitivity row, so the row follows
                    // the enable flag from the last report.
                    setMotion_enable(isMotionEnable == 1);
                    setMotionsensitivity(mDeviceInfo.motionsensitivity);
                    setAlarmmode(mDeviceInfo.alarmmode);
                    setRecordmode(mDeviceInfo.recordmode);
                    setFilp(mDeviceInfo.videoflips);
                    setEnvironment(mDeviceInfo.envmode);
                    setOSD(mDeviceInfo.osdEnable == 1);
                    setDST(mDeviceInfo.bitSummerTimeSwitch == 1);
                    isOpenAudio = true;
                    // The switch is painted from the field, not from mDeviceInfo, because
                    // CallBackCameraAdvanceInfo decodes it from capability byte 75.
                    setbAlarmSoundSwitch(bAlarmSoundSwitch);
                    // For version-name subs 23 and 29, every row listed below is hidden whatever
                    // the capability flags say; both arms of each capability check hide the same
                    // row.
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
                    // Runs after the version block, so the alarm sound row follows its capability
                    // flag for every version.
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

    /**
     * Starts true, so the Wi-Fi password is shown as plain text when the dialog first opens.
     * Because it is a field, its state carries over to the next Wi-Fi dialog.
     */
    private boolean flag_showpsd = true;

    /**
     * A tap on the right drawable of the Wi-Fi password field flips visibility; the left side does
     * nothing.
     */
    EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {
        @Override
        public void onRight() {
            if (wifi_new_pwd_et != null) {
                flag_showpsd = !flag_showpsd;
                toggleShowpsd();
            }
        }

        @Override
        public void onLeft() {

        }
    };

	/**
	 * Starts true, so the new camera password is first shown as plain text. Like flag_showpsd, it
	 * keeps its state between dialogs.
	 */
	private boolean changePwdFlagShowpsd = true;

	/**
	 * Right-drawable taps on the new camera password field flip its visibility; left taps do
	 * nothing.
	 */
	EditTextDrawable.DrawableListener changePWDDrawableListener = new EditTextDrawable.DrawableListener() {
		public void onLeft() {
			
		}
		
		public void onRight() {
			if(camera_new_pwd_et !=null){
				changePwdFlagShowpsd = !changePwdFlagShowpsd;
				changePWDtoggleShowpsd();
			}
		}
		
	};

	/**
	 * Asks for confirmation first; only the OK button deletes, through doDeleteMyDevice, and
	 * cancel just closes.
	 */
	private void RemoveCamera() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_remove_camera_confirm))
				.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doDeleteMyDevice();
					}
				}).setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Swaps only the right compound drawable, keeping the other three, and switches between plain
	 * and masked text: true gives the seen icon and plain text. The cursor then goes back to the
	 * end of the typed text.
	 */
	private void changePWDtoggleShowpsd() {
		if(changePwdFlagShowpsd){
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],camera_new_pwd_et.getCompoundDrawables()[1],
					changePWDshowpsdOn,
					camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else {
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],camera_new_pwd_et.getCompoundDrawables()[1],
					changePWDshowpsdOff,
					camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		camera_new_pwd_et.setSelection(camera_new_pwd_et.getText().length());
	}

	/**
	 * Starts at most one ThreadCheck. A new one is made only while m_threadCheck is null, and its
	 * constructor clears stopCheck before start runs the loop.
	 */
	private void checkWiFi() {
		if (m_threadCheck == null) {
			m_threadCheck = new ThreadCheck();
			m_threadCheck.start();
		}
	}

	/**
	 * Puts a Wi-Fi status text in the SSID label and makes it bold, replacing the bold italic
	 * placeholder from initWiFiSSID.
	 */
	private void configurationWifi(String ssid) {
		txtWiFiSSID.setText(ssid);
		txtWiFiSSID.setTypeface(null, Typeface.BOLD);
	}

	// -----------------------------------------------------------------

	private void doDeleteMyDevice() {

		DeviceInfo device = mDeviceInfo;
		// The UID is rebuilt from its own bytes through StringUtils, and that value is used for
		// the snapshot query and every removal below.
		device.UID = getString(device.UID.getBytes());
		DatabaseManager databaseManager = new DatabaseManager(DeviceIpcSettingActivity.this);
		SQLiteDatabase sqLiteDatabase = databaseManager.getReadableDatabase();
		// Reads at most the four lowest _id snapshot rows for this UID and deletes their files
		// from disk if they exist; removeSnapshotByUID then removes the rows by UID.
		Cursor cursor = sqLiteDatabase.query("snapshot", new String[] { "_id", "dev_uid",
				"file_path", "time" }, "dev_uid = ?",
				new String[] { device.UID.trim() }, null, null, "_id LIMIT 4");
		while (cursor.moveToNext()) {
			File fileMakeHandler = new File(cursor.getString(2));
			if (fileMakeHandler.exists()) {
				fileMakeHandler.delete();
			}
		}

		// Database rows go first, then the entry in MainCameraFragment's device list and search
		// history for this UID.
		databaseManager.removeSnapshotByUID(device.UID);
		databaseManager.removeDeviceByUID(device.UID);
		MainCameraFragment.DeviceList.remove(device);
		MainCameraFragment.removeByUidDeviceList_SearchHistory(device.UID);
		cursor.close();
		sqLiteDatabase.close();
		// Result 3 is set only when the screen was opened with the liveViewGoSetting extra true.
		if (isLiveViewFinish) {
			setResult(3);
		}
		
		// The connection is stopped only after the device has left the database and the list, and
		// then the screen closes.
		MainCameraFragment.channelIpcManagement.StopPPPP(device.UID);
		finish();

	}

	/**
	 * 格式化SD卡，发送信令
	 */
	private void formatSDCard() {
		// Only the OK button sends FormatSD. The answer arrives in
		// CallBack_SetFormatSDParamCallback, and cancel sends nothing.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_format_sdcard_confirm))
				.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// format SD card
						MainCameraFragment.channelIpcManagement.FormatSD(dev_uid);

					}
				}).setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Decodes an image file into a Bitmap. It returns null when the file cannot be opened, and
	 * also when BitmapFactory cannot decode what it reads.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);// /把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// -----------------------------------------------

	private static String getString(byte[] bytes) {
		// Static byte[] overload beside Activity.getString(int). The ssid and UID byte arrays in
		// this class resolve to it and are converted by StringUtils.
		return StringUtils.getStringFromByte(bytes);
	}

	/**
	 * Fills the header and starts the device queries. onResume calls it every time, so each return
	 * to the screen registers again the callbacks that onPause cleared and asks the device for
	 * fresh values.
	 */
	private void initData() {

		nike_name_tv.setText(mDeviceInfo.nickName);
		// The QR image encodes the device UID string.
		createQRImage(dev_uid);
		if (mDeviceInfo.getSnapshot() != null) {
			camera_iv.setImageBitmap(getlastsnap(mDeviceInfo));
		}
		camera_name_tv.setText(mDeviceInfo.nickName);

		// Registers this activity for BridgeService replies; onPause sets the registration back to
		// null.
		MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
		MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);
		// After 500 ms it asks for advance info, the record-time block and the privacy mode. On
		// the first run mRecordType is still -1 when GetRecordTimeParam is sent.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mDeviceInfo != null) {
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(dev_uid);
					MainCameraFragment.channelIpcManagement.GetRecordTimeParam(mDeviceInfo.UID, mRecordType);
					MainCameraFragment.channelIpcManagement.getPrivateMode(mDeviceInfo.UID);
				}
				
			}
		}, 500);

		// The progress bar is shown only for an online device. Message 961, which onResume posts
		// right after this method, dismisses it.
		if (!mDeviceInfo.online) {
			showToast(R.string.this_camera_offline);
		} else {
			mProgressBar.show();
		}

		// Push Wi-Fi result. Each known state from 0 to 4 shows its own toast and asks for the
		// Wi-Fi state again; any other state only dismisses the progress bar.
		PushWifiStateCallback_Manager.getInstance().setmCallback(
				new PushWifiStatebackInterface() {

					@Override
					public void PushWifiStatecallback(String did, final int state) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mProgressBar != null) {
									mProgressBar.dismiss();

								}

								if (state == 1) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this,
											getText(R.string.set_wifi_fail));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);
								} else if (state == 0) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this,
											getText(R.string.set_wifi_success));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);
								} else if (state == 2) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this, getText(R.string.set_wifi_2));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);

								}

								else if (state == 3) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this, getText(R.string.set_wifi_3));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);

								} else if (state == 4) {
									ToastUtils.showShort(DeviceIpcSettingActivity.this, getText(R.string.set_wifi_4));
									MainCameraFragment.channelIpcManagement.getWifiState(dev_uid);

								}

							}
						});

					}
				});

		// The scan callback replaces the whole content of m_wifiList and stops scanning before it
		// signals the handler with message 10241.
		SWifiApManager.getInstance().setCallback(new SWifiApCallback() {

			@Override
			public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> m_wifiListTemp) {

				m_wifiList.clear();
				m_wifiList.addAll(m_wifiListTemp);
				SWifiApManager.getInstance().stopScan();

				// tells the handler that the Wi-Fi list is ready
				handler.sendEmptyMessage(10241);
			}
		});
		
		// A second 500 ms post reads the sensor alarm state with parseContent(7, ...), a zero int
		// payload and length 16. 433 replies return through callBack433Data, where the command
		// type becomes the handler's message code.
		try {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					byte[] bAlarmSoundData = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(7, 0, 0, 0, Packet.intToByteArray_Little(0));
					// 8458: sensor alarm edit request
					MainCameraFragment.channelIpcManagement.Write433Data(dev_uid, 8458, bAlarmSoundData, 16);
				}
			}, 500);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Requests the access point list; the buffer comes back through CallBackGetWIFIList.
		MainCameraFragment.channelIpcManagement.GetListWifiAp(dev_uid);

		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);
	}

	// ---------------------------------------------------------------------

	private void initSpeakVolume() {
		// Shows the progress bar and asks for advance info again, which carries the speaker and
		// microphone levels.
		mProgressBar.show();
		MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(dev_uid);
	}

	/**
	 * Binds views and click listeners. onCreate runs it once, and only when mDeviceInfo was found.
	 * It also sets mMyCamera again from channelIpcManagement.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		// The if/else that follows always runs and decides the final title: camera_setting_ipc for
		// a device that is not an NVR host, camera_setting otherwise.
		if (mDeviceInfo != null && mDeviceInfo.isNvr) {
			title.setText(getResources().getString(R.string.camera_setting));
		}
		if (mDeviceInfo != null && !mDeviceInfo.isNvrHost) {
			title.setText(getResources().getString(R.string.camera_setting_ipc));
		} else {
			title.setText(getResources().getString(R.string.camera_setting));
		}

		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);

		camera_iv = (ImageView) findViewById(R.id.camera_iv);
		camera_name_tv = (TextView) findViewById(R.id.camera_name_tv);
		camera_uid_tv = (TextView) findViewById(R.id.camera_uid_tv);
		ir_tv = (TextView) findViewById(R.id.ir_tv);
		irLed_tv = (TextView) findViewById(R.id.irled_tv);
		sdcard_free_size_tv = (TextView) findViewById(R.id.sdcard_free_size_tv);

		txtWiFiSSID = (TextView) findViewById(R.id.txtWiFiSSID);
		wifi_signl_iv = (ImageView) findViewById(R.id.wifi_signl_iv);
		wifi_lock_iv = (ImageView) findViewById(R.id.wifi_lock_iv);

		time_zone_tv = (TextView) findViewById(R.id.time_zone_tv);

		filp_tx = (TextView) findViewById(R.id.filp_tx);

		environment_tx = (TextView) findViewById(R.id.environment_tx);

		protection_enable_iv = (ImageView) findViewById(R.id.protection_enable_iv);

		motion_detection_tv = (TextView) findViewById(R.id.motion_detection_tv);

		event_notification_tv = (TextView) findViewById(R.id.event_notification_tv);

		record_model_tv = (TextView) findViewById(R.id.record_model_tv);

		clock_watermark_iv = (ImageView) findViewById(R.id.clock_watermark_iv);
		pir_change_ll = (RelativeLayout) findViewById(R.id.pir_change_ll);
		preset_change_ll = (RelativeLayout) findViewById(R.id.preset_change_ll);

		pir_iv = (ImageView) findViewById(R.id.pir_iv);
		bitAlarmSoundSwitch_iv = (ImageView) findViewById(R.id.bitAlarmSoundSwitch_iv);
		motiondetect_enable_change_rl = (RelativeLayout) findViewById(R.id.motiondetect_enable_change_rl);

		clock_watermark_change_rl = (RelativeLayout) findViewById(R.id.clock_watermark_change_rl);
		clock_watermark_change_rl.setOnClickListener(this);
		motion_enable_iv = (ImageView) findViewById(R.id.motion_enable_iv);

		summertime_mark_iv = (ImageView) findViewById(R.id.summertime_mark_iv);

		recodetime_settings_change_rl = (RelativeLayout) findViewById(R.id.recodetime_settings_change_rl);

		privacy_mode_rl = (RelativeLayout) findViewById(R.id.privacy_mode_rl);
		privacy_mode_rl.setOnClickListener(this);
		
		
		privacy_pwd_rl = (RelativeLayout) findViewById(R.id.privacy_pwd_rl);
		privacy_pwd_rl.setOnClickListener(this);
		
		
		privacy_mode_img = (ImageView) findViewById(R.id.privacy_mode_img);
		
		// Privacy rows appear only when the camera object exists, reports versionData 8 or higher
		// and the application flag ISSHOWPRIVATEMODE is set. mMyCamera here holds the value set in
		// onCreate.
		if(mMyCamera != null && mMyCamera.versionData>=8 && UbiaApplication.ISSHOWPRIVATEMODE){
			privacy_mode_rl.setVisibility(View.VISIBLE);
			privacy_pwd_rl.setVisibility(View.VISIBLE);
		}
		else {
			privacy_mode_rl.setVisibility(View.GONE);
			privacy_pwd_rl.setVisibility(View.GONE);
		}
		
		
		// Of the three blocks that set privacy_pwd_rl, the last one decides: the password row ends
		// up visible exactly when the privacy mode row is.
		if (UIFuntionUtil.needPrivateView() || "13".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.getInstance().getVersionNameSub().equals("14")) {
			if(privacy_mode_rl.getVisibility() == View.VISIBLE)
				privacy_pwd_rl.setVisibility(View.VISIBLE);
			else
				privacy_pwd_rl.setVisibility(View.GONE);
			
		}
		else {
			privacy_pwd_rl.setVisibility(View.GONE);
		}
		
		if (privacy_mode_rl.getVisibility() == View.VISIBLE) {
			privacy_pwd_rl.setVisibility(View.VISIBLE);
		}
		else {
			privacy_pwd_rl.setVisibility(View.GONE);
		}
		

		alarm_enable_change_rl = (RelativeLayout) findViewById(R.id.alarm_enable_change_rl);

		summertime_mark_change_rl = (RelativeLayout) findViewById(R.id.summertime_mark_change_rl);

		syn_device_time_rel = (RelativeLayout) findViewById(R.id.syn_device_time_rel);

		irled_change_rl = (RelativeLayout) findViewById(R.id.irled_change_rl);

		format_sd_card_tv = (TextView) findViewById(R.id.format_sd_card_tv);
		format_sd_card_tv.setOnClickListener(this);

		pir_change_ll.setOnClickListener(this);
		preset_change_ll.setOnClickListener(this);

		irled_change_rl.setOnClickListener(this);
		motiondetect_enable_change_rl.setOnClickListener(this);
		recodetime_settings_change_rl.setOnClickListener(this);
		alarm_enable_change_rl.setOnClickListener(this);
		summertime_mark_change_rl.setOnClickListener(this);
		syn_device_time_rel.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);

		findViewById(R.id.camera_details_rl).setOnClickListener(this);
		wifi_change_rl = (RelativeLayout) findViewById(R.id.wifi_change_rl);

		wifi_change_rl.setOnClickListener(this);
		findViewById(R.id.time_zone_change_rl).setOnClickListener(this);
		
		findViewById(R.id.filp_change_rl).setOnClickListener(this);
		findViewById(R.id.environment_change_rl).setOnClickListener(this);
		findViewById(R.id.motion_detection_change_rl).setOnClickListener(this);
		findViewById(R.id.event_notification_change_rl).setOnClickListener(this);
		findViewById(R.id.alarm_time_rl).setOnClickListener(this);
		findViewById(R.id.ir_change_rl).setOnClickListener(this);

		findViewById(R.id.global_protection_ll).setOnClickListener(this);

		findViewById(R.id.record_model_change_rl).setOnClickListener(this);

		findViewById(R.id.del_camera_tv).setOnClickListener(this);
		findViewById(R.id.sensor_setting_rl).setOnClickListener(this);
		findViewById(R.id.alarmarea_setting_rl).setOnClickListener(this);

		camera_voice_change_rl = (RelativeLayout) findViewById(R.id.camera_voice_change_rl);
		camera_voice_change_rl.setOnClickListener(this);


		
		findViewById(R.id.push_management_rl).setOnClickListener(this);
		findViewById(R.id.login_management_rl).setOnClickListener(this);
		findViewById(R.id.loginauthorize_management_rl).setOnClickListener(this);
		
		// Both rows start hidden; a few lines below, the login row is shown again when the camera
		// supports auth login.
		findViewById(R.id.loginauthorize_management_rl).setVisibility(View.GONE);
		findViewById(R.id.login_management_rl).setVisibility(View.GONE);
		
		mMyCamera = MainCameraFragment.channelIpcManagement.getexistCamera(dev_uid);
		
		// mMyCamera is assigned just above; a device UID with no existing camera keeps the login
		// row hidden.
		if(mMyCamera != null && mMyCamera.isSupportAuthLogin())
			findViewById(R.id.login_management_rl).setVisibility(View.VISIBLE);
		else 
			findViewById(R.id.login_management_rl).setVisibility(View.GONE);
		
		
		findViewById(R.id.info_check_rl).setOnClickListener(this);

		qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);

		nike_name_tv = (TextView) findViewById(R.id.nike_name_tv);

		findViewById(R.id.nike_name_change_rl).setOnClickListener(this);

		findViewById(R.id.camera_pwd_change_rl).setOnClickListener(this);

		bitAlarmSoundSwitch_change_rl = (RelativeLayout) findViewById(R.id.bitAlarmSoundSwitch_change_rl);
		bitAlarmSoundSwitch_change_rl.setOnClickListener(this);
		
		
	}

	private void initWiFiSSID() {
		// Placeholder shown in bold italic until a Wi-Fi state or access point list reply replaces
		// it with bold text.
		txtWiFiSSID.setText(getText(R.string.tips_wifi_retrieving));
		txtWiFiSSID.setTypeface(null, Typeface.BOLD_ITALIC);
	}

    /**
     * Registers the arm and disarm listener; only events for this device's UID are applied.
     * isAlarm true maps to state 0 (armed icon) and false to state 1, and narration is allowed.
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

    private static boolean isSDCardValid() {

        // True only when the external storage state is MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * save false with the reconnect flag false sets RESULT_CANCELED and finishes; with the flag
     * true, nothing happens. With save true, the name, a 20-character UID and a non-empty
     * connectionPWD are checked in that order. The first failing check shows its message and keeps
     * the screen open.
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

            if (name.length() == 0) {
                getHelper().showMessage(R.string.tips_camera_name);
            } else if (uid.length() == 0) {
                getHelper().showMessage(R.string.tips_dev_uid);
            } else if (uid.length() != 20) {
                getHelper().showMessage(R.string.tips_dev_uid_character);
            } else if (pwd == null || pwd.length() <= 0) {
                getHelper().showMessage(R.string.tips_dev_security_code);
            } else {
                // The comparisons ignore case, so a change only in letter case is not written.
                // Example: changing "Door" to "door" leaves the database as it is but still shows
                // the toast and finishes with RESULT_OK.
                if (!name.equalsIgnoreCase(mDeviceInfo.nickName) || !uid.equalsIgnoreCase(mDeviceInfo.UID) || !username.equalsIgnoreCase(mDeviceInfo.viewAccount) || !pwd.equalsIgnoreCase(mDeviceInfo.viewPassword)) {
                    mDeviceInfo.nickName = name;
                    mDeviceInfo.UID = uid;
                    mDeviceInfo.viewAccount = username;
                    mDeviceInfo.viewPassword = pwd;
                    new DatabaseManager(this).updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, name, "", "", username, pwd, mDeviceInfo.EventNotification, mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
                }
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
                        // This branch also sets ChangePassword when the password differs, which
                        // the reconnect branch above does not.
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
     * Unlike the other sendChange methods, this one sends without comparing with mAlarmmode, so
     * picking the current mode again still sends a request and shows the progress bar.
     */
    private void sendChangeAlarm(int AlarmMode) {
        mProgressBar.show();
        MainCameraFragment.channelIpcManagement.SetAlarmModeParam(mDeviceInfo.UID, AlarmMode);
    }

    /**
     * Sends only when the current mode is known and differs from the choice. Example: with
     * mEnvMode 2, choosing 2 sends nothing and leaves the progress bar hidden, while choosing 3
     * sends.
     */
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

    /**
     * Compares only with mMotionDetection, so while it is -1 any level is sent. The current
     * isMotionEnable value goes along, so the enable state stays as it is.
     */
    private void sendChangeMotionsensitivity(int level) {
        if (mMotionDetection != level) {
            mProgressBar.show();
            MainCameraFragment.channelIpcManagement.SetMotiondetectParam(mDeviceInfo.UID, level, isMotionEnable);
        }
    }

    /**
     * Sends the protection state through the 433 channel as a 16-byte parseContent payload.
     * Callers in this class pass 3 or 4.
     */
    private void sendChangeProtection(int bState) {
        LogHelper.v("main", "设置 防区 = " + bState);
        mProgressBar.show();
        MainCameraFragment.channelIpcManagement.Write433Data(dev_uid, 8458, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(bState, 0, (byte) 0, (byte) 0, Packet.intToByteArray_Little(0)), 16);
    }

    /**
     * Sends only when mRecordType is known and differs. It writes into recordtime, which must
     * already have been filled by the record-time callback.
     */
    private void sendChangeRecord(int recordTime) {
        if (mRecordType != -1 && mRecordType != recordTime) {
            mProgressBar.show();
            // the record type occupies bytes 52..55 of the 64-byte record-time block
            System.arraycopy(Packet.intToByteArray_Little(recordTime), 0, recordtime, 52, 4);
            MainCameraFragment.channelIpcManagement.SetRecordTimeParam(mDeviceInfo.UID, recordtime, 64);
        }
    }

    /**
     * State 0 is armed and state 1 disarmed; any other value only clears mProtectionIsAlarm.
     * Narration plays only when isShowNarator and isProtectionCanChange are both true, using the
     * Chinese clip when isChinaSetting is true.
     */
    private void setProtection(int bState, boolean isShowNarator) {
        mProtectionIsAlarm = bState == 0 ? true : false;
        if (bState == 1) {
            protection_enable_iv.setImageResource(R.drawable.wise_home_switch_off);
            if (isShowNarator && isProtectionCanChange) {
                if (UbiaApplication.isChinaSetting()) {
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

    /**
     * Mode 1 shows the record schedule row and modes 0 and 2 hide it; any other value changes
     * neither the label nor the row.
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
     * Modes 0 to 3 map to quiet, sound, vibrate, and vibrate with sound; other values leave the
     * text unchanged.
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
     * Four-option dialog built from item_ipc_setting_choose. The row that matches mAlarmmode is
     * drawn in blue_light, and each option sends its index 0 to 3 and closes the dialog.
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
     * Sends the mode for the already updated isPrivateMode: 2 when on, 0 when off. The result
     * arrives through setPrivateModeCallback as message 1113 or 1114.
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
     * Sends the opposite of isOSD and flips isOSD at once. The icon is not changed here; setOSD
     * repaints it when the next advance info arrives.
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

    /**
     * Sends the opposite of isDST without flipping it. isDST changes only when the next advance
     * info repaint calls setDST.
     */
    private void setDSTSwitch() {
        mProgressBar.show();
        if (isDST) {
            MainCameraFragment.channelIpcManagement.SetDSTItemParam(dev_uid, 0);
        } else {
            MainCameraFragment.channelIpcManagement.SetDSTItemParam(dev_uid, 1);
        }
    }

    /**
     * Sends the opposite of isPIR and leaves isPIR as it is; the field follows the next advance
     * info report.
     */
    private void setPIRSwitch() {
        mProgressBar.show();
        if (isPIR) {
            MainCameraFragment.channelIpcManagement.SetPIRParam(dev_uid, 0);
        } else {
            MainCameraFragment.channelIpcManagement.SetPIRParam(dev_uid, 1);
        }
    }

    /**
     * Sends the flipped enable value with the current sensitivity and flips isMotionEnable at
     * once. Example: isMotionEnable 1 sends 0 and stores 0. The switch icon is repainted on the
     * next advance info.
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
     * Also dismisses the progress bar, because this call ends the privacy mode read-back started
     * by setPrivacyModeSwitch.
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
     * Codes 2, 1 and 0 map to day, night and auto; showIRDialo lists its options in that same
     * order.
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
     * Codes 0 to 2 match the three options of showIRLedDialo. Code 3 has its own check and label,
     * and only the device can report it.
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

    /**
     * Paints the icon only; the overload without arguments sends the change.
     */
    private void setbAlarmSoundSwitch(boolean isEnabled) {
        if (isEnabled) {
            bitAlarmSoundSwitch_iv.setImageResource(R.drawable.setting_switch_on);
        } else {
            bitAlarmSoundSwitch_iv.setImageResource(R.drawable.setting_switch_off);
        }
    }

    /**
     * Sends the opposite of bAlarmSoundSwitch and flips the field at once. The next advance info
     * report overwrites it from capability byte 75.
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
     * Code 2 is transverse and code 1 vertical, so showFilpDialo lists its options in the order 0,
     * 2, 1, 3.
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

    /**
     * Codes 0 to 3 map to the two indoor modes, outdoor and night, in the same order as
     * showEnviromentDialo.
     */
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
     * Only codes 0 to 4 are accepted, and each updates both the label and mMotionDetection; other
     * codes leave both. The enable switch is repainted at the end from isMotionEnable.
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
     * When detection is off, the sensitivity row is hidden, and this also runs as part of every
     * setMotionsensitivity call.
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
     * Builds a new dialog on each call and keeps it in mChangePrivacyAlertDialog so that message
     * 998 can close it. OK checks locally that both trimmed entries are non-empty and different,
     * then sends; the dialog stays open until the device reports success.
     */
    private void showChangePrivacyPWDDialo() {
        mChangePrivacyAlertDialog = new Dialog(this, R.style.Theme_Transparent);
        View view = mChangePrivacyAlertDialog.getLayoutInflater().inflate(R.layout.item_pwd_manager_change, (ViewGroup) null);
        mChangePrivacyAlertDialog.setContentView(view);

        final EditText old_pwd_et = (EditText) view.findViewById(R.id.old_pwd_et);
        final EditText new_pwd_et = (EditText) view.findViewById(R.id.new_pwd_et);
        TextView cxl = (TextView) view.findViewById(R.id.name_change_cancel);
        TextView ok = (TextView) view.findViewById(R.id.name_change_ok);


        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String oldPwd = old_pwd_et.getText().toString().trim();
                String newPwd = new_pwd_et.getText().toString().trim();

                if (oldPwd.length() == 0 || newPwd.length() == 0) {
                    getHelper().showMessage(R.string.input_pwd_submit_tips);
                } else if (oldPwd.equals(newPwd)) {
                    getHelper().showMessage(R.string.input_pwd_submit_tips2);
                } else {
                    MainCameraFragment.channelIpcManagement.setNewSecurityPasswordParam(mDeviceInfo.UID, oldPwd, newPwd);
                }
            }
        });

        cxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangePrivacyAlertDialog.dismiss();
            }
        });

        mChangePrivacyAlertDialog.show();
    }

    /**
     * Same chooser layout with four environment options. The highlight follows mEnvMode 0 to 3,
     * and each choice goes through sendChangeEnvironment's known-and-different check.
     */
    private void showEnviromentDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        TextView options04_tv = (TextView)view.findViewById(R.id.options04_tv);

        setting_title_tv.setText(getString(R.string.txtEnvironment)+" "+getText(R.string.select));
        options01_tv.setText(getString(R.string.indoor_model50));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.indoor_model60));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.outdoor_model));
        options03_tv.setVisibility(View.VISIBLE);
        options04_tv.setText(getString(R.string.night_model));
        options04_tv.setVisibility(View.VISIBLE);

        if(mEnvMode == 0) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mEnvMode == 1) {
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mEnvMode == 2) {
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mEnvMode == 3) {
            options04_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeEnvironment(0);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeEnvironment(1);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeEnvironment(2);
                mAlertDialog.dismiss();
            }
        });
        options04_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeEnvironment(3);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Four flip options. Option rows send 0, 2, 1 and 3 in that order, and the highlight checks
     * the same codes against mVideoFlip.
     */
    private void showFilpDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        TextView options04_tv = (TextView)view.findViewById(R.id.options04_tv);

        setting_title_tv.setText( getString(R.string.txtVideoFlip)+" "+  getText(R.string.select));

        options01_tv.setText(getString(R.string.normal_p));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.transverse));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.vertical));
        options03_tv.setVisibility(View.VISIBLE);
        options04_tv.setText(getString(R.string.transverse_vertical));
        options04_tv.setVisibility(View.VISIBLE);

        if(mVideoFlip == 0){
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mVideoFlip == 2){
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mVideoFlip == 1){
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mVideoFlip == 3){
            options04_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeFilp(0);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeFilp(2);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeFilp(1);
                mAlertDialog.dismiss();
            }
        });
        options04_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeFilp(3);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Three infrared options in the order day, night, auto, which send 2, 1 and 0, the reverse of
     * the code values.
     */
    private void showIRDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        setting_title_tv.setText( getString(R.string.infrared_mode));

        options01_tv.setText(getString(R.string.day_ir));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.night_ir));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.auto_pir));
        options03_tv.setVisibility(View.VISIBLE);

        if(mIRType == 2) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mIRType == 1){
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mIRType == 0){
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIR(2);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIR(1);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIR(0);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Three LED options that send 0, 1 and 2; a device value of 3 leaves every row unhighlighted.
     */
    private void showIRLedDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        setting_title_tv.setText( getString(R.string.irled_mode));

        options01_tv.setText(getString(R.string.irled_auto));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.irled_forceon));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.irled_forceoff));
        options03_tv.setVisibility(View.VISIBLE);

        if(mIRLedType == 0) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mIRLedType == 1){
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mIRLedType == 2){
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIRLed(0);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIRLed(1);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIRLed(2);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Five sensitivity levels, from lowest at 0 to highest at 4. The row for mMotionDetection is
     * highlighted, and each choice is sent with the current enable value.
     */
    private void showMotionsensitivityDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        TextView options04_tv = (TextView)view.findViewById(R.id.options04_tv);
        TextView options05_tv = (TextView)view.findViewById(R.id.options05_tv);

        setting_title_tv.setText( getString(R.string.evttype_motion_detection));
        options01_tv.setText(getString(R.string.lowest));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.lower));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.high));
        options03_tv.setVisibility(View.VISIBLE);
        options04_tv.setText(getString(R.string.higher));
        options04_tv.setVisibility(View.VISIBLE);
        options05_tv.setText(getString(R.string.highest));
        options05_tv.setVisibility(View.VISIBLE);

        if(mMotionDetection == 0) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mMotionDetection == 1) {
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mMotionDetection == 2) {
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mMotionDetection == 3) {
            options04_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mMotionDetection == 4) {
            options05_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(0);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(1);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(2);
                mAlertDialog.dismiss();
            }
        });
        options04_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(3);
                mAlertDialog.dismiss();
            }
        });
        options05_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(4);
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    /**
     * The dialog starts with the current nickname. On a real change it rewrites the database row
     * with the new name, updates the shared object and the label, then sends
     * LogindeviceSetPushName with the new name. Nothing is sent when the trimmed name equals the
     * old one ignoring case.
     */
    private void showNameDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, (ViewGroup) null);
        mAlertDialog.setView(view);

        final EditText camera_name_et = (EditText) view.findViewById(R.id.camera_name_et);
        TextView cxl = (TextView) view.findViewById(R.id.name_change_cancel);
        TextView ok = (TextView) view.findViewById(R.id.name_change_ok);

        camera_name_et.setText(mDeviceInfo.nickName);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = camera_name_et.getText().toString().trim();
                if (name.length() == 0) {
                    getHelper().showMessage(R.string.tips_camera_name);
                } else {
                    if (!name.equalsIgnoreCase(mDeviceInfo.nickName)) {
                    	DatabaseManager dbm = new DatabaseManager(DeviceIpcSettingActivity.this);
						dbm.updateDeviceInfoByDBID(mDeviceInfo.DBID,mDeviceInfo.UID, name, "", "", mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,mDeviceInfo.isPublic);

                        //更新显示的名字
                        mDeviceInfo.nickName = name;
                        mDeviceInfo.nickName = name;
                        nike_name_tv.setText(name);
                        MainCameraFragment.channelIpcManagement.LogindeviceSetPushName(mDeviceInfo.UID,mDeviceInfo.nickName);
                    }
                    mAlertDialog.dismiss();
                }
            }
        });

        cxl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    /**
     * The old password is checked against the stored viewPassword before anything is sent, and the
     * new one must differ from it. When the request goes out, newPassword keeps the typed value
     * until CallBack_SetNewPasswordParamCallback reports the result.
     */
    private void showPWDDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change, (ViewGroup) null);
        mAlertDialog.setView(view);

        final EditText camera_old_pwd_et = (EditText) view.findViewById(R.id.camera_old_pwd_et);
        camera_new_pwd_et = (EditTextDrawable) view.findViewById(R.id.camera_new_pwd_et);
        TextView cxl = (TextView) view.findViewById(R.id.name_change_cancel);
        TextView ok = (TextView) view.findViewById(R.id.name_change_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String old_pwd = camera_old_pwd_et.getText().toString();
                String new_pwd = camera_new_pwd_et.getText().toString();
                if (camera_old_pwd_et.length() ==0 || new_pwd.length() == 0) {
                    getHelper().showMessage(R.string.configuration_info);
                } else {
                    if (old_pwd.equals(mDeviceInfo.viewPassword)) {
                        if (!old_pwd.equals(new_pwd)) {

                            if (mDeviceInfo != null) {
                                MainCameraFragment.channelIpcManagement.SetNewPasswordParam(mDeviceInfo.UID,old_pwd,new_pwd);
                            }

                            newPassword = new_pwd;
                            mAlertDialog.dismiss();
                            mProgressBar.show();

                        } else {
                            showToast(R.string.password_new_old_equal);
                        }
                    } else {
                        showToast(R.string.tips_old_password_is_wrong);
                    }

                }
            }
        });

        cxl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        // Bounds are set here because setCompoundDrawables draws each drawable with the bounds it
        // already has.
        changePWDshowpsdOn = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
        changePWDshowpsdOff = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
        changePWDshowpsdOn.setBounds(0, 0, changePWDshowpsdOn.getIntrinsicWidth(),
                changePWDshowpsdOn.getIntrinsicHeight());
        changePWDshowpsdOff.setBounds(0, 0, changePWDshowpsdOff.getIntrinsicWidth(),
            changePWDshowpsdOff.getIntrinsicHeight());

        camera_new_pwd_et.setDrawableListener(changePWDDrawableListener);
        // Applies the current changePwdFlagShowpsd state to the new field before the dialog is
        // shown.
        changePWDtoggleShowpsd();
        mAlertDialog.show();
    }

    /**
     * Option one sends state 4 and option two sends state 3. The current choice is highlighted
     * from mProtectionIsAlarm, where false marks option one.
     */
    private void showProtectionDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);

        setting_title_tv.setText( getString(R.string.alarmarea_setting));
        options01_tv.setText(getString(R.string.setting_alarmdis));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.setting_allalarm));
        options02_tv.setVisibility(View.VISIBLE);

        if(mProtectionIsAlarm == false) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mProtectionIsAlarm == true) {
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }


        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeProtection(4);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeProtection(3);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

	/**
	 * Each option writes a little-endian int (0, 7 or 3) into bytes 0..3 of the cached recordtime
	 * block and sends all 64 bytes. With no cached block, the option only closes the dialog. The
	 * highlight compares mRecordType with 0, 1 and 2.
	 */
	private void showRecordDialo(){					
		final AlertDialog mAlertDialog = new AlertDialog.Builder(DeviceIpcSettingActivity.this).create();
		View alertView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(alertView);
		TextView setting_title_tv	    = (TextView) alertView.findViewById(R.id.setting_title_tv);
		TextView options01_tv	    = (TextView) alertView.findViewById(R.id.options01_tv);
		TextView options02_tv	    = (TextView) alertView.findViewById(R.id.options02_tv);
		TextView options03_tv	    = (TextView) alertView.findViewById(R.id.options03_tv);

		setting_title_tv.setText(	getString(R.string.txtRecordSetting));
		
		options01_tv.setText(	getString(R.string.close_record));
		options01_tv.setVisibility(View.VISIBLE);
		
		options02_tv.setText(	getString(R.string.all_day_record));
		options02_tv.setVisibility(View.VISIBLE);
		
		options03_tv.setText(	getString(R.string.alarm_record));
		options03_tv.setVisibility(View.VISIBLE);

		if(mRecordType == 0){
			options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}else if(mRecordType == 1){
			options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}else if(mRecordType == 2){
			options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}

		options01_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				byte[] pbuf = recordtime;	
				if(pbuf != null){
					System.arraycopy(Packet.intToByteArray_Little(0), 0, pbuf, 0, 4);
					MainCameraFragment.channelIpcManagement.SetRecordTimeParam(mDeviceInfo.UID, pbuf, 64);
				}

				mAlertDialog.dismiss();
			}
		});
		
		options02_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				byte[] pbuf = recordtime;	
				if(pbuf != null){
					System.arraycopy(Packet.intToByteArray_Little(7), 0, pbuf, 0, 4);
					MainCameraFragment.channelIpcManagement.SetRecordTimeParam(mDeviceInfo.UID, pbuf, 64);
				}
				
				mAlertDialog.dismiss();
			}
		});
		
		options03_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				byte[] pbuf = recordtime;	
				if(pbuf != null){
					System.arraycopy(Packet.intToByteArray_Little(3), 0, pbuf, 0, 4);
					MainCameraFragment.channelIpcManagement.SetRecordTimeParam(mDeviceInfo.UID, pbuf, 64);
				}
				
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}	

	private void showTimeZoneDialo(){
		// Opens the time zone picker with the current index and request code 0; onActivityResult
		// reacts only to result code 123.
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("dev_uuid", mDeviceInfo.UUID);
        bundle.putString("dev_uid", mDeviceInfo.UID);
        bundle.putInt("TimezoneIndex", mTimeZoneType);
        intent.putExtras(bundle);
		
        intent.setClass(DeviceIpcSettingActivity.this, SelectTimezoneYLianIpcActivity.class);
        startActivityForResult(intent, 0);	
	}	

	/**
	 * Both bars run from 0 to 255 and start at the last reported levels. Each release sends the
	 * new level, asks for advance info again and shows progress, so spvalue and micvalue follow
	 * the device's answer.
	 */
	private void showVoiceDialo(){					
		final AlertDialog mAlertDialog = new AlertDialog.Builder(DeviceIpcSettingActivity.this).create();
		View alertView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_voice_setting_choose, null);
		mAlertDialog.setView(alertView);
		TextView setting_title_tv	    = (TextView) alertView.findViewById(R.id.setting_title_tv);
		setting_title_tv.setText(	getString(R.string.txtVolumeSetting));
		SeekBar seekBarspeak  = (SeekBar) alertView.findViewById(R.id.seekBarspeak);
		seekBarspeak.setMax(255);
		seekBarspeak.setProgress(spvalue);

		SeekBar seekBarmic = (SeekBar) alertView
				.findViewById(R.id.seekBarmic);
		//判断是否有麦克风
		ImageView mic_div = (ImageView) alertView
				.findViewById(R.id.mic_div);
		TextView mic_voice = (TextView) alertView
				.findViewById(R.id.mic_voice);
		LinearLayout mic_ll = (LinearLayout) alertView
				.findViewById(R.id.mic_ll);
		// Microphone controls change only for IPC type 1; for other types the layout's own
		// visibility stays.
		if(mMyCamera != null && mMyCamera.mBIpcType == 1){
			if(mDeviceInfo.getFgSupportSpeaker() == 1){
				mic_div.setVisibility(View.VISIBLE);
				mic_voice.setVisibility(View.VISIBLE);
				mic_ll.setVisibility(View.VISIBLE);				
			}else{
				mic_div.setVisibility(View.GONE);
				mic_voice.setVisibility(View.GONE);
				mic_ll.setVisibility(View.GONE);	
			}
		}
		
		
		seekBarmic.setMax(255);
		seekBarmic.setProgress(micvalue);
		TextView ok_tv = (TextView) alertView
				.findViewById(R.id.voice_change_ok);

		ok_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAlertDialog.dismiss();
			}
		});
		
		seekBarspeak
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						MainCameraFragment.channelIpcManagement.SetSpeakParam(mDeviceInfo.UID,seekBar.getProgress());
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
						mProgressBar.show();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
				LogHelper.i("deviceinfo", "oldSpeackValue start="
								+ seekBar.getProgress());
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
					}
				});
		seekBarmic
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						LogHelper.i("deviceinfo","onStopTrackingTouch..............="
										+ seekBar.getProgress());
						MainCameraFragment.channelIpcManagement.SetMICParam(mDeviceInfo.UID,seekBar.getProgress());
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
						mProgressBar.show();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
				LogHelper.i("deviceinfo", "oldMicValue start ="
								+ seekBar.getProgress());
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {

						LogHelper.i("deviceinfo","onProgressChanged.........progress...."
								+ "seekBar.getProgress()." + "=" + seekBar.getProgress() 
								+ "    ," + "progress" + "=" + progress );

					}
				});
		mAlertDialog.show();
	}	

	/**显示wifi列表**/
	private void showWifiDialog() {
		// onClick opens this only after m_wifiList is non-empty. The spinner lists the SSIDs in
		// list order, so a spinner position indexes m_wifiList directly.
		final AlertDialog mAlertDialog = new AlertDialog.Builder(
				DeviceIpcSettingActivity.this).create();
		View alertView = mAlertDialog.getLayoutInflater().inflate(R.layout.manage_device_wifi, null);
		mAlertDialog.setView(alertView);
		final Spinner spinnerSSID = (Spinner) alertView.findViewById(R.id.spinWiFiSSID);
		final TextView txtWiFiSignal = (TextView) alertView.findViewById(R.id.txtWiFiSignal);
		final TextView txtWiFiSecurity = (TextView) alertView.findViewById(R.id.txtWiFiSecurity);
		wifi_new_pwd_et = (EditTextDrawable) alertView.findViewById(R.id.edtWiFiPassword);
		showpsdOn = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
		showpsdOff = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());
		
		wifi_new_pwd_et.setDrawableListener(drawableListener);
		toggleShowpsd();
		
		final TextView ok_tv = (TextView) alertView.findViewById(R.id.name_change_ok);
		TextView cancel_tv = (TextView) alertView.findViewById(R.id.name_change_cancel);
		
		String str[] = new String[m_wifiList.size()];
		for (int i = 0; i < m_wifiList.size(); i++) {
			AVIOCTRLDEFs.SWifiAp tmpWifiAp = m_wifiList.get(i);

			str[i] = getString(tmpWifiAp.ssid);
		}
		// With an empty list, both the spinner and the OK button are disabled.
		if(m_wifiList.size() == 0){
			spinnerSSID.setEnabled(false);
			ok_tv.setEnabled(false);
		}
		ArrayAdapter aspnDevices = new ArrayAdapter (this, android.R.layout.simple_spinner_item, str);

		aspnDevices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSSID.setAdapter(aspnDevices);
		// Selecting a row stores it in wifiAp and shows its encryption name and its signal value
		// followed by a percent sign; unknown codes show "Unknown".
		spinnerSSID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id)
            {
            	AVIOCTRLDEFs.SWifiAp selectedAp = m_wifiList.get(position);       

            	wifiAp = selectedAp;
            	String cur_encryption = "Unknown";
    			switch (selectedAp.enctype) {
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_INVALID:
    				cur_encryption = "Open";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_NONE:
    				cur_encryption = "None";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WEP:
    				cur_encryption = "WEP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_TKIP:
    				cur_encryption = "WPA TKIP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_AES:
    				cur_encryption = "WPA AES";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_TKIP:
    				cur_encryption = "WPA2 TKIP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_AES:
    				cur_encryption = "WPA2 AES";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_PSK_TKIP:
    				cur_encryption = "WPA PSK TKIP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_PSK_AES:
    				cur_encryption = "WPA PSK AES";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_PSK_TKIP:
    				cur_encryption = "WPA2 PSK TKIP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_PSK_AES:
    				cur_encryption = "WPA2 PSK AES";
    				break;
    			default:
    				;
    			}
    			txtWiFiSecurity.setText(cur_encryption);
    			txtWiFiSignal.setText((int)selectedAp.signal+" %");
               
            }	

			public void onNothingSelected(AdapterView parent) {
            }    
        });		
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		
		ok_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				String strPassword = wifi_new_pwd_et.getText().toString();
				
				// Only enctype values 1 through 10, except NONE, require a password. An empty
				// password and one of 1 to 7 characters are rejected with different messages.
				// Other values send whatever was typed.
				if (wifiAp.enctype > 0 && wifiAp.enctype < 11 && wifiAp.enctype != AVIOCTRLDEFs.AVIOTC_WIFIAPENC_NONE) {
					if (strPassword.length() <= 0) {
						showToast(R.string.input_wifi_pwd);
						return;
					}
					if (strPassword.length() < 8) {
						showToast(R.string.input_wifi_pwd8);
						return;
					}

				}
				
				AVIOCTRLDEFs.SWifiAp selectedAp = m_wifiList.get(spinnerSSID.getSelectedItemPosition());
				// SSID bytes are converted and trimmed, then sent with the access point's mode and
				// encryption type.
				String ssid = StringUtils.tirmString(getString(selectedAp.ssid));
				LogHelper.v("test", " new String(var3.ssid) = " + ssid);
				MainCameraFragment.channelIpcManagement.SetWifiConnection(mDeviceInfo.UID, 
						
						ssid,strPassword, selectedAp.mode,selectedAp.enctype);
				// Two follow-ups: at 500 ms, message 222 reads the Wi-Fi state again, and at 1000
				// ms, message 1112 with arg1 2 writes the connecting text.
				handler.sendEmptyMessageDelayed(222, 500);

	            Message msg = new Message();
	            msg.what = 1112;
	            msg.arg1 = 2;

	            
	            handler.sendMessageDelayed(msg, 1000);
				mAlertDialog.dismiss();
			}
		});

		cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();
	}

	 /**
	  * Same toggle as changePWDtoggleShowpsd, for the Wi-Fi password field and its own icons and
	  * flag.
	  */
	 private void toggleShowpsd() {
			if (flag_showpsd) {	
				wifi_new_pwd_et.setCompoundDrawables(wifi_new_pwd_et.getCompoundDrawables()[0],
						wifi_new_pwd_et.getCompoundDrawables()[1],
						showpsdOn,
						wifi_new_pwd_et.getCompoundDrawables()[3]);
				wifi_new_pwd_et.setTransformationMethod (HideReturnsTransformationMethod.getInstance());

			} else {
				wifi_new_pwd_et.setCompoundDrawables(wifi_new_pwd_et.getCompoundDrawables()[0],
						wifi_new_pwd_et.getCompoundDrawables()[1],
						showpsdOff,
						wifi_new_pwd_et.getCompoundDrawables()[3]);

				wifi_new_pwd_et.setTransformationMethod (PasswordTransformationMethod.getInstance());

			}
			wifi_new_pwd_et.setSelection(wifi_new_pwd_et.getText().length());
		}

	/**
	 * Finds the access point whose SSID equals currentSSID. Encryption types 2 to 10 count as
	 * locked, and that access point's signal picks the strength icon. When currentSSID is null
	 * nothing matches, and the lock icon follows the previous isWifiLock.
	 */
	private void wifiLockShow(){
		for (int i = 0; i < m_wifiList.size(); i++) {
			AVIOCTRLDEFs.SWifiAp tmpWifiAp = m_wifiList.get(i);
			if(currentSSID != null){
				if(currentSSID.equals(getString(tmpWifiAp.ssid))){
					if(tmpWifiAp.enctype >= 2 && tmpWifiAp.enctype <= 10){
						isWifiLock = true;
					}else{
						isWifiLock = false;
					}

					String cur_encryption = "Unknown";
	    			switch (tmpWifiAp.enctype) {
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_INVALID:
	    				cur_encryption = "Open";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_NONE:
	    				cur_encryption = "None";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WEP:
	    				cur_encryption = "WEP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_TKIP:
	    				cur_encryption = "WPA TKIP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_AES:
	    				cur_encryption = "WPA AES";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_TKIP:
	    				cur_encryption = "WPA2 TKIP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_AES:
	    				cur_encryption = "WPA2 AES";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_PSK_TKIP:
	    				cur_encryption = "WPA PSK TKIP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_PSK_AES:
	    				cur_encryption = "WPA PSK AES";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_PSK_TKIP:
	    				cur_encryption = "WPA2 PSK TKIP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_PSK_AES:
	    				cur_encryption = "WPA2 PSK AES";
	    				break;
	    			default:
	    				;
	    			}
	    			System.out.println("wifi加密方式: "+cur_encryption);
	    			wifi_signl_iv.setBackgroundResource(NetworkUtil.getWifiLevelRes(tmpWifiAp.signal));
					
				}
			}
		}
		if(isWifiLock){
			wifi_lock_iv.setVisibility(View.VISIBLE);
		}else{
			wifi_lock_iv.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Main data entry point. It runs only while this activity is reported as running and the
	 * report is for dev_uid. It copies capabilities into mDeviceInfo and the database, stores the
	 * values used by dialogs and send guards, marks the device online, sets isGetSuccess and posts
	 * 961 to repaint.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String contactId , String firmware , String hardware,int Framerate,
			int Bitrate,int TotalSize,int SDFreeSize,int Quality,int Resolution,int VideoFilp,int EnvMode,int MotionDetection,
			int AlarmMode,int RecordType,int buzzerSwitch, int pirSwitch, int IRType, int SPValue,int MICValue, int bLedSwitch,
			int pFlagVoice, int pFlagPTZ, int bEventLevelSwitch,
			int bEventLevelValue, int TimeZoneType, int osdSwitch, int MotionEnable, int IRLedType, int sensorValue,
			byte[] Capability, String ipaddr,
			String mask, String gateway, String dns1, String strMac, int force2mp) {
		if (MainCameraFragment.getRunningActivityName(DeviceIpcSettingActivity.this.getClass().getSimpleName())) {
			if (contactId.equals(dev_uid)) {
				if (contactId.equals(dev_uid)) {
					
					isMotionEnable = MotionEnable;
					//设备唯一属性标识
					mDeviceInfo.SetCapability107(Capability[107]);
					mDeviceInfo.SetCapability106(Capability[106]);
					mDeviceInfo.SetCapability(sensorValue, Capability[105]);
					
					// Reads a little-endian int at offset 172, so Capability must hold at least
					// 176 bytes; indexes 75 and 105 to 107 are read as well.
					int sensorLen = Packet.byteArrayToInt_Little(Capability, 172);
					mDeviceInfo.SetCapability2(sensorLen);
					
					DatabaseManager mdbDBManager = new DatabaseManager(DeviceIpcSettingActivity.this);
					mdbDBManager.upDateCameraCapabilityInfo(mDeviceInfo.UID, sensorValue, Capability[106]);
					
					mDeviceInfo.setSettingParam(firmware, hardware, Framerate, TotalSize, SDFreeSize, Quality, Resolution, VideoFilp, 
							EnvMode, MotionDetection, AlarmMode, RecordType,buzzerSwitch, pirSwitch, IRType, SPValue,MICValue, 
							bLedSwitch, pFlagVoice, pFlagPTZ, bEventLevelSwitch, 
							bEventLevelValue, TimeZoneType, osdSwitch, MotionEnable, IRLedType, sensorValue	,Capability,	 ipaddr, 
							 mask, gateway, dns1, strMac, force2mp,
							 ((Capability[75] & 0xFF) >>> 1));		
					
					mIRType = IRType;  		//红外模式
					mIRLedType = IRLedType;  //灯光模式
					isOSD = (osdSwitch == 1); 		//是否有时间水印
					// Bit 0 of capability byte 75 is the alarm sound switch. Example: byte 0x03
					// sets it true and 0x02 sets it false.
					this.bAlarmSoundSwitch = ((Capability[75] & 0x01) == 1);		//开关闹铃
					isPIR = (pirSwitch == 1); 		//是否是PIR陀螺仪或者红外
					// isDST is true only when byte 75 is 2 or 3. The shift runs on the
					// sign-extended byte, so a byte with its top bit set never gives 1. Example:
					// 0x02 gives 1 and true, while 0x82 gives 0xC1 and false.
					isDST = (((Capability[75] >>> 1) & 0xFF) == 1);	 //判断冬令时是否开启	
					mTotalSize = TotalSize;
					mVideoFlip = VideoFilp;
					msdFreeSize = SDFreeSize;
					mEnvMode = EnvMode;
					mAlarmmode = AlarmMode;
					mRecordType = RecordType;
					mMotionDetection = MotionDetection;
					mTimeZoneType = TimeZoneType;										
					// Levels outside 0..255 fall back to 155. Example: 300 becomes 155, and 200
					// stays 200.
					if(MICValue > 255 || MICValue < 0){
						micvalue = 155;
					}else{
						micvalue = MICValue;
					}
					if(SPValue > 255 || SPValue < 0){
						spvalue = 155;
					}else{
						spvalue = SPValue;
					}
					
					
					// The alarm mode is also kept as the device's EventNotification, which quit
					// and the rename dialog write to the database.
					mDeviceInfo.EventNotification = mAlarmmode;								
					
					isVoice = true;
					isGetSuccess = true;
					mDeviceInfo.online = true;
					mDeviceInfo.offline = false;
					// force2mp is stored as the watch-preset support flag.
					mDeviceInfo.setFgSupportWatchPreset(force2mp);
					// Posting 961 moves the repaint onto the handler's thread; the fields set
					// above are what that case and the dialogs read.
					handler.sendEmptyMessage(961);
				}
			}
		}
	}

	@Override
	public void CallBackGetWIFIList(String contactID,byte[] result,int len){
		LogHelper.v("test", "Device Setting  callBackGetWIFIList len ="+len+"this.getClass().getName() ="+this.getClass().getSimpleName());
		if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())&&contactID.equals(dev_uid)){
			if(result.length>0){
				Bundle data_handler = new Bundle();
				data_handler.putByteArray("data", result);
				Message msg2 = new Message();
				msg2.what = 0x341;
				msg2.setData(data_handler);
				handler.sendMessage(msg2);
			}
		}
	}	

	@Override
	public void CallBack_GetRecordTimeWeekResult(final String uid,
												 final byte[] timeData, int total) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogHelper.v("deviceinfo", "bt.length =" + timeData.length);
					if (timeData.length < 60) {
						LogHelper.v("deviceinfo", "bt.length =" + timeData.length);
					} else {
						recordtime = timeData;
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String uid, final int res, int status) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgressBar.dismiss();
				if( mDeviceInfo != null){
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
				}
				if (res == 0) {
					showToast(R.string.update_success);
				} else {
					showToast(R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_CameraCapabilityInfo(final String uid, final String apVersion, final String avVersion,
									   final int fgSupportPir, final int fgSupportRF,
									   final int fgSupportAlarmArea,
									   final int fgSupportFtp, final int fgSupportFormatSD,
									   final int fgIrLedUseArrayLed, final int fgSupportMotionDection,
									   final int fgReserve1,
									   final int fgSpportRestartReset, final int fgSupportRemoteDefense,
									   final int fgRQSetAlarmPara, final int fgNoGlobalDefense,
									   final int fgSupportHttps, final int fgSupportWEBV3,
									   final int fgAPModeSetDevivePowerON, final int fgReserve2,
									   final int fgSupportZibeeMode,
									   final int fgsupportWiFi2Conf, final int w_servertype,
									   final int fgSupportPreset, final int fgSupportCloudAlarm,
									   final int fgSupportDayNightExchange, final int fgNeedTimeZoneAndDST,
									   final int fgSupportAlarmSoundSwitch, final int fgReserve3,
									   final int fgAttributes,
									   final int fgSupportAudioIn) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (fgSupportPir == 0) {
						pir_change_ll.setVisibility(View.GONE);
					} else {
						pir_change_ll.setVisibility(View.VISIBLE);
					}

					if (fgSupportRF == 1 || fgSupportZibeeMode == 1) {
						((RelativeLayout) findViewById(R.id.sensor_setting_rl)).setVisibility(View.VISIBLE);
						((RelativeLayout) findViewById(R.id.alarmarea_setting_rl)).setVisibility(View.VISIBLE);

					} else {
						((RelativeLayout) findViewById(R.id.sensor_setting_rl)).setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.alarmarea_setting_rl)).setVisibility(View.GONE);

					}

					if (fgNoGlobalDefense == 0) {
						((RelativeLayout) findViewById(R.id.global_protection_ll)).setVisibility(View.VISIBLE);
					} else {
						((RelativeLayout) findViewById(R.id.global_protection_ll)).setVisibility(View.GONE);

					}

					if (fgIrLedUseArrayLed == 0) {
						((RelativeLayout) findViewById(R.id.irled_change_rl)).setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.irled_change_rl)).setVisibility(View.VISIBLE);
					}

					if (fgSupportPreset == 0) {
						((RelativeLayout) findViewById(R.id.preset_change_ll)).setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.preset_change_ll)).setVisibility(View.VISIBLE);
					}

					if ((mMyCamera != null) && (mMyCamera.mBIpcType == 1)) {
						if ((fgSupportAudioIn == 0) && (((fgAttributes >> 2) & 1) == 0)) {
							camera_voice_change_rl.setVisibility(View.GONE);
						}

						if (((fgAttributes >> 1) & 1) == 1) {
							clock_watermark_change_rl.setVisibility(View.VISIBLE);
						} else {
							clock_watermark_change_rl.setVisibility(View.GONE);
						}

						if (((fgAttributes >> 0) & 1) == 1) {
							motiondetect_enable_change_rl.setVisibility(View.VISIBLE);
						} else {
							motiondetect_enable_change_rl.setVisibility(View.GONE);
						}
					}

					// Version subs 23 and 29 then hide the same rows as message 961 does, whatever
					// the flags above set.
					if ("23".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.getInstance().getVersionNameSub().equals("29")) {

						if (mDeviceInfo.getFgSupportRF() == 1 || mDeviceInfo.getFgSupportZibeeMode() == 1) {
							((RelativeLayout) findViewById(R.id.global_protection_ll)).setVisibility(View.GONE);
							((RelativeLayout) findViewById(R.id.sensor_setting_rl)).setVisibility(View.GONE);
							((RelativeLayout) findViewById(R.id.alarmarea_setting_rl)).setVisibility(View.GONE);

						} else {
							((RelativeLayout) findViewById(R.id.global_protection_ll)).setVisibility(View.GONE);
							((RelativeLayout) findViewById(R.id.sensor_setting_rl)).setVisibility(View.GONE);
							((RelativeLayout) findViewById(R.id.alarmarea_setting_rl)).setVisibility(View.GONE);

						}

						((RelativeLayout) findViewById(R.id.motion_detection_change_rl)).setVisibility(View.GONE);
						recodetime_settings_change_rl.setVisibility(View.GONE);
						if (mDeviceInfo.getFgIrLedUseArrayLed() == 0) {
							((RelativeLayout) findViewById(R.id.irled_change_rl)).setVisibility(View
									.GONE);
						} else {
							((RelativeLayout) findViewById(R.id.irled_change_rl)).setVisibility(View
									.GONE);
						}

						if (mDeviceInfo.getFgSupportPreset() == 0) {
							((RelativeLayout) findViewById(R.id.preset_change_ll)).setVisibility(View
									.GONE);
						} else {
							((RelativeLayout) findViewById(R.id.preset_change_ll)).setVisibility(View
									.GONE);
						}
						if (mDeviceInfo.getFgSupportPir() == 0) {
							pir_change_ll.setVisibility(View.GONE);
						} else {
							pir_change_ll.setVisibility(View.GONE);
						}

						((RelativeLayout) findViewById(R.id.motiondetect_enable_change_rl)).setVisibility(
								View.GONE);
						((RelativeLayout) findViewById(R.id.motion_detection_change_rl)).setVisibility(
								View.GONE);
						((RelativeLayout) findViewById(R.id.preset_change_ll))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.record_model_change_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.recodetime_settings_change_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.ir_change_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.irled_change_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.filp_change_rl)).setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.environment_change_rl)).setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.time_zone_change_rl)).setVisibility(View.GONE);
						format_sd_card_tv.setVisibility(View.GONE);
					}

					if(mDeviceInfo.getFgSupportAlarmSoundSwitch() == 1){
						bitAlarmSoundSwitch_change_rl.setVisibility(View.VISIBLE);
					}else{
						bitAlarmSoundSwitch_change_rl.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String uid, UpdateType update) {
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(final String uid, final int result, int version) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(result == 0) {
					showToast(R.string.tips_format_sdcard_successing);
					MainCameraFragment.setFormattingSD(true);

					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
				}else{
					showToast(R.string.tips_format_sdcard_failed);
				}
			}
		});

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String uid, final int result, int version) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if(uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(result == 0){
						showToast(R.string.update_success);
					}
					else{
						showToast(R.string.update_error);
					}
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					mProgressBar.dismiss();
				}
			});
		}
	}

	@Override
	public void CallBack_SetPIRParamCallback(String uid, final int result, int version) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if(uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if(result == 0){
						showToast(R.string.update_success);
					}else{
						showToast(R.string.update_error);
					}
					mProgressBar.dismiss();
				}
			});
		}
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String uid, final int set_result, int resvered) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				mProgressBar.hide();

				if(set_result == 0){
					showToast(R.string.tips_modify_security_code_ok);
					mDeviceInfo.viewPassword = newPassword;
					DatabaseManager databaseManager = new DatabaseManager(DeviceIpcSettingActivity.this);
					databaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID,
							mDeviceInfo.UID, mDeviceInfo.nickName, "", "", "admin",
							mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,mDeviceInfo.isPublic);
					// The device drops the session after a password change, so mark it offline and stop the connection
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String state = getHelper().getString(R.string.state_disconnected);
							mDeviceInfo.Status = state;
							mDeviceInfo.online = false;
							mDeviceInfo.offline = true;
							mDeviceInfo.lineing = false;
							mDeviceInfo.connectionStatus = 3;
							MainCameraFragment.channelIpcManagement.StopPPPP(mDeviceInfo.UID);
						}
					}, 500);
				}else{
					showToast(R.string.tips_modify_security_code_no);
				}
			}
		});
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String uid, byte[] data, int len,
			final int Eventtype, int year, int month, int day, int hour, int min) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if(uid.equals(dev_uid)){
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					switch(Eventtype)
					{
						case 0:
							UbiaApplication.ISMATCHCODING = false;
							break;
						case 1:
							UbiaApplication.ISMATCHCODING = false;
							break;
						case 2:
							UbiaApplication.ISMATCHCODING = false;
							break;
					}

				}
			});
		}
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String uid, final int res, int status) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if (res == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String uid, final int res, int status) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if (res == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

    @Override
    public void CallBack_SetIRParamCallback(String uid, final int set_result, int resvered) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
                    if (set_result == 0) {
                        showToast(R.string.update_success);
                    } else {
                        showToast(R.string.update_error);
                    }
                }
            });
        }
    }

	@Override
	public void CallBack_SetMotiondetectParamCallback(String uid, final int res, int status) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if (res == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean bret) {
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String uid, final int set_result,
			int resvered) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Advance info is re-requested only on success. The progress bar is dismissed
					// in either case.
					mProgressBar.dismiss();
					if (set_result == 0) {
						showToast(R.string.update_success);
						if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}else{
							LogHelper.v("mDeviceInfo","mDeviceInfo = null");
						}
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetMICParamCallback(String uid, final int res, int status) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBar.dismiss();
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if (res == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

    @Override
    public void CallBack_SetSpeakParamCallback(String uid, final int result, int channelNo) {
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
     * Builds the path external storage/LastSnapshot/<UID>/<UID>.jpg. It returns null when storage
     * is not mounted, when the file is missing or when the file cannot be decoded.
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

    public int getwifiTotalSize() {
        // Bytes per access point record in the list response: 32 for the SSID plus four one-byte
        // fields.
        return 36;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.left_ll:// 返回按钮

                // finish also runs here, which covers the quit branch that does nothing.
                quit(false);

                finish();
                break;

            // info_check_rl falls through to the details case and opens the same screen.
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
                // The empty-list check covers both "no scan result yet" and "device returned no
                // access points".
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

            // Toggles global protection: when not alarmed it sends 3, when alarmed it sends 4,
            // matching the options of showProtectionDialo.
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

            case R.id.alarm_time_rl:// alarm times and push
                Intent mAlarmTimeIntent = new Intent(DeviceIpcSettingActivity.this, CameraAlarmSettingActivity.class);
                mAlarmTimeIntent.putExtra("device", mDeviceInfo);
                startActivity(mAlarmTimeIntent);
                break;
            // The enable switch needs only the online check, not isGetSuccess.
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
                // n_gcm_count is reset to 0 before the alarm list opens.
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
            // Presets need only the online check.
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

            // Opens the schedule with no online or data guard, and passes the current mRecordType
            // along.
            case R.id.recodetime_settings_change_rl://录像计划

                Intent mScheduleIntent = new Intent();
                Bundle mScheduleBundle = new Bundle();
                mScheduleBundle.putString("dev_uuid", mDeviceInfo.UUID);
                mScheduleBundle.putString("dev_uid", mDeviceInfo.UID);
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
                // For version subs 13 and 14, turning privacy off while it is on goes through
                // PrivacyPwdActivity with request code 0x6f. Turning it on, and every change on
                // other versions, flips the state and sends it at once.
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
                // While a format is in progress, the click only shows the in-progress toast.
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

    /**
     * Encodes url as a 220 by 220 QR matrix in UTF-8, crops it to its content and paints black and
     * white ARGB pixels into qr_code_iv. A null or empty url hides the image; an encoder failure
     * is printed and leaves the view as it was.
     */
    public void createQRImage(String url) {
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                qr_code_iv.setVisibility(View.GONE);

                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

            // crop the code to its enclosing rectangle to drop the white border
            int[] rec = bitMatrix.getEnclosingRectangle();
            // getEnclosingRectangle gives left, top, width and height, and the copy is one cell
            // larger in each direction. Example: a rectangle at (10, 10) of 200 by 200 copies 201
            // by 201 cells starting at (10, 10).
            int resWidth = rec[2] + 1;
            int resHeight = rec[3] + 1;

            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    if (bitMatrix.get(i + rec[0], j + rec[1]))
                        resMatrix.set(i, j);
                }
            }

            int width = resMatrix.getWidth();
            int height = resMatrix.getHeight();
            int[] pixels = new int[width * height];
            // Row-major fill, with pixel (x, y) at y * width + x: set cells become opaque black
            // and the others opaque white.
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    if (resMatrix.get(x, y)) {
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
        if (resultCode == 123) {
            setResult(123);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view2 = LayoutInflater.from(this)
                .inflate(R.layout.activity_device_ipc_setting, null);
        setContentView(view2);
        getSupportActionBar().hide();

        Bundle b = getIntent().getExtras();
        b.getString("dev_uuid");
        dev_uid = b.getString("dev_uid");

        // liveViewGoSetting decides later whether deleting the device returns result 3.
        isLiveViewFinish = getIntent().getBooleanExtra("liveViewGoSetting", false);

        mDeviceInfo= MainCameraFragment.getexistDevice(dev_uid);
        mMyCamera = MainCameraFragment.channelIpcManagement.getexistCamera(dev_uid);
        if (mDeviceInfo == null) {
            ToastUtils.showShort(this, getString(R.string.no_get_device_info));
            finish();
        } else {

            initView();
            mProgressBar = new MyProgressBar(this, null);
            camera_uid_tv.setText(dev_uid);
            TextView tv_uid = (TextView) findViewById(R.id.uid_tv);
            tv_uid.setText(dev_uid);

            initWiFiSSID();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        isOpenAudio = false;

        MainCameraFragment.channelIpcManagement.setPlayInterface(null);
        MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(null);
        MainCameraFragment.channelIpcManagement.setgetCountBack(null);
        PrivacyModeCallback.getInstance().setCallback(null);
        LoginDeviceCallback_Manager.getInstance().setmCallback(null);

        GetProtectStateCallback_Manager.getInstance().setmCallback(null);

        PushWifiStateCallback_Manager.getInstance().setmCallback(null);

        SWifiApManager.getInstance().setCallback(null);

        LoginDeviceCallback_Manager.getInstance().setmCallback(null);

        GetProtectStateCallback_Manager.getInstance().setmCallback(null);

        DevIpAddressCallback_Manager.getInstance().setmCallback(null);

        SynPhoneTimeCallback.getInstance().setCallback(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        isOpenAudio=true;

        setPrivacyModeCallback();
        setPrivacyPwdCallback();

        if(camera_name_tv!=null)
            camera_name_tv.setText(mDeviceInfo.nickName);

        initData();
        initprotectManager();
        handler.sendEmptyMessageDelayed(111, 1000);
        for (DeviceInfo mCamera : MainCameraFragment.DeviceList) {
        }

        if(mDeviceInfo.getFgSupportRF() == 1 || mDeviceInfo.getFgSupportZibeeMode() == 1)
        {
            RelativeLayout sensor_setting_rl = (RelativeLayout) findViewById(R.id.sensor_setting_rl);
            sensor_setting_rl.setVisibility(View.VISIBLE);
            sensor_setting_rl = (RelativeLayout) findViewById(R.id.alarmarea_setting_rl);
            sensor_setting_rl.setVisibility(View.VISIBLE);
        }
        else
        {
            RelativeLayout sensor_setting_rl = (RelativeLayout) findViewById(R.id.sensor_setting_rl);
            sensor_setting_rl.setVisibility(View.GONE);
            sensor_setting_rl = (RelativeLayout) findViewById(R.id.alarmarea_setting_rl);
            sensor_setting_rl.setVisibility(View.GONE);
        }

        if(mDeviceInfo.getfgNoGlobalDefense()== 0)
        {
            RelativeLayout global_protection_ll = (RelativeLayout) findViewById(R.id.global_protection_ll);
            global_protection_ll.setVisibility(View.VISIBLE);
        }
        else
        {
            RelativeLayout global_protection_ll = (RelativeLayout) findViewById(R.id.global_protection_ll);
            global_protection_ll.setVisibility(View.GONE);
        }

        if (mDeviceInfo.getFgIrLedUseArrayLed() == 0)
            ((RelativeLayout) findViewById(R.id.irled_change_rl))
                    .setVisibility(View.GONE);
        else
            ((RelativeLayout) findViewById(R.id.irled_change_rl))
                    .setVisibility(View.VISIBLE);

        if (mDeviceInfo.getFgSupportPreset() == 0)
            ((RelativeLayout) findViewById(R.id.preset_change_ll))
                    .setVisibility(View.GONE);
        else
            ((RelativeLayout) findViewById(R.id.preset_change_ll))
                    .setVisibility(View.VISIBLE);

        if (mDeviceInfo.getFgSupportPir() == 0) {
            pir_change_ll.setVisibility(View.GONE);
        } else {
            pir_change_ll.setVisibility(View.VISIBLE);
        }

        handler.sendEmptyMessage(961);

        setSynPhoneTimeCallback();
    }

    @Override
    protected void onStop() {
        // Setting stopCheck ends a running ThreadCheck loop at its next pass.
        stopCheck = true;
        super.onStop();
    }

    /**
     * Integer constants 0 to 4 under the names below. The push Wi-Fi callback in initData handles
     * the same five state values.
     */
    public class eP2P_MISC_WIFI_LINK_STATE_ENUM {
        static final public int eP2P_MISC_WIFI_LINK_STATE_LINK_OK = 0;
        static final public int eP2P_MISC_WIFI_LINK_STATE_LINK_FAIL = 1;
        static final public int WIFI_PLUSH_STATE_CONNECTTING_USE_BACK_LAST_CONN = 2;
        // push 连接上了
        static final public int WIFI_PLUSH_STATE_CONNECT_OK_USE_BACK_LAST_CONN = 3;
        // push 连接失败 使用前一个wifi配置连接
        static final public int WIFI_PLUSH_STATE_CONNECT_FAIL_USE_BACK_LAST_CONN = 4;
    }

    /**
     * Privacy mode results go to the handler: a successful read as 1115 with the mode in obj, and
     * a set as 1113 or 1114. A failed read sends nothing.
     */
    public void setPrivacyModeCallback(){
        PrivacyModeCallback.getInstance().setCallback(new PrivacyModeInterface() {
            @Override
            public void getPrivateModeCallback(boolean isSuccess, int mode) {
                if (isSuccess){
                    Message msg=handler.obtainMessage(1115);
                    msg.obj=mode;
                    privacyMode=mode;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void setPrivateModeCallback(boolean isSuccess) {
                if (isSuccess){
                    handler.sendEmptyMessage(1113);
                } else {
                    handler.sendEmptyMessage(1114);
                }

            }
        });
    }

    /**
     * The security password result maps to message 998 or 997. A successful password check
     * dismisses mPrivacyAlertDialog when present and posts 990; a failed one posts 1119.
     */
    public void setPrivacyPwdCallback(){
        LoginDeviceCallback_Manager.getInstance().setmCallback(new LoginDeviceCallback() {
            @Override
            public void CallBack_SetNewSecurityPassword(String uid,
                                                        boolean aboolean) {
                if (aboolean) {
                    handler.sendEmptyMessage(998);
                } else {
                    handler.sendEmptyMessage(997);
                }
            }

            @Override
            public void charmPassword(boolean aboolean) {
                if (aboolean) {
                    isCheckPwdSuccess = true;
                    if (mPrivacyAlertDialog != null) {
                        mPrivacyAlertDialog.dismiss();
                    }
                    handler.sendEmptyMessage(990);
                } else {
                    isCheckPwdSuccess = false;
                    handler.sendEmptyMessage(1119);
                }
            }
        });

    }

    /**
     * Time sync success posts 1110 and failure posts 1111, both handled on the UI thread.
     */
    public void setSynPhoneTimeCallback(){
        SynPhoneTimeCallback.getInstance().setCallback(new SynPhoneTimeInterface() {
            @Override
            public void setSynPhoneTimeCallback(boolean b) {
                if (b) {
                    handler.sendEmptyMessage(1110);
                } else {
                    handler.sendEmptyMessage(1111);
                }
            }
        });
    }

    /**
     * Full-screen popup whose content is chosen from sdCount. Entries 2, 3, 4 and 5 are checked in
     * that order, the first positive one wins, and nothing is shown when none is positive. The
     * array must be long enough for every index that gets checked.
     */
    public void showSDCardInfoDialog(int[] sdCount) {
        // 0 未格式化 1 正在格式化  2正在录像  3 写错误 4读错误 5 未插卡
        View view = LayoutInflater.from(DeviceIpcSettingActivity.this)
                .inflate(R.layout.dialog_device_del_sd, null);

        popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        TextView title_tv=(TextView)view.findViewById(R.id.text_title);
        TextView content_tv1=(TextView)view.findViewById(R.id.comfirm_del_device_content);
        TextView content_tv2=(TextView)view.findViewById(R.id.comfirm_del_device_content2);
        TextView content_tv3=(TextView)view.findViewById(R.id.comfirm_del_device_content3);
        TextView content_tv4=(TextView)view.findViewById(R.id.comfirm_del_device_content4);

        TextView sd_comfirm=(TextView)view.findViewById(R.id.sd_comfirm);
        ImageView separator=(ImageView)view.findViewById(R.id.separator);

        TextView comfirm_del_device_cancel=(TextView)view.findViewById(R.id.comfirm_del_device_cancel);
        TextView comfirm_del_device_comfirm=(TextView)view.findViewById(R.id.comfirm_del_device_comfirm);

        comfirm_del_device_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        comfirm_del_device_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainCameraFragment.FormattingSD) {
                    ToastUtils.showShort(DeviceIpcSettingActivity.this, getString(R.string.tips_format_sdcard_successing));
                    return;
                }
                formatSDCard();
                popWindow.dismiss();
            }
        });

        sd_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        view.findViewById(R.id.tran_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // The first outside touch only installs a second interceptor, and that one dismisses on
        // the next outside touch, so it takes two outside taps to close the popup.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWindow.setTouchInterceptor(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {

                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                popWindow.dismiss();
                            }
                            return false;
                        }

                    });
                }
                return false;
            }

        });


        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran));
        // Entry 2 shows the format confirmation with cancel and confirm. Entries 3 and 4 show a
        // one-button write or read error. Entry 5 shows the other title and texts.
        if (sdCount[2] > 0) {
            content_tv3.setVisibility(View.VISIBLE);
            content_tv4.setVisibility(View.VISIBLE);
            comfirm_del_device_cancel.setVisibility(View.VISIBLE);
            comfirm_del_device_comfirm.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            sd_comfirm.setVisibility(View.GONE);
            popWindow.showAtLocation((View) view2.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
        } else if (sdCount[3] > 0) {

            content_tv2.setVisibility(View.GONE);
            title_tv.setVisibility(View.GONE);
            content_tv3.setVisibility(View.GONE);
            content_tv4.setVisibility(View.GONE);
            comfirm_del_device_cancel.setVisibility(View.GONE);
            comfirm_del_device_comfirm.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            sd_comfirm.setVisibility(View.VISIBLE);

            content_tv1.setVisibility(View.VISIBLE);
            content_tv1.setText(R.string.sd_write_error);

            popWindow.showAtLocation((View) view2.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
        } else if (sdCount[4] > 0) {

            content_tv2.setVisibility(View.GONE);
            title_tv.setVisibility(View.GONE);
            content_tv3.setVisibility(View.GONE);
            content_tv4.setVisibility(View.GONE);
            comfirm_del_device_cancel.setVisibility(View.GONE);
            comfirm_del_device_comfirm.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            sd_comfirm.setVisibility(View.VISIBLE);

            content_tv1.setVisibility(View.VISIBLE);
            content_tv1.setText(R.string.sd_read_error);

            popWindow.showAtLocation((View) view2.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
        } else if (sdCount[5] > 0) {
            content_tv3.setVisibility(View.GONE);
            content_tv4.setVisibility(View.GONE);
            comfirm_del_device_cancel.setVisibility(View.GONE);
            comfirm_del_device_comfirm.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            sd_comfirm.setVisibility(View.VISIBLE);

            title_tv.setText(R.string.comfirm_del_device2);
            content_tv1.setText(R.string.comfirm_del_device_content_1);
            content_tv2.setText(R.string.comfirm_del_device_content2_1);

            popWindow.showAtLocation((View) view2.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Confirmation popup whose OK button sends the phone's current time and time zone to the
     * device; cancel only closes it.
     */
    public void showSynPhoneTimeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ipc_replace, null);
        mAlertDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        TextView titleString = (TextView) view.findViewById(R.id.replace_title);
        TextView contenString = (TextView) view.findViewById(R.id.replace_tv);
        contenString.setVisibility(View.GONE);
        TextView cancelTextView = (TextView) view.findViewById(R.id.replace_cancel);
        TextView sureTextView = (TextView) view.findViewById(R.id.replace_ok);

        titleString.setText(R.string.syn_device_time);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds since the epoch, stored as an int.
                int hour_time = (int)(System.currentTimeMillis()/1000);
                TimeZone tz = TimeZone.getDefault();
                int zg_time = tz.getOffset(System.currentTimeMillis());
                // The offset is in milliseconds, and integer division gives whole hours truncated
                // toward zero. Example: UTC+5:30 gives 5 and UTC-3:30 gives -3.
                zg_time=zg_time/(1000*60*60);
                // Adding 12 turns whole-hour offsets from -12 to +14 into indexes 0 to 26.
                // Example: UTC+8 gives 20 and UTC-5 gives 7.
                int hzg_time =0;
                if(zg_time < 0) {
                    hzg_time = zg_time + 12;
                    hzg_time = Math.abs(hzg_time);
                }else {
                     hzg_time =  zg_time + 12;
                    hzg_time =  Math.abs(hzg_time);
                }
                    // Characters 6-7 and 9-10 of the chosen entry are parsed as hour and minute
                    // numbers; the entry needs digits there and at least 11 characters, or parsing
                    // throws.
                    String test = timeZoneList[hzg_time];
                    String test1 = test.subSequence(6, 8) + "";
                    String test2 = test.subSequence(9, 11) + "";
                int hours = Integer.parseInt(test1);
                int minutes = Integer.parseInt(test2);
                // Indexes below 34 turn hours into the absolute value of hours - 12, and other
                // indexes into hours + 12. Example: a parsed 08 at index 20 becomes 4.
                if (hzg_time<34){
                    hours =hours-12;
                    hours=Math.abs(hours);
                }else {
                    hours =  hours + 12;
                    hours =  Math.abs(hours);
                }
                    // Minutes become hundredths of an hour: 30 gives 50 and 45 gives 75.
                    double Num = minutes * 100.0F / 60.0;
                    minutes = (int) Num;
                // Sent twice, first with minutes 0 and then with the converted minutes.
                MainCameraFragment.channelIpcManagement.setSynPhoneTime(dev_uid, hour_time,hzg_time,hours,0);
                MainCameraFragment.channelIpcManagement.setSynPhoneTime(dev_uid, hour_time,hzg_time,hours,minutes);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.showAtLocation((View) view2.findViewById(R.id.device_set_root),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Polling thread that loops without sleeping until stopCheck is set. Once more than 60 seconds
     * have passed since t1 without changeStatus, it posts message 1 and stops itself. Because t1
     * starts at 0, the first pass already counts as more than 60 seconds.
     */
    class ThreadCheck extends Thread {
        public ThreadCheck() {
            // The constructor clears stopCheck on the calling thread, so the flag is already false
            // before start runs the loop.
            stopCheck = false;
        }

        @Override
        public void run() {
            while (true) {
                long t2 = System.currentTimeMillis();

                if (t2 - t1 > 50000) {
                    if (!changeStatus) {

                    }
                }
                if (t2 - t1 > 60000) {
                    Message message = new Message();
                    message.what = 1;
                    if (!changeStatus) {
                        handler.sendMessage(message);
                        changeStatus = false;
                        stopCheck = true;
                    }
                    t1 = System.currentTimeMillis();
                }
                if (stopCheck) {
                    break;
                }
            }
        }
    }

}
