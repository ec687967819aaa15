/*
 * Static logger shared through these classes. The logging paths swallow their own exceptions, so a
 * call does not throw, except logObject when given null. With logLevel at its default 'v', both
 * gated paths print through Log.d.
 */
package com.cn21.ued.apm.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger2 输出log并可写文件：输出由debugEnabled/verboseEnabled控制，写文件由writeToFile控制。
 */

public final class Logger2 {

	private static int magicNumber = 1234567;

	private static Boolean verboseEnabled = false;

	private static Boolean debugEnabled = false;

	private static Boolean writeToFile = false;

	/**
	 * Selects the Log method: 'v' and 'd' both print with Log.d, and any other value prints with
	 * Log.v.
	 */
	private static char logLevel = 'v';


	private static String logDirectory = "/sdcard/";

	private static String logFileName = "Log.txt";


	/**
	 * Shared timestamp formatter for each line. dateFormat below names the daily file.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * objToLog must be non-null, because toString runs outside the guarded logging code.
	 */
	public static void logObject(String tag, Object objToLog){

		logInternal(tag, objToLog.toString(), 'd');

	}


	public static void logDebug(String tag, String message) {

	   logInternal(tag, message, 'd');

	}


	public static void logVerbose(String tag, String message) {

		try {

			if (verboseEnabled) {

				switch (logLevel) {

					case 'v':

						Log.d(tag, message);

						break;

					case 'd':

						Log.d(tag, message);

						break;

					default:

						Log.v(tag, message);

						break;

				}



				// Lines written to the file carry the level letter d here as well.
				if (writeToFile) {
					writeLogToFile(String.valueOf('d'), tag, message);
				}

			}

			return;

		} catch (Exception exception) {
			return;
		}

	}


	   private static void logInternal(String tag, String message, char level) {

		      try {

			     if (debugEnabled) {

				switch (logLevel) {

					case 'v':
					Log.d(tag, message);
					break;

					case 'd':
					Log.d(tag, message);
					break;

					default:
					Log.v(tag, message);
					break;

				}


				if (writeToFile) {

					writeLogToFile(String.valueOf('d'), tag, message);

				}
			}

			return;

		} catch (Exception exception) {
			return;
		}



	}

	/**
	 * Appends one line of the form "time    level    tag    message", with four-space separators,
	 * to logDirectory. The file name is the current yyyy-MM-dd followed by Log.txt, so each day
	 * gets its own file. Write failures are swallowed.
	 */
	private static void writeLogToFile(String level, String tag, String message) {

		try {
			Date now = new Date();
			String date = dateFormat.format(now);
			String logLine = new StringBuilder(timeFormat.format(now))
					.append("    ").append(level).append("    ").append(tag)
					.append("    ").append(message).toString();

			File logFile = new File(logDirectory, new StringBuilder(date)
					.append(logFileName).toString());

			FileWriter fileWriter = new FileWriter(logFile, true);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(logLine);
			bufferedWriter.newLine();
			bufferedWriter.close();
			fileWriter.close();
			return;
		} catch (Exception exception) {
			return;
		}

	}


	/**
	 * Gates logDebug and logObject; logVerbose has its own switch.
	 */
	public static void setDebugEnabled(Boolean debugEnabled) {
		Logger2.debugEnabled = debugEnabled;
	}

	public static int getMagicNumber() {
		return magicNumber;
	}

	public static void setVerboseEnabled(Boolean verboseEnabled) {
		Logger2.verboseEnabled = verboseEnabled;
	}

}
