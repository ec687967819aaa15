/*
 * ScanCallback subclass with no members of its own; ScannerHolder creates one.
 */
package com.veltedor.protocol.lib.bluetooth;

import com.veltedor.protocol.lib.scanner.ScanCallback;

final class ScannerCallbackImpl extends ScanCallback {
	ScannerCallbackImpl(ScannerHolder holder) {
	}

}
