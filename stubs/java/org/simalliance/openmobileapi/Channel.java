// Stand-in for the SIMalliance Open Mobile API (a device service): a logical channel to the
// selected applet; every command goes to the card.
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Channel {
    private final SimCard card;
    private boolean closed;

    Channel(SimCard card) {
        this.card = card;
        card.pinVerified = false;
    }

    public byte[] getSelectResponse() {
        return new byte[]{(byte) 0x90, 0x00};
    }

    public byte[] transmit(byte[] command) throws IOException {
        if (closed) {
            throw new IllegalStateException("channel closed");
        }
        if (command == null || command.length < 4) {
            throw new IllegalArgumentException("command too short");
        }
        return card.process(command);
    }

    public void close() {
        closed = true;
        card.pinVerified = false;
    }

    public boolean isClosed() {
        return closed;
    }
}
