/*
 * Sends command code 0x19 with an empty payload and flags set to 1. The reply is parsed as SnResp,
 * which extracts the serial number.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;

public class QuerySnCmd extends SharkeyCmd<SnResp> {

    @Override
    public byte getCmdCode() {
        return 0x19;
    }

    @Override
    public byte[] buildData() {
        return new byte[0];
    }

    @Override
    public int getFlags() {
        return 1;
    }

    @Override
    protected Class<SnResp> getResponseClass() {
        return SnResp.class;
    }

}
