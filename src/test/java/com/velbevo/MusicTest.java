/*
 * Exercises the music screen a user opens from a camera's live view. The screen covers the network
 * catalogue (categories, albums, search, favourites, history and downloads), playback controls
 * forwarded to the camera, the camera's own files and Bluetooth input, and voice clips sent to
 * groups of cameras. The @Before method registers two cameras, deletes the files kept for the
 * first camera by earlier runs, and visits its live view twice so the music button shows, leaving
 * mController and mMusic on the music screen. Helpers open a screen on top with next after pausing
 * mController, and back finishes that screen and resumes mController, as a return would. Results
 * are checked on mDevice's music state; mYard only serves as a second member of a voice group.
 */
package com.velbevo;

import static com.sylato.AppProcess.click;
import static com.sylato.AppProcess.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AddDeivceGroupActivity;
import com.sylato.AppProcess;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.db.DatabaseManager;
import com.tutk.IOTC.LiveViewTest;
import com.tutk.IOTC.StandInDevice;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Music on the camera's speaker, reached from the live view as a user does, against a stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTest {
	private static final String CAMERA = "FCAMIPC0000000000015";
	/**
	 * A second camera so the group picker has two devices, and so a group's broadcast can be seen
	 * reaching more than one.
	 */
	private static final String YARD = "FCAMIPC0000000000016";
	private StandInDevice mDevice;
	private StandInDevice mYard;
	/**
	 * Kept so the music screen can be paused before a screen opens over it and resumed in back.
	 */
	private ActivityController<BlueToothMusicActivity> mController;
	private BlueToothMusicActivity mMusic;

	@Before
	public void openTheMusicScreen() throws Exception {
		AppProcess.fresh();
		// External storage must read as mounted for the recorder file under hq_100 and the
		// downloads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers LiveViewTest's MediaStoreOfOldPhones under the MediaStore authority, so the
		// app's MediaStore queries go to it.
		Robolectric.setupContentProvider(LiveViewTest.MediaStoreOfOldPhones.class, MediaStore.AUTHORITY);
		for (String kept : new String[] { UbiaApplication.DATA_CATEGORY_SAVE_URL, UbiaApplication.DATA_ALBUM_SAVE_URL,
				UbiaApplication.DATA_COLLECTION_ALBUM_URL, UbiaApplication.DATA_SEARCH_HISTORY_SAVE_URL }) {
			// Deleting the four files kept for CAMERA lets each test start with empty lists; a
			// missing file just makes delete return false.
			new File(kept + CAMERA + ".dat").delete();
		}
		mDevice = new StandInDevice(CAMERA, "123456", false);
		mYard = new StandInDevice(YARD, "123456", false);
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Door", CAMERA, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		// Both cameras are in the database for the group picker; live() always taps the first
		// tile, which the tests expect to be CAMERA.
		db.addDevice("Yard", YARD, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		// The live view offers music once it knows what the camera can do: from the second visit.
		ActivityController<LiveViewYLianIPCActivity> first = live(main);
		first.get().findViewById(R.id.left_ll).performClick();
		// The first live view is taken through pause, stop and destroy before the second visit, as
		// if the user had left it for good.
		first.pause().stop().destroy();
		AppProcess.settle();
		LiveViewYLianIPCActivity live = live(main).get();
		View button = live.findViewById(R.id.right_image3);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		mController = next(live, BlueToothMusicActivity.class);
		mMusic = mController.get();
	}

	private static ActivityController<LiveViewYLianIPCActivity> live(MainActivity main) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActivityController<LiveViewYLianIPCActivity> live = next(main, LiveViewYLianIPCActivity.class);
		View tip = live.get().findViewById(R.id.tip_iv);
		// When the tip is showing it is clicked twice before going on; when it is hidden it is
		// left alone.
		if (tip.getVisibility() == View.VISIBLE) {
			tip.performClick();
			tip.performClick();
		}
		AppProcess.settle();
		return live;
	}

	@After
	public void backToTheDefault() {
		// ISXMLYFROMNET is static and outlives a test, so it goes back to false after every test;
		// only the audio-service test sets it to true.
		UbiaApplication.ISXMLYFROMNET = false;
	}

	/** Back from a screen the music screen opened. */
	private void back(Activity screen) throws Exception {
		screen.finish();
		// Resuming mController after finishing the screen on top mirrors the return, so the music
		// screen refreshes from the device.
		mController.resume();
		AppProcess.settle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// Looks the id up from the decor view, so views anywhere in the activity's window are
		// found.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** A row of a list, as it shows. */
	private static View row(ListView list, int position) {
		// Builds a fresh view with no convertView each time, so a row built again after a tap
		// shows the new state, such as an expanded category.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(View view) throws Exception {
		view.performClick();
		AppProcess.settle();
	}

	private static int count(Activity screen, int id) {
		return ((ListView) screen.findViewById(id)).getAdapter().getCount();
	}

	private static void search(MusicLibraryActivity library, String words) throws Exception {
		click(library, R.id.search_song_edit);
		EditText edit = (EditText) library.findViewById(R.id.search_song_edit);
		edit.setText(words);
		// Only an Enter key-up is dispatched; the search runs on that key and not on the text
		// change.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppProcess.settle();
	}

	private static void slide(SeekBar bar, int to) throws Exception {
		bar.setProgress(to);
		// setProgress alone doesn't call onStopTrackingTouch, so the listener is fetched from the
		// shadow and called as if a finger had lifted.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppProcess.settle();
	}

	private MusicLibraryActivity library() throws Exception {
		click(mMusic, R.id.network_music_ll);
		click(mMusic, R.id.music_lib_tv);
		// The music screen is paused before next, as it would be when another activity covers it.
		mController.pause();
		return next(mMusic, MusicLibraryActivity.class).get();
	}

	/** Categories, then a category's albums, then a search, from the catalogue the screen reads. */
	private void browse(MusicLibraryActivity library) throws Exception {
		ListView categories = (ListView) library.findViewById(R.id.category_listview);
		assertEquals(3, categories.getAdapter().getCount());
		View music = row(categories, 0);
		assertEquals("Music", text(music, R.id.category_name_tv));
		tap(music);
		// The category row is built again after the tap to read its expanded album list, which
		// holds 2 albums.
		ListView albums = (ListView) row(categories, 0).findViewById(R.id.albums_listview);
		assertEquals(2, albums.getAdapter().getCount());
		assertEquals("Guitar by the Sea", text(row(albums, 0), R.id.album_name_tv));
		search(library, "piano");
		ListView found = (ListView) library.findViewById(R.id.search_music_listview);
		assertEquals(10, found.getAdapter().getCount());
		assertEquals("Evening Piano, part 1", text(row(found, 0), R.id.music_name_tv));
		// No words, no hits: the list empties and the wait ends.
		search(library, "");
		assertEquals(0, found.getAdapter().getCount());
		// The empty search also closes the waiting popup, which must no longer be showing.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void theCatalogueIsBrowsedFromTheAudioService() throws Exception {
		// The only difference from the next test: with the flag set the catalogue is read from the
		// audio service, and without it through the camera, and browse expects the same lists both
		// ways.
		UbiaApplication.ISXMLYFROMNET = true;
		browse(library());
	}

	@Test
	public void theCatalogueIsBrowsedThroughTheCamera() throws Exception {
		browse(library());
	}

	/** The first album of the second category (Audiobooks), opened from the library. */
	private AlbumsInfoActivity album(MusicLibraryActivity library) throws Exception {
		ListView categories = (ListView) library.findViewById(R.id.category_listview);
		// Tapping category 1 expands it; its row is then built again so that its first album can
		// be tapped.
		tap(row(categories, 1));
		tap(row((ListView) row(categories, 1).findViewById(R.id.albums_listview), 0));
		return next(library, AlbumsInfoActivity.class).get();
	}

	@Test
	public void anAlbumPlaysOnTheCamera() throws Exception {
		AlbumsInfoActivity album = album(library());
		ListView tracks = (ListView) album.findViewById(R.id.album_song_listview);
		assertEquals(10, tracks.getAdapter().getCount());
		// One track
		tap(row(tracks, 2));
		assertEquals("Poems Read Aloud, part 3", text(album, R.id.cur_music_name_tv));
		assertEquals(1, mDevice.music.mPlayList.size());
		// All of them
		click(album, R.id.album_download_btn);
		assertTrue(album.isFinishing());
		assertEquals(10, mDevice.music.mPlayList.size());
		assertEquals("Poems Read Aloud, part 1", mDevice.music.mPlayList.get(0).getTrackTitle());
		assertEquals(0, mDevice.music.status);
	}

	@Test
	public void playingIsPausedSkippedSoughtAndTurnedDown() throws Exception {
		MusicLibraryActivity library = library();
		click(album(library), R.id.album_download_btn);
		// The album screen has already finished itself, so only the library is closed here to get
		// back to the music screen.
		back(library);
		assertEquals("Poems Read Aloud, part 1", text(mMusic, R.id.xmly_music_title_tv));
		// Play/pause moves the camera's status from 0 to 1.
		click(mMusic, R.id.xmly_play_pause_ok_ll);
		assertEquals(1, mDevice.music.status);
		click(mMusic, R.id.xmly_play_next_ll);
		assertEquals("Poems Read Aloud, part 2", text(mMusic, R.id.xmly_music_title_tv));
		slide((SeekBar) mMusic.findViewById(R.id.xmly_music_play_seekbar), 30);
		assertEquals(30, mDevice.music.sec);
		click(mMusic, R.id.xmly_music_sound_img);
		slide((SeekBar) mMusic.findViewById(R.id.xmly_music_voice_seekbar), 100);
		// The voice seek bar's value is stored in the camera's setting 902, not in music.volume.
		assertEquals(100, mDevice.setting(902));
	}

	@Test
	public void favouritesHistoryAndDownloadsAreKept() throws Exception {
		MusicLibraryActivity library = library();
		search(library, "guitar");
		ListView found = (ListView) library.findViewById(R.id.search_music_listview);
		// The same row view is used for all three taps, so favourite, download and play all act on
		// the first hit.
		View first = row(found, 0);
		tap(first.findViewById(R.id.collection_img));
		tap(first.findViewById(R.id.down_load_img));
		tap(first);
		assertEquals("Guitar by the Sea, part 1", text(library, R.id.cur_music_name_tv));
		// Cancelling the search goes back to the tabs, where each list must now hold that one
		// track.
		click(library, R.id.sreach_song_cancel_tv);
		click(library, R.id.my_favorite_music_tv);
		assertEquals(1, count(library, R.id.my_favorite_listview));
		click(library, R.id.local_music_tv);
		assertEquals(1, count(library, R.id.local_music_listview));
		click(library, R.id.history_music_tv);
		ListView history = (ListView) library.findViewById(R.id.history_music_listview);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("Guitar by the Sea, part 1", text(row(history, 0), R.id.collection_music_name_tv));
		tap(row(history, 0).findViewById(R.id.collection_music_del_img));
		assertEquals(0, history.getAdapter().getCount());
		// Deleting from history also empties the camera's history, so history is kept on the
		// device and not only in the app.
		assertTrue(mDevice.music.mHistory.isEmpty());
	}

	@Test
	public void theCamerasOwnMusicAndTheBluetoothInputPlay() throws Exception {
		// The board plays its files: the first page of them shows.
		ListView files = (ListView) mMusic.findViewById(R.id.music_list);
		// The camera has 7 files (see the full list below), and the main screen shows the first 5.
		assertEquals(5, files.getAdapter().getCount());
		// Position 1 plays the second file, "Rainy Day"; next then moves on to "Sea Breeze".
		files.performItemClick(row(files, 1), 1, 1);
		AppProcess.settle();
		assertEquals("Rainy Day", text(mMusic, R.id.music_title_tv));
		click(mMusic, R.id.play_next_ll);
		assertEquals("Sea Breeze", text(mMusic, R.id.music_title_tv));
		slide((SeekBar) mMusic.findViewById(R.id.music_play_seekbar), 40);
		// Seeking the camera's own file sets fileSec, which is separate from the sec that network
		// playback uses.
		assertEquals(40, mDevice.music.fileSec);
		click(mMusic, R.id.music_sound_img);
		slide((SeekBar) mMusic.findViewById(R.id.music_voice_seekbar), 12);
		assertEquals(12, mDevice.music.volume);
		// All files, on their own screen
		click(mMusic, R.id.music_lib_tv);
		mController.pause();
		BtMusicPlayListActivity all = next(mMusic, BtMusicPlayListActivity.class).get();
		ListView list = (ListView) all.findViewById(R.id.music_play_list);
		assertEquals(7, list.getAdapter().getCount());
		// Position 6 is the last of the 7 files, and after back the music screen shows it as
		// playing.
		list.performItemClick(row(list, 6), 6, 6);
		AppProcess.settle();
		back(all);
		assertEquals("Sunrise", text(mMusic, R.id.music_title_tv));
		// Bluetooth: a phone plays through the camera once it is paired.
		click(mMusic, R.id.bluetooth_ll);
		// The first click switches the camera to mode 1, which shows unconnected while btConnected
		// is false.
		assertEquals(1, mDevice.music.mode);
		assertEquals(mMusic.getString(R.string.bt_unconnected), text(mMusic, R.id.bt_connet_status_tv));
		mDevice.music.btConnected = true;
		// Clicking again after btConnected is set makes the screen read the state again, and it
		// now shows connected.
		click(mMusic, R.id.bluetooth_ll);
		assertEquals(mMusic.getString(R.string.bt_connected), text(mMusic, R.id.bt_connet_status_tv));
		slide((SeekBar) mMusic.findViewById(R.id.bt_voice_seekbar), 9);
		// The Bluetooth volume bar sets the same volume field as the file player does.
		assertEquals(9, mDevice.music.volume);
	}

	@Test
	public void aVoiceMessageGoesToAGroupOfCameras() throws Exception {
		click(mMusic, R.id.voice_ll);
		// A new group with both cameras
		ListView groups = (ListView) mMusic.findViewById(R.id.voice_device_list);
		// The voice list starts with only the add row, so one new group makes the count 2, with
		// the group at position 0.
		addGroup(groups, "Front", 2);
		assertEquals(2, groups.getAdapter().getCount());
		assertEquals("Front", text(row(groups, 0), R.id.song_name_tv));
		// Hold to speak; the recorder leaves the clip in hq_100.
		View record = mMusic.findViewById(R.id.bntRecord);
		long down = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// 6 zero bytes, then 50 blocks of 32 bytes; each block starts with 0x3c at index 6 + 32k
		// and is filled with i cast to a byte after that.
		byte[] clip = new byte[6 + 32 * 50];
		for (int i = 6; i < clip.length; i++) {
			clip[i] = (byte) (i % 32 == 6 ? 0x3c : i);
		}
		// The file is written while the button is held, between the down event and the up event
		// 2000 ms later.
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "hq_100/MySound.amr"));
		out.write(clip);
		out.close();
		record.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
		AppProcess.settle();
		// Send it to the group
		click(mMusic, R.id.voice_send_img);
		View chooser = ShadowDialog.getLatestDialog().findViewById(R.id.send_broadcast_device_list);
		tap(row((ListView) chooser, 0));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt));
		// Three settle rounds let the clip be sent to both members of the group before the devices
		// are checked.
		for (int i = 0; i < 3; i++) {
			AppProcess.settle();
		}
		assertTrue(mDevice.heard > 0);
		// The group holds both cameras, so both must have received data.
		assertTrue(mYard.heard > 0);
	}

	@Test
	public void clearingAGroupsNameAndFinishingKeepsTheGroup() throws Exception {
		click(mMusic, R.id.voice_ll);
		ListView groups = (ListView) mMusic.findViewById(R.id.voice_device_list);
		addGroup(groups, "Front", 1);
		// Edit it: an emptied name is refused, as for a new group.
		tap(row(groups, 0));
		mController.pause();
		// With one camera in it, the group still lists as one row in front of the add row.
		AddDeivceGroupActivity edit = next(mMusic, AddDeivceGroupActivity.class).get();
		((EditText) edit.findViewById(R.id.groupname_et)).setText("");
		// An emptied name is refused with a toast, and the edit screen stays open.
		click(edit, R.id.finish_bt);
		assertEquals(edit.getString(R.string.inputnametxt), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		back(edit);
		// After back, the list still has the group under its old name plus the add row.
		assertEquals(2, groups.getAdapter().getCount());
		assertEquals("Front", text(row(groups, 0), R.id.song_name_tv));
	}

	/** Adds a group of the first cameras in the picker, from the voice tab's last row. */
	private void addGroup(ListView groups, String name, int cameras) throws Exception {
		// The last row of the voice list is the add entry.
		tap(row(groups, groups.getAdapter().getCount() - 1));
		mController.pause();
		AddDeivceGroupActivity add = next(mMusic, AddDeivceGroupActivity.class).get();
		((EditText) add.findViewById(R.id.groupname_et)).setText(name);
		click(add, R.id.addgroup_iv_ll);
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView devices = (ListView) picker.findViewById(R.id.rsp_device_lv);
		for (int i = 0; i < cameras; i++) {
			// Taps the first n cameras in the picker's list, where n is the cameras argument: 2
			// picks both, 1 picks only the first.
			tap(row(devices, i));
		}
		tap(picker.findViewById(R.id.ok_txt));
		click(add, R.id.finish_bt);
		back(add);
	}
}
