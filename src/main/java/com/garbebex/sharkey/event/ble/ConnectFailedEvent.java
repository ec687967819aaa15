package com.garbebex.sharkey.event.ble;

import com.garbebex.sharkey.command.impl.Dispatchable;

/**
 * Posted when the GATT connection to the band failed.
 */
public class ConnectFailedEvent implements Dispatchable {
}
