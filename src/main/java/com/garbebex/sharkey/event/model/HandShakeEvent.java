package com.garbebex.sharkey.event.model;

import com.garbebex.sharkey.command.impl.Dispatchable;

/**
 * Posted when the band has answered the handshake; handShake() waits for it.
 */
public class HandShakeEvent implements Dispatchable {
}
