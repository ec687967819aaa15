/*
 * Keeps the timeout in its own field, so the inherited timeout stays -1 while getTimeout and
 * setTimeout use extendedTimeout.
 */
package com.garbebex.sharkey.device;

public class ExtendedConnectionParams extends ConnectionParams {

    private int extendedTimeout = -1;

    @Override
    public int getTimeout() {
        return extendedTimeout;
    }

    @Override
    public void setTimeout(int timeout) {
        this.extendedTimeout = timeout;
    }
}
