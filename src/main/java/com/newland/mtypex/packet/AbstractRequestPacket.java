package com.newland.mtypex.packet;

import com.newland.mtypex.command.CommandRequest;

/**
 * A packet whose processing on the device continues under a second command.
 */
public abstract class AbstractRequestPacket extends AbstractPacket {

    /** The command that continues this packet on the device. */
    public abstract CommandRequest getCommandRequest();
}
