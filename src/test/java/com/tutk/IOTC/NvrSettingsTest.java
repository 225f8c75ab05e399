/*
 * Robolectric tests of the settings screens of an NVR, answered by a StandInDevice made with true
 * as its third argument, which the tests check together with what the screens show. Setup opens
 * the NVR's live view from the device list; channel tests go from its title bar to
 * DeviceSettingActivity through channelSettings(), and NVR-wide tests go from the info button on
 * the list row to NvrSettingActivity through nvrSettings(). Each step is a tap, followed by
 * AppProcess.settle so queued work runs, then assertions on shown text, toasts, dialogs, result
 * codes and the device's recorded state such as setting(), password, mAdded and mAddedUids. The
 * static click and next helpers come from AppProcess.
 */
package com.tutk.IOTC;

import static com.sylato.AppProcess.click;
import static com.sylato.AppProcess.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.Accounts;
import com.sylato.AppProcess;
import com.sylato.CameraAdvanceSettingActivity;
import com.sylato.DeviceInfoSettingActivity;
import com.sylato.DeviceSettingActivity;
import com.sylato.MainActivity;
import com.sylato.NvrChildRecordSettingActivity;
import com.sylato.NvrSettingActivity;
import com.sylato.NvrTimezoneActivity;
import com.sylato.PushManagementActivity;
import com.sylato.ReplaceIPCActivity;
import com.sylato.UbiaApplication;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.http.AccountServer;
import com.velbevo.LiveViewYLianNvrActivity;
import com.velbevo.SelectTimezoneYLianNvrChildActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings of a stand-in NVR with four cameras, opened from its live view and from the device list. */
@RunWith(RobolectricTestRunner.class)
public class NvrSettingsTest {
	private static final String NVR = "FCAMNVR0000000000001";
	/**
	 * Tests read the NVR's recorded state here: settings, password, the channels in mAdded and the
	 * UIDs in mAddedUids.
	 */
	private StandInDevice mNvr;
	private MainActivity mHome;
	private LiveViewYLianNvrActivity mLive;
	/**
	 * Kept as controllers so tests can pause, resume or destroy these screens.
	 */
	private ActivityController<DeviceSettingActivity> mSettings;
	private ActivityController<NvrSettingActivity> mNvrSettings;

	@Before
	public void openTheLiveView() throws Exception {
		AppProcess.fresh();
		mNvr = new StandInDevice(NVR, "123456", true);
		// The row is stored as "Shop" with user "admin" and the same password as the device; the
		// numeric arguments are passed as they stand.
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Shop", NVR, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		mHome = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView list = (ListView) mHome.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Built from the intent the row click started, then settled so the live view finishes its
		// start-up work before a test begins.
		mLive = Robolectric.buildActivity(LiveViewYLianNvrActivity.class, shadowOf(mHome).getNextStartedActivity()).setup().get();
		AppProcess.settle();
	}

	/**
	 * Reads a view's text as a String; the view must be a TextView.
	 */
	private static String text(Activity on, int id) {
		return ((TextView) on.findViewById(id)).getText().toString();
	}

	private DeviceSettingActivity channelSettings() throws Exception {
		// The title bar's right button starts the channel settings; the screen is built from that
		// intent and settled before it is returned.
		click(mLive, R.id.right_image);
		mSettings = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(mLive).getNextStartedActivity()).setup();
		AppProcess.settle();
		return mSettings.get();
	}

	@Test
	public void aChannelSettingComesBack() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		// Before any change the screen shows the Wi-Fi-ready text and indoor model 50.
		assertEquals(settings.getString(R.string.tips_wifi_ready), text(settings, R.id.txtWiFiSSID));
		assertEquals(settings.getString(R.string.indoor_model50), text(settings, R.id.environment_tx));
		click(settings, R.id.environment_change_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.options03_tv).performClick();
		AppProcess.settle();
		// Option 3 in the environment dialog shows outdoor mode and stores 2 as setting 864 on the
		// NVR.
		assertEquals(settings.getString(R.string.outdoor_model), text(settings, R.id.environment_tx));
		assertEquals(2, mNvr.setting(864));
	}

	@Test
	public void aChannelsRecordingModeComesBack() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		// Recording starts off; option 2 switches the channel to all-day recording.
		assertEquals(settings.getString(R.string.close_record), text(settings, R.id.record_model_tv));
		click(settings, R.id.record_model_change_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.options02_tv).performClick();
		AppProcess.settle();
		assertEquals(settings.getString(R.string.all_day_record), text(settings, R.id.record_model_tv));
	}

	@Test
	public void theSdCardIsShownAndFormatted() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		// Shown as free/total: 12.0G of 16.0G before formatting, and all 16.0G free after the
		// positive button confirms.
		assertEquals("12.0G/16.0G", text(settings, R.id.sdcard_free_size_tv));
		click(settings, R.id.format_sd_card_tv);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppProcess.settle();
		assertEquals("16.0G/16.0G", text(settings, R.id.sdcard_free_size_tv));
	}

	private NvrSettingActivity nvrSettings() throws Exception {
		ListView list = (ListView) mHome.findViewById(R.id.lv_camera);
		// The info button inside the first row is tapped, not the row itself, which would open the
		// live view instead.
		list.getChildAt(0).findViewById(R.id.camera_info).performClick();
		mNvrSettings = next(mHome, NvrSettingActivity.class);
		return mNvrSettings.get();
	}

	@Test
	public void theNvrsInfoAndDiskShow() throws Exception {
		NvrSettingActivity nvr = nvrSettings();
		// Model, firmware, address and disk size all come from the NVR as shown.
		assertEquals("NVR-8", text(nvr, R.id.device_model_tv));
		assertEquals("1.0.0", text(nvr, R.id.firmware_version_tv));
		assertEquals("127.0.0.1", text(nvr, R.id.ip_tv));
		assertEquals("512.0G/1024.0G", text(nvr, R.id.sdcard_free_size_tv));
	}

	@Test
	public void theNvrIsRenamed() throws Exception {
		NvrSettingActivity nvr = nvrSettings();
		click(nvr, R.id.nike_name_change_rl);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.camera_name_et).getRootView();
		((EditText) dialog.findViewById(R.id.camera_name_et)).setText("Office");
		dialog.findViewById(R.id.name_change_ok).performClick();
		// The new name shows at once, before any settle.
		assertEquals("Office", text(nvr, R.id.nike_name_tv));
		// The device list shows the new name when the app starts again.
		AppProcess.fresh();
		new StandInDevice(NVR, "123456", true);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView list = (ListView) home.findViewById(R.id.lv_camera);
		assertEquals("Office", ((TextView) list.getChildAt(0).findViewById(R.id.cuepointListItemPrimary)).getText().toString());
	}

	@Test
	public void theNvrsAlarmModeIsChangedWhereTheVariantOffersIt() throws Exception {
		// Variant 23 is set before the screen opens, so the alarm-mode row is offered.
		UbiaApplication.versionNameSub = "23";
		NvrSettingActivity nvr = nvrSettings();
		// Sound mode is shown first; option 3 switches it to vibrate.
		assertEquals(nvr.getString(R.string.sound_model), text(nvr, R.id.event_notification_tv));
		click(nvr, R.id.event_notification_change_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.options03_tv).performClick();
		AppProcess.settle();
		assertEquals(nvr.getString(R.string.vibrate_model), text(nvr, R.id.event_notification_tv));
	}

	@Test
	public void theNvrsPasswordIsChanged() throws Exception {
		NvrSettingActivity nvr = nvrSettings();
		click(nvr, R.id.camera_pwd_change_rl);
		// The old password must match the one the NVR was made with; the new one reaches the
		// device, a toast confirms it and the screen closes.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.camera_old_pwd_et).getRootView();
		((EditText) dialog.findViewById(R.id.camera_old_pwd_et)).setText("123456");
		((EditText) dialog.findViewById(R.id.camera_new_pwd_et)).setText("654321");
		dialog.findViewById(R.id.name_change_ok).performClick();
		AppProcess.settle();
		assertEquals(nvr.getString(R.string.tips_modify_security_code_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("654321", mNvr.password);
		assertTrue(nvr.isFinishing());
	}

	@Test
	public void theNvrsFirmwareIsUpdated() throws Exception {
		NvrSettingActivity nvr = nvrSettings();
		click(nvr, R.id.camera_checkupdate_change_rl);
		// Confirming the update starts it at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.name_change_ok).performClick();
		// The NVR restarts with it: the app asks how it went after half a minute.
		for (int i = 0; i < 12; i++) {
			AppProcess.settle();
		}
		View result = ShadowDialog.getLatestDialog().findViewById(R.id.sys_title_tv);
		assertEquals(nvr.getString(R.string.update_firmware_tip5), ((TextView) result).getText().toString());
		// A second check reports the newest version, so the NVR reports the new firmware after its
		// restart.
		click(nvr, R.id.camera_checkupdate_change_rl);
		assertEquals(nvr.getString(R.string.current_is_the_newest_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUpdateLeftWhileTheNvrRestartsEndsWithItsScreen() throws Exception {
		NvrSettingActivity nvr = nvrSettings();
		click(nvr, R.id.camera_checkupdate_change_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.name_change_ok).performClick();
		// The progress dialog is kept before leaving; once the screen is destroyed, the latest
		// dialog must still be that one, so the result dialog never opens over a closed screen.
		Dialog progress = ShadowDialog.getLatestDialog();
		click(nvr, R.id.left_ll);
		mNvrSettings.pause().stop().destroy();
		// Past the half minute after which the screen would ask how the update went.
		for (int i = 0; i < 12; i++) {
			AppProcess.settle();
		}
		assertEquals(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aChannelsRecordingIsChanged() throws Exception {
		NvrSettingActivity nvr = nvrSettings();
		click(nvr, R.id.record_model_change_rl);
		// The recording screen lists all four channels; the second is set to option 1 and
		// confirmed.
		NvrChildRecordSettingActivity record = next(nvr, NvrChildRecordSettingActivity.class).get();
		ListView channels = (ListView) record.findViewById(R.id.lv_deivce_list);
		assertEquals(4, channels.getChildCount());
		channels.performItemClick(channels.getChildAt(1), 1, 1);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.comfirm).getRootView();
		dialog.findViewById(R.id.options01_tv).performClick();
		dialog.findViewById(R.id.comfirm).performClick();
		// The list is asked for again once the NVR took it.
		AppProcess.settle();
		// A second settle lets the reloaded list reach the view before row 1 is checked for
		// recording off.
		AppProcess.settle();
		TextView mode = (TextView) channels.getChildAt(1).findViewById(R.id.nvr_child_record_model_tv);
		assertEquals(record.getString(R.string.close_record), mode.getText().toString());
	}

	@Test
	public void theNvrsTimeZoneIsChanged() throws Exception {
		NvrSettingActivity nvr = nvrSettings();
		click(nvr, R.id.nvr_timezone_rl);
		// The intent is kept so the zone screen can be built a second time from it below.
		Intent intent = shadowOf(nvr).getNextStartedActivity();
		NvrTimezoneActivity zones = Robolectric.buildActivity(NvrTimezoneActivity.class, intent).setup().get();
		AppProcess.settle();
		ListView list = (ListView) zones.findViewById(R.id.timezonelistview);
		// The row at index 20 is built through the adapter and its change control tapped; the
		// screen then finishes.
		list.getAdapter().getView(20, null, list).findViewById(R.id.time_zone_change_rl).performClick();
		AppProcess.settle();
		assertTrue(zones.isFinishing());
		// Opened again, it marks the zone the NVR now has.
		zones = Robolectric.buildActivity(NvrTimezoneActivity.class, intent).setup().get();
		AppProcess.settle();
		list = (ListView) zones.findViewById(R.id.timezonelistview);
		// Only the NVR's current zone is drawn in the blue_light colour, so the text colour of row
		// 20 shows the change reached the NVR.
		int marked = zones.getResources().getColor(R.color.blue_light);
		assertEquals(marked, ((TextView) list.getAdapter().getView(20, null, list).findViewById(R.id.timezoneName)).getCurrentTextColor());
	}

	@Test
	public void aChannelIsRenamed() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		click(settings, R.id.camera_details_rl);
		// The channel's detail screen renames it; the name shows there and is stored as the NVR's
		// entry 0.
		DeviceInfoSettingActivity info = next(settings, DeviceInfoSettingActivity.class).get();
		click(info, R.id.nike_name_change_rl);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.camera_name_et).getRootView();
		((EditText) dialog.findViewById(R.id.camera_name_et)).setText("Front gate");
		dialog.findViewById(R.id.name_change_ok).performClick();
		AppProcess.settle();
		assertEquals("Front gate", text(info, R.id.nike_name_tv));
		assertEquals("Front gate", mNvr.mAdded.get(0));
	}

	@Test
	public void aChannelsTimeZoneIsChanged() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		click(settings, R.id.time_zone_change_rl);
		// The settings screen is paused while the zone picker is open and resumed after it
		// finishes, as it would be on a phone, so it reloads the zone.
		mSettings.pause();
		SelectTimezoneYLianNvrChildActivity zones = next(settings, SelectTimezoneYLianNvrChildActivity.class).get();
		ListView list = (ListView) zones.findViewById(R.id.timezonelistview);
		list.getAdapter().getView(20, null, list).findViewById(R.id.time_zone_change_rl).performClick();
		assertTrue(zones.isFinishing());
		mSettings.resume();
		AppProcess.settle();
		// The shown zone is entry 20 of TimeZoneList, the row tapped in the picker.
		assertEquals(settings.getResources().getStringArray(R.array.TimeZoneList)[20], text(settings, R.id.time_zone_tv));
	}

	@Test
	public void aChannelIsDeleted() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		// Confirming the deletion gives the success toast, result code 100 and no entry 0 left on
		// the NVR.
		click(settings, R.id.del_camera_tv);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppProcess.settle();
		assertEquals(settings.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
		assertEquals(100, shadowOf(settings).getResultCode());
		assertFalse(mNvr.mAdded.containsKey(0));
	}

	/**
	 * Opens the replace screen from the channel settings, taps the given row of cameras found and
	 * confirms in the popup; the returned screen carries the toast and result code.
	 */
	private ReplaceIPCActivity replaceTheCamera(int row) throws Exception {
		DeviceSettingActivity settings = channelSettings();
		click(settings, R.id.replace_device_rel);
		ReplaceIPCActivity replace = next(settings, ReplaceIPCActivity.class).get();
		ListView found = (ListView) replace.findViewById(R.id.lv_deivce_list);
		found.performItemClick(found.getChildAt(row), row, row);
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.replace_ok).performClick();
		AppProcess.settle();
		return replace;
	}

	@Test
	public void aChannelsCameraIsSwapped() throws Exception {
		// The NVR's other cameras come first: Hall is the second.
		ReplaceIPCActivity replace = replaceTheCamera(1);
		// A swap gives the exchange toast and result 1112, and the two channels trade names: entry
		// 0 is now Hall and entry 2 Gate.
		assertEquals(replace.getString(R.string.exchange_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1112, shadowOf(replace).getResultCode());
		assertEquals("Hall", mNvr.mAdded.get(0));
		assertEquals("Gate", mNvr.mAdded.get(2));
	}

	@Test
	public void aChannelsCameraIsReplaced() throws Exception {
		// A second StandInDevice, with password "admin", is what the NVR finds on its network.
		new StandInDevice("FCAMIPC0000000000009", "admin", false);
		// A camera found on the NVR's network comes after its own three.
		ReplaceIPCActivity replace = replaceTheCamera(3);
		// Replacing with that camera gives the replace toast and result 1112, adds its UID on the
		// NVR and keeps the channel count at four.
		assertEquals(replace.getString(R.string.replace_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1112, shadowOf(replace).getResultCode());
		assertTrue(mNvr.mAddedUids.contains("FCAMIPC0000000000009"));
		assertEquals(4, mNvr.mAdded.size());
	}

	@Test
	public void aChannelsPushIsSwitched() throws Exception {
		DeviceSettingActivity settings = channelSettings();
		click(settings, R.id.push_management_rl);
		// The push screen is built from the intent the settings started and lists two notices.
		ActivityController<PushManagementActivity> controller = Robolectric.buildActivity(PushManagementActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup();
		AppProcess.settle();
		ListView notes = (ListView) controller.get().findViewById(R.id.push_management_msg_lv);
		assertEquals(2, notes.getChildCount());
		// Switching the first notice confirms with the push-success toast.
		notes.getChildAt(0).findViewById(R.id.switch_img).performClick();
		AppProcess.settle();
		assertEquals(controller.get().getString(R.string.push_success), ShadowToast.getTextOfLatestToast());
		// Opened again, the list comes from the NVR: the first is off, the second still on.
		controller.pause().resume();
		AppProcess.settle();
		assertEquals(R.drawable.setting_switch_off, switchOf(notes.getChildAt(0)));
		assertEquals(R.drawable.setting_switch_on, switchOf(notes.getChildAt(1)));
	}

	private static int switchOf(View row) {
		// Returns the resource id the switch image's drawable was made from, which the test
		// compares with the on and off drawables.
		return shadowOf(((ImageView) row.findViewById(R.id.switch_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theNvrRestartsFromItsSharePage() throws Exception {
		NvrSettingActivity nvr = nvrSettings();
		click(nvr, R.id.share_rl);
		CameraAdvanceSettingActivity page = next(nvr, CameraAdvanceSettingActivity.class).get();
		// The reboot button reads rebooting and stays disabled until the NVR is back; up to 20
		// settles are allowed for that.
		page.findViewById(R.id.btnReboot).performClick();
		assertEquals(page.getString(R.string.rebooting), text(page, R.id.btnReboot));
		for (int i = 0; i < 20 && !page.findViewById(R.id.btnReboot).isEnabled(); i++) {
			AppProcess.settle();
		}
		assertEquals(page.getString(R.string.reboot_done), ShadowToast.getTextOfLatestToast());
		// After the done toast, the device kept by MainCameraFragment is online again.
		assertTrue(MainCameraFragment.getexistDevice(NVR).online);
	}

	@Test
	public void theNvrIsSharedMadePublicAndUnshared() throws Exception {
		// A local account server on port 18081 answers the share calls; it is stopped in finally
		// even when an assertion fails.
		AccountServer.start(18081);
		try {
			// Two accounts are registered and the second signs in; it shares the NVR with the
			// first, with a message.
			Accounts.register("bob@example.com", "secret2");
			Accounts.register("ann@example.com", "secret1");
			Accounts.signIn("ann@example.com", "secret1");
			NvrSettingActivity nvr = nvrSettings();
			click(nvr, R.id.share_rl);
			CameraAdvanceSettingActivity share = next(nvr, CameraAdvanceSettingActivity.class).get();
			click(share, R.id.rlShareToFriend);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.edtShareFriendAccount)).setText("bob@example.com");
			((EditText) dialog.findViewById(R.id.edtShareMessage)).setText("The shop's cameras");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppProcess.settle();
			assertEquals(share.getString(R.string.success_to_share_device), ShadowToast.getTextOfLatestToast());
			// Made public, after a question.
			click(share, R.id.btnShareToAll);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppProcess.settle();
			assertEquals(share.getString(R.string.cancel_public_to_all), text(share, R.id.btnShareToAll));
			// Bob is in the list of shared users; ticked and removed, none is left.
			click(share, R.id.rlShareUserManage);
			AlertDialog users = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("bob@example.com", users.getListView().getAdapter().getItem(0));
			shadowOf(users).clickOnItem(0);
			users.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppProcess.settle();
			click(share, R.id.rlShareUserManage);
			assertEquals(share.getString(R.string.no_share_user), ShadowToast.getTextOfLatestToast());
		} finally {
			AccountServer.stop();
		}
	}
}
