// Stand-in for the Baidu map SDK (not served): a view that holds a BaiduMap; it draws no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private final BaiduMapOptions options;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        this.options = options;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    public boolean isResumed() {
        return resumed && !destroyed;
    }
}
