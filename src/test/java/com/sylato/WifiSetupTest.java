/*
 * Walks the add-camera flows, from the home screen's add button, an NVR's settings and the More
 * page, down to the device being saved. Each test starts from AppProcess.fresh with the phone
 * joined to Home, and afterwards stops both responders, clears ISWPSANDAP and destroys every
 * screen it built. Screens are reached with next, which waits for the started intent and builds
 * the activity. Results are passed back with closed, so each caller reacts as it would on the
 * phone. The tests assert what the StandInDevice received, its ssid and key, and what the app
 * stored.
 */
package com.sylato;

import static com.sylato.AppProcess.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.LanSearchResponder;
import com.tutk.IOTC.StandInDevice;
import com.tutk.IOTC.WifiSetupResponder;
import com.velbevo.AddNvrOrIPCActivity;
import com.velbevo.AddNvrOrIPCWithNetWorkStateActivity;
import com.velbevo.AddNvrOrIPCWithWifiActivity;
import com.velbevo.ConfigAddDeviceInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A new camera is given the home Wi-Fi from the home screen's add button, against stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
	private static final String CAMERA = "FCAMIPC0000000000007";
	private static final String NVR = "FCAMNVR0000000000007";
	/**
	 * Every controller built by next, destroyed in build order after each test.
	 */
	private final List<ActivityController<?>> mScreens = new ArrayList<ActivityController<?>>();

	@Before
	public void onTheHomeWifi() throws Exception {
		AppProcess.fresh();
		// The prompts the setup screens play.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every prompt reports a 200 ms length and a preparation delay of 0.
				return new ShadowMediaPlayer.MediaInfo(200, 0);
			}
		});
		// Runs before any screen exists, so the first screens read Home as the phone's network.
		joined("Home");
	}

	@After
	public void closeTheScreens() {
		WifiSetupResponder.stopListening();
		LanSearchResponder.stopListening();
		// The WPS test sets this static flag to true; clearing it here keeps it from reaching
		// later tests in the same process.
		UbiaApplication.ISWPSANDAP = false;
		for (ActivityController<?> screen : mScreens) {
			// Each screen is taken through pause, stop and destroy.
			screen.pause().stop().destroy();
		}
	}

	/** The phone is on the Wi-Fi network ssid, and the system tells the app its network changed. */
	private static void joined(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setConnectionInfo(info);
		// Three networks are always in range: Home (WPA2), IPC_ plus CAMERA (WPA2) and MyAP_ plus
		// CAMERA (open, [ESS]), in that order, on 2412, 2437 and 2462 MHz.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412),
				ShadowScanResult.newInstance("IPC_" + CAMERA, "00:11:22:33:44:66", "[WPA2-PSK-CCMP]", -40, 2437),
				ShadowScanResult.newInstance("MyAP_" + CAMERA, "00:11:22:33:44:77", "[ESS]", -40, 2462)));
		// The broadcast is sent after the connection and the scan results are set, so receivers
		// read the new state.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** The screen the app opens next, once it has (the devices answer on their own threads). */
	private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// peekNextStartedActivity does not take the intent off the queue, so the wait drops
		// nothing. The loop calls settle at most ten times; if nothing was started, intent is null
		// and getComponent throws.
		for (int i = 0; i < 10 && shadowOf(from).peekNextStartedActivity() == null; i++) {
			AppProcess.settle();
		}
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, and the controller is kept so that it can be torn
		// down.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		mScreens.add(screen);
		return screen.get();
	}

	private static void closed(Activity screen, Activity caller) throws Exception {
		// Calls settle at most ten times while the screen is not yet finishing.
		for (int i = 0; i < 10 && !screen.isFinishing(); i++) {
			AppProcess.settle();
		}
		assertTrue(screen.isFinishing());
		// The finished screen's result code and data are delivered to the caller, matched by the
		// screen's own intent, so the caller's onActivityResult runs.
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Home, add, new camera. */
	private AddDeivceChooseActivity newCamera() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		// right_image is the add button.
		home.findViewById(R.id.right_image).performClick();
		AddDeviceFirstChooseActivity first = next(home, AddDeviceFirstChooseActivity.class);
		first.findViewById(R.id.add_new_camera_tv).performClick();
		return next(first, AddDeivceChooseActivity.class);
	}

	/** A new camera, automatic configuration, the camera reset: the screen for the home Wi-Fi. */
	private BrasaLixAddDeviceStepSelect1Activity homeWifi() throws Exception {
		AddDeivceChooseActivity choose = newCamera();
		choose.findViewById(R.id.automatic_configuration_tv).performClick();
		CameraResetActivity reset = next(choose, CameraResetActivity.class);
		reset.findViewById(R.id.camera_reset_next).performClick();
		return next(reset, BrasaLixAddDeviceStepSelect1Activity.class);
	}

	/** The camera told the phone its UID: it is named and saved with its password. */
	private void named(Activity configure, Activity caller) throws Exception {
		// The configuration screen must show CAMERA's uid. The name Porch and the password admin,
		// which matches the one each StandInDevice is created with, are saved. The screens are
		// then closed in order, the caller must finish, and stored(CAMERA) must equal "1 admin".
		ConfigAddDeviceInfoActivity config = next(configure, ConfigAddDeviceInfoActivity.class);
		assertEquals(CAMERA, ((TextView) config.findViewById(R.id.selectuid_tv)).getText().toString());
		type(config, R.id.login_camera_name_et, "Porch");
		type(config, R.id.login_pwd_et2, "admin");
		config.findViewById(R.id.finish_bt).performClick();
		closed(config, configure);
		closed(configure, caller);
		assertTrue(caller.isFinishing());
		assertEquals("1 admin", stored(CAMERA));
	}

	@Test
	public void aNewCameraHearsTheHomeWifiBySmartConfigAndSoundWave() throws Exception {
		StandInDevice camera = new StandInDevice(CAMERA, "admin", false);
		// The responder stands for the home Wi-Fi network Home with key secret1.
		WifiSetupResponder.listen("Home", "secret1");
		BrasaLixAddDeviceStepSelect1Activity wifi = homeWifi();
		// The SSID field is filled in from the phone's current connection.
		assertEquals("Home", ((TextView) wifi.findViewById(R.id.edtSSID)).getText().toString());
		type(wifi, R.id.edtKEY, "secret1");
		wifi.findViewById(R.id.nextButton).performClick();
		FastConfigureCameraActivity configure = next(wifi, FastConfigureCameraActivity.class);
		// The tap on control_add_status_rel starts sending the network to the camera.
		configure.findViewById(R.id.control_add_status_rel).performClick();
		named(configure, wifi);
		assertEquals("secret1", camera.key);
	}

	@Test
	public void aNewCameraIsGivenTheHomeWifiOnItsHotspot() throws Exception {
		StandInDevice camera = new StandInDevice(CAMERA, "admin", false);
		WifiSetupResponder.listen("Home", "secret1");
		// The hotspot flow also needs the LAN search to answer.
		LanSearchResponder.listen();
		BrasaLixAddDeviceStepSelect1Activity wifi = homeWifi();
		wifi.findViewById(R.id.ap_add_device_ll).performClick();
		ConnectWifiHotspotActivity hotspot = next(wifi, ConnectWifiHotspotActivity.class);
		hotspot.findViewById(R.id.wifi_list_ll).performClick();
		WifiListActivity list = next(hotspot, WifiListActivity.class);
		ListView networks = (ListView) list.findViewById(R.id.lv_wifi_list);
		// Picks row 1, the second row of the network list.
		networks.performItemClick(networks.getChildAt(1), 1, 1);
		closed(list, hotspot);
		// After the list closes, the phone is moved onto the camera's hotspot, and the hotspot
		// screen then starts the next screen.
		joined("IPC_" + CAMERA);
		BrasaLixAddDeviceStepSelect1Activity homeWifi = next(hotspot, BrasaLixAddDeviceStepSelect1Activity.class);
		type(homeWifi, R.id.edtSSID, "Home");
		type(homeWifi, R.id.edtKEY, "secret1");
		homeWifi.findViewById(R.id.nextButton).performClick();
		FastConfigureCameraActivity configure = next(homeWifi, FastConfigureCameraActivity.class);
		// The camera took the home Wi-Fi: the phone goes back to it.
		WifiManager phone = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Calls settle at most ten times, until the phone has at least two configured networks.
		for (int i = 0; i < 10 && phone.getConfiguredNetworks().size() < 2; i++) {
			AppProcess.settle();
		}
		assertEquals("secret1", camera.key);
		joined("Home");
		named(configure, homeWifi);
		// Closing the home Wi-Fi screen passes its result to the hotspot screen, which must then
		// finish.
		closed(homeWifi, hotspot);
		assertTrue(hotspot.isFinishing());
	}

	@Test
	public void anOpenHomeWifiIsGivenWithNoPassword() throws Exception {
		StandInDevice camera = new StandInDevice(CAMERA, "admin", false);
		// Home has an empty key here.
		WifiSetupResponder.listen("Home", "");
		// The reset camera's own hotspot is found, and picked.
		AddDeivceChooseActivity choose = newCamera();
		// The choose screen uses the same add_new_camera_tv id for its own option.
		choose.findViewById(R.id.add_new_camera_tv).performClick();
		AddDeivceResetActivity reset = next(choose, AddDeivceResetActivity.class);
		// Settling lets the reset screen fill its hotspot list before its first row is tapped.
		AppProcess.settle();
		((ViewGroup) reset.findViewById(R.id.lv_wise_ap)).getChildAt(0).performClick();
		BrasaLixAddDeviceStepSelect1Activity wifi = next(reset, BrasaLixAddDeviceStepSelect1Activity.class);
		assertEquals(wifi.getString(R.string.finddevice), ((TextView) wifi.findViewById(R.id.tv_isdevice_founded)).getText().toString());
		wifi.findViewById(R.id.nextButton).performClick();
		// No password: the user confirms going on without one.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
		FastConfigureCameraActivity configure = next(wifi, FastConfigureCameraActivity.class);
		// The password line shows the password label followed by the no-password text.
		assertEquals(configure.getString(R.string.password) + configure.getString(R.string.mei_pwd),
				((TextView) configure.findViewById(R.id.wifi_pwd_tv)).getText().toString());
		configure.findViewById(R.id.control_add_status_rel).performClick();
		named(configure, wifi);
		assertEquals("Home", camera.ssid);
		assertEquals("", camera.key);
	}

	@Test
	public void theSearchForAResetCameraEndsWithItsScreen() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// No reset camera's hotspot is in range: the screen searches again each second.
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
		AddDeivceChooseActivity choose = newCamera();
		choose.findViewById(R.id.add_new_camera_tv).performClick();
		AddDeivceResetActivity reset = next(choose, AddDeivceResetActivity.class);
		assertTrue(searching(wifi));
		reset.findViewById(R.id.left_ll).performClick();
		// After left_ll leaves the reset screen, the Wi-Fi must stay off, which shows the repeated
		// search stopped.
		assertFalse(searching(wifi));
	}

	/** Whether a search goes on: each one turns the phone's Wi-Fi back on. */
	private static boolean searching(WifiManager wifi) throws Exception {
		// Wi-Fi is turned off first, so it can only come back on if the app turns it on. The loop
		// calls settle at most ten times while it stays off.
		wifi.setWifiEnabled(false);
		for (int i = 0; i < 10 && !wifi.isWifiEnabled(); i++) {
			AppProcess.settle();
		}
		return wifi.isWifiEnabled();
	}

	@Test
	public void aWrongPasswordEndsInTheNotReceivedScreenAfterTheTimeout() throws Exception {
		StandInDevice camera = new StandInDevice(CAMERA, "admin", false);
		WifiSetupResponder.listen("Home", "secret1");
		BrasaLixAddDeviceStepSelect1Activity wifi = homeWifi();
		// The typed key secret2 differs from the responder's secret1, so the camera never joins.
		type(wifi, R.id.edtKEY, "secret2");
		wifi.findViewById(R.id.nextButton).performClick();
		FastConfigureCameraActivity configure = next(wifi, FastConfigureCameraActivity.class);
		configure.findViewById(R.id.control_add_status_rel).performClick();
		AppProcess.settle();
		// Idling the main looper for 40 simulated minutes runs the screen's timed steps up to and
		// past its timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
		assertEquals(null, camera.ssid);
		// The popup's button must read Retry, and no further screen may start.
		Button retry = (Button) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sound_ok);
		assertEquals(configure.getString(R.string.btnRetry), retry.getText().toString());
		assertEquals(null, shadowOf(configure).getNextStartedActivity());
	}

	@Test
	public void anNvrFindsTheNewCameraOnTheHomeWifiAndAddsItToAFreeChannel() throws Exception {
		new StandInDevice(NVR, "123456", true);
		StandInDevice camera = new StandInDevice(CAMERA, "admin", false);
		WifiSetupResponder.listen("Home", "secret1");
		// The NVR is stored before home launches, so it is the first row of the camera list.
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Shop", NVR, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		AppProcess.settle();
		((ListView) home.get().findViewById(R.id.lv_camera)).getChildAt(0).findViewById(R.id.camera_info).performClick();
		NvrSettingActivity settings = next(home.get(), NvrSettingActivity.class);
		settings.findViewById(R.id.add_ipc_rl).performClick();
		AddIPCDeviceChooseActivity choose = next(settings, AddIPCDeviceChooseActivity.class);
		choose.findViewById(R.id.automatic_configuration_tv).performClick();
		CameraResetActivity reset = next(choose, CameraResetActivity.class);
		reset.findViewById(R.id.camera_reset_next).performClick();
		BrasaLixAddDeviceStepSelect1Activity wifi = next(reset, BrasaLixAddDeviceStepSelect1Activity.class);
		type(wifi, R.id.edtKEY, "secret1");
		wifi.findViewById(R.id.nextButton).performClick();
		FastConfigureNVRChildActivity configure = next(wifi, FastConfigureNVRChildActivity.class);
		configure.findViewById(R.id.control_add_status_rel).performClick();
		AddDeivceLoginCameraActivity3 login = next(configure, AddDeivceLoginCameraActivity3.class);
		assertEquals("secret1", camera.key);
		type(login, R.id.login_camera_name_et, "Porch");
		type(login, R.id.login_account_et, "admin");
		type(login, R.id.login_pwd_et2, "admin");
		login.findViewById(R.id.finish_bt).performClick();
		closed(login, configure);
		closed(configure, wifi);
		closed(wifi, reset);
		closed(reset, choose);
		assertTrue(choose.isFinishing());
		// Pausing and resuming home makes it reload its devices before the NVR's list is read.
		home.pause().resume();
		AppProcess.settle();
		// The test expects the fifth list entry, index 4, to hold the new camera, named Porch, at
		// channel 4.
		DeviceInfo porch = MainCameraFragment.getexistDevice(NVR).getNvrList().get(4);
		assertEquals("Porch", porch.nickName);
		assertEquals(4, porch.getiChannel());
	}

	@Test
	public void aNewCameraJoinsByWpsAndTellsThePhone() throws Exception {
		StandInDevice camera = new StandInDevice(CAMERA, "admin", false);
		WifiSetupResponder.listen("Home", "secret1");
		// a build variant that offers WPS
		UbiaApplication.ISWPSANDAP = true;
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		home.findViewById(R.id.right_image).performClick();
		AddNvrOrIPCActivity root = next(home, AddNvrOrIPCActivity.class);
		root.findViewById(R.id.un_connect_network).performClick();
		AddNvrOrIPCWithNetWorkStateActivity how = next(root, AddNvrOrIPCWithNetWorkStateActivity.class);
		how.findViewById(R.id.connect_network_wps_ll).performClick();
		AddNvrOrIPCWithWifiActivity reset = next(how, AddNvrOrIPCWithWifiActivity.class);
		reset.findViewById(R.id.camera_reset_next).performClick();
		WpsResetActivity wps = next(reset, WpsResetActivity.class);
		wps.findViewById(R.id.camera_reset_next).performClick();
		FastConfigureCameraActivity configure = next(wps, FastConfigureCameraActivity.class);
		// The WPS join is started only after the configure screen is open.
		WifiSetupResponder.wps(camera);
		named(configure, wps);
		// Once naming is done, the configure screen must show the connected text.
		assertEquals(configure.getString(R.string.ap_connect_success),
				((TextView) configure.findViewById(R.id.connect_status_tv)).getText().toString());
		closed(wps, reset);
		closed(reset, how);
		closed(how, root);
		assertTrue(root.isFinishing());
	}

	@Test
	public void firstTimeSetupGivesTheCameraOnItsHotspotTheHomeWifi() throws Exception {
		StandInDevice camera = new StandInDevice(CAMERA, "admin", false);
		// The phone is on the camera's open hotspot, so first-time setup can reach the camera.
		joined("MyAP_" + CAMERA);
		MainActivity home = cameraSetup();
		CameraInitSettingActivity setup = next(home, CameraInitSettingActivity.class);
		ListView networks = (ListView) setup.findViewById(R.id.list);
		// Calls settle at most ten times until the list has at least three rows.
		for (int i = 0; i < 10 && networks.getChildCount() < 3; i++) {
			AppProcess.settle();
		}
		assertEquals("Home", ((TextView) networks.getChildAt(0).findViewById(R.id.tvSSID)).getText().toString());
		networks.performItemClick(networks.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.text4)).setText("secret1");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppProcess.settle();
		// The camera must have received both the network and the key, and the app must report
		// success in a toast and on the Home row.
		assertEquals("Home", camera.ssid);
		assertEquals("secret1", camera.key);
		assertEquals(setup.getString(R.string.set_wifi_success), ShadowToast.getTextOfLatestToast());
		assertEquals(setup.getString(R.string.tips_wifi_connected),
				((TextView) networks.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
	}

	@Test
	public void firstTimeSetupLeftDuringTheSearchConnectsToNoCamera() throws Exception {
		new StandInDevice(CAMERA, "admin", false);
		joined("MyAP_" + CAMERA);
		CameraInitSettingActivity setup = next(cameraSetup(), CameraInitSettingActivity.class);
		// Back is pressed before the search can finish.
		setup.onBackPressed();
		// The search still finds the camera, but asks it for no networks.
		ListView networks = (ListView) setup.findViewById(R.id.list);
		// Calls settle at most ten times while the list is empty; the list must still be empty
		// afterwards.
		for (int i = 0; i < 10 && networks.getAdapter().getCount() == 0; i++) {
			AppProcess.settle();
		}
		assertEquals(0, networks.getAdapter().getCount());
	}

	@Test
	public void firstTimeSetupAsksToJoinTheCamerasHotspotFirst() throws Exception {
		// The phone stays on Home rather than the camera's hotspot, so the app first asks to join
		// the hotspot.
		MainActivity home = cameraSetup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.please_select_my_ap_first), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the system Wi-Fi settings.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	/** Home, the drawer's More page, camera setup. */
	private static MainActivity cameraSetup() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		// Settling after the More tap lets the page appear before its setup row is tapped. The
		// caller reads what home started from the returned activity.
		home.findViewById(R.id.velbevo_more).performClick();
		AppProcess.settle();
		home.findViewById(R.id.rlInitSetting).performClick();
		return home;
	}
}
