package com.newland.mtype.util;

/**
 * Printable forms of byte data for logs.
 */
public class Dump {

    /** Bytes as spaced upper-case hex, e.g. "00 A4 04 00"; null gives "null". */
    public static String getHexDump(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i]));
        }
        return sb.toString();
    }
}
