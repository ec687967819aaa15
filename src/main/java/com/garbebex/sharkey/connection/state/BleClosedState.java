/*
 * Reacts to Bluetooth being switched off. It posts BleClosedEvent and then, unless the connection
 * is already idle, moves to ManualDisConnectState when the device is not flagged connected, or
 * drops the BLE link when it is.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.command.impl.BleClosedEvent;

import de.greenrobot.event.EventBus;

public class BleClosedState extends BaseState {

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        EventBus.getDefault().post(new BleClosedEvent());
        if (!(sharkeyBleComm.getConnState() instanceof IdleState)) {
            if (!device.isConnected()) {
                sharkeyBleComm.trySend(new ManualDisConnectState());
            } else {
                sharkeyBleComm.disconnectBle();
            }
        }
    }

    @Override
    public String getName() {
        return "BLEClosedState";
    }


}
