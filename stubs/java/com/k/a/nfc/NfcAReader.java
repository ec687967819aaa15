// Stands in for the NFC card library's NFC-A reader (com.k.a.nfc.NfcAReader) over android.nfc.tech.NfcA.
package com.k.a.nfc;

import android.nfc.tech.NfcA;

import java.io.IOException;

public class NfcAReader {
    final NfcA tech;

    public NfcAReader(NfcA tech) {
        this.tech = tech;
    }

    public void connect() throws IOException {
        if (!tech.isConnected())
            tech.connect();
    }

    public void close() throws IOException {
        tech.close();
    }
}
