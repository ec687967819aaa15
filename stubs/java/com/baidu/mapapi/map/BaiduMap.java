// Stand-in for the Baidu map SDK (not served): the state of a map (centre, zoom, overlays, the
// "my location" dot); getTarget, getZoom, getOverlays and getMyLocationData let a test see it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private LatLng target;
    private float zoom = 12;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MyLocationConfiguration myLocationConfiguration;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(3, Math.min(21, update.zoom));
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (myLocationConfiguration != null && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            target = new LatLng(data.latitude, data.longitude);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    /** The "my location" dot, or null while it is off or not placed. */
    public MyLocationData getMyLocationData() {
        return myLocationEnabled ? myLocationData : null;
    }
}
