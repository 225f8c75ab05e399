/*
 * Drives the NVR live screen the way a user does: four channels under one StandInDevice, one shown
 * at a time, with a grid of the others below the picture. Setup registers the NVR, opens it from
 * MainActivity and builds LiveViewYLianNvrActivity from the intent the list started. Tests tap
 * controls with click and settle the app, then check the screen, channel 0's album folder, other
 * screens' intents, and fields of mNvr such as heard. Unlike the single-camera test, click does
 * not first assert that the control is showing.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.sylato.DeviceSettingActivity;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.velbevo.LiveViewYLianNvrActivity;
import com.velbevo.LiveViewYLianNvrMultiChannelPlayActivity;
import com.view.timeline.MyHorizontalScrollView;

import java.io.File;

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

/** The live view of an NVR's cameras, opened from the device list, against a stand-in NVR with four. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NvrLiveViewTest {
	private static final String NVR = "FCAMNVR0000000000001";
	private StandInDevice mNvr;
	private MainActivity mHome;
	private ActivityController<LiveViewYLianNvrActivity> mController;
	private LiveViewYLianNvrActivity mLive;

	@Before
	public void openTheLiveView() throws Exception {
		AppProcess.fresh();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reuses the single-camera test's media store provider, so the album code can save here as
		// well.
		Robolectric.setupContentProvider(LiveViewTest.MediaStoreOfOldPhones.class, MediaStore.AUTHORITY);
		// The first channel's snapshots and clips go under the NVR's UID and "/0"; that folder is
		// emptied so counts start at zero.
		File[] old = new File(UbiaApplication.PHOTO_SAVE_URL + NVR + "/0").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		mNvr = new StandInDevice(NVR, "123456", true);
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Shop", NVR, "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		mHome = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView list = (ListView) mHome.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		mController = Robolectric.buildActivity(LiveViewYLianNvrActivity.class, shadowOf(mHome).getNextStartedActivity()).setup();
		mLive = mController.get();
		AppProcess.settle();
	}

	/**
	 * Unlike LiveViewTest.click, this taps even a hidden view.
	 */
	private void click(int id) throws Exception {
		mLive.findViewById(id).performClick();
		AppProcess.settle();
	}

	private String title() {
		return ((TextView) mLive.findViewById(R.id.title)).getText().toString();
	}

	/** The picture a monitor shows, once it shows a frame of the video. */
	private Bitmap frame(Monitor monitor) throws Exception {
		Bitmap shown = monitor.getLastPlayingView();
		// Waits up to ten settles for a 320-wide picture, so a null or differently sized image
		// left from an earlier stream is not taken as the video.
		for (int i = 0; (shown == null || shown.getWidth() != 320) && i < 10; i++) {
			AppProcess.settle();
			shown = monitor.getLastPlayingView();
		}
		return shown;
	}

	private Bitmap frame() throws Exception {
		// The main picture of the single-channel screen.
		return frame((Monitor) mLive.findViewById(R.id.monitorLayout));
	}

	private File[] album(String ending) {
		File[] files = new File(UbiaApplication.PHOTO_SAVE_URL + NVR + "/0").listFiles();
		int n = 0;
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().endsWith(ending)) {
				files[n++] = files[i];
			}
		}
		// When the folder is missing, files is null and n stays 0, so the n == 0 branch returns an
		// empty array without copying from null.
		return n == 0 ? new File[0] : java.util.Arrays.copyOf(files, n);
	}

	private void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Press and event time are equal, and the touch lands at (10, 10) inside the view; each
		// call is a separate event, so a down and an up form a tap only if nothing settles between
		// them.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	@Test
	public void aChannelIsSeenLive() throws Exception {
		// The screen opens on the first channel, titled with its name.
		assertEquals("Gate", title());
		Bitmap frame = frame();
		assertEquals(320, frame.getWidth());
		int ground = frame.getPixel(frame.getWidth() - 1, 120);
		assertTrue(Color.blue(ground) > Color.red(ground) + 40);
		// The screen, with the NVR's cameras under the picture.
		View decor = mLive.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		int[] at = new int[2];
		mLive.findViewById(R.id.monitorLayout).getLocationInWindow(at);
		// Widened to double, the colours are compared as whole ARGB numbers within 0x0a0a0a; (290,
		// 110) lies inside the main monitor.
		assertEquals(ground, screen.getPixel(at[0] + 290, at[1] + 110), 0x0a0a0a);
		ViewGroup grid = (ViewGroup) ((ViewGroup) mLive.findViewById(R.id.nvr_child_vp)).getChildAt(0);
		// The first page of the channel pager holds all four channels; row 3's label combines the
		// channel number and name.
		assertEquals(4, grid.getChildCount());
		assertEquals("Channel 3(Store)", ((TextView) grid.getChildAt(3).findViewById(R.id.nvr_child_name_tv)).getText().toString());
	}

	@Test
	public void anotherChannelIsPicked() throws Exception {
		ViewGroup grid = (ViewGroup) ((ViewGroup) mLive.findViewById(R.id.nvr_child_vp)).getChildAt(0);
		// Picking the third cell changes the title to that channel's name, and the picture must
		// come again at full width.
		grid.getChildAt(2).performClick();
		AppProcess.settle();
		assertEquals("Hall", title());
		// The picture comes again, now from the NVR's channel 2.
		assertEquals(320, frame().getWidth());
	}

	@Test
	public void fourChannelsAreSeenAtOnce() throws Exception {
		click(R.id.right_image2);
		Intent next = shadowOf(mLive).getNextStartedActivity();
		// Pausing the live screen before the multi-channel screen is built and stopping it
		// afterwards follows Android's order when one activity starts another.
		mController.pause();
		LiveViewYLianNvrMultiChannelPlayActivity multi = Robolectric.buildActivity(LiveViewYLianNvrMultiChannelPlayActivity.class, next).setup().get();
		mController.stop();
		AppProcess.settle();
		// It offers the NVR's cameras: all four are picked.
		PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cameras = (ListView) choose.getContentView().findViewById(R.id.nvr_child_list);
		assertEquals(4, cameras.getChildCount());
		for (int i = 0; i < 4; i++) {
			cameras.getChildAt(i).performClick();
		}
		choose.getContentView().findViewById(R.id.select_finish).performClick();
		AppProcess.settle();
		int[] monitors = { R.id.one_monitor, R.id.two_monitot, R.id.three_monitor, R.id.four_monitot };
		for (int id : monitors) {
			// Each of the four monitors must show a 320-wide frame, so all four streams are
			// running.
			assertEquals(320, frame((Monitor) multi.findViewById(id)).getWidth());
		}
		assertEquals("Store", ((TextView) multi.findViewById(R.id.four_child_name_tv)).getText().toString());
	}

	@Test
	public void theChannelIsHeardAndHearsThePhone() throws Exception {
		final int[] loud = new int[1];
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(android.media.AudioTrack track, byte[] data, android.media.AudioFormat format) {
				for (int i = 1; i < data.length; i += 2) {
					// Same little-endian 16-bit read as in LiveViewTest: the bytes 0x00, 0x10 give
					// 4096.
					loud[0] = Math.max(loud[0], Math.abs((data[i] << 8) | (data[i - 1] & 0xff)));
				}
			}
		});
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
				for (int i = 0; i < sizeInShorts; i++) {
					// A square wave: 10 samples at +3000, then 10 at -3000, repeating for every
					// read.
					audioData[offsetInShorts + i] = (short) (i % 20 < 10 ? 3000 : -3000);
				}
				return sizeInShorts;
			}
		});
		click(R.id.live_sound_vertical_rl);
		// A second settle gives the audio time to reach the track listener.
		AppProcess.settle();
		// The NVR's sound reaches the phone's speaker.
		assertEquals(4096, loud[0]);
		// A long press on the talk button talks to the channel, a tap ends it.
		View talk = mLive.findViewById(R.id.live_loudspeaker_iv);
		// A down, a settle, then an up acts as a long press: talking keeps going after release, so
		// voice_state stays visible and audio has reached the NVR.
		touch(talk, MotionEvent.ACTION_DOWN);
		AppProcess.settle();
		touch(talk, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, mLive.findViewById(R.id.voice_state).getVisibility());
		assertTrue(mNvr.heard > 0);
		// A quick down and up with no settle between them is a tap, and it ends the talk, hiding
		// voice_state.
		touch(talk, MotionEvent.ACTION_DOWN);
		touch(talk, MotionEvent.ACTION_UP);
		AppProcess.settle();
		assertEquals(View.GONE, mLive.findViewById(R.id.voice_state).getVisibility());
	}

	@Test
	public void aSnapshotGoesToTheChannelsAlbum() throws Exception {
		click(R.id.live_camera_fl);
		// The snapshot lands in channel 0's folder, and the live screen's album lists it.
		assertEquals(1, album(".jpg").length);
		click(R.id.live_other_choose_fl);
		click(R.id.photo_album_ll);
		assertEquals(1, ((ListView) mLive.findViewById(R.id.live_photo_lv)).getAdapter().getCount());
	}

	@Test
	public void aClipIsRecorded() throws Exception {
		click(R.id.live_video_fl);
		// The recording label shows while a clip is recorded and hides when it stops.
		assertEquals(View.VISIBLE, mLive.findViewById(R.id.text_recording).getVisibility());
		// A few seconds of it: a key frame comes every two.
		for (int i = 0; i < 10; i++) {
			AppProcess.settle();
		}
		click(R.id.live_video_fl);
		assertEquals(View.GONE, mLive.findViewById(R.id.text_recording).getVisibility());
		File[] clips = album(".mp4");
		assertEquals(1, clips.length);
		// Both a size over 1000 bytes and more than two demuxed frames are required.
		assertTrue(clips[0].length() > 1000);
		int frames = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(clips[0])).getVideoTracks().get(0).getMeta()
				.getTotalFrames();
		assertTrue(frames > 2);
	}

	@Test
	public void aPresetIsSavedCalledAndDeleted() throws Exception {
		click(R.id.live_other_choose_fl);
		click(R.id.live_preset_vertical_rl);
		// With no presets saved, the empty-list tip shows; it must show again after the only
		// preset is deleted.
		assertEquals(View.VISIBLE, mLive.findViewById(R.id.no_preset_tips_ll).getVisibility());
		click(R.id.add_preset_ll);
		// The dialog is reached through the root view of one of its fields, and the OK button is
		// then looked up from that root.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.add_preset_name_et).getRootView();
		((EditText) dialog.findViewById(R.id.add_preset_name_et)).setText("Door");
		dialog.findViewById(R.id.name_change_ok).performClick();
		AppProcess.settle();
		ListView presets = (ListView) mLive.findViewById(R.id.liv_preset_lv);
		assertEquals(1, presets.getChildCount());
		TextView name = (TextView) presets.getChildAt(0).findViewById(R.id.preset_name_tv);
		assertEquals("Door", name.getText().toString());
		// A tap turns the camera to it.
		name.performClick();
		AppProcess.settle();
		// After the tap the row is read from the list again; its name is selected once the channel
		// turns to the preset.
		assertTrue(((TextView) presets.getChildAt(0).findViewById(R.id.preset_name_tv)).isSelected());
		presets.getChildAt(0).findViewById(R.id.del_tv).performClick();
		AppProcess.settle();
		assertEquals(0, presets.getAdapter().getCount());
		assertEquals(View.VISIBLE, mLive.findViewById(R.id.no_preset_tips_ll).getVisibility());
	}

	@Test
	public void theChannelsSettingsAndRecordsOpen() throws Exception {
		click(R.id.right_image);
		Intent settings = shadowOf(mLive).getNextStartedActivity();
		assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
		// Settings for an NVR channel go to DeviceSettingActivity with the NVR's UID and the
		// channel's name as extras.
		assertEquals(NVR, settings.getStringExtra("dev_uid"));
		assertEquals("Gate", settings.getStringExtra("dev_nickName"));
		// The calendar shows the channel's records on the NVR's disk on the time line.
		click(R.id.live_calendar_vertical_rl);
		PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Choosing hdd_file_fl in the calendar popup loads the channel's records on the NVR's disk
		// onto the time ruler.
		source.getContentView().findViewById(R.id.hdd_file_fl).performClick();
		AppProcess.settle();
		View ruler = ((MyHorizontalScrollView) mLive.findViewById(R.id.myHorizontalScrollView)).timeRuler;
		Bitmap line = Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888);
		ruler.draw(new Canvas(line));
		int recorded = mLive.getResources().getColor(R.color.color_less_blue_timeline);
		int found = 0;
		// Checks every fourth column along the ruler's middle line for the exact record colour;
		// one match is enough.
		for (int x = 0; x < line.getWidth(); x += 4) {
			if (line.getPixel(x, line.getHeight() / 2) == recorded) {
				found++;
			}
		}
		assertTrue(found > 0);
	}

	@Test
	public void theViewReconnectsWhenTheNvrDrops() throws Exception {
		// Waits for a first frame so the stream is up before the NVR drops.
		frame();
		mNvr.drop();
		for (int i = 0; i < 3; i++) {
			AppProcess.settle();
		}
		// The view logged in again and shows the picture moving.
		assertFalse(mLive.isFinishing());
		assertTrue(MainCameraFragment.getexistDevice(NVR).online);
		// Copied so the comparison is against the pixels as they were, whatever getLastPlayingView
		// returns after the next settle.
		Bitmap before = frame().copy(Bitmap.Config.ARGB_8888, false);
		AppProcess.settle();
		// A different frame after one more settle shows that video flows again after reconnecting.
		assertFalse(before.sameAs(frame()));
	}
}
