/*
 * Computes MD5 digests of text or bytes and renders them as lowercase hexadecimal. toHex chains
 * digestText, then digestBytes, then a nibble-by-nibble table lookup. For example, a 16-byte MD5
 * digest becomes a 32-character string.
 */
package cn.brinevio.oa.app.joyengine;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要处理，结果转为小写十六进制
 *
 */
class DigestUtil {
    private static final String TAG = DigestUtil.class.getSimpleName();

    public static MessageDigest getDigest(String algorithm) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm);
    }

    public static byte[] digestText(String text) {
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // it.
        return DigestUtil.digestBytes(text.getBytes());
    }

    public static byte[] digestBytes(byte[] bytes) {
        byte[] ds = null;

        try {
            MessageDigest digest = getDigest("MD5");

            digest.update(bytes);

            ds = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Null when MD5 cannot be obtained; the exception is only printed.
        return ds;
    }

    public static String toHex(String text) {
        byte[] bytes = DigestUtil.digestText(text);
        char[] hex = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] digest = new char[2 * bytes.length];
        int j = 0;

        for (int i = 0; i < bytes.length; i++) {
            // The byte is promoted to a sign-extended int before shifting, and the 0xF mask keeps
            // only the high nibble. For example, byte -1 gives 0xFFFFFFFF >>> 4 = 0x0FFFFFFF,
            // which masks to 15 ('F').
            digest[j++] = hex[0xF & (bytes[i] >>> 4)];
            digest[j++] = hex[0xF & (bytes[i])];
        }

        // The table is upper case, so the result is lowercased. For example, byte 0xAB becomes
        // "ab".
        return new String(digest).toLowerCase();
    }
}
