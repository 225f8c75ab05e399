/*
 * First-in-first-out queue of byte-array frames; clear, add and remove synchronize on the
 * instance.
 */
package com.sylato.util;

import java.util.LinkedList;
import java.util.List;

public class VideoBuffer {
	private List<byte[]> DataBuffer = null;
	public VideoBuffer()
	{
		DataBuffer = new LinkedList();
	}
	public void ClearAll()
	{
		synchronized(this)
		{
			DataBuffer.clear();
		}
	}	
	public byte[] RemoveData()
	{
		synchronized(this)
		{
			// An empty queue returns null instead of throwing, so callers must check for null.
			if(DataBuffer.isEmpty())
				return null;
			else
				return DataBuffer.remove(0);
		}
	}
	public boolean addData(byte[] Adddata)
	{
		synchronized(this)
		{
			DataBuffer.add(Adddata);
			return true;
		}		
	}
	public int size()
	{
		return DataBuffer.size();
	}
}
