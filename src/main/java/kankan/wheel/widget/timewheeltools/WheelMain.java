/*
 * Fills five WheelViews found in the given view with number ranges and reads them back as text.
 * Each wheel's item index is its value minus the range start, and getTime reverses that mapping.
 * screenheight must be assigned before initDateTimePicker, because it is read only when the
 * adapters are built.
 */
package kankan.wheel.widget.timewheeltools;

import android.view.View;

import com.findcam.findcam.R;
import com.sylato.widget.MyArrayWheelAdapter;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * The date-time picker of the filter popups: the year, month, day, hour and minute wheels of the
 * given view. screenheight is the screen height in pixels (from ScreenInfo), which sizes the wheel
 * text; getTime() gives the chosen time as "yyyy-MM-dd HH:mm".
 */
public class WheelMain {
	/**
	 * Bounds of the year wheel; item 0 is START_YEAR, so getTime adds the index to it.
	 */
	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	public int screenheight;
	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hour;
	private WheelView wv_min;

	public WheelMain(View view, int type) {
		this.view = view;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hour = (WheelView) view.findViewById(R.id.hour);
		wv_min = (WheelView) view.findViewById(R.id.min);
	}

	/**
	 * month is zero-based, as Calendar.MONTH.
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		initWheel(wv_year, START_YEAR, END_YEAR, year);
		// The zero-based month is shifted to the range 1..12, so month 0 gives value 1 and item 0.
		initWheel(wv_month, 1, 12, month + 1);
		initWheel(wv_day, 1, 31, day);
		initWheel(wv_hour, 0, 23, hour);
		initWheel(wv_min, 0, 59, minute);
	}

	private void initWheel(WheelView wheel, int min, int max, int value) {
		Integer[] items = new Integer[max - min + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = min + i;
		}
		MyArrayWheelAdapter<Integer> adapter = new MyArrayWheelAdapter<Integer>(view.getContext(), items, "%02d");
		// Integer division happens before the float divide: a 1920 px screen gives 64, and at
		// density 3.0 the size is 21.
		adapter.setTextSize((int) (screenheight / 30 / view.getResources().getDisplayMetrics().density));
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(3);
		wheel.setCurrentItem(value - min);
	}

	/**
	 * A day past the end of the chosen month becomes its last day.
	 */
	public String getTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The month wheel's index already equals the zero-based Calendar month. Day 1 avoids
		// rollover while the month's length is read.
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		// Example: item 30 (day 31) in a 30-day month becomes day 30.
		int day = Math.min(wv_day.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return String.format("%d-%02d-%02d %02d:%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, day, wv_hour.getCurrentItem(), wv_min.getCurrentItem());
	}
}
