/*
 * Stand-in for the Ximalaya open SDK's HTTP settings (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.httputil;

public class Config {
	public boolean useProxy;
	public String proxyHost;
	public int proxyPort;
	public int httpsProxyPort;
	public int connectionTimeOut;
	public int readTimeOut;
	public int writeTimeOut;
	public int mobileNetworkType;
}
