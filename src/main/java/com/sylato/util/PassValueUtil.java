/*
 * One static map shared by all screens: entries stay until the same key is put again, and a
 * missing key gives null.
 */
package com.sylato.util;

import java.util.HashMap;

/**
 * Values handed from one screen to the next by key.
 */
public class PassValueUtil {
	private static HashMap<String, Object> mValues = new HashMap<String, Object>();

	public static void putValue(String key, Object value) {
		mValues.put(key, value);
	}

	public static Object getValue(String key) {
		return mValues.get(key);
	}
}
