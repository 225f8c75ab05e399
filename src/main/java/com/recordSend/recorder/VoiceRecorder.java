/*
 * start opens one recording to a named file, stop ends and releases it, and getAmplitude samples
 * its level in between. After a failed start or a stop, the recorder field is null, and both other
 * methods treat that as not recording.
 */
package com.recordSend.recorder;

import android.media.MediaRecorder;
import android.os.Environment;

import com.sylato.util.LogHelper;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone as AMR-NB into the hq_100 folder of external storage, where the voice
 * broadcast screen reads the clip back.
 */
public class VoiceRecorder {
	private MediaRecorder mRecorder;

	public void start(String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "hq_100");
		// Creates the folder when it is missing and leaves an existing folder as it is.
		dir.mkdirs();
		mRecorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then format, then encoder and output file, then
		// prepare and start.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(new File(dir, fileName).getAbsolutePath());
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			LogHelper.e("VoiceRecorder", "start: " + e);
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stopped before any audio was taken
				LogHelper.e("VoiceRecorder", "stop: " + e);
			}
			// Released even when stop threw, so the microphone is given back either way.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** Loudness since the last call, 0 to about 12. */
	public double getAmplitude() {
		// getMaxAmplitude is at most 32767, and 32767 / 2700 gives about 12.1; a peak of 13500
		// reads as 5.0.
		return mRecorder == null ? 0 : mRecorder.getMaxAmplitude() / 2700.0;
	}
}
