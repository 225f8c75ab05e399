/*
 * Decodes the first six bytes of a device status record into an object with getters and setters,
 * one byte per field in declaration order.
 */
package com.sylato.bean;

import java.io.Serializable;

public class DeviceBlueToothSystemInfo implements Serializable
{
    private int mode;    // 当前模式，如   USB、SD卡、音频IN 、蓝牙接收器。
    private int fgPlayState; // 音乐播放状态：1--播放  0--停止
    private int fgBtConn;    // 蓝牙设备是否已连接到手机：1--连接到手机  0--没有连接到手机
    private int fgPlayOrder; // 顺序播放标记：1--顺序播放  0--随机播放
    private int fgBtPower;   // 是否打开蓝牙电源：1--开机   0--关机
    private int bVol;        // 当前音量值

    /**
     * data needs at least six bytes, or indexing throws ArrayIndexOutOfBoundsException. Each byte
     * is sign-extended, so raw values above 127 turn negative. There is no no-argument
     * constructor, so every instance is built from a byte array.
     */
    public DeviceBlueToothSystemInfo(byte[] data)
    {
        this.mode = data[0];
        this.fgPlayState = data[1];
        this.fgBtConn = data[2];
        this.fgPlayOrder = data[3];
        this.fgBtPower = data[4];
        this.bVol = data[5];
    }

    public int getFgBtConn()
    {
        return fgBtConn;
    }

    public void setFgBtConn(int fgBtConn)
    {
        this.fgBtConn = fgBtConn;
    }

    public int getFgBtPower()
    {
        return fgBtPower;
    }

    public void setFgBtPower(int fgBtPower)
    {
        this.fgBtPower = fgBtPower;
    }

    public int getFgPlayOrder()
    {
        return fgPlayOrder;
    }

    public void setFgPlayOrder(int fgPlayOrder)
    {
        this.fgPlayOrder = fgPlayOrder;
    }

    public int getFgPlayState()
    {
        return fgPlayState;
    }

    public void setFgPlayState(int fgPlayState)
    {
        this.fgPlayState = fgPlayState;
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getbVol()
    {
        return bVol;
    }

    public void setbVol(int bVol)
    {
        this.bVol = bVol;
    }
}
