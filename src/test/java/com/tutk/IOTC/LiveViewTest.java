/*
 * Robolectric tests that drive the camera live view as a user would, with taps, touches and drawn
 * pixels, and check the result both on screen and on the StandInDevice that answers for CAMERA.
 * Setup gives each test a fresh AppProcess, an empty album directory, the device, its database row
 * and the main list, then open() clicks the first row and builds the live view from the intent
 * that click started. Controls are tapped through click(), which asserts the control is shown and
 * then lets AppProcess.settle run the work the tap queued, so most assertions follow a settle. The
 * fields mController and mLive are replaced on every open(), so any test that opens the view again
 * destroys the old controller first.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AppProcess;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.EventIpcShowUpActivity;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.velbevo.LiveViewYLianIPCActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live view of a camera, opened from the device list as a user does, against a stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {
	/**
	 * The same UID names the StandInDevice, the database row and the album directory, which is
	 * PHOTO_SAVE_URL with this string appended.
	 */
	private static final String CAMERA = "FCAMIPC0000000000001";
	/**
	 * Tests read the device's recorded state from here: quality, pan, heard, presets, settings and
	 * its live-session list.
	 */
	private StandInDevice mDevice;
	private MainActivity mMain;
	/**
	 * Kept so tests can drive configuration changes and pause, stop and destroy the live view.
	 */
	private ActivityController<LiveViewYLianIPCActivity> mController;
	private LiveViewYLianIPCActivity mLive;

	@Before
	public void openTheLiveView() throws Exception {
		// Every test starts with AppProcess.fresh; the device and database row below are made
		// after it.
		AppProcess.fresh();
		// Reports external storage as mounted before any screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Puts MediaStoreOfOldPhones under the media store authority, so anything the app inserts
		// there reaches that class.
		Robolectric.setupContentProvider(MediaStoreOfOldPhones.class, MediaStore.AUTHORITY);
		// Deletes photos and clips left by an earlier test, so album() counts start at zero;
		// listFiles gives null when the directory does not exist, and the loop's null check then
		// skips it.
		File[] old = new File(UbiaApplication.PHOTO_SAVE_URL + CAMERA).listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		// The password matches the one stored in the database row below; the third argument is
		// false here and true for the NVR in the other tests.
		mDevice = new StandInDevice(CAMERA, "123456", false);
		// Stores the camera under the name "Door" with user "admin"; the numeric arguments are
		// passed as they stand.
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", CAMERA, "", "", "admin", "123456", 3,
				0, 0, 0, 0, 4, 1, 0, 0);
		// Built after the row is stored, so the camera is the list's first child when open()
		// clicks position 0.
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		open();
	}

	/** The phone's media store as an app made for Android 4.4 has it: it takes a file by its path. */
	public static class MediaStoreOfOldPhones extends ContentProvider {
		/**
		 * Row counter: each insert takes the next id, so the first gets 1 and the second 2.
		 */
		private int mRows;

		/**
		 * Returning true marks the provider as ready.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * No rows are kept, so there is nothing to return to a query.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// The answer is the given uri with the new id appended, a distinct content uri per
			// insert although no values are stored.
			return ContentUris.withAppendedId(uri, ++mRows);
		}

		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private void open() throws Exception {
		ListView list = (ListView) mMain.findViewById(R.id.lv_camera);
		// The click starts the live view by intent; getNextStartedActivity hands that intent over
		// once, so each open() needs its own click.
		list.performItemClick(list.getChildAt(0), 0, 0);
		// setup() runs the activity through create, start and resume before the guide check below.
		mController = Robolectric.buildActivity(LiveViewYLianIPCActivity.class, shadowOf(mMain).getNextStartedActivity())
				.setup();
		mLive = mController.get();
		// The first visit shows two guide pictures over the screen: a tap on each closes them.
		View tip = mLive.findViewById(R.id.tip_iv);
		// The guide shows only on the first visit, so a second open() in the same test skips the
		// taps.
		if (tip.getVisibility() == View.VISIBLE) {
			tip.performClick();
			tip.performClick();
		}
		AppProcess.settle();
	}

	/** A tap on a control the screen shows. */
	private void click(int id) throws Exception {
		// performClick works on hidden views too; the assertion makes a test fail when a control
		// the user could not see is tapped.
		assertTrue(mLive.findViewById(id).isShown());
		mLive.findViewById(id).performClick();
		AppProcess.settle();
	}

	/** The picture the screen shows (after a change of size, the first of the new size). */
	private Bitmap shown() throws Exception {
		// Frames arrive after work the app queues, so a null is retried with up to three more
		// settles; null comes back if none arrives by then.
		Bitmap shown = ((Monitor) mLive.findViewById(R.id.monitorLayout_nomal)).getLastPlayingView();
		for (int i = 0; shown == null && i < 3; i++) {
			AppProcess.settle();
			shown = ((Monitor) mLive.findViewById(R.id.monitorLayout_nomal)).getLastPlayingView();
		}
		return shown;
	}

	/**
	 * Keeps the album files whose names end in the given text by moving them to the front of the
	 * listed array and cutting it to that count: for [a.jpg, b.mp4, c.jpg] with ".jpg", n becomes
	 * 2 and the result is [a.jpg, c.jpg].
	 */
	private File[] album(String ending) {
		File[] files = new File(UbiaApplication.PHOTO_SAVE_URL + CAMERA).listFiles();
		int n = 0;
		for (File file : files) {
			if (file.getName().endsWith(ending)) {
				files[n++] = file;
			}
		}
		return Arrays.copyOf(files, n);
	}

	@Test
	public void theLiveVideoIsShown() throws Exception {
		// Draws the whole window into a bitmap and writes it as a PNG under target/live, where it
		// can be looked at after the run; the same bitmap is checked at the end.
		View decor = mLive.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		File out = new File("target/live/LiveViewYLianIPCActivity.png");
		out.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(out);
		screen.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		// The stand-in's picture: 320 x 240, a dark blue ground.
		Bitmap frame = shown();
		assertEquals(320, frame.getWidth());
		// Sampled at the right-most column, row 120, half way down a 240-pixel-high frame.
		int ground = frame.getPixel(frame.getWidth() - 1, 120);
		assertTrue(Color.blue(ground) > Color.red(ground) + 40);
		// and on the screen
		int[] at = new int[2];
		mLive.findViewById(R.id.monitorLayout_nomal).getLocationInWindow(at);
		// The two int colours are compared as numbers with a tolerance of 0x0a0a0a, at a point 300
		// right and 110 down from the monitor view's top-left corner in the window.
		assertEquals(ground, screen.getPixel(at[0] + 300, at[1] + 110), 0x0a0a0a);
	}

	@Test
	public void aQualityIsChosen() throws Exception {
		// Opens the quality popup; every visible row in it must have a click listener, so no shown
		// choice ignores a tap.
		click(R.id.live_regulate_vertical_rl);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup rows = (ViewGroup) popup.getContentView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			assertTrue(rows.getChildAt(i).getVisibility() != View.VISIBLE || rows.getChildAt(i).hasOnClickListeners());
		}
		popup.getContentView().findViewById(R.id.pop_hd_fl).performClick();
		AppProcess.settle();
		// Choosing HD leaves quality 0 on the device, and the next frame shown is 640 wide instead
		// of 320.
		assertEquals(0, mDevice.quality);
		assertEquals(640, shown().getWidth());
		assertEquals(mLive.getString(R.string.hd), ((TextView) mLive.findViewById(R.id.live_regulate_tv)).getText().toString());
	}

	@Test
	public void theCameraIsHeard() throws Exception {
		final int[] loud = new int[1];
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
				// Samples are 16-bit little-endian: the low byte is masked to 0..255 and the
				// signed high byte shifted in, so bytes 0x00 then 0x10 give 4096; the largest
				// absolute value seen is kept.
				for (int i = 1; i < data.length; i += 2) {
					loud[0] = Math.max(loud[0], Math.abs((data[i] << 8) | (data[i - 1] & 0xff)));
				}
			}
		});
		click(R.id.live_sound_vertical_rl);
		// The camera's tone reaches the phone's speaker.
		assertEquals(4096, loud[0]);
	}

	@Test
	public void theCameraHearsThePhone() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Feeds the microphone a square wave, ten samples at 3000 then ten at -3000, filling
			// every requested sample and reporting all of them read.
			public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
				for (int i = 0; i < sizeInShorts; i++) {
					audioData[offsetInShorts + i] = (short) (i % 20 < 10 ? 3000 : -3000);
				}
				return sizeInShorts;
			}
		});
		// Listening, hold the talk button, speak, let go.
		click(R.id.live_sound_vertical_rl);
		View talk = mLive.findViewById(R.id.live_loudspeaker_iv);
		long down = SystemClock.uptimeMillis();
		// Both events share the down time as gesture start; only the up carries a later event
		// time.
		talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		AppProcess.settle();
		// Audio reached the device while the button was held.
		assertTrue(mDevice.heard > 0);
		talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		AppProcess.settle();
		// After the release one more settle must leave the count unchanged, showing that sending
		// stopped with the button.
		int heard = mDevice.heard;
		AppProcess.settle();
		assertEquals(heard, mDevice.heard);
	}

	@Test
	public void aSnapshotGoesToTheAlbum() throws Exception {
		// One tap saves one JPEG, 320 pixels wide like the stream's frames.
		click(R.id.live_camera_fl);
		File[] photos = album(".jpg");
		assertEquals(1, photos.length);
		assertEquals(320, BitmapFactory.decodeFile(photos[0].getPath()).getWidth());
		// The live view's album shows it.
		click(R.id.live_other_choose_fl);
		// The album opened from the live view's other-choices menu lists the same single photo.
		click(R.id.photo_album_ll);
		assertEquals(1, ((ListView) mLive.findViewById(R.id.live_photo_lv)).getAdapter().getCount());
	}

	@Test
	public void aClipIsRecorded() throws Exception {
		// The first tap starts recording and creates the .mp4 file at once; the second tap, after
		// the wait, stops it.
		click(R.id.live_video_fl);
		File[] clips = album(".mp4");
		assertEquals(1, clips.length);
		// The clip starts at the camera's next key frame (one in ten).
		for (int i = 0; i < 20 && clips[0].length() < 4096; i++) {
			AppProcess.settle();
		}
		click(R.id.live_video_fl);
		// Reads the stopped clip's first video track and counts its frames.
		int frames = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(clips[0])).getVideoTracks().get(0).getMeta()
				.getTotalFrames();
		assertTrue(frames > 2);
	}

	@Test
	public void theCameraTurnsAndTheViewZooms() throws Exception {
		// Opens the PTZ pad; one stroke to the right leaves the device's pan at -1.
		click(R.id.live_preset_vertical_rl);
		click(R.id.show_ptz_show_tv);
		turn();
		assertEquals(-1, mDevice.pan);
		// Zoom in: the picture fills the view, where it had bars at the sides.
		View monitor = mLive.findViewById(R.id.monitorLayout_nomal);
		// The monitor's left-edge colour is sampled before and after the zoom tap; the two must
		// differ.
		int before = edge(monitor);
		click(R.id.image_control_amplification_llayout);
		int after = edge(monitor);
		assertTrue(before != after);
		// After zooming, the edge matches the frame's own pixel at x 5, row 120, within the same
		// tolerance as above.
		assertEquals(shown().getPixel(5, 120), after, 0x0a0a0a);
	}

	/** A stroke to the right on the PTZ pad (the app takes one in 800 ms). */
	private void turn() throws Exception {
		// Thread.sleep waits in wall time before every stroke, so two turns in a row stay 800 ms
		// apart.
		Thread.sleep(800);
		View pad = mLive.findViewById(R.id.mycircle);
		// The stroke starts at the pad's centre and ends 60 pixels to the right, 300 ms later.
		float x = pad.getWidth() / 2f;
		float y = pad.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x + 60, y, 0));
		AppProcess.settle();
	}

	/** The colour the view shows at its left edge, half way down. */
	private int edge(View view) {
		// Draws the view into its own bitmap, so the colour is what the view paints, without the
		// rest of the window.
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		return drawn.getPixel(2, view.getHeight() / 2);
	}

	@Test
	public void presetsAreSavedCalledAndDeleted() throws Exception {
		click(R.id.live_preset_vertical_rl);
		// Turned first, so the preset saved below holds pan -1.
		turn();
		click(R.id.show_preset_show_tv);
		ListView presets = (ListView) mLive.findViewById(R.id.liv_preset_lv);
		// The list is empty before anything is saved.
		assertEquals(0, presets.getAdapter().getCount());
		click(R.id.add_preset_ll);
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.add_preset_name_et)).setText("Gate");
		name.findViewById(R.id.name_change_ok).performClick();
		AppProcess.settle();
		assertEquals(1, presets.getAdapter().getCount());
		// The row view is built once from the adapter and kept: the later taps on its name and
		// delete controls go to this same view.
		View gate = presets.getAdapter().getView(0, null, presets);
		assertEquals("Gate", ((TextView) gate.findViewById(R.id.preset_name_tv)).getText().toString());
		// Elsewhere, then back to the preset.
		click(R.id.show_ptz_show_tv);
		turn();
		// A second stroke moves the pan from -1 to -2.
		assertEquals(-2, mDevice.pan);
		click(R.id.show_preset_show_tv);
		gate.findViewById(R.id.preset_name_tv).performClick();
		AppProcess.settle();
		// Tapping the preset's name turns the camera back to the saved pan.
		assertEquals(-1, mDevice.pan);
		gate.findViewById(R.id.del_tv).performClick();
		AppProcess.settle();
		assertEquals(0, presets.getAdapter().getCount());
		// Deleting empties both the shown list and the device's first preset slot.
		assertTrue(mDevice.mPresets.get(0).isEmpty());
	}

	@Test
	public void aGuardWatchTimeTooLongIsRefused() throws Exception {
		// The settings, opened full screen, learn that the camera keeps watch on a preset.
		ActivityController<DeviceIpcSettingActivity> settings = Robolectric
				.buildActivity(DeviceIpcSettingActivity.class, openSettingsFullScreen()).setup();
		AppProcess.settle();
		settings.pause().stop().destroy();
		RuntimeEnvironment.setQualifiers("+port");
		mController.configurationChange();
		AppProcess.settle();
		click(R.id.live_preset_vertical_rl);
		click(R.id.show_preset_show_tv);
		click(R.id.add_preset_ll);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.add_preset_name_et)).setText("Gate");
		// The guard toggle is shown in the add dialog only because the settings screen was opened
		// first.
		assertTrue(add.findViewById(R.id.guards_enable_iv).isShown());
		add.findViewById(R.id.guards_enable_iv).performClick();
		((EditText) add.findViewById(R.id.time_seconds_et)).setText("99999999999");
		add.findViewById(R.id.name_change_ok).performClick();
		AppProcess.settle();
		// The app answers with the time-error toast, keeps the dialog open and stores no preset.
		assertEquals(mLive.getString(R.string.preset_tip_time_error), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isShowing());
		assertTrue(mDevice.mPresets.get(0).isEmpty());
	}

	@Test
	public void flipMirrorAndLightAreSet() throws Exception {
		click(R.id.right_image);
		// The view with id 1002 is looked up by that number as the app assigns it.
		mLive.findViewById(1002).performClick();
		// The camera's clock watermark is on: the first tap turns it off.
		click(R.id.clock_watermark_change_rl);
		// The device's setting 948 reads 0 after the first tap.
		assertEquals(0, mDevice.setting(948));
		click(R.id.filp_change_rl);
		// In both dialogs used here, option N stores N - 1: option 4 in the flip dialog gives 3,
		// and options 3 and 4 in the environment dialog give 2 and 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.options04_tv).performClick();
		AppProcess.settle();
		assertEquals(3, mDevice.setting(880));
		click(R.id.environment_change_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.options03_tv).performClick();
		AppProcess.settle();
		assertEquals(2, mDevice.setting(864));
		assertEquals(mLive.getString(R.string.outdoor_model), ((TextView) mLive.findViewById(R.id.environment_tx)).getText().toString());
		// The fourth choice, night.
		click(R.id.environment_change_rl);
		View night = ShadowDialog.getLatestDialog().findViewById(R.id.options04_tv);
		assertTrue(night.isShown());
		night.performClick();
		AppProcess.settle();
		assertEquals(3, mDevice.setting(864));
	}

	/** In the variants that offer it: from the button under the video, and from the settings. */
	@Test
	public void privacyModeIsTurnedOnFromTheLiveView() throws Exception {
		// The variant and the privacy flag are global, so the old variant is saved here and both
		// are restored in finally for the tests that follow.
		String variant = UbiaApplication.versionNameSub;
		UbiaApplication.versionNameSub = "12";
		UbiaApplication.ISSHOWPRIVATEMODE = true;
		try {
			// reopen() builds the live view again after the flags change.
			reopen();
			click(R.id.live_privacy_mode_rel);
			// The button under the video sets privateMode to 2.
			assertEquals(2, mDevice.settings.privateMode);
			// Reset to 0, so the second path has to set 2 again by itself.
			mDevice.settings.privateMode = 0;
			reopen();
			click(R.id.right_image);
			// The view with id 1000 is looked up by that number as the app assigns it.
			mLive.findViewById(1000).performClick();
			click(R.id.privacy_mode_rl);
			assertEquals(2, mDevice.settings.privateMode);
		} finally {
			UbiaApplication.versionNameSub = variant;
			UbiaApplication.ISSHOWPRIVATEMODE = false;
		}
	}

	private void reopen() throws Exception {
		// The back control finishes the view; the old controller is destroyed before open() builds
		// a new one.
		click(R.id.left_ll);
		mController.pause().stop().destroy();
		open();
	}

	@Test
	public void theSettingsOpenFromTheLiveView() throws Exception {
		Intent next = openSettingsFullScreen();
		// The started intent must target the settings activity, which is then built from it and
		// shows CAMERA as its UID.
		assertEquals(DeviceIpcSettingActivity.class.getName(), next.getComponent().getClassName());
		DeviceIpcSettingActivity settings = Robolectric.buildActivity(DeviceIpcSettingActivity.class, next).setup().get();
		assertEquals(CAMERA, ((TextView) settings.findViewById(R.id.uid_tv)).getText().toString());
	}

	/** Full screen: the phone turns and the title bar offers the settings, which start. */
	private Intent openSettingsFullScreen() throws Exception {
		// Enters full screen, then switches the qualifiers to landscape and applies the change to
		// the live view before the title bar is tapped.
		click(R.id.live_amplify_vertical_rl);
		RuntimeEnvironment.setQualifiers("+land");
		mController.configurationChange();
		AppProcess.settle();
		click(R.id.right_image);
		// Hands back the intent the settings button started, not a built activity; callers build
		// it themselves.
		return shadowOf(mLive).getNextStartedActivity();
	}

	@Test
	public void theEventListOpensFromTheLiveView() throws Exception {
		click(R.id.live_other_choose_fl);
		// The playback entry in the other-choices menu starts the event list, which must not
		// finish as soon as it is set up.
		click(R.id.viedo_playback_ll);
		Intent next = shadowOf(mLive).getNextStartedActivity();
		assertEquals(EventIpcShowUpActivity.class.getName(), next.getComponent().getClassName());
		EventIpcShowUpActivity events = Robolectric.buildActivity(EventIpcShowUpActivity.class, next).setup().get();
		assertFalse(events.isFinishing());
	}

	@Test
	public void leavingStopsTheVideoAndComingBackShowsItAgain() throws Exception {
		// Back finishes the view; after destroy and a settle the device holds no live session, and
		// the camera object kept by MainCameraFragment has no listener left.
		click(R.id.left_ll);
		assertTrue(mLive.isFinishing());
		mController.pause().stop().destroy();
		AppProcess.settle();
		assertTrue(mDevice.mLive.isEmpty());
		Camera camera = MainCameraFragment.channelIpcManagement.getexistCamera(CAMERA);
		assertEquals(null, camera.mIOTCListener);
		// Opening again starts a new session, and frames are shown again at 320 wide.
		open();
		assertFalse(mDevice.mLive.isEmpty());
		assertEquals(320, shown().getWidth());
	}
}
