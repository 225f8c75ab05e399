/*
 * Holds what is shown for one device entry: a name, a detail text and two bitmaps, with a getter
 * and setter per field and no other logic.
 */
package com.sylato.bean;

import android.graphics.Bitmap;

/**
 * Getters return the stored Bitmap references themselves, so a caller that edits or recycles one
 * changes what this object holds.
 */
public class AppStoreDeviceInfo {
	private String deviceName;
	private Bitmap deviceSnapshort;
	private Bitmap deviceDetailSnapshort;
	private String devicedetail;
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public Bitmap getDeviceSnapshort() {
		return deviceSnapshort;
	}
	public void setDeviceSnapshort(Bitmap deviceSnapshort) {
		this.deviceSnapshort = deviceSnapshort;
	}
	public Bitmap getDeviceDetailSnapshort() {
		return deviceDetailSnapshort;
	}
	public void setDeviceDetailSnapshort(Bitmap deviceDetailSnapshort) {
		this.deviceDetailSnapshort = deviceDetailSnapshort;
	}
	public String getDevicedetail() {
		return devicedetail;
	}
	public void setDevicedetail(String devicedetail) {
		this.devicedetail = devicedetail;
	}
	
}
