/*
 * Holds the state and list adapters of a live-view screen for a multi-channel recorder: which
 * device and channel are shown, talk and audio flags, and the preset list. A gesture listener
 * turns a long press or a single tap into startTalk or stopTalk calls. The preset adapter and the
 * channel grid adapter send their commands through MainCameraFragment.channelManagement, keyed by
 * deviceUid and channelIndex. They also share flags with the activity: canRefresh gates preset
 * edits, selectedPresetPosition drives the highlight, and targetDevice with channelSwitchComplete
 * marks a channel switch in progress. A switch always stops the running stream before a new one is
 * started.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2;
import com.findcam.findcam.R;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.MyProgressBar;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback,
        PlaybackStateListener, IRegisterIOTCListener,
        getCountBack,
        BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer,
        AudioEncoder.AudioRecordResult {

    /**
     * Copy of audioEnabled taken in onLongPress just before talking starts, so the audio state
     * from before the press is kept.
     */
    boolean savedAudioEnabled = false;

    private MyProgressBar progressBar;

    private TextView nickNameView;
    /**
     * Set by the grid adapter when it draws the online cell whose channel matches deviceInfo's
     * channel, together with the header text.
     */
    private String currentNickName;
    private String deviceUid;
    /**
     * Passed with deviceUid to every preset and stream command, so it must name the channel
     * currently streaming.
     */
    private int channelIndex;
    int screenHeight;
    TextView textView;

    /**
     * 设备对象
     */
    private DeviceInfo deviceInfo;
    /**
     * Channel picked in the grid; assigned just before the stream switch begins.
     */
    private DeviceInfo targetDevice;
    /**
     * Its getNvrList supplies every grid cell, so it must be set before a grid adapter is asked
     * for its count or views.
     */
    private DeviceInfo nvrDeviceInfo;

    /**
     * Decides whether a single tap starts or stops talking.
     */
    private boolean audioEnabled;
    /**
     * Used as the page size by the grid adapter; getCount divides by it, so it must not be zero
     * when pageIndex is not -1.
     */
    private int channelsPerRow;
    PresetListAdapter presetAdapter;

    Resources resources;
    AVFrame currentFrame;

    int audioState = 0;

    int cameraParamI = 0;

    private List<PresetInfo> presetList;

    int cameraParamD = 0, cameraParamE = 0, cameraParamF = 0, cameraParamG = 0;
    public int cameraParamM = 0;

    /**
     * Stream type passed to StartPPPPLivestreamFromNvr on the session-channel switch path; the
     * other path passes a literal 2.
     */
    private int streamType = 2;

    boolean isLongPressed;

    /**
     * Index of the highlighted preset row; -1 highlights none. Set when a preset name is tapped.
     */
    private int selectedPresetPosition = -1;

    /**
     * 预置点是否可接着操作
     */
    private boolean canRefresh = true;
    /**
     * Set true when a replace command is sent and false when the rename dialog opens.
     */
    private boolean isReplacingPreset = false;
    /**
     * Cleared when a grid tap starts switching to another channel.
     */
    private boolean channelSwitchComplete;
    /**
     * Selects how a grid tap switches channels: through session channels when true, through a
     * channel conversion command when false.
     */
    private boolean useSessionChannel;

    /**
     * 是否在回放录像
     */
    private boolean isTimelinePlayback = false;
    /**
     * Screen position of the tapped cell's snapshot centre: the view's top-left from
     * getLocationOnScreen plus half its measured size. A view at (100, 200) sized 160x90 gives
     * (180, 245).
     */
    private int[] snapshotCenter = new int[2];

    // 按修改时间从新到旧排序，空值排在后面
    private class ImageDateComparator implements Comparator {
        /**
         * Starts at -1, which it also returns whenever other is null. A null info against a
         * non-null other gives 1. Otherwise diff = other - info: positive gives 1 and zero gives
         * 0, and negative leaves -1. Example: info 500, other 800 gives diff 300, so the result is
         * 1 and the older info sorts after.
         */
        public int compareByDate(ImageInfo info, ImageInfo other) {
            int result = -1;
            if (other != null) {
                if (info == null) {
                    result = 1;
                } else if (other.lastModifed - info.lastModifed >= 0L) {
                    result = other.lastModifed - info.lastModifed > 0L ? 1 : 0;
                }
            }
            return result;
        }

        @Override
        public int compare(Object o, Object o1) {
            // Raw Comparator: both arguments are cast, so any element that is not an ImageInfo
            // throws ClassCastException.
            return compareByDate((ImageInfo) o, (ImageInfo) o1);
        }
    }

    /**
     * Maps touches on the talk control to talk actions: a long press starts talking, and a single
     * tap toggles talking on or off by audioEnabled.
     */
    public class TalkGestureListener extends GestureDetector.SimpleOnGestureListener {
        private Context context;

        TalkGestureListener(Context context) {
            this.context = context;
        }

        // 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
        @Override
        public boolean onDown(MotionEvent e) {
            Log.v("setOnTouchListener", "DOWN " + e.getAction());
            return false;
        }

        // 用户长按触摸屏
        @Override
        public void onLongPress(MotionEvent e) {
            Log.v("setOnTouchListener", "LONG " + e.getAction());
            // Looks up the live camera object by deviceUid. Talking is refused with a toast only
            // when that camera exists, is not live streaming and timeline playback is on.
            MyCamera currentCamera = MainCameraFragment.channelManagement.getexistCamera(deviceUid);
            if (currentCamera != null && !currentCamera.isStartLiveStream() && isTimelinePlayback) {
                showToast(getString(R.string.is_timeline_playback));
            } else {
                isLongPressed = true;
                // The audio state is saved before startTalk runs, since talking may change
                // audioEnabled.
                savedAudioEnabled = audioEnabled;
                if (audioEnabled) {
                    startTalk();
                } else if (!audioEnabled) {
                    // A nonzero duplex flag only adds a toast; startTalk is called either way.
                    if (deviceInfo.getFgSupportAudioDuplex() != 0) {
                        showToast(R.string.SupportAudioDuplex);
                    }
                    startTalk();
                }
            }
        }

        // 用户按下触摸屏，并拖动，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            Log.v("setOnTouchListener", "SCROLL " + e2.getAction());
            return false;
        }

        // 用户按下触摸屏，超过TapTimeout仍未移动或松开时触发
        @Override
        public void onShowPress(MotionEvent e) {
            Log.v("setOnTouchListener", "SHOW " + e.getAction());
        }

        // 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.v("setOnTouchListener", "SINGLE UP " + e.getAction());
            // Returns false after toggling, so the tap is not reported as consumed.
            if (!audioEnabled) {
                startTalk();
            } else {
                stopTalk();
            }
            return false;
        }
    }

    class PresetListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows until presetList is assigned.
            return presetList == null ? 0 : presetList.size();
        }

        @Override
        public Object getItem(int position) {
            return presetList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and its holder when one is passed in, and inflates a new row
            // only otherwise.
            PresetViewHolder holder;
            if (convertView == null) {
                holder = new PresetViewHolder();
                convertView = View.inflate(LiveViewYLianNvrActivity.this, R.layout.item_preset_in_liveview,
                        null);
                holder.nameView = (TextView) convertView.findViewById(R.id.preset_name_tv);
                holder.replaceView = (ImageView) convertView.findViewById(R.id.replace_tv);
                holder.renameView = (ImageView) convertView.findViewById(R.id.rename_tv);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.del_tv);
                convertView.setTag(holder);
            } else {
                holder = (PresetViewHolder) convertView.getTag();
            }
            // The listeners below are rebound on every call, so a recycled row always acts on the
            // preset of its current position.
            final PresetInfo preset = presetList.get(position);
            holder.nameView.setText(preset.getPresetName());
            holder.replaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replace and delete both run only while canRefresh is true and set it false
                    // once sent. Further replace or delete taps do nothing until it becomes true
                    // again.
                    if (canRefresh) {
                        MainCameraFragment.channelManagement.replacePreset(deviceUid,
                                channelIndex, preset.getPresetName(), preset.getPresetIndex());
                        canRefresh = false;
                        isReplacingPreset = true;
                    }
                }
            });
            holder.renameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rename is not gated by canRefresh and opens a dialog rather than sending a
                    // command directly.
                    showRenamePresetDialog(preset.getPresetName(), preset);
                    isReplacingPreset = false;
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canRefresh) {
                        MainCameraFragment.channelManagement.delPresetOne(deviceUid,
                                channelIndex, preset.getPresetIndex());
                        canRefresh = false;
                    }
                }
            });
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the move-to-preset command, then records the row and refreshes the
                    // list so the highlight below moves to it.
                    MainCameraFragment.channelManagement.goPreset(deviceUid,
                            channelIndex, preset.getPresetIndex());
                    selectedPresetPosition = position;
                    LogHelper.v("preset", " go preset " + position);
                    presetAdapter.notifyDataSetChanged();
                }
            });
            // The colour and selected state are set in both branches, so a recycled row never
            // keeps another row's highlight.
            if (selectedPresetPosition == position) {
                holder.nameView.setTextColor(getResources().getColor(R.color.blue_light));
                holder.nameView.setSelected(true);
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.font_style_colors_home));
                holder.nameView.setSelected(false);
            }
            return convertView;
        }

        class PresetViewHolder {
            TextView nameView;
            ImageView replaceView;
            ImageView renameView;
            ImageView deleteView;
        }
    }

    /**
     * Serves a fixed list of page views: instantiateItem adds the view to the pager and returns
     * that same view as the page key, which isViewFromObject matches by identity.
     */
    private class ViewListPagerAdapter extends PagerAdapter {
        List<View> pageViews;
        // 刷新后仍需返回POSITION_NONE的页数
        private int pendingRefreshCount = 0;

        public ViewListPagerAdapter(List<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * After notifyDataSetChanged the counter equals the page count, so the next that-many
         * queries return POSITION_NONE and the pager rebuilds those pages. Later queries fall back
         * to the default. With 3 pages, the first 3 queries return NONE.
         */
        public int getItemPosition(Object object) {
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                return POSITION_NONE;
            } else return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Must be set before super is called, because super notifies the pager, which then
            // queries getItemPosition for its current pages.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }
    }

    /**
     * nvr设备列表
     *
     * @param pageIndex
     * @param context
     * @param pageNumber
     * @param itemHeight
     */
    public class NvrGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int itemHeight;
        private int pageIndex;
        private int pageNumber;

        public NvrGridAdapter(int pageIndex, Context context, int pageNumber, int itemHeight) {
            this.pageIndex = pageIndex;
            this.pageNumber = pageNumber;
            inflater = LayoutInflater.from(context);
            this.itemHeight = itemHeight;
        }

        @Override
        public int getCount() {
            // With pageIndex -1 the whole list is one page. Otherwise a page holds channelsPerRow
            // cells unless size / channelsPerRow equals pageIndex, where it holds size -
            // (pageNumber - 1) * channelsPerRow. Example: 10 channels, 4 per page, 3 pages gives
            // 4, 4 and 2 cells.
            return pageIndex != -1 ? ((nvrDeviceInfo.getNvrList().size() / channelsPerRow) != pageIndex
                    ? channelsPerRow : (nvrDeviceInfo.getNvrList().size() - (pageNumber - 1) * channelsPerRow)) : nvrDeviceInfo.getNvrList().size();
        }

        @Override
        public Object getItem(int position) {
            // Looks up index pageIndex * 4 + position, so page 1 position 2 gives index 6; getView
            // computes its own index and does not call this.
            return nvrDeviceInfo.getNvrList().size() >= 0 ? nvrDeviceInfo.getNvrList().get(pageIndex * 4 + position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Builds one channel cell: sizes it, shows its online or locked state and snapshot,
            // highlights the channel now shown, and binds a tap that switches the stream to it.
            NvrViewHolder holder = null;
            if (convertView == null) {
                holder = new NvrViewHolder();

                convertView = inflater.inflate(R.layout.item_nvr_child_grid, null);
                // A view inflated with a null parent has no layout params, so they are created
                // here. Height itemHeight and full width are applied to both new and recycled
                // cells.
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if (lp == null) {
                    lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                    convertView.setLayoutParams(lp);
                } else {
                    lp.height = itemHeight;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                convertView.setLayoutParams(lp);

                holder.snapshotView = (ImageView) convertView
                        .findViewById(R.id.nvr_child_photo_iv);
                holder.intervalView = (ImageView) convertView
                        .findViewById(R.id.interval_iv);

                holder.connectionStatusView = (ImageView) convertView
                        .findViewById(R.id.connection_status_iv);
                holder.connectionStateView = (ImageView) convertView
                        .findViewById(R.id.con_state_iv);

                holder.nameView = (AlwaysMarqueeTextView) convertView
                        .findViewById(R.id.nvr_child_name_tv);
                holder.normalDisplayLayout = (RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
                holder.addDisplayLayout = (RelativeLayout) convertView.findViewById(R.id.add_display_rl);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_nvr_child_grid_rl);
                convertView.setTag(holder);
            } else {
                holder = (NvrViewHolder) convertView.getTag();
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if (lp == null) {
                    lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                    convertView.setLayoutParams(lp);
                } else {
                    lp.height = itemHeight;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                convertView.setLayoutParams(lp);
            }

            // Every cell but the first gets a visible divider.
            if (position != 0) {
                holder.intervalView.setBackgroundColor(getResources().getColor(R.color.gray_light));
                holder.intervalView.setVisibility(View.VISIBLE);
            } else
                holder.intervalView.setVisibility(View.GONE);

            // Content is filled only when the parent already has exactly position children and has
            // a nonzero height. Otherwise the cell is returned with only its size and divider set.
            if (parent.getChildCount() == position && parent.getHeight() > 0) {
                holder.itemLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
                holder.addDisplayLayout.setVisibility(View.GONE);
                holder.normalDisplayLayout.setVisibility(View.VISIBLE);
                // The absolute channel index is channelsPerRow * pageIndex + position, or just
                // position when pageIndex is -1. Positions
                // past the end of the list leave the cell showing only the unselected background.
                int nvrIndex = pageIndex != -1 ? channelsPerRow * pageIndex + position : position;
                if (nvrIndex < nvrDeviceInfo.getNvrList().size()) {
                    final DeviceInfo nvrDev = (DeviceInfo) nvrDeviceInfo.getNvrList().get(nvrIndex);
                    // Every channel drawn here is flagged isNvrHost.
                    nvrDev.isNvrHost = true;

                    LogHelper.d("  mDevice.getiChannel():" + deviceInfo.getiChannel() + " nvrDev.getiChannel():" + nvrDev.getiChannel() + "   position=" + position);
                    // Online cells load the last saved snapshot and get the online icon. Offline
                    // cells get the default picture and the offline icon, and state 2 also gets
                    // the password icon.
                    if (nvrDev.online) {
                        nvrDev.setSnapshot(FileUtils.getlastsnap(nvrDev));
                        holder.connectionStatusView
                                .setImageResource(R.drawable.home_icon_online01);
                    } else {
                        if (nvrDev.getiState() == 2) {
                            //显示加密的插图
                            holder.connectionStateView
                                    .setImageResource(R.drawable.home_icon_password);
                            holder.snapshotView.setImageResource(R.drawable.home_pics_defualt);
                            holder.connectionStatusView
                                    .setImageResource(R.drawable.home_icon_offline);
                        } else {
                            holder.connectionStateView
                                    .setImageResource(R.drawable.home_icon_off_line);
                            holder.snapshotView.setImageResource(R.drawable.home_pics_defualt);
                            holder.connectionStatusView
                                    .setImageResource(R.drawable.home_icon_offline);
                        }
                    }

                    // A stored bitmap replaces whatever picture was set above, offline cells
                    // included.
                    if (nvrDev.getSnapshot() != null) {
                        holder.snapshotView.setImageBitmap(nvrDev.getSnapshot());
                    } else {
                        holder.snapshotView.setImageResource(R.drawable.home_pics_defualt);
                    }

                    holder.snapshotView.setTag(nvrDev);
                    // Label is the channel text, the channel number, then the nickname in
                    // brackets; channel 3 named Gate reads as the text then 3(Gate).
                    holder.nameView.setText(getString(R.string.setting_channel_tx)+nvrDev.getiChannel()+"("+nvrDev.nickName+")");

                    // Only online cells are recoloured here: the one matching deviceInfo's channel
                    // is highlighted and pushes its nickname to the header. Offline cells keep the
                    // unselected background set above.
                    if (nvrDev.online) {
                        if(deviceInfo.getiChannel() == nvrDev.getiChannel()){
                            holder.nameView.setTextColor(getResources().getColor(R.color.blue_light));
                            holder.connectionStateView.setImageResource(0);
                            currentNickName = nvrDev.nickName;
                            nickNameView.setText(nvrDev.nickName);
                            holder.itemLayout.setBackgroundResource(R.drawable.nvr_select_background);
                        }else{
                            holder.nameView.setTextColor(getResources().getColor(R.color.white));
                            holder.itemLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
                            holder.connectionStateView.setImageResource(0);
                        }
                    }

                    // Final copy so the click listener can reach this cell's snapshot view.
                    final NvrViewHolder finalHolder = holder;

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks run in order: state 2 opens the password dialog, then an
                            // offline channel and the channel already shown each end with a toast.
                            // Only the remaining case switches.
                            if (nvrDev.getiState() == 2) {
                                showPwdChangeDialog(nvrDev);
                            } else if (!nvrDev.online) {
                                showToast(R.string.this_camera_offline);
                            } else if (nvrDev.getiChannel() == deviceInfo.getiChannel()) {
                                showToast(R.string.conversion_can_tip);
                            } else {
                                // The running stream is stopped first. Then the target is
                                // recorded, the snapshot centre is computed, progress is shown and
                                // a snapshot is saved, all before the new stream is requested.
                                MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
                                targetDevice = nvrDev;
                                channelSwitchComplete = false;

                                finalHolder.snapshotView.getLocationOnScreen(snapshotCenter);
                                snapshotCenter[0] += finalHolder.snapshotView
                                        .getMeasuredWidth() / 2.0;
                                snapshotCenter[1] += finalHolder.snapshotView
                                        .getMeasuredHeight() / 2.0;
                                progressBar.show();
                                saveSnapshot();
                                // Session path: stop streams, and leave the old session channel
                                // unless it is 0. Target channel 0 then starts streaming directly,
                                // and any other target opens a session channel with its number
                                // passed twice.
                                if (useSessionChannel) {
                                    MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
                                    MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(deviceUid, channelIndex);
                                    if (channelIndex != 0)
                                        MainCameraFragment.channelManagement.exitSessionChannel(deviceUid, channelIndex);
                                    if (targetDevice.getiChannel() == 0) {
                                        MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid,
                                                streamType, targetDevice.getiChannel());
                                    } else
                                        MainCameraFragment.channelManagement.creatSessionChannel(deviceUid,
                                                targetDevice.getiChannel(), targetDevice.getiChannel());
                                } else {
                                    // Conversion path: maps the current channelIndex to the target
                                    // channel with fixed arguments 2, 0, 0. It then starts stream
                                    // type 2 on channelIndex, not on the target's channel number.
                                    MainCameraFragment.channelManagement.setConversionNvrChannel(
                                            nvrDev.UID, channelIndex,
                                            nvrDev.getiChannel(),
                                            2, 0, 0);
                                    MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(nvrDev.UID, 2,
                                            channelIndex);
                                }
                            }
                        }
                    });
                }


            }

            return convertView;
        }

        class NvrViewHolder {
            AlwaysMarqueeTextView nameView;
            ImageView snapshotView;
            ImageView intervalView;
            ImageView connectionStatusView;
            ImageView connectionStateView;
            RelativeLayout normalDisplayLayout;
            RelativeLayout addDisplayLayout;
            RelativeLayout itemLayout;
        }
    }
}
