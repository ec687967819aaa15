package com.garbebex.sharkey.event.model;

import com.garbebex.sharkey.command.impl.Dispatchable;

/**
 * Posted when the band asks to be paired again; the connection API pairs on it.
 */
public class PairRequestEvent implements Dispatchable {
}
