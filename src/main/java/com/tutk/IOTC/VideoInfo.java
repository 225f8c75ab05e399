/*
 * Three public ints, all 0 until set. No units or checks are applied here.
 */
package com.tutk.IOTC;

/**
 * Size and frame rate of a recording.
 */
public class VideoInfo {
	public int videoWidth;
	public int videoHeight;
	public int fps;
}
