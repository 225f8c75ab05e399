/*
 * Chooses which audio stream a volume control acts on, from whether music is playing at the moment
 * of the call.
 */
package com.sylato.util;

import android.media.AudioManager;

/**
 * Audio helpers.
 */
public class UbiaUtil {

	/** The stream the volume keys change now: music while it plays, else the ringer. */
	public static int getMasterStreamType(AudioManager audioManager) {
		return audioManager.isMusicActive() ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_RING;
	}
}
