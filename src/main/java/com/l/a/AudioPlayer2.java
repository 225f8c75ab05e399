/*
 * Feeds queued packets, as 160 short samples each, to a background PlaybackThread built on
 * HeavenTao.Audio.c, and hands echo samples to a listener. One shared instance comes from
 * getInstance, which rebinds the queue and listener on later calls. Each start() while stopped
 * launches one thread, whose callbacks dequeue from the shared AudioPlayer3 queue and write 1 to
 * their inherited field b once playing is false. stop() can release the thread's AudioRecord only
 * after getState or the thread's b() callback has copied it into audioRecord.
 */
package com.l.a;

import android.content.Context;
import android.media.AudioRecord;
import android.util.Log;

import com.tutk.IOTC.Packet;

public class AudioPlayer2 {
  private static AudioPlayer2 instance;
  /**
   * The playback thread reads this on every receive callback, and update() can swap it while the
   * thread runs.
   */
  AudioPlayer3 frameQueue = null;
  private boolean playing = false;
  PlaybackThread playback;
  private AudioEventListener echoListener;

  /**
   * Set from the thread's field e by getState() or the thread's b() callback; released and nulled
   * in stop().
   */
  private AudioRecord audioRecord = null;

  public AudioPlayer2(AudioPlayer3 frameQueue, AudioEventListener audioCodellistener, Context context, int srcAudioEncodingType)
  {
    this.frameQueue = frameQueue;
    this.echoListener = audioCodellistener;
  }

  /**
   * The first call builds the instance with encoding type 0; later calls keep it and only rebind
   * the queue and listener.
   */
  public static AudioPlayer2 getInstance(AudioPlayer3 frameQueue, AudioEventListener audioCodellistener, Context context) {
    if (instance == null)
      instance = new AudioPlayer2(frameQueue, audioCodellistener, context, 0);
    else {
      instance.update(frameQueue, audioCodellistener, context);
    }
    return instance;
  }

  private void stopPlaybackThread() {
    if (this.playback != null)
      this.playback.requestStop();
  }

  public int getState()
  {
    if (this.playback != null) {
      // Copying here lets stop() release it later; 0 is returned with no thread or no AudioRecord,
      // the same value as AudioRecord.STATE_UNINITIALIZED.
      this.audioRecord = this.playback.e;
      if (this.audioRecord != null) {
        return this.audioRecord.getState();
      }
    }
    return 0;
  }

  public void release()
  {
    stop();
    // The next getInstance() then builds a fresh object.
    instance = null;
  }

  public void update(AudioPlayer3 frameQueue, AudioEventListener audioCodellistener, Context context)
  {
    this.frameQueue = frameQueue;
    this.echoListener = audioCodellistener;
  }

  public boolean isPlaying() {
    return this.playing;
  }

  public boolean start() {
    synchronized (this) {
      // A second start() while playing does nothing, so only one thread runs per session; true is
      // returned either way.
      if (!this.playing) {
        this.playing = true;
        this.playback = new PlaybackThread();
        this.playback.start();
      }
    }
    return true;
  }

  public void stop()
  {
	  Log.d("tag","AudioPlayStop");
    synchronized (this) {
      // Cleared before requestStop so callbacks still running also see playing false and write 1
      // to b.
      this.playing = false;

      stopPlaybackThread();

      if (this.audioRecord != null) {
        this.audioRecord.release();
        this.audioRecord = null;
      }
    }
  }

  public static abstract interface AudioEventListener
  {
    public abstract void AudioEchoData(byte[] decodedData, int decodedSize);

    public default void onAudioEvent(int event) {
    }
  }

  private class PlaybackThread extends HeavenTao.Audio.c {

    /**
     * With d = ms - 98 the gain is 1/(-d) for -98 < d < 0, 1 for 0 to 1, 0 for d <= -98, 40 for d
     * >= 2, else d. For 0.8, d = -97.2, gain is about 0.0103, and 10000 becomes 102.
     */
    private short scaleSample(short sample, float currentEchoDelayCompensationms) {
      float scaleAmount = 1.0F;
      if ((-98.0F < currentEchoDelayCompensationms - 98.0F) && (currentEchoDelayCompensationms - 98.0F < 0.0F))
      {
        scaleAmount = 1.0F / (-1.0F * (currentEchoDelayCompensationms - 98.0F));
      } else if ((0.0F <= currentEchoDelayCompensationms - 98.0F) && (currentEchoDelayCompensationms - 98.0F <= 1.0F))
      {
        scaleAmount = 1.0F;
      } else if (currentEchoDelayCompensationms - 98.0F <= -98.0F)
      {
        scaleAmount = 0.0F;
      } else if (currentEchoDelayCompensationms - 98.0F >= 2.0F)
      {
        scaleAmount = 40.0F;
      } else {
        scaleAmount = currentEchoDelayCompensationms - 98.0F;
      }

      short scaledSample = (short)(int)(scaleAmount * sample);

      if (scaledSample > 32767)
        return 32767;
      if (scaledSample < -32768) {
        return -32768;
      }
      return scaledSample;
    }

    @Override
    public int a()
    {
      a(8000, 160);
      b(4,-1);

      a(1, 1, -200, 1, 80, 80, 1, 32768, 1, -200, -200);

      return 0;
    }

    @Override
    public void a(short[] decodedData, byte[] receivedData, int[] decodedSize)
    {
      try {
    	AudioPacket audioPacket = AudioPlayer2.this.frameQueue.dequeue();
        if (audioPacket != null) {
          short[] pcmShort = new short[160];

          // Reads offsets 0 to 318, so a packet needs 320 bytes; all samples are read before any
          // is copied, so a throw here leaves decodedData untouched and is swallowed below.
          for (int i = 0; i < pcmShort.length; i++)
          {
            pcmShort[i] = Packet.byteArrayToShort_Little(audioPacket.data, i * 2);
          }

          for (int i = 0; i < pcmShort.length; i++) {
            decodedData[i] = pcmShort[i];
          }
        }
        if (!AudioPlayer2.this.playing)
          this.b = 1;
      }
      catch (Exception e)
      {
      }
    }

    @Override
    public void a(short[] decodedData, short[] echoDecodedData, int echoSetSize, byte[] encodedData, int echoEncodedNum, int frameSize)
    {
      short[] echoDecodedData2 = new short[echoDecodedData.length];

      // Holds 160 two-byte samples, so an echo buffer longer than 160 samples makes arraycopy
      // throw.
      byte[] echoEncodedData2 = new byte[320];

      for (int i = 0; i < echoDecodedData.length; i++)
      {
        echoDecodedData2[i] = scaleSample(echoDecodedData[i], 0.8F);

        byte[] tempBuffer = Packet.shortToByteArray_Little(echoDecodedData[i]);

        System.arraycopy(tempBuffer, 0, echoEncodedData2, i * 2, 2);
      }

      if (!AudioPlayer2.this.playing) {
        this.b = 1;
      }

      // echoListener must be non-null here, since this method catches nothing.
      AudioPlayer2.this.echoListener.AudioEchoData(echoEncodedData2, echoEncodedData2.length);
    }

    @Override
    public int b()
    {
      AudioPlayer2.this.audioRecord = this.e;

      if (!AudioPlayer2.this.playing) {
        this.b = 1;
      }

      return 0;
    }

    @Override
    public void c()
    {
    }

    public void requestStop() {
      this.b = 1;
      this.b = 1;
    }
  }
}
