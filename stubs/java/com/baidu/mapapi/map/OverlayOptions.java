// Stand-in for the Baidu map SDK (not served): what to add to a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
