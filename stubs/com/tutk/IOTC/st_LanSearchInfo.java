/*
 * Stand-in for the camera SDK's LAN search record: what a device answers to a LAN search.
 */
package com.tutk.IOTC;

public class st_LanSearchInfo {
	public byte[] UID;
	public byte[] IP;
	public int port;

	public st_LanSearchInfo(byte[] uid, byte[] ip, int port) {
		this.UID = uid;
		this.IP = ip;
		this.port = port;
	}
}
