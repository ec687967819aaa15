package com.newland.mtype.module.common.printer;

/**
 * State the printer reports.
 */
public enum PrinterStatus {
    NORMAL, OUT_OF_PAPER, HEAT_LIMITED, BUSY
}
