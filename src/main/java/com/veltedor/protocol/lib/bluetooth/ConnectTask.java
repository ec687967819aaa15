/*
 * Runnable posted by connect that saves the target address, closes any existing GATT and opens a
 * new one without autoConnect.
 */
package com.veltedor.protocol.lib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.util.Log;

final class ConnectTask implements Runnable {

    private BluetoothLink link;
	private final String address;
	private final BluetoothDevice device;
	
	
    ConnectTask(BluetoothLink link ,String address, BluetoothDevice device){
    	this.link = link;
		this.address = address;
		this.device = device;
    }

    @Override
    public final void run() {
		SharedPreferences settings = link.context.getSharedPreferences("Address",0);
		SharedPreferences.Editor editor = settings.edit();
		// connect compares against this saved address to skip reconnecting to a device that is
		// already connected; DisconnectTask blanks it.
		editor.putString("address",address);
		editor.commit();
        link.allowReconnect=false;
        if (link.gatt != null) {
            link.gatt.close();
            link.gatt = null;
        }
        Log.i("xju", "xju =call=connect===========================================");
        // lastAddress lets GattCallback retry this same device.
        link.lastAddress = address;
        link.gatt = device.connectGatt(link.context, false, link.gattCallback);
    }
}
