/*
 * AudioPlayer reads length as the number of bytes to play and compares sec with the video time.
 */
package com.sylato.util;

/**
 * Header of a buffered audio packet: its length, time in seconds, start code and codec.
 */
public class CustomBufferHead {
	public int startcode;
	public int length;
	public long sec;
	public int nCodecId;
}
