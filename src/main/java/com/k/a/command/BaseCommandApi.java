package com.k.a.command;

/**
 * Base interface of the ICODE command types.
 */
interface BaseCommandApi extends Command {
}
