package com.newland.mtypex.base;

/**
 * Base of the requests declared with protocol.CommandEntry.
 */
public abstract class AbstractCommand extends com.newland.mtypex.command.CommandRequest {
}
