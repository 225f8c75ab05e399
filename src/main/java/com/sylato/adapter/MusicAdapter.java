/*
 * Shows a device's music tracks with a name, a favorite heart, a download icon and a delete
 * button, and passes taps to a MusicInterface listener. Three flags set by the owner (history,
 * local, favorite) choose which icons show and which delete call runs. Tapping the row asks the
 * listener to play that one track. The download icon starts a download through
 * MainCameraFragment's static channel manager, and the heart responds only in local mode.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import com.sylato.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {
	Context mContext;
	DeviceInfo mDevice;
	/** 是否是历史音乐的adapter */
	boolean isHistoryMusic = false;
	/**
	 * Marks the adapter as listing favorite tracks; both side icons are hidden in this mode.
	 */
	boolean isFavorite = false;
	/** 是否是本地音乐的adapter */
	private boolean isLocalMusic = false;
	List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<DeviceMusicInfo>();

	public MusicAdapter(Context context, DeviceInfo device,
			MusicInterface musicInterface) {
		mContext = context;
		mDevice = device;
		mMusicListener = musicInterface;
	}

	/**
	 * May be null; each callback checks for that and then does nothing.
	 */
	private MusicInterface mMusicListener;

	@Override
	public int getCount() {
		return mDeviceMusicInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDeviceMusicInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_collection_music,
					null);
			mViewHolder.collection_music_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.collection_music_name_tv);
			mViewHolder.collection_music_del_img = (ImageView) convertView
					.findViewById(R.id.collection_music_del_img);
			mViewHolder.collection_music_img = (ImageView) convertView.findViewById(R.id.collection_music_img);
			mViewHolder.download_music_img = (ImageView) convertView.findViewById(R.id.download_music_img);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		DeviceMusicInfo deviceMusicInfo = mDeviceMusicInfoList.get(position);

		// Both branches set the image, so a recycled row never keeps the heart of its previous
		// track.
		if (deviceMusicInfo.isCollection()) {
			mViewHolder.collection_music_img.setImageResource(R.drawable.music_details_love_press);
		}else{
			mViewHolder.collection_music_img.setImageResource(R.drawable.music_details_love);
		}
		// Checked as history, then local, then favorite. When no flag is set, visibility stays as
		// the layout or the recycled row had it.
		if (isHistoryMusic) {
			mViewHolder.download_music_img.setVisibility(View.GONE);
			mViewHolder.collection_music_img.setVisibility(View.GONE);
		} else if (isLocalMusic) {
			mViewHolder.download_music_img.setVisibility(View.GONE);
			mViewHolder.collection_music_img.setVisibility(View.VISIBLE);
		}else if (isFavorite) {
			mViewHolder.download_music_img.setVisibility(View.GONE);
			mViewHolder.collection_music_img.setVisibility(View.GONE);
		}

		// States 0 and 2 share the download icon, and 1 or 4 show the done icon. Any other state,
		// such as 3, keeps the image the row already had.
		if (deviceMusicInfo.getDownloadedState() == 0) {
			mViewHolder.download_music_img
					.setImageResource(R.drawable.music_details_download);
		} else if (deviceMusicInfo.getDownloadedState() == 2) {
			// 下载中
			mViewHolder.download_music_img
			.setImageResource(R.drawable.music_details_download);
		} else if (deviceMusicInfo.getDownloadedState() == 1
				|| deviceMusicInfo.getDownloadedState() == 4) {
			mViewHolder.download_music_img
					.setImageResource(R.drawable.add_tbn_edit_yes);
		}
		mViewHolder.collection_music_name_tv.setText(deviceMusicInfo
				.getSongName());
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each listener reads the item again at the captured position when clicked, so it
				// acts on whatever sits at that index at click time.
				DeviceMusicInfo curDeviceMusicInfo = mDeviceMusicInfoList
						.get(position);
				// The listener takes a list of ids, here holding only this track.
				List<Integer> track_ids = new ArrayList<Integer>();
				int track_id = curDeviceMusicInfo.getTrack_id();
				track_ids.add(track_id);
				if (mMusicListener != null) {
					mMusicListener.playFavoriteMusic(mDevice,
							curDeviceMusicInfo, track_ids);
				}
			}
		});

		mViewHolder.collection_music_del_img
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						DeviceMusicInfo curDeviceMusicInfo = mDeviceMusicInfoList
								.get(position);
						List<Integer> track_ids = new ArrayList<Integer>();
						int track_id = curDeviceMusicInfo.getTrack_id();
						track_ids.add(track_id);
						if (mMusicListener != null) {
							// Checked as history, then favorite, then local, unlike the icon order
							// above. So with both favorite and local set, the local icons show but
							// the favorite delete call runs.
							if (isHistoryMusic) {
								mMusicListener
										.delLastTimeMusic(curDeviceMusicInfo);
							}else if(isFavorite){
								mMusicListener.delMyFavoriteMusic(curDeviceMusicInfo);
							} else if (isLocalMusic) {
								mMusicListener.delLocalMusic(curDeviceMusicInfo);
							}
						}
					}
				});

		mViewHolder.download_music_img
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						DeviceMusicInfo curDeviceMusicInfo = mDeviceMusicInfoList
								.get(position);
						// States 0 and 3 start a download of this track on mDevice, which must be
						// non-null because its UID is read. State 2 only shows a toast, and any
						// other state does nothing.
						if (curDeviceMusicInfo.getDownloadedState() == 0
								|| curDeviceMusicInfo.getDownloadedState() == 3) {
							//下载
							MainCameraFragment.channelIpcManagement
									.downLoadXMLYMusic(
											mDevice.UID,
											curDeviceMusicInfo
													.getTrack_id());
						}else if(curDeviceMusicInfo.getDownloadedState() == 2){
							ToastUtils.showShort(mContext, R.string.downloading_name);
						}
					}
				});

		mViewHolder.collection_music_img
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Outside local mode a tap on the heart is ignored.
						if (isLocalMusic) {
							DeviceMusicInfo curDeviceMusicInfo = mDeviceMusicInfoList
									.get(position);
							if (mMusicListener != null) {
								mMusicListener.setCollectionStatus(curDeviceMusicInfo);
							}
						}
					}
				});
		return convertView;
	}

	public void setData(List<DeviceMusicInfo> list) {
		this.mDeviceMusicInfoList.clear();
		this.mDeviceMusicInfoList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * These setters do not notify the list, so call them before setData or a redraw for the change
	 * to show.
	 */
	public void isHistoryMusic(boolean isHistoryMusic) {
		this.isHistoryMusic = isHistoryMusic;
	}

	public void isLocalMusic(boolean isLocalMusic) {
		this.isLocalMusic = isLocalMusic;
	}
	
	public void isMyFavoriteAdapter(boolean isFavoriteAdapter) {
		this.isFavorite = isFavoriteAdapter;
	}

	class ViewHolder { 
		AlwaysMarqueeTextView collection_music_name_tv;
		ImageView collection_music_del_img;
		ImageView download_music_img;
		ImageView collection_music_img;
	}

	public void setListener(MusicInterface musicInterface) {
		this.mMusicListener = musicInterface;
	}

	public interface MusicInterface {
		void playFavoriteMusic(DeviceInfo curDevice,
				DeviceMusicInfo curMusicInfo, List<Integer> track_ids);

		void delLastTimeMusic(DeviceMusicInfo curDeviceMusicInfo);

		void downLoadMusic(DeviceInfo device,
				DeviceMusicInfo curDeviceMusicInfo);

		void setCollectionStatus(DeviceMusicInfo curDeviceMusicInfo);
		
		public void delMyFavoriteMusic(DeviceMusicInfo deviceMusicInfo);
		
		public void delLocalMusic(DeviceMusicInfo curDeviceMusicInfo);

		public void playHistoryMusic(DeviceInfo mCurDevice,
				DeviceMusicInfo curDeviceMusicInfo);

		
	}
}
