package com.garbebex.sharkey.sdk.digest;

import com.garbebex.sharkey.crypto.ByteUtils2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests sent to the Sharkey server, as upper-case hex.
 */
public class DigestUtil {

    /** SHA-1 of the bytes, e.g. of the app's signing certificate. */
    public static String sha1(byte[] data) {
        try {
            return ByteUtils2.bytesToHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
