/*
 * Keeps NetworkInfoCollector.currentSpeed at the latest nonzero location speed, rounded half-up to
 * two decimals. A zero reading leaves the last value in place. For example, 0.125 m/s is stored as
 * 0.13. Provider and status events are ignored.
 */
package com.cn21.ued.apm.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.math.BigDecimal;

final class SpeedLocationListener implements LocationListener {
	@Override
	public void onLocationChanged(Location loc) {
		if (loc.getSpeed() == 0){
			return;
		}
		BigDecimal bd = new BigDecimal(loc.getSpeed());
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		NetworkInfoCollector.currentSpeed = bd.floatValue();
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
};
