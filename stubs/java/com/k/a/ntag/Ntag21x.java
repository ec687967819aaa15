// Stands in for the NFC card library's NTAG213/215/216 tag (com.k.a.ntag.Ntag21x, the base of the
// library's NtagFTag): the page layout of each type from the NTAG21x data sheet. Page limits and the
// page commands are the library's NtagTag.
package com.k.a.ntag;

import com.k.a.error.SessionException;
import com.k.a.nfc.ReaderSession;

import java.io.IOException;

public class Ntag21x extends NtagTag implements ExtendedTagDevice {

    /** CFG0 page: mirror, AUTH0; ACCESS, PWD and PACK follow it. */
    int configPage;
    /** Bits the F types set in the first two bytes of the configuration page (none on plain NTAG21x). */
    byte accessMaskLow = 0;
    byte accessMaskHigh = 0;

    Ntag21x(ReaderSession session, NtagOperations.NtagType type) {
        super(session);
        tagType = type;
        switch (type) {
            case NTAG215:
                layout(135, 129, 0x83);
                break;
            case NTAG216:
            case NTAG216F:
                layout(231, 225, 0xE3);
                break;
            default: // NTAG213, NTAG213F
                layout(45, 39, 0x29);
                break;
        }
    }

    /** pages: all pages of the tag; lastUserPage: end of the user memory, which starts at page 4. */
    final void layout(int pages, int lastUserPage, int configPage) {
        this.configPage = configPage;
        blockSize = pages;
        pageOffset = pages * 4;
        pageBase = lastUserPage - 3;
        pageSize = pageBase * 4;
        capacityBytes = 4;
        capacityPages = lastUserPage;
        maxPage = pages - 1;
    }

    /** A plain NTAG21x needs no set-up; the F types override this. */
    public void initialize() throws SessionException, IOException {
    }
}
