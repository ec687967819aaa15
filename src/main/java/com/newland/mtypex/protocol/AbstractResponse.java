package com.newland.mtypex.protocol;

/**
 * Base of the answers to CommandEntry requests.
 */
public abstract class AbstractResponse extends com.newland.mtypex.command.CommandResponse {
    private static final long serialVersionUID = 1L;
}
