/*
 * Broadcast receiver for bond-state changes of the service's target device: once bonding is no
 * longer in progress it marks the request complete and wakes threads waiting on service.mLock.
 */
package com.veltedor.lib.ota;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This task gets notified when bond state changes during one of the OTA processes.
 */
final class BondStateReceiver extends BroadcastReceiver
{
	private DfuBaseService service;

	BondStateReceiver(DfuBaseService service){
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (device.getAddress().equals(service.mDeviceAddress))
		{
			final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
			// BOND_BONDED, BOND_NONE and a missing extra (-1) all end the wait; only BOND_BONDING
			// keeps threads waiting.
			if (bondState != BluetoothDevice.BOND_BONDING)
			{
			    DfuBaseService.setRequestCompleted(service, true);
			    synchronized (service.mLock)
			    {
				    service.mLock.notifyAll();
			    }
			}
		}
	}
}
