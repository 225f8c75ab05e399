/*
 * Stand-in for the Baidu Cloud Push client's receiver (the SDK can't be had). The push service
 * sends the app a broadcast with this action; its "method" extra names the callback and the other
 * extras carry that callback's arguments. Nothing reaches an app that hasn't started work, and a
 * message or notification reaches it only inside the hours it accepts pushes in (set through the
 * Xiaomi client, as the app sets them).
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Calendar;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.baidu.android.pushservice.action.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PushManager.sApiKey == null) {
			return;
		}
		String method = intent.getStringExtra("method");
		// Messages and notifications outside the Xiaomi accept time are dropped here; the Baidu
		// SDK takes no such setting from the Xiaomi client.
		if (("onMessage".equals(method) || "onNotificationArrived".equals(method)) && !accepted()) {
			return;
		}
		int errorCode = intent.getIntExtra("error_code", 0);
		String requestId = intent.getStringExtra("request_id");
		String custom = intent.getStringExtra("custom_content");
		List<String> tags = intent.getStringArrayListExtra("tags");
		List<String> failTags = intent.getStringArrayListExtra("fail_tags");
		if ("onBind".equals(method)) {
			onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
					intent.getStringExtra("channel_id"), requestId);
		} else if ("onUnbind".equals(method)) {
			onUnbind(context, errorCode, requestId);
		} else if ("onSetTags".equals(method)) {
			onSetTags(context, errorCode, tags, failTags, requestId);
		} else if ("onDelTags".equals(method)) {
			onDelTags(context, errorCode, tags, failTags, requestId);
		} else if ("onListTags".equals(method)) {
			onListTags(context, errorCode, tags, requestId);
		} else if ("onMessage".equals(method)) {
			onMessage(context, intent.getStringExtra("message"), custom);
		} else if ("onNotificationArrived".equals(method)) {
			onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
		} else if ("onNotificationClicked".equals(method)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
		}
	}

	/** Whether now lies in the accept time, from its start to its end, across midnight if it ends earlier. */
	private static boolean accepted() {
		int[] time = MiPushClient.sAcceptTime;
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int start = time[0] * 60 + time[1];
		int end = time[2] * 60 + time[3];
		return start <= end ? start <= minute && minute <= end : minute >= start || minute <= end;
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
