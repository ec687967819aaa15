package org.alverio.api.util;

/** Byte helpers of the APDU classes. */
public final class ByteUtils {

	private ByteUtils() {
	}

	/** The unsigned big-endian value of the bytes, for example SW1 SW2 90 00 gives 0x9000. */
	public static int toInt(byte[] bytes) {
		int value = 0;
		for (byte b : bytes) {
			value = (value << 8) | (b & 0xff);
		}
		return value;
	}
}
