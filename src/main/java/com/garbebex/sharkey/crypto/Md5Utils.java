/*
 * Computes MD5 digests of bytes or strings, returned as raw bytes, as upper-case hex from a UTF-8
 * string via ByteUtils2, or as lower-case hex built by hand.
 */
package com.garbebex.sharkey.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class Md5Utils {

	public static final byte[] md5(final byte[] srcBuff) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(srcBuff);
			return md5.digest();
		} catch (Exception e) {
			// Any failure, including a missing MD5 provider, is rethrown as an unchecked
			// exception.
			throw new RuntimeException("md5 cal error!", e);
		}
	}

	public static String md5Hex(final String str) {
		byte[] md5 = md5(toUtf8Bytes(str));
		return ByteUtils2.bytesToHex(md5).toUpperCase();
	}

	public static byte[] toUtf8Bytes(final String str) {
		byte[] bs = null;
		try {
			bs = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return bs;
	}

	/**
	 * MD5计算
	 * 
	 * @param bys
	 *            字节数组
	 * @return MD5摘要（32字节HEX串）
	 */
	public static String hexDigest(byte[] bys) {
		String ret = null;
		try {
			char hexChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
					'c', 'd', 'e', 'f' };
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(bys);
			byte[] md5Bytes = md5.digest();
			// An MD5 digest is 16 bytes, so it needs 32 hex chars. >>> 4 & 0xf takes the high
			// nibble even from a sign-extended negative byte; for example, 0xAB gives "ab".
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = md5Bytes[i];
				str[k++] = hexChars[byte0 >>> 4 & 0xf];
				str[k++] = hexChars[byte0 & 0xf];
			}
			ret = new String(str);
		} catch (Exception ignore) {
		}
		return ret;
	}

}
