/*
 * Singleton relay for NVR user management results: add, delete and edit outcomes, and the user
 * list. Each method returns at once when no NvrUserManagerInterface is registered. Add, delete and
 * edit results are logged when isLog is on, and all arguments are forwarded unchanged.
 */
package com.sylato.manager;

import com.sylato.bean.NvrUser;
import com.sylato.manager.callbackif.NvrUserManagerInterface;
import com.sylato.util.LogHelper;

public class NvrUser_Manager implements NvrUserManagerInterface{
	
	private  static NvrUser_Manager manager = null;
	private NvrUserManagerInterface mCallback = null;
	public static boolean isLog = true;
	/**
	 * Synchronized on the class, so concurrent first calls still yield one shared instance.
	 */
	public synchronized static NvrUser_Manager getInstance(){
		if(manager == null){
			synchronized (NvrUser_Manager.class) {
				manager = new NvrUser_Manager();
			}	
		}
		return manager;
	}
	
	/**
	 * Replaces any earlier listener. Null drops every later result.
	 */
	public void setmCallback(NvrUserManagerInterface mCallback) {
		this.mCallback = mCallback;
	}

	public NvrUserManagerInterface getCallback(){
		return mCallback == null ? null : mCallback;
	}
	
	/**
	 * The log tag is the simple class name, so these entries show under NvrUser_Manager.
	 */
	@Override
	public void addNvrUser(final boolean isSuccess) {
		NvrUserManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NvrUser respon AddNvrUser result = " + isSuccess);
		mCallback.addNvrUser(isSuccess);
	}

	@Override
	public void delNvrUser(final boolean isSuccess) {
		NvrUserManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NvrUser respon delNvrUser result = " + isSuccess);
		mCallback.delNvrUser(isSuccess);
	}

	@Override
	public void editNvrUser(final boolean isSuccess) {
		NvrUserManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		if(isLog)LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon editNvrUser result = " + isSuccess);
		mCallback.editNvrUser(isSuccess);
	}

	@Override
	public void getNvrUserList(final boolean isEnd,final NvrUser user) {
		NvrUserManagerInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.getNvrUserList(isEnd,user);
	}

	
}
