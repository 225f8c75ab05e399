/*
 * Shows albums as rows of a cover image and a name, loading covers in the background with
 * Universal Image Loader. setData replaces the list and triggers a redraw. Each bound row starts a
 * cover load, and the finished bitmap is kept on the album object.
 */
package com.sylato.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylato.bean.XiMaLaYaAlbum;

import java.util.ArrayList;
import java.util.List;

public class MusicLibYouLikeAdapter extends BaseAdapter {
	private int page;
	private int viewHeight;
	Context mContext;
	List<XiMaLaYaAlbum> mXiMaLaYaCategoryList = new ArrayList<XiMaLaYaAlbum>();
	DisplayImageOptions mDisplayImageOptions;

	public MusicLibYouLikeAdapter(Context context, int windowWidth,
			int windowHeight) {
	}
	
	/**
	 * Covers use a transparent image while loading, for an empty URL and on failure. They are
	 * cached in memory and on disk, stretched to the view size, and decoded as RGB_565, which
	 * takes 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	public MusicLibYouLikeAdapter(Context context) {
		mContext = context;
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tran).showImageForEmptyUri(R.drawable.tran)
				.showImageOnFail(R.drawable.tran).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return mXiMaLaYaCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mXiMaLaYaCategoryList.get(position);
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
			convertView = View.inflate(mContext,
					R.layout.item_category_like, null);
			mViewHolder.cateGoryName = (TextView) convertView
					.findViewById(R.id.category_name_tv);
			mViewHolder.img = (ImageView) convertView
					.findViewById(R.id.category_img);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final XiMaLaYaAlbum mXiMaLaYaAlbum = mXiMaLaYaCategoryList
				.get(position);
		// displayImage runs on every bind, so a recycled ImageView is pointed at this album's URL
		// and shows the placeholder until that cover loads.
		ImageLoader.getInstance().displayImage(
				mXiMaLaYaAlbum.getCover_url_large(), mViewHolder.img,
				mDisplayImageOptions, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(final String imageUri,
							final View loadedView, final Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, loadedView, loadedImage);
						// The decoded bitmap is kept on the album object, where it outlives this
						// row.
						mXiMaLaYaAlbum.mBitmap = loadedImage;
					}
				});

		mViewHolder.cateGoryName.setText(mXiMaLaYaAlbum.getAlbumName());

		return convertView;
	}

	/**
	 * The parameter shadows the field, so this. selects the adapter's own list. The caller's items
	 * are copied in, and the caller's list itself is not kept.
	 */
	public void setData(List<XiMaLaYaAlbum> mXiMaLaYaCategoryList) {
		this.mXiMaLaYaCategoryList.clear();
		this.mXiMaLaYaCategoryList.addAll(mXiMaLaYaCategoryList);
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView cateGoryName;
		ImageView img;
	}
}
