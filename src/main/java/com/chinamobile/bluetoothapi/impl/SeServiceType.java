package com.chinamobile.bluetoothapi.impl;

/**
 * Where the secure element is reached: the phone's own service, or a Bluetooth device.
 */
public enum SeServiceType {
    ORIGINAL, BLUETOOTH
}
