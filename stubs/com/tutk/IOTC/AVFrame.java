/*
 * Stand-in for the camera SDK's AVFrame: one H.264 access unit (Annex B) received on a session,
 * with the head the device sent it with (head type, option index, channel).
 */
package com.tutk.IOTC;

public class AVFrame {
	public byte[] frmData;
	/** Frames its session has buffered since the live start or the last clear (up to this one). */
	public int playoutBufferFramesCount;
	private int frmSize;
	byte bHeadType;
	byte bOptionIdex;
	int channel;
	private int videoWidth;
	private int videoHeight;
	private int colorFormat;

	public AVFrame(byte[] data, int size) {
		frmData = data;
		frmSize = size;
	}

	public int getFrmSize() {
		return frmSize;
	}

	public int getbHeadType() {
		return bHeadType & 0xff;
	}

	public int getbOptionIdex() {
		return bOptionIdex;
	}

	public int getChannel() {
		return channel;
	}

	public void setVideoWidth(int width) {
		videoWidth = width;
	}

	public void setVideoHeight(int height) {
		videoHeight = height;
	}

	public void setColorFormat(int format) {
		colorFormat = format;
	}
}
