/*
 * Converts "HH:mm" clock strings into minutes since midnight, optionally adding or subtracting a
 * minute count. Each method first uses parseTime as a format check, then splits the text on the
 * colon and does the arithmetic on the parsed hour and minute numbers. Every failure returns null
 * instead of throwing, so callers must null-check the Integer result.
 */
package cn.brinevio.oa.app.attendance.time;

import cn.brinevio.oa.app.utils.LogUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * SimpleDateFormat is lenient by default, so parseTime accepts out-of-range values such as
     * "25:70"; the split arithmetic then gives 25*60+70 = 1570.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static Integer toMinutes(String time) {
        Integer minutes = null;
        Date d = parseTime(time);
        if (d != null) {
            int hh, mm;
            try {
                // A null from parseIntOrNull fails when it is unboxed into the int, and the catch
                // turns that into a null result. For example, "08:30abc" passes parseTime, but
                // "30abc" does not parse. "8:30" gives 480+30 = 510.
                hh = parseIntOrNull(time.split(":")[0]) * 60;
                mm = parseIntOrNull(time.split(":")[1]);
                minutes = hh + mm;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return minutes;
    }

    public static Integer addMinutes(String timeStr, String minute) {
        Integer time = null;
        if (parseTime(timeStr) == null) {
            LogUtils.d("VirifyTimeUtils", "timeAddMinute:时间格式输入错误");
        } else {
            Integer m = parseIntOrNull(minute);
            if (m == null) {
                LogUtils.d("VirifyTimeUtils", "timeAddMinute:分钟格式输入错误");
            } else {
                try {
                    int time_h = parseIntOrNull(timeStr.split(":")[0]) * 60;
                    Integer time_m = parseIntOrNull(timeStr.split(":")[1]);
                    // For example, "08:30" plus "15" gives 510+15 = 525. There is no wrap at 1440,
                    // so "23:50" plus "20" gives 1450.
                    time = time_m + time_h + m;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return time;
    }

    public static Integer subtractMinutes(String timeStr, String minute) {
        Integer time = null;
        if (parseTime(timeStr) == null) {
            LogUtils.d("VirifyTimeUtils", "timeAddMinute:时间格式输入错误");
        } else {
            Integer m = parseIntOrNull(minute);
            if (m == null) {
                LogUtils.d("VirifyTimeUtils", "timeAddMinute:分钟格式输入错误");
            } else {
                try {
                    int time_h = parseIntOrNull(timeStr.split(":")[0]) * 60;
                    Integer time_m = parseIntOrNull(timeStr.split(":")[1]);
                    // The result can go below zero: "00:10" minus "30" gives -20.
                    time = time_h + time_m - m;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return time;
    }

    /**
     * Catches every exception and returns null, so text like "abc" or "1.5" yields null rather
     * than an error.
     */
    private static Integer parseIntOrNull(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Only a format gate in this class; unparseable text and null input both end in the catch and
     * return null.
     */
    public static Date parseTime(String time) {
        Date date;
        try {
            date = timeFormat.parse(time);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            date = null;
        }
        return date;
    }
}
