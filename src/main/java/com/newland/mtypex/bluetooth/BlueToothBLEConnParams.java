/*
 * Holds Bluetooth Low Energy connection settings as string key/value pairs and always reports the
 * BLE connection type. The remote address is stored when the object is built, and a connect
 * timeout can be added afterwards under its own key.
 */
package com.newland.mtypex.bluetooth;

import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.conn.DeviceConnType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BlueToothBLEConnParams implements DeviceConnParams {
    private Map<String, String> params = new HashMap<String, String>();
    public static final String KEY_CONNECT_OVERTIME = "KEY_CONNECT_OVERTIME";

    public BlueToothBLEConnParams(String remoteAddr) {
        params.put("PARAM_BLUETOOTH_REMOTEADDR", remoteAddr);
    }

    @Override
    public DeviceConnType getConnectType() {
        return DeviceConnType.BLUETOOTH_BLE;
    }

    @Override
    public String getParam(String key) {
        return params.get(key);
    }

    @Override
    public Set<String> getParamKeys() {
        return params.keySet();
    }

    /**
     * Stored as decimal text, so 5000 becomes "5000"; a second call replaces the earlier value.
     */
    public void setConnectOverTime(int overTime) {
        params.put(KEY_CONNECT_OVERTIME, String.valueOf(overTime));
    }

}
