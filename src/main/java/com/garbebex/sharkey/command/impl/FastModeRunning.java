package com.garbebex.sharkey.command.impl;


/**
 * The band is connected in fast mode.
 */
public class FastModeRunning implements Dispatchable {
}
