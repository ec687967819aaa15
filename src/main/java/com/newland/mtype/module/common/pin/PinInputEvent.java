package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/**
 * Outcome of a non-blocking PIN entry: the encrypted PIN, a cancel, or a failure.
 */
public class PinInputEvent extends AbstractProcessDeviceEvent {

    private final int inputLen;
    private final byte[] encrypPin;
    private final byte[] random;

    /** The user cancelled. */
    public PinInputEvent() {
        super();
        this.inputLen = 0;
        this.encrypPin = null;
        this.random = null;
    }

    public PinInputEvent(Exception e) {
        super(e);
        this.inputLen = 0;
        this.encrypPin = null;
        this.random = null;
    }

    public PinInputEvent(int inputLen, byte[] encrypPin, byte[] random) {
        super(true, null);
        this.inputLen = inputLen;
        this.encrypPin = encrypPin;
        this.random = random;
    }

    public int getInputLen() {
        return inputLen;
    }

    public byte[] getEncrypPin() {
        return encrypPin;
    }

    public byte[] getRandom() {
        return random;
    }
}
