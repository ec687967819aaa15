// Stands in for the NFC card library's link to a tag (com.k.a.crypto.CardChannel): the connected tag
// technology of the reader session, which commands and tags hand out to be closed.
package com.k.a.crypto;

import android.nfc.tech.TagTechnology;

import com.k.a.error.CardException2;

import java.io.IOException;

public class CardChannel {

    private final TagTechnology tech;

    public CardChannel(TagTechnology tech) {
        this.tech = tech;
    }

    public void connect() throws CardException2 {
        try {
            if (!tech.isConnected())
                tech.connect();
        } catch (IOException e) {
            throw new CardException2(e, "connect failed");
        }
    }

    /** Closes the link; a failure to close is reported as CardException2. */
    public void close() throws CardException2 {
        try {
            tech.close();
        } catch (IOException e) {
            throw new CardException2(e, "close failed");
        }
    }

    public void disconnect() throws CardException2 {
        close();
    }
}
