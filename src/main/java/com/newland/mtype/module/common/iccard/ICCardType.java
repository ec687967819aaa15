package com.newland.mtype.module.common.iccard;

/**
 * Card types an IC slot can talk to.
 */
public enum ICCardType {
    CPUCARD
}
