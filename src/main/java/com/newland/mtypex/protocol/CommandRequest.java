package com.newland.mtypex.protocol;

/**
 * A request that can be linked after another one (see AbstractLinkedCommand).
 */
public abstract class CommandRequest extends com.newland.mtypex.command.CommandRequest {
}
