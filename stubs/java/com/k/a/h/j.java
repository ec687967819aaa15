// Stands in for the NFC card library's NTAG21x tag object (obfuscated com.k.a.h.j): NTAG commands sent
// over android.nfc.tech.NfcA. Like the library's own tag factory, it is handed out only when the
// library's licence check (Trace / PinVault) passes.
package com.k.a.h;

import android.nfc.Tag;
import android.nfc.tech.NfcA;

import com.k.a.error.SessionException;
import com.k.a.security.Trace;

import java.io.IOException;

public class j {
    private static final byte GET_VERSION = 0x60;
    private static final byte READ = 0x30;
    private static final byte WRITE = (byte) 0xA2;
    private static final byte PWD_AUTH = 0x1B;

    private final NfcA nfcA;
    /** CFG0 page: 0x29 on NTAG213, 0x83 on NTAG215, 0xE3 on NTAG216; ACCESS, PWD and PACK follow it. */
    private final int configPage;

    private j(NfcA nfcA, int configPage) {
        this.nfcA = nfcA;
        this.configPage = configPage;
    }

    /**
     * Connects to the tag and identifies it by its GET_VERSION answer. Throws RuntimeException while
     * the card library is not licensed, SessionException for a tag that is no NTAG213/215/216.
     */
    public static j get(Tag tag) throws IOException, SessionException {
        if (!Trace.isQuaternaryEnabled())
            throw new RuntimeException("NFC card library: no licence");
        NfcA nfcA = NfcA.get(tag);
        if (nfcA == null)
            throw new SessionException("not an NfcA tag", 1);
        if (!nfcA.isConnected())
            nfcA.connect();
        byte[] version = command(nfcA, new byte[] {GET_VERSION});
        int storage = version.length == 8 ? version[6] : 0;
        switch (storage) {
            case 0x0F: return new j(nfcA, 0x29);
            case 0x11: return new j(nfcA, 0x83);
            case 0x13: return new j(nfcA, 0xE3);
            default:
                nfcA.close();
                throw new SessionException("not an NTAG213/215/216", 1);
        }
    }

    /** Writes one 4-byte page. */
    public void a(int page, byte[] data) throws IOException, SessionException {
        if (data == null || data.length != 4)
            throw new SessionException("a page holds 4 bytes", 2);
        command(nfcA, new byte[] {WRITE, (byte) page, data[0], data[1], data[2], data[3]});
    }

    /** Reads 16 bytes (4 pages) from the page on. */
    public byte[] read(int page) throws IOException, SessionException {
        return command(nfcA, new byte[] {READ, (byte) page});
    }

    /** The 7-byte UID, read from pages 0 and 1. */
    public byte[] f() throws IOException {
        try {
            byte[] p = read(0);
            return new byte[] {p[0], p[1], p[2], p[4], p[5], p[6], p[7]};
        } catch (SessionException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** First user-memory page. */
    public int b() {
        return 4;
    }

    /** Sets the password acknowledge (PACK, first 2 bytes used) and the 4-byte password. */
    public void a(byte[] pack, byte[] password) throws IOException, SessionException {
        a(configPage + 2, password);
        a(configPage + 3, new byte[] {pack[0], pack[1], 0, 0});
    }

    /**
     * enabled: writes from the page on need the password (AUTH0 = page, reads stay open);
     * otherwise the protection is removed (AUTH0 = 0xFF).
     */
    public void a(boolean enabled, int fromPage) throws IOException, SessionException {
        byte[] cfg0 = read(configPage);
        a(configPage, new byte[] {cfg0[0], cfg0[1], cfg0[2], (byte) (enabled ? fromPage : 0xFF)});
    }

    /** PWD_AUTH; true when the tag accepts the password. A refused password halts the tag, so it is reconnected. */
    public boolean authenticate(byte[] password) throws IOException {
        try {
            byte[] ack = nfcA.transceive(new byte[] {PWD_AUTH, password[0], password[1], password[2], password[3]});
            if (ack != null && ack.length == 2)
                return true;
        } catch (IOException e) {
            // a NAK arrives as a failed transceive
        }
        nfcA.close();
        nfcA.connect();
        return false;
    }

    /** Sets the static and dynamic lock bits, making the user memory read-only for good. */
    public void k() throws IOException, SessionException {
        byte[] page2 = read(2);
        a(2, new byte[] {page2[0], page2[1], (byte) 0xFF, (byte) 0xFF});
        a(configPage - 1, new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0});
    }

    public void close() {
        try {
            nfcA.close();
        } catch (IOException e) {
            // already gone
        }
    }

    private static byte[] command(NfcA nfcA, byte[] cmd) throws IOException, SessionException {
        byte[] resp = nfcA.transceive(cmd);
        if (resp == null || resp.length == 0)
            throw new IOException("no answer");
        if (resp.length == 1 && (resp[0] & 0x0F) != 0x0A)
            throw new SessionException("NAK " + (resp[0] & 0x0F) + " to command " + (cmd[0] & 0xFF), 2);
        return resp;
    }
}
