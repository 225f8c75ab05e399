/*
 * Stand-in for the native H.264 software decoder: hands each Annex B frame on to jcodec's
 * pure-Java decoder and turns the picture into a Bitmap.
 */
package com.decoder.xiaomi;

import android.graphics.Bitmap;

import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;

public class H264Decoder {
	private org.jcodec.codecs.h264.H264Decoder mDecoder = new org.jcodec.codecs.h264.H264Decoder();
	private byte[][] mBuffer = Picture.create(1920, 1088, ColorSpace.YUV420J).getData();
	private Picture mPicture;

	/** True when the frame gave a picture. */
	public boolean decode(byte[] data, int size, long timestamp) {
		if (mDecoder == null) {
			return false;
		}
		try {
			Picture picture = mDecoder.decodeFrame(ByteBuffer.wrap(data, 0, size), mBuffer);
			if (picture == null) {
				return false;
			}
			mPicture = picture;
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public int getWidth() {
		return mPicture == null ? 0 : mPicture.getCroppedWidth();
	}

	public int getHeight() {
		return mPicture == null ? 0 : mPicture.getCroppedHeight();
	}

	/** Draws the last picture into a bitmap of its size. */
	public void toBitmap(Bitmap bitmap) {
		int width = getWidth();
		int height = getHeight();
		byte[] y = mPicture.getPlaneData(0);
		byte[] u = mPicture.getPlaneData(1);
		byte[] v = mPicture.getPlaneData(2);
		int stride = mPicture.getPlaneWidth(0);
		int cstride = mPicture.getPlaneWidth(1);
		int[] pixels = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int c = (row / 2) * cstride + col / 2;
				pixels[row * width + col] = rgb(y[row * stride + col] + 128, u[c], v[c]);
			}
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}

	public void release() {
		mDecoder = null;
		mBuffer = null;
		mPicture = null;
	}

	/** Full-range YCbCr (u, v centred on 0) to an opaque ARGB colour. */
	public static int rgb(int y, int u, int v) {
		int r = clip(y + (1402 * v) / 1000);
		int g = clip(y - (344 * u + 714 * v) / 1000);
		int b = clip(y + (1772 * u) / 1000);
		return 0xff000000 | r << 16 | g << 8 | b;
	}

	private static int clip(int value) {
		return value < 0 ? 0 : value > 255 ? 255 : value;
	}
}
