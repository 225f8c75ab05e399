/*
 * Shared relay for push note state. GetPushNoteStatecallback hands a NoteInfoData with a success
 * flag, and SetPushNoteStatecallback only a flag, to the listener stored by setmCallback. Calls
 * arriving with no listener are dropped, and isLog is not consulted here.
 */
package com.baidu.push;

import com.sylato.bean.NoteInfoData;

public class GetPushNoteStateCallback_Manager implements GetPushNoteStatebackInterface {

	public static boolean isLog = true;
	
	private static GetPushNoteStateCallback_Manager manager = null;
	private GetPushNoteStatebackInterface mCallback = null;

	public static synchronized GetPushNoteStateCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (GetPushNoteStateCallback_Manager.class) {
				manager = new GetPushNoteStateCallback_Manager();
			}
		}
		return manager;
	}

	public GetPushNoteStatebackInterface getCallback() {
		return mCallback != null ? mCallback : null;
	}

	/**
	 * Replaces any earlier listener; passing null makes later results vanish.
	 */
	public void setmCallback(GetPushNoteStatebackInterface mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void GetPushNoteStatecallback(NoteInfoData bean,boolean ret) {
		GetPushNoteStatebackInterface callback = this.getCallback();
		if (callback != null) callback.GetPushNoteStatecallback(bean,ret);
	}

	@Override
	public void SetPushNoteStatecallback(boolean ret) {
		GetPushNoteStatebackInterface callback = this.getCallback();
		if (callback != null) callback.SetPushNoteStatecallback(ret);
	}

}
