/*
 * Receives a HaichDeviceLogBean result together with its success flag.
 */
package com.baidu.push;

import com.sylato.bean.HaichDeviceLogBean;

public interface GetHaichLogbackInterface {

	public abstract void GetLoginBeancallback(HaichDeviceLogBean GetBean,boolean ret);

}
