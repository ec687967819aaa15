package com.newland.mtypex.command;

/**
 * A request whose processing on the device continues under a second command.
 */
public abstract class AbstractLinkedCommand extends AbstractCommand {

    /** The command that continues this one on the device. */
    public abstract com.newland.mtypex.protocol.CommandRequest getLinkedCommand();
}
