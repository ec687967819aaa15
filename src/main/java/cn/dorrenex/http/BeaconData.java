/*
 * Per-beacon record sent inside HttpData: the estimated distance and the uumm key built from the
 * beacon's three identifiers.
 */
package cn.dorrenex.http;

import android.util.Log;

import cn.dorrenex.device.BeaconDecryptor;

import org.altbeacon.beacon.Beacon;

public class BeaconData {

	// 距离
	private double distance = -1;
	// 由UUID、 MAJOR、 MINOR组成，用减号（“-” ）分隔
	private String uumm;

	public BeaconData() {

	}

	public BeaconData(Beacon beacon) {
		// Infinite or NaN estimates keep the default -1, so this constructor never stores a
		// non-finite distance.
		double distance = beacon.getDistance();
		if (!(Double.isInfinite(distance) || Double.isNaN(distance))) {
			this.distance = distance;
		}
		Log.d("BeaconData", "distance ==> " + this.distance);
		// The UUID text plus integer major and minor, e.g. "abc-8-1" for major 8 and minor 1.
		this.uumm = BeaconDecryptor.buildBeaconKey(beacon.getId1().toString(), beacon.getId2().toInt(), beacon.getId3().toInt());
	}

	public double getDistance() {
		return distance;
	}

	public String getUumm() {
		return uumm;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setUumm(String uumm) {
		this.uumm = uumm;
	}

	@Override
	public String toString() {
		return "BeaconData [distance=" + distance + ", uumm=" + uumm + "]";
	}

}
