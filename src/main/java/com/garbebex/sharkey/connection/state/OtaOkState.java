/*
 * Final state for a bonded device after pairing. It posts OtaOkEvent and reports itself
 * persistent, which only it and PairOkState do in this package.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.command.impl.OtaOkEvent;

import de.greenrobot.event.EventBus;

public class OtaOkState extends BaseState {

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        EventBus.getDefault().post(new OtaOkEvent());
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public String getName() {
        return "OtaOkState";
    }


}
