package com.k.a.command;

/**
 * Base interface of the command types supporting the long commands.
 */
interface LongCommandApi extends BaseCommandApi {

}
