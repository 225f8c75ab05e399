package com.sylato;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.AlarmAreaSensorAdapter;

/***
 * 编辑报警的sensor activity
 *
 */
public class EditAlarmAreaNvrActivity extends BaseActivity implements
        View.OnClickListener, BridgeService.PlayInterface, BridgeService.CallBack_GSetSystemParmCallbackResult {

    private ImageView back;
    private TextView title;
    private TextView del_camera_tv;
    private ImageView alarm_enable_iv;
    private DeviceInfo mDevice = null;
    AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean = new AVIOCTRLDEFs.sDefenceAreaInfoType();
    int AlarmEnable = 0;
    private TextView alarm_area_tv, commit_del_add_tv;
    private List<AVIOCTRLDEFs.sSensorInfoType> sensorList;
    private ListView alllist;
    AlarmAreaSensorAdapter adapter;
    private RelativeLayout add_del_sensorlist_rl, alarm_edit_rl, watch_time_rl, guards_switch_rlayout;
    private AVIOCTRLDEFs.sSensorInfoType sersonBeanthis;
    private List<Integer> sensorlistadded;
    private static String TAG = "EditAlarmAreaNvrActivity";
    final int ResultIndex = 24;
    private EditText time_seconds_et;
    private ImageView guards_switch_iv;
    private ProgressDialog progressDialog;
    private boolean isGuardsSwitch = false;
    boolean isAlarmAreaEdit = true;
    private int mNvrChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_edit_alarmarea);
        initView();
        MainCameraFragment.channelManagement.setPlayInterface(this);
        MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
        if (mDevice != null)
            mDevice = null;
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        ((TextView) findViewById(R.id.right2_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.right2_tv))
                .setText(R.string.finish);
        ((TextView) findViewById(R.id.right2_tv)).setOnClickListener(this);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        del_camera_tv = (TextView) findViewById(R.id.del_camera_tv);
        del_camera_tv.setOnClickListener(this);
        findViewById(R.id.left_ll).setOnClickListener(this);
        alarm_area_tv = (TextView) findViewById(R.id.alarm_area_tv);
        alarm_enable_iv = (ImageView) findViewById(R.id.alarm_enable_iv);
        alarm_enable_iv.setOnClickListener(this);
        sensorlistadded = new ArrayList<Integer>();
        sensorlistadded.clear();
        sensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
        sensorList.clear();
        commit_del_add_tv = (TextView) findViewById(R.id.commit_del_add_tv);
        alllist = (ListView) findViewById(R.id.alllist);
        adapter = new AlarmAreaSensorAdapter(this, this, sensorList, true, true);
        alllist.setAdapter(adapter);
        add_del_sensorlist_rl = (RelativeLayout) findViewById(R.id.add_del_sensorlist_rl);
        add_del_sensorlist_rl.setOnClickListener(this);
        alarm_edit_rl = (RelativeLayout) findViewById(R.id.alarm_edit_rl);
        alarm_edit_rl.setOnClickListener(this);
        getDataFromFather();
        this.setTitle(R.string.sensor_setting);
        if (!isAlarmAreaEdit && mPresetInfo.isGurads()) {
            watch_time_rl = (RelativeLayout) findViewById(R.id.watch_time_rl);
            time_seconds_et = (EditText) findViewById(R.id.time_seconds_et);
            guards_switch_iv = (ImageView) findViewById(R.id.guards_switch_iv);
            guards_switch_rlayout = (RelativeLayout) findViewById(R.id.guards_switch_rlayout);
            watch_time_rl.setVisibility(View.VISIBLE);
            guards_switch_rlayout.setVisibility(View.VISIBLE);
            isGuardsSwitch = mPresetInfo.getFgSwitch() == 1;
            if (isGuardsSwitch) {
                guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
            }
            guards_switch_iv.setOnClickListener(this);
            time_seconds_et.setText(mPresetInfo.getwDelaySec() + "");
        }
    }

    PresetInfo mPresetInfo;

    private void getDataFromFather() {
        Bundle data = this.getIntent().getExtras();
        String Activity = data.getString("Activity");
        String UUID = data.getString("dev_uuid");
        String UID = data.getString("dev_uid");
        mNvrChannel = data.getInt("nvrChannel", 0);
        for (DeviceInfo mDeviceinfo : MainCameraFragment.DeviceList) {
            if (UUID.equalsIgnoreCase(mDeviceinfo.UUID)
                    && UID.equalsIgnoreCase(mDeviceinfo.UID)) {
                List<DeviceInfo> mList = mDeviceinfo.getNvrList();
                if (null != mList && mList.size() > 0 && mNvrChannel > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getiChannel() == mNvrChannel) {
                            mDevice = mList.get(i);
                            break;
                        }
                    }
                } else
                    mDevice = mDeviceinfo;
                break;
            }
        }
        if (Activity.contains("AlarmAreaListActivity")) {
            setAlarmAreaEdit(true);
            AlarmBean = (AVIOCTRLDEFs.sDefenceAreaInfoType) getIntent().getSerializableExtra("AlarmBean");
            ((RelativeLayout) findViewById(R.id.alarm_enable_rl)).setVisibility(View.VISIBLE);
            if (AlarmBean.getbDefenseEnable() == 0) {
                alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
                AlarmEnable = 0;
            } else {
                alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
                AlarmEnable = 1;
            }
            try {
                alarm_area_tv.setText(new String(AlarmBean.getName(), "UTF-8"));
                title.setText(new String(AlarmBean.getName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            del_camera_tv.setText(getString(R.string.menu_deletepreset));
            setAlarmAreaEdit(false);
            mPresetInfo = (PresetInfo) getIntent().getSerializableExtra("PresetInfo");
            ((RelativeLayout) findViewById(R.id.alarm_enable_rl)).setVisibility(View.GONE);
            try {
                alarm_area_tv.setText(mPresetInfo.getPresetName());
                title.setText(getText(R.string.preset_edit));
                ((TextView) findViewById(R.id.alarmarea_nam_tv)).setText(R.string.preset_name_hint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                byte[] bContent = "".getBytes();
                // 请求传感器列表
                MainCameraFragment.channelManagement.Write433Data(
                        mDevice.UID, 8450,
                        AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                3,
                                0, 0, 0, bContent),
                        16, mNvrChannel);
                if (isAlarmAreaEdit()) {
                    MainCameraFragment.channelManagement.Write433Data(
                            mDevice.UID, 8456,
                            AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                    2,
                                    0, 0, 0, bContent),
                            16, mNvrChannel);
                }
            }

        }, 500);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right2_tv:
                //返回处理
                if (!isAlarmAreaEdit) {//预置位dev
                    if (mDevice.getFgSupportWatchPreset() == 1) { //如果是守望类型，并且时间变化了，那么重新发送
                        String oldTime = mPresetInfo.getwDelaySec() + "";
                        String newTime = time_seconds_et.getText().toString().trim();
                        if (!oldTime.equals(newTime))
                            sendGuradsPreset(mPresetInfo.getPresetName());
                    }
                }
                finish();
                break;
            case R.id.alarm_enable_iv:
                if (AlarmEnable == 1) {
                    alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
                    AlarmEnable = 0;
                    AlarmBean.setbDefenseEnable((byte) AlarmEnable);
                    MainCameraFragment.channelManagement
                            .Write433Data(mDevice.UID, 8458,
                                    AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                            6,
                                            4,
                                            AlarmBean.getSaveIndex(),
                                            0,
                                            "".getBytes()),
                                    16, mNvrChannel);
                } else {
                    alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
                    AlarmEnable = 1;
                    AlarmBean.setbDefenseEnable((byte) AlarmEnable);
                    MainCameraFragment.channelManagement
                            .Write433Data(mDevice.UID, 8458,
                                    AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                            5,
                                            0,
                                            AlarmBean.getSaveIndex(),
                                            0,
                                            "".getBytes()),
                                    16, mNvrChannel);
                }

                break;
            case R.id.del_camera_tv:
                showDialog();
                Log.i("kk", isAlarmAreaEdit + "====isAlarmAreaEdit");
                if (isAlarmAreaEdit) {//删除防区
                    MainCameraFragment.channelManagement
                            .Write433Data(mDevice.UID, 8454,
                                    AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                            0,
                                            0, AlarmBean.getSaveIndex(), 0,
                                            Packet.intToByteArray_Little(AlarmBean.getSaveIndex())),
                                    16, mNvrChannel);
                } else {//删除预置点
                    MainCameraFragment.channelManagement.delPresetOne(mDevice.UID, mNvrChannel, mPresetInfo.getPresetIndex());
                }
                break;
            case R.id.add_del_sensorlist_rl:
                alllist.setVisibility(View.VISIBLE);
                commit_del_add_tv.setText(getText(R.string.alarmarea_deladdsensor));
                AlarmBean.setName(alarm_area_tv.getText().toString().trim().getBytes());
                del_camera_tv.setVisibility(View.VISIBLE);
                byte[] bContent = "".getBytes();
                MainCameraFragment.channelManagement.Write433Data(
                        mDevice.UID, 8450,
                        AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                3,
                                0, 0, 0, bContent),
                        16, mNvrChannel);
                sensorList.clear();
                showDialog();
                break;
            case R.id.alarm_edit_rl:
                showNameDialo();
                break;
            case R.id.guards_switch_iv:
                if (isAlarmAreaEdit)
                    return;
                isGuardsSwitch = !isGuardsSwitch;
                if (isGuardsSwitch) {
                    guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
                } else {
                    guards_switch_iv.setImageResource(R.drawable.setting_switch_off);
                }
                String name = mPresetInfo.getPresetName();
                sendGuradsPreset(name);
                break;
        }
    }


    private void sendGuradsPreset(String name) {
        edditTempname = name;
        String timeStr = time_seconds_et.getText().toString().trim();
        if (timeStr.isEmpty()) {
            ToastUtils.showShort(this, getString(R.string.preset_tip_time_error));
        } else {
            int time;
            try {
                time = Integer.valueOf(timeStr);
            } catch (NumberFormatException e) {
                time = -1;
            }
            if (time < 0 || time > 300) {
                ToastUtils.showShort(this, getString(R.string.preset_tip_time_error));
            } else {
                MainCameraFragment.channelManagement.rePresetGuards(mDevice.UID, mNvrChannel, name, 31
                        , isGuardsSwitch ? 1 : 0, time);
            }
        }
    }

    private void showNameDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(
                EditAlarmAreaNvrActivity.this).create();
        View dev_edi_dialog = mAlertDialog.getLayoutInflater().inflate(
                R.layout.item_camera_name_change, (ViewGroup) null);
        mAlertDialog.setView(dev_edi_dialog);
        final EditText camera_name_et = (EditText) dev_edi_dialog
                .findViewById(R.id.camera_name_et);
        TextView name_change_cancel = (TextView) dev_edi_dialog
                .findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) dev_edi_dialog
                .findViewById(R.id.name_change_ok);
        TextView setting_title_tv = (TextView) dev_edi_dialog
                .findViewById(R.id.setting_title_tv);
        try {
            String name = new String(AlarmBean.getName(), "UTF-8").replaceAll("\u0000", "");
            if (isAlarmAreaEdit())
                setting_title_tv.setText(getText(R.string.alarmarea_editname));
            else
                setting_title_tv.setText(getText(R.string.input_preset_name_tip));
            camera_name_et.setText(name);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        name_change_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = camera_name_et.getText().toString().trim();
                if (name.length() <= 0) {
                    Toast.makeText(
                            EditAlarmAreaNvrActivity.this,
                            getText(R.string.inputnametxt).toString().trim(),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    name = name.toString().trim();
                    if (name != null && name.length() > 0) {
                        if (name != null && name.getBytes().length >= 32) {
                            ToastUtils.showShort(EditAlarmAreaNvrActivity.this, getString(R.string.input_tips));
                            return;
                        }
                    } else {
                        ToastUtils.showShort(EditAlarmAreaNvrActivity.this, getString(R.string.inputnametxt));
                        return;
                    }
                    if (isAlarmAreaEdit()) {//判断是预置位还是防区
                        AlarmBean.setName(name.getBytes());
                        MainCameraFragment.channelManagement.Write433Data(mDevice.UID,
                                8454,
                                AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                        5,
                                        36,
                                        0,
                                        1,
                                        AlarmBean.GetsDefenceAreaInfoType()),
                                52, mNvrChannel);
                        mAlertDialog.dismiss();
                    } else {//预置位编辑

                        if (!isAlarmAreaEdit && mPresetInfo.isGurads()) {
                            sendGuradsPreset(name);
                        } else {
                            edditTempname = name;
                            MainCameraFragment.channelManagement.rePreset(mDevice.UID, mNvrChannel, name.trim(), mPresetInfo.getPresetIndex());
                        }
                        mAlertDialog.dismiss();
                    }
                }
            }
        });
        name_change_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    public boolean isAlarmAreaEdit() {
        return isAlarmAreaEdit;
    }

    public void setAlarmAreaEdit(boolean isAlarmAreaEdit) {
        this.isAlarmAreaEdit = isAlarmAreaEdit;
    }

    private Handler presetHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String str = bundle.getString("presetName");
            int presetIndex = bundle.getInt("presetIndex");
            switch (msg.what) {
                case 2: {
                    PresetInfo info = new PresetInfo();
                    info.setPresetName(str);
                    info.setPresetIndex(presetIndex);
                    presetList.add(info);
                    Log.i("presetInfo", "name = " + str + ", index = " + presetIndex);

                    break;
                }
                case 996:
                    if (!isAlarmAreaEdit) {
                        showToast(R.string.update_success);
                        mPresetInfo.setPresetName(edditTempname);
                        alarm_area_tv.setText(mPresetInfo.getPresetName());
                    }
                    break;
                case 998:
                    if (!isAlarmAreaEdit) {
                        showToast(R.string.del_success);
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                        finish();
                    }
                    break;
                case 999:
                    if (!isAlarmAreaEdit) {
                        showToast(R.string.addscuess);
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }
                    break;
                case 1000:
                    if (!isAlarmAreaEdit) {
                        showToast(R.string.operation_error);
                        alarm_area_tv.setText(mPresetInfo.getPresetName());
                        title.setText(mPresetInfo.getPresetName());
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }

                    break;
                default:
                    break;
            }
        }
    };
    private Handler handler = new Handler() {
        private int isEditSensor;

        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            bundle.getString("requestDevice");
            int nType = bundle.getInt("Eventtype");
            int SaveIndex = bundle.getInt("SaveIndex");
            int n_IndexFlag = bundle.getInt("Allcounts");
            byte[] data = bundle.getByteArray("data");
            int Endflag = bundle.getInt("EndFlag");
            if (data == null) {
                Log.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588SensorListActivity get data var4 is null");
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                return;
            }

            int what = msg.what;
            switch (what) {
                case 8451:
                    Log.e("R", "SensorListActivity get cmd operation  EditCmd=" + nType + "   SaveIndex = \t" + SaveIndex
                            + "   Endflag" + Endflag);
                    switch (nType) {
                        case 1:
                            if (Endflag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.del_success);
                            }
                            break;
                        case 2:
                            if (Endflag == 1) {

                                if (sensorList != null && sensorList.size() > 0) {
                                    if (isEditSensor == 2) {
                                        ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.update_success);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                if (isEditSensor == 1) {
                                    ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.addscuess);
                                }
                                isEditSensor = 0;
                            }
                            break;
                        case 3: //获取传感器列表回调
                            if (n_IndexFlag == 0 || Endflag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }

                            for (int i = 0; i < n_IndexFlag && 40 * (i + 1) <= data.length; i++) {

                                byte[] bSensor = new byte[40];
                                System.arraycopy(data, 40 * i, bSensor, 0,
                                        bSensor.length);
                                AVIOCTRLDEFs.sSensorInfoType nsensorGET_ALL = new AVIOCTRLDEFs.sSensorInfoType(bSensor);
                                Log.v("", "nsensorGET_ALL index " + nsensorGET_ALL.getbSensorIndex());
                                addOrReplaceSensor(nsensorGET_ALL);

                                if (isAlarmAreaEdit) {
                                    Log.v("R", "防区列表中添加："
                                            + nsensorGET_ALL.getbSensorIndex());
                                    if (nsensorGET_ALL.getbDefenceIndex() == AlarmBean.getSaveIndex()) {//如果传感器绑定的防区索引和需要查找的防区索引一直，那么表示该传感器绑定当前防区
                                        nsensorGET_ALL.isSelect = true;
                                    } else {
                                        nsensorGET_ALL.isSelect = false;
                                    }

                                } else {
                                    Log.v("R", "预置位列表中添加："
                                            + nsensorGET_ALL.getbSensorIndex()
                                            + "   nsensorGET_ALL.getbPresetIndex()="
                                            + nsensorGET_ALL.getbPresetIndex()
                                            + "   getPresetIndex="
                                            + mPresetInfo.getPresetIndex());
                                    if (nsensorGET_ALL.getbPresetIndex() == mPresetInfo.getPresetIndex()) {
                                        nsensorGET_ALL.isSelect = true;
                                    } else {
                                        nsensorGET_ALL.isSelect = false;
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (Endflag == 1)
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                            break;
                        default:
                            break;
                    }

                    break;
                case 8455:
                    switch (nType) {
                        case 0:
                            if (Endflag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.del_success);
                                finish();
                            }
                            break;
                        case 2:
                            if (n_IndexFlag == 0 || Endflag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            if (Endflag == 1)
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                            break;
                        case 5: //编辑防区名称回调
                            if (Endflag == 1) {
                                ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.update_success);
                            } else if (data.length >= 36) {
                                byte[] bSensorBack = new byte[36];
                                System.arraycopy(data, 0, bSensorBack, 0,
                                        bSensorBack.length);
                                AVIOCTRLDEFs.sDefenceAreaInfoType AlarmAreaData = new AVIOCTRLDEFs.sDefenceAreaInfoType(bSensorBack);

                                try {
                                    Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "UTF-8"));
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }

                                alarm_area_tv.setText(new String(AlarmAreaData.getName()));
                                title.setText(new String(AlarmAreaData.getName()));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 8457:
                    switch (nType) {
                        case 0:
                            if (Endflag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.del_success);
                            }
                            break;
                        case 1:
                            if (Endflag == 1)
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                            break;
                        case 2: //获取传感器列表回调。防区
                            if (n_IndexFlag == 0 || Endflag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }
                            for (int i = 0; i < n_IndexFlag && 40 * (i + 1) <= data.length; i++) {
                                byte[] bSensor = new byte[40];
                                System.arraycopy(data, 0 + bSensor.length * i, bSensor, 0,
                                        bSensor.length);
                                AVIOCTRLDEFs.sSensorInfoType nsensorGET_ALL = new AVIOCTRLDEFs.sSensorInfoType(bSensor);
                                Log.v("", "IOTYPE_USER_IPCAM_EDIT_ALARM_AREA_SENSOR_LIST_RSP nsensorGET_ALL index " + nsensorGET_ALL.getbSensorIndex());
                                addOrReplaceSensor(nsensorGET_ALL);

                                if (isAlarmAreaEdit) {
                                    Log.v("R", "防区列表中添加："
                                            + nsensorGET_ALL.getbSensorIndex());
                                    if (nsensorGET_ALL.getbDefenceIndex() == AlarmBean.getSaveIndex()) {//如果传感器绑定的防区索引和需要查找的防区索引一直，那么表示该传感器绑定当前防区
                                        nsensorGET_ALL.isSelect = true;
                                    }
                                } else {
                                    Log.v("R", "预置位列表中添加："
                                            + nsensorGET_ALL.getbSensorIndex()
                                            + "   nsensorGET_ALL.getbPresetIndex()="
                                            + nsensorGET_ALL.getbPresetIndex()
                                            + "   getPresetIndex="
                                            + mPresetInfo.getPresetIndex());
                                    if (nsensorGET_ALL.getbPresetIndex() == mPresetInfo.getPresetIndex()) {
                                        nsensorGET_ALL.isSelect = true;
                                    }
                                }
                            }
                            break;
                        case 3:
                            if (Endflag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                break;
                            }
                            byte[] bSensorResp = new byte[40];
                            if (data.length >= 24 + bSensorResp.length) {
                                System.arraycopy(data, 24, bSensorResp, 0, bSensorResp.length);
                                new AVIOCTRLDEFs.sSensorInfoType(bSensorResp);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        case 4:
                            if (Endflag == 1)
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                            break;
                        case 5:
                            if (Endflag == 1) {

                                if (sensorList != null && sensorList.size() > 0) {
                                    if (isEditSensor == 2) {
                                        ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.update_success);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                if (isEditSensor == 1) {
                                    ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.addscuess);
                                }
                                isEditSensor = 0;
                            }
                            break;
                        case 6:
                            if (Endflag == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.addscuess);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private boolean DelAlarmListExist(int getbSensorIndex) {
        Log.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588AlarmBean set del one sensor saveindex = " + (getbSensorIndex & 0xff) + " AlarmBean.getSaveIndex()=" + AlarmBean.getSaveIndex());
        MainCameraFragment.channelManagement.Write433Data(
                mDevice.UID, 8456,
                AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                        0,
                        AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize,
                        0,
                        1,
                        AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.parsesDefenceAreaList(AlarmBean
                                .getSaveIndex(), getbSensorIndex)), AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize + 16, mNvrChannel);
        return false;
    }

    public boolean AlarmListExist(int getbSensorIndex) {
        if (isAlarmAreaEdit) {
            if (AlarmBean.getSaveIndex() == getbSensorIndex) {
                return true;
            } else {
                return false;
            }
        } else {

            if (mPresetInfo.getPresetIndex() == getbSensorIndex) {
                return true;
            } else {
                return false;
            }

        }
    }

    public void showEdit(
            final AVIOCTRLDEFs.sSensorInfoType sersonBean, boolean isChecked) {
        sersonBeanthis = sersonBean;
        Log.v("R", "-- setOnClickListener sav checksensor =" + isChecked);
        if (!isChecked) {//解绑传感器
            if (isAlarmAreaEdit) {
                if (AlarmListExist(sersonBean.getbDefenceIndex()))
                    DelAlarmListExist(sersonBean.getbSensorIndex());
            } else {
                MainCameraFragment.channelManagement.sensorDelPreset(mDevice.UID, mPresetInfo.getPresetIndex(), sersonBean.getbSensorIndex(), 0, mNvrChannel);
            }
        } else {
            //绑定传感器
            if (isAlarmAreaEdit) {
                MainCameraFragment.channelManagement
                        .Write433Data(mDevice.UID, 8456,
                                AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                        6,
                                        AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize,
                                        0, 1,
                                        AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.parsesDefenceAreaList(
                                                AlarmBean.getSaveIndex(), sersonBean.getbSensorIndex())),
                                AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize + 16, mNvrChannel);

            } else {
                MainCameraFragment.channelManagement.sensorAddPreset(mDevice.UID, mPresetInfo.getPresetIndex(), sersonBean.getbSensorIndex(), 0, mNvrChannel);
            }

        }
    }

    private List<PresetInfo> presetList = new ArrayList<PresetInfo>();

    String edditTempname = "";

    @Override
    public void playStartError(int errorCode) {
    }

    @Override
    public void CallBackGetWIFIList(String did, byte[] data, int DataLen) {
    }

    @Override
    public void callBackGetWIFIList(String did, byte[] data, int DataLen) {
    }

    @Override
    public void CallBack_CameraCapabilityInfo(
            String did,
            String ssid,
            String ip,
            int capbilitymark,
            int alarmquality,
            int alarmLVframerate,
            int alarmLVresolution,
            int alarmHVframerate,
            int alarmHVresolution,
            int nolmquailty,
            int normallquality,
            int nolmHVresolution,
            int timetakevideo,
            int db,
            int oversensitivity,
            int nsensitivity,
            int nonetimephotos,
            int ntimephotos,
            int nalarmonetimephotos,
            int nalarmmuitipletimephotos,
            int lowPowerValue,
            int fullPowerValue,
            int nMotionFlag,
            int mTemperatureSwitch,
            int mTemperatureType,
            int mHoldingTime, int pIRAlarmOneNum,
            int extraValue, int extraMode, int extraFlag) {

    }

    @Override
    public void CallBackCameraAdvanceInfo(String did, String ssid, String ip,
                                          int videomode, int flickerfreq, int viewmod, int installationmode,
                                          int rightspeed, int leftspeed, int tiltspeed, int leftborderdistance,
                                          int rightborderdistance, int raiseangle, int loweringangle,
                                          int switchinfraredlightsensitivity, int switchinfraredlightdelaytime,
                                          int alarmphotographtimesspace,
                                          int voicesize, int voiceswitch, int wifisignalstrength,
                                          int turnaround, int wifitype, int recordvideomode,
                                          int longerrecordtime, int avirecordsize, int emailaddres, int hotaddress, int mUpnpFlag, int extraFlag, byte[] btVideo, String oscVersion, String currentSN, String svrAddress, String setDeviceName, String oscReporting, int mAlarmScheduleFlag) {
    }

    @Override
    public void callBackCameraAdvanceInfo(String did, String ssid, String ip,
                                          int videomode, int flickerfreq, int viewmod, int installationmode,
                                          int rightspeed, int leftspeed, int tiltspeed, int leftborderdistance,
                                          int rightborderdistance, int raiseangle, int loweringangle,
                                          int switchinfraredlightsensitivity, int switchinfraredlightdelaytime,
                                          int alarmphotographtimesspace,
                                          int voicesize, int voiceswitch, int wifisignalstrength,
                                          int turnaround, int wifitype, int recordvideomode,
                                          int longerrecordtime, int avirecordsize, int emailaddres, int hotaddress, int mUpnpFlag, int extraFlag, byte[] btVideo, String oscVersion, String currentSN, String svrAddress, String setDeviceName, String oscReporting, int mAlarmScheduleFlag) {
    }

    @Override
    public void getWifiState(String requestDevice, int wifiStrenth, int connectionState) {
    }

    @Override
    public void callBackH264Data(
            String did,
            byte[] h264Frame,
            int length,
            int width,
            int height,
            int timestamp,
            int totalLength,
            AVFrame avFrame) {

    }

    @Override
    public void callBaceVideoData(String did, byte[] videoFrame, int length, int width, int height,
                                  int timestamp, int totalLength) {

    }

    @Override
    public void callBackAudioData(byte[] pcm, int length, int mode,
                                  long timestamp) {

    }

    @Override
    public void callBackRecordFileSearchResult(String did, byte[] recordType,
                                               int checkByte, long fileCount, int versionFlag, int nVideoType
            , int nLanguageType, int pageCount) {

    }
    @Override
    public void callBackGetSystemParamsResult(String did, int language,
                                              int timezone) {

    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType,
                                              int result) {

    }

    boolean isGetPresetListSuccess = false;

    @Override
    public void Callback_GetPresetList(String name, int presetIndex, boolean isOver) {
        if (isOver)
            isGetPresetListSuccess = true;
        else {
            Message msg = new Message();
            msg.what = 2;
            Bundle data = new Bundle();
            data.putString("presetName", name);
            data.putInt("presetIndex", presetIndex);
            msg.setData(data);
            presetHandle.sendMessage(msg);
        }
    }

    @Override
    public void getNvrDeviceInfoCallback(String requestDevice, String modeName, String sN, String category, String mac, String ip, String extension, byte[] result) {

    }

    @Override
    public void callBack_PlayBackControlResult(String did, int controlFlag,
                                               int result) {

    }

    @Override
    public void CallBack_SetPIRParamCallback(String requestDevice,
                                             int sensorType, int value) {

    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int result, int value) {

    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int result, int value) {

    }

    @Override
    public void CallBack_SetMICParamCallback(String did, int result, int value) {

    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int result, int value) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int result, int value) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int result, int value) {

    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int result, int value) {

    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo AllDiskInfo) {

    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String requestDevice,
                                                 byte[] acWeekTime, int mTotalDay) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String requestDevice,
                                                  byte[] Context, int cmdtype, int Eventtype, int t_of_day_sec, int eventValue, int eventStatus, int msgindex, int channel) {
        Log.d("ddd", "mika CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype=" + cmdtype);
        if (msgindex >= 0) {
            int mode = Context[16];

            Bundle b = new Bundle();
            b.putInt("alarm_mode", mode);
            b.putByteArray("data", Context);
            b.putString("requestDevice", requestDevice);
            b.putInt("cmdtype", cmdtype);
            b.putInt("Eventtype", Eventtype);
            b.putInt("t_of_day_sec", t_of_day_sec);
            b.putInt("alarmChannel", channel);
            Message msg = new Message();
            msg.what = cmdtype;
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void callBack_PushEventData(String requestDevice, byte[] Context, int cmdtype, int Eventtype,
                                       int t_of_day_sec, int eventValue, int eventStatus, int eventFlag, int msgindex, int channel) {
        Log.d("ddd", "mika callBack_PushEventData  this.handler.sendMessage(cmdtype=" + cmdtype);
        if (msgindex >= 0) {
            Bundle b = new Bundle();
            b.putInt("alarm_mode", Context[16]);
            b.putString("requestDevice", requestDevice);
            b.putByteArray("data", Context);
            b.putInt("cmdtype", cmdtype);
            b.putInt("Eventtype", Eventtype);
            b.putInt("t_of_day_sec", t_of_day_sec);
            b.putInt("alarmChannel", channel);
            Message msg = new Message();
            msg.what = cmdtype;
            msg.setData(b);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void callBackMessageNotify(String did, int msgNotify, int msgType) {
    }

    @Override
    public void callBackIpcAllConfiguration(boolean checkResult) {

    }

    @Override
    public void CallBack_DelSensorToPreset(boolean result) {

    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean isSuccess) {
    }

    @Override
    public void callback_GetPresetGuradsInfo(String did, String presetName, int presetIndex, int fgSwitch, int delaySec) {
    }

    @Override
    public void callback_presetAddSuccess(boolean isSuccess) {
    }

    @Override
    public void callback_presetDelOneSuccess(boolean resultM) {
        if (resultM)
            presetHandle.sendEmptyMessageDelayed(998, 100);
        else
            presetHandle.sendEmptyMessageDelayed(1000, 100);
    }

    @Override
    public void callback_presetReSuccess(boolean resultM) {
        if (resultM)
            presetHandle.sendEmptyMessageDelayed(996, 100);
        else
            presetHandle.sendEmptyMessageDelayed(1000, 100);
    }

    public void showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Replaces the entry with the same sensor index, or appends the sensor if none exists.
     */
    private void addOrReplaceSensor(AVIOCTRLDEFs.sSensorInfoType sensor) {
        for (int j = 0; j < sensorList.size(); j++) {
            if (sensorList.get(j).getbSensorIndex() == sensor.getbSensorIndex()) {
                sensorList.set(j, sensor);
                return;
            }
        }
        sensorList.add(sensor);
    }

    Runnable errortip = new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
            showToast(R.string.update_error);
        }
    };

    @Override
    public void callBack433Data(String strDIDFlag, final byte[] data, int nType,
                                int n_EventParam, int n_IndexFlag, int SaveIndex, int Endflag, int msgtype, int msgIndex) {
        Log.d("ddd", "mika callBack433Data  this.handler.sendMessage cmdtype=" + nType);
        if (msgIndex < 0) {
            runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                    showToast(R.string.getdatafailed);
                }
            });
            return;
        }
        Bundle b = new Bundle();
        b.putByteArray("data", data);
        b.putInt("Eventtype", n_EventParam);
        b.putInt("SaveIndex", SaveIndex);
        b.putInt("Allcounts", n_IndexFlag);
        b.putInt("EndFlag", Endflag);
        Message msg = new Message();
        msg.what = nType;
        msg.setData(b);
        handler.sendMessage(msg);
    }

    @Override
    public void CallBack_Get_Updatefileinfo(String DeviceID,
                                            UpdateType nUpdatefileinfo) {
    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int result,
                                                   int mode) {

    }

    @Override
    public void callBackCameraParamNotify(String did, int resolution,
                                          int mode, int plugin, int format, int defence, int cycrecord, int led_mode) {

    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int result,
                                                     int status) {

    }

    @Override
    public void callBackCameraParamInfo(String did, String upnpname,
                                        String productmodel, int nvrsupport, int language, int container, int gsensity, int plug,
                                        int format, int defence, int cycrecord, int led_mode,
                                        int extraValue, int extraMode, int extraFlag) {

    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int result,
                                                  int status) {

    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int result,
                                                    int recordType) {

    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int result,
                                                   int videoMode) {

    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int result,
                                                 int enable) {

    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did,
                                                         int result, int mode) {

    }
}
