package cn.brinevio.oa.app.patrol.util;

import android.content.SharedPreferences;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.app.prefs.AppPreferences;

/**
 * 提醒设置，保存在系统设置里
 */
public class PatrolUtils {

    private static SharedPreferences settings() {
        return AppPreferences.getSystemSettings(MainApplication.getAppContext());
    }

    /**
     * 考勤提醒方式：0不提醒，1为07:00，2为08:00，3为09:00，4为自定义时间
     */
    public static int getSignRemindType() {
        return settings().getInt("SignRemindType", 0);
    }

    public static void setSignRemindType(int type) {
        settings().edit().putInt("SignRemindType", type).commit();
    }

    /**
     * 考勤提醒时间HH:mm，不提醒时为空
     */
    public static String getSignRemindTime() {
        return settings().getString("SignRemindTime", "");
    }

    public static void setSignRemindTime(String time) {
        settings().edit().putString("SignRemindTime", time).commit();
    }
}
