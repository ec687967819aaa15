/*
 * Connectivity checks that use the ConnectivityManager from AppContext. One reports whether any
 * active network is connected; the other reports whether that network's type name is WIFI.
 */
package com.garbebex.sharkey.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.commons.lang3.StringUtils;

public class NetworkUtils {

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// A network counts as connected only when both isConnected and a state of CONNECTED
			// hold.
			if (networkInfo != null && networkInfo.isConnected()) {
				NetworkInfo.State state = networkInfo.getState();
				if (state == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 检测WIFI是否连接上
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		boolean ret = false;
		if (netInfo != null && netInfo.isConnected()) {
			String typeName = netInfo.getTypeName();
			// Type names are compared ignoring case; any type other than WIFI, including MOBILE,
			// leaves the result false.
			if (StringUtils.equalsIgnoreCase("WIFI", typeName)) {
				ret = true;
			} else if (StringUtils.equalsIgnoreCase("MOBILE", typeName)) {
				ret = false;
			}
		}
		return ret;
	}
}
