package com.newland.me.module.security;

/**
 * The device's hardware serial number and application version, as read from the device.
 */
public class GetDeviceInfo {

    private final String sn;
    private final String appVersion;

    public GetDeviceInfo(String sn, String appVersion) {
        this.sn = sn;
        this.appVersion = appVersion;
    }

    public String getSn() {
        return sn;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
