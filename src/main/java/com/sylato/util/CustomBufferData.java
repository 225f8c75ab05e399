/*
 * Pairs a packet's header with its sound bytes; only head.length bytes of data are played.
 */
package com.sylato.util;

/**
 * One buffered audio packet.
 */
public class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}
