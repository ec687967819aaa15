// Stands in for the NFC card library's NFC-V (ISO 15693, ICODE) reader (com.k.a.nfc.NfcVReader) over
// android.nfc.tech.NfcV.
package com.k.a.nfc;

import android.nfc.tech.NfcV;

import java.io.IOException;

public class NfcVReader {
    final NfcV tech;

    public NfcVReader(NfcV tech) {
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
