/*
 * Runs on the main looper to open a fresh GATT link for connect. It records the target, refreshes
 * and closes any earlier GATT, resets the OTA flag and the launch state, then calls connectGatt
 * without auto-connect.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

final class ConnectRunnable implements Runnable {

	private BluetoothLeService		mService;
	private final BluetoothDevice	mDevice;
	private final String			mAddress;

	ConnectRunnable(BluetoothLeService svc, BluetoothDevice device, String address) {
		mService = svc;
		mDevice = device;
		mAddress = address;
	}

	@Override
	public final void run() {
		mService.mDevice = mDevice;
		mService.mAddress = mAddress;

		if (mService.mBluetoothGatt != null) {
			try {
				// Marks the coming disconnect of the old GATT, so GattCallback clears this flag
				// instead of reporting the disconnect.
				mService.noCallBak = true;
				mService.mServiceReady = false;

				BluetoothLeService.refreshGatt(mService.mBluetoothGatt, true);
				mService.mBluetoothGatt.close();
				mService.mBluetoothGatt = null;
			} catch (Exception e) {
				
			}
		}
		mService.mbeginOTA = false;
		mService.iLaunchState = 0;
		mService.mBluetoothGatt = mDevice.connectGatt(mService.mContext, false, mService.mGattCallback);
	}
}
