package com.garbebex.sharkey.util;

import com.garbebex.sharkey.crypto.ByteUtils2;

/**
 * Hex encoding for the server messages: toHex gives upper case, encode lower case.
 */
public class HexCodec {

    public static String toHex(byte[] data) {
        return ByteUtils2.bytesToHex(data);
    }

    public static String encode(byte[] data) {
        return ByteUtils2.bytesToHex(data).toLowerCase();
    }

    public static byte[] fromHex(String hex) {
        return ByteUtils2.hexToBytes(hex);
    }
}
