/*
 * Receives each ranging pass from the BeaconManager on behalf of CTBeaconService and routes it by
 * the service's scan mode.
 */
package cn.dorrenex;

import android.util.Log;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

final class ScanCallbackAdapter implements RangeNotifier {
    final CTBeaconService service;

    ScanCallbackAdapter(CTBeaconService service) {
        this.service = service;
    }

    @Override
    public final void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
        Log.d("CTBeaconService", "scan end time:" + System.currentTimeMillis());
        // Mode 1 hands the beacons to BeaconGetter, which ignores the pass while an earlier lookup
        // is still running. Other modes convert the beacons locally and notify the listener
        // straight away.
        if(this.service.scanMode == 1) {
            BeaconGetter.request(this.service.getApplicationContext(), this.service.listener, collection);
        } else {
            service.notifyResults(collection);
        }
    }
}
