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

    /**
     * The number in digits BCD digits from offset; with an odd count, padLeft skips the first
     * half-byte (the padding) instead of the last.
     */
    public static int bcdToInt(byte[] b, int offset, int digits, boolean padLeft) {
        int value = 0;
        int start = padLeft && digits % 2 == 1 ? 1 : 0;
        for (int i = start; i < digits + start; i++) {
            int half = (b[offset + i / 2] >> (i % 2 == 0 ? 4 : 0)) & 0x0F;
            value = value * 10 + half;
        }
        return value;
    }

    /** The value as digits BCD digits (zero-filled on the left), two a byte. */
    public static byte[] intToBCD(int value, int digits, boolean padLeft) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < digits; i++) {
            sb.append('0');
        }
        sb.append(text);
        if (sb.length() % 2 == 1) {
            if (padLeft) {
                sb.insert(0, '0');
            } else {
                sb.append('0');
            }
        }
        return hex2byte(sb.toString());
    }

    /** The value's low len bytes, most significant first when bigEndian. */
    public static byte[] intToBytes(int value, int len, boolean bigEndian) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            byte b = (byte) (value >>> (8 * i));
            out[bigEndian ? len - 1 - i : i] = b;
        }
        return out;
    }

    /** The text padded on the left with c up to len characters. */
    public static String padleft(String s, int len, char c) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < len; i++) {
            sb.append(c);
        }
        return sb.append(s).toString();
    }

    /** Decimal digits as BCD, two a byte; an odd count gets a 0 digit on the left when padLeft, else on the right. */
    public static byte[] str2bcd(String s, boolean padLeft) {
        if (s.length() % 2 == 1) {
            s = padLeft ? "0" + s : s + "0";
        }
        return hex2byte(s);
    }

    /** The value in as few bytes as it needs (at least one), most significant first when bigEndian. */
    public static byte[] intToBytes(int value, boolean bigEndian) {
        int len = 1;
        while (len < 4 && (value >>> (8 * len)) != 0) {
            len++;
        }
        return intToBytes(value, len, bigEndian);
    }

    /** A tag number as it is kept: the value of its BER bytes (0x9F02), unchanged. */
    public static int toBERTLVTag(int tag) {
        return tag;
    }

    public static com.newland.mtype.tlv.TLVPackage newTlvPackage() {
        return new com.newland.mtype.tlv.TLVPackage();
    }
}
