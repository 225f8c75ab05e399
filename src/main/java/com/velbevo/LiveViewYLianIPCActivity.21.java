/*
 * Part of a camera live-view screen: a background thread prepares snapshot image data and signals
 * a handler, an adapter lists saved presets with controls to go to, replace, rename or delete each
 * one, and a comparator orders images newest first. The preset rows share the fields cqFlag,
 * crFlag and cnValue with the rest of the activity: cqFlag gates replace and delete, and cnValue
 * marks the highlighted row. Preset commands go through MainCameraFragment.channelIpcManagement
 * together with deviceUid.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.findcam.findcam.R;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.base.BaseActivity;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.widget.PTZCtlView;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener,
        View.OnTouchListener, ViewSwitcher.ViewFactory, AudioEventListener, PlaybackCallback,
        PlaybackStateListener,
        IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface,
        ShouldClearBuffer, AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {
    public int videoWidth, videoHeight;
    private String deviceUid;

    /**
     * Runs initMediaCodec, then converts the device snapshot with ByteUtil.get420 into
     * snapshotData. Only after that does it post message 1238, so the handler reads data that is
     * already stored.
     */
    class SnapshotThread extends Thread {
        @Override
        public void run() {
            initMediaCodec();
            snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
            snapshotHandler.sendEmptyMessage(1238);
        }
    }

    /**
     * Position of the preset last chosen by tapping its name, compared against each row's position
     * in getView to pick its highlight.
     */
    private int cnValue;
    /**
     * cqFlag must be set before a replace or delete is sent, and each of those clears it, so one
     * setting allows one such command; a replace also sets crFlag, and a rename clears it.
     */
    private boolean cqFlag, crFlag;

    class PresetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows as an empty list; getItem and getView still read presetList
            // directly.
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
        public View getView(int b, View vv, ViewGroup parent) {
            final PresetViewHolder holder;
            // Rows are recycled: a new view is inflated and its holder stored as the tag only when
            // no view is passed in.
            if (vv == null) {
                holder = new PresetViewHolder();
                vv = View.inflate(LiveViewYLianIPCActivity.this, R.layout.item_preset_in_liveview, null);
                holder.presetNameView = (TextView) vv
                        .findViewById(R.id.preset_name_tv);
                holder.replaceButton = (ImageView) vv
                        .findViewById(R.id.replace_tv);
                holder.renameButton = (ImageView) vv
                        .findViewById(R.id.rename_tv);
                holder.deleteButton = (ImageView) vv
                        .findViewById(R.id.del_tv);
                vv.setTag(holder);
            } else {
                holder = (PresetViewHolder) vv.getTag();
            }

            final PresetInfo presetInfo = presetList.get(b);
            holder.presetNameView.setText(presetInfo.getPresetName());
            // Listeners are set again on every call because a recycled row may now show a
            // different preset.
            holder.replaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cqFlag) {
                        MainCameraFragment.channelIpcManagement.replacePreset(deviceUid, presetInfo.getPresetName(), presetInfo.getPresetIndex());
                        cqFlag = false;
                        crFlag = true;
                    }
                }
            });
            holder.renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPresetDialog(presetInfo.getPresetName(), presetInfo);
                    crFlag = false;
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cqFlag) {
                        MainCameraFragment.channelIpcManagement.delPresetOne(deviceUid, presetInfo.getPresetIndex());
                        cqFlag = false;
                    }
                }
            });

            holder.presetNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainCameraFragment.channelIpcManagement.goPreset(deviceUid, presetInfo.getPresetIndex());
                    // Stores the tapped position, then notifyDataSetChanged redraws every row so
                    // the highlight moves to it.
                    cnValue = b;
                    LogHelper.v("preset", " go preset " + b);
                    presetAdapter.notifyDataSetChanged();
                }
            });
            if (cnValue == b) {
                holder.presetNameView.setTextColor(getResources().getColor(R.color.blue_light));
                holder.presetNameView.setSelected(true);
            } else {
                holder.presetNameView.setTextColor(getResources().getColor(R.color.font_style_colors_home));
                holder.presetNameView.setSelected(false);
            }
            return vv;
        }

        class PresetViewHolder {
            TextView presetNameView;
            ImageView replaceButton;
            ImageView renameButton;
            ImageView deleteButton;
        }
    }

    boolean isPlaying;
    Bitmap[] bitmaps;
    PresetAdapter presetAdapter;
    int retryCount, brightnessStep;
    boolean isMuted;
    private List<PresetInfo> presetList;

    /**
     * Raw Comparator, so each argument is cast to ImageInfo and a non-ImageInfo argument fails
     * with a ClassCastException.
     */
    private class ImageInfoComparator implements Comparator {

        @Override
        public int compare(Object word1, Object word2) {
            return compareByModifiedTime((ImageInfo) word1, (ImageInfo) word2);
        }

        /**
         * Orders images by lastModifed, newest first: with A at 100 and B at 200, B minus A is
         * positive, so the result is 1 and A sorts after B; equal times give 0.
         */
        public int compareByModifiedTime(ImageInfo wordA, ImageInfo wordB) {
            int result = -1;
            if (wordB != null) {
                // A null first argument with a non-null second gives 1, placing the null entry
                // after the real one.
                if (wordA == null) {
                    result = 1;
                } else if (wordB.lastModifed - wordA.lastModifed >= 0L) {
                    result = wordB.lastModifed - wordA.lastModifed > 0L ? 1 : 0;
                }
            }
            return result;
        }
    }
}
