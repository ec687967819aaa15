package com.newland.mtypex.bluetooth;

/**
 * Receives the BLE link state of a device connection.
 */
public abstract class BleSession {

    public abstract void onConnectStateChanged(boolean isConnected, int errorCode);
}
