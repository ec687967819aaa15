package org.alverio.apdu;

import org.alverio.api.util.ByteUtils;

/**
 * A response APDU.
 * This class represents a response APDU.
 * 
 */
public final class ResponseApdu {
	/** Status word 6881. */
	public static final int SW_6881 = 0x6881;
	/** Status word 6882. */
	public static final int SW_6882 = 0x6882;
	/** Status word 6883. */
	public static final int SW_6883 = 0x6883;
	/** Status word 6884. */
	public static final int SW_6884 = 0x6884;
	/** Status word 6900. */
	public static final int SW_6900 = 0x6900;
	/** Status word 6981. */
	public static final int SW_6981 = 0x6981;
	/** Status word 6982. */
	public static final int SW_6982 = 0x6982;
	/** Status word 6983. */
	public static final int SW_6983 = 0x6983;
	/** Status word 6984. */
	public static final int SW_6984 = 0x6984;
	/** Status word 6985. */
	public static final int SW_6985 = 0x6985;
	/** Status word 6986. */
	public static final int SW_6986 = 0x6986;
	/** Status word 6987. */
	public static final int SW_6987 = 0x6987;
	/** Status word 6988. */
	public static final int SW_6988 = 0x6988;
	/** Status word 6A00. */
	public static final int SW_6A00 = 0x6A00;
	/** Status word 6A80. */
	public static final int SW_6A80 = 0x6A80;
	/** Status word 6A81. */
	public static final int SW_6A81 = 0x6A81;
	/** Status word 6A82. */
	public static final int SW_6A82 = 0x6A82;
	/** Status word 6A83. */
	public static final int SW_6A83 = 0x6A83;
	/** Status word 6A84. */
	public static final int SW_6A84 = 0x6A84;
	/** Status word 6A85. */
	public static final int SW_6A85 = 0x6A85;
	/** Status word 6A86. */
	public static final int SW_6A86 = 0x6A86;
	/** Status word 6A87. */
	public static final int SW_6A87 = 0x6A87;
	/** Status word 6A88. */
	public static final int SW_6A88 = 0x6A88;
	/** Status word 6A89. */
	public static final int SW_6A89 = 0x6A89;
	/** Status word 6A8A. */
	public static final int SW_6A8A = 0x6A8A;
	/** Status word 6B00. */
	public static final int SW_6B00 = 0x6B00;
	/** Status word 9000. */
	public static final int SW_9000 = 0x9000;
	/** Status word 6C00. */
	public static final int SW_6C00 = 0x6C00;
	/** Status word 6CFF. */
	public static final int SW_6CFF = 0x6CFF;
	/** Status word 6D00. */
	public static final int SW_6D00 = 0x6D00;
	/** Status word 6E00. */
	public static final int SW_6E00 = 0x6E00;
	/** Status word 6F00. */
	public static final int SW_6F00 = 0x6F00;

	/** Alternate constant for Status word 6A80. */
	public static final int SW_6A80_ALT = SW_6A80;
	/** Alternate constant for Status word 6A82. */
	public static final int SW_6A82_ALT = SW_6A82;
	/** Alternate constant for Status word 6D00. */
	public static final int SW_6D00_ALT = SW_6D00;
	/** Alternate constant for Status word 6581. */
	public static final int SW_6581 = 0x6581;
	/** Alternate constant for Status word 6A84. */
	public static final int SW_6A84_ALT = SW_6A84;
	/** Alternate constant for Status word 6A88. */
	public static final int SW_6A88_ALT = SW_6A88;

	/** Status word 6100. */
	public static final int SW_6100 = 0x6100;
	/** Status word 61FF. */
	public static final int SW_61FF = 0x61FF;
	/** Status word 6200. */
	public static final int SW_6200 = 0x6200;
	/** Status word 6202. */
	public static final int SW_6202 = 0x6202;
	/** Status word 6280. */
	public static final int SW_6280 = 0x6280;
	/** Status word 6281. */
	public static final int SW_6281 = 0x6281;
	/** Status word 6282. */
	public static final int SW_6282 = 0x6282;
	/** Status word 6283. */
	public static final int SW_6283 = 0x6283;
	/** Status word 6284. */
	public static final int SW_6284 = 0x6284;
	/** Status word 6285. */
	public static final int SW_6285 = 0x6285;
	/** Status word 6286. */
	public static final int SW_6286 = 0x6286;
	/** Status word 6300. */
	public static final int SW_6300 = 0x6300;
	/** Status word 6381. */
	public static final int SW_6381 = 0x6381;
	/** Status word 63C0. */
	public static final int SW_63C0 = 0x63C0;
	/** Status word 63CF. */
	public static final int SW_63CF = 0x63CF;
	/** Status word 6400. */
	public static final int SW_6400 = 0x6400;
	/** Status word 6401. */
	public static final int SW_6401 = 0x6401;
	/** Status word 6402. */
	public static final int SW_6402 = 0x6402;
	/** Status word 6480. */
	public static final int SW_6480 = 0x6480;
	/** Status word 6500. */
	public static final int SW_6500 = 0x6500;
	/** Status word 6581. */
	public static final int SW_6581_ALT = 0x6581;
	/** Status word 6600. */
	public static final int SW_6600 = 0x6600;
	/** Status word 66FF. */
	public static final int SW_66FF = 0x66FF;
	/** Status word 6700. */
	public static final int SW_6700 = 0x6700;
	/** Status word 6800. */
	public static final int SW_6800 = 0x6800;

	/**
	 * Static helpers only; not instantiated.
	 */
	private ResponseApdu() {

	}

	/**Gets the data from the response APDU's body.
	 * @param apduBytes	byte array containing the whole response APDU, 
	 * 					including SW1, SW2.
	 * @return Byte array with the APDU's body.
	 * @throws IllegalArgumentException Thrown if the bytearray parameter has
	 * 			a length less than 2.
	 */
	public static byte[] getData(byte[] apduBytes) throws
											IllegalArgumentException {
		// Two bytes is the shortest valid response, because SW1 and SW2 always come last. A null
		// array fails here with a NullPointerException, not the IllegalArgumentException.
		if (apduBytes.length < 2) {
			throw new IllegalArgumentException("Response APDU has a bad " +
				"coding.");
		}
		// The body is everything before the two status bytes. For example, a 5-byte response gives
		// a 3-byte body, and a response of exactly 2 bytes gives an empty array.
		byte []data = new byte[apduBytes.length-2];
		// The bytes are copied into a new array, so the result does not share storage with
		// apduBytes.
		System.arraycopy(apduBytes, 0, data, 0, apduBytes.length - 2);
		return data;
	}

	/**Gets the trailer bytes (SW1 and SW2 status words) from 
	 * the response APDU bytes.
	 * @param apduBytes	byte array containing the whole response APDU, 
	 * 					including SW1, SW2.
	 * @return Byte array with the SW1 and SW2 data.
	 * @throws IllegalArgumentException Thrown if the bytearray parameter has
	 * 			a length less than 2.
	 */
	public static byte[] getTrailer(byte[] apduBytes) throws
											IllegalArgumentException {
		// This is the same check as in getData, so either method can be used alone on the raw
		// response.
		if (apduBytes.length < 2) {
			throw new IllegalArgumentException("Response APDU has a bad " +
				"coding.");
		}
		byte []trailer = new byte[2];
		// SW1 and SW2 are the last two bytes whatever the body length. For example, in a 5-byte
		// response they sit at indexes 3 and 4.
		System.arraycopy(apduBytes, apduBytes.length -2, trailer, 0, 2);
		// The returned array always has length 2, SW1 first and SW2 second.
		return trailer;
	}

	/**Gets the int value of a response APDU Status Word.
	 * This method extracts the SW bytes and converts them to an int value.
	 * @param apduBytes	byte array with response APDU bytes.
	 * @return int value representing the SW of the provided response APDU.
	 * @throws IllegalArgumentException	Thrown if APDU bytes has a length
	 * 			less than 2.
	 */
	public static int getSw(byte[] apduBytes) throws IllegalArgumentException {
		// The length check happens inside getTrailer. Input shorter than 2 bytes throws the same
		// IllegalArgumentException before any conversion.
		return ByteUtils.toInt(getTrailer(apduBytes));
	}
}
