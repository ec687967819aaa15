package com.veltedor.lib.ota.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * This scanner is used when the bootloader address is not known. It assumes that the Bootloader
 * address equals current service address + 1.
 * */
public class BootloaderScannerJB implements BluetoothAdapter.LeScanCallback, BootloaderScanner {
	private String targetAddress;
	private String alternateAddress;
	String foundAddress;
	boolean found;
	final Object lock = new Object();

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		final String address = device.getAddress();

		// Either the given address or the incremented one counts as a match.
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
		// Assumes the usual 17-character form, so offset 15 is the last octet.
		int last = Integer.valueOf(address.substring(15), 16);
		// The 0xFF mask wraps FF to 00 without carrying into the fifth octet.
		last = (last + ADDRESS_DIFF) & 0xFF;
		// Two uppercase digits, matching how Android formats addresses, so equals() can match.
		final String newLast = String.format("%02X", last);

		this.targetAddress = address;
		this.alternateAddress = base + newLast;
		foundAddress = null;
		found = false;

		// The timer sets found after TIMEOUT, so the wait below cannot block forever.
		final Thread timer = new Thread(new ScanTimeoutJB(this), "Scanner timer");
		timer.start();

		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.startLeScan(this);
		try {
			synchronized (lock) {
				// Looping on found keeps a spurious wakeup from ending the wait early.
				while (!found)
					lock.wait();
			}
		} catch (final InterruptedException e) {
		}
		// Reached on match, timeout or interrupt; foundAddress is null unless a device matched.
		adapter.stopLeScan(this);
		return foundAddress;
	}
}
