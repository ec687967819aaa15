package com.garbebex.sharkey.event.ble;

import com.garbebex.sharkey.command.impl.Dispatchable;

/**
 * Bluetooth was turned back on; a link left closed is restarted.
 */
public class BluetoothOnEvent implements Dispatchable {
}
