/*
 * BLE link contract; SharkeyBleComm's getStatus maps LEVEL_3 to 0 and every other level to 1.
 */
package com.garbebex.sharkey.ble.link;

public interface BleLink {
	int LEVEL_0 = 0;
	int LEVEL_1 = 1;
	int LEVEL_2 = 2;
	int LEVEL_3 = 3;

	void connect();

	void setResponseCallback(BleDataCallback callback);

	boolean write(byte[] data, int maxRetry);

	void disconnect();

	int getLinkState();
}
