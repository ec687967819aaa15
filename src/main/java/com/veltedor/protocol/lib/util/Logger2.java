/*
 * Writes every message at info level under the "xju" tag that the bluetooth classes also use
 * directly.
 */
package com.veltedor.protocol.lib.util;

import android.util.Log;

public class Logger2 {
	public static void log(String message){
		Log.i("xju", message);
	}
}
