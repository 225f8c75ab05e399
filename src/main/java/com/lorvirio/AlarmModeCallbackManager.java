/*
 * Process-wide singleton that forwards both callbacks to one replaceable delegate. Calls that
 * arrive while no delegate is set are dropped, not queued.
 */
package com.lorvirio;

public class AlarmModeCallbackManager implements AlarmModeCallback {
	public static boolean enabled = true;
	private static AlarmModeCallbackManager instance = null;
	private AlarmModeCallback delegate = null;

	/**
	 * The static method is synchronized, so only one instance is created even on a first call from
	 * several threads.
	 */
	public static synchronized AlarmModeCallbackManager getInstance() {
		if (instance == null) {
			synchronized (AlarmModeCallbackManager.class) {
				instance = new AlarmModeCallbackManager();
			}
		}
		return (instance);
	}

	@Override
	public void GetAlarmmodecallback(int ret, boolean data) {
		AlarmModeCallback delegate = getDelegate();
		if (delegate != null) {
			delegate.GetAlarmmodecallback(ret, data);
		}
	}

	@Override
	public void SetAlarmmodecallback(boolean data) {
		AlarmModeCallback delegate = getDelegate();
		if (delegate != null) {
			delegate.SetAlarmmodecallback(data);
		}
	}

	public AlarmModeCallback getDelegate() {
		return (delegate != null ? delegate : null);
	}

	/**
	 * Replaces any earlier delegate; null stops forwarding.
	 */
	public void setDelegate(AlarmModeCallback delegate) {
		this.delegate = delegate;
	}

}
