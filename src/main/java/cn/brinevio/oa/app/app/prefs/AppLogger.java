package cn.brinevio.oa.app.app.prefs;

import android.util.Log;

/**
 * Writes info messages to the log while logging is enabled.
 */
public class AppLogger {
	/**
	 * Nothing in this class changes it, so logging stays on.
	 */
	private static boolean enabled = true;

	public static void log(Object msg) {
		if (enabled) {
			// Logs under the fixed tag "LogUtils" with a "--" prefix.
			Log.i("LogUtils", "--" + msg);
		}
	}

	public static void logFrom(Object context, Object msg) {
		if (enabled) {
			// context must be non-null. Its class name becomes the tag.
			Log.i(context.getClass().getName(), "--" + msg);
		}
	}

	public static void logTagged(String tag, Object msg) {
		if (enabled) {
			Log.i(tag, "--" + msg);
		}
	}
}
