package cn.brinevio.oa.app.utils;

import android.content.Context;

/**
 * 保存用户上次输入的邮箱（prefs "app_settings"）
 */
public class PreferenceUtils {

    private static final String PREFS = "app_settings";
    private static final String KEY_EMAIL = "saved_email";

    public static String getSavedEmail(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_EMAIL, "");
    }

    public static void saveEmail(Context context, String email) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_EMAIL, email).commit();
    }
}
