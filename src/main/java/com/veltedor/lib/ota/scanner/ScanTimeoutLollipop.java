/*
 * Timer that BootloaderScannerLollipop.searchFor runs on its own thread: after TIMEOUT ms it ends
 * an unmatched search by setting a null result and waking the blocked scanner.
 */
package com.veltedor.lib.ota.scanner;

final class ScanTimeoutLollipop implements Runnable {
	private BootloaderScannerLollipop scanner;
	
	ScanTimeoutLollipop(BootloaderScannerLollipop scanner) {
		this.scanner = scanner;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(BootloaderScannerLollipop.TIMEOUT);
		} catch (final InterruptedException e) {
		}

		// A search that has already matched is left alone; an interrupted sleep reaches this check
		// early.
		if (!scanner.found) {
			scanner.foundAddress = null;
			scanner.found = true;

			synchronized (scanner.lock) {
				scanner.lock.notifyAll();
			}
		}
	}
}
