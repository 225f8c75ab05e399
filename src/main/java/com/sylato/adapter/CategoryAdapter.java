/*
 * Lists music categories as rows, each holding a nested album list that shows only while the
 * category is open. The Context is cast to MusicLibraryActivity, whose currentMusic, playState,
 * channelManager and messageHandler the rows use, so the adapter only works inside that activity.
 * Tapping a row flips its open state. If it has no albums yet, a progress bar appears and albums
 * are requested either from the device through channelManager or from the network through
 * CommonRequest. The network result goes to the activity's message handler, not to this adapter.
 */
package com.sylato.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.XiMaLaYaCategory;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.ScrollViewOfListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.velbevo.MusicLibraryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CategoryAdapter extends BaseAdapter {
	/**
	 * Passed as the last argument of getMusicAlbumList when albums are fetched through the device.
	 */
	private final int ACTEGORY_GETSIZE = 5;
	public MyProgressBar mProgressBar;
	List<XiMaLaYaCategory> mCategoryList = new ArrayList<XiMaLaYaCategory>();
	Context mContext;
	DeviceInfo mDevice;
	/**
	 * Tied to the thread that builds the adapter and used only to dismiss the progress bar after a
	 * delay.
	 */
	Handler mHandler = new Handler();
	public XiMaLaYaCategory mCurXiMaLaYaCategory;

	public CategoryAdapter(Context context, DeviceInfo device) {
		mContext = context;
		mDevice = device;

	}

	@Override
	public int getCount() {
		return mCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_category, null);
			mViewHolder.cateGoryName = (TextView) convertView
					.findViewById(R.id.category_name_tv);
			mViewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			mViewHolder.albums_listview = (ScrollViewOfListView) convertView
					.findViewById(R.id.albums_listview);
			mViewHolder.albums_ll = (LinearLayout) convertView
					.findViewById(R.id.albums_ll);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// A new AlbumsAdapter is built on every bind, so the nested list is refilled from
		// category.mXiMaLaYaAlbumList each time the row is drawn.
		final AlbumsAdapter mAlbumsAdapter = new AlbumsAdapter(mContext,
				mDevice, ((MusicLibraryActivity) mContext).currentMusic,
				((MusicLibraryActivity) mContext).playState);

		mViewHolder.albums_listview.setAdapter(mAlbumsAdapter); 

		final XiMaLaYaCategory category = mCategoryList.get(position);
		if (category.mXiMaLaYaAlbumList != null) {
			mAlbumsAdapter.setData(category.mXiMaLaYaAlbumList);
		}

		mViewHolder.cateGoryName.setText(category.getCategory_name());
		if (category.isOpen) {
			mViewHolder.albums_listview.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.albums_listview.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The flag flips before any fetch, so a category still loading is already marked
				// open and shows its albums once they are set and the list redraws.
				category.isOpen = !category.isOpen;
				if (category.mXiMaLaYaAlbumList == null
						|| category.mXiMaLaYaAlbumList.size() == 0) {
					// 弹出加载中
					if (mProgressBar == null || !mProgressBar.isShowing()) {
						mProgressBar = new MyProgressBar(mContext);
						mProgressBar.show();
						// The bar is dismissed after 3000 ms whatever happens to the request.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								mProgressBar.dismiss();
							}
						}, 3000);

						if (!UbiaApplication.ISXMLYFROMNET) {
							if (mDevice != null) {
								Random rand = new Random();
								// random is from 0 to 9 inclusive and is passed along with the
								// category id, an empty string and 3.
								int random = rand.nextInt(10);
								((MusicLibraryActivity) mContext)
										.channelManager
										.getMusicAlbumList(mDevice.UID,
												category.getCat_id(), "", 3,
												random, ACTEGORY_GETSIZE);
							}
						} else {
							Map<String, String> map = new HashMap<String, String>();
							map.put("category_id",
									category.getCat_id() + "");
							map.put("calc_dimension", 1 + "");
							CommonRequest.getAlbumList(map,
									new IDataCallBack<AlbumList>() {

										@Override
										public void onSuccess(AlbumList data) {
											// The albums are posted as message 4446 to the
											// activity's handler, which decides what happens next.
											Message mMessage = ((MusicLibraryActivity) mContext).messageHandler
													.obtainMessage(4446);
											mMessage.obj = data.getAlbums();
											((MusicLibraryActivity) mContext).messageHandler
													.sendMessage(mMessage);
										}

										@Override
										public void onError(int code,
												String message) {
											System.out.println("code = ["
													+ code + "], message = ["
													+ message + "]");
										}
									});
						}
					}
				} else {
					// With albums already loaded, only the nested list's visibility changes, so a
					// redraw is enough.
					CategoryAdapter.this.notifyDataSetChanged();
				}

			}
		});
		return convertView;
	}

	public void setData(List<XiMaLaYaCategory> categoryList) {
		mCategoryList.clear();
		mCategoryList.addAll(categoryList);
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView cateGoryName;
		ImageView img;
		LinearLayout albums_ll;
		ListView albums_listview;
	}

}
