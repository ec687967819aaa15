package com.newland.me;

import com.newland.me.connection.DeviceConnManagerImpl;

/**
 * Entry to the one shared device connection manager.
 */
public class ConnUtils {

    public static DeviceConnManager getDeviceManager() {
        return DeviceConnManagerImpl.getInstance();
    }
}
