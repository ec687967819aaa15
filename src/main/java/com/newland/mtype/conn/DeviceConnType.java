package com.newland.mtype.conn;

/**
 * Kinds of device connection.
 */
public enum DeviceConnType {
    BLUETOOTH_BLE
}
