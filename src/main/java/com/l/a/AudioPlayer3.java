/*
 * Keeps AudioPacket objects in first-in, first-out order behind the object's monitor, so a
 * producer can enqueue while the playback thread dequeues; dequeue returns null when the list is
 * empty.
 */
package com.l.a;

import java.util.LinkedList;
import java.util.List;

public class AudioPlayer3
{
	private static AudioPlayer3 instance;
	private List<AudioPacket> frames;
	
	public static AudioPlayer3 getInstance()
	{
		if(instance == null)
			instance = new AudioPlayer3();
		return instance;
	}
	
	public AudioPlayer3()
	{
		frames = new LinkedList<AudioPacket>();
	}
	
	public boolean enqueue(AudioPacket packet)
	{
		synchronized(this)
		{
			// A null packet is accepted and later dequeues exactly like an empty queue.
			frames.add(packet);
		}
		return true;
	}
	
	public AudioPacket dequeue()
	{
		AudioPacket packet = null;
		synchronized(this)
		{
			if(frames.isEmpty())
			{
				packet = null;
			}
			else
			{
				packet = frames.remove(0);
			} 
		}
		return packet;
	}
	
	public void clear()
	{
		synchronized(this)
		{
			frames.clear();
		}
	}
}
