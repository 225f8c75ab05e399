/*
 * Reads the first four bytes of a reply as an int, so bytes 01 00 00 00 give 1.
 */
package com.sylato.util;

import com.tutk.IOTC.Packet;

/**
 * Byte helper.
 */
public class AntsUtil {

	/** The device's result codes: a little-endian int at the start of the reply. */
	public static int bytes2int(byte[] data) {
		return Packet.byteArrayToInt_Little(data, 0);
	}
}
