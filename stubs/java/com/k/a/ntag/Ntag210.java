// Stands in for the NFC card library's NTAG210 tag (com.k.a.ntag.Ntag210): 20 pages, user memory
// pages 4-15, configuration from page 0x10.
package com.k.a.ntag;

import com.k.a.nfc.ReaderSession;

public class Ntag210 extends Ntag21x {

    Ntag210(ReaderSession session) {
        super(session, NtagOperations.NtagType.NTAG210);
        layout(20, 15, 0x10);
    }
}
