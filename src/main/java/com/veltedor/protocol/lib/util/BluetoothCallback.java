/*
 * Receiver for string maps of data and for the integer connection state codes sent by
 * GattCallback.
 */
package com.veltedor.protocol.lib.util;

import java.util.Map;

public interface BluetoothCallback {
	 public void getBluetoothData(Map<String,String> data);
	 public void getBluetoothConnectState(int state);
}
