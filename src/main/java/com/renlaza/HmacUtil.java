package com.renlaza;

import com.sylato.http.SHA1;

public class HmacUtil {
	public static byte[] hmacSha1(String value, String key) {
		byte[] mask1 = new byte[64];
		byte[] mask2 = new byte[64];
		byte[] resultByte = new byte[64];

		// keyLen counts encoded bytes, so it matches the copied byte count for any key.
		int keyLen = key.getBytes().length;
		// HMAC-SHA1: key padded to the 64-byte block, inner pad 0x36, outer pad 0x5c
		SHA1 sha1 = new SHA1();

		// Keys longer than the block are first hashed to 20 bytes, so keyLen becomes 20 and bytes
		// 20..63 are zero-filled.
		if (keyLen > 64) {
			byte[] keyTmp = key.getBytes();
			keyTmp = sha1.getDigestOfBytes(keyTmp);
			for (int i = 0; i < keyTmp.length; i++) {
				resultByte[i] = keyTmp[i];
			}
			keyLen = keyTmp.length;
		} else {
			byte[] keyTmp = key.getBytes();
			for (int i = 0; i < keyTmp.length; i++) {
				resultByte[i] = keyTmp[i];
			}
		}

		// Zero-fills the block past the key; with a 10-char key, bytes 10..63 become 0.
		for (int i = keyLen; i < 64; i++) {
			resultByte[i] = 0;
		}

		for (int i = 0; i < 64; i++) {
			mask1[i] = (byte) (resultByte[i] ^ (byte) 0x36);
			mask2[i] = (byte) (resultByte[i] ^ (byte) 0x5c);
		}
		// Computes SHA1(outer pad + SHA1(inner pad + message)); the inner hash must finish before
		// the outer concat.
		byte[] toByte = concat(mask2, sha1.getDigestOfBytes(concat(mask1,
				value.getBytes())));

		toByte = sha1.getDigestOfBytes(toByte);

		return toByte;
	}

	/**
	 * Returns a new array with toByte followed by value; neither input is modified.
	 */
	private static byte[] concat(byte[] toByte, byte[] value) {
		byte[] resultByte = new byte[toByte.length + value.length];
		for (int i = 0; i < toByte.length; i++) {
			resultByte[i] = toByte[i];
		}
		for (int i = 0; i < value.length; i++) {
			resultByte[toByte.length + i] = value[i];
		}
		return resultByte;
	}
}
