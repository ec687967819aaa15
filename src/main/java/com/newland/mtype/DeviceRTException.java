package com.newland.mtype;

/**
 * Unchecked device error with a numeric code.
 */
public class DeviceRTException extends RuntimeException {

    private final int code;

    public DeviceRTException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DeviceRTException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
