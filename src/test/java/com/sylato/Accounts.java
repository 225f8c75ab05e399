/*
 * Drives the sign-up and sign-in screens under Robolectric. Each call builds the welcome and
 * sign-in screens, fills the fields and clicks, then runs AppProcess.settle until the expected
 * state appears. Both waits stop after ten rounds without failing, so callers must check the
 * outcome themselves.
 */
package com.sylato;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.findcam.findcam.R;
import com.sylato.http.AccountServer;

import org.robolectric.Robolectric;

/** Signs up and signs in through the app's screens, against the account server stand-in (started). */
public class Accounts {

	private static void type(EditText field, String text) {
		field.setText(text);
	}

	private static LoginActivity signInScreen() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	public static void register(String user, String password) throws Exception {
		LoginActivity signIn = signInScreen();
		signIn.findViewById(R.id.login_register).performClick();
		// The register screen is built from the intent that the sign-in screen's button started.
		RegsiterActivity register = Robolectric.buildActivity(RegsiterActivity.class,
				shadowOf(signIn).getNextStartedActivity()).setup().get();
		// mAuthid is set only after some settle rounds; the code typed below is looked up from
		// AccountServer by that id.
		for (int i = 0; i < 10 && register.mAuthid == null; i++) {
			AppProcess.settle();
		}
		type((EditText) register.findViewById(R.id.reg_username), user);
		type((EditText) register.findViewById(R.id.reg_password), password);
		type((EditText) register.findViewById(R.id.reg_repassword), password);
		// What the picture shows.
		type((EditText) register.findViewById(R.id.edtValidCode), AccountServer.code(register.mAuthid));
		register.findViewById(R.id.regButton).performClick();
		for (int i = 0; i < 10 && !register.isFinishing(); i++) {
			AppProcess.settle();
		}
	}

	public static void signIn(String user, String password) throws Exception {
		LoginActivity signIn = signInScreen();
		type((EditText) signIn.findViewById(R.id.login_user), user);
		type((EditText) signIn.findViewById(R.id.login_password), password);
		signIn.findViewById(R.id.login_button).performClick();
		// it closes once the token is kept
		for (int i = 0; i < 10 && !signIn.isFinishing(); i++) {
			AppProcess.settle();
		}
	}
}
