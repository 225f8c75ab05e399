/*
 * AudioPlayStart makes a stream-mode AudioTrack and a thread that polls the CustomBuffer every 10
 * ms and writes each packet's head.length bytes. AudioPlayStop clears mPlaying and the track
 * field, after which the thread stops and releases its own track. mPlaying, mAudioTrack and
 * mVideoSec are volatile, so the thread sees changes from the caller at its next check.
 */
package com.sylato.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the device's sound (PCM, 8000 Hz, mono, 16 bit) from a CustomBuffer on its own thread.
 * Stop pauses it; in playback a packet waits until the video second given by setSectongbu
 * reaches its head.sec.
 */
public class AudioPlayer {
	private static final int SAMPLE_RATE = 8000;
	public boolean Stop = false;
	private CustomBuffer mBuffer;
	private volatile AudioTrack mAudioTrack;
	private volatile boolean mPlaying = false;
	private volatile int mVideoSec = 0;

	public AudioPlayer(CustomBuffer buffer) {
		mBuffer = buffer;
	}

	public boolean isAudioPlaying() {
		return mPlaying;
	}

	/** The screen's volume keys change the volume of this sound. */
	public void FileService(Context context) {
		if (context instanceof Activity) {
			((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	public void setSectongbu(int sec) {
		mVideoSec = sec;
	}

	public synchronized void AudioPlayStart() {
		if (mPlaying) {
			return;
		}
		// The track buffer is at least 2048 bytes, or the system minimum when that is larger.
		int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048), AudioTrack.MODE_STREAM);
		mAudioTrack.play();
		mPlaying = true;
		final AudioTrack track = mAudioTrack;
		new Thread() {
			public void run() {
				CustomBufferData packet = null;
				// A later start makes a new track, which ends this thread.
				while (mPlaying && track == mAudioTrack) {
					// While Stop is set nothing is taken, so packets stay queued in order until it
					// clears.
					if (packet == null && !Stop) {
						packet = mBuffer.RemoveData();
					}
					// With mVideoSec at 0 no sync is kept. With it at 100, a packet with sec 101
					// is held, not dropped, until setSectongbu(101).
					if (packet == null || Stop || (mVideoSec > 0 && packet.head.sec > mVideoSec)) {
						try {
							sleep(10);
						} catch (InterruptedException e) {
							return;
						}
						continue;
					}
					// In stream mode write blocks until the track has room, which paces the loop
					// to the playback rate.
					track.write(packet.data, 0, packet.head.length);
					packet = null;
				}
				track.stop();
				track.release();
			}
		}.start();
	}

	public synchronized void AudioPlayStop() {
		mPlaying = false;
		mAudioTrack = null;
		// Resetting mVideoSec keeps the next run from waiting on an old video time.
		mVideoSec = 0;
	}

	/** Drops the sound already handed to the speaker, as after a seek. */
	public synchronized void ClearAudioPlayer() {
		if (mAudioTrack != null) {
			mAudioTrack.pause();
			mAudioTrack.flush();
			mAudioTrack.play();
		}
		mVideoSec = 0;
	}
}
