package com.garbebex.sharkey.command.impl;

import com.garbebex.sharkey.event.model.HandShakeEvent;

/**
 * Posted by HandShakeOkState: the handshake succeeded.
 */
public class HandShakeOkEvent extends HandShakeEvent {
}
