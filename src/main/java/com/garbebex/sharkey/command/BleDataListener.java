/*
 * Callback that receives each raw byte packet from the BLE link.
 */
package com.garbebex.sharkey.command;

public interface BleDataListener {
    void onBleData(byte[] data);
}
