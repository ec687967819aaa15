// Stand-in for the Baidu search SDK (not served): the answer to an address search (never made here).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
