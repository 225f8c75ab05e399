package com.sylato;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.LogHelper;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;

@SuppressLint("NewApi")
public class LiveViewNvrActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory,
        IRegisterIOTCListener,
        BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.PlayInterface, AudioEncoder.AudioRecordResult {

    // set data structure
    int motionsensitivity = 0;
    int envmode = 0;
    int videoflips = 0;
    int alarmmode = 0;
    int recordmode = 0;
    int audioCodec = 0;
    int sdtotal = 0;
    int sdfree = 0;
    public int micvalue = 0;
    public int spvalue = 0;
    private Drawable showpsdOn, showpsdOff;

    private boolean flag_showpsd;
    private EditTextDrawable camera_connect_pwd_et;

    private String mDevUID;
    private int mNvrChannel;

    private ImageView live_sound_vertical_iv;
    private Button live_loudspeaker_iv;
    private TextView text_number, text_number_new;

    private ImageView voice_state;

    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private AudioEncoder audioEncoder = null;

    private int mOnlineNm;
    private boolean isThisGetList = false,
            isSupportPreset = false, isFristGetPresetList = true,isHaveVideoData = false;
    private DeviceInfo mDevice = null;

    boolean LastIsListen = false; // save is Listen when stop audio

    H264Decoder H264Decoder;
    private boolean bInitH264;
    Bitmap[] arrayOfBitmap = new Bitmap[2];
    private MyProgressBar mProgressBar;
    private boolean isOneShow = true;
    int[] width = new int[1];
    int[] height = new int[1];
    Bitmap bitmap = null;
    int j = 0;
    AVFrame avFrame = null;

    // change frame count

    private int deCodeSuccessCount = 0;
    private int deCodeErrorCount = 0;
    private boolean isNeedDecoder = false;

    private boolean IsmVoiceComeFromDev = false;
    private boolean IsmVoiceGotoDev = false;
    private Monitor monitor = null;

    protected void StartAudio() {
        LogHelper.i("onTouch", "button_say.StartAudio");
        synchronized (this) {
            // The buffer is cleared before playback starts, so leftover audio from an earlier
            // session is not played.
            LastIsListen = true;
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            if(mDevice.getfgNoSupportAudioIn() == 0){
                MainCameraFragment.channelManagement.PPPPStartAudio_Thread(mDevUID, mNvrChannel);
            }
            // The start command to the NVR is sent 300 ms after the audio thread is started, and
            // only when the device supports audio input.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDevice.getfgNoSupportAudioIn() == 0) {
                        MainCameraFragment.channelManagement.startAudioFromNvr(mDevUID, mNvrChannel, 0);
                    }
                }
            }, 300);
        }
        IsmVoiceComeFromDev = true;
        live_sound_vertical_iv
                .setBackgroundResource(R.drawable.selector_live_sound_img);
    }

    protected void StartTalk() {
        IsmVoiceGotoDev = true;
        if (voice_state != null) {
            voice_state.setVisibility(View.VISIBLE);
        }
        live_loudspeaker_iv
                .setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
        LogHelper.i("onTouch", "button_say.StartTalk");
        // The talk flag and the button image change even when there is no encoder. In that case
        // nothing is recorded and the NVR is not asked to start talking.
        if (audioEncoder != null) {
            audioEncoder.StartEncoder();
            MainCameraFragment.channelManagement.startTalkToNvr(mDevUID, mNvrChannel);
        }
    }

    /**
     * Stops talk first, then listening, each only if it is active. The UI is then reset to the
     * muted state. Any exception is logged and swallowed, so the rest of the reset may be skipped.
     */
    protected void StopAllSpeak() {
        try {
            if (IsmVoiceGotoDev) {
                StopTalk();
            }
            if (IsmVoiceComeFromDev) {
                StopAudio();
            }
            // Clears both voice flags, so that the next start begins from a known state.
            IsmVoiceComeFromDev = IsmVoiceComeFromDev = IsmVoiceGotoDev = false;
            live_loudspeaker_iv
                    .setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            live_sound_vertical_iv
                    .setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            LogHelper.i("onTouch", "button_say.StopAllSpeak");

            setShowPlan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void StopAudio() {
        IsmVoiceComeFromDev = false;
        live_sound_vertical_iv
                .setBackgroundResource(R.drawable.selector_live_sound_mute_img);
        // Stopping happens in the same order as starting, under the same lock: playback stops and
        // the buffer is cleared, then the stop command is sent, and 300 ms later the NVR is told
        // to stop.
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
            if(mDevice.getfgNoSupportAudioIn() == 0){
                MainCameraFragment.channelManagement.PPPPStopAudio_CMD_Live(mDevUID, mNvrChannel);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDevice.getfgNoSupportAudioIn() == 0) {
                        MainCameraFragment.channelManagement.stopAudioFromNvr(mDevUID, mNvrChannel);
                    }
                }
            }, 300);
        }
    }

    protected void StopTalk() {
        LogHelper.i("onTouch", "button_say.StopTalk");
        if (voice_state != null) {
            voice_state.setVisibility(View.GONE);
        }
        if (audioEncoder != null) {
            audioEncoder.StopRecord();
            MainCameraFragment.channelManagement.stopTalkToNvr(mDevUID, mNvrChannel);
        }
        IsmVoiceGotoDev = false;
        live_loudspeaker_iv
                .setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
    }

    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] data,
                                                  int parm1, int parm2, int parm3, int parm4, int parm5, int parm6,
                                                  int parm7) {
    }

    @Override
    public void CallBack_DelSensorToPreset(boolean result) {
    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean result) {
    }

    @Override
    public void CallBackGetWIFIList(String did, byte[] strWIFIList, int cnt) {
    }

    @Override
    public void CallBack_Get_Updatefileinfo(String did, UpdateType ut) {
    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] recoverRecordTime,
                                                 int cnt) {
    }

    @Override
    public void callBackCameraParamInfo(String did, String info1, String info2,
                                        int value1, int value2, int value3, int value4, int value5, int value6,
                                        int value7, int value8, int value9, int value10, int value11, int value12) {
    }

    @Override
    public void callBackCameraParamNotify(String did, int resolution,
                                          int vox_onoff, int vox_sensitivity, int led_onoff, int hue_value, int mic_volume,
                                          int speaker_volume) {
    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int svr,
                                                     int result) {

    }

    @Override
    public void CallBack_SetMICParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int svr,
                                                   int result) {

    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did, int svr,
                                                         int result) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int svr,
                                                  int result) {

    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int svr,
                                                      int result) {

    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int svr,
                                                   int result) {

    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int svr,
                                                    int result) {

    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_CameraCapabilityInfo(String did,
                                              String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF,
                                              int fgSupportMotor, int devTypeCode, int fgSupportBt,
                                              int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse,
                                              int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor,
                                              int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
                                              int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
                                              int fgSupportZibeeMode, int flag17, int flag18, int fgSupportPreset,
                                              int flag20, int flag21, int flag22, int flag23, int bVer,
                                              int flag25, int flag26) {
        LogHelper.d("ddd", "CallBack_CameraCapabilityInfo =   ,jcDevType = " + jcDevType + "  ,did = " + did + "  ,jcDevType = " + jcDevType
                + "  ,jcProvider = " + jcProvider + "  ,fgSupportPir = " + fgSupportPir + "  ,fgSupportRF = " + fgSupportRF + "  ,fgSupportMotor = "
                + fgSupportMotor + "  ,jcDevType = " + devTypeCode + "  ,fgSupportBt = " + fgSupportBt + "  ,fgIrLedUseArrayLed = " + fgIrLedUseArrayLed
                + "  ,fgUseAudioAmpSw = " + fgUseAudioAmpSw + "  ,fgIrcutLineInverse = " + fgIrcutLineInverse + "  ,fgIrcutDrvUseAmp = " + fgIrcutDrvUseAmp
                + "  ,fgIrcutDetectInverse = " + fgIrcutDetectInverse + "  ,fgDsaCtrlMotor = " + fgDsaCtrlMotor + "  ,fgNoGlobalDefense = " + fgNoGlobalDefense
                + "  ,fgUseDsa = " + fgUseDsa + "  ,fgUartRecvEn = " + fgUartRecvEn + "  ,fgUserSettingAr0130Type = " + fgUserSettingAr0130Type
                + "  ,fgCmosResetDirNormal = " + fgCmosResetDirNormal + "  ,fgSupportZibeeMode = " + fgSupportZibeeMode + "  ,fgSupportPreset = " + fgSupportPreset
                + "  ,bVer = " + bVer);
        isSupportPreset = (fgSupportPreset == 1);

        // The preset list is requested only once, after the first capability report. The flag is
        // cleared as soon as message 995 is scheduled.
        if(isFristGetPresetList){
            presetHandle.sendEmptyMessageDelayed(995, 100);
            isFristGetPresetList = false;
        }
    }

    @Override
    public void CallBackCameraAdvanceInfo(String did, String info1,
                                          String info2, int value1, int value2, int sdtotal, int sdfree,
                                          int value3, int value4, int videoflips, int envmode,
                                          int motionsensitivity, int alarmmode, int recordmode,
                                          int audioCodec, int value5, int result, int spvalue, int micvalue,
                                          int value6, int value7, int value8, int value9, int value10,
                                          int value11, int value12, int value13, int value14, int capability,
                                          byte[] capabilityData, String info3, String info4, String info5,
                                          String info6, String info7, int value15) {
    }

    @Override
    public void callBackCameraAdvanceInfo(String did, String info1,
                                          String info2, int value1, int value2, int sdtotal, int sdfree,
                                          int value3, int value4, int videoflips, int envmode,
                                          int motionsensitivity, int alarmmode, int recordmode,
                                          int audioCodec, int value5, int result, int spvalue, int micvalue,
                                          int value6, int value7, int value8, int value9, int value10,
                                          int value11, int value12, int value13, int value14, int capability,
                                          byte[] capabilityData, String info3, String info4, String info5,
                                          String info6, String info7, int value15) {
        // Callbacks are handled only while this activity is the one named as running, so stale
        // callbacks do not touch its fields or handler.
        if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())){
            if (did.equals(mDevUID)) {
                // Fixed offsets in capabilityData are read here: single bytes at 105 and 106, and
                // a little-endian int starting at 172. The array must be at least 176 bytes long,
                // or these reads throw.
                mDevice.SetCapability(capability, capabilityData[105]);
                mDevice.SetCapability106(capabilityData[106]);

                mDevice.SetCapability2(Packet.byteArrayToInt_Little(capabilityData,172));
                mDevice.setSettingParam(info1, info2,
                        value1, sdtotal, sdfree, value3, value4,
                        videoflips, envmode, motionsensitivity, alarmmode,
                        recordmode, audioCodec, value5, result,
                        spvalue, micvalue, value6, value7, value8,
                        value9, value10, value11, value12, value13,
                        value14, capability, capabilityData,
                        info3, info4, info5, info6, info7, value15,
                        capabilityData[75] >>> 1 & 0xff);

                this.videoflips = videoflips;
                this.envmode = envmode;
                this.motionsensitivity = motionsensitivity;
                this.alarmmode = alarmmode;
                this.recordmode = recordmode;
                this.audioCodec = audioCodec;
                this.sdtotal = sdtotal;
                this.sdfree = sdfree;
                this.spvalue = spvalue;
                this.micvalue = micvalue;
                // Message 961 is sent after the local copies are refreshed, so its handler sees
                // the new values.
                handler.sendEmptyMessage(961);
                // The codec is stored on the shared device entry and on the encoder, so that talk
                // audio is encoded to match what the device reports.
                MainCameraFragment.getexistDevice(did).setAudioCodec(audioCodec);
                if (audioEncoder != null) {
                    audioEncoder.setAudioCodec(audioCodec);
                }
                LogHelper.v("test", "callBackCameraAdvanceInfo audioCodec=" + audioCodec);

                if (did.equals(mDevUID)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Result", result);
                    Message msg = new Message();
                    msg.what = 4692;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void callBackGetSystemParamsResult(String did, int type, int result) {
        if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())){
            if (did.equals(mDevUID)) {
                LogHelper.i("IOTCamera", "xiao callBackGetSystemParamsResult did =" + did + "  mDevUID =" + mDevUID + "   paramType =" + type + "   result =" + result );
                if (did.equals(mDevUID)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Result", result);
                    Message msg = new Message();
                    // The parameter type is used directly as the message code, so its value must
                    // not overlap other codes this handler uses, such as 961, 4692 or 833.
                    msg.what = type;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }

    }

    @Override
    public void Callback_GetPresetList(String name, int index,boolean isListend_newCMD) {
        // Preset entries are accepted only while a list request from this screen is pending. The
        // end marker (isListend_newCMD) marks the request complete and stops later entries from
        // being queued.
        if(isThisGetList){
            if(isListend_newCMD){
                this.isGetPresetListSuccess = true;
                presetHandle.sendEmptyMessage(997);
                isThisGetList = false;
            }else{
                Message msg = new Message();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("presetName", name);
                b.putInt("presetIndex", index);
                msg.setData(b);
                presetHandle.sendMessage(msg);
            }
        }
    }

    private boolean isGetPresetListSuccess = false;

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo nvrdiskinfo) {
    }

    @Override
    public void callBackAudioData(byte[] pcm, int length, int audioCodec, long timestamp) {
        if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())){
            // Incoming audio is dropped unless playback is running, so the buffer does not fill
            // while the audio is muted.
            if (!audioPlayer.isAudioPlaying())
                return;
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = length;
            // Each queued chunk carries this start code in its head, along with its length and
            // codec id, for the reader of AudioBuffer.
            head.startcode = 0xFF00FF;
            data.head = head;
            data.data = pcm;
            head.nCodecId = audioCodec;
            AudioBuffer.addData(data);
        }
    }

    @Override
    public void callBaceVideoData(String uid,byte[] dst, int i, int j, int k,int l,int m) {

    }

    @Override
    public void callBack433Data(String did, byte[] data, int len, int len2,
                                int i, int j, int k, int m, int hasSensorPIR) {
    }

    @Override
    public void callBackIpcAllConfiguration(boolean isSuccess) {
    }

    @Override
    public void CallBack_SetFormatSDParamCallback(final String did,
                                                  final int result, final int svr) {
        // The result arrives off the UI thread, so the toast and follow-up are posted to the UI
        // thread. On success (0), the advance info is requested again to refresh the SD card
        // figures.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    showToast(R.string.tips_format_sdcard_successing);
                    MainCameraFragment.setFormattingSD(true);
                    if (mDevice != null) {
                        MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDevice.UID,mNvrChannel);
                    }
                } else {
                    showToast(R.string.tips_format_sdcard_failed);
                }
            }
        });
    }

    @Override
    public void callBackGetWIFIList(String did, byte[] strWIFIList, int cnt) {
        LogHelper.v("test", "liveview  callBackGetWIFIList");
        // An empty list sends no message.
        if (strWIFIList.length > 0) {
            Bundle bd = new Bundle();
            bd.putByteArray("data", strWIFIList);
            Message msg = new Message();
            msg.what = 833;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void AudioRecordData(byte[] data_send, int size_send,int record_version) {
        // Microphone data is sent only while talk mode is on. Chunks of zero length are skipped.
        if (IsmVoiceGotoDev) {// 往外发声
            if(size_send>0){
                MainCameraFragment.channelManagement.PPPPTalkAudioData(mDevUID,data_send,size_send,record_version);
            }
        }
    }

    private int selfFram = 0;
    @Override
    public synchronized void callBackH264Data(String did, byte[] h264,
                                              int type, int size, int parm4, int parm5, int parm6, AVFrame aframe) {
        // Frames are taken only for this device's channel, and only while decoding is enabled.
        // Anything else is ignored, including the online count in parm4.
        if(parm6 == mDevice.getiChannel() && isNeedDecoder){
            selfFram++;
            // The decoder is created lazily on the first accepted frame. Any decoder left from an
            // earlier run is released first, so only one native instance is held at a time.
            if(!bInitH264){
                if (H264Decoder != null)
                {
                    H264Decoder.release();
                    H264Decoder = null;
                }
                H264Decoder = new H264Decoder();
                bInitH264 = true;
            }
            LogHelper.v("test","ta --->H264Decoder.decode , type = " + type + ", size = " + size + "   selfFram  =" + selfFram);
            if(!H264Decoder.decode(h264, size, 0)){
                deCodeErrorCount++;
                LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(), "decode error type = " + type + "  , selfFram = " + selfFram + "  , size = " + size );
            }else{
                // Type 1 marks the first good key frame. Display, recording and the first-frame
                // message all wait for StartisIFrame, and nothing here sets it back to false.
                if(type == 1){
					StartisIFrame = true;
                }
                width[0] = H264Decoder.getWidth();
                height[0] = H264Decoder.getHeight();

                // Rotate between the two cached bitmaps. With a length of 2, j goes 0, 1, 0, 1, so
                // each decoded frame is written into the bitmap that was not handed out last time.
                j = (j + 1) % arrayOfBitmap.length;
                // frame size changed: drop the cached bitmaps and skip this frame
                if ((arrayOfBitmap[this.j] != null) && ((this.arrayOfBitmap[this.j].getWidth() != width[0]) || (this.arrayOfBitmap[this.j].getHeight() != this.height[0])))
                {
                    // Both slots are cleared, not just the current one, so the next two frames
                    // allocate bitmaps at the new size. This frame is dropped, and its decode is
                    // counted in neither total.
                    arrayOfBitmap[0] = null;
                    arrayOfBitmap[1] = null;
                    LogHelper.d("testTakeVideo","H264Decoder.init();");
                    return;
                }
                if (arrayOfBitmap[j] == null)
                {
                    // RGB_565 uses 2 bytes per pixel, so a 1280x720 frame needs about 1.8 MB per
                    // slot, and two slots are held.
                    arrayOfBitmap[j] = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.RGB_565);
                }
                H264Decoder.toBitmap(arrayOfBitmap[j]);
                bitmap = arrayOfBitmap[j];
                // The progress dialog must be dismissed on the UI thread, because this callback
                // runs on the stream's thread.
                if(mProgressBar.isShowing())
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.dismiss();
                        }
                    });
                }
                deCodeSuccessCount++;
            }
            // Statistics are reported every 100 decode attempts, then both counters are reset.
            // Because the window is exactly 100, the success count equals the success percentage:
            // 93 successes and 7 errors print as 93%.
            if (deCodeSuccessCount+deCodeErrorCount == 100){
                LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(),"decode Success: "+deCodeSuccessCount+" ,error: "+deCodeErrorCount+" ,success rate : "+(deCodeSuccessCount)+"%");
                deCodeErrorCount = 0;
                deCodeSuccessCount = 0;
            }

            if(isOneShow && StartisIFrame){
                mHandler.sendEmptyMessage(1);
            }

            //判断音视频同步 开始

            if(bitmap!=null&&StartisIFrame&&monitor!=null&&parm6==mDevice.getiChannel()&&isNeedDecoder){
                // A frame is passed to the monitor only while the playout buffer holds more than
                // two frames. With a count of 0, 1 or 2 the decoded bitmap is kept in the field
                // but not shown.
                if(aframe.playoutBufferFramesCount > 2){
                    monitor.receiveFrameData(bitmap);    
                    
                }
                // The recorder is given the AVFrame from the stream, not the avFrame wrapper built
                // on the line before it.
                if(StartisIFrame && recodeHelper.shouldRecord()) {
                    avFrame = new AVFrame(h264,size);
                    recodeHelper.recordFrame(aframe);
                }
                if(this.isHaveVideoData==false){
                	this.isHaveVideoData=true;
                }
            }
            //判断音视频同步 结束
            if(this.mOnlineNm != parm4)
            {
                mOnlineNm = parm4;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(text_number != null)
                        {
                            if(text_number_new!=null){
                                text_number_new.setText(retext+String.valueOf(mOnlineNm));
                            }
                            text_number.setText(retext+String.valueOf(mOnlineNm));
                        }
                    }
                });
            }

        }
    }

    String retext;
    RecodeHelper recodeHelper;
    boolean StartisIFrame;


    /**
     * Switches the password field between visible and masked text. The right-hand icon is swapped
     * to match, the other three drawables are kept, and the cursor is moved back to the end,
     * because changing the transformation resets the cursor.
     */
    private void toggleShowpsd() {
        if (flag_showpsd) {
            camera_connect_pwd_et.setCompoundDrawables(
                    camera_connect_pwd_et.getCompoundDrawables()[0],// Left
                    camera_connect_pwd_et.getCompoundDrawables()[1],// Top
                    showpsdOn,// Right
                    camera_connect_pwd_et.getCompoundDrawables()[3] // Bottom
            );
            camera_connect_pwd_et
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            camera_connect_pwd_et.setCompoundDrawables(
                    camera_connect_pwd_et.getCompoundDrawables()[0],// Left
                    camera_connect_pwd_et.getCompoundDrawables()[1],// Top
                    showpsdOff,// Right
                    camera_connect_pwd_et.getCompoundDrawables()[3] // Bottom
            );
            camera_connect_pwd_et
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        }
        camera_connect_pwd_et.setSelection(camera_connect_pwd_et.getText()
                .length());
    }




}
