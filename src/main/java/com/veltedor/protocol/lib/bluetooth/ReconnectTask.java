/*
 * Runnable posted by connectWithReconnect that closes any current GATT, ignoring close errors, and
 * reconnects with autoConnect true. Unlike ConnectTask, it does not save the address or set
 * lastAddress.
 */
package com.veltedor.protocol.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

final class ReconnectTask implements Runnable {

    private BluetoothLink link;
	private final BluetoothDevice device;

    ReconnectTask(BluetoothLink link ,BluetoothDevice device){
    	this.link = link;
		this.device = device;
    }

    @Override
    public final void run() {
        if (link.gatt != null) {
        	try{
                link.gatt.close();
                link.gatt = null;
        	}catch(Exception e){
        	}
        }
        link.gatt = device.connectGatt(link.context, true, link.gattCallback);
    }
}
