/*
 * Timer task fired when a connection attempt runs out of time: it refreshes and closes the
 * service's GATT, reports state 5 only if iLaunchState is 0, then cancels, purges and drops the
 * connect timer.
 */
package com.veltedor.lib.bluetooth;

import java.util.TimerTask;

/**
 * 连接超时
 */
final class ConnectTimeoutTask extends TimerTask {
	private BluetoothLeService service;

	ConnectTimeoutTask(BluetoothLeService service) {
		this.service = service;
	}
	@Override
	public final void run() {
		BluetoothLeService.refreshGatt(service.mBluetoothGatt, true);
		service.close();
		if (BTLinkerUtils.mblueToothDataListener != null && service.iLaunchState == 0) {
			BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(5);
		}
		if (service.mConnectTimer != null) {
			service.mConnectTimer.cancel();
			service.mConnectTimer.purge();
			service.mConnectTimer = null;
		}
	}
}
