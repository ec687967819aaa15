package cn.brinevio.oa.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brinevio.oa.app.MainApplication;

/**
 * 操作统计：按事件编号累计次数，保存在"statistics"里
 */
public class StatUtils {

    public static void onEvent(String eventId) {
        SharedPreferences prefs = MainApplication.getAppContext().getSharedPreferences("statistics", Context.MODE_PRIVATE);
        prefs.edit().putInt(eventId, prefs.getInt(eventId, 0) + 1).commit();
    }

    public static void recordEvent(String eventId) {
        onEvent(eventId);
    }

    public static void logEvent(String eventId) {
        onEvent(eventId);
    }

    public static void report(String eventId) {
        onEvent(eventId);
    }

    public static void record(String eventId) {
        onEvent(eventId);
    }

    public static void trackEvent(String eventId) {
        onEvent(eventId);
    }
}
