package com.garbebex.sharkey.crypto;

/**
 * Hex form of bytes for log lines and digests.
 */
public class Logger2 {

    public static String toHex(byte[] bs) {
        return ByteUtils2.bytesToHex(bs);
    }
}
