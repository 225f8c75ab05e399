/*
 * Saves the held bitmap as a JPEG in a per-device folder under PHOTO_SAVE_URL, adds it to the
 * MediaStore, and reports success to the caller's Handler with what = SAVEPHOTOSCUESS. The bitmap,
 * device, context and handler are fixed by the constructor and shared by both public entry points.
 * savePhoto sends its message only after a media scan of the new file finishes. savePhotoToSystem
 * sends it as soon as the write succeeds, and it puts NVR channels in their own subfolder.
 * Failures are shown to the user as a Toast.
 */
package com.sylato.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class SavePhoto {
	private Context mycontext;
	private Handler handler;
	private Bitmap saveimg;
	private DeviceInfo device;
	/**
	 * Value placed in Message.what, so the receiving Handler can recognise a successful save.
	 */
	public static final int SAVEPHOTOSCUESS=198;
	public SavePhoto(Bitmap bitmap,DeviceInfo dv,Context myc,Handler mHandler){
		this.saveimg=bitmap;
		this.device=dv;
		this.mycontext=myc;
		this.handler=mHandler;
	}
	/**
	 * Inserts a row holding the absolute path and a JPEG MIME type into the external images
	 * collection; saveImage calls it only after a successful write.
	 */
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		mycontext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Builds IMG_ + year + MMDD_HHMMSS + .jpg; for example, month 3, day 5, 9:07:03 gives
	 * IMG_<year>0305_090703.jpg. Two saves within the same second produce the same name, and
	 * saveImage then overwrites the first file.
	 */
	private String getFileNameWithTime() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 maps it to 1–12.
		int month= calendar.get(Calendar.MONTH) + 1;
		int day= calendar.get(Calendar.DAY_OF_MONTH);
		int hour= calendar.get(Calendar.HOUR_OF_DAY);
		int minute= calendar.get(Calendar.MINUTE);
		int second= calendar.get(Calendar.SECOND);
		int ms = calendar.get(Calendar.MILLISECOND);

		StringBuffer fileName = new StringBuffer();
		fileName.append("IMG_");
		fileName.append(year);

		// Each field is zero-padded to two digits so that names sort in time order.
		if (month < 10) {
			fileName.append('0');
		}
		fileName.append(month);

		if (day < 10) {
			fileName.append('0');
		}
		fileName.append(day);
		fileName.append('_');

		if (hour < 10) {
			fileName.append('0');
		}
		fileName.append(hour);

		if (minute < 10) {
			fileName.append('0');
		}
		fileName.append(minute);

		if (second < 10) {
			fileName.append('0');
		}
		fileName.append(second);

		fileName.append(".jpg");

		return fileName.toString();
	}
	/**
	 * Only the read-write MEDIA_MOUNTED state counts as usable; read-only or absent storage
	 * returns false.
	 */
	private boolean isSDCardValid() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * Returns false for a null or empty path, or when any exception is thrown while writing;
	 * otherwise it compresses at JPEG quality 90.
	 */
	private boolean saveImage(String sName, Bitmap bitmap) {
		FileOutputStream fos = null;
		boolean success = true;
		try {
			if ((sName != null) && (sName.length() > 0)) {
				// append = false truncates any existing file with the same name.
				fos = new FileOutputStream(sName, false);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();
			} else{
				success = false;
			}
		} catch (Exception e) {
			System.out.println("saveImage(.): " + e.getMessage());
			success = false;
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		// register the written file with the media store
		if (success) {
			File file = new File(sName);
			addImageGallery(file);
		}

		return success;
	}
	/**
	 * Fails with a Toast if storage is not mounted or the write fails. On success the path is
	 * passed to MediaScannerConnection, and the Handler is only notified from the scan callback.
	 */
	public void savePhoto() {	
		File SaveFileDir = null;
		if (isSDCardValid()) {
			SaveFileDir = new File(UbiaApplication.PHOTO_SAVE_URL+device.UID+"/");
			Log.i("IOTCamera","抓图："+SaveFileDir.getAbsolutePath());
			// The result of mkdirs is not checked; if the folder cannot be created, opening the
			// stream throws, saveImage returns false and the failure Toast appears.
			if (!SaveFileDir.exists()) {
				try {
					SaveFileDir.mkdirs();
				} catch (SecurityException e) {
				}
			}
			String sName = SaveFileDir.getAbsoluteFile() + "/"+ getFileNameWithTime();
			
			// A null bitmap short-circuits here and is reported as a failed snapshot.
			if (saveimg != null && saveImage(sName, saveimg)) {
				String[] paths = new String[] { sName.toString() };
				String[] mimeTypes = new String[] { "image/*" };

				MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {

					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
						// The message is delivered on the Handler's own thread, whichever thread
						// runs this callback.
						Message msg = handler.obtainMessage();
						msg.what=SAVEPHOTOSCUESS;
						handler.sendMessage(msg);
					}

				};

				MediaScannerConnection.scanFile(mycontext, paths, mimeTypes,
						listener);
			} else {
				Toast.makeText(
						mycontext,
						mycontext.getText(R.string.tips_snapshot_failed),
						100).show();
			}
	
		} else {
			Toast.makeText(
					mycontext,
					mycontext.getText(R.string.tips_no_sdcard).toString(),
					100).show();
		}

		return;
	}
	/**
	 * Writes and notifies the Handler directly, with no media scan. It returns without any Toast
	 * or message when the bitmap is null or recycled.
	 */
	public void savePhotoToSystem() {
		File SaveFileDir = null;
		if (isSDCardValid()) {
			// NVR devices nest the file under their channel, e.g. <UID>/2/ for channel 2, so
			// channels of one device do not share a folder.
			if((device.isNvrHost)||(device.isNvr)){
				SaveFileDir = new File(UbiaApplication.PHOTO_SAVE_URL+device.UID+"/"+device.getiChannel()+"/");
			}else{
				SaveFileDir = new File(UbiaApplication.PHOTO_SAVE_URL+device.UID+"/");
			} 
			Log.i("IOTCamera","抓图："+SaveFileDir.getAbsolutePath());
			if (!SaveFileDir.exists()) {
				try {
					SaveFileDir.mkdirs();
				} catch (SecurityException e) {
				}
			}
			String sName = SaveFileDir.getAbsoluteFile() + "/"+ getFileNameWithTime();
			// A recycled bitmap cannot be compressed, so it is rejected before any file is opened.
			if(saveimg==null||saveimg.isRecycled()){
				Log.v("IOTCamera","this.bitmap is  null------------------");
				return;
			}
			
			if (saveImage(sName, saveimg)) {
				Message msg = handler.obtainMessage();
				msg.what=SAVEPHOTOSCUESS;
				handler.sendMessage(msg);
			} else {
				Toast.makeText(
						mycontext,
						mycontext.getText(R.string.tips_snapshot_failed),
						100).show();
			}
		} else {
			Toast.makeText(
					mycontext,
					mycontext.getText(R.string.tips_no_sdcard).toString(),
					100).show();
		}
		return;
	}
}
