package com.chinamobile.bluetoothapi;

import java.io.IOException;

/**
 * A channel to an applet.
 */
public interface IChannel {

    /** Sends a command APDU on this channel and returns the response with its status word. */
    byte[] transmit(byte[] command) throws IOException;
}
