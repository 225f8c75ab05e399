/*
 * Stand-in for the camera SDK's Camera: one session to a device, known by its UID.
 */
package com.tutk.IOTC;

public class Camera {
	protected boolean isMultiChannelDecoding = false;
	protected boolean isNvrHost = false;
}
