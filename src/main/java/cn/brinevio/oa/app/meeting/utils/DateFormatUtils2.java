package cn.brinevio.oa.app.meeting.utils;

import cn.brinevio.oa.app.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 显示用的日期格式。服务器的时间文本按DateUtils.parseDate解析，解析不了的原样显示
 */
public class DateFormatUtils2 {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * 日期文本直接接上时间文本（"HH:mm"）后解析
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm", Locale.CHINA);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private static String reformat(String text, String pattern) {
        if (text == null) {
            return "";
        }
        Date date = DateUtils.parseDate(text);
        return date == null ? text : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 毫秒时间显示为"yyyy-MM-dd HH:mm:ss"
     */
    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(String text) {
        return reformat(text, "yyyy-MM-dd");
    }

    public static String formatDateTime(String text) {
        return reformat(text, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(String text) {
        return reformat(text, "MM-dd HH:mm");
    }

    /**
     * 列表的日期标题：今天、昨天，其他日期为"yyyy年M月d日"
     */
    public static String formatTitle(String text) {
        Date date = DateUtils.parseDate(text);
        if (date == null) {
            return text;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return "今天";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(day, today)) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
