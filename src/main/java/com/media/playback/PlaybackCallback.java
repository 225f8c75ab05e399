package com.media.playback;

/**
 * Playback events for the live-view screens; a screen overrides only what it handles.
 */
public interface PlaybackCallback {
	default void onPlaybackCallback(int event) {
	}
}
