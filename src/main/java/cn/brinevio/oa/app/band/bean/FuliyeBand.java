/*
 * Pairs a scanned Bluetooth device with its signal strength, so scan results can be deduplicated
 * by address and sorted.
 */
package cn.brinevio.oa.app.band.bean;

import android.bluetooth.BluetoothDevice;

public class FuliyeBand implements Comparable<FuliyeBand> {
	public BluetoothDevice device;
	public int rssi;

	public FuliyeBand(BluetoothDevice device, int rssi) {
		this.device = device;
		this.rssi = rssi;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FuliyeBand) {
			FuliyeBand f = (FuliyeBand) obj;
			// Two entries with the same address are equal, whatever their rssi.
			return device.getAddress().equals(f.device.getAddress());
		}
		return super.equals(obj);
	}

	// 按信号强度从强到弱排序
	@Override
	public int compareTo(FuliyeBand another) {
		// Example: an rssi of -40 sorts before -70.
		if (another.rssi > rssi)
			return 1;
		else if (another.rssi < rssi)
			return -1;
		return 0;
	}
}
