/*
 * Singleton relay for playback pushes. Each type, second and channel triple goes to the one
 * registered PlaybackResultInterface, and it is dropped when none is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PlaybackResultInterface;

public class PlayBackResult_Manager implements PlaybackResultInterface{
	
	private static PlayBackResult_Manager manager = null;
	private PlaybackResultInterface mCallback = null;
	public static boolean isLog = true;
	/**
	 * Synchronized on the class, so every caller gets the same instance and listener.
	 */
	public synchronized static PlayBackResult_Manager getInstance(){
		if(manager == null){
			synchronized (PlayBackResult_Manager.class) {
				manager = new PlayBackResult_Manager();
			}
		}
		return manager;
	}
	
	public PlaybackResultInterface getCallback(){
		return mCallback == null ? null : mCallback;
	}
	
	public void setmCallback(PlaybackResultInterface mCallback) {
		this.mCallback = mCallback;
	}
	@Override
	public void push_PlaybackResult(final int type, final int second,final int channel) {
		PlaybackResultInterface mCallback = getCallback();
		if(mCallback == null) return;

		mCallback.push_PlaybackResult(type,second,channel);
	}
	
}
