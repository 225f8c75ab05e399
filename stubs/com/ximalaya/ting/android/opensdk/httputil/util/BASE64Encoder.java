/*
 * Stand-in for the Ximalaya open SDK's Base64 encoder (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.httputil.util;

import android.util.Base64;

public class BASE64Encoder {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
