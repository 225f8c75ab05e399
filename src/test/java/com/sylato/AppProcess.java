/*
 * Test helpers shared by the app's Robolectric tests. fresh() puts the static registries and flags
 * back to a new process's values and is called before each test. settle() advances the main looper
 * while other threads get real time to run. next() and click() drive a screen and then settle.
 * stored() reads one device row back from the app's database.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sylato.bean.NetworkTraffic;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.UserManager;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Camera;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Tests share one JVM while the app's registries are static: a test starts from a new process's
 * state, as the app does after it exits. settle() lets the device sessions and the main thread
 * run (about three seconds of the app's time).
 */
public class AppProcess {

	/**
	 * Each static goes back to its start value and the signed-in user is cleared. The lists are
	 * emptied in place rather than replaced, so code still holding a reference sees them empty
	 * too.
	 */
	public static void fresh() {
		MainCameraFragment.mainCameraFragment = null;
		MainCameraFragment.mCameraLoaded = false;
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.FormattingSD = false;
		MainCameraFragment.DeviceList_SearchHistory.clear();
		CPPPPChannelManagement.CameraList.clear();
		CPPPPIPCChannelManagement.CameraList.clear();
		Camera.DEVICES.clear();
		UserManager.getInstance().setUser(null);
		UbiaApplication.isFirstCheckUpdate = true;
		NetworkTraffic.isMonitoring = false;
		NetworkTraffic.isSuspendMonitoring = false;
		NetworkTraffic.DownloadTraffic = 0;
		// A new array on every call, so changes one test makes to the old array do not carry over.
		MiPushClient.sAcceptTime = new int[] { 0, 0, 23, 59 };
	}

	/**
	 * Thirty rounds of 100 ms give 3000 ms of looper time for posted and delayed main-thread work.
	 * The 10 ms real sleep in each round, 300 ms in all, lets background threads progress and post
	 * their results before the next round runs them.
	 */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** The screen the shown one starts, in front of it. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) throws InterruptedException {
		// Takes the next started intent off the shadow's queue. If nothing was started it is null
		// and the next line throws, so a missing start shows as an error.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() runs the screen through create, start and resume with the intent the app sent,
		// so its extras reach the new screen.
		ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
		settle();
		return started;
	}

	public static void click(Activity on, int id) throws InterruptedException {
		on.findViewById(id).performClick();
		settle();
	}

	/** The kind (is_nvrhost: 1 camera, 0 NVR) and password stored for a UID, or null. */
	public static String stored(String uid) {
		// A new helper and database handle on each call. Both the cursor and the database are
		// closed before returning, so the method can be called repeatedly.
		SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.query(DatabaseManager.TABLE_DEVICE, new String[] { "is_nvrhost", "view_pwd" }, "dev_uid = ?",
				new String[] { uid }, null, null, null);
		// Only the first matching row counts. For example, a row with is_nvrhost 1 and view_pwd
		// 123456 gives "1 123456".
		String row = cursor.moveToNext() ? cursor.getInt(0) + " " + cursor.getString(1) : null;
		cursor.close();
		db.close();
		return row;
	}
}
