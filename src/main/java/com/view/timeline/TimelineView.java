/*
 * Draws a wide horizontal time axis whose length onMeasure sets from the screen width, the zoom
 * mode in timeUnit and the day count in viewDayLong. onDraw then paints node and minor ticks along
 * the top and bottom edges, time or date labels, and vertical bars for set bits in two
 * minute-per-bit bitmaps, dayData for recordings and alarmData for alarms. Both bitmaps are
 * aligned against the start of the selected day, which getTheDayStartTime builds from the year,
 * month and day fields, filling them with today while year is 0. The axis starts 3 hours before
 * that midnight in modes 0 and 1 and 12 hours before it in mode 2, and the labels and bar offsets
 * share that shift. The bitmap and event-type setters ask for a redraw, while the date, unit and
 * day-count setters do not.
 */
package com.view.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.findcam.findcam.R;
import com.sylato.bean.BitMapTimeData;
import com.sylato.util.LogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TimelineView extends View {
	Context context;

	float viewWidth; // 该View的宽度
	int viewHeight; // 该View的高度
	int screenWidth;
	int screenHeight;

	/**
	 * Pixel width of one labelled node; onMeasure replaces it with a quarter of the screen width,
	 * so a screen shows four nodes: 10 minutes each in mode 0, one hour in mode 1, six hours in
	 * mode 2.
	 */
	float nodeWidth = 24f * 5;
	/**
	 * A null bitmap hides its bars, and a null dayData also keeps the midnight node showing a time
	 * instead of a date.
	 */
	BitMapTimeData dayData = new BitMapTimeData();
	BitMapTimeData alarmData = new BitMapTimeData();

	/**
	 * onMeasure sets this to a fifth of nodeWidth, giving five minor ticks per node.
	 */
	float tickSpacing = 120f;
	float offset = 0;
	private int viewDayLong = 1;// 天数
	private float density;
	private int lineInset = 10; // 画入的线条
	private int tallLineLength;
	private int axisMargin = 20; // -轴在上坐标
	private int longLineLength = 20; // -长线的长度
	private int shortLineLength;
	// 定义时间提示轴的变量
	int year;
	int month;
	int day;
	/**
	 * Picks which bitmaps are drawn: -1 shows both, 0 or 2 only dayData, 13 only alarmData; the
	 * default 0 therefore shows recordings alone.
	 */
	private byte showEventType; // 显示不同类型的图形
	/**
	 * Zoom mode: 0 gives 10 minutes per node, 1 one hour, 2 six hours.
	 */
	int timeUnit = 0;// 0 为10分钟 1小时
	/**
	 * Width multiplier used by onMeasure, set from timeUnit to 36, 6 or 1 so the axis grows with
	 * finer zoom.
	 */
	private int dividerNum = 1;// 每屏显示的小时节点分割数

	/**
	 * Sets dividerNum the same way onMeasure does; viewHeight stays 300 only until onDraw reads
	 * the real height.
	 */
	public TimelineView(Context context, int timeUnit) {
		super(context);
		this.context = context;
		this.timeUnit = timeUnit;
		viewHeight = 300;

		if (timeUnit == 0) {
			dividerNum = 36;
		} else if (timeUnit == 1) {
			dividerNum = 6;
		} else {
			dividerNum = 1;
		}
	}

	/**
	 * Parses a local-time "yyyy-MM-dd HH:mm:ss" string to epoch milliseconds; a null or unparsable
	 * string yields 0 rather than an exception.
	 */
	public static long parseDateTime(String dateTime) {
		long dTime = 0;
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dTime = fmt.parse(dateTime).getTime();
		} catch (Exception e) {
		}
		return dTime;
	}

	/**
	 * Turns seconds into "HH:mm", wrapping hours at 24 and dropping seconds; e.g. 76200 gives hour
	 * 21 and remainder 600, so minute 10 and "21:10".
	 */
	public static String parseSecondorMin(int second) {
		int hour = 0;
		int min = 0;
		int hourSecond = 0;
		if (second >= 3600) {
			hour = second / 3600 % 24;
			hourSecond = second % 3600;
			if (hourSecond != 0) {
				if (hourSecond > 60) {
					min = hourSecond / 60;
					hourSecond %= 60;
					if (hourSecond != 0) {
						second = hourSecond;
					}
				}
			} else {
				hourSecond = 0;
			}
		} else {
			min = second / 60;
			if (second % 60 != 0) {
				second = second % 60;
			} else {
				second = 0;
			}
		}
		// 时
		String strHour = null;
		// 分
		String strMin = null;
		// 秒
		String strSecond = null;

		if (hour < 10) {
			strHour = "0" + hour;
		} else {
			strHour = hour + "";
		}

		if (min < 10) {
			strMin = "0" + min;
		} else {
			strMin = min + "";
		}

		if (second < 10) {
			strSecond = "0" + second;
		} else {
			strSecond = second + "";
		}
		return strHour + ":" + strMin;
	}

	/**
	 * Formats epoch seconds as "MM/dd"; the GMT calendar only carries the instant, so the
	 * formatter's default zone decides which day is printed.
	 */
	public static String parseSecondorMinMonthAndDay(long second) {

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));

		calendar.setTimeInMillis(second * 1000);

		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		format.setTimeZone(TimeZone.getDefault());// 本地时区
		String time = format.format(calendar.getTime());

		return time;
	}

	private void drawTimeline(Canvas canvas) {
		// Lengths scale with the view height, e.g. a 280-pixel view gives long ticks of 70 and
		// short ticks of 46 pixels.
		tallLineLength = viewHeight * 5 / 7;
		axisMargin = viewHeight * 2 / 7;
		longLineLength = (int) (viewHeight / 4.0f);
		shortLineLength = (int) (viewHeight / 6.0f);

		// 绘制轴
		Paint axisPaint = new Paint();
		axisPaint.setStrokeWidth(2);// 线的粗细
		axisPaint.setColor(context.getResources().getColor(
				R.color.color_less_text_timeline));
		// 绘制长线 节点，小时
		float count = viewWidth / nodeWidth;
		// 写上节点文字 时间
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(12.0f * density);
		textPaint.setColor(context.getResources().getColor(
				R.color.color_less_text_timeline));

		TextPaint textPaintHide = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaintHide.setTextSize(12.0f * density);
		textPaintHide.setColor(Color.rgb(0xFF, 0x7d, 0x00));

		// Midnight of the first day in the window; date labels add the node's hour to it and
		// subtract a day, because the axis starts on the evening before.
		int theDayAddTime = getTheDayStartTime();
		// count is a float, so a trailing partial node still gets its tick and label; each tick
		// hangs from the top edge and is mirrored up from the bottom edge, and labels sit half a
		// minor tick left of their node.
		for (int i = 0; i < count; i++) {
			// 画竖线
			canvas.drawLine(i * nodeWidth, 0, 
					i * nodeWidth,getPaddingTop() + longLineLength - 5* density, 
					axisPaint);
			canvas.drawLine(i * nodeWidth, viewHeight, 
					i * nodeWidth,viewHeight - (getPaddingTop()+ longLineLength - 5* density), 
					axisPaint);
			// 画文字 小时
			// 文字坐标 改y
			float textY = viewHeight - getPaddingBottom() - shortLineLength - 2
					* density;
			if (timeUnit == 0) {
				if (dayData != null) {
					// Mode 0: node i is 21:00 plus i times 10 minutes, e.g. i=1 gives 21*3600+600,
					// "21:10"; i=6 gives 22:00; i=18 wraps to 0, the selected day's midnight.
					int second = (i / 6 + 21) % 24 * 3600
							+ i * 10 * 60 % (3600);
					int moudle = second % (3600 * 24);
					// At midnight the label becomes the orange date: for i=18, (3+21)*3600 + start
					// - 86400 equals start, so that day's MM/dd is shown.
					if (moudle == 0) {

						canvas.drawText(
								parseSecondorMinMonthAndDay(((i/ 6 + 21) * 3600 + theDayAddTime - 3600 * 24)),
								nodeWidth * i - tickSpacing / 2, textY,textPaintHide);
					} else {
						canvas.drawText(parseSecondorMin(second), nodeWidth * i- tickSpacing / 2, textY, textPaint);
					}
				} else {

					canvas.drawText(
							parseSecondorMin((i / 6 + 21) % 24* 3600 + i * 10 * 60 % (3600)),
							nodeWidth * i - tickSpacing / 2, textY, textPaint);
				}
			} else if (timeUnit == 1) {
				if (dayData != null) {
					// Mode 1: node i is hour (i+21) mod 24, so node 3 is midnight and takes the
					// date label.
					int second = (i + 21) % 24 * 3600;
					int moudle = second % (3600 * 24);
					if (moudle == 0) {

						canvas.drawText(parseSecondorMinMonthAndDay(((i + 21) * 3600+ theDayAddTime - 3600 * 24)),
								nodeWidth * i - tickSpacing / 2, textY,textPaintHide);
					} else {
						canvas.drawText(parseSecondorMin(second), nodeWidth * i- tickSpacing / 2, textY, textPaint);
					}
				} else {

					canvas.drawText(
							parseSecondorMin((i + 21) % 24 * 3600),
							nodeWidth * i - tickSpacing / 2, textY, textPaint);
				}

			} else {
				if (dayData != null) {
					// Mode 2: node i is hour (i*6 + 12) mod 24, giving 12:00, 18:00, then the date
					// at node 2.
					int second = (i * 6 + getShowHidehourTime() * 2) % 24 * 3600;
					int moudle = second % (3600 * 24);
					if (moudle == 0) {
						String time = parseSecondorMinMonthAndDay(((i * 6 + getShowHidehourTime() * 2) * 3600 + theDayAddTime - 3600 * 24));
						Log.d("", "second =" +time);
						canvas.drawText(time, nodeWidth * i - tickSpacing / 2,
								textY, textPaintHide);
					} else {
						canvas.drawText(parseSecondorMin(second), nodeWidth * i - tickSpacing / 2,
								textY, textPaint);
					}
				} else {
					canvas.drawText(
							parseSecondorMin((i * 6 + getShowHidehourTime() * 2) % 24 * 3600),
							nodeWidth * i - tickSpacing / 2, textY, textPaint);
				}
			}
		}

		// 画短线
		axisPaint.setStrokeWidth(1);
		// Minor ticks are thinner and shorter than node ticks and spaced tickSpacing apart.
		count = viewWidth / tickSpacing;
		for (int i = 0; i < count; i++) {
			canvas.drawLine(i * tickSpacing, 0, 
					i * tickSpacing, getPaddingTop() + shortLineLength - 5 * density,
					axisPaint);
			canvas.drawLine(i * tickSpacing, viewHeight, 
					i * tickSpacing,viewHeight - (getPaddingTop() + shortLineLength - 5* density),
					axisPaint);
		}

		// 绘制蓝色图形
		Paint buleLinePaint = new Paint();

		buleLinePaint.setStrokeWidth(2);// 线的粗细
		buleLinePaint.setColor(context.getResources().getColor(
				R.color.color_less_blue_timeline));
		// Recording bars are drawn only for event types -1, 0 and 2.
		if ((dayData != null)
				&& (showEventType == -1 || showEventType == 2 || showEventType == 0)) {
			/**
			 * 显示的关键是确定数据在哪个字节 每个字节的哪一位
			 */
			int saveTime = dayData.starttime;
			int startIndex = 0;
			int bitTime = 0;
			int dayTime = saveTime;
			// Bit n covers the minute starting n*60 seconds after starttime, highest bit first in
			// each byte; the view start becomes a byte index plus a bit, e.g. 600 seconds later is
			// minute 10, byte 1, bit 2. When starttime is at or after the view start, reading
			// begins at byte 0, bit 0, with no shift.
			int theTime = getTheDayStartTime() - dayTime;
			if (theTime > 0) {
				startIndex = theTime / 60;
				bitTime = startIndex % 8;
				startIndex /= 8;
			} else {
				startIndex = 0;
				bitTime = 0;
			}
			float butleDrawLine = 0;

			// Bar width per minute follows nodeWidth = screenWidth/4: 10 minutes per node gives
			// screenWidth/40, 60 minutes gives /240, and mode 2 has 360 minutes per node, so a
			// minute is screenWidth/1440 and a whole byte is 8 of those.
			if (timeUnit == 0) {
				butleDrawLine = screenWidth / 40.0f;
			} else if (timeUnit == 1) {
				butleDrawLine = screenWidth / 240.0f;
			} else {
				butleDrawLine = screenWidth / 1440.0f * 8;
			}

			buleLinePaint.setStrokeWidth(butleDrawLine);
			// Only the first byte read starts at bitTime; later bytes are scanned from bit 0.
			boolean index0 = true;
			for (int j = startIndex; j < dayData.bytes; j++) {

				// Mode 2 draws one bar per byte when any of its 8 minutes is set, offset by 2
				// nodes, i.e. 12 hours, to match the midnight label.
				if (timeUnit == 2) {
					// 画天的线
					if (dayData.dataBitMap[j] != 00) {
						
						float startX = (j - startIndex) * butleDrawLine+ (getNodeWidthHide() * 2)
								;
						canvas.drawLine(startX, lineInset * density, 
								startX,	viewHeight - getPaddingBottom()- shortLineLength - lineInset* density,
								buleLinePaint);
					}
					continue;
				} else {
					int bigStart = 0;
					if (index0) {
						index0 = false;
						bigStart = bitTime;
					}
					for (int i = bigStart; i < 8; i++) {
						// Shifting by 7-i and masking with 1 reads bit i counted from the most
						// significant; the mask keeps only the last bit, so sign extension of a
						// negative byte does not matter.
						int turnBit = dayData.dataBitMap[j] >> (7 - i); // 右移 7-i 位
						int turnTheLastBit = turnBit & 1;
						if (turnTheLastBit == 1) {

							float startX;
							if (timeUnit == 0) {
								// x counts minutes from the view start, bytes*8 plus (i+1) minus
								// bitTime, times the bar width, plus nodeWidth*6/2*6 = 18 nodes,
								// which is 180 minutes, the 3 hours before midnight. For the first
								// bit read i equals bitTime, so it lands one bar width past that
								// offset.
								startX = (j - startIndex) * butleDrawLine * 8
										+ ((i + 1) * butleDrawLine)
										+ (getNodeWidthHide() * 6 / 2 * 6)
										- (bitTime) * butleDrawLine;
								canvas.drawLine(startX, lineInset * density, 
										startX,	viewHeight - getPaddingBottom()- shortLineLength - lineInset* density, buleLinePaint);
							} else if (timeUnit == 1)
							{
								// Mode 1 uses the same minute count with a 3-node offset, again 3
								// hours.
								startX = (j - startIndex) * butleDrawLine * 8
										+ ((i + 1) * butleDrawLine)
										+ (getNodeWidthHide() * 3)
										- (bitTime) * butleDrawLine;
								canvas.drawLine(startX, lineInset * density, 
										startX,	viewHeight - getPaddingBottom()- shortLineLength - lineInset* density, buleLinePaint);
							}
						}
					}
				}
			}

		}
		// 绘制报警图形
		Paint buleLinePaintAlarm = new Paint();

		buleLinePaintAlarm.setStrokeWidth(2);// 线的粗细
		buleLinePaintAlarm.setColor(context.getResources().getColor(
				R.color.color_less_alarm_timeline));

		// Alarm bars repeat the recording logic with their own bitmap and colour, shown for event
		// types -1 and 13.
		if (alarmData != null
				&& (showEventType == -1 || showEventType == 13)) {

			/**
			 * 显示的关键是确定数据在哪个字节 每个字节的哪一位
			 */
			int saveTime = alarmData.starttime;
			int startIndex = 0;
			int bitTime = 0;
			int dayTime = saveTime;
			int theTime = getTheDayStartTime() - dayTime;
			if (theTime > 0) {
				startIndex = theTime / 60;
				bitTime = startIndex % 8;
				startIndex /= 8;
			} else {
				startIndex = 0;
				bitTime = 0;
			}

			float bitMapLineWidth = 0;

			if (timeUnit == 0) {
				bitMapLineWidth = (screenWidth / 40f);
			} else if (timeUnit == 1) {
				bitMapLineWidth = (screenWidth / 240f);
			} else {
				// 1440分钟
				bitMapLineWidth = (screenWidth / 1440f * 8);
			}

			buleLinePaintAlarm.setStrokeWidth(bitMapLineWidth);

			boolean index0 = true;

			for (int j = startIndex; j < alarmData.bytes; j++) {

				if (timeUnit == 2) {
					// 画天的线
					if (alarmData.dataBitMap[j] != 00) {
						float startX = (j - startIndex) * bitMapLineWidth+ (getNodeWidthHide() * 2);
						canvas.drawLine(startX,	lineInset * density, 
								startX,	viewHeight - getPaddingBottom()- shortLineLength - lineInset* density, buleLinePaintAlarm);
					}
					continue;
				} else {
					int bigStart = 0;
					if (index0) {
						index0 = false;
						bigStart = bitTime;
					}
					for (int i = bigStart; i < 8; i++) {
						int turnBit = alarmData.dataBitMap[j] >> (7 - i); // 右移 7-i 位
						int turnTheLastBit = turnBit & 1;
						if (turnTheLastBit == 1) {

							if (timeUnit == 0) {
								float startX = (j - startIndex)* bitMapLineWidth * 8
										+ ((i + 1) * bitMapLineWidth)
										+ (getNodeWidthHide() * 6 / 2 * 6)
										- (bitTime) * bitMapLineWidth;
								canvas.drawLine(	startX,	lineInset * density, 
										startX,	viewHeight - getPaddingBottom()- shortLineLength - lineInset* density, buleLinePaintAlarm);

							} else if (timeUnit == 1)
							{

								float startX = (j - startIndex)* bitMapLineWidth * 8
										+ ((i + 1) * bitMapLineWidth)
										+ (getNodeWidthHide() * 3)
										- (bitTime) * bitMapLineWidth;
								canvas.drawLine(startX, lineInset * density, 
										startX,	viewHeight - getPaddingBottom()- shortLineLength - lineInset* density, buleLinePaintAlarm);

							}
						}
					}
				}
			}

		}

	}

	/**
	 * Extra hours around the day: onMeasure adds 6 in modes 0 and 1 and 6*4 in mode 2, and mode 2
	 * labels start 2*6 = 12 hours before midnight.
	 */
	public static int getShowHidehourTime() {
		return 6;// 6小时
	}

	/**
	 * Time.month is 0-based, hence the +1 to match the 1-based month formatted elsewhere.
	 */
	public void updateCurrentDate() {
		Time time = new Time();
		time.setToNow();
		year = time.year;
		month = time.month + 1;
		day = time.monthDay;
	}

	public int getCurrentDay() {
		return day;
	}

	public int getCurrentMonth() {
		return month;
	}

	public int getCurrentYear() {
		return year;
	}

	public float getNodeWidthHide() {
		return nodeWidth;
	}

	public int getSCREEN_SHOW_HOURNODE_DIVIDER_NUM() {
		return dividerNum;
	}

	/**
	 * Last second of the selected day in local time, not shifted by viewDayLong; like
	 * getTheDayStartTime it fills the date with today while year is 0.
	 */
	public int getTheDayEndTime() {
		if (year == 0) {
			Time time = new Time();
			time.setToNow();
			year = time.year;
			month = time.month + 1;
			day = time.monthDay;
		}

		String dayString = String
				.format("%d-%d-%d 23:59:59", year, month, day);
		int dayEndTime = (int) (parseDateTime(dayString) / 1000);

		LogHelper.d("",
				"getLongTimeDefault   dayEndTime ="
						+ dayEndTime + "  dayString:" + dayString);

		return dayEndTime;
	}

	public int getTheDayStartTime() {
		// While year is 0 all three fields are replaced by today, so a day or month set before any
		// year is overwritten on the first call. Month and day may have one digit in the string,
		// which SimpleDateFormat still parses.
		if (year == 0) {
			Time time = new Time();
			time.setToNow();
			year = time.year;
			month = time.month + 1;
			day = time.monthDay;
		}
		String dayString = String.format("%d-%d-%d 00:00:00", year, month, day);
		int dayStartTime = (int) (parseDateTime(dayString) / 1000);
		// Moves back a day per extra day shown, e.g. viewDayLong 3 starts 2*86400 seconds before
		// the selected midnight.
		int viewStartTime = dayStartTime - (viewDayLong - 1) * 60 * 60 * 24;
		LogHelper.d(
				"",
				"getLongTimeDefault   dayStartTime ="
						+ dayStartTime + "  dayString:" + dayString);
		return viewStartTime;
	}

	public int getTimeUnit() {
		return timeUnit;
	}

	public int getViewDayLong() {
		return viewDayLong;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Size is read on every draw, so tick counts follow the measured width.
		viewWidth = getWidth();
		viewHeight = getHeight();
		drawTimeline(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// density is read at layout, before onDraw uses it for text size and insets.
		density = getContext().getResources().getDisplayMetrics().density;
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// A quarter screen per node, a fifth of that per minor tick; dividerNum is refreshed here
		// so a changed timeUnit takes effect.
		nodeWidth = screenWidth / 4.0f;
		tickSpacing = nodeWidth / 5;
		if (timeUnit == 0) {
			dividerNum = 36;
		} else if (timeUnit == 1) {
			dividerNum = 6;
		} else {
			dividerNum = 1;
		}
		// Width is hours/6/4 screens times dividerNum: mode 1 with one day gives (24+6)/6 = 5,
		// 5/4.0 = 1.25, times 6 = 7.5 screens, 30 hourly nodes; mode 0 gives 45 screens, 180
		// ten-minute nodes; mode 2 gives (24+24)/6/4.0 = 2 screens.
		if (timeUnit == 0 || timeUnit == 1) {
			setMeasuredDimension(
					(int) ((viewDayLong * 24 + getShowHidehourTime()) / 6 / 4.0f
							* dividerNum * screenWidth),
					heightMeasureSpec);
		} else {
			setMeasuredDimension(
					(int) ((viewDayLong * 24 + getShowHidehourTime() * 4) / 6 / 4.0f
							* dividerNum * screenWidth),
					heightMeasureSpec);
		}

	}

	/**
	 * The date setters only store the field and log that day's start; nothing is redrawn until the
	 * next draw reads the new value.
	 */
	public void setCurrentDay(int day) {
		this.day = day;
		String dayString = String.format("%d-%d-%d 00:00:00", year, month, day);
		int dayStartTime = (int) (parseDateTime(dayString) / 1000);
		LogHelper.d(
				"",
				"getLongTimeDefault   dayStartTime ="
						+ dayStartTime + "  dayString:" + dayString);
	}

	public void setCurrentMonth(int month) {
		this.month = month;
		String dayString = String.format("%d-%d-%d 00:00:00", year, month, day);
		int dayStartTime = (int) (parseDateTime(dayString) / 1000);
		LogHelper.d(
				"",
				"getLongTimeDefault   dayStartTime ="
						+ dayStartTime + "  dayString:" + dayString);
	}

	/**
	 * invalidate is meant for the UI thread, whereas the bitmap setters use postInvalidate, which
	 * other threads may call.
	 */
	public void setCurrentShowEventType(byte type) {
		showEventType = type;
		this.invalidate();
	}

	public void setCurrentYear(int year) {
		this.year = year;
		String dayString = String.format("%d-%d-%d 00:00:00", year, month, day);
		int dayStartTime = (int) (parseDateTime(dayString) / 1000);
		LogHelper.d(
				"",
				"getLongTimeDefault   dayStartTime ="
						+ dayStartTime + "  dayString:" + dayString);
	}
	
	/**
	 * Passing null hides the alarm bars.
	 */
	public void setNoteInfoAlarmData(BitMapTimeData alarmData) {
		this.alarmData = alarmData;
		postInvalidate();

	}

	/**
	 * Passing null hides the recording bars and turns midnight date labels back into times.
	 */
	public void setNoteInfoData(BitMapTimeData dayData) {
		this.dayData = dayData;
		postInvalidate();
	}

	/**
	 * Only stores the mode; nodeWidth, dividerNum and the width follow on the next measure pass,
	 * which this does not request.
	 */
	public void setTimeUnit(int timeUnit) {
		this.timeUnit = timeUnit;
	}

	/**
	 * Values below 1 become 1, so the backward shift in getTheDayStartTime is never negative.
	 */
	public void setViewDayLong(int viewDayLong) {

		this.viewDayLong = viewDayLong > 0 ? viewDayLong : 1;
	}

}
