/*
 * Receives integer state codes, 0 or 2 here, on link loss and stopOTA.
 */
package com.veltedor.lib.bluetooth;

public interface BlueToothStateCallback {
	void getbleConnectState(int state);
}
