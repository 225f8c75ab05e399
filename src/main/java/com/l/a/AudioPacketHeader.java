package com.l.a;

/**
 * Per-packet metadata: sequence number, timestamp, payload length and start code.
 */
public class AudioPacketHeader
{
	public int seq;
	public long timestamp;
	public int length; 
	public int startCode;
}
