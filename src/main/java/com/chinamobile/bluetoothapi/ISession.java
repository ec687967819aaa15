package com.chinamobile.bluetoothapi;

import java.io.IOException;

/**
 * A session with a secure element.
 */
public interface ISession {

    /**
     * Opens a logical channel, selecting the applet with this AID; null opens one to the
     * default applet.
     */
    IChannel openLogicalChannel(byte[] aid) throws IOException;

    boolean isClosed();

    /** Closes the session's channels and powers the secure element off. */
    void close();
}
