/*
 * Keeps process-wide traffic counters and a byte limit in static fields. isOverweight compares the
 * sum of upload and download against that limit.
 */
package com.sylato.bean;

/**
 * UploadTraffic    当前已上传的流量
 * DownloadTraffic  当前已下载的流量
 * totalSize     已达到的总流量
 * maxSize       流量上限（字节），由 setMaxSize 以 MB 为单位设置
 * */
public class NetworkTraffic {
	public static double UploadTraffic = 0;
	public static double DownloadTraffic = 0;
	public static double totalSize = 0;
	private static double maxSize = 0;

	public static boolean isSuspendMonitoring = false;
	public static boolean isMonitoring = false;
	public static void setMaxSize(int moreSize) {
		// The long multipliers keep the product out of int range limits; for example, 5 becomes
		// 5242880 bytes.
		maxSize = moreSize * 1024L * 1024L;
	}
	/**
	 * Returns true once upload plus download reaches maxSize. With the default limit of 0 and
	 * non-negative counters, it returns true.
	 */
	public static boolean isOverweight() {
		if ((maxSize - (UploadTraffic + DownloadTraffic)) > 0) {
			return false;
		} else {
			return true;
		}
	}
}
