/*
 * After a successful handshake, a device not yet flagged connected gets a HandShakeOkEvent posted
 * for listeners, while a connected one goes straight on to PairSuccState to confirm pairing.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.command.impl.HandShakeOkEvent;

import de.greenrobot.event.EventBus;

public class HandShakeOkState extends BaseState {

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        if (!device.isConnected()) {
            EventBus.getDefault().post(new HandShakeOkEvent());
        } else {
            sharkeyBleComm.trySend(new PairSuccState());
        }
    }

    @Override
    public String getName() {
        return "HandShakeOkState";
    }



}
