package com.newland.mtype.module.common.iccard;

/**
 * Card slots of a device; SE is the embedded secure element.
 */
public enum ICCardSlot {
    IC1, IC2, IC3, IC4, IC5, IC6, SE
}
