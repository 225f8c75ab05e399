/*
 * Singleton relay for sensor match-code pushes. Exist and success results carry an
 * sSensorMatchCodeInfoType, while invalid and timeout carry nothing. Each goes to the one
 * registered Match_codeInterface and is dropped when none is set. None of them is logged.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.Match_codeInterface;

public class PushMatchCode_Manager  implements Match_codeInterface{
	
	private static PushMatchCode_Manager manager = null;
	private Match_codeInterface mCallback = null;
	public static boolean isLog = true;
	/**
	 * Synchronized on the class, so one instance and one listener serve every push.
	 */
	public synchronized static PushMatchCode_Manager getInstance(){
		if(manager == null){
			synchronized (PushMatchCode_Manager.class) {
				manager = new PushMatchCode_Manager();
			}
		}
		return manager;
	}
	public Match_codeInterface getCallback(){
		return mCallback == null ? null : mCallback;
	}
	
	/**
	 * Replaces any earlier listener. Null drops all four push kinds.
	 */
	public void setmCallback(Match_codeInterface mCallback) {
		this.mCallback = mCallback;
	}
	@Override
	public void push_MatchcodeExist(sSensorMatchCodeInfoType push) {
		Match_codeInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.push_MatchcodeExist(push);
	}
	@Override
	public void push_MatchcodeInvalid() {
		Match_codeInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.push_MatchcodeInvalid();
	}
	@Override
	public void push_MatchcodeSuccess(sSensorMatchCodeInfoType push) {
		Match_codeInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.push_MatchcodeSuccess(push);
	}
	@Override
	public void push_MatchcodeTimeout() {
		Match_codeInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.push_MatchcodeTimeout();
	}

	
}
