package com.sylato;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.findcam.findcam.R;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.AudioEncoder;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PresetControlPanelDialog;
import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, AudioEncoder.AudioRecordResult
{
    private Button btn_createsss_d;
    private Button btn_cancelsss_d;
    private TextView text_number;
    private TextView text_number_new;
    private PopupWindow popupWindow_group_d;
    private PopupWindow popupWindow_in;
    private PopupWindow mPopupWindowSetting;
    private MyProgressBar mProgressBar;
    private View popv_group_d;
    private View popv_infrared;
    private View mPopViewSetting;
    private TextView title;
    RelativeLayout live_title;
    boolean isOpenSteerWheel = true;
    PopupWindow presetPop;
    private ListView liv_preset_lv;
    private LinearLayout no_preset_tips_ll;
    private LinearLayout add_preset_ll;
    RelativeLayout control_bottom_new;
    private TextView getting_preset_tip;
    private String mDevUID;
    private int mNvrChannel;
    private int mOnlineNm;


    private boolean isShowBasicPanel = false;
    private boolean isPlaying = false;
    private boolean reConing = false;
    private DeviceInfo mDevice = null;
    private DeviceInfo tempNvrDevice = null;
    private DeviceInfo mMainDevice = null;


    private Monitor monitor = null;

    PresetAdapter mPresetAdapter = new PresetAdapter();
    PresetControlPanelDialog mPresetControlDialog;
    Dialog mRenameDialog ;

    Bitmap bitmap = null;

    private int size = 0;

    private boolean isNeedDecoder = false;

    boolean StartisIFrame;

    @Override
    public void callBackMessageNotify(String nDeviceID, int msgType, int param) {
        boolean isActRunning = MainCameraFragment.getRunningActivityName(LiveViewNvrActivity.this.getClass().getSimpleName());
        // The equals() call runs before the null check on the next line, so a null nDeviceID
        // throws here; the inner check only adds case-insensitive matching.
        if (isActRunning && nDeviceID.equals(mDevUID)) {
            if (nDeviceID != null && nDeviceID.equalsIgnoreCase(mDevUID)) {
                LogHelper.v("test", "liveview  callBackMessageNotify  msgType＝" + msgType + "   param＝" + param + "  did:"
                        + nDeviceID);
                Bundle bd = new Bundle();
                bd.putInt("param", param);
                Message msg = new Message();
                msg.what = msgType;
                msg.setData(bd);
                // Any notify message clears the I-frame flag, so decoding waits for a fresh key
                // frame after a state change.
                StartisIFrame = false;
                // msg.what carries the raw device message type and the "param" extra carries its
                // value, so the handler must switch on the same codes the session layer sends.
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void callBackRecordFileSearchResult(String nDeviceID, byte[] strRecordAccount, int nTotal, long check_year, int check_month, int event, int endflag, int index) {
    }

    @Override
    public void callBackSetSystemParamsResult(String nDeviceID, int paramType, int result) {
        boolean isActRunning = MainCameraFragment.getRunningActivityName(LiveViewNvrActivity.this.getClass().getSimpleName());
        // Results are dropped unless this activity is the running one and the UID matches exactly,
        // so a result that arrives after leaving the screen is lost.
        if (isActRunning && nDeviceID.equals(mDevUID)) {
            if (nDeviceID.equals(mDevUID)) {
                Bundle bd = new Bundle();
                bd.putInt("Result", result);
                Message msg = new Message();
                // paramType becomes msg.what, which puts these results in the same what space as
                // callBackMessageNotify; the two code sets must not collide.
                msg.what = paramType;
                msg.setData(bd);
                handler.sendMessage(msg);
            }

        }
    }

    @Override
    public void callback_GetPresetGuradsInfo(String nDeviceID, String data, int nTotal, int nIdx, int nVersion) {
    }

    @Override
    public void callBack_PlayBackControlResult(String nDeviceID, int result, int cmd) {

    }

    /**
     * On success the dialog is dismissed first and the list refresh (999) is delayed 300 ms; any
     * failure posts 1000 after 100 ms.
     */
    @Override
    public void callback_presetAddSuccess(boolean issuccess) {
        if(issuccess){
            if(mPresetControlDialog != null){
                mPresetControlDialog.changeAddStatus();
                mPresetControlDialog.dismiss();
            }
            presetHandle.sendEmptyMessageDelayed(999,300);
        } else{
            presetHandle.sendEmptyMessageDelayed(1000,100);
        }

    }

    /**
     * A successful delete posts 998 after 300 ms; a failure posts the shared failure code 1000.
     */
    @Override
    public void callback_presetDelOneSuccess(boolean issuccess) {
        if(issuccess){
            if(mPresetControlDialog != null){
                mPresetControlDialog.dismiss();
            }
            presetHandle.sendEmptyMessageDelayed(998,300);
        } else{
            presetHandle.sendEmptyMessageDelayed(1000,100);
        }
    }

    /**
     * A successful rename posts 996 after only 100 ms; failures share code 1000 with add and
     * delete.
     */
    @Override
    public void callback_presetReSuccess(boolean issuccess) {
        if(issuccess){
           if(mRenameDialog != null){
               mRenameDialog.dismiss();
           }
            presetHandle.sendEmptyMessageDelayed(996,100);
        }  else{
            presetHandle.sendEmptyMessageDelayed(1000,100);
        }
    }

    @Override
    public void callBack_PushEventData(String did, byte[] strRecordAccount, int ncount, int checkTime_year, int checkTime_Month, int event, int endflag, int index, int thumbstate, int status) {

    }

    boolean isControlShow = true;

    /**
     * Toggles the title bar and bottom controls with a 200 ms fade. Showing them also posts 99
     * after 3000 ms, and each show posts another 99 without clearing the earlier one.
     */
    public void changeControl() {
        if (isControlShow) {
            isControlShow = false;
            Animation animation = AnimationUtils.loadAnimation(LiveViewNvrActivity.this, android.R.anim.fade_out);
            animation.setDuration(200);
            control_bottom_new.startAnimation(animation);
            // The view is set GONE right after the fade starts, so the fade-out may not be seen;
            // only the fade-in path shows a full animation.
            control_bottom_new.setVisibility(View.GONE);
            live_title.startAnimation(animation);
            live_title.setVisibility(View.GONE);
            text_number_new.setVisibility(View.GONE);
            text_number.setVisibility(View.VISIBLE);
            // Hiding the controls sets isOpenSteerWheel back to true; showing them leaves it
            // unchanged.
            isOpenSteerWheel =true;
        } else {
            isControlShow = true;
            text_number_new.setVisibility(View.VISIBLE);
            text_number.setVisibility(View.GONE);
            control_bottom_new.setVisibility(View.VISIBLE);
            live_title.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(LiveViewNvrActivity.this, android.R.anim.fade_in);
            animation.setDuration(200);
            control_bottom_new.startAnimation(animation);
            live_title.startAnimation(animation);
            mHandler.sendEmptyMessageDelayed(99, 3000);
        }

    }




    /**
     * Resolves mDevice from the cached main device by matching mNvrChannel against each child's
     * iChannel. If the NVR has no child list, the main device is used itself. mOnlineNm is reset
     * to -1 first.
     */
    protected void dealData() {
        mOnlineNm=-1;
        if (mDevice == null && !StringUtils.isEmpty(mDevUID)) {

            DeviceInfo mevice_temp = MainCameraFragment.getexistDevice(mDevUID);
            if(mevice_temp != null){
                List<DeviceInfo> devicelist = mevice_temp.getNvrList();
                mMainDevice =  MainCameraFragment.getexistDevice(mDevUID);
                // If no child matches mNvrChannel, mDevice stays null and the title is not set.
                if (devicelist != null && devicelist.size() > 0) {
                    for (int k = 0; k < devicelist.size(); k++) {
                        int cnum = devicelist.get(k).getiChannel();
                        if (cnum == mNvrChannel) {
                            mDevice = devicelist.get(k);
                            title.setText(mDevice.nickName);
                            break;
                        }
                    }
                } else {
                    mDevice = MainCameraFragment.getexistDevice(mDevUID);
                }
            }

        }

        // mDevice.getSnapshot() throws when mDevice is still null, for example when the UID is
        // empty or unknown, or when no channel matched.
        if (monitor != null) {
            monitor.attachCamera(mDevice.getSnapshot());
        }
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // getOrientation() returns rotation 0..3: 0 and 2 are taken as portrait and 1 and 3 as
        // landscape, which holds only on devices whose natural orientation is portrait.
        int w = wm.getDefaultDisplay().getOrientation();
        if (w == 0 || w == 2)// 竖屏
        {
            LogHelper.v("test", this.getClass().getSimpleName() + "   setupViewInPortraitLayout Current start time = " + System.currentTimeMillis());
            setupViewInPortraitLayout();
            LogHelper.v("test", this.getClass().getSimpleName() + "   setupViewInPortraitLayout Current end time = " + System.currentTimeMillis());
        } else {
            setupViewInLandscapeLayout();
        }
        // These manager callbacks are singletons; calling setmCallback here replaces any listener
        // another screen registered, so that screen must register again when it resumes.
        PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface() {

            @Override
            public void PushWifiStatecallback(String did, final int type) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if(mProgressBar != null){
                            mProgressBar.dismiss();
                        }
                        // Each known result code 0 to 4 shows its own toast and then asks for the
                        // Wi-Fi state again; any other code only dismisses the progress bar.
                        if (type == 1) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_fail));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        } else if (type == 0) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_success));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        } else if (type == 2) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_2));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        } else if (type == 3) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_3));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        } else if (type == 4) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_4));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        }
                    }
                });
            }
        });
        NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {

            @Override
            public void setNvrTimeZone(boolean ishas) {
            }

            @Override
            public void setNvrChildRecordType(boolean ishas) {
            }

            @Override
            public void setConversionNvrChannelResult(String uid, boolean isSuccess) {
                if (isSuccess) {
                    // A conversion succeeds only if tempNvrDevice was set beforehand; mDevice is
                    // swapped and 123 makes the handler restart decoding on the new channel.
                    if (tempNvrDevice != null) {
                        mDevice = tempNvrDevice;
                        isNeedDecoder = true;
                        handler.sendEmptyMessage(123);
                    }
                }
            }

            @Override
            public void searchEventList(String nDeviceID, EventDeviceFragment.EventInfo list, boolean isSuccess) {
            }

            @Override
            public void getNvrTimeZone(int state, int timestart, int timeend) {
            }

            @Override
            public void getNvrChildRecordType(int recordtype, int timestart, boolean ishas) {
            }

        });
        Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {

            @Override
            public void replaceNvrChildChannel(boolean isSuccess) {
            }

            @Override
            public void startApConnectionListener(boolean isSuccess) {
            }

            @Override
            public void searchNvrDeviceInfo(boolean isSuccess, DeviceInfo mDevice) {
            }

            @Override
            public void nvrChildConectInfo(DeviceInfo device, int type) {
            }

            // Both branches are written from the manager's callback thread, and isPlaying and
            // isNeedDecoder are plain fields with no synchronization.
            @Override
            public void startPlayLive(boolean ishas) {
                if (!ishas) {
                    isPlaying = false;
                    handler.sendEmptyMessage(406);

                } else {
                    isNeedDecoder = true;
                    isPlaying = true;

                }
            }

            @Override
            public void getNvrInfo(String nDeviceID, boolean ishas, int nWebLauchSet, int nVersion) {
            }

            // The list comes in one child per call with ishas false. The final call with ishas
            // true commits tempNvrList and posts 124. Each child copies credentials and UID from
            // mDevice, so mDevice must be set before the list arrives.
            @Override
            public void getNvrDeviceList(String nDeviceID, boolean ishas, final DeviceInfo device) {
                if (ishas) {
                    mMainDevice.setNvrList(mMainDevice.tempNvrList);
                    handler.sendEmptyMessage(124);
                } else {
                    device.viewAccount = mDevice.viewAccount;
                    device.viewPassword = mDevice.viewPassword;
                    device.UID = mDevice.UID;
                    device.UUID = mDevice.UUID;
                    device.setSnapshot(FileUtils.getlastsnap(device));
                    mMainDevice.tempNvrList.add(device);
                }
            }

            @Override
            public void getNvrApAccout(String nDeviceID, String initString, boolean ishas) {
            }

            @Override
            public void getNvrChildDeviceCurrentImg(String mNvrDid,int mChannel,Bitmap img) {
            }

            @Override
            public void getNvrChildDeviceConnectionState(String nDeviceID, int ncount, int index, int mState, boolean ishas) {
                // An ncount of 0 with ishas true marks the end of the state updates; every other
                // call stores one child's state by index.
                if (ncount == 0 && ishas) {
                    handler.sendEmptyMessage(125);
                } else {
                    mMainDevice.setChildDevConnectionState(index, mState);
                }
            }

            @Override
            public void editNvrDevicePwd(String did, boolean issuccess) {
                if(issuccess){
                    // The UID travels in msg.obj so the 7777 handler knows which device's password
                    // changed.
                    Message msg = mHandler.obtainMessage(7777);
                    msg.obj = did;
                    mHandler.sendMessage(msg);
                }else{
                    mHandler.sendEmptyMessage(7778);
                }
            }

            @Override
            public void editNvrDevice(String did, boolean ishas) {
            }

            @Override
            public void delNvrDevice(String did, boolean ishas) {
            }

            @Override
            public void addNvrDevice(String did, boolean ishas) {
            }

            @Override
            public void channelHasNewChange(String did) {
                // Clearing tempNvrList before the new request stops stale children from mixing
                // with the refreshed list that getNvrDeviceList above builds.
                if (did.equals(mDevice.UID)) {
                    mMainDevice.tempNvrList.clear();
                    MainCameraFragment.channelManagement.getNvrDeviceList(did);
                }
            }

        });


        Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {

            @Override
            public void exitSessionChannel(boolean ishas) {
            }

            @Override
            public void creatSessionChannel(boolean ishas) {
                if (ishas) {
                    handler.sendEmptyMessage(408);
                } else {
                    handler.sendEmptyMessage(406);
                }
            }

            @Override
            public void channelReCon(String did, boolean isSuccess) {
                // reConing is set once and never cleared in this method, so only the first
                // successful reconnection is handled; later ones are ignored.
                if (mDevice.UID.equals(did) && !reConing) {
                    if (isSuccess) {
                        reConing = true;
                        mNvrChannel = mDevice.getiChannel();
                        // Channel 0 takes the main-session path (408); any other channel takes
                        // 407. After 3 s, 409 follows either way.
                        if (mNvrChannel == 0) {
                            handler.sendEmptyMessage(408);
                        } else {
                            handler.sendEmptyMessage(407);
                        }
                        handler.sendEmptyMessageDelayed(409, 3000);
                    } else {
                        handler.sendEmptyMessage(406);
                    }

                }
            }
        });
    }

    @Override
    public void getNvrDeviceInfoCallback(String nDeviceID, String initString, String apSsid, String netState,
                                         String devState, String videoResolution, String errorCode, byte[] buf) {
    }

    @Override
    public void getWifiState(String did, int nType, int state) {
        // nType and state ride in arg1 and arg2 and the UID in obj, so 1112 needs no Bundle.
        Message msg = new Message();
        msg.what=1112;
        msg.obj=did;
        msg.arg1=nType;
        msg.arg2=state;
        handler.sendMessage(msg);
    }

    public void initExitPopupWindow_Group_d() {
        // 加载popupWindow的布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        popv_group_d = inflater.inflate(R.layout.popup_create_group_d, null);
        btn_createsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_create_d);
        btn_cancelsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_cancel_d);
        TextView txt = (TextView)popv_group_d.findViewById(R.id.delsonsertxt);
        txt.setText(getText(R.string.clearpresettxt));
        btn_createsss_d.setOnClickListener(this);
        btn_cancelsss_d.setOnClickListener(this);
        // 设置悬浮窗的宽高
        popupWindow_group_d = new PopupWindow(popv_group_d, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow_group_d.setFocusable(true);
        // 设置InputMethodMode
        popupWindow_group_d.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_d.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击popupWindow外屏幕其它地方消失
        popupWindow_group_d.setOutsideTouchable(true);
        popupWindow_group_d.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        popupWindow_group_d.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Calling dismiss() inside onDismiss is repeated on a window that is already
                // dismissed.
                popupWindow_group_d.dismiss();
            }

        });
        popupWindow_group_d.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false after dismissing still passes the outside touch through instead
                // of consuming it.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_group_d.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    public void initExitPopupWindow_Infrared() {
        // 加载popupWindow的布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        popv_infrared = inflater.inflate(R.layout.popup_i, null);

        // 设置悬浮窗的宽高
        popupWindow_in = new PopupWindow(popv_infrared, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置布局的动画效果
        popupWindow_in.setAnimationStyle(R.style.AnimationPreview);
        popupWindow_in.setFocusable(true);
        // 设置点击popupWindow外屏幕其它地方消失
        popupWindow_in.setOutsideTouchable(true);
        popupWindow_in.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        popupWindow_in.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_in.dismiss();
            }

        });
        popupWindow_in.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_in.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    public void initPresetPopupWindow() {
        // 加载popupWindow的布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        View popup_view = inflater.inflate(R.layout.popup_preset, null);

        // 设置悬浮窗的宽高
        presetPop = new PopupWindow(popup_view, ViewGroup.LayoutParams.MATCH_PARENT, 675);
        // 设置布局的动画效果
        presetPop.setAnimationStyle(R.style.AnimationPreview);

        ImageView preset_back_iv = (ImageView)popup_view.findViewById(R.id.preset_back_iv);

      liv_preset_lv = (ListView)popup_view.findViewById(R.id.liv_preset_lv);
        liv_preset_lv.setAdapter(mPresetAdapter);

        no_preset_tips_ll = (LinearLayout)popup_view.findViewById(R.id.no_preset_tips_ll);
        getting_preset_tip = (TextView)popup_view.findViewById(R.id.getting_preset_tip);
        add_preset_ll = (LinearLayout)popup_view.findViewById(R.id.add_preset_ll);
        add_preset_ll.setOnClickListener(this);


        presetPop.setFocusable(true);
        // 设置点击popupWindow外屏幕其它地方消失
        presetPop.setOutsideTouchable(true);
        presetPop.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        preset_back_iv.setOnClickListener(this);
        presetPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing isShowBasicPanel on every dismiss, whether from back, outside touch or
                // code, keeps the flag in step with the panel.
                isShowBasicPanel=false;
                presetPop.dismiss();
            }

        });
        presetPop.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    presetPop.dismiss();
                    return false;
                }
                return false;
            }
        });
    }
    public void initSettingPopupWindow() {

        mPopViewSetting = LayoutInflater.from(this).inflate(R.layout.live_setting_pop, null);
        // The view must be wired before the PopupWindow is built, because the window takes
        // mPopViewSetting as its content.
        initSettingPopupWindowView();
        mPopupWindowSetting = new PopupWindow(mPopViewSetting, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindowSetting.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindowSetting.setFocusable(true);
        // 设置点击popupWindow外屏幕其它地方消失
        mPopupWindowSetting.setOutsideTouchable(true);
        mPopupWindowSetting.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindowSetting.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindowSetting.dismiss();
            }
        });

    }

    /**
     * 保存最近的抓图
     */
    public void lastsnap() {
        // Nothing is saved until a frame has been decoded into bitmap and the channel device has
        // been resolved.
        if (bitmap != null && mDevice != null) {
            final String did = mDevUID;
            final int nChannel = mDevice.getiChannel();
            if (FileUtils.isSDCardValid()) {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/");
                // Snapshots are kept per device UID at LastSnapshot/<UID>/<UID><channel>.jpg, so
                // UID "X" with channel 3 gives "X3.jpg". Channel 1 and channel 13 can yield the
                // same name only if the UIDs differ in their last digits.
                File file = new File(dir.getAbsolutePath() + "/" + did);
                if (!dir.exists()) {
                    try {
                        dir.mkdir();
                    } catch (SecurityException e) {
                    }
                }
                if (!file.exists()) {
                    try {
                        file.mkdir();
                    } catch (SecurityException e) {
                    }
                }
                String fileName = file.getAbsoluteFile() + "/" + did + nChannel + ".jpg";
                // A local copy is taken so a frame swapped in during the save cannot change which
                // bitmap is checked and written.
                Bitmap mBitmap = bitmap;

                LogHelper.i("IOTCamera", "抓图：" + fileName);


                // A recycled bitmap cannot be compressed, so the save is skipped rather than
                // allowed to fail.
                if (mBitmap == null || mBitmap.isRecycled()) {
                    LogHelper.v("IOTCamera", "this.bitmap is  null------------------");
                    return;
                }
                if (mBitmap != null) {
                    saveImage(fileName, mBitmap);
                }

            } else {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this, getText(R.string.tips_no_sdcard).toString(), 0).show();
            }
        }
    }
}
