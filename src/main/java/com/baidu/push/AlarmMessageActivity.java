/*
 * Shows a full-screen alarm dialog for one pushed AlarmMessage. onCreate finds the alarming device
 * or NVR channel in MainCameraFragment's device list, may start a looping alarm sound, fills in
 * the labels and wires three buttons. The seeJB and seeLV buttons open event playback or live view
 * for that device, and caneJB just dismisses. A background thread posts a counter to handler1
 * every 300 ms, so an ignored dialog closes itself. onDestroy releases any sound still playing,
 * and the static showMessage flag tells other code whether a dialog is up.
 */
package com.baidu.push;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.EventIpcShowUpActivity;
import com.sylato.EventShowUpActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.AlarmMessage;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public class AlarmMessageActivity extends Activity {
	/**
	 * True from onCreate until onDestroy of an instance, including one that finishes at once
	 * because no device matched.
	 */
	public static boolean showMessage = false;
	public static MainCameraFragment.DialogCallBack callBack;
	private ImageView alarmimage;
	private static final String TAG="AlarmMessageActivity";

	/**
	 * Loop condition of the ticker thread started in onCreate; each close path clears it so the
	 * thread stops after its current sleep.
	 */
	protected boolean isruning;
	private int alarmChannel;
	/**
	 * Read once at class load; onCreate reads it again and also mutes on the message's event
	 * notification flag.
	 */
	public static boolean Pushmute = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");
	public static int soundid = PreferenceUtil.getInstance().getInt("ALARMSOUND");
	/**
	 * Resolved in onCreate; a null result there ends the activity before any sound or view setup.
	 */
	private DeviceInfo deviceInfo;
	/**
	 * Created only when the alarm is not muted; whichever close path runs first releases it and
	 * sets it to null so later paths skip it.
	 */
	MediaPlayer alarmAudio;
	/**
	 * Nickname of the top-level device, shown in the NVR label when the alarm resolves to one of
	 * its channels.
	 */
	private String nvrName = "";
	/**
	 * Reads at most 50 rows of the device table in _id order and returns a DeviceInfo for the
	 * first row whose dev_uid equals uid, or null if none of those rows match. is_harassment 1
	 * becomes isPush false and any other value true. Columns 9 to 11 are read and discarded, and
	 * the cursor and database are closed before returning.
	 */
	private DeviceInfo findDeviceInfo(String uid){
		DeviceInfo devInFo = null;
		DatabaseManager mDbManager = new DatabaseManager(AlarmMessageActivity.this);
		SQLiteDatabase db1 = mDbManager.getReadableDatabase();
		// The LIMIT clause rides on the orderBy argument, so rows past the 50th by _id are never
		// examined.
		Cursor cursor1 = db1.query("device", new String[] { "_id",
				"dev_nickName", "dev_uid", "dev_name","dev_pwd", "view_acc", "view_pwd",
				"event_notification", "camera_channel", "snapshot",
				"ask_format_sdcard", "camera_public","is_harassment"}, null, null, null,
				null, "_id" + " LIMIT 50");
		while (cursor1.moveToNext()) {
			long _id = cursor1.getLong(0);
			String dev_nickName = cursor1.getString(1);
			String dev_uid = cursor1.getString(2);
			String view_acc = cursor1.getString(5);
			String view_pwd = cursor1.getString(6);
			int event_notification = cursor1.getInt(7);
			int camera_channel = cursor1.getInt(8);
			cursor1.getBlob(9);
			cursor1.getInt(10);
			cursor1.getInt(11);
			int is_harassment = cursor1.getInt(12);
			Log.v("deviceinfo", "isHarassment ="+is_harassment);
			boolean isPush=true;
			if (is_harassment==1)
			{
				isPush=false;
			}
			if (dev_uid.equals(uid)) {
				devInFo = new DeviceInfo(_id, dev_nickName, dev_uid, view_acc,
						view_pwd, event_notification, camera_channel, false,isPush);
				break;
			}
		}
		cursor1.close();
		db1.close();
		return devInFo;
	}
	/**
	 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone, building a new
	 * formatter on each call.
	 */
	public String getLocalTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(time);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		setTitle(R.string.text_alarm);
		isruning = true;
		showMessage = true;

		Intent intent = getIntent();
		AlarmMessage msg = (AlarmMessage) intent
				.getSerializableExtra("alarmMessage");
		if(deviceInfo==null){
			// When the UID is known, an NVR's child list is searched for the channel equal to
			// msg.alarmChn; with no match, or no child list, the top-level device is used. For
			// example, alarmChn 2 picks the child whose getiChannel() is 2.
			if(MainCameraFragment.CheckgetexistDevice(msg.getUid())){
				nvrName = MainCameraFragment.getexistDevice(msg.getUid()).nickName;
				List<DeviceInfo> nvrList=MainCameraFragment.getexistDevice(msg.getUid()).getNvrList();
				if(nvrList!=null&&nvrList.size()>0){
					for(int i=0;i<nvrList.size();i++){
						if(nvrList.get(i).getiChannel()==msg.alarmChn){
							deviceInfo= nvrList.get(i);
							break;
						}
					}
					if(deviceInfo==null){
						deviceInfo=MainCameraFragment.getexistDevice(msg.getUid());
					}
				}else{
					deviceInfo = MainCameraFragment.getexistDevice(msg.getUid());
				}

			}
		}
		// Unknown UID: close without sound or UI; onDestroy still resets showMessage.
		if (deviceInfo==null){
			finish();
			return ;
		}

		Pushmute = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");
		Log.v("deviceinfo", "alarmMessage.getEventNotification() ="+msg.getEventNotification()+" getAlarmarea ="+msg.getAlarmarea()+
				" getAlarmsensor ="+msg.getAlarmsensor()+"   name="+msg.getAlarminfo());
		// Mute on, or notification values 0 and 2, mean silent; every other value rings.
		if (!Pushmute && msg.getEventNotification() != 0 && msg.getEventNotification() != 2)
		{
			Pushmute=false;
		}
		else
		{
			Pushmute=true;
		}
		soundid = PreferenceUtil.getInstance().getInt("ALARMSOUND");
		if (!Pushmute)
		{
			// Version suffix 13 selects the keeper_carina sound and any other suffix the dee
			// sound; looping means it plays until a close path releases it.
			if(UbiaApplication.getInstance().getVersionNameSub().equals("13"))
			{
				alarmAudio =MediaPlayer.create(this, R.raw.keeper_carina);
			}
			else
			{
				alarmAudio =MediaPlayer.create(this, R.raw.dee);
			}

			alarmAudio.setLooping(true);
			alarmAudio.start();
		}
		String alarmMsg ;
		long t = System.currentTimeMillis();

		alarmMsg = deviceInfo.nickName
				+ "\n" + DateUtils.formatToNormalStyle(t);
		AlwaysMarqueeTextView alarmName = (AlwaysMarqueeTextView) findViewById(R.id.alarmName);

		// NVR channel: the main label shows the NVR name and the child label the channel, so
		// nickName Cam on channel 3 gives Cam(<channel text>3).
		if (deviceInfo.isNvr) {

			alarmName.setText(getText(R.string.camera_NVR) + " :"+nvrName);

			AlwaysMarqueeTextView alarm_Cahnnel_Name=(AlwaysMarqueeTextView)findViewById(R.id.alarm_child_tv);

			alarm_Cahnnel_Name.setText(deviceInfo.nickName+ "("+getString(R.string.setting_channel_tx)+deviceInfo.getiChannel()+")");
		}
		else
		{
			alarmName.setText(getText(R.string.camera_IPC) + " :"+deviceInfo.nickName);
		}
		alarmimage = (ImageView) findViewById(R.id.alarmimage);

		TextView alarmType = (TextView) findViewById(R.id.alarmType);
		alarmType.setText(getText(R.string.txtEventType) + " "
				+ (msg.getAlarminfo()));
		TextView alarmAreaName = (TextView) findViewById(R.id.alarmAreaName);
		TextView alarmSensorName = (TextView) findViewById(R.id.alarmSensorName);
		// For version suffix 23 or 29, area and sensor are joined in one view with three spaces
		// between them, so Door and PIR give Door   PIR. The sensor view is always hidden here,
		// and the area view is hidden when it has nothing to show.
		if (UbiaApplication.getInstance().getVersionNameSub().equals("23")||UbiaApplication.getInstance().getVersionNameSub().equals("29"))
		{
			((AlwaysMarqueeTextView)findViewById(R.id.alarm_child_tv)).setVisibility(deviceInfo.isNvr ? View.VISIBLE : View.GONE);
			String alarmnameAll="";
			String alarmarea =msg.getAlarmarea();
			String alarmsensor =msg.getAlarmsensor();
			if (alarmarea != null)
				alarmnameAll += "" +alarmarea ;
			if (alarmsensor != null)
				alarmnameAll += "   " +alarmsensor ;
			if (!alarmnameAll.equals("")) {
				alarmAreaName.setText(alarmnameAll);
			}else
			{alarmAreaName.setVisibility(View.GONE);}
			alarmSensorName.setVisibility(View.GONE);
			if (msg.getAlarmsensor() != null && msg.getAlarmsensor().trim().equals("")
					&& msg.getAlarmarea() != null && msg.getAlarmarea().trim().equals(""))
			{
				alarmAreaName.setVisibility(View.GONE);
			}

		}
		else

		{
			((AlwaysMarqueeTextView)findViewById(R.id.alarm_child_tv)).setVisibility(deviceInfo.isNvr ? View.VISIBLE : View.GONE);

		// Other versions get separate labelled views, each hidden when its value is null or blank.
		alarmAreaName.setText(getText(R.string.txtEventAlarmArea) + " "
				+ (msg.getAlarmarea()));
		alarmSensorName.setText(getText(R.string.txtEventSensorArea) + " "
				+ (msg.getAlarmsensor()));
			if (msg.getAlarmarea() == null
					|| (msg.getAlarmarea() != null && msg.getAlarmarea()
						.trim().equals(""))) {
				alarmAreaName.setVisibility(View.GONE);
			} else {
				alarmAreaName.setVisibility(View.VISIBLE);
			}
			if (msg.getAlarmsensor() == null
					|| (msg.getAlarmsensor() != null && msg.getAlarmsensor()
							.trim().equals(""))) {
				alarmSensorName.setVisibility(View.GONE);
			} else {
				alarmSensorName.setVisibility(View.VISIBLE);
			}
		}
		// Event types 1 and 43 show neither area nor sensor, whatever the branch above set.
		if (msg.getEventtype() == 1 || msg.getEventtype() == 43)
		{
			alarmAreaName.setVisibility(View.GONE);
			alarmSensorName.setVisibility(View.GONE);
		}




		// These checks run after both branches and can only hide views. The area view goes when
		// the sensor is null or the area is blank; the sensor view goes when the area is null or
		// the sensor is blank.
		if(msg.getAlarmsensor()==null||
				(msg.getAlarmarea()!=null&&msg.getAlarmarea().trim().equals("")))
		{

			alarmAreaName.setVisibility(View.GONE);

		}

		if(msg.getAlarmarea()==null||
				(msg.getAlarmsensor()!=null&&msg.getAlarmsensor().trim().equals("")))
		{

			alarmSensorName.setVisibility(View.GONE);

		}

		final Button seeJB = (Button) findViewById(R.id.seeJB);
		seeJB.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Opens a session for the device's channel, then starts the event view, in its NVR
				// or IPC variant, with the device's credentials and channel. Audio is released
				// only when not muted, which is the only case where it was created. Clearing
				// isruning stops the ticker before finish.
				MainCameraFragment.channelManagement.creatSessionChannel(
						deviceInfo.UID, deviceInfo.getiChannel(), deviceInfo.getiChannel());
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				bundle.putString("dev_uuid", deviceInfo.UUID);
				bundle.putString("dev_uid", deviceInfo.UID);
				bundle.putString("dev_nickName", deviceInfo.nickName);
				bundle.putString("view_acc", deviceInfo.viewAccount);
				bundle.putString("view_pwd", deviceInfo.viewPassword);
				bundle.putInt("camera_channel", deviceInfo.channelIndex);
				bundle.putInt("nvrChannel", deviceInfo.getiChannel());
				bundle.putInt("nvrConversionChannel", deviceInfo.getiChannel());
				bundle.putBoolean("isLive", true);
				intent.putExtras(bundle);


				intent.setClass(AlarmMessageActivity.this,
						deviceInfo.isNvr ? EventShowUpActivity.class : EventIpcShowUpActivity.class);
				AlarmMessageActivity.this.startActivity(intent);

				if (alarmAudio != null && !Pushmute) {
					alarmAudio.release();
					alarmAudio = null;
				}
				isruning = false;
				finish();
				overridePendingTransition(0, 0);

			};

		});

		// Messages with sdSize 0 hide the seeJB button and fgview, leaving only live view and
		// dismiss.
		if (msg.sdSize == 0) {
			findViewById(R.id.seeJB).setVisibility(View.GONE);
			findViewById(R.id.fgview).setVisibility(View.GONE);
			seeJB.setVisibility(View.GONE);
		} else {
			findViewById(R.id.seeJB).setVisibility(View.VISIBLE);
			seeJB.setVisibility(View.VISIBLE);
			findViewById(R.id.fgview).setVisibility(View.VISIBLE);
		}


		Button seeLV = (Button) findViewById(R.id.seeLV);

		seeLV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same session setup as seeJB, but opens live view and passes conn_status instead
                // of nvrConversionChannel and isLive.
                MainCameraFragment.channelManagement.creatSessionChannel(
                        deviceInfo.UID, deviceInfo.getiChannel(), deviceInfo.getiChannel());
                Bundle bundle;
                Intent intent;
                bundle = new Bundle();
                bundle.putString("dev_uid", deviceInfo.UID);
                bundle.putString("dev_uuid", deviceInfo.UUID);
                bundle.putString("dev_nickName", deviceInfo.nickName);
                bundle.putString("conn_status", deviceInfo.Status);
                bundle.putString("view_acc", deviceInfo.viewAccount);
                bundle.putString("view_pwd", deviceInfo.viewPassword);
                bundle.putInt("camera_channel", deviceInfo.channelIndex);
                bundle.putInt("nvrChannel", deviceInfo.getiChannel());
                intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(AlarmMessageActivity.this,
                        deviceInfo.isNvr ? LiveViewYLianNvrActivity.class : LiveViewYLianIPCActivity.class);
                AlarmMessageActivity.this.startActivity(intent);
                if (alarmAudio != null) {
                    alarmAudio.release();
                    alarmAudio = null;
                }
                isruning = false;
                finish();
                overridePendingTransition(0, 0);

			}

		});
		Button caneJB = (Button) findViewById(R.id.caneJB);

		caneJB.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Dismiss only: stop the sound, stop the ticker and close without animation.
				if (alarmAudio != null) {
					alarmAudio.release();
					alarmAudio = null;
				}
				isruning = false;
				finish();
				overridePendingTransition(0, 0);

			};

		});



		// Ticks every 300 ms; the handler closes the dialog on the 20th tick
		new Thread() {
			public void run() {

				// i becomes message.what, so the message with what 20 goes out after 20 sleeps,
				// about 6 seconds after onCreate, unless a button clears isruning first.
				int i = 0;
				while (isruning) {
					Message message = new Message();
					message.what = i++;
					handler1.sendMessage(message);
					try {
						Thread.sleep(300);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}.start();

	}


	/**
	 * Runs on the thread that built the activity, so finish is called from there. Only what 20
	 * acts; other values are just logged. It does not release alarmAudio itself; onDestroy does.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {

				Log.v("deviceinfo", "what =" + msg.what);

				switch (msg.what) {
				case 20:
					isruning = false;
					finish();
					overridePendingTransition(0, 0);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Releases any sound still held, as after the timeout close, and marks that no dialog is
	 * showing.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (alarmAudio != null) {
			alarmAudio.release();
			alarmAudio = null;
		}
		showMessage = false;
	}

	/**
	 * Back is consumed, so the dialog closes only through its buttons or the timeout.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
