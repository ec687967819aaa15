/*
 * Native protocol routines that BluetoothLink and GattCallback call to wrap outgoing packets,
 * check and unwrap incoming ones, and react to connection errors. The constructor records the
 * Wi-Fi state and stores the newest instance in the static field.
 */
package com.veltedor.protocol.lib.bluetooth;

import android.content.Context;
import android.net.wifi.WifiManager;

public class XZRProtocolNative {
	
	public static XZRProtocolNative instance = null;

	private WifiManager wifiManager;
	private int wifiState = 0;
	
	public XZRProtocolNative(Context mContext) {
		wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		wifiState = wifiManager.getWifiState();
		instance = this;
	}

	public native int checkKey(byte[] str);

	public native byte[] mergeLoad(byte[] str1, byte[] str2,byte[] str3);

	public native byte[] reviceLoad(byte[] str);

	public native int bluetoothExceptionHandling();

}
