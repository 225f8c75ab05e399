/*
 * Shows the sensors stored on a camera device and lets the user rename them, change their linked
 * preset, delete them, or link them to an alarm zone. One activity runs in two modes, chosen by
 * the "Activity" intent extra: "SensorListActivity" edits the plain sensor list, and any other
 * value edits which sensors are linked to the alarm zone passed in as "AlarmBean". Device replies
 * arrive as Messages on the handler. Each payload starts with a return head, and record data
 * begins at offset 24; the handler appends records to sensorList, reconciles them with the zone's
 * link ids and refreshes the adapters. A link id holds a sensor's save index plus one. showEdit,
 * showDel and showLiandong are public entry points that take a selected record and open the
 * matching popup or update the zone.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.SensorDataAdapter;

public class SensorListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,IRegisterIOTCListener{
    private Button btn_createsss;//从新配置预置位
    private Button btn_cancelsss;//取消从新配置按钮
    private EditText editText_GroupName;//名字
    private EditText editText_presGroupName;//预置位
    private ListView mListView;
    private View popv_group;
    private View popv_group_d;
    private View popv_group_x;
    private ProgressDialog progressDialog;
    SensorDataAdapter adapter;
    /**
     * Records in a payload start right after the return head, so a 40-byte sensor record is copied
     * from bytes 24 to 63 of the message data.
     */
    final int ResultIndex = 24;//数据解析头偏移

    private Button date_clear;
    /**
     * Mode selector read from the "Activity" extra. Every branch compares it with
     * "SensorListActivity" to choose sensor mode or alarm-zone mode.
     */
    String StringActivity;

    /**
     * All sensor records received from the device in this session, each tagged with the save index
     * from its reply head. It backs adapter in sensor mode and the selection popup in alarm-zone
     * mode.
     */
    private List<SMsgAVIoctrlSensorDataInfoStruct> sensorList;
    /**
     * Sensors linked to the current alarm zone. It holds the same objects as sensorList, not
     * copies, and backs alarmadapter.
     */
    private List<SMsgAVIoctrlSensorDataInfoStruct> AlarmsensorList;
    /**
     * Record most recently passed to showEdit, showDel or showLiandong. It is the target of the
     * edit, delete and unlink actions and of ChangeDelList.
     */
    private SMsgAVIoctrlSensorDataInfoStruct sersonBeanthis;
    /**
     * Alarm zone being edited. In alarm-zone mode it comes from the intent; in sensor mode it is
     * replaced by the zone parsed from an 8455 cmd-5 reply.
     */
    SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean;
    SensorDataAdapter alarmadapter;
    private Button btn_createsss_d;//del 删除
    private Button btn_cancelsss_d;//del 取消
    private Button btn_cgq_quit;
    private ProgressBar mListprogressBar;
    private ListView listviewSersonSelect;

    private PopupWindow popupWindow_group;
    private PopupWindow popupWindow_group_d;
    private PopupWindow popupWindow_group_x;

    /**
     * Created with the no-argument constructor while the activity is being constructed, so
     * handleMessage runs on that thread's looper, and every list and adapter change below happens
     * there.
     */
    private Handler handler = new Handler() {
        // Appends bean only if no existing record has the same save index. For example, with save
        // indexes 0 and 2 present, a record with index 2 is dropped and one with index 1 is
        // appended.
        private void ChangeList(SMsgAVIoctrlSensorDataInfoStruct bean)
        {
            for (SMsgAVIoctrlSensorDataInfoStruct struct : sensorList) {

                if(struct.getSaveIndex() == bean.getSaveIndex())
                {
                    return;
                }
            }
            sensorList.add(bean);
        }
        // Removes the first record whose save index matches sersonBeanthis. It returns right after
        // the removal, so the for-each iterator is never advanced over the changed list, which
        // would throw ConcurrentModificationException.
        private void ChangeDelList()
        {
            for (SMsgAVIoctrlSensorDataInfoStruct struct : sensorList) {

                if(struct.getSaveIndex() == sersonBeanthis.getSaveIndex())
                {
                    sensorList.remove(struct);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }

        }
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            data.getString("requestDevice");
            byte[] dataBytes = data.getByteArray("data");
            // Messages whose bundle has no "data" array are logged and dropped here. This includes
            // the what=1 message posted from onCreate.
            if(dataBytes == null)
            {
                Log.v("R","--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588SensorListActivity get data var4 is null");
                return;
            }

            SMsgAVIoctrl_ReturnDataHead retHead = null;
            // Only reply codes 8451 and 8455 are handled; any other code goes straight to super.
            // In each family the return head's cmd picks the branch, and an end flag of 1 marks a
            // final or status reply whose little-endian int at offset 24 is logged as the result.
            switch(msg.what)
            {
                case 8451:
                {
                    retHead = new SMsgAVIoctrl_ReturnDataHead(dataBytes);
                    switch(retHead.getCmd())
                    {
                        case 0:
                        {
                            // The selected record is removed locally before the result is looked
                            // at, so the row disappears whatever result the device reports.
                            ChangeDelList();
                            if(retHead.getEngFlag() == 1)
                                Log.v("R","SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(dataBytes, ResultIndex));
                        }
                        break;
                        case 1:
                        {
                            if(retHead.getEngFlag() == 1)
                                Log.v("R","SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(dataBytes, ResultIndex));
                        }
                        break;
                        case 2:
                        {
                            if(retHead.getEngFlag() == 1)
                            {//数据传递完毕
                                // End of a list transfer: cancel the spinner opened by showDialog
                                // and hide the list progress bar.
                                if(progressDialog.isShowing()){
                                    progressDialog.cancel();
                                }

                                mListprogressBar.setVisibility(View.GONE);
                                if(!StringActivity.equals("SensorListActivity")){//同步数据
                                    // Rebuilds the zone's link ids from scratch: clear them, then
                                    // add save index plus one for each linked sensor shown. For
                                    // example, linked save indexes 0 and 4 become link ids 1 and
                                    // 5.
                                    AlarmBean.ClearLinkDeviceId();
                                    for (SMsgAVIoctrlSensorDataInfoStruct struct : AlarmsensorList) {
                                        AlarmBean.setLinkDeviceId((byte)(struct.getSaveIndex()+1));//与linkdeviceid对应,添加时候再加1

                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // Each non-final message carries one 40-byte sensor record at
                                // offset 24. The save index comes from the reply head, not from
                                // the record bytes.
                                final byte[] AlarmSensorByte = new byte[40];
                                System.arraycopy(dataBytes, ResultIndex, AlarmSensorByte, 0, AlarmSensorByte.length);
                                SMsgAVIoctrlSensorDataInfoStruct SensorDataInfoStruct = new SMsgAVIoctrlSensorDataInfoStruct(AlarmSensorByte);
                                SensorDataInfoStruct.setSaveIndex(retHead.getSaveIndex());

                                // Appended with no duplicate check, unlike cmd 3. The refresh menu
                                // items clear the list before a new transfer.
                                sensorList.add(SensorDataInfoStruct);
                                if(!StringActivity.equals("SensorListActivity")){//同步数据
                                    int index = retHead.getSaveIndex();
                                    // In alarm-zone mode, a record with save index 3 is looked up
                                    // as link id 4. If the zone already links it, the record also
                                    // goes into the linked list.
                                    if(AlarmListExist(index+1 ) == true) {//存在
                                        AlarmsensorList.add(SensorDataInfoStruct);
                                        alarmadapter.notifyDataSetChanged();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                mListprogressBar.setVisibility(View.GONE);
                            }
                        }
                        break;
                        case 3:
                        {
                            // A final reply only logs the result. Other replies carry one record
                            // that is merged through ChangeList, so a repeated save index leaves
                            // the existing entry in place.
                            if(retHead.getEngFlag() == 1) {
                                Log.v("R", "get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(dataBytes, ResultIndex));
                            }
                            else
                            {
                                final byte[] AlarmSensorByte = new byte[40];
                                System.arraycopy(dataBytes, ResultIndex, AlarmSensorByte, 0, AlarmSensorByte.length);
                                SMsgAVIoctrlSensorDataInfoStruct SensorDataInfoStruct = new SMsgAVIoctrlSensorDataInfoStruct(AlarmSensorByte);
                                SensorDataInfoStruct.setSaveIndex(retHead.getSaveIndex());

                                ChangeList(SensorDataInfoStruct);
                                adapter.notifyDataSetChanged();
                                mListprogressBar.setVisibility(View.GONE);

                            }
                        }
                        break;
                        case 4:
                        {
                            if(retHead.getEngFlag() == 1)
                                Log.v("R","SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(dataBytes, ResultIndex));
                        }
                        break;
                        case 5:
                        {
                            if(retHead.getEngFlag() == 1)
                            {

                            }

                        }
                        break;
                        default:
                        {

                        }
                    }

                }
                break;

                case 8455:
                {
                    retHead = new SMsgAVIoctrl_ReturnDataHead(dataBytes);
                    switch(retHead.getCmd())
                    {
                        case 0://删除单个
                        {
                            ChangeDelList();
                            if(retHead.getEngFlag() == 1)
                                Log.v("R","SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(dataBytes, ResultIndex));
                        }
                        break;
                        case 1:
                        {
                            if(retHead.getEngFlag() == 1)
                                Log.v("R","SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(dataBytes, ResultIndex));
                        }
                        break;
                        case 2:
                        {
                            // Final reply of a cmd-2 exchange: log the result, cancel the spinner
                            // and refresh the list. Non-final cmd-2 messages in this family are
                            // ignored.
                            if(retHead.getEngFlag() == 1){
                                Log.v("R","SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(dataBytes, ResultIndex));
                                if(progressDialog.isShowing()){
                                    progressDialog.cancel();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                        case 3:
                        {
                            if(retHead.getEngFlag() == 1){
                                Log.v("R","SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(dataBytes, ResultIndex));
                            }
                        }
                        break;
                        case 4:
                        {
                            if(retHead.getEngFlag() == 1){
                                Log.v("R","SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(dataBytes, ResultIndex));
                            }
                        }
                        break;
                        case 5:
                        {
                            if(retHead.getEngFlag() == 1){
                                if(!StringActivity.equals("SensorListActivity")){
                                    // Alarm-zone mode rebuilds the linked list from the zone's
                                    // link ids. For each of the first getAlarmSensorMaxNum slots
                                    // it finds the sensor whose save index equals the id minus
                                    // one, so id 4 picks save index 3. The inner break adds at
                                    // most one sensor per slot, and a slot with no match adds
                                    // nothing.
                                    byte [] alarmzz = AlarmBean.getLinkDeviceId();
                                    int nalarnum = AlarmBean.getAlarmSensorMaxNum();
                                    AlarmsensorList.clear();
                                    alarmadapter.notifyDataSetChanged();
                                    for(int i=0;i<nalarnum;i++)
                                    {
                                        for(SMsgAVIoctrlSensorDataInfoStruct struct : sensorList)
                                        {
                                            if(struct.getSaveIndex()==alarmzz[i]-1) {
                                                AlarmsensorList.add(struct);
                                                alarmadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }

                                }
                                else {
                                    // Sensor mode parses a zone struct of AlarmZoneInfoStructSize
                                    // bytes from offset 24, tags it with the head's save index and
                                    // keeps it as AlarmBean. UTF-8 is a charset every Java
                                    // platform must support, so the catch is not reached in
                                    // practice.
                                    byte[] recAlarmZoneByte = new byte[SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize()];
                                    System.arraycopy(dataBytes, ResultIndex, recAlarmZoneByte, 0, recAlarmZoneByte.length);
                                    SMsgAVIoctrlAlarmZoneInfoStruct AlarmAreaData = new SMsgAVIoctrlAlarmZoneInfoStruct(recAlarmZoneByte);
                                    try {
                                        Log.v("R", "SensorListActivity AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    AlarmAreaData.setSaveIndex(retHead.getSaveIndex());
                                    AlarmBean = AlarmAreaData;
                                    mListprogressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                        default:
                        {

                        }
                    }

                }
                break;

            }
            // Handler's own handleMessage does nothing, so this call has no further effect on the
            // message.
            super.handleMessage(msg);


        }
    };

    /**
     * 从主页面获取设备信息 DeviceInfo
     */
    private DeviceInfo mDevice = null;

    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
        }
    };

    /**
     * Truncates index to a byte and compares it with each of the zone's link ids, returning true
     * on the first match. Callers pass save index plus one, so save index 3 is checked as 4. A
     * value of 300 would be compared as 44.
     */
    private boolean AlarmListExist(int index)
    {
        byte bindx = (byte)index;
        byte [] alarmzz = AlarmBean.getLinkDeviceId();

        for (byte a : alarmzz) {
            if(a == bindx)
                return true;
        }
        return false;

    }
    /**
     * Same lookup as AlarmListExist, but it also deletes the first matching slot with
     * delLinkDeviceId(i). When it returns false the zone is left unchanged.
     */
    private boolean DelAlarmListExist(int index)
    {
        byte bindx = (byte)index;
        byte [] alarmzz = AlarmBean.getLinkDeviceId();
        int tleng = alarmzz.length;
        for (int i=0;i<tleng;i++) {
            if(alarmzz[i] == bindx)
            {
                AlarmBean.delLinkDeviceId(i);
                return true;
            }

        }
        return false;

    }
    /**
     * Needs setupView to have run, for mListView and rlbottom, and needs both lists to exist,
     * because the adapters keep the list references they are given. The device is matched on both
     * UUID and UID, ignoring case; mDevice stays null if no entry matches.
     */
    private void getDataFromFather()
    {
        Bundle extras = getIntent().getExtras();
        StringActivity = extras.getString("Activity");
        Log.e("R", "var2.getString =" +StringActivity);
        String devUuid = extras.getString("dev_uuid");
        String devUid = extras.getString("dev_uid");

        for(DeviceInfo info : MainCameraFragment.DeviceList) {
            if(devUuid.equalsIgnoreCase(info.UUID) && devUid.equalsIgnoreCase(info.UID)) {
                mDevice = info;
                break;
            }
        }

        if(StringActivity.equals("SensorListActivity")) {
            adapter = new SensorDataAdapter(this.getApplicationContext(), this, sensorList);
            mListView.setAdapter(adapter);
            setTitle(R.string.sensor_setting);

        }
        else
        {
            // Alarm-zone mode hides the bottom bar, loads the zone from the intent, and builds the
            // sensor selection popup together with both adapters.
            RelativeLayout linearLayout = (RelativeLayout)findViewById(R.id.rlbottom);
            linearLayout.setVisibility(View.GONE);
            setTitle(R.string.areasensor_setting);
            AlarmBean = (SMsgAVIoctrlAlarmZoneInfoStruct)getIntent().getSerializableExtra("AlarmBean");
            initExitPopupWindow_Group_x();
        }
        // The spinner stays up until a final cmd-2 reply cancels it.
        showDialog();



    }
    /**
     * Keeps the screen on, inflates the list layout, builds the edit popup for name and preset,
     * then builds the delete confirmation popup. It must run before getDataFromFather, which uses
     * the views found here.
     */
    private void setupView() {


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sonser_list);

        date_clear = (Button) findViewById(R.id.date_clear);
        date_clear.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list);
        mListprogressBar = (ProgressBar)findViewById(R.id.ListprogressBar) ;

        popv_group = LayoutInflater.from(SensorListActivity.this).inflate(R.layout.popup_create_group, null);

        btn_createsss = (Button) popv_group.findViewById(R.id.popup_create_group_create);
        btn_cancelsss = (Button) popv_group.findViewById(R.id.popup_create_group_cancel);
        editText_GroupName = (EditText) popv_group.findViewById(R.id.popup_create_group_edittext);
        editText_presGroupName = (EditText) popv_group.findViewById(R.id.popup_create_group_presedittext);
        btn_createsss.setOnClickListener(this);
        btn_cancelsss.setOnClickListener(this);

        popupWindow_group = new PopupWindow(popv_group,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is focusable so its EditTexts can take the soft keyboard; INPUT_METHOD_NEEDED
        // with ADJUST_RESIZE lets the popup resize around the keyboard.
        popupWindow_group.setFocusable(true);
        popupWindow_group.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_group.setOutsideTouchable(true);
        // The colour 0x000000 has zero alpha, so the popup background is fully transparent.
        popupWindow_group.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow_group.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_group.dismiss();
            }
        });
        // Touches outside the popup dismiss it. Returning false lets the event carry on to normal
        // handling.
        popupWindow_group.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_group.dismiss();
                    return false;
                }
                return false;
            }
        });
        initExitPopupWindow_Group_d();
    }
    /**
     * 初始化删除确认 PopupWindow 布局
     */
    public void initExitPopupWindow_Group_d() {
        //获取弹出菜单布局
        popv_group_d = LayoutInflater.from(SensorListActivity.this).inflate(R.layout.popup_create_group_d, null);
        //为关闭 PopupWindow 添加监听事件
        btn_createsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_create_d);
        // Delete confirmation popup, built in both modes. It serves single delete, clear-all and,
        // in alarm-zone mode, unlink; onClick picks the action from the mode and date_clearall.
        btn_cancelsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_cancel_d);
        TextView tx = (TextView) popv_group_d.findViewById(R.id.delsonsertxt);
        tx.setText(getText(R.string.delsonsertxt));
        btn_createsss_d.setOnClickListener(this);
        btn_cancelsss_d.setOnClickListener(this);


        popupWindow_group_d = new PopupWindow(popv_group_d,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow_group_d.setFocusable(true);
        popupWindow_group_d.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_d.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_group_d.setOutsideTouchable(true);
        popupWindow_group_d.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow_group_d.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_group_d.dismiss();
            }

        });
        popupWindow_group_d.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_group_d.dismiss();
                    return false;
                }
                return false;
            }
        });
    }
    /**
     * Used only in alarm-zone mode. It reassigns adapter to wrap sensorList in "Alarm" mode for
     * the popup's selection list, and puts alarmadapter over AlarmsensorList in the main list.
     * Both lists must already exist.
     */
    public void initExitPopupWindow_Group_x() {
        //获取弹出菜单布局
        popv_group_x = LayoutInflater.from(SensorListActivity.this).inflate(R.layout.popup_create_group_sensor, null);
        listviewSersonSelect = (ListView) popv_group_x.findViewById(R.id.listviewSerson);
        adapter = new SensorDataAdapter(this.getApplicationContext(), this, sensorList);
        adapter.setMode("Alarm");
        alarmadapter = new SensorDataAdapter(this.getApplicationContext(), this, AlarmsensorList);

        listviewSersonSelect.setAdapter(adapter);

        mListView.setAdapter(alarmadapter);

        btn_cgq_quit = (Button) popv_group_x.findViewById(R.id.btn_cgq_quit);
        btn_cgq_quit.setOnClickListener(this);

        popupWindow_group_x = new PopupWindow(popv_group_x,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_group_x.setFocusable(true);
        popupWindow_group_x.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_x.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_group_x.setOutsideTouchable(true);
        popupWindow_group_x.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow_group_x.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_group_x.dismiss();
            }

        });
        popupWindow_group_x.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_group_x.dismiss();


                    return false;
                }
                return false;
            }
        });
        listviewSersonSelect.setAdapter(adapter);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras = data.getExtras();
        String dev_uid = extras.getString("dev_uid");
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the three popups' buttons and from the clear-all button by view
        // id.
        switch (v.getId()) {

            case R.id.popup_create_group_cancel_d://删除取消
            {
                popupWindow_group_d.dismiss();
            }
            break;
            case R.id.popup_create_group_create_d://删除确定
            {
                // In sensor mode, the whole local list is cleared only when the confirmation was
                // opened by date_clear. The flag is reset on either path so the next confirmation
                // starts as a single delete.
                if(StringActivity.equals("SensorListActivity")) {
                    if (date_clearall) {
                        sensorList.clear();
                        adapter.notifyDataSetChanged();
                        date_clearall = false;
                    } else {
                        date_clearall = false;
                    }
                }
                else
                {
                    // In alarm-zone mode this unlinks the selected sensor by link id save index
                    // plus one. The toast appears only when a slot was actually removed.
                    if(DelAlarmListExist(sersonBeanthis.getSaveIndex()+1) == true)
                    {
                        Toast.makeText(this,getText(R.string.delsonsertxt).toString(), Toast.LENGTH_SHORT).show();

                    }
                }
                popupWindow_group_d.dismiss();
            }
            break;
            case R.id.popup_create_group_cancel:
            {
                popupWindow_group.dismiss();
            }
            break;
            case R.id.popup_create_group_create://更改
            {
                // The name is stored as the trimmed text's bytes in the platform default charset.
                // This happens before the preset is checked, so the name changes even when the
                // preset is rejected.
                sersonBeanthis.setName(editText_GroupName.getText().toString().trim().getBytes());

                int nPreset;
                try {
                    nPreset = Integer.parseInt(editText_presGroupName.getText().toString().trim());
                } catch (NumberFormatException e) {
                    nPreset = -1;//非数字按无效预置位处理
                }
                // Presets 0 to 20 are accepted. "7" stores 7, while "21", or "abc" (parsed as -1),
                // shows a toast and keeps the old preset.
                if((nPreset>=0) && (nPreset<21))
                    sersonBeanthis.setLinkPreset((byte)nPreset);
                else
                    Toast.makeText(SensorListActivity.this,getText(R.string.fail_to_changepreset).toString(), Toast.LENGTH_SHORT).show();

                popupWindow_group.dismiss();
            }
            break;

            case R.id.date_clear://全部删除
            {
                // Marks the next confirmation as clear-all, then reuses the delete popup.
                date_clearall = true;
                popupWindow_group_d.showAtLocation(mListprogressBar,Gravity.CENTER ,0,0);

            }
            break;
            case R.id.btn_cgq_quit:
            {
                popupWindow_group_x.dismiss();

            }
            break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: setupView creates the views, the lists are created next, and only then
        // does getDataFromFather build adapters over those lists.
        super.onCreate(savedInstanceState);
        setTitle(R.string.sensor_setting);
        setupView();

        sensorList = new ArrayList<SMsgAVIoctrlSensorDataInfoStruct>();
        sensorList.clear();
        AlarmsensorList = new ArrayList<SMsgAVIoctrlSensorDataInfoStruct>();
        AlarmsensorList.clear();
        // This message carries no "data" bundle entry, so handleMessage drops it at the null
        // check.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);

        getDataFromFather();
    }


    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        // The menu is rebuilt from scratch on each call. Alarm-zone mode gets refresh and add
        // items; sensor mode gets refresh only.
        menu.clear();
        if (!StringActivity.equals("SensorListActivity")){
            MenuItem refreshItem = menu.addSubMenu("").getItem();
            refreshItem.setTitle(R.string.refresh);
            refreshItem.setIcon(R.drawable.guide_connect_welcome_top_refresh_press);
            refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Refresh only shows the spinner and empties both lists, so records that
                    // arrive later through the handler do not pile up as duplicate cmd-2 appends.
                    showDialog();
                    AlarmsensorList.clear();
                    sensorList.clear();
                    alarmadapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    return false;
                }
            });
            MenuItem addAlarmItem = menu.addSubMenu("").getItem();
            addAlarmItem.setTitle(R.string.alramareaadd);
            addAlarmItem.setIcon(R.drawable.guide_connect_welcome_top_add);
            addAlarmItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            addAlarmItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Opens the sensor selection popup; mListprogressBar only serves as the anchor
                    // view for showAtLocation.
                    popupWindow_group_x.showAtLocation(mListprogressBar,Gravity.CENTER ,0,0);
                    return false;
                }
            });
        }
        else
        {
            MenuItem refreshItem = menu.addSubMenu("").getItem();
            refreshItem.setTitle(R.string.refresh);
            refreshItem.setIcon(R.drawable.guide_connect_welcome_top_refresh);
            refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showDialog();
                    sensorList.clear();
                    adapter.notifyDataSetChanged();
                    return false;
                }
            });
        }

        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("IOTCamera", "main>>>>>>>>>>>>>quit");
        // Back finishes the activity. Every other key returns true, which consumes it without
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        }
        return true;
    }
    /**
     * Selects the record and resets date_clearall, so the confirmation acts as a single delete in
     * sensor mode, or as an unlink in alarm-zone mode.
     */
    public void showDel(SMsgAVIoctrlSensorDataInfoStruct bean)//删除
    {
        sersonBeanthis = bean;
        date_clearall = false;
        popupWindow_group_d.showAtLocation(mListprogressBar,Gravity.CENTER ,0,0);
    }
    /**
     * Creates a new dialog on every call, so the handler's cancel reaches only the most recent
     * one. Touching outside cannot dismiss it.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.refleshlisttxt)
                .toString());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    /**
     * In sensor mode it fills the edit popup. The name bytes are decoded with the default charset
     * and trimmed, and the preset is masked with 0xff, so a stored byte of -56 is shown as 200. In
     * alarm-zone mode it opens the unlink confirmation instead.
     */
    public void showEdit(SMsgAVIoctrlSensorDataInfoStruct bean)//编辑
    {
        sersonBeanthis = bean;
        if(StringActivity.equals("SensorListActivity")) {

            editText_GroupName.setText(new String(sersonBeanthis.getName()).trim());
            editText_presGroupName.setText( ""+((int)(sersonBeanthis.getLinkPreset())&0xff));
            TextView tt = (TextView)popv_group.findViewById(R.id.setting_sensor_nameid);
            tt.setText(getText(R.string.setting_sensor_name));
            popupWindow_group.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
        }
        else
        {

            popupWindow_group_d.showAtLocation(mListprogressBar,Gravity.CENTER ,0,0);
        }
    }

    /**
     * Links the sensor to the zone unless its link id is already present. The id is save index
     * plus one, masked to 8 bits: save index 5 becomes 6, and save index 255 becomes 0.
     */
    public void showLiandong(SMsgAVIoctrlSensorDataInfoStruct bean)//联动
    {
        sersonBeanthis = bean;
        if(AlarmListExist(bean.getSaveIndex()+1 ) == true)//存在
        {
            Toast.makeText(this,getText(R.string.existsensor).toString(), Toast.LENGTH_SHORT).show();
        }
        else
        {

            AlarmBean.setLinkDeviceId((byte)((sersonBeanthis.getSaveIndex()+1)&0xff));//添加时候再加1
            Log.v("R","--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588AlarmBean set sensor saveindex = " + ((sersonBeanthis.getSaveIndex()+1)&0xff));
        }
    }

    /**
     * True only between a date_clear click and the next confirmation click or showDel call; it
     * makes the confirmation clear the whole sensor list.
     */
    boolean date_clearall = false;


}
