/*
 * Pairs a packet's header metadata with its raw byte payload.
 */
package com.l.a;

public class AudioPacket
{
	public AudioPacketHeader info;
	public byte[] data;
}
