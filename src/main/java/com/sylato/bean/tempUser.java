/*
 * Parses a temporary user reply. The byte-array constructor copies two fixed 32-byte fields, a
 * name at offset 0 and a key at offset 32, and converts each to a String. result starts at -1 and
 * changes only through setResult. The static isLog flag is shared by all instances and decides
 * whether the constructor logs the name.
 */
package com.sylato.bean;

import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;

public class tempUser implements Serializable
{
	private static final long serialVersionUID = 1L;
	private byte[] cTempUserNamebyteA = new byte[32];
	private String cTempUserName;
	private byte[] cTempUserKeybyteA = new byte[32];
	private String cTempUserKey;
	private byte result = -1;
	public static boolean isLog = true;
	
	public tempUser(){
		
	}
	public tempUser(byte[] baseResp)
	{
		// Requires at least 68 bytes, although only the first 64 are copied. A shorter buffer
		// leaves both byte arrays all zero and both strings null, and a null buffer throws.
		if(baseResp.length>=68){
			
			System.arraycopy(baseResp, 0, cTempUserNamebyteA, 0, 32);
			System.arraycopy(baseResp, 32, cTempUserKeybyteA, 0, 32);		
			// A failed conversion is only printed, so the affected string stays null and
			// construction still succeeds.
			try
			{
				cTempUserName = StringUtils.getStringFromByte(cTempUserNamebyteA);
				cTempUserKey = StringUtils.getStringFromByte(cTempUserKeybyteA);
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			if(isLog)    LogHelper.d(getClass().getSimpleName(), "临时用户cUserInfo:  cUserName=" + cTempUserName);
		}

	}
	
	
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public static boolean isLog() {
		return isLog;
	}
	public static void setLog(boolean isLog) {
		tempUser.isLog = isLog;
	}
	public byte getResult() {
		return result;
	}
	public String getcTempUserKey() {
		return cTempUserKey;
	}
	public byte[] getcTempUserKeybyteA() {
		return cTempUserKeybyteA;
	}
	public String getcTempUserName() {
		return cTempUserName;
	}
	public byte[] getcTempUserNamebyteA() {
		return cTempUserNamebyteA;
	}
	public void setResult(byte result) {
		this.result = result;
	}
	public void setcTempUserKey(String cTempUserKey) {
		this.cTempUserKey = cTempUserKey;
	}
	public void setcTempUserKeybyteA(byte[] cTempUserKeybyteA) {
		this.cTempUserKeybyteA = cTempUserKeybyteA;
	}
	public void setcTempUserName(String cTempUserName) {
		this.cTempUserName = cTempUserName;
	}
	public void setcTempUserNamebyteA(byte[] cTempUserNamebyteA) {
		this.cTempUserNamebyteA = cTempUserNamebyteA;
	}

}
