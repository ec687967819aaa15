/*
 * Ends a failed pairing step the same way HandShakeFailState ends a handshake. A device not
 * flagged connected goes to ManualDisConnectState, and a connected one only has its BLE link
 * dropped. A null device is only logged.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairFailState extends BaseState {

    private static final Logger LOG = LoggerFactory.getLogger(PairFailState.class.getSimpleName());

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        if (device == null) {
            LOG.error("PairFailState sharkeyDevice is null!");
        } else if (!device.isConnected()) {
            sharkeyBleComm.trySend(new ManualDisConnectState());
        } else {
            sharkeyBleComm.disconnectBle();
        }
    }

    @Override
    public String getName() {
        return "PairFailState";
    }


}
