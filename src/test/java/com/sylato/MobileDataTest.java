/*
 * Drives the mobile-data settings screen and a camera's live view through the real activities
 * under Robolectric. The helper pick works the limit picker dialog that the settings screen opens,
 * and text reads back the limit label that the choice updates. The first test sets a limit of 5
 * MB, starts a live view with the download counter one byte short of it, and checks that the tip
 * opens once and that dismissing it resets the counter. The second checks how a stored limit with
 * no row in the picker is shown and then mapped onto the picker's options.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.NetworkTraffic;
import com.sylato.db.DatabaseManager;
import com.sylato.util.PreferenceUtil;
import com.sylato.widget.DatePiView;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.DataTrafficMaxTipActivity;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.NetWorkTrafficManangerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Mobile-data monitoring: its switch and limit, and the tip when the counted traffic passes it. */
@RunWith(RobolectricTestRunner.class)
public class MobileDataTest {

	/**
	 * The limit label, such as "20M", as the screen last set it.
	 */
	private static String text(NetWorkTrafficManangerActivity screen) {
		return ((TextView) screen.findViewById(R.id.remind_interval_tv)).getText().toString();
	}

	/** Drags the limit picker down by rows (a smaller limit) and lets go. */
	private static void pick(int rows) {
		// Runs the queued main-thread work so the dialog is shown and laid out; without it the
		// picker has no height and the row size below would be zero.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePiView picker = (DatePiView) dialog.findViewById(R.id.data_m_pv);
		assertTrue(picker.getHeight() > 0);
		// The picker shows five rows, so a drag of one fifth of its height moves it one option;
		// the moves go downward from y = 10.
		float row = picker.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= rows; i++) {
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, 10 + i * row, 0));
		}
		// The finger lifts where the last move ended; with rows = 0 it lifts where it went down,
		// which only confirms the option already selected.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + rows + 1, MotionEvent.ACTION_UP, 10, 10 + rows * row, 0));
		dialog.findViewById(R.id.name_change_ok).performClick();
	}

	@Test
	public void passingTheLimitWhileWatchingShowsTheTip() throws Exception {
		AppProcess.fresh();
		new StandInDevice("FCAMIPC0000000000001", "123456", false);
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", "FCAMIPC0000000000001", "", "",
				"admin", "123456", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		home.findViewById(R.id.left_ll).performClick();
		home.findViewById(R.id.velbevo_setting).performClick();
		NetWorkTrafficManangerActivity settings = Robolectric.buildActivity(NetWorkTrafficManangerActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The default limit; tapping the remind row turns monitoring on and the interval row opens
		// the picker.
		assertEquals("20M", text(settings));
		settings.findViewById(R.id.data_traffic_remind_rl).performClick();
		settings.findViewById(R.id.remind_interval_rl).performClick();
		// 20 is option 15 of "05".."59", so fifteen rows down reaches option 0, "05".
		pick(15);
		assertEquals("5M", text(settings));
		settings.finish();

		// The phone has counted all but a byte of 5 MB when the live video starts.
		NetworkTraffic.DownloadTraffic = 5 * 1024 * 1024 - 1;
		ListView list = (ListView) home.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Robolectric.buildActivity(LiveViewYLianIPCActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		AppProcess.settle();
		Intent tip = shadowOf(home).getNextStartedActivity();
		assertEquals(DataTrafficMaxTipActivity.class.getName(), tip.getComponent().getClassName());
		ActivityController<DataTrafficMaxTipActivity> shown = Robolectric.buildActivity(DataTrafficMaxTipActivity.class, tip).setup();
		assertEquals(home.getString(R.string.data_traffic_tip) + "5MB",
				((TextView) shown.get().findViewById(R.id.comfirm_del_device_content)).getText().toString());
		// It is told once; closing it counts again from zero.
		AppProcess.settle();
		// The counter is still over the limit here, yet no second tip is started.
		assertNull(shadowOf(home).getNextStartedActivity());
		shown.get().findViewById(R.id.tip_comfirm).performClick();
		assertTrue(shown.get().isFinishing());
		shown.pause().stop().destroy();
		// Below 1 MiB shows that confirming the tip restarted the count rather than leaving it
		// near 5 MiB.
		assertTrue(NetworkTraffic.DownloadTraffic < 1024 * 1024);
	}

	@Test
	public void aStoredLimitOutsideThePickerGoesRoundItsLoop() {
		AppProcess.fresh();
		PreferenceUtil.getInstance().putBoolean("NETWORK_TRAFFIC_MONITORING", true);
		// The key names are spelt as the app reads them; 70 lies outside the picker's range.
		PreferenceUtil.getInstance().putInt("MOBLIE_TRAFFIC_MAXSIZE", 70);
		NetWorkTrafficManangerActivity settings = Robolectric.buildActivity(NetWorkTrafficManangerActivity.class).setup().get();
		assertEquals("70M", text(settings));
		// 70 is option 65 of "05".."59": the picker turns round to option 10, "15".
		settings.findViewById(R.id.remind_interval_rl).performClick();
		pick(0);
		assertEquals("15M", text(settings));
	}
}
