/*
 * Computes MD5 digests, either of raw bytes or of a string's UTF-8 bytes; the string form is
 * returned as upper-case hex text.
 */
package com.garbebex.sharkey.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 
 * MD5 摘要工具
 * 
 */
public class MacCalculator {

    /**
     * 
     * MD5摘要算法实现
     * 
     * @param in
     *            需要计算摘要的数据
     * @return 摘要
     */
    public static final byte[] md5(byte[] in) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(in);
            return md5.digest();
        } catch (Exception e) {
            // Any failure, such as MD5 being unavailable, becomes an unchecked exception, so
            // callers need no throws clause.
            throw new RuntimeException("md5 cal error!", e);
        }
    }

    public static String md5Hex(String s) {
        // MD5 always yields 16 bytes before encoding, whatever the input length.
        return HexCodec.encode(md5(toBytes(s))).toUpperCase();
    }

    public static byte[] toBytes(String s) {
        byte[] result = null;
        try {
            result = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, null would be returned.
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

}
