/*
 * A callback with two methods: one takes an int count, the other an int time.
 */
package com.tutk.IOTC;

/**
 * Playback progress from a camera: the frame count and the time tick of the playing record.
 */
public interface getCountBack {
	void countback(int count);

	void TimeTickback(int time);
}
