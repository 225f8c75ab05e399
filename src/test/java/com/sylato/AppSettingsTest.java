/*
 * Drives the account settings screen against a local account server on port 18081, which starts
 * after the statics are reset and stops after each test. One test flips the thumbnail switch and
 * reopens the screen to see the value kept. The other registers and signs in through the real
 * screens, changes the password in the settings dialog, then signs in again. That last step shows
 * the old password is refused and the new one accepted.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.findcam.findcam.R;
import com.sylato.fragment.SettingsFragmentActivity;
import com.sylato.http.AccountServer;
import com.sylato.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account and app settings, reached from the drawer's More page. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
	private static final String USER = "ann@example.com";

	@Before
	public void startTheServer() throws Exception {
		// Reset first, so no signed-in user or device list from an earlier test leaks into this
		// one.
		AppProcess.fresh();
		AccountServer.start(18081);
	}

	@After
	public void stopTheServer() {
		// Runs after every test, pass or fail, so the next test can bind the same port again.
		AccountServer.stop();
	}

	/**
	 * Unlike AppProcess.next this does not settle. Work the new screen posts stays pending until
	 * the caller idles or settles.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Signs up and in through the app's screens; returns the sign-in screen, which opens the home screen. */
	private static LoginActivity signIn(String password) throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn.findViewById(R.id.login_register).performClick();
		RegsiterActivity register = next(signIn, RegsiterActivity.class);
		// Settled before mAuthid is read, so any work the register screen starts when shown has
		// already run.
		AppProcess.settle();
		type(register, R.id.reg_username, USER);
		type(register, R.id.reg_password, password);
		type(register, R.id.reg_repassword, password);
		// The code comes from the server for this screen's mAuthid, as if the user had received
		// it.
		type(register, R.id.edtValidCode, AccountServer.code(register.mAuthid));
		register.findViewById(R.id.regButton).performClick();
		// Settling lets the registration request finish before signing in on the first screen,
		// which is still open.
		AppProcess.settle();
		type(signIn, R.id.login_user, USER);
		type(signIn, R.id.login_password, password);
		signIn.findViewById(R.id.login_button).performClick();
		AppProcess.settle();
		// The caller reads the home screen from this screen's next started intent.
		return signIn;
	}

	/** Drawer, More, Account. */
	private static SettingsFragmentActivity openSettings(MainActivity home) {
		home.findViewById(R.id.left_ll).performClick();
		home.findViewById(R.id.velbevo_more).performClick();
		// The More page is shown through posted work. Idling runs it, so the account row can be
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.rlAccountSetting).performClick();
		return next(home, SettingsFragmentActivity.class);
	}

	@Test
	public void theThumbnailSettingSticks() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsFragmentActivity settings = openSettings(home);
		CompoundButton thumbnails = (CompoundButton) settings.findViewById(R.id.menu_detailswitch);
		// Off on a fresh start.
		assertFalse(thumbnails.isChecked());
		thumbnails.performClick();
		// The reopened screen is a new activity, so a checked switch can only come from a value
		// the first screen stored, not from the old view.
		settings.finish();
		assertTrue(((CompoundButton) openSettings(home).findViewById(R.id.menu_detailswitch)).isChecked());
	}

	@Test
	public void theNewPasswordIsUsedForTheNextSignIn() throws Exception {
		MainActivity home = next(signIn("secret1"), MainActivity.class);
		SettingsFragmentActivity settings = openSettings(home);
		settings.findViewById(R.id.pwd).performClick();
		// The change-password dialog is the most recently created AlertDialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edtOldPassword)).setText("secret9");
		((EditText) dialog.findViewById(R.id.edtNewPassword)).setText("secret2");
		((EditText) dialog.findViewById(R.id.edtConfirmPassword)).setText("secret2");
		dialog.findViewById(R.id.btnOK).performClick();
		// Asserted without settling, so the wrong old password is refused at once. The same
		// dialog's fields are edited again below.
		assertEquals(settings.getString(R.string.tips_old_password_is_wrong), ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.edtOldPassword)).setText("secret1");
		dialog.findViewById(R.id.btnOK).performClick();
		AppProcess.settle();
		assertEquals(settings.getString(R.string.tips_modify_security_code_ok), ShadowToast.getTextOfLatestToast());
		// The current user now carries the new password as well.
		assertEquals("secret2", UserManager.getInstance().getUser().getUserPassword());

		// The server takes the new password and no longer the old one.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.login_user, USER);
		type(again, R.id.login_password, "secret1");
		again.findViewById(R.id.login_button).performClick();
		AppProcess.settle();
		// The old password gets the wrong-password toast from the sign-in screen.
		assertEquals(again.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
		type(again, R.id.login_password, "secret2");
		again.findViewById(R.id.login_button).performClick();
		AppProcess.settle();
		// next asserts the started intent targets MainActivity, so the new password signed in.
		next(again, MainActivity.class);
	}
}
