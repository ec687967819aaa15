package com.newland.mtypex.command;

/**
 * Base of the requests declared with protocol.CommandEntity.
 */
public abstract class AbstractCommand extends com.newland.mtypex.protocol.CommandRequest {
}
