/*
 * Stand-in for the Ximalaya open SDK's track model (the SDK can't be had). The local catalogue has
 * no cover art, so the cover URL is empty.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.album.Album;

public class Track {
	private long mDataId;
	private String mTrackTitle;
	private int mPlayCount;
	private Album mAlbum;

	public Track(long dataId, String trackTitle, int playCount, Album album) {
		mDataId = dataId;
		mTrackTitle = trackTitle;
		mPlayCount = playCount;
		mAlbum = album;
	}

	public long getDataId() {
		return mDataId;
	}

	public String getTrackTitle() {
		return mTrackTitle;
	}

	public int getPlayCount() {
		return mPlayCount;
	}

	public Album getAlbum() {
		return mAlbum;
	}

	/** The 64 kbit/s stream, by the track's id. */
	public String getPlayUrl64() {
		return "tracks/" + mDataId + "_64.mp3";
	}

	/** Seconds: two to five minutes. */
	public int getDuration() {
		return (int) (120 + mDataId % 7 * 30);
	}

	public String getCoverUrlSmall() {
		return "";
	}

	/** Every track of the catalogue can be downloaded (1). */
	public int getDownloadStatus() {
		return 1;
	}
}
