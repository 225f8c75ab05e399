/*
 * Tests presets, sensor linkage, the guard preset, alarm time periods and weekly recording
 * schedules, for a single camera and for one NVR channel. cameraSettings and channelSettings each
 * start a fresh app process, fill mDevice with presets and a sensor, add the database row, and
 * walk from the home list through the live view to the device's settings screen. The small helpers
 * read adapter rows directly, tap preset buttons with touch events, rename through the edit
 * dialog, and add alarm periods by passing the add screen's result back by hand. Most tests check
 * a saved value twice: in mDevice's fields, and after rebuilding a screen from its own intent.
 */
package com.tutk.IOTC;

import static com.sylato.AppProcess.click;
import static com.sylato.AppProcess.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.findcam.findcam.R;
import com.sylato.AddAlarmSettingActivity;
import com.sylato.AppProcess;
import com.sylato.CameraAlarmSettingActivity;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.DeviceSettingActivity;
import com.sylato.EditAlarmAreaIpcActivity;
import com.sylato.EditAlarmAreaNvrActivity;
import com.sylato.MainActivity;
import com.sylato.PresetListActivity;
import com.sylato.PresetListInIpcActivity;
import com.sylato.RecodeTimeListActivity;
import com.sylato.RecodeTimeListInIpcActivity;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.TreeMap;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Presets, alarm time periods and recording schedules of a stand-in camera and an NVR channel, from their settings. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {
	private static final String CAMERA = "FCAMIPC0000000000001";
	private static final String NVR = "FCAMNVR0000000000001";
	/**
	 * Set anew by cameraSettings or channelSettings, so every test calls one of them before
	 * reading this field.
	 */
	private StandInDevice mDevice;

	/** The device's presets (on its first channel), Door (1) and Gate (2), and its sensor Window. */
	private void presetsAndSensor() {
		// A TreeMap keeps preset numbers in ascending order, 1 and 2 here and 31 when
		// cameraSettings adds it. This matches the row order the tests expect.
		TreeMap<Integer, String> presets = new TreeMap<Integer, String>();
		presets.put(1, "Door");
		presets.put(2, "Gate");
		mDevice.mPresets.put(0, presets);
		// Forty bytes, with the name written at offset 0 in a 32-byte field. The tests later read
		// byte 34: it is 15 as set here, becomes 2 once the sensor is linked to a preset, and goes
		// back to 15 when the link is removed.
		byte[] sensor = new byte[40];
		AVIOCTRLDEFs.putString(sensor, 0, "Window", 32);
		sensor[33] = (byte) 0xff;
		sensor[34] = 15;
		mDevice.sensors.sensors.add(sensor);
	}

	/** The camera with presets, the guard preset Watch (31) and a sensor. */
	private Activity cameraSettings() throws Exception {
		AppProcess.fresh();
		mDevice = new StandInDevice(CAMERA, "123456", false);
		presetsAndSensor();
		mDevice.mPresets.get(0).put(31, "Watch");
		// This switch value and 30 seconds are what theGuardPresetIsSwitchedAndTimed expects to
		// find: the switch drawn on and the seconds field showing 30.
		mDevice.schedules.guardSwitch = 1;
		mDevice.schedules.guardSeconds = 30;
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", CAMERA, "", "", "admin", "123456", 3,
				0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView list = (ListView) main.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActivityController<LiveViewYLianIPCActivity> live = Robolectric.buildActivity(LiveViewYLianIPCActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		AppProcess.settle();
		// The settings are opened from the live view after it has been enlarged and turned to
		// landscape. The configuration change rebuilds the activity, so live.get() is read again
		// after it.
		live.get().findViewById(R.id.live_amplify_vertical_rl).performClick();
		AppProcess.settle();
		RuntimeEnvironment.setQualifiers("+land");
		live.configurationChange();
		AppProcess.settle();
		click(live.get(), R.id.right_image);
		return next(live.get(), DeviceIpcSettingActivity.class).get();
	}

	/** An NVR whose first channel has presets, and a sensor. */
	private Activity channelSettings() throws Exception {
		AppProcess.fresh();
		mDevice = new StandInDevice(NVR, "123456", true);
		presetsAndSensor();
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Shop", NVR, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView list = (ListView) main.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity live = next(main, LiveViewYLianNvrActivity.class).get();
		click(live, R.id.right_image);
		return next(live, DeviceSettingActivity.class).get();
	}

	/**
	 * Takes a View rather than an Activity, so it can read inside a single row or a window's decor
	 * view.
	 */
	private static String text(View on, int id) {
		return ((TextView) on.findViewById(id)).getText().toString();
	}

	/** A row of a list as it shows. */
	private static View row(Activity on, int list, int position) {
		// getView with a null convertView inflates a new row on each call. This reaches positions
		// that were never laid out, and reflects the adapter's data at the time of the call.
		ListView view = (ListView) on.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	/** A preset row's button (linkage or edit), as a finger lifts from it. */
	private static void tap(View row, int button) throws Exception {
		// The buttons get a single ACTION_UP at 0,0 with no ACTION_DOWN before it, so the response
		// to a lifted finger is what runs. settle() then lets the exchange with the device finish.
		row.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AppProcess.settle();
	}

	/** A new name in the edit screen's name dialog. */
	private static void rename(Activity edit, String name) throws Exception {
		// The latest dialog is cast to AlertDialog, so this fails if the edit row opens some other
		// kind of dialog. A blank name like " " is refused with the inputnametxt toast and leaves
		// the name as it was.
		click(edit, R.id.alarm_edit_rl);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.camera_name_et)).setText(name);
		dialog.findViewById(R.id.name_change_ok).performClick();
		AppProcess.settle();
	}

	@Test
	public void aCamerasPresetsAreListedAndRenamed() throws Exception {
		Activity settings = cameraSettings();
		click(settings, R.id.preset_change_ll);
		PresetListInIpcActivity presets = next(settings, PresetListInIpcActivity.class).get();
		// Three rows, for presets 1, 2 and 31, with the guard preset Watch last at position 2.
		assertEquals(3, ((ListView) presets.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Door", text(row(presets, R.id.list, 0), R.id.tv_name));
		tap(row(presets, R.id.list, 0), R.id.btn_edit);
		EditAlarmAreaIpcActivity edit = next(presets, EditAlarmAreaIpcActivity.class).get();
		assertEquals("Door", text(edit.getWindow().getDecorView(), R.id.alarm_area_tv));
		rename(edit, " ");
		assertEquals(edit.getString(R.string.inputnametxt), ShadowToast.getTextOfLatestToast());
		rename(edit, "Front door");
		assertEquals("Front door", text(edit.getWindow().getDecorView(), R.id.alarm_area_tv));
		assertEquals("Front door", mDevice.mPresets.get(0).get(1));
	}

	@Test
	public void aPresetsSensorsAreLinked() throws Exception {
		Activity settings = cameraSettings();
		click(settings, R.id.preset_change_ll);
		PresetListInIpcActivity presets = next(settings, PresetListInIpcActivity.class).get();
		tap(row(presets, R.id.list, 1), R.id.btn_liandong);
		EditAlarmAreaIpcActivity edit = next(presets, EditAlarmAreaIpcActivity.class).get();
		View window = row(edit, R.id.alllist, 0);
		assertEquals("Window", text(window, R.id.tv_sensor_name).trim());
		// check_state is hidden while the sensor is not linked to this preset. Tapping the row
		// links it, and after the screen is rebuilt the check shows; a second tap unlinks it.
		assertEquals(View.GONE, window.findViewById(R.id.check_state).getVisibility());
		window.findViewById(R.id.item_rl).performClick();
		AppProcess.settle();
		assertEquals(2, mDevice.sensors.sensor(0)[34]);
		edit = Robolectric.buildActivity(EditAlarmAreaIpcActivity.class, edit.getIntent()).setup().get();
		AppProcess.settle();
		window = row(edit, R.id.alllist, 0);
		assertEquals(View.VISIBLE, window.findViewById(R.id.check_state).getVisibility());
		window.findViewById(R.id.item_rl).performClick();
		AppProcess.settle();
		assertEquals(15, mDevice.sensors.sensor(0)[34]);
	}

	@Test
	public void theGuardPresetIsSwitchedAndTimed() throws Exception {
		Activity settings = cameraSettings();
		click(settings, R.id.preset_change_ll);
		PresetListInIpcActivity presets = next(settings, PresetListInIpcActivity.class).get();
		assertEquals("Watch", text(row(presets, R.id.list, 2), R.id.tv_name));
		tap(row(presets, R.id.list, 2), R.id.btn_liandong);
		EditAlarmAreaIpcActivity edit = next(presets, EditAlarmAreaIpcActivity.class).get();
		assertEquals("30", text(edit.getWindow().getDecorView(), R.id.time_seconds_et));
		ImageView guard = (ImageView) edit.findViewById(R.id.guards_switch_iv);
		assertEquals(R.drawable.setting_switch_on, shadowOf(guard.getDrawable()).getCreatedFromResId());
		click(edit, R.id.guards_switch_iv);
		assertEquals(0, mDevice.schedules.guardSwitch);
		((EditText) edit.findViewById(R.id.time_seconds_et)).setText("60");
		click(edit, R.id.right2_tv);
		assertEquals(60, mDevice.schedules.guardSeconds);
		assertTrue(edit.isFinishing());
	}

	/**
	 * The NVR channel has only presets 1 and 2, because channelSettings adds no guard preset, so
	 * Gate is at position 1. Rename and linking go through the NVR edit screen but change the same
	 * device fields as for the camera.
	 */
	@Test
	public void anNvrChannelsPresetsAreListedRenamedAndLinked() throws Exception {
		Activity settings = channelSettings();
		click(settings, R.id.preset_change_ll);
		PresetListActivity presets = next(settings, PresetListActivity.class).get();
		assertEquals(2, ((ListView) presets.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Gate", text(row(presets, R.id.list, 1), R.id.tv_name));
		tap(row(presets, R.id.list, 1), R.id.btn_edit);
		EditAlarmAreaNvrActivity edit = next(presets, EditAlarmAreaNvrActivity.class).get();
		rename(edit, "Back gate");
		assertEquals("Back gate", text(edit.getWindow().getDecorView(), R.id.alarm_area_tv));
		assertEquals("Back gate", mDevice.mPresets.get(0).get(2));
		row(edit, R.id.alllist, 0).findViewById(R.id.item_rl).performClick();
		AppProcess.settle();
		assertEquals(2, mDevice.sensors.sensor(0)[34]);
	}

	/** A period added on the add screen: its type (0 workdays, 1 weekends) and hours. */
	private static void addPeriod(Activity alarms, int type, int start, int end) throws Exception {
		click(alarms, R.id.btnNewAlarm);
		Intent asked = shadowOf(alarms).getNextStartedActivity();
		// The add screen is built apart from the alarm list, so its result is handed back with
		// receiveResult, using the same intent. Only the hours are set. For example, type 0 with
		// hours 9 to 8 ends before it starts and is refused with a toast.
		AddAlarmSettingActivity add = Robolectric.buildActivity(AddAlarmSettingActivity.class, asked).setup().get();
		((WheelView) add.findViewById(R.id.wvAlarmTimeType)).setCurrentItem(type);
		((TimePicker) add.findViewById(R.id.startTimePicker)).setCurrentHour(start);
		((TimePicker) add.findViewById(R.id.endTimePicker)).setCurrentHour(end);
		click(add, R.id.btnOK);
		shadowOf(alarms).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		AppProcess.settle();
	}

	@Test
	public void alarmTimesAndPushAreSavedAndComeBack() throws Exception {
		Activity settings = cameraSettings();
		click(settings, R.id.alarm_time_rl);
		CameraAlarmSettingActivity alarms = next(settings, CameraAlarmSettingActivity.class).get();
		assertEquals(View.VISIBLE, alarms.findViewById(R.id.btnNewAlarm).getVisibility());
		addPeriod(alarms, 0, 9, 8);
		assertEquals(alarms.getString(R.string.endtime_cant_less_than_starttime), ShadowToast.getTextOfLatestToast());
		addPeriod(alarms, 0, 8, 18);
		addPeriod(alarms, 1, 10, 12);
		assertEquals("10:00-12:00", text(row(alarms, R.id.list, 1), R.id.tvTime));
		assertEquals(alarms.getString(R.string.type_weekends), text(row(alarms, R.id.list, 1), R.id.tvType));
		((CompoundButton) alarms.findViewById(R.id.swhAlarm)).setChecked(true);
		// Menu item 0 saves. The app then toasts op_success, finishes the screen and registers the
		// camera's UID with MiPushClient, since the alarm switch was checked.
		shadowOf(alarms).clickMenuItem(0);
		AppProcess.settle();
		assertEquals(alarms.getString(R.string.op_success), ShadowToast.getTextOfLatestToast());
		assertTrue(alarms.isFinishing());
		assertTrue(MiPushClient.getAllUserAccount(alarms).contains(CAMERA));
		// Rebuilt from the same intent, the list shows the two saved periods, which shows that the
		// refused 9-to-8 period was never added.
		alarms = Robolectric.buildActivity(CameraAlarmSettingActivity.class, alarms.getIntent()).setup().get();
		AppProcess.settle();
		assertEquals(2, ((ListView) alarms.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("08:00-18:00", text(row(alarms, R.id.list, 0), R.id.tvTime));
		assertEquals(alarms.getString(R.string.type_workday), text(row(alarms, R.id.list, 0), R.id.tvType));
		assertEquals("10:00-12:00", text(row(alarms, R.id.list, 1), R.id.tvTime));
		// the push choice is kept for the next start
		AppProcess.fresh();
		Robolectric.buildActivity(MainActivity.class).setup();
		AppProcess.settle();
		assertTrue(MainCameraFragment.DeviceList.get(0).isAlarm);
	}

	@Test
	public void aFifthWorkdayPeriodIsSavedAsTheFirstFour() throws Exception {
		Activity settings = cameraSettings();
		click(settings, R.id.alarm_time_rl);
		CameraAlarmSettingActivity alarms = next(settings, CameraAlarmSettingActivity.class).get();
		// hour runs 1, 3, 5, 7, 9 and gives five one-hour workday periods, 01:00-02:00 through
		// 09:00-10:00.
		for (int hour = 1; hour < 10; hour += 2) {
			addPeriod(alarms, 0, hour, hour + 1);
		}
		assertEquals(5, ((ListView) alarms.findViewById(R.id.list)).getAdapter().getCount());
		shadowOf(alarms).clickMenuItem(0);
		AppProcess.settle();
		assertEquals(alarms.getString(R.string.op_success), ShadowToast.getTextOfLatestToast());
		assertTrue(alarms.isFinishing());
		alarms = Robolectric.buildActivity(CameraAlarmSettingActivity.class, alarms.getIntent()).setup().get();
		AppProcess.settle();
		// Only four come back. The last is 07:00-08:00, so the fifth period, 09:00-10:00, is
		// dropped on saving and the rest keep their order.
		assertEquals(4, ((ListView) alarms.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("01:00-02:00", text(row(alarms, R.id.list, 0), R.id.tvTime));
		assertEquals("07:00-08:00", text(row(alarms, R.id.list, 3), R.id.tvTime));
		assertEquals(alarms.getString(R.string.type_workday), text(row(alarms, R.id.list, 3), R.id.tvType));
	}

	/** Whether the schedule's row (half an hour) is on for the day shown. */
	private static boolean recording(Activity schedule, int slot) {
		// Each row is half an hour: slot 2 is 01:00 to 01:30, and 48 rows cover a day. The check
		// compares the switch's drawable with setting_switch_on.
		ImageView on = (ImageView) row(schedule, R.id.lstTimezoneList, slot).findViewById(R.id.txtTimezonetime_enable_iv);
		return shadowOf(on.getDrawable()).getCreatedFromResId() == R.drawable.setting_switch_on;
	}

	@Test
	public void aCamerasWeeklyScheduleIsSetAndComesBack() throws Exception {
		Activity settings = cameraSettings();
		click(settings, R.id.recodetime_settings_change_rl);
		RecodeTimeListInIpcActivity schedule = next(settings, RecodeTimeListInIpcActivity.class).get();
		assertEquals(48, ((ListView) schedule.findViewById(R.id.lstTimezoneList)).getAdapter().getCount());
		assertEquals("01:00 ~ 01:30", text(row(schedule, R.id.lstTimezoneList, 2), R.id.txtTimezonetime));
		// The day must be picked before toggling, because the change applies only to that day.
		// Slot 2 on day 1 goes from off to on, while slot 3 and day 0's slot 2 stay off after the
		// reload.
		click(schedule, R.id.camera_day1);
		assertFalse(recording(schedule, 2));
		row(schedule, R.id.lstTimezoneList, 2).findViewById(R.id.txtTimezonetime_enable_iv).performClick();
		AppProcess.settle();
		schedule = Robolectric.buildActivity(RecodeTimeListInIpcActivity.class, schedule.getIntent()).setup().get();
		AppProcess.settle();
		click(schedule, R.id.camera_day1);
		assertTrue(recording(schedule, 2));
		assertFalse(recording(schedule, 3));
		click(schedule, R.id.camera_day0);
		assertFalse(recording(schedule, 2));
	}

	@Test
	public void anNvrChannelsWeeklyScheduleIsSetAndComesBack() throws Exception {
		Activity settings = channelSettings();
		click(settings, R.id.recodetime_settings_change_rl);
		RecodeTimeListActivity schedule = next(settings, RecodeTimeListActivity.class).get();
		// Slots 0 and 47 are the first and last half hours of day 3, 00:00 and 23:30. After the
		// reload both are on, slot 46 between them stays off, and day 4 is untouched.
		click(schedule, R.id.camera_day3);
		row(schedule, R.id.lstTimezoneList, 0).findViewById(R.id.txtTimezonetime_enable_iv).performClick();
		row(schedule, R.id.lstTimezoneList, 47).findViewById(R.id.txtTimezonetime_enable_iv).performClick();
		AppProcess.settle();
		schedule = Robolectric.buildActivity(RecodeTimeListActivity.class, schedule.getIntent()).setup().get();
		AppProcess.settle();
		click(schedule, R.id.camera_day3);
		assertTrue(recording(schedule, 0));
		assertTrue(recording(schedule, 47));
		assertFalse(recording(schedule, 46));
		click(schedule, R.id.camera_day4);
		assertFalse(recording(schedule, 0));
	}
}
