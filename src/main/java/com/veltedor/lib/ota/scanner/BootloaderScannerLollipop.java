/*
 * Finds a device that advertises at a given Bluetooth address, or at that address with its last
 * byte plus one, using the BLE scanner. searchFor stores both targets, starts a
 * ScanTimeoutLollipop thread, starts an unfiltered low-latency scan and blocks on lock until found
 * is true. Either onScanResult or the timer sets found and notifies, after which the scan is
 * stopped and the matched address is returned, or null after the timeout.
 */
package com.veltedor.lib.ota.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BootloaderScannerLollipop extends ScanCallback implements BootloaderScanner {
	private String targetAddress;
	private String alternateAddress;
	/**
	 * Package-private so ScanTimeoutLollipop can write the null result and the flag directly.
	 */
	String foundAddress;
	boolean found;
	final Object lock = new Object();

	@Override
	public void onScanResult(final int callbackType, final ScanResult result) {
		final String address = result.getDevice().getAddress();
		// Either the exact address or the incremented one counts as a match; the first match wins.
		if (targetAddress.equals(address) || alternateAddress.equals(address)) {
			foundAddress = address;
			found = true;

			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	@Override
	public String searchFor(String address) {
		// Get the last 2 digits. The target device will advertise at address+1 address.
		final String base = address.substring(0, 15);
		int last = Integer.valueOf(address.substring(15), 16);
		// For "AA:BB:CC:DD:EE:FF" the base is "AA:BB:CC:DD:EE:" and last is 0xFF; 0xFF+1 = 0x100
		// masks to 0x00, so the alternate ends ":00" with no carry into the fifth byte.
		last = (last + ADDRESS_DIFF) & 0xFF;
		final String newLast = String.format("%02X", last);

		this.targetAddress = address;
		this.alternateAddress = base + newLast;
		foundAddress = null;
		found = false;

		final Thread timer = new Thread(new ScanTimeoutLollipop(this), "Scanner timer");
		timer.start();

		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
		final ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
		scanner.startScan(null, settings, this);
		try {
			synchronized (lock) {
				// found is set before notifyAll, so a match that arrives before wait begins still
				// ends the loop, and the loop also absorbs spurious wakeups.
				while (!found)
					lock.wait();
			}
		} catch (final InterruptedException e) {
		}
		// Reached on a match, on the timeout, or on interruption, so the scan is always stopped
		// before returning.
		scanner.stopScan(this);
		return foundAddress;
	}
}
