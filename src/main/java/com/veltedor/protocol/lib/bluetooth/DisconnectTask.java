/*
 * Runnable posted by disconnect that switches to mode 1, forgets the saved address and asks the
 * GATT to disconnect.
 */
package com.veltedor.protocol.lib.bluetooth;

import android.content.SharedPreferences;
import android.util.Log;

final class DisconnectTask implements Runnable {

    private BluetoothLink link;

    @Override
	public final void run() {
		Log.i("xju", "xju =call =disconnect");
        // In mode 1, GattCallback reports state 0 instead of retrying or notifying the scan
        // callback.
        link.connectMode = 1;
        link.allowReconnect=false;
       
        SharedPreferences settings = link.context.getSharedPreferences("Address",0);
		SharedPreferences.Editor editor = settings.edit();
		// Blanking the address stops connect from treating the next call as already connected.
		editor.putString("address","");
		editor.commit();
		if (link.bluetoothAdapter == null || link.gatt == null) {
			return;
		}
		link.gatt.disconnect();
	}
    
    DisconnectTask(BluetoothLink link){
    	this.link = link;
    }
}
