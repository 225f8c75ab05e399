/*
 * Stand-in for the native decoder's callback service: hands the frames of the started channels
 * to the screen registered between H264DateInit and H264DateFree.
 */
package object.h264.native264;

import android.content.Context;

public class H264DateCallBackService {
	public interface H264DateInterface {
		void CallBack_H264DecderDate(String channel, byte[] data, int offset, int length, int type, int size);
	}

	private static Context sContext;
	private static H264DateInterface sInterface;

	public static synchronized void H264DateInit(Context context) {
		sContext = context;
	}

	public static synchronized void H264DateFree(Context context) {
		if (sContext == context) {
			sContext = null;
			sInterface = null;
		}
	}

	public static synchronized void setH264DateInterface(H264DateInterface callback) {
		sInterface = callback;
	}

	static void deliver(String channel, byte[] data, int size, int type) {
		H264DateInterface callback;
		synchronized (H264DateCallBackService.class) {
			callback = sContext == null ? null : sInterface;
		}
		if (callback != null) {
			callback.CallBack_H264DecderDate(channel, data, 0, size, type, size);
		}
	}
}
