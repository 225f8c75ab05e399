/*
 * Holds firmware update information for a device. The byte-array constructor reads an int from the
 * reply buffer into dataver and splits its low seven bits into separate 0/1 flags, one per
 * updatable part. hasNewVersion is true when any of those flags is set. The isHaveNew and
 * versionMsg pair is filled separately through setNvrData, and hasNewVersion never reads it.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.LogHelper;

import java.io.Serializable;

public class UpdateType implements Serializable
{
	private static final long serialVersionUID = 1L;
	String IpcupgVer = "";
	String DevUid = "";
	int IncludeUboot;
	int IncludeEnv ;
	int IncludeKerne ;
	int IncludeRootfs ;
	int IncludeConfig ;
	int IncludeIpcupg ;
	int IncludeAllUpdateFile ;
	int bak;
	int dataver ;
	boolean isHaveNew;
	String versionMsg;
	public UpdateType() {
		
	}
	
	public UpdateType(byte[] buf, String ipcupg)
	{
		
		// Reads the int at byte offset 4 in little-endian order, so bytes 0 to 3 of buf are not
		// used by this constructor.
		dataver = Packet.byteArrayToInt_Little(buf, 4);
		// each bit of dataver flags one updatable firmware part
		IncludeUboot = dataver&(0x01<<0);
		// Each later flag masks one bit and shifts it down to 0 or 1. For example, dataver 0x29
		// (binary 101001) gives IncludeUboot 1, IncludeRootfs 1 and IncludeIpcupg 1, and every
		// other flag 0.
		IncludeEnv = ((dataver&(0x01<<1))>>1); 
		IncludeKerne = ((dataver&(0x01<<2))>>2); 
		IncludeRootfs =((dataver&(0x01<<3))>>3); 
		IncludeConfig = ((dataver&(0x01<<4))>>4);
		IncludeIpcupg =((dataver&(0x01<<5))>>5);
		// Bits 7 and above of dataver are not mapped to any flag.
		IncludeAllUpdateFile = ((dataver&(0x01<<6))>>6);
		IpcupgVer = ipcupg;
	}
	
	public boolean hasNewVersion()
	{
		// After the byte-array constructor each flag is 0 or 1, so the sum is positive exactly
		// when some bit from 0 to 6 was set. Values stored through the setters are added exactly
		// as given.
		if(IncludeUboot+IncludeEnv+IncludeKerne+IncludeRootfs+IncludeConfig+
				IncludeIpcupg + IncludeAllUpdateFile>0)
			return true;
		else 
			return false;
	}
	
	public int getBak() {
		return bak;
	}
	public int getDataver() {
		return dataver;
	}
	public String getDevUid() {
		return DevUid;
	}
	public int getIncludeAllUpdateFile() {
		return IncludeAllUpdateFile;
	}
	public int getIncludeConfig() {
		return IncludeConfig;
	}
	public int getIncludeEnv() {
		return IncludeEnv;
	}
	public int getIncludeIpcupg() {
		return IncludeIpcupg;
	}
	public int getIncludeKerne() {
		return IncludeKerne;
	}
	public int getIncludeRootfs() {
		return IncludeRootfs;
	}
	public int getIncludeUboot() {
		return IncludeUboot;
	}
	public String getIpcupgVer() {
		return IpcupgVer;
	}
	public void setBak(int bak) {
		this.bak = bak;
	}
	public void setDataver(int dataver) {
		this.dataver = dataver;
	}
	public void setDevUid(String devUid) {
		DevUid = devUid;
	}
	public void setIncludeAllUpdateFile(int includeAllUpdateFile) {
		IncludeAllUpdateFile = includeAllUpdateFile;
	}
	public void setIncludeConfig(int includeConfig) {
		IncludeConfig = includeConfig;
	}
	public void setIncludeEnv(int includeEnv) {
		IncludeEnv = includeEnv;
	}
	public void setIncludeIpcupg(int includeIpcupg) {
		IncludeIpcupg = includeIpcupg;
	}
	public void setIncludeKerne(int includeKerne) {
		IncludeKerne = includeKerne;
	}
	public void setIncludeRootfs(int includeRootfs) {
		IncludeRootfs = includeRootfs;
	}
	public void setIncludeUboot(int includeUboot) {
		IncludeUboot = includeUboot;
	}
	public void setIpcupgVer(String ipcupgVer) {
		IpcupgVer = ipcupgVer;
	}
	public boolean isHaveNew() {
		return isHaveNew;
	}
	public void setHaveNew(boolean isHaveNew) {
		this.isHaveNew = isHaveNew;
	}
	public String getVersionMsg() {
		return versionMsg;
	}
	public void setVersionMsg(String versionMsg) {
		this.versionMsg = versionMsg;
	}
	/**
	 * Sets both NVR fields together and logs them.
	 */
	public void setNvrData(boolean isHaveNew, String versionMsg) {
		this.isHaveNew = isHaveNew;
		this.versionMsg = versionMsg;
		LogHelper.tipOutPut(getClass().getSimpleName(), " getNvrVersion haveNew = "+this.isHaveNew+" , versionMsg = "+this.versionMsg);

	}
}
