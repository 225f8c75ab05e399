/*
 * Parses a "yyyy-MM-dd" text into a Calendar by fixed character positions and reads one field from
 * it. Each getter parses afresh, so no state is shared between calls.
 */
package com.sylato.util;

import java.util.Calendar;

/**
 * Fields of a "yyyy-MM-dd" date text, as the timeline and photo lists index their tables with
 * them.
 */
public class TimeLineUtil {

	private static Calendar parse(String date) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time of day, so only the year, month and day set below remain.
		// The month is shifted to Calendar's 0-based count.
		c.clear();
		c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
				Integer.parseInt(date.substring(8, 10)));
		return c;
	}

	/** The month, 0 for January to 11 for December. */
	public static int getMonth(String date) {
		return parse(date).get(Calendar.MONTH);
	}

	public static int getDay(String date) {
		return parse(date).get(Calendar.DAY_OF_MONTH);
	}

	/** The day of the week, 1 for Monday to 7 for Sunday. */
	public static int getWeek(String date) {
		int day = parse(date).get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and Monday as 2. So Monday becomes 1, Saturday (7) becomes
		// 6, and Sunday becomes 7.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}
}
