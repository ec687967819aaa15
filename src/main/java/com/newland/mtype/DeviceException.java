package com.newland.mtype;

/**
 * Checked error reported by a device, with the device's error code.
 */
public class DeviceException extends Exception {

    private final int code;

    public DeviceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
