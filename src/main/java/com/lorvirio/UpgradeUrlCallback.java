/*
 * Callback contract reporting a boolean result from one operation.
 */
package com.lorvirio;

public interface UpgradeUrlCallback {
	void SetUpgradUrlcallback(boolean data);
}
