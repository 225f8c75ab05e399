package com.baidu.push;

import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;

/**
 * Listener for account and login events relayed by UserInfoCallbackManager. Implementers must
 * handle every method, because the manager forwards each event unchanged.
 */
public interface UserInfoInterface {
	/**
	 * 是否被其他用户登录
	 */
	void applicationCovered();

	/**
	 * 申请临时账号回调
	 * 
	 * @param cTempUser
	 */
	void applyforLoginback(tempUser cTempUser);

	/**
	 * applyforLogin用临时账号登陆回调
	 * 
	 * @param loginResult
	 */
	void applyforLoginback(boolean loginResult);

	/**
	 * applyforLogin用临时账号登陆回调(返回可用的云账号信息)
	 * 
	 * @param smartHomeUserList
	 */
	void applyforLoginbackSHUI(SmartHomeUserInfo smartHomeUserList);

	/**
	 * 用户申请二维码（永久有效）回调
	 * 
	 * @param cTempUser
	 */
	void createTempUserback(tempUser cTempUser);

	/**
	 * 删除用户回调
	 * 
	 * @param result
	 */
	void delUserback(boolean result);

	/**
	 * 修改用户账号密码回调
	 * 
	 * @param updateResult
	 */
	void editUserback(boolean updateResult);

	/**
	 * 获取用户列表的回调
	 * 
	 * @param SmartHomeUserList
	 * 
	 * @param result
	 */
	void getUserListback(SmartHomeUserInfo SmartHomeUserList, boolean result);

	/**
	 * 退出登录(主动登录)
	 * 
	 * @param exitResult
	 */
	void exitUser(boolean exitResult);

	/**
	 * 用户二维码过期回调
	 * 
	 * @param qrCodeIsTimeOut
	 */
	void qrCodeTimeOut(boolean qrCodeIsTimeOut);

	/**
	 * 创建用户失败添加新的账号返回结果
	 * 
	 * @param createResult
	 */
	void createUserback(boolean createResult);

	/**
	 * 成功登录的用户
	 */
	void newUserLoginSuccess();

	/**
	 * 临时授权用手机登录的Code
	 */
	void temporaryAuthenticationCode(String TempLoginCode);

}
