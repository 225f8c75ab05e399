/*
 * Checks the home list with one camera and one NVR saved before MainActivity starts, each with a
 * StandInDevice using the same password. The tests tap a row, its camera_info and cameraup
 * entries, and the add button. Each asserts the screen that starts and the UID it carries. Rows
 * are read by child index in an unscrolled list, where index 0 is Door and 1 is Shop.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.db.DatabaseManager;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen after sign-in: the device list, its rows' entries and its add button. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private static final String CAMERA = "FCAMIPC0000000000001";
	private static final String NVR = "FCAMNVR0000000000001";
	private MainActivity mActivity;
	private ListView mList;

	@Before
	public void startWithACameraAndAnNvr() throws Exception {
		AppProcess.fresh();
		new StandInDevice(CAMERA, "123456", false);
		new StandInDevice(NVR, "123456", true);
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Door", CAMERA, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		// Only one argument differs from the camera's row: 1 there, 0 here.
		db.addDevice("Shop", NVR, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Settling lets the device sessions start and the list fill before rows are read.
		AppProcess.settle();
		mList = (ListView) mActivity.findViewById(R.id.lv_camera);
	}

	private View row(int position) {
		// Child index, not adapter position; the two agree only while the list is unscrolled.
		return mList.getChildAt(position);
	}

	private Intent next() {
		return shadowOf(mActivity).getNextStartedActivity();
	}

	@Test
	public void theListShowsTheDevicesAndATapOpensTheLiveView() {
		assertEquals("Door", ((TextView) row(0).findViewById(R.id.cuepointListItemPrimary)).getText().toString());
		assertEquals("Shop", ((TextView) row(1).findViewById(R.id.cuepointListItemPrimary)).getText().toString());

		// performItemClick takes the row view, its position and its id; here the id equals the
		// position.
		mList.performItemClick(row(0), 0, 0);
		Intent live = next();
		assertEquals(LiveViewYLianIPCActivity.class.getName(), live.getComponent().getClassName());
		// The live view gets the device's UID under dev_uid.
		assertEquals(CAMERA, live.getStringExtra("dev_uid"));
		mList.performItemClick(row(1), 1, 1);
		// The NVR row opens the NVR live view instead of the camera one.
		assertEquals(LiveViewYLianNvrActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void aRowsSettingsEntryOpensTheDevicesSettings() {
		row(0).findViewById(R.id.camera_info).performClick();
		// The settings screen stays open after setup and shows the UID from the intent it was
		// given.
		DeviceIpcSettingActivity camera = Robolectric.buildActivity(DeviceIpcSettingActivity.class, next()).setup().get();
		assertFalse(camera.isFinishing());
		assertEquals(CAMERA, ((TextView) camera.findViewById(R.id.uid_tv)).getText().toString());

		row(1).findViewById(R.id.camera_info).performClick();
		NvrSettingActivity nvr = Robolectric.buildActivity(NvrSettingActivity.class, next()).setup().get();
		assertFalse(nvr.isFinishing());
		assertEquals(NVR, ((TextView) nvr.findViewById(R.id.uid_tv)).getText().toString());
	}

	@Test
	public void aCamerasEventsEntrySearchesItsRecords() throws Exception {
		row(0).findViewById(R.id.cameraup).performClick();
		Intent events = next();
		assertEquals(EventIpcShowUpActivity.class.getName(), events.getComponent().getClassName());
		assertEquals(CAMERA, events.getStringExtra("dev_uid"));
		EventIpcShowUpActivity screen = Robolectric.buildActivity(EventIpcShowUpActivity.class, events).setup().get();
		AppProcess.settle();
		// The search options come up as a popup. Confirming it starts the record search, which the
		// settle after it lets finish.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm)
				.performClick();
		AppProcess.settle();
		// At least one record must come back for the camera.
		assertTrue(((ListView) screen.findViewById(R.id.lstEventList)).getAdapter().getCount() > 0);
	}

	@Test
	public void theAddButtonOpensTheAddDeviceWizard() {
		mActivity.findViewById(R.id.right_image).performClick();
		AddDeviceFirstChooseActivity add = Robolectric.buildActivity(AddDeviceFirstChooseActivity.class, next()).setup().get();
		add.findViewById(R.id.add_new_camera_tv).performClick();
		// Only the intent is checked here; the chooser screen itself is never built.
		assertEquals(AddDeivceChooseActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}
}
