/*
 * Screen logic for live viewing of one NVR channel: opening device settings, push-to-talk touch
 * handling, starting and stopping recording, laying out the bottom panel by screen height, loading
 * this device's saved photos, and pausing or resuming playback. Shared fields tie these together:
 * deviceInfo, deviceUid and channelIndex identify the target, eventOrigin chooses the playback
 * call family, recorder holds recording state, and allImageList, dayImageList and imagesByDate
 * feed the photo list. initViews2 reads clickListener, presetAdapter, screenHeight,
 * emptyVisibleFlag and defaultTab, so these must be set before it runs. loadPhotoList needs
 * allImageList, imagesByDate and handler to be non-null, because it calls clear on both
 * collections at once and its background work posts to handler.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2;
import com.crash.CrashHandler.CameraEventListener;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.DeviceSettingActivity;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.LogHelper;
import com.sylato.widget.LoadingDialog;
import kankan.wheel.widget.adapter.LiveImageAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Activity that implements gesture, click, view-factory, audio, playback, IOTC, countdown, bridge,
 * buffer-clearing and audio-record callbacks, so the device layers can call back into this one
 * screen.
 */
@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity
        implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory,

        AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener,

        getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.PlayInterface, ShouldClearBuffer , AudioEncoder.AudioRecordResult {

    /**
     * Cast to byte before it is passed to the bitmap pause and resume calls, so only its low 8
     * bits reach them.
     */
    private int bitmapChannel;

    Resources resources;
    /**
     * Picks which size branch initViews2 uses for the bottom panel, margins and icons.
     */
    int screenHeight;
    protected boolean flagT;
    protected int countbackStep;
    AVFrame lastFrame;

    TextView statusText;
    TextView hintText;
    boolean flagJ;
    boolean flagM;
    /**
     * When true, each push-to-talk release stops talking and then starts it again right away.
     */
    boolean flagC = false;
    int cameraParamD = 0;
    int cameraParamF = 0;
    int cameraParamJ = 0;
    public int cameraParamM=0;
    boolean flagK;
    /**
     * Touch handlers end talk on ACTION_UP only while this is set and then clear it, so each
     * release stops at most one talk session.
     */
    boolean flagY2; //是否放开的是说话按钮
    boolean flagZ = true;
    private int defaultTab = 0;
    /**
     * Passed as the stream type to startRecording and stopRecording.
     */
    private int streamType = 2;
    /**
     * Value 1 selects the NVR pause and resume calls, 2 selects the bitmap-channel calls, and any
     * other value makes both methods do nothing.
     */
    private int eventOrigin;
    RecodeHelper recorder;
    private Button speakerButton;
    private FrameLayout loudspeakerLayout;
    int currentPage;
    private RelativeLayout bottomMenuLayout2, emptyLayout;
    private RelativeLayout layoutDs;
    /**
     * Read once in initViews2 to show the add-preset button and to show or hide the vertical
     * preset layout.
     */
    private boolean emptyVisibleFlag = false;
    private LinearLayout presetInfoLayout, noPresetTipsLayout, addPresetLayout;
    private LinearLayout presetLayout;
    private LinearLayout photoPanelLayout, playbackPanelLayout, settingPanelLayout;
    private LinearLayout emptyView;
    private ListView presetListView;
    private ListView listView;
    private TextView emptyPresetView;
    private ImageView bottomIconY;
    private ImageView playbackImage;
    Bitmap frameBitmaps[];
    Bitmap currentBitmap;
    int frameHeights[];
    int frameWidths[];
    private ImageView controlIconC, iconCa, deviceListImage;
    PresetAdapter presetAdapter;

    private GestureDetector gestureDetector;
    CameraEventListener cameraEventListener;
    private ArrayList<ImageInfo> dayImageList;
    private List<ImageInfo> allImageList;
    /**
     * Date-keyed photo groups; TreeMap keeps keys in ascending order, and the photo list click
     * handler maps a row position to the key at that index.
     */
    private TreeMap<String, ArrayList<ImageInfo>> imagesByDate;
    private Handler handler;
    private ActionClickListener clickListener;
    /**
     * While true and the camera is not live streaming, both talk touch handlers swallow every
     * touch and show a toast.
     */
    private boolean isTimelinePlayback = false;
    private String deviceUid;
    private LiveImageAdapter photoAdapter;
    private DeviceInfo deviceInfo;//设备信息
    /**
     * Sent to settings as nvrChannel and used as the channel for pause and resume.
     */
    private int channelIndex; //当前的nvr通道

    /**
     * 打开设备设置
     */
    private void openDeviceSetting() {
        // Settings opens for a result with request code 2, so the reply arrives in
        // onActivityResult under that code.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("db_id", deviceInfo.DBID);
        bundle.putString("dev_uuid", deviceInfo.UUID);
        bundle.putString("dev_uid", deviceInfo.UID);
        // This nvrChannel value is replaced when the key is put again below with channelIndex,
        // because a Bundle keeps one value per key; the device's own channel goes under
        // nvrConversionChannel instead.
        bundle.putInt("nvrChannel",deviceInfo.getiChannel());
        bundle.putString("view_acc", deviceInfo.viewAccount);
        bundle.putString("view_pwd", deviceInfo.viewPassword);
        bundle.putString("dev_nickName", deviceInfo.nickName);
        bundle.putInt("camera_channel", deviceInfo.channelIndex);
        // The boolean is stored as an int, 1 for public and 0 otherwise.
        bundle.putInt("camera_public", deviceInfo.isPublic ? 1 : 0);

        bundle.putInt("nvrChannel",channelIndex);
        bundle.putInt("nvrConversionChannel",deviceInfo.getiChannel());

        intent.putExtras(bundle);
        // Put on the intent directly, outside the bundle.
        intent.putExtra("liveViewGoSetting",true);

        intent.setClass(this, DeviceSettingActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Sorts images newest first by lastModifed; a null image is placed after a non-null one.
     */
    private class ImageTimeComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            return compareByTime((ImageInfo) object1, (ImageInfo) object2);
        }

        public int compareByTime(ImageInfo image1, ImageInfo image2) {

            if (image2 == null)
                return -1;
            if (image1 == null)
                return 1;
            // Example: image1 at 200 and image2 at 100 gives 100 - 200 < 0, so the result is -1
            // and image1, the newer one, comes first; equal times give 0.
            if (image2.lastModifed - image1.lastModifed >= 0) {
                if (image2.lastModifed - image1.lastModifed > 0) {
                    return 1;
                }
                return 0;
            }
            return -1;
        }
    }

    /**
     * Same touch logic as setupTalkTouch, attached to the loudspeaker layout; initViews2 calls it
     * after loudspeakerLayout is assigned.
     */
    private void setupLoudspeakerTouch() {
        // Long-clickable so the gesture detector can report long presses on this view.
        loudspeakerLayout.setLongClickable(true);
        loudspeakerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Looked up on every touch; if no camera exists for deviceUid, the timeline guard
                // is skipped.
                MyCamera camera = MainCameraFragment.channelManagement
                        .getexistCamera(deviceUid);
                // Returning true consumes the event, so neither the release logic nor the gesture
                // detector sees it.
                if (camera != null && !camera.isStartLiveStream()
                        && isTimelinePlayback) {
                    showToast(getString(R.string.is_timeline_playback));
                    return true;
                }
                // Only a release after flagY2 has been set elsewhere ends talk; clearing the flag
                // afterwards makes later releases do nothing until it is set again.
                if ((event.getAction() == MotionEvent.ACTION_UP) && flagY2) {
                    Log.v("setOnTouchListener", "DOWN -----------------------");
                    stopTalk();
                    if (flagC)
                        startTalking();
                    flagY2 = false;
                }
                // Every other event goes to the gesture detector, and its return value decides
                // whether the event is consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Needs speakerButton to be non-null before it is called, as it has no null check.
     */
    private void setupTalkTouch() {
        speakerButton.setLongClickable(true);
        speakerButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                MyCamera camera = MainCameraFragment.channelManagement
                        .getexistCamera(deviceUid);
                if (camera != null && !camera.isStartLiveStream()
                        && isTimelinePlayback) {
                    showToast(getString(R.string.is_timeline_playback));
                    return true;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) && flagY2) {
                    Log.v("setOnTouchListener", "DOWN -----------------------");
                    stopTalk();
                    if (flagC)
                        startTalking();
                    flagY2 = false;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Only stops and never starts; any exception, including from a null recorder, is caught and
     * printed, so the screen continues.
     */
    private void stopRecordingIfActive() {
        try {
            if (recorder.isRecording()) {
                stopRecording(streamType, true);
                Toast.makeText(this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips recording based on recorder.isRecording and updates the recording label, toast,
     * bottom-bar recorder icon and panel icon to match.
     */
    private void toggleRecording() {
        try {
            if (!recorder.isRecording()) {
                // If startRecording throws, the catch skips the label and icon updates, so the UI
                // stays in its not-recording state.
                startRecording(streamType, true);
                ((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
                Toast.makeText(this, getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
                controlIconC.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
                if (playbackImage != null) {
                    playbackImage.setImageResource(R.drawable.live_video_press);
                }
            } else {
                stopRecording(streamType, true);
                Toast.makeText(this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
                ((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
                controlIconC.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
                if (playbackImage != null) {
                    playbackImage.setImageResource(R.drawable.live_video);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same toggle as toggleRecording, but it leaves controlIconC untouched and changes only the
     * label, toast and panel icon.
     */
    private void toggleRecordingText() {
        try {
            if (!recorder.isRecording()) {
                startRecording(streamType, true);
                ((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
                Toast.makeText(this, getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
                if (playbackImage != null) {
                    playbackImage.setImageResource(R.drawable.live_video_press);
                }
            } else {
                stopRecording(streamType, true);
                Toast.makeText(this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
                ((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
                if (playbackImage != null) {
                    playbackImage.setImageResource(R.drawable.live_video);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the default locale and time zone, with underscores in the time part; for example,
     * 14:05:09 ends the string with _14_05_09.
     */
    private String formatRecordDate() {
        Date date = new Date();
        String strDate = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(date);
        LogHelper.d("tag", "record strDate:" + strDate);
        return strDate;
    }

    /**
     * Binds the bottom panel views, click handlers, photo list and preset views, then sizes them
     * from screenHeight.
     */
    private void initViews2() {
        photoPanelLayout = (LinearLayout) findViewById(R.id.live_photo_panel_ll);
        playbackImage = (ImageView)findViewById(R.id.pane_viedo_playback_iv);
        playbackPanelLayout = (LinearLayout) findViewById(R.id.live_playback_panel_ll);
        settingPanelLayout = (LinearLayout) findViewById(R.id.live_setting_panel_ll);
        bottomMenuLayout2 = (RelativeLayout) findViewById(R.id.bottom_menu_rl);
        listView = (ListView) findViewById(R.id.live_photo_lv);
        photoAdapter= new LiveImageAdapter(this);
        listView.setAdapter(photoAdapter);
        // A row position is matched to the date key at that index in imagesByDate's sorted key
        // order; if the position is out of range, the activity starts without a searchDate extra.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LiveViewYLianNvrActivity.this, PhotoForSingleDeviceActivity.class);
                intent.putExtra("deviceInfo", deviceInfo);
                ArrayList<String> keyList = new ArrayList();
                keyList.addAll(imagesByDate.keySet());
                if(keyList.size()>0&&position<keyList.size()) {
                    intent.putExtra("searchDate", keyList.get(position));
                }
                startActivity(intent);
            }
        });
        loudspeakerLayout = (FrameLayout) findViewById(R.id.live_loudspeaker_fl);
        loudspeakerLayout.setOnClickListener(this);
        findViewById(R.id.live_other_choose_fl).setOnClickListener(this);
        layoutDs = (RelativeLayout) findViewById(R.id.live_other_panel_rl);
        emptyView = (LinearLayout) findViewById(R.id.live_photo_tip_ll);

        // Bottom button
        findViewById(R.id.viedo_playback_ll).setOnClickListener(clickListener);
        findViewById(R.id.photo_album_ll).setOnClickListener(clickListener);
        findViewById(R.id.device_list_ll).setOnClickListener(clickListener);
        presetLayout = (LinearLayout) findViewById(R.id.live_preset_panel_ll);//预置点布局

        emptyLayout = (RelativeLayout) findViewById(R.id.live_preset_vertical_rl);//竖屏时的预置点布局
        emptyLayout.setOnClickListener(clickListener);

        presetInfoLayout = (LinearLayout) findViewById(R.id.preset_information_ll);//预置点信息
        presetListView = (ListView) findViewById(R.id.liv_preset_lv);//设置预置点
        presetListView.setAdapter(presetAdapter);
        noPresetTipsLayout = (LinearLayout) findViewById(R.id.no_preset_tips_ll);//预置点无内容时
        emptyPresetView = (TextView) findViewById(R.id.getting_preset_tip);//为空时，预置点内容(获取中...)
        addPresetLayout = (LinearLayout) findViewById(R.id.add_preset_ll);//预置添加按钮布局
        addPresetLayout.setOnClickListener(this);
        // This only ever shows the add-preset button; it is never hidden here.
        if (emptyVisibleFlag) {
            addPresetLayout.setVisibility(View.VISIBLE);
        }

        if (emptyVisibleFlag) {
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.GONE);
        }
        // Called after the preset views are bound, so it can work on them.
        updateListVisibility();
        // Multi-channel display icon
        if (UbiaApplication.ISMULTICHANNELMODEOPEN) {
            bottomIconY = (ImageView) findViewById(R.id.right_image2);
            bottomIconY.setImageResource(R.drawable.selector_liveview_multichannel_img);
            bottomIconY.setVisibility(View.VISIBLE);
            bottomIconY.setOnClickListener(this);
        }
        // Applies the starting tab before the loudspeaker touch handler is attached.
        setViewMode(defaultTab);
        setupLoudspeakerTouch();

        // Adapt the panel height, margins and icon size to the screen resolution
        ViewGroup.LayoutParams paramsOther = layoutDs.getLayoutParams();
        int m = 20;
        int width = 172;
        float px = (float) screenHeight;
        paramsOther.height = 170;
        // Example for the medium branch: a screenHeight of 1850 gives round(9.635) / 10 = 1.0, so
        // the sizes are 250 high, m = 20 and width = 172.
        if (screenHeight < 1280) {// Low resolution
            float px5 = Math.round(px / 1280 * 10) / 10f;
            paramsOther.height = (int) (140 * px5);
            m = (int) (20 * px5);
            width = (int) (80 * px5);
        } else if (screenHeight > 1800 && screenHeight < 1920) {
            // Medium resolution
            float px5 = Math.round(px / 1920 * 10) / 10f;
            m = (int) (20 * px5);
            paramsOther.height = (int) (250 * px5);
            width = (int) (172 * px5);
        } else if (screenHeight >= 1920) {// High resolution, 1920 and above
            paramsOther.height = 300;
            m = 36;
        } else {
            width = 80;
        }
        LinearLayout.LayoutParams paramsA = (LinearLayout.LayoutParams) findViewById(
                R.id.viedo_playback_ll).getLayoutParams();
        LinearLayout.LayoutParams paramsA1 = (LinearLayout.LayoutParams) findViewById(
                R.id.device_list_ll).getLayoutParams();
        LinearLayout.LayoutParams paramsA2 = (LinearLayout.LayoutParams) findViewById(
                R.id.photo_album_ll).getLayoutParams();
        // Only the top margin is set, which pushes the three bottom buttons down by m.
        paramsA.setMargins(0, m, 0, 0);
        paramsA1.setMargins(0, m, 0, 0);
        paramsA2.setMargins(0, m, 0, 0);
        // Icons are made square at width by width; iconCa and deviceListImage are not assigned in
        // this method, so they are resized only if set earlier.
        if (playbackImage != null) {
            ViewGroup.LayoutParams paramIcon = playbackImage.getLayoutParams();
            paramIcon.width = width;
            paramIcon.height = width;

        }

        if(iconCa!=null){
            ViewGroup.LayoutParams paramIcon = iconCa.getLayoutParams();
            paramIcon.width = width;
            paramIcon.height = width;
        }

        if(deviceListImage!=null){
            ViewGroup.LayoutParams paramIcon = deviceListImage.getLayoutParams();
            paramIcon.width = width;
            paramIcon.height = width;
        }


    }


    /**
     * Clears the lists on the calling thread before the background work starts, so the adapter
     * shows nothing until the reload finishes.
     */
    private void loadPhotoList() {
        allImageList.clear();
        if (dayImageList != null) {
            dayImageList.clear();
        }
        imagesByDate.clear();
        // Runs on the thread pool executor, so it can run alongside other AsyncTasks instead of
        // waiting on the serial default executor.
        new AsyncTask<Void, Void, Void>() {
            LoadingDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                progressDialog = new LoadingDialog(LiveViewYLianNvrActivity.this);
                progressDialog.setCancelable(true);
            }

            @Override
            protected Void doInBackground(
                    Void... params) {
                // Runs off the UI thread and talks to the UI only through handler messages.
                loadAllImages();
                // Sorts newest first using ImageTimeComparator.
                Collections.sort(allImageList, new ImageTimeComparator());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread after loading and sorting are done, so the list redraws
                // from the new data.
                photoAdapter.notifyDataSetChanged();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Looks in a per-device folder made from PHOTO_SAVE_URL plus the UID; when the SD card check
     * fails, no handler message is sent.
     */
    private void loadAllImages() {
        File file = new File(UbiaApplication.PHOTO_SAVE_URL + deviceInfo.UID + "/");
        if (getHelper().isSDCardValid()) {
            Log.i("IOTCamera", "getAllImages:00000000");
            Log.i("IOTCamera", "getAllImages:11211221111>>>" + file.getAbsolutePath());
            if (!file.exists()) {
                // The device's photo folder does not exist yet
                handler.sendEmptyMessage(1111);
                Log.i("IOTCamera", "getAllImages:222>>>" + file.getAbsolutePath());
            } else {
                loadImagesFromDir(file);
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * The NVR call takes the UID and channel, while the bitmap call also takes bitmapChannel as a
     * byte; eventOrigin picks which one runs.
     */
    private void pausePlayback() {
        LogHelper.i("onTouch", "button_say.StartAudio setPausePlay eventOrigin: " + eventOrigin);
        if (1 == eventOrigin) {
            MainCameraFragment.channelManagement
                    .PauseNVRBitMapPlayPlayBack(deviceUid,channelIndex);
        } else if (2 == eventOrigin) {
            MainCameraFragment.channelManagement
                    .PauseBitMapPlayPlayBack(deviceUid, channelIndex,(byte) bitmapChannel);
        }
    }

    /**
     * Mirror of pausePlayback, with the same eventOrigin choice and the same arguments for each
     * branch.
     */
    private void resumePlayback() {
        LogHelper.i("onTouch", "button_say.StartAudio setResumePlay");
        if (1 == eventOrigin) {
            MainCameraFragment.channelManagement
                    .PauseNVRBitMapResumePlayBack(deviceUid,channelIndex);
        } else if (2 == eventOrigin) {
            MainCameraFragment.channelManagement
                    .PauseBitMapResumePlayBack(deviceUid, channelIndex,(byte) bitmapChannel);
        }
    }
}
