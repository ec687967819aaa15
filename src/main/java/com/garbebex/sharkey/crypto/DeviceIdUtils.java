/*
 * Reads the device id through the TelephonyManager from the shared application context, and
 * returns null if any step throws.
 */
package com.garbebex.sharkey.crypto;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdUtils {

	public static String getDeviceId() {
		String deviceId = null;

		try {
			TelephonyManager tm = (TelephonyManager) AppContextHolder.getInstance().getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Throwable ignore) {
		}

		return deviceId;
	}
}
