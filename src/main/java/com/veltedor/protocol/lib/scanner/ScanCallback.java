package com.veltedor.protocol.lib.scanner;

/**
 * Base of the scanner's callbacks.
 */
public abstract class ScanCallback {
}
