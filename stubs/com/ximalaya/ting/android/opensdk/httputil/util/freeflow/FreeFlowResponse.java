/*
 * Stand-in for the Ximalaya open SDK's record of a proxied request and its answer (the SDK can't
 * be had).
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import java.util.List;
import java.util.Map;

public class FreeFlowResponse {
	public String url;
	public String method;
	public int code;
	public Map<String, List<String>> requestHeaders;
	public Map<String, List<String>> responseHeaders;
}
