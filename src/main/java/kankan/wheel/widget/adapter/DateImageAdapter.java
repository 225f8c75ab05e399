/*
 * Lists photos grouped by date, one row per key of a date-keyed map. Each row shows a weekday or
 * today/yesterday label, a localized month-and-day caption and a nested grid of that date's
 * images. getView maps each row position to the key at that index and hands the key's image list,
 * with the constructor's handler and device info, to a new PhotoGridAdapter. Today's date is
 * captured once in the constructor, so the labels stay relative to that moment.
 */
package kankan.wheel.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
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
public class DateImageAdapter extends BaseAdapter {

	/** 照片列表 */
	private TreeMap<String, ArrayList<ImageInfo>> dateImages = new TreeMap<String, ArrayList<ImageInfo>>();

	/** 星期显示文字 */
	private String[] weekdayCn = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	/**
	 * Indexed by getWeek's result minus one, so that result must lie in 1..7, with 1 picking
	 * Monday; the Chinese list above uses the same order.
	 */
	private String[] weekdayEn = { "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday", "Sunday" };

	/**
	 * Indexed directly by TimeLineUtil.getMonth's result, so that value must lie in 0..11, with 0
	 * picking the first entry; the English list is indexed the same way.
	 */
	private String[] monthCn = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
			"9月", "10月", "11月", "12月" };
	/**
	 * Each name ends in a space because the day number is appended right after it.
	 */
	private String[] monthEn = { "January ", "February ", "March ", "April ",
			"May ", "June ", "July ", "August ", "September ", "October ",
			"November ", "December " };

	private Context context;
	/**
	 * Compared by string equality with row keys, so keys must use this same yyyy-MM-dd form.
	 */
	private String today;
	private int month;
	private int day;
	private int year;
	private DeviceInfo deviceInfo;
	private Handler handler;

	/**
	 * 构造函数介绍.
	 *
	 * @param context
	 *            the context
	 * @param handler
	 *            the handler
	 * @param deviceInfo
	 *            the device info
	 */
	@SuppressLint("SimpleDateFormat")
	public DateImageAdapter(Context context, Handler handler,
			DeviceInfo deviceInfo) {
		this.context = context;
		this.handler = handler;
		this.deviceInfo = deviceInfo;
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		today = df.format(d);
		month = TimeLineUtil.getMonth(today);
		day = TimeLineUtil.getDay(today);
		year = Integer.parseInt(today.substring(0, 4));

	}

	/**
	 * 设置图片列表.
	 *
	 * @param member
	 *            the new data
	 */
	public void setData(TreeMap<String, ArrayList<ImageInfo>> member) {
		if (member != null) {
			// The old map is emptied before it is replaced, which also empties it for anyone else
			// holding it; when the same map is passed back, clearing is skipped since it would
			// wipe the data being set.
			if (dateImages != member) {
				dateImages.clear();
			}
			// Kept by reference, so the caller's later changes appear once the list is redrawn.
			dateImages = member;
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
		// TreeMap.get takes a key, and the keys are date strings, so the position is first mapped
		// to its key in TreeMap order.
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
		DateHolder holder = null;
		if (convertView == null) {
			holder = new DateHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dataimg_list, null, false);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.ll_imgdata_layout);
			holder.yearText = (TextView) convertView
					.findViewById(R.id.tv_img_year);
			holder.weekdayText = (TextView) convertView
					.findViewById(R.id.tv_img_weekday);
			holder.grid = (GridView) convertView
					.findViewById(R.id.grid_deviceimg_list);
			convertView.setTag(holder);
		} else {
			holder = (DateHolder) convertView.getTag();
		}
		if (null == dateImages) {
			return convertView;
		}
		// Keys are copied on every call so a row position can be turned into a key; row 0 is the
		// map's first key.
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.addAll(dateImages.keySet());
		if (holder.grid != null) {
			String date = keyList.get(position);
			int year = Integer.parseInt(date.substring(0, 4));
			int month = TimeLineUtil.getMonth(date);
			int day = TimeLineUtil.getDay(date);
			// Yesterday matches only when year and month agree and the row's day is one less, e.g.
			// today's day 10 against a row day 9; otherwise the weekday name is used.
			if (date.equals(today)) {
				holder.weekdayText.setText(context.getString(R.string.today));
			} else if (year == this.year && month == this.month
					&& (this.day - day == 1)) {
				holder.weekdayText.setText(context
						.getString(R.string.yesterday));
			} else {
				int week = TimeLineUtil.getWeek(date);
				if (UbiaApplication.isChinaSetting()) {
					holder.weekdayText.setText(weekdayCn[week - 1]);
				} else {
					holder.weekdayText.setText(weekdayEn[week - 1]);
				}
			}
			if (UbiaApplication.isChinaSetting()) {
				holder.yearText.setText(monthCn[month] + day+context.getString(R.string.day_day));
			} else {
				holder.yearText.setText(monthEn[month] + day);
			}
			ArrayList<ImageInfo> images = dateImages.get(keyList.get(position));
			// Both branches set visibility because rows are recycled; an empty list hides the
			// block and leaves only the labels.
			if (images.size() > 0) {
				holder.layout.setVisibility(View.VISIBLE);
				holder.grid.setVisibility(View.VISIBLE);
			} else {
				holder.layout.setVisibility(View.GONE);
				holder.grid.setVisibility(View.GONE);
			}
			PhotoGridAdapter adapter = new PhotoGridAdapter(context, images,
					handler, deviceInfo);
			holder.grid.setAdapter(adapter);
		}
		return convertView;
	}

	/**
	 * 照片列表的保存、复用数据.
	 *
	 */
	private class DateHolder {
		
		/** 伸缩布局对象 */
		LinearLayout layout;
		
		/** 照片年月信息 */
		TextView yearText;
		
		/** 照片时间信息 */
		TextView weekdayText;
		
		/** 照片的网格布局 */
		GridView grid;
	}

}
