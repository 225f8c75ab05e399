/*
 * Answers app-configuration questions by matching the application's version-name suffix against
 * fixed lists of values.
 */
package com.sylato.util;

import com.sylato.UbiaApplication;

/**
 * App 配置方法
 */
public class UIFuntionUtil {
	/**
	 * 当前版本是否需要私有视图
	 * @return true:需要，false:不需要
	 */
	public static boolean needPrivateView() {
		String NameSub = UbiaApplication.getInstance().getVersionNameSub();
		// A null or unlisted suffix gives false, since equals is called on the constant.
		return "13".equals(NameSub)
				|| "14".equals(NameSub)
				|| "28".equals(NameSub)
				|| "30".equals(NameSub)
				|| "16".equals(NameSub)
				|| "12".equals(NameSub)
				|| "20".equals(NameSub)
				|| "31".equals(NameSub);
	}

	/**
	 * 当前版本是否使用 Keeper 视图
	 * @return true:使用，false:不使用
	 */
	public static boolean useKeeperView() {
		String NameSub = UbiaApplication.getInstance().getVersionNameSub();
		// Every suffix accepted here is also accepted by needPrivateView, so the Keeper view
		// implies a private view.
		return "13".equals(NameSub)
				|| "14".equals(NameSub)
		|| "28".equals(NameSub);
	}
}
