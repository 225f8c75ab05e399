/*
 * Stand-in for the Ximalaya open SDK's album model (the SDK can't be had). The local catalogue has
 * no cover art, so the cover URL is empty.
 */
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {
	private long mId;
	private int mCategoryId;
	private String mAlbumTitle;
	private long mPlayCount;

	public Album(long id, int categoryId, String albumTitle, long playCount) {
		mId = id;
		mCategoryId = categoryId;
		mAlbumTitle = albumTitle;
		mPlayCount = playCount;
	}

	public long getId() {
		return mId;
	}

	public int getCategoryId() {
		return mCategoryId;
	}

	public String getAlbumTitle() {
		return mAlbumTitle;
	}

	public long getPlayCount() {
		return mPlayCount;
	}

	public String getCoverUrlLarge() {
		return "";
	}
}
