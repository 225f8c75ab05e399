/*
 * Plain holder of one image file's name, path, uri, lastModifed time, owning device and
 * isRecodeImage flag; only path has a getter.
 */
package com.sylato.bean;

/**
 * A snapshot or recording file of a device on the phone, as the photo lists show it.
 */
public class ImageInfo {
	public String name;
	public String path;
	public String uri;
	public long lastModifed;
	public DeviceInfo device;
	public boolean isRecodeImage;

	public String getPath() {
		return path;
	}
}
