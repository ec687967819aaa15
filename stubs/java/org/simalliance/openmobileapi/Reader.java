// Stand-in for the SIMalliance Open Mobile API (a device service): a card slot.
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Reader {
    private final String name;
    private final SimCard card;

    Reader(String name, SimCard card) {
        this.name = name;
        this.card = card;
    }

    public String getName() {
        return name;
    }

    public Session openSession() throws IOException {
        if (card == null) {
            throw new IOException("no card present in " + name);
        }
        return new Session(card);
    }
}
