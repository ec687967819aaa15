/*
 * Stores and reads an integer income mode in the app's private "app_settings" preferences, giving
 * 1 when no value is set.
 */
package cn.brinevio.oa.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brinevio.oa.app.MainApplication;

public class IncomeModeSettings {

    private static void saveInt(String key, int value) {
        // commit writes synchronously, so the value is stored before setIncomeMode returns.
        getSettingsPrefs().edit().putInt(key, value).commit();
    }

    private static SharedPreferences getSettingsPrefs() {
        return MainApplication.getInstance()
                .getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }
    
    
    public static void setIncomeMode(int mode) {
        saveInt("income_mode", mode);
    }

    public static int getIncomeMode() {
        return getSettingsPrefs().getInt("income_mode", 1);// 默认为1
    }
    
}
