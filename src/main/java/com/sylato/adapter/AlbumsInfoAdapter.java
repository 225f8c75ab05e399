/*
 * Shows the tracks of one album as list rows with cover, title, play count, a favourite heart and
 * a download icon. Row taps, heart taps and download taps each act on the track at the tapped
 * position. Playback and favouriting go to the AlbumListener given at construction, while download
 * requests go straight to the shared channel manager held by MainCameraFragment, using the
 * device's UID. setData replaces the track list and triggers a redraw.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import com.sylato.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class AlbumsInfoAdapter extends BaseAdapter {
    Context mContext;
    List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<>();
    DeviceInfo mDevice;
    /**
     * May be null; favourite and play taps then do nothing.
     */
    AlbumListener mAlbumListener;

    public AlbumsInfoAdapter(Context context, DeviceInfo deviceInfo,
            AlbumListener albumListener) {
        mContext = context;
        mDevice = deviceInfo;
        mAlbumListener = albumListener;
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

    class ViewHolder{
        AlwaysMarqueeTextView album_name_tv;
        ImageView album_img;
        TextView album_play_count_tv;
        ImageView collection_img;
        ImageView down_load_img;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DeviceMusicInfo deviceMusicInfo;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_album_info, null);
            holder.album_name_tv = (AlwaysMarqueeTextView) convertView
                    .findViewById(R.id.music_name_tv);
            holder.album_img = (ImageView) convertView
                    .findViewById(R.id.music_img);
            holder.album_play_count_tv = (TextView) convertView
                    .findViewById(R.id.music_play_count_tv);
            holder.collection_img = (ImageView) convertView
                    .findViewById(R.id.collection_img);
            holder.down_load_img = (ImageView) convertView
                    .findViewById(R.id.down_load_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        deviceMusicInfo = mDeviceMusicInfoList.get(position);
        // Cover images are shown only when the global UbiaApplication.ISXMLYFROMNET flag is set;
        // the drawable is still assigned when the image is hidden.
        if(UbiaApplication.ISXMLYFROMNET){
            holder.album_img.setVisibility(View.VISIBLE);
        }else{
            holder.album_img.setVisibility(View.GONE);
        }
        // Assigning the drawable even when it is null clears a cover left over on a recycled row.
        holder.album_img.setImageDrawable(deviceMusicInfo.mDrawable);
        holder.album_name_tv.setText(deviceMusicInfo.getSongName());
        holder.album_play_count_tv.setText(mContext
                .getString(R.string.album_play_count)
                + " " + deviceMusicInfo.getPlay_count());
        // The heart is pressed for favourited tracks and plain otherwise, so a recycled row always
        // gets the right one.
        if (deviceMusicInfo.isCollection()) {
            holder.collection_img
                    .setImageResource(R.drawable.music_details_love_press);
        } else {
            holder.collection_img
                    .setImageResource(R.drawable.music_details_love);
        }
        // Download icon by state: 0 and 2 show the download image, while 1 and 4 show the
        // add_tbn_edit_yes image.
        if (deviceMusicInfo.getDownloadedState() == 0) {
            holder.down_load_img
                    .setImageResource(R.drawable.music_details_download);
        } else if (deviceMusicInfo.getDownloadedState() == 2) {
            holder.down_load_img
                    .setImageResource(R.drawable.music_details_download);
        } else if (deviceMusicInfo.getDownloadedState() == 1
                || deviceMusicInfo.getDownloadedState() == 4) {
            holder.down_load_img.setImageResource(R.drawable.add_tbn_edit_yes);
        }
        holder.collection_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-read from the list at click time rather than captured when the row was bound.
                DeviceMusicInfo deviceMusicInfo = mDeviceMusicInfoList
                        .get(position);
                if (mAlbumListener != null) {
                    mAlbumListener.setCollectionStatus(deviceMusicInfo);
                }
            }
        });
        holder.down_load_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceMusicInfo deviceMusicInfo = mDeviceMusicInfoList
                        .get(position);
                // Only states 0 and 3 start a download, sending the device UID and the track id.
                // State 2 shows a downloading toast, and 1, 4 or any other value does nothing.
                if (deviceMusicInfo.getDownloadedState() == 0
                        || deviceMusicInfo.getDownloadedState() == 3) {
                    MainCameraFragment.channelIpcManagement.downLoadXMLYMusic(mDevice.UID,
                            deviceMusicInfo.getTrack_id());
                } else if (deviceMusicInfo.getDownloadedState() == 2) {
                    ToastUtils.showShort(mContext, R.string.downloading_name);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceMusicInfo deviceMusicInfo = mDeviceMusicInfoList
                        .get(position);
                // Playback takes a list of track ids; a row tap always sends a one-element list
                // holding just this track's id.
                List<Integer> play_trackList = new ArrayList<>();
                play_trackList.add(deviceMusicInfo.getTrack_id());
                if(mAlbumListener!=null){
                    mAlbumListener.playSelectMusic(mDevice, deviceMusicInfo, play_trackList);
                }
            }
        });
        return convertView;
    }

    /**
     * Callbacks the hosting screen implements; this adapter calls setCollectionStatus and
     * playSelectMusic from its click handlers.
     */
    public interface AlbumListener {
        // 设置收藏
        public void setCollectionStatus(DeviceMusicInfo deviceMusicInfo);

        // 下载音乐
        public void downLoadMusic(DeviceInfo mDeviceInfo,
                DeviceMusicInfo deviceMusicInfo);

        /**
         * Receives the device, the tapped track and the list of track ids to play.
         */
        public void playSelectMusic(DeviceInfo mDeviceInfo,
                DeviceMusicInfo deviceMusicInfo, List<Integer> play_trackList);
    };
    /**
     * Replaces all tracks with the given list's entries and redraws; a null list throws.
     */
    public void setData(List<DeviceMusicInfo> data){
        mDeviceMusicInfoList.clear();
        mDeviceMusicInfoList.addAll(data);
        notifyDataSetChanged();
    }
}
