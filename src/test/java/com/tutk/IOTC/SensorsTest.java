/*
 * Drives the sensor screens end to end under Robolectric. Each test registers one device in the
 * database, taps its tile on the home list, and walks through its live view to its settings page
 * and from there to the sensor list. The helpers home, cameraSettings and channelSettings must run
 * first because they create mDevice, which paired and kept then write and read directly. Each
 * check compares the same data from up to three sides: the records the StandInDevice keeps, the
 * rows the list adapter builds, and the latest toast, popup or switch image. Cameras and NVR
 * channels use different settings and list activities, so operations are checked on one kind or on
 * both.
 */
package com.tutk.IOTC;

import static com.sylato.AppProcess.click;
import static com.sylato.AppProcess.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AppProcess;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.DeviceSettingActivity;
import com.sylato.MainActivity;
import com.sylato.SmartHomeListActivity;
import com.sylato.SmartHomeListInIpcActivity;
import com.sylato.db.DatabaseManager;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The 433 MHz sensors of a stand-in camera and of a stand-in NVR's channel, from their settings pages. */
@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
	/**
	 * Each UID serves for both the database row and the StandInDevice that home creates, so the
	 * app's tile and the device match.
	 */
	private static final String CAMERA = "FCAMIPC0000000000012";
	private static final String NVR = "FCAMNVR0000000000012";
	/**
	 * Assigned only in home, so paired and kept throw NullPointerException until cameraSettings or
	 * channelSettings has run.
	 */
	private StandInDevice mDevice;

	@Before
	public void start() {
		AppProcess.fresh();
		// the prompts the pairing plays
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Robolectric's shadow player rejects a data source that has no MediaInfo, so
				// every source is given a 200 ms duration and no preparation delay.
				return new ShadowMediaPlayer.MediaInfo(200, 0);
			}
		});
	}

	/** The device's tile on the home screen, tapped. */
	private MainActivity home(String uid, boolean nvr) throws Exception {
		// The device is created before its row is stored and before the home screen is built, and
		// it uses the same password as the row.
		mDevice = new StandInDevice(uid, "123456", nvr);
		// The arguments are positional; only the one after the 4 depends on nvr, 0 for an NVR and
		// 1 for a camera.
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", uid, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4,
				nvr ? 0 : 1, 0, 0);
		// setup() takes the activity through create, start and resume, so the list is populated
		// before the tile is clicked.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView list = (ListView) home.findViewById(R.id.lv_camera);
		// Only one device is registered, so the first child at position 0 is its tile.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return home;
	}

	/** The camera's settings, from its live view turned to landscape. */
	private DeviceIpcSettingActivity cameraSettings() throws Exception {
		ActivityController<LiveViewYLianIPCActivity> live = next(home(CAMERA, false), LiveViewYLianIPCActivity.class);
		// The settings button is reached only through the enlarged view turned to landscape, so
		// the first three steps come before right_image is clicked.
		click(live.get(), R.id.live_amplify_vertical_rl);
		RuntimeEnvironment.setQualifiers("+land");
		// After configurationChange, live.get() is read again because the controller may now hold
		// a recreated activity.
		live.configurationChange();
		AppProcess.settle();
		click(live.get(), R.id.right_image);
		return next(live.get(), DeviceIpcSettingActivity.class).get();
	}

	/** The settings of the NVR's first channel, from its live view. */
	private DeviceSettingActivity channelSettings() throws Exception {
		LiveViewYLianNvrActivity live = next(home(NVR, true), LiveViewYLianNvrActivity.class).get();
		// Unlike the camera, the NVR live view opens settings straight from right_image without
		// rotating.
		click(live, R.id.right_image);
		return next(live, DeviceSettingActivity.class).get();
	}

	/** Sensors the device has paired already. */
	private void paired(String... names) {
		for (String name : names) {
			// Each record is 40 bytes: the name in bytes 0 to 31, the index in byte 32, fixed
			// values in bytes 33 and 34, and zeros after that.
			byte[] sensor = new byte[40];
			AVIOCTRLDEFs.putString(sensor, 0, name, 32);
			// The index is the count before this record is added, so paired("Window", "Door")
			// gives Window 0 and Door 1.
			sensor[32] = (byte) mDevice.sensors.sensors.size();
			sensor[33] = (byte) 0xff;
			sensor[34] = 15;
			mDevice.sensors.sensors.add(sensor);
		}
	}

	/** The names the device keeps. */
	private String[] kept() {
		String[] names = new String[mDevice.sensors.sensors.size()];
		for (int i = 0; i < names.length; i++) {
			// StandInDevice.text reads the name back from offset 0 of the record, where paired put
			// it.
			names[i] = StandInDevice.text(mDevice.sensors.sensors.get(i), 0);
		}
		return names;
	}

	/** The names the sensor list shows. */
	private static String[] shown(Activity on) {
		ListView list = (ListView) on.findViewById(R.id.list);
		String[] names = new String[list.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) {
			// Rows are built from the adapter with no convertView instead of being read from the
			// ListView's children, so rows that are not laid out are counted too.
			View row = list.getAdapter().getView(i, null, list);
			// trim() stops leading and trailing spaces in the row text from failing the
			// comparison.
			names[i] = ((TextView) row.findViewById(R.id.tv_sensor_name)).getText().toString().trim();
		}
		return names;
	}

	private static PopupWindow popup() {
		// This is the last popup shown in the application, and it is null before any popup has
		// been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** "+", pair a sensor: the device hears one when asked to learn, and it is added under the name typed. */
	private static void pair(Activity list, String name) throws Exception {
		click(list, R.id.right_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.add_tips_fl).performClick();
		// the countdown's first tick, a second on, asks the device to learn
		for (int i = 0; i < 20 && (popup() == null || !popup().isShowing()); i++) {
			AppProcess.settle();
		}
		((EditText) popup().getContentView().findViewById(R.id.sensor_add_et)).setText(name);
		// Confirming sends the typed name; settle lets the reply toast and the list refresh happen
		// before the caller checks them.
		popup().getContentView().findViewById(R.id.sensor_add_bt).performClick();
		AppProcess.settle();
	}

	private static int image(Activity on, int id) {
		// getCreatedFromResId gives the resource the drawable was made from, so the switch state
		// can be compared with R.drawable ids.
		return shadowOf(((ImageView) on.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aSensorIsPairedWithACamera() throws Exception {
		DeviceIpcSettingActivity settings = cameraSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.sensor_setting_rl).getVisibility());
		settings.findViewById(R.id.sensor_setting_rl).performClick();
		ActivityController<SmartHomeListInIpcActivity> screen = next(settings, SmartHomeListInIpcActivity.class);
		// With nothing paired, the screen shows its empty-state tips.
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.ll_no_smart_home_tips).getVisibility());
		// the phone's screen goes off and on again
		screen.pause().resume();
		// Pairing runs after pause and resume, so it also covers a screen that has come back from
		// the background.
		pair(screen.get(), "Back door");
		assertEquals(screen.get().getString(R.string.addscuess), ShadowToast.getTextOfLatestToast());
		// The device's records and the rows on screen must both hold only the new name.
		assertArrayEquals(new String[] { "Back door" }, kept());
		assertArrayEquals(new String[] { "Back door" }, shown(screen.get()));
	}

	@Test
	public void aSensorIsPairedWithAChannel() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		paired("Gate");
		click(settings, R.id.sensor_setting_rl);
		SmartHomeListActivity screen = next(settings, SmartHomeListActivity.class).get();
		pair(screen, "Garage");
		// "Gate" came from paired and "Garage" from the screen, and both lists keep the order in
		// which they were paired.
		assertArrayEquals(new String[] { "Gate", "Garage" }, kept());
		assertArrayEquals(new String[] { "Gate", "Garage" }, shown(screen));
		// the new sensor's code follows the count of those paired before
		assertEquals(1, mDevice.sensors.sensors.get(1)[32]);
	}

	@Test
	public void aSensorIsRenamed() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		paired("Window", "Door");
		click(settings, R.id.sensor_setting_rl);
		SmartHomeListActivity screen = next(settings, SmartHomeListActivity.class).get();
		// Child 1 is the "Door" row; the rename popup below must open pre-filled with "Door".
		View row = ((ListView) screen.findViewById(R.id.list)).getChildAt(1);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and place make a tap with no movement, and that opens
		// the rename popup.
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		EditText name = (EditText) popup().getContentView().findViewById(R.id.popup_create_group_edittext);
		assertEquals("Door", name.getText().toString());
		name.setText("Front door");
		popup().getContentView().findViewById(R.id.popup_create_group_create).performClick();
		AppProcess.settle();
		assertEquals(screen.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		// The device has the new name before the list is refreshed.
		assertArrayEquals(new String[] { "Window", "Front door" }, kept());
		click(screen, R.id.right_image2);
		// The list is compared only after right_image2 has been clicked.
		assertArrayEquals(new String[] { "Window", "Front door" }, shown(screen));
	}

	@Test
	public void theSensorsAreDeleted() throws Exception {
		DeviceIpcSettingActivity settings = cameraSettings();
		paired("Window", "Door");
		click(settings, R.id.sensor_setting_rl);
		SmartHomeListInIpcActivity screen = next(settings, SmartHomeListInIpcActivity.class).get();
		assertArrayEquals(new String[] { "Window", "Door" }, shown(screen));
		// date_clear opens a confirm popup; its _d button removes every paired sensor at once.
		click(screen, R.id.date_clear);
		popup().getContentView().findViewById(R.id.popup_create_group_create_d).performClick();
		AppProcess.settle();
		assertEquals(screen.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, kept().length);
		assertEquals(0, shown(screen).length);
		// Once the list is empty, the empty-state tips come back.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_smart_home_tips).getVisibility());
	}

	@Test
	public void theCameraIsArmedAndDisarmed() throws Exception {
		DeviceIpcSettingActivity settings = cameraSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.global_protection_ll).getVisibility());
		// Traced here: off at the start, and the first click sets protection 0 and turns the
		// switch on. The second click sets protection 1 and turns it off, so 0 is the armed value.
		assertEquals(R.drawable.wise_home_switch_off, image(settings, R.id.protection_enable_iv));
		click(settings, R.id.global_protection_ll);
		assertEquals(0, mDevice.sensors.protection);
		assertEquals(R.drawable.wise_home_switch_on, image(settings, R.id.protection_enable_iv));
		click(settings, R.id.global_protection_ll);
		assertEquals(1, mDevice.sensors.protection);
		assertEquals(R.drawable.wise_home_switch_off, image(settings, R.id.protection_enable_iv));
	}

	@Test
	public void aChannelIsArmed() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		click(settings, R.id.global_protection_ll);
		// A channel keeps the same rule as a camera: one click from off arms it with protection 0.
		assertEquals(0, mDevice.sensors.protection);
		assertEquals(R.drawable.wise_home_switch_on, image(settings, R.id.protection_enable_iv));
	}
}
