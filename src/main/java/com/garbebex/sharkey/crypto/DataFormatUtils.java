/*
 * Static, stateless helpers that reshape hex, decimal and TLV strings into display or packed
 * forms: amounts with a decimal point, thousands separators, zero-padded hex, length prefixes,
 * masked strings and dates. The two date formatters both use parseTimeFields, which reads an
 * eight-character hex count of seconds and turns it into calendar fields. normalizeSixteenChars
 * chains hexToDecimalString with padOrTrimToEightChars. findValueByKey hands TLV parsing to
 * TagSearcher and compares tags as hex text. Malformed hex or numeric input generally surfaces as
 * NumberFormatException from the JDK parsers.
 */
package com.garbebex.sharkey.crypto;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.tlv.parser.core.TlvNode;

public class DataFormatUtils {

	private static final int ZERO = 0x00;
	private static final int ONE = 0x01;
	private static final int TWO = 0x02;
	private static final int THREE = 0x03;
	private static final int FOUR = 0x04;
	private static final int FIVE = 0x05;

	/**
	 * Hex string of the value times 100, left-padded with zeros to eight characters.
	 */
	public static String intToPaddedHex(int t_serial) {
		// Example: 5 becomes 500, which is "1f4" in hex, which becomes "000001f4". A hex result of
		// eight or more characters returns the empty string.
		String tran_serial = String.valueOf(Integer.toHexString(t_serial * 100));
		String zero = "";
		if (tran_serial.length() < 8) {
			for (int j = 0; j < 8 - tran_serial.length(); j++)
				zero += "0";
			return zero += tran_serial;
		} else {
			return zero;
		}

	}

	public static String hexToDecimalString(String hex) {

		return String.valueOf(Long.valueOf(hex, 16));
	}

	public static long hexToLong(String hex) {

		return Long.valueOf(hex, 16);
	}

	/**
	 * 15, 025, 123, 250
	 */
	public static String formatCentsString(String cents) {
		// Splits off the last two characters as cents. "5" gives "0.05", "25" gives "0.25", "123"
		// gives "1.23", and the empty string gives "0.00".
		String disp = "";
		if (cents.length() == 0) {
			disp = "0.00";
		} else if (cents.length() == 1) {
			disp = "0.0" + cents;
		} else if (cents.length() == 2) {
			disp = "0." + cents;
		} else {
			String p1 = cents.substring(0, cents.length() - 2);
			String p2 = cents.substring(cents.length() - 2);
			disp = p1 + "." + p2;
		}
		return disp;
	}

	/**
	 * 15, 025, 123, 250
	 */
	public static String formatCents(long cents) {
		// Works on the decimal text of the value, so a minus sign counts toward the length. -5
		// ("-5", length 2) gives "-0.05", -25 gives "-0.25", and -123 gives "-1.23". Positive
		// values follow formatCentsString.
		String disp = "";
		String temp = String.valueOf(cents);

		if (cents >= 0L) {
			if (temp.length() == 0) {
				disp = "0.00";
			} else if (temp.length() == 1) {
				disp = "0.0" + cents;
			} else if (temp.length() == 2) {
				disp = "0." + cents;
			} else {
				String p1 = temp.substring(0, temp.length() - 2);
				String p2 = temp.substring(temp.length() - 2);
				disp = p1 + "." + p2;
			}
		} else {
			if (temp.length() == 2) {
				disp = "-0.0" + -cents;
			} else if (temp.length() == 3) {
				disp = "-0." + -cents;
			} else {
				String p1 = temp.substring(0, temp.length() - 2);
				String p2 = temp.substring(temp.length() - 2);
				disp = p1 + "." + p2;
			}
		}

		return disp;
	}

	/**
	 * e.g. form="026310006314", num=6 -> ["026310", "006314"]
	 */
	public static List<String> splitIntoChunks(String form, int num) {
		// Trailing characters that do not fill a whole chunk are dropped. "026310006314" with num
		// 5 gives "02631" and "00063", losing "14". A num of 0 throws ArithmeticException.
		List<String> chunkStrings = new ArrayList<String>();
		int startIndex = 0;
		int chunkCnt = form.length() / num;
		for (int i = 0; i < chunkCnt; i++) {
			chunkStrings.add(form.substring(startIndex, startIndex + num));
			startIndex += num;
		}
		return chunkStrings;
	}

	/**
	 * Add a leading zero to a single digit to make it two digits.
	 */
	public static String padTwoDigits(int year) {
		// Only a one-character result is padded, so 7 gives "07", while -5 and 123 come back
		// unchanged.
		String strYear = String.valueOf(year);
		if (strYear == null || strYear.length() == 0) {
			strYear = "00";
		} else if (strYear.length() == 1) {
			strYear = "0" + strYear;
		}

		return strYear;
	}

	/**
	 * Subtracts the parsed value from 2^24. For example, "FFFFFE" (16777214) gives "2".
	 */
	public static String hexToComplement(String hex) {

		return String.valueOf(16777216L - Long.valueOf(hex, 16));
	}

	/**
	 * 
	 * YYYY.MM.DD HH:MM
	 */
	public static String formatDateTime(String strTime) {
		// Input must be exactly eight hex characters. For example, "00015180" (86400 seconds)
		// parses to 1995, 1, 2, 0, 0, and formats as "1995.01.02 00:00".
		String strDateTime = "";
		if (strTime == null || strTime.length() != 8) {
			return strDateTime;
		}

		int[] timeFields = DataFormatUtils.parseTimeFields(strTime);
		strDateTime += timeFields[0] + "." + DataFormatUtils.padTwoDigits(timeFields[1]) + "."
				+ DataFormatUtils.padTwoDigits(timeFields[2]) + " "
				+ DataFormatUtils.padTwoDigits(timeFields[3]) + ":"
				+ DataFormatUtils.padTwoDigits(timeFields[4]);
		return strDateTime;
	}

	/**
	 * YYYYMMDDHHMMSS
	 */
	public static String formatDateCompact(String strTime) {
		String strDateTime = "";
		if (strTime == null || strTime.length() != 8) {
			return strDateTime;
		}

		int[] timeFields = DataFormatUtils.parseTimeFields(strTime);
		strDateTime += timeFields[0] + DataFormatUtils.padTwoDigits(timeFields[1])
				+ DataFormatUtils.padTwoDigits(timeFields[2])
				+ DataFormatUtils.padTwoDigits(timeFields[3])
				+ DataFormatUtils.padTwoDigits(timeFields[4])
				+ DataFormatUtils.padTwoDigits(timeFields[5]);
		// Prints the result to standard output as well as returning it. "00015180" gives
		// "19950102000000".
		System.out.println("strTime:" + strDateTime);

		return strDateTime;
	}

	/**
	 * Array slot 6 is never filled and stays -1.
	 */
	public static int[] parseTimeFields(String hexTime) {
		// hexTime holds the seconds counted from 1995-01-01 00:00
		int[] integerTime = {-1, -1, -1, -1, -1, -1, -1};
		// integerTime[0] is year
		// integerTime[1] is month
		// integerTime[2] is date
		// integerTime[3] is hour
		// integerTime[4] is minute
		// integerTime[5] is second

		int hour = 0;
		int minute = 0;
		int second = 0;
		// parseInt rejects eight-digit hex above 7FFFFFFF with NumberFormatException.
		hour = Integer.parseInt(hexTime.trim(), 16);
		hour /= 3600;
		int time = hour / 24;

		hour %= 24;
		int s = Integer.parseInt(hexTime.trim(), 16);
		int min = s / 60;
		min %= 60;
		minute = min;
		second = s % 60;

		// Converting to hex and back leaves the non-negative day count unchanged.
		String tempStr = Integer.toHexString(time);
		time = Integer.parseInt(tempStr, 16);

		// Makes the day count one-based, so zero elapsed days is day 1 of the month.
		time++;

		int month[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

		// Strips whole years from the day count, treating every year divisible by 4 as 366 days
		// and all others as 365.
		int k = 1995;
		for (k = 1995; time > 365 && k % 4 != 0 || time > 366 && k % 4 == 0;) {
			if (k % 4 != 0) {
				time -= 365;
			} else {
				time -= 366;
			}
			k++;
		}

		integerTime[0] = k;
		// j counts months from 1. Each full month that fits is subtracted, with February as 29
		// days in years divisible by 4, and what remains is the day of the month.
		int j = ONE;
		for (int i = ZERO; i < 12 && (k % 4 != 0 && time > month[i] || k % 4 == 0 && i != ONE
				&& time > month[i] || k % 4 == 0 && i == ONE && time > 29); i++) {
			if (k % 4 == 0 && i == ONE) {
				time -= 29;
			} else {
				time -= month[i];
			}
			j++;
		}

		integerTime[1] = j;
		integerTime[2] = time;
		integerTime[3] = hour;
		integerTime[4] = minute;
		integerTime[5] = second;

		return integerTime;
	}

	/**
	 * Value of the first tag 5A inside a 70 template, without its last character.
	 */
	public static String parseTlvValue(String f57data) {
		// Without a leading "70" the template length stays zero, the scanned value is empty, and
		// "" is returned.
		int tagLen = 0;
		if (f57data.length() > 4) {
			if ("70".equals(f57data.substring(0, 2))) {
				tagLen = Integer.valueOf(f57data.substring(2, 4), 16);
			} else {
				tagLen = ZERO;
			}

			if (f57data.length() >= 4 + tagLen * 2) {
				String tmpf57Value = f57data.substring(4, 4 + tagLen * 2);
				// Looks for "5A" at each even offset of the template value. Only the first match
				// is used: the loop breaks after it whether or not its value can be taken.
				for (int i = 0; i < tmpf57Value.length() - 4; i += 2) {
					int firstTagValueIndex = 0;
					int firstTagLen = 0;
					if ("5A".equalsIgnoreCase(tmpf57Value.substring(i, i + 2))) {
						firstTagLen = Integer.valueOf(tmpf57Value.substring(i + 2, i + 4), 16);
						firstTagValueIndex = i + 4;
					} else {
						continue;
					}
					if (firstTagLen > 0) {
						if (tmpf57Value.length() >= firstTagValueIndex + firstTagLen * 2) {
							String tempTagString =
									tmpf57Value.substring(firstTagValueIndex, firstTagValueIndex
											+ firstTagLen * 2);
							// Example: "70075A051234567890" has a 5A of length 5, value
							// "1234567890", which is returned as "123456789".
							return tempTagString.substring(0, tempTagString.length() - 1);
						}
					}
					break;
				}
			}
		}
		return "";
	}

	/**
	 * Adds thousands separators to a numeric string.
	 */
	public static String formatThousands(String amountWithoutDot) {
		// Non-numeric input comes back unchanged. "1234567" becomes "1,234,567" by peeling off
		// groups of three from the right.
		String str = amountWithoutDot;
		if (StringUtils.isNumeric(amountWithoutDot)) {
			String first = "";
			while (amountWithoutDot.length() > 3) {
				first = "," + amountWithoutDot.substring(amountWithoutDot.length() - 3) + first;
				amountWithoutDot = amountWithoutDot.substring(0, amountWithoutDot.length() - 3);
			}
			str = amountWithoutDot;
			str += first;

		}

		return str;

	}

	/**
	 * Leading zeros are lost ("0099" gives "100"), and numbers beyond int range throw
	 * NumberFormatException.
	 */
	public static String incrementNumeric(String s) {
		if (StringUtils.isNumeric(s)) {
			return String.valueOf(Integer.parseInt(s) + 1);
		} else {
			return s;
		}
	}

	/**
	 * Value of the last node in the TLV data whose tag equals the key.
	 */
	public static String findValueByKey(String tlv, String key) {
		// Null, empty or odd-length TLV text gives null without searching.
		String v = null;

		if (tlv == null || tlv.length() == 0) {
			return v;
		}
		if (tlv.length() % 2 != 0) {
			return v;
		}

		List<TlvNode> qcNodes = TagSearcher.findNodesByTag(tlv, key);

		if (qcNodes != null) {
			for (int i = 0; i < qcNodes.size(); i++) {
				String qcTag = ByteUtils2.bytesToHex(qcNodes.get(i).getTag());
				String qcTagValue = ByteUtils2.bytesToHex(qcNodes.get(i).getValue());

				// Every node is checked, so when several nodes carry the key, the value of the
				// last one wins. Tags are matched case-insensitively.
				if (key.equalsIgnoreCase(qcTag)) {
					v = qcTagValue;
				}
			}
		}

		return v;
	}

	/**
	 * Input must be exactly two hex characters. "0F" plus 1 gives "10", while a sum above FF or
	 * below zero yields more than two hex characters and returns null. The output is lowercase.
	 */
	public static String addToHexByte(String strHex, int addInt) {
		String ret = null;

		if (strHex == null || strHex.length() != 2) {
			return ret;
		}

		int temInt = Integer.valueOf(strHex, 16);
		temInt += addInt;

		String temp = String.valueOf(Integer.toHexString(temInt));
		if (temp == null || temp.length() > 2) {
			return ret;
		}

		ret = temp;
		if (ret.length() == 1) {
			ret = "0" + ret;
		}

		return ret;
	}

	/**
	 * Prefixes the byte count as hex. "A1B2C3" (3 bytes) gives "03A1B2C3". Only counts below 16
	 * are padded, so 256 bytes gives a three-character prefix "100".
	 */
	public static String prefixHexLength(String hex) {
		String prefixedHexData = null;
		if (hex == null || hex.length() == 0) {
			return prefixedHexData;
		}
		if (hex.length() % 2 != 0) {
			return prefixedHexData;
		}

		String temp = String.valueOf(Integer.toHexString(hex.length() / 2));
		String zero = "";
		if (temp.length() < 2) {
			for (int j = 0; j < 2 - temp.length(); j++)
				zero += "0";
			temp = zero + temp;
		}

		prefixedHexData = temp + hex;

		return prefixedHexData;
	}

	/**
	 * Reads the hex text as a byte count and returns two zeros per byte, so "03" gives "000000".
	 */
	public static String zerosForHexLength(String hex) {

		int length = Integer.valueOf(hex, 16);

		String zero = "";
		for (int t = 0; t < length * 2; t++) {
			zero += "0";
		}

		return zero;
	}

	public static String generateRandomDigits() {
		Random rng = new Random();
		String noise = "";
		for (int i = 0; i < 8; i++) {
			// nextInt(9) yields digits 0 to 8 only.
			int n = rng.nextInt(9);
			noise += n;
		}

		return noise;
	}

	/**
	 * "1234567890" gives "******7890". Null values or values of four characters or fewer are
	 * returned as they are.
	 */
	public static String maskAllButLastFour(String cardNum) {
		String bst = cardNum;
		if (bst != null) {
			if (bst.length() > 4) {
				String z = "";
				for (int i = 0; i < (bst.length() - 4); i++)
					z += "*";
				bst = z + bst.substring(bst.length() - 4);
			}
		}

		return bst;
	}

	/**
	 * Keeps the first eight characters and turns the last eight from hex into decimal fixed at
	 * eight digits. "ABCDEF01000000FF" gives "ABCDEF0100000255", and last8 "FFFFFFFF" (4294967295)
	 * is cut to "94967295".
	 */
	public static String normalizeSixteenChars(String fivenem) {
		String maskl = "";

		if (fivenem == null || fivenem.length() != 16) {
			return maskl;
		}

		String first8 = fivenem.substring(0, 8);
		String last8 = fivenem.substring(8);
		last8 = DataFormatUtils.hexToDecimalString(last8);
		last8 = DataFormatUtils.padOrTrimToEightChars(last8);

		maskl = first8 + last8;

		return maskl;
	}

	/*
	 * Prepend zeros to make it eight digits(characters); if it is more than eight characters, then
	 * cut to last eight
	 */
	private static String padOrTrimToEightChars(String last8) {
		String maskl = null;

		if (last8 == null || last8.length() == 0) {
			return maskl;
		}

		if (last8.length() != 8) {
			if (last8.length() < 8) {
				String z = "";
				for (int i = 0; i < (8 - last8.length()); i++) {
					z += "0";
				}

				maskl = z + last8;
			} else {
				maskl = last8.substring(last8.length() - 8);
			}
		} else {
			maskl = last8;
		}

		return maskl;
	}

	/**
	 * Removes trailing "00" pairs, counted from the end two characters at a time, then converts to
	 * bytes and passes them to AppContext.decodeBytes. For example, "414200" is decoded from
	 * "4142". Input made only of "00" pairs is never trimmed.
	 */
	public static String stripTrailingZeroBytes(String hex) {

		String value = "";

		if (hex == null || hex.length() == 0) {
			return value;
		}

		value = hex;
		int index = hex.length() - 2;
		for (int i = index; i >= 0; i -= 2) {
			String temp = hex.substring(i, i + 2);
			if (!temp.equals("00")) {
				value = hex.substring(0, i + 2);
				break;
			}

		}

		byte[] dataArray = ByteUtils2.toBytes(value);

		String result = AppContext.decodeBytes(dataArray);

		return result;
	}
}
