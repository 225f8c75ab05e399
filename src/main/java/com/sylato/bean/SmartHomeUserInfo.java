/*
 * Holds one user account's name, key and flags. It is built either from strings and flag values or
 * by decoding a 68-byte record. The logging constructors log through LogHelper only while the
 * static isLog switch is on.
 */
package com.sylato.bean;

import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;

/**用户信息*/
public class SmartHomeUserInfo implements Serializable{
	private static final long serialVersionUID = 1L;


	/**
	 * Only the byte constructor fills this name buffer. Nothing in this class writes the key
	 * buffer.
	 */
	private byte[] cUserNamebyteA = new byte[64];	//用户名 ; 
	private byte[] cUserKeybyteA = new byte[32];	//用户密码 ; 
	private String cUserName ;	//用户名 ; 
	private String cUserKey ;	//用户密码 ; 
	private int bEnable;
	private int bLoginNums ;	//该用户当前的登录个数 
	private int bValid  ;
	private int bManager ;
	/**
	 * The record is a 64-byte name followed by the enable, manager, list-index and login-count
	 * bytes.
	 */
	public static final int SmartHomeUserInfoSize = 68;//用户结构体对像的字节数
	
	/**当前用户在用户列表中的索引号*/
	private int saveInListIndex ;	 
	/**
	 * The field is static, so toggling it affects logging for every instance constructed
	 * afterwards.
	 */
	public static boolean isLog = true;
	
	public SmartHomeUserInfo( String s_UserName,String s_key) {//构造方法 填入用户名和密码
		cUserName = s_UserName;
		cUserKey =s_key;
		if (isLog) 	LogHelper.d(this.getClass().getSimpleName(), "初始化用户信息：cUserInfo: "+" saveInListIndex ="+saveInListIndex+"  cUserName=" + cUserName+"   bValid:"+bValid+"  bEnable:"+bEnable+"  bManager:"+bManager);
	}
	public SmartHomeUserInfo( String s_UserName,String s_key,int isValid, int isEnable, int isManager) {
		cUserName = s_UserName;
		cUserKey =s_key;
		bValid =isValid;
		bEnable = isEnable;
		bManager =isManager;
		if (isLog) 	LogHelper.d(this.getClass().getSimpleName(), "初始化用户信息：cUserInfo: "+" saveInListIndex ="+saveInListIndex+"  cUserName=" + cUserName+"   bValid:"+bValid+"  bEnable:"+bEnable+"  bManager:"+bManager);
	}
	/**
	 * The third argument is stored in bEnable, not in an index field, so saveInListIndex keeps 0.
	 * This constructor does not log.
	 */
	public SmartHomeUserInfo( String s_UserName,String s_key,int isIndex ,int BLoginNums) {
		cUserName = s_UserName;
		cUserKey =s_key;
		bEnable = isIndex;
		bLoginNums = BLoginNums;
	}
	/**字节转成用户信息*/
	public SmartHomeUserInfo( byte[] byteA) {
		if (byteA.length >= 68) {
			System.arraycopy(byteA, 0, cUserNamebyteA, 0, 64);
			// A failure while decoding the name is printed and then swallowed. cUserName stays
			// null, and the flag bytes are still read.
			try {
				cUserName = StringUtils.getStringFromByte(cUserNamebyteA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// These bytes are signed, so 0xFF at any of offsets 64–67 reads as -1.
			bEnable = byteA[64];
			bManager = byteA[65];
			saveInListIndex = byteA[66];
			bLoginNums = byteA[67];
			if (isLog) 	LogHelper.d(this.getClass().getSimpleName(), "字节构造用户：cUserInfo: "+" saveInListIndex ="+saveInListIndex+"  cUserName=" + cUserName + "  cUserKey:" + cUserKey+"  bEnable:"+bEnable+"  bManager:"+bManager+"  bLoginNums = "+bLoginNums);
		}
	}




	public int getSaveInListIndex() {
		return saveInListIndex;
	}

	public int getbEnable() {
		return bEnable;
	}

	public int getbLoginNums() {
		return bLoginNums;
	}

	public int getbManager() {
		return bManager;
	}

	public int getbValid() {
		return bValid;
	}

	public String getcUserKey() {
		return cUserKey;
	}

	public String getcUserName() {
		return cUserName;
	}

	public void setSaveInListIndex(int saveInListIndex) {
		this.saveInListIndex = saveInListIndex;
	}

	public void setbEnable(int bEnable) {
		this.bEnable = bEnable;
	}

	public void setbLoginNums(int bLoginNums) {
		this.bLoginNums = bLoginNums;
	}

	public void setbManager(int bManager) {
		this.bManager = bManager;
	}

	public void setbValid(int bValid) {
		this.bValid = bValid;
	}

	public void setcUserKey(String cUserKey) {
		this.cUserKey = cUserKey;
	}

	public void setcUserName(String cUserName) {
		this.cUserName = cUserName;
	}
	









}
