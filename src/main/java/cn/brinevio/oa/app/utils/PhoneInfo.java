/*
 * Reads user, device and app details through the application context: user fields from the stored
 * session, device identifiers via DeviceUtils, and channel and version from the package manager.
 * The session and package getters return 0 or null instead of throwing when data is missing.
 */
package cn.brinevio.oa.app.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Calendar;

/**
 * 用户、设备与应用的基本信息
 */
public class PhoneInfo {

	/**
	 * Reads the simple user record, not the full UserInfo used by the other user getters; 0 means
	 * no stored user.
	 */
	public static long getUserId() {
		UserSimpleInfo user = UserSession.getUserSimpleInfo(MainApplication.getContext());
		if (null != user) {
			return user.getId();
		}
		return 0;
	}

	public static String getCustId() {
		UserInfo userInfo = UserSession.getUserInfo(MainApplication.getContext());
		if (null != userInfo) {
			return userInfo.getCustId();
		}
		return null;
	}

	public static String getUserPhone() {
		UserInfo userInfo = UserSession.getUserInfo(MainApplication.getContext());
		if (null != userInfo) {
			return userInfo.getPhone();
		}
		return null;
	}

	public static String getDeviceId() {
		return DeviceUtils.getDeviceId(MainApplication.getContext());
	}

	public static String getDeviceMac() {
		return DeviceUtils.getMacAddress(MainApplication.getContext());
	}

	public static long getCurrentTimeMillis() {
		// Gives the same value as System.currentTimeMillis, going through a Calendar and a Date.
		return Calendar.getInstance().getTime().getTime();
	}

	/**
	 * Returns the string under the channel meta-data key of this app's application entry, or null
	 * if the lookup, the meta-data or the key is missing; exceptions are printed and swallowed.
	 */
	public static String getChannelName() {
		String channel = null;
		PackageManager packageManager = MainApplication.getInstance().getPackageManager();
		if (packageManager != null) {
			ApplicationInfo appinfo;
			try {
				appinfo = packageManager.getApplicationInfo(MainApplication.getInstance().getPackageName(),
						PackageManager.GET_META_DATA);
				if (appinfo != null && appinfo.metaData != null) {
					channel = appinfo.metaData.getString("UMENG_CHANNEL");
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return channel;
	}

	/**
	 * Version name of this app's installed package, or null when it can't be read.
	 */
	public static String getVersionName() {
		String versionName = null;
		PackageManager packageManager = MainApplication.getInstance().getPackageManager();
		if (packageManager != null) {
			PackageInfo packageInfo;
			try {
				packageInfo = packageManager.getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
				if (packageInfo != null && packageInfo.versionName != null) {
					versionName = packageInfo.versionName;
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return versionName;
	}
}
