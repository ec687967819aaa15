/*
 * Masks the middle of strings with asterisks, keeping four characters at each end.
 */
package cn.brinevio.oa.app.utils;

import android.text.TextUtils;

public class StringMasker {

	/**
	 * mask中间值
	 */
	public static String maskMiddle(String origin) {
		// Null or empty input gives "", and 8 characters or fewer come back unchanged;
		// "1234567890" becomes "1234**7890".
		if (TextUtils.isEmpty(origin)) {
			origin = "";
		} else if (origin.length() > 8) {
			String dest0 = origin.substring(0, 4);
			String dest1 = origin.substring(4, origin.length()-4);
			String dest2 = origin.substring(origin.length()-4);
			String newString = new String();
			for (int i = 0; i < dest1.length(); i++) {
				newString += "*";
			}
			origin = dest0 + newString + dest2;
		}
		return origin;
	}
	
	/**
	 * Only the first 32 characters are masked, as 4 shown, 24 stars, 4 shown; the rest is appended
	 * unchanged.
	 */
	public static String maskLongText(String origin) {
		if (TextUtils.isEmpty(origin)) {
			return "";
		} else if (origin.length() > 32) { // 只对前32个字符做中间遮挡
			String textDisplay = origin.substring(0, 32);
			String textHided = origin.substring(32);
			textHided = StringMasker.maskMiddle(textDisplay) + textHided;
			return textHided;
		}
		return origin;
	}
}
