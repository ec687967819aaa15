/*
 * Broadcast receiver for actions about the service's target device: whatever the action, it logs
 * it, sets mConnectionState to 0 and wakes every thread waiting on service.mLock.
 */
package com.veltedor.lib.ota;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DfuActionReceiver extends BroadcastReceiver
{
	private DfuBaseService service;

	DfuActionReceiver(DfuBaseService service){
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		// Broadcasts about other devices are ignored, matched by address string.
		if (device.getAddress().equals(service.mDeviceAddress))
		{
			final String action = intent.getAction();

			DfuBaseService.log(service, "Action received: " + action);
			service.mConnectionState = 0;

			synchronized (service.mLock)
			{
				service.mLock.notifyAll();
			}
		}
	}
}
