package com.veltedor.protocol.lib.util;

/**
 * Bluetooth connection status listener
 */
public interface StatusListener {
	/**
	 * Receives the status code GattCallback sends through BleSession.scanCallback.
	 */
	void onStatus(int status);
}
