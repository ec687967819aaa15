/*
 * Receives connection state codes, RSSI readings and notification data as hex text.
 */
package com.veltedor.lib.bluetooth;

public interface BlueToothDataListener {

	void getBluetoothConnectState(int state);

	void getBluetoothRSSI(int realRssi);

	void getBluetoothData(String back);
}
