/*
 * Stand-in for the native multi-channel H.264 decoder: one decoder per channel (named by the
 * channel number). A started channel passes the camera's frames on, from a key frame on, to the
 * registered H264DateInterface, whose monitors decode them.
 */
package object.h264.native264;

import java.util.HashMap;
import java.util.Map;

public class H264Native {
	/** Started channels; true while the channel waits for a key frame. */
	private static final Map<String, Boolean> sChannels = new HashMap<String, Boolean>();

	public static synchronized void H264DecoderStart(String channel) {
		sChannels.put(channel, true);
	}

	public static synchronized void H264DecoderStop(String channel) {
		sChannels.remove(channel);
	}

	public static synchronized void H264ResetBuffer(String channel) {
		if (sChannels.containsKey(channel)) {
			sChannels.put(channel, true);
		}
	}

	/** A frame of a channel; type 1 is a key frame. */
	public static void H264DecoderInput(String channel, byte[] data, int size, int type) {
		synchronized (H264Native.class) {
			Boolean waiting = sChannels.get(channel);
			if (waiting == null || (waiting && type != 1)) {
				return;
			}
			sChannels.put(channel, false);
		}
		H264DateCallBackService.deliver(channel, data, size, type);
	}
}
