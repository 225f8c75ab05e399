/*
 * Lets the user pick IP cameras that an NVR finds on its LAN and attach them to free NVR channels.
 * onCreate reads the NVR's DeviceInfo from the intent, marks the channels its existing children
 * already use, registers manager callbacks and asks CPPPPChannelManagement to search.
 * searchNvrDeviceInfo collects results in ipc_list until the "over" flag posts SEARCHLAN_FINISH to
 * MyHandle, which shows the list. Item clicks and the select-all row rebuild mSelectedCamera, and
 * the finish button either hands one camera to a login screen or adds several directly. Add
 * results come back through addNvrDevice and the error callback, are counted in addNum by
 * mHandler, and the screen closes with result 1112 carrying a uid.
 */
package com.sylato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.adapter.SerachIPCLanDeivceAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddIPCDeivceLanSearchActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        BridgeService.AddCameraInterface {
    private static String TAG = "AddDeivceLanSearchActivity";
    public static final int MATCH_GATEWAY_RESULT = 18;
    private static final int SEARCHLAN_SUCCESS = 0x11;
    private static final int SEARCHLAN_ERROR = MATCH_GATEWAY_RESULT;
    private static final int GET_ALL_LANSEARCH_ITEM = 2222;
    /**
     * Serves both as a MyHandle message and as the request code for the login screen, which
     * onActivityResult checks against result 1112.
     */
    public static final int SEARCHLAN_FINISH = 1111;
    private static final int SELECT_NVR_CHANGE = 2009;
    /**
     * Holds only cameras that are selected and not already saved on the NVR; it is rebuilt from
     * ipc_list on item clicks and select-all, and its size is the target addNum is compared
     * against.
     */
    public List<DeviceInfo> mSelectedCamera = new ArrayList<DeviceInfo>();
    private Bundle bundle;
    private String viewAccount = "admin";// 设备的默认监控账号和密码均为"admin"
    private String viewPassword = "admin";
    private MyHandle mHandle;
    /**************************************************
     *                 IPC局域网内设备查找                    *
     **************************************************/
    DeviceSerachHelper mDeviceSerachHelper;
    private boolean isSearching = true;
    private ListView lv_deivce_list;
    private SerachIPCLanDeivceAdapter mSerachLanDeivceAdapter;
    private TextView data_suggest_tv;
    private TextView title;
    private ImageView back;
    private TextView wifi_name;
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private ImageView rightIco;
    private LinearLayout list_tips;
    private Button camera_select_finish;
    private ImageView select_imgs;
    private View addTipView;
    private boolean select_all_hasSelected;
    private DeviceInfo device;
    /**
     * Last remote error code pushed through Push_ErrorMessage; mHandler reads it on ADD_IPC_FAIL
     * to choose the toast, and nothing here resets it between adds.
     */
    public int errorCode = 0;
    private CPPPPChannelManagement channelManagement;
    private String uid;
    private DeviceInfo deviceInfo;
    /**
     * maxNum is the NVR's channel capacity and hasUse is the number of children it had when the
     * screen opened; both are set once in onCreate.
     */
    private int maxNum;
    private int hasUse;
    private int[] channal = new int[32];
    /**
     * Indexed by channel number, so channel values must lie in 0..31; initChannal and setChannal
     * set entries and nothing clears them.
     */
    private boolean[] occupied = new boolean[32];
    /**
     * Number of already-saved cameras in ipc_list, recounted on each item click and used by
     * SELECT_NVR_CHANGE to decide the select-all icon.
     */
    private int hasSelectCount = 0;
    private List<DeviceInfo> ipc_list = new ArrayList<DeviceInfo>();
    /**
     * Count of finished add attempts in a batch: successes are counted in addNvrDevice, failures
     * in mHandler, and returnToMainFragment resets it to 0.
     */
    private int addNum = 0;
    private final int ADD_IPC_SUCCESS = 11111;
    private final int ADD_IPC_FAIL = 11112;
    /**
     * Moves add results from the manager callback onto the thread that built the activity, so
     * toasts, setResult and finish run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_IPC_SUCCESS:
                    returnToMainFragment(msg);
                    break;
                case ADD_IPC_FAIL:
                    // Each recognized remote code picks its own toast, with -30003 and -30006
                    // sharing one message, and any other code gets the generic failure text.
                    if (errorCode == -30002) {
                        ToastUtils.show(AddIPCDeivceLanSearchActivity.this, getString(R.string.add_ipc_error_code2), Toast.LENGTH_SHORT);
                        // Every failure counts as a finished attempt, whatever its error code.
                        addNum++;
                    } else if (errorCode == -30003) {
                        ToastUtils.show(AddIPCDeivceLanSearchActivity.this, getString(R.string.add_ipc_error_code1), Toast.LENGTH_SHORT);
                        addNum++;
                    } else if (errorCode == -30006) {
                        ToastUtils.show(AddIPCDeivceLanSearchActivity.this, getString(R.string.add_ipc_error_code1), Toast.LENGTH_SHORT);
                        addNum++;
                    } else {
                        ToastUtils.show(AddIPCDeivceLanSearchActivity.this, getString(R.string.addfail), Toast.LENGTH_SHORT);
                        addNum++;
                    }
                    // The screen closes once every selected camera has either succeeded or failed.
                    // For example, with 3 selected, 2 successes plus one -30003 gives 3.
                    if (addNum == mSelectedCamera.size()) {
                        returnToMainFragment(msg);
                    }
                    break;
                default:
                    break;
            }
        }

        // Resets the batch counter, shows the success toast and returns result 1112 with the uid
        // from msg.obj under "dev_uid", which both this screen's and the chooser's
        // onActivityResult treat as a finished add.
        private void returnToMainFragment(Message msg) {
            addNum = 0;
            ToastUtils.show(AddIPCDeivceLanSearchActivity.this, getString(R.string.addscuess), Toast.LENGTH_SHORT);
            String uid = (String) msg.obj;
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", uid);
            data.putExtras(bundle);
            AddIPCDeivceLanSearchActivity.this.setResult(1112, data);
            finish();
        }
    };

    private void close() {
        finish();
    }

    /**
     * Shows the "searching" text and empties ipc_list before the search request in onCreate, so
     * only fresh results appear.
     */
    private void initData() {
        ipc_list.clear();
        isSearching = true;
        data_suggest_tv.setText(getResources().getString(R.string.searching_now));
        data_suggest_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after mHandle exists, because the adapter is built with it.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        rightIco = (ImageView) findViewById(R.id.right_image);
        wifi_name = (TextView) findViewById(R.id.add_camera_wifi_name);
        data_suggest_tv = (TextView) findViewById(R.id.data_suggest_tv);
        lv_deivce_list = (ListView) findViewById(R.id.lv_deivce_list);
        title.setText(getResources().getString(R.string.lan_serach));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        rightIco.setImageResource(R.drawable.selector_search_img);
        rightIco.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        rightIco.setOnClickListener(this);
        mSerachLanDeivceAdapter = new SerachIPCLanDeivceAdapter(this, mHandle);
        findViewById(R.id.select_finish).setOnClickListener(this);
        list_tips = (LinearLayout) findViewById(R.id.list_tips);
        select_imgs = (ImageView) findViewById(R.id.select_imgs);
        findViewById(R.id.select_all_rel).setOnClickListener(this);
        lv_deivce_list.setVisibility(View.VISIBLE);
        lv_deivce_list.setOnItemClickListener(AddIPCDeivceLanSearchActivity.this);
        lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);
    }

    /**
     * Registered before the search is sent and again in onResume. Each call replaces the single
     * global callbacks of both managers.
     */
    private void setCallBack() {
        // Only addNvrDevice and searchNvrDeviceInfo act; the other callbacks are deliberately
        // empty.
        Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
            @Override
            public void channelHasNewChange(String uid) {

            }

            @Override
            public void getNvrDeviceList(String uid, boolean bSuccessful,
                                         DeviceInfo devInfo) {

            }

            @Override
            public void nvrChildConectInfo(DeviceInfo nvrInfo, int iEvent) {

            }

            @Override
            public void editNvrDevicePwd(String uid, boolean isSuccerful) {

            }

            @Override
            public void delNvrDevice(String uid, boolean isSuccerful) {
            }

            @Override
            public void editNvrDevice(String uid, boolean isSuccerful) {
            }

            // A success only posts ADD_IPC_SUCCESS when the count reaches the selection size, e.g.
            // with 3 selected the third success posts it; a failure always posts ADD_IPC_FAIL and
            // is counted in mHandler.
            @Override
            public void addNvrDevice(String uid, boolean isSuccerful) {

                if (isSuccerful) {
                    addNum++;

                    if (addNum == mSelectedCamera.size()) {
                        Message msg = mHandler.obtainMessage(ADD_IPC_SUCCESS);
                        msg.obj = uid;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = mHandler.obtainMessage(ADD_IPC_FAIL);
                    msg.obj = uid;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void searchNvrDeviceInfo(boolean isover, DeviceInfo devInfo) {
                // Results are buffered in ipc_list and shown only when the "over" flag arrives and
                // MyHandle handles SEARCHLAN_FINISH.
                if(isover) {
                    mHandle.sendEmptyMessage(SEARCHLAN_FINISH);
                }else {
                    ipc_list.add(devInfo);
                }
            }

            @Override
            public void getNvrInfo(String strContact, boolean success, int type, int size) {

            }

            @Override
            public void replaceNvrChildChannel(boolean success) {

            }

            @Override
            public void getNvrChildDeviceConnectionState(String contactId, int index, int type, int battery, boolean state) {

            }

            @Override
            public void getNvrChildDeviceCurrentImg(String uid, int iChannelIndex,
                                                    Bitmap mBitmapDefault) {

            }

            @Override
            public void startPlayLive(boolean success) {

            }

            @Override
            public void getNvrApAccout(String contactId, String apAcount, boolean success) {

            }

            @Override
            public void startApConnectionListener(boolean success) {

            }

        });
        // Only stores the code; the uid is ignored, so a later ADD_IPC_FAIL reports whichever code
        // arrived last.
        Push_ErrorMessageCallback_Manager.getInstance().setmCallback(new Push_ErrorMessageInterface() {

            @Override
            public void push_ErrorMessage(String uid, int remoteId) {
                errorCode = remoteId;
            }
        });
    }

    private void startSearch() {
        ipc_list.clear();
        data_suggest_tv.setText(getResources().getString(R.string.searching_now));
        data_suggest_tv.setVisibility(View.VISIBLE);
        new Thread(new SearchThread()).start();
        mHandle.sendEmptyMessageDelayed(SEARCHLAN_SUCCESS, 3000);
    }

    /**
     * Only logs the reported address, id, MAC and port; no device is added to the list here.
     */
    @Override
    public void callBackSearchResultData(int nPos, String strMac, String strName,
                                         String strDeviceID, String strIPAddr, int port) {

        Log.i("IOTCamera", "have resouce.  IPAddress = " + strIPAddr + ", DeviceID = " + strDeviceID + ", strMac = " + strMac + ", prot = "
                + port);
        return;
    }

    private class SearchThread implements Runnable {
        @Override
        public void run() {
            Log.d("deviceinfo", "Search device in lan -- Start");
        }
    }

    /**
     * Marks the channel of each existing NVR child as taken, so setChannal never hands that
     * channel to a new camera; deviceInfo must already be read from the intent.
     */
    public void initChannal() {
        for (int i = 0; i < deviceInfo.getNvrList().size(); i++) {
            DeviceInfo d = deviceInfo.getNvrList().get(i);
            occupied[d.getiChannel()] = true;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either pair forwards the child screen's result and closes this screen; other results
        // leave it open.
        if (MATCH_GATEWAY_RESULT == requestCode && MATCH_GATEWAY_RESULT == resultCode) {
            setResult(resultCode, data);
            finish();
        }

        if (SEARCHLAN_FINISH == requestCode && 1112 == resultCode) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                close();
                break;
            case R.id.right_image:
                // A new search is only requested once the previous one has finished; results
                // arrive again through searchNvrDeviceInfo, while the Wi-Fi label below is
                // refreshed on every click.
                if (!isSearching) {
                    ipc_list.clear();
                    isSearching = true;
                    //重新去获取下列表
                    channelManagement.searchNvrConnectedDevices(uid);
                }
                if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                    wifi_name.setVisibility(View.GONE);
                } else {
                    wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        wifi_name.setVisibility(View.VISIBLE);
                        // Strips the double quotes Android places around a UTF-8 SSID, e.g.
                        // "\"HomeNet\"" becomes "HomeNet".
                        String cameraName = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
                        cameraName = getString(R.string.nvr_wifi) + cameraName;
                        wifi_name.setText(cameraName);
                    }
                }
                break;
            case R.id.select_all_rel:
                // Saved cameras get the select flag too but are never added to mSelectedCamera, so
                // only new cameras are added.
                mSelectedCamera.clear();
                select_all_hasSelected = !select_all_hasSelected;
                if (select_all_hasSelected) {
                    select_imgs.setImageResource(R.drawable.guide_btn_choose);
                    for (DeviceInfo deviceInfo : ipc_list) {
                        deviceInfo.isIPCSelect = true;
                        if (!deviceInfo.isSave()) {
                            mSelectedCamera.add(deviceInfo);
                        }
                    }
                } else {
                    select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
                    for (DeviceInfo deviceInfo : ipc_list) {
                        deviceInfo.isIPCSelect = false;
                    }
                    mSelectedCamera.clear();
                }
                mSerachLanDeivceAdapter.addAll(ipc_list);
                break;
            case R.id.select_finish:
                // A single camera takes the lowest free channel and is passed to the login screen
                // under request SEARCHLAN_FINISH, which adds it and returns result 1112.
                if (mSelectedCamera.size() == 1) {
                    if (hasUse == maxNum) {
                        ToastUtils.show(this, R.string.max_num, Toast.LENGTH_SHORT);
                        return;
                    }
                    device = mSelectedCamera.get(0);
                    setChannal(0);
                    // The camera's UID is overwritten with the NVR's UID, and addDeviceToNvr is
                    // called with device.UID as the NVR identifier.
                    device.UID = deviceInfo.UID;
                    Intent intent = new Intent(AddIPCDeivceLanSearchActivity.this, AddDeivceLoginCameraActivity3.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceInfo", device);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, SEARCHLAN_FINISH);
                } else if (mSelectedCamera.size() > 1) {
                    if (hasUse == maxNum) {
                        ToastUtils.show(this, R.string.max_num, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Rejects batches that would overflow the NVR, e.g. maxNum 8, hasUse 6 and 3
                    // selected gives 9 > 8, so the toast reports 2 remaining.
                    if (hasUse + mSelectedCamera.size() > maxNum) {
                        int remain = maxNum - hasUse;
                        ToastUtils.show(this, getString(R.string.max_num2) + remain
                                + getString(R.string.max_num3), Toast.LENGTH_SHORT);
                        return;
                    }
                    for (int i = 0; i < mSelectedCamera.size(); i++) {
                        device = mSelectedCamera.get(i);
                        // Starting from 0 each time still gives distinct channels because each
                        // call marks its channel occupied, e.g. with 0 and 1 taken two cameras get
                        // 2 and 3.
                        setChannal(0);
                        device.UID = deviceInfo.UID;
                        device.viewAccount = viewAccount;
                        device.viewPassword = viewPassword;
                        device.nickName = getString(R.string.ipc) + StringUtils.substring(device.getNvrIpStr(), device.getNvrIpStr().length() - 3, device.getNvrIpStr().length());
                        // Results come back one per camera through addNvrDevice, which drives the
                        // addNum count.
                        channelManagement.addDeviceToNvr(device.UID, device);
                    }
                } else {
                    Toast.makeText(this, getText(R.string.choose_need_camera2).toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: mHandle before initView for the adapter, deviceInfo before initChannal, and
     * callbacks before the search request so no result is missed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_add_device_lan_search2);
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        mHandle = new MyHandle();
        channelManagement = CPPPPChannelManagement.getInstance();
        bundle = getIntent().getExtras();
        deviceInfo = (DeviceInfo) bundle.getSerializable("deviceInfo");
        maxNum = deviceInfo.getNvrMaxChannelNs();
        hasUse = deviceInfo.getNvrList().size();
        uid = deviceInfo.UID;
        initView();
        initData();
        initChannal();
        setCallBack();
        channelManagement.searchNvrConnectedDevices(deviceInfo.UID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        DeviceInfo deviceInfo = (DeviceInfo) parent.getItemAtPosition(position);
        // The flag is toggled before the saved check, so a saved camera's flag changes but it only
        // triggers the duplicate toast.
        deviceInfo.isIPCSelect = !deviceInfo.isIPCSelect;
        if (deviceInfo != null) {
            if (deviceInfo.isSave()) {
                ToastUtils.showShort(AddIPCDeivceLanSearchActivity.this, R.string.tips_add_camera_duplicated);
            } else {
                // Rebuilds the selection from scratch from ipc_list and recounts saved cameras,
                // then lets MyHandle update the select-all icon.
                mSelectedCamera.clear();
                hasSelectCount = 0;
                for (DeviceInfo deviceInfo2 : ipc_list) {
                    if (deviceInfo2.isIPCSelect && !deviceInfo2.isSave()) {
                        mSelectedCamera.add(deviceInfo2);
                    }
                    if (deviceInfo2.isSave()) {
                        hasSelectCount = hasSelectCount + 1;
                    }
                }
                mSerachLanDeivceAdapter.notifyDataSetChanged();
                mHandle.sendEmptyMessage(SELECT_NVR_CHANGE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back closes the screen without setting a result, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        // Re-registering the callbacks here restores them if another screen replaced the managers'
        // single callbacks while this one was paused.
        super.onResume();
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            wifi_name.setVisibility(View.GONE);
        } else {
            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                wifi_name.setVisibility(View.VISIBLE);
                String cameraName = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
                cameraName = getString(R.string.nvr_wifi) + cameraName;
                wifi_name.setText(cameraName);
            }
        }
        setCallBack();
    }

    /**
     * 设置channel，从i起取第一个未被占用的通道
     */
    public void setChannal(int i) {
        // Recurses upward until a free slot is found, e.g. with 0 and 1 occupied the call from 0
        // assigns 2; if all 32 are taken nothing is assigned and the device keeps its previous
        // channel.
        if (i < 32 && !occupied[i]) {
            occupied[i] = true;

            device.setiChannel(i);

        } else if (i < 32) {
            this.setChannal(i + 1);
        }
    }

    /**
     * Built in onCreate, so it handles search and selection updates on the UI thread.
     */
    class MyHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCHLAN_FINISH:
                    // Clearing this lets the search icon start a new search.
                    isSearching = false;
                    if (ipc_list.size() > 0) {
                        mSerachLanDeivceAdapter.addAll(ipc_list);
                        data_suggest_tv.setVisibility(View.GONE);
                        list_tips.setVisibility(View.VISIBLE);
                        lv_deivce_list.setVisibility(View.VISIBLE);
                    } else {
                        data_suggest_tv.setText(getResources().getString(R.string.no_search_camera));
                        data_suggest_tv.setVisibility(View.VISIBLE);
                    }
                    break;
                case SELECT_NVR_CHANGE:
                    // The select-all icon is on when every listed camera is either selected or
                    // already saved, e.g. 5 listed, 2 saved and 3 selected.
                    if (ipc_list.size() == mSelectedCamera.size() + hasSelectCount) {
                        select_all_hasSelected = true;
                        select_imgs.setImageResource(R.drawable.guide_btn_choose);
                    } else {
                        select_all_hasSelected = false;
                        select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
