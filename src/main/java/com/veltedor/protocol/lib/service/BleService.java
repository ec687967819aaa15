package com.veltedor.protocol.lib.service;

import android.content.Context;

/**
 * Holds the application context for the band library; set before the first BleUtil is built.
 */
public class BleService {

    public static Context context;
}
