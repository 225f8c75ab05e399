/*
 * Stand-in for the Ximalaya open SDK's track list answer (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackList {
	private List<Track> mTracks;

	public TrackList(List<Track> tracks) {
		mTracks = tracks;
	}

	public List<Track> getTracks() {
		return mTracks;
	}
}
