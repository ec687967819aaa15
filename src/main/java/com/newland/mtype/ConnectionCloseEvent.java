package com.newland.mtype;

import com.newland.mtype.event.DeviceEvent;

/**
 * The connection to a device was closed: by the user (success) or by an error.
 */
public class ConnectionCloseEvent implements DeviceEvent {

    private final boolean success;
    private final Exception exception;

    public ConnectionCloseEvent(boolean success, Exception exception) {
        this.success = success;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public Exception getException() {
        return exception;
    }
}
