package cn.brinevio.oa.app.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.view.WindowManager;

import cn.brinevio.oa.app.MainApplication;

/**
 * 取系统服务：窗口、通知、闹钟
 */
public class DisplayUtils {

    public static WindowManager getWindowManager() {
        return (WindowManager) MainApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static AlarmManager getAlarmManager() {
        return (AlarmManager) MainApplication.getContext().getSystemService(Context.ALARM_SERVICE);
    }
}
