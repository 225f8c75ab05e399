/*
 * Runs the start, sign-up and sign-in screens against AccountServer, which is started on port
 * 18081 before each test and stopped after it. launch starts LoginActivity as the launcher would;
 * on a first run it hands over to the guide, while signInScreen builds WelcomeActivity first,
 * after which launch stays on sign-in. register walks the sign-up screen, typing the picture code
 * the server issued for the screen's mAuthid, and signIn fills and submits the form. Both wait on
 * settle, which keeps running the app until its spinner or dialog is gone. The tests assert on the
 * screen started next, the latest toast and the signed-in state kept by UserManager and
 * PreferenceUtil.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.findcam.findcam.R;
import com.sylato.http.AccountServer;
import com.sylato.manager.UserManager;
import com.sylato.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start, sign-up and sign-in against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void startTheServer() throws Exception {
		AppProcess.fresh();
		AccountServer.start(18081);
	}

	@After
	public void stopTheServer() {
		// Stopped after each test so the port is free for the next test's start.
		AccountServer.stop();
	}

	private static LoginActivity launch() {
		// An ACTION_MAIN intent, as the launcher sends, so the screen itself decides between the
		// guide and sign-in.
		return Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the started intent off the queue, so a second call sees the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void swipeLeft(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		// Down at x = 400, three 100 px moves left to x = 100 over 30 ms, then up at x = 50: fast
		// and far enough for the pager to turn one page.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		for (int i = 1; i <= 3; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 400 - 100 * i, 300, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 300, 0));
		// Lets the page change, and any screen change it causes, run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app run until the server has answered: its wait spinner or dialog is gone. */
	private static void settle(View spinner) throws InterruptedException {
		AppProcess.settle();
		// Up to twenty more settles after the first; with no spinner given it waits on the latest
		// dialog instead, and stops early once neither is showing.
		for (int i = 0; i < 20 && (spinner != null ? spinner.isShown()
				: ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
			AppProcess.settle();
		}
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The sign-in screen of a start after the first. */
	private static LoginActivity signInScreen() {
		// Building the welcome screen once makes the next launch stay on sign-in, as
		// aLaterStartOpensSignInAtOnce checks.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return launch();
	}

	private static void register(LoginActivity signIn, String user, String password) throws Exception {
		signIn.findViewById(R.id.login_register).performClick();
		RegsiterActivity register = next(signIn, RegsiterActivity.class);
		// Waits for the picture code to load before it is read.
		settle(register.findViewById(R.id.imgProgressBar));
		ImageView picture = (ImageView) register.findViewById(R.id.imgValidCode);
		assertTrue(picture.isShown());
		assertNotNull(picture.getDrawable());
		type(register, R.id.reg_username, user);
		type(register, R.id.reg_password, password);
		type(register, R.id.reg_repassword, password);
		// What the picture shows.
		type(register, R.id.edtValidCode, AccountServer.code(register.mAuthid));
		register.findViewById(R.id.regButton).performClick();
		settle(null);
		// The toast and the finished screen show the server took the account; the sign-in tests
		// rely on it existing.
		assertEquals(register.getString(R.string.success_to_register), ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
	}

	private static void signIn(LoginActivity signIn, String user, String password) throws Exception {
		type(signIn, R.id.login_user, user);
		type(signIn, R.id.login_password, password);
		signIn.findViewById(R.id.login_button).performClick();
		settle(null);
	}

	@Test
	public void theFirstRunShowsTheGuideAndTheWelcomeThenSignIn() {
		WelcomeGuideActivity guide = next(launch(), WelcomeGuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// Three guide pages, so two swipes reach the last one, index 2.
		assertEquals(3, pager.getAdapter().getCount());
		swipeLeft(pager);
		swipeLeft(pager);
		assertEquals(2, pager.getCurrentItem());
		assertFalse(guide.isFinishing());
		// A swipe past the last picture leaves the guide.
		swipeLeft(pager);
		assertTrue(guide.isFinishing());
		// The guide opens sign-in, which on this run opens the welcome screen in turn.
		WelcomeActivity welcome = next(next(guide, LoginActivity.class), WelcomeActivity.class);
		welcome.findViewById(R.id.ubiaLogin1).performClick();
		LoginActivity signIn = next(welcome, LoginActivity.class);
		assertTrue(signIn.findViewById(R.id.login_button).isShown());
	}

	@Test
	public void aLaterStartOpensSignInAtOnce() {
		LoginActivity signIn = signInScreen();
		assertFalse(signIn.isFinishing());
		// No guide and no welcome screen: sign-in is the first screen.
		assertNull(shadowOf(signIn).getNextStartedActivity());
		assertTrue(signIn.findViewById(R.id.login_user).isShown());
	}

	@Test
	public void aNewAccountIsRegisteredFromSignIn() throws Exception {
		register(signInScreen(), "ann@example.com", "secret1");
	}

	@Test
	public void signingInOpensTheDeviceList() throws Exception {
		LoginActivity signIn = signInScreen();
		register(signIn, "ann@example.com", "secret1");
		signIn(signIn, "ann@example.com", "secret1");
		assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
		assertTrue(signIn.isFinishing());
		assertTrue(UserManager.getInstance().getUser().isLogin());
		// A token is stored on success.
		assertFalse(PreferenceUtil.getInstance().getString("TOKEN").isEmpty());
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		LoginActivity signIn = signInScreen();
		register(signIn, "ann@example.com", "secret1");
		signIn(signIn, "ann@example.com", "secret2");
		assertEquals(signIn.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
		// Refused: no home screen is opened and the user is not signed in.
		assertNull(shadowOf(signIn).getNextStartedActivity());
		assertFalse(UserManager.getInstance().getUser().isLogin());
	}

	@Test
	public void signingOutFromTheMorePageReturnsToSignIn() throws Exception {
		LoginActivity signIn = signInScreen();
		register(signIn, "ann@example.com", "secret1");
		signIn(signIn, "ann@example.com", "secret1");
		MainActivity home = next(signIn, MainActivity.class);
		AppProcess.settle();
		home.findViewById(R.id.left_ll).performClick();
		home.findViewById(R.id.velbevo_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.btnLogout).performClick();
		// Confirms the sign-out dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UserManager.getInstance().getUser().isLogin());
		assertTrue(home.isFinishing());
		LoginActivity again = next(home, LoginActivity.class);
		assertTrue(again.findViewById(R.id.login_user).isShown());
	}

	@Test
	public void anEmptyFieldIsAskedFor() throws Exception {
		LoginActivity signIn = signInScreen();
		// Each empty field gets its own toast, and nothing is opened.
		signIn(signIn, "", "secret1");
		assertEquals(signIn.getString(R.string.account_null), ShadowToast.getTextOfLatestToast());
		signIn(signIn, "ann@example.com", "");
		assertEquals(signIn.getString(R.string.pass_null), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(signIn).getNextStartedActivity());
	}
}
