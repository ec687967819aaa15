package com.garbebex.sharkey.command.impl;


/**
 * A disconnect at fast speed has completed.
 */
public class FastModeDisconn implements Dispatchable {
}
