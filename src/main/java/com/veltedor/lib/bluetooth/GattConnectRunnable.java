/*
 * Runnable that replaces any existing GATT by refreshing and closing it, ignoring errors, then
 * sets iLaunchState to 2 and opens a new connection to the given device.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

final class GattConnectRunnable  implements Runnable  {
	private final BluetoothDevice device;
	private BluetoothLeService service;
	
	GattConnectRunnable(BluetoothLeService service, BluetoothDevice device) {
		this.service = service;
		this.device = device;
	}
	
	@Override
	public final void run() {
		if (service.mBluetoothGatt != null) {
			try {
				BluetoothLeService.refreshGatt(service.mBluetoothGatt, true);
				service.mBluetoothGatt.close();
				service.mBluetoothGatt = null;
			} catch (Exception e) {
			}
		}
		service.iLaunchState = 2;
		// With autoConnect true, Android keeps trying until the device is reachable; events go to
		// mGattCallback.
		service.mBluetoothGatt = device.connectGatt(service.mContext, true, service.mGattCallback);
	}
}
