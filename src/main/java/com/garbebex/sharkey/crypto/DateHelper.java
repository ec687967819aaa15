/*
 * Date helpers built on commons-lang DateUtils and Calendar in the default time zone. They list
 * the days of the current week or of a range, split and format minute counts, and truncate dates
 * to midnight. Two helpers move a time between local time and GMT+8 by formatting it as a
 * zone-less string and parsing it again in the other zone. Weeks start on Monday here.
 */
package com.garbebex.sharkey.crypto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public final class DateHelper {

	/**
	 * <p>
	 * 计算一个日期(now)所在星期从周一起到end为止的所有天
	 * </p>
	 * 
	 * @param now
	 *            需要输入一个日期,必须有值的
	 * @param end
	 *            截止日期
	 * @return 从周一起到end(含)为止的日期；end早于本周时返回null
	 */
	public static List<Date> getWeekDates(final Date now, final Date end) {
		List<Date> weeks = new ArrayList<Date>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		int day = cal.get(Calendar.DAY_OF_WEEK); // 1=SUNDAY,7=SATURDAY

		// DAY_OF_WEEK counts from Sunday=1, so subtracting 1 and then mapping 0 to 7 gives
		// Monday=1 through Sunday=7.
		day = day - 1;
		if (day == 0) {
			day = 7; // 当天如果是周日,将当天当成第7为
		}
		Date theDate = null;
		for (int d = 1; d <= 7; d++) {
			// d - day is the offset from now to weekday d; on a Wednesday (day=3), d=1 gives now
			// minus 2 days, which is Monday. Each date keeps the time of day of now. The loop
			// stops at end's day, or after Sunday if no day matches.
			theDate = DateUtils.addDays(now, d - day);
			weeks.add(theDate);
			if (DateUtils.isSameDay(end, theDate)) {
				break;
			}
		}

		// If end lies before Monday, the loop above ran all seven days without a match, so the
		// whole list is dropped.
		if (!DateUtils.isSameDay(end, weeks.get(0)) && end.before(weeks.get(0))) {
			// end早于本周的周一
			weeks = null;
		}

		return weeks;
	}

	/**
	 * 切割分钟数
	 * 
	 * @param minutes
	 *            分钟数
	 * @return 返回分钟数组。length=2，[0]=小时数，[1]=余数。
	 */
	public static int[] splitMinutes(final int minutes) {
		// Division truncates toward zero, so negative input gives negative parts; for example, -90
		// gives {-1, -30}.
		if (minutes == 0) {
			return new int[] { 0, 0 };
		} else {
			return new int[] { minutes / 60, minutes % 60 };
		}
	}

	/**
	 * 将分钟数格式化成XX小时XX分钟
	 * 
	 * @param minutes
	 *            分钟数
	 * @param hour
	 *            小时单位文字
	 * @param minute
	 *            分钟单位文字
	 * @return 格式化后的文字
	 */
	public static String formatMinutes(final int minutes, String hour, String minute) {
		StringBuffer str = new StringBuffer();
		// Without this branch, zero would produce an empty string because both parts are skipped.
		// For 125 the result is "2"+hour+"5"+minute; for 60 only the hour part appears.
		if (minutes == 0) {
			str.append(0).append(minute);
			return str.toString();
		}
		final int[] dur = splitMinutes(minutes);
		if (dur[0] != 0) {
			str.append(dur[0]).append(hour);
		}
		if (dur[1] != 0) {
			str.append(dur[1]).append(minute);
		}
		return str.toString();
	}

	/**
	 * 计算两个Date中间的日期(含start和end)，同一天或end早于start时返回null
	 */
	public static List<Date> getDaysBetween(Date start, Date end) {
		if (DateUtils.isSameDay(start, end) || end.before(start)) {
			return null;
		}
		List<Date> days = new ArrayList<Date>();
		days.add(start);

		// The guard above puts end on a later day, so this loop always reaches it. The last
		// element is end itself and keeps end's time of day, while the other elements keep
		// start's.
		while (true) {
			start = DateUtils.addDays(start, 1);
			if (DateUtils.isSameDay(start, end)) {
				days.add(end);
				break;
			} else {
				days.add(start);
			}
		}
		return days;
	}

	/**
	 * 当前时间早于12点时往前推12小时
	 */
	public static Date getNowShifted() {
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Moves any time before noon back 12 hours; the lenient Calendar rolls a negative
		// HOUR_OF_DAY into the previous day, so 09:30 becomes 21:30 of the day before.
		if (cal.get(Calendar.HOUR_OF_DAY) < 12) {
			cal.set(Calendar.HOUR_OF_DAY,
					cal.get(Calendar.HOUR_OF_DAY) - 12);
			now = cal.getTime();
		}

		return now;
	}

	/**
	 * <p>
	 * 计算当前星期的周一
	 * </p>
	 * 
	 * @return 当前星期的周一(保留当前时刻)
	 */
	public static Date getStartOfWeek() {
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		int day = cal.get(Calendar.DAY_OF_WEEK); // 1=SUNDAY,7=SATURDAY
		day = day - 1;
		if (day == 0) {
			day = 7; // 当天如果是周日,将当天当成第7为
		}
		// 1 - day steps back to Monday, so on a Sunday (day=7) it goes back 6 days; the current
		// time of day is kept.
		return DateUtils.addDays(now, 1 - day);
	}

	/**
	 * 提供当前日期几天以前的日期
	 * 
	 * @param daysAgo
	 *            计算日期距离当前日期的间隔天数
	 * @return 当前日期几天以前的日期
	 */
	public static long getMillisDaysAgo(final int daysAgo) {
		// Truncating first makes the result local midnight, daysAgo days before today.
		Date dayAgo = DateUtils.addDays(truncateToDay(new Date()), 0 - daysAgo);
		long time = dayAgo.getTime();
		return time;
	}

	public static Date truncateToDay(final Date date) {
		return DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
	}

	public static Date toGmt8Date(final Date date) {
		Date gmt_8 = null;
		try {
			// Only the local midnight of date is used. Its wall-clock fields are formatted in the
			// default zone and parsed as GMT+8, giving midnight GMT+8 of the same calendar day.
			// Any failure returns null.
			Date today_truncated = DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
			String pattern = "yyyyMMddHHmmss";

			FastDateFormat gmt8Format = FastDateFormat.getInstance(pattern);
			String dateStrGmt8 = gmt8Format.format(today_truncated);

			FastDateFormat gmtFormat = FastDateFormat.getInstance(pattern, 
					TimeZone.getTimeZone("GMT+8"));
			gmt_8 = gmtFormat.parse(dateStrGmt8);
		} catch (Exception ignore) {
		}

		return gmt_8;
	}
	public static Date toGmt8Date(final long time) {
		return toGmt8Date(new Date(time));
	}

	public static long getMillisDaysBefore(final Date date, final int daysBefore) {
		Date dayBefore = DateUtils.addDays(
				toGmt8Date(date),
				0 - daysBefore);
		long time = dayBefore.getTime();
		return time;
	}

	public static Date gmt8ToLocal(final long time) {
		Date gmt_8 = null;
		try {
			String pattern = "yyyyMMddHHmmss";

			FastDateFormat gmtFormat = FastDateFormat.getInstance(pattern,
					TimeZone.getTimeZone("GMT+8"));
			// Does the reverse of toGmt8Date: the instant is formatted as GMT+8 wall-clock time
			// and parsed in the default zone, keeping the time of day. Any failure returns null.
			String dateStrGmt8 = gmtFormat.format(time);

			gmt_8 = FastDateFormat.getInstance(pattern).parse(dateStrGmt8);
		} catch (Exception ignore) {
		}
		return gmt_8;
	}

	private DateHelper() {
	}
}
