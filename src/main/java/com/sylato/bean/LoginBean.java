/*
 * Holds one login-log entry. It is built either empty, for filling by setters, or from a split
 * string array whose first field is a hexadecimal time in seconds. The array constructor converts
 * that time to a local display string once and logs the parsed fields.
 */
package com.sylato.bean;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.util.LogHelper;

public class LoginBean {
	
	public LoginBean(){
		
	}
	/**
	 * Accepts 5 fields (time, type, name, MAC, device name) or 4 fields (the same without the
	 * device name). Any other length leaves the fields at their defaults, so logTime stays 0 and
	 * logTimeString is still computed from 0. Bad numeric text throws NumberFormatException from
	 * parseLong or parseInt.
	 */
	public LoginBean( String[] logInfoArray){
		if(logInfoArray.length == 5){
			// Radix 16 turns "5F" into 95 seconds. The value is multiplied by 1000 below to give
			// milliseconds for getLocalTime.
			logTime = Long.parseLong(logInfoArray[0], 16);
			loginType = Integer.parseInt(logInfoArray[1]);
			logName = logInfoArray[2];
			logMac = logInfoArray[3];
			logDeviceName = logInfoArray[4];
		}else if(logInfoArray.length == 4){
			logTime = Long.parseLong(logInfoArray[0], 16);
			loginType = Integer.parseInt(logInfoArray[1]);
			logName = logInfoArray[2];
			logMac = logInfoArray[3];
		}
		logTimeString = AVIOCTRLDEFs.STimeDay.getLocalTime(logTime*1000);
		LogHelper.d(this.getClass().getSimpleName(), "   logTime ="+logTime+"  Time "+AVIOCTRLDEFs.STimeDay.getLocalTime(logTime*1000)+"   logName ="+logName +"   logMac ="+logMac+"  loginType ="+loginType+"   logDeviceName ="+logDeviceName);
	}
	
	/**
	 * Field initializers run before the constructor body whatever their textual position, so these
	 * defaults hold for any field a branch does not assign.
	 */
	String logName = "";
	long logTime =0;
	int keyIndex =0;
	int bEnable =0;
	int loginType=0;
	String logMac = "";
	String logDeviceName = "";
	String logTimeString = "";
	
	
	
	public int getKeyIndex() {
		return keyIndex;
	}
	public String getLogDeviceName() {
		return logDeviceName;
	}
	public String getLogMac() {
		return logMac;
	}
	
	public String getLogName() {
		return logName;
	}
	public long getLogTime() {
		return logTime;
	}
	public String getLogTimeString() {
		return logTimeString;
	}
	public int getLoginType() {
		return loginType;
	}
	public int getbEnable() {
		return bEnable;
	}
	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}
	public void setLogDeviceName(String logDeviceName) {
		this.logDeviceName = logDeviceName;
	}
	public void setLogMac(String logMac) {
		this.logMac = logMac;
	}
	
	public void setLogName(String logName) {
		this.logName = logName;
	}
	/**
	 * This does not recompute logTimeString; call setLogTimeString as well to keep the two in
	 * step.
	 */
	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}
	public void setLogTimeString(String logTimeString) {
		this.logTimeString = logTimeString;
	}
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	public void setbEnable(int bEnable) {
		this.bEnable = bEnable;
	}
	
	

}
