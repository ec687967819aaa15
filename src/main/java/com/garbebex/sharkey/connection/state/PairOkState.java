/*
 * Final state for a device that is not bonded after pairing. It posts PairOkEvent, plus
 * SuperSpeedEvent when the speed mode is 3, the mode ConnectedState leaves untouched. It is
 * persistent, like OtaOkState.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.command.impl.PairOkEvent;
import com.garbebex.sharkey.command.impl.SuperSpeedEvent;

import de.greenrobot.event.EventBus;

public class PairOkState extends BaseState {

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        EventBus.getDefault().post(new PairOkEvent());
        if (device.getSpeedSettings().getMode() == 3) {
            EventBus.getDefault().post(new SuperSpeedEvent());
        }
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public String getName() {
        return "PairOkState";
    }


}
