/*
 * Plain holder for one NVR disk's total and free space, type code and abnormal flag, all filled
 * through setters. Units for the space values are not fixed here.
 */
package com.sylato.bean;

public class NvrDiskInfo {
	int totalSpace;
	int freeSpace;
	int dType;
	boolean dIsAbnormal;
	
	public int getFreeSpace() {
		return freeSpace;
	}
	public int getTotalSpace() {
		return totalSpace;
	}
	public int getdType() {
		return dType;
	}
	public boolean isdIsAbnormal() {
		return dIsAbnormal;
	}
	public void setFreeSpace(int freeSpace) {
		this.freeSpace = freeSpace;
	}
	public void setTotalSpace(int totalSpace) {
		this.totalSpace = totalSpace;
	}
	
	/**
	 * In the int overload, only exactly 1 gives true; 0, 2 and negative values give false.
	 */
	public void setdIsAbnormal(int dIsAbnormal) {
		// 1 表示异常
		this.dIsAbnormal = dIsAbnormal == 1;
	}
	public void setdIsAbnormal(boolean dIsAbnormal) {
		this.dIsAbnormal = dIsAbnormal;
	}
	
	public void setdType(int dType) {
		this.dType = dType;
	}
	
}
