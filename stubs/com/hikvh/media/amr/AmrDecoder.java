/*
 * Stand-in for the native AMR-NB decoder (a JNI library that can't be had). A frame (its header
 * byte and data) decodes to 160 samples, 20 ms at 8 kHz; having no speech codec, it gives them
 * silent.
 */
package com.hikvh.media.amr;

import java.util.Arrays;

public class AmrDecoder {
	public static void init() {
	}

	public static void decode(byte[] frame, short[] pcm) {
		Arrays.fill(pcm, 0, 160, (short) 0);
	}
}
