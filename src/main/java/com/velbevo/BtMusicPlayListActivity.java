/*
 * Lists the music files on a device's Bluetooth player page by page and plays the one the user
 * taps. Requests go through MainCameraFragment.channelIpcManagement with the device UID, a page
 * index and a page size of 15, and replies arrive in chunks through getBlueToothMusicListCallback
 * on the listener registered with XiMaLaYaMusicCallback. Chunks collect in receiveBuffer until the
 * last one, then the decoded text goes to messageHandler, which parses the JSON array, appends
 * entries to musicInfoList and resets both buffers. Scrolling to the bottom while idle asks for
 * the next page, and the refresh button clears the list and starts again at page 0.
 */
package com.velbevo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.widget.MyProgressBar;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.MusicListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BtMusicPlayListActivity extends BaseActivity implements OnClickListener {

	private ImageView backImage;
	private TextView titleView;
	private LinearLayout noMusicTipsLayout;
	private RelativeLayout musicListLayout;
	private ListView musicListView;
	private ImageView refreshImage;
	private ProgressBar listProgressBar;
	private DeviceInfo deviceInfo;
	private MusicListAdapter musicAdapter;
	/**
	 * Grows by one page per reply and is cleared only by the refresh button; list clicks index
	 * into it by row position.
	 */
	private List<DeviceMusicInfo> musicInfoList=new ArrayList<DeviceMusicInfo>();// 音乐列表信息
	/**
	 * One past the index of the last visible row as computed in onScroll.
	 */
	private int lastVisiblePosition;
	private MyProgressBar loadingProgressBar;
	private final int pageSize=15;// 页条数
	/**
	 * Zero-based number of the last page requested: 0 at start and after refresh, incremented
	 * before each further page is asked for.
	 */
	private int pageIndex=0;// 页索引
	/**
	 * When not null, the parsed entry whose id equals its current index is marked as playing.
	 */
	public DeviceBlueToothMusicInfo blueToothMusicInfo;
	/**
	 * Collects the raw chunks of one list reply; a reply longer than this 20480-byte capacity
	 * makes put throw BufferOverflowException.
	 */
	ByteBuffer receiveBuffer=ByteBuffer.allocateDirect(20480);// 20K直接缓冲区
	/**
	 * Holds the decoded text of a completed reply; the same object is posted to the handler and
	 * emptied there after parsing.
	 */
	StringBuffer jsonBuffer=new StringBuffer();
	Handler messageHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by the scroll listener when the list rests at its last row: the loading bar
			// is shown first, which blocks further 404 posts until a reply dismisses it, then the
			// next page is requested.
			case 404:
				loadingProgressBar.show();
				pageIndex++;
				MainCameraFragment.channelIpcManagement.getBlueToothMusicList(deviceInfo.UID, pageIndex, pageSize);
				break;
			case 1:
				// obj is null when the request itself failed, in which case nothing is parsed and
				// only the loading bar is dismissed.
				StringBuffer buffer=(StringBuffer) msg.obj;
				if(buffer!=null){
					LogHelper.i("jujuju", buffer.toString());
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(buffer.toString());
						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject jo = (JSONObject) jsonArray.get(i);
							DeviceMusicInfo info = new DeviceMusicInfo();
							String name;
							int trackId=jo.getInt("id");
							info.setTrack_id(trackId);
							name = jo.getString("name");
							String songName="";
							int index;
							// The song name is the file name up to its last dot: "intro.mp3" gives
							// "intro", "a.b.mp3" gives "a.b", and a name without a dot leaves the
							// song name empty.
							index = name.lastIndexOf(".");
							if (index>=0){
								songName = name.substring(0, index);
							}
							info.setSongName(songName);
							if(blueToothMusicInfo!=null&&trackId==blueToothMusicInfo.getCurIndex()){
								info.isCurPlaying=true;
							}
							musicInfoList.add(info);
						}
						// The whole accumulated list is handed over again so the adapter shows the
						// new page after the earlier ones.
						musicAdapter.setMusics(musicInfoList);
						// Both buffers are reset so the next page's chunks start from empty; the
						// error path below does the same so one bad reply does not spoil the next.
						receiveBuffer.clear();
						receiveBuffer.position(0);
						jsonBuffer.delete(0, jsonBuffer.length());
					} catch (JSONException e) {
						e.printStackTrace();
						receiveBuffer.clear();
						jsonBuffer.delete(0, jsonBuffer.length());
					}

				}
				if (loadingProgressBar !=null){
					loadingProgressBar.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};
	private void initViews(){
		backImage=(ImageView) findViewById(R.id.back);
		titleView=(TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.music_play_list));
		backImage.setImageResource(R.drawable.selector_back_img);
		backImage.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);

		refreshImage = (ImageView) findViewById(R.id.right_image);
		refreshImage.setImageResource(R.drawable.selector_refresh_img);
		refreshImage.setVisibility(View.VISIBLE);
		refreshImage.setOnClickListener(this);
		noMusicTipsLayout=(LinearLayout) findViewById(R.id.ll_no_music_list_tips);
		noMusicTipsLayout.setVisibility(View.GONE);
		musicListLayout=(RelativeLayout) findViewById(R.id.music_list_rl);
		musicListLayout.setVisibility(View.VISIBLE);
		musicListView=(ListView) findViewById(R.id.music_play_list);
		loadingProgressBar = new MyProgressBar(this);
		musicListView.setOnScrollListener(new OnScrollListener() {	
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// For example, first visible row 3 with 10 rows visible gives 13.
				lastVisiblePosition=firstVisibleItem+visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断是否滚动到底部
				if (musicListView.getLastVisiblePosition() == (musicListView.getAdapter().getCount() - 1)) {
					// 当不滚动时
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						// Requests the next page only when the list is idle at its last row and no
						// load is in progress; the loading bar's visibility is the only guard.
						if (loadingProgressBar == null|| !loadingProgressBar.isShowing()) {
							messageHandler.sendEmptyMessage(404);
						}
					}
				}
			}
		});
		listProgressBar=(ProgressBar) findViewById(R.id.ListprogressBar);
		listProgressBar.setVisibility(View.GONE);
		// deviceInfo must already have been read from the intent, which is why onCreate reads it
		// before calling initViews.
		musicAdapter = new MusicListAdapter(this, deviceInfo.UID);
		musicAdapter.setHideDelete(true);
		musicListView.setAdapter(musicAdapter);
		musicListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,
									int position, long id) {

				// Plays the tapped track by its device-side id, not by its list position.
				DeviceMusicInfo deviceMusicInfo = musicInfoList.get(position);
				MainCameraFragment.channelIpcManagement.selectBtPlayFile(deviceInfo.UID,deviceMusicInfo.getTrack_id());
			}
		});
	}
	/**
	 * Installs this screen's listener on the shared XiMaLaYaMusicCallback; only the Bluetooth
	 * music list callback acts, every other method is left empty.
	 */
	public void registerMusicCallback(){
		XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {
			@Override
			public void setMusicPlayModeCallback(boolean isSuccess) {

			}

			@Override
			public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo musicinfo) {
			}

			@Override
			public void getMusicTagCallback(boolean isSuccess0, boolean bOK, byte[] result) {

			}

			@Override
			public void getMusicListCallback(boolean isSuccess0, boolean bOK, byte[] result) {

			}

			@Override
			public void getSongListCallback(boolean isSuccess0, boolean bOK, byte[] result) {

			}

			@Override
			public void getCategoryRecommendCallback(boolean isSuccess0, boolean bOK, byte[] result) {

			}

			@Override
			public void searchMusicCallback(boolean isSuccess0, boolean bOK, byte[] result) {

			}

			@Override
			public void getCollectionMusicCallback(boolean isSuccess, boolean isLastData, DeviceMusicInfo media) {

			}

			@Override
			public void getCurrentMusicPlayStatusCallback(int isPlay) {

			}

			@Override
			public void getMusicCategoryListCallback(boolean isSuccess0, boolean bOK,byte[] result) {

			}

			@Override
			public void addFavoriteTrackCallback(boolean isSuccess) {
			}

			@Override
			public void delFavoriteTrackCallback(boolean isSuccess) {

			}

			@Override
			public void controlMusicPlayStatusCallback(boolean isSuccess) {

			}

			@Override
			public void playHistoryMusicCallback(boolean isSuccess) {
			}

			@Override
			public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess) {

			}

			@Override
			public void getMusicAlbumListCallback(boolean isSuccess0, boolean bOK, byte[] result) {

			}

			@Override
			public void getHistoryPlayListCallback(boolean isSuccess, DeviceMusicInfo musicInfo,
												   boolean bIsLastData) {

			}

			@Override
			public void getDownLoadMusicListCallback(boolean isSuccess0, boolean bOK, byte[] result) {

			}

			@Override
			public void downLoadXMLYMusicCallback(boolean isSuccess) {

			}

			@Override
			public void getDownLoadMusicStatusCallback(boolean isSuccess0, boolean bOK,
													   byte[] result) {

			}

			@Override
			public void delDownLoadMusicCallback(boolean isSuccess) {

			}

			@Override
			public void getLastTimePlayListCallback(boolean isSuccess, boolean bIsLastData,
													DeviceMusicInfo musicInfo) {

			}

			@Override
			public void playXMLYAlbumCallback(boolean isSuccess) {

			}

			@Override
			public void delLastTimePlayListCallback(boolean isSuccess) {

			}

			@Override
			public void delHistoryMusicCallback(boolean isSuccess) {

			}

			@Override
			public void getAlbumVoiceFileListCallback(boolean isSuccess0, boolean bOK,
													  byte[] result) {

			}

			@Override
			public void getBlueToothMusicListCallback(boolean isSuccess0, boolean bOK,
													  byte[] result) {
				// Three cases: a failed request posts code 1 with no obj; a successful chunk that
				// is not the last (bOK false) is only appended to receiveBuffer; the last chunk
				// (bOK true) is appended, then everything received is copied out, decoded and
				// posted.
				if (isSuccess0){
					if (bOK){
						receiveBuffer.put(result);
						// After the put, the position equals the total bytes received, so chunks
						// of 8000 and 3000 bytes give an 11000-byte array read from index 0.
						byte[] buffer=new byte[receiveBuffer.position()];
						receiveBuffer.position(0);
						receiveBuffer.get(buffer, 0, buffer.length);
						jsonBuffer.append(StringUtils.getStringFromByte(buffer));
						LogHelper.i("ggg", jsonBuffer.toString());
						Message msg = messageHandler.obtainMessage(1);
						// The shared jsonBuffer itself is posted, not a copy; the handler clears
						// it after parsing on the main thread.
						msg.obj = jsonBuffer;
						messageHandler.sendMessage(msg);
					}else{
						receiveBuffer.put(result);


					}
				}else{
					messageHandler.sendEmptyMessage(1);
				}

			}

			@Override
			public void getCurBtPlayMusicStatusCallback(boolean isSuccess,DeviceBlueToothMusicInfo musicInfo) {

			}

			@Override
			public void controlBtPlayModeCallback(boolean isSuccess) {

			}

			@Override
			public void setBtPlayInputModeCallback(boolean isSuccess) {

			}

			@Override
			public void setBtPlayModeCallback(boolean isSuccess) {

			}

			@Override
			public void selectBtPlayFileCallback(boolean isSuccess) {

			}

			@Override
			public void getBtPlaySystemStatusCallback(boolean isSuccess,DeviceBlueToothSystemInfo btinfo) {

			}

			@Override
			public void setBtPlayProgressCallback(boolean isSuccess) {

			}

			@Override
			public void setBtPlayVoiceCallback(boolean isSuccess) {

			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image:
			// Refresh restarts paging: the list and adapter are emptied and page 0 is requested
			// again.
			musicInfoList.clear();
			musicAdapter.setMusics(musicInfoList);
			pageIndex = 0;
			MainCameraFragment.channelIpcManagement.getBlueToothMusicList(deviceInfo.UID, pageIndex, pageSize);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		
		setContentView(R.layout.activity_music_play_list);
		// Read before initViews, which builds the adapter from deviceInfo.UID, and before the
		// first request, which also needs the UID.
		deviceInfo=(DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		// Registered before the first page request so the reply reaches this screen's listener.
		registerMusicCallback();
		MainCameraFragment.channelIpcManagement.getBlueToothMusicList(deviceInfo.UID, pageIndex, pageSize);
		initViews();
	}
	protected void onResume() {
		super.onResume();
		// Registered again on every resume so this screen's listener is the one installed on the
		// shared callback whenever it returns to the front.
		registerMusicCallback();
	}

}
