/*
 * Takes raw byte arrays from the link; SharkeyBleComm reassembles response frames from them.
 */
package com.garbebex.sharkey.ble.link;

public interface BleDataCallback {
	void onResponse(byte[] data);
}
