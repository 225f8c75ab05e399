/*
 * Single callback with a playback result's type, second and channel.
 */
package com.sylato.manager.callbackif;

/**
 * Result of a playback control request.
 */
public interface PlaybackResultInterface {

	public void push_PlaybackResult(int type, int second, int channel);
}
