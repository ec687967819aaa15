/*
 * Saves and reads one string under a fixed key in the private "DocToken" preferences file;
 * getToken returns "" when nothing was saved.
 */
package cn.brinevio.oa.app.paperscenter.token;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brinevio.oa.app.MainApplication;

/**
 * Stores the document token in shared preferences.
 */
public class TokenStore {

    /**
     * The context argument is ignored and the application context is used, so every caller reaches
     * the same file.
     */
    private static SharedPreferences getPrefs(Context context){
       return MainApplication.getAppContext().getSharedPreferences("DocToken",Context.MODE_PRIVATE);
    }

    public static String getToken(Context context){
        return getPrefs(context).getString("yjtResDocToken","");
    }

    public static void setToken(Context context,String token){
        // commit writes synchronously, blocking the caller until the write finishes.
        getPrefs(context).edit().putString("yjtResDocToken",token).commit();
    }
}
