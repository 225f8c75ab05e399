/*
 * Lists the wireless sensors attached to one camera and lets the user pair new ones, name, rename
 * and delete them, and bind a sensor to a camera preset. Requests leave through
 * MainCameraFragment.channelIpcManagement, mostly as Write433Data commands, and answers arrive on
 * the BridgeService callback methods near the end, which copy their arguments into a Bundle and
 * post it to handler so that parsing and view updates run on the main thread. handler decodes
 * 40-byte sensor records into sensorList and 36-byte area records into AlarmList, then shows
 * either the list or the empty tip. Pairing runs in PairingDialog as a 15-second countdown on a
 * worker thread, and its outcome arrives through the match-code manager callback or as a 0x2001
 * message. sersonBeanthis carries the sensor that the current popup or dialog acts on.
 */
package com.sylato;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.sDefenceAreaInfoType;
import com.tutk.IOTC.AVIOCTRLDEFs.sSensorInfoType;
import com.tutk.IOTC.AVIOCTRLDEFs.tSENSOR_ALARM_ADD_INFO_STRUCT;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.PushMatchCode_Manager;
import com.sylato.manager.callbackif.Match_codeInterface;
import com.sylato.manager.sSensorMatchCodeInfoType;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.DefenceAreaAdapter2;
import kankan.wheel.widget.adapter.SensorDataAdapter;
import kankan.wheel.widget.adapter.SensorListAdapter;

/**
 * Many methods the two callback interfaces require have empty bodies here; the reply handling
 * lives in the sensor-report, push, 433-data and preset callbacks.
 */
public class SmartHomeListInIpcActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.PlayInterface {
    private static String TAG = "SmartHomeListActivity";
    private View popv_group_add, popv_group_edit, popv_group_del;
    private View orderViewGroup;
    private LinearLayout ll_no_smart_home_tips;
    private PopupWindow popupWindow_group_add, popupWindow_group_edit, popupWindow_group_del;
    private ListView mListView;
    private EditText sensor_add_et, sensor_change_et, pres_change_et, sensor_add_areaname_et;
    private TextView title;
    private ImageView back, rightIco, right_image, switchimage;
    SensorListAdapter adapter;
    SensorDataAdapter alarmadapter;
    private Button sensor_add_bt, btn_createsss_del, btn_cancelsss_del;
    private Button btn_ok, btn_cancel;
    /**
     * Sensors shown by adapter, built from the 40-byte records of 0x2103 type-3 messages. The
     * handler only appends to it, so the refresh, add and delete paths clear it around each new
     * list request to avoid duplicate rows.
     */
    private List<sSensorInfoType> sensorList;
    private List<sSensorInfoType> AlarmsensorList;
    /**
     * Defence-area records parsed from 0x2107 messages, 36 bytes each, shown by AlarmAreaadapter
     * in the add-sensor popup's list; entries are only ever appended.
     */
    private List<sDefenceAreaInfoType> AlarmList;
    private ListView AlarmareaListview;
    /**
     * The sensor the next confirm button acts on: showEdit and showDel store the tapped row,
     * sensorAddPreset stores its argument, and a successful pairing replaces it with an empty
     * sSensorInfoType that the add button then names. The delete, rename and preset calls read its
     * bSensorIndex.
     */
    private sSensorInfoType sersonBeanthis;
    private MyProgressBar mProgressBar;
    private ProgressBar mListprogressBar;
    private ProgressDialog progressDialog;
    DefenceAreaAdapter2 AlarmAreaadapter;
    final int ResultIndex = 0;
    /**
     * Run flag for PairingDialog's countdown thread, kept on the activity so that both share it:
     * MyTimeThread loops while it is true, and a match result, any key press or a new start clears
     * it so the thread exits at its next wake-up.
     */
    private boolean isTime = false;
    /**
     * The camera whose sensors are shown; it stays null until getDataFromFather runs 500 ms after
     * onCreate, and also when no DeviceList entry matches both ids.
     */
    private DeviceInfo mDevice = null;
    /**
     * Set by the date_clear click and cleared by the delete confirm button after it sends either
     * kind of delete.
     */
    private boolean date_clearall = false;// 是否删除所有
    /**
     * Read by the 0x2103 type-2 end frame to pick the success toast, and reset to 0 there.
     */
    private int isEditSensor = 0; /* 0 未编辑 1 正在添加 2 正在设置 */

    /**
     * Shared singleton; initListenPushMatchcode installs this activity's callback on it and
     * onPause removes it with null.
     */
    PushMatchCode_Manager matchcodeManager = PushMatchCode_Manager.getInstance();
    /**
     * Name of the calling screen from the "Activity" extra; it decides whether the sensor list
     * adapter exists and whether edit and delete requests are sent.
     */
    String StringActivity;
    private RelativeLayout senor_list_rl;

    /**
     * Toggled by switch_img in the add popup; true shows the new area name field, false hides it.
     */
    private boolean addin_newarea = true;

    private String mDevUID;
    /**
     * Set once Callback_GetPresetList reports isGuradStart true; sensorAddPreset refuses to open
     * the preset dialog until then.
     */
    private boolean isGetPresetListSuccess;
    /**
     * Presets appended one at a time by presetHandle message 2 and read live by the preset
     * dialog's adapter.
     */
    private List<PresetInfo> presetList = new ArrayList<>();
    /**
     * Created on first use by sensorAddPreset and reused afterwards, so its show() redraws the
     * rows for the current sensor.
     */
    SensorAddPresetDialog mSensorAddPresetDialog;
    /**
     * Preset index copied into sensorList by setNewData once a bind or unbind succeeds; a row tap
     * sets it to the chosen preset, and a successful unbind sets it to 15.
     */
    private int mNewPresetIndex;

    /**
     * Builds the views and popups, registers the callbacks, and defers reading the intent and
     * sending the first device requests by 500 ms.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sensor_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sensorList = new ArrayList<sSensorInfoType>();
        sensorList.clear();
        AlarmsensorList = new ArrayList<sSensorInfoType>();
        AlarmsensorList.clear();
        AlarmList = new ArrayList<sDefenceAreaInfoType>();
        AlarmList.clear();
        // Built before initView because initAddSensorPopuWindow attaches AlarmAreaadapter to the
        // popup's ListView; in the other order that list would get a null adapter.
        AlarmAreaadapter = new DefenceAreaAdapter2(SmartHomeListInIpcActivity.this, SmartHomeListInIpcActivity.this, AlarmList);

        initView();

        // what 1 has no case in handler, so this message only runs the closing sensorList check;
        // with the list still empty it shows ll_no_smart_home_tips and hides the list. Its Bundle
        // is empty, so every getInt there reads 0 and data is null.
        Message msg1 = handler.obtainMessage();
        msg1.what = 1;
        handler.sendMessage(msg1);

        // Registered before the first requests go out so their replies reach this activity;
        // onResume registers it again and onPause clears it.
        MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
        // Posted to handler; until it runs, mDevice, StringActivity and adapter are still null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataFromFather();
            }
        }, 500);

        // Also called from onResume, because onPause replaces the manager callback with null.
        initListenPushMatchcode();
    }

    private boolean AlarmListExist(int index) {
        return false;
    }

    /**
     * Each outcome clears the global ISMATCHCODING flag. Success and already-paired touch views,
     * so they move onto the UI thread with runOnUiThread; timeout and invalid only clear the flag
     * and leave the dialog's own countdown to show the retry view.
     */
    private void initListenPushMatchcode() {
        matchcodeManager.setmCallback(new Match_codeInterface() {
            @Override
            public void push_MatchcodeSuccess(sSensorMatchCodeInfoType sensorinfo) {
                SmartHomeListInIpcActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pairDialog != null) {
                            pairDialog.dismiss();
                        }
                        try {
                            MediaPlayer alarmAudio;
                            if (UbiaApplication.isChinaSetting()) {
                                alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connection_successful_ch1);
                            } else {
                                alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connection_successful);
                            }
                            alarmAudio.setLooping(false);
                            alarmAudio.start();

                            // Clearing isTime makes MyTimeThread exit after its current one-second
                            // sleep, so it never reaches zero and never sends the timeout stop
                            // request.
                            isTime = false;
                            // 匹配成功后，弹该传感器名称编辑框
                            sersonBeanthis = new sSensorInfoType();
                            popupWindow_group_add.showAtLocation(popv_group_add, Gravity.CENTER, 0, 0);
                            mListprogressBar.setVisibility(View.GONE);
                            Log.v("PushData", "PushData 没有对过");
                            UbiaApplication.ISMATCHCODING = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void push_MatchcodeTimeout() {
                UbiaApplication.ISMATCHCODING = false;
            }

            @Override
            public void push_MatchcodeInvalid() {
                UbiaApplication.ISMATCHCODING = false;
            }

            @Override
            public void push_MatchcodeExist(sSensorMatchCodeInfoType sensorinfo) {
                SmartHomeListInIpcActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pairDialog != null) {
                            pairDialog.dismiss();
                        }
                        ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.setting_sensor_hascode);
                        UbiaApplication.ISMATCHCODING = false;
                        Log.v("PushData", "PushData 已经对过");

                        MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x210A, Packet.intToByteArray_Little(2), 4);
                        isTime = false;
                    }
                });
            }
        });
    }

    /**
     * Precondition: the intent carries "Activity", "dev_uuid" and "dev_uid", and the first two are
     * dereferenced without null checks. It finds the matching device, sets up the list for the
     * calling screen, then sends the sensor list, 0x2106 and preset list requests and shows the
     * spinner.
     */
    private void getDataFromFather() {
        Bundle extras = this.getIntent().getExtras();
        this.StringActivity = extras.getString("Activity");
        Log.e("R", "var2.getString =" + this.StringActivity);
        String uuid = extras.getString("dev_uuid");
        mDevUID = extras.getString("dev_uid");
        // PlayInterface is registered here for the first time; onResume repeats it.
        MainCameraFragment.channelIpcManagement.setPlayInterface(SmartHomeListInIpcActivity.this);
        for (int i = 0; i < MainCameraFragment.DeviceList.size(); ++i) {
            DeviceInfo info = (DeviceInfo) MainCameraFragment.DeviceList.get(i);
            // Device must match on both UUID and UID, case-insensitively; with no match mDevice
            // stays null.
            if (uuid.equalsIgnoreCase(info.UUID) && mDevUID.equalsIgnoreCase(info.UID)) {
                this.mDevice = info;
                break;
            }
        }
        // "SmartHomeListActivity" is the only caller value that creates the sensor adapter; other
        // callers hide the bottom bar and leave adapter null, so the list load and refresh check
        // for it.
        if (this.StringActivity.equals("SmartHomeListActivity")) {
            // Backed directly by sensorList, so rows that handler appends show after each
            // notifyDataSetChanged.
            this.adapter = new SensorListAdapter(this.getApplicationContext(), this, this.sensorList);
            this.mListView.setAdapter(this.adapter);
            if (mDevice != null)
            MainCameraFragment.channelIpcManagement.Write433Data(this.mDevice.UID, 0x2102, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
            this.setTitle(R.string.sensor_setting);
        } else {
            ((RelativeLayout) this.findViewById(R.id.rlbottom)).setVisibility(8);
            this.setTitle(R.string.areasensor_setting);
            if (mDevice != null)
            MainCameraFragment.channelIpcManagement.Write433Data(this.mDevice.UID, 0x2102, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
        }

        // Like the list requests above, the 0x2106 request is sent only when a device was found.
        if (mDevice != null) {
            // Same 16-byte layout as the list request, with 2 as the first argument.
            MainCameraFragment.channelIpcManagement.Write433Data(this.mDevice.UID, 0x2106, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()), 16);
        }

        // Sent with the raw dev_uid even when no device matched; presets come back one at a time
        // through Callback_GetPresetList.
        MainCameraFragment.channelIpcManagement.getPresetList(mDevUID);

        // The spinner ignores outside touches and is cancelled by the end frames of 0x2107 types 2
        // and 6 and 0x2103 types 1 and 3.
        showDialog();
    }

    /**
     * Builds the popup that asks for a new sensor's name after pairing; its button and switch
     * report to the activity's onClick, and its ListView shows AlarmList through AlarmAreaadapter.
     */
    private void initAddSensorPopuWindow() {
        popv_group_add = LayoutInflater.from(this).inflate(R.layout.popup_add_sensor_name, null);

        sensor_add_bt = (Button) popv_group_add.findViewById(R.id.sensor_add_bt);
        sensor_add_et = (EditText) popv_group_add.findViewById(R.id.sensor_add_et);
        sensor_add_bt.setOnClickListener(this);

        switchimage = (ImageView) popv_group_add.findViewById(R.id.switch_img);
        switchimage.setOnClickListener(this);
        sensor_add_areaname_et = (EditText) popv_group_add.findViewById(R.id.sensor_add_areaname_et);
        AlarmareaListview = (ListView) popv_group_add.findViewById(R.id.list);
        AlarmareaListview.setAdapter(AlarmAreaadapter);

        // Full screen and focusable with input needed, so the EditText gets the soft keyboard and
        // the popup resizes rather than being covered.
        popupWindow_group_add = new PopupWindow(popv_group_add, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow_group_add.setFocusable(true);
        popupWindow_group_add.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_add.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_group_add.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside-touch dismissal on older Android
        // versions; ColorDrawable(0) is fully transparent.
        popupWindow_group_add.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow_group_add.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_group_add.dismiss();
            }
        });
        // Returning false on every event lets the popup handle touches normally; ACTION_OUTSIDE
        // only adds a dismiss.
        popupWindow_group_add.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    popupWindow_group_add.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Builds the rename popup; OK and Cancel report to onClick as popup_create_group_create and
     * popup_create_group_cancel, and showEdit fills sensor_change_et before showing it.
     */
    private void initEditSensorPopuWindow() {
        popv_group_edit = LayoutInflater.from(this).inflate(R.layout.popup_create_group, null);
        btn_ok = (Button) popv_group_edit.findViewById(R.id.popup_create_group_create);
        btn_cancel = (Button) popv_group_edit.findViewById(R.id.popup_create_group_cancel);
        sensor_change_et = (EditText) popv_group_edit.findViewById(R.id.popup_create_group_edittext);
        pres_change_et = (EditText) popv_group_edit.findViewById(R.id.popup_create_group_presedittext);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // Same window setup as the add popup: full screen, focusable, keyboard-aware, transparent
        // background and outside-touch dismissal.
        popupWindow_group_edit = new PopupWindow(popv_group_edit, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow_group_edit.setFocusable(true);
        popupWindow_group_edit.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_edit.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_group_edit.setOutsideTouchable(true);
        popupWindow_group_edit.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow_group_edit.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_group_edit.dismiss();
            }
        });
        popupWindow_group_edit.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    popupWindow_group_edit.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Wires the title bar: left_ll closes the screen, right_image2 refreshes the list and
     * right_image opens pairing, all through onClick. The three popups are created here, once per
     * activity.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.sensor_setting));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);

        orderViewGroup = findViewById(R.id.content_frame);

        rightIco = (ImageView) findViewById(R.id.right_image2);
        rightIco.setImageResource(R.drawable.selector_refresh_img);
        rightIco.setVisibility(View.VISIBLE);

        right_image = (ImageView) findViewById(R.id.right_image);
        right_image.setImageResource(R.drawable.title_bar_guide_connect_add_press);
        right_image.setVisibility(View.VISIBLE);

        findViewById(R.id.left_ll).setOnClickListener(this);
        rightIco.setOnClickListener(this);
        right_image.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list);
        senor_list_rl = (RelativeLayout) findViewById(R.id.senor_list_rl);

        // Not part of the layout; shown by add, rename and single delete, and dismissed by any
        // 0x2103 message of type 1, 2 or 3.
        mProgressBar = new MyProgressBar(this, null);
        ll_no_smart_home_tips = (LinearLayout) findViewById(R.id.ll_no_smart_home_tips);
        mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
        initExitPopupWindow_Group_d();
        initAddSensorPopuWindow();
        initEditSensorPopuWindow();
    }

    /**
     * Full-screen pairing dialog. The user picks a sensor tile or a remote-control tile, a spinner
     * shows, and 1200 ms later MyTimeThread counts from 15 down to 0 once a second. At 14
     * MyHandLer sends the start command; at 0 it sends the stop command and shows the retry view.
     * A match result from outside dismisses the dialog and clears isTime to end the countdown.
     */
    public class PairingDialog extends Dialog implements View.OnClickListener {
        private RelativeLayout retry_rl, pairing_rl;
        private FrameLayout add_tips_fl;
        private FrameLayout retry_tips_fl;
        private FrameLayout add_tips_remote_fl;
        private FrameLayout add_pairing_fl;
        private ImageView add_pairing_iv;
        private LinearLayout add_ll;
        private TextView add_pairing_tv;
        MediaPlayer alarmAudio;

        public PairingDialog(Context context) {
            super(context, R.style.dialog_fullscreen);
        }

        /**
         * Seconds left, shared between the UI thread and MyTimeThread, which decrements it;
         * MyHandLer reads it when it handles a tick message.
         */
        private int time = 15;
        boolean IsSound = true;
        /**
         * Chooses the first argument of the start command at tick 14: 1 for remote control, 0 for
         * a sensor.
         */
        private boolean isRemoteControl = false;

        /**
         * Both tiles run the same steps and differ only in isRemoteControl; retry reuses
         * startPairing.
         */
        @Override
        public void onClick(View v) {
            Animation animation;
            switch (v.getId()) {
                case R.id.add_tips_fl:
                    // Cleared first so a countdown left from an earlier start sees false when its
                    // sleep ends within 1000 ms and exits, before this 1200 ms delay sets the flag
                    // true again and starts the new thread.
                    isTime = false;
                    isRemoteControl = false;
                    add_ll.setVisibility(View.GONE);
                    add_pairing_fl.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_rotation);
                    add_pairing_iv.setAnimation(animation);
                    time = 15;
                    add_pairing_tv.setText("15");
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            time = 15;
                            isTime = true;
                            new MyTimeThread().start();
                        }
                    }, 1200);
                    break;
                case R.id.add_tips_remote_fl:
                    isTime = false;
                    isRemoteControl = true;
                    add_ll.setVisibility(View.GONE);
                    add_pairing_fl.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_rotation);
                    add_pairing_iv.setAnimation(animation);
                    time = 15;
                    add_pairing_tv.setText("15");
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            time = 15;
                            isTime = true;
                            new MyTimeThread().start();
                        }
                    }, 1200);
                    break;
                // Retry restarts the countdown with the remote choice kept from last time.
                case R.id.retry_tips_fl:
                    pairing_rl.setVisibility(View.VISIBLE);
                    retry_rl.setVisibility(View.GONE);
                    time = 15;
                    startPairing();
                    break;
                default:
                    break;
            }
        }

        /**
         * Swaps the spinner view for the retry view; called when the countdown reaches zero.
         */
        private void setRetry() {
            pairing_rl.setVisibility(View.GONE);
            retry_rl.setVisibility(View.VISIBLE);
        }

        /**
         * Created while the dialog is built on the main thread, so messages from MyTimeThread run
         * there. what 1 ends pairing: clear ISMATCHCODING, send the 0x210A stop command with first
         * argument 2, show retry. what 2 is a tick: show time and, at 14, send the start command.
         */
        private Handler MyHandLer = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    UbiaApplication.ISMATCHCODING = false;
                    MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x210A, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
                    setRetry();
                } else if (msg.what == 2) {
                    add_pairing_tv.setText(time + "");
                    // Trace: the thread starts with time 15, sleeps one second, decrements to 14
                    // and posts tick 2, so the start command goes out about one second into the
                    // countdown, 2.2 s after a tile tap. Only this tick sets ISMATCHCODING true,
                    // which the 0x2001 branches in handler require.
                    if (time == 14 && IsSound) {
                        UbiaApplication.ISMATCHCODING = true;
                        if (UbiaApplication.isChinaSetting()) {
                            alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connecting_ch1);
                        } else {
                            alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connecting);
                        }
                        alarmAudio.setLooping(false);
                        alarmAudio.start();

                        if (isRemoteControl) {// 遥控匹配
                            MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x210A, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(1, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
                        } else {
                            MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x210A,
                                    AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
                        }
                        // The connecting prompt is released after 2000 ms rather than at once, so
                        // that it can play; the field is nulled so a repeat release is skipped.
                        MyHandLer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (alarmAudio != null) {
                                    alarmAudio.release();
                                    alarmAudio = null;
                                }
                            }
                        }, 2000);

                    }
                }
            }
        };

        /**
         * Trace of one run: fifteen loops, each sleeping 1000 ms, decrementing time and posting
         * tick 2, take time from 15 to 0 in about 15 s; at 0 it sleeps one more second, posts
         * timeout 1 and clears isTime, so the stop command comes about 16 s after the start.
         */
        class MyTimeThread extends Thread {
            @Override
            public void run() {
                while (isTime) {
                    LogHelper.d(" MyTimeThread====>>> time:" + time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Rechecked after the sleep, so a stop requested during the wait skips both
                    // the decrement and the tick.
                    if (!isTime) {
                        break;
                    }
                    time--;
                    LogHelper.d(" MyTimeThread====>>> time:" + time);
                    MyHandLer.sendEmptyMessage(2);
                    if (time == 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        MyHandLer.sendEmptyMessage(1);
                        isTime = false;
                    }
                    if (!isTime) {

                        break;
                    }
                }
                super.run();
            }
        }

        /**
         * Used by retry: the same view changes as a tile tap, but the thread starts at once and
         * keeps the isRemoteControl value chosen before.
         */
        private void startPairing() {
            add_ll.setVisibility(View.GONE);
            add_pairing_fl.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_rotation);
            add_pairing_iv.setAnimation(animation);
            time = 15;
            add_pairing_tv.setText("15");
            isTime = true;
            new MyTimeThread().start();
        }

        /**
         * The three tiles report to the dialog's own onClick, not the activity's.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = getLayoutInflater().inflate(R.layout.fragment_add_sensor, null);
            retry_rl = (RelativeLayout) view.findViewById(R.id.retry_rl);
            pairing_rl = (RelativeLayout) view.findViewById(R.id.pairing_rl);
            add_tips_fl = (FrameLayout) view.findViewById(R.id.add_tips_fl);
            add_tips_remote_fl = (FrameLayout) view.findViewById(R.id.add_tips_remote_fl);
            add_ll = (LinearLayout) view.findViewById(R.id.add_ll);
            add_pairing_fl = (FrameLayout) view.findViewById(R.id.add_pairing_fl);
            retry_tips_fl = (FrameLayout) view.findViewById(R.id.retry_tips_fl);
            add_pairing_iv = (ImageView) view.findViewById(R.id.add_pairing_iv);
            add_pairing_tv = (TextView) view.findViewById(R.id.add_pairing_tv);
            add_tips_fl.setOnClickListener(this);
            add_tips_remote_fl.setOnClickListener(this);
            retry_tips_fl.setOnClickListener(this);
            setContentView(view);
        }

    }

    /**
     * Set each time right_image opens a new dialog; match results dismiss whichever instance is
     * held here.
     */
    PairingDialog pairDialog = null;

    /**
     * Handles the title bar, the add popup, the rename popup and the delete popup; PairingDialog
     * and the preset dialog have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                this.finish();
                break;
            case R.id.right_image2:
                // Refresh and pairing both refuse with a toast when the camera is offline.
                if (!mDevice.online) {
                    showToast(R.string.camer_offline);
                } else {
                    showDialog();
                    // The list is emptied and redrawn at once, then filled again as 0x2103 type-3
                    // records arrive.
                    sensorList.clear();
                    MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x2102, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.right_image:
                if (!mDevice.online) {
                    showToast(R.string.camer_offline);
                } else {
                    // 弹出对码提示框
                    pairDialog = new PairingDialog(SmartHomeListInIpcActivity.this);
                    pairDialog.show();
                }
                break;
            case R.id.switch_img:
                // Flips the flag; the view changes below follow its new value.
                addin_newarea = (addin_newarea == true) ? false : true;
                if (addin_newarea) {
                    sensor_add_areaname_et.setVisibility(View.VISIBLE);
                    AlarmareaListview.setVisibility(View.GONE);
                    switchimage.setImageResource(R.drawable.setting_switch_on);

                } else {
                    sensor_add_areaname_et.setVisibility(View.GONE);
                    AlarmareaListview.setVisibility(View.GONE);
                    switchimage.setImageResource(R.drawable.setting_switch_off);

                }
                break;
            case R.id.sensor_add_bt:

                // Name checks, shared with rename: an empty trimmed name gets a toast, and a name
                // of 32 or more bytes in the default charset, UTF-8 on Android, is refused.
                // Example: ten Chinese characters are 30 bytes and pass, eleven are 33 and are
                // refused; 31 ASCII letters pass.
                String str=sensor_add_et.getText().toString().trim();
                if(str.length()>0)
                {}
                else{
                    Toast.makeText(SmartHomeListInIpcActivity.this, getText(R.string.inputeditname).toString(), Toast.LENGTH_SHORT).show();
                    break;
                }

                if(str!=null&&str.getBytes().length>=32){
                    ToastUtils.showShort(SmartHomeListInIpcActivity.this, getString(R.string.input_tips));
                    break;
                }
                sersonBeanthis.setName(str.getBytes());
                mProgressBar.show();
                isEditSensor = 1;
                String name = str;
                if(name.equals(""))
                    name = "Device_";
                sersonBeanthis.setName(name.getBytes());
                // The length argument is 16 plus the second argument: 16 + 72 = 88 here, 16 + 40 =
                // 56 for rename, and 16 for requests whose second argument is 0. isEditSensor 1
                // lets the 0x2103 type-2 end frame show the added toast.
                MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x2102,
                        AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, 72, 0, 1, tSENSOR_ALARM_ADD_INFO_STRUCT
                                .parsesAddInfoType(name.getBytes(), 0xFF, name.trim().getBytes(), 0)), 88);
                // After the add request: stop the countdown, close the popup, request the list
                // again, show the spinner and empty sensorList for the new records.
                isTime = false;
                popupWindow_group_add.dismiss();
                MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x2102, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
                showDialog();
                sensorList.clear();

                break;
            case R.id.popup_create_group_cancel_d:
                popupWindow_group_del.dismiss();
                break;
            // Edit and delete requests go out only for the SmartHomeListActivity caller, the only
            // case where adapter is created, so adapter can be notified here; the popup closes for
            // every caller.
            case R.id.popup_create_group_create_d:
                if (!mDevice.online) {
                    showToast(R.string.camer_offline);
                } else {

                    if (StringActivity.equals("SmartHomeListActivity")) {
                        // Clear-all sends a 4-byte little-endian 1 under 0x2102 and then the list
                        // request; a single delete shows the progress bar, sends type 1 with the
                        // chosen sensor's index and a 4-byte zero, and then requests the list.
                        if (date_clearall) {
                            MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x2102, Packet.intToByteArray_Little(1), 4);
                            MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x2102, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
                            sensorList.clear();
                            adapter.notifyDataSetChanged();
                            date_clearall = false;

                        } else {
                            mProgressBar.show();
                            MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x2102,
                                    AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(1, 0, sersonBeanthis.getbSensorIndex(), 0, Packet.intToByteArray_Little(0)), 16);
                            sensorList.clear();
                            adapter.notifyDataSetChanged();
                            date_clearall = false;
                            MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x2102, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
                        }

                    }
                    popupWindow_group_del.dismiss();
                }
                break;
            case R.id.popup_create_group_cancel:

                popupWindow_group_edit.dismiss();
                break;
            // Rename applies the same name checks as add, then sends a 56-byte type-2 request with
            // the sensor's index and the bytes that getsSensorInfoType returns after setName has
            // stored the new name.
            case R.id.popup_create_group_create:


                String str1=sensor_change_et.getText().toString().trim();
                if(str1.length()>0)
                {}
                else{
                    Toast.makeText(SmartHomeListInIpcActivity.this, getText(R.string.inputeditname).toString(), Toast.LENGTH_SHORT).show();
                    break;
                }

                if(str1!=null&&str1.getBytes().length>=32){
                    ToastUtils.showShort(SmartHomeListInIpcActivity.this, getString(R.string.input_tips));
                    break;
                }

                sersonBeanthis.setName(str1.getBytes());
                mProgressBar.show();
                // 2 makes the 0x2103 type-2 end frame show the update toast.
                isEditSensor = 2;
                MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x2102,
                        AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 40, sersonBeanthis.getbSensorIndex(), 1, sersonBeanthis.getsSensorInfoType()), 56);

                popupWindow_group_edit.dismiss();
                break;
            // Sets the clear-all flag before showing the same confirm popup that single delete
            // uses.
            case R.id.date_clear:
                date_clearall = true;
                popupWindow_group_del.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Hides all three progress indicators and shows the update error toast; progressDialog must
     * already exist from showDialog.
     */
    Runnable errortip = new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
            mProgressBar.dismiss();
            mListprogressBar.setVisibility(View.GONE);
            showToast(R.string.update_error);
        }
    };

    /**
     * Runs on the main thread and is the only place where device replies touch views. msg.what is
     * the callback's dataType, and the Bundle fields are read up front, with 0 or null for keys a
     * callback did not set. Every message that is not dropped early ends by showing the list or
     * the empty tip according to sensorList's size.
     */
    private Handler handler = new Handler() {
        // Adds a sensor only when no entry has the same bSensorIndex, keeping at most one row per
        // index.
        private void ChangeList(sSensorInfoType sensor) {
            for (sSensorInfoType s : sensorList)
                if (s.getbSensorIndex() == sensor.getbSensorIndex())
                    return;
            sensorList.add(sensor);
        }

        // Removes the row with sersonBeanthis's index; the break right after remove stops the
        // for-each loop before its iterator runs again, which would otherwise throw
        // ConcurrentModificationException.
        private void ChangeDelList() {
            try {
                for (sSensorInfoType s : sensorList) {
                    if (s.getbSensorIndex() == sersonBeanthis.getbSensorIndex()) {
                        sensorList.remove(s);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Message.getData creates an empty Bundle when none was set, so messages such as what
            // 1 from onCreate read only defaults.
            Bundle mBundle = msg.getData();
            String requestDevice = mBundle.getString("requestDevice");
            // cmdtype comes from the "Eventtype" key, which every callback fills with its nLen
            // argument.
            int cmdtype = mBundle.getInt("Eventtype");
            int SaveIndex = mBundle.getInt("SaveIndex");
            int Allcounts = mBundle.getInt("Allcounts");
            byte[] data = mBundle.getByteArray("data");
            int EndFlag = mBundle.getInt("EndFlag");

            switch (msg.what) {
                // Any 0x2001 message closes the pairing dialog. Types 0 and 2 then act only while
                // ISMATCHCODING is set, which happens at countdown tick 14, and repeat the success
                // and already-paired paths of initListenPushMatchcode.
                case 0x2001:
                    if (pairDialog != null) {
                        pairDialog.dismiss();
                    }
                    // 对码状态
                    if (UbiaApplication.ISMATCHCODING && cmdtype == 0) {
                        try {
                            MediaPlayer alarmAudio;
                            if (UbiaApplication.isChinaSetting()) {
                                alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connection_successful_ch1);
                            } else {
                                alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connection_successful);
                            }
                            alarmAudio.setLooping(false);
                            alarmAudio.start();

                            isTime = false;
                            // 匹配成功后，弹该传感器名称编辑框
                            sersonBeanthis = new sSensorInfoType();
                            popupWindow_group_add.showAtLocation(popv_group_add, Gravity.CENTER, 0, 0);
                            mListprogressBar.setVisibility(View.GONE);
                            Log.v("PushData", "PushData 没有对过");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (UbiaApplication.ISMATCHCODING && cmdtype == 2) {
                        ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.setting_sensor_hascode);
                        UbiaApplication.ISMATCHCODING = false;
                        Log.v("PushData", "PushData 已经对过");
                        MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 0x210A, Packet.intToByteArray_Little(2), 4);
                        isTime = false;
                    }
                    break;
                // Area replies, where EndFlag 1 marks the last frame of each subtype. Subtypes 0,
                // 1, 4 and 5 only redraw the sensor list at the end; 2 carries batches of areas,
                // and 3 and 6 carry one area per frame.
                case 0x2107:
                    switch (cmdtype) {
                        case 0:
                            if (EndFlag == 1) {// 最后一帧,刷新ListView
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 1:
                            if (EndFlag == 1) {// 最后一帧,刷新ListView
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            if (EndFlag == 1) {// 最后一帧,刷新ListView
                                // The type-2 end frame closes the spinner and shows the collected
                                // areas.
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                mListprogressBar.setVisibility(View.GONE);
                                AlarmAreaadapter.notifyDataSetChanged();
                            }
                            else
                            {
	                        	try {
	                        		// Logs the whole payload as UTF-8 before it is parsed.
	                        		Log.v("R","AlarmAreaData.getName() = "+new  String(data,"UTF-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

                            	// Parses up to Allcounts records of 36 bytes and stops at the
                            	// first one that would run past the data. Example: 100 bytes with
                            	// Allcounts 3 give records at offsets 0 and 36; the third would
                            	// need 108 bytes and is skipped.
                            	for (int i = 0; i < Allcounts; i++) {
                                    if ((i + 1) * 36 > data.length) {
                                        break;
                                    }
                                    byte temp[] = new byte[36];

                                    System.arraycopy(data, (i * 36), temp, 0, temp.length);
                                    sDefenceAreaInfoType AlarmAreaData = new sDefenceAreaInfoType(temp);
                                     try {
 										Log.v("R","AlarmAreaData.getName() = "+new  String(AlarmAreaData.getName(),"UTF-8"));
 									} catch (UnsupportedEncodingException e) {
 										e.printStackTrace();
 									}
                                    AlarmList.add(AlarmAreaData);
                                }
                            	AlarmAreaadapter.notifyDataSetChanged();
                            	mListprogressBar.setVisibility(View.GONE);

                            }
                            break;
                        // Types 3 and 6 take only the first 36 bytes of each non-final frame; null
                        // data or a shorter payload adds nothing.
                        case 3:
                            if (EndFlag == 1) {// 最后一帧,刷新ListView
                                adapter.notifyDataSetChanged();
                            } else if (data != null && data.length >= 36) {

                            	byte temp[] = new byte[36];
                                System.arraycopy(data, 0, temp, 0, temp.length);
                                sDefenceAreaInfoType AlarmAreaData = new sDefenceAreaInfoType(temp);
                                try {
									Log.v("R","AlarmAreaData.getName() = "+new  String(AlarmAreaData.getName(),"UTF-8"));
								} catch (UnsupportedEncodingException e) {

									e.printStackTrace();
								}
                                AlarmList.add(AlarmAreaData);
                                mListprogressBar.setVisibility(View.GONE);
							}
                            break;
                        case 4:
                            if (EndFlag == 1) {// 最后一帧,刷新ListView
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 5:
                            if (EndFlag == 1) {// 最后一帧,刷新ListView
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 6:
                            if (EndFlag == 1) {// 最后一帧,刷新ListView
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                adapter.notifyDataSetChanged();
                            } else if (data != null && data.length >= 36) {

                            	byte temp[] = new byte[36];
                                System.arraycopy(data, 0, temp, 0, temp.length);
                                sDefenceAreaInfoType AlarmAreaData = new sDefenceAreaInfoType(temp);
                                try {
									Log.v("R","AlarmAreaData.getName() = "+new  String(AlarmAreaData.getName(),"UTF-8"));
								} catch (UnsupportedEncodingException e) {

									e.printStackTrace();
								}
                                AlarmList.add(AlarmAreaData);
                                mListprogressBar.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // Sensor replies: each type-1, 2 or 3 message dismisses mProgressBar first,
                // whether or not it is the end frame.
                case 0x2103:
                    switch (cmdtype) {
                        case 1:
                            mProgressBar.dismiss();
                            // Type 1: the end frame closes the spinner and shows the delete
                            // success toast; every frame updates the list-or-tip views.
                            if (EndFlag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.del_success);
                                if (sensorList.size() <= 0) {
                                    ll_no_smart_home_tips.setVisibility(View.VISIBLE);
                                    senor_list_rl.setVisibility(View.GONE);
                                } else {
                                    ll_no_smart_home_tips.setVisibility(View.GONE);
                                    senor_list_rl.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (sensorList.size() <= 0) {
                                    ll_no_smart_home_tips.setVisibility(View.VISIBLE);
                                    senor_list_rl.setVisibility(View.GONE);
                                } else {
                                    ll_no_smart_home_tips.setVisibility(View.GONE);
                                    senor_list_rl.setVisibility(View.VISIBLE);
                                }

                            }
                            break;
                        case 2:
                            mProgressBar.dismiss();
                            // Type-2 end frame: with a non-empty list and isEditSensor 2 it shows
                            // the update toast and redraws, while isEditSensor 1 shows the added
                            // toast. The state returns to 0 so later frames do not toast again.
                            if (EndFlag == 1) {
                                if (sensorList != null && sensorList.size() > 0) {
                                    if (isEditSensor == 2) {
                                        ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.update_success);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                if (isEditSensor == 1) { // 添加传感器成功
                                    ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.addscuess);
                                }
                                if (sensorList.size() <= 0) {
                                    ll_no_smart_home_tips.setVisibility(View.VISIBLE);
                                    senor_list_rl.setVisibility(View.GONE);
                                } else {
                                    ll_no_smart_home_tips.setVisibility(View.GONE);
                                    senor_list_rl.setVisibility(View.VISIBLE);
                                }
                                isEditSensor = 0;
                            }
                            break;
                        // Type 3: the end frame closes both spinners and redraws; other frames
                        // carry sensor records.
                        case 3:
                            mProgressBar.dismiss();
                            if (EndFlag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                mListprogressBar.setVisibility(View.GONE);
                                if (StringActivity
                                        .equals("SmartHomeListActivity")) {

                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {

                                Log.v("main","sssssssssssssssssssssssssssssssssss" );
                                // Parses min(Allcounts, length / 40) records of 40 bytes. Example:
                                // 120 bytes with Allcounts 2 add two sensors, and with Allcounts 5
                                // add three. A length such as 100, not a multiple of 40, returns
                                // at once, which also skips the closing tip update.
                                if (data.length % 40 == 0) {
                                    for (int i = 0; i < Allcounts; i++) {
                                        if ((i + 1) * 40 > data.length) {
                                            break;
                                        }
                                        byte temp[] = new byte[40];
                                        System.arraycopy(data, (i * 40) + 0, temp, 0,
                                                temp.length);
                                        sSensorInfoType sensorinfo = new sSensorInfoType(
                                                temp);
                                        sensorList.add(sensorinfo);
                                    }
                                    if (sensorList.size() <= 0) {
                                        ll_no_smart_home_tips.setVisibility(View.VISIBLE);
                                        senor_list_rl.setVisibility(View.GONE);
                                    } else {
                                        ll_no_smart_home_tips.setVisibility(View.GONE);
                                        senor_list_rl.setVisibility(View.VISIBLE);
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    mListprogressBar.setVisibility(View.GONE);
                                } else {
                                    // 每个传感器占40字节，长度不符时整条消息忽略
                                    return;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
            // Runs for every message that did not return early, including onCreate's what 1.
            if (sensorList.size() <= 0) {
                ll_no_smart_home_tips.setVisibility(View.VISIBLE);
                senor_list_rl.setVisibility(View.GONE);
            } else {
                ll_no_smart_home_tips.setVisibility(View.GONE);
                senor_list_rl.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates a new spinner on every call and replaces the field, so handler's cancel calls act on
     * the latest one.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(this);
        // 设置样式为旋转条，点击外部不能取消
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Area rows only log the name here.
     */
    @Override
    public void showEdit(sDefenceAreaInfoType sensortype) {
        Log.d("ddd", "rowan showEdit   "+new String(sensortype.getName()));
    }

    /**
     * Stores the tapped sensor; only for the SmartHomeListActivity caller does it open the rename
     * popup, prefilled with the current name.
     */
    @Override
    public void showEdit(sSensorInfoType sensor) {
        sersonBeanthis = sensor;
        if (StringActivity.equals("SmartHomeListActivity")) {
            // trim also removes any NUL chars at the ends of the decoded name, since String.trim
            // drops every char up to U+0020.
            sensor_change_et.setText(new String(sersonBeanthis.getName()).trim());
            TextView sjtview=(TextView)popv_group_edit.findViewById(R.id.setting_sensor_nameid);
            sjtview.setText(getText(R.string.setting_sensor_name));
            popupWindow_group_edit.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void showDel(sDefenceAreaInfoType sensortype) {
        Log.d("ddd", "rowan showDel  "+new String(sensortype.getName()));
    }

    /**
     * Stores the tapped sensor and shows the delete confirm popup; date_clearall decides whether
     * confirm deletes this sensor or all of them.
     */
    @Override
    public void showDel(sSensorInfoType sensor) {
        sersonBeanthis = sensor;

        popupWindow_group_del.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);

    }

    /**
     * Area linkage only logs; the sensor overload below does nothing.
     */
    @Override
    public void showLiandong(sDefenceAreaInfoType sensortype) {
        Log.d("ddd", "rowan showLiandong "+new String(sensortype.getName()));
    }

    @Override
    public void showLiandong(sSensorInfoType sensor) {
    }

    /**
     * Builds the delete confirm popup shared by single delete and clear-all; its buttons report to
     * onClick as popup_create_group_create_d and popup_create_group_cancel_d.
     */
    public void initExitPopupWindow_Group_d() {
        popv_group_del = LayoutInflater.from(this).inflate(R.layout.popup_create_group_d, null);
        btn_createsss_del = (Button) popv_group_del.findViewById(R.id.popup_create_group_create_d);
        btn_cancelsss_del = (Button) popv_group_del.findViewById(R.id.popup_create_group_cancel_d);
        TextView sjtview=(TextView)popv_group_del.findViewById(R.id.delsonsertxt);
        sjtview.setText(getText(R.string.delsonsertxt));
        btn_createsss_del.setOnClickListener(this);
        btn_cancelsss_del.setOnClickListener(this);

        popupWindow_group_del = new PopupWindow(popv_group_del, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow_group_del.setFocusable(true);
        popupWindow_group_del.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_del.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_group_del.setOutsideTouchable(true);
        popupWindow_group_del.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow_group_del.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow_group_del.dismiss();
            }
        });
        popupWindow_group_del.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_group_del.dismiss();
                    return false;
                }
                return false;
            }
        });

    }

    /**
     * Clears the global pairing flag so it does not stay set when the screen closes during a
     * countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UbiaApplication.ISMATCHCODING = false;
    }

    /**
     * Any key stops the pairing countdown. Back also sets handler to null before finishing, so the
     * callbacks, which check handler, stop posting replies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        isTime = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handler = null;
                this.finish();
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers again everything onPause cleared: both callbacks on channelIpcManagement and the
     * match-code callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
        MainCameraFragment.channelIpcManagement.setPlayInterface(this);
        initListenPushMatchcode();
    }

    /**
     * Unregisters every callback from both channel managers and the match-code manager, so nothing
     * arrives while the activity is paused; onResume registers them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MainCameraFragment.channelManagement.setPlayInterface(null);
        MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(null);
        MainCameraFragment.channelManagement.setgetCountBack(null);
        MainCameraFragment.channelIpcManagement.setPlayInterface(null);
        MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(null);
        MainCameraFragment.channelIpcManagement.setgetCountBack(null);
        matchcodeManager.setmCallback(null);
    }

    /**
     * Empty, like the other parameter and status callbacks below.
     */
    @Override
    public void callBackGetSystemParamsResult(String did, int type, int result) {
    }

    /**
     * Forwards only while getRunningActivityName accepts this class's simple name and handler
     * exists, and drops reports with negative nState. data must hold at least 17 bytes, because
     * byte 16 is read as alarm_mode. handler dispatches on dataType and reads nLen from
     * "Eventtype" as its cmdtype.
     */
    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] data, int dataType, int nLen, int t_of_day_sec, int encrType, int cmdId, int nState, int alarmChannel) {

        if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
            if (handler != null) {
                Log.d("ddd", "rowan CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype=" + dataType);
                if (nState < 0)
                    return;
                Bundle bd = new Bundle();
                bd.putInt("alarm_mode", data[16]);
                bd.putByteArray("data", data);
                bd.putString("requestDevice", did);
                bd.putInt("cmdtype", dataType);
                bd.putInt("Eventtype", nLen);
                bd.putInt("t_of_day_sec", t_of_day_sec);
                Message msg = new Message();
                msg.what = dataType;
                msg.setData(bd);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Same forwarding as the sensor report, plus alarmChannel; data[16] is read here too.
     */
    @Override
    public void callBack_PushEventData(String did, final byte[] data, final int dataType, final int nLen, int t_of_day_sec, final int encrType, int cmdId, int reserved, int nState, final int alarmChannel) {

        if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
            if (handler != null) {
                Log.d("ddd", "rowan callBack_PushEventData  this.handler.sendMessage(cmdtype=" + dataType);
                if (nState < 0)
                    return;
                Bundle bd = new Bundle();
                bd.putInt("alarm_mode", data[16]);
                bd.putString("requestDevice", did);
                bd.putByteArray("data", data);
                bd.putInt("cmdtype", dataType);
                bd.putInt("Eventtype", nLen);
                bd.putInt("t_of_day_sec", t_of_day_sec);
                bd.putInt("alarmChannel", alarmChannel);
                Message msg = new Message();
                msg.what = dataType;
                msg.setData(bd);
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Carries the fields handler needs for multi-frame lists: Allcounts for the record count,
     * SaveIndex, and EndFlag for the last frame. data is not read here, so any length passes this
     * point.
     */
    @Override
    public void callBack433Data(String did, byte[] data, int dataType, int nLen, int Allcounts, int SaveIndex, int EndFlag, int encrType, int nState) {

        if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()))
        {
            if (handler != null) {
                if (nState < 0)
                    return;
                Bundle bd = new Bundle();
                bd.putByteArray("data", data);
                bd.putInt("Eventtype", nLen);
                bd.putInt("SaveIndex", SaveIndex);
                bd.putInt("Allcounts", Allcounts);
                bd.putInt("EndFlag", EndFlag);
                Message msg = new Message();
                msg.what = dataType;
                msg.setData(bd);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int type, int result) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int type, int result) {

    }


    /**
     * Lists presetList and binds or unbinds sersonBeanthis. A row tap sends sensorAddPreset with
     * that preset and the sensor's index; bn_canel_bind sends sensorDelPreset unless the sensor's
     * preset index is 15. Answers arrive on CallBack_SetSensorAddPreset and
     * CallBack_DelSensorToPreset, which close the dialog.
     */
    class SensorAddPresetDialog extends Dialog implements android.view.View.OnClickListener {

        /**
         * Field initializers run after the Dialog constructor, so getContext() already returns the
         * context passed in.
         */
        SensorAddPresetAdapter adapter = new SensorAddPresetAdapter(getContext());
        private ListView presetListLv;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bn_cancel:
                    dismiss();
                    break;
                case R.id.bn_canel_bind:
                    // 15 is the value CallBack_DelSensorToPreset stores after unbinding, so a
                    // sensor at 15 gets the nothing-bound toast instead of a request.
                    if (sersonBeanthis.getbPresetIndex() == 15) {
                        ToastUtils.showLong(getContext(), R.string.no_bind_preset);
                    } else {
                        MainCameraFragment.channelIpcManagement.sensorDelPreset(mDevUID, sersonBeanthis.getbPresetIndex(), sersonBeanthis.getbSensorIndex(), 0);
                    }
                    break;
                default:
                    break;
            }
        }


        public SensorAddPresetDialog(Context context) {

            super(context, R.style.preset_dialog);
        }


        /**
         * Reads the activity's presetList directly, so presets added later appear on the next
         * notifyDataSetChanged.
         */
        class SensorAddPresetAdapter extends BaseAdapter {
            private Context mContext;

            public SensorAddPresetAdapter(Context mContext) {
                this.mContext = mContext;
            }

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

            /**
             * Reuses row views through ViewHolder tags and marks the row whose preset index equals
             * sersonBeanthis's. The click listener is set on each bind, so a reused row always
             * acts on its current preset.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {//加载新布局
                    convertView = View.inflate(mContext, R.layout.item_sensor_add_preset, null);
                    holder = new ViewHolder();
                    holder.presetNameTv = (TextView) convertView.findViewById(R.id.preset_name_tv);
                    holder.binding_tv = (TextView) convertView.findViewById(R.id.binding_tv);
                    convertView.setTag(holder);
                } else {//复用老的布局
                    holder = (ViewHolder) convertView.getTag();
                }

                final PresetInfo mPresetInfo = presetList.get(position);
                holder.presetNameTv.setText(mPresetInfo.getPresetName());
                if (sersonBeanthis.getbPresetIndex() == mPresetInfo.getPresetIndex()) {
                    holder.binding_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.binding_tv.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sersonBeanthis.getbPresetIndex() == mPresetInfo.getPresetIndex()) {//当前已绑定该预置点，只提示
                            ToastUtils.showLong(getContext(), R.string.binded);
                        } else {
                            // Remembered before the request so a successful answer can copy it
                            // into sensorList through setNewData.
                            mNewPresetIndex = mPresetInfo.getPresetIndex();
                            MainCameraFragment.channelIpcManagement.sensorAddPreset(mDevUID, mPresetInfo.getPresetIndex(), sersonBeanthis.getbSensorIndex(), 0);
                        }
                    }
                });
                return convertView;
            }

            class ViewHolder {
                TextView presetNameTv, binding_tv;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_sensor_preset_panel);
            findViewById(R.id.bn_cancel).setOnClickListener(this);
            findViewById(R.id.bn_canel_bind).setOnClickListener(this);
            presetListLv = (ListView) findViewById(R.id.preset_list);
            presetListLv.setAdapter(adapter);
        }

        /**
         * Redrawn on each show, because the dialog is reused and the sensor or its bound preset
         * may have changed.
         */
        @Override
        public void show() {
            super.show();
            if (adapter != null) {//绑定点改变后，刷新列表
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On success the dialog closes and the new preset index is written into sensorList; the toast
     * is posted to presetHandle 500 ms later and runs on the main thread, where the activity
     * created that handler. Failure only shows the error toast.
     */
    @Override
    public void CallBack_SetSensorAddPreset(boolean isSuccess) {
        if (isSuccess) {
            if (mSensorAddPresetDialog != null) {
                mSensorAddPresetDialog.dismiss();
            }
            setNewData();
            presetHandle.sendEmptyMessageDelayed(998, 500);
        } else {
            presetHandle.sendEmptyMessageDelayed(1000, 500);
        }
    }

    //删除绑定
    @Override
    public void CallBack_DelSensorToPreset(boolean isSuccess) {
        if (isSuccess) {
            if (mSensorAddPresetDialog != null) {
                mSensorAddPresetDialog.dismiss();
            }
            // 15 is the unbound value that bn_canel_bind checks for.
            mNewPresetIndex = 15;
            setNewData();
            presetHandle.sendEmptyMessageDelayed(999, 500);
        } else {
            presetHandle.sendEmptyMessageDelayed(1000, 500);
        }
    }

    /**
     * Writes mNewPresetIndex, cast to byte, into every sensorList entry that has sersonBeanthis's
     * bSensorIndex.
     */
    private void setNewData() {
        for (int i = 0; i < sensorList.size(); i++) {
            if (sensorList.get(i).getbSensorIndex() == sersonBeanthis.getbSensorIndex()) {
                sensorList.get(i).setbPresetIndex((byte) mNewPresetIndex);
            }
        }
    }

    /**
     * what 2 adds one preset from its Bundle; 998, 999 and 1000 only show the bind, unbind and
     * error toasts and read nothing useful from their empty Bundles.
     */
    private Handler presetHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            String presetName = bd.getString("presetName");
            int presetIndex = bd.getInt("presetIndex");
            switch (msg.what) {
                case 2:
                    PresetInfo preset = new PresetInfo();
                    preset.setPresetName(presetName);
                    preset.setPresetIndex(presetIndex);
                    presetList.add(preset);
                    Log.i("presetInfo", "name = " + presetName + ", index = " + presetIndex);

                    break;
                case 998:
                    showToast(R.string.bind_success);
                    break;
                case 999:
                    showToast(R.string.unbind_success);
                    break;
                case 1000:
                    showToast(R.string.operation_error);
                    break;
            }
        }
    };

    @Override
    public void callback_GetPresetGuradsInfo(String deviceid, String message, int type, int position, int result) {
    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] data, int result) {

    }

    @Override
    public void CallBack_Get_Updatefileinfo(String did, UpdateType _UpdateType) {

    }

    @Override
    public void getWifiState(String deviceId, int sateType, int state) {
    }

    @Override
    public void CallBackGetWIFIList(String deviceId, byte[] data, int isEnd) {
    }

    @Override
    public void callBackGetWIFIList(String deviceId, byte[] data, int isEnd) {
    }

    @Override
    public void playStartError(int errerCode) {
    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String deviceId, int res, int arg2) {
    }

    @Override
    public void callBackMessageNotify(String did, int type, int len) {
    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void callBack_PlayBackControlResult(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void CallBack_SetMICParamCallback(String did, int res, int arg2) {
    }

    @Override
    public void callback_presetReSuccess(boolean success) {
    }

    @Override
    public void callback_presetAddSuccess(boolean success) {
    }

    @Override
    public void callback_presetDelOneSuccess(boolean success) {
    }

    /**
     * isGuradStart true only sets the flag that lets sensorAddPreset open the dialog. Other calls
     * each carry one preset, with the deviceId argument used as its name and defencealarm as its
     * index, and hand it to presetHandle so presetList changes on the main thread.
     */
    @Override
    public void Callback_GetPresetList(String deviceId, int defencealarm, boolean isGuradStart) {
        if (isGuradStart) {
            isGetPresetListSuccess = true;
        } else {

            Message msg = new Message();
            msg.what = 2;
            Bundle bd = new Bundle();
            bd.putString("presetName", deviceId);
            bd.putInt("presetIndex", defencealarm);
            msg.setData(bd);
            presetHandle.sendMessage(msg);
        }

    }

    /**
     * Entry point for binding: stores the sensor, ignores null, and opens the reused preset dialog
     * only after the preset list flag is set; otherwise it shows the get_preset_list toast.
     */
    public void sensorAddPreset(sSensorInfoType sersonBeanthis) {
        this.sersonBeanthis = sersonBeanthis;
        if (this.sersonBeanthis != null) {
            if (isGetPresetListSuccess) {
                if (mSensorAddPresetDialog == null) {
                    mSensorAddPresetDialog = new SensorAddPresetDialog(SmartHomeListInIpcActivity.this);
                }
                mSensorAddPresetDialog.show();
            } else {
                ToastUtils.showLong(SmartHomeListInIpcActivity.this, getString(R.string.get_preset_list));
            }

        }
    }

    /**
     * The video, audio, record search and device-information callbacks have empty bodies here.
     */
    @Override
    public void callBackH264Data(String requestDevice, byte[] h264Frame, int dataType, int size, int w, int h, int timestamp, AVFrame mAvFrame) {
    }

    @Override
    public void callBackAudioData(byte[] pcm, int size, int samplerate, long timestamp) {
    }

    @Override
    public void callBackIpcAllConfiguration(boolean isEnd) {
    }

    @Override
    public void callBaceVideoData(String requestDevice, byte[] videoBuffer, int width, int height, int min, int max, int codec) {
    }

    @Override
    public void callBackRecordFileSearchResult(String deviceID, byte[] data, int offset, long fileSize, int endflag, int drivesequencenum, int cmd, int version) {
    }

    @Override
    public void callBackSetSystemParamsResult(String requestDevice, int paramType, int result) {
    }

    @Override
    public void callBackCameraParamNotify(String did, int paramType, int channel, int value, int param1, int param2, int param3, int param4) {
    }

    @Override
    public void callBackCameraParamInfo(String requestDevice, String did, String name, int port, int smartConnType, int holdvalue, int nType, int alarmRecord, int nWiFiChannel, int Mask, int wifiFlags, int wifiStrength, int resevered0, int resevered1, int resevered2) {
    }

    @Override
    public void getNvrDeviceInfoCallback(String did, String customID, String customSubID, String brandID, String deviceVersionCode, String deviceVersionName, String genVersionName, byte[] reserved) {
    }

    @Override
    public void CallBackCameraAdvanceInfo(String did, String productver, String customID, int recordDaysSupport, int isSupportRecordType, int isSupportExternalMicroPhone, int isSupportExternalMicroPhone2, int isSupportSpeaker, int isSupportPIR, int timezoneSupport, int locationTimezone, int timezoneOffset, int isSupportOsdTimeSetting, int osdTimeOffsetPram, int timestampOverlayOptions, int isSupportBtSetting, int isnetwork2_4G, int isnetwork5G, int paramInfoVersion, int ledMode, int lowBatteryLevel, int supportMlight, int supportPush433, int largePanoramaSupport, int aiDeviceVersion, int reserver2, int reserver3, int reserver4, int reserver5, byte[] reserved, String manufacturer, String deviceVersionCode, String deviceVersionName, String genVersionName, String reserved1, int recordVolumeSupport) {
    }

    @Override
    public void callBackCameraAdvanceInfo(String did, String productver, String customID, int recordDaysSupport, int isSupportRecordType, int isSupportExternalMicroPhone, int isSupportExternalMicroPhone2, int isSupportSpeaker, int isSupportPIR, int timezoneSupport, int locationTimezone, int timezoneOffset, int isSupportOsdTimeSetting, int osdTimeOffsetPram, int timestampOverlayOptions, int isSupportBtSetting, int isnetwork2_4G, int isnetwork5G, int paramInfoVersion, int ledMode, int lowBatteryLevel, int supportMlight, int supportPush433, int largePanoramaSupport, int aiDeviceVersion, int reserver2, int reserver3, int reserver4, int reserver5, byte[] reserved, String manufacturer, String deviceVersionCode, String deviceVersionName, String genVersionName, String reserved1, int recordVolumeSupport) {
    }

    @Override
    public void CallBack_CameraCapabilityInfo(String requestDevice, String customID, String productver, int IRCUTMode, int nightMode, int IRLedMode, int tamperMode, int AISoundDetectMode, int iPetValue, int iFaceValue, int iCarValue, int iHumanValue, int Mirror_Flip, int motion_detect, int FlickerModeIndex, int lowBatteryLevel, int Mlight, int hd_image, int voiceCallMode, int iWhiteCtronlValue, int Reserver1, int Reserver2, int Mirror_Flip_big, int Reserver3, int Reserver4, int Reserver5, int Reserver6, int Reserver7, int Reserver8, int Reserver9) {
    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo nvrDiskinfo) {
    }
}
