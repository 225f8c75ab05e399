/*
 * Callbacks reporting the result of setting or reading a device's privacy mode.
 */
package com.sylato.manager.callbackif;

public interface PrivacyModeInterface {
	/**
	 * 设置隐私模式回调
	 * @param isSuccess
	 */
    public void setPrivateModeCallback(boolean isSuccess);
	/**
	 * 获取隐私模式回调
	 * @param mode 隐私模式
	 */
    public void getPrivateModeCallback(boolean isSuccess, int mode);

}
