/*
 * Stand-in for the Ximalaya open SDK's track search answer (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class SearchTrackList extends TrackList {
	public SearchTrackList(List<Track> tracks) {
		super(tracks);
	}
}
