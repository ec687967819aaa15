package cn.brinevio.oa.app.openplatform.handler;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * "device.geolocation.get"：回复设备最近一次的位置（GPS 与网络定位中较新的一个）
 */
public class LocationHandler extends BridgeHandler<JsonElement> {

    @Override
    public String getActionName() {
        return "device.geolocation.get";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<JsonElement>() {
        }.getType();
    }

    @Override
    protected void handleMessage(MessageEntity<JsonElement> entity) {
        Location location = lastKnownLocation();
        if (location == null) {
            ConfigError error = JsBridge.newConfigError(entity.getData(), 20, "定位失败，请稍后再试");
            JsBridge.notifyCallback(webView, JsBridge.failedEntityResponse(entity, error));
            return;
        }
        JsBridge.notifyCallback(webView, JsBridge.successResponse(entity, new LocationResult(location)));
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission: nothing to report
        }
        return best;
    }

    private static class LocationResult {
        private double latitude;
        private double longitude;
        private float accuracy;

        LocationResult(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getAccuracy();
        }
    }
}
