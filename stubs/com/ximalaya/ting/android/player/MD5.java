/*
 * Stand-in for the Ximalaya player's MD5 helper (the SDK can't be had): lower-case hex digest of
 * the text's UTF-8 bytes.
 */
package com.ximalaya.ting.android.player;

import java.security.MessageDigest;

public class MD5 {
	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
