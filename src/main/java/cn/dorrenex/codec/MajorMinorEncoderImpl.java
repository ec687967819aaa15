/*
 * Turns parsed major and minor values into XOR-masked codes, using a mask built from the major's
 * high byte and the constant 0x5D.
 */
package cn.dorrenex.codec;

public final class MajorMinorEncoderImpl implements MajorMinorEncoder {

	@Override
	public final int[] encode(String major, String minor) {
		int _major = NumberParser.parseNumber(major);
		// Shift binds tighter than XOR, so the mask is 0x5D XOR the major's high byte; e.g. major
		// 256 (0x0100) gives mask 0x5C, and the encoded major is 0x5C ^ 0x00 = 0x5C, a single
		// byte.
		int redundancy = 0x5D ^ (_major & 0xFF00) >> 8;
		_major = redundancy ^ _major & 0xFF;
		int _minor = NumberParser.parseNumber(minor);
		// Both minor bytes get the same mask; with mask 0x5C, minor 1 becomes (0x5C << 8) + 0x5D =
		// 0x5C5D.
		_minor = ((redundancy ^ (_minor & 0xFF00) >> 8) << 8)
				+ (redundancy ^ _minor & 0xFF);
		return new int[] { _major, _minor };
	}

}
