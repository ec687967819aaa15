/*
 * Turns a string into the lowercase hex of the MD5 digest of its UTF-8 bytes, returning null for
 * null input or when hashing throws.
 */
package cn.brinevio.oa.app.app.prefs;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.MessageDigest;

/**
 * Calculate md5 hex for a string.
 */
public class Md5Hex {
	public static String md5Hex(String text) {
		String encrypedText = null;
		if (text != null) {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				byte[] bt = md5.digest(text.getBytes("UTF-8"));
				encrypedText = getByteHash(bt);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return encrypedText;
	}

	private static String getByteHash(byte[] arr) {
		StringBuffer res = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			// Masking maps the signed byte to 0..255; a value under 16 such as 10 gets a leading
			// zero, giving "0a".
			int mid = arr[i] & 0xFF;
			if (mid < 16) {
				res.append("0");
			}
			res.append(Integer.toHexString(mid));
		}
		return res.toString();
	}
}
