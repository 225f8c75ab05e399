/*
 * Paths are built under the external storage root, and both methods first check that the card is
 * mounted. getlastsnap only reads. createFile makes the update file and reports through the static
 * fields updateFile and isCreateFileSucess, which the caller reads afterwards.
 */
package com.sylato.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.IOException;

/**
 * Files on the SD card: the last picture of each device and the downloaded app update.
 */
public class FileUtils {
	public static File updateFile;
	public static boolean isCreateFileSucess;

	public static boolean isSDCardValid() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The last picture saved for a device: LastSnapshot/<UID>/<UID>.jpg, and <UID><channel>.jpg
	 * for an NVR channel. Null when there is none.
	 */
	public static Bitmap getlastsnap(DeviceInfo device) {
		if (!isSDCardValid()) {
			return null;
		}
		// A negative channel means no channel: channel 2 gives <UID>2.jpg, and channel -1 gives
		// <UID>.jpg.
		String name = device.getiChannel() >= 0 ? device.UID + device.getiChannel() : device.UID;
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/"
				+ device.UID + "/" + name + ".jpg");
		if (!file.exists()) {
			return null;
		}
		// decodeFile also gives null when the file can't be decoded.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Makes the file the app update is downloaded to; isCreateFileSucess tells whether it worked. */
	public static void createFile(String name) {
		// Cleared first so that a failed call never leaves an earlier success showing.
		isCreateFileSucess = false;
		if (!isSDCardValid()) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/");
		dir.mkdirs();
		updateFile = new File(dir, name);
		try {
			// An existing file is kept as it is, not emptied.
			if (!updateFile.exists()) {
				updateFile.createNewFile();
			}
			isCreateFileSucess = true;
		} catch (IOException e) {
			LogHelper.e("FileUtils", "createFile " + e.getMessage());
		}
	}
}
