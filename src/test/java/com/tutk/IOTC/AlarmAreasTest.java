/*
 * Drives the alarm-area screens as a user does, from the home list through the device settings to
 * the area list, for one camera and for an NVR's first channel. It checks both what the screens
 * show and what the StandInDevice keeps in its alarms and sensors. Every test starts with
 * cameraAreas or channelAreas, which build the home screen and set mList. add, edit and back then
 * move between the list and an add or edit screen. The list is paused before such a screen is
 * built and resumed after that screen is destroyed. rows flattens the whole list into one string
 * for a single compare.
 */
package com.tutk.IOTC;

import static com.sylato.AppProcess.next;
import static com.sylato.AppProcess.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AddAlarmAreaIpcActivity;
import com.sylato.AddAlarmAreaNvrActivity;
import com.sylato.AlarmListInIpcActivity;
import com.sylato.AlarmListInNvrActivity;
import com.sylato.AppProcess;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.DeviceSettingActivity;
import com.sylato.EditAlarmAreaIpcActivity;
import com.sylato.EditAlarmAreaNvrActivity;
import com.sylato.MainActivity;
import com.sylato.db.DatabaseManager;
import com.velbevo.LiveViewYLianNvrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The alarm areas of a stand-in camera and of a stand-in NVR's channel, from the device settings' alarm area row. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAreasTest {
	private static final String CAMERA = "FCAMIPC0000000000001";
	private static final String NVR = "FCAMNVR0000000000001";
	private StandInDevice mDevice;
	private MainActivity mHome;
	/**
	 * Controller of the area list, set by cameraAreas or channelAreas; add and edit pause it and
	 * back resumes it, so one of those two must run first.
	 */
	private ActivityController<? extends Activity> mList;

	/** A screen that closed, and the list again. */
	private void back(ActivityController<? extends Activity> closed) throws Exception {
		// The closed screen is paused, stopped and destroyed before the list resumes, the order
		// Android follows when a screen on top finishes.
		closed.pause().stop().destroy();
		mList.resume();
		settle();
	}

	private void home(boolean nvr) throws Exception {
		AppProcess.fresh();
		mDevice = new StandInDevice(nvr ? NVR : CAMERA, "123456", nvr);
		// The row is written before MainActivity is built, so the home list has this device at
		// position 0. The argument after the 4 is 1 for a camera and 0 for an NVR, the only value
		// that changes with the kind of device.
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", mDevice.uid, "", "", "admin", "123456", 3,
				0, 0, 0, 0, 4, nvr ? 0 : 1, 0, 0);
		mHome = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
	}

	/** The camera's settings, its alarm area row. */
	private Activity cameraAreas() throws Exception {
		home(false);
		((ListView) mHome.findViewById(R.id.lv_camera)).getChildAt(0).findViewById(R.id.camera_info).performClick();
		Activity settings = next(mHome, DeviceIpcSettingActivity.class).get();
		settings.findViewById(R.id.alarmarea_setting_rl).performClick();
		mList = next(settings, AlarmListInIpcActivity.class);
		return mList.get();
	}

	/** The settings of the NVR's first channel, from its live view, its alarm area row. */
	private Activity channelAreas() throws Exception {
		home(true);
		ListView devices = (ListView) mHome.findViewById(R.id.lv_camera);
		// For the NVR, a click on the row opens its live view first, and that screen's right_image
		// button leads on to the settings.
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		Activity live = next(mHome, LiveViewYLianNvrActivity.class).get();
		live.findViewById(R.id.right_image).performClick();
		Activity settings = next(live, DeviceSettingActivity.class).get();
		settings.findViewById(R.id.alarmarea_setting_rl).performClick();
		mList = next(settings, AlarmListInNvrActivity.class);
		return mList.get();
	}

	/** The add screen: a name, armed or not, OK; the list shows what the device keeps. */
	private void add(Activity list, Class<? extends Activity> screen, String name, boolean armed) throws Exception {
		list.findViewById(R.id.right_image).performClick();
		// The list is paused before the add screen is built, as when a new screen covers it; back
		// resumes it at the end.
		mList.pause();
		ActivityController<? extends Activity> add = next(list, screen);
		((EditText) add.get().findViewById(R.id.camera_areaname_et)).setText(name);
		// alarm_enable_iv is clicked only when armed is true, so without it a new area is saved
		// disarmed, as the Garage row in theAreasAreListedAndOneIsAdded shows.
		if (armed) {
			add.get().findViewById(R.id.alarm_enable_iv).performClick();
		}
		add.get().findViewById(R.id.right2_tv).performClick();
		settle();
		// A refused name leaves the add screen open, so its left_ll button is used to leave it.
		// Either way, back then tears it down and resumes the list.
		if (!add.get().isFinishing()) {
			add.get().findViewById(R.id.left_ll).performClick();
		}
		back(add);
	}

	private static View row(Activity list, int position) {
		ListView rows = (ListView) list.findViewById(R.id.list);
		// getView with no recycled view builds a new row from the adapter, so the row reflects the
		// adapter's current data even if the ListView has not laid out again.
		return rows.getAdapter().getView(position, null, rows);
	}

	private static String rows(Activity list) {
		ListView rows = (ListView) list.findViewById(R.id.list);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = row(list, i);
			// Each row adds its trimmed name, a space, the enable text and a semicolon. Two areas
			// read as "Garden Armed;Garage Disarmed;".
			shown.append(((TextView) row.findViewById(R.id.tv_name)).getText().toString().trim()).append(' ')
					.append(((TextView) row.findViewById(R.id.alam_enable_tv)).getText()).append(';');
		}
		return shown.toString();
	}

	/** A touch on a row's button, as the list's adapter takes it. */
	private static void touch(View row, int button) throws Exception {
		// One ACTION_UP at 0,0 is dispatched, with the down time equal to the event time and no
		// ACTION_DOWN before it, so the button sees a lone up event.
		row.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, 0, 0, 0));
		settle();
	}

	/** The edit screen of an area, from its row's edit button. */
	private ActivityController<? extends Activity> edit(Activity list, Class<? extends Activity> screen) throws Exception {
		mList.pause();
		touch(row(list, 0), R.id.btn_edit);
		return next(list, screen);
	}

	/** The device has paired a sensor (index 5, no area). */
	private void pairedSensor() {
		// Bytes 0 to 5 hold the name, byte 32 holds 5 and byte 33 holds 0xff, and the remaining
		// bytes stay zero. Later asserts read byte 33 as 1 once the sensor is linked to an area
		// and 0xff again once it is unlinked.
		byte[] sensor = new byte[40];
		System.arraycopy("Window".getBytes(), 0, sensor, 0, 6);
		sensor[32] = 5;
		sensor[33] = (byte) 0xff;
		mDevice.sensors.sensors.add(sensor);
	}

	@Test
	public void theAreasAreListedAndOneIsAdded() throws Exception {
		Activity list = cameraAreas();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_smart_home_tips).getVisibility());
		add(list, AddAlarmAreaIpcActivity.class, "Garden", true);
		add(list, AddAlarmAreaIpcActivity.class, "Garage", false);
		assertEquals("Garden Armed;Garage Disarmed;", rows(list));
		assertEquals(View.GONE, list.findViewById(R.id.ll_no_smart_home_tips).getVisibility());
		// the name has its room beside the row's buttons
		View name = ((ListView) list.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.tv_name);
		// The row's name view must be at least as wide as the painted text, so the buttons beside
		// it cannot squeeze it below its own text.
		assertTrue(name.getWidth() >= ((TextView) name).getPaint().measureText("Garden"));
	}

	@Test
	public void anEmptyNameIsRefused() throws Exception {
		Activity list = cameraAreas();
		add(list, AddAlarmAreaIpcActivity.class, "  ", false);
		// A name of only spaces is treated as empty: the toast is the area-name prompt, and
		// nothing reaches the device's mAreas.
		assertEquals(list.getString(R.string.areanametxt), ShadowToast.getTextOfLatestToast());
		assertTrue(mDevice.alarms.mAreas.isEmpty());
	}

	@Test
	public void anAreaIsRenamed() throws Exception {
		Activity list = cameraAreas();
		add(list, AddAlarmAreaIpcActivity.class, "Garden", false);
		ActivityController<? extends Activity> edit = edit(list, EditAlarmAreaIpcActivity.class);
		edit.get().findViewById(R.id.alarm_edit_rl).performClick();
		// The dialog's root view is taken from its EditText, so the text box and the OK button are
		// both looked up in the same dialog.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.camera_name_et).getRootView();
		((EditText) dialog.findViewById(R.id.camera_name_et)).setText("");
		dialog.findViewById(R.id.name_change_ok).performClick();
		// One dialog checks both cases: an empty name is refused with a prompt before the valid
		// name is sent.
		assertEquals(list.getString(R.string.inputnametxt), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.camera_name_et)).setText("Lawn");
		dialog.findViewById(R.id.name_change_ok).performClick();
		settle();
		assertEquals("Lawn", ((TextView) edit.get().findViewById(R.id.alarm_area_tv)).getText().toString().trim());
		assertEquals(list.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		back(edit);
		assertEquals("Lawn Disarmed;", rows(list));
	}

	@Test
	public void anAreaIsEnabledAndDisabled() throws Exception {
		Activity list = cameraAreas();
		add(list, AddAlarmAreaIpcActivity.class, "Garden", false);
		ActivityController<? extends Activity> edit = edit(list, EditAlarmAreaIpcActivity.class);
		edit.get().findViewById(R.id.alarm_enable_iv).performClick();
		settle();
		back(edit);
		assertEquals("Garden Armed;", rows(list));
		edit = edit(list, EditAlarmAreaIpcActivity.class);
		edit.get().findViewById(R.id.alarm_enable_iv).performClick();
		settle();
		back(edit);
		assertEquals("Garden Disarmed;", rows(list));
	}

	@Test
	public void sensorsAreLinkedAndUnlinked() throws Exception {
		Activity list = cameraAreas();
		pairedSensor();
		add(list, AddAlarmAreaIpcActivity.class, "Garden", false);
		ActivityController<? extends Activity> edit = edit(list, EditAlarmAreaIpcActivity.class);
		ListView sensors = (ListView) edit.get().findViewById(R.id.alllist);
		View sensor = sensors.getAdapter().getView(0, null, sensors);
		assertEquals("Window", ((TextView) sensor.findViewById(R.id.tv_sensor_name)).getText().toString().trim());
		// check_state is hidden while the sensor is in no area. A tap on the row links it, byte 33
		// becomes 1 and the add-success toast appears.
		assertEquals(View.GONE, sensor.findViewById(R.id.check_state).getVisibility());
		sensor.findViewById(R.id.item_rl).performClick();
		settle();
		assertEquals(1, mDevice.sensors.sensor(5)[33]);
		assertEquals(list.getString(R.string.addscuess), ShadowToast.getTextOfLatestToast());
		back(edit);
		// linked when the area is opened again; a tap unlinks it
		edit = edit(list, EditAlarmAreaIpcActivity.class);
		sensors = (ListView) edit.get().findViewById(R.id.alllist);
		sensor = sensors.getAdapter().getView(0, null, sensors);
		assertEquals(View.VISIBLE, sensor.findViewById(R.id.check_state).getVisibility());
		sensor.findViewById(R.id.item_rl).performClick();
		settle();
		assertEquals((byte) 0xff, mDevice.sensors.sensor(5)[33]);
		assertEquals(list.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void areasAreDeletedFromTheListAndTheEditScreen() throws Exception {
		Activity list = cameraAreas();
		add(list, AddAlarmAreaIpcActivity.class, "Garden", false);
		add(list, AddAlarmAreaIpcActivity.class, "Garage", false);
		// The delete button on row 0 removes Garden and leaves Garage alone. The edit screen then
		// deletes Garage and finishes itself, which empties the list and brings back the tip.
		touch(row(list, 0), R.id.btn_delet);
		assertEquals("Garage Disarmed;", rows(list));
		ActivityController<? extends Activity> edit = edit(list, EditAlarmAreaIpcActivity.class);
		edit.get().findViewById(R.id.del_camera_tv).performClick();
		settle();
		assertTrue(edit.get().isFinishing());
		back(edit);
		assertEquals("", rows(list));
		assertTrue(mDevice.alarms.mAreas.isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_smart_home_tips).getVisibility());
	}

	@Test
	public void aChannelsAreasAreAddedEditedAndDeleted() throws Exception {
		Activity list = channelAreas();
		pairedSensor();
		add(list, AddAlarmAreaNvrActivity.class, "", false);
		assertEquals(list.getString(R.string.areanametxt), ShadowToast.getTextOfLatestToast());
		add(list, AddAlarmAreaNvrActivity.class, "Gate", true);
		assertEquals("Gate Armed;", rows(list));
		ActivityController<? extends Activity> edit = edit(list, EditAlarmAreaNvrActivity.class);
		// The arm toggle, the rename and the sensor link all happen in one edit visit. Afterwards
		// the list shows Drive disarmed, because the area was added armed and toggled once.
		edit.get().findViewById(R.id.alarm_enable_iv).performClick();
		edit.get().findViewById(R.id.alarm_edit_rl).performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.camera_name_et).getRootView();
		((EditText) dialog.findViewById(R.id.camera_name_et)).setText("Drive");
		dialog.findViewById(R.id.name_change_ok).performClick();
		ListView sensors = (ListView) edit.get().findViewById(R.id.alllist);
		settle();
		sensors.getAdapter().getView(0, null, sensors).findViewById(R.id.item_rl).performClick();
		settle();
		assertEquals(1, mDevice.sensors.sensor(5)[33]);
		back(edit);
		assertEquals("Drive Disarmed;", rows(list));
		// Deleting the area from the list also frees the sensor linked to it: byte 33 goes back to
		// 0xff and mAreas no longer has key 1.
		touch(row(list, 0), R.id.btn_delet);
		assertEquals("", rows(list));
		assertFalse(mDevice.alarms.mAreas.containsKey(1));
		assertEquals((byte) 0xff, mDevice.sensors.sensor(5)[33]);
	}
}
