package com.newland.mtype.conn;

/**
 * Result of a Bluetooth connect: connected or not, with an error code (0 when connected).
 */
public interface BluetoothConnectListener {

    void isConnected(boolean connected, int errorCode);
}
