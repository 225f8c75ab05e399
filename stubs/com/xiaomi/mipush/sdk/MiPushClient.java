/*
 * Stand-in for the Xiaomi push client: keeps the app's push registration, its user accounts (the
 * tags pushes are addressed to) and the hours it accepts pushes in, in this process.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
	private static final List<String> sAccounts = new ArrayList<String>();
	/** The app id the app registered with; null while it isn't. */
	public static String sAppId;
	/** Start hour and minute, end hour and minute of the hours pushes are accepted in. */
	public static int[] sAcceptTime = { 0, 0, 23, 59 };

	/**
	 * Only keeps appId, ignoring appKey; the Xiaomi SDK registers with its servers and reports the
	 * result to the app's push receiver.
	 */
	public static synchronized void registerPush(Context context, String appId, String appKey) {
		sAppId = appId;
	}

	public static synchronized void setUserAccount(Context context, String account, String category) {
		if (!sAccounts.contains(account)) {
			sAccounts.add(account);
		}
	}

	public static synchronized void unsetUserAccount(Context context, String account, String category) {
		sAccounts.remove(account);
	}

	public static synchronized List<String> getAllUserAccount(Context context) {
		return new ArrayList<String>(sAccounts);
	}

	public static synchronized void unregisterPush(Context context) {
		sAppId = null;
		sAccounts.clear();
	}

	/** Pushes are accepted all day again. */
	public static synchronized void resumePush(Context context, String category) {
		sAcceptTime = new int[] { 0, 0, 23, 59 };
	}

	public static synchronized void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
		sAcceptTime = new int[] { startHour, startMin, endHour, endMin };
	}
}
