/*
 * Receives an integer connection status and a device, and defines level constants 1 to 3.
 */
package com.garbebex.sharkey.ble.link;

import com.garbebex.sharkey.device.DeviceInfo;

public interface ConnStatusListener {
	int LEVEL_1 = 1;
	int LEVEL_2 = 2;
	int LEVEL_3 = 3;

	void setConnStatus(int connStatus);

	void setHook(DeviceInfo device);
}
