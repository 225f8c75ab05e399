/*
 * A plain holder: the constructor stores its six arguments as given, and keeps data by reference
 * rather than copying it.
 */
package com.sylato.bean;

/**
 * One H.264 frame of a channel in multi-channel play, handed to the monitor that shows the
 * channel.
 */
public class FrameBuffer {
	public String uid;
	public byte[] data;
	public int offset;
	public int length;
	public int type;
	public int size;

	public FrameBuffer(String uid, byte[] data, int offset, int length, int type, int size) {
		this.uid = uid;
		this.data = data;
		this.offset = offset;
		this.length = length;
		this.type = type;
		this.size = size;
	}
}
