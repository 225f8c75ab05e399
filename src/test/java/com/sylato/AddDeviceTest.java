/*
 * Walks each add-device path from the home screen's add button through the chained screens, with
 * StandInDevice objects answering as the devices and LanSearchResponder answering LAN searches.
 * Each screen is built from the intent the previous one started, checked to be of the expected
 * class, and kept so it can be torn down after the test. A finished screen's result is delivered
 * by hand to its caller. Tests end by checking the device's stored record through
 * AppProcess.stored and, after returning home, that the home list shows the device online.
 */
package com.sylato;

import static com.sylato.AppProcess.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.LanSearchResponder;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.WireInstallActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Adding devices from the home screen's add button, against stand-in cameras and NVRs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceTest {
	/**
	 * Fixed UIDs; the two NVR UIDs differ so that two NVRs can be listed at once.
	 */
	private static final String CAMERA = "FCAMIPC0000000000001";
	private static final String NVR = "FCAMNVR0000000000001";
	private static final String NVR2 = "FCAMNVR0000000000002";
	private ActivityController<MainActivity> mHome;
	/**
	 * Every screen built through open, so that closeTheScreens can destroy them all.
	 */
	private final List<ActivityController<?>> mScreens = new ArrayList<ActivityController<?>>();

	@Before
	public void startAtHome() throws Exception {
		// AppProcess.fresh runs before any screen is built, and the responder must be listening
		// before a LAN search screen opens.
		AppProcess.fresh();
		LanSearchResponder.listen();
	}

	/** The add screens are gone, as on the phone once the user is back home. */
	@After
	public void closeTheScreens() {
		LanSearchResponder.stopListening();
		for (ActivityController<?> screen : mScreens) {
			screen.pause().stop().destroy();
		}
	}

	private MainActivity home() throws Exception {
		mHome = Robolectric.buildActivity(MainActivity.class).setup();
		AppProcess.settle();
		return mHome.get();
	}

	/** Back on the home screen after the add screens closed. */
	private void backHome() throws Exception {
		// Pausing and resuming home runs its resume path again; the checks that follow expect the
		// list to be refreshed and the devices to be online by then.
		mHome.pause().resume();
		AppProcess.settle();
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails fast when the last started screen is not the one the test expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(intent, type);
	}

	private <T extends Activity> T open(Intent intent, Class<T> type) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		mScreens.add(screen);
		return screen.get();
	}

	/** The screen closed with its result, which goes to the screen that started it. */
	private static void closed(Activity screen, Activity caller) {
		assertTrue(screen.isFinishing());
		// Screens built separately get no results from each other, so the finished screen's result
		// code and intent are handed to the caller's onActivityResult here.
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Home, add, the first choice's entry. */
	private <T extends Activity> T add(int choice, Class<T> type) throws Exception {
		MainActivity home = home();
		// right_image is the home screen's add button; the chosen entry then decides which screen
		// opens next.
		home.findViewById(R.id.right_image).performClick();
		AddDeviceFirstChooseActivity first = next(home, AddDeviceFirstChooseActivity.class);
		first.findViewById(choice).performClick();
		return next(first, type);
	}

	private static boolean online(String uid) {
		DeviceInfo device = MainCameraFragment.getexistDevice(uid);
		// False both when the home list has no such device and when it has one that is offline.
		return device != null && device.online;
	}

	@Test
	public void anNvrIsAddedByItsUidAndANewPassword() throws Exception {
		StandInDevice nvr = new StandInDevice(NVR, "admin", true);
		AddDeivceMatchActivity match = add(R.id.add_using_camera_tv, AddDeivceMatchActivity.class);
		// The UID is typed in lower case, yet the record is found under the upper-case UID below.
		type(match, R.id.camera_uid_barcode_et, NVR.toLowerCase());
		match.findViewById(R.id.next_step_tv).performClick();
		AddDeivceLoginCameraActivity login = next(match, AddDeivceLoginCameraActivity.class);
		type(login, R.id.login_pwd_et2, "secret1");
		login.findViewById(R.id.finish_bt).performClick();
		AppProcess.settle();
		// The device started with the password admin, so this shows the app set the device's
		// password to the one typed.
		assertEquals("secret1", nvr.password);
		// The login screen's result reaches the UID screen, which then finishes in turn.
		closed(login, match);
		assertTrue(match.isFinishing());
		assertEquals("0 secret1", stored(NVR));
		backHome();
		assertTrue(online(NVR));
		ListView list = (ListView) mHome.get().findViewById(R.id.lv_camera);
		assertEquals("FCA", ((TextView) list.getChildAt(0).findViewById(R.id.cuepointListItemPrimary)).getText().toString());
	}

	@Test
	public void aUidOfAWrongLengthIsAskedFor() throws Exception {
		AddDeivceMatchActivity match = add(R.id.add_using_camera_tv, AddDeivceMatchActivity.class);
		// Nothing was typed, so the UID has the wrong length and no screen opens.
		match.findViewById(R.id.next_step_tv).performClick();
		assertEquals(match.getString(R.string.tips_dev_uid_character), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(match).getNextStartedActivity());
	}

	@Test
	public void aDeviceWhosePasswordIsNoLongerTheFirstOneIsRefused() throws Exception {
		// The device's password is 123456 while secret1 is typed, so every connection try is
		// refused.
		new StandInDevice(NVR, "123456", true);
		AddDeivceMatchActivity match = add(R.id.add_using_camera_tv, AddDeivceMatchActivity.class);
		type(match, R.id.camera_uid_barcode_et, NVR);
		match.findViewById(R.id.next_step_tv).performClick();
		AddDeivceLoginCameraActivity login = next(match, AddDeivceLoginCameraActivity.class);
		type(login, R.id.login_pwd_et2, "secret1");
		login.findViewById(R.id.finish_bt).performClick();
		AppProcess.settle();
		// Refused at each try, it gives up after the last.
		assertEquals(login.getString(R.string.add_device_faila_with_pwd), ShadowToast.getTextOfLatestToast());
		// showedToast looks at every toast shown and getTextOfLatestToast only at the last, so
		// both failure messages are checked.
		assertTrue(ShadowToast.showedToast(login.getString(R.string.add_failed_cannot_connect)));
		assertTrue(login.isFinishing());
		// Nothing is stored for a device that was never added.
		assertNull(stored(NVR));
	}

	@Test
	public void aWiredCameraIsAddedByItsQrCode() throws Exception {
		new StandInDevice(CAMERA, "123456", false);
		AddDeivceChooseActivity choose = add(R.id.add_new_camera_tv, AddDeivceChooseActivity.class);
		choose.findViewById(R.id.add_using_camera_tv).performClick();
		WireInstallActivity wired = next(choose, WireInstallActivity.class);
		wired.findViewById(R.id.camera_reset_next).performClick();
		CaptureActivity capture = next(wired, CaptureActivity.class);
		((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// The click above is expected to start a picture pick; its answer carries the QR file
		// built by qrPicture.
		Intent pick = shadowOf(capture).getNextStartedActivity();
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(qrPicture(CAMERA)));
		ConfigAddDeviceInfoActivity config = next(capture, ConfigAddDeviceInfoActivity.class);
		// The UID decoded from the picture fills the config screen.
		assertEquals(CAMERA, ((TextView) config.findViewById(R.id.selectuid_tv)).getText().toString());
		type(config, R.id.login_pwd_et2, "123456");
		config.findViewById(R.id.finish_bt).performClick();
		// Results travel back one screen at a time: config to capture, then capture to the wired
		// screen, which then finishes.
		closed(config, capture);
		closed(capture, wired);
		assertTrue(wired.isFinishing());
		assertEquals("1 123456", stored(CAMERA));
		backHome();
		assertTrue(online(CAMERA));
	}

	private static Uri qrPicture(String text) throws Exception {
		// ZXing gives a 200 by 200 BitMatrix rather than an image, so it is copied pixel by pixel
		// into a bitmap.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument 100 has no effect; qr.png in the cache
		// directory is rewritten on each call.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	/** The NVR LAN search from the UID screen, with its list once the devices answered. */
	private AddDeivceLanSearchActivity lanSearch(AddDeivceMatchActivity match) throws Exception {
		match.findViewById(R.id.ll_lan_search).performClick();
		AddDeivceLanSearchActivity search = next(match, AddDeivceLanSearchActivity.class);
		// Gives the LAN search time to collect the answers before the caller reads the list.
		AppProcess.settle();
		return search;
	}

	@Test
	public void nvrsFoundOnTheLanAreAddedTogether() throws Exception {
		new StandInDevice(NVR, "admin", true);
		new StandInDevice(NVR2, "admin", true);
		new StandInDevice(CAMERA, "admin", false);
		AddDeivceMatchActivity match = add(R.id.add_using_camera_tv, AddDeivceMatchActivity.class);
		AddDeivceLanSearchActivity search = lanSearch(match);
		// Three devices answer, but only the two NVRs are listed; the camera is left out.
		assertEquals(2, ((ListView) search.findViewById(R.id.lv_deivce_list)).getAdapter().getCount());
		search.findViewById(R.id.select_all_rel).performClick();
		// With all rows chosen, finishing adds both NVRs with no password screen, keeping the
		// password each device already has.
		search.findViewById(R.id.select_finish).performClick();
		closed(search, match);
		assertTrue(match.isFinishing());
		assertEquals("0 admin", stored(NVR));
		assertEquals("0 admin", stored(NVR2));
		backHome();
		assertTrue(online(NVR));
		assertTrue(online(NVR2));
	}

	@Test
	public void anNvrFoundOnTheLanIsNamedAndAdded() throws Exception {
		new StandInDevice(NVR, "654321", true);
		AddDeivceMatchActivity match = add(R.id.add_using_camera_tv, AddDeivceMatchActivity.class);
		AddDeivceLanSearchActivity search = lanSearch(match);
		ListView list = (ListView) search.findViewById(R.id.lv_deivce_list);
		assertEquals(NVR, ((TextView) list.getChildAt(0).findViewById(R.id.deivce_name_tv)).getText().toString());
		// Choosing a single row leads to the config screen, where the password is typed.
		list.getChildAt(0).performClick();
		search.findViewById(R.id.select_finish).performClick();
		ConfigAddDeviceInfoActivity config = next(search, ConfigAddDeviceInfoActivity.class);
		type(config, R.id.login_pwd_et2, "654321");
		config.findViewById(R.id.finish_bt).performClick();
		closed(config, search);
		closed(search, match);
		assertEquals("0 654321", stored(NVR));
		backHome();
		assertTrue(online(NVR));
		// The channel count is read back from the device once it is online.
		assertEquals(8, MainCameraFragment.getexistDevice(NVR).getNvrMaxChannelNs());
	}

	@Test
	public void aCameraOnTheNvrsLanIsAddedToAFreeChannel() throws Exception {
		new StandInDevice(NVR, "123456", true);
		new StandInDevice(CAMERA, "654321", false);
		// The NVR is written to the database before home opens, so home lists it as already added.
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Shop", NVR, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		home();
		DeviceInfo nvr = MainCameraFragment.getexistDevice(NVR);
		// The NVR starts with four entries, so the new camera is expected at index 4 with channel
		// 4.
		assertEquals(4, nvr.getNvrList().size());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddIPCDeviceChooseActivity.class);
		// The choose screen gets the NVR through the deviceInfo extra.
		intent.putExtra("deviceInfo", nvr);
		AddIPCDeviceChooseActivity choose = open(intent, AddIPCDeviceChooseActivity.class);
		choose.findViewById(R.id.add_using_camera_tv).performClick();
		AddIPCDeivceLanSearchActivity search = next(choose, AddIPCDeivceLanSearchActivity.class);
		AppProcess.settle();
		ListView list = (ListView) search.findViewById(R.id.lv_deivce_list);
		// Only the camera is listed, not the NVR that also answers.
		assertEquals(1, list.getAdapter().getCount());
		// performItemClick goes through the ListView's item-click listener, which performClick on
		// the row view would not reach.
		list.performItemClick(list.getChildAt(0), 0, 0);
		search.findViewById(R.id.select_finish).performClick();
		AddDeivceLoginCameraActivity3 login = next(search, AddDeivceLoginCameraActivity3.class);
		type(login, R.id.login_camera_name_et, "Porch");
		type(login, R.id.login_account_et, "admin");
		type(login, R.id.login_pwd_et2, "654321");
		login.findViewById(R.id.finish_bt).performClick();
		AppProcess.settle();
		assertEquals(login.getString(R.string.addscuess), ShadowToast.getTextOfLatestToast());
		closed(login, search);
		closed(search, choose);
		assertTrue(choose.isFinishing());
		backHome();
		// Index 4 is the first free slot after the four entries the NVR had.
		DeviceInfo porch = MainCameraFragment.getexistDevice(NVR).getNvrList().get(4);
		assertEquals("Porch", porch.nickName);
		assertEquals(4, porch.getiChannel());
		assertTrue(porch.online);
	}
}
