package com.garbebex.sharkey.command.impl;


/**
 * Posted when the phone's Bluetooth is off and the link closed.
 */
public class BleClosedEvent implements Dispatchable {
}
