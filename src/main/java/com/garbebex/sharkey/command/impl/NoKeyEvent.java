package com.garbebex.sharkey.command.impl;


/**
 * Posted when no session key is present, so no connection is made.
 */
public class NoKeyEvent implements Dispatchable {
}
