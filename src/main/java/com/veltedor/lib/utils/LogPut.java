package com.veltedor.lib.utils;

import android.util.Log;

/**
 * Debug log lines of the band library.
 */
public class LogPut {

    private static final String TAG = "veltedor";

    public static void xrzPrint(String message) {
        Log.d(TAG, message);
    }
}
