package com.newland.mtype;

import android.content.Context;

import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BleSession;

/**
 * Driver of one kind of device: opens the connection and reports its link state to the session.
 */
public interface DeviceDriver {

    /**
     * Connects to the device named by the parameters. The link state arrives later through
     * session.onConnectStateChanged; an unexpected close is reported to closeListener.
     */
    Device connect(Context context, DeviceConnParams params,
                   DeviceEventListener<ConnectionCloseEvent> closeListener, BleSession session);

    int getMajorVersion();

    int getMinorVersion();
}
