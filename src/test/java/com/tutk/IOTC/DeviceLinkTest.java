package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AppProcess;
import com.sylato.MainActivity;
import com.sylato.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {

	private String statusOfFirstRow(MainActivity activity, String expected) throws InterruptedException {
		String status = null;
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = (ListView) activity.findViewById(R.id.lv_camera);
			if (list.getChildCount() > 0) {
				status = ((TextView) list.getChildAt(0).findViewById(R.id.cuepointListItemThird)).getText().toString();
				if (status.equals(expected)) {
					break;
				}
			}
			Thread.sleep(20);
		}
		return status;
	}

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
		String online = activity.getString(R.string.camer_online);
		assertEquals(online, statusOfFirstRow(activity, online));
	}

	@Test
	public void wrongPasswordIsShownInTheList() throws Exception {
		MainActivity activity = startWithCamera("654321");
		String wrong = activity.getString(R.string.connstus_wrong_password);
		assertEquals(wrong, statusOfFirstRow(activity, wrong));
	}
}
