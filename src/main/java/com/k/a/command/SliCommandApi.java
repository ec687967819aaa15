package com.k.a.command;

/**
 * Command interface of the ICODE SLI type.
 */
public interface SliCommandApi extends Command {
}
