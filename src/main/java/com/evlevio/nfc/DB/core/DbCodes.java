package com.evlevio.nfc.DB.core;

/**
 * Result codes of the DAOs.
 */
public final class DbCodes {
    /** Returned instead of a row id or a row count when nothing was written. */
    public static final int FAILED = -1;

    private DbCodes() {
    }
}
