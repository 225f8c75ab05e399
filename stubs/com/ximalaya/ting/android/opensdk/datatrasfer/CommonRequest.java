/*
 * Stand-in for the Ximalaya open SDK's request entry point (the SDK and its servers can't be had):
 * it answers the catalogue requests the app makes (categories, a category's albums, an album's
 * tracks, tracks by id, a track search) from a small catalogue kept here, with the SDK's
 * parameters (page, count, sort, calc_dimension), on the main thread.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CommonRequest {
	/** Category id, name, then the titles of its albums. */
	private static final String[][] CATALOGUE = {
			{ "2", "Music", "Evening Piano", "Guitar by the Sea" },
			{ "3", "Audiobooks", "Short Stories", "Poems Read Aloud" },
			{ "6", "Children", "Bedtime Stories", "Nursery Rhymes" } };
	private static final int TRACKS_PER_ALBUM = 12;
	private static final List<Category> CATEGORIES = new ArrayList<Category>();
	private static final List<Album> ALBUMS = new ArrayList<Album>();
	private static final List<Track> TRACKS = new ArrayList<Track>();
	private static CommonRequest sInstance;
	private Context mContext;
	private String mAppkey;
	private String mPackid;
	private String mAppSecret;

	static {
		for (String[] row : CATALOGUE) {
			int categoryId = Integer.parseInt(row[0]);
			CATEGORIES.add(new Category(categoryId, row[1]));
			for (int a = 2; a < row.length; a++) {
				long albumId = categoryId * 100 + a - 1;
				// earlier tracks of an album are played more
				long plays = 0;
				for (int t = 1; t <= TRACKS_PER_ALBUM; t++) {
					plays += albumId * 10 / t;
				}
				Album album = new Album(albumId, categoryId, row[a], plays);
				ALBUMS.add(album);
				for (int t = 1; t <= TRACKS_PER_ALBUM; t++) {
					TRACKS.add(new Track(albumId * 100 + t, row[a] + ", part " + t, (int) (albumId * 10 / t), album));
				}
			}
		}
	}

	public static synchronized CommonRequest getInstanse() {
		if (sInstance == null) {
			sInstance = new CommonRequest();
		}
		return sInstance;
	}

	public void setAppkey(String appkey) {
		mAppkey = appkey;
	}

	public void setPackid(String packid) {
		mPackid = packid;
	}

	public void init(Context context, String appSecret) {
		mContext = context.getApplicationContext();
		mAppSecret = appSecret;
	}

	public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
		answer(callBack, new CategoryList(new ArrayList<Category>(CATEGORIES)));
	}

	/** calc_dimension: 1 hottest, 2 newest, 3 most played. */
	public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
		int categoryId = num(params, "category_id", 0);
		List<Album> albums = new ArrayList<Album>();
		for (Album album : ALBUMS) {
			if (album.getCategoryId() == categoryId) {
				albums.add(album);
			}
		}
		if (num(params, "calc_dimension", 1) == 2) {
			Collections.reverse(albums);
		} else {
			Collections.sort(albums, new Comparator<Album>() {
				@Override
				public int compare(Album a, Album b) {
					return Long.valueOf(b.getPlayCount()).compareTo(a.getPlayCount());
				}
			});
		}
		answer(callBack, new AlbumList(page(albums, params)));
	}

	/** sort: asc (the album's order) or desc. */
	public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
		long albumId = num(params, "album_id", 0);
		List<Track> tracks = new ArrayList<Track>();
		for (Track track : TRACKS) {
			if (track.getAlbum().getId() == albumId) {
				tracks.add(track);
			}
		}
		if ("desc".equals(params.get("sort"))) {
			Collections.reverse(tracks);
		}
		answer(callBack, new TrackList(page(tracks, params)));
	}

	/** The tracks of ids (comma separated), in that order. */
	public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callBack) {
		List<Track> tracks = new ArrayList<Track>();
		for (String id : params.get("ids").split(",")) {
			for (Track track : TRACKS) {
				if (String.valueOf(track.getDataId()).equals(id.trim())) {
					tracks.add(track);
				}
			}
		}
		answer(callBack, new BatchTrackList(tracks));
	}

	/**
	 * Tracks whose title holds q (any case; no q, no hits), in category_id when given;
	 * calc_dimension 3 puts the most played first.
	 */
	public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
		String q = params.get("q") == null ? "" : params.get("q").toLowerCase();
		int categoryId = num(params, "category_id", 0);
		List<Track> tracks = new ArrayList<Track>();
		for (Track track : TRACKS) {
			if (q.length() > 0 && track.getTrackTitle().toLowerCase().contains(q)
					&& (categoryId == 0 || track.getAlbum().getCategoryId() == categoryId)) {
				tracks.add(track);
			}
		}
		if (num(params, "calc_dimension", 1) == 3) {
			Collections.sort(tracks, new Comparator<Track>() {
				@Override
				public int compare(Track a, Track b) {
					return b.getPlayCount() - a.getPlayCount();
				}
			});
		}
		answer(callBack, new SearchTrackList(page(tracks, params)));
	}

	private static int num(Map<String, String> params, String key, int def) {
		String value = params.get(key);
		return value == null ? def : Integer.parseInt(value.trim());
	}

	/** page (from 1) of count (20 by default) items. */
	private static <T> List<T> page(List<T> list, Map<String, String> params) {
		int count = num(params, "count", 20);
		int from = Math.min(list.size(), (num(params, "page", 1) - 1) * count);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + count)));
	}

	/**
	 * Every request succeeds here: onError is never called, while the SDK reports network and
	 * server failures to the callback through onError.
	 */
	private static <T> void answer(final IDataCallBack<T> callBack, final T data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(data);
			}
		});
	}
}
