/*
 * Persists one Java-serialized object per device and data kind in a file named <UID>.dat. The four
 * kinds are album, category, collection album and search history, each under its own
 * UbiaApplication directory. Each read/write pair uses the same path, so a reader gets back
 * whatever object its matching writer stored and must cast it to that type itself. Every method
 * swallows exceptions: reads fall back to null, and writes only print a stack trace.
 */
package com.sylato.util;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableDataUtil {
	
	/**
	 * Returns null when the file is absent, deserialization fails, the stored object is null, or
	 * device is null. A null device throws inside the try and is caught, so callers cannot tell
	 * these cases apart.
	 */
	public static Object readAlbumObject(DeviceInfo device){
		Object temp = null;
		try {
			File file =new File(UbiaApplication.DATA_ALBUM_SAVE_URL+device.UID+".dat");
			if(file.exists())
			{
				FileInputStream in = new FileInputStream(file.toString());
				ObjectInputStream oin = new ObjectInputStream(in);
				Object obj = oin.readObject();
				// Both streams are closed only on the success path; an exception before this point
				// leaves them to the garbage collector.
				in.close();
				oin.close();
				if(obj!=null){
					System.out.println("反序列化成功。");
					temp = obj;
				}

			}

		} catch (Exception e) {
			System.out.println("反序列化异常。"+e.getMessage());
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * Same logic as readAlbumObject, using the DATA_CATEGORY_SAVE_URL directory.
	 */
	public static Object readCategoryObject(DeviceInfo device){
		Object temp = null;
		try {
			File file =new File(UbiaApplication.DATA_CATEGORY_SAVE_URL+device.UID+".dat");
			if(file.exists())
			{
				FileInputStream in = new FileInputStream(file.toString());
				ObjectInputStream oin = new ObjectInputStream(in);
				Object obj = oin.readObject();
				in.close();
				oin.close();
				if(obj!=null){
					System.out.println("反序列化成功。");
					temp = obj;
				}

			}

		} catch (Exception e) {
			System.out.println("反序列化异常。"+e.getMessage());
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * Same logic as readAlbumObject, using the DATA_COLLECTION_ALBUM_URL directory.
	 */
	public static Object readCollectionAlbumObject(DeviceInfo device){
		Object temp = null;
		try {
			File file =new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL+device.UID+".dat");
			if(file.exists())
			{
				FileInputStream in = new FileInputStream(file.toString());
				ObjectInputStream oin = new ObjectInputStream(in);
				Object obj = oin.readObject();
				in.close();
				oin.close();
				if(obj!=null){
					System.out.println("反序列化成功。");
					temp = obj;
				}

			}

		} catch (Exception e) {
			System.out.println("反序列化异常。"+e.getMessage());
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * Same logic as readAlbumObject, using the DATA_SEARCH_HISTORY_SAVE_URL directory.
	 */
	public static Object readSearchHistoryObject(DeviceInfo device){
		Object temp = null;
		try {
			File file =new File(UbiaApplication.DATA_SEARCH_HISTORY_SAVE_URL+device.UID+".dat");
			if(file.exists())
			{
				FileInputStream in = new FileInputStream(file.toString());
				ObjectInputStream oin = new ObjectInputStream(in);
				Object obj = oin.readObject();
				in.close();
				oin.close();
				if(obj!=null){
					System.out.println("反序列化成功。");
					temp = obj;
				}

			}

		} catch (Exception e) {
			System.out.println("反序列化异常。"+e.getMessage());
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * Replaces the device's album file with obj, which must be Serializable. Otherwise writeObject
	 * throws NotSerializableException, which is caught, and the already-truncated file keeps only
	 * the stream header. A null device returns without writing.
	 */
	public static void writeAlbumObject(Object obj,DeviceInfo device) {
		if(device==null)return;
		FileOutputStream out = null;
		ObjectOutputStream oout = null;
		File file;
		try {
				file = new File(UbiaApplication.DATA_ALBUM_SAVE_URL+device.UID+".dat");
			// FileOutputStream cannot create missing directories, so the parent path is built
			// first.
			if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
			}
			if(!file.exists())
				file.createNewFile();
			// Opens without append, so any earlier object in the file is discarded.
			out = new FileOutputStream(file.toString());
			oout = new ObjectOutputStream(out);
			oout.writeObject(obj);
			// Flushes the object stream before closing so buffered block data reaches the file.
			oout.flush();
			out.flush();
			oout.close();
			out.close();
			System.out.println("序列化成功。");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same write sequence as writeAlbumObject, targeting the category directory.
	 */
	public static void writeCategoryObject(Object obj,DeviceInfo device) {
		if(device==null)return;
		FileOutputStream out = null;
		ObjectOutputStream oout = null;
		File file;
		try {
				file = new File(UbiaApplication.DATA_CATEGORY_SAVE_URL+device.UID+".dat");
			if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
			}
			if(!file.exists())
				file.createNewFile();
			out = new FileOutputStream(file.toString());
			oout = new ObjectOutputStream(out);
			oout.writeObject(obj);
			oout.flush();
			out.flush();
			oout.close();
			out.close();
			System.out.println("序列化成功。");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same write sequence as writeAlbumObject, targeting the collection album directory.
	 */
	public static void writeCollectionAlbumObject(Object obj,DeviceInfo device) {
		if(device==null)return;
		FileOutputStream out = null;
		ObjectOutputStream oout = null;
		File file;
		try {
				file = new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL+device.UID+".dat");
			if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
			}
			if(!file.exists())
				file.createNewFile();
			out = new FileOutputStream(file.toString());
			oout = new ObjectOutputStream(out);
			oout.writeObject(obj);
			oout.flush();
			out.flush();
			oout.close();
			out.close();
			System.out.println("序列化成功。");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same write sequence as writeAlbumObject, targeting the search history directory;
	 * readSearchHistoryObject reads this file back.
	 */
	public static void writeSearchHistoryObject(Object obj,DeviceInfo device) {
		if(device==null)return;
		FileOutputStream out = null;
		ObjectOutputStream oout = null;
		File file;
		try {
				file = new File(UbiaApplication.DATA_SEARCH_HISTORY_SAVE_URL+device.UID+".dat");
			if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
			}
			if(!file.exists())
				file.createNewFile();
			out = new FileOutputStream(file.toString());
			oout = new ObjectOutputStream(out);
			oout.writeObject(obj);
			oout.flush();
			out.flush();
			oout.close();
			out.close();
			System.out.println("序列化成功。");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
