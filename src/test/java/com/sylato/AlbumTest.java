/*
 * Checks the album screens against files written straight into PHOTO_SAVE_URL + uid, the folder
 * the album reads and the live view writes. Each test starts from two cameras and one NVR written
 * to the database and answered for by StandInDevice, with their folders emptied, then opens the
 * main screen. album() goes through the drawer to the device list, and device() and day() step
 * down to one day's grid. The count and size helpers read the folders directly, so each check
 * compares the screen with the files.
 */
package com.sylato;

import static com.sylato.AppProcess.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.findcam.findcam.R;
import com.sylato.bean.ImageInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.AppStoreFragment;
import com.sylato.fragment.ShowDeviceFragment;
import com.sylato.http.FileServer;
import com.tutk.IOTC.LiveViewTest;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.PhotoForSingleDeviceActivity;
import com.velbevo.showdevice.GalleryFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone album: what the live views saved, by device and by day, from the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
	private static final String DOOR = "FCAMIPC0000000000001";
	private static final String GATE = "FCAMIPC0000000000002";
	private static final String SHOP = "FCAMNVR0000000000001";
	private MainActivity mMain;

	@Before
	public void start() throws Exception {
		AppProcess.fresh();
		// Fragment singletons live in static fields that outlast a test, so they are dropped here
		// to get fresh ones.
		ShowDeviceFragment.mShowDeviceFragment = null;
		AppStoreFragment.appStoreFragment = null;
		// The album works on external storage, so storage is reported mounted, and a provider
		// class is registered under the MediaStore authority.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(LiveViewTest.MediaStoreOfOldPhones.class, MediaStore.AUTHORITY);
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		// Two cameras and an NVR.
		String[] uids = { DOOR, GATE, SHOP };
		String[] names = { "Door", "Gate", "Shop" };
		for (int i = 0; i < 3; i++) {
			clear(new File(UbiaApplication.PHOTO_SAVE_URL + uids[i]));
			// Only the third device, SHOP, is built as an NVR.
			new StandInDevice(uids[i], "123456", i == 2);
			db.addDevice(names[i], uids[i], "", "", "admin", "123456", 3, 0, 0, 0, 0, 4, i == 2 ? 0 : 1, 0, 0);
		}
		// clear removes only the entries directly inside a folder, and File.delete does not remove
		// a folder that still has files, so the NVR's channel folder 2 is emptied on its own.
		clear(new File(UbiaApplication.PHOTO_SAVE_URL + SHOP + "/2"));
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppProcess.settle();
	}

	private static void clear(File dir) {
		File[] old = dir.listFiles();
		// listFiles gives null for a missing folder, and the loop then does nothing.
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
	}

	/** The drawer's album row: the list of devices. */
	private ListView album() throws Exception {
		mMain.findViewById(R.id.left_ll).performClick();
		mMain.findViewById(R.id.velbevo_fetch_photo).performClick();
		AppProcess.settle();
		// The list is settled once so it has its rows before it is returned.
		return (ListView) mMain.findViewById(R.id.lv_device_snapt_nvr);
	}

	/** Opens a device of the album: its pictures and clips by day. */
	private PhotoForSingleDeviceActivity device(ListView album, int row) throws Exception {
		album.getChildAt(row).performClick();
		return next(mMain, PhotoForSingleDeviceActivity.class).get();
	}

	private static GridView day(PhotoForSingleDeviceActivity screen, int row) {
		ListView days = (ListView) screen.findViewById(R.id.lv_device_snapt);
		return (GridView) days.getChildAt(row).findViewById(R.id.grid_deviceimg_list);
	}

	/** A picture where the live view saves them (PHOTO_SAVE_URL + uid). */
	private static File snapshot(String uid, String name) throws Exception {
		File file = new File(UbiaApplication.PHOTO_SAVE_URL + uid, name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank 320 by 240 JPEG; aPictureOpensFullSize checks the width 320.
		Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private static int count(String uid) {
		// Counts the files and folders directly inside the device's folder.
		return new File(UbiaApplication.PHOTO_SAVE_URL + uid).list().length;
	}

	private static long size(String uid) {
		long size = 0;
		for (File file : new File(UbiaApplication.PHOTO_SAVE_URL + uid).listFiles()) {
			size += file.length();
		}
		return size;
	}

	@Test
	public void whatTheLiveViewSavedShowsByDeviceAndDay() throws Exception {
		ListView list = (ListView) mMain.findViewById(R.id.lv_camera);
		list.performItemClick(list.getChildAt(0), 0, 0);
		LiveViewYLianIPCActivity live = next(mMain, LiveViewYLianIPCActivity.class).get();
		View tip = live.findViewById(R.id.tip_iv);
		// The tip is clicked twice only when it is visible, so the test runs whether or not the
		// tip appears.
		if (tip.getVisibility() == View.VISIBLE) {
			tip.performClick();
			tip.performClick();
		}
		// The camera button saves a picture; video_fl is clicked once to start a clip and again
		// after the wait to end it.
		live.findViewById(R.id.live_camera_fl).performClick();
		live.findViewById(R.id.live_video_fl).performClick();
		AppProcess.settle();
		// The album keeps clips of 25 KB and more (smaller ones count as failed).
		for (int i = 0; i < 60 && size(DOOR) < 30000; i++) {
			AppProcess.settle();
		}
		live.findViewById(R.id.live_video_fl).performClick();
		AppProcess.settle();
		// By day: the live view's album lists today, which opens with both.
		live.findViewById(R.id.live_other_choose_fl).performClick();
		live.findViewById(R.id.photo_album_ll).performClick();
		AppProcess.settle();
		ListView days = (ListView) live.findViewById(R.id.live_photo_lv);
		// Today's row comes first, and its grid holds both the picture and the clip.
		days.performItemClick(days.getChildAt(0), 0, 0);
		assertEquals(2, day(next(live, PhotoForSingleDeviceActivity.class).get(), 0).getAdapter().getCount());
		live.finish();

		// By device: the drawer's album lists the devices, a device its days.
		ListView album = album();
		// All three devices are listed, the NVR included.
		assertEquals(3, album.getAdapter().getCount());
		PhotoForSingleDeviceActivity door = device(album, 0);
		assertEquals("Door", ((TextView) door.findViewById(R.id.title)).getText().toString());
		View today = ((ListView) door.findViewById(R.id.lv_device_snapt)).getChildAt(0);
		assertEquals(door.getString(R.string.today), ((TextView) today.findViewById(R.id.tv_img_weekday)).getText().toString());
		GridView pictures = day(door, 0);
		assertEquals(2, pictures.getAdapter().getCount());
		// The test does not fix their order; unequal flags only show that there is one picture and
		// one clip.
		assertTrue(((ImageInfo) pictures.getAdapter().getItem(0)).isRecodeImage
				!= ((ImageInfo) pictures.getAdapter().getItem(1)).isRecodeImage);
	}

	@Test
	public void anNvrsCamerasShowUnderIt() throws Exception {
		snapshot(SHOP + "/2", "IMG_20261214_101010.jpg");
		ListView album = album();
		// Clicking the NVR row opens its channel list inside the row rather than on a new screen.
		album.getChildAt(2).performClick();
		AppProcess.settle();
		ListView cameras = (ListView) album.getChildAt(2).findViewById(R.id.ipc_list);
		// One row a channel (the NVR has 8).
		assertEquals(8, cameras.getAdapter().getCount());
		// Row 2 is expected to show the folder SHOP + "/2", where the one picture was written.
		cameras.getChildAt(2).performClick();
		ShowIPCPhotoActivity channel = next(mMain, ShowIPCPhotoActivity.class).get();
		ListView days = (ListView) channel.findViewById(R.id.lv_device_snapt);
		assertEquals(1, ((GridView) days.getChildAt(0).findViewById(R.id.grid_deviceimg_list)).getAdapter().getCount());
	}

	@Test
	public void aPictureOpensFullSize() throws Exception {
		snapshot(DOOR, "IMG_20261214_101010.jpg");
		PhotoForSingleDeviceActivity door = device(album(), 0);
		day(door, 0).getChildAt(0).performClick();
		PhotoViewActivity view = next(door, PhotoViewActivity.class).get();
		assertEquals("Door", ((TextView) view.findViewById(R.id.title)).getText().toString());
		ViewGroup pager = (ViewGroup) view.findViewById(R.id.viewpager);
		Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
		// 320 is the written width, so the picture is shown at its own size, not as a scaled-down
		// thumbnail.
		assertEquals(320, shown.getWidth());
	}

	@Test
	public void chosenPicturesAreDeleted() throws Exception {
		snapshot(DOOR, "IMG_20261214_101010.jpg");
		snapshot(DOOR, "IMG_20261214_101020.jpg");
		PhotoForSingleDeviceActivity door = device(album(), 0);
		// right2_tv switches the grid into choosing mode.
		door.findViewById(R.id.right2_tv).performClick();
		// Nothing chosen: a hint, and nothing goes.
		door.findViewById(R.id.delete).performClick();
		assertEquals(door.getString(R.string.del_photo_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(2, count(DOOR));
		day(door, 0).getChildAt(1).performClick();
		AppProcess.settle();
		// the chosen picture is marked, inside its cell
		ImageView mark = (ImageView) day(door, 0).getChildAt(1).findViewById(R.id.iv_imglist_del);
		// The mark must be shown, have an image, and fit inside its cell's width.
		assertTrue(mark.isShown() && mark.getDrawable() != null);
		assertTrue(mark.getWidth() > 0 && mark.getRight() <= ((View) mark.getParent()).getWidth());
		door.findViewById(R.id.delete).performClick();
		AppProcess.settle();
		// One file is gone from disk and one cell from the grid.
		assertEquals(1, count(DOOR));
		assertEquals(1, day(door, 0).getAdapter().getCount());
	}

	@Test
	public void aDeviceChosenInTheAlbumLosesItsPicturesAndNoOther() throws Exception {
		snapshot(DOOR, "IMG_20261214_101010.jpg");
		snapshot(GATE, "IMG_20261214_101020.jpg");
		ListView album = album();
		// The choose and delete controls sit three levels above the device list.
		View photos = (View) album.getParent().getParent().getParent();
		photos.findViewById(R.id.right2_tv).performClick();
		// Nothing chosen: delete leaves every picture and ends the choosing.
		photos.findViewById(R.id.delete).performClick();
		assertEquals(1, count(DOOR));
		assertEquals(1, count(GATE));
		// The empty delete ended choosing mode, so it is entered again before a row is chosen.
		photos.findViewById(R.id.right2_tv).performClick();
		album.getChildAt(0).performClick();
		AppProcess.settle();
		photos.findViewById(R.id.delete).performClick();
		// File.list returns null for a folder that does not exist, so the whole DOOR folder was
		// removed, not just emptied.
		assertEquals(null, new File(UbiaApplication.PHOTO_SAVE_URL + DOOR).list());
		assertEquals(1, count(GATE));
	}

	@Test
	public void aClipPlaysAndIsShared() throws Exception {
		File clip = new File(UbiaApplication.PHOTO_SAVE_URL + DOOR, "2026-12-14_10_10_10.mp4");
		clip.getParentFile().mkdirs();
		// JCodec writes a one-frame clip at 5 frames per second; the seeded noise gives the same
		// bytes on every run.
		SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(clip, 5);
		Picture noise = Picture.create(320, 240, ColorSpace.RGB);
		new Random(1).nextBytes(noise.getPlaneData(0));
		encoder.encodeNativeFrame(noise);
		encoder.finish();
		PhotoForSingleDeviceActivity door = device(album(), 0);
		day(door, 0).getChildAt(0).performClick();
		MPlayerActivity2 player = next(door, MPlayerActivity2.class).get();
		assertEquals(clip.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
		// Menu item 0 of the player is expected to be the share entry.
		shadowOf(player).clickMenuItem(0);
		ShareActivity share = next(player, ShareActivity.class).get();
		// The share title starts out as the clip's file name.
		assertEquals(clip.getName(), ((EditText) share.findViewById(R.id.edtShareTitle)).getText().toString());
		((EditText) share.findViewById(R.id.edtShareDescription)).setText("At the door");
		share.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// The share screen starts a chooser, and the ACTION_SEND intent it wraps is read from
		// EXTRA_INTENT.
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(clip), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("At the door", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
	}

	@Test
	public void theShowcaseAndItsGuideOpenFromTheAlbumsTabs() throws Exception {
		View photos = (View) album().getParent().getParent().getParent();
		photos.findViewById(R.id.my_demonstration_point).performClick();
		AppProcess.settle();
		View showcase = ShowDeviceFragment.getInstance().getView();
		assertTrue(showcase.isShown());
		// Showing the showcase hides the album's view.
		assertFalse(photos.isShown());
		assertEquals(2, ((GalleryFlow) showcase.findViewById(R.id.gallery_flow)).getAdapter().getCount());
		showcase.findViewById(R.id.help_ll).performClick();
		IneyeGuideActitity guide = next(mMain, IneyeGuideActitity.class).get();
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void theStoreShowsItsBannerFromTheFileServer() throws Exception {
		// The server takes its port from the URL in the file_server string and serves files from
		// stubs/files; the finally block stops it so the port is free for the next test.
		FileServer.start(Uri.parse(mMain.getString(R.string.file_server)).getPort(), new File("stubs/files"));
		try {
			// The store is product 13's showcase in China: the album's showcase tab switches to it
			// so (that product's album hides the tab).
			UbiaApplication.versionNameSub = "13";
			mMain.switchContent(AppStoreFragment.getInstance(), "Appstore");
			AppProcess.settle();
			View store = AppStoreFragment.getInstance().getView();
			Bitmap banner = ((BitmapDrawable) ((ImageView) store.findViewById(R.id.banner_iv)).getDrawable()).getBitmap();
			// The banner height and the row count must match the files under stubs/files.
			assertEquals(120, banner.getHeight());
			assertEquals(8, ((ListView) store.findViewById(R.id.appstore_list)).getAdapter().getCount());
		} finally {
			FileServer.stop();
		}
	}
}
