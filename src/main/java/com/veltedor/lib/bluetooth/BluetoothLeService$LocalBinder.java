/*
 * Binder subclass with no state; its constructor ignores the service passed in.
 */
package com.veltedor.lib.bluetooth;

import android.os.Binder;

public class BluetoothLeService$LocalBinder extends Binder {

	public BluetoothLeService$LocalBinder(BluetoothLeService pThat) {
	}

}
