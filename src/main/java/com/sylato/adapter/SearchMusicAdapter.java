/*
 * Lists music tracks found for one camera device, each row showing the song name, the album, a
 * favourite icon and a download icon. setData replaces the track list. getView binds each
 * DeviceMusicInfo and installs three click handlers that look the track up again by position when
 * tapped. Favourite and play taps go to the SearchMusicListener. The download tap calls
 * MainCameraFragment.channelIpcManagement directly with the device UID and track id, so that
 * static field must be set before a download is tapped.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import com.sylato.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicAdapter extends BaseAdapter{
	
	Context mContext;
	/**
	 * The device's UID is sent with download requests, and the device itself is passed to
	 * playSelectMusic.
	 */
	DeviceInfo mDevice;
	List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<DeviceMusicInfo>();
	SearchMusicListener mSearchMusicListener;
	/**
	 * setCollectionStatus receives the tapped track for favouriting. playSelectMusic receives the
	 * device, the track and a list of track ids.
	 */
	public interface SearchMusicListener{
		public void setCollectionStatus(DeviceMusicInfo deviceMusicInfo); 
		public void playSelectMusic (DeviceInfo mDevice,DeviceMusicInfo deviceMusicInfo,List<Integer> trackList);
	}
	
	public SearchMusicAdapter(Context context,DeviceInfo device,SearchMusicListener mSearchMusicListener) {
		this.mContext = context;
		this.mDevice = device;
		this.mSearchMusicListener = mSearchMusicListener;

	}
	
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
		
		ViewHolder holder =null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_search_music, null);
			// The holder field album_name_tv is bound to the music_name_tv view and shows the song
			// name, not the album.
			holder.album_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.music_name_tv);
			holder.singer_name_tv = (TextView) convertView.findViewById(R.id.singer_name_tv);
			holder.collection_img = (ImageView) convertView.findViewById(R.id.collection_img);
			holder.down_load_img = (ImageView) convertView.findViewById(R.id.down_load_img);

			
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
		
		
		holder.album_name_tv.setText(mDeviceMusicInfo.getSongName());
		// The second line shows the album name in 《》 brackets followed by two spaces; for example,
		// album Hits gives 《Hits》 and two spaces.
		holder.singer_name_tv.setText("《"+mDeviceMusicInfo.getAlbumName()+"》"+"  ");
		
		if(mDeviceMusicInfo.isCollection()) holder.collection_img.setImageResource(R.drawable.music_details_love_press);
		else holder.collection_img.setImageResource(R.drawable.music_details_love);
		
		// Chooses the download icon by state: 0 and 2 show the download icon, and 1 and 4 show the
		// done icon. Any other state sets no image here.
		if(mDeviceMusicInfo.getDownloadedState() == 0) holder.down_load_img.setImageResource(R.drawable.music_details_download);
		else if(mDeviceMusicInfo.getDownloadedState() == 2) holder.down_load_img.setImageResource(R.drawable.music_details_download);
		else if(mDeviceMusicInfo.getDownloadedState() == 1||mDeviceMusicInfo.getDownloadedState() == 4) holder.down_load_img.setImageResource(R.drawable.add_tbn_edit_yes);

		holder.collection_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
				
				if(mSearchMusicListener!=null)
					mSearchMusicListener.setCollectionStatus(mDeviceMusicInfo);
				
			}
		});
		
		holder.down_load_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
				// Only states 0 and 3 start a download. State 2 shows a downloading toast, and
				// other states ignore the tap.
				if(mDeviceMusicInfo.getDownloadedState() == 0||mDeviceMusicInfo.getDownloadedState() == 3){
					MainCameraFragment.channelIpcManagement.downLoadXMLYMusic(mDevice.UID, mDeviceMusicInfo.getTrack_id());
				}else if(mDeviceMusicInfo.getDownloadedState() == 2){
					ToastUtils.showShort(mContext, R.string.downloading_name);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
				
				// Wraps the single tapped track id in a new list, so playback is requested for
				// just that track; for example, track id 57 gives [57].
				List<Integer> trackList = new ArrayList<Integer>();
				trackList.add(mDeviceMusicInfo.getTrack_id());
				if(mSearchMusicListener!=null)
					mSearchMusicListener.playSelectMusic(mDevice,mDeviceMusicInfo,trackList);
				
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{

		AlwaysMarqueeTextView album_name_tv;
		TextView singer_name_tv;
		ImageView collection_img;
		ImageView down_load_img;
	}
	

	/**
	 * Replaces rather than appends: the caller's list is copied into the adapter's own list before
	 * the redraw.
	 */
	public void setData(List<DeviceMusicInfo> DeviceMusicInfoList) {
		mDeviceMusicInfoList.clear();
		mDeviceMusicInfoList.addAll(DeviceMusicInfoList);
		notifyDataSetChanged();
		
		
	}


}
