/*
 * Decodes one little-endian binary record of recording or alarm time for a device into public
 * fields. The byte[] constructor reads a fixed 20-byte header, then copies the variable-length
 * bitmap that follows it. The no-argument constructor leaves every field zero so callers can fill
 * them by hand. dataBitMapValue is a summary derived from the copied bitmap.
 */
package com.sylato.bean;

import android.util.Log;

import com.tutk.IOTC.Packet;

public class BitMapTimeData
{

    public String mDevUid;

    /**
     * OR of all 1280 bitmap bytes taken unsigned, so it lies in 0..255 and is nonzero only when
     * some bit is set; for example, bytes 0x01 and 0x80 give 0x81.
     */
    public int dataBitMapValue;
    /*
     * 录像/报警开始时间, 从UTC 1970-1-1 0:0 0 到录像开始时间的秒数.
     */
    public int   starttime;

    /*
     * 录像/报警结束时间, 从UTC 1970-1-1 0:0 0 到录像结束时间的秒数.
     */
    public int   endtime;

    /*
     * Bit map 有效的bit 数, 通常是1440, 每1bit 代表多少时间由Bit Map unit决定.
     */
    public short validbits;

    /*
     * Bit map的byte 数, 通常是180. 如果byte数, 比validbits/8小,
     * 则该结构后面有byte数个byte表示整天/星期/月的分段录像/报警点.
     */
    public short bytes;

    /*
     * 0:分钟(通常分钟bit map byte数是180 = 1440/8) 1:小时(通常小时bit map byte数是3 =
     * 24/8) 2:天(通常天bit map byte数是4 96/8) 如果byte数, 比validbits/8小,
     * 则该结构后面有byte数个byte表示整天/星期/月的分段录像/报警点.
     */
    public byte  unit;

    /*
     * IOCtrl协议版本
     */
    public byte  IOProtoVer;

    /*
     * 0:正常录像 1:移动侦测录像 2:IO报警录像
     */
    public byte  event;


    /*
     * 对于录像Bitmap分组，第一组为0
     */
    public byte  index;


    /*
     * BitMap数据.
     */
    public byte[] dataBitMap = new byte[1280];

    public int channel;// 通道号

    public BitMapTimeData(byte[] data)
    {

        this.event = data[5];
        this.channel = Packet.byteArrayToInt_Little(data, 0);
        this.starttime = Packet.byteArrayToInt_Little(data, 8);
        this.endtime = Packet.byteArrayToInt_Little(data, 12);
        this.validbits = Packet.byteArrayToShort_Little(data, 16);
        this.bytes = Packet.byteArrayToShort_Little(data, 18);
        this.unit = data[6];
        // Rejects a byte count that is negative, runs past the end of data or exceeds the
        // 1280-byte buffer. The constructor then returns early: the header fields stay decoded,
        // dataBitMap stays all zero and dataBitMapValue stays 0.
        if (this.bytes < 0 || this.bytes > data.length - 20 || this.bytes > dataBitMap.length)
        {
            Log.e("NoteInfoData",
                    "NoteInfoData ToString:     this.starttime :"
                            + starttime + "   this.endtime= " + endtime
                            + "   this.validbits= " + validbits
                            + "   this.bytes= " + bytes + "   this.event= "
                            + event + "   this.unit= " + unit);
            return;
        }
        System.arraycopy(data, 20, dataBitMap, 0, bytes);

        for (int i = 0; i < 1280; i++)
        {
            dataBitMapValue = dataBitMap[i] & 0xff | dataBitMapValue;
        }

        Log.e("NoteInfoData", "NoteInfoData ToString:     this.starttime :"
                + starttime + "   this.endtime= " + endtime
                + "   this.validbits= " + validbits + "   this.bytes= " + bytes
                + "   this.event= " + event + "   this.unit= " + unit);
    }


    public BitMapTimeData()
    {
    }

}
