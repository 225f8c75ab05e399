/*
 * Shows the sensors paired with one camera or one NVR channel, and lets the user pair, name,
 * rename, delete and bind sensors to camera presets. On create it resolves the device from the
 * parent's extras. It then sends list and preset requests through
 * MainCameraFragment.channelManagement and waits for replies. The replies arrive as callbacks,
 * which are repacked into Messages keyed by command type and handled on the main thread, where the
 * sensor list and area list are rebuilt. Pairing runs a 15-second countdown thread in
 * PairingDialog and shares the global UbiaApplication.ISMATCHCODING flag with the push match-code
 * listener. The fields sersonBeanthis, isTime and mNewPresetIndex are shared between the popups,
 * the dialogs and the callbacks.
 */
package com.sylato;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.tutk.IOTC.AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT;
import com.tutk.IOTC.AVIOCTRLDEFs.sDefenceAreaInfoType;
import com.tutk.IOTC.AVIOCTRLDEFs.sSensorInfoType;
import com.tutk.IOTC.AVIOCTRLDEFs.tSENSOR_ALARM_ADD_INFO_STRUCT;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.BridgeService.PlayInterface;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.PushMatchCode_Manager;
import com.sylato.manager.callbackif.Match_codeInterface;
import com.sylato.manager.sSensorMatchCodeInfoType;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.adapter.SensorDataAdapter;
import kankan.wheel.widget.adapter.DefenceAreaAdapter2;
import kankan.wheel.widget.adapter.SensorListAdapter;

/**
 * Registers itself both as the system-parameter callback and as the play interface of
 * channelManagement, so device replies for every command reach this activity; it leaves most of
 * those callbacks empty and acts only on sensor, preset and 433 data callbacks.
 */
public class SmartHomeListActivity extends BaseActivity implements OnClickListener, CallBack_GSetSystemParmCallbackResult, PlayInterface {
    final int ResultIndex = 0x00;
    private static String TAG = "SmartHomeListActivity";
    /**
     * Mode string read from the "Activity" extra: the value "SmartHomeListActivity" selects the
     * editable sensor list, and any other value selects the area-sensor view with the bottom bar
     * hidden and no SensorListAdapter created.
     */
    String StringActivity;
    int mNvrChannel;
    SensorListAdapter adapter;
    /**
     * Backs the SensorListAdapter; it is cleared before each list request and refilled from
     * 40-byte records in the 0x2103 handler, so it holds only the latest device reply.
     */
    private List<sSensorInfoType> sensorList;
    private List<sSensorInfoType> AlarmsensorList;
    /**
     * Defence-area records parsed from 0x2107 replies; it backs AlarmAreaadapter, which shows in
     * the list inside the add-sensor popup.
     */
    private List<sDefenceAreaInfoType> AlarmList;
    private ProgressDialog progressDialog;
    private ListView mListView;
    private ListView AlarmareaListview;
    private ProgressBar mListprogressBar;
    private TextView title;
    private ImageView back;
    private ImageView rightIco;
    private ImageView right_image;
    private RelativeLayout senor_list_rl;
    private LinearLayout ll_no_smart_home_tips;
    private PopupWindow popupWindow_group_del;
    private PopupWindow popupWindow_group_edit;
    private PopupWindow popupWindow_group_add;
    private View orderViewGroup;
    private View popv_group_edit;
    private View popv_group_del;
    private View popv_group_add;
    private Button btn_createsss_del;
    private Button btn_cancelsss_del;
    private Button btn_ok;
    private Button btn_cancel;
    private Button sensor_add_bt;
    private EditText sensor_add_et;
    private EditText sensor_change_et;
    private EditText pres_change_et;
    private EditText sensor_add_areaname_et;
    private ImageView switchimage;
    /**
     * Sensor currently being added, renamed, deleted or bound to a preset; set by showDel,
     * showEdit, sensorAddPreset and the match-code paths, and read later when the user confirms.
     */
    private sSensorInfoType sersonBeanthis;
    /**
     * Run flag of the pairing countdown thread, written from the UI thread and read by
     * MyTimeThread; setting it to false ends the loop at its next check.
     */
    private boolean isTime = false;
    /**
     * Device resolved in getDataFromFather; it stays null until that runs 500 ms after onCreate,
     * and also when no device or NVR channel matches.
     */
    private DeviceInfo mDevice = null;
    /**
     * Set by the date_clear click so that the next delete confirmation sends the clear-all command
     * instead of deleting sersonBeanthis; it is reset after use.
     */
    private boolean date_clearall = false;
    private String mDevUID;

    /**
     * Records which edit is pending: 0 none, 1 add, 2 rename. The 0x2103 event-2 handler picks the
     * success toast from it and then resets it to 0.
     */
    private int isEditSensor = 0;
    DefenceAreaAdapter2 AlarmAreaadapter;
    SensorDataAdapter alarmadapter;
    /**
     * Reads the launch extras, resolves mDevice and sends the first requests; it is posted 500 ms
     * after onCreate, so the views and popups already exist.
     */
    private void getDataFromFather()
    {
        Bundle extras = SmartHomeListActivity.this.getIntent().getExtras();
        StringActivity = extras.getString("Activity");
        Log.e("R", "var2.getString ="+StringActivity);
        extras.getString("dev_uuid");
        this.mDevUID = extras.getString("dev_uid");
        // From here on, play and 433 data callbacks from channelManagement are delivered to this
        // activity.
        MainCameraFragment.channelManagement.setPlayInterface(SmartHomeListActivity.this);
        // Both channels default to -1 when absent; a negative mNvrChannel makes the lookup below
        // take the top-level device even when it has an NVR list.
        mNvrChannel = extras.getInt("nvrChannel", -1);
        nvrConversionChannel = extras.getInt("nvrConversionChannel", -1);

        // UIDs are compared ignoring case, and the first match ends the search whether or not a
        // child channel was found.
        for (DeviceInfo info : MainCameraFragment.DeviceList) {
            if (mDevUID.equalsIgnoreCase(info.UID)) {
                List<DeviceInfo> nvrList = info.getNvrList();
                // Example: with mNvrChannel 2 and nvrConversionChannel 5 the loop looks for a
                // child with iChannel 5; with nvrConversionChannel -1 or 2 it looks for iChannel
                // 2. If no child matches, mDevice stays null.
                if (null != nvrList && nvrList.size() > 0 && mNvrChannel >= 0) {
                    for (int i = 0; i < nvrList.size(); i++) {
                        int channel = mNvrChannel;
                        if (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel) {
                            channel = nvrConversionChannel;
                        }

                        if (nvrList.get(i).getiChannel() == channel) {
                            mDevice = nvrList.get(i);
                            break;
                        }
                    }
                } else {
                    // A device without NVR children, or any lookup with a negative channel, uses
                    // the top-level entry itself.
                    mDevice = info;
                }
                break;
            }
        }
        // This branch creates the sensor adapter, so adapter exists only in sensor-list mode; the
        // other branch leaves it null.
        if(StringActivity.equals("SmartHomeListActivity"))
        {
            adapter = new SensorListAdapter(getApplicationContext(), this, sensorList);
            mListView.setAdapter(adapter);
            // The length 16 goes with an empty payload; the edit requests below pass 16 plus their
            // payload size.
            if (null != mDevice)
                MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8450, SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0,"".getBytes()), 16, mNvrChannel);
            setTitle(R.string.sensor_setting);
        } else{
            ((RelativeLayout) findViewById(R.id.rlbottom)).setVisibility(View.GONE);
            // In area mode the same list request is sent, so its replies still fill sensorList
            // even though no adapter shows it.
            setTitle(R.string.areasensor_setting);
            if (null != mDevice)
             MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8450,
                     SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
                             .parseContent(3,
                                         0, 0, 0,"".getBytes()), 16, mNvrChannel);
        }
        // Like the list requests above, this request is sent only when a device was found.
        if (null != mDevice)
            MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8454, SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2,0, 0, 0, "".getBytes()), 16, mNvrChannel);
        // Uses the parent UID directly, so presets are requested even when no device matched; each
        // entry comes back through Callback_GetPresetList.
        MainCameraFragment.channelManagement.getPresetList(mDevUID, mNvrChannel);

        // The spinner is shown after the requests are sent; this is early enough, because replies
        // are handled as main-thread messages only after this method returns.
        showDialog();
    }

    /**
     * Builds the full-screen popup that asks for a new sensor's name after pairing succeeds; it
     * relies on AlarmAreaadapter, which onCreate creates before initView.
     */
    private void initAddSensorPopuWindow()
    {
        popv_group_add = LayoutInflater.from(this).inflate(R.layout.popup_add_sensor_name, null);
        sensor_add_bt= (Button) popv_group_add.findViewById(R.id.sensor_add_bt);
        sensor_add_et= (EditText) popv_group_add.findViewById(R.id.sensor_add_et);
        sensor_add_bt.setOnClickListener(this);
        switchimage       = (ImageView)popv_group_add.findViewById(R.id.switch_img);
        switchimage.setOnClickListener(this);
        sensor_add_areaname_et= (EditText) popv_group_add.findViewById(R.id.sensor_add_areaname_et);
        AlarmareaListview= (ListView)    popv_group_add.findViewById(R.id.list);
        // The area list is bound here but the switch keeps it hidden in both states.
        AlarmareaListview.setAdapter(AlarmAreaadapter);
        popupWindow_group_add = new PopupWindow(popv_group_add, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow_group_add.setFocusable(true);
        // INPUT_METHOD_NEEDED with SOFT_INPUT_ADJUST_RESIZE lets the keyboard open for the name
        // fields and resizes the popup instead of covering them.
        popupWindow_group_add.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_add.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_group_add.setOutsideTouchable(true);
        // A non-null background lets the popup react to outside touches and to the back key; a
        // fully transparent colour keeps the activity visible behind it.
        popupWindow_group_add.setBackgroundDrawable(new ColorDrawable(

                0x00000000));
        popupWindow_group_add.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                popupWindow_group_add.dismiss();
            }
        });
        // Dismisses on touches outside the popup; it returns false in both branches, so the event
        // is not consumed.
        popupWindow_group_add.setTouchInterceptor(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE is delivered only because setOutsideTouchable(true) was set
                // above.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    popupWindow_group_add.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Switch state of the add popup: true shows the new-area name field, false hides it.
     */
    private boolean addin_newarea=true;
    /**
     * Builds the rename popup used by showEdit; its confirm button sends the 40-byte sensor record
     * with the new name.
     */
    private void initEditSensorPopuWindow()
    {
        popv_group_edit  = LayoutInflater.from(this).inflate(R.layout.popup_create_group, null);
        btn_ok           = (Button) popv_group_edit.findViewById(R.id.popup_create_group_create);
        btn_cancel       = (Button) popv_group_edit.findViewById(R.id.popup_create_group_cancel);
        sensor_change_et = (EditText) popv_group_edit.findViewById(R.id.popup_create_group_edittext);
        pres_change_et = (EditText) popv_group_edit.findViewById(R.id.popup_create_group_presedittext);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        popupWindow_group_edit = new PopupWindow(popv_group_edit, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow_group_edit.setFocusable(true);
        popupWindow_group_edit.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_edit.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_group_edit.setOutsideTouchable(true);
        popupWindow_group_edit.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow_group_edit.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss() {
                popupWindow_group_edit.dismiss();
            }
        });
        popupWindow_group_edit.setTouchInterceptor(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    popupWindow_group_edit.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    PushMatchCode_Manager matchcodeManager = PushMatchCode_Manager.getInstance();
    /**
     * Listens for pairing results pushed through the PushMatchCode_Manager singleton; each result
     * clears the global ISMATCHCODING flag that PairingDialog set.
     */
    @SuppressWarnings("unchecked")
    private void initListenPushMatchcode() {
        matchcodeManager.setmCallback(new Match_codeInterface() {

            // A timeout or an invalid result only clears the flag; the countdown in PairingDialog
            // still runs on to its own retry screen.
            @Override
            public void push_MatchcodeTimeout() {
                UbiaApplication.ISMATCHCODING = false;
            }

            // May be called off the main thread, so all view work is posted with runOnUiThread.
            @Override
            public void push_MatchcodeSuccess(final sSensorMatchCodeInfoType codeInfoType) {

                runOnUiThread(new Runnable() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void run() {
                        // pairingDialog is null until the add button has been pressed once.
                        if(pairingDialog!=null){
                            pairingDialog.dismiss();
                        }
                        try {
                            // A fresh empty sensor receives the name typed into the add popup
                            // before the add request is sent.
                            sersonBeanthis= new sSensorInfoType();

                            popupWindow_group_add.showAtLocation(popv_group_add, Gravity.CENTER, 0, 0);
                            mListprogressBar.setVisibility(View.GONE);
                            Log.v("PushData","PushData 没有对过");
                            UbiaApplication.ISMATCHCODING = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void push_MatchcodeInvalid() {
                UbiaApplication.ISMATCHCODING = false;

            }

            // The sensor is already paired: the user is told, matching stops on the device, and
            // the countdown thread ends.
            @Override
            public void push_MatchcodeExist(final sSensorMatchCodeInfoType codeInfoType) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if(pairingDialog!=null){
                            pairingDialog.dismiss();
                        }
                        ToastUtils.showShort(SmartHomeListActivity.this, R.string.setting_sensor_hascode);
                        UbiaApplication.ISMATCHCODING = false;
                        Log.v("PushData","PushData 已经对过");
                        // Uses mDevice without a null check, so it assumes getDataFromFather found
                        // a device.
                        MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8458, Packet.intToByteArray_Little(2), 4, mNvrChannel);
                        isTime = false;
                    }
                });
            }
        });
    }

    private boolean AlarmListExist(int modeid){
        return false;
    }

    /************圆形进度条********/
    private MyProgressBar mProgressBar;
    /**
     * 初始化
     */
    private void initView()
    {
        // Binds the title bar: back closes the screen, right_image2 refreshes the list and
        // right_image opens pairing; all three route through onClick.
        back=(ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.sensor_setting));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        orderViewGroup=findViewById(R.id.content_frame);
        rightIco=(ImageView) findViewById(R.id.right_image2);
        rightIco.setImageResource(R.drawable.selector_refresh_img);
        rightIco.setVisibility(View.VISIBLE);
        right_image=(ImageView) this.findViewById(R.id.right_image);
        right_image.setImageResource(R.drawable.title_bar_guide_connect_add_press);
        right_image.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        rightIco.setOnClickListener(this);
        right_image.setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.list);
        senor_list_rl=(RelativeLayout) findViewById(R.id.senor_list_rl);


        // 实例化  加载进度条
        mProgressBar=new MyProgressBar(this, null);
        ll_no_smart_home_tips = (LinearLayout)findViewById(R.id.ll_no_smart_home_tips);
        mListprogressBar=(ProgressBar) findViewById(R.id.ListprogressBar);
        // The three popups are built once here and reused; their views must exist before any
        // onClick or show* callback can refer to them.
        initExitPopupWindow_Group_d();
        initAddSensorPopuWindow();
        initEditSensorPopuWindow();

    }


    /**
     * Copies mNewPresetIndex into every list entry with the same sensor index as sersonBeanthis,
     * so the adapter shows the new binding without reloading the list.
     */
    private void setNewData(){

        for (int index = 0 ; index < sensorList.size(); index++) {
            if (sensorList.get(index).getbSensorIndex() == sersonBeanthis.getbSensorIndex()) {
                sensorList.get(index).setbPresetIndex((byte) mNewPresetIndex);
            }
        }
    }

    @Override
    public void CallBackCameraAdvanceInfo(String did, String account, String password, int MotionSensitivity,
                                          int EnvironmentMode, int Motionblocks, int Motionlevel, int led_mode, int ircut, int InputMode,
                                          int record_mode, int record_quality, int record_time, int osdFlag,
                                          int video_format, int office, int streamcount, int iChannel, int channel,
                                          int microphoneVolume, int speakervolume, int isMirrorFlip, int monMode,
                                          int monPlanMbit, int monPlanFps, int batteryPercent, int isCharging,
                                          int signal, int rtcID, byte[] tdbRatio, String batteryRatio, String ircutAdValue,
                                          String deviceVersion, String productInfo, String laststopovertime,
                                          int upnpState) {
    }

    @Override
    public void CallBackGetWIFIList(String did, byte[] data, int dataLen) {
    }

    @Override
    public void CallBack_CameraCapabilityInfo(String uid, String Devicename, String Password,
                                              int szPIRIsSupport, int	szi433IsSupport, int	szAlarmSoundIsSupport,
                                              int wifiIsSupport, int	szVideoQualityEnable, int szMicInputEnable,
                                              int recEnable, int alarmEnable, int flipEnable,
                                              int i433IsSupport, int fishCameraEnable, int upnpEnable,
                                              int cryEnable, int humanDetectEnable, int videoFormatEnable,
                                              int videoFrashcodeEnable, int alarmVoiceEnable, int alarmLightEnable,
                                              int alarmScriptEnable, int remoteSetEnable, int mutiStream,
                                              int supportPTZ, int supportAudio, int supportRecord, int supportAlarmArea,
                                              int extraEnable1, int extraEnable2) {
    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] timeweekbuf, int time) {
    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetMICParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int type, int result) {
    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int type, int result) {
    }

    /**
     * Result of sensorAddPreset started from the preset dialog; on success the local list is
     * updated with mNewPresetIndex, which the dialog set before sending.
     */
    @Override
    public void CallBack_SetSensorAddPreset(boolean success) {
        if (success) {
            if (null != mSensorAddPresetDialog) {
                mSensorAddPresetDialog.dismiss();
            }
            setNewData();
            // The toast is posted 500 ms later through presetHandle, which runs on the main thread
            // whatever thread calls this method.
            presetHandle.sendEmptyMessageDelayed(GTEC_IPCAM_SET_SENSOR_ADD_SUCCESS, 500);
        } else {
            presetHandle.sendEmptyMessageDelayed(GTEC_IPCAM_SET_FAIL, 500);
        }
    }

    /**
     * Result of the unbind request from the preset dialog.
     */
    @Override
    public void CallBack_DelSensorToPreset(boolean success) {
        if (success) {
            if (null != mSensorAddPresetDialog) {
                mSensorAddPresetDialog.dismiss();
            }
            // 15 is the index the unbind button treats as having no preset, so every entry for
            // this sensor is marked unbound.
            mNewPresetIndex = 15;
            setNewData();
            presetHandle.sendEmptyMessageDelayed(GTEC_IPCAM_SET_SENSOR_DEL_SUCCESS, 500);
        } else {

            presetHandle.sendEmptyMessageDelayed(GTEC_IPCAM_SET_FAIL, 500);
        }
    }

    @Override
    public void callback_presetAddSuccess(boolean success) {
    }

    @Override
    public void callback_GetPresetGuradsInfo(String name, String did,
                                             int presetIndex, int type, int mSequence) {
    }

    @Override
    public void callback_presetDelOneSuccess(boolean success) {
    }

    @Override
    public void callback_presetReSuccess(boolean success) {
    }

    /**
     * Becomes true only when the end marker of the preset list arrives; sensorAddPreset refuses to
     * open the preset dialog until then.
     */
    private boolean isGetPresetListSuccess = false;
    /**
     * Called once per preset and then once with isEnd; each preset is forwarded as message 2 so
     * that presetList is changed only on the main thread.
     */
    @Override
    public void Callback_GetPresetList(String presetName, int index, boolean isEnd) {
        if (isEnd) {
            isGetPresetListSuccess = true;
            return;
        }
        Message msg = new Message();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putString("presetName", presetName);
        data.putInt("presetIndex", index);
        msg.setData(data);
        presetHandle.sendMessage(msg);
    }

    /**
     * Filled one entry at a time by presetHandle and read by SensorAddPresetAdapter; entries are
     * appended and never removed here.
     */
    private List<PresetInfo> presetList = new ArrayList<>();
    /**
     * Preset chosen in the dialog, stored before the bind request is sent, so the success callback
     * can write it into sensorList; the delete callback sets it to 15.
     */
    private int mNewPresetIndex;
    private static final int GTEC_IPCAM_SET_SENSOR_ADD_SUCCESS = 0x3E6;
    private static final int GTEC_IPCAM_SET_SENSOR_DEL_SUCCESS = 0x3E7;
    private static final int GTEC_IPCAM_SET_PRESET_ADD = 0x2;
    private static final int GTEC_IPCAM_SET_FAIL = 0x3E8;
    SensorAddPresetDialog mSensorAddPresetDialog;
    /**
     * Created while the activity is constructed, so its messages run on the main thread; it adds
     * presets to presetList and shows the bind and unbind result toasts.
     */
    private Handler presetHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Empty messages carry an empty Bundle, so presetName is null and presetIndex is 0;
            // only the preset-add case uses them.
            int what = msg.what;
            Bundle data = msg.getData();
            String presetName = data.getString("presetName");
            int presetIndex = data.getInt("presetIndex");

            switch (what) {
                case GTEC_IPCAM_SET_SENSOR_DEL_SUCCESS:
                    showToast(R.string.unbind_success);
                    break;
                // Matches the what value 2 set in Callback_GetPresetList.
                case GTEC_IPCAM_SET_PRESET_ADD:
                    PresetInfo presetInfo = new PresetInfo();
                    presetInfo.setPresetName(presetName);
                    presetInfo.setPresetIndex(presetIndex);
                    presetList.add(presetInfo);
                    Log.i("presetInfo", "name = " + presetName + ", index = " + presetIndex);
                    break;
                case GTEC_IPCAM_SET_FAIL:
                    showToast(R.string.operation_error);
                    break;
                case GTEC_IPCAM_SET_SENSOR_ADD_SUCCESS:
                    showToast(R.string.bind_success);
                    break;
                default:
                    break;
            }
        }
    };

    private int nvrConversionChannel;

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo info) {
    }

    @Override
    public void getNvrDeviceInfoCallback(String productID, String vidpid, String deviceVersion, String appVersion, String key, String mac, String extraInfo, byte[] data) {
    }

    @Override
    public void callBack_PlayBackControlResult(String did, int type, int result) {
    }

    @Override
    public void getWifiState(String uid, int mode, int state) {
    }

    @Override
    public void callBackCameraParamNotify(String did, int index,
                                          int p2, int p3, int p4, int p5, int p6, int p7) {
    }

    Runnable errortip=new Runnable()
    {
        @Override
        public void run()
        {
            progressDialog.dismiss();
            mProgressBar.dismiss();
            mListprogressBar.setVisibility(View.GONE);
            showToast(R.string.update_error);
        }
    };

    @Override
    public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateFile)
    {
    }

    @Override
    public void callBackCameraParamInfo(String did, String hardversion,
                                        String softversion, int reason, int devspeciaMode, int mic,
                                        int speakervolume, int wifistatus, int signal, int vendorMode, int lowPowerMode,
                                        int bindAddNumber, int extraParam1, int extraParam2, int extraParam3) {
    }

    /**
     * Forwards a sensor event report to handler as a message whose what is cmdtype.
     */
    @Override
    public void CallBack_ProcessEventSensorReport(String did, final byte[] msg, int cmdtype, int t_day, int t_of_day_sec, int status, int sensorType, int eventMsg, int msgType) {
        // Events are dropped unless this activity is the one currently running and the report is
        // for mDevUID; a null handler means the back key has closed the screen.
        if (MainCameraFragment.getRunningActivityName(SmartHomeListActivity.this.getClass().getSimpleName())) {
            if (did.equals(this.mDevUID) && handler != null) {

                Log.d("ddd", "xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype=" + cmdtype);

                // A negative eventMsg is ignored and nothing is queued.
                if (eventMsg < 0) {
                    return;
                }
                final Bundle bundle = new Bundle();
                // msg must be at least 21 bytes long, because byte 20 is sent on as alarm_mode.
                bundle.putInt("alarm_mode", msg[20]);
                bundle.putByteArray("data", msg);
                bundle.putString("requestDevice", did);
                bundle.putInt("cmdtype", cmdtype);
                // t_day is stored under the "Eventtype" key, which handleMessage reads as its
                // eventType.
                bundle.putInt("Eventtype", t_day);
                bundle.putInt("t_of_day_sec", t_of_day_sec);
                final Message message = new Message();
                message.what = cmdtype;
                message.setData(bundle);
                handler.sendMessage(message);
            }

        }
    }

    /**
     * Same forwarding as the sensor report, but for pushed events; alarm_mode comes from byte 16,
     * so msg needs at least 17 bytes, and alarmchannel is added.
     */
    @Override
    public void callBack_PushEventData(String did, byte[] msg, int cmdtype, int t_day, int t_of_day_sec, int status, int sensorType, int msgType, int alarmtype, int alarmchannel) {
        if (MainCameraFragment.getRunningActivityName(SmartHomeListActivity.this.getClass().getSimpleName())) {
            if (did.equals(this.mDevUID) && null != handler) {

                Log.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage(cmdtype=" + cmdtype);

                // A negative alarmtype means no event to show.
                if (alarmtype < 0) {
                    return;
                }
                final Bundle bundle = new Bundle();
                bundle.putInt("alarm_mode", msg[16]);
                bundle.putString("requestDevice", did);
                bundle.putByteArray("data", msg);
                bundle.putInt("cmdtype", cmdtype);
                bundle.putInt("Eventtype", t_day);
                bundle.putInt("t_of_day_sec", t_of_day_sec);
                bundle.putInt("alarmChannel", alarmchannel);
                final Message message = new Message();
                message.what = cmdtype;
                message.setData(bundle);
                if (null != handler) {
                    handler.sendMessage(message);
                }

            }
        }
    }

    /**
     * Main feed for the list replies: cmdtype becomes the message what, and eventType, saveIndex,
     * allCounts and endFlag travel under the keys that handleMessage reads.
     */
    @Override
    public void callBack433Data(String did, byte[] data, int cmdtype, int eventType, int allCounts, int saveIndex, int endFlag, int msgType, int status) {
        // Replies with a negative status, replies for another UID, and replies arriving after the
        // back key are dropped.
        if (MainCameraFragment.getRunningActivityName(SmartHomeListActivity.this.getClass().getSimpleName())
                && did.equals(this.mDevUID) && handler != null && status >= 0) {
            final Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            bundle.putInt("Eventtype", eventType);
            bundle.putInt("SaveIndex", saveIndex);
            bundle.putInt("Allcounts", allCounts);
            bundle.putInt("EndFlag", endFlag);
            final Message message = new Message();
            message.what = cmdtype;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }


    @Override
    public void callBackAudioData(byte[] pcm, int size, int what,long timestamp) {
    }

    @Override
    public void callBackH264Data(String did, byte[] h264, int type, int size, int IFrame, int w, int h, AVFrame frame) {
    }

    @Override
    public void playStartError(int error) {}

    @Override
    public void callBaceVideoData(String did, byte[] h264, int type, int size, int IFrame, int w, int h) {

    }

    @Override
    public void callBackCameraAdvanceInfo(String did, String account, String password, int MotionSensitivity, int EnvironmentMode, int Motionblocks, int Motionlevel, int GSensity, int ircut, int InputMode, int record_mode, int record_quality, int record_time, int wifistatus, int miscinfo, int office, int streamcount, int sdstatus, int memoryratio, int movestatus, int fishmode, int fishposition, int actfishmode, int faceflip, int platform, int rtspmode, int battery, int playmotime, int rotate_info, byte[] recordratio, String ddns_success_domine, String version, String build, String vendor, String product, int extraFlag) {

    }

    @Override
    public void callBackGetWIFIList(String did, byte[] data, int dataLen) {

    }

    @Override
    public void callBackIpcAllConfiguration(boolean success) {

    }

    @Override
    public void callBackRecordFileSearchResult(String did, byte[] RecordName, int recordType, long size, int year, int month, int day, int hour) {

    }

    @Override
    public void callBackMessageNotify(String uid, int msgType, int msgParam) {
    }

    @Override
    public void callBackSetSystemParamsResult(String uid, int paramType, int result) {

    }

    @Override
    public void callBackGetSystemParamsResult(String uid, int paramType, int ParamValue) {

    }

    /**
     * Created anew each time the add button is pressed; the match-code callbacks dismiss it when a
     * result arrives.
     */
    PairingDialog pairingDialog ;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            // Refresh: clear the list and request it again; the empty list is shown at once and
            // refilled by the 0x2103 event-3 replies.
            case R.id.right_image2:
                if (!mDevice.online) {
                    showToast(R.string.camer_offline);
                    return;
                }
                showDialog();
                // Clearing after sending the request still comes before any reply, because replies
                // are queued to this same main thread.
                sensorList.clear();
                MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8450,SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0,"".getBytes()), 16, mNvrChannel);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // Opens the pairing dialog; pairing itself starts only when the user picks one of its
            // options.
            case R.id.right_image:
                if (!mDevice.online) {
                    showToast(R.string.camer_offline);
                    return;
                }
                pairingDialog = new PairingDialog(this);
                pairingDialog.show();
                break;
            // Toggles addin_newarea; on shows the area-name field, off hides it, and the area list
            // stays hidden in both states.
            case R.id.switch_img:
                addin_newarea=!addin_newarea;
                if(addin_newarea) {
                    sensor_add_areaname_et.setVisibility(View.VISIBLE);
                    AlarmareaListview.setVisibility(View.GONE);
                    switchimage.setImageResource(R.drawable.setting_switch_on);
                }
                else
                {
                    sensor_add_areaname_et.setVisibility(View.GONE);
                    AlarmareaListview.setVisibility(View.GONE);
                    switchimage.setImageResource(R.drawable.setting_switch_off);
                }
                break;

            // Adds the named sensor after pairing: it validates the name, sends the add request
            // and then reloads the list.
            case R.id.sensor_add_bt:

                String AddSensorName = sensor_add_et.getText().toString().trim();

                // An empty trimmed name is rejected with a toast before any request is sent.
                if (AddSensorName.length() > 0) {
                    // The name must be under 32 bytes in the default charset: ten 3-byte UTF-8
                    // characters (30 bytes) pass, eleven (33 bytes) are rejected.
                    if (AddSensorName != null && AddSensorName.getBytes().length >= 32) {
                        ToastUtils.showShort(this, getString(R.string.input_tips));
                        return;
                    }
                    sersonBeanthis.setName(AddSensorName.getBytes());
                } else {
                    Toast.makeText(this, getText(R.string.inputeditname).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                mProgressBar.show();
                // Value 1 makes the 0x2103 event-2 reply show the add-success toast.
                isEditSensor=1;
                if(AddSensorName.equals("")){
                    AddSensorName="Device_";
                }

                sersonBeanthis.setName(AddSensorName.getBytes());
                int addarea=255;
                if(addin_newarea){
                    addarea=255;
                }
                else
                {
                }
                // The payload size field is 72 and the total length is 88, that is 16 + 72, the
                // same 16 the bare requests use.
                MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8450
                        , SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
                                .parseContent(0, 72,
                                        0, 1, tSENSOR_ALARM_ADD_INFO_STRUCT.parsesAddInfoType(AddSensorName.getBytes(), addarea
                                                , AddSensorName.trim().getBytes(), 0)), 88, mNvrChannel);

                isTime=false;
                // The popup closes before the reply, and progress is shown by mProgressBar and the
                // dialog opened below.
                popupWindow_group_add.dismiss();

                // The list is requested again at once so the new sensor shows up in the refreshed
                // list.
                MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8450,
                        SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0,"".getBytes()), 16, mNvrChannel);
                showDialog();
                sensorList.clear();
                break;

            case R.id.popup_create_group_cancel_d:
                popupWindow_group_del.dismiss();
                break;

            // Confirm button of the delete popup; it acts only in sensor-list mode, and in other
            // modes it just closes the popup.
            case R.id.popup_create_group_create_d:
                if (!mDevice.online) {
                    showToast(R.string.camer_offline);
                    return;
                }
                if(StringActivity.equals("SmartHomeListActivity")){

                    // The clear-all path starts from date_clear; the flag is cleared afterwards so
                    // later single deletes are not turned into clear-all.
                    if (date_clearall==true) {
                        // Sends the raw little-endian integer 1 as a 4-byte payload, followed by a
                        // fresh list request.
                        MainCameraFragment.channelManagement.Write433Data(mDevice.UID,
                                8450, Packet
                                        .intToByteArray_Little(1),
                                4, mNvrChannel);
                        MainCameraFragment.channelManagement.Write433Data(mDevice.UID,
                                8450,
                                SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0,"".getBytes()), 16, mNvrChannel);

                        sensorList.clear();
                        adapter.notifyDataSetChanged();
                        date_clearall=false;

                    } else  {

                        mProgressBar.show();
                        // Deletes the sensor stored by showDel, addressed by its index; the list
                        // is cleared and requested again so the removal shows after reload.
                        MainCameraFragment.channelManagement.Write433Data(mDevice.UID,
                                8450,
                                SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(1,
                                        0, sersonBeanthis.getbSensorIndex(), 0, Packet.intToByteArray_Little(0)), 16, mNvrChannel);

                        sensorList.clear();
                        adapter.notifyDataSetChanged();
                        date_clearall=false;

                        MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8450,
                                SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0,"".getBytes()), 16, mNvrChannel);

                    }
                }

                popupWindow_group_del.dismiss();
                break;
            case R.id.popup_create_group_cancel:
                popupWindow_group_edit.dismiss();
                break;

            // Confirm button of the rename popup; it uses the same name checks as the add path and
            // then sends the changed record.
            case R.id.popup_create_group_create:
                String change_editname = sensor_change_et.getText().toString().trim();
                if (change_editname.length() > 0) {
                    if (change_editname != null && change_editname.getBytes().length >= 32) {
                        ToastUtils.showShort(this, getString(R.string.input_tips));
                        return;
                    }
                    sersonBeanthis.setName(change_editname.getBytes());
                } else {
                    Toast.makeText(this, getText(R.string.inputeditname).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                mProgressBar.show();
                // Value 2 makes the 0x2103 event-2 reply show the update toast.
                isEditSensor=2;
                // The record from getsSensorInfoType carries the new name; length 56 is 16 plus
                // the 40-byte payload.
                MainCameraFragment.channelManagement.Write433Data(mDevice.UID,
                        8450, SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
                                .parseContent(2,40,
                                        sersonBeanthis.getbSensorIndex(),1,sersonBeanthis.getsSensorInfoType()),
                        56, mNvrChannel);
                popupWindow_group_edit.dismiss();
                break;

            // Arms clear-all mode and reuses the delete confirmation popup.
            case R.id.date_clear:
                date_clearall=true;
                popupWindow_group_del.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
                break;

            default:
                break;
        }
    }
    /**
     * Builds the delete confirmation popup, shared by single delete (showDel) and clear-all
     * (date_clear); its buttons route back to onClick.
     */
    public void initExitPopupWindow_Group_d(){
        popv_group_del = LayoutInflater.from(this).inflate(R.layout.popup_create_group_d, null);
        btn_createsss_del = (Button) popv_group_del.findViewById(R.id.popup_create_group_create_d);
        btn_cancelsss_del = (Button) popv_group_del.findViewById(R.id.popup_create_group_cancel_d);
        TextView delsonsertxt=(TextView)popv_group_del.findViewById(R.id.delsonsertxt);
        delsonsertxt.setText(getText(R.string.delsonsertxt));
        btn_createsss_del.setOnClickListener(this);
        btn_cancelsss_del.setOnClickListener(this);
        popupWindow_group_del = new PopupWindow(popv_group_del, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow_group_del.setFocusable(true);
        popupWindow_group_del.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_del.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_group_del.setOutsideTouchable(true);
        popupWindow_group_del.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow_group_del.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss() {
                popupWindow_group_del.dismiss();
            }
        });
        // Outside touches close the popup without running either button action.
        popupWindow_group_del.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    popupWindow_group_del.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Order matters: the lists and AlarmAreaadapter must exist before initView builds the popups
     * that use them, and the device lookup is postponed 500 ms.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sensor_list);

        // The handler field is built when the activity is constructed, so it is already usable
        // here.
        sensorList=new ArrayList<sSensorInfoType>();
        sensorList.clear();
        AlarmsensorList=new ArrayList<sSensorInfoType>();
        AlarmsensorList.clear();
        AlarmList=new ArrayList<sDefenceAreaInfoType>();
        AlarmList.clear();
        AlarmAreaadapter =new DefenceAreaAdapter2(SmartHomeListActivity.this,SmartHomeListActivity.this, AlarmList);
        // Builds all views and popups before any message can reach handler.
        initView();

        // Message 1 matches no case, so it only runs the empty-list check at the end of
        // handleMessage, which shows the no-sensor tip at start.
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);

        // Registers for system-parameter results before the 500 ms delayed setup sends any
        // request.
        MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataFromFather();
            }
        },500);
        // The push listener is set last; results that come before it is set go only through the
        // 0x2001 message path.
        initListenPushMatchcode();
    }


    /**
     * Clears the global pairing flag so that a pairing left unfinished here does not stay marked
     * as running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UbiaApplication.ISMATCHCODING = false;
    }

    /**
     * Any key press stops the pairing countdown; back also detaches the handler before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        isTime=false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // With handler null, later device callbacks see the null and drop their events
                // instead of updating a closing screen.
                handler=null;
                SmartHomeListActivity.this.finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles, on the main thread, every device reply forwarded by the callbacks: pairing results
     * (0x2001), sensor list and edit results (0x2103) and area data (0x2107).
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        private void ChangeDelList()
        {
            try
            {
                for (Iterator iterator = sensorList.iterator(); iterator.hasNext();)
                {
                    sSensorInfoType person = (sSensorInfoType) iterator.next();

                    if (person.getbSensorIndex() == sersonBeanthis.getbSensorIndex())
                    {
                        sensorList.remove(person);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        private void ChangeList(sSensorInfoType AddSensor){
            boolean flag = false;
            for (Iterator iterator = sensorList.iterator(); iterator.hasNext();)
            {
                sSensorInfoType person = (sSensorInfoType) iterator.next();

                if (person.getbSensorIndex() == AddSensor.getbSensorIndex())
                {
                    flag = true;
                    break;
                }
            }
            if (!flag)
            {
                sensorList.add(AddSensor);

            }
        }
        // msg.what is the device command type; eventType picks the sub-case, and EndFlag 1 marks
        // the last message of a reply.
        @Override
        public void handleMessage(android.os.Message msg)
        {
            // Keys missing from a message read as 0 or null, so a message without "EndFlag" is
            // handled as a data message rather than the end marker.
            final Bundle data = msg.getData();
            String requestDevice = data.getString("requestDevice");
            int cmdType = msg.what;
            int eventType = data.getInt("Eventtype");
            int SaveIndex = data.getInt("SaveIndex");
            int Allcounts = data.getInt("Allcounts");
            byte[] getdata = data.getByteArray("data");
            int isAllData = data.getInt("EndFlag");

            switch (cmdType) {
                // Pairing result sent through the 433 path; it acts only while ISMATCHCODING is
                // set, meaning PairingDialog's countdown reached its first tick.
                case 0x2001:
                    if (pairingDialog != null) {
                        pairingDialog.dismiss();
                    }
                    // eventType 0 opens the naming popup for a new sensor; unlike the push success
                    // path, ISMATCHCODING is left set here.
                    if (UbiaApplication.ISMATCHCODING)
                        if (eventType == 0) {
                            try {
                                sersonBeanthis = new sSensorInfoType();
                                popupWindow_group_add.showAtLocation(popv_group_add,
                                        Gravity.CENTER, 0, 0);
                                mListprogressBar.setVisibility(View.GONE);
                                Log.v("PushData", "PushData 没有对过");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    // eventType 2 means the sensor was already paired; matching is stopped and the
                    // countdown thread ends.
                    if (UbiaApplication.ISMATCHCODING
                            && eventType == 2) {
                        ToastUtils.showShort(SmartHomeListActivity.this, R.string.setting_sensor_hascode);
                        UbiaApplication.ISMATCHCODING = false;
                        Log.v("PushData", "PushData 已经对过");
                        MainCameraFragment.channelManagement.Write433Data(mDevice.UID,
                                8458,
                                Packet.intToByteArray_Little(2), 4, mNvrChannel
                        );
                        isTime = false;
                    }
                    break;

            // Replies to sensor list and edit requests; eventType 1 follows a delete, 2 an add or
            // rename, and 3 carries list data.
            case 0x2103:
                switch (eventType) {
                    // Delete result: the success toast and dialog close wait for the end marker,
                    // while the empty view is updated for every message.
                    case 1:
                        mProgressBar.dismiss();
                        if (isAllData == 1) {
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            ToastUtils.showShort(SmartHomeListActivity.this, R.string.del_success);

                            if (sensorList.size() > 0) {
                                ll_no_smart_home_tips.setVisibility(View.GONE);
                                senor_list_rl.setVisibility(View.VISIBLE);
                            } else {
                                ll_no_smart_home_tips.setVisibility(View.VISIBLE);
                                senor_list_rl.setVisibility(View.GONE);
                            }
                        } else {
                            if (sensorList.size() > 0) {
                                ll_no_smart_home_tips.setVisibility(View.GONE);
                                senor_list_rl.setVisibility(View.VISIBLE);
                            } else {
                                ll_no_smart_home_tips.setVisibility(View.VISIBLE);
                                senor_list_rl.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // Add or rename result; isEditSensor decides which toast is shown, and it is
                    // reset only on the end marker.
                    case 2:
                        mProgressBar.dismiss();
                        if (isAllData == 1) {
                            // The update toast needs a non-empty list and a pending rename.
                            if (sensorList != null && sensorList.size() > 0 && isEditSensor == 2) {
                                ToastUtils.showShort(SmartHomeListActivity.this, R.string.update_success);
                                adapter.notifyDataSetChanged();
                            }
                            if (isEditSensor == 1) {
                                ToastUtils.showShort(SmartHomeListActivity.this, R.string.addscuess);
                            }
                            if (sensorList.size() > 0) {
                                ll_no_smart_home_tips.setVisibility(View.GONE);
                                senor_list_rl.setVisibility(View.VISIBLE);
                            } else {
                                ll_no_smart_home_tips.setVisibility(View.VISIBLE);
                                senor_list_rl.setVisibility(View.GONE);
                            }
                            isEditSensor = 0;
                        }
                        break;
                    // List data: the end marker closes the spinner and refreshes the adapter, and
                    // other messages append the records they carry.
                    case 3:
                        mProgressBar.dismiss();
                        if (isAllData == 1) {
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            mListprogressBar.setVisibility(View.GONE);
                            if (!StringActivity.equals("SmartHomeListActivity")) {
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.v("main", "sssssssssssssssssssssssssssssssssss");
                            int currentSize = getdata.length;
                            // A chunk whose length is not a multiple of 40 is dropped entirely,
                            // and the return also skips the empty-view check at the end.
                            if (currentSize % 40 == 0) {
                                // each sensor record is 40 bytes
                                int sensorCount = Math.min(Allcounts, currentSize / 40);
                                // Allcounts caps the records taken: 120 bytes with Allcounts 5
                                // give 3 sensors, and with Allcounts 2 they give 2, so the last 40
                                // bytes are ignored.
                                for (int j = 0; j < sensorCount; j++) {
                                    byte[] sensorArray = new byte[40];
                                    System.arraycopy(getdata, j * 40 + 0, sensorArray, 0, sensorArray.length);
                                    sSensorInfoType temp = new sSensorInfoType(sensorArray);
                                    // Records are appended without checking for duplicates; the
                                    // list is cleared before each request.
                                    sensorList.add(temp);
                                }
                            } else {
                                return;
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
                        }
                        break;
                    default:
                        break;
                }

                break;

            // Area replies; cases 0, 1, 4 and 5 only refresh the sensor adapter when the end
            // marker comes.
            case 0x2107:
                switch (eventType) {
                    case 0:
                        if (isAllData == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        if (isAllData == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // Area list data: the end marker closes the spinner and refreshes the area
                    // adapter, and other messages append whole 36-byte records.
                    case 2: {
                        if (isAllData == 1) {
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            mListprogressBar.setVisibility(View.GONE);
                            AlarmAreaadapter.notifyDataSetChanged();
                            break;
                        }
                        try {
                            Log.v("R", "AlarmAreaData.getName() = " + new String(getdata, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // each defence area record is 36 bytes
                        int areaCount = Math.min(Allcounts, getdata.length / 36);
                        // Example: 80 bytes with Allcounts 3 give 2 areas, because 80 / 36 is 2,
                        // and the last 8 bytes are ignored.
                        for (int j = 0; j < areaCount; j++) {
                            byte[] areaArray = new byte[36];
                            System.arraycopy(getdata, j * 36 + 0, areaArray, 0, areaArray.length);
                            sDefenceAreaInfoType area = new sDefenceAreaInfoType(areaArray);
                            try {
                                Log.v("R", "AlarmAreaData.getName() = " + new String(area.getName(), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            AlarmList.add(area);
                        }
                        AlarmAreaadapter.notifyDataSetChanged();
                        mListprogressBar.setVisibility(View.GONE);
                        break;
                    }
                    // Single area record: at most the first 36 bytes are copied, and a shorter
                    // payload leaves the rest of the new array as zeros.
                    case 3: {
                        if (isAllData == 1) {
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        byte[] areaArray = new byte[36];
                        // Copying min(length, 36) bytes means a short or long payload cannot
                        // overrun either array.
                        System.arraycopy(getdata, 0, areaArray, 0, Math.min(getdata.length, areaArray.length));
                        sDefenceAreaInfoType area = new sDefenceAreaInfoType(areaArray);
                        try {
                            Log.v("R", "AlarmAreaData.getName() = " + new String(area.getName(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        AlarmList.add(area);
                        mListprogressBar.setVisibility(View.GONE);
                        break;
                    }
                    case 4:
                        if (isAllData == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 5:
                        if (isAllData == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // Same single-record parsing as case 3, but the end marker also closes the
                    // spinner.
                    case 6: {
                        if (isAllData == 1) {
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        byte[] areaArray = new byte[36];
                        System.arraycopy(getdata, 0, areaArray, 0, Math.min(getdata.length, areaArray.length));
                        sDefenceAreaInfoType area = new sDefenceAreaInfoType(areaArray);
                        try {
                            Log.v("R", "AlarmAreaData.getName() = " + new String(area.getName(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        AlarmList.add(area);
                        mListprogressBar.setVisibility(View.GONE);
                        break;
                    }
                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // Runs after every message that reaches this point, so the no-sensor tip and the list
        // always follow the current size of sensorList.
        if (sensorList.size() > 0) {
            ll_no_smart_home_tips.setVisibility(View.GONE);
            senor_list_rl.setVisibility(View.VISIBLE);
        } else {
            ll_no_smart_home_tips.setVisibility(View.VISIBLE);
            senor_list_rl.setVisibility(View.GONE);
        }


        super.handleMessage(msg);
        }
    };


    /**
     * The area callbacks only log the area name, decoded with the default charset.
     */
    @Override
    public void showDel(sDefenceAreaInfoType item) {
        Log.d("ddd", "xiao showDel  " + new String(item.getName()));
    }

    @Override
    public void showEdit(sDefenceAreaInfoType item) {
        Log.d("ddd", "xiao showEdit   " + new String(item.getName()));
    }

    @Override
    public void showLiandong(sDefenceAreaInfoType item) {
        Log.d("ddd", "xiao showLiandong " + new String(item.getName()));
    }
    /**
     * Stores the sensor to delete and opens the confirmation popup; the delete request is sent
     * only when its confirm button is pressed.
     */
    @Override
    public void showDel(sSensorInfoType  sensorname) {
        this.sersonBeanthis=sensorname;
        popupWindow_group_del.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);

    }
    /**
     * Opens the rename popup only in sensor-list mode; in other modes it only stores the sensor.
     */
    @Override
    public void showEdit(sSensorInfoType  sensorname)
    {
        this.sersonBeanthis = sensorname;
        if(StringActivity.equals("SmartHomeListActivity")){
            // String.trim removes every char up to U+0020, including NUL padding, so the field
            // shows the name without the record's fixed-length fill.
            sensor_change_et.setText(new String(sersonBeanthis.getName()).trim());

            ((TextView) popv_group_edit.findViewById(R.id.setting_sensor_nameid)).setText(getText(R.string.setting_sensor_name));

            popupWindow_group_edit.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);

        }
    }

    @Override
    public void showLiandong(sSensorInfoType sensorname) {
    }

    /**
     * Each call builds a new spinner and replaces the progressDialog field; the list handlers
     * cancel whichever instance is stored when an end marker arrives.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(SmartHomeListActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
        // The spinner cannot be closed by touching outside it, only by the handlers or the back
        // key.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Opens the preset binding dialog for one sensor; a null sensor does nothing.
     */
    public void sensorAddPreset(sSensorInfoType sersonBeanthis) {
        this.sersonBeanthis = sersonBeanthis;
        if (null != this.sersonBeanthis) {
            // The dialog needs the full preset list, so until its end marker has arrived only a
            // toast is shown.
            if (isGetPresetListSuccess) {
                // The dialog is created once and reused, so later calls show it with the current
                // sersonBeanthis.
                if (null == mSensorAddPresetDialog) {
                    mSensorAddPresetDialog = new SensorAddPresetDialog(this);
                }
                mSensorAddPresetDialog.show();

            } else {
                ToastUtils.showLong(SmartHomeListActivity.this, getString(R.string.get_preset_list));
            }
        }
    }

    /**
     * Lists the camera presets, marks the one the current sensor is bound to, and sends bind or
     * unbind requests; results come back through CallBack_SetSensorAddPreset and
     * CallBack_DelSensorToPreset.
     */
    class SensorAddPresetDialog extends Dialog implements View.OnClickListener {
        private ListView presetListLv;
        /**
         * Java runs field initializers after Dialog's constructor, so getContext() already returns
         * the context here.
         */
        SensorAddPresetAdapter adapter = new SensorAddPresetAdapter(getContext());

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_sensor_preset_panel);
            findViewById(R.id.bn_cancel).setOnClickListener(this);
            findViewById(R.id.bn_canel_bind).setOnClickListener(this);
            presetListLv = (ListView) findViewById(R.id.preset_list);
            presetListLv.setAdapter(adapter);
        }

        public SensorAddPresetDialog(Context context) {
            super(context, R.style.preset_dialog);
        }

        /**
         * Refreshing after super.show() redraws the binding marks for whichever sensor is current,
         * because the dialog is reused.
         */
        @Override
        public void show() {
            super.show();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bn_cancel:
                    dismiss();
                    break;
                case R.id.bn_canel_bind:
                    // 15 marks a sensor with no preset, so there is nothing to unbind.
                    if (sersonBeanthis.getbPresetIndex() == 15) {
                        ToastUtils.showLong(getContext(), R.string.no_bind_preset);
                        return;
                    }
                    // Unbinds the sensor from its current preset; the dialog stays open until the
                    // delete callback reports success.
                    MainCameraFragment.channelManagement.sensorDelPreset(mDevUID, sersonBeanthis.getbPresetIndex(), sersonBeanthis.getbSensorIndex(), 0, mNvrChannel);
                    break;
            }
        }

        /**
         * Adapter over the activity's presetList; it reads sersonBeanthis on every getView to
         * decide which row shows the bound label.
         */
        class SensorAddPresetAdapter extends BaseAdapter {
            private Context mContext;

            public SensorAddPresetAdapter(Context context) {
                this.mContext = context;
            }

            @Override
            public int getCount() {
                // A null list counts as empty.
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
             * Reuses recycled rows through the ViewHolder stored in the view's tag.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_sensor_add_preset, null);
                    viewHolder = new ViewHolder();
                    viewHolder.presetNameTv = (TextView) convertView.findViewById(R.id.preset_name_tv);
                    viewHolder.binding_tv = (TextView) convertView.findViewById(R.id.binding_tv);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                final PresetInfo mPresetInfo = presetList.get(position);
                viewHolder.presetNameTv.setText(mPresetInfo.getPresetName());
                // Only the row whose preset index equals the sensor's current one shows the bound
                // label.
                if (sersonBeanthis.getbPresetIndex() == mPresetInfo.getPresetIndex()) {
                    viewHolder.binding_tv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.binding_tv.setVisibility(View.GONE);
                }

                // A new listener is attached on every bind, so a recycled row always acts on the
                // preset it currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sersonBeanthis.getbPresetIndex() == mPresetInfo.getPresetIndex()) {
                            ToastUtils.showLong(getContext(), R.string.binded);
                        } else {
                            // Stored before the request so that CallBack_SetSensorAddPreset can
                            // apply it to sensorList on success.
                            mNewPresetIndex = mPresetInfo.getPresetIndex();
                            MainCameraFragment.channelManagement.sensorAddPreset(mDevUID, mPresetInfo.getPresetIndex(), sersonBeanthis.getbSensorIndex(), 0, mNvrChannel);
                        }
                    }
                });
                return convertView;
            }

            class ViewHolder {
                TextView presetNameTv;
                TextView binding_tv;
            }
        }
    }

    /**
     * Full-screen pairing flow: the user picks one of two pairing options, a 15-second countdown
     * starts, the pairing command goes out on the first tick, and a retry view appears if no
     * result stops the timer.
     */
    public class PairingDialog extends Dialog  implements View.OnClickListener {
        private RelativeLayout retry_rl;
        private RelativeLayout pairing_rl;
        private FrameLayout add_tips_fl;
        private FrameLayout add_tips_remote_fl;
        private LinearLayout add_ll;
        private FrameLayout add_pairing_fl;
        private FrameLayout retry_tips_fl;
        private ImageView add_pairing_iv;
        private TextView add_pairing_tv;
        /**
         * Seconds left, written by the UI thread and decremented by MyTimeThread; every start
         * resets it to 15.
         */
        private int time = 15;
        MediaPlayer alarmAudio;
        boolean IsSound = true;
        private boolean isRemoteControl =false;
        /**
         * Created on the main thread with the dialog; MyTimeThread posts 2 for each tick and 1
         * when the countdown runs out.
         */
        private Handler MyHandLer = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                // Timeout: stops matching on the device and switches to the retry view.
                if (msg.what == 1)
                {
                    UbiaApplication.ISMATCHCODING = false;
                    MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8458, SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, mNvrChannel);
                    setRetry();
                }
                else if(msg.what == 2)
                {
                    add_pairing_tv.setText(time + "");
                    // The first tick, one second after start, is when ISMATCHCODING is set, the
                    // prompt sound plays and the pairing command is sent.
                    if(time == 14)
                    {
                        if (IsSound){
                            UbiaApplication.ISMATCHCODING = true;
                            // Picks the prompt recording by the app's region setting.
                            if (UbiaApplication.isChinaSetting()){
                                alarmAudio = MediaPlayer.create(SmartHomeListActivity.this,R.raw.connecting_ch1);
                            }
                            else {
                                alarmAudio = MediaPlayer.create(SmartHomeListActivity.this,R.raw.connecting);
                            }
                            alarmAudio.setLooping(false);
                            alarmAudio.start();
                            // The first argument of parseContent tells the two pairing options
                            // apart: 1 for the remote option and 0 for the other.
                            if (isRemoteControl){
                                MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8458, SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(1, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, mNvrChannel);
                            }else {
                                MainCameraFragment.channelManagement.Write433Data(mDevice.UID, 8458, SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, mNvrChannel);
                            }

                            // The player is released 2 seconds later rather than on completion;
                            // the null check covers a release that already happened.
                            MyHandLer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (alarmAudio != null) {
                                        alarmAudio.release();
                                        alarmAudio = null;
                                    }
                                }
                            } ,2000);
                        }
                    }
                }
            }
        };
        public PairingDialog(Context context) {
            super(context, R.style.dialog_fullscreen);
        }

        /**
         * Both start options reset the countdown and record which pairing command to send; retry
         * keeps the previous choice.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_tips_fl:
                    isRemoteControl =false;
                    isTime =false;
                    time = 15;
                    startPairing();
                    break;
                case R.id.add_tips_remote_fl:
                    isRemoteControl =true;
                    isTime =false;
                    time = 15;
                    startPairing();
                    break;
                // Retry switches back to the pairing view and restarts the countdown; the previous
                // thread has already stopped, since timeout clears isTime.
                case R.id.retry_tips_fl:
                    pairing_rl.setVisibility(View.VISIBLE);
                    retry_rl.setVisibility(View.GONE);
                    time = 15;
                    startPairing();
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View dialog = getLayoutInflater().inflate(R.layout.fragment_add_sensor, null);
            retry_rl = (RelativeLayout) dialog.findViewById(R.id.retry_rl);
            pairing_rl = (RelativeLayout) dialog.findViewById(R.id.pairing_rl);
            add_tips_fl = (FrameLayout) dialog.findViewById(R.id.add_tips_fl);
            add_tips_remote_fl = (FrameLayout) dialog.findViewById(R.id.add_tips_remote_fl);
            add_ll = (LinearLayout) dialog.findViewById(R.id.add_ll);
            add_pairing_fl = (FrameLayout) dialog.findViewById(R.id.add_pairing_fl);
            retry_tips_fl = (FrameLayout) dialog.findViewById(R.id.retry_tips_fl);
            add_pairing_iv = (ImageView) dialog.findViewById(R.id.add_pairing_iv);
            add_pairing_tv = (TextView) dialog.findViewById(R.id.add_pairing_tv);

            add_tips_fl.setOnClickListener(this);
            add_tips_remote_fl.setOnClickListener(this);
            retry_tips_fl.setOnClickListener(this);
            setContentView(dialog);
        }

        /**
         * Hides the countdown and shows the retry option.
         */
        private void setRetry() {
            pairing_rl.setVisibility(View.GONE);
            retry_rl.setVisibility(View.VISIBLE);
        }

        /**
         * Replaces the option buttons with a spinning countdown and starts the timer thread;
         * isTime must be true before the thread starts, or its loop ends at once.
         */
        private void startPairing() {
            add_ll.setVisibility(View.GONE);
            add_pairing_fl.setVisibility(View.VISIBLE);
            Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_rotation);
            add_pairing_iv.setAnimation(rotation);
            isTime =true;
            add_pairing_tv.setText("15");
            new MyTimeThread().start();
        }
        /**
         * Counts the pairing time down once per second.
         */
        class MyTimeThread extends  Thread{
            @Override
            public void run() {
                // Each tick sleeps one second, decrements time and posts message 2; from 15 it
                // reaches 0 after 15 ticks, and the timeout message follows one second later.
                while(isTime){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Clearing isTime from outside ends the loop only at its next check, so one
                    // more tick can still be posted.
                    time--;
                    MyHandLer.sendEmptyMessage(2);
                    // At zero the thread sends the timeout message and ends its own loop.
                    if(time==0){
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        MyHandLer.sendEmptyMessage(1);
                        isTime =false;
                    }
                }
                super.run();
            }
        }

    }


}
