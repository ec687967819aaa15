/*
 * Reads device facts for display: the network country code, the current date-time as text, a
 * readable device name and the platform API level.
 */
package com.ralvelor.nfclib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeviceInfo {
	public Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}
	
	/**
	 * Uses the passed activity rather than the stored context, and returns whatever the telephony
	 * service reports for the current network.
	 */
	public String getCountryIso(Activity app)
	{
		TelephonyManager tel = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		String networkCountry = tel.getNetworkCountryIso();
		return networkCountry;
	}

	public String getCurrentDateTime()
	{

		DateFormat dfm = DateFormat.getDateTimeInstance();

		Calendar cal = Calendar.getInstance();

		Date date = cal.getTime();

		return dfm.format(date);


	}

	/**
	 * Avoids naming the maker twice: manufacturer "acme" with model "acme Q1" gives "Acme Q1", and
	 * with model "Q1" also gives "Acme Q1".
	 */
	public String getDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}


	/**
	 * Only the first character changes, and null or empty input gives an empty string.
	 */
	private static String capitalize(String s)
	{
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	} 


	public String getSdkVersion()
	{
		return Integer.toString(android.os.Build.VERSION.SDK_INT);
	}

}
