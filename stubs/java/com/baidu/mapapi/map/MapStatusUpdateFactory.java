// Stand-in for the Baidu map SDK (not served): builds map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, null);
    }

    /** Centres on the box and picks the largest zoom (3..21) at which its longer side fits about 1000 km / 2^(zoom-3). */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = 21;
        while (zoom > 3 && span > 9.0 / Math.pow(2, zoom - 3)) {
            zoom--;
        }
        return new MapStatusUpdate(bounds.getCenter(), zoom);
    }
}
