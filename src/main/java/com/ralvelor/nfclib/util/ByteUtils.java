/*
 * Formats byte arrays as uppercase hexadecimal text and builds two-byte arrays.
 */
package com.ralvelor.nfclib.util;

public final class ByteUtils {
	private static byte[] zeroBlock = {00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00};
	
	/**
	 * Null or empty input gives the prefix plus "[none]". Otherwise each byte becomes two
	 * uppercase digits, with the separator only between bytes, and negative bytes print unsigned:
	 * {0x0A, -1} with "0x" and ":" gives "0x0A:FF".
	 */
	public static String toHexString(byte[] data, String prefix, String separator) {
		StringBuffer stringBuffer;
		String string;
		if (data == null || data.length==0) {
			string = prefix + "[none]";
		} else {
			stringBuffer = new StringBuffer();
			stringBuffer.append(prefix);
			int i = 0;
            while (i < data.length-1) {
				stringBuffer.append(String.format("%02X%s", data[i], separator));
				++i;
			}
			stringBuffer.append(String.format("%02X", data[data.length - 1]));
			return stringBuffer.toString();
		}
		return string;
	}
	
	public static String toHexString(byte by[]) {
		return ByteUtils.toHexString(by, "0x", "");
	}
	
	public static byte[] bytesOf(byte first, byte second) {
		return new byte[]{first, second};
	}
}
