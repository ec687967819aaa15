/*
 * Reports whether the default Bluetooth adapter is switched on and reads its address. A missing
 * adapter counts as off.
 */
package com.garbebex.sharkey.crypto;

import android.bluetooth.BluetoothAdapter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluetoothUtil {

	private static final Logger logger = LoggerFactory.getLogger(BluetoothUtil.class
			.getSimpleName());

	private BluetoothUtil() {
	}

	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = getAdapter();
		return isAdapterEnabled(adapter);
	}

	public static String getBluetoothAddress() {
		BluetoothAdapter adapter = getAdapter();
		// The address is read only when the adapter exists and is enabled, and a blank address
		// comes back as null.
		if (isAdapterEnabled(adapter)) {
			String address = adapter.getAddress();

			if (StringUtils.isBlank(address)) {
				return null;
			}

			return address;
		}

		return null;
	}

	public static boolean isAdapterEnabled(BluetoothAdapter adapter) {
		if (adapter == null) {
			return false;
		}

		if (adapter.isEnabled()) {
			return true;
		} else {
			return false;
		}
	}

	public static BluetoothAdapter getAdapter() {
		// getDefaultAdapter returns null on hardware without Bluetooth, and isAdapterEnabled turns
		// that null into false.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		return adapter;
	}
}
