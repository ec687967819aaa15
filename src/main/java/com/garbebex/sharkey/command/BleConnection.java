package com.garbebex.sharkey.command;

/**
 * BLE link used by {@link CmdTransceiver}
 */
public interface BleConnection {

    int STATE_OK = 0;
    int STATE_BUSY = 1;

    void registerListener(BleDataListener listener);

    /**
     * true means the link accepted the command. Packed commands complete on true.
     */
    boolean trySend(SharkeyCmd<?> cmd);

    int getStatus();

    boolean isOtaMode();
}
