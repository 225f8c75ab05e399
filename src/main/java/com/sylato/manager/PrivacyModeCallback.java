/*
 * Singleton relay for privacy mode get and set results. Each one goes to the registered
 * PrivacyModeInterface and is dropped when none is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PrivacyModeInterface;

public class PrivacyModeCallback implements PrivacyModeInterface {

	private static PrivacyModeCallback mPrivacyModeCallback;
	/**
	 * The listener is static, so setCallback through any reference replaces it for the whole
	 * class.
	 */
	private static PrivacyModeInterface mPrivacyModeInterface;

	private PrivacyModeCallback() {

	}

	/**
	 * The check and the creation both run inside one class-level lock, so concurrent first calls
	 * still produce a single instance.
	 */
	public static PrivacyModeCallback getInstance() {

		synchronized (PrivacyModeCallback.class) {
			if (null != mPrivacyModeCallback) {
				return mPrivacyModeCallback;

			}
			mPrivacyModeCallback = new PrivacyModeCallback();
			return mPrivacyModeCallback;
		}

	}

	public PrivacyModeInterface getCallback() {

		return mPrivacyModeInterface != null ? mPrivacyModeInterface : null;
	}

	public void setCallback(PrivacyModeInterface mPrivacyModeInterface) {
		PrivacyModeCallback.mPrivacyModeInterface = mPrivacyModeInterface;
	}

	@Override
	public void getPrivateModeCallback(boolean isGet, int type) {

		PrivacyModeInterface callback = getCallback();
		if (null != callback) {
			callback.getPrivateModeCallback(isGet, type);
		}

	}

	@Override
	public void setPrivateModeCallback(boolean isSet) {
		PrivacyModeInterface callback = getCallback();
		if (null != callback) {
			callback.setPrivateModeCallback(isSet);
		}

	}

}
