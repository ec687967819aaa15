/*
 * Ends a failed handshake. A device not flagged connected goes to ManualDisConnectState, which
 * returns to idle and clears the device; a connected one only has its BLE link dropped.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;

public class HandShakeFailState extends BaseState {

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        if (!device.isConnected()) {
            sharkeyBleComm.trySend(new ManualDisConnectState());
        } else {
            sharkeyBleComm.disconnectBle();
        }
    }

    @Override
    public String getName() {
        return "HandShakeFailState";
    }


}
