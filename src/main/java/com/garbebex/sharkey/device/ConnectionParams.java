/*
 * Holds a connection interval and timeout, each -1 until its setter stores a value.
 */
package com.garbebex.sharkey.device;

public class ConnectionParams {

    private int interval = -1;

    private int timeout = -1;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
