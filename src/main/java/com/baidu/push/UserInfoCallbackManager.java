/*
 * A singleton relay for UserInfoInterface that passes each account event, such as logins,
 * temporary users, QR codes, the user list, edits, deletion and exit, unchanged to the one
 * listener registered with setmCallback. Each method reads the listener first and does nothing
 * when none is set. getUserListback is the only method that logs that case. The static isLog flag
 * switches the debug lines: most methods log before they delegate, while the temporary-user and
 * authentication-code callbacks log afterwards.
 */
package com.baidu.push;

import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.util.LogHelper;

public class UserInfoCallbackManager implements UserInfoInterface {

	/**
	 * Shared by all callers. Setting it to false silences the per-event debug lines, but the
	 * getUserListback missing-listener line is still logged.
	 */
	public static boolean isLog = true;
	private static UserInfoCallbackManager manager = null;

	/**
	 * Synchronized, so concurrent first calls still create only one instance; later calls return
	 * that instance.
	 */
	public static synchronized UserInfoCallbackManager getInstance() {
		if (manager == null) {
			synchronized (UserInfoCallbackManager.class) {
				manager = new UserInfoCallbackManager();
			}
		}
		return manager;
	}

	private UserInfoInterface mCallback = null;

	/**
	 * Returns the registered listener, or null when none has been set.
	 */
	public UserInfoInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		}
		return null;
	}

	/**
	 * 是否被其他用户登录
	 */
	@Override
	public void applicationCovered() {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(), "回调 applicationCovered");
			}
			callback.applicationCovered();
		}
	}

	/**
	 * 申请临时账号回调
	 * 
	 * @param cTempUser
	 */
	@Override
	public void applyforLoginback(tempUser cTempUser) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			// Delegation runs before logging, and the log line calls getcTempUserName on the
			// argument. With isLog true, a null cTempUser therefore fails only after the listener
			// has already run.
			callback.applyforLoginback(cTempUser);

			if (isLog) {
				LogHelper.tipOutPut(getClass().getSimpleName(), "临时登录帐号 = "
						+ cTempUser.getcTempUserName());
			}
		}
	}

	/**
	 * 申请临时的code给其他手机登录回调
	 * 
	 * @param cTempUser
	 */
	@Override
	public void temporaryAuthenticationCode(String cTempUser) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			// The event, without the code, is written to the log after delegation whenever isLog is true.
			callback.temporaryAuthenticationCode(cTempUser);
			if (isLog) {
				LogHelper.tipOutPut(getClass().getSimpleName(),
						"回调 temporaryAuthenticationCode");
			}
		}
	}

	/**
	 * applyforLogin用临时账号登陆回调
	 * 
	 * @param loginResult
	 */
	@Override
	public void applyforLoginback(boolean loginResult) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(), "回调 applyforLoginback");
			}
			callback.applyforLoginback(loginResult);
		}
	}

	/**
	 * 退出回调
	 * 
	 * @param exitResult
	 */
	@Override
	public void exitUser(boolean exitResult) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(), "回调 exitUser = "
						+ exitResult);
			}
			callback.exitUser(exitResult);
		}
	}

	/**
	 * 用户申请二维码（永久有效）回调
	 * 
	 * @param cTempUser
	 */
	@Override
	public void createTempUserback(tempUser cTempUser) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(),
						"回调 createTempUserback");
			}
			callback.createTempUserback(cTempUser);
		}
	}

	/**
	 * 用户二维码过期回调 结果
	 * 
	 * @param qrCodeIsTimeOut
	 */
	@Override
	public void qrCodeTimeOut(boolean qrCodeIsTimeOut) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(), "回调 qrCodeTimeOut = "
						+ qrCodeIsTimeOut);
			}
			callback.qrCodeTimeOut(qrCodeIsTimeOut);
		}
	}

	/**
	 * 修改用户账号密码回调
	 * 
	 * @param updateResult
	 */
	@Override
	public void editUserback(boolean updateResult) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(), "回调 editUserback");
			}
			callback.editUserback(updateResult);
		}
	}

	/**
	 * 获取用户列表的回调
	 * 
	 * @param SmartHomeUserList
	 * 
	 * @param result
	 */
	@Override
	public void getUserListback(SmartHomeUserInfo SmartHomeUserList,
			boolean result) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(), "回调 getUserListback");
			}
			callback.getUserListback(SmartHomeUserList, result);
		} else {
			// The only relay that reports a missing listener, and it does so even when isLog is
			// false.
			LogHelper.d(getClass().getSimpleName(),
					"回调 getUserListback is null");
		}
	}

	/**
	 * 删除用户回调
	 * 
	 * @param result
	 */
	@Override
	public void delUserback(boolean result) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(), "回调 delUserback");
			}
			callback.delUserback(result);
		}
	}

	/**
	 * 创建用户失败添加新的账号返回结果
	 * 
	 * @param createResult
	 */
	@Override
	public void createUserback(boolean createResult) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(), "回调 createUserback");
			}
			callback.createUserback(createResult);
		}
	}

	/**
	 * applyforLogin用临时账号登陆回调(返回可用的云账号信息)
	 * 
	 * @param smartHomeUserList
	 */
	@Override
	public void applyforLoginbackSHUI(SmartHomeUserInfo smartHomeUserList) {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(),
						"回调 applyforLoginbackSHUI");
			}
			callback.applyforLoginbackSHUI(smartHomeUserList);
		}
	}

	/**
	 * 成功登录的用户
	 */
	@Override
	public void newUserLoginSuccess() {
		UserInfoInterface callback = getCallback();
		if (callback != null) {
			if (isLog) {
				LogHelper.d(getClass().getSimpleName(), "回调 newUserLoginSuccess");
			}
			callback.newUserLoginSuccess();
		}
	}

	/**
	 * Replaces any earlier listener, since only one is held at a time; passing null stops all
	 * forwarding.
	 */
	public void setmCallback(UserInfoInterface callback) {
		mCallback = callback;
	}
}
