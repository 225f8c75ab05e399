/*
 * Shows a device's music tracks, one row per track, with name, singer, favourite and download
 * icons and an optional delete button. setMusics replaces the adapter's own list. getView binds
 * each row and wires its three buttons to requests sent through
 * MainCameraFragment.channelIpcManagement for the uid given at construction. The buttons do not
 * change the row themselves: the icons follow the track's favourite and download state the next
 * time data is set and rows are rebound.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import com.sylato.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表适配器
 *
 */
public class MusicListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; setMusics copies into it rather than keeping the caller's list.
     */
    private List<DeviceMusicInfo> musics = new ArrayList<>();
    private Context context;
    private String uid;
    private boolean hideDelete;
   
    public MusicListAdapter(Context context, String uid){
        this.context = context;
        this.uid = uid;
    }

    public void setMusics(List<DeviceMusicInfo> musics) {
    	// The argument must not be null, since addAll throws on null; clearing first makes this a
    	// full replacement.
    	this.musics.clear();
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

	/**
	 * Not followed by a redraw, so it applies to rows bound afterwards; only hiding is applied, as
	 * getView has no branch that shows the button again.
	 */
	public void setHideDelete(boolean hideDelete) {
		this.hideDelete = hideDelete;
	}



	@Override
	public int getCount() {
		return musics.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicHolder holder = null;
		if (convertView == null) {
			holder = new MusicHolder();
			convertView = View.inflate(context, R.layout.music_list_item, null);
			holder.songName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.song_name_tv);
			holder.singerName = (TextView) convertView.findViewById(R.id.singer_name_tv);
			holder.collectionBtn = (ImageView) convertView.findViewById(R.id.collection_music_img);
			holder.downloadBtn = (ImageView) convertView.findViewById(R.id.download_music_img);
			holder.deleteBtn = (ImageView) convertView.findViewById(R.id.del_music_img);
			convertView.setTag(holder);
		}else{
			holder = (MusicHolder) convertView.getTag();
		}
		// Final so the click listeners below capture this row's track; each rebind installs new
		// listeners for the new track.
		final DeviceMusicInfo musicInfo = musics.get(position);
		if(hideDelete){
			 holder.deleteBtn.setVisibility(View.GONE);
		}
		holder.songName.setText(musicInfo.getSongName());
		// An empty singer name skips the text, so no bare " - " is shown.
		if(!"".equals(musicInfo.getSingerName())){//歌手名为空时不拼接
			holder.singerName.setText(" - "+musicInfo.getSingerName());
		}
		if(musicInfo.isCollection()){
			holder.collectionBtn.setImageResource(R.drawable.music_details_love_press);
		}else{
			holder.collectionBtn.setImageResource(R.drawable.music_details_love);
		}
		// States 0 and 2 show the download icon, and states 1 and 4 the done icon; any other value
		// leaves the icon as it was.
		if(musicInfo.getDownloadedState() == 0){
			holder.downloadBtn.setImageResource(R.drawable.music_details_download);
		}else if(musicInfo.getDownloadedState()==2){
			holder.downloadBtn.setImageResource(R.drawable.music_details_download);
		}else if(musicInfo.getDownloadedState() == 1 || musicInfo.getDownloadedState()==4){
			holder.downloadBtn.setImageResource(R.drawable.add_tbn_edit_yes);
		}
		holder.collectionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal takes a list of ids, here holding just this track's id.
				if(musicInfo.isCollection()){
                    List<Integer> idList = new ArrayList<>();
                    idList.add(musicInfo.getTrack_id());
                    MainCameraFragment.channelIpcManagement.delFavoriteTrack(uid,idList);
				}else{
                    MainCameraFragment.channelIpcManagement.addFavoriteTrack(uid,musicInfo.getTrack_id(),musicInfo.getSongName(),musicInfo.getDownloadedState());
                }
			}
		});
		holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only states 0 and 3 start a download; state 2 only shows a toast, and other
				// states do nothing.
				if(musicInfo.getDownloadedState() == 0 || musicInfo.getDownloadedState() == 3){
                    MainCameraFragment.channelIpcManagement.downLoadXMLYMusic(uid,musicInfo.getTrack_id());
				}else if(musicInfo.getDownloadedState() == 2){
					ToastUtils.showShort(context,R.string.downloading_name);
				}
			}
		});
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                MainCameraFragment.channelIpcManagement.delHistoryMusic(uid,musicInfo.getTrack_id());
			}
		});
		return convertView;
	}
	private class MusicHolder {
		AlwaysMarqueeTextView songName;
		TextView singerName;
		ImageView collectionBtn;
		ImageView downloadBtn;
		ImageView deleteBtn;
	}
}
