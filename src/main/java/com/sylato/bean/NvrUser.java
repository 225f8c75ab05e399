/*
 * Represents an NVR user account, filled either by setters or by decoding a binary record. The
 * password is never read from bytes and stays null unless setUserPwd is called.
 */
package com.sylato.bean;

import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

public class NvrUser{
	String userPwd;
	String userName;
	int manager;
	int userIndex;
	public NvrUser(){
		
	}
	/**
	 * Layout: a 32-byte name, the manager flag at offset 32 and the index at offset 33, so at
	 * least 34 bytes are needed. Both single bytes are sign-extended into int, so 0xFF becomes -1.
	 */
	public NvrUser(byte[] byteA){
		byte[] cUserNamebyteA = new byte[32];
		System.arraycopy(byteA, 0, cUserNamebyteA, 0, 32);
		userName = StringUtils.getStringFromByte(cUserNamebyteA);
		manager = byteA[32];
		userIndex = byteA[33];
		
		LogHelper.tipOutPut(this.getClass().getSimpleName(), "NvrUser respon Get userIndex = "+userIndex+" , userName = "+userName+" , manager = "+manager);
	}
	public int getManager() {
		return manager;
	}
	public int getUserIndex() {
		return userIndex;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserPwd() {
		return userPwd;
	}
	public void setManager(int manager) {
		this.manager = manager;
	}
	public void setUserIndex(int userIndex) {
		this.userIndex = userIndex;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	
	
	
}
