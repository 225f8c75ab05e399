/*
 * Single callback telling whether the device accepted the phone's time.
 */
package com.sylato.manager.callbackif;

/**
 * Result of setting the phone time on the device.
 */
public interface SynPhoneTimeInterface {

	public void setSynPhoneTimeCallback(boolean bResult);
}
