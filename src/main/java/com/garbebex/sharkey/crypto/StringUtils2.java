/*
 * Encrypts and decrypts bytes and strings with XXTEA over 32-bit little-endian words. The byte
 * methods pack input with bytesToInts, run the in-place cipher, and then unpack with intsToBytes.
 * The string methods wrap that with a charset conversion and ByteUtils2.
 */
package com.garbebex.sharkey.crypto;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA helpers for strings and bytes. encrypt appends the plaintext byte count as an extra word,
 * and decrypt relies on that word to cut off the zero padding.
 */
public class StringUtils2 {
    public static String encryptString(String data, String charSet, String key) throws Exception {
        // Any null argument yields null, while an unknown charset throws.
        if (data == null || charSet == null || key == null) {
            return null;
        }
        byte[] bData = encrypt(data.getBytes(charSet), key.getBytes(charSet));
        return ByteUtils2.bytesToString(bData);
    }

    public static String decryptString(String data, String charSet, String key) {
        try {
            if (data == null || charSet == null || key == null) {
                return null;
            }
            byte[] bData = decrypt(ByteUtils2.stringToBytes(data), key.getBytes(charSet));
            // A null from decrypt, such as one caused by a rejected length word, passes through as
            // null.
            return bData == null ? null : new String(bData, charSet);
        } catch (UnsupportedEncodingException e) {
            System.out.println("decrypt() - " + e);
        }
        return null;
    }


    public static byte[] encrypt(final byte[] data, final byte[] key) {
        // A 5-byte input packs into 2 words plus the length word 5, so the cipher runs on 3 words
        // and returns 12 bytes.
        return (data == null || data.length == 0 || key == null) ? null : intsToBytes(xxteaEncode(bytesToInts(data, true), bytesToInts(key, false)), false);
    }

    public static byte[] decrypt(final byte[] data, final byte[] key) {
        // For that 12-byte ciphertext the last decrypted word is 5, so intsToBytes returns 5
        // bytes.
        return (data == null || data.length == 0 || key == null) ? null : intsToBytes(xxteaDecode(bytesToInts(data, false), bytesToInts(key, false)), true);
    }

    // XXTEA block encryption, done in place on data; the key is padded to 4 words
    private static int[] xxteaEncode(final int[] data, int[] data4) {
        int len;
        // Fewer than two words are returned unchanged. encrypt always supplies at least two
        // because of the appended length word.
        if ((len = data.length - 1) < 1) {
            return data;
        }
        // A short key is zero-filled to 4 words. The key index (p & 3) ^ n5 stays in 0..3, so key
        // words past the fourth are never used.
        if (data4.length < 4) {
            final int[] array = new int[4];
            System.arraycopy(data4, 0, array, 0, data4.length);
            data4 = array;
        }
        int n = data[len];
        int n2 = data[0];
        // The round count is 6 + 52 / words, so 3 words give 23 rounds.
        int n4 = 6 + 52 / (len + 1);
        int n3 = 0;
        while (n4-- > 0) {
            n3 += -1640531527;
            final int n5 = n3 >>> 2 & 0x3;
            int p;
            for (p = 0; p < len; p++) {
                final int y = data[p + 1];
                n = (data[p] += ((n ^ data4[p & 3 ^ n5]) + (y ^ n3)) ^ ((n >>> 5 ^ y << 2) + (y >>> 3 ^ n << 4)));
            }
            final int y = data[0];
            n = (data[len] += ((data4[p & 3 ^ n5] ^ n) + (y ^ n3)) ^ ((n >>> 5 ^ y << 2) + (y >>> 3 ^ n << 4)));
        }
        return data;
    }

    // XXTEA block decryption, done in place on data; the key is padded to 4 words
    private static int[] xxteaDecode(int[] data, int[] data4) {
        int len;
        if ((len = data.length - 1) < 1) {
            return data;
        }
        if (data4.length < 4) {
            final int[] array = new int[4];
            System.arraycopy(data4, 0, array, 0, data4.length);
            data4 = array;
        }
        final int n = data[len];
        int n2 = data[0];
        // The sum starts at rounds times the per-round step and is stepped back down to zero,
        // walking the encoder's sums in reverse.
        int n3 = (6 + 52 / (len + 1)) * -1640531527;
        while (n3 != 0) {
            final int n4 = n3 >>> 2 & 0x3;
            int n5 = len;
            while (n5 > 0) {
                final int n6 = data[n5 - 1];
                n2 = (data[n5] -= ((n6 >>> 5 ^ n2 << 2) + (n2 >>> 3 ^ n6 << 4)) ^ (n3 ^ n2) + (data4[3 & n5 ^ n4] ^ n6));
                --n5;
            }
            final int n7 = data[len];
            n2 = (data[0] -= ((n7 >>> 5 ^ n2 << 2) + (n2 >>> 3 ^ n7 << 4)) ^ (n3 ^ n2) + (data4[3 & n5 ^ n4] ^ n7));
            n3 -= -1640531527;
        }
        return data;
    }


    private static int[] bytesToInts(final byte[] array, final boolean b) {
        int[] array2;
        if ((array.length & 0x3) == 0x0) {
            array2 = new int[array.length >>> 2];
        } else {
            array2 = new int[(array.length >>> 2) + 1];
        }
        int[] array3 = array2;
        if (b) {
            array3 = new int[array2.length + 1];
            array3[array2.length] = array.length;
        }
        for (int i = 0; i < array.length; ++i) {
            final int[] array4 = array3;
            final int n = i >>> 2;
            // Byte i goes to word i / 4 at bit (i % 4) * 8, so bytes 01 02 03 04 pack to
            // 0x04030201. The & 0xFF stops negative bytes from sign-extending.
            array4[n] |= (array[i] & 0xFF) << ((i & 0x3) << 3);
        }
        return array3;
    }

    private static byte[] intsToBytes(final int[] array, final boolean b) {
        int n = array.length << 2;
        if (b) {
            final int n2 = array[array.length - 1];
            // A length word that is not positive, or that exceeds the unpacked byte capacity,
            // gives null.
            if (n2 > n || n2 <= 0) {
                return null;
            }
            n = n2;
        }
        final byte[] array2 = new byte[n];
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte) (array[i >>> 2] >>> ((i & 0x3) << 3) & 0xFF);
        }
        return array2;
    }
}
