package com.newland.mtypex.command;

/**
 * A command sent to a device. Its class carries the command code and field annotations the packer
 * reads; a request can be cancelled while it waits for its answer.
 */
public abstract class CommandRequest {

    private volatile boolean cancelled;

    /** Asks the link to stop waiting for this command's answer. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
