/*
 * Music library screen for one device: it shows categories and recommended albums, the device's
 * downloaded, favorite and recently played tracks, and a track search, and it drives playback on
 * the device. The data comes from one of two sources, chosen by UbiaApplication.ISXMLYFROMNET: the
 * SDK's CommonRequest, or requests sent through channelManager whose answers arrive in the
 * callback installed by registerCallbacks. Those callbacks assemble chunked replies in shared
 * buffers and post them as numbered messages to messageHandler, which parses the JSON, fills the
 * lists and refreshes the adapters. Item actions from the adapters go through musicListener and
 * searchMusicListener, which record the selected track so the handler can update it once the
 * device confirms. onCreate must read deviceInfo and the saved search history before initViews,
 * because the adapters are built with them.
 */
package com.velbevo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.UbiaApplication;
import com.sylato.adapter.CategoryAdapter;
import com.sylato.adapter.MusicAdapter;
import com.sylato.adapter.MusicLibYouLikeAdapter;
import com.sylato.adapter.SearchHistoryAdapter;
import com.sylato.adapter.SearchMusicAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.XiMaLaYaAlbum;
import com.sylato.bean.XiMaLaYaCategory;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.ImageLoaderHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.SteViewPage;
import com.ximalaya.ting.android.b.a_2;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own tabs and buttons, and as the item listener for the
 * recommended-album grid.
 */
public class MusicLibraryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Device requests sent here carry deviceInfo.UID, and their answers come back through the
	 * XiMaLaYaMusicCallback set in registerCallbacks; playback control and status queries go
	 * through MainCameraFragment.channelIpcManagement instead.
	 */
	public CPPPPIPCChannelManagement channelManager = CPPPPIPCChannelManagement.getInstance();
	/**
	 * Set from the "deviceInfo" intent extra in onCreate; it is the key for every
	 * SerializableDataUtil read and write, and its UID is sent with every device request.
	 */
	private DeviceInfo deviceInfo; 
	private List<XiMaLaYaCategory> categories = new ArrayList<XiMaLaYaCategory>();
	private List<XiMaLaYaAlbum> albums =new ArrayList<XiMaLaYaAlbum>();
	/**
	 * The albums shown in the grid, rebuilt from collectionAlbums by
	 * refreshRecommendFromCollection and refreshRandomRecommend.
	 */
	private List<XiMaLaYaAlbum> recommendAlbums = new ArrayList<XiMaLaYaAlbum>();
	private List<XiMaLaYaAlbum> collectionAlbums = new ArrayList<XiMaLaYaAlbum>();
	/**
	 * Filled one track per getCollectionMusicCallback call and cleared in onClick before each
	 * request, so replies never pile onto an older list.
	 */
	private List<DeviceMusicInfo> favoriteMusics = new ArrayList<DeviceMusicInfo>();
	private List<DeviceMusicInfo> searchResults = new ArrayList<DeviceMusicInfo>();
	private List<DeviceMusicInfo> localMusics = new ArrayList<DeviceMusicInfo>();
	
	private CategoryAdapter categoryAdapter;
	private MusicAdapter favoriteAdapter;
	private SearchMusicAdapter searchAdapter;
	private MusicAdapter historyAdapter;
	private SearchHistoryAdapter searchHistoryAdapter;
	
	/**
	 * Newest search first; a new search trims it to six entries, and it is saved per device after
	 * each change and in onDestroy.
	 */
	private List<String> searchHistory = new ArrayList<String>();
	/**
	 * After any tab click exactly one of these four flags is true, with the net tab selected at
	 * start; cancel search and the handler's delete and favorite cases read them to decide which
	 * layout to show and which list to change.
	 */
	private boolean netTabSelected = true;
	private boolean localTabSelected;
	private boolean favoriteTabSelected;
	private boolean historyTabSelected;
	 
	/**
	 * Recorded when a delete or favorite request for a tab list is sent, so handler cases 1, 3 and
	 * 4 can update that same object when the device answers; selectedSearchMusic plays the same
	 * role for search results.
	 */
	private DeviceMusicInfo selectedMusic;
	private DeviceMusicInfo selectedSearchMusic;
	/**
	 * Filled one track per getLastTimePlayListCallback call; onClick clears it before requesting
	 * the list again.
	 */
	private List<DeviceMusicInfo> historyMusics = new ArrayList<DeviceMusicInfo>();
	
	private MusicLibYouLikeAdapter recommendAdapter;//专辑
	private ImageView backButton;
	private TextView titleView;
	private EditText searchEdit;
	private TextView netMusicTab,localMusicTab,favoriteTab,historyTabView;
	private View netMusicLine,localMusicLine,favoriteLine,historyLine;
	private LinearLayout netMusicLayout,localMusicLayout,favoriteLayout,historyLayout;
	private TextView changeBatchButton;
	private GridView categoryGrid;
	private ListView categoryListView;
	private ListView localMusicListView;
	private ListView favoriteListView,historyListView;
	private ListView searchListView,searchHistoryListView;
	
	private MusicAdapter localAdapter;
	private SteViewPage albumPager;
	private RadioGroup pageRadioGroup;
	private View spaceView,spaceView4,spaceView2;
	private View cancelSearchView;
	private LinearLayout tabLayout;
	private Random random;
	private MyProgressBar progressBar;
	private TextView deleteHistoryView;
	private RelativeLayout currentMusicLayout;
	private TextView currentMusicName;
	private ImageView playStatusImage;
	private PopupWindow loadingPopup;
	/**
	 * Only used in the SDK branch of handler case 4446, where the album message carries SDK Album
	 * objects rather than JSON text.
	 */
	private List<Album> albumsFromNet;
	/**
	 * Shows a 500 by 500 focusable loading popup centred on the root layout; searches open it and
	 * the search result handling closes it.
	 */
	public void showLoadingPopup(){
		View view = LayoutInflater.from(this).inflate(R.layout.progress_bar, null);
		loadingPopup = new PopupWindow(view, 500, 500, true);
		loadingPopup.setContentView(view);		
		// The first touch outside only swaps in a second interceptor, and that one dismisses on
		// the next outside touch, so it takes two taps outside to close the popup; both return
		// false so the touch itself is not consumed.
		loadingPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){				
					loadingPopup.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
								loadingPopup.dismiss();
							}
							return false;
						}
					});
				}
				return false;
			}
		});
		loadingPopup.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
	}
	/**
	 * Called only from the SDK branch of onCreate: it sets the app key and pack id on the
	 * CommonRequest singleton and then initialises it with the secret.
	 */
	public void initXimalaya(){
		// The "mp3" folder in app-specific external storage; its path is handed to the setup chain
		// below.
		String path = getExternalFilesDir("mp3").getAbsolutePath();
		System.out.println("地址是  "+path);
		CommonRequest mXimalaya = CommonRequest.getInstanse();
		mXimalaya.setAppkey(UbiaApplication.XMLY_KEY);
		mXimalaya.setPackid(UbiaApplication.PACK_ID);
		mXimalaya.init(this,UbiaApplication.XMLY_SECRET);
		// The chained setup below runs only in the app's main process.
		if(BaseUtil.isMainProcess(this)){
			a_2.a(UbiaApplication.getInstance())
			.a(1).a(Long.MAX_VALUE)
			.b(15000).c(15000)
			.a(false)
			.d(3).e(1000)
			.a(ximalayaListener)
			.a(path)
			.a();
		}
	}
	private com.ximalaya.ting.android.b.d.a.a ximalayaListener = new com.ximalaya.ting.android.b.d.a.a(){
	};
	/**
	 * Binds every view, builds the adapters with the current deviceInfo and searchHistory, and
	 * wires the click and key listeners, so onCreate must set both of those fields first.
	 */
	public void initViews(){
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setImageResource(R.drawable.selector_back_img);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(R.string.music_text);
		
		searchEdit = (EditText)findViewById(R.id.search_song_edit);
		searchEdit.setEnabled(true);
		searchEdit.setFocusable(true);
		netMusicTab = (TextView)findViewById(R.id.net_music_tv);
		netMusicLine = findViewById(R.id.net_music_line);
		localMusicTab = (TextView)findViewById(R.id.local_music_tv);
		localMusicLine = findViewById(R.id.local_music_line);
		favoriteTab = (TextView)findViewById(R.id.my_favorite_music_tv);
		favoriteLine = findViewById(R.id.my_favorite_music_line);
		historyTabView = (TextView)findViewById(R.id.history_music_tv);
		historyLine = findViewById(R.id.history_music_line);
		changeBatchButton = (TextView)findViewById(R.id.huan_yi_pi_tv);
		categoryGrid = (GridView)findViewById(R.id.categore_gv);
		categoryListView = (ListView)findViewById(R.id.category_listview);
		deleteHistoryView = (TextView)findViewById(R.id.del_history_tv);
		netMusicLayout = (LinearLayout)findViewById(R.id.net_music_ll);
		localMusicLayout = (LinearLayout)findViewById(R.id.local_music_ll);
		
		historyLayout = (LinearLayout)findViewById(R.id.history_music_ll);
		historyListView = (ListView)findViewById(R.id.history_music_listview);
		
		localMusicListView = (ListView)findViewById(R.id.local_music_listview);
		favoriteLayout = (LinearLayout)findViewById(R.id.my_favorite_ll);
		favoriteListView = (ListView)findViewById(R.id.my_favorite_listview);
		searchListView = (ListView)findViewById(R.id.search_music_listview);
		
		searchHistoryListView = (ListView)findViewById(R.id.search_history_listview);
		// The history adapter is given the current searchHistory list object; onClick later
		// replaces that field with a list read from storage and passes it back in through setData.
		searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryListener);
		searchHistoryListView.setAdapter(searchHistoryAdapter);
		searchHistoryAdapter.setData(searchHistory);
		
		searchHistoryAdapter.setData(searchHistory);
		// Each adapter is given deviceInfo at construction, which is why it has to be read from
		// the intent before initViews runs.
		searchAdapter = new SearchMusicAdapter(this,deviceInfo,searchMusicListener);
		searchListView.setAdapter(searchAdapter);
		
		tabLayout = (LinearLayout)findViewById(R.id.tab_ll);
		favoriteAdapter = new MusicAdapter(this, deviceInfo, musicListener);
		favoriteAdapter.setListener(musicListener);
		favoriteAdapter.isMyFavoriteAdapter(true);
		historyAdapter = new MusicAdapter(this, deviceInfo, musicListener);
		historyAdapter.setListener(musicListener);
		historyAdapter.isHistoryMusic(true);
		albumPager = (SteViewPage)findViewById(R.id.nvr_child_vp);
		pageRadioGroup = (RadioGroup)findViewById(R.id.nvr_page_rg);
		
		localAdapter = new MusicAdapter(this, deviceInfo, musicListener);
		localAdapter.isLocalMusic(true);
		localMusicListView.setAdapter(localAdapter);
		favoriteListView.setAdapter(favoriteAdapter);
		
		netMusicTab.setOnClickListener(this);
		localMusicTab.setOnClickListener(this);
		favoriteTab.setOnClickListener(this);
		deleteHistoryView.setOnClickListener(this);
		historyTabView.setOnClickListener(this);
		spaceView = findViewById(R.id.space_view);
		spaceView4 = findViewById(R.id.space_view4);
		spaceView2 = findViewById(R.id.space_view2);
		cancelSearchView = findViewById(R.id.sreach_song_cancel_tv);
		cancelSearchView.setOnClickListener(this);
		
		categoryAdapter = new CategoryAdapter(this, deviceInfo);
		
		historyListView.setAdapter(historyAdapter);
		categoryListView.setAdapter(categoryAdapter);
		recommendAdapter = new MusicLibYouLikeAdapter(this);
		categoryGrid.setAdapter(recommendAdapter);
		
		currentMusicLayout = (RelativeLayout)findViewById(R.id.cur_music_rel);
		currentMusicLayout.setOnClickListener(this);
		currentMusicName = (TextView)findViewById(R.id.cur_music_name_tv);
		playStatusImage = (ImageView)findViewById(R.id.cur_play_status_img);
		
		categoryGrid.setOnItemClickListener(this);
		changeBatchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		playStatusImage.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		// A search starts on ENTER or SEARCH key release only, so the key-down of the same press
		// does not start a second search; the listener returns false, so the event still reaches
		// the EditText.
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH )
						&& (event.getAction() == KeyEvent.ACTION_UP)) {
					// Opens the popup only when it is not already showing, so repeated searches do
					// not stack popups.
					if(loadingPopup == null || !loadingPopup.isShowing()){
						showLoadingPopup();
					}
					// Empties the result list and switches from history to results before the
					// request, so results from an earlier search are not shown meanwhile.
					searchResults.clear();
					searchAdapter.setData(searchResults);
					searchListView.setVisibility(View.VISIBLE);
					searchHistoryListView.setVisibility(View.GONE);
					deleteHistoryView.setVisibility(View.GONE);
					String content = searchEdit.getText().toString().trim();
					// The search buffers are reset before the request, because getSongListCallback
					// writes chunks from the buffer's current position and searchMusicCallback
					// appends to searchText.
					searchBuffer.clear();
		    		searchText.delete(0, searchText.length());
		    		searchBuffer.position(0);
					// The SDK path answers through SearchTrackCallback; the device path answers
					// through getSongListCallback or searchMusicCallback, which post message 5000.
					if(UbiaApplication.ISXMLYFROMNET){
						Map<String, String> params = new HashMap<String, String>();
						// Asks for page 1 with 10 results, with the trimmed text as the query.
						params.put("category_id",2+"" );   
						params.put("page", 1+"");
						params.put("count", 10+"");
						params.put("calc_dimension","3");
						params.put("q", content.toString());//搜索关键字
						CommonRequest.getSearchedTracks(params, new SearchTrackCallback());
					}else{
						// The device request takes the same category, page and count values as the
						// SDK request, followed by the query text.
						channelManager.getSongList(deviceInfo.UID, 2, 1, 10, content.toString());//搜索歌名
					}
					// The newest query goes to the front and the oldest falls off past six; for
					// example, with six saved entries a new query makes seven, so the last one is
					// removed and the list is six again.
					searchHistory.add(0, content.toString());
					if(searchHistory.size() > 6){
						searchHistory.remove(searchHistory.size() - 1);
					}
					SerializableDataUtil.writeSearchHistoryObject(searchHistory, deviceInfo);
				}else if (keyCode == KeyEvent.KEYCODE_DEL) {
					String content = searchEdit.getText().toString();
					if(content.length() != 0 && content.endsWith("-")){
					}
				}else if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return false;
			}
		});
	}
	
	/**
	 * Callbacks from the search history list, for removing one entry or re-running an old query.
	 */
	public SearchHistoryAdapter.SearchHistoryInterface searchHistoryListener = new SearchHistoryAdapter.SearchHistoryInterface(){
		@Override
		public void delHistory(String str) {
			// Removes the first entry equal to the string, saves the list, and hides the list and
			// its clear button once nothing is left.
			searchHistory.remove(str);
			searchHistoryAdapter.setData(searchHistory);
			SerializableDataUtil.writeSearchHistoryObject(searchHistory, deviceInfo);
			if(searchHistory.size() <= 0){
				searchHistoryListView.setVisibility(View.GONE);
				deleteHistoryView.setVisibility(View.GONE);
			}
		}

		@Override
		public void selectHistory(String str) {
			if(loadingPopup == null || !loadingPopup.isShowing()){
				showLoadingPopup();
			}
			searchEdit.setText(str);
			searchResults.clear();
			searchAdapter.setData(searchResults);
			searchListView.setVisibility(View.VISIBLE);
			searchHistoryListView.setVisibility(View.GONE);
			deleteHistoryView.setVisibility(View.GONE);
			searchBuffer.clear();
			searchText.delete(0, searchText.length());
    		searchBuffer.position(0);
			if(UbiaApplication.ISXMLYFROMNET){
				Map<String, String> params = new HashMap<String, String>();
				params.put("q", str);
				params.put("category_id",2+"" );   
				params.put("page", 1+"");
				params.put("count", 10+"");
				params.put("calc_dimension","3");
				CommonRequest.getSearchedTracks(params, new SearchTrackCallback());
			}else{
				channelManager.getSongList(deviceInfo.UID, 2, 1, 10, str);
			}
		}
	};
	/**
	 * Callbacks from the search result list, for playing a result or toggling its favorite state.
	 */
	SearchMusicAdapter.SearchMusicListener searchMusicListener = new SearchMusicAdapter.SearchMusicListener(){

		@Override
		public void playSelectMusic(DeviceInfo deviceInfo,
				DeviceMusicInfo deviceMusicInfo, List<Integer> list) {
			// Uses the activity's deviceInfo, since the parameter of the same name shadows the
			// field; the adapter supplies the list of track ids to play.
			channelManager.playSelectMusics(MusicLibraryActivity.this.deviceInfo.UID, list);
			currentMusic = deviceMusicInfo;
			currentMusicLayout.setVisibility(View.VISIBLE);
			currentMusicName.setText(currentMusic.getSongName());
			// The pause icon is set at once, and message 101 changes it again after the device
			// reports its real state.
			playStatusImage.setImageResource(R.drawable.pause);
		}

		@Override
		public void setCollectionStatus(DeviceMusicInfo deviceMusicInfo) {
			// Remembered so handler cases 3 and 4 can flip this result's favorite flag when the
			// device confirms.
			selectedSearchMusic = deviceMusicInfo;
			if(selectedSearchMusic.isCollection()){
				List<Integer> list = new ArrayList<Integer>();
				list.add(deviceMusicInfo.getTrack_id());
				channelManager.delFavoriteTrack(deviceInfo.UID, list);
			}else{
				if(deviceMusicInfo.isCan_download()){
				}
				channelManager.addFavoriteTrack(deviceInfo.UID, deviceMusicInfo.getTrack_id(),deviceMusicInfo.getSongName() , deviceMusicInfo.getDownloadedState());
			}
		}
		
	};

	/**
	 * Callbacks shared by the local, favorite and history adapters; each delete or favorite action
	 * records the track in selectedMusic before sending the request.
	 */
	private MusicAdapter.MusicInterface musicListener = new MusicAdapter.MusicInterface(){

		@Override
		public void playFavoriteMusic(DeviceInfo deviceInfo,DeviceMusicInfo deviceMusicInfo, List<Integer> list) {
			channelManager.playSelectMusics(MusicLibraryActivity.this.deviceInfo.UID, list);
			currentMusic = deviceMusicInfo;
			currentMusicLayout.setVisibility(View.VISIBLE);
			currentMusicName.setText(currentMusic.getSongName());
			playStatusImage.setImageResource(R.drawable.pause);
		}

		@Override
		public void playHistoryMusic(DeviceInfo deviceInfo,DeviceMusicInfo deviceMusicInfo) {
			// The device replays its history without a track list, and playHistoryMusicCallback
			// then asks for the current play status.
			channelManager.playHistoryMusic(MusicLibraryActivity.this.deviceInfo.UID);
			currentMusic = deviceMusicInfo;
			currentMusicLayout.setVisibility(View.VISIBLE);
			currentMusicName.setText(currentMusic.getSongName());
			playStatusImage.setImageResource(R.drawable.pause);
		}

		@Override
		public void downLoadMusic(DeviceInfo deviceInfo,
				DeviceMusicInfo music) {
			// Here the deviceInfo passed in by the adapter is used, not the field, because the
			// parameter shadows it.
			channelManager.downLoadXMLYMusic(deviceInfo.UID, music.getTrack_id());
		}
		@Override
		public void delLastTimeMusic(DeviceMusicInfo music) {
			selectedMusic = music;
			List<Integer> list = new ArrayList<Integer>();
			list.add(music.getTrack_id());
			// A successful reply posts message 1, which removes selectedMusic from the history
			// list while the history tab is selected.
			channelManager.delLastTimePlayList(deviceInfo.UID, list);
		}

		@Override
		public void delMyFavoriteMusic(DeviceMusicInfo music) {
			selectedMusic = music;
			List<Integer> list = new ArrayList<Integer>();
			list.add(selectedMusic.getTrack_id());
			// A successful reply posts message 4, which removes selectedMusic from the favorite
			// list while the favorites tab is selected.
			channelManager.delFavoriteTrack(deviceInfo.UID, list);
		}

		@Override
		public void delLocalMusic(DeviceMusicInfo music) {
			selectedMusic = music;
			// A successful reply posts message 1, which removes the track from the local list
			// while the local tab is selected.
			channelManager.delDownLoadMusic(deviceInfo.UID, selectedMusic.getTrack_id());
		}

		@Override
		public void setCollectionStatus(DeviceMusicInfo music) {
			selectedMusic = music;
			// A track already in favorites is removed and any other track is added; the reply
			// posts message 4 or 3.
			if(selectedMusic.isCollection()){
				List<Integer> list = new ArrayList<Integer>();
				list.add(music.getTrack_id());
				channelManager.delFavoriteTrack(deviceInfo.UID, list);
			}else{
				channelManager.addFavoriteTrack(deviceInfo.UID, music.getTrack_id(),music.getSongName() , music.getDownloadedState());
			}
		}
	};
	
	/**
	 * Called from each onResume to install this activity's handlers on the XiMaLaYaMusicCallback
	 * singleton; the methods left empty mean those replies are ignored on this screen.
	 */
	public void registerCallbacks(){
		XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {

			@Override
			public void setBtPlayVoiceCallback(boolean result) {
			}

			@Override
			public void setBtPlayProgressCallback(boolean result) {
			}

			@Override
			public void selectBtPlayFileCallback(boolean result) {
			}

			@Override
			public void controlMusicPlayStatusWithTimeCallback(boolean result) {
			}

			@Override
			public void controlBtPlayModeCallback(boolean result) {
			}

			@Override
			public void getCurBtPlayMusicStatusCallback(boolean result,
					DeviceBlueToothMusicInfo info) {
			}

			@Override
			public void getBtPlaySystemStatusCallback(boolean result,
					DeviceBlueToothSystemInfo info) {
			}

			@Override
			public void delHistoryMusicCallback(boolean result) {
			}

			@Override
			public void getBlueToothMusicListCallback(boolean result,
					boolean isLast, byte[] data) {
			}

			@Override
			public void setBtPlayInputModeCallback(boolean result) {
			}

			@Override
			public void setBtPlayModeCallback(boolean result) {
			}

			@Override
			public void getAlbumVoiceFileListCallback(
					boolean result, boolean isLast, byte[] data) {
			}

			
			@Override
			public void getCategoryRecommendCallback(boolean result,
					boolean isLast, byte[] data) {
				// Text chunks are appended until isLast; the last chunk posts the same
				// StringBuffer as message 4448, and that case empties it after parsing.
				if(result){
					if(isLast){
						recommendText.append(StringUtils.getStringFromByte(data));
						LogHelper.i("gugu", recommendText.toString());
						Message msg = messageHandler.obtainMessage(4448);
						msg.obj = recommendText;
						messageHandler.sendMessage(msg);
					}else{
						recommendText.append(StringUtils.getStringFromByte(data));
					}
				}
			}

			@Override
			public void addFavoriteTrackCallback(boolean result) {
				if(result){
					// Only success is reported; a failed add posts nothing.
					messageHandler.sendEmptyMessage(3);
				}
			}

			@Override
			public void downLoadXMLYMusicCallback(boolean result) {
				
			}

			@Override
			public void getMusicTagCallback(boolean result, boolean isLast,
					byte[] data) {
				
			}

			@Override
			public void getDownLoadMusicStatusCallback(
					boolean result, boolean isLast, byte[] data) {
				
			}

			@Override
			public void getHistoryPlayListCallback(boolean result, DeviceMusicInfo info, boolean isLast) {
				
			}

			@Override
			public void getDownLoadMusicListCallback(
					boolean result, boolean isLast, byte[] data) {
				// Same chunk handling as the recommend reply; case 5002 empties downloadText after
				// parsing.
				if(result){
					if(isLast){
						downloadText.append(StringUtils.getStringFromByte(data));
						LogHelper.i("downLoadMusic", downloadText.toString());
						Message msg = messageHandler.obtainMessage(5002);
						msg.obj = downloadText;
						messageHandler.sendMessage(msg);
					}else{
						downloadText.append(StringUtils.getStringFromByte(data));
					}
				}
			}

			@Override
			public void getLastTimePlayListCallback(boolean result,	boolean isLast, DeviceMusicInfo info) {
				// Tracks accumulate in historyMusics until isLast, and then that same list object
				// is posted as message 5001.
				if(result){
					if(isLast){
						Message msg = messageHandler.obtainMessage(5001);
						msg.obj = historyMusics;
						messageHandler.sendMessage(msg);
					}else{
						historyMusics.add(info);
					}
				}
				
			}

			@Override
			public void getCollectionMusicCallback(boolean result,boolean isLast, DeviceMusicInfo info) {
				// Favorites accumulate the same way and are posted as message 4449.
				if(result){
					if(isLast){
						Message msg = messageHandler.obtainMessage(4449);
						msg.obj = favoriteMusics;
						messageHandler.sendMessage(msg);
					}else{
						favoriteMusics.add(info);
					}
				}
				
			}

			@Override
			public void getMusicCategoryListCallback(boolean result, boolean isLast,
					byte[] data) {
				// Raw bytes are collected first and decoded once at the end, so a multi-byte
				// character split across chunks is not decoded in halves. For example, chunks of
				// 1000 and 400 bytes leave position at 1400, and exactly those 1400 bytes are
				// copied from index 0 and decoded.
				if(result){
					if(isLast){
						categoryBuffer.put(data);
						byte[] mCatagoryBuf = new byte[categoryBuffer.position()];
			    		categoryBuffer.position(0);
			    		categoryBuffer.get(mCatagoryBuf, 0, mCatagoryBuf.length);
						categoryText.append(StringUtils.getStringFromByte(mCatagoryBuf));
						LogHelper.i("nmnm", "mCategoryStr==>>>"+categoryText.toString());
						Message msg = messageHandler.obtainMessage(4444);
						msg.obj = categoryText;
						messageHandler.sendMessage(msg);
					}else{
						categoryBuffer.put(data);
					}
				}
			}

			@Override
			public void getMusicAlbumListCallback(boolean result, boolean isLast,
					byte[] data) {
				// Same chunk assembly as categories. Case 4446 clears albumBuffer and albumText
				// after each parse.
				if(result){
					if(isLast){
						albumBuffer.put(data);
						byte[] mAlbumBuf = new byte[albumBuffer.position()];
			    		albumBuffer.position(0);
			    		albumBuffer.get(mAlbumBuf, 0, mAlbumBuf.length);
						albumText.append(StringUtils.getStringFromByte(mAlbumBuf));
						LogHelper.i("ggg", albumText.toString());
						Message msg = messageHandler.obtainMessage(4446);
						msg.obj = albumText;
						messageHandler.sendMessage(msg);
					}else{
						albumBuffer.put(data);
					}
				}
			}

			@Override
			public void getMusicListCallback(boolean result, boolean isLast,
					byte[] data) {
				if(result){
					// A successful play request is followed by a status query, so the
					// current-track bar and play icon show what the device is actually doing.
					channelManager.getCurrentMusicPlayStatus(deviceInfo.UID);
				}
			}

			@Override
			public void playHistoryMusicCallback(boolean result) {
				if(result){
					channelManager.getCurrentMusicPlayStatus(deviceInfo.UID);
				}
			}

			@Override
			public void delFavoriteTrackCallback(boolean result) {
				// Both delete paths share message 2 for failure; a successful favorite removal
				// posts 4.
				if(result){
					messageHandler.sendEmptyMessage(4);
				}else{
					messageHandler.sendEmptyMessage(2);
				} 
			}

			@Override
			public void delLastTimePlayListCallback(boolean result) {
				if(result){
					// Deleting from history and deleting a download both post 1 on success; case 1
					// uses the tab flags to tell them apart.
					messageHandler.sendEmptyMessage(1);
				}else{
					messageHandler.sendEmptyMessage(2);
				}
			}

			@Override
			public void delDownLoadMusicCallback(boolean result) {
				if(result){
					messageHandler.sendEmptyMessage(1);
				}else{
					messageHandler.sendEmptyMessage(2);
				}
			}

			@Override
			public void getSongListCallback(boolean result, boolean isLast,
					byte[] data) {
				if(result){
					if(isLast){
						// Same assembly as the category reply, into searchBuffer, which the search
						// triggers rewind before each request.
						searchBuffer.put(data);
						byte[] mSearchMusicBuf = new byte[searchBuffer.position()];
			    		searchBuffer.position(0);
			    		searchBuffer.get(mSearchMusicBuf, 0, mSearchMusicBuf.length);
						searchText.append(StringUtils.getStringFromByte(mSearchMusicBuf));
						LogHelper.i("dede", "mSearchMusicStr===>>"+searchText.toString());
						Message msg = messageHandler.obtainMessage(5000);
						msg.obj = searchText;
						messageHandler.sendMessage(msg);
					}else{
						searchBuffer.put(data);
					}
				}
			}

			@Override
			public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo info) {
				// Only a status with a positive track length replaces currentMusic; otherwise the
				// previous track stays shown.
				if(info.getTotal_time_sec() > 0){
					currentMusic = info;
					messageHandler.sendEmptyMessage(103);
				}
				
			}

			@Override
			public void getCurrentMusicPlayStatusCallback(int result) {
				// Stored for onClick's play and pause toggle and for the album screen; message 101
				// refreshes the icon from it.
				playState = result;
				messageHandler.sendEmptyMessage(101);
			}

			@Override
			public void controlMusicPlayStatusCallback(boolean result) {
				if(result){
					// After a successful control request the status is queried again so the icon
					// follows the device; a failure shows the error toast through message 102.
					MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceInfo.UID);
				}else{
					messageHandler.sendEmptyMessage(102);
				}
			}

			@Override
			public void setMusicPlayModeCallback(boolean result) {
				
			}

			@Override
			public void searchMusicCallback(boolean result,
					boolean isLast, byte[] data) {
				// Unlike getSongListCallback this reply appends text straight to searchText
				// without going through searchBuffer, but it feeds the same message 5000.
				if(result){
					if(isLast){
						searchText.append(StringUtils.getStringFromByte(data));
						LogHelper.i("dede", searchText.toString());
						Message msg = messageHandler.obtainMessage(5000);
						msg.obj = searchText;
						messageHandler.sendMessage(msg);
					}else{
						searchText.append(StringUtils.getStringFromByte(data));
					}
				}
			}

			@Override
			public void playXMLYAlbumCallback(boolean result) {
				
			}
		});
	}
	public DeviceMusicInfo currentMusic;
	public int playState;
	/**
	 * Fills the grid with the last four collected albums, newest last first. For example, with 10
	 * albums, 10/4 = 2 > 0, so indices 9, 8, 7 and 6 are added; with 3 albums, 3/4 = 0, so all
	 * three are added.
	 */
	public void refreshRecommendFromCollection(){
		recommendAlbums.clear();
		if(collectionAlbums != null){
			if((collectionAlbums.size()/4) > 0){
				for (int i = 0; i < 4; i++) {
					recommendAlbums.add(collectionAlbums.get((collectionAlbums.size() -1) - i));
				}
			}else{
				recommendAlbums.addAll(collectionAlbums);
			}
			recommendAdapter.setData(recommendAlbums);
		}
	}
	public void refreshRandomRecommend(){
		recommendAlbums.clear();
		if(collectionAlbums != null){
			if((collectionAlbums.size()/4) > 0){
				// Picks a start in [0, size/2). For example, with 10 albums the bound is 5; a draw
				// of 3 adds indices 3, 4 and 5 and then 2, while a draw of 0 adds indices 0 to 3.
				// The highest index used is at most size/2 + 1, which stays within the list for
				// sizes of four and up.
				int radomInt = random.nextInt(collectionAlbums.size()/2);
				if(radomInt != 0){
					for (int i = 0; i < 3; i++) {
						recommendAlbums.add(collectionAlbums.get(radomInt + i));
					}
					for (int i = 0; i < 1; i++) {
						recommendAlbums.add(collectionAlbums.get(radomInt - 1));
					}
				}else{
					for (int i = 0; i < 4; i++) {
						recommendAlbums.add(collectionAlbums.get(i));
					}
				}
			}else{
				recommendAlbums.addAll(collectionAlbums);
			}
			recommendAdapter.setData(recommendAlbums);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 is the album screen opened in onItemClick; result 12 closes this screen
		// too, and any other result reloads the collection that screen may have changed and
		// refreshes the grid.
		if(requestCode == 10 && resultCode == 12){
			finish();
		}else{
			collectionAlbums = (List<XiMaLaYaAlbum>) SerializableDataUtil.readCollectionAlbumObject(deviceInfo);
			refreshRecommendFromCollection();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cur_music_rel:
			finish();
			break;
		case R.id.cur_play_status_img:
			// Without a known track the toggle does nothing but show a tip.
			if(currentMusic == null){
				showToast(R.string.no_music_tip);
				return;
			}
			// states 0, 3 and 4 show the pause icon, states 1 and 2 the play icon
			if(playState == 0 || playState == 3 || playState == 4){
				// The control value sent depends on the state group reported last: 1 for states 0,
				// 3 and 4, and 0 for states 1 and 2.
				MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceInfo.UID, 1);
			}else if(playState == 1 || playState == 2){
				MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceInfo.UID, 0);
			}
			break;
		case R.id.back:
			finish();
			break;
		// Enters search mode: hides the tab bar and every tab layout, shows the cancel button and
		// the spacers, and reloads the saved history from storage for this device.
		case R.id.search_song_edit:			
			spaceView.setVisibility(View.GONE);
			netMusicLayout.setVisibility(View.GONE);
			localMusicLayout.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			spaceView4.setVisibility(View.VISIBLE);
			spaceView2.setVisibility(View.VISIBLE);
			cancelSearchView.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
			searchHistory = (List<String>) SerializableDataUtil.readSearchHistoryObject(deviceInfo);
			if(searchHistory == null){
				searchHistory = new ArrayList<String>();
			}
			tabLayout.setVisibility(View.GONE);
			searchHistoryListView.setVisibility(View.VISIBLE);
			// The clear-history button appears only when there is history to show.
			if(searchHistory != null && searchHistory.size() > 0){
				deleteHistoryView.setVisibility(View.VISIBLE);
				searchHistoryAdapter.setData(searchHistory);
			}
			break;
		case R.id.sreach_song_cancel_tv:
			if(progressBar != null && progressBar.isShowing()){
				progressBar.dismiss();
			}
			spaceView.setVisibility(View.VISIBLE);
			spaceView4.setVisibility(View.GONE);
			spaceView2.setVisibility(View.GONE);
			// Leaving search restores whichever tab layout the flags say was selected, then clears
			// the query text.
			if(netTabSelected){
				netMusicLayout.setVisibility(View.VISIBLE);
				localMusicLayout.setVisibility(View.GONE);
				favoriteLayout.setVisibility(View.GONE);
				historyLayout.setVisibility(View.GONE);
			}else if(localTabSelected){
				netMusicLayout.setVisibility(View.GONE);
				historyLayout.setVisibility(View.GONE);
				localMusicLayout.setVisibility(View.VISIBLE);
				favoriteLayout.setVisibility(View.GONE);
			}else if(favoriteTabSelected){
				netMusicLayout.setVisibility(View.GONE);
				localMusicLayout.setVisibility(View.GONE);
				historyLayout.setVisibility(View.GONE);
				favoriteLayout.setVisibility(View.VISIBLE);
			}else if(historyTabSelected){
				netMusicLayout.setVisibility(View.GONE);
				localMusicLayout.setVisibility(View.GONE);
				favoriteLayout.setVisibility(View.GONE);
				historyLayout.setVisibility(View.VISIBLE);
			}
			searchListView.setVisibility(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);
			searchHistoryListView.setVisibility(View.GONE);
			deleteHistoryView.setVisibility(View.GONE);
			searchEdit.setText("");
			break;
		case R.id.del_history_tv:
			// Clearing saves the empty list at once, so the history stays empty after a restart.
			searchHistory.clear();
			SerializableDataUtil.writeSearchHistoryObject(searchHistory, deviceInfo);
			searchHistoryAdapter.setData(searchHistory);
			searchHistoryListView.setVisibility(View.GONE);
			deleteHistoryView.setVisibility(View.GONE);
			break;
		case R.id.net_music_tv:
			netTabSelected = true;
			localTabSelected = false;
			favoriteTabSelected = false;
			historyTabSelected = false;
			netMusicLayout.setVisibility(View.VISIBLE);
			localMusicLayout.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			netMusicLine.setVisibility(View.VISIBLE);
			localMusicLine.setVisibility(View.GONE);
			favoriteLine.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			historyLine.setVisibility(View.GONE);
			break;
		case R.id.local_music_tv:
			netTabSelected = false;
			localTabSelected = true;
			favoriteTabSelected = false;
			historyTabSelected = false;
			netMusicLayout.setVisibility(View.GONE);
			localMusicLayout.setVisibility(View.VISIBLE);
			favoriteLayout.setVisibility(View.GONE);
			netMusicLine.setVisibility(View.GONE);
			localMusicLine.setVisibility(View.VISIBLE);
			favoriteLine.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			historyLine.setVisibility(View.GONE);
			
			// The reply arrives through getDownLoadMusicListCallback as message 5002.
			channelManager.getDownLoadMusicList(deviceInfo.UID);
			break;
		case R.id.my_favorite_music_tv:
			netTabSelected = false;
			localTabSelected = false;
			favoriteTabSelected = true;
			historyTabSelected = false;
			netMusicLayout.setVisibility(View.GONE);
			localMusicLayout.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.VISIBLE);
			netMusicLine.setVisibility(View.GONE);
			localMusicLine.setVisibility(View.GONE);
			favoriteLine.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
			historyLine.setVisibility(View.GONE);
			
			// Cleared before the request because getCollectionMusicCallback appends to this list.
			favoriteMusics.clear();
			channelManager.getCollectionMusic(deviceInfo.UID);
			break;
		case R.id.history_music_tv:
			netTabSelected = false;
			localTabSelected = false;
			favoriteTabSelected = false;
			historyTabSelected = true;
			historyLayout.setVisibility(View.VISIBLE);
			historyLine.setVisibility(View.VISIBLE);
			netMusicLayout.setVisibility(View.GONE);
			localMusicLayout.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			netMusicLine.setVisibility(View.GONE);
			localMusicLine.setVisibility(View.GONE);
			favoriteLine.setVisibility(View.GONE);
			
			// Cleared for the same reason, since getLastTimePlayListCallback appends.
			historyMusics.clear();
			channelManager.getLastTimePlayList(deviceInfo.UID);
			break;
		case R.id.huan_yi_pi_tv:
			refreshRandomRecommend();
			break;
		default:
			break; 
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_ku);
		getSupportActionBar().hide();
		// Requires the "deviceInfo" extra, because every later request reads deviceInfo.UID.
		deviceInfo = (DeviceInfo) this.getIntent().getExtras().getSerializable("deviceInfo");
		random = new Random();
		// The SDK branch loads categories from CommonRequest, while the device branch uses cached
		// categories or asks the device for them; both restore the saved search history and albums
		// first.
		if(UbiaApplication.ISXMLYFROMNET){
			initXimalaya();
			searchHistory = (List<String>) SerializableDataUtil.readSearchHistoryObject(deviceInfo);
			if(searchHistory == null){
				searchHistory = new ArrayList<String>();
			}
			initViews();
			recommendAlbums = (List<XiMaLaYaAlbum>) SerializableDataUtil.readAlbumObject(deviceInfo);
			collectionAlbums = (List<XiMaLaYaAlbum>) SerializableDataUtil.readCollectionAlbumObject(deviceInfo);
			if(recommendAlbums == null){
				recommendAlbums = new ArrayList<XiMaLaYaAlbum>();
			}
			if(collectionAlbums == null){
				collectionAlbums = new ArrayList<XiMaLaYaAlbum>();
			}
			// A saved collection fills the grid right away instead of waiting for any network
			// reply.
			if(collectionAlbums.size() > 0){
				recommendAdapter.setData(collectionAlbums);
				refreshRecommendFromCollection();
			}
			Map<String, String> params = new HashMap<String,String>();
			CommonRequest.getCategories(params,new IDataCallBack() {
				@Override
				public void onSuccess(Object o) {
					handleCategories((CategoryList)o);
				}
				// Appends each SDK category as an XiMaLaYaCategory with its id cast to int, then
				// hands the whole list to the category adapter.
				public void handleCategories(CategoryList categoryList){
					 for (Category category : categoryList.getCategories()) {		             
			             XiMaLaYaCategory Xcategory = new XiMaLaYaCategory();					  
			             Xcategory.setCategory_name(category.getCategoryName());
					     Xcategory.setCat_id((int)category.getId());
					     MusicLibraryActivity.this.categories.add(Xcategory);
					  
			     	}			  
					categoryAdapter.setData(categories);
				}

				@Override
				public void onError(int code, String message) {
					System.out.println("code = ["+code+"], message = ["+message+"]");
				}
			});	
			
			
		}else{
			// The progress bar stays up until categories are shown, from the cache below or
			// through message 4444.
			progressBar = new MyProgressBar(this);
			progressBar.show();
			searchHistory = (List<String>) SerializableDataUtil.readSearchHistoryObject(deviceInfo);
			if(searchHistory == null){
				searchHistory = new ArrayList<String>();
			}
			initViews();
			categories = (List<XiMaLaYaCategory>) SerializableDataUtil.readCategoryObject(deviceInfo);
			recommendAlbums = (List<XiMaLaYaAlbum>) SerializableDataUtil.readAlbumObject(deviceInfo);
			collectionAlbums = (List<XiMaLaYaAlbum>) SerializableDataUtil.readCollectionAlbumObject(deviceInfo);
			if(categories == null){
				categories = new ArrayList<XiMaLaYaCategory>();
			}
			if(recommendAlbums == null){
				recommendAlbums = new ArrayList<XiMaLaYaAlbum>();
			}
			if(collectionAlbums == null){
				collectionAlbums = new ArrayList<XiMaLaYaAlbum>();
			}
			// Cached categories skip the device request entirely; only an empty cache leads to
			// asking the device.
			if(categories.size() > 0){
				categoryAdapter.setData(categories);
				if(collectionAlbums.size() > 0){
					refreshRecommendFromCollection();
				}
				if(progressBar != null && progressBar.isShowing()){
					progressBar.dismiss();
				}
			}else{
				if(deviceInfo != null){
					// Rewinds the buffer so the reply's chunks are written from the start.
					categoryBuffer.clear();
					categoryBuffer.position(0);
					channelManager.getMusicCategoryList(deviceInfo.UID);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the search history once more as the screen is destroyed.
		SerializableDataUtil.writeSearchHistoryObject(searchHistory, deviceInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks the device for its current state; the answer comes through
		// getCurrentMusicPlayStatusCallback and messages 101 and 103.
		MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(deviceInfo.UID);
		registerCallbacks();
	}

	/**
	 * Created with no Looper while the activity is being built, so it is bound to that thread's
	 * looper and every case below runs on the UI thread, even when the device callbacks post from
	 * another thread.
	 */
	public Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4444:
				// category list received from the device
				categories.clear();
				StringBuffer categoryJson = (StringBuffer) msg.obj;
				try {
					// The device sends a JSON array of category objects; any missing key throws
					// JSONException, which leaves the list as parsed so far and the progress bar
					// showing.
					JSONArray categoryArray = new JSONArray(categoryJson.toString());
					for (int i = 0; i < categoryArray.length(); i++) {
						JSONObject categoryObject = categoryArray.getJSONObject(i);
						int id = categoryObject.getInt("id");
						String kind = categoryObject.getString("kind");
						String category_name = categoryObject.getString("category_name");
						String cover_url_small = categoryObject.getString("cover_url_small");
						String cover_url_middle = categoryObject.getString("cover_url_middle");
						String cover_url_large = categoryObject.getString("cover_url_large");
						int order_num = categoryObject.getInt("order_num"); 
						XiMaLaYaCategory category = new XiMaLaYaCategory(id, kind, category_name, cover_url_small, cover_url_middle, cover_url_large, order_num);
						categories.add(category);
					}
					// Saved only when non-empty, so an empty reply does not overwrite the cached
					// categories.
					if(categories.size() > 0){
						categoryAdapter.setData(categories);
						SerializableDataUtil.writeCategoryObject(categories, deviceInfo);
					}
					if(progressBar != null && progressBar.isShowing()){
						progressBar.dismiss();
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4446:
				// album list of a category
				if(UbiaApplication.ISXMLYFROMNET){
					albumsFromNet = new ArrayList<Album>();
					albums.clear();
					albumsFromNet = (List<Album>) msg.obj;
					for (Album ximaAlbums : albumsFromNet) {
						XiMaLaYaAlbum album = new XiMaLaYaAlbum();
						album.setCatagory_id(ximaAlbums.getCategoryId());
						album.setPlay_count((int)ximaAlbums.getPlayCount());
						album.setAlbumID((int)ximaAlbums.getId());
						album.setAlbumName(ximaAlbums.getAlbumTitle());
						album.setCover_url_large(ximaAlbums.getCoverUrlLarge());
						albums.add(album);
			          }
					if(albums.size() > 0){
						// The albums are attached to the first category whose id matches the first
						// album's category id, so one message is taken to hold one category's
						// albums.
						for (XiMaLaYaCategory mCategory : categories) {
							if(mCategory.getCat_id() == albums.get(0).getCatagory_id()){
								mCategory.mXiMaLaYaAlbumList.clear();
								mCategory.mXiMaLaYaAlbumList.addAll(albums);
								// Cover images load on a background thread, and the category list
								// is refreshed again when they are done.
								new AlbumImageLoadTask().execute(mCategory.mXiMaLaYaAlbumList);
								break;
							}
						}
						if(categoryAdapter.mProgressBar != null &&categoryAdapter.mProgressBar.isShowing()){
							categoryAdapter.mProgressBar.dismiss();
						}
						categoryAdapter.setData(categories);
					}	
				}else{
					albums.clear();
					StringBuffer albumJson = (StringBuffer) msg.obj;
					try {
						// The device reply is a JSON object with an "albums" array.
						JSONObject albumObject = new JSONObject(albumJson.toString());
						JSONArray albumArray = albumObject.getJSONArray("albums");
						for (int i = 0; i < albumArray.length(); i++) {
							JSONObject singleAlbum = albumArray.getJSONObject(i);
							int id = singleAlbum.getInt("id");
							int category_id = singleAlbum.getInt("category_id");
							String album_title = singleAlbum.getString("album_title");
							String cover_url_large = singleAlbum.getString("cover_url_large");
							int play_count = singleAlbum.getInt("play_count");	
							XiMaLaYaAlbum album = new XiMaLaYaAlbum();
							album.setAlbumName(album_title);
							album.setCatagory_id(category_id);
							album.setCover_url_large(cover_url_large);
							album.setAlbumID(id);
							album.setPlay_count(play_count);
							albums.add(album);
						}
						if(albums.size() > 0){
							for (XiMaLaYaCategory mCategory : categories) {
								
								if(mCategory.getCat_id() == albums.get(0).getCatagory_id()){
									mCategory.mXiMaLaYaAlbumList.clear();
									mCategory.mXiMaLaYaAlbumList.addAll(albums);
									new AlbumImageLoadTask().execute(mCategory.mXiMaLaYaAlbumList);
									break;
								}
							}
							albumBuffer.clear();
							albumBuffer.position(0);
							albumText.delete(0, albumText.length());
							albumsLoaded = true;
							if(categoryAdapter.mProgressBar != null &&categoryAdapter.mProgressBar.isShowing()){
								categoryAdapter.mProgressBar.dismiss();
							}
							categoryAdapter.setData(categories);
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}
					albumBuffer.clear();
					albumBuffer.position(0);
					albumText.delete(0, albumText.length());
				}
				break;
			case 4448:
				// collected albums
				collectionAlbums.clear();
				StringBuffer recommendBuffer = (StringBuffer) msg.obj;
				try {
					// A JSON array of collected albums, with the same fields as category albums.
					JSONArray collectionArray = new JSONArray(recommendBuffer.toString());
					for (int i = 0; i < collectionArray.length(); i++) {
						
						JSONObject albumObject = (JSONObject) collectionArray.get(i);
						int id = albumObject.getInt("id");
						int category_id = albumObject.getInt("category_id");
						String album_title = albumObject.getString("album_title");
						String cover_url_large = albumObject.getString("cover_url_large");
						int play_count = albumObject.getInt("play_count");	
						
						XiMaLaYaAlbum album = new XiMaLaYaAlbum();
						album.setAlbumName(album_title);
						album.setCatagory_id(category_id);
						album.setCover_url_large(cover_url_large);
						album.setAlbumID(id);
						album.setPlay_count(play_count);
						collectionAlbums.add(album);
					}
					// recommendBuffer is the same StringBuffer as recommendText, so emptying it
					// readies that field for the next reply.
					recommendBuffer.delete(0, recommendBuffer.length());
					if(collectionAlbums.size() > 0){
						SerializableDataUtil.writeCollectionAlbumObject(collectionAlbums, deviceInfo);
					}
					// The grid shows the whole collection here, not the four-album subset the
					// refresh methods build.
					recommendAdapter.setData(collectionAlbums);
					if(progressBar != null && progressBar.isShowing()){
						progressBar.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 103:
				// current track reported by the device
				if(currentMusic != null){
					currentMusicLayout.setVisibility(View.VISIBLE);
					currentMusicName.setText(currentMusic.getSongName());
				}
				break;
			case 101:
				// play state changed
				if(playState == 0 || playState == 3 || playState == 4){
					playStatusImage.setImageResource(R.drawable.pause);
				}else if(playState == 1 || playState == 2){
					playStatusImage.setImageResource(R.drawable.play);
				}
				break;
			case 102:
				showToast(R.string.operation_error);
				break;
			case 5000:
				// search results
				searchResults.clear();
				StringBuffer searchMusicBuffer = (StringBuffer) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(searchMusicBuffer.toString());
					// The device reply is an object whose "tracks" array gives each track's id,
					// title, download flag and parent album title.
					JSONArray searchMusicArray = (JSONArray) jsonObject.get("tracks");
					for (int i = 0; i < searchMusicArray.length(); i++) {
						JSONObject musicObject = searchMusicArray.getJSONObject(i);
						int track_id = musicObject.getInt("id");
						String track_title = musicObject.getString("track_title");
						boolean can_download = musicObject.getBoolean("can_download");	
						JSONObject albumObject = musicObject.getJSONObject("subordinated_album");
						String subordinated_album = albumObject.getString("album_title");
						DeviceMusicInfo info = new DeviceMusicInfo();
						info.setAlbumName(subordinated_album);
						info.setSongName(track_title);
						info.setCan_download(can_download);
						info.setTrack_id(track_id);
						searchResults.add(info);
					}					
					
					searchAdapter.setData(searchResults);
					if(loadingPopup != null && loadingPopup.isShowing()){
						loadingPopup.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4449:
				// The same list object getCollectionMusicCallback filled.
				favoriteMusics = (List<DeviceMusicInfo>) msg.obj;
				favoriteAdapter.setData(favoriteMusics);
				break;
			case 5002:
				// downloaded music list
				localMusics.clear();
				StringBuffer downloadMusicBuffer = (StringBuffer) msg.obj;
				try {
					JSONArray downloadMusicArray = new JSONArray(downloadMusicBuffer.toString());
					for (int i = 0; i < downloadMusicArray.length(); i++) {
						JSONObject singleMusicObject = downloadMusicArray.getJSONObject(i);
						int id = singleMusicObject.getInt("id");
						String title = singleMusicObject.getString("title");
						int total_sec = singleMusicObject.getInt("total_sec");	
						int favourite = singleMusicObject.getInt("favorite");
						DeviceMusicInfo info = new DeviceMusicInfo();
						info.setSongName(title);
						info.setTrack_id(id);
						info.setTotal_time_sec(total_sec);
						// A non-zero "favorite" value marks the track as collected.
						info.setCollection(favourite != 0);
						localMusics.add(info);
					}
					localAdapter.setData(localMusics);
					downloadText.delete(0, downloadText.length());
					if(progressBar != null && progressBar.isShowing()){
						progressBar.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5001:
				// The same list object getLastTimePlayListCallback filled.
				historyMusics = (List<DeviceMusicInfo>) msg.obj;
				historyAdapter.setData(historyMusics);
				break;
			case 1:
				// local or history track deleted
				if(searchListView.isShown()){
					selectedSearchMusic.setCollection(false);
					searchAdapter.notifyDataSetChanged();
				}else{
					if(favoriteTabSelected){
						favoriteMusics.remove(selectedMusic);
						favoriteAdapter.setData(favoriteMusics);
						ToastUtils.show(MusicLibraryActivity.this, getString(R.string.del_success), Toast.LENGTH_SHORT);
					}else if(historyTabSelected){
						historyMusics.remove(selectedMusic);
						historyAdapter.setData(historyMusics);
						ToastUtils.show(MusicLibraryActivity.this, getString(R.string.del_success), Toast.LENGTH_SHORT);
					}else if(localTabSelected){
						localMusics.remove(selectedMusic);
						localAdapter.setData(localMusics);
						ToastUtils.show(MusicLibraryActivity.this, getString(R.string.del_success), Toast.LENGTH_SHORT);
					}
				}
				break;
			case 2:
				// a delete request failed
				if(!searchListView.isShown()){
					ToastUtils.show(MusicLibraryActivity.this, getString(R.string.del_error), Toast.LENGTH_SHORT);
				}
				break;
			case 3:
				// track added to favorites
				if(searchListView.isShown()){
					selectedSearchMusic.setCollection(true);
					searchAdapter.notifyDataSetChanged();
				}else{
						if(localTabSelected){
							selectedMusic.setCollection(true);
							localAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 4:
				// track removed from favorites
				if(searchListView.isShown()){
					selectedSearchMusic.setCollection(false);
					searchAdapter.notifyDataSetChanged();
				}else{
					if(localTabSelected){
						selectedMusic.setCollection(false);
						localAdapter.notifyDataSetChanged();
					}else if(favoriteTabSelected){
						favoriteMusics.remove(selectedMusic);
						favoriteAdapter.setData(favoriteMusics);
						ToastUtils.show(MusicLibraryActivity.this, getString(R.string.del_success), Toast.LENGTH_SHORT);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Items of categoryGrid come from recommendAdapter, so each one is an XiMaLaYaAlbum; the album
	 * screen gets its bitmap, the play state, the device and the current track.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		XiMaLaYaAlbum album = (XiMaLaYaAlbum) parent.getItemAtPosition(position);
		Intent intent = new Intent(this,AlbumsInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("album_img",album.mBitmap);
		bundle.putInt("playState",playState);
		bundle.putSerializable("album", album);
		bundle.putSerializable("deviceInfo", deviceInfo);
		bundle.putSerializable("DeviceMusicInfo", currentMusic);
		intent.putExtras(bundle);
		// Request code 10 ties the result to onActivityResult.
		this.startActivityForResult(intent, 10);
	}
	
	
	/**
	 * Each buffer holds 20480 bytes; a reply larger than that in total makes put throw
	 * BufferOverflowException.
	 */
	ByteBuffer categoryBuffer = ByteBuffer.allocateDirect(1024 * 20);
	ByteBuffer searchBuffer = ByteBuffer.allocateDirect(1024 * 20);
	ByteBuffer albumBuffer = ByteBuffer.allocateDirect(1024 * 20);
	/**
	 * Text assembled from reply chunks, one per reply type; each StringBuffer is sent as msg.obj
	 * and emptied by its handler case or before a new search.
	 */
	StringBuffer categoryText = new StringBuffer();
	StringBuffer albumText = new StringBuffer();
	StringBuffer recommendText = new StringBuffer();
	StringBuffer searchText = new StringBuffer();
	StringBuffer downloadText = new StringBuffer();
	boolean albumsLoaded = true;

	/**
	 * Loads each album's cover from its large cover URL on a worker thread and stores it on the
	 * album object, then refreshes the category adapter on the UI thread.
	 */
	class AlbumImageLoadTask extends AsyncTask<List<XiMaLaYaAlbum>, Integer, Void> {
        @SuppressWarnings("unchecked")
		@Override
        protected Void doInBackground(List<XiMaLaYaAlbum>... params) {
            // Works on the album list of the category itself, so the adapter sees the drawables
            // once notifyDataSetChanged runs.
            final List<XiMaLaYaAlbum> ds = params[0];
            for(int i = 0; i < ds.size();i ++){
            	XiMaLaYaAlbum album = ds.get(i);
            	album.mDrawable = ImageLoaderHelper.getInstance().loadImageFromNetwork(album.getCover_url_large());
            }
          return null;
       }   
       @Override
       protected void onPostExecute(Void result) {
           super.onPostExecute(result);
           // onPostExecute runs on the UI thread, where notifying the adapter is allowed.
           categoryAdapter.notifyDataSetChanged();
       }
	}
	
	/**
	 * Receives SDK search results, converts them to DeviceMusicInfo and shows them.
	 */
	class SearchTrackCallback implements IDataCallBack<SearchTrackList> {

		@Override
		public void onSuccess(final SearchTrackList searchTrackList) {
			// The SDK reply is handed to the UI thread before touching searchResults and the
			// views.
			MusicLibraryActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					searchResults.clear();
					for (Track track : searchTrackList.getTracks()) {
						String playPath = track.getPlayUrl64();
						// Keeps only tracks whose 64 play URL is non-empty and contains ".mp3"
						// after its first character; for example "a/b.mp3" gives index 3 and is
						// kept, while a URL without ".mp3" gives -1 and is skipped.
						if (!StringUtils.isEmpty(playPath) && playPath.indexOf(".mp3") > 0) {
							int track_id = (int)track.getDataId();
							String track_title = track.getTrackTitle();
							// Any download status above zero counts as downloadable.
							boolean can_download = track.getDownloadStatus()>0?true:false;
							String subordinated_album = track.getAlbum().getAlbumTitle();
							DeviceMusicInfo info = new DeviceMusicInfo();
							info.setAlbumName(subordinated_album);
							info.setSongName(track_title);
							info.setCan_download(can_download);
							info.setTrack_id(track_id);
							searchResults.add(info);		
						}
					}
					// Switches from the history list to the results and closes the loading popup
					// the search opened.
					searchListView.setVisibility(View.VISIBLE);
					searchHistoryListView.setVisibility(View.GONE);
					historyLayout.setVisibility(View.GONE);
					searchAdapter.setData(searchResults);
					if(loadingPopup != null && loadingPopup.isShowing()){
						loadingPopup.dismiss();
					}
				}
			});
		}

		@Override
		public void onError(int i, String s) {
		}
	}

}
