package com.newland.mtype.module.common.printer;

/**
 * The printer's font library: 16 or 24 dot characters.
 */
public enum WordStockType {
    PIX_16, PIX_24
}
