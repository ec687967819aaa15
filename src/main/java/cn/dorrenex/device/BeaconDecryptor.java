/*
 * Helpers that parse numbers with -1 as the failure value and join a UUID, major and minor into
 * the dash-separated key that ResultInfo splits apart again.
 */
package cn.dorrenex.device;

public final class BeaconDecryptor {

	public static double parseDouble(String value) {
		// Any parse failure, null input included, leaves -1 as the result.
		double result = -1;
		try {
			result = Double.parseDouble(value);
		} catch (Exception e) {
		}
		return result;
	}

	public static String buildBeaconKey(String uuid, int major, int minor) {
		StringBuilder sb = new StringBuilder(String.valueOf(uuid));
		// e.g. ("abc", 8, 1) gives "abc-8-1"; a null uuid becomes the text "null".
		sb.append("-").append(major).append("-").append(minor);
		return sb.toString();
	}

	public static int parseInt(String value) {
		int result = -1;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {

		}
		return result;
	}
}
