/*
 * Stand-in for the Baidu Cloud Push client (the SDK can't be had): startWork binds the app to the
 * push service with its API key, and the service answers on the app's receiver with onBind.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	/** The API key the app started work with; null while it hasn't. */
	public static String sApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		sApiKey = apiKey;
		// Answers onBind at once with null ids, unlike the real service.
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName()).putExtra("method", "onBind"));
	}
}
