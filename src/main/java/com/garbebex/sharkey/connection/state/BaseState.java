/*
 * Abstract base for the connection states handed to SharkeyBleComm. It holds per-state bookkeeping
 * that callers read and set (last active time, pending, retry and closing flags) and default
 * policy values that subclasses may override, such as isPersistent and the two timeouts.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ota.transport.OtaTransport;

public abstract class BaseState implements OtaTransport {

    private long lastActiveTime;
    
    private boolean pending;
    
    private boolean retry;
    
    private boolean closing;

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }
    
    /**
     * Only OtaOkState and PairOkState override this to return true.
     */
    public boolean isPersistent() {
        return false;
    }
    
    /**
     * Both timeouts default to 40000; no state in this package overrides them.
     */
    public long getConnectTimeout() {
        return 40000;
    }
    
    public long getSendTimeout() {
        return 40000;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isClosing() {
        return closing;
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

}
