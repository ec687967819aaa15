package com.k.a.command;

/**
 * Base interface of the command types supporting the short commands.
 */
interface ShortCommandApi extends LongCommandApi {
}
