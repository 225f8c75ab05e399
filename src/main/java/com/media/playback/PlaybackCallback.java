/*
 * Every method has an empty default, so an event the implementor doesn't override is simply
 * dropped.
 */
package com.media.playback;

/**
 * Playback events for the live-view screens; a screen overrides only what it handles.
 */
public interface PlaybackCallback {
	default void onPlaybackCallback(int event) {
	}

	/** The time of day (seconds) under the timeline's centre while it is dragged. */
	default void onTimelineTick(int sec) {
	}
}
