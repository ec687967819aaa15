package com.newland.mtype;

/**
 * A command could not be built or invoked on the SDK side.
 */
public class DeviceInvokeException extends RuntimeException {

    public DeviceInvokeException(String message) {
        super(message);
    }
}
