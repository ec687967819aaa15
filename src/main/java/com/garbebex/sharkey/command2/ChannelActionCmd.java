/*
 * Builds the payload for command code 0x08 from a channel action. Opening and closing each send a
 * fixed four-byte pattern, and sending an APDU passes the caller's bytes through as given. The
 * retry count is set to zero, packing is chosen by the caller, and the reply is parsed as
 * ChannelResp.
 */
package com.garbebex.sharkey.command2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmd;

public class ChannelActionCmd extends SharkeyCmd<ChannelResp> {

    private static final Logger LOG = LoggerFactory.getLogger(ChannelActionCmd.class.getSimpleName());
    /**
     * buildData returns these shared static arrays themselves, so the bytes it gives back must be
     * treated as read-only.
     */
    private static byte[] OPEN_CHANNEL_BYTES = new byte[]{(byte) 0xFB, (byte) 0xFB, (byte) 0xF5, (byte) 0xF5};
    private static byte[] CLOSE_CHANNEL_BYTES = new byte[]{(byte) 0xFB, (byte) 0xFB, (byte) 0xF5, (byte) 0xF6};

    private ChannelAction action;
    private byte[] apdu;

    public ChannelActionCmd(ChannelAction action, byte[] apdu, boolean requiresPacking) {
        super();
        this.retryCount = 0;
        this.action = action;
        this.apdu = apdu;
        this.requiresPacking = requiresPacking;
    }

    @Override
    public byte getCmdCode() {
        return 0x08;
    }

    @Override
    public byte[] buildData() {
        if (ChannelAction.OPEN_CHANNEL.equals(action)) {
            return OPEN_CHANNEL_BYTES;
        } else if (ChannelAction.CLOSE_CHANNEL.equals(action)) {
            return CLOSE_CHANNEL_BYTES;
        } else if (ChannelAction.SEND_APDU.equals(action)) {
            // The stored apdu array is returned as it was passed in, so a null apdu yields a null
            // payload.
            return apdu;
        }

        // Reached only when action is null, because each of the three enum values is matched
        // above; an empty payload is sent then.
        return new byte[0];
    }

    @Override
    protected Class<ChannelResp> getResponseClass() {
        return ChannelResp.class;
    }

    public enum ChannelAction {
        OPEN_CHANNEL,
        CLOSE_CHANNEL,
        SEND_APDU
    }
}
