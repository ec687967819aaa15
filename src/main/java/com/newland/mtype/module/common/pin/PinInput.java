package com.newland.mtype.module.common.pin;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

/**
 * The PIN pad module: the user enters a PIN on the device, which returns it encrypted.
 */
public interface PinInput extends Module {

    /** Waits for the entry; a cancel gives a result that says so. */
    PinInputResult startPinInput(int inputLenLimit, long timeout, TimeUnit unit);

    /** Returns at once; the outcome arrives as a PinInputEvent. */
    void startPinInputWithNonBlock(int inputLenLimit, long timeout, TimeUnit unit, DeviceEventListener<PinInputEvent> listener);

    void cancelPinInput();
}
