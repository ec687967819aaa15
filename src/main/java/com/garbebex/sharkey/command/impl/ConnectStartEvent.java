package com.garbebex.sharkey.command.impl;


/**
 * Posted when a connection to the band starts.
 */
public class ConnectStartEvent implements Dispatchable {
}
