/*
 * Timer that BootloaderScannerJB.searchFor runs on its own thread: after TIMEOUT ms it ends a
 * search that has not matched, leaving a null result and waking the waiter.
 */
package com.veltedor.lib.ota.scanner;

final class ScanTimeoutJB implements Runnable {
	private BootloaderScannerJB scanner;
	
	ScanTimeoutJB(BootloaderScannerJB scanner) {
		this.scanner = scanner;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(BootloaderScannerJB.TIMEOUT);
		} catch (final InterruptedException e) {
		}

		// If a match already set found, nothing is changed; an interrupted sleep falls through
		// here early.
		if (!scanner.found) {
			scanner.foundAddress = null;
			scanner.found = true;

			synchronized (scanner.lock) {
				scanner.lock.notifyAll();
			}
		}
	}
}
