/*
 * Drives the home screen's drawer. Before each test the statics are reset, MainActivity is started
 * and settled, and tapping left_ll must bring the About row into view. open() taps a row and
 * builds the screen from the intent it sent, and idle() runs due main-thread work. The tests cover
 * each row's target screen, the photo view replacing the list until back is pressed, the More
 * page's entries and the quit confirmation.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.fragment.SettingsFragmentActivity;
import com.velbevo.AlarmPushManagementActivity;
import com.velbevo.AppUpdateManangerActivity;
import com.velbevo.NetWorkTrafficManangerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen's drawer and the More page it opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	private MainActivity mActivity;

	@Before
	public void openTheDrawer() throws Exception {
		AppProcess.fresh();
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		// Hidden before the tap and shown after, which proves left_ll opens the drawer.
		assertFalse(mActivity.findViewById(R.id.velbevo_about).isShown());
		mActivity.findViewById(R.id.left_ll).performClick();
		assertTrue(mActivity.findViewById(R.id.velbevo_about).isShown());
	}

	/** Taps a row and starts the screen it opens, as the system would. */
	private <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		// Each call takes the next started intent, so a row that starts nothing or a different
		// screen fails here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void idle() {
		// Runs only tasks already due; unlike settle() it neither advances the clock nor waits for
		// other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theRowsOpenTheirScreens() {
		open(mActivity, R.id.velbevo_setting, NetWorkTrafficManangerActivity.class);
		open(mActivity, R.id.velbevo_alerm_push, AlarmPushManagementActivity.class);
		open(mActivity, R.id.velbevo_check_update, AppUpdateManangerActivity.class);
		AboutActivity about = open(mActivity, R.id.velbevo_about, AboutActivity.class);
		// The About screen's version text ends with this build's version, 1.0.0.12.
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().endsWith("1.0.0.12"));
	}

	@Test
	public void photosShowInPlaceOfTheListAndBackReturnsToIt() {
		mActivity.findViewById(R.id.velbevo_fetch_photo).performClick();
		idle();
		assertFalse(mActivity.findViewById(R.id.velbevo_about).isShown());
		// The tab host takes the list's place on the same screen, and the list is hidden.
		assertTrue(mActivity.findViewById(android.R.id.tabhost).isShown());
		assertFalse(mActivity.findViewById(R.id.lv_camera).isShown());
		// Back is sent straight to onKeyDown and returns to the list rather than leaving the
		// screen.
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(mActivity.findViewById(R.id.lv_camera).isShown());
	}

	@Test
	public void moreOpensTheMorePageWithAccountAndAppSettings() {
		mActivity.findViewById(R.id.velbevo_more).performClick();
		idle();
		// The More page is shown in place on the home screen, and its rows open screens as the
		// drawer's rows do.
		assertTrue(mActivity.findViewById(R.id.rlAccountSetting).isShown());
		open(mActivity, R.id.rlAccountSetting, SettingsFragmentActivity.class);
		open(mActivity, R.id.rlVersionUpdate, MoreActivity.class);
		open(mActivity, R.id.rlAbout, AboutActivity.class);
	}

	@Test
	public void quitAsksFirstAndCancelKeepsTheApp() {
		mActivity.findViewById(R.id.velbevo_quit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's message asks about exiting, and its positive button is the exit button.
		assertEquals(mActivity.getString(R.string.dialog_Exit), shadowOf(dialog).getMessage().toString());
		assertEquals(mActivity.getString(R.string.btnExit), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Exit would free the devices and end the process; Cancel leaves everything as it was.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog; the home screen is not finishing.
		assertFalse(mActivity.isFinishing());
	}
}
