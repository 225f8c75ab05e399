/*
 * Holds the metadata and play state of one song: names, cover and download links, sizes, track id,
 * times, play and download states and an isCollection flag. It has no logic beyond getters and
 * setters, so nothing keeps related fields in step. It is Serializable except for mDrawable.
 * isCurPlaying is a public field with no accessors.
 */
package com.sylato.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class DeviceMusicInfo implements Serializable
{

    /**
     * Both names default to an empty string rather than null, so display code can use them before
     * any setter runs; albumName, the cover URL and the play and download URLs default to null.
     */
    private String songName = "";
    private String singerName = "";
    private String albumName;
    private String cover_url_large;              //专辑图片
    private boolean can_download;                 //true/false
    private String download_url;                  //下载路径
    private int download_size;                 //文件大小
    private int track_id;                         //歌曲ID
    /**
     * Starts at 0, as does cur_play_sec, so any ratio of the two needs a guard against dividing by
     * zero until the total is set.
     */
    private int total_time_sec = 0;                //播放总时间，单位为秒
    private int cur_play_sec;			    //当前播放的时间
    private int playStatus;    //当前音乐的播放状态，0：不在播放，1：正在播放，2：正在下载
    private int playMode = 0;        //当前的播放方式
    /**
     * The 32 and 64 URL and size pairs are stored independently; nothing checks that a size
     * matches its URL.
     */
    private String play_url_32;
    private int play_size_32;
    private String play_url_64;
    private int play_size_64;
    private int play_count;
    private boolean isCollection;                //是否收藏
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has it null.
     */
    public transient Drawable mDrawable;

    /**
     * Public and outside the getter and setter pattern; nothing in this class sets or clears it,
     * so it stays false until a caller assigns it.
     */
    public boolean isCurPlaying;    //是否是当前正在播放的那一首，前提是他在播放列表中

    /**
     * Stored as an int rather than a boolean and changed only through setDownloadedState.
     */
    private int downloadedState;            //1:已下载，0:未下载

    public String getSongName()
    {
        return songName;
    }

    public void setSongName(String songName)
    {
        this.songName = songName;
    }

    public String getSingerName()
    {
        return singerName;
    }

    public void setSingerName(String singerName)
    {
        this.singerName = singerName;
    }

    public String getAlbumName()
    {
        return albumName;
    }

    public void setAlbumName(String albumName)
    {
        this.albumName = albumName;
    }

    public String getCover_url_large()
    {
        return cover_url_large;
    }

    public void setCover_url_large(String cover_url_large)
    {
        this.cover_url_large = cover_url_large;
    }

    public boolean isCan_download()
    {
        return can_download;
    }

    public void setCan_download(boolean can_download)
    {
        this.can_download = can_download;
    }

    public String getDownload_url()
    {
        return download_url;
    }

    public void setDownload_url(String download_url)
    {
        this.download_url = download_url;
    }

    public int getDownload_size()
    {
        return download_size;
    }

    public void setDownload_size(int download_size)
    {
        this.download_size = download_size;
    }

    public int getTrack_id()
    {
        return track_id;
    }

    public void setTrack_id(int track_id)
    {
        this.track_id = track_id;
    }

    public int getTotal_time_sec()
    {
        return total_time_sec;
    }

    public void setTotal_time_sec(int total_time_sec)
    {
        this.total_time_sec = total_time_sec;
    }

    public int getCur_play_sec()
    {
        return cur_play_sec;
    }

    public void setCur_play_sec(int cur_play_sec)
    {
        this.cur_play_sec = cur_play_sec;
    }

    public int getPlayStatus()
    {
        return playStatus;
    }

    public void setPlayStatus(int playStatus)
    {
        this.playStatus = playStatus;
    }


    public String getPlay_url_32()
    {
        return play_url_32;
    }

    public void setPlay_url_32(String play_url_32)
    {
        this.play_url_32 = play_url_32;
    }

    public int getPlay_size_32()
    {
        return play_size_32;
    }

    public void setPlay_size_32(int play_size_32)
    {
        this.play_size_32 = play_size_32;
    }

    public String getPlay_url_64()
    {
        return play_url_64;
    }

    public void setPlay_url_64(String play_url_64)
    {
        this.play_url_64 = play_url_64;
    }

    public int getPlay_size_64()
    {
        return play_size_64;
    }

    public void setPlay_size_64(int play_size_64)
    {
        this.play_size_64 = play_size_64;
    }

    public int getPlay_count()
    {
        return play_count;
    }

    public void setPlay_count(int play_count)
    {
        this.play_count = play_count;
    }

    public int getPlayMode()
    {
        return playMode;
    }

    public void setPlayMode(int playMode)
    {
        this.playMode = playMode;
    }

    public int getDownloadedState()
    {
        return downloadedState;
    }

    public void setDownloadedState(int downloadedState)
    {
        this.downloadedState = downloadedState;
    }

    public boolean isCollection()
    {
        return isCollection;
    }

    /**
     * Follows bean naming for a boolean: the property is collection, read with isCollection and
     * written here.
     */
    public void setCollection(boolean collection)
    {
        isCollection = collection;
    }
}
