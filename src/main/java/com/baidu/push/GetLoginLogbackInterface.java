/*
 * The get call delivers the fetched LoginBean with its outcome flag, while the set call only
 * reports the outcome.
 */
package com.baidu.push;

import com.sylato.bean.LoginBean;

/**
 * Results of the login log requests.
 */
public interface GetLoginLogbackInterface {

	public void GetLoginBeancallback(LoginBean GetBean, boolean ret);

	public void SetLoginBeancallback(boolean ret);
}
