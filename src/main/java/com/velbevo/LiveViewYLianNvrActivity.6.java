/*
 * Drives the live view of one NVR channel, identified by deviceUid and channelIndex. It restarts
 * the stream at a chosen quality, sends infrared settings, switches the bottom tabs, shows preset
 * loading states and rebuilds the whole screen when orientation changes. On exit it returns the
 * device ids to the caller and notifies mainHandler. Stream type, the two audio flags and the
 * Monitor view are shared by all these paths. Each orientation switch calls setContentView first,
 * then detaches and recycles the old Monitor, then looks up every view again, because view
 * references from the previous layout no longer belong to the screen.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.widget.MyProgressBar;
import java.util.Comparator;
import java.util.List;

/**
 * The activity registers itself for gestures, clicks, audio, playback, device I/O control and
 * bridge callbacks. All of them write into the fields below, which the layout methods read again
 * after each rotation.
 */
@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, ViewSwitcher.ViewFactory, AudioEventListener, PlaybackCallback,
        PlaybackStateListener, IRegisterIOTCListener, getCountBack,
        BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface,
        ShouldClearBuffer, AudioEncoder.AudioRecordResult {

    /**
     * The only shown use is in exitLiveView, which sends message 77777 with the uid and arg1 of -1
     * when this is non-null.
     */
    public static Handler mainHandler;
    int displayMode;
    H264Decoder h264Decoder;
    /**
     * Gets the white background and selected state when streamType is 3 (1080p).
     */
    FrameLayout fl1080pLayout;
    private ImageView soundIcon;
    private Button speakerButton;
    /**
     * Gets the white background when streamType is 2 (VGA).
     */
    private FrameLayout vgaLayout;
    private TextView vgaText;
    /**
     * Gets the white background and selected state when streamType is 1 (HD).
     */
    private FrameLayout hdLayout;
    private LinearLayout presetInfoLayout;
    private ImageView nineGridIcon;
    private ImageView fourGridIcon;
    private LinearLayout bottomMenuLayout;
    private TextView nickNameView;
    private ImageView portraitIcon;
    private String currentNickName;
    /**
     * 当前时间
     */
    private TextView currentTimeText;
    /**
     * setIrMode closes this popup after it sends the infrared mode.
     */
    private PopupWindow dialogPopup;
    private View anchorView;
    private ListView presetListView;
    private LinearLayout presetLoadingLayout;
    private TextView noPresetText;
    private TextView streamQualityText;
    /**
     * Closed by setStreamQuality and by both orientation switches.
     */
    private PopupWindow streamPopup;
    private int screenWidth;
    private String deviceUid;
    private String deviceUuid;
    /**
     * Sent with deviceUid on every channelManagement call and passed to monitor.setChannel after
     * each layout rebuild.
     */
    private int channelIndex;
    private TextView idleTitleView;
    private TextView newNumberText;
    private MyProgressBar progressBar;
    private PopupWindow calendarPopup;
    private LinearLayout photoPanelLayout;
    private LinearLayout playbackPanelLayout;
    private LinearLayout settingPanelLayout;
    private LinearLayout presetLayout;
    private RelativeLayout bottomPanelLayout;
    int screenHeight;
    ImageView wifiSignalImage;
    TextView ssidText;
    TextView sdSize;
    TextView motionLevel;
    TextView recordMode;
    TextView notifyMode;
    RelativeLayout bottomControlLayout;
    RelativeLayout titleLayout;
    /**
     * Set to true by switchToLandscape and false by switchToPortrait.
     */
    private boolean isLandscape = false;
    boolean toolbarHidden = false;
    int cameraParamBrightness = 0;
    int cameraParamContrast = 0;
    int cameraParamSaturation = 0;
    int cameraParamHue = 0;
    int cameraParamSharpness = 0;
    int cameraParamFlip = 0;
    int cameraParamMirror = 0;
    public int cameraParamMode = 0;
    AVIOCTRLDEFs.PtzInfoEventStruct ptzInfo = new AVIOCTRLDEFs.PtzInfoEventStruct();
    /**
     * Holds 1 for HD, 2 for VGA or 3 for 1080p, which the highlight code maps to labels. The
     * default of 2 makes the screen open on VGA.
     */
    private int streamType = 2;
    /**
     * While true, setViewMode rebuilds the panels even when the requested tab equals defaultTab.
     */
    private boolean forceViewModeRefresh = true;
    /**
     * Cleared by setStreamQuality right after it asks for the new stream.
     */
    private boolean livePlaying = false;
    private Handler uiHandler;
    int timerCount;
    Runnable timerRunnable;
    /**
     * exitLiveView removes timerRunnable from this handler so that no tick runs after finish.
     */
    private Handler timerHandler;
    private DeviceInfo deviceInfo;
    /**
     * Combined with audioRecording, it picks one of four icon pairs for the sound and speaker
     * buttons after each rotation.
     */
    private boolean audioEnabled;
    private boolean audioRecording;
    /**
     * Replaced on every orientation switch. The previous instance is detached and recycled before
     * the new layout's view is assigned.
     */
    private Monitor monitor;
    /**
     * Set by exitLiveView before it releases resources and finishes.
     */
    boolean isExiting;
    /**
     * A value of 9 selects the nine-grid icon in portrait. Any other value selects the four-grid
     * icon.
     */
    private int channelsPerRow;
    ListPresetAdapter presetAdapter;
    /**
     * Set to true after every call to setStreamQuality, even when the type did not change.
     */
    private boolean qualityChanged;
    Bitmap snapshotBitmap;
    int pageState;
    RecodeHelper recorder;
    /**
     * refreshPresetListState shows the loading view only when this is true and presetList is
     * empty.
     */
    private boolean presetLoading;
    /**
     * It must be non-null before refreshPresetListState runs, because its size is read without a
     * check.
     */
    private List<PresetInfo> presetList;
    /**
     * Holds the active tab code, from 101 to 104, that setViewMode last applied.
     */
    private int defaultTab;

    /**
     * Sorts images newest first by lastModifed. Null entries go to the end, and when both entries
     * are null, B's check runs first and the result is -1.
     */
    private class ImageTimeComparator implements Comparator {
        public int compareByTime(ImageInfo infoA, ImageInfo infoB) {
            if (infoB == null) {
                return -1;
            }
            if (infoA == null) {
                return 1;
            }
            // The sign of B minus A decides the order. For example, with A at 100 and B at 200 the
            // difference is 100, so the result is 1 and A sorts after B, which puts 200 first.
            // Equal times return 0.
            if (infoB.lastModifed - infoA.lastModifed >= 0) {
                return (infoB.lastModifed - infoA.lastModifed > 0) ? 1 : 0;
            }
            return -1;
        }

        /**
         * The raw Comparator casts both arguments, so a list holding anything other than ImageInfo
         * throws ClassCastException.
         */
        @Override
        public int compare(Object arg0, Object arg1) {
            ImageInfo infoA = (ImageInfo) arg0;
            ImageInfo infoB = (ImageInfo) arg1;
            return compareByTime(infoA, infoB);
        }
    }

    /**
     * Pages come from a fixed list of views that this adapter owns. notifyDataSetChanged makes
     * ViewPager drop and re-add every page instead of keeping the ones it has.
     */
    private class ViewListPagerAdapter extends PagerAdapter {

        /**
         * Counts how many of the following getItemPosition calls must still report POSITION_NONE.
         */
        private int pendingRefreshCount = 0; // 待刷新的item计数
        List<View> pageViews;

        public ViewListPagerAdapter(List<View> _pageViews) {
            pageViews = _pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view stored at this position. The key object is ignored because each
            // page is its own key.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // ViewPager asks once for each page it holds, right after a data change. With three
            // pages, the first three calls return POSITION_NONE so those pages are rebuilt, and
            // later calls fall back to the default unchanged result.
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the key, which is why isViewFromObject only needs an
            // identity check.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void notifyDataSetChanged() {
            // The count has to be set before the super call, because that call makes ViewPager
            // query getItemPosition for each page right away.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

    }

    /**
     * Restarts the live stream at a new quality and updates the quality buttons. The order is:
     * show the progress bar, close the popup, save a snapshot, clear the I-frame flag, request the
     * new stream, then wait.
     */
    private void setStreamQuality(int streamType) {
        progressBar.show();
        streamPopup.dismiss();
        saveSnapshot();
        // reconnectPlay clears this flag before its restart request in the same way.
        deviceInfo.isHaveIframe = false;
        MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType, channelIndex);
        livePlaying = false;
        try {
            // The half-second sleep blocks the calling thread, which is the UI thread when this
            // runs from a click. An interruption is only printed and the method goes on.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // The field is updated only after the restart request, so the request itself uses the
        // argument.
        this.streamType = streamType;
        // Sets a base text color that the VGA branch below then replaces with black.
        vgaText
                .setTextColor(getResources().getColor(
                        R.color.font_white_black));
        // Highlights the button for the chosen type and sets its label. For example, type 3 makes
        // only fl1080pLayout white and selected and shows the 1080p string. Values other than 1, 2
        // and 3 leave the buttons and label as they were.
        if (this.streamType == 2) {
            vgaLayout
                    .setBackgroundColor(this.getResources().getColor(R.color.white));
            vgaText
                    .setTextColor(this.getResources().getColor(R.color.black));
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            streamQualityText.setText((this.getString(R.string.vga)));
        } else if (this.streamType == 1) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            hdLayout.setSelected(true);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            streamQualityText.setText((this.getString(R.string.hd)));
        } else if (this.streamType == 3) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            fl1080pLayout.setSelected(true);
            streamQualityText.setText((this.getString(R.string.hd1080p)));
        }
        qualityChanged = true;
    }

    /**
     * Sends the infrared mode, closes the dialog, waits half a second and then asks the device for
     * its advanced info, so the reply can reflect the new mode.
     */
    private void setIrMode(int irMode) {
        MainCameraFragment.channelManagement.SetIRParam(deviceUid, irMode,
                channelIndex);
        dialogPopup.dismiss();

        try {
            // This sleep also blocks the calling thread for 500 ms. The info request only goes out
            // after the wait.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(
                deviceUid, channelIndex);
    }

    /**
     * Switches the bottom area between 101 (photos), 102 (playback timeline), 103 (settings) and
     * 104 (presets). Repeated calls for the current tab do nothing unless forceViewModeRefresh is
     * set.
     */
    private void setViewMode(int mode) {
        if (forceViewModeRefresh || mode != defaultTab) {
            // The record panel is hidden first, and only the playback branch turns it on again.
            setRecordPanelVisible(false);
            // The code is stored before the switch, so an unknown code is still remembered as the
            // tab even though it changes no panel.
            defaultTab = mode;
            switch (mode) {
                case 101:
                    photoPanelLayout.setVisibility(View.VISIBLE);
                    playbackPanelLayout.setVisibility(View.GONE);
                    settingPanelLayout.setVisibility(View.GONE);
                    presetLayout.setVisibility(View.GONE);
                    bottomPanelLayout.setVisibility(View.VISIBLE);
                    // The photo list is loaded again on every switch to this tab.
                    loadPhotoList();
                    break;
                case 102:
                    // The timeline views are set up before the playback panel becomes visible.
                    initTimelineViews();
                    photoPanelLayout.setVisibility(View.GONE);
                    playbackPanelLayout.setVisibility(View.VISIBLE);
                    settingPanelLayout.setVisibility(View.GONE);
                    presetLayout.setVisibility(View.GONE);
                    bottomPanelLayout.setVisibility(View.VISIBLE);
                    setRecordPanelVisible(true);
                    break;
                case 103:
                    photoPanelLayout.setVisibility(View.GONE);
                    playbackPanelLayout.setVisibility(View.GONE);
                    settingPanelLayout.setVisibility(View.VISIBLE);
                    presetLayout.setVisibility(View.GONE);
                    bottomPanelLayout.setVisibility(View.VISIBLE);
                    break;
                case 104:
                    photoPanelLayout.setVisibility(View.GONE);
                    playbackPanelLayout.setVisibility(View.GONE);
                    settingPanelLayout.setVisibility(View.GONE);
                    presetLayout.setVisibility(View.VISIBLE);
                    // Only this branch touches presetInfoLayout. The other tabs leave it as it
                    // was.
                    presetInfoLayout.setVisibility(View.VISIBLE);
                    bottomPanelLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    // Shows the preset list, the loading view or the empty hint.
    private void refreshPresetListState() {
        // A non-empty list wins over the loading flag. Each view is null-checked so the method can
        // run before any of them is bound.
        if (presetList.size() > 0) {
            if (presetLoadingLayout != null) {
                presetLoadingLayout.setVisibility(View.GONE);
            }
            if (presetListView != null) {
                presetListView.setVisibility(View.VISIBLE);
            }
            if (noPresetText != null) {
                noPresetText.setVisibility(View.GONE);
            }
        } else if (presetLoading) {
            if (noPresetText != null) {
                noPresetText.setVisibility(View.GONE);
            }
            if (presetLoadingLayout != null) {
                presetLoadingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (presetLoadingLayout != null) {
                presetLoadingLayout.setVisibility(View.GONE);
            }
            if (presetListView != null) {
                presetListView.setVisibility(View.GONE);
            }
            if (noPresetText != null) {
                noPresetText.setVisibility(View.VISIBLE);
            }
        }
    }

    // Restarts the live stream of the current channel.
    private void reconnectPlay() {
        // Does nothing unless the uid is non-null and longer than 19 characters. A 19-character
        // uid, for example, is skipped.
        if (deviceUid != null && deviceUid.length() > 19) {
            LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(), " reCon Play");
            deviceInfo.isHaveIframe = false;
            MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType, channelIndex);
            // audioRecording decides whether talk is restarted or stopped. The same choice runs
            // twice in a row, and the nested empty ifs have no effect.
            if (!audioRecording) {
                stopTalk();
            } else {
                startTalk();
                if (deviceInfo.getFgSupportAudioDuplex() == 0 && audioEnabled) {}
            }
            if (!audioRecording) {
                stopTalk();
            } else {
                startTalk();
                if (deviceInfo.getFgSupportAudioDuplex() == 0 && audioEnabled) {}
            }
            // Runs after the stream and talk state have been reapplied.
            refreshLiveState();
        }
    }

    /**
     * Shuts the live view down in order: detach the Monitor, stop talking, set the result, block
     * further ticks, notify the main handler, release resources, then finish.
     */
    private void exitLiveView() {
        LogHelper.i("IOTCamera", "0000000000000000000000000");
        progressBar.show();
        if (monitor != null) {
            // The Monitor is detached before talk stops and before resources are released.
            monitor.deattachCamera();
        }
        LogHelper.i("IOTCamera", "111111111111111111111111111");
        stopTalking();
        Bundle bundle = new Bundle();
        bundle.putString("dev_uuid", deviceUuid);
        bundle.putString("dev_uid", deviceUid);
        // The snapshot key is always returned as null here.
        bundle.putByteArray("snapshot", null);
        // The key named camera_channel carries the stream type, not channelIndex.
        bundle.putInt("camera_channel", streamType);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        isExiting = true;
        // Pending ticks are removed so timerRunnable cannot run on a finishing activity.
        timerHandler.removeCallbacks(timerRunnable);
        if (mainHandler != null) {
            // The receiver gets code 77777, the uid in obj and -1 in arg1.
            Message message = mainHandler.obtainMessage(77777);
            message.obj = deviceUid;
            message.arg1 = -1;
            mainHandler.sendMessage(message);
        }
        releaseResources();
        finish();
        System.gc();
        LogHelper.i("IOTCamera", "this.mCamera\t\tthis.finish();");
    }

    @SuppressLint("NewApi")
    private void switchToLandscape() {
        isLandscape = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕不锁屏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Replacing the content view invalidates every earlier view reference, so each view used
        // below is looked up again.
        setContentView(R.layout.new_nvr_live_view_landscape);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (monitor != null) {
            // The old Monitor is detached and recycled before the field points to the new layout's
            // Monitor.
            monitor.deattachCamera();
            monitor.recycled();
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitorLayout);
        monitor.setIsHorizontal(true);
        anchorView = (findViewById(R.id.mview_rl));
        monitor.setMaxZoom(3.0F);
        // The new Monitor reports to the same uiHandler as before.
        monitor.setHandle(uiHandler);
        currentTimeText = (TextView) findViewById(R.id.mytime);
        monitor.invalidate();

        // This runs after setContentView, so it binds against the landscape layout before the
        // listeners and icon updates below use those views.
        initViews();

        findViewById(R.id.live_regulate_vertical_fl).setOnClickListener(this);
        findViewById(R.id.live_amplify_vertical_fl).setOnClickListener(this);
        findViewById(R.id.live_sound_vertical_fl).setOnClickListener(this);
        findViewById(R.id.live_calendar_vertical_fl).setOnClickListener(this);
        if (portraitIcon != null) {
            portraitIcon.setVisibility(View.GONE);
        }
        bottomControlLayout = (RelativeLayout) findViewById(R.id.control_bottom_new);
        titleLayout = (RelativeLayout) findViewById(R.id.live_title);
        // An alpha of 148 out of 255 leaves the title bar about 58 percent opaque.
        titleLayout.getBackground().setAlpha(148);
        bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_ll);
        // An alpha of 100 out of 255 leaves the menu about 39 percent opaque.
        bottomMenuLayout.getBackground().setAlpha(100);
        idleTitleView = (TextView) findViewById(R.id.text_number);
        idleTitleView.setVisibility(View.GONE);
        newNumberText = (TextView) findViewById(R.id.text_number_new);
        // With both flags false, both icons show the idle look and talking is stopped. Otherwise
        // exactly one of the three checks below matches. For example, recording without audio
        // shows the pressed speaker and the muted sound icon.
        if (!audioEnabled && !audioRecording) {
            speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            stopTalking();
        } else {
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
        }
        // Repeats setStreamQuality's highlight mapping for the current type, without restarting
        // the stream.
        if (streamType == 2) {
            vgaLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            vgaText
                    .setTextColor(this.getResources().getColor(R.color.black));
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            streamQualityText.setText((this.getString(R.string.vga)));
        } else if (streamType == 1) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            hdLayout.setSelected(true);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            streamQualityText.setText((this.getString(R.string.hd)));
        } else if (streamType == 3) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            fl1080pLayout.setSelected(true);
            streamQualityText.setText((this.getString(R.string.hd1080p)));
        }
        // The uid and channel are given to the new Monitor after initData.
        initData();
        monitor.setmUid(deviceUid);
        monitor.setChannel(channelIndex);
        if (!StringUtils.isEmpty(currentNickName)) {
            nickNameView.setText(currentNickName);
        }
        // Open popups are closed because the layout they were shown over has been replaced.
        if (streamPopup != null && streamPopup.isShowing()) {
            streamPopup.dismiss();
        }
        if (calendarPopup != null && calendarPopup.isShowing()) {
            calendarPopup.dismiss();
        }
        // The timeline view is hidden in landscape.
        findViewById(R.id.timelineView).setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    private void switchToPortrait() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕不锁屏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.new_nvr_live_view_portrait);
        // The action bar is hidden after the new content view is set.
        getSupportActionBar().hide();
        isLandscape = false;

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        anchorView = (findViewById(R.id.mview_rl));
        idleTitleView = (TextView) findViewById(R.id.text_number);
        idleTitleView.setVisibility(View.VISIBLE);
        idleTitleView = (TextView) findViewById(R.id.text_number);
        idleTitleView.setVisibility(View.VISIBLE);
        if (portraitIcon != null) {
            portraitIcon.setVisibility(View.VISIBLE);
        }
        nineGridIcon = (ImageView) findViewById(R.id.show_nvr_nine_img);
        nineGridIcon.setOnClickListener(this);
        fourGridIcon = (ImageView) findViewById(R.id.show_nvr_four_img);
        fourGridIcon.setOnClickListener(this);
        // The selected grid icon follows channelsPerRow, but both icons are hidden right after.
        if (channelsPerRow == 9) {
            nineGridIcon.setSelected(true);
        } else {
            fourGridIcon.setSelected(true);
        }
        nineGridIcon.setVisibility(View.GONE);
        fourGridIcon.setVisibility(View.GONE);
        bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_ll);
        bottomMenuLayout.getBackground().setAlpha(100);
        getWindowManager().getDefaultDisplay().getWidth();
        double height = 0.4 * getWindowManager().getDefaultDisplay().getHeight();
        if (monitor != null) {
            monitor.deattachCamera();
            monitor.recycled();
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitorLayout);
        new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
        monitor.setIsHorizontal(false);
        monitor.setMaxZoom(3.0F);
        monitor.setHandle(uiHandler);
        // adjustMonitorLayout runs only when UbiaApplication.isHD is set.
        if (UbiaApplication.isHD) {
            adjustMonitorLayout();
        }
        findViewById(R.id.live_amplify_vertical_rl).setOnClickListener(this);
        findViewById(R.id.live_sound_vertical_rl).setOnClickListener(this);
        findViewById(R.id.live_calendar_vertical_rl).setOnClickListener(this);
        // initViews runs before initPortraitControls, initPortraitPanels and initData, all after
        // the Monitor is replaced.
        initViews();
        initPortraitControls();

        initPortraitPanels();

        initData();
        monitor.invalidate();

        currentTimeText = (TextView) findViewById(R.id.mytime);

        wifiSignalImage = (ImageView) findViewById(R.id.wifi_signal_img);
        ssidText = (TextView) findViewById(R.id.ssid_name);
        // The SSID label starts out as the none string followed by the timeout tip in parentheses.
        ssidText.setText(getText(R.string.none)
                + "("
                + getText(R.string.tips_wifi_remote_device_timeout)
                + ")");
        sdSize = (TextView) findViewById(R.id.sd_size);
        motionLevel = (TextView) findViewById(R.id.motion_level);
        recordMode = (TextView) findViewById(R.id.record_mode);
        notifyMode = (TextView) findViewById(R.id.notify_mode);

        if (!audioEnabled && !audioRecording) {
            speakerButton.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            soundIcon.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            stopTalking();
        } else {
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
        }
        // The recording label is shown only while a recorder exists and reports that it is
        // recording.
        if (recorder != null && recorder.isRecording()) {
            ((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
        }
        // Portrait uses font_black_white as the base color for the VGA text. The VGA branch below
        // replaces it with black.
        vgaText.setTextColor(getResources().getColor(
                R.color.font_black_white));

        if (streamType == 2) {
            vgaLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            vgaText.setTextColor(this.getResources().getColor(R.color.black));
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            streamQualityText.setText((this.getString(R.string.vga)));
        } else if (streamType == 1) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            hdLayout.setSelected(true);
            fl1080pLayout.setBackgroundColor(0);
            fl1080pLayout.setSelected(false);
            streamQualityText.setText((this.getString(R.string.hd)));
        } else if (streamType == 3) {
            vgaLayout.setBackgroundColor(0);
            vgaText.setSelected(false);
            hdLayout.setBackgroundColor(0);
            hdLayout.setSelected(false);
            fl1080pLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
            fl1080pLayout.setSelected(true);
            streamQualityText.setText((this.getString(R.string.hd1080p)));
        }

        if (streamPopup != null && streamPopup.isShowing()) {
            streamPopup.dismiss();
        }
        if (calendarPopup != null && calendarPopup.isShowing()) {
            calendarPopup.dismiss();
        }
        // As in landscape, the new Monitor is given the uid and channel only after the views and
        // data are set up.
        monitor.setmUid(deviceUid);
        monitor.setChannel(channelIndex);
        if (!StringUtils.isEmpty(currentNickName)) {
            nickNameView.setText(currentNickName);
        }
    }

}
