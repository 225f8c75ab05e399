/*
 * Listener for NVR user requests. Add, delete and edit report success, and the user list arrives
 * one user per call until isEnd.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.NvrUser;

/**
 * Results of the NVR user requests.
 */
public interface NvrUserManagerInterface {

	public void addNvrUser(boolean isSuccess);

	public void delNvrUser(boolean isSuccess);

	public void editNvrUser(boolean isSuccess);

	public void getNvrUserList(boolean isEnd, NvrUser user);
}
