/*
 * Checks the in-app update against a local file server on port 18080 that serves the stubs/files
 * folder. Each test starts from AppProcess.fresh with the server running and stops the server
 * afterwards. The helpers form a chain: home launches MainActivity, checkFromTheDrawer reaches the
 * update page and runs a check, changeLog asserts the dialog's version and text, and download taps
 * OK and runs ApplicationUpdateService until it stops itself. The tests then check the saved
 * package, the progress notification and the installer intent.
 */
package com.sylato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.http.FileServer;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.util.FileUtils;
import com.sylato.util.PreferenceUtil;
import com.velbevo.AppUpdateManangerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** App update against the file server stand-in (stubs/files/update: version 1.0.1.12, code 2). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	/**
	 * The Robolectric application, set before each test; download and notification read started
	 * services and posted notifications from it.
	 */
	private Application mApp;

	@Before
	public void startTheServer() throws Exception {
		// AppProcess.fresh runs before the server starts and before the application is fetched.
		AppProcess.fresh();
		FileServer.start(18080, new File("stubs/files"));
		mApp = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopTheServer() {
		// Runs after every test, including aFailedDownloadIsReported, where the test has already
		// stopped the server itself.
		FileServer.stop();
	}

	/**
	 * Settles after setup so that work MainActivity starts at launch has run before the caller
	 * asserts.
	 */
	private static MainActivity home() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		return home;
	}

	/**
	 * The id must name a TextView under view; if the id is missing, findViewById gives null and
	 * getText throws a NullPointerException.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The drawer's "check for updates" row, then its check. */
	private static AlertDialog checkFromTheDrawer() throws Exception {
		MainActivity home = home();
		// Opens the drawer, then taps its update row; MainActivity records the page it starts, and
		// the next statement builds that page.
		home.findViewById(R.id.left_ll).performClick();
		home.findViewById(R.id.velbevo_check_update).performClick();
		AppUpdateManangerActivity screen = Robolectric.buildActivity(AppUpdateManangerActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("1.0.0.12", ((TextView) screen.findViewById(R.id.currentversion_tv)).getText().toString());
		screen.findViewById(R.id.check_update_rl).performClick();
		// Gives the server's answer time to arrive before changeLog looks for the dialog.
		AppProcess.settle();
		return changeLog();
	}

	/** The update dialog shows the new version and its change log. */
	private static AlertDialog changeLog() {
		// If no dialog has been shown, this is null and isShowing throws.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The version and description views are looked up from the window root that holds the
		// description view.
		View view = dialog.findViewById(R.id.update_describe_tv).getRootView();
		assertEquals("1.0.1.12", text(view, R.id.update_version_name_tv));
		assertEquals("1. The live view starts faster.\n2. Devices added by QR code keep their names.",
				text(view, R.id.update_describe_tv));
		return dialog;
	}

	/** Taps OK and runs the download service it starts until it stops. */
	private ApplicationUpdateService download(AlertDialog dialog) throws Exception {
		// The OK tap may start more than one service; the loop takes started services in order
		// until it reaches ApplicationUpdateService. If none is found, the intent is null and
		// getComponent throws.
		dialog.findViewById(R.id.name_change_ok).performClick();
		Intent intent;
		do {
			intent = shadowOf(mApp).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(ApplicationUpdateService.class.getName()));
		// Flags 0 and start id 1 are passed to onStartCommand.
		ApplicationUpdateService service = Robolectric.buildService(ApplicationUpdateService.class, intent).create()
				.startCommand(0, 1).get();
		// Calls settle at most ten times and stops early once the service has called stopSelf; the
		// assert then fails if it never did.
		for (int i = 0; i < 10 && !shadowOf(service).isStoppedBySelf(); i++) {
			AppProcess.settle();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		return service;
	}

	/**
	 * The notification is looked up by id, and that id is the resource id of the notification's
	 * layout.
	 */
	private Notification notification() {
		return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(R.layout.item_uptate_notification);
	}

	@Test
	public void theUpdateIsCheckedAtStartWhenTheSettingIsOn() throws Exception {
		home();
		// On the first launch no update dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The launch info is read at each start: its version for this product is kept.
		for (int i = 0; i < 10 && PreferenceUtil.getInstance().getInt("LAUNCH_VERSION_NUMBER", 0) == 0; i++) {
			AppProcess.settle();
		}
		assertEquals(1, PreferenceUtil.getInstance().getInt("LAUNCH_VERSION_NUMBER", 0));
		// The page is built with no intent; the test expects the auto-check tap to enable checking
		// at start, because the next launch must show the dialog.
		AppUpdateManangerActivity screen = Robolectric.buildActivity(AppUpdateManangerActivity.class).setup().get();
		screen.findViewById(R.id.auto_checkUpdate_img).performClick();
		// The next start of the app checks.
		AppProcess.fresh();
		home();
		changeLog();
	}

	/** On the update page and on the More page. */
	@Test
	public void aCheckThatEndsAfterTheScreenIsLeftShowsNoDialog() throws Exception {
		leaveDuringTheCheck(AppUpdateManangerActivity.class, "updateAvailable");
		leaveDuringTheCheck(MoreActivity.class, "isNoeGetUpdateInfo");
	}

	/**
	 * Taps check and then left_ll at once, before the answer arrives. It waits until the page's
	 * private flag, named by foundFlag, turns true, which shows the answer came back, and then
	 * requires that no dialog was shown.
	 */
	private static void leaveDuringTheCheck(Class<? extends Activity> page, String foundFlag) throws Exception {
		Activity screen = Robolectric.buildActivity(page).setup().get();
		screen.findViewById(R.id.check_update_rl).performClick();
		screen.findViewById(R.id.left_ll).performClick();
		Field found = page.getDeclaredField(foundFlag);
		found.setAccessible(true);
		for (int i = 0; i < 10 && !found.getBoolean(screen); i++) {
			AppProcess.settle();
		}
		assertTrue(found.getBoolean(screen));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theNewPackageDownloadsWithProgressAndOpensTheInstaller() throws Exception {
		download(checkFromTheDrawer());
		// The saved file must match the served package byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/update/FindCam_1.0.1.12.apk").toPath()),
				Files.readAllBytes(FileUtils.updateFile.toPath()));
		Notification notification = notification();
		// The notification's RemoteViews are inflated into a real view so that the percent text
		// and the progress bar can be read.
		View progress = notification.contentView.apply(mApp, null);
		assertEquals("100%", text(progress, R.id.notificationPercent));
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.notificationProgress)).getProgress());
		assertEquals(mApp.getString(R.string.app_down_sucess), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The installer is an ACTION_VIEW intent on the saved file with the package-archive MIME
		// type.
		Intent install = shadowOf(mApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(FileUtils.updateFile.getName(), install.getData().getLastPathSegment());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aFailedDownloadIsReported() throws Exception {
		AlertDialog dialog = checkFromTheDrawer();
		// The server goes away before the package comes.
		FileServer.stop();
		download(dialog);
		assertEquals(mApp.getString(R.string.app_down_fail), notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// After the failure, no installer is started.
		assertNull(shadowOf(mApp).getNextStartedActivity());
	}
}
