/*
 * The methods that touch the muxer are synchronized, so frames written from a receiving thread and
 * a stop from a screen don't interleave. startRecord opens the file, the muxer and one H.264
 * track. writeFrame drops frames until the first IDR frame and then numbers each frame it writes.
 * stopRecord finishes the file only if a frame was written, closes it, and scans it when a context
 * was set through finishRecord or one of its aliases. isRecording, shouldRecord and isStarted all
 * report the same thing: whether the muxer is open.
 */
package com.recorder;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.sylato.util.LogHelper;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.VideoInfo;

import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the live H.264 frames of a camera to an MP4 file. The file starts at the first key frame
 * after startRecord; stopRecord closes it and, when a screen was given, adds it to the media store.
 */
public class RecodeHelper {
	private String mPath;
	private int mFps;
	private SeekableByteChannel mChannel;
	private MP4Muxer mMuxer;
	private MuxerTrack mTrack;
	private long mFrameNo;
	private Context mContext;

	public synchronized void startRecord(String path, VideoInfo info) {
		try {
			mPath = path;
			// An fps of zero or below falls back to 15, which becomes the timescale of every
			// packet.
			mFps = info.fps > 0 ? info.fps : 15;
			mFrameNo = 0;
			mChannel = NIOUtils.writableChannel(new File(path));
			mMuxer = MP4Muxer.createMP4MuxerToChannel(mChannel);
			mTrack = mMuxer.addVideoTrack(Codec.H264,
					VideoCodecMeta.createSimpleVideoCodecMeta(new Size(info.videoWidth, info.videoHeight), ColorSpace.YUV420J));
		} catch (IOException e) {
			LogHelper.e("RecodeHelper", "startRecord " + path + ": " + e);
			// close clears the muxer, so after a failed start isRecording is false and frames are
			// ignored.
			close();
		}
	}

	public synchronized boolean isRecording() {
		return mMuxer != null;
	}

	public synchronized boolean shouldRecord() {
		return isRecording();
	}

	/** True once startRecord has opened the file: the frames given are written from a key frame on. */
	public synchronized boolean isStarted() {
		return mMuxer != null;
	}

	public void recordFrame(AVFrame frame) {
		writeFrame(frame);
	}

	public synchronized void writeFrame(AVFrame frame) {
		if (mMuxer == null) {
			return;
		}
		boolean key = isKeyFrame(frame.frmData, frame.getFrmSize());
		// Frames before the first key frame are dropped, so the file opens on a frame that a
		// decoder can start from.
		if (mFrameNo == 0 && !key) {
			return;
		}
		try {
			// pts is the frame number in a timescale of mFps, and each frame lasts 1 unit: at 15
			// fps, frame 30 sits at 2 s.
			mTrack.addFrame(Packet.createPacket(ByteBuffer.wrap(frame.frmData, 0, frame.getFrmSize()), mFrameNo, mFps, 1, mFrameNo,
					key ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
			// Counts only frames that were actually written, so a failed write doesn't advance the
			// timeline.
			mFrameNo++;
		} catch (IOException e) {
			LogHelper.e("RecodeHelper", "writeFrame: " + e);
		}
	}

	/** The screen that gets the finished file into the media store. */
	public synchronized void finishRecord(Context context) {
		mContext = context;
	}

	public void setRecordCallback(Context context) {
		finishRecord(context);
	}

	public void setRecordListener(Context context) {
		finishRecord(context);
	}

	public void setCallback(Context context) {
		finishRecord(context);
	}

	public synchronized void stopRecord() {
		if (mMuxer == null) {
			return;
		}
		try {
			// finish writes the MP4 index; when no frame was written, the file is only closed, not
			// finished.
			if (mFrameNo > 0) {
				mMuxer.finish();
			}
		} catch (IOException e) {
			LogHelper.e("RecodeHelper", "stopRecord: " + e);
		}
		close();
		if (mContext != null) {
			MediaScannerConnection.scanFile(mContext, new String[] { mPath }, null, null);
		}
		// Cleared here, so each recording needs its own context to be scanned.
		mContext = null;
	}

	private void close() {
		NIOUtils.closeQuietly(mChannel);
		mChannel = null;
		mMuxer = null;
		mTrack = null;
	}

	/** An access unit with an IDR slice (NAL type 5). */
	private static boolean isKeyFrame(byte[] data, int size) {
		// Looks for a 00 00 01 start code whose next byte has 5 in its low five bits. In 00 00 00
		// 01 65, i = 3 matches and 0x65 & 0x1f is 5, while a 0x41 byte gives 1. Starting at 2 and
		// stopping one byte early keeps every index in range, and fewer than four bytes give
		// false.
		for (int i = 2; i + 1 < size; i++) {
			if (data[i] == 1 && data[i - 1] == 0 && data[i - 2] == 0 && (data[i + 1] & 0x1f) == 5) {
				return true;
			}
		}
		return false;
	}
}
