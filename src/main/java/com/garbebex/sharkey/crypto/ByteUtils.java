/*
 * Converts primitives and strings to and from byte arrays. Every multi-byte number is laid out
 * little-endian, with the lowest byte at index 0. Each toX reader undoes the matching toBytes
 * writer, so a float or double travels as its raw IEEE bit pattern through the int or long path.
 * String helpers either take a charset name or use the platform default.
 */
package com.garbebex.sharkey.crypto;

import java.io.UnsupportedEncodingException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ByteUtils {

	public static byte[] toBytes(short s) {
		return new byte[] { (byte) (s & 0x00FF),
				(byte) ((s & 0xFF00) >> 8) };
	}

	public static byte[] toBytes(char c) {
		return new byte[] { (byte) (c), (byte) (c >> 8) };
	}

	public static byte[] toBytes(int i) {
		// The shift for byte 3 is arithmetic, but the cast to byte keeps only the low 8 bits, so
		// sign extension has no effect; for example, 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
		return new byte[] { (byte) (i & 0x000000FF),
				(byte) ((i & 0x0000FF00) >> 8),
				(byte) ((i & 0x00FF0000) >> 16),
				(byte) (((i & 0xFF000000) >> 24)) };
	}

	public static byte[] toBytes(long i) {
		return new byte[] { (byte) (i & 0xFFL),
				(byte) ((i >> 8) & 0xFFL),
				(byte) ((i >> 16) & 0xFFL),
				(byte) ((i >> 24) & 0xFFL),
				(byte) ((i >> 32) & 0xFFL),
				(byte) ((i >> 40) & 0xFFL),
				(byte) ((i >> 48) & 0xFFL),
				(byte) ((i >> 56) & 0xFFL) };
	}

	public static byte[] toBytes(float f) {
		return toBytes(Float.floatToIntBits(f));
	}

	public static byte[] toBytes(double d) {
		return toBytes(Double.doubleToLongBits(d));
	}

	public static byte[] toBytes(String s, String charsetName) {
		// An unknown charset name prints the exception and returns null, so callers must check for
		// null.
		byte[] bs = null;
		try {
			bs = s.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return bs;
	}

	public static byte[] toBytes(String s) {
		return s.getBytes();
	}

	public static short toShort(byte[] bs) {
		// Masking with 0xFF stops the sign of bs[0] from spreading into the high byte after
		// widening to int; for example, {0x80, 0x01} gives 0x0180. Only the first two bytes are
		// read.
		return (short) (0xFF & bs[0] | (0xFF00 & (bs[1] << 8)));
	}

	public static char toChar(byte[] bs) {
		return (char) (0xFF & bs[0] | (0xFF00 & (bs[1] << 8)));
	}

	public static int toInt(byte[] bs) {
		int n0 = bs[0];
		int n1 = bs[1];
		int n2 = bs[2];
		int n3 = bs[3];
		// Each byte is sign-extended when assigned to int, so every term is masked back down to
		// its own 8 bits before the terms are ORed.
		return (0xFF & n0) | (0xFF00 & (n1 << 8)) | (0xFF0000 & (n2 << 16)) | (0xFF000000 & (n3 << 24));
	}

	public static long toLong(byte[] bs) {
		// Each byte is widened to long before shifting, because shifting an int by 32 or more
		// would reduce the distance modulo 32.
		return ((0xFFL & (long) bs[0]) 
				| (0xFF00L & ((long) bs[1] << 8))
				| (0xFF0000L & ((long) bs[2] << 16))
				| (0xFF000000L & ((long) bs[3] << 24))
				| (0xFF00000000L & ((long) bs[4] << 32))
				| (0xFF0000000000L & ((long) bs[5] << 40))
				| (0xFF000000000000L & ((long) bs[6] << 48))
				| (0xFF00000000000000L & ((long) bs[7] << 56)));
	}

	public static float toFloat(byte[] bs) {
		return Float.intBitsToFloat(toInt(bs));
	}

	public static double toDouble(byte[] bs) {
		long lng = toLong(bs);
		System.out.println(lng);
		return Double.longBitsToDouble(lng);
	}

	public static String decodeString(byte[] bs, String charsetName) {
		String str = null;
		try {
			str = new String(bs, charsetName);
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return str;
	}

	public static String bytesToString(byte[] bs) {
		return new String(bs);
	}
}
