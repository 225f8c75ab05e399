/*
 * Stand-in for the HeavenTao audio-processing library's processing thread (native echo
 * cancelling and noise suppression there). This one records from the microphone and plays to
 * the speaker frame by frame through AudioRecord/AudioTrack, with no processing: each recorded
 * frame is handed on as it is.
 */
package HeavenTao.Audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.Arrays;

public abstract class c extends Thread {
	/** Set to 1 to end the thread. */
	protected volatile int b = 0;
	/** The recorder, open while the thread runs. */
	public AudioRecord e;
	private int mSampleRate = 8000;
	private int mFrameSize = 160;

	/** Set-up before the devices open; non-zero ends the thread. */
	public abstract int a();

	/** Fills the next frame to play. */
	public abstract void a(short[] playFrame, byte[] received, int[] playSize);

	/** Takes each recorded frame, before and after processing. */
	public abstract void a(short[] recordFrame, short[] processedFrame, int voiceActive, byte[] encoded, int encodedSize, int frameSize);

	/** Called once the devices are open; non-zero ends the thread. */
	public abstract int b();

	/** Called when the thread ends. */
	public abstract void c();

	public int a(int sampleRate, int frameSize) {
		mSampleRate = sampleRate;
		mFrameSize = frameSize;
		return 0;
	}

	/** Settings of the echo canceller and noise suppressor; no processing is done here. */
	public int b(int setting, int value) {
		return 0;
	}

	public int a(int... settings) {
		return 0;
	}

	@Override
	public void run() {
		if (a() != 0) {
			return;
		}
		int recordBuffer = Math.max(AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), mFrameSize * 2);
		int playBuffer = Math.max(AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), mFrameSize * 2);
		e = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBuffer);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, playBuffer, AudioTrack.MODE_STREAM);
		try {
			e.startRecording();
			track.play();
			if (b() == 0) {
				short[] recordFrame = new short[mFrameSize];
				short[] playFrame = new short[mFrameSize];
				byte[] playBytes = new byte[mFrameSize * 2];
				int[] playSize = new int[1];
				long frameNanos = 1000000000L * mFrameSize / mSampleRate;
				long due = System.nanoTime();
				while (b == 0) {
					Arrays.fill(playFrame, (short) 0);
					a(playFrame, null, playSize);
					// 16-bit little-endian, as the track takes bytes.
					for (int i = 0; i < mFrameSize; i++) {
						playBytes[2 * i] = (byte) playFrame[i];
						playBytes[2 * i + 1] = (byte) (playFrame[i] >> 8);
					}
					track.write(playBytes, 0, playBytes.length);
					if (e.read(recordFrame, 0, mFrameSize) > 0) {
						a(recordFrame, recordFrame, 1, null, 0, mFrameSize);
					}
					// One frame per frame time, also where the devices return without waiting.
					due += frameNanos;
					long wait = due - System.nanoTime();
					if (wait > 0) {
						sleep(wait / 1000000, (int) (wait % 1000000));
					}
				}
			}
		} catch (InterruptedException ex) {
		} finally {
			track.release();
			e.release();
			c();
		}
	}
}
