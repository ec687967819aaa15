/*
 * Resting state whose send only asks SharkeyBleComm to report status; BleOpenState and
 * BleClosedState test for it before acting.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;

public class IdleState extends BaseState {

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        sharkeyBleComm.reportStatus();
    }

    @Override
    public String getName() {
        return "IdleState";
    }


}
