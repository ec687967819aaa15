package com.garbebex.sharkey.crypto;

/**
 * Hex and integer conversions for command building and logging. Hex strings are upper case, two
 * digits a byte; the integer byte forms are big-endian (callers reverse them where the band wants
 * little-endian).
 */
public class ByteUtils2 {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bs) {
        if (bs == null) {
            return "";
        }
        char[] out = new char[bs.length * 2];
        for (int i = 0; i < bs.length; i++) {
            out[i * 2] = DIGITS[(bs[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[bs[i] & 0x0F];
        }
        return new String(out);
    }

    public static String toHex(byte[] bs) {
        return bytesToHex(bs);
    }

    public static String toHexString(byte[] bs) {
        return bytesToHex(bs);
    }

    public static String byteToHex(byte b) {
        return bytesToHex(new byte[]{b});
    }

    /**
     * "0A1b" gives {0x0A, 0x1B}; an odd trailing digit is ignored.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** Hex text to bytes, as hexToBytes. */
    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] toBytes(int i) {
        return toIntBytes(i);
    }

    public static byte[] toBytes(long l) {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            out[i] = (byte) (l >>> (56 - 8 * i));
        }
        return out;
    }

    public static byte toByte(int i) {
        return (byte) i;
    }

    /** Unsigned value of a hex string, e.g. "010A" gives 266. */
    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** Unsigned 16-bit value of four hex digits. */
    public static int hexToInt16(String hex) {
        return Integer.parseInt(hex, 16) & 0xFFFF;
    }

    /** Signed 32-bit value of eight hex digits. */
    public static int hexToInt32(String hex) {
        return (int) Long.parseLong(hex, 16);
    }

    /** Two bytes, high byte first: 266 gives {0x01, 0x0A}. */
    public static byte[] intToBytes(int i) {
        return toShortBytes(i);
    }

    public static byte[] toShortBytes(int i) {
        return new byte[]{(byte) (i >> 8), (byte) i};
    }

    public static byte[] toIntBytes(int i) {
        return new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
    }

    /** Two hex digits, e.g. 1 gives "01". */
    public static String intToStr(int i) {
        return String.format("%02X", i & 0xFF);
    }

    /** Product type as two hex digits, upper or lower case. */
    public static String toTypeName(int type, boolean upperCase) {
        String name = String.format("%02x", type & 0xFF);
        return upperCase ? name.toUpperCase() : name;
    }

    public static byte[] stringToBytes(String hex) {
        return hexToBytes(hex);
    }

    /** Bytes as hex text, the inverse of stringToBytes. */
    public static String bytesToString(byte[] bs) {
        return bytesToHex(bs);
    }
}
