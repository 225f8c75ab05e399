/*
 * Frames pass through a queue guarded by the encoder's monitor. callBackAudioData copies each
 * frame in and wakes the thread, which takes the oldest frame and hands it on outside the lock.
 * mRun holds a fresh object for each run, so StopRecord ends only that run's thread by clearing
 * it. Frames that arrive while the encoder is stopped are dropped.
 */
package com.sylato.util;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Talk audio: the microphone's PCM frames (echo-cancelled by AudioPlayer2) come in through
 * callBackAudioData and, while the encoder runs, go on its own thread to the owner's
 * AudioRecordData with the device's audio codec id, to be sent to the device. The frames go as
 * PCM: turning them into the codec's own form is left to the device link.
 */
public class AudioEncoder {
	private AudioRecordResult mResult;
	private int mAudioCodec;
	private LinkedList<byte[]> mBuffers = new LinkedList<byte[]>();
	/** The running encoder thread's token; null while stopped. */
	private Object mRun;

	public interface AudioRecordResult {
		void AudioRecordData(byte[] data, int length, int codec);
	}

	public AudioEncoder(AudioRecordResult result) {
		mResult = result;
	}

	public synchronized void setAudioCodec(int codec) {
		mAudioCodec = codec;
	}

	/** Makes ready for a new talk: nothing from an earlier one is left to send. */
	public void initRecorder() {
		clearAllBuffer();
	}

	/**
	 * The copy keeps the frame even if the caller reuses its array; only the first length bytes
	 * are kept.
	 */
	public synchronized void callBackAudioData(byte[] data, int length) {
		if (mRun != null && length > 0) {
			mBuffers.add(Arrays.copyOf(data, length));
			notifyAll();
		}
	}

	public synchronized void clearAllBuffer() {
		mBuffers.clear();
	}

	public synchronized void StartEncoder() {
		if (mRun != null) {
			return;
		}
		final Object run = new Object();
		mRun = run;
		new Thread() {
			public void run() {
				while (true) {
					byte[] frame;
					int codec;
					synchronized (AudioEncoder.this) {
						// A run whose token was replaced returns rather than take frames meant for
						// a newer run.
						while (mRun == run && mBuffers.isEmpty()) {
							try {
								AudioEncoder.this.wait();
							} catch (InterruptedException e) {
								return;
							}
						}
						if (mRun != run) {
							return;
						}
						frame = mBuffers.removeFirst();
						// The codec is read for each frame, so setAudioCodec takes effect from the
						// next frame on.
						codec = mAudioCodec;
					}
					// Handed on outside the lock, so a slow send blocks neither new frames nor
					// StopRecord.
					mResult.AudioRecordData(frame, frame.length, codec);
				}
			}
		}.start();
	}

	public synchronized void StopRecord() {
		mRun = null;
		mBuffers.clear();
		notifyAll();
	}
}
