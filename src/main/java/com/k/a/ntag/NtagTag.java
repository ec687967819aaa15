/*
 * Implements the shared page-level access to an NFC tag for the NtagOperations contract by sending
 * raw command frames through the ReaderSession's transceiver. Reads and writes first pass
 * checkPage or checkWritePage, which hold the page between a lower bound (minPage or minWritePage)
 * and maxPage, and then go through transceive, which logs both directions and turns a one-byte
 * error reply into a SessionException. writePage also consults isFlagSet, which reads page 2 once
 * per object and caches it. The static block runs first and fills the byte table that decodeString
 * walks to build every log text, error message and type name.
 */
package com.k.a.ntag;

import com.k.a.crypto.CardChannel;
import com.k.a.crypto.Logger2;
import com.k.a.error.SessionException;
import com.k.a.nfc.ReaderSession;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

public abstract class NtagTag implements NtagOperations {

    /**
     * Source bytes for decodeString; each call reads a run of entries starting at its offset
     * argument plus four, so offsets must keep that run inside the array.
     */
    private static final byte[] encodedTable;
    /**
     * Set to 168 in the static block and used only as part of a decodeString offset in the write
     * logging.
     */
    private static int frameSize;
    /**
     * Maps a one-byte tag reply, boxed as a Byte, to its message text. Byte 10 is stored but
     * transceive and getVersion skip it, so a reply of 10 is returned as data.
     */
    private static HashMap errorMessages;
    /**
     * Display names per NtagType, read by getTypeName.
     */
    private static EnumMap<NtagType, String> typeNames;

    /**
     * Defaults to NTAG203 until changed; getTypeName and readSignature branch on it.
     */
    NtagType tagType = NtagType.NTAG203;

    int pageOffset = 0;
    int pageSize = 0;
    int blockSize = 0;

    int pageBase = 0;
    int capacityBytes = 0;
    int capacityPages = 0;
    /** Highest page accepted for reads and writes */
    int maxPage = 0;
    /** Lowest page accepted for reads */
    int minPage = 0;
    /** Lowest page accepted for writes */
    int minWritePage = 2;
    private int retries = 3;

    String description = "";
    private int retryCount = 2;
    /**
     * Becomes true in readSignature when byte 0 of page 0 is 0x04; nothing in this class clears
     * it.
     */
    private boolean mirrorEnabled = false;
    byte[] signatureCache = null;
    /**
     * Page 2 as first read by isFlagSet; once filled it is reused for the life of this object.
     */
    private byte[] configCache = null;
    byte[] pageCache = null;
    byte[] uidCache = null;


    /**
     * Supplies the log store, the transceiver and, through the static factory, hex and concat
     * helpers for every exchange.
     */
    protected ReaderSession session;

    NtagTag(ReaderSession session) {
        this.session = session;
    }

    /**
     * Sends one command frame and returns the raw reply. Both the command and the reply are logged
     * as hex before the reply is checked.
     */
    final byte[] transceive(byte[] command)
            throws SessionException, IOException {
        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(-encodedTable[74], -encodedTable[74] | 0x18, 100) + ReaderSession.getFactory().toHex(command));

        byte[] resp = session.getTransceiver().transceive(command);

        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(encodedTable[292], encodedTable[292] | 0x452, (encodedTable[292] | 0x452) & 0x1ea)
                        + ReaderSession.getFactory().toHex(resp));

        // Only a reply of exactly one byte can be an error. For example, a reply {5} matches a map
        // key and throws, {10} is excluded and returned, and a two-byte reply is returned
        // unchecked.
        if (resp.length == 1 && errorMessages.containsKey(resp[0]) && resp[0] != 10) {
            session.getStore().log(Logger2.LogLevel.DEBUG,
                    decodeString(encodedTable[78], 741, 113),
                    decodeString(-encodedTable[636], 1241, encodedTable[698]));
            // The exception code here is always 0, unlike getVersion, which passes the reply byte
            // itself.
            throw new SessionException((String) errorMessages.get(resp[0]), 0);
        }
        return resp;
    }

    @Override
    public CardChannel getConnection() {
        return session.getTransceiver().connect();
    }

    /**
     * Static so it can run before a tag object exists. It sends the single command byte 96 and
     * applies the same one-byte error test as transceive.
     */
    static byte[] getVersion(ReaderSession session) throws SessionException, IOException {
        byte[] cmd = new byte[] {96};
        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(-encodedTable[74], -encodedTable[74] | 0x18, 100) + ReaderSession.getFactory().toHex(cmd));
        byte[] resp = session.getTransceiver().transceive(cmd);
        // A null reply from the transceiver is reported as an IOException rather than reaching the
        // length test.
        if (resp == null) {
            throw new IOException();
        }
        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(encodedTable[292], encodedTable[292] | 0x452, (encodedTable[292] | 0x452) & 0x1ea)
                        + ReaderSession.getFactory().toHex(resp));
        if (resp.length == 1 && errorMessages.containsKey(resp[0]) && resp[0] != 10) {
            // The reply byte becomes the exception code, so a reply {3} throws with code 3.
            throw new SessionException((String) errorMessages.get(resp[0]), resp[0]);
        }
        return resp;
    }

    /**
     * Throws with code 2 when the page falls outside minPage to maxPage, inclusive. For example,
     * with minPage 0 and maxPage 44, page 44 passes and page 45 throws. The message is formatted
     * from the bounds and capacity fields.
     */
    final void checkPage(int page) throws SessionException {

        if (page > maxPage || page < minPage) {

            String msg = String.format(
                    decodeString(-encodedTable[636], 641, encodedTable[16]),
                    maxPage, minPage, capacityBytes, capacityPages);

            throw new SessionException(msg, 2);
        }
    }

    /**
     * Works like checkPage but takes minWritePage as the lower bound. With the default of 2, pages
     * 0 and 1 are rejected for writes even when reads allow them.
     */
    final void checkWritePage(int page) throws SessionException {
        if (page > maxPage || page < minWritePage) {

            String msg = String.format(
                    decodeString(-encodedTable[636], 641, encodedTable[16]),
                    maxPage, minWritePage, capacityBytes, capacityPages);

            throw new SessionException(msg, 2);
        }
    }

    public int getCapacityBytes() {
        return capacityBytes;
    }

    public int getCapacityPages() {
        return capacityPages;
    }

    /** @return the NTAG type name */
    public String getTypeName() {
        return typeNames.get(getType());
    }

    /** @return the NTAG type */
    public NtagType getType() {
        return tagType;
    }

    /**
     * Treats bytes 2 and 3 of page 2 as a 16-bit field and reports whether the given bit is set.
     * Byte 2 holds bits 3 to 7 at their own positions, and byte 3 holds bits 8 to 15.
     */
    public boolean isFlagSet(int bit) throws SessionException, IOException {

        boolean isSet = true;

        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(encodedTable[124], 901, encodedTable[105]) + bit);

        // Bits outside 3 to 15 report false without any tag access.
        if ((bit > 15 || bit < 3)) {

            isSet = false;

        } else {

            // Only the first call in range talks to the tag. Later calls reuse the cached page, so
            // a change on the tag after that read is not seen here.
            if (configCache == null) {
                configCache = readPage(2);
            }

            // The copy keeps the cached array from being touched through config.
            byte[] config = Arrays.copyOfRange(configCache, 0, configCache.length);

            if (bit <= 7) {
                // The shift binds after the subtraction, so bit 5 tests config[2] against 8 << 2 =
                // 0x20, which is bit 5 of that byte.
                if ((config[2] & 8<<bit-3) != 8<<bit-3) {
                    isSet = false;
                }
            } else {
                // For example, bit 10 tests config[3] against 1 << 2 = 0x04.
                if ((config[3] & 1<<bit-8) != 1<<bit-8) {
                    isSet = false;
                }
            }
        }

        return isSet;
    }

    /**
     * Builds the two-byte frame {48, page} after the range check and returns whatever transceive
     * returns, with no length check on the reply.
     */
    public byte[] readPage(int page)
            throws SessionException, IOException {
        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(encodedTable[89], encodedTable[89] | 0x2e8, encodedTable[2] + 1) + page);

        checkPage(page);
        // The cast keeps only the low eight bits of the page number.
        byte[] pageData = new byte[] {48, (byte) (page)};
        byte[] resp = transceive(pageData);
        return resp;
    }

    public void writePage(int page, byte[] data)
            throws SessionException, IOException {
        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(encodedTable[26], encodedTable[26] | 0x1ee, encodedTable[2]) + page
                        + decodeString(encodedTable[899], frameSize | 0x240, 111)
                        + ReaderSession.getFactory().toHex(data));

        // The data must be exactly four bytes, one page. Null or any other length throws code 2
        // before the tag is touched.
        if (data == null || data.length != 4) {
            throw new SessionException(decodeString(-encodedTable[202], 934, encodedTable[243]),
                    2);
        }
        checkWritePage(page);
        // Called after the range check and before the flag test. In this class applyLock does
        // nothing, so the effect comes only from a subclass override.
        applyLock(page, false);

        // The page number is used as the bit index, so only pages 3 to 15 can be refused here. A
        // page is refused when its bit in bytes 2 and 3 of page 2 is set, and any other page
        // passes.
        if (isFlagSet(page)) {
            throw new SessionException(decodeString(-encodedTable[636], 281, 112) + page
                    + decodeString(-encodedTable[664], 986, encodedTable[1018]),
                    2);
        }

        // -94 is 0xA2 as an unsigned byte. The frame is {0xA2, page} followed by the four data
        // bytes, six bytes in all.
        transceive(ReaderSession.getFactory().concat(new byte[][]{{-94, (byte) page}, data}));

        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(encodedTable[26], encodedTable[26] | 0x191, 95));
    }

    /**
     * Same write as writePage but without the isFlagSet test, so it can write pages 3 to 15 that
     * writePage refuses. Here the range check runs before the length check, so a bad page is
     * reported ahead of bad data.
     */
    final void writePageUnchecked(int page, byte[] data)
            throws SessionException, IOException {
        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(encodedTable[26], encodedTable[26] | 0x1ee, encodedTable[2]) + page
                        + decodeString(encodedTable[899], frameSize | 0x240, 111)
                        + ReaderSession.getFactory().toHex(data));
        checkWritePage(page);
        applyLock(page, false);

        if (data.length != 4) {
            throw new SessionException(decodeString(-encodedTable[202], 934, encodedTable[243]),
                    2);
        }

        transceive(ReaderSession.getFactory().concat(new byte[][]{{-94, (byte) page}, data}));

        session.getStore().log(Logger2.LogLevel.DEBUG,
                decodeString(encodedTable[78], 741, 113),
                decodeString(encodedTable[26], encodedTable[26] | 0x191, 95));
    }

    /**
     * Reads page 0 and returns seven of its bytes, and records the mirror flag along the way. The
     * reply needs at least 8 bytes for both branches below to take real data.
     */
    public byte[] readSignature()
            throws SessionException, IOException {
        byte[] resp = readPage(0);

        // Only the first reply byte decides the flag, and a reply without 0x04 leaves any earlier
        // true value in place.
        if (resp[0] == 0x04) {
            this.mirrorEnabled = true;
        }

        // For NTAGI2C2K it keeps bytes 0 to 3 and 4 to 6. Every other type keeps bytes 0 to 2 and
        // 4 to 7, which skips byte 3.
        if (getType() == NtagType.NTAGI2C2K) {

            resp = ReaderSession.getFactory().concat(new byte[][]{Arrays.copyOfRange(resp, 0, 4),
                    Arrays.copyOfRange(resp, 4, 7)});

        } else {

            resp = ReaderSession.getFactory().concat(new byte[][]{Arrays.copyOfRange(resp, 0, 3),
                    Arrays.copyOfRange(resp, 4, 8)});
        }

        return resp;
    }

    /**
     * Hook called by both write methods with isSet false. It has no body in this class.
     */
    void applyLock(int page, boolean isSet) throws SessionException, IOException {

    }

    public String getDescription() {
        String read = this.description;

        return read;
    }

    static {
        // Must be assigned before any decodeString call below, since every message and name in
        // this block is decoded from it.
        encodedTable = new byte[]{38, -102, 90, -124, -7, 18, -7, 20, 1, -4, -32, -5, 9, -12, 10, -14, 16, 68, -34,
                -35, -9, -4, -2, -9, 10, 6, 0, -4, 1, -9, 7, -10, -7, 69, -7, 18, -7, 20, 0, -6, -7, 18, -7, 20, 0, -5, -7,
                18, -7, 20, 0, -3, -7, 18, -7, 20, 0, -2, -7, 18, -7, 20, 0, 0, -19, -10, 9, -6, -6, 6, 70, -85, 4, 78, -36,
                -31, -18, 13, 41, 25, -11, -4, 11, -9, 23, -34, 18, -20, 10, 5, 22, -36, 11, -9, 1, -6, 6, 70, -1, -74, -11,
                82, -47, -34, -6, 83, -81, 0, -5, -1, 9, 6, -11, 6, 68, -71, -10, -4, 81, -85, 11, 2, 68, -81, 14, -7, 1,
                68, -66, -4, -1, -15, 12, -15, -1, 82, -72, -12, 12, 3, -20, 14, -14, 81, -85, 11, 6, -14, 77, -18, -5, 20,
                -80, -4, 81, -77, 6, -15, -1, 82, -85, 11, 6, -14, 77, -20, 6, 11, -86, 1, 13, 68, -67, -11, -4, 11, -9, 38,
                -54, 10, 12, -13, 3, 5, 22, -36, 11, -9, 1, -6, 6, 70, -66, -16, 6, 58, -37, -12, 11, 2, -14, 81, -51, -20,
                3, -4, 67, -80, -4, 81, -56, -28, 8, -12, 14, 68, -66, -3, -1, -3, -15, -1, 82, -69, -2, -10, 4, 3, 0, 67,
                -74, -6, 77, -36, -31, -16, 14, -2, -8, -4, 2, -12, -6, 88, -36, -45, 0, -7, 18, -9, -6, 8, -14, -11, -4,
                11, -9, 23, -34, 18, -20, 10, 5, 22, -36, 11, -9, 1, -6, 6, 70, -1, -51, 12, -15, -3, 8, -9, 0, -3, 17, -1,
                -3, -15, -1, -18, -7, 1, 68, 9, -2, -2, 37, -53, 7, -11, 53, -27, 25, -36, 11, -9, 1, -6, 6, 70, -52, -23,
                -6, 6, -6, 6, 68, -81, 14, -7, 1, 68, -74, -11, 82, -47, -34, -6, 83, -81, 0, -5, -1, 9, 6, -11, 6, 68, -71,
                -10, -4, 81, -85, 11, 2, 68, -81, 14, -7, 1, 68, -66, -4, -1, -15, 12, -15, -1, 82, -72, -12, 12, 3, -20,
                14, -14, 81, -85, 11, 6, -14, 77, -18, -5, 20, -80, -4, 81, -77, 6, -15, -1, 82, -85, 11, 6, -14, 77, -20,
                6, 11, -86, 1, 13, 68, -77, -4, 11, -9, 8, -11, -4, 11, -9, 74, -66, -16, 6, 58, 4, 8, -12, 14, 68, -51, 12,
                -15, -3, 8, -9, 25, 25, -52, -3, 17, -1, -3, -15, -1, 50, -4, 11, -9, 26, -18, -7, 1, 68, -49, 14, -18, 16,
                -13, 7, -16, 14, -14, -2, 24, 25, -66, -4, -1, -15, 12, -15, -1, 56, 25, -28, 8, -12, 14, 68, -34, -35, -1,
                -3, -15, -1, 82, -74, -11, 82, -37, -34, -10, 4, 3, 0, 53, -20, 3, -4, 67, -34, -35, -1, -3, -15, -1, 82,
                -74, -11, 82, -37, -34, -10, 4, 3, 0, 53, 4, 8, -12, 14, 68, -49, 14, -18, 16, -13, 7, -16, 14, -14, -2, 24,
                25, -66, -4, -1, -15, 12, -15, -1, 56, 25, -7, 18, -7, 38, -42, 22, -18, 34, -18, -27, -34, 78, -47, -23,
                -2, -2, 69, -46, -25, -15, -1, 17, -7, 1, 68, -53, 7, -11, 53, -74, -11, 82, -71, -10, -7, 6, 9, 67, -13,
                11, -36, -31, -18, 13, 67, -74, -11, 82, -79, -2, -6, 83, -79, 9, -2, -2, 69, -71, -10, -4, 4, 11, -20, 14,
                -1, 0, 53, 12, -11, 42, -71, -10, -4, 81, -34, -50, 15, -8, -12, 14, -14, 81, -77, -4, 11, -9, 5, 0, 67,
                -85, 4, 78, -42, 22, -18, 20, -31, -18, 13, 67, -74, -11, 82, -47, -34, -6, 83, -47, -23, -2, -2, 69, -39,
                -42, -4, 4, 11, -20, 14, 0, 53, -18, -7, 1, 68, -66, -4, -1, -15, 12, -15, -1, 82, -74, -11, 82, -79, -2,
                -6, 83, -87, 20, -12, 2, 4, 67, -13, 11, -55, -12, -12, 2, 4, 67, -81, 14, -7, 1, 68, -66, -4, -1, -15, 12,
                -15, -1, 82, -74, -11, 82, -71, -13, 2, 1, 76, -6, -64, 67, -85, 4, 78, -6, -64, 67, -66, -14, 9, 14, -31,
                13, -14, 81, -81, 14, -7, 1, 68, -66, -4, -1, -15, 12, -15, -1, 82, -74, -11, 82, -71, -13, 2, 1, 76, -6,
                -64, 67, -85, 4, 78, -6, -64, -7, 18, -7, 2, -20, 18, 38, 25, 12, 3, -4, 67, -49, 14, -18, 16, -13, 7, -16,
                14, -14, -2, 24, 25, -66, -4, -1, -15, 12, -15, -1, 56, 25, -4, 11, -9, 26, -18, -7, 1, 68, -51, 12, -15,
                -3, 8, -9, 0, -3, 17, -1, -3, -15, -1, -11, -4, 11, -9, 23, -34, 18, -20, 10, 5, 22, -36, 11, -9, 1, -6, 6,
                70, -49, 14, -18, 16, -13, 7, -16, 14, -14, -2, 24, 25, -66, -4, -1, -15, 12, -15, -1, 56, 25, 12, -11, 42,
                -71, -10, -4, 81, -38, -1, -12, -3, 2, 1, 44, -88, 4, 8, -12, 14, 68, -70, -14, -1, 2, -4, 67, -26, 2, -4,
                -2, -9, 8, 77, -38, -46, -1, 2, -4, 67, -30, -20, 18, 64, -77, 6, -10, 6, -14, 11, 71, -84, 10, -8, -7, 8,
                7, 67, -67, -4, 68, -21, 19, -67, -24, 4, 14, -15, -11, 34, -18, -7, 1, 24, -36, 11, -9, 5, 0, 67, -49, 14,
                -18, 16, -13, 7, -16, 14, -14, -2, 24, 25, -66, -4, -1, -15, 12, -15, -1, 56, 25, -30, -20, 18, 64, -77, 6,
                -10, 6, -14, 11, 71, -52, -22, -8, -7, 8, 7, 67, -67, -4, 68, -21, 19, -67, -24, 4, 14, -15, -7, 18, -7, 38,
                -42, 22, -18, 34, -19, -26, -7, 18, -7, 20, 0, -3, -20, -7, 18, -7, 20, 1, -4, -20, -74, -11, 82, -45, -36,
                11, -9, 5, 0, 67, -66, -14, 9, 67, -47, -34, -6, 83, -34, -54, 20, -9, -4, 10, -9, 6, -4, -8, 75, -71, -10,
                -4, 81, -56, -28, 8, -12, 10, -6, 6, 56, -23, -2, -2, 24, -25, -15, -1, 17, -7, 1, 68, -77, 6, -10, 6, -14,
                11, 71, -84, 10, -8, -7, 8, 7, 67, -67, -4, 68, -77, 6, -15, -1, 82, -85, 11, 6, -14, 77, -6, -64, 67, -67,
                -24, 4, 14, -15, 68, -7, 18, -7, 20, 0, -6, -17, 4, 8, -12, 14, 68, -49, 14, -18, 16, -13, 7, -16, 14, -14,
                -2, 24, 25, -47, -23, -2, -2, 24, -25, -15, -1, 17, -7, 1, 42, 25, 9, -2, -2, 37, -46, -25, -15, -1, 17, -7,
                1, 68, -45, -26, -10, 6, -14, 11, 71, -85, 4, 78, -67, -4, 68, -51, -20, 3, -4, 67, -27, 25, -20, 1, -7,
                -14, 16, 0, 67, -71, -13, 2, 1, 76, -36, -31, -18, 13, 41, 25, -18, -18, 8, -12, -6, 88, -80, -4, 81, -36,
                -16, 14, 34, -36, -38, 2, 1, -9, 74, -70, -14, -1, 2, -4, 67, 12, -11, 42, -71, -10, -4, 81, -38, -1, -12,
                -3, 2, 1, 44, -56, -28, 8, -12, 14, 68, -38, -46, -1, 2, -4, 81, -42, 22, -18, 20, 4, 8, -12, 14, 22, 9, -2,
                -2, 37, -51, 12, -15, -3, 8, -9, 25, 25, -52, -3, 17, -1, -3, -15, -1, 50, -32, -5, 9, -12, 10, -14, 16, 68,
                -34, -35, -9, -4, -2, -9, 10, 6, 0, -4, 1, -9, -2, -7, 83, -88, 21, -19, 82, -79, -2, -6, 83, -83, 12, 1,
                -3, -5, -14, 16, 0, 66};
        frameSize = 144 + 24;
        errorMessages = null;

        // Filled after the table exists. The keys are cast to byte so they box to Byte and match
        // the byte lookups in transceive and getVersion.
        errorMessages = new HashMap();
        errorMessages.put((byte) 10, decodeString(-encodedTable[636], encodedTable[25], 92));
        errorMessages.put((byte) 1, decodeString(-encodedTable[636], 1161, encodedTable[2] + 1));
        errorMessages.put((byte) 0, decodeString(encodedTable[531], 860, 103));
        errorMessages.put((byte) 5, decodeString(encodedTable[78], 834, encodedTable[2]));
        errorMessages.put((byte) 3, decodeString(encodedTable[78], 587, -encodedTable[664]));
        errorMessages.put((byte) 7, decodeString(encodedTable[78], 1186, -encodedTable[168]));
        typeNames = null;
        // Putting the same key again replaces the earlier entry, so each NtagType maps to at most
        // one name.
        typeNames = new EnumMap(NtagType.class);
        typeNames.put(NtagType.NTAG203, decodeString(encodedTable[78], encodedTable[26], encodedTable[26] | 0x6E));
        typeNames.put(NtagType.NTAG203F, decodeString(encodedTable[78], 979, 109));
        typeNames.put(NtagType.NTAG210, decodeString(encodedTable[78], -encodedTable[178], 110));
        typeNames.put(NtagType.NTAG212, decodeString(encodedTable[78], 48, 110));
        typeNames.put(NtagType.NTAG213, decodeString(encodedTable[78], encodedTable[593], encodedTable[593] | 0x44));
        typeNames.put(NtagType.NTAG215, decodeString(encodedTable[78], -encodedTable[74], -encodedTable[74] | 0x4A));
        typeNames.put(NtagType.NTAG216, decodeString(encodedTable[78], -encodedTable[877], 110));
        typeNames.put(NtagType.NTAG213F, decodeString(encodedTable[78], 972, 109));
        typeNames.put(NtagType.NTAG216F, decodeString(encodedTable[78], 1074, 109));
        typeNames.put(NtagType.NTAG213F, decodeString(encodedTable[78], 972, 109));
        typeNames.put(NtagType.NTAGI2C1K, decodeString(encodedTable[78], 520, 106));
        typeNames.put(NtagType.NTAGI2C2K, decodeString(encodedTable[78], 962, 106));
    }

    // Builds a string from a start value, each next char derived from the previous one and the table entries.
    private static String decodeString(int current, int offset, int length) {
        // Reading starts four entries past the offset, so offset 741 begins at table index 745.
        int index = offset + 4;
        byte[] table = encodedTable;
        // Both the start value and the length arrive as their distances from fixed bases. The
        // length argument must stay below 117, because the loop writes at least one byte, and 117
        // minus the argument is the number of output characters.
        current = 119 - current;
        length = 117 - length;
        int pos = -1;
        byte[] out = new byte[length];
        // After this, length holds the last valid output position, which the loop uses as its stop
        // test.
        --length;
        while (true) {
            ++pos;
            out[pos] = (byte) current;
            // The hibyte constructor maps each byte b to the character b & 0xFF. Interning lets
            // equal decoded texts share one String instance.
            if (pos == length)
                return new String(out, 0).intern();
            // Each next character is the previous value minus the current table entry minus one,
            // so an output of n characters consumes n - 1 table entries.
            current = current - table[index] - 1;
            index++;
        }
    }
}
