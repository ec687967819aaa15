package com.garbebex.sharkey.command.impl;


/**
 * Posted by PairOkState when pairing finished.
 */
public class PairOkEvent implements Dispatchable {
}
