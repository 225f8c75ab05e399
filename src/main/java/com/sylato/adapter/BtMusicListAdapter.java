/*
 * Lists songs by name and marks the one currently playing on the hosting BlueToothMusicActivity.
 * Each bind compares the song's track id with either the Bluetooth player's current index or the
 * XMLY track's id, depending on the isXMLY flag. It writes the result into the song's isCurPlaying
 * field before selecting the text view.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.velbevo.BlueToothMusicActivity;

import java.util.ArrayList;
import java.util.List;

public class BtMusicListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<>();

    public BtMusicListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDeviceMusicInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDeviceMusicInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        AlwaysMarqueeTextView song_name_tv;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_bt_music, null);
            holder.song_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.song_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceMusicInfo deviceMusicInfo = mDeviceMusicInfoList.get(i);
        // The context must be a BlueToothMusicActivity, since both branches cast it to read the
        // activity's current-music fields; a null field marks no song as playing.
        if (!isXMLY) {
            if (((BlueToothMusicActivity) mContext).btMusicInfo == null) {
                deviceMusicInfo.isCurPlaying = false;
            } else {
                // For example, if getCurIndex returns 4, only the song whose track id is 4 gets
                // isCurPlaying set to true.
                if (deviceMusicInfo.getTrack_id() == ((BlueToothMusicActivity) mContext).btMusicInfo
                    .getCurIndex()) {
                    deviceMusicInfo.isCurPlaying = true;
                } else {
                    deviceMusicInfo.isCurPlaying = false;
                }
            }
        } else {
            if (((BlueToothMusicActivity) mContext).xmlyMusicInfo == null) {
                deviceMusicInfo.isCurPlaying = false;

            } else {
                if (deviceMusicInfo.getTrack_id() == ((BlueToothMusicActivity) mContext).xmlyMusicInfo
                    .getTrack_id()) {
                    deviceMusicInfo.isCurPlaying = true;
                } else {
                    deviceMusicInfo.isCurPlaying = false;
                }
            }
        }
        holder.song_name_tv.setText(deviceMusicInfo.getSongName());
        // The selected state is reset explicitly so a recycled row from a formerly playing song
        // loses it.
        if (deviceMusicInfo.isCurPlaying) {
            holder.song_name_tv.setSelected(true);
        }else{
            holder.song_name_tv.setSelected(false);
        }
        return convertView;
    }

    public void setData(List<DeviceMusicInfo> data) {
        mDeviceMusicInfoList.clear();
        mDeviceMusicInfoList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Defaults to false, so comparisons use btMusicInfo until setisXMLY(true) is called.
     */
    private boolean isXMLY;

    /**
     * Does not redraw; the new mode shows on the next getView, for example after setData or
     * notifyDataSetChanged.
     */
    public void setisXMLY(boolean isXMLY) {
        this.isXMLY = isXMLY;
    }
}
