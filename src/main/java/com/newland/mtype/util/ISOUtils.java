package com.newland.mtype.util;

/**
 * Byte and hex conversions of the device SDK.
 */
public class ISOUtils {

    /** "9000" gives {0x90, 0x00}; an odd trailing digit is ignored. */
    public static byte[] hex2byte(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** Upper-case hex, two digits a byte. */
    public static String hexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
