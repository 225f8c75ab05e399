/*
 * Stand-in for a camera's speaker (part of StandInDevice): its music board (files stored on it,
 * the Bluetooth input from a phone) and its online audio player, which takes the catalogue and
 * the tracks from the Ximalaya SDK stand-in as the camera takes them from that service. A SET is
 * stored and acknowledged, a GET answers what was last set; answers go to XiMaLaYaMusicCallback,
 * lists as JSON in the layouts the screens parse.
 */
package com.tutk.IOTC;

import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.util.StringUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInMusic {
	/** The files stored on the board, numbered from 1. */
	static final String[] FILES = { "Morning Walk.mp3", "Rainy Day.mp3", "Sea Breeze.mp3", "Old Town.mp3",
			"Lullaby.mp3", "Night Train.mp3", "Sunrise.mp3" };
	/** Input: 1 Bluetooth, 2 the board's files, 3 online audio. */
	public int mode = 2;
	/** The board's file player: file, playing (1) or not, order (2 in order), volume 0-15, position (s). */
	public int file = 1;
	public int filePlaying;
	int fileOrder = 2;
	public int volume = 8;
	public int fileSec;
	/** A phone connected to the board over Bluetooth. */
	public boolean btConnected;
	/** The online player: its list, the current track, the last command (0 play, 1 pause, 2 stop, 3 back, 4 next), mode, position (s). */
	public final List<Track> mPlayList = new ArrayList<Track>();
	public int current;
	public int status = 2;
	int playMode;
	/**
	 * Neither this position nor fileSec is ever counted up while playing. They change only when a
	 * seek sets them or a track or file change resets them to 0.
	 */
	public int sec;
	/** Tracks played (the last first), favourites (id to title) and downloads. */
	public final List<Track> mHistory = new ArrayList<Track>();
	public final Map<Integer, String> mFavourites = new LinkedHashMap<Integer, String>();
	public final Map<Integer, Track> mDownloads = new LinkedHashMap<Integer, Track>();

	private static XiMaLaYaMusicCallback cb() {
		return XiMaLaYaMusicCallback.getInstance();
	}

	private static int at(byte[] data, int from) {
		return Packet.byteArrayToInt_Little(data, from);
	}

	/** Answers a music request; false for other requests. */
	boolean ioctrl(int type, byte[] data) {
		switch (type) {
		case 10388:
			cb().getBtPlaySystemStatusCallback(true, new DeviceBlueToothSystemInfo(new byte[] { (byte) mode,
					(byte) filePlaying, (byte) (btConnected ? 1 : 0), (byte) (fileOrder == 3 ? 0 : 1), 1, (byte) volume }));
			break;
		case 10386:
			byte[] b = new byte[120];
			AVIOCTRLDEFs.putInt(b, 0, file);
			AVIOCTRLDEFs.putInt(b, 4, FILES.length);
			b[8] = (byte) filePlaying;
			b[9] = (byte) fileOrder;
			b[10] = (byte) volume;
			b[11] = (byte) mode;
			AVIOCTRLDEFs.putShort(b, 12, fileSec);
			// The length is a formula of the file's number, not something read from the file: file
			// 1 reports 170 s and file 7 reports 290 s.
			AVIOCTRLDEFs.putShort(b, 14, fileLength(file));
			AVIOCTRLDEFs.putString(b, 20, FILES[file - 1], 100);
			cb().getCurBtPlayMusicStatusCallback(true, new DeviceBlueToothMusicInfo(b));
			break;
		case 10384:
			JSONArray files = new JSONArray();
			int size = at(data, 8);
			for (int i = at(data, 4) * size; i < FILES.length && i < (at(data, 4) + 1) * size; i++) {
				files.put(json("id", i + 1, "name", FILES[i]));
			}
			cb().getBlueToothMusicListCallback(true, true, bytes(files));
			break;
		case 10394:
			mode = at(data, 4);
			cb().setBtPlayInputModeCallback(true);
			break;
		case 10392:
			fileOrder = at(data, 4);
			cb().setBtPlayModeCallback(true);
			break;
		case 10390:
			volume = at(data, 4);
			cb().setBtPlayVoiceCallback(true);
			break;
		case 10398:
			file = at(data, 4);
			fileSec = 0;
			filePlaying = 1;
			cb().selectBtPlayFileCallback(true);
			break;
		case 10400:
			boolean known = at(data, 4) == file;
			if (known) {
				fileSec = at(data, 8);
			}
			cb().setBtPlayProgressCallback(known);
			break;
		case 10396:
			// 1 play, 2 pause, 3 the file before, 4 the next
			int command = at(data, 4);
			if (command > 2) {
				file = (file + FILES.length + (command == 3 ? -2 : 0)) % FILES.length + 1;
				fileSec = 0;
			}
			filePlaying = command == 2 ? 0 : 1;
			cb().controlBtPlayModeCallback(true);
			break;
		case 16664:
			categories();
			break;
		case 16668:
			albums(data);
			break;
		case 16670:
			tracks(data);
			break;
		case 16688:
			search(data);
			break;
		case 16672:
			List<String> ids = new ArrayList<String>();
			for (int i = 4; i + 4 <= data.length; i += 4) {
				ids.add(String.valueOf(at(data, i)));
			}
			play(ids);
			break;
		case 10437:
			playAlbum(at(data, 4));
			break;
		case 16690:
			cb().getCurrentMusicPlayStatusCallback(status);
			if (!mPlayList.isEmpty()) {
				cb().getCurrentMusicPlayStatusCallback(info(mPlayList.get(current)));
			}
			break;
		case 16694:
			command = at(data, 4);
			if (!mPlayList.isEmpty() && command > 2) {
				current = (current + mPlayList.size() + (command == 3 ? -1 : 1)) % mPlayList.size();
				sec = 0;
				played(mPlayList.get(current));
			}
			status = command;
			cb().controlMusicPlayStatusCallback(!mPlayList.isEmpty());
			break;
		case 16692:
			sec = at(data, 4);
			cb().controlMusicPlayStatusWithTimeCallback(!mPlayList.isEmpty());
			break;
		case 16716:
			playMode = at(data, 4);
			cb().setMusicPlayModeCallback(true);
			break;
		case 16704:
		case 16726:
			for (Track track : new ArrayList<Track>(mHistory)) {
				if (type == 16704) {
					cb().getHistoryPlayListCallback(true, info(track), false);
				} else {
					cb().getLastTimePlayListCallback(true, false, info(track));
				}
			}
			if (type == 16704) {
				cb().getHistoryPlayListCallback(true, null, true);
			} else {
				cb().getLastTimePlayListCallback(true, true, null);
			}
			break;
		case 16714:
		case 16728:
			for (int i = type == 16714 ? 4 : 8; i + 4 <= data.length; i += 4) {
				for (Track track : new ArrayList<Track>(mHistory)) {
					if (track.getDataId() == at(data, i)) {
						mHistory.remove(track);
					}
				}
			}
			if (type == 16714) {
				cb().delHistoryMusicCallback(true);
			} else {
				cb().delLastTimePlayListCallback(true);
			}
			break;
		case 16706:
			mFavourites.put(at(data, 4), StringUtils.getStringFromByte(Arrays.copyOfRange(data, 12, 76)));
			cb().addFavoriteTrackCallback(true);
			break;
		case 16710:
			for (int i = 0; i < at(data, 4); i++) {
				mFavourites.remove(at(data, 8 + i * 4));
			}
			cb().delFavoriteTrackCallback(true);
			break;
		case 16708:
			for (Map.Entry<Integer, String> favourite : new LinkedHashMap<Integer, String>(mFavourites).entrySet()) {
				DeviceMusicInfo music = new DeviceMusicInfo();
				music.setTrack_id(favourite.getKey());
				music.setSongName(favourite.getValue());
				music.setCollection(true);
				music.setDownloadedState(mDownloads.containsKey(favourite.getKey()) ? 1 : 0);
				cb().getCollectionMusicCallback(true, false, music);
			}
			cb().getCollectionMusicCallback(true, true, null);
			break;
		case 16740:
			download(at(data, 4));
			break;
		case 16742:
			cb().delDownLoadMusicCallback(mDownloads.remove(at(data, 4)) != null);
			break;
		case 16744:
			JSONArray downloads = new JSONArray();
			for (Track track : new ArrayList<Track>(mDownloads.values())) {
				downloads.put(json("id", track.getDataId(), "title", track.getTrackTitle(), "total_sec",
						track.getDuration(), "favorite", mFavourites.containsKey((int) track.getDataId()) ? 1 : 0));
			}
			cb().getDownLoadMusicListCallback(true, true, bytes(downloads));
			break;
		default:
			return false;
		}
		return true;
	}

	static int fileLength(int file) {
		return 150 + file * 20;
	}

	static JSONObject json(Object... pairs) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				o.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static byte[] bytes(Object json) {
		try {
			return json.toString().getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	DeviceMusicInfo info(Track track) {
		DeviceMusicInfo music = new DeviceMusicInfo();
		music.setTrack_id((int) track.getDataId());
		music.setSongName(track.getTrackTitle());
		music.setAlbumName(track.getAlbum().getAlbumTitle());
		music.setTotal_time_sec(track.getDuration());
		music.setCur_play_sec(sec);
		music.setPlayMode(playMode);
		music.setDownloadedState(mDownloads.containsKey((int) track.getDataId()) ? 1 : 0);
		music.setCollection(mFavourites.containsKey((int) track.getDataId()));
		return music;
	}

	void played(Track track) {
		for (Track old : new ArrayList<Track>(mHistory)) {
			if (old.getDataId() == track.getDataId()) {
				mHistory.remove(old);
			}
		}
		mHistory.add(0, track);
	}

	/** The service gives the tracks by id. */
	void play(List<String> ids) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", join(ids));
		CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
			public void onSuccess(BatchTrackList list) {
				cb().getMusicListCallback(start(list.getTracks()), true, new byte[0]);
			}

			public void onError(int code, String message) {
				cb().getMusicListCallback(false, true, new byte[0]);
			}
		});
	}

	boolean start(List<Track> tracks) {
		if (tracks.isEmpty()) {
			return false;
		}
		mPlayList.clear();
		mPlayList.addAll(tracks);
		current = 0;
		sec = 0;
		status = 0;
		mode = 3;
		played(mPlayList.get(current));
		return true;
	}

	static String join(List<String> ids) {
		StringBuilder joined = new StringBuilder();
		for (String id : ids) {
			joined.append(joined.length() > 0 ? "," : "").append(id);
		}
		return joined.toString();
	}

	void playAlbum(int albumId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("album_id", String.valueOf(albumId));
		params.put("count", "100");
		CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
			public void onSuccess(TrackList list) {
				cb().playXMLYAlbumCallback(start(list.getTracks()));
			}

			public void onError(int code, String message) {
				cb().playXMLYAlbumCallback(false);
			}
		});
	}

	/**
	 * Only the track's record from the service is kept in mDownloads. No audio is fetched or
	 * stored.
	 */
	void download(int id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", String.valueOf(id));
		CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
			public void onSuccess(BatchTrackList list) {
				for (Track track : list.getTracks()) {
					mDownloads.put((int) track.getDataId(), track);
				}
				cb().downLoadXMLYMusicCallback(!list.getTracks().isEmpty());
			}

			public void onError(int code, String message) {
				cb().downLoadXMLYMusicCallback(false);
			}
		});
	}

	/** Categories as the service's category records. */
	void categories() {
		CommonRequest.getCategories(new HashMap<String, String>(), new IDataCallBack<CategoryList>() {
			public void onSuccess(CategoryList list) {
				JSONArray categories = new JSONArray();
				int order = 0;
				for (Category category : list.getCategories()) {
					categories.put(json("id", category.getId(), "kind", "category", "category_name",
							category.getCategoryName(), "cover_url_small", "", "cover_url_middle", "", "cover_url_large", "",
							"order_num", ++order));
				}
				cb().getMusicCategoryListCallback(true, true, bytes(categories));
			}

			public void onError(int code, String message) {
				cb().getMusicCategoryListCallback(false, true, null);
			}
		});
	}

	/**
	 * A category's albums: 4:category 8:name[64] 72:calc_dimension 76:page 80:count; a page past
	 * the last starts again from the first.
	 */
	void albums(final byte[] data) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("category_id", String.valueOf(at(data, 4)));
		params.put("calc_dimension", String.valueOf(at(data, 72)));
		params.put("count", "100");
		CommonRequest.getAlbumList(params, new IDataCallBack<AlbumList>() {
			public void onSuccess(AlbumList list) {
				List<Album> all = list.getAlbums();
				JSONArray albums = new JSONArray();
				int count = Math.max(1, at(data, 80));
				int from = at(data, 76) % Math.max(1, (all.size() + count - 1) / count) * count;
				for (int i = from; i < all.size() && i < from + count; i++) {
					Album album = all.get(i);
					albums.put(json("id", album.getId(), "category_id", album.getCategoryId(), "album_title",
							album.getAlbumTitle(), "cover_url_large", album.getCoverUrlLarge(), "play_count",
							album.getPlayCount()));
				}
				cb().getMusicAlbumListCallback(true, true, bytes(json("albums", albums)));
			}

			public void onError(int code, String message) {
				cb().getMusicAlbumListCallback(false, true, null);
			}
		});
	}

	/** An album's tracks: 4:album 8:sort (0 the album's order) 12:page (from 1) 16:count. */
	void tracks(byte[] data) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("album_id", String.valueOf(at(data, 4)));
		params.put("sort", at(data, 8) == 0 ? "asc" : "desc");
		params.put("page", String.valueOf(at(data, 12)));
		params.put("count", String.valueOf(at(data, 16)));
		CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
			public void onSuccess(TrackList list) {
				JSONArray tracks = new JSONArray();
				for (Track track : list.getTracks()) {
					tracks.put(json("id", track.getDataId(), "track_title", track.getTrackTitle(), "play_count",
							track.getPlayCount()));
				}
				cb().getAlbumVoiceFileListCallback(true, true, bytes(json("tracks", tracks)));
			}

			public void onError(int code, String message) {
				cb().getAlbumVoiceFileListCallback(false, true, null);
			}
		});
	}

	/** A search: 4:category 8:calc_dimension 12:page 16:count 20:words[128]. */
	void search(byte[] data) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("category_id", String.valueOf(at(data, 4)));
		params.put("calc_dimension", String.valueOf(at(data, 8)));
		params.put("page", String.valueOf(at(data, 12)));
		params.put("count", String.valueOf(at(data, 16)));
		params.put("q", StringUtils.getStringFromByte(Arrays.copyOfRange(data, 20, 148)));
		CommonRequest.getSearchedTracks(params, new IDataCallBack<SearchTrackList>() {
			public void onSuccess(SearchTrackList list) {
				JSONArray tracks = new JSONArray();
				for (Track track : list.getTracks()) {
					tracks.put(json("id", track.getDataId(), "track_title", track.getTrackTitle(), "can_download",
							track.getDownloadStatus() > 0, "subordinated_album",
							json("album_title", track.getAlbum().getAlbumTitle())));
				}
				cb().getSongListCallback(true, true, bytes(json("tracks", tracks)));
			}

			public void onError(int code, String message) {
				cb().getSongListCallback(false, true, null);
			}
		});
	}
}
