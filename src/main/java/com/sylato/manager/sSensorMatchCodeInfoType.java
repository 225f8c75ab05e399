/*
 * Decodes one sensor learn-code record from a raw byte array into fields, with getters and setters
 * to read and change them. The first constructor expects a 4-byte prefix and reads event, index,
 * type and count from bytes 4 to 7, then the name from bytes 8 to 39, so it needs at least 40
 * bytes. It also logs the decoded values. The second constructor reads from offset 0, taking the
 * name from bytes 4 to 35 and the signal strength from bytes 36 and 37, so it needs at least 38
 * bytes.
 */
package com.sylato.manager;

import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;

public class sSensorMatchCodeInfoType implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public byte existcount;
	public byte event;
	public byte sensorindex;
	
	public byte sensortype;
	byte[] AlreadyStudySensorName = new byte[32];
	public byte[] bZibeeSignalStrength = new byte[2];  // ZigBee 传感器信号强度
	byte[] bBak = new byte[2];
	/**
	 * Adds up to 40 bytes: four single bytes, the 32-byte name, and two 2-byte arrays.
	 */
	public static final int Size = 1+1+1+1+32+2+2;
	public String fromUid;
	public int fromChannel;
	
	public sSensorMatchCodeInfoType(String fromUid, int fromChannel, byte[] data)
	{
		this.fromUid = fromUid;
		this.fromChannel = fromChannel;
		
		event = data[4];
		sensorindex = data[5];
		sensortype = data[6];
		existcount = data[7];
		
		// Too short an array throws an exception from the index reads or from arraycopy before any
		// field is usable.
		System.arraycopy(data, 8, AlreadyStudySensorName, 0, 32);

        LogHelper.tipOutPut(this.getClass().getSimpleName(), " learnCode uid = " + this.fromUid + " , channel = " + this.fromChannel
                + " , event = " + event
                + " , name = " + StringUtils.getStringFromByte( AlreadyStudySensorName)
                + " , sensorindex = " + sensorindex
                + " , sensortype = " + sensortype
                + " , existcount = " + existcount

        );
	}
	
	public sSensorMatchCodeInfoType(byte[] bb)
	{
		event = bb[0];
		sensorindex = bb[1];
		sensortype = bb[2];
		existcount = bb[3];
		System.arraycopy(bb, 4, AlreadyStudySensorName, 0, 32);
		System.arraycopy(bb, 4+32, bZibeeSignalStrength, 0, 2);
	}

	public byte[] getAlreadyStudySensorName() {
		return AlreadyStudySensorName;
	}
	public byte getEvent() {
		return event;
	}
	public byte getExistcount() {
		return existcount;
	}
	public byte getSensorindex() {
		return sensorindex;
	}
	public byte getSensortype() {
		return sensortype;
	}
	public void setAlreadyStudySensorName(byte[] alreadyStudySensorName) {
		// Stores the given array reference itself, not a copy, so its length need not be 32.
		AlreadyStudySensorName = alreadyStudySensorName;
	}
	public void setEvent(byte event) {
		this.event = event;
	}
	public void setExistcount(byte existcount) {
		this.existcount = existcount;
	}
	public void setSensorindex(byte sensorindex) {
		this.sensorindex = sensorindex;
	}
	public void setSensortype(byte sensortype) {
		this.sensortype = sensortype;
	}
	
}
