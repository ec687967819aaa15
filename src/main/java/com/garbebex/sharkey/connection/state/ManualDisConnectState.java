/*
 * Deliberate teardown: IdleState is sent first, and only then is the BLE link dropped and the
 * device cleared on SharkeyBleComm.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;

public class ManualDisConnectState extends BaseState {

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        sharkeyBleComm.trySend(new IdleState());
        sharkeyBleComm.disconnectBle();
        sharkeyBleComm.clearDevice();
    }

    @Override
    public String getName() {
        return "ManualDisConnectState";
    }


}
