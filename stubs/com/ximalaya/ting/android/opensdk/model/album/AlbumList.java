/*
 * Stand-in for the Ximalaya open SDK's album list answer (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class AlbumList {
	private List<Album> mAlbums;

	public AlbumList(List<Album> albums) {
		mAlbums = albums;
	}

	public List<Album> getAlbums() {
		return mAlbums;
	}
}
