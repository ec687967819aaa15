package com.newland.mtype;

/**
 * Working state a device reports about itself.
 */
public enum DeviceState {
    NORMAL, LOCKED, ABNORMAL
}
