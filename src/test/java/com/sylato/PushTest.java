/*
 * Drives alarm pushes through the push receiver and checks the alarm screen they open, the screens
 * it leads to, push registration and quiet hours. Each test starts from AppProcess.fresh with
 * storage mounted, a MediaStore provider registered and a fixed media length so the ring tone can
 * play. The home helper adds one device to the database, creates a StandInDevice with the same uid
 * and password, and launches MainActivity. The push helper sends the receiver's broadcast with a
 * JSON message and builds the AlarmMessageActivity it starts. Any device created by home is
 * dropped after the test.
 */
package com.sylato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.push.AlarmMessageActivity;
import com.findcam.findcam.R;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.SettingsFragmentActivity;
import com.sylato.util.PreferenceUtil;
import com.sylato.widget.DatePiView;
import com.tutk.IOTC.LiveViewTest;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.AlarmPushManagementActivity;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Alarm pushes from the push service, the alarm screen they open, and quiet hours. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Uids of the two devices: CAMERA is added as a camera and NVR as an NVR.
	 */
	private static final String CAMERA = "FCAMIPC0000000000001";
	private static final String NVR = "FCAMNVR0000000000001";
	private MainActivity mHome;
	/**
	 * Set by home and dropped after each test; it is null only if home was never reached.
	 */
	private StandInDevice mDevice;

	@Before
	public void start() {
		AppProcess.fresh();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Calls to the MediaStore authority during a test go to
		// LiveViewTest.MediaStoreOfOldPhones.
		Robolectric.setupContentProvider(LiveViewTest.MediaStoreOfOldPhones.class, MediaStore.AUTHORITY);
		// the alarm's ring tone
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every media source reports a 2000 ms length and a preparation delay of 0.
				return new ShadowMediaPlayer.MediaInfo(2000, 0);
			}
		});
	}

	/** The device's video thread outlives the test: it stops sending when the test ends. */
	@After
	public void stopTheVideo() {
		if (mDevice != null) {
			mDevice.drop();
		}
	}

	/** A device in the app's list (event notification 0: quiet, 3: sound; alarms on 1), then the home screen. */
	private void home(String uid, boolean nvr, int notification, int alarmsOn) throws Exception {
		// The device's password, 123456, is the same as the one stored in the database. The name
		// is Shop for an NVR and Door for a camera, and the alarm titles are asserted against
		// these names.
		mDevice = new StandInDevice(uid, "123456", nvr);
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice(nvr ? "Shop" : "Door", uid, "", "", "admin",
				"123456", notification, 0, alarmsOn, 0, 0, 4, nvr ? 0 : 1, 0, 0);
		mHome = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
	}

	/** The push service delivers an alarm; returns the alarm screen it opens. */
	private AlarmMessageActivity push(String message) {
		// The broadcast carries the receiver's action with method onMessage. Idling the main
		// looper runs the receiver before started activities are read.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION)
				.putExtra("method", "onMessage").putExtra("message", message));
		shadowOf(Looper.getMainLooper()).idle();
		Intent alarm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Every push passed here must start the alarm screen, even one for an unknown uid; if
		// nothing starts, alarm is null and getComponent throws.
		assertEquals(AlarmMessageActivity.class.getName(), alarm.getComponent().getClassName());
		return Robolectric.buildActivity(AlarmMessageActivity.class, alarm).setup().get();
	}

	private static MediaPlayer ring(AlarmMessageActivity alarm) throws Exception {
		// Reads the private player field by reflection; it is null when the alarm screen created
		// no ring.
		Field player = AlarmMessageActivity.class.getDeclaredField("alarmAudio");
		player.setAccessible(true);
		return (MediaPlayer) player.get(alarm);
	}

	/**
	 * Looks the id up from the window's decor view, so any view in the activity's window can be
	 * found.
	 */
	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a button that opens a screen: the screen's intent. */
	private static Intent open(Activity from, int id, Class<?> screen) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The screen that opened the next one must be finishing, so each alarm screen can be used
		// for only one button.
		assertTrue(from.isFinishing());
		return next;
	}

	@Test
	public void theAppRegistersAtStartAndTagsTheDevicesWithAlarmsOn() throws Exception {
		// Yard is added with alarms off (0), before home adds CAMERA with alarms on (1), so only
		// CAMERA may be tagged.
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Yard", "FCAMIPC0000000000002", "", "", "admin",
				"123456", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		home(CAMERA, false, 3, 1);
		// Non-null keys show that both push clients were initialised during the launch.
		assertNotNull(PushManager.sApiKey);
		assertNotNull(MiPushClient.sAppId);
		List<String> tags = MiPushClient.getAllUserAccount(mHome);
		assertTrue(tags.contains(CAMERA));
		assertFalse(tags.contains("FCAMIPC0000000000002"));
	}

	@Test
	public void aCamerasAlarmRingsAndOffersItsLiveViewAndPlayback() throws Exception {
		home(CAMERA, false, 3, 0);
		// Type 4 is shown as the motion event text. The sdSize field is present, and notification
		// level 3 means the alarm rings.
		AlarmMessageActivity alarm = push("{\"uid\":\"" + CAMERA + "\",\"type\":4,\"sdSize\":1}");
		assertEquals(alarm.getString(R.string.camera_IPC) + " :Door", text(alarm, R.id.alarmName));
		assertEquals(alarm.getString(R.string.txtEventType) + " " + alarm.getString(R.string.evttype_motion_pass),
				text(alarm, R.id.alarmType));
		assertTrue(ring(alarm).isPlaying());
		Intent live = open(alarm, R.id.seeLV, LiveViewYLianIPCActivity.class);
		assertEquals(CAMERA, live.getStringExtra("dev_uid"));
		Activity view = Robolectric.buildActivity(LiveViewYLianIPCActivity.class, live).setup().get();
		AppProcess.settle();
		assertEquals("Door", text(view, R.id.title));

		// A second push is needed because the first alarm screen finished when live view opened.
		alarm = push("{\"uid\":\"" + CAMERA + "\",\"type\":4,\"sdSize\":1}");
		Intent events = open(alarm, R.id.seeJB, EventIpcShowUpActivity.class);
		EventIpcShowUpActivity playback = Robolectric.buildActivity(EventIpcShowUpActivity.class, events).setup().get();
		AppProcess.settle();
		// its filter opens, for this camera's records
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		filter.findViewById(R.id.tv_confirm).performClick();
		AppProcess.settle();
		assertTrue(((ListView) playback.findViewById(R.id.lstEventList)).getAdapter().getCount() > 0);
	}

	@Test
	public void anNvrChannelsAlarmOpensThatChannelLiveAndItsPlayback() throws Exception {
		home(NVR, true, 3, 0);
		// The push names channel 2 of the NVR, and both the live view and the playback intents
		// must carry it as nvrChannel.
		AlarmMessageActivity alarm = push("{\"uid\":\"" + NVR + "\",\"type\":4,\"channel\":2,\"sdSize\":1}");
		assertEquals(alarm.getString(R.string.camera_NVR) + " :Shop", text(alarm, R.id.alarmName));
		assertEquals(View.VISIBLE, alarm.findViewById(R.id.alarm_child_tv).getVisibility());
		// The child label joins the channel name Hall with the channel word and the number, giving
		// "Hall(<channel word>2)".
		assertEquals("Hall(" + alarm.getString(R.string.setting_channel_tx) + "2)", text(alarm, R.id.alarm_child_tv));
		Intent live = open(alarm, R.id.seeLV, LiveViewYLianNvrActivity.class);
		assertEquals(2, live.getIntExtra("nvrChannel", -1));
		ActivityController<LiveViewYLianNvrActivity> view = Robolectric.buildActivity(LiveViewYLianNvrActivity.class, live).setup();
		AppProcess.settle();
		assertEquals("Hall", text(view.get(), R.id.title));
		// The live view is taken through pause, stop and destroy before the next push opens
		// another screen.
		view.pause().stop().destroy();

		alarm = push("{\"uid\":\"" + NVR + "\",\"type\":4,\"channel\":2,\"sdSize\":1}");
		Intent events = open(alarm, R.id.seeJB, EventShowUpActivity.class);
		assertEquals(2, events.getIntExtra("nvrChannel", -1));
		ActivityController<EventShowUpActivity> controller = Robolectric.buildActivity(EventShowUpActivity.class, events).setup();
		EventShowUpActivity playback = controller.get();
		AppProcess.settle();
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		filter.findViewById(R.id.tv_confirm).performClick();
		AppProcess.settle();
		ListView records = (ListView) playback.findViewById(R.id.lstEventList);
		assertTrue(records.getAdapter().getCount() > 0);
		// The first record is labelled with channel 2 only.
		assertEquals("(" + playback.getString(R.string.setting_channel_tx) + "2)", text(records.getChildAt(0), R.id.tv_device_name));
		// played, then turned to full screen: it keeps playing
		records.performItemClick(records.getChildAt(0), 0, 0);
		// Waits until playback has passed 00:00:00, then rotates to landscape through a
		// configuration change. The second wait must return a later time, which shows playback
		// went on after the rotation.
		String time = playing(playback, "00:00:00");
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertNotEquals(time, playing(playback, time));
	}

	/** The time the playback shows once it has passed the given one. */
	private static String playing(Activity screen, String after) throws Exception {
		for (int i = 0; i < 10 && text(screen, R.id.nowTime).compareTo(after) <= 0; i++) {
			AppProcess.settle();
		}
		return text(screen, R.id.nowTime);
	}

	@Test
	public void aMutedDeviceDoesNotRingAndPlaybackNeedsARecording() throws Exception {
		// Notification level 0 gives no ring. The message also has no sdSize, so the playback
		// button is hidden while live view stays.
		home(CAMERA, false, 0, 0);
		AlarmMessageActivity alarm = push("{\"uid\":\"" + CAMERA + "\",\"type\":4}");
		assertNull(ring(alarm));
		assertEquals(View.GONE, alarm.findViewById(R.id.seeJB).getVisibility());
		assertEquals(View.VISIBLE, alarm.findViewById(R.id.seeLV).getVisibility());
	}

	@Test
	public void aContactSensorClosingIsToldAsClosed() throws Exception {
		home(CAMERA, false, 0, 0);
		// The alarm text for type 42 must be the contact-sensor-closed string.
		AlarmMessageActivity alarm = push("{\"uid\":\"" + CAMERA + "\",\"type\":42}");
		assertEquals(alarm.getString(R.string.txtEventType) + " " + alarm.getString(R.string.Contact_sensor_was_closed),
				text(alarm, R.id.alarmType));
	}

	@Test
	public void withPushesMutedInTheAppSettingsAnAlarmShowsWithoutRinging() throws Exception {
		home(CAMERA, false, 3, 0);
		mHome.findViewById(R.id.left_ll).performClick();
		mHome.findViewById(R.id.velbevo_more).performClick();
		// Idling after the More tap lets the More page appear before its account settings row is
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();
		mHome.findViewById(R.id.rlAccountSetting).performClick();
		Activity settings = Robolectric.buildActivity(SettingsFragmentActivity.class,
				shadowOf(mHome).getNextStartedActivity()).setup().get();
		// The mute switch is set before the push arrives, so the alarm still shows its title but
		// has no player.
		settings.findViewById(R.id.menu_muteswitch).performClick();
		AlarmMessageActivity alarm = push("{\"uid\":\"" + CAMERA + "\",\"type\":4,\"sdSize\":1}");
		assertEquals(alarm.getString(R.string.camera_IPC) + " :Door", text(alarm, R.id.alarmName));
		assertNull(ring(alarm));
	}

	@Test
	public void aPushInQuietHoursIsNotShown() throws Exception {
		// quiet from the hour before this one to the end of the next
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME", String.format("%02d:00", (hour + 23) % 24));
		PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME", String.format("%02d:59", (hour + 1) % 24));
		home(CAMERA, false, 3, 0);
		mHome.findViewById(R.id.left_ll).performClick();
		mHome.findViewById(R.id.velbevo_alerm_push).performClick();
		// The tap on dont_disturb_rl turns quiet hours on before the push is sent.
		Robolectric.buildActivity(AlarmPushManagementActivity.class, shadowOf(mHome).getNextStartedActivity()).setup().get()
				.findViewById(R.id.dont_disturb_rl).performClick();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION)
				.putExtra("method", "onMessage").putExtra("message", "{\"uid\":\"" + CAMERA + "\",\"type\":4}"));
		shadowOf(Looper.getMainLooper()).idle();
		// The push is sent directly rather than through push, because no alarm screen may start.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void anAlarmOfADeviceNotInTheListIsDropped() throws Exception {
		home(CAMERA, false, 3, 0);
		// For an unknown uid the alarm screen still starts, but it finishes itself at once and
		// never rings.
		AlarmMessageActivity alarm = push("{\"uid\":\"FCAMIPC0000000000099\",\"type\":4,\"sdSize\":1}");
		assertTrue(alarm.isFinishing());
		assertNull(ring(alarm));
	}

	@Test
	public void quietHoursSetInTheDrawerReachThePushClient() throws Exception {
		home(CAMERA, false, 3, 0);
		mHome.findViewById(R.id.left_ll).performClick();
		mHome.findViewById(R.id.velbevo_alerm_push).performClick();
		AlarmPushManagementActivity settings = Robolectric.buildActivity(AlarmPushManagementActivity.class,
				shadowOf(mHome).getNextStartedActivity()).setup().get();
		// This tap turns quiet hours on, and the accept time given to the Mi push client becomes
		// the inverse of the quiet window.
		settings.findViewById(R.id.dont_disturb_rl).performClick();
		// quiet from 00:00 to 23:59: pushes are taken from 23:59 to 00:00
		assertArrayEquals(new int[] { 23, 59, 0, 0 }, MiPushClient.sAcceptTime);
		// the start's minute goes back a row, to 00:59
		settings.findViewById(R.id.dont_disture_starttime_rlayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePiView minutes = (DatePiView) dialog.findViewById(R.id.min_pv);
		// The picker's height is split into five rows. For example, with a height of 500 the
		// finger moves from y 10 to y 110, which is one row down.
		float row = minutes.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t, and their event times rise by 1 ms each, so the
		// picker reads them as one drag.
		minutes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 10, 10 + row, 0));
		minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, 10, 10 + row, 0));
		dialog.findViewById(R.id.name_change_ok).performClick();
		assertEquals("00:59", text(settings, R.id.dont_disture_starttime_tv));
		// The accept time ends at the new quiet start, 00:59.
		assertArrayEquals(new int[] { 23, 59, 0, 59 }, MiPushClient.sAcceptTime);
		// off: pushes all day
		settings.findViewById(R.id.dont_disturb_rl).performClick();
		// With quiet hours off, pushes are accepted from 00:00 to 23:59.
		assertArrayEquals(new int[] { 0, 0, 23, 59 }, MiPushClient.sAcceptTime);
	}
}
