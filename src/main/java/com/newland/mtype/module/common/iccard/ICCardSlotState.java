package com.newland.mtype.module.common.iccard;

/**
 * What a card slot holds.
 */
public enum ICCardSlotState {
    NO_CARD, CARD_INSERTED, CARD_POWERED
}
