// Stand-in for the Baidu search SDK (not served): reverse geocoding computed from a small place
// list. A point's address is the nearest listed street plus a house number from its 200 m cell;
// the places near it are the nearest ten of one shop of each kind placed in every 200 m cell.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    private static final String[][] STREETS = {
            {"北京市东城区东长安街", "39.9087", "116.3975"},
            {"北京市海淀区中关村大街", "39.9834", "116.3164"},
            {"北京市朝阳区建国门外大街", "39.9088", "116.4600"},
            {"上海市黄浦区中山东一路", "31.2400", "121.4900"},
            {"广州市天河区珠江东路", "23.1200", "113.3200"},
            {"深圳市南山区科技园南路", "22.5400", "113.9500"},
    };
    private static final String[] KINDS = {"超市", "银行", "餐厅", "咖啡馆", "酒店", "药店", "公交站", "加油站", "书店", "停车场"};
    private static final double CELL = 0.002;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread; false when there is no point or no listener. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng p = option.location;
        if (p == null || listener == null) {
            return false;
        }
        final OnGetGeoCoderResultListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(addressOf(p.latitude, p.longitude), nearby(p)));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    public static String addressOf(double lat, double lng) {
        return nearestStreet(lat, lng)[0] + (1 + Math.abs(cell(lat) * 7 + cell(lng) * 3) % 200) + "号";
    }

    private static String[] nearestStreet(double lat, double lng) {
        String[] best = STREETS[0];
        for (String[] s : STREETS) {
            if (distance(lat, lng, Double.parseDouble(s[1]), Double.parseDouble(s[2]))
                    < distance(lat, lng, Double.parseDouble(best[1]), Double.parseDouble(best[2]))) {
                best = s;
            }
        }
        return best;
    }

    private static long cell(double degrees) {
        return (long) Math.floor(degrees / CELL);
    }

    private static List<PoiInfo> nearby(final LatLng p) {
        List<PoiInfo> all = new ArrayList<PoiInfo>();
        long cy = cell(p.latitude), cx = cell(p.longitude);
        for (long y = cy - 2; y <= cy + 2; y++) {
            for (long x = cx - 2; x <= cx + 2; x++) {
                for (int k = 0; k < KINDS.length; k++) {
                    double lat = y * CELL + CELL * ((k * 7 + 3) % 10) / 10.0;
                    double lng = x * CELL + CELL * ((k * 3 + 1) % 10) / 10.0;
                    PoiInfo poi = new PoiInfo();
                    String street = nearestStreet(lat, lng)[0];
                    poi.name = street.substring(street.indexOf('区') + 1) + KINDS[k] + "(" + (Math.abs(x + y) % 90 + 1) + "号店)";
                    poi.address = addressOf(lat, lng);
                    poi.location = new LatLng(lat, lng);
                    poi.uid = k + "-" + x + "-" + y;
                    all.add(poi);
                }
            }
        }
        Collections.sort(all, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(p.latitude, p.longitude, a.location.latitude, a.location.longitude),
                        distance(p.latitude, p.longitude, b.location.latitude, b.location.longitude));
            }
        });
        return new ArrayList<PoiInfo>(all.subList(0, 10));
    }

    /** Metres between two points (equirectangular; fine at these distances). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}
