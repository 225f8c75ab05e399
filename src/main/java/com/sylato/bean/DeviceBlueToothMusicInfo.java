/*
 * Decodes a little-endian status record for music played on a device and keeps it in fields with
 * plain getters and setters. The byte[] constructor reads counters and flags from fixed offsets
 * and takes the file name from a 100-byte block at offset 20. It then derives songName from that
 * name. The no-argument constructor leaves all fields zero or null for callers to fill.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;

public class DeviceBlueToothMusicInfo implements Serializable
{
    private int countMusic;        //总共多少首歌曲
    private int playState;        //0：play  1：pause
    private int playOrder;
    private int bVol;                //当前音量
    private int curIndex;
    private String fileName;    //当前音乐文件名
    private int wCurrSec;        //当前播放时间-秒
    private int wSecNs;            //当前播放时间-毫秒
    private int mode;            //循环方式 0-顺序循环 1-单曲循环

    /**
     * No constructor fills this, so it stays null until setSingerName is called.
     */
    private String singerName; //歌手名

    private String songName; //去掉歌曲后缀名的文件名

    public DeviceBlueToothMusicInfo()
    {
    }

    public DeviceBlueToothMusicInfo(byte[] data)
    {
        byte[] fileNameBuff = new byte[100];
        // data must hold at least 120 bytes; otherwise this copy throws IndexOutOfBoundsException
        // before any field is set.
        System.arraycopy(data, 20, fileNameBuff, 0, fileNameBuff.length);

        this.curIndex = Packet.byteArrayToInt_Little(data, 0);
        this.countMusic = Packet.byteArrayToInt_Little(data, 4);
        // Java bytes are signed, so a raw value above 127 is stored negative; for example, 0xC8
        // becomes -56. The two shorts below behave the same way, so 0xFFFF becomes -1.
        this.playState = data[8];
        this.playOrder = data[9];
        this.bVol = data[10];
        this.mode = data[11];

        // Offsets 16 to 19 sit between these shorts and the name block and are not read.
        this.wCurrSec = Packet.byteArrayToShort_Little(data, 12);
        this.wSecNs = Packet.byteArrayToShort_Little(data, 14);

        this.fileName = StringUtils.getStringFromByte(fileNameBuff);
        // songName is the text before the last dot, so track.01.mp3 gives track.01; a name with no
        // dot leaves songName null.
        int index = this.fileName.lastIndexOf(".");
        if (index >= 0)
        {
            this.songName = this.fileName.substring(0, index);
        }
        LogHelper.d(this.fileName + "  playState:"   + this.playState + "  playOrder:" + this.playOrder + "  bVol:" + this.bVol
                + "  curIndex:" + this.curIndex + "  wCurrSec:" + this.wCurrSec + "  wSecNs:" + this.wSecNs + "   mode：" + mode);
    }

    public int getCountMusic()
    {
        return countMusic;
    }

    public void setCountMusic(int countMusic)
    {
        this.countMusic = countMusic;
    }

    public int getCurIndex()
    {
        return curIndex;
    }

    public void setCurIndex(int curIndex)
    {
        this.curIndex = curIndex;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public int getPlayOrder()
    {
        return playOrder;
    }

    public void setPlayOrder(int playOrder)
    {
        this.playOrder = playOrder;
    }

    public int getPlayState()
    {
        return playState;
    }

    public void setPlayState(int playState)
    {
        this.playState = playState;
    }

    public int getbVol()
    {
        return bVol;
    }

    public void setbVol(int bVol)
    {
        this.bVol = bVol;
    }

    public int getwCurrSec()
    {
        return wCurrSec;
    }

    public void setwCurrSec(int wCurrSec)
    {
        this.wCurrSec = wCurrSec;
    }

    public int getwSecNs()
    {
        return wSecNs;
    }

    public void setwSecNs(int wSecNs)
    {
        this.wSecNs = wSecNs;
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public String getSingerName()
    {
        return singerName;
    }

    public void setSingerName(String singerName)
    {
        this.singerName = singerName;
    }

    public String getSongName()
    {
        return songName;
    }

    public void setSongName(String songName)
    {
        this.songName = songName;
    }
}
