// Stands in for the NFC card library's NTAG203 tag (com.k.a.ntag.Ntag203): 42 pages, user memory
// pages 4-39, no configuration pages.
package com.k.a.ntag;

import com.k.a.nfc.ReaderSession;

public class Ntag203 extends NtagTag {

    Ntag203(ReaderSession session) {
        super(session);
        tagType = NtagOperations.NtagType.NTAG203;
        blockSize = 42;
        pageOffset = 168;
        pageBase = 36;
        pageSize = 144;
        capacityBytes = 4;
        capacityPages = 39;
        maxPage = 41;
    }
}
