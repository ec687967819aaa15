/*
 * Timer task run after a GATT connection succeeds: it clears the service's characteristic-found,
 * active-connection and noCallBak flags, logs, then reports a state code chosen by iLaunchState to
 * the shared listener.
 */
package com.veltedor.lib.bluetooth;

import com.veltedor.lib.utils.LogPut;

import java.util.TimerTask;

/**
 * 连接成功之后任务
 */
final class ConnectSuccessTask extends TimerTask {
	private BluetoothLeService service;
	
	ConnectSuccessTask(BluetoothLeService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		service.mWriteCharFound = false;
		service.mNotifyCharFound = false;
		service.mActiveConnection = false;
		service.noCallBak = false;
		LogPut.xrzPrint("连接成功====iLaunchState");
		if (BTLinkerUtils.mblueToothDataListener != null) {
			// iLaunchState 0 reports 1 and iLaunchState 2 reports 4; any other value reports
			// nothing.
			if (service.iLaunchState == 0)
				BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(1);
			else if (service.iLaunchState == 2)
				BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(4);
		}
	}
}
