package com.garbebex.sharkey.event.ble;

import com.garbebex.sharkey.command.impl.FastModeDisconn;

/**
 * Posted with the phone's Bluetooth status, and when a manual disconnect has brought the link to idle (the end a fast-mode disconnect waits for).
 */
public class BleStatusEvent extends FastModeDisconn {
}
