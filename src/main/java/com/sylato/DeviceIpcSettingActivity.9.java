package com.sylato;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.findcam.findcam.R;
import com.wifiap.manager.SWifiApManager;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.PrivacyModeCallback;
import com.sylato.manager.SynPhoneTimeCallback;
import com.sylato.manager.callbackif.LoginDeviceCallback;
import com.sylato.manager.callbackif.PrivacyModeInterface;
import com.sylato.manager.callbackif.SynPhoneTimeInterface;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import java.util.TimeZone;

/**
 * @describe:设置
 **/
public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener,BridgeService.CallBack_GSetSystemParmCallbackResult {
    private RelativeLayout pir_change_ll;

    String dev_uid;
    private MyCamera mMyCamera;
    private DeviceInfo mDeviceInfo;

    private MyProgressBar mProgressBar;

    private View view2;
    private TextView camera_uid_tv;
    private TextView camera_name_tv;
    private PopupWindow mAlertDialog;

    /**
     * Read by ThreadCheck; while it is false, the 60-second timeout posts message 1.
     */
    private boolean changeStatus = false;
    /**
     * Starts true, so no check loop is running. ThreadCheck's constructor clears it, and onStop or
     * the timeout sets it again to end the loop.
     */
    boolean stopCheck = true;
    /**
     * Start of the current 60-second window in epoch milliseconds. While it is 0, the first
     * ThreadCheck pass already counts as timed out.
     */
    private long t1 = 0;
    private boolean isLiveViewFinish = false;
    private boolean isOpenAudio = false;

    private String[] timeZoneList;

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

        isLiveViewFinish = getIntent().getBooleanExtra("liveViewGoSetting", false);

        // An unknown device finishes the activity before initView runs. Calling finish() inside
        // onCreate skips onStart and onResume, which is why onResume can use mDeviceInfo and the
        // views without checks.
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

        // Clears every listener on the shared singleton managers, so results that arrive while
        // paused are not delivered to this activity. onResume installs them again.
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

        // Registered on every resume because onPause removes them.
        setPrivacyModeCallback();
        setPrivacyPwdCallback();

        // Refreshed on each resume so a nickname changed on another screen shows here.
        if(camera_name_tv!=null)
            camera_name_tv.setText(mDeviceInfo.nickName);

        initData();
        initprotectManager();
        handler.sendEmptyMessageDelayed(111, 1000);
        for (DeviceInfo mCamera : MainCameraFragment.DeviceList) {
        }

        // Rows are shown or hidden from the device's capability flags on every resume. The sensor
        // and alarm-area rows appear when either RF or Zigbee support is 1.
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

        // A zero flag means global defense is available, so the row is shown.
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
        // Makes ThreadCheck leave its loop on the next pass.
        stopCheck = true;
        super.onStop();
    }

    public class eP2P_MISC_WIFI_LINK_STATE_ENUM {
        static final public int eP2P_MISC_WIFI_LINK_STATE_LINK_OK = 0;
        static final public int eP2P_MISC_WIFI_LINK_STATE_LINK_FAIL = 1;
        static final public int WIFI_PLUSH_STATE_CONNECTTING_USE_BACK_LAST_CONN = 2;
        // push 连接上了
        static final public int WIFI_PLUSH_STATE_CONNECT_OK_USE_BACK_LAST_CONN = 3;
        // push 连接失败 使用前一个wifi配置连接
        static final public int WIFI_PLUSH_STATE_CONNECT_FAIL_USE_BACK_LAST_CONN = 4;
    }


    public void setPrivacyModeCallback(){
        PrivacyModeCallback.getInstance().setCallback(new PrivacyModeInterface() {
            @Override
            public void getPrivateModeCallback(boolean isSuccess, int mode) {
                // Only successful reads are forwarded. privacyMode is stored before the message is
                // sent, so the handler sees the new value. The mode travels in obj as a boxed
                // Integer.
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
                    // 1113 reports success and 1114 reports failure.
                    handler.sendEmptyMessage(1113);
                } else {
                    handler.sendEmptyMessage(1114);
                }

            }
        });
    }

    private int privacyMode;
    private PopupWindow popWindow;
    private Dialog mPrivacyAlertDialog;
    private boolean isCheckPwdSuccess;

    public void setPrivacyPwdCallback(){
        LoginDeviceCallback_Manager.getInstance().setmCallback(new LoginDeviceCallback() {
            @Override
            public void CallBack_SetNewSecurityPassword(String uid,
                                                        boolean aboolean) {
                // 998 means the new password was accepted and 997 means it was rejected.
                if (aboolean) {
                    handler.sendEmptyMessage(998);
                } else {
                    handler.sendEmptyMessage(997);
                }
            }

            @Override
            public void charmPassword(boolean aboolean) {
                if (aboolean) {
                    // The flag is set before 990 or 1119 is sent, so the handler reads the result
                    // of this check.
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

    public void setSynPhoneTimeCallback(){
        SynPhoneTimeCallback.getInstance().setCallback(new SynPhoneTimeInterface() {
            @Override
            public void setSynPhoneTimeCallback(boolean b) {
                // 1110 on success, 1111 on failure.
                if (b) {
                    handler.sendEmptyMessage(1110);
                } else {
                    handler.sendEmptyMessage(1111);
                }
            }
        });
    }

    /**
     * Shows one popup for the first state with a positive count, checked in the order 2, 3, 4, 5
     * (recording, write error, read error, no card). Indexes 0 and 1 are not read here. If none of
     * 2 to 5 is positive, the popup is built but never shown.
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
                // While a format is running, only a toast is shown and the popup stays open, so a
                // second format cannot be started.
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

        // The first outside touch only swaps in a second interceptor, so the popup closes on the
        // next outside touch. Both return false, so the touch is still handled normally.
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
        // Recording shows the format prompt with cancel and confirm buttons.
        if (sdCount[2] > 0) {
            content_tv3.setVisibility(View.VISIBLE);
            content_tv4.setVisibility(View.VISIBLE);
            comfirm_del_device_cancel.setVisibility(View.VISIBLE);
            comfirm_del_device_comfirm.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            sd_comfirm.setVisibility(View.GONE);
            popWindow.showAtLocation(view2.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
        } else if (sdCount[3] > 0) {

            // Write and read errors show only the first message line and a single OK button.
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

            popWindow.showAtLocation(view2.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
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

            popWindow.showAtLocation(view2.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
        } else if (sdCount[5] > 0) {
            // No card reuses the title and the first two lines with other texts, plus a single OK
            // button.
            content_tv3.setVisibility(View.GONE);
            content_tv4.setVisibility(View.GONE);
            comfirm_del_device_cancel.setVisibility(View.GONE);
            comfirm_del_device_comfirm.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            sd_comfirm.setVisibility(View.VISIBLE);

            title_tv.setText(R.string.comfirm_del_device2);
            content_tv1.setText(R.string.comfirm_del_device_content_1);
            content_tv2.setText(R.string.comfirm_del_device_content2_1);

            popWindow.showAtLocation(view2.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
        }
    }



    /**
     * After the user confirms, sends the phone's current time and time zone to the device.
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
                // Seconds since the epoch, narrowed to int.
                int hour_time = (int)(System.currentTimeMillis()/1000);
                TimeZone tz = TimeZone.getDefault();
                // Offset in whole hours, truncated toward zero. UTC+8 gives 8, UTC+5:30 gives 5
                // and UTC-5 gives -5.
                int zg_time = tz.getOffset(System.currentTimeMillis());
                zg_time=zg_time/(1000*60*60);
                // Both branches compute zg_time + 12, so 8 becomes 20 and -5 becomes 7. The result
                // is the index into timeZoneList.
                int hzg_time =0;
                if(zg_time < 0) {
                    hzg_time = zg_time + 12;
                    hzg_time = Math.abs(hzg_time);
                }else {
                     hzg_time =  zg_time + 12;
                    hzg_time =  Math.abs(hzg_time);
                }
                    // The entry must hold two-digit numbers at characters 6-7 and 9-10, read as
                    // hours and minutes. Otherwise parseInt throws NumberFormatException, and an
                    // index past the list throws ArrayIndexOutOfBoundsException.
                    String test = timeZoneList[hzg_time];
                    String test1 = test.subSequence(6, 8) + "";
                    String test2 = test.subSequence(9, 11) + "";
                int hours = Integer.parseInt(test1);
                int minutes = Integer.parseInt(test2);
                // Below index 34 the parsed hours become |hours - 12|, so 08 gives 4 and 12 gives
                // 0. From 34 on, 12 is added instead.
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
                // The time is sent twice, first with a zero minute part and then with the
                // converted minutes.
                MainCameraFragment.channelIpcManagement.setSynPhoneTime(dev_uid, hour_time,hzg_time,hours,0);
                MainCameraFragment.channelIpcManagement.setSynPhoneTime(dev_uid, hour_time,hzg_time,hours,minutes);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.showAtLocation(view2.findViewById(R.id.device_set_root),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Posts message 1 after 60 seconds unless changeStatus has become true, then ends. The
     * constructor clears stopCheck so the loop runs, and t1 should be set to the current time
     * before start.
     */
    class ThreadCheck extends Thread {
        public ThreadCheck() {
            stopCheck = false;
        }

        @Override
        public void run() {
            // Polls without sleeping until stopCheck turns true, set either by onStop or by the
            // timeout below.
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
                    // Restarting the window means that when changeStatus is true, the loop waits
                    // another 60 seconds instead of ending.
                    t1 = System.currentTimeMillis();
                }
                if (stopCheck) {
                    break;
                }
            }
        }
    }

}
