package com.l.a;

/**
 * Per-packet metadata: sequence number, timestamp and payload length.
 */
public class AudioPacketHeader
{
	public int seq;
	public long timestamp;
	public int length; 
}
