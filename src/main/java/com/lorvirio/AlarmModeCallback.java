/*
 * Callback contract for the results of getting and setting a mode.
 */
package com.lorvirio;

public interface AlarmModeCallback {
	void GetAlarmmodecallback(int ret, boolean data);

	void SetAlarmmodecallback(boolean data);
}
