/*
 * Converts a major or minor string to an int, taking "0x"-prefixed hex through the AltBeacon
 * Identifier or plain decimal digits up to 65535; anything else yields 0.
 */
package cn.dorrenex.codec;

import java.util.regex.Pattern;

import org.altbeacon.beacon.Identifier;

public final class NumberParser {

	private static final Pattern HEX_PATTERN = Pattern.compile("^0x[0-9A-F-a-f]+$");

	private static final Pattern DECIMAL_PATTERN = Pattern.compile("^[0-9]+$");

	/**
	 * major和minor的字符串转换成数字
	 * 
	 * @param majorMinor
	 *            major或minor的字符串,最大65535.可以是16进制
	 * @return 数字
	 */
	public static int parseNumber(String majorMinor) {
		// Parsed up front for every input, so Identifier.parse runs even when the string turns out
		// to be decimal.
		Identifier major = Identifier.parse(majorMinor);
		boolean isHexValue = majorMinor.length() >= 4
				&& HEX_PATTERN.matcher(majorMinor).find();

		// A hex string needs at least four characters, so "0x1" yields 0.
		int major_minor = isHexValue ? major.toInt() : 0;
		// A digit-only string never matches the hex pattern, so this branch decides decimals
		// alone; "70000" fails the 65535 limit and returns 0.
		if (majorMinor.length() != 0
				&& DECIMAL_PATTERN.matcher(majorMinor).find()
				&& Integer.parseInt(majorMinor) <= 65535) {
			major_minor = Integer.valueOf(majorMinor);
		}
		return major_minor;
	}
}
