package com.garbebex.sharkey.command.impl;

import com.garbebex.sharkey.event.model.PairRequestEvent;

/**
 * Posted when a safe pair failed and the band must be paired again.
 */
public class RePairEvent extends PairRequestEvent {
}
