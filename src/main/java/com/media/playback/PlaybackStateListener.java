/*
 * The empty default lets an implementor ignore state changes it doesn't need.
 */
package com.media.playback;

/**
 * Playback state changes for the live-view screens; a screen overrides only what it handles.
 */
public interface PlaybackStateListener {
	default void onPlaybackStateChanged(int state) {
	}
}
