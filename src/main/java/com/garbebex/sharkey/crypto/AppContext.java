package com.garbebex.sharkey.crypto;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * SDK-wide helpers: the application context, text decoding of band replies and version
 * comparison ("1.68" against "1.7": compared number by number).
 */
public class AppContext {

    private static final Random RANDOM = new Random();

    public static Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    public static String bytesToString(byte[] bs) {
        return ByteUtils.bytesToString(bs);
    }

    public static byte[] toBytes(String s) {
        return ByteUtils.toBytes(s);
    }

    public static String decodeString(byte[] bs) {
        return decodeText(bs);
    }

    public static String decodeBytes(byte[] bs) {
        return decodeText(bs);
    }

    public static String bytesToText(byte[] bs) {
        return decodeText(bs);
    }

    /** UTF-8 text of the bytes, trailing NULs dropped. */
    public static String decodeText(byte[] bs) {
        if (bs == null) {
            return null;
        }
        int end = bs.length;
        while (end > 0 && bs[end - 1] == 0) {
            end--;
        }
        try {
            return new String(bs, 0, end, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bs, 0, end);
        }
    }

    /** True when version a is the same as or newer than version b. */
    public static boolean isVersionAtLeast(String a, String b) {
        return compareVersions(a, b) >= 0;
    }

    public static boolean isVersionCompatible(String a, String b) {
        return compareVersions(a, b) >= 0;
    }

    public static boolean matchesVersion(String a, String b) {
        return compareVersions(a, b) >= 0;
    }

    /** True when version a is newer than version b. */
    public static boolean checkVersion(String a, String b) {
        return compareVersions(a, b) > 0;
    }

    /** A fresh four-digit pairing code, e.g. "0427". */
    public static String getPairCode() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    private static int compareVersions(String a, String b) {
        String[] pa = (a == null ? "" : a.trim()).split("\\.");
        String[] pb = (b == null ? "" : b.trim()).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        StringBuilder digits = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            } else {
                break;
            }
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
    }
}
