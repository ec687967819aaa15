package com.newland.mtypex.packet;

/**
 * Base of the packets declared with command.CommandEntity and command.CommandField.
 */
public abstract class AbstractPacket extends com.newland.mtypex.command.CommandRequest {
}
