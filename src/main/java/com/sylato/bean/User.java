/*
 * Keeps the signed-in user's details and OAuth keys in memory, and every setter also writes its
 * value to the PreferenceUtil store under a fixed key. The user getters read back from the store
 * when the in-memory value is null or empty, so a new instance sees values saved by an earlier
 * one. isLogin depends on that lookup. logout clears both the stored session entries and the
 * in-memory fields, and removes all notification tags.
 */
package com.sylato.bean;

import android.text.TextUtils;

import com.sylato.manager.NotificationTagManager;
import com.sylato.util.PreferenceUtil;

public class User {
	
	private String Consumer_key;
	private String Consumer ;
	private String Access;
	private String Access_secret;

	
	private String userName;
	private String userNickName;
	private String userPassword;
	private boolean savepwd;
	private String userToken;
	private String userTokenSecret;

	

	/**
	 * Unlike the user getters, the OAuth getters return only the in-memory field and never read
	 * from the store.
	 */
	public String getAccess() {
		return Access;
	}

	public String getAccess_secret() {
		return Access_secret;
	}

	public String getConsumer() {
		return Consumer;
	}

	public String getConsumer_key() {
		return Consumer_key;
	}
	public String getUserName() {
		// An empty string counts as unset, so an empty stored name causes a fresh store read on
		// every call.
		if(TextUtils.isEmpty(userName)){
			userName=PreferenceUtil.getInstance().getString("USER_NAME");
		}
		return userName;
	}

	public String getUserNickName() {
		if(TextUtils.isEmpty(userNickName)){
			userNickName=PreferenceUtil.getInstance().getString("USER_NICKNAME");
		}
		return userNickName;
	}

	public String getUserPassword() {
		if(TextUtils.isEmpty(userPassword)){
			userPassword=PreferenceUtil.getInstance().getString("USER_PASSWORD");
		}
		return userPassword;
	}

	public String getUserToken() {
		if(TextUtils.isEmpty(userToken)){
			userToken=PreferenceUtil.getInstance().getString("TOKEN");
		}
		return userToken;
	}

	public String getUserTokenSecret() {
		if(TextUtils.isEmpty(userTokenSecret)){
			userTokenSecret=PreferenceUtil.getInstance().getString("TOKEN_SECRET");
		}
		return userTokenSecret;
	}

	/**
	 * Goes through getUserName, so a name saved by an earlier session counts as signed in.
	 * TextUtils.isEmpty already covers null.
	 */
	public boolean isLogin(){
		String username = getUserName();
		if(username==null || TextUtils.isEmpty(username))
			return false;
		return true;
	}
	
	public boolean isSavepwd() {
		return savepwd;
	}

	/**
	 * Removes USER_NAME, USER_NICKNAME, TOKEN, TOKEN_SECRET and TOKEN_TIME. USER_PASSWORD,
	 * IS_CHECKED and the OAuth keys stay stored, so after this call getUserPassword reloads the
	 * stored password.
	 */
	public void logout(){
		PreferenceUtil.getInstance().remove("USER_NAME");
		PreferenceUtil.getInstance().remove("USER_NICKNAME");
		PreferenceUtil.getInstance().remove("TOKEN");
		PreferenceUtil.getInstance().remove("TOKEN_SECRET");
		PreferenceUtil.getInstance().remove("TOKEN_TIME");
		NotificationTagManager.getInstance().removeAllTags();
		// The fields must be nulled as well, or the getters would keep returning the cached values
		// instead of consulting the store.
		this.userName = null;
		this.userNickName=null;
		this.userPassword=null;
		this.userToken=null;
		this.userTokenSecret=null;
	}


	public void setAccess(String access) {
		Access = access;
		PreferenceUtil.getInstance().putString("OAUTH_TOKEN", access);
	}


	public void setAccess_secret(String access_secret) {
		
		PreferenceUtil.getInstance().putString("OAUTH_TOKEN_SECRET", access_secret);
		Access_secret = access_secret;
	}


	public void setConsumer(String consumer) {
		Consumer = consumer;
		PreferenceUtil.getInstance().putString("CONSUMER_SECRET", consumer);
	}


	public void setConsumer_key(String consumer_key) {
		Consumer_key = consumer_key;
		PreferenceUtil.getInstance().putString("OAUTH_CONSUMER_KEY", consumer_key);
	}


	/**
	 * isSavepwd returns only the in-memory value, and never reads IS_CHECKED back from the store.
	 */
	public void setSavepwd(boolean savepwd) {
		this.savepwd = savepwd;
		PreferenceUtil.getInstance().putBoolean("IS_CHECKED", savepwd);
	}


	public void setUserName(String userName) {
		this.userName = userName;
		PreferenceUtil.getInstance().putString("USER_NAME", userName);
	}


	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
		PreferenceUtil.getInstance().putString("USER_NICKNAME", userNickName);
	}


	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
		PreferenceUtil.getInstance().putString("USER_PASSWORD", userPassword);
	}


	public void setUserToken(String userToken) {
		this.userToken = userToken;
		PreferenceUtil.getInstance().putString("TOKEN", userToken);
	}


	public void setUserTokenSecret(String userTokenSecret) {
		this.userTokenSecret = userTokenSecret;
		PreferenceUtil.getInstance().putString("TOKEN_SECRET", userTokenSecret);
	}
	

}
