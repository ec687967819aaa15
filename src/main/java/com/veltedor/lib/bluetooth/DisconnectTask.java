/*
 * Runnable that starts a disconnect: with no adapter or GATT it reports state 0 at once; otherwise
 * it sets iLaunchState to 1 and asks the GATT to disconnect.
 */
package com.veltedor.lib.bluetooth;

/**
 * 发起断开连接任务
 */
final class DisconnectTask implements Runnable {
	private BluetoothLeService service;

	DisconnectTask(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.noCallBak = false;
		service.mDisconnecting = false;
		if (service.mBluetoothAdapter == null || service.mBluetoothGatt == null) {
			if (BTLinkerUtils.mblueToothDataListener != null) {
				BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
			}
		} else {
			service.iLaunchState = 1; //主动断开
			service.mBluetoothGatt.disconnect();
		}
	}
}
