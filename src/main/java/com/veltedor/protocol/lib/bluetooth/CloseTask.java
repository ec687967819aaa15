/*
 * Runnable posted by closeGatt that closes the link's GATT on the main thread and clears the
 * reference, so later tasks see no open connection.
 */
package com.veltedor.protocol.lib.bluetooth;

import com.veltedor.protocol.lib.util.Logger2;

final class CloseTask implements Runnable {

	private BluetoothLink link;

	@Override
	public final void run() {
		Logger2.log("close=close close==");
		if (link.gatt != null) {
			link.gatt.close();
			link.gatt = null;
		}
	}

	CloseTask(BluetoothLink link){
		this.link =link;
	}
}
