/*
 * Sends a caller-supplied byte array as the payload of command code 0x08, the same code
 * ChannelActionCmd uses. Retries are set to zero, packing is chosen by the caller, and the reply
 * is parsed as NoOpResponse.
 */
package com.garbebex.sharkey.command2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmd;

public class RawApduCmd extends SharkeyCmd<NoOpResponse> {

    private static final Logger LOG = LoggerFactory.getLogger(RawApduCmd.class.getSimpleName());
    private byte[] rawData;
    public RawApduCmd(byte[] rawData, boolean requiresPacking) {
        super();
        this.retryCount = 0;
        this.rawData = rawData;
        this.requiresPacking = requiresPacking;
    }

    @Override
    public byte getCmdCode() {
        return 0x08;
    }

    @Override
    public byte[] buildData() {
        // The caller's array is returned without being copied, so any later change the caller
        // makes to it alters what is sent.
        return rawData;
    }

    @Override
    protected Class<NoOpResponse> getResponseClass() {
        return NoOpResponse.class;
    }


}
