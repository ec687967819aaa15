/*
 * A StartConnectState subtype whose send only logs and posts ConnectStartEvent. It skips the key
 * check, the BLE connect and the move to a connecting state, yet still matches instanceof
 * StartConnectState checks.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.command.impl.ConnectStartEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreStartConnectState extends StartConnectState {

    private static final Logger LOG = LoggerFactory.getLogger(PreStartConnectState.class.getSimpleName());


    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        LOG.info("PreStartConnectState handle, do nothing!");
        EventBus.getDefault().post(new ConnectStartEvent());
    }

    @Override
    public String getName() {
        return "PreStartConnectState";
    }

}
