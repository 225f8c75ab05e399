/*
 * Carries the fields of one album entry. kind is fixed at "album" because it has neither getter
 * nor setter. The class is Serializable, and the Bitmap and Drawable fields are transient, so Java
 * serialization skips them and they come back null.
 */
package com.sylato.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class XiMaLaYaAlbum implements Serializable {
	private static final long serialVersionUID = 1L;
	private int albumID;
	private String albumName;
	private int catagory_id;
	private String kind="album";
	private String album_intro;
	private String cover_url_large;
	private long time;
	private int play_count;
	/**
	 * Both image fields are public and have no accessors, so callers must set them again after an
	 * instance is deserialized.
	 */
	public transient Bitmap  mBitmap;
	public transient Drawable mDrawable;
	
	public int getAlbumID() {
		return albumID;
	}
	public String getAlbumName() {
		return albumName;
	}
	public String getAlbum_intro() {
		return album_intro;
	}
	public int getCatagory_id() {
		return catagory_id;
	}
	public String getCover_url_large() {
		return cover_url_large;
	}
	public int getPlay_count() {
		return play_count;
	}
	public long getTime() {
		return time;
	}
	public void setAlbumID(int albumID) {
		this.albumID = albumID;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public void setAlbum_intro(String album_intro) {
		this.album_intro = album_intro;
	}
	public void setCatagory_id(int catagory_id) {
		this.catagory_id = catagory_id;
	}
	public void setCover_url_large(String cover_url_large) {
		this.cover_url_large = cover_url_large;
	}
	public void setPlay_count(int play_count) {
		this.play_count = play_count;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
	

	
}
