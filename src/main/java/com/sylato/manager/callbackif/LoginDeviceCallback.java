/*
 * Callbacks reporting the outcome of a device password check and of setting a new password.
 */
package com.sylato.manager.callbackif;

public interface LoginDeviceCallback {
	
	public void charmPassword(boolean isSuccess);

	public void CallBack_SetNewSecurityPassword(String devPwd, boolean _bSuccess);
}
