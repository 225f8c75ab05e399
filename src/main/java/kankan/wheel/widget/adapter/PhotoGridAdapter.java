/*
 * Fills a photo grid from a list of ImageInfo. Video recordings get a thumbnail from a background
 * ThumbnailTask, while other images are loaded by Universal Image Loader and fade in on first
 * display. deviceInfo.isNvrHost, together with whether the context is a
 * PhotoForSingleDeviceActivity, picks which static selection list drives the delete badge and the
 * tap behavior. Outside edit mode a tap opens the image viewer or the recording; in edit mode it
 * toggles the item in that list. After every tap, an empty message with refreshCode is sent to the
 * supplied handler.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.findcam.findcam.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylato.PhotoViewActivity;
import com.sylato.ShowIPCPhotoActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.PhotoGridFragment;
import com.sylato.util.AndroidFileUtil;
import com.velbevo.PhotoForSingleDeviceActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ImageInfo> imageList;
	/**
	 * What-code of the empty message sent to handler after every cell click.
	 */
	private final int refreshCode = 11119;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	private DeviceInfo deviceInfo;
	private Handler handler;

	public PhotoGridAdapter(Context context, ArrayList<ImageInfo> list, Handler handler, DeviceInfo deviceInfo) {
		this.context = context;
		this.imageList = list;
		this.deviceInfo = deviceInfo;

		// One placeholder drawable covers loading, an empty URI and a failed load; decoded bitmaps
		// are kept in the memory cache.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.timeline_searchresults_video_default)
				.showImageForEmptyUri(R.drawable.timeline_searchresults_video_default).showImageOnFail(R.drawable.timeline_searchresults_video_default).cacheInMemory().build();

		this.handler = handler;

	}

	public int getCount() {
		return (imageList == null) ? 0 : imageList.size();
	}

	public Object getItem(int position) {
		// Null-safe only when the list itself is missing; an index outside the list still throws.
		return (imageList == null) ? null : imageList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		GridViewHolder holder;

		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dataimg_grid, null, false);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_imglist_item);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_imglist_del);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_imglist_item_play);

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		// getView reads imageList without a null check, so it relies on getCount returning 0 when
		// the list is null.
		final ImageInfo imageInfo = this.imageList.get(position);
		if (imageInfo.isRecodeImage) {// 录像文件
			// Each bind starts a new task, and the task keeps the holder's ImageView. The view is
			// tagged with its latest task, so an earlier task on a recycled row paints nothing.
			ThumbnailTask thumbnailTask = new ThumbnailTask();
			thumbnailTask.setImageView(holder.thumbnail);
			holder.thumbnail.setTag(R.id.iv_imglist_item, thumbnailTask);
			thumbnailTask.execute(new String[]{imageInfo.path});
			holder.playIcon.setVisibility(View.VISIBLE);
		} else {
			// Clears the task tag so that a thumbnail task started by an earlier bind of this
			// recycled cell no longer matches and cannot overwrite the loaded photo.
			holder.thumbnail.setTag(R.id.iv_imglist_item, null);
			imageLoader.displayImage(imageInfo.uri, holder.thumbnail, this.displayOptions, this.loadingListener);
			holder.playIcon.setVisibility(View.GONE);
		}

		// An NVR host viewed outside PhotoForSingleDeviceActivity uses
		// ShowIPCPhotoActivity.delImgList; every other case uses
		// PhotoForSingleDeviceActivity.selectedImages. For example, isNvrHost true inside
		// PhotoForSingleDeviceActivity still uses selectedImages. The badge is set in every branch
		// because a recycled cell keeps its old state.
		if (this.deviceInfo.isNvrHost && !(context instanceof PhotoForSingleDeviceActivity)) {
			if (ShowIPCPhotoActivity.delImgList != null && ShowIPCPhotoActivity.delImgList.contains(imageInfo)) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.deleteIcon.setVisibility(View.GONE);
			}
		} else {
			if (PhotoForSingleDeviceActivity.selectedImages != null && PhotoForSingleDeviceActivity.selectedImages.contains(imageInfo)) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.deleteIcon.setVisibility(View.GONE);
			}
		}

		if (imageList != null && convertView != null) {
			final View finalConvertView = convertView;
			// A new listener is set on every bind and captures this bind's position and imageInfo,
			// so a recycled cell always acts on its current item.
			finalConvertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Same list choice as in getView; the two arms differ only in which static
					// edit flag and which list they use.
					if (PhotoGridAdapter.this.deviceInfo.isNvrHost && !(context instanceof PhotoForSingleDeviceActivity)) {
						if (ShowIPCPhotoActivity.isEditing == false) {
							if (imageInfo.isRecodeImage == false) {
								// Collects every image's uri in list order so the viewer can page
								// through them from position. For example, tapping the third cell
								// passes position 2 along with the full list.
								ArrayList list = new ArrayList();
								for (int i = 0; i < imageList.size(); i++) {
									list.add(imageList.get(i).uri);
								}

								ImageInfo info = imageList.get(position);
								Intent intent = new Intent(context, PhotoViewActivity.class);
								intent.putExtra("uri", info.uri);
								Log.v("click", "PhotoGridFragment.isEditing =" + info.getPath());
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putString("deviceName", deviceInfo.nickName);
								bundle.putSerializable("deviceInfo", deviceInfo);
								bundle.putParcelableArrayList("list", list);

								intent.putExtras(bundle);
								context.startActivity(intent);
							} else {
								// A recording opens through the Intent that
								// AndroidFileUtil.openFile builds from its file path, not in the
								// in-app viewer.
								Intent i = AndroidFileUtil.openFile(imageInfo.getPath());
								context.startActivity(i);
								Log.v("click", "PhotoGridFragment.isEditing =" + imageInfo.getPath());
							}
						} else {
							// Edit mode toggles the item's membership and updates this cell's
							// badge directly, without waiting for a rebind.
							if (ShowIPCPhotoActivity.delImgList.contains(imageInfo) == false) {
								ShowIPCPhotoActivity.delImgList.add(imageInfo);
								((ImageView) finalConvertView.findViewById(R.id.iv_imglist_del)).setVisibility(View.VISIBLE);
							} else {
								Log.i("dd", "hasclick not contained");
								ShowIPCPhotoActivity.delImgList.remove(imageInfo);
								((ImageView) finalConvertView.findViewById(R.id.iv_imglist_del)).setVisibility(View.GONE);
							}
						}
					} else {
						if (PhotoForSingleDeviceActivity.editMode == false) {
							if (imageInfo.isRecodeImage == false) {
								ArrayList list = new ArrayList();
								for (int i = 0; i < imageList.size(); i++) {
									list.add(imageList.get(i).uri);
								}

								ImageInfo info = imageList.get(position);
								Intent intent = new Intent(context, PhotoViewActivity.class);
								intent.putExtra("uri", info.uri);
								Log.v("click", "PhotoGridFragment.isEditing =" + info.getPath());
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putString("deviceName", deviceInfo.nickName);
								bundle.putSerializable("deviceInfo", deviceInfo);
								bundle.putParcelableArrayList("list", list);

								intent.putExtras(bundle);
								context.startActivity(intent);
							} else {
								Intent i = AndroidFileUtil.openFile(imageInfo.getPath());
								context.startActivity(i);
								Log.v("click", "PhotoGridFragment.isEditing =" + imageInfo.getPath());
							}
						} else {
							if (PhotoForSingleDeviceActivity.selectedImages.contains(imageInfo) == false) {
								PhotoForSingleDeviceActivity.selectedImages.add(imageInfo);
								((ImageView) finalConvertView.findViewById(R.id.iv_imglist_del)).setVisibility(View.VISIBLE);
							} else {
								Log.i("dd", "hasclick not contained");
								PhotoForSingleDeviceActivity.selectedImages.remove(imageInfo);
								((ImageView) finalConvertView.findViewById(R.id.iv_imglist_del)).setVisibility(View.GONE);
								Log.i("gh", PhotoForSingleDeviceActivity.selectedImages.size() + "===");
							}
						}
					}
					// Sent after every branch, so the handler hears about plain opens as well as
					// selection changes.
					handler.sendEmptyMessage(refreshCode);
				}

			});

		}

		return convertView;

	}

	/**
	 * Its record of shown URIs is a static synchronized list, so it is shared by every adapter
	 * instance and outlives any one adapter.
	 */
	private static class ImageLoadCompleteListener extends SimpleImageLoadingListener {

		static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Only a URI's first completed load gets the 500 ms fade-in; later completions, such
			// as a cell scrolled back into view, set the bitmap directly. A null bitmap leaves
			// both the view and the record unchanged.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
				} else {
					imageView.setImageBitmap(loadedImage);
				}
				displayedUris.add(imageUri);
			}
		}
	}

	/**
	 * One listener per adapter, but the state it checks is the static list above.
	 */
	private ImageLoadingListener loadingListener = new ImageLoadCompleteListener();

	private class GridViewHolder {
		ImageView thumbnail;
		ImageView deleteIcon;
		ImageView playIcon;
	}

	/**
	 * Raw AsyncTask that decodes one video thumbnail off the UI thread. It paints the result only
	 * if its ImageView is still tagged with this task.
	 */
	public class ThumbnailTask extends AsyncTask {

		private ImageView imageView;

		protected Bitmap loadThumbnail(String... params) {
			String path = params[0];
			// Asks PhotoGridFragment for a 320×180 MINI_KIND thumbnail of the file at the given
			// path.
			return PhotoGridFragment.getVideoThumbnail(path, 320, 180, MediaStore.Video.Thumbnails.MINI_KIND);
		}

		protected void showThumbnail(Bitmap bitmap) {
			// Runs on the UI thread through onPostExecute. The identity check against the
			// iv_imglist_item tag drops results for cells rebound since; when the tag matches,
			// even a null bitmap is set.
			if (imageView != null && imageView.getTag(R.id.iv_imglist_item) == this) {
				imageView.setImageBitmap(bitmap);
			}
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The varargs array itself is cast to String[], so execute must receive a String[] as
			// getView passes; any other array type throws ClassCastException here.
			return loadThumbnail((String[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			showThumbnail((Bitmap) o);
		}

	}
}
