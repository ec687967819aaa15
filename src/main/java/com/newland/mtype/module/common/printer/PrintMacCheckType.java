package com.newland.mtype.module.common.printer;

/**
 * How printed data is authenticated: not at all, or by an X9.9 MAC.
 */
public enum PrintMacCheckType {
    MAC_NONE, MAC_X99
}
