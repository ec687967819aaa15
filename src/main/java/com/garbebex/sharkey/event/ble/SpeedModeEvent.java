package com.garbebex.sharkey.event.ble;

import com.garbebex.sharkey.command.impl.Dispatchable;

/**
 * Posted with the status report while the link runs at speed mode 1.
 */
public class SpeedModeEvent implements Dispatchable {
}
