// Stand-in for the Baidu map SDK (not served): how a MapView is created.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean zoomGestures = true;
    boolean zoomControls = true;

    public BaiduMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }
}
