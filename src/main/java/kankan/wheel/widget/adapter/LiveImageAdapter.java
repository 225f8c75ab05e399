/*
 * Lists photos grouped by date, one row per key of a date-keyed map, with a date label, that
 * date's item count and a thumbnail of its first item. setData copies the caller's map, and
 * getView maps each row position to the key at that index of the map's order. A recording's
 * thumbnail is built off the main thread by a VideoThumbTask from its file path. Any other item is
 * loaded by the shared ImageLoader from its uri, using the placeholder options built in the
 * constructor. Today's date is captured once for the today and yesterday labels.
 */
package kankan.wheel.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.UbiaApplication;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.PhotoGridFragment;
import com.sylato.util.TimeLineUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

/**
 * 照片列表适配器
 *
 */
public class LiveImageAdapter extends BaseAdapter {

	/** 照片列表 */
	private TreeMap<String, ArrayList<ImageInfo>> dateImages = new TreeMap<String, ArrayList<ImageInfo>>();

	/** 星期显示文字 */
	private String[] weekdayCn = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	/**
	 * Indexed by getWeek's result minus one, so 1 picks Monday and 7 Sunday.
	 */
	private String[] weekdayEn = { "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday", "Sunday" };

	/**
	 * Indexed directly by the month from TimeLineUtil.getMonth, which must therefore lie in 0..11.
	 */
	private String[] monthCn = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
			"9月", "10月", "11月", "12月" };
	private String[] monthEn = { "January ", "February ", "March ", "April ",
			"May ", "June ", "July ", "August ", "September ", "October ",
			"November ", "December " };

	/** The image loader. */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/** 上下文对象 */
	private Context context;
	
	/** The today. */
	private String today;
	
	/** The month. */
	private int month;
	
	/** The day. */
	private int day;
	
	/** The year. */
	private int year;
	/**
	 * Built in the constructor: one placeholder drawable is shown while loading, for an empty uri
	 * and on failure, and loaded images are cached in memory.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * 初始化上下文.
	 *
	 * @param context
	 *            the context
	 */
	@SuppressLint("SimpleDateFormat")
	public LiveImageAdapter(Context context) {
		this.context = context;
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Row keys must use this same yyyy-MM-dd form to match by string equality.
		today = df.format(d);
		month = TimeLineUtil.getMonth(today);
		day = TimeLineUtil.getDay(today);
		year = Integer.parseInt(today.substring(0, 4));
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_pics_defualt)
				.showImageForEmptyUri(R.drawable.home_pics_defualt)
				.showImageOnFail(R.drawable.home_pics_defualt).cacheInMemory().build();

	}

	/**
	 * 获取和更新数据.
	 *
	 * @param member
	 *            the new data
	 */
	public void setData(TreeMap<String, ArrayList<ImageInfo>> member) {
		if (member != null) {
			dateImages.clear();
			// The caller's map is copied, keeping its ordering but not its later additions or
			// removals; the image lists inside are still shared. Clearing first only empties the
			// adapter's previous copy, never the caller's map.
			dateImages = new TreeMap<String, ArrayList<ImageInfo>>(member);
			notifyDataSetChanged();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return dateImages == null ? 0 : dateImages.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return dateImages == null ? null : dateImages.get(new ArrayList<String>(dateImages.keySet()).get(position));
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveHolder holder = null;
		if (convertView == null) {
			holder = new LiveHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dataimg_live, null, false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_live_iv);
			holder.yearText = (TextView) convertView
					.findViewById(R.id.tv_img_year);
			holder.weekdayText = (TextView) convertView
					.findViewById(R.id.tv_img_weekday);
			holder.countText = (TextView) convertView
					.findViewById(R.id.photo_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (LiveHolder) convertView.getTag();
		}
		if (null == dateImages) {
			return convertView;
		}
		// Rebuilt on every call to map a row position to its key; row 0 is the map's first key.
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.addAll(dateImages.keySet());

		String date = keyList.get(position);
		int year = Integer.parseInt(date.substring(0, 4));
		int month = TimeLineUtil.getMonth(date);
		int day = TimeLineUtil.getDay(date);
		// Yesterday matches only within the same year and month with a day one less, e.g. today's
		// day 10 against a row day 9.
		if (date.equals(today)) {
			holder.weekdayText.setText(context.getString(R.string.today));
		} else if (year == this.year && month == this.month
				&& (this.day - day == 1)) {
			holder.weekdayText.setText(context.getString(R.string.yesterday));
		} else {
			int week = TimeLineUtil.getWeek(date);
			if (UbiaApplication.isChinaSetting()) {
				holder.weekdayText.setText(weekdayCn[week - 1]);
			} else {
				holder.weekdayText.setText(weekdayEn[week - 1]);
			}

		}
		if (UbiaApplication.isChinaSetting()) {
			holder.yearText.setText(monthCn[month] + day
					+ context.getString(R.string.day_day));
		} else {
			holder.yearText.setText(monthEn[month] + day);
		}
		ArrayList<ImageInfo> images = dateImages.get(keyList.get(position));

		// Only the first item is drawn; the count shows the whole list size, e.g. "3" for three
		// items.
		if (images.size() > 0) {
			ImageInfo info = images.get(0);
			// Recordings need a frame pulled from the video file, so they go by path to a
			// background task; still images go to ImageLoader by uri.
			if (info.isRecodeImage) {
				VideoThumbTask task = new VideoThumbTask();
				task.setImageView(holder.image);
				// Must be a String[]: doInBackground casts the params array straight to String[]
				// before the first path is read.
				task.execute(new String[] { info.path });
				holder.countText.setText("" + images.size());
			} else {
				imageLoader.displayImage(info.uri, holder.image,
						displayOptions);
				holder.countText.setText("" + images.size());
			}

		}
		return convertView;
	}

	/**
	 * 获取视频缩略图.
	 *
	 *
	 */
	public class VideoThumbTask extends AsyncTask {

		/** The image view. */
		private ImageView imageView;

		/**
		 * 加载视频缩略图.
		 *
		 * @param urls
		 *            the urls
		 * @return the bitmap
		 */
		protected Bitmap loadThumbnail(String... urls) {
			// Only the first path is used.
			Bitmap bitmap = PhotoGridFragment.getVideoThumbnail(urls[0], 320, 180,
					1);
			return bitmap;

		}

		/**
		 * Show bitmap.
		 *
		 * @param bitmap
		 *            the bitmap
		 */
		protected void showBitmap(Bitmap bitmap) {
			// Reached from onPostExecute, which AsyncTask runs on the main thread, so the
			// ImageView can be updated here.
			if (imageView != null) {
				System.out.println("设置图片");
				imageView.setImageBitmap(bitmap);
			}
		}

		/**
		 * Sets the image view.
		 *
		 * @param imageView
		 *            the new image view
		 */
		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			// Runs on a worker thread; its return value is handed to onPostExecute.
			return loadThumbnail((String[]) params);
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Object result) {
			showBitmap((Bitmap) result);
		}
	}

	/**
	 * 照片列表的保存数据、复用数据.
	 *
	 */
	private class LiveHolder {
		
		/** 照片年月的信息. */
		TextView yearText;
		
		/** 照片的时间信息. */
		TextView weekdayText;
		
		/** 照片数量. */
		TextView countText;
		
		/** 首张照片. */
		ImageView image;
	}

}
