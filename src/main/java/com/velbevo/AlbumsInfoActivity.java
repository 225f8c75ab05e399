/*
 * Shows one album's details and its track list, loading tracks one page at a time either from the
 * device over the channel manager or from the online track API, chosen by
 * UbiaApplication.ISXMLYFROMNET. onCreate reads the album, cover bitmap, current music and device
 * from the intent extras, loads the device's saved collected albums, builds the views and requests
 * page 1. Device replies arrive through the callback installed in registerCallback and are
 * forwarded to the handler as message codes, which updates the list and icons. Every page is
 * appended to musicList, and a chunked device reply is gathered in byteBuffer and jsonBuffer until
 * its last chunk.
 */
package com.velbevo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.UbiaApplication;
import com.sylato.adapter.AlbumsInfoAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.XiMaLaYaAlbum;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.ImageLoaderHelper;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.StringUtils;
import com.sylato.widget.MyProgressBar;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsInfoActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{

	 private int playState;
	 private XiMaLaYaAlbum album;
	 private ImageView backImage,albumImage,loveImage;
	 private TextView titleText,albumTitleText,playCountText;
	 private Button downloadButton;
	 private AlbumsInfoAdapter adapter;
	 private Bitmap albumBitmap;
	 private ListView songListView;
	 private DeviceMusicInfo currentMusic;
	 private RelativeLayout currentMusicLayout;
	 private TextView currentMusicName;
	 private ImageView playStatusImage;
	 /**
	  * Device play status code. 0, 3 and 4 show the pause icon and 1 and 2 show the play icon;
	  * onClick sends control value 1 for the first group and 0 for the second.
	  */
	 private int playStatus;
	 /**
	  * Passed only to the device request; the online request sends a page number without a size.
	  */
	 private final int pageSize = 10;
	 private DeviceInfo deviceInfo;
	 public CPPPPIPCChannelManagement channelManager = CPPPPIPCChannelManagement.getInstance();
	 /**
	  * Tracks from every page are appended here and the adapter is given the whole growing list,
	  * so earlier pages stay visible.
	  */
	 private List<DeviceMusicInfo> musicList = new ArrayList<>();
	 /**
	  * Read from per-device serialized storage in onCreate and written back whole each time the
	  * love icon is toggled.
	  */
	 private List<XiMaLaYaAlbum> collectedAlbums;
	 private boolean isCollected;
	 /**
	  * Starts at 1 for the first request and is incremented before each later page request, so the
	  * first scroll to the bottom asks for page 2.
	  */
	 private int page = 1;
	 private MyProgressBar progressBar;
	 
	 /**
	  * Sets isCollected to true when any saved album has this album's ID. It never sets it back to
	  * false, so it relies on the field starting false; onCreate calls it before initViews so the
	  * love icon is drawn in the right state.
	  */
	 public void updateCollectionState() {
		for (XiMaLaYaAlbum onlineAlbum : collectedAlbums) {
			if(album.getAlbumID() == onlineAlbum.getAlbumID()) {
				isCollected = true;
				break;
			}
		}
	}


	/**
	 * Reply handler for the online path. An error only hides the progress bar and leaves the
	 * already loaded tracks in place.
	 */
	IDataCallBack<TrackList> trackCallback = new IDataCallBack<TrackList>() {

		@Override
		public void onError(int code, String message) {
			if(null != progressBar && progressBar.isShowing())progressBar.dismiss();
		}

		@Override
		public void onSuccess(TrackList object) {
			handleTracks(object); 
		}
	};
	
	/**
	 * Turns one online page into DeviceMusicInfo rows, then starts a background cover load and
	 * hands the list to the adapter.
	 */
	private void handleTracks(TrackList trackList) {
		List<Track> tidl = trackList.getTracks();

		for (Track track : tidl) {
			String playUrl = track.getPlayUrl64();
			// keep only tracks with an mp3 play link
			if (!StringUtils.isEmpty(playUrl) && playUrl.indexOf(".mp3") > 0) {
				DeviceMusicInfo music = new DeviceMusicInfo();
				music.setSongName(track.getTrackTitle());
				music.setPlay_count(track.getPlayCount());
				// The SDK's id is narrowed to int to fit the track id field, so the high bits of
				// ids above Integer.MAX_VALUE are dropped.
				music.setTrack_id((int) track.getDataId());
				// The small cover URL is stored in the cover_url_large field, which is the field
				// CoverLoadTask reads.
				music.setCover_url_large(track.getCoverUrlSmall());
				this.musicList.add(music);
			}
		}
		if (this.musicList.size() > 0) {
            // The task is given the whole musicList, so covers for earlier pages are fetched again
            // on each new page.
            CoverLoadTask loadTask = new CoverLoadTask();
            loadTask.execute(this.musicList);
			adapter.setData(musicList);
			if(null != progressBar && progressBar.isShowing())progressBar.dismiss();
		}
	}

	 /**
	  * Row actions from the adapter. Each one sends a device command for the device UID it is
	  * given or for this activity's deviceInfo.
	  */
	 AlbumsInfoAdapter.AlbumListener albumListener = new AlbumsInfoAdapter.AlbumListener() {

		@Override
		public void downLoadMusic(DeviceInfo deviceInfo, DeviceMusicInfo music) {
			channelManager.downLoadXMLYMusic(deviceInfo.UID,music.getTrack_id());
		}

		@Override
		public void playSelectMusic(DeviceInfo deviceInfo,
				DeviceMusicInfo currentMusic, List<Integer> allMusicIds) {
			channelManager.playSelectMusics(deviceInfo.UID, allMusicIds);
			// Remembering the chosen track lets initViews-style state and the play/pause click
			// know a track is active.
			AlbumsInfoActivity.this.currentMusic = currentMusic;
			currentMusicLayout.setVisibility(View.VISIBLE);
			currentMusicName.setText(currentMusic.getSongName());
			playStatusImage.setImageResource(R.drawable.pause);
		}

		@Override
		public void setCollectionStatus(DeviceMusicInfo music) {
			// The clicked row is kept in currentMusic because the add and delete replies (handler
			// codes 1 and 4) flip the flag on currentMusic, not on a row they are handed.
			currentMusic = music;
			if(currentMusic.isCollection()) {
				List<Integer> trackIds = new ArrayList<>();
				trackIds.add(music.getTrack_id());
				channelManager.delFavoriteTrack(deviceInfo.UID, trackIds);
			}
			else {
				channelManager.addFavoriteTrack(deviceInfo.UID, music.getTrack_id(),
						music.getSongName(),music.getDownloadedState());
			}
		}
	};
	 
	 /**
	  * Installs this activity's reply handler on the shared callback singleton; onResume calls it,
	  * so it is installed again each time the screen returns. Only the play-status,
	  * album-file-list, favorite add/delete and play-control replies do anything here.
	  */
	 public void registerCallback() {
			XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {
			
			@Override
			public void setMusicPlayModeCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void setBtPlayVoiceCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void setBtPlayProgressCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void setBtPlayModeCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void setBtPlayInputModeCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void selectBtPlayFileCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void searchMusicCallback(boolean isSuccess, boolean isLast,
					byte[] data) {
				
			}
			
			@Override
			public void playXMLYAlbumCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void playHistoryMusicCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void getSongListCallback(boolean isSuccess, boolean isLast,
					byte[] data) {
				
			}
			
			@Override
			public void getMusicTagCallback(boolean isSuccess, boolean isLast,
					byte[] data) {
				
			}
			
			@Override
			public void getMusicListCallback(boolean isSuccess, boolean isLast,
					byte[] data) {
				
			}
			
			@Override
			public void getMusicCategoryListCallback(boolean isSuccess,
					boolean isLast, byte[] data) {
				
			}
			
			@Override
			public void getMusicAlbumListCallback(boolean isSuccess, boolean isLast,
					byte[] data) {
				
			}
			
			@Override
			public void getLastTimePlayListCallback(boolean isSuccess, boolean isFinish,
					DeviceMusicInfo music) {
				
			}
			
			@Override
			public void getHistoryPlayListCallback(boolean isSuccess,
					DeviceMusicInfo music, boolean isLast) {
				
			}
			
			@Override
			public void getDownLoadMusicStatusCallback(boolean isSuccess, boolean isFinish,
					byte[] data) {
				
			}
			
			@Override
			public void getDownLoadMusicListCallback(boolean isSuccess, boolean isLast, byte[] data) {
				
			}
			
			@Override
			public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo music) {
				
			}
			
			@Override
			public void getCurrentMusicPlayStatusCallback(int playStatus) {
				// The status is stored before message 101 is posted, so the handler reads the new
				// value when it redraws the icon.
				AlbumsInfoActivity.this.playStatus = playStatus;	
				handler.sendEmptyMessage(101);
			}
			
			@Override
			public void getCurBtPlayMusicStatusCallback(boolean isSuccess,
					DeviceBlueToothMusicInfo btMusicInfo) {
				
			}
			
			@Override
			public void getCollectionMusicCallback(boolean isSuccess, boolean isLast,
					DeviceMusicInfo musicInfo) {
				
			}
			
			@Override
			public void getCategoryRecommendCallback(boolean isSuccess,
					boolean isLast, byte[] data) {
				
			}
			
			@Override
			public void getBtPlaySystemStatusCallback(boolean isSuccess,
					DeviceBlueToothSystemInfo systemInfo) {
				
			}
			
			@Override
			public void getBlueToothMusicListCallback(boolean isSuccess,
					boolean isLast, byte[] data) {
				
			}
			
			@Override
			public void getAlbumVoiceFileListCallback(boolean isSuccess,
					boolean isLast, byte[] data) {
				// The device sends the album's track list in chunks. Chunks before the last are
				// appended to byteBuffer, and the last one triggers the decode. A failed chunk is
				// ignored and leaves what was gathered so far. ByteBuffer.put throws
				// BufferOverflowException once the total passes the 20480-byte capacity.
				if(isSuccess) {
					if(isLast) {
						byteBuffer.put(data);	
						// After the puts, position equals the total bytes received; chunks of 1000
						// and 500 bytes give a 1500-byte array. Position is then reset to 0 so get
						// copies from the first byte.
						byte[] requestData = new byte[byteBuffer.position()];
						((Buffer) byteBuffer).position(0);
						byteBuffer.get(requestData, 0, requestData.length);
						jsonBuffer.append(StringUtils.getStringFromByte(requestData));
						
						Message msg = handler.obtainMessage(4447);
						// The shared jsonBuffer itself is sent, not a copy, and the handler clears
						// it after a successful parse.
						msg.obj = jsonBuffer;
						handler.sendMessage(msg);
					} else {
						byteBuffer.put(data);
					}
				}
			}
			
			@Override
			public void downLoadXMLYMusicCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void delLastTimePlayListCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void delHistoryMusicCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void delFavoriteTrackCallback(boolean isSuccess) {
				if(isSuccess) {
					handler.sendEmptyMessage(4);
				}
			}
			
			@Override
			public void delDownLoadMusicCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void controlMusicPlayStatusCallback(boolean isSuccess) {
				if(isSuccess) {
					// A successful control is followed by a status query, whose reply comes back
					// through getCurrentMusicPlayStatusCallback and message 101 to refresh the
					// icon.
					MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceInfo.UID);
				}else {
					handler.sendEmptyMessage(102);
				}
			}
			
			@Override
			public void controlBtPlayModeCallback(boolean isSuccess) {
				
			}
			
			@Override
			public void addFavoriteTrackCallback(boolean isSuccess) {
				if(isSuccess) {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
		
		 /**
		  * Message codes: 404 loads the next page, 101 redraws the play icon, 102 shows an error
		  * toast, 1 and 4 set or clear the collection flag, 3 resets the reply buffers and 4447
		  * parses a finished device reply.
		  */
		 Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 404:
						// A new progress bar is made for each page; the scroll listener checks it
						// so another page isn't requested while this one is loading.
						progressBar = new MyProgressBar(AlbumsInfoActivity.this);
						progressBar.show();
						page++;
						if(!UbiaApplication.ISXMLYFROMNET) {
							MainCameraFragment.channelIpcManagement.getAlbumVoiceFileList(deviceInfo.UID, album.getAlbumID(), 0, page, pageSize);
						}
						else {
							Map<String, String> params = new HashMap<String, String>();
							params.put("album_id", album.getAlbumID()+"");
							params.put("sort", "asc");
							params.put("page", page+"");
							CommonRequest.getTracks(params, trackCallback);
						}
						break;
					case 101:
						if(playStatus == 0  || playStatus == 3 ||
								playStatus == 4) {
							playStatusImage.setImageResource(R.drawable.pause);
						}else if(playStatus == 1  || playStatus == 2) {
							playStatusImage.setImageResource(R.drawable.play);
						}
						break;
					case 102:
						showToast(R.string.operation_error);
						break;
					case 1:
						// currentMusic is the row that setCollectionStatus stored just before
						// sending the favorite request.
						currentMusic.setCollection(true);
						adapter.notifyDataSetChanged();
						break;
					case 4:
						currentMusic.setCollection(false);
						adapter.notifyDataSetChanged();
						break;
					case 3:
						((Buffer) byteBuffer).clear();
						((Buffer) byteBuffer).position(0);
						jsonBuffer.delete(0, jsonBuffer.length());
						break;
					case 4447:
						// The device reply is JSON with a "tracks" array whose items have "id",
						// "track_title" and "play_count". If parsing fails partway, the tracks
						// read before the error stay in musicList.
						StringBuffer data = (StringBuffer) msg.obj;
						try {
							JSONObject jsonObject = new JSONObject(data.toString());
							JSONArray jsonArray = jsonObject.getJSONArray("tracks");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								int trackid = jsonObject2.getInt("id");
								String trackName = jsonObject2.getString("track_title");
								int playCount = jsonObject2.getInt("play_count");
								DeviceMusicInfo music = new DeviceMusicInfo();
								music.setSongName(trackName);
								music.setPlay_count(playCount);
								music.setTrack_id(trackid);
								musicList.add(music);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(musicList.size() > 0) {
							// Drops any pending buffer reset (code 3), since the buffers are
							// cleared just below.
							this.removeMessages(3);
							adapter.setData(musicList);
							// Both buffers are cleared after a parse, so the next page's chunks
							// start at position 0 with empty text.
							if(null != progressBar && progressBar.isShowing()){
								progressBar.dismiss();
								((Buffer) byteBuffer).clear();
								((Buffer) byteBuffer).position(0);
								jsonBuffer.delete(0, jsonBuffer.length());
							}
						}
					default:
						break;
					}
				
				}
			};
			
			/**
			 * Fetches each track's cover over the network off the UI thread and stores it in
			 * mDrawable. onPostExecute runs on the UI thread and refreshes the list so the covers
			 * appear.
			 */
			class CoverLoadTask extends AsyncTask<List<DeviceMusicInfo>, Void, Void> {

		        @Override
		        protected Void doInBackground(List<DeviceMusicInfo>... params) {
		            List<DeviceMusicInfo> musicList = params[0];
		            for (int i = 0; i < musicList.size(); i++) {
		            	DeviceMusicInfo music = musicList.get(i);

		                music.mDrawable = ImageLoaderHelper.getInstance().loadImageFromNetwork(music.getCover_url_large());
		            }
		            return null;
		        }

		        @Override
		        protected void onPostExecute(Void result) {
		            super.onPostExecute(result);
		            adapter.notifyDataSetChanged();
		        }
		    }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible; with 10 rows that
				// means getLastVisiblePosition() is 9.
				if(songListView.getLastVisiblePosition() == (songListView.getAdapter().getCount()-1) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
					// The progress bar check keeps a second page request from starting while one
					// is still loading.
					if(progressBar == null || !progressBar.isShowing()) handler.sendEmptyMessage(404);//通知Handler开始加载下一页内容
				}
			}
			
			 /**
			  * Accumulators for a chunked device reply: raw bytes in a 20480-byte direct buffer
			  * and the decoded text in jsonBuffer.
			  */
			 StringBuffer jsonBuffer = new StringBuffer();
			 ByteBuffer byteBuffer = ByteBuffer.allocateDirect(20480);

			 /**
			  * Needs album, deviceInfo, isCollected, playStatus, currentMusic and albumBitmap set
			  * first, which is why onCreate calls it after reading the extras and saved albums.
			  */
			 public void initViews() {
				backImage = (ImageView) findViewById(R.id.back);
				backImage.setImageResource(R.drawable.selector_back_img);
				backImage.setVisibility(View.VISIBLE);
				
				titleText = (TextView) findViewById(R.id.title);
				titleText.setText(R.string.album_info);
				albumImage = (ImageView) findViewById(R.id.album_img);
				
				albumTitleText = (TextView) findViewById(R.id.album_title_tv);
				playCountText = (TextView) findViewById(R.id.album_play_cout_tv);
				downloadButton = (Button) findViewById(R.id.album_download_btn);
				songListView = (ListView) findViewById(R.id.album_song_listview);
				songListView.setOnScrollListener(this);
				albumTitleText.setText(album.getAlbumName());
				
				playCountText.setText(getString(R.string.play_cout2)+" "+album.getPlay_count());
				
				adapter = new AlbumsInfoAdapter(this, deviceInfo, albumListener);
				
				loveImage = (ImageView) findViewById(R.id.music_details_love_img);
				loveImage.setOnClickListener(this);
				
				if(isCollected) {
					loveImage.setImageResource(R.drawable.music_details_love_press);
				}else {
					loveImage.setImageResource(R.drawable.music_details_love);
				}
				
				currentMusicLayout = (RelativeLayout) findViewById(R.id.cur_music_rel);
				currentMusicLayout.setOnClickListener(this);
				
				currentMusicName = (TextView) findViewById(R.id.cur_music_name_tv);
				
				playStatusImage = (ImageView) findViewById(R.id.cur_play_status_img);
				playStatusImage.setOnClickListener(this);
				
				if(playStatus == 0  || playStatus == 3 ||
						playStatus == 4) {
					playStatusImage.setImageResource(R.drawable.pause);
				}else if(playStatus == 1  || playStatus == 2) {
					playStatusImage.setImageResource(R.drawable.play);
				}
				
				if(currentMusic != null) {
					currentMusicLayout.setVisibility(View.VISIBLE);
					currentMusicName.setText(currentMusic.getSongName());
				}
				
				songListView.setAdapter(adapter);
				// The bitmap can still be null here; the worker thread started in onCreate then
				// sets the image when the download finishes.
				if(albumBitmap != null) {
					albumImage.setImageBitmap(albumBitmap);
				}
				
				backImage.setOnClickListener(this);
				downloadButton.setOnClickListener(this);
			}
			 
			 
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.music_details_love_img:
					// Flips the flag, then either appends this album or removes the saved entries
					// with its ID, and persists the whole list for this device.
					isCollected = !isCollected;
					if(isCollected) {
						collectedAlbums.add(album);
						loveImage.setImageResource(R.drawable.music_details_love_press);
					}
					else {
						for (int i = 0; i < collectedAlbums.size(); i++) {
							XiMaLaYaAlbum onlineAlbum = collectedAlbums.get(i);
							if(album.getAlbumID() == onlineAlbum.getAlbumID()) {
								collectedAlbums.remove(onlineAlbum);
							}
						}
						loveImage.setImageResource(R.drawable.music_details_love);
					}
					SerializableDataUtil.writeCollectionAlbumObject(collectedAlbums,deviceInfo);
					break;
				case R.id.back:
					finish();
					break;
				case R.id.album_download_btn:
					// Sends the ids of every track loaded so far, in list order, to the device's
					// play-selection call and closes the screen.
					List<Integer> allMusicIds = new ArrayList<>();
					for (int i = 0; i < musicList.size(); i++) {
						allMusicIds.add(musicList.get(i).getTrack_id());
					}
					MainCameraFragment.channelIpcManagement.playSelectMusics(deviceInfo.UID, allMusicIds);
					this.finish();
					break;
				case R.id.cur_music_rel:
					// Result code 12 tells the caller the current-track bar was tapped.
					this.setResult(12);
					this.finish();
					break;
				case R.id.cur_play_status_img:
					// With no current track there is nothing to control, so only a tip is shown.
					if(null == currentMusic){
						showToast(R.string.no_music_tip);
						break;
					}
					if(playStatus == 0  || playStatus == 3 ||
							playStatus == 4) {
						MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceInfo.UID, 1);
					}else if(playStatus == 1  || playStatus == 2) {
						MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceInfo.UID, 0);
					}
					break;
				default:
					break;
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.albums_info);
				getSupportActionBar().hide();
				// Expected extras: "album", "album_img", "playState", "DeviceMusicInfo" and
				// "deviceInfo".
				Bundle bundle = getIntent().getExtras();
				
				album = (XiMaLaYaAlbum) bundle.getSerializable("album");
				albumBitmap = (Bitmap) bundle.getParcelable("album_img");
				playState = bundle.getInt("playState");
				currentMusic = (DeviceMusicInfo) bundle.getSerializable("DeviceMusicInfo");
				
				
				deviceInfo = (DeviceInfo) bundle.getSerializable("deviceInfo");
				
				// The stored object is cast to a list of albums without a check, hence the
				// suppressed warning. A null result means nothing is saved yet and starts an empty
				// list.
				collectedAlbums = (List<XiMaLaYaAlbum>) SerializableDataUtil.readCollectionAlbumObject(deviceInfo);
				if(null == collectedAlbums) collectedAlbums = new ArrayList<>();
				else updateCollectionState();
				
				// Without a passed-in cover, it is downloaded on a worker thread and shown through
				// runOnUiThread. The drawable is cast to BitmapDrawable to keep its bitmap.
				if(albumBitmap == null) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							final Drawable d = ImageLoaderHelper.getInstance().loadImageFromNetwork(album.getCover_url_large());
							if(d != null) {
								BitmapDrawable b = (BitmapDrawable) d;
								albumBitmap = b.getBitmap();
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {

										albumImage.setImageDrawable(d);
									}
								});
							}
						}
					}).start();
				}
				
				initViews();
				// The device path needs deviceInfo and shows a progress bar; the online path
				// requests page 1 without one.
				if(!UbiaApplication.ISXMLYFROMNET) {
					if(deviceInfo != null) {
						progressBar = new MyProgressBar(this);progressBar.show();
						channelManager.getAlbumVoiceFileList(deviceInfo.UID, album.getAlbumID(), 0, page, pageSize);
					}
				}
				else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("album_id", album.getAlbumID()+"");
					params.put("sort", "asc");
					params.put("page", page+"");
					CommonRequest.getTracks(params, trackCallback);
				}
			}

			@Override
			protected void onResume() {
				super.onResume();
				// Asks the device for its play status each time the screen resumes, then installs
				// the reply handler that turns that status into the play icon.
				if(deviceInfo != null) MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceInfo.UID);
				registerCallback();
			}
}
