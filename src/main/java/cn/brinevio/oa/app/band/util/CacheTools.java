/*
 * Reads and writes int, string and boolean values in private SharedPreferences files. Each type
 * has two overloads: one takes the name of the preferences file, and the other uses
 * LOCAL_CACHE_INFO. Writes go through commit, so each value is stored before the method returns.
 */
package cn.brinevio.oa.app.band.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheTools {

  public static void clear(String table, Context context) {
    SharedPreferences sp = context.getSharedPreferences(table, Context.MODE_PRIVATE);
    SharedPreferences.Editor spe = sp.edit();
    spe.clear();
    spe.commit();
  }

  /**
   * Clears only these two files; other preference files, such as the BeiJingTime file used by
   * CommonTools, keep their contents.
   */
  public static void clearAll(Context context) {
    clear(Constant.DEVICE_INFO_TABLE, context);
    clear(Constant.LOCAL_CACHE_INFO, context);
  }

  public static void setIntCache(Context context, String key, int value) {
    setIntCache(context, Constant.LOCAL_CACHE_INFO, key, value);
  }

  public static void setIntCache(Context context, String table, String key, int value) {
    SharedPreferences sp = context.getSharedPreferences(table, Context.MODE_PRIVATE);
    SharedPreferences.Editor spe = sp.edit();
    spe.putInt(key, value);
    spe.commit();
  }

  public static int getIntCache(Context context, String key) {
    return getIntCache(context, Constant.LOCAL_CACHE_INFO, key);
  }

  public static int getIntCache(Context context, String table, String key) {
    SharedPreferences cacheObj = context.getSharedPreferences(table, Context.MODE_PRIVATE);
    // A missing key reads as -1, so a stored -1 looks the same as no value.
    int cacheInt = cacheObj.getInt(key, -1);
    return cacheInt;
  }

  public static void setStrCache(Context context, String key, String value) {
    setStrCache(context, Constant.LOCAL_CACHE_INFO, key, value);
  }

  public static void setStrCache(Context context, String table, String key, String value) {
    SharedPreferences sp = context.getSharedPreferences(table, Context.MODE_PRIVATE);
    SharedPreferences.Editor spe = sp.edit();
    spe.putString(key, value);
    spe.commit();
  }

  public static String getStrCache(Context context, String key) {
    return getStrCache(context, Constant.LOCAL_CACHE_INFO, key);
  }

  public static String getStrCache(Context context, String table, String key) {
    SharedPreferences cacheObj = context.getSharedPreferences(table, Context.MODE_PRIVATE);
    // A missing key reads as the empty string.
    String cacheStr = cacheObj.getString(key, "");
    return cacheStr;
  }

  public static void setBolCache(Context context, String key, Boolean value) {
    setBolCache(context, Constant.LOCAL_CACHE_INFO, key, value);
  }

  /**
   * putBoolean takes a primitive, so a null value throws NullPointerException when it is unboxed.
   */
  public static void setBolCache(Context context, String table, String key, Boolean value) {
    SharedPreferences sp = context.getSharedPreferences(table, Context.MODE_PRIVATE);
    SharedPreferences.Editor spe = sp.edit();
    spe.putBoolean(key, value);
    spe.commit();
  }

  public static Boolean getBolCache(Context context, String key) {
    return getBolCache(context, Constant.LOCAL_CACHE_INFO, key);
  }

  public static Boolean getBolCache(Context context, String table, String key) {
    SharedPreferences cacheObj = context.getSharedPreferences(table, Context.MODE_PRIVATE);
    // A missing key reads as false.
    return cacheObj.getBoolean(key, false);
  }

}
