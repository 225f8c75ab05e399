package com.sylato;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.crash.CrashHandler;
import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PresetControlPanelDialog;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewNvrActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory, IRegisterIOTCListener,
        BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, AudioEncoder.AudioRecordResult {

    /**
     * Runs on the thread whose Looper was current when the activity was built, so every view
     * update below happens there; the whole body sits in a try/catch, so one failing case logs a
     * stack trace and the handler keeps running.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message message) {
            try {
                Bundle bundle = message.getData();
                // Only the PTZ cases (8462, 8463) and case 8465 read this array; for those cases a
                // message without a "data" entry reaches the catch block instead of being handled.
                final byte[] data = bundle.getByteArray("data");
                LogHelper.i("IOTCamera", "var1.what...................................." + message.what);
                switch (message.what) {
                    case 1:
                        // The mode number comes back from the channel manager for the value in
                        // "param"; 2 shows "RELAY", 3 shows "LAN", and every other value shows
                        // "P2P".
                        PPPP_MODE = MainCameraFragment.channelManagement.GetP2Pmode(mDevUID, message.getData().getInt("param"));
                        if (UbiaApplication.ISSHOW_P2PMODE) {
                            if (PPPP_MODE == 2) {
                                text_relay.setVisibility(View.VISIBLE);
                                text_relay.setText("RELAY");
                            } else if (PPPP_MODE == 3) {
                                text_relay.setVisibility(View.VISIBLE);
                                text_relay.setText("LAN");
                            } else {
                                text_relay.setVisibility(View.VISIBLE);
                                text_relay.setText("P2P");
                            }
                        } else {
                            text_relay.setVisibility(View.GONE);
                        }
                        break;

                    case 0:

                        // Params 5, 3, 6, 7 and 8 all take the reconnect path, 9 closes the
                        // screen, and 10 logs in again only while the device is offline.
                        int param = message.getData().getInt("param");
                        if (param == 5 || param == 3 || param == 6
                                || param == 7 || param == 8) {
                            nowtime = System.currentTimeMillis();
                            // Throttles reconnects to at most one every 3000 ms. For example, a
                            // status at 10000 ms sets lasttime to 10000, a second one at 12500 ms
                            // is ignored, and one at 13100 ms is accepted.
                            if (nowtime - lasttime > 3000) {//重新登陆的时运间间隔
                                lasttime = nowtime;
                                // Reconnects only while this activity is the running one, the UID
                                // is longer than 19 characters, and no reconnect has already been
                                // posted; ispostingconnect blocks a second post of Reconnectrun
                                // until something clears it.
                                if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && mDevUID != null && (mDevUID.length() > 19) && !ispostingconnect) {
                                    ispostingconnect = true;
                                    handler.post(Reconnectrun);
                                    StopAllSpeak();
                                }
                            }
                        } else if (param == 9) {
                            Toast.makeText(LiveViewNvrActivity.this, LiveViewNvrActivity.this.getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();

                            // quit() runs before finish() so this screen's own teardown happens
                            // before the activity is closed.
                            quit();

                            LiveViewNvrActivity.this.finish();
                        } else if (param == 10 && !mDevice.online) {
                            MainCameraFragment.channelManagement.Logindevice(mDevUID, mDevice.viewAccount, mDevice.viewPassword);
                            if (mProgressBar != null && !mProgressBar.isShowing()) {
                                mProgressBar.show();
                            }
                            // Once a fresh login has been sent, any queued Reconnectrun is dropped
                            // so the two paths don't run together.
                            handler.removeCallbacks(Reconnectrun);
                        }
                        break;

                    case 198:
                        ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.save_photo));
                        break;
                    case 406:
                        showToast(R.string.open_realystream_fail);
                        finish();
                        break;
                    case 407:
                        mProgressBar.show();
                        // The device's channel index is used both as the NVR channel and as the
                        // second channel argument when the session channel is created.
                        int avChannel = mDevice.getiChannel();
                        mNvrChannel = avChannel;
                        MainCameraFragment.channelManagement.creatSessionChannel(mDevice.UID, mNvrChannel, mNvrChannel);
                        break;
                    case 408:
                        if (!mProgressBar.isShowing())
                            mProgressBar.show();
                        reStateNew();
                        break;
                    case 409:
                        reConing = false;
                        break;
                    case 809:
                        invalidateOptionsMenu();
                        break;
                    case 8462:
                        // Only a reply exactly 40 bytes long is parsed: four little-endian ints at
                        // offsets 24, 28, 32 and 36, the last one ending at byte 40. Any other
                        // length leaves PtzInfoEvent unchanged.
                        if (data.length == 40) {
                            PtzInfoEvent.setMaxLevelPos(Packet.byteArrayToInt_Little(data, 24));
                            PtzInfoEvent.setMaxVerPos(Packet.byteArrayToInt_Little(data, 28));
                            PtzInfoEvent.setCurLevelPos(Packet.byteArrayToInt_Little(data, 32));
                            PtzInfoEvent.setCurVerPos(Packet.byteArrayToInt_Little(data, 36));
                            LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + PtzInfoEvent.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + PtzInfoEvent.getMaxVerPos() + "PtzInfoEvent.getCurLevelPos = " + PtzInfoEvent.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + PtzInfoEvent.getCurVerPos());
                        }
                        break;

                    case 8463:
                        // This is the same four fields as case 8462 but in a 36-byte reply, so
                        // each offset sits 4 bytes lower (20 to 32).
                        if (data.length == 36) {
                            PtzInfoEvent.setMaxLevelPos(Packet.byteArrayToInt_Little(data, 20));
                            PtzInfoEvent.setMaxVerPos(Packet.byteArrayToInt_Little(data, 24));
                            PtzInfoEvent.setCurLevelPos(Packet.byteArrayToInt_Little(data, 28));
                            PtzInfoEvent.setCurVerPos(Packet.byteArrayToInt_Little(data, 32));
                            LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + PtzInfoEvent.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + PtzInfoEvent.getMaxVerPos() + "PtzInfoEvent.getCurLevelPos = " + PtzInfoEvent.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + PtzInfoEvent.getCurVerPos());
                        }
                        break;
                    case 4690:
                        int res = message.getData().getInt("Result");
                        LogHelper.i("deviceinfo",
                                "init IRSetMode..... Result .......res="
                                        + res);
                        if (res == 0) {
                            Toast.makeText(LiveViewNvrActivity.this,
                                    getText(R.string.update_success),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LiveViewNvrActivity.this,
                                    getText(R.string.update_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4692:
                        int result = message.getData().getInt("Result");
                        // Result 0 highlights auto, 1 highlights night, and 2 highlights day; the
                        // other two buttons are cleared by setting background color 0. Any other
                        // value leaves the buttons as they are.
                        if (result == 0) {
                            auto_pir.setBackgroundColor(getResources().getColor(
                                    R.color.blue));
                            day_ir.setBackgroundColor(0);
                            night_ir.setBackgroundColor(0);
                        } else if (result == 1) {
                            auto_pir.setBackgroundColor(0);
                            day_ir.setBackgroundColor(0);
                            night_ir.setBackgroundColor(getResources().getColor(
                                    R.color.blue));
                        } else if (result == 2) {
                            auto_pir.setBackgroundColor(0);
                            day_ir.setBackgroundColor(getResources().getColor(
                                    R.color.blue));
                            night_ir.setBackgroundColor(0);
                        }
                        break;
                    case 1112:
                        // A value in arg1 other than 0 to 4 changes nothing. Case 3 shows the text
                        // from message.obj, so that message needs a non-null obj.
                        switch (message.arg1) {
                            case 0:
                                ssid_name.setText(getText(R.string.wifi_no_support));
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.GONE);
                                break;
                            case 1:
                                ssid_name.setText(getString(R.string.tips_wifi_ready));
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                ssid_name.setText(getString(R.string.tips_wifi_remote_device_connecting));
                                break;
                            case 3:
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                ssid_name.setText(message.obj.toString());
                                break;
                            case 4:
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                ssid_name.setText(getString(R.string.tips_wifi_connect_failed));
                                break;
                        }
                        break;
                    case 124:
                        initNvrList();
                        break;
                    case 125:
                        initNvrList();
                        break;
                    case 961:
                        setPopView();
                        setUpinfolist();
                        break;
                    case 123:
                        title.setText(mDevice.nickName);
                        // Switching devices resets listen and talk state and mutes, so audio from
                        // the previous device doesn't carry over.
                        IsmVoiceComeFromDev = false;
                        LastIsListen = false;
                        StopAudio();
                        StopTalk();
                        volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
                        volume_tv.setText(getString(R.string.txtMute));
                        bitmap = mDevice.getSnapshot();
                        // The new device's snapshot is shown at once, before any live frame
                        // arrives.
                        monitor.receiveFrameData(mDevice.getSnapshot());
                        if (mViewPageAdapter != null) {
                            mViewPageAdapter.notifyDataSetChanged();
                        }
                        int[] loaction = new int[2];
                        monitor.getLocationOnScreen(loaction);
                        // The pivot is toXY given as a fraction of the monitor's size. For
                        // example, toXY x = 300, monitor left = 100 and width = 800 give (300 -
                        // 100) / 800 = 0.25.
                        float pivotXValue = (toXY[0] - loaction[0]) * 1.0f / monitor.getMeasuredWidth();
                        float pivotYValue = (toXY[1] - loaction[1]) * 1.0f / monitor.getMeasuredHeight();
                        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
                        scaleAnim.setDuration(1000);
                        scaleAnim.setFillAfter(true);
                        // A temporary copy of the snapshot is laid over the monitor and animated,
                        // so the monitor itself is never scaled; onAnimationEnd removes it again.
                        final ImageView moveView = new ImageView(LiveViewNvrActivity.this);
                        moveView.setScaleType(ImageView.ScaleType.FIT_XY);
                        moveView.setImageBitmap(bitmap);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(monitor.getMeasuredWidth(), monitor.getMeasuredHeight());
                        // The left and top margins place the copy exactly over the monitor's
                        // on-screen position.
                        params.setMargins(loaction[0], loaction[1], loaction[0] + monitor.getMeasuredWidth(), loaction[1] + monitor.getMeasuredHeight());
                        moveView.setLayoutParams(params);
                        tempFrameLayout.addView(moveView);

                        // The shared interpolator runs the scale from 0 to full size and the fade
                        // from 1.0 to 0.6 together over 1000 ms.
                        AnimationSet animation = new AnimationSet(true);
                        animation.addAnimation(scaleAnim);
                        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.6f);
                        alpha.setDuration(1000);
                        alpha.setFillAfter(true);
                        animation.addAnimation(alpha);
                        animation.setDuration(1000);
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tempFrameLayout.removeView(moveView);
                            }
                        });
                        moveView.startAnimation(animation);
                        break;

                    case 8465:
                        AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead peerHeader_alarmStates = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(data);
                        switch (peerHeader_alarmStates.getCmd()) {
                            case 0:
                                // When the flag is set on a reply to command 0, a toast says that
                                // the presets were cleared.
                                if (peerHeader_alarmStates.getEngFlag() == 1) {///清除预置位
                                    Toast.makeText(LiveViewNvrActivity.this, getText(R.string.clearpreset), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 2:
                                if (peerHeader_alarmStates.getEngFlag() == 1) {
                                    LogHelper.v("R", "alarm get   cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
                                } else {
                                    Packet.byteArrayToInt_Little(data, 24);
                                }

                                break;
                        }
                        break;

                    default:
                        break;
                }
                super.handleMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The connection status starts as an empty string, not null.
     */
    private String mConnStatus = "";
    private Monitor monitor = null;
    int PPPP_MODE;
    private TextView text_relay;
    private DeviceInfo mDevice = null;
    private MyProgressBar mProgressBar;
    private ImageView volume_iv;
    private TextView volume_tv;
    private TextView title;
    TextView ssid_name;
    private FrameLayout auto_pir;
    private FrameLayout day_ir;
    private FrameLayout night_ir;
    private boolean flag_showpsd;
    private EditTextDrawable camera_connect_pwd_et;
    private String mDevUID;
    private boolean reConing = false;
    private FrameLayout tempFrameLayout;
    /**
     * This is the screen point the switch-in animation grows from; case 123 reads it.
     */
    private int[] toXY = new int[2];
    private SteViewPagerAdapter mViewPageAdapter;

    AVIOCTRLDEFs.PtzInfoEventStruct PtzInfoEvent = new AVIOCTRLDEFs.PtzInfoEventStruct();
    private DeviceInfo tempNvrDevice = null;
    private DeviceInfo mMainDevice = null;
    private boolean IsmVoiceComeFromDev = false;
    private boolean IsmVoiceGotoDev = false;
    boolean ispostingconnect = false;
    boolean isquit = false;
    /**
     * These are millisecond timestamps for the 3000 ms reconnect throttle in case 0. Because
     * lasttime starts at 0, the first qualifying status always passes.
     */
    private long lasttime = 0, nowtime = 0;
    private int mNvrChannel;

    EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {

        @Override
        public void onRight() {
            if (camera_connect_pwd_et != null) {
                flag_showpsd = !flag_showpsd;
                toggleShowpsd();
            }
        }

        @Override
        public void onLeft() {

        }
    };

    /**
     * The screen's device settings open with request code 2. The key "nvrChannel" is written
     * twice, so the later value, mNvrChannel, is the one stored.
     */
    private void EditCamera() {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putLong("db_id", mDevice.DBID);
        mBundle.putString("dev_uuid", mDevice.UUID);
        mBundle.putString("dev_uid", mDevice.UID);
        mBundle.putInt("nvrChannel", mDevice.getiChannel());
        mBundle.putString("view_acc", mDevice.viewAccount);
        mBundle.putString("view_pwd", mDevice.viewPassword);
        mBundle.putString("dev_nickName", mDevice.nickName);
        mBundle.putInt("camera_channel", mDevice.channelIndex);
        mBundle.putInt("camera_public", mDevice.isPublic ? 1 : 0);
        mBundle.putInt("nvrChannel", mNvrChannel);
        mBundle.putInt("nvrConversionChannel", mDevice.getiChannel());
        mIntent.putExtras(mBundle);
        mIntent.putExtra("liveViewGoSetting", true);
        mIntent.setClass(this, DeviceSettingActivity.class);
        startActivityForResult(mIntent, 2);

    }

    PresetAdapter mPresetAdapter = new PresetAdapter();

    CrashHandler.CameraEventListener mSave = new CrashHandler.CameraEventListener() {

        @Override
        public void saveVidio() {
            saveVideoByException();
        }
    };

    boolean IsPlayReceiver = false;
    boolean LastIsListen = false;
    Bitmap[] arrayOfBitmap = new Bitmap[2];
    boolean isIframe = false;

    private boolean isOneShow = true;

    int[] width = new int[1];
    int[] height = new int[1];
    Bitmap bitmap = null;
    int j = 0;
    AVFrame avFrame = null;

    private int size = 0;
    private int deCodeSuccessCount = 0;
    private int deCodeErrorCount = 0;
    private boolean isNeedDecoder = false;

    boolean isControlShow = true;
    /**
     * These are message codes for showing and hiding the controls; they don't overlap any case in
     * the handler.
     */
    private final int DISPLAY = 98;
    private final int HIDE = 99;

    boolean StartisIFrame = false;
    RecodeHelper recodeHelper = new RecodeHelper();

    public LiveViewNvrActivity() {
    }

    private boolean isGetPresetListSuccess = false;
    private List<PresetInfo> presetList = new ArrayList<>();

    PresetControlPanelDialog.PresetControl mPresetControl = new PresetControlPanelDialog.PresetControl() {
        @Override
        public void goPreset(int targetChannle) {
            MainCameraFragment.channelManagement.goPreset(mDevUID, mNvrChannel, targetChannle);
        }

        @Override
        public void addPreset(String name) {
            MainCameraFragment.channelManagement.addPreset(mDevUID, mNvrChannel, name, 0);
        }

        @Override
        public void delOnePreset(int presetNum) {
            MainCameraFragment.channelManagement.delPresetOne(mDevUID, mNvrChannel, presetNum);
        }

        @Override
        public void refreshPresetList() {
            MainCameraFragment.channelManagement.getPresetList(mDevUID, mNvrChannel);
        }
    };

}
