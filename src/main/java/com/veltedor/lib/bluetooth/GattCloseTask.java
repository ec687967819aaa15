/*
 * Runnable that clears the disconnecting flag and, if a GATT exists, closes it and nulls both the
 * GATT and the device.
 */
package com.veltedor.lib.bluetooth;

/**
 * 释放gatt对象任务
 */
final class GattCloseTask implements Runnable {
	private BluetoothLeService service;

	GattCloseTask(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.mDisconnecting = false;
		if (service.mBluetoothGatt != null) {
			service.mBluetoothGatt.close();
			service.mBluetoothGatt = null;
			service.mDevice = null;
		}
	}
}
