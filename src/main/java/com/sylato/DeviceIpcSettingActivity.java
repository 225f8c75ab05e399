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

/**
 * Implements BridgeService.CallBack_GSetSystemParmCallbackResult so this activity can receive that
 * callback's results, and handles its own view clicks.
 */
public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener,BridgeService.CallBack_GSetSystemParmCallbackResult{
	String dev_uid ;
	private ImageView back;
	private TextView title,camera_uid_tv;
	private ImageView camera_iv;
	private TextView camera_name_tv;
	private TextView nike_name_tv;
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
    private DeviceInfo mDeviceInfo;
    private MyCamera mMyCamera;
	private PopupWindow mAlertDialog;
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
	private boolean changeStatus=false;
	/**
	 * These parameters all start at -1, so any code reading them before a value is assigned sees
	 * -1 rather than 0.
	 */
	private int mTotalSize =-1 ,mVideoFlip=-1 ,mEnvMode=-1, mAlarmmode=-1,mRecordType=-1;
	/**
	 * isMotionEnable starts at 1, unlike the -1 defaults around it.
	 */
	private int isMotionEnable = 1, mMotionDetection = -1,mTimeZoneType=-1;
    /**
     * Public and mutable, so classes outside this one can read and overwrite these two values.
     */
    public  int micvalue=0,spvalue=0;
    private boolean isOSD=false,isDST=false,isSynDevice=false;
    private String currentSSID;
	private RelativeLayout bitAlarmSoundSwitch_change_rl;//带铃声的报警开关
	private ImageView bitAlarmSoundSwitch_iv;
	private RelativeLayout clock_watermark_change_rl;//水印开关
	private ImageView clock_watermark_iv;
	private RelativeLayout summertime_mark_change_rl;//夏令时开关
	private ImageView summertime_mark_iv;
	private int mIRType=-1,mIRLedType=-1;
	private boolean isPIR=false,isIROk = false,isVoice=false;
	private int mProtectionType=-1,mProtectionNewType=-1;
	private boolean 	isProtection=false;
	/**
	 * Starts true.
	 */
	boolean stopCheck = true;
	private boolean isCheckPwdSuccess;
    protected ThreadCheck m_threadCheck = null;
	private long t1 = 0;
	private boolean isWifiLock=false;
	private boolean isGetSuccess=false;
	private String[] timeZoneList; //时区列表
	private int mWifiSingal=-1;
	/**
	 * Starts as an empty list, never null, so iterating it before any entries are added simply
	 * does nothing.
	 */
	private List<AVIOCTRLDEFs.SWifiAp> m_wifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	private boolean isLiveViewFinish=false;
	/**
	 * Static, so one value is shared by every instance of this activity and outlives any single
	 * screen; writing it from one instance changes what all others read.
	 */
	private static  String  newPassword;
	private boolean isOpenAudio=false;
	MediaPlayer alarmAudio ;
	/**
	 * Width and height are equal, so the QR image is square at 220 by 220.
	 */
	private int QR_WIDTH = 220, QR_HEIGHT = 220;
	private boolean bAlarmSoundSwitch=false;
	private int TimeZoneEnable;
	private byte[] recordtime;
	private RelativeLayout privacy_mode_rl;//隐私模式
	private int privacyMode;//隐私模式
	private boolean isPrivateMode;
	private ImageView privacy_mode_img;//隐私模式开关按钮
	private boolean mProtectionIsAlarm,isProtectionCanChange;
	private Dialog mPrivacyAlertDialog;
	private Dialog  mChangePrivacyAlertDialog;
	private Drawable showpsdOn,changePWDshowpsdOn;
	private Drawable showpsdOff,changePWDshowpsdOff;
	private boolean mIsModifyAdvancedSettingAndNeedReconnect=false;
	AVIOCTRLDEFs.SWifiAp wifiAp;

}
