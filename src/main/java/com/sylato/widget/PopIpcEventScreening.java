/*
 * Builds a full-screen popup where the user picks a time range, one camera from
 * MainCameraFragment.DeviceList and one event type. goNext checks these choices and sends them to
 * the caller's Handler as message 1001, with startTime, endTime, an optional deviceUid and
 * eventType in its Bundle. Each time field opens a second popup holding a WheelMain date-time
 * wheel; the confirmed text goes back into the field and is parsed into starttime or endtime,
 * which also set the wheel's starting position the next time. Row taps in the device list set
 * selectPosition and uid, and goNext, the SD-card status dialog and the format request all read
 * them. On a non-live screen, a camera that has SD data first gets a status dialog driven by its
 * mdata array, and the format result comes back through the one BridgeService callback here that
 * has a body.
 */
package com.sylato.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.BridgeService;
import com.sylato.EventIpcShowUpActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;

import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.timewheeltools.ScreenInfo;
import kankan.wheel.widget.timewheeltools.WheelMain;

/**
 * Implements the BridgeService callback interface so it can receive the SD-format result. It is
 * also its own click listener for cancel, confirm and the two time fields, and its own check
 * listener for the four event boxes.
 */
public class PopIpcEventScreening extends PopupWindow implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BridgeService.CallBack_GSetSystemParmCallbackResult {
    private Context  mContext;
    private EditText etStartTime;
    private EditText etEndTime;
    private CheckBox ck_all_event;
    private CheckBox ck_day_event;
    private CheckBox ck_motion_event;
    private CheckBox io_alarm_event;
    private ListView mLvDeviceList;
    private PopupWindow popWindow;
    private List<DeviceInfo> deviceInfos;
    private DeviceAdapter     mAdapter;
    /**
     * Index into deviceInfos of the chosen camera. -1 means none is chosen, which blocks confirm
     * on non-live screens and blocks goNext while the camera list is shown.
     */
    private int               selectPosition  = -1;
    public static final int EVENT_TYPE_MOTON = 0;
    public static final int EVENT_TYPE_ALLDAY = 1;
    public static final int EVENT_TYPE_ALARM= 2;
    public static final int EVENT_TYPE_ALL= 0xff;
    /**
     * Set only in goNext from whichever box is checked; it stays -1 until then.
     */
    private int eventType = -1;
    private Handler  mHandler;
    /**
     * The date-time picker popup currently open. It is replaced each time a time field is tapped,
     * and the main popup's dismiss listener closes it too.
     */
    private PopupWindow mPopupWindowDialog;
    private Button cacel;
    private Button determine;
    private LinearLayout ll_event_search;
    View popupView;
    private ScrollView sc_event_search;
    private WheelMain wheelMain;
    private View conentView;
    private LinearLayout ll_device_list;
    /**
     * When false, the device list is hidden, goNext skips the selection check and deviceUid is
     * left out of the Bundle.
     */
    private boolean isShowCameraList = true;
    LayoutInflater inflater;
    /**
     * Range bounds in epoch milliseconds. They set the wheels' starting values and are updated
     * when a wheel choice is confirmed.
     */
    long starttime ;
    long endtime ;
    /**
     * Scratch fields for the wheel's initial values. MONTH from Calendar is zero-based, so January
     * is 0.
     */
    int  year;
    int  month;
    int  day;
    int  hour;
    int  min ;
    View parent;
    /**
     * UID of the tapped camera, used by the format request and by the device-info request that
     * follows a successful format.
     */
    public String uid;


    /**
     * Values below 1000 for starttime or endtime count as unset and are replaced in initView. With
     * a null context nothing is built and every view field stays null.
     */
    public PopIpcEventScreening(Activity context, View anchor, Handler handler,long starttime,long endtime) {
        if (context != null) {
            this.starttime = starttime;
            this.endtime = endtime;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            conentView = inflater.inflate(R.layout.popup_screening_ipc_event, null);
            mContext = context;
            parent = anchor;
            mHandler = handler;
            // The current date and time fill the wheel fields first; each tap on a time field then
            // overwrites them from its own bound.
            Calendar calendar = Calendar.getInstance();
            year  = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day   = calendar.get(Calendar.DAY_OF_MONTH);
            hour  = calendar.get(Calendar.HOUR_OF_DAY);
            min   = calendar.get(Calendar.MINUTE);
            // 设置popWindow显示View
            this.setContentView(conentView);
            // 设置popWindow的宽和高充满父布局
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置可获取焦点，外部点击不响应
            this.setFocusable(true);
            this.setOutsideTouchable(false);
            this.update();
            // An alpha of 0x66 is 102 of 255, so this is a black veil about 40% opaque behind the
            // form.
            this.setBackgroundDrawable(new ColorDrawable(0x66000000));
            // 设置弹出窗体的动画效果
            this.setAnimationStyle(R.style.AnimationPopEvent);

            // initView reads conentView and the two time bounds set above, so it must run after
            // them.
            initView();
            // Together with setOutsideTouchable(false), consuming ACTION_OUTSIDE keeps the popup
            // open on outside taps. It closes through cancel, the toggle in showPopupWindow or
            // another dismiss call.
            this.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_OUTSIDE:
                        // 拦截外部点击
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Asks for confirmation, then sends the format request for uid through the shared
     * channelIpcManagement; the outcome arrives later in CallBack_SetFormatSDParamCallback. The
     * cancel handler is empty, so that button only closes the dialog.
     */
    private void formatSDCard(){
        new AlertDialog.Builder(mContext)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(mContext.getText(R.string.tips_warning))
                .setMessage(mContext.getText(R.string.tips_format_sdcard_confirm))
                .setPositiveButton(mContext.getText(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MainCameraFragment.channelIpcManagement.FormatSD(uid);
                    }
                })
                .setNegativeButton(mContext.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
    }
    /**
     * Binds every view of the layout, fills the time fields and the device list, and checks the
     * all-events box by default. The dismiss listener at the end closes any open picker along with
     * the main popup.
     */
    private void initView() {
        etStartTime = (EditText) conentView.findViewById(R.id.et_screening_starttime);
        etStartTime.setOnClickListener(this);

        // Bounds under 1000 ms are treated as missing. End becomes now, and start becomes now
        // minus 1*60*60*1000 = 3,600,000 ms, which is one hour earlier.
        if(endtime < 1000)
            endtime = System.currentTimeMillis() ;
        if(starttime < 1000)
            starttime = System.currentTimeMillis() - 1 * 60 * 60 * 1000;

        // Both fields use the same minute-precision pattern that goNext and bottomBtn parse back,
        // so seconds are dropped.
        String endTimeText = DateUtils.getStringTime(endtime, "yyyy-MM-dd HH:mm");
        String starttimeText = DateUtils.getStringTime(starttime, "yyyy-MM-dd HH:mm");

        etStartTime.setText(starttimeText);

        etEndTime = (EditText) conentView.findViewById(R.id.et_screening_endtime);
        etEndTime.setOnClickListener(this);
        etEndTime.setText(endTimeText);


        mLvDeviceList = (ListView) conentView.findViewById(R.id.lv_screening_device);
        // The adapter keeps this list reference, so after notifyDataSetChanged the rows reflect
        // later changes made to the same list object.
        deviceInfos = MainCameraFragment.DeviceList;
        mAdapter = new DeviceAdapter(deviceInfos);
        mLvDeviceList.setAdapter(mAdapter);
        // Must follow setAdapter, because the height is computed from the adapter's rows.
        setListViewHeightBasedOnChildren(mLvDeviceList);

        ck_all_event = (CheckBox) conentView.findViewById(R.id.ck_all_event);
        ck_day_event = (CheckBox) conentView.findViewById(R.id.ck_day_event);
        ck_motion_event = (CheckBox) conentView.findViewById(R.id.ck_motion_event);
        io_alarm_event = (CheckBox) conentView.findViewById(R.id.io_alarm_event);
        // The box is checked before its listener is attached, so this default does not run
        // onCheckedChanged.
        ck_all_event.setChecked(true);
        ck_all_event.setOnCheckedChangeListener(this);
        ck_day_event.setOnCheckedChangeListener(this);
        ck_motion_event.setOnCheckedChangeListener(this);
        io_alarm_event.setOnCheckedChangeListener(this);

        conentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        conentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        ll_device_list = (LinearLayout)conentView.findViewById(R.id.ll_device_list);

        sc_event_search = (ScrollView) conentView.findViewById(R.id.sc_event_search);

        ll_event_search = (LinearLayout) conentView.findViewById(R.id.ll_event_search);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupWindowDialog != null) {
                    if(mPopupWindowDialog.isShowing()) {
                        mPopupWindowDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Posting defers the scroll until queued layout work has run, so the measured heights are
     * current. The Handler binds to the calling thread's Looper, so the caller must be on a thread
     * that has one, such as the UI thread. Example: an inner view measured at 1800 px inside a
     * 1200 px scroll view gives scrollTo(0, 600); a shorter inner view clamps the offset to 0.
     */
    public static void scrollToBottom(final View scroll, final View inner) {

        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(0, offset);
            }
        });
    }


    /**
     * Closes the given popup if it is showing; a null or already closed popup is ignored.
     */
    public void dismissPopupWindow(PopupWindow mPopupWindow) {
        if(mPopupWindow != null) {
            if(mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Makes the four boxes behave as a radio group: checking one unchecks the other three. Those
     * setChecked(false) calls re-enter this method with isChecked false, which changes nothing
     * further. Unchecking the only checked box leaves none checked, and goNext rejects that.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.ck_all_event:
            if (isChecked) {
                ck_day_event.setChecked(false);
                ck_motion_event.setChecked(false);
                io_alarm_event.setChecked(false);
            }
            // The box already holds isChecked here, so this call sets no new state and fires no
            // further callback.
            ck_all_event.setChecked(isChecked);
            break;
        case R.id.ck_day_event:
            if (isChecked) {
                ck_all_event.setChecked(false);
                ck_motion_event.setChecked(false);
                io_alarm_event.setChecked(false);
            }
            ck_day_event.setChecked(isChecked);
            break;
        case R.id.ck_motion_event:
            if (isChecked) {
                ck_all_event.setChecked(false);
                ck_day_event.setChecked(false);
                io_alarm_event.setChecked(false);
            }
            ck_motion_event.setChecked(isChecked);
            break;
            case R.id.io_alarm_event:
                if (isChecked) {
                    ck_all_event.setChecked(false);
                    ck_day_event.setChecked(false);
                    ck_motion_event.setChecked(false);
                }
                io_alarm_event.setChecked(isChecked);
                break;
        default:
            break;
        }
    }

    //校验筛选条件并发送搜索消息
    public void goNext(){
        // Checks run in order and stop at the first failure with a toast: empty start, empty end,
        // end not after start, no camera chosen, no event type.
        if (StringUtils.isEmpty(etStartTime.getText().toString())) {
            ToastUtils.showShort(mContext, mContext.getText(R.string.please_select_camera_alarm_starttime));
            return;
        }
        if (StringUtils.isEmpty(etEndTime.getText().toString())) {
            ToastUtils.showShort(mContext, mContext.getText(R.string.please_select_camera_alarm_endtime));
            return;
        }
        // Comparing the text works because the zero-padded yyyy-MM-dd HH:mm form sorts the same
        // way as time. Equal strings give 0, so a range of zero length is refused as well.
        if (etEndTime.getText().toString().compareTo(etStartTime.getText().toString()) <= 0) {
            ToastUtils.showShort(mContext, mContext.getText(R.string.endtime_cant_less_than_starttime));
            return;
        }
        if(isShowCameraList) {
            if (selectPosition < 0) {
                ToastUtils.showShort(mContext, mContext.getText(R.string.select_device_online));
                return;
            }
        }

        // The all box sends EVENT_TYPE_ALL (0xff) and the motion box sends EVENT_TYPE_ALLDAY's
        // value 1. The day box sends the literal 0 and the IO-alarm box sends the literal 4.
        if (ck_all_event.isChecked()) {

            eventType = EVENT_TYPE_ALL;
        } else if (ck_day_event.isChecked()) {
            eventType = 0x00;
        } else if (ck_motion_event.isChecked()) {
            eventType = EVENT_TYPE_ALLDAY;
        } else if (io_alarm_event.isChecked()){
            eventType = 0x04;
        }  else {
            ToastUtils.showShort(mContext, mContext.getText(R.string.select_device_eventtype));
            // Brings the bottom of the form into view after the toast.
            scrollToBottom(sc_event_search, ll_event_search);
            return;
        }

        Message  message = new Message();
        Bundle   bundle  = new Bundle();
        // Times are parsed again from the field text rather than taken from starttime/endtime, so
        // they carry minute precision.
        bundle.putLong("startTime",DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText().toString()));
        bundle.putLong("endTime",DateUtils.getLongTime("yyyy-MM-dd HH:mm",etEndTime.getText().toString()));
        // Read from the outer deviceInfos, which showPopupWindow reassigns before each showing.
        if(isShowCameraList)
            bundle.putString("deviceUid", deviceInfos.get(selectPosition).UID);
         bundle.putInt("eventType",eventType);

        message.setData(bundle);
        // The receiving Handler must handle what 1001 and read these four Bundle keys.
        message.what = 1001;
        mHandler.sendMessage(message);

    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_cancel:
            // dismiss.

            dismiss();
            break;
        case R.id.tv_confirm:
            // search.
            if(!((EventIpcShowUpActivity)mContext).getIntent().getBooleanExtra("isLive",false)) {
                if (selectPosition == -1) {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.mselect_camera));
                    break;
                }
                // hasData means the device reported SD card status in mdata. The status dialog is
                // shown, and when mdata[0] is 0 and the dialog does not send the search itself, it
                // is also sent straight away.
                DeviceInfo dinfo = deviceInfos.get(selectPosition);
                if (dinfo.hasData) {
                    View mainPopView = ((EventIpcShowUpActivity) (mContext)).view.findViewById(R.id.pop_root);
                    showSDCardInfoDialog(dinfo.mdata, mainPopView);
                    // Example: with mdata[0]=0, mdata[3]=1 and the rest 0, the dialog shows the
                    // write error and its confirm does not search because mdata[6] is 0, but this
                    // test sends the search at once. With mdata[2] to mdata[6] all 0, the dialog
                    // method searches by itself, this test fails, and goNext runs once.
                    if(dinfo.mdata[0] == 0 && (dinfo.mdata[2] > 0 || dinfo.mdata[3] > 0
                            || dinfo.mdata[4] > 0 || dinfo.mdata[5] > 0)){
                        goNext();
                    }
                } else {
                    goNext();
                }
            } else {
                goNext();
            }
            break;
        // Builds a fresh picker popup on each tap. setPopupWindowDialog must run before bottomBtn,
        // because bottomBtn binds the buttons that setPopupWindowDialog finds.
        case R.id.et_screening_starttime:
            popupView = inflater.inflate(R.layout.choose_dialog,null);
            setPopupWindowDialog();
            Calendar calendar = Calendar.getInstance();
            ScreenInfo wheelTool = new ScreenInfo((Activity) mContext);
            wheelMain = new WheelMain(popupView, 0);
            wheelMain.screenheight = wheelTool.getHeight();
                // The wheel starts at the current starttime, not at the time the constructor read.
                calendar.setTimeInMillis(starttime);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                min = calendar.get(Calendar.MINUTE);
            wheelMain.initDateTimePicker(year, month, day, hour, min);
            if(mPopupWindowDialog !=null)
                mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
            bottomBtn((EditText)v);
            // Runs right after the picker opens, before any choice, so it parses the text already
            // shown. A picked value reaches starttime through bottomBtn.
            starttime  = DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText().toString());


            break;
        case R.id.et_screening_endtime:
            popupView = inflater.inflate(R.layout.choose_dialog,null);
            setPopupWindowDialog();

            Calendar calendar2 = Calendar.getInstance();
            ScreenInfo wheelTool2 = new ScreenInfo((Activity) mContext);
            wheelMain = new WheelMain(popupView, 0);
            wheelMain.screenheight = wheelTool2.getHeight();
                // Same flow as the start field, with the wheel starting at endtime.
                calendar2.setTimeInMillis(endtime);
                year = calendar2.get(Calendar.YEAR);
                month = calendar2.get(Calendar.MONTH);
                day = calendar2.get(Calendar.DAY_OF_MONTH);
                hour = calendar2.get(Calendar.HOUR_OF_DAY);
                min = calendar2.get(Calendar.MINUTE);
            wheelMain.initDateTimePicker(year, month, day, hour, min);
            if(mPopupWindowDialog !=null)
                mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
            bottomBtn((EditText)v);
            endtime  = DateUtils.getLongTime("yyyy-MM-dd HH:mm", etEndTime.getText().toString());
            break;
        default:
            break;
        }
    }
    /**
     * The flag is stored even before the views are built; visibility changes only once
     * mLvDeviceList exists.
     */
    public void setIsShwoCameraList(boolean isShowCamera){
        isShowCameraList = isShowCamera;
        if(mLvDeviceList != null){
            if(isShowCamera){
                ll_device_list.setVisibility(View.VISIBLE);
            }else{
                ll_device_list.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Sets the list's height so it fits every row. measure(0, 0) passes unspecified measure specs,
     * so each row reports its natural height.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
        	View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 120 px with 2 px dividers give 360 + 2 * 2 = 364 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * This callback and all other BridgeService callbacks in the class have empty bodies, except
     * CallBack_SetFormatSDParamCallback. This popup reacts to no other device report.
     */
    @Override
    public void getNvrDeviceInfoCallback(String did, String eseeId,
                                         String devName, String devMode, String devIP, String devPort,
                                         String netStatus, byte[] bMac) {

    }

    @Override
    public void CallBackCameraAdvanceInfo(String did, String DeviceInfo,
                                          String IPAdd, int videoSupport, int alarmSupport, int osdSupport,
                                          int advanceSupport, int timezoneSupport, int OtherInfoFlag,
                                          int VideoFrm, int Orientation, int PIRInfo, int modeArea, int videoResolution,
                                          int displayItem, int envirment, int authority, int sysFormat,
                                          int AudioTrans, int modeLevelEnable, int modeLevel, int recordType,
                                          int envirment2, int IOInAlarmNumber, int IOOutAlarmNumber, int pTZAutoScanFlg,
                                          int pTZAutoScanSpd, int denoise, int reserved, byte[] mInAlarmState,
                                          String netType, String Manufacturer, String cameraBrand, String hardwareVersion,
                                          String softwareVersion, int cameraBrandType) {

    }

    @Override
    public void callBack433Data(String did, byte[] data, int data_len,
                                int Alarm_type, int reserve1, int reserve2, int Chl, int index, int support) {

    }

    @Override
    public void CallBackGetWIFIList(String did, byte[] data, int count) {

    }

    @Override
    public void getWifiState(String did, int type, int ret) {

    }

    @Override
    public void CallBack_CameraCapabilityInfo(String did, String DeviceInfo,
                                              String IPAdd, int videoSupport, int alarmSupport, int osdSupport,
                                              int advanceSupport, int timezoneSupport, int OtherInfoFlag,
                                              int VideoFrm, int Orientation, int PIRInfo, int modeArea, int videoResolution,
                                              int displayItem, int envirment, int authority, int sysFormat,
                                              int AudioTrans, int modeLevelEnable, int modeLevel, int recordType,
                                              int envirment2, int IOInAlarmNumber, int IOOutAlarmNumber, int pTZAutoScanFlg,
                                              int pTZAutoScanSpd, int denoise, int reserved, int reserved2) {

    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int ret_ir, int mode) {

    }

    @Override
    public void CallBack_SetMICParamCallback(String did, int ret_ir, int mode) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int ret_ir, int mode) {

    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int ret_ir, int reset) {

    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, int ret_ir, int reset) {

    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int ret_ir, int pwd) {

    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int ret_ir, int mode) {

    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did,
                                                         int ret_ir, int mode) {

    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int ret_ir, int mode) {

    }

    @Override
    public void callBack_PushEventData(String did, byte[] event, int type,
                                       int index, int resolution, int flag, int cameraIndex, int needShowTime,
                                       int isHaveData, int saveType) {

    }

    @Override
    public void callBackIpcAllConfiguration(boolean isSuccess) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] event, int channelMask, int type,
                                                  int index, int reserve1, int reserve2, int reserve3, int reserve4) {

    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int ret_ir,
                                                    int mode) {

    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int ret_ir,
                                                 int mode) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int ret_ir,
                                                  int mode) {

    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did,
                                                      int ret_ir, int mode) {

    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int ret_ir,
                                               int mode) {

    }


    /**
     * Posted to the UI thread because it shows toasts. A ret_ir of 0 takes the success branch: it
     * sets the shared FormattingSD flag, which makes the SD dialog's format button only repeat the
     * in-progress toast, and it requests device info again when uid is set. Any other ret_ir shows
     * the failure toast, and mode is ignored.
     */
    @Override
    public void CallBack_SetFormatSDParamCallback(String did, final int ret_ir,
                                                  int mode) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  if (ret_ir == 0) {
                      ToastUtils.showLong(mContext, mContext.getString(R.string.tips_format_sdcard_successing));
                      MainCameraFragment.setFormattingSD(true);
                      if (!StringUtils.isEmpty(uid)) {
                          MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(uid);
                      }
                }else {
                    ToastUtils.showLong(mContext, mContext.getString(R.string.tips_format_sdcard_failed));
                }
                  
              }
          });
      
        
    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean isOK) {

    }

    @Override
    public void CallBack_DelSensorToPreset(boolean isOK) {

    }

    @Override
    public void CallBack_Get_Updatefileinfo(String uId, UpdateType mUpdateByServer) {

    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo mNvrDiskInfo) {

    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String recordUid, byte[] recordData, int recordLength) {

    }

    /**
     * Row views cached in each row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView    deviceName;
        RadioButton checkState;
        View  divider_iv;
    }

    /**
     * Lists the cameras as labelled rows with a radio each. Tapping a row that is not flagged
     * offline records it as the selection.
     */
    private class DeviceAdapter extends BaseAdapter {

        private List<DeviceInfo> deviceInfos;
        public DeviceAdapter(List<DeviceInfo> deviceInfos) {
            this.deviceInfos = deviceInfos;
        }
        @Override
        public int getCount() {
            // A null list and an empty list both count as zero rows.
            return deviceInfos != null && deviceInfos.size() > 0 ? deviceInfos.size() : 0;
        }

        @Override
        public DeviceInfo getItem(int position) {
            // Returns null only for a null or empty list; otherwise position must be within range.
            return deviceInfos != null && deviceInfos.size() > 0 ? deviceInfos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_ipc_devicelist_screening, null);
                holder = new ViewHolder();
                holder.deviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
                holder.checkState = (RadioButton) convertView.findViewById(R.id.rb_state);
                holder.divider_iv = convertView.findViewById(R.id.divider_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DeviceInfo device = getItem(position);
            // Hides the divider under the last row.
            if (position == (deviceInfos.size() - 1)) {
                holder.divider_iv.setVisibility(View.INVISIBLE);
            }
            // The label is chosen from online, while the click handler below checks the separate
            // offline flag.
            if(device.online){
                holder.deviceName.setText(device.nickName + "\t(" + mContext.getString(R.string.camer_online) + ")");
            }else{
                holder.deviceName.setText(device.nickName + "\t(" + mContext.getString(R.string.camer_offline) + ")");
            }

            // Each bind sets the radio from selectPosition, so after notifyDataSetChanged only the
            // selected row is checked.
            if (position == selectPosition) {
                holder.checkState.setChecked(true);
            } else {
                holder.checkState.setChecked(false);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows flagged offline cannot be selected; the tap only shows a toast.
                    if (device.offline) {
                        ToastUtils.showShort(mContext, mContext.getText(R.string.this_camera_offline));
                    } else {
                        ((RadioButton) parent.getChildAt(position).findViewById(R.id.rb_state)).setChecked(false);
                        ((RadioButton) v.findViewById(R.id.rb_state)).setChecked(true);
                        // selectPosition and uid together identify the camera that goNext and
                        // formatSDCard use.
                        selectPosition = position;
                        uid = device.UID;
                        // Rebinding every row is what clears the radio of any previously selected
                        // row.
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Binds the current picker's buttons to the field that opened it. setPopupWindowDialog must
     * run first so that determine and cacel belong to the new popupView; otherwise they are null
     * or refer to an earlier picker.
     */
    protected void bottomBtn(final EditText editText){
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Writes the wheel's text into the field, then parses that text into starttime or
                // endtime, so the next pick starts from it.
                editText.setText(wheelMain.getTime());

                if(editText.getId() == R.id.et_screening_starttime)
                    starttime =   DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText().toString());
                else if(editText.getId() == R.id.et_screening_endtime)
                    endtime   =   DateUtils.getLongTime("yyyy-MM-dd HH:mm",  etEndTime.getText().toString());

                if(mPopupWindowDialog != null) {
                    if(mPopupWindowDialog.isShowing())
                        mPopupWindowDialog.dismiss();
                }
            }
        });
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if(mPopupWindowDialog != null) {
                    if(mPopupWindowDialog.isShowing())
                        mPopupWindowDialog.dismiss();
                }
            }
        });
    }

    /**
     * Creates a full-width picker popup around popupView. It is focusable so the wheels get input,
     * and outside touches close it. The previous picker reference is overwritten.
     */
    protected void setPopupWindowDialog(){
        determine = (Button) popupView.findViewById(R.id.textview_dialog_album);
        cacel = (Button) popupView.findViewById(R.id.textview_dialog_cancel);

        mPopupWindowDialog= new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowDialog.setFocusable(true);//可以获取焦点
        mPopupWindowDialog.update();
        mPopupWindowDialog.setBackgroundDrawable(new ColorDrawable(0x66000000));          //设置背景half transparency
        mPopupWindowDialog.setOutsideTouchable(true);//点击外面消失
    }

    /**
     * Toggles the popup: a call while it is open closes it. Before showing, the device list is
     * read again and the rows are refreshed.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            deviceInfos = MainCameraFragment.DeviceList;
            mAdapter.notifyDataSetChanged();
            showAsDropDown(parent,0,0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Shows one status popup, chosen by the first positive value among mdata[2] to mdata[6]
     * checked in that order. When all are zero, no popup appears and the search runs directly.
     * Only the mdata[2] case offers cancel and format buttons; the others show a single confirm.
     */
    public void showSDCardInfoDialog(final int mdata[],View mainViewLayout){
        final LayoutInflater inflateSD = LayoutInflater.from(mContext);
        View view = inflateSD.inflate(R.layout.dialog_device_del_sd,null);
        popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView mTitle = (TextView)view.findViewById(R.id.text_title);
        TextView mContent1 = (TextView)view.findViewById(R.id.comfirm_del_device_content);
        TextView mContent2 = (TextView)view.findViewById(R.id.comfirm_del_device_content2);
        TextView mContent3 = (TextView)view.findViewById(R.id.comfirm_del_device_content3);
        TextView mContent4 = (TextView)view.findViewById(R.id.comfirm_del_device_content4);
        TextView mCommit   = (TextView)view.findViewById(R.id.sd_comfirm);
        ImageView mImageSeparator = (ImageView)view.findViewById(R.id.separator);
        TextView mCancel   = (TextView)view.findViewById(R.id.comfirm_del_device_cancel);
        TextView mOk       = (TextView)view.findViewById(R.id.comfirm_del_device_comfirm);
        mCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View clicked) {
                  popWindow.dismiss();
              }
          }); 
        mOk.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View clicked) {
                 // While the shared formatting flag is set, a second format is refused with the
                 // in-progress toast.
                 if(MainCameraFragment.FormattingSD){
                      ToastUtils.showShort(mContext, mContext.getString(R.string.tips_format_sdcard_successing));
                 }else{
                     formatSDCard();
                     popWindow.dismiss();
                 }
             }
         });

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Only a positive mdata[6] lets this confirm start the search; in the mdata[3],
                // [4] and [5] cases it just closes.
                if(mdata[6]>0){
                    goNext();
                }
                popWindow.dismiss();
            }
        });
        
        View bg = view.findViewById(R.id.tran_iv);
        bg.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View clicked) {
                  popWindow.dismiss();
              }
          });

        // The first outside touch only swaps in a second interceptor, and the next outside touch
        // dismisses, so a single tap outside leaves the popup open.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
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
        popWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.tran));
        // Example: with mdata[2]=0, mdata[3]=0, mdata[4]=1 and mdata[5]=1, the read-error branch
        // wins because it is checked before mdata[5].
        if(mdata[2] > 0)
        {
            mContent3.setVisibility(View.VISIBLE);
            mContent4.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.VISIBLE);
            mOk.setVisibility(View.VISIBLE);
            mImageSeparator.setVisibility(View.VISIBLE);
            mCommit.setVisibility(View.GONE);
            popWindow.showAtLocation(mainViewLayout, Gravity.CENTER, 0, 0);
        }else if(mdata[3] > 0)///写失败
        {
            // Write-error case: only the first content line and the confirm button stay visible.
            mContent2.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mContent3.setVisibility(View.GONE);
            mContent4.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            mOk.setVisibility(View.GONE);
            mImageSeparator.setVisibility(View.GONE);
            mCommit.setVisibility(View.VISIBLE);
            mContent1.setVisibility(View.VISIBLE);
            mContent1.setText(R.string.sd_write_error);
            popWindow.showAtLocation(mainViewLayout, Gravity.CENTER, 0, 0);
        }else if(mdata[4] > 0)///读失败
        {
            mContent2.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mContent3.setVisibility(View.GONE);
            mContent4.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            mOk.setVisibility(View.GONE);
            mImageSeparator.setVisibility(View.GONE);
            mCommit.setVisibility(View.VISIBLE);
            mContent1.setVisibility(View.VISIBLE);
            mContent1.setText(R.string.sd_read_error);
            popWindow.showAtLocation(mainViewLayout, Gravity.CENTER, 0, 0);
        }else if(mdata[5] >0)
        {
            // The title and first two content lines keep their layout visibility but get
            // replacement texts.
            mContent3.setVisibility(View.GONE);
            mContent4.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            mOk.setVisibility(View.GONE);
            mImageSeparator.setVisibility(View.GONE);
            mCommit.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.comfirm_del_device2);
            mContent1.setText(R.string.comfirm_del_device_content_1);
            mContent2.setText(R.string.comfirm_del_device_content2_1);
            popWindow.showAtLocation(mainViewLayout, Gravity.CENTER, 0, 0);
        }else if(mdata[6] >0)//满卡
        {
            mContent2.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mContent3.setVisibility(View.GONE);
            mContent4.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            mOk.setVisibility(View.GONE);
            mImageSeparator.setVisibility(View.GONE);
            mCommit.setVisibility(View.VISIBLE);
            mContent1.setVisibility(View.VISIBLE);
            mContent1.setText(R.string.sd_fgfull);
            popWindow.showAtLocation(mainViewLayout, Gravity.CENTER, 0, 0);
        }else {
            // No status value is positive, so nothing is shown and the search starts right away;
            // popWindow is built but never shown.
            goNext();
        }
    }

}
