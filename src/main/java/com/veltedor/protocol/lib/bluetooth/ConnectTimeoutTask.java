/*
 * Timer task run 500 ms after onServicesDiscovered finds both characteristics. It marks the link
 * connected, resets the readiness flags and retry counter, reports state 1 or 3 depending on
 * connectMode, and asks the session to sync time.
 */
package com.veltedor.protocol.lib.bluetooth;

import com.veltedor.protocol.card.core.BleSession;

import java.util.TimerTask;

final class ConnectTimeoutTask extends TimerTask {

    private BluetoothLink link;
    
    ConnectTimeoutTask(BluetoothLink link){
    	this.link = link;
    }

    @Override
    public final void run() {
    	link.connected=true;
    	link.writeReady=false;
    	link.notifyReady=false;
    	link.reconnectCount=0;
        if(BleSession.callback != null) {
            // In mode 1 no state is reported here, but the time sync below still runs.
            if (link.connectMode == 0) {
            	BleSession.callback.getBluetoothConnectState(1);
            } else if (link.connectMode == 2) {
            	BleSession.callback.getBluetoothConnectState(3);
            }
        }
        BleSession.getInstance().syncDateTime();
    }


}
