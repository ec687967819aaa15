/*
 * Reacts to Bluetooth being switched on by starting a new attempt through StartConnectState, but
 * only when the connection is not idle, so an idle connection stays down.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;

public class BleOpenState extends BaseState {

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        if (!(sharkeyBleComm.getConnState() instanceof IdleState)) {
            sharkeyBleComm.trySend(new StartConnectState());
        }
    }

    @Override
    public String getName() {
        return "BLEOpenState";
    }


}
