/*
 * Shows a camera's history playlist, fetched from the device through
 * MainCameraFragment.channelIpcManagement and streamed back one track per callback. onCreate finds
 * the camera from the "dev_uid" extra and builds the adapter. onResume requests the list when it
 * is empty and registers a XiMaLaYaMusicInterface whose callbacks append to musicList and post
 * codes to a Handler. The handler switches between the list and an empty-state tip, shows toasts,
 * refetches after favourite and history edits succeed, and closes the screen on a failed fetch.
 * Tapping a row asks the device to play that track, the refresh icon reloads, and the tip's link
 * opens MusicLibraryActivity.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.MusicListAdapter;

public class MusicPlayListActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "MusicPlayListActivity";

    private TextView titleView;
    private ImageView backImage;
    private ListView musicListView;
    private MusicListAdapter playListAdapter;
    private LinearLayout noMusicTips;
    private TextView goLibraryText;
    private RelativeLayout musicListLayout;
    private ProgressBar loadingProgress;
    /**
     * Filled by getHistoryPlayListCallback one item per call and handed to the adapter; it is
     * emptied before each new history request, so its size is 0 again until replies arrive.
     */
    private List<DeviceMusicInfo> musicList = new ArrayList<DeviceMusicInfo>();
    private ImageView rightImage;


    // 摄像头信息
    private DeviceInfo deviceInfo = null;

    //请求记录防重复标志
    private boolean historyRequesting = false;

    /**
     * Only one history request is in flight at a time. The flag is cleared only by
     * getHistoryPlayListCallback, on failure or on the end marker, so a reply that never arrives
     * blocks later refreshes. The list is emptied just before a request goes out, so no item of
     * its reply and none of a reply still arriving is dropped.
     */
    private void requestHistoryPlayList() {
        if (!historyRequesting) {
            historyRequesting = true;
            musicList.clear();
            // deviceInfo must be non-null here, which initDevice ensures by finishing the screen
            // when no camera matched; the reply comes back through getHistoryPlayListCallback
            // registered in onResume.
            MainCameraFragment.channelIpcManagement.getHistoryPlayList(deviceInfo.UID);
        }

    }

    /**
     * Wires the title bar so the left area closes the screen and the right refresh icon reloads
     * the list, both through onClick. This must run before initDevice, which attaches the adapter
     * to the musicListView found here.
     */
    private void initViews() {
        backImage = (ImageView) this.findViewById(R.id.back);
        titleView = (TextView) this.findViewById(R.id.title);
        titleView.setText(this.getResources().getString(R.string.music_play_list));
        backImage.setImageResource(R.drawable.selector_back_img);
        backImage.setVisibility(View.VISIBLE);
        this.findViewById(R.id.left_ll).setOnClickListener(this);
        rightImage = (ImageView) this.findViewById(R.id.right_image);
        rightImage.setImageResource(R.drawable.selector_refresh_img);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        noMusicTips = (LinearLayout) this.findViewById(R.id.ll_no_music_list_tips);
        goLibraryText = (TextView) this.findViewById(R.id.go_music_library_tv);
        goLibraryText.setOnClickListener(this);

        musicListLayout = (RelativeLayout) this.findViewById(R.id.music_list_rl);
        musicListView = (ListView) this.findViewById(R.id.music_play_list);
        loadingProgress = (ProgressBar) this.findViewById(R.id.ListprogressBar);
        musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //点击播放某首历史收藏歌曲
                List<Integer> ids = new ArrayList<Integer>();
                // The tapped position indexes musicList directly, and a one-element id list is
                // sent: tapping row 2 sends only that row's track id.
                ids.add(musicList.get(position).getTrack_id());
                MainCameraFragment.channelIpcManagement.playSelectMusics(deviceInfo.UID, ids);
            }

        });
    }

    /**
     * The adapter gets the list at once, emptied when a new request went out, so stale rows
     * disappear while loading.
     */
    private void refreshPlayList() {
        // The spinner is hidden again only when message 101 arrives.
        loadingProgress.setVisibility(View.VISIBLE);
        requestHistoryPlayList();
        playListAdapter.setMusics(musicList);
    }


    /**
     * Created on the main thread together with the activity, so the callbacks below only post
     * codes here and every view change runs on that thread. Codes: 101 history complete, 100 edit
     * succeeded, 103 edit failed, 102 fetch failed, 104 reload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 历史列表接收完毕
                case 101:
                    loadingProgress.setVisibility(View.GONE);
                    // Example: three tracks received, then the end marker, give size 3 and show
                    // the list. An end marker with no tracks before it gives size 0 and shows the
                    // tip linking to the library.
                    if (musicList.size() > 0) {
                        playListAdapter.setMusics(musicList);
                        noMusicTips.setVisibility(View.GONE);
                        musicListLayout.setVisibility(View.VISIBLE);
                    } else {
                        noMusicTips.setVisibility(View.VISIBLE);
                        musicListLayout.setVisibility(View.GONE);
                    }

                    break;
                // 操作成功，刷新列表
                case 100:
                    showToast(R.string.op_success);
                    // After a favourite or history entry changed on the device, the list is
                    // fetched again so the screen matches it.
                    refreshPlayList();
                    break;
                // 操作失败
                case 103:
                    showToast(R.string.operation_error);
                    break;
                // 数据异常，退出页面
                case 102:
                    showToast(R.string.abnormal_data);
                    // A failed history fetch leaves nothing to show, so the screen closes.
                    finish();
                    break;
                // 刷新列表
                case 104:
                    refreshPlayList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up the camera by the "dev_uid" extra in MainCameraFragment.DeviceList, comparing
     * case-insensitively and taking the first match. With no match it toasts and finishes before
     * the adapter is built.
     */
    private void initDevice() {
        Bundle bund = this.getIntent().getExtras();
        String deviceUID = bund.getString("dev_uid");
        // 从缓存列表中获取完整数据
        for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
            if (deviceUID.equalsIgnoreCase(deviceInfo.UID)) {
                this.deviceInfo = deviceInfo;
                break;
            }
        }

        if (this.deviceInfo == null) {
            //异常情况，直接退出设置页面
            showToast(R.string.abnormal_data);
            finish();
            return;
        }

        playListAdapter = new MusicListAdapter(this, deviceInfo.UID);

        musicListView.setAdapter(playListAdapter);
    }

    // 按钮监听事件
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_image:
                refreshPlayList();
                break;
            case R.id.go_music_library_tv:
                intent = new Intent(MusicPlayListActivity.this, MusicLibraryActivity.class);
                Bundle bundle = new Bundle();
                // The library screen receives the whole DeviceInfo as a Serializable under
                // "deviceInfo", not the plain UID string this screen reads.
                bundle.putSerializable("deviceInfo", deviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because the layout carries its own title bar. initViews must
        // come before initDevice, which attaches the adapter to the list view found there.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_music_play_list);
        initViews();
        initDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only an empty list triggers a fetch, so returning from another screen keeps the rows
        // already loaded; the refresh icon forces a reload.
        if (musicList.size() <= 0) {
            requestHistoryPlayList();
        }

        //注册回调
        XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {

            //控制音乐循环模式
            @Override
            public void setMusicPlayModeCallback(boolean bFlag) {

            }

            //设置当前音乐播放状态
            @Override
            public void controlMusicPlayStatusCallback(boolean bFlag) {

            }

            //获取当前音乐播放状态
            @Override
            public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo deviceMusic) {

            }

            //搜索歌曲
            @Override
            public void searchMusicCallback(boolean bFlag, boolean bEnd, byte[] bData) {

            }

            //获取歌单
            @Override
            public void getMusicListCallback(boolean bFlag, boolean bEnd, byte[] strData) {

            }

            //获取排行榜
            @Override
            public void getMusicCategoryListCallback(boolean bFlag, boolean bEnd, byte[] strData) {

            }

            //获取专辑
            @Override
            public void getMusicAlbumListCallback(boolean bFlag, boolean bEnd, byte[] strData) {

            }

            //获取心情分类
            @Override
            public void getMusicTagCallback(boolean bFlag, boolean bEnd, byte[] strData) {

            }

            //获取推荐歌单
            @Override
            public void getCategoryRecommendCallback(boolean bFlag, boolean bEnd, byte[] strData) {

            }

            //获取推荐专辑
            @Override
            public void getAlbumVoiceFileListCallback(boolean bFlag, boolean bEnd, byte[] strData) {

            }

            //获取歌曲列表
            @Override
            public void getSongListCallback(boolean bFlag, boolean bEnd, byte[] strData) {

            }

            //播放喜马拉雅专辑
            @Override
            public void playXMLYAlbumCallback(boolean bFlag) {

            }

            //下载指定专辑
            @Override
            public void downLoadXMLYMusicCallback(boolean bFlag) {
                // A download result reloads the list whatever its outcome; on failure a toast is
                // queued after the reload request.
                handler.sendEmptyMessage(104);
                if (!bFlag) {
                    handler.sendEmptyMessage(103);
                }
            }

            //删除指定下载音乐
            @Override
            public void delDownLoadMusicCallback(boolean bFlag) {

            }

            //同步上次播放音乐列表
            @Override
            public void getLastTimePlayListCallback(boolean bFlag, boolean bEnd, DeviceMusicInfo deviceMusic) {

            }

            //同步下载音乐列表
            @Override
            public void getDownLoadMusicListCallback(boolean bFlag, boolean bEnd, byte[] strData) {

            }

            //获取下载音乐进度
            @Override
            public void getDownLoadMusicStatusCallback(boolean bFlag, boolean bEnd, byte[] strData) {

            }

            //清除上次播放音乐列表
            @Override
            public void delLastTimePlayListCallback(boolean bFlag) {

            }

            //获取历史收藏歌曲
            @Override
            public void getHistoryPlayListCallback(boolean bFlag, DeviceMusicInfo deviceMusic, boolean bEnd) {
                // Tracks stream in one per call with bEnd false. The call with bEnd true only
                // marks the end, and its deviceMusic is not added. Both the failure branch and the
                // end branch release historyRequesting, so a later request can go out.
                if (!bFlag) {
                    //异常情况，直接退出设置页面
                    historyRequesting = false;
                    handler.sendEmptyMessage(102);
                } else {
                    if (bEnd) {
                        historyRequesting = false;
                        handler.sendEmptyMessage(101);
                    } else {
                        musicList.add(deviceMusic);
                    }
                }
            }

            //收藏或屏蔽一首歌曲
            @Override
            public void addFavoriteTrackCallback(boolean bFlag) {
                // Success posts 100, which gives a toast and a list reload; failure posts 103,
                // which gives a toast only. delFavoriteTrackCallback and delHistoryMusicCallback
                // use the same mapping.
                if (bFlag) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(103);
                }
            }

            //取消收藏一首歌曲
            @Override
            public void delFavoriteTrackCallback(boolean bFlag) {
                if (bFlag) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(103);
                }
            }

            //删除一首历史记录
            @Override
            public void delHistoryMusicCallback(boolean bFlag) {
                if (bFlag) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(103);
                }
            }

            //播放一首历史记录歌曲
            @Override
            public void playHistoryMusicCallback(boolean bFlag) {

            }

            //获取喜马拉雅精品推荐
            @Override
            public void getCollectionMusicCallback(boolean bFuncRet, boolean bEnd, DeviceMusicInfo deviceMusic) {

            }

            // This callback and those after it, for playback status and Bluetooth playback, do
            // nothing on this screen.
            @Override
            public void controlMusicPlayStatusWithTimeCallback(boolean bFlag) {

            }

            @Override
            public void getCurrentMusicPlayStatusCallback(int nStatus) {

            }

            @Override
            public void getBtPlaySystemStatusCallback(boolean bEnd, DeviceBlueToothSystemInfo deviceBT) {

            }

            @Override
            public void controlBtPlayModeCallback(boolean bFlag) {

            }

            @Override
            public void getBlueToothMusicListCallback(boolean bFlag,
                                                      boolean bEnd, byte[] strData) {

            }

            @Override
            public void selectBtPlayFileCallback(boolean bFlag) {

            }

            @Override
            public void setBtPlayModeCallback(boolean bFlag) {

            }

            @Override
            public void setBtPlayProgressCallback(boolean bFlag) {

            }

            @Override
            public void setBtPlayVoiceCallback(boolean bFlag) {

            }

            @Override
            public void setBtPlayInputModeCallback(boolean bFlag) {

            }

            @Override
            public void getCurBtPlayMusicStatusCallback(boolean bFlag, DeviceBlueToothMusicInfo deviceBT) {

            }
        });
    }
}
