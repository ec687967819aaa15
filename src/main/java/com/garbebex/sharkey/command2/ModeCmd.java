/*
 * Sends command code 0x20 with a one-byte mode payload chosen by the caller, and parses the reply
 * as ToggleResp.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils2;

public class ModeCmd extends SharkeyCmd<ToggleResp> {

    /**
     * These are offered mode values, but the constructor accepts any byte without checking it
     * against them.
     */
    public static byte VALUE_OFF = (byte)0x00;
    public static byte VALUE_ON = (byte)0x01;
    public static byte VALUE_ALL = ByteUtils2.toByte(0xFF);
    private byte mode;

    public ModeCmd(byte mode) {
        this.mode = mode;
    }



    @Override
    public byte getCmdCode() {
        return 0x20;
    }

    @Override
    public byte[] buildData() {
        // The payload is one byte long and holds the stored mode.
        return new byte[]{mode};
    }

    @Override
    protected Class<ToggleResp> getResponseClass() {
        return ToggleResp.class;
    }
}
