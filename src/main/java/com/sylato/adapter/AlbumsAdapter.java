/*
 * Feeds a list of album entries into a list view, one row per album with its cover, name, intro
 * and play count. The hosting screen hands it a device, that device's music info and a play state
 * at construction, and replaces the rows through setData. Tapping a row packs the album, its cover
 * bitmap and those three construction values into a bundle and opens the album details screen for
 * a result.
 */
package com.sylato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.XiMaLaYaAlbum;
import com.velbevo.AlbumsInfoActivity;
import com.velbevo.MusicLibraryActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumsAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Owned by the adapter: setData copies entries into it, so later changes to the caller's list
     * show only after another setData.
     */
    List<XiMaLaYaAlbum> mXiMaLaYaAlbumList = new ArrayList<>();
    DeviceInfo mDevice;
    DeviceMusicInfo mDeviceMusicInfo;
    /**
     * Passed through unchanged to the details screen under the key playState; this adapter does
     * not read it otherwise.
     */
    int mPlayState;

    public AlbumsAdapter(Context context, DeviceInfo deviceInfo, DeviceMusicInfo deviceMusicInfo, int playState) {
        mContext = context;
        mDevice = deviceInfo;
        mDeviceMusicInfo = deviceMusicInfo;
        mPlayState = playState;
    }

    @Override
    public int getCount() {
        return mXiMaLaYaAlbumList.size();
    }

    @Override
    public Object getItem(int position) {
        return mXiMaLaYaAlbumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        TextView album_name_tv;
        ImageView album_img;
        TextView album_intro_tv;
        TextView album_play_count_tv;
        View album_line_view;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        XiMaLaYaAlbum album;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_album, null);
            holder.album_name_tv = (TextView) convertView.findViewById(R.id.album_name_tv);
            holder.album_img = (ImageView) convertView.findViewById(R.id.album_img);
            holder.album_intro_tv = (TextView) convertView.findViewById(R.id.album_intro_tv);
            holder.album_play_count_tv = (TextView) convertView.findViewById(R.id.album_play_count_tv);
            holder.album_line_view = (View) convertView.findViewById(R.id.album_line_view);
            // The holder is stored on the row view so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        album = mXiMaLaYaAlbumList.get(position);
        // Hides the divider under the last row only; with three albums, position 2 hides it. The
        // else branch is needed because a recycled view that was once last would otherwise keep
        // its divider hidden.
        if(position == mXiMaLaYaAlbumList.size()-1){
            holder.album_line_view.setVisibility(View.GONE);
        }else{
            holder.album_line_view.setVisibility(View.VISIBLE);
        }
        holder.album_img.setImageDrawable(album.mDrawable);
        holder.album_name_tv.setText(album
                .getAlbumName());
        holder.album_intro_tv.setText(album.getAlbum_intro());
        holder.album_play_count_tv.setText(mContext.getString(R.string.album_play_count) + " "
                + album.getPlay_count());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album is looked up again at click time, so after setData the tap uses
                // whatever entry now sits at this position.
                XiMaLaYaAlbum album=mXiMaLaYaAlbumList.get(position);
                Intent intent = new Intent(mContext, AlbumsInfoActivity.class);
                Bundle b = new Bundle();
                BitmapDrawable bitmapDrawable=(BitmapDrawable)album.mDrawable;
                // A missing drawable puts a null bitmap in the bundle rather than leaving the key
                // out.
                b.putParcelable("album_img", bitmapDrawable!=null?bitmapDrawable.getBitmap():null);
                b.putSerializable("album", album);
                b.putSerializable("deviceInfo", mDevice);
                b.putSerializable("DeviceMusicInfo",
                        mDeviceMusicInfo);
                b.putInt("playState", mPlayState);
                intent.putExtras(b);
                ((MusicLibraryActivity) mContext).startActivityForResult(intent, 10);
            }
        });
        return convertView;
    }
    /**
     * Replaces all rows with the given albums and redraws; the list must not be null, since addAll
     * throws on a null collection.
     */
    public void setData(List<XiMaLaYaAlbum> data){
        mXiMaLaYaAlbumList.clear();
        mXiMaLaYaAlbumList.addAll(data);
        notifyDataSetChanged();
    }
}
