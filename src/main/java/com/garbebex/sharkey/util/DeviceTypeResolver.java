/*
 * Maps an integer device kind to a fixed text code and packs device attributes into a JSON string
 * for the server. Only kinds 2, 4, 5, 6 and 7 have codes. toDeviceJson uses the two-digit mapping
 * for its kind field.
 */
package com.garbebex.sharkey.util;

import com.google.gson.Gson;
import com.garbebex.sharkey.sdk.api.ser.bean.DeviceDetail;

public class DeviceTypeResolver {

    /**
     * <获取设备类型，4位编码>
     * 
     * @param kind
     * @return
     */
    public static String getCodeLong(int kind) {
        String result = null;
        // Each four-digit code is "02" followed by the two-digit code for the same kind; e.g. kind
        // 5 gives "0205".
        switch (kind) {
        case 2:
            result = "0202";
            break;
        case 4:
            result = "0204";
            break;
        case 5:
            result = "0205";
            break;
        case 6:
            result = "0206";
            break;
        case 7:
            result = "0207";
            break;
        // Any other kind, such as 3, leaves the result null.
        default:
        }

        return result;
    }

    /**
     * <获取设备类型，2位编码>
     * 
     * @param kind
     * @return
     */
    public static String getCodeShort(int kind) {
        String result = null;
        switch (kind) {
        case 2:
            result = "02";
            break;
        case 4:
            result = "04";
            break;
        case 5:
            result = "05";
            break;
        case 6:
            result = "06";
            break;
        case 7:
            result = "07";
            break;
        // Unknown kinds return null here too, so toDeviceJson then sets a null kind, which Gson
        // leaves out of the JSON by default.
        default:
        }

        return result;
    }

    /**
     * <将设备属性转换为json，传递给服务端>
     * 
     * @param serial
     * @param kind
     * @param address
     * @param name
     * @return
     */
    public static String toDeviceJson(String serial, int kind, String address, String name) {

        DeviceDetail ds = new DeviceDetail();
        ds.setAddress(address);
        // The platform code and identifier are fixed values, not taken from the arguments.
        ds.setAPPOS("00");
        ds.setIdentifier("");
        ds.setKind(DeviceTypeResolver.getCodeShort(kind));
        ds.setName(name);
        ds.setSerial_number(serial);

        String json = (new Gson()).toJson(ds);
        return json;
    }
}
