package com.newland.mtype.event;

/**
 * Outcome of a device process started by the application: finished, cancelled by the user, or
 * failed with an exception.
 */
public abstract class AbstractProcessDeviceEvent implements DeviceEvent {

    private final boolean success;
    private final Exception exception;

    /** A process the user cancelled. */
    protected AbstractProcessDeviceEvent() {
        this(false, null);
    }

    protected AbstractProcessDeviceEvent(Exception exception) {
        this(false, exception);
    }

    protected AbstractProcessDeviceEvent(boolean success, Exception exception) {
        this.success = success;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUserCanceled() {
        return !success && exception == null;
    }

    public boolean isFailed() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }
}
