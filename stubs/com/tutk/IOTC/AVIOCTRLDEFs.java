/*
 * Stand-in for the camera SDK's ioctrl definitions: the constants and structs the app reads and
 * writes, in the devices' little-endian layout.
 */
package com.tutk.IOTC;

public class AVIOCTRLDEFs {
	public static final int AVIOTC_WIFIAPENC_INVALID = 0;
	public static final int AVIOTC_WIFIAPENC_NONE = 1;
	public static final int AVIOTC_WIFIAPENC_WEP = 2;
	public static final int AVIOTC_WIFIAPENC_WPA_TKIP = 3;
	public static final int AVIOTC_WIFIAPENC_WPA_AES = 4;
	public static final int AVIOTC_WIFIAPENC_WPA2_TKIP = 5;
	public static final int AVIOTC_WIFIAPENC_WPA2_AES = 6;
	public static final int AVIOTC_WIFIAPENC_WPA_PSK_TKIP = 7;
	public static final int AVIOTC_WIFIAPENC_WPA_PSK_AES = 8;
	public static final int AVIOTC_WIFIAPENC_WPA2_PSK_TKIP = 9;
	public static final int AVIOTC_WIFIAPENC_WPA2_PSK_AES = 10;

	/** One access point a camera sees: 32-byte SSID, signal, encryption, mode, status. */
	public static class SWifiAp {
		public byte[] ssid = new byte[32];
		public byte signal;
		public byte enctype;
		public byte mode;
		public byte status;

		public SWifiAp(byte[] ssid, byte signal, byte enctype, byte mode, byte status) {
			System.arraycopy(ssid, 0, this.ssid, 0, Math.min(ssid.length, 32));
			this.signal = signal;
			this.enctype = enctype;
			this.mode = mode;
			this.status = status;
		}

		public static int getTotalSize() {
			return 36;
		}
	}

	public static class SStreamDef {
	}

	public static class sSensorInfoType {
	}

	public static class sDefenceAreaInfoType {
	}
}
