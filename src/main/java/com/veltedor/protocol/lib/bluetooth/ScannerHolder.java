/*
 * Creates and keeps one ScannerCallbackImpl, passing itself in; the context argument is not kept.
 */
package com.veltedor.protocol.lib.bluetooth;

import android.content.Context;
import com.veltedor.protocol.lib.scanner.ScanCallback;

public class ScannerHolder {
	private ScanCallback scanner= new ScannerCallbackImpl(this);
	public ScannerHolder(Context context) {
	}
}
