/*
 * Stand-in for the camera SDK's listener type (the SDK can't be had): a device's reply by its
 * ioctrl type, to a screen that registered itself with Camera.registerIOTCListener. Most
 * implementers take no replies this way, hence the empty default.
 */
package com.tutk.IOTC;

public interface IRegisterIOTCListener {
	/**
	 * The SDK declares it abstract: no empty default.
	 */
	default void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data) {
	}

	/** The bytes of the file being downloaded that have come so far. */
	default void receiveDownLoadData(Camera camera, int channel, long size) {
	}
}
