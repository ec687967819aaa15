package com.veltedor.protocol.card.core;

/**
 * Session settings. mode picks how the reply parser reads amounts: 1 decimal digits, 2 hex.
 * BleSession extends this class, so BleConfig.mode and BleSession.mode are one field.
 */
public class BleConfig {

    public static int mode = 0;
}
