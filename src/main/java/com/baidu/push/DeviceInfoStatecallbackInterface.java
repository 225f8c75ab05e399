/*
 * There is one call per state change, naming the device by uuid and giving its new Mode value.
 */
package com.baidu.push;

/**
 * Connection state of a device.
 */
public interface DeviceInfoStatecallbackInterface {

	public void DeviceInfoStatecallback(String uuid, int Mode);
}
