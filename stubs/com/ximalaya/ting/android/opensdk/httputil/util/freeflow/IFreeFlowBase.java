/*
 * Stand-in for the Ximalaya open SDK's carrier data-plan proxy interface (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.util.Map;

public interface IFreeFlowBase {
	Config createConfig();

	Map<String, String> getHeader(FreeFlowResponse response);
}
