/*
 * Stand-in for the Ximalaya open SDK's BaseUtil (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class BaseUtil {
	/** Whether this process is the app's main one (named as the package). */
	public static boolean isMainProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return context.getPackageName().equals(info.processName);
			}
		}
		return false;
	}
}
