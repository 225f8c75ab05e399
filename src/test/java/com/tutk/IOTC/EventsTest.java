/*
 * Tests searching, playing and downloading recorded events of a camera and an NVR, each device
 * holding three clips. A test reaches the records from a camera's live view, from the home
 * screen's events tab for an NVR, or from a live view's time line. It then searches with the
 * filter popup and plays a result, pausing, seeking, going full screen or downloading. mScreen
 * names whichever activity currently shows the records, and search, shown, pictureWidth and after
 * all read from it, so a test must update it whenever it moves to a new screen.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AppProcess;
import com.sylato.DownLoadFileListActivity;
import com.sylato.EventDeviceFragment;
import com.sylato.EventIpcShowUpActivity;
import com.sylato.MainActivity;
import com.sylato.PlayBackLandscapeActivity;
import com.sylato.db.DatabaseManager;
import com.sylato.util.DateUtils;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;
import com.view.timeline.MyHorizontalScrollView;

import java.io.File;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Recorded events of a stand-in camera and NVR that hold three clips of the last hour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsTest {
	private static final String CAMERA = "FCAMIPC0000000000001";
	private static final String NVR = "FCAMNVR0000000000001";
	/**
	 * Set only by openTheCamerasLiveView; the NVR tests create their device without keeping it.
	 */
	private StandInDevice mDevice;
	private ActivityController<LiveViewYLianIPCActivity> mLive;
	private ActivityController<EventIpcShowUpActivity> mController;
	private EventIpcShowUpActivity mEvents;
	/** The screen that shows the records. */
	private Activity mScreen;

	/** The devices' video threads outlive the test: they stop sending when it ends. */
	@After
	public void stopTheVideo() {
		// Locks the device map and then each device's set, in that order; the cast needs every
		// registered device to be a StandInDevice.
		synchronized (Camera.DEVICES) {
			for (Camera.Device device : Camera.DEVICES.values()) {
				Set<Integer> live = ((StandInDevice) device).mLive;
				synchronized (live) {
					live.clear();
				}
			}
		}
	}

	/** The camera's live view, opened from the device list. */
	private void openTheCamerasLiveView() throws Exception {
		AppProcess.fresh();
		// Storage is marked mounted and the MediaStore provider from LiveViewTest is registered
		// before any screen that may save or download files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(LiveViewTest.MediaStoreOfOldPhones.class, MediaStore.AUTHORITY);
		// The uid matches the database row, which ties the list entry to this device; the row is
		// added before MainActivity is set up so the list shows it at position 0.
		mDevice = new StandInDevice(CAMERA, "123456", false);
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", CAMERA, "", "", "admin", "123456", 3,
				0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView devices = (ListView) main.findViewById(R.id.lv_camera);
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		mLive = Robolectric.buildActivity(LiveViewYLianIPCActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		AppProcess.settle();
	}

	/** The camera's live view, and from its other menu the record list, with its filter open. */
	private void openTheCamerasRecords() throws Exception {
		openTheCamerasLiveView();
		ActivityController<LiveViewYLianIPCActivity> live = mLive;
		live.get().findViewById(R.id.live_other_choose_fl).performClick();
		live.get().findViewById(R.id.viedo_playback_ll).performClick();
		// The intent is checked to target EventIpcShowUpActivity before it is built; the live view
		// is paused before and stopped after, in the order of a real switch between screens.
		Intent next = shadowOf(live.get()).getNextStartedActivity();
		assertEquals(EventIpcShowUpActivity.class.getName(), next.getComponent().getClassName());
		live.pause();
		mController = Robolectric.buildActivity(EventIpcShowUpActivity.class, next).setup();
		mEvents = mController.get();
		mScreen = mEvents;
		live.stop();
		AppProcess.settle();
	}

	/** Searches with the filter: a time span (null keeps the last hour it offers) and a type. */
	private ListView search(String start, String end, int type) throws Exception {
		// The filter is the application's latest popup window, so the screen must have opened it,
		// as the record list does on open and right_image2 does later.
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		if (start != null) {
			((TextView) filter.findViewById(R.id.et_screening_starttime)).setText(start);
			((TextView) filter.findViewById(R.id.et_screening_endtime)).setText(end);
		}
		CheckBox box = (CheckBox) filter.findViewById(type);
		// Clicked only when unchecked, so a second search with the same box never clears it.
		if (!box.isChecked()) {
			box.performClick();
		}
		filter.findViewById(R.id.tv_confirm).performClick();
		AppProcess.settle();
		// The list is read from mScreen, so it works for both the record screen and the home
		// screen's events tab.
		return (ListView) mScreen.findViewById(R.id.lstEventList);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String shown(int id) {
		return ((TextView) mScreen.findViewById(id)).getText().toString();
	}

	/** The width of the picture a monitor shows, once it shows one of the video. */
	private int pictureWidth(int id) throws Exception {
		Monitor monitor = (Monitor) mScreen.findViewById(id);
		// Settles up to ten times until the last playing view is 320 wide, then returns whatever
		// width it has.
		for (int i = 0; i < 10 && (monitor.getLastPlayingView() == null || monitor.getLastPlayingView().getWidth() != 320); i++) {
			AppProcess.settle();
		}
		return monitor.getLastPlayingView().getWidth();
	}

	/** Lets the playback run until the time shown passes the given one. */
	private String after(String time) throws Exception {
		// String comparison works because the time is zero-padded HH:mm:ss, so for example
		// "00:00:02" sorts after "00:00:01"; the loop stops after ten settles.
		for (int i = 0; i < 10 && shown(R.id.nowTime).compareTo(time) <= 0; i++) {
			AppProcess.settle();
		}
		return shown(R.id.nowTime);
	}

	@Test
	public void eventsAreFoundByDayAndType() throws Exception {
		openTheCamerasRecords();
		// Clip start times are read as seconds and multiplied by 1000 for milliseconds; the day of
		// clip 2 bounds a whole-day search.
		String day = DateUtils.getStringTime(mDevice.records.mClips[2][0] * 1000L, "yyyy-MM-dd");
		ListView events = search(day + " 00:00", day + " 23:59", R.id.io_alarm_event);
		// Only one of the three clips is an IO alarm, and its row shows the event type, the
		// database name "Door" and its start time to the second.
		assertEquals(1, events.getAdapter().getCount());
		View row = events.getAdapter().getView(0, null, events);
		assertEquals(mEvents.getString(R.string.evttype_io_alarm), text(row, R.id.tv_event_name));
		assertEquals("Door", text(row, R.id.tv_device_name));
		assertEquals(DateUtils.getStringTime(mDevice.records.mClips[2][0] * 1000L, "yyyy-MM-dd HH:mm:ss"),
				text(row, R.id.tv_event_time));
	}

	@Test
	public void aDayWithNoEventsSaysSo() throws Exception {
		openTheCamerasRecords();
		// Seven days back, 7 × 86,400,000 ms, is a day on which the device holds no clips.
		String day = DateUtils.getStringTime(System.currentTimeMillis() - 7 * 86400000L, "yyyy-MM-dd");
		ListView events = search(day + " 00:00", day + " 23:59", R.id.ck_all_event);
		assertEquals(0, events.getAdapter().getCount());
		assertEquals(View.VISIBLE, mEvents.findViewById(R.id.event_no_tip_ll).getVisibility());
		assertEquals(mEvents.getString(R.string.tips_search_event_no_result), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEventIsPlayedPausedResumedAndSought() throws Exception {
		openTheCamerasRecords();
		ListView events = search(null, null, R.id.ck_all_event);
		// With the filter's default last hour all three clips are listed; row 1 is the two-minute
		// clip.
		assertEquals(3, events.getAdapter().getCount());
		// The two-minute recording of the whole day.
		events.performItemClick(events.getChildAt(1), 1, 1);
		assertEquals("00:02:00", shown(R.id.totalTime));
		String playing = after("00:00:01");
		assertEquals(320, pictureWidth(R.id.monitorLayout1));
		mEvents.findViewById(R.id.pause).performClick();
		AppProcess.settle();
		String paused = shown(R.id.nowTime);
		// Two further settles leave the time unchanged, which shows that playback is paused.
		AppProcess.settle();
		AppProcess.settle();
		assertEquals(paused, shown(R.id.nowTime));
		mEvents.findViewById(R.id.pause).performClick();
		// After the second pause tap the time moves again, and the paused time is not earlier than
		// the time read while playing.
		assertNotEquals(paused, after(paused));
		assertTrue(paused.compareTo(playing) >= 0);
		SeekBar bar = (SeekBar) mEvents.findViewById(R.id.seek_bar);
		// Progress 100 is expected to land at 00:01:40, that is 100 seconds into the clip; the
		// listener is called directly because setProgress does not call onStopTrackingTouch.
		bar.setProgress(100);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertTrue(after("00:01:40").startsWith("00:01:4"));
	}

	/** A new search with the all-day box lists fewer events than the one played before, and one of them plays. */
	@Test
	public void aNewSearchOfTheAllDayEventListsItAndPlaysIt() throws Exception {
		openTheCamerasRecords();
		ListView events = search(null, null, R.id.ck_all_event);
		assertEquals(3, events.getAdapter().getCount());
		events.performItemClick(events.getChildAt(2), 2, 2);
		after("00:00:01");
		// The first clip is left playing while the filter is reopened for a new search.
		mEvents.findViewById(R.id.right_image2).performClick();
		events = search(null, null, R.id.ck_day_event);
		assertEquals(1, events.getAdapter().getCount());
		// The day-event box lists only clip 1, and the row's time is that clip's start.
		assertEquals(DateUtils.getStringTime(mDevice.records.mClips[1][0] * 1000L, "yyyy-MM-dd HH:mm:ss"),
				text(events.getAdapter().getView(0, null, events), R.id.tv_event_time));
		events.performItemClick(events.getChildAt(0), 0, 0);
		assertEquals("00:02:00", shown(R.id.totalTime));
		after("00:00:01");
		assertEquals(320, pictureWidth(R.id.monitorLayout1));
	}

	@Test
	public void theEventIsPlayedFullScreen() throws Exception {
		openTheCamerasRecords();
		ListView events = search(null, null, R.id.ck_all_event);
		events.performItemClick(events.getChildAt(0), 0, 0);
		after("00:00:01");
		mEvents.findViewById(R.id.iv_full_screen).performClick();
		// Full screen is shown through a landscape configuration change, after which the picture
		// is in monitorLayout instead of monitorLayout1.
		RuntimeEnvironment.setQualifiers("+land");
		mController.configurationChange();
		String time = shown(R.id.nowTime);
		assertNotEquals(time, after(time));
		assertEquals(320, pictureWidth(R.id.monitorLayout));
	}

	/** The events entry of an NVR's row: the home screen shows its events, which play there and full screen. */
	@Test
	public void theHomeScreenOpensAnNvrsEventsThatPlayThereAndFullScreen() throws Exception {
		AppProcess.fresh();
		new StandInDevice(NVR, "123456", true);
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Shop", NVR, "", "", "admin", "123456", 3, 0, 0,
				0, 0, 4, 0, 0, 0);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		mScreen = home.get();
		AppProcess.settle();
		((ListView) mScreen.findViewById(R.id.lv_camera)).getChildAt(0).findViewById(R.id.cameraup).performClick();
		AppProcess.settle();
		assertTrue(EventDeviceFragment.getInstance().isVisible());
		ListView events = search(null, null, R.id.ck_all_event);
		assertEquals(3, events.getAdapter().getCount());
		assertEquals("Shop", text(events.getAdapter().getView(2, null, events), R.id.tv_device_name));
		events.performItemClick(events.getChildAt(2), 2, 2);
		after("00:00:01");
		assertEquals(320, pictureWidth(R.id.monitorLayout1));
		mScreen.findViewById(R.id.iv_full_screen).performClick();
		Intent next = shadowOf(mScreen).getNextStartedActivity();
		home.pause();
		// The home screen starts PlayBackLandscapeActivity for full screen; it is built from that
		// intent and becomes mScreen, and the NVR clip there is 00:01:01 long.
		mScreen = Robolectric.buildActivity(PlayBackLandscapeActivity.class, next).setup().get();
		home.stop();
		assertEquals("00:01:01", shown(R.id.totalTime));
		String time = after("00:00:01");
		assertNotEquals(time, after(time));
		assertEquals(320, pictureWidth(R.id.monitorLayout));
	}

	@Test
	public void theNvrsDiskIsPlayedFromTheTimeLineOfTheLiveView() throws Exception {
		AppProcess.fresh();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric's clock starts in 1970, so the phone's clock is set to the real time before
		// the time line is built.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		new StandInDevice(NVR, "123456", true);
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Shop", NVR, "", "", "admin", "123456", 3, 0, 0,
				0, 0, 4, 0, 0, 0);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
		ListView devices = (ListView) home.findViewById(R.id.lv_camera);
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		mScreen = Robolectric.buildActivity(LiveViewYLianNvrActivity.class, shadowOf(home).getNextStartedActivity()).setup()
				.get();
		AppProcess.settle();
		mScreen.findViewById(R.id.live_calendar_vertical_rl).performClick();
		// In the calendar popup, hdd_file_fl picks the NVR's disk as the source of the time line.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hdd_file_fl)
				.performClick();
		AppProcess.settle();
		dragTheTimeLineBack();
	}

	/**
	 * Drags the live view's time line back by its width and lets go: the time shown goes back with
	 * it. (The test sets the phone's calendar first: the clock of Robolectric's framework starts in
	 * 1970.)
	 */
	private void dragTheTimeLineBack() throws Exception {
		MyHorizontalScrollView line = (MyHorizontalScrollView) mScreen.findViewById(R.id.myHorizontalScrollView);
		// Down, a short move, a scroll back by the view's full width, then up: the scroll is done
		// by scrollBy because the move events alone shift it only 20 pixels.
		long now = SystemClock.uptimeMillis();
		line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		line.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 120, 10, 0));
		line.scrollBy(-line.getWidth(), 0);
		line.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 120, 10, 0));
		// Starts at now so that the loop runs at least once.
		long shown = System.currentTimeMillis();
		for (int i = 0; i < 10 && System.currentTimeMillis() - shown <= 60000; i++) {
			AppProcess.settle();
			// The label shows only the time of day, so today's date is put in front before it is
			// parsed to milliseconds; the loop ends once it is more than 60 s behind now, or after
			// ten settles.
			String time = DateUtils.getStringTime(System.currentTimeMillis(), "yyyy-MM-dd ") + shown(R.id.rockbacktoLive_photo);
			shown = DateUtils.getLongTime("yyyy-MM-dd HH:mm:ss", time);
		}
		assertTrue(System.currentTimeMillis() - shown > 60000);
	}

	@Test
	public void theCamerasCardIsPlayedFromTheTimeLineOfTheLiveView() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		openTheCamerasLiveView();
		mScreen = mLive.get();
		mScreen.findViewById(R.id.live_calendar_vertical_rl).performClick();
		AppProcess.settle();
		dragTheTimeLineBack();
	}

	@Test
	public void theTimeLineKeepsItsMonthAfterTheDateWheelIsCancelled() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		openTheCamerasLiveView();
		mScreen = mLive.get();
		mScreen.findViewById(R.id.live_calendar_vertical_rl).performClick();
		AppProcess.settle();
		// The date wheel opens in a popup, and its cancel button is tapped without picking a date.
		mScreen.findViewById(R.id.playback_date_screen_img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.textview_dialog_cancel).performClick();
		// The time line is closed and opened again.
		mScreen.findViewById(R.id.live_calendar_vertical_rl).performClick();
		mScreen.findViewById(R.id.live_calendar_vertical_rl).performClick();
		AppProcess.settle();
		MyHorizontalScrollView line = (MyHorizontalScrollView) mScreen.findViewById(R.id.myHorizontalScrollView);
		// getToadyStartTime is in seconds; after the reopen its month must still be the current
		// month.
		assertEquals(DateUtils.getStringTime(System.currentTimeMillis(), "yyyy-MM"),
				DateUtils.getStringTime(line.getToadyStartTime() * 1000L, "yyyy-MM"));
	}

	/** From an event's download icon: the camera's files, one downloaded to the phone, the downloaded ones, one opened. */
	@Test
	public void theCamerasFilesAreListedDownloadedAndOpened() throws Exception {
		openTheCamerasRecords();
		ListView events = search(null, null, R.id.ck_all_event);
		// The download icon of event row 0 opens the file list, which holds all three files.
		events.getAdapter().getView(0, null, events).findViewById(R.id.downloadfile_img).performClick();
		mScreen = Robolectric.buildActivity(DownLoadFileListActivity.class, shadowOf(mEvents).getNextStartedActivity()).setup()
				.get();
		AppProcess.settle();
		ListView files = (ListView) mScreen.findViewById(R.id.list);
		assertEquals(3, files.getAdapter().getCount());
		// A file's name is its clip's start time as yyyyMMddHHmmss with ".mp4".
		String name = DateUtils.getStringTime(mDevice.records.mClips[1][0] * 1000L, "yyyyMMddHHmmss") + ".mp4";
		View row = files.getAdapter().getView(1, null, files);
		assertEquals(name, text(row, R.id.tv_name));
		// The download button is sent an ACTION_UP touch directly, since the test drives it by
		// touch events rather than by performClick.
		row.findViewById(R.id.btn_download).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AppProcess.settle();
		AppProcess.settle();
		File file = new File(Environment.getExternalStorageDirectory(), "downloadfile/" + CAMERA + "/" + name);
		// The file is saved under downloadfile/ and the camera's uid in external storage, and
		// holds 120,000 bytes.
		assertEquals(120000, file.length());
		// The downloaded ones, and one opened
		mScreen.findViewById(R.id.data_local).performClick();
		// data_local switches the same list to the downloaded files, of which there is one.
		assertEquals(1, files.getAdapter().getCount());
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		Intent open = shadowOf(mScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(file.getPath(), open.getData().getPath());
		assertEquals("video/*", open.getType());
	}
}
