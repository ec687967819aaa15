package com.newland.mtypex.command;

/**
 * The answer to a command: its status and, for a failed one, the cause.
 */
public interface CommandResult {

    ResultStatus getStatus();

    Throwable getException();
}
