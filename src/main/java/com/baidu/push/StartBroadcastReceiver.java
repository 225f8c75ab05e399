/*
 * When any broadcast arrives, it starts the push service class named below, inside this app's own
 * package. Any exception from building or starting it is swallowed, so the receiver never throws.
 */
package com.baidu.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.e("", "自启动>>>>>>>>>>>StartBroadcastReceiver");
			Intent serTHREADIntent = new Intent();
			serTHREADIntent.setComponent(new ComponentName(context.getPackageName(),
					"com.xiaomi.push.service.XMPushService"
			));
			context.startService(serTHREADIntent);
		} catch (Exception e) {

		}
	}
}
