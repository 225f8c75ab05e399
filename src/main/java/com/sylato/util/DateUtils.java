/*
 * Every method builds its own SimpleDateFormat, which is not thread-safe, so calls from different
 * threads share no formatter state. The duration formatters use Locale.US, so their digits are
 * always ASCII.
 */
package com.sylato.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts: times in milliseconds or seconds to text in the phone's time zone, and back.
 */
public class DateUtils {

	public static String getStringTime(long millis) {
		return getStringTime(millis, "yyyy-MM-dd HH:mm:ss");
	}

	public static String getStringTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/** The time in milliseconds of a text in the given pattern; 0 when the text does not fit it. */
	public static long getLongTime(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatToNormalStyle(long millis) {
		return getStringTime(millis);
	}

	/** The date of a time in milliseconds. */
	public static String getLocalTime(long millis) {
		return getStringTime(millis, "yyyy-MM-dd");
	}

	/** The time of day of a time in seconds since 1970. */
	public static String utc_SecToTime(int sec) {
		// Widened to long before multiplying, because 1,700,000,000 seconds times 1000 would
		// overflow an int.
		return getStringTime(sec * 1000L, "HH:mm:ss");
	}

	/** A duration in seconds as HH:mm:ss. */
	public static String secToTime(int sec) {
		// Example: 3725 gives 01:02:05, and hours keep counting past 24.
		return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
	}

	/** A duration in seconds as mm:ss, or as HH:mm:ss when showHour is set. */
	public static String secToTimeMinuteAndSecond(int sec, boolean showHour) {
		if (showHour) {
			return secToTime(sec);
		}
		// Minutes don't wrap here: 3725 gives 62:05.
		return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
	}
}
