/*
 * Integer byte swapping for network order, and conversion of a Bitmap's RGB pixels into I420
 * planes.
 */
package com.sylato.util;

import android.graphics.Bitmap;

/**
 * Byte order and picture bytes.
 */
public class ByteUtil {

	/** Host (little-endian) to network byte order, as for the phone's IPv4 address. */
	public static int htonl(int value) {
		return Integer.reverseBytes(value);
	}

	/** The picture as YUV 4:2:0 planes (I420): all Y, then U and V at half size each way. */
	public static byte[] get420(Bitmap bitmap) {
		// Odd sizes are cut to even so the chroma planes divide exactly, so a 5x3 picture converts
		// as 4x2.
		int w = bitmap.getWidth() & ~1;
		int h = bitmap.getHeight() & ~1;
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		byte[] yuv = new byte[w * h * 3 / 2];
		int u = w * h;
		int v = u + w * h / 4;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = argb[j * w + i];
				int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
				// Integer BT.601 studio-range formula: white gives Y 235 and black gives 16.
				yuv[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				// Chroma comes from the top-left pixel of each 2x2 block, not from an average;
				// white gives U and V of 128.
				if ((j & 1) == 0 && (i & 1) == 0) {
					yuv[u++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
					yuv[v++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
				}
			}
		}
		return yuv;
	}
}
