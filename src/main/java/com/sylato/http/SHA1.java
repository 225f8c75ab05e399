/*
 * Returns the SHA-1 digest of the whole array. A platform without SHA-1 raises an unchecked
 * IllegalStateException instead of the checked exception.
 */
package com.sylato.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests, for the request signatures.
 */
public class SHA1 {

	public byte[] getDigestOfBytes(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
