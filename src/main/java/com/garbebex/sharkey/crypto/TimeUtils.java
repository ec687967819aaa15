/*
 * Converts between calendar fields, formatted strings, milliseconds and a count of minutes since
 * local midnight at the 1970 epoch; most methods use that count as their unit. Calendar and
 * SimpleDateFormat use the default zone unless a method sets GMT. minutesToShiftedDate,
 * slotIndexOf and isSameDay treat the day as running from noon to noon, so hours before noon
 * belong to the previous day.
 */
package com.garbebex.sharkey.crypto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class TimeUtils {

	/**
	 * Builds a yyyyMMddHHmm string, padding month, day, hour and minute to two digits, and parses
	 * it in the default zone. Month is 1-based here, so 3 becomes "03".
	 */
	public static long toTimestamp(int year, int month, int day, int hour,
			int minute) {
		String timeInput = "";
		timeInput = timeInput + year;
		if (month < 10) {
			timeInput = timeInput + "0" + month;
		} else {
			timeInput = timeInput + month;
		}

		if (day < 10) {
			timeInput = timeInput + "0" + day;
		} else {
			timeInput = timeInput + day;
		}

		if (hour < 10) {
			timeInput = timeInput + "0" + hour;
		} else {
			timeInput = timeInput + hour;
		}

		if (minute < 10) {
			timeInput = timeInput + "0" + minute;
		} else {
			timeInput = timeInput + minute;
		}

		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		try {
			date = formatter.parse(timeInput);
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}

		Calendar cCalendar = Calendar.getInstance();
		cCalendar.setTime(date);
		long timeMills = cCalendar.getTimeInMillis();

		return timeMills;
	}
	
	public static long toTimestamp(Calendar cal) {
		// Calendar months are 0-based, hence the +1. Hour and minute are fixed at 0, so the result
		// is local midnight of cal's day.
		return toTimestamp(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH), 0, 0);
	}

	public static long parseDateTime(String date) {
		long timeMills = 0L;

		// A null string returns 0; any other input is parsed as "yyyy-MM-dd HH:mm:ss" in the
		// default zone.
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date parsedDate = null;
			try {
				parsedDate = formatter.parse(date);
			} catch (ParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
			
			Calendar cCalendar = Calendar.getInstance();
			cCalendar.setTime(parsedDate);
			timeMills = cCalendar.getTimeInMillis();
		} else {
			timeMills = 0;
		}

		return timeMills;
	}

	/**
	 * @param millis 毫秒
	 * @param pattern 格式
	 * @return formatted String.
	 */
	public static String formatMillis(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * @param minutes 分钟数
	 * @param pattern 日期格式
	 * @return formatted String.
	 */
	public static String formatMinutes(int minutes, String pattern) {
		Calendar startCal = Calendar.getInstance();
		// Starts at local midnight of the 1970 epoch and adds the minutes, so the pattern shows
		// the wall-clock time of the count. The millisecond field keeps the current time's
		// milliseconds, which patterns without S do not show.
		startCal.set(1970, 0, 1, 0, 0, 0);
		startCal.add(Calendar.MINUTE, minutes);
		return new SimpleDateFormat(pattern).format(startCal.getTime());
	}

	public static String formatDate(final Date date, final String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Calendar minutesToCalendar(int minutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(1970, 0, 1, 0, 0, 0);
		calendar.add(Calendar.MINUTE, minutes);
		return calendar;
	}

	public static int daysSinceEpoch() {
		Calendar startCal = Calendar.getInstance();
		// Only year, month and day are set, so startCal keeps the current time of day and the
		// difference comes out close to whole days.
		startCal.set(1970, 0, 1);

		Calendar nowCal = Calendar.getInstance();
		nowCal.setTimeInMillis(System.currentTimeMillis());

		return (int) ((nowCal.getTimeInMillis() - startCal.getTimeInMillis()) / (24 * 60 * 60 * 1000L));
	}

	/**
	 * 计算两天间隔天数
	 * 
	 * @param startMillis
	 *            开始时间
	 * @param endMillis
	 *            结束时间
	 */
	public static int daysBetween(long startMillis, long endMillis) {
		Calendar startCal = Calendar.getInstance();
		startCal.setTimeInMillis(startMillis);
		Calendar endCal = Calendar.getInstance();
		endCal.setTimeInMillis(endMillis);
		// milliseconds of difference days.
		final long diff = endCal.getTimeInMillis() - startCal.getTimeInMillis();

		// Integer division drops partial days and then 1 is added, so both ends count: equal
		// instants give 1, 36 hours apart gives 2, and -36 hours gives 0.
		int returnDays = (int) (diff / (24 * 60 * 60 * 1000L));
		returnDays++;
		return returnDays;
	}

	/**
	 * 将一天中的指定分钟数格式化成HH:mm格式
	 * 
	 * @param minute
	 *            一天中的分钟数[0,1440]
	 * @return 格式化后的时间描述
	 */
	public static String formatMinuteOfDay(int minute) {
		// 1440 is handled first because setting MINUTE to 1440 would roll over to "00:00".
		// Negative values are clamped to 0, and values above 1440 wrap through the lenient
		// calendar, so 1500 gives "01:00".
		if (minute == 1440) {
			return "24:00";
		}
		if (minute < 0) {
			minute = 0;
		}
		
		Calendar startCal = Calendar.getInstance();
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, minute);
		return new SimpleDateFormat("HH:mm").format(startCal.getTime());
	}

	/**
	 * 将自1970年1月1日00:00:00(本地时间)以来的分钟数minutes转换为日期对象Date返回
	 *
	 * @param minutes 分钟数
	 * @return 返回日期对象
	 */
	public static Date minutesToDate(int minutes) {
		Calendar calendar = Calendar.getInstance();
		// Like minutesToCalendar, the result keeps the current milliseconds, because set does not
		// clear the MILLISECOND field.
		calendar.set(1970, 0, 1, 0, 0, 0);
		calendar.add(Calendar.MINUTE, minutes);
		return calendar.getTime();
	}
	public static Date minutesToShiftedDate(int minutes) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(1970, 0, 1, 0, 0, 0);
		calendar.add(Calendar.MINUTE, minutes);
		// Hours before noon move back 12 hours into the previous evening, so 08:00 becomes 20:00
		// of the day before; times from 12:00 onward are unchanged.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
			calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - 12);
		}
		return calendar.getTime();
	}

	/**
	 * 计算指定时间处于当天的HH:mm时间槽
	 * 
	 * @param minutes 自1970年1月1日00:00:00(本地时间)以来的分钟数
	 * @return 分钟数(minutes)所在的5分钟时间槽的槽号
	 */
	public static int slotIndexOf(int minutes) {
		int hours = Integer.parseInt(formatMinutes(minutes, "HH"));
		int minute = Integer.parseInt(formatMinutes(minutes, "mm"));

		int slotIndex;
		// Slots count backward in 5-minute steps from the noon that ends a noon-to-noon day. 11:58
		// gives 2/5+1 = 1, 00:00 gives 720/5+1 = 145, and 12:00 gives 1440/5+1 = 289.
		if (hours < 12) {
			slotIndex = (11 - hours) * 60 + (60 - minute );
			slotIndex = slotIndex / 5;
			slotIndex++;
		} else {
			slotIndex = (23 - hours) * 60 + (60 - minute)+ 720 ;
			slotIndex = slotIndex / 5;
			slotIndex++;
		}
		return slotIndex;
	}
	
	public static boolean isSameDay(int minutes1, int minutes2) {
		// Adding 12 hours makes each day run from noon to noon. 11:00 and 13:00 of one date give
		// different days, while 13:00 and 11:00 of the next date give the same day.
		Date date1 = minutesToDate(minutes1 + 60 * 12);
		Date date2 = minutesToDate(minutes2 + 60 * 12);
		return DateUtils.isSameDay(date1, date2);
	}
	
	public static int startOfDayMinutes(int minutes) {
		int hours = Integer.parseInt(formatMinutes(minutes, "HH"));
		int mins = Integer.parseInt(formatMinutes(minutes, "mm"));
		
		// Subtracting the wall-clock hours and minutes gives the count for local midnight of that
		// day; a count at 14:25 drops 865 minutes.
		return (minutes - (hours * 60 + mins));
	}

	/**
	 * 获得当前时间
	 * 
	 * @return 当前时间距离1970年1月1日0时0分0秒的分钟数
	 */
	public static int minutesSinceEpoch() {
		Calendar startCal = Calendar.getInstance();
		startCal.set(1970, 0, 1, 0, 0, 0);
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTimeInMillis(System.currentTimeMillis());
		// The difference is truncated to whole minutes; startCal keeps the current milliseconds,
		// which shifts the result by less than a second.
		return (int) ((nowCal.getTimeInMillis() - startCal.getTimeInMillis()) / (60 * 1000L));
	}

	public static int minutesSinceEpoch(final Date date) {
		Calendar startCal = Calendar.getInstance();
		startCal.set(1970, 0, 1, 0, 0, 0);
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(date);
		return (int) ((nowCal.getTimeInMillis() - startCal.getTimeInMillis()) / (60 * 1000L));
	}

	/**
	 * 按GMT解析yyyy-MM-dd格式的日期字符串，以防解析成时区时间！
	 * 
	 * @param date
	 *            日期字符串
	 * @return 距离1970年1月1日的分钟数
	 */
	public static int parseDateMinutes(final String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing in GMT counts from the GMT epoch rather than local midnight, so in a UTC+8 zone
		// the result is 480 minutes larger than minutesSinceEpoch for the same local date.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date dateDate = null;
		try {
			dateDate = sdf.parse(date);
		} catch (Exception ignore) {
			ThrowableExtension.printStackTrace(ignore);
		}

		int minutes = (int) ((dateDate.getTime() - new Date(0).getTime()) / (60 * 1000L));

		return minutes;
	}
	
	public static Date parseDate(final String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date dateDate = null;
		// On a parse error the trace is printed and null is returned.
		try {
			dateDate = sdf.parse(date);
		} catch (Exception ignore) {
			ThrowableExtension.printStackTrace(ignore);
		}

		return dateDate;
	}
}
