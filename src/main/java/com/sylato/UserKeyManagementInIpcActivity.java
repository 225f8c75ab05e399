/*
 * Lists the clients that have logged in to one camera and lets the administrator enable or disable
 * each client's login key. onResume registers callbacks, empties dataList and asks the IPC channel
 * for the login log. Each callback posts a numbered message to mHandler, and that handler makes
 * the list and adapter changes. Log entries arrive one at a time until an end signal shows the
 * list and requests the device's key list, whose entries are matched to rows by "mac&deviceName".
 * A row toggle reaches mChangePro, which adds or deletes a key only when this phone holds the
 * admin key.
 */
package com.sylato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.push.GetLoginLogCallback_Manager;
import com.baidu.push.GetLoginLogbackInterface;
import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.baidu.push.GetPushNoteStatebackInterface;
import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.ui.adapter.LoginListAdapter;
import com.findcam.findcam.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.LoginBean;
import com.sylato.bean.NoteInfoData;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 键管理  登录管理库
 */
public class UserKeyManagementInIpcActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView title;
    private ImageView back;
    private ListView push_management_msg_lv;

    /**
     * Camera UID read from the launching intent's "uid" extra; every channel request on this
     * screen is made with it.
     */
    private String dev_uid;

    /**
     * Row most recently toggled through mChangePro; its enable flag is flipped before the add or
     * delete request is sent.
     */
    private LoginBean mLoginBean;
    /**
     * Set in message 995 from the key whose saved index is 0. It must be non-null before any
     * toggle is accepted, so toggles do nothing until the key list has reported the admin key.
     */
    SmartHomeUserInfo mSmartHomeUserInfoAdmimn;//存储管理员的键信息
    private ImageView Remote_control_img, motion_notify_img,
            infrared_notify_img;

    private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager
            .getInstance();

    private MyCamera mMyCamera;

    /**
     * Rows for non-admin clients, deduplicated by device name in message 2; cleared on each
     * onResume before the log is fetched again.
     */
    private List<LoginBean> dataList = new ArrayList<LoginBean>();
    private boolean isGetUserSuccess;

    private boolean isOpenMotion, isOpenInfrared, isOpenRemote;

    /**
     * Message codes: 1 and 996 push dataList into the adapter, 2 adds one log entry, 995 merges
     * one key entry, 991 re-reads keys and shows a success toast, 992 shows an error toast. Any
     * other code reaches default and does nothing.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAdapter.setLogins(dataList);
                    break;

                case 2:
                    // The push-note callback also posts code 2, with a NoteInfoData payload; this
                    // check drops anything that is not a LoginBean.
                    if (!(msg.obj instanceof LoginBean)) break;
                    LoginBean mLoginBean = (LoginBean) msg.obj;
                    boolean isHasAdd = false;
                    // Matching is by device name alone, so two entries with the same name but
                    // different MACs keep just the first one received.
                    for (LoginBean userinfo : dataList) {
                        if (userinfo.getLogDeviceName().equals(
                                mLoginBean.getLogDeviceName())) {
                            isHasAdd = true;
                            break;
                        }

                    }
                    if (isHasAdd == false) {
                        dataList.add(mLoginBean);
                    }

                    break;
                // Posted when the device signals the end of its key list; unlike case 1 it also
                // notifies the adapter, so enable flags and key indexes set in 995 are redrawn.
                case 996:
                    mAdapter.setLogins(dataList);
                    mAdapter.notifyDataSetChanged();

                    break;

                // A successful create, delete or edit reloads the device's keys, so rows pick up
                // their new indexes and enable flags.
                case 991:
                    MainCameraFragment.channelIpcManagement.getUserLoginKey(dev_uid);
                    ToastUtils.showShort(UserKeyManagementInIpcActivity.this,R.string.op_success);
                    break;
                case 992:
                    // 操作失败
                    ToastUtils.showShort(UserKeyManagementInIpcActivity.this,R.string.operation_error);
                    break;
                case 995:
                    SmartHomeUserInfo mSmartHomeUserInfo = (SmartHomeUserInfo) msg.obj;


                    boolean isdataListHas=false;
                    // A row matches a key when its "mac&deviceName" equals the key's user name.
                    // For example, a row with mac "m1" and name "tab" matches the key user name
                    // "m1&tab".
                    for(LoginBean mloginBean:dataList){
                        if((mloginBean.getLogMac()+"&"+mloginBean.getLogDeviceName())
                                .equals(mSmartHomeUserInfo.getcUserName())){
                            isdataListHas=true;
                            mloginBean.setbEnable(1);//说明此前客户端已经获取过此用户信息
                            mloginBean.setKeyIndex(mSmartHomeUserInfo.getSaveInListIndex());//更新用户对应的键
                            if(mloginBean.getKeyIndex()==0){//如果此键就是管理员键则移除此bean
                                // The removal is followed at once by break, so the for-each never
                                // advances over the changed list, which would throw
                                // ConcurrentModificationException.
                                dataList.remove(mloginBean);//将管理员移出列表
                                mSmartHomeUserInfoAdmimn=mSmartHomeUserInfo;
                            }
                            break;
                        }
                    }
                    if(!isdataListHas){//说明此前没有add过此用户  但是设备却存在键信息，说明这是个新用户
                        // A key with no matching log row becomes a new enabled row. "m1&tab"
                        // splits into mac "m1" and name "tab"; a user name with no "&" gives one
                        // part and is skipped.
                        String[] keyArray=mSmartHomeUserInfo.getcUserName().split("&");
                        if(keyArray.length>1){//说明获取到的用户信息正确
                            LoginBean  mloginBean=  new LoginBean();
                            mloginBean.setbEnable(1);//新用户直接设置启用
                            mloginBean.setLogMac(keyArray[0]);
                            mloginBean.setLogDeviceName(keyArray[1]);
                            mloginBean.setKeyIndex(mSmartHomeUserInfo.getSaveInListIndex());//设置此用户对应的键
                            // Index 0 marks the admin key, which is stored aside instead of
                            // listed, as in the matching branch above.
                            if(mSmartHomeUserInfo.getSaveInListIndex()!=0){//如果不是管理员，则加载 否则将这个信息存储起来
                                dataList.add(mloginBean);
                            }else{
                                mSmartHomeUserInfoAdmimn=mSmartHomeUserInfo;
                            }
                        }


                    }

                    break;
                default:
                    break;
            }
        }

    };
    private LoginListAdapter mAdapter;


    /**
     * Reads the camera UID and looks up its camera object. It then sets up the title bar and
     * attaches the adapter, whose toggle events go to mChangePro.
     */
    private void initView() {
        dev_uid = getIntent().getStringExtra("uid");

        mMyCamera = MainCameraFragment.channelManagement.getexistCamera(dev_uid);

        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.selector_back_img);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.loginauthorize_management));
        back.setVisibility(View.VISIBLE);


        push_management_msg_lv = (ListView) findViewById(R.id.push_management_msg_lv);
        mAdapter = new LoginListAdapter(this, dev_uid);
        mAdapter.setOnLoginChangeListener(mChangePro);
        push_management_msg_lv.setAdapter(mAdapter);


    }

    /**
     * Called by the adapter when a row's switch changes; programID is passed unchanged as the
     * target of the add or delete request.
     */
    private LoginListAdapter.OnLoginChangeListener mChangePro = new LoginListAdapter.OnLoginChangeListener() {

        @Override
        public void changeOnePro(String programID, LoginBean mLoginBean) {
            Log.i("oop", "changeOnePro========" + mLoginBean.getbEnable());
            // Without the admin key no permission check is possible, so a toggle made before the
            // key list arrives is ignored.
            if(mSmartHomeUserInfoAdmimn==null||mLoginBean==null)
                return;

            UserKeyManagementInIpcActivity.this.mLoginBean=mLoginBean;
            String equitString=mLoginBean.getLogMac()+"&"+mLoginBean.getLogDeviceName();

            CPPPPIPCChannelManagement ipcChannelManagement=MainCameraFragment.channelIpcManagement;
                // This phone counts as admin when its own MAC and the channel's device name,
                // joined by "&", equal the admin key's user name. Otherwise a not-admin toast is
                // shown and no request is sent.
                if (!(CPPPPIPCChannelManagement.getMac()+"&"+ipcChannelManagement.GetDeviceName())
                        .equals(mSmartHomeUserInfoAdmimn.getcUserName())) {//如果不和管理员键相等则不能进
                    Log.i("oop","changeOnePro========"+mLoginBean.getbEnable()+"  equitString Key："+equitString+"你不是管理员>>>>");
                    ToastUtils.showShort(UserKeyManagementInIpcActivity.this,R.string.loginauthorize_management_notadmin);

                    return;
                }else{
                    Log.i("oop","changeOnePro========"+mLoginBean.getbEnable()+"  equitString Key："+equitString);
                            // An enabled row is disabled by deleting its key by index. A disabled
                            // row is enabled by creating a key under its "mac&deviceName". The
                            // reply comes back through createUserback or delUserback.
                            if (mLoginBean.getbEnable() == 1) {
                                UserKeyManagementInIpcActivity.this.mLoginBean.setbEnable(0);
                                MainCameraFragment.channelIpcManagement.delUserLoginKey(programID,
                                        mLoginBean.getKeyIndex());

                            } else {
                                UserKeyManagementInIpcActivity.this.mLoginBean.setbEnable(1);
                                MainCameraFragment.channelIpcManagement.addUserLoginKey(programID,
                                        equitString);
                            }
                        }

            }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_management);
        getSupportActionBar().hide();
        initView();

    }

    @Override
    protected void onResume() {
        // Callbacks are registered before the log request, so its replies reach this screen. The
        // list is cleared so a returning screen rebuilds from the fresh log instead of keeping old
        // rows.
        super.onResume();
        setCallBack();
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        MainCameraFragment.channelIpcManagement.getLoginLog(dev_uid);
    }

    /**
     * Installs handlers on the three callback managers; every reply is turned into a handler
     * message instead of touching views or dataList directly.
     */
    public void setCallBack() {
        GetLoginLogCallback_Manager.getInstance().setmCallback(new GetLoginLogbackInterface() {

            @Override
            public void GetLoginBeancallback(LoginBean mLoginBean, boolean GetSuccess) {
                // GetSuccess true marks the end of the log, not an entry: the list is shown and
                // the key list is requested next. False carries one entry to add.
                if (GetSuccess) {
                    mHandler.sendEmptyMessage(1);

                    if(mMyCamera!=null&&mMyCamera.mBIpcType==1){
                        MainCameraFragment.channelIpcManagement.getUserLoginKey(dev_uid);
                    }else {
                        MainCameraFragment.channelIpcManagement.getUserLoginKey(dev_uid);
                    }
                } else {
                    // obtainMessage takes a pooled Message already targeted at mHandler.
                    Message mMessage = mHandler.obtainMessage();
                    mMessage.obj = mLoginBean;
                    mMessage.what = 2;
                    mHandler.sendMessage(mMessage);
                    Log.i("oop", mLoginBean.getLogMac() + "=====" + mLoginBean.getLogDeviceName());
                }
            }

            @Override
            public void SetLoginBeancallback(boolean bSetSuccess) {

            }
        });
        UserInfoCallbackManager.getInstance().setmCallback(new UserInfoInterface() {
            @Override
            public void getUserListback(SmartHomeUserInfo mSmartHomeUserInfo, boolean bGetSuccess) {
                // Same pattern for keys: true ends the list (996), false delivers one key entry
                // (995).
                if (bGetSuccess) {
                    isGetUserSuccess = true;
                    mHandler.sendEmptyMessage(996);
                } else {
                    Message mMessage = new Message();
                    mMessage.what = 995;
                    mMessage.obj = mSmartHomeUserInfo;
                    mHandler.sendMessage(mMessage);
                }
            }

            @Override
            public void createUserback(boolean bsuccess) {
                // Create and delete replies both lead to 991 on success or 992 on failure.
                if(bsuccess){
                    mHandler.sendEmptyMessage(991);
                }else{
                    mHandler.sendEmptyMessage(992);
                }
            }

            @Override
            public void delUserback(boolean bsuccess) {
                if(bsuccess){
                    mHandler.sendEmptyMessage(991);
                }else{
                    mHandler.sendEmptyMessage(992);
                }
            }

            @Override
            public void applyforLoginback(boolean bsuccess) {

            }

            @Override
            public void editUserback(boolean bsuccess) {
                if(bsuccess){
                    if(bsuccess){
                        mHandler.sendEmptyMessage(991);
                    }else{
                        mHandler.sendEmptyMessage(992);
                    }
                }
            }

            @Override
            public void temporaryAuthenticationCode(String code) {

            }

            @Override
            public void newUserLoginSuccess() {

            }

            @Override
            public void applyforLoginback(tempUser mtempUser) {

            }

            @Override
            public void createTempUserback(tempUser mtempUser) {

            }

            @Override
            public void exitUser(boolean success) {
                // Success posts 993, which has no case in the handler, so only a failure produces
                // a toast.
                if(success){
                    mHandler.sendEmptyMessage(993);
                }else{
                    mHandler.sendEmptyMessage(992);
                }
            }

            @Override
            public void applicationCovered() {

            }

            @Override
            public void applyforLoginbackSHUI(SmartHomeUserInfo mSmartHomeUserInfo) {

            }

            @Override
            public void qrCodeTimeOut(boolean timeOut) {

            }

        });
        // Push-note replies reuse codes 1 and 2. Code 2's NoteInfoData is dropped by the LoginBean
        // check in the handler, and codes 999 and 1000 have no case there.
        mGetPushNoteStateCallback_Manager
                .setmCallback(new GetPushNoteStatebackInterface() {

                    @Override
                    public void GetPushNoteStatecallback(NoteInfoData mNoteInfoData, boolean getSuccess) {
                        if (getSuccess) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            Message mMessage = mHandler.obtainMessage();
                            mMessage.obj = mNoteInfoData;
                            mMessage.what = 2;
                            mHandler.sendMessage(mMessage);
                            Log.i("oop", mNoteInfoData.cSensorName + "=====" + (int) mNoteInfoData.fgDisplayPush);
                        }
                    }

                    @Override
                    public void SetPushNoteStatecallback(boolean setSuccess) {
                        Log.i("oop", "SetPushNoteStatecallback========" + setSuccess);
                        if (setSuccess) {
                            mHandler.sendEmptyMessage(999);
                        } else {
                            mHandler.sendEmptyMessage(1000);
                        }
                    }
                });
    }
}
