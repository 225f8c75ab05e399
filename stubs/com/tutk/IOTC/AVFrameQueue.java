/*
 * Stand-in for the camera SDK's frame queue: frames in arrival order.
 */
package com.tutk.IOTC;

import java.util.LinkedList;

public class AVFrameQueue {
	private final LinkedList<AVFrame> mFrames = new LinkedList<AVFrame>();

	public synchronized void addLast(AVFrame frame) {
		mFrames.addLast(frame);
	}
}
