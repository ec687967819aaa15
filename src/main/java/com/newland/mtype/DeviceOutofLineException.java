package com.newland.mtype;

/**
 * The device's link is gone; the caller has to reconnect.
 */
public class DeviceOutofLineException extends RuntimeException {

    public DeviceOutofLineException(String message) {
        super(message);
    }
}
