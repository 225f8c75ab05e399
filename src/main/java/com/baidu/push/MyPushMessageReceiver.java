/*
 * Receives push-service callbacks. A pass-through message is parsed as alarm JSON and turned into
 * an AlarmMessage, using a localized event text from getEventType and the device's notification
 * setting. It is then handed to alarmInfoCallBack, which opens AlarmMessageActivity in a new task.
 * Bind, unbind and tag callbacks only log their results, and updateContent appends each one,
 * stamped with the time of day, to the shared Utils.logStringCache text; a successful unbind also
 * clears the bind flag through Utils.setBind.
 */
package com.baidu.push;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.bean.AlarmMessage;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息的广播receiver: an alarm message opens the alarm screen; the other callbacks are logged.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/* TAG用来过滤LOG的 */
	public static final String TAG2 = "MyPushMessageReceiver";
	/**
	 * Taken from the class, so it gives the same text as TAG2.
	 */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();
	AlertDialog.Builder builder;

	/**
	 * 警告等级 normal，或者是emergenry
	 * 
	 * 正常报警
	 */
	private static final int NORMAL_SENSOR_ALARM = 2;
	/**
	 * SOS 紧急报警
	 */
	private static final int EMERAGENCY_SOS_ALARM = 18;

	private DataBaseHelper helper = null;

	/**
	 * 根据报警类型返回对应的描述文字
	 * 
	 * @param alarmType
	 *            警告类型
	 * @return 描述文字，未知类型返回 "unknow"
	 */
	public static final String getEventType(Context context, int alarmType,
			boolean connection) {
		// Types without a case, e.g. 7, keep "unknow". Types 2 and 3 share the IO-alarm text, and
		// 38 and 40 share the auxiliary-sensor text; each text is read from the given context's
		// resources.
		String tmp = "unknow";
		switch (alarmType) {
		case 0:// 全程录像
			tmp = context.getText(R.string.evttype_fulltime_recording).toString();
			break;
		case 2:// 普通IO 报警
		case 3:
			tmp = context.getText(R.string.evttype_io_alarm).toString();
			break;
		case 4:// 移动侦测
			tmp = context.getText(R.string.evttype_motion_pass).toString();
			break;
		case 5:// 视频恢复
			tmp = context.getText(R.string.evttype_video_resume).toString();
			break;
		case 6:
			tmp = context.getText(R.string.evttype_io_alarm_pass).toString();
			break;
		case 16:
			tmp = context.getText(R.string.evttype_expt_reboot).toString();
			break;
		case 17:// SD卡故障
			tmp = context.getText(R.string.evttype_sd_fault).toString();
			break;
		case 18:// EMERGENCY ALARM
			tmp = context.getText(R.string.emergencyalarm).toString();
			break;
		case 38:// 辅助传感器被激活:
			tmp = context.getText(R.string.Aux_sensor_was_detected).toString();
			break;
		case 39:// 寻呼按钮被按下:
			tmp = context.getText(R.string.Page_button_was_pressed).toString();
			break;
		case 40:// 辅助传感器被激活:
			tmp = context.getText(R.string.Aux_sensor_was_detected).toString();
			break;
		case 41:// 接触传感器被激活
			tmp = context.getText(R.string.Contact_sensor_was_opened).toString();
			break;
		case 42: // 接触传感器被关闭
			tmp = context.getText(R.string.Contact_sensor_was_closed).toString();
			break;
		case 43:// 运动被侦测到
			tmp = context.getText(R.string.Motion_was_detected).toString();
			break;
		case 44:// 被动红外线探测
			tmp = context.getText(R.string.txtPIR).toString();
			break;
		default:
			tmp = "unknow";

			break;
		}
		return tmp;
	}

	private boolean isRunningForeground (Context context)
	{
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is checked: the app counts as foreground when that task's top
		// activity belongs to the package of UbiaApplication's context.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(UbiaApplication.getInstance().getApplicationContext().getPackageName()))
		{
			return true;
		}

		return false;
	}
	/**
	 * 更新Content
	 * 
	 * @param context
	 * @param content
	 */
	private void updateContent(Context context, String content) {
		Log.d(TAG, "updateContent");
		String logText = "";
		logText += Utils.logStringCache;
		// The newline goes in only between entries, so the first entry has no leading blank line.
		if (!logText.equals("")) {
			logText += "\n";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(
				"HH-mm-ss");
		// An entry reads like "14-05-09: onBind errorCode=0 ...", with hyphens rather than colons
		// in the time of day.
		logText += sdf.format(new java.util.Date()) + ": ";
		logText += content;
		// Stored back into a static field, so entries build up across receiver instances and
		// callbacks.
		Utils.logStringCache = logText;
		Log.d(TAG, logText);
	}

	/**
	 * 字符串转时间类型
	 * 
	 * @param strTime
	 *            格式化的字符串时间
	 * @return date 时间类型
	 */
	public Date StrToDate(String strTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Starts as the current time, so unparseable or null input returns now instead of null;
		// the error is only printed.
		Date date = new Date();
		if (formatter != null) {
			try {
				date = formatter.parse(strTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 时间装字符串
	 * 
	 * @param date
	 *            时间类型
	 * @return strTime 格式化的字符串时间
	 */
	public String DateToStr(Date date) {

		// A new formatter is made on each call because SimpleDateFormat keeps mutable state and
		// cannot be shared between threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return format.format(date);
	}
	public void alarmInfoCallBack(
			Context context,AlarmMessage alarmMessage) {

			Intent intent2 = new Intent(context, AlarmMessageActivity.class).putExtra(
					"alarmMessage", alarmMessage);
			intent2.setClass(
					context, AlarmMessageActivity.class);
			intent2.putExtra("alarmMessage",
					alarmMessage);
			// Needed because a receiver's context is not an Activity; starting an activity from it
			// without a new task throws at runtime.
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context
					.startActivity(intent2);
			Log.d("MyPushMessageReceiver",
					"alarmInfoCallBack  ,context ="
							+ context);

	}

	/**
	 * 接收透传消息的函数。An alarm comes as JSON: the device's "uid", the event "type", the NVR
	 * "channel", "time", the sensor's "area" and "sensor", and "sdSize" (0: nothing recorded).
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		try {
			// uid and type are required: getString and getInt throw JSONException when either is
			// missing, which is caught below, so no alarm screen opens.
			JSONObject json = new JSONObject(message);
			String uid = json.getString("uid");
			int type = json.getInt("type");
			// An unknown uid gives null, and the alarm then carries 0 as its notification setting.
			DeviceInfo device = MainCameraFragment.getexistDevice(uid);
			// Missing time becomes an empty string, missing area or sensor becomes null, and
			// missing channel becomes 0.
			AlarmMessage alarmMessage = new AlarmMessage(getEventType(context, type, false), uid, json.optString("time"),
					device == null ? 0 : device.EventNotification, json.optString("area", null),
					json.optString("sensor", null), type, json.optInt("channel"));
			// Missing sdSize becomes 0.
			alarmMessage.sdSize = json.optInt("sdSize");
			alarmInfoCallBack(context, alarmMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description,
			String customContentString) {
		// Arrived notifications are only logged at verbose level and are not added to the cache.
		Log.v("deviceinfo", "onMessage(Context context, String message  String customContentString) message rg1 ="+title+"       arg2="+description+"   arg3="+customContentString);
	}

	/**
	 * 接收通知点击的函数。
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			// Malformed custom content is caught and printed; the click is still logged and cached
			// below.
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(context, notifyString);
	}

	/**
	 * setTags() 的回调函数。
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// updateContent logs the whole accumulated cache, not just this entry.
		updateContent(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		updateContent(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String tag = "onListTags";

        // Only the callback name is logged; the tags and error code are neither logged nor cached.
        Log.d("MyPushMessageReceiver", tag);
	}

	/**
	 * 解绑的回调函数。
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);
		// errorCode 0 means the unbind succeeded, and only then is the stored bind flag cleared;
		// the result is cached either way.
		if (errorCode == 0) {
			// 解绑定成功
			Utils.setBind(context, false);
		}
		updateContent(context, responseString);
	}

	/**
	 * 绑定的回调函数。
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		// Success is only logged here; this callback sets no bind flag.
		if (errorCode == 0) {
			// 绑定成功

			Log.d(TAG, "绑定成功");
		}
		updateContent(context, responseString);
	}
}
