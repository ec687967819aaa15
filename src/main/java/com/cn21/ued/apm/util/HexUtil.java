/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte;
 * exceptions are swallowed, so bytesToHex falls back to "" and hexToBytes to null.
 */
package com.cn21.ued.apm.util;

public final class HexUtil {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 字节数组转换成16进制的字符串
	 * */
	public static String bytesToHex(byte[] b) {
		String strHex = "";
		try {
			if (b == null || b.length == 0) {
				return "";
			}

			final StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				// Masking after the shift drops the sign extension of negative bytes, so byte -1
				// (0xFF) yields 'F' then 'F'.
				sb.append(HEX_DIGITS[(b[i] >> 4) & 0x0f]);
				sb.append(HEX_DIGITS[b[i] & 0x0f]);
			}
			strHex = sb.toString();

		} catch (Exception e) {
		}
		return strHex;
	}

	/**
	 * 16进制字符串转换成字节数组
	 * */
	public static byte[] hexToBytes(String src) {
		try {
			if (src == null) {
				return null;
			}

			char[] in = src.toCharArray();
			// Only whole character pairs are read, so an odd trailing character is ignored: "ABC"
			// yields one byte.
			int tlen = in.length / 2;
			byte[] out = new byte[tlen];
			for (int i = 0; i < tlen; i++) {
				int n = Character.digit(in[i << 1], 16) << 4
						| Character.digit(in[(i << 1) + 1], 16);
				// Values above 0x7F wrap into the signed byte range, so "FF" gives 255 and is
				// stored as -1.
				out[i] = (byte) (n <= 0x7F ? n : n - 256);
			}
			return out;
		} catch (Exception e) {
		}
		return null;
	}
}
