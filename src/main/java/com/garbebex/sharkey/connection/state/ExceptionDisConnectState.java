/*
 * Handles an unexpected link loss. It reports status if Bluetooth is still on, otherwise posts
 * BleClosedEvent. It then either reconnects through StartConnectState or tears down through
 * ManualDisConnectState, depending on the device's connected flag.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.command.impl.BleClosedEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionDisConnectState extends BaseState {

    private static final Logger LOG = LoggerFactory.getLogger(ExceptionDisConnectState.class.getSimpleName());

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        if (sharkeyBleComm.isBluetoothOn()) {
            sharkeyBleComm.reportStatus();
        } else {
            EventBus.getDefault().post(new BleClosedEvent());
        }
        // PairSuccState sets this flag from the secure pair result, so a device that was rejected
        // there is torn down rather than reconnected.
        if (device.isConnected()) {
            sharkeyBleComm.trySend(new StartConnectState());
        } else {
            sharkeyBleComm.trySend(new ManualDisConnectState());
        }
    }

    @Override
    public String getName() {
        return "ExceptionDisConnectState";
    }


}
