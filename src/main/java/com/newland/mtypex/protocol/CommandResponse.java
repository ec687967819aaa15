package com.newland.mtypex.protocol;

/**
 * Base of the answers to CommandDef and CommandEntity requests.
 */
public class CommandResponse extends com.newland.mtypex.command.CommandResponse {
    private static final long serialVersionUID = 1L;
}
