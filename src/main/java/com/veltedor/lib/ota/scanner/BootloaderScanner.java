/*
 * Contract for address searches, sharing a 5000 ms timeout and an address offset of 1.
 */
package com.veltedor.lib.ota.scanner;

public interface BootloaderScanner {
	public long TIMEOUT = 5000; // [ms]
	public int ADDRESS_DIFF = 1;

	public String searchFor(String address);
}
