/*
 * The constructor only records the handler that is in place; the caller installs the instance, and
 * release undoes that install. Because an earlier CrashHandler is unwrapped rather than wrapped,
 * screens opened one after another don't stack handlers.
 */
package com.crash;

import android.util.Log;

import com.sylato.util.LogHelper;

/**
 * Set as the default handler of uncaught exceptions while a live view runs: it writes the crash to
 * the app's log, lets the screen save the recording in progress, then hands the crash on to the
 * handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * This is the screen to save from; release sets it to null, so a crash after release skips the
	 * save.
	 */
	private CameraEventListener mListener;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public CrashHandler(CameraEventListener listener) {
		mListener = listener;
		// Taken at construction, so crashes are passed to the handler that was in place then; the
		// constructor itself does not install this instance.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// A screen opened again replaces its old handler instead of chaining to it.
		if (mDefaultHandler instanceof CrashHandler) {
			mDefaultHandler = ((CrashHandler) mDefaultHandler).mDefaultHandler;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogHelper.e("CrashHandler", "crash in " + thread.getName() + ": " + Log.getStackTraceString(ex));
		if (mListener != null) {
			// Runs on the crashing thread before the crash is passed on, so the recording is saved
			// while the process is still alive.
			mListener.saveVidio();
		}
		// With no earlier handler, the crash is only logged and saved here.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/** Puts the replaced handler back when the screen goes away. */
	public void release() {
		mListener = null;
		// Restores the old handler only while this instance is still the default, so a handler
		// installed after it is left in place.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
		}
	}

	public interface CameraEventListener {
		void saveVidio();
	}
}
