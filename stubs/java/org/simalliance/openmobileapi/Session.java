// Stand-in for the SIMalliance Open Mobile API (a device service): a session with the card.
package org.simalliance.openmobileapi;

import java.util.Arrays;
import java.util.NoSuchElementException;

public class Session {
    private final SimCard card;
    private boolean closed;

    Session(SimCard card) {
        this.card = card;
    }

    /** Selects the applet; there is only the one the card holds. */
    public Channel openLogicalChannel(byte[] aid) {
        if (closed) {
            throw new IllegalStateException("session closed");
        }
        if (aid == null || !Arrays.equals(aid, card.aid)) {
            throw new NoSuchElementException("applet not found");
        }
        return new Channel(card);
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
