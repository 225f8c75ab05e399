/*
 * Stand-in for the sound-wave Wi-Fi setup library's player: plays a hex text as tones on the
 * speaker, one 50 ms tone per digit from the frequencies given (0-15 the digits, 16 start,
 * 17 end, 18 a digit repeated), playCount times with muteInterval ms of silence between, until
 * stop(). Each time it plays it also sends the digits to the stand-in devices (loopback).
 */
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class VoicePlayer {
	private static final int RATE = 16000;
	public static int port = 18269;
	private int[] mFreqs;
	private volatile Thread mThread;

	public void setFreqs(int[] freqs) {
		mFreqs = freqs;
	}

	public void play(final String hex, final int playCount, final int muteInterval) {
		stop();
		mThread = new Thread() {
			public void run() {
				StringBuilder symbols = new StringBuilder().append((char) 16);
				for (int i = 0; i < hex.length(); i++) {
					int digit = Character.digit(hex.charAt(i), 16);
					symbols.append((char) (i > 0 && hex.charAt(i) == hex.charAt(i - 1) ? 18 : digit));
				}
				symbols.append((char) 17);
				int toneLen = RATE / 20;
				short[] pcm = new short[symbols.length() * toneLen];
				for (int s = 0; s < symbols.length(); s++) {
					double step = 2 * Math.PI * mFreqs[symbols.charAt(s)] / RATE;
					for (int i = 0; i < toneLen; i++) {
						pcm[s * toneLen + i] = (short) (Math.sin(step * i) * 16000);
					}
				}
				AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STREAM);
				track.play();
				try {
					for (int n = 0; n < playCount && mThread == this; n++) {
						heard(hex);
						track.write(pcm, 0, pcm.length);
						sleep(muteInterval);
					}
				} catch (InterruptedException e) {
				}
				track.stop();
				track.release();
			}
		};
		mThread.start();
	}

	/** What a camera's microphone hears: the digits, to the stand-in devices on this machine (loopback). */
	private static void heard(String hex) {
		try {
			DatagramSocket socket = new DatagramSocket();
			byte[] digits = hex.getBytes("UTF-8");
			socket.send(new DatagramPacket(digits, digits.length, InetAddress.getLoopbackAddress(), port));
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		Thread thread = mThread;
		mThread = null;
		if (thread != null) {
			thread.interrupt();
		}
	}
}
