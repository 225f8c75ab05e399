/*
 * Drives the device list and live view against a StandInDevice that expects password 123456,
 * checking the status text a list row shows and a setting sent from the live view. Each test
 * resets the app with AppProcess.fresh, creates the device, stores a database row with the same
 * UID and only then builds MainActivity, so the list starts with that row. AppProcess.settle is
 * called before any check that reads a result of connecting.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AppProcess;
import com.sylato.MainActivity;
import com.sylato.MyCamera;
import com.sylato.db.DatabaseManager;
import com.velbevo.LiveViewYLianIPCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {

	/**
	 * Reads the third text field of the list's first row, which these tests treat as the
	 * connection status; the list must already hold a child at position 0, otherwise getChildAt
	 * returns null and the call throws.
	 */
	private String statusOfFirstRow(MainActivity activity) throws InterruptedException {
		AppProcess.settle();
		ListView list = (ListView) activity.findViewById(R.id.lv_camera);
		return ((TextView) list.getChildAt(0).findViewById(R.id.cuepointListItemThird)).getText().toString();
	}

	/**
	 * Only the stored password varies: the device was made with 123456, so passing 123456 should
	 * give the online status and 654321 the wrong-password one.
	 */
	private MainActivity startWithCamera(String storedPassword) {
		AppProcess.fresh();
		new StandInDevice("FCAMIPC0000000000001", "123456", false);
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", "FCAMIPC0000000000001", "", "", "admin",
				storedPassword, 3, 0, 0, 0, 0, 4, 1, 0, 0);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void deviceListShowsTheCameraOnline() throws Exception {
		MainActivity activity = startWithCamera("123456");
		assertEquals(activity.getString(R.string.camer_online), statusOfFirstRow(activity));
	}

	@Test
	public void wrongPasswordIsShownInTheList() throws Exception {
		MainActivity activity = startWithCamera("654321");
		assertEquals(activity.getString(R.string.connstus_wrong_password), statusOfFirstRow(activity));
	}

	/**
	 * Both devices expect 123456 but Door is stored with 654321, so only row 0 is refused; after
	 * its live view is torn down, no camera in CPPPPIPCChannelManagement.CameraList may have lost
	 * its UID, and Yard in row 1 must still read online.
	 */
	@Test
	public void leavingAWrongPasswordsLiveViewLeavesTheOtherDevicesWorking() throws Exception {
		AppProcess.fresh();
		new StandInDevice("FCAMIPC0000000000001", "123456", false);
		new StandInDevice("FCAMIPC0000000000002", "123456", false);
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Door", "FCAMIPC0000000000001", "", "", "admin", "654321", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		db.addDevice("Yard", "FCAMIPC0000000000002", "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView list = (ListView) activity.findViewById(R.id.lv_camera);
		// The click on row 0 starts the live view, whose Intent is taken from the activity's
		// shadow to build it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActivityController<LiveViewYLianIPCActivity> live = Robolectric.buildActivity(LiveViewYLianIPCActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		// refused, it tries again every 5 s until the user leaves
		AppProcess.settle();
		// Pause, stop and destroy in the order Android uses when the user leaves, followed by two
		// settles before anything is checked.
		live.pause().stop().destroy();
		AppProcess.settle();
		AppProcess.settle();
		for (MyCamera camera : CPPPPIPCChannelManagement.CameraList) {
			assertNotNull(camera.getUID());
		}
		assertEquals(activity.getString(R.string.camer_online),
				((TextView) list.getChildAt(1).findViewById(R.id.cuepointListItemThird)).getText().toString());
	}

	@Test
	public void aSettingComesBackToTheLiveView() throws Exception {
		MainActivity activity = startWithCamera("123456");
		AppProcess.settle();
		ListView list = (ListView) activity.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		LiveViewYLianIPCActivity live = Robolectric.buildActivity(LiveViewYLianIPCActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The device's settings reach the live view, which then offers the flip choices.
		AppProcess.settle();
		live.findViewById(R.id.filp_change_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.options02_tv).performClick();
		AppProcess.settle();
		assertEquals(live.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		// The value is read from the device in Camera.DEVICES rather than from the app, so the
		// check proves the choice reached the device, not just that a toast appeared.
		assertEquals(2, ((StandInDevice) Camera.DEVICES.get("FCAMIPC0000000000001")).setting(880));
	}
}
