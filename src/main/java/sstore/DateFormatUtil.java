/*
 * Formats epoch timestamps as short strings in the default time zone, and compares two instants by
 * calendar day. formatShortDateTime takes seconds, while every other method takes milliseconds.
 */
package sstore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {
	public static String formatShortDateTime(long createTime) {
		// Seconds are scaled to milliseconds here; for example, 86400 becomes 86400000, one day
		// after the epoch.
		Date d = new Date(createTime * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(d);
	}

	public static String formatDate(long date) {
		DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		Date d = new Date(date);
		return df.format(d);
	}
	
	public static String formatMonthDay(long date) {
		DateFormat df = new SimpleDateFormat("MM-dd");
		Date d = new Date(date);
		return df.format(d);
	}

	public static String formatDateTime(long date) {
		DateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		Date d = new Date(date);
		return df.format(d);
	}

	/**
	 * Two instants match only when both year and day of year agree, so 23:59 and 00:01 the next
	 * morning count as different days.
	 */
	public static boolean isSameDay(long oneTime, long anotherTime) {
		Calendar one = Calendar.getInstance();
		one.setTimeInMillis(oneTime);
		Calendar another = Calendar.getInstance();
		another.setTimeInMillis(anotherTime);
		int oneYear = one.get(Calendar.YEAR);
		int oneDayOfYear = one.get(Calendar.DAY_OF_YEAR);
		int anotherYear = another.get(Calendar.YEAR);
		int anotherDayOfYear = another.get(Calendar.DAY_OF_YEAR);
		if (oneYear == anotherYear && oneDayOfYear == anotherDayOfYear)
			return true;
		else
			return false;
	}
}
