package com.garbebex.sharkey.command.impl;


/**
 * Posted when the band has entered the OTA-ready state.
 */
public class OtaOkEvent implements Dispatchable {
}
