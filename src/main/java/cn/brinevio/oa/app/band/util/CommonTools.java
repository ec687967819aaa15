/*
 * Builds time strings, a rolling request sequence ID and small helpers for hex and APDU strings.
 * The time helpers format the device clock or return a value cached in the BeiJingTime preferences
 * file. getSequenceID keeps its counter and the last ID it made in LOCAL_CACHE_INFO through
 * CacheTools.
 */
package cn.brinevio.oa.app.band.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonTools {

  public static String getDateTime(String rules) {
    Date nowTime = new Date();
    // Uses the default locale and time zone. An invalid pattern in rules makes the constructor
    // throw IllegalArgumentException.
    SimpleDateFormat sdf = new SimpleDateFormat(rules);
    String time = sdf.format(nowTime);
    return time;
  }

  public static String getSystemTimeAndSave(Context context) {
    // hh is the 12-hour clock, so a time of 14:05:09 is written with hour 02. The result is twelve
    // characters, not the six used by the cached date below.
    String time = getDateTime("yyMMddhhmmss");
    SharedPreferences sp = context.getSharedPreferences("BeiJingTime", Context
            .MODE_PRIVATE);
    SharedPreferences.Editor spe = sp.edit();
    spe.putString("BeiJingTime", time);
    spe.commit();
    return time;
  }

  private static String getBeiJingTime() {
    String beiJingTime = null;
    try {
      URL url = new URL("http://www.bjtime.cn");
      URLConnection net = url.openConnection();
      net.setConnectTimeout(5 * 1000);
      net.setReadTimeout(5 * 1000);
      net.connect();
      long nowTimeStamp = net.getDate();                                 //读取网站日期时间
      Date date = new Date(nowTimeStamp);
      SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
      beiJingTime = sdf.format(date);
    } catch (Exception e) {

    }
    //上述代码还可以直接读出年月日时分秒，这里没有用到
    return beiJingTime;
  }

  // Stores a fixed date instead of the network time
  public static String getBeiJingTimeAndSave(Context context) {
    String etime = "051111";
    if (etime != null) {
      SharedPreferences sp = context.getSharedPreferences("BeiJingTime", Context
              .MODE_PRIVATE);
      SharedPreferences.Editor spe = sp.edit();
      spe.putString("BeiJingTime", etime);
      spe.commit();
    }
    return etime;
  }

  public static String getCacheBeiJingTime(Context context) {
    String time;
    SharedPreferences sp = context.getSharedPreferences("BeiJingTime", Context
      .MODE_PRIVATE);
    // The default 000000 counts as no cached value, and seeing it makes the method save a new one.
    time = sp.getString("BeiJingTime", "000000");

    if (time.equalsIgnoreCase("000000")) {
      time = getBeiJingTimeAndSave(context);
      if (time == null) {
        time = getSystemTimeAndSave(context);
      }
    }
    return time;
  }

  public static List<String> getDateTimeBoth() {
    List<String> timeList = new ArrayList<String>();
    Date nowTime = new Date();
    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
    // HH is the 24-hour clock, unlike the hh used elsewhere in this class. Index 0 holds the date
    // and index 1 the time, both taken from the same Date.
    SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss");
    String date = sdfDate.format(nowTime);
    String time = sdfTime.format(nowTime);
    timeList.add(date);
    timeList.add(time);
    return timeList;
  }

  public static boolean verifysequenceID(String lastSequenceID, String seqid) {
    // A case-sensitive exact match; a null lastSequenceID throws NullPointerException.
    if (lastSequenceID.equals(seqid)) {
      return true;
    } else {
      return false;
    }

  }

  public static String getSequenceID(Context context) {
    String sequenceID;
    String time = new SimpleDateFormat("yyMMddhhmmss").format(new Date());
    int times = CacheTools.getIntCache(context, Constant.TIMES);
    // A missing counter reads as -1 and is treated as 0.
    times = times == -1 ? 0 : times;
    // The stored counter runs from 1 to 32768; a counter above 32767 is reset to 0 and then raised
    // to 1 below.
    if (times <= 32767) {
      if ((times == 0)) {
        times++;
        CacheTools.setIntCache(context, Constant.TIMES, times);
        // Adding 32768 to times-1 keeps the suffix between 0x8000 and 0xFFFF, so it is always four
        // hex digits; the first call after a reset gives 8000.
        String result = Integer.toHexString(times - 1 + 32768);
        sequenceID = HexUtils.String2HexString(time) + result;
        return sequenceID;
      }
    } else {
      times = 0;
    }
    times++;
    CacheTools.setIntCache(context, Constant.TIMES, times);
    // For example, a stored counter of 5 is saved as 6, and the suffix is hex(5 + 32768) = 8005.
    String result = Integer.toHexString(times - 1 + 32768);
    sequenceID = HexUtils.String2HexString(time) + result;
    CacheTools.setStrCache(context, Constant.LAST_SEQUANCE_ID, sequenceID);
    return sequenceID;
  }

  public static String convertApdu(String apdu) {
    // Removes only space characters; for example, "00 A4 04 00" becomes "00A40400".
    return apdu.replace(" ", "");
  }

  public static boolean isHexSrringBig(String str, String t) {
    if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(t)) {
      // Both values are parsed as hex ints, so "0A" against "09" gives 10 >= 9, which is true.
      // Non-hex text, or a value above 7FFFFFFF such as "FFFFFFFF", throws NumberFormatException.
      int x = Integer.parseInt(str, 16);
      int y = Integer.parseInt(t, 16);
      return x >= y ? true : false;
    }
    return false;

  }
}
