/*
 * Checks the welcome screen on its own: its sign-in button opens LoginActivity and closes the
 * welcome screen, and its first-setup button stops at a dialog asking the user to join the
 * camera's own hotspot first.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.findcam.findcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void startsOnWelcomeAndLoginOpensSignIn() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		View login = activity.findViewById(R.id.ubiaLogin1);
		assertTrue(login.isShown());

		login.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The welcome screen does not stay behind sign-in.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstSetupAsksToJoinTheCamerasHotspot() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		activity.findViewById(R.id.firstConfigButton1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no camera hotspot joined, setup stops at this prompt instead of going on.
		assertEquals(activity.getString(R.string.please_select_my_ap_first), shadowOf(dialog).getMessage().toString());
	}
}
