/*
 * Null-tolerant string helpers.
 */
package com.sylato.util;

import java.nio.charset.Charset;

/**
 * String helpers, among them the text of the devices' NUL-padded byte fields.
 */
public class StringUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Like String.substring, with the bounds kept inside the string; null gives "". */
	public static String substring(String s, int begin, int end) {
		if (s == null) {
			return "";
		}
		// Bounds are clamped: for "abcdef", (-2, 10) gives the whole string and (4, 2) gives "".
		begin = Math.max(0, Math.min(begin, s.length()));
		end = Math.max(begin, Math.min(end, s.length()));
		return s.substring(begin, end);
	}

	public static String replaceStr(String s, String target, String replacement) {
		if (s == null) {
			return null;
		}
		return s.replace(target, replacement);
	}

	/** The text of a fixed-size field: the bytes up to the first NUL. */
	public static String getStringFromByte(byte[] data) {
		if (data == null) {
			return "";
		}
		int len = 0;
		// With no NUL the whole array is the text; the bytes are read as UTF-8.
		while (len < data.length && data[len] != 0) {
			len++;
		}
		return new String(data, 0, len, UTF8);
	}

	/** Drops what follows a NUL and the blanks around the text. */
	public static String tirmString(String s) {
		if (s == null) {
			return "";
		}
		int nul = s.indexOf('\0');
		// "ab " followed by a NUL and "xyz" gives "ab".
		return (nul >= 0 ? s.substring(0, nul) : s).trim();
	}
}
