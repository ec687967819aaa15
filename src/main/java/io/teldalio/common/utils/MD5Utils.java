/*
 * Computes MD5 digests, either as raw bytes or as lowercase hex of a string's UTF-8 bytes.
 */
package io.teldalio.common.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	public static String md5(String text) {
		try {
			// Null input gives null. toString(16) drops leading zeros, so a digest whose first
			// byte is 0x0f gives 31 characters, not 32.
			return text == null ? null : new BigInteger(1, md5(text.getBytes("utf-8"))).toString(16);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	public static byte[] md5(byte[] bytes) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes, 0, bytes.length);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		}
	}
}
