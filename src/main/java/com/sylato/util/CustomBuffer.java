/*
 * Every method locks the buffer, so adds from the network thread and removes from the player
 * thread never interleave.
 */
package com.sylato.util;

import java.util.LinkedList;

/**
 * FIFO queue of audio packets; the network thread adds, AudioPlayer takes the oldest first.
 */
public class CustomBuffer {
	private LinkedList<CustomBufferData> DataBuffer = new LinkedList<CustomBufferData>();

	public synchronized void ClearAll() {
		DataBuffer.clear();
	}

	public synchronized void addData(CustomBufferData data) {
		DataBuffer.add(data);
	}

	/** The oldest packet, or null when the queue is empty. */
	public synchronized CustomBufferData RemoveData() {
		// Never waits: an empty queue gives null at once, and AudioPlayer then sleeps 10 ms and
		// asks again.
		return DataBuffer.isEmpty() ? null : DataBuffer.removeFirst();
	}
}
