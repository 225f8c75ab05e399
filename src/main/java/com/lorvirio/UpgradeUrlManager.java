/*
 * Process-wide singleton that forwards the single callback to whichever delegate is currently set.
 * With no delegate, the result is dropped.
 */
package com.lorvirio;

public class UpgradeUrlManager implements UpgradeUrlCallback {
	public static boolean enabled = true;
	private static UpgradeUrlManager instance = null;
	private UpgradeUrlCallback delegate = null;

	public static synchronized UpgradeUrlManager getInstance() {
		if (instance == null) {
			synchronized (UpgradeUrlManager.class) {
				instance = new UpgradeUrlManager();
			}
		}
		return (instance);
	}

	@Override
	public void SetUpgradUrlcallback(boolean data) {
		UpgradeUrlCallback delegate = getDelegate();
		if (delegate != null) {
			delegate.SetUpgradUrlcallback(data);
		}
	}

	public UpgradeUrlCallback getDelegate() {
		return (delegate != null ? delegate : null);
	}

	/**
	 * Only one delegate is held; a new one replaces the old, and null disables forwarding.
	 */
	public void setDelegate(UpgradeUrlCallback delegate) {
		this.delegate = delegate;
	}

}
