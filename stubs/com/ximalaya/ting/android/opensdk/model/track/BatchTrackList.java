/*
 * Stand-in for the Ximalaya open SDK's answer to a request for tracks by id (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class BatchTrackList {
	private List<Track> mTracks;

	public BatchTrackList(List<Track> tracks) {
		mTracks = tracks;
	}

	public List<Track> getTracks() {
		return mTracks;
	}
}
