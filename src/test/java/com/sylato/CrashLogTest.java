/*
 * Shows that once the live view is open, an exception escaping any thread is written to the log.
 * One camera is registered and saved, the home list's first row opens LiveViewYLianIPCActivity,
 * and a named worker thread then throws.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import android.widget.ListView;

import com.findcam.findcam.R;
import com.sylato.db.DatabaseManager;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.LiveViewYLianIPCActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The live view's crash handler writes a crash to the app's log. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

	@Test
	public void aCrashWhileWatchingIsLogged() throws Exception {
		AppProcess.fresh();
		new StandInDevice("FCAMIPC0000000000001", "123456", false);
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", "FCAMIPC0000000000001", "", "",
				"admin", "123456", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView list = (ListView) home.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The live view is built and settled before the crash, since the handler under test comes
		// with it.
		Robolectric.buildActivity(LiveViewYLianIPCActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		AppProcess.settle();

		Thread worker = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("no frame buffer");
			}
		}, "decoder");
		worker.start();
		// The uncaught exception reaches the handler on the dying thread before join returns, so
		// the log is complete here.
		worker.join();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CrashHandler");
		assertEquals(1, logs.size());
		assertEquals(Log.ERROR, logs.get(0).type);
		// The message names the thread, decoder, followed by the exception's class and message.
		assertTrue(logs.get(0).msg.startsWith("crash in decoder: java.lang.IllegalStateException: no frame buffer"));
	}
}
