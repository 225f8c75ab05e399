/*
 * Each call names the device by uuid and the channel by iChanel, and gives that channel's protect
 * state.
 */
package com.baidu.push;

/**
 * Alarm protect state of a device channel.
 */
public interface ProtectStatebackInterface {

	public void getAlarmProtectcallback(String uuid, int iChanel, boolean state);
}
