// Stands in for the NFC card library's NTAG212 tag (com.k.a.ntag.Ntag212Tag): 41 pages, user memory
// pages 4-35, configuration from page 0x25.
package com.k.a.ntag;

import com.k.a.nfc.ReaderSession;

public class Ntag212Tag extends Ntag21x {

    Ntag212Tag(ReaderSession session) {
        super(session, NtagOperations.NtagType.NTAG212);
        layout(41, 35, 0x25);
    }
}
