// Stands in for the NFC card library's transceiver (com.k.a.nfc.TransceiverAdapter): sends raw frames
// through an NFC-A or NFC-V reader, connecting it first.
package com.k.a.nfc;

import android.nfc.tech.TagTechnology;

import com.k.a.crypto.CardChannel;

import java.io.IOException;

public class TransceiverAdapter {
    private final NfcAReader nfcA;
    private final NfcVReader nfcV;

    public TransceiverAdapter(NfcAReader reader) {
        this.nfcA = reader;
        this.nfcV = null;
    }

    public TransceiverAdapter(NfcVReader reader) {
        this.nfcA = null;
        this.nfcV = reader;
    }

    public byte[] transceive(byte[] frame) throws IOException {
        if (nfcA != null) {
            nfcA.connect();
            return nfcA.tech.transceive(frame);
        }
        nfcV.connect();
        return nfcV.tech.transceive(frame);
    }

    /** The link to the tag, to be closed by whoever is done with it. */
    public CardChannel connect() {
        TagTechnology tech = nfcA != null ? nfcA.tech : nfcV.tech;
        return new CardChannel(tech);
    }
}
