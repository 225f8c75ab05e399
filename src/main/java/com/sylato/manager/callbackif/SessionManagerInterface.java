/*
 * Callbacks for a device session: the result of reconnecting a channel for a uid, and of opening
 * or closing the session channel.
 */
package com.sylato.manager.callbackif;

/**
 * Session channel results.
 */
public interface SessionManagerInterface {

	public void channelReCon(String uid, boolean isResult);

	public void creatSessionChannel(boolean isOpen);

	public void exitSessionChannel(boolean isSuccess);
}
