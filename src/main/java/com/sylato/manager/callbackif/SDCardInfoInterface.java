/*
 * Callback through which a device reports, per channel, its SD card status, capacity, free space,
 * remaining time, current recording size and luminance.
 */
package com.sylato.manager.callbackif;

/**
 * The SD card state of a device.
 */
public interface SDCardInfoInterface {

	public void getSDCardInfo(String uid, int channel, int sdCardStatus, int sdCapacity, int sdFreeCapacity, int sdRemainingTime, int sdCurrentRecSize, int luminance);
}
