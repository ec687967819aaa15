package cn.brinevio.oa.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的解析和本周、上周、本月、上月的起止（周一为一周的第一天）
 */
public class DateUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 解析"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"或"yyyy-MM-dd"；都不符合时为null
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    private static Calendar startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Calendar startOfThisWeek() {
        Calendar c = startOfToday();
        int daysFromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return c;
    }

    public static Date getThisWeekStart() {
        return startOfThisWeek().getTime();
    }

    public static Date getLastWeekStart() {
        Calendar c = startOfThisWeek();
        c.add(Calendar.DAY_OF_MONTH, -7);
        return c.getTime();
    }

    /**
     * 上周日的最后一毫秒
     */
    public static Date getLastWeekEnd() {
        Calendar c = startOfThisWeek();
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    private static Calendar startOfThisMonth() {
        Calendar c = startOfToday();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    public static Date getThisMonthStart() {
        return startOfThisMonth().getTime();
    }

    public static Date getLastMonthStart() {
        Calendar c = startOfThisMonth();
        c.add(Calendar.MONTH, -1);
        return c.getTime();
    }

    /**
     * 上月最后一天的最后一毫秒
     */
    public static Date getLastMonthEnd() {
        Calendar c = startOfThisMonth();
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }
}
