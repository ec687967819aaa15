/*
 * Contract with two operations: send takes a SharkeyBleComm and a DeviceInfo, and getName returns
 * a name.
 */
package com.garbebex.sharkey.ota.transport;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;

public interface OtaTransport {
	
	void send(SharkeyBleComm comm, DeviceInfo devInfo);
	
	String getName();
}
