/*
 * The four outcomes of a sensor pairing. Success and already-exists carry the sensor's info;
 * invalid and timeout carry nothing.
 */
package com.sylato.manager.callbackif;

import com.sylato.manager.sSensorMatchCodeInfoType;

/**
 * Results of pairing a 433 sensor.
 */
public interface Match_codeInterface {

	public void push_MatchcodeExist(sSensorMatchCodeInfoType push);

	public void push_MatchcodeInvalid();

	public void push_MatchcodeSuccess(sSensorMatchCodeInfoType push);

	public void push_MatchcodeTimeout();
}
