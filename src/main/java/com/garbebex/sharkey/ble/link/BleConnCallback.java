/*
 * Receives link events: connected, disconnected, and a failed connect attempt.
 */
package com.garbebex.sharkey.ble.link;

public interface BleConnCallback {
	void onConnected();

	void onDisconnected();

	void onConnectFailed();
}
