package com.newland.mtypex.base;

/**
 * Base of the instruction requests declared with command.CommandEntity and InstructionField.
 */
public abstract class CommandRequest extends com.newland.mtypex.command.CommandRequest {
}
