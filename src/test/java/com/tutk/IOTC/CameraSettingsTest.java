/*
 * Drives a camera's settings screen through Robolectric, along the path a user takes: each test
 * starts from a fresh app process and registers one camera as a StandInDevice and as a database
 * row. It then taps the camera in the main list, opens its live view, turns it to landscape, and
 * taps through to DeviceIpcSettingActivity. A test changes a value through the UI and checks what
 * mDevice received, by setting(key) or its settings fields. It then calls reopen, which builds a
 * new settings screen, and checks that the value is read back. AppProcess.settle follows each
 * action so that work posted by the app is done before the next step or assertion.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AppProcess;
import com.sylato.CheckUpdateFilesActivity;
import com.sylato.DeviceInfoIpcSettingActivity;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.HAICHLogManagementInIpcActivity;
import com.sylato.LoginLogManagementInIpcActivity;
import com.sylato.MainActivity;
import com.sylato.PrivacyPwdActivity;
import com.sylato.PushManagementInIpcActivity;
import com.sylato.UbiaApplication;
import com.sylato.UserKeyManagementInIpcActivity;
import com.sylato.bean.HaichDeviceLogBean;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.widget.PasswordView;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.SelectTimezoneYLianIpcActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings of a camera, opened from its live view as a user does, against a stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
	/**
	 * The same uid is given to the StandInDevice and to the database row, which is what lets the
	 * app's camera entry reach mDevice.
	 */
	private static final String CAMERA = "FCAMIPC0000000000001";
	/**
	 * The device object the app talks to; tests read the values it received from it, and its
	 * defaults set each test's starting state.
	 */
	private StandInDevice mDevice;
	private MainActivity mMain;
	private LiveViewYLianIPCActivity mLive;
	/**
	 * Replaced on every open(); reopen ends the old controller's lifecycle before a new one is
	 * built.
	 */
	private ActivityController<DeviceIpcSettingActivity> mController;
	private DeviceIpcSettingActivity mSettings;

	@Before
	public void openTheSettings() throws Exception {
		// Runs before the device and database row are created, so that MainActivity's list is
		// built from this test's single row only.
		AppProcess.fresh();
		mDevice = new StandInDevice(CAMERA, "123456", false);
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", CAMERA, "", "", "admin", "123456", 3,
				0, 0, 0, 0, 4, 1, 0, 0);
		// The main screen is set up only after the row is in the database, so its list holds the
		// camera at position 0.
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView list = (ListView) mMain.findViewById(R.id.lv_camera);
		// Robolectric records the started intent instead of launching it, so the live view is
		// built by hand from getNextStartedActivity.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActivityController<LiveViewYLianIPCActivity> live = Robolectric.buildActivity(LiveViewYLianIPCActivity.class,
				shadowOf(mMain).getNextStartedActivity()).setup();
		mLive = live.get();
		AppProcess.settle();
		// The settings entry is reached after this tap and a landscape configuration change of the
		// live view; right_image is tapped on the rotated screen.
		mLive.findViewById(R.id.live_amplify_vertical_rl).performClick();
		AppProcess.settle();
		RuntimeEnvironment.setQualifiers("+land");
		live.configurationChange();
		AppProcess.settle();
		mLive.findViewById(R.id.right_image).performClick();
		// open() consumes the intent that right_image just started.
		open();
	}

	/**
	 * Takes the last intent the live view started, so each call must follow a fresh tap on
	 * right_image; it sets both mController and mSettings.
	 */
	private void open() throws Exception {
		Intent next = shadowOf(mLive).getNextStartedActivity();
		mController = Robolectric.buildActivity(DeviceIpcSettingActivity.class, next).setup();
		mSettings = mController.get();
		AppProcess.settle();
	}

	/**
	 * Settles after the tap so that the device's reply and any toast exist before the caller
	 * checks them.
	 */
	private void click(int id) throws Exception {
		mSettings.findViewById(id).performClick();
		AppProcess.settle();
	}

	/** A choice in the dialog a row opens. */
	private void choose(int row, int option) throws Exception {
		click(row);
		ShadowDialog.getLatestDialog().findViewById(option).performClick();
		AppProcess.settle();
	}

	/** Back to the live view, and the settings again. */
	private void reopen() throws Exception {
		click(R.id.left_ll);
		mController.pause().stop().destroy();
		mLive.findViewById(R.id.right_image).performClick();
		open();
	}

	private String text(int id) {
		return ((TextView) mSettings.findViewById(id)).getText().toString();
	}

	/**
	 * Compares the resource id the switch drawable was created from with setting_switch_on; any
	 * other drawable counts as off.
	 */
	private boolean on(int id) {
		return shadowOf(((ImageView) mSettings.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.setting_switch_on;
	}

	@Test
	public void switchesAreSentAndShownAgain() throws Exception {
		assertTrue(on(R.id.motion_enable_iv));
		assertFalse(on(R.id.pir_iv));
		assertTrue(on(R.id.clock_watermark_iv));
		assertTrue(on(R.id.bitAlarmSoundSwitch_iv));
		click(R.id.motiondetect_enable_change_rl);
		click(R.id.pir_change_ll);
		// ShadowToast keeps only the latest toast, so this check has to come before the next click
		// can replace it.
		assertEquals(mSettings.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		click(R.id.clock_watermark_change_rl);
		click(R.id.bitAlarmSoundSwitch_change_rl);
		// Each toggle flips one switch, so the three that started on now read 0 on the device and
		// PIR reads 1; setting(key) returns what the device holds under that key.
		assertEquals(0, mDevice.setting(804));
		assertEquals(1, mDevice.setting(4673));
		assertEquals(0, mDevice.setting(948));
		assertEquals(0, mDevice.setting(10272));
		reopen();
		// After reopen every switch shows the opposite of its starting state, read from the
		// device.
		assertFalse(on(R.id.motion_enable_iv));
		assertTrue(on(R.id.pir_iv));
		assertFalse(on(R.id.clock_watermark_iv));
		assertFalse(on(R.id.bitAlarmSoundSwitch_iv));
	}

	@Test
	public void choicesAreSentAndShownAgain() throws Exception {
		// Options are picked by their view id in the choice dialog; the first choice's toast is
		// checked before later choices overwrite it.
		choose(R.id.motion_detection_change_rl, R.id.options04_tv);
		assertEquals(mSettings.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		choose(R.id.ir_change_rl, R.id.options02_tv);
		choose(R.id.irled_change_rl, R.id.options02_tv);
		choose(R.id.filp_change_rl, R.id.options03_tv);
		choose(R.id.environment_change_rl, R.id.options03_tv);
		// Only two of the five choices are checked on the device; all five are checked through
		// their label strings after reopen.
		assertEquals(1, mDevice.setting(4689));
		assertEquals(2, mDevice.setting(864));
		reopen();
		assertEquals(mSettings.getString(R.string.higher), text(R.id.motion_detection_tv));
		assertEquals(mSettings.getString(R.string.night_ir), text(R.id.ir_tv));
		assertEquals(mSettings.getString(R.string.irled_forceon), text(R.id.irled_tv));
		assertEquals(mSettings.getString(R.string.vertical), text(R.id.filp_tx));
		assertEquals(mSettings.getString(R.string.outdoor_model), text(R.id.environment_tx));
	}

	@Test
	public void volumesAreSentAndShownAgain() throws Exception {
		// Both bars are moved while the dialog is open, and the success toast appears before OK is
		// tapped.
		click(R.id.camera_voice_change_rl);
		Dialog volume = ShadowDialog.getLatestDialog();
		slide((SeekBar) volume.findViewById(R.id.seekBarspeak), 200);
		slide((SeekBar) volume.findViewById(R.id.seekBarmic), 40);
		assertEquals(mSettings.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		volume.findViewById(R.id.voice_change_ok).performClick();
		reopen();
		click(R.id.camera_voice_change_rl);
		volume = ShadowDialog.getLatestDialog();
		// The new screen's dialog shows the same progress values, 200 and 40, so they were stored
		// and are read back.
		assertEquals(200, ((SeekBar) volume.findViewById(R.id.seekBarspeak)).getProgress());
		assertEquals(40, ((SeekBar) volume.findViewById(R.id.seekBarmic)).getProgress());
	}

	@Test
	public void theCameraJoinsAnotherWifi() throws Exception {
		// "Home" is the network the device reports before any change.
		assertEquals("Home", text(R.id.txtWiFiSSID));
		click(R.id.wifi_change_rl);
		Dialog wifi = ShadowDialog.getLatestDialog();
		Spinner networks = (Spinner) wifi.findViewById(R.id.spinWiFiSSID);
		// The device offers three networks; selecting index 1 fills in its security type, which is
		// checked before the password is typed.
		assertEquals(3, networks.getCount());
		networks.setSelection(1);
		AppProcess.settle();
		assertEquals("WPA2 PSK AES", ((TextView) wifi.findViewById(R.id.txtWiFiSecurity)).getText().toString());
		// OK with an empty password only shows the input_wifi_pwd toast; the device's wifi stays
		// unchanged until the second OK.
		wifi.findViewById(R.id.name_change_ok).performClick();
		assertEquals(mSettings.getString(R.string.input_wifi_pwd), ShadowToast.getTextOfLatestToast());
		((EditText) wifi.findViewById(R.id.edtWiFiPassword)).setText("office-key");
		wifi.findViewById(R.id.name_change_ok).performClick();
		// Settled twice before the device's SSID, key and the shown SSID are checked.
		AppProcess.settle();
		AppProcess.settle();
		assertEquals("Office", mDevice.settings.wifi);
		assertEquals("office-key", mDevice.settings.wifiKey);
		assertEquals("Office", text(R.id.txtWiFiSSID));
		reopen();
		assertEquals("Office", text(R.id.txtWiFiSSID));
	}

	@Test
	public void theSdCardIsShownAndFormatted() throws Exception {
		// Shown as used space over total before formatting, and 16.0G over 16.0G once the card is
		// formatted.
		assertEquals("12.0G/16.0G", text(R.id.sdcard_free_size_tv));
		click(R.id.format_sd_card_tv);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppProcess.settle();
		assertEquals(mSettings.getString(R.string.tips_format_sdcard_successing), ShadowToast.getTextOfLatestToast());
		assertEquals("16.0G/16.0G", text(R.id.sdcard_free_size_tv));
		reopen();
		assertEquals("16.0G/16.0G", text(R.id.sdcard_free_size_tv));
	}

	@Test
	public void aTimeZoneIsChosen() throws Exception {
		// The zone shown comes from TimeZoneList by index: 8 at the start, and the device's stored
		// value equals the tapped row's index, 20.
		String[] zones = mSettings.getResources().getStringArray(R.array.TimeZoneList);
		assertEquals(zones[8], text(R.id.time_zone_tv));
		click(R.id.time_zone_change_rl);
		// The settings screen is paused while the picker runs and resumed after it finishes, so
		// its onResume can show the new zone.
		mController.pause();
		ActivityController<SelectTimezoneYLianIpcActivity> picker = Robolectric.buildActivity(
				SelectTimezoneYLianIpcActivity.class, shadowOf(mSettings).getNextStartedActivity()).setup();
		ListView list = (ListView) picker.get().findViewById(R.id.timezonelistview);
		// The adapter builds row 20 without layout; tapping its inner row view picks that zone and
		// finishes the picker.
		View berlin = list.getAdapter().getView(20, null, list);
		berlin.findViewById(R.id.time_zone_change_rl).performClick();
		assertTrue(picker.get().isFinishing());
		picker.pause().stop().destroy();
		mController.resume();
		AppProcess.settle();
		assertEquals(20, mDevice.setting(8484));
		assertEquals(zones[20], text(R.id.time_zone_tv));
		reopen();
		assertEquals(zones[20], text(R.id.time_zone_tv));
	}

	@Test
	public void theCameraIsRenamed() throws Exception {
		click(R.id.nike_name_change_rl);
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.camera_name_et)).setText("Front door");
		name.findViewById(R.id.name_change_ok).performClick();
		AppProcess.settle();
		// The new name appears at once, and after reopen also in camera_name_tv, read from the
		// stored device.
		assertEquals("Front door", text(R.id.nike_name_tv));
		reopen();
		assertEquals("Front door", text(R.id.nike_name_tv));
		assertEquals("Front door", text(R.id.camera_name_tv));
	}

	@Test
	public void aNewPasswordIsSet() throws Exception {
		click(R.id.camera_pwd_change_rl);
		Dialog password = ShadowDialog.getLatestDialog();
		EditText old = (EditText) password.findViewById(R.id.camera_old_pwd_et);
		EditText typed = (EditText) password.findViewById(R.id.camera_new_pwd_et);
		old.setText("123456");
		password.findViewById(R.id.name_change_ok).performClick();
		assertEquals(mSettings.getString(R.string.configuration_info), ShadowToast.getTextOfLatestToast());
		old.setText("654321");
		typed.setText("abcdef");
		password.findViewById(R.id.name_change_ok).performClick();
		assertEquals(mSettings.getString(R.string.tips_old_password_is_wrong), ShadowToast.getTextOfLatestToast());
		old.setText("123456");
		password.findViewById(R.id.name_change_ok).performClick();
		AppProcess.settle();
		assertEquals(mSettings.getString(R.string.tips_modify_security_code_ok), ShadowToast.getTextOfLatestToast());
		// A successful change updates both the device's password and the viewPassword of the app's
		// stored camera entry.
		assertEquals("abcdef", mDevice.password);
		assertEquals("abcdef", MainCameraFragment.getexistDevice(CAMERA).viewPassword);
	}

	@Test
	public void pushIsTurnedOffPerEvent() throws Exception {
		click(R.id.push_management_rl);
		ActivityController<PushManagementInIpcActivity> push = Robolectric.buildActivity(PushManagementInIpcActivity.class,
				shadowOf(mSettings).getNextStartedActivity()).setup();
		AppProcess.settle();
		ListView events = (ListView) push.get().findViewById(R.id.push_management_msg_lv);
		assertEquals(2, events.getAdapter().getCount());
		View pir = events.getAdapter().getView(0, null, events);
		assertEquals("PIR", ((TextView) pir.findViewById(R.id.note_name)).getText().toString());
		pir.findViewById(R.id.switch_img).performClick();
		AppProcess.settle();
		assertEquals(0, (int) mDevice.settings.mPush.get(252));
		push.pause().stop().destroy();
		// A new page built from the same intent reads the state back: row 0 shows off, and row 1,
		// untouched, still shows on.
		push = Robolectric.buildActivity(PushManagementInIpcActivity.class, push.getIntent()).setup();
		AppProcess.settle();
		events = (ListView) push.get().findViewById(R.id.push_management_msg_lv);
		pir = events.getAdapter().getView(0, null, events);
		assertEquals(R.drawable.setting_switch_off,
				shadowOf(((ImageView) pir.findViewById(R.id.switch_img)).getDrawable()).getCreatedFromResId());
		View motion = events.getAdapter().getView(1, null, events);
		assertEquals(R.drawable.setting_switch_on,
				shadowOf(((ImageView) motion.findViewById(R.id.switch_img)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * Consumes the intent the settings screen started on camera_details_rl; the caller pauses the
	 * settings screen first where the lifecycle matters.
	 */
	private ActivityController<DeviceInfoIpcSettingActivity> openInfo() throws Exception {
		click(R.id.camera_details_rl);
		ActivityController<DeviceInfoIpcSettingActivity> info = Robolectric.buildActivity(DeviceInfoIpcSettingActivity.class,
				shadowOf(mSettings).getNextStartedActivity()).setup();
		AppProcess.settle();
		return info;
	}

	/**
	 * Overload for views of any activity, used for screens other than mSettings.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theDeviceInfoIsShown() throws Exception {
		// The info values come from the device: model "IPC", vendor, firmware 1.0.0, kernel 1.0
		// and address 127.0.0.1.
		mController.pause();
		DeviceInfoIpcSettingActivity info = openInfo().get();
		assertEquals("IPC", text(info, R.id.device_model_tv));
		assertEquals("stand-in", text(info, R.id.vender_name_tv));
		assertEquals("1.0.0", text(info, R.id.firmware_version_tv));
		assertEquals("1.0", text(info, R.id.firmware_kernel_tv));
		assertEquals("127.0.0.1", text(info, R.id.ip_tv));
	}

	@Test
	public void theChosenFirmwarePartsAreUpgraded() throws Exception {
		mController.pause();
		ActivityController<DeviceInfoIpcSettingActivity> info = openInfo();
		// Left for a moment and back: the screen hears the device again.
		info.pause().resume();
		info.get().findViewById(R.id.camera_checkupdate_change_rl).performClick();
		AppProcess.settle();
		info.pause();
		ActivityController<CheckUpdateFilesActivity> parts = Robolectric.buildActivity(CheckUpdateFilesActivity.class,
				shadowOf(info.get()).getNextStartedActivity()).setup();
		CheckUpdateFilesActivity check = parts.get();
		assertEquals(View.GONE, check.findViewById(R.id.ck_IncludeUboot).getVisibility());
		assertEquals(View.VISIBLE, check.findViewById(R.id.ck_IncludeRootfs).getVisibility());
		check.findViewById(R.id.tv_confirm).performClick();
		assertEquals(check.getString(R.string.please_select_update_files), ShadowToast.getTextOfLatestToast());
		((CheckBox) check.findViewById(R.id.ck_IncludeKernel)).setChecked(true);
		((CheckBox) check.findViewById(R.id.ck_IncludeIpcupg)).setChecked(true);
		check.findViewById(R.id.tv_confirm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.name_change_ok).performClick();
		AppProcess.settle();
		String progress = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.configure_tv)).getText().toString();
		// The pattern accepts 1% to 99% with no leading zero, so the upgrade must be partway,
		// neither at 0% nor finished.
		assertTrue(progress, progress.matches("[1-9][0-9]?%"));
		// Thirty seconds of main-looper time let the upgrade run to its end, where the dialog
		// title becomes update_firmware_tip5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		AppProcess.settle();
		assertEquals(check.getString(R.string.update_firmware_tip5),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sys_title_tv)).getText().toString());
		parts.pause().stop().destroy();
		info.stop().destroy();
		// Reopened, the info shows the new kernel and application, and only the file system is left on offer.
		info = openInfo();
		// The kernel goes from 1.0 to 1.1 and the application from 1.0.0 to 1.1; the unchosen file
		// system stays 1.0, so only it remains offered.
		assertEquals("1.1", text(info.get(), R.id.firmware_kernel_tv));
		assertEquals("1.0", text(info.get(), R.id.firmware_filessystem_tv));
		assertEquals("1.1", text(info.get(), R.id.firmware_version_tv));
		info.get().findViewById(R.id.camera_checkupdate_change_rl).performClick();
		AppProcess.settle();
		check = Robolectric.buildActivity(CheckUpdateFilesActivity.class, shadowOf(info.get()).getNextStartedActivity())
				.setup().get();
		assertEquals(View.GONE, check.findViewById(R.id.ck_IncludeKernel).getVisibility());
		assertEquals(View.VISIBLE, check.findViewById(R.id.ck_IncludeRootfs).getVisibility());
	}

	@Test
	public void theLoginLogIsShown() throws Exception {
		// The device holds one login, this test's own: its text ends with the login-success string
		// and its time field starts with the user "admin".
		click(R.id.login_management_rl);
		LoginLogManagementInIpcActivity log = Robolectric.buildActivity(LoginLogManagementInIpcActivity.class,
				shadowOf(mSettings).getNextStartedActivity()).setup().get();
		AppProcess.settle();
		ListView logins = (ListView) log.findViewById(R.id.push_management_msg_lv);
		assertEquals(1, logins.getAdapter().getCount());
		View login = logins.getAdapter().getView(0, null, logins);
		assertTrue(text(login, R.id.timezoneName).endsWith(log.getString(R.string.eUSER_LOG_EVENT_LOGIN_SUCCESS)));
		assertTrue(text(login, R.id.timezoneTime).startsWith("admin"));
	}

	/** The device log, opened as the device-log list opens it for the camera. */
	@Test
	public void theDeviceLogIsShown() throws Exception {
		// Opened directly with the camera's uid as the "uid" extra, not through the settings
		// screen.
		HAICHLogManagementInIpcActivity log = Robolectric.buildActivity(HAICHLogManagementInIpcActivity.class,
				new Intent(mMain, HAICHLogManagementInIpcActivity.class).putExtra("uid", CAMERA)).setup().get();
		AppProcess.settle();
		ListView entries = (ListView) log.findViewById(R.id.push_management_msg_lv);
		assertEquals(2, entries.getAdapter().getCount());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		View online = entries.getAdapter().getView(0, null, entries);
		// The first entry is dated today in yyyy-MM-dd, the format the row's time starts with.
		assertTrue(text(online, R.id.timezoneTime).startsWith(today));
		// The expected name is produced by HaichDeviceLogBean's own getShowString from a 12-byte
		// record, so the check compares the screen with the bean's formatting and not with a fixed
		// text.
		assertEquals(new HaichDeviceLogBean(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xa8, 2, 0, 0 }).getShowString(),
				text(online, R.id.timezoneName));
	}

	@Test
	public void privacyModeIsTurnedOffWithItsPassword() throws Exception {
		// The build variants that offer privacy mode, with its password.
		String variant = UbiaApplication.versionNameSub;
		// These statics are global to the process, so the finally block restores them whatever the
		// outcome; reopen then builds a settings screen that sees them.
		UbiaApplication.versionNameSub = "13";
		UbiaApplication.ISSHOWPRIVATEMODE = true;
		try {
			reopen();
			assertFalse(on(R.id.privacy_mode_img));
			// On needs no password.
			click(R.id.privacy_mode_rl);
			// The device stores 2 when privacy mode is on and 0 once it is turned off.
			assertEquals(2, mDevice.settings.privateMode);
			assertTrue(on(R.id.privacy_mode_img));
			click(R.id.privacy_mode_rl);
			mController.pause();
			ActivityController<PrivacyPwdActivity> privacy = Robolectric.buildActivity(PrivacyPwdActivity.class,
					shadowOf(mSettings).getNextStartedActivity()).setup();
			PasswordView keys = (PasswordView) privacy.get().findViewById(R.id.privacy_pwd_view);
			// A wrong six-digit code shows pwd_error and keeps the pad open.
			type(keys, "111111");
			assertEquals(privacy.get().getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
			// Six delete presses clear any digits left from the wrong try, then the device
			// password is typed; the right code finishes the pad.
			type(keys, "<<<<<<123456");
			assertTrue(privacy.get().isFinishing());
			privacy.pause().stop().destroy();
			// Resuming the settings screen after the pad finishes is what lets it send the change
			// and show the switch off.
			mController.resume();
			AppProcess.settle();
			assertEquals(0, mDevice.settings.privateMode);
			assertFalse(on(R.id.privacy_mode_img));
		} finally {
			UbiaApplication.versionNameSub = variant;
			UbiaApplication.ISSHOWPRIVATEMODE = false;
		}
	}

	/**
	 * The phone logs in again with its key after the camera drops off the network, and becomes the
	 * camera's admin; another phone logs in with its key. The admin allows that phone, then removes it.
	 */
	@Test
	public void phonesAreAuthorisedAndRemoved() throws Exception {
		// Leaves the settings and opens a new live view from the list; it is not kept, and the
		// later settings screen is opened from the first live view in mLive.
		click(R.id.left_ll);
		mController.pause().stop().destroy();
		ListView list = (ListView) mMain.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Robolectric.buildActivity(LiveViewYLianIPCActivity.class, shadowOf(mMain).getNextStartedActivity()).setup();
		AppProcess.settle();
		// After the device drops and two settles, the device holds one key, the key this phone
		// used to log in again.
		mDevice.drop();
		AppProcess.settle();
		AppProcess.settle();
		assertEquals(1, mDevice.settings.mKeys.size());
		mLive.findViewById(R.id.right_image).performClick();
		open();
		// The other phone's login data is built with its key, passed to iUSER_EncryptData, then
		// sent as is over a separate Camera connection.
		byte[] other = AVIOCTRLDEFs.SMsguser.getDataWithKey("admin", "123456", "AA:BB:CC:DD:EE:01&Pixel");
		MainCameraFragment.channelIpcManagement.iUSER_EncryptData(other, other.length);
		Camera phone = new Camera();
		phone.connect(CAMERA);
		phone.sendIOCtrl(0, 16674, other);
		AppProcess.settle();
		// The page keeps this row hidden: a tap on it as it is.
		click(R.id.loginauthorize_management_rl);
		Intent keys = shadowOf(mSettings).getNextStartedActivity();
		// The row starts off because the other phone has logged in but is not yet allowed.
		View pixel = phoneRow(keys);
		assertEquals(R.drawable.setting_switch_off, switchOf(pixel));
		pixel.findViewById(R.id.switch_img).performClick();
		AppProcess.settle();
		assertEquals(mSettings.getString(R.string.op_success), ShadowToast.getTextOfLatestToast());
		// Allowing it stores its key at index 1; turning it off again removes index 1, and a newly
		// built page shows the switch off.
		assertEquals("AA:BB:CC:DD:EE:01&Pixel", mDevice.settings.mKeys.get(1));
		pixel = phoneRow(keys);
		assertEquals(R.drawable.setting_switch_on, switchOf(pixel));
		pixel.findViewById(R.id.switch_img).performClick();
		AppProcess.settle();
		assertFalse(mDevice.settings.mKeys.containsKey(1));
		assertEquals(R.drawable.setting_switch_off, switchOf(phoneRow(keys)));
	}

	/** The other phone's row on a newly opened key page. */
	private View phoneRow(Intent keys) throws Exception {
		UserKeyManagementInIpcActivity page = Robolectric.buildActivity(UserKeyManagementInIpcActivity.class, keys).setup()
				.get();
		AppProcess.settle();
		ListView phones = (ListView) page.findViewById(R.id.push_management_msg_lv);
		for (int i = 0; i < phones.getAdapter().getCount(); i++) {
			View row = phones.getAdapter().getView(i, null, phones);
			if (text(row, R.id.note_name).equals("Pixel")) {
				return row;
			}
		}
		return null;
	}

	private static int switchOf(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.switch_img)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the keys of a password pad. */
	private static void type(ViewGroup pad, String keys) throws Exception {
		for (char key : keys.toCharArray()) {
			press(pad, key == '<' ? pad.getContext().getString(R.string.delete) : String.valueOf(key));
		}
		AppProcess.settle();
	}

	/**
	 * Searches the whole view tree and clicks every Button whose text matches, so if two keys
	 * share a label, both are clicked.
	 */
	private static void press(ViewGroup group, String key) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals(key)) {
				child.performClick();
			} else if (child instanceof ViewGroup) {
				press((ViewGroup) child, key);
			}
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * setProgress alone does not call onStopTrackingTouch, so the listener is called directly, as
	 * a user's release of the bar would call it.
	 */
	private void slide(SeekBar bar, int to) throws Exception {
		bar.setProgress(to);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppProcess.settle();
	}
}
