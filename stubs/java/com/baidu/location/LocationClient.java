// Stand-in for the Baidu location SDK (not served): answers each start() with the device's
// position, which a test sets with setDeviceLocation (none set: a failed fix). The address comes
// from the small place list of the geocode stand-in.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static double[] deviceLocation;

    /** Where the device is, in the coordinate type the option asks for. */
    public static void setDeviceLocation(double latitude, double longitude) {
        deviceLocation = new double[]{latitude, longitude};
    }

    /** No fix can be had (no GPS, no network). */
    public static void clearDeviceLocation() {
        deviceLocation = null;
    }

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix;
                if (deviceLocation == null) {
                    fix = new BDLocation(BDLocation.TypeCriteriaException, 4.9E-324, 4.9E-324, null);
                } else {
                    fix = new BDLocation(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                            deviceLocation[0], deviceLocation[1],
                            option.needAddress ? GeoCoder.addressOf(deviceLocation[0], deviceLocation[1]) : null);
                }
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
