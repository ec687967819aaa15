/*
 * Parses the reply to command code 0x20 by keeping the first data byte as the mode.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class ModeResp extends SharkeyCmdResp {

    private byte mode;

    @Override
    public byte getCmdCode() {
        return 0x20;
    }

    @Override
    public void handleData(byte[] data) {
        // Null or empty data leaves mode unchanged: 0 by default, or the last value passed to
        // setMode.
        if (data == null || data.length <= 0) {
            return;
        }
        mode = data[0];
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }
}
