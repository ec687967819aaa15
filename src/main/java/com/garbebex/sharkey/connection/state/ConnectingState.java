/*
 * A connection attempt in progress whose send does nothing; StartConnectState selects it when the
 * device is flagged connected, instead of ConnectingNoRetryState.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectingState extends BaseState {

    private static final Logger LOG = LoggerFactory.getLogger(ConnectingState.class.getSimpleName());

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
    }

    @Override
    public String getName() {
        return "ConnectingState";
    }

}
