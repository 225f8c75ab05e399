/*
 * A listener implements all four methods, and each call hands it the outcome of one kind of device
 * network request.
 */
package com.baidu.push;

import com.sylato.bean.DevIpInfo;

/**
 * Results of the device network requests.
 */
public interface DevIpAddressInterface {

	public void getDevIpAddress(boolean ret, String uid);

	public void getDevIpAndType(DevIpInfo devIpInfo);

	public void setNetWorkInfo(boolean ret);

	public void getNetGateLastUpdateState(boolean reqSuccess, boolean updateSuccess);
}
