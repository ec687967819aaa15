/*
 * Builds an identifier for the running install by joining an app key, read from a metadata entry,
 * with a device id and hashing the joined text with MD5. The device id comes from the telephony
 * service when READ_PHONE_STATE is held, falling back to the Android id and then the ro.serialno
 * property. The helpers catch their own exceptions, so failures come back as empty strings rather
 * than throws.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cn21.ued.apm.report.event.ReportUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;

public class DeviceInfo {
	private static String TAG = DeviceInfo.class.getName();
	
	/**
	 * 通过 SystemProperties 读取 ro.serialno
	 */
	private static String getSerialNo() {		
	    String serialNo = "";
	    try {
	        Class<?> c =Class.forName("android.os.SystemProperties");
			Method get =c.getMethod("get", String.class, String.class );
	        // Calls the hidden static get(key, default) by reflection, so the first invoke
	        // argument is ignored; an unset property yields "unknown", and any reflection failure
	        // leaves the empty string.
	        serialNo = (String)(get.invoke(c, "ro.serialno", "unknown" ));
	    } catch (Exception ignored) {
	    	
	    }
	    return serialNo;
	 }
	
	/**
	 * 获取Android的唯一id
	 */
	public static String getAndroidId(Context context)
	{
	    String androidId = "";
	    try
	    {
	        // Prefixing "" turns a null lookup into the four-letter text null, so this never
	        // returns null.
	        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    }
	    catch (Exception ex)
	    {
	    }
	    return androidId;
	}
	
	private static String getDeviceId(Context context)
	 {
		try{
			// Without the phone-state permission the whole chain is skipped, the Android id and
			// serial fallbacks included, and the result is "".
			if (ReportUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				TelephonyManager tm = null;
				String deviceId = "";
				if (context != null) {
					tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
				}
				if (tm != null) {
					deviceId = tm.getDeviceId();
				}
				if (TextUtils.isEmpty(deviceId)) {
					deviceId = getAndroidId(context);
				}
				if (TextUtils.isEmpty(deviceId)) {
					deviceId = getSerialNo();
				}
				return deviceId;
			}
		}catch(Exception e){
			
		}
		return "";
	}
	   
	    public static String getAppKey(Context context) {
	    	String appKey = "";
	    	try{
	    		appKey = readMetaData(context, "E189CN_APPKEY");
	    	}catch(Exception e){
	    		
	    	}
			return appKey;
	    }
	    
	    private static String readMetaData(Context context, String flag){
	    	String value = "";
	         try {
	        	 value = DeviceInfoUtils.getMetaData(context,flag);
	         } catch (Exception e) {
	           	Logger2.logDebug(TAG, "get e189cn_appkey error !");
	         }
	         return value;
	    }
		 
	    public static String getDeviceMd5(final Context context) {
	        byte[] ichecksum;
	        String result = "";
	        final String str = (new StringBuilder(String.valueOf(getAppKey(context)))).append(getDeviceId(context)).toString();
	        try {
	            if (!TextUtils.isEmpty(str)) {
	                final MessageDigest imd = MessageDigest.getInstance("MD5");
	                // Text of even length made only of hex digits is hashed as the bytes it
	                // encodes, e.g. "0a1b" as 0x0A 0x1B; anything else, such as the odd-length
	                // "abc", is hashed as its UTF-8 bytes.
	                ichecksum = imd.digest(str.length() % 2 == 0 && str.matches("[0-9a-fA-F]+")
	                        ? HexUtil.hexToBytes(str) : str.getBytes("UTF-8"));
	                result = HexUtil.bytesToHex(ichecksum);
	            }
	        } catch (final Exception ex) {
		
	        }
	        return result;
	    }
	    
}
