/*
 * Single callback carrying a device UID and the error code it pushed.
 */
package com.sylato.manager.callbackif;

/**
 * Error codes the device pushes.
 */
public interface Push_ErrorMessageInterface {

	public void push_ErrorMessage(String uid, int errorCode);
}
