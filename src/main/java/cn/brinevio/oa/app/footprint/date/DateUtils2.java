/*
 * Converts date strings between fixed text patterns using shared static SimpleDateFormat
 * instances. Each method parses its input with one pattern and formats the result with another. On
 * a ParseException, the method prints and logs the error and returns null instead of throwing.
 */
package cn.brinevio.oa.app.footprint.date;

import android.annotation.SuppressLint;

import cn.brinevio.oa.app.utils.LogUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils2 {

    /**
     * The trailing space in this pattern appears at the end of every formatDay result.
     */
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd ");

    public static SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");

    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static Date parseDate(String date){
        try {
            // parse reads from the start of the text and ignores anything after a match, so an
            // input that also has a time part still yields its day at midnight.
            return parseFormat.parse(date);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.d("DateUtils", e.getMessage());
            return  null;
        }
    }

    public static String formatMinute(String date){
        try {
            // Drops the seconds: input in yyyy-MM-dd HH:mm:ss comes back as yyyy-MM-dd HH:mm.
            return minuteFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.d("DateUtils", e.getMessage());
            return null;
        }
    }

    public static String formatDay(String date){
        try {
            return dayFormat.format(parseFormat.parse(date));
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.d("DateUtils", e.getMessage());
            return null;
        }
    }

    public static String formatMonth(String date){
        try {
            // Turns a full timestamp into the month and day with the 月 and 日 markers plus hours
            // and minutes, dropping the year and seconds.
            return monthFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.d("DateUtils", e.getMessage());
            return null;
        }
    }
}
