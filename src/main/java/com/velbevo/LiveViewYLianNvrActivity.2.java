/*
 * Runs the live-view screen for one NVR channel and drives it through the shared
 * MainCameraFragment.channelManagement object. initData starts the live stream, registers this
 * activity for play and settings callbacks, asks for device state and a delayed advanced-info
 * request, then shows the link-mode label. initViews binds the title bar and controls and picks
 * their icons from the recording, stream and audio fields; initPresetViews binds the preset list
 * and the speaker and mic sliders in portrait only. initViews must run before initData, because
 * initData writes labelBc without a null check, and popupView3 must be inflated before
 * initPopupViews. showAddPresetDialog checks the preset name and optional guard settings before
 * sending a request.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.findcam.findcam.R;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import java.util.Comparator;

/**
 * NewApi is suppressed for the whole class, so lint does not flag API-level checks anywhere in it.
 */
@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult {
    /**
     * Link mode of the session; when the label is enabled, initData shows 2 as RELAY, 3 as LAN and
     * any other value as P2P.
     */
    int p2pMode;
    AVFrame avFrame;
    FrameLayout fl1080pLayout;
    RelativeLayout regulateVerticalLayout;
    private ImageView soundIcon;
    private ImageView controlIconB;
    private ImageView controlIconC;
    private Button speakerButton;
    private FrameLayout vgaLayout;
    private TextView vgaText;
    private FrameLayout hdLayout;
    private LinearLayout basicInfoLayout;
    private LinearLayout presetInfoLayout;
    private LinearLayout toolbarRowR;
    private ImageView backImage;
    private TextView nickNameView;
    private ImageView bottomIconX;
    private ImageView amplifyButton;
    private ImageView iconBR;
    private ImageView playbackImage;
    private ImageView deviceListImage;
    private String currentNickName;
    private TextView labelBc;
    private ListView presetListView;
    private LinearLayout noPresetTipsLayout;
    private TextView emptyPresetView;
    private TextView labelBy;
    private ImageView clarityImage;
    private SeekBar seekBarI;
    private SeekBar micSeekBar;
    private LinearLayout addPresetLayout;
    private String deviceName;
    private ImageView iconCa;
    private String deviceUid;
    private int channelIndex;
    private View popupView3;
    private RelativeLayout emptyLayout;
    int layoutMode;
    Resources resources;
    TextView labelS;
    TextView labelV;
    private boolean isLandscape = false;
    private AudioPlayer2 audioRecorder = null;
    boolean flagC = false;
    int cameraParamD = 0;
    int cameraParamI = 0;
    /**
     * Microphone level from 0 to 255; it seeds micSeekBar and is updated after each level is sent.
     */
    public int cameraParamM = 0;
    /**
     * Speaker level from 0 to 255; it seeds seekBarI and is updated after each level is sent.
     */
    public int cameraParamN = 0;
    AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo = new AVIOCTRLDEFs.PtzInfoEventStruct();
    private AudioPlayer3 audioEngine = null;
    /**
     * Requested stream quality, passed to StartPPPPLivestreamFromNvr; initViews labels 2 as VGA, 1
     * as HD and 3 as 1080p, and 2 is the starting value.
     */
    private int streamType = 2;
    /**
     * When true, initPresetViews shows the add-preset row and emptyLayout; when false it hides
     * emptyLayout.
     */
    private boolean emptyVisibleFlag = false;
    /**
     * While true, initData skips starting the live stream again.
     */
    private boolean livePlaying = false;
    /**
     * pushFrame sets this to true the first time its gated drawing path is reached; nothing shown
     * here clears it.
     */
    private boolean isTimelinePlayback = false;
    int pageState;
    Runnable pendingTask;
    boolean flagE;
    private DeviceInfo deviceInfo;
    /**
     * initViews chooses the sound and loudspeaker icons from audioEnabled and audioRecording
     * together, and calls stopTalking when both are false.
     */
    private boolean audioEnabled;
    private boolean audioRecording;
    private Monitor monitor;
    boolean flagF;
    EditTextDrawable.DrawableListener drawableListener;
    PresetListAdapter presetAdapter;
    boolean flagK;
    private boolean destroyed;
    /**
     * Frame that pushFrame hands to the monitor; nothing is drawn while it is null.
     */
    Bitmap currentBitmap;
    private boolean flagCT;
    RecodeHelper recorder;
    boolean flagAb;

    /**
     * Orders ImageInfo items by lastModifed, newest first, with a null item placed after a
     * non-null one.
     */
    private class ImageTimeComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            return compareByTime((ImageInfo) object1, (ImageInfo) object2);
        }

        /**
         * Example: l.lastModifed 100 and r.lastModifed 200 give 200-100>0, so 1, which puts l
         * after r; equal times give 0; a non-null r with a null l gives 1, so the null goes last.
         */
        public int compareByTime(ImageInfo l, ImageInfo r) {
            if (r != null) {
                if (l == null) {
                    return 1;
                }
                // A non-negative difference gives 0 or 1; a negative one means l is newer and
                // sorts first with -1.
                if (((r.lastModifed - l.lastModifed) >= 0)) {
                    return r.lastModifed - l.lastModifed > 0 ? 1 : 0;
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }

    }

    /**
     * Binds the preset panel and the volume sliders in portrait only; in landscape these fields
     * stay as they were. The slider listeners dereference deviceInfo, so it must be set before a
     * slider is released.
     */
    private void initPresetViews() {

        if (!isLandscape) {
            basicInfoLayout = (LinearLayout) findViewById(R.id.basic_information_ll);
            presetInfoLayout = (LinearLayout) findViewById(R.id.preset_information_ll);

            presetListView = (ListView) findViewById(R.id.liv_preset_lv);
            presetListView.setAdapter(presetAdapter);


            noPresetTipsLayout = (LinearLayout) findViewById(R.id.no_preset_tips_ll);
            emptyPresetView=(TextView) findViewById(R.id.getting_preset_tip);

            addPresetLayout = (LinearLayout) findViewById(R.id.add_preset_ll);
            addPresetLayout.setOnClickListener(this);
            // The add-preset row is only made visible here, never hidden; otherwise its layout
            // default holds.
            if (emptyVisibleFlag) {
                addPresetLayout.setVisibility(View.VISIBLE);
            }


            if (emptyVisibleFlag) {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
            // Runs once the emptyLayout visibility has been settled for the current flag.
            updateListVisibility();


            toolbarRowR = (LinearLayout) findViewById(R.id.volume_setting_ll);
            seekBarI = (SeekBar) findViewById(R.id.seekBarspeak);
            // The 0 to 255 range matches the stored speaker level, and restoring cameraParamN
            // keeps the slider position when the view is rebuilt.
            seekBarI.setMax(255);
            seekBarI.setProgress(cameraParamN);

            micSeekBar = (SeekBar) findViewById(R.id.seekBarmic);
            micSeekBar.setMax(255);
            micSeekBar.setProgress(cameraParamM);

            seekBarI.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBarC) {
                    MainCameraFragment.channelManagement.SetSpeakParam(deviceInfo.UID, seekBarC.getProgress(), channelIndex);
                    cameraParamN = seekBarC.getProgress();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBarC) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBarC, int progress, boolean fromUser) {
                }
            });

            micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBarC) {
                    LogHelper.i("deviceinfo", "onStopTrackingTouch..............=" + seekBarC.getProgress());

                    // SetMICParam takes the channel before the level, while SetSpeakParam takes
                    // the level before the channel; keep each call's order when editing.
                    MainCameraFragment.channelManagement.SetMICParam(deviceInfo.UID, channelIndex, seekBarC.getProgress());
                    cameraParamM = seekBarC.getProgress();


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBarC) {
                    LogHelper.i("deviceinfo", "onStartTrackingTouch..............=" + seekBarC.getProgress());
                }

                @Override
                public void onProgressChanged(SeekBar seekBarC, int progress, boolean fromUser) {
                    LogHelper.i("deviceinfo", "onProgressChanged.........progress....seekBar.getProgress().=" + seekBarC.getProgress() + "    ,progress=" + progress);
                }
            });
        }


    }

    /**
     * Locks on the activity so pauseLive and resumeLive cannot interleave; the null checks let
     * either be called before the players exist.
     */
    private void pauseLive() {
        synchronized (this) {


            if (audioRecorder != null) {
                audioRecorder.pause();
            }

            if (audioEngine != null) {
                audioEngine.refresh();
            }
        }
    }

    /**
     * Mirror of pauseLive under the same lock: it resumes audioRecorder and then refreshes
     * audioEngine.
     */
    private void resumeLive() {
        synchronized (this) {


            if (audioRecorder != null) {
                audioRecorder.resume();
            }

            if (audioEngine != null) {
                audioEngine.refresh();
            }
        }
    }

    private void initData() {


        // An early guess at p2pMode that is overwritten by GetP2Pmode below. deviceInfo may be
        // null here, so later uses check it first.
        if (deviceInfo != null) {
            p2pMode = deviceInfo.StatusP2Pmode;
        }
        LogHelper.d("main", "初始化 ，开启直播界面，initData  initData.UID=" + deviceUid);
        // With no channelManagement nothing happens: no stream starts, no callbacks are registered
        // and labelBc keeps its current visibility.
        if (MainCameraFragment.channelManagement != null) {

            MainCameraFragment.channelManagement.setPlayInterface(this);
            if (!livePlaying) {

                // Reset before a new stream is started.
                if (deviceInfo != null) {
                    deviceInfo.isHaveIframe = false;
                }
                MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType, channelIndex);
            }

            MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
            // Connection-state, settings-panel and Wi-Fi requests are made only in portrait, where
            // those panels exist.
            if (!isLandscape) {
                MainCameraFragment.channelManagement.getNvrChildDeviceConnectionState(deviceUid);
                layoutSettingPanel(false);
                MainCameraFragment.channelManagement.getWifiState(deviceUid, channelIndex);
            }

            LogHelper.v("main", "LiveView  streamType = " + streamType);
            // The Handler binds to the calling thread's looper, and the request runs about 1000 ms
            // later, reading channelManagement again at that time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    LogHelper.v("main", "initData  sendIOCtrl");
                    MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(deviceUid, channelIndex);
                }
            }, 1000);

            // GetP2Pmode receives the current guess as its second argument and its result replaces
            // p2pMode.
            p2pMode = MainCameraFragment.channelManagement.GetP2Pmode(deviceUid, p2pMode);
            // With ISSHOW_P2PMODE off, the label is hidden whatever the mode.
            if (UbiaApplication.ISSHOW_P2PMODE) {
                if (p2pMode == 2) {
                    labelBc.setVisibility(View.VISIBLE);
                    labelBc.setText("RELAY");
                } else if (p2pMode == 3) {
                    labelBc.setVisibility(View.VISIBLE);
                    labelBc.setText("LAN");
                } else {
                    labelBc.setVisibility(View.VISIBLE);
                    labelBc.setText("P2P");
                }
            } else {
                labelBc.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Draws only when currentBitmap is set, flagAb and flagCT are true, and a monitor exists;
     * avFrame must then be non-null.
     */
    private void pushFrame() {
        if (currentBitmap != null && flagAb) {
            if (monitor != null && flagCT) {
                // only draw once enough frames are buffered
                if (avFrame.playoutBufferFramesCount > 3) {
                    monitor.receiveFrameData(currentBitmap);
                }
                // Set even when the frame was skipped for too few buffered frames.
                if (!isTimelinePlayback)
                    isTimelinePlayback = true;
            }
        }
    }

    /**
     * Looks up the resolution choices inside popupView3; with deviceInfo null, the rows keep their
     * layout visibility.
     */
    private void initPopupViews() {
        vgaLayout = (FrameLayout) popupView3
                .findViewById(R.id.pop_vga_fl);
        vgaText = (TextView) popupView3.findViewById(R.id.pop_vga_tv);
        vgaLayout.setOnClickListener(this);
        hdLayout = (FrameLayout) popupView3.findViewById(R.id.pop_hd_fl);
        hdLayout.setOnClickListener(this);
        fl1080pLayout = (FrameLayout) popupView3.findViewById(R.id.pop_1080p_fl);
        if (deviceInfo != null) {
            // The 1080p row needs the support flag to equal exactly 1.
            if (deviceInfo.getFgSupport1080p() == 1) {
                fl1080pLayout.setVisibility(View.VISIBLE);
            } else {
                fl1080pLayout.setVisibility(View.GONE);
            }
        }
        if (deviceInfo != null) {
            // The 720p flag has the opposite sense: 0 shows the HD row and any other value hides
            // it.
            if (deviceInfo.getFgNoSupport720P() == 0) {
                hdLayout.setVisibility(View.VISIBLE);
            } else {
                hdLayout.setVisibility(View.GONE);
            }
        }
        fl1080pLayout.setOnClickListener(this);

    }

    /**
     * Guard toggles for the add-preset dialog; showAddPresetDialog resets both to false on each
     * opening, and the inner click listeners flip them.
     */
    private boolean guardsEnabled = false;
    private boolean guardsSwitchOn = false;

    /**
     * deviceInfo must be non-null, since the watch-preset check dereferences it before anything is
     * shown.
     */
    private void showAddPresetDialog() {
        guardsEnabled = false;
        guardsSwitchOn = false;
        final Dialog dialog = new Dialog(this, R.style.preset_dialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.item_preate_name_add, null);
        dialog.setContentView(dialogView);

        final EditText text = (EditText) dialogView
                .findViewById(R.id.add_preset_name_et);

        final TextView tvEditCancel = (TextView) dialogView
                .findViewById(R.id.name_change_cancel);
        final TextView tvEditOk = (TextView) dialogView
                .findViewById(R.id.name_change_ok);
        // The guard section is revealed only when watch presets are supported (flag 1); otherwise
        // guardsEnabled stays false and a plain preset is added.
        if (deviceInfo.getFgSupportWatchPreset() == 1) {
            RelativeLayout guardsLayout = (RelativeLayout) dialogView.findViewById(R.id.gurads_rllayout);
            guardsLayout.setVisibility(View.VISIBLE);
        }
        final RelativeLayout watchTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.watch_time_rl);
        final EditText timeSeconds = (EditText) dialogView.findViewById(R.id.time_seconds_et);
        final ImageView guardsEnableView = (ImageView) dialogView.findViewById(R.id.guards_enable_iv);
        final ImageView view4 = (ImageView) dialogView.findViewById(R.id.guards_switch_iv);
        final RelativeLayout guardsSwitchLayout = (RelativeLayout) dialogView.findViewById(R.id.guards_switch_rlayout);
        guardsEnableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                // Turning guards on shows the time field and the switch row; turning them off
                // hides both, but guardsSwitchOn keeps its last value.
                guardsEnabled = !guardsEnabled;
                if (guardsEnabled) {
                    guardsEnableView.setImageResource(R.drawable.setting_switch_on);
                    watchTimeLayout.setVisibility(View.VISIBLE);
                    guardsSwitchLayout.setVisibility(View.VISIBLE);
                } else {
                    guardsEnableView.setImageResource(R.drawable.setting_switch_off);
                    watchTimeLayout.setVisibility(View.GONE);
                    guardsSwitchLayout.setVisibility(View.GONE);
                }
            }
        });
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                guardsSwitchOn = !guardsSwitchOn;
                if (guardsSwitchOn) {
                    view4.setImageResource(R.drawable.setting_switch_on);
                } else {
                    view4.setImageResource(R.drawable.setting_switch_off);
                }
            }
        });

        tvEditOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String presetName = text.getText().toString().trim();
                String time=timeSeconds.getText().toString().trim();
                // A name that is empty after trimming gets the name tip and leaves the dialog
                // open.
                if (presetName != null && presetName.length() > 0) {

                    // The limit counts bytes in Android's default UTF-8, not characters: 31 ASCII
                    // letters pass, while 11 three-byte CJK characters (33 bytes) are rejected.
                    if (presetName != null && presetName.getBytes().length >= 32) {
                        ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.input_tips));

                    } else {
                        // Guard time must be present and above 300 is rejected; for example "300"
                        // passes and "301" gets the tip.
                        if (guardsEnabled) {
                            if(time.isEmpty()){
                                ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
                                return;
                            }
                            // Text that is not a number in the int range gets the same tip.
                            int guardsTime;
                            try {
                                guardsTime=Integer.valueOf(time);
                            } catch (NumberFormatException e) {
                                ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
                                return;
                            }
                            if(guardsTime>300){
                                ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
                                return;
                            }
                            // The guard switch is sent as 1 or 0 with the parsed time in seconds.
                            MainCameraFragment.channelManagement.addPresetGuards(deviceUid, presetName, 31, (guardsSwitchOn ? 1 : 0), guardsTime, channelIndex);
                        } else {
                            MainCameraFragment.channelManagement.addPreset(deviceUid, channelIndex, presetName, 0);
                        }
                        // Dismissed only after a request is sent, so any rejected input keeps the
                        // dialog open for correction.
                        dialog.dismiss();

                    }
                } else {
                    ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.input_preset_name_tip));
                }
            }
        });
        tvEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Binds the title bar, toolbar and control views, then sets their icons from the current
     * recorder, stream type and audio fields, so those fields must already hold their values.
     */
    private void initViews() {

        backImage = (ImageView) findViewById(R.id.back);

        backImage.setImageResource(R.drawable.selector_back_img);

        nickNameView = (TextView) findViewById(R.id.title);
        bottomIconX = (ImageView) findViewById(R.id.right_image);

        // 更多
        bottomIconX.setImageResource(R.drawable.selector_live_setting_img);


        backImage.setVisibility(View.VISIBLE);

        bottomIconX.setVisibility(View.VISIBLE);


        // With no nickname set, the title falls back to deviceName.
        if (!StringUtils.isEmpty(currentNickName)) {
            nickNameView.setText(getIntent().getExtras().getString(
                    currentNickName));
        } else {
            nickNameView.setText(deviceName);
        }
        nickNameView.setOnClickListener(this);//点击最顶部区域
        amplifyButton = (ImageView) findViewById(R.id.full_screen_iv);

        findViewById(R.id.left_ll).setOnClickListener(this);
        bottomIconX.setOnClickListener(this);

        controlIconB = (ImageView) findViewById(R.id.voice_state);
        if (controlIconB != null) {
            // The animation starts on the first draw pass, once the view is laid out; returning
            // true lets that draw go ahead.
            final AnimationDrawable animation = (AnimationDrawable) controlIconB.getDrawable();
            ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    animation.start();
                    return true;
                }
            };
            controlIconB.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        findViewById(R.id.live_camera_fl).setOnClickListener(this);
        findViewById(R.id.live_video_fl).setOnClickListener(this);
        labelBy = (TextView) findViewById(R.id.live_regulate_tv);
        soundIcon = (ImageView) findViewById(R.id.live_sound_vertical_iv);
        controlIconC = (ImageView) findViewById(R.id.live_video_iv);
        speakerButton = (Button) findViewById(R.id.live_loudspeaker_iv);

        // The full-screen button uses the horizontal or vertical image to match the current
        // orientation.
        if (isLandscape) {
            amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
        } else if (!isLandscape) {
            amplifyButton.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
        }
        setupTalkTouch();

        regulateVerticalLayout = (RelativeLayout) findViewById(R.id.live_regulate_vertical_rl);
        regulateVerticalLayout.setOnClickListener(this);
        clarityImage = (ImageView) findViewById(R.id.clarity_iv);
        labelBc = (TextView) findViewById(R.id.text_relay);
        labelBc.setVisibility(View.GONE);
        playbackImage = (ImageView) findViewById(R.id.pane_viedo_playback_iv);
        deviceListImage = (ImageView) findViewById(R.id.pane_device_list_img);
        iconCa = (ImageView) findViewById(R.id.photo_album_img);
        // Recording state comes from recorder; without one the not-recording icons are shown.
        if (recorder != null && recorder.isRecording()) {
            ((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
            controlIconC.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
            if (playbackImage != null) {
                playbackImage.setImageResource(R.drawable.live_video_press);
            }
        } else {
            ((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
            controlIconC.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
            if (playbackImage != null) {
                playbackImage.setImageResource(R.drawable.live_video);
            }
        }
        // The stored snapshot is shown as the first image until live frames arrive.
        if (monitor != null && deviceInfo != null) {
            monitor.attachCamera(deviceInfo.getSnapshot());
            monitor.receiveFrameData(deviceInfo.getSnapshot());
        }
        destroyed = true;
        if (streamType == 2) {
            labelBy.setText(getString(R.string.vga));
        } else if (streamType == 1) {
            labelBy.setText(getString(R.string.hd));
        } else if (streamType == 3) {
            labelBy.setText(getString(R.string.hd1080p));
        }
        // Icon choices: sound alone gives the plain loudspeaker; talking alone gives the pressed
        // loudspeaker and muted sound; both give unmuted sound with the pressed loudspeaker.
        if (audioEnabled || audioRecording) {
            if (audioEnabled && !audioRecording) {
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            }
            if (!audioEnabled && audioRecording) {
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            }
            if (audioEnabled && audioRecording) {
                soundIcon.setBackgroundResource(R.drawable.selector_live_sound_img);
                speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
            }
        } else {
            speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            stopTalking();
        }
        // The save-image button is hidden on this screen whenever it exists in the layout.
        iconBR = (ImageView) findViewById(R.id.saveImage_iv);
        if (iconBR != null) {
            iconBR.setVisibility(View.GONE);
        }
    }

}
