/*
 * Holds the state and helper types for a live-view screen that shows a camera's video and controls
 * music playback on the device. Click listeners send zoom requests to the video monitor and music
 * commands through MainCameraFragment.channelIpcManagement, keyed by deviceUid. A timer task
 * advances the local music position and asks the device for its status once a track reaches its
 * end. A background thread watches lastActivityTime and posts message 123 to uiHandler after a
 * minute without activity. The gesture listener starts and stops talk from taps and long presses,
 * and the comparator and adapter order and show lists.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.findcam.findcam.R;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.ByteUtil;
import com.sylato.widget.PTZCtlView;
import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class LiveViewYLianIPCActivity extends BaseActivity implements
				GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, AudioEventListener, PlaybackCallback, PlaybackStateListener,
				IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface,
				ShouldClearBuffer, AudioEncoder.AudioRecordResult, PTZCtlView.OnSizeChangeListener, PTZCtlView.TouchMoveListener {

	int pendingAction;
	private String deviceUid;
	private DeviceMusicInfo musicInfo;
	String deviceName;
	FrameLayout videoContainer;
	boolean isPlaying;
	int zoomLevel, alarmMode, environmentMode, displayMode;
	int cameraParamI;
	int cameraParamJ;
	public int videoWidth;
	public int videoHeight;
	private Handler uiHandler;
	private DeviceInfo deviceInfo;
	/**
	 * Copied into isPlaying on a long press before talk starts.
	 */
	private boolean audioPlaying;
	/**
	 * The single-tap handler reads this to choose between startTalk and stopTalk.
	 */
	private boolean talking;
	Bitmap[] bitmaps;
	boolean irEnabled;
	boolean busy;
	/**
	 * Set by IdleTimeoutThread after it posts the idle message; the thread's loop ends once this
	 * is true.
	 */
	boolean exiting;
	/**
	 * Compared with the current time by IdleTimeoutThread; an idle time over 60000 ms triggers the
	 * idle message.
	 */
	private long lastActivityTime;
	private boolean idleFlag;
	/**
	 * Cycles 0, 1, 2, 3, then back to 0 through the play-mode button; any other value makes that
	 * button send nothing.
	 */
	private int musicPlayMode;
	/**
	 * Value 0 lets MusicProgressTask advance the position; the play button sends play command 1
	 * only in states 0, 3 and 4.
	 */
	private int musicPlayState;
	/**
	 * Toggled locally by the volume button, which then redraws the sound icon; no device command
	 * is sent.
	 */
	private boolean musicMuted;

	/**
	 * 变焦事件
	 * 
	 */
	private class ZoomClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.image_control_amplification_llayout:
			case R.id.image_control_narrow_llayout:
				// Zoom applies only while the monitor exists and is visible, so taps while it is
				// hidden or null are ignored.
				if (monitor != null && monitor.getVisibility() == View.VISIBLE) {
					switch (v.getId()) {
					case R.id.image_control_amplification_llayout:
						monitor.setZoomRatio(true);
						break;
					case R.id.image_control_narrow_llayout:
						monitor.setZoomRatio(false);
						break;
					}					
				}
				break;
			default:
				break;
			}
				
		}
	}

	class SnapshotThread extends Thread {
		@Override
		public void run() {
			initMediaCodec();
			// Runs off the UI thread; the decoder is set up first, then the stored snapshot is
			// converted and the handler is told with message 1238.
			snapshotData = ByteUtil.get420(deviceInfo.getSnapshot());
			snapshotHandler.sendEmptyMessage(1238);
		}
	}

	/**
	 * 音乐播放进度计时
	 */
	class MusicProgressTask extends TimerTask {
		/**
		 * Must be assigned before the task is scheduled, because run reads it on every tick.
		 */
		LiveViewYLianIPCActivity activity;

		@Override
		public void run() {
			// Each tick adds one second while the state is 0; for example, with 180 total seconds,
			// position 179 moves to 180, and the next tick polls the device instead.
			if (activity.musicPlayState == 0 && activity.musicInfo != null) {
				if (activity.musicInfo.getCur_play_sec() < activity.musicInfo.getTotal_time_sec()) {
					activity.musicInfo.setCur_play_sec(activity.musicInfo.getCur_play_sec() + 1);
					activity.musicHandler.sendEmptyMessage(104);
					// Advancing resets the poll counter, so the 20-poll limit applies to each
					// stretch spent at the end of a track.
					if (activity.musicPollCount > 0) {
						activity.musicPollCount = 0;
					}
				} else if (activity.musicPollCount < 20) {
					// 播放到结尾后向设备查询当前播放状态
					MainCameraFragment.channelIpcManagement.getCurrentMusicPlayStatus(activity.deviceUid);
					activity.musicPollCount++;
				}
			}
		}
	}

	/**
	 * 音乐操作事件
	 *
	 */
	private class MusicClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				//音乐库
				case R.id.music_ku:
					Intent intent = new Intent(LiveViewYLianIPCActivity.this, MusicLibraryActivity.class);
					Bundle data = new Bundle();
					data.putSerializable("deviceInfo", deviceInfo);
					intent.putExtras(data);
					startActivity(intent);
					break;
				//收藏歌曲
				case R.id.music_collection_img:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						// A track already in favorites is removed with a one-element id list;
						// otherwise it is added with its id, name and download state.
						if (musicInfo.isCollection()) {
							//服务器已有收藏歌曲，就删除
							List<Integer> trackId = new ArrayList<Integer>();
							trackId.add(musicInfo.getTrack_id());

							MainCameraFragment.channelIpcManagement.delFavoriteTrack(deviceUid, trackId);
						}else {
							//服务器没有收藏歌曲，就收藏
							MainCameraFragment.channelIpcManagement.addFavoriteTrack(deviceUid, musicInfo.getTrack_id(), musicInfo.getSongName(), musicInfo.getDownloadedState());
						}

					}
					break;

				//播放、暂停音乐
				case R.id.play_pause_ok_ll:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						if (musicPlayState == 0 || musicPlayState == 3 || musicPlayState == 4) {
							MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 1);
						}else if(musicPlayState == 1) {
						} else if(musicPlayState == 2) {
						}
					}

					break;

				//切换音乐栏目
				case R.id.musci_menu:
					Intent intent1 = new Intent();
					Bundle data1 = new Bundle();
					data1.putString("dev_uid", deviceInfo.UID);
					intent1.putExtras(data1);
					intent1.setClass(LiveViewYLianIPCActivity.this, MusicPlayListActivity.class);
					startActivity(intent1);
					break;

				//播放上一首
				case R.id.play_last_ll:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 3);
					}
					break;

				//播放下一首
				case R.id.play_next_ll:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						MainCameraFragment.channelIpcManagement.controlMusicPlayStatus(deviceUid, 4);
					}
					break;

				//切换音量
				case R.id.music_voice_ll:
					musicMuted = !musicMuted;
					updateMusicSoundIcon();
					break;

				//切换播放模式
				case R.id.music_play_mode_ll:
					if (musicInfo == null) {
						showToast(R.string.no_music_tip);
					}else {
						// Only the request carrying the next mode is sent; musicPlayMode is not
						// changed here.
						if (musicPlayMode == 0) {
							MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 1);
						} else if(musicPlayMode == 1){
							MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 2);
						} else if(musicPlayMode == 2) {
							MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 3);
						}else if(musicPlayMode == 3){
							MainCameraFragment.channelIpcManagement.setMusicPlayMode(deviceUid, 0);
						}
					}

					break;
				default:
					break;
			}
		}
	}

	/**
	 * 按修改时间从新到旧排序图片
	 */
	private class ImageInfoComparator implements Comparator {
		/**
		 * Sorts newest first: with info at 100 and other at 200, the result is 1, so info goes
		 * after other. Equal times give 0, and a newer info gives -1. A null info sorts after a
		 * non-null other, and a null other always gives -1.
		 */
		public int compareByLastModified(ImageInfo info, ImageInfo other) {
			int result = -1;
			if (other != null) {
				if (info == null) {
					result = 1;
				} else if (other.lastModifed - info.lastModifed >= 0L) {
					result = other.lastModifed - info.lastModifed > 0L ? 1 : 0;
				}
			}
			return result;
		}

		@Override
		public int compare(Object o, Object o1) {
			return compareByLastModified((ImageInfo) o, (ImageInfo) o1);
		}
	}

	class IdleTimeoutThread extends Thread
	{

		LiveViewYLianIPCActivity activity;
		@Override
		public void run() {
			
			// 空闲超过一分钟时通知界面，直到 exiting 被置位
			while (true) {
				
				// Once the 60000 ms limit passes, the message is sent only if idleFlag is false,
				// and exiting is set, so the loop ends on the same pass.
				if(System.currentTimeMillis()-activity.lastActivityTime>60000L)
				{
					if(activity.idleFlag==false)
					{
						Message msg=new Message();
						msg.what=123;
						activity.uiHandler.sendMessage(msg);
						activity.idleFlag=false;
						activity.exiting = true;
					}
					// Resetting the timestamp keeps the next check from firing again straight
					// away.
					activity.lastActivityTime = System.currentTimeMillis();
				}
				
				if(activity.exiting ==true)
				{
					break;
				}
			}
			
		}
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
				
		
			// Shown on every touch down; returning false leaves the rest of the gesture to other
			// handlers.
			showToast(getString(R.string.hd_talk));

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
	
			// Talk toggles on a tap only when the device reports a nonzero duplex-support value.
			if(deviceInfo.getFgSupportAudioDuplex() != 0)
			{
				if(!talking)
				{
					startTalk();
				}
				else
				{
					stopTalk();
				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			MyCamera camera = MainCameraFragment.channelIpcManagement.getexistCamera(deviceUid);

			// A visible camera that is not live streaming while busy is set blocks talk and shows
			// the timeline-playback notice.
			if(camera != null && camera.isShowing() && ! camera.isStartLiveStream() && busy )
			{
				showToast(getString(R.string.is_timeline_playback));
			}
			else
			{
				irEnabled = true;
				isPlaying=audioPlaying;
				if (audioPlaying) {
					startTalk();
				}else {
					if (!audioPlaying) {
						if(deviceInfo.getFgSupportAudioDuplex() != 0)
						{
							showToast(R.string.SupportAudioDuplex);
						}
						startTalk();	
					}
				}
			}
	
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	private class TextListAdapter extends BaseAdapter {
		private Context context;

		private List<String> items = new ArrayList<String>();

		/**
		 * Keeps the caller's list itself, so items reflects that list.
		 */
		public TextListAdapter(Context context, List<String> aList){
			this.context = context;
			items = aList;
		}

		class ViewHolder {
			TextView title;
			TextView subtitle;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every row reports disabled, so no row can be selected or clicked.
		 */
		public boolean isEnabled(int position) {
			return false;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no view to reuse; a reused row gets its
			// holder back from the view tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.subtitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
				convertView.setTag(holder);
			}  else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the title is filled in; the string concatenation turns a null item into the
			// text "null".
			holder.title.setText(""+getItem(position));
			return convertView;
		}
	}
}
