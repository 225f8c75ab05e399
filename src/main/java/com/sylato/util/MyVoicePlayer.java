/*
 * Lazily creates one VoicePlayer under the class lock and hands every caller that same object.
 */
package com.sylato.util;

import voice.encoder.VoicePlayer;

/**
 * The one sound-wave player of the app, shared by the Wi-Fi setup screens.
 */
public class MyVoicePlayer {
	private static VoicePlayer instance;

	public static synchronized VoicePlayer getInstance() {
		if (instance == null) {
			instance = new VoicePlayer();
		}
		return instance;
	}
}
